/*
 * Binds VoteCompany records to vote rows, each with a yes toggle, a no toggle and a reason box,
 * and keeps every choice in position-keyed maps so it survives row rebuilds. getView builds a
 * fresh row, attaches listeners that write into the maps, then restores the toggles and the reason
 * from the maps. A no vote is accepted only on the row whose id matches myCompany, ignoring case,
 * and checking either toggle clears the other. Callers read the results through the three getters.
 */
package com.zenrodex.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zenrodex.activity.R;
import com.zenrodex.bean.VoteCompany;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Vote rows: stateMap holds each row's yes state, oppositeStateMap its no state, and reasonMap its reason
 * text, all keyed by position and filled in the constructor, so positions added to the list later
 * have no entries.
 */
public class VoteListAdapter extends BaseAdapter {


	
	private List<VoteCompany> list;
	private Context context ;
	private LayoutInflater inflater;
	private Map<Integer,Boolean> stateMap;
	private Map<Integer,Boolean> oppositeStateMap;
	private Map<Integer,String> reasonMap;
	private String myCompany ;
	
	
	public VoteListAdapter (Context context,List<VoteCompany> list,String myCompany)	{
		
		this.list = list ;
		this.context = context ;
		this.myCompany = myCompany ;
		inflater = LayoutInflater.from(context) ;
		
		stateMap = new HashMap<Integer,Boolean>();
		oppositeStateMap = new HashMap<Integer,Boolean>();

		// Every row starts as a yes vote with no set to off and an empty reason.
		for (int i = 0; i < list.size(); i++) {
			stateMap.put(i, true);
		}
		for (int i = 0; i < list.size(); i++) {
			oppositeStateMap.put(i, false);
		}
		reasonMap = new HashMap<Integer,String>();
		for (int i = 0; i < list.size(); i++) {
			reasonMap.put(i, "");
		}
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is never reused: a new row is inflated on each call, so each row's listeners
		// are attached only to that row's own views.
		View view = inflater.inflate(R.layout.vote_item_layout, null) ;
		final LinearLayout reson_layout = (LinearLayout)view.findViewById(R.id.reson_layout) ;
		TextView company_name = (TextView)view.findViewById(R.id.company_name) ;	
		// Rows are numbered from 1, so position 0 is shown as "1." before the name.
		company_name.setText(String.valueOf((position+1))+"."+list.get(position).getName());
		final ToggleButton yes_t = (ToggleButton)view.findViewById(R.id.yes_t) ;
		final ToggleButton no_t = (ToggleButton)view.findViewById(R.id.no_t) ;
		
		// The click check and the checked listener both compare ids ignoring case.
		no_t.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A ToggleButton flips its checked state before the click listener runs. For
				// another company's row, the no button is therefore checked first, ignored by the
				// checked listener below, and then turned back off here with a toast.
				if(!list.get(position).getId().equalsIgnoreCase(myCompany)){
					Log.i("company", "list:"+list.get(position).getId()+"  ;mycompany:"+myCompany);
					Toast.makeText(context, "只能投自己公司反对票", Toast.LENGTH_SHORT).show();
					no_t.setChecked(false);
				}
			}
		});
		
		
		
		yes_t.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking yes forces no off, but unchecking yes leaves no as it is, so both
				// toggles can end up off.
				if(isChecked){
					stateMap.put(position, true);
					no_t.setChecked(false);
					oppositeStateMap.put(position, false);
				}else{
					stateMap.put(position, false);
				}
				
			}
		});
		no_t.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// For other companies this listener changes nothing, so the maps stay as they were
				// while the click handler reverts the button.
				if(list.get(position).getId().equalsIgnoreCase(myCompany)){
					if(isChecked){
						oppositeStateMap.put(position, true);
						yes_t.setChecked(false);
						stateMap.put(position, false);
						// The reason box is shown only while this company's no vote is checked.
						reson_layout.setVisibility(View.VISIBLE) ;
					}else{
						oppositeStateMap.put(position, false);
						reson_layout.setVisibility(View.GONE) ;
					}
				}
			}
		});
		
		// The listeners are already attached, so any setChecked here that changes state fires them
		// and writes back into the maps. Restoring yes to true also turns no off through the yes
		// listener.
		if(stateMap.get(position)){
			yes_t.setChecked(true);
		}else{
			yes_t.setChecked(false);
		}
		
		if(oppositeStateMap.get(position)){
			no_t.setChecked(true);
		}else{
			no_t.setChecked(false);
		}
		
		
		EditText reason = (EditText)view.findViewById(R.id.reason) ;	
		// Every edit is saved to reasonMap under this row's position. The setText below fires this
		// watcher as well, storing the same text again.
		reason.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				reasonMap.put(position, s.toString());
			}
		});
		reason.setText(reasonMap.get(position));
		return view;
		
	}
	
	/**
	 * Returns the live map rather than a copy, so later toggles keep changing what the caller
	 * holds.
	 */
	public Map<Integer,Boolean> getVoteState(){
		return stateMap;
	}
	
	public Map<Integer,Boolean> getOppositeVoteState(){
		return oppositeStateMap;
	}
	
	/**
	 * An entry keeps whatever was typed, even after the no vote is turned off and the box is
	 * hidden.
	 */
	public Map<Integer,String> getVoteReason(){
		return reasonMap;
	}
}
