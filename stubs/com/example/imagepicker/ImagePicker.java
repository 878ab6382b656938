// Replacement of the imagepicker module's ImagePicker: takes a photo with the system camera (request code 200), optionally crops it.
package com.example.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.example.imagepicker.utils.FileProviders;

import java.io.File;

public class ImagePicker {
    private static final int REQ_CAMERA = 200, REQ_PERMISSION = 201, REQ_CROP = 203;
    private static final int GRANT = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
    private boolean mCropImage;
    private Callback mCallback;
    private File mCameraFile, mCropFile;

    public void setCropImage(boolean cropImage) {
        mCropImage = cropImage;
    }

    public void startCamera(Activity activity, Callback callback) {
        mCallback = callback;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQ_PERMISSION);
            return;
        }
        mCameraFile = FileProviders.newImageFile(activity, "camera_");
        Uri out = FileProviders.contentUri(activity, mCameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, out).addFlags(GRANT);
        intent.setClipData(ClipData.newRawUri("", out));
        activity.startActivityForResult(intent, REQ_CAMERA);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQ_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mCallback != null) {
            startCamera(activity, mCallback);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCallback == null || resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQ_CAMERA && mCameraFile != null && mCameraFile.length() > 0) {
            Uri photo = Uri.fromFile(mCameraFile);
            mCallback.onPickImage(photo);
            if (mCropImage) startCrop(activity, photo);
        } else if (requestCode == REQ_CROP && mCropFile != null) {
            mCallback.onCropImage(Uri.fromFile(mCropFile.length() > 0 ? mCropFile : mCameraFile));
        }
    }

    /** Crops with the system crop screen; where there is none the photo is handed on uncropped. */
    private void startCrop(Activity activity, Uri photo) {
        mCropFile = FileProviders.newImageFile(activity, "crop_");
        Uri out = FileProviders.contentUri(activity, mCropFile);
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(FileProviders.contentUri(activity, mCameraFile), "image/*")
                .putExtra("crop", "true").putExtra(MediaStore.EXTRA_OUTPUT, out).addFlags(GRANT);
        intent.setClipData(ClipData.newRawUri("", out));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, REQ_CROP);
        } else {
            mCallback.onCropImage(photo);
        }
    }

    public static abstract class Callback {
        public abstract void onPickImage(Uri imageUri);

        public void onCropImage(Uri imageUri) {
        }
    }
}
