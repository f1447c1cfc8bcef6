package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

/**
 * Stand-in for QuickSideBarView (not served): draws A to Z and # from top to bottom and tells its
 * listener which letter is under the finger.
 */
public class QuickSideBarView extends View {
    private static final String[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnQuickSideBarTouchListener listener;
    private int choose = -1;

    /**
     * The XML attrs only reach View here, and the letters always use one colour and size; the
     * library's view also reads its own attributes for text colours and sizes and draws the chosen
     * letter in its own colour and size.
     */
    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - paint.descent(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) return super.onTouchEvent(event);
        float itemHeight = getHeight() / (float) LETTERS.length;
        int index = Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() / itemHeight)));
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                listener.onLetterTouching(false);
                break;
            default:
                if (event.getAction() == MotionEvent.ACTION_DOWN) listener.onLetterTouching(true);
                if (index != choose) {
                    choose = index;
                    listener.onLetterChanged(LETTERS[index], index, itemHeight * index);
                }
        }
        return true;
    }
}
