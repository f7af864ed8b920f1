/*
 * Builds the GET requests of the cafe API, each bound to the answer class that Request parses its
 * JSON body into. Callers run execute on the returned request.
 */
package com.naver.plug.cafe.api.requests;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.model.CommentsResponse;
import com.naver.plug.cafe.api.requests.comment.model.CommentList;
import com.naver.plug.core.api.request.Request;

/**
 * The cafe API's requests. Its base address is the system property cafe.api.url.
 */
public class CafeRequests {
    private static String url(String path, int articleId) {
        return System.getProperty("cafe.api.url") + path + "?articleId=" + articleId;
    }

    public static Request<Responses.ArticleResponse> article(int articleId) {
        return new Request<>(url("/article", articleId), Responses.ArticleResponse.class);
    }

    public static Request<CommentsResponse> articleComments(int articleId) {
        return new Request<>(url("/articleComments", articleId), CommentsResponse.class);
    }

    public static Request<CommentList> comments(int articleId, int commentNo, int page) {
        // Appends commentNo and page after articleId. The screen's first load passes -1 for both,
        // giving ...?articleId=1&commentNo=-1&page=-1.
        return new Request<>(url("/comments", articleId) + "&commentNo=" + commentNo + "&page=" + page, CommentList.class);
    }

    /**
     * Takes a whole URL, the comment's moreContentUrl, instead of one built from the base address.
     */
    public static Request<Responses.ContentResponse> commentContent(String url) {
        return new Request<>(url, Responses.ContentResponse.class);
    }
}
