/*
 * Runs a face liveness check through the inherited liveness screen and, once it succeeds, uploads
 * one captured face image to the server. onCreate builds the loading dialog. onLivenessCompletion
 * picks a base64 image from the result map and hands it to addAfrImg. The Retrofit callback then
 * dismisses the dialog, reports the outcome with a toast and closes the screen. A successful
 * upload also posts an InputAfrSuccessEvent on the default EventBus, while a timeout ends the
 * screen without any upload.
 */
package com.zenvafen.app.activity.me;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenvafen.app.data.eventbus.InputAfrSuccessEvent;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MineSettingService;
import com.zenvafen.app.network.oaserver.minesetting.AddAfrPictureParam;
import com.zenvafen.app.network.oaserver.minesetting.SaveAfrSettingResult;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InputAfrActivity extends FaceLivenessActivity {
    /**
     * Kept so the anonymous Retrofit callback can pass this activity to RetrofitManager.
     */
    private Context context;

    private QMUITipDialog upImg64Dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The dialog must exist before onLivenessCompletion runs, because the success path shows
        // it and every upload outcome dismisses it.
        upImg64Dialog = new QMUITipDialog.Builder(this)
                .setTipWord("人脸采集成功，正在上传中。。。")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // The upload needs both the OK status and the inherited mIsCompletion flag; any other
        // status that is not one of the three timeouts falls through and leaves the screen open.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            Log.e(TAG, "onLivenessCompletion: 活体检测检测成功");
            upImg64Dialog.show();
            // The map may hold several images, but only one is uploaded.
            String face = getFirstOrNull(base64ImageMap);
            Log.e(TAG, "onLivenessCompletion: 人脸数据第一个是否为空 "+(face == null));
            addAfrImg(face);
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            Toast.makeText(this, "活体检测采集超时", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Walks the map in its own iteration order and stops at the first non-null value; an empty
     * map, or one whose values are all null, returns null, which addAfrImg treats as bad data.
     */
    private static String getFirstOrNull(Map<String, String> map) {
        String result = null;
        for (Map.Entry<String,String> entry : map.entrySet()) {
            result = entry.getValue();
            if (result != null) {
                break;
            }
        }
        return result;
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void addAfrImg(String face) {
        // A missing image closes the screen with an error toast instead of sending a request.
        if (face == null) {
            upImg64Dialog.dismiss();
            Toast.makeText(this, "人脸数据错误,请稍后重试", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The request runs asynchronously, and the dialog shown before this call stays up until
        // one of the two callbacks dismisses it.
        RetrofitManager.share.oaRetrofitV3(this)
                .create(MineSettingService.class)
                .addAfrPicture(new AddAfrPictureParam(face))
                .enqueue(new Callback<SaveAfrSettingResult>() {
                    @Override
                    public void onResponse(Call<SaveAfrSettingResult> call, Response<SaveAfrSettingResult> response) {
                        upImg64Dialog.dismiss();
                        // A response that RetrofitManager rejects ends the screen with the HTTP
                        // code appended to the toast, and no success event is posted.
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response,context)) {
                            Toast.makeText(InputAfrActivity.this, "人脸数据上传失败,请稍后重试"+response.code(), Toast.LENGTH_LONG).show();
                            finish();
                            return;
                        }
                        Toast.makeText(InputAfrActivity.this, "人脸信息保存成功", Toast.LENGTH_SHORT).show();
                        // Posted before finish, so subscribers learn the face was saved even
                        // though this screen closes.
                        EventBus.getDefault().post(new InputAfrSuccessEvent(true));
                        finish();
                    }

                    @Override
                    public void onFailure(Call<SaveAfrSettingResult> call, Throwable t) {
                        upImg64Dialog.dismiss();
                        // On a transport failure RetrofitManager receives the throwable first;
                        // then the failure toast is shown and the screen closes.
                        RetrofitManager.intentToLoginActivity(InputAfrActivity.this,t);
                        Toast.makeText(InputAfrActivity.this, "人脸数据上传失败,请稍后重试", Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
    }

}
