/*
 * Full-screen splash dialog whose only content is a layout painted with an asset image chosen by
 * orientation. show builds the layout and loads galbevia_splash_l.jpg for landscape or
 * galbevia_splash_p.jpg for portrait as its background. It then shows the dialog and stretches its
 * window to fill the screen.
 */
package com.galbevia.game.lib.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galbevia.game.GALBEVIAUtil;

import java.io.IOException;
import java.io.InputStream;

public class SplashDialog extends Dialog {
    Context context;
    boolean landscape;

    public SplashDialog(Context context, boolean isLandscape) {
        super(context, ResourceHelper.getStyleId(context, "galbevia_style_Dialog"));
        this.context = context;
        this.landscape = isLandscape;
    }

    @Override
    public void show() {
        LinearLayout layout = new LinearLayout(this.context);
        // This fixed pixel size applies to the layout itself. The window is sized separately after
        // showing.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1280, 720);
        layout.setLayoutParams(layoutParams);
        try {
            Drawable da;
            if (this.landscape) {
                InputStream in = this.context.getAssets().open("galbevia_splash_l.jpg");
                da = Drawable.createFromStream(in, null);
                in.close();
                layout.setBackgroundDrawable(da);
                GALBEVIAUtil.logDebug("SplashActivity - Landscape");
            } else {
                InputStream in = this.context.getAssets().open("galbevia_splash_p.jpg");
                da = Drawable.createFromStream(in, null);
                in.close();
                layout.setBackgroundDrawable(da);
                GALBEVIAUtil.logDebug("SplashActivity - Portrait");
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        setContentView(layout);
        super.show();
        WindowManager.LayoutParams windowManagerLayoutParams = getWindow().getAttributes();
        // -1 equals MATCH_PARENT, so the window fills its parent in both width and height.
        windowManagerLayoutParams.width = -1;
        windowManagerLayoutParams.height = -1;
        getWindow().setAttributes(windowManagerLayoutParams);
    }
}
