/*
 * Static queue of pending downloads shared with the DownloadThread workers. InitDownLoadThread
 * starts threadCnt threads on one shared DownloadThread instance, and does so only on its first
 * call. AddDownloadFile appends an entry whose temp path is fullPath plus ".temp", and workers
 * take entries from the head of the list.
 */
package com.alvitia.qyj3d;

import com.alvitia.qyj3d.activity.UnityMainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadManager {

	public static DownloadThread downloadThread = null;
	/**
	 * Synchronized list; workers also lock on it so that size, get and remove act as one step.
	 */
	public static List<FileInfo> downloadList = Collections.synchronizedList(new ArrayList<FileInfo>());
	private static boolean init = false;
	private static String tempSuffix=".temp";
	private static StringBuilder sb = new StringBuilder();
	
	 
	
	public static void InitDownLoadThread(int threadCnt)
	{
		// Later calls return at once, so the thread count from the first call stays.
		if(!init)
		{
			init = true;
		}
		else return;
		
		downloadThread = new DownloadThread();
		for(int i = 0;i < threadCnt;i++)
		{
			Thread t = new Thread(downloadThread);
			t.start();
		}
		UnityMainActivity.log("init down load num:"+threadCnt);
	}
	
	public static void AddDownloadFile(String url,String fullPath,String path,String md5,boolean unzip)
	{
		FileInfo fileInfo = new FileInfo();
		fileInfo.md5 = md5;
		fileInfo.url = url;
		fileInfo.path = path;
		fileInfo.fullPath = fullPath;
		fileInfo.unzip = unzip;
		// Reuses one static builder; for example fullPath "a/b.zip" gives tempPath "a/b.zip.temp".
		sb.delete(0, sb.length());
		sb.append(fullPath);
		sb.append(tempSuffix);
		fileInfo.tempPath = sb.toString();		
		downloadList.add(fileInfo);
	}
	public static void ClearDownloadQueue()
	{
		downloadList.clear();
	}
}
