/*
 * Keeps the program's status panel: four labels in one row followed by Console and Status buttons,
 * and a separate frame whose text area logs messages. Each of setDiagMainState, setConstState and
 * setDataTXTState maps an integer code to a label text and colour and appends a log line. Normal
 * lines go through addStatus with a time stamp, and errors go through addError, which adds the
 * date and raises errorCount. The log frame is built to end the program when closed, until
 * loadingToStatusWindow switches it to hiding instead.
 */
package calveRen;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.DefaultCaret;

/**
 * This class is used for keeping track of programs ready status
 * and errors and console out information
 */
public class LSSEStatus{
      /**
       * Indices into jlEZStatus, in the order its labels are created.
       */
      public static final int DIAG_STATUS_BAR=0;
      public static final int CONST_STATUS_BAR=1;
      public static final int DATA_STATUS_BAR=2;
      public static final int T_STATUS_BAR=3;
      public static final int ERROR_STATUS_BAR=4;
      
      /**
       * Codes for setConstState; codes 1 and 2 are also handled there but have no constant.
       */
      public static final int STATUS_OK=0;
      public static final int CONSTS_CHANGED=3;
      /**
       * Starts at -1, which no state uses, so the first state set always shows.
       */
      private int constState = -1;
      /**
       * Set to zero in the constructor and raised by one on each addError call.
       */
      private int errorCount;
      
      
      private JPanel jpStatus;
      private JFrame jfDebugFrame;
      private JTextArea jtDebugText;
      private JMenuBar jmbDebugMenu;
      private JScrollPane jspDebugBars;
      /**
       * The order must match the *_STATUS_BAR indices 0 to 3; index 3 shows the time.
       */
      private JLabel jlEZStatus[] = {//the four labels
        new JLabel ("Not Found"),
        new JLabel ("Not Found"),
        new JLabel ("Not Found"),
        new JLabel ("t = 0")
      };
      public LSSEStatus(){
          jpStatus = new JPanel();
          jpStatus.setName("Loading");
          jpStatus.setVisible(true);
          jpStatus.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Status"));
          // Six cells in one row: the four labels, then Console, then Status, in the order they
          // are added.
          jpStatus.setLayout(new GridLayout(1,6));
          for(int iCounter=0;iCounter<jlEZStatus.length;iCounter++){
              jpStatus.add(jlEZStatus[iCounter]);
              jlEZStatus[iCounter].setBorder(BorderFactory.createLineBorder(Color.black)); 
          }
          final JButton jbDebug = new JButton("Status");
          final JButton jbConsole = new JButton("Console");
          jbConsole.addActionListener(new ActionListener(){
              public void actionPerformed(ActionEvent event){
                  LSSE.consoleVisiblity();
              }
          });
          jpStatus.add(jbConsole);
          jpStatus.add(jbDebug);
          jbDebug.addActionListener(new ActionListener(){
              public void actionPerformed(ActionEvent event){
                  showDebugWindow();
              }
          });
          errorCount = 0;
          // The data label turns green before any data state has been set.
          jlEZStatus[DATA_STATUS_BAR].setForeground(Color.green);
          jtDebugText=new JTextArea();
          jtDebugText.setBackground(Color.black);
          jtDebugText.setForeground(Color.green);
          jtDebugText.setWrapStyleWord(true);
          // ALWAYS_UPDATE makes the caret follow appended text, so the view keeps up with new
          // lines.
          DefaultCaret Caret = (DefaultCaret) jtDebugText.getCaret();
          Caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
          jfDebugFrame = new JFrame ("LSSE Loading");//show the loading info of LSSE
          jfDebugFrame.setBounds(840,0,300,500);
          jfDebugFrame.add(jtDebugText);
          // The scroll pane takes the text area as its view, which removes it from the content
          // pane it was just added to, so only the scroll pane stays in the frame.
          jspDebugBars = new JScrollPane(jtDebugText);
          jspDebugBars.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
          jfDebugFrame.add(jspDebugBars);
          // While loading, closing this frame ends the whole program; loadingToStatusWindow
          // changes this.
          jfDebugFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      }
      public void loadingToStatusWindow(){
          // The frame is not shown in the constructor, so unless the Status button was pressed
          // first, the toggle in showDebugWindow makes it visible here.
          showDebugWindow();
          jfDebugFrame.setLocation(1000,300);
          jfDebugFrame.setName("LSSE Status");//change its label to status, and set the exit function to on leave
          jfDebugFrame.setTitle("LSSE Status");//to allaw keep running
          jfDebugFrame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
      }
      /**
       * A minimised frame is only restored; otherwise visibility is toggled, so pressing Status
       * twice hides the frame again, and the caret moves to the end of the log.
       */
      public void showDebugWindow(){
          if(jfDebugFrame.getState()==JFrame.ICONIFIED){
              jfDebugFrame.setState(JFrame.NORMAL);
          }
          else{
              jfDebugFrame.setVisible(!jfDebugFrame.isVisible());
              jtDebugText.setVisible(true);
              jtDebugText.setCaretPosition(jtDebugText.getDocument().getLength());
          }
      }
      public JPanel getStatusBar(){
          return jpStatus;
      }
      public void setT(double T){
          // The text becomes "t= " plus the value, which differs from the starting text "t = 0".
          jlEZStatus[T_STATUS_BAR].setText("t= "+T);
      }
      public int getConstStatus(){
          // Returns -1 until setConstState is first called.
          return constState;
      }
      public void setPanelBounds(int Startx,int Starty, int Width, int Hieght){
          jpStatus.setBounds(Startx,Starty,Width,Hieght);
      }
      public void addStdOut(String Status){//show the data in the debug window.
          jtDebugText.append("StdOut>"
                           +Status
                           +"\n");
      }
      public void addError(String Status){
          errorCount++;//increase ErrorCount cause there was an error.
          // The prefix is month-day-year and 24-hour time, followed by "#Error# " and the message.
          DateFormat dateFormat=new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
          Date date = new Date();
          jtDebugText.append(dateFormat.format(date)
                           +"#Error# "
                           +Status
                           +"\n");
          // Moving the caret to the end of the document scrolls the newest line into view.
          jtDebugText.setCaretPosition(jtDebugText.getDocument().getLength());
      }
      public void addStatus(String Status){//show the data in the debug window.
          // Unlike addError, only the time of day is shown and errorCount is left alone.
          DateFormat dateFormat=new SimpleDateFormat("HH:mm:ss");
          Date date = new Date();
          jtDebugText.append(dateFormat.format(date)
                           +"# "
                           +Status
                           +"\n");
          jtDebugText.setCaretPosition(jtDebugText.getDocument().getLength());
      }
      /**
       * Code 0 means ready (green), 1 to 5 are failures (red, logged through addError), 100 means
       * running (blue), and any other code shows "program error"; every call logs a line, even
       * when the code repeats.
       */
      public void setDiagMainState(int State){
          if(State==0){
              jlEZStatus[DIAG_STATUS_BAR].setText("exe: ready");
              jlEZStatus[DIAG_STATUS_BAR].setForeground(Color.green);
              addStatus(LSSE.getCalculationProgram()+": ready");
          }
          else if(State==1){
              jlEZStatus[DIAG_STATUS_BAR].setText("exe: Not Found");
              jlEZStatus[DIAG_STATUS_BAR].setForeground(Color.red);
              addError(LSSE.getCalculationProgram()+": Not Found");
          }
          else if(State==2){
              jlEZStatus[DIAG_STATUS_BAR].setText("exe: currupt");
              jlEZStatus[DIAG_STATUS_BAR].setForeground(Color.red);
              addError(LSSE.getCalculationProgram()+": currupt");
          }
          else if(State==3){
              jlEZStatus[DIAG_STATUS_BAR].setText("exe: stopped");
              jlEZStatus[DIAG_STATUS_BAR].setForeground(Color.red);
              addError(LSSE.getCalculationProgram()+": stopped");
          }
          else if(State==4){
              jlEZStatus[DIAG_STATUS_BAR].setText("exe: disabled");
              jlEZStatus[DIAG_STATUS_BAR].setForeground(Color.red);
              addError(LSSE.getCalculationProgram()+": disabled");
          }
          else if(State==5){
              jlEZStatus[DIAG_STATUS_BAR].setText("exe: Error");
              jlEZStatus[DIAG_STATUS_BAR].setForeground(Color.red);
              addError(LSSE.getCalculationProgram()+": had an error.");
          }
          else if(State==100){
              jlEZStatus[DIAG_STATUS_BAR].setText("exe: running");
              jlEZStatus[DIAG_STATUS_BAR].setForeground(Color.blue);
              addStatus(LSSE.getCalculationProgram()+": running");
          }
          else{
              jlEZStatus[DIAG_STATUS_BAR].setText("program error");
              jlEZStatus[DIAG_STATUS_BAR].setForeground(Color.red);
              addError("unknown fortran program error");
          }
      }//end setDiagMainState
      /**
       * A call with the current code does nothing, so calling setConstState(3) twice logs only one
       * line.
       */
      public void setConstState(int state){//only change if state has changed
          if(constState!=state){
              // The new code is stored before the branches, so even an unknown code is remembered
              // and is not logged a second time.
              constState = state;
              if(state==STATUS_OK){
                  jlEZStatus[CONST_STATUS_BAR].setText("Config: Same as File");
                  jlEZStatus[CONST_STATUS_BAR].setForeground(Color.GREEN);
                  addStatus("Constants.txt matches Current Parameters");
              }
              else if(state==1){
                  jlEZStatus[CONST_STATUS_BAR].setText("Config: Not Found");
                  jlEZStatus[CONST_STATUS_BAR].setForeground(Color.RED);
                  addError("Const.txt: Not Found");
              }
              else if(state==2){
                  jlEZStatus[CONST_STATUS_BAR].setText("Config: Currupt");
                  jlEZStatus[CONST_STATUS_BAR].setForeground(Color.RED);
                  addError("Const.txt: currupt");
              }
              else if(state==CONSTS_CHANGED){
                  jlEZStatus[CONST_STATUS_BAR].setText("Config: changed");
                  jlEZStatus[CONST_STATUS_BAR].setForeground(Color.ORANGE);
                  addStatus("Constants.txt does not match current parameters");
              }
              else{
                  jlEZStatus[CONST_STATUS_BAR].setText("program error");
                  jlEZStatus[CONST_STATUS_BAR].setForeground(Color.red);
                  addError("unknown const.txt error");
              }
          }//end if const states have changed
      }//end set const State
      /**
       * Uses the same codes as setDiagMainState except 5, which falls through to "program error";
       * messages name the program rather than the calculation program.
       */
      public void setDataTXTState(int State){
          if(State==0){
              jlEZStatus[DATA_STATUS_BAR].setText("data: ready");
              jlEZStatus[DATA_STATUS_BAR].setForeground(Color.green);
              addStatus(LSSE.getProgramName()+": ready");
          }
          else if(State==1){
              jlEZStatus[DATA_STATUS_BAR].setText("data: Not Found");
              jlEZStatus[DATA_STATUS_BAR].setForeground(Color.red);
              addError(LSSE.getProgramName()+": Not Found");
          }
          else if(State==2){
              jlEZStatus[DATA_STATUS_BAR].setText("data: currupt");
              jlEZStatus[DATA_STATUS_BAR].setForeground(Color.red);
              addError(LSSE.getProgramName()+": currupt");
          }
          else if(State==3){
              jlEZStatus[DATA_STATUS_BAR].setText("data: stopped");
              jlEZStatus[DATA_STATUS_BAR].setForeground(Color.red);
              addError(LSSE.getProgramName()+": stopped");
          }
          else if(State==4){
              jlEZStatus[DATA_STATUS_BAR].setText("data: disabled");
              jlEZStatus[DATA_STATUS_BAR].setForeground(Color.red);
              addError(LSSE.getProgramName()+": disabled");
          }
          else if(State==100){
              jlEZStatus[DATA_STATUS_BAR].setText("data: running");
              jlEZStatus[DATA_STATUS_BAR].setForeground(Color.blue);
              addStatus(LSSE.getProgramName()+": running");
          }
          else{
              // Reached for any code other than 0 to 4 or 100.
              jlEZStatus[DATA_STATUS_BAR].setText("program error");
              jlEZStatus[DATA_STATUS_BAR].setForeground(Color.red);
              addError("unknown fortran program error");
          }
      }
}
