/*
 * Shared base for the web tests. It signs in and finds the app tab's web view, then uses that view
 * to open a page in a new JsBridgeWebActivity. From there it plays the page's side of the bridge.
 * A call names its callback in _dscbstub, and reply finds the app's answer in the last JavaScript
 * the shadow web view evaluated, so only the latest answer can be read. A static counter keeps
 * callback names unique within a run.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.MainActivity;
import com.zenvafen.app.fragment.ApplicationFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

import static org.robolectric.Shadows.shadowOf;

/** Base of the web tests: the app tab and the web container, with a page's side played through DWebView's JS entry. */
public abstract class BridgeRun extends AppRun {
    /**
     * Counts calls across all subclasses in the run; names run cb1, cb2 and so on.
     */
    private static int callbacks;

    /** Signs in and returns the app tab (应用) of the main screen. */
    protected ApplicationFragment appTab() throws Exception {
        MainActivity main = (MainActivity) login("zhangsan", "Zhang2020");
        // settle gives the main screen 500 ms before its fragments are searched for the app tab.
        settle(500);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApplicationFragment) return (ApplicationFragment) f;
        }
        throw new AssertionError("no app tab");
    }

    /** Signs in and opens a page of the server in the web container, as the app tab's page does. */
    protected JsBridgeWebActivity openWeb(String page) throws Exception {
        DWebView tab = view(appTab());
        // The open call is made from the tab's page with nBack false, so the opened window's
        // return raises no nBack event.
        call(tab, "JsV6.navigationOpenWindow", "{\"type\":\"url\",\"url\":\"" + server.url() + "web/" + page
                + "\",\"shareFlag\":true,\"nBack\":false}");
        return (JsBridgeWebActivity) next(3000);
    }

    protected static DWebView view(ApplicationFragment tab) {
        return tab.getView().findViewById(R.id.dwebview);
    }

    protected static DWebView view(Activity activity) {
        return activity.findViewById(R.id.web_view);
    }

    /** The page's system web view inside the X5 frame. */
    protected static android.webkit.WebView web(DWebView view) {
        // The DWebView is a frame whose first child is the platform WebView that Robolectric
        // shadows.
        return (android.webkit.WebView) view.getChildAt(0);
    }

    /** The URL the view was last told to load. */
    protected static String loaded(DWebView view) {
        return shadowOf(web(view)).getLastLoadedUrl();
    }

    /** Calls an asynchronous bridge method as a page does, and waits up to 5 s for the reply string; null if none came. */
    protected static String call(DWebView view, String method, String arg) {
        return call(view, method, arg, 5000);
    }

    protected static String call(DWebView view, String method, String arg, long ms) {
        String cb = "cb" + (++callbacks);
        try {
            view.call(method, new JSONObject().put("data", arg).put("_dscbstub", cb).toString());
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
        return reply(view, cb, ms);
    }

    /** The reply to the page's last callback cb, once the app has sent it. */
    protected static String reply(DWebView view, String cb, long ms) {
        String start = "window." + cb + "(";
        // Waits until the last evaluated script holds the callback's opening; if a later script
        // replaces it first, the reply is missed and null is returned.
        until(() -> String.valueOf(shadowOf(web(view)).getLastEvaluatedJavascript()).contains(start), ms);
        String js = String.valueOf(shadowOf(web(view)).getLastEvaluatedJavascript());
        if (!js.contains(start)) return null;
        // The answer is a JSON array between window.cb( and the last [0]); so
        // window.cb1(["x"][0]); gives the array ["x"], and its first element is returned as a
        // string.
        js = js.substring(js.indexOf(start) + start.length(), js.lastIndexOf("[0]);"));
        try {
            return String.valueOf(new JSONArray(js).get(0));
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** Calls a synchronous bridge method as a page does; returns its value. */
    protected static String callSync(DWebView view, String method, String arg) throws Exception {
        // A synchronous call has no _dscbstub; the string view.call returns is parsed for its data
        // field.
        return String.valueOf(new JSONObject(view.call(method, new JSONObject().put("data", arg).toString())).get("data"));
    }

    /** The named value of a reply {status, message, data}. */
    protected static Object field(String reply, String name) throws Exception {
        // Fails if the reply is null or has no such name, since get throws for a missing key.
        return new JSONObject(reply).get(name);
    }
}
