/*
 * Shows mail search results as a vertical list, or an empty-state layout when there are none.
 * onCreateView must run before setData, because setData uses the RecyclerView and placeholder that
 * onCreateView looks up. Each setData call builds a new MailRecyclerViewAdapter over the given
 * list and registers this fragment as its click listener. Tapping a row opens the mail details
 * screen for that row's mailbox id, and long presses do nothing.
 */
package com.zenvafen.app.fragment.mailsearch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvafen.app.R;
import com.zenvafen.app.activity.mail.MailDetailsActivity;
import com.zenvafen.app.adapter.mail.MailRecyclerViewAdapter;
import com.zenvafen.app.network.oaserver.mail.MailListData;

import java.util.List;

public class ContentFragment extends Fragment implements MailRecyclerViewAdapter.MailListItemClickInterface {

    private RecyclerView rvSearchSend;
    private RelativeLayout noDataLayout;
    private MailRecyclerViewAdapter mailRecyclerViewAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_mail_search,container,false);
        rvSearchSend = (RecyclerView) contentView.findViewById(R.id.rvSearchSend);
        // Fixed size lets the RecyclerView skip measuring itself again when items change; the list
        // itself is made non-focusable.
        rvSearchSend.setHasFixedSize(true);
        rvSearchSend.setFocusable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvSearchSend.setLayoutManager(layoutManager);
        noDataLayout = (RelativeLayout) contentView.findViewById(R.id.noDataLayout);
        return contentView;
    }

    public void setData(List<MailListData> mailListData){
        // A null list and an empty list both take the else branch, so the placeholder shows and
        // any earlier adapter stays attached but hidden.
        if(mailListData!=null && mailListData.size()>0){
            noDataLayout.setVisibility(View.GONE);
            rvSearchSend.setVisibility(View.VISIBLE);
            // A fresh adapter replaces the old one on every call rather than updating it.
            mailRecyclerViewAdapter = new MailRecyclerViewAdapter(getActivity(),mailListData);
            mailRecyclerViewAdapter.setMailListItemClickInterface(this);
            rvSearchSend.setAdapter(mailRecyclerViewAdapter);
        }else{
            noDataLayout.setVisibility(View.VISIBLE);
            rvSearchSend.setVisibility(View.GONE);
        }
    }

    @Override
    public void MailListItemClick(int position, MailListData mailListData, boolean isSuper, boolean hasAttach) {
        // Only the mailbox id is passed on; position, isSuper and hasAttach are ignored.
        MailDetailsActivity.start(getActivity(), mailListData.getMailboxId());
    }

    @Override
    public void MailListItemLongClick(int position, MailListData mailListData) {

    }
}
