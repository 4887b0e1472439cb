/*
 * Calls LSSEFileIO's constants and data readers and writers directly, while a program started once
 * shows their effects in its status bar and Status log. The start comes after constants.txt is
 * deleted, so the missing file is logged. The constants test reads fixed-width files, including a
 * corrupt one, and checks write-and-read round trips, among them the rounding of a long value. The
 * data test covers a missing file, an unreadable token, unit scaling, the written number format
 * and the limit of three kept data sets on the Gas panel's data.
 */
package calveRen;

import static calveRen.Fixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import calveRen.Graph.GraphDataSets;
import calveRen.parameters.ConstData;

/** The rules of the data file and constants file readers and writers. */
public class FileRulesTest {
    /**
     * A separate reader and writer of its own, but it fills the program's ConstData and
     * GraphDataSets, so the status labels and log change as well.
     */
    private static final LSSEFileIO io = new LSSEFileIO();
    private static GraphDataSets gas;

    @BeforeAll
    public static void startWithoutConstantsFile() throws Exception {
        freshRunDir();
        // Deleted before start, so the program logs the missing file while starting up.
        Files.delete(new File(DATA, "constants.txt").toPath());
        start();
        gas = LSSE.getGraphPanels()[0].getGraphData();
    }

    @Test
    public void missingConstantsFileIsLoggedAndFixedWidthValuesAreRead() throws Exception {
        assertTrue(log().contains("Const.txt: Not Found"));
        ConstData c = LSSE.getConstData();
        StringBuilder text = new StringBuilder();
        // Each line is a 14-wide name, then =, then a 15-wide value in columns 16 to 30, then
        // 9999. For i = 0 the value 1.5D-01 reads as 0.15, and for i = 11 the value 12.5D-01 reads
        // as 1.25.
        for (int i = 0; i < c.getFieldArrayLength(); i++) {
            // D exponents; anything past column 30 is not part of the value
            text.append(String.format("%-14s=%-15s%s%n", "F" + i, (i + 1) + ".5D-01", "  9999"));
        }
        // The first line is logged as an extra line. Models: 10 becomes the model flags true and
        // false.
        text.append("something else\nModels: 10\n");
        write("fixed.txt", text.toString());
        io.readConstTXT(c, new File(DATA, "fixed.txt").getPath());
        assertEquals(0.15, c.getFileFieldData(0), 1e-12);
        assertEquals(1.25, c.getFileFieldData(11), 1e-12);
        assertArrayEquals(new boolean[] {true, false}, c.getModelBooleanArray());
        assertTrue(log().contains("Extra line in Constants.txt: something else"));
        assertEquals("Config: Same as File", status(1));

        // A value that cannot be read sets the Config label to Currupt.
        write("corrupt.txt", "O2Start       =zero\n");
        io.readConstTXT(c, new File(DATA, "corrupt.txt").getPath());
        assertEquals("Config: Currupt", status(1));

        // written back in the fixed width the reader takes
        c.fieldsFileToCurrent();
        io.writeConstTXT(c, new File(DATA, "written.txt").getPath());
        c.setFileFieldData(0, 0);
        io.readConstTXT(c, new File(DATA, "written.txt").getPath());
        assertEquals(0.15, c.getFileFieldData(0), 1e-12);
        // Line index 12 is the Models line, directly after the twelve constant lines.
        assertEquals("Models: 10", Files.readAllLines(new File(DATA, "written.txt").toPath()).get(12));

        // a value with more digits than the 15 columns hold keeps its exponent
        c.setFileFieldData(0, -1.2345678901234567E-5);
        c.fieldsFileToCurrent();
        io.writeConstTXT(c, new File(DATA, "written.txt").getPath());
        io.readConstTXT(c, new File(DATA, "written.txt").getPath());
        // Written with eight significant digits and read back as -1.2345679E-5.
        assertEquals(-1.2345679E-5, c.getFileFieldData(0), 1e-18);
    }

    @Test
    public void dataFileReadingScalingAndTheThreeNewestSets() throws Exception {
        // A missing file returns 1 and adds no data set. A read that succeeds returns 0.
        assertEquals(1, io.readDATAtxt(gas, new File(DATA, "none.txt").getPath()));
        assertEquals("data: Not Found", status(2));
        assertEquals(0, gas.getNumberOfDataEntries());

        write("bad.txt", "Time O2 CO2 Volume\n1.0 abc 2.5E-3 1.5E+03\n");
        assertEquals(0, io.readDATAtxt(gas, new File(DATA, "bad.txt").getPath()));
        assertEquals(List.of(0.0), gas.getData(1), "an unreadable token reads as 0");
        assertTrue(log().contains("Setting value to 0"));
        // The CO2 value 2.5E-3 × 1e6 = 2500 ppm. Volume keeps 1500, so it is not scaled.
        assertEquals(2500.0, (Double) gas.getData(2).getFirst(), 1e-9, "ppm: UnitMulti 1000000");
        assertEquals(1500.0, (Double) gas.getData(3).getFirst(), 1e-9, "the positive exponent's + is dropped");

        // written in the file's unit, read back the same
        io.writeDatatxt(gas, gas.getNumberOfDataEntries() - 1, new File(DATA, "out.txt").getPath());
        String row = Files.readAllLines(new File(DATA, "out.txt").toPath()).get(1);
        // The newest set is written back in the file's units: 2500 / 1e6 = .2500000000E-02. The
        // unreadable O2 value is written as zero, and time is written with three decimals.
        assertEquals(List.of("1.000", ".0000000000E+00", ".2500000000E-02", ".1500000000E+04"), List.of(row.trim().split("\\s+")));
        io.readDATAtxt(gas, new File(DATA, "out.txt").getPath());
        assertEquals(2500.0, (Double) gas.getData(2).getFirst(), 1e-9);
        assertEquals(1500.0, (Double) gas.getData(3).getFirst(), 1e-9);

        // only the three newest sets are kept
        for (int i = 2; i <= 4; i++) {
            write("set.txt", "Time O2 CO2 Volume\n" + i + " 0 0 0\n");
            io.readDATAtxt(gas, new File(DATA, "set.txt").getPath());
        }
        // Six sets have been read by now, but only three are kept.
        assertEquals(3, gas.getNumberOfDataEntries());
        // getData(0, 0) is the oldest kept set, with time 2.0. getData(0) is the newest, with time
        // 4.0.
        assertEquals(2.0, (Double) gas.getData(0, 0).getFirst());
        assertEquals(4.0, (Double) gas.getData(0).getFirst());
    }
}
