/*
 * Tests of push registration and the ad view. Before each test the device is put online with one
 * account and a RegistrationServerStandIn is started; it is stopped after the test. The first
 * startMain registers with GCM, and only a later start sends the id to the server, with a wake
 * lock made while it does. Other tests cover starting offline, a server that cannot be reached,
 * and an ad request made with no network.
 */
package com.miralix.picture;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;

import gcm.CommonUtilities;
import gcm.ServerUtilities;
import host.RegistrationServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushAndAdsTest extends GalleryTestBase {

    final Context app = RuntimeEnvironment.getApplication();
    /**
     * A new server per test instance; registrations collects what the app sends it.
     */
    final RegistrationServerStandIn server = new RegistrationServerStandIn();

    @Before
    public void onlineWithAnAccount() throws Exception {
        picture("Camera", "a", 1000);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The app reads its email setting from this account's name.
        shadowOf(AccountManager.get(app)).addAccount(new Account("owner@mail.example", "com.google"));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registersWithGcmThenWithTheServerOnALaterStart() {
        startMain();
        assertEquals("owner@mail.example", Constant.email);
        assertEquals("com.miralix.picture", Constant.package_name);
        String regId = GCMRegistrar.getRegistrationId(app);
        assertNotEquals("", regId);
        // The first start gets a registration id but does not contact the server yet.
        assertTrue(server.registrations.isEmpty());

        startMain();
        // The server call runs off the main thread, so waitFor polls until it is recorded and a
        // wake lock has been made.
        waitFor(() -> GCMRegistrar.isRegisteredOnServer(app) && ShadowPowerManager.getLatestWakeLock() != null);
        assertEquals(1, server.registrations.size());
        assertEquals("e", server.registrations.get(0).get("regId"));
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // By then the wake lock is no longer held.
        assertFalse(wakeLock.isHeld());
        // The second start keeps the id from the first.
        assertEquals(regId, GCMRegistrar.getRegistrationId(app));
    }

    @Test
    public void noNetworkNoRegistration() {
        // Undoes the online state set before the test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        startMain();
        assertEquals("", GCMRegistrar.getRegistrationId(app));
    }

    @Test
    public void serverOutOfReachLeavesTheDeviceUnregisteredAndSaysSo() {
        List<String> messages = new ArrayList<>();
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
            }
        }, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
        // The proxy setting points the server's host at a port here where nothing listens.
        System.setProperty("http.proxyPort", "1");
        ServerUtilities.register(app, "n", "e", "id");
        // Delivers the broadcast with the failure message.
        idleFor(0);
        assertFalse(GCMRegistrar.isRegisteredOnServer(app));
        assertEquals(1, messages.size());
        assertTrue(messages.get(0), messages.get(0).startsWith("Could not register"));
    }

    @Test
    public void adsRequestAgainstTheStandIn() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = startMain();
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);
        // Passes as long as the request throws nothing.
        main.loadadmobads();
    }
}
