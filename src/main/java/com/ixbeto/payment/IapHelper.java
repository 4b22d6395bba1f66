/*
 * Starts a single-item purchase through MiCommplatform and reports the result to a Unity callback
 * as a bare number: 0 for success, 1 for any payment failure and -1 for bad input JSON. It also
 * reports delivered orders back to the platform.
 */
package com.ixbeto.payment;

import android.app.Activity;
import android.util.Log;

import com.ixbeto.Login.SdkHelper;
import com.ixbeto.base.IUnityCallback;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import org.json.JSONObject;

public class IapHelper
{
	private static final String TAG = "syberagent";

	private static Activity activity;

	public static void init(Activity act)
	{
		activity = act;
	}

	/**
	 * data must be JSON with the string fields cpOrderId and productCode; the payment screen opens
	 * on SdkHelper.gameActivity, not on the activity stored by init.
	 */
	public static void Pay(String data, final IUnityCallback callback)
	{
		String cpOrderId, productCode;
		try
		{
			JSONObject dataObject = new JSONObject(data);

			cpOrderId = dataObject.getString("cpOrderId");
			productCode = dataObject.getString("productCode");
		}
		catch (Exception e)
		{
			Log.e(TAG, e.toString());

			// error=-1: json parameter error
			if (callback != null)
			{
				// Parse failures stop here, before any payment is started.
				onPayCallback(callback, -1);
			}
			return;
		}

		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(cpOrderId);
		miBuyInfo.setProductCode(productCode);
		miBuyInfo.setCount(1);

		MiCommplatform.getInstance().miUniPay(SdkHelper.gameActivity, miBuyInfo, new OnPayProcessListener()
		{
			@Override
			public void finishPayProcess(int code)
			{
				Log.d(TAG, "xiaomi pay result code = " + code);

				if (code != 0)
				{
					onPayCallback(callback, 1);
				}
				else
				{
					onPayCallback(callback, 0);
				}

			}
		});
	}

	public static void onPayCallback(IUnityCallback func, int error)
	{
		if (func == null)
		{
			return;
		}

		Log.d(TAG, "xiaomi pay result code = " + error);
		// The code is sent as its decimal string, for example "-1".
		func.callback("" + error);
	}

	public static void reportCompletedOrders(String cpOrderId)
	{
		MiReportOrder miReportOrder = new MiReportOrder();
		miReportOrder.setCpOrderId(cpOrderId);
		// Marks the given order as delivered and attaches a fixed success message.
		miReportOrder.setDelivery(true);
		miReportOrder.setErrMsg("发货成功");
		MiCommplatform.getInstance().miReportOrder(miReportOrder);
	}
}
