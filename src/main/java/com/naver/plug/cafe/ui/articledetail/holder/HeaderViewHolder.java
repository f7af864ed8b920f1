/*
 * Fills the article header row with the subject and the writer of the data model's article,
 * straight from the parsed fields.
 */
package com.naver.plug.cafe.ui.articledetail.holder;

import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.articledetail.ArticleDataModel;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

public class HeaderViewHolder {
    private final TextView subject;
    private final TextView writer;

    public HeaderViewHolder(View view) {
        subject = view.findViewById(R.id.subject);
        writer = view.findViewById(R.id.writer);
    }

    public void bind(ArticleDetailFragmentView fragmentView, ArticleDataModel dataModel) {
        subject.setText(dataModel.article.subject);
        writer.setText(dataModel.article.writer);
    }
}
