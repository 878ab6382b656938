/*
 * Shows the signed-in user's profile page. Name and department come from stored preferences; the
 * sign-in streak, rank, avatar and QR code come from the server. The page also opens the sharing,
 * settings, about and privacy screens. onViewCreated registers for events, builds the service and
 * starts one settings fetch. onStart and a matching tab-click event re-read the locally stored
 * name, department and profile URL. The fetched result is kept in mineConfigurationResult; click
 * reads it to decide what to open, setSettings renders it, and a successful sign-in fetches it
 * again so streak and rank update.
 */
package com.zenvafen.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lormetec.commonview.circle.CircleImageView2;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.me.InRegardToWeActivity;
import com.zenvafen.app.activity.me.MeActivity;
import com.zenvafen.app.activity.me.SettingActivity;
import com.zenvafen.app.activity.userprivacy.UserPrivacyActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.data.eventbus.HeadImgEvent;
import com.zenvafen.app.data.eventbus.TabSegmentOnClick;
import com.zenvafen.app.fragment.base.BaseFragment;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MineSettingService;
import com.zenvafen.app.network.oaserver.minesetting.MineConfigurationResult;
import com.zenvafen.app.network.oaserver.minesetting.SignParam;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.push.PushManager;
import com.zenvafen.app.push.ShareManager;
import com.zenvafen.app.utils.FileUtil;
import com.zenvafen.app.utils.ShareUtil;

import java.io.File;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The bound view fields are filled by MineFragment_ViewBinding and set to null by its unbind, so
 * async callbacks must check that the view still exists before touching them.
 */
public class MineFragment extends BaseFragment {

    @BindView(R.id.user_name_text)
    TextView userNameText;

    @BindView(R.id.user_dept_text)
    TextView userDeptText;

    @BindView(R.id.ranking_text)
    TextView rankingText;

    @BindView(R.id.sign_in_text)
    TextView signInText;

    @BindView(R.id.user_qr_code)
    ImageView userQrCode;

    @BindView(R.id.user_img)
    CircleImageView2 userImg;

    @BindView(R.id.star_level)
    TextView starLevel;

    @BindView(R.id.share_layout)
    ConstraintLayout shareLayout;

    @BindView(R.id.in_regard_to_we_layout)
    ConstraintLayout inRegardToWeLayout;

    @BindView(R.id.setting_layout)
    ConstraintLayout settingLayout;

    /**
     * Built in onViewCreated from the v3 OA Retrofit instance; it is null before then, so
     * getMySetting and sign cannot run earlier.
     */
    MineSettingService mineSettingService;
    /**
     * Last successful settings response; null until the first fetch succeeds, and every branch
     * that reads it checks for null first.
     */
    private MineConfigurationResult mineConfigurationResult;

    /**
     * Local image URI delivered through HeadImgEvent; once set, MeActivity is given it instead of
     * the server's header URL.
     */
    private Uri headImg;//头像
    /**
     * Reloaded from preferences by refreshData; the empty default means no profile page is
     * configured.
     */
    private String profileUrl;

    @OnClick({R.id.sign_in_text, R.id.user_qr_code, R.id.user_img, R.id.share_layout, R.id.in_regard_to_we_layout,
            R.id.setting_layout, R.id.user_privacy_layout, R.id.name_view})
    void click(View view) {
        // One handler serves all eight clickable ids and routes by view id.
        switch (view.getId()) {
            case R.id.name_view:
                // An empty URL means there is no profile page, so the tap is ignored.
                if (!"".equals(profileUrl)) {
                    JsBridgeWebActivity.start(getActivity(), profileUrl);
                }
                break;
            case R.id.sign_in_text:
                if (mineConfigurationResult != null) {
                    // At most one sign-in request per day: once the server reports today as
                    // signed, taps do nothing, and nothing happens before settings have loaded.
                    if (!mineConfigurationResult.getData().getSign().isSignToday()) {
                        sign();
                    }
                }
                break;
            case R.id.user_qr_code:
            // Both the QR code and the avatar open the same screen, and only after settings have
            // loaded, because the QR URL comes from them.
            case R.id.user_img:
                if (mineConfigurationResult != null) {
                    if (headImg == null) {
                        MeActivity.startMeActivity(getActivity(), mineConfigurationResult.getData().getHeaderUrl(),
                                mineConfigurationResult.getData().getQrCodeUrl());
                    } else {
                        // The extra true argument marks the avatar as a local URI rather than a
                        // server URL.
                        MeActivity.startMeActivity(getActivity(), headImg.toString(), mineConfigurationResult.getData().getQrCodeUrl(), true);
                    }
                }
                break;
            case R.id.share_layout:
                // The link is the stored "app_download_url", falling back to Settings' update APK
                // URL. In the text fallback, app name X and link L give "下载「 X 」:L".
                if (Settings.getInstance().openShare()) {
                    ShareManager.share().openWebShareBoard(
                            getActivity(),
                            AppSPManager.share(getActivity()).getString("app_download_url", Settings.getInstance().updateApkUrl()),
                            "下载「 " + getString(R.string.app_name) + " 」",
                            R.mipmap.ic_launcher,
                            "方便、快捷的移动校园管理平台");
                } else {
                    String str = "下载「 " + getString(R.string.app_name) + " 」"
                            + ":" + AppSPManager.share(getActivity()).getString("app_download_url", Settings.getInstance().updateApkUrl());
                    ShareUtil.shareText(getActivity(), str);
                }
                break;
            case R.id.in_regard_to_we_layout:
                startActivity(new Intent(getActivity(), InRegardToWeActivity.class));
                break;
            case R.id.setting_layout:
                // Without loaded settings the face-recognition flag is unknown, so the settings
                // screen opens without it.
                if (mineConfigurationResult != null) {
                    //是否人脸识别
                    SettingActivity.startSettingActivity(getActivity(), mineConfigurationResult.getData().isIsFace());
                } else {
                    SettingActivity.startSettingActivity(getActivity());
                }
                break;
            case R.id.user_privacy_layout:
                startActivity(new Intent(getActivity(), UserPrivacyActivity.class));
                break;
        }
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is paired with the unregister in onDestroyView so it follows the view's
        // lifetime; EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);

        mineSettingService = RetrofitManager.share.oaRetrofitV3(getActivity()).create(MineSettingService.class);

        // Fetched once per view creation; onStart refreshes only the locally stored data, not the
        // server settings.
        getMySetting();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so name and department reflect anything stored
        // while away.
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabSegmentOnClick(TabSegmentOnClick tabSegmentOnClick) {
        String lassName = tabSegmentOnClick.getLassName();
        // The event names its target by simple class name, so only "MineFragment" triggers a
        // refresh here.
        if (getClass().getSimpleName().equals(lassName)) {
            refreshData();
        }
    }

    private void refreshData() {
        // Read before the JSON is checked, so the profile link updates even when no user is
        // stored.
        profileUrl = AppSPManager.share(getActivity()).getString("app_profile_url", "");
        String userJson = AppSPManager.share(getActivity(), "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        // With no stored user JSON both labels are cleared rather than left showing earlier text.
        if (!"".equals(userJson)) {
            Gson gson = new Gson();
            Principal principal = gson.fromJson(userJson, Principal.class);
            // Fields missing from the stored JSON come back null from Gson and are shown as empty
            // text.
            if (principal.getRealname() != null) {
                userNameText.setText(principal.getRealname());
            } else {
                userNameText.setText("");
            }
            if (principal.getDeptName() != null) {
                userDeptText.setText(principal.getDeptName());
            } else {
                userDeptText.setText("");
            }
        } else {
            userNameText.setText("");
            userDeptText.setText("");
        }
    }

    /**
     * 获取个人信息设置
     */
    private void getMySetting() {
        // This runs asynchronously. The response callback touches getActivity() and the bound
        // views, so it returns early once the view has been destroyed.
        mineSettingService.getMySetting().enqueue(new Callback<MineConfigurationResult>() {
            @Override
            public void onResponse(Call<MineConfigurationResult> call, Response<MineConfigurationResult> response) {
                if (getView() == null) {
                    return;
                }
                // When this helper returns true the callback stops, leaving the previous result
                // and views unchanged.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    return;
                }
                mineConfigurationResult = response.body();
                setSettings();
            }

            @Override
            public void onFailure(Call<MineConfigurationResult> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                // The throwable is passed to the shared helper; the views keep whatever they
                // showed before.
                RetrofitManager.intentToLoginActivity(getActivity(), t);
            }
        });
    }

    private void setSettings() {
        // Also covers a successful response whose body was null.
        if (mineConfigurationResult == null) {
            return;
        }
        //连续签到
        if (mineConfigurationResult.getData().getSign().getSignDays() != null) {
            // For example, 5 consecutive days shows "5天"; a null count leaves the label as it was.
            starLevel.setText(mineConfigurationResult.getData().getSign().getSignDays() + "天");
        }
        //签到排名
        if (mineConfigurationResult.getData().getSign().getSignRank() != null) {
            // For example, rank 3 shows "第3名"; a null rank shows "暂无排名".
            rankingText.setText("第" + mineConfigurationResult.getData().getSign().getSignRank() + "名");
        } else {
            rankingText.setText("暂无排名");
        }
        // The gray "已签到" and yellow "签到" states mirror the check in click that blocks a second
        // sign-in.
        if (mineConfigurationResult.getData().getSign().isSignToday()) {
            signInText.setBackground(getResources().getDrawable(R.drawable.bg_round_gray_text));
            signInText.setText("已签到");
        } else {
            signInText.setBackground(getResources().getDrawable(R.drawable.bg_round_yellow_text));
            signInText.setText("签到");
        }
        // This runs every time settings are rendered, including after a sign-in refetch, so the
        // server avatar replaces a locally picked image on screen while headImg still holds the
        // local URI.
        if (mineConfigurationResult.getData().getHeaderUrl() != null) {
            Glide.with(getActivity()).load(mineConfigurationResult.getData().getHeaderUrl()).into(userImg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(HeadImgEvent headImgEvent) {
        // The subscription delivers on the main thread, so the Glide load and the field write need
        // no posting.
        Uri uri = headImgEvent.headImg;

        File file = FileUtil.getFileByUri(uri);

        // Stored so later avatar taps hand this URI to MeActivity instead of the server URL.
        this.headImg = uri;
        Glide.with(getActivity()).load(file).into(userImg);

    }

    private void sign() {
        // The request carries the push device id; only the reply's status code is read, never its
        // body.
        mineSettingService.sign(new SignParam(PushManager.share().getDeviceId())).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getView() == null) {
                    return;
                }
                // Only an exact 200 counts as success; any other status, including other 2xx
                // codes, shows the failure toast.
                if (response.code() == 200) {
                    getActivity().runOnUiThread(() -> {
                        // The refetch updates streak, rank and the button background; the label is
                        // set here at once so it changes before that reply arrives.
                        getMySetting();
                        signInText.setText("已签到");
                        Toast.makeText(getActivity(), "签到成功，请明天继续努力", Toast.LENGTH_SHORT).show();
                    });
                } else {
                    Toast.makeText(getActivity(), "签到失败,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                // The throwable goes to the same helper as in the settings fetch, then the failure
                // toast is shown.
                RetrofitManager.intentToLoginActivity(getActivity(), t);
                Toast.makeText(getActivity(), "签到失败,请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops event delivery when the view goes, pairing with onViewCreated
        // so a recreated view can register again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
