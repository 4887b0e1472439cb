package components;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Builds a table out of Swing components: the title components fix how many columns any later row
 * may have.
 */
public class SimpleJComponentTable
{
    private JPanel titleBar;
    
    private JPanel blankSpace;
    
    // holds the title components
    private JPanel tablePanel;
    
    // stores each of the row panels
    private ArrayList<JPanel> rowPanel;
    private ArrayList<JComponent[]> tableComponent;
    
    // stores the componetns of the first row (the title)
    private JComponent[] tableTitle;
    
    // odd and even colors..
    private Color[] bgColor;
    private Color titleColor;
    
    // maximum number of components in a row
    private int maxComponentsPerRow;
    
    /**
     * The length of the title array is the column limit for every row added later; an empty array
     * gives a limit of 0, so added rows hold no components.
     */
    SimpleJComponentTable(JComponent[] tableTitles)
    {
        tableTitle = tableTitles;
        tablePanel = new JPanel();
        titleBar   = new JPanel();
        rowPanel   = new ArrayList<JPanel>();
        
        
        // default settings
        maxComponentsPerRow = tableTitles.length;
        
        // gray titlebar
        titleColor = new Color(160, 160, 160);
       
        bgColor  = new Color[2];
        
        // Set odd and even colors
        bgColor[0] = new Color(225, 225, 225);
        bgColor[1] = new Color(200, 200, 200);
        
        for (int i = 0; i < tableTitles.length; i++)
        {
            tablePanel.add(tableTitles[i]);
        }
        
        
    }
    
    // adds new row to JPanel and returns the current number of rows
    public int AddComponents(JComponent[] rowComponents)
    {
        JPanel row = new JPanel();
        
        int len;
        // Components beyond the title count are dropped. For example, 5 components against 3
        // titles adds only the first 3.
        if (rowComponents.length > maxComponentsPerRow)
        {   len = maxComponentsPerRow;  }
        else
        {   len = rowComponents.length; }
        
        for (int i = 0; i < len; i++)
        {
            row.add(rowComponents[i]);
        }
        
        rowPanel.add(row);
        tablePanel.add(row);
        
        // This counts rows after the add, so the first call returns 1.
        int panels = rowPanel.size();
        
        return panels;
        
        
    }
    
    public void rowPositions(double[] positions)
    {
        
        
    }
    
    
    
    
}
