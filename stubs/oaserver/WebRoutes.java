// Part of the replacement OA server: the web pages the tabs open (web/...) and the endpoints of the JS bridges.
package oaserver;

public class WebRoutes {
    private final OaServer s;

    WebRoutes(OaServer server) {
        s = server;
    }
}
