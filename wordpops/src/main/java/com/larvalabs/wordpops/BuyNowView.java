/*
 * Shows a full-screen upsell image and tests taps on it against fixed pixel rectangles. Any press
 * hides the view and then asks WordPops to show first-time help if it is needed. A press inside
 * the buy rectangle first opens the game's catalog page.
 */
package com.larvalabs.wordpops;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class BuyNowView extends View {

    private Rect closeRect;
    private WordPops mainClass;

    public BuyNowView(Context context, WordPops main) {
        super(context);
        closeRect = new Rect(57, 398, 266, 448);
        this.mainClass = main;
        setBackgroundResource(R.drawable.buy_full_version);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Util.debug("Buy now view got touch event: " + event.getX() + ", " + event.getY());
            // Coordinates are raw view pixels, so the box fits the background only at its fixed
            // layout size. For example, a press at (300, 280) falls inside it.
            Rect buyNowRect = new Rect(226, 260, 383, 300);
            if (buyNowRect.contains((int) event.getX(), (int) event.getY())) {
                mainClass.showRealGameInCatalog();
            }
            Util.debug("Closing buy view.");
            setVisibility(INVISIBLE);
            mainClass.showFirstTimeHelpIfNeeded();
            handled = true;
        } else {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }
}
