// Part of the replacement OA server: the launch and sign-in endpoints (company config and device reports, OA config,
// ad, OAuth tokens, SMS codes, the signed-in user, password strength, sign-out).
package oaserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static oaserver.OaServer.ok;

public class AuthRoutes {
    /** The key of the login protocol's password encoding, shared with the app's LoginPasswordDecrypt. */
    static final String PASSWORD_KEY = "lormetec_oa_2020";
    static final String PASSWORD_PREFIX = "_lormetec_encryption_";
    static final int EXPIRES_IN = 7200;
    /** The last SMS code sent to each mobile (the stand-in for the SMS gateway). */
    public final Map<String, String> smsCodes = new HashMap<>();
    private final OaServer s;
    private final Table devices, deviceTokens;

    AuthRoutes(OaServer server) {
        s = server;
        devices = new Table(s.data, "devices");
        deviceTokens = new Table(s.data, "deviceTokens");
        s.route("GET api/v2/config/online", r -> s.data.get("companyConfig"));
        s.route("POST api/v2/device", r -> devices.add(company(r).json));
        s.route("POST message-center-3/deviceInfo/save", r -> ok(devices.add(r.json)));
        s.route("POST api/v2/device/token", r -> deviceTokens.add(company(r).json));
        s.route("POST message-center-3/deviceToken/save", r -> ok(deviceTokens.add(r.json)));
        s.route("POST api/v2/apk/update/release", r -> s.data.get("release"));
        s.route("POST app-manager/app/allConfig", r -> ok(s.data.get("allConfig")));
        s.route("GET app-manager/sysConfig/appLoginConfig", r -> ok(s.data.get("loginConfig")));
        // No ad is answered with no content, which the launch screen takes as "no ad available".
        s.route("POST app-manager/app/currentAd", r -> s.data.get("ad").isJsonNull() ? new OaServer.Reply(204, null) : ok(s.data.get("ad")));
        s.route("GET message-center-3/msgConfig/ifMsgEnable", r -> ok(s.data.get("msgEnable")));
        s.route("POST auth/mobileLogin/sendCode", r -> {
            JsonObject user = s.users.find("mobile", r.param("mobile"));
            if (user == null) throw new OaServer.Failure(400, "该手机号未绑定账号");
            // The code is only stored here and never sent as an SMS, so it must be read from
            // smsCodes, and a newer code for the same mobile replaces the old one.
            smsCodes.put(user.get("mobile").getAsString(), String.format("%06d", new Random().nextInt(1000000)));
            Map<String, Object> m = ok(java.util.Collections.singletonMap("account", user.get("account").getAsString()));
            m.put("message", "验证码已发送");
            return m;
        });
        s.route("POST auth/oauth/token", this::token);
        s.route("GET auth/user", r -> {
            Map<String, Object> m = new HashMap<>();
            m.put("principal", principal(r.user()));
            return m;
        });
        s.route("GET auth/baseUser/userProfile", r -> {
            JsonObject user = r.user(), m = new JsonObject();
            m.add("mobile", user.get("mobile"));
            m.add("email", user.get("email"));
            return ok(m);
        });
        s.route("POST auth/pwd/check-strength", r -> {
            r.user();
            String password = r.param("password");
            Map<String, Boolean> m = new HashMap<>();
            m.put("verification", password != null && password.length() >= 8
                    && password.matches(".*[A-Za-z].*") && password.matches(".*\\d.*"));
            return ok(m);
        });
        // The app's logoff carries no token, only the user and the push device: every session of the user ends,
        // as the single-login channel keeps one device per account.
        s.route("POST app-manager/v3/logoff", r -> {
            s.accessTokens.values().removeIf(v -> v.equals(r.param("userId")));
            s.refreshTokens.values().removeIf(v -> v.equals(r.param("userId")));
            return ok(null);
        });
    }

    /** The company host takes only calls that carry the app's key (yz-mobile-api "appId:appKey"). */
    private OaServer.Req company(OaServer.Req r) {
        if (!s.data.get("mobileApi").getAsString().equals(r.headers.get("yz-mobile-api"))) {
            throw new OaServer.Failure(403, "应用认证失败");
        }
        return r;
    }

    /** The user who signs in with this name: an account, a mobile or an email. */
    private JsonObject findUser(String name) {
        for (String field : new String[]{"account", "mobile", "email"}) {
            JsonObject user = name == null || name.isEmpty() ? null : s.users.find(field, name);
            if (user != null) return user;
        }
        return null;
    }

    /** The user as the app's Principal, without the password. */
    static JsonObject principal(JsonObject user) {
        JsonObject p = user.deepCopy();
        p.remove("password");
        return p;
    }

    private Object token(OaServer.Req r) throws Exception {
        JsonObject client = s.data.getAsJsonObject("client");
        if (!client.get("id").getAsString().equals(r.param("client_id"))
                || !client.get("secret").getAsString().equals(r.param("client_secret"))) {
            return oauthError("invalid_client", "客户端认证失败");
        }
        JsonObject user;
        if ("refresh_token".equals(r.param("grant_type"))) {
            String userId = s.refreshTokens.get(String.valueOf(r.param("refresh_token")));
            if (userId == null) return oauthError("invalid_grant", "刷新令牌无效");
            user = s.users.find("userId", userId);
        } else {
            user = findUser(r.param("username"));
            if (user == null || !passwordMatches(user, r.param("auth_type"), r.param("password"))) {
                return oauthError("invalid_grant", "用户名或密码错误");
            }
        }
        return issue(user, r.param("scope"));
    }

    /** New tokens for a user, as the token endpoint answers them. */
    Map<String, Object> issue(JsonObject user, String scope) {
        String access = OaServer.newToken(), refresh = OaServer.newToken();
        s.accessTokens.put(access, user.get("userId").getAsString());
        s.refreshTokens.put(refresh, user.get("userId").getAsString());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", access);
        m.put("token_type", "bearer");
        m.put("refresh_token", refresh);
        m.put("scope", scope == null ? "server" : scope);
        m.put("expires_in", EXPIRES_IN);
        return m;
    }

    private boolean passwordMatches(JsonObject user, String authType, String password) throws Exception {
        if (password == null) return false;
        if ("vc".equals(authType)) {
            return password.equals(smsCodes.remove(user.get("mobile").getAsString()));
        }
        if ("face".equals(authType)) {
            // No face is examined here: the sent value must equal the user's stored face string,
            // and a user who has none cannot sign in this way.
            return user.has("face") && password.equals(user.get("face").getAsString());
        }
        return (PASSWORD_PREFIX + user.get("password").getAsString()).equals(decodePassword(password));
    }

    /** Undoes the app's encoding of a password: AES/ECB/PKCS5Padding with the shared key, in Base64. */
    static String decodePassword(String encoded) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PASSWORD_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encoded)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static OaServer.Reply oauthError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return new OaServer.Reply(400, o);
    }
}
