/*
 * Keeps one AChartEngine line chart whose series can be refilled and redrawn in place. The
 * constructor builds the shared renderer, the axis settings and one empty series per color.
 * setData then clears and refills those same series from a list of arrays. setView creates the
 * chart view inside the layout on its first call and only repaints it afterwards. Because the view
 * is built once on mDataset and renderer, new data reaches the screen only through setData
 * followed by setView.
 */
package com.meltetor.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;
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
public class AChartEngineUpdatableChart {
	/**数据点点的大小*/
	private static final int POINT_SIZE = 7;
	/**包含所有画图数据集的基类*/
	private XYMultipleSeriesDataset mDataset;
	/**画图的上下文环境*/
	private Context context;
	/**基础的线条画图类*/
	private GraphicalView graphicalView;
	
	/**
	 * One color per line. Its length fixes how many series and series renderers exist, so titles
	 * and every list given to setData need at least as many entries.
	 */
	private int[] colors;
	
	/**
	 * These are created once in initDataset and reused; setData only empties and refills them, so
	 * the chart view keeps pointing at the same objects.
	 */
	private XYSeries []series;
	private double y_max;
	private double y_min;
	private int day;
	private XYMultipleSeriesRenderer renderer;
	private String[] titles;
	private LinearLayout layout;
	/**
	  * 画图工具类的构造方法
	  * @param context 画图所需的上下文环境
	  * @param layout 包含点的父类容器
	  * @param d_max 待画图像的最大值
	  * @param d_min 待画图像的最小值
	  * @param day 7*day表示前后加上x显示的最小值与最大值后所显示x值的总数
	  * @param colors 每个数据所对应的点及其连线的颜色
	  * @param titles 每个数据所表示的内容，即所对应折线的名字
	  */

	public AChartEngineUpdatableChart(Context context, LinearLayout layout, double d_max, double d_min, int day, 
			int[] colors, String[] titles) {
		
		this.context = context;
		this.layout = layout;
		this.y_max = d_max;
		this.y_min = d_min;
		this.day = day;
		this.colors = colors;
		this.titles = titles;
		
		// The array is sized by colors, not titles, so titles must be at least this long or
		// initDataset throws on titles[i].
		series = new XYSeries[colors.length];
		renderer = new XYMultipleSeriesRenderer();
		mDataset = new XYMultipleSeriesDataset();
		
		// Order matters: buildRenderer reads colors and setChartSettings reads y_min, y_max and
		// day, so every field must be assigned before these calls.
		buildRenderer();				//构建XYMultipleSeriesRenderer属性，并对其进行初始化
		setChartSettings();				//画表的一些外观设置
		initDataset();					//实例化多份数据所对应的类对象
	}
	
	/**
	 * 利用参数中的数据构建series
	 * @param values 包含待画图的所有数据集
	 */
	public void setData(List<double[]> values) {
		// Each series is removed and appended again, which still ends in the original order. With
		// three series [0,1,2] the steps give [1,2,0], then [2,0,1], then [0,1,2] again, so series
		// i stays paired with series renderer i. values must hold at least colors.length arrays.
		for (int i = 0; i < colors.length; i++) {
			mDataset.removeSeries(series[i]);
			series[i].clear();
			buildSeries(values.get(i), i);
			mDataset.addSeries(series[i]);
		}
	}
	
	/**
	 * 将多份数据分别添加到series中，以进行画图
	 * @param values 包含待画图的所有数据集
	 * @param index 集合的编号
	 */
	private void buildSeries(double[] values, int index){
		// Points sit at x = 1..n to match the x range set in setChartSettings; points with x
		// beyond 7*day fall outside that initial range.
		for (int i = 0; i < values.length; i++) {
			series[index].add(i + 1, values[i]);
		}
	}
	
	/**
	 * 将画图所得视图添加到layout中 
	 */
	public void setView() {
		// The view is created and attached only once. Later calls repaint the existing view, which
		// reads the refilled series from mDataset.
		if (graphicalView == null) {
			
			graphicalView = ChartFactory.getLineChartView(context, mDataset,renderer);
			layout.addView(graphicalView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			graphicalView.repaint();
		}
		else {
			graphicalView.repaint();
		}
    }  
	
	/**
	 * 实例化多份数据所对应的类对象
	 */
	private void initDataset() {
		for (int i= 0; i < series.length; i++) {
			series[i] = new XYSeries(titles[i]);
			mDataset.addSeries(series[i]);
		}
	}	
		 
	/**
	 * 构建XYMultipleSeriesRenderer属性，并对其进行初始化
	 */
	private void buildRenderer(){
		// Only one style exists, so every line uses circles.
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE};
	   //设置图表中的各种文字字体大小  
		renderer.setAxisTitleTextSize(33);   					//坐标轴名字的字体大小  
		renderer.setChartTitleTextSize(20);						//图表标题文字的字体大小  
		renderer.setLabelsTextSize(30);   						//标签文字的字体大小  
		renderer.setLegendTextSize(30);   						//图例文字的字体大小  
		renderer.setPointSize(POINT_SIZE);   					//点的大小
		renderer.setMargins(new int[]{30,60,30,10});			//设置图表的外边框(上/左/下/右) 
	   
	   	//根据不同的类型设置点或线的不同颜色及样式
		for (int i = 0; i < colors.length; i++) {  
			XYSeriesRenderer r = new XYSeriesRenderer();			//线条渲染器
	       	r.setColor(colors[i]);									//设置数据点及链接线的颜色
	       	r.setPointStyle(styles[0]);								//设置数据点的样式
	       	r.setLineWidth(4.0f);									//设置线的宽度
	       	r.setFillPoints(true);									//设置点是否为实心
	       	r.setPointStrokeWidth(3.0f);							//设置点的外边框大小
	       	r.setDisplayChartValues(true);							//设置是否将数据点对应的值在图表中显示
	       	r.setChartValuesTextSize(30);							//设置在图表上显示值的字体大小
	       	r.setDisplayChartValuesDistance(40);					//设置显示值的位置与点的间距
	       	renderer.addSeriesRenderer(r); 
		} 
	}
	
	/**
	 * 画表的一些外观设置
	 */
	private void setChartSettings() {
		renderer.setYAxisMin(y_min);			//设置y轴显示的最小值
		renderer.setYAxisMax(y_max);
		// The half-unit padding centers the first and last points: day=2 gives an x range of
		// 0.5..14.5 for points at x=1..14.
		renderer.setXAxisMax(7*day + 0.5);
		renderer.setXAxisMin(0.5);

		renderer.setAxesColor(Color.rgb(135, 135, 135));		//设置坐标轴颜色
		renderer.setLabelsColor(Color.rgb(135, 135, 135));		//设置标签的颜色
		renderer.setXLabelsColor(Color.rgb(135, 135, 135)); 	//设置X轴上标签的颜色
		renderer.setYLabelsColor(0, Color.rgb(135, 135, 135));	//设置Y轴上标签的颜色
		renderer.setXLabels(7);									//设置在X轴上能够显示的标签数量
		renderer.setYLabels(10);								//设置在Y轴上能够显示的标签数量
		renderer.setShowGridX(true);							//设置是否显示X轴上的网格
		renderer.setGridColor(Color.rgb(187, 187, 187));		//设置XY轴的网格颜色
		renderer.setXLabelsAlign(Paint.Align.CENTER);			//x标签居中对齐
		renderer.setYLabelsAlign(Paint.Align.RIGHT);			//y标签居右对齐
		renderer.setZoomButtonsVisible(false);					//设置图表的放大缩小按钮是否显示
		renderer.setPanLimits(new double[]{0,0,0,0});			//设置图表的移动范围
		renderer.setZoomLimits(new double[]{0,0,0,0});			//设置图表的放大缩小范围
		renderer.setMarginsColor(Color.WHITE);					//设置图表四周外边框的颜色（当前为白色）
		renderer.setBackgroundColor(Color.WHITE);				//设置图表的背景颜色（当前为白色）
		renderer.setShowLegend(true);  							//设置是否显示图例
	 }
	 

}
