/*
 * Wraps one list of ids, kept by the reference passed in.
 */
package com.zenvafen.app.network.oaserver.myresource;

import java.util.List;

public class ResourceIdParam {
    private List<String> ids;

    public ResourceIdParam(List<String> ids) {
        this.ids = ids;
    }
}
