/*
 * A bottom popup that shows a horizontal row of mail actions for one message, with labels chosen
 * from the message's favourite and read flags. Tapping an action passes its position to
 * BottomMenuClickInterface and dismisses the popup, and the cancel text or a release above
 * pop_layout also dismiss it. The position is the index into the list built in initData, which
 * always holds ten entries in a fixed order: add label, follow toggle, move, read toggle, spam,
 * reply, reply all, forward, delete, delete forever.
 */
package com.zenvafen.app.activity.mail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.adapter.mail.BottomMenuRecyclerViewAdapter;
import com.zenvafen.app.network.oaserver.mail.MailMessageData;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件底部菜单弹窗
 */
public class BottomMenuPopupWindow extends PopupWindow implements BottomMenuRecyclerViewAdapter.MenuClickInterface {
    private View mView;
    private Context context;

    private RecyclerView rvMenu;
    private TextView tvCancel;

    /**
     * Read only in initData during construction, so later flag changes do not update the menu.
     */
    private MailMessageData messageInfo;

    public void setBottomMenuClickInterface(BottomMenuClickInterface bottomMenuClickInterface_) {
        bottomMenuClickInterface = bottomMenuClickInterface_;
    }

    /**
     * buttonItemClick calls this directly, so it must be set before the user taps an item.
     */
    private BottomMenuClickInterface bottomMenuClickInterface;

    public interface BottomMenuClickInterface {
        /**
         * positon is the tapped entry's index in the list built by initData.
         */
        void BottomMenuListClick(int positon);
    }

    public BottomMenuPopupWindow(Context mContext, MailMessageData mailMessageData) {
        context = mContext;
        messageInfo = mailMessageData;

        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mInflater.inflate(R.layout.layout_mail_menu_bottompop, null);

        // initView must run first because initData attaches the adapter to rvMenu.
        initView();
        initData();

        setOutsideTouchable(true);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Compares the touch y with the top of pop_layout inside mView; for example, with
                // a top of 600, a release at y=300 dismisses and a release at y=700 does not.
                int height = mView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on mView, including those that do not
                // dismiss.
                return true;
            }
        });
        this.setContentView(mView);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup receive key events such as back.
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationPop);
    }


    private void initView() {
        rvMenu = (RecyclerView) mView.findViewById(R.id.rvMenu);
        rvMenu.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvMenu.setLayoutManager(linearLayoutManager);

        tvCancel = (TextView) mView.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Toggle entries swap only the icon and label, so every action keeps the same index for the
     * listener.
     */
    private void initData() {

        List<BottomMenuInfo> list = new ArrayList<>();

        // 增加标签
        list.add(new BottomMenuInfo(R.drawable.ic_bookmark_blue_48dp, R.string.text_add_label));
        // 关注 OR 取消关注
        if (TextUtils.isEmpty(messageInfo.getFlagFavorite()) || messageInfo.getFlagFavorite().equals("0")) {
            list.add(new BottomMenuInfo(R.drawable.ic_star_border_blue_48dp, R.string.text_add_follow));
        } else {
            list.add(new BottomMenuInfo(R.drawable.ic_star_blue_48dp, R.string.text_cancel_follow));
        }
        // 移动到
        list.add(new BottomMenuInfo(R.drawable.ic_move_to_inbox_blue_48dp, R.string.text_moveto));
        // 标记已读 OR 标记未读
        if (TextUtils.isEmpty(messageInfo.getFlagReaded()) || messageInfo.getFlagReaded().equals("0")) {
            list.add(new BottomMenuInfo(R.drawable.ic_markunread_blue_48dp, R.string.text_add_read));
        } else {
            list.add(new BottomMenuInfo(R.drawable.ic_markread_blue_48dp, R.string.text_add_unread));
        }
        // 标记为垃圾邮件
        list.add(new BottomMenuInfo(R.drawable.ic_local_drink_black_48dp, R.string.text_this_is_spam));
        // 回复
        list.add(new BottomMenuInfo(R.drawable.ic_reply_blue_48dp, R.string.text_reply));
        // 全部回复
        list.add(new BottomMenuInfo(R.drawable.ic_reply_all_blue_48dp, R.string.text_reply_all));
        // 转发
        list.add(new BottomMenuInfo(R.drawable.ic_forward_blue_48dp, R.string.text_relay));
        // 删除
        list.add(new BottomMenuInfo(R.drawable.ic_delete_black_48dp, R.string.btn_del));
        // 彻底删除
        list.add(new BottomMenuInfo(R.drawable.ic_delete_forever_black_48dp, R.string.text_delete));

        BottomMenuRecyclerViewAdapter mailMenuRecyclerViewAdapter = new BottomMenuRecyclerViewAdapter(context, list);
        mailMenuRecyclerViewAdapter.setMenuClickInterface(this);
        rvMenu.setAdapter(mailMenuRecyclerViewAdapter);
    }

    @Override
    public void buttonItemClick(int position) {
        bottomMenuClickInterface.BottomMenuListClick(position);
        dismiss();
    }

    /**
     * Pairs a drawable resource id with a string resource id for one menu entry.
     */
    public class BottomMenuInfo {
        private int imgRes;
        private int titleName;

        public BottomMenuInfo(int titleImg, int title) {
            this.imgRes = titleImg;
            this.titleName = title;
        }

        public int getImgRes() {
            return imgRes;
        }

        public void setImgRes(int titleImg) {
            this.imgRes = titleImg;
        }

        public int getTitleName() {
            return titleName;
        }

        public void setTitleName(int title) {
            this.titleName = title;
        }
    }

}
