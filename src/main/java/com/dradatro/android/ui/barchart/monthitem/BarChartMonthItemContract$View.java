/*
 * Marker-only view contract for a bar chart month item; it declares no methods.
 */
package com.dradatro.android.ui.barchart.monthitem;

import app.login.Marker;

public interface BarChartMonthItemContract$View extends Marker {}
