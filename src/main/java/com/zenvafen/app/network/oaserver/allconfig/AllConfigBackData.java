/*
 * Has no fields, so a reply mapped to it carries no data.
 */
package com.zenvafen.app.network.oaserver.allconfig;

public class AllConfigBackData {
}
