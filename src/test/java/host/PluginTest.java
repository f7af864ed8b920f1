/*
 * Provides the engine-side setup that HostExample shares: a launcher activity with app meta-data,
 * and a wait for the next started activity. With it, checks the meta-data lookup, the application
 * restart and the resource icons. engineActivity has to run before anything reads the launch
 * intent or the meta-data, since it writes both into the shadow package manager.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.taldaza.tools.helper;
import com.velrara.tools.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import cafeapi.TestApi;
import io.fenrovik.resources.R;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    /**
     * The engine's activity, registered as the package's launcher, with metaKey=metaValue in the
     * app's meta-data, as the engine's manifest would give them.
     */
    static Activity engineActivity(String metaKey, String metaValue) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers the activity class under the activity's own package with a MAIN/LAUNCHER
        // filter, so a launch intent for the package resolves to it.
        ComponentName name = new ComponentName(activity, Activity.class);
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.addActivityIfNotPresent(name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(name, filter);
        Bundle metaData = new Bundle();
        metaData.putString(metaKey, metaValue);
        // Writes into the shadow's stored package info, so later application-info lookups return
        // this meta-data.
        packageManager.getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        return activity;
    }

    static Intent awaitStarted(Activity activity) throws InterruptedException {
        // An array holds the result because a lambda can't assign a local. getNextStartedActivity
        // removes the intent it returns, so a second call would wait for a later one.
        Intent[] started = new Intent[1];
        TestApi.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void metaDataIsReadFromTheAppInfo() {
        Activity activity = engineActivity("channel", "store");
        assertEquals("store", Config.GetMetaData(activity, "channel"));
        assertNull(Config.GetMetaData(activity, "absent"));
    }

    @Test
    public void restartStartsTheLaunchIntentAndFinishesTheFirstActivity() throws Exception {
        Activity first = engineActivity("channel", "store");
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        helper.init(first);
        // Both activities are passed to init, but only the first is expected to finish.
        helper.init(second);
        helper.restartApplication();
        assertTrue(first.isFinishing());
        Intent started = awaitStarted(first);
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        // Masking checks that CLEAR_TOP is set, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertFalse(second.isFinishing());
    }

    @Test
    public void iconsResolveToDrawables() {
        // No setup here: resolving drawables needs only the activity's resources.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertNotNull(activity.getDrawable(R.mipmap.ic_launcher));
        assertNotNull(activity.getDrawable(R.drawable.ic_stat_gamepot_small));
    }
}
