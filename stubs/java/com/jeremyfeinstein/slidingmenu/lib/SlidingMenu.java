// Stand-in for the SlidingMenu library (not served): it holds the activity's content and the menu in
// one view, so the activity's findViewById finds the menu's views; toggle() shows or hides the menu
// over the content, with a shadow at its edge and the offset's width of content left showing.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private final LinearLayout menuFrame;
    private int shadowWidth;
    private int shadowDrawable;

    public SlidingMenu(Activity activity) {
        super(activity);
        menuFrame = new LinearLayout(activity);
        menuFrame.setVisibility(GONE);
    }

    /** The menu here opens by toggle() alone. */
    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowWidthRes(int shadowWidthRes) {
        shadowWidth = getResources().getDimensionPixelSize(shadowWidthRes);
    }

    public void setShadowDrawable(int shadowDrawableRes) {
        shadowDrawable = shadowDrawableRes;
    }

    /** The width of content that stays in sight beside the open menu. */
    public void setBehindOffsetRes(int offsetRes) {
        menuFrame.setPadding(0, 0, getResources().getDimensionPixelSize(offsetRes), 0);
    }

    /** Fade: the menu here appears at once. */
    public void setFadeDegree(float fadeDegree) {
    }

    /**
     * slideStyle is ignored; the content is always wrapped.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child);
        }
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(this);
    }

    public void setMenu(int menuLayout) {
        menuFrame.addView(LayoutInflater.from(getContext()).inflate(menuLayout, menuFrame, false),
                new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // Shadow width and drawable are read at this point, so unlike the real library they must
        // be set before setMenu.
        View shadow = new View(getContext());
        shadow.setBackgroundResource(shadowDrawable);
        menuFrame.addView(shadow, new LinearLayout.LayoutParams(shadowWidth, LayoutParams.MATCH_PARENT));
    }

    /** Toggles the menu. */
    public void toggle() {
        // Switches at once, with none of the real library's slide animation.
        menuFrame.setVisibility(menuFrame.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
