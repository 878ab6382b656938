/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.zenvafen.app.network.oaserver.myresource;

public class ShareInsertResultData {
}
