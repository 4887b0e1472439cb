/*
 * Ordered tests of the Gas and Surface tabs that share one program started in startProgram, each
 * building on the files the ones before wrote. The first test starts without gas.txt, so the Gas
 * panel shows a single NoGraph chart until the data files appear and the watcher builds one chart
 * per graphed column. Later tests check redraws by the watcher and by Refresh after the watch
 * interval is made long, the Read, Write and Save As round trips, Hide Selected and Unhide, and
 * the Options settings that take effect when a graph tab is selected. Results are read from the
 * chart datasets through shown() and from the panels' GraphDataSets.
 */
package calveRen;

import static calveRen.Fixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import calveRen.Graph.GraphDataSets;
import calveRen.Graph.LSSEGraphPanel;

/** The graph tabs: blank graph, mini graphs that follow the data file, the file buttons, Hide. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class GraphTabTest {
    /**
     * Two rows. In the newest row, O2 2.0E-01 is 200000 ppm, CO2 5.0E-04 is 500 ppm, and Volume is
     * not graphed.
     */
    private static final String GAS = "Time O2 CO2 Volume\n0.0 2.1E-01 4.0E-04 1.0E+00\n1.0 2.0E-01 5.0E-04 2.0E+00\n";
    private static JFrame main;
    private static LSSEGraphPanel gasPanel;
    private static JComponent gasTab;

    @BeforeAll
    public static void startProgram() throws Exception {
        freshRunDir();
        main = start();
        gasPanel = LSSE.getGraphPanels()[0];
        gasTab = tab(main, "Gas");
    }

    /**
     * The panel's internal charts are ChartPanels, so the cast reaches the JFreeChart plot.
     */
    private static XYPlot plot(JComponent chart) {
        return ((ChartPanel) chart).getChart().getXYPlot();
    }

    /** The mini graphs shown on a graph tab, as "name: newest value". */
    private static String shown(int graphTab) throws Exception {
        // Runs on the event thread. graphTab is the tabbed pane index: 0 is Gas and 1 is Surface.
        // Each chart gives its first series key and its last y value.
        return edt(() -> {
            JTabbedPane tabs = all(main.getContentPane(), JTabbedPane.class).get(0);
            StringBuilder sb = new StringBuilder();
            for (JComponent c : all((JComponent) tabs.getComponentAt(graphTab), ChartPanel.class)) {
                XYDataset d = plot(c).getDataset();
                sb.append(d.getSeriesKey(0)).append(": ").append(d.getYValue(0, d.getItemCount(0) - 1)).append("; ");
            }
            return sb.toString();
        });
    }

    private static double newest(GraphDataSets data, int column) {
        return (Double) data.getData(column).getLast();
    }

    @Test
    @Order(1)
    public void blankGraphUntilTheDataFileIsWrittenThenOneGraphPerColumn() throws Exception {
        // Before any data file exists, the Gas panel holds a single chart titled NoGraph.
        JComponent[] blank = gasPanel.getInternalCharts();
        assertEquals(1, blank.length);
        assertEquals("NoGraph", ((ChartPanel) blank[0]).getChart().getTitle().getText());
        // nothing to plot or write yet: an error, and no window or file
        click(button(gasTab, "On One Graph"));
        click(button(gasTab, "Write gas.txt"));
        assertNull(window(w -> w != main));
        assertFalse(new File(DATA, "gas.txt").exists());
        assertTrue(log().contains("Graphs not inititated"));

        // written as the calculation program does, read by the watcher; Volume is ignored
        write("gas.txt", GAS);
        // surface.txt has no header line. Its two value columns are shown as Cover(ML) and
        // Temp(K), with no scaling.
        write("surface.txt", "0.0 5.0E-01 3.0E+02\n");
        waitFor("the gas graphs", () -> gasPanel.getInternalCharts().length == 2);
        waitFor("the surface graphs", () -> LSSE.getGraphPanels()[1].getInternalCharts().length == 2);
        Thread.sleep(200);
        assertEquals("O2(ppm): 200000.0; CO2(ppm): 500.0; ", shown(0));
        assertEquals("Cover(ML): 0.5; Temp(K): 300.0; ", shown(1));
    }

    @Test
    @Order(2)
    public void redrawnWhenTheFileChangesAndRereadByRefresh() throws Exception {
        write("gas.txt", GAS + "2.0 1.0E-01 6.0E-04 3.0E+00\n");
        waitFor("the redraw", () -> {
            try {
                // The third row's O2 1.0E-01 becomes 100000 ppm and its CO2 6.0E-04 becomes 600
                // ppm. An exception from the event thread counts as not drawn yet.
                return shown(0).equals("O2(ppm): 100000.0; CO2(ppm): 600.0; ");
            } catch (Exception e) {
                return false;
            }
        });
        // Options' watch timer: a minute between looks, so only Refresh reads the next change
        List<JSpinner> spinners = all(tab(main, "Options"), JSpinner.class);
        // The first spinner on Options is the watch interval, here 60000 ms.
        onEdt(() -> spinners.get(0).setValue(60000));
        Thread.sleep(1500);
        write("gas.txt", GAS + "3.0 5.0E-02 7.0E-04 3.0E+00\n");
        Thread.sleep(1500);
        GraphDataSets gas = gasPanel.getGraphData();
        // The change written above has not been read yet, so the newest O2 value is still 1.0E-01
        // × 1e6.
        assertEquals(1e5, newest(gas, 1), 1e-6);
        click(button(gasTab, "Refresh"));
        // click returns only after doClick finishes on the event thread, so Refresh has already
        // read the 5.0E-02 row.
        assertEquals(5e4, newest(gas, 1), 1e-6);
    }

    @Test
    @Order(3)
    public void readWriteAndSaveAsKeepTheValuesScaledByUnitMulti() throws Exception {
        GraphDataSets gas = gasPanel.getGraphData();
        write("other.txt", "Time O2 CO2 Volume\n0.0 3.0E-01 1.5E-03 2.5E+01\n");
        clickLater(button(gasTab, "Read gas.txt"));
        answerFileDialog(new File(DATA, "other.txt"));
        // 3.0E-01 × 1e6 is exactly 3e5, so an equality test is enough here.
        waitFor("the other file", () -> newest(gas, 1) == 3e5);
        assertEquals(1500, newest(gas, 2), 1e-6);

        // Writes the newest set to gas.txt in file units: O2 0.3 and the unscaled Volume 25.
        click(button(gasTab, "Write gas.txt"));
        String[] written = java.nio.file.Files.readAllLines(new File(DATA, "gas.txt").toPath()).get(1).trim().split("\\s+");
        assertEquals(0.3, Double.parseDouble(written[1]), 1e-12, "written back in the file's unit");
        assertEquals(25, Double.parseDouble(written[3].replace("+", "")), 1e-12);

        // the unlabelled set: values above and below 1, written by Save As and read back
        LSSEGraphPanel surfacePanel = LSSE.getGraphPanels()[1];
        GraphDataSets surface = surfacePanel.getGraphData();
        JComponent surfaceTab = tab(main, "Surface");
        write("surface.txt", "0.0 5.0E-01 3.0E+02\n2.5E+00 2.5E-01 3.5E+02\n");
        click(button(surfaceTab, "Refresh"));
        clickLater(button(surfaceTab, "Save surface.txt As"));
        answerFileDialog(new File(DATA, "saved.txt"));
        waitFor("the saved file", () -> new File(DATA, "saved.txt").length() > 0);
        // The zeros are refreshed first, so the nonzero newest value below can only come from
        // reading saved.txt.
        write("surface.txt", "0.0 0.0 0.0\n");
        click(button(surfaceTab, "Refresh"));
        clickLater(button(surfaceTab, "Read surface.txt"));
        answerFileDialog(new File(DATA, "saved.txt"));
        waitFor("the saved values", () -> newest(surface, 2) != 0.0);
        // Both rows come back with the values they had before Save As, unscaled.
        assertEquals(List.of(0.0, 2.5), surface.getData(0));
        assertEquals(List.of(0.5, 0.25), surface.getData(1));
        assertEquals(List.of(300.0, 350.0), surface.getData(2));
    }

    @Test
    @Order(4)
    public void hideSelectedAndUnhide() throws Exception {
        tab(main, "Gas");
        JComponent o2 = gasPanel.getInternalCharts()[0];
        // Clicking the O2 title ticks its check box, so Hide Selected removes that chart and
        // leaves CO2.
        clickTitle(o2);
        click(button(gasTab, "Hide Selected"));
        assertEquals(1, gasPanel.getInternalCharts().length);
        assertTrue(shown(0).startsWith("CO2(ppm)"));
        click(button(gasTab, "Unhide"));
        assertEquals(2, gasPanel.getInternalCharts().length, "all back but the ignored Volume");
        // a second click unticks: nothing is hidden
        clickTitle(o2);
        clickTitle(o2);
        click(button(gasTab, "Hide Selected"));
        assertEquals(2, gasPanel.getInternalCharts().length);
    }

    @Test
    @Order(5)
    public void optionsApplyWhenAGraphTabIsSelected() throws Exception {
        JComponent options = tab(main, "Options");
        List<JSpinner> spinners = all(options, JSpinner.class);
        onEdt(() -> {
            // The second spinner sets the chart width to 300. The fourth is set to -3, which leads
            // to the 1e-3 bound checked below.
            spinners.get(1).setValue(300);
            spinners.get(3).setValue(-3);
        });
        write("surface.txt", "0.0 0.0 3.0E+02\n1.0 0.0 4.0E+02\n");
        click(button(tab(main, "Surface"), "Refresh"));
        // Options take effect when a graph tab is selected. Surface is already selected, so the
        // test goes to Gas and back.
        tab(main, "Gas");
        tab(main, "Surface");
        JComponent[] charts = LSSE.getGraphPanels()[1].getInternalCharts();
        assertEquals(300, charts[0].getPreferredSize().width);
        // zero at the left: an all-zero column still gets an axis up to the smallest graph number
        assertEquals(1.1e-3, plot(charts[0]).getRangeAxis().getUpperBound(), 1e-12);
        // With Show Zero ticked, the Temp axis starts at 0 even though every value is 300 or more.
        assertEquals(0, plot(charts[1]).getRangeAxis().getLowerBound());
        write("surface.txt", "0.0 1.0E-01 3.0E+02\n1.0 2.0E-01 4.0E+02\n");
        click(button(tab(main, "Surface"), "Refresh"));
        onEdt(() -> checkBox(options, "Show Zero").setSelected(false));
        tab(main, "Gas");
        tab(main, "Surface");
        // With Show Zero off, the lower bound is a tenth below the smallest Temp value: 0.9 × 300
        // = 270.
        assertEquals(0.9 * 300, plot(LSSE.getGraphPanels()[1].getInternalCharts()[1]).getRangeAxis().getLowerBound(), 1e-9);
        // without zero at the left: an all-zero column and negative values keep all their points
        write("surface.txt", "0.0 0.0 -3.0E+02\n1.0 0.0 -2.0E+02\n");
        click(button(tab(main, "Surface"), "Refresh"));
        tab(main, "Gas");
        tab(main, "Surface");
        charts = LSSE.getGraphPanels()[1].getInternalCharts();
        assertEquals(1.1e-3, plot(charts[0]).getRangeAxis().getUpperBound(), 1e-12);
        // The range widens by a tenth outward on each side: -300 × 1.1 = -330 below and -200 × 0.9
        // = -180 above.
        assertEquals(-330, plot(charts[1]).getRangeAxis().getLowerBound(), 1e-9);
        assertEquals(-180, plot(charts[1]).getRangeAxis().getUpperBound(), 1e-9);
    }
}
