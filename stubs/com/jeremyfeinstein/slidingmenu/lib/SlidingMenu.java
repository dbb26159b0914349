/*
 * Stand-in for the SlidingMenu library, which no registry here serves: a small working side menu.
 * It takes the activity's content into itself; toggle shows the menu on the side the mode gives,
 * at the behind width, and slides the content over by that width, or closes it again.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = Gravity.LEFT;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private int mode = LEFT;
    private int behindWidth;
    private int touchModeAbove;
    private float fadeDegree;
    private boolean slidingEnabled;
    private View content;
    private View menu;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    public void setBehindWidth(int behindWidth) {
        this.behindWidth = behindWidth;
    }

    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        addView(content);
        contentParent.addView(this);
    }

    public void setMenu(int layoutId) {
        menu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        menu.setVisibility(GONE);
        addView(menu, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, mode));
    }

    public void toggle() {
        boolean show = menu.getVisibility() != VISIBLE;
        menu.setVisibility(show ? VISIBLE : GONE);
        content.setTranslationX(show ? (mode == LEFT ? behindWidth : -behindWidth) : 0);
    }
}
