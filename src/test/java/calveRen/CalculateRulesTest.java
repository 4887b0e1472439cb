package calveRen;

import static calveRen.Fixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/**
 * The "T =" parsing with its fallback, shown with the option, an exit code other than 0, a program
 * that ends a moment after its output and one that cannot be started.
 */
public class CalculateRulesTest {

    @Test
    public void tFallbackAndFailingExitCode() throws Exception {
        freshRunDir();
        Path xml = new File(DATA, "lsse.xml").toPath();
        Files.writeString(xml, Files.readString(xml).replace("../stubs/diag_main", "failing_calc"));
        write("failing_calc", "#!/bin/sh\necho \"args: $#\"\necho '--- T = 300.0'\necho 'T = not a number'\nexit 3\n");
        new File(DATA, "failing_calc").setExecutable(true);
        JFrame main = start();
        // Options: "T =" lines go to the Console too
        JComponent options = tab(main, "Options");
        onEdt(() -> checkBox(options, "Show 't = '").setSelected(true));
        JButton calculate = (JButton) LSSE.getCalcComponent();
        click(calculate);
        waitFor("exe: Error", () -> "exe: Error".equals(status(0)));
        waitFor("the run to end", () -> "Calculate".equals(calculate.getText()));
        // "--- T = 300.0" is read by the fallback; an unreadable value keeps the last one
        assertEquals("t= 300.0", status(3));
        click(button(LSSE.status.getStatusBar(), "Console"));
        Window console = frame("Console");
        assertTrue(all(console, JTextArea.class).get(0).getText().contains("args: 0\n--- T = 300.0\nT = not a number"));

        // the program closes its output and ends a moment later with 0
        write("failing_calc", "#!/bin/sh\nexec >&- 2>&-\nsleep 1\nexit 0\n");
        click(calculate);
        waitFor("exe: ready", () -> "exe: ready".equals(status(0)));

        // the program cannot be started: an error, and Calculate is offered again
        Files.delete(new File(DATA, "failing_calc").toPath());
        click(calculate);
        waitFor("the start error", () -> {
            try {
                return log().contains("Cannot run program");
            } catch (Exception e) {
                return false;
            }
        });
        waitFor("the run to end", () -> "Calculate".equals(calculate.getText()) && !LSSE.getIsCalculating());
        assertEquals("exe: Error", status(0));
    }
}
