/*
 * Event object carrying one class-name string from the constructor to its subscribers.
 */
package com.zenvafen.app.data.eventbus;

/**
 * Posted on every main tab tap with the simple class name of the tab's fragment.
 */
public class TabSegmentOnClick {
    private String className;

    public TabSegmentOnClick(String className) {
        this.className = className;
    }

    /**
     * Returns the name exactly as it was passed to the constructor, including null.
     */
    public String getLassName() {
        return className;
    }
}
