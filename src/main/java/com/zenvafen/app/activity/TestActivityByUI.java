/*
 * Opens the activity_add_schedule2 layout through the base class and does nothing else on
 * creation.
 */
package com.zenvafen.app.activity;

import android.os.Bundle;

import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;

public class TestActivityByUI extends AbsButterKnifeActivity {
    @Override
    protected int contentId() {
        return R.layout.activity_add_schedule2;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {

    }
}
