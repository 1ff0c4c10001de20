/*
 * Shows a company voting list and gathers the user's choices. The companies come from JSON passed
 * in the intent extra "jsonStr". The user's unit code, taken from the stored login message, is
 * handed to VoteListAdapter. The footer's commit button reads the adapter's three per-position
 * maps, logs one result per company and shows a toast. Reset swaps in a fresh adapter over the
 * same list, dropping all selections. init, and with it the adapter and footer buttons, runs only
 * when the list parses.
 */
package com.zenrodex.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.adapter.VoteListAdapter;
import com.zenrodex.bean.VoteCompany;
import com.zenrodex.http.HttpHandler4Commit;
import com.zenrodex.parse.ParseJSON;
import com.zenrodex.util.LoginMessage;
import com.zenrodex.util.MyApplication;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 投票系统主页面
 */
public class VoteActivity extends FragmentActivity implements View.OnClickListener {
	
	private ListView listview;
	private View headView,footView;
	private TextView title;
	
	private List<VoteCompany> list;
	private VoteListAdapter adapter;
	private String jsonStr,myCompany;
	private Handler getHandler,comitHandler;
	private Map<String, String> map;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);

		setContentView(R.layout.vote_layout);

		listview = (ListView) findViewById(R.id.listview);

		findViewById(R.id.depositback).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VoteActivity.this.finish();
			}
		});

		title = (TextView) this.findViewById(R.id.personcaltext);
		title.setText("百佳投票系统");
		
		LoginMessage loginMes = new LoginMessage(this);
		map = loginMes.getLoginMessage();
		// "message" is the login reply JSON that UserLoginActivity stores on success; its unit
		// code is passed to the adapter.
		myCompany = ParseJSON.getBasic(map.get("message")).getUnitCode();
		Log.i("company", myCompany);
		
		jsonStr = this.getIntent().getStringExtra("jsonStr");
		list = ParseJSON.getCompanyList(jsonStr);
		// A null list means the JSON could not be parsed; init is skipped, so there is no adapter
		// and no commit or reset button.
		if(list == null) {
			Toast.makeText(this, "公司列表解析错误", Toast.LENGTH_SHORT).show();
		}
		else{
			init();
		}
		
	}
		
		

	private void init() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headView = inflater.inflate(R.layout.vote_head, null, false);
		footView = inflater.inflate(R.layout.vote_foot, null, false);
		
		//初始化提交、重置按钮
		Button commit_btn = (Button) footView.findViewById(R.id.commit);
		Button reset_btn = (Button) footView.findViewById(R.id.reset);
		commit_btn.setOnClickListener(this);
		reset_btn.setOnClickListener(this);

		// Header and footer are added before setAdapter, which older Android versions require for
		// list header views.
		listview.addHeaderView(headView);
		listview.addFooterView(footView);
		adapter = new VoteListAdapter(VoteActivity.this, list,myCompany);
		listview.setAdapter(adapter);
		
		comitHandler = new HttpHandler4Commit(this){

			@Override
			protected void succeed(JSONObject jObject) {
				super.succeed(jObject);
			}

			@Override
			protected void failed(JSONObject jObject) {
				super.failed(jObject);
			}
			
		};
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			Map<Integer, Boolean> stateMap = adapter.getVoteState();
			Map<Integer, Boolean> oppositeStateMap = adapter.getOppositeVoteState();
			Map<Integer, String> reasonMap = adapter.getVoteReason();
			String result;
			for (int i = 0; i < list.size(); i++) {
				// The adapter's maps must hold an entry for every index from 0 to size-1, because
				// comparing with true unboxes the value. For example, a false vote-for and a true
				// vote-against give "反对".
				if (stateMap.get(i) == true) {
					result = "赞成";
				}else if(oppositeStateMap.get(i) == true){
					result = "反对";
				}else{
					result = "不投票";
				}
				Log.i("result", "第" + i + "项: " + result + " ;" + reasonMap.get(i) + ";id=" + list.get(i).getId() + ";name=" + list.get(i).getName());
			}
			
			// Shown after the loop whatever the choices were.
			Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();

			break;
		case R.id.reset:
			adapter = null;
			// A new adapter over the same list starts with no votes or reasons, which is how reset
			// clears the form.
			adapter = new VoteListAdapter(VoteActivity.this, list,myCompany);
			listview.setAdapter(adapter);
			break;
		}
	}
}
