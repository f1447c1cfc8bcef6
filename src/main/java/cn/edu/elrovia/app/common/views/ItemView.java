/*
 * Settings row built entirely in the constructor: three TextViews are placed side by side in this
 * LinearLayout, which is horizontal by default. The title takes all the spare width, which pushes
 * the description and the arrow to the right edge. The setters change the description and the
 * arrow's visibility, and the click listener reports the title's text.
 */
package cn.edu.elrovia.app.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a settings list: the title given as android:text in the layout, a description on the
 * right and an arrow.
 */
public class ItemView extends LinearLayout {

    private TextView title;
    private TextView rightDesc;
    private TextView rightArrow;

    public interface itemClickListener {
        void itemClick(String text);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only android:text is requested, so it is index 0 in the returned array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title = new TextView(context);
        title.setText(typedArray.getText(0));
        // The TypedArray has to be recycled once it has been read, which is why the title text is
        // copied out of it first.
        typedArray.recycle();
        rightDesc = new TextView(context);
        rightArrow = new TextView(context);
        rightArrow.setText(" >");
        // 16dp is converted to pixels for the current screen and used as padding on all four
        // sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 gives the title all the remaining space.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightDesc);
        addView(rightArrow);
    }

    public void setRightDesc(String desc) {
        rightDesc.setText(desc);
    }

    public void setShowRightArrow(boolean show) {
        rightArrow.setVisibility(show ? VISIBLE : GONE);
    }

    public void setItemClickListener(itemClickListener listener) {
        // At click time the listener receives the title text that was read from android:text.
        setOnClickListener(v -> listener.itemClick(title.getText().toString()));
    }
}
