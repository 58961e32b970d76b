package shooter.view;

import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;
import shooter.controller.ObjLinkListener;
import shooter.model.ActionObject;
import shooter.model.ObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.TriBlockObjSurface;

/**
 * This panel is the editing view for a selected surface's vertices and block direction. It listens
 * to its own fields and toggle buttons.
 */
public class DesignRoomObjSurfacePanel extends JPanel implements ActionListener, FocusListener, ChangeListener, ObjLinkListener {

public JTextField v0x = null;
public JTextField v0y = null;
public JTextField v0z = null;
public JTextField v1x = null;
public JTextField v1y = null;
public JTextField v1z = null;
public JTextField v2x = null;
public JTextField v2y = null;
public JTextField v2z = null;
public JTextField v3x = null;
public JTextField v3y = null;
public JTextField v3z = null;
public JTextField v0d = null;
public JTextField v0v = null;
public JTextField v0h = null;
public JTextField v1d = null;
public JTextField v1v = null;
public JTextField v1h = null;
public JTextField v2d = null;
public JTextField v2v = null;
public JTextField v2h = null;
public JTextField v3d = null;
public JTextField v3v = null;
public JTextField v3h = null;

public JToggleButton linkButton0 = null;
public JToggleButton linkButton1 = null;
public JToggleButton linkButton2 = null;
public JToggleButton linkButton3 = null;
public JToggleButton vlinkButton0 = null;
public JToggleButton vlinkButton1 = null;
public JToggleButton vlinkButton2 = null;
public JToggleButton vlinkButton3 = null;

/**
 * These are static, so every instance of this panel shares one set of link flags.
 */
public static boolean v0Linked = false;
public static boolean v1Linked = false;
public static boolean v2Linked = false;
public static boolean v3Linked = false;

/**
 * This only ever selects buttons. A button whose vertex is unlinked keeps whatever state it
 * already had. Edge buttons 0..2 stand for the vertex pairs 0-1, 1-2 and 2-0.
 */
public void updateTriLinkButtons() {
	if (v0Linked) {
		vlinkButton0.setSelected(true);
		vlinkButton0.setIcon(Icons.linkedIcon);
	}
	if (v1Linked) {
		vlinkButton1.setSelected(true);
		vlinkButton1.setIcon(Icons.linkedIcon);
	}
	if (v2Linked) {
		vlinkButton2.setSelected(true);
		vlinkButton2.setIcon(Icons.linkedIcon);
	}
	// An edge button is selected only when both of its end vertices are linked.
	if (v0Linked && v1Linked) {
		linkButton0.setSelected(true);
		linkButton0.setIcon(Icons.linkedIcon);
	}
	if (v1Linked && v2Linked) {
		linkButton1.setSelected(true);
		linkButton1.setIcon(Icons.linkedIcon);
	}
	// The triangle's third edge wraps from vertex 2 back to vertex 0.
	if (v2Linked && v0Linked) {
		linkButton2.setSelected(true);
		linkButton2.setIcon(Icons.linkedIcon);
	}
}

/**
 * This works like the tri version over four vertices, with edges 0-1, 1-2, 2-3 and 3-0.
 */
public void updateQuadLinkButtons() {
	if (v0Linked) {
		vlinkButton0.setSelected(true);
		vlinkButton0.setIcon(Icons.linkedIcon);
	}
	if (v1Linked) {
		vlinkButton1.setSelected(true);
		vlinkButton1.setIcon(Icons.linkedIcon);
	}
	if (v2Linked) {
		vlinkButton2.setSelected(true);
		vlinkButton2.setIcon(Icons.linkedIcon);
	}
	if (v3Linked) {
		vlinkButton3.setSelected(true);
		vlinkButton3.setIcon(Icons.linkedIcon);
	}
	if (v0Linked && v1Linked) {
		linkButton0.setSelected(true);
		linkButton0.setIcon(Icons.linkedIcon);
	}
	if (v1Linked && v2Linked) {
		linkButton1.setSelected(true);
		linkButton1.setIcon(Icons.linkedIcon);
	}
	if (v2Linked && v3Linked) {
		linkButton2.setSelected(true);
		linkButton2.setIcon(Icons.linkedIcon);
	}
	// The quad's fourth edge wraps from vertex 3 back to vertex 0.
	if (v3Linked && v0Linked) {
		linkButton3.setSelected(true);
		linkButton3.setIcon(Icons.linkedIcon);
	}
}

/**
 * Each of the disable and enable methods uses two separate try blocks. If the coordinate fields
 * are null, the d/v/h fields are still handled, and the reverse also holds. Any exception is
 * silently dropped.
 */
public void disableTable0() {
	try {
		// The y field comes first. If it throws, x and z in the same block are skipped.
		v0y.setEnabled(false);
		v0x.setEnabled(false);
		v0z.setEnabled(false);
	}
	catch (Exception e) {}
	try {
		v0d.setEnabled(false);
		v0v.setEnabled(false);
		v0h.setEnabled(false);
	}
	catch (Exception e) {}
}

public void disableTable1() {
	try {
		v1y.setEnabled(false);
		v1x.setEnabled(false);
		v1z.setEnabled(false);
	}
	catch (Exception e) {}
	try {
		v1d.setEnabled(false);
		v1v.setEnabled(false);
		v1h.setEnabled(false);
	}
	catch (Exception e) {}
}

public void disableTable2() {
	try {
		v2y.setEnabled(false);
		v2x.setEnabled(false);
		v2z.setEnabled(false);
	}
	catch (Exception e) {}
	try {
		v2d.setEnabled(false);
		v2v.setEnabled(false);
		v2h.setEnabled(false);
	}
	catch (Exception e) {}
}

public void disableTable3() {
	try {
		v3y.setEnabled(false);
		v3x.setEnabled(false);
		v3z.setEnabled(false);
	}
	catch (Exception e) {}
	try {
		v3d.setEnabled(false);
		v3v.setEnabled(false);
		v3h.setEnabled(false);
	}
	catch (Exception e) {}
}

/**
 * This mirrors disableTable0 with setEnabled(true) and follows the same null handling.
 */
public void enableTable0() {
	try {
		v0y.setEnabled(true);
		v0x.setEnabled(true);
		v0z.setEnabled(true);
	}
	catch (Exception e) {}
	try {
		v0d.setEnabled(true);
		v0v.setEnabled(true);
		v0h.setEnabled(true);
	}
	catch (Exception e) {}
}

public void enableTable1() {
	try {
		v1y.setEnabled(true);
		v1x.setEnabled(true);
		v1z.setEnabled(true);
	}
	catch (Exception e) {}
	try {
		v1d.setEnabled(true);
		v1v.setEnabled(true);
		v1h.setEnabled(true);
	}
	catch (Exception e) {}
}

public void enableTable2() {
	try {
		v2y.setEnabled(true);
		v2x.setEnabled(true);
		v2z.setEnabled(true);
	}
	catch (Exception e) {}
	try {
		v2d.setEnabled(true);
		v2v.setEnabled(true);
		v2h.setEnabled(true);
	}
	catch (Exception e) {}
}

public void enableTable3() {
	try {
		v3y.setEnabled(true);
		v3x.setEnabled(true);
		v3z.setEnabled(true);
	}
	catch (Exception e) {}
	try {
		v3d.setEnabled(true);
		v3v.setEnabled(true);
		v3h.setEnabled(true);
	}
	catch (Exception e) {}
}

/**
 * Edits are committed only when a field loses focus, so nothing is needed when it gains focus.
 */
public void focusGained(FocusEvent e) {}

// Applies block direction edits to the selected tri or quad surface, recording the old value for undo
public void focusLost(FocusEvent e) {
	Object obj = e.getSource();
	// Only the exact class JTextField passes this check, because it compares the runtime class
	// name, so subclasses such as JFormattedTextField are ignored.
	if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {
		JTextField textField = (JTextField) e.getSource();
		// Every JTextField that registers this listener needs a name set; getName() returns null
		// otherwise, and the comparison throws. Names are matched ignoring case.
		if (textField.getName().equalsIgnoreCase("BlockTriXDir")) {
			ObjSurface aObj = DesignRoomObjPanel.selectedSurface;
			if (aObj != null) {
				// A tri direction field does nothing while the selection is not a
				// TriBlockObjSurface, and its text stays as typed.
				if (aObj instanceof TriBlockObjSurface) {
					TriBlockObjSurface triBlockObjSurface = (TriBlockObjSurface) aObj;
					boolean inputOk = true;
					double newX = 0.0;
					try {
						// Empty or non-numeric text makes parseDouble throw, so inputOk goes false
						// and the field is reset below. "NaN" and "Infinity" parse and count as
						// valid.
						newX = Double.parseDouble(Util.replaceCommaAndColon(textField.getText().trim()));
					}
					catch (Exception e_) {
						inputOk = false;
					}
					if (inputOk) {
						// The old value must be read before the update call, because the undo
						// entry needs the value from before the change.
						double currX = triBlockObjSurface.getDirection().x;
						// An equal value records no undo entry and no message. Since -0.0 == 0.0,
						// changing only the sign of zero is ignored.
						if (newX != currX) {
							// The undo entry holds the object name, the ID and the old value, in
							// that order. The action string names the surface kind and the axis.
							List<Object> infoList = new ArrayList<Object>();
							infoList.add(triBlockObjSurface.getObjName());
							infoList.add(new Integer(triBlockObjSurface.getID().intValue()));
							infoList.add(new Double(currX));
							ActionObject actionObject = new ActionObject("TriBlockObjDirectionX");
							actionObject.setActionInfo(infoList);
							Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObject);
							DesignPanelDisplayUtil.addCLMsg("Block Direction X Change");
							updateTriBlockObjDirectionX(triBlockObjSurface, newX);
						}
					}
					else {
						// Rejected input is replaced with the current direction value, so the
						// field never keeps unparsable text.
						textField.setText(triBlockObjSurface.getDirection().x+"");
					}
				}
			}
		}
		else if (textField.getName().equalsIgnoreCase("BlockTriYDir")) {
			ObjSurface aObj = DesignRoomObjPanel.selectedSurface;
			if (aObj != null) {
				if (aObj instanceof TriBlockObjSurface) {
					TriBlockObjSurface triBlockObjSurface = (TriBlockObjSurface) aObj;
					boolean inputOk = true;
					double newY = 0.0;
					try {
						newY = Double.parseDouble(Util.replaceCommaAndColon(textField.getText().trim()));
					}
					catch (Exception e_) {
						inputOk = false;
					}
					if (inputOk) {
						double currY = triBlockObjSurface.getDirection().y;
						if (newY != currY) {
							List<Object> infoList = new ArrayList<Object>();
							infoList.add(triBlockObjSurface.getObjName());
							infoList.add(new Integer(triBlockObjSurface.getID().intValue()));
							infoList.add(new Double(currY));
							ActionObject actionObject = new ActionObject("TriBlockObjDirectionY");
							actionObject.setActionInfo(infoList);
							Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObject);
							DesignPanelDisplayUtil.addCLMsg("Block Direction Y Change");
							updateTriBlockObjDirectionY(triBlockObjSurface, newY);
						}
					}
					else {
						textField.setText(triBlockObjSurface.getDirection().y+"");
					}
				}
			}
		}
		else if (textField.getName().equalsIgnoreCase("BlockTriZDir")) {
			ObjSurface aObj = DesignRoomObjPanel.selectedSurface;
			if (aObj != null) {
				if (aObj instanceof TriBlockObjSurface) {
					TriBlockObjSurface triBlockObjSurface = (TriBlockObjSurface) aObj;
					boolean inputOk = true;
					double newZ = 0.0;
					try {
						newZ = Double.parseDouble(Util.replaceCommaAndColon(textField.getText().trim()));
					}
					catch (Exception e_) {
						inputOk = false;
					}
					if (inputOk) {
						double currZ = triBlockObjSurface.getDirection().z;
						if (newZ != currZ) {
							List<Object> infoList = new ArrayList<Object>();
							infoList.add(triBlockObjSurface.getObjName());
							infoList.add(new Integer(triBlockObjSurface.getID().intValue()));
							infoList.add(new Double(currZ));
							ActionObject actionObject = new ActionObject("TriBlockObjDirectionZ");
							actionObject.setActionInfo(infoList);
							Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObject);
							DesignPanelDisplayUtil.addCLMsg("Block Direction Z Change");
							updateTriBlockObjDirectionZ(triBlockObjSurface, newZ);
						}
					}
					else {
						textField.setText(triBlockObjSurface.getDirection().z+"");
					}
				}
			}
		}
		else if (textField.getName().equalsIgnoreCase("BlockQuadXDir")) {
			ObjSurface aObj = DesignRoomObjPanel.selectedSurface;
			if (aObj != null) {
				// The quad branches mirror the tri ones but act only when the selection is a
				// QuadBlockObjSurface.
				if (aObj instanceof QuadBlockObjSurface) {
					QuadBlockObjSurface quadBlockObjSurface = (QuadBlockObjSurface) aObj;
					boolean inputOk = true;
					double newX = 0.0;
					try {
						newX = Double.parseDouble(Util.replaceCommaAndColon(textField.getText().trim()));
					}
					catch (Exception e_) {
						inputOk = false;
					}
					if (inputOk) {
						double currX = quadBlockObjSurface.getDirection().x;
						if (newX != currX) {
							List<Object> infoList = new ArrayList<Object>();
							infoList.add(quadBlockObjSurface.getObjName());
							infoList.add(new Integer(quadBlockObjSurface.getID().intValue()));
							infoList.add(new Double(currX));
							ActionObject actionObject = new ActionObject("QuadBlockObjDirectionX");
							actionObject.setActionInfo(infoList);
							Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObject);
							DesignPanelDisplayUtil.addCLMsg("Block Direction X Change");
							updateQuadBlockObjDirectionX(quadBlockObjSurface, newX);
						}
					}
					else {
						textField.setText(quadBlockObjSurface.getDirection().x+"");
					}
				}
			}
		}
		else if (textField.getName().equalsIgnoreCase("BlockQuadYDir")) {
			ObjSurface aObj = DesignRoomObjPanel.selectedSurface;
			if (aObj != null) {
				if (aObj instanceof QuadBlockObjSurface) {
					QuadBlockObjSurface quadBlockObjSurface = (QuadBlockObjSurface) aObj;
					boolean inputOk = true;
					double newY = 0.0;
					try {
						newY = Double.parseDouble(Util.replaceCommaAndColon(textField.getText().trim()));
					}
					catch (Exception e_) {
						inputOk = false;
					}
					if (inputOk) {
						double currY = quadBlockObjSurface.getDirection().y;
						if (newY != currY) {
							List<Object> infoList = new ArrayList<Object>();
							infoList.add(quadBlockObjSurface.getObjName());
							infoList.add(new Integer(quadBlockObjSurface.getID().intValue()));
							infoList.add(new Double(currY));
							ActionObject actionObject = new ActionObject("QuadBlockObjDirectionY");
							actionObject.setActionInfo(infoList);
							Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObject);
							DesignPanelDisplayUtil.addCLMsg("Block Direction Y Change");
							updateQuadBlockObjDirectionY(quadBlockObjSurface, newY);
						}
					}
					else {
						textField.setText(quadBlockObjSurface.getDirection().y+"");
					}
				}
			}
		}
		else if (textField.getName().equalsIgnoreCase("BlockQuadZDir")) {
			ObjSurface aObj = DesignRoomObjPanel.selectedSurface;
			if (aObj != null) {
				if (aObj instanceof QuadBlockObjSurface) {
					QuadBlockObjSurface quadBlockObjSurface = (QuadBlockObjSurface) aObj;
					boolean inputOk = true;
					double newZ = 0.0;
					try {
						newZ = Double.parseDouble(Util.replaceCommaAndColon(textField.getText().trim()));
					}
					catch (Exception e_) {
						inputOk = false;
					}
					if (inputOk) {
						double currZ = quadBlockObjSurface.getDirection().z;
						if (newZ != currZ) {
							List<Object> infoList = new ArrayList<Object>();
							infoList.add(quadBlockObjSurface.getObjName());
							infoList.add(new Integer(quadBlockObjSurface.getID().intValue()));
							infoList.add(new Double(currZ));
							ActionObject actionObject = new ActionObject("QuadBlockObjDirectionZ");
							actionObject.setActionInfo(infoList);
							Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObject);
							DesignPanelDisplayUtil.addCLMsg("Block Direction Z Change");
							updateQuadBlockObjDirectionZ(quadBlockObjSurface, newZ);
						}
					}
					else {
						textField.setText(quadBlockObjSurface.getDirection().z+"");
					}
				}
			}
		}
	}
}

}
