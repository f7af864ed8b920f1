/*
 * Flattens an article and its comments into one ListView row list: each ListItem pairs a view-type
 * tag with its payload and, for comment rows, a CommentExtra holding per-row expand state and
 * fetched text. Article rows come from ArticleDataModel, and comment pages are placed after a
 * comments-header row that also anchors later pages. The showReplies flag picks inline replies and
 * paging by last comment number, or plain lists and paging by previous page. Mutators find
 * comments by commentNo with a linear scan, edit the list, then call notifyDataSetChanged.
 * bindArticle or setInitialComment must run before the mutators, since items stays null until
 * then.
 */
package com.naver.plug.cafe.ui.articledetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.StringResources;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.model.Article;
import com.naver.plug.cafe.api.model.CommentsResponse;
import com.naver.plug.cafe.api.requests.CafeRequests;
import com.naver.plug.cafe.api.requests.ReactionApi;
import com.naver.plug.cafe.api.requests.comment.CommentResponse;
import com.naver.plug.cafe.api.requests.comment.model.Comment;
import com.naver.plug.cafe.api.requests.comment.model.CommentCount;
import com.naver.plug.cafe.api.requests.comment.model.CommentList;
import com.naver.plug.cafe.ui.articledetail.holder.CommentViewHolder;
import com.naver.plug.cafe.ui.articledetail.holder.FooterViewHolder;
import com.naver.plug.cafe.ui.articledetail.holder.HeaderViewHolder;
import com.naver.plug.cafe.ui.articledetail.holder.ImageViewHolder;
import com.naver.plug.cafe.ui.articledetail.holder.VideoViewHolder;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.Text;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.util.ViewUtils;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentImpl;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ArticleCommentAdapter extends BaseAdapter {

    /**
     * Values must stay within 0..9 because getViewTypeCount returns 10.
     */
    static final int VIEW_TYPE_HEADER = 0;
    static final int VIEW_TYPE_TEXT = 1;
    static final int VIEW_TYPE_IMAGE = 2;
    public static final int VIEW_TYPE_VIDEO = 3;
    static final int VIEW_TYPE_FOOTER = 4;
    private static final int VIEW_TYPE_COMMENTS_HEADER = 5;
    private static final int VIEW_TYPE_COMMENT = 6;
    private static final int VIEW_TYPE_REPLY = 7;
    private static final int VIEW_TYPE_EMPTY = 8;
    private static final int VIEW_TYPE_SPACE = 9;

    /**
     * When true, each parent comment is followed by its replies, and "more" loads after the last
     * comment number; when false, page lists are used as given and paging uses prevPage.
     */
    final boolean showReplies;
    /**
     * Always the negation of showReplies.
     */
    private final boolean hidesReplies;

    private final Context context;
    /**
     * Held weakly, so getFragmentView can return null; the "more" click handler checks for that
     * before use.
     */
    private final WeakReference<ArticleDetailFragmentView> fragmentViewRef;
    private String cafeType;

    /**
     * Flat row list, without the trailing footer row that getListItem adds at position
     * items.size().
     */
    private List<ListItem> items;
    /**
     * Stays -1 until setReaction runs; it is handed to the footer holder as is.
     */
    private int reactionCount = -1;
    private boolean isReacted;

    private ArticleDataModel dataModel;
    /**
     * Null means no comment page has arrived since the last reset; appendComments uses that to
     * detect the first page.
     */
    private CommentCount commentCount;
    /**
     * Running total of commentList entries received through appendComments, compared with
     * exposeCount in getRemainingCount.
     */
    private int loadedCount;
    CommentList commentPage;
    /**
     * Non-null while an article-comments request is in flight; loadMoreComments ignores calls
     * until onFinally clears it.
     */
    private Request<CommentsResponse> commentRequest;

    public ArticleCommentAdapter(Context context, ArticleDetailFragmentView fragmentView, boolean showReplies) {
        this.context = context;
        this.fragmentViewRef = new WeakReference<>(fragmentView);
        this.showReplies = showReplies;
        this.hidesReplies = !showReplies;
    }

    /**
     * Replaces every row with the model's article rows and resets the comment counters, so a later
     * appendComments treats its page as the first.
     */
    public void bindArticle(Article article, Responses.CafeResponse response) {
        dataModel = new ArticleDataModel(article);
        items = dataModel.createItems();

        commentCount = null;
        loadedCount = 0;
        notifyDataSetChanged();

        this.cafeType = response.cafeType;
    }

    /**
     * If the model already holds comments, this only toggles their expanded state; otherwise it
     * fetches them once and expands them on success.
     */
    public void loadMoreComments(Context context, int articleId) {
        if (commentRequest != null) {
            return;
        }

        if (dataModel.hasComments()) {
            dataModel.setExpanded(items, !dataModel.isExpanded());
            notifyDataSetChanged();
            return;
        }

        commentRequest = CafeRequests.articleComments(articleId);
        commentRequest.execute(context, new RequestListener() {
            @Override
            public void onSuccess(@NonNull Response response) {
                CommentsResponse result = (CommentsResponse) response;
                dataModel.setComments(result);
                dataModel.setExpanded(items, true);
                notifyDataSetChanged();
            }

            @Override
            public void onFinally(Response response, PlugError error) {
                // Runs on success and on failure, so a failed load still allows another attempt.
                commentRequest = null;
            }
        });
    }

    /**
     * Toggles the row when its full text is already fetched or there is nothing more to fetch;
     * otherwise it downloads the full text and expands the row.
     */
    public void expandComment(Context context, final Comment comment) {
        int position = indexOfComment(comment.commentNo);
        if (position == -1) {
            return;
        }

        // The extra is captured before the request, so the response updates that same object even
        // if rows shift meanwhile.
        final CommentExtra extra = (CommentExtra) getItemExtra(position);
        if (!TextUtils.isEmpty(extra.text) || TextUtils.isEmpty(comment.getMoreContentUrl())) {
            extra.isExpanded = !extra.isExpanded;
            notifyDataSetChanged();
            return;
        }

        CafeRequests.commentContent(comment.getMoreContentUrl()).execute(context, new RequestListener() {
            @Override
            public void onSuccess(@NonNull Response response) {
                Responses.ContentResponse result = (Responses.ContentResponse) response;
                // Set to true rather than toggled, because a fetch only starts from the collapsed
                // state.
                extra.isExpanded = true;

                List<String> urlList = comment.getContentParts();
                // A null result becomes empty text; the first content part, when present, is put
                // in front of it.
                String text = result.result == null ? "" : result.result;
                if (!urlList.isEmpty()) {
                    text = urlList.get(0) + text;
                }

                extra.text = text;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Resets the counters on every call but seeds the list only when none exists yet, so a list
     * that already exists keeps its rows.
     */
    public void setInitialComment(Comment comment) {
        commentCount = null;
        loadedCount = 0;

        if (items == null) {
            items = new ArrayList<>();
            if (comment != null) {
                items.add(new ListItem(comment));
            }
        }
    }

    public void setReaction(ReactionApi.ReactionInfo info) {
        reactionCount = info.count;
        isReacted = info.isReacted;
        notifyDataSetChanged();
    }

    /**
     * Records the page, then inserts its rows directly after the comments header, or after a new
     * header placed at the end if none exists. Because later pages go right after the header, they
     * appear above the earlier ones. For example, [parent, header, c5, c6] plus a page c3, c4
     * gives [parent, header, c3, c4, c5, c6].
     */
    public void appendComments(CommentList page) {
        if (page == null) {
            return;
        }
        commentPage = page;

        // On the first page without inline replies, the list is rebuilt to hold only the page's
        // parent comment, dropping any earlier rows.
        if (hidesReplies && commentCount == null) {
            items = new ArrayList<>();
            if (page.parent != null) {
                items.add(new ListItem(page.parent));
            }
        }

        commentCount = page.count;
        // Counts every commentList entry, replies included.
        loadedCount += commentPage.commentList.size();

        int index = findHeaderIndex();
        if (index == -1) {
            items.add(new ListItem(VIEW_TYPE_COMMENTS_HEADER, null));
            items.addAll(buildItems(page));

        } else {
            items.addAll(index + 1, buildItems(page));
        }

        // Without inline replies, the header and its "more" link go away once no earlier page
        // remains.
        if (hidesReplies && isAllLoaded()) {
            index = findHeaderIndex();
            if (index != -1) {
                items.remove(index);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Each comment row gets a fresh CommentExtra; with showReplies, each parent is followed
     * directly by its replies.
     */
    private List<ListItem> buildItems(CommentList page) {
        List<Comment> commentList = showReplies ? page.getParentComments() : page.commentList;
        List<ListItem> items = new ArrayList<>();
        for (Comment comment : commentList) {
            items.add(new ListItem(comment));
            if (showReplies) {
                for (Comment reply : comment.getReplies()) {
                    items.add(new ListItem(reply));
                }
            }
        }
        return items;
    }

    /**
     * Takes the server's new count and appends the new comment as the last row.
     */
    public void appendCommentResult(CommentResponse response) {
        commentCount = response.result.count;
        items.add(new ListItem(response.result.comment));
        notifyDataSetChanged();
    }

    /**
     * The count is updated even when the comment is not in the list.
     */
    public void removeCommentResult(CommentResponse response) {
        commentCount = response.result.count;

        Comment comment = response.result.comment;
        int index = indexOfComment(comment.commentNo);
        if (index == -1) {
            return;
        }

        items.remove(index);

        // A comment the server marks as removed is put back at the same index with a fresh extra
        // as a placeholder: only when it has replies in reply mode, and in every case in no-reply
        // mode.
        if (comment.isRemoved()) {
            if ((showReplies && comment.replyCount > 0) || hidesReplies) {
                items.add(index, new ListItem(comment));
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Keeps the row's CommentExtra only when the content is unchanged; otherwise getCommentExtra
     * returns null and the new row gets a fresh extra.
     */
    public void replaceComment(Comment comment) {
        int index = indexOfComment(comment.commentNo);
        if (index == -1) {
            return;
        }

        CommentExtra extra = getCommentExtra(comment);
        items.remove(index);
        items.add(index, new ListItem(comment, extra));
        notifyDataSetChanged();
    }

    /**
     * Without replies, only the single comment row is swapped. With replies, the parent row and
     * the REPLY rows right after it are replaced by a rebuilt block.
     */
    public void updateComments(ArticleDetailFragmentImpl.CommentUpdate update) {
        commentCount = update.count;

        if (update.replies == null) {
            replaceComment(update.comment);
            notifyDataSetChanged();
            return;
        }

        List<ListItem> additionalItems = new ArrayList<>();
        // 수정된 원댓글이 삭제된 댓글인데 답글도 없는 경우는 리스트에 추가하지 않음 (답글이 있으면 모두 추가함)
        if (!(update.comment.deleted && update.replies.isEmpty())) {
            // Extras are looked up before any rows are removed, because getCommentExtra reads the
            // current list.
            additionalItems.add(new ListItem(update.comment, getCommentExtra(update.comment)));
            for (Comment reply : update.replies) {
                additionalItems.add(new ListItem(reply, getCommentExtra(reply)));
            }
        }

        int index = indexOfComment(update.comment.commentNo);
        if (index == -1) {
            return;
        }

        // Extends the span over consecutive REPLY rows. For [C10, R11, R12, C13] with C10 at k,
        // endIndex stops at k+3, so three rows are replaced.
        int endIndex = index + 1;
        while (endIndex < items.size() && items.get(endIndex).type == VIEW_TYPE_REPLY) {
            endIndex++;
        }
        // The span is copied because removeAll reads its argument while it rewrites the list that
        // a subList view depends on. ListItem has no equals, so only these exact row objects are
        // removed.
        items.removeAll(new ArrayList<>(items.subList(index, endIndex)));
        items.addAll(index, additionalItems);

        notifyDataSetChanged();
    }

    final ArticleDetailFragmentView getFragmentView() {
        return fragmentViewRef.get();
    }

    /**
     * Returns the first comments-header row, or -1 if there is none.
     */
    private int findHeaderIndex() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == VIEW_TYPE_COMMENTS_HEADER) {
                return i;
            }
        }
        return -1;
    }

    public Comment findComment(int commentNo) {
        int index = indexOfComment(commentNo);
        if (index == -1) {
            return null;
        }
        return (Comment) items.get(index).item;
    }

    /**
     * Returns the comment or reply in the row directly after the given one, or null when that row
     * is missing or is of another type.
     */
    private Comment findNextComment(int commentNo) {
        int index = indexOfComment(commentNo);
        if (index == -1 || index >= items.size() - 1) {
            return null;
        }

        ListItem item = items.get(index + 1);
        if (item.type == VIEW_TYPE_COMMENT || item.type == VIEW_TYPE_REPLY) {
            return (Comment) item.item;
        }
        return null;
    }

    /**
     * Only COMMENT and REPLY rows are checked; the first row with a matching commentNo wins.
     */
    private int indexOfComment(int commentNo) {
        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            if (item.type == VIEW_TYPE_COMMENT || item.type == VIEW_TYPE_REPLY) {
                if (commentNo == ((Comment) item.item).commentNo) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Hands back the stored extra only when the stored comment's content equals the given one;
     * TextUtils.equals counts two nulls as equal.
     */
    private CommentExtra getCommentExtra(Comment comment) {
        Comment found = findComment(comment.commentNo);
        if (found == null) {
            return null;
        }
        if (!TextUtils.equals(comment.getContent(), found.getContent())) {
            return null;
        }
        return (CommentExtra) getItemExtra(indexOfComment(comment.commentNo));
    }

    /**
     * Returns at most three REPLY rows in list order, but only when replies are hidden and all
     * pages are loaded; otherwise it returns null rather than an empty list.
     */
    public List<Comment> getPreviewReplies() {
        if (hidesReplies && isAllLoaded()) {
            List<Comment> list = new ArrayList<>();
            for (ListItem item : items) {
                if (item.type == VIEW_TYPE_REPLY) {
                    list.add((Comment) item.item);
                }

                // Checked after each add, so the loop stops at exactly three.
                if (list.size() >= 3) {
                    break;
                }
            }
            return list;
        }

        return null;
    }

    /**
     * False until a page arrives. In reply mode, true once nothing remains; otherwise true when
     * there is no page model or prevPage is 0.
     */
    private boolean isAllLoaded() {
        if (commentPage == null) {
            return false;
        }

        if (showReplies) {
            return getRemainingCount() <= 0;
        } else {
            return commentPage.pageModel == null || commentPage.pageModel.prevPage == 0;
        }
    }

    /**
     * In reply mode, this is the unloaded exposed count capped at 20: 57 exposed with 40 loaded
     * gives 17, and 100 with 40 gives 20. Otherwise it is a fixed 20. The value fills the "more"
     * label.
     */
    private int getRemainingCount() {
        if (showReplies) {
            int count = commentPage.count.exposeCount - loadedCount;
            if (count > 20) {
                count = 20;
            }
            return count;
        } else {
            return 20;
        }
    }

    /**
     * False while commentCount is null, so the empty-comments placeholder does not appear before
     * any count is known.
     */
    private boolean hasNoComments() {
        return commentCount != null && commentCount.exposeCount == 0;
    }

    /**
     * The position just past the list is a synthetic row built on each call: the empty placeholder
     * in reply mode with zero exposed comments, otherwise a spacer.
     */
    private ListItem getListItem(int position) {
        // footer
        if (items.size() == position) {
            int type = hasNoComments() && showReplies ? VIEW_TYPE_EMPTY : VIEW_TYPE_SPACE;
            return new ListItem(type, null);
        }
        return items.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the largest VIEW_TYPE constant, which is 9.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        return getListItem(position).type;
    }

    @Override
    public int getCount() {
        // The extra one is the synthetic trailing row; with no list, nothing is shown.
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getListItem(position).item;
    }

    /**
     * Null for non-comment rows and for the trailing row.
     */
    private Object getItemExtra(int position) {
        return getListItem(position).extra;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ListView hands back a convertView only of the same view type, so each case can reuse the
        // layout and the holder stored in its tag.
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_HEADER: {
                View view = convertView;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_article_header, parent, false);
                }

                HeaderViewHolder viewHolder = (HeaderViewHolder) view.getTag();
                if (viewHolder == null) {
                    viewHolder = new HeaderViewHolder(view);
                    view.setTag(viewHolder);
                }
                viewHolder.bind(getFragmentView(), dataModel);
                return view;
            }
            case VIEW_TYPE_VIDEO: {
                View view = convertView;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_article_video, parent, false);
                }

                VideoAttachment video = (VideoAttachment) getItem(position);
                VideoViewHolder viewHolder = (VideoViewHolder) view.getTag();
                if (viewHolder == null) {
                    viewHolder = new VideoViewHolder(view);
                    view.setTag(viewHolder);
                }
                viewHolder.bind(getFragmentView(), video, dataModel);
                return view;
            }
            case VIEW_TYPE_TEXT: {
                View view = convertView;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_article_text, parent, false);
                }

                Text text = (Text) getItem(position);
                ((TextView) view.findViewById(R.id.text)).setText(text.getText());
                return view;
            }
            case VIEW_TYPE_IMAGE: {
                View view = convertView;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_article_image, parent, false);
                }

                ImageViewHolder viewHolder = (ImageViewHolder) view.getTag();
                if (viewHolder == null) {
                    viewHolder = new ImageViewHolder(view);
                    view.setTag(viewHolder);
                }
                viewHolder.bind(getFragmentView(), (ImageAttachment) getItem(position), dataModel);
                return view;
            }
            case VIEW_TYPE_FOOTER: {
                View view = convertView;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_article_contents_footer, parent, false);
                }

                FooterViewHolder viewHolder = (FooterViewHolder) view.getTag();
                if (viewHolder == null) {
                    viewHolder = new FooterViewHolder(view);
                    view.setTag(viewHolder);
                }
                viewHolder.bind(getFragmentView(), dataModel, commentCount, isReacted, reactionCount, cafeType);
                return view;
            }
            case VIEW_TYPE_COMMENTS_HEADER: {
                View view = convertView;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_article_comments_header, parent, false);
                }

                // The click listener is set again on each bind and reads commentPage when clicked,
                // so it uses the latest page.
                view.findViewById(R.id.comments_text).setVisibility(showReplies ? View.VISIBLE : View.GONE);

                View commentsMoreView = view.findViewById(R.id.comments_more);
                commentsMoreView.setVisibility(isAllLoaded() ? View.GONE : View.VISIBLE);
                ((TextView) commentsMoreView).setText(StringResources.getString(R.string.comments_more_view, getRemainingCount()));
                commentsMoreView.setOnClickListener(clickedView -> {
                    if (getFragmentView() == null) {
                        return;
                    }
                    if (showReplies) {
                        getFragmentView().loadComments(commentPage.getLastCommentNo(), -1);
                    } else {
                        getFragmentView().loadComments(-1, commentPage.pageModel.prevPage);
                    }
                });
                view.findViewById(R.id.comments_header_divider).setVisibility(showReplies && isAllLoaded() ? View.VISIBLE : View.GONE);
                return view;
            }
            case VIEW_TYPE_COMMENT:
            case VIEW_TYPE_REPLY: {
                View view = convertView;
                if (view == null) {
                    // Per-type styling is applied only at inflation, which is enough because
                    // recycled views keep their type.
                    view = LayoutInflater.from(context).inflate(R.layout.item_article_comment, parent, false);
                    view.findViewById(R.id.etc_items).setVisibility(View.VISIBLE);
                    // Only top-level comments in no-reply mode get the white1 background; all
                    // other comment and reply rows get white2.
                    view.setBackgroundColor(ContextCompat.getColor(context, hidesReplies && type == VIEW_TYPE_COMMENT ? R.color.white1 : R.color.white2));
                    if (type == VIEW_TYPE_REPLY) {
                        // Replies get a 30dp profile image and stroke; in no-reply mode their
                        // divider is also indented 48dp on the left and 12dp on top.
                        ViewUtils.setSize(view.findViewById(R.id.writer_profile_image), ViewUtils.dpToPx(30.0F), ViewUtils.dpToPx(30.0F));
                        ViewUtils.setSize(view.findViewById(R.id.writer_profile_image_stroke), ViewUtils.dpToPx(30.0F), ViewUtils.dpToPx(30.0F));

                        if (hidesReplies) {
                            ViewUtils.setMargins(view.findViewById(R.id.comment_divider), ViewUtils.dpToPx(48.0F), ViewUtils.dpToPx(12.0F),
                                    -1, -1);
                        }
                    }
                }

                CommentViewHolder viewHolder = (CommentViewHolder) view.getTag();
                if (viewHolder == null) {
                    viewHolder = new CommentViewHolder(view);
                    view.setTag(viewHolder);
                }

                Comment comment = (Comment) getItem(position);
                // The following row's comment and this row's extra are passed to the holder
                // alongside the comment.
                Comment nextComment = findNextComment(comment.commentNo);
                CommentExtra extra = getCommentExtra(comment);
                viewHolder.bind(getFragmentView(), comment, nextComment, showReplies, extra);
                return view;
            }
            case VIEW_TYPE_EMPTY: {
                return convertView == null
                        ? LayoutInflater.from(context).inflate(R.layout.item_article_empty_comments, parent, false)
                        : convertView;
            }
            case VIEW_TYPE_SPACE: {
                return convertView == null
                        ? LayoutInflater.from(context).inflate(R.layout.item_empty_space, parent, false)
                        : convertView;
            }
            default: {
                throw new IllegalStateException("지원하지 않는 view type 입니다.");
            }
        }
    }

    /**
     * Walks the visible positions and matches each one to the child at the same offset from
     * firstVisibleItem, recycling only image rows. It stops at the first missing child.
     */
    public void recycleImages(ViewGroup parent, int firstVisibleItem, int lastVisibleItem) {
        if (parent == null) {
            return;
        }

        for (int i = firstVisibleItem, recycleIndex = 0; i <= lastVisibleItem; i++, recycleIndex++) {
            if (!(getItem(i) instanceof ImageAttachment)) {
                continue;
            }

            View view = parent.getChildAt(recycleIndex);
            if (view == null) {
                return;
            }

            ImageViewHolder viewHolder = (ImageViewHolder) view.getTag();
            if (viewHolder != null) {
                viewHolder.recycle();
            }
        }
    }

    /**
     * Row record with no equals override, so list removals match rows by identity.
     */
    static class ListItem {
        final int type;
        final Object item;
        final Object extra;

        ListItem(int type, Object item) {
            this.type = type;
            this.item = item;
            this.extra = null;
        }

        /**
         * The type comes from isReply, and each row gets its own fresh CommentExtra.
         */
        ListItem(Comment comment) {
            this.type = comment.isReply() ? VIEW_TYPE_REPLY : VIEW_TYPE_COMMENT;
            this.item = comment;
            this.extra = new CommentExtra();
        }

        ListItem(Comment comment, CommentExtra extra) {
            this.type = comment.isReply() ? VIEW_TYPE_REPLY : VIEW_TYPE_COMMENT;
            this.item = comment;
            // A null extra is replaced with a fresh one, so comment rows never carry a null extra.
            this.extra = extra == null ? new CommentExtra() : extra;
        }
    }

    /**
     * Per-row view state: isExpanded is flipped by expandComment, and text stays null until the
     * full content is fetched.
     */
    public static class CommentExtra {
        public boolean isExpanded;
        public String text;
    }
}
