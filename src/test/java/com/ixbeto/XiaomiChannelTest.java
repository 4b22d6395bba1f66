/*
 * Drives LoginHelper, IapHelper and SdkHelper through the MiCommplatform singleton, whose public
 * fields decide each answer and record what it was handed. The singleton and SdkHelper.hasInit
 * outlive a single test, so setUp resets every field the tests read and clears hasInit before
 * calling Init on a fresh activity. The results list collects callback strings in the order they
 * arrive.
 */
package com.ixbeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.ixbeto.Login.LoginHelper;
import com.ixbeto.Login.SdkHelper;
import com.ixbeto.payment.IapHelper;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Login, pay, exit and reports, through the helpers that the game calls, against the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XiaomiChannelTest
{
	private final MiCommplatform sdk = MiCommplatform.getInstance();
	private final List<String> results = new ArrayList<>();
	private Activity game;

	@Before
	public void setUp()
	{
		sdk.account = null;
		sdk.payCode = MiCommplatform.CODE_UNPAID;
		sdk.exitCode = MiCommplatform.CODE_KEEP_GAME;
		sdk.userAgreedCount = 0;
		SdkHelper.hasInit = false;
		game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		SdkHelper.Init(game);
	}

	@Test
	public void initTellsTheSdkOnceAndKeepsTheLatestActivity()
	{
		Activity later = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		SdkHelper.Init(later);

		// Init has now run twice, once in setUp and once here, yet onUserAgreed must have run only
		// once, while gameActivity follows the later call.
		assertEquals(1, sdk.userAgreedCount);
		assertSame(later, SdkHelper.gameActivity);
	}

	@Test
	public void loginAnswersTheAccountOrAnError()
	{
		sdk.account = new MiAccountInfo("session-1", "uid-1", "nick");
		LoginHelper.login(results::add);
		sdk.account = null;
		LoginHelper.login(results::add);

		assertEquals("{\"error\":0,\"sessionId\":\"session-1\",\"uid\":\"uid-1\",\"nickname\":\"nick\"}", results.get(0));
		assertEquals("{\"error\":1}", results.get(1));
	}

	@Test
	public void payChecksTheOrderThenAnswersWhatTheSdkSaid()
	{
		String order = "{\"cpOrderId\":\"order-1\",\"productCode\":\"gem-10\"}";
		// Expected answers in order: unparsable JSON and a missing productCode both give -1,
		// CODE_UNPAID gives 1 and CODE_OK gives 0. The last call passes a null callback, so it
		// adds nothing, but it still counts toward lastBuyInfo.
		IapHelper.Pay("not json", results::add);
		IapHelper.Pay("{\"cpOrderId\":\"order-1\"}", results::add);
		IapHelper.Pay(order, results::add);
		sdk.payCode = MiCommplatform.CODE_OK;
		IapHelper.Pay(order, results::add);
		IapHelper.Pay(order, null);

		assertEquals(List.of("-1", "-1", "1", "0"), results);
		assertEquals("order-1", sdk.lastBuyInfo.cpOrderId);
		assertEquals("gem-10", sdk.lastBuyInfo.productCode);
		assertEquals(1, sdk.lastBuyInfo.count);
	}

	@Test
	public void completedOrderIsReportedDelivered()
	{
		IapHelper.reportCompletedOrders("order-1");

		assertEquals("order-1", sdk.lastReportOrder.cpOrderId);
		assertTrue(sdk.lastReportOrder.delivery);
	}

	@Test
	public void exitWithAnotherCodeKeepsTheGame()
	{
		// exitCode is CODE_KEEP_GAME from setUp, so the game activity must not be finishing.
		SdkHelper.Exit();

		assertFalse(game.isFinishing());
	}

	@Test
	public void gameInfoWithAMissingKeyIsLogged()
	{
		// A report with all six keys must log no error under syberagent; a report with only roleId
		// must log at least one.
		SdkHelper.ReportUserGameInfo("{\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":3,\"realmId\":\"s1\","
				+ "\"realmName\":\"one\",\"chapter\":\"c2\"}");
		assertTrue(ShadowLog.getLogsForTag("syberagent").stream().noneMatch(log -> log.type == Log.ERROR));

		SdkHelper.ReportUserGameInfo("{\"roleId\":\"r1\"}");
		assertTrue(ShadowLog.getLogsForTag("syberagent").stream().anyMatch(log -> log.type == Log.ERROR));
	}
}
