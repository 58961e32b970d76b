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

import shooter.controller.FloorSurfaceEditHandler;
import shooter.controller.MsgHandler;
import shooter.controller.PolarSurfaceEditHandler;
import shooter.model.Polar;
import shooter.model.RevolveSurface;

/**
 * Builds the grid of control-point editors for a revolve surface. It holds the fields and toggle
 * buttons from the most recent build.
 */
public class DesignRoomSurfacePanelHelper {
	
	/**
	 * One L/R toggle pair per point row. Their action events go to the surface panel's floor edit
	 * handler, not to polarSurfaceEditHandler.
	 */
	JToggleButton linkCL1;
	JToggleButton linkCR1;
	JToggleButton linkCL2;
	JToggleButton linkCR2;
	JToggleButton linkCL3;
	JToggleButton linkCR3;
	JToggleButton linkCL4;
	JToggleButton linkCR4;
	JToggleButton linkCL5;
	JToggleButton linkCR5;
	JToggleButton linkCL6;
	JToggleButton linkCR6;
	
	/**
	 * Text fields for each point's d, h and v values. Row n edits point n-1 of the surface's polar
	 * list.
	 */
	public JTextField reDCoord1 = null;
	public JTextField reHCoord1 = null;
	public JTextField reVCoord1 = null;
	public JTextField reDCoord2 = null;
	public JTextField reHCoord2 = null;
	public JTextField reVCoord2 = null;
	public JTextField reDCoord3 = null;
	public JTextField reHCoord3 = null;
	public JTextField reVCoord3 = null;
	public JTextField reDCoord4 = null;
	public JTextField reHCoord4 = null;
	public JTextField reVCoord4 = null;
	public JTextField reDCoord5 = null;
	public JTextField reHCoord5 = null;
	public JTextField reVCoord5 = null;
	public JTextField reDCoord6 = null;
	public JTextField reHCoord6 = null;
	public JTextField reVCoord6 = null;
	
	/**
	 * This single handler instance listens to all eighteen text fields, for both action and focus
	 * events. The component name set on each field is the per-field tag it carries.
	 */
	PolarSurfaceEditHandler polarSurfaceEditHandler = new PolarSurfaceEditHandler();

	/**
	 * Rebuilds the revolve control-point panel from the surface's polar points. Points 1 to 3 fill
	 * the left block of columns 0 to 5. Points 4 to 6 fill a right block of columns 6 to 11, on
	 * the same grid rows 1 to 3. The list must hold at least two points, or get(0) or get(1)
	 * throws.
	 */
	public void updateRevolvePanelDistanceAngle(RevolveSurface revolveSurface) {
		// The panel and floor handler are looked up on every call, so the current surface panel is
		// always the one rebuilt.
		DesignRoomSurfacePanel surfacePanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel;
		JPanel revolveCtrlPointPanel = surfacePanel.revolveCtrlPointPanel;
		FloorSurfaceEditHandler floorSurfaceEditHandler = surfacePanel.floorSurfaceEditHandler;
		
		// Clearing first lets repeated calls replace the grid instead of appending to it.
		revolveCtrlPointPanel.removeAll();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		List<Polar> polarPoints = revolveSurface.getPolarPoints();
		Polar pp1 = polarPoints.get(0);
		Polar pp2 = polarPoints.get(1);

		// Header row at gridy 0. Column 0 is left empty because it holds the row numbers below.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets = new Insets(0,0,0,0);
		JLabel label = new JLabel("d");
		revolveCtrlPointPanel.add(label, gridBagConstraints);
		gridBagConstraints.gridx++;
		// The Θ column holds each point's h value.
		label = new JLabel("\u0398");
		revolveCtrlPointPanel.add(label, gridBagConstraints);
		gridBagConstraints.gridx++;
		// The Φ column holds each point's v value.
		label = new JLabel("\u03A6");
		revolveCtrlPointPanel.add(label, gridBagConstraints);
		gridBagConstraints.gridx++;
		// "link" spans two cells so it sits over both the L and R buttons.
		gridBagConstraints.gridwidth = 2;
		label = new JLabel("link");
		revolveCtrlPointPanel.add(label, gridBagConstraints);
		// Reset to one cell, or every later component would also span two columns.
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy++;
		label = new JLabel("1");
		// A 2-pixel right gap separates the row number from its d field. The inset is cleared
		// right after, so only the label gets it.
		gridBagConstraints.insets = new Insets(0,0,0,2);
		revolveCtrlPointPanel.add(label, gridBagConstraints);
		gridBagConstraints.insets = new Insets(0,0,0,0);
		// One size object is shared by all text fields, so every field gets the same 41x21
		// preferred size.
		Dimension dimension = new Dimension(41, 21);
		reDCoord1 = new JTextField();
		reDCoord1.setHorizontalAlignment(SwingConstants.RIGHT);
		reDCoord1.setText(pp1.d + "");
		reDCoord1.setPreferredSize(dimension);
		// Each row uses its own foreground colour for all three of its fields.
		reDCoord1.setForeground(new Color(98, 183, 255));
		reDCoord1.setBackground(Color.black);
		// The name pairs the value kind (D, H, V) with the row number, e.g. revHCoord1 is point
		// 1's h.
		reDCoord1.setName("revDCoord1");
		reDCoord1.addActionListener(polarSurfaceEditHandler);
		reDCoord1.addFocusListener(polarSurfaceEditHandler);
		gridBagConstraints.gridx++;
		revolveCtrlPointPanel.add(reDCoord1, gridBagConstraints);
		reHCoord1 = new JTextField();
		reHCoord1.setHorizontalAlignment(SwingConstants.RIGHT);
		reHCoord1.setText(pp1.h + "");
		reHCoord1.setPreferredSize(dimension);
		reHCoord1.setForeground(new Color(98, 183, 255));
		reHCoord1.setBackground(Color.black);
		reHCoord1.setName("revHCoord1");
		reHCoord1.addActionListener(polarSurfaceEditHandler);
		reHCoord1.addFocusListener(polarSurfaceEditHandler);
		gridBagConstraints.gridx++;
		revolveCtrlPointPanel.add(reHCoord1, gridBagConstraints);
		reVCoord1 = new JTextField();
		reVCoord1.setHorizontalAlignment(SwingConstants.RIGHT);
		reVCoord1.setText(pp1.v + "");
		reVCoord1.setPreferredSize(dimension);
		reVCoord1.setForeground(new Color(98, 183, 255));
		reVCoord1.setBackground(Color.black);
		reVCoord1.setName("revVCoord1");
		reVCoord1.addActionListener(polarSurfaceEditHandler);
		reVCoord1.addFocusListener(polarSurfaceEditHandler);
		gridBagConstraints.gridx++;
		revolveCtrlPointPanel.add(reVCoord1, gridBagConstraints);
		gridBagConstraints.gridx++;
		// A 5-pixel left gap separates the link buttons from the Φ field. It is cleared again
		// before R so the L and R buttons touch.
		gridBagConstraints.insets = new Insets(0,5,0,0);
		linkCL1 = new JToggleButton("L");
		linkCL1.setName("LinkCL1");
		linkCL1.addActionListener(floorSurfaceEditHandler);
		linkCL1.setPreferredSize(new Dimension(25, 21));
		revolveCtrlPointPanel.add(linkCL1, gridBagConstraints);
		gridBagConstraints.gridx++;
		gridBagConstraints.insets = new Insets(0,0,0,0);
		linkCR1 = new JToggleButton("R");
		linkCR1.setName("LinkCR1");
		linkCR1.addActionListener(floorSurfaceEditHandler);
		linkCR1.setPreferredSize(new Dimension(25, 21));
		revolveCtrlPointPanel.add(linkCR1, gridBagConstraints);
		// The context menu is tagged with the row ("PC1") and the value kind. These match the
		// field's own name.
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord1, "PC1", "D");
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord1, "PC1", "H");
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord1, "PC1", "V");

		// 2
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy++;
		label = new JLabel("2");
		gridBagConstraints.insets = new Insets(0,0,0,2);
		revolveCtrlPointPanel.add(label, gridBagConstraints);
		gridBagConstraints.insets = new Insets(0,0,0,0);
		reDCoord2 = new JTextField();
		reDCoord2.setHorizontalAlignment(SwingConstants.RIGHT);
		reDCoord2.setText(pp2.d + "");
		reDCoord2.setPreferredSize(dimension);
		reDCoord2.setForeground(Color.red);
		reDCoord2.setBackground(Color.black);
		reDCoord2.setName("revDCoord2");
		reDCoord2.addActionListener(polarSurfaceEditHandler);
		reDCoord2.addFocusListener(polarSurfaceEditHandler);
		gridBagConstraints.gridx++;
		revolveCtrlPointPanel.add(reDCoord2, gridBagConstraints);
		reHCoord2 = new JTextField();
		reHCoord2.setHorizontalAlignment(SwingConstants.RIGHT);
		reHCoord2.setText(pp2.h + "");
		reHCoord2.setPreferredSize(dimension);
		reHCoord2.setForeground(Color.red);
		reHCoord2.setBackground(Color.black);
		reHCoord2.setName("revHCoord2");
		reHCoord2.addActionListener(polarSurfaceEditHandler);
		reHCoord2.addFocusListener(polarSurfaceEditHandler);
		gridBagConstraints.gridx++;
		revolveCtrlPointPanel.add(reHCoord2, gridBagConstraints);
		reVCoord2 = new JTextField();
		reVCoord2.setHorizontalAlignment(SwingConstants.RIGHT);
		reVCoord2.setText(pp2.v + "");
		reVCoord2.setPreferredSize(dimension);
		reVCoord2.setForeground(Color.red);
		reVCoord2.setBackground(Color.black);
		reVCoord2.setName("revVCoord2");
		reVCoord2.addActionListener(polarSurfaceEditHandler);
		reVCoord2.addFocusListener(polarSurfaceEditHandler);
		gridBagConstraints.gridx++;
		revolveCtrlPointPanel.add(reVCoord2, gridBagConstraints);
		gridBagConstraints.gridx++;
		gridBagConstraints.insets = new Insets(0,5,0,0);
		linkCL2 = new JToggleButton("L");
		linkCL2.setName("LinkCL2");
		linkCL2.addActionListener(floorSurfaceEditHandler);
		linkCL2.setPreferredSize(new Dimension(25, 21));
		revolveCtrlPointPanel.add(linkCL2, gridBagConstraints);
		gridBagConstraints.gridx++;
		gridBagConstraints.insets = new Insets(0,0,0,0);
		linkCR2 = new JToggleButton("R");
		linkCR2.setName("LinkCR2");
		linkCR2.addActionListener(floorSurfaceEditHandler);
		linkCR2.setPreferredSize(new Dimension(25, 21));
		revolveCtrlPointPanel.add(linkCR2, gridBagConstraints);
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord2, "PC2", "D");
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord2, "PC2", "H");
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord2, "PC2", "V");

		// In the 2D full view, the h (Θ) field of every built row is disabled. Rows 3 to 6 repeat
		// this check when they are created.
		if (MainPanelDisplay.is2DFullView) {
			reHCoord1.setEnabled(false);
			reHCoord2.setEnabled(false);
		}

		// Rows are built only for consecutive points: row 4 needs row 3's branch, and so on.
		// Fields for rows not built in this call are not reset. They still refer to components
		// from an earlier call, which removeAll has taken off the panel.
		if (polarPoints.size() >= 3) {
			Polar pp3 = polarPoints.get(2);
			// 3
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy++;
			label = new JLabel("3");
			gridBagConstraints.insets = new Insets(0,0,0,2);
			revolveCtrlPointPanel.add(label, gridBagConstraints);
			gridBagConstraints.insets = new Insets(0,0,0,0);
			reDCoord3 = new JTextField();
			reDCoord3.setHorizontalAlignment(SwingConstants.RIGHT);
			reDCoord3.setText(pp3.d + "");
			reDCoord3.setPreferredSize(dimension);
			reDCoord3.setForeground(Color.green);
			reDCoord3.setBackground(Color.black);
			reDCoord3.setName("revDCoord3");
			reDCoord3.addActionListener(polarSurfaceEditHandler);
			reDCoord3.addFocusListener(polarSurfaceEditHandler);
			gridBagConstraints.gridx++;
			revolveCtrlPointPanel.add(reDCoord3, gridBagConstraints);
			reHCoord3 = new JTextField();
			reHCoord3.setHorizontalAlignment(SwingConstants.RIGHT);
			reHCoord3.setText(pp3.h + "");
			reHCoord3.setPreferredSize(dimension);
			reHCoord3.setForeground(Color.green);
			reHCoord3.setBackground(Color.black);
			reHCoord3.setName("revHCoord3");
			reHCoord3.addActionListener(polarSurfaceEditHandler);
			reHCoord3.addFocusListener(polarSurfaceEditHandler);
			gridBagConstraints.gridx++;
			revolveCtrlPointPanel.add(reHCoord3, gridBagConstraints);
			reVCoord3 = new JTextField();
			reVCoord3.setHorizontalAlignment(SwingConstants.RIGHT);
			reVCoord3.setText(pp3.v + "");
			reVCoord3.setPreferredSize(dimension);
			reVCoord3.setForeground(Color.green);
			reVCoord3.setBackground(Color.black);
			reVCoord3.setName("revVCoord3");
			reVCoord3.addActionListener(polarSurfaceEditHandler);
			reVCoord3.addFocusListener(polarSurfaceEditHandler);
			gridBagConstraints.gridx++;
			revolveCtrlPointPanel.add(reVCoord3, gridBagConstraints);
			gridBagConstraints.gridx++;
			gridBagConstraints.insets = new Insets(0,5,0,0);
			linkCL3 = new JToggleButton("L");
			linkCL3.setName("LinkCL3");
			linkCL3.addActionListener(floorSurfaceEditHandler);
			linkCL3.setPreferredSize(new Dimension(25, 21));
			revolveCtrlPointPanel.add(linkCL3, gridBagConstraints);
			gridBagConstraints.gridx++;
			gridBagConstraints.insets = new Insets(0,0,0,0);
			linkCR3 = new JToggleButton("R");
			linkCR3.setName("LinkCR3");
			linkCR3.addActionListener(floorSurfaceEditHandler);
			linkCR3.setPreferredSize(new Dimension(25, 21));
			revolveCtrlPointPanel.add(linkCR3, gridBagConstraints);
			surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord3, "PC3", "D");
			surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord3, "PC3", "H");
			surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord3, "PC3", "V");

			if (MainPanelDisplay.is2DFullView) {
				reHCoord3.setEnabled(false);
			}
			
			if (polarPoints.size() >= 4) {
				Polar pp4 = polarPoints.get(3);
				// 4
				gridBagConstraints.gridx = 7;
				gridBagConstraints.gridy = 0;
				label = new JLabel("d");
				revolveCtrlPointPanel.add(label, gridBagConstraints);
				gridBagConstraints.gridx++;
				label = new JLabel("\u0398");
				revolveCtrlPointPanel.add(label, gridBagConstraints);
				gridBagConstraints.gridx++;
				label = new JLabel("\u03A6");
				revolveCtrlPointPanel.add(label, gridBagConstraints);
				gridBagConstraints.gridx++;
				gridBagConstraints.gridwidth = 2;
				label = new JLabel("link");
				revolveCtrlPointPanel.add(label, gridBagConstraints);
				gridBagConstraints.gridwidth = 1;
				// Column 6 holds the row number. gridy goes back to 1, so point 4 sits on the same
				// row as point 1.
				gridBagConstraints.gridx = 6;
				gridBagConstraints.gridy++;
				label = new JLabel("4");
				// The extra 5-pixel left inset separates the right block from point 1-3's R
				// button.
				gridBagConstraints.insets = new Insets(0,5,0,2);
				revolveCtrlPointPanel.add(label, gridBagConstraints);
				gridBagConstraints.insets = new Insets(0,0,0,0);
				reDCoord4 = new JTextField();
				reDCoord4.setHorizontalAlignment(SwingConstants.RIGHT);
				reDCoord4.setText(pp4.d + "");
				reDCoord4.setPreferredSize(dimension);
				reDCoord4.setForeground(Color.yellow);
				reDCoord4.setBackground(Color.black);
				reDCoord4.setName("revDCoord4");
				reDCoord4.addActionListener(polarSurfaceEditHandler);
				reDCoord4.addFocusListener(polarSurfaceEditHandler);
				gridBagConstraints.gridx++;
				revolveCtrlPointPanel.add(reDCoord4, gridBagConstraints);
				reHCoord4 = new JTextField();
				reHCoord4.setHorizontalAlignment(SwingConstants.RIGHT);
				reHCoord4.setText(pp4.h + "");
				reHCoord4.setPreferredSize(dimension);
				reHCoord4.setForeground(Color.yellow);
				reHCoord4.setBackground(Color.black);
				reHCoord4.setName("revHCoord4");
				reHCoord4.addActionListener(polarSurfaceEditHandler);
				reHCoord4.addFocusListener(polarSurfaceEditHandler);
				gridBagConstraints.gridx++;
				revolveCtrlPointPanel.add(reHCoord4, gridBagConstraints);
				reVCoord4 = new JTextField();
				reVCoord4.setHorizontalAlignment(SwingConstants.RIGHT);
				reVCoord4.setText(pp4.v + "");
				reVCoord4.setPreferredSize(dimension);
				reVCoord4.setForeground(Color.yellow);
				reVCoord4.setBackground(Color.black);
				reVCoord4.setName("revVCoord4");
				reVCoord4.addActionListener(polarSurfaceEditHandler);
				reVCoord4.addFocusListener(polarSurfaceEditHandler);
				gridBagConstraints.gridx++;
				revolveCtrlPointPanel.add(reVCoord4, gridBagConstraints);
				gridBagConstraints.gridx++;
				gridBagConstraints.insets = new Insets(0,5,0,0);
				linkCL4 = new JToggleButton("L");
				linkCL4.setName("LinkCL4");
				linkCL4.addActionListener(floorSurfaceEditHandler);
				linkCL4.setPreferredSize(new Dimension(25, 21));
				revolveCtrlPointPanel.add(linkCL4, gridBagConstraints);
				gridBagConstraints.gridx++;
				gridBagConstraints.insets = new Insets(0,0,0,0);
				linkCR4 = new JToggleButton("R");
				linkCR4.setName("LinkCR4");
				linkCR4.addActionListener(floorSurfaceEditHandler);
				linkCR4.setPreferredSize(new Dimension(25, 21));
				revolveCtrlPointPanel.add(linkCR4, gridBagConstraints);
				surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord4, "PC4", "D");
				surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord4, "PC4", "H");
				surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord4, "PC4", "V");
				if (MainPanelDisplay.is2DFullView) {
					reHCoord4.setEnabled(false);
				}
				
				if (polarPoints.size() >= 5) {
					Polar pp5 = polarPoints.get(4);
					// gridy continues from point 4's row, so point 5 lines up with point 2.
					gridBagConstraints.gridx = 6;
					gridBagConstraints.gridy++;
					label = new JLabel("5");
					gridBagConstraints.insets = new Insets(0,5,0,2);
					revolveCtrlPointPanel.add(label, gridBagConstraints);
					gridBagConstraints.insets = new Insets(0,0,0,0);
					reDCoord5 = new JTextField();
					reDCoord5.setHorizontalAlignment(SwingConstants.RIGHT);
					reDCoord5.setText(pp5.d + "");
					reDCoord5.setPreferredSize(dimension);
					reDCoord5.setForeground(Color.orange);
					reDCoord5.setBackground(Color.black);
					reDCoord5.setName("revDCoord5");
					reDCoord5.addActionListener(polarSurfaceEditHandler);
					reDCoord5.addFocusListener(polarSurfaceEditHandler);
					gridBagConstraints.gridx++;
					revolveCtrlPointPanel.add(reDCoord5, gridBagConstraints);
					reHCoord5 = new JTextField();
					reHCoord5.setHorizontalAlignment(SwingConstants.RIGHT);
					reHCoord5.setText(pp5.h + "");
					reHCoord5.setPreferredSize(dimension);
					reHCoord5.setForeground(Color.orange);
					reHCoord5.setBackground(Color.black);
					reHCoord5.setName("revHCoord5");
					reHCoord5.addActionListener(polarSurfaceEditHandler);
					reHCoord5.addFocusListener(polarSurfaceEditHandler);
					gridBagConstraints.gridx++;
					revolveCtrlPointPanel.add(reHCoord5, gridBagConstraints);
					reVCoord5 = new JTextField();
					reVCoord5.setHorizontalAlignment(SwingConstants.RIGHT);
					reVCoord5.setText(pp5.v + "");
					reVCoord5.setPreferredSize(dimension);
					reVCoord5.setForeground(Color.orange);
					reVCoord5.setBackground(Color.black);
					reVCoord5.setName("revVCoord5");
					reVCoord5.addActionListener(polarSurfaceEditHandler);
					reVCoord5.addFocusListener(polarSurfaceEditHandler);
					gridBagConstraints.gridx++;
					revolveCtrlPointPanel.add(reVCoord5, gridBagConstraints);
					gridBagConstraints.gridx++;
					gridBagConstraints.insets = new Insets(0,5,0,0);
					linkCL5 = new JToggleButton("L");
					linkCL5.setName("LinkCL5");
					linkCL5.addActionListener(floorSurfaceEditHandler);
					linkCL5.setPreferredSize(new Dimension(25, 21));
					revolveCtrlPointPanel.add(linkCL5, gridBagConstraints);
					gridBagConstraints.gridx++;
					gridBagConstraints.insets = new Insets(0,0,0,0);
					linkCR5 = new JToggleButton("R");
					linkCR5.setName("LinkCR5");
					linkCR5.addActionListener(floorSurfaceEditHandler);
					linkCR5.setPreferredSize(new Dimension(25, 21));
					revolveCtrlPointPanel.add(linkCR5, gridBagConstraints);
					surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord5, "PC5", "D");
					surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord5, "PC5", "H");
					surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord5, "PC5", "V");
					if (MainPanelDisplay.is2DFullView) {
						reHCoord5.setEnabled(false);
					}
					
					// The sixth row appears only when the list holds exactly six points. It lines
					// up with point 3.
					if (polarPoints.size() == 6) {
						Polar pp6 = polarPoints.get(5);
						gridBagConstraints.gridx = 6;
						gridBagConstraints.gridy++;
						label = new JLabel("6");
						gridBagConstraints.insets = new Insets(0,5,0,2);
						revolveCtrlPointPanel.add(label, gridBagConstraints);
						gridBagConstraints.insets = new Insets(0,0,0,0);
						reDCoord6 = new JTextField();
						reDCoord6.setHorizontalAlignment(SwingConstants.RIGHT);
						reDCoord6.setText(pp6.d + "");
						reDCoord6.setPreferredSize(dimension);
						reDCoord6.setForeground(Color.cyan);
						reDCoord6.setBackground(Color.black);
						reDCoord6.setName("revDCoord6");
						reDCoord6.addActionListener(polarSurfaceEditHandler);
						reDCoord6.addFocusListener(polarSurfaceEditHandler);
						gridBagConstraints.gridx++;
						revolveCtrlPointPanel.add(reDCoord6, gridBagConstraints);
						reHCoord6 = new JTextField();
						reHCoord6.setHorizontalAlignment(SwingConstants.RIGHT);
						reHCoord6.setText(pp6.h + "");
						reHCoord6.setPreferredSize(dimension);
						reHCoord6.setForeground(Color.cyan);
						reHCoord6.setBackground(Color.black);
						reHCoord6.setName("revHCoord6");
						reHCoord6.addActionListener(polarSurfaceEditHandler);
						reHCoord6.addFocusListener(polarSurfaceEditHandler);
						gridBagConstraints.gridx++;
						revolveCtrlPointPanel.add(reHCoord6, gridBagConstraints);
						reVCoord6 = new JTextField();
						reVCoord6.setHorizontalAlignment(SwingConstants.RIGHT);
						reVCoord6.setText(pp6.v + "");
						reVCoord6.setPreferredSize(dimension);
						reVCoord6.setForeground(Color.cyan);
						reVCoord6.setBackground(Color.black);
						reVCoord6.setName("revVCoord6");
						reVCoord6.addActionListener(polarSurfaceEditHandler);
						reVCoord6.addFocusListener(polarSurfaceEditHandler);
						gridBagConstraints.gridx++;
						revolveCtrlPointPanel.add(reVCoord6, gridBagConstraints);
						gridBagConstraints.gridx++;
						gridBagConstraints.insets = new Insets(0,5,0,0);
						linkCL6 = new JToggleButton("L");
						linkCL6.setName("LinkCL6");
						linkCL6.addActionListener(floorSurfaceEditHandler);
						linkCL6.setPreferredSize(new Dimension(25, 21));
						revolveCtrlPointPanel.add(linkCL6, gridBagConstraints);
						gridBagConstraints.gridx++;
						gridBagConstraints.insets = new Insets(0,0,0,0);
						linkCR6 = new JToggleButton("R");
						linkCR6.setName("LinkCR6");
						linkCR6.addActionListener(floorSurfaceEditHandler);
						linkCR6.setPreferredSize(new Dimension(25, 21));
						revolveCtrlPointPanel.add(linkCR6, gridBagConstraints);
						surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord6, "PC6", "D");
						surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord6, "PC6", "H");
						surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord6, "PC6", "V");
						if (MainPanelDisplay.is2DFullView) {
							reHCoord6.setEnabled(false);
						}
					}
				}
			}
		}

		// After the panel's children have been replaced, this applies the current look and feel to
		// the new components, then revalidates and repaints the panel so the new grid is shown.
		SwingUtilities.updateComponentTreeUI(revolveCtrlPointPanel);
		
	}
}
