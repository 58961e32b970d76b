package shooter.view;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;
import javax.vecmath.Point3d;
import shooter.controller.MsgHandler;
import shooter.controller.ObjLinkListener;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.RefAxis;

/**
 * Holds the spinners for arc radius, arc Z and block distance of the selected object surface, and
 * pushes value changes to a surface and to its mirror and symmetry copies.
 */
public class DesignRoomObjSurfacePanel extends JPanel implements
		ActionListener, FocusListener, ChangeListener, ObjLinkListener {

	/**
	 * These spinners are public and may be null. Every use in this class checks for null or sits
	 * inside a try.
	 */
	public JSpinner blockDistance = null;

	public JSpinner arcRadius = null;
	public JSpinner arcZ = null;

	public JSpinner arcRadius1 = null;
	public JSpinner arcRadius2 = null;

	public JSpinner arcZ1 = null;
	public JSpinner arcZ2 = null;

	/**
	 * Sets arc radius 1 on a quad arc surface and on every linked mirror and symmetry copy,
	 * redraws them relative to the object's reference axis, and updates the radius 1 field if this
	 * surface is selected.
	 */
	public void updateArcQuadR1(ArcQuadObjSurface arcQuadObjSurface, Double val) {

		// A negative radius first resets Z1 to 0 through updateArcQuadZ1, and does so before the
		// radius is stored. The editor refresh below then disables the Z1 spinner while the shown
		// radius stays below zero.
		if (val < 0) {
			updateArcQuadZ1(arcQuadObjSurface, new Double(0.0));
		}

		arcQuadObjSurface.setArcRadius1(val);

		String objName = arcQuadObjSurface.getObjName();

		// Precondition: the object name must be a key of DesignRoomObjPanel.objMap, and its ref
		// axis a key of DesignRoomRefAxisPanel.refAxisMap. Otherwise a NullPointerException is
		// thrown here, after the surface has already taken the new radius.
		Obj obj = DesignRoomObjPanel.objMap.get(objName);

		String refAxisName = obj.getRefAxisName();

		RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap
				.get(refAxisName);

		// don't translate Z
		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);

		// Walks the mirror chain to three levels: the mirror, its symmetry, then that one's
		// mirror. Each linked surface gets its own Double and is redrawn with false. Links deeper
		// than three levels are not updated.
		if (arcQuadObjSurface.hasMirror()) {

			ArcQuadObjSurface m = (ArcQuadObjSurface) arcQuadObjSurface
					.getMirror();

			m.setArcRadius1(new Double(val.doubleValue()));

			MsgHandler.getHandler().drawObjSurface(m,
					refAxis.getAngleInRadians(), translate, false);

			if (m.hasSymmetry()) {
				ArcQuadObjSurface ms = (ArcQuadObjSurface) m.getSymmetry();

				ms.setArcRadius1(new Double(val.doubleValue()));

				MsgHandler.getHandler().drawObjSurface(ms,
						refAxis.getAngleInRadians(), translate, false);

				if (ms.hasMirror()) {
					ArcQuadObjSurface msm = (ArcQuadObjSurface) ms.getMirror();

					msm.setArcRadius1(new Double(val.doubleValue()));

					MsgHandler.getHandler().drawObjSurface(msm,
							refAxis.getAngleInRadians(), translate, false);
				}
			}
		}

		// The symmetry chain goes the other way round: the symmetry, its mirror, then that one's
		// symmetry. A surface reachable by both chains is set and drawn twice.
		if (arcQuadObjSurface.hasSymmetry()) {

			ArcQuadObjSurface s = (ArcQuadObjSurface) arcQuadObjSurface
					.getSymmetry();

			s.setArcRadius1(new Double(val.doubleValue()));

			MsgHandler.getHandler().drawObjSurface(s,
					refAxis.getAngleInRadians(), translate, false);

			if (s.hasMirror()) {
				ArcQuadObjSurface sm = (ArcQuadObjSurface) s.getMirror();

				sm.setArcRadius1(new Double(val.doubleValue()));

				MsgHandler.getHandler().drawObjSurface(sm,
						refAxis.getAngleInRadians(), translate, false);

				if (sm.hasSymmetry()) {
					ArcQuadObjSurface sms = (ArcQuadObjSurface) sm
							.getSymmetry();

					sms.setArcRadius1(new Double(val.doubleValue()));

					MsgHandler.getHandler().drawObjSurface(sms,
							refAxis.getAngleInRadians(), translate, false);
				}
			}
		}

		// The edited surface is drawn last, after its linked copies, and is the only one passed
		// true.
		MsgHandler.getHandler().drawObjSurface(arcQuadObjSurface,
				refAxis.getAngleInRadians(), translate, true);

		ObjSurface selectedSurface = DesignRoomObjPanel.selectedSurface;

		// The editor is refreshed only when this surface is the selected one, matched by object
		// name and ID. Any exception from the refresh is swallowed, including a failed cast of the
		// spinner editor to JTextField, so the model change and the redraw still stand.
		try {
			if (selectedSurface != null
					&& selectedSurface.getObjName().equals(
							arcQuadObjSurface.getObjName())
					&& selectedSurface.getID().intValue() == arcQuadObjSurface
							.getID().intValue()) {
				if (arcRadius1 != null) {
					// The text shows the value after Util.getTwoPrecision, not the raw val. The
					// sign test for Z1 uses that shown value.
					double dVal = Util.getTwoPrecision(val.doubleValue());
					((JTextField) arcRadius1.getEditor()).setText(""
							+ dVal);
					if (arcZ1!=null){
						if ( dVal  < 0) {
							arcZ1.setEnabled(false);
						}
						else {
							arcZ1.setEnabled(true);
						}						
					}
				}
			}
		} catch (Exception exc) {
			// do nothing
		}

	}

	
	/**
	 * Same as updateArcQuadR1 for arc radius 2. When fromUndoRedo is true, the model and the
	 * drawing are still updated, but the spinner text is left as is.
	 */
	public void updateArcQuadR2(ArcQuadObjSurface arcQuadObjSurface, Double val, boolean fromUndoRedo) {
 
		// A negative radius first resets Z2 to 0 through updateArcQuadZ2, before the radius is
		// stored. The refresh below then disables the Z2 spinner while the shown radius stays
		// below zero.
		if (val < 0) {
			updateArcQuadZ2(arcQuadObjSurface, new Double(0.0));
		}

		arcQuadObjSurface.setArcRadius2(val);

		String objName = arcQuadObjSurface.getObjName();
 
		Obj obj = DesignRoomObjPanel.objMap.get(objName);

		String refAxisName = obj.getRefAxisName();

		RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

		// don't translate Z
		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);

		if (arcQuadObjSurface.hasMirror()) {

			ArcQuadObjSurface m = (ArcQuadObjSurface) arcQuadObjSurface.getMirror();

			m.setArcRadius2(new Double(val.doubleValue()));

			MsgHandler.getHandler().drawObjSurface(m,
					refAxis.getAngleInRadians(), translate, false);

			if (m.hasSymmetry()) {
				ArcQuadObjSurface ms = (ArcQuadObjSurface) m.getSymmetry();

				ms.setArcRadius2(new Double(val.doubleValue()));

				MsgHandler.getHandler().drawObjSurface(ms, refAxis.getAngleInRadians(), translate, false);

				if (ms.hasMirror()) {
					ArcQuadObjSurface msm = (ArcQuadObjSurface) ms.getMirror();

					msm.setArcRadius2(new Double(val.doubleValue()));

					MsgHandler.getHandler().drawObjSurface(msm,
							refAxis.getAngleInRadians(), translate, false);
				}
			}
		}

		if (arcQuadObjSurface.hasSymmetry()) {

			ArcQuadObjSurface s = (ArcQuadObjSurface) arcQuadObjSurface.getSymmetry();

			s.setArcRadius2(new Double(val.doubleValue()));

			MsgHandler.getHandler().drawObjSurface(s,
					refAxis.getAngleInRadians(), translate, false);

			if (s.hasMirror()) {
				ArcQuadObjSurface sm = (ArcQuadObjSurface) s.getMirror();

				sm.setArcRadius2(new Double(val.doubleValue()));

				MsgHandler.getHandler().drawObjSurface(sm,refAxis.getAngleInRadians(), translate, false);

				if (sm.hasSymmetry()) {
					ArcQuadObjSurface sms = (ArcQuadObjSurface) sm.getSymmetry();

					sms.setArcRadius2(new Double(val.doubleValue()));

					MsgHandler.getHandler().drawObjSurface(sms, refAxis.getAngleInRadians(), translate, false);
				}
			}
		}

		MsgHandler.getHandler().drawObjSurface(arcQuadObjSurface, refAxis.getAngleInRadians(), translate, true);

		ObjSurface selectedSurface = DesignRoomObjPanel.selectedSurface;

        // Undo and redo skip the editor refresh. This block has no try/catch, so a failing cast or
        // comparison here reaches the caller.
        if (!fromUndoRedo && selectedSurface != null && 
                selectedSurface.getObjName().equals(arcQuadObjSurface.getObjName())
                && selectedSurface.getID().intValue() == arcQuadObjSurface.getID().intValue()) 
        {
            if (arcRadius2 != null) 
            {
                double dVal = Util.getTwoPrecision(val.doubleValue());
                ((JTextField) arcRadius2.getEditor()).setText("" + dVal);
                if (arcZ2!=null)
                {
                    if ( dVal  < 0)
                    {
                        arcZ2.setEnabled(false);
                    }
                    else
                    {
                        arcZ2.setEnabled(true);
                    }                        
                }
            }
        }
	}    
    
	 
	/**
	 * Sets the radius of a triangular arc surface and its linked copies. Unlike the quad methods,
	 * a negative value gets no special handling, and no Z spinner is disabled.
	 */
	public void updateArcTriObjR(ArcTriObjSurface arcTriObjSurface, Double val) {

		arcTriObjSurface.setArcRadius(val);

		String objName = arcTriObjSurface.getObjName();

		Obj obj = DesignRoomObjPanel.objMap.get(objName);

		String refAxisName = obj.getRefAxisName();

		RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap
				.get(refAxisName);

		// Only X and Y of the reference axis are applied, and Z stays 0, as in the quad methods.
		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);

		if (arcTriObjSurface.hasMirror()) {

			ArcTriObjSurface m = (ArcTriObjSurface) arcTriObjSurface
					.getMirror();

			m.setArcRadius(new Double(val.doubleValue()));

			MsgHandler.getHandler().drawObjSurface(m,
					refAxis.getAngleInRadians(), translate, false);

			if (m.hasSymmetry()) {
				ArcTriObjSurface ms = (ArcTriObjSurface) m.getSymmetry();

				ms.setArcRadius(new Double(val.doubleValue()));

				MsgHandler.getHandler().drawObjSurface(ms,
						refAxis.getAngleInRadians(), translate, false);

				if (ms.hasMirror()) {
					ArcTriObjSurface msm = (ArcTriObjSurface) ms.getMirror();

					msm.setArcRadius(new Double(val.doubleValue()));

					MsgHandler.getHandler().drawObjSurface(msm,
							refAxis.getAngleInRadians(), translate, false);
				}
			}
		}

		if (arcTriObjSurface.hasSymmetry()) {

			ArcTriObjSurface s = (ArcTriObjSurface) arcTriObjSurface
					.getSymmetry();

			s.setArcRadius(new Double(val.doubleValue()));

			MsgHandler.getHandler().drawObjSurface(s,
					refAxis.getAngleInRadians(), translate, false);

			if (s.hasMirror()) {
				ArcTriObjSurface sm = (ArcTriObjSurface) s.getMirror();

				sm.setArcRadius(new Double(val.doubleValue()));

				MsgHandler.getHandler().drawObjSurface(sm,
						refAxis.getAngleInRadians(), translate, false);

				if (sm.hasSymmetry()) {
					ArcTriObjSurface sms = (ArcTriObjSurface) sm.getSymmetry();

					sms.setArcRadius(new Double(val.doubleValue()));

					MsgHandler.getHandler().drawObjSurface(sms,
							refAxis.getAngleInRadians(), translate, false);
				}
			}
		}

		MsgHandler.getHandler().drawObjSurface(arcTriObjSurface,
				refAxis.getAngleInRadians(), translate, true);

		ObjSurface selectedSurface = DesignRoomObjPanel.selectedSurface;

		try {
			if (selectedSurface != null
					&& selectedSurface.getObjName().equals(
							arcTriObjSurface.getObjName())
					&& selectedSurface.getID().intValue() == arcTriObjSurface
							.getID().intValue()) {
				if (arcRadius != null) {
					double dVal = Util.getTwoPrecision(val.doubleValue());
					((JTextField) arcRadius.getEditor()).setText(""
							+ dVal);
				}
			}
		} catch (Exception exc) {
			// do nothing
		}

	}

	/**
	 * Sets arc Z of a triangular arc surface and its linked copies, then redraws them. It follows
	 * the same mirror and symmetry order as updateArcTriObjR.
	 */
	public void updateArcTriObjZ(ArcTriObjSurface arcTriObjSurface, Double val) {

		arcTriObjSurface.setArcZ(val);

		String objName = arcTriObjSurface.getObjName();

		Obj obj = DesignRoomObjPanel.objMap.get(objName);

		String refAxisName = obj.getRefAxisName();

		RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap
				.get(refAxisName);

		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);

		if (arcTriObjSurface.hasMirror()) {

			ArcTriObjSurface m = (ArcTriObjSurface) arcTriObjSurface
					.getMirror();

			m.setArcZ(new Double(val.doubleValue()));

			MsgHandler.getHandler().drawObjSurface(m,
					refAxis.getAngleInRadians(), translate, false);

			if (m.hasSymmetry()) {
				ArcTriObjSurface ms = (ArcTriObjSurface) m.getSymmetry();

				ms.setArcZ(new Double(val.doubleValue()));

				MsgHandler.getHandler().drawObjSurface(ms,
						refAxis.getAngleInRadians(), translate, false);

				if (ms.hasMirror()) {
					ArcTriObjSurface msm = (ArcTriObjSurface) ms.getMirror();

					msm.setArcZ(new Double(val.doubleValue()));

					MsgHandler.getHandler().drawObjSurface(msm,
							refAxis.getAngleInRadians(), translate, false);
				}
			}
		}

		if (arcTriObjSurface.hasSymmetry()) {

			ArcTriObjSurface s = (ArcTriObjSurface) arcTriObjSurface
					.getSymmetry();

			s.setArcZ(new Double(val.doubleValue()));

			MsgHandler.getHandler().drawObjSurface(s,
					refAxis.getAngleInRadians(), translate, false);

			if (s.hasMirror()) {
				ArcTriObjSurface sm = (ArcTriObjSurface) s.getMirror();

				sm.setArcZ(new Double(val.doubleValue()));

				MsgHandler.getHandler().drawObjSurface(sm,
						refAxis.getAngleInRadians(), translate, false);

				if (sm.hasSymmetry()) {
					ArcTriObjSurface sms = (ArcTriObjSurface) sm.getSymmetry();

					sms.setArcZ(new Double(val.doubleValue()));

					MsgHandler.getHandler().drawObjSurface(sms,
							refAxis.getAngleInRadians(), translate, false);
				}
			}
		}

		MsgHandler.getHandler().drawObjSurface(arcTriObjSurface,
				refAxis.getAngleInRadians(), translate, true);

		ObjSurface selectedSurface = DesignRoomObjPanel.selectedSurface;

		try {
			if (selectedSurface != null
					&& selectedSurface.getObjName().equals(
							arcTriObjSurface.getObjName())
					&& selectedSurface.getID().intValue() == arcTriObjSurface
							.getID().intValue()) {
				if (arcZ != null) {
					double dVal = Util.getTwoPrecision(val.doubleValue());
					((JTextField) arcZ.getEditor()).setText("" + dVal);
				}
			}
		} catch (Exception exc) {
			// do nothing
		}

	}

	/**
	 * Linking is handled in full by ObjLinkVertexUtil; this panel keeps no state for it.
	 */
	public void objLinkVertex(String objName, Integer surfaceID, String vertexName) {
		ObjLinkVertexUtil.objLinkVertex(objName, surfaceID, vertexName);
	}

	/**
	 * Linking is handled in full by ObjLinkSideUtil; this panel keeps no state for it.
	 */
	public void objLinkSide(String objName, Integer surfaceID, String name) {
		ObjLinkSideUtil.objLinkSide(objName, surfaceID, name);
	}

	/**
	 * Text editor for the arcZ spinner. The other editor classes below follow the same pattern for
	 * their own spinners: right-aligned text, with the value committed on Enter and on focus loss.
	 */
	class ArcZEditor extends JTextField implements FocusListener, ActionListener {
		public ArcZEditor() {
			setHorizontalAlignment(SwingConstants.RIGHT);

			// The initial text comes from the spinner's current value. If the spinner is still
			// null or its value is not a Double, the field starts empty.
			try {
				Double val = (Double) arcZ.getValue();
				setText("" + Util.getTwoPrecision(val.doubleValue()));
			} catch (Exception ex) {
			}

			addFocusListener(this);
			addActionListener(this);
		}

		public void focusGained(FocusEvent e) {
		}

		/**
		 * Commas and colons are normalised by Util.replaceCommaAndColon before parsing. Input that
		 * still fails to parse is dropped silently, and the spinner keeps its previous value.
		 */
		public void focusLost(FocusEvent e) {
			String strVal = getText().trim();
			try {
				strVal = Util.replaceCommaAndColon(strVal);
				double dVal = 0;
				dVal = Double.parseDouble(strVal);
				arcZ.setValue(new Double(dVal));
			} catch (Exception ex) {
			}
		}

		/**
		 * Enter commits the same way as losing focus, so a value can be committed twice; setting
		 * an equal value again leaves the spinner unchanged.
		 */
		public void actionPerformed(ActionEvent e) {
			String strVal = getText().trim();
			try {
				strVal = Util.replaceCommaAndColon(strVal);
				double dVal = 0;
				dVal = Double.parseDouble(strVal);
				arcZ.setValue(new Double(dVal));
			} catch (Exception ex) {
			}
		}
	}

	class ArcZ1Editor extends JTextField implements FocusListener, ActionListener {
		public ArcZ1Editor() {
			setHorizontalAlignment(SwingConstants.RIGHT);

			try {
				Double val = (Double) arcZ1.getValue();
				setText("" + Util.getTwoPrecision(val.doubleValue()));
			} catch (Exception ex) {
			}

			addFocusListener(this);
			addActionListener(this);
		}

		public void focusGained(FocusEvent e) {
		}

		public void focusLost(FocusEvent e) {
			String strVal = getText().trim();
			try {
				strVal = Util.replaceCommaAndColon(strVal);
				double dVal = 0;
				dVal = Double.parseDouble(strVal);
				arcZ1.setValue(new Double(dVal));
			} catch (Exception ex) {
			}
		}

		public void actionPerformed(ActionEvent e) {
			String strVal = getText().trim();
			try {
				strVal = Util.replaceCommaAndColon(strVal);
				double dVal = 0;
				dVal = Double.parseDouble(strVal);
				arcZ1.setValue(new Double(dVal));
			} catch (Exception ex) {
			}
		}
	}

	class ArcZ2Editor extends JTextField implements FocusListener, ActionListener {
		public ArcZ2Editor() {
			setHorizontalAlignment(SwingConstants.RIGHT);

			try {
				Double val = (Double) arcZ2.getValue();
				setText("" + Util.getTwoPrecision(val.doubleValue()));
			} catch (Exception ex) {
			}

			addFocusListener(this);
			addActionListener(this);
		}

		public void focusGained(FocusEvent e) {
		}

		public void focusLost(FocusEvent e) {
			String strVal = getText().trim();
			try {
				strVal = Util.replaceCommaAndColon(strVal);
				double dVal = 0;
				dVal = Double.parseDouble(strVal);
				arcZ2.setValue(new Double(dVal));
			} catch (Exception ex) {
			}
		}

		public void actionPerformed(ActionEvent e) {
			String strVal = getText().trim();
			try {
				strVal = Util.replaceCommaAndColon(strVal);
				double dVal = 0;
				dVal = Double.parseDouble(strVal);
				arcZ2.setValue(new Double(dVal));
			} catch (Exception ex) {
			}
		}
	}

	class BlockDistanceEditor extends JTextField implements FocusListener,
			ActionListener {
		public BlockDistanceEditor() {
			setHorizontalAlignment(SwingConstants.RIGHT);

			try {
				Double val = (Double) blockDistance.getValue();
				setText("" + Util.getTwoPrecision(val.doubleValue()));
			} catch (Exception ex) {
			}

			addFocusListener(this);
			addActionListener(this);
		}

		public void focusGained(FocusEvent e) {
		}

		public void focusLost(FocusEvent e) {
			String strVal = getText().trim();
			try {
				strVal = Util.replaceCommaAndColon(strVal);
				double dVal = 0;
				dVal = Double.parseDouble(strVal);
				blockDistance.setValue(new Double(dVal));
			} catch (Exception ex) {
			}

		}

		public void actionPerformed(ActionEvent e) {
			String strVal = getText().trim();
			try {
				strVal = Util.replaceCommaAndColon(strVal);
				double dVal = 0;
				dVal = Double.parseDouble(strVal);
				blockDistance.setValue(new Double(dVal));
			} catch (Exception ex) {
			}
		}
	}

	class ArcRadiusEditor extends JTextField implements FocusListener,
			ActionListener {
		public ArcRadiusEditor() {
			setHorizontalAlignment(SwingConstants.RIGHT);

			try {
				Double val = (Double) arcRadius.getValue();
				setText("" + Util.getTwoPrecision(val.doubleValue()));
			} catch (Exception ex) {
			}

			addFocusListener(this);
			addActionListener(this);
		}

		public void focusGained(FocusEvent e) {
		}

		public void focusLost(FocusEvent e) {
			String strVal = getText().trim();
			try {
				strVal = Util.replaceCommaAndColon(strVal);
				double dVal = 0;
				dVal = Double.parseDouble(strVal);
				arcRadius.setValue(new Double(dVal));
			} catch (Exception ex) {
			}
		}

		public void actionPerformed(ActionEvent e) {
			String strVal = getText().trim();
			try {
				strVal = Util.replaceCommaAndColon(strVal);
				double dVal = 0;
				dVal = Double.parseDouble(strVal);
				arcRadius.setValue(new Double(dVal));
			} catch (Exception ex) {
			}
		}
	}

	class ArcRadius1Editor extends JTextField implements FocusListener,
			ActionListener {
		public ArcRadius1Editor() {
			setHorizontalAlignment(SwingConstants.RIGHT);

			try {
				Double val = (Double) arcRadius1.getValue();
				setText("" + Util.getTwoPrecision(val.doubleValue()));
			} catch (Exception ex) {
			}

			addFocusListener(this);
			addActionListener(this);
		}

		public void focusGained(FocusEvent e) {
		}

		public void focusLost(FocusEvent e) {
			String strVal = getText().trim();
			try {
				strVal = Util.replaceCommaAndColon(strVal);
				double dVal = 0;
				dVal = Double.parseDouble(strVal);
				arcRadius1.setValue(new Double(dVal));
			} catch (Exception ex) {
			}
		}

		public void actionPerformed(ActionEvent e) {
			String strVal = getText().trim();
			try {
				strVal = Util.replaceCommaAndColon(strVal);
				double dVal = 0;
				dVal = Double.parseDouble(strVal);
				arcRadius1.setValue(new Double(dVal));
			} catch (Exception ex) {
			}
		}
	}

	class ArcRadius2Editor extends JTextField implements FocusListener,
			ActionListener {
		public ArcRadius2Editor() {
			setHorizontalAlignment(SwingConstants.RIGHT);

			try {
				Double val = (Double) arcRadius2.getValue();
				setText("" + Util.getTwoPrecision(val.doubleValue()));
			} catch (Exception ex) {
			}

			addFocusListener(this);
			addActionListener(this);
		}

		public void focusGained(FocusEvent e) {
		}

		public void focusLost(FocusEvent e) {
			String strVal = getText().trim();
			try {
				strVal = Util.replaceCommaAndColon(strVal);
				double dVal = 0;
				dVal = Double.parseDouble(strVal);
				arcRadius2.setValue(new Double(dVal));
			} catch (Exception ex) {
			}
		}

		public void actionPerformed(ActionEvent e) {
			String strVal = getText().trim();
			try {
				strVal = Util.replaceCommaAndColon(strVal);
				double dVal = 0;
				dVal = Double.parseDouble(strVal);
				arcRadius2.setValue(new Double(dVal));
			} catch (Exception ex) {
			}
		}
	}

	
}
