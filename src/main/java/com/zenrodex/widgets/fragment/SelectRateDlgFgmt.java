/*
 * Dialog that lists rates and reports the chosen one. newInstance reuses one static instance and
 * overwrites its rates list and RateSelectListener on every call, so the latest caller receives
 * the result. Selecting an item or pressing cancel dismisses that static instance.
 */
package com.zenrodex.widgets.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zenrodex.activity.R;

import java.util.List;
import java.util.Map;

public class SelectRateDlgFgmt extends DialogFragment implements View.OnClickListener {

  private Button cancelButton;

  private List rates;

  static SelectRateDlgFgmt instance;

  RateSelectListener callback;

  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

      // Each entry of rates must be a Map holding String values under "rate" and "type_name". The
      // position indexes rates directly, so the adapter must show the entries in the same order.
      Map rateInfo = (Map) rates.get(position);
      // With no callback the choice is dropped, but the dialog still closes.
      if (null != callback) {
        callback.onRateSelected((String) rateInfo.get("rate"), (String) rateInfo.get("type_name"));
      }

      // Dismisses through the static field rather than through this. That field is the shown
      // dialog whenever newInstance created it.
      SelectRateDlgFgmt.instance.dismiss();
    }

  };

  public static SelectRateDlgFgmt newInstance(List rates, RateSelectListener callback) {
    if (instance == null) {
      instance = new SelectRateDlgFgmt();
      // Kept when the activity is recreated, so the shown dialog keeps its rates and callback.
      instance.setRetainInstance(true);
    }

    instance.callback = callback;

    instance.rates = rates;
    return instance;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cancel_btn:
        SelectRateDlgFgmt.instance.dismiss();
        break;

      default:
        break;
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return super.onCreateDialog(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    getDialog().setTitle("选择利率");
    View view = inflater.inflate(R.layout.select_rate_list, null, false);
    ListView ratesList = (ListView) view.findViewById(R.id.rate_list);
    // rates is the list set by the latest newInstance call. RateListAdapter also receives this
    // fragment.
    ratesList.setAdapter(new RateListAdapter(this, getActivity(), rates));
    ratesList.setOnItemClickListener(itemClickListener);

    cancelButton = (Button) view.findViewById(R.id.cancel_btn);
    cancelButton.setOnClickListener(SelectRateDlgFgmt.this);
    return view;
  }
}
