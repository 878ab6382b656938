/*
 * Subclasses supply only fragmentLayoutId(). This class keeps the attaching Context and routes
 * runtime permission results to EasyPermissions.
 */
package com.zenvafen.app.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the tab fragments: inflates fragmentLayoutId() and binds its views. Built by reflection, so
 * subclasses keep a public no-argument constructor.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Uses the runtime class, so each subclass gets its own simple name as TAG.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;

    protected abstract int fragmentLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is null until onAttach runs and is not cleared here on detach.
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(fragmentLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions invoke this fragment's permission callbacks after the
        // super call has run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
