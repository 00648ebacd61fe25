/*
 * Image view that draws a bitmap drawable clipped to a rounded rectangle with a 5-pixel corner
 * radius, and draws other drawables, or none, normally. It also measures with a height spec made
 * from the width spec. In onDraw the theme-colored rounded rectangle is filled in an offscreen
 * layer, and the superclass draws the image through SRC_IN so only that shape shows. The bitmap
 * paint's earlier transfer mode is then put back.
 */
package com.lannolor.bollywoodactress.wallpaper.customclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lannolor.bollywoodactress.wallpaper.R;

public final class RoundImageView extends AppCompatImageView {
    private final float cornerRadius = 5.0f;

    /**
     * A MeasureSpec keeps its mode in the top two bits, so adding 200 raises the size and keeps
     * the mode. For example, EXACTLY 1080 becomes EXACTLY 1280.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height spec is derived from the width spec, making the view taller than wide
        super.onMeasure(widthMeasureSpec, widthMeasureSpec + 200);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null || !(drawable instanceof BitmapDrawable) || this.cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        Paint paint = bitmapDrawable.getPaint();
        Context context = getContext();
        int color = context.getResources().getColor(R.color.colorTheme);
        Rect bounds = bitmapDrawable.getBounds();
        RectF rectF = new RectF(bounds);
        if (canvas != null) {
            // The layer takes the drawable's unmapped bounds, and the rounded rectangle takes the
            // bounds mapped through the image matrix.
            int saveLayer = canvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG);
            getImageMatrix().mapRect(rectF);
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            float radius = this.cornerRadius;
            canvas.drawRoundRect(rectF, radius, radius, paint);
            // Draw the image only inside the rounded rectangle
            Xfermode xfermode = paint.getXfermode();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            super.onDraw(canvas);
            // The drawable's paint is reused on later draws, so its earlier transfer mode is
            // restored here.
            paint.setXfermode(xfermode);
            canvas.restoreToCount(saveLayer);
            return;
        }
        throw new NullPointerException();
    }

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RoundImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
