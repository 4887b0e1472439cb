package calveRen;

import static calveRen.Fixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

/** Start, status bar and Status window, from the shipped files with no data file yet. */
public class StartTest {

    @Test
    public void startShowsTitledWindowWithItsTabsAndTrueStatus() throws Exception {
        freshRunDir();
        JFrame main = start();
        assertEquals("LSSE 1.0", main.getTitle());
        JTabbedPane tabs = all(main.getContentPane(), JTabbedPane.class).get(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(tabs.getTitleAt(i));
        assertEquals(List.of("Gas", "Surface", "Parameters", "Options"), names);
        assertEquals("Calculate", ((JButton) LSSE.getCalcComponent()).getText());
        assertTrue(all(main.getContentPane(), JButton.class).contains(LSSE.getCalcComponent()));

        // the shipped constants file was read and matches the fields
        assertEquals("exe: ready", status(0));
        assertEquals("Config: Same as File", status(1));
        assertEquals("data: Not Found", status(2));
        // an edited value is told at once
        type(constField(tab(main, "Parameters"), 3), "0.2");
        assertEquals("Config: changed", status(1));

        // the Status button shows and hides the log of status lines and errors
        JButton statusButton = (JButton) button(LSSE.status.getStatusBar(), "Status");
        click(statusButton);
        Window log = frame("LSSE Status");
        assertNotNull(log);
        assertTrue(all(log, javax.swing.JTextArea.class).get(0).getText().contains("Constants.txt does not match current parameters"));
        click(statusButton);
        assertFalse(log.isShowing());

        // closing the main window stops the watcher threads
        onEdt(() -> main.dispatchEvent(new java.awt.event.WindowEvent(main, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        waitFor("the watchers to end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().endsWith(" watcher")));
    }
}
