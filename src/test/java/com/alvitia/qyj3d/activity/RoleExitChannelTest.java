/*
 * Tests the role reports the game sends to /GameInfo, the role exit report, the exit-game
 * callbacks and how the channel id is chosen. report() polls what the server received until a body
 * with the wanted action turns up. reported() checks the three reports from create, enter and
 * level change, which the tests make with level, vip and ext tied to the action number.
 */
package com.alvitia.qyj3d.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.alvitia.qyj3d.Hosts;
import com.alvitia.qyj3d.SdkUnityFunction;
import com.galbevia.game.GALBEVIA;
import com.galbevia.game.bean.GALBEVIARoleInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Role reports, role exit, exit the game, channel id. */
@RunWith(RobolectricTestRunner.class)
public class RoleExitChannelTest extends GameTestBase {
	/** The role report with that action, once it reached the server. */
	JSONObject report(final int action) throws Exception {
		// A one-element array lets the anonymous Callable store its match; a later match
		// overwrites an earlier one, so the last report with that action is returned.
		final JSONObject[] found = new JSONObject[1];
		Hosts.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (JSONObject data : server.received("/GameInfo")) {
					if (data.optInt("action") == action) {
						found[0] = data;
					}
				}
				// The condition turns true once any report with that action has arrived.
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Reports of create (1), enter (2), level change (3): level a, vip "v" + a, ext "c" + a. */
	void reported(String userid) throws Exception {
		for (int a = 1; a <= 3; a++) {
			JSONObject r = report(a);
			// For a = 2 this expects level 2, vip "v2" and ext "c2".
			assertEquals(a, r.getInt("level"));
			assertEquals("v" + a, r.getString("vip"));
			assertEquals("c" + a, r.getString("ext"));
			// Joins six fields with spaces, so one assertion checks them all and prints them
			// together on failure.
			assertEquals("r1 hero guild s1 server one " + userid, r.getString("roleid") + " " + r.getString("rolename")
					+ " " + r.getString("partyname") + " " + r.getString("serverid") + " " + r.getString("servername")
					+ " " + r.getString("userid"));
		}
	}

	@Test
	public void roleReports() throws Exception {
		String userid = login(0).getString("userid");
		// The fourth argument is the level and the fifth the vip, as the values 1, 2 and 3 checked
		// by reported() show.
		game.createRoleLog("r1", "hero", "1", "1", "v1", "0", "1700000000", "guild", "s1", "server one", "100", "diamond", "c1");
		game.enterSceneLog("r1", "hero", "1", "2", "v2", "0", "1700000000", "guild", "s1", "server one", "100", "diamond", "c2");
		game.roleLvUpgradeLog("r1", "hero", "1", "3", "v3", "0", "1700000000", "guild", "s1", "server one", "100", "diamond", "c3");
		reported(userid);
	}

	@Test
	public void jsonRoleReports() throws Exception {
		String userid = login(0).getString("userid");
		JSONObject json = new JSONObject("{roleId:r1,roleName:hero,roleType:1,roleSex:0,roleCTime:1700000000,"
				+ "partyName:guild,serverId:s1,serverName:'server one',diamond:100,moneyType:diamond}");
		// put returns the same JSONObject, so each call overwrites roleLv, roleVipLv and custom in
		// place before the next report.
		game.createRoleLogNew(json.put("roleLv", "1").put("roleVipLv", "v1").put("custom", "c1").toString());
		game.enterSceneLogNew(json.put("roleLv", "2").put("roleVipLv", "v2").put("custom", "c2").toString());
		game.roleLvUpgradeLogNew(json.put("roleLv", "3").put("roleVipLv", "v3").put("custom", "c3").toString());
		reported(userid);
	}

	@Test
	public void roleExit() throws Exception {
		GALBEVIARoleInfo role = new GALBEVIARoleInfo();
		role.roleId = "r9";
		role.level = 7;
		// Called on the GALBEVIA singleton directly; the result is a report with action 4 carrying
		// the role's id and level.
		GALBEVIA.getInstance().roleExit(game, role);
		JSONObject r = report(4);
		assertEquals("r9", r.getString("roleid"));
		assertEquals(7, r.getInt("level"));
	}

	@Test
	public void exitGame() throws Exception {
		// Even with hasExitDialog false, exitGame and then showExitDialog each report Success, as
		// messages 0 and 1.
		assertFalse(game.hasExitDialog());
		game.exitGame();
		game.showExitDialog();
		assertEquals(SdkUnityFunction.Success, Hosts.message(SdkUnityFunction.SdkEitSuccessCallBack, 0));
		assertEquals(SdkUnityFunction.Success, Hosts.message(SdkUnityFunction.SdkEitSuccessCallBack, 1));
	}

	@Test
	public void channelId() throws Exception {
		// An empty zip whose only entry is META-INF/GALBEVIA_77 stands as the apk; the channel id
		// comes from the part of the name after the underscore.
		File apk = File.createTempFile("app", ".apk");
		apk.deleteOnExit();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("META-INF/GALBEVIA_77"));
		zip.close();
		String apkDir = game.getApplicationInfo().sourceDir;
		Bundle meta = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
				.applicationInfo.metaData;
		meta.putString("YNSDKTRACKCHANNELID", "track9");
		game.getApplicationInfo().sourceDir = apk.getPath();
		// While the apk path points at the zip, its "77" wins over the meta-data value "track9".
		assertEquals("77", game.getGameChannelId());
		game.getApplicationInfo().sourceDir = apkDir;
		// With the real apk, the meta-data value is used.
		assertEquals("track9", game.getGameChannelId());
		meta.remove("YNSDKTRACKCHANNELID");
		// With neither the zip entry nor the meta-data value, the id falls back to "dalmeza", the
		// same value as parameter 2.
		assertEquals("dalmeza", game.getGameChannelId());
		assertEquals("1001", game.getChannelParameter1());
		assertEquals("dalmeza", game.getChannelParameter2());
	}
}
