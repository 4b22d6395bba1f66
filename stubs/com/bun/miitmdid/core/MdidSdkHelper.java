/*
 * Stand-in for the MSA OAID SDK (the device's ID service can't be had here). InitSdk answers at
 * once with a supplier of the OAID that a run has set; with none set it reports no support and its
 * supplier gives null.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper
{
	/** The device's OAID; null means the device offers none. */
	public static String oaid;

	public static void InitSdk(Context context, boolean isLogOn, IIdentifierListener listener)
	{
		final String deviceOaid = oaid;
		listener.OnSupport(deviceOaid != null, new IdSupplier()
		{
			@Override
			public String getOAID()
			{
				return deviceOaid;
			}
		});
	}
}
