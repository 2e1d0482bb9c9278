// Stand-in for the dalmeza channel SDK (not available here): the signed-in channel user.
package com.dalmeza.sdk.bean;

public class User {
	public String uid;
	public String token;
}
