package com.naver.plug.cafe.api.requests.comment.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Comment {
    public int commentNo;
    /**
     * The parent's commentNo on a reply, 0 on a top-level comment.
     */
    public int refCommentNo;
    public int replyCount;
    public boolean deleted;
    public String writer;
    public String content;
    /**
     * Where the rest of a long comment is fetched from. Null when content is whole.
     */
    public String moreContentUrl;
    public List<String> contentParts;
    final transient List<Comment> replies = new ArrayList<>();

    public boolean isReply() {
        return refCommentNo != 0;
    }

    public boolean isRemoved() {
        return deleted;
    }

    public String getContent() {
        return content;
    }

    public String getMoreContentUrl() {
        return moreContentUrl;
    }

    public List<String> getContentParts() {
        return contentParts == null ? Collections.emptyList() : contentParts;
    }

    public List<Comment> getReplies() {
        return replies;
    }
}
