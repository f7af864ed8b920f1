/*
 * An attached image's address, which ImageViewHolder downloads.
 */
package com.naver.plug.cafe.ui.write.model;

public class ImageAttachment {
    public String url;
}
