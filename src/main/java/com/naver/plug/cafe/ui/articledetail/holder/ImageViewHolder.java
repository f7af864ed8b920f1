/*
 * Shows one image row by downloading and decoding the image on its own thread, then posting the
 * bitmap back to the main thread. The url field ties the row to the attachment it last bound, so a
 * late download for a different or recycled binding is dropped. recycle breaks that tie and frees
 * the shown bitmap; the screen calls it for visible rows when its view is destroyed.
 */
package com.naver.plug.cafe.ui.articledetail.holder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.articledetail.ArticleDataModel;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

import java.io.InputStream;
import java.net.URL;

public class ImageViewHolder {
    private final ImageView image;
    /**
     * The URL shown or being loaded, null once recycled.
     */
    private String url;
    private Bitmap bitmap;

    public ImageViewHolder(View view) {
        image = view.findViewById(R.id.image);
    }

    public void bind(ArticleDetailFragmentView fragmentView, final ImageAttachment attachment, ArticleDataModel dataModel) {
        // Binding the same URL again keeps the current or pending image instead of downloading it
        // twice.
        if (attachment.url.equals(url)) {
            return;
        }
        // Clears the old image before the new one is requested, so the row never shows the
        // previous attachment while loading.
        recycle();
        url = attachment.url;
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap loaded = null;
            // Any failure while opening or decoding leaves the result null, so the view is set to
            // no image.
            try (InputStream in = new URL(attachment.url).openStream()) {
                loaded = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
            final Bitmap result = loaded;
            handler.post(() -> {
                // Runs on the main thread and compares against url as it is now. If the row was
                // rebound or recycled meanwhile, the result is not shown.
                if (attachment.url.equals(url)) {
                    bitmap = result;
                    image.setImageBitmap(result);
                }
            });
        }).start();
    }

    /**
     * Resetting url first makes a download that is still running discard its result. The drawable
     * is cleared before the bitmap is recycled, so the view is not left holding a recycled bitmap.
     */
    public void recycle() {
        url = null;
        image.setImageDrawable(null);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
