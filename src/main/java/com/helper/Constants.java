package com.helper;

public class Constants {

	// Name of the activity that starts DrawingActivity with a picture; "" for a plain start.
	public static String activity = "";
}
