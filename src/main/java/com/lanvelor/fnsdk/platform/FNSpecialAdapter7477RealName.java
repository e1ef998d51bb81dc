/*
 * Exposes a single extra API, reconnection, matched case-insensitively and forwarded to
 * SDKYX.reconnection with the calling Activity; any Exception from that call is printed and
 * swallowed.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;
import com.lanrenia.sdk.api.SDKYX;

public class FNSpecialAdapter7477RealName extends SsjjFNSpecialAdapter
{
	private Activity mActivity = null;

	@Override
	public boolean isSurportApi(String api)
	{
		// A one-element array holds the answer, which becomes true only for reconnection.
		boolean[] rets = new boolean[] {
			false
		};

		if (api.equalsIgnoreCase("reconnection"))
		{
			rets[0] = true;
		}

		return rets[0];
	}

	@Override
	public void init(Activity activity, SsjjFNAdapter adapterBase)
	{
		// Stored, but invoke uses the activity passed to each call instead.
		mActivity = activity;
	}

	@Override
	public void invoke(Activity activity, String api, SsjjFNParams params, SsjjFNListener listener)
	{
		if (api.equalsIgnoreCase("reconnection"))
		{
			try{
				SDKYX.getInstance().reconnection(activity);
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	}
}
