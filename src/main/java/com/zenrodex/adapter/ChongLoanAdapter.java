/*
 * Shows key/value pairs from two parallel lists as rows, with the row count taken from the key
 * list. Values are displayed with all whitespace removed, and an empty value shows a placeholder
 * character instead. Views are recycled, and one specific key gets a highlighted background while
 * every other row is painted white.
 */
package com.zenrodex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrodex.activity.R;

import java.util.List;

public class ChongLoanAdapter extends BaseAdapter {
	private List<String> keylist;
	private List<String> valuelist;
	private LayoutInflater inflater;
	private Context context;

	public ChongLoanAdapter(Context context, List<String> keylist, List<String> valuelist) {
		this.context = context;
		this.keylist = keylist;
		this.valuelist = valuelist;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return keylist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the row id, so ids stay stable only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v==null) {
			v = inflater.inflate(R.layout.chong_loan_item, null);
		}

		TextView keytext = (TextView)v.findViewById(R.id.keytext);
		String temp = keylist.get(position);
		keytext.setText(temp);
		TextView valuetext = (TextView)v.findViewById(R.id.valuetext);
		// "\\s*" removes every run of whitespace, so "1 2\t3" shows as "123". An empty string is
		// caught first and replaced by the placeholder, while a null value throws at the equals
		// call.
		temp = valuelist.get(position).equals("") ? "无" : valuelist.get(position).replaceAll("\\s*", "");
		valuetext.setText(temp);
		// The highlight is reset on other keys, as a recycled row may have held this key.
		if (keylist.get(position).equals("还贷顺序")) {
			FrameLayout layout = (FrameLayout)v.findViewById(R.id.background);
			layout.setBackgroundResource(R.drawable.blue_back);
		} else {
			v.findViewById(R.id.background).setBackgroundColor(Color.WHITE);
		}

		return v;
	}
}
