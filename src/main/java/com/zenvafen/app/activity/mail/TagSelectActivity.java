/*
 * Shows the user's mail tags as a list: normally a tap toggles a tag for the mail identified by
 * mailboxId, and in edit mode tags can be opened for editing or deleted. start passes the mailbox
 * id and the current tags. mOnCreate copies those tags into selectedTagDataList, then getTag
 * fetches all tags and showTagList marks each fetched tag whose id is in that selection.
 * tagSelectClick and deleteTag keep selectedTagDataList and the select flags on tagDataList in
 * step, and the count label shows the selection size. The OK button sends the selected ids with
 * messageTagChange when the mail started with tags and with messageTagSave otherwise. onRestart
 * refetches after returning from TagEditActivity.
 */
package com.zenvafen.app.activity.mail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.adapter.mail.TagSelectRecyclerViewAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MailService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.mail.FolderAndTagParam;
import com.zenvafen.app.network.oaserver.mail.MessageTagChangeAndSaveParam;
import com.zenvafen.app.network.oaserver.mail.TagData;
import com.zenvafen.app.network.oaserver.mail.TagRemoveParam;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.utils.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class TagSelectActivity extends AbsButterKnifeActivity
        implements TagSelectRecyclerViewAdapter.TagSelectClickInterface {

	/**
	 * Keys of the nested bundle that start writes and mOnCreate reads; both sides must agree.
	 */
	protected static final String BUNDLE_NAME = "param";
	protected static final String BUNDLE_KEY_MAILBOXID = "mailboxId";
	protected static final String BUNDLE_KEY_TAGS = "tags";

    @BindView(R.id.rvTag)
    RecyclerView rvTag;
    @BindView(R.id.tvEditAndFinish)
    TextView tvEditAndFinish;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.addTagLayout)
    LinearLayout addTagLayout;
    @BindView(R.id.tvTagCount)
    TextView tvTagCount;
    @BindView(R.id.btnOk)
    Button btnOk;

	/**
	 * Mode flag: false means a row tap toggles selection, true means a row tap opens
	 * TagEditActivity; the adapter learns the mode through its constructor and refreshData.
	 */
	private boolean isEdit = false;

	private TagSelectRecyclerViewAdapter tagSelectRecyclerViewAdapter;

	private String mailboxId = "";
	private List<TagData> tagList = new ArrayList<>();  //存储已经添加过的标签
	private List<TagData> selectedTagDataList = new ArrayList<>(); //存储已选择标签
    private Intent intent;

    private Principal userInfo = new Principal();

    /**
     * Full tag list from the server, replaced on every successful getTag; each entry's select flag
     * is what the adapter shows.
     */
    private List<TagData> tagDataList = new ArrayList<>();
	private MailService mailService;

    @OnClick({R.id.tvEditAndFinish, R.id.addTagLayout, R.id.ivBack, R.id.btnOk})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
	            finish();
	            break;
            case R.id.tvEditAndFinish:
                // The label shows the mode the next tap will enter. Leaving edit mode shows the
                // edit label and brings back the bottom bar and add row. Entering edit mode hides
                // both.
                if (isEdit) {
                    tvEditAndFinish.setText("编辑");
                    bottomLayout.setVisibility(View.VISIBLE);
                    addTagLayout.setVisibility(View.VISIBLE);
                } else {
                    tvEditAndFinish.setText("完成");
                    bottomLayout.setVisibility(View.GONE);
                    addTagLayout.setVisibility(View.GONE);
                }
                isEdit = !isEdit;
                // Relies on showTagList having created the adapter, which happens only after a
                // getTag response arrives.
                tagSelectRecyclerViewAdapter.refreshData(isEdit);
                break;
            case R.id.addTagLayout:
                // Empty id, name and color put TagEditActivity in add mode; the new tag shows up
                // after onRestart refetches.
                TagEditActivity.start(this, false, "", "", "");
                break;
            case R.id.btnOk:
	            //如果原始标签的数据不为空，则调用标签修改接口，否则添加新的标签
	            if (tagList != null && tagList.size() > 0) {
		            // tagList is set only in mOnCreate, so this choice follows the starting state,
		            // not the current selection: e.g. a mail that began with two tags uses
		            // TagChange even if both are now deselected.
		            TagChange();
	            } else {
		            MessageTagSave();
	            }
                break;
        }
    }

    /**
     * The list is stored as one Serializable value, which is why the parameter is an ArrayList
     * rather than a List.
     */
    public static void start(Context context, String mailboxId, ArrayList<TagData> tagsList) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_MAILBOXID, mailboxId);
        bundle.putSerializable(BUNDLE_KEY_TAGS, tagsList);
        Intent intent = new Intent(context, TagSelectActivity.class);
        intent.putExtra(BUNDLE_NAME, bundle);
        context.startActivity(intent);
    }

	@Override
	protected int contentId() {
		return R.layout.activity_tag_select;
	}

	@Override
	protected void mOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra(BUNDLE_NAME);
        mailboxId = bundle.getString(BUNDLE_KEY_MAILBOXID, null);
        // selectedTagDataList is a separate list holding the same entries, so toggling removes and
        // adds there without changing tagList.
        tagList = (ArrayList<TagData>) bundle.getSerializable(BUNDLE_KEY_TAGS);

        selectedTagDataList.addAll(tagList);

        // getUserInfo and initService must run before getTag, since the request needs both the
        // user id and the service.
        getUserInfo();
        initRecyclerView();
        initService();
        getTag();
    }

    //通过sharedPreference获取用户信息
    private void getUserInfo() {
        String principalStr = AppSPManager.share(this, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        if (!TextUtils.isEmpty(principalStr)) {
            userInfo = new Gson().fromJson(principalStr, Principal.class);
        }
    }

    private void initRecyclerView() {
        rvTag.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.gray_divider_c)));
        // The layout manager refuses vertical scrolling, and nested scrolling is off, so the
        // RecyclerView itself never scrolls.
        rvTag.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvTag.setNestedScrollingEnabled(false);
        rvTag.setHasFixedSize(true);
        rvTag.setFocusable(false);
    }

    private void initService() {
        mailService = RetrofitManager.share.oaRetrofitV3(this).create(MailService.class);
    }

	/**
	 * 获取标签
	 */
	protected void getTag() {
		// Fetches all of the user's tags; a non-success response or null data leaves the current
		// list and adapter as they were.
		mailService.tag(new FolderAndTagParam(userInfo.getUserId()))
				.enqueue(new retrofit2.Callback<BasicConfigBackData<List<TagData>>>() {
					@Override
					public void onResponse(Call<BasicConfigBackData<List<TagData>>> call, Response<BasicConfigBackData<List<TagData>>> response) {
						if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
							return;
						}
						if (response.body().getData() != null) {
							tagDataList = response.body().getData();
                            // showTagList touches views, so it is posted to the UI thread.
                            TagSelectActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showTagList();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicConfigBackData<List<TagData>>> call, Throwable t) {
	                    RetrofitManager.intentToLoginActivity(TagSelectActivity.this, t);
	                    Log.e(TAG, "网络请求出错", t);
                    }
                });
    }

    private void showTagList() {
	    // With tags, the edit button is enabled, and a nested loop flags each fetched tag whose id
	    // matches a selected one. For example, selected ids {a, c} against fetched {a, b, c} flag
	    // a and c.
	    if (tagDataList.size() > 0) {
            tvEditAndFinish.setTextColor(getResources().getColor(R.color.white));
            tvEditAndFinish.setEnabled(true);
            if (selectedTagDataList.size() > 0) {  //如果原始的已有的标签大于0，则进行循环，将已经添加的标签状态设置为选中
                for (int i = 0; i < selectedTagDataList.size(); i++) {
                    for (int j = 0; j < tagDataList.size(); j++) {
                        if (selectedTagDataList.get(i).getId().equals(tagDataList.get(j).getId())) {
                            tagDataList.get(j).setSelect(true);
                        }
                    }
                }
                tvTagCount.setText("已选择：" + selectedTagDataList.size() + "个标签");
            }
            // A new adapter is built on every fetch with the current mode, so it always wraps the
            // latest tagDataList object.
            tagSelectRecyclerViewAdapter = new TagSelectRecyclerViewAdapter(this, tagDataList, isEdit);
            tagSelectRecyclerViewAdapter.setTagClickInterface(this);
            rvTag.setAdapter(tagSelectRecyclerViewAdapter);
        } else {
		    // With no tags the edit button is greyed out and disabled, edit mode is left, and an
		    // empty adapter replaces the old one.
		    tvEditAndFinish.setTextColor(getResources().getColor(R.color.easyCheckColor));
		    tvEditAndFinish.setEnabled(false);
		    // Resets the mode the same way the tvEditAndFinish handler leaves edit mode, so the
		    // flag, label and bars stay consistent when no tags are left.
		    isEdit = false;
		    tvEditAndFinish.setText("编辑");
		    bottomLayout.setVisibility(View.VISIBLE);
		    addTagLayout.setVisibility(View.VISIBLE);
		    tagSelectRecyclerViewAdapter = new TagSelectRecyclerViewAdapter(this, tagDataList, isEdit);
		    tagSelectRecyclerViewAdapter.setTagClickInterface(this);
		    rvTag.setAdapter(tagSelectRecyclerViewAdapter);
        }
    }

    //标签点击事件,如果为编辑状态，跳转至标签编辑
    @Override
    public void tagSelectClick(int position) {
		// position indexes tagDataList, the list the adapter was built with.
		if (isEdit) {
			TagEditActivity.start(this, true,
					tagDataList.get(position).getId(),
					tagDataList.get(position).getName(),
					tagDataList.get(position).getColor());
		} else {
			//如果selectTagList包含标签数据，则删除
			for (int j = 0; j < selectedTagDataList.size(); j++) {
				// Entries with this id are dropped first. If the tag was unselected, the fetched
				// object is then added back, so one tap toggles both the flag and list membership.
				// Example: tapping unselected b adds it; tapping selected a removes it and clears
				// its flag.
				if (tagDataList.get(position).getId().equals(selectedTagDataList.get(j).getId())) {
					selectedTagDataList.remove(j);
				}
			}
			if (tagDataList.get(position).isSelect()) {
				tagDataList.get(position).setSelect(false);
			} else {
				tagDataList.get(position).setSelect(true);
				selectedTagDataList.add(tagDataList.get(position));
			}
			// Redraws every row and updates the count after the toggle.
			tagSelectRecyclerViewAdapter.notifyDataSetChanged();
			tvTagCount.setText("已选择：" + selectedTagDataList.size() + "个标签");
		}
	}

	@Override
	public void tagSelectDelClick(final int position) {
		// Deletion waits for confirmation; position is captured as final and read again on
		// confirm, so it indexes tagDataList as it is when the button is pressed.
		new QMUIDialog.MessageDialogBuilder(TagSelectActivity.this)
				.setTitle("提示")
				.setMessage(R.string.hint_del_tag)
				.addAction("取消", new QMUIDialogAction.ActionListener() {
					@Override
					public void onClick(QMUIDialog dialog, int index) {
						dialog.dismiss();
					}
				})
				.addAction("确定", new QMUIDialogAction.ActionListener() {
					@Override
					public void onClick(QMUIDialog dialog, int index) {
						deleteTag(tagDataList.get(position));
						dialog.dismiss();
					}
				})
				.setCanceledOnTouchOutside(false)
				.create()
				.show();
	}

	/**
	 * 添加标签后，改变选择项，重新获取标签
	 */
	@Override
	protected void onRestart() {
		//每次添加标签之后需要重新获取标签
		getTag();
		// getTag only enqueues a request, so calling it before super.onRestart does not hold up
		// the restart.
		super.onRestart();
	}

    /**
     * 修改标签
     */
    protected void TagChange() {
        // Builds the id list from the current selection; an empty selection sends an empty list.
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < selectedTagDataList.size(); i++) {
            tags.add(selectedTagDataList.get(i).getId());
        }
	    // A non-success response returns with no toast and keeps the screen open; success closes
	    // it.
	    mailService.messageTagChange(new MessageTagChangeAndSaveParam(userInfo.getUserId(), mailboxId, tags))
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
		                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
			                return;
		                }
                        AppApplication.getInstance().showToast("修改标签成功");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
	                    RetrofitManager.intentToLoginActivity(TagSelectActivity.this, t);
	                    Log.e(TAG, "网络请求出错", t);
                    }
                });
    }

    /**
     * 增加标签
     */
    protected void MessageTagSave() {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < selectedTagDataList.size(); i++) {
            tags.add(selectedTagDataList.get(i).getId());
        }
		// Same payload as TagChange but sent to messageTagSave, used when the mail started with no
		// tags.
		mailService.messageTagSave(new MessageTagChangeAndSaveParam(userInfo.getUserId(), mailboxId, tags))
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
		                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
			                return;
		                }
                        AppApplication.getInstance().showToast("添加标签成功");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
	                    RetrofitManager.intentToLoginActivity(TagSelectActivity.this, t);
	                    Log.e(TAG, "网络请求出错", t);
                    }
                });
    }

    /**
     * 删除标签
     */
    protected void deleteTag(final TagData tagInfo) {
        // Removes the tag on the server, then updates the local selection and refetches so the
        // list and count show the remaining tags.
        mailService.tagRemove(new TagRemoveParam(userInfo.getUserId(), tagInfo.getId()))
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            return;
                        }
                        AppApplication.getInstance().showToast("删除标签成功");
                        TagSelectActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Entries are removed by index from selectedTagDataList only;
                                // tagDataList is not edited because the getTag below replaces it.
                                if (selectedTagDataList.size() > 0 ) {
                                    for (int i = 0; i < selectedTagDataList.size(); i++) {
                                        if (selectedTagDataList.get(i).getId().equals(tagInfo.getId())) {
                                            selectedTagDataList.remove(i);
                                        }
                                    }
                                }
                                tvTagCount.setText("已选择：" + selectedTagDataList.size() + "个标签");
                                // The refetch rebuilds the adapter; if no tags remain, showTagList
                                // switches off edit mode.
                                getTag();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
	                    RetrofitManager.intentToLoginActivity(TagSelectActivity.this, t);
	                    Log.e(TAG, "网络请求出错", t);
                    }
                });
    }

}
