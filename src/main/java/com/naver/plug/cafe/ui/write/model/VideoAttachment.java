/*
 * An attached video's address, which VideoViewHolder prints as text.
 */
package com.naver.plug.cafe.ui.write.model;

public class VideoAttachment {
    public String url;
}
