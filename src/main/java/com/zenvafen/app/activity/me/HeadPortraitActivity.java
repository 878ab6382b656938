/*
 * Lets the user view and replace a profile picture: it shows the picture passed in the launching
 * Intent, offers camera or gallery selection in a bottom popup, previews the chosen image and
 * uploads it when saved. tempUrl holds the pending selection shared by the picker callbacks, the
 * back button and the save button, and it stays null until an image is picked. Saving runs two
 * chained requests: upHeadImg sends the file as multipart, and on success updateUserImg registers
 * the returned id, after which upImgOnSucceed posts a HeadImgEvent and closes the screen. While
 * the popup is open, worker threads step the window alpha and hand each value to mHandler, which
 * applies it on the main thread.
 */
package com.zenvafen.app.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.imagepicker.ImagePicker;
import com.example.imagepicker.utils.ImageSelector;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.lormetec.commonview.circle.CircleImageView2;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.data.eventbus.HeadImgEvent;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MineSettingService;
import com.zenvafen.app.network.oaserver.minesetting.UpDataUserHeadImgToServer;
import com.zenvafen.app.network.oaserver.minesetting.UpFileResult;
import com.zenvafen.app.utils.FileUtil;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class HeadPortraitActivity extends AbsButterKnifeActivity {
    /**
     * Intent extra keys written by startHeadPortraitActivity and read back in mOnCreate, so both
     * sides use the same strings.
     */
    private static final String HEADIMGURL = "headImgUrl";
    private static final String ISURI = "isUri";



    @BindView(R.id.topBar) QMUITopBar topBar;
    @BindView(R.id.user_head_img) CircleImageView2 userHeadImg;
    /**
     * Built when the instance is constructed, with the activity as context; both upload steps go
     * through this service.
     */
    MineSettingService mineSettingService = RetrofitManager.share.oaRetrofitV3(this).
            create(MineSettingService.class);

    private PopupWindow popupWindow;
    /**
     * Uri of an image that was picked but not yet saved; null means nothing to save, which decides
     * whether back asks for confirmation and whether save uploads.
     */
    private Uri tempUrl;
    private ImagePicker imagePicker = new ImagePicker();
    /**
     * Passed to the gallery as its maximum selection count; onActivityResult only reads the first
     * returned path.
     */
    private int count = 1;
    /**
     * Current window alpha, shared by the fade-out and fade-in threads; it moves in 0.05 steps
     * between 1.0 and about 0.5.
     */
    private float alpha = 1.0f;
    /**
     * Request code for the gallery selector; onActivityResult hands every other code to
     * imagePicker.
     */
    private static final int REQUEST_CODE = 0x000011;
    /**
     * Picture source from the Intent: a Uri string when the isUri extra is true, otherwise a value
     * Glide loads directly.
     */
    private String headUrl;
    private Button saveBtn;
    /**
     * Loading dialog, assigned at the end of mOnCreate, so it is null before then; the upload
     * callbacks dismiss it.
     */
    private QMUITipDialog upLoading;

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        headUrl = intent.getStringExtra(HEADIMGURL);
        boolean isUri = intent.getBooleanExtra(ISURI, false);
        topBar.setTitle("我的头像");
        QMUIAlphaImageButton leftImageButton = topBar.addLeftBackImageButton();
        // With a pending selection the user is asked whether to save; choosing save enqueues the
        // upload and calls finish() right away, without waiting for the result.
        leftImageButton.setOnClickListener(v->{
          if (tempUrl != null){
              QMUIDialog.MessageDialogBuilder messageDialogBuilder = new QMUIDialog.MessageDialogBuilder(HeadPortraitActivity.this);
              messageDialogBuilder.setTitle("提示");
              messageDialogBuilder.setMessage("是否是否保存头像的修改");
              messageDialogBuilder.addAction("不保存", (dialog, index) -> {
                  dialog.dismiss();
                  finish();
              });
              messageDialogBuilder.addAction("保存", (dialog, index) -> {
                  upHeadImg(tempUrl);
                  finish();
                  dialog.dismiss();

              });
              messageDialogBuilder.setCanceledOnTouchOutside(false);
              messageDialogBuilder.create().show();
          }else {
              finish();
          }



        });
        // The save text starts grey; picking an image turns it white.
        saveBtn = topBar.addRightTextButton(R.string.save, R.id.top_bar_right_text_more);
        saveBtn.setTextColor(getResources().getColor(R.color.gray_back_e));
        saveBtn.setOnClickListener(v ->{
           // The loading dialog is shown after upHeadImg has enqueued the request, and the
           // request's callbacks dismiss it later.
           if (tempUrl == null){
               Toast.makeText(this,"请先修改头像后，在进行保存", Toast.LENGTH_SHORT).show();
           }else {
               upHeadImg(tempUrl);
               upLoading.show();
           }

        });

        // A Uri string is first resolved to a File; with isUri false and a null headUrl the view
        // keeps its layout image.
        if (isUri){
            File file = FileUtil.getFileByUri(Uri.parse(headUrl));
            Glide.with(this).load(file).into(userHeadImg);
        }else if (headUrl != null) {
            Glide.with(this).load(headUrl).into(userHeadImg);
        }

        upLoading = new QMUITipDialog.Builder(this)
                .setTipWord("正在上传...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);



    }

    @Override
    protected int contentId() {
        return R.layout.activity_head_portrait;
    }
    /**
     * Overload that treats headUrl as a plain address, with isUri false.
     */
    public static void startHeadPortraitActivity(Context context, String headUrl){
        startHeadPortraitActivity(context, headUrl,false);
    }

    public static void startHeadPortraitActivity(Context context, String headUrl, boolean isUri){
        Intent intent = new Intent(context, HeadPortraitActivity.class);
        intent.putExtra(HEADIMGURL, headUrl);
        intent.putExtra(ISURI, isUri);
        context.startActivity(intent);

    }



    /**
     * Tapping the picture opens the source chooser popup.
     */
    @OnClick(R.id.user_head_img)
    void onclick(View v){
        if (v.getId() == R.id.user_head_img){
           setPopupWindowShow();
        }
    }
    /**
     * Shows the popup, then a worker thread lowers alpha from 1.0 by 0.05 until it is no longer
     * above 0.5, about ten messages, each applied by mHandler on the main thread.
     */
    private void setPopupWindowShow() {
        showPop(userHeadImg);
        // fade the window background while the popup is shown
        new Thread(() -> {
            while (alpha > 0.5f){
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                alpha -= 0.05f;
                msg.obj  = alpha;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Returns early when a popup is already showing, so repeated taps don't stack popups. Each of
     * the three choices dismisses the popup, and that dismissal runs PoponDismissListener, which
     * restores the alpha.
     */
    private void showPop(View v){
        if (popupWindow != null && popupWindow.isShowing())
            return;
        RelativeLayout parent = (RelativeLayout) getLayoutInflater().inflate( R.layout.dialog_select_photo, null );
        popupWindow = new PopupWindow(parent,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle( R.style.phone_Popupwindow);
        int location[] = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT,0,-location[1]);
        parent.findViewById(R.id.cameraLayout).setOnClickListener( view -> {
            // The camera result comes back through callback.onPickImage.
            imagePicker.startCamera( this, callback);
            popupWindow.dismiss();
        });
        parent.findViewById( R.id.galleryLayout ) . setOnClickListener( view -> {

            // The gallery result arrives in onActivityResult under REQUEST_CODE.
            ImageSelector.builder()
                    .useCamera(false)
                    .setSingle(false)  //设置是否单选
                    .setMaxSelectCount(count) // 图片的最大选择数量
                    .setCrop(true)       // 是否裁剪
                    .start(this, REQUEST_CODE); // 打开相册

            popupWindow.dismiss();
        } );
        parent.findViewById( R.id.tvCancel ).setOnClickListener( view -> {
            popupWindow.dismiss();
        } );
        // Any dismissal, whichever way it happens, starts the fade back to full opacity.
        popupWindow.setOnDismissListener( new PoponDismissListener() );

    }

    /**
     * Raises alpha by 0.05 per message on a worker thread until it reaches 1.0, undoing the fade
     * started in setPopupWindowShow.
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
            new Thread(() -> {
                while (alpha < 1.0f){
                    Log.d("HeadPortrait","alpha:"+alpha);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    alpha += 0.05f;
                    msg.obj  = alpha;
                    mHandler.sendMessage(msg);
                }
            }).start();
        }
    }
    /**
     * Created on the main thread during construction, so handleMessage runs there; only what == 1
     * is acted on, and it carries the new alpha as a Float.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 1:
                    backgroundAlpha((float) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets the alpha of the activity's own window: 1.0 is fully opaque, 0.5 half transparent.
     * FLAG_DIM_BEHIND is added again on each call.
     */
    public void backgroundAlpha(float alpha){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Receives picks from imagePicker: it stores the Uri as pending, turns the save text white and
     * previews the file.
     */
    ImagePicker.Callback callback = new ImagePicker.Callback() {
        @Override
        public void onPickImage(Uri imageUri) {
            tempUrl = imageUri;
            saveBtn.setTextColor(getResources().getColor(R.color.white));
            Log.e(TAG, "onPickImage: " + imageUri.toString() );
            File file = FileUtil.getFileByUri(imageUri);
            Glide.with(HeadPortraitActivity.this).load(file).into(userHeadImg);
        }
    };



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results carry a "select_result" string list, and only its first entry is used. A
        // missing extra or an empty list throws inside the try and is only printed, so tempUrl
        // stays unchanged.
        if (requestCode == REQUEST_CODE && data != null){
            try {
                List<String> arrayList = data.getStringArrayListExtra("select_result");
                Uri uri = Uri.parse(arrayList.get(0));
                Log.e(TAG, "onActivityResult: " + uri.toString() );
                File file = FileUtil.getFileByUri(uri);
                saveBtn.setTextColor(getResources().getColor(R.color.white));
                tempUrl = uri;
                Glide.with(this).load(file).into(userHeadImg);
            }catch (Exception e){
                e.printStackTrace();
            }

        }else {
            // All other request codes go to imagePicker, which reports a pick through callback.
            imagePicker.onActivityResult(this, requestCode, resultCode, data);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to imagePicker as well.
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    /**
     * A null uri only dismisses the loading dialog. Otherwise the file goes into one form part
     * named "file" under its own name, and those parts plus the name are sent with upFileV6. An
     * error response or a failure dismisses the dialog, and success passes the body to
     * updateUserImg.
     */
    private void upHeadImg(Uri uri){
        if (uri == null){
            upLoading.dismiss();
            return;
        }
        File file = FileUtil.getFileByUri(uri);
        // 创建 RequestBody，用于封装构建RequestBody
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The loop body runs exactly once.
        for (int i = 0; i < 1; i++) {

            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // RequestBody.create(MediaType.parse("multipart/form-data"), file)这里创建的请求的封装
            builder.addFormDataPart("file", file.getName(), requestBody);
        }

        List<MultipartBody.Part> parts = builder.build().parts();


        mineSettingService.upFileV6(parts,file.getName()).enqueue(new retrofit2.Callback<UpFileResult>() {
            @Override
            public void onResponse(Call<UpFileResult> call, Response<UpFileResult> response) {

                boolean resultIsError = RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response,context);
                // Closes the loading dialog and returns on an error response.
                if (resultIsError){
                    upLoading.dismiss();
                    return;
                }
                //上传成功
                UpFileResult upImgReponse = response.body();
                updateUserImg(upImgReponse);
            }

            @Override
            public void onFailure(Call<UpFileResult> call, Throwable t) {
                // On a transport failure the throwable goes to
                // RetrofitManager.intentToLoginActivity before the dialog closes.
                RetrofitManager.intentToLoginActivity(HeadPortraitActivity.this,t);
                upLoading.dismiss();

            }
        });


    }

    /**
     * Second step: sends the id from the upload result's data to upUserHeadPictureServer. The
     * dialog is dismissed whatever the outcome; only a successful response posts the new image and
     * closes the screen, and every other outcome shows a failure toast.
     */
    private void updateUserImg(UpFileResult upImgReponse) {
        mineSettingService.upUserHeadPictureServer(upImgReponse.getData().getId()).enqueue(
                new retrofit2.Callback<UpDataUserHeadImgToServer>() {
                    @Override
                    public void onResponse(Call<UpDataUserHeadImgToServer> call, Response<UpDataUserHeadImgToServer> response) {
                        upLoading.dismiss();
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)){
                            Toast.makeText(HeadPortraitActivity.this,"上传头像失败，请稍后重试",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(HeadPortraitActivity.this,"上传头像成功",Toast.LENGTH_SHORT).show();
                        upImgOnSucceed(tempUrl);

                    }

                    @Override
                    public void onFailure(Call<UpDataUserHeadImgToServer> call, Throwable t) {
                        RetrofitManager.intentToLoginActivity(HeadPortraitActivity.this,t);
                        upLoading.dismiss();
                        Toast.makeText(HeadPortraitActivity.this,"上传头像失败，请稍后重试",Toast.LENGTH_SHORT).show();

                    }
                }
        );
    }

    /**
     * Posts the local Uri, not the server id, in a HeadImgEvent so subscribers can show the new
     * picture, then closes the screen.
     */
    private void upImgOnSucceed(Uri tempUrl) {
       EventBus.getDefault().post(new HeadImgEvent(tempUrl));
       finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
