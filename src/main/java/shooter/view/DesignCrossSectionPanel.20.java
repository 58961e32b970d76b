package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.Bounds;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CrossSectionGraph;
import shooter.model.SubArray;

public class DesignCrossSectionPanel extends JPanel implements
		CabinetHighlightListener, ClearAllDataListener, MouseWheelListener,
		ActionListener, MouseMotionListener, MouseListener, BgColorListener {
	/**
	 * These are keyed by group name, then cabinet name. They are static, so every panel instance
	 * shares one set of data.
	 */
	public static Map<String, Map<String, Map<String, Map<String, List<Point3d>>>>> groupSubArrayAudienceCSMap = new HashMap<>();
	public static Map<String, Map<String, Map<String, Map<String, List<Point3d>>>>> groupSubArrayFloorCSMap = new HashMap<>();
	public static Map<String, Map<String, Map<String, Map<String, List<Point3d>>>>> groupSubArrayObjectCSMap = new HashMap<>();

	public static Map<String, Map<String, Map<String, List<Point3d>>>> groupCabinetAudienceCSMap = new HashMap<>();
	public static Map<String, Map<String, Map<String, List<Point3d>>>> groupCabinetFloorCSMap = new HashMap<>();
	public static Map<String, Map<String, Map<String, List<Point3d>>>> groupCabinetObjectCSMap = new HashMap<>();
	
	public static Map<String, Map<String, Map<String, Point3d>>> groupCabinetBoxIntMap = new HashMap<>();
	public static Map<String, Map<String, Map<String, String>>> groupCabinetBoxIntFMap = new HashMap<>();
	
	Cabinet selectedCabinet = null;

	public static CrossSectionGraph graph = null;
	public static Matrix4d rotationMatrix = null;
	public static double xUnit = 0;
	public static boolean byPassComputeExtrema = false;

	/**
	 * Minimums start at the largest value and maximums at the smallest, so the first real value
	 * always replaces both.
	 */
	double minH = Integer.MAX_VALUE;
	double maxH = Integer.MIN_VALUE;
	double minZ = Integer.MAX_VALUE;
	double maxZ = Integer.MIN_VALUE;

	/**
	 * Pan state is static, so it is shared across instances and persists between drags.
	 */
	public static double zoomXCenter = 0;
	public static double rangeX = 0;
	public static int startX = 0;
	
	/**
	 * Recomputes the graph bounds and origin from the stage, cabinet, floor
	 * and object extrema.
	 */
	public void computeExtrema() {
		// The sentinels are reset before each run so that bounds from an earlier layout cannot
		// widen the new ones.
		minH = Integer.MAX_VALUE;
		maxH = Integer.MIN_VALUE;
		minZ = Integer.MAX_VALUE;
		maxZ = Integer.MIN_VALUE;

		computeStageExtrema();
		computeCabinetExtrema();
		computeFloorExtrema();
		computeObjExtrema();

		Point3d min = new Point3d();
		// The horizontal range gets 5 units of margin on each side and z gets none. For example,
		// minH 10 and maxH 30 give x bounds of 5 to 35.
		min.x = minH - 5;
		min.z = minZ;

		Point3d max = new Point3d();
		max.x = maxH;
		max.x += 5;
		max.z = maxZ;

		// The sentinels survive only when none of the compute steps found a value. The graph then
		// falls back to zero bounds at the origin instead of inverted ones.
		if (minH > maxH) {
			graph.setExtrema(new Bounds(new Point3d(0, 0, 0), new Point3d(0, 0,
					0)));
			graph.setOrigin(new Point3d(0, 0, 0));
		} else {
			graph.setExtrema(new Bounds(max, min));
			// The origin sits at the lower-left corner, with y fixed at 0 because the view is a
			// cross section.
			graph.setOrigin(new Point3d(min.x, 0, min.z));
		}
	}

	public void removeCabinet(String cabinetName, String groupName) {
		CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap
				.get(groupName);
		if (group != null) {
			Cabinet cabinet = group.getCabinet(cabinetName);
			if (cabinet != null) {
				// Sub-array entries sit one map level deeper than plain cabinet entries, so they
				// are removed inside the per-cabinet map.
				if (cabinet instanceof SubArray) {
					Map<String, Map<String, Map<String, List<Point3d>>>> subArrayAudienceCSMap = groupSubArrayAudienceCSMap
							.get(groupName);
					if (subArrayAudienceCSMap != null) {
						Map<String, Map<String, List<Point3d>>> subAudienceCSMap = subArrayAudienceCSMap
								.get(cabinetName);
						if (subAudienceCSMap != null) {
							subAudienceCSMap.remove(cabinetName);
						}
					}
					Map<String, Map<String, Map<String, List<Point3d>>>> subArrayFloorCSMap = groupSubArrayFloorCSMap
							.get(groupName);
					if (subArrayFloorCSMap != null) {
						Map<String, Map<String, List<Point3d>>> subFloorCSMap = subArrayFloorCSMap
								.get(cabinetName);
						if (subFloorCSMap != null) {
							subFloorCSMap.remove(cabinetName);
						}
					}
				} else {
					Map<String, Map<String, List<Point3d>>> cabinetAudienceCSMap = groupCabinetAudienceCSMap
							.get(groupName);
					if (cabinetAudienceCSMap != null) {
						cabinetAudienceCSMap.remove(cabinetName);
					}
					Map<String, Map<String, List<Point3d>>> cabinetFloorCSMap = groupCabinetFloorCSMap
							.get(groupName);
					if (cabinetFloorCSMap != null) {
						cabinetFloorCSMap.remove(cabinetName);
					}
				}
				Map<String, Map<String, Point3d>> cabinetBoxIntMap = groupCabinetBoxIntMap
						.get(groupName);
				if (cabinetBoxIntMap != null) {
					cabinetBoxIntMap.remove(cabinetName);
				}
				Map<String, Map<String, String>> cabinetBoxIntFMap = groupCabinetBoxIntFMap
						.get(groupName);
				if (cabinetBoxIntFMap != null) {
					cabinetBoxIntFMap.remove(cabinetName);
				}
			}
			// A repaint runs whenever the group exists, even if the cabinet was not found.
			repaint();
		}
	}

	public void removeAllCabinets() {
		// Lists and inner maps are cleared in place, so any other holder of a reference to them
		// also sees them empty. Group keys of the sub-array and object maps stay, mapped to empty
		// maps.
		Iterator<Map.Entry<String, Map<String, Map<String, Map<String, List<Point3d>>>>>> it1 = groupSubArrayAudienceCSMap
				.entrySet().iterator();
		while (it1.hasNext()) {
			Map.Entry<String, Map<String, Map<String, Map<String, List<Point3d>>>>> entry1 = it1
					.next();
			Map<String, Map<String, Map<String, List<Point3d>>>> subArrayAudienceCSMap = entry1
					.getValue();
			Iterator<Map.Entry<String, Map<String, Map<String, List<Point3d>>>>> it2 = subArrayAudienceCSMap
					.entrySet().iterator();
			while (it2.hasNext()) {
				Map.Entry<String, Map<String, Map<String, List<Point3d>>>> entry2 = it2
						.next();
				Map<String, Map<String, List<Point3d>>> subCSMap = entry2
						.getValue();
				Iterator<Map.Entry<String, Map<String, List<Point3d>>>> it3 = subCSMap
						.entrySet().iterator();
				while (it3.hasNext()) {
					Map.Entry<String, Map<String, List<Point3d>>> entry3 = it3
							.next();
					Map<String, List<Point3d>> csMap = entry3.getValue();
					Iterator<Map.Entry<String, List<Point3d>>> it4 = csMap
							.entrySet().iterator();
					while (it4.hasNext()) {
						Map.Entry<String, List<Point3d>> entry4 = it4.next();
						List<Point3d> list = entry4.getValue();
						list.clear();
					}
					csMap.clear();
				}
				subCSMap.clear();
			}
			subArrayAudienceCSMap.clear();
		}
		it1 = groupSubArrayFloorCSMap.entrySet().iterator();
		while (it1.hasNext()) {
			Map.Entry<String, Map<String, Map<String, Map<String, List<Point3d>>>>> entry1 = it1
					.next();
			Map<String, Map<String, Map<String, List<Point3d>>>> subArrayFloorCSMap = entry1
					.getValue();
			Iterator<Map.Entry<String, Map<String, Map<String, List<Point3d>>>>> it2 = subArrayFloorCSMap
					.entrySet().iterator();
			while (it2.hasNext()) {
				Map.Entry<String, Map<String, Map<String, List<Point3d>>>> entry2 = it2
						.next();
				Map<String, Map<String, List<Point3d>>> subCSMap = entry2
						.getValue();
				Iterator<Map.Entry<String, Map<String, List<Point3d>>>> it3 = subCSMap
						.entrySet().iterator();
				while (it3.hasNext()) {
					Map.Entry<String, Map<String, List<Point3d>>> entry3 = it3
							.next();
					Map<String, List<Point3d>> csMap = entry3.getValue();
					Iterator<Map.Entry<String, List<Point3d>>> it4 = csMap
							.entrySet().iterator();
					while (it4.hasNext()) {
						Map.Entry<String, List<Point3d>> entry4 = it4.next();
						List<Point3d> list = entry4.getValue();
						list.clear();
					}
					csMap.clear();
				}
				subCSMap.clear();
			}
			subArrayFloorCSMap.clear();
		}
		it1 = groupSubArrayObjectCSMap.entrySet().iterator();
		while (it1.hasNext()) {
			Map.Entry<String, Map<String, Map<String, Map<String, List<Point3d>>>>> entry1 = it1
					.next();
			Map<String, Map<String, Map<String, List<Point3d>>>> subArrayObjectCSMap = entry1
					.getValue();
			Iterator<Map.Entry<String, Map<String, Map<String, List<Point3d>>>>> it2 = subArrayObjectCSMap
					.entrySet().iterator();
			while (it2.hasNext()) {
				Map.Entry<String, Map<String, Map<String, List<Point3d>>>> entry2 = it2
						.next();
				Map<String, Map<String, List<Point3d>>> subCSMap = entry2
						.getValue();
				Iterator<Map.Entry<String, Map<String, List<Point3d>>>> it3 = subCSMap
						.entrySet().iterator();
				while (it3.hasNext()) {
					Map.Entry<String, Map<String, List<Point3d>>> entry3 = it3
							.next();
					Map<String, List<Point3d>> csMap = entry3.getValue();
					Iterator<Map.Entry<String, List<Point3d>>> it4 = csMap
							.entrySet().iterator();
					while (it4.hasNext()) {
						Map.Entry<String, List<Point3d>> entry4 = it4.next();
						List<Point3d> list = entry4.getValue();
						list.clear();
					}
					csMap.clear();
				}
				subCSMap.clear();
			}
			subArrayObjectCSMap.clear();
		}
		Iterator<Map.Entry<String, Map<String, Map<String, List<Point3d>>>>> cabinetIt = groupCabinetAudienceCSMap
				.entrySet().iterator();
		while (cabinetIt.hasNext()) {
			Map.Entry<String, Map<String, Map<String, List<Point3d>>>> entry1 = cabinetIt
					.next();
			Map<String, Map<String, List<Point3d>>> cabinetAudienceCSMap = entry1
					.getValue();
			Iterator<Map.Entry<String, Map<String, List<Point3d>>>> it2 = cabinetAudienceCSMap
					.entrySet().iterator();
			while (it2.hasNext()) {
				Map.Entry<String, Map<String, List<Point3d>>> entry2 = it2
						.next();
				Map<String, List<Point3d>> csMap = entry2.getValue();
				Iterator<Map.Entry<String, List<Point3d>>> it3 = csMap
						.entrySet().iterator();
				while (it3.hasNext()) {
					Map.Entry<String, List<Point3d>> entry3 = it3.next();
					List<Point3d> list = entry3.getValue();
					list.clear();
				}
				csMap.clear();
			}
			cabinetAudienceCSMap.clear();
		}
		cabinetIt = groupCabinetFloorCSMap.entrySet().iterator();
		while (cabinetIt.hasNext()) {
			Map.Entry<String, Map<String, Map<String, List<Point3d>>>> entry1 = cabinetIt
					.next();
			Map<String, Map<String, List<Point3d>>> cabinetFloorCSMap = entry1
					.getValue();
			Iterator<Map.Entry<String, Map<String, List<Point3d>>>> it2 = cabinetFloorCSMap
					.entrySet().iterator();
			while (it2.hasNext()) {
				Map.Entry<String, Map<String, List<Point3d>>> entry2 = it2
						.next();
				Map<String, List<Point3d>> csMap = entry2.getValue();
				Iterator<Map.Entry<String, List<Point3d>>> it3 = csMap
						.entrySet().iterator();
				while (it3.hasNext()) {
					Map.Entry<String, List<Point3d>> entry3 = it3.next();
					List<Point3d> list = entry3.getValue();
					list.clear();
				}
				csMap.clear();
			}
			cabinetFloorCSMap.clear();
		}
		cabinetIt = groupCabinetObjectCSMap.entrySet().iterator();
		while (cabinetIt.hasNext()) {
			Map.Entry<String, Map<String, Map<String, List<Point3d>>>> entry1 = cabinetIt
					.next();
			Map<String, Map<String, List<Point3d>>> cabinetObjectCSMap = entry1
					.getValue();
			Iterator<Map.Entry<String, Map<String, List<Point3d>>>> it2 = cabinetObjectCSMap
					.entrySet().iterator();
			while (it2.hasNext()) {
				Map.Entry<String, Map<String, List<Point3d>>> entry2 = it2
						.next();
				Map<String, List<Point3d>> csMap = entry2.getValue();
				Iterator<Map.Entry<String, List<Point3d>>> it3 = csMap
						.entrySet().iterator();
				while (it3.hasNext()) {
					Map.Entry<String, List<Point3d>> entry3 = it3.next();
					List<Point3d> list = entry3.getValue();
					list.clear();
				}
				csMap.clear();
			}
			cabinetObjectCSMap.clear();
		}
		Iterator<Map.Entry<String, Map<String, Map<String, Point3d>>>> boxIt = groupCabinetBoxIntMap
				.entrySet().iterator();
		while (boxIt.hasNext()) {
			Map.Entry<String, Map<String, Map<String, Point3d>>> entry1 = boxIt.next();
			Map<String, Map<String, Point3d>> cabinetBoxIntMap = entry1
					.getValue();
			Iterator<Map.Entry<String, Map<String, Point3d>>> it2 = cabinetBoxIntMap
					.entrySet().iterator();
			while (it2.hasNext()) {
				Map.Entry<String, Map<String, Point3d>> entry2 = it2.next();
				Map<String, Point3d> pointMap = entry2.getValue();
				pointMap.clear();
			}
			cabinetBoxIntMap.clear();
		}
		// Dropping the rotation and the selection makes the next highlight start from a clean
		// state.
		rotationMatrix = null;
		selectedCabinet = null;
		groupCabinetAudienceCSMap.clear();
		groupCabinetFloorCSMap.clear();
		groupCabinetBoxIntMap.clear();
		// The distribution intersection data in DesignCabinetDistrPanel is emptied together with
		// this panel's data.
		DesignCabinetDistrPanel.groupCabinetDistrIntMap.clear();
	}

	@Override
	public void highlight(String cabinetName, String groupName) {
		// When the panel is visible, the processing flag is raised before drawing. When hidden,
		// the data is still prepared and the 2D SPL view is updated through the handler instead of
		// a repaint.
		if (isShowing()) {
			DesignCabinetSPLPanel.processing = true;
			prepareDrawing();
			repaint();
		} else {
			prepareDrawing();
			MsgHandler.getHandler().update2DSPL();
		}
		updateZBottomFixedCheckBox();
		// With no cabinet selected, leftover z cluster details are cleared.
		if (selectedCabinet == null) {
			clearZClusterInfo();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();

		// If no click was recorded, the first drag event sets the start point. Otherwise the first
		// offset would be measured from a stale startX.
		if (!DesignCabinetSPLPanel.mouseClicked) {
			initMouseClick(x, y);
		}

		// offsetX is positive when the mouse moves left, which shifts the view centre right. xUnit
		// converts pixels to graph units. For example, dragging 10 px right with xUnit 0.5 gives
		// offsetX -10 and lowers zoomXCenter by 5.
		int offsetX = startX - x;
		startX = x;
		if (offsetX < 0) {
			zoomXCenter -= Math.abs(offsetX) * xUnit;
			Bounds extrema = graph.getExtrema();
			double xMin = extrema.getMin().x;
			double xMax = extrema.getMax().x;
			// The width is read from the current extrema and kept, so a drag pans the view without
			// zooming. The min and max points are changed in place before being set back on the
			// graph.
			rangeX = xMax - xMin;
			double halfXDist = rangeX / 2;
			extrema.getMin().setX(zoomXCenter - halfXDist);
			extrema.getMax().setX(zoomXCenter + halfXDist);
			// This marks the extrema as set by panning rather than by computeExtrema.
			byPassComputeExtrema = true;
			graph.setExtrema(extrema);
			// The origin follows the panned minimum so the plot shifts with the bounds.
			graph.setOrigin(new Point3d(extrema.getMin().x, 0, extrema.getMin().z));
			refresh();
		} else if (offsetX > 0) {
			zoomXCenter += Math.abs(offsetX) * xUnit;
			Bounds extrema = graph.getExtrema();
			double xMin = extrema.getMin().x;
			double xMax = extrema.getMax().x;
			rangeX = xMax - xMin;
			double halfXDist = rangeX / 2;
			extrema.getMin().setX(zoomXCenter - halfXDist);
			extrema.getMax().setX(zoomXCenter + halfXDist);
			byPassComputeExtrema = true;
			graph.setExtrema(extrema);
			graph.setOrigin(new Point3d(extrema.getMin().x, 0, extrema.getMin().z));
			refresh();
		}
	}

	/**
	 * -1 means no earlier move event, so the first event cannot count as a leftward move.
	 */
	int prevMovedX = -1;

	/**
	 * Closes the switched graph dialog when the mouse moves beyond its width,
	 * and reverses a running close when the mouse moves back within it.
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		Boolean switched = DesignPanelDisplay.switchedMap.get(DesignPanelDisplay.currentWindow);
		if(switched != null && switched) {
			if(e.getX() > DesignPanelDisplay.graphDlgMaxWidth) {
				// A close is scheduled only when no close timer is running, so repeated moves past
				// the width do not start it again. The close runs later on the event dispatch
				// thread.
				if((DesignPanelDisplay.closeTimer == null) || (!DesignPanelDisplay.closeTimer.isRunning())) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							DesignPanelDisplay.closeGraphDialog(false);
						}
					});
				}
			} else {
				// Mouse moving left while a close is in progress
				if((prevMovedX != -1) && ((e.getX() - prevMovedX) < 0)) {
					if((DesignPanelDisplay.closeTimer != null) && (DesignPanelDisplay.closeTimer.isRunning())) {
						if(e.getX() <= DesignPanelDisplay.graphDlgMaxWidth) {
							DesignPanelDisplay.reverseClose = true;
						}						
					}
				}
			}
		}
		// The position is saved so the next event can tell which way the mouse moved.
		prevMovedX = e.getX();
	}
}
