/*
 * Draws an ECG strip as a pink grid of square cells, 50 across the view width, with the signal
 * traced over it in rows. Callers pass samples and settings through setEcgData and
 * setSpeedAndGain, and each of these requests a new layout and a redraw. onMeasure and
 * onSizeChanged work out the cell size and grid row count from the width, speed and duration, so
 * the view's height grows with the recording. onDraw then paints the grid and splits the samples
 * into rows with a fixed number of points, each row ten cells below the one before.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.List;

/**
 * ECG 图表视图组件 - 展示真实心电信号图
 */
public class EcgChartView extends View {

	private static final String TAG = "EcgChartView";

	// 图表样式常量
	private static final String LIGHT_COLOR = "#FED6D6"; // 淡粉色网格
	private static final String HARD_COLOR = "#FDAAA9"; // 深粉色网格
	private static final String WAVEFORM_COLOR = "#333333"; // 心电波形颜色
	/**
	 * Cell width is the view width divided by this count, so cells scale with the view and not
	 * with physical millimetres.
	 */
	private static final int COLUMN = 50; // 列数(不变)

	// 心电参数
	private int pointsPerCell = 10; // 每格数据点数
	private int duration = 10; // 显示时长(秒)
	private float speedSecond = 25f; // 走速(12.5/25/50 mm/s)
	private int gainMV = 10; // 增益(5/10/20 mm/mV)


	// 计算每格对应的毫伏值（小格单位：毫伏）
	// gainMV: 5/10/20 表示每1mV对应的毫米数
	// gainMVPerCell: 每格代表的毫伏数
	private float gainMVPerCell = 0.1f; // 每格0.1mV (当gain=10时)

	// 网格线画笔
	private Paint mGridPaint;
	private Paint mBoldGridPaint;

	// 波形画笔
	private Paint mWavePaint;

	// 数据缓冲
	private float[] processedData; // 心电数据
	/**
	 * These are read by getProcessedDataArray only when processedData is null, and setEcgData
	 * clears both.
	 */
	private List<Float> processedDataList;
	private Short[] resultData;

	// 基础参数 - 用于计算小格尺寸
	private float columnWidth = 0;
	/**
	 * Set only in onSizeChanged. Drawing uses it for line length and point spacing, so it stays 0
	 * until the first size change.
	 */
	private int mViewWidth;
	private int mViewHeight;

	// 需要绘制的格子数量
	private int maxRows = 0;

	public enum PagerSpeed { SPEED_12_5, SPEED_25, SPEED_50 }
	public enum GainMV { FIVE, TEN, TWENTY }

	public EcgChartView(Context context) {
		super(context);
		init();
	}

	public EcgChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EcgChartView(Context context, AttributeSet attrs,
						int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * 初始化画笔
	 */
	private void init() {
		// 使用软件绘制图层
		setLayerType(LAYER_TYPE_SOFTWARE, null);

		// 网格画笔
		mGridPaint = new Paint();
		mGridPaint.setAntiAlias(true);
		mGridPaint.setStyle(Paint.Style.STROKE);
		mGridPaint.setStrokeWidth(1f);
		mGridPaint.setColor(Color.parseColor(LIGHT_COLOR));

		mBoldGridPaint = new Paint();
		mBoldGridPaint.setAntiAlias(true);
		mBoldGridPaint.setStyle(Paint.Style.STROKE);
		mBoldGridPaint.setStrokeWidth(1f);
		mBoldGridPaint.setColor(Color.parseColor(HARD_COLOR));

		// 波形画笔
		mWavePaint = new Paint();
		mWavePaint.setAntiAlias(true);
		mWavePaint.setStyle(Paint.Style.STROKE);
		mWavePaint.setStrokeWidth(2f);
		mWavePaint.setColor(Color.parseColor(WAVEFORM_COLOR));

		// 初始化增益毫伏数 (默认10)
		gainMVPerCell = 1f / gainMV;
	}

	/**
	 * 设置 ECG 数据
	 *
	 * @param data     原始数据数组
	 * @param duration 显示时长(秒)
	 * @param points   每格数据点数
	 */
	public void setEcgData(float[] data, int duration, int points) {
		this.processedData = data;
		// Duration has a floor of 10 seconds. It only sizes the grid rows and has no effect on
		// which samples are drawn.
		this.duration = Math.max(duration, 10);
		this.pointsPerCell = points;
		this.resultData = null;
		this.processedDataList = null;
		// requestLayout is needed because a new duration changes the measured height, and
		// invalidate repaints the waveform.
		requestLayout();
		invalidate();
	}

	/**
	 * 适配旧数据格式 - 将 Short[] 转换为 float[]
	 */
	private void convertLegacyData() {
		if (resultData == null || resultData.length == 0) {
			processedData = new float[0];
			return;
		}

		// 原始数据减去基线 16384 后除以 1000
		processedData = new float[resultData.length];
		for (int i = 0; i < resultData.length; i++) {
			if (resultData[i] != null) {
				// Subtracts the 16384 baseline and divides by 1000, so a raw 17384 becomes 1.0 and
				// 15384 becomes -1.0. Null entries stay 0.
				float rawValue = (resultData[i] - 16384f) / 1000f;
				processedData[i] = rawValue ;
			}
		}
	}

	/**
	 * 获取处理后的数据数组
	 */
	private float[] getProcessedDataArray() {
		if (processedData != null) {
			return processedData;
		}

		// The list is copied into a new array on every draw, and the copy is not cached.
		if (processedDataList != null && !processedDataList.isEmpty()) {
			float[] result = new float[processedDataList.size()];
			for (int i = 0; i < processedDataList.size(); i++) {
				result[i] = processedDataList.get(i);
			}
			return result;
		}

		if (resultData != null && resultData.length > 0) {
			// The conversion stores its result in processedData, so later calls return it from the
			// first branch.
			convertLegacyData();
			return processedData;
		}

		return new float[0];
	}

	/**
	 * 设置走速和增益
	 *
	 * @param speed 走速
	 * @param gain  增益
	 */
	public void setSpeedAndGain(PagerSpeed speed, GainMV gain) {
		switch (speed) {
			case SPEED_12_5: speedSecond = 12.5f; break;
			case SPEED_25: speedSecond = 25f; break;
			case SPEED_50: speedSecond = 50f; break;
		}
		switch (gain) {
			case FIVE: gainMV = 5; break;
			case TEN: gainMV = 10; break;
			case TWENTY: gainMV = 20; break;
		}
		// 更新增益毫伏数: gain越大，每格代表的毫伏数越小
		// gainMVPerCell = 1 / gainMV
		gainMVPerCell = 1f / gainMV;

		// Speed changes the grid row count and therefore the height, so a layout pass is requested
		// as well as a redraw.
		requestLayout();
		invalidate();
	}

	/**
	 * 测量组件尺寸
	 * 根据行数动态计算所需高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 获取父布局给出的宽度
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getSize(heightMeasureSpec);

		// 根据宽度计算列宽
		calculateGridDimensions(measuredWidth);

		// 根据行数计算所需高度
		float dataHeight = maxRows * columnWidth;
		// The height is exactly maxRows cells, rounded up to whole pixels. For example, width 1000
		// gives 20 px cells, and 25 mm/s over 10 s gives 10/2*10+10 = 60 rows, so the height is
		// 1200 px.
		int finalHeight = (int) Math.ceil(dataHeight);

		// 确保不小于最小高度
		if (finalHeight < getSuggestedMinimumHeight()) {
			finalHeight = getSuggestedMinimumHeight();
		}

		setMeasuredDimension(measuredWidth, finalHeight);
		Log.d(TAG, String.format("onMeasure: width=%d, height=%d, columnWidth=%.2f, maxRows=%d",
			measuredWidth, finalHeight, columnWidth, maxRows));
	}

	/**
	 * 根据当前尺寸计算网格尺寸
	 */
	private void calculateGridDimensions(int viewWidth) {
		// 计算每格宽度
		// 使用50列，每列宽度 = viewWidth / 50
		columnWidth = viewWidth * 1.0f / COLUMN;

		// 每行对应的秒数: 50 / 走速
		float secondsPerRow = 50f / speedSecond;
		// 总行数: (duration / secondsPerRow) * 10，再加上10行余量
		maxRows = (int) Math.ceil(duration / secondsPerRow * 10) + 10;

		// 确保至少有行数用于绘制
		if (maxRows < 20) {
			maxRows = 20;
		}
	}

	/**
	 * 尺寸改变回调
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mViewWidth = w;
		mViewHeight = h;
		// Recomputes the grid from the final width, which can differ from the width seen in
		// onMeasure.
		calculateGridDimensions(w);
		Log.d(TAG, String.format("onSizeChanged: width=%d, height=%d", w, h));
	}

	/**
	 * 绘制图表
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 绘制网格
		drawGrid(canvas);

		// 绘制波形
		drawEcgWaveform(canvas);
	}

	/**
	 * 绘制网格
	 * 每5格画一条粗线，整体为正方形格子
	 */
	private void drawGrid(Canvas canvas) {
		if (columnWidth <= 0 || maxRows <= 0) {
			return;
		}

		// 横线 - 铺满整个宽度
		for (int i = 0; i <= maxRows; i++) {
			float y = i * columnWidth;
			Paint paint = (i % 5 == 0) ? mBoldGridPaint : mGridPaint;
			canvas.drawLine(0, y, mViewWidth, y, paint);
		}

		// 竖线 - 从顶部到最后一行
		for (int i = 0; i <= COLUMN; i++) {
			float x = i * columnWidth;
			Paint paint = (i % 5 == 0) ? mBoldGridPaint : mGridPaint;
			// Vertical lines end at the bottom of the last grid row, not at the view height.
			canvas.drawLine(x, 0, x, maxRows * columnWidth, paint);
		}
	}

	/**
	 * 绘制 ECG 波形
	 * 数据按每行固定点数分行绘制
	 */
	private void drawEcgWaveform(Canvas canvas) {
		float[] data = getProcessedDataArray();
		if (data == null || data.length == 0) {
			Log.d(TAG, "No ECG data to draw");
			return;
		}

		// 保存画布状态，向下偏移5个格子
		canvas.save();
		float topMargin = columnWidth * 5;
		float leftMargin = 0;
		canvas.translate(leftMargin, topMargin);

		// 根据pointsPerCell和speedSecond计算每行数据点数及每个点的水平步长
		int pointsPerRow = calculatePointsPerRow();
		int totalRows = calculateTotalRows(data.length, pointsPerRow);
		// Points are spread evenly across the full width, so 500 points on a 1000 px view are 2 px
		// apart.
		float xPerPoint = mViewWidth * 1.0f / pointsPerRow;

		// 逐行绘制
		// 每行显示独立的ECG波形(pointsPerRow个点)
		for (int row = 0; row < totalRows; row++) {
			drawWaveformRow(canvas, data, row, pointsPerRow, xPerPoint);
		}

		// 恢复画布状态
		canvas.restore();
	}

	/**
	 * 计算每行数据点数
	 * @return 每行数据点数
	 */
	private int calculatePointsPerRow() {
	// 每行点数 = 25 * pointsPerCell / 走速 * 列数，至少为1
	int pointsPerRow = (int) (25 * pointsPerCell / speedSecond * COLUMN);
	// At 25 mm/s and 10 points per cell this is 25*10/25*50 = 500. 12.5 mm/s doubles it to 1000
	// and 50 mm/s halves it to 250, so slower speeds fit more samples in a row. The floor of 1
	// guards against a zero or negative pointsPerCell.
	return Math.max(pointsPerRow, 1);
}
	
	/**
	 * 计算总行数
	 * @param totalPoints 总数据点数
	 * @param pointsPerRow 每行数据点数
	 * @return 总行数
	 */
	private int calculateTotalRows(int totalPoints, int pointsPerRow) {
		if (pointsPerRow <= 0) {
			return 1;
		}
		// Ceiling division: 1250 points at 500 per row gives 2 full rows plus a partial one, so 3.
		int totalRows = totalPoints / pointsPerRow;
		// 处理不能整除的情况,多余的数据也需要显示一行
		if (totalPoints % pointsPerRow > 0) {
			totalRows++;
		}
		return Math.max(totalRows, 1);
	}
	
	/**
	 * 绘制单行波形
	 * @param canvas 画布
	 * @param data 数据数组
	 * @param row 行索引
	 * @param pointsPerRow 每行数据点数
	 * @param xPerPoint 每个点的水平偏移
	 */
	private void drawWaveformRow(Canvas canvas, float[] data, int row, int pointsPerRow, float xPerPoint) {
		// 每行垂直偏移 = 行索引 * 每行格子数 * columnWidth
		float rowYOffset = row * 10 * columnWidth;
		
		// 计算起始位置
		int startIndex = row * pointsPerRow;
		// The last row is cut off at the end of the data, so it may not reach the right edge.
		int endIndex = Math.min(startIndex + pointsPerRow, data.length);
		
		if (startIndex >= endIndex) {
			return;
		}
		
		Path path = new Path();
		boolean isFirst = true;
		
		// Each row's baseline is ten cells below the previous one. Dividing by gainMVPerCell
		// (1/gainMV) multiplies the value by gainMV cells, so at gain 10 a value of 1.0 rises 10
		// cells, and at gain 5 it rises only 5.
		for (int i = startIndex; i < endIndex; i++) {
			// 计算在当前行的局部索引
			int localIndex = i - startIndex;
			// 计算 X 坐标 (从 0 到 mViewWidth)
			float x = localIndex * xPerPoint;
			
			// Y坐标 = 行基线Y - (数据值 / 每格代表的毫伏数) * 列宽
			float y = rowYOffset - ((data[i] / gainMVPerCell) * columnWidth);
			
			// moveTo starts each row's path fresh, so a row is not joined to the origin or to the
			// previous row.
			if (isFirst) {
				path.moveTo(x, y);
				isFirst = false;
			} else {
				path.lineTo(x, y);
			}
		}
		
		// 绘制当前行的心电波形
		canvas.drawPath(path, mWavePaint);
	}


}
