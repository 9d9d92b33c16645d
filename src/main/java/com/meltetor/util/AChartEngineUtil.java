/*
 * Static helpers that draw a one-shot AChartEngine line chart. setchart builds a renderer with
 * buildRenderer, applies axis and color settings with setChartSettings, turns titles and value
 * arrays into a dataset with buildDataset, and adds a new chart view to the given layout. Nothing
 * is kept between calls, so each setchart call adds another view rather than updating an earlier
 * one. Point placement and styling match AChartEngineUpdatableChart.
 */
package com.meltetor.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * AChartEngine画图工具类
 */
public class AChartEngineUtil {
	/**数据点点的大小*/
	private static final int POINT_SIZE = 7;

	/**
	 * 构建XYMultipleSeriesRenderer属性，并对其进行初始化
	 * @param colors 包含所有像素颜色的数组
	 * @param styles 包含所有点样式的数据
	 * @param size 线条的数量
	 */
	 public static XYMultipleSeriesRenderer buildRenderer(int[] colors,PointStyle[] styles, int size) {  
		 // size series renderers are made, one per line, so colors must hold at least size
		 // entries. Renderer i styles the dataset series with the same index.
		 XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(); 
	   //设置图表中的各种文字字体大小  
		renderer.setAxisTitleTextSize(33);   					//坐标轴名字的字体大小  
		renderer.setChartTitleTextSize(20);						//图表标题文字的字体大小  
		renderer.setLabelsTextSize(30);   						//标签文字的字体大小  
		renderer.setLegendTextSize(30);   						//图例文字的字体大小  
		renderer.setPointSize(POINT_SIZE);   					//点的大小
		renderer.setMargins(new int[]{30,60,30,10});			//设置图表的外边框(上/左/下/右) 
	   
	   	//根据不同的类型设置点或线的不同颜色及样式
		for (int i = 0; i < size; i++) {  
			XYSeriesRenderer r = new XYSeriesRenderer();			//线条渲染器
	       	r.setColor(colors[i]);									//设置数据点及链接线的颜色
	       	// Only styles[0] is read, so every line shares the first point style whatever else the
	       	// array holds.
	       	r.setPointStyle(styles[0]);								//设置数据点的样式
	       	r.setLineWidth(4.0f);									//设置线的宽度
	       	r.setFillPoints(true);									//设置点是否为实心
	       	r.setPointStrokeWidth(3.0f);							//设置点的外边框大小
	       	r.setDisplayChartValues(true);							//设置是否将数据点对应的值在图表中显示
	       	r.setChartValuesTextSize(30);							//设置在图表上显示值的字体大小
	       	r.setDisplayChartValuesDistance(40);					//设置显示值的位置与点的间距
	       	renderer.addSeriesRenderer(r); 
		} 
		return renderer; 
	 } 

		 
	 /**
	  * 画表的一些外观设置
	  * @param y_min 是数据显示的最小值
	  * @param y_max 数据显示的最大值
	  * @param day 7*day表示前后加上x显示的最小值与最大值后所显示x值的总数
	  */
	 public static void setChartSettings(XYMultipleSeriesRenderer renderer, double y_min, double y_max, int day) {  
		 renderer.setYAxisMin(y_min);			//设置y轴显示的最小值
		 renderer.setYAxisMax(y_max);
		 // Points are placed at x=1..n, so this range from 0.5 to 7*day+0.5 leaves half a unit on
		 // each side: day=1 gives 0.5..7.5 for seven points.
		 renderer.setXAxisMax(7*day + 0.5);
		 renderer.setXAxisMin(0.5);
	       
		 renderer.setAxesColor(Color.rgb(135, 135, 135));			//设置坐标轴颜色
		 renderer.setLabelsColor(Color.rgb(135, 135, 135));			//设置标签的颜色
		 renderer.setXLabelsColor(Color.rgb(135, 135, 135));		//设置X轴上标签的颜色
		 renderer.setYLabelsColor(0, Color.rgb(135, 135, 135));		//设置Y轴上标签的颜色
		 renderer.setXLabels(7);									//设置在X轴上能够显示的标签数量
		 renderer.setYLabels(10);									//设置在Y轴上能够显示的标签数量
		 renderer.setShowGridX(true);								//设置是否显示X轴上的网格
		 renderer.setGridColor(Color.rgb(187, 187, 187));			//设置XY轴的网格颜色
		 renderer.setXLabelsAlign(Paint.Align.CENTER);				//x标签居中对齐
		 renderer.setYLabelsAlign(Paint.Align.RIGHT);				//y标签居右对齐
		 renderer.setZoomButtonsVisible(false);						//设置图表的放大缩小按钮是否显示
		 renderer.setPanLimits(new double[]{0,0,0,0});				//设置图表的移动范围
		 renderer.setZoomLimits(new double[]{0,0,0,0});				//设置图表的放大缩小范围 
		 renderer.setMarginsColor(Color.WHITE);						//设置图表四周外边框的颜色（当前为白色）
		 renderer.setBackgroundColor(Color.WHITE);					//设置图表的背景颜色（当前为白色）
		 renderer.setShowLegend(true);  							//设置是否显示图例
	 }	
	 
	 /**
	  * 将多份数据添加到数据集dataset中，以进行画图 
	  */
	 public static XYMultipleSeriesDataset buildDataset(String[] titles,List<double[]> data) {  
	   //可以包含多份数据，而每份数据都采用另一个XYSeries管理 
		 XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();  
		 // The loop runs over titles, so data needs at least titles.length arrays. Extra arrays
		 // are ignored, and each array may have its own length.
		 int length = titles.length;
		 for (int i = 0; i < length; i++) {  
			 XYSeries series = new XYSeries(titles[i]);  //titles[i]对应图例中各线条对应的名称
			 int seriesLength = data.get(i).length;
			 //将data中存储的每份数据存储到series中
			 for (int k = 0; k < seriesLength; k++) {  
				 // Values are stored at x=k+1, so the first value of every array is drawn at x=1.
				 series.add(k+1, data.get(i)[k]);  
			 }     
			 dataset.addSeries(series);  
		 } 
		 return dataset;  
	 } 
		 
		 
		 /**
		  * 画图工具类
		  * @param context 画图所需的上下文环境
		  * @param layout 包含点的父类容器
		  * @param titles 每个数据所表示的内容，即所对应折线的名字
		  * @param colors 每个数据所对应的点及其连线的颜色
		  * @param data 包含所有待画数据的数据集
		  * @param y_max 待画图像的最大值
		  * @param y_min 待画图像的最小值
		  * @param day 7*day表示前后加上x显示的最小值与最大值后所显示x值的总数
		  */
	public static void setchart(Context context,LinearLayout layout, String[] titles, 
			int[] colors, List<double[]> data, double y_max, double y_min, int day) {  
			PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE};  
			// The line count comes from titles.length, so colors must have at least that many
			// entries.
			XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles, titles.length);  
			setChartSettings(renderer,y_min,y_max,day);
			XYMultipleSeriesDataset dataset = buildDataset(titles,data);  

			GraphicalView view = ChartFactory.getLineChartView(context, dataset, renderer);			//折线图   
			// The view fills the width and takes its height from its content; it is appended after
			// any children the layout already holds.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);  // 宽，高  
			view.setLayoutParams(params);  
			layout.addView(view);  
    }  
}
