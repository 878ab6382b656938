// Replacement of the servers the app talks to (the school's OA server, the vendor's company host, the smart-learning
// host and the report host): one small in-memory server on 127.0.0.1. HTTP routes and the socket.io single-login
// channel (app-manager/socket.io) share one port, as the app reaches both through the OA host.
package oaserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class OaServer {
    public interface Route {
        Object handle(Req r) throws Exception;
    }

    /** One request: the path without its leading '/', every query, form, multipart text and path value in params. */
    public final class Req {
        public String method, path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, FileUpload> files = new HashMap<>();
        public JsonObject json = new JsonObject();
        public String authorization;
        public io.netty.handler.codec.http.HttpHeaders headers;

        public String param(String name) {
            if (params.containsKey(name)) return params.get(name);
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** The signed-in user named by the bearer token; a missing or unknown token answers 401. */
        public JsonObject user() {
            String token = authorization == null ? "" : authorization.replaceFirst("(?i)^bearer ", "").trim();
            String userId = accessTokens.get(token);
            if (userId == null) throw new Failure(401, "unauthorized");
            return users.find("userId", userId);
        }
    }

    /** A reply other than 200 with a JSON body. */
    public static final class Reply {
        final int status;
        final Object body;
        /** Headers of the reply besides its length and connection (a Content-Type here replaces the default). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    /** Thrown by a route to answer an error status with the body {message, errorMessage}. */
    public static final class Failure extends RuntimeException {
        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    public final JsonObject data;
    public final Table users;
    public final AuthRoutes auth;
    public final FileRoutes files;
    public final AccountRoutes account;
    public final MailRoutes mail;
    public final ScheduleRoutes schedule;
    public final HomeRoutes home;
    public final ContactRoutes contacts;
    public final ResourceRoutes resources;
    public final WebRoutes web;
    public final MeRoutes me;
    public final PayRoutes pay;
    public final Map<String, String> accessTokens = new HashMap<>();
    public final Map<String, String> refreshTokens = new HashMap<>();
    final Map<String, Route> routes = new LinkedHashMap<>();
    final Map<String, SocketIOClient> sessions = new HashMap<>();
    final Map<String, String> sessionDevices = new HashMap<>();
    private final int port;
    private SocketIOServer io;

    public OaServer(int port) {
        this.port = port;
        String seed = new Scanner(OaServer.class.getResourceAsStream("seed.json"), "UTF-8").useDelimiter("\\A").next();
        data = new JsonParser().parse(seed.replace("${server}", url())).getAsJsonObject();
        users = new Table(data, "users");
        auth = new AuthRoutes(this);
        files = new FileRoutes(this);
        account = new AccountRoutes(this);
        mail = new MailRoutes(this);
        schedule = new ScheduleRoutes(this);
        home = new HomeRoutes(this);
        contacts = new ContactRoutes(this);
        resources = new ResourceRoutes(this);
        web = new WebRoutes(this);
        me = new MeRoutes(this);
        pay = new PayRoutes(this);
    }

    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    public void route(String methodAndPath, Route route) {
        routes.put(methodAndPath, route);
    }

    /** The standard success body {data, message}. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", data);
        m.put("message", "success");
        return m;
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public OaServer start() {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setContext("/app-manager/socket.io");
        config.setAllowCustomRequests(true);
        config.setMaxHttpContentLength(64 << 20);
        config.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(config);
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(WRONG_URL_HANDLER, "routes", new Http());
            }
        });
        io.addEventListener("singleLogin", String.class, (client, message, ack) -> singleLogin(client, message));
        io.start();
        return this;
    }

    public void stop() {
        io.stop();
    }

    /**
     * Single login: the first sign-in of an account on a device (type 0) takes the account over, and the device that
     * held it is told with 1005; a reconnect (type 1) is accepted with 2001 while the device still holds the account,
     * else told with 2002 that another device took it.
     */
    synchronized void singleLogin(SocketIOClient client, String message) {
        JsonObject m = new JsonParser().parse(message).getAsJsonObject();
        String account = m.get("account").getAsString(), device = m.get("deviceId").getAsString();
        String holder = sessionDevices.get(account);
        int code;
        if (m.get("type").getAsInt() == 0) {
            SocketIOClient old = sessions.get(account);
            if (holder != null && !holder.equals(device) && old != null) send(old, 1005, "您的账号已在其他设备登录");
            code = 1006;
        } else {
            code = holder == null || holder.equals(device) ? 2001 : 2002;
        }
        if (code != 2002) {
            sessions.put(account, client);
            sessionDevices.put(account, device);
        }
        send(client, code, code == 2002 ? "您的账号已在其他设备登录" : "");
    }

    private static void send(SocketIOClient client, int code, String packageData) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("packageData", packageData);
        client.sendEvent("singleLoginResult", o.toString());
    }

    synchronized Reply dispatch(Req r) {
        try {
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                String[] key = e.getKey().split(" ", 2);
                if (key[0].equals(r.method) && matches(key[1], r)) {
                    Object body = e.getValue().handle(r);
                    return body instanceof Reply ? (Reply) body : new Reply(200, body);
                }
            }
            throw new Failure(404, "no such path: " + r.path);
        } catch (Failure f) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("message", f.getMessage());
            m.put("errorMessage", f.getMessage());
            // A 400 is read as an OAuth error by some screens, which show its error_description.
            m.put("error_description", f.getMessage());
            return new Reply(f.status, m);
        } catch (Exception e) {
            return new Reply(500, java.util.Collections.singletonMap("message", String.valueOf(e)));
        }
    }

    private static boolean matches(String pattern, Req r) {
        String[] p = pattern.split("/"), s = r.path.split("/");
        if (p.length != s.length) return false;
        Map<String, String> vars = new HashMap<>();
        for (int i = 0; i < p.length; i++) {
            if (p[i].startsWith("{")) vars.put(p[i].substring(1, p[i].length() - 1), s[i]);
            else if (!p[i].equals(s[i])) return false;
        }
        r.params.putAll(vars);
        return true;
    }

    private class Http extends SimpleChannelInboundHandler<FullHttpRequest> {
        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            cause.printStackTrace();
            ctx.close();
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) throws Exception {
            Req r = new Req();
            QueryStringDecoder query = new QueryStringDecoder(request.uri());
            r.method = request.method().name();
            r.path = query.path().replaceFirst("^/+", "");
            query.parameters().forEach((k, v) -> r.params.put(k, v.get(0)));
            r.authorization = request.headers().get(HttpHeaderNames.AUTHORIZATION);
            r.headers = request.headers();
            String type = String.valueOf(request.headers().get(HttpHeaderNames.CONTENT_TYPE));
            if (type.contains("json") && request.content().isReadable()) {
                JsonElement json = new JsonParser().parse(request.content().toString(StandardCharsets.UTF_8));
                if (json.isJsonObject()) r.json = json.getAsJsonObject();
            } else if (type.contains("form")) {
                HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), request);
                for (InterfaceHttpData part : decoder.getBodyHttpDatas()) {
                    if (part instanceof Attribute) r.params.put(part.getName(), ((Attribute) part).getValue());
                    else if (part instanceof FileUpload) r.files.put(part.getName(), ((FileUpload) part).retainedDuplicate());
                }
                decoder.destroy();
            }
            Reply reply = dispatch(r);
            r.files.values().forEach(FileUpload::release);
            byte[] body = reply.body == null ? new byte[0] : reply.body instanceof byte[] ? (byte[]) reply.body
                    : (reply.body instanceof String ? (String) reply.body : GSON.toJson(reply.body)).getBytes(StandardCharsets.UTF_8);
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                    HttpResponseStatus.valueOf(reply.status), Unpooled.wrappedBuffer(body));
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, reply.body instanceof byte[]
                    ? "application/octet-stream" : "application/json;charset=UTF-8");
            reply.headers.forEach((name, value) -> response.headers().set(name, value));
            response.headers().set(HttpHeaderNames.CONTENT_LENGTH, body.length);
            response.headers().set(HttpHeaderNames.CONNECTION, "close");
            ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
        }
    }

    public static void main(String[] args) {
        OaServer server = new OaServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090).start();
        System.out.println("OA replacement server on " + server.url());
    }
}
