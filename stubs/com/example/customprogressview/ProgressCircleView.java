// Stand-in for the custom progress view library's ProgressCircleView, which no registry here
// serves: an arc of progress (0..100) around a circle with the percent in the middle.
package com.example.customprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressCircleView extends View {
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public ProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(12);
        arc.setColor(Color.rgb(63, 81, 181));
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(36);
        text.setColor(Color.DKGRAY);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(6, 6, getWidth() - 6, getHeight() - 6);
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, arc);
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + 12, text);
    }
}
