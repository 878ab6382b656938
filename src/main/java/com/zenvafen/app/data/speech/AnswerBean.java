/*
 * Holds one reply text; there is no setter, so a new instance returns null.
 */
package com.zenvafen.app.data.speech;

public class AnswerBean {
    private String text;

    public String getText() {
        return text;
    }
}
