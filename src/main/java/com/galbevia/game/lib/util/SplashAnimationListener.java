/*
 * Drives a splash slideshow from an animation's repeat events and jumps to the game when the
 * animation ends.
 */
package com.galbevia.game.lib.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import java.util.List;

class SplashAnimationListener implements Animation.AnimationListener {
    final GALBEVIASplashActivity activity;
    private final List<Drawable> images;
    int frameIndex = 0;

    SplashAnimationListener(GALBEVIASplashActivity activity, List<Drawable> images) {
        this.activity = activity;
        this.images = images;
    }

    public void onAnimationEnd(Animation animation) {
        activity.jumpToGame();
    }

    public void onAnimationRepeat(Animation animation) {
        this.frameIndex += 1;
        // The image changes on every second repeat: repeat 2 shows images.get(1) and repeat 4
        // shows images.get(2), so the list must hold more entries than half the repeat count.
        if (this.frameIndex % 2 == 0) {
            Drawable image = this.images.get(this.frameIndex / 2);
            if (image != null) {
                // Non-null entries must be BitmapDrawable for this cast. A null entry leaves the
                // current image shown.
                BitmapDrawable drawable = (BitmapDrawable) image;
                this.activity.splashImage.setImageBitmap(drawable.getBitmap());
            }
        }
    }

    public void onAnimationStart(Animation animation) {
    }
}
