/*
 * Stand-in for Processing for Android's PImage, which no registry here serves: an image read
 * from the app's assets, with its size.
 */
package processing.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class PImage {
	public int width;
	public int height;
	public Bitmap bitmap;

	PImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	/** The image in assets/ under that name, or null where there is none, as Processing gives. */
	static PImage fromAsset(Context context, String filename) {
		try (InputStream in = context.getAssets().open(filename)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return bitmap == null ? null : new PImage(bitmap);
		} catch (IOException e) {
			return null;
		}
	}
}
