/*
 * Turns two parallel string lists into list-view rows, with keylist[i] and valuelist[i] shown side
 * by side in one inflated row and a rounded background chosen by position. setData replaces both
 * lists together. getCount counts keylist only, so valuelist must be at least as long, or getView
 * hits an index error.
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

public class PersonalListViewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private List<String> keylist;
	private List<String> valuelist;

	public PersonalListViewAdapter(Context context, List<String> keylist,
			List<String> valuelist) {
		// The lists are stored by reference, not copied, so later changes to them appear after the
		// list view refreshes.
		setData(keylist, valuelist);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return keylist.size();
	}

	public Object getItem(int position) {
		return keylist.size();
	}

	public long getItemId(int position) {

		return 0;
	}

	public void setData(List<String> keylist, List<String> valuelist) {

		this.keylist = keylist;
		this.valuelist = valuelist;

	}

	/**
	 * Reuses convertView when one is given and inflates a new row otherwise, then resets both
	 * texts and the background so nothing from a recycled row remains.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.personallistview, null);
		}

		TextView keytext = (TextView) convertView.findViewById(R.id.keytext);
		keytext.setText(keylist.get(position));

		TextView valuetext = (TextView) convertView
				.findViewById(R.id.valuetext);
		valuetext.setText(valuelist.get(position));
		// Row 0 gets the top background and row 7 the bottom one; every other row, including any
		// past 7, gets the middle one.
		if (position == 0) {
			convertView.setBackgroundResource(R.drawable.circle_list_top);
		} else if (position == 7) {
			convertView.setBackgroundResource(R.drawable.circle_list_bottom);
		} else {
			convertView.setBackgroundResource(R.drawable.circle_list_middle);
		}
		return convertView;
	}

}
