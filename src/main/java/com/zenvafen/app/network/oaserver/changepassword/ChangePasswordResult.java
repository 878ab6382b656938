/*
 * Has no fields, so any reply parsed into it is discarded.
 */
package com.zenvafen.app.network.oaserver.changepassword;

public class ChangePasswordResult {
}
