/*
 * Tests SystemHelper against a local HttpServer on a free loopback port. The server records each
 * request's method, its query and whether its User-Agent header was non-empty, then answers with
 * the status that the test sets. The test reads the activation state back from SPUtil under
 * SP_ACTIVATION. MdidSdkHelper.oaid is static, so it is reset before each test to keep one test's
 * value out of the next.
 */
package com.game.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.ixbeto.Await;
import com.ixbeto.privacyview.SPUtil;
import com.ixbeto.sdk.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SystemHelperTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
	/**
	 * volatile because the server's handler thread reads this field while the test thread changes
	 * it between init calls.
	 */
	private volatile int status;
	private HttpServer server;

	@Before
	public void setUp() throws Exception
	{
		MdidSdkHelper.oaid = null;
		// Port 0 lets the system pick a free port; the test reads it back from getAddress when it
		// builds the activation URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
					+ !exchange.getRequestHeaders().getFirst("User-Agent").isEmpty());
			// A length of -1 sends no body, so only the status code reaches the client.
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
	}

	@After
	public void tearDown()
	{
		server.stop(0);
	}

	@Test
	public void activationIsSentUntilA200AndThenNeverAgain() throws Exception
	{
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setImei("86001");
		MdidSdkHelper.oaid = "oaid-1";
		Context context = withActivationUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/activate?");
		String expected = "POST imei=86001&oaid=oaid-1&tap_project_id=" + app.getString(R.string.tap_project_id) + " true";

		// The first init gets a 500, so the flag must stay false; the 300 ms sleep gives the
		// background request time to finish before the check. After a 200 the test waits for the
		// flag, and a third init must then send nothing within 2.5 seconds.
		status = 500;
		SystemHelper.init(context);
		assertEquals(expected, requests.poll(10, TimeUnit.SECONDS));
		Thread.sleep(300);
		assertFalse(activated());

		status = 200;
		SystemHelper.init(context);
		assertEquals(expected, requests.poll(10, TimeUnit.SECONDS));
		Await.until(this::activated);

		SystemHelper.init(context);
		assertNull(requests.poll(2500, TimeUnit.MILLISECONDS));
	}

	@Test
	public void noActivationUrlSendsNothing() throws Exception
	{
		SystemHelper.init(app);

		// Waits past the same 2.5 seconds, then expects no syberagent log line that starts with
		// the activation message and no stored flag.
		Thread.sleep(2500);
		assertTrue(ShadowLog.getLogsForTag("syberagent").stream().noneMatch(log -> log.msg.startsWith("设备激活")));
		assertFalse(activated());
	}

	@Test
	public void deviceInfoHoldsTheIdsThatExistAndConfigReadsResources()
	{
		SystemHelper.init(app);
		// With no READ_PHONE_STATE and no OAID the device info is expected to be empty; once both
		// exist it is a JSON object holding imei and then oaid.
		assertEquals("", SystemHelper.getDeviceInfo());

		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setImei("86001");
		MdidSdkHelper.oaid = "oaid-1";
		SystemHelper.init(app);
		assertEquals("{\"imei\":\"86001\",\"oaid\":\"oaid-1\"}", SystemHelper.getDeviceInfo());

		assertEquals(app.getString(R.string.app_channel), SystemHelper.getAppChannel());
		assertEquals(app.getString(R.string.host_server), SystemHelper.getHostServer());
		assertEquals(app.getString(R.string.app_mode), SystemHelper.getAppMode());
	}

	private boolean activated()
	{
		return (Boolean) SPUtil.get(app, "SP_ACTIVATION", false);
	}

	/** The application, with activation_url answering the given URL; the shipped value stays "_". */
	private Context withActivationUrl(String url)
	{
		// Only activation_url is replaced. Every other string, and every other resource call, goes
		// to a Resources built on the app's own assets, display metrics and configuration.
		Resources base = app.getResources();
		Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration())
		{
			@Override
			public String getString(int id)
			{
				return id == R.string.activation_url ? url : super.getString(id);
			}
		};
		return new ContextWrapper(app)
		{
			@Override
			public Resources getResources()
			{
				return resources;
			}
		};
	}
}
