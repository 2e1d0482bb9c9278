/*
 * Mutable record for one queued download, including its retry count.
 */
package com.alvitia.qyj3d;

class FileInfo {
    public String url;
    public String md5;
    public String fullPath;
    public String tempPath;
    public String path;
    public int tryCnt;
    public boolean unzip;
    
}
