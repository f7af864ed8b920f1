package com.naver.plug.ui.article.detail;

import com.naver.plug.cafe.api.requests.comment.model.Comment;

/**
 * The article screen as its rows see it.
 */
public interface ArticleDetailFragmentView {
    void loadComments(int commentNo, int page);

    /**
     * The footer's comments button.
     */
    void onCommentsClick();

    /**
     * A long comment's "more" link.
     */
    void onMoreContentClick(Comment comment);
}
