/*
 * Shows the notice page at WSConfig.GET_BIZTRANSACTNOTIFY in a WebView, with JavaScript on and the
 * title text taken from the arguments. Back, by button or key, hides this fragment and shows the
 * fragment whose tag came in as fromTagname. It then records that tag with the main activity under
 * code 2.
 */
package com.zenrodex.widgets.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;
import com.zenrodex.util.WSConfig;

/**
 * 业务办理须知：在WebView中显示变更业务通知页面
 */
public class BizTransactNotifyFragment extends BaseFragment implements View.OnClickListener {
	private Button newbackbtn;
	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.biz_transact_notify_layout, container, false);
		TextView titletv = (TextView) view.findViewById(R.id.top_title_tv);
		// The arguments must hold titletext and fromTagname; without arguments getArguments()
		// returns null and this line throws.
		titletv.setText(getArguments().getString("titletext"));
		newbackbtn = (Button) view.findViewById(R.id.new_back_btn);
		newbackbtn.setOnClickListener(this);
		webView = (WebView) view.findViewById(R.id.biz_transact_notify_wbv);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());// 页面内链接仍在本页打开
		webView.loadUrl(WSConfig.GET_BIZTRANSACTNOTIFY);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.new_back_btn) {
			String tagname = getArguments().getString("fromTagname");
			// fm comes from BaseFragment; the fragment with this tag must already be added,
			// because show receives whatever the lookup returns.
			Fragment fromfgmt = fm.findFragmentByTag(tagname);
			fm.beginTransaction().hide(this).show(fromfgmt).commit();
			((GJJMainActivity) getActivity()).setLastFgmtTag(2, tagname);
		}
	}

	@Override
	public void dobackKeyPressed() {
		// Passes the back button so the id check in onClick matches.
		onClick(newbackbtn);
	}
}
