// Stand-in for MPAndroidChart 2.x (not served here): the legend (never drawn).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
