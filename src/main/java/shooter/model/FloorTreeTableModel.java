/*
 * Adapts the floor list to a two-column tree table: a placeholder root whose children are floors,
 * whose children are surfaces, with a name column and an activation checkbox column. The two
 * activation methods change surfaces, redraw them using the floor's reference axis, refresh the
 * floor panel and, when enabled, the 3D simulation for the current window, then mark the design
 * modified. Firing a structure change collapses the table, so every such event is wrapped by
 * storePaths and restorePaths, which save and reapply expanded paths and column widths.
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
import shooter.view.DesignRoomFloorPanel;
import shooter.view.DesignRoomRefAxisPanel;
import shooter.view.FloorSoloMode;
import shooter.view.MainPanelDisplay;
import shooter.view.SimulationDIRUtil;
import shooter.view.SimulationSPLUtil;

public class FloorTreeTableModel extends AbstractTreeTableModel {

	/**
	 * Filled by storePaths and read by restorePaths; the two must be called as a pair around a
	 * structure event.
	 */
	List<TreePath> expandedPaths = new ArrayList<TreePath>();
	List<Integer> columnWidths = new ArrayList<Integer>();
	private static final String[] COLUMN_NAMES = {"Name", "Act"};
	private JXTreeTable floorTable;
	private List<Floor> floorList = new ArrayList<Floor>();
	
	public FloorTreeTableModel(List<Floor> floorList) {
		// The root is a plain placeholder; getChildCount and getChild treat any parent that is not
		// a Floor as the root.
		super(new Object());
		this.floorList = floorList;
	}
	
	public void setTable(JXTreeTable floorTable) { this.floorTable = floorTable; }

	public void clearFloorList() {	
		floorList.clear();
		modelSupport.fireTreeStructureChanged(new TreePath(root));
	}
	public void setFloorList(List<Floor> floorList) {
		this.floorList = floorList;
		modelSupport.fireTreeStructureChanged(new TreePath(root));
	}

	public int getColumnCount() { return COLUMN_NAMES.length; }
	public String getColumnName(int column) { return COLUMN_NAMES[column]; }
	public Class<?> getColumnClass(int column) { 
		if (column == 1)
			return Boolean.class;
		else
			return String.class;
	}
	/**
	 * Only the Act column is editable, and floor rows are locked in solo mode, where only one
	 * surface is active at a time.
	 */
	public boolean isCellEditable(Object node, int column) {
		if (column == 1) {	
			if (FloorSoloMode.soloMode && node instanceof Floor) {
				return false;
			}
			return true;
		} else 
			return false; 
	}
	/**
	 * Left empty, so no edit is stored here; activation is changed through floorActivationProcess
	 * and surfaceActivationProcess.
	 */
	public void setValueAt(Object value, Object node, int column) {	}

	public boolean isLeaf(Object node) {  return node instanceof Surface; }

	public int getChildCount(Object parent) {
		if (parent instanceof Floor) {
			Floor floor = (Floor)parent;
			return floor.getSurfaceList().size();
		} else
			return floorList.size();
	}

	public Object getChild(Object parent, int index) {
		if (parent instanceof Floor) {
			Floor floor = (Floor)parent;
			return floor.getSurfaceList().get(index);
		} else
			return floorList.get(index);
	}

	/**
	 * Returns 0 for any pair that is neither floor-surface nor root-floor, and indexOf gives -1
	 * for a child that is not in the list.
	 */
	public int getIndexOfChild(Object parent, Object child) {
		if (parent != null && child != null && parent instanceof Floor && child instanceof Surface) {
			Floor floor = (Floor)parent;
			Surface surface = (Surface)child;
			return floor.getSurfaceList().indexOf(surface);
		}
		if (parent == root && child instanceof Floor) {
			return floorList.indexOf(child);
		}
		return 0;
	}
	
	@SuppressWarnings("unchecked")
	public void storePaths() {
		try {
			expandedPaths.clear();
			columnWidths.clear();
			// Nothing is saved before setTable has been called; exceptions are swallowed, which
			// can leave the lists partly filled.
			if (floorTable != null) {
				Enumeration expandedDescendants = floorTable.getExpandedDescendants(new TreePath(root));
				if (expandedDescendants != null) { 
					while (expandedDescendants.hasMoreElements()) {
						Object nex = expandedDescendants.nextElement();
						TreePath np = (TreePath)nex;
						// The root path is skipped, so only floor and surface paths are kept for
						// re-expansion.
						if (np.getLastPathComponent() != root) 
							expandedPaths.add(np);						
					}
				}			
				
				TableColumnModel tcm = floorTable.getColumnModel();
				for (int i=0; i < tcm.getColumnCount(); i++) { 
				   TableColumn column = tcm.getColumn(i);
				   int columnWidth = column.getWidth();
				   columnWidths.add(new Integer(columnWidth));
				}
			}
		} catch (Exception ex) { 
		}
	}	
	
	public void restorePaths() {
		try {
			if (floorTable != null) {
				// Collapses first so that the tree ends up expanded exactly along the saved paths.
				floorTable.collapseAll();
				for (TreePath path : expandedPaths) {
					floorTable.expandPath(path);
				}
				
				TableColumnModel tcm = floorTable.getColumnModel();
				// Widths are applied only when the column count matches the snapshot; otherwise
				// the saved widths are ignored.
				if (tcm.getColumnCount() == columnWidths.size()) {
					for (int i=0; i < tcm.getColumnCount(); i++) { 
						Integer columnWidth = columnWidths.get(i);
						tcm.getColumn(i).setWidth(columnWidth);
					}
				}
			}
		} catch (Exception ex) { 
		}
	}
	
	// when floor checkbox is checked, call this method to check/unCheck all surfaces in the floor
	public void floorActivationProcess(Floor floor, boolean val) {
		// set all surfaces in floor activated or unActivated
		for (Surface surface : floor.getSurfaceList()) {
			// Each surface is redrawn with the rotation of the floor's reference axis and with its
			// X and Y as the translation, with Z fixed at 0; the axis name must be present in
			// refAxisMap.
			surface.setActivated(val);
			String refAxisName = floor.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
			MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, false);
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshActivate(floor, surface);
		}
		MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
		// Only the simulation of the open SPL or DIR window is recomputed, and only while
		// update3DSimulation is set.
		if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("SPL")) {
			if (MainPanelDisplay.update3DSimulation)
				SimulationSPLUtil.updateSPL();
		} else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("DIR")) {
			if (MainPanelDisplay.update3DSimulation)
				SimulationDIRUtil.updateDirectivity();
		}
		
		storePaths();
		// Fired from the floor's path, since only this floor's surfaces changed.
		modelSupport.fireTreeStructureChanged(new TreePath(floor));
		restorePaths();

		// activating surface is a change to design, need to set designModified to true.
		Main.designModified = true;
		DesignPanelDisplayUtil.addCLMsg("Floor Activation Setting Change");
	}


	// in solo mode reset all other surface activation to false so only one surface is activated
	public void surfaceActivationProcess(Surface surface, boolean val) {
		// In solo mode val is ignored: the chosen surface is always activated, and every other
		// surface on every floor is deactivated and redrawn.
		if (FloorSoloMode.soloMode) {
			Integer surfaceID = surface.getID();
			String floorName = surface.getFloorName();
			Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
			Iterator it = floorMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry)it.next();
				Floor fl = (Floor)entry.getValue();
				for (Surface sf : fl.getSurfaceList()) {
					Integer sfID = sf.getID();
					String flName = sf.getFloorName();
					// Surfaces are matched by floor name and ID together, because getNextSurfaceID
					// numbers surfaces per floor, so two floors can share an ID.
					if (flName.equals(floorName) && sfID.intValue() == surfaceID.intValue())
						continue;
					sf.setActivated(false);
					String refAxisName = fl.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
					MsgHandler.getHandler().drawSurface(sf, refAxis.getAngleInRadians(), translate, false);
					MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshActivate(fl, sf);
				}
			}
			surface.setActivated(true);
			Floor floor = floorMap.get(surface.getFloorName());

			String refAxisName = floor.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
			// Only the surface that was changed is drawn with true; the surfaces deactivated above
			// pass false.
			MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshActivate(floor, surface);

			if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("SPL")) {
				if (MainPanelDisplay.update3DSimulation)
					SimulationSPLUtil.updateSPL();
			} else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("DIR")) {
				if (MainPanelDisplay.update3DSimulation)
					SimulationDIRUtil.updateDirectivity();
			}

			storePaths();
			// Fired from the root, because surfaces on other floors may have changed.
			modelSupport.fireTreeStructureChanged(new TreePath(root));
			restorePaths();
			
			// activating surface is a change to design, need to set designModified to true.
			Main.designModified = true;
			DesignPanelDisplayUtil.addCLMsg("Surface Activation Setting Change Solo Mode");
		}
		
		else {
			surface.setActivated(val);

			Floor floor = DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
			// redraw surface with its new activation state
			String refAxisName = floor.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
			MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshActivate(floor, surface);

			if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("SPL")) {
				if (MainPanelDisplay.update3DSimulation)
					SimulationSPLUtil.updateSPL();
			} else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("DIR")) {
				if (MainPanelDisplay.update3DSimulation)
					SimulationDIRUtil.updateDirectivity();
			}

			storePaths();
			// Only this surface changed, so the event starts at its own path.
			modelSupport.fireTreeStructureChanged(new TreePath(surface));
			restorePaths();
			
			// activating surface is a change to design, need to set designModified to true.
			Main.designModified = true;
			DesignPanelDisplayUtil.addCLMsg("Surface Activation Setting Change");
		}
	}
	
			
	public Object getValueAt(Object node, int column) {
		if (node instanceof Floor) {			
			Floor floor = (Floor) node;
			switch (column) {
				case 0: return floor.getName();
				case 1: 
						// A floor's checkbox shows checked only when the floor has surfaces and
						// all of them are activated.
						Boolean activated = new Boolean(floor.isAllSurfaceActivated());
						return activated;
				default: break;
			}
		} else if (node instanceof Surface) {
			Surface surface = (Surface) node;
			switch (column) {
				case 0: String identifier = surface.getName();
						return identifier;
				case 1: return surface.isActivated();
				default: break;
			}
		}
		return null;
	}
}
