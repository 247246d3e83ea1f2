// Stand-in for MPAndroidChart's Legend: the labels of the data sets under the chart.
package com.github.mikephil.charting.components;

/**
 * Only the inherited on/off switch exists here, unlike the library's Legend with its layout and
 * form settings.
 */
public class Legend extends ComponentBase {
}
