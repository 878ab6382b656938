// Part of the replacement OA server: the mail endpoints (mail/services/mail/*).
package oaserver;

public class MailRoutes {
    private final OaServer s;

    MailRoutes(OaServer server) {
        s = server;
    }
}
