/*
 * Fills the activity's four view fields by looking up required views by id in a root view, which
 * defaults to the window's decor view, and clears the same fields again in unbind. Each lookup
 * fails if the view is missing or has the wrong type, naming the quoted field in its message.
 * unbind works only once: a second call throws because target has already been cleared.
 */
package com.zenvafen.app.activity.speech;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvafen.app.R;

public class SpeechSoundsActivity_ViewBinding implements Unbinder {
    private SpeechSoundsActivity target;

    public SpeechSoundsActivity_ViewBinding(SpeechSoundsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SpeechSoundsActivity_ViewBinding(SpeechSoundsActivity target, View source) {
        this.target = target;

        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.mAskText = Utils.findRequiredViewAsType(source, R.id.tv_ask, "field 'mAskText'", TextView.class);
        target.mUnderstanderText = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'mUnderstanderText'", TextView.class);
        target.mFiveLine = Utils.findRequiredViewAsType(source, R.id.fiveLine, "field 'mFiveLine'", FiveLine.class);
    }

    @Override
    public void unbind() {
        SpeechSoundsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.mAskText = null;
        target.mUnderstanderText = null;
        target.mFiveLine = null;
    }
}
