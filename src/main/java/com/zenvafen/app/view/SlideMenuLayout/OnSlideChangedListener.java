/*
 * SlideMenuLayout reports each left-menu open or close here, with the right flag false.
 */
package com.zenvafen.app.view.SlideMenuLayout;

public interface OnSlideChangedListener {
    void onSlideChanged(SlideMenuLayout slideMenuLayout, boolean isLeftSlideOpen, boolean isRightSlideOpen);
}
