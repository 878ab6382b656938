// Part of the replacement OA server: the card pay, live course and new-student check-in endpoints.
package oaserver;

public class PayRoutes {
    private final OaServer s;

    PayRoutes(OaServer server) {
        s = server;
    }
}
