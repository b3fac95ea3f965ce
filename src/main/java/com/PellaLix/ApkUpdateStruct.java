/*
 * Holds the four text values that describe an APK update: its MD5, size, download URL and version.
 * Each is kept as a String and exposed through a plain setter and getter pair, with no checks.
 */
package com.PellaLix;

public class ApkUpdateStruct {
	private String apk_md5;
	private String apk_size;
	private String apk_url;
	private String apk_version;
	public void setApk_md5(String apk_md5) {
		this.apk_md5 = apk_md5;
	}
	public void setApk_size(String apk_size) {
		this.apk_size = apk_size;
	}
	public void setApk_url(String apk_url) {
		this.apk_url = apk_url;
	}
	public void setApk_version(String apk_version) {
		this.apk_version = apk_version;
	}
	public String getApk_md5() {
		return apk_md5;
	}
	public String getApk_size() {
		return apk_size;
	}
	public String getApk_url() {
		return apk_url;
	}
	public String getApk_version() {
		return apk_version;
	}
}
