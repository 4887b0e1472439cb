package calveRen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.LineBorder;

import calveRen.Calculate.LSSEcalculate;
import calveRen.Graph.ExternalGraph;
import calveRen.Graph.GraphDataSets;
import calveRen.Graph.LSSEGraphPanel;
import calveRen.Graph.XYIndex;
import calveRen.parameters.ConstData;
import calveRen.parameters.LSSEConstPanel;

/**
 * This class is for the LSSE project.
 * There can only be ONE instance of this class and here we keep the static
 * versions of the most of the object for easy cross reference from other parts
 * of the program!
 *
 */
public class LSSE
{
   /**
    * Scientific notation decimal format
    */
   public final static DecimalFormat EXPONENTAL_FORMAT = new DecimalFormat("0.#E0#");
   
   /**
    * current OSs FILE
    */
   public final static String FILE_SEPERATOR = System.getProperty("file.separator");

   /**
    * Flag returned by LSSE.getInstance()
    * This number represents everything went ok with any of LSSEs methods or functions
    */
   public final static int ALL_OK = 0;

   /**
    * Flag returned by LSSE.getInstance()
    * This number represents there was a problem with any of LSSEs methods or functions
    */
   public final static int PROBLEM = 1;

   /**
    * Status class acts scroll status messages at the bottom of the main window and errors in a text window (right click or bottom right)
    */
   public static LSSEStatus status;

   /**
    * Provides file output and input features such as
    * constant data and graphing data
    */
   private static LSSEFileIO lfioFile;

   /**
    * LSSE is a singleton class, instance points to itself
    */
   private static LSSE instance = null;

   /**
    * All of the graphs and data files data
    */
   private static GraphDataSets[] graphDataSet;

   /**
    * Main class directing your desired calculation program
    */
   private static LSSEcalculate lsseCalc;


   /**
    * Constants and their exponents.
    */
   private static ConstData constData;

   /**
    * OSname is a record of what OS name is
    */
   private static String osName;

   /**
    * This records and changes the position of the programs main window
    * width is x value, and hight is y value
    */
   private static Dimension mainWindowPos;

   /**
    * This records and changes the size of the programs main window
    * width is x value, and hight is y value
    */
   private static Dimension mainWindowSize;

   /**
    * Multithreaded watching interface for the input data files each graphs DataSet has its own thread
    */
   private static RunGraphWatcher[] graphThreads;

   /**
    * panel showing the constants (parameters)
    */
   private static LSSEConstPanel lcpConstData;

   /**
    * Graphs (windows between the two text boxes);
    */
   private static LSSEGraphPanel[] graphPanel;

   /**
    * whether the calculation terminal is shown
    */
   private static int showCalcTerminal;

   /**
    * used for synchronising GraphWatcherThread.. like a watch chain
    */
   private static boolean syncGraphUpdate;

   /**
    * this is true when a calculation is RUNNING.
    */
   private static boolean isCalculating;

   /**
    * current value of t
    */
   private static double calcT;

   /**
    * how many external graph frames are open
    */
   private static int externalGraphCount;

   /**
    * file access watch re-reading delay..
    */
   private final static int REREAD_DELAY = 25;

   /**
    * Path of where the program is running from. e.g. If the JAR was in "C:\User\Documents\" and the program was run from there,
    * The sPathOfWorkingDirectory = "C:\User\Documents\"
    */
   private static String sPathOfWorkingDirectory;

   /**
    * The field data file is the file that will alter all the constant such as size of device, range of constants
    */
   private static String sFieldDataFile;

   /**
    * Where all the constants are stored
    */
   private static String sConstFile;

   /**
    * Default calculation program name, e.g. "name.exe"
    */
   private static String sCalculateEXE;

   /**
    * Program name usefull for when naming windows
    */
   private static String sProgramName;

   /**
    * Program version
    */
   private static String sVersion;

   /**
    * command for what program to run the .exe with on other OS
    */
   private static String sCommand;

   /**
    * some command flags for what program to run the .exe with
    */
   private static String sCommandFlags;

   /**
    * special dir for the data folder
    */
   private static String sDataDir;

   /**
    * this is the general panel for holding additional option and preferences
    */
   private static JPanel generalPanel;

   /**
    * Boolean: Whether calculation starter automatically calls gui 'press enter' action to continue
    */
   private static JCheckBox autoEnterCalc;

   /**
    * Boolean: Whether the debug window shows [t = xx], live bit of information that would update
    */
   private static JCheckBox showTInConsole;

   /**
    * Boolean: If constants that are hidden or not used should be shown
    */
   private static JCheckBox ShowHiddenParameters;

   /**
    * Boolean: when true graph origin is at left most hand side and above all other values
    */
   private static JCheckBox graphZeroAtLeftMost;

   /**
    * Spinner that allows user to change the graph data watcher timer, set to 1000; 100 min, 60,000 max
    */
   private static JSpinner graphWatchTimer;

   /**
    * Exponent of the smallest number shown on the graphs
    */
   private static SpinnerNumberModel smallestGraphExponent = new SpinnerNumberModel(-7, -50, 1, 1);

   // Mini graph options
   /**
    * minimum X (pixle) size of the mini graphs
    */
   private static SpinnerNumberModel miniGraphXSizeModel = new SpinnerNumberModel(200, 150, 1000, 10);

   /**
    * minimum Y (pixle) size of the mini graphs
    */
   private static SpinnerNumberModel miniGraphYSizeModel = new SpinnerNumberModel(200, 150, 1000, 10);

   /**
    * Waching timer differnce value model (min, max, step 100)
    */
   private static SpinnerNumberModel graphWatchTimerModel = new SpinnerNumberModel(1000, 100, 60000, 100);

   /**
    * Constructor for LSSE Objects;
    */
   protected LSSE()
   {
      // The status object is created first because every later step, and every static setter, logs
      // through it.
      status = new LSSEStatus();
      status.addStatus("Program Loading..");
      // The OS name is read before the detection branches below, which compare against it.
      osName = System.getProperty("os.name");
      status.showDebugWindow();
      // other variables
      mainWindowPos = new Dimension(0, 0);     // position of JFrame on screen (upper left corner);
      // This default size of 830 x 510 holds until setMainWindowSize replaces it.
      mainWindowSize = new Dimension(830, 510);

      // lsse calcs setup
      lsseCalc = new LSSEcalculate();
      sCommand = "";
      sCommandFlags = "";
      // The value stays -1 until setCalcT is first called.
      calcT = -1;
      externalGraphCount = 0;
      syncGraphUpdate = false;
      showCalcTerminal = 0;

      isCalculating = false;

      // file io and graph area setup
      // read in the Data.txt file to array of graphData Sets
      lfioFile = new LSSEFileIO();
      // The length of this array fixes how many graph panels and watcher threads are built further
      // down.
      graphDataSet = lfioFile.readLSSExml();

      // Each data file is read once here, before any watcher starts. The watchers only reread a
      // file after its modification time changes.
      for (int iCount = 0; iCount < graphDataSet.length; iCount++)
      {
         lfioFile.readDATAtxt(graphDataSet[iCount]);
      }

      // Detect if on comman supported OS
      if (osName.equals("Windows NT") || osName.equals("Windows 2000")
              || osName.equals("Windows XP") || osName.equals("Windows Vista")
              || osName.equals("Windows 7") || osName.equals("Windows 8"))
      {
         status.addStatus("OS: " + osName);

      }
      else if (osName.equals("Windows 95") || osName.equals("Windows 98")
              || osName.equalsIgnoreCase("Windows ME"))
      {
         status.addStatus("OS: " + osName);
         status.addStatus("OS: " + osName + " Probibly time to Upgrade");
      }
      else if (osName.equals("Mac OS"))
      {
         // check for WINE required to run on mac os (otherwise no calcuations!)
         status.addStatus("OS: " + osName);

         // hasWine is only checked on this branch, so other systems never log a Wine status.
         if (lsseCalc.hasWine())
         {
            status.addStatus("System Has WINE installed");
            status.addStatus("Wine Version " + lsseCalc.WineVersion());

         }
         else
         {
            status.addError("Wine not installed Visit winehq.org to download and install");
         }

      }
      else
      {
         status.addError("OS: " + osName + " NOT SUPPORTED!");
         status.addError("Guessing command program is cmd.exe /C");
      }
      //-------------------------------------------------------------------------------

      // READ constants text file to ConstData.java object
      constData = lfioFile.getFieldTextXML();
      // The field layout must come from getFieldTextXML before the constants file is read into it.
      // This uses sConstFile as it stands when the constructor runs.
      lfioFile.readConstTXT(constData, getConstFile());
      // This must follow readConstTXT so the current values reflect the file that was just read.
      constData.fieldsFileToCurrent(); // sets current = file;
      // data has now been retrieved 

      lcpConstData = new LSSEConstPanel("Parameters", constData);

      // The diagnostic state reflects only whether the calculation program path exists at
      // construction time. It is not rechecked here later.
      if (lfioFile.fileExists(sCalculateEXE))
      {
         status.setDiagMainState(LSSE.ALL_OK);
      }
      else
      {
         status.setDiagMainState(LSSE.PROBLEM);
      }
// options panel
      createOptionsPanel();
      // Panels and threads share the data set index, so the three arrays must keep the same length
      // and order.
      graphPanel = new LSSEGraphPanel[graphDataSet.length];
      // starts watch threads as well..
      graphThreads = new RunGraphWatcher[graphDataSet.length];
      for (int i = 0; i < graphDataSet.length; i++)
      {
         graphPanel[i] = new LSSEGraphPanel(graphDataSet[i]);
         // The watcher stores only the index and looks up graphDataSet[i] on every cycle.
         graphThreads[i] = new RunGraphWatcher(i);
         // startThread records the file's current modification time before starting, so the
         // initial read above is not repeated.
         graphThreads[i].startThread();

      }// end for

   }

   /**
    * generates the LSSE Options panel
    */
   private static void createOptionsPanel()
   {

      // base panel
      generalPanel = new JPanel();
      // The name set here is copied onto the scroll pane by getOptionsPanel and becomes its title.
      generalPanel.setLayout(new BoxLayout(generalPanel, BoxLayout.Y_AXIS));
      generalPanel.setName("Options");

      // values and check box setup etc....
      showTInConsole = new JCheckBox();
      showTInConsole.setText("Show 't = ' in Console");

      graphZeroAtLeftMost = new JCheckBox();
      // This defaults to true, so isZeroAtLeftofGraph returns true until the user unticks it.
      graphZeroAtLeftMost.setSelected(true);
      graphZeroAtLeftMost.setText("Show Zero at the Leftmost corner of the Graphs");

      autoEnterCalc = new JCheckBox();
      autoEnterCalc.setText("Automatically 'press enter' when program stops for input");
      autoEnterCalc.setBorder(new LineBorder(Color.DARK_GRAY, 1));

      graphWatchTimer = new JSpinner();
      // The model limits the watch interval to 100 to 60000 ms, in steps of 100. Watchers read it
      // on every cycle, so a change applies from the next sleep.
      graphWatchTimer.setModel(graphWatchTimerModel);
      JPanel watchSpinner = new JPanel();
      watchSpinner.add(new JLabel("Data file watch timer: "));
      watchSpinner.add(graphWatchTimer);
      watchSpinner.add(new JLabel("(ms)"));

      // minimum size of the "mini size"
      JSpinner miniGraphXSize = new JSpinner();
      miniGraphXSize.setModel(miniGraphXSizeModel);
      JSpinner miniGraphYSize = new JSpinner();
      miniGraphYSize.setModel(miniGraphYSizeModel);
      JPanel miniGraphSizes = new JPanel();
      miniGraphSizes.add(new JLabel("minimum mini graph Size  X:"));
      miniGraphSizes.add(miniGraphXSize);
      miniGraphSizes.add(new JLabel("       Y:"));
      miniGraphSizes.add(miniGraphYSize);

      // smallest visable value on the graph
      JSpinner smallestGraphExponentSpinner = new JSpinner();
      // The model allows exponents from -50 to 1, which gives smallest shown values from 1e-50 to
      // 10.
      smallestGraphExponentSpinner.setModel(smallestGraphExponent);
      JPanel smallestGraphExp = new JPanel();
      smallestGraphExp.add(new JLabel("Smallest graph number shown: 10^"));
      smallestGraphExp.add(smallestGraphExponentSpinner);

      ShowHiddenParameters = new JCheckBox();
      ShowHiddenParameters.setText("Show Hidden Parameters?");
      ShowHiddenParameters.addActionListener(new ActionListener()
      {

         @Override
         public void actionPerformed(ActionEvent e)
         {
            // lcpConstData is read when the box is clicked. The constructor creates it before this
            // panel is built.
            lcpConstData.showHiddenParameters(ShowHiddenParameters.isSelected());
         }
      });

      generalPanel.add(showTInConsole);
      generalPanel.add(autoEnterCalc);
      generalPanel.add(graphZeroAtLeftMost);
      generalPanel.add(watchSpinner);
      generalPanel.add(miniGraphSizes);
      generalPanel.add(smallestGraphExp);
      generalPanel.add(ShowHiddenParameters);
      generalPanel.add(new JPanel()); // filler
      generalPanel.add(new JPanel()); // filler
   }

   /**
    * Get the instance (singlton) of LSSE
    *
    * @return the reference to lsse
    */
   public static LSSE getInstance()
   {
      // The first call builds everything, including starting one watcher thread per data set.
      // Later calls return the same object.
      if (instance == null)
      {
         instance = new LSSE();
      }
      return instance;
   }

   /**
    * Does the file exist?
    *
    * @param file
    * @return T if it exists otherwise F
    */
   public static boolean doesFileExist(String file)
   {
      return lfioFile.fileExists(file);
   }

   /**
    * File modified time in MILLIS
    *
    * @param file
    * @return the time
    */
   public static long getFileModTime(String file)
   {
      return lfioFile.getFileModifed(file);
   }

   /**
    * Reads a Data.txt file by launching a dialog box
    *
    * @param gds
    */
   public static void readDialogTextFileToData(GraphDataSets gds)
   {
      lfioFile.dialogReadDATAtxt(gds);
   }

   /**
    * Reads a Data.txt file without a dialog box
    *
    * @param gds
    */
   public static void readDataFileToData(GraphDataSets gds)
   {
      lfioFile.readDATAtxt(gds);
   }

   /**
    * Reads the constants.txt file name currently set as the constant file
    */
   public static void readConstantsTXT()
   {
      lfioFile.readConstTXT(constData, sConstFile);
   }

   /**
    * Create and open: open constants dialog box
    */
   public static void readConstantsTXTDialog()
   {
      lfioFile.openConstTXTDialog(constData);
   }

   /**
    * Writes the latest data to a Data.txt file
    *
    * @param graphDataSet
    */
   public static void writeLatestDatatxt(GraphDataSets graphDataSet)
   {
      // The index is the latest entry, count - 1; a set with no entries passes -1.
      lfioFile.writeDatatxt(graphDataSet, graphDataSet.getNumberOfDataEntries() - 1, graphDataSet.getFile());
   }

   /**
    * Launches a dialog box questing the data to be written to a specified Data.txt file
    *
    * @param graphDataSet
    */
   public static void dialogWriteLatestDatatxt(GraphDataSets graphDataSet)
   {
      // The index is the same latest entry as in writeLatestDatatxt, but the target file is picked
      // by dialog.
      lfioFile.dialogWriteDatatxt(graphDataSet, graphDataSet.getNumberOfDataEntries() - 1);
   }

   /**
    * Gets the constants data
    *
    * @return constData
    */
   public static ConstData getConstData()
   {
      return constData;
   }

   /**
    * Gets all the graph panels
    *
    * @return graphPanel returns the graphPanel which was previously set
    */
   public static LSSEGraphPanel[] getGraphPanels()
   {
      return graphPanel;
   }

   /**
    * Sets the main programs window size
    *
    * @param dim sets the size of the main program windows as shown in the OS
    */
   public static void setMainWindowSize(Dimension dim)
   {
      // The caller's Dimension object itself is stored, so later changes to it show through
      // getMainWindowSize.
      mainWindowSize = dim;
   }

   /**
    * Sets the main programs window position
    *
    * @param dim set the position of the main program windows as shown in the OS
    */
   public static void setMainWindowPos(Dimension dim)
   {
      // The caller's Dimension object itself is stored, as with the window size.
      mainWindowPos = dim;
   }

   /**
    * Gets the main programs window size
    *
    * @return dim
    */
   public static Dimension getMainWindowSize()
   {
      return mainWindowSize;
   }

   /**
    * Gets the programs window position
    *
    * @return dim main programs window position
    */
   public static Dimension getMainWindowPos()
   {
      return mainWindowPos;
   }

   /**
    * Gets the operating systems name
    *
    * @return osName returns estiong local operating system name
    */
   public static String getOSName()
   {
      return osName;
   }

   /**
    * Change the visibility on the console if available
    */
   public static void consoleVisiblity()
   {
      lsseCalc.showConsole();
   }

   /**
    * Is the zero at the leftmost of graph, default is "true"
    *
    * @return T if 0 value is on the X axis otherwise F (current)
    */
   public static boolean isZeroAtLeftofGraph()
   {
      return graphZeroAtLeftMost.isSelected();
   }

   /**
    * Should the t value be shown in console while running
    *
    * @return T when "showTInConsole" used in real time
    */
   public static boolean getShowTInConsole()
   {
      return showTInConsole.isSelected();
   }

   /**
    * write the files based on a familair method (save as..)
    *
    * @param table JTable to write as CSV (comma Spurated Values)
    */
   public static void writeJTable(JTable table)
   {
      lfioFile.writeJTableToCSV(table.getModel());
   }

   /**
    * make an external graph window of the latest data entry
    *
    * @param data      Data set to read
    * @param xAxis     X axis value (index of constants by group size)
    * @param yAxis     Y axis value (index of constants by group size)
    */
   public static void makeExternalGraph(GraphDataSets data, int[] xAxis, int yAxis)
   {
      // note the will constantly show the LAST value only
      XYIndex xyi = new XYIndex(data.getNumberOfDataEntries() - 1, xAxis, yAxis);
      // The count goes up before the frame is built, so the first external graph gets number 1.
      externalGraphCount++;
      // establishes a draggable graph frame
      new ExternalGraph(data, xyi, externalGraphCount);
   }

   /**
    * sends command to the calculation program
    *
    * @param command comand to send as if typed in the window directly
    */
   public static void sendCalcCommand(String command)
   {
      lsseCalc.sendCommand(command);
   }

   /**
    * Remove and reduce count by one
    *
    * @return int externalGraphCount the offitical count of windoes of window external graphs
    */
   public static int removeExternalGraphCount()
   {
      // The count has no lower bound, so each call must pair with one opened external graph.
      // Numbers can repeat: with 2 open and 1 closed, the next one opens as 2 again.
      externalGraphCount--;
      return externalGraphCount;
   }

   /**
    * Name of loaded calculation program
    *
    * @return calculation program
    */
   public static String getCalculationProgram()
   {
      return sCalculateEXE;
   }

   /**
    * The smallest graph value to be shown
    *
    * @return 10 raised to the smallest graph exponent
    */
   public static double getSmallestGraphNumber()
   {
      // For example, the default exponent of -7 gives 1e-7.
      return Math.pow(10, smallestGraphExponent.getNumber().doubleValue());
   }

   /**
    * Name of the loaded constants file
    *
    * @return Name of the loaded constants file
    */
   public static String getConstFile()
   {
      return sConstFile;
   }

   // Static Access Methods ======================================================================================
   /**
    * gets the PathofDirectory from that where .jar is running
    *
    * @return current program working directory
    */
   public static String getPWD()
   {
      return sPathOfWorkingDirectory;
   }

   /**
    * sets the PathofDirectory from that where .jar is running
    *
    * @param PathofDirectory program working directory
    */
   public static void setPWD(String PathofDirectory)
   {
      // status only exists once getInstance() has run, so these setters need the instance first.
      sPathOfWorkingDirectory = PathofDirectory;
      status.addStatus("Path of Directory ProgramDirectory: " + sPathOfWorkingDirectory);
   }

   /**
    * Sets the program name used in windows etc
    *
    * @param ProgramName
    */
   public static void setProgramName(String ProgramName)
   {
      sProgramName = ProgramName;
      status.addStatus("Program Name set to" + ProgramName);
   }

   /**
    * Sets the Version used in windows etc
    *
    * @param ProgramVersion
    */
   public static void setVersion(String ProgramVersion)
   {
      sVersion = ProgramVersion;
      status.addStatus("Program Version: " + sVersion);
   }

   /**
    * Sets the constant file used by the program to load or write or use
    *
    * @param constFileName
    */
   public static void setConstFile(String constFileName)
   {
      sConstFile = constFileName;
      status.addStatus("constant file: " + sConstFile);
   }

   /**
    * Sets the calculation program
    *
    * @param CalculationProgram
    */
   public static void setCalculationProgram(String CalculationProgram)
   {
      sCalculateEXE = CalculationProgram;
      status.addStatus("Program for calculations: " + sCalculateEXE);
   }

   /**
    * Sets the field file name the main data object writesto
    *
    * @param FieldFileName
    */
   public static void setFieldDataFile(String FieldFileName)
   {
      sFieldDataFile = FieldFileName;
      status.addStatus("Field Data File: " + sFieldDataFile);
   }

   /**
    * Name of the the Field file
    *
    * @return the field data file name
    */
   public static String getFieldDataFile()
   {
      return sFieldDataFile;
   }

   /**
    * return the set program program used in windows etc
    *
    * @return sProgramName the current assigned program name
    */
   public static String getProgramName()
   {
      return sProgramName;
   }

   /**
    * return the version used in windows etc
    *
    * @return sVersion of the calling program
    */
   public static String getVersion()
   {
      return sVersion;
   }

   // easy access Error and info adders
   /**
    * AddError error string to the debug window
    *
    * @param error
    */
   public static void addError(String error)
   {
      status.addError(error);
   }

   /**
    * Add status message to debug window
    *
    * @param info current debug info
    */
   public static void addStatus(String info)
   {
      status.addStatus(info);
   }

   /**
    * Get current ProgramName and Version together for names windows etc
    *
    * @return sProgramName + " " + sVersion
    */
   public static String getLSSETitle()
   {
      return sProgramName + " " + sVersion;
   }

   // ==============================================================================================================================
   /**
    * set syncGraphUpdate
    *
    * @param sync true if a graph update is required
    */
   public static void setSycronisedGraphUpdate(boolean sync)
   {
      syncGraphUpdate = sync;
   }

   /**
    * Is calculation running?
    *
    * @param isCalc true if the program calculating is running
    */
   public static void setIsCalculating(boolean isCalc)
   {
      isCalculating = isCalc;
   }

   /**
    * Set value of t and show it in the status
    *
    * @param tData value of t
    */
   public static void setCalcT(double tData)
   {
      calcT = tData;
      status.setT(calcT); // this will display it
   }

   /**
    * Get value of t (time)
    *
    * @return tData value of calcT
    */
   public static double getCalcT()
   {
      return calcT;
   }

   /**
    * Sets whether the calculation terminal is shown
    *
    * @param iShow
    */
   public static void setCalcShowCLI(int iShow)
   {
      showCalcTerminal = iShow;
   }

   /**
    * @return calculation thread flag
    */
   public static boolean getIsCalculating()
   {
      return isCalculating;
   }

   /**
    * @return showCalcTerminal (default is 0)
    */
   public static int getCalcShowCLI()
   {
      return showCalcTerminal;
   }

   /**
    * @return syncGraphUpdate
    */
   public static boolean getSycronisedGraphUpdate()
   {
      return syncGraphUpdate; // true: one method will update all graphs at once //false: graph will individual update (flicker)
   }

   /**
    * Gets the minimum mini graph window size
    *
    * @return graphMiniSize
    */
   public static Dimension getMiniGraphSize()
   {
      // For example, the defaults give a 200 x 200 size. Each side ranges from 150 to 1000 in
      // steps of 10.
      return new Dimension(miniGraphXSizeModel.getNumber().intValue(), miniGraphYSizeModel.getNumber().intValue());
   }

   /**
    * gets command for Terminal. Default is sCommand = "";
    *
    * @return LSSE.getCommand() the operating system's command line
    */
   public static String getCommand()
   {
      return sCommand;
   }

   /**
    * sets command for Terminal
    *
    * @param command the operating system's command line
    */
   public static void setCommand(String command)
   {
      sCommand = command;
   }

   /**
    * gets command flags for Terminal (need to use like "/C" for cmd.exe to run program and then close);
    *
    * @return LSSE.getCommandFlags() the commands launch flags
    */
   public static String getCommandFlags()
   {
      return sCommandFlags;
   }

   /**
    * sets command flag for Terminal (need to use like "/C" for cmd.exe to run program and then close);
    *
    * @param flags the flags used by the launch line
    */
   public static void setCommandFlags(String flags)
   {
      sCommandFlags = flags;
   }

   /**
    * auto adds FILE_SEPERATOR to the end
    *
    * @param dir folder to where the data set js
    */
   public static void setDataDir(String dir)
   {
      // For example, "data" becomes "data\" on Windows and "data/" on Unix-like systems. Callers
      // should pass the folder without a trailing separator.
      sDataDir = dir + FILE_SEPERATOR;
   }

   /**
    * gets Dir of loaded data
    *
    * @return folder path of where the data objec is location
    */
   public static String getDataDir()
   {
      return sDataDir;
   }

   /**
    * Easy gated start/stop button -- see LSSEcalculate.java
    *
    * @return calculation button
    */
   public static Component getCalcComponent()
   {
      return lsseCalc.getCalcButton();
   }

   /**
    * @return Get the constants panel
    */
   public static JPanel getConstantPanel()
   {
      return lcpConstData.generateConstPanel();
   }

   // returns the options box as a JScrollPane to give to Jframe
   /**
    * JScrollPane options scroll pane
    *
    * @return Get the options panel scroll pane
    */
   public static JScrollPane getOptionsPanel()
   {
      // A new scroll pane is made on every call around the same generalPanel. A Swing component
      // has only one parent, so a second call moves the panel out of the first pane.
      JScrollPane jsp = new JScrollPane(generalPanel);
      jsp.setName(generalPanel.getName());
      return jsp;
   }

   /**
    * Should enter be called automatically with calculation launched by this program?
    *
    * @return T if selected by user otherwise F if not
    */
   public static boolean isAutoEnterForCalc()
   {
      return autoEnterCalc.isSelected();
   }

   /**
    * Write the constants to the constant file and read them back
    */
   public static void writeConstants()
   {
      // The edited text must be copied into the current data before writing, or the file gets the
      // previous values.
      constData.currentTextToCurrentData(); // writes constField data to local current data;
      lfioFile.writeConstTXT(constData, sConstFile);// writes text to file 

      // Reading the file back keeps constData in line with what was actually written.
      readConstantsTXT();
   }

   /**
    * Dialog box save as dialog with named action on success
    */
   public static void saveAsConstTXTDialog()
   {
      // As in writeConstants, the edited text is copied into the current data first.
      constData.currentTextToCurrentData();
      lfioFile.saveAsConstTXTDialog(constData);
   }

   /**
    * Give each of the graph data sets notice that a new run is being made
    */
   public static void markNewRun()
   {
      for (int i = 0; i < graphDataSet.length; i++)
      {
         graphDataSet[i].markNewRun();
      }
   }

   /**
    * Stops any calculation and all graph watcher threads
    */
   public static void killAllThreads()
   {
      LSSE.addStatus("Killing All Threads");
      // The calculation is stopped before the watchers so that no further data file writes are
      // missed while the threads wind down.
      lsseCalc.stopCalc();   // end any calculation too (if running);
      for (int i = 0; i < graphDataSet.length; i++)
      {
         // This only clears the flag and does not wait. Each watcher exits after its current sleep
         // and read, then logs that it ended.
         graphThreads[i].setFileWatch(false);
      }
   }

   /**
    * Watches a graph data file and re-reads it when it changes
    */
   private class RunGraphWatcher implements Runnable
   {

      /**
       * The thread is created in the constructor but only started by startThread, which can run
       * once per watcher.
       */
      Thread watcher;
      /**
       * This holds the modification time of the last read, compared on every cycle to detect a
       * change.
       */
      Long lastModified;
      /**
       * startThread sets this to true and setFileWatch(false) clears it; run loops while it is
       * true.
       */
      volatile boolean watchForFile;
      int dataSet;

      /**
       * Make a new thread for reading the Data.txt files.
       */
      public RunGraphWatcher(int whichData)
      {
         dataSet = whichData;
         watchForFile = false;
         // The thread name comes from the data set name and appears in the start and end status
         // messages.
         watcher = new Thread(this, LSSE.graphDataSet[dataSet].getName() + " watcher");
      }

      // starts the tread from the outside
      public void startThread()
      {
         watchForFile = true;
         lastModified = lfioFile.getFileModifed(LSSE.graphDataSet[dataSet].getFile());
         LSSE.status.addStatus("Starting Thread: " + watcher.getName());
         watcher.start();
      }

      /**
       * Is watching has been set on this threads run()
       */
      public boolean isWatching()
      {
         return watchForFile;
      }

      /**
       * Use to end the run() method
       */
      public void setFileWatch(boolean watch)
      {
         watchForFile = watch;
      }

      /**
       * watch loop of the thread, started by startThread()
       */
      @Override
      public void run()
      {
         // The flag is checked here and between read retries, so a stop takes effect after the
         // current sleep and read.
         while (watchForFile)
         {

            try
            {
               // Any nonzero value starts the retry loop; readDATAtxt returns 0 on success.
               int readfile = 1;                     // 0 once the file was read

               // The interval is read fresh on each cycle so spinner changes take effect without
               // restarting the thread.
               long watchTime = graphWatchTimerModel.getNumber().longValue();// is live time changed

               // The sleep comes first, so a change is noticed at the earliest one interval after
               // start.
               Thread.sleep(watchTime);            // give the files data a rest and things a rest
               // if file exists and has changed read it again

               if (lfioFile.fileExists(LSSE.graphDataSet[dataSet].getFile())
                       && lfioFile.getFileModifed(LSSE.graphDataSet[dataSet].getFile()) != lastModified)
               {
                  // Reading repeats until it succeeds or the watch is stopped. Each try refreshes
                  // lastModified, so the time recorded is the one seen at the last attempt.
                  while (readfile != 0 && watchForFile)
                  {
                     readfile = lfioFile.readDATAtxt(LSSE.graphDataSet[dataSet]);  // returns 0 if sucsess
                     lastModified = lfioFile.getFileModifed(LSSE.graphDataSet[dataSet].getFile());
                     // This also runs after a successful read, so every reread costs at least
                     // REREAD_DELAY ms (25).
                     Thread.sleep(REREAD_DELAY);     // prevents flooding data files with this..
                  }

               }

            }
            catch (InterruptedException ex)
            {
               // An interrupt is only logged; the loop goes on while watchForFile is true, so
               // interrupting alone does not end the thread.
               LSSE.status.addError(ex.toString());
            }  // end try

         }
         LSSE.status.addStatus(watcher.getName() + " thread ended");
      }
   }
}
