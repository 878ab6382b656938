// Stand-in for Baidu face's capture screens (the face SDK is not rebuilt): the system camera takes one picture,
// which is reported as the captured face (base64 JPEG); no picture is reported as a timeout.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

abstract class FaceCaptureActivity extends Activity {
    public static final String TAG = "FaceActivity";
    protected boolean mIsCompletion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra("android.intent.extras.CAMERA_FACING", 1), 1);
        } catch (RuntimeException e) { // no camera app, or the camera permission is not granted
            onActivityResult(1, RESULT_CANCELED, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        HashMap<String, String> images = new HashMap<>();
        if (bitmap == null) {
            completed(FaceStatusEnum.Error_Timeout, "timeout", images);
            finish();
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        images.put("bestImage0", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        mIsCompletion = true;
        completed(FaceStatusEnum.OK, "OK", images);
    }

    abstract void completed(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap);
}
