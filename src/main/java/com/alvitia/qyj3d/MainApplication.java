package com.alvitia.qyj3d;

import com.alvitia.qyj3d.sdk.zalrilin.ZalriLinApplication;

public class MainApplication extends ZalriLinApplication {

    @Override
    public void onCreate() {
        super.onCreate();



    }

}
