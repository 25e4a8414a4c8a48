/*
 * Picasso transformation that redraws a bitmap into a new one of the same size. It paints a
 * rounded rectangle, inset by the margin and filled with the source through a clamped shader.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * A transformation that rounds corners of images.
 */
public class RoundedCornerTransform implements Transformation {

	private final int radius;
	private final int margin;

	public RoundedCornerTransform(int radius, int margin) {
		this.radius = radius;
		this.margin = margin;
	}

	@Override
	public Bitmap transform(final Bitmap source) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

		final Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		// For a 100x80 source with margin 5 the rectangle runs from (5,5) to (95,75), and the
		// uncovered border stays transparent in the new ARGB_8888 bitmap.
		canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);

		if (source != output) {
			source.recycle();
		}

		return output;
	}

	@Override
	public String key() {
		return "rounded";
	}
}
