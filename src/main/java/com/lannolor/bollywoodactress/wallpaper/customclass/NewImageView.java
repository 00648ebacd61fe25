/*
 * Image view that draws a bitmap drawable clipped to a rounded rectangle with a 5-pixel corner
 * radius, and draws other drawables, or none, normally. It fills a theme-colored rounded rectangle
 * in an offscreen layer. The superclass then draws the image with the bitmap's paint set to
 * SRC_IN, so only pixels over that shape remain. Finally the paint's previous transfer mode is put
 * back.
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

public final class NewImageView extends AppCompatImageView {
    private final float cornerRadius = 5.0f;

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
            // The layer takes the drawable's own bounds from before they are mapped through the
            // image matrix on the next line. The rounded rectangle takes the mapped bounds.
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
            // The paint belongs to the drawable and is used again on its next draw, so leaving
            // SRC_IN on it would change later draws.
            paint.setXfermode(xfermode);
            // Restoring to the saved count composites the layer onto the canvas.
            canvas.restoreToCount(saveLayer);
            return;
        }
        // A null canvas ends in NullPointerException instead of drawing.
        throw new NullPointerException();
    }

    public NewImageView(Context context) {
        super(context);
    }

    public NewImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NewImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
