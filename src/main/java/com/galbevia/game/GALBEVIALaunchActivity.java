/*
 * Launch screen that shows a blank view, starts the DalmeZa launch animation, starts
 * SplashDelayTask to open the splash activity two seconds later, and requests the record-audio
 * permission.
 */
package com.galbevia.game;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.dalmeza.main.DalmeZa;

public class GALBEVIALaunchActivity extends Activity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View blank = new View(this);
        setContentView(blank);
        DalmeZa.getInstance().anim(this, new LaunchAnimCallback(this));
		new Thread(new SplashDelayTask(this)).start();
		// checkSelfPermission and requestPermissions exist only from API 23.
		if(Build.VERSION.SDK_INT >= 23) {
			int number = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
			System.out.println("录音权限="+number);
			System.out.println("录音权限2");
			requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},1);
		}
    }
}
