/*
 * Loads the address from the link argument in a WebView with JavaScript on, keeping followed links
 * inside it. A progress dialog stays up until a page finishes or fails. Each finished page puts
 * its own title in the title bar. Back, by button or key, hides this fragment with a fade, shows
 * the fragment tagged fromTagname and reports that tag to the main activity under code 3.
 */
package com.zenrodex.widgets.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;

/**
 * 官方微博页面：在WebView中打开参数link给出的地址
 */
public class WeiboFragment extends BaseFragment implements View.OnClickListener {

	private Button newbackbtn;
	private TextView titletv;
	private WebView webView;
	private ProgressDialog progressdialog;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.weibo_page_layout, container, false);
		titletv = (TextView) view.findViewById(R.id.top_title_tv);
		newbackbtn = (Button) view.findViewById(R.id.new_back_btn);
		newbackbtn.setOnClickListener(this);
		webView = (WebView) view.findViewById(R.id.weibo_page_wbv);
		webView.getSettings().setJavaScriptEnabled(true);
		// The callbacks use progressdialog, which is created below before loadUrl is called, so it
		// is set when they run.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every link inside this WebView
				// rather than handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// 标题取页面自身的标题
				titletv.setText(view.getTitle());
				// The isShowing check matters because onPageFinished can run again after redirects
				// or later navigation, when the dialog is already closed.
				if (progressdialog.isShowing())
					progressdialog.dismiss();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Runs for every load error, later pages included; dismissing a dialog that is
				// already closed has no effect.
				progressdialog.dismiss();
				Toast.makeText(getActivity(), "数据加载失败，请重新加载", Toast.LENGTH_SHORT).show();
			}
		});
		progressdialog = new ProgressDialog(getActivity());
		progressdialog.setMessage("正在加载数据,请稍后...");
		progressdialog.setIndeterminate(true);
		progressdialog.setCancelable(true);
		progressdialog.show();
		// The arguments must hold link, and fromTagname for back.
		webView.loadUrl(getArguments().getString("link"));
		return view;
	}

	@Override
	public void onClick(View v) {
		String fromTagname = getArguments().getString("fromTagname");
		FragmentManager fm = getFragmentManager();
		Fragment fromfgmt = fm.findFragmentByTag(fromTagname);
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.fading_in, R.anim.fading_out);
		ft.hide(this).show(fromfgmt);
		ft.commit();
		((GJJMainActivity) getActivity()).setLastFgmtTag(3, fromTagname);
	}

	@Override
	public void dobackKeyPressed() {
		onClick(newbackbtn);
	}

}
