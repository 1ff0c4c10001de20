/*
 * Abstract fragment base holding mortgage rate data for its subclasses. setRates stores a rate
 * list and rebuilds two static per-year lists that every subclass instance shares, one for the
 * commercial rate and one for the provident-fund rate. The multiplier arrays line up by index with
 * the labels in rate1.
 */
package com.zenrodex.widgets.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zenrodex.bean.Rate4NewJson;

import java.util.ArrayList;
import java.util.List;

/*
 * 用来存放本地规划好的利率信息
 */
public abstract class BaseFragment extends Fragment {
	//rate -- 调整过后利率
	protected static List<Double> gjjrate_year=new ArrayList<Double>();
	protected static List<Double> busyrate_year=new ArrayList<Double>();

	protected int tabindex;
	protected FragmentManager fm;
	protected Bundle basebundle;
	protected String[] rate1 = { "基准利率", "第二套房上浮利率", "首套房优惠(15%)利率",
	"首套房优惠(30%)利率", };
	
	protected String[] rate2 = { "基准利率", "第二套房上浮利率" };

	/**
	 * Four multipliers, one for each label in rate1.
	 */
	protected double[] gjjrate = { 1, 1.1, 1, 1 };

	protected double[] busyrate = { 1, 1.1, 0.85, 0.7 };
	protected List<Rate4NewJson> rates;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = getFragmentManager();
		basebundle = getArguments();
	}
	
	
	
	public void setTabindex(int index){
		tabindex = index;
	}
	public void setRates(List<Rate4NewJson> res){
		
		rates = res;
		initRates();
	}
	
	// 按年限填入商业和公积金利率，下标0占位
	private void initRates() {
		if (rates!=null&&rates.size()>0) {
			// The shared lists are filled anew on each call.
			busyrate_year.clear();
			gjjrate_year.clear();
			busyrate_year.add(0,(double)0);
			gjjrate_year.add(0,(double)0);
			for(Rate4NewJson ra:rates){
				// Inserting at the year index requires years to arrive in order from 1 with no
				// gap: years 1, 2, 3 fill indices 1 to 3, while 1 then 3 throws because the list
				// holds only two entries.
				busyrate_year.add(Integer.valueOf(ra.getYears()),Double.valueOf(ra.getShangye()));
				gjjrate_year.add(Integer.valueOf(ra.getYears()),Double.valueOf(ra.getRate()));						
			}
			
		}else{
			return;
		}
	}

	public abstract void dobackKeyPressed();
}
