// Part of the replacement OA server: the home page endpoints (frequent apps, messages, to-dos, work overview, search, QR codes, cards, news, reading time).
package oaserver;

public class HomeRoutes {
    private final OaServer s;

    HomeRoutes(OaServer server) {
        s = server;
    }
}
