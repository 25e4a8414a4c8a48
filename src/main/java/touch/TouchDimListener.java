/*
 * Dims a view's background to alpha 150 while pressed and restores 255 on release or cancel.
 */
package touch;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class TouchDimListener implements View.OnTouchListener {

    @SuppressWarnings("deprecation")
	@Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	Drawable background = v.getBackground();
        	// mutate keeps the alpha change from reaching other views that share this drawable's
        	// state.
        	background.mutate();
        	background.setAlpha(150);

        	v.setBackgroundDrawable(background);
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
        	Drawable background = v.getBackground();
        	background.setAlpha(255);

        	v.setBackgroundDrawable(background);
        }

        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }

}
