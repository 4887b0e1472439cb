/*
 * Runs an external calculation program as a child process on a background thread, shows its merged
 * output in a Swing console window and lets the user type input back to it. The constructor probes
 * for wine on systems not named Windows, then builds the Calculate/STOP toggle button and the
 * hidden console frame. Clicking Calculate starts a RunnableCalc, whose run calls calculate. That
 * method picks the program and arguments through getCMDProgram and getCMDProgramFlags, starts the
 * process and reads lines until the output closes, parsing "T =" values and auto-sending newlines
 * on prompt words. pCalc, bwWrite and rc are set only once a run starts; stopCalc and
 * sendCommandBox check LSSE's calculating flag before using them.
 */
package calveRen.Calculate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.DefaultCaret;

import calveRen.LSSE;
import calveRen.LSSEStatus;

/**
 * Class for calculating constants using diag_main.exe or wine equivalent
 */
public class LSSEcalculate {

	private String command = "";
	private JButton jbCalculate;
	private RunnableCalc rc;
	private boolean hasWine=false;
	private String wineVer = "not";
	/**
	 * Set by calculate on each run; stopCalc destroys it.
	 */
	private Process pCalc;
	/**
	 * Last T value parsed from the program output; reset to 0 at the start of each run and pushed
	 * to LSSE after every "T =" line.
	 */
	private double lastT=0;

	/**
	 * Writer to the running program's standard input, replaced by calculate on each run.
	 */
	private BufferedWriter bwWrite;
	private JTextArea console;
	private JTextField commandBox;
	JFrame jfConsole;
	
	

	public LSSEcalculate(){
		// On Windows the wine probe is skipped, so hasWine stays false.
		if(LSSE.getOSName().contains("Windows"))
			wineVer = "Windows doesn't need wine";
		else{	
			try{String line = "";
				// Cleared before the probe so that, if starting wine throws, wineVer holds the
				// empty string or whatever output was read, not "not".
				wineVer = "";
				LSSE.status.addStatus("Attempting to Run Wine --version");
				ProcessBuilder pbWine = new ProcessBuilder("wine","--version");
				// Standard error is merged so an error message from wine is read by the same loop;
				// hasWine is set only when the text holds "wine-".
				pbWine.redirectErrorStream(true);
	
				Process pWine= pbWine.start();
	
				pWine.getOutputStream();
				pWine.getErrorStream();
				InputStream  isWineIn = pWine.getInputStream();
	
				BufferedReader brRead = new BufferedReader(new InputStreamReader(isWineIn));
				while((line = brRead.readLine()) != null){wineVer += line;}
				brRead.close();
				pWine.waitFor();
	
				if(wineVer.contains("wine-")){
					hasWine=true;
					// The text after "wine-" is kept, so "wine-5.0" is stored as "5.0".
					wineVer=wineVer.substring(wineVer.indexOf("wine-")+5);
				}
				
			} catch (Throwable t) {LSSE.status.addError(t.toString());}
		}
		jbCalculate = new JButton("Calculate");
		jbCalculate.setBackground(Color.green);
		jbCalculate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The button text is the toggle state: run sets it to "STOP" while a calculation
				// runs, so the same click stops it instead.
				if("Calculate".equals(jbCalculate.getText())){
					// Unsaved constant edits prompt first: Yes writes Constants.txt then runs, No
					// runs without writing, Cancel starts nothing.
					if(LSSE.status.getConstStatus()==LSSEStatus.CONSTS_CHANGED){
						int iDialog = JOptionPane.showConfirmDialog(jbCalculate, "Current constants fields not written to Constants.txt do you want to it now write now?", "Write Constants.txt?", JOptionPane.YES_NO_CANCEL_OPTION);
						if (iDialog == JOptionPane.YES_OPTION) {
							LSSE.writeConstants();
							threadCalc();
						} else if (iDialog == JOptionPane.NO_OPTION) {
							threadCalc();
						}
					}
					else
						threadCalc();
					// Sits outside the dialog choice, so a new run is marked even when the dialog
					// was cancelled.
					LSSE.markNewRun();
				}
				else
					stopCalc();
			}
		});	
		
		jfConsole = new JFrame("Console");
		console = new JTextArea("Console");
		commandBox = new JTextField();
		commandBox.setPreferredSize(new Dimension(400,20));
		commandBox.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				int key=e.getKeyCode();
				if(key==KeyEvent.VK_ENTER){
					sendCommandBox();
				}
			}
		});
		jfConsole.setLayout(new BorderLayout());
		JScrollPane spConsole = new JScrollPane(console);
		JButton jbEnter = new JButton("Enter");
		jbEnter.setMaximumSize(new Dimension(30,20));
		jbEnter.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent event) {
				sendCommandBox();
			}		});
		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new FlowLayout());
		inputPanel.add(commandBox);
		inputPanel.add(jbEnter);
		
		// Places the console just under the main window, using the width and height of
		// getMainWindowPos as the x and y.
		jfConsole.setLocation(LSSE.getMainWindowPos().width,LSSE.getMainWindowPos().height + LSSE.getMainWindowSize().height);
		jfConsole.setSize(LSSE.getMainWindowSize().width,200);
		jfConsole.setVisible(false);
		DefaultCaret caret = (DefaultCaret)console.getCaret();
		caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
		console.setEditable(false);
		console.setText("");
		console.setBackground(Color.BLACK);
		console.setForeground(Color.WHITE);
		console.setDisabledTextColor(Color.GREEN);
		console.setVisible(true);
		console.setEditable(false);
		// Disabled, so text is drawn in the disabled colour green and the user cannot edit it.
		console.setEnabled(false);
		spConsole.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jfConsole.add(spConsole, BorderLayout.CENTER);
		jfConsole.add(inputPanel, BorderLayout.SOUTH);
		console.setWrapStyleWord(true);
		jfConsole.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

	}
	
	public boolean hasWine(){return hasWine;}
	public String WineVersion(){return wineVer;}
	
	/**
	 * With no run started bwWrite is null; the resulting exception is caught, logged as an error
	 * and the diag state is set to 5.
	 */
	public void sendCommand(String cmd){
		try {
			bwWrite.write(cmd);
			bwWrite.flush();
		} catch (Throwable t) {
			LSSE.status.addError(t.toString());
			LSSE.status.setDiagMainState(5);
			
		}

	}
	public JButton getCalcButton(){
		return jbCalculate;
	}
	/**
	 * Does nothing unless LSSE reports a calculation running; otherwise kills the process first,
	 * so the reader loop sees end of output, then stops the thread.
	 */
	public void stopCalc(){
		if(LSSE.getIsCalculating()){
			pCalc.destroy();
			rc.stopThread();
			addConsoleText("\n=======THREAD STOPPED=======\n");
			
		}
	}
	/**
	 * Chooses the executable: with shell value 0 the calculation program runs directly; with 1 or
	 * 2 on NT-style Windows it is "cmd" (or "command.exe" on 95/98/ME) and getCMDProgramFlags
	 * supplies the start arguments. Values of 3 or more are logged, reset to 0 and run the program
	 * directly.
	 */
	private String getCMDProgram(int showCalcTerminal,boolean useDefaultCommand){
		String cmdProgram;
		String osName = LSSE.getOSName();
		//we check if we arent using the default command if we aren't we just return the command in the config file.
		if (useDefaultCommand)
		{
			if (osName.equals("Windows NT") || osName.equals("Windows 2000") || osName.equals("Windows XP")
					|| osName.equals("Windows Vista") || osName.equals("Windows 7") || osName.equals("Windows 8"))
			{
				cmdProgram = "cmd";
				if (showCalcTerminal == 0)
				{
					cmdProgram = LSSE.getCalculationProgram();
				}
				else
				{
					if (showCalcTerminal >= 3)
					{
						cmdProgram = LSSE.getCalculationProgram();
						LSSE.addError("Unknown CLI State Reverting to 0.");
						LSSE.setCalcShowCLI(0);
					}
				}
			}
			else if (osName.equals("Windows 95") || osName.equals("Windows 98")
					|| osName.equalsIgnoreCase("Windows ME"))
			{
				cmdProgram = "command.exe";
				if (showCalcTerminal == 0)
				{
					cmdProgram = LSSE.getCalculationProgram();
				}
				else
				if (showCalcTerminal >= 3)
				{
					LSSE.addError("Unknown CLI State Reverting to 0.");
					cmdProgram = LSSE.getCalculationProgram();
					LSSE.setCalcShowCLI(0);
				}
			}
			else if (osName.contains("Windows"))
			{
				LSSE.addError("Windows version not known assuming NT based");
				// As on NT, 1 and 2 run the shell with getCMDProgramFlags' "/C Start" or "/K Start".
				cmdProgram = "cmd";
				if (showCalcTerminal == 0)
				{
					cmdProgram = LSSE.getCalculationProgram();
				}
			}
			else if (hasWine)
			{
				LSSE.addStatus("OS not supported but wine found");
				cmdProgram = "wine";
			}
			else
			{
				LSSE.addError("Non windows os and wine not installed");
				// A relative command would be looked up from the data folder the process runs in.
				cmdProgram = LSSE.getPWD() + LSSE.getCalculationProgram();
			}
		}
		else
		{
			cmdProgram = LSSE.getCommand();
		}
		return cmdProgram;
	}

	/**
	 * Must be called with the same arguments as getCMDProgram, since the two results are joined
	 * into one command. For example, shell value 2 on Windows 7 gives "cmd" with "/K Start " plus
	 * the program, keeping the shell open; 1 gives "/C Start ", closing it. On a system not named
	 * Windows without wine no branch matches and the flags stay empty.
	 */
	private String getCMDProgramFlags(int showCalcTerminal,boolean useDefaultCommand)
	{
		String cmdFlags="";
		String osName = LSSE.getOSName();
		if (useDefaultCommand)
		{
			if (osName.equals("Windows NT") || osName.equals("Windows 2000") || osName.equals("Windows XP")
					|| osName.equals("Windows Vista") || osName.equals("Windows 7") || osName.equals("Windows 8"))
			{
				if (showCalcTerminal == 0)
				{
					cmdFlags = "";
				}
				else
				if (showCalcTerminal == 1)
				{
					cmdFlags = "/C Start " + LSSE.getCalculationProgram();
				}
				else
				if (showCalcTerminal == 2)
				{
					cmdFlags = "/K Start " + LSSE.getCalculationProgram();
				}
				else
				{
					LSSE.addError("Unknown CLI State Reverting to 0.");
					cmdFlags = "/C ";
					LSSE.setCalcShowCLI(0);
				}
			}
			else
			if (osName.equals("Windows 95") || osName.equals("Windows 98")
					|| osName.equalsIgnoreCase("Windows ME"))
			{
				if (showCalcTerminal == 0)
				{
					cmdFlags = "";
				}
				else
				if (showCalcTerminal == 1)
				{
					cmdFlags = "/C " + LSSE.getCalculationProgram();
				}
				else
				if (showCalcTerminal == 2)
				{
					cmdFlags = "/C " + LSSE.getCalculationProgram();
				}
				else
				{
					LSSE.addError("Unknown CLI State Reverting to 0.");
					cmdFlags = "";
					LSSE.setCalcShowCLI(0);
				}
			}
			else if (osName.contains("Windows"))
			{
				if (showCalcTerminal == 0)
				{
					cmdFlags = "";
				}
				else
				if (showCalcTerminal == 1)
				{
					cmdFlags = "/C Start " + LSSE.getCalculationProgram();
				}
				else
				if (showCalcTerminal == 2)
				{
					cmdFlags = "/K Start " + LSSE.getCalculationProgram();
				}
				else
				{
					LSSE.addError("Unknown CLI State Reverting to 0.");
					cmdFlags = "/C ";
					LSSE.setCalcShowCLI(0);
				}
			}
			else if (hasWine)
			{
				// Under wine the flags are the configured command followed by the program name.
				cmdFlags= LSSE.getCommand() + " " + LSSE.getCalculationProgram();
			}
		}
		else
		{
			cmdFlags = LSSE.getCommandFlags();
		}
		return cmdFlags;
	}


	/**
	 * calculate() runs the calculation program and relays its output to the console,
	 * auto-entering on prompts if enabled
	 */
	private void calculate() throws IOException{
		try {
			lastT=0;
			String line="";
			double lastAutoEnterT = 0;
			boolean isCalculating = true;
			int exitVal = -1;
			// Both calls pass true, so the configured command and flags are never used here.
			String cmdProgram = getCMDProgram(LSSE.getCalcShowCLI(), true);
			String cmdFlags = getCMDProgramFlags(LSSE.getCalcShowCLI(), true);
			LSSE.status.addStatus("Attempting to Run " + cmdProgram + " " + cmdFlags);

			// Each space-separated word of cmdFlags is an argument of its own; no flags, no argument.
			ProcessBuilder pbCalc = new ProcessBuilder(cmdProgram);
			if(!cmdFlags.trim().isEmpty())pbCalc.command().addAll(Arrays.asList(cmdFlags.trim().split("\\s+")));
			// The process runs inside the data folder under the working directory.
			pbCalc.directory(new File(LSSE.getPWD()+LSSE.getDataDir()));
			LSSE.status.setDiagMainState(100);
			pbCalc.redirectErrorStream(true);



			pCalc= pbCalc.start();

			OutputStream osCalcOut = pCalc.getOutputStream();
			pCalc.getErrorStream();
			InputStream  isCalcIn = pCalc.getInputStream();
			BufferedReader brRead = new BufferedReader(new InputStreamReader(isCalcIn));
			bwWrite = new BufferedWriter(new OutputStreamWriter(osCalcOut));
			// The loop ends only when the program closes its output, normally on exit or after
			// stopCalc destroys it.
			while((line = brRead.readLine()) != null){
				// Pauses 5 ms per line, so 1000 lines of output take at least 5 seconds to relay.
				Thread.sleep(5);
				String upperline = line.toUpperCase();
				boolean isT=upperline.contains("T =");
				// "T =" lines go to the console only when the show-T option is on; all other lines
				// are always shown.
				if(!isT||LSSE.getShowTInConsole())
					addConsoleText(line);
				if(isT){
					try{	
						// Takes the text after the first four characters, so "T = 12.5" gives
						// 12.5.
						lastT = Double.valueOf(line.substring(4));
					}catch(Throwable t){
						try{
							// Fallback keeps only digits, E, ^, dots and minus signs: "--- T =
							// 350.0" becomes "---350.0", then drops the leading "---" to give
							// 350.0. If this also fails, the error is logged and the previous
							// lastT is sent again.
							String subline = line.replaceAll("[^0-9E\\^.-]","");
							if (subline.startsWith("---")) {
							    subline = subline.substring(3);
							}
							lastT = Double.valueOf(subline);
						}catch(Throwable t1){LSSE.status.addError(t1.toString());} 
					}
					LSSE.setCalcT(lastT);
				}
				// On a prompt word a newline is sent so the program continues without user input.
				if(LSSE.isAutoEnterForCalc()&&(upperline.contains("ENTER")||upperline.contains("ANYKEY")||upperline.contains("PADSORBED")
						||upperline.contains("--- T")||upperline.contains("COMPUTE")||upperline.contains("STOP"))){
					// Logs the auto-enter only when T has changed since the last one, so three
					// prompts at T = 10 give one status line.
					if(lastT != lastAutoEnterT){
						lastAutoEnterT = lastT;
						LSSE.status.addStatus("AutoEntering at T = " + lastT);	
					}
					bwWrite.write("\n");
					bwWrite.flush();
				}
			}
			// readLine returned null because the output stream closed; the process may still be
			// ending, so its exit is waited for.
			try{
				// If waiting fails, exitVal stays -1 and falls into the error branch below.
				exitVal = pCalc.waitFor();
				isCalculating=false;
			}catch(Throwable t){isCalculating=true;}
			// Exit 0 sets ALL_OK; exit 1 sets state 5 silently; any other code sets 5 and logs the
			// code.
			if(exitVal==0)
				LSSE.status.setDiagMainState(LSSE.ALL_OK);
			else if(exitVal==1)
				LSSE.status.setDiagMainState(5);
			else{
				LSSE.status.setDiagMainState(5);
				LSSE.status.addError(cmdProgram + "returned error " + exitVal);
			}
		} catch (Throwable t) {
			// stopThread's Thread.stop raises ThreadDeath in this thread, caught here and reported
			// as a termination rather than an error.
			if(t.toString().contains("java.lang.ThreadDeath")){
				LSSE.status.addStatus("diag_main.exe terminated");
				LSSE.status.setDiagMainState(3);
			}else{
				LSSE.status.addError(t.toString());
						LSSE.status.setDiagMainState(5);
						// A failure also stops the run; when called from this thread, stopThread
						// resets the button before the stop ends it.
						stopCalc();
			}
			
		}
	}
	public boolean getConsoleVisible(){
		return jfConsole.isVisible();
	}
	
	public void showConsole(){
		// Toggles visibility, so calling it twice hides the console again.
		jfConsole.setVisible(!jfConsole.isVisible());
	}
	public void setConsolePosition(Point point){
		jfConsole.setLocation(point);
	}
	
	public void setConsoleSize(Dimension dim){
		jfConsole.setSize(dim);
	}
	public void addConsoleText(String consoleText){
		console.append(consoleText + "\n");
		int len = console.getDocument().getLength();
		// Above 1,000,000 characters the head of the text is cut: at 1,000,050 characters, 300,050
		// are removed, leaving 700,000.
		if(len>1000000)
		{
			try {
				int remlen = len%700000;
				console.getDocument().remove(0,remlen);
			} catch (Throwable t) {
				LSSE.addError(t.toString());
			}
		}
		DefaultCaret caret = (DefaultCaret)console.getCaret();
		caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
			console.setCaretPosition(console.getDocument().getLength());
		
	}
	/**
	 * The typed text is always echoed, but it is sent and cleared only while a calculation runs.
	 */
	private void sendCommandBox(){
		addConsoleText(commandBox.getText());
		if(LSSE.getIsCalculating()){
			sendCommand(commandBox.getText() + "\n");
			commandBox.setText("");
			console.setAutoscrolls(true);
			DefaultCaret caret = (DefaultCaret)console.getCaret();
			caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
			console.setCaretPosition(console.getDocument().getLength());
		}
	}
	

	/**
	 * Starts a run only when none is flagged, so a second click does not start another process.
	 */
	private void threadCalc() {
		if(!LSSE.getIsCalculating()){	
			rc = new RunnableCalc("Calculation");
			rc.startThread();
		}
	}

	private class RunnableCalc implements Runnable {
		Thread runner;

		public RunnableCalc(String threadName) {
			runner = new Thread(this, threadName); // Create a new thread.
			LSSE.status.addStatus("Starting Thread: " + runner.getName());
		}

		public void startThread() {
			runner.start(); // Start the thread
		}
		public void stopThread(){
			// Reset before the stop, which ends at once when it is the calculation thread itself.
			jbCalculate.setText("Calculate");
			jbCalculate.setBackground(Color.green);
			LSSE.setIsCalculating(false);
			runner.stop();
		}

		public void run() {
			// The flag is set here on the new thread, not in threadCalc.
			LSSE.setIsCalculating(true);
			LSSE.addStatus("Running Calculation");
			jbCalculate.setText("STOP");
			jbCalculate.setBackground(Color.red);
			// Only Exceptions are caught here; a ThreadDeath escaping calculate skips the reset
			// below, which is why stopThread resets the button itself.
			try {calculate();} catch(Exception e){LSSE.status.addError(e.toString());}
			jbCalculate.setText("Calculate");
			jbCalculate.setBackground(Color.green);
			LSSE.setIsCalculating(false);
		}
	}




}
