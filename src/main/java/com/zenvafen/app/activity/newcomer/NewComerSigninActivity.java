/*
 * Runs the face-scan check-in screen: loads the signed-in student's record, shows the device
 * location on a map with the allowed check-in areas drawn as circles, and submits a face photo to
 * complete check-in. Every server call is an asynchronous JSON POST to BASE_URL plus a path, and
 * the reply is parsed with Gson, where code 2000 counts as success. Registering is a chain of
 * steps: newRegister(View) calls checkReportDate, then getLocation, then checkLocation, then
 * checkLocationStatus, which opens the face screen. That screen's LoginEvent then triggers
 * newRegister(), which uploads the face image and calls reportStatus. Location callbacks fill
 * mLat, mLng and mAddress, and later steps read them.
 */
package com.zenvafen.app.activity.newcomer;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.example.amapservice.LocationUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.data.eventbus.LoginEvent;
import com.zenvafen.app.faceplatform.FaceDetectExpActivity;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.NewComerService;
import com.zenvafen.app.network.oaserver.newcomer.PlaceResultData;
import com.zenvafen.app.network.oaserver.newcomer.ReportResultData;
import com.zenvafen.app.network.oaserver.newcomer.StudentData;
import com.zenvafen.app.network.oaserver.user.Principal;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that permission results come back as request code 0
 * (location) or 1 (camera) and are dispatched in onPermissionsGranted.
 */
public class NewComerSigninActivity extends AbsButterKnifeActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.topBar)
    QMUITopBar mTopBar;
    @BindView(R.id.map)
    MapView mapView;

    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_info)
    TextView tvInfo;

    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.layout_report_success)
    LinearLayout successLayout;

    private NewComerService service;
    private AMap aMap;
    /**
     * Overwritten by every location callback; checkLocation sends whatever the latest fix stored,
     * and before any fix this is the Java default 0.0.
     */
    private double mLat;  //纬度
    private double mLng;  //经度
    private String mAddress; //地址

    /**
     * One field shared by the loading and failure tips of several steps; each step dismisses the
     * dialog the previous step left in it and may replace it with a new one.
     */
    private QMUITipDialog tipDialog;
    /**
     * Assigned only by the location callbacks; getLocation redraws the map only while this is
     * still null.
     */
    private Marker marker;
    /**
     * Read once when the activity is constructed; every endpoint path is appended directly to it,
     * so the value must end with a path separator for the URLs to be valid.
     */
    private String BASE_URL = Settings.getInstance().reportURL();

    /**
     * Starts as an empty instance and is replaced by the parsed reply in queryStuInfo before
     * showStudentData reads it.
     */
    private StudentData studentData=new StudentData();
    /**
     * Replaced by the parsed reply in queryPlaceList; drawCircle iterates its data list.
     */
    private PlaceResultData placeResultData=new PlaceResultData();

    /**
     * Built in mOnCreate; every request method uses it to build bodies and parse replies, so none
     * may run before mOnCreate.
     */
    private Gson gson;
    private GsonBuilder builder;

    /**
     * Stays an empty Principal when no stored user JSON exists; its user id is the studentId sent
     * by queryStuInfo and newRegister().
     */
    private Principal userInfo=new Principal();

    /**
     * Set only by faceByAfr from the incoming event, and sent as picBase64 by newRegister().
     */
    private String faceBase64;
    // 申请定位权限
    private static final String[] PERMS=new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        initTopBar();
        service= RetrofitManager.share.oaRetrofitV3(this).create(NewComerService.class);
        builder = new GsonBuilder();
        gson = builder.create();

        // Registered before the face screen can be opened, so its LoginEvent reaches faceByAfr;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Must come after the gson field is created, because queryStuInfo uses that field to build
        // its body and parse its reply.
        getUserInfo();
        // Must run before locationMap, whose callback draws on aMap.
        initMap(savedInstanceState);

        // With location permission already granted the map is located at once; otherwise the
        // request uses code 0, and a grant then calls locationMap through onPermissionsGranted.
        if (EasyPermissions.hasPermissions(this,PERMS)) {
            locationMap();
        }else {
            EasyPermissions.requestPermissions(this,
                    "为了您有更好的体验，请App允许使用定位权限！",
                    0, PERMS);
        }
    }

    @Override
    protected int contentId() {
        return R.layout.activity_new_comer_signin;
    }

    /**
     * 初始化TopBar
     */
    private void initTopBar(){
        mTopBar.setTitle("扫脸报到");

        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Refresh reloads the stored user and student record and relocates the map, which also
        // redraws the check-in circles.
        mTopBar.addRightImageButton(R.drawable.ds_bridge_ic_refresh_white_24dp, R.id.top_bar_right_more_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserInfo();
                locationMap();
            }
        });
    }

    /**
     * SP获取用户信息
     */
    private void getUserInfo(){
        // Reads the stored user JSON, defaulting to an empty string; when it is empty, userInfo
        // keeps its previous value and no student query is sent.
        String userInfoJson= AppSPManager.share(this,"com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal","");
        if(!TextUtils.isEmpty(userInfoJson)){
            Gson gson = new Gson();
            userInfo = gson.fromJson(userInfoJson, Principal.class);
            //请求学生信息
            queryStuInfo();
        }
    }

    /**
     *  学生注册之前判断一下当前时间是否在流程允许时间
     */
    private void checkReportDate(){
        // Server-side gate on the check-in time window; the body is an empty map, which Gson
        // serializes as "{}".
        String url = BASE_URL+"comenew/studentFaceDiscern/checkReportDate";

        OkHttpClient client = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json");
        HashMap<String, String> map=new HashMap<>();
        RequestBody body = RequestBody.create(JSON, gson.toJson(map));

        Request request = new Request.Builder().url(url).post(body).build();
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, so every UI
        // change is posted through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure shows the same message as being outside the window,
                        // and confirming the dialog closes the page.
                        showFailStudent(true,"未到报到时间，暂不可用！");
                        Log.i("---------->", e.toString());
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response resp) throws IOException {
                if (resp.code() == 200){
                    String result = null;
                    try {
                        // The body is read on the worker thread; if reading throws, result stays
                        // null and the UI branch treats it like an empty reply.
                        result = resp.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String finalResult = result;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(finalResult)){
                                Log.i(TAG,"网络请求:"+finalResult);
                                ReportResultData responseData = gson.fromJson(finalResult, ReportResultData.class);
                                Log.i(TAG,"返回信息:"+responseData.toString());

                                // Only code 2000 moves on to the location step; any other code
                                // shows the server's msg, and confirming it closes the page.
                                if (responseData.getCode()==2000){
                                    if (EasyPermissions.hasPermissions(NewComerSigninActivity.this,PERMS)) {
                                        getLocation();
                                    }else {
                                        // This request also uses code 0, so a grant from here runs
                                        // locationMap rather than getLocation, and the user has to
                                        // press register again.
                                        EasyPermissions.requestPermissions(NewComerSigninActivity.this,
                                                "为了您有更好的体验，请App允许使用定位权限！",
                                                0, PERMS);
                                    }
                                 }else {
                                    showFailStudent(true,responseData.getMsg());
                                }
                            }else {
                                showFailStudent(true,"未到报到时间，暂不可用！");
                            }
                        }
                    });
                }else{// 请求码不是200就是没有访问到数据
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFailStudent(true,"未到报到时间，暂不可用！");
                        }
                    });
                }
            }
        });
    }

    /**
     * 查询学生信息
     */
    private void queryStuInfo(){
        // Asks for the current student's record; the body is {"studentId": <user id>}.
        String url = BASE_URL+"comenew/studentFaceDiscern/queryStuInfoByStudentId";

        OkHttpClient client = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json");
        Map<String,String> map = new HashMap<>();
        map.put("studentId",userInfo.getUserId());
        RequestBody body = RequestBody.create(JSON, gson.toJson(map));

        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // finishPage is false for transport and empty-reply failures, so
                        // confirming retries queryStuInfo instead of closing.
                        showFailStudent(false,"获取学生信息失败，请重试！");
                        Log.i("---------->", e.toString());
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response resp) throws IOException {
                if (resp.code() == 200){
                    String result = null;
                    try {
                        result = resp.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String finalResult = result;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(finalResult)){
                                Log.i(TAG,"网络请求:"+ finalResult);
                                studentData = gson.fromJson(finalResult, StudentData.class);
                                Log.i(TAG,"学生信息:"+studentData.toString());

                                if (studentData.getCode()==2000){
                                    showStudentData();
                                }else {
                                    // A server-side refusal passes true, so confirming this dialog
                                    // closes the page rather than retrying.
                                    showFailStudent(true,studentData.getMsg());
                                }

                            }else {
                                showFailStudent(false,"获取学生信息失败，请重试！");
                            }
                        }
                    });
                }else{// 请求码不是200就是没有访问到数据
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFailStudent(false,"获取学生信息失败，请重试！");
                        }
                    });
                }
            }
        });
    }

    /**
     *  学生信息展示
     */
    private void showStudentData() {
        // Hidden first so the info text stays hidden if the method returns early.
        tvInfo.setVisibility(View.GONE);
        if (studentData==null){
            return;
        }
        // Builds five labelled lines, one per field of the record's data object, separated by
        // newlines.
        String studentInfo="姓名："+studentData.getData().getName()+"\n"+
                "考生号："+studentData.getData().getKsh()+"\n"+
                "院系："+studentData.getData().getDeptName()+"\n"+
                "专业："+studentData.getData().getMajorName()+"\n"+
                "班级："+studentData.getData().getClassName();
        tvInfo.setVisibility(View.VISIBLE);
        tvInfo.setText(studentInfo);

        // A value of 0 shows the register button; 1 shows the success layout instead. Any other
        // value leaves both views as they were.
        if (studentData.getData().getBdzt()==0){ // 0未报到 1已报到
            btnRegister.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
        }else if (studentData.getData().getBdzt()==1){
            btnRegister.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示网络请求错误
     * @param message  显示提示注册失败弹窗
     */
    private void showFailStudent(Boolean finishPage,String message) {
        // The register button is hidden whatever the error is; it comes back only when
        // showStudentData runs again after a successful query.
        btnRegister.setVisibility(View.GONE);
        new QMUIDialog.MessageDialogBuilder(NewComerSigninActivity.this)
                .setTitle("提示")
                .setMessage(message)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    // true closes the activity; false re-queries the student record, which can
                    // raise this dialog again if that query also fails.
                    if (finishPage){
                        finish();
                    }else{
                        queryStuInfo();
                    }
                })
                .setCanceledOnTouchOutside(false)
                .create().show();
    }

    private void initMap(Bundle savedInstanceState){
        // MapView needs onCreate forwarded before getMap is used; the other lifecycle calls are
        // forwarded in onResume, onPause and onDestroy.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setTrafficEnabled(true);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
    }

    /**
     *  定位地图
     */
    private void locationMap(){
        // Each fix updates the shared coordinates and address, redraws the marker, and then
        // refetches the check-in areas.
        LocationUtils.start(NewComerSigninActivity.this, new LocationUtils.onLocationListener() {
            @Override
            public void getData(AMapLocation aMapLocation) {
                // A null result leaves the previous coordinates and map unchanged.
                if (aMapLocation == null){
                    return;
                }
                mAddress = aMapLocation.getAddress();
                mLng = aMapLocation.getLongitude();
                mLat = aMapLocation.getLatitude();

                Log.i("------->原始","Lng："+mLng+"，Lat："+mLat);

                tvAddress.setText(mAddress);
                LatLng markerPosition = new LatLng(mLat,mLng);

                // Clearing removes the old marker and any circles, so repeated refreshes don't
                // stack overlays; queryPlaceList then draws the circles again.
                aMap.clear();
                // Centres on the fix at zoom level 15 before the marker is added.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerPosition, 15));
                marker = aMap.addMarker(new MarkerOptions()
                        .position(markerPosition)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_location)))
                        .draggable(true));

                // Runs after the marker is placed, so the circles are drawn over a map that was
                // just cleared.
                queryPlaceList();
            }
        });
    }

    /**
     *  重新定位
     * @param view
     */
    public void refreshMap(View view) {
        // Relocates and redraws the areas without reloading the student record, unlike the top bar
        // refresh.
        locationMap();
    }

    /**
     *  获取学校指定位置
     */
    private void queryPlaceList(){
        // Fetches the list of allowed check-in areas with an empty "{}" body.
        String url = BASE_URL+"comenew/studentFaceDiscern/queryPlaceList";

        OkHttpClient client = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json");
        HashMap<String, String> map=new HashMap<>();
        RequestBody body = RequestBody.create(JSON, gson.toJson(map));

        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged: no dialog is shown and the map shows no areas.
                Log.i("---------->", e.toString());
            }
            @Override
            public void onResponse(Call call, Response resp) throws IOException {
                if (resp.code() == 200){
                    String result = null;
                    try {
                        result = resp.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String finalResult = result;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(finalResult)){
                                Log.i(TAG,"网络请求:"+finalResult);
                                placeResultData = gson.fromJson(finalResult, PlaceResultData.class);
                                Log.i(TAG,"指定签到范围信息:"+ placeResultData.toString());

                                // Replies with any other code are ignored, so the map shows no
                                // areas.
                                if (placeResultData.getCode()==2000){
                                    drawCircle();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     *  设置地图指定位置区域
     */
    public void drawCircle(){
        // Adds one circle per returned place on top of the current map without clearing, so it
        // relies on locationMap having cleared the map first.
        for (PlaceResultData.DataBean dataBean:placeResultData.getData()){
            LatLng circlePosition = new LatLng(dataBean.getLatitude(),dataBean.getLongitude());
            aMap.addCircle(new CircleOptions()
                    .center(circlePosition)
                    .radius(dataBean.getRange())
                    .fillColor(Color.parseColor("#501890FF"))
                    .strokeColor(Color.parseColor("#1890FF"))
                    .strokeWidth(5));
        }
    }

    /**
     *  注册前扫脸开始
     * @param view
     */
    public void newRegister(View view) {
        // Starts the check-in chain; the time-window check must pass before location and face
        // steps run.
        checkReportDate();
    }

    /**
     * 获取地址和经纬度
     */
    private void getLocation(){
        // The loading tip stays up until checkLocationStatus dismisses it, or until the location
        // callback returns null.
        tipDialog = new QMUITipDialog.Builder(NewComerSigninActivity.this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("确认当前位置")
                .create();
        tipDialog.show();

        LocationUtils.start(NewComerSigninActivity.this, new LocationUtils.onLocationListener() {
            @Override
            public void getData(AMapLocation aMapLocation) {
                if (aMapLocation == null){
                    tipDialog.dismiss();
                    return;
                }
                mAddress = aMapLocation.getAddress();
                mLng = aMapLocation.getLongitude();
                mLat = aMapLocation.getLatitude();

                Log.i("------->检查","Lng："+mLng+"，Lat："+mLat);

                // Draws only when no marker exists yet; otherwise the displayed map and its
                // circles are kept, while the fresh coordinates are still used for the check.
                if (marker == null){
                    LatLng markerPosition = new LatLng(mLat,mLng);
                    aMap.clear();
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerPosition, 15));
                    marker = aMap.addMarker(new MarkerOptions()
                            .position(markerPosition)
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_location)))
                            .draggable(true));
                }
                // Called after the shared coordinates are updated, so the server checks this fix
                // rather than an older one.
                checkLocation();
            }
        });
    }

    /**
     *  检查当前位置
     */
    private void checkLocation(){
        String url = BASE_URL+"comenew/studentFaceDiscern/checkPlace";

        OkHttpClient client = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json");
        // Gson writes the two doubles as numbers, for example mLng 114.5 and mLat 38.0 become
        // {"longitude":114.5,"latitude":38.0}; HashMap may emit the keys in either order.
        Map<String,Double> map = new HashMap<>();
        Log.i("------->新","Lng："+mLng+"，Lat："+mLat);
        map.put("longitude",mLng);
        map.put("latitude",mLat);
        RequestBody body = RequestBody.create(JSON, gson.toJson(map));

        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every failure path ends in checkLocationStatus with false, which
                        // dismisses the loading tip and shows the message.
                        checkLocationStatus(false,"报到地点确认失败，请检查网络！");
                        Log.i("---------->", e.toString());
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response resp) throws IOException {
                if (resp.code() == 200){
                    String result = null;
                    try {
                        result = resp.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String finalResult = result;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(finalResult)){
                                Log.i(TAG,"网络请求:"+finalResult);
                                ReportResultData responseData = gson.fromJson(finalResult, ReportResultData.class);
                                Log.i(TAG,"位置返回信息:"+responseData.toString());

                                // Code 2000 means the server accepted the position; any other code
                                // passes the server's msg on to the failure tip.
                                if (responseData.getCode()==2000){
                                    checkLocationStatus(true,"");
                                }else {
                                    checkLocationStatus(false,responseData.getMsg());
                                }
                            }else {
                                checkLocationStatus(false,"报到地点确认失败，请刷新重试！");
                            }
                        }
                    });
                }else{// 请求码不是200就是没有访问到数据
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkLocationStatus(false,"报到地点确认失败，请重试！");
                        }
                    });
                }
            }
        });
    }

    /**
     * 检查位置状态结果
     * @param status  位置状态
     * @param message  提示
     */
    private void checkLocationStatus(Boolean status, String message) {
        // Dismisses the loading tip that getLocation created before either outcome is shown.
        tipDialog.dismiss();
        if (status){
            String [] cameraPerms=new String[]{
                    Manifest.permission.CAMERA
            };
            if (EasyPermissions.hasPermissions(this,cameraPerms)) {
                showFaceExp();
            }else {
                // Camera permission uses request code 1; a grant opens the face screen through
                // onPermissionsGranted.
                EasyPermissions.requestPermissions(this,
                        "为了您有更好的体验，请App允许使用相机等权限！",
                        1, cameraPerms);
            }
        }else {
            // The failure tip replaces the reference, so the next step that dismisses tipDialog
            // closes this tip.
            tipDialog = new QMUITipDialog.Builder(NewComerSigninActivity.this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    .setTipWord(message)
                    .create();
            tipDialog.show();
        }
    }

    /**
     *  EventBus收到人脸消息
     * @param userEventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void faceByAfr(LoginEvent userEventBus) {
        Log.e(TAG, "userEventBus: 收到人脸消息");
        // Stored before newRegister() runs, because the upload reads the field rather than taking
        // a parameter.
        faceBase64 = userEventBus.getBase64();

        // The no-argument overload uploads the image; the View overload restarts the whole chain.
        newRegister();
        Log.i("-------》进来了","进来了");
    }

    /**
     * 初始化人脸识别SDK
     */
    private void initLib() {
        // Reinitialised each time the face screen is opened, using the license settings from
        // Settings.
        FaceSDKManager.getInstance().initialize(this, Settings.getInstance().licenseId(),
                Settings.getInstance().licenseFileName());
    }

    /**
     * 显示识别请求扫脸界面
     */
    private void showFaceExp(){
        initLib();
        // Started with startActivity, so the result comes back as a LoginEvent on the EventBus,
        // not as an activity result.
        startActivity(new Intent(this, FaceDetectExpActivity.class));
    }

    /**
     * 扫脸注册
     */
    public void newRegister(){
        tipDialog = new QMUITipDialog.Builder(NewComerSigninActivity.this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在报到")
                .create();
        tipDialog.show();

        String url = BASE_URL+"comenew/studentFaceDiscern/report";

        OkHttpClient client = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json");
        Map<String,String> map = new HashMap<>();
        // The body is {"studentId": <user id>, "picBase64": <captured image>}.
        map.put("studentId",userInfo.getUserId());
        map.put("picBase64",faceBase64);
        RequestBody body = RequestBody.create(JSON, gson.toJson(map));

        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reportStatus(false,"报到失败，请检查网络！");
                        Log.i("---------->", e.toString());
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response resp) throws IOException {
                if (resp.code() == 200){
                    String result = null;
                    try {
                        result = resp.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String finalResult = result;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(finalResult)){
                                Log.i(TAG,"网络请求:"+ finalResult);
                                ReportResultData responseData = gson.fromJson(finalResult, ReportResultData.class);
                                Log.i(TAG,"签到返回信息:"+ responseData.toString());
                                if (responseData.getCode()==2000){
                                    // On success the server's message is passed along, but
                                    // reportStatus shows nothing for it; it only switches the
                                    // layouts.
                                    reportStatus(true,responseData.getMsg());
                                }else {
                                    reportStatus(false,responseData.getMsg());
                                }
                            }else {
                                reportStatus(false,"报到失败，请重试！");
                            }
                        }
                    });
                }else{// 请求码不是200就是没有访问到数据
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reportStatus(false,"报到失败，请重试！");
                        }
                    });
                }
            }
        });
    }

    /**
     * 扫脸注册结果
     * @param status  注册状态
     * @param message  提示
     */
    private void reportStatus(Boolean status,String message) {
        tipDialog.dismiss();
        if (status){
            // Mirrors the checked-in state of showStudentData without re-querying the student
            // record.
            btnRegister.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
        }else {
            tipDialog = new QMUITipDialog.Builder(NewComerSigninActivity.this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    .setTipWord(message)
                    .create();
            tipDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the map resumes rendering with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity's own onPause, the reverse of the order used in
        // onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no LoginEvent can reach this activity while the map is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 0 is the location request and relocates the map; 1 is the camera request and opens the
        // face screen. Other codes do nothing.
        switch (requestCode){
            case 0:
                locationMap();
                break;
            case 1:
                showFaceExp();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a toast is shown for a denial; the step that asked for permission does not retry on
        // its own.
        Toast.makeText(this,"相关功能无法使用，建议您打开所需权限！",Toast.LENGTH_SHORT).show();
    }
}
