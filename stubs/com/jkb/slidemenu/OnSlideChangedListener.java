/* Stand-in for the slide-menu library's listener (part of the SlideMenuLayout stand-in): told
 * whenever the left menu opens or closes. */
package com.jkb.slidemenu;

public interface OnSlideChangedListener {
    void onSlideChanged(SlideMenuLayout slideMenuLayout, boolean isLeftOpen, boolean isRightOpen);
}
