/*
 * A reaction count and a reacted flag, as plain fields for parsing.
 */
package com.naver.plug.cafe.api.requests;

public class ReactionApi {
    public static class ReactionInfo {
        public int count;
        public boolean isReacted;
    }
}
