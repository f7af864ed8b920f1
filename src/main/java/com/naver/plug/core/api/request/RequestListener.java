package com.naver.plug.core.api.request;

import android.support.annotation.NonNull;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;

public abstract class RequestListener {
    public abstract void onSuccess(@NonNull Response response);

    /**
     * Called after every request, with a null response and an error when it failed.
     */
    public void onFinally(Response response, PlugError error) {
    }
}
