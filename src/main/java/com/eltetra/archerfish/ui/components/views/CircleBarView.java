/*
 * Draws a circular progress gauge: a grey full ring, a colored arc for the current percentage, and
 * the percentage as centered text. init reads colors, stroke widths and text size from XML
 * attributes and falls back to the field defaults. setPercent animates currentPercent from 0 to
 * the target and redraws on each frame. onDraw reads that value together with the radius and arc
 * rectangle from onSizeChanged, and onMeasure forces a square so that one radius fits both axes.
 */
package com.eltetra.archerfish.ui.components.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;

public class CircleBarView extends View {

    private Logger logger = new Logger(getClass().getSimpleName(), false);
    private static final int DEFAULT_SIZE = 400;

    //底部圆环的宽度
    private float bottomOutlineWidth = 10;
    //上面圆弧的宽度
    private float topOutlineWidth = 20;
    //底部圆环颜色
    private int bottomOutlineColor = Color.parseColor("#DEDEDE");
    //圆弧的颜色
    private int topOutlineColor = Color.parseColor("#42a5f5");
    //中间字的颜色
    private int textColor = Color.parseColor("#42a5f5");
    //中间字的大小
    private int textSize = 50;

    //圆环画笔
    private Paint circlePaint;
    //字体画笔
    private Paint textPaint;
    //圆形半径
    private float radius;
    private RectF mArcRectF;
    //文字基线相对中心的偏移
    private float textHeight;

    //由外部传入，圆弧要显示的百分比
    private int currentPercent = 0;

    //属性动画，为了使圆弧的显示有一个动画
    private ValueAnimator valueAnimator;

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private CircleBarView(Context context) {
        super(context);
    }

    /**
     * 初始化所需参数
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {

        // 获取自定义属性和默认值
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.CircleBarView);
        // A width given as a dimension resource reference is resolved through Resources; otherwise
        // the attribute is read as an inline dimension, with the current field value as the
        // default.
        int bottomOutlineWidthId = typeArray.getResourceId(R.styleable.CircleBarView_bottomOutlineWidth, -1);
        if (bottomOutlineWidthId == -1)
            bottomOutlineWidth = typeArray.getDimensionPixelSize(R.styleable.CircleBarView_bottomOutlineWidth, (int) bottomOutlineWidth);
        else
            bottomOutlineWidth = getResources().getDimensionPixelSize(bottomOutlineWidthId);
        int topOutlineWidthId = typeArray.getResourceId(R.styleable.CircleBarView_topOutlineWidth, -1);
        if (topOutlineWidthId == -1)
            topOutlineWidth = typeArray.getDimensionPixelSize(R.styleable.CircleBarView_topOutlineWidth, (int) topOutlineWidth);
        else
            topOutlineWidth = getResources().getDimensionPixelSize(topOutlineWidthId);
        bottomOutlineColor = typeArray.getColor(R.styleable.CircleBarView_bottomOutlineColor, bottomOutlineColor);
        topOutlineColor = typeArray.getColor(R.styleable.CircleBarView_topOutlineColor, topOutlineColor);
        textColor = typeArray.getColor(R.styleable.CircleBarView_textColor, textColor);
        textSize = typeArray.getDimensionPixelSize(R.styleable.CircleBarView_textSize, textSize);

        typeArray.recycle();

        // 设置画笔-底部灰色
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(bottomOutlineColor);
        circlePaint.setStrokeWidth(bottomOutlineWidth);
        circlePaint.setStyle(Paint.Style.STROKE);

        //设置文字画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Half of ascent minus descent shifts the baseline so the glyphs sit centered on y = 0;
        // for example, an ascent of -46 and a descent of 12 give 17.
        textHeight = (-fontMetrics.ascent - fontMetrics.descent) / 2;
    }

    /**
     * 设置百分比
     *
     * @param percent
     */
    public void setPercent(int percent) {
        // Ending a running animation jumps it to its final value before the new one replaces it;
        // each call restarts from 0, not from the value shown.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.end();
        }
        valueAnimator = ObjectAnimator.ofInt(0, percent);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(animation -> {
            currentPercent = (int) animation.getAnimatedValue();
            invalidate();
        });
        valueAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 计算半径
        radius = 1f * w / 2;
        // 确定圆弧的移动距离和宽高
        mArcRectF = new RectF(
                -radius + topOutlineWidth / 2,
                -radius + topOutlineWidth / 2,
                radius - topOutlineWidth / 2,
                radius - topOutlineWidth / 2
        );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // AT_MOST, as with wrap_content, is replaced by 400 pixels and the smaller side wins, so
        // an exact 1080 width with a wrap_content height measures 400x400.
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            widthSpecSize = DEFAULT_SIZE;
        }
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            heightSpecSize = DEFAULT_SIZE;
        }
        int size = Math.min(widthSpecSize, heightSpecSize);
        // 取最小的
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //底灰色
        circlePaint.setColor(bottomOutlineColor);
        circlePaint.setStrokeWidth(bottomOutlineWidth);
        // Moving the origin to the center lets the ring, arc and text all be drawn around (0, 0);
        // the ring radius subtracts half its stroke so the ring stays inside the view.
        canvas.translate(radius, radius);
        //画出圆环
        canvas.drawCircle(0f, 0f, radius - bottomOutlineWidth / 2, circlePaint);
        //设置圆弧颜色
        circlePaint.setColor(topOutlineColor);
        circlePaint.setStrokeWidth(topOutlineWidth);
        // Angle 90 is the bottom of the circle and a negative sweep runs counterclockwise on
        // screen, so 25 percent gives -90 degrees, an arc from the bottom round to the right side.
        float sweepAngle = -360 * (float) currentPercent / 100;
        //根据进度画圆弧
        canvas.drawArc(mArcRectF, 90, sweepAngle, false, circlePaint);
        //中间进度百分
        canvas.drawText(currentPercent + "%", 0, textHeight, textPaint);
    }
}
