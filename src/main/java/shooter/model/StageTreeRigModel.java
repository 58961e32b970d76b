/*
 * Feeds a JXTreeTable with a two-level tree: a root node with one DefaultMutableTreeNode child per
 * Stage, shown in four columns. setStageList rebuilds that tree and fires a structure change;
 * before the first call the root is a plain Object, so child lookups fall back to the stage list
 * itself. storePaths and restorePaths save and replay the table's expanded paths and column
 * widths, and both do nothing until setTable has supplied the table. A caller calls storePaths
 * before a rebuild and restorePaths after it.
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

public class StageTreeRigModel extends AbstractTreeTableModel 
{
	/**
	 * Filled by storePaths and read by restorePaths; only the latest snapshot survives, because
	 * storePaths clears both lists first.
	 */
	List<TreePath> expandedPaths=new ArrayList<TreePath>();
	List<Integer> columnWidths=new ArrayList<Integer>();
		
    // Names of the columns.
    private static final String[] COLUMN_NAMES = 
    {
       "Name", "Type","Show", "Dimension"
    };    
    
    private JXTreeTable stageTable;
    
    private List<Stage> stageList=new ArrayList<Stage>();
    
    public StageTreeRigModel()
    {
    	// The root here is a bare Object, not a DefaultMutableTreeNode, so getChildCount and
    	// getChild use stageList until setStageList replaces the root.
    	super(new Object());
    }
    
    public void setTable(JXTreeTable stageTable)
    {
    	this.stageTable=stageTable;
    }
    
    /**
     * Removes children only when the root is already a DefaultMutableTreeNode; with the initial
     * Object root it just swaps in an empty list and fires the change.
     */
    public void clearStageList()
    {
    	this.stageList=new ArrayList<Stage>();
    	if(root instanceof DefaultMutableTreeNode)
    	{
    		((DefaultMutableTreeNode)root).removeAllChildren();
    	}
    	this.modelSupport.fireTreeStructureChanged(new TreePath(root));
    }
    
    public void setStageList(List<Stage> stageList)
    {
    	this.stageList=stageList;
    	
    	if(root!=null&&root instanceof DefaultMutableTreeNode)
    	{
    		((DefaultMutableTreeNode)root).removeAllChildren();
    	}
		// Each call creates a new root whose user object is null, so getValueAt returns null for
		// every column of the root.
		this.root=new DefaultMutableTreeNode();
		((DefaultMutableTreeNode) root).setUserObject(null);
            
    	for(int i=0;i<stageList.size();i++)
    	{
    		Stage stage=stageList.get(i);
    		DefaultMutableTreeNode stageNode=new DefaultMutableTreeNode();
    		stageNode.setUserObject(stage);
    		((DefaultMutableTreeNode) root).add(stageNode);    		
    	}
    	
    	this.modelSupport.fireTreeStructureChanged(new TreePath(root));
    }
    
    public List<Stage> getStageList()
    {
    	return this.stageList;
    }
    
    public int getColumnCount()
    {
    	return COLUMN_NAMES.length;
    }
    
    public String getColumnName(int column) 
    {
        return COLUMN_NAMES[column];
    }
    
    
    /**
     * Columns 2 and 3 report Boolean, so the table renders them as check boxes; the others are
     * text.
     */
    public Class<?> getColumnClass(int column) 
    {
    	if(column==2||column==3)
    	{
    		return Boolean.class;
    	}    	
        return String.class;
    }
    
    /**
     * Returns if the cell at <code>column</code> is editable.
     * This value is not dependent on where the cell is.
     *
     * @param  node  the TreeTableNode to check
     * @param  column  the column to see if is editable
     *
     * @return  if the cell is editable
     */
    public boolean isCellEditable(Object node, int column) 
    {
    	// Only the Show and Dimension columns are editable, whatever the node.
    	if(column==2||column==3)
    	{
    		return true;
    	}
        return false;
    }
        
    /**
     * Only nodes carrying a Stage are leaves, so the root stays expandable even when the stage
     * list is empty.
     */
    public boolean isLeaf(Object node)
    {
    	if(node instanceof DefaultMutableTreeNode)
    	{
        	DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node;
            
            Object userObj = treeNode.getUserObject();
            
            if(userObj instanceof Stage)
            {
                return true;
            }
    	}
        return false;
    }    
           
    public int getChildCount(Object parent)
    {
    	if(parent instanceof DefaultMutableTreeNode)
    	{
    		return ((DefaultMutableTreeNode)parent).getChildCount();
    	}
    	
    	return stageList.size();
    }

    public Object getChild(Object parent, int index)
    {
    	if(parent instanceof DefaultMutableTreeNode)
    	{
    		return ((DefaultMutableTreeNode)parent).getChildAt(index);
    	}
    	
    	return stageList.get(index);
    }   
    
    /**
     * Returns 0 for null or non-tree-node arguments; for tree nodes,
     * DefaultMutableTreeNode.getIndex gives -1 when child is not under parent.
     */
    public int getIndexOfChild(Object parent, Object child)
    {
    	if(parent==null||child==null)return 0;
    	
    	if((parent instanceof DefaultMutableTreeNode)&&(child instanceof DefaultMutableTreeNode))
    	{
    		return ((DefaultMutableTreeNode)parent).getIndex((DefaultMutableTreeNode)child);
    	}
    	return 0;
    }
    
    
    /**
     * Records every expanded path below the root, skipping the root's own path, then each column's
     * width by position; an exception is swallowed and leaves whatever was recorded so far.
     */
    public void storePaths()
    {
    	try
    	{
	    	expandedPaths.clear();
	    	columnWidths.clear();
	    	if(stageTable!=null)
	    	{
		    	Enumeration expandedDescendants=stageTable.getExpandedDescendants(new TreePath(this.root));
		    	if(expandedDescendants!=null)
		    	{
		    		while(expandedDescendants.hasMoreElements())
		    		{
		    			Object nex = expandedDescendants.nextElement();
		    			
		    			TreePath np=((TreePath)nex);
		    			
		    			if(np.getLastPathComponent()==root)continue;
		    			
		    			expandedPaths.add(np);
		    		}
		    	}
		    	
		    	TableColumnModel tcm=stageTable.getColumnModel();
		    	
		    	for(int i=0;i<tcm.getColumnCount();i++)
		    	{
		    		TableColumn column=tcm.getColumn(i);
		    		int columnWidth=column.getWidth();
		    		columnWidths.add(new Integer(columnWidth));
		    	}	    		    	
	    	}
    	}
    	catch(Exception ex)
    	{
    		
    	}
    }
    
    /**
     * Matches by Stage name, not identity: returns the first root child whose stage has that name,
     * or null when none matches or the root is not yet a tree node.
     */
    public DefaultMutableTreeNode getTreeNode(Stage stage)
    {
    	DefaultMutableTreeNode treeNode=null;
    	
    	if(root!=null&&root instanceof DefaultMutableTreeNode)
    	{
    		for(int i=0;i<((DefaultMutableTreeNode)root).getChildCount();i++)
    		{
    			DefaultMutableTreeNode child=(DefaultMutableTreeNode)((DefaultMutableTreeNode)root).getChildAt(i);
    			
    			Object userObject=child.getUserObject();
    			if(userObject!=null)
    			{
    				if(userObject instanceof Stage)
    				{
    					Stage st=(Stage)userObject;
    					
    					if(st.getName().equals(stage.getName()))
    					{
    						treeNode=child;
    						break;
    					}
    				}
    			}
    		}
    	}
    	
    	return treeNode;
    }    
    
    /**
     * Replays the stored expanded paths, then restores widths only when the column count equals
     * the number of stored widths, so a changed column layout keeps its current widths; exceptions
     * are swallowed.
     */
    public void restorePaths()
    {
    	try
    	{
    		if(stageTable!=null)
    		{    		    	    	
    	    	for(TreePath path:expandedPaths)
    	    	{
    	    		stageTable.expandPath(path);
    	    	}			
    		
		    	TableColumnModel tcm=stageTable.getColumnModel();
		    	
		    	if(tcm.getColumnCount()==columnWidths.size())
		    	{		    	
			    	for(int i=0;i<tcm.getColumnCount();i++)
			    	{
		    			Integer columnWidth=columnWidths.get(i);
		    			tcm.getColumn(i).setWidth(columnWidth);		    		
			    	}
		    	}
    		}
    	}
    	catch(Exception ex)
    	{
    		
    	}
    }

    public void setValueAt(Object value, Object node, int column) 
    {
    }
    
    /**
     * Returns the value shown in <code>column</code> for a stage node,
     * or null for any other node.
     *
     * @param    node the node to get the value for
     * @param    column the column of the node to get the value for
     * @return   the value placed in <code>node</code> and
     *           <code>column</code>
     */
    public Object getValueAt(Object node, int column) 
    {
    	// A non-node or non-Stage node, such as the root, and any column outside 0 to 3 give null;
    	// columns 2 and 3 return the stage's display flags as autoboxed Booleans.
    	if(node instanceof DefaultMutableTreeNode)
    	{
    		Object userObj = ((DefaultMutableTreeNode)node).getUserObject();
    		
    		if(userObj instanceof Stage)    		
    		{
    			Stage stage=(Stage)userObj;
    			
                switch (column) 
                {
		            case 0:
		            {
		            	return stage.getName();
		            }   		            
		            case 1:
		            {
		            	String stageType=stage.getType();
		            	return stageType;
		            }	   
		            case 2:
		            {
		            	return stage.isShowInRigging();
		            }
		            case 3:
		            {
		            	return stage.isShowDimRigging();
		            }
    			}    			
    		}
    	}
    	
    	return null;
    }    
}
