/*
 * Adds no methods of its own: inflation, counting and setData all come from NewsApapter.
 */
package com.zenrodex.adapter;

import android.content.Context;

import com.zenrodex.bean.News_new;

import java.util.List;

/**
 * 新闻收藏列表适配器，行的样式与新闻列表相同
 */
public class NewsCollectionAdapter extends NewsApapter {

	public NewsCollectionAdapter(Context context, List<News_new> list) {
		super(context, list);
	}

}
