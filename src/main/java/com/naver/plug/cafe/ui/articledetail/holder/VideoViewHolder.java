/*
 * Shows a video attachment on an article's detail screen as one line of text holding its url, from
 * a text view looked up once from the row.
 */
package com.naver.plug.cafe.ui.articledetail.holder;

import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.articledetail.ArticleDataModel;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

public class VideoViewHolder {
    private final TextView video;

    public VideoViewHolder(View view) {
        video = view.findViewById(R.id.video);
    }

    public void bind(ArticleDetailFragmentView fragmentView, VideoAttachment attachment, ArticleDataModel dataModel) {
        // Each bind replaces the whole text, so a reused row shows only its latest attachment: a
        // play triangle, a space, then the url.
        video.setText("\u25B6 " + attachment.url);
    }
}
