package shooter.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import shooter.controller.FloorSurfaceEditHandler;
import shooter.controller.MsgHandler;
import shooter.model.ExtrudeSurface;

/**
 * Builds the control point grid of the extrude editor: up to six rows of x, y and z fields, each
 * with a pair of L and R link toggles. Fields for rows not built in the latest call keep their
 * earlier value, which is null until that row is first built.
 */
public class DesignRoomSurfacePanelHelper {

	public JTextField reXCoord1 = null;
	public JTextField reYCoord1 = null;
	public JTextField reZCoord1 = null;
	JToggleButton linkCL1;
	JToggleButton linkCR1;

	public JTextField reXCoord2 = null;
	public JTextField reYCoord2 = null;
	public JTextField reZCoord2 = null;
	JToggleButton linkCL2;
	JToggleButton linkCR2;

	public JTextField reXCoord3 = null;
	public JTextField reYCoord3 = null;
	public JTextField reZCoord3 = null;
	JToggleButton linkCL3;
	JToggleButton linkCR3;

	public JTextField reXCoord4 = null;
	public JTextField reYCoord4 = null;
	public JTextField reZCoord4 = null;
	JToggleButton linkCL4;
	JToggleButton linkCR4;

	public JTextField reXCoord5 = null;
	public JTextField reYCoord5 = null;
	public JTextField reZCoord5 = null;
	JToggleButton linkCL5;
	JToggleButton linkCR5;

	public JTextField reXCoord6 = null;
	public JTextField reYCoord6 = null;
	public JTextField reZCoord6 = null;
	JToggleButton linkCL6;
	JToggleButton linkCR6;

	/**
	 * Rebuilds the whole grid from the surface's control points. The list must hold at least two
	 * points, or get(1) throws. Rows 3 to 5 are added while the size reaches that count. Row 6 is
	 * added only when the size is exactly 6, so a list of seven or more shows just five rows.
	 * Every toggle is created fresh and unselected, so link state is not carried over from an
	 * earlier call.
	 */
	public void updateExtrudePanelXYZ(ExtrudeSurface surface) {
		// The panel and its edit handler are reached through the global message handler, so that
		// chain must be fully built before this runs.
		DesignRoomSurfacePanel surfacePanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel;
		JPanel extrudeCtrlPointPanel = surfacePanel.extrudeCtrlPointPanel;
		FloorSurfaceEditHandler floorSurfaceEditHandler = surfacePanel.floorSurfaceEditHandler;
		// Clears the previous rows first; without this, each call would stack a second set of
		// components onto the panel.
		extrudeCtrlPointPanel.removeAll();
		// One constraints object is reused for every cell. Each add takes the values current at
		// that moment, so insets and gridwidth are put back after every cell that changes them.
		GridBagConstraints cons = new GridBagConstraints();

		List<Point3d> controlPoints = surface.getControlPoints();
		Point3d cp1 = controlPoints.get(0);
		Point3d cp2 = controlPoints.get(1);

		///////////////////////////
		// CONTROL POINT 1
		///////////////////////////
		cons.gridx = 1;
		cons.gridy = 0;

		cons.insets = new Insets(0, 0, 0, 0);
		cons.anchor = GridBagConstraints.CENTER;
		JLabel label = new JLabel("x");
		extrudeCtrlPointPanel.add(label, cons);

		cons.gridx++;
		label = new JLabel("y");
		extrudeCtrlPointPanel.add(label, cons);
		cons.gridx++;
		label = new JLabel("z");
		extrudeCtrlPointPanel.add(label, cons);
		cons.gridx++;

		// The "link" header spans both toggle columns, 4 and 5. Width goes back to 1 so later
		// cells do not widen.
		cons.gridwidth = 2;
		label = new JLabel("link");
		extrudeCtrlPointPanel.add(label, cons);
		cons.gridwidth = 1;
		// Shared preferred size of every coordinate field, 41 by 21 pixels.
		Dimension coordBoxSize = new Dimension(41, 21);

		cons.gridx = 0;
		cons.gridy++;
		label = new JLabel("1");
		// A 2 pixel gap on the right separates the row number from its x field.
		cons.insets = new Insets(0, 0, 0, 2);
		extrudeCtrlPointPanel.add(label, cons);

		cons.insets = new Insets(0, 0, 0, 0);
		reXCoord1 = new JTextField();
		reXCoord1.setHorizontalAlignment(SwingConstants.RIGHT);
		// The double is shown as Java prints it, so 1 appears as "1.0".
		reXCoord1.setText("" + cp1.x);
		reXCoord1.setPreferredSize(coordBoxSize);
		// Each point has its own background colour, shared by its three fields. Point 1 uses this
		// light blue, then red, green, yellow, orange and cyan for points 2 to 6.
		reXCoord1.setBackground(new Color(98, 183, 255));
		reXCoord1.setForeground(Color.black);
		// Names follow the pattern axis letter plus "Coord" plus point number. All fields and
		// toggles share one handler, so keep the pattern when adding rows.
		reXCoord1.setName("xCoord1");
		// Enter fires the action listener and leaving the field fires the focus listener, so both
		// paths reach the same handler.
		reXCoord1.addActionListener(floorSurfaceEditHandler);
		reXCoord1.addFocusListener(floorSurfaceEditHandler);
		cons.gridx++;
		extrudeCtrlPointPanel.add(reXCoord1, cons);

		reYCoord1 = new JTextField();
		reYCoord1.setHorizontalAlignment(SwingConstants.RIGHT);
		reYCoord1.setText("" + cp1.y);
		reYCoord1.setPreferredSize(coordBoxSize);
		reYCoord1.setBackground(new Color(98, 183, 255));
		reYCoord1.setForeground(Color.black);
		reYCoord1.setName("yCoord1");
		reYCoord1.addActionListener(floorSurfaceEditHandler);
		reYCoord1.addFocusListener(floorSurfaceEditHandler);
		cons.gridx++;
		extrudeCtrlPointPanel.add(reYCoord1, cons);

		reZCoord1 = new JTextField();
		reZCoord1.setHorizontalAlignment(SwingConstants.RIGHT);
		reZCoord1.setText("" + cp1.z);
		reZCoord1.setPreferredSize(coordBoxSize);
		reZCoord1.setBackground(new Color(98, 183, 255));
		reZCoord1.setForeground(Color.black);
		reZCoord1.setName("zCoord1");
		reZCoord1.addActionListener(floorSurfaceEditHandler);
		reZCoord1.addFocusListener(floorSurfaceEditHandler);
		cons.gridx++;
		extrudeCtrlPointPanel.add(reZCoord1, cons);

		// link group 1, start with CL
		cons.gridx++;
		// A 5 pixel left gap separates the link toggles from the z field.
		cons.insets = new Insets(0, 5, 0, 0);
		linkCL1 = new JToggleButton("L");
		linkCL1.setName("LinkCL1");
		linkCL1.addActionListener(floorSurfaceEditHandler);
		linkCL1.setPreferredSize(new Dimension(25, 21));
		extrudeCtrlPointPanel.add(linkCL1, cons);

		cons.gridx++;
		cons.insets = new Insets(0, 0, 0, 0);
		linkCR1 = new JToggleButton("R");
		linkCR1.setName("LinkCR1");
		linkCR1.addActionListener(floorSurfaceEditHandler);
		linkCR1.setPreferredSize(new Dimension(25, 21));
		extrudeCtrlPointPanel.add(linkCR1, cons);
		// The context menu is tagged with the point as "C" plus its number and with the axis
		// letter.
		surfacePanel.assignRevolveExtrudeContextMenu(reXCoord1, "C1", "X");
		surfacePanel.assignRevolveExtrudeContextMenu(reYCoord1, "C1", "Y");
		surfacePanel.assignRevolveExtrudeContextMenu(reZCoord1, "C1", "Z");

		///////////////////////////
		// CONTROL POINT 2
		///////////////////////////
		cons.gridx = 0;
		cons.gridy++;
		label = new JLabel("2");
		cons.insets = new Insets(0, 0, 0, 2);
		extrudeCtrlPointPanel.add(label, cons);

		cons.insets = new Insets(0, 0, 0, 0);
		reXCoord2 = new JTextField();
		reXCoord2.setHorizontalAlignment(SwingConstants.RIGHT);
		reXCoord2.setText("" + cp2.x);
		reXCoord2.setPreferredSize(coordBoxSize);
		reXCoord2.setBackground(Color.red);
		reXCoord2.setForeground(Color.black);
		reXCoord2.setName("xCoord2");
		reXCoord2.addActionListener(floorSurfaceEditHandler);
		reXCoord2.addFocusListener(floorSurfaceEditHandler);
		cons.gridx++;
		extrudeCtrlPointPanel.add(reXCoord2, cons);

		reYCoord2 = new JTextField();
		reYCoord2.setHorizontalAlignment(SwingConstants.RIGHT);
		reYCoord2.setText("" + cp2.y);
		reYCoord2.setPreferredSize(coordBoxSize);
		reYCoord2.setBackground(Color.red);
		reYCoord2.setForeground(Color.black);
		reYCoord2.setName("yCoord2");
		reYCoord2.addActionListener(floorSurfaceEditHandler);
		reYCoord2.addFocusListener(floorSurfaceEditHandler);
		cons.gridx++;
		extrudeCtrlPointPanel.add(reYCoord2, cons);

		reZCoord2 = new JTextField();
		reZCoord2.setHorizontalAlignment(SwingConstants.RIGHT);
		reZCoord2.setText("" + cp2.z);
		reZCoord2.setPreferredSize(coordBoxSize);
		reZCoord2.setBackground(Color.red);
		reZCoord2.setForeground(Color.black);
		reZCoord2.setName("zCoord2");
		reZCoord2.addActionListener(floorSurfaceEditHandler);
		reZCoord2.addFocusListener(floorSurfaceEditHandler);
		cons.gridx++;
		extrudeCtrlPointPanel.add(reZCoord2, cons);

		// link group 2
		cons.gridx++;
		cons.insets = new Insets(0, 5, 0, 0);
		linkCL2 = new JToggleButton("L");
		linkCL2.setName("LinkCL2");
		linkCL2.addActionListener(floorSurfaceEditHandler);
		linkCL2.setPreferredSize(new Dimension(25, 21));
		extrudeCtrlPointPanel.add(linkCL2, cons);

		cons.gridx++;
		cons.insets = new Insets(0, 0, 0, 0);
		linkCR2 = new JToggleButton("R");
		linkCR2.setName("LinkCR2");
		linkCR2.addActionListener(floorSurfaceEditHandler);
		linkCR2.setPreferredSize(new Dimension(25, 21));
		extrudeCtrlPointPanel.add(linkCR2, cons);
		surfacePanel.assignRevolveExtrudeContextMenu(reXCoord2, "C2", "X");
		surfacePanel.assignRevolveExtrudeContextMenu(reYCoord2, "C2", "Y");
		surfacePanel.assignRevolveExtrudeContextMenu(reZCoord2, "C2", "Z");

		// disable controls for y, since we will be entering 2d points only
		if (MainPanelDisplay.is2DFullView) {
			reYCoord1.setEnabled(false);
			reYCoord2.setEnabled(false);
		}

		///////////////////////////
		// CONTROL POINT 3
		///////////////////////////
		if (controlPoints.size() >= 3) {
			Point3d cp3 = controlPoints.get(2);
			cons.gridx = 0;
			cons.gridy++;
			label = new JLabel("3");
			cons.insets = new Insets(0, 0, 0, 2);
			extrudeCtrlPointPanel.add(label, cons);

			cons.insets = new Insets(0, 0, 0, 0);
			reXCoord3 = new JTextField();
			reXCoord3.setHorizontalAlignment(SwingConstants.RIGHT);
			reXCoord3.setText("" + cp3.x);
			reXCoord3.setPreferredSize(coordBoxSize);
			reXCoord3.setBackground(Color.green);
			reXCoord3.setForeground(Color.black);
			reXCoord3.setName("xCoord3");
			reXCoord3.addActionListener(floorSurfaceEditHandler);
			reXCoord3.addFocusListener(floorSurfaceEditHandler);
			cons.gridx++;
			extrudeCtrlPointPanel.add(reXCoord3, cons);

			reYCoord3 = new JTextField();
			reYCoord3.setHorizontalAlignment(SwingConstants.RIGHT);
			reYCoord3.setText("" + cp3.y);
			reYCoord3.setPreferredSize(coordBoxSize);
			reYCoord3.setBackground(Color.green);
			reYCoord3.setForeground(Color.black);
			reYCoord3.setName("yCoord3");
			reYCoord3.addActionListener(floorSurfaceEditHandler);
			reYCoord3.addFocusListener(floorSurfaceEditHandler);
			cons.gridx++;
			extrudeCtrlPointPanel.add(reYCoord3, cons);

			reZCoord3 = new JTextField();
			reZCoord3.setHorizontalAlignment(SwingConstants.RIGHT);
			reZCoord3.setText("" + cp3.z);
			reZCoord3.setPreferredSize(coordBoxSize);
			reZCoord3.setBackground(Color.green);
			reZCoord3.setForeground(Color.black);
			reZCoord3.setName("zCoord3");
			reZCoord3.addActionListener(floorSurfaceEditHandler);
			reZCoord3.addFocusListener(floorSurfaceEditHandler);
			cons.gridx++;
			extrudeCtrlPointPanel.add(reZCoord3, cons);

			// link group 3
			cons.gridx++;
			cons.insets = new Insets(0, 5, 0, 0);
			linkCL3 = new JToggleButton("L");
			linkCL3.setName("LinkCL3");
			linkCL3.addActionListener(floorSurfaceEditHandler);
			linkCL3.setPreferredSize(new Dimension(25, 21));
			extrudeCtrlPointPanel.add(linkCL3, cons);

			cons.gridx++;
			cons.insets = new Insets(0, 0, 0, 0);
			linkCR3 = new JToggleButton("R");
			linkCR3.setName("LinkCR3");
			linkCR3.addActionListener(floorSurfaceEditHandler);
			linkCR3.setPreferredSize(new Dimension(25, 21));
			extrudeCtrlPointPanel.add(linkCR3, cons);
			surfacePanel.assignRevolveExtrudeContextMenu(reXCoord3, "C3", "X");
			surfacePanel.assignRevolveExtrudeContextMenu(reYCoord3, "C3", "Y");
			surfacePanel.assignRevolveExtrudeContextMenu(reZCoord3, "C3", "Z");
			// disable controls for y, since we will be entering 2d points only
			if (MainPanelDisplay.is2DFullView)
				reYCoord3.setEnabled(false);

			///////////////////////////
			// CONTROL POINT 4
			///////////////////////////
			if (controlPoints.size() >= 4) {

				// start a new row of values
				cons.gridx = 7;
				cons.gridy = 0;

				label = new JLabel("x");
				extrudeCtrlPointPanel.add(label, cons);

				cons.gridx++;
				label = new JLabel("y");
				extrudeCtrlPointPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				extrudeCtrlPointPanel.add(label, cons);
				cons.gridx++;

				// As in the first block, this "link" header spans columns 10 and 11.
				cons.gridwidth = 2;
				label = new JLabel("link");
				extrudeCtrlPointPanel.add(label, cons);
				cons.gridwidth = 1;

				Point3d cp4 = controlPoints.get(3);
				// Row numbers reset to column 6 here, while gridy keeps counting down from the new
				// header. Points 4, 5 and 6 therefore line up with points 1, 2 and 3.
				cons.gridx = 6;
				cons.gridy++;
				label = new JLabel("4");
				// The extra 7 pixel left inset opens a gap between the two blocks.
				cons.insets = new Insets(0, 7, 0, 2);
				extrudeCtrlPointPanel.add(label, cons);

				cons.insets = new Insets(0, 0, 0, 0);
				reXCoord4 = new JTextField();
				reXCoord4.setHorizontalAlignment(SwingConstants.RIGHT);
				reXCoord4.setText("" + cp4.x);
				reXCoord4.setPreferredSize(coordBoxSize);
				reXCoord4.setBackground(Color.yellow);
				reXCoord4.setForeground(Color.black);
				reXCoord4.setName("xCoord4");
				reXCoord4.addActionListener(floorSurfaceEditHandler);
				reXCoord4.addFocusListener(floorSurfaceEditHandler);
				cons.gridx++;
				extrudeCtrlPointPanel.add(reXCoord4, cons);

				reYCoord4 = new JTextField();
				reYCoord4.setHorizontalAlignment(SwingConstants.RIGHT);
				reYCoord4.setText("" + cp4.y);
				reYCoord4.setPreferredSize(coordBoxSize);
				reYCoord4.setBackground(Color.yellow);
				reYCoord4.setForeground(Color.black);
				reYCoord4.setName("yCoord4");
				reYCoord4.addActionListener(floorSurfaceEditHandler);
				reYCoord4.addFocusListener(floorSurfaceEditHandler);
				cons.gridx++;
				extrudeCtrlPointPanel.add(reYCoord4, cons);

				reZCoord4 = new JTextField();
				reZCoord4.setHorizontalAlignment(SwingConstants.RIGHT);
				reZCoord4.setText("" + cp4.z);
				reZCoord4.setPreferredSize(coordBoxSize);
				reZCoord4.setBackground(Color.yellow);
				reZCoord4.setForeground(Color.black);
				reZCoord4.setName("zCoord4");
				reZCoord4.addActionListener(floorSurfaceEditHandler);
				reZCoord4.addFocusListener(floorSurfaceEditHandler);
				cons.gridx++;
				extrudeCtrlPointPanel.add(reZCoord4, cons);

				// link group 4
				cons.gridx++;
				cons.insets = new Insets(0, 5, 0, 0);
				linkCL4 = new JToggleButton("L");
				linkCL4.setName("LinkCL4");
				linkCL4.addActionListener(floorSurfaceEditHandler);
				linkCL4.setPreferredSize(new Dimension(25, 21));
				extrudeCtrlPointPanel.add(linkCL4, cons);

				cons.gridx++;
				cons.insets = new Insets(0, 0, 0, 0);
				linkCR4 = new JToggleButton("R");
				linkCR4.setName("LinkCR4");
				linkCR4.addActionListener(floorSurfaceEditHandler);
				linkCR4.setPreferredSize(new Dimension(25, 21));
				extrudeCtrlPointPanel.add(linkCR4, cons);
				surfacePanel.assignRevolveExtrudeContextMenu(reXCoord4, "C4", "X");
				surfacePanel.assignRevolveExtrudeContextMenu(reYCoord4, "C4", "Y");
				surfacePanel.assignRevolveExtrudeContextMenu(reZCoord4, "C4", "Z");
				// disable controls for y, since we will be entering 2d points only
				if (MainPanelDisplay.is2DFullView) {
					reYCoord4.setEnabled(false);
				}

				///////////////////////////
				// CONTROL POINT 5
				///////////////////////////
				if (controlPoints.size() >= 5) {
					Point3d cp5 = controlPoints.get(4);
					cons.gridx = 6;
					cons.gridy++;
					label = new JLabel("5");
					cons.insets = new Insets(0, 7, 0, 2);
					extrudeCtrlPointPanel.add(label, cons);

					cons.insets = new Insets(0, 0, 0, 0);
					reXCoord5 = new JTextField();
					reXCoord5.setHorizontalAlignment(SwingConstants.RIGHT);
					reXCoord5.setText("" + cp5.x);
					reXCoord5.setPreferredSize(coordBoxSize);
					reXCoord5.setBackground(Color.orange);
					reXCoord5.setForeground(Color.black);
					reXCoord5.setName("xCoord5");
					reXCoord5.addActionListener(floorSurfaceEditHandler);
					reXCoord5.addFocusListener(floorSurfaceEditHandler);
					cons.gridx++;
					extrudeCtrlPointPanel.add(reXCoord5, cons);

					reYCoord5 = new JTextField();
					reYCoord5.setHorizontalAlignment(SwingConstants.RIGHT);
					reYCoord5.setText("" + cp5.y);
					reYCoord5.setPreferredSize(coordBoxSize);
					reYCoord5.setBackground(Color.orange);
					reYCoord5.setForeground(Color.black);
					reYCoord5.setName("yCoord5");
					reYCoord5.addActionListener(floorSurfaceEditHandler);
					reYCoord5.addFocusListener(floorSurfaceEditHandler);
					cons.gridx++;
					extrudeCtrlPointPanel.add(reYCoord5, cons);

					reZCoord5 = new JTextField();
					reZCoord5.setHorizontalAlignment(SwingConstants.RIGHT);
					reZCoord5.setText("" + cp5.z);
					reZCoord5.setPreferredSize(coordBoxSize);
					reZCoord5.setBackground(Color.orange);
					reZCoord5.setForeground(Color.black);
					reZCoord5.setName("zCoord5");
					reZCoord5.addActionListener(floorSurfaceEditHandler);
					reZCoord5.addFocusListener(floorSurfaceEditHandler);
					cons.gridx++;
					extrudeCtrlPointPanel.add(reZCoord5, cons);

					// link group 5
					cons.gridx++;
					cons.insets = new Insets(0, 5, 0, 0);
					linkCL5 = new JToggleButton("L");
					linkCL5.setName("LinkCL5");
					linkCL5.addActionListener(floorSurfaceEditHandler);
					linkCL5.setPreferredSize(new Dimension(25, 21));
					extrudeCtrlPointPanel.add(linkCL5, cons);

					cons.gridx++;
					cons.insets = new Insets(0, 0, 0, 0);
					linkCR5 = new JToggleButton("R");
					linkCR5.setName("LinkCR5");
					linkCR5.addActionListener(floorSurfaceEditHandler);
					linkCR5.setPreferredSize(new Dimension(25, 21));
					extrudeCtrlPointPanel.add(linkCR5, cons);
					surfacePanel.assignRevolveExtrudeContextMenu(reXCoord5, "C5", "X");
					surfacePanel.assignRevolveExtrudeContextMenu(reYCoord5, "C5", "Y");
					surfacePanel.assignRevolveExtrudeContextMenu(reZCoord5, "C5", "Z");
					// disable controls for y, since we will be entering 2d points only
					if (MainPanelDisplay.is2DFullView)
						reYCoord5.setEnabled(false);

					// ///////////////////////////////////////////////////////////////////////
					// CONTROL POINT 6
					// ///////////////////////////////////////////////////////////////////////
					if (controlPoints.size() == 6) {
						Point3d cp6 = controlPoints.get(5);
						cons.gridx = 6;
						cons.gridy++;
						label = new JLabel("6");
						cons.insets = new Insets(0, 7, 0, 2);
						extrudeCtrlPointPanel.add(label, cons);

						cons.insets = new Insets(0, 0, 0, 0);
						reXCoord6 = new JTextField();
						reXCoord6.setHorizontalAlignment(SwingConstants.RIGHT);
						reXCoord6.setText("" + cp6.x);
						reXCoord6.setPreferredSize(coordBoxSize);
						reXCoord6.setBackground(Color.cyan);
						reXCoord6.setForeground(Color.black);
						reXCoord6.setName("xCoord6");
						reXCoord6.addActionListener(floorSurfaceEditHandler);
						reXCoord6.addFocusListener(floorSurfaceEditHandler);
						cons.gridx++;
						extrudeCtrlPointPanel.add(reXCoord6, cons);

						reYCoord6 = new JTextField();
						reYCoord6.setHorizontalAlignment(SwingConstants.RIGHT);
						reYCoord6.setText("" + cp6.y);
						reYCoord6.setPreferredSize(coordBoxSize);
						reYCoord6.setBackground(Color.cyan);
						reYCoord6.setForeground(Color.black);
						reYCoord6.setName("yCoord6");
						reYCoord6.addActionListener(floorSurfaceEditHandler);
						reYCoord6.addFocusListener(floorSurfaceEditHandler);
						cons.gridx++;
						extrudeCtrlPointPanel.add(reYCoord6, cons);

						reZCoord6 = new JTextField();
						reZCoord6.setHorizontalAlignment(SwingConstants.RIGHT);
						reZCoord6.setText("" + cp6.z);
						reZCoord6.setPreferredSize(coordBoxSize);
						reZCoord6.setBackground(Color.cyan);
						reZCoord6.setForeground(Color.black);
						reZCoord6.setName("zCoord6");
						reZCoord6.addActionListener(floorSurfaceEditHandler);
						reZCoord6.addFocusListener(floorSurfaceEditHandler);
						cons.gridx++;
						extrudeCtrlPointPanel.add(reZCoord6, cons);

						// link group 6
						cons.gridx++;
						cons.insets = new Insets(0, 5, 0, 0);
						linkCL6 = new JToggleButton("L");
						linkCL6.setName("LinkCL6");
						linkCL6.addActionListener(floorSurfaceEditHandler);
						linkCL6.setPreferredSize(new Dimension(25, 21));
						extrudeCtrlPointPanel.add(linkCL6, cons);

						cons.gridx++;
						cons.insets = new Insets(0, 0, 0, 0);
						linkCR6 = new JToggleButton("R");
						linkCR6.setName("LinkCR6");
						linkCR6.addActionListener(floorSurfaceEditHandler);
						linkCR6.setPreferredSize(new Dimension(25, 21));
						extrudeCtrlPointPanel.add(linkCR6, cons);

						surfacePanel.assignRevolveExtrudeContextMenu(reXCoord6, "C6", "X");
						surfacePanel.assignRevolveExtrudeContextMenu(reYCoord6, "C6", "Y");
						surfacePanel.assignRevolveExtrudeContextMenu(reZCoord6, "C6", "Z");

						// disable controls for y, since we will be entering 2d points only
						if (MainPanelDisplay.is2DFullView)
							reYCoord6.setEnabled(false);
					}
				}
			}
		}

		// Runs once, after every row is added, so the current look and feel reaches all the new
		// components in one pass.
		SwingUtilities.updateComponentTreeUI(extrudeCtrlPointPanel);
	}

}
