/*
 * Grid adapter that inflates a caller-chosen item layout and fills its funcImgv and funcname_tv
 * views from each map in the list.
 */
package com.zenrodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrodex.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 功能表格适配器，每项为map: "funcName"(名称), "funcImage"(图标资源ID)
 */
public class FuncGridVAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;
	private int layoutId;

	/**
	 * layoutId has to contain views with the IDs funcImgv and funcname_tv, or the lookups in
	 * getView return null.
	 */
	public FuncGridVAdapter(Context context, int layoutId, List<Map<String, Object>> list) {
		this.list = list;
		this.layoutId = layoutId;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The caller's list is kept by reference, so changes to it appear after
		// notifyDataSetChanged.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Recycled views are reused, and both fields are set on every call, so no values from an
		// earlier row remain.
		if (v == null) {
			v = inflater.inflate(layoutId, parent, false);
		}
		Map<String, Object> map = list.get(position);
		ImageView funcImgv = (ImageView)v.findViewById(R.id.funcImgv);
		// funcImage must be an Integer resource ID; another type throws ClassCastException, and a
		// null value throws on unboxing.
		funcImgv.setImageResource((Integer)map.get("funcImage"));
		TextView funcnameTv = (TextView)v.findViewById(R.id.funcname_tv);
		funcnameTv.setText((String)map.get("funcName"));
		return v;
	}
}
