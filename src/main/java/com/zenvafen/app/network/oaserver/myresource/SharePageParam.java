/*
 * Holds a changeType string and an optional name; the one-argument constructor leaves name null.
 */
package com.zenvafen.app.network.oaserver.myresource;

public class SharePageParam {
    private String changeType;
    private String name;

    public SharePageParam(String changeType) {
        this.changeType = changeType;
    }

    public SharePageParam(String changeType, String name) {
        this.changeType = changeType;
        this.name = name;
    }
}
