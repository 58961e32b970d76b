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
import javax.swing.SwingUtilities;

import shooter.controller.FloorSurfaceEditHandler;
import shooter.controller.MsgHandler;
import shooter.controller.PolarSurfaceEditHandler;
import shooter.model.ExtrudeSurface;
import shooter.model.Polar;

/**
 * Holds the coordinate fields and link toggles of the extrude control-point panel. They are
 * replaced on each rebuild, and fields for rows not built in a call are not reset, so they keep
 * whatever an earlier call assigned.
 */
public class DesignRoomSurfacePanelHelper {
	JToggleButton linkCL1, linkCR1;
	JToggleButton linkCL2, linkCR2;
	JToggleButton linkCL3, linkCR3;
	JToggleButton linkCL4, linkCR4;
	JToggleButton linkCL5, linkCR5;
	JToggleButton linkCL6, linkCR6;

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
	 * One handler instance serves every coordinate field across all rebuilds, so the component
	 * name set on each field is the only per-field tag this class supplies.
	 */
	PolarSurfaceEditHandler polarSurfaceEditHandler  = new PolarSurfaceEditHandler();

	/**
	 * Builds the polar control-point rows of the extrude surface panel:
	 * coordinate fields, link toggles and their listeners for up to six points.
	 */
	public void updateExtrudePanelDistanceAngle(ExtrudeSurface surface) {
		// The panel is reached through MsgHandler's room data panel, so that chain must already
		// exist when this runs. As with all Swing component work, this belongs on the event
		// dispatch thread.
		DesignRoomSurfacePanel surfacePanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel;
		JPanel       extrudeCtrlPointPanel = surfacePanel.extrudeCtrlPointPanel;
		FloorSurfaceEditHandler floorSurfaceEditHandler = surfacePanel.floorSurfaceEditHandler;
		// Clears the previous rows first; without it every rebuild would append another full set
		// of fields and toggles to the same panel.
		extrudeCtrlPointPanel.removeAll();
		
		JLabel          l;
		GridBagConstraints cons1 = new GridBagConstraints();
		
		List<Polar> polarPoints = surface.getPolarPoints();
		// Points 1 and 2 are always shown, so the surface needs at least two polar points; fewer
		// throws IndexOutOfBoundsException here.
		Polar polar1 = polarPoints.get(0);
		Polar polar2 = polarPoints.get(1);

		// column headers for points 1 to 3
		cons1.gridx = 1;
		cons1.gridy = 0;
		// In the first block column 0 holds the row number, columns 1 to 3 hold d, h and v, and
		// columns 4 and 5 hold the L and R toggles. The link header starts at column 4 with width
		// 2 so it spans both toggles.
		cons1.insets = new Insets(0, 0, 0, 0);
		cons1.anchor = GridBagConstraints.CENTER;
		l = new JLabel("d");
		extrudeCtrlPointPanel.add(l, cons1);
		cons1.gridx++;
		l = new JLabel("\u0398");
		extrudeCtrlPointPanel.add(l, cons1);
		cons1.gridx++;
		l = new JLabel("\u03a6");
		extrudeCtrlPointPanel.add(l, cons1);
		cons1.gridx++;
		cons1.gridwidth = 2;
		l = new JLabel("link");
		extrudeCtrlPointPanel.add(l, cons1);
		
		// Width goes back to 1 here; left at 2, every following cell would span two columns and
		// break the grid.
		cons1.gridwidth = 1;
		Dimension coordBoxSize = new Dimension(41, 21);
		cons1.gridx = 0;
		cons1.gridy++;
		l = new JLabel("1");
		// The 2-pixel right inset spaces the row number from its d field. It is reset right away
		// so the fields sit flush.
		cons1.insets = new Insets(0, 0, 0, 2);
		extrudeCtrlPointPanel.add(l, cons1);
		cons1.insets = new Insets(0, 0, 0, 0);
		reDCoord1 = new JTextField();
		reDCoord1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		// The d, Θ and Φ headers stand over each point's d, h and v fields. The text is Java's
		// string conversion of the stored value.
		reDCoord1.setText("" + polar1.d);
		reDCoord1.setPreferredSize(coordBoxSize);
		// Each point has its own text colour on black: 1 light blue, 2 red, 3 green, 4 yellow, 5
		// orange, 6 cyan.
		reDCoord1.setForeground(new Color(98, 183, 255));
		reDCoord1.setBackground(java.awt.Color.black);
		// The name pattern letter plus point number must stay in step with the row it is built in,
		// since all eighteen fields report to the same handler.
		reDCoord1.setName("dCoord1");
		reDCoord1.addActionListener(polarSurfaceEditHandler);
		// Both Enter (action event) and focus changes reach the handler, so an edit is passed on
		// whether the user presses Enter or leaves the field.
		reDCoord1.addFocusListener(polarSurfaceEditHandler);
		cons1.gridx++;
		extrudeCtrlPointPanel.add(reDCoord1, cons1);
		reHCoord1 = new JTextField();
		reHCoord1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		reHCoord1.setText("" + polar1.h);
		reHCoord1.setPreferredSize(coordBoxSize);
		reHCoord1.setForeground(new Color(98, 183, 255));
		reHCoord1.setBackground(java.awt.Color.black);
		reHCoord1.setName("hCoord1");
		reHCoord1.addActionListener(polarSurfaceEditHandler);
		reHCoord1.addFocusListener(polarSurfaceEditHandler);
		cons1.gridx++;
		extrudeCtrlPointPanel.add(reHCoord1, cons1);
		reVCoord1 = new JTextField();
		reVCoord1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		reVCoord1.setText("" + polar1.v);
		reVCoord1.setPreferredSize(coordBoxSize);
		reVCoord1.setForeground(new Color(98, 183, 255));
		reVCoord1.setBackground(java.awt.Color.black);
		reVCoord1.setName("vCoord1");
		reVCoord1.addActionListener(polarSurfaceEditHandler);
		reVCoord1.addFocusListener(polarSurfaceEditHandler);
		cons1.gridx++;
		extrudeCtrlPointPanel.add(reVCoord1, cons1);
		cons1.gridx++;
		// The 5-pixel left inset separates the toggles from the v field. It is dropped again for R
		// so that L and R sit together.
		cons1.insets = new Insets(0, 5, 0, 0);
		linkCL1 = new JToggleButton("L");
		linkCL1.setName("LinkCL1");
		// The link toggles report to the surface panel's floor handler, not to the polar handler
		// used by the coordinate fields.
		linkCL1.addActionListener(floorSurfaceEditHandler);
		linkCL1.setPreferredSize(new Dimension(25, 21));
		extrudeCtrlPointPanel.add(linkCL1, cons1);
		cons1.gridx++;
		cons1.insets = new Insets(0, 0, 0, 0);
		linkCR1 = new JToggleButton("R");
		linkCR1.setName("LinkCR1");
		linkCR1.addActionListener(floorSurfaceEditHandler);
		linkCR1.setPreferredSize(new Dimension(25, 21));
		extrudeCtrlPointPanel.add(linkCR1, cons1);
		
		// Each context menu gets a point tag from "PC1" to "PC6" and an axis "D", "H" or "V"; the
		// tag must match the row's point number.
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord1, "PC1", "D");
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord1, "PC1", "H");
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord1, "PC1", "V");
		
		cons1.gridx = 0;
		cons1.gridy++;
		l = new JLabel("2");
		cons1.insets = new Insets(0, 0, 0, 2);
		extrudeCtrlPointPanel.add(l, cons1);
		cons1.insets = new Insets(0, 0, 0, 0);
		reDCoord2 = new JTextField();
		reDCoord2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		reDCoord2.setText("" + polar2.d);
		reDCoord2.setPreferredSize(coordBoxSize);
		reDCoord2.setForeground(Color.red);
		reDCoord2.setBackground(java.awt.Color.black);
		reDCoord2.setName("dCoord2");
		reDCoord2.addActionListener(polarSurfaceEditHandler);
		reDCoord2.addFocusListener(polarSurfaceEditHandler);
		cons1.gridx++;
		extrudeCtrlPointPanel.add(reDCoord2, cons1);
		reHCoord2 = new JTextField();
		reHCoord2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		reHCoord2.setText("" + polar2.h);
		reHCoord2.setPreferredSize(coordBoxSize);
		reHCoord2.setForeground(Color.red);
		reHCoord2.setBackground(java.awt.Color.black);
		reHCoord2.setName("hCoord2");
		reHCoord2.addActionListener(polarSurfaceEditHandler);
		reHCoord2.addFocusListener(polarSurfaceEditHandler);
		cons1.gridx++;
		extrudeCtrlPointPanel.add(reHCoord2, cons1);
		reVCoord2 = new JTextField();
		reVCoord2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		reVCoord2.setText("" + polar2.v);
		reVCoord2.setPreferredSize(coordBoxSize);
		reVCoord2.setForeground(Color.red);
		reVCoord2.setBackground(java.awt.Color.black);
		reVCoord2.setName("vCoord2");
		reVCoord2.addActionListener(polarSurfaceEditHandler);
		reVCoord2.addFocusListener(polarSurfaceEditHandler);
		cons1.gridx++;
		extrudeCtrlPointPanel.add(reVCoord2, cons1);
		cons1.gridx++;
		cons1.insets = new Insets(0, 5, 0, 0);
		linkCL2 = new JToggleButton("L");
		linkCL2.setName("LinkCL2");
		linkCL2.addActionListener(floorSurfaceEditHandler);
		linkCL2.setPreferredSize(new Dimension(25, 21));
		extrudeCtrlPointPanel.add(linkCL2, cons1);
		cons1.gridx++;
		cons1.insets = new Insets(0, 0, 0, 0);
		linkCR2 = new JToggleButton("R");
		linkCR2.setName("LinkCR2");
		linkCR2.addActionListener(floorSurfaceEditHandler);
		linkCR2.setPreferredSize(new Dimension(25, 21));
		extrudeCtrlPointPanel.add(linkCR2, cons1);
		
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord2, "PC2", "D");
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord2, "PC2", "H");
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord2, "PC2", "V");
		
		// In 2D full view the h fields are disabled. This check covers rows 1 and 2 together,
		// while rows 3 to 6 each repeat it after being built. Disabled fields keep their
		// listeners.
		if (MainPanelDisplay.is2DFullView) {
			reHCoord1.setEnabled(false);
			reHCoord2.setEnabled(false);
		}
		
		// Each further row is nested inside the previous one, so row n is built only when rows 1
		// to n-1 exist and the list holds at least n points.
		if(polarPoints.size() >= 3) {
			Polar polar3 = polarPoints.get(2);
			cons1.gridx = 0;
			cons1.gridy++;
			l = new JLabel("3");
			cons1.insets = new Insets(0, 0, 0, 2);
			extrudeCtrlPointPanel.add(l, cons1);
			cons1.insets = new Insets(0, 0, 0, 0);
			reDCoord3 = new JTextField();
			reDCoord3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			reDCoord3.setText("" + polar3.d);
			reDCoord3.setPreferredSize(coordBoxSize);
			reDCoord3.setForeground(Color.green);
			reDCoord3.setBackground(java.awt.Color.black);
			reDCoord3.setName("dCoord3");
			reDCoord3.addActionListener(polarSurfaceEditHandler);
			reDCoord3.addFocusListener(polarSurfaceEditHandler);
			cons1.gridx++;
			extrudeCtrlPointPanel.add(reDCoord3, cons1);
			reHCoord3 = new JTextField();
			reHCoord3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			reHCoord3.setText("" + polar3.h);
			reHCoord3.setPreferredSize(coordBoxSize);
			reHCoord3.setForeground(Color.green);
			reHCoord3.setBackground(java.awt.Color.black);
			reHCoord3.setName("hCoord3");
			reHCoord3.addActionListener(polarSurfaceEditHandler);
			reHCoord3.addFocusListener(polarSurfaceEditHandler);
			cons1.gridx++;
			extrudeCtrlPointPanel.add(reHCoord3, cons1);
			reVCoord3 = new JTextField();
			reVCoord3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			reVCoord3.setText("" + polar3.v);
			reVCoord3.setPreferredSize(coordBoxSize);
			reVCoord3.setForeground(Color.green);
			reVCoord3.setBackground(java.awt.Color.black);
			reVCoord3.setName("vCoord3");
			reVCoord3.addActionListener(polarSurfaceEditHandler);
			reVCoord3.addFocusListener(polarSurfaceEditHandler);
			cons1.gridx++;
			extrudeCtrlPointPanel.add(reVCoord3, cons1);
			cons1.gridx++;
			cons1.insets = new Insets(0, 5, 0, 0);
			linkCL3 = new JToggleButton("L");
			linkCL3.setName("LinkCL3");
			linkCL3.addActionListener(floorSurfaceEditHandler);
			linkCL3.setPreferredSize(new Dimension(25, 21));
			extrudeCtrlPointPanel.add(linkCL3, cons1);
			cons1.gridx++;
			cons1.insets = new Insets(0, 0, 0, 0);
			linkCR3 = new JToggleButton("R");
			linkCR3.setName("LinkCR3");
			linkCR3.addActionListener(floorSurfaceEditHandler);
			linkCR3.setPreferredSize(new Dimension(25, 21));
			extrudeCtrlPointPanel.add(linkCR3, cons1);
			
			surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord3, "PC3", "D");
			surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord3, "PC3", "H");
			surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord3, "PC3", "V");
			
			if (MainPanelDisplay.is2DFullView)
				reHCoord3.setEnabled(false);
			if(polarPoints.size() >= 4) {
				Polar polar4 = polarPoints.get(3);
				// points 4 to 6 go in a second column block with its own headers
				cons1.gridx = 7;
				// gridy returns to 0 so points 4, 5 and 6 share grid rows 1, 2 and 3 with points
				// 1, 2 and 3. In this block the headers start at column 7, d, h and v fill columns
				// 7 to 9, and the toggles take 10 and 11, with the link header at 10 spanning
				// both.
				cons1.gridy = 0;

				l = new JLabel("d");
				extrudeCtrlPointPanel.add(l, cons1);
				cons1.gridx++;
				l = new JLabel("\u0398");
				extrudeCtrlPointPanel.add(l, cons1);
				cons1.gridx++;
				l = new JLabel("\u03a6");
				extrudeCtrlPointPanel.add(l, cons1);
				cons1.gridx++;
				cons1.gridwidth = 2;
				l = new JLabel("link");
				extrudeCtrlPointPanel.add(l, cons1);
				cons1.gridwidth = 1;
				// Row labels sit one column left of the headers, column 6 here just as column 0
				// sits left of header column 1 in the first block.
				cons1.gridx = 6;
				cons1.gridy++;
				l = new JLabel("4");
				// The 7-pixel left inset on labels 4 to 6 opens the gap between the two blocks.
				cons1.insets = new Insets(0, 7, 0, 2);
				extrudeCtrlPointPanel.add(l, cons1);
				cons1.insets = new Insets(0, 0, 0, 0);
				reDCoord4 = new JTextField();
				reDCoord4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
				reDCoord4.setText("" + polar4.d);
				reDCoord4.setPreferredSize(coordBoxSize);
				reDCoord4.setForeground(Color.yellow);
				reDCoord4.setBackground(java.awt.Color.black);
				reDCoord4.setName("dCoord4");
				reDCoord4.addActionListener(polarSurfaceEditHandler);
				reDCoord4.addFocusListener(polarSurfaceEditHandler);
				cons1.gridx++;
				extrudeCtrlPointPanel.add(reDCoord4, cons1);
				reHCoord4 = new JTextField();
				reHCoord4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
				reHCoord4.setText("" + polar4.h);
				reHCoord4.setPreferredSize(coordBoxSize);
				reHCoord4.setForeground(Color.yellow);
				reHCoord4.setBackground(java.awt.Color.black);
				reHCoord4.setName("hCoord4");
				reHCoord4.addActionListener(polarSurfaceEditHandler);
				reHCoord4.addFocusListener(polarSurfaceEditHandler);
				cons1.gridx++;
				extrudeCtrlPointPanel.add(reHCoord4, cons1);
				reVCoord4 = new JTextField();
				reVCoord4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
				reVCoord4.setText("" + polar4.v);
				reVCoord4.setPreferredSize(coordBoxSize);
				reVCoord4.setForeground(Color.yellow);
				reVCoord4.setBackground(java.awt.Color.black);
				reVCoord4.setName("vCoord4");
				reVCoord4.addActionListener(polarSurfaceEditHandler);
				reVCoord4.addFocusListener(polarSurfaceEditHandler);
				cons1.gridx++;
				extrudeCtrlPointPanel.add(reVCoord4, cons1);
				cons1.gridx++;
				cons1.insets = new Insets(0, 5, 0, 0);
				linkCL4 = new JToggleButton("L");
				linkCL4.setName("LinkCL4");
				linkCL4.addActionListener(floorSurfaceEditHandler);
				linkCL4.setPreferredSize(new Dimension(25, 21));
				extrudeCtrlPointPanel.add(linkCL4, cons1);
				cons1.gridx++;
				cons1.insets = new Insets(0, 0, 0, 0);
				linkCR4 = new JToggleButton("R");
				linkCR4.setName("LinkCR4");
				linkCR4.addActionListener(floorSurfaceEditHandler);
				linkCR4.setPreferredSize(new Dimension(25, 21));
				extrudeCtrlPointPanel.add(linkCR4, cons1);
				
				surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord4, "PC4", "D");
				surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord4, "PC4", "H");
				surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord4, "PC4", "V");

				if (MainPanelDisplay.is2DFullView)
					reHCoord4.setEnabled(false);
				if(polarPoints.size() >= 5) {
					Polar polar5 = polarPoints.get(4);
					cons1.gridx = 6;
					cons1.gridy++;
					l = new JLabel("5");
					cons1.insets = new Insets(0, 7, 0, 2);
					extrudeCtrlPointPanel.add(l, cons1);
					cons1.insets = new Insets(0, 0, 0, 0);
					reDCoord5 = new JTextField();
					reDCoord5.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
					reDCoord5.setText("" + polar5.d);
					reDCoord5.setPreferredSize(coordBoxSize);
					reDCoord5.setForeground(Color.orange);
					reDCoord5.setBackground(java.awt.Color.black);
					reDCoord5.setName("dCoord5");
					reDCoord5.addActionListener(polarSurfaceEditHandler);
					reDCoord5.addFocusListener(polarSurfaceEditHandler);
					cons1.gridx++;
					extrudeCtrlPointPanel.add(reDCoord5, cons1);
					reHCoord5 = new JTextField();
					reHCoord5.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
					reHCoord5.setText("" + polar5.h);
					reHCoord5.setPreferredSize(coordBoxSize);
					reHCoord5.setForeground(Color.orange);
					reHCoord5.setBackground(java.awt.Color.black);
					reHCoord5.setName("hCoord5");
					reHCoord5.addActionListener(polarSurfaceEditHandler);
					reHCoord5.addFocusListener(polarSurfaceEditHandler);
					cons1.gridx++;
					extrudeCtrlPointPanel.add(reHCoord5, cons1);
					reVCoord5 = new JTextField();
					reVCoord5.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
					reVCoord5.setText("" + polar5.v);
					reVCoord5.setPreferredSize(coordBoxSize);
					reVCoord5.setForeground(Color.orange);
					reVCoord5.setBackground(java.awt.Color.black);
					reVCoord5.setName("vCoord5");
					reVCoord5.addActionListener(polarSurfaceEditHandler);
					reVCoord5.addFocusListener(polarSurfaceEditHandler);
					cons1.gridx++;
					extrudeCtrlPointPanel.add(reVCoord5, cons1);
					cons1.gridx++;
					cons1.insets = new Insets(0, 5, 0, 0);
					linkCL5 = new JToggleButton("L");
					linkCL5.setName("LinkCL5");
					linkCL5.addActionListener(floorSurfaceEditHandler);
					linkCL5.setPreferredSize(new Dimension(25, 21));
					extrudeCtrlPointPanel.add(linkCL5, cons1);
					cons1.gridx++;
					cons1.insets = new Insets(0, 0, 0, 0);
					linkCR5 = new JToggleButton("R");
					linkCR5.setName("LinkCR5");
					linkCR5.addActionListener(floorSurfaceEditHandler);
					linkCR5.setPreferredSize(new Dimension(25, 21));
					extrudeCtrlPointPanel.add(linkCR5, cons1);
					
					surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord5, "PC5", "D");
					surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord5, "PC5", "H");
					surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord5, "PC5", "V");

					if (MainPanelDisplay.is2DFullView)
						reHCoord5.setEnabled(false);
					// The sixth row needs exactly six points, unlike the earlier "at least" tests.
					if(polarPoints.size() == 6) {
						Polar polar6 = polarPoints.get(5);
						cons1.gridx = 6;
						cons1.gridy++;
						l = new JLabel("6");
						cons1.insets = new Insets(0, 7, 0, 2);
						extrudeCtrlPointPanel.add(l, cons1);
						cons1.insets = new Insets(0, 0, 0, 0);
						reDCoord6 = new JTextField();
						reDCoord6.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
						reDCoord6.setText("" + polar6.d);
						reDCoord6.setPreferredSize(coordBoxSize);
						reDCoord6.setForeground(Color.cyan);
						reDCoord6.setBackground(java.awt.Color.black);
						reDCoord6.setName("dCoord6");
						reDCoord6.addActionListener(polarSurfaceEditHandler);
						reDCoord6.addFocusListener(polarSurfaceEditHandler);
						cons1.gridx++;
						extrudeCtrlPointPanel.add(reDCoord6, cons1);
						reHCoord6 = new JTextField();
						reHCoord6.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
						reHCoord6.setText("" + polar6.h);
						reHCoord6.setPreferredSize(coordBoxSize);
						reHCoord6.setForeground(Color.cyan);
						reHCoord6.setBackground(java.awt.Color.black);
						reHCoord6.setName("hCoord6");
						reHCoord6.addActionListener(polarSurfaceEditHandler);
						reHCoord6.addFocusListener(polarSurfaceEditHandler);
						cons1.gridx++;
						extrudeCtrlPointPanel.add(reHCoord6, cons1);
						reVCoord6 = new JTextField();
						reVCoord6.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
						reVCoord6.setText("" + polar6.v);
						reVCoord6.setPreferredSize(coordBoxSize);
						reVCoord6.setForeground(Color.cyan);
						reVCoord6.setBackground(java.awt.Color.black);
						reVCoord6.setName("vCoord6");
						reVCoord6.addActionListener(polarSurfaceEditHandler);
						reVCoord6.addFocusListener(polarSurfaceEditHandler);
						cons1.gridx++;
						extrudeCtrlPointPanel.add(reVCoord6, cons1);
						cons1.gridx++;
						cons1.insets = new Insets(0, 5, 0, 0);
						linkCL6 = new JToggleButton("L");
						linkCL6.setName("LinkCL6");
						linkCL6.addActionListener(floorSurfaceEditHandler);
						linkCL6.setPreferredSize(new Dimension(25, 21));
						extrudeCtrlPointPanel.add(linkCL6, cons1);
						cons1.gridx++;
						cons1.insets = new Insets(0, 0, 0, 0);
						linkCR6 = new JToggleButton("R");
						linkCR6.setName("LinkCR6");
						linkCR6.addActionListener(floorSurfaceEditHandler);
						linkCR6.setPreferredSize(new Dimension(25, 21));
						extrudeCtrlPointPanel.add(linkCR6, cons1);
						
						surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord6, "PC6", "D");
						surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord6, "PC6", "H");
						surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord6, "PC6", "V");

						if (MainPanelDisplay.is2DFullView)
							reHCoord6.setEnabled(false);
					}
				}
			}
		}
		// This reapplies the look and feel to the panel and its children and then revalidates and
		// repaints it. Without a layout pass after removeAll and add, the panel would go on
		// showing the old layout.
		SwingUtilities.updateComponentTreeUI(extrudeCtrlPointPanel);
	}

	
}
