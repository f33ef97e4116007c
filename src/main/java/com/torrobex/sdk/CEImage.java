/*
 * Plain holder for an image's URL, width and height, plus an optional View that is attached after
 * construction. The fields are public and are not checked.
 */
package com.torrobex.sdk;

import android.view.View;

public class CEImage {

	public String url = null;
	public int width = 0;
	public int height = 0;
	public View view = null;

	public CEImage(String url, int width, int height) {

		this.url = url;
		this.width = width;
		this.height = height;
	}

	public String getUrl() {

		return this.url;
	}

	public int getWidth() {

		return this.width;
	}

	public int getHeight() {

		return this.height;
	}

	public View getView() {

		return this.view;
	}

	public void setView(View view) {

		this.view = view;
	}
}
