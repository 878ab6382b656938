// Stand-in for Tencent X5's TbsReaderView (a document renderer that is not rebuilt): it opens no file type.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TbsReaderView extends FrameLayout {
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    /**
     * The callback is ignored and never called.
     */
    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    public boolean preOpen(String type, boolean download) {
        return false;
    }

    public void openFile(Bundle param) {
    }

    public void onStop() {
    }
}
