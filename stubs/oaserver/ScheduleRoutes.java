// Part of the replacement OA server: the schedule endpoints (schedule/schedule/*).
package oaserver;

public class ScheduleRoutes {
    private final OaServer s;

    ScheduleRoutes(OaServer server) {
        s = server;
    }
}
