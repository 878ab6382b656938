/*
 * Read-only holder for one account string, read through getAccount and set nowhere here.
 */
package com.zenvafen.app.network.oaserver.login;

public class SendCodeResult {
    private String account;

    public String getAccount() {
        return account;
    }
}
