/*
 * Lets the user pay a merchant whose barcode came from a scanned code: start() passes the barcode
 * in, each resume looks up the merchant, and the reply picks the flow. When the merchant reply
 * carries a tranamt, the amount field is filled and locked and the password pad opens at once.
 * Otherwise the user types the amount on an in-screen keypad and taps pay. A finished password
 * sends a pay request with barcode, password and amount, and a non-empty data string in the reply
 * opens the success screen and closes this one. mercInfoData and qmuiTipDialog are shared across
 * these steps and replaced by each response or request.
 */
package com.zenvafen.app.activity.ipass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.IPassService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.ipass.IPassPosCodePayParam;
import com.zenvafen.app.network.oaserver.ipass.IPassQueryMercInfoParam;
import com.zenvafen.app.network.oaserver.ipass.MercInfoData;
import com.zenvafen.app.view.ipasspay.OnPasswordInputFinish;
import com.zenvafen.app.view.ipasspay.PasswordView;
import com.zenvafen.app.view.ipasspay.VirtualKeyboardView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IPassScanCodeResultActivity extends AbsButterKnifeActivity {

    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.tv_mername)
    TextView tvMername;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.btn_pay)
    TextView btnPay;
    @BindView(R.id.virtualKeyboardView)
    VirtualKeyboardView virtualKeyboardView;
    @BindView(R.id.input_pwd)
    PasswordView inputPwdView;

    private Animation enterAnim;
    private Animation exitAnim;

    /**
     * Holds whichever dialog was shown last; each new request or error tip overwrites it, and the
     * response handlers dismiss whatever it points to at that moment.
     */
    private QMUITipDialog qmuiTipDialog;

    //    商家条码信息
    private MercInfoData mercInfoData = new MercInfoData();
    /**
     * The barcode travels inside a nested Bundle stored under BUNDLE_NAME, and mOnCreate reads it
     * back with the same two keys.
     */
    protected static final String BUNDLE_NAME = "param";
    protected static final String BUNDLE_KEY_BARCODE = "mercBarcode";
    private String mercBarcode;         //  从二维码中获取的商家条码参数
    private String payPassword;          //  用户一卡通密码记录

    /**
     * Key labels of the in-screen keypad, indexed by grid position; the click listener appends the
     * "name" entry of the tapped position.
     */
    private ArrayList<Map<String, String>> valueList;
    private IPassService iPassService;

    /**
     * Launches the screen for one scanned barcode; mOnCreate expects the barcode inside the nested
     * bundle laid out here.
     */
    public static void start(Context context, String mercBarcode) {
        Bundle param = new Bundle();
        param.putString(BUNDLE_KEY_BARCODE, mercBarcode);
        Intent intent = new Intent(context, IPassScanCodeResultActivity.class);
        intent.putExtra(BUNDLE_NAME, param);
        context.startActivity(intent);
    }

    @Override
    protected int contentId() {
        return R.layout.activity_ipass_code_scan_result;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while the amount
        // and password are on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        Bundle param = getIntent().getBundleExtra(BUNDLE_NAME);
        // A missing barcode leaves mercBarcode null, and resume() then skips the merchant query.
        mercBarcode = param.getString(BUNDLE_KEY_BARCODE, null);

        topBar.setTitle("向商家付款");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

        initAnim();
        initView();
        // Cached for the keypad listener, which looks up key labels by grid position.
        valueList = virtualKeyboardView.getValueList();
        iPassService = RetrofitManager.share.oaRetrofitV3(this).create(IPassService.class);
    }

    private void initAnim() {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
    }

    private void initView() {
        // On API 10 and below the field gets no input type, so no system keyboard opens; newer
        // versions hide the soft keyboard and turn off show-on-focus by reflection, leaving the
        // in-screen keypad as the input.
        if (android.os.Build.VERSION.SDK_INT <= 10) {
            etMoney.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(etMoney, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The keypad's back area hides it with the exit animation; tapping the amount field shows
        // it again.
        virtualKeyboardView.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                virtualKeyboardView.startAnimation(exitAnim);
                virtualKeyboardView.setVisibility(View.GONE);
            }
        });
        virtualKeyboardView.getGridView().setOnItemClickListener(onItemClickListener);
        etMoney.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // With a merchant-fixed amount the field is locked, so the keypad is not opened.
                if (!TextUtils.isEmpty(mercInfoData.getTranamt())) {
                    return;
                }

                virtualKeyboardView.setFocusable(true);
                virtualKeyboardView.setFocusableInTouchMode(true);
                virtualKeyboardView.startAnimation(enterAnim);
                virtualKeyboardView.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    protected void resume() {
        // Runs on every resume, so coming back to this screen reloads the merchant info and, for
        // fixed amounts, reopens the password pad.
        if (!TextUtils.isEmpty(mercBarcode)) {
            queryMercInfo(); // 根据二维码内容请求商家信息
        }
        super.resume();
    }

    //    1.根据二维码内容请求商家信息接口
    private void queryMercInfo() {
        // A non-cancelable loading tip (create(false)) stays up until the response or failure
        // callback dismisses it.
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在获取商家信息...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        iPassService.queryMercInfo(new IPassQueryMercInfoParam(mercBarcode)).enqueue(new Callback<BasicConfigBackData<MercInfoData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<MercInfoData>> call, Response<BasicConfigBackData<MercInfoData>> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        qmuiTipDialog.dismiss();
                    }
                });
                // Error replies show the server's message through showErrorMsg; only a reply with
                // data replaces mercInfoData and runs initMercInfo.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    final String s = RetrofitManager.errTipMsg(response);
                    showErrorMsg(s);
                } else {
                    if (response.body() != null && response.body().getData() != null) {
                        mercInfoData = response.body().getData();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
//                                根据接口中的tranamt参数控制密码输入键盘是否需要输入金额
                                initMercInfo();
                            }
                        });

                    }
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<MercInfoData>> call, Throwable t) {
                // The failure is logged and the loading tip closed, with no tip shown to the user.
                Log.e(TAG, "网络请求出错", t);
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
     * Shows the merchant name and, when tranamt is set, switches to fixed-amount mode: keypad
     * hidden, amount filled and unfocusable, password pad opened at once. The pay button is wired
     * only here, so it does nothing until a merchant reply with data has arrived.
     */
    private void initMercInfo() {
        //    商家名称
        tvMername.setText(mercInfoData.getMername());
        if (!TextUtils.isEmpty(mercInfoData.getTranamt())) {
//            是确定付款支付方式
            virtualKeyboardView.startAnimation(exitAnim);
            virtualKeyboardView.setVisibility(View.GONE);
            etMoney.setText(mercInfoData.getTranamt());
            etMoney.setFocusable(false);
            etMoney.setFocusableInTouchMode(false);
            showInputPasswordView();
        }
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-empty text passes here; whether it is a number is checked only when the
                // pay request is built.
                if (!TextUtils.isEmpty(etMoney.getText().toString())) {
                    showInputPasswordView();
                } else {
                    AppApplication.getInstance().showToast("请填写付款金额！");
                }
            }
        });
    }

    /**
     * Each call registers a new finish listener on the password view, replacing the one set
     * before.
     */
    private void showInputPasswordView() {
        if (mercInfoData != null) {
            inputPwdView.setVisibility(View.VISIBLE);
            // The displayed price is the amount in the field: the merchant's fixed tranamt or the typed one.
            inputPwdView.setPayData(mercInfoData.getMername(), "¥" + etMoney.getText().toString().trim());
            inputPwdView.setOnFinishInput(new OnPasswordInputFinish() {
                @Override
                public void inputFinish() {
                    // The password is copied out before clearPassword wipes the pad, and an empty
                    // result sends no request.
                    payPassword = inputPwdView.getStrPassword();
                    inputPwdView.clearPassword();
                    inputPwdView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(payPassword)) {
                        ipassPosCodePay();
                    }
                }

                @Override
                public void outfo() {
                    inputPwdView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mercInfoData.getTranamt())) {
                        finish();
                    }
                }
            });

        }
    }

    //    2.ショッピング金額と商家のバーコードに基づいて決済するインターフェース
    private void ipassPosCodePay() {
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在支付...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        // The amount is parsed as decimal yuan and sent in yuan, as IPassPosCodePayParam.totalFee takes it.
        // Entries such as "5." parse as 5.0; a lone "." does not parse and is refused with the same toast as an empty amount.
        Double transamt;  //  交易金额
        try {
            transamt = Double.parseDouble(etMoney.getText().toString().trim());
        } catch (NumberFormatException e) {
            qmuiTipDialog.dismiss();
            AppApplication.getInstance().showToast("请填写付款金额！");
            return;
        }
        // String.valueOf on the Double sets the text sent as the amount, so input "5" goes out as
        // "5.0" and "12.5" stays "12.5".
        iPassService.posCodePay(new IPassPosCodePayParam(mercBarcode, payPassword, String.valueOf(transamt))).enqueue(new Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        qmuiTipDialog.dismiss();
                    }
                });
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    final String s = RetrofitManager.errTipMsg(response);
                    showErrorMsg(s);
                } else {
                    // Success needs a non-empty data string; a successful reply without one leaves
                    // this screen open with the loading tip closed.
                    if (response.body() != null && !TextUtils.isEmpty(response.body().getData())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(IPassScanCodeResultActivity.this, IPassPaySuccessActivity.class);
                                startActivity(intent);
                                // Finishing after starting the success screen keeps back
                                // navigation from returning to the paid form.
                                finish();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable t) {
                Log.e(TAG, "网络请求出错", t);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        qmuiTipDialog.dismiss();
                    }
                });
            }
        });
    }

    private void showErrorMsg(String tipMsg) {
        // Empty messages show nothing; otherwise the info tip is cancelable (create(true)) and
        // replaces the stored dialog reference.
        if (!TextUtils.isEmpty(tipMsg)) {
            qmuiTipDialog = new QMUITipDialog.Builder(this)
                    .setTipWord(tipMsg)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                    .create(true);
            qmuiTipDialog.show();
        }
    }

    /**
     * Grid positions 0–8 and 10 append their label, 9 appends its label only while the text has no
     * "." yet, 11 deletes the last character, and higher positions do nothing. For example "12"
     * then position 11 gives "1", and with "3.5" position 9 is ignored; in fixed-amount mode every
     * tap is ignored.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (!TextUtils.isEmpty(mercInfoData.getTranamt())) {
                return;
            }

            if (position < 11 && position != 9) {
                String numStr = etMoney.getText().toString().trim();
                numStr = numStr + valueList.get(position).get("name");
                etMoney.setText(numStr);
                Editable ea = etMoney.getText();
                // Moving the cursor to the end keeps it after the newly added character.
                etMoney.setSelection(ea.length());
            } else {
                if (position == 9) {
                    String numStr = etMoney.getText().toString().trim();
                    if (!numStr.contains(".")) {
                        numStr = numStr + valueList.get(position).get("name");
                        etMoney.setText(numStr);
                        Editable ea = etMoney.getText();
                        etMoney.setSelection(ea.length());
                    }
                }
                if (position == 11) {
                    String numStr = etMoney.getText().toString().trim();
                    // Backspace on an empty field leaves it empty.
                    if (numStr.length() > 0) {
                        numStr = numStr.substring(0, numStr.length() - 1);
                        etMoney.setText(numStr);
                        Editable ea = etMoney.getText();
                        etMoney.setSelection(ea.length());
                    }
                }
            }
        }
    };
}
