/*
 * Request body with userId, deptId and type, all strings, taken in that constructor order.
 */
package com.zenvafen.app.network.oaserver.contact;

public class DeptsParam {
    private String userId;
    private String deptId;
    private String type;

    public DeptsParam(String userId, String deptId, String type) {
        this.userId = userId;
        this.deptId = deptId;
        this.type = type;
    }
}
