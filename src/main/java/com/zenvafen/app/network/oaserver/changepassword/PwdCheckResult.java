/*
 * Password check reply. verification is false unless the reply sets it.
 */
package com.zenvafen.app.network.oaserver.changepassword;

public class PwdCheckResult {
    private boolean verification;

    public boolean getVerification() {
        return verification;
    }
}
