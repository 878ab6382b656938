// Part of the replacement OA server: the file center, which stores uploaded files and serves them back by id.
package oaserver;

import com.google.gson.JsonObject;

import io.netty.handler.codec.http.multipart.FileUpload;

import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static oaserver.OaServer.ok;

public class FileRoutes {
    public final Table files;
    /** The bytes of each stored file, by its id. */
    public final Map<String, byte[]> bytes = new HashMap<>();
    private final OaServer s;

    FileRoutes(OaServer server) {
        s = server;
        files = new Table(s.data, "files");
        s.route("POST filecenter/file", r -> ok(upload(r)));
        s.route("GET filecenter/file/{id}", this::download);
        // The same file under its name, so that a player or another app can tell its type from the URL.
        s.route("GET filecenter/file/{id}/{name}", this::download);
    }

    /** Stores the uploaded part (the query fileName, else the part's own URL-encoded name) and returns its record. */
    JsonObject upload(OaServer.Req r) throws Exception {
        JsonObject user = r.user();
        if (r.files.isEmpty()) throw new OaServer.Failure(400, "没有上传文件");
        FileUpload part = r.files.values().iterator().next();
        String name = r.param("fileName");
        if (name == null || name.isEmpty()) name = URLDecoder.decode(part.getFilename(), "UTF-8");
        return store(user.get("userId").getAsString(), name, part.get());
    }

    public JsonObject store(String userId, String name, byte[] content) {
        JsonObject file = new JsonObject();
        String id = OaServer.newToken();
        file.addProperty("id", id);
        file.addProperty("filename", name);
        file.addProperty("length", content.length);
        file.addProperty("userId", userId);
        bytes.put(id, content);
        return files.add(file);
    }

    /** The bytes, with their type and their URL-encoded name; no token is asked, as viewers and other apps fetch them. */
    private Object download(OaServer.Req r) throws Exception {
        JsonObject file = files.find("id", r.param("id"));
        if (file == null) throw new OaServer.Failure(404, "文件不存在");
        String name = file.get("filename").getAsString();
        OaServer.Reply reply = new OaServer.Reply(200, bytes.get(file.get("id").getAsString()));
        String type = URLConnection.guessContentTypeFromName(name);
        reply.headers.put("Content-Type", type == null ? "application/octet-stream" : type);
        reply.headers.put("Content-Disposition", "attachment; filename=\""
                + URLEncoder.encode(name, StandardCharsets.UTF_8.name()).replace("+", "%20") + "\"");
        return reply;
    }
}
