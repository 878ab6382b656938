// Part of the replacement OA server: the session, account, binding and push endpoints.
package oaserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static oaserver.OaServer.ok;

public class AccountRoutes {
    /** The last code sent to each mobile or email for a change of the user's contact (the SMS and mail gateways' stand-in). */
    public final Map<String, String> codes = new HashMap<>();
    private final OaServer s;
    /** Third-party accounts bound to users: {userId, thirdPartyType, thirdPartyUid}; the uid is what QQ or WeChat answered for the token or code. */
    private final Table binds;

    AccountRoutes(OaServer server) {
        s = server;
        binds = new Table(s.data, "thirdPartyBinds");
        s.route("POST auth/baseUser/sendCodeToUpdateMobile", r -> sendCode(r, "mobile"));
        s.route("POST auth/baseUser/sendCodeToUpdateEmail", r -> sendCode(r, "email"));
        s.route("POST auth/baseUser/updateMobileWithCode", r -> updateWithCode(r, "mobile"));
        s.route("POST auth/baseUser/updateEmailWithCode", r -> updateWithCode(r, "email"));
        s.route("POST auth/baseUser/updateMobileWithPass", r -> {
            JsonObject user = r.user();
            if (!user.get("password").getAsString().equals(r.param("password"))) throw new OaServer.Failure(400, "密码错误");
            return update(user, "mobile", r.param("mobile"));
        });
        s.route("POST auth/password", r -> {
            JsonObject user = r.user();
            if (!user.get("password").getAsString().equals(r.param("oldPassword"))) throw new OaServer.Failure(400, "原密码错误");
            user.addProperty("password", r.param("newPassword"));
            return ok(null);
        });
        s.route("POST auth/thirdParty/queryBindInfo", r -> {
            String userId = r.user().get("userId").getAsString();
            JsonObject m = new JsonObject();
            for (String type : new String[]{"qq", "wechat", "weibo"}) {
                List<JsonObject> found = binds.where(b -> b.get("userId").getAsString().equals(userId)
                        && b.get("thirdPartyType").getAsString().equals(type));
                m.add(type, found.isEmpty() ? null : found.get(0));
            }
            return ok(m);
        });
        s.route("POST auth/thirdParty/bind/app/{type}", r -> {
            String userId = r.user().get("userId").getAsString(), uid = thirdPartyUid(r);
            JsonObject bound = bound(r.param("type"), uid);
            if (bound != null && !bound.get("userId").getAsString().equals(userId)) throw new OaServer.Failure(400, "该账号已绑定其他用户");
            unbind(userId, r.param("type"));
            JsonObject b = new JsonObject();
            b.addProperty("userId", userId);
            b.addProperty("thirdPartyType", r.param("type"));
            b.addProperty("thirdPartyUid", uid);
            binds.add(b);
            return message("绑定成功");
        });
        s.route("POST auth/thirdParty/unbind/{type}", r -> {
            if (!unbind(r.user().get("userId").getAsString(), r.param("type"))) throw new OaServer.Failure(400, "未绑定该账号");
            return message("解绑成功");
        });
        s.route("POST auth/thirdParty/login/app/{type}", r -> {
            JsonObject bound = bound(r.param("type"), thirdPartyUid(r));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("binded", bound != null);
            if (bound != null) {
                JsonObject user = s.users.find("userId", bound.get("userId").getAsString());
                m.put("token", s.auth.issue(user, null));
                m.put("account", user.get("account").getAsString());
            }
            return ok(m);
        });
    }

    private Object sendCode(OaServer.Req r, String field) {
        JsonObject user = r.user();
        String to = r.param(field);
        if (to == null || to.isEmpty()) throw new OaServer.Failure(400, "mobile".equals(field) ? "请输入手机号" : "请输入邮箱");
        JsonObject other = s.users.find(field, to);
        if (other != null && other != user) throw new OaServer.Failure(400, "mobile".equals(field) ? "该手机号已被绑定" : "该邮箱已被绑定");
        // This stub sends nothing to the mobile or mailbox, so the code can be read only from the
        // public codes map, and a newer code for the same address replaces the old one.
        codes.put(to, String.format("%06d", new Random().nextInt(1000000)));
        return message("验证码已发送");
    }

    private Object updateWithCode(OaServer.Req r, String field) {
        JsonObject user = r.user();
        String to = r.param(field), code = r.param("code");
        if (code == null || !code.equals(codes.get(to))) throw new OaServer.Failure(400, "验证码错误");
        codes.remove(to);
        return update(user, field, to);
    }

    private Object update(JsonObject user, String field, String value) {
        JsonObject other = s.users.find(field, value);
        if (other != null && other != user) throw new OaServer.Failure(400, "mobile".equals(field) ? "该手机号已被绑定" : "该邮箱已被绑定");
        user.addProperty(field, value);
        return message("绑定成功");
    }

    private static String thirdPartyUid(OaServer.Req r) {
        // No call goes to QQ or WeChat: the token or code the app sends is itself used as the
        // third-party uid. Binding and a later sign-in therefore match only when the app sends the
        // same string both times.
        String uid = r.param("thirdPartyTokenOrCode");
        if (uid == null || uid.isEmpty()) throw new OaServer.Failure(400, "授权失败");
        return uid;
    }

    private JsonObject bound(String type, String uid) {
        List<JsonObject> found = binds.where(b -> b.get("thirdPartyType").getAsString().equals(type)
                && b.get("thirdPartyUid").getAsString().equals(uid));
        return found.isEmpty() ? null : found.get(0);
    }

    private boolean unbind(String userId, String type) {
        return binds.rows.remove(binds.where(b -> b.get("userId").getAsString().equals(userId)
                && b.get("thirdPartyType").getAsString().equals(type)).stream().findFirst().orElse(null));
    }

    private static Map<String, Object> message(String message) {
        Map<String, Object> m = ok(null);
        m.put("message", message);
        return m;
    }
}
