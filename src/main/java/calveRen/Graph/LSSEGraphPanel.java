package calveRen.Graph;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import calveRen.Events.SetEvent;
import calveRen.Events.SetEventListener;
import calveRen.LSSE;

/**
 * This controls the panel which contains all the graphs.
 *
 */
public class LSSEGraphPanel {

    /**
     * Subtracted from the window width before it is divided into mini graph columns in
     * resizeEvent.
     */
    final private static int HORIZONTAL_OFFSET = 75;
    private String lgName;
    private GraphDataSets gdGraphData;
    private Dimension miniGraphSize;
    /**
     * Graph i plots data column i + 1, because column 0 holds time. This is null until
     * initiateGraphs runs.
     */
    private InternalGraph[] internalGraphs;
    private JPanel GraphPanel;
    /**
     * Number of entries in internalGraphs that report visible. getInternalCharts sizes its array
     * by this, so it must be recounted whenever graphs are built, hidden or unhidden.
     */
    private int visableGraphs;
    private JCheckBox autoUpdate;
    private JCheckBox singularSelect;
    private JList dataList;

    /**
     * Constructor for a class for GraphData
     *
     * @param DataForGraph the GraphDataSets for selecting what data to
     * display.
     */
    public LSSEGraphPanel(GraphDataSets DataForGraph) {
        lgName = DataForGraph.getName(); // This is used for the tab name.
        gdGraphData = DataForGraph;
        // This sets the size of all the mini Graphs. 
        miniGraphSize = LSSE.getMiniGraphSize();
        dataList = new JList();
        autoUpdate = new JCheckBox();
        autoUpdate.setText("Automatic Update");
    }

    /**
     * This returns the panel to display all of the graphs in for the requested
     * tab. The tab is specified on creation of the class.
     * @return the JPanel that shows the selected tab data
     */
    public JComponent getPane() {
        // This is the main panel for the tab.
        final JPanel mainpanel = new JPanel();
        mainpanel.setName(lgName);
        mainpanel.setLayout(new BorderLayout());
        // Check if graphs have been initiated, produce them if not
        if (gdGraphData.isDataInitiated() && gdGraphData.getNumberOfDataEntries() > 0) {
            initiateGraphs();
        }
        // Add a Set Listener so the Graphs follow changes to the data.
        gdGraphData.addSetEventListener(new SetEventListener() {

            @Override
            public void SetEventOccured(SetEvent se) {
                // With one entry or less, or with data not initiated, the graphs are rebuilt from
                // scratch, which recounts visableGraphs, and then shown in place of the blank
                // graph. Otherwise the existing graphs are redrawn.
                if (gdGraphData.isDataInitiated() && gdGraphData.getNumberOfDataEntries() > 1) {
                    updateAllSmallGraphs();
                } else {
                    initiateGraphs();
                    updateAllSmallGraphs();
                }
            }
        });
        // This determines the number of Graphs accross the tab. If the Graphs do not
        // all fit into 1 row, the rows are added.
        int gridWidth = 435 / miniGraphSize.width;
        // Ensures at least one graph is shown per row.
        if (gridWidth < 1) {
            // Integer division gives 0 once a mini graph is wider than 435 pixels. Forcing 1 also
            // keeps the next division from dividing by zero.
            gridWidth = 1;
        }
        // Determines number of rows using the number of visible Graphs.
        int gridHeight = visableGraphs / gridWidth;
        // This controls how the Graphs fill the window. If they cannot all fit in one screen, 
        // this rearranges them to fill the screen.
        if (gridHeight < 3) {
            // Fewer than three rows become one or two rows. Example: 5 visible graphs of width 145
            // give 3 columns and 1 row, which is raised to 2. updateAllSmallGraphs below replaces
            // this layout through resizeEvent.
            if (gridWidth < 3) {
                gridHeight = 1;
            } else {
                gridHeight = 2;
            }
        }
        GraphPanel = new JPanel();
        final JPanel toolPanel = new JPanel();
        final JPanel filePanel = new JPanel();
        // Build the tool panel that is displayed above the Graphs.
        toolPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        toolPanel.setPreferredSize(new Dimension(500, 35));
        // Build the panel that is displayed below the Graphs for all the add on buttobs.
        filePanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        filePanel.setPreferredSize(new Dimension(500, 35));
        // This button causes the selected file to be read into the program and overwrite the
        // in memory data.
        final JButton jbRefresh = new JButton("Refresh");
        jbRefresh.setToolTipText("This rereads " + gdGraphData.getFileName() + " where the program normally reads it.");
        // The listeners read gdGraphData when clicked, so they follow setGraphData. The button
        // labels keep the file name from when the panel was built.
        jbRefresh.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                LSSE.readDataFileToData(gdGraphData);
            }
        });
        // This button causes all of the selected graphs to be plotted on a single graph.
        final JButton jbPlotOnOne = new JButton("On One Graph");
        // Read Data Text File Button
        final JButton jbReadFile = new JButton("Read " + gdGraphData.getFileName());
        jbReadFile.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                LSSE.readDialogTextFileToData(gdGraphData);
            }
        });
        // Save Data Text File As Button
        final JButton jbSaveAs = new JButton("Save " + gdGraphData.getFileName() + " As");
        jbSaveAs.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                LSSE.dialogWriteLatestDatatxt(gdGraphData);
            }
        });
        jbPlotOnOne.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                plotAsOne();
            }
        });
        // This button causes every selected graph to be expanded into its own external graph.
        final JButton jbPlotExpand = new JButton("Expand Graphs");
        jbPlotExpand.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                expandPlots();
            }
        });
        // Write Data Text File Button
        final JButton jbWrite = new JButton("Write " + gdGraphData.getFileName());
        jbWrite.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                LSSE.writeLatestDatatxt(gdGraphData);
            }
        });
        // This causes all the selected graphs to be hidden.
        final JButton jbHideSelected = new JButton("Hide Selected");
        jbHideSelected.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                // Hiding first recounts visableGraphs, which updateAllSmallGraphs needs to size
                // its array of charts.
                selectedToHidden();
                updateAllSmallGraphs();
            }
        });
        // THis causes all of the hidden graphs to become unhidden.
        final JButton jbUnHide = new JButton("Unhide");
        jbUnHide.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                unhideAll();
                updateAllSmallGraphs();
            }
        });
        // Add each button to the panel.
        filePanel.add(jbRefresh);
        filePanel.add(jbReadFile);
        filePanel.add(jbWrite);
        filePanel.add(jbSaveAs);
        toolPanel.add(jbHideSelected);
        toolPanel.add(jbUnHide);
        toolPanel.add(jbPlotOnOne);
        toolPanel.add(jbPlotExpand);
        // This begins the process of setting up and showing the mini Graphs.
        // First the layout is told. Vertical number of Graphs first.
        GraphPanel.setLayout(new GridLayout(gridHeight, gridWidth));
        // Then the Graphs are updated. Initial Graphs must be instantiated.
        updateAllSmallGraphs();
        // This puts the Graph panel into the scroll pane to make the whole Graph page scroll.
        JScrollPane GraphScrollPane = new JScrollPane(GraphPanel);
        GraphScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // The main components are added to the panel.
        mainpanel.add(GraphScrollPane, BorderLayout.CENTER);
        mainpanel.add(toolPanel, BorderLayout.NORTH);
        mainpanel.add(filePanel, BorderLayout.SOUTH);

        return mainpanel;
    }

    /**
     * This changes the layout when the window is resized. It does not resize the
     * Graphs themselves. Graphs all take the mini Graph size. They are in charge of their
     * own size.
     *
     * @param newSize the new size of the window as a Dimension
     */
    public void resizeEvent(Dimension newSize) {
        // Update mini Graph size.
        miniGraphSize = LSSE.getMiniGraphSize();
        // Update the number of Graphs in the horizontal row.
        int gridWidth = (newSize.width - HORIZONTAL_OFFSET) / miniGraphSize.width;
        // Ensures at least one graph is shown per row.
        if (gridWidth < 1) {
            // This keeps GridLayout from getting both zero rows and zero columns, which it
            // rejects. Zero rows from no visible graphs then means as many rows as needed.
            gridWidth = 1;
        }
        // Update the number of rows. The number must be rounded upwards, and then made an int.
        int gridHeight = (visableGraphs + gridWidth - 1) / gridWidth;
        // These set the GraphPanel as making of rows, each with width gridWidth, and as tall as is necessary.
        GraphPanel.setLayout(new GridLayout(gridHeight, gridWidth));
    }

    /**
     * This rebuilds the panel of mini Graphs.
     */
    public void updateAllSmallGraphs() {
        // Update mini Graph size.
        miniGraphSize = LSSE.getMiniGraphSize();
        // Graph data is regenerated before the panels are collected.
        updateInternalGraphs();
        // Hide the Graph Panel so can update this panel without displaying the rebuilding of the panel.
        GraphPanel.setVisible(false);
        // Remove all current graphs.
        GraphPanel.removeAll();
        // Add a mini Graph of each chemical.
        JComponent[] graphs = getInternalCharts();
        // Each component gets the size current at this rebuild. A later size change takes effect
        // only on the next rebuild.
        for (int iCount = 0; iCount < graphs.length; iCount++) {
            // Since this is a mini Graph by definition, the size is set to the mini graph size.
            graphs[iCount].setPreferredSize(miniGraphSize);
            GraphPanel.add(graphs[iCount]);
        }
        // Show the Graphs again.
        GraphPanel.setVisible(true);
        // Update the panel layout.
        resizeEvent(LSSE.getMainWindowSize());
    }

    /**
     * This unhides all of the Graphs and updates the number of visible
     * Graphs.
     */
    public void unhideAll() {
        if (internalGraphs != null) {
            int iCount = 0;
            // The count is taken from scratch after each graph changes, so visableGraphs matches
            // what getInternalCharts will collect.
            for (int i = 0; i < internalGraphs.length; i++) {
                internalGraphs[i].unhide();
                if (internalGraphs[i].isVisable()) {
                    iCount++;
                }
            }
            // Update visible graphs. 
            visableGraphs = iCount; // Does nothing if nothing was hidden.
            // Update the panel layout.
            resizeEvent(LSSE.getMainWindowSize());
        }
    }

    /**
     * This goes through every Graph and hides what is selected.
     */
    public void selectedToHidden() {
        if (internalGraphs != null) {
            int iCount = 0;
            // As in unhideAll, the count is taken after each graph may have been hidden.
            for (int i = 0; i < internalGraphs.length; i++) {
                internalGraphs[i].hideIfSelected();
                if (internalGraphs[i].isVisable()) {
                    iCount++;
                }
            }
            // Update visible graphs. 
            visableGraphs = iCount; // Does nothing if nothing was hidden.
            // Update the panel layout.
            resizeEvent(LSSE.getMainWindowSize());
        }
    }

    /**
     * Returns all of the internal Graphs.
     *
     * @return the list of Graphs as an array. Only does Graphs that are set to
     * visible
     */
    public JComponent[] getInternalCharts() {
        JComponent[] jc;
        if (internalGraphs == null) {
            // With no graphs built, a single blank graph fills the panel.
            jc = new JComponent[1];
            jc[0] = InternalGraph.getBlankGraph();
        } else {
            // This must equal the visible count. A larger count leaves trailing nulls, and a
            // smaller one runs past the end.
            jc = new JComponent[visableGraphs];
            int graph = 0;
            for (int i = 0; i < internalGraphs.length; i++) {
                if (internalGraphs[i] != null && internalGraphs[i].isVisable()) {
                    jc[graph] = internalGraphs[i].getPanel();
                    graph++;
                }
            }
        }
        return jc;
    }

    /**
     * This regenerates all the Graphs. Cannot be performed if Graphs have not
     * been created.
     */
    public void updateInternalGraphs() {
        // Before initiateGraphs has run there is nothing to update, and the blank graph is shown.
        if (internalGraphs != null) {
            for (int i = 0; i < internalGraphs.length; i++) {
                internalGraphs[i].updateGraph();
            }
        }
    }

    // Used to send the selected models to a single graph.
    private void plotAsOne() {
        // Sized with the same filter as the loop below.
        int[] xAxis = new int[numberOfSelected()];
        if (internalGraphs == null) { // Display the error to the user.
            LSSE.addError("Graphs not inititated");
        } else {
            int iCount = 0;
            for (int i = 0; i < internalGraphs.length; i++) {
                if (internalGraphs[i] != null && internalGraphs[i].isSelected()) { // Can select what will be put on the plot here.
                    // Converts the graph index to a data column, skipping time. Example: graphs 0
                    // and 2 selected give {1, 3}.
                    xAxis[iCount] = i + 1;
                    iCount++;
                }
            }
            // Plots the selected data from the selected chemicals.
            LSSE.makeExternalGraph(gdGraphData, xAxis, 0);
        }
    }

    // Expands every selected graph into an external graph.
    private void expandPlots() {
        if (internalGraphs == null) { // Display the error to the user.
            LSSE.addError("Graphs not inititated");
        } else {
            for (int i = 0; i < internalGraphs.length; i++) {
                if (internalGraphs[i] != null && internalGraphs[i].isSelected()) {
                    // Makes one external graph per selected graph, each with a single column.
                    int[] xAxis = new int[]{i + 1};
                    // Make an external Graph from every selected chemical.
                    LSSE.makeExternalGraph(gdGraphData, xAxis, 0);
                }
            }
        }
    }

    // Returns the number of selected Graphs.
    private int numberOfSelected() {
        int iCount = 0;
        if (internalGraphs != null) {
            for (int i = 0; i < internalGraphs.length; i++) {
                if (internalGraphs[i] != null && internalGraphs[i].isSelected()) { // Can select what will be put on the plot here.
                    iCount++;
                }
            }
        }
        return iCount;
    }

    /**
     * This adds the Initial Graphs to the GraphData.
     *
     */
    private void initiateGraphs() {
        // Constructure the internal Graph list.
        visableGraphs = 0;
        // Needs at least one column. A single column, which is time only, gives no graphs. All
        // earlier graphs are replaced.
        internalGraphs = new InternalGraph[gdGraphData.getNumberOfChemicals() - 1]; // One less because time.
        for (int i = 0; i < internalGraphs.length; i++) { // Skip the first since it is time.
            internalGraphs[i] = new InternalGraph(gdGraphData, i + 1, 0);
            if (internalGraphs[i].isVisable()) {
                visableGraphs++;
            }
        }
    }

    /**
     * This allows a change of the data stored by this class.
     *
     * @param newData the data to change to.
     */
    public void setGraphData(GraphDataSets newData) {
        // The listener added in getPane stays on the previous data, and internalGraphs are not
        // rebuilt here.
        gdGraphData = newData;
    }

    /**
     * This returns the GraphDataSets data stored in the class. May be used to
     * change the selected data set.
     */
    public GraphDataSets getGraphData() {
        return gdGraphData;
    }

    /**
     * This gives the name of the input based on index, with the unit attached.
     *
     * @param index the index of the input to retrieve.
     * @return a string containing the data input name and the data input unit.
     */
    public String getDataNameWithUnit(int index) {
        // Example: name "Flow" with unit "L" gives "Flow  (L)", with two spaces before the
        // bracket.
        return gdGraphData.getDataName(index) + "  (" + gdGraphData.getDataUnitShort(index) + ")";
    }
}
