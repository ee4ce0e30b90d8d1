package com.ralrinia.mynamemovingscreenlwp;

/** One text of the wallpaper, stored as JSON in ComplexPreferences under one of KEYS. */
public class FontDetails {
	public static final String[] KEYS = { "LRcorner", "FoursideTravel", "Rotate", "Center" };

	public int color;
	public String text;
	public int size;
	public String fontPath;

	public FontDetails(int color, String text, int size, String fontPath) {
		this.color = color;
		this.text = text;
		this.size = size;
		this.fontPath = fontPath;
	}
}
