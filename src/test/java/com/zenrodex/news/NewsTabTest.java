/*
 * Robolectric tests of the news tab, the first screen the main activity shows. They cover its
 * list, failed and repeated loads, opening an article, the image viewer, and sharing or saving an
 * article. startLoaded builds the main activity into the main field and waits for the list
 * adapter; newsList, openArticle and tapImage all read that field. Network failure is simulated by
 * pointing http.proxyPort either at port 1, which takes no requests, or at a local socket that
 * accepts the connection and holds it. In every test the old value is restored in finally.
 */
package com.zenrodex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.zenrodex.TestServer;
import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;
import com.zenrodex.activity.ScrollSideWebPicActivityV2;
import com.zenrodex.db.DatabaseHelper;
import com.zenrodex.util.WSConfig;

import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

	private GJJMainActivity main;

	@Before
	public void setUp() {
		TestServer.start();
	}

	/**
	 * The list lives in the fragment tagged news_info_fragment, and its adapter stays null until a
	 * load succeeds.
	 */
	private ListView newsList() {
		return (ListView) main.getSupportFragmentManager().findFragmentByTag("news_info_fragment")
				.getView().findViewById(R.id.newsListView);
	}

	private void startLoaded() {
		main = Robolectric.buildActivity(GJJMainActivity.class).setup().get();
		TestServer.waitFor(() -> newsList().getAdapter() != null);
	}

	/** Taps row i of the news list and returns the article fragment, once its images are collected. */
	private Fragment openArticle(int i) {
		ListView list = newsList();
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		// Tapping a row adds the article fragment under this tag.
		TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("newsinfo_content_fragment") != null);
		return main.getSupportFragmentManager().findFragmentByTag("newsinfo_content_fragment");
	}

	/** The tap on an article image as the page's injected script reports it: the image's absolute src. */
	private Intent tapImage(WebView web, String src) throws Exception {
		// src is resolved against the article's loaded URL, as the page's script would report it,
		// so upload/news/102_2.png becomes that path under the directory of the article URL.
		String abs = new URL(new URL(shadowOf(web).getLastLoadedUrl()), src).toString();
		TestServer.waitFor(() -> {
			// The report arrives as a URL with the imageclicklistener scheme and the encoded
			// absolute src; the call is repeated inside waitFor until an activity start is
			// recorded.
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "imageclicklistener:" + Uri.encode(abs));
			return shadowOf(main).peekNextStartedActivity() != null;
		});
		return shadowOf(main).getNextStartedActivity();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void newsListShowsTheServedNews() {
		startLoaded();
		ListView list = newsList();
		// The server's news has three items, and row 1 is the second.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("2014年度住房公积金缴存基数调整工作启动", text(row, R.id.newstextview));
		assertEquals("2014-03-25", text(row, R.id.newstimetextview));
	}

	@Test
	public void failedLoadIsReportedAndRefreshReloads() {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			main = Robolectric.buildActivity(GJJMainActivity.class).setup().get();
			// With the proxy port at 1, the first load fails: the toast shows and the list gets no
			// adapter.
			TestServer.waitFor(() -> "加载数据失败，请刷新".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(newsList().getAdapter());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		View refresh = main.findViewById(R.id.news_refresh_btn);
		refresh.performClick();
		TestServer.waitFor(() -> newsList().getAdapter() != null);
		assertEquals(3, newsList().getAdapter().getCount());

		// a failed refresh keeps the old rows, and they still open their articles
		int toasts = ShadowToast.shownToastCount();
		System.setProperty("http.proxyPort", "1");
		try {
			refresh.performClick();
			TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals("加载数据失败，请刷新", ShadowToast.getTextOfLatestToast());
		// Row 0 still opens article 103 after the failed refresh.
		assertEquals(WSConfig.NEWINFO_CONTENT + "103", shadowOf((WebView) openArticle(0).getView()
				.findViewById(R.id.showcontentwebview)).getLastLoadedUrl());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the refresh shows the nonet toast and the refresh button stays
		// visible.
		shadowOf(cm).setActiveNetworkInfo(null);
		refresh.performClick();
		assertEquals(main.getString(R.string.nonet), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, refresh.getVisibility());
	}

	@Test
	public void refreshFailingAfterTheUserLeftIsDropped() throws Exception {
		ActivityController<GJJMainActivity> app = Robolectric.buildActivity(GJJMainActivity.class).setup();
		main = app.get();
		TestServer.waitFor(() -> newsList().getAdapter() != null);
		String port = System.getProperty("http.proxyPort");
		// ServerSocket(0) takes a free local port; with the proxy port set to it, the refresh's
		// connection is accepted but never answered, which holds the request open.
		try (ServerSocket stall = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(stall.getLocalPort()));
			main.findViewById(R.id.news_refresh_btn).performClick();
			Socket held = stall.accept();
			// The activity is destroyed while the request is held.
			app.pause().stop().destroy();
			// Closing both sockets makes the held request fail after the activity is gone.
			stall.close();
			held.close();
			Thread.sleep(500); // the worker's connection fails at once
			// Idling runs whatever the worker posted back; the test passes if that raises nothing
			// against the destroyed activity.
			shadowOf(getMainLooper()).idle();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void articleOpensWithItsImagesAndBackReturnsToTheList() throws Exception {
		startLoaded();
		Fragment article = openArticle(1);
		WebView web = (WebView) article.getView().findViewById(R.id.showcontentwebview);
		// Row 1 is article 102.
		assertEquals(WSConfig.NEWINFO_CONTENT + "102", shadowOf(web).getLastLoadedUrl());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("news_info_fragment").isHidden());

		Intent viewer = tapImage(web, "upload/news/102_2.png");
		assertEquals(ScrollSideWebPicActivityV2.class.getName(), viewer.getComponent().getClassName());
		// Article 102 has two images, and the tapped 102_2 sits at index 1.
		assertEquals(2, viewer.getStringArrayExtra("imglist").length);
		assertEquals(1, viewer.getIntExtra("pic_index", -1));

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back removes the article fragment entirely instead of hiding it, and the list shows
		// again.
		TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("newsinfo_content_fragment") == null);
		assertFalse(main.getSupportFragmentManager().findFragmentByTag("news_info_fragment").isHidden());
	}

	@Test
	public void imageViewerShowsTheTappedImageAndSwipesCountTheLabel() throws Exception {
		startLoaded();
		WebView web = (WebView) openArticle(1).getView().findViewById(R.id.showcontentwebview);
		Intent intent = tapImage(web, "upload/news/102_2.png");
		ScrollSideWebPicActivityV2 viewer = Robolectric.buildActivity(ScrollSideWebPicActivityV2.class, intent).setup().get();
		TextView index = (TextView) viewer.findViewById(R.id.txt_index);
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.img_vp);
		// The label is the current index plus one over the image count, so index 1 of 2 gives 2/2.
		assertEquals("2/2", index.getText().toString());
		assertEquals(1, pager.getCurrentItem());
		// Each page's ImageView is tagged with its image URL.
		ImageView shown = (ImageView) pager.findViewWithTag(intent.getStringArrayExtra("imglist")[1]);
		// The wait ends once the tapped image's drawable is loaded and 320 pixels wide.
		TestServer.waitFor(() -> shown.getDrawable() != null && shown.getDrawable().getIntrinsicWidth() == 320);
		pager.setCurrentItem(0);
		assertEquals("1/2", index.getText().toString());
	}

	@Test
	public void sharePopupSendsToWeiboAndSavesToFavourites() {
		startLoaded();
		Fragment article = openArticle(0);
		article.getView().findViewById(R.id.share_btn).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// SENT records each share request, so its size before the tap tells which entry is the new
		// one.
		int sent = WeiboShareSDK.SENT.size();
		popup.getContentView().findViewById(R.id.weibo).performClick();
		assertEquals(sent + 1, WeiboShareSDK.SENT.size());
		// The shared text is the title, a space, then the article URL.
		assertEquals("关于调整住房公积金个人住房贷款利率的通知 " + WSConfig.NEWINFO_CONTENT + "103",
				WeiboShareSDK.SENT.get(sent).multiMessage.textObject.text);
		// Sending closes the popup.
		assertFalse(popup.isShowing());

		article.getView().findViewById(R.id.share_btn).performClick();
		popup.getContentView().findViewById(R.id.shoucang).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		Cursor c = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.query("collection", null, null, null, null, null, null);
		// The saved row carries the article's id and publish date.
		assertTrue(c.moveToFirst());
		assertEquals("103", c.getString(c.getColumnIndex("id")));
		assertEquals("2014-04-18", c.getString(c.getColumnIndex("pubDate")));
		c.close();
	}
}
