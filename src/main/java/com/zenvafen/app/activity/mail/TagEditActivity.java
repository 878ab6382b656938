/*
 * Lets the user add a new mail tag or edit an existing one by typing a name and picking a color
 * from a grid, then sends it to the mail service. start puts the mode flag, tag id, name and color
 * into one nested bundle, and mOnCreate reads them back into fields before it sets up the top bar,
 * color grid, stored user info and service. The color field is shared: it starts as the passed-in
 * value and each grid click replaces it. The done button runs checkTagInfo, which requires a
 * non-blank name and a chosen color and then calls TagUpdate when editing or TagSave when adding.
 * Either request closes the screen only on a successful response; otherwise it shows a failure
 * toast and the screen stays open.
 */
package com.zenvafen.app.activity.mail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.adapter.mail.TagColorAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MailService;
import com.zenvafen.app.network.oaserver.mail.TagSaveParam;
import com.zenvafen.app.network.oaserver.mail.TagUpdateParam;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.utils.EditTextUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class TagEditActivity extends AbsButterKnifeActivity {

	/**
	 * The four keys below name entries inside the nested bundle stored under BUNDLE_NAME, so start
	 * and mOnCreate must use the same constants.
	 */
	protected static final String BUNDLE_NAME = "param";
	protected static final String BUNDLE_KEY_ISEDIT = "isEdit";
	protected static final String BUNDLE_KEY_TAGID = "tagId";
	protected static final String BUNDLE_KEY_NAME = "name";
	protected static final String BUNDLE_KEY_COLOR = "color";

    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.gvColor)
    GridView gvColor;

    //判断是编辑还是新增，以及标签的id、名称和颜色
	private Boolean isEdit = false;
	private String tagId = "";
	private String name = "";
	/**
	 * Must be non-empty before checkTagInfo lets any request go out, so an add with no grid click
	 * is rejected.
	 */
	private String color = "";

	private MailService mailService;
    /**
     * Starts as an empty Principal so getUserId can be called on it even when no stored user info
     * exists; getUserInfo replaces it when the stored string is present.
     */
    private Principal userInfo = new Principal();

    /**
     * @param isEdit true编辑，false为新增
     * @param tagId  标签id
     * @param name   标签名
     * @param color  标签颜色
     */
    public static void start(Context context, Boolean isEdit, String tagId, String name, String color) {
        // The values go into a nested Bundle rather than separate extras, so the receiver must
        // call getBundleExtra(BUNDLE_NAME) first. Callers adding a tag pass false and empty
        // strings, as TagSelectActivity does.
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_KEY_ISEDIT, isEdit);
        bundle.putString(BUNDLE_KEY_TAGID, tagId);
        bundle.putString(BUNDLE_KEY_NAME, name);
        bundle.putString(BUNDLE_KEY_COLOR, color);
        Intent intent = new Intent(context, TagEditActivity.class);
        intent.putExtra(BUNDLE_NAME, bundle);
        context.startActivity(intent);
    }

	@Override
	protected int contentId() {
		return R.layout.activity_tag_edit;
	}

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra(BUNDLE_NAME);
        isEdit = bundle.getBoolean(BUNDLE_KEY_ISEDIT, false);
        tagId = bundle.getString(BUNDLE_KEY_TAGID, "");
        name = bundle.getString(BUNDLE_KEY_NAME, "");
        color = bundle.getString(BUNDLE_KEY_COLOR, "");

        // Only edit mode pre-fills the name field; in add mode it stays empty even if a name was
        // passed.
        if (isEdit) {
            etName.setText(name);
        }
        // Installs the input restriction from EditTextUtils on the name field before the user can
        // type.
        EditTextUtils.setEditTextInhibitInputSpeChat(etName);
        // The bundle must be read first: initTopBar uses isEdit for the title and initData passes
        // color to the adapter. User info and the service only need to exist before the done
        // button is tapped.
        initTopBar();
        initData();
        getUserInfo();
        initService();
    }

    private void initTopBar() {
        if (isEdit) {
            topBar.setTitle("编辑标签");
        } else {
            topBar.setTitle("添加标签");
        }
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The done button is the only path that leads to a save or update request.
        topBar.addRightImageButton(R.drawable.ic_done_white_24dp, R.id.top_bar_right_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkTagInfo();
            }
        });
    }

    private void getUserInfo() {
        // The stored user is a JSON string; an empty string leaves the default Principal in place,
        // so requests then carry its getUserId value.
        String principalStr = AppSPManager.share(this, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        if (!TextUtils.isEmpty(principalStr)) {
            userInfo = new Gson().fromJson(principalStr, Principal.class);
        }
    }

    private void initService() {
        // Builds the MailService proxy from RetrofitManager; both TagSave and TagUpdate send
        // through it.
        mailService = RetrofitManager.share.oaRetrofitV3(this).create(MailService.class);
    }

    public void initData() {
        // The adapter is built with the color read from the bundle; each click updates both its
        // selected position and the color field that checkTagInfo checks.
        final TagColorAdapter tagColorAdapter = new TagColorAdapter(TagEditActivity.this, color);
        gvColor.setAdapter(tagColorAdapter);
        gvColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                tagColorAdapter.setSelectPos(position);
                // getItem is cast to String, so the adapter's items must be color strings; this is
                // the value later sent as the tag color.
                color = (String) tagColorAdapter.getItem(position);
            }
        });
    }

    //对标签的名称和颜色进行校验
    private void checkTagInfo() {
        // Trimming makes a name of only spaces count as empty, e.g. "   " becomes "" and is
        // rejected.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            AppApplication.getInstance().showToast("请输入标签名称");
            return;
        }
        if (TextUtils.isEmpty(color)) {
            AppApplication.getInstance().showToast("请选择标签颜色");
            return;
        }

        // isEdit picks the endpoint: update also needs tagId from the bundle, save sends no tag
        // id.
        if (isEdit) {
	        TagUpdate();
        } else {
	        TagSave();
        }
    }

    /**
     * 保存标签
     */
    protected void TagSave() {
        // Sends the user id, trimmed name and chosen color; the name is read from the field again
        // here, not from the name field of the class.
        mailService.tagSave(new TagSaveParam(userInfo.getUserId(),
		        etName.getText().toString().trim(), color))
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // RetrofitManager decides what counts as failure; on failure the screen
                        // stays open so the user can tap done again.
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            AppApplication.getInstance().showToast("标签保存失败，请重试");
                            return;
                        }
                        AppApplication.getInstance().showToast("标签保存成功");
                        // Closing returns to the caller; TagSelectActivity refetches its tag list
                        // in onRestart.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
	                    // The error goes to RetrofitManager.intentToLoginActivity first, then the
	                    // same failure toast as a bad response is shown.
	                    RetrofitManager.intentToLoginActivity(TagEditActivity.this, t);
	                    AppApplication.getInstance().showToast("标签保存失败，请重试");
                        Log.e(TAG, "网络请求出错", t);
                    }
                });
    }

    /**
     * 更新标签
     */
    protected void TagUpdate() {
        // Same flow as TagSave but also sends tagId, which identifies the tag to change; it comes
        // from the bundle and is empty if the caller passed an empty string.
        mailService.tagUpdate(new TagUpdateParam(userInfo.getUserId(),
		        tagId, etName.getText().toString().trim(), color))
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
		                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
			                AppApplication.getInstance().showToast("标签更新失败，请重试");
			                return;
		                }
                        AppApplication.getInstance().showToast("标签更新成功");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
	                    RetrofitManager.intentToLoginActivity(TagEditActivity.this, t);
	                    AppApplication.getInstance().showToast("标签更新失败，请重试");
                        Log.e(TAG, "网络请求出错", t);
                    }
                });
    }

}
