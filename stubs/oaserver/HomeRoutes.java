// Part of the replacement OA server: the home page endpoints (frequent apps, messages, to-dos, work overview, search, QR codes, cards, news, reading time).
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static oaserver.OaServer.ok;

public class HomeRoutes {
    private final OaServer s;
    public final Table apps, messages, todoSystems, todoItems, categories, focusItems, searchCategories, cards, qrRules, news;

    HomeRoutes(OaServer server) {
        s = server;
        apps = new Table(s.data, "usedApps");
        messages = new Table(s.data, "appMessages");
        todoSystems = new Table(s.data, "todoSystems");
        todoItems = new Table(s.data, "todoItems");
        categories = new Table(s.data, "focusCategories");
        focusItems = new Table(s.data, "focusItems");
        searchCategories = new Table(s.data, "searchCategories");
        cards = new Table(s.data, "userCards");
        qrRules = new Table(s.data, "qrRules");
        news = new Table(s.data, "news");
        s.route("POST app-manager/appLogin/getUsedApplication", r -> {
            r.user();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("message", "获取常用应用列表成功！");
            m.put("data", page(apps.rows, 0, r.param("top") == null ? apps.rows.size() : Integer.parseInt(r.param("top"))));
            return m;
        });
        // The first page is asked for as 0 by some screens and as 1 by others.
        s.route("POST message-center-3/log/myMsg/app/queryListForPage", r -> {
            List<JsonObject> mine = mine(messages, r);
            mine.sort(Comparator.comparing((JsonObject o) -> Long.parseLong(o.get("sendTime").getAsString())).reversed());
            int size = Integer.parseInt(first(r, "pageSize", "size", "10"));
            JsonObject m = new JsonObject();
            m.add("list", page(mine, Math.max(Integer.parseInt(first(r, "pageNum", "page", "1")) - 1, 0), size));
            m.addProperty("unread", mine.stream().filter(o -> "0".equals(o.get("isRead").getAsString())).count());
            return m;
        });
        s.route("POST message-center-3/app/read/all", r -> {
            mine(messages, r).forEach(o -> o.addProperty("isRead", "1"));
            return ok(null);
        });
        s.route("POST message-center-3/todoSystem/findAll", r -> {
            r.user();
            return ok(todoSystems.rows);
        });
        // Pages are counted from 0.
        s.route("POST message-center-3/todoItem/queryListForPage", r -> {
            JsonObject p = r.json.has("pageParam") ? r.json.getAsJsonObject("pageParam") : new JsonObject();
            List<JsonObject> found = mine(todoItems, r, o -> o.get("key").getAsString().equals(string(p, "key"))
                    && (string(p, "status") == null || o.get("status").getAsString().equals(string(p, "status"))));
            JsonObject m = new JsonObject();
            m.add("list", page(found, Integer.parseInt(first(r, "pageNum", "page", "0")), Integer.parseInt(first(r, "pageSize", "size", "10"))));
            m.addProperty("total", found.size());
            return m;
        });
        s.route("POST app-manager/focus/list", r -> {
            r.user();
            return categories.rows;
        });
        // A category's loadItemsUrl, with {userId} filled by the app as "<userId>/".
        s.route("POST app-manager/focus/items/{userId}/{category}", r -> {
            String category = r.param("category");
            if (categories.find("id", category) == null) throw new OaServer.Failure(404, "no such category: " + category);
            return items(mine(focusItems, r, o -> category.equals(o.get("category").getAsString())), r);
        });
        s.route("POST app-manager/focus/searchList", r -> {
            r.user();
            return searchCategories.rows;
        });
        s.route("POST app-manager/focus/search/{category}", r -> {
            String category = r.param("category"), key = r.param("key") == null ? "" : r.param("key");
            return items(mine(focusItems, r, o -> category.equals(o.get("category").getAsString())
                    && String.join(" ", String.valueOf(string(o, "title")), String.valueOf(string(o, "subject")), String.valueOf(string(o, "content"))).contains(key)), r);
        });
        s.route("POST app-manager/card/queryUserCards", r -> ok(mine(cards, r)));
        s.route("POST app-manager/qrcode/handle", r -> {
            r.user();
            String content = r.param("content") == null ? "" : r.param("content").trim();
            JsonObject m = new JsonObject();
            m.addProperty("type", 0);
            m.addProperty("content", "无法识别该二维码");
            for (JsonElement e : qrRules.rows) {
                JsonObject rule = e.getAsJsonObject();
                if (content.matches(rule.get("pattern").getAsString())) {
                    m.addProperty("type", rule.get("type").getAsInt());
                    m.addProperty("content", content.replaceAll(rule.get("pattern").getAsString(), rule.get("content").getAsString()));
                    break;
                }
            }
            return ok(m);
        });
        s.route("POST app-manager/appNews/query-news-list", r -> {
            r.user();
            JsonObject m = new JsonObject();
            m.add("list", page(news.rows, Integer.parseInt(first(r, "page", "pageNum", "0")), Integer.parseInt(first(r, "size", "pageSize", "10"))));
            return ok(m);
        });
    }

    /** The records of the signed-in user that pass the test. */
    private static List<JsonObject> mine(Table table, OaServer.Req r, Predicate<JsonObject> test) {
        String userId = r.user().get("userId").getAsString();
        return table.where(o -> userId.equals(string(o, "userId")) && test.test(o));
    }

    private static List<JsonObject> mine(Table table, OaServer.Req r) {
        return mine(table, r, o -> true);
    }

    /** The overview's item page: {err_code:2000, data:{data, badgeNumber, hasNext}}, newest first. */
    private static Map<String, Object> items(List<JsonObject> found, OaServer.Req r) {
        found.sort(Comparator.comparing((JsonObject o) -> o.get("time").getAsLong()).reversed());
        int page = Integer.parseInt(first(r, "page", "pageNum", "0")), size = Integer.parseInt(first(r, "size", "pageSize", "8"));
        JsonObject data = new JsonObject();
        data.add("data", page(found, page, size));
        data.addProperty("badgeNumber", found.size());
        data.addProperty("hasNext", (long) (page + 1) * size < found.size());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("err_code", 2000);
        m.put("data", data);
        return m;
    }

    private static JsonArray page(Iterable<? extends JsonElement> rows, int page, int size) {
        JsonArray out = new JsonArray();
        long from = (long) page * size, i = 0;
        for (JsonElement e : rows) {
            if (i >= from && i < from + size) out.add(e);
            i++;
        }
        return out;
    }

    private static String first(OaServer.Req r, String name, String other, String fallback) {
        String v = r.param(name) != null ? r.param(name) : r.param(other);
        return v == null ? fallback : v;
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
