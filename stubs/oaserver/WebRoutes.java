// Part of the replacement OA server: the web pages the tabs open (web/...) and the endpoints of the JS bridges.
package oaserver;

import com.google.gson.JsonObject;

import io.netty.handler.codec.http.multipart.FileUpload;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import static oaserver.OaServer.ok;

public class WebRoutes {
    /** The reading times sent by the timed readers. */
    public final Table readings;
    private final OaServer s;

    WebRoutes(OaServer server) {
        s = server;
        readings = new Table(s.data, "readings");
        s.route("GET web/{name}", this::page);
        s.route("POST fileupload/upload", this::upload);
        s.route("POST everydayread/reading/save", this::read);
    }

    /** A page of the class path folder oaserver/web, as text/html. */
    private Object page(OaServer.Req r) throws Exception {
        try (InputStream in = WebRoutes.class.getResourceAsStream("web/" + r.param("name"))) {
            if (in == null) throw new OaServer.Failure(404, "页面不存在");
            OaServer.Reply reply = new OaServer.Reply(200, new String(in.readAllBytes(), "UTF-8"));
            reply.headers.put("Content-Type", "text/html;charset=UTF-8");
            return reply;
        }
    }

    /** The V5 upload: stores the part in the file center and answers {success, otherObject:{fileInfo:{id,name}}}. */
    private Object upload(OaServer.Req r) throws Exception {
        JsonObject user = r.user();
        if (r.files.isEmpty()) return failure("没有上传文件");
        FileUpload part = r.files.values().iterator().next();
        JsonObject file = s.files.store(user.get("userId").getAsString(), URLDecoder.decode(part.getFilename(), "UTF-8"), part.get());
        JsonObject info = new JsonObject();
        info.add("id", file.get("id"));
        info.add("name", file.get("filename"));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", true);
        body.put("otherObject", java.util.Collections.singletonMap("fileInfo", info));
        return body;
    }

    private static Map<String, Object> failure(String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", false);
        body.put("message", message);
        return body;
    }

    /** Keeps the reading time (seconds; none when the reader could not show the file) of the signed-in user for a library item. */
    private Object read(OaServer.Req r) {
        JsonObject user = r.user();
        if (r.param("libraryId") == null) throw new OaServer.Failure(400, "参数错误");
        String time = r.param("readingTime");
        JsonObject reading = new JsonObject();
        reading.addProperty("libraryId", r.param("libraryId"));
        reading.addProperty("readingTime", time == null || time.isEmpty() ? 0 : Integer.parseInt(time));
        reading.add("userId", user.get("userId"));
        reading.addProperty("type", r.param("type"));
        return ok(readings.add(reading));
    }
}
