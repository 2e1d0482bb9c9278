/*
 * Checks, under Robolectric, that ReYunLocationUtil reports "unknown" until it has a fix and
 * formats a fix as "lat|lon". With a permitted last known location, requestUpdateLocationOnce uses
 * it at once. With no last known location, it registers one listener on the provider its
 * permission allows and removes that listener after the first fix. A fix also survives dropping
 * the singleton.
 */
package com.reyun.tracking.utils;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class ReYunLocationUtilTest {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A shadow of the application's real LocationManager, so the tests can plant last known
	 * locations, simulate fixes and count registered listeners.
	 */
	final ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

	/** A new instance (the singleton dropped), as after a restart of the app. */
	ReYunLocationUtil fresh() throws Exception {
		// Clearing the static field makes getInstance build a new object, so any value it reports
		// must have been kept outside the old instance.
		Field field = ReYunLocationUtil.class.getDeclaredField("sInstance");
		field.setAccessible(true);
		field.set(null, null);
		return ReYunLocationUtil.getInstance(app);
	}

	/**
	 * Only provider, latitude and longitude are set, which is all the "lat|lon" string needs.
	 */
	static Location at(String provider, double lat, double lon) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lon);
		return location;
	}

	@Test
	public void cachesLastKnownLocation() throws Exception {
		shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
		lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(LocationManager.NETWORK_PROVIDER, 30.5, 104.25));
		ReYunLocationUtil util = fresh();
		// A last known fix exists, but nothing is read until requestUpdateLocationOnce is called.
		assertEquals("unknown", util.toString());
		util.requestUpdateLocationOnce();
		// The last known network fix is taken without idling the looper, so no listener callback
		// is involved.
		assertEquals("30.5|104.25", util.toString());
		assertEquals("30.5|104.25", fresh().toString());
	}

	@Test
	public void waitsForFirstFixOfPermittedProvider() throws Exception {
		// No permission is granted yet, so this GPS fix must be ignored.
		lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(LocationManager.GPS_PROVIDER, 1, 2));
		ReYunLocationUtil util = fresh();
		util.requestUpdateLocationOnce();
		assertEquals("unknown", util.toString());

		// Clearing the GPS fix and granting only coarse permission leaves no last known location
		// to use, so the util has to wait for a network fix.
		lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
		util = fresh();
		util.requestUpdateLocationOnce();
		assertEquals(1, lm.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
		lm.simulateLocation(at(LocationManager.NETWORK_PROVIDER, 22.5, 113.75));
		// Runs the queued listener callback so the simulated fix reaches the util.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("22.5|113.75", util.toString());
		// The listener is gone after one fix, which is what makes the request "once".
		assertTrue(lm.getLocationUpdateListeners().isEmpty());
		assertEquals("22.5|113.75", fresh().toString());

		lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
		fresh().requestUpdateLocationOnce();
		// Fine permission is now granted as well, and the request goes to the GPS provider instead
		// of the network one.
		assertEquals(1, lm.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
	}
}
