/*
 * Shows loan query results as key/value rows built from two parallel string lists that share an
 * index. getCount follows keylist, and getView reads the same position from valuelist, so the two
 * lists must line up. Backgrounds are picked by row position so that the rows form one rounded
 * block.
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

public class QueryLoanAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private List<String> keylist;
	private List<String> valuelist;

	public QueryLoanAdapter(Context context, List<String> keylist,
			List<String> valuelist) {
		// setData runs before the context is stored; it only assigns the two list fields, so the
		// order has no effect.
		this.setData(keylist, valuelist);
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
	 * A recycled convertView keeps its inflated layout, but its texts and background are
	 * overwritten every time, so no stale values carry over.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.queryloanlistview, null);
		}

		TextView keytext = (TextView) convertView.findViewById(R.id.keytext);
		keytext.setText(keylist.get(position));

		TextView valuetext = (TextView) convertView
				.findViewById(R.id.valuetext);
		valuetext.setText(valuelist.get(position));
		// Position 0 takes the top drawable and position 7 the bottom drawable; all other
		// positions take the middle one.
		if (position == 0)
			convertView.setBackgroundResource(R.drawable.circle_list_top);
		else if (position == 7)
			convertView.setBackgroundResource(R.drawable.circle_list_bottom);
		else
			convertView.setBackgroundResource(R.drawable.circle_list_middle);

		return convertView;
	}

}
