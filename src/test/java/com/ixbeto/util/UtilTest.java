/*
 * Tests the util helpers on a fresh UnityPlayerActivity each time, using Robolectric shadows to
 * set what each system service reports. The tests cover clipboard round trips, saving a screenshot
 * through MediaStore with success and failure toasts, IPv4 lookup from connectivity and Wi-Fi
 * state, an IMEI gated on READ_PHONE_STATE, and the OAID that MdidSdkHelper supplies.
 */
package com.ixbeto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.ixbeto.Oaid.OaidHelper;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class UtilTest
{
    private Activity game;

    @Before
    public void setUp()
    {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @Test
    public void clipboardReadsBackCopiedTextAndEmptyWhenNone()
    {
        PlatformHelper.Init(game);
        // With the clipboard field cleared after Init, the read is expected to give an empty
        // string.
        PlatformHelper.clipboard = null;
        assertEquals("", PlatformHelper.getTextFromClipboard());

        PlatformHelper.copyTextToClipboard("invite-42");
        assertEquals("invite-42", PlatformHelper.getTextFromClipboard());
    }

    /**
     * NATIVE graphics mode lets createBitmap and compress produce a real PNG, so the save has real
     * bytes to copy.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotIsSavedUnderDcimOrTheFailureToasted() throws Exception
    {
        File png = new File(game.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png))
        {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowContentResolver resolver = shadowOf(game.getContentResolver());
        boolean[] closed = {false};
        // close is overridden to record the call without dropping the bytes, so the test can check
        // both that data was written and that the stream was closed.
        ByteArrayOutputStream written = new ByteArrayOutputStream()
        {
            @Override
            public void close()
            {
                closed[0] = true;
            }
        };
        // The stream is registered under EXTERNAL_CONTENT_URI plus /1, the URI the first insert is
        // expected to yield, so writes there land in written.
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), written);
        ScreenshotHelper.init(game);

        ScreenshotHelper.saveImage2DCIM(png.getPath());

        // The first insert must carry the file's name and the DCIM relative path, and the "saved
        // to album" toast must follow.
        ContentValues row = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("shot.png", row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("DCIM", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(written.size() > 0);
        assertTrue(closed[0]);
        assertEquals("截图已保存到相册", ShadowToast.getTextOfLatestToast());

        // A path with no file behind it must end in the failure toast.
        ScreenshotHelper.saveImage2DCIM(new File(game.getCacheDir(), "missing.png").getPath());
        assertEquals("截图失败，请手动截屏保存", ShadowToast.getTextOfLatestToast());

        // Registering OldMediaStore under the media authority makes the next insert throw; the
        // third save must still raise a toast, three in all, and that toast is the failure one.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new OldMediaStore());
        ScreenshotHelper.saveImage2DCIM(png.getPath());
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("截图失败，请手动截屏保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ipv4ComesFromWifiWhenOnlyWifiIsConnectedAndNullWithNoNetwork() throws Exception
    {
        ConnectivityManager connectivity = game.getSystemService(ConnectivityManager.class);
        // With mobile and Wi-Fi both disconnected the IPv4 is expected to be null. With Wi-Fi
        // connected it is the address from WifiManager's connection info, set here through the
        // application context, and it stays the same when the mobile NetworkInfo is removed.
        setConnected(connectivity, ConnectivityManager.TYPE_MOBILE, false);
        setConnected(connectivity, ConnectivityManager.TYPE_WIFI, false);
        assertNull(IPHelper.getIPv4(game));

        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.0.2.15"));
        shadowOf(game.getApplicationContext().getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        setConnected(connectivity, ConnectivityManager.TYPE_WIFI, true);
        assertEquals("192.0.2.15", IPHelper.getIPv4(game));

        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals("192.0.2.15", IPHelper.getIPv4(game));
    }

    @Test
    public void imeiNeedsReadPhoneState()
    {
        shadowOf(game.getSystemService(TelephonyManager.class)).setImei("86001");
        // The IMEI set on the telephony shadow is expected back only after READ_PHONE_STATE is
        // granted; before that the answer is an empty string.
        assertEquals("", ImeiHelper.getImei(game));

        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("86001", ImeiHelper.getImei(game));
    }

    @Test
    public void oaidIsWhatTheIdServiceDelivers()
    {
        MdidSdkHelper.oaid = "oaid-7";
        // MdidSdkHelper.InitSdk calls its listener at once, so getOaid can be read straight after
        // init.
        OaidHelper.init(game);

        assertEquals("oaid-7", OaidHelper.getOaid());
    }

    /** A media store from before API 29: it has no relative_path column, so the insert fails. */
    private static class OldMediaStore extends ContentProvider
    {
        /**
         * Throwing from insert is what makes the save fail; the other methods only fill out the
         * abstract provider.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            throw new IllegalArgumentException("no such column: relative_path");
        }

        @Override
        public boolean onCreate()
        {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
        {
            return null;
        }

        @Override
        public String getType(Uri uri)
        {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args)
        {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args)
        {
            return 0;
        }
    }

    /**
     * Builds a NetworkInfo of the given type whose detailed state and state agree, both connected
     * or both disconnected, and installs it on the connectivity shadow.
     */
    private static void setConnected(ConnectivityManager connectivity, int type, boolean connected)
    {
        shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0,
                true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }
}
