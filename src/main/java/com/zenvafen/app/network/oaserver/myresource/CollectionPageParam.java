/*
 * Wraps one name string, assigned once in the constructor.
 */
package com.zenvafen.app.network.oaserver.myresource;

public class CollectionPageParam {
    private String name;

    public CollectionPageParam(String name) {
        this.name = name;
    }
}
