/*
 * Drives several app screens through Robolectric against TestServer, which each test starts first,
 * and asserts what each screen shows and does: the branch list and its map, login, the
 * loan-progress screen, the time page and the unit vote. Screens are built with
 * Robolectric.buildActivity(...).setup(). Work posted to the main looper runs only when idle()
 * drains it, and results that arrive on background threads are awaited through TestServer.waitFor.
 * Login state is read back through LoginMessage, so the loan-progress and vote tests log in first.
 * That order matters because those screens read the saved login.
 */
package com.zenrodex.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.zenrodex.TestServer;
import com.zenrodex.activity.AgreementActivity;
import com.zenrodex.activity.DistrictsActivity;
import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.LoginActivity;
import com.zenrodex.activity.MapModeActivity;
import com.zenrodex.activity.R;
import com.zenrodex.activity.TestActivity;
import com.zenrodex.activity.TimeActivity;
import com.zenrodex.activity.VoteActivity;
import com.zenrodex.adapter.VoteListAdapter;
import com.zenrodex.bean.PointInfo;
import com.zenrodex.util.LoginMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The other versions' screens, each started directly with the extras its code reads. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	/**
	 * Runs before every test, so each test talks to a started TestServer before any screen issues
	 * a request.
	 */
	@Before
	public void setUp() {
		TestServer.start();
	}

	/**
	 * Runs every task queued on the main looper, such as the work posted by click handlers, before
	 * the test asserts on the result.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Creates, starts and resumes the activity with the given intent; a null intent is used for
	 * screens that read no extras.
	 */
	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Logs in on LoginActivity; returns the screen it opened. */
	private static LoginActivity login(String user, String pwd) {
		// Each call builds a new LoginActivity, so every login attempt starts from empty fields.
		LoginActivity login = start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.etLoginUsername)).setText(user);
		((EditText) login.findViewById(R.id.etPwd)).setText(pwd);
		login.findViewById(R.id.bnLogin).performClick();
		// Drains the main looper so the click's queued work has run, though a server reply may
		// still arrive later and is awaited by the callers.
		idle();
		return login;
	}

	/**
	 * Reads the saved login record; the tests treat "S" as a successful login and anything else as
	 * not logged in.
	 */
	private static String state(Activity a) {
		return new LoginMessage(a).getLoginMessage().get("loginstate");
	}

	/**
	 * Inflates each row afresh with a null convertView, so no recycled view leaks text from
	 * another row, and collects the text of view id in row order.
	 */
	private static List<String> column(ListAdapter adapter, ListView parent, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, parent).findViewById(id)).getText().toString());
		}
		return texts;
	}

	@Test
	public void districtsListsTheBranchesRefreshesAndOpensTheMap() {
		DistrictsActivity districts = start(DistrictsActivity.class, null);
		ListView list = (ListView) districts.findViewById(R.id.districtsListview);
		View refresh = districts.findViewById(R.id.refresh_btn);
		// The branch list fills in asynchronously, so the test waits until an adapter is set
		// before reading rows.
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("城南管理部", "城北管理部", "江宁管理部", "浦口管理部"),
				column(list.getAdapter(), list, R.id.districttext1));
		// Only rows 2 and 3 are checked here, covering a branch that reports a count of zero and
		// one with no data.
		assertEquals(Arrays.asList("当前人数:0", "暂无数据"),
				column(list.getAdapter(), list, R.id.districtqueque).subList(2, 4));
		assertEquals(View.VISIBLE, refresh.getVisibility());

		// The adapter is kept so the test can later prove that a refresh updates the rows in place
		// rather than replacing the adapter.
		ListAdapter first = list.getAdapter();
		// During a refresh the button hides and the progress bar shows; both flip back when the
		// request ends.
		refresh.performClick();
		assertEquals(View.GONE, refresh.getVisibility());
		assertEquals(View.VISIBLE, districts.findViewById(R.id.List_progressBar).getVisibility());
		TestServer.waitFor(() -> refresh.getVisibility() == View.VISIBLE);
		assertSame(first, list.getAdapter());
		assertEquals(View.GONE, districts.findViewById(R.id.List_progressBar).getVisibility());
		// a failed refresh keeps the rows shown, and a tap opens the row's own branch
		String port = System.getProperty("http.proxyPort");
		// Pointing the HTTP proxy port at 1 makes the next request fail to connect. The finally
		// block restores the port so later requests reach TestServer again.
		System.setProperty("http.proxyPort", "1");
		try {
			refresh.performClick();
			TestServer.waitFor(() -> refresh.getVisibility() == View.VISIBLE);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// After the failed refresh the toast asks the user to refresh, while the old rows remain
		// in place.
		assertEquals("加载数据失败，请刷新", ShadowToast.getTextOfLatestToast());

		// Position 1 is the second row, so the started map intent must carry that branch's own
		// point.
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(districts).getNextStartedActivity();
		assertEquals(MapModeActivity.class.getName(), intent.getComponent().getClassName());
		// The point is stored as a "latitude,longitude" string in the PointInfo extra.
		assertEquals("32.0987,118.7650", ((PointInfo) intent.getSerializableExtra("point")).getPoint());
		MapModeActivity map = start(MapModeActivity.class, intent);
		assertEquals("城北管理部", ((TextView) map.findViewById(R.id.mapareatext)).getText().toString());
		// the user's own position is marked beside the branch
		ItemizedOverlay<?> marks = (ItemizedOverlay<?>) ((MapView) map.findViewById(R.id.bmapView)).getOverlays().get(0);
		// The map's first overlay holds the marks, with the branch at index 0 and the user at
		// index 1. The user's latitude extra times 1e6, cast to int, must equal the mark's E6
		// latitude.
		assertEquals((int) (intent.getDoubleExtra("latitude", 0) * 1e6), marks.getItem(1).getPoint().getLatitudeE6());
	}

	@Test
	public void loginChecksFieldsRefusesAWrongPasswordSavesARightOneAndRegisters() {
		// A username of only a space is rejected as if empty, with the "enter user and password"
		// toast and no request.
		LoginActivity login = login(" ", "");
		assertEquals(login.getString(R.string.userandpwd), ShadowToast.getTextOfLatestToast());
		// The register button opens the agreement screen before any registration form.
		login.findViewById(R.id.bnRegist).performClick();
		assertEquals(AgreementActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		LoginActivity wrong = login("zhangwei", "wrong1");
		TestServer.waitFor(() -> ShadowToast.showedToast("用户名或密码错误"));
		// A refused login must not save the success state and must not open the main screen.
		assertNotEquals("S", state(wrong));
		assertNull(shadowOf(wrong).getNextStartedActivity());

		LoginActivity right = login("zhangwei", "zw123456");
		// The success state is written once the server replies, so the test waits for it instead
		// of asserting right after the click.
		TestServer.waitFor(() -> "S".equals(state(right)));
		// The saved record's message field holds the user's unit name as returned by the server.
		assertTrue(new LoginMessage(right).getLoginMessage().get("message").contains("城南软件技术有限公司"));
		assertEquals(GJJMainActivity.class.getName(),
				shadowOf(right).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void testActivityShowsTheLoanProgressOnlyWhenLoggedIn() {
		// Without a saved login the loan-progress fragment is never added.
		TestActivity out = start(TestActivity.class, null);
		assertNull(out.getSupportFragmentManager().findFragmentByTag("loanprogress_fragment"));

		LoginActivity login = login("zhangwei", "zw123456");
		TestServer.waitFor(() -> "S".equals(state(login)));
		// The screen is built after the login is saved, so it reads the logged-in user and adds
		// the loan-progress list.
		TestActivity in = start(TestActivity.class, null);
		ListView rows = (ListView) in.findViewById(R.id.loanProgressListView);
		assertEquals("张伟", ((TextView) in.findViewById(R.id.loanprogress_name_tv)).getText().toString());
		// The list has a header, so its adapter is a HeaderViewListAdapter and the rows come from
		// the wrapped adapter.
		ListAdapter adapter = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		assertEquals(Arrays.asList("公积金个人住房贷款", "2013年03月05日", "贷款已发放"),
				column(adapter, rows, R.id.valuetext));
		// The back button finishes the screen instead of navigating elsewhere.
		in.findViewById(R.id.loan_detail_back_btn).performClick();
		assertTrue(in.isFinishing());
	}

	@Test
	public void timeShowsItsPageAndBackFinishes() {
		TimeActivity time = start(TimeActivity.class, null);
		assertEquals(time.getString(R.string.gjjtime), ((TextView) time.findViewById(R.id.timetext)).getText().toString());
		time.findViewById(R.id.timeback).performClick();
		assertTrue(time.isFinishing());
	}

	@Test
	public void voteListsTheUnitsAllowsNoOnlyOnTheOwnUnitResetsAndCommits() {
		LoginActivity login = login("zhangwei", "zw123456");
		TestServer.waitFor(() -> "S".equals(state(login)));
		// The units arrive as a JSON string extra. The second unit matches the logged-in user's
		// own unit, which decides where a "no" vote is allowed.
		Intent intent = new Intent().putExtra("jsonStr", "{\"unit_list\":["
				+ "{\"unit_code\":\"01001\",\"unit_name\":\"示范科技有限公司\"},"
				+ "{\"unit_code\":\"01027\",\"unit_name\":\"城南软件技术有限公司\"}]}");
		VoteActivity vote = start(VoteActivity.class, intent);
		ListView list = (ListView) vote.findViewById(R.id.listview);
		HeaderViewListAdapter wrapper = (HeaderViewListAdapter) list.getAdapter();
		VoteListAdapter adapter = (VoteListAdapter) wrapper.getWrappedAdapter();
		// Row titles are numbered from 1 in list order.
		assertEquals(Arrays.asList("1.示范科技有限公司", "2.城南软件技术有限公司"), column(adapter, list, R.id.company_name));

		// Row views are built by the adapter directly; its listeners write into the adapter's
		// per-position state lists.
		View other = adapter.getView(0, null, list);
		other.findViewById(R.id.no_t).performClick();
		assertEquals("只能投自己公司反对票", ShadowToast.getTextOfLatestToast());
		// A "no" on another unit is undone at once, with the toggle unchecked again and that row's
		// state still yes=true and no=false.
		assertFalse(((ToggleButton) other.findViewById(R.id.no_t)).isChecked());
		assertTrue(adapter.getVoteState().get(0));
		assertFalse(adapter.getOppositeVoteState().get(0));

		// On the own unit a "no" is accepted. It unchecks "yes", shows the reason field, and the
		// typed reason is stored at that position.
		View own = adapter.getView(1, null, list);
		own.findViewById(R.id.no_t).performClick();
		assertEquals(View.VISIBLE, own.findViewById(R.id.reson_layout).getVisibility());
		assertFalse(((ToggleButton) own.findViewById(R.id.yes_t)).isChecked());
		((EditText) own.findViewById(R.id.reason)).setText("评选不公");
		assertEquals(Arrays.asList(false, true, "评选不公"),
				Arrays.asList(adapter.getVoteState().get(1), adapter.getOppositeVoteState().get(1), adapter.getVoteReason().get(1)));

		// The last wrapper position is the footer holding the commit and reset buttons.
		View foot = wrapper.getView(wrapper.getCount() - 1, null, list);
		foot.findViewById(R.id.commit).performClick();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		foot.findViewById(R.id.reset).performClick();
		// Reset installs a new adapter whose states return to the defaults of yes=true, no=false
		// and an empty reason, rather than clearing the old one.
		VoteListAdapter fresh = (VoteListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertNotEquals(adapter, fresh);
		assertEquals(Arrays.asList(true, false, ""),
				Arrays.asList(fresh.getVoteState().get(1), fresh.getOppositeVoteState().get(1), fresh.getVoteReason().get(1)));
	}
}
