/*
 * Shows the payment-result screen: mOnCreate titles the top bar and wires both its back arrow and
 * the finish button to finish(), so neither path passes any result back or starts another screen.
 */
package com.zenvafen.app.activity.ipass;

import android.os.Bundle;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;

/**
 * Shown after a card payment went through.
 */
public class IPassPaySuccessActivity extends AbsButterKnifeActivity {

    @Override
    protected int contentId() {
        return R.layout.activity_ipass_pay_success;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        QMUITopBar topBar = findViewById(R.id.topBar);
        topBar.setTitle("支付结果");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        findViewById(R.id.btn_finish).setOnClickListener(v -> finish());
    }
}
