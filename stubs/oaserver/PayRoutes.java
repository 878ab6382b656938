// Part of the replacement OA server: the campus card (its device check, pay code, order and merchant payments),
// the live course on the smart-learning host and the new-student check-in on the report host.
package oaserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import static oaserver.OaServer.ok;

public class PayRoutes {
    /** The last card validation code sent to each user (the stand-in for the SMS gateway), by userId. */
    public final Map<String, String> cardCodes = new HashMap<>();
    public final Table cards, orders, merchants, payments, students, places;
    /** The smart-learning host: its sign-in tokens, live courses, learning tasks and study records. */
    public final Table smartTokens, lives, studyTasks, studyLogs;
    private final OaServer s;

    PayRoutes(OaServer server) {
        s = server;
        cards = new Table(s.data, "cards");
        orders = new Table(s.data, "orders");
        merchants = new Table(s.data, "merchants");
        payments = new Table(s.data, "payments");
        students = new Table(s.data, "newStudents");
        places = new Table(s.data, "reportPlaces");
        // The report host: plain JSON bodies {code, msg, data}, code 2000 on success.
        s.route("POST comenew/studentFaceDiscern/queryStuInfoByStudentId", r -> {
            JsonObject student = students.find("studentId", String.valueOf(r.param("studentId")));
            return student == null ? report(4004, "未查询到新生信息", null) : report(2000, "成功", student);
        });
        s.route("POST comenew/studentFaceDiscern/queryPlaceList", r -> report(2000, "成功", places.rows));
        s.route("POST comenew/studentFaceDiscern/checkReportDate", r -> {
            JsonObject dates = s.data.getAsJsonObject("reportDates");
            String today = java.time.LocalDate.now().toString();
            return today.compareTo(dates.get("start").getAsString()) >= 0 && today.compareTo(dates.get("end").getAsString()) <= 0
                    ? report(2000, "成功", null) : report(4001, "不在报到时间内（" + dates.get("start").getAsString() + "至" + dates.get("end").getAsString() + "）", null);
        });
        s.route("POST comenew/studentFaceDiscern/checkPlace", r -> inPlace(r) ? report(2000, "成功", null) : report(4002, "当前位置不在报到地点范围内", null));
        s.route("POST comenew/studentFaceDiscern/report", r -> {
            JsonObject student = students.find("studentId", String.valueOf(r.param("studentId")));
            if (student == null) return report(4004, "未查询到新生信息", null);
            String face = r.param("picBase64");
            if (face == null || face.isEmpty()) return report(4003, "未采集到人脸", null);
            student.addProperty("bdzt", 1);
            student.addProperty("face", face);
            return report(2000, "报到成功", null);
        });
        s.route("POST hbfu-common/ecard/getEnable", r -> {
            JsonObject m = new JsonObject();
            m.addProperty("enable", card(r).get("enable").getAsBoolean());
            return ok(m);
        });
        s.route("POST hbfu-common/ecard/isDeviceId", r -> {
            JsonObject card = card(r), m = new JsonObject();
            m.addProperty("commonDevice", r.param("deviceId") != null && r.param("deviceId").equals(deviceOf(card)));
            return ok(m);
        });
        s.route("POST hbfu-common/ecard/sendValidateCode", r -> {
            JsonObject card = card(r);
            cardCodes.put(card.get("userId").getAsString(), String.format("%06d", new Random().nextInt(1000000)));
            Map<String, Object> m = ok("");
            m.put("message", "验证码已发送");
            return m;
        });
        s.route("POST hbfu-common/ecard/isValidateCode", r -> {
            JsonObject card = card(r);
            String code = cardCodes.get(card.get("userId").getAsString());
            if (code == null || !code.equals(r.param("code"))) throw new OaServer.Failure(400, "验证码错误");
            card.addProperty("validated", true);
            Map<String, Object> m = ok("");
            m.put("message", "验证成功");
            return m;
        });
        s.route("POST hbfu-common/ecard/setEnable", r -> {
            JsonObject card = validated(r);
            card.addProperty("enable", true);
            card.addProperty("enableTime", System.currentTimeMillis());
            card.addProperty("enableDeviceId", r.param("deviceId"));
            JsonObject m = new JsonObject();
            m.add("userId", card.get("userId"));
            m.addProperty("enableEcard", 1);
            m.add("enableTime", card.get("enableTime"));
            m.add("enableDeviceId", card.get("enableDeviceId"));
            m.addProperty("currentDeviceId", deviceOf(card));
            return ok(m);
        });
        s.route("POST hbfu-common/ecard/setDevice", r -> {
            JsonObject card = validated(r);
            card.addProperty("deviceId", r.param("deviceId"));
            cardCodes.remove(card.get("userId").getAsString());
            card.remove("validated");
            return ok(r.param("deviceId"));
        });
        s.route("POST hbfu-common/showCode", r -> {
            JsonObject card = card(r);
            if (!card.get("enable").getAsBoolean()) throw new OaServer.Failure(400, "未开通手机支付");
            String code = String.format("28%016d", Math.abs(new Random().nextLong()) % 10000000000000000L);
            card.addProperty("payCode", code);
            return ok(code);
        });
        s.route("POST hbfu-common/checkCodeStatus", r -> {
            JsonObject payment = payments.find("payCode", String.valueOf(r.param("code")));
            return ok(payment == null ? "" : payment.get("id").getAsString());
        });
        s.route("POST hbfu-common/queryOrderInfo", r -> {
            card(r);
            return ok(order(r));
        });
        s.route("POST hbfu-common/pay", r -> {
            JsonObject order = order(r);
            if (order.get("paid").getAsBoolean()) throw new OaServer.Failure(400, "订单已支付");
            JsonObject payment = pay(r, order.get("realTotalPrice").getAsBigDecimal(), order.get("orderName").getAsString());
            order.addProperty("paid", true);
            return ok(payment.get("id").getAsString());
        });
        s.route("POST hbfu-common/queryMercInfo", r -> {
            card(r);
            JsonObject merchant = merchants.find("mercBarcode", String.valueOf(r.param("mercBarcode")));
            if (merchant == null) throw new OaServer.Failure(400, "商户不存在");
            JsonObject m = merchant.deepCopy();
            m.addProperty("retcode", "0");
            return ok(m);
        });
        s.route("POST hbfu-common/posCodePay", r -> {
            JsonObject merchant = merchants.find("mercBarcode", String.valueOf(r.param("posAuthCode")));
            if (merchant == null) throw new OaServer.Failure(400, "商户不存在");
            // totalFee is in yuan: "0.01" is one fen.
            BigDecimal amount = new BigDecimal(r.param("totalFee"));
            if (amount.signum() <= 0) throw new OaServer.Failure(400, "金额不正确");
            return ok(pay(r, amount, merchant.get("mername").getAsString()).get("id").getAsString());
        });
        // The smart-learning host: the header token names the user; bodies are {code, msg, data}, code 200 on success.
        smartTokens = new Table(s.data, "smartTokens");
        lives = new Table(s.data, "liveActivities");
        studyTasks = new Table(s.data, "studyTasks");
        studyLogs = new Table(s.data, "studyLogs");
        s.route("POST permission/lacUser/updateByToken", r -> {
            JsonObject old = smartTokens.find("tokenKey", String.valueOf(r.param("token")));
            if (old == null) throw new OaServer.Failure(401, "token无效");
            JsonObject token = new JsonObject();
            token.addProperty("tokenKey", OaServer.newToken());
            token.add("userId", old.get("userId"));
            token.addProperty("expireAt", System.currentTimeMillis() + 7200 * 1000L);
            smartTokens.add(token);
            JsonObject m = new JsonObject();
            m.add("tokenKey", token.get("tokenKey"));
            m.addProperty("expire", "7200");
            m.add("userIdentify", old.get("userId"));
            m.addProperty("authenticationTye", "token");
            return ok(m);
        });
        s.route("POST permission/activityLive/getActivityLiveOne", r -> {
            String userId = smartUser(r);
            JsonObject live = lives.find("activityId", String.valueOf(r.param("activityId")));
            if (live == null) return report(404, "直播不存在", null);
            com.google.gson.JsonArray viewers = live.getAsJsonArray("viewers");
            if (!viewers.contains(new com.google.gson.JsonPrimitive(userId))) viewers.add(userId);
            JsonObject m = live.deepCopy();
            m.remove("viewers");
            m.addProperty("maxonlineNum", viewers.size());
            String status = live.get("liveStatus").getAsString();
            m.addProperty("liveMsg", status.equals("noStart") ? "直播尚未开始" : status.equals("pause") ? "直播暂停中，请稍候"
                    : status.equals("over") ? "直播已结束" : "");
            m.addProperty("nowTime", System.currentTimeMillis());
            return report(200, "成功", m);
        });
        s.route("POST userlearn/learningTask/studyTask", r -> {
            String userId = smartUser(r);
            JsonObject task = studyTasks.where(t -> t.get("userId").getAsString().equals(userId)
                    && t.get("lessonId").getAsString().equals(r.param("lessonId")) && t.get("taskId").getAsString().equals(r.param("taskId")))
                    .stream().findFirst().orElse(null);
            if (task == null) {
                task = studyTasks.add(new JsonObject());
                task.addProperty("userId", userId);
                task.addProperty("lessonId", r.param("lessonId"));
                task.addProperty("taskId", r.param("taskId"));
                task.addProperty("startTime", System.currentTimeMillis());
            }
            task.addProperty("isFinish", r.param("isFinish"));
            return report(200, "成功", null);
        });
        s.route("POST study/record/studyLog", r -> {
            JsonObject log = r.json.deepCopy();
            log.addProperty("userId", smartUser(r));
            studyLogs.add(log);
            return report(200, "成功", null);
        });
        // The cover of a live course: a file of the file center under that name; no token is asked, as images load without one.
        s.route("GET photo/getImage", r -> {
            JsonObject file = s.files.files.find("filename", String.valueOf(r.param("picName")));
            if (file == null) throw new OaServer.Failure(404, "图片不存在");
            OaServer.Reply reply = new OaServer.Reply(200, s.files.bytes.get(file.get("id").getAsString()));
            reply.headers.put("Content-Type", "image/png");
            return reply;
        });
    }

    /** The user of the smart host's header token; an unknown or expired token answers 401. */
    private String smartUser(OaServer.Req r) {
        JsonObject token = smartTokens.find("tokenKey", String.valueOf(r.headers.get("token")));
        if (token == null || token.has("expireAt") && token.get("expireAt").getAsLong() < System.currentTimeMillis()) {
            throw new OaServer.Failure(401, "token无效");
        }
        return token.get("userId").getAsString();
    }

    private static Map<String, Object> report(int code, String msg, Object data) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    /** Whether the posted point lies within the range (metres) of a report place. */
    private boolean inPlace(OaServer.Req r) {
        double lat = Double.parseDouble(r.param("latitude")), lng = Double.parseDouble(r.param("longitude"));
        return !places.where(p -> {
            double dLat = Math.toRadians(p.get("latitude").getAsDouble() - lat), dLng = Math.toRadians(p.get("longitude").getAsDouble() - lng);
            double a = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.get("latitude").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(a)) <= p.get("range").getAsDouble();
        }).isEmpty();
    }

    /** The signed-in user's campus card. */
    private JsonObject card(OaServer.Req r) {
        JsonObject card = cards.find("userId", r.user().get("userId").getAsString());
        if (card == null) throw new OaServer.Failure(400, "未查询到校园卡信息");
        return card;
    }

    private JsonObject validated(OaServer.Req r) {
        JsonObject card = card(r);
        if (!card.has("validated")) throw new OaServer.Failure(400, "请先验证短信验证码");
        return card;
    }

    private static String deviceOf(JsonObject card) {
        return card.has("deviceId") && !card.get("deviceId").isJsonNull() ? card.get("deviceId").getAsString() : null;
    }

    private JsonObject order(OaServer.Req r) {
        JsonObject order = orders.find("orderId", String.valueOf(r.param("orderId")));
        if (order == null) throw new OaServer.Failure(400, "订单不存在");
        return order;
    }

    /** Takes an amount from the user's card after checking the payment password and the balance. */
    private JsonObject pay(OaServer.Req r, BigDecimal amount, String what) {
        JsonObject card = card(r);
        if (!card.get("paymentPassword").getAsString().equals(r.param("paymentPassword"))) {
            throw new OaServer.Failure(400, "支付密码错误");
        }
        BigDecimal balance = card.get("balance").getAsBigDecimal();
        if (balance.compareTo(amount) < 0) throw new OaServer.Failure(400, "余额不足");
        card.addProperty("balance", balance.subtract(amount));
        JsonObject payment = new JsonObject();
        payment.addProperty("id", OaServer.newToken());
        payment.add("userId", card.get("userId"));
        payment.addProperty("amount", amount);
        payment.addProperty("what", what);
        return payments.add(payment);
    }
}
