/*
 * Hosts one web page in a bridged web view and lets that page drive native screens and sensors.
 * start() fills credential placeholders into the URL and passes it in a nested Bundle. mOnCreate
 * then reads it, measures cache folders, registers for EventBus, builds the top bar, configures
 * the view, attaches the bridge objects and loads the page. Native tasks that answer later (scan,
 * location, Wi-Fi, beacons, camera, face capture, contact pick) store one shared
 * completionHandler. They finish it with a JsBridgeData JSON string when an activity result,
 * listener callback or EventBus event arrives, so a new request replaces any answer still pending.
 */
package com.zenvafen.app.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Instrumentation;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.example.imagepicker.ImagePicker;
import com.hh.web.widget.LineProgressBarView;
import com.hh.zxing.HCapturePermissionActivity;
import com.minew.beaconset.BluetoothState;
import com.minew.beaconset.MinewBeacon;
import com.minew.beaconset.MinewBeaconManager;
import com.minew.beaconset.MinewBeaconManagerListener;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.activity.contacts.selectcontacts.SelectContactsDialog;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.data.ConnectWifiInfo;
import com.zenvafen.app.data.JsButtonInfo;
import com.zenvafen.app.data.LocationInfo;
import com.zenvafen.app.data.WebContactsInfo;
import com.zenvafen.app.data.eventbus.LoginEvent;
import com.zenvafen.app.faceplatform.FaceDetectExpActivity;
import com.zenvafen.app.faceplatform.FaceLivenessExpActivity;
import com.zenvafen.app.jshandler.JsBridgeData;
import com.zenvafen.app.jshandler.JsBridgeHandlerInfo;
import com.zenvafen.app.jshandler.LormeTecHandlerV5;
import com.zenvafen.app.jshandler.LormeTecHandlerV6;
import com.zenvafen.app.network.oaserver.contact.ContactData;
import com.zenvafen.app.utils.DeviceIdUtils;
import com.zenvafen.app.utils.FileCacheUtils;
import com.zenvafen.app.utils.FileUtil;
import com.zenvafen.app.utils.GpsUtil;
import com.zenvafen.app.utils.PlatformUtil;
import com.zenvafen.app.utils.ReplaceUtil;
import com.zenvafen.app.utils.UserRssi;
import com.zenvafen.app.utils.WifiSearcher;
import com.zenvafen.app.utils.WifiUtils;
import com.zenvafen.app.widget.Gps.GPSLocationListener;
import com.zenvafen.app.widget.Gps.GPSLocationManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

public class JsBridgeWebActivity extends AbsButterKnifeActivity implements SelectContactsDialog.SelectFinishedInterface, EasyPermissions.PermissionCallbacks {

    /**
     * Opened in a new instance of this activity, with sharing enabled, after every eighth tap on
     * the top bar.
     */
    private static final String DEBUG_URL = "http://debugtbs.qq.com";
    /**
     * Key of the nested Bundle extra that holds every BUNDLE_KEY_* value; start writes it and
     * mOnCreate reads it back with no null check, so the activity must be launched through start.
     */
    protected static final String BUNDLE_NAME = "param";

    protected static final String BUNDLE_KEY_URL = "url";
    protected static final String BUNDLE_KEY_SHAREABLE_URL = "shareableUrl";
    protected static final String BUNDLE_KEY_CAN_SHARE = "canShare";
    protected static final String BUNDLE_KEY_TITLE = "title";

    /**
     * Request code used only for the CALL_PHONE request; onPermissionsGranted returns at once for
     * it, so after granting, the user has to tap the number again to reach the dialer.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x400;
    /**
     * Selects the task that myPermissionRequest, the 887 settings result and onPermissionsGranted
     * run: 1 GPS fix, 2 scan for the bssids list, 3 connected access point BSSID, 4 connected
     * Wi-Fi details, 5 beacon search; any other value sends a granted permission result to face
     * capture.
     */
    public int locationType = -1;
    private UserRssi comp = new UserRssi();
    /**
     * Passed unchanged as extras to the liveness screen when face capture starts.
     */
    public Boolean isCompare = false;
    public String compareUserId = "";
    /**
     * Searched with String.contains for each beacon name, so a beacon matches when its name
     * appears anywhere inside this string; for example "B1,B2" accepts a beacon named "B1".
     */
    public String deviceNames;
    /**
     * Access point BSSIDs compared with String.equals against each scan result in
     * getLocationContainApSearch; one exact match is enough for a true answer.
     */
    public ArrayList<String> bssids = new ArrayList<>();
    /**
     * Picks the liveness screen (true) or the plain detect screen (false); it is unboxed when face
     * capture starts, so it must be set before then.
     */
    public Boolean live;
    /**
     * Request code of the system Bluetooth-enable prompt; a RESULT_OK for it runs the beacon
     * search again.
     */
    private static final int REQUEST_ENABLE_BT = 222;
    private ShareAction mShareAction;
    private UMShareListener mShareListener;
    private String shareUrl;
    private String thumb;
    private String shareTitle;
    private String description;
    /**
     * Checked before a tapped or long-pressed phone number opens the dialer.
     */
    private static final String[] PERM = {
            Manifest.permission.CALL_PHONE
    };

    /**
     * Opens the page with no fixed title and with the share items hidden from the menu.
     */
    public static void start(Context context, String url) {
        start(context, url, false);
    }

    /**
     * Passes a null title, so onPageFinished copies each loaded page's own title into the top bar.
     */
    public static void start(Context context, String url, boolean canShareUrl) {
        start(context, url, null, canShareUrl);
    }

    /**
     * Builds the start intent; "{account}" and "{password}" in the URL are replaced with values
     * stored in shared preferences, so "…?u={account}&p={password}" is loaded with both filled in.
     */
    public static void start(Context context, String url, String title, boolean canShareUrl) {
        List<ReplaceUtil.replaceInfo> list = new ArrayList<>();
        // Missing preferences become blank strings, so an unset account turns "{account}" into
        // nothing.
        list.add(new ReplaceUtil.replaceInfo("{account}", AppSPManager.share(context).getString("app_account", "")));
        list.add(new ReplaceUtil.replaceInfo("{password}", AppSPManager.share(context).getString("app_password", "")));
        // The fully substituted URL is what gets loaded, and its host later decides which links
        // stay inside this view.
        String urll = ReplaceUtil.replaceUrl(url, list);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_URL, urll);
        // The link that the menu copies or shares: the account filled in, the password not.
        bundle.putString(BUNDLE_KEY_SHAREABLE_URL, ReplaceUtil.replaceUrl(url, list.subList(0, 1)));
        bundle.putString(BUNDLE_KEY_TITLE, title);
        bundle.putBoolean(BUNDLE_KEY_CAN_SHARE, canShareUrl);
        Intent intent = new Intent(context, JsBridgeWebActivity.class);
        intent.putExtra(BUNDLE_NAME, bundle);
        context.startActivity(intent);
    }

    @BindView(R.id.top_bar)
    QMUITopBar topBar;
    @BindView(R.id.web_view)
    DWebView webView;
    /**
     * Receives the full-screen view the page asks for (for example video) while the web view is
     * detached.
     */
    @BindView(R.id.web_view2)
    FrameLayout customViewContainer;
    @BindView(R.id.line_progress_bar_view)
    LineProgressBarView lineProgressBarView;
    /**
     * onHideCustomView re-adds the web view to this layout, so the view must sit directly inside
     * it in the layout file.
     */
    @BindView(R.id.background_cl)
    ConstraintLayout constraintLayout;
    @BindView(R.id.backgroud_rl)
    RelativeLayout backgroudRl;
    /**
     * Pending answers to the page's file inputs; each is answered once in onActivityResult under
     * request code 0 (or on cancel) and then set to null.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    /**
     * One pending bridge answer shared by every asynchronous task; setting a new handler drops the
     * previous one without answering it.
     */
    public CompletionHandler<String> completionHandler;

    /**
     * When set through setNBack, the next onResume calls the page handler "nBack" once and clears
     * the flag.
     */
    private boolean nBack = false;//是否返回

    private String url;
    private String shareableUrl;
    /**
     * Overwritten in mOnCreate from the bundle; a non-null value counts as a fixed title and stops
     * onPageFinished from replacing it.
     */
    private String title = "1";
    /**
     * Tap counter on the top bar; only multiples of eight open the debug page.
     */
    private int countIntoDebug = 0;

    /**
     * Menu visibility and custom buttons last set by the page; the "more" sheet reads canShareUrl
     * each time it opens.
     */
    private boolean showMenu = true;
    private List<JsButtonInfo> buttons;

    private boolean canShareUrl = false;

    /**
     * Arms a single "nBack" call to the page on the next onResume.
     */
    public void setNBack(boolean nBack) {
        this.nBack = nBack;
    }

    private GPSLocationManager gpsLocationManager;

    @Override
    protected int contentId() {
        return R.layout.activity_js_bridge_web;
    }

    /**
     * Reads the launch bundle, prepares cache-clean dialogs and size checks, then wires the top
     * bar, web settings and bridge before loading the URL, so the bridge objects exist when the
     * first page runs.
     */
    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra(BUNDLE_NAME);
        url = bundle.getString(BUNDLE_KEY_URL, null);
        shareableUrl = bundle.getString(BUNDLE_KEY_SHAREABLE_URL, null);
        title = bundle.getString(BUNDLE_KEY_TITLE, null);
        canShareUrl = bundle.getBoolean(BUNDLE_KEY_CAN_SHARE, false);

        // 地址中可能含有账号密码，不打印
        Log.e(TAG, "mOnCreate");

        // With no URL the method stops here, before the dialogs, EventBus registration and web
        // setup, leaving a blank screen with only the toast.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "访问地址不存在!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Both dialogs are created once here and shown later by the "清理缓存" menu item.
        clearingDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在清理")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        successDialog = new QMUITipDialog.Builder(this)
                .setTipWord("清理成功")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .create(false);

        // Any failure keeps the sizes measured so far; the fields start at zero, so unmeasured
        // folders add nothing.
        try {
            download = FileCacheUtils.getFolderSize(getExternalFilesDir("Download"));
            tbslog = FileCacheUtils.getFolderSize(getExternalFilesDir("tbslog"));
            logs = FileCacheUtils.getFolderSize(getExternalFilesDir("logs"));
            caches = FileCacheUtils.getFolderSize(getExternalCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The four folder sizes are summed and compared with 1024 in getFolderSize's unit; for
        // example 600 + 300 + 100 + 50 = 1050 sets the flag.
        if (download + tbslog + logs + caches > 1024) {
            isCleanFile = true;
        } else {
            isCleanFile = false;
        }

        try {
            // Path of the web view's local storage folder, built from the parent of the app cache
            // directory; the clear-cache menu item deletes it.
            webStoragePath = getCacheDir().getParent() + "/app_webview/Local Storage";
            logFolderContents(webStoragePath);
            long size = FileCacheUtils.getFolderSize(new File(webStoragePath));
            if (size > 1024) {
                isCleanWeb = true;
            } else {
                isCleanWeb = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isCleanWeb = false;
        }

        // 定位获取信息
        gpsLocationManager = GPSLocationManager.getInstances(this);

        // Registration lets collectByAfr receive LoginEvent on the main thread; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        initTopbar();

        preInit();

        // Long presses on the web view then reach onCreateContextMenu, which offers image and
        // phone actions.
        registerForContextMenu(webView); // 注册需要显示菜单的View

        webView.loadUrl(url);
        webView.reload();
    }

    /**
     * Stores the title, which stops onPageFinished from overwriting it, and posts the bar update
     * to the UI thread, so callers on other threads can use it.
     */
    public void setTitle(String title) {
        this.title = title;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                topBar.setTitle(title);
            }
        });
    }

    /**
     * Changes only what the next "more" sheet shows; the top bar itself is not rebuilt.
     */
    public void setCanShareUrl(boolean canShareUrl) {
        this.canShareUrl = canShareUrl;
    }

    /**
     * Sets up the bar: title taps feed the debug counter, back replays a system BACK key, close
     * finishes the activity, and "more" opens the grid sheet.
     */
    private void initTopbar() {
        //初始化top_bar
        topBar.setTitle("").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调试按钮
                countIntoDebug++;
                // Counts 8, 16, 24 and so on open the debug page; other counts do nothing.
                if (countIntoDebug % 8 == 0) {
                    start(JsBridgeWebActivity.this, DEBUG_URL, true);
                }
            }
        });
        if (!TextUtils.isEmpty(title)) {
            topBar.setTitle(title);
        }
        // Sends a real BACK key on a worker thread, because Instrumentation.sendKeyDownUpSync
        // cannot run on the main thread; the key then reaches onKeyDown, which steps back through
        // web history first.
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        } catch (Exception e) {
                            Log.e("runtime", "error");
                        }
                    }
                }.start();
            }
        });
        // Ends the activity right away, skipping any web history.
        topBar.addLeftImageButton(R.drawable.ds_bridge_ic_close_white_24dp, R.id.top_bar_left_close_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Default "more" button; setRightButtons removes it and adds it again only when the page
        // keeps the menu.
        topBar.addRightImageButton(R.drawable.ds_bridge_ic_more_vert_white_24dp, R.id.top_bar_right_more_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetGrid();
            }
        });
    }

    /**
     * Rebuilds the right side of the bar from the page's request: at most two custom buttons, and
     * only one when the menu button is shown. For example, showMenu true with three buttons gives
     * min(2, 3) = 2, reduced to 1, so only the first button appears.
     */
    public void setRightButtons(boolean showMenu, boolean canShareUrl, List<JsButtonInfo> buttons) {
        this.showMenu = showMenu;
        this.canShareUrl = canShareUrl;
        this.buttons = buttons;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing first makes repeated calls replace the buttons instead of stacking
                // them.
                topBar.removeAllRightViews();
                if (showMenu) {
                    topBar.addRightImageButton(R.drawable.ds_bridge_ic_more_vert_white_24dp, R.id.top_bar_right_more_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showBottomSheetGrid();
                        }
                    });
                }
                if (buttons != null && buttons.size() > 0) {
                    // Fixed view ids for slot 0 and slot 1, indexed by button position.
                    int[] items = {R.id.top_bar_right_btn1, R.id.top_bar_right_btn2};
                    int size = 2 > buttons.size() ? buttons.size() : 2;
                    if (showMenu && size > 1) {
                        size = 1;
                    }
                    for (int i = 0; i < size; i++) {
                        // A type containing "text" shows the title as a white text button; a type
                        // containing "icon" is matched against the keyword list; any other type
                        // adds nothing for that slot.
                        if (buttons.get(i).getType().contains("text")) {
                            Button button = topBar.addRightTextButton(buttons.get(i).getTitle(), items[i]);
                            button.setTextColor(Color.WHITE);
                            // Index copy for the click listener; a click sends that button's
                            // clickId to the page handler "navigationBarRightItemOnClick".
                            int finalI = i;
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webView.callHandler("navigationBarRightItemOnClick", new Object[]{buttons.get(finalI).getClickId()});
                                }
                            });
                        } else if (buttons.get(i).getType().contains("icon")) {
                            // Matching is by substring, so an icon such as "ic_search" picks the
                            // search drawable, and an icon containing several keywords adds one
                            // image button per match.
                            boolean isButton = false;
                            for (int j = 0; j < itemsTitle.length; j++) {
                                if (buttons.get(i).getIcon().contains(itemsTitle[j])) {
                                    int finalI = i;
                                    topBar.addRightImageButton(itemsIcon[j], items[i]).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            webView.callHandler("navigationBarRightItemOnClick", new Object[]{buttons.get(finalI).getClickId()});
                                        }
                                    });
                                    isButton = true;
                                }
                            }
                            // No keyword matched: a placeholder "无" label with no click listener
                            // fills the slot.
                            if (!isButton) {
                                topBar.addRightTextButton("无", items[i]).setTextColor(Color.WHITE);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 遍历文件夹
     *
     * @param path 文件夹路径
     */
    public void logFolderContents(String path) {
        // Logs only the direct children of the folder, not deeper levels; a null listing counts as
        // empty.
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (null == files || files.length == 0) {
                Log.e(TAG, "文件夹是空的!");
            } else {
                for (File file2 : files) {
                    if (file2.isDirectory()) {
                        Log.e(TAG, "文件夹: " + file2.getAbsolutePath());
                    } else {
                        Log.e(TAG, "文件: " + file2.getAbsolutePath());
                    }
                }
            }
        } else {
            Log.e(TAG, "文件不存在!");
        }
    }

    /**
     * BACK first stops the current load and goes to the previous web page; only with no web
     * history left does it fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if ((webView != null) && webView.canGoBack()) {
                webView.stopLoading();
                webView.goBack();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every result goes to the share library first; after that the result code selects the path:
     * RESULT_OK dispatches by request code, RESULT_CANCELED answers pending file inputs with null,
     * and other codes are matched below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**分享回调**/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // RESULT_OK cases: 200 goes to the image picker, REQUEST_ENABLE_BT to the beacon search,
        // 887 (back from location settings) to the task chosen by locationType, and 0 to the
        // page's file input.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The picker handles its own result and calls callback.onPickImage, which sends
                // the page a base64 image.
                case 200:
                    imagePicker.onActivityResult(this, requestCode, resultCode, data);
                    break;
                case REQUEST_ENABLE_BT:
                    bluetoothDeviceSearch();
                    break;
                // Returning from the settings screen opened by openGPS reruns only types 1 and 4,
                // the two that required GPS to be on.
                case 887:
                    if (locationType == 1) {
                        getGPSLocation();
                    } else if (locationType == 4) {
                        getWifiInfo();
                    }
                    break;
                // One picked item arrives as data.getData() and goes to whichever file callback is
                // pending. Several items arrive as ClipData and go only to uploadFiles. With
                // neither, uploadFile gets null and uploadFiles gets a one-element array holding
                // null.
                case 0:
                    if (data == null) {
                        break;
                    }
                    Uri isUri = data.getData();
                    if (isUri != null) {
                        if (uploadFile != null) {
                            uploadFile.onReceiveValue(isUri);
                            uploadFile = null;
                        }
                        if (uploadFiles != null) {
                            uploadFiles.onReceiveValue(new Uri[]{isUri});
                            uploadFiles = null;
                        }
                    } else {
                        // Multi-select results carry no single Uri, so every ClipData item's Uri
                        // is copied into the array in order.
                        if (data.getClipData() != null) {
                            ClipData clipData = data.getClipData();
                            int count = clipData.getItemCount();
                            if (count > 0) {
                                Uri[] uris = new Uri[count];
                                for (int i = 0; i < count; i++) {
                                    Uri uri = clipData.getItemAt(i).getUri();
                                    uris[i] = uri;
                                }
                                if (uploadFiles != null) {
                                    uploadFiles.onReceiveValue(uris);
                                    uploadFiles = null;
                                }
                            } else {
                                uploadFile.onReceiveValue(null);
                                uploadFile = null;
                            }
                        } else {
                            if (uploadFile != null) {
                                uploadFile.onReceiveValue(null);
                                uploadFile = null;
                            }
                            if (uploadFiles != null) {
                                uploadFiles.onReceiveValue(new Uri[]{null});
                                uploadFiles = null;
                            }
                        }
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        } else if (resultCode == RESULT_IMAGE_CODE_V6) {
            Bundle bundleImg = data.getBundleExtra("Upload.photoResult");
            if (completionHandler != null) {
                completionHandler.complete(new JsBridgeData(true, "ok", bundleImg.getSerializable("data")).toJSONString());
            }
        } else if (requestCode == RESULT_MOVIE_CODE_V6) {
            Bundle bundleVideo = data.getBundleExtra("Upload.movieResult");
            if (completionHandler != null) {
                completionHandler.complete(new JsBridgeData(true, "ok", bundleVideo.getSerializable("data")).toJSONString());
            }
        } else if (requestCode == 9901) {
            if (completionHandler != null) {
                String alipayResult = data.getStringExtra("alipay_result");
                completionHandler.complete(new JsBridgeData(true, "ok", alipayResult).toJSONString());
            }
        } else if (requestCode == 9902) {
            if (completionHandler != null) {
                Integer weChatPayResult = data.getIntExtra("wechat_pay_key", -3);
                completionHandler.complete(new JsBridgeData(true, "ok", weChatPayResult).toJSONString());
            }
        } else if (requestCode == REQUEST_CODE_SCAN) {
            // The scanner reports success with result code 1020, equal to REQUEST_CODE_SCAN,
            // carrying "qrcode_result"; any other custom result code is sent to the page as a user
            // cancel.
            if (resultCode == REQUEST_CODE_SCAN) {
                String result = data.getStringExtra("qrcode_result");
                completionHandler.complete(new JsBridgeData(true, "ok", result).toJSONString());
            } else {
                completionHandler.complete(new JsBridgeData(false, "用户取消").toJSONString());
            }
        }
    }

    /**
     * Builds the long-press menu from the web view's hit test: images get a save item, phone
     * numbers get dial and copy items, and other targets add nothing.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        final WebView.HitTestResult webViewHitTestResult = webView.getHitTestResult();
        if (webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                webViewHitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.add(0, 1, 0, "保存到系统相册").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The hit test's extra holds the image source; the file is named from the
                    // current time as yyyy-MM-dd-HHmmss plus ".png" and stored under DCIM/YZ.
                    String imgUrl = webViewHitTestResult.getExtra();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HHmmss", Locale.CHINESE);
                    String timeStamp = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                    String fileName = timeStamp + ".png";
                    String picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "YZ" +
                            File.separator;
                    // A normal URL is downloaded by the system DownloadManager in the background
                    // with a visible notification; the toast appears before the download finishes.
                    if (URLUtil.isValidUrl(imgUrl)) {
                        // 普通图片
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imgUrl));
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, "YZ" + File.separator + fileName);
                        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        downloadManager.enqueue(request);
                        Toast.makeText(JsBridgeWebActivity.this, "图片保存到系统相册", Toast.LENGTH_LONG).show();
                    } else if (imgUrl.startsWith("data:image") && imgUrl.contains(";base64,")) {
                        // base64图片数据
                        String[] split = imgUrl.split(",");
                        // A data URL must split on commas into exactly a header and a payload; the
                        // payload is Base64-decoded to a bitmap and saved by FileUtil, and any
                        // other shape shows "保存失败".
                        if (split.length == 2) {
                            String base64 = split[1];
                            byte[] decode = Base64.decode(base64, Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            FileUtil.saveImage(bitmap, picDir, fileName);
                            Toast.makeText(JsBridgeWebActivity.this, "图片保存到系统相册", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(JsBridgeWebActivity.this, "保存失败", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(JsBridgeWebActivity.this, "保存失败", Toast.LENGTH_LONG).show();
                    }
                    // Returning false leaves the item unconsumed, so the activity's normal
                    // context-item handling also receives it.
                    return false;
                }
            });
        } else if (webViewHitTestResult.getType() == WebView.HitTestResult.PHONE_TYPE) {
            menu.add(0, 0, 0, "拨打电话").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    String phone = webViewHitTestResult.getExtra();
                    // ACTION_DIAL only opens the dialer with the number filled in; the call itself
                    // is not placed.
                    Intent intent = new Intent("android.intent.action.DIAL");
                    //赋值号码
                    intent.setData(Uri.parse("tel:" + phone));
                    if (EasyPermissions.hasPermissions(JsBridgeWebActivity.this, PERM)) {
                        //进入到通话界面
                        startActivity(intent);
                    } else {
                        EasyPermissions.requestPermissions(JsBridgeWebActivity.this, "为了更好的体验，我们需要你拨打电话权限", PERMISSION_REQUEST_CODE, PERM);
                    }
                    return false;
                }
            });
            menu.add(0, 1, 0, "复制号码").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    String phone = webViewHitTestResult.getExtra();
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Label", phone);
                    cmb.setPrimaryClip(clipData);
                    Toast.makeText(JsBridgeWebActivity.this, "内容已复制到剪贴板", Toast.LENGTH_LONG).show();
                    return false;
                }
            });
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }


    /**
     * Resumes the view and its timers before the optional "nBack" call, so the page can run the
     * handler at once.
     */
    @Override
    public void onResume() {
        webView.onResume();
        webView.resumeTimers();
        if (nBack) {
            webView.callHandler("nBack", new Object[]{});
            nBack = false;
        }
        super.onResume();
    }

    /**
     * GPS updates stop when the screen leaves the foreground; pauseTimers affects every web view
     * in the process, which is why onResume calls resumeTimers.
     */
    @Override
    public void onPause() {
        if (gpsLocationManager != null) {
            gpsLocationManager.stop();
        }
        webView.onPause();
        webView.pauseTimers();
        super.onPause();
    }

    /**
     * Tear-down order: stop context menus and loading, detach the download listener and bridge
     * objects so no page call reaches this activity, then pause and destroy the view and drop the
     * file callbacks.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        this.unregisterForContextMenu(webView);
        webView.stopLoading();
        webView.setDownloadListener(null);
        webView.removeAllJavascriptObject();
        webView.onPause();
        webView.pauseTimers();
        webView.destroy();
        uploadFile = null;
        uploadFiles = null;
        super.onDestroy();
    }

    /**
     * 预初始化
     */
    protected void preInit() {
        // Runs before loadUrl in mOnCreate, so settings, clients and bridge objects are in place
        // for the first page.
        initHardwareAccelerate();
        initWebSetting(webView);
        initJsBridge();
    }

    /**
     * The page reaches one V6 handler under "JsV6" and separate V5 handler instances under six
     * namespaces, each given this activity; extra handlers from Settings are added after them by
     * their configured names.
     */
    protected void initJsBridge() {
        webView.addJavascriptObject(new LormeTecHandlerV6(this), "JsV6");
        webView.addJavascriptObject(new LormeTecHandlerV5(this), "LormeTecV5");
        webView.addJavascriptObject(new LormeTecHandlerV5(this), "UserInfo");
        webView.addJavascriptObject(new LormeTecHandlerV5(this), "NavigationBar");
        webView.addJavascriptObject(new LormeTecHandlerV5(this), "Navigate");
        webView.addJavascriptObject(new LormeTecHandlerV5(this), "CodeScan");
        webView.addJavascriptObject(new LormeTecHandlerV5(this), "Upload");

        List<JsBridgeHandlerInfo> jsHandlers = Settings.getInstance().jsBridgeHandlers();
        for (JsBridgeHandlerInfo jsBridgeHandlerInfo : jsHandlers) {
            webView.addJavascriptObject(jsBridgeHandlerInfo.getAbsApiHandler(), jsBridgeHandlerInfo.getName());
        }

    }

    /**
     * 改变状态栏布局颜色
     */
    protected void setTopBarBackgroundColor(int color) {
        constraintLayout.setBackgroundColor(color);
        topBar.setBackgroundColor(color);
    }

    /**
     * Any failure is ignored and the view keeps its default layer type.
     */
    protected void initHardwareAccelerate() {
        try {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } catch (Exception e) {

        }
    }

    /**
     * Lets bridge handlers read or replace the shared pending answer.
     */
    public CompletionHandler<String> getCompletionHandler() {
        return completionHandler;
    }

    public void setCompletionHandler(CompletionHandler<String> completionHandler) {
        this.completionHandler = completionHandler;
    }

    /**
     * Parallel arrays: keyword j pairs with drawable j, so both must keep the same length and
     * order.
     */
    private String[] itemsTitle = {"add", "edit", "delete", "search", "done", "send"};
    private int[] itemsIcon = {R.drawable.ic_add_white_24dp, R.drawable.ic_edit_white_24dp, R.drawable.ic_delete_white_24dp, R.drawable.ic_search_white_24dp, R.drawable.ic_done_white_24dp, R.drawable.ic_send_white_24dp};

    /**
     * Appended to the engine's default user agent in initWebSetting, so every request from this
     * view carries it.
     */
    private static final String APP_NAME_UA = "; lormetec; Android;com.zenvafen.app.sjzkjgcxy/6.1.0.6";
    private static final String WEB_CACHE_DIR = "web";
    // 10 M 缓存
    private static final int WEB_CACHE_MAX_SIZE = 10 * 1024 * 1024;

    /**
     * Turns on file access, images, DOM storage, databases and an app cache in the external cache
     * "web" folder capped at 10 × 1024 × 1024 = 10,485,760 bytes. It then installs the download,
     * navigation and chrome handlers.
     */
    protected void initWebSetting(DWebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);    // 添加默认缓存

        webSettings.setDomStorageEnabled(true);   // 开启
        webSettings.setAppCacheEnabled(true);

        // 添加数据库支持
        webSettings.setDatabaseEnabled(true);
        // 将应用缓存存到外部存储中的缓存文件夹中
        String dbPath = new File(getExternalCacheDir(), WEB_CACHE_DIR).getPath();
        webSettings.setAppCachePath(dbPath);
        webSettings.setAppCacheMaxSize(WEB_CACHE_MAX_SIZE); // 添加最大10M的缓存

        webSettings.setBuiltInZoomControls(true);

        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setUserAgentString(webSettings.getUserAgentString() + APP_NAME_UA);

        //设置下载监听
        webView.setDownloadListener(new DownloadListener() {

            // Every download link goes to FileShowActivity with its URL; the type, size and header
            // arguments are not used.
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {

                FileShowActivity.start(JsBridgeWebActivity.this, url);

            }

        });
        webView.setWebViewClient(new WebViewClient() {

            // An empty page title leaves the bar text unchanged.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 已指定标题时不使用网页标题
                if (title != null) {
                    return;
                }
                String pageTitle = view.getTitle();
                if (!TextUtils.isEmpty(pageTitle)) {
                    topBar.setTitle(pageTitle);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    int indexOf = url.lastIndexOf("/");
                    if (indexOf != -1) {
                        url = "tel:" + url.substring(indexOf + 1);
                    }

                    Log.e(TAG, url);
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    if (EasyPermissions.hasPermissions(JsBridgeWebActivity.this, PERM)) {
                        //进入到通话界面
                        startActivity(intent);
                    } else {
                        EasyPermissions.requestPermissions(JsBridgeWebActivity.this, "为了更好的体验，我们需要你拨打电话权限", PERMISSION_REQUEST_CODE, PERM);
                    }
                    return true;
                }
                // Fills the share fields from the link's query; the board opens only with a
                // non-empty shareUrl, and the link is consumed either way.
                if (url.startsWith("lormetec://share?")) {
                    shareUrl = com.zenvafen.app.utils.URLUtil.getValueByName(url, "shareUrl");
                    shareTitle = com.zenvafen.app.utils.URLUtil.getValueByName(url, "title");
                    description = com.zenvafen.app.utils.URLUtil.getValueByName(url, "description");
                    thumb = com.zenvafen.app.utils.URLUtil.getValueByName(url, "thumb");
                    if (!TextUtils.isEmpty(shareUrl)) {
                        openShare();
                    }
                    return true;
                }
                // Launches a mini program by its userName; nothing happens without one, and the
                // link is still consumed.
                if (url.startsWith("lormetec://launchMiniProgram?")) {
                    String openId = com.zenvafen.app.utils.URLUtil.getValueByName(url, "userName");
                    String path = com.zenvafen.app.utils.URLUtil.getValueByName(url, "path");
                    if (!TextUtils.isEmpty(openId)) {
                        String token = AppSPManager.share(JsBridgeWebActivity.this).getString("app_oa_access_token", null);
                        String appId = Settings.getInstance().wechatAppId();
                        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = openId; // 填小程序原始id
                        // The stored access token and the configured app id are appended as a
                        // query, so path "pages/a" becomes "pages/a?token=T&appId=A".
                        req.path = path + "?token=" + token + "&appId=" + Settings.getInstance().appId();                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    }
                    return true;
                }
                // Any scheme other than http and https is consumed with no action.
                if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                    return true;
                }
                // Pages of other sites open in the browser, so only the opened site reaches the bridges.
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(JsBridgeWebActivity.this.url).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Returning false lets the view load the same-host URL itself.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            private View customView = null;

            // The progress bar hides at exactly 100 and shows the current value for every lower
            // value.
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
                if (newProgress == 100) {
                    lineProgressBarView.setVisibility(View.GONE);
                } else {
                    lineProgressBarView.setVisibility(View.VISIBLE);
                    lineProgressBarView.setProgress(newProgress);
                }
            }

            // Detaches the web view, hides its parent, shows the page's custom view in the
            // container and goes full screen; customView records that a custom view is being
            // shown.
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
                parent.setVisibility(View.GONE);

                customViewContainer.addView(view);
                customViewContainer.setVisibility(View.VISIBLE);
                customView = view;

                setFullScreen();

            }

            // Acts only after onShowCustomView has run; it puts the web view back into
            // constraintLayout, leaves full screen and forces portrait.
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (customView != null) {
                    customViewContainer.removeAllViews();
                    constraintLayout.addView(webView);

                    constraintLayout.setVisibility(View.VISIBLE);
                    customViewContainer.setVisibility(View.GONE);
                    customView = null;

                    quitFullScreen();
                    landToPotrait();
                }
            }

            // Older single-file entry point: the accept type is ignored and the generic chooser
            // opens.
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                JsBridgeWebActivity.this.uploadFile = uploadFile;
                // 调用Android处理文件的页面
                openFileChooseProcess();
            }

            // Same as the other overloads: stores the single-file callback and opens the generic
            // chooser.
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                JsBridgeWebActivity.this.uploadFile = uploadFile;
                // 调用Android处理文件的页面
                openFileChooseProcess();
            }

            // The capture hint is ignored as well; the answer comes back through onActivityResult
            // under request code 0.
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                Log.i("test", "openFileChooser 3");
                JsBridgeWebActivity.this.uploadFile = uploadFile;
                // 调用Android处理文件的页面
                openFileChooseProcess();
            }

            @Override
            public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Log.i("test", "openFileChooser 4:" + filePathCallback.toString());
                JsBridgeWebActivity.this.uploadFiles = filePathCallback;
                // 调用Android处理文件的页面
                if (fileChooserParams.getAcceptTypes().length > 0) {
                    if (fileChooserParams.getAcceptTypes()[0].contains("image/")) {
                        openAlbumChooseProcess(fileChooserParams);
                    } else {
                        openFileChooseProcess();
                    }
                } else {
                    openFileChooseProcess();
                }
                return true;
            }

        });
    }

    // 隐藏状态栏
    private void setFullScreen() {
        // Hides the status bar through both the system UI flag and the window flag, and lets
        // content extend under it.
        backgroudRl.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //这句就是设置窗口里面的内容显示在状态栏之下
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    // 显示状态栏
    private void quitFullScreen() {
        // Clears the fullscreen bit from the window attributes and drops NO_LIMITS;
        // FLAG_LAYOUT_IN_SCREEN set by setFullScreen stays on.
        backgroudRl.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Forces portrait and writes the container's layout params back with the same width and
     * height.
     */
    private void landToPotrait() {
        // 切换为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 切换为竖屏
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) customViewContainer.getLayoutParams();
        int width = params.width;
        int height = params.height;
        params.width = width;
        params.height = height;
        customViewContainer.setLayoutParams(params);
    }

    /**
     * Forces landscape and swaps the container's width and height, so params of -1 by 600 become
     * 600 by -1.
     */
    private void potraitToLand() {
        // 切换为橫屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // 切换为橫屏
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) customViewContainer.getLayoutParams();
        int width = params.width;
        int height = params.height;
        params.width = height;
        params.height = width;
        customViewContainer.setLayoutParams(params);
    }

    /**
     * Opens a share board with three targets. The picked target gets a web link built from
     * shareUrl, a UTF-8 URL-decoded title and description, and a thumbnail from thumb or the app
     * logo. A new result listener is made on each call.
     */
    private void openShare() {
        mShareListener = new CustomShareListener(this);
        //分享板(直接对接第三方分享)
        mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE).setShareboardclickCallback(new ShareBoardlistener() {
            //打开分享板监听
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                String url = shareUrl;
                UMWeb umWeb = new UMWeb(url);
                try {
                    umWeb.setTitle(URLDecoder.decode(shareTitle, "UTF-8"));
                    umWeb.setDescription(URLDecoder.decode(description, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(thumb)) {
                    umWeb.setThumb(new UMImage(JsBridgeWebActivity.this, R.mipmap.logo));
                } else {
                    String tempThumb = thumb;
                    umWeb.setThumb(new UMImage(JsBridgeWebActivity.this, tempThumb));
                }
                new ShareAction(JsBridgeWebActivity.this).withMedia(umWeb).setPlatform(share_media).setCallback(mShareListener).share();
            }
        });
        mShareAction.open();
    }

    /**
     * Holds the activity weakly, so a pending share callback does not keep a closed activity in
     * memory.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<JsBridgeWebActivity> mActivity;

        private CustomShareListener(JsBridgeWebActivity activity) {
            mActivity = new WeakReference<JsBridgeWebActivity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * The favourites target shows its own "收藏" toast; other targets toast success unless they
         * are in the excluded list.
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(mActivity.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Uses the same excluded list as onResult, and logs the error message when one is given.
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        /**
         * A cancel is toasted for every platform, with no exclusion list.
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts from a multi-select image picker; if any accept type contains "video/", it becomes a
     * GET_CONTENT request for images and videos. The result returns under request code 0 like the
     * generic chooser.
     */
    private void openAlbumChooseProcess(WebChromeClient.FileChooserParams fileChooserParams) {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        //允许打开多个文件
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        for (String acceptType : fileChooserParams.getAcceptTypes()) {
            if (acceptType.contains("video/")) {
                i.setAction(Intent.ACTION_GET_CONTENT);
                i.setType("*/*");
                i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            }
        }
        startActivityForResult(i, 0);
    }

    /**
     * Generic single-item picker for any openable file, shown through a system chooser; its result
     * also arrives under request code 0.
     */
    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "文件"), 0);
    }

    /**
     * Stops and reloads, then cycles the view and its timers through pause and resume.
     */
    protected void refreshWeb() {
        webView.stopLoading();
        webView.reload();
        webView.onPause();
        webView.pauseTimers();

        webView.onResume();
        webView.resumeTimers();
    }

    /**
     * Stores the handler before the scanner starts, so the answer in onActivityResult goes to this
     * request.
     */
    public void startToScanCode(CompletionHandler<String> completionHandler) {
        Intent intent = new Intent(this, HCapturePermissionActivity.class);
        this.completionHandler = completionHandler;
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * Used both as the scanner's request code and as the result code it returns on success.
     */
    private final int REQUEST_CODE_SCAN = 1020;

    /**
     * The sheet's tags match the TAG_SHARE_* constants: the three share items appear only when
     * canShareUrl is set, while refresh, clear cache and copy link always appear.
     */
    private void showBottomSheetGrid() {
        QMUIBottomSheet.BottomGridSheetBuilder builder = new QMUIBottomSheet.BottomGridSheetBuilder(this);
        if (canShareUrl) {
            builder.addItem(R.mipmap.mx_wx, "分享到微信", 0, 0)
                    .addItem(R.mipmap.mx_qq, "分享到手机QQ", 1, 0)
                    .addItem(R.mipmap.mx_browser, "用浏览器打开", 2, 0);
        }
        builder.addItem(R.mipmap.mx_refresh, "刷新", 3, 1);
        builder.addItem(R.mipmap.mx_clean, "清理缓存", 5, 1);
        builder.addItem(R.mipmap.mx_copy, "复制链接", 4, 1);
        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet sheet, View v) {
                sheet.dismiss();
                int tag = (int) v.getTag();
                switch (tag) {
                    case TAG_SHARE_COPY_URL_FRIEND:
                        // Copies shareableUrl, in which start filled only the account placeholder.
                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cm != null) {
                            cm.setPrimaryClip(ClipData.newPlainText(null, shareableUrl));
                            Toast.makeText(JsBridgeWebActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case JsBridgeWebActivity.TAG_SHARE_WE_CHAT_FRIEND:
                        // Sends the link text to the messaging app's share screen through an
                        // explicit component, after checking with PlatformUtil that the package is
                        // installed.
                        if (PlatformUtil.isInstallApp(JsBridgeWebActivity.this, "com.tencent.mm")) {
                            Intent intent1 = new Intent();
                            ComponentName cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                            intent1.setComponent(cop);
                            intent1.setAction(Intent.ACTION_SEND);
                            intent1.putExtra(Intent.EXTRA_TEXT, shareableUrl);
                            intent1.putExtra("Kdescription", TextUtils.isEmpty(shareableUrl) ? "" : shareableUrl);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent1);
                        } else {
                            Toast.makeText(JsBridgeWebActivity.this, "您需要安装微信客户端", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case JsBridgeWebActivity.TAG_SHARE_QQ_FRIEND:
                        // Sends the link as plain text to a fixed activity of the other messaging
                        // app through a chooser; a toast is shown when the package is missing.
                        if (PlatformUtil.isInstallApp(JsBridgeWebActivity.this.mContext, "com.tencent.mobileqq")) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareableUrl);
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shareIntent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
                            JsBridgeWebActivity.this.mContext.startActivity(Intent.createChooser(shareIntent, "Share"));
                        } else {
                            Toast.makeText(JsBridgeWebActivity.this.mContext, "您需要安装QQ客户端", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Hands the shareable URL to whichever app handles ACTION_VIEW for it.
                    case JsBridgeWebActivity.TAG_SHARE_BROWSER_FRIEND:
                        Uri uri = Uri.parse(shareableUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        JsBridgeWebActivity.this.mContext.startActivity(intent);
                        break;
                    case JsBridgeWebActivity.TAG_SHARE_REFRESH_FRIEND:
                        refreshWeb();
                        break;
                    // Clears the engine cache (disk included), the history and the local storage
                    // folder right away on the main thread. It then refreshes at 500 ms and swaps
                    // to the success dialog, which stays until 1500 ms, about one second.
                    case JsBridgeWebActivity.TAG_SHARE_CLEAR_CACHE_FRIEND:
                        clearingDialog.show();
                        webView.clearCache(true);
                        webView.clearHistory();
                        FileCacheUtils.deleteFolderFile(webStoragePath, true);
                        handler.postDelayed(() -> {
                            refreshWeb();
                            clearingDialog.dismiss();
                            successDialog.show();
                        }, 500);
                        handler.postDelayed(() -> {
                            successDialog.dismiss();
                        }, 1500);
                        break;
                }
            }
        }).build().show();
    }

    /**
     * Tag values attached to the sheet items and matched in its click switch.
     */
    static final int TAG_SHARE_WE_CHAT_FRIEND = 0;
    static final int TAG_SHARE_QQ_FRIEND = 1;
    static final int TAG_SHARE_BROWSER_FRIEND = 2;
    static final int TAG_SHARE_REFRESH_FRIEND = 3;
    static final int TAG_SHARE_COPY_URL_FRIEND = 4;
    static final int TAG_SHARE_CLEAR_CACHE_FRIEND = 5;

    /**
     * Set when the activity object is built, so it refers to this activity.
     */
    private Context mContext = this;

    /**
     * Builds the permission set for locationType (two location permissions for 1 and 5, plus two
     * Wi-Fi permissions for 2 to 4) and runs the task at once when all are held. For example, type
     * 4 with GPS off shows the openGPS dialog instead of reading Wi-Fi.
     */
    public void myPermissionRequest() {
        String[] permission = new String[]{};
        if (locationType == 1 || locationType == 5) {
            permission = new String[]{
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION
            };
        } else if (locationType == 2 || locationType == 3 || locationType == 4) {
            permission = new String[]{
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_WIFI_STATE,
                    android.Manifest.permission.CHANGE_WIFI_STATE
            };
        }

        // Types 1 and 4 also need GPS switched on; a missing GPS sends the user to settings, and
        // the 887 result reruns the task.
        if (EasyPermissions.hasPermissions(this, permission)) {
            if (locationType == 1) {
                if (GpsUtil.isOPen(this)) {
                    getGPSLocation();
                } else {
                    openGPS();
                }
            } else if (locationType == 2) {
                getLocationContainApSearch();
            } else if (locationType == 3) {
                getMac();
            } else if (locationType == 4) {
                if (GpsUtil.isOPen(this)) {
                    getWifiInfo();
                } else {
                    openGPS();
                }
            } else if (locationType == 5) {
                bluetoothDeviceSearch();
            }

        } else {
            // Requests go out with code 0, so a grant returns through onPermissionsGranted, which
            // runs the task by locationType without checking GPS again.
            if (locationType == 1 || locationType == 5) {
                EasyPermissions.requestPermissions(this, "为了您有更好的体验，请App允许使用定位权限！", 0, permission);
            } else if (locationType == 2) {
                EasyPermissions.requestPermissions(this, "为了您有更好的体验，请App允许使用Wifi和定位等权限！", 0, permission);
            } else {
                EasyPermissions.requestPermissions(this, "为了您有更好的体验，请App允许使用Wifi权限！", 0, permission);
            }
        }
    }

    /**
     * On "打开" it opens location settings with request code 887; "取消" only closes the dialog.
     */
    private void openGPS() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("提示")
                .setMessage("为了您有更好的体验，请开启GPS定位")
                .setNegativeButton("取消", null)
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    //添加选择按钮并注册监听
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        //跳转GPS设置界面
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 887);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    // 返回位置信息
    class MyListener implements GPSLocationListener {

        /**
         * The first non-null fix answers the page with the latitude, longitude and an empty
         * address, then stops the manager, so each start gives one answer.
         */
        @Override
        public void UpdateLocation(Location location) {
            if (location != null) {
                Log.e("------->", "经度：" + location.getLongitude() + " 纬度：" + location.getLatitude());
                if (completionHandler != null) {
                    LocationInfo locationInfo = new LocationInfo();
                    locationInfo.setAddress("");
                    locationInfo.setLatitude(location.getLatitude());
                    locationInfo.setLongitude(location.getLongitude());
                    completionHandler.complete(new JsBridgeData(true, "ok", locationInfo).toJSONString());
                }
                gpsLocationManager.stop();
            }
        }

        @Override
        public void UpdateStatus(String provider, int status, Bundle extras) {
        }

        /**
         * Status codes 0 to 4 show a toast each; other values are silent.
         */
        @Override
        public void UpdateGPSProviderStatus(int gpsStatus) {
            switch (gpsStatus) {
                case 0:
                    AppApplication.getInstance().showToast("GPS开启");
                    break;
                case 1:
                    AppApplication.getInstance().showToast("GPS关闭");
                    break;
                case 2:
                    AppApplication.getInstance().showToast("GPS不可用");
                    break;
                case 3:
                    AppApplication.getInstance().showToast("GPS暂时不可用");
                    break;
                case 4:
                    AppApplication.getInstance().showToast("GPS可用啦");
                    break;
            }
        }

    }

    /**
     * Each start registers a new listener instance.
     */
    private void getGPSLocation() {
        // 返回GPS信息
        gpsLocationManager.start(new MyListener());
    }

    /**
     * Scans nearby networks and answers true if any scanned BSSID equals any entry in bssids; a
     * failed scan is reported as success with data false, the same as no match.
     */
    public void getLocationContainApSearch() {
        WifiSearcher wifiSearcher = new WifiSearcher(this, new WifiSearcher.SearchWifiListener() {

            @Override
            public void onSearchWifiFailed(WifiSearcher.ErrorType errorType) {
                completionHandler.complete(new JsBridgeData(true, "ok", false).toJSONString());
            }

            @Override
            public void onSearchWifiSuccess(List<ScanResult> scanResults) {
                boolean whetherContainWifi = false;
                // Every pair is compared even after a match; the result stays true.
                for (ScanResult scanResult : scanResults) {
                    for (String bssid : bssids) {
                        if (scanResult.BSSID.equals(bssid)) {
                            whetherContainWifi = true;
                        }
                    }
                }
                completionHandler.complete(new JsBridgeData(true, "ok", whetherContainWifi).toJSONString());
            }
        });
        wifiSearcher.search();
    }

    /**
     * Answers with the BSSID of the access point currently connected, read from the connection
     * info; without a WifiManager no answer is sent.
     */
    public void getMac() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String macAddress = wifiInfo.getBSSID();
            completionHandler.complete(new JsBridgeData(true, "ok", macAddress).toJSONString());
        }
    }

    /**
     * Answers with the connected network's SSID with its quotes stripped (a quoted "Office"
     * becomes Office), its BSSID, and a band label of "5G" or "2.4G" from the frequency; a
     * frequency in neither band leaves the label unset.
     */
    public void getWifiInfo() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ConnectWifiInfo cwi = new ConnectWifiInfo(wifiInfo.getSSID().replace("\"", ""), wifiInfo.getBSSID());
            boolean is5GHzWifi = WifiUtils.is5GHzWifi(wifiInfo.getFrequency());
            boolean is24GHzWifi = WifiUtils.is24GHzWifi(wifiInfo.getFrequency());
            if (is5GHzWifi) {
                cwi.setHz("5G");
            } else if (is24GHzWifi) {
                cwi.setHz("2.4G");
            }
            completionHandler.complete(new JsBridgeData(true, "ok", cwi).toJSONString());
        }
    }

    /**
     * Created on first use and reused by later searches.
     */
    private MinewBeaconManager mMinewBeaconManager;

    /**
     * Checks Bluetooth first: no BLE support finishes the activity, power off shows the system
     * enable prompt, and power on only logs. The listener is set and scanning starts in all three
     * cases.
     */
    private void bluetoothDeviceSearch() {
        if (mMinewBeaconManager == null) {
            mMinewBeaconManager = MinewBeaconManager.getInstance(this);
        }
        BluetoothState bluetoothState = mMinewBeaconManager.checkBluetoothState();
        switch (bluetoothState) {
            case BluetoothStateNotSupported:
                Toast.makeText(this, "Not Support BLE", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BluetoothStatePowerOff:
                showBLEDialog();
                break;
            case BluetoothStatePowerOn:
                Log.e("bluetoothDeviceSearch", "bluetooth is open");
                break;
        }
        mMinewBeaconManager.setMinewbeaconManagerListener(new MinewBeaconManagerListener() {
            @Override
            public void onAppearBeacons(List<MinewBeacon> list) {
                // Keeps beacons whose UUID equals the fixed value and whose name is found in
                // deviceNames; the first batch of appearing beacons decides success or failure for
                // the page.
                List<MinewBeacon> collect = list.stream().filter(minewBeacon ->
                        minewBeacon.getUuid().equals("FDA50693-A4E2-4FB1-AFCF-C6EB07647825")
                                && deviceNames.contains(minewBeacon.getName())).collect(Collectors.toList());
                if (collect != null && collect.size() > 0) {
                    if (completionHandler != null) {
                        completionHandler.complete(new JsBridgeData(true, "定位成功！").toJSONString());
                    }
                } else {
                    if (completionHandler != null) {
                        completionHandler.complete(new JsBridgeData(false, "定位失败，不在设备范围内！").toJSONString());
                    }
                }
                // Clearing the handler and stopping the scan and service makes each search answer
                // once.
                completionHandler = null;
                mMinewBeaconManager.stopScan();
                mMinewBeaconManager.stopService();
            }

            @Override
            public void onDisappearBeacons(List<MinewBeacon> list) {
            }

            @Override
            public void onRangeBeacons(List<MinewBeacon> list) {
            }

            @Override
            public void onUpdateBluetoothState(BluetoothState bluetoothState) {
                switch (bluetoothState) {
                    case BluetoothStatePowerOn:
                        break;
                    case BluetoothStatePowerOff:
                        break;
                }
            }
        });
        mMinewBeaconManager.startService();
        mMinewBeaconManager.startScan();
    }

    /**
     * The result returns as REQUEST_ENABLE_BT, and RESULT_OK restarts the search.
     */
    private void showBLEDialog() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    /**
     * Collects the stored device id and Build fields into a map keyed by Chinese labels.
     */
    public Map<String, Object> DeviceInfo() {

        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", getDeviceId_2());
        map.put("品牌", Build.BRAND);
        map.put("型号", Build.MODEL);
        map.put("制造商", Build.MANUFACTURER);
        map.put("Android版本", Build.VERSION.RELEASE);
        map.put("设备标识", Build.FINGERPRINT);
        map.put("主机地址", Build.HOST);
        map.put("序列号", Build.SERIAL);
        return map;
    }

    /**
     * Returns the id saved under "device_id" when present; otherwise it computes one with
     * DeviceIdUtils, saves it with apply, and returns the same id from then on.
     */
    public String getDeviceId_2() {
        SharedPreferences sp = AppSPManager.share(this);
        String deviceId = sp.getString("device_id", null);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = DeviceIdUtils.getDeviceId(this);

        // save to sp
        sp.edit().putString("device_id", deviceId).apply();

        return deviceId;
    }

    /**
     * Compared with the result code, not the request code, in onActivityResult.
     */
    private static final int RESULT_IMAGE_CODE_V6 = 0x3D9;// 985
    /**
     * Compared with the request code in onActivityResult.
     */
    private static final int RESULT_MOVIE_CODE_V6 = 0x63;// 99
    /**
     * Camera helper shared by openCamera and the request-code-200 branch of onActivityResult.
     */
    private ImagePicker imagePicker = new ImagePicker();
    private boolean isCamera = false;
    /**
     * Set in mOnCreate and deleted by the clear-cache menu item.
     */
    private String webStoragePath = null;
    /**
     * Request code of the camera permission request; a grant calls openCamera again.
     */
    private static final int RESULT_CAMERA_CODE = 0xC8;

    /**
     * Turns the captured photo into base64 and answers the page; unlike most other answers, the
     * handler is not cleared afterwards.
     */
    ImagePicker.Callback callback = new ImagePicker.Callback() {

        @Override
        public void onPickImage(Uri imageUri) {
            // Resolves the content Uri to a file path, loads a reduced bitmap from it, and encodes
            // that bitmap.
            Bitmap smallBitmap = FileUtil.getSmallBitmap(FileUtil.getRealFilePath(JsBridgeWebActivity.this, imageUri));// 可能不需要缩小
            String base64 = FileUtil.bitmapToBase64(smallBitmap);
            if (completionHandler != null) {
                completionHandler.complete(new JsBridgeData(true, "ok", base64).toJSONString());
            }
        }

        // Cropping is turned off in openCamera, so this stays empty.
        @Override
        public void onCropImage(Uri imageUri) {
        }
    };

    /**
     * With camera permission it starts the picker's camera without cropping; otherwise it asks for
     * permission under RESULT_CAMERA_CODE, and the grant calls this method again.
     */
    public void openCamera() {
        isCamera = true;
        String[] permission = new String[]{
                Manifest.permission.CAMERA
        };
        if (EasyPermissions.hasPermissions(JsBridgeWebActivity.this, permission)) {
            imagePicker.setCropImage(false);
            imagePicker.startCamera(JsBridgeWebActivity.this, callback);
        } else {
            EasyPermissions.requestPermissions(JsBridgeWebActivity.this, "为了您有更好的体验，请App允许使用相机权限！", RESULT_CAMERA_CODE, permission);
        }
    }

    /**
     * Asks for confirmation first; outside taps do not close the dialog, and "确定" opens the URL in
     * a browsable ACTION_VIEW activity.
     */
    public void downloadByBrowser(String url) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("是否跳转到浏览器下载？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(uri);
                    startActivity(intent);
                }).setCanceledOnTouchOutside(false).create().show();
    }

    /**
     * Needs camera permission. Live mode sets up eye and mouth actions and opens the liveness
     * screen with the compare extras; otherwise the detect screen opens. The page is answered from
     * collectByAfr when a LoginEvent arrives.
     */
    public void startFaceCollection() {
        String[] permission = new String[]{
                Manifest.permission.CAMERA
        };
        // Without permission the request uses code 0, so the grant reaches the face branch of
        // onPermissionsGranted only when locationType is outside 1 to 5.
        if (EasyPermissions.hasPermissions(this, permission)) {
            initLib();
            if (live) {
                setFaceConfig();
                Intent intent1 = new Intent(JsBridgeWebActivity.this, FaceLivenessExpActivity.class);
                intent1.putExtra("isCompare", isCompare);
                intent1.putExtra("compareUserId", compareUserId);
                startActivityForResult(intent1, FaceLivenessExpActivity.REQ_FACE_CODE);
            } else {
                Intent intent2 = new Intent(JsBridgeWebActivity.this, FaceDetectExpActivity.class);
                intent2.putExtra("compareUserId", compareUserId);
                startActivityForResult(intent2, FaceDetectExpActivity.REQ_FACE_CODE);
            }
        } else {
            EasyPermissions.requestPermissions(JsBridgeWebActivity.this, "为了您有更好的体验，请App允许使用相机等权限！", 0, permission);
        }
    }

    /**
     * 初始化人脸识别
     */
    private void initLib() {
        // Initialises the face SDK with the license id and file name from Settings; it runs before
        // every capture.
        FaceSDKManager.getInstance().initialize(this, Settings.getInstance().licenseId(),
                Settings.getInstance().licenseFileName());
    }

    /**
     * 设置人脸识别初始参数
     */
    private void setFaceConfig() {
        // Reads the SDK's current config, sets random eye and mouth actions plus the quality
        // thresholds, and writes it back; it must run after initLib.
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        livenessList.add(LivenessTypeEnum.Eye);
        livenessList.add(LivenessTypeEnum.Mouth);
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(livenessList);
        config.setLivenessRandom(true);
        config.setBlurnessValue(0.5f);// 模糊度范围 (0-1) 推荐小于0.5
        config.setBrightnessValue(40);// 亮度 范围(0-255) 推荐大于40
        config.setCropFaceValue(400);// 截取人脸照片的边长
        config.setHeadPitchValue(10);// 摄像头仰视角度 (0-90度) 推荐小于10度
        config.setHeadRollValue(10);// 三维旋转之左右旋转角(-30-30度)推荐摄像头右旋角度小于10度:
        config.setHeadYawValue(10);// 三维旋转之上下旋转角(-30-30度) 推荐摄像头上旋角度小于10度
        config.setMinFaceSize(200);// 最小人脸检测阈值 (80-200) 基本满足考勤打卡需求的阈值范围
        config.setNotFaceValue(0.6f);// 人脸置信度
        config.setOcclusionValue(0.5f);// 人脸遮挡范围
        config.setCheckFaceQuality(true);
        config.setFaceDecodeNumberOfThreads(2);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * A timeout text in the event shows a blocking dialog and leaves the handler pending; any
     * other text is sent to the page as the base64 result, and the handler is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectByAfr(LoginEvent event) {
        Log.e(TAG, "userEventBus: " + "收到人脸消息");
        if ("活体检测超时".equals(event.getBase64())) {
            new QMUIDialog.MessageDialogBuilder(this).setMessage("活体检测超时")
                    .addAction("确定", (dialog, index) -> {
                        dialog.dismiss();
                    }).setCanceledOnTouchOutside(false).setCancelable(false).create().show();
        } else {
            if (completionHandler != null) {
                completionHandler.complete(new JsBridgeData(true, "ok", event.getBase64()).toJSONString());
                completionHandler = null;
            }
        }
    }

    /**
     * Hands the result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Dispatch order: the call-permission code does nothing, the camera code reopens the camera,
     * then locationType 1 to 5 picks a location task, and every other case starts face capture.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            return;
        } else if (requestCode == RESULT_CAMERA_CODE) {
            openCamera();
        } else if (locationType == 1) {
            getGPSLocation();
        } else if (locationType == 2) {
            getLocationContainApSearch();
        } else if (locationType == 3) {
            getMac();
        } else if (locationType == 4) {
            getWifiInfo();
        } else if (locationType == 5) {
            bluetoothDeviceSearch();
        } else {
            // This path starts the detect screen with no extras.
            initLib();
            if (live) {
                setFaceConfig();
                Intent intent1 = new Intent(JsBridgeWebActivity.this, FaceLivenessExpActivity.class);
                intent1.putExtra("isCompare", isCompare);
                intent1.putExtra("compareUserId", compareUserId);
                startActivityForResult(intent1, FaceLivenessExpActivity.REQ_FACE_CODE);
            } else {
                startActivityForResult(new Intent(JsBridgeWebActivity.this, FaceDetectExpActivity.class), FaceDetectExpActivity.REQ_FACE_CODE);
            }
        }
    }

    /**
     * Only toasts; a pending completionHandler is not answered here.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(JsBridgeWebActivity.this, "请求权限失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps each contact's account, name, user id, department id and department name into
     * WebContactsInfo, in list order, answers the page once and clears the handler; with no
     * handler it does nothing.
     */
    @Override
    public void selectFinishedReturn(List<ContactData> contacts) {
        if (completionHandler != null) {
            List<WebContactsInfo> contactsInfoList = new ArrayList<>();
            for (int i = 0; i < contacts.size(); i++) {
                ContactData contact = contacts.get(i);
                contactsInfoList.add(new WebContactsInfo(contact.getAccount(), contact.getName(), contact.getUserId(), contact.getDeptId(), contact.getDeptName()));
            }
            completionHandler.complete(new JsBridgeData(true, "ok", contactsInfoList).toJSONString());
            completionHandler = null;
        }
    }

    /**
     * Folder sizes measured in mOnCreate and summed for the isCleanFile check.
     */
    long download = 0;
    long tbslog = 0;
    long logs = 0;
    long caches = 0;
    private QMUITipDialog clearingDialog;
    private QMUITipDialog successDialog;

    /**
     * Set in mOnCreate from the local storage size and the summed folder sizes, using 1024 as the
     * limit for each.
     */
    private boolean isCleanWeb = false;
    private boolean isCleanFile = false;
    /**
     * Made when the activity is built on the main thread; it runs the delayed clear-cache steps
     * there.
     */
    private Handler handler = new Handler();

}
