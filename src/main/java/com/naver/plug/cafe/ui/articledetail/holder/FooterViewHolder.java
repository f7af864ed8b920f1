/*
 * Fills the article footer with the comment count, the reaction count and a comments button that
 * hands its click to the screen.
 */
package com.naver.plug.cafe.ui.articledetail.holder;

import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.requests.comment.model.CommentCount;
import com.naver.plug.cafe.ui.articledetail.ArticleDataModel;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

public class FooterViewHolder {
    private final View commentsButton;
    private final TextView commentCount;
    private final TextView reactionCount;

    public FooterViewHolder(View view) {
        commentsButton = view.findViewById(R.id.comments_button);
        commentCount = view.findViewById(R.id.comment_count);
        reactionCount = view.findViewById(R.id.reaction_count);
    }

    public void bind(final ArticleDetailFragmentView fragmentView, ArticleDataModel dataModel, CommentCount count,
                     boolean isReacted, int reactions, String cafeType) {
        // A null count hides the number and blanks it; otherwise exposeCount is shown, e.g. 3 as
        // "3".
        commentCount.setVisibility(count == null ? View.GONE : View.VISIBLE);
        commentCount.setText(count == null ? "" : String.valueOf(count.exposeCount));
        // A value of -1 hides the count, though the text below is still set.
        reactionCount.setVisibility(reactions == -1 ? View.GONE : View.VISIBLE);
        // A filled heart goes before the number when reacted, an empty one otherwise; 4 reactions
        // unreacted gives the empty heart, a space, then 4. setSelected lets the layout style the
        // reacted state.
        reactionCount.setText((isReacted ? "\u2665 " : "\u2661 ") + reactions);
        reactionCount.setSelected(isReacted);
        // Set on every bind. A null screen makes the click do nothing.
        commentsButton.setOnClickListener(clickedView -> {
            if (fragmentView != null) {
                fragmentView.onCommentsClick();
            }
        });
    }
}
