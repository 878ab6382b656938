/*
 * Mutable holder that pairs a name string with an AbstractApiHandler instance. The handler's
 * getter and setter use the shorter name AbsApiHandler, while the field keeps the full type name.
 */
package com.zenvafen.app.jshandler;

public class JsBridgeHandlerInfo {
    private String name;
    private AbstractApiHandler abstractApiHandler;

    public JsBridgeHandlerInfo(String name, AbstractApiHandler abstractApiHandler) {
        this.name = name;
        this.abstractApiHandler = abstractApiHandler;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AbstractApiHandler getAbsApiHandler() {
        return abstractApiHandler;
    }

    public void setAbsApiHandler(AbstractApiHandler abstractApiHandler) {
        this.abstractApiHandler = abstractApiHandler;
    }
}
