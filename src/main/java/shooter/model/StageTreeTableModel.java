/*
 * Adapts a flat list of Stage objects to a two-column JXTreeTable that shows each stage's name and
 * a checkbox for its activation flag. A bare Object acts as root and every stage is its direct
 * child, so the tree is one level deep. When a stage's activation changes, stageActivationProcess
 * passes the change to the message handler and views. It then wraps the tree-structure event
 * between storePaths and restorePaths so the expanded rows and column widths survive the refresh.
 * setTable must be called first, or that snapshot does nothing.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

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
import shooter.view.DesignRoomRefAxisPanel;
import shooter.view.MainPanelDisplay;
import shooter.view.SimulationDIRUtil;
import shooter.view.SimulationSPLUtil;

/**
 * Tree table model for Main Stage table
 * 
 * 
 */
public class StageTreeTableModel extends AbstractTreeTableModel {

	/**
	 * Expanded rows captured by storePaths and reapplied by restorePaths; the root's own path is
	 * skipped when filling it.
	 */
	List<TreePath> expandedPaths = new ArrayList<TreePath>();

	/**
	 * Column widths in column-model order, captured alongside expandedPaths and reapplied only if
	 * the column count still matches.
	 */
	List<Integer> columnWidths = new ArrayList<Integer>();

	private static final String[] COLUMN_NAMES = { "Name", "Act" };

	private JXTreeTable stageTable;

	/**
	 * Held by reference, so clearStageList empties the caller's list too, and setStageList swaps
	 * in another list without copying it.
	 */
	private List<Stage> stageList = new ArrayList<Stage>();

	public StageTreeTableModel(List<Stage> stageList) {
		// The bare root Object carries no data of its own, so getValueAt returns null for it.
		super(new Object());
		this.stageList = stageList;
	}

	public void setTable(JXTreeTable stageTable) {
		this.stageTable = stageTable;
	}

	/**
	 * clear the all stages from the map
	 */
	public void clearStageList() {
		stageList.clear();
		// Firing from the root makes the table rebuild every row after the removal.
		modelSupport.fireTreeStructureChanged(new TreePath(this.root));
	}

	public void setStageList(List<Stage> stageList) {
		this.stageList = stageList;
		modelSupport.fireTreeStructureChanged(new TreePath(this.root));
	}

	/*
	 * TreeTableModel interface methods
	 */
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
		// Declaring Boolean for the Act column makes the table render and edit it as a checkbox
		// rather than as text.
		if (column == 1) {
			return Boolean.class;
		}
		return String.class;
	}

	@Override
	public boolean isCellEditable(Object node, int column) {
		if (column == 1) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isLeaf(Object node) {
		return node instanceof Stage;
	}

	@Override
	public int getChildCount(Object parent) {
		// The parent is ignored because the root is the only non-leaf, so only the root is asked
		// for its children.
		return stageList.size();
	}

	@Override
	public Object getChild(Object parent, int index) {
		return stageList.get(index);
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		// A child that is not a Stage yields 0 rather than -1.
		if (parent == null || child == null || !(parent instanceof Object)
				|| !(child instanceof Stage)) {
			return 0;
		}
		Stage stage = (Stage) child;
		return stageList.indexOf(stage);
	}

	@SuppressWarnings("unchecked")
	public void storePaths() {
		try {
			expandedPaths.clear();
			columnWidths.clear();
			
			// With no table attached there is nothing to capture, and both lists stay empty after
			// the clears above.
			if (stageTable != null) {
				Enumeration expandedDescendants = stageTable
						.getExpandedDescendants(new TreePath(this.root));
				if (expandedDescendants != null) {
					while (expandedDescendants.hasMoreElements()) {
						Object nex = expandedDescendants.nextElement();
						TreePath np = (TreePath) nex;
						// Skipping the root means only paths below it are re-expanded later.
						if (np.getLastPathComponent() != this.root) {
							expandedPaths.add(np);
						}
					}
				}
				TableColumnModel tcm = stageTable.getColumnModel();
				for (int i = 0; i < tcm.getColumnCount(); ++i) {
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
			if (stageTable != null) {
				// Collapsing first closes rows that were opened since the snapshot, so exactly the
				// stored set ends up expanded.
				stageTable.collapseAll();
				for (TreePath path : expandedPaths) {
					stageTable.expandPath(path);
				}
				TableColumnModel tcm = stageTable.getColumnModel();
				// For example, two stored widths for two columns are applied column by column; on
				// a count mismatch the stored widths are dropped.
				if (tcm.getColumnCount() == this.columnWidths.size()) {
					for (int i = 0; i < tcm.getColumnCount(); ++i) {
						Integer columnWidth = this.columnWidths.get(i);
						tcm.getColumn(i).setWidth(columnWidth);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	public void stageActivationProcess(Stage stage, boolean val) {
		stage.setActivated(val);

		String refAxisName = stage.getRefAxisName();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

		// The axis position becomes an x-y translation with z fixed at 0, and it is passed with
		// the axis angle so the stage is placed relative to its reference axis.
		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0d);
		MsgHandler.getHandler().addStage(stage, refAxis.getAngleInRadians(), translate);
		MsgHandler.getHandler().getRoomDataPanel().stagePanel
				.refreshStageActivate(stage.getName());

		// Only the SPL or DIR view is recomputed, and only while 3D updates are switched on; any
		// other window skips this step.
		if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("SPL")) {
			if (MainPanelDisplay.update3DSimulation)
				SimulationSPLUtil.updateSPL();
		} else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("DIR")) {
			if (MainPanelDisplay.update3DSimulation)
				SimulationDIRUtil.updateDirectivity();
		}

		// Captures the view before the structure event, which resets expansion, and restores it
		// right after the event.
		storePaths();

		modelSupport.fireTreeStructureChanged(new TreePath(stage));

		restorePaths();

		// Marks the design as changed and logs the action for the command-line message area.
		Main.designModified = true;
		DesignPanelDisplayUtil.addCLMsg("Stage Activation Setting Change");		
	}
	
	public void setValueAt(Object value, Object node, int column) {
	}

	@Override
	public Object getValueAt(Object node, int column) {
		if (node instanceof Stage) {
			Stage stage = (Stage) node;
			switch (column) {
			case 0:
				return stage.getName();
			case 1:
				// The primitive flag is boxed to Boolean, which matches getColumnClass for column
				// 1.
				return stage.isActivated();
			default:
				break;
			}
		}
		return null;
	}
}
