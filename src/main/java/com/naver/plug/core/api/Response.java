package com.naver.plug.core.api;

/**
 * Base of every answer that a request parses.
 */
public class Response {
}
