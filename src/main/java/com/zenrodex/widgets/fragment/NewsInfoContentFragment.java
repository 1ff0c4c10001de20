/*
 * Shows one news article in a WebView and lets the user open its images in a gallery, share it to
 * Weibo or save it to a local collection table. onCreateView copies the article arguments into
 * static fields and configures the WebView, then init shows a progress dialog, loads the page,
 * starts a background Jsoup task that gathers image addresses into picUrlArray, and opens the
 * database. When a page finishes loading, injected script turns each image tap into a navigation
 * to a custom scheme. MyWebViewClient intercepts that navigation and hands the decoded address to
 * ImageClickJavascriptInterface, which needs picUrlArray to be filled before it can open the
 * gallery. The share button opens a popup whose items route back through onClick.
 */
package com.zenrodex.widgets.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Acts as the click listener for the back button, the share button and both popup items, and as
 * the Weibo response handler. The "link" argument is a path relative to WSConfig.NEWINFO_CONTENT.
 */
public class NewsInfoContentFragment extends BaseFragment implements android.view.View.OnClickListener,IWeiboHandler.Response {

	final static private String     WX_ID                      = "YOUR_WX_APP_ID";
	
	private TextView            weibo;


	/**
	 * These three fields are static, so every instance shares them and each onCreateView
	 * overwrites them; saveDb and GetShareContentTask read whatever the most recently created view
	 * stored.
	 */
	public static String shareUrl = "";// 当前页面的URL、
	
	public static String shareTitle = "";// 当前页面的标题
	
	public static String pubDate= "";//页面的发布时间
	private WebView webView;
	private Button backImageView;
	private View myView;
	private ImageView       titleImgv ;
	private Button newbackbtn ;
	private String currentUrl;//当前页面的URL;
	private TextView titletv;
	
	private final String IMG_TAG = "img";
	private final String SRC_TAG = "src";

	private final String SHARE_CONTENT = "sharecontent";
	/**
	 * The injected script navigates to this prefix followed by the encoded image address, and
	 * shouldOverrideUrlLoading strips the prefix to recover it.
	 */
	private final String IMAGE_CLICK_SCHEME = "imageclicklistener:";
	private Button share_btn;
	private PopupWindow popMore;
	private TextView shoucang;
	private IWXAPI api;
	/**
	 * Holds the "link" argument, set in init. captureHtmltag and openImage both strip
	 * NEWINFO_CONTENT+subUrl from image addresses, so the two sides compare the same relative
	 * form.
	 */
	private String subUrl;
	private SQLiteDatabase db = null;
	private DatabaseHelper databaseHelper;
	

	private IWeiboShareAPI  mWeiboShareAPI;

	
	public NewsInfoContentFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.newsinfo_content_layout, container, false);
		// The arguments bundle must be present and hold "titletext", "link" and "pubDate"; a null
		// bundle throws here.
		Bundle  bArgs = getArguments();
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
		share_btn.setOnClickListener(this);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		
		webView.getSettings().setDomStorageEnabled(true);
		
		webView.getSettings().setAppCachePath(getActivity().getDir("cache", Context.MODE_PRIVATE).getPath());
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.setLongClickable(true);
		webView.clearCache(true);
		
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.requestFocusFromTouch();
		
		//设置 缓存模式
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Must run after the WebView is configured, because init loads the page and installs the
		// client.
		init();
		
		return view;
	}

	private ProgressDialog progressdialog ;
	
	/**
	 * Runs from onCreateView and again from the retry button in showDialog. Each call replaces the
	 * progressdialog field with a new dialog, reloads the page and starts a new capture task. The
	 * null check keeps the database from being opened twice.
	 */
	public void init(){
		progressdialog = new ProgressDialog(getActivity());
		progressdialog.setMessage("正在加载数据,请稍后...");
		progressdialog.setIndeterminate(true);
		progressdialog.setCancelable(true);
		progressdialog.show();
		
		Bundle  bArgs = getArguments();
		webView.setWebViewClient(new MyWebViewClient());
		webView.loadUrl(WSConfig.NEWINFO_CONTENT+bArgs.getString("link"));
		
		subUrl = bArgs.getString("link");
		HtmlElementCaptureTask task = new HtmlElementCaptureTask();
		// Jsoup fetches the page separately from the WebView, so picUrlArray can arrive before or
		// after the page finishes loading; openImage shows a toast while the array is still
		// missing.
		task.execute(WSConfig.NEWINFO_CONTENT+bArgs.getString("link"));
		
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(getActivity());
			db = databaseHelper.getReadableDatabase();
		}
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.new_back_btn://返回
			{
				// basebundle comes from BaseFragment; "fromTag" names the fragment that opened
				// this one, which is shown again as this one is removed.
				String fromtag = basebundle.getString("fromTag");
				
				FragmentManager fm = getFragmentManager();
				Fragment fromfgmt = fm.findFragmentByTag(fromtag);
				FragmentTransaction ft = fm.beginTransaction();
				ft.setCustomAnimations(R.anim.fading_in, R.anim.fading_out);
				ft.remove(this)
				.show(fromfgmt);
				ft.commit();
				// The cast requires the host activity to be GJJMainActivity; the tag is passed
				// back so the activity knows which fragment is current.
				GJJMainActivity gjjactivity = (GJJMainActivity) getActivity();
				gjjactivity.setLastFgmtTag(0, fromtag);
				break;
			}
			case R.id.weibo:
			{
				//创建微博 SDK 接口实例
				mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(getActivity(), "YOUR_WEIBO_APP_KEY");
				//注册第三方应用到微博客户端
				mWeiboShareAPI.registerApp();
				// sendMultiMessage reads hasText alone.
				sendMultiMessage(true,false,true,false,false,false);
			
				popMore.dismiss();
			
				break;
				
			}
			case R.id.shoucang:
			{
				 saveDb();
				 popMore.dismiss();
				 Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
				break;
			}
				
			case R.id.share_btn:
			{
				showPopDown(v);
				
				break;
			}
				
		}
	}
	
	/**
	 * Confirm retries through init. Cancel dismisses this dialog and also the progress dialog that
	 * the failed load left open.
	 */
	public void showDialog(String description) {
		new AlertDialog.Builder(getActivity()).setTitle("数据加载失败，请重新加载").setMessage(description)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						init();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						progressdialog.dismiss();
					}

				})
		        .create().show();
	}
	
	/**
	 * 获取微信分享朋友圈的内容
	 *
	 */
	class GetShareContentTask extends GetDataAsyncTask<String,String>{
		/**
		 * This field shadows the fragment's progressdialog, so only the dialog this task opened is
		 * closed in finishGetData.
		 */
		private ProgressDialog progressdialog;
		
		GetDataAsyncTask.DataTaskHandler<String,String> dataTaskHandler = new GetDataAsyncTask.DataTaskHandler<String,String>(){
			String encoding = "utf-8";
			String url = "http://www.content-share.example/danbaoTest/adtxt";
			@Override
			public void finishGetData(String result) {
				// Opens WXEntryActivity with the result under "sharecontent", the title, and the
				// full article URL, using request code 17.
				Intent  intent = new Intent(getActivity(),WXEntryActivity.class);
				Toast.makeText(getActivity(), "跳转", Toast.LENGTH_SHORT).show();
				intent.putExtra(SHARE_CONTENT, result);
				intent.putExtra("title", shareTitle);
				intent.putExtra("url",WSConfig.NEWINFO_CONTENT+shareUrl);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivityForResult(intent,17);
				close(progressdialog);
			}//end finishGetData
			@Override
			public String getDataInBackground(String... params) {
				// The fixed address is fetched in the background, but the value handed on to
				// finishGetData is shareTitle.
				String content = HttpUtil.getString(url);
				try {
					URLDecoder.decode(content, encoding);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return shareTitle;
			}
		};
		
		public GetShareContentTask(){
			this.setDataTaskHandler(dataTaskHandler);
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
	
	 @Override
	    public void dobackKeyPressed() {
	        // The back key follows the same path as the back button.
	        onClick(newbackbtn);
	    }
	 private String[] picUrlArray;
	  class MyWebViewClient extends WebViewClient {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        if (url != null && url.startsWith(IMAGE_CLICK_SCHEME)) {
		            String imgsrc = Uri.decode(url.substring(IMAGE_CLICK_SCHEME.length()));
		            new ImageClickJavascriptInterface(view.getContext()).openImage(imgsrc);
		            return true;
		        }
		        view.loadUrl(url);
		        return true;
		    }
		  @Override
		  public void onPageFinished(WebView view, String url) {
			  // Runs after each finished page, including followed links, so each page gets the
			  // image handlers.
			  addImageClickListner();
		    if(progressdialog.isShowing())
		    	progressdialog.dismiss();
		  }
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// Any certificate error stops the load.
				handler.cancel();
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The retry button calls init() again, which shows a new progress dialog, reloads
				// the page and starts a new capture task.
				showDialog(description);
			}
		}
	  /**
	   * Linear search returning the first index whose entry equals currentimg, or -1 if there is
	   * none; for example ["a","b"] with "b" gives 1. currentimg must not be null because equals
	   * is called on it.
	   */
	  private int indexofPic4webv(String[] array ,String currentimg){
		  int index = -1;
		  for(int i=0;i<array.length;i++){
			  if(currentimg.equals(array[i])){
				  index = i;
				  break;
			  }
		  }
		  
		  return index;
	  }
	  
	   //抓取html元素
		 String[] captureHtmltag(String url,String tag,String attr) throws IOException {
			   // An empty URL yields an empty array. An IOException is printed and then rethrown
			   // to the caller.
			   String[] values = new String[0];
			   try
			   {
			    if(!TextUtils.isEmpty(url))
			    {
			     Document doc = Jsoup.connect(url).timeout(10000).get();  //connect the URL
			     Elements eles = doc.getElementsByTag(tag);
			     values = new String[eles.size()];
			     
			     for(int i = 0; i < eles.size(); ++i)
			     {
			    	 // absUrl resolves the attribute against the page's base URL. If that URL
			    	 // contains NEWINFO_CONTENT+subUrl, only the part after it is kept; for
			    	 // example, with that prefix P, the address P+"img/1.jpg" is stored as
			    	 // "img/1.jpg". Any other address is stored whole.
			    	 String src = eles.get(i).absUrl(attr);
			    	 int start = src.indexOf((WSConfig.NEWINFO_CONTENT+subUrl));	
			    	 values[i] =  start>=0 ? src.substring(start+(WSConfig.NEWINFO_CONTENT+subUrl).length()) : src;
			     }
			     return values;
			    }
			   }
			   catch(IOException e)
			   {
			    e.printStackTrace();
			    throw e;
			   }
			   return values;
			  }
		 class HtmlElementCaptureTask extends GetDataAsyncTask<String,String[]>{
			 GetDataAsyncTask.DataTaskHandler <String,String[]> dth= new GetDataAsyncTask.DataTaskHandler <String,String[]> (){
				@Override
				public String[] getDataInBackground(String... params) {
					// If there are no parameters or the fetch fails, the empty array is returned,
					// and openImage treats an empty array as not yet loaded.
					String[] arrays = new String[0];
					try {
						if(params.length>0)
						arrays = NewsInfoContentFragment.this.captureHtmltag(params[0], IMG_TAG, SRC_TAG);
					} catch (IOException e) {
						 doOnException(e);
					}
					return arrays;
				}
				@Override
				public void finishGetData(String[] result) {
					NewsInfoContentFragment.this.picUrlArray = result;
				}
			};
			 
			 public HtmlElementCaptureTask(){
				 this.dataTaskHandler=dth;
			 }
			@Override
			public void doOnException(Throwable result) {
			}
		 }
	  
	  /**
	   * Sets onclick on each img element that exists when the script runs. The navigation it
	   * triggers is caught by shouldOverrideUrlLoading rather than loaded.
	   */
	  private void addImageClickListner() { 
		    webView.loadUrl("javascript:(function(){"+ 
		    	    "var objs = document.getElementsByTagName(\"img\"); "
		    	    + "for(var i=0;i<objs.length;i++)  {"
		    	    + "    objs[i].onclick=function()  " 
		    	    + "    {  "
		    	    + "        window.location.href = '" + IMAGE_CLICK_SCHEME + "' + encodeURIComponent(this.src);  " 
		    	    + "    }  " 
		    	    + "}" 
		    	    + "})()"); 
		}
	  
	  /**
	   * Called directly from MyWebViewClient with the WebView's context, which starts the gallery
	   * activity.
	   */
	  public class ImageClickJavascriptInterface { 
		    private Context context;

		    public ImageClickJavascriptInterface(Context context) { 
		        this.context = context; 
		    } 

		    public void openImage(String imgsrc) { 
		    	// picUrlArray stays null until the capture task finishes.
		    	if (picUrlArray != null && picUrlArray.length > 0) {
					Intent intent = new Intent();
					intent.putExtra("current_image", imgsrc);
					intent.putExtra("imglist", picUrlArray);
					// The tapped address is complete, while the array entries have the article
					// prefix removed, so the prefix is removed here before the search. Addresses
					// outside the prefix were stored whole and still match. The result is -1 if
					// nothing matches.
					int picindex = indexofPic4webv(picUrlArray,imgsrc.replace(WSConfig.NEWINFO_CONTENT + subUrl, ""));
					intent.putExtra("pic_index", picindex);
					intent.setClass(context,ScrollSideWebPicActivityV2.class);
					context.startActivity(intent);
				} else {
					Toast.makeText(context, "数据尚未加载完，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
		    } 
		} 
	  private void saveDb(){
			ContentValues cv = new ContentValues(); 
			// Each collection row is keyed by the article link under "id".
			cv.put("id", shareUrl); 
			cv.put("title", shareTitle); 
			cv.put("pubDate", pubDate);
			db.insert("collection", null, cv); 
			
		}

	private TextObject getTextObj(){
		Bundle  bArgs = getArguments();
		TextObject textObject = new TextObject();
		// The text is the title, a space and the full URL. It is read from this fragment's
		// arguments rather than the static fields, so it matches this instance.
		textObject.text = bArgs.getString("titletext")+" "+WSConfig.NEWINFO_CONTENT+bArgs.getString("link");
		
		return textObject;
	}
	/**
	 * Only the text object is attached. mWeiboShareAPI must already exist, which the Weibo branch
	 * of onClick ensures before calling this.
	 */
	private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage,
		    boolean hasMusic, boolean hasVideo, boolean hasVoice) {

		    // 1. 初始化消息
		    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		    if (hasText) {
		            weiboMessage.textObject = getTextObj();
		    }

		    // 2. 初始化从第三方到微博的消息请求
		    SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		    // 用transaction唯一标识一个请求
		    request.transaction = String.valueOf(System.currentTimeMillis());
		    request.multiMessage = weiboMessage;

		    // 3. 发送请求消息到微博，唤起微博分享界面
		    mWeiboShareAPI.sendRequest(request);
		}
	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
        default:
            break;
		}
	}
	private void showPopDown(View parent){
		// The popup is inflated once and reused on later taps, at a fixed size of 292 by 157
		// pixels.
		if (popMore == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			myView = mLayoutInflater.inflate(R.layout.more_list,null);
			popMore = new PopupWindow(myView, 292, 157);
			weibo =(TextView) myView.findViewById(R.id.weibo);
			shoucang =(TextView) myView.findViewById(R.id.shoucang);
		}
		popMore.setFocusable(true);
		popMore.setOutsideTouchable(true);
		popMore.setBackgroundDrawable(new BitmapDrawable());//把popupwindow背景设为透明
		 WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// Half the display width minus half the popup width. On a 1080-pixel display that is 540 -
		// 146 = 394, and the popup is offset by twice that, 788, below news_top.
		int xPos = windowManager.getDefaultDisplay().getWidth()/2-popMore.getWidth()/2;
		Log.i("coder","windowManager.getDefaultDisplay().getWidth()/2:"+windowManager.getDefaultDisplay().getWidth()/2);
		Log.i("coder","popupWindow.getWidth()/2:"+popMore.getWidth()/2);
		Log.i("coder","xPos:"+xPos);
		popMore.showAsDropDown(getActivity().findViewById(R.id.news_top), xPos*2, 0);
		// The listeners are reattached on every show, so the popup items always route to this
		// fragment's onClick.
		weibo.setOnClickListener(this);
		shoucang.setOnClickListener(this);
		
	}
	/**
	 * Builds a tag that changes every millisecond: a null type gives the bare timestamp, and
	 * otherwise the type is followed by the current millisecond count.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
		
}
