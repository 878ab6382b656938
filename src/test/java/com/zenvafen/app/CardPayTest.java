/*
 * Drives the card payment screens through a signed-in session, then checks what the screens show
 * and what the server's pay tables hold afterwards. Amounts and passwords are entered as a person
 * would, by clicking cells of the keypad GridView, so typePassword and typeKeys map each character
 * to a grid cell. The order tests share scannedOrder, which leaves the order screen with its
 * password pad open. The pay code test walks the disclaimer and SMS-code dialogs in order.
 * Balances are checked against a starting card balance of 100.0, as the refused-password test
 * asserts.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvafen.app.activity.ipass.DisclaimerDialog;
import com.zenvafen.app.activity.ipass.IPassPayCodeActivity;
import com.zenvafen.app.activity.ipass.IPassPaySuccessActivity;
import com.zenvafen.app.activity.ipass.ValidateCodeDialog;
import com.zenvafen.app.activity.ipass.IPassScanCodeResultActivity;
import com.zenvafen.app.activity.ipass.IPassScanOrderResultActivity;
import com.zenvafen.app.view.ipasspay.PasswordView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class CardPayTest extends AppRun {

    /** Types digits on a payment keypad, as a person taps its keys. */
    static void typePassword(View keypad, String digits) {
        GridView grid = findGrid(keypad);
        for (char c : digits.toCharArray()) {
            // Cells 0 to 8 hold keys 1 to 9, cell 10 holds 0, and cell 9 is skipped. For example,
            // "135790" clicks cells 0, 2, 4, 6, 8 and 10. Only digit characters map to real cells.
            int position = c == '0' ? 10 : c - '1';
            // The child view, position and id all come from the same cell index, so the grid's
            // item click listener sees a tap on that cell.
            grid.performItemClick(grid.getChildAt(position), position, position);
        }
        // Settles once after all keys rather than after each key.
        settle(100);
    }

    static GridView findGrid(View view) {
        // Searches depth-first and returns the first GridView it meets, or null if the tree holds
        // none. The keypad view passed in must therefore contain one.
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
        // The cast fails if any screen other than the order screen starts.
        IPassScanOrderResultActivity order = (IPassScanOrderResultActivity) next(3000);
        // The order name arrives from the server, so the test waits for it before reading the
        // price.
        assertTrue(until(() -> ((TextView) order.findViewById(R.id.tv_order_name)).getText().toString().equals("教材费"), 5000));
        // The total is shown as "¥" followed by the amount; this order costs 35.5.
        assertEquals("¥35.5", ((TextView) order.findViewById(R.id.tv_pay_price)).getText().toString());
        tap(order.findViewById(R.id.btn_pay_now));
        // Tapping pay must reveal the password pad, which the callers type into next.
        assertEquals(View.VISIBLE, order.findViewById(R.id.input_pwd).getVisibility());
        return order;
    }

    @Test
    public void anOrderIsPaidWithThePaymentPassword() throws Exception {
        IPassScanOrderResultActivity order = scannedOrder();
        // "135790" is the card's correct payment password in these tests, as the success
        // assertions confirm.
        typePassword(order.findViewById(R.id.input_pwd), "135790");
        assertTrue(next(5000) instanceof IPassPaySuccessActivity);
        // The starting balance of 100.0 minus the 35.5 order leaves 64.5.
        JsonObject card = server.pay.cards.find("userId", "u1001");
        assertEquals(64.5, card.get("balance").getAsDouble(), 0.001);
        // The order record itself must be marked paid, not only the balance lowered.
        assertTrue(server.pay.orders.find("orderId", "A2024001").get("paid").getAsBoolean());
    }

    @Test
    public void aWrongPaymentPasswordIsRefused() throws Exception {
        IPassScanOrderResultActivity order = scannedOrder();
        typePassword(order.findViewById(R.id.input_pwd), "111111");
        // A wrong password is reported in a dialog. No next screen opens, and the balance stays at
        // 100.0.
        assertTrue(until(() -> latestDialog().contains("支付密码错误"), 5000));
        assertNull(next(500));
        assertEquals(100.0, server.pay.cards.find("userId", "u1001").get("balance").getAsDouble(), 0.001);
    }

    /** Types on a keypad: digits and the decimal point. */
    static void typeKeys(View keypad, String keys) {
        GridView grid = findGrid(keypad);
        for (char c : keys.toCharArray()) {
            // Uses the same grid as typePassword, with cell 9 used for the decimal point. For
            // example, "12.5" clicks cells 0, 1, 9 and 4.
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
        // Focuses the amount field so the on-screen keyboard types into it.
        tap(merchant.findViewById(R.id.et_money));
        // A lone decimal point is no amount: the payment is refused with a message.
        typeKeys(merchant.findViewById(R.id.virtualKeyboardView), ".");
        tap(merchant.findViewById(R.id.btn_pay));
        // The password is typed before the toast is checked, so the whole pay flow runs with the
        // lone point as the amount.
        typePassword(merchant.findViewById(R.id.input_pwd), "135790");
        assertEquals("请填写付款金额！", ShadowToast.getTextOfLatestToast());
        ((TextView) merchant.findViewById(R.id.et_money)).setText("");
        // The field was cleared first, so these keys are not appended to the earlier point.
        typeKeys(merchant.findViewById(R.id.virtualKeyboardView), "12.5");
        assertEquals("12.5", ((TextView) merchant.findViewById(R.id.et_money)).getText().toString());
        tap(merchant.findViewById(R.id.btn_pay));
        PasswordView password = merchant.findViewById(R.id.input_pwd);
        // The password pad echoes the amount about to be paid.
        assertTrue(texts(password).contains("¥12.5"));
        typePassword(password, "135790");
        assertTrue(next(5000) instanceof IPassPaySuccessActivity);
        // 100.0 minus 12.5 leaves 87.5.
        assertEquals(87.5, server.pay.cards.find("userId", "u1001").get("balance").getAsDouble(), 0.001);
    }

    /** On the validation dialog: asks for the code, types what the server sent and opens. */
    private void validate(android.app.Dialog dialog, String code) {
        // Asking for a code makes the server store one for the user in cardCodes. The wait makes
        // sure it exists before the null case reads it.
        tap(dialog.findViewById(R.id.tv_getcode));
        assertTrue(until(() -> server.pay.cardCodes.containsKey("u1001"), 3000));
        ((android.widget.EditText) dialog.findViewById(R.id.et_code)).setText(code == null ? server.pay.cardCodes.get("u1001") : code);
        tap(dialog.findViewById(R.id.btn_open));
    }

    @Test
    public void thePayCodeOpensTheCardOnThisDeviceAfterTheSmsCheck() throws Exception {
        Activity main = login("zhangsan", "Zhang2020");
        settle(1000);
        tap(main.findViewById(R.id.pay_code_layout));
        // The first tap shows the disclaimer; agreeing replaces it with the code validation
        // dialog.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof DisclaimerDialog, 3000));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ValidateCodeDialog);
        // Picks a code certain to differ from the stored one. If the server stored "000000" the
        // test types "111111"; otherwise it types "000000".
        validate(dialog, "000000".equals(server.pay.cardCodes.get("u1001")) ? "111111" : "000000");
        assertTrue(until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("验证码错误"), 3000));
        // null makes validate type the server's stored code, so this second attempt on the same
        // dialog succeeds.
        validate(dialog, null);
        IPassPayCodeActivity payCode = (IPassPayCodeActivity) next(5000);
        JsonObject card = server.pay.cards.find("userId", "u1001");
        // Opening the card on this device sets the enable flag on the server's card record.
        assertTrue(card.get("enable").getAsBoolean());
        // The card object is re-read inside the wait, so payCode may appear after this screen
        // opens. The screen must show exactly that value.
        assertTrue(until(() -> card.has("payCode") && ((TextView) payCode.findViewById(R.id.tv_pay_code)).getText().toString()
                .equals(card.get("payCode").getAsString()), 5000));
        // This device now holds the card: the next tap goes straight to the pay code.
        tap(main.findViewById(R.id.pay_code_layout));
        assertTrue(next(5000) instanceof IPassPayCodeActivity);
    }
}
