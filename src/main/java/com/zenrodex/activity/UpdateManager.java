/*
 * Runs the update in three steps. checkUpdateInfo asks the user, showDownloadDialog opens a
 * progress dialog and starts a worker thread, and downApkRunnable streams the file into
 * app-specific external storage. The worker only writes progress and apkFile and posts codes,
 * while mHandler updates the dialog and, on success, starts the installer. The cancel button only
 * sets interceptFlag, which the download loop checks before each read.
 */
package com.zenrodex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：询问用户，下载新版本的安装包并显示进度，下载完成后交给系统安装
 */
public class UpdateManager {

	/**
	 * Message codes sent from the download thread to mHandler.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAILED = 3;

	private Context mContext;
	/** 安装包地址 */
	private String apkUrl;
	private File apkFile;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	private TextView mText;
	private int progress;
	/** 用户取消下载 */
	private boolean interceptFlag = false;

	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that
	 * constructs UpdateManager. That thread has to be the UI thread for the dialog updates to
	 * work.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				mText.setText(progress + "%");
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_FAILED:
				downloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	public UpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	/** 询问是否下载更新 */
	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext).setTitle("软件版本更新")
				.setMessage("发现新版本，是否下载更新？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog();
					}
				}).setNegativeButton("以后再说", null).create().show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		mText = (TextView) v.findViewById(R.id.text);
		downloadDialog = new AlertDialog.Builder(mContext).setTitle("正在下载新版本")
				.setView(v)
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The dialog closes itself when this button is pressed. The loop stops at
						// its next check and posts neither DOWN_OVER nor DOWN_FAILED.
						interceptFlag = true;
					}
				}).create();
		downloadDialog.show();
		// Each call starts a new thread running the same Runnable.
		new Thread(downApkRunnable).start();
	}

	private Runnable downApkRunnable = new Runnable() {
		public void run() {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
				// Any response code other than 200 is reported as a failure before any file is
				// created.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					mHandler.sendEmptyMessage(DOWN_FAILED);
					return;
				}
				// getContentLength returns -1 when the server gives no length; progress then stays
				// at 0 for the whole download.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				apkFile = new File(mContext.getExternalFilesDir(null),
						apkUrl.substring(apkUrl.lastIndexOf('/') + 1));
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte[] buf = new byte[1024];
				int numread;
				// interceptFlag is checked before each read, so a cancel takes effect within one
				// 1024-byte chunk.
				while (!interceptFlag && (numread = is.read(buf)) > 0) {
					fos.write(buf, 0, numread);
					count += numread;
					// count * 100L forces long arithmetic so large files do not overflow int; for
					// example, 3,000,000 of 6,000,000 bytes gives 50.
					progress = length > 0 ? (int) (count * 100L / length) : 0;
					// One message is sent per chunk. The handler reads the shared progress field
					// when it runs, so it may show a newer value than the one at send time.
					mHandler.sendEmptyMessage(DOWN_UPDATE);
				}
				fos.close();
				is.close();
				// A cancelled download posts nothing, because its dialog was already closed by the
				// cancel button.
				if (!interceptFlag)
					mHandler.sendEmptyMessage(DOWN_OVER);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_FAILED);
			}
		}
	};

	/** 安装下载的安装包 */
	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}

}
