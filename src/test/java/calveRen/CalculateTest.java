/*
 * Drives the Calculate button through four runs of the calculation program in one started program.
 * The tests run in their Order numbers because each one builds on what the one before left behind:
 * the shared window, the Calculate button that reads STOP while a run lasts, the Console, the
 * options that were ticked and the constants file. The run happens on other threads, so each check
 * polls with waitFor until the status bar labels or the graph data sets have caught up. Closing
 * the main window comes last because it disposes the frame that the other tests use.
 */
package calveRen;

import static calveRen.Fixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import calveRen.Graph.GraphDataSets;

/** Calculate / STOP and the Console, with the calculation program's stand-in. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class CalculateTest {
    /**
     * Set once in startProgram and shared by every test, so a test sees the button text and window
     * state that the previous test left.
     */
    private static JFrame main;
    private static JButton calculate;

    /**
     * Runs once for the class, so all four tests share one run directory and one started program.
     */
    @BeforeAll
    public static void startProgram() throws Exception {
        freshRunDir();
        main = start();
        calculate = (JButton) LSSE.getCalcComponent();
    }

    /**
     * The newest value of a column. The cast assumes that the data set holds Double values.
     */
    private static double last(GraphDataSets data, int column) {
        LinkedList<?> values = data.getData(column);
        return (Double) values.getLast();
    }

    private static double first(GraphDataSets data, int column) {
        return (Double) data.getData(column).getFirst();
    }

    /**
     * Both checks must hold, so the next click starts a new run instead of stopping one that is
     * still marked as calculating.
     */
    private static void waitForEnd() throws InterruptedException {
        waitFor("the run to end", () -> "Calculate".equals(calculate.getText()) && !LSSE.getIsCalculating());
    }

    @Test
    @Order(1)
    public void calculateRunsTheProgramAndItsConsoleAnswersThePrompt() throws Exception {
        click(calculate);
        // Calculate turns into STOP while the run lasts, and a second click on it stops the run.
        waitFor("exe: running", () -> "exe: running".equals(status(0)));
        assertEquals("STOP", calculate.getText());
        click(button(LSSE.status.getStatusBar(), "Console"));
        Window console = frame("Console");
        JTextArea output = all(console, JTextArea.class).get(0);
        waitFor("the prompt", () -> output.getText().contains("press ENTER"));
        assertTrue(output.getText().contains("Models: 11"));
        assertFalse(output.getText().contains("T = "), "'T =' lines only with the option");
        assertEquals("t= 10.0", status(3));

        // A KEY_PRESSED event with VK_ENTER is sent on the event thread. This is the key the
        // Console input reacts to when it sends the typed line to the program.
        JTextField input = all(console, JTextField.class).get(0);
        onEdt(() -> {
            input.setText("carry on");
            input.dispatchEvent(new KeyEvent(input, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ENTER, '\n'));
        });
        waitForEnd();
        assertEquals("exe: ready", status(0));
        // typed, then printed back by the program
        assertEquals(output.getText().indexOf("carry on"), output.getText().lastIndexOf("carry on") - 9);

        // the graphs hold what the stand-in computed from the shipped constants
        GraphDataSets gas = LSSE.getGraphPanels()[0].getGraphData();
        GraphDataSets surface = LSSE.getGraphPanels()[1].getGraphData();
        // All 21 steps of the run must be in both the gas and the surface sets before the newest
        // values are compared.
        waitFor("the last step to be read", () -> gas.getNumberOfDataEntries() > 0
                && gas.getData(0).size() == 21 && surface.getData(0).size() == 21);
        assertEquals(10.0, last(gas, 0), 1e-9);
        // Worked number: 0.21 × e^-0.5 ≈ 0.127372, which becomes about 127372 ppm after the ×1e6
        // unit scaling. The check allows an error of 1.
        assertEquals(0.21 * Math.exp(-0.5) * 1e6, last(gas, 1), 1);
        // 0.0004 × e ≈ 0.00108731, which becomes about 1087.31 ppm.
        assertEquals(0.0004 * Math.exp(1.0) * 1e6, last(gas, 2), 0.01);
        // 300 × e^0.1 ≈ 331.55. Temperature carries no unit scaling.
        assertEquals(300 * Math.exp(0.1), last(surface, 2), 0.001);
        assertEquals(2, LSSE.getGraphPanels()[0].getInternalCharts().length);
        // The Console button toggles, so this second press hides the window.
        click(button(LSSE.status.getStatusBar(), "Console"));
        assertFalse(console.isShowing());
    }

    @Test
    @Order(2)
    public void stopEndsARun() throws Exception {
        click(calculate);
        waitFor("exe: running", () -> "exe: running".equals(status(0)));
        // Pressed while running, the button acts as STOP.
        click(calculate);
        waitForEnd();
        waitFor("exe: stopped", () -> "exe: stopped".equals(status(0)));
        // After the stop, gas.txt must keep the same modification time across a 600 ms pause,
        // which shows that nothing is still writing it.
        long written = new java.io.File(DATA, "gas.txt").lastModified();
        Thread.sleep(600);
        assertEquals(written, new java.io.File(DATA, "gas.txt").lastModified(), "the calculation goes on");
    }

    @Test
    @Order(3)
    public void unwrittenConstantsAreWrittenRunWithOrNotAfterAsking() throws Exception {
        // With this option ticked, the runs below do not wait at the prompt for the Console.
        onEdt(() -> checkBox(main.getContentPane(), "Automatically 'press enter'").setSelected(true));
        // Typing 0.1 into the first constant's Current field makes the values differ from the
        // file, so Calculate asks whether to write them first.
        type(constField(tab(main, "Parameters"), 0), "0.1");
        assertEquals("Config: changed", status(1));
        GraphDataSets gas = LSSE.getGraphPanels()[0].getGraphData();

        // clickLater is used because the question is a modal dialog. A click through invokeAndWait
        // would block until the dialog closed, before it could be answered.
        clickLater(calculate);
        answerOptionDialog(JOptionPane.CANCEL_OPTION);
        // After Cancel no run starts, so after a short pause the button still reads Calculate.
        Thread.sleep(300);
        assertEquals("Calculate", calculate.getText());

        clickLater(calculate);
        // No runs the program without writing, so the run uses the file's 2.1D-01 and the first O2
        // value is 0.21 × 1e6 = 210000 ppm.
        answerOptionDialog(JOptionPane.NO_OPTION);
        waitFor("exe: running", () -> "exe: running".equals(status(0)));
        waitForEnd();
        assertEquals("exe: ready", status(0));
        waitFor("the new run to be read", () -> gas.getData(0).size() == 21);
        assertEquals(0.21e6, first(gas, 1), 1);
        assertTrue(Files.readString(new java.io.File(DATA, "constants.txt").toPath()).startsWith("O2Start       =2.1D-01"));

        clickLater(calculate);
        // Yes writes the constants first, so the Config label returns to Same as File.
        answerOptionDialog(JOptionPane.YES_OPTION);
        waitFor("exe: running", () -> "exe: running".equals(status(0)));
        waitForEnd();
        assertEquals("exe: ready", status(0));
        assertEquals("Config: Same as File", status(1));
        // The size check alone would already pass on the previous run's 21 entries. The first O2
        // value dropping below 0.2e6 shows the new run, here 0.1 × 1e6.
        waitFor("the written constants to be used", () -> gas.getData(0).size() == 21 && first(gas, 1) < 0.2e6);
        assertEquals(0.1e6, first(gas, 1), 1);
    }

    @Test
    @Order(4)
    public void closingTheMainWindowStopsARun() throws Exception {
        // Unticked, so the run waits at its prompt and is still going when the window closes.
        onEdt(() -> checkBox(main.getContentPane(), "Automatically 'press enter'").setSelected(false));
        click(calculate);
        waitFor("exe: running", () -> "exe: running".equals(status(0)));
        // WINDOW_CLOSING goes to the program's own window listener, which stops the run. Fixture's
        // DISPOSE_ON_CLOSE only keeps the test JVM alive.
        onEdt(() -> main.dispatchEvent(new java.awt.event.WindowEvent(main, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        waitForEnd();
        waitFor("exe: stopped", () -> "exe: stopped".equals(status(0)));
    }
}
