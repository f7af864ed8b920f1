package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config, which no registry here serves. Its server is the
 * properties file that the system property remoteconfig.file names: a fetch fails when none is
 * set or it can't be read, as with an unreachable server.
 */
public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private Properties fetched = new Properties();
    private Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> fetch() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        try (InputStream in = new FileInputStream(System.getProperty("remoteconfig.file"))) {
            Properties values = new Properties();
            values.load(in);
            fetched = values;
            source.setResult(null);
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    public boolean activateFetched() {
        active = fetched;
        return true;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(active.getProperty(key));
    }
}
