// Part of the replacement OA server: the contacts endpoints (contact/*): the users with their details, the department
// tree with its members, each user's frequent contacts, and each user's groups with their members.
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static oaserver.OaServer.ok;

public class ContactRoutes {
    public final Table depts, frequent, groups, groupMembers;
    private final OaServer s;

    ContactRoutes(OaServer server) {
        s = server;
        depts = new Table(s.data, "depts");
        frequent = new Table(s.data, "frequentContacts");
        groups = new Table(s.data, "contactGroups");
        groupMembers = new Table(s.data, "contactGroupMembers");
        s.route("POST contact/appcontact/getMyDept", r -> {
            r.user();
            JsonObject user = user(r.param("userId"));
            JsonArray list = new JsonArray();
            JsonObject dept = user == null ? null : depts.find("deptId", str(user, "deptId"));
            if (dept != null) list.add(dept(dept));
            return ok(list);
        });
        s.route("POST contact/appcontact/depts", r -> {
            r.user();
            String deptId = r.param("deptId");
            JsonObject dept = deptId == null || deptId.isEmpty() ? depts.find("parentId", "0") : depts.find("deptId", deptId);
            if (dept == null) throw new OaServer.Failure(500, "部门不存在");
            JsonArray deep = new JsonArray(), children = new JsonArray(), members = new JsonArray();
            for (JsonObject d = dept; d != null; d = depts.find("deptId", str(d, "parentId"))) deep.add(dept(d));
            JsonArray path = new JsonArray();
            for (int i = deep.size() - 1; i >= 0; i--) path.add(deep.get(i));
            String id = str(dept, "deptId");
            for (JsonObject d : depts.where(d -> id.equals(str(d, "parentId")))) children.add(dept(d));
            for (JsonObject u : s.users.where(u -> id.equals(str(u, "deptId")))) members.add(contact(u));
            JsonObject data = new JsonObject();
            data.add("deep", path);
            data.add("deptIds", children);
            data.add("members", members);
            return ok(data);
        });
        // The user's frequent contacts; with none kept, the colleagues of the same department.
        s.route("POST contact/appcontact/contacts", r -> {
            r.user();
            String userId = r.param("userId");
            JsonObject user = user(userId);
            JsonArray list = new JsonArray();
            List<JsonObject> kept = frequent.where(f -> str(f, "userId").equals(userId));
            for (JsonObject f : kept) {
                JsonObject u = user(str(f, "contactId"));
                if (u != null) list.add(contact(u));
            }
            if (kept.isEmpty() && user != null) {
                for (JsonObject u : s.users.where(u -> str(u, "deptId").equals(str(user, "deptId")) && !u.equals(user))) list.add(contact(u));
            }
            return ok(list);
        });
        s.route("POST contact/groupFriend/queryBaseUserInfoByName", r -> {
            r.user();
            String name = r.param("name") == null ? "" : r.param("name").trim();
            JsonArray list = new JsonArray();
            for (JsonObject u : s.users.where(u -> str(u, "name").contains(name))) list.add(contact(u));
            return ok(list);
        });
        s.route("POST contact/groupFriend/queryBaseUserInfoByUserId", r -> {
            r.user();
            JsonObject u = user(r.param("targetUserId"));
            if (u == null) throw new OaServer.Failure(500, "用户不存在");
            JsonObject c = contact(u);
            for (String field : new String[]{"email", "mobile", "officePhone"}) c.addProperty(field, str(u, field));
            return ok(c);
        });
        s.route("POST contact/app/contact/queryAppGroup", r -> {
            r.user();
            String userId = r.param("userId");
            JsonArray list = new JsonArray();
            for (JsonObject g : groups.where(g -> str(g, "ownerId").equals(userId))) {
                JsonObject o = new JsonObject();
                o.add("id", g.get("id"));
                o.add("name", g.get("name"));
                list.add(o);
            }
            return ok(list);
        });
        s.route("POST contact/app/contact/saveGroup", r -> {
            r.user();
            String name = r.param("name");
            if (name == null || name.trim().isEmpty()) throw new OaServer.Failure(500, "群组名称不能为空");
            JsonObject g = new JsonObject();
            g.addProperty("id", OaServer.newToken());
            g.addProperty("ownerId", r.param("userId"));
            g.addProperty("name", name.trim());
            return ok(groups.add(g));
        });
        s.route("POST contact/app/contact/editGroup", r -> {
            r.user();
            JsonObject g = group(r.param("id"));
            g.addProperty("name", r.param("name"));
            return ok(g);
        });
        s.route("POST contact/app/contact/delGroup", r -> {
            r.user();
            String id = str(group(r.param("id")), "id");
            groups.remove("id", id);
            while (groupMembers.remove("groupId", id)) ;
            return ok(null);
        });
        s.route("POST contact/app/contact/queryAppGroupFriend", r -> {
            r.user();
            String groupId = r.param("groupId");
            JsonArray list = new JsonArray();
            for (JsonObject m : groupMembers.where(m -> str(m, "groupId").equals(groupId))) {
                JsonObject u = user(str(m, "userId"));
                if (u == null) continue;
                JsonObject o = new JsonObject();
                o.add("userId", u.get("userId"));
                o.add("realName", u.get("name"));
                o.add("account", u.get("account"));
                o.add("deptId", u.get("deptId"));
                list.add(o);
            }
            return ok(list);
        });
        s.route("POST contact/app/contact/saveAppGroupFriend", r -> {
            r.user();
            String groupId = str(group(r.param("groupId")), "id");
            Set<String> have = new HashSet<>();
            for (JsonObject m : groupMembers.where(m -> str(m, "groupId").equals(groupId))) have.add(str(m, "userId"));
            for (String userId : userIds(r)) {
                if (user(userId) == null || !have.add(userId)) continue;
                JsonObject m = new JsonObject();
                m.addProperty("groupId", groupId);
                m.addProperty("userId", userId);
                groupMembers.add(m);
            }
            return ok(null);
        });
        s.route("POST contact/app/contact/delAppGroupFriend", r -> {
            r.user();
            String groupId = r.param("groupId");
            List<String> ids = userIds(r);
            for (JsonObject m : groupMembers.where(m -> str(m, "groupId").equals(groupId) && ids.contains(str(m, "userId")))) {
                groupMembers.rows.remove(m);
            }
            return ok(null);
        });
    }

    private JsonObject user(String userId) {
        return userId == null ? null : s.users.find("userId", userId);
    }

    private JsonObject group(String id) {
        JsonObject g = id == null ? null : groups.find("id", id);
        if (g == null) throw new OaServer.Failure(500, "群组不存在");
        return g;
    }

    private static List<String> userIds(OaServer.Req r) {
        List<String> ids = new ArrayList<>();
        if (r.json.has("userIds") && r.json.get("userIds").isJsonArray()) {
            for (JsonElement e : r.json.getAsJsonArray("userIds")) ids.add(e.getAsString());
        }
        return ids;
    }

    private static String str(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
    }

    /** A department as the app's DeptData, with the count of its members as a string. */
    private JsonObject dept(JsonObject d) {
        JsonObject o = new JsonObject();
        String id = str(d, "deptId");
        o.addProperty("deptId", id);
        o.addProperty("deptName", str(d, "deptName"));
        o.addProperty("type", d.has("type") ? str(d, "type") : "1");
        o.addProperty("userCount", String.valueOf(s.users.where(u -> id.equals(str(u, "deptId"))).size()));
        return o;
    }

    /** A user as the app's ContactData (without the details). */
    private static JsonObject contact(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String field : new String[]{"userId", "name", "account", "deptId", "deptName"}) o.addProperty(field, str(u, field));
        return o;
    }
}
