package com.zenrodex.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetUtil
{
	public static boolean checkNet(Context context)
	{
		ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null)
		{
			return cwjManager.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}
}
