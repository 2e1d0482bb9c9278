/*
 * Worker loop that takes entries from DownloadManager.downloadList and downloads each one over
 * HTTP GET into its temp path. It checks the MD5 when one is given, renames the file to the final
 * path and, if asked, extracts the zip next to it. Each entry gets up to three attempts. The
 * result goes to Unity as path, Seperator, and "0" for success or "1" for failure. Several threads
 * run one shared instance, so its builder is guarded by strLockObj.
 */
package com.alvitia.qyj3d;

import com.alvitia.qyj3d.activity.UnityMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

public class DownloadThread implements Runnable{
	private static final int MAX_BUFFER_SIZE = 8192;	//每次读取数目
	/**
	 * Guards sb, since one instance runs on several threads at once.
	 */
	private Object strLockObj = new Object();
	private StringBuilder sb = new StringBuilder();
	
	public void run()
	{
		// keep the worker alive after an unexpected error
		while (true)
		{
		// An exception ends the inner loop, and the entry being handled at that moment gets no
		// further attempts; after logging, polling resumes.
		try
		{
			while (true)
			{
				FileInfo fileInfo = null;
				boolean hasFile = false;
				// Size check, get and remove happen under the list's own lock, so two workers
				// never take the same entry.
				synchronized(DownloadManager.downloadList) {
					int size = DownloadManager.downloadList.size();
					if ( size > 0)
					{
						fileInfo = DownloadManager.downloadList.get(0);
						DownloadManager.downloadList.remove(0);
						hasFile = true;
					}
				}
				if (hasFile)
				{
					boolean ret = false;
					// tryCnt lives on the entry. Failed attempts 1 and 2 sleep 10 ms and retry; a
					// success or a third failure reports once and stops. For example, fail, fail,
					// success reports "0" with tryCnt at 3.
					while(!ret && fileInfo.tryCnt < 3) {
						fileInfo.tryCnt++;
						ret = Download(fileInfo);
						if(!ret && fileInfo.tryCnt < 3) {
							Thread.sleep(10);
						}
						else{
							String val = null;
							synchronized (strLockObj) {
								sb.delete(0, sb.length());
								sb.append(fileInfo.path);
								sb.append(SdkUnityFunction.Seperator);
								sb.append(ret?"0":"1");
								val = sb.toString();
							}
							SdkUnityFunction.CBUnity(SdkUnityFunction.DownloadFileCallBack,val);
							break;
						}
					}
				}
				// Waits 70 ms between polls, whether or not an entry was taken.
				Thread.sleep(70);
			}
		} catch (Exception e) {
			UnityMainActivity.log("Runnable ex:"+e.getMessage());
		} 
		}
	}
	/**
	 * Returns true only when the file is fetched, passes any MD5 check, is renamed to fullPath
	 * and, if unzip is set, extracted. Any exception is logged and gives false.
	 */
	public boolean Download(FileInfo fileInfo){
		boolean flag = true;
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			URL url = new URL(fileInfo.url);
			conn = (HttpURLConnection)url.openConnection();
			// Allows 15 s to connect and 10 s for each read.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Accept", "application/vnd.android.package-archive, */*");
			conn.connect();
			inputStream = conn.getInputStream();
			File desFile = new File(fileInfo.tempPath);
			String parentPath = desFile.getParent();			
			if(parentPath != null)
			{
				File dirFile = new File(parentPath);
				if(!dirFile.exists())
				{
					dirFile.mkdirs();
				}
			}
			desFile.deleteOnExit();
			desFile.createNewFile();
			outputStream = new FileOutputStream(desFile);
			byte[] buff = new byte[MAX_BUFFER_SIZE];
			int len = 0;
            // Copies the body in chunks of up to MAX_BUFFER_SIZE bytes until read returns -1.
            while (true) {
            	len = inputStream.read(buff);
            	if (len < 0)
				break;
                outputStream.write(buff, 0, len);
            } 
            conn.disconnect();
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            // Nulling the handles after the normal close keeps the finally block from closing them
            // again.
            conn = null;
            outputStream = null;
            inputStream = null;
            
			// An empty md5 skips the check. A mismatch deletes the temp file and fails the
			// attempt. A null digest is not treated as a mismatch.
			if (fileInfo.md5.equals("") == false)
			{
				String tempMd5 = MD5Util.getFileMD5String(desFile);
				if (tempMd5 != null && tempMd5.equals(fileInfo.md5) == false)
				{
					desFile.delete();
					flag = false;
				}
			}
            File finalFile = new File(fileInfo.fullPath);
            finalFile.deleteOnExit();
            if(flag == true)
            	flag = desFile.renameTo(finalFile);            
            if(flag == true)
            {
                if(fileInfo.unzip == false)
                	return flag;
                ZipFile unzipFile = new ZipFile(fileInfo.fullPath);
                File extractDir = finalFile.getAbsoluteFile().getParentFile();
                // Every entry name is checked before anything is extracted, and one that resolves
                // outside the archive's directory aborts with an IOException. For example, "../x"
                // under /d/dl resolves to /d/x and is rejected.
                List headers = unzipFile.getFileHeaders();
                if (headers != null)
                {
                    for (Object header : headers)
                    {
                        String entryName = ((FileHeader) header).getFileName();
                        if (!isInsideDir(extractDir, entryName))
                            throw new IOException("Invalid zip entry: " + entryName);
                    }
                }
                unzipFile.extractAll(finalFile.getParent());
            }
            
		}
		catch(Exception ex) {
			UnityMainActivity.log("Download fail:"+fileInfo.url+" err:"+ex.getMessage());
			flag = false;
		}
		finally {
			if (conn != null)  
				conn.disconnect(); 
			if(outputStream != null)
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			if (inputStream != null)  
				try {
					inputStream.close();
				} catch (IOException e) {
				}  
				
			conn = null;  
			outputStream = null;
			inputStream = null;
		}
		return flag;
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
	 * test. Appending the separator stops "/a/bc" from matching the base "/a/b".
	 */
	private static boolean isInsideDir(File dir, String entryName) throws IOException {
		String base = dir.getCanonicalPath();
		String target = new File(dir, entryName).getCanonicalPath();
		return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
  
}
