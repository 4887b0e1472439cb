package calveRen.Graph;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import calveRen.LSSE;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * The Graph that is displayed in the graph frame window.
 */
public class InternalGraph{
	private int yAxis;
	private int xAxis;
	
	private JComponent displayPanel;
	private GraphDataSets data;
	private JComponent cpGraph;
	private XYSeriesCollection graphData;
	
	private JCheckBox selected;
	private JCheckBox alwaysUpdate;
	
	/**
	 * The chart is drawn HORIZONTAL, so its range axis, which carries the xAxis column's values,
	 * runs across the page.
	 */
	private JFreeChart jfc;
	
	private boolean visable;
	private int lastSet;
	
	
	/**
	 * A graph with a set of data
	 * @param dataSets the data to graph
	 * @param xAxis index of the data graphed against the y axis data
	 * @param yAxis index of the y axis data
	 */
	public InternalGraph(GraphDataSets dataSets, int xAxis,int yAxis){
		
		data = dataSets;
		this.xAxis = xAxis;
		this.yAxis = yAxis;
				
		initiatePanel();
		
	}
	
	
	public boolean isSelected(){return selected.isSelected();}
	public JComponent getPanel(){return displayPanel;}
	
	public void hideIfSelected(){
		if(selected.isSelected()){
			visable = false;
			selected.setSelected(false);
		}
	}
	
	/**
	 * Only the ignore flag is checked here; the hidden flag used in initiatePanel is not.
	 */
	public void unhide(){if(data.isIgnored(xAxis)){
		visable = false;
	}else{
		visable = true;
	}
	}
	
	public void setVisable(boolean visable){this.visable=visable;}
	public void setSelected(boolean select){selected.setSelected(select);}
	public boolean isVisable(){return visable;}
	public void updateGraph(){
		graphData.removeAllSeries();
		// The axis is rebuilt below because its range and format depend on the newest series'
		// bounds.
		lastSet = data.getNumberOfDataEntries()-1;
		// The argument order is reversed on purpose: the yAxis column supplies the domain values
		// and the xAxis column supplies the plotted values and the series name.
		graphData.addSeries(dataToXYSeries(lastSet,yAxis,xAxis));
		
		jfc.getXYPlot().setRangeAxis(getGraphXAxis());
			
	}
	
	
	public static JComponent getBlankGraph(){
		XYSeries xys=new XYSeries("No Data");
		for(int i=0;i<100;i++){
			xys.add(i, i);
		}
		XYSeriesCollection xysc = new XYSeriesCollection();
		xysc.addSeries(xys);
		JFreeChart jfc =ChartFactory.createXYLineChart("NoGraph", "Nothing", "Nonthing", xysc, PlotOrientation.HORIZONTAL, false, false, false);
	 	ChartPanel cp = new ChartPanel(jfc); 
	 	cp.setBorder(new ComponentTitledBorder(new JCheckBox(),cp,BorderFactory.createLineBorder(Color.BLACK)));
	 	return cp;
	 	
		 
	}
	
	
	
	
	
	
	/**
	 * Builds a series from one data set.
	 * @param index the index of the data set
	 * @param xAxis index of the data used for the x values
	 * @param yAxis index of the data used for the y values and the series name
	 * @return the series of the data
	 */
	private XYSeries dataToXYSeries(int index, int xAxis,int yAxis){
		String name = data.getDataNameWithUnit(yAxis);
		XYSeries xys= new XYSeries(name);
		ChemicalsData chems= data.getChemicalData(index);
		ListIterator<Double> liY = chems.getDataSet(yAxis).listIterator();
		ListIterator<Double> liX = chems.getDataSet(xAxis).listIterator();
		double x,y;
		
		// Pairs stop at the shorter list, so extra values in either column are dropped.
		while(liX.hasNext() && liY.hasNext()){
			x=liX.next();
			y=liY.next();
			xys.add(x, y);
		}
		
		return xys;
	}
	
	
	private void initiatePanel(){
		
		if(data.isIgnored(xAxis) || data.isHidden(xAxis))
			visable =false;
		else
			visable=true;
		graphData = new XYSeriesCollection();
		displayPanel = new JPanel();
		
		selected=new JCheckBox();
		selected.setText(data.getDataName(xAxis));
		alwaysUpdate = new JCheckBox();
		alwaysUpdate.setText("alwaysUpdate");
	
		// At least one set must have been added to data before construction, or this index is -1.
		lastSet = data.getNumberOfDataEntries()-1;
		XYSeries xys=dataToXYSeries(lastSet, yAxis,xAxis);
		graphData.addSeries(xys);
		
		jfc=ChartFactory.createXYLineChart("",data.getDataNameWithUnit(yAxis), 
				data.getDataNameUnitTVal(xAxis,lastSet), 
				 graphData, PlotOrientation.HORIZONTAL, true, false, false);
		
		
		
		jfc.getXYPlot().setRangeAxis(getGraphXAxis());
		// Reverses the direction of the vertical domain axis.
		jfc.getXYPlot().getDomainAxis().setInverted(true);
		
		
		
		
		cpGraph = new ChartPanel(jfc);
		displayPanel = cpGraph;
		
	
		
		displayPanel.setBorder(new ComponentTitledBorder(selected,displayPanel,BorderFactory.createLineBorder(Color.BLACK)));
		displayPanel.setVisible(true);
		
		
	
	}
	
	

	
	
	private NumberAxis getGraphXAxis(){
		NumberAxis axis = new NumberAxis(data.getDataNameUnitTVal(xAxis,lastSet));
		double highest = graphData.getRangeUpperBound(false);
		double lowest = graphData.getRangeLowerBound(false);
		//Scientific notation for very small or very large numbers
		if(highest<0.01||lowest>100){
			axis.setNumberFormatOverride(LSSE.EXPONENTAL_FORMAT);
		}else{
			axis.setNumberFormatOverride(new DecimalFormat("###0.###"));
		}
		
		
		
		if(LSSE.isZeroAtLeftofGraph()){
			// The highest value is raised to a minimum so an all-zero series still gets an axis of
			// non-zero width.
			if(highest<LSSE.getSmallestGraphNumber())highest=LSSE.getSmallestGraphNumber();
			// For example, a highest of 50 gives an axis from 0 to 55.
			axis.setRange(0, 1.1*highest);
		}else{
			// For example, values from 20 to 50 give an axis from 18 to 55, and values from -50 to
			// -20 one from -55 to -18. An all-zero series gets the axis it has with zero at the left.
			if(lowest==0&&highest==0)highest=LSSE.getSmallestGraphNumber();
			axis.setRange(Math.min(0.9*lowest,1.1*lowest),Math.max(0.9*highest,1.1*highest));
		}
		return axis;
	}
	
	
	
}
