/*
 * Copies coordinates of the selected surface's vertices or control points to the clipboard as
 * labelled text, and pastes such text back, driven by context-menu items whose component names
 * carry the action. actionPerformed routes each item by name. Copy names go to processCopy, which
 * reads the floor panel's or object panel's selected surface and formats "Vertex = (x, y, z)",
 * "Field = v" or "Control Points = p:p:" text. Paste names go either to pasteFields, which types
 * values into the text field the menu was opened on and fires its listeners, or to
 * processPasteControlPoints, which parses a point list and replaces the control points of the
 * selected extrude or revolve surface. The copy and paste sides share only this text format, so a
 * label or separator changed on one side must change on the other; the control-point paste records
 * an undo entry before it changes the surface, then redraws it and updates its mirrors and linked
 * surfaces.
 */
package shooter.view;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.vecmath.Point3d;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.ObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.controller.UpdateVertexUtil;
import shooter.model.ActionObject;
import shooter.model.Floor;
import shooter.model.RefAxis;

/**
 * The class has no fields, so one instance can serve any number of menu items. Everything it reads
 * or changes lives elsewhere: in static fields of the design panels, in the selected surfaces, or
 * on the system clipboard.
 */
public class CopyPasteHandler implements ActionListener {
	/**
	 * Runs the context-menu item that fired. The items carry their command in the component name
	 * (their action command is the label): "PasteControlPoints" pastes the control points, other
	 * "Paste" names paste a point or a field, and every other name is a copy.
	 */
	public void actionPerformed(ActionEvent e) {
		// The cast assumes only JMenuItem sources reach this listener. The handlers use the item
		// itself, not the event's action command, because pasteFields also needs it to find the
		// popup and the field that invoked it.
		JMenuItem item = (JMenuItem) e.getSource();
		String menuName = item.getName();
		// PasteControlPoints is tested before the general Paste prefix because it also starts with
		// Paste. Routed to pasteFields it would end in 's', take the single-value path and need
		// "Field =" text. The first test ignores case but the prefix test does not, so a name such
		// as "pasteV0" falls through to processCopy, where it matches no copy name and does
		// nothing.
		if (menuName.equalsIgnoreCase("PasteControlPoints"))
			processPasteControlPoints();
		else if (menuName.startsWith("Paste"))
			pasteFields(item, "Vertex", "Field", "XYZ");
		else
			processCopy(menuName);
	}

	/**
	 * Pastes the text copied by processCopy into the field the menu was opened on. An item name
	 * ending in a digit (PasteV0, PasteC1, PasteP0) pastes a whole point, labelled pointLabel, as
	 * three values into that field and the fields beside it for the other axes: the fields in
	 * the same panel whose names differ from it only in the axis letter, one of axes. Other
	 * items (PasteV0X) paste a single value, labelled fieldLabel, into the field itself. Each
	 * value is typed into its field and the field's own action listeners run, as on Enter, so the
	 * usual checks, undo entry, mirrors, links and redraw apply; a whole point is therefore
	 * edited one axis at a time. Text without the label, or with a different count of values,
	 * changes nothing.
	 */
	static void pasteFields(JMenuItem item, String pointLabel, String fieldLabel, String axes) {
		// The item's component name carries the command, for example PasteV0 or PasteC1 for a
		// whole point and PasteV0X for one axis.
		String name = item.getName();
		// Only the last character decides. PasteV0 ends in '0', so whole is true; PasteV0X ends in
		// 'X', so whole is false. A point number such as 10 in PasteC10 still ends in a digit and
		// counts as whole.
		boolean whole = Character.isDigit(name.charAt(name.length() - 1));
		// Declared outside the try so the text read inside it is still available afterwards; it is
		// only used once the try has succeeded.
		String text = null;
		try {
			// getContents(null) may return null. The NullPointerException that follows, a
			// clipboard that cannot be read, and contents without a string flavour all end in the
			// catch below.
			Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
			// Trimming lets surrounding whitespace or a trailing newline pass the label test and
			// the split below.
			text = ((String) contents.getTransferData(DataFlavor.stringFlavor)).trim();
		} catch (Exception ex) {
			// A failure to read text ends the paste silently: no field is changed, no listener
			// runs and no message is shown.
			return;
		}
		// The label must suit the item: a whole-point item needs pointLabel and a single-axis item
		// needs fieldLabel, each followed by a space and '='. With the labels actionPerformed
		// passes, "Vertex = (1.0, 2.0, 3.0)" is accepted only by PasteV0-style items and "Field =
		// 2.5" only by PasteV0X-style items. "Vertex=(1,2,3)", which lacks the space, is refused,
		// as is a label in another case.
		if (!text.startsWith((whole ? pointLabel : fieldLabel) + " ="))
			return;
		// "Vertex = (1.0, 2.0, 3.0)" gives three values, "Field = 2.5" one.
		String[] values = text.substring(text.indexOf("=") + 1).replace("(", "").replace(")", "").split(",");
		// The target is the component the popup was shown on. The menu items must therefore sit
		// directly in a JPopupMenu invoked on a JTextField; any other parent or invoker fails one
		// of the casts.
		JTextField field = (JTextField) ((JPopupMenu) item.getParent()).getInvoker();
		// Collects the fields whose text this paste sets, in the order their listeners will later
		// run.
		List<JTextField> fields = new ArrayList<JTextField>();
		// Exactly one piece is required: "Field = 2.5" gives [" 2.5"] and is used, while "Field =
		// 1,2" gives two pieces and changes nothing.
		if (!whole && values.length == 1) {
			// A single value goes only into the invoking field; the fields for the other axes keep
			// their text.
			field.setText(values[0].trim());
			fields.add(field);
		} else if (whole && values.length == axes.length()) {
			// Upper-casing lets a field named v0x match the axis letter X. It also means the axes
			// argument must be upper case, or no letter will ever match.
			String own = field.getName().toUpperCase();
			// Only components in the same container are searched, so the fields for the other axes
			// must share the invoking field's parent.
			Component[] siblings = field.getParent().getComponents();
			// The position of the axis letter is where a sibling's name differs from this one.
			int pos = -1;
			// Looks at each sibling for one whose name differs from this field's only in a single
			// axis letter. If several qualify at different positions, the last one scanned sets
			// pos. For own "V0X" with siblings V0Y, V0Z and V1X: V0Y and V0Z both give position 2,
			// while V1X differs at '0' against '1', which are not axis letters, and gives -1.
			for (Component c : siblings) {
				int d = axisLetterAt(own, c, axes);
				// The invoking field is skipped here, though comparing it with its own name would
				// give -1 anyway.
				if (c != field && d >= 0)
					pos = d;
			}
			// Second pass: every text field whose name differs from own only by an axis letter at
			// pos, plus the field itself, receives the value for its axis. If pos is still -1
			// because no partner was found, every component is skipped, so even the invoking field
			// keeps its text.
			for (Component c : siblings) {
				// The field is named explicitly because axisLetterAt returns -1 when it compares
				// the field with its own name.
				if (pos >= 0 && (c == field || axisLetterAt(own, c, axes) == pos)) {
					// The value is chosen by the axis letter in the component's name, not by its
					// place in the panel. With values [1.0, 2.0, 3.0], V0Y gets 2.0 whether it is
					// laid out before or after V0X.
					int idx = axes.indexOf(c.getName().toUpperCase().charAt(pos));
					((JTextField) c).setText(values[idx].trim());
					// Fields are added in container order, which is the order in which their
					// listeners run below.
					fields.add((JTextField) c);
				}
			}
		}
		// Each edit refreshes the panel and detaches the old fields' listeners, so all listeners
		// are taken before the first runs.
		List<ActionListener[]> listeners = new ArrayList<ActionListener[]>();
		// getActionListeners returns an array, so each field's listeners are held here even after
		// a panel refresh removes them from the field.
		for (JTextField f : fields)
			listeners.add(f.getActionListeners());
		// Each listener receives an ACTION_PERFORMED event whose source is its field and whose
		// command is that field's pasted text, the same command Enter would give. All texts were
		// set before any listener runs, so later events still carry the pasted values after an
		// earlier listener has refreshed the panel.
		for (int i = 0; i < fields.size(); i++)
			for (ActionListener l : listeners.get(i))
				l.actionPerformed(new ActionEvent(fields.get(i), ActionEvent.ACTION_PERFORMED, fields.get(i).getText()));
	}

	/**
	 * Returns the one position at which the name of text field c differs from own, when both
	 * names hold a letter of axes there, or -1.
	 */
	private static int axisLetterAt(String own, Component c, String axes) {
		// A component that is not a text field, or has no name, is compared as an empty string.
		// That differs in length from any non-empty own name and so gives -1.
		String other = (c instanceof JTextField && c.getName() != null) ? c.getName().toUpperCase() : "";
		// Holds the one position found so far where the names differ, or -1 while they agree.
		int pos = -1;
		// The loop runs only while the lengths match, so names of different length such as V0X and
		// V10X never pair. An empty own name makes the loop run zero times and the method return
		// -1.
		for (int i = 0; other.length() == own.length() && i < own.length(); i++) {
			if (own.charAt(i) != other.charAt(i)) {
				// A second difference rules the pair out: V0X against V1Y differs at positions 1
				// and 2 and gives -1.
				if (pos >= 0)
					return -1;
				pos = i;
			}
		}
		// The one differing position counts only if both characters there are axis letters. V0X
		// against V0Z gives 2. V0X against V1X gives -1, because '0' and '1' are not axes.
		// Identical names give -1, since no position differs.
		if (pos >= 0 && axes.indexOf(own.charAt(pos)) >= 0 && axes.indexOf(other.charAt(pos)) >= 0)
			return pos;
		return -1;
	}

	 /**
	  * Matches the copy command by name, ignoring case, and copies one labelled string. Nothing is
	  * copied when the name matches no branch, when currentWindow differs from the window a branch
	  * needs, or when the selected surface is of another type. Cn names read control points, with
	  * C1 at list index 0, and Vn names read vertices. A trailing X, Y or Z copies one coordinate
	  * as "Field = v" instead of the whole point as "Vertex = (x, y, z)".
	  */
	 public void processCopy(String menuName) {
		// Copies the whole control-point list. Unlike the vertex branches, it reads the floor
		// panel's selection without checking DesignPanelDisplay.currentWindow.
		if (menuName.equalsIgnoreCase("CopyControlPoints")) {
			// The floor panel's selection is shared static state. If it is null or of another
			// type, neither instanceof test passes and nothing is copied.
			Surface sf = DesignRoomFloorPanel.selectedSurface;
			if (sf instanceof ExtrudeSurface) { 
		          ExtrudeSurface surface = (ExtrudeSurface) sf;
		          // This label is the prefix that processPasteControlPoints tests for with
		          // startsWith before it parses any points.
		          String strPoints = "Control Points = ";
		          // An empty list still copies the bare label. The paste side turns that into zero
		          // points and rejects it for having fewer than two.
		          for (int i=0; i<surface.getControlPoints().size(); i++) {
		        	  Point3d point = surface.getControlPoints().get(i);
		        	  // Point3d prints as "(x, y, z)", so the points (0.0, 0.0, 0.0) and (1.0,
		        	  // 2.0, 0.0) give "Control Points = (0.0, 0.0, 0.0):(1.0, 2.0, 0.0):". The
		        	  // trailing colon does no harm on paste, because String.split drops trailing
		        	  // empty pieces.
		        	  strPoints += point + ":";
		          }
		          // The whole list goes to the same helper as the single-vertex copies, as one
		          // string.
		          VertexClipboardHandler.copyVertexToClipboard(strPoints); 
			} else if (sf instanceof RevolveSurface) { 
		          RevolveSurface surface = (RevolveSurface) sf;
		          String strPoints = "Control Points = ";
		          for (int i=0; i<surface.getControlPoints().size(); i++) {
		        	  Point3d point = surface.getControlPoints().get(i);
		        	  strPoints += point + ":";
		          }
		          VertexClipboardHandler.copyVertexToClipboard(strPoints); 
			}
		} else if (menuName.equalsIgnoreCase("CopyC1")) {
			Surface sf = DesignRoomFloorPanel.selectedSurface;
			if (sf instanceof RevolveSurface) { 
		          RevolveSurface surface = (RevolveSurface) sf;
		          // C1 is list index 0, so the list must hold at least one point; otherwise get
		          // throws IndexOutOfBoundsException.
		          Point3d c1 = surface.getControlPoints().get(0);
		          // Concatenation uses Point3d's "(x, y, z)" form, for example "Vertex = (1.0,
		          // 2.0, 3.0)". That is the point label pasteFields requires on whole-point items
		          // such as PasteC1.
		          String vertex = "Vertex = " + c1; 
		          VertexClipboardHandler.copyVertexToClipboard(vertex); 
			} else if (sf instanceof ExtrudeSurface) { 
		          ExtrudeSurface surface = (ExtrudeSurface) sf;
		          Point3d c1 = surface.getControlPoints().get(0);
		          String vertex = "Vertex = " + c1; 
		          VertexClipboardHandler.copyVertexToClipboard(vertex); 
			}
		} else if (menuName.equalsIgnoreCase("CopyC2")) {
			Surface sf = DesignRoomFloorPanel.selectedSurface;
			if (sf instanceof RevolveSurface) { 
		          RevolveSurface surface = (RevolveSurface) sf;
		          Point3d c2 = surface.getControlPoints().get(1);
		          String vertex = "Vertex = " + c2; 
		          VertexClipboardHandler.copyVertexToClipboard(vertex); 
			} else if (sf instanceof ExtrudeSurface) { 
		          ExtrudeSurface surface = (ExtrudeSurface) sf;
		          Point3d c2 = surface.getControlPoints().get(1);
		          String vertex = "Vertex = " + c2; 
		          VertexClipboardHandler.copyVertexToClipboard(vertex); 
			}
		} else if (menuName.equalsIgnoreCase("CopyC3")) {
			Surface sf = DesignRoomFloorPanel.selectedSurface;
			if (sf instanceof RevolveSurface) { 
		          RevolveSurface surface = (RevolveSurface) sf;
		          Point3d c3 = surface.getControlPoints().get(2);
		          String vertex = "Vertex = " + c3; 
		          VertexClipboardHandler.copyVertexToClipboard(vertex); 
			} else if (sf instanceof ExtrudeSurface) { 
		          ExtrudeSurface surface = (ExtrudeSurface) sf;
		          Point3d c3 = surface.getControlPoints().get(2);
		          String vertex = "Vertex = " + c3; 
		          VertexClipboardHandler.copyVertexToClipboard(vertex); 
			}
		} else if (menuName.equalsIgnoreCase("CopyC4")) {
			Surface sf = DesignRoomFloorPanel.selectedSurface;
			if (sf instanceof RevolveSurface) { 
		          RevolveSurface surface = (RevolveSurface) sf;
		          Point3d c4 = surface.getControlPoints().get(3);
		          String vertex = "Vertex = " + c4; 
		          VertexClipboardHandler.copyVertexToClipboard(vertex); 
			} else if (sf instanceof ExtrudeSurface) { 
		          ExtrudeSurface surface = (ExtrudeSurface) sf;
		          Point3d c4 = surface.getControlPoints().get(3);
		          String vertex = "Vertex = " + c4; 
		          VertexClipboardHandler.copyVertexToClipboard(vertex); 
			}
		} else if (menuName.equalsIgnoreCase("CopyC5")) {
			Surface sf = DesignRoomFloorPanel.selectedSurface;
			if (sf instanceof RevolveSurface) { 
		          RevolveSurface surface = (RevolveSurface) sf;
		          Point3d c5 = surface.getControlPoints().get(4);
		          String vertex = "Vertex = " + c5; 
		          VertexClipboardHandler.copyVertexToClipboard(vertex); 
			} else if (sf instanceof ExtrudeSurface) { 
		          ExtrudeSurface surface = (ExtrudeSurface) sf;
		          Point3d c5 = surface.getControlPoints().get(4);
		          String vertex = "Vertex = " + c5; 
		          VertexClipboardHandler.copyVertexToClipboard(vertex); 
			}
		} else if (menuName.equalsIgnoreCase("CopyC6")) {
			Surface sf = DesignRoomFloorPanel.selectedSurface;
			if (sf instanceof RevolveSurface) { 
		          RevolveSurface surface = (RevolveSurface) sf;
		          Point3d c6 = surface.getControlPoints().get(5);
		          String vertex = "Vertex = " + c6; 
		          VertexClipboardHandler.copyVertexToClipboard(vertex); 
			} else if (sf instanceof ExtrudeSurface) { 
		          ExtrudeSurface surface = (ExtrudeSurface) sf;
		          Point3d c6 = surface.getControlPoints().get(5);
		          String vertex = "Vertex = " + c6; 
		          VertexClipboardHandler.copyVertexToClipboard(vertex); 
			}
		} else if (menuName.equalsIgnoreCase("CopyV0")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            // Floor surfaces expose vertices through getFV0-style getters. Four types are tested,
            // QuadSurface, ArcQuadSurface, TriSurface and ArcTriSurface, and the first instanceof
            // that matches wins.
            if (sf instanceof QuadSurface) { 
              QuadSurface surface = (QuadSurface) sf;
              Point3d v0 = surface.getFV0();
              // The Vertex label means only a whole-point paste item, such as PasteV0, will accept
              // this text.
              String vertex = "Vertex = " + v0; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof ArcQuadSurface) { 
              ArcQuadSurface surface = (ArcQuadSurface) sf;
              Point3d v0 = surface.getFV0();
              String vertex = "Vertex = " + v0; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof TriSurface) { 
              TriSurface surface = (TriSurface) sf;
              Point3d v0 = surface.getFV0();
              String vertex = "Vertex = " + v0; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof ArcTriSurface) { 
              ArcTriSurface surface = (ArcTriSurface) sf;
              Point3d v0 = surface.getFV0();
              String vertex = "Vertex = " + v0; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            }
          } else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
            // In the object window the selection comes from DesignRoomObjPanel, and vertices are
            // read with getV0-style getters instead of the floor getters.
            ObjSurface sf = DesignRoomObjPanel.selectedSurface;
            // Six object types are tested in turn: QuadObjSurface, QuadBlockObjSurface,
            // ArcQuadObjSurface, TriObjSurface, TriBlockObjSurface and ArcTriObjSurface. Any other
            // ObjSurface copies nothing.
            if (sf instanceof QuadObjSurface) { 
              QuadObjSurface surface = (QuadObjSurface) sf;
              Point3d v0 = surface.getV0();
              String vertex = "Vertex = " + v0; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof QuadBlockObjSurface) { 
              QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
              Point3d v0 = surface.getV0();
              String vertex = "Vertex = " + v0; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof ArcQuadObjSurface) { 
              ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
              Point3d v0 = surface.getV0();
              String vertex = "Vertex = " + v0; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof TriObjSurface) { 
              TriObjSurface surface = (TriObjSurface) sf;
              Point3d v0 = surface.getV0();
              String vertex = "Vertex = " + v0; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof TriBlockObjSurface) { 
              TriBlockObjSurface surface = (TriBlockObjSurface) sf;
              Point3d v0 = surface.getV0();
              String vertex = "Vertex = " + v0; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof ArcTriObjSurface) { 
              ArcTriObjSurface surface = (ArcTriObjSurface) sf;
              Point3d v0 = surface.getV0();
              String vertex = "Vertex = " + v0; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyC1X")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof RevolveSurface) { 
              RevolveSurface surface = (RevolveSurface) sf;
              Point3d c1 = surface.getControlPoints().get(0);
              // A double concatenates in Double.toString form, so 2.5 gives "Field = 2.5" and
              // 0.0001 gives "Field = 1.0E-4". pasteFields types that text into the field as it
              // is, apart from trimming.
              String field = "Field = " + c1.x; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            } else if (sf instanceof ExtrudeSurface) { 
              ExtrudeSurface surface = (ExtrudeSurface) sf;
              Point3d c1 = surface.getControlPoints().get(0);
              String field = "Field = " + c1.x; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyC1Y")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof RevolveSurface) { 
              RevolveSurface surface = (RevolveSurface) sf;
              Point3d c1 = surface.getControlPoints().get(0);
              String field = "Field = " + c1.y; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            } else if (sf instanceof ExtrudeSurface) { 
              ExtrudeSurface surface = (ExtrudeSurface) sf;
              Point3d c1 = surface.getControlPoints().get(0);
              String field = "Field = " + c1.y; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyC1Z")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof RevolveSurface) { 
              RevolveSurface surface = (RevolveSurface) sf;
              Point3d c1 = surface.getControlPoints().get(0);
              String field = "Field = " + c1.z; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            } else if (sf instanceof ExtrudeSurface) { 
              ExtrudeSurface surface = (ExtrudeSurface) sf;
              Point3d c1 = surface.getControlPoints().get(0);
              String field = "Field = " + c1.z; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyC2X")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof RevolveSurface) { 
              RevolveSurface surface = (RevolveSurface) sf;
              Point3d c2 = surface.getControlPoints().get(1);
              String field = "Field = " + c2.x; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            } else if (sf instanceof ExtrudeSurface) { 
              ExtrudeSurface surface = (ExtrudeSurface) sf;
              Point3d c2 = surface.getControlPoints().get(1);
              String field = "Field = " + c2.x; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyC2Y")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof RevolveSurface) { 
              RevolveSurface surface = (RevolveSurface) sf;
              Point3d c2 = surface.getControlPoints().get(1);
              String field = "Field = " + c2.y; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            } else if (sf instanceof ExtrudeSurface) { 
              ExtrudeSurface surface = (ExtrudeSurface) sf;
              Point3d c2 = surface.getControlPoints().get(1);
              String field = "Field = " + c2.y; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyC2Z")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof RevolveSurface) { 
              RevolveSurface surface = (RevolveSurface) sf;
              Point3d c2 = surface.getControlPoints().get(1);
              String field = "Field = " + c2.z; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            } else if (sf instanceof ExtrudeSurface) { 
              ExtrudeSurface surface = (ExtrudeSurface) sf;
              Point3d c2 = surface.getControlPoints().get(1);
              String field = "Field = " + c2.z; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyC3X")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof RevolveSurface) { 
              RevolveSurface surface = (RevolveSurface) sf;
              Point3d c3 = surface.getControlPoints().get(2);
              String field = "Field = " + c3.x; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            } else if (sf instanceof ExtrudeSurface) { 
              ExtrudeSurface surface = (ExtrudeSurface) sf;
              Point3d c3 = surface.getControlPoints().get(2);
              String field = "Field = " + c3.x; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyC3Y")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof RevolveSurface) { 
              RevolveSurface surface = (RevolveSurface) sf;
              Point3d c3 = surface.getControlPoints().get(2);
              String field = "Field = " + c3.y; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            } else if (sf instanceof ExtrudeSurface) { 
              ExtrudeSurface surface = (ExtrudeSurface) sf;
              Point3d c3 = surface.getControlPoints().get(2);
              String field = "Field = " + c3.y; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyC3Z")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof RevolveSurface) { 
              RevolveSurface surface = (RevolveSurface) sf;
              Point3d c3 = surface.getControlPoints().get(2);
              String field = "Field = " + c3.z; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            } else if (sf instanceof ExtrudeSurface) { 
              ExtrudeSurface surface = (ExtrudeSurface) sf;
              Point3d c3 = surface.getControlPoints().get(2);
              String field = "Field = " + c3.z; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyC4X")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof RevolveSurface) { 
              RevolveSurface surface = (RevolveSurface) sf;
              Point3d c4 = surface.getControlPoints().get(3);
              String field = "Field = " + c4.x; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            } else if (sf instanceof ExtrudeSurface) { 
              ExtrudeSurface surface = (ExtrudeSurface) sf;
              Point3d c4 = surface.getControlPoints().get(3);
              String field = "Field = " + c4.x; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyC4Y")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof RevolveSurface) { 
              RevolveSurface surface = (RevolveSurface) sf;
              Point3d c4 = surface.getControlPoints().get(3);
              String field = "Field = " + c4.y; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            } else if (sf instanceof ExtrudeSurface) { 
              ExtrudeSurface surface = (ExtrudeSurface) sf;
              Point3d c4 = surface.getControlPoints().get(3);
              String field = "Field = " + c4.y; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyC4Z")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof RevolveSurface) { 
              RevolveSurface surface = (RevolveSurface) sf;
              Point3d c4 = surface.getControlPoints().get(3);
              String field = "Field = " + c4.z; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            } else if (sf instanceof ExtrudeSurface) { 
              ExtrudeSurface surface = (ExtrudeSurface) sf;
              Point3d c4 = surface.getControlPoints().get(3);
              String field = "Field = " + c4.z; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyC5X")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof RevolveSurface) { 
              RevolveSurface surface = (RevolveSurface) sf;
              Point3d c5 = surface.getControlPoints().get(4);
              String field = "Field = " + c5.x; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            } else if (sf instanceof ExtrudeSurface) { 
              ExtrudeSurface surface = (ExtrudeSurface) sf;
              Point3d c5 = surface.getControlPoints().get(4);
              String field = "Field = " + c5.x; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyC5Y")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof RevolveSurface) { 
              RevolveSurface surface = (RevolveSurface) sf;
              Point3d c5 = surface.getControlPoints().get(4);
              String field = "Field = " + c5.y; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            } else if (sf instanceof ExtrudeSurface) { 
              ExtrudeSurface surface = (ExtrudeSurface) sf;
              Point3d c5 = surface.getControlPoints().get(4);
              String field = "Field = " + c5.y; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyC5Z")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof RevolveSurface) { 
              RevolveSurface surface = (RevolveSurface) sf;
              Point3d c5 = surface.getControlPoints().get(4);
              String field = "Field = " + c5.z; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            } else if (sf instanceof ExtrudeSurface) { 
              ExtrudeSurface surface = (ExtrudeSurface) sf;
              Point3d c5 = surface.getControlPoints().get(4);
              String field = "Field = " + c5.z; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyC6X")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof RevolveSurface) { 
              RevolveSurface surface = (RevolveSurface) sf;
              Point3d c6 = surface.getControlPoints().get(5);
              String field = "Field = " + c6.x; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            } else if (sf instanceof ExtrudeSurface) { 
              ExtrudeSurface surface = (ExtrudeSurface) sf;
              Point3d c6 = surface.getControlPoints().get(5);
              String field = "Field = " + c6.x; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyC6Y")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof RevolveSurface) { 
              RevolveSurface surface = (RevolveSurface) sf;
              Point3d c6 = surface.getControlPoints().get(5);
              String field = "Field = " + c6.y; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            } else if (sf instanceof ExtrudeSurface) { 
              ExtrudeSurface surface = (ExtrudeSurface) sf;
              Point3d c6 = surface.getControlPoints().get(5);
              String field = "Field = " + c6.y; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyC6Z")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof RevolveSurface) { 
              RevolveSurface surface = (RevolveSurface) sf;
              Point3d c6 = surface.getControlPoints().get(5);
              String field = "Field = " + c6.z; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            } else if (sf instanceof ExtrudeSurface) { 
              ExtrudeSurface surface = (ExtrudeSurface) sf;
              Point3d c6 = surface.getControlPoints().get(5);
              String field = "Field = " + c6.z; 
              VertexClipboardHandler.copyVertexToClipboard(field); 
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyV0X")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof QuadSurface) { 
              QuadSurface surface = (QuadSurface) sf;
              Point3d v0 = surface.getFV0();
              // For v0 = (1.0, 2.0, 3.0) this copies "Field = 1.0". A PasteV0X-style item accepts
              // that text, while a PasteV0 item refuses it because it needs the Vertex label.
              String field = "Field = " + v0.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadSurface) { 
              ArcQuadSurface surface = (ArcQuadSurface) sf;
              Point3d v0 = surface.getFV0();
              String field = "Field = " + v0.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriSurface) { 
              TriSurface surface = (TriSurface) sf;
              Point3d v0 = surface.getFV0();
              String field = "Field = " + v0.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcTriSurface) { 
              ArcTriSurface surface = (ArcTriSurface) sf;
              Point3d v0 = surface.getFV0();
              String field = "Field = " + v0.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          } else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
            // The object window reads from DesignRoomObjPanel's selection, through getV0, for the
            // same six object types as CopyV0.
            ObjSurface sf = DesignRoomObjPanel.selectedSurface;
            if (sf instanceof QuadObjSurface) { 
              QuadObjSurface surface = (QuadObjSurface) sf;
              Point3d v0 = surface.getV0();
              String field = "Field = " + v0.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof QuadBlockObjSurface) { 
              QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
              Point3d v0 = surface.getV0();
              String field = "Field = " + v0.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadObjSurface) { 
              ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
              Point3d v0 = surface.getV0();
              String field = "Field = " + v0.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriObjSurface) { 
              TriObjSurface surface = (TriObjSurface) sf;
              Point3d v0 = surface.getV0();
              String field = "Field = " + v0.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriBlockObjSurface) { 
              TriBlockObjSurface surface = (TriBlockObjSurface) sf;
              Point3d v0 = surface.getV0();
              String field = "Field = " + v0.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcTriObjSurface) { 
              ArcTriObjSurface surface = (ArcTriObjSurface) sf;
              Point3d v0 = surface.getV0();
              String field = "Field = " + v0.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyV0Y")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof QuadSurface) { 
              QuadSurface surface = (QuadSurface) sf;
              Point3d v0 = surface.getFV0();
              String field = "Field = " + v0.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadSurface) { 
              ArcQuadSurface surface = (ArcQuadSurface) sf;
              Point3d v0 = surface.getFV0();
              String field = "Field = " + v0.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriSurface) { 
              TriSurface surface = (TriSurface) sf;
              Point3d v0 = surface.getFV0();
              String field = "Field = " + v0.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcTriSurface) { 
              ArcTriSurface surface = (ArcTriSurface) sf;
              Point3d v0 = surface.getFV0();
              String field = "Field = " + v0.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          } else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
            ObjSurface sf = DesignRoomObjPanel.selectedSurface;
            if (sf instanceof QuadObjSurface) { 
              QuadObjSurface surface = (QuadObjSurface) sf;
              Point3d v0 = surface.getV0();
              String field = "Field = " + v0.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof QuadBlockObjSurface) { 
              QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
              Point3d v0 = surface.getV0();
              String field = "Field = " + v0.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadObjSurface) { 
              ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
              Point3d v0 = surface.getV0();
              String field = "Field = " + v0.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriObjSurface) { 
              TriObjSurface surface = (TriObjSurface) sf;
              Point3d v0 = surface.getV0();
              String field = "Field = " + v0.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriBlockObjSurface) { 
              TriBlockObjSurface surface = (TriBlockObjSurface) sf;
              Point3d v0 = surface.getV0();
              String field = "Field = " + v0.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcTriObjSurface) { 
              ArcTriObjSurface surface = (ArcTriObjSurface) sf;
              Point3d v0 = surface.getV0();
              String field = "Field = " + v0.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyV0Z")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof QuadSurface) { 
              QuadSurface surface = (QuadSurface) sf;
              Point3d v0 = surface.getFV0();
              String field = "Field = " + v0.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadSurface) { 
              ArcQuadSurface surface = (ArcQuadSurface) sf;
              Point3d v0 = surface.getFV0();
              String field = "Field = " + v0.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriSurface) { 
              TriSurface surface = (TriSurface) sf;
              Point3d v0 = surface.getFV0();
              String field = "Field = " + v0.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcTriSurface) { 
              ArcTriSurface surface = (ArcTriSurface) sf;
              Point3d v0 = surface.getFV0();
              String field = "Field = " + v0.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          } else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
            ObjSurface sf = DesignRoomObjPanel.selectedSurface;
            if (sf instanceof QuadObjSurface) { 
              QuadObjSurface surface = (QuadObjSurface) sf;
              Point3d v0 = surface.getV0();
              String field = "Field = " + v0.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof QuadBlockObjSurface) { 
              QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
              Point3d v0 = surface.getV0();
              String field = "Field = " + v0.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadObjSurface) { 
              ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
              Point3d v0 = surface.getV0();
              String field = "Field = " + v0.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriObjSurface) { 
              TriObjSurface surface = (TriObjSurface) sf;
              Point3d v0 = surface.getV0();
              String field = "Field = " + v0.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriBlockObjSurface) { 
              TriBlockObjSurface surface = (TriBlockObjSurface) sf;
              Point3d v0 = surface.getV0();
              String field = "Field = " + v0.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcTriObjSurface) { 
              ArcTriObjSurface surface = (ArcTriObjSurface) sf;
              Point3d v0 = surface.getV0();
              String field = "Field = " + v0.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyV1")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof QuadSurface) { 
              QuadSurface surface = (QuadSurface) sf;
              Point3d v1 = surface.getFV1();
              String vertex = "Vertex = " + v1; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof ArcQuadSurface) { 
              ArcQuadSurface surface = (ArcQuadSurface) sf;
              Point3d v1 = surface.getFV1();
              String vertex = "Vertex = " + v1; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof TriSurface) { 
              TriSurface surface = (TriSurface) sf;
              Point3d v1 = surface.getFV1();
              String vertex = "Vertex = " + v1; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof ArcTriSurface) { 
              ArcTriSurface surface = (ArcTriSurface) sf;
              Point3d v1 = surface.getFV1();
              String vertex = "Vertex = " + v1; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            }
          } else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
            ObjSurface sf = DesignRoomObjPanel.selectedSurface;
            if (sf instanceof QuadObjSurface) { 
              QuadObjSurface surface = (QuadObjSurface) sf;
              Point3d v1 = surface.getV1();
              String vertex = "Vertex = " + v1; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof QuadBlockObjSurface) { 
              QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
              Point3d v1 = surface.getV1();
              String vertex = "Vertex = " + v1; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof ArcQuadObjSurface) { 
              ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
              Point3d v1 = surface.getV1();
              String vertex = "Vertex = " + v1; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof TriObjSurface) { 
              TriObjSurface surface = (TriObjSurface) sf;
              Point3d v1 = surface.getV1();
              String vertex = "Vertex = " + v1; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof TriBlockObjSurface) { 
              TriBlockObjSurface surface = (TriBlockObjSurface) sf;
              Point3d v1 = surface.getV1();
              String vertex = "Vertex = " + v1; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof ArcTriObjSurface) { 
              ArcTriObjSurface surface = (ArcTriObjSurface) sf;
              Point3d v1 = surface.getV1();
              String vertex = "Vertex = " + v1; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyV1X")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof QuadSurface) { 
              QuadSurface surface = (QuadSurface) sf;
              Point3d v1 = surface.getFV1();
              String field = "Field = " + v1.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadSurface) { 
              ArcQuadSurface surface = (ArcQuadSurface) sf;
              Point3d v1 = surface.getFV1();
              String field = "Field = " + v1.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriSurface) { 
              TriSurface surface = (TriSurface) sf;
              Point3d v1 = surface.getFV1();
              String field = "Field = " + v1.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcTriSurface) { 
              ArcTriSurface surface = (ArcTriSurface) sf;
              Point3d v1 = surface.getFV1();
              String field = "Field = " + v1.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          } else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
            ObjSurface sf = DesignRoomObjPanel.selectedSurface;
            if (sf instanceof QuadObjSurface) { 
              QuadObjSurface surface = (QuadObjSurface) sf;
              Point3d v1 = surface.getV1();
              String field = "Field = " + v1.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof QuadBlockObjSurface) { 
              QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
              Point3d v1 = surface.getV1();
              String field = "Field = " + v1.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadObjSurface) { 
              ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
              Point3d v1 = surface.getV1();
              String field = "Field = " + v1.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriObjSurface) { 
              TriObjSurface surface = (TriObjSurface) sf;
              Point3d v1 = surface.getV1();
              String field = "Field = " + v1.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriBlockObjSurface) { 
              TriBlockObjSurface surface = (TriBlockObjSurface) sf;
              Point3d v1 = surface.getV1();
              String field = "Field = " + v1.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcTriObjSurface) { 
              ArcTriObjSurface surface = (ArcTriObjSurface) sf;
              Point3d v1 = surface.getV1();
              String field = "Field = " + v1.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyV1Y")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof QuadSurface) { 
              QuadSurface surface = (QuadSurface) sf;
              Point3d v1 = surface.getFV1();
              String field = "Field = " + v1.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadSurface) { 
              ArcQuadSurface surface = (ArcQuadSurface) sf;
              Point3d v1 = surface.getFV1();
              String field = "Field = " + v1.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriSurface) { 
              TriSurface surface = (TriSurface) sf;
              Point3d v1 = surface.getFV1();
              String field = "Field = " + v1.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcTriSurface) { 
              ArcTriSurface surface = (ArcTriSurface) sf;
              Point3d v1 = surface.getFV1();
              String field = "Field = " + v1.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          } else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
            ObjSurface sf = DesignRoomObjPanel.selectedSurface;
            if (sf instanceof QuadObjSurface) { 
              QuadObjSurface surface = (QuadObjSurface) sf;
              Point3d v1 = surface.getV1();
              String field = "Field = " + v1.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof QuadBlockObjSurface) { 
              QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
              Point3d v1 = surface.getV1();
              String field = "Field = " + v1.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadObjSurface) { 
              ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
              Point3d v1 = surface.getV1();
              String field = "Field = " + v1.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriObjSurface) { 
              TriObjSurface surface = (TriObjSurface) sf;
              Point3d v1 = surface.getV1();
              String field = "Field = " + v1.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriBlockObjSurface) { 
              TriBlockObjSurface surface = (TriBlockObjSurface) sf;
              Point3d v1 = surface.getV1();
              String field = "Field = " + v1.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcTriObjSurface) { 
              ArcTriObjSurface surface = (ArcTriObjSurface) sf;
              Point3d v1 = surface.getV1();
              String field = "Field = " + v1.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyV1Z")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof QuadSurface) { 
              QuadSurface surface = (QuadSurface) sf;
              Point3d v1 = surface.getFV1();
              String field = "Field = " + v1.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadSurface) { 
              ArcQuadSurface surface = (ArcQuadSurface) sf;
              Point3d v1 = surface.getFV1();
              String field = "Field = " + v1.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriSurface) { 
              TriSurface surface = (TriSurface) sf;
              Point3d v1 = surface.getFV1();
              String field = "Field = " + v1.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcTriSurface) { 
              ArcTriSurface surface = (ArcTriSurface) sf;
              Point3d v1 = surface.getFV1();
              String field = "Field = " + v1.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          } else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
            ObjSurface sf = DesignRoomObjPanel.selectedSurface;
            if (sf instanceof QuadObjSurface) { 
              QuadObjSurface surface = (QuadObjSurface) sf;
              Point3d v1 = surface.getV1();
              String field = "Field = " + v1.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof QuadBlockObjSurface) { 
              QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
              Point3d v1 = surface.getV1();
              String field = "Field = " + v1.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadObjSurface) { 
              ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
              Point3d v1 = surface.getV1();
              String field = "Field = " + v1.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriObjSurface) { 
              TriObjSurface surface = (TriObjSurface) sf;
              Point3d v1 = surface.getV1();
              String field = "Field = " + v1.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriBlockObjSurface) { 
              TriBlockObjSurface surface = (TriBlockObjSurface) sf;
              Point3d v1 = surface.getV1();
              String field = "Field = " + v1.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcTriObjSurface) { 
              ArcTriObjSurface surface = (ArcTriObjSurface) sf;
              Point3d v1 = surface.getV1();
              String field = "Field = " + v1.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyV2")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof QuadSurface) { 
              QuadSurface surface = (QuadSurface) sf;
              Point3d v2 = surface.getFV2();
              String vertex = "Vertex = " + v2; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof ArcQuadSurface) { 
              ArcQuadSurface surface = (ArcQuadSurface) sf;
              Point3d v2 = surface.getFV2();
              String vertex = "Vertex = " + v2; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof TriSurface) { 
              TriSurface surface = (TriSurface) sf;
              Point3d v2 = surface.getFV2();
              String vertex = "Vertex = " + v2; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof ArcTriSurface) { 
              ArcTriSurface surface = (ArcTriSurface) sf;
              Point3d v2 = surface.getFV2();
              String vertex = "Vertex = " + v2; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            }
          } else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
            ObjSurface sf = DesignRoomObjPanel.selectedSurface;
            if (sf instanceof QuadObjSurface) { 
              QuadObjSurface surface = (QuadObjSurface) sf;
              Point3d v2 = surface.getV2();
              String vertex = "Vertex = " + v2; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof QuadBlockObjSurface) { 
              QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
              Point3d v2 = surface.getV2();
              String vertex = "Vertex = " + v2; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof ArcQuadObjSurface) { 
              ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
              Point3d v2 = surface.getV2();
              String vertex = "Vertex = " + v2; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof TriObjSurface) { 
              TriObjSurface surface = (TriObjSurface) sf;
              Point3d v2 = surface.getV2();
              String vertex = "Vertex = " + v2; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof TriBlockObjSurface) { 
              TriBlockObjSurface surface = (TriBlockObjSurface) sf;
              Point3d v2 = surface.getV2();
              String vertex = "Vertex = " + v2; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof ArcTriObjSurface) { 
              ArcTriObjSurface surface = (ArcTriObjSurface) sf;
              Point3d v2 = surface.getV2();
              String vertex = "Vertex = " + v2; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyV2X")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof QuadSurface) { 
              QuadSurface surface = (QuadSurface) sf;
              Point3d v2 = surface.getFV2();
              String field = "Field = " + v2.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadSurface) { 
              ArcQuadSurface surface = (ArcQuadSurface) sf;
              Point3d v2 = surface.getFV2();
              String field = "Field = " + v2.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriSurface) { 
              TriSurface surface = (TriSurface) sf;
              Point3d v2 = surface.getFV2();
              String field = "Field = " + v2.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcTriSurface) { 
              ArcTriSurface surface = (ArcTriSurface) sf;
              Point3d v2 = surface.getFV2();
              String field = "Field = " + v2.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          } else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
            ObjSurface sf = DesignRoomObjPanel.selectedSurface;
            if (sf instanceof QuadObjSurface) { 
              QuadObjSurface surface = (QuadObjSurface) sf;
              Point3d v2 = surface.getV2();
              String field = "Field = " + v2.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof QuadBlockObjSurface) { 
              QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
              Point3d v2 = surface.getV2();
              String field = "Field = " + v2.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadObjSurface) { 
              ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
              Point3d v2 = surface.getV2();
              String field = "Field = " + v2.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriObjSurface) { 
              TriObjSurface surface = (TriObjSurface) sf;
              Point3d v2 = surface.getV2();
              String field = "Field = " + v2.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriBlockObjSurface) { 
              TriBlockObjSurface surface = (TriBlockObjSurface) sf;
              Point3d v2 = surface.getV2();
              String field = "Field = " + v2.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcTriObjSurface) { 
              ArcTriObjSurface surface = (ArcTriObjSurface) sf;
              Point3d v2 = surface.getV2();
              String field = "Field = " + v2.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyV2Y")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof QuadSurface) { 
              QuadSurface surface = (QuadSurface) sf;
              Point3d v2 = surface.getFV2();
              String field = "Field = " + v2.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadSurface) { 
              ArcQuadSurface surface = (ArcQuadSurface) sf;
              Point3d v2 = surface.getFV2();
              String field = "Field = " + v2.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriSurface) { 
              TriSurface surface = (TriSurface) sf;
              Point3d v2 = surface.getFV2();
              String field = "Field = " + v2.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcTriSurface) { 
              ArcTriSurface surface = (ArcTriSurface) sf;
              Point3d v2 = surface.getFV2();
              String field = "Field = " + v2.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          } else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
            ObjSurface sf = DesignRoomObjPanel.selectedSurface;
            if (sf instanceof QuadObjSurface) { 
              QuadObjSurface surface = (QuadObjSurface) sf;
              Point3d v2 = surface.getV2();
              String field = "Field = " + v2.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof QuadBlockObjSurface) { 
              QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
              Point3d v2 = surface.getV2();
              String field = "Field = " + v2.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadObjSurface) { 
              ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
              Point3d v2 = surface.getV2();
              String field = "Field = " + v2.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriObjSurface) { 
              TriObjSurface surface = (TriObjSurface) sf;
              Point3d v2 = surface.getV2();
              String field = "Field = " + v2.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriBlockObjSurface) { 
              TriBlockObjSurface surface = (TriBlockObjSurface) sf;
              Point3d v2 = surface.getV2();
              String field = "Field = " + v2.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcTriObjSurface) { 
              ArcTriObjSurface surface = (ArcTriObjSurface) sf;
              Point3d v2 = surface.getV2();
              String field = "Field = " + v2.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyV2Z")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof QuadSurface) { 
              QuadSurface surface = (QuadSurface) sf;
              Point3d v2 = surface.getFV2();
              String field = "Field = " + v2.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadSurface) { 
              ArcQuadSurface surface = (ArcQuadSurface) sf;
              Point3d v2 = surface.getFV2();
              String field = "Field = " + v2.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriSurface) { 
              TriSurface surface = (TriSurface) sf;
              Point3d v2 = surface.getFV2();
              String field = "Field = " + v2.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcTriSurface) { 
              ArcTriSurface surface = (ArcTriSurface) sf;
              Point3d v2 = surface.getFV2();
              String field = "Field = " + v2.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          } else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
            ObjSurface sf = DesignRoomObjPanel.selectedSurface;
            if (sf instanceof QuadObjSurface) { 
              QuadObjSurface surface = (QuadObjSurface) sf;
              Point3d v2 = surface.getV2();
              String field = "Field = " + v2.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof QuadBlockObjSurface) { 
              QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
              Point3d v2 = surface.getV2();
              String field = "Field = " + v2.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadObjSurface) { 
              ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
              Point3d v2 = surface.getV2();
              String field = "Field = " + v2.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriObjSurface) { 
              TriObjSurface surface = (TriObjSurface) sf;
              Point3d v2 = surface.getV2();
              String field = "Field = " + v2.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof TriBlockObjSurface) { 
              TriBlockObjSurface surface = (TriBlockObjSurface) sf;
              Point3d v2 = surface.getV2();
              String field = "Field = " + v2.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcTriObjSurface) { 
              ArcTriObjSurface surface = (ArcTriObjSurface) sf;
              Point3d v2 = surface.getV2();
              String field = "Field = " + v2.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyV3")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof QuadSurface) { 
              QuadSurface surface = (QuadSurface) sf;
              Point3d v3 = surface.getFV3();
              String vertex = "Vertex = " + v3; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof ArcQuadSurface) { 
              ArcQuadSurface surface = (ArcQuadSurface) sf;
              Point3d v3 = surface.getFV3();
              String vertex = "Vertex = " + v3; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            }
          } else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
            // Only the three quad object types are tested here; a selected TriObjSurface,
            // TriBlockObjSurface or ArcTriObjSurface leaves the clipboard unchanged.
            ObjSurface sf = DesignRoomObjPanel.selectedSurface;
            if (sf instanceof QuadObjSurface) { 
              QuadObjSurface surface = (QuadObjSurface) sf;
              Point3d v3 = surface.getV3();
              String vertex = "Vertex = " + v3; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof QuadBlockObjSurface) { 
              QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
              Point3d v3 = surface.getV3();
              String vertex = "Vertex = " + v3; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            } else if (sf instanceof ArcQuadObjSurface) { 
              ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
              Point3d v3 = surface.getV3();
              String vertex = "Vertex = " + v3; 
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyV3X")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof QuadSurface) { 
              QuadSurface surface = (QuadSurface) sf;
              Point3d v3 = surface.getFV3();
              String field = "Field = " + v3.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadSurface) { 
              ArcQuadSurface surface = (ArcQuadSurface) sf;
              Point3d v3 = surface.getFV3();
              String field = "Field = " + v3.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          } else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
            ObjSurface sf = DesignRoomObjPanel.selectedSurface;
            if (sf instanceof QuadObjSurface) { 
              QuadObjSurface surface = (QuadObjSurface) sf;
              Point3d v3 = surface.getV3();
              String field = "Field = " + v3.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof QuadBlockObjSurface) { 
              QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
              Point3d v3 = surface.getV3();
              String field = "Field = " + v3.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadObjSurface) { 
              ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
              Point3d v3 = surface.getV3();
              String field = "Field = " + v3.x; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyV3Y")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof QuadSurface) { 
              QuadSurface surface = (QuadSurface) sf;
              Point3d v3 = surface.getFV3();
              String field = "Field = " + v3.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadSurface) { 
              ArcQuadSurface surface = (ArcQuadSurface) sf;
              Point3d v3 = surface.getFV3();
              String field = "Field = " + v3.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          } else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
            ObjSurface sf = DesignRoomObjPanel.selectedSurface;
            if (sf instanceof QuadObjSurface) { 
              QuadObjSurface surface = (QuadObjSurface) sf;
              Point3d v3 = surface.getV3();
              String field = "Field = " + v3.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof QuadBlockObjSurface) { 
              QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
              Point3d v3 = surface.getV3();
              String field = "Field = " + v3.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadObjSurface) { 
              ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
              Point3d v3 = surface.getV3();
              String field = "Field = " + v3.y; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          }
		} else if (menuName.equalsIgnoreCase("CopyV3Z")) {
          if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if (sf instanceof QuadSurface) { 
              QuadSurface surface = (QuadSurface) sf;
              Point3d v3 = surface.getFV3();
              String field = "Field = " + v3.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadSurface) { 
              ArcQuadSurface surface = (ArcQuadSurface) sf;
              Point3d v3 = surface.getFV3();
              String field = "Field = " + v3.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          } else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
            ObjSurface sf = DesignRoomObjPanel.selectedSurface;
            if (sf instanceof QuadObjSurface) { 
              QuadObjSurface surface = (QuadObjSurface) sf;
              Point3d v3 = surface.getV3();
              String field = "Field = " + v3.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof QuadBlockObjSurface) { 
              QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
              Point3d v3 = surface.getV3();
              String field = "Field = " + v3.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            } else if (sf instanceof ArcQuadObjSurface) { 
              ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
              Point3d v3 = surface.getV3();
              String field = "Field = " + v3.z; 
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
          }
		}
	 }

	// Reads control points from the system clipboard and applies them to the

	// currently selected extrude or revolve surface.
	public void processPasteControlPoints() {
		// The list stays empty when the clipboard holds no text or the text lacks the label; the
		// size test below then ends the method.
		List<Point3d> controlPoints = new ArrayList<Point3d>();
		// The system clipboard is read, so any text in this format is accepted, wherever it was
		// copied from.
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();  
		Transferable contents = clipboard.getContents(null);
		// Unlike pasteFields, which catches these cases, this method tests for null contents and a
		// missing string flavour before reading.
		if ((contents != null) && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
	        try {
	            String strPoints = (String)contents.getTransferData(DataFlavor.stringFlavor);
	            // Parse the strPoints string to get the control points.
	            strPoints = strPoints.trim();
	            // Only this prefix is checked, case-sensitively. The rest of the label up to '='
	            // is not examined.
	            if (strPoints.startsWith("Control Points") == false) return;
	            // With no '=', indexOf gives -1 and substring starts at 0, so the whole text,
	            // label included, goes to the split below.
	            int equalIdx = strPoints.indexOf("=");
	            String str = strPoints.substring(equalIdx + 1, strPoints.length()).trim();
	            // Points are separated by colons, as on the copy side. The empty piece after the
	            // trailing colon is dropped by split.
	            String[] points = str.split(":");
	            for (int i = 0; i < points.length; i++) {
	            	String point = points[i];
	            	// Removing both parentheses turns "(1.0, 2.0, 0.0)" into "1.0, 2.0, 0.0",
	            	// ready for the comma split.
	            	point = point.replace("(", "");
	            	point = point.replace(")", "");
	            	String[] coords = point.split(",");
	            	// A piece without exactly three comma-separated values is skipped rather than
	            	// rejected, so stray text between colons is ignored.
	            	if (coords.length == 3) {
	            		// parseDouble throws on a non-number, and the catch sits outside the loop.
	            		// Parsing therefore stops at the first bad number, and the points read
	            		// before it are kept.
	            		double x = Double.parseDouble(coords[0].trim());
	            		double y = Double.parseDouble(coords[1].trim());
	            		double z = Double.parseDouble(coords[2].trim());
	            		Point3d controlPoint = new Point3d(x, y, z);
	            		controlPoints.add(controlPoint);
	            	}
	            }
	        } catch (Exception ex) {
	        }
		}
		// At least two points are required. A single point, or text that parsed to nothing, leaves
		// the surface untouched and shows no message.
		if (controlPoints.size() < 2) return;
		// The floor panel's selection is used regardless of currentWindow. Any surface other than
		// an extrude or revolve surface is ignored.
		Surface sf = DesignRoomFloorPanel.selectedSurface;
		if (sf instanceof ExtrudeSurface) {
			ExtrudeSurface surface = (ExtrudeSurface)sf;
			// The check runs before anything is recorded or changed. If it fails, the dialog below
			// is the only effect.
			if (UpdateVertexUtil.isUpdateExtrudeCoordPossible(controlPoints)) {
	    		// The undo entry holds a copy of the surface taken before its points change, so
	    		// undoing it restores the old shape.
	    		ActionObject aObj = new ActionObject("PasteControlPoints");
	    		DesignRoomFloorUtil.clearSavedSurfaceList();
	    		Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
				aObj.setActionInfo(savedSurface);
	            // The entry is queued before the edit, so ctrlZQueue already holds it if a later
	            // step throws.
	            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);         
				DesignPanelDisplayUtil.addCLMsg("Paste Control Points");
	            
				// The new list replaces the old one. The two calls that follow work from it, so
				// they must come after this call.
				surface.setControlPoints(controlPoints);
				surface.updatePolar();
		        surface.createMicroSurfaces();

			    // To draw the surface, this follows surface to floor name, floorMap to Floor, the
			    // floor's axis name, and refAxisMap to RefAxis. The floor and its axis must both
			    // be registered in those maps.
			    String floorName = surface.getFloorName();
			    Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
				String refAxisName = floor.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// The axis gives an x/y offset, with z fixed at 0, plus an angle in radians; an
				// axis at (10, 5) draws the surface translated by (10, 5, 0).
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);

				// Mirrors and linked surfaces are updated last, from the surface's final shape.
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);	             
			} else {
				// Shown only for an extrude surface whose pasted points fail
				// isUpdateExtrudeCoordPossible. Nothing has been recorded or changed at this
				// point.
				JOptionPane.showMessageDialog(Main.frame, "First and last control points cannot be vertical.");
			}
		} else if (sf instanceof RevolveSurface) {
			RevolveSurface surface = (RevolveSurface)sf;
			// Revolve surfaces use the general coordinate check. Unlike the extrude branch, a
			// failing check shows no message.
			if (UpdateVertexUtil.isUpdateCoordPossible(controlPoints)) {
	    		ActionObject aObj = new ActionObject("PasteControlPoints");
	    		DesignRoomFloorUtil.clearSavedSurfaceList();
	    		Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
				aObj.setActionInfo(savedSurface);
	            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);         
				DesignPanelDisplayUtil.addCLMsg("Paste Control Points");
	            
            	// The rotation point and the old first control point are read before
            	// setControlPoints replaces the list, because the XY distance between them is
            	// carried over to the new points.
            	Point3d rotationPoint = surface.getRotationPoint();
		        Point3d firstPoint = surface.getControlPoints().get(0);
		        double savedXYDist = Util.getXYDistance(firstPoint, rotationPoint);
		        
				surface.setControlPoints(controlPoints);
				surface.updatePolar();
				// Runs after setControlPoints and updatePolar, with the distance saved from the
				// old points and the new list.
				surface.computeRotationPoint(savedXYDist, controlPoints);
			
		        try {
					// Any exception while building the revolved geometry is swallowed, so the
					// redraw, panel refresh and mirror and link updates still run.
					surface.createMicroSurfaces(true, false, false);
				} catch (Exception e1) {
				}

			    // The same floor and reference-axis lookup as the extrude branch, so the same map
			    // entries must exist.
			    String floorName = surface.getFloorName();
			    Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
				String refAxisName = floor.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);

				// As in the extrude branch, mirrors and links follow the redraw and use the new
				// control points.
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);	             
			}
		}					        
	}
}
