/*
 * Callback with a single no-argument method that signals completion.
 */
package com.galbevia.game.lib.util;

public interface SimpleCallback {
    void onComplete();

}
