/*
 * An ImageView subclass with only the XML-inflation constructor, adding no behaviour of its own.
 */
package com.zenrodex.widgets.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的图片控件。只有ScrollSideWebPicActivityV2中未被调用的createItemView用到它，
 * 页面实际使用PhotoView，这里只保留最简形式
 */
public class ZoomableImageView extends ImageView {

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
