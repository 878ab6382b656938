package com.zenvafen.app.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.homepage.ToDoThingsActivity;
import com.zenvafen.app.activity.mail.MailActivity;
import com.zenvafen.app.network.oaserver.home.TodoSystemResultData;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.GlideRoundTransform;

import java.text.ParseException;
import java.util.List;

/**
 * 待办adapter.
 */

public class ToDoThingsAdapter extends BaseExpandableListAdapter {
    /**
     * Null until refreshData is first called; getGroupCount treats null as zero groups.
     */
    private List<TodoSystemResultData> todoSystemResultDataList;
    private Context context;

    public ToDoThingsAdapter(Context context) {
        this.context = context;
    }

    /**
     * 数据适配器刷新.
     *
     * @param todoSystemResultDataList
     */
    public void refreshData(List<TodoSystemResultData> todoSystemResultDataList) {
        // The passed list is kept as is, not copied.
        this.todoSystemResultDataList = todoSystemResultDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        if (todoSystemResultDataList != null) {
            return todoSystemResultDataList.size();
        }
        return 0;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // A size of exactly 5 maps to 6 children: the five items plus the "more" row. Any other
        // size maps to itself. For example, 3 items give 3 children, and 6 items give 6 children
        // with no "more" row. A group with no item data has no children.
        if (todoSystemResultDataList.get(groupPosition).getItemData() != null) {
            if (todoSystemResultDataList.get(groupPosition).getItemData().getList().size() == 5) {
                return 6;
            } else {
                return todoSystemResultDataList.get(groupPosition).getItemData().getList().size();
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return todoSystemResultDataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the item at that index in the group's list.
        return todoSystemResultDataList.get(groupPosition).getItemData().getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is the group's position.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only the position inside its group, so children of different groups
        // share ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        // Inflates once per new view and caches the holder in the tag; recycled views reuse it, so
        // each property below is set again on every bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_todo_group, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.defaultimg)//提前加载占位图
                .error(R.mipmap.defaultimg)//加载失败后显示错误占位图
                .priority(Priority.HIGH)//图片的优先级 level: LOW NORMAL HIGH IMMEDIATE
                .diskCacheStrategy(DiskCacheStrategy.NONE)//跳过磁盘缓存
                .transform(new GlideRoundTransform());//设置圆角图片

        Glide.with(context).load(todoSystemResultDataList.get(groupPosition).getIconUrl())
                .apply(options)
                .into(groupViewHolder.iv_todo_group_icon);

        // The first group gets the rounded top. The last group gets the rounded bottom only while
        // collapsed, because when expanded its children sit below it. With a single group the
        // first branch wins, so that group always shows the top corners.
        if (groupPosition == 0) {
            groupViewHolder.group_layout.setBackgroundResource(R.drawable.bg_round_white_top);
        } else if (groupPosition == todoSystemResultDataList.size() - 1) {
            if (isExpanded) {
                groupViewHolder.group_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                groupViewHolder.group_layout.setBackgroundResource(R.drawable.bg_round_white_bottom);
            }

        } else {
            groupViewHolder.group_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // With several groups, every header but the last shows the divider. The last one, like a
        // lone group, shows it only when expanded. For example, with 3 groups, group 1 is always
        // VISIBLE and group 2 is GONE while collapsed.
        if (todoSystemResultDataList.size() > 1) {
            if (groupPosition == todoSystemResultDataList.size() - 1) {
                if (isExpanded) {
                    groupViewHolder.v_divider.setVisibility(View.VISIBLE);
                } else {
                    groupViewHolder.v_divider.setVisibility(View.GONE);
                }

            } else {
                groupViewHolder.v_divider.setVisibility(View.VISIBLE);
            }
        } else {
            if (isExpanded) {
                groupViewHolder.v_divider.setVisibility(View.VISIBLE);
            } else {
                groupViewHolder.v_divider.setVisibility(View.GONE);
            }
        }

        // The arrow icon follows the expansion state: up when open, down when closed.
        if (isExpanded) {
            groupViewHolder.iv_group_fold.setBackgroundResource(R.mipmap.group_up);
        } else {
            groupViewHolder.iv_group_fold.setBackgroundResource(R.mipmap.group_down);
        }

        // The count in brackets is the real item count, so a five-item group reads name(5) even
        // though it has six children.
        groupViewHolder.tv_todo_group_title.setText(todoSystemResultDataList.get(groupPosition).getName() + "(" + todoSystemResultDataList.get(groupPosition).getItemData().getList().size() + ")");
        // Set on every bind, so a recycled header's listener is replaced and captures this bind's
        // groupPosition.
        groupViewHolder.view_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A "native" group opens MailActivity only when its link equals the fixed mail
                // key; other native links do nothing. A "web" group opens its link in
                // JsBridgeWebActivity, and any other head type does nothing.
                if (todoSystemResultDataList.get(groupPosition).getAppHeadType().equals("native")) {
                    if ("yz_native_mail_v1".equals(todoSystemResultDataList.get(groupPosition).getListLinkMobile())){
                        MailActivity.start(context);
                    }
                } else if (todoSystemResultDataList.get(groupPosition).getAppHeadType().equals("web")) {
                    JsBridgeWebActivity.start(context,todoSystemResultDataList.get(groupPosition).getListLinkMobile());
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_todo_child, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.defaultimg)//提前加载占位图
                .error(R.mipmap.defaultimg)//加载失败后显示错误占位图
                .priority(Priority.HIGH)//图片的优先级 level: LOW NORMAL HIGH IMMEDIATE
                .diskCacheStrategy(DiskCacheStrategy.NONE)//跳过磁盘缓存
                .transform(new GlideRoundTransform());//设置圆角图片

        // Child rows load the group's icon URL with the same options as the header, not a per-item
        // image.
        Glide.with(context).load(todoSystemResultDataList.get(groupPosition).getIconUrl())
                .apply(options)
                .into(childViewHolder.iv_todo_child_icon);

        // The child one past the last item is only reached in a five-item group, and it turns into
        // the "more" row that opens the full list for this group. Views are recycled, so each
        // branch sets visibility for both layouts again.
        if (childPosition == todoSystemResultDataList.get(groupPosition).getItemData().getList().size()) {
            childViewHolder.thing_layout.setVisibility(View.GONE);
            childViewHolder.v_child_divider.setVisibility(View.GONE);
            childViewHolder.more_layout.setVisibility(View.VISIBLE);
            // The listener captures groupPosition, so the "more" row opens the full list of the
            // group it was bound for.
            childViewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToDoThingsActivity.start(context, todoSystemResultDataList.get(groupPosition));
                }
            });

        } else {
            // A regular item row shows the item layout and hides the "more" layout.
            childViewHolder.thing_layout.setVisibility(View.VISIBLE);
            childViewHolder.more_layout.setVisibility(View.GONE);
            // The last real item hides its divider. In a five-item group that is index 4, just
            // before the "more" row; in a three-item group it is index 2.
            if (childPosition == todoSystemResultDataList.get(groupPosition).getItemData().getList().size() - 1) {
                childViewHolder.v_child_divider.setVisibility(View.GONE);
            } else {
                childViewHolder.v_child_divider.setVisibility(View.VISIBLE);
            }
            TodoSystemResultData.TodoItemResultData todoItemResultData = todoSystemResultDataList.get(groupPosition).getItemData();

            childViewHolder.tv_todo_item_title.setText(todoItemResultData.getList().get(childPosition).getTitle());
            childViewHolder.tv_todo_item_content.setText(todoItemResultData.getList().get(childPosition).getContent());
            try {
                // A parse failure is only printed, and the send-time text is not set for this
                // bind.
                childViewHolder.tv_todo_item_sendtime.setText(DateUtils.getInterval(DateUtils.stampToLongDate(todoItemResultData.getList().get(childPosition).getSendTime())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports selectable, the "more" row included.
        return true;
    }


    /**
     * Holder for a group header view, stored in that view's tag by getGroupView.
     */
    class GroupViewHolder {
        RelativeLayout group_layout;
        View view_group;
        View v_divider;
        //群组图标
        ImageView iv_todo_group_icon;
        //群组折叠
        ImageView iv_group_fold;
        //群组标题
        TextView tv_todo_group_title;

        public GroupViewHolder(View view) {
            group_layout = view.findViewById(R.id.group_layout);
            view_group = view.findViewById(R.id.view_group);
            v_divider = view.findViewById(R.id.v_divider);
            iv_todo_group_icon = view.findViewById(R.id.iv_todo_group_icon);
            iv_group_fold = view.findViewById(R.id.iv_group_fold);
            tv_todo_group_title = view.findViewById(R.id.tv_todo_group_title);
        }
    }


    /**
     * One child layout holds both the item row and the "more" row, and getChildView switches
     * between them by visibility.
     */
    class ChildViewHolder {
        LinearLayout thing_layout;
        //群组图标
        ImageView iv_todo_child_icon;
        //待办标题
        TextView tv_todo_item_title;
        //待办内容
        TextView tv_todo_item_content;
        //待办发送时间
        TextView tv_todo_item_sendtime;
        View v_child_divider;

        //更多
        RelativeLayout more_layout;
        TextView tv_more;

        public ChildViewHolder(View view) {
            thing_layout = view.findViewById(R.id.thing_layout);
            iv_todo_child_icon = view.findViewById(R.id.iv_todo_child_icon);
            tv_todo_item_title = view.findViewById(R.id.tv_todo_item_title);
            tv_todo_item_content = view.findViewById(R.id.tv_todo_item_content);
            tv_todo_item_sendtime = view.findViewById(R.id.tv_todo_item_sendtime);
            v_child_divider = view.findViewById(R.id.v_child_divider);
            more_layout = view.findViewById(R.id.more_layout);
            tv_more = view.findViewById(R.id.tv_more);
        }
    }
}
