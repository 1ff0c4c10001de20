/*
 * Exercises the main screen's tools tab, whose grid opens fragments or activities, and checks
 * their forms, validation toasts and computed results. setUp starts TestServer, builds
 * GJJMainActivity and switches the TabHost to index 2 before each test. Fragments are found by tag
 * through the support FragmentManager. back() sends a back key and waits for the removal
 * animation, so nested screens unwind in the order they were opened. The submit and check helpers
 * drive forms: they fill EditTexts, reset ShadowToast, click and drain the main looper. A null
 * toast therefore means the input passed every check.
 */
package com.zenrodex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.zenrodex.TestServer;
import com.zenrodex.activity.CreditActivity;
import com.zenrodex.activity.DepositQueryActivity;
import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.NewGjjCalcuActivity;
import com.zenrodex.activity.QuequeQueryActivity;
import com.zenrodex.activity.R;
import com.zenrodex.util.WSConfig;
import com.zenrodex.widgets.fragment.CreditFragment;
import com.zenrodex.widgets.fragment.GjjCalculatorFragment;
import com.zenrodex.widgets.fragment.GuaranteeFragment;
import com.zenrodex.widgets.fragment.RepaymentType1Fragment;
import com.zenrodex.widgets.fragment.RepaymentType2Fragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The tools tab's jobs, started from the main screen's grid against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTabTest {
	/**
	 * Tag of the tools-tab fragment that holds the grid, and the fragment that screens opened from
	 * it return to.
	 */
	private static final String TOOLS = "convenient_tools_fragment";
	private ActivityController<GJJMainActivity> controller;
	private GJJMainActivity main;

	@Before
	public void setUp() {
		TestServer.start();
		// The controller is kept so tests can walk the activity through pause, stop, restart and
		// configuration changes.
		controller = Robolectric.buildActivity(GJJMainActivity.class).setup();
		main = controller.get();
		((TabHost) main.findViewById(R.id.TabHost01)).setCurrentTab(2);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private FragmentManager fm() {
		return main.getSupportFragmentManager();
	}

	private View view(String tag) {
		return fm().findFragmentByTag(tag).getView();
	}

	/**
	 * Grid item positions select the tool, for example 0 for the branch list and 5 for the
	 * repayment calculator.
	 */
	private void tap(int position) {
		((GridView) view(TOOLS).findViewById(R.id.fun_gdv)).performItemClick(null, position, position);
		idle();
	}

	/**
	 * Goes through main.onKeyDown so the activity's own back handling removes the top fragment of
	 * the current tab.
	 */
	private void back() {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));// 等待移除动画结束
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Fills the fields (null leaves one as it is), clicks, and returns the toast it gave, or null. */
	private static String submit(View form, View button, int[] fields, String... values) {
		for (int i = 0; i < fields.length; i++) {
			if (values[i] != null)
				((EditText) form.findViewById(fields[i])).setText(values[i]);
		}
		// Clearing toasts first means a returned null proves the click produced no toast at all.
		ShadowToast.reset();
		button.performClick();
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Setting a radio or check button fires its listener; idling lets any queued work from it
	 * finish.
	 */
	private static void check(View v, int id) {
		((CompoundButton) v.findViewById(id)).setChecked(true);
		idle();
	}

	/**
	 * Builds the row with a null parent, which these row layouts tolerate in the tests below.
	 */
	private static String row(ListAdapter adapter, int position, int id) {
		return text(adapter.getView(position, null, null), id);
	}

	@Test
	public void branchListMapRoutesAndBack() {
		// 网点列表还在加载时离开
		((GridView) view(TOOLS).findViewById(R.id.fun_gdv)).performItemClick(null, 0, 0);
		fm().executePendingTransactions();
		// Destroys the activity while the branch list is still loading. The one-second wall-clock
		// wait lets that request complete against the destroyed screen, and setUp then rebuilds
		// everything for the real checks.
		controller.pause().stop().destroy();
		long end = System.currentTimeMillis() + 1000;
		TestServer.waitFor(() -> System.currentTimeMillis() > end);
		setUp();

		tap(0);
		// The list adapter is set only after the server replies, so the test waits for it.
		TestServer.waitFor(() -> ((ListView) view("branch_list_fragment").findViewById(R.id.districtsListview)).getAdapter() != null);
		ListView list = (ListView) view("branch_list_fragment").findViewById(R.id.districtsListview);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("城南管理部", row(list.getAdapter(), 0, R.id.districttext1));
		// Row 0 reports a count of 12; row 3 has no data and shows the "no data" text.
		assertEquals("当前人数:12", row(list.getAdapter(), 0, R.id.districtqueque));
		assertEquals("暂无数据", row(list.getAdapter(), 3, R.id.districtqueque));

		list.performItemClick(null, 1, 1);
		TestServer.waitFor(() -> fm().findFragmentByTag("branch_map_fragment_tag") != null);
		View map = view("branch_map_fragment_tag");
		assertEquals("城北管理部", text(map, R.id.top_title_tv));
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		// When opened, the map holds one overlay and two child views.
		assertEquals(1, mapView.getOverlays().size());
		assertEquals(2, mapView.getChildCount());

		map.findViewById(R.id.choose_transport_tv).performClick();
		// The transport chooser is a PopupWindow, fetched from Robolectric's record of the latest
		// one shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// For each mode in walk, bus, car order, overlay 0 is replaced by a route or transit
		// overlay, and the step dialog lists steps numbered from 1.
		int[] modes = { R.id.byfoot_rdbtn, R.id.bybus_rdbtn1, R.id.bycar_rdbtn };
		Class<?>[] overlays = { RouteOverlay.class, TransitOverlay.class, RouteOverlay.class };
		for (int i = 0; i < 3; i++) {
			popup.getContentView().findViewById(modes[i]).performClick();
			idle();
			assertEquals(overlays[i], mapView.getOverlays().get(0).getClass());
			map.findViewById(R.id.line_step_detail_btn).performClick();
			ListAdapter steps = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
			assertTrue(steps.getCount() > 0);
			assertEquals("1", row(steps, 0, R.id.stepno_tv));
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
		// The last dialog shown, for the car route, still has "arrive at destination" as its third
		// item after being dismissed.
		assertEquals("到达终点", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(2));

		((TabHost) main.findViewById(R.id.TabHost01)).setCurrentTab(0);
		// Leaving the tab closes the transport popup.
		assertFalse(popup.isShowing());
		((TabHost) main.findViewById(R.id.TabHost01)).setCurrentTab(2);
		// The first back removes the map and shows the branch list again; the second shows the
		// tools grid again.
		back();
		assertNull(fm().findFragmentByTag("branch_map_fragment_tag"));
		assertFalse(fm().findFragmentByTag("branch_list_fragment").isHidden());
		back();
		assertFalse(fm().findFragmentByTag(TOOLS).isHidden());
	}

	@Test
	public void noticeWebPagesAndOtherCalculator() {
		tap(1);
		Fragment notice = fm().findFragmentByTag("biz_transact_fragment");
		// Item 1 is a fragment whose WebView loads the notice URL from WSConfig.
		assertEquals(WSConfig.GET_BIZTRANSACTNOTIFY,
				shadowOf((WebView) notice.getView().findViewById(R.id.biz_transact_notify_wbv)).getLastLoadedUrl());
		// Its back button hides the fragment rather than removing it, and shows the tools grid
		// again.
		notice.getView().findViewById(R.id.new_back_btn).performClick();
		idle();
		assertTrue(notice.isHidden());
		assertFalse(fm().findFragmentByTag(TOOLS).isHidden());

		// Items 2, 3, 4 and 7 each start an activity. Each one loads its WSConfig URL in a
		// WebView, and its back view finishes it; ids holds the back and WebView ids for each
		// page.
		int[] items = { 2, 3, 4, 7 };
		Class<?>[] pages = { DepositQueryActivity.class, NewGjjCalcuActivity.class, CreditActivity.class, QuequeQueryActivity.class };
		String[] urls = { WSConfig.GET_LNXE, WSConfig.URL_TOOL_GJJ_CAL, WSConfig.URL_TOOL_AMOUNT, WSConfig.QUE_QUERY };
		int[][] ids = { { R.id.depositback, R.id.webviewid }, { R.id.depositback, R.id.webviewid },
				{ R.id.depositback, R.id.webviewid }, { R.id.quequeback, R.id.quewebview } };
		for (int i = 0; i < items.length; i++) {
			tap(items[i]);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(pages[i].getName(), intent.getComponent().getClassName());
			Activity page = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), intent).setup().get();
			assertEquals(urls[i], shadowOf((WebView) page.findViewById(ids[i][1])).getLastLoadedUrl());
			page.findViewById(ids[i][0]).performClick();
			assertTrue(page.isFinishing());
		}

		tap(6);
		// Item 6 starts an outside calculator activity whose component class name is the
		// calc_pkg_act string.
		assertEquals(main.getString(R.string.calc_pkg_act), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// With activity checking on, starting an intent no installed activity resolves throws. The
		// app catches that and shows the calc_nofound toast on the second tap.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(6);
		assertEquals(main.getString(R.string.calc_nofound), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void repaymentFormsChecksAndResults() {
		// 利率还在取时切到后台，取到后再回来
		((GridView) view(TOOLS).findViewById(R.id.fun_gdv)).performItemClick(null, 5, 5);
		// Item 5 fetches rates from the server. The activity is paused and stopped with saved
		// state while the fetch runs, then the test waits until the form fragment appears before
		// bringing the activity back.
		controller.pause().saveInstanceState(new Bundle()).stop();
		TestServer.waitFor(() -> fm().findFragmentById(R.id.bottomFragment) instanceof RepaymentType1Fragment);
		controller.restart().start().resume();
		// turning the device keeps the screen, its fragments and their state
		Configuration turned = new Configuration(main.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The same instance is returned, so the rotation is handled without recreating the
		// activity, and the views found below stay attached.
		assertSame(main, controller.configurationChange(turned).get());
		View host = view("gjj_calc_fragment3");
		View calc = host.findViewById(R.id.calculate);
		// The form fragments are reached through static getInstance() accessors rather than by
		// tag.
		View f1 = RepaymentType1Fragment.getInstance().getView();
		assertEquals("基准利率", text(f1, R.id.rate));
		// 2.750% is the provident rate shown before any term is entered; after 20 years is
		// entered, the raised option reads 3.575%, which is 1.1 times 3.250%.
		assertEquals("公积金:2.750%", text(f1, R.id.gjj_rate));
		assertEquals("商业:4.350%", text(f1, R.id.busy_rate));

		// 按房价计算：房屋总价、按揭成数、公积金贷款、按揭年数，依次检查
		int[] t1 = { R.id.totalPrice, R.id.loanAmountRate, R.id.pfcLoan, R.id.loanAmountYears };
		// The price-based checks run in field order, so each submit fills one more field to reach
		// the next message.
		assertEquals("请填写房屋总价", submit(f1, calc, t1, "", "", "", ""));
		assertEquals("按揭成数为1~9之间", submit(f1, calc, t1, "100", "", "", ""));
		assertEquals("按揭成数为1~9之间", submit(f1, calc, t1, "100", "10", "", ""));
		// 200 at 70% is a loan of 140, above the provident limit of 120, so that check fires
		// before the term check.
		assertEquals("公积金贷款最高为120万", submit(f1, calc, t1, "200", "7", "", ""));
		assertEquals("按揭年数不能为空", submit(f1, calc, t1, "100", "7", "", ""));
		assertEquals("按揭年数1-30之间", submit(f1, calc, t1, "100", "7", "", "31"));
		check(f1, R.id.loan_type_3);
		// Loan type 3 is the combined loan, which also needs a provident amount that may not
		// exceed the total of 70.
		assertEquals("公积金贷款不能为空", submit(f1, calc, t1, "100", "7", "", "20"));
		assertEquals("公积金贷款不能大于贷款总额", submit(f1, calc, t1, "100", "7", "80", "20"));
		check(f1, R.id.pay_type_2);
		// With pay type 2 an empty ratio gives "ratio cannot be empty", whereas under pay type 1
		// the same empty ratio gave the 1 to 9 range message.
		assertEquals("按揭成数不能为空", submit(f1, calc, t1, "100", "", "", ""));
		check(f1, R.id.pay_type_1);
		check(f1, R.id.loan_type_1);

		// 利率选择：公积金贷款只有两项，选第二套房上浮利率
		((EditText) f1.findViewById(R.id.loanAmountYears)).setText("20");
		// The rate chooser pops up with two options for a provident loan, the first checked;
		// picking one closes the popup and updates the labels.
		f1.findViewById(R.id.rate_select).performClick();
		PopupWindow rates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup options = (ViewGroup) rates.getContentView().findViewById(R.id.rate);
		assertEquals(2, options.getChildCount());
		assertTrue(((CompoundButton) options.getChildAt(0)).isChecked());
		options.getChildAt(1).performClick();
		assertFalse(rates.isShowing());
		assertEquals("第二套房上浮利率", text(f1, R.id.rate));
		assertEquals("公积金:3.575%", text(f1, R.id.gjj_rate));
		// After switching loan type away and back, the calculation below expects 3.250% rather
		// than the raised 3.575%.
		check(f1, R.id.loan_type_2);
		check(f1, R.id.loan_type_1);

		// 等额本息：100万元房价七成，公积金贷款20年，基准利率3.25%
		assertNull(submit(f1, calc, t1, "100", "7", "", "20"));
		View result = view("repayment1");
		assertEquals("300000.0", text(result, R.id.firstPay));
		assertEquals("700000.0", text(result, R.id.loanTotal));
		assertEquals("3.250%", text(result, R.id.pfcRate));
		assertEquals("0", text(result, R.id.comRate));
		assertEquals("3970.4", text(result, R.id.monthsPay));
		// The total is 240 times the unrounded 3970.37, which is 952888.9, and the interest is
		// 952888.9 − 700000 = 252888.9.
		assertEquals("952888.9", text(result, R.id.totalPay));
		assertEquals("252888.9", text(result, R.id.interest));
		assertEquals("240", text(result, R.id.months));
		back();

		// 等额本金：同样的贷款；明细逐月递减，第二次计算显示它自己的月份
		check(f1, R.id.pay_type_2);
		f1.findViewById(R.id.calculate).performClick();
		idle();
		result = view("repayment1");
		// In equal-principal mode the single monthly figure is hidden, and first and last months
		// are shown instead.
		assertEquals(View.GONE, result.findViewById(R.id.monthsPay_view).getVisibility());
		// Principal per month is 700000/240 = 2916.67 and first-month interest is 700000·0.0325/12
		// = 1895.83, which sum to 4812.5.
		assertEquals("4812.5", text(result, R.id.monthsFirstPay));
		// The last month pays 2916.67 plus interest on that remainder, 7.90, giving 2924.6.
		assertEquals("2924.6", text(result, R.id.monthsLastPay));
		assertEquals("928447.9", text(result, R.id.totalPay));
		// Interest is P·r·(n+1)/2 = 700000·(0.0325/12)·120.5 = 228447.9.
		assertEquals("228447.9", text(result, R.id.interest));
		ListAdapter months = monthlyDetails(result);
		assertEquals(240, months.getCount());
		assertEquals("第2月", row(months, 1, R.id.month));
		// Month 2 interest is on 697083.33, which is 1887.93, plus 2916.67 gives 4804.6.
		assertEquals("4804.6元", row(months, 1, R.id.fee));
		back();
		// Null values keep the earlier fields, and only the term changes, to 10 years; the detail
		// list then has 120 months, so the result reflects the new term.
		assertNull(submit(f1, calc, t1, null, null, null, "10"));
		assertEquals(120, monthlyDetails(view("repayment1")).getCount());
		back();

		// 按贷款额计算
		host.findViewById(R.id.rbt_dx_calcType2).performClick();
		idle();
		// The second radio swaps the bottom form for the loan-amount one, which shares the host's
		// calculate button.
		View f2 = RepaymentType2Fragment.getInstance().getView();
		int[] t2 = { R.id.totalLoan, R.id.pfcLoan, R.id.loanAmountYears };
		assertEquals("贷款总额不能为空", submit(f2, calc, t2, "", "", ""));
		// A loan of 130 is over the 120 provident limit when the loan type is provident-only.
		assertEquals("公积金贷款最高为120万", submit(f2, calc, t2, "130", "", ""));
		check(f2, R.id.loan_type_3);
		assertEquals("公积金贷款不能为空", submit(f2, calc, t2, "160", "", ""));
		assertEquals("公积金贷款额度不能大于贷款总额度", submit(f2, calc, t2, "160", "170", ""));
		assertEquals("按揭年数不能为空", submit(f2, calc, t2, "160", "100", ""));
		// 组合贷款160万元，其中公积金100万元，30年
		assertNull(submit(f2, calc, t2, "160", "100", "30"));
		result = view("repayment11");
		assertEquals("3.250%", text(result, R.id.pfcRate));
		assertEquals("4.900%", text(result, R.id.comRate));
		assertEquals("7536.4", text(result, R.id.monthsPay));
		assertEquals("2713112.5", text(result, R.id.totalPay));
		assertEquals("1113112.5", text(result, R.id.interest));
	}

	/**
	 * Opens the monthly detail dialog, takes its list adapter and closes it again; the returned
	 * adapter stays readable after the dialog is closed.
	 */
	private ListAdapter monthlyDetails(View result) {
		result.findViewById(R.id.detail_btn).performClick();
		idle();
		DialogFragment dialog = (DialogFragment) fm().findFragmentByTag("customdialog");
		ListAdapter months = ((ListView) dialog.getView().findViewById(R.id.fee_list)).getAdapter();
		dialog.getView().findViewById(R.id.close_btn).performClick();
		idle();
		return months;
	}

	/** Opens a calculator that only the never-shown calculator popup would open, as that popup does. */
	private View open(Fragment f, String tag) {
		// fromTagname names the fragment to show again when this calculator is closed.
		Bundle args = new Bundle();
		args.putString("fromTagname", TOOLS);
		f.setArguments(args);
		// Hides the tools grid and adds the calculator in its container, then registers it with
		// main under tab 2, so back() unwinds it like the grid-opened screens.
		fm().beginTransaction().hide(fm().findFragmentByTag(TOOLS)).add(R.id.relLayout3, f, tag).commit();
		main.doOnAddFragment(2, tag, f);
		idle();
		return f.getView();
	}

	@Test
	public void localCalculatorsChecksAndResults() {
		// 贷款额度
		View c = open(new CreditFragment(), "gjj_calc_fragment2");
		View calc = c.findViewById(R.id.calculate);
		int[] f = { R.id.mainLoaneePfcAmount, R.id.mainLoaneePfcMonthPay, R.id.mainLoaneeAge, R.id.housePrice, R.id.houseYear };
		// The credit form checks its fields in order; a monthly deposit of 0 counts as not filled.
		assertEquals("请填写主贷人的基本公积金余额", submit(c, calc, f, "", "", "", "", ""));
		assertEquals("请填写主贷人公积金月缴存额", submit(c, calc, f, "12345", "0", "", "", ""));
		assertEquals("请填写主贷人年龄", submit(c, calc, f, "12345", "1000", "", "", ""));
		// Age must be from 18 to 65, so 66 is refused before the house fields are checked.
		assertEquals("主贷人年龄必须为18岁到65岁之间", submit(c, calc, f, "12345", "1000", "66", "", ""));
		assertEquals("请填写房屋总价", submit(c, calc, f, "12345", "1000", "30", "", ""));
		assertEquals("请输入房龄", submit(c, calc, f, "12345", "1000", "30", "300", ""));
		check(c, R.id.mainLoaneeGender);
		// With all fields valid no toast appears, and the result fragment is added under the tag
		// "credit".
		assertNull(submit(c, calc, f, "12345", "1000", "30", "300", "10"));
		View credit = view("credit");
		assertEquals("494000.0元", text(credit, R.id.pfcLoanAmount));
		assertEquals("0.0元", text(credit, R.id.exPfcLoanAmount));
		assertEquals("494000.0元", text(credit, R.id.loanAmount));
		assertEquals("12-25年", text(credit, R.id.loanYear));
		back();
		// Two backs close the result and then the calculator, which brings the tools grid back.
		back();

		// 担保费：年限对应费率表中的每万元担保费
		View g = open(new GuaranteeFragment(), "gjj_calc_fragment4");
		int[] gf = { R.id.bf_amount, R.id.bf_years };
		calc = g.findViewById(R.id.calculate);
		assertEquals("请输入贷款金额", submit(g, calc, gf, "", ""));
		assertEquals("请输入贷款年限", submit(g, calc, gf, "50", ""));
		assertEquals("年限必须是1和30之间的数字", submit(g, calc, gf, "50", "31"));
		assertEquals("年限必须是1和30之间的数字", submit(g, calc, gf, "50", "0"));
		// A very large amount still gives a result: 3000000000 × 220 = 660000000000.00, with no
		// toast.
		assertNull(submit(g, calc, gf, "3000000000", "20"));
		assertEquals("660000000000.00", text(g, R.id.result));
		assertNull(submit(g, calc, gf, "50", "20"));
		assertEquals("11000.00", text(g, R.id.result));// 50万元 × 每万元220元
		g.findViewById(R.id.fee_query_btn).performClick();
		idle();
		controller.pause().stop().restart().start().resume();// 切到后台再回来：表头只有一行
		idle();
		ListAdapter fees = ((ListView) view("feeQueryFragment").findViewById(R.id.fee_list)).getAdapter();
		// The fee table has 31 rows, a header plus years 1 to 30, so row 20 is year 20.
		assertEquals(31, fees.getCount());
		assertEquals("20", row(fees, 20, R.id.year_txt));
		assertEquals("220元", row(fees, 20, R.id.fee_txt));
		back();
		back();

		// 月缴存额：单位和个人各7%，上下限2290元、254元；补充公积金比例1-8
		View d = open(new GjjCalculatorFragment(), "gjj_calc_fragment");
		int[] df = { R.id.wage_edt, R.id.supplementaryFund_percent_edt };
		calc = d.findViewById(R.id.calc_num_btn);
		assertEquals("工资收入不能为空", submit(d, calc, df, "", ""));
		((EditText) d.findViewById(R.id.supplementaryFund_percent_edt)).setText("9");
		assertEquals("必须是1和8之间的数字", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(d, R.id.supplementaryFund_percent_edt));
		// Wage 5000: the unit and the person each pay 7%, 350 each, for 700; a supplementary rate
		// of 5% paid by both sides gives 250 × 2 = 500.
		submit(d, calc, df, "5000", "5");
		// An empty supplementary rate leaves its result empty; 40000 × 14% = 5600 is capped at
		// 2290.
		assertEquals("700元", text(d, R.id.housingfund_deposit_edt));
		assertEquals("500元", text(d, R.id.supplementaryFund_deposit_edt));
		submit(d, calc, df, "40000", "");
		assertEquals("2290元", text(d, R.id.housingfund_deposit_edt));
		assertEquals("", text(d, R.id.supplementaryFund_deposit_edt));
		submit(d, calc, df, "1800", "");
		// 1800 × 14% = 252 is raised to the 254 floor.
		assertEquals("254元", text(d, R.id.housingfund_deposit_edt));
	}
}
