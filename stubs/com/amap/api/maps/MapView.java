// Stand-in for the AMap map SDK (map renderer, not rebuilt): a plain view that draws the map's marker titles and centre as text.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.Marker;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8E4D8);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls are empty in this stub, while AMap's MapView uses them to create,
     * pause, save and free its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = paint.getTextSize() * 2;
        if (map.target != null) {
            canvas.drawText(map.target.latitude + ", " + map.target.longitude, paint.getTextSize(), y, paint);
        }
        for (Marker marker : map.markers) {
            y += paint.getTextSize() * 1.5f;
            canvas.drawText("● " + marker.getTitle(), paint.getTextSize(), y, paint);
        }
    }
}
