/*
 * FrameLayout that clips everything its children draw to a rounded rectangle the size of the
 * canvas, with a 4 dp corner radius. Each constructor converts the radius to pixels and switches
 * the view to a software layer. dispatchDraw builds the rounded path, clips the canvas to it,
 * draws the children and removes the clip again.
 */
package com.lannolor.bollywoodactress.wallpaper.customclass;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.FrameLayout;

public final class RoundedRelativeLayout extends FrameLayout {

    // Corner radius in dp
    private static float DEFAULT_RADIUS = 4.0f;

    /**
     * Corner radius in pixels. It is set once in initRadius, and the attribute set and style
     * arguments do not change it.
     */
    private float radiusPx;

    private void initRadius(Context context, AttributeSet attributeSet, int defStyleAttr) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // For example, at a display density of 2.0, 4 dp becomes 8 px.
        this.radiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS, displayMetrics);
        // With a software layer, the path clip is applied on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        Path path = new Path();
        path.addRoundRect(new RectF(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight()), this.radiusPx, this.radiusPx, Path.Direction.CW);
        canvas.clipPath(path, Region.Op.INTERSECT);
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        // Restoring to the saved count removes the clip, so drawing done after the children is not
        // clipped.
        canvas.restoreToCount(save);
    }

    public RoundedRelativeLayout(Context context) {
        super(context);
        initRadius(context, null, 0);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initRadius(context, attributeSet, 0);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initRadius(context, attributeSet, defStyleAttr);
    }
}
