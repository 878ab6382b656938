// Part of the replacement OA server: the session, account, binding and push endpoints (issue: session, account and push jobs).
package oaserver;

public class AccountRoutes {
    private final OaServer s;

    AccountRoutes(OaServer server) {
        s = server;
    }
}
