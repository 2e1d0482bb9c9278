/*
 * Checks UnityMainActivity's device, screen and app calls under Robolectric, with a fresh game
 * built by GameTestBase for each test. Each test sets up the shadows its values come from, and
 * brightness answers arrive as Unity messages rather than as return values.
 */
package com.alvitia.qyj3d.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.alvitia.qyj3d.Hosts;
import com.alvitia.qyj3d.SdkUnityFunction;
import com.galbevia.game.GALBEVIALaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;

/** Device info, screen, app restart and quit, as Unity asks UnityMainActivity. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreenAppTest extends GameTestBase {
	@Test
	public void deviceInfo() throws Exception {
		TelephonyManager tm = game.getSystemService(TelephonyManager.class);
		// With two slot ids set, GetIMEI returns both, in slot order.
		shadowOf(tm).setDeviceId(0, "861111");
		shadowOf(tm).setDeviceId(1, "862222");
		shadowOf(tm).setDeviceId("meid7");
		assertArrayEquals(new String[] {"861111", "862222"}, game.GetIMEI());
		assertEquals("meid7", game.GetMEID());
		assertEquals("com.alvitia.qyj3d", game.GetPackageName());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(game.CheckExternalStorage());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(game.CheckExternalStorage());
		// With no light sensor registered, CheckEmulator answers true; once one is added, it
		// answers false.
		assertTrue(game.CheckEmulator());
		Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
		shadowOf(light).setName("light");
		shadowOf(game.getSystemService(SensorManager.class)).addSensor(light);
		assertFalse(game.CheckEmulator());
	}

	@Test
	public void screen() throws Exception {
		// Brightness is read, set to 0.4, then read again. The reads come back as the first and
		// second GetScreenBrightnessCallBack messages, with -1.0 before any set.
		game.GetSreenBrightness();
		game.SetSreenBrightness(0.4f);
		game.GetSreenBrightness();
		assertEquals("-1.0", Hosts.message(SdkUnityFunction.GetScreenBrightnessCallBack, 0));
		assertEquals("0.4", Hosts.message(SdkUnityFunction.GetScreenBrightnessCallBack, 1));
		// Without the vendor screen feature flag the fringe height is 0; with it, the status bar
		// height is reported.
		assertEquals(0, game.GetFringeHeight());
		shadowOf(game.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
		assertTrue(game.getStatusBarHeight() > 0);
		assertEquals(game.getStatusBarHeight(), game.GetFringeHeight());
	}

	@Test
	public void quitAndRestart() throws Exception {
		ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));
		ShadowProcess.clearKilledProcesses();
		// Quitting finishes the activity and kills the process without scheduling an alarm.
		game.quitkApp();
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertNull(alarms.peekNextScheduledAlarm());
		ShadowProcess.clearKilledProcesses();
		long now = System.currentTimeMillis();
		// A restart with 3000 ms kills the process and schedules an alarm at least 3000 ms ahead,
		// whose intent opens GALBEVIALaunchActivity.
		game.doRestartApp(3000);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertTrue(alarm.triggerAtTime >= now + 3000);
		assertEquals(GALBEVIALaunchActivity.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}
}
