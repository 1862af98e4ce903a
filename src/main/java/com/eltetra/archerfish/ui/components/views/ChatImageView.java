/*
 * Draws a chat picture as a bitmap clipped to a rounded rectangle with one square top corner,
 * sized from 30% of the screen width. Callers pass the source size and side through setupPicInfo,
 * which sets hasSetup and triggers a new measure and draw; until then, measuring and drawing fall
 * back to the plain image view. onMeasure stores the scaled size in destWidth and destHeight,
 * which both drawing helpers read. onDraw shows a grey placeholder of the same shape until a
 * bitmap is present.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

public class ChatImageView extends AppCompatImageView {

    /**
     * Both drawing helpers share this paint, and each clears its transfer mode first because
     * getBMP leaves SRC_IN set on it.
     */
    private Paint paint;
    private int picWidth;
    private int picHeight;
    private int destWidth;
    private int destHeight;

    private boolean isLeft = true;
    private boolean hasSetup = false;

    //构造方法
    public ChatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ChatImageView(Context context) {
        super(context);
        initView();
    }
    
    public void initView() {
        paint = new Paint();
        paint.setAntiAlias(true); //使绘图光滑
    }

    /**
     * Width and height are the source picture's pixel size and are used only for the aspect ratio;
     * left picks which top corner stays square.
     */
    public void setupPicInfo(int width, int height, boolean left) {
        picHeight = height;
        picWidth = width; //先更新到自身才
        isLeft = left;
        hasSetup = true;

        requestLayout();
        postInvalidate();
    }

    //测量自身的最准则
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (hasSetup) { //信息已经完整了

            //要求屏幕(窗口)宽度的30%
            Point size = new Point();
            ((WindowManager) (getContext().getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getSize(size);
            // Example: a 1080-pixel-wide display gives 324, so an 800x600 picture measures 324x243
            // and a 600x800 one measures 243x324; equal sides take the else branch and give a
            // square.
            float targetSize = 0.3f * size.x;

            //测量中
            if (picWidth > picHeight) { //长方形
                destHeight = (int)Math.round(picHeight / (picWidth / targetSize));
                destWidth = (int)Math.round(targetSize);
            }
            else { //竖直형 or 方形
                destWidth = (int) Math.round(picWidth / (picHeight / targetSize));
                destHeight = (int) Math.round(targetSize);
            }

            //测量
            setMeasuredDimension(destWidth, destHeight);

        } else { //使用父类的标准方法
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (hasSetup) {

            Drawable drawable = getDrawable(); //同步数据

            if (drawable == null) {
                getDefaultBMP(canvas); //绘制默认图片
            } else {
                // The drawable must be a BitmapDrawable; any other drawable type makes this cast
                // throw.
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap bitmap = bd.getBitmap(); //从同步的数据中取
                if (bitmap == null) {
                    getDefaultBMP(canvas); //绘制默认图片
                } else {
                    //创造图片数据
                    Bitmap bmp = getBMP();
                    canvas.drawBitmap(bmp, 0, 0, null);
                }
            }
        } else {
            //使用父类的标准方法
            super.onDraw(canvas);
        }
    }

    //灰色的默认图(一角为直角)
    private void getDefaultBMP(Canvas canvas) {
        paint.setXfermode(null); //清除
        paint.setColor(Color.parseColor("#d1d1d1")); //设置使用的颜色
        RectF rect2 = new RectF(0, 0, destWidth, destHeight);
        Path path2 = new Path();
        path2.addRoundRect(rect2, 20, 20, Path.Direction.CW);
        // The 20x20 square covers the rounded top-left corner for left-side messages, or the
        // top-right corner otherwise, and the winding fill joins it with the rounded rectangle.
        if (isLeft) path2.addRect(0, 0, 20, 20, Path.Direction.CW);
        else path2.addRect(destWidth - 20, 0, destWidth, 20, Path.Direction.CW);

        //叠加
        path2.setFillType(Path.FillType.WINDING); //取两个Path的全部相并之后的区域
        canvas.drawPath(path2, paint); //画圆角
    }

    //获得合成后的图片数据
    private Bitmap getBMP() {

        Drawable drawable = getDrawable(); //同步数据
        if (drawable == null) return null;
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bitmap = bd.getBitmap(); //从同步的数据中取
        if (bitmap == null) return null; //加载失败

        //新建bitmap
        paint.setXfermode(null); //清除
        // A new bitmap of the current measured size is drawn on every call.
        Bitmap resultBitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);

        RectF rect2 = new RectF(0, 0, destWidth, destHeight);
        Path path2 = new Path();
        path2.addRoundRect(rect2, 20, 20, Path.Direction.CW);
        if (isLeft) path2.addRect(0, 0, 20, 20, Path.Direction.CW);
        else path2.addRect(destWidth - 20, 0, destWidth, 20, Path.Direction.CW);

        //叠加
        path2.setFillType(Path.FillType.WINDING); //取两个Path的全部相并之后的区域
        canvas.drawPath(path2, paint); //画圆角

        //图片筛子合成
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // With SRC_IN set, the source bitmap is stretched over the whole destination rectangle and
        // kept only where the mask drawn above is opaque, so the picture takes the rounded shape;
        // only the alpha of the mask's paint matters.
        Rect rect1 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, rect1, rect2, paint);

        return resultBitmap;
    }
}
