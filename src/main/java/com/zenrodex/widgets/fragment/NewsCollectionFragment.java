/*
 * Shows the user's saved news items, read from a local "collection" table, in a list that supports
 * deleting with a long press and opening with a tap. Each resume goes through init(), which opens
 * the database once and starts a worker thread running runnable. That thread turns the cursor rows
 * into News_new objects and posts them to handler, which builds or updates the adapter on the main
 * thread. A tap sends a usage ping and then adds or reuses a detail fragment through addFragment.
 * The back button or back key hides this fragment and shows the one named by the "fromTagname"
 * argument.
 */
package com.zenrodex.widgets.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.activity.BMapApiDemoApp;
import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;
import com.zenrodex.adapter.NewsCollectionAdapter;
import com.zenrodex.bean.News_new;
import com.zenrodex.db.DatabaseHelper;
import com.zenrodex.http.HttpUtil;
import com.zenrodex.util.NetUtil;
import com.zenrodex.util.WSConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Also implements the activity's FragmentNotification callbacks; onAddFragment forwards to the
 * activity, and onRemoveFragment does nothing.
 */
public class NewsCollectionFragment extends BaseFragment implements View.OnClickListener, GJJMainActivity.FragmentNotification {

	/**
	 * Null until the first initDB call, which is how initDB knows whether the database is already
	 * open.
	 */
	private DatabaseHelper databaseHelper;
	private TextView titletv;
	private Button newbackbtn;
	private ListView newslstview;
	private ProgressBar listProgressBar;
	private ImageView titleView;
	private ImageButton refresh_btn;
	private ProgressBar headprogressBar;
	private NewsCollectionAdapter apapter;
	/**
	 * Rows most recently delivered by handler message 2 or 4; positions in the ListView index
	 * straight into this list.
	 */
	private List<News_new> list;
	private String str;
	/**
	 * Tag under which the detail fragment is registered, so addFragment can find and reuse an
	 * earlier instance.
	 */
	private final String newsinfo_cnt_tagname = "newsinfoCollection_content_fragment";
	/**
	 * Position saved at long-press time and read when the dialog's confirm button is clicked;
	 * being static, it is shared across instances.
	 */
	private static int delPosition;
	/**
	 * Opened by initDB and used both by the worker query and by deleteColleciton, so init must
	 * have run before either.
	 */
	private SQLiteDatabase db = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * @Description: 初始化数据库
	 */

	private void initDB() {

		// The helper and db are opened on the first init() and closed in onDestroy.
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(getActivity());
			db = databaseHelper.getReadableDatabase();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.newsinfo_fgmt, container, false);

		titletv = (TextView) view.findViewById(R.id.top_title_tv);
		titletv.setText("新闻收藏");

		newbackbtn = (Button) view.findViewById(R.id.new_back_btn);
		newbackbtn.setOnClickListener(this);
 
		listProgressBar = (ProgressBar) view.findViewById(R.id.newsList_progressBar);
		titleView = (ImageView) view.findViewById(R.id.gjj_title_imgv);
		titleView.setVisibility(View.GONE);
		refresh_btn = (ImageButton) view.findViewById(R.id.news_refresh_btn);
		refresh_btn.setVisibility(View.GONE);

		headprogressBar = (ProgressBar) view.findViewById(R.id.news_progressBar);
		newslstview = (ListView) view.findViewById(R.id.newsListView);

		// Returning true consumes the long press, so the item click listener does not also fire
		// for it.
		newslstview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long itemId) {

				delPosition = position;
				
				new AlertDialog.Builder(getActivity()).setTitle("删除").setMessage("请确定是否删除?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface di, int i) {

								// Deletes by the row's id, then calls onResume, which always goes
								// through init(), so the list is reloaded from the table.
								deleteColleciton(list.get(delPosition).getId());
								onResume();
							}
						}).setNegativeButton("取消", null).show();

				return true;
			}
		});

		return view;
	}

	/** 向服务器发送手机信息及版本信息 */
	public void onStart() {
		super.onStart();
		// Sends device info tagged "007" each time the fragment starts, the same function id the
		// item-click ping uses.
		HttpUtil.asyncSendInfo(WSConfig.mobileInfo("007"));
	}

	public void onResume() {
		super.onResume();
		// Clearing the adapter makes the test below always choose init() while online, so every
		// resume reloads the rows from the table.
		apapter = null;
		MobclickAgent.onPageStart("NewsInfoFrag");
		// Loading is gated on network even though the rows are local; when offline, a toast is
		// shown and the progress bars are hidden.
		if (NetUtil.checkNet(getActivity())) {
			if (apapter == null || apapter.getCount() < 1) {
				init();
			} else {
				headprogressBar.setVisibility(View.GONE);
				listProgressBar.setVisibility(View.GONE);
				refresh_btn.setVisibility(View.GONE);
				newslstview.setAdapter(apapter);
				newslstview.setOnItemClickListener(adptItemclickListener);
			}
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			headprogressBar.setVisibility(View.GONE);
			listProgressBar.setVisibility(View.GONE);
			refresh_btn.setVisibility(View.GONE);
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

		case R.id.new_back_btn:
			// Requires arguments holding "fromTagname"; that fragment is shown, this one hidden,
			// and the activity records the tag for slot 3.
			Bundle bundle = getArguments();
			String fromTagname = bundle.getString("fromTagname");
			FragmentManager fm = getFragmentManager();
			Fragment fromfgmt = fm.findFragmentByTag(fromTagname);

			FragmentTransaction ft = fm.beginTransaction();
			ft.setCustomAnimations(R.anim.fading_in, R.anim.fading_out);
			ft.hide(this);
			ft.show(fromfgmt);
			ft.commit();
			((GJJMainActivity) getActivity()).setLastFgmtTag(3, fromTagname);

			break;
		// Shows both progress bars first; refresh() then runs the same loader as init without
		// reopening the database.
		case R.id.news_refresh_btn:
			refresh_btn.setVisibility(View.GONE);
			headprogressBar.setVisibility(View.VISIBLE);
			listProgressBar.setVisibility(View.VISIBLE);
			if (NetUtil.checkNet(getActivity())) {
				refresh();
			} else {
				Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
				headprogressBar.setVisibility(View.GONE);
				listProgressBar.setVisibility(View.GONE);
				refresh_btn.setVisibility(View.GONE);
			}
			break;
		}

	}

	private AdapterView.OnItemClickListener adptItemclickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (NetUtil.checkNet(getActivity())) {
				try {
					// The regex strips all whitespace, so a model such as "Pixel 4" is sent as
					// "Pixel4"; any exception is ignored so the tap still opens the item.
					HttpUtil.asyncSendInfo(WSConfig.MobileINFOURL + ("source=android") + ("&version=" + BMapApiDemoApp.version)
							+ ("&functionid=007") 
							+ ("&model=" + android.os.Build.MODEL.replaceAll("\\s*", ""))
							+ ("&manufacturer=" + android.os.Build.MANUFACTURER.replaceAll("\\s*", "")));
				} catch (Exception e) {
				}
					
				// list is replaced only on the UI thread, together with the adapter, so it holds
				// the rows the user sees.
				if (position >= 0 && position < list.size()) {

					// The detail fragment gets the title, the row id under "link", pubDate, and
					// this fragment's tag as "fromTag" so it can navigate back here.
					NewsCollectionContentFragement newcntFgmt = new NewsCollectionContentFragement();

					Bundle bundle = new Bundle();

					bundle.putString("titletext", list.get(position).getTitle());
					bundle.putString("link", list.get(position).getId());
					bundle.putString("pubDate", list.get(position).getPubDate());
					bundle.putString("fromTag", getTag());
					newcntFgmt.setArguments(bundle);
					addFragment(newcntFgmt, bundle, R.id.relLayout4, newsinfo_cnt_tagname);

				}
			} else {
				Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			}

		}

	};

	/**
	 * Created on the main thread with the fragment, so these cases run on the UI thread: 1 hides
	 * progress, 2 sets a list with a new adapter, 3 reports failure, 4 pushes a list into the
	 * existing adapter.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				headprogressBar.setVisibility(View.GONE);
				listProgressBar.setVisibility(View.GONE);
				refresh_btn.setVisibility(View.GONE);

				break;
			case 2:
				// msg.obj is the ArrayList built by the worker thread.
				list = (List<News_new>) msg.obj;
				fillListView();
				break;

			case 3:
				Toast.makeText(getActivity(), "加载数据失败，请刷新", Toast.LENGTH_SHORT).show();

				headprogressBar.setVisibility(View.GONE);
				listProgressBar.setVisibility(View.GONE);
				refresh_btn.setVisibility(View.GONE);
				break;
			case 4:
				list = (List<News_new>) msg.obj;
				// Checked again because the adapter may have changed between posting and handling.
				if (apapter != null) {
					apapter.setData(list);
					newslstview.setAdapter(apapter);
					newslstview.setOnItemClickListener(adptItemclickListener);
				} else {
					Toast.makeText(getActivity(), R.string.refreshfaild, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			// After one message is handled, queued duplicates are dropped: if two loads each
			// queued a code-2 message, only the first list is shown.
			handler.removeMessages(msg.what); // 删除消息队列中同类型的消息。
		};

	};

	/**
	 * Builds a fresh adapter over list and re-attaches the tap listener, since setAdapter is
	 * called on every load.
	 */
	private void fillListView() {

		apapter = new NewsCollectionAdapter(getActivity(), list);

		newslstview.setAdapter(apapter);
		newslstview.setOnItemClickListener(adptItemclickListener);
	}

	/**
	 * Each call starts a new worker thread; the database is opened only on the first call.
	 */
	public void init() {
		initDB();
		listProgressBar.setVisibility(View.VISIBLE);
		refresh_btn.setVisibility(View.GONE);
		headprogressBar.setVisibility(View.VISIBLE);
		Thread thread = new Thread(runnable);
		thread.start();
	}

	Runnable runnable = new Runnable() {

		public void run() {

			try {
				List<News_new> list = new ArrayList<News_new>();
				// The cursor is read on a worker thread; the rows are then handed to the UI only
				// through handler messages, so list and views are touched on the main thread.
				Cursor c  =db.query("collection", null, null, null, null, null, null);
				// Columns are looked up by name; a missing column makes getString fail, which ends
				// in message 3.
				while (c.moveToNext()) {
					
					News_new news = new News_new();
					String id = c.getString(c.getColumnIndex("id"));
					String title = c.getString(c.getColumnIndex("title"));
					String pubDate = c.getString(c.getColumnIndex("pubDate"));
					
					news.setId(id);
					news.setTitle(title);
					news.setPubDate(pubDate);
					
                	list.add(news);
				}
				// The cursor is closed before any message is posted.
				c.close();

				if (list == null) {
					handler.sendEmptyMessage(3);
					return;
				}
				// onResume sets apapter to null, so a reload posts 1 then 2, which builds a fresh
				// adapter in fillListView.
				if (apapter == null) {
					// Message 1 is queued ahead of 2 or 4, so the progress bars hide before the
					// list is set.
					handler.sendEmptyMessage(1);
					handler.obtainMessage(2, list).sendToTarget();
				} else {
					handler.sendEmptyMessage(1);
					handler.obtainMessage(4, list).sendToTarget();
				}

			} catch (Exception e) {
				// Any failure while querying or reading rows posts 3, which shows the "reload"
				// toast and hides the bars.
				handler.sendEmptyMessage(3);
				e.printStackTrace();
			}

		}
	};

	/**
	 * Skips initDB, so the database must already have been opened by an earlier init.
	 */
	public void refresh() {
		listProgressBar.setVisibility(View.VISIBLE);
		refresh_btn.setVisibility(View.GONE);
		headprogressBar.setVisibility(View.VISIBLE);
		Thread thread = new Thread(runnable);
		thread.start();
	}

	/**
	 * Swaps the contents of container id for newfgmt and adds the change to the back stack, so
	 * back restores the prior fragment.
	 */
	private void changeFragment(Fragment newfgmt, int id) {

		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(id, newfgmt);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (databaseHelper != null)
			databaseHelper.close();
	}

	/**
	 * @Description: <隐藏当前fragment，如果参数——tag的fgamet存在则显示，如果不存在则add,再隐藏>
	 * @param newfgmt
	 * @param barg
	 * @param id
	 * @param tag
	 *            void
	 */
	private void addFragment(Fragment newfgmt, Bundle barg, int id, String tag) {
		// This fragment is hidden in every case. For example, on the first tap nothing has the
		// tag, so the new fragment is added; on a later tap, a hidden old one is replaced by the
		// new one.
		FragmentManager fm = getFragmentManager();

		Fragment oldfgmt = fm.findFragmentByTag(tag);
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.fading_in, R.anim.fading_out);
		ft.hide(this);
		if (null == oldfgmt) {
			newfgmt.setArguments(barg);
			ft.add(id, newfgmt, tag);
			onAddFragment(tag, newfgmt);
		} else {
			// An added fragment that is still visible is only detached if it is already detached;
			// otherwise the transaction just hides this fragment.
			if (oldfgmt.isAdded()) {
				if (oldfgmt.isHidden()) { // 如果已经隐藏，就换成新点的那条
					ft.remove(oldfgmt).add(id, newfgmt, tag);
					oldfgmt = newfgmt;
				} else
				if (oldfgmt.isDetached()) // 如果已经移除，就接分离
					ft.detach(oldfgmt);

			} else {
				// A known fragment that is not added is re-added with the new arguments, or
				// reattached if it was detached.
				if (!oldfgmt.isDetached()) {
					oldfgmt.setArguments(barg);
					ft.add(id, oldfgmt, tag);
				} else
					// 如果已经分离，重新附加
					ft.attach(oldfgmt);

			}
			// Reports whichever fragment ends up under the tag, which may be the new one after a
			// replacement.
			onAddFragment(tag, oldfgmt);
		}
		ft.commit();

	}

	/**
	 * @Description: <fragment加入fragment堆栈后，调用doOnAddFragment>
	 * @param tag
	 * @param fgmt
	 *            void
	 * @see com.zenrodex.widgets.fragment.BaseFragment#onAddFragment(java.lang.String,
	 *      android.support.v4.app.Fragment)
	 */

	@Override
	public void onAddFragment(String tag, Fragment fgmt) {
		// Only BaseFragment instances are reported; tabindex comes from this fragment's own
		// arguments and is 0 if absent.
		GJJMainActivity gjjactivity = ((GJJMainActivity) getActivity());

		if (fgmt instanceof BaseFragment) {
			Bundle bundle = getArguments();
			int tabindex = bundle.getInt("tabindex");
			gjjactivity.doOnAddFragment(tabindex, tag, fgmt);

		}
	}

	/**
	 * @Description: <这是被移除fragmnet要做的动作>
	 * @param tag
	 * @param fgmt
	 *            void
	 * @see com.zenrodex.widgets.fragment.BaseFragment#onRemoveFragment(java.lang.String,
	 *      android.support.v4.app.Fragment)
	 */
	@Override
	public void onRemoveFragment(String tag, Fragment fgmt) {

	}

	/**
	 * @Description: <模拟用户按返回键，调用触发back按钮的OnClick方法>
	 *               void
	 * @see com.zenrodex.widgets.fragment.BaseFragment#dobackKeyPressed()
	 */
	@Override
	public void dobackKeyPressed() {
		// The back key reuses the back button's click path, so both need the "fromTagname"
		// argument.
		onClick(newbackbtn);
	}
	
	
	private void deleteColleciton (String id){
		
		// Every row with a matching id is removed, and the success toast shows whether or not any
		// row matched.
		String whereClause = "id= ? ";
		
		String[] whereArgs = new String[] { id };
		
		db.delete("collection", whereClause, whereArgs);
		
		Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
		
	}
		
}
