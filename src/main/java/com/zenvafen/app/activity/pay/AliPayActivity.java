/*
 * Runs an Alipay payment for an order string passed in the Intent and reports its status back to
 * the caller. mOnCreate reads the order string and calls PayTask.payV2 on a new thread, because
 * that call blocks until the payment flow ends. The thread then posts the result map to mHandler.
 * The handler converts the map with PayResult, returns the status through setResult with
 * PAY_RESULT_STATUS as the result code, and closes the activity.
 */
package com.zenvafen.app.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.data.PayResult;

import java.util.Map;

public class AliPayActivity extends AbsButterKnifeActivity {
    /**
     * Stays empty when the Intent lacks the payInfo bundle. A bundle without that key sets it to
     * null.
     */
    private String payInfo = "";

    public static final int PAY_RESULT_STATUS = 9901;
    public static final String PAY_RESULT_KEY = "alipay_result";

    @Override
    protected int contentId() {
        return R.layout.activity_ali_pay;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        getPayData();
    }

    private void getPayData() {
        Bundle bundle = getIntent().getBundleExtra("payInfo");
        if (bundle != null) {
            payInfo = bundle.getString("payInfo");
        }
        Log.i("ZF", "getPayData: ZFB" + payInfo);
        final String orderInfo = payInfo;   // 订单信息
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(AliPayActivity.this);
                // The second argument, true, asks the SDK to show its own loading indicator while
                // the payment runs.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("ZFB", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * This is the only message code mHandler acts on. Any other code is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Map result = (Map) msg.obj;
                    //parse result
                    PayResult payResult = new PayResult(result);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.i("ZFB", "handleMessage: " + payResult.toString());
                    Log.e(TAG, "支付结果:" + resultStatus);
                    Intent intent = new Intent();
                    intent.putExtra(PAY_RESULT_KEY, resultStatus);
                    // The status goes back with PAY_RESULT_STATUS as the result code rather than
                    // RESULT_OK, so callers must compare against this constant and read the status
                    // under PAY_RESULT_KEY.
                    setResult(PAY_RESULT_STATUS, intent);
                    finish();
                    break;
                }
            }
        }
    };

}
