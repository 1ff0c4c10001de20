/*
 * Displays loan progress as label/value pairs drawn from two parallel string lists, where the key
 * list sets how many rows exist. The constructor stores the lists through setData, which callers
 * can also use to swap in new data before refreshing the list. Each row reuses convertView when
 * offered and overwrites both texts, so a reused row keeps no old values.
 */
package com.zenrodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrodex.activity.R;

import java.util.List;

public class LoanProgressAdapter extends BaseAdapter {
	private List<String> keylist;
	private List<String> valuelist;
	private LayoutInflater inflater;
	private Context context;

	public LoanProgressAdapter(Context context, List<String> keylist, List<String> valuelist) {
		setData(keylist, valuelist);
		
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return keylist.size();
	}

	@Override
	public Object getItem(int position) {
		return keylist.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v==null) {
			v = inflater.inflate(R.layout.loanprogress_item_list_layout, null);
		}

		TextView keytext = (TextView)v.findViewById(R.id.keytext);
		String temp = keylist.get(position);
		keytext.setText(temp);
		TextView valuetext = (TextView)v.findViewById(R.id.valuetext);
		temp = valuelist.get(position);
		valuetext.setText(temp);
		
		return v;
	}
	
	/**
	 * Replaces both references at once; the value list needs at least as many entries as the key
	 * list.
	 */
	public void setData (List<String> keylist, List<String> valuelist) {
		this.keylist = keylist;
		this.valuelist = valuelist;
	}

}
