/*
 * Shows one file's share recipients in a dialog list where tapping a row ticks or unticks it; on
 * OK, the ticked ones go to a listener. Tick state lives on the GetResourceIdsResultData objects
 * themselves. Row clicks from the adapter flip it, and the OK handler reads it back from the same
 * list.
 */
package com.zenvafen.app.activity.resource;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.Window;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.adapter.myresource.ResourceContactAdapter;
import com.zenvafen.app.network.oaserver.myresource.GetResourceIdsResultData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the people one file is shared with; the ones ticked are handed back to stop sharing with
 * them.
 */
public class ShareFileContactsDialog extends Dialog implements ResourceContactAdapter.ResourceContactClickInterface {

    private final List<GetResourceIdsResultData> contacts;
    private final ResourceContactAdapter adapter;
    private ShareContactClickInterface shareContactClickInterface;

    public ShareFileContactsDialog(Activity context, List<GetResourceIdsResultData> contacts) {
        super(context);
        // A null list becomes empty, so the dialog still opens, and OK then always shows the toast
        // and stays open.
        this.contacts = contacts == null ? new ArrayList<>() : contacts;
        // Must run before setContentView, because Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_file_contacts);
        RecyclerView rvContacts = findViewById(R.id.rvContacts);
        rvContacts.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ResourceContactAdapter(context);
        adapter.setResourceContactClickInterface(this);
        adapter.refreshData(this.contacts);
        rvContacts.setAdapter(adapter);
        findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tvOk).setOnClickListener(v -> {
            List<GetResourceIdsResultData> ticked = new ArrayList<>();
            for (GetResourceIdsResultData contact : this.contacts) {
                // Only a selected flag of exactly TRUE counts; a null flag is treated as unticked.
                if (Boolean.TRUE.equals(contact.getSelected())) {
                    ticked.add(contact);
                }
            }
            // With nothing ticked, the dialog stays open and only a toast is shown.
            if (ticked.isEmpty()) {
                AppApplication.getInstance().showToast("请选择要取消共享的人员");
                return;
            }
            // Dismissed before the callback, so the listener runs with the dialog already closed.
            // If no listener is set, OK just closes the dialog.
            dismiss();
            if (shareContactClickInterface != null) {
                shareContactClickInterface.shareContactClick(ticked);
            }
        });
        // Set after setContentView so the dialog spans the screen width and is as tall as its
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setShareContactClickInterface(ShareContactClickInterface shareContactClickInterface) {
        this.shareContactClickInterface = shareContactClickInterface;
    }

    @Override
    public void resourceContactItemClick(int index) {
        // index is the adapter position and must match this list's order. A null flag becomes
        // true, so the first tap ticks the row, and only that row is redrawn.
        GetResourceIdsResultData contact = contacts.get(index);
        contact.setSelected(!Boolean.TRUE.equals(contact.getSelected()));
        adapter.notifyItemChanged(index);
    }

    public interface ShareContactClickInterface {
        void shareContactClick(List<GetResourceIdsResultData> resultList);
    }
}
