/*
 * Shows one splash image from the assets, fading it in and back out, then starts UnityMainActivity
 * and finishes itself. When the splash is disabled or the image cannot be read, it goes to the
 * game at once.
 */
package com.galbevia.game.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alvitia.qyj3d.activity.UnityMainActivity;
import com.galbevia.game.GALBEVIAUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏界面：闪屏图淡入淡出后进入游戏
 */
public class GALBEVIASplashActivity extends Activity {
	ImageView splashImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!GALBEVIAUtil.isGALBEVIAGameSplashEnabled(this)) {
			jumpToGame();
			return;
		}

		// The landscape image is chosen when screen orientation is enabled, otherwise the portrait
		// one.
		String imageName = GALBEVIAUtil.isScreenOrientationEnabled(this) ? "galbevia_splash_l.jpg" : "galbevia_splash_p.jpg";
		List<Drawable> images = new ArrayList<Drawable>();
		try {
			InputStream in = getAssets().open(imageName);
			images.add(Drawable.createFromStream(in, null));
			in.close();
		} catch (IOException e) {
			GALBEVIAUtil.logError("闪屏图读取失败 " + imageName);
			jumpToGame();
			return;
		}

		splashImage = new ImageView(this);
		splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
		splashImage.setImageDrawable(images.get(0));
		setContentView(splashImage);

		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(1000);
		animation.setRepeatMode(Animation.REVERSE);
		// Each image gets one fade in and one fade out, so the repeat count is 2 × images − 1.
		// With one image, 1 repeat plays the reversed run after the first, about two seconds in
		// all.
		animation.setRepeatCount(2 * images.size() - 1);
		animation.setAnimationListener(new SplashAnimationListener(this, images));
		splashImage.startAnimation(animation);
	}

	void jumpToGame() {
		startActivity(new Intent(this, UnityMainActivity.class));
		finish();
	}
}
