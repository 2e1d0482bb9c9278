// Stand-in for the dalmeza channel SDK (not available here): its Application base class, empty.
package com.dalmeza.impl;

import android.app.Application;

public class YYApplication extends Application {
}
