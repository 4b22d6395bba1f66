/*
 * Collects device identifiers at start-up, sends a one-time activation request to a configured
 * URL, and reads configuration strings from resources. init stores the context and initialises the
 * IMEI and OAID helpers. It then calls sendDeviceActivation, whose background thread builds a
 * query from those identifiers and passes it to httpSendDeviceActivation. A stored preference flag
 * records a successful activation, so later calls to init skip the request.
 */
package com.game.helper;

import android.content.Context;
import android.util.Log;
import android.webkit.WebSettings;

import com.ixbeto.Oaid.OaidHelper;
import com.ixbeto.privacyview.SPUtil;
import com.ixbeto.util.ImeiHelper;

import java.net.HttpURLConnection;
import java.net.URL;

public class SystemHelper
{
	private static final String TAG = "syberagent";

	/**
	 * Set by init; getAppChannel, getHostServer and getAppMode dereference it, so calling any of
	 * them before init throws NullPointerException.
	 */
	private static Context mContext;

	public static void init(Context context)
	{
		mContext = context;

		ImeiHelper.init(context);
		OaidHelper.init(context);

		sendDeviceActivation(context);
	}

	private static final String SP_ACTIVATION = "SP_ACTIVATION";

	private static void sendDeviceActivation(Context context)
	{
		// The flag defaults to false and is written only after an HTTP 200, so a failed, refused
		// or thrown request is tried again on the next init.
		Boolean isActivated = (Boolean) SPUtil.get(context, SP_ACTIVATION, false);
		if (isActivated)
		{
			return;
		}

		// 激活请求
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					// The wait runs before the identifiers are read; an OAID that OaidHelper has
					// not received by then is simply left out of the query.
					Thread.sleep(1500);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}

				String url = context.getString(com.ixbeto.sdk.R.string.activation_url);
				// An empty value or "_" in the resource turns activation off entirely.
				if (url == null || url.isEmpty() || url.equals("_"))
				{
					return;
				}

				String params = "";

				String imei = ImeiHelper.getImei();
				if (imei != null && !imei.isEmpty())
				{
					params = params + String.format("imei=%s&", imei);
				}

				String oaid = OaidHelper.getOaid();
				if (oaid != null && !oaid.isEmpty())
				{
					params = params + String.format("oaid=%s&", oaid);
				}

				// With both identifiers the query reads imei=A&oaid=B&tap_project_id=P; each
				// missing identifier drops its own pair and trailing ampersand.
				params = params + "tap_project_id=" + context.getString(com.ixbeto.sdk.R.string.tap_project_id);

				httpSendDeviceActivation(context, params);
			}
		}).start();
	}

	private static void httpSendDeviceActivation(Context context, String params)
	{
		HttpURLConnection conn = null;
		try
		{
			// The params are appended directly to the resource string, so any separator needed
			// before them must already be part of that URL.
			URL url = new URL(context.getString(com.ixbeto.sdk.R.string.activation_url) + params);
			Log.d(TAG, "设备激活: " + url.toString());

			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000); //设置请求超时时间
			conn.setRequestMethod("POST"); //设置请求方式

			String ua = WebSettings.getDefaultUserAgent(context);
			conn.setRequestProperty("User-Agent", ua); //设置User-Agent

			int responsecode = conn.getResponseCode();
			Log.d(TAG, "激活响应: responsecode = " + responsecode);
			if (responsecode == HttpURLConnection.HTTP_OK)
			{
				SPUtil.put(context, SP_ACTIVATION, true);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}

	}

	public static String getDeviceInfo()
	{
		String imei = ImeiHelper.getImei();
		String oaid = OaidHelper.getOaid();

		if ((imei == null || imei.isEmpty()) && (oaid == null || oaid.isEmpty()))
		{
			return "";
		}

		StringBuilder builder = new StringBuilder();

		builder.append("{");

		if (imei != null && !imei.isEmpty())
		{
			builder.append(String.format("\"imei\":\"%s\"", imei));
		}

		if (oaid != null && !oaid.isEmpty())
		{
			// separate from the preceding imei entry
			if (builder.length() > 1)
			{
				builder.append(",");
			}
			builder.append(String.format("\"oaid\":\"%s\"", oaid));
		}

		builder.append("}");

		return builder.toString();
	}

	public static String getAppChannel()
	{
		String channel = mContext.getString(com.ixbeto.sdk.R.string.app_channel);
		Log.d(TAG, "getAppChannel: " + channel);
		return channel;
	}

	public static String getHostServer()
	{
		String host = mContext.getString(com.ixbeto.sdk.R.string.host_server);
		Log.d(TAG, "getHostServer: " + host);
		return host;
	}

	public static String getAppMode()
	{
		String mode = mContext.getString(com.ixbeto.sdk.R.string.app_mode);
		Log.d(TAG, "getAppMode: " + mode);
		return mode;
	}
}
