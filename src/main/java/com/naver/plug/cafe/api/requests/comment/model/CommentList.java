/*
 * Holds one page of comments as parsed from the comments request. Its helpers group the replies
 * under their top-level comments and give the page's last commentNo, which the older-page request
 * is keyed on.
 */
package com.naver.plug.cafe.api.requests.comment.model;

import com.naver.plug.core.api.Response;

import java.util.ArrayList;
import java.util.List;

public class CommentList extends Response {
    public Comment parent;
    public CommentCount count;
    /**
     * The page's comments and replies, flat, in order.
     */
    public List<Comment> commentList;
    public PageModel pageModel;

    public static class PageModel {
        public int prevPage;
    }

    /**
     * The top-level comments of the page, each holding its replies from the same page.
     */
    public List<Comment> getParentComments() {
        // Clears each parent's replies first, so a second call on the same page adds no
        // duplicates. A null commentList fails in the loop.
        List<Comment> parents = new ArrayList<>();
        for (Comment comment : commentList) {
            if (!comment.isReply()) {
                comment.replies.clear();
                parents.add(comment);
            }
        }
        // Checks every reply against each parent by commentNo, so a reply whose parent is on
        // another page is left out. Example: [2, 3 with ref 2] gives [2] with replies [3].
        for (Comment reply : commentList) {
            for (Comment parent : parents) {
                if (reply.isReply() && reply.refCommentNo == parent.commentNo) {
                    parent.replies.add(reply);
                }
            }
        }
        return parents;
    }

    /**
     * Needs at least one comment; an empty list makes get(-1) throw.
     */
    public int getLastCommentNo() {
        return commentList.get(commentList.size() - 1).commentNo;
    }
}
