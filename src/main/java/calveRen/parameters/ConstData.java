/*
 * Keeps a table of named numeric constants, each with default, current, constants-file, saved and
 * disabled values, and builds the Swing rows and model check boxes that show and edit them.
 * Callers first register models with setModelData and groups with setFieldGroup, then fill each
 * field with setFieldData, which matches a field's listed models against the check box texts and
 * its group against the group names. Clicking a model check box runs fieldByModelEnable, which
 * disables rows whose listed models are not all selected, swapping in the disabled value and
 * keeping the user's value in savedFieldData until the row is enabled again. Every edit of a value
 * box runs checkCurrentVsFileData, which colours values that differ from the file red and sets the
 * shared constants status. setTablePane chooses which rows fill the scrollable table, and
 * getTablePanel joins that table under the fixed header bar.
 */
package calveRen.parameters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

import calveRen.LSSE;
import calveRen.LSSEStatus;

public class ConstData {

    /**
     * Selection each model check box was given in setModelData, kept so getDefualtModelPosition
     * can report it after the user has clicked the boxes.
     */
    private boolean[] defaultModelPosition;

    /**
     * Group arrays grow by one entry per setFieldGroup call; the position in them is the group
     * number stored in groupFieldIndex.
     */
    private String[] fieldGroupName;
    private String[] fieldGroupTitle;
    private int[] fieldGroupColumns;

    /**
     * These per-field arrays run in parallel, all sized by the constructor and indexed by field
     * number.
     */
    private String[] constFieldName;
    private String[] fieldShortName;
    private String[] fieldFullName;
    private double[] currentFieldData;
    private double[] defaultFieldData;
    /**
     * Double.POSITIVE_INFINITY means nothing is stored; otherwise it holds the value the user had
     * in a field before fieldByModelEnable disabled it.
     */
    private double[] savedFieldData;
    /**
     * Value written into a field when it is disabled; Double.NEGATIVE_INFINITY makes
     * fieldByModelEnable leave the field's value untouched on disable and enable.
     */
    private double[] disabledFieldData;
    /**
     * Values from the constants file; checkCurrentVsFileData compares each value box against
     * these.
     */
    private double[] fileFieldData;
    private int[] groupFieldIndex;
    private boolean[] fieldAlwaysEnabled;
    /**
     * fieldEnabledByModel[f][m] is true when model m is listed as enabling field f.
     */
    private boolean[][] fieldEnabledByModel;

    /**
     * Passed to setTablePane in place of a group index to show the rows of every group except
     * "Hidden".
     */
    public static int ALL_ROWS = -1;
    /**
     * Pixel sizes for the hand-placed cells: left margin, top margin, cell height, and the height
     * of each row panel, which also counts in the filler height.
     */
    private static int HOFFSET = 5, VOFFSET = 2, VSIZE = 16, VPANEL_SIZE = 20;
    private JCheckBox[] jcbModels;
    /**
     * Number of rows currently placed in tablePanel; set by setTablePane and used to size the
     * filler below them.
     */
    private int rowcount;
    /**
     * Whether the description labels show full names; only the resize handler flips it.
     */
    private boolean fullNameInUse;
    private JPanel colTitles;
    private JLabel dTitle, cvTitle, fvTitle, dvTitle;
    /**
     * fillPanel is a blank panel appended after the shown rows so the table reaches down to the
     * bottom of the window.
     */
    private JPanel tablePanel, fillPanel;
    private JPanel[] rows;
    private JLabel[] description;
    private JFormattedTextField[] current;
    private JLabel[] fileValue;
    private JLabel[] defaultValue;

    /*
     * Sets Up the basic Array
     */
    public ConstData (int iNumberOfModelCheckBoxes, int iTotalNumberOfFields ) {
        defaultModelPosition = new boolean[iNumberOfModelCheckBoxes];
        jcbModels = new JCheckBox[iNumberOfModelCheckBoxes];
        fullNameInUse = false;

        constFieldName = new String[iTotalNumberOfFields];
        fieldShortName = new String[iTotalNumberOfFields];
        fieldFullName = new String[iTotalNumberOfFields];
        currentFieldData = new double[iTotalNumberOfFields];
        defaultFieldData = new double[iTotalNumberOfFields];
        disabledFieldData = new double[iTotalNumberOfFields];
        savedFieldData = new double[iTotalNumberOfFields];
        groupFieldIndex = new int[iTotalNumberOfFields];
        fieldAlwaysEnabled = new boolean[iTotalNumberOfFields];
        // Every field starts enabled by no model; setFieldData sets the entries for the models it
        // lists.
        fieldEnabledByModel = new boolean[iTotalNumberOfFields][iNumberOfModelCheckBoxes];
        fileFieldData = new double[iTotalNumberOfFields];
        for (int f = 0;f < iTotalNumberOfFields;f++) {
            for(int m = 0;m < iNumberOfModelCheckBoxes;m++)  {
                fieldEnabledByModel[f][m] = false;
            }
        }

        rows = new JPanel[iTotalNumberOfFields];
        description = new JLabel[iTotalNumberOfFields];
        current = new JFormattedTextField[iTotalNumberOfFields];
        fileValue = new JLabel[iTotalNumberOfFields];
        defaultValue = new JLabel[iTotalNumberOfFields];

        colTitles = new JPanel();
        // The header uses no layout manager, so every title is placed by setBounds, and setSize
        // gives the width the first column maths below reads.
        colTitles.setLayout(null);
        colTitles.setSize(580,VPANEL_SIZE);
        colTitles.setPreferredSize(new Dimension(580,VPANEL_SIZE));
        colTitles.setMinimumSize(new Dimension(580,VPANEL_SIZE));
        colTitles.setBackground(new Color(160,160,160));

        dTitle = new JLabel();
        dTitle.setText("Description of Value");
        dTitle.setBorder(BorderFactory.createEtchedBorder());
        dTitle.setHorizontalAlignment(SwingConstants.CENTER);
        cvTitle = new JLabel();
        cvTitle.setText("Current");
        cvTitle.setBorder(BorderFactory.createEtchedBorder());
        cvTitle.setHorizontalAlignment(SwingConstants.CENTER);
        fvTitle = new JLabel();
        fvTitle.setText("Constants.txt File");
        fvTitle.setBorder(BorderFactory.createEtchedBorder());
        fvTitle.setHorizontalAlignment(SwingConstants.CENTER);
        dvTitle = new JLabel();
        dvTitle.setText("Default");
        dvTitle.setBorder(BorderFactory.createEtchedBorder());
        dvTitle.setHorizontalAlignment(SwingConstants.CENTER);

        colTitles.add(dTitle);
        colTitles.add(cvTitle);
        colTitles.add(fvTitle);
        colTitles.add(dvTitle);
        // With the width of 580, hWidth is 290 and field is 290/3 - 2 = 94, so the description
        // title is 286 wide and the three value titles start at 295, 389 and 483.
        int hWidth = colTitles.getWidth()/2,field = (hWidth/3) - 2;
        dTitle.setBounds(HOFFSET, VOFFSET, hWidth - 4, VSIZE);
        cvTitle.setBounds(HOFFSET + hWidth, VOFFSET, field,VSIZE);
        fvTitle.setBounds(HOFFSET + hWidth + field, VOFFSET, field, VSIZE);
        dvTitle.setBounds(HOFFSET + hWidth + (field*2), VOFFSET, field,VSIZE);

        fillPanel = new JPanel();
        rowcount = 0;
        tablePanel = new JPanel();

        //Try to make Header Bar the same size as tablePanel
        colTitles.addComponentListener(  new ComponentListener()
            {
            @Override
            public void componentResized(ComponentEvent evt) {
                // Filler height is the window height less 280 less 20 per shown row; for a window
                // 800 high with 10 rows that is 800 - 280 - 200 = 320, and it drops to 1 once the
                // rows use up the space.
                int height = LSSE.getMainWindowSize().height - 280 -(rowcount * VPANEL_SIZE);
                if (height < 1) {
                    height = 1;
                }

                // Columns are computed from the header width less 20; a width of 1000 gives wth
                // 980, hWidth 490 and field 161.
                int wth = colTitles.getWidth()-20;
                int hWidth = wth/2,field = (hWidth/3) - 2;
                dTitle.setBounds(HOFFSET, VOFFSET, hWidth - 4, VSIZE);
                cvTitle.setBounds(HOFFSET + hWidth, VOFFSET, field,VSIZE);
                fvTitle.setBounds(HOFFSET + hWidth + field, VOFFSET, field, VSIZE);
                dvTitle.setBounds(HOFFSET + hWidth + (field*2), VOFFSET, field,VSIZE);

                fillPanel.setPreferredSize(new Dimension(wth, height));

                // Descriptions switch to short names when the half width falls below 462 and to
                // full names when it rises above; at exactly 462 neither branch runs, and the flag
                // flips only on a switch, so the labels are rewritten once per crossing.
                if ((fullNameInUse) && (hWidth < 462)) {
                    for (int i = 0;i < current.length;i++) {
                        description[i].setText(fieldShortName[i]);
                    }
                    fullNameInUse=!fullNameInUse;
                } else if ((!fullNameInUse) && (hWidth > 462)) {
                    for (int i = 0;i < current.length;i++) {
                        description[i].setText(fieldFullName[i]);
                    }
                    fullNameInUse=!fullNameInUse;
                }
                // Every row's cells get the half width and field width just computed, so all rows
                // change width with the header.
                for (int i = 0;i < current.length;i++) {

                    description[i].setBounds(HOFFSET, VOFFSET, hWidth - 4, VSIZE);
                    current[i].setBounds(hWidth, VOFFSET, field,VSIZE);
                    fileValue[i].setBounds(hWidth + field, VOFFSET, field, VSIZE);
                    defaultValue[i].setBounds(hWidth + (field*2), VOFFSET, field,VSIZE);

                }

            }
            //Unused listener methods
            public void componentMoved(ComponentEvent e) {}
            public void componentShown(ComponentEvent e) {}
            public void componentHidden(ComponentEvent e) {}
        });


        // Builds one hand-laid row panel per field: description label, editable value box, file
        // value label and default value label.
        for (int i = 0;i <iTotalNumberOfFields;i++) {
                rows[i] = new JPanel();
                rows[i].setSize(580,VPANEL_SIZE);
                rows[i].setPreferredSize(new Dimension(580,VPANEL_SIZE));
                rows[i].setLayout(null);

                description[i] = new JLabel();
                rows[i].add(description[i]);

                // The value box parses and shows numbers through this scientific-notation
                // DecimalFormat.
                current[i] = new JFormattedTextField(new DecimalFormat("0.0############E0#"));
                current[i].setHorizontalAlignment(SwingConstants.RIGHT);
                // The listener does not filter by property name, so any property change of the
                // box, including its value, reruns checkCurrentVsFileData.
                current[i].addPropertyChangeListener(new JFormattedTextFieldListener());
                rows[i].add(current[i]);

                fileValue[i] = new JLabel();
                fileValue[i].setHorizontalAlignment(SwingConstants.RIGHT);
                fileValue[i].setToolTipText("Value in Constants.txt");
                rows[i].add(fileValue[i]);

                defaultValue[i] = new JLabel();
                defaultValue[i].setHorizontalAlignment(SwingConstants.RIGHT);
                defaultValue[i].setToolTipText("Default Values");
                rows[i].add(defaultValue[i]);

                // The same column maths as the header at 580 wide: 286 for the description, then
                // 94-wide cells at 290, 384 and 478.
                int rowHWidth = rows[i].getWidth()/2,rowField = (rowHWidth/3) - 2;
                description[i].setBounds(HOFFSET, VOFFSET, rowHWidth - 4, VSIZE);
                current[i].setBounds(rowHWidth, VOFFSET, rowField,VSIZE);
                fileValue[i].setBounds(rowHWidth + rowField, VOFFSET, rowField, VSIZE);
                defaultValue[i].setBounds(rowHWidth + (rowField*2), VOFFSET, rowField,VSIZE);

                // Rows start enabled; setEnabled only acts on rows that are visible.
                setEnabled(i,true);


        }

    }

    /**
     * Creates model check box index, with the short name as text and the full name as tool tip. An
     * index past the array only logs an error. This must happen before setFieldData, which reads
     * the box texts, and before getModelPanel, which adds every box.
     */
    public void setModelData(int index, String sShortName, String sFullName, boolean bDefaultPosition){
        if (index < jcbModels.length) {
            defaultModelPosition[index]  = bDefaultPosition;
            jcbModels[index] = new JCheckBox();
            jcbModels[index].setText(sShortName);
            jcbModels[index].setSelected(bDefaultPosition);
            jcbModels[index].setToolTipText(sFullName);
            // Each click reruns the enable pass over all fields with the new selection.
            jcbModels[index].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event){
                    fieldByModelEnable();
                }
            });
        } else {
            LSSE.status.addError("Failed to add index " + index + " To ModelData Array: out of bounds");
            }
    }

    /**
     * Copies selections by position; extra entries are ignored and boxes beyond the array keep
     * their state. setSelected fires no ActionEvent, so the enable pass does not run here; callers
     * need fieldByModelEnable to apply it.
     */
    public void setModelByBooleanArray(boolean[] modelArray) {
        for (int m = 0;m < jcbModels.length; m++) {
            if (m < modelArray.length) jcbModels[m].setSelected(modelArray[m]);
        }
    }

    /**
     * Appends a group by copying the three arrays into ones a slot longer and returns the new
     * group's index: 0 for the first call, 2 for the third. Duplicate names are appended too, and
     * getGroupIndexByName then finds only the first.
     */
    public int setFieldGroup(String sGroupName, String sGroupTitle, int NumbersOfColumns){

            int out = 0;
            if (fieldGroupName == null) {
                fieldGroupName = new String[1];
                fieldGroupTitle = new String[1];
                fieldGroupColumns = new int[1];
                fieldGroupName[0] = sGroupName;
                fieldGroupTitle[0] = sGroupTitle;
                fieldGroupColumns[0] = NumbersOfColumns;
            } else {

                String[] TempGroupName = new String[fieldGroupName.length];
                String[] TempGroupTitle = new String[fieldGroupName.length];
                int[] TempGroupColumns = new int[fieldGroupColumns.length];
                for (int iCount = 0;iCount <  TempGroupName.length;iCount++) {
                    TempGroupName[iCount] = fieldGroupName[iCount];
                    TempGroupTitle[iCount] = fieldGroupTitle[iCount];
                    TempGroupColumns[iCount] = fieldGroupColumns[iCount];
                }

                fieldGroupName = new String[TempGroupName.length + 1];
                fieldGroupTitle = new String[TempGroupName.length + 1];
                fieldGroupColumns = new int[TempGroupName.length + 1];
                for (int iCount = 0;iCount <  TempGroupName.length;iCount++) {
                    fieldGroupName[iCount] = TempGroupName[iCount];
                    fieldGroupTitle[iCount] = TempGroupTitle[iCount];
                    fieldGroupColumns[iCount] = TempGroupColumns[iCount];
                }
                fieldGroupName[TempGroupName.length] = sGroupName;
                fieldGroupTitle[TempGroupName.length] = sGroupTitle;
                fieldGroupColumns[TempGroupName.length] = NumbersOfColumns;

                out = fieldGroupName.length-1;
            }

            return out;
    }

    /**
     * Fills field index from its definition: current and file values both start at the default,
     * and savedFieldData starts empty. The check on jcbModels[0] requires setModelData to have run
     * first, and the group lookup requires at least one setFieldGroup call. The value box text is
     * not set here; fieldsFileToCurrent or setCurrentFieldData fill it.
     */
    public void setFieldData(int index, String sGroupName, String sFieldName, String sShortName, String sFullName, double defaultData, double disabledData, String[] fieldEnabledBy){
        if (jcbModels[0] != null) {
            if (index <= fieldShortName.length-1) {
                constFieldName[index] = sFieldName;
                fieldShortName[index] = sShortName;
                fieldFullName[index] = sFullName;
                defaultFieldData[index] = defaultData;
                currentFieldData[index] = defaultData;
                fileFieldData[index] = defaultData;
                disabledFieldData[index] = disabledData;
                savedFieldData[index] = Double.POSITIVE_INFINITY;
                defaultValue[index].setText(Double.toString(defaultData));
                description[index].setText(sShortName);
                description[index].setToolTipText(sFullName);

                int gfi;
                // An unknown group name logs an error and puts the field in group 0.
                if ((gfi = this.getGroupIndexByName(sGroupName)) != -1){
                    groupFieldIndex[index] = gfi;
                } else {
                    LSSE.status.addError("groupFieldIndex by the name of " + sGroupName + " Not Found setting Group to 0.");
                    groupFieldIndex[index]=0;
                }

                // "Always" as the first entry enables the field for every model and marks it
                // always enabled, so fieldByModelEnable never disables it; any later entries are
                // not read.
                if (fieldEnabledBy[0].equals( "Always")) {
                    fieldAlwaysEnabled[index] = true;
                    for (int iCount = 0; iCount < jcbModels.length; iCount++) {
                        fieldEnabledByModel[index][iCount] = true;
                    }
                } else {
                    // Each listed name is matched against the check box short names; a name
                    // matching no box is ignored.
                    for (int iCount = 0;iCount <  fieldEnabledBy.length;iCount++) {
                        for (int iTally = 0;iTally < jcbModels.length;iTally++) {
                            if (fieldEnabledBy[iCount].equals(jcbModels[iTally].getText())) {
                                fieldEnabledByModel[index][iTally] = true;
                                // Pushing iTally past the end ends the inner loop after the first
                                // matching box.
                                iTally += jcbModels.length;
                            }
                        }
                    }
                }
            } else {
                LSSE.status.addError("Failed to add index " + index + " To FieldData Array: out of bounds");
            }
    } else {
        LSSE.status.addError("Model data not set before Field Data Read? Who is messign around with FieldData.xml???");
    }
    }

    /**
     * Stores the value and writes it into the value box; that text change fires the box's
     * listener, which rechecks against the file.
     */
    public void setCurrentFieldData(int index, double Data) {
        if (index < currentFieldData.length) {
            currentFieldData[index] = Data;
            current[index].setText(Double.toString(currentFieldData[index]));
        } else {
            LSSE.status.addError("setCurrentFieldData is out of range:" + index);
        }
    }

    /**
     * Only the stored value changes; the value box and the enable pass are left alone.
     */
    public void setSavedFieldData(int index, double Data) {
        if (index < currentFieldData.length) {
            savedFieldData[index] = Data;
        } else {
            LSSE.status.addError("setSavedFieldData is out of range:" + index);
        }
    }

    /**
     * Stores the file value and shows it in the file column; the value box colours are not
     * rechecked here.
     */
    public void setFileFieldData(int index, double Data) {
        if (index < currentFieldData.length) {
            fileFieldData[index] = Data;
            fileValue[index].setText(Double.toString(fileFieldData[index]));
        } else {
            LSSE.status.addError("setfileFieldData is out of range:" + index);
        }
    }

    /**
     * Linear search returning the first group with this name, or -1 when none matches; needs at
     * least one setFieldGroup call, since the name array is null until then.
     */
    public int getGroupIndexByName(String Name) {
        for (int iCount = 0;iCount <  fieldGroupName.length;iCount++) {
            if ( fieldGroupName[iCount].equals(Name)){
                return iCount;
            }
        }
        return -1;
    }

    /**
     * The short name is the check box text set in setModelData.
     */
    public String getShortModelNames(int index) {
        if (index < jcbModels.length) {
            return jcbModels[index].getText();
        } else {
            LSSE.status.addError("getGroupName Call was out of bounds: index = " + index);
            return "";
        }
    }

    /**
     * The full name is kept only as the check box tool tip.
     */
    public String getFullModelNames(int index) {
        if (index < jcbModels.length) {
            return jcbModels[index].getToolTipText();
        } else {
            LSSE.status.addError("getGroupName Call was out of bounds: index = " + index);
            return "";
        }
    }

    /**
     * This and the following getters log an error and return a fallback when the index is past the
     * end: an empty string for names, 0 for values and group numbers, 1 for columns, and false or
     * true for the flags as each returns.
     */
    public boolean getDefualtModelPosition(int index) {
        if (index < defaultModelPosition.length) {
            return defaultModelPosition[index];
        } else {
            LSSE.status.addError("getGroupColumns Call was out of bounds: index = " + index + "  Set position to false");
            return false;
        }
    }

    /**
     * Reports the live selection of the check box, unlike getDefualtModelPosition.
     */
    public boolean getCurrentModelPosition(int index) {
        if (index < jcbModels.length) {
            return jcbModels[index].isSelected();
        } else {
            LSSE.status.addError("currentModelPosition Call was out of bounds: index = " + index + "  Set to False");
            return false;
        }
    }

    public String getGroupName(int index) {
        if (index < fieldGroupColumns.length) {
            return fieldGroupName[index];
        } else {
            LSSE.status.addError("getGroupName Call was out of bounds: index = " + index);
            return "";
        }
    }

    public String getGroupTitle(int index) {
        if (index < fieldGroupTitle.length) {
            return fieldGroupTitle[index];
        } else {
            LSSE.status.addError("getGroupTitle Call was out of bounds: index = " + index);
            return "";
        }
    }

    public int getGroupColumn(int index) {
        if (index < fieldGroupColumns.length) {
            return fieldGroupColumns[index];
        } else {
            LSSE.status.addError("getGroupColumns Call was out of bounds: index = " + index);
            return 1;
        }
    }

    public String getConstFieldName(int index) {
        if (index < constFieldName.length) {
            return constFieldName[index];
        } else {
            LSSE.status.addError("getconstFieldName Call was out of bounds: index = " + index);
            return "";
        }
    }

    public String getFieldShortName(int index) {
        if (index < fieldShortName.length) {
            return fieldShortName[index];
        } else {
            LSSE.status.addError("getFieldShortName Call was out of bounds: index = " + index);
            return "";
        }
    }

    public String getFieldFullName(int index) {
        if (index < fieldFullName.length) {
            return fieldFullName[index];
        } else {
            LSSE.status.addError("getFieldShortName Call was out of bounds: index = " + index);
            return "";
        }
    }

    public double getCurrentFieldData(int index) {

        if (index < currentFieldData.length) {
            return currentFieldData[index];
        } else {
            LSSE.status.addError("getGroupColumns Call was out of bounds: index = " + index + "   :setting to 0");
            return 0;
        }
    }

    public double getFileFieldData(int index) {

        if (index < currentFieldData.length) {
            return fileFieldData[index];
        } else {
            LSSE.status.addError("getGroupColumns Call was out of bounds: index = " + index + "   :setting to 0");
            return 0;
        }
    }

    public double getDefaultFieldData(int index) {
        if (index < defaultFieldData.length) {
            return defaultFieldData[index];
        } else {
            LSSE.status.addError("getDefualtFieldData Call was out of bounds: index = " + index + "   :setting to 0");
            return 0;
        }
    }

    public double getDisabledFieldData(int index) {
        if (index < disabledFieldData.length) {
            return disabledFieldData[index];
        } else {
            LSSE.status.addError("getdisabledFieldData Call was out of bounds: index = " + index + "   :setting to 0");
            return 0;
        }
    }

    public double getSavedFieldData(int index) {
        if (index < savedFieldData.length) {
            return savedFieldData[index];
        } else {
            LSSE.status.addError("getSavedFieldData Call was out of bounds: index = " + index + "   :setting to 0");
            return 0;
        }
    }


    public int getGroupFieldIndex(int index) {
        if (index < groupFieldIndex.length) {
            return groupFieldIndex[index];
        } else {
            LSSE.status.addError("getFieldIndex Call was out of bounds: index = " + index + "   :setting to 0");
            return 0;
        }
    }

    public boolean getfieldAlwaysEnabled(int index) {
        if (index < fieldAlwaysEnabled.length) {
            return fieldAlwaysEnabled[index];
        } else {
            LSSE.status.addError("getFieldIndex Call was out of bounds: index = " + index + "   :setting to true");
            return true;
        }
    }

    /**
     * Both indexes are checked; a model index past the field's row returns false.
     */
    public boolean getfieldEnabledByModel(int index, int modelIndex) {
        if ((index < fieldEnabledByModel.length) && (modelIndex < fieldEnabledByModel[index].length)){
            return fieldEnabledByModel[index][modelIndex];
        } else {
            LSSE.status.addError("getFieldEndabedByModel Call was out of bounds: index = " + index + "   :setting to true");
            return false;
        }
    }

    public int getModelArrayLength() {
        return jcbModels.length;
    }

    /**
     * Returns a fresh snapshot of the check box selections, in the form setModelByBooleanArray
     * takes back.
     */
    public boolean[]  getModelBooleanArray() {
        boolean[] modelArray = new boolean[jcbModels.length];
        for (int m = 0;m < jcbModels.length;m++) {
            modelArray[m] = jcbModels[m].isSelected();
        }
        return modelArray;
    }

    public int getGroupArrayLength() {
        return fieldGroupName.length;
    }

    public int getFieldArrayLength() {
        return constFieldName.length;
    }

    /**
     * Copies every file value into the current values and writes each into its box; each text
     * change triggers the recheck, so all boxes end up black.
     */
    public void fieldsFileToCurrent(){
        System.arraycopy(fileFieldData, 0, currentFieldData, 0, constFieldName.length);
        for (int i = 0;i < current.length;i++) {
            current[i].setText(Double.toString(currentFieldData[i]));
        }


    }

    /**
     * A field that is not always enabled is enabled only when every model it lists is selected;
     * matchsAll latches false at the first listed model that is unselected. For a field listing
     * models 0 and 2, selecting both enables it, while clearing 2 disables it even with 0
     * selected. A field listing no model is disabled.
     */
    public void fieldByModelEnable(){

        for (int i = 0;i < current.length;i++) {
            boolean enableField = false;
            boolean matchsAll = true;
            if (fieldAlwaysEnabled[i]) {
                setEnabled(i, true);
            } else {
                for(int m = 0;m < jcbModels.length;m++) {
                    boolean fieldbool = fieldEnabledByModel[i][m];
                    boolean modelbool = jcbModels[m].isSelected();
                    if (fieldbool) {
                        if (( modelbool ) && (matchsAll) ){
                            enableField = true;

                            } else {
                                enableField = false;
                                matchsAll = false;
                            }
                    }
                }

                if (enableField) {
                    // On enable, a stored user value is written back to the box and the store is
                    // cleared; only the text changes here, and currentFieldData follows when
                    // currentTextToCurrentData runs.
                    if ((disabledFieldData[i] != Double.NEGATIVE_INFINITY) && (savedFieldData[i] != Double.POSITIVE_INFINITY)) {
                        current[i].setText ( String.valueOf( savedFieldData[i] ));
                        savedFieldData[i] = Double.POSITIVE_INFINITY;
                    }
                    setEnabled(i, true);
                } else {
                    // Saving only while nothing is stored keeps a second disable pass, of a hidden
                    // row too, from overwriting the stored user value with the disabled value.
                    // Double.valueOf throws NumberFormatException if the text is not a number.
                    if ((disabledFieldData[i] != Double.NEGATIVE_INFINITY) && (savedFieldData[i] == Double.POSITIVE_INFINITY)) {
                        savedFieldData[i] = Double.valueOf(current[i].getText());
                        // The disabled value goes through setCurrentFieldData, so both the stored
                        // number and the box text change.
                        setCurrentFieldData(i, disabledFieldData[i]);
                    }
                    setEnabled(i, false);
                }
            }
        }
        // Recolours the boxes and resets the status once, after all fields are settled.
        checkCurrentVsFileData();
    }

    public void setEnabled(int index, boolean enabled){
        // Hidden rows are skipped, so their enabled state stays as it was while hidden.
        if (rows[index].isVisible()) {
            rows[index].setEnabled(enabled);
            description[index].setEnabled(enabled);
            current[index].setEnabled(enabled);
            fileValue[index].setEnabled(enabled);
            defaultValue[index].setEnabled(enabled);
        }
    }

    /**
     * Shows or hides a row together with all four of its cells.
     */
    public void setVisable(int index, boolean visable){
            rows[index].setVisible(visable);
            description[index].setVisible(visable);
            current[index].setVisible(visable);
            fileValue[index].setVisible(visable);
            defaultValue[index].setVisible(visable);

    }

    /**
     * Builds a new centred panel holding every model check box; adding a Swing component moves it
     * out of any earlier parent, so a second call takes the boxes from the first panel.
     */
    public JComponent getModelPanel(){
        JPanel modelPanel = new JPanel();
        modelPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        modelPanel.setPreferredSize(new Dimension(460, 30));
        for (int iCount = 0;iCount < jcbModels.length;iCount++) {
            modelPanel.add(jcbModels[iCount]);
        }
        return modelPanel;
    }

    public void checkCurrentVsFileData() {

        boolean diffFromFile = false;
        for (int i = 0;i < current.length;i++) {
            // The Double is unboxed, so values are compared numerically. The state is 3 when any
            // field differs from the file and 0 when all match. Text that is no number, such as
            // an emptied field, differs.
            double value;
            try {
                value = Double.valueOf(current[i].getText());
            } catch (NumberFormatException nfe) {
                value = Double.NaN;
            }
            if (value != fileFieldData[i] ) {
                diffFromFile = true;
                current[i].setForeground(Color.red);
            } else{
                current[i].setForeground(Color.black);
            }
        }
        if (diffFromFile) {
            LSSE.status.setConstState(LSSEStatus.CONSTS_CHANGED);
        } else {
            LSSE.status.setConstState(LSSEStatus.STATUS_OK);
        }

    }

    /**
     * modelType is a group index or ALL_ROWS. removeAll first keeps repeated calls from stacking
     * rows. Backgrounds alternate by count of rows shown, the first darker at 200 and the second
     * lighter at 225. If no "Hidden" group exists, hidden is -1, which matches no field, so
     * ALL_ROWS then shows every row; a call with the Hidden group's own index still shows its
     * rows.
     */
    public void setTablePane(int modelType) {
        tablePanel.removeAll();
        tablePanel.setLayout(new BoxLayout(tablePanel,BoxLayout.Y_AXIS));
        int hidden = this.getGroupIndexByName("Hidden");
        rowcount=0;
        for (int i = 0;i < rows.length;i++) {
            if (modelType == ALL_ROWS) {
                if (hidden != groupFieldIndex[i]) {
                    tablePanel.add(rows[i]);
                    rowcount++;
                    if ((rowcount % 2) == 0 ) {
                        rows[i].setBackground(new Color(225,225,225));
                    } else {
                        rows[i].setBackground(new Color(200,200,200));
                    }
                }
            } else {
                if (modelType == groupFieldIndex[i]) {
                    tablePanel.add(rows[i]);
                    rowcount++;
                    if ((rowcount % 2) == 0 ) {
                        rows[i].setBackground(new Color(225,225,225));
                    } else {
                        rows[i].setBackground(new Color(200,200,200));
                    }
                }
            }
        }

        tablePanel.repaint();
        // The filler gets the same height rule as the resize handler and is added after the rows
        // so it sits below them.
        int height = LSSE.getMainWindowSize().height - 280 -(rowcount * VPANEL_SIZE);
        if (height < 1) {
            height = 1;
        }
        fillPanel.setPreferredSize(new Dimension(tablePanel.getWidth(), height));
        tablePanel.add(fillPanel);

        tablePanel.repaint();

    }

    public JComponent getTablePanel(){

        // Only the rows scroll, so the header bar stays in view; the zero-size divider makes the
        // header look joined to the table. Each call builds a new split pane and moves the header
        // into it.
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT,colTitles,new JScrollPane(tablePanel));
        split.setDividerSize(0);
        return split;

    }

    /**
     * Only the box texts change; each change fires the recheck, while currentFieldData keeps its
     * values until currentTextToCurrentData reads the boxes.
     */
    public void defaultTextToCurrentData() {
        for (int i = 0;i < current.length;i++) {
            current[i].setText( Double.toString(defaultFieldData[i]));
        }

    }

    /**
     * Parses each box into currentFieldData in order; a box whose text is no number throws
     * NumberFormatException, leaving earlier fields updated and later ones as they were.
     */
    public void currentTextToCurrentData() {
        for (int i = 0;i < current.length;i++) {
            currentFieldData[i] = Double.valueOf(current[i].getText());
        }

    }

    /**
     * Attached to every value box so that any edit reruns the comparison of all fields against the
     * file.
     */
    private class JFormattedTextFieldListener implements PropertyChangeListener {

        /** Creates a new instance of JFormattedTextFieldListener */
        public JFormattedTextFieldListener() {}

        public void propertyChange(PropertyChangeEvent e) {
            checkCurrentVsFileData();
        }
    }
}
