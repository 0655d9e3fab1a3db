// Stand-in for MPAndroidChart 2.x (a chart renderer, not rebuilt): a view that holds its data and axes and
// draws them simply: lines or bars from 0 up to the left axis maximum, y labels, every few x labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarLineChartBase<T extends ChartData<?>> extends View {
    protected T mData;
    private String noDataText = "No chart data available.";
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Transformer transformer = new Transformer(viewPortHandler);
    private YAxisRenderer rendererLeftYAxis = new YAxisRenderer(viewPortHandler, axisLeft, transformer);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /**
     * This stub ignores the description, border, scaling, double-tap zoom, touch and grid colour
     * settings, while MPAndroidChart applies each of them.
     */
    public void setDescription(String desc) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setGridBackgroundColor(int color) {
    }

    // Not animated: the chart is simply redrawn.
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /**
     * The axis argument is ignored and one shared transformer is returned, unlike MPAndroidChart,
     * which keeps a separate transformer for each y axis.
     */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return transformer;
    }

    public void setRendererLeftYAxis(YAxisRenderer renderer) {
        rendererLeftYAxis = renderer;
    }

    /**
     * This stub draws no legend, right axis, grid lines, value labels or circles, and always
     * starts the y range at 0, unlike MPAndroidChart.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = 10 * getResources().getDisplayMetrics().density;
        paint.setTextSize(textSize);
        if (mData == null) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        int count = Math.max(mData.getXValCount(), 1);
        float max = Float.isNaN(axisLeft.customAxisMax) ? mData.getYMax() : axisLeft.customAxisMax;
        viewPortHandler.setChartDimens(getWidth(), getHeight());
        viewPortHandler.restrainViewPort(axisLeft.isEnabled() ? 4 * textSize : textSize, textSize, textSize, xAxis.isEnabled() ? 2 * textSize : textSize);
        transformer.prepareMatrixValuePx(-0.5f, count, max > 0 ? max : 1, 0);
        RectF content = viewPortHandler.getContentRect();
        float slot = content.width() / count;
        for (IDataSet<?> set : mData.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(textSize / 5);
            Path path = new Path();
            float[] pt = new float[2];
            for (int i = 0; i < set.getEntryCount(); i++) {
                pt[0] = set.getEntryForIndex(i).getXIndex();
                pt[1] = set.getEntryForIndex(i).getVal();
                transformer.pointValuesToPixel(pt);
                if (set instanceof BarDataSet) {
                    float half = slot * (1 - ((BarDataSet) set).barSpacePercent / 100) / 2;
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(pt[0] - half, pt[1], pt[0] + half, content.bottom, paint);
                } else if (i == 0) {
                    path.moveTo(pt[0], pt[1]);
                } else {
                    path.lineTo(pt[0], pt[1]);
                }
            }
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        if (xAxis.isEnabled()) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            int skip = xAxis.labelsToSkip >= 0 ? xAxis.labelsToSkip : count / 7;
            for (int i = 0; i < mData.getXValCount(); i += skip + 1) {
                canvas.drawText(mData.getXVals().get(i), content.left + (i + 0.5f) * slot, content.bottom + 1.5f * textSize, paint);
            }
        }
        rendererLeftYAxis.computeAxis(0, max);
        rendererLeftYAxis.renderAxisLabels(canvas);
    }
}
