/*
 * Declares no fields or methods, so instances carry no data at all.
 */
package com.zenvafen.app.network.oaserver.minesetting;

public class UpDataUserHeadImgToServer {
}
