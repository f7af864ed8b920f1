/*
 * Robolectric tests of the article screen against a local HTTP server that answers each request
 * with a JSON file named after its path and query. The constructor writes the article, the comment
 * pages, the long-comment text and the footer comments for articles 1 and 2. Each test opens the
 * screen in a fresh activity, runs the main looper until the adapter holds a comment page, then
 * checks row types and texts. Deleting a served file in the middle of a test makes the next
 * request fail, which is how the tests show that a toggle reuses data already fetched.
 */
package com.naver.plug.cafe.ui.articledetail;

import static cafeapi.TestApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.requests.comment.CommentResponse;
import com.naver.plug.cafe.api.requests.comment.model.Comment;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import cafeapi.TestApi;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {
    /**
     * Starts the server and sets cafe.api.url before any request is built. Each test instance gets
     * its own server.
     */
    private final TestApi api = new TestApi();
    private ArticleDetailFragmentImpl screen;
    private ListView list;
    private ArticleCommentAdapter adapter;

    public ArticleDetailTest() throws Exception {
        // Serves the launcher icon as /img, so the image row has a real bitmap to decode.
        Files.copy(Paths.get("src/main/res/mipmap/ic_launcher.png"), new File(api.dir, "img").toPath());
        for (int id = 1; id <= 2; id++) {
            // Both article ids get the same article with one image and one video, so the tests
            // differ only in their comments.
            api.put("article?articleId=" + id, "{'cafeType':'game','article':{'id':1,'subject':'Patch notes','writer':'gm',"
                    + "'content':'Body','images':[{'url':'" + api.url + "/img'}],'videos':[{'url':'http://v/1.mp4'}]}}");
        }
        // First page of article 1: comment 2 and its reply 3, keyed by the exact query that
        // CafeRequests builds from -1 and -1.
        api.put("comments?articleId=1&commentNo=-1&page=-1", "{'count':{'exposeCount':3},'commentList':["
                + "{'commentNo':2,'content':'second','replyCount':1},{'commentNo':3,'refCommentNo':2,'content':'reply'}]}");
        // Older page, keyed by commentNo 3, the last commentNo of the first page. It holds the
        // long comment 1, whose rest is served as content1.
        api.put("comments?articleId=1&commentNo=3&page=-1", "{'count':{'exposeCount':3},'commentList':[{'commentNo':1,"
                + "'content':'long','moreContentUrl':'" + api.url + "/content1','contentParts':['long']}]}");
        // The rest of the long comment. With its leading space, the expected full text is "long
        // text".
        api.put("content1", "{'result':' text'}");
        api.put("articleComments?articleId=1", "{'comments':[{'commentNo':8,'content':'footer'}]}");
        // Shared start of article 2's pages. The text that follows supplies prevPage: 1 on the
        // first page, 0 on the older one.
        String parent = "{'parent':{'commentNo':10},'count':{'exposeCount':5},'pageModel':{'prevPage':";
        // The first page holds only replies 11 and 12 of parent 10.
        api.put("comments?articleId=2&commentNo=-1&page=-1", parent + "1},'commentList':["
                + "{'commentNo':11,'refCommentNo':10},{'commentNo':12,'refCommentNo':10}]}");
        // Page 1 holds replies 13 and 14 of the same parent.
        api.put("comments?articleId=2&commentNo=-1&page=1", parent + "0},'commentList':["
                + "{'commentNo':13,'refCommentNo':10},{'commentNo':14,'refCommentNo':10}]}");
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once.
        api.server.stop(0);
    }

    private void open(int articleId, boolean showReplies) throws Exception {
        // setup drives the activity to resumed, so the fragment's view is created at commitNow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = ArticleDetailFragmentImpl.newInstance(articleId, showReplies);
        // commitNow runs onCreateView synchronously, so the view and the adapter exist right after
        // it.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        list = (ListView) screen.getView();
        adapter = (ArticleCommentAdapter) list.getAdapter();
        // Waits for the background fetches of the article and the first comment page to be posted
        // and run.
        await(() -> adapter.commentPage != null);
    }

    private View row(int position) {
        // Builds a fresh row each time with no view to reuse, so every read reflects the adapter's
        // current data.
        return adapter.getView(position, null, list);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private List<Integer> types() {
        List<Integer> types = new ArrayList<>();
        // Collects the view type of every position, and the assertions compare these numbers as a
        // list.
        for (int i = 0; i < adapter.getCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }

    private static <T> T parse(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    @Test
    public void screenShowsTheArticleAndItsCommentsAndPagesOlderOnesAbove() throws Exception {
        open(1, true);
        // Positions 0 to 4 are the article's header, text, image, video and footer, as the text
        // checks below confirm. The rest belong to the comment section.
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7, 9), types());
        assertEquals("Patch notes", text(0, R.id.subject));
        assertEquals("Body", text(1, R.id.text));
        assertEquals("\u25B6 http://v/1.mp4", text(3, R.id.video));
        assertEquals("3", text(4, R.id.comment_count));
        assertEquals("View 1 more comments", text(5, R.id.comments_more));
        assertEquals("reply", text(7, R.id.content));
        // Reads the laid-out child rather than a fresh row, because only that view receives the
        // real download.
        ImageView image = (ImageView) list.getChildAt(2);
        await(() -> image.getDrawable() != null);

        // Fetches the older page through the link. The new long comment lands above the earlier
        // comments, and the link then hides.
        row(5).findViewById(R.id.comments_more).performClick();
        await(() -> adapter.getCount() == 10);
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 6, 7, 9), types());
        assertEquals("long", text(6, R.id.content));
        assertEquals("second", text(7, R.id.content));
        assertEquals(View.GONE, row(5).findViewById(R.id.comments_more).getVisibility());

        // Removing the fragment runs onDestroyView, whose recycle clears the image row's drawable.
        screen.getFragmentManager().beginTransaction().remove(screen).commitNow();
        assertNull(image.getDrawable());
    }

    @Test
    public void commentJobsWithRepliesShown() throws Exception {
        open(1, true);
        // Loads the older page straight through the screen, as the link would.
        screen.loadComments(3, -1);
        await(() -> adapter.getCount() == 10);

        // Expands long comment 1: the row's link fetches content1, and the row then shows the
        // joined text with its link hidden.
        row(6).findViewById(R.id.more).performClick();
        await(() -> text(6, R.id.content).equals("long text"));
        assertEquals(View.GONE, row(6).findViewById(R.id.more).getVisibility());
        // With content1 gone, the clicks below must toggle from text already fetched. They are
        // asserted without await, so no request is involved.
        new File(api.dir, "content1").delete();
        Comment longComment = adapter.findComment(1);
        screen.onMoreContentClick(longComment);
        assertEquals("long", text(6, R.id.content));
        screen.onMoreContentClick(longComment);
        assertEquals("long text", text(6, R.id.content));

        // Replacing with equal content keeps the expanded text, while new content replaces it.
        adapter.replaceComment(parse("{'commentNo':1,'content':'long'}", Comment.class));
        assertEquals("long text", text(6, R.id.content));
        adapter.replaceComment(parse("{'commentNo':1,'content':'edited'}", Comment.class));
        assertEquals("edited", text(6, R.id.content));

        // The footer button fetches articleComments and shows comment 8 as an extra row at
        // position 5.
        row(4).findViewById(R.id.comments_button).performClick();
        await(() -> adapter.getCount() == 11);
        assertEquals("footer", text(5, R.id.content));
        // With the file deleted, the clicks toggle the stored rows: hidden at 10, shown at 11, and
        // hidden again for the checks below.
        new File(api.dir, "articleComments?articleId=1").delete();
        screen.onCommentsClick();
        assertEquals(10, adapter.getCount());
        screen.onCommentsClick();
        assertEquals(11, adapter.getCount());
        screen.onCommentsClick();

        // Replaces comment 2 and its replies, so old reply 3 is gone and new reply 5 follows it.
        adapter.updateComments(parse("{'count':{'exposeCount':3},'comment':{'commentNo':2,'content':'changed'},"
                + "'replies':[{'commentNo':5,'refCommentNo':2,'content':'new reply'}]}", ArticleDetailFragmentImpl.CommentUpdate.class));
        assertEquals("changed", text(7, R.id.content));
        assertEquals("new reply", text(8, R.id.content));
        assertNull(adapter.findComment(3));

        // A deleted comment that still has a reply stays as a deleted placeholder. A deleted
        // comment without replies is removed, which brings back the first row types.
        adapter.removeCommentResult(parse("{'result':{'count':{'exposeCount':2},'comment':"
                + "{'commentNo':2,'deleted':true,'replyCount':1}}}", CommentResponse.class));
        assertEquals("This comment was deleted.", text(7, R.id.content));
        adapter.removeCommentResult(parse("{'result':{'count':{'exposeCount':1},'comment':"
                + "{'commentNo':1,'deleted':true}}}", CommentResponse.class));
        assertNull(adapter.findComment(1));
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7, 9), types());
    }

    @Test
    public void hiddenRepliesReplaceTheListAndThePreviewHoldsThree() throws Exception {
        open(2, false);
        // With replies hidden, only comment rows are listed, no article rows: five rows, with the
        // link at position 1.
        assertEquals(List.of(6, 5, 7, 7, 9), types());
        // No preview exists before the older page is fetched.
        assertNull(adapter.getPreviewReplies());

        row(1).findViewById(R.id.comments_more).performClick();
        await(() -> adapter.getCount() == 6);
        assertEquals(List.of(6, 7, 7, 7, 7, 9), types());
        List<Integer> preview = new ArrayList<>();
        for (Comment reply : adapter.getPreviewReplies()) {
            preview.add(reply.commentNo);
        }
        // The preview lists the older page's replies first, then the first reply of the newer
        // page.
        assertEquals(List.of(13, 14, 11), preview);

        adapter.removeCommentResult(parse("{'result':{'count':{'exposeCount':4},'comment':"
                + "{'commentNo':13,'refCommentNo':10,'deleted':true}}}", CommentResponse.class));
        // Deleting reply 13 keeps its row and marks it deleted instead of removing it.
        assertEquals("This comment was deleted.", text(1, R.id.content));
    }
}
