/*
 * Dialog listing repayment fee details, passed in as a string list. newInstance hands back one
 * shared static fragment and replaces its arguments on each call. onCreateView reads the "feelist"
 * argument into a FeeDetailAdapter and connects the close button to CloseDialogListener.
 */
package com.zenrodex.widgets.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.zenrodex.activity.R;

import java.util.ArrayList;

public class RepaymentDetailsDlgFgmt extends DialogFragment {

  private static RepaymentDetailsDlgFgmt instance;

  public static RepaymentDetailsDlgFgmt newInstance(ArrayList feelist) {
    // Every call returns the same object, so a second call replaces the list held by that one
    // shared dialog.
    if (instance == null) {
      instance = new RepaymentDetailsDlgFgmt();
    }

    if (instance.getArguments() != null) {
      instance.getArguments().clear();
    }

    Bundle extras = new Bundle();
    extras.putStringArrayList("feelist", feelist);

    instance.setArguments(extras);

    return instance;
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

    getDialog().setTitle("还款明细");
    // Inflated with no parent because the dialog's own window hosts this view.
    View view = inflater.inflate(R.layout.fee_detail_list, null, false);
    ListView listView = (ListView) view.findViewById(R.id.fee_list);
    listView.setAdapter(new FeeDetailAdapter(this, getActivity(),
        getArguments().getStringArrayList("feelist")));

    Button closeBtn = (Button) view.findViewById(R.id.close_btn);
    closeBtn.setOnClickListener(new CloseDialogListener(this));

    return view;
  }
}
