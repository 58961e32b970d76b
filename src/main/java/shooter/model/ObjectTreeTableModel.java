/*
 * Supplies a two-column tree table of design objects and their surfaces, with a name column and a
 * Boolean activation column. The root's children are the entries of objList, and each Obj's
 * children are its surfaces, so getChildCount, getChild and getIndexOfChild all branch on whether
 * the parent is an Obj. The two activation methods change surface state, redraw surfaces and
 * refresh simulation views, then rebuild the tree. Around that rebuild, storePaths and
 * restorePaths carry the expanded rows and column widths, which needs setTable to have been
 * called.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;
import javax.vecmath.Point3d;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.view.DesignPanelDisplay;
import shooter.view.DesignPanelDisplayUtil;
import shooter.view.DesignRoomObjPanel;
import shooter.view.DesignRoomRefAxisPanel;
import shooter.view.MainPanelDisplay;
import shooter.view.ObjectSoloMode;
import shooter.view.SimulationDIRUtil;
import shooter.view.SimulationSPLUtil;

public class ObjectTreeTableModel extends AbstractTreeTableModel {
	/**
	 * Filled by storePaths with every expanded path below the root and replayed by restorePaths
	 * after the tree is rebuilt.
	 */
	List<TreePath> expandedPaths = new ArrayList<TreePath>();
	/**
	 * Column widths in on-screen column order, captured along with expandedPaths and reapplied
	 * only when the column count still matches.
	 */
	List<Integer> columnWidths = new ArrayList<Integer>();

    static private final String[] COLUMN_NAMES = {"Name", "Act"};
    /**
     * Stays null until setTable is called; while it is null, storePaths and restorePaths do
     * nothing.
     */
    private JXTreeTable objTable;
    
	public ObjectTreeTableModel(List<Obj> objList) {
		// The root is a bare placeholder object; getChildCount and getChild treat any parent that
		// is not an Obj as this root.
		super(new Object());
		this.objList = objList;
	}
	
	public void setTable(JXTreeTable objTable) {
		this.objTable = objTable;
	}

	/**
	 * Field initializers run before the constructor body, so the list passed to the constructor
	 * replaces this empty default.
	 */
	private List<Obj>                      objList    = new ArrayList<Obj>();
	
	public void clearObjList() {
		// Clears the list object in place, so any caller holding the same list reference sees it
		// emptied too.
		objList.clear();
		modelSupport.fireTreeStructureChanged(new TreePath(root));		
	}
	
	public void setObjList(List<Obj> objList) {
		this.objList = objList;
		modelSupport.fireTreeStructureChanged(new TreePath(root));		
	}

	public int getColumnCount()  {
		return COLUMN_NAMES.length;
	}
	
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	public Class<?> getColumnClass(int column) {
		if (column == 1)
			return Boolean.class;
		return String.class;
	}

	/**
	 * Only the activation column is editable; whole objects are locked in solo mode.
	 */
	public boolean isCellEditable(Object node, int column) {
		if (column == 1) {
			if (ObjectSoloMode.soloMode == true) {
				if (node instanceof shooter.model.Obj) {
					return false;
				} else {
					return true;
				}
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Values are not written back through the model.
	 */
	public void setValueAt(Object value, Object node, int column) {
	}

	/**
	 * Returns the name or the activation state of the given node.
	 */
	public Object getValueAt(Object node, int column) {
		String identifier;
		Boolean activated;

		if (node instanceof Obj)  {
			Obj obj = (Obj)node;

			switch(column)  {
			case 0:
				return obj.getName();
			case 1:
				activated = new Boolean(obj.isAllSurfaceActivated());
				return activated;
			} 
		} else if (node instanceof ObjSurface)  {
			ObjSurface surface = (ObjSurface)node;

			switch(column)  {
			case 0:
				identifier = surface.getName(); 
				return identifier;
			case 1:
				return surface.isActivated();
			}
		}
		return null;
	}

	@Override
	public boolean isLeaf(Object node) {
		// Only surfaces are leaves, so an Obj with an empty surface list still counts as a
		// non-leaf node.
		return node instanceof ObjSurface;
	}

	@Override
	public int getChildCount(Object parent) {
		// Every parent that is not an Obj, including the root placeholder, is answered from
		// objList.
		if (parent instanceof Obj) {
			Obj obj = (Obj)parent;
			return obj.getSurfaceList().size();
		} else {
			return objList.size();
		}
	}

	@Override
	public Object getChild(Object parent, int index) {
		if (parent instanceof Obj) {
			Obj obj = (Obj)parent;
			return obj.getSurfaceList().get(index);
		} else {
			return objList.get(index);
		}
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		int index;
		
		if (parent != null && child != null) {
			if (parent instanceof Obj && child instanceof ObjSurface) {
				Obj obj = (Obj)parent;
				ObjSurface surface = (ObjSurface)child;
				index = obj.getSurfaceList().indexOf(surface);
				return index;
			}			
		}
		// A parent that is not an Obj, even null, with an Obj child yields that child's objList
		// position: with objList [A, B] and child B the result is 1. An Obj parent with an Obj
		// child gives -1.
		if (!(parent instanceof Obj) && child instanceof Obj) {
			return objList.indexOf(child);
		}
		return -1;
	}

	public void storePaths() {
		try {
			expandedPaths.clear();
			columnWidths.clear();
			
			if (objTable != null) {
				Enumeration expandedDescendants = objTable.getExpandedDescendants(new TreePath(root));
				Object nex;
				if (expandedDescendants != null) {
					while (expandedDescendants.hasMoreElements()) {
						nex = expandedDescendants.nextElement();
						TreePath np = (TreePath)nex;
						if (np.getLastPathComponent() != root)
							expandedPaths.add(np);
					}
				}

				TableColumnModel tcm = objTable.getColumnModel();
				for (int i = 0; i < tcm.getColumnCount(); ++i) {
					TableColumn column = tcm.getColumn(i);
					int columnWidth = column.getWidth();
					columnWidths.add(new Integer(columnWidth));
				}
			}
		} catch (Exception ex) {
		}
	}	

	public void restorePaths()  {		
		try {
			if (objTable != null)  {
				// Collapsing first leaves exactly the recorded paths open, rather than whatever
				// state the rebuild left behind.
				objTable.collapseAll(); 
													
				for(TreePath path : expandedPaths) {
					objTable.expandPath(path); 
				}
				
				TableColumnModel tcm = objTable.getColumnModel();
				
				// Widths are applied by position, so they are skipped entirely when the column
				// count differs from the captured count.
				if (tcm.getColumnCount() == columnWidths.size()) {
					for (int i = 0; i < tcm.getColumnCount(); ++i) {
						Integer columnWidth = columnWidths.get(i);
						tcm.getColumn(i).setWidth(columnWidth.intValue());
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Sets every surface of obj to val. Each surface is redrawn at its object's reference axis and
	 * its row is refreshed in the room data panel. Afterwards the method redraws cabinets and
	 * refreshes the SPL or directivity view when that window is current and 3D updates are on. It
	 * then rebuilds the tree under obj while keeping the expansion state, and flags the design as
	 * modified.
	 */
	public void objActivationProcess(Obj obj, boolean val) {
		for (ObjSurface surface: obj.getSurfaceList()) {
			surface.setActivated(val);
			
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);	
			MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, false);		
			
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshActivate(obj, surface);
		}
		MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
		
		if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("SPL")) {
			if (MainPanelDisplay.update3DSimulation) {
				SimulationSPLUtil.updateSPL();
			}
		} else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("DIR")) {
			if (MainPanelDisplay.update3DSimulation) {
				SimulationDIRUtil.updateDirectivity();
			}
		}		

		// Expansion and widths are captured before the structure event and replayed after it, so
		// the rebuilt rows reopen as they were.
		storePaths();
		modelSupport.fireTreeStructureChanged(new TreePath(obj));
		restorePaths();

		Main.designModified = true;
		DesignPanelDisplayUtil.addCLMsg("Object Activation Setting Change");					
	}
	
	/**
	 * In solo mode val is ignored. Every surface in DesignRoomObjPanel.objMap is switched off
	 * except the given one, which is activated and drawn with the final flag true, while the
	 * others are drawn with false. Outside solo mode only this surface is set to val. Both paths
	 * refresh simulations, rebuild the tree keeping its layout and mark the design modified.
	 */
	public void objSurfaceActivationProcess(ObjSurface surface, boolean val) {
		if (ObjectSoloMode.soloMode == true) {
			Integer surfaceID = surface.getID();
			String objName = surface.getObjName();
			Map<String, Obj> objMap = DesignRoomObjPanel.objMap;
			Iterator it = objMap.entrySet().iterator();
			while (it.hasNext()) {
			    Map.Entry entry = (Map.Entry)it.next();
			    Obj o = (Obj)entry.getValue();
			    for (ObjSurface sf: o.getSurfaceList()) {
			    	Integer sfID = sf.getID();
			    	String oName = sf.getObjName();
			    	// A surface is kept only when both its object name and its ID match. With a
			    	// target of ("Wall", 3), ("Wall", 3) is kept, while ("Floor", 3) and ("Wall",
			    	// 4) are switched off.
			    	if (!((oName.equals(objName)) && (sfID.intValue() == surfaceID.intValue()))) {
			    		sf.setActivated(false);
			    		
						String refAxisName = o.getRefAxisName();
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
						Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);	
						MsgHandler.getHandler().drawObjSurface(sf, refAxis.getAngleInRadians(), translate, false);		
						
						MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshActivate(o, sf);
			    	}
			    }
			}
			surface.setActivated(true);
			Obj obj = objMap.get(surface.getObjName());
			
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);	
			MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);		
			
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshActivate(obj, surface);

			if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("SPL")) {
				if (MainPanelDisplay.update3DSimulation) {
					SimulationSPLUtil.updateSPL();
				}
			} else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("DIR")) {
				if (MainPanelDisplay.update3DSimulation) {
					SimulationDIRUtil.updateDirectivity();
				}
			}		

			storePaths();
			// The whole tree is rebuilt from the root because surfaces of other objects changed
			// too.
			modelSupport.fireTreeStructureChanged(new TreePath(root));
			restorePaths();

			Main.designModified = true;
			DesignPanelDisplayUtil.addCLMsg("Surface Activation Setting Change Solo Mode");							
		} else {
			surface.setActivated(val);
			Obj obj = DesignRoomObjPanel.objMap.get(surface.getObjName());
			
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);	
			MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);		
			
			MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshActivate(obj, surface);
			
			if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("SPL")) {
				if (MainPanelDisplay.update3DSimulation) {
					SimulationSPLUtil.updateSPL();
				}
			} else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("DIR")) {
				if (MainPanelDisplay.update3DSimulation) {
					SimulationDIRUtil.updateDirectivity();
				}
			}

			storePaths();
			modelSupport.fireTreeStructureChanged(new TreePath(surface));
			restorePaths();

			Main.designModified = true;
			DesignPanelDisplayUtil.addCLMsg("Surface Activation Setting Change");			
		}
	}

}
