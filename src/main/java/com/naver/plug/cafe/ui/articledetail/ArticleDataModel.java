/*
 * Holds one article and turns it into adapter rows: header, text, each image, each video, then the
 * footer. Comments fetched separately are kept as their own rows, and setExpanded splices them
 * into or out of the shared row list right after the footer. setComments must run before
 * setExpanded, because setExpanded removes and inserts exactly the stored comment rows, and with
 * no stored rows the removal fails.
 */
package com.naver.plug.cafe.ui.articledetail;

import com.naver.plug.cafe.api.model.Article;
import com.naver.plug.cafe.api.model.CommentsResponse;
import com.naver.plug.cafe.api.requests.comment.model.Comment;
import com.naver.plug.cafe.ui.articledetail.ArticleCommentAdapter.ListItem;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.Text;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * The article's rows, and the comments that the footer's button shows under it.
 */
public class ArticleDataModel {
    public final Article article;
    /**
     * Null until the comments are fetched.
     */
    private List<ListItem> commentItems;
    /**
     * Whether the comment rows are currently spliced in. Only setExpanded changes it.
     */
    private boolean expanded;

    public ArticleDataModel(Article article) {
        this.article = article;
    }

    /**
     * The row order is fixed. For an article with one image and one video this gives header, text,
     * image, video and footer, five rows. A null images or videos list adds none of that kind.
     */
    List<ListItem> createItems() {
        List<ListItem> items = new ArrayList<>();
        items.add(new ListItem(ArticleCommentAdapter.VIEW_TYPE_HEADER, article));
        items.add(new ListItem(ArticleCommentAdapter.VIEW_TYPE_TEXT, new Text(article.content)));
        if (article.images != null) {
            for (ImageAttachment image : article.images) {
                items.add(new ListItem(ArticleCommentAdapter.VIEW_TYPE_IMAGE, image));
            }
        }
        if (article.videos != null) {
            for (VideoAttachment video : article.videos) {
                items.add(new ListItem(ArticleCommentAdapter.VIEW_TYPE_VIDEO, video));
            }
        }
        // The footer is always last, and setExpanded searches for it to place the comments.
        items.add(new ListItem(ArticleCommentAdapter.VIEW_TYPE_FOOTER, article));
        return items;
    }

    /**
     * Replaces any earlier comment rows with one row per comment, in answer order. A null comments
     * list fails in the loop.
     */
    void setComments(CommentsResponse response) {
        commentItems = new ArrayList<>();
        for (Comment comment : response.comments) {
            commentItems.add(new ListItem(comment));
        }
    }

    boolean hasComments() {
        return commentItems != null;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Puts the fetched comments' rows right after the footer, or takes them out.
     */
    void setExpanded(List<ListItem> items, boolean expanded) {
        this.expanded = expanded;
        // Removing first means that expanding twice still leaves one copy, and collapsing needs
        // nothing more than this line.
        items.removeAll(commentItems);
        // The expanded test in the loop condition skips the search when collapsing. If no footer
        // row is found, the comments stay out.
        for (int i = 0; expanded && i < items.size(); i++) {
            if (items.get(i).type == ArticleCommentAdapter.VIEW_TYPE_FOOTER) {
                items.addAll(i + 1, commentItems);
                break;
            }
        }
    }
}
