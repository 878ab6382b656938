// Part of the replacement OA server: the schedule endpoints (schedule/schedule/*). A schedule keeps its creator, its
// participants (userIds), reminder (remendTime 0..6), repeat mode (repetitiveMode 0 none, 1 daily, 2 weekly, 3 every two
// weeks, 4 monthly, 5 yearly) and files (fileIds of the file center); dates are epoch milliseconds.
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import static oaserver.OaServer.ok;

public class ScheduleRoutes {
    public final Table schedules;
    private final OaServer s;

    ScheduleRoutes(OaServer server) {
        s = server;
        schedules = new Table(s.data, "schedules");
        s.route("POST schedule/schedule/saveSchedule", r -> {
            JsonObject schedule = new JsonObject();
            schedule.addProperty("id", OaServer.newToken());
            schedule.addProperty("scheduleCreateUser", r.user().get("userId").getAsString());
            return ok(schedules.add(fill(schedule, r)));
        });
        s.route("POST schedule/schedule/editSchedule", r -> {
            JsonObject body = r.json.getAsJsonObject("schedule");
            JsonObject schedule = find(r, body == null || body.get("id").isJsonNull() ? null : body.get("id").getAsString());
            if (!schedule.get("scheduleCreateUser").getAsString().equals(r.user().get("userId").getAsString())) {
                throw new OaServer.Failure(403, "只有发起人可以修改日程");
            }
            return ok(fill(schedule, r));
        });
        s.route("POST schedule/schedule/del", r -> {
            schedules.rows.remove(find(r, r.param("scheduleId") != null ? r.param("scheduleId") : r.param("id")));
            return ok(null);
        });
        s.route("POST schedule/schedule/findById", r -> ok(details(find(r, r.param("scheduleId") != null ? r.param("scheduleId") : r.param("id")))));
        s.route("POST schedule/schedule/findAll", r -> ok(findAll(r.user().get("userId").getAsString(),
                Long.parseLong(r.param("startDate")), Long.parseLong(r.param("endDate")))));
    }

    /** Copies the posted fields of schedule{...}, fileIds (unfinished uploads, sent as null, dropped) and userIds. */
    private static JsonObject fill(JsonObject schedule, OaServer.Req r) {
        JsonObject body = r.json.getAsJsonObject("schedule");
        if (body == null || body.get("scheduleName") == null || body.get("scheduleStartDate") == null || body.get("scheduleEndDate") == null) {
            throw new OaServer.Failure(400, "日程信息不完整");
        }
        for (String field : new String[]{"scheduleName", "isDay", "repetitiveMode", "scheduleAddress", "remendTime", "scheduleContent"}) {
            schedule.add(field, body.get(field));
        }
        schedule.addProperty("scheduleStartDate", body.get("scheduleStartDate").getAsLong());
        schedule.addProperty("scheduleEndDate", body.get("scheduleEndDate").getAsLong());
        for (String list : new String[]{"fileIds", "userIds"}) {
            JsonArray ids = new JsonArray();
            if (r.json.get(list) != null && r.json.get(list).isJsonArray()) {
                for (JsonElement id : r.json.getAsJsonArray(list)) if (!id.isJsonNull()) ids.add(id);
            }
            schedule.add(list, ids);
        }
        return schedule;
    }

    private static boolean takesPart(JsonObject schedule, String userId) {
        if (schedule.get("scheduleCreateUser").getAsString().equals(userId)) return true;
        for (JsonElement id : schedule.getAsJsonArray("userIds")) if (id.getAsString().equals(userId)) return true;
        return false;
    }

    /** The schedule of this id that the signed-in user created or takes part in; else 404. */
    private JsonObject find(OaServer.Req r, String id) {
        JsonObject schedule = id == null ? null : schedules.find("id", id);
        if (schedule == null || !takesPart(schedule, r.user().get("userId").getAsString())) {
            throw new OaServer.Failure(404, "日程不存在");
        }
        return schedule;
    }

    private String name(String userId) {
        JsonObject user = s.users.find("userId", userId);
        return user == null ? null : user.get("realname").getAsString();
    }

    /** The schedule as the details screen reads it: the creator's name, participants and files with their names. */
    private JsonObject details(JsonObject schedule) {
        JsonObject d = schedule.deepCopy();
        d.addProperty("scheduleCreateUserName", name(schedule.get("scheduleCreateUser").getAsString()));
        JsonArray users = new JsonArray(), files = new JsonArray();
        for (JsonElement id : schedule.getAsJsonArray("userIds")) {
            JsonObject u = new JsonObject();
            u.add("userId", id);
            u.addProperty("userName", name(id.getAsString()));
            users.add(u);
        }
        for (JsonElement id : schedule.getAsJsonArray("fileIds")) {
            JsonObject file = s.files.files.find("id", id.getAsString());
            if (file == null) continue;
            JsonObject f = new JsonObject();
            f.add("fileId", id);
            f.add("fileName", file.get("filename"));
            files.add(f);
        }
        d.add("users", users);
        d.add("files", files);
        return d;
    }

    /**
     * The user's schedules that overlap [start, end), each repeating one expanded into its occurrences in that window
     * (each keeping the schedule's id), by start time.
     */
    List<JsonObject> findAll(String userId, long start, long end) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject schedule : schedules.where(o -> takesPart(o, userId))) {
            long from = schedule.get("scheduleStartDate").getAsLong(), length = schedule.get("scheduleEndDate").getAsLong() - from;
            JsonElement modeValue = schedule.get("repetitiveMode");
            int mode = modeValue == null || modeValue.isJsonNull() ? 0 : Integer.parseInt(modeValue.getAsString());
            int[] fields = {0, Calendar.DAY_OF_MONTH, Calendar.WEEK_OF_YEAR, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR};
            int step = mode == 3 ? 2 : 1;
            for (int k = 0; ; k++) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(from);
                if (mode > 0) c.add(fields[mode], k * step);
                long occurrence = c.getTimeInMillis();
                if (occurrence >= end) break;
                if (occurrence + length > start || occurrence >= start) {
                    JsonObject o = schedule.deepCopy();
                    o.addProperty("scheduleStartDate", occurrence);
                    o.addProperty("scheduleEndDate", occurrence + length);
                    found.add(o);
                }
                if (mode == 0) break;
            }
        }
        found.sort(Comparator.comparingLong(o -> o.get("scheduleStartDate").getAsLong()));
        return found;
    }
}
