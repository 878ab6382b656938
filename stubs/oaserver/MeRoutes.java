// Part of the replacement OA server: the mine tab, me, settings, face and feedback endpoints.
package oaserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static oaserver.OaServer.ok;

public class MeRoutes {
    /** Daily sign-ins {userId, deviceId, date}, in the order they came; face login switches {userId, deviceId, open}. */
    public final Table signs, faceConfigs, feedbacks;
    private final OaServer s;

    MeRoutes(OaServer server) {
        s = server;
        signs = new Table(s.data, "signs");
        faceConfigs = new Table(s.data, "faceConfigs");
        feedbacks = new Table(s.data, "feedbacks");
        s.route("POST app-manager/profile", r -> ok(profile(r.user())));
        s.route("POST app-manager/sign", r -> {
            String userId = r.user().get("userId").getAsString(), today = LocalDate.now().toString();
            if (!signs.where(o -> o.get("userId").getAsString().equals(userId) && o.get("date").getAsString().equals(today)).isEmpty()) {
                throw new OaServer.Failure(400, "今日已签到");
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("userId", userId);
            sign.addProperty("deviceId", r.param("deviceId"));
            sign.addProperty("date", today);
            return ok(signs.add(sign));
        });
        s.route("POST auth/baseUser/updateAvatar", r -> {
            JsonObject user = r.user(), file = s.files.files.find("id", r.param("fileId"));
            if (file == null) throw new OaServer.Failure(400, "文件不存在");
            user.addProperty("headerUrl", s.url() + "filecenter/file/" + file.get("id").getAsString());
            return ok(user.get("headerUrl"));
        });
        // The enrolled face is kept on the user as the app sends it; face login compares with it.
        s.route("POST app-manager/appFace/save", r -> {
            JsonObject user = r.user();
            String face = r.param("face");
            if (face == null || face.isEmpty()) throw new OaServer.Failure(400, "人脸数据为空");
            user.addProperty("face", face);
            return ok(null);
        });
        s.route("POST app-manager/appFace/compare", r -> {
            JsonObject user = r.user();
            if (!user.has("face") || !user.get("face").getAsString().equals(r.param("face"))) {
                throw new OaServer.Failure(400, "人脸比对失败");
            }
            return ok(null);
        });
        s.route("POST app-manager/appFace/config", r -> {
            JsonObject config = faceConfig(r.user(), r.param("deviceId"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("open", config != null && config.get("open").getAsBoolean());
            m.put("message", "success");
            return m;
        });
        s.route("POST app-manager/appFace/config/save", r -> {
            JsonObject user = r.user(), config = faceConfig(user, r.param("deviceId"));
            boolean open = Boolean.parseBoolean(r.param("open"));
            if (open && !user.has("face")) throw new OaServer.Failure(400, "请先录入人脸");
            if (config == null) {
                config = faceConfigs.add(new JsonObject());
                config.add("userId", user.get("userId"));
                config.addProperty("deviceId", String.valueOf(r.param("deviceId")));
            }
            config.addProperty("open", open);
            return ok(config);
        });
        // The feedback page's form (the app posts who is writing; the page then posts the content): each post is kept.
        s.route("POST web/feedback.html", r -> {
            JsonObject feedback = new JsonObject();
            r.params.forEach(feedback::addProperty);
            feedbacks.add(feedback);
            OaServer.Reply reply = new OaServer.Reply(200, "<html><head><meta charset=\"utf-8\"><title>意见反馈</title></head><body>"
                    + "<form method=\"post\"><input type=\"hidden\" name=\"openid\" value=\"" + r.params.getOrDefault("openid", "")
                    + "\"><textarea name=\"content\"></textarea><button type=\"submit\">提交</button></form></body></html>");
            reply.headers.put("Content-Type", "text/html;charset=UTF-8");
            return reply;
        });
    }

    private JsonObject faceConfig(JsonObject user, String deviceId) {
        List<JsonObject> found = faceConfigs.where(o -> o.get("userId").equals(user.get("userId"))
                && o.get("deviceId").getAsString().equals(String.valueOf(deviceId)));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The avatar, the QR code (the user's profile page), whether a face is enrolled, and the sign-in streak and rank. */
    private JsonObject profile(JsonObject user) {
        String userId = user.get("userId").getAsString();
        LocalDate today = LocalDate.now();
        JsonObject p = new JsonObject(), sign = new JsonObject();
        p.add("headerUrl", user.get("headerUrl"));
        for (JsonElement e : s.data.getAsJsonArray("allConfig")) {
            if (e.getAsJsonObject().get("key").getAsString().equals("app_profile_url")) {
                p.addProperty("qrCodeUrl", e.getAsJsonObject().get("value").getAsString() + "?userId=" + userId);
            }
        }
        p.addProperty("isFace", user.has("face"));
        boolean signToday = signedOn(userId, today);
        int days = 0;
        for (LocalDate day = signToday ? today : today.minusDays(1); signedOn(userId, day); day = day.minusDays(1)) days++;
        sign.addProperty("signToday", signToday);
        sign.addProperty("signDays", days);
        if (signToday) {
            List<JsonObject> todays = signs.where(o -> o.get("date").getAsString().equals(today.toString()));
            for (int i = 0; i < todays.size(); i++) {
                if (todays.get(i).get("userId").getAsString().equals(userId)) sign.addProperty("signRank", i + 1);
            }
        }
        p.add("sign", sign);
        return p;
    }

    private boolean signedOn(String userId, LocalDate day) {
        return !signs.where(o -> o.get("userId").getAsString().equals(userId) && o.get("date").getAsString().equals(day.toString())).isEmpty();
    }
}
