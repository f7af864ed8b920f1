/*
 * Walks through the plug-in as the engine would use it. It reads the app's meta-data, starts
 * analytics with a remote-config file and logs a login, then serves the cafe API from
 * stubs/data/cafe on port 8765 and shows an article screen. Once the list has more than six rows
 * and every visible image has a drawable, it prints the screen as text, then the FA log lines, and
 * last the intent that the restart starts.
 */
package host;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.plug.ui.article.detail.ArticleDetailFragmentImpl;
import com.sun.net.httpserver.HttpServer;
import com.taldaza.tools.helper;
import com.velrara.firebase.FBAnalyticsTools;
import com.velrara.tools.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cafeapi.CafeApiServer;
import cafeapi.TestApi;

/**
 * The start: plays the host engine's part under Robolectric and prints what the plug-in does.
 * Run by: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        Activity activity = PluginTest.engineActivity("channel", "store");
        System.out.println("GetMetaData(channel): " + Config.GetMetaData(activity, "channel"));
        helper.init(activity);
        System.setProperty("remoteconfig.file", "stubs/data/remoteconfig.properties");
        FBAnalyticsTools.doInit(activity, activity);
        FBAnalyticsTools.doLogin("guest");

        HttpServer server = CafeApiServer.start(new File("stubs/data/cafe"), 8765);
        System.setProperty("cafe.api.url", "http://localhost:8765");
        ArticleDetailFragmentImpl screen = ArticleDetailFragmentImpl.newInstance(1, true);
        // commitNow attaches the fragment synchronously, so getView() below already returns its
        // list.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        ListView list = (ListView) screen.getView();
        TestApi.await(() -> list.getCount() > 6);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView makes the adapter build a fresh view for each position, and these
            // same views are read again until their images load.
            rows.add(list.getAdapter().getView(i, null, list));
        }
        TestApi.await(() -> !read(rows).contains("[loading]"));
        System.out.println("Screen:\n" + read(rows));
        server.stop(0);

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            System.out.println("Analytics: " + item.msg);
        }
        helper.restartApplication();
        System.out.println("Restart: " + PluginTest.awaitStarted(activity));
    }

    private static String read(List<View> rows) {
        StringBuilder text = new StringBuilder();
        for (View row : rows) {
            text.append("  |").append(read(row)).append('\n');
        }
        return text.toString();
    }

    private static String read(View view) {
        // A hidden view hides its whole subtree, text included.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return " " + ((TextView) view).getText();
        }
        if (view instanceof ImageView) {
            // An image with no drawable yet counts as still loading, which the wait above watches
            // for.
            return ((ImageView) view).getDrawable() == null ? " [loading]" : " [image]";
        }
        String text = "";
        // The instanceof test in the loop condition makes plain views that hold no text or image
        // yield an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += read(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }
}
