// Part of the replacement OA server: the files endpoints (resource-center/*).
package oaserver;

public class ResourceRoutes {
    private final OaServer s;

    ResourceRoutes(OaServer server) {
        s = server;
    }
}
