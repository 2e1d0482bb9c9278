/*
 * Application class whose onCreate only runs the parent's onCreate.
 */
package com.alvitia.qyj3d;

import com.galbevia.game.GALBEVIAApplication;

public class MainApplication extends GALBEVIAApplication {

    @Override
    public void onCreate() {
        super.onCreate();



    }

}
