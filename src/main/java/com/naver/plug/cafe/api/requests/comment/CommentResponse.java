/*
 * Answer to a change on one comment. Result carries the updated comment and the new count, and the
 * test feeds removals of this shape to the adapter.
 */
package com.naver.plug.cafe.api.requests.comment;

import com.naver.plug.cafe.api.requests.comment.model.Comment;
import com.naver.plug.cafe.api.requests.comment.model.CommentCount;
import com.naver.plug.core.api.Response;

public class CommentResponse extends Response {
    public Result result;

    public static class Result {
        public CommentCount count;
        public Comment comment;
    }
}
