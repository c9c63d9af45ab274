// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here serves.
// Written for this project: only the members the app calls, with the library's public names.
package com.github.mikephil.charting.components;

/**
 * Only AxisBase's members; the library's XAxis also has a label position and rotation.
 */
public class XAxis extends AxisBase {
}
