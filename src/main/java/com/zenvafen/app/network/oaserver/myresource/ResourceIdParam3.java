/*
 * Wraps one resource id, assigned once in the constructor.
 */
package com.zenvafen.app.network.oaserver.myresource;

public class ResourceIdParam3 {
    private String resourceId;

    public ResourceIdParam3(String resourceId) {
        this.resourceId = resourceId;
    }
}
