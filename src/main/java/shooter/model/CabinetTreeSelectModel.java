/*
 * Shows cabinet groups as a read-only, two-column tree table of names and type labels, with each
 * group as a branch and its cabinets as leaves. The constructor builds the node tree at once, and
 * setGroupList rebuilds it and fires a structure change whenever the list is replaced. Around a
 * rebuild, storePaths records the expanded rows and column widths of the table given to setTable.
 * restorePaths then expands those groups again in the new tree, found by name, and puts the widths
 * back.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

public class CabinetTreeSelectModel extends AbstractTreeTableModel {
    
    /**
     * Expanded rows captured by storePaths; restorePaths uses only the group held at the end of
     * each path and finds its node again by name.
     */
    List<TreePath> expandedPaths = new ArrayList<TreePath>();
    /**
     * Column widths in column model order, captured by storePaths and applied only when the column
     * count still matches.
     */
    List<Integer> columnWidths = new ArrayList<Integer>();
    /**
     * Column 0 is the name and column 1 the type label, matching the getValueAt switches.
     */
    private static final String[] COLUMN_NAMES = new String[] {"Name", "Type"};
    /**
     * Until setTable is called this is null, and storePaths and restorePaths do nothing.
     */
    private JXTreeTable cabinetTable; 
    private List<CabinetGroup> cabinetGroupList = new ArrayList<CabinetGroup>();
      
    /**
     * The caller's list is kept as passed, so clearGroupList empties that same list. The tree
     * nodes are built from that list at once.
     */
    public CabinetTreeSelectModel(List<CabinetGroup> cabinetGroupList) {
        super(new Object());        
        // Runs setGroupList so that the root is a DefaultMutableTreeNode before the table first
        // reads the model.
        setGroupList(cabinetGroupList);
    }
  
    public void setTable(JXTreeTable cabinetTable) {
        this.cabinetTable = cabinetTable;
    }
       
    public void clearGroupList() {
        cabinetGroupList.clear();
        setGroupList(new ArrayList<CabinetGroup>());
    }
  
    public void setGroupList(List<CabinetGroup> cabinetGroupList) {
        this.cabinetGroupList = cabinetGroupList;
        
        // On the first call, from the constructor, the root is still the bare Object given to
        // super, so there are no children to remove.
        if (root != null && root instanceof DefaultMutableTreeNode) {
            ((DefaultMutableTreeNode) root).removeAllChildren();
        }        
        // Each rebuild makes fresh node objects, which is why restorePaths looks groups up by name
        // instead of reusing the saved nodes.
        root = new DefaultMutableTreeNode();
        ((DefaultMutableTreeNode) root).setUserObject(null);
        
        // Builds the root, group and cabinet levels in list order, so a group's index in the list
        // equals its child index under the root; a group with an empty cabinet list gets a node
        // with no children.
        for (int i = 0; i < cabinetGroupList.size(); i++) {
            CabinetGroup group = cabinetGroupList.get(i);
            DefaultMutableTreeNode cabinetGroupNode = new DefaultMutableTreeNode();
            cabinetGroupNode.setUserObject(group);
            ((DefaultMutableTreeNode) root).add(cabinetGroupNode);
            
            for (int j = 0; j < group.getCabinetList().size(); j++) {
                Cabinet cabinet = group.getCabinetList().get(j);
                DefaultMutableTreeNode cabinetNode = new DefaultMutableTreeNode();
                cabinetNode.setUserObject(cabinet);
                cabinetGroupNode.add(cabinetNode);
            }
             
        }
        // Fired from the new root so that the table drops all old rows and rereads the tree.
        modelSupport.fireTreeStructureChanged(new TreePath(root));        
    }
    
    public List<CabinetGroup> getCabinetGroupList() {
        return cabinetGroupList;
    }
    
    @Override
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }
  
    @Override
    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }
  
    public Class<?> getColumnClass(int column) {
        // Both columns are text; the type column holds labels such as Sub or Point.
        return String.class;   
    }
        
    @Override
    public boolean isCellEditable(Object node, int column) {
        return false;
    }

    @Override
    public boolean isLeaf(Object node) {
        // A node counts as a leaf only when it holds a Cabinet, so groups and the root are
        // branches even when they are empty.
        if (node instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node;
            Object userObj = treeNode.getUserObject();
            if (userObj instanceof Cabinet) {
               return true; 
            }
        }
        return false;        
    }
    
    @Override
    public void setValueAt(Object value, Object node, int column) {
   
    }
       
    @Override
    public Object getValueAt(Object node, int column) {
        // Group rows give the name and an empty type, and cabinet rows give the name and a type
        // label; every other node or column yields null.
        if (node instanceof DefaultMutableTreeNode) {
            Object userObj = ((DefaultMutableTreeNode) node).getUserObject();
            if (userObj instanceof CabinetGroup) {
                CabinetGroup group = (CabinetGroup) userObj;            
                switch (column) {
                    case (0):
                        return group.getName();
                    case (1):
                        return "";        
                }
            } else if (userObj instanceof Cabinet) {
                Cabinet cabinet = (Cabinet) userObj;  
                switch (column) {
                    case (0):
                        return cabinet.getName();
                    case (1): 
                        String cabinetType = "";
                        // The first matching subclass decides the label, and any other kind of
                        // cabinet gets an empty string.
                        if (cabinet instanceof YArray) {
                            cabinetType = "Line Source"; 
                        } else if (cabinet instanceof Sub) {
                            cabinetType = "Sub";
                        } else if (cabinet instanceof SubArray) {
                             cabinetType = "Sub Array";
                        } else if (cabinet instanceof Point) {
                            cabinetType = "Point";
                        }
                        return cabinetType;      
                }     
            }
        }
        return null;
    }

    public int getChildCount(Object parent) {
        // Nodes report their own child count; a non-node parent falls back to the size of the
        // group list.
        if (parent instanceof DefaultMutableTreeNode) {
            return ((DefaultMutableTreeNode) parent).getChildCount();
        }
        return cabinetGroupList.size();
    }

    public Object getChild(Object parent, int index) {
        if (parent instanceof DefaultMutableTreeNode) {
            return ((DefaultMutableTreeNode) parent).getChildAt(index);
        } 
        // Hands back the group object itself, not a node, when the parent is not a tree node.
        return cabinetGroupList.get(index);
    }
    
    public int getIndexOfChild(Object parent, Object child) {
        // Gives 0 instead of -1 when either side is null or not a tree node.
        if ((parent != null) && (child != null) && (parent instanceof DefaultMutableTreeNode) && (child instanceof DefaultMutableTreeNode)) {
            return ((DefaultMutableTreeNode) parent).getIndex((DefaultMutableTreeNode) child); 
        }
        return 0;
    }
    
    public void storePaths() {
        try {
            // Both snapshots are cleared first, so the path list and the width list always come
            // from the same call.
            expandedPaths.clear();
            columnWidths.clear();
            if (cabinetTable != null) {
                Enumeration expandedDescendants = cabinetTable.getExpandedDescendants(new TreePath(root));
                if (expandedDescendants != null) {
                    while (expandedDescendants.hasMoreElements()) {
                        Object element = expandedDescendants.nextElement();
                        TreePath expandedPath = (TreePath) element;
                        // The root's own path is left out, so only paths below the root are kept
                        // for replay.
                        if (expandedPath.getLastPathComponent() != root) {
                            expandedPaths.add(expandedPath);
                        }
                    }
                }    
                // Widths are read in column model order, so after a user moves columns they are
                // stored by view position.
                TableColumnModel tcm = cabinetTable.getColumnModel();
                for (int i = 0; i < tcm.getColumnCount(); i++) {
                    TableColumn column = tcm.getColumn(i);
                    int columnWidth = column.getWidth();
                    columnWidths.add(new Integer(columnWidth));
                }
            }
        } catch (Exception ex) {
            
        }    
    }
    
    
    /**
     * Returns the first root child whose group has the same name as the argument, or null;
     * matching by name lets a group from a new list find its new node.
     */
    public DefaultMutableTreeNode getTreeNode(CabinetGroup group) {
        DefaultMutableTreeNode treeNode = null;
        if (root != null && root instanceof DefaultMutableTreeNode) {
            for (int i = 0; i < ((DefaultMutableTreeNode) root).getChildCount(); i++) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) root).getChildAt(i);
                Object userObject = child.getUserObject();
                if (userObject != null && userObject instanceof CabinetGroup) {
                    CabinetGroup cg = (CabinetGroup) userObject;
                    if (cg.getName().equals(group.getName())) {
                        treeNode = child;
                        return treeNode;
                    }
                }
            }    
        }
        return treeNode;
    }
    
    /**
     * Searches only inside the first group whose name equals the cabinet's getGroupName and
     * compares cabinet names there, returning null if the group or the cabinet is missing.
     */
    public DefaultMutableTreeNode getTreeNode(Cabinet cabinet) {
        DefaultMutableTreeNode treeNode = null;
        if (root != null && root instanceof DefaultMutableTreeNode) {
            for (int i = 0; i < ((DefaultMutableTreeNode) root).getChildCount(); i++) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) root).getChildAt(i);
                Object groupObject = child.getUserObject();
                if (groupObject != null && groupObject instanceof CabinetGroup) {
                    CabinetGroup cg = (CabinetGroup) groupObject;
                    if (cg.getName().equals(cabinet.getGroupName())) {
                        //found the group, loop through children to find the cabinet
                        for (int j = 0; j < child.getChildCount(); j++) {
                            DefaultMutableTreeNode grandChild = (DefaultMutableTreeNode) child.getChildAt(j);
                            Object cabinetObject = grandChild.getUserObject();
                            if (cabinetObject != null && cabinetObject instanceof Cabinet) {
                                Cabinet cab = (Cabinet) cabinetObject; 
                                if (cab.getName().equals(cabinet.getName())) {
                                    treeNode = grandChild;
                                    return treeNode;
                                }
                            }
                        }
                        // Stops after the matching group even when the cabinet was not found under
                        // it.
                        return treeNode;
                    }
                }
            }
        }
        return treeNode;
    }
   
    public void restorePaths() {
        try {
            if (cabinetTable != null) {
                for (TreePath path : expandedPaths) {
                    // Each saved path is reduced to the group held by its last node, which is then
                    // found by name in the current tree; a group removed since storePaths has no
                    // node and is skipped, and paths ending at a non-group node are ignored.
                    Object last = path.getLastPathComponent();
                    if (last instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) last).getUserObject() instanceof CabinetGroup) {
                        DefaultMutableTreeNode node = getTreeNode((CabinetGroup) ((DefaultMutableTreeNode) last).getUserObject());
                        if (node != null) {
                            cabinetTable.expandPath(new TreePath(node.getPath()));
                        }
                    }
                }
                TableColumnModel tcm = cabinetTable.getColumnModel();
                // Widths are applied only if the column count still equals the saved count; for
                // example, 2 saved widths against a model with 2 columns are set by index, but any
                // mismatch leaves every width as it is.
                if (tcm.getColumnCount() == columnWidths.size()) {
                    for (int i = 0; i < tcm.getColumnCount(); i++) {
                        Integer columnWidth = columnWidths.get(i);
                        tcm.getColumn(i).setWidth(columnWidth.intValue());
                    }
                }    
            }
        } catch (Exception ex) {
            
        }
    }
   
}
