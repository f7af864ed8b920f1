/*
 * Answer of the articleComments request: the comments that ArticleDataModel turns into rows under
 * the footer.
 */
package com.naver.plug.cafe.api.model;

import com.naver.plug.cafe.api.requests.comment.model.Comment;
import com.naver.plug.core.api.Response;

import java.util.List;

public class CommentsResponse extends Response {
    public List<Comment> comments;
}
