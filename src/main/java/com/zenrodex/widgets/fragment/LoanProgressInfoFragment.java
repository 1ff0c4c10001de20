/*
 * Shows the first loan's progress from the stored login response as a four-row list of labels and
 * values. onCreate reads the stored user info to decide whether this is an emulator login.
 * onCreateView then parses the saved "message" response into a loan list and fills a
 * KeyValueAdapter. If the list is null or empty, the ListView gets no adapter. Any exception
 * during parsing or building shows an error toast instead.
 */
package com.zenrodex.widgets.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.zenrodex.activity.LoanQueryPage;
import com.zenrodex.activity.R;
import com.zenrodex.adapter.KeyValueAdapter;
import com.zenrodex.model.AccountInfo;
import com.zenrodex.model.LoanInfo;
import com.zenrodex.parser.ResponseParser;
import com.zenrodex.util.LoginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoanProgressInfoFragment extends Fragment implements LoanQueryPage {

  ListView listView;

  private LoginManager userInfoHelper;

  private List titles;

  private List values;

  private KeyValueAdapter adapter;

  private Map userInfo;
  boolean emulatorLogin;

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    userInfoHelper = new LoginManager(getActivity());
    userInfo = userInfoHelper.getUserInfo();
    // Only the exact string "1" under "emulogin" counts. In that case the account shown is a fixed
    // string resource instead of AccountInfo's user name.
    emulatorLogin = "1".equals(userInfo.get("emulogin"));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.loaninfo_fragment_layout, container, false);

    listView = (ListView) view.findViewById(R.id.queryloanListView);

    try {
      Map loginInfo = new LoginManager(getActivity()).getUserInfo();
      String result = (String) loginInfo.get("message");

      ResponseParser.parseAccountInfo(result);
      List loanList = ResponseParser.parseLoanList(result);
      String account =
          emulatorLogin ? getString(R.string.emu_default_account) : AccountInfo.getUserName();
      // Only the first loan is shown, even when several are parsed.
      if (null != loanList && loanList.size() > 0) {
        LoanInfo firstLoan = (LoanInfo) loanList.get(0);

        // Titles and values are filled in the same order, so row i pairs titles[i] with values[i].
        // Changing one list needs the matching change in the other.
        titles = new ArrayList();
        titles.add("姓  名:");
        titles.add("贷款类型:");
        titles.add("申请时间:");
        titles.add("办理进度:");

        values = new ArrayList();
        values.add(account);
        values.add(firstLoan.getLoanType());
        values.add(firstLoan.getApplyTime());
        values.add(firstLoan.getProgress());

        getActivity().getLayoutInflater();

        adapter =
            new KeyValueAdapter(getActivity(), titles, values);

        listView.setAdapter(adapter);
      }

    } catch (Exception e) {
      Toast.makeText(getActivity(), R.string.unknowerror, 2000).show();
    }

    return view;
  }
}
