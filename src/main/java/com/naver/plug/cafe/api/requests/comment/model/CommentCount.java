/*
 * The comment count the footer shows; exposeCount is the shown number.
 */
package com.naver.plug.cafe.api.requests.comment.model;

public class CommentCount {
    public int exposeCount;
}
