package com.zenvafen.app;

import com.zenvafen.app.config.Settings;
import com.zenvafen.app.network.oaserver.TokenService;
import com.zenvafen.app.network.oaserver.login.OauthTokenResult;
import com.zenvafen.app.utils.GenerateUtils;
import com.zenvafen.app.utils.LoginPasswordDecrypt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import oaserver.OaServer;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LoginPasswordTest {
    private OaServer server;

    @Before
    public void start() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = AppRun.startServer("http://127.0.0.1:" + port + "/");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The password as the login screen encodes it signs in only when it is the user's. */
    @Test
    public void serverAcceptsTheEncodedPasswordOnlyWhenRight() throws Exception {
        TokenService service = new Retrofit.Builder().baseUrl(server.url())
                .addConverterFactory(GsonConverterFactory.create()).build().create(TokenService.class);
        Response<OauthTokenResult> right = service.userLogin(GenerateUtils.generateRequestBody(form("Zhang2020"))).execute();
        assertEquals(200, right.code());
        assertNotNull(right.body().getAccess_token());
        assertEquals(400, service.userLogin(GenerateUtils.generateRequestBody(form("Zhang2021"))).execute().code());
    }

    private static Map<String, String> form(String password) {
        Map<String, String> map = new HashMap<>();
        map.put("username", "zhangsan");
        map.put("password", LoginPasswordDecrypt.aesEncrypt("_lormetec_encryption_" + password));
        map.put("grant_type", "password");
        map.put("client_id", Settings.getInstance().clientId());
        map.put("scope", Settings.getInstance().scope());
        map.put("client_secret", Settings.getInstance().clientSecret());
        return map;
    }
}
