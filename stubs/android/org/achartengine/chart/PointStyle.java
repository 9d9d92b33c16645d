/*
 * Stand-in for AChartEngine (no registry serves it; a chart renderer is not rebuilt here): the point style the app
 * sets; points are not drawn.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
