/*
 * Asks the identifier SDK for the OAID and caches it in a static field when the SDK calls its
 * listener.
 */
package com.ixbeto.Oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidHelper
{
	private static String mOaid;
	private static Context mContext;

	private static IIdentifierListener mListener = new IIdentifierListener()
	{
		@Override
		public void OnSupport(boolean isSupport, IdSupplier idSupplier)
		{
			// The value is stored whenever a supplier arrives, regardless of isSupport; until then
			// getOaid returns null.
			if (idSupplier != null)
			{
				mOaid = idSupplier.getOAID();
			}
		}
	};

	public static void init(Context context)
	{
		mContext = context;
		MdidSdkHelper.InitSdk(mContext, true, mListener);
	}

	public static String getOaid()
	{
		return mOaid;
	}
}
