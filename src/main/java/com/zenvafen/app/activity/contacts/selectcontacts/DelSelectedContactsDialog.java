/*
 * Shows the contacts that are currently checked in a full-screen list and lets the user remove
 * them one at a time. Each removed contact is moved into a separate list. Pressing the done button
 * passes that list to a DelConfirmInterface and closes the dialog. The back button closes it
 * without any callback, so removals made there are dropped. The listener must be set through
 * setDelConfirmInterface before the done button can be pressed.
 */
package com.zenvafen.app.activity.contacts.selectcontacts;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.adapter.contact.DelSelectedContactsAdapter;
import com.zenvafen.app.network.oaserver.contact.ContactData;

import java.util.ArrayList;
import java.util.List;

public class DelSelectedContactsDialog extends Dialog implements DelSelectedContactsAdapter.DelSelectedContactInterface {

    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.rvSelected)
    RecyclerView rvSelected;

    private Context context;

    /**
     * A new list filled from the caller's list, so removing rows here does not change the caller's
     * list structure.
     */
    private List<ContactData> checkedContactsInfos = new ArrayList<>();
    /**
     * Contacts removed in this dialog, in click order; it stays empty if nothing was removed.
     */
    private List<ContactData> delContactsInfos = new ArrayList<>();
    private DelSelectedContactsAdapter delSelectedContactsAdapter;

    private DelConfirmInterface delConfirmInterface;

    public DelSelectedContactsDialog(Context context, List<ContactData> checkedContactsInfos){
        super(context, R.style.NoBGDialog);
        this.context = context;
        this.checkedContactsInfos.addAll(checkedContactsInfos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_del_selectedcontacts);

        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Binding must come after setContentView, because the views are looked up in that layout;
        // the init calls below use the bound fields.
        ButterKnife.bind(this);

        initTopBar();
        initRecyclerView();
        initCheckkedList();
    }

    private void initTopBar(){
        topBar.setTitle("已选联系人");

        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        topBar.addRightImageButton(R.drawable.ic_done_white_24dp, R.id.top_bar_right_btn1)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes only the removed contacts, not the ones still shown; this can be
                        // an empty list.
                        delConfirmInterface.DelConfirmClick(delContactsInfos);
                        dismiss();
                    }
                });

    }

    private void initRecyclerView(){
        rvSelected.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rvSelected.setLayoutManager(mLayoutManager);
    }

    private void initCheckkedList(){
        delSelectedContactsAdapter = new DelSelectedContactsAdapter(context, checkedContactsInfos);
        delSelectedContactsAdapter.setDelSelectedContactInterface(this);
        rvSelected.setAdapter(delSelectedContactsAdapter);
    }

    public DelConfirmInterface getDelConfirmInterface() {
        return delConfirmInterface;
    }

    public void setDelConfirmInterface(DelConfirmInterface delConfirmInterface) {
        this.delConfirmInterface = delConfirmInterface;
    }

    @Override
    public void DelSelectedContactClick(int position, ContactData contact) {
        // The position is used as an index into checkedContactsInfos, so it must match the
        // adapter's row order; for example, with rows [A, B, C], a click on position 1 leaves [A,
        // C] and adds B to delContactsInfos.
        checkedContactsInfos.remove(position);
        delSelectedContactsAdapter.notifyDataSetChanged();
        delContactsInfos.add(contact);
    }

    public interface DelConfirmInterface {
        void DelConfirmClick(List<ContactData> contacts);
    }

}
