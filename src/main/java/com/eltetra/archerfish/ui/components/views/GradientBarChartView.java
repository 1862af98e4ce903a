package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one vertical gradient inside an offscreen layer, clears that layer with the CLEAR mode,
 * then fills the rounded bar shapes with the gradient. Value labels and axes are painted on top.
 * No data means nothing is drawn.
 */
public class GradientBarChartView extends View {

    private Paint gradientPaint;
    private Paint clearPaint;
    private Paint axisPaint;
    private Paint textPaint;
    private Path barPath;
    
    private float[] values;
    private float maxValue;
    private float barWidth = 60;
    private float barSpacing = 30;
    
    public GradientBarChartView(Context context) {
        super(context);
        init();
    }
    
    public GradientBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init() {
        // Configurazione paint per il gradiente
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        // Paint per ritagliare le barre
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        
        // Paint per gli assi
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(Color.BLACK);
        axisPaint.setStrokeWidth(2);
        
        // Paint per il testo
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(24);
        textPaint.setTextAlign(Paint.Align.CENTER);
        
        barPath = new Path();
        // Software layer so the CLEAR transfer mode used in onDraw works on this view's own
        // pixels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Rebuilt on every size change so the gradient always spans exactly 0..h. This also
        // replaces any colors set through setGradientColors with these defaults.
        super.onSizeChanged(w, h, oldw, oldh);
        
        // Creo il gradiente principale
        int[] colors = new int[] {Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE};
        float[] positions = new float[] {0f, 0.3f, 0.6f, 1f};
        
        LinearGradient gradient = new LinearGradient(
            0, 0,
            0, h,
            colors,
            positions,
            Shader.TileMode.CLAMP
        );
        gradientPaint.setShader(gradient);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Nessun dato impostato
        if (values == null) {
            return;
        }
        
        // The chart sits between 10% and 90% of the view height. A bar equal to maxValue reaches
        // 0.1h, and larger values go above that.
        float chartHeight = getHeight() * 0.8f;
        float chartBottom = getHeight() * 0.9f;
        // Centers the bar group horizontally. With 3 bars, width 60 and spacing 30, the group is
        // 3*60 + 2*30 = 240 wide, so in a 480 wide view startX = 120.
        float startX = (getWidth() - (values.length * barWidth + (values.length - 1) * barSpacing)) / 2;
        
        // Salvo il layer corrente
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        
        // Disegno il gradiente
        canvas.drawRect(0, 0, getWidth(), getHeight(), gradientPaint);
        
        // Cancello il contenuto del layer
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        
        // Preparo il path per le barre
        barPath.reset();
        
        for (int i = 0; i < values.length; i++) {
            float barHeight = (values[i] / maxValue) * chartHeight;
            // Zero and negative values get neither a bar nor a label, but they still take up their
            // slot.
            if (barHeight <= 0) continue;
            
            float left = startX + i * (barWidth + barSpacing);
            float top = chartBottom - barHeight;
            RectF barRect = new RectF(left, top, left + barWidth, chartBottom);
            
            // Aggiungo la barra al path
            barPath.addRoundRect(barRect, 8, 8, Path.Direction.CW);
            
            // Disegno il valore sopra la barra
            String value = String.valueOf(values[i]);
            // The label is centered over the bar, 10px above its top.
            canvas.drawText(value, left + barWidth/2, top - 10, textPaint);
        }
        
        // Riempio le barre con il gradiente
        canvas.drawPath(barPath, gradientPaint);
        
        // Ripristino il layer
        canvas.restoreToCount(saveCount);
        
        // Disegno gli assi
        drawAxes(canvas, startX, chartBottom, chartHeight);
    }
    
    /**
     * Called after the layer is restored, so the axes are drawn straight to the canvas and are
     * never touched by the CLEAR passes.
     */
    private void drawAxes(Canvas canvas, float startX, float bottom, float height) {
        // Asse X
        canvas.drawLine(0, bottom, getWidth(), bottom, axisPaint);
        
        // Asse Y
        canvas.drawLine(startX - barSpacing/2, bottom - height, startX - barSpacing/2, bottom, axisPaint);
        
        // Linee di griglia orizzontali
        Paint gridPaint = new Paint(axisPaint);
        gridPaint.setStrokeWidth(1);
        gridPaint.setAlpha(50);
        
        int gridLines = 5;
        // Draws 6 lines (i = 0..5) in 20% steps of the chart height, from the X axis up to the
        // chart top. The alpha 50 of 255 keeps them faint.
        for (int i = 0; i <= gridLines; i++) {
            float y = bottom - (height * i / gridLines);
            canvas.drawLine(startX, y, getWidth(), y, gridPaint);
        }
    }
    
    /**
     * The array is kept by reference, so later changes to it appear on the next redraw. Bar
     * heights scale as value / maxValue.
     */
    public void setData(float[] values, float maxValue) {
        this.values = values;
        this.maxValue = maxValue;
        invalidate();
    }
    
    /**
     * Uses the current height. If called before layout, the gradient spans zero height. The next
     * onSizeChanged overwrites it with the default colors. LinearGradient itself rejects fewer
     * than two colors.
     */
    public void setGradientColors(int[] colors, float[] positions) {
        if (colors.length != positions.length) {
            throw new IllegalArgumentException("Colors and positions arrays must be same length");
        }
        
        LinearGradient gradient = new LinearGradient(
            0, 0,
            0, getHeight(),
            colors,
            positions,
            Shader.TileMode.CLAMP
        );
        gradientPaint.setShader(gradient);
        invalidate();
    }
    
    /**
     * cornerRadius is ignored; corners are always drawn with radius 8.
     */
    public void setBarStyle(float width, float spacing, float cornerRadius) {
        this.barWidth = width;
        this.barSpacing = spacing;
        invalidate();
    }
}
