/*
 * Modal prompt that asks the user to bind a mobile number or an email, chosen by the bindType
 * string "mobile" or "email". Back and outside taps do not close it, so the user has to pick one
 * of its two buttons. The bind button opens the matching first binding screen. The cancel button
 * clears the stored login flag and restarts at the login screen.
 */
package com.zenvafen.app.activity.bind;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.activity.login.NewVersionLoginActivity;
import com.zenvafen.app.config.AppSPManager;

public class BindUserDialog extends Dialog implements View.OnClickListener{
    /**
     * Kept as an Activity so the click handler can start activities from it and read resources
     * through it.
     */
    private Activity context;
    /**
     * Must be non-null because equals is called on it. Any value other than "mobile" or "email"
     * leaves the layout's default text.
     */
    private String bindType;

    private TextView tvBindContent;
    private Button btnBind;
    private Button btnBindCancel;

    public BindUserDialog(Activity context, String bindType) {
        super(context, R.style.NoBGDialog);
        this.context = context;
        this.bindType = bindType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bind_user);
        // Together these calls block every way out of the dialog except its buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.AnimationPop);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets full screen width with a height fitted to the content, applied after
        // setContentView.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        initView();
    }

    private void initView(){
        tvBindContent = findViewById(R.id.tv_bind_content);
        if (bindType.equals("mobile"))
            tvBindContent.setText(context.getResources().getString(R.string.bind_mobile));
        else if (bindType.equals("email"))
            tvBindContent.setText(context.getResources().getString(R.string.bind_email));
        btnBind = findViewById(R.id.btn_bind);
        btnBindCancel = findViewById(R.id.btn_bind_cancel);

        btnBind.setOnClickListener(this);
        btnBindCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before either button's action runs.
        dismiss();
        switch (view.getId()){
            case R.id.btn_bind:
                Intent intent = null;
                if (bindType.equals("mobile")) {
                    intent = new Intent(context, BindMobileFirstActivity.class);
                } else if (bindType.equals("email")) {
                    intent = new Intent(context, BindEmailFirstActivity.class);
                }
                context.startActivity(intent);
                break;
            case R.id.btn_bind_cancel:
                dismiss();
                // Setting app_login_flag to false marks the user as signed out before the login
                // screen opens.
                AppSPManager.share(context).edit().putBoolean("app_login_flag", false).apply();
                intent = new Intent(context, NewVersionLoginActivity.class);
                // Cancel signs out, clears the whole task and opens the login screen, so the user
                // returns to login without binding.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
