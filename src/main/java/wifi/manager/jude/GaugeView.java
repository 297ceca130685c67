package wifi.manager.jude;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The speed gauge of CheckSpeed: a half dial from 0 to MAX_VALUE with a needle at the value last
 * given to setTargetValue.
 */
public class GaugeView extends View {
    private static final float MAX_VALUE = 100;

    float targetValue;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetValue(float value) {
        targetValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() * 0.9f;
        float radius = Math.min(cx, cy) * 0.9f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 10);
        paint.setColor(Color.DKGRAY);
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, 180, 180, false, paint);
        // The needle turns from the left end of the dial (0) to the right end (MAX_VALUE).
        double angle = Math.PI * (1 - Math.min(targetValue, MAX_VALUE) / MAX_VALUE);
        paint.setColor(Color.RED);
        canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)),
                cy - (float) (radius * Math.sin(angle)), paint);
    }
}
