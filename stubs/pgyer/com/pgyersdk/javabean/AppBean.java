/*
 * Stand-in for the Pgyer (蒲公英) update SDK 2.x class com.pgyersdk.javabean.AppBean, which is not
 * available here: the new version an update check found. Own code; only what the app calls.
 */
package com.pgyersdk.javabean;

public class AppBean {

	private String downloadURL;

	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}
}
