/*
 * Wraps one face string, assigned once in the constructor.
 */
package com.zenvafen.app.network.oaserver.minesetting;

public class AddAfrPictureParam {
    private String face;

    public AddAfrPictureParam(String face) {
        this.face = face;
    }
}
