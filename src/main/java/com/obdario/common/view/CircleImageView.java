/*
 * ImageView that draws its drawable fitted and centred, then cuts it to a circle, and can add a
 * coloured band with centred text along the bottom. Each draw opens a layer, draws the drawable,
 * draws a new white-circle bitmap over it with DST_IN so only pixels under the circle remain, and
 * restores the layer. scale shrinks the circle radius and contentScale scales the image inside it.
 * Colours are strings parsed with Color.parseColor at draw time.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils;

public class CircleImageView extends ImageView {
    /**
     * DST_IN keeps the image only where the mask is opaque.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Paint paint;
    /**
     * Radius multiplier for the mask; for example, 0.9 on a 100 px wide view gives radius 45.
     */
    private float scale = 1f;
    private float contentScale = 1f;
    private boolean arcShow = false;
    /**
     * Transparent by default, so with arcShow on the band stays invisible until a colour is set.
     */
    private String arcColor  = "#00000000";
    private String textColor = "#00000000";
    private String text      = "";
    private float  textSize  = 14;


    public CircleImageView(Context context) {
        this(context, null);
    }

    /**
     * 生成形状图片,生成圆形图片
     */
    public Bitmap createMaskBitmap() {
        //生成的位图要生成什么形状,那么画布上就要覆盖显示成这个形状
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shapePaint.setColor(Color.parseColor("#ffffff"));
        //画圆
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 * scale, shapePaint);

        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        try {
            paint.setXfermode(xfermode);
            paint.setAlpha(255);

            //1. 原图大小
            int bw = drawable.getIntrinsicWidth();
            int bh = drawable.getIntrinsicHeight();

            //2. 按控件宽高计算缩放因子
            int vw = getWidth();
            int vh = getHeight();

            // Fit-centre scaling; for example, a 200×100 drawable in a 100×100 view gives min(0.5,
            // 1.0) = 0.5, drawn at 0,25 to 100,75.
            float scale = Math.min(vw * 1.0f / bw, vh * 1.0f / bh) * contentScale;

            float width = bw * scale;
            int l = (int) ((vw - width) * 0.5f);

            float height = bh * scale;
            int t = (int) ((vh - height) * 0.5f);

            int r = (int) width + l;
            int b = (int) height + t;

            //3. 新建图层
            int sc = canvas.saveLayer(0, 0, vw, vh, null, Canvas.ALL_SAVE_FLAG);
            //4. 在指定位置画上原始的Drawable
            drawable.setBounds(l, t, r, b);
            drawable.draw(canvas);
            //5. 画上形状
            canvas.drawBitmap(createMaskBitmap(), 0, 0, paint);
            //6. 重置效果
            canvas.restoreToCount(sc);
            // Clearing the mode makes the arc and text below draw normally.
            paint.setXfermode(null);
            if(arcShow){
                // 画底部弧形及文字
                RectF rectF = new RectF(0, 0, this.getWidth()-0, this.getHeight()-0);
                paint.setColor(Color.parseColor(arcColor));
                // With the paint's fill style and no centre point, this fills the segment from 30°
                // to 150°, which is the band at the bottom of the oval.
                canvas.drawArc(rectF, 30, 120, false, paint);
                if (!StringUtils.isEmpty(text)) {
                    paint.setColor(Color.parseColor(textColor));
                    paint.setTextSize(textSize);
                    // cos 60° is 0.5, so offset is half the radius, which is the height of that
                    // band; a 100 px width gives 25.
                    int offset = (int) (Math.cos(Math.PI / 3)*(this.getWidth() / 2));
                    Rect textBounds = new Rect();
                    paint.getTextBounds(text, 0, text.length(), textBounds);
                    Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                    int baseline = offset - fm.bottom;
                    // Works out to offset/2 − (top+bottom)/2, the baseline that centres the font
                    // box in a band of height offset; with offset 25, top -15 and bottom 4,
                    // baseline is 21 and offseth is 18, so the text sits at 100−25+18 = 93.
                    int offseth = (baseline + fm.top) / 2 - fm.top;
                    canvas.drawText(text, getMeasuredWidth() / 2 - textBounds.width() / 2, this.getHeight()-offset+offseth, paint);
                }
            }
        } catch (Exception e) {
            // Any exception during drawing ends up here; it is logged at warn level and the rest
            // of the frame is skipped.
            AppLogs.log(Log.WARN, "Morgan", "Attempting to draw with recycled bitmap. View ID = ");
        }
    }

    /**
     * These setters only store values, which show on the next onDraw because, unlike setScale,
     * they do not invalidate.
     */
    public void setArcColor(String arcColor) {
        this.arcColor = arcColor;
    }

    public void setArcShow(boolean arcShow) {
        this.arcShow = arcShow;
    }
    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Invalidates so the new circle radius is drawn at once.
     */
    public void setScale(float scale) {
        this.scale = scale;
        this.invalidate();
    }
}
