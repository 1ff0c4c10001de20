/*
 * Drives the account tab of GJJMainActivity under Robolectric against StubServer in the same JVM.
 * Each test selects tab 1, taps cells of the account grid, and builds each screen the main
 * activity starts from its recorded Intent. Replies arrive on worker threads, so tests wait with
 * TestServer.waitFor, which idles the main looper until a toast, saved login state or adapter
 * appears. Login state is read back through LoginMessage. The server keeps its users for the whole
 * run, so the password-change test restores the password it changes.
 */
package com.zenrodex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenrodex.TestServer;
import com.zenrodex.activity.ChangePwdActivity;
import com.zenrodex.activity.ChongLoanActivity;
import com.zenrodex.activity.ForgetPwdActivity;
import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.LoanInfoActivity;
import com.zenrodex.activity.LoanProgressActivity;
import com.zenrodex.activity.PersonalAccountV2Activity;
import com.zenrodex.activity.PersonalDetailV2Activity;
import com.zenrodex.activity.R;
import com.zenrodex.activity.RegisterActivity;
import com.zenrodex.activity.ShortMessActivity;
import com.zenrodex.activity.UsePhoneGetPwd;
import com.zenrodex.activity.UserLoginActivity;
import com.zenrodex.activity.UserManagerActivity;
import com.zenrodex.activity.AgreementActivity;
import com.zenrodex.activity.QuestionActivity;
import com.zenrodex.util.Anim;
import com.zenrodex.util.LoginMessage;
import com.zenrodex.util.WSConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account tab's jobs, started from the main screen's grid against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {
	private GJJMainActivity main;

	@Before
	public void setUp() {
		// Started before the activity is built so that requests made during setup already reach
		// the server.
		TestServer.start();
		main = Robolectric.buildActivity(GJJMainActivity.class).setup().get();
		((TabHost) main.findViewById(R.id.TabHost01)).setCurrentTab(1);
		// Idling runs the work the tab change posted, so the account fragment's views exist before
		// the first tap.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks a cell of fun_gdv in account_query_fragment; tests use positions 0 to 7, with the id
	 * equal to the position.
	 */
	private void tap(int position) {
		GridView grid = (GridView) main.getSupportFragmentManager().findFragmentByTag("account_query_fragment")
				.getView().findViewById(R.id.fun_gdv);
		grid.performItemClick(null, position, position);
		idle();
	}

	private View loginForm() {
		// The login form is whatever fragment sits in relLayout2; tests read it right after a tap
		// that shows the login form.
		return main.getSupportFragmentManager().findFragmentById(R.id.relLayout2).getView();
	}

	/**
	 * Sets fields[i] to values[i] in order, then clicks the button and idles; values needs at
	 * least as many entries as fields.
	 */
	private static void submit(View form, int button, int[] fields, String... values) {
		for (int i = 0; i < fields.length; i++) {
			((EditText) form.findViewById(fields[i])).setText(values[i]);
		}
		form.findViewById(button).performClick();
		idle();
	}

	private static void login(View form, String user, String pwd) {
		submit(form, R.id.login_btn, new int[] { R.id.login_username_edt, R.id.login_pwd_edt }, user, pwd);
	}

	/** Taps the item, logs in on the login screen it shows, and returns the screen the item then starts. */
	private Intent loginThrough(int position, String user, String pwd) {
		tap(position);
		login(loginForm(), user, pwd);
		// The login reply arrives on a worker thread, so wait for the saved loginstate S before
		// reading the next started Intent.
		TestServer.waitFor(() -> "S".equals(state("loginstate")));
		// Returns null when the item starts nothing after login, as the test for position 7
		// expects.
		return shadowOf(main).getNextStartedActivity();
	}

	private String state(String key) {
		// A new LoginMessage on each call, so it reads the values saved at that moment.
		return new LoginMessage(main).getLoginMessage().get(key);
	}

	private static <T extends Activity> T open(Intent intent, Class<T> cls) {
		// Checks the target class before building, so a wrong screen fails here rather than in a
		// later cast.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private <T extends Activity> T next(Class<T> cls) {
		// Consumes the next started Intent; if none was started, open throws NullPointerException
		// on the null Intent.
		return open(shadowOf(main).getNextStartedActivity(), cls);
	}

	private static void waitToast(String text) {
		// showedToast searches every toast shown so far, not only the latest.
		TestServer.waitFor(() -> ShadowToast.showedToast(text));
	}

	/** The text of the view with this id in each row of the list (null where a row has none). */
	private static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// A list without an adapter gives an empty result.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// getView without a recycled view builds each row fresh, including rows that are off
			// screen.
			TextView tv = (TextView) adapter.getView(i, null, list).findViewById(id);
			texts.add(tv == null ? null : tv.getText().toString());
		}
		return texts;
	}

	private static String url(Activity page) {
		// Reads the last URL given to the page's webview, without loading anything.
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void loginFormChecksFieldsKeepsTheRefusalAndLinksItsPages() {
		tap(0);
		// A blank user name is refused on the device without a request, so the toast is checked
		// right away.
		login(loginForm(), " ", "");
		assertEquals(main.getString(R.string.userandpwd), ShadowToast.getTextOfLatestToast());
		// A wrong password does reach the server, whose refusal comes back on a worker thread,
		// hence waitToast.
		login(loginForm(), "zhangwei", "wrong1");
		waitToast("用户名或密码错误");
		assertNotEquals("S", state("loginstate"));
		// A refused login starts no screen.
		assertNull(shadowOf(main).getNextStartedActivity());

		loginForm().findViewById(R.id.register_btn).performClick();
		next(RegisterActivity.class);
		loginForm().findViewById(R.id.forget_pwd).performClick();
		// ForgetPwdActivity loads WSConfig.FORGET_PWD_URL in its webview.
		assertEquals(WSConfig.FORGET_PWD_URL, url(next(ForgetPwdActivity.class)));
	}

	@Test
	public void loginOpensThePersonalAccountAndDetailSaysWhenThereIsNoSupplement() {
		PersonalAccountV2Activity account = open(loginThrough(0, "zhangwei", "zw123456"), PersonalAccountV2Activity.class);
		TextView aboutLabel = (TextView) main.getSupportFragmentManager().findFragmentByTag("about_us_fragment")
				.getView().findViewById(R.id.login_logff_tv);
		// After login, the about-us fragment's label changes to the quit-login text.
		assertEquals(main.getString(R.string.quit_login), aboutLabel.getText().toString());
		ListView list = (ListView) account.findViewById(R.id.basiclist);
		assertEquals("张伟", column(list, R.id.personalinfo_name_tv).get(0));
		// Row 0 has no valuetext view, since its name is in personalinfo_name_tv, hence the
		// leading null.
		assertEquals(Arrays.asList(null, "010100012345", "城南软件技术有限公司", "2008年07月01日", "2014年04月", "1240.00",
				"35820.45", "正常"), column(list, R.id.valuetext));

		tap(1);
		PersonalDetailV2Activity detail = next(PersonalDetailV2Activity.class);
		ListView rows = (ListView) detail.findViewById(R.id.personalListView);
		// Eight rows in two date-descending runs: 2013-12 to 2013-10, then 2014-04 to 2013-12.
		assertEquals(Arrays.asList("2013年12月", "2013年11月", "2013年10月", "2014年04月", "2014年03月", "2014年02月",
				"2014年01月", "2013年12月"), column(rows, R.id.valuetext2));
		detail.findViewById(R.id.gjj_fund_btn).performClick();
		// zhangwei has no supplementary fund, so the toggle only shows the nobcpriinfo toast.
		assertEquals(detail.getString(R.string.nobcpriinfo), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void memberWithASupplementAndNoLoan() {
		PersonalDetailV2Activity detail = open(loginThrough(1, "wangfang", "wf123456"), PersonalDetailV2Activity.class);
		ListView rows = (ListView) detail.findViewById(R.id.personalListView);
		// wangfang's basic detail has seven rows, built here without being scrolled into view.
		assertEquals(7, rows.getAdapter().getCount());
		View unitOfRow1 = rows.getAdapter().getView(1, null, rows).findViewById(R.id.thecompany_name_frmlayout);
		View unitOfRow2 = rows.getAdapter().getView(2, null, rows).findViewById(R.id.thecompany_name_frmlayout);
		// Row 1 keeps its unit-name block hidden while row 2 shows it.
		assertEquals(View.GONE, unitOfRow1.getVisibility());
		assertEquals(View.VISIBLE, unitOfRow2.getVisibility());
		detail.findViewById(R.id.gjj_fund_btn).performClick();
		// With a supplement, the button switches the title to supply_detail and the list to three
		// supplementary months.
		assertEquals(detail.getString(R.string.supply_detail), ((TextView) detail.findViewById(R.id.top_title_tv)).getText());
		assertEquals(Arrays.asList("2014年04月", "2014年03月", "2014年02月"), column(rows, R.id.valuetext2));

		tap(0);
		ListView account = (ListView) next(PersonalAccountV2Activity.class).findViewById(R.id.basiclist);
		List<String> values = column(account, R.id.valuetext);
		// Here the supply_account label is at index 8 of the key column and the account number at
		// index 9 of the value column.
		assertEquals("020100023456", values.get(9));
		assertEquals(account.getContext().getString(R.string.supply_account), column(account, R.id.keytext).get(8));

		tap(2);
		next(LoanInfoActivity.class);
		// Item 2 starts LoanInfoActivity even without a loan, and the nopersioninfo toast reports
		// that there is no data.
		assertEquals(main.getString(R.string.nopersioninfo), ShadowToast.getTextOfLatestToast());
		// Reset so the next check cannot be met by the toast from item 2.
		ShadowToast.reset();
		tap(3);
		// Item 3 starts nothing for this member and shows the same toast.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(main.getString(R.string.nopersioninfo), ShadowToast.getTextOfLatestToast());
		tap(7);
		// Item 7 asks the server first; the reply holds no record, so no screen starts.
		waitToast("没有查询到冲还贷信息");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void demoQueryShowsTheDemoDataMaskedAndCannedLoanSteps() {
		// Item 4 is the demo login: emulogin becomes 1 while loginstate stays E.
		tap(4);
		TestServer.waitFor(() -> "1".equals(state("emulogin")));
		assertEquals("E", state("loginstate"));
		Intent account = shadowOf(main).getNextStartedActivity();
		ListView list = (ListView) open(account, PersonalAccountV2Activity.class).findViewById(R.id.basiclist);
		// Demo data is masked; "李明" keeps its first character as "李*", the account keeps its first
		// three and last three digits, and the unit keeps only its suffix.
		assertEquals("李*", column(list, R.id.personalinfo_name_tv).get(0));
		assertEquals(Arrays.asList("010******999", "****有限公司"), column(list, R.id.valuetext).subList(1, 3));
		// A tip dialog about demo data opens together with the account screen.
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.emu_tip_title), shadowOf(tip).getTitle().toString());
		// a one-character name has nothing to mask
		new LoginMessage(main).saveEmuLoginMessage("", "", state("message").replace("李明", "李"), "E");
		// Reopening the same Intent rebuilds the screen from the edited saved message.
		assertEquals("李", column((ListView) open(account, PersonalAccountV2Activity.class).findViewById(R.id.basiclist),
				R.id.personalinfo_name_tv).get(0));

		tap(3);
		LoanProgressActivity progress = next(LoanProgressActivity.class);
		ListView rows = (ListView) progress.findViewById(R.id.loanProgressListView);
		// In demo mode the progress screen shows the app's emu_ strings instead of server data.
		assertEquals(Arrays.asList(progress.getString(R.string.emu_name), progress.getString(R.string.emu_LoanType)),
				Arrays.asList(column(rows, R.id.loanprogress_name_tv).get(0), column(rows, R.id.valuetext).get(1)));
		progress.findViewById(R.id.loan_detail_btn).performClick();
		idle();
		ListView steps = (ListView) progress.findViewById(R.id.repaymentListView);
		// The steps list is filled asynchronously; wait for its adapter.
		TestServer.waitFor(() -> steps.getAdapter() != null);
		assertEquals(8, steps.getAdapter().getCount());
	}

	@Test
	public void loanInfoShowsTheLoanAccountAndItsRepayments() {
		LoanInfoActivity info = open(loginThrough(2, "zhangwei", "zw123456"), LoanInfoActivity.class);
		ListView list = (ListView) info.findViewById(R.id.queryloanListView);
		assertEquals("3201001305180012", column(list, R.id.personalinfo_name_tv).get(0));
		// Entries 5 and 6 are amounts shown with a 元 suffix.
		assertEquals(Arrays.asList("400000.00元", "385362.17元"), column(list, R.id.valuetext).subList(5, 7));
		info.findViewById(R.id.loan_detail_btn).performClick();
		idle();
		// The detail button swaps the page title to loan_detail and fills the repayment list.
		assertEquals(info.getString(R.string.loan_detail), ((TextView) info.findViewById(R.id.progress_top_title_tv)).getText());
		ListView records = (ListView) info.findViewById(R.id.repaymentListView);
		TestServer.waitFor(() -> records.getAdapter() != null);
		// Repayments are listed newest first.
		assertEquals(Arrays.asList("2014年04月18日", "2014年03月18日", "2014年02月25日", "2014年02月18日", "2014年01月18日"),
				column(records, R.id.valuetext1));
	}

	@Test
	public void loanProgressShowsTheCaseItsStepsAndRefreshes() {
		LoanProgressActivity progress = open(loginThrough(3, "zhangwei", "zw123456"), LoanProgressActivity.class);
		ListView rows = (ListView) progress.findViewById(R.id.loanProgressListView);
		assertEquals(Arrays.asList("张伟", "公积金个人住房贷款", "2013年03月05日", "贷款已发放"),
				Arrays.asList(column(rows, R.id.loanprogress_name_tv).get(0), column(rows, R.id.valuetext).get(1),
						column(rows, R.id.valuetext).get(2), column(rows, R.id.valuetext).get(3)));

		// Overwrites the saved reply with an empty JSON object while keeping state S.
		new LoginMessage(progress).saveLoginMessage("zhangwei", "zw123456", "{}", "S");
		// the list made again while the saved reply holds no loan is filled in by 刷新
		progress.findViewById(R.id.loan_detail_btn).performClick();
		// With no loan in the saved reply, the button shows the unknowerror toast.
		waitToast(progress.getString(R.string.unknowerror));
		progress.findViewById(R.id.loan_detail_btn).performClick();
		idle();
		// Menu item 0 fetches the reply again and saves it; the loan number in the saved message
		// shows the reply arrived.
		shadowOf(progress).clickMenuItem(0);
		TestServer.waitFor(() -> state("message").contains("DK201303050012"));
		ListView remade = (ListView) progress.findViewById(R.id.loanProgressListView);
		TestServer.waitFor(() -> remade.getAdapter() != null);
		assertEquals(Arrays.asList("张伟", "贷款已发放"),
				Arrays.asList(column(remade, R.id.loanprogress_name_tv).get(0), column(remade, R.id.valuetext).get(3)));

		progress.findViewById(R.id.loan_detail_btn).performClick();
		idle();
		ListView steps = (ListView) progress.findViewById(R.id.repaymentListView);
		TestServer.waitFor(() -> steps.getAdapter() != null);
		List<String> names = Arrays.asList("受理贷款申请", "申请资料审核", "贷款审批通过", "签订借款合同", "办理抵押登记", "贷款发放");
		// Six named steps in the order the server sends them.
		assertEquals(names, column(steps, R.id.valuetext4));
		// the step after the one without a date (申请资料审核) shows its month
		assertEquals(View.VISIBLE, steps.getAdapter().getView(2, null, steps).findViewById(R.id.month_frmlayout).getVisibility());
		// 刷新 on the steps page fetches the steps again
		Object shown = steps.getAdapter();
		shadowOf(progress).clickMenuItem(0);
		// A refresh installs a new adapter, so a changed adapter identity shows the second fetch
		// finished.
		TestServer.waitFor(() -> steps.getAdapter() != shown);
		assertEquals(names, column(steps, R.id.valuetext4));
	}

	@Test
	public void chongLoanShowsTheAgreementAndItsPersons() {
		// Position 7 first needs a login and starts nothing after it, so a second tap runs the
		// query.
		assertNull(loginThrough(7, "zhangwei", "zw123456"));
		tap(7);
		// The query's success toast comes before ChongLoanActivity is started.
		TestServer.waitFor(() -> ShadowToast.showedToast("数据获取成功"));
		ChongLoanActivity chong = next(ChongLoanActivity.class);
		ListView basic = (ListView) chong.findViewById(R.id.basiclist);
		assertEquals(Arrays.asList(null, "CHD2013120021", "2013年12月20日", "建设银行城南支行", "按月冲还贷", "公积金贷款",
				"3201001305180012", "无"), column(basic, R.id.valuetext));
		List<String> persons = column((ListView) chong.findViewById(R.id.otherlist), R.id.valuetext);
		// Entries 4 to 7 of otherlist are the second person's number, name, relation and month.
		assertEquals(Arrays.asList("2", "赵丽", "配偶", "2014年01月"), persons.subList(4, 8));
	}

	@Test
	public void shortMessageServiceShowsItsPageWithBack() {
		tap(6);
		ShortMessActivity page = next(ShortMessActivity.class);
		// The page loads WSConfig.GET_12329, and its back button finishes the activity.
		assertEquals(WSConfig.GET_12329, url(page));
		page.findViewById(R.id.new_back_btn).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void userManagementLoggedOutLogsInThroughItsLoginScreen() {
		tap(5);
		// Counts the receivers before the screen exists, so the end can check that its login
		// receiver was unregistered.
		int receivers = shadowOf(main.getApplication()).getRegisteredReceivers().size();
		// Kept as a controller so the test can drive pause, stop and destroy at the end.
		ActivityController<UserManagerActivity> screen = Robolectric.buildActivity(UserManagerActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		UserManagerActivity manager = screen.get();
		View logoutRow = manager.findViewById(R.id.loginLogoff_relayout);
		// While logged out, the logout row is hidden.
		assertEquals(View.GONE, logoutRow.getVisibility());
		manager.findViewById(R.id.forget_psw).performClick();
		assertEquals(WSConfig.FORGET_PWD_URL, url(open(shadowOf(manager).getNextStartedActivity(), ForgetPwdActivity.class)));
		manager.findViewById(R.id.getpsw).performClick();
		assertEquals(WSConfig.PHONE_GET_URL, url(open(shadowOf(manager).getNextStartedActivity(), UsePhoneGetPwd.class)));

		// While logged out, the change-password row opens the login screen instead.
		manager.findViewById(R.id.change_psw).performClick();
		UserLoginActivity login = open(shadowOf(manager).getNextStartedActivity(), UserLoginActivity.class);
		View form = login.getWindow().getDecorView();
		// An empty user name is refused on the device.
		login(form, "", "x");
		assertEquals(main.getString(R.string.userandpwd), ShadowToast.getTextOfLatestToast());
		login(form, "wangfang", "wrong1");
		waitToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		login(form, "wangfang", "wf123456");
		// A successful login finishes the login screen, and the manager then shows its logout row.
		TestServer.waitFor(login::isFinishing);
		assertEquals("S", state("loginstate"));
		assertEquals(View.VISIBLE, logoutRow.getVisibility());
		// leaving the screen lets go of its login receiver
		screen.pause().stop().destroy();
		assertEquals(receivers, shadowOf(main.getApplication()).getRegisteredReceivers().size());
	}

	/** The stand-in server got none of these gjjManager requests over plain http. */
	private static void overHttps(String... servlets) {
		// plain holds the URLs the server received over plain http; the failure message names the
		// servlet that was found there.
		for (String servlet : servlets) {
			assertFalse(servlet, server.StubServer.plain.contains("person.fund-portal.example/gjjManager/" + servlet));
		}
	}

	private static ChangePwdActivity openChangePassword(UserManagerActivity manager) {
		// Once logged in, change_psw opens ChangePwdActivity directly.
		manager.findViewById(R.id.change_psw).performClick();
		return open(shadowOf(manager).getNextStartedActivity(), ChangePwdActivity.class);
	}

	@Test
	public void changePasswordChecksInOrderAndTheNewOneWorksAfterLogout() {
		tap(0);
		((CheckBox) loginForm().findViewById(R.id.remeber_pwd_chkbox)).setChecked(true);
		// Remember-password is checked so that the form is refilled after logout.
		login(loginForm(), "zhangwei", "zw123456");
		TestServer.waitFor(() -> "S".equals(state("loginstate")));
		// Discards the account screen this login started, so later next() calls see only new
		// Intents.
		shadowOf(main).getNextStartedActivity();

		tap(5);
		UserManagerActivity manager = next(UserManagerActivity.class);
		ChangePwdActivity change = openChangePassword(manager);
		int[] fields = { R.id.old_pwd, R.id.new_pwd, R.id.confirm_pwd };
		// Checks run in this order: empty old, empty new, empty confirm, mismatch, length under 6
		// (abc12 has 5), a character outside digits and letters, wrong old password, then success.
		String[][] cases = { { "", "", "", "请输入原密码" }, { "x", "", "", "请输入新密码" }, { "x", "abc123", "", "请填写确认密码" },
				{ "x", "abc123", "abc124", "两次输入的密码不同，请重新输入" }, { "x", "abc12", "abc12", "请输入长度为6至15位的密码" },
				{ "x", "abc_123", "abc_123", "新密码为数字或字母组成，请检查" }, { "wrong1", "zw654321", "zw654321", "用户名密码不匹配或不存在用户" },
				{ "zw123456", "zw654321", "zw654321", "修改成功" } };
		for (String[] c : cases) {
			// The same screen takes every case; only the final success finishes it.
			submit(change.getWindow().getDecorView(), R.id.submit_btn, fields, c[0], c[1], c[2]);
			waitToast(c[3]);
		}
		assertTrue(change.isFinishing());

		manager.findViewById(R.id.loginLogoff_relayout).performClick();
		// Confirms the logout dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("E", state("loginstate"));
		tap(0);
		// The remembered credentials now hold the new password.
		assertEquals("zhangwei", ((EditText) loginForm().findViewById(R.id.login_username_edt)).getText().toString());
		assertEquals("zw654321", ((EditText) loginForm().findViewById(R.id.login_pwd_edt)).getText().toString());
		// The old password is now refused.
		login(loginForm(), "zhangwei", "zw123456");
		waitToast("用户名或密码错误");
		login(loginForm(), "zhangwei", "zw654321");
		TestServer.waitFor(() -> "S".equals(state("loginstate")));

		// the server keeps its users for the whole run: give the old password back
		ChangePwdActivity undo = openChangePassword(manager);
		submit(undo.getWindow().getDecorView(), R.id.submit_btn, fields, "zw654321", "zw123456", "zw123456");
		TestServer.waitFor(undo::isFinishing);
		// Login and password change must not have gone over plain http.
		overHttps("login", "ChangePwdServlet");
	}

	@Test
	public void registrationChecksSendsTheSmsCodeAndRegisters() {
		tap(0);
		loginForm().findViewById(R.id.register_btn).performClick();
		RegisterActivity register = next(RegisterActivity.class);
		View form = register.getWindow().getDecorView();
		register.findViewById(R.id.questionBut).performClick();
		assertEquals(WSConfig.GET_QUESTION, url(open(shadowOf(register).getNextStartedActivity(), QuestionActivity.class)));
		register.findViewById(R.id.reg_agreement_tv).performClick();
		assertEquals(WSConfig.GET_YHXX, url(open(shadowOf(register).getNextStartedActivity(), AgreementActivity.class)));
		// Opening the agreement leaves no pending animation in Anim.
		assertEquals(0, Anim.in);
		TextView codeBtn = (TextView) register.findViewById(R.id.yzmbut);
		int[] phone = { R.id.phoneedit };
		submit(form, R.id.yzmbut, phone, "");
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		submit(form, R.id.yzmbut, phone, "12345");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// A valid number disables the button and starts a 60-second countdown on it.
		submit(form, R.id.yzmbut, phone, "13700000005");
		assertFalse(codeBtn.isEnabled());
		assertEquals("60秒", codeBtn.getText().toString());
		// The server keeps the code it sent for each phone number, and the test reads it back.
		TestServer.waitFor(() -> server.StubServer.smsCode("13700000005") != null);
		String code = server.StubServer.smsCode("13700000005");
		// Advancing the main looper by 61 seconds ends the countdown and re-enables the button as
		// 重获.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重获", codeBtn.getText().toString());
		assertTrue(codeBtn.isEnabled());

		// leaving the user-name field asks the server whether the name is taken
		EditText name = (EditText) register.findViewById(R.id.registername);
		name.setText("zhangwei");
		name.requestFocus();
		// Moving the focus away from the name field triggers the check.
		register.findViewById(R.id.gjjaccount).requestFocus();
		waitToast("此用户名已经注册过,请更改");

		int[] fields = { R.id.registername, R.id.gjjaccount, R.id.idcard, R.id.pwd, R.id.confirmpwd, R.id.phoneedit, R.id.yzmedit };
		String[] good = { "liuyang", "010100034567", "320111199208080035", "ly123456", "ly123456", "13700000005", code };
		String[] firstFailing = { "请输入用户名", "请输入公积金账号", "身份证号不能为空", "密码不能为空", "确认密码不能为空", "手机号不能为空",
				"验证码不能为空" };
		// Case i fills the first i fields correctly and leaves the rest empty, so the i-th field's
		// toast shows: i=0 gives 请输入用户名, i=6 gives 验证码不能为空.
		for (int i = 0; i < fields.length; i++) {
			String[] values = new String[fields.length];
			for (int j = 0; j < fields.length; j++) {
				values[j] = j < i ? good[j] : "";
			}
			submit(form, R.id.submitbut, fields, values);
			assertEquals(firstFailing[i], ShadowToast.getTextOfLatestToast());
		}
		// Picks a code that differs from the one actually sent.
		String wrong = code.equals("111111") ? "222222" : "111111";
		submit(form, R.id.submitbut, fields, "liuyang", good[1], good[2], good[3], good[4], good[5], wrong);
		waitToast("注册失败，手机与验证码对应错误");
		// The right code with a taken name is refused by the server.
		submit(form, R.id.submitbut, fields, "zhangwei", good[1], good[2], good[3], good[4], good[5], code);
		waitToast("注册失败，此用户名已经注册过,请更改");
		submit(form, R.id.submitbut, fields, good);
		waitToast("注册成功");
		// Confirming the success dialog finishes the screen and saves liuyang as the last user
		// name.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(register.isFinishing());
		assertEquals("liuyang", new LoginMessage(register).getlastLoginMessage().get("username"));
		// The name check and the registration must not have gone over plain http.
		overHttps("checkusername", "register1");
	}
}
