/*
 * Both buttons close the dialog first; only agree then opens ValidateCodeDialog, passing on the
 * ipassType given to the constructor.
 */
package com.zenvafen.app.activity.ipass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.zenvafen.app.R;

/**
 * Disclaimer for password-free card payment on this phone; agreeing goes on to the SMS check that
 * switches the service on.
 */
public class DisclaimerDialog extends Dialog {
    /**
     * Must be an Activity: the agree handler casts it, and any other context would throw there.
     */
    private final Context context;
    private final int ipassType;

    public DisclaimerDialog(Context context, int ipassType) {
        super(context, R.style.NoBGDialog);
        this.context = context;
        this.ipassType = ipassType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_disclaimer);
        // Touching outside does not close it, so the user has to answer with a button or the back
        // key.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_disagree).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            dismiss();
            new ValidateCodeDialog((Activity) context, true, ipassType).show();
        });
    }
}
