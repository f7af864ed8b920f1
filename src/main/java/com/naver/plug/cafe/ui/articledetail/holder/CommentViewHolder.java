/*
 * Fills one comment row: the writer, the text, and a "more" link that asks the screen to fetch the
 * rest of a long comment.
 */
package com.naver.plug.cafe.ui.articledetail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.requests.comment.model.Comment;
import com.naver.plug.cafe.ui.articledetail.ArticleCommentAdapter;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

public class CommentViewHolder {
    private final TextView writer;
    private final TextView content;
    private final View more;

    public CommentViewHolder(View view) {
        writer = view.findViewById(R.id.writer);
        content = view.findViewById(R.id.content);
        more = view.findViewById(R.id.more);
    }

    public void bind(final ArticleDetailFragmentView fragmentView, final Comment comment, Comment nextComment,
                     boolean showReplies, ArticleCommentAdapter.CommentExtra extra) {
        writer.setText(comment.writer);
        if (comment.isRemoved()) {
            content.setText(R.string.comment_deleted);
        } else {
            // An expanded comment shows the full text held in extra. Without that text it falls
            // back to the comment's own content.
            content.setText(extra.isExpanded && extra.text != null ? extra.text : comment.getContent());
        }
        // The link shows only for a comment that is not deleted, not yet expanded, and has a
        // nonempty moreContentUrl. After expansion it goes GONE.
        more.setVisibility(!comment.isRemoved() && !extra.isExpanded && !TextUtils.isEmpty(comment.getMoreContentUrl())
                ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind, so a reused row calls back with its current
        // comment. A null screen makes the click do nothing.
        more.setOnClickListener(clickedView -> {
            if (fragmentView != null) {
                fragmentView.onMoreContentClick(comment);
            }
        });
    }
}
