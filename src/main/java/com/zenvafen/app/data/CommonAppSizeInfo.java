/*
 * Only a setter exists; the value is read out when the body is serialised.
 */
package com.zenvafen.app.data;

/**
 * Body of the common-app request: how many apps to return, as a string.
 */
public class CommonAppSizeInfo {
    private String top;

    public void setTop(String top) {
        this.top = top;
    }
}
