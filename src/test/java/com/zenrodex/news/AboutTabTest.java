/*
 * Robolectric tests of the About tab and the pages its rows open: saved favourites, login and
 * logout, the privacy, help and weibo pages, the feedback form, the version check with download,
 * and the hotline. startAbout builds the main activity, stores it and its fragment manager in
 * fields and taps tab 3. The helpers about, open, assertBackToAbout and label read those fields,
 * so each test calls startAbout before using them. Subpages are found by fragment tag: open checks
 * that showing one hides the About fragment, and going back is checked by the About fragment
 * becoming visible again. Asynchronous results are awaited through TestServer.waitFor.
 */
package com.zenrodex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenrodex.TestServer;
import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;
import com.zenrodex.db.DatabaseHelper;
import com.zenrodex.util.LoginMessage;
import com.zenrodex.util.WSConfig;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AboutTabTest {

	/**
	 * Set by startAbout and null until then.
	 */
	private GJJMainActivity main;
	private FragmentManager fm;

	@Before
	public void setUp() {
		TestServer.start();
	}

	/**
	 * Returns the controller so a test can drive further lifecycle steps such as pause and resume.
	 */
	private ActivityController<GJJMainActivity> startAbout() {
		ActivityController<GJJMainActivity> app = Robolectric.buildActivity(GJJMainActivity.class).setup();
		main = app.get();
		fm = main.getSupportFragmentManager();
		((TabHost) main.findViewById(R.id.TabHost01)).getTabWidget().getChildTabViewAt(3).performClick();
		return app;
	}

	private View about(int id) {
		// The id is looked up only inside the About fragment's view, so an id from another screen
		// gives null.
		return fm.findFragmentByTag("about_us_fragment").getView().findViewById(id);
	}

	/** Taps an About row and returns the fragment it opens under the tag. */
	private Fragment open(int row, String tag) {
		about(row).performClick();
		// Waits until the fragment is both added and visible, because fragment transactions
		// started by the click commit asynchronously.
		TestServer.waitFor(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).isVisible());
		assertTrue(fm.findFragmentByTag("about_us_fragment").isHidden());
		return fm.findFragmentByTag(tag);
	}

	private void assertBackToAbout(View back) {
		back.performClick();
		TestServer.waitFor(() -> fm.findFragmentByTag("about_us_fragment").isVisible());
	}

	private static void set(Fragment f, int id, String text) {
		((EditText) f.getView().findViewById(id)).setText(text);
	}

	/**
	 * Clicks one of the latest alert dialog's buttons, such as BUTTON_POSITIVE or BUTTON_NEGATIVE,
	 * then idles the main looper so anything the handler posts runs before the next assertion.
	 */
	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Overwrites the versionName that the shadow package manager reports for this app, so the
	 * version check compares the server's version against it; it must be called before startAbout.
	 */
	private static void installed(String version) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = version;
	}

	private String label(int id) {
		return ((TextView) about(id)).getText().toString();
	}

	@Test
	public void favouritesOpenAnArticleAndLongPressDeletes() {
		// Rows go straight into the collection table that the favourites page reads, using its id,
		// title and pubDate columns.
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		for (String[] row : new String[][] { { "103", "关于调整住房公积金个人住房贷款利率的通知", "2014-04-18" },
				{ "101", "住房公积金手机客户端上线试运行", "2014-03-05" } }) {
			ContentValues cv = new ContentValues();
			cv.put("id", row[0]);
			cv.put("title", row[1]);
			cv.put("pubDate", row[2]);
			db.insert("collection", null, cv);
		}
		ActivityController<GJJMainActivity> app = startAbout();
		Fragment favourites = open(R.id.newscollection_relayout, "news_collection_fragment");
		ListView list = (ListView) favourites.getView().findViewById(R.id.newsListView);
		// Both inserted rows must be listed before the test goes on.
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// coming back to the app reloads the list; a tap meanwhile opens the row shown
		app.pause().resume();

		// Position 1 is expected to open article 103, the later-dated row, so position 0 holds
		// 101; after position 0 is deleted, the one row left carries the 103 title.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		TestServer.waitFor(() -> fm.findFragmentByTag("newsinfoCollection_content_fragment") != null);
		WebView web = (WebView) fm.findFragmentByTag("newsinfoCollection_content_fragment").getView()
				.findViewById(R.id.showcontentwebview);
		// The article page loads NEWINFO_CONTENT with the article id appended, here 103.
		assertEquals(WSConfig.NEWINFO_CONTENT + "103", shadowOf(web).getLastLoadedUrl());
		// Back from the article returns to the favourites list, not to About.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestServer.waitFor(() -> favourites.isVisible());

		// the long press is consumed, so lifting the finger doesn't also open the article
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0));
		assertEquals("请确定是否删除?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Confirming deletes the row at position 0 and reloads the list.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("关于调整住房公积金个人住房贷款利率的通知",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.newstextview)).getText().toString());
	}

	@Test
	public void loginLabelFollowsLoginAndLogoutAsksFirst() {
		startAbout();
		// Before login the row shows the login label.
		assertEquals("登录", label(R.id.login_logff_tv));
		about(R.id.loginLogoff_relayout).performClick();
		// Idling lets the login screen appear before its fields are looked up on the activity.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) main.findViewById(R.id.login_username_edt)).setText("wangfang");
		((EditText) main.findViewById(R.id.login_pwd_edt)).setText("wf123456");
		main.findViewById(R.id.login_btn).performClick();
		TestServer.waitFor(() -> fm.findFragmentByTag("about_us_fragment").isVisible()
				&& "注销登录".equals(label(R.id.login_logff_tv)));
		// the About view was made again after the login screen; it listens once
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.intentFilter.hasAction("com.zenrodex.action.broadcast")).count());

		about(R.id.loginLogoff_relayout).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The confirm message is the user name, a tab, then the question.
		assertEquals("wangfang\t确定要注销登录吗？", shadowOf(ask).getMessage().toString());
		// Declining keeps the user logged in, so the label stays unchanged.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("注销登录", label(R.id.login_logff_tv));
		about(R.id.loginLogoff_relayout).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("登录", label(R.id.login_logff_tv));
		// After a confirmed logout, the stored login state reads E.
		assertEquals("E", new LoginMessage(main).getLoginMessage().get("loginstate"));
	}

	@Test
	public void privacyHelpAndWeiboPagesOpenAndGoBack() {
		startAbout();
		Fragment privacy = open(R.id.privacy_relayout, "privacy_fragment");
		WebView web = (WebView) privacy.getView().findViewById(R.id.privacy_stmt_wbv);
		// The privacy page loads GET_PRIVACY_STMT directly into its web view.
		assertEquals(WSConfig.GET_PRIVACY_STMT, shadowOf(web).getLastLoadedUrl());
		assertBackToAbout(privacy.getView().findViewById(R.id.backBut));

		Fragment help = open(R.id.helpinfo_relayout, "helpinfo_fragment");
		assertEquals(View.VISIBLE, help.getView().findViewById(R.id.backhelp).getVisibility());
		// The help page is left with the back key instead of its own back view, so the key path is
		// covered as well.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestServer.waitFor(() -> fm.findFragmentByTag("about_us_fragment").isVisible());

		// Each pair holds the fragment tag that a weibo row opens and the URL its web view must
		// load; rows holds the matching row ids in the same order.
		String[][] weibos = { { "sina_weibo_fragment", "http://m.weibo.cn/u/1000000000" },
				{ "tecent_weibo_fragment", "http://ti.3g.qq.com/touch/iphone/index.jsp?g_f=&#guest_home/u=exampleaccount" } };
		int[] rows = { R.id.sina_weibo_relayout, R.id.tencent_weibo_relayout };
		for (int i = 0; i < 2; i++) {
			Fragment weibo = open(rows[i], weibos[i][0]);
			web = (WebView) weibo.getView().findViewById(R.id.weibo_page_wbv);
			assertEquals(weibos[i][1], shadowOf(web).getLastLoadedUrl());
			// Weibo pages go back through new_back_btn rather than backBut.
			assertBackToAbout(weibo.getView().findViewById(R.id.new_back_btn));
		}
	}

	@Test
	public void feedbackChecksItsFieldsInOrderAndEverySubmitReachesTheServer() {
		startAbout();
		Fragment form = open(R.id.feedback_relayout, "activity_online_mess_fragment");
		View commit = form.getView().findViewById(R.id.commit_btn);
		// Each step fills one field and expects the toast naming the next problem: with nothing
		// filled it asks for the name, with the name filled it asks for the email, and so on. Once
		// all four fields are filled, the malformed email liming is rejected last, so the email
		// format is checked after every field is present.
		String[][] steps = { { null, null, "请输入姓名" }, { "on_name", "李明", "请输入邮箱" },
				{ "on_mail", "liming", "请输入电话" }, { "on_phone", "13800000000", "请输入您的留言" },
				{ "on_message", "第一条留言", "请输入正确的邮箱" } };
		// ids[0] is a placeholder, because step 0 fills nothing.
		int[] ids = { 0, R.id.on_name_edt, R.id.on_mail_edt, R.id.on_phone_edt, R.id.on_message_edt };
		for (int i = 0; i < steps.length; i++) {
			if (i > 0) {
				set(form, ids[i], steps[i][1]);
			}
			commit.performClick();
			assertEquals(steps[i][2], ShadowToast.getTextOfLatestToast());
		}
		// None of the rejected submits leaves a dialog showing.
		assertTrue(ShadowAlertDialog.getLatestDialog() == null || !ShadowAlertDialog.getLatestDialog().isShowing());

		set(form, R.id.on_mail_edt, "liming@example.com");
		// The stub's feedback list may already hold entries, so counts are taken relative to
		// before.
		int before = StubServer.feedbacks().size();
		for (String message : new String[] { "第一条留言", "第二条留言" }) {
			set(form, R.id.on_message_edt, message);
			commit.performClick();
			// The wait ends once the latest dialog is no longer showing; only then is the result
			// toast read.
			TestServer.waitFor(() -> !ShadowAlertDialog.getLatestDialog().isShowing());
			assertEquals("递交成功", ShadowToast.getTextOfLatestToast());
		}
		List<Map<String, String>> got = StubServer.feedbacks();
		assertEquals(before + 2, got.size());

		// a submit the server doesn't answer is reported as failed
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			commit.performClick();
			TestServer.waitFor(() -> !ShadowAlertDialog.getLatestDialog().isShowing());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
		// Entry before + 1 is the second submit, and it carries all four form fields under these
		// keys.
		assertEquals("第二条留言", got.get(before + 1).get("content"));
		assertEquals("李明", got.get(before + 1).get("author"));
		assertEquals("liming@example.com", got.get(before + 1).get("email"));
		assertEquals("13800000000", got.get(before + 1).get("telephone"));
		assertBackToAbout(form.getView().findViewById(R.id.backBut));
	}

	@Test
	public void newerVersionIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
		// the server's 1.10.0 is newer than 1.9.0, part by part
		installed("1.9.0");
		startAbout();
		// The version check runs by itself when About opens, and the label changes once the
		// server's answer arrives.
		TestServer.waitFor(() -> "发现新版本".equals(label(R.id.lastest_version_tv)));
		about(R.id.version_update_relayout).performClick();
		// Confirming the offer starts the download, which is shown in a dialog with a progress
		// bar.
		answer(DialogInterface.BUTTON_POSITIVE);
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		ProgressBar progress = (ProgressBar) download.findViewById(R.id.progress);
		// The installer start marks the end of the download; by then the dialog is closed and
		// progress stands at 100.
		TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertFalse(download.isShowing());
		assertEquals(100, progress.getProgress());

		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The file name carries the version with dots replaced by underscores, so 1.10.0 becomes
		// v1_10_0.
		assertEquals("gjj_androidv1_10_0.apk", apk.getName());
		// ZipFile reads the archive's directory at its end, so a truncated download would fail to
		// open here.
		ZipFile zip = new ZipFile(apk);
		assertTrue(zip.getEntry("README.txt") != null);
		zip.close();
	}

	@Test
	public void sameVersionIsNotOffered() {
		installed("1.10.0");
		startAbout();
		// An equal version counts as no update.
		TestServer.waitFor(() -> "已是最新版本".equals(label(R.id.lastest_version_tv)));
		about(R.id.version_update_relayout).performClick();
		assertEquals(main.getString(R.string.no_need_update), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hotlineCallsAfterItsDialogAndCommentIsNotAvailable() {
		startAbout();
		about(R.id.hotline_relayout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("服务热线", shadowOf(dialog).getTitle().toString());
		// The call is started only after the dialog is confirmed.
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent's data is tel: followed by the contactphone string.
		assertEquals("tel:" + main.getString(R.string.contactphone), call.getDataString());

		// The comment row only shows the unavailable toast.
		about(R.id.comment_relayout).performClick();
		assertEquals(main.getString(R.string.unavailable_txt), ShadowToast.getTextOfLatestToast());
	}
}
