package com.bigkoo.quicksidebar.listener;

/**
 * Stand-in for QuickSideBar's listener (not served): the letter under the finger, and when touching
 * starts and ends.
 */
public interface OnQuickSideBarTouchListener {
    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
