/*
 * Returns true only when ConnectivityManager reports an active network that is also available;
 * with no active network it returns false.
 */
package com.zenrodex.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetUtil
{
	public static boolean checkNet(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager.getActiveNetworkInfo() != null)
		{
			return connectivityManager.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}
}
