/*
 * List adapter for news items; each row shows the title and publication date. setData swaps the
 * backing list, and getCount treats a null list as empty.
 */
package com.zenrodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrodex.activity.R;
import com.zenrodex.bean.News_new;

import java.util.List;

/**
 * 新闻列表适配器，每行显示标题和发布日期
 */
public class NewsApapter extends BaseAdapter {
	private List<News_new> list;
	private LayoutInflater inflater;

	public NewsApapter(Context context, List<News_new> list) {
		setData(list);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be built before data arrives without
		// any getView call being made.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// ListView calls this only for positions below getCount, so a null list never reaches here
		// through the ListView.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only swaps the reference; the caller sets the adapter again for the list to redraw.
	 */
	public void setData(List<News_new> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A row is inflated only when there is no recycled view; both text views are set on every
		// call.
		if (v == null) {
			v = inflater.inflate(R.layout.news_list_item, parent, false);
		}
		((TextView) v.findViewById(R.id.newstextview)).setText(list.get(position).getTitle());
		((TextView) v.findViewById(R.id.newstimetextview)).setText(list.get(position).getPubDate());
		return v;
	}

}
