/*
 * Presents a list of cabinet groups as a two-level tree table for a JXTreeTable: group rows under
 * a root with no user object, and cabinet rows under each group, shown in five columns for name,
 * activation, delay, gain and polarity. setGroupList builds the tree of DefaultMutableTreeNode
 * objects once from the list. getValueAt and isCellEditable then read the Cabinet or CabinetGroup
 * held by each node. The *Process methods apply edits to cabinets, and through MsgHandler and
 * static view state they redraw, mark the design modified and log a message. storePaths records
 * expanded rows and column widths from the attached table, and restorePaths applies them again.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.view.CabinetSelectionUtil;
import shooter.view.CabinetSoloMode;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignPanelDisplay;
import shooter.view.DesignPanelDisplayUtil;
import shooter.view.MainPanelDisplay;
import shooter.view.SimulationDIRUtil;
import shooter.view.SimulationSPLUtil;

public class CabinetTreeTableModel extends AbstractTreeTableModel
{
    /**
     * Expanded paths recorded by storePaths, with the root excluded; restorePaths expands each of
     * them in list order.
     */
    List<TreePath> expandedPaths = new ArrayList<TreePath>();
    /**
     * Column widths in column-model view order, recorded by storePaths and applied by restorePaths
     * only if the column count still matches.
     */
    List<Integer> columnWidths = new ArrayList<Integer>();
    private 
    static final String[] COLUMN_NAMES = new String[]
    {
        "Name", "Act", "Dly(ms)", "Gain(dB)", "Pol"
    };
    /**
     * Stays null until setTable is called; while it is null, storePaths records nothing and
     * restorePaths returns at once.
     */
    private JXTreeTable cabinetTable;
    
    /**
     * Holds the caller's list by reference, not a copy, so clearGroupList empties the list object
     * the caller passed in.
     */
    private List<CabinetGroup> cabinetGroupList = new ArrayList<CabinetGroup>();

    /**
     * setGroupList replaces the root given to the superclass with a new DefaultMutableTreeNode, so
     * the tree matches the list before the constructor returns.
     */
    public CabinetTreeTableModel(List<CabinetGroup> cabinetGroupList)
    {
        // The tree nodes are built from the list at once.
        super(new Object());
        setGroupList(cabinetGroupList);
    }
    
    public void setTable(JXTreeTable cabinetTable)
    {
        this.cabinetTable = cabinetTable;
    }

    public void clearGroupList()
    {
        // Empties the currently held list in place, then rebuilds the tree from a new empty list,
        // leaving only the root.
        cabinetGroupList.clear();
        setGroupList(new ArrayList<CabinetGroup>());
    }

    public List<CabinetGroup> getGroupList()
    {
        return cabinetGroupList;
    }

    public void setGroupList(List<CabinetGroup> cabinetGroupList)
    {
        // The nodes built below copy the list's contents at this moment, so cabinets or groups
        // added to the lists later do not appear until setGroupList runs again.
        this.cabinetGroupList = cabinetGroupList;

        // Detaches the old root's children before the root is replaced, so the old nodes no longer
        // hang under the old root.
        if (root != null)
        {
            if (root instanceof DefaultMutableTreeNode)
            {
                ((DefaultMutableTreeNode) root).removeAllChildren();
            }
        }

        root = new DefaultMutableTreeNode();
        ((DefaultMutableTreeNode) root).setUserObject(null);

        // For example, two groups with three and one cabinets give a root with two group nodes and
        // four cabinet leaves, in list order.
        for (int i = 0; i < cabinetGroupList.size(); i++)
        {
            CabinetGroup group = cabinetGroupList.get(i);
            DefaultMutableTreeNode cabinetGroupNode = 
                new DefaultMutableTreeNode();
            cabinetGroupNode.setUserObject(group);
            ((DefaultMutableTreeNode) root).add(cabinetGroupNode);

            // Now add each cabinet within a group.
            for (int j = 0; j < group.getCabinetList().size(); j++)
            {
                Cabinet cabinet = group.getCabinetList().get(j);
                DefaultMutableTreeNode cabinetNode = 
                    new DefaultMutableTreeNode();
                cabinetNode.setUserObject(cabinet);
                cabinetGroupNode.add(cabinetNode);
            }
        }

        // Announces a structure change from the root, so the attached tree table discards its rows
        // and reads the whole tree again.
        modelSupport.fireTreeStructureChanged(new TreePath(root));
    }

    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    public String getColumnName(int column)
    {
        return COLUMN_NAMES[column];
    }

    public Class<?> getColumnClass(int column)
    {
        // Activation and polarity are Boolean and delay and gain are Double, matching the types
        // getValueAt returns for cabinet rows; the name column is String.
        if (column == 1 || column == 4)
        {
            return Boolean.class;
        }
        else if (column == 2 || column == 3)
        {
            return Double.class;
        }

        return String.class;
    }

    public boolean isCellEditable(Object node, int column)
    {
        // The name column is never editable. Group rows cannot edit delay, gain or polarity, and
        // cabinets that are SubArray instances cannot edit those either. Group activation can be
        // edited only when solo mode is off. Every other case falls through to true.
        if (column == 0)
        {
            // Not Editable.
            return false;
        }
        else if (column == 1)
        {
            if (node != null && node instanceof DefaultMutableTreeNode)
            {
                Object userObj = ((DefaultMutableTreeNode) node).getUserObject();
                if (userObj != null)
                {
                    if (userObj instanceof CabinetGroup)
                    {
                        // In solo mode only one cabinet may be active, so switching a whole group
                        // on or off from its row is blocked.
                        if (CabinetSoloMode.soloMode)
                        {
                            // Not Editable.
                            return false;
                        }
                    }
                }
            }
        }
        else if (column == 2)
        {
            if (node != null && node instanceof DefaultMutableTreeNode)
            {
                Object userObj = ((DefaultMutableTreeNode) node).getUserObject();
                if (userObj != null)
                {
                    if (userObj instanceof CabinetGroup)
                    {
                        // Not Editable.
                        return false;
                    }
                    else if (userObj instanceof Cabinet)
                    {
                        // A SubArray is a Cabinet, so this check has to sit inside the Cabinet
                        // branch; other cabinets fall through to editable.
                        if (userObj instanceof SubArray)
                        {
                            // Not Editable.
                            return false;
                        }
                    }
                }
            }
        }
        else if (column == 3)
        {
            if (node != null && node instanceof DefaultMutableTreeNode)
            {
                Object userObj = ((DefaultMutableTreeNode) node).getUserObject();
                if (userObj != null)
                {
                    if (userObj instanceof CabinetGroup)
                    {
                        // Not Editable.
                        return false;
                    }
                    else if (userObj instanceof Cabinet)
                    {
                        if (userObj instanceof SubArray)
                        {
                            // Not Editable.
                            return false;
                        }
                    }
                }
            }
        }
        else if (column == 4)
        {
            if (node != null && node instanceof DefaultMutableTreeNode)
            {
                Object userObj = ((DefaultMutableTreeNode) node).getUserObject();
                if (userObj != null)
                {
                    if (userObj instanceof CabinetGroup)
                    {
                        // Not Editable.
                        return false;
                    }
                    else if (userObj instanceof Cabinet)
                    {
                        if (userObj instanceof SubArray)
                        {
                            // Not Editable.
                            return false;
                        }
                    }
                }
            }
        }

        // This also covers nodes that are not DefaultMutableTreeNode or that hold a null user
        // object, for columns 1 to 4.
        return true;
    }

    public boolean isLeaf(Object node)
    {
        if (node instanceof DefaultMutableTreeNode)
        {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node;

            Object userObj = treeNode.getUserObject();
            // Only nodes holding a Cabinet are leaves, so a group with no cabinets still shows as
            // an expandable node, and so does the root.
            if (userObj instanceof Cabinet)
                return true;
        }

        return false;
    }

    public int getChildCount(Object parent)
    {
        // After construction the root is always a DefaultMutableTreeNode, so tree queries go
        // through the node branch; the list branch counts groups directly.
        if (parent instanceof DefaultMutableTreeNode)
            return ((DefaultMutableTreeNode) parent).getChildCount();
        else // root.
            return cabinetGroupList.size();
    }

    public Object getChild(Object parent, int index)
    {
        if (parent instanceof DefaultMutableTreeNode)
            return ((DefaultMutableTreeNode) parent).getChildAt(index);
        else // root.
            return cabinetGroupList.get(index);
    }

    public int getIndexOfChild(Object parent, Object child)
    {
        // Returns 0 for a null argument or a non-node argument, the same value as a real first
        // child.
        if (parent == null || child == null)
            return 0;

        if (parent instanceof DefaultMutableTreeNode &&
            child instanceof DefaultMutableTreeNode)
        {
            return ((DefaultMutableTreeNode) parent).getIndex(
                (DefaultMutableTreeNode) child);
        }

        return 0;
    }

    public void storePaths()
    {
        // Any exception is swallowed, so a failure part way leaves the lists holding only what was
        // gathered up to that point.
        try
        {
            // Both lists are cleared first, so each call replaces the previous snapshot instead of
            // adding to it.
            expandedPaths.clear();
            columnWidths.clear();

            if (cabinetTable != null)
            {
                // Retrieve the expanded paths (nodes).
                Enumeration expandedDescendants =
                    cabinetTable.getExpandedDescendants(new TreePath(root));
                if (expandedDescendants != null)
                {
                    while (expandedDescendants.hasMoreElements())
                    {
                        Object nex = expandedDescendants.nextElement();
                        TreePath np = (TreePath) nex;
                        
                        // The root itself is left out; only its expanded descendants are kept.
                        if (np.getLastPathComponent() != root)
                            expandedPaths.add(np);
                    }
                }

                // Retrieve the widths of the columns.
                TableColumnModel tcm = cabinetTable.getColumnModel();
                for (int i = 0; i < tcm.getColumnCount(); ++i)
                {
                    TableColumn column = tcm.getColumn(i);
                    int columnWidth = column.getWidth();
                    columnWidths.add(new Integer(columnWidth));
                }
            }
        }
        catch (Exception ex)
        {
        }
    }

    public void restorePaths()
    {
        try
        {
            if (cabinetTable == null)
                return;

            // Expand the stored paths (nodes).
            for (TreePath path : expandedPaths)
                cabinetTable.expandPath(path);

            // Restore the widths of the columns.
            TableColumnModel tcm = cabinetTable.getColumnModel();
            // The widths are indexed by position, so they are applied only when the column count
            // is unchanged, and skipped entirely otherwise.
            if (tcm.getColumnCount() == columnWidths.size())
            {
                for (int i = 0; i < tcm.getColumnCount(); ++i)
                {
                    Integer columnWidth = columnWidths.get(i);
                    tcm.getColumn(i).setWidth(columnWidth);
                }
            }
        }
        catch (Exception ex)
        {
        }
    }
    
    public DefaultMutableTreeNode getTreeNode(CabinetGroup group)
    {
        DefaultMutableTreeNode treeNode = null;
        
        if (root == null)
                return treeNode;
        
        DefaultMutableTreeNode child = null;
        Object userObject = null;
        CabinetGroup cg = null;
        if (root instanceof DefaultMutableTreeNode)
        {
            DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)root;
            
            for (int i = 0; i < rootNode.getChildCount(); i++)
            {
                child = (DefaultMutableTreeNode) 
                    (((DefaultMutableTreeNode) root).getChildAt(i));
                userObject = child.getUserObject();
                if (userObject != null && userObject instanceof CabinetGroup)
                {
                    cg = (CabinetGroup)userObject;
                    // Groups are matched by name, not by reference, and the first match wins;
                    // getName is dereferenced on both sides, so each group in the tree and the
                    // argument need non-null names.
                    if (cg.getName().equals(group.getName()))
                    {
                        treeNode = child;
                        break;
                    }
                }
            }
        }
        
        return treeNode;
    }
    
    public DefaultMutableTreeNode getTreeNode(Cabinet cabinet)
    {
        DefaultMutableTreeNode treeNode = null;
        
        if (root == null)
                return treeNode;
        
        DefaultMutableTreeNode child = null;
        Object userObject = null;
        CabinetGroup cg = null;
        if (root instanceof DefaultMutableTreeNode)
        {
            DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)root;
            
            for (int i = 0; i < rootNode.getChildCount(); i++)
            {
                child = (DefaultMutableTreeNode) 
                    (((DefaultMutableTreeNode) root).getChildAt(i));
                userObject = child.getUserObject();
                if (userObject != null && userObject instanceof CabinetGroup)
                {
                    cg = (CabinetGroup)userObject;
                    // The group is found through the cabinet's group name, and the cabinet is then
                    // matched by its own name within that group only.
                    if (cg.getName().equals(cabinet.getGroupName()))
                    {
                        // Traverse its children.
                        DefaultMutableTreeNode grandChild;
                        Object userObject2 = null;
                        Cabinet cab;
                        for (int j = 0; j < child.getChildCount(); j++)
                        {
                            grandChild = (DefaultMutableTreeNode) child.getChildAt(j);
                            userObject2 = grandChild.getUserObject();
                            if (userObject2 != null && userObject2 instanceof Cabinet)
                            {
                                cab = (Cabinet)userObject2;
                                if (cab.getName().equals(cabinet.getName()))
                                {
                                    treeNode = grandChild;
                                    break;
                                }
                            }
                        }
                        
                        // The search stops after the first group whose name matches, even when no
                        // cabinet in it matched, so a later group with the same name is never
                        // searched.
                        break;
                    }
                }
            }
        }
        
        return treeNode;
    }
    
    // Process for cabinet main gain setting.
    public void cabinetMainAttProcess(Cabinet cabinet, Double dVal)
    {
        // The values are compared as primitive doubles, so a new Double holding the same value
        // counts as no change, and nothing is updated or logged. dVal must not be null.
        if (cabinet.getMainGain().doubleValue() != dVal.doubleValue())
        {
            // The group comes from the shared static map keyed by group name, not from this
            // model's list.
            CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.
                get(cabinet.getGroupName());
            MsgHandler.getHandler().getCabinetConfigPanel().updateMainAtt(
                group, cabinet, dVal, true);
            
            // Spectrum Panel should update values.
            MsgHandler.getHandler().getMICSpectrumPanel().updateComputations = true;
            MsgHandler.getHandler().getMICPhasePanel().updateComputations = true;
            
            // Each accepted edit marks the design as modified and adds a change-log message;
            // unchanged values do neither.
            Main.designModified = true;
            DesignPanelDisplayUtil.addCLMsg("Cabinet Main Gain Change");
        }    
    }
    
    // Process for cabinet main delay setting.
    public void cabinetMainDelayProcess(Cabinet cabinet, Double dVal)
    {
        if (cabinet.getMainDelay().doubleValue() != dVal.doubleValue())
        {
            CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.
                get(cabinet.getGroupName());
            MsgHandler.getHandler().getCabinetConfigPanel().updateMainDelay(
                group, cabinet, dVal, true);
            
            // Spectrum Panel should update values.
            MsgHandler.getHandler().getMICSpectrumPanel().updateComputations = true;
            MsgHandler.getHandler().getMICPhasePanel().updateComputations = true;
            
            Main.designModified = true;
            DesignPanelDisplayUtil.addCLMsg("Cabinet Main Delay Change");
        }
    }
    
    // Process for cabinet group activation setting.
    public void cabinetGroupActivationProcess(CabinetGroup cabinetGroup, boolean val)
    {
        // Unlike the per-cabinet methods, this applies val to every cabinet in the group, redraws
        // each one, and marks the design modified even if no value changed; the spectrum and phase
        // panels are not flagged here.
        for (Cabinet cabinet : cabinetGroup.getCabinetList())
        {
            cabinet.setActivated(val);
            MsgHandler.getHandler().drawCabinet(cabinet);
        }
        Main.designModified = true;
        DesignPanelDisplayUtil.addCLMsg("Cabinet Group Activation Setting Change");
    }
    
    // Process for cabinet Polarity setting.
    public void cabinetPolarityProcess(Cabinet cabinet, boolean val)
    {
        if (cabinet.getPolarity() != val)
        {
            CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.
                get(cabinet.getGroupName());
            MsgHandler.getHandler().getCabinetConfigPanel().updatePolarity(
                group, cabinet, val);
            
            // Spectrum Panel should update values.
            MsgHandler.getHandler().getMICSpectrumPanel().updateComputations = true;
            MsgHandler.getHandler().getMICPhasePanel().updateComputations = true;
            
            Main.designModified = true;
            DesignPanelDisplayUtil.addCLMsg("Cabinet Polarity Change");
        }
    }
    
    // Process for cabinet activation setting.
    public void cabinetActivationProcess(Cabinet cabinet, boolean val)
    {
        // In solo mode val is ignored: the given cabinet becomes the only active one across every
        // group in the shared map.
        if (CabinetSoloMode.soloMode)
        {
            // All other cabinets should not be activated.
            
            String cabinetGroupName = cabinet.getGroupName();
            String cabinetName = cabinet.getName();
            
            Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
            Iterator it1 = cabinetGroupMap.entrySet().iterator();
            while (it1.hasNext())
            {
                Map.Entry entry = (Map.Entry) it1.next();
                
                CabinetGroup group = (CabinetGroup)entry.getValue();
                List<Cabinet> cabinets = group.getCabinetList();
                for (Cabinet cab : cabinets)
                {
                    String cabGroupName = cab.getGroupName();
                    String cabName = cab.getName();
                    
                    // The cabinet is identified by group name and cabinet name together, not by
                    // reference, so each other cabinet is switched off and redrawn.
                    if (cabGroupName.equals(cabinetGroupName) &&
                        cabName.equals(cabinetName))
                    {
                        continue;
                    }
                    
                    cab.setActivated(false);
                    MsgHandler.getHandler().drawCabinet(cab);
                }
            }
        
            // The chosen cabinet is activated after the loop, so it ends active even though the
            // loop skipped it.
            cabinet.setActivated(true);
            MsgHandler.getHandler().drawCabinet(cabinet);
            
            Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
            if (selectedCabinet != null && 
                cabinet.getName().equals(selectedCabinet.getName()) &&
                cabinet.getGroupName().equals(selectedCabinet.getGroupName()))
            {
                // Only the selected cabinet triggers view refreshes, chosen by the current window
                // name ignoring case: SPL updates 3D SPL when enabled and always the 2D SPL, DIR
                // updates 3D directivity when enabled, and any other window refreshes spectrum,
                // directivity and SPL.
                if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("SPL"))
                {
                    if (MainPanelDisplay.update3DSimulation)
                        SimulationSPLUtil.updateSPL();
                    
                    // 2D SPL View Update.
                    MsgHandler.getHandler().update2DSPL();
                }
                else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("DIR"))
                {
                    if (MainPanelDisplay.update3DSimulation)
                        SimulationDIRUtil.updateDirectivity();
                }
                else // Any other window.
                {
                    // Spectrum View Update.
                    MsgHandler.getHandler().updateGMSpectrum();
                    MsgHandler.getHandler().updateDIR();
                    MsgHandler.getHandler().updateSPL();
                }
            }
            else
            {
                // The bypass flag is set only around the selection change and cleared right after
                // it.
                CabinetSelectionUtil.setByPassRefreshSelection(true);
                // Change cabinet selection in treeView.
                MsgHandler.getHandler().changeCabinetSelection(
                    cabinet.getName(), cabinet.getGroupName());
                CabinetSelectionUtil.setByPassRefreshSelection(false);
            }

            // Solo mode changes activation on many rows, so a structure change from the root makes
            // the table read every row again.
            modelSupport.fireTreeStructureChanged(new TreePath(root));
            
            Main.designModified = true;
            DesignPanelDisplayUtil.addCLMsg("Cabinet Activation Setting Change Solo Mode");
        }
        else // normal activation toggle process when solo mode is off.
        {
            // With solo mode off, only this cabinet takes val. The 3D SPL or directivity views are
            // refreshed only when they are enabled, there is no 2D SPL refresh, and no tree event
            // is fired here.
            cabinet.setActivated(val);
            MsgHandler.getHandler().drawCabinet(cabinet);

            Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
            if (selectedCabinet != null && 
                cabinet.getName().equals(selectedCabinet.getName()) &&
                cabinet.getGroupName().equals(selectedCabinet.getGroupName()))
            {
                if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("SPL"))
                {
                    if (MainPanelDisplay.update3DSimulation)
                        SimulationSPLUtil.updateSPL();
                }
                else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("DIR"))
                {
                    if (MainPanelDisplay.update3DSimulation)
                        SimulationDIRUtil.updateDirectivity();
                }
            }
            else
            {
                CabinetSelectionUtil.setByPassRefreshSelection(true);
                // Change cabinet selection in treeView.
                MsgHandler.getHandler().changeCabinetSelection(
                    cabinet.getName(), cabinet.getGroupName());
                CabinetSelectionUtil.setByPassRefreshSelection(false);
            }

            Main.designModified = true;
            DesignPanelDisplayUtil.addCLMsg("Cabinet Activation Setting Change");
        }
    }

    public void setValueAt(Object value, Object node, int column)
    {
    }
    
    public Object getValueAt(Object node, int column)
    {
        if (node instanceof DefaultMutableTreeNode)
        {
            Object userObj = ((DefaultMutableTreeNode) node).getUserObject();
            // Group rows show the name, whether all their cabinets are active, and fixed zero
            // delay, zero gain and false polarity.
            if (userObj instanceof CabinetGroup)
            {
                // If non-cabinet node.
                CabinetGroup group = (CabinetGroup) userObj;
                switch (column)
                {
                    case 0:
                        return group.getName();
                    case 1:
                    {
                        Boolean activated = new Boolean(group.isAllCabinetActivated());
                        return activated;
                    }
                    case 2:
                        return new Double(0);
                    case 3:
                        return new Double(0);
                    case 4:
                        return new Boolean(false);
                    default:
                        break;
                }
            }
            else if (userObj instanceof Cabinet)
            {
                Cabinet cabinet = (Cabinet) userObj;
                switch (column)
                {
                    case 0:
                    {
                        String identifier = cabinet.getName();
                        // The first matching subtype is checked in the order YArray, Sub,
                        // SubArray, Point, and other cabinets get no suffix; for example, a Sub
                        // named C1 shows as "C1 (Sub)".
                        if (cabinet instanceof YArray)
                        {
                            identifier += " (YArray)";
                        }
                        else if (cabinet instanceof Sub)
                        {
                            identifier += " (Sub)";
                        }
                        else if (cabinet instanceof SubArray)
                        {
                            identifier += " (Sub Array)";
                        }
                        else if (cabinet instanceof Point)
                        {
                            identifier += " (Point)";
                        }
                        return identifier;
                    }
                    case 1:
                        return cabinet.isActivated();
                    case 2:
                        return cabinet.getMainDelay();
                    case 3:
                        return cabinet.getMainGain();
                    case 4:
                        return cabinet.getPolarity();
                    default:
                        break;
                }
            }
        }
        // Returned for unknown columns, for nodes with other user objects such as the root, and
        // for non-node arguments.
        return null;
    }
}
