// Stand-in for Tencent's GCloud voice service (not available here): init does nothing and reports success.
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

public class GCloudVoiceEngine {
	private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();

	public static GCloudVoiceEngine getInstance() {
		return instance;
	}

	public int init(Context context, Activity activity) {
		return 0;
	}
}
