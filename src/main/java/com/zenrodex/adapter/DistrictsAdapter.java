/*
 * Lists districts from PointInfo items, one row each with the district name, its address and a
 * current headcount line. setData only swaps the backing list and does not notify the view, so
 * callers must request a refresh after replacing it. Rows are recycled through convertView.
 */
package com.zenrodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrodex.activity.R;
import com.zenrodex.bean.PointInfo;

import java.util.List;

public class DistrictsAdapter extends BaseAdapter {
	private List<PointInfo> list;
	private LayoutInflater inflater;
	private Context context;

	public DistrictsAdapter(Context context, List<PointInfo> list) {
		this.context = context;
		setData(list);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	public void setData(List<PointInfo> list) {
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v==null) {
			v = inflater.inflate(R.layout.bizdistricts_list_item, null);
		}

		TextView tv1  = (TextView)v.findViewById(R.id.districttext1);
		tv1.setText(list.get(position).getDistricts());
		TextView tv2  = (TextView)v.findViewById(R.id.districttext2);
		tv2.setText(list.get(position).getAddress());
		String num = list.get(position).getNum();
		TextView queuetv = (TextView)v.findViewById(R.id.districtqueque);
		// A null or empty count falls back to a no-data label, so a recycled row never keeps the
		// count of the item it showed before.
		if (num != null && !num.equals("")) {
			queuetv.setText("当前人数:"+num);
		} else {
			queuetv.setText("暂无数据");
		}
		
		return v;
	}

}
