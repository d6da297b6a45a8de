/*
 * Holds start-up settings with getters and setters. They cover latest version strings and download
 * URLs for two platforms, a page size, contact text and a start page value. The exception is
 * contact_us_qq, which has a getter only.
 */
package com.galbeno.sc.Bean;

public class InitBean {

	private String android_latest_version;
	private String iphone_latest_version;
	/**
	 * page_size is the only int and is 0 until set. The version fields are text, so comparing
	 * "1.10" with "1.9" as strings gives the wrong order; split them into numbers first.
	 */
	private int page_size;
	private String android_download_url;
	private String iphone_download_url;
	private String contact_us;
	private String start_page;

	public String getStart_page() {
		return start_page;
	}

	public void setStart_page(String start_page) {
		this.start_page = start_page;
	}

	public String getContact_us_qq() {
		return contact_us_qq;
	}

	/**
	 * Package-private and placed mid-class. With no setter, only classes in the same package, or
	 * reflection, can write it.
	 */
	String contact_us_qq;


	public String getAndroid_latest_version() {
		return android_latest_version;
	}

	public void setAndroid_latest_version(String android_latest_version) {
		this.android_latest_version = android_latest_version;
	}

	public String getIphone_latest_version() {
		return iphone_latest_version;
	}

	public void setIphone_latest_version(String iphone_latest_version) {
		this.iphone_latest_version = iphone_latest_version;
	}

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public String getAndroid_download_url() {
		return android_download_url;
	}

	public void setAndroid_download_url(String android_download_url) {
		this.android_download_url = android_download_url;
	}

	public String getIphone_download_url() {
		return iphone_download_url;
	}

	public void setIphone_download_url(String iphone_download_url) {
		this.iphone_download_url = iphone_download_url;
	}

	public String getContact_us() {
		return contact_us;
	}

	public void setContact_us(String contact_us) {
		this.contact_us = contact_us;
	}
}
