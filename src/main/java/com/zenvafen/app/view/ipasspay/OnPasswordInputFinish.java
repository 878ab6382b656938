/*
 * Neither callback carries the digits; the owner reads them with PasswordView.getStrPassword.
 */
package com.zenvafen.app.view.ipasspay;

/**
 * PasswordView's callbacks: all digits typed, or the view closed.
 */
public interface OnPasswordInputFinish {
    void inputFinish();

    void outfo();
}
