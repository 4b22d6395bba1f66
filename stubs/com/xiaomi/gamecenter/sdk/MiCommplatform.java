/*
 * Stand-in for the Xiaomi game SDK's platform (a sign-in and billing service that can't be had
 * here). Every call answers at once on the caller's thread. Login answers "not signed in" until a
 * run sets an account; pay answers unpaid until a test's own call sets it paid; exit answers the
 * code that a run set, by default one that keeps the game. It keeps what it was handed.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

public class MiCommplatform
{
	public static final int CODE_OK = 0;
	public static final int CODE_NOT_SIGNED_IN = -102;
	public static final int CODE_UNPAID = -18004;
	public static final int CODE_KEEP_GAME = 10000;

	private static final MiCommplatform instance = new MiCommplatform();

	/** The signed-in account; null means not signed in. */
	public MiAccountInfo account;
	/** The code that the next payment answers. */
	public int payCode = CODE_UNPAID;
	/** The code that the exit dialog answers. */
	public int exitCode = CODE_KEEP_GAME;

	public int userAgreedCount;
	public MiBuyInfo lastBuyInfo;
	public MiReportOrder lastReportOrder;

	public static MiCommplatform getInstance()
	{
		return instance;
	}

	public void onUserAgreed(Activity activity)
	{
		userAgreedCount++;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener)
	{
		MiAccountInfo signedIn = account;
		listener.finishLoginProcess(signedIn == null ? CODE_NOT_SIGNED_IN : CODE_OK, signedIn);
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener)
	{
		lastBuyInfo = buyInfo;
		listener.finishPayProcess(payCode);
	}

	public void miAppExit(Activity activity, OnExitListner listener)
	{
		listener.onExit(exitCode);
	}

	public void miReportOrder(MiReportOrder reportOrder)
	{
		lastReportOrder = reportOrder;
	}
}
