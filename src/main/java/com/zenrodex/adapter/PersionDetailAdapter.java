/*
 * Turns PriDetail records into rows showing date, balance, summary and unit name, and prints a
 * unit name only where it changes from the record above. Each call inflates a new view, so no
 * state carries over between rows. The list field is public and can also be replaced through
 * setData, and the adapter reads it directly on every call. The first and last rows get their own
 * top and bottom background drawables.
 */
package com.zenrodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrodex.activity.R;
import com.zenrodex.bean.PriDetail;
import com.zenrodex.util.StringUtil;

import java.util.List;

public class PersionDetailAdapter extends BaseAdapter {
	public List<PriDetail> list;
	private LayoutInflater inflater;
	private Context context;


	public PersionDetailAdapter(Context context, List<PriDetail> list) {
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setData(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setData(List<PriDetail> list) {
		this.list = list;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every row gets its visibility and background set from
		// scratch.
		View v = inflater.inflate(R.layout.persiondetaillistview, null);

		TextView tv2  = (TextView)v.findViewById(R.id.valuetext2);
		tv2.setText(StringUtil.format_inner(list.get(position).getTime().replaceAll("-", ""), "", 0));
		TextView tv4  = (TextView)v.findViewById(R.id.valuetext4);
		tv4.setText(list.get(position).getSurplusdefhp());
		TextView tv3  = (TextView)v.findViewById(R.id.valuetext3);
		tv3.setText(list.get(position).getSummary());

		TextView tv1  = (TextView)v.findViewById(R.id.valuetext1);

		String companyname = list.get(position).getUnitname();
		
		// For position 0 the previous name is an empty string, so the first row shows its unit
		// name; a null unit name on any row throws in the equals call below.
		String companynamebf = position - 1>=0? list.get(position-1).getUnitname():"";
		
		if (companyname.equals(companynamebf)) {
			
		
			tv1.setVisibility(View.GONE);
		} else {
		
			tv1.setVisibility(View.VISIBLE);
			tv1.setText(companyname);
		}
		

		// With one item, position 0 matches first and the row takes the top drawable, never the
		// bottom one.
		if (position == 0) {
			v.setBackgroundResource(R.drawable.circle_list_top);
		} else if (position == list.size() - 1) {
			v.setBackgroundResource(R.drawable.circle_list_bottom);
		} else {
			v.setBackgroundResource(R.drawable.circle_list_middle);
		}
		

		return v;
	}

}
