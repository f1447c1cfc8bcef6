package com.jyn.vcview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for VerificationCodeView (not served): four one-digit boxes in a row. Typing a digit
 * moves on to the next box; the listener hears every change, and onComplete once all four are
 * filled.
 */
public class VerificationCodeView extends LinearLayout {
    /**
     * Always four number-only boxes here, and the attrs only reach LinearLayout; the library's
     * view takes the number of boxes and their input type from its own XML attributes.
     */
    private static final int LENGTH = 4;
    private final EditText[] boxes = new EditText[LENGTH];
    private OnCodeFinishListener listener;

    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < LENGTH; i++) {
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            final int next = i + 1;
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 1 && next < LENGTH) boxes[next].requestFocus();
                    codeChanged();
                }
            });
            boxes[i] = box;
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    /** Clears every box and puts the cursor back in the first. */
    public void setEmpty() {
        for (int i = LENGTH - 1; i >= 0; i--) boxes[i].setText("");
        boxes[0].requestFocus();
    }

    private void codeChanged() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) code.append(box.getText());
        if (listener == null) return;
        listener.onTextChange(this, code.toString());
        if (code.length() == LENGTH) listener.onComplete(this, code.toString());
    }
}
