/*
 * Sets a view's background color when an animation ends, unless the view's class is exactly
 * TextView. The class test is exact, so a subclass of TextView still gets the color.
 */
package app.obd.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

public final class BackgroundResetListener extends AnimatorListenerAdapter
{
    public final int bgColor;
    public final View view;

    public BackgroundResetListener(View view, int bgColor)
    {
        this.view = view;
        this.bgColor = bgColor;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        if(view.getClass() == TextView.class) {
            // text views keep their current background
        }
        else{
            view.setBackgroundColor(bgColor);
        }
    }
}
