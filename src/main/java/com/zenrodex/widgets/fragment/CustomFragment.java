/*
 * Base fragment that holds a shared image-loader handle and display options for subclasses.
 * onCreate builds default options that cache downloaded images in memory and on disc.
 * setOnfailImage swaps in options that use one drawable for empty, loading and failed images. The
 * title and back-button hooks have empty bodies here. The nested listener fades an image in only
 * the first time its URI finishes loading.
 */
package com.zenrodex.widgets.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CustomFragment extends Fragment {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	protected String pageName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder().cacheInMemory() // 下载的图片缓存在内存中
				.cacheOnDisc() // 下载的图片缓存在SD卡中
				.build();
	}

	public void changeTitle(String title) {

	}

	public void changeTitle(int resid) {

	}

	public void showBackBtn() {

	}

	/**
	 * Replaces the options that onCreate built, so it only takes effect when called after
	 * onCreate; calling it earlier lets onCreate overwrite it.
	 */
	public void setOnfailImage(int resid) {
		options = new DisplayImageOptions.Builder()//
				.cacheInMemory() // 下载的图片缓存在内存中
				.showImageForEmptyUri(resid)// 设置空地址时显示的图片（网址为空的时候）
				.showStubImage(resid) // 设置图片下载期间显示的图片
				.showImageOnFail(resid)// 设置图片Uri为空或是错误的时候显示的图片
				.cacheOnDisc() // 下载的图片缓存在SD卡中
				.build();
	}

	@Override
	public void onPause() {
		super.onPause();
		TextUtils.isEmpty(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		TextUtils.isEmpty(pageName);
	}

	/**
	 * 
	 * 图片成加载后渐现的
	 * 
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static and synchronized, so every listener instance shares one record of URIs already
		 * faded in, even when loads complete on different threads.
		 */
		final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap means no image to show, so nothing is animated or recorded; the cast
			// below requires the target view to be an ImageView.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				// The URI is added only after the first 500 ms fade-in, so later loads of the same
				// URI appear without animation.
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
