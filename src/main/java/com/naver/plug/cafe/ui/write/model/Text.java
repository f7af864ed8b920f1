/*
 * Immutable holder that carries the article body into the text row.
 */
package com.naver.plug.cafe.ui.write.model;

public class Text {
    private final String text;

    public Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
