/*
 * Shows an order looked up from a scanned code and lets the user pay it with a password. start()
 * packs the raw code into a nested bundle, and mOnCreate keeps the text after the first "=" as
 * orderId. Each resume and each refresh tap fetches the order, and a good reply fills the labels
 * and reveals the pay button. The button opens the password view; finishing input sends the
 * payment, and success opens the success screen and closes this one. The fields orderId,
 * iPassOrderData, payPassword and qmuiTipDialog carry state between these steps, and each request
 * replaces the dialog stored in the field.
 */
package com.zenvafen.app.activity.ipass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.IPassService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.ipass.IPassOrderData;
import com.zenvafen.app.network.oaserver.ipass.IPassPayParam;
import com.zenvafen.app.network.oaserver.ipass.IPassQueryOrderInfoParam;
import com.zenvafen.app.view.ipasspay.OnPasswordInputFinish;
import com.zenvafen.app.view.ipasspay.PasswordView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IPassScanOrderResultActivity extends AbsButterKnifeActivity {
    @BindView(R.id.topBar)
    QMUITopBar topBar;//下面是ipass订单信息
    @BindView(R.id.tv_order_name)
    TextView tvOrderName;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.tv_payee)
    TextView tvPayee;
    @BindView(R.id.btn_pay_now)
    Button btnPayNow;
    @BindView(R.id.input_pwd)
    PasswordView inputPwdView;
    private IPassService iPassService;
    private QMUITipDialog qmuiTipDialog;
    private String orderId;//二维码/轮训返回的orderId值
    /**
     * The outer extra key and the inner bundle key: start() writes with both and mOnCreate reads
     * with both, so they must change together.
     */
    protected static final String BUNDLE_NAME = "param";
    protected static final String BUNDLE_KEY_ORDERID = "orderId";
    /**
     * Starts as an empty object, so the null check in showInputPasswordView passes even before any
     * order has loaded; a good query reply replaces it.
     */
    private IPassOrderData iPassOrderData = new IPassOrderData();
    /**
     * Set only when password entry finishes, and read by ipassPay to build the payment request.
     */
    private String payPassword;

    /**
     * Wraps the id in a Bundle stored under BUNDLE_NAME rather than as a plain extra, which is the
     * shape mOnCreate expects.
     */
    public static void start(Context context, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_ORDERID, orderId);
        Intent intent = new Intent(context, IPassScanOrderResultActivity.class);
        intent.putExtra(BUNDLE_NAME, bundle);
        context.startActivity(intent);
    }

    @Override
    protected int contentId() {
        return R.layout.activity_ipass_order_scan_result;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // The activity must be started with the nested bundle that start() builds, because its
        // contents are read here without a null check.
        Bundle bundle = getIntent().getBundleExtra(BUNDLE_NAME);
        String id = bundle.getString(BUNDLE_KEY_ORDERID, null);
        if (!TextUtils.isEmpty(id)) {
            // Keeps what follows the first "=": "a=123" gives index 1, so orderId is "123".
            // Without an "=", indexOf returns -1, the start becomes 0 and the whole string is
            // kept.
            orderId = id.substring(id.indexOf("=") + 1, id.length());
        }
        topBar.setTitle("确认交易");
        topBar.addLeftBackImageButton().setOnClickListener(v -> {
            finish();
        });
        // The refresh button re-runs the query only after an orderId has been parsed; otherwise
        // the tap does nothing.
        topBar.addRightImageButton(R.drawable.ic_refresh_white_24dp, R.id.top_bar_right_add_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(orderId)) {
                    queryOrderInfo();
                }
            }
        });
        // Both queryOrderInfo and ipassPay call through this service, so it must be created before
        // either request is sent.
        iPassService = RetrofitManager.share.oaRetrofitV3(this).create(IPassService.class);
    }

    @Override
    protected void resume() {
        // Fetching on every resume means the order shown is reloaded whenever the user returns to
        // this screen.
        if (!TextUtils.isEmpty(orderId)) {
            queryOrderInfo();
        }
        super.resume();
    }

    private void queryOrderInfo() {
        // Builds a new non-cancelable loading dialog for each request and stores it in the shared
        // field, which the callbacks below dismiss.
        qmuiTipDialog = new QMUITipDialog.Builder(this).setTipWord("正在获取订单...").setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create(false);
        qmuiTipDialog.show();
        iPassService.queryOrderInfo(new IPassQueryOrderInfoParam(orderId)).enqueue(new Callback<BasicConfigBackData<IPassOrderData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<IPassOrderData>> call, Response<BasicConfigBackData<IPassOrderData>> response) {
                // Dismissal is posted to the UI thread, and it happens first on every reply, good
                // or bad.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        qmuiTipDialog.dismiss();
                    }
                });
                // On an error reply, the server's message is shown if present; otherwise a fixed
                // failure text is shown.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    String errMsg = RetrofitManager.errTipMsg(response);
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = "获取订单失败！";
                    }
                    showErrorMsg(errMsg);
                    return;
                }
                // A good reply with no body or no data returns with no message, so the previous
                // order and labels stay on screen.
                if (response.body() == null || response.body().getData() == null)
                    return;
                // Stored before initOrderData is posted, because initOrderData and the later
                // payment step read this field.
                iPassOrderData = response.body().getData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initOrderData();
                    }
                });
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<IPassOrderData>> call, Throwable e) {
                // Network failure only logs and closes the loader; the user sees no message and
                // can tap refresh.
                Log.e(TAG, "网络请求出错", e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        qmuiTipDialog.dismiss();
                    }
                });

            }
        });
    }

    /**
     * Only a good query reaches this method, so the pay button appears and gets its listener only
     * after an order has loaded.
     */
    private void initOrderData() {
        tvOrderName.setText(iPassOrderData.getOrderName());
        // The price gets a yuan sign in front: a real total of 12.5 shows as "¥12.5".
        tvPayPrice.setText("¥" + iPassOrderData.getRealTotalPrice());
        // The payee label comes from the app's settings, not from the order reply.
        tvPayee.setText(Settings.getInstance().schoolName());
        btnPayNow.setVisibility(View.VISIBLE);
        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputPasswordView();
            }
        });
    }

    private void showInputPasswordView() {
        if (iPassOrderData != null) {
            inputPwdView.setVisibility(View.VISIBLE);
            // The first argument, the shop name, is passed as an empty string, so only the amount
            // is shown.
            inputPwdView.setPayData("", "¥" + iPassOrderData.getRealTotalPrice());//店名暂时不显示
            inputPwdView.setOnFinishInput(new OnPasswordInputFinish() {
                @Override
                public void inputFinish() {
                    // The password is read, then cleared and the view hidden before the request,
                    // so the entered digits do not stay on screen during payment.
                    payPassword = inputPwdView.getStrPassword();
                    inputPwdView.clearPassword();
                    inputPwdView.setVisibility(View.GONE);
                    //可以调用一卡通扣款方法
                    if (!TextUtils.isEmpty(payPassword)) {
                        ipassPay();
                    }
                }

                @Override
                public void outfo() {
                    inputPwdView.setVisibility(View.GONE);
                }
            });
        }
    }

    private void ipassPay() {
        qmuiTipDialog = new QMUITipDialog.Builder(this).setTipWord("正在支付...").setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create(false);
        qmuiTipDialog.show();
        // Sends the orderId parsed at start together with the password captured at input.
        iPassService.ipassPay(new IPassPayParam(orderId, payPassword)).enqueue(new Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        qmuiTipDialog.dismiss();
                    }
                });
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    String errMsg = RetrofitManager.errTipMsg(response);
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = "支付失败！";
                    }
                    showErrorMsg(errMsg);
                    return;
                }
                // Success requires a non-empty data string; an empty one returns silently, leaving
                // the user on this screen.
                if (response.body() == null || TextUtils.isEmpty(response.body().getData()))
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //跳转到支付成功页面
                        Intent intent = new Intent(IPassScanOrderResultActivity.this, IPassPaySuccessActivity.class);
                        // The success screen is opened and this activity finished, so going back
                        // does not return to a paid order.
                        startActivity(intent);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable e) {
                Log.e(TAG, "网络请求出错", e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        qmuiTipDialog.dismiss();
                    }
                });
            }
        });
    }

    private void showErrorMsg(String msg) {
        // An empty message shows nothing, so callers can pass text straight from the reply.
        if (TextUtils.isEmpty(msg))
            return;
        // 失败的情况
        qmuiTipDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO).setTipWord(msg).create(true);
        qmuiTipDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open password view and consumes the key; only a second press goes
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inputPwdView.getVisibility() == View.VISIBLE) {
                inputPwdView.setVisibility(View.GONE);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
