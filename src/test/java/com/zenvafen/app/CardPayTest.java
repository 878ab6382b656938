package com.zenvafen.app;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvafen.app.activity.ipass.IPassPaySuccessActivity;
import com.zenvafen.app.activity.ipass.IPassScanCodeResultActivity;
import com.zenvafen.app.activity.ipass.IPassScanOrderResultActivity;
import com.zenvafen.app.view.ipasspay.PasswordView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class CardPayTest extends AppRun {

    /** Types digits on a payment keypad, as a person taps its keys. */
    static void typePassword(View keypad, String digits) {
        GridView grid = findGrid(keypad);
        for (char c : digits.toCharArray()) {
            int position = c == '0' ? 10 : c - '1';
            grid.performItemClick(grid.getChildAt(position), position, position);
        }
        settle(100);
    }

    static GridView findGrid(View view) {
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((android.view.ViewGroup) view).getChildAt(i));
                if (grid != null) return grid;
            }
        }
        return null;
    }

    private IPassScanOrderResultActivity scannedOrder() throws Exception {
        Activity main = login("zhangsan", "Zhang2020");
        // The QR handler's answer of type 2 carries the order as "orderId=<id>"; the home page starts the order screen with it.
        IPassScanOrderResultActivity.start(main, "orderId=A2024001");
        IPassScanOrderResultActivity order = (IPassScanOrderResultActivity) next(3000);
        assertTrue(until(() -> ((TextView) order.findViewById(R.id.tv_order_name)).getText().toString().equals("教材费"), 5000));
        assertEquals("¥35.5", ((TextView) order.findViewById(R.id.tv_pay_price)).getText().toString());
        tap(order.findViewById(R.id.btn_pay_now));
        assertEquals(View.VISIBLE, order.findViewById(R.id.input_pwd).getVisibility());
        return order;
    }

    @Test
    public void anOrderIsPaidWithThePaymentPassword() throws Exception {
        IPassScanOrderResultActivity order = scannedOrder();
        typePassword(order.findViewById(R.id.input_pwd), "135790");
        assertTrue(next(5000) instanceof IPassPaySuccessActivity);
        JsonObject card = server.pay.cards.find("userId", "u1001");
        assertEquals(64.5, card.get("balance").getAsDouble(), 0.001);
        assertTrue(server.pay.orders.find("orderId", "A2024001").get("paid").getAsBoolean());
    }

    @Test
    public void aWrongPaymentPasswordIsRefused() throws Exception {
        IPassScanOrderResultActivity order = scannedOrder();
        typePassword(order.findViewById(R.id.input_pwd), "111111");
        assertTrue(until(() -> latestDialog().contains("支付密码错误"), 5000));
        assertNull(next(500));
        assertEquals(100.0, server.pay.cards.find("userId", "u1001").get("balance").getAsDouble(), 0.001);
    }

    /** Types on a keypad: digits and the decimal point. */
    static void typeKeys(View keypad, String keys) {
        GridView grid = findGrid(keypad);
        for (char c : keys.toCharArray()) {
            int position = c == '.' ? 9 : c == '0' ? 10 : c - '1';
            grid.performItemClick(grid.getChildAt(position), position, position);
        }
        settle(100);
    }

    @Test
    public void aMerchantIsPaidTheAmountTypedInYuan() throws Exception {
        Activity main = login("zhangsan", "Zhang2020");
        // Nothing in the app starts the merchant screen; it is opened as its own start method does.
        IPassScanCodeResultActivity.start(main, "M2001");
        IPassScanCodeResultActivity merchant = (IPassScanCodeResultActivity) next(3000);
        assertTrue(until(() -> ((TextView) merchant.findViewById(R.id.tv_mername)).getText().toString().equals("第一食堂"), 5000));
        tap(merchant.findViewById(R.id.et_money));
        typeKeys(merchant.findViewById(R.id.virtualKeyboardView), "12.5");
        assertEquals("12.5", ((TextView) merchant.findViewById(R.id.et_money)).getText().toString());
        tap(merchant.findViewById(R.id.btn_pay));
        PasswordView password = merchant.findViewById(R.id.input_pwd);
        assertTrue(texts(password).contains("¥12.5"));
        typePassword(password, "135790");
        assertTrue(next(5000) instanceof IPassPaySuccessActivity);
        assertEquals(87.5, server.pay.cards.find("userId", "u1001").get("balance").getAsDouble(), 0.001);
    }
}
