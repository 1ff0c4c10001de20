/*
 * Shows loan progress in one of two fragments that swap inside one frame layout, and the detail
 * button's text records which fragment is showing. Both fragments receive data through
 * RefreshInfo, and setRinfo and setLoandetail must point at the fragment that is attached before a
 * refresh delivers. The Refresh menu item posts the stored credentials on a background thread and
 * saves the response through LoginMessage. It then re-reads and parses that response and sends the
 * result to the main-thread handler. Code 5 carries the summary list to rinfo, and code 6 carries
 * the dynamic detail list to loandetail.
 */
package com.zenrodex.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.adapter.LoanProgressAdapter;
import com.zenrodex.bean.Dynamicdetail;
import com.zenrodex.bean.LoanProgressBean;
import com.zenrodex.http.HttpUtil;
import com.zenrodex.parse.ParseJSON;
import com.zenrodex.util.EmuDialog;
import com.zenrodex.util.LoginMessage;
import com.zenrodex.util.MD5;
import com.zenrodex.util.MyApplication;
import com.zenrodex.util.NetUtil;
import com.zenrodex.widgets.fragment.LoanProgressDetailFragMent;
import com.zenrodex.widgets.fragment.LoanProgressFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoanProgressActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Callback contract the fragments take part in: refreshlist gets the five summary strings and
	 * refreshdetail gets the parsed dynamic detail entries.
	 */
	public interface RefreshInfo {
		public void refreshlist(List<String> list);

		public void refreshdetail(List<Dynamicdetail> detaillist);
	}

	private Button backBtn; // 返回按钮
	private TextView titleTv; // 标题
	/**
	 * Its text doubles as the mode flag: when it equals the detail_query string, the summary
	 * fragment is the one showing.
	 */
	private Button detailBtn; // 动态明细
	private ListView listView;
	private String json;
	private List<String> keylist;
	private List<String> valueslist;
	/**
	 * Snapshot of the stored login message, read in onCreate and re-read after each refresh saves
	 * a new response.
	 */
	private Map<String, String> map;
	private boolean isEmu;
	private LoginMessage loginMessage;
	private LoanProgressAdapter adapter;
	private ProgressDialog progressDialog;

	private LinearLayout loanProgressLayout;
	private RefreshInfo rinfo; // 刷新借款列表接口
	private RefreshInfo loandetail; // 刷新借款动态明细接口
	private String loginstate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.loan_progress);
		loginMessage = new LoginMessage(this);
		map = loginMessage.getLoginMessage();
		loginstate = map.get("loginstate");
		backBtn = (Button) this.findViewById(R.id.loan_detail_back_btn);
		backBtn.setOnClickListener(this);
		detailBtn = (Button) this.findViewById(R.id.loan_detail_btn);
		detailBtn.setVisibility(View.VISIBLE);
		detailBtn.setOnClickListener(this);

		titleTv = (TextView) this.findViewById(R.id.progress_top_title_tv);
		titleTv.setText(R.string.loan_progress);

		listView = (ListView) findViewById(R.id.loanProgressListView);
		// Demo mode is on only when the stored "emulogin" value is exactly "1".
		isEmu = "1".equals(map.get("emulogin"));
		loanProgressLayout = (LinearLayout) this
				.findViewById(R.id.loanprogress_lnlayout);
		// Attaches the summary fragment and sets rinfo before any refresh can run, so code 5 has a
		// receiver.
		initFramgements();
		if (isEmu) {
			EmuDialog.show(this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0 (refresh) and 1 (cancel) are the cases matched in onMenuItemSelected.
		menu.add(Menu.NONE, 0, 0, R.string.refresh).setIcon(
				R.drawable.refresh_click);
		menu.add(Menu.NONE, 1, 0, R.string.cancel).setIcon(
				R.drawable.refresh_click);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {
		case 0:
			// The request starts only when NetUtil reports a connection; otherwise it just shows
			// the no-network toast.
			if (NetUtil.checkNet(this)) {
				refresh();
			} else {
				Toast.makeText(LoanProgressActivity.this, R.string.nonet, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 1:
			this.onBackPressed();
			break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	public void refresh() {
		// A new dialog is built for each refresh. It is cancelable, but cancelling only closes it
		// and the thread keeps running.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(
				R.string.onloadingdata));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
		new Thread() {
			public void run() {

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				try {
					// Sends the stored username and the MD5.crypt output of the stored password.
					params.add(new BasicNameValuePair("username", map
							.get("username")));
					params.add(new BasicNameValuePair("passwd", MD5.crypt(map
							.get("pwd"))));
					String url = getResources().getString(R.string.url);
					// A null response goes to code 1 (refresh failed).
					json = HttpUtil.postString(url, params);
					if (json != null) {
						Message message = new Message();
						// Demo mode saves the response with empty user and password and flag "E".
						// Normal mode keeps the credentials and uses flag "S".
						if (isEmu) {
							loginMessage.saveEmuLoginMessage("", "", json, "E");
						} else {
							loginMessage.saveLoginMessage(
									map.get("username"), map
											.get("pwd"), json, "S");
						}
						// Re-reading puts the newly saved response under "message", so parsing
						// reads exactly what was stored.
						map = loginMessage.getLoginMessage();
						LoanProgressBean bean = ParseJSON
								.getLoanProgress(map.get("message"));
						if (bean != null) {
							// The button text picks the payload: in summary mode five fields go in
							// a fixed order (loan type, create date, task detail, service case id,
							// status), and the fragment reads them by position.
							if (getString(R.string.detail_query).equals(
									detailBtn.getText())) {
								valueslist = new ArrayList<String>();
								valueslist.add(bean.getLoanType());
								valueslist.add(bean.getCreatedate());
								valueslist.add(bean.getLoanTaskDetail());
								valueslist.add(bean.getServicecaseid());
								valueslist.add(bean.getStatus());
								message.obj = valueslist;
								message.what = 5;
								handler.sendMessage(message);
							} else {
								// In detail mode the same saved message is parsed as dynamic
								// detail entries instead.
								List<Dynamicdetail> detaillist = ParseJSON
										.getDynamicdetai(map.get("message"));
								message.obj = detaillist;
								message.what = 6;
								handler.sendMessage(message);
							}
							progressDialog.dismiss();
						} else {
							progressDialog.dismiss();
							handler.sendEmptyMessage(1);
						}
					} else {
						progressDialog.dismiss();
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					progressDialog.dismiss();
					handler.sendEmptyMessage(3);
				}
			};
		}.start();
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views and fragments.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			case 1:
				// The refresh-failed toast is suppressed in demo mode.
				if (!isEmu) {
					Toast.makeText(LoanProgressActivity.this,
							R.string.refreshfaild, 2000).show();
				}
				break;
			case 3:
				Toast.makeText(LoanProgressActivity.this, R.string.unknowerror,
						2000).show();
				break;
			case 4:
				if (adapter != null) {
					adapter.setData(keylist, valueslist);
					adapter.notifyDataSetChanged();
					rinfo.refreshlist((List) msg.obj);
				} else {
					Toast.makeText(LoanProgressActivity.this,
							R.string.resetloading, 2000).show();
					rinfo.refreshlist((List) msg.obj);
				}
				break;
			case 5:
				rinfo.refreshlist((List) msg.obj);
				break;
			case 6:
				List<Dynamicdetail> detaillist = (List<Dynamicdetail>) msg.obj;
				loandetail.refreshdetail(detaillist);
				break;
			default:
				break;
			}
			super.handleMessage(msg);

		};
	};

	/**
	 * The tag "loanprogress_fragment" is what onClick later searches for to reuse this instance.
	 */
	protected void initFramgements() {

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		LoanProgressFragment loanProgressfgmt = new LoanProgressFragment();
		ft.add(R.id.loanprogress_fragment_frmlayout, loanProgressfgmt,
				"loanprogress_fragment");
		setRinfo(loanProgressfgmt);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loan_detail_back_btn:
			this.onBackPressed();
			break;
		case R.id.loan_detail_btn:
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// Toggles modes, for example from summary to detail: an existing detail fragment found
			// by tag is reused, or else a new one is used. loandetail is pointed at it, the texts
			// switch, and it replaces the frame content.
			if (getString(R.string.detail_query).equals(
					detailBtn.getText().toString())) {
				LoanProgressDetailFragMent detailFgnt = new LoanProgressDetailFragMent();
				// Reusing the tagged fragment keeps one instance per mode, and the callback always
				// targets the fragment actually placed in the frame.
				Fragment temp = fm.findFragmentByTag("loanprogress_detail_fragment");
				if (temp != null) {
					setLoandetail((LoanProgressDetailFragMent) temp);
				} else {
					setLoandetail(detailFgnt);
				}
				detailBtn.setText(R.string.loan_progress_detail_btn);
				titleTv.setText(R.string.loan_progress_detail);
				loanProgressLayout.setBackgroundResource(R.drawable.gjj_theme_bg2);
				ft.replace(R.id.loanprogress_fragment_frmlayout,
						temp != null ? temp : detailFgnt,
						"loanprogress_detail_fragment");
			} else {
				// Going back to summary mirrors the detail branch and re-points rinfo, so later
				// code 5 messages reach the visible fragment.
				LoanProgressFragment preLoanFgmt = new LoanProgressFragment();
				Fragment temp = fm.findFragmentByTag("loanprogress_fragment");
				if (temp != null) {
					setRinfo((LoanProgressFragment) temp);
				} else {
					setRinfo(preLoanFgmt);
				}
				detailBtn.setText(R.string.detail_query);
				titleTv.setText(R.string.loan_progress);
				loanProgressLayout.setBackgroundResource(R.drawable.gjj_theme_bg2);
				ft.replace(R.id.loanprogress_fragment_frmlayout,
						temp != null ? temp : preLoanFgmt, "loanprogress_fragment");
			}
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
			break;
		default:
			break;
		}

	}

	public RefreshInfo getRinfo() {
		return rinfo;
	}

	public void setRinfo(RefreshInfo rinfo) {
		this.rinfo = rinfo;
	}

	public void setLoandetail(RefreshInfo loandetail) {
		this.loandetail = loandetail;
	}

}
