// Replacement of the imagepicker module's ImageSelector: opens ImageSelectorActivity; the paths come back in the "select_result" extra.
package com.example.imagepicker.utils;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {
    public static final String SELECT_RESULT = "select_result";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean mUseCamera = true, mSingle;
        private int mMaxSelectCount;

        public Builder useCamera(boolean useCamera) {
            mUseCamera = useCamera;
            return this;
        }

        public Builder setSingle(boolean single) {
            mSingle = single;
            return this;
        }

        /** 0 means no limit. */
        public Builder setMaxSelectCount(int maxSelectCount) {
            mMaxSelectCount = maxSelectCount;
            return this;
        }

        /** Cropping applies to single selection only, and the system picker does not crop. */
        public Builder setCrop(boolean crop) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class)
                    .putExtra("use_camera", mUseCamera).putExtra("single", mSingle)
                    .putExtra("max_count", mMaxSelectCount), requestCode);
        }
    }
}
