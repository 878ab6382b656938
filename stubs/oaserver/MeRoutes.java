// Part of the replacement OA server: the mine tab, me, settings, face and feedback endpoints.
package oaserver;

public class MeRoutes {
    private final OaServer s;

    MeRoutes(OaServer server) {
        s = server;
    }
}
