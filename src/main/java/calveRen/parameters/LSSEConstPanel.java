package calveRen.parameters;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import calveRen.LSSE;
import calveRen.LSSEStatus;

/**
 * This class sets up and controls the panel for displaying parameters. A panel
 * of this class should be constructed with each ConstData class
 *
 */
public class LSSEConstPanel {

    /**
     * This is used for a tree Node
     */
    private class GroupNode {

        /**
         * This is the value passed to setTablePane. The root node holds ConstData.ALL_ROWS.
         */
        private int index;
        private String title;

        public GroupNode(String title, int index) {
            this.index = index;
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public final int getIndex() {
            return index;
        }

        /**
         * The tree draws each node with this text, because the default renderer shows the user
         * object's toString.
         */
        @Override
        public String toString() {
            return title;
        }
    }
    // The main panel, which contains the constants. The bulk of this is handled by the ConstData class.
    private JPanel mainConstPanel;
    private JCheckBox[] jcbModels;
    private String lcpName;
    private ConstData cData;
    private JPanel constFilePanel;
    private JTree modelSelect;
    private DefaultMutableTreeNode treeRoot;
    private DefaultMutableTreeNode hiddenNode;

    /**
     * This constructor builds the panel, using the passed panel name and
     * constant data.
     *
     * @param PanelName the name that the selectable tab will be.
     * @param ConstantsData the data that needs to be made into a panel.
     */
    public LSSEConstPanel(String PanelName, ConstData ConstantsData) {
        cData = ConstantsData;
        lcpName = PanelName;
    }

    /**
     * This creates and returns the constant panel.
     *
     * @return the JPanel containing the constants
     */
    public JPanel generateConstPanel() {
        treeRoot = new DefaultMutableTreeNode(new GroupNode("All Groups", ConstData.ALL_ROWS));
        // The Hidden group gets no node. Nodes keep the group array index, so skipping it does not
        // shift the index passed to setTablePane.
        int hid = cData.getGroupIndexByName("Hidden");
        for (int i = 0; i < cData.getGroupArrayLength(); i++) {
            if (hid != i) {
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(new GroupNode(cData.getGroupName(i), i));
                treeRoot.add(node);
            }
        }
        mainConstPanel = new JPanel();
        modelSelect = new JTree(treeRoot);
        // Only one group can be selected, so the last selected path component is that group.
        modelSelect.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // A row height of zero lets the renderer set each row's height.
        modelSelect.setRowHeight(0);
        modelSelect.addTreeSelectionListener(new TreeSelectionListener() {

            @Override
            public void valueChanged(TreeSelectionEvent e) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) modelSelect.getLastSelectedPathComponent();
                // This is null when the selection is cleared.
                if (node != null) {
                    // Every node built above holds a GroupNode.
                    GroupNode gn = (GroupNode) node.getUserObject();
                    cData.setTablePane(gn.getIndex());
                    // The table pane content has changed, so the panel is laid out and painted
                    // again.
                    mainConstPanel.validate();
                    mainConstPanel.repaint();

                }
            }
        });
        final JPanel chemPropPanel = new JPanel();
        final JPanel buttonPanel = new JPanel();
        final JPanel constLSSEPanel = new JPanel();
        final JPanel tableScrollPanel = new JPanel();
        constFilePanel = new JPanel();
        // The main panel is constructed.
        mainConstPanel.setName(lcpName);
        mainConstPanel.setLayout(new BorderLayout());
        final JButton jbSetDefualts = new JButton("Reset To Defaults");
        jbSetDefualts.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                // The data is changed before it is compared with the file data.
                cData.defaultTextToCurrentData();
                cData.checkCurrentVsFileData();
            }
        });
        final JButton jbWrite = new JButton("Write constants.txt");
        jbWrite.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                LSSE.writeConstants();
            }
        });
        // Read Constants Text File Dialog Button
        final JButton jbRead = new JButton("Read Constants");
        jbRead.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                LSSE.readConstantsTXTDialog();
                LSSE.status.setConstState(LSSEStatus.CONSTS_CHANGED);
                // After the file is read, the current text is copied into the data and then
                // compared with the file.
                cData.currentTextToCurrentData();
                cData.checkCurrentVsFileData();
            }
        });
        // Save As Constants Text File Dialog Button
        final JButton jbSaveAs = new JButton("Save as");
        jbSaveAs.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                LSSE.saveAsConstTXTDialog();
            }
        });
        // This button sets the current view of the constant panel to whatever is currently in the
        // constants file. So if the user changes a constant and doesn't want it, this undoes the change.
        final JButton jbFileToCurrent = new JButton("File To Current");
        jbFileToCurrent.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                // File fields go to the current text, then into the data, and only then is the
                // comparison made.
                cData.fieldsFileToCurrent();
                cData.currentTextToCurrentData();
                cData.checkCurrentVsFileData();
            }
        });
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.setPreferredSize(new Dimension(460, 40));
        buttonPanel.add(jbSetDefualts, 0);
        buttonPanel.add(jbFileToCurrent);
        buttonPanel.add(jbRead);
        buttonPanel.add(jbWrite);
        buttonPanel.add(jbSaveAs);
        // The all-rows table is set before getTablePanel is added below.
        cData.setTablePane(ConstData.ALL_ROWS);
        JScrollPane treejsp = new JScrollPane(modelSelect);
        treejsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        mainConstPanel.add(cData.getModelPanel(), BorderLayout.NORTH);
        mainConstPanel.add(cData.getTablePanel(), BorderLayout.CENTER);
        mainConstPanel.add(buttonPanel, BorderLayout.SOUTH);
        mainConstPanel.add(treejsp, BorderLayout.WEST);
        cData.fieldByModelEnable();
        return mainConstPanel;
    }

    /**
     * Offers the Hidden group as a node of its own, like any other group, or takes it away again.
     * Once its node is gone the tree goes back to All Groups if nothing else is selected.
     */
    public void showHiddenParameters(boolean show) {
        DefaultTreeModel model = (DefaultTreeModel) modelSelect.getModel();
        int hid = cData.getGroupIndexByName("Hidden");
        if (show && hiddenNode == null && hid != -1) {
            hiddenNode = new DefaultMutableTreeNode(new GroupNode(cData.getGroupName(hid), hid));
            model.insertNodeInto(hiddenNode, treeRoot, treeRoot.getChildCount());
        } else if (!show && hiddenNode != null) {
            model.removeNodeFromParent(hiddenNode);
            hiddenNode = null;
            if (modelSelect.isSelectionEmpty()) {
                modelSelect.setSelectionRow(0);
            }
        }
    }
}
