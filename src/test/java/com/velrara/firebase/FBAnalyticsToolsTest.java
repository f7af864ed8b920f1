/*
 * Checks the analytics helper against the Remote Config and Analytics classes used in tests.
 * init() points Remote Config at a properties file, or at none so that the fetch fails, then
 * initializes the helper on a fresh activity. logged() reads back every line written under the FA
 * tag. The remote-config listener runs only once the main looper is idled, which is why the first
 * test checks the log both before and after idling.
 */
package com.velrara.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FBAnalyticsToolsTest {
    private static List<String> logged() {
        List<String> lines = new ArrayList<>();
        // Each analytics event is one FA line: its name, then key=value:Type for each parameter.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            lines.add(item.msg);
        }
        return lines;
    }

    private static void init(String remoteConfigFile) {
        // Clearing the property makes the fetch fail, since Remote Config then opens a
        // FileInputStream with a null name, which throws.
        if (remoteConfigFile == null) {
            System.clearProperty("remoteconfig.file");
        } else {
            System.setProperty("remoteconfig.file", remoteConfigFile);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FBAnalyticsTools.doInit(activity, activity);
    }

    @Test
    public void initLogsTheRemoteKeysThatAreTrueOnceTheListenerRuns() throws Exception {
        File values = File.createTempFile("remote", ".properties");
        Files.write(values.toPath(), "pre_earn_virtual_aos=false\npre_firstTimeBuyer_aos=true\n".getBytes());
        init(values.getPath());
        assertEquals(0, logged().size());
        shadowOf(Looper.getMainLooper()).idle();
        // Only the key whose value parses as true is logged; pre_earn_virtual_aos=false is
        // skipped.
        assertEquals(List.of("pre_firstTimeBuyer_aos"), logged());
    }

    @Test
    public void failedFetchLogsNothing() {
        init(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, logged().size());
    }

    @Test
    public void eventsAreLoggedWithTheirParameters() {
        // The fetch fails and the looper is never idled, so only the ten event lines reach the
        // log.
        init(null);
        FBAnalyticsTools.doSignUp("guest");
        FBAnalyticsTools.doLogin("google");
        FBAnalyticsTools.doCustomEvent("stage_clear");
        FBAnalyticsTools.doTutorialBegin();
        FBAnalyticsTools.doTutorialComplete();
        FBAnalyticsTools.doLevelup("knight", 7);
        FBAnalyticsTools.doPaySuccess(0.99f, "gem", "USD");
        FBAnalyticsTools.doPayTotal("pay_total", 2f, "gem", "USD");
        FBAnalyticsTools.doSpend("sword", 5f, "gold", "KRW");
        FBAnalyticsTools.doPayFirst("pay_first");
        List<String> lines = logged();
        assertEquals(List.of("sign_up method=guest:String", "login method=google:String", "stage_clear",
                "tutorial_begin", "tutorial_complete"), lines.subList(0, 5));
        assertEquals(10, lines.size());
        assertContains(lines.get(5), "level_up ", "character=knight:String", "level=7:Long");
        // The float 0.99f is widened to a double, which prints as 0.9900000095367432; the level 7
        // arrives as a Long.
        assertContains(lines.get(6), "earn_virtual_currency ", "value=0.9900000095367432:Double",
                "virtual_currency_name=gem:String", "currency=USD:String");
        assertContains(lines.get(7), "pay_total ", "value=2.0:Double");
        assertContains(lines.get(8), "spend_virtual_currency ", "item_name=sword:String", "currency=KRW:String");
        assertEquals("pay_first", lines.get(9));
    }

    /**
     * Parameters come out in the Bundle's key order, which is not fixed, so lines with several
     * parameters are checked piece by piece, with the whole line as the failure message.
     */
    private static void assertContains(String line, String... parts) {
        for (String part : parts) {
            assertEquals(line, true, line.contains(part));
        }
    }
}
