package calveRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Starts the program as a user would, in a fresh copy of the shipped data/ and stubs/ (surefire
 * runs every test class in its own JVM, in target/run), and finds and works its components.
 */
public final class Fixture {
    public static final File DATA = new File("data");

    private Fixture() {}

    /** Copies the shipped settings and the calculation program's stand-in into an empty data/. */
    public static void freshRunDir() throws IOException {
        Path root = Path.of(System.getProperty("lsse.root"));
        File[] old = DATA.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            Files.delete(old[i].toPath());
        }
        for (String f : new String[] {"data/lsse.xml", "data/fields.xml", "data/constants.txt", "stubs/diag_main"}) {
            Path to = Path.of(f);
            Files.createDirectories(to.getParent());
            Files.copy(root.resolve(f), to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
        }
    }

    /** Starts the program the way the README does and gives its main window. */
    public static JFrame start() {
        CalveRen.main(new String[0]);
        JFrame main = frame(LSSE.getLSSETitle());
        // Closing must not end the test JVM; the window listener that stops the threads stays.
        main.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        return main;
    }

    public static void write(String file, String text) throws IOException {
        Files.writeString(new File(DATA, file).toPath(), text);
    }

    public static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> out = new AtomicReference<>();
        AtomicReference<Exception> err = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                out.set(c.call());
            } catch (Exception e) {
                err.set(e);
            }
        });
        if (err.get() != null) throw err.get();
        return out.get();
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    public static void waitFor(String what, BooleanSupplier ok) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!ok.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    public static Window window(Predicate<Window> p) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && p.test(w)) return w;
        }
        return null;
    }

    /** The showing frame with this title, or null. */
    public static JFrame frame(String title) {
        List<Window> found = windows(title);
        return found.isEmpty() ? null : (JFrame) found.get(0);
    }

    public static List<Window> windows(String title) {
        List<Window> found = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof Frame && title.equals(((Frame) w).getTitle())) found.add(w);
        }
        return found;
    }

    public static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(all((Container) child, type));
        }
        return found;
    }

    public static AbstractButton button(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class)) {
            if (text.equals(b.getText())) return b;
        }
        throw new AssertionError("no button " + text);
    }

    /** Clicks the title of a mini graph, where its check box is drawn. */
    public static void clickTitle(JComponent chart) throws Exception {
        onEdt(() -> {
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                chart.dispatchEvent(new MouseEvent(chart, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                        10, 6, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /** The check box whose text starts so, e.g. an option of the Options tab. */
    public static JCheckBox checkBox(Container c, String start) {
        return all(c, JCheckBox.class).stream().filter(b -> b.getText().startsWith(start)).findFirst().get();
    }

    /** Clicks later on the event thread, so that a modal dialog it opens can be answered. */
    public static void clickLater(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    public static void click(AbstractButton b) throws Exception {
        onEdt(b::doClick);
    }

    public static JComponent tab(JFrame main, String name) throws Exception {
        return edt(() -> {
            JTabbedPane tabs = all(main.getContentPane(), JTabbedPane.class).get(0);
            tabs.setSelectedIndex(tabs.indexOfTab(name));
            return (JComponent) tabs.getSelectedComponent();
        });
    }

    /** Status bar labels: 0 exe, 1 Config, 2 data, 3 t. */
    public static String status(int label) {
        return ((JLabel) LSSE.status.getStatusBar().getComponent(label)).getText();
    }

    /** The Status window's log, shown by its button. */
    public static String log() throws Exception {
        if (frame("LSSE Status") == null) {
            click(button(LSSE.status.getStatusBar(), "Status"));
        }
        return all(frame("LSSE Status"), JTextArea.class).get(0).getText();
    }

    /** Waits for a window that the program opened holding a component of the given type. */
    private static <T extends Component> T waitForDialog(Class<T> type) throws InterruptedException {
        List<T> found = new ArrayList<>();
        waitFor("a dialog with a " + type.getSimpleName(), () -> {
            Window w = window(x -> !all(x, type).isEmpty());
            if (w != null) found.add(all(w, type).get(0));
            return w != null;
        });
        return found.get(0);
    }

    /** Answers the file dialog that the program opened with the given file. */
    public static void answerFileDialog(File f) throws Exception {
        JFileChooser chooser = waitForDialog(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(f.getAbsoluteFile());
            chooser.approveSelection();
        });
    }

    /** Answers the option dialog that the program opened, e.g. with JOptionPane.YES_OPTION. */
    public static void answerOptionDialog(int option) throws Exception {
        JOptionPane pane = waitForDialog(JOptionPane.class);
        onEdt(() -> pane.setValue(option));
    }

    /** The Current field of a constant, found by its description as the Parameters tab shows it. */
    public static JFormattedTextField constField(Container params, int index) {
        String shortName = LSSE.getConstData().getFieldShortName(index);
        String fullName = LSSE.getConstData().getFieldFullName(index);
        for (JLabel l : all(params, JLabel.class)) {
            if ((shortName.equals(l.getText()) || fullName.equals(l.getText())) && l.getParent() != null) {
                return all(l.getParent(), JFormattedTextField.class).get(0);
            }
        }
        return null;
    }

    /** Types a value into a Current field and commits it, as Enter does. */
    public static void type(JFormattedTextField field, String value) throws Exception {
        onEdt(() -> {
            field.setText(value);
            try {
                field.commitEdit();
            } catch (java.text.ParseException e) {
                throw new AssertionError(e);
            }
        });
    }
}
