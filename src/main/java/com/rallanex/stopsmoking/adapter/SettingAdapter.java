/*
 * Builds the rows of a settings list from one shared item layout, trimming it per row. Entries
 * that also appear in listTag become bare separator rows, and every other entry becomes a labelled
 * row with an arrow. The two lists given to the constructor drive everything, and getView is
 * called by position in listItem order.
 */
package com.rallanex.stopsmoking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallanex.stopsmoking.R;

import java.util.List;

public class SettingAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> listTag = null;// 控制行布局
	private List<String> listItem = null;// 控制字

	public SettingAdapter(Context context, List<String> list,
			List<String> listTag2) {
		listTag = listTag2;
		listItem = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public String getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		// Matching is by string equality, so any entry whose text equals a tag is drawn as a
		// separator, and its text is never shown.
		if (listTag.contains(getItem(position))) {// 添加入划线的界面
			final View view = inflater.inflate(R.layout.item_person_setting, null);
			TextView iTextView = (TextView) view
					.findViewById(R.id.tv_setting_item);
			TextView versionView = (TextView) view
					.findViewById(R.id.tv_setting_version);
			ImageView img = (ImageView) view.findViewById(R.id.img_my_arrow);
			RelativeLayout relativeLayout = (RelativeLayout) view
					.findViewById(R.id.rl_my_arrow);
			final LinearLayout ll = (LinearLayout) view
					.findViewById(R.id.ll_setting_item);
			// Removing the label, version, arrow image and arrow container leaves rl_setting_item
			// as the row's only visible content.
			ll.removeView(iTextView);
			ll.removeView(versionView);
			ll.removeView(img);
			ll.removeView(relativeLayout);
			return view;
		} else {// 普通布局
			final View view = inflater.inflate(R.layout.item_person_setting, null);
			final LinearLayout ll = (LinearLayout) view
					.findViewById(R.id.ll_setting_item);
			RelativeLayout rl_setting_item=(RelativeLayout) view.findViewById(R.id.rl_setting_item);
			// Ordinary rows drop rl_setting_item, the part kept for tagged rows, so each branch
			// keeps the opposite half of the same layout.
			ll.removeView(rl_setting_item);

			RelativeLayout rl_arrow = (RelativeLayout) view
					.findViewById(R.id.rl_my_arrow);
			ImageView img = (ImageView) view.findViewById(R.id.img_my_arrow);
			img.setImageResource(R.drawable.arrow_listpage);
			// This is matched by index, not by text: row 0 is 版本号, so reordering listItem moves the
			// version label and the arrowless row to another entry.
			if (position == 0) {// 没有箭头
				rl_arrow.removeView(img);
				TextView versionView = (TextView) view
						.findViewById(R.id.tv_setting_version);
				versionView.setText("当前版本"
						+"1.0");
			}

			TextView iTextView = (TextView) view
					.findViewById(R.id.tv_setting_item);
			// setTextSize with one argument takes scaled pixels, so 18 follows the user's font
			// size setting.
			iTextView.setText(getItem(position));
			iTextView.setTextSize(18);
			return view;
		}
	}

}
