/*
 * Holds the article fields parsed from the article answer. ArticleDataModel turns the content,
 * images and videos into list rows, and either list may be null.
 */
package com.naver.plug.cafe.api.model;

import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;

import java.util.List;

public class Article {
    public int id;
    public String subject;
    public String writer;
    public String content;
    public List<ImageAttachment> images;
    public List<VideoAttachment> videos;
}
