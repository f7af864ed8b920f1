/*
 * An immutable failure message that Request hands to onFinally.
 */
package com.naver.plug.core.api;

public class PlugError {
    public final String message;

    public PlugError(String message) {
        this.message = message;
    }
}
