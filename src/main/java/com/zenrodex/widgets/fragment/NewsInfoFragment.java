/*
 * Shows a list of news items fetched from a server and opens a detail fragment when an item is
 * tapped. onResume checks the network and, if no items have loaded yet, init() starts the
 * background runnable. The runnable downloads and parses the list, then posts codes to handler: 1
 * hides the spinners, 2 builds the adapter on the first load, 4 swaps new data into the existing
 * adapter, and 3 reports a failure. The fields list and apapter are shared by handler, the
 * runnable and the item-click listener, which indexes list by position. addFragment hides this
 * fragment and shows the detail fragment under a fixed tag.
 */
package com.zenrodex.widgets.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.activity.BMapApiDemoApp;
import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;
import com.zenrodex.adapter.NewsApapter;
import com.zenrodex.bean.News_new;
import com.zenrodex.http.HttpUtil;
import com.zenrodex.parse.ParseJSON;
import com.zenrodex.util.NetUtil;
import com.zenrodex.util.WSConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NewsInfoFragment extends Fragment implements View.OnClickListener,
		GJJMainActivity.FragmentNotification {

	/**
	 * A fixed tag lets addFragment find a detail fragment from an earlier tap and reuse or replace
	 * it, so no second copy is stacked.
	 */
	private final String newsinfo_cnt_tagname = "newsinfo_content_fragment";

	private Button newbackbtn;

	private ProgressBar newsListprogressbar, headprogressBar;

	private ImageButton refresh_btn;
	private TextView titletv;

	private String str;

	private ListView newslstview;
	private NewsApapter apapter;
	/**
	 * Holds the items the handler delivered last; clicks read titles and ids from it by position,
	 * so it must match the data the adapter shows.
	 */
	private List<News_new> list;

	public NewsInfoFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.newsinfo_fgmt, container, false);
		// The creator must set arguments holding "titletext"; onAddFragment later reads "tabindex"
		// from the same Bundle.
		Bundle bArgs = getArguments();
		titletv = (TextView) view.findViewById(R.id.top_title_tv);
		titletv.setText(bArgs.getString("titletext"));

		newbackbtn = (Button) view.findViewById(R.id.new_back_btn);
		newbackbtn.setOnClickListener(this);
		// Hidden because this list is the starting screen of its tab, with nothing in this
		// fragment to go back to.
		newbackbtn.setVisibility(View.GONE);

		newsListprogressbar = (ProgressBar) view
				.findViewById(R.id.newsList_progressBar);
		refresh_btn = (ImageButton) view.findViewById(R.id.news_refresh_btn);
		refresh_btn.setOnClickListener(this);
		headprogressBar = (ProgressBar) view.findViewById(R.id.news_progressBar);
		newslstview = (ListView) view.findViewById(R.id.newsListView);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		HttpUtil.asyncSendInfo(WSConfig.mobileInfo("007"));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NewsInfoFrag");
		if (!NetUtil.checkNet(getActivity())) {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT)
					.show();
			headprogressBar.setVisibility(View.GONE);
			newsListprogressbar.setVisibility(View.GONE);
			refresh_btn.setVisibility(View.VISIBLE);
		} else {

			// Fetches only when nothing has loaded yet. Otherwise the adapter field outlives the
			// view, so it is re-bound to the ListView that onCreateView may have inflated again.
			if (apapter == null || apapter.getCount() < 1) {
				init();
			} else {
				headprogressBar.setVisibility(View.GONE);
				newsListprogressbar.setVisibility(View.GONE);
				refresh_btn.setVisibility(View.VISIBLE);
				newslstview.setAdapter(apapter);
				newslstview.setOnItemClickListener(adptItemclickListener);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsInfoFrag");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_refresh_btn:
			// The spinners are shown before the network check and switched back at once if the
			// device is offline.
			refresh_btn.setVisibility(View.GONE);
			headprogressBar.setVisibility(View.VISIBLE);
			newsListprogressbar.setVisibility(View.VISIBLE);
			if (NetUtil.checkNet(getActivity())) {

				refresh();
			} else {
				Toast.makeText(getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();
				headprogressBar.setVisibility(View.GONE);
				newsListprogressbar.setVisibility(View.GONE);
				refresh_btn.setVisibility(View.VISIBLE);
			}

			break;

		case R.id.new_back_btn:

			this.getActivity().onBackPressed();

			break;

		default:
			break;
		}

	}

	private void fillListView() {
		// Called only from handler case 2, so a new adapter is built once and later loads go
		// through setData in case 4.
		apapter = new NewsApapter(getActivity(), list);
		newslstview.setAdapter(apapter);
		newslstview.setOnItemClickListener(adptItemclickListener);

	}

	/**
	 * Identical to refresh(): each call starts a new thread running the same runnable.
	 */
	public void init() {

		newsListprogressbar.setVisibility(View.VISIBLE);
		refresh_btn.setVisibility(View.GONE);
		headprogressBar.setVisibility(View.VISIBLE);
		new Thread(runnable).start();
	}

	public void refresh() {

		newsListprogressbar.setVisibility(View.VISIBLE);
		refresh_btn.setVisibility(View.GONE);
		headprogressBar.setVisibility(View.VISIBLE);
		new Thread(runnable).start();

	}

	/**
	 * Replaces the contents of container id and pushes the change onto the back stack, so Back
	 * restores the previous fragment.
	 */
	@SuppressWarnings("unused")
	private void changeFragment(Fragment newfgmt, int id) {

		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(id, newfgmt);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.addToBackStack(null);
		ft.commit();

	}

	AdapterView.OnItemClickListener adptItemclickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (NetUtil.checkNet(getActivity())) {
				try {
					// Builds the usage ping by hand. The regex strips all whitespace from the
					// model and manufacturer, so "Pixel 5" is sent as "Pixel5". Any exception is
					// swallowed so that navigation still happens.
					String mobileInfoStr = WSConfig.MobileINFOURL + "source="
							+ "android" + "&version="
							+ BMapApiDemoApp.version + "&" + "functionid="
							+ "007" + "&" + "model="
							+ Build.MODEL
									.replaceAll("\\s*", "") + "&"
							+ "manufacturer="
							+ Build.MANUFACTURER
									.replaceAll("\\s*", "");
					HttpUtil.asyncSendInfo(mobileInfoStr);
				} catch (Exception e) {
				}
			} else {
				Toast.makeText(getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();
				// When offline the ping and the navigation are both skipped.
				return;
			}

			// Checks the position against the adapter count before it is used to index list.
			if (position < 0 || position >= apapter.getCount())
				return;

			NewsInfoContentFragment newcntFgmt = new NewsInfoContentFragment();
			Bundle bundle = new Bundle();
			bundle.putString("titletext", list.get(position).getTitle());
			bundle.putString("link", list.get(position).getId());
			bundle.putString("pubDate", list.get(position).getPubDate());
			// Passes this fragment's tag so the detail fragment can find its way back to this one.
			bundle.putString("fromTag", getTag());
			newcntFgmt.setArguments(bundle);
			addFragment(newcntFgmt, bundle, R.id.relLayout1, newsinfo_cnt_tagname);
		}
	};

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment, which
	 * is the main thread here, so views can be touched in handleMessage.
	 */
	Handler handler = new Handler() {

		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Sent just before 2 or 4 on the same queue, so the spinners are already hidden when
			// the data arrives.
			case 1:

				headprogressBar.setVisibility(View.GONE);
				newsListprogressbar.setVisibility(View.GONE);
				refresh_btn.setVisibility(View.VISIBLE);
				break;

			case 3:
				if (getActivity() != null)
					Toast.makeText(getActivity(), "加载数据失败，请刷新",
							Toast.LENGTH_SHORT).show();
				headprogressBar.setVisibility(View.GONE);
				newsListprogressbar.setVisibility(View.GONE);
				refresh_btn.setVisibility(View.VISIBLE);
				break;

			// Sent when an adapter existed at fetch time; its data is replaced and it is re-bound
			// rather than rebuilt.
			case 4:
				list = (List<News_new>) msg.obj;
				if (apapter != null) {
					apapter.setData(list);
					newslstview.setAdapter(apapter);
					newslstview.setOnItemClickListener(adptItemclickListener);
				} else {
					Toast.makeText(getActivity(), R.string.refreshfaild,
							Toast.LENGTH_SHORT).show();
				}

				break;

			case 2:

				list = (List<News_new>) msg.obj;
				fillListView();

				break;

			default:
				break;
			}
			// Drops any queued messages with the same code, for example a second 2 from an
			// overlapping fetch, so only the first is handled.
			this.removeMessages(msg.what);
		}
	};

	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			try {

				String result = HttpUtil.getString(WSConfig.NEWINFOLISTURL);

				List<News_new> parsed = ParseJSON.getNewsList(result);

				// A null from the parser is treated like a network failure and shows the reload
				// prompt.
				if (parsed == null)
					handler.sendEmptyMessage(3);
				else {
					// Whether to send 2 or 4 is decided here, from the adapter state at the moment
					// the fetch finishes.
					if (apapter == null) {
						handler.sendEmptyMessage(1);
						handler.obtainMessage(2, parsed).sendToTarget();

					} else {
						handler.sendEmptyMessage(1);
						handler.obtainMessage(4, parsed).sendToTarget();
					}

				}

			} catch (Exception e) {
				// Any exception during the fetch or the parse ends up in the same failure path,
				// code 3.
				handler.sendEmptyMessage(3);

				e.printStackTrace();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onAddFragment(String tag, Fragment fgmt) {
		// Forwards to the activity only when the added fragment is a BaseFragment, together with
		// this tab's "tabindex" argument.
		GJJMainActivity gjjactivity = (GJJMainActivity) getActivity();
		if (fgmt instanceof BaseFragment) {
			int tabindex = getArguments().getInt("tabindex");
			gjjactivity.doOnAddFragment(tabindex, tag, fgmt);
		}
	}

	@Override
	public void onRemoveFragment(String tag, Fragment fgmt) {
	}

	/**
	 * 提供fragment切换的进出动画
	 * 
	 * @param id
	 *            容器id
	 */
	private void addFragment(Fragment newfgmt, Bundle barg, int id, String tag) {

		FragmentManager fm = getFragmentManager();
		Fragment oldfgmt = fm.findFragmentByTag(tag);
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.fading_in, R.anim.fading_out);

		// Hiding this fragment in the same transaction makes the fade animation cover both
		// fragments.
		ft.hide(this);// 隐藏新闻界面

		// No fragment has the tag yet, so the new instance is added under it.
		if (oldfgmt == null) {
			newfgmt.setArguments(barg);
			ft.add(id, newfgmt, tag);
			this.onAddFragment(tag, newfgmt);
		} else {
			if (oldfgmt.isAdded()) {
				// An existing fragment that is added but hidden is removed and replaced by the new
				// instance, so the new arguments take effect.
				if (oldfgmt.isHidden()) {
					ft.remove(oldfgmt).add(id, newfgmt, tag);
					oldfgmt = newfgmt;
				} else if (oldfgmt.isDetached()) {
					ft.detach(oldfgmt);
				}
			} else if (!oldfgmt.isDetached()) {
				oldfgmt.setArguments(barg);
				ft.add(id, oldfgmt, tag);
			} else {
				// A detached fragment is reattached as it is, keeping its old arguments.
				ft.attach(oldfgmt);
			}
			// Tells the activity about whichever fragment now holds the tag, which may be the old
			// instance.
			this.onAddFragment(tag, oldfgmt);
		}
		ft.commit();
	}
}
