/*
 * Card entry read from a reply, with a display name, an image address and an access address,
 * exposed through getters only.
 */
package com.zenvafen.app.network.oaserver.card;

public class CardResultData {
    private String name;
    private String imgUrl;
    private String accessUrl;

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAccessUrl() {
        return accessUrl;
    }
}
