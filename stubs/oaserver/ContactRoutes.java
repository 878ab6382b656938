// Part of the replacement OA server: the contacts endpoints (contact/*).
package oaserver;

public class ContactRoutes {
    private final OaServer s;

    ContactRoutes(OaServer server) {
        s = server;
    }
}
