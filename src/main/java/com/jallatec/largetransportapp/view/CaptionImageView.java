package com.jallatec.largetransportapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that writes its content description over its image, so that a button whose art is a
 * plain placeholder shape shows its word. It follows the view: nothing is written while the view is hidden
 * or has neither image nor background.
 */
public class CaptionImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CaptionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWord(this, canvas, paint);
    }

    /** The same for a view that the code holds as an ImageButton. */
    public static class Button extends AppCompatImageButton {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public Button(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawWord(this, canvas, paint);
        }
    }

    static void drawWord(ImageView view, Canvas canvas, Paint paint) {
        CharSequence word = view.getContentDescription();
        if (TextUtils.isEmpty(word) || view.getDrawable() == null && view.getBackground() == null) {
            return;
        }
        // As large as fits: half the height, or the width.
        paint.setTextSize(view.getHeight() * 0.5f);
        float width = paint.measureText(word.toString());
        if (width > view.getWidth() * 0.9f) {
            paint.setTextSize(paint.getTextSize() * view.getWidth() * 0.9f / width);
        }
        float y = (view.getHeight() - paint.ascent() - paint.descent()) / 2;
        // White letters with a dark edge stay readable on every placeholder colour.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(paint.getTextSize() / 6);
        paint.setColor(Color.BLACK);
        canvas.drawText(word.toString(), view.getWidth() / 2f, y, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawText(word.toString(), view.getWidth() / 2f, y, paint);
    }
}
