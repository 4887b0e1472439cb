/*
 * Drives the Parameters tab of one running program through its Swing components. @Order fixes the
 * order of the four tests because they share the started window and the field values each test
 * leaves behind. startProgram starts the program once in a fresh run directory and keeps the main
 * frame, the Parameters tab and its first JTree. groups and select read and change the tree's rows
 * on the event thread, and constantsLine reads back values written to files under DATA.
 */
package calveRen;

import static calveRen.Fixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JTree;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The Parameters tab: models, group tree, Hidden group, edits and the constants file buttons. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class ParametersTest {
    private static JFrame main;
    private static JComponent params;
    private static JTree tree;

    @BeforeAll
    public static void startProgram() throws Exception {
        freshRunDir();
        main = start();
        params = tab(main, "Parameters");
        tree = all(params, JTree.class).get(0);
    }

    private static List<String> groups() throws Exception {
        return edt(() -> {
            List<String> rows = new ArrayList<>();
            // Only rows currently shown are counted, and each row is recorded by the text of its
            // last path component, so row 0 is "All Groups".
            for (int r = 0; r < tree.getRowCount(); r++) rows.add(tree.getPathForRow(r).getLastPathComponent().toString());
            return rows;
        });
    }

    private static void select(String group) throws Exception {
        // The row is looked up before onEdt, and the lambda captures the result; a group that is
        // not shown gives -1.
        int row = groups().indexOf(group);
        onEdt(() -> tree.setSelectionRow(row));
    }

    private static String constantsLine(String file, int line) throws Exception {
        // The line index is zero-based, and the first 15 characters of the line are dropped before
        // trimming, so only the value is compared.
        return Files.readAllLines(new File(DATA, file).toPath()).get(line).substring(15).trim();
    }

    @Test
    @Order(1)
    public void modelCheckboxesDisableFieldsWithTheirDisabledValueAndGiveItBack() throws Exception {
        JFormattedTextField o2Start = constField(params, 0);
        JFormattedTextField o2Rate = constField(params, 1);
        JFormattedTextField volumeStart = constField(params, 4);
        click(checkBox(params, "Gas"));
        assertFalse(o2Start.isEnabled());
        assertEquals("0.0", o2Start.getText());
        assertFalse(o2Rate.isEnabled());
        assertEquals("-0.05", o2Rate.getText(), "a field without DisabledValue keeps its own");
        assertTrue(volumeStart.isEnabled(), "Always");
        assertEquals("Config: changed", status(1));
        // Ticking Gas again gives field 0 back its earlier 0.21 rather than the disabled 0.0, and
        // the config matches the file once more.
        click(checkBox(params, "Gas"));
        assertTrue(o2Start.isEnabled());
        assertEquals("0.21", o2Start.getText());
        assertEquals("Config: Same as File", status(1));
    }

    @Test
    @Order(2)
    public void groupTreeShowsOneGroupOrAllAndHiddenOnlyWhenAsked() throws Exception {
        assertEquals(List.of("All Groups", "Gas", "Surface"), groups());
        // While Hidden parameters are off, index 10 finds no field at all, not even a disabled
        // one.
        assertNull(constField(params, 10), "Hidden fields are left out");
        select("Surface");
        assertNotNull(constField(params, 6));
        assertNull(constField(params, 0));

        // The checkbox sits on the Options tab, but it rebuilds this tab's tree.
        JCheckBox showHidden = checkBox(tab(main, "Options"), "Show Hidden Parameters?");
        click(showHidden);
        assertEquals(List.of("All Groups", "Gas", "Surface", "Hidden"), groups());
        select("Hidden");
        assertEquals("20.0", constField(params, 10).getText());
        assertEquals("0.5", constField(params, 11).getText());
        assertNull(constField(params, 6));
        // Hidden is still selected when it is switched off, so the view must fall back to All
        // Groups, where field 0 exists.
        click(showHidden);
        assertEquals(List.of("All Groups", "Gas", "Surface"), groups());
        assertNull(constField(params, 10));
        assertNotNull(constField(params, 0), "back to All Groups");
    }

    @Test
    @Order(3)
    public void editsTurnRedAndResetOrFileToCurrentUndoThem() throws Exception {
        JFormattedTextField o2Start = constField(params, 0);
        type(o2Start, "0.3");
        assertEquals(Color.red, o2Start.getForeground());
        assertEquals("Config: changed", status(1));
        click(button(params, "Reset To Defaults"));
        assertEquals("0.21", o2Start.getText());
        assertEquals(Color.black, o2Start.getForeground());
        assertEquals("Config: Same as File", status(1));
        // a field emptied while typing differs from the file
        onEdt(() -> o2Start.setText(""));
        assertEquals(Color.red, o2Start.getForeground());
        assertEquals("Config: changed", status(1));
        type(o2Start, "0.3");
        click(button(params, "File To Current"));
        assertEquals("0.21", o2Start.getText());
        assertEquals("Config: Same as File", status(1));
    }

    @Test
    @Order(4)
    public void writeSaveAsAndReadConstants() throws Exception {
        JFormattedTextField o2Start = constField(params, 0);
        type(o2Start, "0.3");
        click(button(params, "Write constants.txt"));
        assertEquals("0.3", constantsLine("constants.txt", 0));
        // The third line holds an untouched value, which Double's text form prints as 4.0E-4
        // because it is below 0.001.
        assertEquals("4.0E-4", constantsLine("constants.txt", 2));
        assertEquals("Config: Same as File", status(1));

        // Save as writes the edited value, not the one from before the edit
        type(o2Start, "0.4");
        // clickLater lets the test go on and answer the file dialog that the button opens.
        clickLater(button(params, "Save as"));
        answerFileDialog(new File(DATA, "saved.txt"));
        waitFor("the saved file", () -> new File(DATA, "saved.txt").exists());
        assertEquals("0.4", constantsLine("saved.txt", 0));
        assertEquals("0.3", constantsLine("constants.txt", 0));

        // Read Constants: the file read becomes the one compared with, its Models line sets the models
        write("read.txt", new String(Files.readAllBytes(new File(DATA, "saved.txt").toPath())).replace("Models: 11", "Models: 01"));
        clickLater(button(params, "Read Constants"));
        answerFileDialog(new File(DATA, "read.txt"));
        // The read runs behind the dialog, so the test waits until the stored file value for field
        // 0 equals the 0.4 that was read.
        waitFor("the read file", () -> LSSE.getConstData().getFileFieldData(0) == 0.4);
        waitFor("Config: Same as File", () -> "Config: Same as File".equals(status(1)));
        assertFalse(checkBox(params, "Gas").isSelected());
        assertTrue(checkBox(params, "Surface").isSelected());
    }
}
