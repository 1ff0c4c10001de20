/*
 * Shows a swipeable, zoomable gallery of image URLs passed in the launching intent under
 * "imglist", opening at "pic_index". onCreate sets up the pager and the shared ImageLoader.
 * onStart builds a ViewPagerAdapter once over the URL array, and each page is a PhotoView that
 * ImageLoader fills asynchronously, while page changes update an "n/total" label.
 * loadImgByMultiTasking takes another path: it downloads every bitmap on worker threads that share
 * the imgindex cursor and collects them through a Handler. Only when all have arrived does it
 * install them with setFirstAdapter and close its progress dialog.
 */
package com.zenrodex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenrodex.util.CommonUtils;
import com.zenrodex.util.WSConfig;
import com.zenrodex.widgets.fragment.CustomFragment;
import com.zenrodex.widgets.fragment.HackyViewPager;
import com.zenrodex.widgets.fragment.ZoomableImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

//通过url加载网络图片,并且可以放大缩小图片的图片浏览器
public class ScrollSideWebPicActivityV2 extends Activity implements ViewPager.OnPageChangeListener{

	 ViewPager vp; //可滚动的图片
	 ViewPagerAdapter vpa; //第一次加载图片适配器
	 Handler handler;
	 protected ImageLoader imageLoader = ImageLoader.getInstance();
	 private TextView indexTv;
	 private StringBuilder sb = new StringBuilder();
	 final int DOWNPIC = 1;
	 String[] imArray;
	 int imgindex = -1; //启动线程时候,每个imgUrl加载图片的索引,这个也是请求网络图片的游标
	 int finished = 0; //统计已经完成加载图片的数量.
	 /**
	  * One instance is handed to every worker thread, so its lock field is a single monitor shared
	  * by all of them. Each thread takes the next index and downloads that image while holding the
	  * lock, so downloads run one at a time in index order. The bitmap is sent back keyed by its
	  * URL, with its index in arg1.
	  */
	 Runnable runnable = new Runnable() { //启动分线程工作
		 Object lock = new Object();
		@Override
		public void run() {
			synchronized (lock) {
				String url = imArray[++imgindex];
				Bitmap bitmap = loadImageFromUrl(url, R.drawable.default_news);
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putParcelable(imArray[imgindex], bitmap);
				msg.what = DOWNPIC;
				msg.arg1 = imgindex;
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}
	};

	 protected DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_scroll_side_web_pic_activity_v2);
		vp = (HackyViewPager)findViewById(R.id.img_vp);
		vp.setOnPageChangeListener(this); //可以用户滑动的时候，将真实索引暴露

		indexTv = (TextView)findViewById(R.id.txt_index);

    	//图片异步加载参数设置
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
        .cacheInMemory()
        .cacheOnDisc()
        .showStubImage(R.drawable.default_image)
        .showImageForEmptyUri(R.drawable.ic_empty)
        .showImageOnFail(R.drawable.default_news_small)
        .build();
      // The process-wide ImageLoader singleton is set up here, before onStart creates pages, so
      // the adapter's displayImage calls find it initialized.
      ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
      		.defaultDisplayImageOptions(defaultOptions)
      		.build();
      ImageLoader.getInstance().init(config);
	}
	@Override
	protected void onStart() {
		super.onStart();
		Intent i = getIntent();

		imArray = i.getStringArrayExtra("imglist");
		if (imArray != null && imArray.length > 0)
			Log.i("URL", imArray[0].toString());
		int picindex = i.getIntExtra("pic_index", 0);
		i.getStringExtra("current_image"); //当前图片地址，未使用
		if(imArray != null) {
			int mCount = imArray.length; //总页数
			
			if(mCount > 0) {
				// The null check stops a later onStart, such as on returning from the background,
				// from replacing the adapter and jumping back to pic_index.
				if(vpa == null) {
					 vpa = new ViewPagerAdapter(imArray);
					 vp.setAdapter(vpa);
					 vp.setCurrentItem(picindex, true); //默认滑到picindex的页数 
					 // picindex is zero-based, so pic_index 2 with 5 URLs shows 3/5.
					 indexTv.setText(String.format("%d/%d", picindex + 1, mCount));
				}
			}
		}
	}

	/**
	 * Builds a full-screen FrameLayout holding a centered ImageView and loads DOMAIN plus the path
	 * into it. Every DOMAIN occurrence is stripped before prefixing, so a full URL and a bare path
	 * both end up with one prefix. setOnfailImage runs first so default_news is the stub, empty
	 * and failure image.
	 */
	private View getImageView(String partname, int index) {
		FrameLayout fmlayout = new FrameLayout(this); //使用一个外层frameLayout来容纳图片。(fullscreen)
		FrameLayout.LayoutParams fmParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		fmParams.gravity = Gravity.CENTER;
		ImageView iv = new ImageView(this);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); //LayoutParams 改用viewGroup.LayoutParams才起作用
		fmlayout.addView(iv, fmParams);
		iv.setScaleType(ImageView.ScaleType.CENTER);
		setOnfailImage(R.drawable.default_news);
		partname = partname.replaceAll(WSConfig.DOMAIN, "");
		String url = WSConfig.DOMAIN + partname;
		imageLoader.displayImage(url, iv, options, new CustomFragment.AnimateFirstDisplayListener());
		return fmlayout;

	}

	private View getImageView2(String partname, int index) {
		LayoutInflater inflater = getLayoutInflater();
		partname = partname.replaceAll(WSConfig.DOMAIN, "");
		return null;
	}
	/**
	 * Replaces the shared options field, so the change applies to every later display call that
	 * passes options.
	 */
	public void setOnfailImage(int id) {
		options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.showImageForEmptyUri(id)
		.showStubImage(id)
		.showImageOnFail(id)
		.cacheOnDisc()
		.build();
	}

	/**
	 * If an adapter already exists it is only re-attached, and the new bitmaps are not stored.
	 * Otherwise getCount follows the bitmap count rather than the URL count.
	 */
	private void setFirstAdapter(Bitmap[] imglist) {
		if (imglist != null) {
			LayoutInflater inflater = getLayoutInflater();
			if(vpa == null) {
				vpa = new ViewPagerAdapter(imglist);//初始将网络图片适配好到VP中
				vpa.setArray(imArray);
				vpa.setAbitmap(imglist);
			}
			vp.setAdapter(vpa);

		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	 public void onPageSelected(int selectedPage) {
		// Turns a page position into a 1-based label: with 5 pages, position 2 gives 2 % 5 + 1 =
		// 3, shown as 3/5.
		int count = vpa.getCount(); //只能获得imgCount，不能获得vpa的总数.
		int pageindex = selectedPage % count + 1; //为了得到真正的索引
		// The builder is shared across calls, so it is cleared first to keep labels from piling
		// up.
		sb.setLength(0);
		sb.append(pageindex).append('/').append(count);
		indexTv.setText(sb.toString());
	}

	/**
	 * Pages are backed either by a URL array or by a bitmap array. The URL constructor copies its
	 * input, so later changes to the caller's array leave the pages alone.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		private String[] array; //url路径数组
		private List<View> viewlist;

		private LayoutInflater inflater;
		private Bitmap[] aBitmap;  //第一次加载图片时候必须要用的

		public ViewPagerAdapter(List<View> viewlist) {
			this.viewlist = viewlist;
			inflater = getLayoutInflater();
		}
		public ViewPagerAdapter(Bitmap[] abitmap) {
			aBitmap = abitmap;
			inflater = getLayoutInflater();
		}
		public ViewPagerAdapter(String[] array) {
			if (array != null) {
				int len = array.length;
				this.array = new String[len];
				for (int i = 0; i < len; i ++)
					this.array[i] = array[i];
			}
		}
	
		@Override
		public int getCount() {
			return	aBitmap != null ? aBitmap.length : (array != null ? array.length : 0);
		}

		public void setAbitmap(Bitmap[] abitmap) {
			this.aBitmap = abitmap;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// This matches because instantiateItem returns the page view itself as its key object.
			return view == object;
		}

        final ViewGroup.LayoutParams vl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		final CustomFragment.AnimateFirstDisplayListener animeDispListener = new CustomFragment.AnimateFirstDisplayListener();
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int index = position % getCount();

			// Each page is a new PhotoView that ImageLoader fills from this position's URL. The
			// URL is also stored as the view's tag.
			PhotoView photoView = new PhotoView(container.getContext());
            photoView.setLayoutParams(vl);
            imageLoader.displayImage(array[position], photoView, animeDispListener);

            photoView.setTag(array[index]);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view here keeps only the pages the ViewPager still holds attached to
			// the container.
			container.removeView((View)object);
		}
		public void setArray(String[] array) {
			this.array = array;
		}
		/**
		 * Adds host only when the path lacks it: "img/1.png" with host "H" becomes "Himg/1.png",
		 * while "Himg/1.png" is returned unchanged.
		 */
		String formatUrls(String oldurl, String host) {
			boolean hashost = false; //图片路径中是否含有host前缀，有的话，就不用加前缀了.
			StringBuilder sb = new StringBuilder();
			hashost  = oldurl.startsWith(host);
			if(!hashost)
				oldurl = sb.append(host).append(oldurl).toString();				
			return oldurl;
		}

	}
	/**
	 * Reads the URL content as a stream and decodes it. A malformed URL, an I/O error or an
	 * undecodable body all leave bitmap null, and finally then substitutes the defRscId resource.
	 * The call blocks on the network, which is why the worker runnable makes it.
	 */
	public Bitmap loadImageFromUrl(String url, int defRscId) {
		URL imageUrl;
		InputStream input = null;
		Bitmap bitmap = null;
		try {
			imageUrl = new URL(url);
			input = (InputStream) imageUrl.getContent();
			 bitmap = BitmapFactory.decodeStream(input);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// 加载失败时使用默认图片
			if(bitmap == null) 
				bitmap = BitmapFactory.decodeResource(getResources(), defRscId);
			if (input != null)
				try { input.close(); } catch (IOException e) { }
		}
		return bitmap;
	}

	/**
	 * Finds zoom_imgv inside the given parent, shows the bitmap in it and returns the parent
	 * itself.
	 */
	private View createItemView(View parentview, Bitmap bm) {
		ZoomableImageView zoomImgv = (ZoomableImageView)parentview.findViewById(R.id.zoom_imgv);
		zoomImgv.setImageBitmap(bm);
		return parentview;
	}
	@SuppressLint("HandlerLeak")
	void loadImgByMultiTasking(int picindex, int mCount) {
		// Nothing starts when mCount is 0 or when finished already covers every image.
		if (mCount > 0) {
			if(finished < mCount) {
				ProgressDialog pd = new ProgressDialog(this);
				pd.setMessage(getString(R.string.progress_dialog_message));
				pd.setIndeterminate(true);
				pd.setCancelable(true);
			// The handler binds to the looper of the calling thread, so handleMessage and the
			// finished counter run there. Each DOWNPIC message fills its slot of Abitmap.
			handler = new Handler() {
			Bitmap[] Abitmap = new Bitmap[mCount];
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DOWNPIC:
					Bundle b = msg.getData();
					Abitmap[msg.arg1] = (Bitmap) b
							.getParcelable(imArray[msg.arg1]);
					finished++;
					// With 4 images, the fourth message raises finished to 4 and triggers the
					// display; earlier messages only fill their slot.
					if (finished >= mCount) { //全部加载完成后显示
						setFirstAdapter(Abitmap);
						vp.setCurrentItem(picindex, true);
						indexTv.setText(String.format("%d/%d", picindex+1, mCount));
						closeprogress(pd);
					}
					break;
				default:
					break;
				}
			}
			};

				pd.show();
				// mCount threads each take one index from the shared runnable, so each URL is
				// fetched once.
				Thread[] ths = new Thread[mCount];
				for (int i = 0; i < mCount; i++) {
					ths[i] = new Thread(runnable);
					ths[i].start();
				}	
			}
		}

	}
	/**
	 * Shows the view's string tag as a toast. It skips rapid repeat clicks and empty tags.
	 */
	private View.OnClickListener imgvClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(!CommonUtils.isFastDoubleClick()) {
				String temp = (String) v.getTag();
				if (!TextUtils.isEmpty(temp)) {
					Toast.makeText(ScrollSideWebPicActivityV2.this, temp, Toast.LENGTH_SHORT).show();
				}
			}

		}
	};

	/**
	 * Dismisses only when the dialog is still showing.
	 */
	private void closeprogress(ProgressDialog pd) {
		if (pd != null && pd.isShowing())
			pd.dismiss();	
	}
}
