/*
 * Calculates monthly housing fund deposits from a salary and an optional supplementary percent.
 * The "calc" button, or an editor action on the percent field, reads both inputs and passes them
 * to getResult. It writes the housing amount, clamped to 254..2290, and a supplementary amount,
 * which is blank when no percent was given. The deposit fields are set to input type TYPE_NULL, so
 * the keyboard doesn't open for them; they are filled by this code. The back button and hardware
 * back hide this fragment and show the one named by the "fromTagname" argument.
 */
package com.zenrodex.widgets.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;

import java.math.BigDecimal;

public class GjjCalculatorFragment extends BaseFragment implements View.OnClickListener {
	private TextView titletv;
	private ImageView titleImgv;
	private Button newbackbtn;
	private Button incomeDescBtn;
	private Button calculatorbut;
	private Button salarybutton;

	private EditText gjjEditText;
	private EditText housingfundPercentEdt;
	private EditText supplementaryPercentEdt;
	private EditText housingdepositEdt;
	private EditText bcgjjEditText;
	private EditText supplementarydepositEdt;

	private String gjjstr;
	private String percentstr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gjj_calculator_new, container, false);
		Bundle args = getArguments();
		titletv = (TextView) view.findViewById(R.id.top_title_tv);
		// Requires a "titletext" argument; the same Bundle must also carry "fromTagname" for back
		// navigation.
		titletv.setText(args.getString("titletext"));
		newbackbtn = (Button) view.findViewById(R.id.new_back_btn);
		newbackbtn.setOnClickListener(this);
		incomeDescBtn = (Button) view.findViewById(R.id.detail_query_btn);
		incomeDescBtn.setText("工资说明");
		incomeDescBtn.setOnClickListener(this);
		gjjEditText = (EditText) view.findViewById(R.id.wage_edt);
		housingfundPercentEdt = (EditText) view.findViewById(R.id.housingfund_percent_edt);
		housingfundPercentEdt.setInputType(InputType.TYPE_NULL);

		supplementaryPercentEdt = (EditText) view.findViewById(R.id.supplementaryFund_percent_edt);
		supplementaryPercentEdt.setOnEditorActionListener(edtActionListener);
		supplementaryPercentEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only a single-character entry is checked: anything outside '1'..'8' is cleared
				// and a toast is shown, while longer text passes through unchecked.
				if (s.length() == 1) {
					char inputNum = s.charAt(0);
					if (inputNum < '1' || inputNum > '8') {
						s.clear();
						Toast.makeText(getActivity(), "必须是1和8之间的数字", 2000).show();
					}
				}
			}
		});

		calculatorbut = (Button) view.findViewById(R.id.calc_num_btn);
		calculatorbut.setOnClickListener(this);
		housingdepositEdt = (EditText) view.findViewById(R.id.housingfund_deposit_edt);
		housingdepositEdt.setInputType(InputType.TYPE_NULL);
		supplementarydepositEdt = (EditText) view.findViewById(R.id.supplementaryFund_deposit_edt);
		supplementarydepositEdt.setInputType(InputType.TYPE_NULL);
		setUserVisibleHint(true);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_back_btn:
			hiddenInputMethod(v);
			String fromTag = getArguments().getString("fromTagname");
			FragmentManager fm = getFragmentManager();
			Fragment fromfgmt = fm.findFragmentByTag(fromTag);
			fm.beginTransaction().hide(this).show(fromfgmt).commit();
			((GJJMainActivity) getActivity()).setLastFgmtTag(2, fromTag);
			break;

		case R.id.calc_num_btn:
			gjjstr = gjjEditText.getText().toString();
			percentstr = supplementaryPercentEdt.getText().toString().replaceAll("\\s*", ""); // 去除空格
			// An empty salary stops here with a toast, leaving earlier results on screen and the
			// keyboard open.
			if (gjjstr.equals("")) {
				Toast.makeText(getActivity(), "工资收入不能为空", 2000).show();
				break;
			} else if (!gjjstr.equals("") && percentstr.equals("")) {
				// getResult(salary, null) applies 7% and doubles: salary 3333 gives 233.31,
				// rounded to 233, shown as 466元. A result of 2290 or more, or 254 or less, is
				// replaced by that bound.
				if (getResult(gjjstr, null) >= 2290) {
					housingdepositEdt.setText("2290元");
				} else if (getResult(gjjstr, null) <= 254) {
					housingdepositEdt.setText("254元");
				} else {
					housingdepositEdt.setText(getResult(gjjstr, null) + "元");
				}
				// With no percent, the supplementary result is cleared so a stale value from an
				// earlier calculation doesn't remain.
				supplementarydepositEdt.setText("");
			}

			if (!gjjstr.equals("") && !percentstr.equals("")) {
				if (getResult(gjjstr, null) >= 2290) {
					housingdepositEdt.setText("2290元");
				} else if (getResult(gjjstr, null) <= 254) {
					housingdepositEdt.setText("254元");
				} else {
					housingdepositEdt.setText(getResult(gjjstr, null) + "元");
				}
				// The supplementary amount is not clamped: salary 5000 and percent "5" give 250,
				// doubled to 500元.
				supplementarydepositEdt.setText(getResult(gjjstr, percentstr) + "元");
			}

			hiddenInputMethod(v);
			break;
		case R.id.detail_query_btn:
			showIncomeDialog();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/*
	 * 当userinput为空时用norm计算结果
	 */

	protected int getResult(String salary, String userinput) {
		// Rounds the one-side deposit half-up to whole yuan, then doubles it, so the result is
		// always even; a salary that is not numeric makes Float.valueOf throw.
		float scale;
		if (userinput == null) {
			scale = (float) (Float.valueOf(salary) * 0.07);
		} else {
			scale = (Float.valueOf(salary)) * (Float.valueOf(userinput) / 100);
		}

		// String.valueOf(float) gives the float's short decimal form, so BigDecimal rounds that
		// form and not its longer exact binary value.
		BigDecimal bd = new BigDecimal(String.valueOf(scale)).setScale(0, BigDecimal.ROUND_HALF_UP);
		int num = bd.intValue();
		return num * 2;

	}

	private void hiddenInputMethod(View view) {
		InputMethodManager inputmm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		view.clearFocus();
		inputmm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private TextView.OnEditorActionListener edtActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			int viewID = v.getId();

			switch (viewID) {

			case R.id.supplementaryFund_percent_edt:
				// IME_ACTION_UNSPECIFIED is 0, the same value reported for a hardware Enter key,
				// so Enter also triggers the calculation.
				if ((actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED)
						|| (actionId == EditorInfo.IME_ACTION_DONE)) {
					hiddenInputMethod(v);
					onClick(calculatorbut);
				}
			}
			// Returning false lets the system also do its default handling of the action.
			return false;
		}

	};

	public void showIncomeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Both buttons close the dialog: the positive button through AlertDialog's default
		// dismissal, the negative one explicitly.
		builder.setTitle(R.string.wage_income_desc).setMessage(R.string.salary)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	@Override
	public void dobackKeyPressed() {
		// Sends the back key through the same onClick branch as tapping the back button.
		onClick(newbackbtn);
	}
}
