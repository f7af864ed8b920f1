/*
 * Runs each execute on a new thread. The thread opens the URL, treats any status but 200 as
 * failure, parses the body with Gson into the bound answer class, and posts the outcome to the
 * main thread. There the listener gets onSuccess only for a parsed answer, then onFinally in every
 * case, with either the answer or the error text. A Request holds no state from one execute to the
 * next, so it can be run again.
 */
package com.naver.plug.core.api.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A GET whose JSON body is parsed into T off the main thread. The listener runs on the main thread.
 */
public class Request<T extends Response> {
    private final String url;
    private final Class<T> type;

    public Request(String url, Class<T> type) {
        this.url = url;
        this.type = type;
    }

    public void execute(Context context, final RequestListener listener) {
        // Made on the calling thread but bound to the main looper, so results land on the main
        // thread whatever thread calls execute.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            T response = null;
            PlugError error = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Even another 2xx status counts as failure. The error text then holds the code
                // and the URL.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new Exception("HTTP " + connection.getResponseCode() + " " + url);
                }
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    response = new Gson().fromJson(reader, type);
                }
                // Gson returns null for an empty body, so that case is turned into an error too.
                if (response == null) {
                    throw new Exception("empty answer " + url);
                }
            } catch (Exception e) {
                // Drops any answer parsed before the failure, so a listener never gets both an
                // answer and an error.
                response = null;
                error = new PlugError(String.valueOf(e));
            }
            final T result = response;
            final PlugError failure = error;
            handler.post(() -> {
                // onFinally runs in the same posted task right after onSuccess, so it always sees
                // onSuccess done.
                if (result != null) {
                    listener.onSuccess(result);
                }
                listener.onFinally(result, failure);
            });
        }).start();
    }
}
