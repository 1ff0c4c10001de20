/*
 * Loan information screen with one fragment container. The title button toggles the container
 * between LoanInfoFragment and RepaymentDetailFragment. The button's current text holds the state:
 * it names the view the next tap will show, while the title names the view currently on screen.
 */
package com.zenrodex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenrodex.util.MyApplication;
import com.zenrodex.widgets.fragment.LoanInfoFragment;
import com.zenrodex.widgets.fragment.RepaymentDetailFragment;

/**
 * 贷款信息：贷款账户信息，标题按钮切换到还款明细
 */
public class LoanInfoActivity extends FragmentActivity implements
		View.OnClickListener {

	/** 与贷款进度页面的刷新接口相同 */
	public interface RefreshInfo extends LoanProgressActivity.RefreshInfo {
	}

	private Button backBtn; // 返回按钮
	private TextView titleTv; // 标题
	private Button detailBtn; // 还款明细

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.loaninfo_layout);
		backBtn = (Button) this.findViewById(R.id.loan_detail_back_btn);
		backBtn.setOnClickListener(this);
		detailBtn = (Button) this.findViewById(R.id.loan_detail_btn);
		detailBtn.setOnClickListener(this);
		titleTv = (TextView) this.findViewById(R.id.progress_top_title_tv);
		titleTv.setText(R.string.loan_info);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The first fragment is added with the tag loaninfo_fragment, the same tag used when
		// toggling back to it.
		ft.add(R.id.loaninfo_fragment_frmlayout, new LoanInfoFragment(),
				"loaninfo_fragment");
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loan_detail_back_btn:
			this.onBackPressed();
			break;
		case R.id.loan_detail_btn:
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// The branch depends only on the button text. Any change to these string resources or
			// to the setText calls below has to keep the comparison matching, or every tap lands
			// in the else branch.
			if (getString(R.string.detail_query).equals(
					detailBtn.getText().toString())) {
				detailBtn.setText(R.string.loan_info);
				titleTv.setText(R.string.loan_detail);
				// replace removes the fragment currently shown, so each toggle builds a new
				// fragment instance instead of reusing the old one.
				ft.replace(R.id.loaninfo_fragment_frmlayout,
						new RepaymentDetailFragment(), "repayment_detail_fragment");
			} else {
				detailBtn.setText(R.string.detail_query);
				titleTv.setText(R.string.loan_info);
				ft.replace(R.id.loaninfo_fragment_frmlayout,
						new LoanInfoFragment(), "loaninfo_fragment");
			}
			// The fade transition applies to both directions of the toggle.
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
			break;
		default:
			break;
		}
	}
}
