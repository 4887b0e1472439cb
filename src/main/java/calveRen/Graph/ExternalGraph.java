package calveRen.Graph;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.DefaultTableModel;

import calveRen.Events.SetEvent;
import calveRen.Events.SetEventListener;
import calveRen.LSSE;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Makes a external graph (like a graph in excel).
 */
public class ExternalGraph {
   
   /**
    * These are the tab positions in the order the tabs are added in the constructor.
    */
   private static final int TABLE = 1;
   private static final int GRAPH = 0;
   
   /**Main panel for the graphics for the graph.*/
   private JComponent mainPanel;
   
   /**Panel with all the buttons at the bottom.*/
   private JPanel buttonPanel;
   
   /**The linked list for XYIndex of graphing data. The last set added is the 
    * set with the data will be graphed right now.
    */
   private LinkedList<XYIndex> xyiData;
   
   /**All data currently stored.*/
   private GraphDataSets data;
   
   /**Frame that is being used for the graph.*/
   private JFrame mainFrame;
   
   private LinkedList<Boolean[]> selectionList;
   
   /**Graph panel.*/
   private ChartPanel cpGraph;
   
   /**Current data for the graph.*/
   private XYSeriesCollection graphData;
   
   /**The table panel for this frame.*/
   private JTable dataTable;
   
   /**The number of the id given to the graph.*/
   private int id;
   
   /**
    * This is the pixel size used for the saved PNG, whatever the window size.
    */
   private int xSaveChartSize;
   private int ySaveChartSize;
   
   private JCheckBox alwaysUpdate;
   
   private JTabbedPane tabs;
   
   private JFreeChart jfc;
   
   /**Follows the data sets until the window is closed.*/
   private SetEventListener follower;
   
   /**
    * All panel bounds are worked out from this size, because the frame has no layout manager.
    */
   private final Dimension minSize = new Dimension(750, 560);
   
   /**
    * Creates the class and a frame with the given information.
    * @param dataSets The class to save all the data.
    * @param xyi The first data graphed in the frame.
    * @param identifer The number identifier for the graph.
    */
   public ExternalGraph(GraphDataSets dataSets, XYIndex xyi, int identifer) {
      
      //Saves the user data.
      id = identifer;
      data = dataSets;
      
      /**Used set the displace the graph when new ones are create.*/
      int plotcount;
      
      xyiData = new LinkedList<XYIndex>();
      xyiData.add(xyi);
      // Every set event replaces the last graphed entry with the newest data entry and rebuilds
      // the graph and the table.
      follower = new SetEventListener() {
         public void SetEventOccured(SetEvent se) {updateGraph();}
      };
      data.addSetEventListener(follower);
      /*
       * Determines how many more that number of graphs are open and how much
       * to spread the new frame out.
       */
      Toolkit tk = Toolkit.getDefaultToolkit();
      // New frames cascade by 40 pixels per id while the offset stays below about 71% of the
      // screen. For example, with a screen 1400 high, heightStop is 1000, so id 24 is placed at
      // (960, 960) and id 25 at (0, 0).
      int heightStop = (int)(tk.getScreenSize().height/1.4);
      int widthStop = (int)(tk.getScreenSize().width/1.4);
      plotcount = 0;
      if (id*40 < heightStop && id*40 < widthStop) {
         if (id >= 0) {
            plotcount = id;
         }
      }
      
      //makes the frame for the graph.
      mainFrame = new JFrame("Building Graph");
      mainFrame.setLocation(plotcount*40, plotcount*40);
      mainFrame.setSize(250, 35);
      mainFrame.setVisible(true);
      mainFrame.setResizable(true);
      // With a null layout nothing is placed automatically, so the tabs and buttons need explicit
      // bounds here and in componentResized.
      mainFrame.setLayout(null);
      
      graphData = new XYSeriesCollection();
      
      xSaveChartSize = 800;
      ySaveChartSize = 600;
      
      //Bottom bar of button:
      buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      
      //Button for SaveCSV:
      JButton saveAsCSV = new JButton("Save Table");
      saveAsCSV.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            LSSE.writeJTable(dataTable);
         }
      });
      
      //Button for savePNG:
      JButton saveAsPNG = new JButton("Save Chart");
      saveAsPNG.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            saveChart();
         }
      }
      );
      buttonPanel.add(saveAsCSV);
      buttonPanel.add(saveAsPNG);
      
      //Selection Table:
      selectionList = new LinkedList<Boolean[]>();
      
      buttonPanel.setBorder(BorderFactory.createEtchedBorder());
      
      alwaysUpdate = new JCheckBox();
      
      tabs = new JTabbedPane();
      // This order must match GRAPH = 0 and TABLE = 1. graphPanel also creates jfc and cpGraph,
      // which updateGraph and the resize handler use.
      tabs.add("Graph", graphPanel());
      tabs.add("Table", tablePanel());
      
      mainFrame.add(tabs);
      mainFrame.add(buttonPanel);
      // At 750x560, the buttons sit at y 480 with width 725 and height 40, and the tabs fill the
      // 475 pixels above them.
      buttonPanel.setBounds(5, minSize.height - 80, minSize.width - 25, 40);
      tabs.setBounds(4, 0, minSize.width - 25, minSize.height - 85);
      
      mainFrame.setMinimumSize(minSize);
      mainFrame.setSize(minSize);
      mainFrame.addWindowListener(new WindowAdapter() {
         @Override
         public void windowClosing(WindowEvent e) {
            // This decrements the external graph count held by LSSE when the window closes, and
            // the window stops following the data and is released.
            LSSE.removeExternalGraphCount();
            data.removeSetEventListener(follower);
            mainFrame.dispose();
         }
      });
      
      mainFrame.addComponentListener(new ComponentListener() {
         public void componentResized(ComponentEvent evt) {
            Component mw = (Component)evt.getSource();
            Dimension mwd = mw.getSize();
               // The same offsets as at construction are reapplied, so the buttons stay 80 pixels
               // from the bottom edge.
               buttonPanel.setBounds(5, mwd.height-80, mwd.width-25, 40);
               tabs.setBounds(4, 0, mwd.width-25, mwd.height-85);
            cpGraph.setPreferredSize(tabs.getSize());
            cpGraph.setSize(tabs.getSize());
         }
         public void componentMoved(ComponentEvent e) {}
         public void componentShown(ComponentEvent e) {}
         public void componentHidden(ComponentEvent e) {}
      });
      mainFrame.setTitle("External Graph and Data");
      mainFrame.setName("External Graph and Data");
   }
   
   /**
    * Sets the ID number of this frame.
    * @param id The new ID number.
    */
   public void setIDNum(int id) {this.id = id;}
   
   /**
    * Returns the ID number given to this frame and graph.
    * @return The ID number of this frame and graph.
    */
   public final int getIDNum() {return id;}
   
   /**
    * Updates the graph and the table to the latest data set and repaints the
    * frame.
    */
   public void updateGraph() {
      graphData.removeAllSeries();
      // The x and y columns of the last entry are kept, but it is pointed at the newest data
      // entry. The list size stays the same.
      int lastSet = data.getNumberOfDataEntries()-1;
      
      XYIndex xyi = xyiData.removeLast();
      xyiData.add(new XYIndex(lastSet,xyi.getX(),xyi.getY()));
      addXYIndexToGraphData(new XYIndex(lastSet, xyi.getX(),xyi.getY()));
      
      // A new axis is built because the bounds and number format depend on the new series.
      jfc.getXYPlot().setRangeAxis(getGraphXAxis());
      tabs.setComponentAt(TABLE,this.tablePanel());
      mainFrame.repaint();
   }
   
   /**
    *Gets the range axis for the graph depended on the highest set for the
    * current graph data. It also can support multi-values. If it less than
    * 0.01 or greater than 100 it make it exponental value.
    * @return The new vertical range axis.
    */
   private NumberAxis getGraphXAxis() {
      // With HORIZONTAL orientation the range axis, which carries the x sets' values, is drawn
      // horizontally. That is why this range axis is the graph's x axis.
      NumberAxis axis = new NumberAxis();
      
      double highest = graphData.getRangeUpperBound(false);
      double lowest = graphData.getRangeLowerBound(false);
      
      // Exponential format is used when every value is below 0.01 or above 100, for example a
      // highest value of 0.005 or a lowest value of 150. Otherwise up to three decimals are shown.
      if (highest < 0.01 || lowest > 100) {
         axis.setNumberFormatOverride(LSSE.EXPONENTAL_FORMAT);
      } else {
         axis.setNumberFormatOverride(new DecimalFormat("###0.###"));
      }
      // With zero at the left, values 2 to 50 give the range 0 to 55. Otherwise they give 1.8 to
      // 55, values -50 to -2 give -55 to -1.8, and all zero gives the range it has with zero at
      // the left.
      if (LSSE.isZeroAtLeftofGraph()) {
         if (highest < LSSE.getSmallestGraphNumber())
            highest = LSSE.getSmallestGraphNumber();
         axis.setRange(0, highest*1.10);
      }else {
         if (lowest == 0 && highest == 0)
            highest = LSSE.getSmallestGraphNumber();
         axis.setRange(Math.min(lowest*.9, lowest*1.10), Math.max(highest*.9, highest*1.10));
      }
      return axis;
   }
   /**
    * Save method for the chart after the user has built it.
    */
   private void saveChart() {
      try {
         JFrame saveFrame = new JFrame("Save As");
         JFileChooser chooser = new JFileChooser();
         chooser.setCurrentDirectory(new File(LSSE.getPWD()));
         int returnVal = chooser.showSaveDialog(saveFrame);
         if (returnVal == JFileChooser.APPROVE_OPTION) {
            // ".png" is always appended, so choosing "out" writes "out.png", and choosing "a.png"
            // writes "a.png.png".
            ChartUtilities.saveChartAsPNG(new File(chooser.getSelectedFile().
               getPath() + ".png"), cpGraph.getChart(), xSaveChartSize, 
               ySaveChartSize);
         }
      } catch(Exception e) {
         // Any failure, including a write error, is reported to the status area and is not thrown.
         LSSE.status.addStatus(e.toString());
      }
   }
   /**
    * Returns the table panel for this frame.
    * @return The table panel for this frame.
    */
   private JScrollPane tablePanel() {
      return new JScrollPane(dataToJTable(xyiData));
   }
   
   /**
    * Returns the graph panel for this frame.
    * @return The graph panel for this frame.
    */
   private ChartPanel graphPanel() {
      addXYIndexToGraphData(xyiData.getLast());
      jfc = ChartFactory.createXYLineChart("",
         data.getDataNameWithUnit(0), "", graphData, 
         PlotOrientation.HORIZONTAL, true, false, false);
      // Inverting the domain axis puts its lowest value at the top of the vertical axis.
      jfc.getXYPlot().getDomainAxis().setInverted(true);
      jfc.getXYPlot().setRangeAxis(getGraphXAxis());
      
      cpGraph = new ChartPanel(jfc);
      
      return cpGraph;
   }
   
   /**
    * A panel with all the check boxes to show a particular chemical data set
    * (both x and y data).
    * @return The panel with all the check boxes to show a particular chemical
    * data set.
    */
   private JScrollPane selectPanel() {
      JPanel selectPanel = new JPanel();
      selectPanel.setName("Selection");
      String[] titles = new String[data.getNumberOfChemicals() + 2];
      titles[0] = "#";
      titles[1] = "T =";
      titles[2] = "Read At";
      for (int i = 0; i < data.getNumberOfChemicals()-1; i++)
         titles[i+3] = data.getDataName(i+1);
      
      JScrollPane jsp = new JScrollPane(selectPanel);
      return jsp;
   }
   
   /**
    * Adds all the data for the given xyIndex.
    * @param xyi The data to be added to the graphData.
    */
   private void addXYIndexToGraphData(XYIndex xyi) {
      int yAxis = xyi.getY();
      int index = xyi.getIndex();
      int xAxes[] = xyi.getX();
      // There is one series per x column, named with that column's name, unit and T value.
      for (int i = 0; i < xAxes.length; i++) {
         int xAxis = xAxes[i];
         String name = data.getDataNameUnitTVal(xAxis, index);
         XYSeries xys = new XYSeries(name);
         ChemicalsData chems = data.getChemicalData(index);
         ListIterator<Double>
         liY = chems.getDataSet(yAxis).listIterator(),
         liX = chems.getDataSet(xAxis).listIterator();
         // Pairs are read in step and stop at the shorter list, so extra values are dropped.
         while (liX.hasNext() && liY.hasNext()) {
            double x = liX.next();
            double y = liY.next();
            // The arguments are swapped so that the y set becomes the domain, which HORIZONTAL
            // orientation draws vertically.
            xys.add(y,x);
         }
         graphData.addSeries(xys);
      }
   }
   
   /**
    * Returns the y data set followed by each x data set of the given index as
    * rows of an array.
    * @param xyi The index of the data to be returned.
    * @return The y row followed by the x rows.
    */
   public Object[][] dataToDoubleArray(XYIndex xyi) {
      ChemicalsData chems = data.getChemicalData(xyi.getIndex());
      // Each row is replaced by toArray below, so rows can differ in length from the y row.
      Object[][] arr = new Object[xyi.getXLength()+1][chems.getDataSet(xyi.getY()).size()];
      arr[0] = chems.getDataSet(xyi.getY()).toArray();
      int[] x = xyi.getX();
      for (int i = 0; i < xyi.getXLength(); i++) {
         arr[i+1] = chems.getDataSet(x[i]).toArray();
      }
      return arr;
   }
   
   /**
    * Returns the data in the graph as a JTable.
    * @return The data in the graph as a JTable.
    */
   public JTable dataToJTable(LinkedList<XYIndex> xyiList) {
      /**The list of all column titles.*/
      LinkedList<String> titleList = new LinkedList<String>();
      
      /**The table for the z-values of each data point.*/
      LinkedList<Double> zeroList = new LinkedList<Double>();
      
      /**The xyi data list.*/
      XYIndex[] xyi = new XYIndex[xyiList.size()];
      ListIterator<XYIndex> xyiit = xyiList.listIterator();
      int itter = 0;
      while(xyiit.hasNext()) {
         xyi[itter] = xyiit.next();
         itter++;
      }
      
      /**All the XY values listed.*/
      Object[][][] alldata = new Object[xyiList.size()][][];
      
      //Sets zero value to title.
      titleList.add(data.getDataNameWithUnit(0));
      
      //Gets the array for all the i values.
      for (int i = 0; i < xyi.length; i++) {
         int[] xArray = xyi[i].getX();
         alldata[i] = dataToDoubleArray(xyi[i]);
         ChemicalsData chems = data.getChemicalData(xyi[i].getIndex());
         for (int xi = 0; xi < xyi[i].getXLength(); xi++)
            titleList.add(data.getDataNameUnitTVal(xArray[xi], xyi[i].getIndex()));
         
         //Gathering the zeroList
         ListIterator<Double> zi = (ListIterator) chems.getDataSetItarator(xyi[i].getY());
         // Only the first occurrence of each y value is kept. contains is a linear scan, so this
         // step is quadratic in the number of values.
         while (zi.hasNext()) {
            Double listD = zi.next();
            if (!zeroList.contains(listD))
               zeroList.add(listD);
         }
      }
      
      //Creates the table for the grahing data.
      Object[][] tableData = new Object[zeroList.size()][titleList.size()];
      
      //Gathers all the data from each X-Y value.
      Object[] zerodata = zeroList.toArray();
      // Doubles sort in ascending natural order, so table rows run from the smallest y value to
      // the largest.
      Arrays.sort(zerodata);
      
      for (int zi = 0; zi < zerodata.length; zi++) {
         
         // Column 0 holds the y value. Cells with no matching value stay null.
         tableData[zi][0] = zerodata[zi];
         
         int arrPlace = 0;
         
         for (int c = 0; c < alldata.length; c++) {
            Object[][] xydata = alldata[c];
            
            boolean look = true;
            for (int ai = 0; ai < xydata[0].length && look; ai++) {
               // This compares Double references, not values, so only the very object kept in
               // zeroList matches. The search stops at the first match.
               if (zerodata[zi] == xydata[0][ai]) {
                  look = false;
                  for (int xi = 1; xi < xydata.length; xi++) {
                     tableData[zi][xi+arrPlace] = xydata[xi][ai];
                  }
               }
            }
            arrPlace += xydata.length;
         }
      }
      DefaultTableModel dtm = new DefaultTableModel(tableData, titleList.toArray()) {
         public boolean isCellEditable(int row, int column) {
            return false;
         }
      };
      JTable jtd = new JTable(dtm);
      jtd.setGridColor(Color.gray);
      
      // The table is stored so that Save Table writes the most recently built table.
      dataTable = jtd;
      return dataTable;
   }
   
   /**
    * Returns the option panel for this frame to change the Graph X-Size (horizontal)
    * and the Y-Size (vertical). Returns the options in a scroll pane to be used
    * for the frame.
    * @return A panel with all the options.
    */
   private JScrollPane optionPanel() {
      //Creates the main option panel.
      JPanel optPanel = new JPanel();
      optPanel.setName("Options");
      optPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
      /**
       * Below this is the options for the graph panel and the updating of each
       * component of the graph frame.
       */
      /**AlwaysUpdate.*/
      alwaysUpdate.setText("AlwaysUpdate");
      alwaysUpdate.setSelected(true);
      
      /**X_Graph Size.*/
      SpinnerNumberModel xsnm = new SpinnerNumberModel(800, 50, 100000, 1);
      /**Y_Graph Size.*/
      SpinnerNumberModel ysnm = new SpinnerNumberModel(800, 50, 100000, 1);
      
      /**Spinner for the x size of the graph.*/
      JSpinner xSpin = new JSpinner(xsnm);
      /**Spinner for the y size of the graph.*/
      JSpinner ySpin = new JSpinner(ysnm);
   
   /**A label for the x option.*/
   optPanel.add(new JLabel("   X:"));
   /**Adds the spinner so the user can change this.*/
   optPanel.add(xSpin);
   /**A label for the y option.*/
   optPanel.add(new JLabel("   Y:"));
   /**Adds the spinner so the user can change this.*/
   optPanel.add(ySpin);
   optPanel.add(alwaysUpdate);
   /**The actual new scroll for all these new options.*/
   JScrollPane optsp = new JScrollPane(optPanel);
   optsp.setName("Options");
   return optsp;
   }
   
}
