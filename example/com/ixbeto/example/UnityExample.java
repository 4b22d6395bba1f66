/*
 * Runs the plug-in end to end under Robolectric as a host would: it builds the manifest's launcher
 * activity, clicks enter, and builds the activity that click started as the game. With that
 * activity it initialises the helpers and sends login and a payment through the MiCommplatform
 * singleton with a printing callback. It then reads device and config values and the clipboard,
 * and lists the runtime log files; every result goes to standard output.
 */
package com.ixbeto.example;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.game.helper.SystemHelper;
import com.ixbeto.Login.LoginHelper;
import com.ixbeto.Login.SdkHelper;
import com.ixbeto.base.IUnityCallback;
import com.ixbeto.payment.IapHelper;
import com.ixbeto.sdk.R;
import com.ixbeto.util.IPHelper;
import com.ixbeto.util.PlatformHelper;
import com.ixbeto.util.ScreenshotHelper;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.log.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the hosts' part: Android launches the manifest's launcher activity, the player accepts the
 * privacy dialog, and then the Unity game's scripts call the plug-in as a game does. It prints what
 * each call gives and asserts nothing. Run it with: mvn -B -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample
{
	@Test
	public void playUnitysPart() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		// The launcher class comes from the manifest and is loaded by reflection, so the example
		// follows whatever activity the manifest marks as the launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity gate = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		print("launcher", gate.getClass().getName());
		gate.findViewById(R.id.btn_enter).performClick();
		// getNextStartedActivity hands back the Intent that the enter click started, and its
		// component names the game activity built next.
		Intent started = shadowOf(gate).getNextStartedActivity();
		Activity game = Robolectric.buildActivity(
				Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
		print("game activity", game.getClass().getName());

		// Set before SystemHelper.init so that MdidSdkHelper.InitSdk reports support and supplies
		// this OAID.
		MdidSdkHelper.oaid = "example-oaid";
		SystemHelper.init(game);
		SdkHelper.Init(game);
		IapHelper.init(game);
		PlatformHelper.Init(game);
		ScreenshotHelper.init(game);

		IUnityCallback printer = result -> print("callback", result);
		// With an account set, miLogin answers CODE_OK with this account; Pay answers whatever
		// payCode holds, which is CODE_UNPAID unless changed.
		MiCommplatform.getInstance().account = new MiAccountInfo("example-session", "10086", "player");
		LoginHelper.login(printer);
		IapHelper.Pay("{\"cpOrderId\":\"example-order\",\"productCode\":\"gem-10\"}", printer);
		IapHelper.reportCompletedOrders("example-order");
		print("reported order", MiCommplatform.getInstance().lastReportOrder.cpOrderId);

		print("device info", SystemHelper.getDeviceInfo());
		print("app channel", SystemHelper.getAppChannel());
		print("host server", SystemHelper.getHostServer());
		print("app mode", SystemHelper.getAppMode());
		PlatformHelper.copyTextToClipboard("invite-42");
		print("clipboard", PlatformHelper.getTextFromClipboard());
		print("IPv4", IPHelper.getIPv4(game));
		print("IPv6", IPHelper.getIPv6());

		d logger = d.a();
		logger.a(game);
		logger.a("example", "session", "started");
		logger.b("example", "session", "played");
		logger.a("example", "session");
		// The fixed pause comes before listing runtime/example/session; newlines become " | " so
		// that each file prints on one output line.
		Thread.sleep(500);
		for (File log : new File(game.getExternalCacheDir(), "runtime/example/session").listFiles())
		{
			print("runtime log " + log.getName(), new String(Files.readAllBytes(log.toPath())).replace("\n", " | "));
		}
	}

	private static void print(String what, Object result)
	{
		System.out.println(what + ": " + result);
	}
}
