/*
 * Proxy for the bar chart month item view that returns itself as the proxy object.
 */
package com.dradatro.android.ui.barchart.monthitem;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class BarChartMonthItemContract$ViewViewProxy extends ViewProxy implements BarChartMonthItemContract$View {
	@Override
	public final Object getProxyObject()
	{
		return this;
	}
}
