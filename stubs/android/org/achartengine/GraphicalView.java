/*
 * Stand-in for AChartEngine (no registry serves it; a chart renderer is not rebuilt here): a view that draws each
 * series of the dataset as a plain polyline in its renderer's colour, scaled to the renderer's axis ranges. The dataset
 * is read at each draw, so repaint() shows its current points.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		paint.setStyle(Paint.Style.STROKE);
	}

	public void repaint() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		double xScale = getWidth() / (renderer.getXAxisMax() - renderer.getXAxisMin());
		double yScale = getHeight() / (renderer.getYAxisMax() - renderer.getYAxisMin());
		for (int i = 0; i < dataset.getSeriesCount() && i < renderer.getSeriesRendererCount(); i++) {
			XYSeries series = dataset.getSeriesAt(i);
			Path line = new Path();
			for (int k = 0; k < series.getItemCount(); k++) {
				float x = (float) ((series.getX(k) - renderer.getXAxisMin()) * xScale);
				float y = (float) (getHeight() - (series.getY(k) - renderer.getYAxisMin()) * yScale);
				if (k == 0) {
					line.moveTo(x, y);
				} else {
					line.lineTo(x, y);
				}
			}
			XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i);
			paint.setColor(seriesRenderer.getColor());
			paint.setStrokeWidth(seriesRenderer.getLineWidth());
			canvas.drawPath(line, paint);
		}
	}
}
