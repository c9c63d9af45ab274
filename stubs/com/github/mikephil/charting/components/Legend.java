// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here serves.
// Written for this project: only the members the app calls, with the library's public names.
package com.github.mikephil.charting.components;

/** The chart's legend; this stand-in never draws it. */
public class Legend extends ComponentBase {
}
