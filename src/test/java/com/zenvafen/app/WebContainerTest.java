package com.zenvafen.app;

import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.fragment.ApplicationFragment;

import org.junit.Test;

import static org.junit.Assert.*;

public class WebContainerTest extends BridgeRun {

    /** The app tab loads app_page_url; its page opens a web app whose {account} the container fills. */
    @Test
    public void theAppTabOpensAWebAppWithTheAccountFilledIn() throws Exception {
        ApplicationFragment tab = appTab();
        assertEquals(server.url() + "web/app.html", loaded(view(tab)));
        String reply = call(view(tab), "JsV6.navigationOpenWindow", "{\"type\":\"url\",\"url\":\"" + server.url()
                + "web/bridge.html?a={account}\",\"shareFlag\":true,\"nBack\":false}");
        assertEquals(true, field(reply, "status"));
        JsBridgeWebActivity web = (JsBridgeWebActivity) next(3000);
        assertEquals(server.url() + "web/bridge.html?a=zhangsan", loaded(view(web)));
    }
}
