/*
 * Feeds a chat ListView from a list of maps, one map per message. It picks one of two row layouts
 * depending on whether the message's "person" value equals the viewer's userid. Each row's image,
 * text and date views are looked up by the ids in the to array and filled from the map's "text"
 * and "date" entries.
 */
package com.rallanex.stopsmoking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallanex.stopsmoking.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatAdapter extends BaseAdapter{
	ArrayList<HashMap<String, Object>> chatList;
	String userid;
	int[] to;
	int[] layout;
	private Context context;
	/**
	 * layout must hold at least two ids (own side, then other side) and to at least six. userid
	 * must be a decimal integer string, because getView parses it for every row.
	 */
	public ChatAdapter(Context context,ArrayList<HashMap<String, Object>> chatList,int[] layout,int[] to,String userid){
		this.context=context;
		this.chatList=chatList;
		this.layout=layout;
		this.to=to;
		this.userid=userid;
	}
	@Override
	public int getCount() {
		return chatList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view=null;
		String person=(String) chatList.get(position).get("person");
		// Both ids are compared as ints, so "007" and "7" count as the same person. A non-numeric
		// value throws NumberFormatException.
		int chatperson=Integer.parseInt(person);
		int userSide=Integer.parseInt(userid);
		if(chatperson==userSide){
			view=LayoutInflater.from(context).inflate(layout[0],null);
		}else{
			view=LayoutInflater.from(context).inflate(layout[1],null);
		}
		ViewHoder holder=new ViewHoder();
		// the "to" array holds three view ids per side: own messages first, then the other side
		if(chatperson==userSide){
			holder.imageView=(ImageView) view.findViewById(to[0]);
			holder.textView=(TextView) view.findViewById(to[1]);
			holder.dateView=(TextView) view.findViewById(to[2]);
		}else{
			holder.imageView=(ImageView) view.findViewById(to[3]);
			holder.textView=(TextView) view.findViewById(to[4]);
			holder.dateView=(TextView) view.findViewById(to[5]);
		}

		System.out.println("******************************");
		holder.imageView.setBackgroundResource(R.drawable.touxiangnan);
		holder.textView.setText((String)chatList.get(position).get("text"));
		holder.dateView.setText((String)chatList.get(position).get("date"));
		return view;
	}
	class ViewHoder{
		public ImageView imageView=null;
		public TextView textView=null;
		public TextView dateView=null;
	}

}
