package com.alvitia.qyj3d.activity;

import static org.junit.Assert.assertEquals;

import com.alvitia.qyj3d.Hosts;
import com.alvitia.qyj3d.SdkUnityFunction;
import com.galbevia.server.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** The game as Unity sees it, with the SDK server stand-in on this machine. */
public abstract class GameTestBase {
	SdkServer server;
	UnityMainActivity game;

	@Before
	public void start() throws Exception {
		server = Hosts.serve(new SdkServer());
		game = Robolectric.buildActivity(UnityMainActivity.class).setup().get();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Logs in through the channel stand-in; the answer Unity got, as JSON (after "success"). */
	JSONObject login(int index) throws Exception {
		game.loginSdk("");
		// The answer is "success", the separator, then JSON. The index counts login results since
		// the start, so a second login is 1.
		String[] answer = Hosts.message(SdkUnityFunction.LoginSdkCallBack, index).split(SdkUnityFunction.Seperator);
		assertEquals(SdkUnityFunction.Success, answer[0]);
		return new JSONObject(answer[1]);
	}
}
