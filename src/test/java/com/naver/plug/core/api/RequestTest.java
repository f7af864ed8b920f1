/*
 * Checks the cafe comments request against a local TestApi: one test puts a page of comments and
 * reads back the parsed page and its reply tree, the other asks for a comment with no answer put
 * and expects only an error. comments() runs the request and collects what the listener receives,
 * in call order, in calls, which the tests then read by index.
 */
package com.naver.plug.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.annotation.NonNull;

import com.naver.plug.cafe.api.requests.CafeRequests;
import com.naver.plug.cafe.api.requests.comment.model.Comment;
import com.naver.plug.cafe.api.requests.comment.model.CommentList;
import com.naver.plug.core.api.request.RequestListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cafeapi.TestApi;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    private final TestApi api = new TestApi();
    private final List<Object> calls = new ArrayList<>();

    public RequestTest() throws Exception {
    }

    @After
    public void stop() {
        // Stops the test server at once, after every test, whatever the test's outcome.
        api.server.stop(0);
    }

    private void comments(int commentNo) throws InterruptedException {
        CafeRequests.comments(7, commentNo, -1).execute(null, new RequestListener() {
            @Override
            public void onSuccess(@NonNull Response response) {
                calls.add(response);
            }

            @Override
            public void onFinally(Response response, PlugError error) {
                calls.add(error);
            }
        });
        // A success leaves two entries, the response and then the error from onFinally, which is
        // null on success. A failure skips onSuccess and leaves one PlugError, so either shape
        // ends the wait.
        TestApi.await(() -> calls.size() == 2 || (calls.size() == 1 && calls.get(0) instanceof PlugError));
    }

    @Test
    public void pageIsParsedAndRepliesGoUnderTheirParents() throws Exception {
        api.put("comments?articleId=7&commentNo=-1&page=-1", "{'count':{'exposeCount':5},'commentList':["
                + "{'commentNo':1},{'commentNo':2,'refCommentNo':1},{'commentNo':3},"
                + "{'commentNo':4,'refCommentNo':3},{'commentNo':5,'refCommentNo':1}]}");
        // Parents are comments 1 and 3. Replies 2 and 5 name 1 and reply 4 names 3, so each parent
        // keeps its replies in list order, and the last comment number is 5.
        comments(-1);
        CommentList page = (CommentList) calls.get(0);
        assertNull(calls.get(1));
        assertEquals(5, page.count.exposeCount);
        assertEquals(5, page.getLastCommentNo());
        List<Comment> parents = page.getParentComments();
        assertEquals(2, parents.size());
        assertEquals(List.of(2, 5), numbers(parents.get(0).getReplies()));
        assertEquals(List.of(4), numbers(parents.get(1).getReplies()));
    }

    @Test
    public void missingAnswerGivesAnErrorAndNoSuccess() throws Exception {
        // No answer is put for commentNo 9, so the request fails: onSuccess never runs and calls
        // holds the error alone.
        comments(9);
        assertEquals(1, calls.size());
        assertNotNull(((PlugError) calls.get(0)).message);
    }

    /**
     * Keeps list order, so the List.of comparisons also check the order of the replies.
     */
    private static List<Integer> numbers(List<Comment> comments) {
        List<Integer> numbers = new ArrayList<>();
        for (Comment comment : comments) {
            numbers.add(comment.commentNo);
        }
        return numbers;
    }
}
