/*
 * Applies one of five bundled typefaces to any number of text views. Each public setter passes a
 * fixed asset path to setFont, which gets the Typeface from a shared cache that loads each font
 * file the first time it is asked for.
 */
package com.ta.tfg.utils;

import java.util.HashMap;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets the app's typefaces (assets/fonts/*.ttf) on text views. Each font file is loaded once
 * and kept.
 */
public class FontUtils {

	/**
	 * Keyed by asset path. Only the five setters supply paths, so it never holds more than five
	 * entries, and it is read and written only inside the synchronized getTypeface.
	 */
	private static final HashMap<String, Typeface> mTypefaces = new HashMap<String, Typeface>();

	public static void setFontRegular(Context context, TextView... views) {
		setFont(context, "fonts/Regular.ttf", views);
	}

	public static void setFontLight(Context context, TextView... views) {
		setFont(context, "fonts/Light.ttf", views);
	}

	public static void setFontSemiBold(Context context, TextView... views) {
		setFont(context, "fonts/SemiBold.ttf", views);
	}

	public static void setFontBold(Context context, TextView... views) {
		setFont(context, "fonts/Bold.ttf", views);
	}

	public static void setFontHelVetica(Context context, TextView... views) {
		setFont(context, "fonts/Helvetica.ttf", views);
	}

	private static void setFont(Context context, String path, TextView... views) {
		Typeface typeface = getTypeface(context, path);
		for (TextView view : views) {
			// Null entries are skipped, so a view that a layout may lack can be passed without a
			// check.
			if (view != null) {
				view.setTypeface(typeface);
			}
		}
	}

	/**
	 * Synchronized so that two threads asking for a path not yet cached cannot both create it.
	 * Each path is loaded from the assets once and stored.
	 */
	private static synchronized Typeface getTypeface(Context context, String path) {
		Typeface typeface = mTypefaces.get(path);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), path);
			mTypefaces.put(path, typeface);
		}
		return typeface;
	}
}
