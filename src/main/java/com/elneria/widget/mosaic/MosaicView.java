package com.elneria.widget.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Paints a mosaic over a picture: the picture fits the view, and each stroke of the finger turns
 * the part it covers into large squares. Strokes can be taken back (callbackLastState) and brought
 * back again (recoverNextState); the listener hears after each change what can be taken back and
 * brought back. createViewBitmap gives the picture with its mosaic.
 */
public class MosaicView extends View {
    private static final int BLOCK = 24;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mosaicPaint = new Paint();
    private final List<Stroke> strokes = new ArrayList<Stroke>();
    private final List<Stroke> undone = new ArrayList<Stroke>();
    private Bitmap image;
    private Bitmap mosaic;
    private final Rect dst = new Rect();
    private float brushScale = 1f;
    private Stroke current;
    private HandleListener listener;

    public interface HandleListener {
        /** Whether a stroke can be taken back, and whether one can be brought back. */
        void state(boolean isShow, boolean isShowNoRecover);
    }

    private static class Stroke {
        final Path path = new Path();
        final float width;

        Stroke(float width) {
            this.width = width;
        }
    }

    public MosaicView(Context context) {
        this(context, null);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        mosaicPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /** Loads the picture at path to fit the view (call once the view has its size). */
    public void initImgByPath(String path, HandleListener listener) {
        this.listener = listener;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / options.inSampleSize > Math.max(1, getWidth()) * 2) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        image = BitmapFactory.decodeFile(path, options);
        if (image == null) {
            return;
        }
        float scale = Math.min(getWidth() / (float) image.getWidth(), getHeight() / (float) image.getHeight());
        int width = (int) (image.getWidth() * scale);
        int height = (int) (image.getHeight() * scale);
        dst.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
        Bitmap small = Bitmap.createScaledBitmap(image, Math.max(1, width / BLOCK), Math.max(1, height / BLOCK), false);
        mosaic = Bitmap.createScaledBitmap(small, Math.max(1, width), Math.max(1, height), false);
        notifyState();
        invalidate();
    }

    /** The brush's size against the normal one (1). */
    public void setBrushworkSize(float scale) {
        brushScale = scale;
    }

    public boolean hasChange() {
        return !strokes.isEmpty();
    }

    public void callbackLastState() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            notifyState();
            invalidate();
        }
    }

    public void recoverNextState() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            notifyState();
            invalidate();
        }
    }

    private void notifyState() {
        if (listener != null) {
            listener.state(!strokes.isEmpty(), !undone.isEmpty());
        }
    }

    /** The picture with its mosaic, at the size it is shown. */
    public Bitmap createViewBitmap() {
        Bitmap whole = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(whole));
        if (dst.width() <= 0 || dst.height() <= 0) {
            return whole;
        }
        return Bitmap.createBitmap(whole, dst.left, dst.top, dst.width(), dst.height());
    }

    /** Lets the pictures and the strokes go. */
    public void clear() {
        strokes.clear();
        undone.clear();
        image = null;
        mosaic = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) {
            return;
        }
        canvas.drawBitmap(image, null, dst, null);
        int layer = canvas.saveLayer(dst.left, dst.top, dst.right, dst.bottom, null);
        for (Stroke stroke : strokes) {
            strokePaint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, strokePaint);
        }
        if (current != null) {
            strokePaint.setStrokeWidth(current.width);
            canvas.drawPath(current.path, strokePaint);
        }
        canvas.drawBitmap(mosaic, dst.left, dst.top, mosaicPaint);
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(30 * getResources().getDisplayMetrics().density * brushScale);
                current.path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.path.lineTo(event.getX(), event.getY());
                    strokes.add(current);
                    undone.clear();
                    current = null;
                    notifyState();
                }
                break;
        }
        invalidate();
        return true;
    }
}
