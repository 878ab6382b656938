// Replacement of DSBridge's DWebView (x5 flavour): the page calls dsBridge.call("namespace.method", arg[, callback])
// through the _dsbridge interface and reaches the @JavascriptInterface methods of the objects added here;
// callHandler calls the page's registered handlers. A small dsBridge is injected when the page has none.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private static final String INIT_JS = "if(!window.dsBridge){window._dsf={_obs:{}};window._dsaf={_obs:{}};window.dscb=0;"
            + "window.dsBridge={call:function(m,a,cb){if(typeof a=='function'){cb=a;a=null}var o={data:a===undefined?null:a};"
            + "if(typeof cb=='function'){var n='dscb'+window.dscb++;window[n]=cb;o._dscbstub=n}"
            + "return JSON.parse(_dsbridge.call(m,JSON.stringify(o))||'{}').data},"
            + "register:function(n,f,y){var q=y?window._dsaf:window._dsf;if(typeof f=='object')q._obs[n]=f;else q[n]=f},"
            + "registerAsyn:function(n,f){this.register(n,f,1)}};"
            + "window._handleMessageFromNative=function(i){var a=JSON.parse(i.data),m=i.method,d=m.lastIndexOf('.'),"
            + "g=function(q){var o=q._obs[m.substring(0,d)],k=m.substring(d+1);return q[m]?[q[m],q]:o&&o[k]?[o[k],o]:null},"
            + "f=g(window._dsf);if(f)f[0].apply(f[1],a);else if(f=g(window._dsaf))f[0].apply(f[1],a.concat(function(){}))}}";
    private final Map<String, Object> objects = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int callId;

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        web.getSettings().setJavaScriptEnabled(true);
        web.addJavascriptInterface(this, "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    public void removeAllJavascriptObject() {
        objects.clear();
    }

    /**
     * Fire-and-forget: the page's return value is never read here, whereas DSBridge also offers
     * callHandler overloads that take an OnReturnValue.
     */
    public void callHandler(String method, Object[] args) {
        try {
            JSONObject info = new JSONObject().put("method", method).put("callbackId", ++callId)
                    .put("data", new JSONArray(Arrays.asList(args)).toString());
            evaluate("window._handleMessageFromNative&&window._handleMessageFromNative(" + info + ")");
        } catch (Exception e) {
            Log.e("DWebView", "callHandler " + method, e);
        }
    }

    @Override
    protected void onPageEvent(String url) {
        evaluate(INIT_JS);
    }

    /** The page's single entry point: argJson is {"data":arg,"_dscbstub":callbackName}. */
    @JavascriptInterface
    public String call(String method, String argJson) {
        JSONObject ret = new JSONObject();
        try {
            JSONObject arg = new JSONObject(argJson);
            Object data = arg.isNull("data") ? null : arg.get("data");
            if (method.equals("_dsb.hasNativeMethod")) {
                String name = ((JSONObject) data).getString("name");
                // The type field that DSBridge reads is ignored here, so either an async or a sync
                // method makes the answer true.
                return ret.put("code", 0).put("data", find(name, true) != null || find(name, false) != null).toString();
            }
            Object o = target(method);
            Method m = find(method, true);
            if (m != null) {
                String cb = arg.optString("_dscbstub", null);
                m.invoke(o, data, (CompletionHandler<Object>) value -> {
                    if (cb != null) {
                        // The callback is deleted after the first complete, so there is no
                        // progress reporting like DSBridge's setProgressData.
                        evaluate("try{window." + cb + "(" + new JSONArray().put(JSONObject.wrap(value)) + "[0]);delete window." + cb + "}catch(e){}");
                    }
                });
            } else if ((m = find(method, false)) != null) {
                ret.put("data", JSONObject.wrap(m.invoke(o, data)));
            } else {
                // Other _dsb. calls get code -1 without a log, unlike DSBridge, which handles
                // returnValue, closePage and dsinit itself.
                if (!method.startsWith("_dsb.")) Log.e("DWebView", "no such method: " + method);
                return ret.put("code", -1).toString();
            }
            return ret.put("code", 0).toString();
        } catch (Exception e) {
            Log.e("DWebView", "call " + method, e);
            return "{\"code\":-1}";
        }
    }

    private Object target(String method) {
        int dot = method.lastIndexOf('.');
        return objects.get(dot < 0 ? "" : method.substring(0, dot));
    }

    private Method find(String method, boolean async) {
        Object o = target(method);
        if (o == null) return null;
        String name = method.substring(method.lastIndexOf('.') + 1);
        try {
            Method m = async ? o.getClass().getMethod(name, Object.class, CompletionHandler.class) : o.getClass().getMethod(name, Object.class);
            m.setAccessible(true);
            return m.isAnnotationPresent(JavascriptInterface.class) ? m : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private void evaluate(String js) {
        main.post(() -> web.evaluateJavascript(js, null));
    }
}
