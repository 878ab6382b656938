// Part of the replacement OA server: the files endpoints (resource-center/*): each user's drive of folders and
// files (typed by extension), favourites, shares to colleagues and preview counts.
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ResourceRoutes {
    public final Table resources, favorites, shares;
    private final OaServer s;
    private long lastCreated;

    ResourceRoutes(OaServer server) {
        s = server;
        resources = new Table(s.data, "resources");
        favorites = new Table(s.data, "favorites");
        shares = new Table(s.data, "shares");
        String p = "POST resource-center/";
        s.route(p + "resource/queryListForPage", r -> page(r, listResources(uid(r), params(r))));
        s.route(p + "resource/addFile", r -> done(addFile(uid(r), r.param("fileName"), r.param("fileId"), r.param("parentId"), null)));
        s.route(p + "resource/addVideo", r -> done(addFile(uid(r), r.param("fileName"), r.param("fileId"), r.param("parentId"), r.param("comment"))));
        s.route(p + "resource/addFolder", r -> done(addFolder(uid(r), r.param("name"), r.param("parentId"))));
        s.route(p + "resource/reName", r -> {
            JsonObject res = own(uid(r), r.param("id"));
            if (r.param("name") == null || r.param("name").trim().isEmpty()) throw new OaServer.Failure(500, "名称不能为空");
            res.addProperty("name", r.param("name"));
            return done(null);
        });
        s.route(p + "resource/move", r -> {
            String user = uid(r), parentId = r.param("parentId");
            if (parentId != null) own(user, parentId);
            for (String id : ids(r, "ids")) {
                JsonObject res = own(user, id);
                for (String at = parentId; at != null; at = str(resources.find("id", at), "parentId")) {
                    if (at.equals(id)) throw new OaServer.Failure(500, "不能移动到自身或其子目录下");
                }
                res.addProperty("parentId", parentId);
            }
            return done(null);
        });
        s.route(p + "resource/delete", r -> {
            String user = uid(r);
            for (String id : ids(r, "ids")) own(user, id);
            for (String id : ids(r, "ids")) delete(id);
            return done(null);
        });
        s.route(p + "resource/addPreviews", r -> {
            String user = uid(r);
            for (String id : ids(r, "ids")) {
                JsonObject res = visible(user, id);
                res.addProperty("previews", (res.has("previews") ? res.get("previews").getAsInt() : 0) + 1);
            }
            return done(null);
        });
        s.route(p + "favorite/insert", r -> {
            String user = uid(r);
            for (String id : ids(r, "ids")) {
                visible(user, id);
                if (favorite(user, id) != null) throw new OaServer.Failure(500, "该资源已收藏");
            }
            for (String id : ids(r, "ids")) favorites.add(pair("userId", user, "resourceId", id));
            return done(null);
        });
        s.route(p + "favorite/deleteByResourceId", r -> {
            String user = uid(r);
            for (String id : ids(r, "ids")) favorites.rows.remove(favorite(user, id));
            return done(null);
        });
        s.route(p + "favorite/queryListForPage", r -> {
            String user = uid(r), name = str(params(r), "name");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : favorites.where(f -> user.equals(str(f, "userId")))) {
                JsonObject res = resources.find("id", str(f, "resourceId"));
                if (res != null && matches(res, name)) list.add(res);
            }
            return page(r, list);
        });
        s.route(p + "share/insert", r -> {
            String user = uid(r);
            for (String id : ids(r, "resourceIds")) {
                visible(user, id);
                for (String to : ids(r, "userIds")) {
                    if (to.equals(user) || s.users.find("userId", to) == null || !shares.where(x -> id.equals(str(x, "resourceId"))
                            && user.equals(str(x, "fromUserId")) && to.equals(str(x, "toUserId"))).isEmpty()) continue;
                    JsonObject share = pair("resourceId", id, "fromUserId", user);
                    share.addProperty("toUserId", to);
                    share.addProperty("createdDate", now());
                    shares.add(share);
                }
            }
            return done(new JsonArray());
        });
        s.route(p + "share/queryListForPage", r -> {
            String user = uid(r), mine = "1".equals(str(params(r), "changeType")) ? "fromUserId" : "toUserId";
            String name = str(params(r), "name");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : shares.where(x -> user.equals(str(x, mine)))) {
                JsonObject res = resources.find("id", str(x, "resourceId"));
                if (res != null && !list.contains(res) && matches(res, name)) list.add(res);
            }
            return page(r, list);
        });
        s.route(p + "share/getResourceIds", r -> {
            String user = uid(r), id = r.param("resourceId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : myShares(user, id)) {
                JsonObject to = s.users.find("userId", str(x, "toUserId"));
                list.add(pair("userId", str(x, "toUserId"), "userName", to == null ? null : str(to, "name")));
            }
            return done(list);
        });
        s.route(p + "share/deleteByResourceId", r -> {
            String user = uid(r);
            List<String> userIds = ids(r, "userIds");
            for (JsonObject x : myShares(user, r.param("resourceId"))) {
                if (userIds.contains(str(x, "toUserId"))) shares.rows.remove(x);
            }
            return done(null);
        });
        s.route(p + "share/delAllByResource", r -> {
            String user = uid(r);
            for (String id : ids(r, "ids")) for (JsonObject x : myShares(user, id)) shares.rows.remove(x);
            return done(null);
        });
    }

    /** A new file of the user's drive, typed by its extension: video 1, image 2, document 3, audio 4, other 5. */
    public JsonObject addFile(String userId, String name, String fileId, String parentId, String comment) {
        JsonObject file = s.files.files.find("id", fileId);
        if (file == null) throw new OaServer.Failure(500, "文件不存在");
        if (name == null || name.isEmpty()) name = str(file, "filename");
        if (parentId != null) own(userId, parentId);
        JsonObject res = record(userId, name, parentId);
        String type = fileType(name);
        res.addProperty("fileType", type);
        res.addProperty("fileId", fileId);
        res.addProperty("fileSize", file.get("length").getAsLong());
        res.addProperty("videoUrl", "1".equals(type) ? s.url() + "filecenter/file/" + fileId + "/" + encode(name) : null);
        res.addProperty("comment", comment);
        return resources.add(res);
    }

    public JsonObject addFolder(String userId, String name, String parentId) {
        if (name == null || name.trim().isEmpty()) throw new OaServer.Failure(500, "名称不能为空");
        if (parentId != null && own(userId, parentId).has("fileId")) throw new OaServer.Failure(500, "只能在文件夹中新建");
        return resources.add(record(userId, name, parentId));
    }

    static String fileType(String name) {
        if (!name.contains(".")) return "5";
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (",mp4,avi,mov,mkv,3gp,flv,wmv,rmvb,".contains("," + ext + ",")) return "1";
        if (",jpg,jpeg,png,gif,bmp,webp,".contains("," + ext + ",")) return "2";
        if (",txt,html,htm,doc,docx,xls,xlsx,ppt,pptx,pdf,".contains("," + ext + ",")) return "3";
        if (",mp3,wav,amr,aac,m4a,ogg,flac,".contains("," + ext + ",")) return "4";
        return "5";
    }

    private static String encode(String name) {
        try {
            return java.net.URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject record(String userId, String name, String parentId) {
        JsonObject res = pair("id", OaServer.newToken(), "ownerId", userId);
        res.addProperty("name", name);
        res.addProperty("parentId", parentId);
        res.addProperty("fileType", (String) null);
        res.addProperty("fileSize", (Long) null);
        res.addProperty("createdDate", now());
        res.addProperty("previews", 0);
        return res;
    }

    /** Children of parentId (null: my root); "1" folders only; "2" my files whose name holds name; fileType when set. */
    private List<JsonObject> listResources(String user, JsonObject q) {
        String dirType = str(q, "directoryType"), parentId = str(q, "parentId"), name = str(q, "name");
        String type = "1".equals(str(q, "allFileType")) ? null : str(q, "fileType"); // "1": all file types
        if (parentId != null) visible(user, parentId);
        List<JsonObject> list = resources.where(x -> {
            if (type != null && !type.isEmpty() && !type.equals(str(x, "fileType"))) return false;
            if ("2".equals(dirType)) return user.equals(str(x, "ownerId")) && str(x, "fileType") != null && matches(x, name);
            boolean here = parentId == null ? user.equals(str(x, "ownerId")) && str(x, "parentId") == null : parentId.equals(str(x, "parentId"));
            return here && (!"1".equals(dirType) || str(x, "fileType") == null);
        });
        return list;
    }

    /** The top-level page answer {list, total}, sorted by "createdDate,DESC" or "fileSize,DESC" (folders last). */
    private Map<String, Object> page(OaServer.Req r, List<JsonObject> list) {
        JsonElement sort = r.json.get("sort");
        String by = sort != null && sort.isJsonArray() && sort.getAsJsonArray().size() > 0 && sort.getAsJsonArray().get(0).getAsString().startsWith("fileSize")
                ? "fileSize" : "createdDate";
        list.sort(Comparator.comparingLong((JsonObject x) -> x.get(by).isJsonNull() ? -1 : x.get(by).getAsLong()).reversed());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        m.put("total", list.size());
        return m;
    }

    private void delete(String id) {
        for (JsonObject child : resources.where(x -> id.equals(str(x, "parentId")))) delete(str(child, "id"));
        resources.remove("id", id);
        for (JsonObject f : favorites.where(f -> id.equals(str(f, "resourceId")))) favorites.rows.remove(f);
        for (JsonObject x : shares.where(x -> id.equals(str(x, "resourceId")))) shares.rows.remove(x);
    }

    private JsonObject own(String user, String id) {
        JsonObject res = resources.find("id", id);
        if (res == null) throw new OaServer.Failure(500, "资源不存在");
        if (!user.equals(str(res, "ownerId"))) throw new OaServer.Failure(500, "没有操作该资源的权限");
        return res;
    }

    /** A resource the user owns, or that lies in one shared with or favourited by the user. */
    private JsonObject visible(String user, String id) {
        JsonObject res = resources.find("id", id);
        if (res == null) throw new OaServer.Failure(500, "资源不存在");
        for (JsonObject at = res; at != null; at = str(at, "parentId") == null ? null : resources.find("id", str(at, "parentId"))) {
            String atId = str(at, "id");
            if (user.equals(str(at, "ownerId")) || favorite(user, atId) != null
                    || !shares.where(x -> atId.equals(str(x, "resourceId")) && user.equals(str(x, "toUserId"))).isEmpty()) return res;
        }
        throw new OaServer.Failure(500, "没有查看该资源的权限");
    }

    private JsonObject favorite(String user, String id) {
        List<JsonObject> f = favorites.where(x -> user.equals(str(x, "userId")) && id.equals(str(x, "resourceId")));
        return f.isEmpty() ? null : f.get(0);
    }

    private List<JsonObject> myShares(String user, String id) {
        return shares.where(x -> user.equals(str(x, "fromUserId")) && String.valueOf(id).equals(str(x, "resourceId")));
    }

    private static boolean matches(JsonObject res, String name) {
        return name == null || str(res, "name").contains(name);
    }

    private synchronized long now() {
        return lastCreated = Math.max(System.currentTimeMillis(), lastCreated + 1);
    }

    private static String uid(OaServer.Req r) {
        return str(r.user(), "userId");
    }

    private static JsonObject params(OaServer.Req r) {
        JsonElement p = r.json.get("params");
        return p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
    }

    private static List<String> ids(OaServer.Req r, String field) {
        List<String> ids = new ArrayList<>();
        JsonElement e = r.json.get(field);
        if (e != null && e.isJsonArray()) for (JsonElement id : e.getAsJsonArray()) if (!id.isJsonNull()) ids.add(id.getAsString());
        return ids;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject pair(String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        return o;
    }

    /** A success answer whose message is null, so that the app shows its own words. */
    private static Map<String, Object> done(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("message", null);
        m.put("data", data);
        return m;
    }
}
