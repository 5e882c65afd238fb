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

    /** Views draw on the main thread only, so one paint serves them all. */
    private static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        PAINT.setTextAlign(Paint.Align.CENTER);
    }

    public CaptionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWord(this, canvas);
    }

    /** The same for a view that the code holds as an ImageButton. */
    public static class Button extends AppCompatImageButton {

        public Button(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawWord(this, canvas);
        }
    }

    private static void drawWord(ImageView view, Canvas canvas) {
        CharSequence word = view.getContentDescription();
        if (TextUtils.isEmpty(word) || view.getDrawable() == null && view.getBackground() == null) {
            return;
        }
        // As large as fits: half the height, or the width.
        PAINT.setTextSize(view.getHeight() * 0.5f);
        float width = PAINT.measureText(word.toString());
        if (width > view.getWidth() * 0.9f) {
            PAINT.setTextSize(PAINT.getTextSize() * view.getWidth() * 0.9f / width);
        }
        float y = (view.getHeight() - PAINT.ascent() - PAINT.descent()) / 2;
        // White letters with a dark edge stay readable on every placeholder colour.
        PAINT.setStyle(Paint.Style.STROKE);
        PAINT.setStrokeWidth(PAINT.getTextSize() / 6);
        PAINT.setColor(Color.BLACK);
        canvas.drawText(word.toString(), view.getWidth() / 2f, y, PAINT);
        PAINT.setStyle(Paint.Style.FILL);
        PAINT.setColor(Color.WHITE);
        canvas.drawText(word.toString(), view.getWidth() / 2f, y, PAINT);
    }
}
