/*
 * Builds the main Swing window with a calculate button, a tabbed pane and the shared status bar,
 * all placed by hand because the frame has no layout manager. The tabbed pane holds each graph
 * panel's pane first, then the constant panel when one exists, then the options panel. The same
 * bounds formulas are applied once at start-up and again on every resize, which also stores the
 * new size in LSSE and passes it to each graph panel. Choosing one of the graph tabs refreshes the
 * small graphs of every panel, and closing the window calls LSSE.killAllThreads before the program
 * exits.
 */
package calveRen;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import calveRen.Graph.LSSEGraphPanel;

public class CalveRen{
  private static JFrame jfMainWindow;
  private static LSSEGraphPanel lgChemGraph[];
  
  public static void main(String[] args){
    // Its return value is discarded; the call runs before any other LSSE getter is used.
    LSSE.getInstance();
    jfMainWindow = new JFrame("LSSE - Starting up");
    jfMainWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    jfMainWindow.setSize(LSSE.getMainWindowSize());
    jfMainWindow.setMinimumSize(LSSE.getMainWindowSize());
    jfMainWindow.setVisible(true);
    jfMainWindow.setResizable(true);
    // With no layout manager, each child is drawn only where setBounds puts it, which is why the
    // bounds below are set here and again in the resize listener.
    jfMainWindow.setLayout(null);//so I do not get an aglomorate
    jfMainWindow.toFront();
    
    jfMainWindow.setTitle(LSSE.getProgramName()
                        +" "
                        +LSSE.getVersion());//create main window additional content
    jfMainWindow.setName(LSSE.getProgramName()
                        +" "
                        +LSSE.getVersion());
    
    final JButton jbCalculate = (JButton)LSSE.getCalcComponent();//create all compoenets that are dynamic
    lgChemGraph = LSSE.getGraphPanels();
    // Graph panes take tab indices 0 to numberOfGraphs-1; the tab change listener relies on this
    // order.
    final int numberOfGraphs = lgChemGraph.length;
    final JPanel ConstPan= LSSE.getConstantPanel();  
    final JTabbedPane jtMainTab = new JTabbedPane();//add components
    jtMainTab.setName("MainTab");
    for(int iCount=0;iCount<numberOfGraphs;iCount++){
        jtMainTab.add(lgChemGraph[iCount].getPane());
    }
    if(ConstPan!=null){jtMainTab.add(ConstPan);}
    jfMainWindow.add(LSSE.status.getStatusBar());
    jfMainWindow.add(jbCalculate);
    jfMainWindow.add(jtMainTab);
    
    JComponent jcGeneralPane = LSSE.getOptionsPanel();//create the wrapper
    jtMainTab.addTab(jcGeneralPane.getName(),jcGeneralPane);
    
    jtMainTab.setVisible(true);
    jtMainTab.addChangeListener(new ChangeListener() {// refresh graphs after click the tab 
      public void stateChanged(ChangeEvent e){
          // Any index below numberOfGraphs is a graph tab, so selecting the constant or options
          // tab refreshes nothing.
          if(jtMainTab.getSelectedIndex()<numberOfGraphs){
              for(int iCount=0;iCount<lgChemGraph.length;iCount++){
                  lgChemGraph[iCount].updateAllSmallGraphs();
              }
          }
      }
    });
    final Dimension mwd = jfMainWindow.getSize();//sets up window size handelers
    // For a 1000x700 window the button sits at x=880, the tabs fill 970x540 from (10,70) down to
    // y=610, and the status bar takes 970x50 starting at y=610, just below the tabs.
    jbCalculate.setBounds(mwd.width-120,17,94,46);
    jtMainTab.setBounds(10,70,mwd.width-30,mwd.height-160);
    LSSE.status.setPanelBounds(10,mwd.height-90,mwd.width-30,50);
    for(int iCount=0;iCount<lgChemGraph.length;iCount++){
        lgChemGraph[iCount].resizeEvent(mwd);
    }
    jfMainWindow.addWindowListener( new WindowAdapter() {
        public void windowClosing(WindowEvent e){
          LSSE.killAllThreads();
        }
      }
    );
    jfMainWindow.addComponentListener(new ComponentListener() {
               public void componentResized(ComponentEvent evt){
                 // These formulas repeat the start-up ones, so a layout change must be made in
                 // both places.
                 final Component mw=(Component)evt.getSource();
                 final Dimension mwd=mw.getSize();
                 LSSE.setMainWindowSize(mwd);
                 jbCalculate.setBounds(mwd.width-120,17,94,46);
                 jtMainTab.setBounds(10,70,mwd.width-30,mwd.height-160);
                 LSSE.status.setPanelBounds(10,mwd.height-90,mwd.width-30,50);
                 for(int iCount=0;iCount<lgChemGraph.length;iCount++){
                     lgChemGraph[iCount].resizeEvent(mwd);
                 }
               }
               public void componentMoved(ComponentEvent e){}
               public void componentShown(ComponentEvent e){}
               public void componentHidden(ComponentEvent e){}
            }
    );
    // The children were added and given bounds after the window was shown, so they are laid out
    // here; otherwise the status bar stays empty until the window is resized.
    jfMainWindow.validate();
    jfMainWindow.repaint();  
    // Called last, after the main window is built, so the status window moves to its running title
    // and hide-on-close behaviour.
    LSSE.status.loadingToStatusWindow();
  }
}
