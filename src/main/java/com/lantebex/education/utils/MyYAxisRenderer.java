/*
 * Subclasses MPAndroidChart's YAxisRenderer and passes the view port, axis and transformer
 * straight through, overriding no drawing.
 */
package com.lantebex.education.utils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 日运动图表的左侧Y轴渲染器
 */
public class MyYAxisRenderer extends YAxisRenderer {

    public MyYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }
}
