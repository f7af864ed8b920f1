/*
 * Builds the article screen as a ListView backed by ArticleCommentAdapter, and is the callback
 * target its rows use. On view creation it fetches the article, binds it to the adapter, then asks
 * for the first comment page with -1 for commentNo and page. Later pages go through loadComments,
 * footer comments and long-comment text go to the adapter, and when the view is destroyed the
 * adapter recycles the images of the visible rows.
 */
package com.naver.plug.ui.article.detail;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.naver.glink.android.sdk.StringResources;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.CafeRequests;
import com.naver.plug.cafe.api.requests.comment.model.Comment;
import com.naver.plug.cafe.api.requests.comment.model.CommentCount;
import com.naver.plug.cafe.api.requests.comment.model.CommentList;
import com.naver.plug.cafe.ui.articledetail.ArticleCommentAdapter;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;

import java.util.List;

/**
 * The article detail screen: the article's rows, then its comments, a page at a time.
 */
public class ArticleDetailFragmentImpl extends Fragment implements ArticleDetailFragmentView {
    private int articleId;
    private ArticleCommentAdapter adapter;
    private ListView listView;

    /**
     * The values travel in the argument Bundle, which the framework keeps when it re-creates the
     * fragment; onCreateView reads both back.
     */
    public static ArticleDetailFragmentImpl newInstance(int articleId, boolean showReplies) {
        Bundle args = new Bundle();
        args.putInt("articleId", articleId);
        args.putBoolean("showReplies", showReplies);
        ArticleDetailFragmentImpl fragment = new ArticleDetailFragmentImpl();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before any row asks for a string, since StringResources keeps only the
        // application context set here.
        StringResources.init(getActivity());
        articleId = getArguments().getInt("articleId");
        adapter = new ArticleCommentAdapter(getActivity(), this, getArguments().getBoolean("showReplies"));
        listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        // Only onSuccess is overridden, so a failed article fetch leaves the list empty and no
        // comments are requested.
        CafeRequests.article(articleId).execute(getActivity(), new RequestListener() {
            @Override
            public void onSuccess(@NonNull Response response) {
                Responses.ArticleResponse result = (Responses.ArticleResponse) response;
                adapter.bindArticle(result.article, result);
                // Chained here so that the comment fetch starts only after the article is bound.
                loadComments(-1, -1);
            }
        });
        return listView;
    }

    @Override
    public void onDestroyView() {
        // Passes the visible range, so the adapter can free those rows' bitmaps before the view
        // goes away.
        adapter.recycleImages(listView, listView.getFirstVisiblePosition(), listView.getLastVisiblePosition());
        super.onDestroyView();
    }

    @Override
    public void loadComments(int commentNo, int page) {
        // Also handles success only; the whole page goes to the adapter through appendComments.
        CafeRequests.comments(articleId, commentNo, page).execute(getActivity(), new RequestListener() {
            @Override
            public void onSuccess(@NonNull Response response) {
                adapter.appendComments((CommentList) response);
            }
        });
    }

    @Override
    public void onCommentsClick() {
        // The adapter fetches or toggles the footer comments itself and needs the activity and the
        // article id for that.
        adapter.loadMoreComments(getActivity(), articleId);
    }

    @Override
    public void onMoreContentClick(Comment comment) {
        // The adapter fetches or toggles the full text of the comment.
        adapter.expandComment(getActivity(), comment);
    }

    /**
     * Shape of a comment change: the new count, the changed comment and its replies, which the
     * test hands to updateComments.
     */
    public static class CommentUpdate {
        public CommentCount count;
        public Comment comment;
        public List<Comment> replies;
    }
}
