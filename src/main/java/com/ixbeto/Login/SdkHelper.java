/*
 * Holds the shared game activity and wraps the start-up, exit and player-info calls to
 * MiCommplatform; LoginHelper and IapHelper read gameActivity from here.
 */
package com.ixbeto.Login;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;

import org.json.JSONObject;

public class SdkHelper
{
	private static final String TAG = "syberagent";

	public static Activity gameActivity;
	public static boolean hasInit = false;

	public static void Init(Activity activity)
	{
		// The activity is replaced on every call, but onUserAgreed runs only on the first one.
		gameActivity = activity;

		if (hasInit)
		{
			return;
		}

		MiCommplatform.getInstance().onUserAgreed(gameActivity);

		hasInit = true;
	}

	public static void Exit()
	{
		MiCommplatform.getInstance().miAppExit(gameActivity, new OnExitListner()
		{
			@Override
			public void onExit(int code)
			{
				// Only code 10001 finishes the activity and ends the process; any other code
				// leaves the game running.
				if (code == 10001)
				{
					gameActivity.finish();
					System.exit(0);
				}
			}
		});
	}

	public static void ReportUserGameInfo(String gameInfoJson)
	{
		try
		{
			// Each getString or getInt throws if its key is missing or has the wrong type; the
			// error is logged and the method returns.
			JSONObject json = new JSONObject(gameInfoJson);
			String roleId = json.getString("roleId"); //角色id
			String roleName = json.getString("roleName"); //角色名
			int roleLevel = json.getInt("roleLevel"); //角色等级
			String realmId = json.getString("realmId"); //服务器id
			String realmName = json.getString("realmName"); //服务器名
			String chapter = json.getString("chapter"); //关卡
		}
		catch (Exception e)
		{
			Log.e(TAG, e.toString());
			return;
		}
	}

	public static void checkUpdate(Activity activity)
	{
	}
}
