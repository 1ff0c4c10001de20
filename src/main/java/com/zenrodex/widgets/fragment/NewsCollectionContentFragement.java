/*
 * Shows one news article in a WebView by loading WSConfig.NEWINFO_CONTENT plus the "link"
 * argument, while a background task fetches the same page with Jsoup and records every img src,
 * with that page prefix cut off, in picUrlArray. When a page finishes loading, injected JavaScript
 * routes image clicks to ImageClickJavascriptInterface, which opens a picture viewer with the list
 * and the clicked image's index. The arguments titletext, link and pubDate are copied into static
 * fields, which the favourite-saving and sharing code read. The back button removes this fragment
 * and shows the one named by fromTag.
 */
package com.zenrodex.widgets.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;
import com.zenrodex.activity.ScrollSideWebPicActivityV2;
import com.zenrodex.db.DatabaseHelper;
import com.zenrodex.http.HttpUtil;
import com.zenrodex.util.GetDataAsyncTask;
import com.zenrodex.util.WSConfig;
import com.zenrodex.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 新闻信息内容界面
 * 
 */
public class NewsCollectionContentFragement extends BaseFragment implements
		View.OnClickListener, IWeiboHandler.Response {
	private ImageView titleImgv;
	private TextView titletv;

	/**
	 * Created once by init, which also opens db from it; saveDb inserts rows through db.
	 */
	private DatabaseHelper databaseHelper;

	private final String IMG_TAG = "img";

	private final String SRC_TAG = "src";

	private final String SHARE_CONTENT = "sharecontent";

	private SQLiteDatabase db = null;

	// 具体内容
	private WebView webView;

	private String currentUrl;

	/**
	 * Stays null until the capture task delivers its result; openImage checks for that before
	 * using it.
	 */
	private String[] picUrlArray;

	/**
	 * Holds the link argument; captureHtmltag and openImage both strip NEWINFO_CONTENT + subUrl
	 * from image URLs, so the two sides compare in the same form.
	 */
	private String subUrl;

	private ProgressDialog progressdialog;

	private Button backImageView;

	private Button newbackbtn;

	private Button share_btn;

	// WeiBo sina share
	private IWeiboShareAPI mWeiboShareAPI;
	/**
	 * These are static, so every instance shares them and each onCreateView overwrites them with
	 * its own arguments.
	 */
	public static String shareUrl = "";
	public static String shareTitle = "";
	public static String pubDate = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.newsinfo_content_layout,
				container, false);
		// The arguments bundle must be set; a missing key only yields a null string.
		Bundle bArgs = this.getArguments();
		titletv = (TextView) view.findViewById(R.id.top_title_tv);
		titletv.setText("上海住房公积金网");

		shareTitle = bArgs.getString("titletext");
		shareUrl = bArgs.getString("link");
		pubDate = bArgs.getString("pubDate");

		newbackbtn = (Button) view.findViewById(R.id.new_back_btn);
		newbackbtn.setOnClickListener(this);
		titleImgv = (ImageView) view.findViewById(R.id.gjj_title_imgv);
		titleImgv.setVisibility(View.GONE);

		webView = (WebView) view.findViewById(R.id.showcontentwebview);

		share_btn = (Button) view.findViewById(R.id.share_btn);
		share_btn.setVisibility(View.GONE);

		webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);// 可多点触控缩放

		webView.getSettings().setSupportZoom(true); // 让WebView能够支持缩放

		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAppCachePath(
				getActivity().getDir("cache", Context.MODE_PRIVATE).getPath());
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setAllowFileAccess(false);

		ImageClickJavascriptInterface imginterface = new ImageClickJavascriptInterface(
				getActivity());

		// The name must match window.imageclicklistener in the script that addImageClickListner
		// injects.
		webView.addJavascriptInterface(imginterface, "imageclicklistener");

		webView.setLongClickable(true);

		// Clearing the cache here means the first load of each opening is fetched again.
		webView.clearCache(true);

		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		webView.requestFocusFromTouch();// 将web组件设置成焦点接受Key

		// This later call replaces the LOAD_DEFAULT mode set above, so LOAD_CACHE_ELSE_NETWORK is
		// the mode in effect.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// init must come after the WebView is found and configured, because it sets the client and
		// starts the load.
		init();

		return view;
	}

	public void init() {
		// Each call creates a new dialog and replaces the field, so a retry shows a fresh progress
		// dialog.
		progressdialog = new ProgressDialog(getActivity());
		progressdialog.setMessage("正在加载数据,请稍后...");
		progressdialog.setIndeterminate(true);
		progressdialog.setCancelable(true);
		progressdialog.show();

		Bundle bArgs = this.getArguments();
		webView.setWebViewClient(new MyWebViewClient());
		// The page load and the capture task run independently, so an image clicked before the
		// task finishes gets only a toast.
		webView.loadUrl(WSConfig.NEWINFO_CONTENT + bArgs.getString("link"));

		subUrl = bArgs.getString("link");
		HtmlElementCaptureTask task = new HtmlElementCaptureTask();
		task.execute(WSConfig.NEWINFO_CONTENT + bArgs.getString("link"));

		// The guard stops a retry through init from opening a second helper and database.
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(getActivity()); // 新闻收藏db
			db = databaseHelper.getReadableDatabase();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_back_btn:
			// fromTag must name a fragment the manager still holds, because show() is given
			// whatever findFragmentByTag returns.
			String fromtag = basebundle.getString("fromTag");
			FragmentManager fm = getFragmentManager();
			Fragment fromfgmt = fm.findFragmentByTag(fromtag);
			FragmentTransaction ft = fm.beginTransaction();
			ft.setCustomAnimations(R.anim.fading_in, R.anim.fading_out);
			ft.remove(this).show(fromfgmt);// 显示之前的界面
			ft.commit();
			((GJJMainActivity) getActivity()).setLastFgmtTag(3, fromtag);
			break;

		case R.id.share_btn:
			// 收藏保存在设备内部
			saveDb();
			Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();

			break;
		}
	}

	/**
	 * 定义显示对话框方法
	 * 
	 * @param description
	 */
	public void showDialog(String description) {
		new AlertDialog.Builder(getActivity())
				.setTitle("数据加载失败，请重新加载")
				.setMessage(description)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Retry reruns init: it shows a new progress dialog, reloads
								// the page and starts a new capture task.
								init();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Cancel also hides the progress dialog, which onPageFinished
								// would otherwise close.
								progressdialog.dismiss();

							}
						}).create().show();

	}

	/**
	 * 处理back键按钮事件
	 */
	@Override
	public void dobackKeyPressed() {
		// The hardware back key takes the same path as the on-screen back button.
		onClick(newbackbtn);
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// http or https links on the content host stay in this WebView; any other link is
			// handed to an outside app. Returning true stops the WebView from navigating by itself
			// in both cases.
			if (isContentSiteUrl(url)) {
				view.loadUrl(url);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					// When no app can handle the link, the click is dropped after the stack trace
					// is printed.
					e.printStackTrace();
				}
			}
			return true;

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Each new page has a new DOM, so the click hooks are injected again every time a page
			// finishes.
			addImageClickListner();

			if (progressdialog.isShowing()) {// 判断进度条(progress bar)是否显示
				progressdialog.dismiss();// 关掉进度条
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling leaves the page unloaded whenever the certificate check fails.
			handler.cancel(); // 证书校验失败时拒绝加载
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Any load error opens the retry dialog with the WebView's error text.
			showDialog(description);
		}
	}

	/**
	 * A URL passes only with an http or https scheme and a host equal, ignoring case, to the host
	 * of NEWINFO_CONTENT; "mailto:x" fails on scheme, and a URL with no host fails too.
	 */
	private boolean isContentSiteUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(WSConfig.NEWINFO_CONTENT);
		String scheme = target.getScheme();
		String host = target.getHost();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& host != null && host.equalsIgnoreCase(base.getHost());
	}

	/**
	 * Linear search that returns the first matching index, or -1 when the image is not in the
	 * list.
	 */
	private int indexofPic4webv(String[] array, String currentimg) {
		for (int i = 0; i < array.length; i++) {
			if (currentimg.equals(array[i])) {
				return i;
			}
		}
		return -1;
	}

	class HtmlElementCaptureTask extends GetDataAsyncTask<String, String[]> {
		GetDataAsyncTask.DataTaskHandler<String, String[]> dth = new GetDataAsyncTask.DataTaskHandler<String, String[]>() {

			@Override
			public String[] getDataInBackground(String... params) {
				// Starting from an empty array means a failed fetch still hands back a non-null,
				// empty result.
				String[] arrays = new String[0];
				try {
					if (params.length > 0)
						arrays = captureHtmltag(params[0], IMG_TAG, SRC_TAG);
				} catch (IOException e) {
					// doOnException does nothing, so after an error picUrlArray is left empty and
					// openImage answers with its toast.
					doOnException(e);
				}
				return arrays;
			}

			@Override
			public void finishGetData(String[] result) {
				picUrlArray = result;
			}
		};

		public HtmlElementCaptureTask() {
			// The handler is placed in the field of GetDataAsyncTask, which the task uses to do
			// its work.
			dataTaskHandler = dth;
		}

		@Override
		public void doOnException(Throwable result) {
		}

	}

	String[] captureHtmltag(String url, String tag, String attr)
			throws IOException {
		Document doc = null;
		String[] values = new String[0];

		try {
			if (!TextUtils.isEmpty(url)) {
				// Jsoup fetches and parses the page itself, with a 10-second timeout.
				doc = Jsoup.connect(url).timeout(10000).get();

				Elements eles = doc.getElementsByTag(tag);

				values = new String[eles.size()];
				for (int i = 0; i < eles.size(); i++) {
					// absUrl resolves a relative src against the page's base URL and gives an
					// empty string when the attribute is missing.
					String src = eles.get(i).absUrl(attr);
					// With P = NEWINFO_CONTENT + subUrl, a src of P + "/a.jpg" is stored as
					// "/a.jpg"; a src that does not contain P is stored unchanged.
					int start = src.indexOf(WSConfig.NEWINFO_CONTENT + subUrl);
					values[i] = (start >= 0) ? src
							.substring(start
									+ (WSConfig.NEWINFO_CONTENT + subUrl)
											.length()) : src;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

		return values;
	}

	public class ImageClickJavascriptInterface {

		private Context context;

		public ImageClickJavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String imgsrc) {
			// Until the capture task has delivered a non-empty list, a click only shows the "not
			// loaded yet" toast.
			if (picUrlArray != null && picUrlArray.length > 0) {
				Intent intent = new Intent();
				intent.putExtra("current_image", imgsrc);
				intent.putExtra("imglist", picUrlArray);
				// The clicked src is stripped of the same prefix as the stored entries so they can
				// match; -1 is passed on when none does.
				int picindex = indexofPic4webv(
						picUrlArray,
						imgsrc.replace(WSConfig.NEWINFO_CONTENT + subUrl, ""));
				intent.putExtra("pic_index", picindex);
				intent.setClass(context, ScrollSideWebPicActivityV2.class);
				context.startActivity(intent);
			} else {
				Toast.makeText(context, "数据尚未加载完，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	private void addImageClickListner() {
		// The script gives every img element an onclick that passes its resolved src to openImage.
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()  " + "    {  "
				+ "        window.imageclicklistener.openImage(this.src);  "
				+ "    }  " + "}" + "})()");
	}

	/**
	 * 
	 * 收藏保存到db
	 * 
	 */
	private void saveDb() {
		ContentValues cv = new ContentValues();
		// The article link serves as the row id, with the title and publish date saved beside it.
		cv.put("id", shareUrl);
		cv.put("title", shareTitle);
		cv.put("pubDate", pubDate);
		db.insert("collection", null, cv);
	}

	/**
	 * GetShareContentTask
	 */
	class GetShareContentTask extends GetDataAsyncTask<String, String> {
		/**
		 * This field hides the fragment's own progressdialog, so the task opens and closes only
		 * its own dialog.
		 */
		private ProgressDialog progressdialog;

		DataTaskHandler<String, String> dataTaskHandler = new DataTaskHandler<String, String>() {
			String url = "http://www.sample-host.example/danbaoTest/adtxt";
			String encoding = "utf-8";

			@Override
			public String getDataInBackground(String... params) {
				String content = HttpUtil.getString(url);
				try {
					URLDecoder.decode(content, encoding);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// The title, not the fetched text, is what finishGetData receives as the share
				// content.
				return shareTitle;
			}

			@Override
			public void finishGetData(String result) {
				// The result goes under the SHARE_CONTENT key, together with the title and the
				// full article URL, and the activity is started with request code 17.
				Intent intent = new Intent(getActivity(), WXEntryActivity.class);
				Toast.makeText(getActivity(), "跳转", Toast.LENGTH_SHORT).show();

				intent.putExtra(SHARE_CONTENT, result);
				intent.putExtra("title", shareTitle);
				intent.putExtra("url", WSConfig.NEWINFO_CONTENT
						+ shareUrl); // 普通跳转地址
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 17);
				// Closes the dialog that onPreExecute opened for this task.
				close(progressdialog); // 关闭进度条
			}

		};

		public GetShareContentTask() {
			super.setDataTaskHandler(dataTaskHandler);
		}

		@Override
		public void onPreExecute() {
			progressdialog = new ProgressDialog(getActivity());
			progressdialog.setMessage("正在加载数据,请稍后...");
			progressdialog.setIndeterminate(true);
			progressdialog.setCancelable(true);
			progressdialog.show();

		}

		@Override
		public void doOnException(Throwable result) {
		}
	}

	/**
	 * 
	 * 文本对象
	 * 
	 */
	private TextObject getTextObj() {
		Bundle bArgs = this.getArguments();
		TextObject textObject = new TextObject();
		// For example, the title "A" with link "x" gives "A " + NEWINFO_CONTENT + "x".
		textObject.text = bArgs.getString("titletext") + " "
				+ WSConfig.NEWINFO_CONTENT + bArgs.getString("link");

		return textObject;
	}

	private void sendMultiMessage(boolean hasText, boolean hasImage,
			boolean hasWebpage, boolean hasMusic, boolean hasVideo,
			boolean hasVoice) {

		// 1. 初始化微博的分享消息

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		if (hasText) {
			weiboMessage.textObject = getTextObj();
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		// The transaction string comes from the current time in milliseconds, so each request gets
		// its own id.
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(request);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Every errCode reaches the default branch, which returns without any action.
		switch (baseResp.errCode) {
		default:
			return;
		}
	}
}
