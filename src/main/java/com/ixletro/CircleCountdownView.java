package com.ixletro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.ads.task.util.Logger;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import com.yx.jjgtb.vivo.R;

/**
 * Round countdown view that draws a progress arc and the remaining seconds.
 */
public class CircleCountdownView extends View {

    private static final String TAG = CircleCountdownView.class.getSimpleName();
    private final static float DEFAULT_STROKE_WIDTH = 5f;
    private final static float DEFAULT_SIZE = 50f;
    private final static int DEFAULT_CIRCLE_COLOR = 0x50555555;
    private String defaultText = "";

    private int backgroundColor;
    private float strokeWidth;
    private int arcColor;

    private float sweepAngle = 0f;

    private TextPaint textPaint;
    private Paint backgroundPaint;

    private Paint arcPaint;

    private String text;
    private float textSize;
    private int textColor;

    private StaticLayout textLayout;
    private final static int DEFAULT_ARC_COLOR = 0xff6adbfe;
    private final static int DEFAULT_TEXT_COLOR = 0xffffffff;

    private long durationMillis = 5000;
    public CountDownTimer timer = null;

    private CountdownListener listener;


    private void initPaints() {
        // Paint
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // TextPaint
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // ArcPaint
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        // TextLayout
        float width = textPaint.measureText(text);
        textLayout = new StaticLayout(text, textPaint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
    }

    public CircleCountdownView(Context context) {
        this(context, null);
    }

    public CircleCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.x4m,
                R.attr.j4i,
                R.attr.qvf,
                R.attr.bvd,
                R.attr.fwo,
                R.attr.j9w
        });
        backgroundColor = typedArray.getColor(0, DEFAULT_CIRCLE_COLOR);
        strokeWidth = typedArray.getDimension(2, DEFAULT_STROKE_WIDTH);
        arcColor = typedArray.getColor(1, DEFAULT_ARC_COLOR);
        text = typedArray.getString(3);
        if (text == null) {
            text = defaultText;
        }
        textSize = typedArray.getDimension(5, DEFAULT_SIZE);
        textColor = typedArray.getColor(4, DEFAULT_TEXT_COLOR);
        typedArray.recycle();

        initPaints();
    }

    public void startCountdown(long countdownTimer) {

        if (listener != null) {
            listener.onStart();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (countdownTimer > 0) {
            sweepAngle = (float) (durationMillis - countdownTimer) / durationMillis * 360f;
            text = String.valueOf(countdownTimer / 1000);
            if (text.equals(StringDecoder.decode(new byte[]{}, 117)) && countdownTimer / 50 > 0) {
                text = StringDecryptor.decryptString(new byte[]{}, 144);
            }
            invalidate();
        } else {
            sweepAngle = 0;
            countdownTimer = 0;
        }

        Logger.debugMessage(TAG, StringDecoder.decode(new byte[]{}, 119) + durationMillis + StringDecoder.decode(new byte[]{}, 101) + countdownTimer);
        timer = new CountDownTimer(durationMillis - countdownTimer, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                sweepAngle = (float) (durationMillis - millisUntilFinished) / durationMillis * 360f;
                text = String.valueOf(millisUntilFinished / 1000);
                if (text.equals(StringDecryptor.decryptString(new byte[]{}, 0)) && millisUntilFinished / 50 > 0) {
                    text = StringDecoder.decode(new byte[]{}, 210);
                }
                invalidate();
            }

            @Override
            public void onFinish() {
                sweepAngle = 360;
                invalidate();
                if (listener != null) {
                    listener.onFinished();
                }
            }
        }.start();
    }

    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface CountdownListener {
        void onFinished();

        void onStart();
    }

    public void setDuration(long duration) {
        this.durationMillis = duration;
        this.text = String.valueOf(duration / 1000);
        invalidate();
    }

    public void setDisplayText(String newText) {

        this.text = newText;
        if (textPaint != null && !TextUtils.isEmpty(newText) && newText.equals(StringDecryptor.decryptString(new byte[]{}, 160))) {
            textPaint.setTextSize(35);
        }

        invalidate();
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int minSize = Math.min(w, h);

        canvas.drawCircle(w / 2, h / 2, minSize / 2, backgroundPaint);
        RectF rectF;
        if (w > h) {
            rectF = new RectF(
                    w / 2 - minSize / 2 + strokeWidth / 2f,
                    0 + strokeWidth / 2f,
                    w / 2 + minSize / 2 - strokeWidth / 2f,
                    h - strokeWidth / 2f);
        } else {
            rectF = new RectF(
                    0 + strokeWidth / 2f,
                    h / 2 - minSize / 2 + strokeWidth / 2f,
                    w - strokeWidth / 2f,
                    h / 2 - strokeWidth / 2f + minSize / 2);
        }

        canvas.drawArc(rectF, -90, sweepAngle, false, arcPaint);

        canvas.drawText(text, w / 2, h / 2 - textPaint.descent() + textPaint.getTextSize() / 2f, textPaint);

        canvas.translate(w / 2, h / 2 - textLayout.getHeight() / 2);
        textLayout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : textLayout.getWidth();
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : textLayout.getHeight();

        setMeasuredDimension(width, height);
    }

}
