/*
 * Backs a ListView of contacts sorted by letter, showing a letter header above the first row of
 * each letter group, then the name, a two-character badge and the mobile number. For each row,
 * getView asks getSectionForPosition for the row's letter code and getPositionForSection for the
 * first index with that code; the header shows only when that index is the row itself. Rows reuse
 * a ViewHolder kept in the view's tag. updateListView swaps in a new list and redraws.
 */
package com.zenvafen.app.adapter.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lormetec.commonview.circle.CircleRelativeLayout;
import com.zenvafen.app.R;
import com.zenvafen.app.data.SortModel;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<SortModel> list = null;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 传入新的数据，更新界面
	 *
	 * @param list
	 */
	public void updateListView(List<SortModel> list) {
		// Replaces the reference, not the contents; notifyDataSetChanged then makes the ListView
		// call getCount and getView again against the new list.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Item ids are simply positions, so an id refers to whatever item currently sits at that
		// index.
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final SortModel mContent = list.get(position);
		// Inflating and looking up views happens only for a new row; a recycled view gets its
		// holder back from the tag, so the lookups run once per view.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext)
					.inflate(R.layout.item_sort, null);

			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);//字母表显示
			viewHolder.contactIconLayout = (CircleRelativeLayout)view.findViewById(R.id.contactIconLayout);
			viewHolder.tvContactTitle = (TextView)view.findViewById(R.id.tvContactTitle);
			viewHolder.contactName = (TextView)view.findViewById(R.id.contactName);
            viewHolder.contactPhone = (TextView)view.findViewById(R.id.contactPhone);

            // Set only at creation because the colour does not depend on the item being shown.
            viewHolder.contactIconLayout.setColor(mContext.getResources().getColor(R.color.app_color_main_theme));

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		//根据position获取分类的首字母的char ascii值
		int section = getSectionForPosition(position);
		
		//如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if(position == getPositionForSection(section)){
			// With sort letters A, A, B, the row at index 2 has code 'B' and the first 'B' is at
			// 2, so its header shows; index 1 has code 'A' whose first index is 0, so its header
			// is hidden.
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		}else{
			// GONE rather than INVISIBLE, so rows inside a group take no space for the header.
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

        //显示联系人名字和电话号码
        SortModel contactModel = list.get(position);
        if(!TextUtils.isEmpty(contactModel.getName())){
            viewHolder.contactName.setText(contactModel.getName());
            //显示联系人的名字后两个字
            if(contactModel.getName().length()>2){
                // A six-character name gives i = 4, so the badge shows characters 4 and 5; names
                // of two characters or fewer are shown whole.
                int i = contactModel.getName().length()-2;
                viewHolder.tvContactTitle.setText(contactModel.getName().substring(i));
            }else{
                viewHolder.tvContactTitle.setText(contactModel.getName());
            }
        }else{
            viewHolder.contactName.setText("--");
            viewHolder.tvContactTitle.setText("--");
        }
        viewHolder.contactPhone.setText(contactModel.getMobile());

		return view;

	}


	/**
	 * Static, so holders keep no reference to the adapter; one is stored in each row view's tag.
	 */
	final static class ViewHolder {
        TextView tvLetter;
        CircleRelativeLayout contactIconLayout;
		TextView tvContactTitle;
		TextView contactName;
		TextView contactPhone;
	}


	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the first character of the item's sort letters as an int code, so "B" gives 66;
		// an empty sort string throws StringIndexOutOfBoundsException.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Scans from the top and compares each item's upper-cased first letter with the code, so
		// the cost grows with the list length; -1 means no match and can never equal a row
		// position.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		
		return -1;
	}


	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 * 
	 * @param str
	 * @return
	 */
	private String getAlpha(String str) {
		// Trims, takes the first character and upper-cases it; only A to Z pass through,
		// everything else becomes "#", e.g. " zoe" gives "Z" and "3com" gives "#". An empty or
		// all-blank string throws from substring.
		String  sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
