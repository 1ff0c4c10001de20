/*
 * Runs a data fetch off the UI thread by delegating to a pluggable DataTaskHandler. doInBackground
 * passes the params to getDataInBackground on a worker thread, and onPostExecute hands the result
 * to finishGetData on the UI thread. The handler has to be supplied through the constructor or
 * setter before execute, because neither callback checks it for null. Subclasses implement
 * doOnException and can dismiss a progress dialog through close.
 */
package com.zenrodex.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * 通过 DataTaskHandler 在后台获取数据的异步任务
 * 
 */
public abstract class GetDataAsyncTask<Params, Result> extends
		AsyncTask<Params, Class<?>, Result> {

	/**
	 * This field is public and mutable, and whichever handler it holds when onPostExecute runs
	 * receives the result.
	 */
	public DataTaskHandler<Params, Result> dataTaskHandler;

	public GetDataAsyncTask() {
	};

	public GetDataAsyncTask(DataTaskHandler<Params, Result> dataTaskHandler) {
		this.dataTaskHandler = dataTaskHandler;
	}

	/**
	 * 数据请求后台执行
	 * 
	 * 
	 */
	@Override
	public Result doInBackground(Params... paramArray) {
		return dataTaskHandler.getDataInBackground(paramArray);
	}
	
	@Override
	public void onPreExecute() {
	};

	/**
	 * 全部执行完成回调处理
	 * 
	 * 
	 */
	@Override
	public void onPostExecute(Result result) {
		dataTaskHandler.finishGetData(result);
	}
	
	public void setDataTaskHandler(
			DataTaskHandler<Params, Result> dataTaskHandler) {
		this.dataTaskHandler = dataTaskHandler;
	}

	public interface DataTaskHandler<Params, Result> {
		public Result getDataInBackground(Params... paramArray);

		public void finishGetData(Result result);
	}

	public abstract void doOnException(Throwable t);

	/**
	 * Dismisses only a dialog that is non-null and still showing, so calling it again after
	 * dismissal does nothing.
	 */
	protected void close(ProgressDialog pd) {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

}
