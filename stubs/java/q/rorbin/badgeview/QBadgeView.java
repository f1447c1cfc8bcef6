package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

/**
 * Stand-in for BadgeView's QBadgeView (not served): a red round badge with white text, drawn in the
 * target view's overlay at the chosen corner.
 */
public class QBadgeView extends Drawable implements Badge {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int gravity = Gravity.END | Gravity.TOP;
    private String text = "";

    public QBadgeView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        radius = 9 * density;
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public Badge bindTarget(View target) {
        target.getOverlay().add(this);
        target.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> setBounds(0, 0, r - l, b - t));
        setBounds(0, 0, target.getWidth(), target.getHeight());
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidateSelf();
        return this;
    }

    @Override
    public Badge setBadgeText(String text) {
        this.text = text;
        invalidateSelf();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float width = Math.max(2 * radius, paint.measureText(text) + radius);
        // Horizontal centring is not handled: any horizontal part other than LEFT or START lands
        // on the right, and CENTER_VERTICAL lands at the top; the library also places badges in
        // the middle and throws for gravities it does not list.
        float cx = (gravity & Gravity.LEFT) == Gravity.LEFT ? bounds.left + width / 2 : bounds.right - width / 2;
        float cy = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? bounds.bottom - radius : bounds.top + radius;
        paint.setColor(Color.RED);
        canvas.drawRoundRect(cx - width / 2, cy - radius, cx + width / 2, cy + radius, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
