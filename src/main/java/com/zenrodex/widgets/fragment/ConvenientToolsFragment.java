/*
 * Shows the convenience-tools grid: eight entries built from parallel icon, label and class
 * arrays, where a tap starts an activity for result, adds a fragment into the activity's
 * relLayout3 container, or launches an external calculator by component name. Fragment entries go
 * through addFragment, which hides this grid, reuses any fragment already registered under the
 * same tag, and reports BaseFragment instances to GJJMainActivity with this fragment's "tabindex"
 * argument. The popup listener sends its calculator buttons down the same addFragment path. Page
 * start and end are reported to the Umeng analytics agent in onResume and onPause.
 */
package com.zenrodex.widgets.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.activity.AnnouncementActivity;
import com.zenrodex.activity.BMapApiDemoApp;
import com.zenrodex.activity.CreditActivity;
import com.zenrodex.activity.DepositQueryActivity;
import com.zenrodex.activity.DistrictsActivity;
import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.NewGjjCalcuActivity;
import com.zenrodex.activity.QuequeQueryActivity;
import com.zenrodex.activity.R;
import com.zenrodex.activity.SelectPopupWindow;
import com.zenrodex.adapter.FuncGridVAdapter;
import com.zenrodex.http.HttpUtil;
import com.zenrodex.util.Anim;
import com.zenrodex.util.LoginMessage;
import com.zenrodex.util.WSConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvenientToolsFragment extends Fragment implements View.OnClickListener, GJJMainActivity.FragmentNotification {

	private GridView gdview;
	private FuncGridVAdapter gvadapter;
	
    /**
     * Grid position i uses menu_image_array[i], menu_name_array[i] and activityClass[i], so the
     * three arrays must stay in the same order and reordering one mismatches icons, labels and
     * targets.
     */
    int[] menu_image_array = {
        R.drawable.biz_branch_selector, R.drawable.biz_transact_selector,
        R.drawable.quota_year_selector, R.drawable.deposit_calc_selector, R.drawable.credit_calc_selector,
        R.drawable.repayment_calc_selector, R.drawable.calculate_calc_selector, R.drawable.queque_query_selector
    };
    
    /**
     * Only used to build the tap Intent, and that Intent is launched only for positions 2, 3, 4
     * and 7; entries 5 and 6 never reach startActivityForResult.
     */
    @SuppressWarnings("rawtypes")
    Class[] activityClass = {DistrictsActivity.class,
          AnnouncementActivity.class, DepositQueryActivity.class, NewGjjCalcuActivity.class,
          CreditActivity.class, RepaymentFragment.class, ConvenientToolsFragment.class,
          QuequeQueryActivity.class
      };
    
	private List<Map<String, Object>> list;
	
	SelectPopupWindow menuWindow;
	String[] menu_name_array;

	private Handler handler;
	private LinearLayout lnlayout0;
	private Button newbackbtn;
	private TextView titletv;

    FragmentManager fm ;
    
    /**
     * Only index 0 is read, giving "branch_list_fragment" for grid position 0; the other fragment
     * entries pass their own literal tags.
     */
    private String[] tagStr = {"branch_list_fragment", "biz_notify_fragment", "", "gjj_calc_fragment"};

    // handles the buttons of the calculator popup menu
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The window is dismissed before any fragment is added, and the bundle records this
            // grid's tag under "fromTagname".
            menuWindow.dismiss();
            Bundle bundle = new Bundle();
            bundle.putString("fromTagname", getTag());
            switch (v.getId()) {
            case R.id.btn_calculator:
                GjjCalculatorFragment gjjfgmt = new GjjCalculatorFragment();
                // Only the calculator entry gets a title, taken from label index 3.
                bundle.putString("titletext", menu_name_array[3]);
                gjjfgmt.setArguments(bundle);

                addFragment(gjjfgmt, bundle, R.id.relLayout3, "gjj_calc_fragment");
                break;
            case R.id.btn_credit:
                CreditFragment creditFragment = new CreditFragment();
                creditFragment.setArguments(bundle);

                addFragment(creditFragment, bundle, R.id.relLayout3, "gjj_calc_fragment2");
                break;
            case R.id.btn_repayment:
                RepaymentFragment repaymentFragment = new RepaymentFragment();
                repaymentFragment.setArguments(bundle);

                // Uses the same tag as grid position 5, so the popup button and the grid entry
                // share one repayment fragment once it exists.
                addFragment(repaymentFragment, bundle, R.id.relLayout3, "gjj_calc_fragment3");
                break;
            case R.id.btn_guarantee:
                GuaranteeFragment guaranteeFragment = new GuaranteeFragment();
                guaranteeFragment.setArguments(bundle);

                addFragment(guaranteeFragment, bundle, R.id.relLayout3, "gjj_calc_fragment4");
                break;
            default:
                break;
            }
        }
    };
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // fm is the activity's manager, so tags are looked up activity-wide; onCreate must run
        // before any addFragment or changeFragment call.
        fm = getActivity().getSupportFragmentManager();
	}

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	View view;
    	view = inflater.inflate(R.layout.func_grid_layout, container,false);
    	
    	// Eight labels; the loop below is bounded by menu_image_array.length, so this array must
    	// be at least as long as the icon array.
    	menu_name_array = new String[]{
                getString(R.string.biz_branch),
    			getString(R.string.biz_transact),
                getString(R.string.quota_year),
                getString(R.string.deposit_calc),
                getString(R.string.credit_calc),
                getString(R.string.repayment_calc),
                getString(R.string.calculate_calc),
                getString(R.string.queque_query)
    	};
		list = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < menu_image_array.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("funcName", menu_name_array[i]);
			map.put("funcImage", menu_image_array[i]);
			list.add(map);
		}
		gdview = (GridView)view.findViewById(R.id.fun_gdv);
		gvadapter = new FuncGridVAdapter(getActivity(), R.layout.function_new_griditem, list);
		gdview.setAdapter(gvadapter);
		gdview.setSelector(R.drawable.grid_item_bg_selector);
		gdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {

                // Built for every tap, but only the startActivityForResult cases use it; all of
                // them pass request code 16.
                Intent intent = new Intent(getActivity(), activityClass[position]);
    	    		
    	    	// use to remember from which fragment
    	    	Bundle bundle = new Bundle();
                bundle.putString("fromTagname", getTag());
                
            	switch (position) {
                case 0:
                	//consult how many are used
                    try {
                    	  // Usage report for function "008" with model and manufacturer stripped
                    	  // of whitespace, e.g. a model "X Y 2" is sent as "XY2"; any exception is
                    	  // swallowed so the branch list still opens.
                    	  String url = WSConfig.MobileINFOURL+
                                  "source=android&version="+BMapApiDemoApp.version+"&functionid="+"008"+
                                  "&model="+Build.MODEL.toString().replaceAll("\\s*","")+
  	                "&manufacturer="+Build.MANUFACTURER.toString().replaceAll("\\s*","");
                        HttpUtil.asyncSendInfo(url);
                    } catch (Exception e) {
                    }
                    // No arguments are set here; addFragment attaches the bundle when no fragment
                    // with this tag exists yet.
                    BizBranchListFragment blf = new BizBranchListFragment();
                    bundle.putString("titletext", menu_name_array[position]);
                    addFragment(blf, bundle, R.id.relLayout3, tagStr[position]);

                	break;
				case 1:
					BizTransactNotifyFragment bnnfgmt = new BizTransactNotifyFragment();
					bundle.putString("titletext", menu_name_array[position]);
                    bnnfgmt.setArguments(bundle);

                    addFragment(bnnfgmt, bundle, R.id.relLayout3, "biz_transact_fragment");
					break;
				case 2:
                	startActivityForResult(intent, 16);
                	break;
				case 3:
					startActivityForResult(intent, 16);
				    break;
				case 4:
					startActivityForResult(intent, 16);
					break;
                case 5:
                	// Reports function "011" before opening the repayment screen.
                	HttpUtil.asyncSendInfo(WSConfig.mobileInfo("011"));
                    RepaymentFragment repaymentFragment = new RepaymentFragment();
                    repaymentFragment.setArguments(bundle);

                    addFragment(repaymentFragment, bundle, R.id.relLayout3, "gjj_calc_fragment3");
                    break;
                case 6:
                	//jump the other app calculator
                	ComponentName componetName = new ComponentName(
                							getResources().getString(R.string.calc_pkg),
                							getResources().getString(R.string.calc_pkg_act));
                	try {
                		Intent intentTmp = new Intent();
                		intentTmp.setComponent(componetName);
                		startActivity(intentTmp);                		
					} catch (Exception e) {
						Toast.makeText(getActivity(), getResources().getString(R.string.calc_nofound), Toast.LENGTH_LONG).show();
					}
                	break;

				case 7:
                	startActivityForResult(intent, 16);
                	break;
                default:
                    break;
				}
			}
		});
		
		lnlayout0 = (LinearLayout) view.findViewById(R.id.func_grid_lnlayout);
		lnlayout0.setBackgroundResource(R.drawable.gjj_theme_bg1);
		// 左上角 back按钮
		Bundle bArgs = getArguments();
		titletv = (TextView) view.findViewById(R.id.top_title_tv);
		titletv.setText(bArgs.getString("titletext"));
		newbackbtn = (Button)view.findViewById(R.id.new_back_btn);
		newbackbtn.setOnClickListener(this);
		// The back button is wired but hidden, so the back case in onClick runs only if something
		// makes it visible.
		newbackbtn.setVisibility(View.GONE);
		this.setUserVisibleHint(true);

		return view;
    }
	

    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.new_back_btn:
        	// Hides the soft keyboard before handing the press to the activity's back handling.
        	InputMethodManager inputmm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        	v.clearFocus();
        	inputmm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        	getActivity().onBackPressed();
			break;
		default:
			break;
		}
    }
    
  @Override
  public void onResume() {
      super.onResume();
      // Paired with onPageEnd under the same page name in onPause, so the agent measures the time
      // this page is in the foreground.
      MobclickAgent.onPageStart("ConvenientToolsFrag");
  }

  @Override
  public void onPause() {
      super.onPause();
      MobclickAgent.onPageEnd("ConvenientToolsFrag");
  }
	
    /**
     * Replaces whatever is in container id and pushes the transaction onto the back stack, so Back
     * restores the previous content.
     */
    private void changeFragment(Fragment newfgmt, int id) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(id, newfgmt);

        getActivity().overridePendingTransition(Anim.in, Anim.out);

        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Same as the overload above, but sets arguments and registers the fragment under tag so later
     * lookups find it.
     */
    private void changeFragment(Fragment newfgmt, int id, String tag, Bundle barg) {
      FragmentTransaction ft = fm.beginTransaction();
      newfgmt.setArguments(barg);
      ft.replace(id, newfgmt, tag);
      ft.setCustomAnimations(R.anim.zoom_exit, R.anim.zoom_enter);

      ft.addToBackStack(null);
      ft.commit();
  }
    
    private void addFragment(Fragment newfgmt, Bundle barg, int id, String tag) {
        FragmentTransaction ft;
        // Looking up by tag first lets repeated taps reuse one instance: tapping repayment twice
        // adds "gjj_calc_fragment3" once, and the second tap finds it and only shows it again if
        // hidden.
        Fragment oldfgmt = fm.findFragmentByTag(tag);
        ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.fading_in, R.anim.fading_out);
        // The grid is hidden in every branch, so only one of the two is visible after the commit.
        ft.hide(this);

        // A new fragment gets the bundle as its arguments, is added to container id and is
        // reported through onAddFragment.
        if(oldfgmt == null) {
            newfgmt.setArguments(barg);
            ft.add(id, newfgmt, tag);
            onAddFragment(tag, newfgmt);
        } else {
            
          if(oldfgmt.isAdded()) {
            // An added but hidden fragment is shown as it was; its old arguments are kept and the
            // new bundle is ignored.
            if(oldfgmt.isHidden()) {
              ft.show(oldfgmt);
            } else if(oldfgmt.isDetached()) {
              ft.detach(oldfgmt);
            }
          } else if(!oldfgmt.isDetached()) {
            oldfgmt.setArguments(barg);
            ft.add(id, oldfgmt, tag);
          } else {
              // Detached: it is reattached with its existing arguments.
              ft.attach(oldfgmt);
          }

          onAddFragment(tag, oldfgmt);
        }

        // All steps above form one transaction with a single commit.
        ft.commit();
    }
    
    @Override
    public void onAddFragment(String tag, Fragment fgmt) {
        GJJMainActivity gjjactivity = (GJJMainActivity) (getActivity());

        // Only BaseFragment instances are reported; getInt returns 0 when "tabindex" is absent
        // from this grid's arguments.
        if(fgmt instanceof BaseFragment) {
            int tabindex = getArguments().getInt("tabindex");

            gjjactivity.doOnAddFragment(tabindex, tag, fgmt);
        }
    }

    @Override
    public void onRemoveFragment(String tag, Fragment fgmt) {
    }
    
    private boolean checkHaslogined() {
      LoginMessage loginMessage = new LoginMessage(getActivity());
       Map<String, String> map = loginMessage.getLoginMessage();
       String loginstate = map.get("loginstate");
       // Comparing from the constant makes a missing "loginstate" give false instead of throwing.
       if ("S".equals(loginstate)) {
          return true;
      }
      return false;
  }
}
