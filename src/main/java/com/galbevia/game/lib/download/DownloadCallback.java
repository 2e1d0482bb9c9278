/*
 * Reports the result of a multi-threaded download: a result object, or an exception (possibly
 * null) with error text.
 */
package com.galbevia.game.lib.download;

public interface  DownloadCallback{
		 void onSuccess(Object object);
		 void onError(Exception e, String errorInfo);
	}
