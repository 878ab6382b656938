// Part of the replacement OA server: the mail endpoints (mail/services/mail/*). Messages, one mailbox row per user and
// message (box type 1 inbox, 2 drafts, 3 sent, 4 deleted, 5 spam, 0 own folder) with its read/favourite flags and
// tags, recipient records, folders, tags and blacklists, all kept in the server's state.
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import static oaserver.OaServer.ok;

public class MailRoutes {
    private static final String P = "POST mail/services/mail/";
    public final Table messages, boxes, recipients, folders, tags, blacklist;
    private final OaServer s;
    private long seq = System.currentTimeMillis();

    MailRoutes(OaServer server) {
        s = server;
        messages = new Table(s.data, "mailMessages");
        boxes = new Table(s.data, "mailboxes");
        recipients = new Table(s.data, "mailRecipients");
        folders = new Table(s.data, "mailFolders");
        tags = new Table(s.data, "mailTags");
        blacklist = new Table(s.data, "mailBlacklist");

        s.route(P + "personal", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("folder", own(folders, r));
            m.put("tag", own(tags, r));
            return ok(m);
        });
        s.route(P + "folder", r -> ok(own(folders, r)));
        s.route(P + "folder/save", r -> ok(folders.add(record(uid(r), "name", r.param("folderName")))));
        s.route(P + "folder/update", r -> {
            mine(folders, r, "id", r.param("folderId")).addProperty("name", r.param("folderName"));
            return ok(true);
        });
        s.route(P + "folder/remove", r -> {
            folders.rows.remove(mine(folders, r, "id", r.param("folderId")));
            for (JsonObject b : rows(r, b -> "0".equals(str(b, "type")) && r.param("folderId").equals(str(b, "folderId")))) {
                b.addProperty("type", "1");
                b.addProperty("folderId", "");
            }
            return ok(true);
        });
        s.route(P + "tag", r -> ok(own(tags, r)));
        s.route(P + "tag/save", r -> {
            JsonObject tag = record(uid(r), "name", r.param("tagName"));
            tag.addProperty("color", r.param("color"));
            return ok(tags.add(tag));
        });
        s.route(P + "tag/update", r -> {
            JsonObject tag = mine(tags, r, "id", r.param("tagId"));
            tag.addProperty("name", r.param("tagName"));
            tag.addProperty("color", r.param("color"));
            return ok(true);
        });
        s.route(P + "tag/remove", r -> {
            tags.rows.remove(mine(tags, r, "id", r.param("tagId")));
            for (JsonObject b : rows(r, b -> true)) b.getAsJsonArray("tagIds").remove(new JsonPrimitive(r.param("tagId")));
            return ok(true);
        });

        s.route(P + "blacklist", r -> ok(blacklist.where(b -> uid(r).equals(str(b, "userId")))));
        s.route(P + "blacklist/save", r -> {
            for (String id : ids(r, "blackUserIds")) {
                if (blocked(uid(r), id) || s.users.find("userId", id) == null) continue;
                JsonObject b = new JsonObject();
                b.addProperty("userId", uid(r));
                b.addProperty("blackUserId", id);
                b.addProperty("realName", name(id));
                blacklist.add(b);
            }
            return ok(true);
        });
        s.route(P + "blacklist/remove", r -> {
            List<String> ids = ids(r, "blackUserIds");
            for (JsonObject b : blacklist.where(b -> uid(r).equals(str(b, "userId")) && ids.contains(str(b, "blackUserId")))) {
                blacklist.rows.remove(b);
            }
            return ok(true);
        });

        s.route(P + "mailbox/list", r -> ok(page(r, inBox(r))));
        s.route(P + "emailbox/sort", r -> {
            String status = String.valueOf(r.param("status"));
            return ok(page(r, inBox(r).stream().filter(b -> "0".equals(status) ? "0".equals(str(b, "flagReaded"))
                    : "1".equals(status) ? "1".equals(str(b, "flagFavorite"))
                    : !"2".equals(status) || message(b).getAsJsonArray("files").size() > 0)));
        });
        s.route(P + "message/favorite/list", r -> ok(page(r, rows(r, b -> "1".equals(str(b, "flagFavorite")) && !"4".equals(str(b, "type"))).stream())));
        s.route(P + "message/tag/list", r -> ok(page(r, rows(r, b -> b.getAsJsonArray("tagIds").contains(new JsonPrimitive(r.param("tagId")))
                && !"4".equals(str(b, "type"))).stream())));
        s.route(P + "mailBox/search", r -> {
            String type = String.valueOf(r.param("searchType")), key = String.valueOf(r.param("keyword"));
            return ok(page(r, rows(r, b -> !"4".equals(str(b, "type"))).stream().filter(b -> {
                JsonObject m = message(b);
                switch (type) {
                    case "content":
                        return str(m, "content").replaceAll("<[^>]*>", "").contains(key);
                    case "sender":
                        return str(m, "fromUserName").contains(key);
                    case "recipient":
                        return recipients.where(x -> str(m, "messageId").equals(str(x, "mailMessageId"))).stream()
                                .anyMatch(x -> str(x, "userName").contains(key));
                    default:
                        return str(m, "subject").contains(key);
                }
            })));
        });

        s.route(P + "message", r -> ok(detail(r, mine(boxes, r, "mailboxId", r.param("mailboxId")))));
        s.route(P + "message/read", r -> {
            for (String id : ids(r, "mailboxIds")) read(mine(boxes, r, "mailboxId", id), r.param("status"));
            return ok(true);
        });
        s.route(P + "message/read/all", r -> {
            for (JsonObject b : rows(r, b -> true)) read(b, "1");
            return ok(true);
        });
        s.route(P + "message/favorite", r -> {
            for (String id : ids(r, "mailboxIds")) mine(boxes, r, "mailboxId", id).addProperty("flagFavorite", r.param("status"));
            return ok(true);
        });
        s.route(P + "message/move", r -> {
            String type = r.param("type");
            for (String id : ids(r, "mailboxIds")) {
                JsonObject b = mine(boxes, r, "mailboxId", id);
                b.addProperty("type", type);
                b.addProperty("folderId", "0".equals(type) ? r.param("folderId") : "");
            }
            return ok(true);
        });
        s.route(P + "message/remove", r -> {
            for (String id : ids(r, "mailboxIds")) boxes.rows.remove(mine(boxes, r, "mailboxId", id));
            return ok(true);
        });
        s.route(P + "message/tag/save", this::tagMessage);
        s.route(P + "message/tag/change", this::tagMessage);
        s.route(P + "message/save", this::save);
        s.route(P + "message/recipient", r -> {
            JsonObject m = sent(r);
            List<JsonObject> list = recipients.where(x -> str(m, "messageId").equals(str(x, "mailMessageId")));
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("backStatus", str(m, "backStatus"));
            status.put("unbackCount", list.stream().filter(x -> !"1".equals(str(x, "flagBack"))).count());
            status.put("recipients", list);
            return ok(status);
        });
        s.route(P + "message/back", r -> {
            JsonObject m = sent(r);
            int kept = 0;
            for (JsonObject x : recipients.where(x -> str(m, "messageId").equals(str(x, "mailMessageId")))) {
                if ("1".equals(str(x, "flagRead"))) {
                    kept++;
                    continue;
                }
                x.addProperty("flagBack", "1");
                for (JsonObject b : boxes.where(b -> str(x, "userId").equals(str(b, "userId")) && str(m, "messageId").equals(str(b, "messageId")))) {
                    boxes.rows.remove(b);
                }
            }
            m.addProperty("backStatus", kept == 0 ? "1" : "2");
            return ok(true);
        });
    }

    private static String uid(OaServer.Req r) {
        return r.user().get("userId").getAsString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private String id() {
        return String.valueOf(++seq);
    }

    private String name(String userId) {
        JsonObject user = s.users.find("userId", userId);
        return user == null ? "" : str(user, "realname");
    }

    private boolean blocked(String userId, String blackUserId) {
        return !blacklist.where(b -> userId.equals(str(b, "userId")) && blackUserId.equals(str(b, "blackUserId"))).isEmpty();
    }

    private static List<String> ids(OaServer.Req r, String name) {
        List<String> ids = new ArrayList<>();
        JsonElement list = r.json.get(name);
        if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) ids.add(e.getAsString());
        return ids;
    }

    private JsonObject record(String userId, String field, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id());
        o.addProperty("userId", userId);
        o.addProperty(field, value);
        return o;
    }

    private static List<JsonObject> own(Table table, OaServer.Req r) {
        return table.where(o -> uid(r).equals(str(o, "userId")));
    }

    /** The signed-in user's record whose field holds the value; 404 if there is none. */
    private static JsonObject mine(Table table, OaServer.Req r, String field, String value) {
        String userId = uid(r);
        List<JsonObject> found = table.where(o -> String.valueOf(value).equals(str(o, field)) && userId.equals(str(o, "userId")));
        if (found.isEmpty()) throw new OaServer.Failure(404, "没有找到: " + field + " " + value);
        return found.get(0);
    }

    private JsonObject message(JsonObject box) {
        return messages.find("messageId", str(box, "messageId"));
    }

    /** The signed-in user's rows that pass the test, newest first (drafts by their creation time). */
    private List<JsonObject> rows(OaServer.Req r, Predicate<JsonObject> test) {
        String userId = uid(r);
        List<JsonObject> list = boxes.where(b -> userId.equals(str(b, "userId")) && test.test(b));
        list.sort(Comparator.comparing((JsonObject b) -> {
            JsonObject m = message(b);
            return Long.parseLong(str(m, "sendTime").isEmpty() ? str(m, "gmtCreate") : str(m, "sendTime"));
        }).thenComparing(b -> Long.parseLong(str(b, "mailboxId"))).reversed());
        return list;
    }

    /** The rows of the box named by type (and folderId for an own folder, type 0). */
    private List<JsonObject> inBox(OaServer.Req r) {
        String type = String.valueOf(r.param("type")), folderId = String.valueOf(r.param("folderId"));
        return rows(r, b -> type.equals(str(b, "type")) && (!"0".equals(type) || folderId.equals(str(b, "folderId"))));
    }

    private List<JsonObject> page(OaServer.Req r, Stream<JsonObject> rows) {
        int page = Integer.parseInt(r.param("page")), size = Integer.parseInt(r.param("size"));
        List<JsonObject> list = new ArrayList<>();
        rows.skip((long) page * size).limit(size).forEach(b -> list.add(item(b)));
        return list;
    }

    private List<JsonObject> page(OaServer.Req r, List<JsonObject> rows) {
        return page(r, rows.stream());
    }

    /** One row as a list item: {mailboxId, flagReaded, flagFavorite, message, tags}. */
    private JsonObject item(JsonObject box) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"mailboxId", "flagReaded", "flagFavorite"}) item.add(key, box.get(key));
        item.add("message", message(box));
        JsonArray list = new JsonArray();
        for (JsonElement id : box.getAsJsonArray("tagIds")) {
            JsonObject tag = tags.find("id", id.getAsString());
            if (tag != null) list.add(tag);
        }
        item.add("tags", list);
        return item;
    }

    /** A row with its neighbours in the same box, the message's recipients and the row's tags. */
    private JsonObject detail(OaServer.Req r, JsonObject box) {
        JsonObject d = item(box);
        d.add("messageId", box.get("messageId"));
        List<JsonObject> list = rows(r, b -> str(box, "type").equals(str(b, "type")) && str(box, "folderId").equals(str(b, "folderId")));
        int i = list.indexOf(box);
        d.addProperty("previousMessageId", i > 0 ? str(list.get(i - 1), "mailboxId") : "");
        d.addProperty("nextMessageId", i + 1 < list.size() ? str(list.get(i + 1), "mailboxId") : "");
        JsonArray to = new JsonArray();
        JsonObject m = message(box);
        for (JsonObject x : recipients.where(x -> str(m, "messageId").equals(str(x, "mailMessageId")))) {
            JsonObject c = new JsonObject();
            c.add("userId", x.get("userId"));
            c.add("name", x.get("userName"));
            to.add(c);
        }
        if (m.has("to")) to = m.getAsJsonArray("to");
        d.add("recipients", to);
        return d;
    }

    /** Sets a row's read flag; a recipient's first reading is kept on the message's recipient record. */
    private void read(JsonObject box, String status) {
        box.addProperty("flagReaded", status);
        if (!"1".equals(status)) return;
        for (JsonObject x : recipients.where(x -> str(box, "messageId").equals(str(x, "mailMessageId")) && str(box, "userId").equals(str(x, "userId")))) {
            if ("1".equals(str(x, "flagRead"))) continue;
            x.addProperty("flagRead", "1");
            x.addProperty("readTime", String.valueOf(System.currentTimeMillis()));
        }
    }

    private Object tagMessage(OaServer.Req r) {
        JsonArray list = new JsonArray();
        for (String id : ids(r, "tagIds")) list.add(id);
        mine(boxes, r, "mailboxId", r.param("mailboxId")).add("tagIds", list);
        return ok(true);
    }

    /** The message the signed-in user sent, by the request's messageId. */
    private JsonObject sent(OaServer.Req r) {
        JsonObject m = messages.find("messageId", String.valueOf(r.param("messageId")));
        if (m == null || !uid(r).equals(str(m, "fromUserId"))) throw new OaServer.Failure(404, "没有找到邮件");
        return m;
    }

    /**
     * Status "0" keeps a draft in the sender's Drafts. Otherwise the mail is sent: a read copy in the sender's Sent, and
     * per distinct recipient an unread copy in the inbox (in spam if the recipient blacklisted the sender) and a
     * recipient record. Answers {err_code, err_msg}, 2000 on success.
     */
    private Object save(OaServer.Req r) {
        String userId = uid(r), now = String.valueOf(System.currentTimeMillis());
        boolean send = !"0".equals(r.param("status"));
        LinkedHashSet<String> to = new LinkedHashSet<>(ids(r, "recipients"));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (send && to.isEmpty()) {
            answer.put("err_code", 4001);
            answer.put("err_msg", "请添加收件人");
            return answer;
        }
        JsonObject m = new JsonObject();
        m.addProperty("messageId", id());
        m.addProperty("fromUserId", userId);
        m.addProperty("fromUserName", name(userId));
        m.addProperty("subject", r.param("subject"));
        m.addProperty("content", r.param("content"));
        m.addProperty("sendTime", send ? now : "");
        m.addProperty("gmtCreate", now);
        m.addProperty("backStatus", "0");
        JsonArray files = new JsonArray();
        List<String> fileIds = ids(r, "files"), fileNames = ids(r, "fileNames");
        for (int i = 0; i < fileIds.size(); i++) {
            JsonObject f = new JsonObject();
            f.addProperty("fileId", fileIds.get(i));
            f.addProperty("name", i < fileNames.size() ? fileNames.get(i) : "");
            files.add(f);
        }
        m.add("files", files);
        if (!send) {
            // A draft has no recipient records yet; its chosen recipients are kept on the message.
            JsonArray list = new JsonArray();
            for (String id : to) {
                JsonObject c = new JsonObject();
                c.addProperty("userId", id);
                c.addProperty("name", name(id));
                list.add(c);
            }
            m.add("to", list);
        }
        messages.add(m);
        box(userId, m, send ? "3" : "2", "1");
        if (send) {
            for (String id : to) {
                box(id, m, blocked(id, userId) ? "5" : "1", "0");
                JsonObject x = record(id, "mailMessageId", str(m, "messageId"));
                x.addProperty("userName", name(id));
                x.addProperty("flagRead", "0");
                x.addProperty("readTime", "");
                x.addProperty("flagBack", "0");
                x.addProperty("gmtCreate", now);
                x.addProperty("gmtModified", now);
                recipients.add(x);
            }
        }
        answer.put("err_code", 2000);
        answer.put("err_msg", send ? "发送成功" : "保存成功");
        return answer;
    }

    private void box(String userId, JsonObject m, String type, String read) {
        JsonObject b = new JsonObject();
        b.addProperty("mailboxId", id());
        b.addProperty("userId", userId);
        b.add("messageId", m.get("messageId"));
        b.addProperty("type", type);
        b.addProperty("folderId", "");
        b.addProperty("flagReaded", read);
        b.addProperty("flagFavorite", "0");
        b.add("tagIds", new JsonArray());
        boxes.add(b);
    }
}
