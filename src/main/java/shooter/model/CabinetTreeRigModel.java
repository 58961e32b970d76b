/*
 * Presents a list of cabinet groups as a two-level tree table for rigging, with each group as a
 * branch node and its cabinets as leaf nodes beneath it. setGroupList rebuilds the whole node tree
 * from the list and fires a structure change so that an attached JXTreeTable redraws. getValueAt
 * then reads names, type labels, show flags and the rigging level straight from the group or
 * cabinet held in each node. Before a rebuild, storePaths records which rows the table given to
 * setTable has expanded, and restorePaths expands those paths again afterwards.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

public class CabinetTreeRigModel extends AbstractTreeTableModel{
    
    /**
     * Expanded rows saved by storePaths and replayed by restorePaths; the root path itself is
     * never stored.
     */
    List<TreePath> expandedPaths = new ArrayList<TreePath>();   
    /**
     * The order fixes column indices 0 to 4, which getColumnClass, isCellEditable and getValueAt
     * switch on, so reordering it means updating all three.
     */
    private static final String[] COLUMN_NAMES = new String[] {"Name", "Type", "Show", "Dimension", "Level"};
    /**
     * Set through setTable; while it is null, storePaths and restorePaths do nothing.
     */
    private JXTreeTable cabinetTable; 
    private List<CabinetGroup> cabinetGroupList = new ArrayList<CabinetGroup>();
    
    public CabinetTreeRigModel() {
        // The root starts as a bare Object rather than a tree node, so until setGroupList runs,
        // getChildCount on the root falls back to the size of the group list, which is empty.
        super(new Object());           
    }
  
    public void setTable(JXTreeTable cabinetTable) {
        this.cabinetTable = cabinetTable;
    }
       
    public void clearGroupList() {
        // The list is cleared in place before it is replaced, so any caller that handed it to
        // setGroupList sees it emptied too.
        cabinetGroupList.clear();
        setGroupList(new ArrayList<CabinetGroup>());
    }
  
    public void setGroupList(List<CabinetGroup> cabinetGroupList) {
        // The list is kept by reference; later edits to it do not reach the nodes until
        // setGroupList is called again.
        this.cabinetGroupList = cabinetGroupList;
        
        if (root != null && root instanceof DefaultMutableTreeNode) {
            ((DefaultMutableTreeNode) root).removeAllChildren();
        }        
        // A new root is made on each call, so nodes and TreePaths from an earlier build no longer
        // belong to this tree.
        root = new DefaultMutableTreeNode();
        ((DefaultMutableTreeNode) root).setUserObject(null);
        
        // Groups become root children and their cabinets become grandchildren in list order, so
        // child indices match list indices; for example, the third cabinet of the second group
        // sits at root child 1, then child 2.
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
        // Tells listeners the whole tree changed from the root down; calling storePaths before and
        // restorePaths after is what carries the user's expanded rows across the rebuild.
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
      
    @Override
    public Class<?> getColumnClass(int column) {
        // Columns 2 and 3 are Boolean, so JTable's default renderer shows them as check boxes;
        // column 4 is the integer rigging level, and every other column is text.
        switch (column) {
            case (2): return Boolean.class;        
            case (3): return Boolean.class; 
            case (4): return Integer.class; 
        }
        return String.class;   
    }
        
    @Override
    public boolean isCellEditable(Object node, int column) {
        // Only the two show flags and the level are editable; name and type are read-only.
        switch (column) {
            case (2): return true;
            case (3): return true;
            case (4): return true;
        }
        return false;
    }

    @Override
    public boolean isLeaf(Object node) {
        // Leaves are decided by the held object, not by child count, so a group with no cabinets
        // still shows as a branch.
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
        // Rows are told apart by the object each node holds; the root, whose user object is null,
        // and any other node give null.
        if (node instanceof DefaultMutableTreeNode) {
            Object userObj = ((DefaultMutableTreeNode) node).getUserObject();
            if (userObj instanceof CabinetGroup) {
                CabinetGroup group = (CabinetGroup) userObj;
                switch (column) {
                    case (0):
                        return group.getName();
                    case (1):
                        return "";      
                    case (2):
                        Boolean showGroupInRigging = group.isAllShownInRigging();
                        return showGroupInRigging;
                    case (3):
                        Boolean showGroupDimRigging = group.isAllDimShownRigging();
                        return showGroupDimRigging;      
                    case (4): 
                        // Group rows have no level of their own and always show 0.
                        return 0;
                    default:
                        // Any column past 4 on a group row returns true.
                        return true;
                }
            } else if (userObj instanceof Cabinet) {
                Cabinet cabinet = (Cabinet) userObj; 
                switch (column) {
                    case (0):
                        return cabinet.getName();
                    case (1): 
                        String cabinetType = "";
                        // Subclasses are tested in this order and the first match wins; a cabinet
                        // of none of these four kinds gets an empty type.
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
                    case (2):
                        // Results are boxed to match the Boolean and Integer classes reported by
                        // getColumnClass.
                        return new Boolean(cabinet.isShowInRigging());
                    case (3):
                        return new Boolean(cabinet.isShowDimRigging());        
                    case (4):
                        return new Integer(cabinet.getRiggingLevel());                   
                }
            }   
        }
        return null;
    }
        
    @Override
    public int getChildCount(Object parent) {
        // Tree nodes answer from their own children; any other parent, such as the bare root
        // before the first setGroupList, answers with the group list size.
        if (parent instanceof DefaultMutableTreeNode) {
            return ((DefaultMutableTreeNode) parent).getChildCount();
        }
        return cabinetGroupList.size();
    }

    @Override
    public Object getChild(Object parent, int index) {
        if (parent instanceof DefaultMutableTreeNode) {
            return ((DefaultMutableTreeNode) parent).getChildAt(index);
        } 
        // With a non-node parent, the group object itself is returned rather than a node.
        return cabinetGroupList.get(index);
    }
    
    @Override
    public int getIndexOfChild(Object parent, Object child) {
        // Returns 0, not -1, when either argument is null or not a tree node.
        if ((parent != null) && (child != null) && (parent instanceof DefaultMutableTreeNode) && (child instanceof DefaultMutableTreeNode)) {
            return ((DefaultMutableTreeNode) parent).getIndex((DefaultMutableTreeNode) child); 
        }
        return 0;
    }
   
    public void storePaths() {
        try {
            // Earlier saved paths are dropped first, so only the latest snapshot is replayed.
            expandedPaths.clear();
            if (cabinetTable != null) {
                Enumeration expandedDescendants = cabinetTable.getExpandedDescendants(new TreePath(root));
                if (expandedDescendants != null) {
                    while (expandedDescendants.hasMoreElements()) {
                        Object element = expandedDescendants.nextElement();
                        TreePath expandedPath = (TreePath) element;
                        if (expandedPath.getLastPathComponent() != root) {
                            expandedPaths.add(expandedPath);
                        }
                        
                    }
                }    
            }
        } catch (Exception ex) {
            
        }    
    }
        
    /**
     * Matches on group name rather than object identity, so a different CabinetGroup instance with
     * the same name still finds the node; returns the first match, or null when none matches or
     * the root is not yet a tree node.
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
     * Finds the root child whose group name equals the cabinet's getGroupName, then scans only
     * that node's children for a cabinet with the same name; for cabinet B in group G it returns
     * the grandchild holding B under G.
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
                        // Once the named group is found, the search ends there and returns null if
                        // the cabinet is absent, without looking at later groups.
                        return treeNode;
                    }
                }
            }
        }
        return treeNode;
    }
       
    /**
     * Replays the saved paths in the order storePaths collected them, handing each TreePath to the
     * table unchanged.
     */
    public void restorePaths() {
        try {
            if (cabinetTable != null) {
                for (TreePath path : expandedPaths) {
                    cabinetTable.expandPath(path);
                }    
            }
        } catch (Exception ex) {
            
        }
    }    
   
}
