// Stand-in for the Unity engine's player (not available here): an empty view that logs what Unity would receive.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public UnityPlayer(Context context) {
		super(context);
	}

	public void start() {}

	public void pause() {}

	public void resume() {}

	public void quit() {}

	public void configurationChanged(Configuration newConfig) {}

	public void windowFocusChanged(boolean hasFocus) {}

	public boolean injectEvent(InputEvent event) {
		return false;
	}

	public static void UnitySendMessage(String obj, String method, String msg) {
		String line = obj + "." + method + ":" + msg;
		Log.i("UnitySendMessage", line);
		System.out.println(line);
	}
}
