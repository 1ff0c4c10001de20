/*
 * Bottom tab bar, built on a RadioGroup, that stays in step with a ViewPager. A checked radio
 * button becomes a tab index from 0 to 4 and is passed to the TabSelectListener given to
 * setPageListener. As a page-change listener, it checks the matching radio child when a pager page
 * is selected, and that check fires the same callback. onCreateView must run before any page is
 * selected, because it sets tabGroup and tabCount.
 */
package com.zenrodex.widgets.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenrodex.activity.R;

public class NewBottomNavgFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private FragmentManager fragmentManager;

    private String[] navItems;

    RadioGroup tabGroup;

    int tabCount;

    TabSelectListener pageListener;

    public final void setPageListener(TabSelectListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_navg_fgmt_tab, container, false);
        fragmentManager = getFragmentManager();
        navItems = getResources().getStringArray(R.array.bottom_navg_items);

        tabGroup = (RadioGroup) v.findViewById(R.id.bottom_rgp);
        // The default tab is checked before the listener is attached, so startup does not call
        // onTabSelect.
        tabGroup.check(R.id.news_rb);
        tabGroup.setOnCheckedChangeListener(checkListener);

        // Counts every direct child of the group. onPageSelected uses this count to wrap positions
        // and expects these children to be radio buttons in index order.
        tabCount = tabGroup.getChildCount();
        return v;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
     */
    @Override
    public void onPageSelected(int position) {
        // Wraps pager positions onto the tabs. For example, with 5 tabs, position 7 checks child
        // 2.
        position = position % tabCount;
        ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
    }

    /**
     * Maps each radio id to a fixed index: loan 0, deposit 1, news 2, location 3, person 4.
     * Unknown ids are ignored, and nothing is reported while no listener is set.
     */
    RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            switch (checkedId) {
                case R.id.loan_rb:
                    if ( pageListener != null) {
                        pageListener.onTabSelect(0);
                    }

                    break;

                case R.id.deposit_rb:
                    if ( pageListener != null) {
                        pageListener.onTabSelect(1);
                    }
                    break;

                case R.id.news_rb:

                    if ( pageListener != null) {
                        pageListener.onTabSelect(2);
                    }

                    break;

                case R.id.location_rb:
                    if ( pageListener != null) {
                        pageListener.onTabSelect(3);
                    }
                    break;

                case R.id.person_rb:
                    if ( pageListener != null) {
                        pageListener.onTabSelect(4);
                    }

                    break;
                default:
                    break;
            }

        }
    };

}
