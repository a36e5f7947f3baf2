/*
 * Stand-in for Processing for Android's PFont, which no registry here serves: the typeface of
 * the named font (assets/<name>.ttf, else the system's font of that name) at a size.
 */
package processing.core;

import android.content.Context;
import android.graphics.Typeface;

public class PFont {
	public Typeface typeface;
	public float size;

	PFont(Context context, String name, float size) {
		this.size = size;
		try {
			typeface = Typeface.createFromAsset(context.getAssets(), name + ".ttf");
		} catch (RuntimeException e) {
			typeface = Typeface.create(name, Typeface.NORMAL);
		}
	}
}
