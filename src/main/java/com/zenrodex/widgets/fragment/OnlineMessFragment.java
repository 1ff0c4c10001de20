/*
 * Form that sends a name, email, phone and message to a server. The commit click calls isNullText,
 * which validates the fields and copies them into message. It then shows a progress dialog, and
 * commitMessage starts one worker thread that builds a GET URL from the encoded fields. The worker
 * posts success or failure to mHandler, which dismisses the dialog and clears mThread. Back hides
 * this fragment, shows the fragment tagged by the "fromTagname" argument, and records that tag
 * with the activity.
 */
package com.zenrodex.widgets.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;
import com.zenrodex.bean.OnlineMessage;
import com.zenrodex.http.HttpUtil;
import com.zenrodex.util.RegisterCheck;
import com.zenrodex.util.WSConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OnlineMessFragment extends BaseFragment implements View.OnClickListener {
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	private EditText onNameTxt;
	private EditText onMailTxt;
	private EditText onPhoneTxt;
	private EditText onMessageTxt;
	private Button backBtn;
	private ProgressDialog progressDialog;
	/**
	 * 提交按钮
	 */
	private ImageView commitBtn;

	/**
	 * Non-null while an upload is in flight and cleared only by mHandler, which blocks a second
	 * concurrent submit.
	 */
	private Thread mThread;

	/** 表单信息 */
	private OnlineMessage message;

	// 操作是否成功
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 上传结束，下次提交重新建线程
			mThread = null;
			// Both branches dismiss progressDialog, which was created in onClick before the thread
			// started.
			if (msg.what == MSG_SUCCESS) {
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "递交成功", Toast.LENGTH_LONG).show();
			} else {
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_LONG).show();
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_online_mess_fragment,
				container, false);
		onNameTxt = (EditText) view.findViewById(R.id.on_name_edt);
		onMailTxt = (EditText) view.findViewById(R.id.on_mail_edt);
		onPhoneTxt = (EditText) view.findViewById(R.id.on_phone_edt);
		onMessageTxt = (EditText) view.findViewById(R.id.on_message_edt);
		backBtn = (Button) view.findViewById(R.id.backBut);
		commitBtn = (ImageView) view.findViewById(R.id.commit_btn);
		backBtn.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
		message = new OnlineMessage();
		return view;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.backBut:

			// The creator must pass "fromTagname" naming the fragment to show again.
			String fromTagname = getArguments().getString("fromTagname");
			FragmentManager fm = getFragmentManager();
			Fragment fromfgmt = fm.findFragmentByTag(fromTagname);
			FragmentTransaction ft = fm.beginTransaction();
			ft.setCustomAnimations(R.anim.fading_in, R.anim.fading_out);
			ft.hide(this).show(fromfgmt);
			ft.commit();
			((GJJMainActivity) getActivity()).setLastFgmtTag(3, fromTagname);
			break;
		case R.id.commit_btn:

			// isNullText returns false only when every check passes and message has been filled.
			if (!isNullText()) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage("正在上传数据,请稍后...");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(true);
				progressDialog.show();
				commitMessage();
			}
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure with its own toast. The email format is
	 * checked only after all four fields are non-empty. A field holding only spaces counts as
	 * filled.
	 */
	private boolean isNullText() {
		if (onNameTxt.getText().toString().equals("")) {
			Toast.makeText(getActivity(), "请输入姓名", Toast.LENGTH_LONG).show();
			
			return true;
		} else if (onMailTxt.getText().toString().equals("")) {
			Toast.makeText(getActivity(), "请输入邮箱", Toast.LENGTH_LONG).show();
			return true;
		} else if (onPhoneTxt.getText().toString().equals("")) {
			Toast.makeText(getActivity(), "请输入电话", Toast.LENGTH_LONG).show();
			return true;
		} else if (onMessageTxt.getText().toString().equals("")) {
			Toast.makeText(getActivity(), "请输入您的留言", Toast.LENGTH_LONG).show();
			return true;
		} else if (!RegisterCheck.emailFormat(onMailTxt.getText().toString())) {
			Toast.makeText(getActivity(), "请输入正确的邮箱", Toast.LENGTH_LONG)
					.show();
			return true;
		} else {
			
			message.setName(onNameTxt.getText().toString());
			message.setMail(onMailTxt.getText().toString());
			message.setPhone(onPhoneTxt.getText().toString());
			message.setMessage(onMessageTxt.getText().toString());
			return false;
		}
	}

	/**
	 * 提交留言
	 */
	private void commitMessage() {
		// Always non-null after onCreateView, which creates the message object.
		if (message != null) {
			if (mThread == null) {
				// 向服务器提交信息，等待返回结果
				mThread = new Thread(new Runnable() {
					@Override
					public void run() {
						String url;
						try {
							// Each field is URL-encoded as UTF-8 (a space becomes "+", "@" becomes
							// "%40") and appended with "&", so COMMIT_MESSAGE must already carry a
							// query string.
							url = WSConfig.COMMIT_MESSAGE + "&content="
									+ URLEncoder.encode(message.getMessage(), "utf-8") + "&author="
									+ URLEncoder.encode(message.getName(), "utf-8") + "&email="
									+ URLEncoder.encode(message.getMail(), "utf-8") + "&telephone="
									+ URLEncoder.encode(message.getPhone(), "utf-8");
							// Only a null response counts as failure; any body, whatever it says,
							// is treated as success.
							if (HttpUtil.getString(url) == null) {
								mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
								return;
							}
						} catch (UnsupportedEncodingException e) {
							mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
							e.printStackTrace();
							return;
						}

						mHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
					}
				});
				mThread.start();
			} else {
				// 正在上传
				Toast.makeText(getActivity(), "正在上传", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void dobackKeyPressed() {
		// The hardware back key takes the same path as the on-screen back button.
		onClick(backBtn);
	}

}
