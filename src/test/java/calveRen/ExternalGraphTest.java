/*
 * Checks the windows that On One Graph and Expand Graphs open from the Gas tab, on a fresh run
 * directory where gas.txt holds two rows before the program starts. Both mini graphs are ticked by
 * clicking their titles. On One Graph then gives one window with both series, and Expand Graphs
 * gives one window per ticked graph, all found by their shared title. Rewriting gas.txt must reach
 * the open windows' datasets, which the test polls for. Save Table and Save Chart go through the
 * file dialog and write CSV and PNG files. A closed window must keep the data it last had.
 */
package calveRen;

import static calveRen.Fixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.Test;

import calveRen.Graph.LSSEGraphPanel;

/** On One Graph and Expand Graphs: their windows, following new data, Save Table and Save Chart. */
public class ExternalGraphTest {
    /**
     * Every external window carries this title, so windows(TITLE) counts all of them.
     */
    private static final String TITLE = "External Graph and Data";

    /**
     * The dataset of the first ChartPanel in the window, read again on each call so that replaced
     * datasets are seen.
     */
    private static XYDataset dataset(Window w) {
        return all(w, ChartPanel.class).get(0).getChart().getXYPlot().getDataset();
    }

    @Test
    public void externalGraphsFollowTheDataAndSaveTheirTableAndChart() throws Exception {
        freshRunDir();
        write("gas.txt", "Time O2 CO2 Volume\n0.0 2.1E-01 4.0E-04 1.0E+00\n1.0 2.0E-01 5.0E-04 1.0E+00\n");
        JFrame main = start();
        JComponent gasTab = tab(main, "Gas");
        LSSEGraphPanel gas = LSSE.getGraphPanels()[0];
        // Ticks each mini graph's check box through its drawn title. Both must be ticked for On
        // One Graph to hold two series.
        for (JComponent chart : gas.getInternalCharts()) {
            clickTitle(chart);
        }

        click(button(gasTab, "On One Graph"));
        List<Window> one = windows(TITLE);
        assertEquals(1, one.size());
        Window window = one.get(0);
        XYDataset d = dataset(window);
        assertEquals(2, d.getSeriesCount());
        assertTrue(d.getSeriesKey(0).toString().startsWith("O2(ppm):t="));
        assertTrue(d.getSeriesKey(1).toString().startsWith("CO2(ppm):t="));
        // The O2 value 2.0E-01 in the second row, scaled to ppm: 0.2 × 1e6 = 200000.
        assertEquals(200000.0, d.getYValue(0, 1), 1e-6);
        JTable table = all(window, JTable.class).get(0);
        assertEquals(2, table.getRowCount());
        // Three columns: time plus one column per series.
        assertEquals(3, table.getColumnCount());

        // a new data set is followed
        write("gas.txt", "Time O2 CO2 Volume\n0.0 2.1E-01 4.0E-04 1.0E+00\n1.0 1.0E-01 5.0E-04 1.0E+00\n"
                + "2.0 5.0E-02 6.0E-04 1.0E+00\n");
        waitFor("the new set", () -> dataset(window).getItemCount(0) == 3);
        // 5.0E-02 × 1e6 = 50000 ppm in the third row.
        assertEquals(50000.0, dataset(window).getYValue(0, 2), 1e-6);
        // the program swaps the table from the watcher thread, so for a moment there may be none
        waitFor("the new table", () -> all(window, JTable.class).stream().anyMatch(t -> t.getRowCount() == 3));

        clickLater(button(window, "Save Table"));
        // The name is given without an extension, and the check expects the file at table.csv.
        answerFileDialog(new File(DATA, "table"));
        waitFor("the table file", () -> new File(DATA, "table.csv").exists());
        List<String> csv = Files.readAllLines(new File(DATA, "table.csv").toPath());
        assertTrue(csv.get(0).startsWith("Time(s),O2(ppm):t="));
        // The third data row after the header: time 2.0, O2 50000.0, CO2 6.0E-04 × 1e6 = 600.0,
        // with a trailing comma.
        assertEquals("2.0,50000.0,600.0,", csv.get(3));

        clickLater(button(window, "Save Chart"));
        answerFileDialog(new File(DATA, "chart"));
        File png = new File(DATA, "chart.png");
        // More than 8 bytes waits past the PNG signature. In that signature, bytes 1 to 3 read
        // PNG.
        waitFor("the chart file", () -> png.length() > 8);
        byte[] head = Files.readAllBytes(png.toPath());
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));

        click(button(gasTab, "Expand Graphs"));
        List<Window> all = windows(TITLE);
        // Two new windows, one per ticked graph, plus the On One Graph window that is still open.
        assertEquals(3, all.size());
        all.remove(window);
        for (Window w : all) assertEquals(1, dataset(w).getSeriesCount());

        // a closed window is released and no longer follows the data
        onEdt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
        write("gas.txt", "Time O2 CO2 Volume\n0.0 2.1E-01 4.0E-04 1.0E+00\n1.0 1.0E-01 5.0E-04 1.0E+00\n"
                + "2.0 5.0E-02 6.0E-04 1.0E+00\n3.0 2.5E-02 7.0E-04 1.0E+00\n");
        // Only the two windows that are still open reach the fourth row. The closed one stays at 3
        // items.
        waitFor("the open windows to follow", () -> all.stream().allMatch(w -> dataset(w).getItemCount(0) == 4));
        assertFalse(window.isDisplayable());
        assertEquals(3, dataset(window).getItemCount(0));
    }
}
