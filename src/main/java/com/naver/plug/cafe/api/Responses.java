/*
 * Holds the shapes of the cafe API's answers. Request fills them from JSON through Gson by field
 * name, and ArticleResponse adds the article to the cafe type.
 */
package com.naver.plug.cafe.api;

import com.naver.plug.cafe.api.model.Article;
import com.naver.plug.core.api.Response;

public class Responses {
    public static class CafeResponse extends Response {
        public String cafeType;
    }

    public static class ContentResponse extends Response {
        public String result;
    }

    public static class ArticleResponse extends CafeResponse {
        public Article article;
    }
}
