/*
 * Holds the name and bitmap of one grid entry; both fields are also settable directly within the
 * package.
 */
package com.ralmerio;

import android.graphics.Bitmap;

public class GridViewItem {

	String name;
	Bitmap image;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
