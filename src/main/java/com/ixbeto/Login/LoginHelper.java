/*
 * Runs the game-center login and reports the outcome to a Unity callback as a JSON string. login
 * starts MiCommplatform.miLogin on SdkHelper.gameActivity, so SdkHelper.Init must have set that
 * activity first, and the listener passes the result on to onLoginCallback.
 */
package com.ixbeto.Login;

import android.util.Log;

import com.ixbeto.base.IUnityCallback;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper
{
	private static final String TAG = "syberagent";

	public static void login(final IUnityCallback callback)
	{
		Log.d(TAG, "登录");

		MiCommplatform.getInstance().miLogin(SdkHelper.gameActivity, new OnLoginProcessListener()
		{
			@Override
			public void finishLoginProcess(int code, MiAccountInfo miAccountInfo)
			{
				// Any nonzero code, whatever its cause, is reported as error 1 with no account
				// fields.
				if (code == 0)
				{
					onLoginCallback(callback, 0, miAccountInfo.getSessionId(), miAccountInfo.getUid(),
							miAccountInfo.getNikename());
				}
				else
				{
					onLoginCallback(callback, 1);
				}
			}
		});
	}

	public static void onLoginCallback(IUnityCallback callback, int error)
	{
		onLoginCallback(callback, error, null, null, null);
	}

	public static void onLoginCallback(IUnityCallback callback, int error, String session, String uid, String nickName)
	{
		try
		{
			JSONObject json = new JSONObject();

			json.put("error", error);

			// A failure yields only {"error":1}; success adds sessionId, uid and nickname.
			if (error == 0)
			{
				json.put("sessionId", session);
				json.put("uid", uid);
				json.put("nickname", nickName);
			}

			callback.callback(json.toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
