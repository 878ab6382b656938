/*
 * Holds what one tab entry needs: the BaseFragment subclass to show, drawable resource ids for the
 * normal and selected states, and the label text. getTab builds a new QMUITabSegment.Tab from
 * these on every call. It resolves both drawables through AppApplication's context, so it needs no
 * Activity but does need the application context available.
 */
package com.zenvafen.app.fragment.module;

import android.support.v4.content.ContextCompat;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.fragment.base.BaseFragment;

public class FragmentItemInfo {
    private Class<? extends BaseFragment> fragmentClass;
    private int normalImageId;
    private int selectImageId;
    private String text;

    public FragmentItemInfo(Class<? extends BaseFragment> fragmentClass, int normalImageId, int selectImageId, String text) {
        this.fragmentClass = fragmentClass;
        this.normalImageId = normalImageId;
        this.selectImageId = selectImageId;
        this.text = text;
    }

    public Class<? extends BaseFragment> getFragmentClass() {
        return fragmentClass;
    }

    /**
     * Each call reloads both drawables and returns a new Tab, so keep the result if it is needed
     * more than once.
     */
    public QMUITabSegment.Tab getTab(){
        return new QMUITabSegment.Tab(ContextCompat.getDrawable(AppApplication.getContext(),normalImageId),ContextCompat.getDrawable(AppApplication.getContext(),selectImageId),text,false);
    }
}
