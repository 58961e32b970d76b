/*
 * Builds, rewires and tears down the grid of control-point editors shown for extrude and revolve
 * surfaces in the room surface panel. Each update method reaches the shared DesignRoomSurfacePanel
 * through MsgHandler, empties its extrude or revolve control-point panel, and creates fields and
 * L/R link toggles for two to six points. The panel's FloorSurfaceEditHandler goes on Cartesian
 * fields and toggles, this helper's PolarSurfaceEditHandler on polar fields, and the panel is then
 * laid out again. Two dispatchers pick the layout from SurfaceEditOption.EDIT_MODE. The
 * link-button methods and clear() act only on the components the last rebuild stored.
 */
package shooter.view;

import java.awt.event.MouseListener;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import shooter.controller.FloorSurfaceEditHandler;
import shooter.controller.MsgHandler;
import shooter.controller.PolarSurfaceEditHandler;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import shooter.model.ExtrudeSurface;
import shooter.model.Polar;
import shooter.model.RevolveSurface;

/**
 * Holds the fields for the room surface coordinate and link controls, and a
 * method that detaches the action, focus and context-menu listeners from those
 * controls and clears them.
 */
public class DesignRoomSurfacePanelHelper { 
	
	// RoomSurfacePanel data
	JToggleButton linkCL1 ;
	/**
	 * One L toggle and one R toggle per control point, kept so updateExtrudeLinkCButtons and
	 * updateRevolveLinkCButtons can enable, disable or select them after a rebuild. Every layout
	 * creates the pair for each point it builds and wires both to the floor handler, so the
	 * handler receives a click from any of the twelve. A toggle is null until some build first
	 * reaches its point, which is why the link methods test every reference before touching it.
	 */
	JToggleButton linkCR1 ;
	JToggleButton linkCL2 ;
	JToggleButton linkCR2 ;
	JToggleButton linkCL3 ;
	JToggleButton linkCR3 ;
	JToggleButton linkCL4 ;
	JToggleButton linkCR4 ;
	JToggleButton linkCL5 ;
	JToggleButton linkCR5 ;
	JToggleButton linkCL6 ;
	JToggleButton linkCR6 ;
	/**
	 * Cartesian fields for points 1 to 6, where field n shows control point index n-1. The XYZ and
	 * Both layouts fill x, y and z; the DistanceVAngle layouts fill only the y fields. The fields
	 * are public and overwritten by every rebuild that reaches their point, so outside code
	 * holding one keeps a component that may no longer sit in the panel.
	 */
	public JTextField reXCoord1 = null; 
	public JTextField reYCoord1 = null; 
	public JTextField reZCoord1 = null;
	public JTextField reXCoord2 = null;
	public JTextField reYCoord2 = null;
	public JTextField reZCoord2 = null;
	public JTextField reXCoord3 = null;
	public JTextField reYCoord3 = null;
	public JTextField reZCoord3 = null;
	public JTextField reXCoord4 = null;
	public JTextField reYCoord4 = null;
	public JTextField reZCoord4 = null;
	public JTextField reXCoord5 = null;
	public JTextField reYCoord5 = null;
	public JTextField reZCoord5 = null;
	public JTextField reXCoord6 = null;
	public JTextField reYCoord6 = null;
	public JTextField reZCoord6 = null;
	/**
	 * Polar fields for points 1 to 6, showing the d, h and v members of the Polar at index n-1.
	 * The DistanceAngle and Both layouts build all three per point, the DistanceVAngle layouts
	 * build d and v. Every one of them carries polarSurfaceEditHandler, which is why clear()
	 * detaches them with that handler rather than the floor one.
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
	 * One handler per helper, created together with it. Because the builders add this very
	 * instance and clear() removes it, removal matches the registered listener; a freshly created
	 * PolarSurfaceEditHandler would not match under default equality and would leave the old
	 * registrations on the fields.
	 */
	PolarSurfaceEditHandler polarSurfaceEditHandler = new PolarSurfaceEditHandler();
	
	/**
	 * Remove the registered listeners from components and clear the components
	 * (the floor edit listener is taken from the surfacePanel)
	 **/
	public void clear() {
		// The surface panel is reached through MsgHandler on every call; a null anywhere along
		// MsgHandler, room data panel, floorPanel or surfacePanel throws NullPointerException
		// before any field is touched. The floor handler is read from the panel now, not
		// remembered from the build, so the removals below only match if the panel still holds the
		// same handler object the builders registered.
		final DesignRoomSurfacePanel surfacePanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel; 
		// A null handler does no harm here: Swing's remove methods return without effect for a
		// null listener, just as they do for a listener that was never added.
		FloorSurfaceEditHandler floorSurfaceEditHandler = surfacePanel.floorSurfaceEditHandler;
		
		// Cartesian coordinates
		if (reXCoord1 != null) {
			// Each Cartesian field goes through the same three steps: drop the action listener
			// that reacts to Enter, drop the focus listener, then remove the context-menu mouse
			// listener. Removing a listener that was never added does nothing, so a field built by
			// any layout can pass through this block.
			reXCoord1.removeActionListener(floorSurfaceEditHandler);
			reXCoord1.removeFocusListener(floorSurfaceEditHandler);
			// getMouseListeners hands back a fresh array, so removing a listener from the field
			// inside the loop does not disturb the iteration over that array.
			MouseListener[] listeners = reXCoord1.getMouseListeners();
			// Anything thrown while searching or removing is swallowed, so one failing field never
			// stops clear() from detaching and nulling the remaining fields.
			try {
				// The loop stops after the first ContextMenuListener it removes; a field carrying
				// two such listeners would keep the second one.
				for(MouseListener listener : listeners) {
					// Only the context-menu listener type is targeted; mouse listeners that
					// Swing's own text UI installs for caret and selection handling stay on the
					// field.
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reXCoord1.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// y field of point 1. In the DistanceVAngle layouts this field sits between the distance
		// and angle fields but still carries the floor handler, so removing the floor handler
		// matches every layout that builds it.
		if (reYCoord1 != null) {
			reYCoord1.removeActionListener(floorSurfaceEditHandler);
			reYCoord1.removeFocusListener(floorSurfaceEditHandler);
			MouseListener[] listeners = reYCoord1.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reYCoord1.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// z field of point 1, built only by the XYZ and Both layouts; after a polar-only rebuild
		// the reference still points at the component from the last Cartesian build, and that
		// component goes through the same removal.
		if (reZCoord1 != null) {
			reZCoord1.removeActionListener(floorSurfaceEditHandler);
			reZCoord1.removeFocusListener(floorSurfaceEditHandler);
			MouseListener[] listeners = reZCoord1.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reZCoord1.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// Point 2 starts here. Its fields are handled exactly like point 1's, each behind its own
		// null check because clear() may run before any build has happened or after a previous
		// clear().
		if (reXCoord2 != null) {
			reXCoord2.removeActionListener(floorSurfaceEditHandler);
			reXCoord2.removeFocusListener(floorSurfaceEditHandler);
			MouseListener[] listeners = reXCoord2.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reXCoord2.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// y field of point 2, which in the DistanceVAngle layouts is the only Cartesian field of
		// row 2.
		if (reYCoord2 != null) {
			reYCoord2.removeActionListener(floorSurfaceEditHandler);
			reYCoord2.removeFocusListener(floorSurfaceEditHandler);
			MouseListener[] listeners = reYCoord2.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reYCoord2.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// z field of point 2; the null check covers a helper that has only ever shown polar-only
		// layouts, where z fields are never assigned.
		if (reZCoord2 != null) {
			reZCoord2.removeActionListener(floorSurfaceEditHandler);
			reZCoord2.removeFocusListener(floorSurfaceEditHandler);
			MouseListener[] listeners = reZCoord2.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reZCoord2.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// Point 3 fields exist only once a build saw at least three points, so for two-point
		// surfaces these checks usually find null and skip the block.
		if (reXCoord3 != null) {
			reXCoord3.removeActionListener(floorSurfaceEditHandler);
			reXCoord3.removeFocusListener(floorSurfaceEditHandler);
			MouseListener[] listeners = reXCoord3.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reXCoord3.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// y field of point 3, detached with the floor handler like every other y field regardless
		// of the layout that built it.
		if (reYCoord3 != null) {
			reYCoord3.removeActionListener(floorSurfaceEditHandler);
			reYCoord3.removeFocusListener(floorSurfaceEditHandler);
			MouseListener[] listeners = reYCoord3.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reYCoord3.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// z field of point 3, the last Cartesian field of the first column block in the XYZ
		// layouts.
		if (reZCoord3 != null) {
			reZCoord3.removeActionListener(floorSurfaceEditHandler);
			reZCoord3.removeFocusListener(floorSurfaceEditHandler);
			MouseListener[] listeners = reZCoord3.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reZCoord3.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// Point 4 fields sit in the second column block of the XYZ layouts and on row 4 of the
		// Both layouts; removal does not depend on where they were placed in the grid.
		if (reXCoord4 != null) {
			reXCoord4.removeActionListener(floorSurfaceEditHandler);
			reXCoord4.removeFocusListener(floorSurfaceEditHandler);
			MouseListener[] listeners = reXCoord4.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reXCoord4.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// y field of point 4, assigned by both the Cartesian and the DistanceVAngle builds of four
		// or more points.
		if (reYCoord4 != null) {
			reYCoord4.removeActionListener(floorSurfaceEditHandler);
			reYCoord4.removeFocusListener(floorSurfaceEditHandler);
			MouseListener[] listeners = reYCoord4.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reYCoord4.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// z field of point 4; a three-point build never assigns it, so it stays null unless an
		// earlier build reached four points.
		if (reZCoord4 != null) {
			reZCoord4.removeActionListener(floorSurfaceEditHandler);
			reZCoord4.removeFocusListener(floorSurfaceEditHandler);
			MouseListener[] listeners = reZCoord4.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reZCoord4.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// Point 5 follows the same sequence; its components were created only for surfaces with
		// five or more points.
		if (reXCoord5 != null) {
			reXCoord5.removeActionListener(floorSurfaceEditHandler);
			reXCoord5.removeFocusListener(floorSurfaceEditHandler);
			MouseListener[] listeners = reXCoord5.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reXCoord5.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// y field of point 5, treated like the other y fields.
		if (reYCoord5 != null) {
			reYCoord5.removeActionListener(floorSurfaceEditHandler);
			reYCoord5.removeFocusListener(floorSurfaceEditHandler);
			MouseListener[] listeners = reYCoord5.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reYCoord5.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// z field of point 5, present only after a Cartesian or Both build with at least five
		// points.
		if (reZCoord5 != null) {
			reZCoord5.removeActionListener(floorSurfaceEditHandler);
			reZCoord5.removeFocusListener(floorSurfaceEditHandler);
			MouseListener[] listeners = reZCoord5.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reZCoord5.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// Point 6 fields are created only when a build saw exactly six points, so these are the
		// checks most often finding null.
		if (reXCoord6 != null) {
			reXCoord6.removeActionListener(floorSurfaceEditHandler);
			reXCoord6.removeFocusListener(floorSurfaceEditHandler);
			MouseListener[] listeners = reXCoord6.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reXCoord6.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// y field of point 6, the last y field detached before the z field.
		if (reYCoord6 != null) {
			reYCoord6.removeActionListener(floorSurfaceEditHandler);
			reYCoord6.removeFocusListener(floorSurfaceEditHandler);
			MouseListener[] listeners = reYCoord6.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reYCoord6.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// z field of point 6, the last Cartesian field; the whole Cartesian set is nulled right
		// after it.
		if (reZCoord6 != null) {
			reZCoord6.removeActionListener(floorSurfaceEditHandler);
			reZCoord6.removeFocusListener(floorSurfaceEditHandler);
			MouseListener[] listeners = reZCoord6.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reZCoord6.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// Nulling comes only after every Cartesian field has been detached, because the null
		// checks above rely on these references still pointing at the built fields; moving this
		// block earlier would skip every removal. Afterwards a second clear() finds null
		// everywhere and does nothing to these fields.
		reXCoord1 = null; 
		reYCoord1 = null; 
		reZCoord1 = null;
		reXCoord2 = null;
		reYCoord2 = null;
		reZCoord2 = null;
		reXCoord3 = null;
		reYCoord3 = null;
		reZCoord3 = null;
		reXCoord4 = null;
		reYCoord4 = null;
		reZCoord4 = null;
		reXCoord5 = null;
		reYCoord5 = null;
		reZCoord5 = null;
		reXCoord6 = null;
		reYCoord6 = null;
		reZCoord6 = null;
		
		// Polar coordinates
		if (reDCoord1 != null) {
			// Polar fields were given this helper's polarSurfaceEditHandler by the builders, so
			// that same instance is removed here; the context-menu search that follows is
			// identical to the Cartesian one.
			reDCoord1.removeActionListener(polarSurfaceEditHandler);
			reDCoord1.removeFocusListener(polarSurfaceEditHandler);
			MouseListener[] listeners = reDCoord1.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reDCoord1.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// h field of point 1, built only by the DistanceAngle and Both layouts; when
		// XYZ_DISTANCE_V_ANGLE mode disabled it, its listeners were still attached and are removed
		// the same way.
		if (reHCoord1 != null) {
			reHCoord1.removeActionListener(polarSurfaceEditHandler);
			reHCoord1.removeFocusListener(polarSurfaceEditHandler);
			MouseListener[] listeners = reHCoord1.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reHCoord1.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// v field of point 1, which every polar layout builds, including DistanceVAngle where it
		// sits under the Φ header.
		if (reVCoord1 != null) {
			reVCoord1.removeActionListener(polarSurfaceEditHandler);
			reVCoord1.removeFocusListener(polarSurfaceEditHandler);
			MouseListener[] listeners = reVCoord1.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reVCoord1.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// Point 2 polar fields start here; the d field is built by every polar layout.
		if (reDCoord2 != null) {
			reDCoord2.removeActionListener(polarSurfaceEditHandler);
			reDCoord2.removeFocusListener(polarSurfaceEditHandler);
			MouseListener[] listeners = reDCoord2.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reDCoord2.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// h field of point 2, assigned only by the layouts that show Θ.
		if (reHCoord2 != null) {
			reHCoord2.removeActionListener(polarSurfaceEditHandler);
			reHCoord2.removeFocusListener(polarSurfaceEditHandler);
			MouseListener[] listeners = reHCoord2.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reHCoord2.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// v field of point 2.
		if (reVCoord2 != null) {
			reVCoord2.removeActionListener(polarSurfaceEditHandler);
			reVCoord2.removeFocusListener(polarSurfaceEditHandler);
			MouseListener[] listeners = reVCoord2.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reVCoord2.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// Point 3 polar fields exist only after a polar build of three or more points.
		if (reDCoord3 != null) {
			reDCoord3.removeActionListener(polarSurfaceEditHandler);
			reDCoord3.removeFocusListener(polarSurfaceEditHandler);
			MouseListener[] listeners = reDCoord3.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reDCoord3.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// h field of point 3.
		if (reHCoord3 != null) {
			reHCoord3.removeActionListener(polarSurfaceEditHandler);
			reHCoord3.removeFocusListener(polarSurfaceEditHandler);
			MouseListener[] listeners = reHCoord3.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reHCoord3.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// v field of point 3, last of the first three rows.
		if (reVCoord3 != null) {
			reVCoord3.removeActionListener(polarSurfaceEditHandler);
			reVCoord3.removeFocusListener(polarSurfaceEditHandler);
			MouseListener[] listeners = reVCoord3.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reVCoord3.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// Point 4 polar fields; in the polar-only layouts they were placed in the second column
		// block, in the Both layouts on row 4.
		if (reDCoord4 != null) {
			reDCoord4.removeActionListener(polarSurfaceEditHandler);
			reDCoord4.removeFocusListener(polarSurfaceEditHandler);
			MouseListener[] listeners = reDCoord4.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reDCoord4.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// h field of point 4.
		if (reHCoord4 != null) {
			reHCoord4.removeActionListener(polarSurfaceEditHandler);
			reHCoord4.removeFocusListener(polarSurfaceEditHandler);
			MouseListener[] listeners = reHCoord4.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reHCoord4.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// v field of point 4.
		if (reVCoord4 != null) {
			reVCoord4.removeActionListener(polarSurfaceEditHandler);
			reVCoord4.removeFocusListener(polarSurfaceEditHandler);
			MouseListener[] listeners = reVCoord4.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reVCoord4.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// Point 5 polar fields, present only for five or more points.
		if (reDCoord5 != null) {
			reDCoord5.removeActionListener(polarSurfaceEditHandler);
			reDCoord5.removeFocusListener(polarSurfaceEditHandler);
			MouseListener[] listeners = reDCoord5.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reDCoord5.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// h field of point 5.
		if (reHCoord5 != null) {
			reHCoord5.removeActionListener(polarSurfaceEditHandler);
			reHCoord5.removeFocusListener(polarSurfaceEditHandler);
			MouseListener[] listeners = reHCoord5.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reHCoord5.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// v field of point 5.
		if (reVCoord5 != null) {
			reVCoord5.removeActionListener(polarSurfaceEditHandler);
			reVCoord5.removeFocusListener(polarSurfaceEditHandler);
			MouseListener[] listeners = reVCoord5.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reVCoord5.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// Point 6 polar fields, created only by builds with exactly six points.
		if (reDCoord6 != null) {
			reDCoord6.removeActionListener(polarSurfaceEditHandler);
			reDCoord6.removeFocusListener(polarSurfaceEditHandler);
			MouseListener[] listeners = reDCoord6.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reDCoord6.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// h field of point 6.
		if (reHCoord6 != null) {
			reHCoord6.removeActionListener(polarSurfaceEditHandler);
			reHCoord6.removeFocusListener(polarSurfaceEditHandler);
			MouseListener[] listeners = reHCoord6.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reHCoord6.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// v field of point 6, the last field detached by this method.
		if (reVCoord6 != null) {
			reVCoord6.removeActionListener(polarSurfaceEditHandler);
			reVCoord6.removeFocusListener(polarSurfaceEditHandler);
			MouseListener[] listeners = reVCoord6.getMouseListeners();
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reVCoord6.removeMouseListener(listener);
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// Polar references are cleared only after all polar removals, for the same reason as the
		// Cartesian nulling above. The link toggle fields are left as they are here; each rebuild
		// reassigns the ones it reaches.
		reDCoord1 = null; 
		reHCoord1 = null;
		reVCoord1 = null;
		reDCoord2 = null;
		reHCoord2 = null;
		reVCoord2 = null;
		reDCoord3 = null;
		reHCoord3 = null;
		reVCoord3 = null;
		reDCoord4 = null;
		reHCoord4 = null;
		reVCoord4 = null;
		reDCoord5 = null;
		reHCoord5 = null;
		reVCoord5 = null;
		reDCoord6 = null;
		reHCoord6 = null;
		reVCoord6 = null;
	}

	/**
	 * Rebuilds the extrude control-point panel with x, y and z fields plus L and R link toggles
	 * for two to six control points. Points 1 to 3 fill rows 1 to 3 of columns 0 to 5; points 4 to
	 * 6 reuse rows 1 to 3 in columns 6 to 11 under a second header. Cartesian fields and toggles
	 * go to the floor handler. The surface must have at least two control points, since indexes 0
	 * and 1 are read unconditionally.
	 */
	public void updateExtrudePanelXYZ(ExtrudeSurface surface) {
		// Same lookup chain as clear(); the panel found here and the handler it holds are what
		// every component below is added to and wired with.
		DesignRoomSurfacePanel surfacePanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel;
		// Rows go into the extrude-specific panel; the revolve builders fill revolveCtrlPointPanel
		// instead, so the two panels never overwrite each other's components, although both write
		// to the same helper fields.
		JPanel extrudeCtrlPointPanel = surfacePanel.extrudeCtrlPointPanel;
		// Captured once so all fields and toggles share one handler instance, the same one clear()
		// will look up on this panel later.
		FloorSurfaceEditHandler floorSurfaceEditHandler = surfacePanel.floorSurfaceEditHandler;
		// Everything from the previous build is dropped from the panel first. The helper's field
		// references are overwritten below, so a clear() meant to detach the old fields has to run
		// before this call, not after.
		extrudeCtrlPointPanel.removeAll();
		// One constraints object is reused for every cell; GridBagLayout clones the constraints
		// when a component is added, so changing gridx or insets afterwards does not move
		// components already placed.
		GridBagConstraints cons = new GridBagConstraints();

		// Only read here; nothing in this method changes the surface or its points.
		List<Point3d> controlPoints = surface.getControlPoints();
		// get(0) and get(1) run unconditionally, so a surface with fewer than two control points
		// throws IndexOutOfBoundsException after removeAll has already emptied the panel, leaving
		// it blank.
		Point3d cp1 = controlPoints.get(0);
		Point3d cp2 = controlPoints.get(1);

		///////////////////////////
		// CONTROL POINT 1
		///////////////////////////
		cons.gridx = 1;
		// Row 0 is the header row; header labels start at column 1 because column 0 is reserved
		// for the point numbers in the rows below.
		cons.gridy = 0;

		// CENTER anchoring centres each header over its field column; the zero insets are restored
		// before each data row as well.
		cons.insets = new Insets(0, 0, 0, 0);
		cons.anchor = GridBagConstraints.CENTER;
		// Header sequence for the first block: x at column 1, y at 2, z at 3, then link at 4.
		JLabel label = new JLabel("x");
		extrudeCtrlPointPanel.add(label, cons);

		// gridx advances by one before each further header so the labels line up with the x, y and
		// z fields that use the same columns.
		cons.gridx++;
		label = new JLabel("y");
		extrudeCtrlPointPanel.add(label, cons);
		cons.gridx++;
		label = new JLabel("z");
		extrudeCtrlPointPanel.add(label, cons);
		cons.gridx++;

		// The link header spans columns 4 and 5, the cells the L and R toggles occupy in every
		// data row.
		cons.gridwidth = 2;
		label = new JLabel("link");
		extrudeCtrlPointPanel.add(label, cons);
		// Reset to one column straight away; otherwise every later cell, text fields included,
		// would span two columns and shift the grid.
		cons.gridwidth = 1;
		// Preferred size 41 by 21 pixels for every coordinate field; GridBagLayout sizes cells
		// from preferred sizes, which keeps the columns even.
		Dimension coordBoxSize = new Dimension(41, 21);

		// Data row 1 begins at column 0 with the point number.
		cons.gridx = 0;
		cons.gridy++;
		label = new JLabel("1");
		// Two pixels of right inset separate the number from the x field; insets go back to zero
		// before the fields are added.
		cons.insets = new Insets(0, 0, 0, 2);
		extrudeCtrlPointPanel.add(label, cons);

		cons.insets = new Insets(0, 0, 0, 0);
		// Fields are created new on every rebuild rather than reused, which is why the old ones
		// need clear() to lose their listeners.
		reXCoord1 = new JTextField();
		reXCoord1.setHorizontalAlignment(SwingConstants.RIGHT);
		// String concatenation formats the double the way Double.toString does: 2.0 shows as 2.0,
		// 0.5 as 0.5 and 0.0001 as 1.0E-4.
		reXCoord1.setText("" + cp1.x);
		reXCoord1.setPreferredSize(coordBoxSize);
		// Light blue (98, 183, 255) background with black text marks point 1; points 2 to 6 use
		// red, green, yellow, orange and cyan, the same sequence in every layout.
		reXCoord1.setBackground(new Color(98, 183, 255));
		reXCoord1.setForeground(Color.black);
		// The name records which point and axis the component holds. Extrude builds use xCoord1 to
		// zCoord6 while revolve builds use revXCoord1 and so on, so code reading names can tell
		// which panel a field came from.
		reXCoord1.setName("xCoord1");
		// The action listener fires when Enter is pressed in the field, the focus listener when
		// focus arrives or leaves, so the floor handler hears both ways of finishing an edit.
		reXCoord1.addActionListener(floorSurfaceEditHandler);
		reXCoord1.addFocusListener(floorSurfaceEditHandler);
		// gridx advances before each add, so x lands in column 1, y in 2 and z in 3.
		cons.gridx++;
		extrudeCtrlPointPanel.add(reXCoord1, cons);

		// y field of point 1; in the 2D full view it is disabled further down, after both rows
		// exist.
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

		// z field of point 1, the third value column.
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
		// Five pixels of left inset separate the L toggle at column 4 from the z field.
		cons.insets = new Insets(0, 5, 0, 0);
		// The toggle text is just L or R; the setName value is what tells the six pairs apart.
		linkCL1 = new JToggleButton("L");
		linkCL1.setName("LinkCL1");
		// Clicking fires an ActionEvent to the floor handler. setSelected calls made later by the
		// link-button methods fire no ActionEvent, so restoring a selection does not reach the
		// handler.
		linkCL1.addActionListener(floorSurfaceEditHandler);
		linkCL1.setPreferredSize(new Dimension(25, 21));
		extrudeCtrlPointPanel.add(linkCL1, cons);

		cons.gridx++;
		// Insets back to zero so the R toggle at column 5 sits directly against the L toggle.
		cons.insets = new Insets(0, 0, 0, 0);
		linkCR1 = new JToggleButton("R");
		linkCR1.setName("LinkCR1");
		linkCR1.addActionListener(floorSurfaceEditHandler);
		linkCR1.setPreferredSize(new Dimension(25, 21));
		extrudeCtrlPointPanel.add(linkCR1, cons);
		// Context menus are attached once the three fields exist, each call given the point tag C1
		// and the field's axis letter; clear() later searches each field for a ContextMenuListener
		// when tearing down.
		surfacePanel.assignRevolveExtrudeContextMenu(reXCoord1, "C1", "X");
		surfacePanel.assignRevolveExtrudeContextMenu(reYCoord1, "C1", "Y");
		surfacePanel.assignRevolveExtrudeContextMenu(reZCoord1, "C1", "Z");

		///////////////////////////
		// CONTROL POINT 2
		///////////////////////////
		cons.gridx = 0;
		// Point 2 goes on data row 2 with the same column layout as point 1.
		cons.gridy++;
		label = new JLabel("2");
		// Same two-pixel gap after the number as in row 1.
		cons.insets = new Insets(0, 0, 0, 2);
		extrudeCtrlPointPanel.add(label, cons);

		cons.insets = new Insets(0, 0, 0, 0);
		reXCoord2 = new JTextField();
		reXCoord2.setHorizontalAlignment(SwingConstants.RIGHT);
		reXCoord2.setText("" + cp2.x);
		reXCoord2.setPreferredSize(coordBoxSize);
		// Red background marks point 2 in the Cartesian fields.
		reXCoord2.setBackground(Color.red);
		reXCoord2.setForeground(Color.black);
		reXCoord2.setName("xCoord2");
		// Wired to the same floor handler as point 1's fields; the name xCoord2 is what
		// distinguishes the source.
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
		// L toggle of point 2 at column 4 with the same 5-pixel gap.
		linkCL2 = new JToggleButton("L");
		linkCL2.setName("LinkCL2");
		linkCL2.addActionListener(floorSurfaceEditHandler);
		linkCL2.setPreferredSize(new Dimension(25, 21));
		extrudeCtrlPointPanel.add(linkCL2, cons);

		cons.gridx++;
		cons.insets = new Insets(0, 0, 0, 0);
		// R toggle of point 2 at column 5, named LinkCR2.
		linkCR2 = new JToggleButton("R");
		linkCR2.setName("LinkCR2");
		linkCR2.addActionListener(floorSurfaceEditHandler);
		linkCR2.setPreferredSize(new Dimension(25, 21));
		extrudeCtrlPointPanel.add(linkCR2, cons);
		// Point 2's context menus use the tag C2 with X, Y and Z.
		surfacePanel.assignRevolveExtrudeContextMenu(reXCoord2, "C2", "X");
		surfacePanel.assignRevolveExtrudeContextMenu(reYCoord2, "C2", "Y");
		surfacePanel.assignRevolveExtrudeContextMenu(reZCoord2, "C2", "Z");

		// disable controls for y, since we will be entering 2d points only
		if (MainPanelDisplay.is2DFullView) {
			// Only the y fields are disabled; they keep their values and listeners but cannot be
			// edited. The flag is read during this build, so switching views needs another rebuild
			// before the fields change.
			reYCoord1.setEnabled(false);
			reYCoord2.setEnabled(false);
		}

		///////////////////////////
		// CONTROL POINT 3
		///////////////////////////
		if (controlPoints.size() >= 3) {
			// Later rows are nested: point 3 is built only with at least three points, point 4
			// only inside that block, and so on, so the number of rows follows the list size up to
			// six.
			Point3d cp3 = controlPoints.get(2);
			// Back to column 0 on the next row for point 3's number.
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
			// Green background marks point 3.
			reXCoord3.setBackground(Color.green);
			reXCoord3.setForeground(Color.black);
			reXCoord3.setName("xCoord3");
			// Same floor-handler wiring as the first two rows.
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
			// L toggle of point 3, still in the first block at column 4.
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
			// Context tag C3 for the third point's fields.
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
				// Second column block: header row 0 again at columns 7 to 9 with link at 10 and
				// 11. Point 4 then takes row 1 with its label at column 6, so points 4, 5 and 6
				// sit beside points 1, 2 and 3. With five points, rows 1 to 3 hold points 1 to 3
				// on the left and rows 1 and 2 hold points 4 and 5 on the right.
				cons.gridy = 0;

				// The second header row repeats x, y and z so each block is labelled on its own.
				label = new JLabel("x");
				extrudeCtrlPointPanel.add(label, cons);

				cons.gridx++;
				label = new JLabel("y");
				extrudeCtrlPointPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				extrudeCtrlPointPanel.add(label, cons);
				cons.gridx++;

				// The second link header spans columns 10 and 11 above the toggles of points 4 to
				// 6; gridwidth is restored to one right after.
				cons.gridwidth = 2;
				label = new JLabel("link");
				extrudeCtrlPointPanel.add(label, cons);
				cons.gridwidth = 1;

				// Point 4 is read only after the size check, so index 3 is always present here.
				Point3d cp4 = controlPoints.get(3);
				// Column 6 is empty in the first block, since the R toggles end at column 5, so
				// the number labels of points 4 to 6 fit there.
				cons.gridx = 6;
				cons.gridy++;
				label = new JLabel("4");
				// A left inset of 7 widens the gap between the two blocks; the right inset of 2
				// matches the first block's number labels.
				cons.insets = new Insets(0, 7, 0, 2);
				extrudeCtrlPointPanel.add(label, cons);

				cons.insets = new Insets(0, 0, 0, 0);
				reXCoord4 = new JTextField();
				reXCoord4.setHorizontalAlignment(SwingConstants.RIGHT);
				reXCoord4.setText("" + cp4.x);
				reXCoord4.setPreferredSize(coordBoxSize);
				// Yellow background marks point 4.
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
				// L toggle of point 4 at column 10.
				linkCL4 = new JToggleButton("L");
				linkCL4.setName("LinkCL4");
				linkCL4.addActionListener(floorSurfaceEditHandler);
				linkCL4.setPreferredSize(new Dimension(25, 21));
				extrudeCtrlPointPanel.add(linkCL4, cons);

				cons.gridx++;
				cons.insets = new Insets(0, 0, 0, 0);
				// R toggle of point 4 at column 11, the rightmost column of the panel.
				linkCR4 = new JToggleButton("R");
				linkCR4.setName("LinkCR4");
				linkCR4.addActionListener(floorSurfaceEditHandler);
				linkCR4.setPreferredSize(new Dimension(25, 21));
				extrudeCtrlPointPanel.add(linkCR4, cons);
				// Context tag C4 for the fourth point.
				surfacePanel.assignRevolveExtrudeContextMenu(reXCoord4, "C4", "X");
				surfacePanel.assignRevolveExtrudeContextMenu(reYCoord4, "C4", "Y");
				surfacePanel.assignRevolveExtrudeContextMenu(reZCoord4, "C4", "Z");
				// disable controls for y, since we will be entering 2d points only
				if (MainPanelDisplay.is2DFullView) {
					// The 2D full view disables point 4's y field just as it did for points 1 to
					// 3.
					reYCoord4.setEnabled(false);
				}

				///////////////////////////
				// CONTROL POINT 5
				///////////////////////////
				if (controlPoints.size() >= 5) {
					// Point 5 goes on row 2, next to point 2.
					Point3d cp5 = controlPoints.get(4);
					// gridx returns to 6 while gridy advances one row from point 4's.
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
					// Orange background marks point 5.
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
					// L toggle of point 5 at column 10.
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
					// Context tag C5 for the fifth point.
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
						// Built only when the list has exactly six entries; with more than six the
						// equality fails and the panel shows five points.
						Point3d cp6 = controlPoints.get(5);
						// Row 3 of the second block, beside point 3.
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
						// Cyan background marks point 6.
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
						// L toggle of point 6, last of the twelve toggles.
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

						// Context tag C6 for the sixth point.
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

		// updateComponentTreeUI reapplies the look and feel to the panel and all its new children
		// and then invalidates, validates and repaints it; without that revalidation the
		// components added after removeAll would not be laid out or shown.
		SwingUtilities.updateComponentTreeUI(extrudeCtrlPointPanel);
	}

/**
 * Rebuilds the extrude panel with three value columns per point: the Polar's d, the Cartesian y
 * from the control point at the same index, and the Polar's v under a Φ header, then L and R
 * toggles. d and v fields report to this helper's polarSurfaceEditHandler, the y field and the
 * toggles to the floor handler, so one row talks to two handlers. The row count follows the polar
 * list while the control-point list is indexed in step, so it must be at least as long.
 */
public void updateExtrudePanelDistanceVAngle(ExtrudeSurface eSurface)
{
    // Same panel lookup as the other extrude builders; a null anywhere in the chain throws before
    // the panel is emptied.
    DesignRoomSurfacePanel drpSurfacePanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel;
    JPanel ctrlPointPanel = drpSurfacePanel.extrudeCtrlPointPanel;
    // The floor handler serves the y fields and the link toggles of this layout only.
    FloorSurfaceEditHandler floorSurfEditHandler = drpSurfacePanel.floorSurfaceEditHandler;

    // Previous rows are removed; the same ordering with clear() applies as in
    // updateExtrudePanelXYZ.
    ctrlPointPanel.removeAll();
    GridBagConstraints gbConstraints = new GridBagConstraints();

    // Both lists are read: y values come from the control points, d and v from the polar points at
    // the same position.
    List<Point3d> extrPoints = eSurface.getControlPoints();
    // Indexes 0 and 1 of both lists are read unconditionally, so each list needs at least two
    // entries.
    Point3d extrPoint1 = extrPoints.get(0);
    Point3d extrPoint2 = extrPoints.get(1);

    List<Polar> polarPoints = eSurface.getPolarPoints();
    // Polar objects are only read; their d and v members become the text of the polar fields.
    Polar      polarPoint1 = polarPoints.get(0);
    Polar      polarPoint2 = polarPoints.get(1);

    // Header row 0 starts at column 1, column 0 being kept for point numbers.
    gbConstraints.gridx = 1;
    gbConstraints.gridy = 0;
    gbConstraints.insets = new Insets(0,0,0,0);
    gbConstraints.anchor = GridBagConstraints.CENTER;
    // Header for this layout: d at column 1, y at 2, Φ at 3 over the v field, link across 4 and 5.
    JLabel ptLabel = new JLabel("d");
    ctrlPointPanel.add(ptLabel, gbConstraints);
    gbConstraints.gridx += 1;
    ptLabel = new JLabel("y");
    ctrlPointPanel.add(ptLabel, gbConstraints);
    gbConstraints.gridx += 1;
    // Φ heads the v column here, the same letter the DistanceAngle layout uses for v.
    ptLabel = new JLabel("Φ");
    ctrlPointPanel.add(ptLabel, gbConstraints);
    gbConstraints.gridx += 1;
    // The link header spans the two toggle columns; gridwidth goes back to one on the next line.
    gbConstraints.gridwidth = 2;
    ptLabel = new JLabel("link");
    ctrlPointPanel.add(ptLabel, gbConstraints);
    gbConstraints.gridwidth = 1;

    // The same 41 by 21 preferred size as the Cartesian layouts keeps the columns uniform.
    Dimension boxSize = new Dimension(41,21);
    gbConstraints.gridx = 0;
    gbConstraints.gridy += 1;
    ptLabel = new JLabel("1");
    // Two pixels between the point number and the first field.
    gbConstraints.insets = new Insets(0,0,0,2);
    ctrlPointPanel.add(ptLabel, gbConstraints);
    gbConstraints.insets = new Insets(0,0,0,0);
    // The distance field reverses the Cartesian colouring: black background with the point's
    // colour as text, so polar values stand apart from the Cartesian y beside them.
    reDCoord1 = new JTextField();
    reDCoord1.setHorizontalAlignment(JTextField.RIGHT);
    // Text comes from the Polar's d member by string concatenation.
    reDCoord1.setText(polarPoint1.d + "");
    reDCoord1.setPreferredSize(boxSize);
    reDCoord1.setForeground(new Color(98,183,255));
    reDCoord1.setBackground(Color.black);
    // Named dCoord1 in extrude builds, revDCoord1 in revolve builds.
    reDCoord1.setName("dCoord1");
    // Enter and focus changes in this field go to the polar handler, not the floor handler.
    reDCoord1.addActionListener(polarSurfaceEditHandler);
    reDCoord1.addFocusListener(polarSurfaceEditHandler);
    gbConstraints.gridx += 1;
    ctrlPointPanel.add(reDCoord1, gbConstraints);
    // The y field here is a Cartesian field: light blue background, floor handler and the same
    // name yCoord1 as in the XYZ layout.
    reYCoord1 = new JTextField();
    reYCoord1.setHorizontalAlignment(JTextField.RIGHT);
    // Read from the control point, not from the Polar, so the two lists supply different columns
    // of one row.
    reYCoord1.setText(extrPoint1.y + "");
    reYCoord1.setPreferredSize(boxSize);
    reYCoord1.setBackground(new Color(98,183,255));
    reYCoord1.setForeground(Color.black);
    reYCoord1.setName("yCoord1");
    reYCoord1.addActionListener(floorSurfEditHandler);
    reYCoord1.addFocusListener(floorSurfEditHandler);
    gbConstraints.gridx += 1;
    ctrlPointPanel.add(reYCoord1, gbConstraints);
    // v value of the first polar point, shown under the Φ header in column 3.
    reVCoord1 = new JTextField();
    reVCoord1.setHorizontalAlignment(JTextField.RIGHT);
    reVCoord1.setText(polarPoint1.v + "");
    reVCoord1.setPreferredSize(boxSize);
    reVCoord1.setForeground(new Color(98,183,255));
    reVCoord1.setBackground(Color.black);
    reVCoord1.setName("vCoord1");
    reVCoord1.addActionListener(polarSurfaceEditHandler);
    reVCoord1.addFocusListener(polarSurfaceEditHandler);
    gbConstraints.gridx += 1;
    ctrlPointPanel.add(reVCoord1, gbConstraints);
    // The L toggle moves to column 4 with 5 pixels of left spacing from the v field.
    gbConstraints.gridx += 1;
    gbConstraints.insets = new Insets(0,5,0,0);
    linkCL1 = new JToggleButton("L");    
    linkCL1.setName("LinkCL1");
    linkCL1.addActionListener(floorSurfEditHandler);
    linkCL1.setPreferredSize(new Dimension(25,21));
    ctrlPointPanel.add(linkCL1,gbConstraints);
    gbConstraints.gridx += 1;
    gbConstraints.insets = new Insets(0,0,0,0);
    // R toggle at column 5.
    linkCR1 = new JToggleButton("R");
    linkCR1.setName("LinkCR1");
    linkCR1.addActionListener(floorSurfEditHandler);
    linkCR1.setPreferredSize(new Dimension(25,21));
    ctrlPointPanel.add(linkCR1,gbConstraints);
    // Polar context menus tagged PC1 go on the d and v fields; the y field gets no context menu in
    // this layout.
    drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord1,"PC1","D");
    drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord1,"PC1","V");

    gbConstraints.gridx = 0;
    gbConstraints.gridy += 1;
    // Point 2 on row 2 with the same three columns.
    ptLabel = new JLabel("2");
    gbConstraints.insets = new Insets(0,0,0,2);
    ctrlPointPanel.add(ptLabel, gbConstraints);
    gbConstraints.insets = new Insets(0,0,0,0);
    reDCoord2 = new JTextField();
    reDCoord2.setHorizontalAlignment(JTextField.RIGHT);
    reDCoord2.setText(polarPoint2.d + "");
    reDCoord2.setPreferredSize(boxSize);
    // Red text on black marks point 2's polar fields.
    reDCoord2.setForeground(Color.red);
    reDCoord2.setBackground(Color.black);
    reDCoord2.setName("dCoord2");
    reDCoord2.addActionListener(polarSurfaceEditHandler);
    reDCoord2.addFocusListener(polarSurfaceEditHandler);
    gbConstraints.gridx += 1;
    ctrlPointPanel.add(reDCoord2, gbConstraints);
    // Point 2's y field, red background like the Cartesian layouts.
    reYCoord2 = new JTextField();
    reYCoord2.setHorizontalAlignment(JTextField.RIGHT);
    reYCoord2.setText(extrPoint2.y + "");
    reYCoord2.setPreferredSize(boxSize);
    reYCoord2.setBackground(Color.red);
    reYCoord2.setForeground(Color.black);
    reYCoord2.setName("yCoord2");
    reYCoord2.addActionListener(floorSurfEditHandler);
    reYCoord2.addFocusListener(floorSurfEditHandler);
    gbConstraints.gridx += 1;
    ctrlPointPanel.add(reYCoord2, gbConstraints);
    // v of the second polar point.
    reVCoord2 = new JTextField();
    reVCoord2.setHorizontalAlignment(JTextField.RIGHT);
    reVCoord2.setText(polarPoint2.v + "");
    reVCoord2.setPreferredSize(boxSize);
    reVCoord2.setForeground(Color.red);
    reVCoord2.setBackground(Color.black);
    reVCoord2.setName("vCoord2");
    reVCoord2.addActionListener(polarSurfaceEditHandler);
    reVCoord2.addFocusListener(polarSurfaceEditHandler);
    gbConstraints.gridx += 1;
    ctrlPointPanel.add(reVCoord2, gbConstraints);
    gbConstraints.gridx += 1;
    gbConstraints.insets = new Insets(0,5,0,0);
    linkCL2 = new JToggleButton("L");
    linkCL2.setName("LinkCL2");
    linkCL2.addActionListener(floorSurfEditHandler);
    linkCL2.setPreferredSize(new Dimension(25,21));
    ctrlPointPanel.add(linkCL2,gbConstraints);
    gbConstraints.gridx += 1;
    gbConstraints.insets = new Insets(0,0,0,0);
    linkCR2 = new JToggleButton("R");
    linkCR2.setName("LinkCR2");
    linkCR2.addActionListener(floorSurfEditHandler);
    linkCR2.setPreferredSize(new Dimension(25,21));
    ctrlPointPanel.add(linkCR2,gbConstraints);
    // Context tag PC2 for point 2's d and v.
    drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord2,"PC2","D");
    drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord2,"PC2","V");

    if (MainPanelDisplay.is2DFullView)
    {
        // Only the y fields are disabled in the 2D full view; d and v stay editable.
        reYCoord1.setEnabled(false);
        reYCoord2.setEnabled(false);
    }

    // The row count follows the polar list here, not the control-point list.
    if (polarPoints.size() >= 3)
    {
        // The control-point list is indexed at the same position, so it must be at least as long
        // as the polar list or get(2) throws.
        Point3d extrPoint3 = extrPoints.get(2);
        Polar polarPoint3 = polarPoints.get(2);

        gbConstraints.gridx = 0;
        gbConstraints.gridy += 1;
        ptLabel = new JLabel("3");
        gbConstraints.insets = new Insets(0,0,0,2);
        ctrlPointPanel.add(ptLabel, gbConstraints);
        gbConstraints.insets = new Insets(0,0,0,0);
        reDCoord3 = new JTextField();
        reDCoord3.setHorizontalAlignment(JTextField.RIGHT);
        reDCoord3.setText(polarPoint3.d + "");
        reDCoord3.setPreferredSize(boxSize);
        // Green text marks point 3's polar fields.
        reDCoord3.setForeground(Color.green);
        reDCoord3.setBackground(Color.black);
        reDCoord3.setName("dCoord3");
        reDCoord3.addActionListener(polarSurfaceEditHandler);
        reDCoord3.addFocusListener(polarSurfaceEditHandler);
        gbConstraints.gridx += 1;
        ctrlPointPanel.add(reDCoord3, gbConstraints);
        // Point 3's y field, wired like the others to the floor handler.
        reYCoord3 = new JTextField();
        reYCoord3.setHorizontalAlignment(JTextField.RIGHT);
        reYCoord3.setText(extrPoint3.y + "");
        reYCoord3.setPreferredSize(boxSize);
        reYCoord3.setBackground(Color.green);
        reYCoord3.setForeground(Color.black);
        reYCoord3.setName("yCoord3");
        reYCoord3.addActionListener(floorSurfEditHandler);
        reYCoord3.addFocusListener(floorSurfEditHandler);
        gbConstraints.gridx += 1;
        ctrlPointPanel.add(reYCoord3, gbConstraints);
        reVCoord3 = new JTextField();
        reVCoord3.setHorizontalAlignment(JTextField.RIGHT);
        reVCoord3.setText(polarPoint3.v + "");
        reVCoord3.setPreferredSize(boxSize);
        reVCoord3.setForeground(Color.green);
        reVCoord3.setBackground(Color.black);
        reVCoord3.setName("vCoord3");
        reVCoord3.addActionListener(polarSurfaceEditHandler);
        reVCoord3.addFocusListener(polarSurfaceEditHandler);
        gbConstraints.gridx += 1;
        ctrlPointPanel.add(reVCoord3, gbConstraints);
        gbConstraints.gridx += 1;
        gbConstraints.insets = new Insets(0,5,0,0);
        linkCL3 = new JToggleButton("L");
        linkCL3.setName("LinkCL3");
        linkCL3.addActionListener(floorSurfEditHandler);
        linkCL3.setPreferredSize(new Dimension(25,21));
        ctrlPointPanel.add(linkCL3,gbConstraints);
        gbConstraints.gridx += 1;
        gbConstraints.insets = new Insets(0,0,0,0);
        linkCR3 = new JToggleButton("R");        
        linkCR3.setName("LinkCR3");
        linkCR3.addActionListener(floorSurfEditHandler);
        linkCR3.setPreferredSize(new Dimension(25,21));
        ctrlPointPanel.add(linkCR3,gbConstraints);
        // Context tag PC3.
        drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord3,"PC3","D");
        drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord3,"PC3","V");

        // Point 3's y field disabled in the 2D full view; its d and v remain enabled.
        if (MainPanelDisplay.is2DFullView)
        {
            reYCoord3.setEnabled(false);
        }

        // Points 4 to 6 go into the second column block.
        if (polarPoints.size() >= 4)
        {
            Point3d extrPoint4 = extrPoints.get(3);
            Polar polarPoint4 = polarPoints.get(3);

            // The second header repeats d, y, Φ and link at columns 7 to 11 on row 0 again.
            gbConstraints.gridx = 7;
            gbConstraints.gridy = 0;
            ptLabel = new JLabel("d");
            ctrlPointPanel.add(ptLabel, gbConstraints);
            gbConstraints.gridx += 1;
            ptLabel = new JLabel("y");
            ctrlPointPanel.add(ptLabel, gbConstraints);
            gbConstraints.gridx += 1;
            ptLabel = new JLabel("Φ");
            ctrlPointPanel.add(ptLabel, gbConstraints);
            gbConstraints.gridx += 1;
            gbConstraints.gridwidth = 2;
            ptLabel = new JLabel("link");
            ctrlPointPanel.add(ptLabel, gbConstraints);
            gbConstraints.gridwidth = 1;

            // Point 4 on row 1 beside point 1, with its number at column 6.
            gbConstraints.gridx = 6;
            gbConstraints.gridy += 1;
            ptLabel = new JLabel("4");
            // A 7-pixel left inset opens a gap between the two blocks.
            gbConstraints.insets = new Insets(0,7,0,2);
            ctrlPointPanel.add(ptLabel, gbConstraints);
            gbConstraints.insets = new Insets(0,0,0,0);
            reDCoord4 = new JTextField();
            reDCoord4.setHorizontalAlignment(JTextField.RIGHT);
            reDCoord4.setText(polarPoint4.d + "");
            reDCoord4.setPreferredSize(boxSize);
            // Yellow text marks point 4.
            reDCoord4.setForeground(Color.yellow);
            reDCoord4.setBackground(Color.black);
            reDCoord4.setName("dCoord4");
            reDCoord4.addActionListener(polarSurfaceEditHandler);
            reDCoord4.addFocusListener(polarSurfaceEditHandler);
            gbConstraints.gridx += 1;
            ctrlPointPanel.add(reDCoord4, gbConstraints);
            // Point 4's y field at column 8, between its d and v.
            reYCoord4 = new JTextField();
            reYCoord4.setHorizontalAlignment(JTextField.RIGHT);
            reYCoord4.setText(extrPoint4.y + "");
            reYCoord4.setPreferredSize(boxSize);
            reYCoord4.setBackground(Color.yellow);
            reYCoord4.setForeground(Color.black);
            reYCoord4.setName("yCoord4");
            reYCoord4.addActionListener(floorSurfEditHandler);
            reYCoord4.addFocusListener(floorSurfEditHandler);
            gbConstraints.gridx += 1;
            ctrlPointPanel.add(reYCoord4, gbConstraints);
            reVCoord4 = new JTextField();
            reVCoord4.setHorizontalAlignment(JTextField.RIGHT);
            reVCoord4.setText(polarPoint4.v + "");
            reVCoord4.setPreferredSize(boxSize);
            reVCoord4.setForeground(Color.yellow);
            reVCoord4.setBackground(Color.black);
            reVCoord4.setName("vCoord4");
            reVCoord4.addActionListener(polarSurfaceEditHandler);
            reVCoord4.addFocusListener(polarSurfaceEditHandler);
            gbConstraints.gridx += 1;
            ctrlPointPanel.add(reVCoord4, gbConstraints);
            gbConstraints.gridx += 1;
            gbConstraints.insets = new Insets(0,5,0,0);
            linkCL4 = new JToggleButton("L");
            linkCL4.setName("LinkCL4");
            linkCL4.addActionListener(floorSurfEditHandler);
            linkCL4.setPreferredSize(new Dimension(25,21));
            ctrlPointPanel.add(linkCL4,gbConstraints);
            gbConstraints.gridx += 1;
            gbConstraints.insets = new Insets(0,0,0,0);
            linkCR4 = new JToggleButton("R");
            linkCR4.setName("LinkCR4");
            linkCR4.addActionListener(floorSurfEditHandler);
            linkCR4.setPreferredSize(new Dimension(25,21));
            ctrlPointPanel.add(linkCR4,gbConstraints);
            // Context tag PC4.
            drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord4,"PC4","D");
            drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord4,"PC4","V");

            if (MainPanelDisplay.is2DFullView)
            {
                reYCoord4.setEnabled(false);
            }

            // Point 5 requires five polar entries and five control points.
            if (polarPoints.size() >= 5)
            {
                Point3d extrPoint5 = extrPoints.get(4);
                Polar polarPoint5 = polarPoints.get(4);

                // Point 5 on row 2, beside point 2.
                gbConstraints.gridx = 6;
                gbConstraints.gridy += 1;
                ptLabel = new JLabel("5");
                gbConstraints.insets = new Insets(0,7,0,2);
                ctrlPointPanel.add(ptLabel, gbConstraints);
                gbConstraints.insets = new Insets(0,0,0,0);
                reDCoord5 = new JTextField();
                reDCoord5.setHorizontalAlignment(JTextField.RIGHT);
                reDCoord5.setText(polarPoint5.d + "");
                reDCoord5.setPreferredSize(boxSize);
                // Orange text marks point 5.
                reDCoord5.setForeground(Color.orange);
                reDCoord5.setBackground(Color.black);
                reDCoord5.setName("dCoord5");
                reDCoord5.addActionListener(polarSurfaceEditHandler);
                reDCoord5.addFocusListener(polarSurfaceEditHandler);
                gbConstraints.gridx += 1;
                ctrlPointPanel.add(reDCoord5, gbConstraints);
                reYCoord5 = new JTextField();
                reYCoord5.setHorizontalAlignment(JTextField.RIGHT);
                reYCoord5.setText(extrPoint5.y + "");
                reYCoord5.setPreferredSize(boxSize);
                reYCoord5.setBackground(Color.orange);
                reYCoord5.setForeground(Color.black);
                reYCoord5.setName("yCoord5");
                reYCoord5.addActionListener(floorSurfEditHandler);
                reYCoord5.addFocusListener(floorSurfEditHandler);
                gbConstraints.gridx += 1;
                ctrlPointPanel.add(reYCoord5, gbConstraints);
                reVCoord5 = new JTextField();
                reVCoord5.setHorizontalAlignment(JTextField.RIGHT);
                reVCoord5.setText(polarPoint5.v + "");
                reVCoord5.setPreferredSize(boxSize);
                reVCoord5.setForeground(Color.orange);
                reVCoord5.setBackground(Color.black);
                reVCoord5.setName("vCoord5");
                reVCoord5.addActionListener(polarSurfaceEditHandler);
                reVCoord5.addFocusListener(polarSurfaceEditHandler);
                gbConstraints.gridx += 1;
                ctrlPointPanel.add(reVCoord5, gbConstraints);
                gbConstraints.gridx += 1;
                gbConstraints.insets = new Insets(0,5,0,0);
                linkCL5 = new JToggleButton("L");
                linkCL5.setName("LinkCL5");
                linkCL5.addActionListener(floorSurfEditHandler);
                linkCL5.setPreferredSize(new Dimension(25,21));
                ctrlPointPanel.add(linkCL5,gbConstraints);
                gbConstraints.gridx += 1;
                gbConstraints.insets = new Insets(0,0,0,0);
                linkCR5 = new JToggleButton("R");
                linkCR5.setName("LinkCR5");
                linkCR5.addActionListener(floorSurfEditHandler);
                linkCR5.setPreferredSize(new Dimension(25,21));
                ctrlPointPanel.add(linkCR5,gbConstraints);
                // Context tag PC5.
                drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord5,"PC5","D");
                drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord5,"PC5","V");

                if (MainPanelDisplay.is2DFullView)
                {
                    reYCoord5.setEnabled(false);
                }

                // Point 6 is built only when the polar list holds exactly six entries.
                if (polarPoints.size() == 6)
                {
                    Point3d extrPoint6 = extrPoints.get(5);
                    Polar polarPoint6 = polarPoints.get(5);

                    // Row 3 of the second block, beside point 3.
                    gbConstraints.gridx = 6;
                    gbConstraints.gridy += 1;
                    ptLabel = new JLabel("6");
                    gbConstraints.insets = new Insets(0,7,0,2);
                    ctrlPointPanel.add(ptLabel, gbConstraints);
                    gbConstraints.insets = new Insets(0,0,0,0);
                    reDCoord6 = new JTextField();
                    reDCoord6.setHorizontalAlignment(JTextField.RIGHT);
                    reDCoord6.setText(polarPoint6.d + "");
                    reDCoord6.setPreferredSize(boxSize);
                    // Cyan text marks point 6.
                    reDCoord6.setForeground(Color.cyan);
                    reDCoord6.setBackground(Color.black);
                    reDCoord6.setName("dCoord6");
                    reDCoord6.addActionListener(polarSurfaceEditHandler);
                    reDCoord6.addFocusListener(polarSurfaceEditHandler);
                    gbConstraints.gridx += 1;
                    ctrlPointPanel.add(reDCoord6, gbConstraints);
                    reYCoord6 = new JTextField();
                    reYCoord6.setHorizontalAlignment(JTextField.RIGHT);
                    reYCoord6.setText(extrPoint6.y + "");
                    reYCoord6.setPreferredSize(boxSize);
                    reYCoord6.setBackground(Color.cyan);
                    reYCoord6.setForeground(Color.black);
                    reYCoord6.setName("yCoord6");
                    reYCoord6.addActionListener(floorSurfEditHandler);
                    reYCoord6.addFocusListener(floorSurfEditHandler);
                    gbConstraints.gridx += 1;
                    ctrlPointPanel.add(reYCoord6, gbConstraints);
                    reVCoord6 = new JTextField();
                    reVCoord6.setHorizontalAlignment(JTextField.RIGHT);
                    reVCoord6.setText(polarPoint6.v + "");
                    reVCoord6.setPreferredSize(boxSize);
                    reVCoord6.setForeground(Color.cyan);
                    reVCoord6.setBackground(Color.black);
                    reVCoord6.setName("vCoord6");
                    reVCoord6.addActionListener(polarSurfaceEditHandler);
                    reVCoord6.addFocusListener(polarSurfaceEditHandler);
                    gbConstraints.gridx += 1;
                    ctrlPointPanel.add(reVCoord6, gbConstraints);
                    gbConstraints.gridx += 1;
                    gbConstraints.insets = new Insets(0,5,0,0);
                    linkCL6 = new JToggleButton("L");
                    linkCL6.setName("LinkCL6");
                    linkCL6.addActionListener(floorSurfEditHandler);
                    linkCL6.setPreferredSize(new Dimension(25,21));
                    ctrlPointPanel.add(linkCL6,gbConstraints);
                    gbConstraints.gridx += 1;
                    gbConstraints.insets = new Insets(0,0,0,0);
                    linkCR6 = new JToggleButton("R");
                    linkCR6.setName("LinkCR6");
                    linkCR6.addActionListener(floorSurfEditHandler);
                    linkCR6.setPreferredSize(new Dimension(25,21));
                    ctrlPointPanel.add(linkCR6,gbConstraints);
                    // Context tag PC6 for the last row.
                    drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord6,"PC6","D");
                    drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord6,"PC6","V");

                    if (MainPanelDisplay.is2DFullView)
                    {
                        reYCoord6.setEnabled(false);
                    }

                }
            }
        }
    }

    // Relays out and repaints the rebuilt panel, as in the other builders.
    SwingUtilities.updateComponentTreeUI(ctrlPointPanel);
}

	/**
	 * Builds the polar control-point rows of the extrude surface panel:
	 * coordinate fields, link toggles and their listeners for up to six points.
	 */
	public void updateExtrudePanelDistanceAngle(ExtrudeSurface surface) {
		// Same panel lookup as the other builders.
		DesignRoomSurfacePanel surfacePanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel;
		JPanel       extrudeCtrlPointPanel = surfacePanel.extrudeCtrlPointPanel;
		// In this layout the floor handler is used only by the link toggles; every value field
		// goes to polarSurfaceEditHandler.
		FloorSurfaceEditHandler floorSurfaceEditHandler = surfacePanel.floorSurfaceEditHandler;
		// The previous rows are dropped before the new ones are added.
		extrudeCtrlPointPanel.removeAll();
		
		// One label variable is reassigned for every header and number label; each JLabel is a new
		// object, so reassignment does not affect labels already added.
		JLabel          l;
		// Reused constraints object, cloned by GridBagLayout on each add.
		GridBagConstraints cons1 = new GridBagConstraints();
		
		// Only polar points are read; the control-point list is not consulted, so its length plays
		// no part in this layout.
		List<Polar> polarPoints = surface.getPolarPoints();
		// At least two polar points are required, since indexes 0 and 1 are read unconditionally.
		Polar polar1 = polarPoints.get(0);
		Polar polar2 = polarPoints.get(1);

		// column headers for points 1 to 3
		cons1.gridx = 1;
		// Header row 0, labels starting at column 1.
		cons1.gridy = 0;
		cons1.insets = new Insets(0, 0, 0, 0);
		cons1.anchor = GridBagConstraints.CENTER;
		// d header over column 1.
		l = new JLabel("d");
		extrudeCtrlPointPanel.add(l, cons1);
		cons1.gridx++;
		// The escape is Θ, shown over the h fields in column 2.
		l = new JLabel("\u0398");
		extrudeCtrlPointPanel.add(l, cons1);
		cons1.gridx++;
		// The escape is Φ, shown over the v fields in column 3.
		l = new JLabel("\u03a6");
		extrudeCtrlPointPanel.add(l, cons1);
		cons1.gridx++;
		// The link header spans columns 4 and 5 above the toggles.
		cons1.gridwidth = 2;
		l = new JLabel("link");
		extrudeCtrlPointPanel.add(l, cons1);
		
		cons1.gridwidth = 1;
		// Same field size as the other layouts.
		Dimension coordBoxSize = new Dimension(41, 21);
		cons1.gridx = 0;
		cons1.gridy++;
		l = new JLabel("1");
		cons1.insets = new Insets(0, 0, 0, 2);
		extrudeCtrlPointPanel.add(l, cons1);
		cons1.insets = new Insets(0, 0, 0, 0);
		// Black background with light blue text, the polar colouring for point 1.
		reDCoord1 = new JTextField();
		reDCoord1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		reDCoord1.setText("" + polar1.d);
		reDCoord1.setPreferredSize(coordBoxSize);
		reDCoord1.setForeground(new Color(98, 183, 255));
		reDCoord1.setBackground(java.awt.Color.black);
		reDCoord1.setName("dCoord1");
		reDCoord1.addActionListener(polarSurfaceEditHandler);
		reDCoord1.addFocusListener(polarSurfaceEditHandler);
		cons1.gridx++;
		extrudeCtrlPointPanel.add(reDCoord1, cons1);
		// h field of point 1 under Θ, wired to the polar handler.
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
		// v field of point 1 under Φ.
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
		// L toggle at column 4 with 5 pixels of spacing from the v field.
		cons1.gridx++;
		cons1.insets = new Insets(0, 5, 0, 0);
		linkCL1 = new JToggleButton("L");
		linkCL1.setName("LinkCL1");
		linkCL1.addActionListener(floorSurfaceEditHandler);
		linkCL1.setPreferredSize(new Dimension(25, 21));
		extrudeCtrlPointPanel.add(linkCL1, cons1);
		cons1.gridx++;
		cons1.insets = new Insets(0, 0, 0, 0);
		// R toggle at column 5.
		linkCR1 = new JToggleButton("R");
		linkCR1.setName("LinkCR1");
		linkCR1.addActionListener(floorSurfaceEditHandler);
		linkCR1.setPreferredSize(new Dimension(25, 21));
		extrudeCtrlPointPanel.add(linkCR1, cons1);
		
		// Each of the three polar fields gets a context menu tagged PC1 with its component letter
		// D, H or V.
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord1, "PC1", "D");
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord1, "PC1", "H");
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord1, "PC1", "V");
		
		cons1.gridx = 0;
		// Point 2 on row 2.
		cons1.gridy++;
		l = new JLabel("2");
		cons1.insets = new Insets(0, 0, 0, 2);
		extrudeCtrlPointPanel.add(l, cons1);
		cons1.insets = new Insets(0, 0, 0, 0);
		reDCoord2 = new JTextField();
		reDCoord2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		reDCoord2.setText("" + polar2.d);
		reDCoord2.setPreferredSize(coordBoxSize);
		// Red text marks point 2.
		reDCoord2.setForeground(Color.red);
		reDCoord2.setBackground(java.awt.Color.black);
		reDCoord2.setName("dCoord2");
		reDCoord2.addActionListener(polarSurfaceEditHandler);
		reDCoord2.addFocusListener(polarSurfaceEditHandler);
		cons1.gridx++;
		extrudeCtrlPointPanel.add(reDCoord2, cons1);
		// h field of point 2.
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
		
		// Context tag PC2 for all three fields of row 2.
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord2, "PC2", "D");
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord2, "PC2", "H");
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord2, "PC2", "V");
		
		// In the 2D full view this layout disables the h fields rather than any y field, since no
		// y field exists here.
		if (MainPanelDisplay.is2DFullView) {
			reHCoord1.setEnabled(false);
			reHCoord2.setEnabled(false);
		}
		
		// Point 3 requires at least three polar points.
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
			// Green text marks point 3.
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
			
			// Context tag PC3.
			surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord3, "PC3", "D");
			surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord3, "PC3", "H");
			surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord3, "PC3", "V");
			
			if (MainPanelDisplay.is2DFullView)
				reHCoord3.setEnabled(false);
			// Points 4 to 6 move to the second column block.
			if(polarPoints.size() >= 4) {
				Polar polar4 = polarPoints.get(3);
				// points 4 to 6 go in a second column block with its own headers
				cons1.gridx = 7;
				// Second header on row 0 at columns 7 to 11, repeating d, Θ, Φ and link.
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
				// Point 4 on row 1 beside point 1, number at column 6.
				cons1.gridx = 6;
				cons1.gridy++;
				l = new JLabel("4");
				// The 7-pixel left inset separates the blocks.
				cons1.insets = new Insets(0, 7, 0, 2);
				extrudeCtrlPointPanel.add(l, cons1);
				cons1.insets = new Insets(0, 0, 0, 0);
				reDCoord4 = new JTextField();
				reDCoord4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
				reDCoord4.setText("" + polar4.d);
				reDCoord4.setPreferredSize(coordBoxSize);
				// Yellow text marks point 4.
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
				
				// Context tag PC4.
				surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord4, "PC4", "D");
				surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord4, "PC4", "H");
				surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord4, "PC4", "V");

				if (MainPanelDisplay.is2DFullView)
					reHCoord4.setEnabled(false);
				// Point 5 requires five polar points.
				if(polarPoints.size() >= 5) {
					Polar polar5 = polarPoints.get(4);
					// Row 2 of the second block, beside point 2.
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
					// Orange text marks point 5.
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
					// Built only with exactly six polar points.
					if(polarPoints.size() == 6) {
						Polar polar6 = polarPoints.get(5);
						// Row 3 of the second block, beside point 3.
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
						// Cyan text marks point 6.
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
		// Relays out and repaints the panel so the new rows appear.
		SwingUtilities.updateComponentTreeUI(extrudeCtrlPointPanel);
	}

    //==================== Extrude Ctrl Panel ===========================================

    public void updateExtrudePanelBoth(ExtrudeSurface surface) {

        // Combined extrude layout: each row holds x, y, z, then d, Θ, Φ, then L and R toggles, in
        // nine columns after the number. All six points go in one column of rows, so point n sits
        // on row n. Cartesian fields use the floor handler, polar fields the helper's polar
        // handler. The row count follows the control-point list but polar entries are read at the
        // same indexes, so the polar list must be at least as long.
        DesignRoomSurfacePanel surfacePanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel;
        JPanel extrudeCtrlPointPanel = surfacePanel.extrudeCtrlPointPanel;
        // The floor handler serves x, y, z and the link toggles.
        FloorSurfaceEditHandler floorSurfaceEditHandler = surfacePanel.floorSurfaceEditHandler;

        // Old rows removed before the new grid is built.
        extrudeCtrlPointPanel.removeAll();
        GridBagConstraints cons1 = new GridBagConstraints();

        // Both lists are read at the same index for every row.
        List<Point3d> controlPoints = surface.getControlPoints();
        List<Polar> polarPoints = surface.getPolarPoints();
        //==== Control Point 1 ===============================
        Point3d point1 = controlPoints.get(0);
        // Indexes 0 and 1 are read unconditionally from both lists.
        Point3d point2 = controlPoints.get(1);

        Polar polar1 = polarPoints.get(0);
        Polar polar2 = polarPoints.get(1);

        // Header row 0 starts at column 1.
        cons1.gridx = 1;
        cons1.gridy = 0;
        cons1.insets = new Insets(0, 0, 0, 0);
        cons1.anchor = GridBagConstraints.CENTER;
        // Header: x, y, z at columns 1 to 3, d, Θ, Φ at 4 to 6, link across 7 and 8.
        JLabel label = new JLabel("x");
        extrudeCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        label = new JLabel("y");
        extrudeCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        label = new JLabel("z");
        extrudeCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        // Five pixels before the d header separate the Cartesian and polar groups; the same inset
        // is applied to each d field below.
        cons1.insets = new Insets(0, 5, 0, 0);
        label = new JLabel("d");
        extrudeCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        // Inset back to zero for the Θ and Φ headers.
        cons1.insets = new Insets(0, 0, 0, 0);
        label = new JLabel("Θ");
        extrudeCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        label = new JLabel("Φ");
        extrudeCtrlPointPanel.add(label, cons1);

        cons1.gridx++;
        cons1.gridwidth = 2;
        // Link header over columns 7 and 8.
        label = new JLabel("link");
        extrudeCtrlPointPanel.add(label, cons1);
        cons1.gridwidth = 1;

        Dimension coordBoxSize = new Dimension(41, 21);

        cons1.gridx = 0;
        cons1.gridy++;
        label = new JLabel("1");
        // Point numbers get 5 pixels of right inset in this wide layout, against 2 in the narrower
        // ones.
        cons1.insets = new Insets(0, 0, 0, 5);
        extrudeCtrlPointPanel.add(label, cons1);
        cons1.insets = new Insets(0, 0, 0, 0);

        // x field of point 1, light blue background.
        reXCoord1 = new JTextField();
        reXCoord1.setHorizontalAlignment(JTextField.RIGHT);
        reXCoord1.setText("" + point1.x);
        reXCoord1.setPreferredSize(coordBoxSize);
        reXCoord1.setBackground(new Color(98, 183, 255));
        reXCoord1.setForeground(Color.black);
        reXCoord1.setName("xCoord1");
        reXCoord1.addActionListener(floorSurfaceEditHandler);
        reXCoord1.addFocusListener(floorSurfaceEditHandler);

        cons1.gridx++;
        extrudeCtrlPointPanel.add(reXCoord1, cons1);

        reYCoord1 = new JTextField();
        reYCoord1.setHorizontalAlignment(JTextField.RIGHT);
        reYCoord1.setText("" + point1.y);
        reYCoord1.setPreferredSize(coordBoxSize);
        reYCoord1.setBackground(new Color(98, 183, 255));
        reYCoord1.setForeground(Color.black);
        reYCoord1.setName("yCoord1");
        reYCoord1.addActionListener(floorSurfaceEditHandler);
        reYCoord1.addFocusListener(floorSurfaceEditHandler);

        cons1.gridx++;
        extrudeCtrlPointPanel.add(reYCoord1, cons1);

        reZCoord1 = new JTextField();
        reZCoord1.setHorizontalAlignment(JTextField.RIGHT);
        reZCoord1.setText("" + point1.z);
        reZCoord1.setPreferredSize(coordBoxSize);
        reZCoord1.setBackground(new Color(98, 183, 255));
        reZCoord1.setForeground(Color.black);
        reZCoord1.setName("zCoord1");
        reZCoord1.addActionListener(floorSurfaceEditHandler);
        reZCoord1.addFocusListener(floorSurfaceEditHandler);

        cons1.gridx++;
        extrudeCtrlPointPanel.add(reZCoord1, cons1);

        // d field of point 1 with the polar colouring.
        reDCoord1 = new JTextField();
        reDCoord1.setHorizontalAlignment(JTextField.RIGHT);
        reDCoord1.setText("" + polar1.d);
        reDCoord1.setPreferredSize(coordBoxSize);
        reDCoord1.setForeground(new Color(98, 183, 255));
        reDCoord1.setBackground(Color.black);
        reDCoord1.setName("dCoord1");
        reDCoord1.addActionListener(polarSurfaceEditHandler);
        reDCoord1.addFocusListener(polarSurfaceEditHandler);

        cons1.gridx++;
        // The 5-pixel left inset places a gap before the polar group.
        cons1.insets = new Insets(0, 5, 0, 0);
        extrudeCtrlPointPanel.add(reDCoord1, cons1);

        // h field of point 1 under Θ.
        reHCoord1 = new JTextField();
        reHCoord1.setHorizontalAlignment(JTextField.RIGHT);
        reHCoord1.setText("" + polar1.h);
        reHCoord1.setPreferredSize(coordBoxSize);
        reHCoord1.setForeground(new Color(98, 183, 255));
        reHCoord1.setBackground(Color.black);
        reHCoord1.setName("hCoord1");
        reHCoord1.addActionListener(polarSurfaceEditHandler);
        reHCoord1.addFocusListener(polarSurfaceEditHandler);

        cons1.gridx++;
        // Insets back to zero for the h field.
        cons1.insets = new Insets(0, 0, 0, 0);
        extrudeCtrlPointPanel.add(reHCoord1, cons1);
        // In XYZ_DISTANCE_V_ANGLE mode the h field is still built and wired but disabled, leaving
        // x, y, z, d and v editable. The mode is read at build time, so changing it needs another
        // rebuild.
        if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
            reHCoord1.setEnabled(false);
        }

        // v field of point 1 under Φ.
        reVCoord1 = new JTextField();
        reVCoord1.setHorizontalAlignment(JTextField.RIGHT);
        reVCoord1.setText("" + polar1.v);
        reVCoord1.setPreferredSize(coordBoxSize);
        reVCoord1.setForeground(new Color(98, 183, 255));
        reVCoord1.setBackground(Color.black);
        reVCoord1.setName("vCoord1");
        reVCoord1.addActionListener(polarSurfaceEditHandler);
        reVCoord1.addFocusListener(polarSurfaceEditHandler);

        cons1.gridx++;
        extrudeCtrlPointPanel.add(reVCoord1, cons1);

        // L toggle at column 7, R at 8.
        cons1.gridx++;
        cons1.insets = new Insets(0, 5, 0, 0);
        linkCL1 = new JToggleButton("L");
        linkCL1.setName("LinkCL1");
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

        // Cartesian context menus use the tag C1 with X, Y, Z; polar ones use PC1 with D, H, V.
        surfacePanel.assignRevolveExtrudeContextMenu(reXCoord1, "C1", "X");
        surfacePanel.assignRevolveExtrudeContextMenu(reYCoord1, "C1", "Y");
        surfacePanel.assignRevolveExtrudeContextMenu(reZCoord1, "C1", "Z");

        surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord1, "PC1", "D");
        surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord1, "PC1", "H");
        surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord1, "PC1", "V");
        //==== Control Point 2 ===============================
        cons1.gridx = 0;
        // Point 2 on row 2.
        cons1.gridy++;
        label = new JLabel("2");
        cons1.insets = new Insets(0, 0, 0, 5);
        extrudeCtrlPointPanel.add(label, cons1);
        cons1.insets = new Insets(0, 0, 0, 0);

        reXCoord2 = new JTextField();
        reXCoord2.setHorizontalAlignment(JTextField.RIGHT);
        reXCoord2.setText("" + point2.x);
        reXCoord2.setPreferredSize(coordBoxSize);
        // Red background for point 2's Cartesian fields.
        reXCoord2.setBackground(Color.red);
        reXCoord2.setForeground(Color.black);
        reXCoord2.setName("xCoord2");
        reXCoord2.addActionListener(floorSurfaceEditHandler);
        reXCoord2.addFocusListener(floorSurfaceEditHandler);

        cons1.gridx++;
        extrudeCtrlPointPanel.add(reXCoord2, cons1);

        reYCoord2 = new JTextField();
        reYCoord2.setHorizontalAlignment(JTextField.RIGHT);
        reYCoord2.setText("" + point2.y);
        reYCoord2.setPreferredSize(coordBoxSize);
        reYCoord2.setBackground(Color.red);
        reYCoord2.setForeground(Color.black);
        reYCoord2.setName("yCoord2");
        reYCoord2.addActionListener(floorSurfaceEditHandler);
        reYCoord2.addFocusListener(floorSurfaceEditHandler);

        cons1.gridx++;
        extrudeCtrlPointPanel.add(reYCoord2, cons1);

        reZCoord2 = new JTextField();
        reZCoord2.setHorizontalAlignment(JTextField.RIGHT);
        reZCoord2.setText("" + point2.z);
        reZCoord2.setPreferredSize(coordBoxSize);
        reZCoord2.setBackground(Color.red);
        reZCoord2.setForeground(Color.black);
        reZCoord2.setName("zCoord2");
        reZCoord2.addActionListener(floorSurfaceEditHandler);
        reZCoord2.addFocusListener(floorSurfaceEditHandler);

        cons1.gridx++;
        extrudeCtrlPointPanel.add(reZCoord2, cons1);

        // Red text on black for point 2's polar fields.
        reDCoord2 = new JTextField();
        reDCoord2.setHorizontalAlignment(JTextField.RIGHT);
        reDCoord2.setText("" + polar2.d);
        reDCoord2.setPreferredSize(coordBoxSize);
        reDCoord2.setForeground(Color.red);
        reDCoord2.setBackground(Color.black);
        reDCoord2.setName("dCoord2");
        reDCoord2.addActionListener(polarSurfaceEditHandler);
        reDCoord2.addFocusListener(polarSurfaceEditHandler);

        cons1.gridx++;
        cons1.insets = new Insets(0, 5, 0, 0);
        extrudeCtrlPointPanel.add(reDCoord2, cons1);

        reHCoord2 = new JTextField();
        reHCoord2.setHorizontalAlignment(JTextField.RIGHT);
        reHCoord2.setText("" + polar2.h);
        reHCoord2.setPreferredSize(coordBoxSize);
        reHCoord2.setForeground(Color.red);
        reHCoord2.setBackground(Color.black);
        reHCoord2.setName("hCoord2");
        reHCoord2.addActionListener(polarSurfaceEditHandler);
        reHCoord2.addFocusListener(polarSurfaceEditHandler);

        cons1.gridx++;
        cons1.insets = new Insets(0, 0, 0, 0);
        extrudeCtrlPointPanel.add(reHCoord2, cons1);
        // Same mode test as for point 1: h disabled in XYZ_DISTANCE_V_ANGLE.
        if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
            reHCoord2.setEnabled(false);
        }

        reVCoord2 = new JTextField();
        reVCoord2.setHorizontalAlignment(JTextField.RIGHT);
        reVCoord2.setText("" + polar2.v);
        reVCoord2.setPreferredSize(coordBoxSize);
        reVCoord2.setForeground(Color.red);
        reVCoord2.setBackground(Color.black);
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

        // Context tags C2 and PC2 for row 2.
        surfacePanel.assignRevolveExtrudeContextMenu(reXCoord2, "C2", "X");
        surfacePanel.assignRevolveExtrudeContextMenu(reYCoord2, "C2", "Y");
        surfacePanel.assignRevolveExtrudeContextMenu(reZCoord2, "C2", "Z");

        surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord2, "PC2", "D");
        surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord2, "PC2", "H");
        surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord2, "PC2", "V");

        // The 2D full view disables both y fields and both h fields of the first two rows; x, z, d
        // and v stay editable.
        if (MainPanelDisplay.is2DFullView) {
            reYCoord1.setEnabled(false);
            reYCoord2.setEnabled(false);
            reHCoord1.setEnabled(false);
            reHCoord2.setEnabled(false);
        }

        //==== Control Point 3 ===============================
        if (controlPoints.size() >= 3) {
            // The size test counts control points, yet the polar list is indexed too, so it needs
            // an entry at index 2.
            Point3d point3 = controlPoints.get(2);
            Polar polar3 = polarPoints.get(2);

            // Point 3 on row 3.
            cons1.gridx = 0;
            cons1.gridy++;
            label = new JLabel("3");
            cons1.insets = new Insets(0, 0, 0, 5);
            extrudeCtrlPointPanel.add(label, cons1);
            cons1.insets = new Insets(0, 0, 0, 0);

            reXCoord3 = new JTextField();
            reXCoord3.setHorizontalAlignment(JTextField.RIGHT);
            reXCoord3.setText("" + point3.x);
            reXCoord3.setPreferredSize(coordBoxSize);
            // Green marks point 3.
            reXCoord3.setBackground(Color.green);
            reXCoord3.setForeground(Color.black);
            reXCoord3.setName("xCoord3");
            reXCoord3.addActionListener(floorSurfaceEditHandler);
            reXCoord3.addFocusListener(floorSurfaceEditHandler);

            cons1.gridx++;
            extrudeCtrlPointPanel.add(reXCoord3, cons1);

            reYCoord3 = new JTextField();
            reYCoord3.setHorizontalAlignment(JTextField.RIGHT);
            reYCoord3.setText("" + point3.y);
            reYCoord3.setPreferredSize(coordBoxSize);
            reYCoord3.setBackground(Color.green);
            reYCoord3.setForeground(Color.black);
            reYCoord3.setName("yCoord3");
            reYCoord3.addActionListener(floorSurfaceEditHandler);
            reYCoord3.addFocusListener(floorSurfaceEditHandler);

            cons1.gridx++;
            extrudeCtrlPointPanel.add(reYCoord3, cons1);

            reZCoord3 = new JTextField();
            reZCoord3.setHorizontalAlignment(JTextField.RIGHT);
            reZCoord3.setText("" + point3.z);
            reZCoord3.setPreferredSize(coordBoxSize);
            reZCoord3.setBackground(Color.green);
            reZCoord3.setForeground(Color.black);
            reZCoord3.setName("zCoord3");
            reZCoord3.addActionListener(floorSurfaceEditHandler);
            reZCoord3.addFocusListener(floorSurfaceEditHandler);

            cons1.gridx++;
            extrudeCtrlPointPanel.add(reZCoord3, cons1);

            reDCoord3 = new JTextField();
            reDCoord3.setHorizontalAlignment(JTextField.RIGHT);
            reDCoord3.setText("" + polar3.d);
            reDCoord3.setPreferredSize(coordBoxSize);
            reDCoord3.setForeground(Color.green);
            reDCoord3.setBackground(Color.black);
            reDCoord3.setName("dCoord3");
            reDCoord3.addActionListener(polarSurfaceEditHandler);
            reDCoord3.addFocusListener(polarSurfaceEditHandler);

            cons1.gridx++;
            cons1.insets = new Insets(0, 5, 0, 0);
            extrudeCtrlPointPanel.add(reDCoord3, cons1);

            reHCoord3 = new JTextField();
            reHCoord3.setHorizontalAlignment(JTextField.RIGHT);
            reHCoord3.setText("" + polar3.h);
            reHCoord3.setPreferredSize(coordBoxSize);
            reHCoord3.setForeground(Color.green);
            reHCoord3.setBackground(Color.black);
            reHCoord3.setName("hCoord3");
            reHCoord3.addActionListener(polarSurfaceEditHandler);
            reHCoord3.addFocusListener(polarSurfaceEditHandler);

            cons1.gridx++;
            cons1.insets = new Insets(0, 0, 0, 0);
            extrudeCtrlPointPanel.add(reHCoord3, cons1);
            // h of point 3 disabled in XYZ_DISTANCE_V_ANGLE mode.
            if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
                reHCoord3.setEnabled(false);
            }

            reVCoord3 = new JTextField();
            reVCoord3.setHorizontalAlignment(JTextField.RIGHT);
            reVCoord3.setText("" + polar3.v);
            reVCoord3.setPreferredSize(coordBoxSize);
            reVCoord3.setForeground(Color.green);
            reVCoord3.setBackground(Color.black);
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

            // Context tags C3 and PC3.
            surfacePanel.assignRevolveExtrudeContextMenu(reXCoord3, "C3", "X");
            surfacePanel.assignRevolveExtrudeContextMenu(reYCoord3, "C3", "Y");
            surfacePanel.assignRevolveExtrudeContextMenu(reZCoord3, "C3", "Z");

            surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord3, "PC3", "D");
            surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord3, "PC3", "H");
            surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord3, "PC3", "V");

            // 2D full view disables y and h of point 3.
            if (MainPanelDisplay.is2DFullView) {
                reYCoord3.setEnabled(false);
                reHCoord3.setEnabled(false);
            }

            //==== Control Point 4 ===============================
            if (controlPoints.size() >= 4) {
                // Unlike the XYZ and polar-only layouts, this layout has no second column block:
                // point 4 goes on row 4 under point 3, since each row already spans nine columns.
                Point3d point4 = controlPoints.get(3);
                Polar polar4 = polarPoints.get(3);

                // Column 0 again for the number of point 4.
                cons1.gridx = 0;
                cons1.gridy++;
                label = new JLabel("4");
                cons1.insets = new Insets(0, 0, 0, 5);
                extrudeCtrlPointPanel.add(label, cons1);
                cons1.insets = new Insets(0, 0, 0, 0);

                reXCoord4 = new JTextField();
                reXCoord4.setHorizontalAlignment(JTextField.RIGHT);
                reXCoord4.setText("" + point4.x);
                reXCoord4.setPreferredSize(coordBoxSize);
                // Yellow marks point 4.
                reXCoord4.setBackground(Color.yellow);
                reXCoord4.setForeground(Color.black);
                reXCoord4.setName("xCoord4");
                reXCoord4.addActionListener(floorSurfaceEditHandler);
                reXCoord4.addFocusListener(floorSurfaceEditHandler);

                cons1.gridx++;
                extrudeCtrlPointPanel.add(reXCoord4, cons1);

                reYCoord4 = new JTextField();
                reYCoord4.setHorizontalAlignment(JTextField.RIGHT);
                reYCoord4.setText("" + point4.y);
                reYCoord4.setPreferredSize(coordBoxSize);
                reYCoord4.setBackground(Color.yellow);
                reYCoord4.setForeground(Color.black);
                reYCoord4.setName("yCoord4");
                reYCoord4.addActionListener(floorSurfaceEditHandler);
                reYCoord4.addFocusListener(floorSurfaceEditHandler);

                cons1.gridx++;
                extrudeCtrlPointPanel.add(reYCoord4, cons1);

                reZCoord4 = new JTextField();
                reZCoord4.setHorizontalAlignment(JTextField.RIGHT);
                reZCoord4.setText("" + point4.z);
                reZCoord4.setPreferredSize(coordBoxSize);
                reZCoord4.setBackground(Color.yellow);
                reZCoord4.setForeground(Color.black);
                reZCoord4.setName("zCoord4");
                reZCoord4.addActionListener(floorSurfaceEditHandler);
                reZCoord4.addFocusListener(floorSurfaceEditHandler);

                cons1.gridx++;
                extrudeCtrlPointPanel.add(reZCoord4, cons1);

                reDCoord4 = new JTextField();
                reDCoord4.setHorizontalAlignment(JTextField.RIGHT);
                reDCoord4.setText("" + polar4.d);
                reDCoord4.setPreferredSize(coordBoxSize);
                reDCoord4.setForeground(Color.yellow);
                reDCoord4.setBackground(Color.black);
                reDCoord4.setName("dCoord4");
                reDCoord4.addActionListener(polarSurfaceEditHandler);
                reDCoord4.addFocusListener(polarSurfaceEditHandler);

                cons1.gridx++;
                cons1.insets = new Insets(0, 5, 0, 0);
                extrudeCtrlPointPanel.add(reDCoord4, cons1);

                reHCoord4 = new JTextField();
                reHCoord4.setHorizontalAlignment(JTextField.RIGHT);
                reHCoord4.setText("" + polar4.h);
                reHCoord4.setPreferredSize(coordBoxSize);
                reHCoord4.setForeground(Color.yellow);
                reHCoord4.setBackground(Color.black);
                reHCoord4.setName("hCoord4");
                reHCoord4.addActionListener(polarSurfaceEditHandler);
                reHCoord4.addFocusListener(polarSurfaceEditHandler);

                cons1.gridx++;
                cons1.insets = new Insets(0, 0, 0, 0);
                extrudeCtrlPointPanel.add(reHCoord4, cons1);
                // h of point 4 disabled in XYZ_DISTANCE_V_ANGLE mode.
                if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
                    reHCoord4.setEnabled(false);
                }

                reVCoord4 = new JTextField();
                reVCoord4.setHorizontalAlignment(JTextField.RIGHT);
                reVCoord4.setText("" + polar4.v);
                reVCoord4.setPreferredSize(coordBoxSize);
                reVCoord4.setForeground(Color.yellow);
                reVCoord4.setBackground(Color.black);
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

                // Context tags C4 and PC4.
                surfacePanel.assignRevolveExtrudeContextMenu(reXCoord4, "C4", "X");
                surfacePanel.assignRevolveExtrudeContextMenu(reYCoord4, "C4", "Y");
                surfacePanel.assignRevolveExtrudeContextMenu(reZCoord4, "C4", "Z");

                surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord4, "PC4", "D");
                surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord4, "PC4", "H");
                surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord4, "PC4", "V");
                // 2D full view disables y and h of point 4.
                if (MainPanelDisplay.is2DFullView) {
                    reYCoord4.setEnabled(false);
                    reHCoord4.setEnabled(false);
                }

                //==== Control Point 5 ===============================
                if (controlPoints.size() >= 5) {
                    // Point 5 on row 5, present only with five or more control points.
                    Point3d point5 = controlPoints.get(4);
                    Polar polar5 = polarPoints.get(4);

                    cons1.gridx = 0;
                    cons1.gridy++;
                    label = new JLabel("5");
                    cons1.insets = new Insets(0, 0, 0, 5);
                    extrudeCtrlPointPanel.add(label, cons1);
                    cons1.insets = new Insets(0, 0, 0, 0);

                    reXCoord5 = new JTextField();
                    reXCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    reXCoord5.setText("" + point5.x);
                    reXCoord5.setPreferredSize(coordBoxSize);
                    // Orange marks point 5.
                    reXCoord5.setBackground(Color.orange);
                    reXCoord5.setForeground(Color.black);
                    reXCoord5.setName("xCoord5");
                    reXCoord5.addActionListener(floorSurfaceEditHandler);
                    reXCoord5.addFocusListener(floorSurfaceEditHandler);

                    cons1.gridx++;
                    extrudeCtrlPointPanel.add(reXCoord5, cons1);

                    reYCoord5 = new JTextField();
                    reYCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    reYCoord5.setText("" + point5.y);
                    reYCoord5.setPreferredSize(coordBoxSize);
                    reYCoord5.setBackground(Color.orange);
                    reYCoord5.setForeground(Color.black);
                    reYCoord5.setName("yCoord5");
                    reYCoord5.addActionListener(floorSurfaceEditHandler);
                    reYCoord5.addFocusListener(floorSurfaceEditHandler);

                    cons1.gridx++;
                    extrudeCtrlPointPanel.add(reYCoord5, cons1);

                    reZCoord5 = new JTextField();
                    reZCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    reZCoord5.setText("" + point5.z);
                    reZCoord5.setPreferredSize(coordBoxSize);
                    reZCoord5.setBackground(Color.orange);
                    reZCoord5.setForeground(Color.black);
                    reZCoord5.setName("zCoord5");
                    reZCoord5.addActionListener(floorSurfaceEditHandler);
                    reZCoord5.addFocusListener(floorSurfaceEditHandler);

                    cons1.gridx++;
                    extrudeCtrlPointPanel.add(reZCoord5, cons1);

                    reDCoord5 = new JTextField();
                    reDCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    reDCoord5.setText("" + polar5.d);
                    reDCoord5.setPreferredSize(coordBoxSize);
                    reDCoord5.setForeground(Color.orange);
                    reDCoord5.setBackground(Color.black);
                    reDCoord5.setName("dCoord5");
                    reDCoord5.addActionListener(polarSurfaceEditHandler);
                    reDCoord5.addFocusListener(polarSurfaceEditHandler);

                    cons1.gridx++;
                    cons1.insets = new Insets(0, 5, 0, 0);
                    extrudeCtrlPointPanel.add(reDCoord5, cons1);

                    reHCoord5 = new JTextField();
                    reHCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    reHCoord5.setText("" + polar5.h);
                    reHCoord5.setPreferredSize(coordBoxSize);
                    reHCoord5.setForeground(Color.orange);
                    reHCoord5.setBackground(Color.black);
                    reHCoord5.setName("hCoord5");
                    reHCoord5.addActionListener(polarSurfaceEditHandler);
                    reHCoord5.addFocusListener(polarSurfaceEditHandler);

                    cons1.gridx++;
                    cons1.insets = new Insets(0, 0, 0, 0);
                    extrudeCtrlPointPanel.add(reHCoord5, cons1);
                    // h of point 5 disabled in XYZ_DISTANCE_V_ANGLE mode.
                    if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
                        reHCoord5.setEnabled(false);
                    }

                    reVCoord5 = new JTextField();
                    reVCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    reVCoord5.setText("" + polar5.v);
                    reVCoord5.setPreferredSize(coordBoxSize);
                    reVCoord5.setForeground(Color.orange);
                    reVCoord5.setBackground(Color.black);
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

                    // Context tags C5 and PC5.
                    surfacePanel.assignRevolveExtrudeContextMenu(reXCoord5, "C5", "X");
                    surfacePanel.assignRevolveExtrudeContextMenu(reYCoord5, "C5", "Y");
                    surfacePanel.assignRevolveExtrudeContextMenu(reZCoord5, "C5", "Z");

                    surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord5, "PC5", "D");
                    surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord5, "PC5", "H");
                    surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord5, "PC5", "V");

                    if (MainPanelDisplay.is2DFullView) {
                        reYCoord5.setEnabled(false);
                        reHCoord5.setEnabled(false);
                    }

                    //==== Control Point 6 ===============================
                    if (controlPoints.size() == 6) {
                        // Point 6 on row 6, only for exactly six control points.
                        Point3d point6 = controlPoints.get(5);
                        Polar polar6 = polarPoints.get(5);

                        cons1.gridx = 0;
                        cons1.gridy++;
                        label = new JLabel("6");
                        cons1.insets = new Insets(0, 0, 0, 5);
                        extrudeCtrlPointPanel.add(label, cons1);
                        cons1.insets = new Insets(0, 0, 0, 0);

                        reXCoord6 = new JTextField();
                        reXCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        reXCoord6.setText("" + point6.x);
                        reXCoord6.setPreferredSize(coordBoxSize);
                        // Cyan marks point 6.
                        reXCoord6.setBackground(Color.cyan);
                        reXCoord6.setForeground(Color.black);
                        reXCoord6.setName("xCoord6");
                        reXCoord6.addActionListener(floorSurfaceEditHandler);
                        reXCoord6.addFocusListener(floorSurfaceEditHandler);

                        cons1.gridx++;
                        extrudeCtrlPointPanel.add(reXCoord6, cons1);

                        reYCoord6 = new JTextField();
                        reYCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        reYCoord6.setText("" + point6.y);
                        reYCoord6.setPreferredSize(coordBoxSize);
                        reYCoord6.setBackground(Color.cyan);
                        reYCoord6.setForeground(Color.black);
                        reYCoord6.setName("yCoord6");
                        reYCoord6.addActionListener(floorSurfaceEditHandler);
                        reYCoord6.addFocusListener(floorSurfaceEditHandler);

                        cons1.gridx++;
                        extrudeCtrlPointPanel.add(reYCoord6, cons1);

                        reZCoord6 = new JTextField();
                        reZCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        reZCoord6.setText("" + point6.z);
                        reZCoord6.setPreferredSize(coordBoxSize);
                        reZCoord6.setBackground(Color.cyan);
                        reZCoord6.setForeground(Color.black);
                        reZCoord6.setName("zCoord6");
                        reZCoord6.addActionListener(floorSurfaceEditHandler);
                        reZCoord6.addFocusListener(floorSurfaceEditHandler);

                        cons1.gridx++;
                        extrudeCtrlPointPanel.add(reZCoord6, cons1);

                        reDCoord6 = new JTextField();
                        reDCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        reDCoord6.setText("" + polar6.d);
                        reDCoord6.setPreferredSize(coordBoxSize);
                        reDCoord6.setForeground(Color.cyan);
                        reDCoord6.setBackground(Color.black);
                        reDCoord6.setName("dCoord6");
                        reDCoord6.addActionListener(polarSurfaceEditHandler);
                        reDCoord6.addFocusListener(polarSurfaceEditHandler);

                        cons1.gridx++;
                        cons1.insets = new Insets(0, 5, 0, 0);
                        extrudeCtrlPointPanel.add(reDCoord6, cons1);

                        reHCoord6 = new JTextField();
                        reHCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        reHCoord6.setText("" + polar6.h);
                        reHCoord6.setPreferredSize(coordBoxSize);
                        reHCoord6.setForeground(Color.cyan);
                        reHCoord6.setBackground(Color.black);
                        reHCoord6.setName("hCoord6");
                        reHCoord6.addActionListener(polarSurfaceEditHandler);
                        reHCoord6.addFocusListener(polarSurfaceEditHandler);

                        cons1.gridx++;
                        cons1.insets = new Insets(0, 0, 0, 0);
                        extrudeCtrlPointPanel.add(reHCoord6, cons1);
                        // h of point 6 disabled in XYZ_DISTANCE_V_ANGLE mode.
                        if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
                            reHCoord6.setEnabled(false);
                        }

                        reVCoord6 = new JTextField();
                        reVCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        reVCoord6.setText("" + polar6.v);
                        reVCoord6.setPreferredSize(coordBoxSize);
                        reVCoord6.setForeground(Color.cyan);
                        reVCoord6.setBackground(Color.black);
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

                        // Context tags C6 and PC6.
                        surfacePanel.assignRevolveExtrudeContextMenu(reXCoord6, "C6", "X");
                        surfacePanel.assignRevolveExtrudeContextMenu(reYCoord6, "C6", "Y");
                        surfacePanel.assignRevolveExtrudeContextMenu(reZCoord6, "C6", "Z");

                        surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord6, "PC6", "D");
                        surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord6, "PC6", "H");
                        surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord6, "PC6", "V");

                        if (MainPanelDisplay.is2DFullView) {
                            reYCoord6.setEnabled(false);
                            reHCoord6.setEnabled(false);
                        }
                    }
                }
            }
        }

        // Relays out and repaints the rebuilt panel.
        SwingUtilities.updateComponentTreeUI(extrudeCtrlPointPanel);
    }

    /**
     * Chooses the extrude layout from the static SurfaceEditOption.EDIT_MODE: COORDINATE gives x,
     * y, z; DISTANCE_ANGLE gives d, Θ, Φ; DISTANCE_V_ANGLE gives d, y, Φ; BOTH and
     * XYZ_DISTANCE_V_ANGLE share the combined layout, the latter with h fields disabled. A mode
     * matching none of these leaves the panel and the helper's fields unchanged.
     */
    public void updateExtrudeCtrlPointPanel(ExtrudeSurface surface) {

        // Tests run in order and the first match wins; each branch calls exactly one builder.
        if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.COORDINATE) {
            updateExtrudePanelXYZ(surface);
        } else if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE) {
            updateExtrudePanelDistanceAngle(surface);
        } else if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) {
            updateExtrudePanelDistanceVAngle(surface);
        } else if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH
                || SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
            // Two modes share this builder; the mode test inside it decides whether the h fields
            // are editable.
            updateExtrudePanelBoth(surface);
        }
    }

    /**
     * Revolve counterpart of updateExtrudeCtrlPointPanel, with the same mode-to-layout mapping and
     * the same no-op for any other mode; the chosen builder fills revolveCtrlPointPanel.
     */
    public void updateRevolveCtrlPointPanel(RevolveSurface surface) {

        if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.COORDINATE) {
            updateRevolvePanelXYZ(surface);
        } else if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE) {
            updateRevolvePanelDistanceAngle(surface);
        } else if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) {
            updateRevolvePanelDistanceVAngle(surface);
        } else if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH
                || SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
            // BOTH and XYZ_DISTANCE_V_ANGLE again share one builder.
            updateRevolvePanelBoth(surface);
        }
    }

    /**
     * Update Revolve panel for both XYZ and Polar coordinate
     * 
     * @param surface Revolve Surface
     */
    public void updateRevolvePanelBoth(RevolveSurface surface) {
        // Same lookup chain, but this layout fills revolveCtrlPointPanel.
        DesignRoomSurfacePanel surfacePanel = MsgHandler.getHandler()
                .getRoomDataPanel().floorPanel.surfacePanel;
        // The revolve panel is separate from the extrude one, though both store their components
        // in the same helper fields.
        JPanel revolveCtrlPointPanel = surfacePanel.revolveCtrlPointPanel;

        // The floor handler serves the Cartesian fields and the toggles of the revolve layout too.
        FloorSurfaceEditHandler floorSurfaceEditHandler = surfacePanel.floorSurfaceEditHandler;

        // Old revolve rows are dropped before rebuilding.
        revolveCtrlPointPanel.removeAll();
        // Both lists are read at the same index for every row; the control-point list decides how
        // many rows appear.
        List<Point3d> controlPoints = surface.getControlPoints();
        List<Polar> polarPoints = surface.getPolarPoints();
        GridBagConstraints cons1 = new GridBagConstraints();
        // Indexes 0 and 1 are read unconditionally from both lists, so each needs at least two
        // entries.
        Point3d point1 = controlPoints.get(0);
        Point3d point2 = controlPoints.get(1);
        Polar polar1 = polarPoints.get(0);
        Polar polar2 = polarPoints.get(1);

        // Header row 0 starting at column 1.
        cons1.gridx = 1;
        cons1.gridy = 0;
        // A new GridBagConstraints already has gridwidth 1, so this only restates the starting
        // value.
        cons1.gridwidth = 1;
        cons1.insets = new Insets(0, 0, 0, 0);

        // Header: x, y, z at columns 1 to 3, d, Θ, Φ at 4 to 6, link across 7 and 8, as in the
        // extrude combined layout.
        JLabel label = new JLabel("x");
        revolveCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        label = new JLabel("y");
        revolveCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        label = new JLabel("z");
        revolveCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        cons1.insets = new Insets(0, 5, 0, 0);
        label = new JLabel("d");
        revolveCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        cons1.insets = new Insets(0, 0, 0, 0);
        label = new JLabel("\u0398");
        revolveCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        label = new JLabel("\u03A6");
        revolveCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        cons1.gridwidth = 2;
        label = new JLabel("link");
        revolveCtrlPointPanel.add(label, cons1);
        cons1.gridwidth = 1;

        // Point 1 on row 1.
        cons1.gridx = 0;
        cons1.gridy++;
        label = new JLabel("1");
        cons1.insets = new Insets(0, 0, 0, 5);
        revolveCtrlPointPanel.add(label, cons1);
        cons1.insets = new Insets(0, 0, 0, 0);
        // Same 41 by 21 field size as the other layouts.
        Dimension coordBoxSize = new Dimension(41, 21);
        
        // Fields of the first point
        this.reXCoord1 = new JTextField();
        // Same colours, handler and alignment as the extrude combined layout; only the name
        // differs.
        this.reXCoord1.setHorizontalAlignment(JTextField.RIGHT);
        this.reXCoord1.setText(point1.x + "");
        this.reXCoord1.setPreferredSize(coordBoxSize);
        this.reXCoord1.setBackground(new Color(98, 183, 255));
        this.reXCoord1.setForeground(Color.black);
        // Revolve names carry the rev prefix, revXCoord1 here against xCoord1 in extrude builds.
        this.reXCoord1.setName("revXCoord1");
        this.reXCoord1.addActionListener(floorSurfaceEditHandler);
        this.reXCoord1.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(this.reXCoord1, cons1);

        this.reYCoord1 = new JTextField();
        this.reYCoord1.setHorizontalAlignment(JTextField.RIGHT);
        this.reYCoord1.setText(point1.y + "");
        this.reYCoord1.setPreferredSize(coordBoxSize);
        this.reYCoord1.setBackground(new Color(98, 183, 255));
        this.reYCoord1.setForeground(Color.black);
        this.reYCoord1.setName("revYCoord1");
        this.reYCoord1.addActionListener(floorSurfaceEditHandler);
        this.reYCoord1.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(this.reYCoord1, cons1);

        this.reZCoord1 = new JTextField();
        this.reZCoord1.setHorizontalAlignment(JTextField.RIGHT);
        this.reZCoord1.setText(point1.z + "");
        this.reZCoord1.setPreferredSize(coordBoxSize);
        this.reZCoord1.setBackground(new Color(98, 183, 255));
        this.reZCoord1.setForeground(Color.black);
        this.reZCoord1.setName("revZCoord1");
        this.reZCoord1.addActionListener(floorSurfaceEditHandler);
        this.reZCoord1.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(this.reZCoord1, cons1);

        // d field of point 1 with polar colouring and the polar handler.
        this.reDCoord1 = new JTextField();
        this.reDCoord1.setHorizontalAlignment(JTextField.RIGHT);
        this.reDCoord1.setText(polar1.d + "");
        this.reDCoord1.setPreferredSize(coordBoxSize);
        this.reDCoord1.setForeground(new Color(98, 183, 255));
        this.reDCoord1.setBackground(Color.black);
        this.reDCoord1.setName("revDCoord1");
        this.reDCoord1.addActionListener(this.polarSurfaceEditHandler);
        this.reDCoord1.addFocusListener(this.polarSurfaceEditHandler);
        cons1.gridx++;
        // Five pixels separate the polar group from z.
        cons1.insets = new Insets(0, 5, 0, 0);
        revolveCtrlPointPanel.add(this.reDCoord1, cons1);

        this.reHCoord1 = new JTextField();
        this.reHCoord1.setHorizontalAlignment(JTextField.RIGHT);
        this.reHCoord1.setText(polar1.h + "");
        this.reHCoord1.setPreferredSize(coordBoxSize);
        this.reHCoord1.setForeground(new Color(98, 183, 255));
        this.reHCoord1.setBackground(Color.black);
        this.reHCoord1.setName("revHCoord1");
        this.reHCoord1.addActionListener(this.polarSurfaceEditHandler);
        this.reHCoord1.addFocusListener(this.polarSurfaceEditHandler);
        cons1.gridx++;
        cons1.insets = new Insets(0, 0, 0, 0);
        revolveCtrlPointPanel.add(this.reHCoord1, cons1);
        // h disabled in XYZ_DISTANCE_V_ANGLE mode, as in the extrude combined layout.
        if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
            this.reHCoord1.setEnabled(false);
        }

        this.reVCoord1 = new JTextField();
        this.reVCoord1.setHorizontalAlignment(JTextField.RIGHT);
        this.reVCoord1.setText(polar1.v + "");
        this.reVCoord1.setPreferredSize(coordBoxSize);
        this.reVCoord1.setForeground(new Color(98, 183, 255));
        this.reVCoord1.setBackground(Color.black);
        this.reVCoord1.setName("revVCoord1");
        this.reVCoord1.addActionListener(this.polarSurfaceEditHandler);
        this.reVCoord1.addFocusListener(this.polarSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(this.reVCoord1, cons1);

        // Context menus are assigned before the link toggles are added; grid placement comes from
        // gridx, not from call order, so the toggles still appear after the v field.
        surfacePanel.assignRevolveExtrudeContextMenu(this.reXCoord1, "C1", "X");
        surfacePanel.assignRevolveExtrudeContextMenu(this.reYCoord1, "C1", "Y");
        surfacePanel.assignRevolveExtrudeContextMenu(this.reZCoord1, "C1", "Z");

        surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reDCoord1, "PC1", "D");
        surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reHCoord1, "PC1", "H");
        surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reVCoord1, "PC1", "V");

        // L toggle at column 7, R at 8.
        cons1.gridx++;
        cons1.insets = new Insets(0, 5, 0, 0);
        this.linkCL1 = new JToggleButton("L");
        this.linkCL1.setName("LinkCL1");
        this.linkCL1.addActionListener(floorSurfaceEditHandler);
        this.linkCL1.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(this.linkCL1, cons1);
        cons1.gridx++;
        cons1.insets = new Insets(0, 0, 0, 0);
        this.linkCR1 = new JToggleButton("R");
        this.linkCR1.setName("LinkCR1");
        this.linkCR1.addActionListener(floorSurfaceEditHandler);
        this.linkCR1.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(this.linkCR1, cons1);
        
        // Point 2 on row 2.
        cons1.gridx = 0;
        cons1.gridy++;
        label = new JLabel("2");
        cons1.insets = new Insets(0, 0, 0, 5);
        revolveCtrlPointPanel.add(label, cons1);
        cons1.insets = new Insets(0, 0, 0, 0);
        
        // Fields of the second point
        this.reXCoord2 = new JTextField();
        this.reXCoord2.setHorizontalAlignment(JTextField.RIGHT);
        this.reXCoord2.setText(point2.x + "");
        this.reXCoord2.setPreferredSize(coordBoxSize);
        // Red marks point 2.
        this.reXCoord2.setBackground(Color.red);
        this.reXCoord2.setForeground(Color.black);
        this.reXCoord2.setName("revXCoord2");
        this.reXCoord2.addActionListener(floorSurfaceEditHandler);
        this.reXCoord2.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(this.reXCoord2, cons1);

        this.reYCoord2 = new JTextField();
        this.reYCoord2.setHorizontalAlignment(JTextField.RIGHT);
        this.reYCoord2.setText(point2.y + "");
        this.reYCoord2.setPreferredSize(coordBoxSize);
        this.reYCoord2.setBackground(Color.red);
        this.reYCoord2.setForeground(Color.black);
        this.reYCoord2.setName("revYCoord2");
        this.reYCoord2.addActionListener(floorSurfaceEditHandler);
        this.reYCoord2.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(this.reYCoord2, cons1);

        this.reZCoord2 = new JTextField();
        this.reZCoord2.setHorizontalAlignment(JTextField.RIGHT);
        this.reZCoord2.setText(point2.z + "");
        this.reZCoord2.setPreferredSize(coordBoxSize);
        this.reZCoord2.setBackground(Color.red);
        this.reZCoord2.setForeground(Color.black);
        this.reZCoord2.setName("revZCoord2");
        this.reZCoord2.addActionListener(floorSurfaceEditHandler);
        this.reZCoord2.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(this.reZCoord2, cons1);
        
        this.reDCoord2 = new JTextField();
        this.reDCoord2.setHorizontalAlignment(JTextField.RIGHT);
        this.reDCoord2.setText(polar2.d + "");
        this.reDCoord2.setPreferredSize(coordBoxSize);
        this.reDCoord2.setForeground(Color.red);
        this.reDCoord2.setBackground(Color.black);
        this.reDCoord2.setName("revDCoord2");
        this.reDCoord2.addActionListener(this.polarSurfaceEditHandler);
        this.reDCoord2.addFocusListener(this.polarSurfaceEditHandler);
        cons1.gridx++;
        cons1.insets = new Insets(0, 5, 0, 0);
        revolveCtrlPointPanel.add(this.reDCoord2, cons1);

        this.reHCoord2 = new JTextField();
        this.reHCoord2.setHorizontalAlignment(JTextField.RIGHT);
        this.reHCoord2.setText(polar2.h + "");
        this.reHCoord2.setPreferredSize(coordBoxSize);
        this.reHCoord2.setForeground(Color.red);
        this.reHCoord2.setBackground(Color.black);
        this.reHCoord2.setName("revHCoord2");
        this.reHCoord2.addActionListener(this.polarSurfaceEditHandler);
        this.reHCoord2.addFocusListener(this.polarSurfaceEditHandler);
        cons1.gridx++;
        cons1.insets = new Insets(0, 0, 0, 0);
        revolveCtrlPointPanel.add(this.reHCoord2, cons1);
        // h of point 2 disabled in XYZ_DISTANCE_V_ANGLE mode.
        if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
            this.reHCoord2.setEnabled(false);
        }

        this.reVCoord2 = new JTextField();
        this.reVCoord2.setHorizontalAlignment(JTextField.RIGHT);
        this.reVCoord2.setText(polar2.v + "");
        this.reVCoord2.setPreferredSize(coordBoxSize);
        this.reVCoord2.setForeground(Color.red);
        this.reVCoord2.setBackground(Color.black);
        this.reVCoord2.setName("revVCoord2");
        this.reVCoord2.addActionListener(this.polarSurfaceEditHandler);
        this.reVCoord2.addFocusListener(this.polarSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(this.reVCoord2, cons1);

        surfacePanel.assignRevolveExtrudeContextMenu(this.reXCoord2, "C2", "X");
        surfacePanel.assignRevolveExtrudeContextMenu(this.reYCoord2, "C2", "Y");
        surfacePanel.assignRevolveExtrudeContextMenu(this.reZCoord2, "C2", "Z");

        // Polar context tag PC2 for row 2.
        surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reDCoord2, "PC2", "D");
        surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reHCoord2, "PC2", "H");
        surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reVCoord2, "PC2", "V");

        cons1.gridx++;
        cons1.insets = new Insets(0, 5, 0, 0);
        this.linkCL2 = new JToggleButton("L");
        this.linkCL2.setName("LinkCL2");
        this.linkCL2.addActionListener(floorSurfaceEditHandler);
        this.linkCL2.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(this.linkCL2, cons1);
        cons1.gridx++;
        cons1.insets = new Insets(0, 0, 0, 0);
        this.linkCR2 = new JToggleButton("R");
        this.linkCR2.setName("LinkCR2");
        this.linkCR2.addActionListener(floorSurfaceEditHandler);
        this.linkCR2.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(this.linkCR2, cons1);

        // 2D full view disables h and y of points 1 and 2.
        if (MainPanelDisplay.is2DFullView) {
            this.reHCoord1.setEnabled(false);
            this.reHCoord2.setEnabled(false);

            this.reYCoord1.setEnabled(false);
            this.reYCoord2.setEnabled(false);
        }
        // Point 3 requires three control points; the polar list is read at index 2 as well.
        if (controlPoints.size() >= 3) {
            Point3d point3 = controlPoints.get(2);
            Polar polar3 = polarPoints.get(2);

            // Row 3 for point 3.
            cons1.gridx = 0;
            cons1.gridy++;
            label = new JLabel("3");
            cons1.insets = new Insets(0, 0, 0, 5);
            revolveCtrlPointPanel.add(label, cons1);
            cons1.insets = new Insets(0, 0, 0, 0);

            // Fields of the third point
            this.reXCoord3 = new JTextField();
            this.reXCoord3.setHorizontalAlignment(JTextField.RIGHT);
            this.reXCoord3.setText(point3.x + "");
            this.reXCoord3.setPreferredSize(coordBoxSize);
            // Green marks point 3.
            this.reXCoord3.setBackground(Color.green);
            this.reXCoord3.setForeground(Color.black);
            this.reXCoord3.setName("revXCoord3");
            this.reXCoord3.addActionListener(floorSurfaceEditHandler);
            this.reXCoord3.addFocusListener(floorSurfaceEditHandler);
            cons1.gridx++;
            revolveCtrlPointPanel.add(this.reXCoord3, cons1);

            this.reYCoord3 = new JTextField();
            this.reYCoord3.setHorizontalAlignment(JTextField.RIGHT);
            this.reYCoord3.setText(point3.y + "");
            this.reYCoord3.setPreferredSize(coordBoxSize);
            this.reYCoord3.setBackground(Color.green);
            this.reYCoord3.setForeground(Color.black);
            this.reYCoord3.setName("revYCoord3");
            this.reYCoord3.addActionListener(floorSurfaceEditHandler);
            this.reYCoord3.addFocusListener(floorSurfaceEditHandler);
            cons1.gridx++;
            revolveCtrlPointPanel.add(this.reYCoord3, cons1);

            this.reZCoord3 = new JTextField();
            this.reZCoord3.setHorizontalAlignment(JTextField.RIGHT);
            this.reZCoord3.setText(point3.z + "");
            this.reZCoord3.setPreferredSize(coordBoxSize);
            this.reZCoord3.setBackground(Color.green);
            this.reZCoord3.setForeground(Color.black);
            this.reZCoord3.setName("revZCoord3");
            this.reZCoord3.addActionListener(floorSurfaceEditHandler);
            this.reZCoord3.addFocusListener(floorSurfaceEditHandler);
            cons1.gridx++;
            revolveCtrlPointPanel.add(this.reZCoord3, cons1);

            this.reDCoord3 = new JTextField();
            this.reDCoord3.setHorizontalAlignment(JTextField.RIGHT);
            this.reDCoord3.setText(polar3.d + "");
            this.reDCoord3.setPreferredSize(coordBoxSize);
            this.reDCoord3.setForeground(Color.green);
            this.reDCoord3.setBackground(Color.black);
            this.reDCoord3.setName("revDCoord3");
            this.reDCoord3.addActionListener(this.polarSurfaceEditHandler);
            this.reDCoord3.addFocusListener(this.polarSurfaceEditHandler);
            cons1.gridx++;
            cons1.insets = new Insets(0, 5, 0, 0);
            revolveCtrlPointPanel.add(this.reDCoord3, cons1);

            this.reHCoord3 = new JTextField();
            this.reHCoord3.setHorizontalAlignment(JTextField.RIGHT);
            this.reHCoord3.setText(polar3.h + "");
            this.reHCoord3.setPreferredSize(coordBoxSize);
            this.reHCoord3.setForeground(Color.green);
            this.reHCoord3.setBackground(Color.black);
            this.reHCoord3.setName("revHCoord3");
            this.reHCoord3.addActionListener(this.polarSurfaceEditHandler);
            this.reHCoord3.addFocusListener(this.polarSurfaceEditHandler);
            cons1.gridx++;
            cons1.insets = new Insets(0, 0, 0, 0);
            revolveCtrlPointPanel.add(this.reHCoord3, cons1);
            // h of point 3 disabled in XYZ_DISTANCE_V_ANGLE mode.
            if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
                this.reHCoord3.setEnabled(false);
            }

            this.reVCoord3 = new JTextField();
            this.reVCoord3.setHorizontalAlignment(JTextField.RIGHT);
            this.reVCoord3.setText(polar3.v + "");
            this.reVCoord3.setPreferredSize(coordBoxSize);
            this.reVCoord3.setForeground(Color.green);
            this.reVCoord3.setBackground(Color.black);
            this.reVCoord3.setName("revVCoord3");
            this.reVCoord3.addActionListener(this.polarSurfaceEditHandler);
            this.reVCoord3.addFocusListener(this.polarSurfaceEditHandler);
            cons1.gridx++;
            revolveCtrlPointPanel.add(this.reVCoord3, cons1);

            surfacePanel.assignRevolveExtrudeContextMenu(this.reXCoord3, "C3", "X");
            surfacePanel.assignRevolveExtrudeContextMenu(this.reYCoord3, "C3", "Y");
            surfacePanel.assignRevolveExtrudeContextMenu(this.reZCoord3, "C3", "Z");

            surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reDCoord3, "PC3", "D");
            surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reHCoord3, "PC3", "H");
            surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reVCoord3, "PC3", "V");

            cons1.gridx++;
            cons1.insets = new Insets(0, 5, 0, 0);
            this.linkCL3 = new JToggleButton("L");
            this.linkCL3.setName("LinkCL3");
            this.linkCL3.addActionListener(floorSurfaceEditHandler);
            this.linkCL3.setPreferredSize(new Dimension(25, 21));
            revolveCtrlPointPanel.add(this.linkCL3, cons1);
            cons1.gridx++;
            cons1.insets = new Insets(0, 0, 0, 0);
            this.linkCR3 = new JToggleButton("R");
            this.linkCR3.setName("LinkCR3");
            this.linkCR3.addActionListener(floorSurfaceEditHandler);
            this.linkCR3.setPreferredSize(new Dimension(25, 21));
            revolveCtrlPointPanel.add(this.linkCR3, cons1);
            // 2D full view disables h and y of point 3.
            if (MainPanelDisplay.is2DFullView) {
                this.reHCoord3.setEnabled(false);
                this.reYCoord3.setEnabled(false);
            }

            // Point 4 stays in the single column of rows, on row 4.
            if (controlPoints.size() >= 4) {
                Point3d point4 = controlPoints.get(3);
                Polar polar4 = polarPoints.get(3);

                cons1.gridx = 0;
                cons1.gridy++;
                label = new JLabel("4");
                cons1.insets = new Insets(0, 0, 0, 5);
                revolveCtrlPointPanel.add(label, cons1);
                cons1.insets = new Insets(0, 0, 0, 0);

                // Fields of the fourth point
                this.reXCoord4 = new JTextField();
                this.reXCoord4.setHorizontalAlignment(JTextField.RIGHT);
                this.reXCoord4.setText(point4.x + "");
                this.reXCoord4.setPreferredSize(coordBoxSize);
                // Yellow marks point 4.
                this.reXCoord4.setBackground(Color.yellow);
                this.reXCoord4.setForeground(Color.black);
                this.reXCoord4.setName("revXCoord4");
                this.reXCoord4.addActionListener(floorSurfaceEditHandler);
                this.reXCoord4.addFocusListener(floorSurfaceEditHandler);
                cons1.gridx++;
                revolveCtrlPointPanel.add(this.reXCoord4, cons1);

                this.reYCoord4 = new JTextField();
                this.reYCoord4.setHorizontalAlignment(JTextField.RIGHT);
                this.reYCoord4.setText(point4.y + "");
                this.reYCoord4.setPreferredSize(coordBoxSize);
                this.reYCoord4.setBackground(Color.yellow);
                this.reYCoord4.setForeground(Color.black);
                this.reYCoord4.setName("revYCoord4");
                this.reYCoord4.addActionListener(floorSurfaceEditHandler);
                this.reYCoord4.addFocusListener(floorSurfaceEditHandler);
                cons1.gridx++;
                revolveCtrlPointPanel.add(this.reYCoord4, cons1);

                this.reZCoord4 = new JTextField();
                this.reZCoord4.setHorizontalAlignment(JTextField.RIGHT);
                this.reZCoord4.setText(point4.z + "");
                this.reZCoord4.setPreferredSize(coordBoxSize);
                this.reZCoord4.setBackground(Color.yellow);
                this.reZCoord4.setForeground(Color.black);
                this.reZCoord4.setName("revZCoord4");
                this.reZCoord4.addActionListener(floorSurfaceEditHandler);
                this.reZCoord4.addFocusListener(floorSurfaceEditHandler);
                cons1.gridx++;
                revolveCtrlPointPanel.add(this.reZCoord4, cons1);

                this.reDCoord4 = new JTextField();
                this.reDCoord4.setHorizontalAlignment(JTextField.RIGHT);
                this.reDCoord4.setText(polar4.d + "");
                this.reDCoord4.setPreferredSize(coordBoxSize);
                this.reDCoord4.setForeground(Color.yellow);
                this.reDCoord4.setBackground(Color.black);
                this.reDCoord4.setName("revDCoord4");
                this.reDCoord4.addActionListener(this.polarSurfaceEditHandler);
                this.reDCoord4.addFocusListener(this.polarSurfaceEditHandler);
                cons1.gridx++;
                cons1.insets = new Insets(0, 5, 0, 0);
                revolveCtrlPointPanel.add(this.reDCoord4, cons1);

                this.reHCoord4 = new JTextField();
                this.reHCoord4.setHorizontalAlignment(JTextField.RIGHT);
                this.reHCoord4.setText(polar4.h + "");
                this.reHCoord4.setPreferredSize(coordBoxSize);
                this.reHCoord4.setForeground(Color.yellow);
                this.reHCoord4.setBackground(Color.black);
                this.reHCoord4.setName("revHCoord4");
                this.reHCoord4.addActionListener(this.polarSurfaceEditHandler);
                this.reHCoord4.addFocusListener(this.polarSurfaceEditHandler);
                cons1.gridx++;
                cons1.insets = new Insets(0, 0, 0, 0);
                revolveCtrlPointPanel.add(this.reHCoord4, cons1);
                // h of point 4 disabled in XYZ_DISTANCE_V_ANGLE mode.
                if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
                    this.reHCoord4.setEnabled(false);
                }

                this.reVCoord4 = new JTextField();
                this.reVCoord4.setHorizontalAlignment(JTextField.RIGHT);
                this.reVCoord4.setText(polar4.v + "");
                this.reVCoord4.setPreferredSize(coordBoxSize);
                this.reVCoord4.setForeground(Color.yellow);
                this.reVCoord4.setBackground(Color.black);
                this.reVCoord4.setName("revVCoord4");
                this.reVCoord4.addActionListener(this.polarSurfaceEditHandler);
                this.reVCoord4.addFocusListener(this.polarSurfaceEditHandler);
                cons1.gridx++;
                revolveCtrlPointPanel.add(this.reVCoord4, cons1);

                surfacePanel.assignRevolveExtrudeContextMenu(this.reXCoord4, "C4", "X");
                surfacePanel.assignRevolveExtrudeContextMenu(this.reYCoord4, "C4", "Y");
                surfacePanel.assignRevolveExtrudeContextMenu(this.reZCoord4, "C4", "Z");

                surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reDCoord4, "PC4", "D");
                surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reHCoord4, "PC4", "H");
                surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reVCoord4, "PC4", "V");

                cons1.gridx++;
                cons1.insets = new Insets(0, 5, 0, 0);
                this.linkCL4 = new JToggleButton("L");
                this.linkCL4.setName("LinkCL4");
                this.linkCL4.addActionListener(floorSurfaceEditHandler);
                this.linkCL4.setPreferredSize(new Dimension(25, 21));
                revolveCtrlPointPanel.add(this.linkCL4, cons1);
                cons1.gridx++;
                cons1.insets = new Insets(0, 0, 0, 0);
                this.linkCR4 = new JToggleButton("R");
                this.linkCR4.setName("LinkCR4");
                this.linkCR4.addActionListener(floorSurfaceEditHandler);
                this.linkCR4.setPreferredSize(new Dimension(25, 21));
                revolveCtrlPointPanel.add(this.linkCR4, cons1);
                // 2D full view disables h and y of point 4.
                if (MainPanelDisplay.is2DFullView) {
                    this.reHCoord4.setEnabled(false);
                    this.reYCoord4.setEnabled(false);
                }

                // Point 5 on row 5.
                if (controlPoints.size() >= 5) {
                    Point3d point5 = controlPoints.get(4);
                    Polar polar5 = polarPoints.get(4);

                    cons1.gridx = 0;
                    cons1.gridy++;
                    label = new JLabel("5");
                    cons1.insets = new Insets(0, 0, 0, 5);
                    revolveCtrlPointPanel.add(label, cons1);
                    cons1.insets = new Insets(0, 0, 0, 0);

                    // Fields of the fifth point
                    this.reXCoord5 = new JTextField();
                    this.reXCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    this.reXCoord5.setText(point5.x + "");
                    this.reXCoord5.setPreferredSize(coordBoxSize);
                    // Orange marks point 5.
                    this.reXCoord5.setBackground(Color.orange);
                    this.reXCoord5.setForeground(Color.black);
                    this.reXCoord5.setName("revXCoord5");
                    this.reXCoord5.addActionListener(floorSurfaceEditHandler);
                    this.reXCoord5.addFocusListener(floorSurfaceEditHandler);
                    cons1.gridx++;
                    revolveCtrlPointPanel.add(this.reXCoord5, cons1);

                    this.reYCoord5 = new JTextField();
                    this.reYCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    this.reYCoord5.setText(point5.y + "");
                    this.reYCoord5.setPreferredSize(coordBoxSize);
                    this.reYCoord5.setBackground(Color.orange);
                    this.reYCoord5.setForeground(Color.black);
                    this.reYCoord5.setName("revYCoord5");
                    this.reYCoord5.addActionListener(floorSurfaceEditHandler);
                    this.reYCoord5.addFocusListener(floorSurfaceEditHandler);
                    cons1.gridx++;
                    revolveCtrlPointPanel.add(this.reYCoord5, cons1);

                    this.reZCoord5 = new JTextField();
                    this.reZCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    this.reZCoord5.setText(point5.z + "");
                    this.reZCoord5.setPreferredSize(coordBoxSize);
                    this.reZCoord5.setBackground(Color.orange);
                    this.reZCoord5.setForeground(Color.black);
                    this.reZCoord5.setName("revZCoord5");
                    this.reZCoord5.addActionListener(floorSurfaceEditHandler);
                    this.reZCoord5.addFocusListener(floorSurfaceEditHandler);
                    cons1.gridx++;
                    revolveCtrlPointPanel.add(this.reZCoord5, cons1);

                    this.reDCoord5 = new JTextField();
                    this.reDCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    this.reDCoord5.setText(polar5.d + "");
                    this.reDCoord5.setPreferredSize(coordBoxSize);
                    this.reDCoord5.setForeground(Color.orange);
                    this.reDCoord5.setBackground(Color.black);
                    this.reDCoord5.setName("revDCoord5");
                    this.reDCoord5.addActionListener(this.polarSurfaceEditHandler);
                    this.reDCoord5.addFocusListener(this.polarSurfaceEditHandler);
                    cons1.gridx++;
                    cons1.insets = new Insets(0, 5, 0, 0);
                    revolveCtrlPointPanel.add(this.reDCoord5, cons1);

                    this.reHCoord5 = new JTextField();
                    this.reHCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    this.reHCoord5.setText(polar5.h + "");
                    this.reHCoord5.setPreferredSize(coordBoxSize);
                    this.reHCoord5.setForeground(Color.orange);
                    this.reHCoord5.setBackground(Color.black);
                    this.reHCoord5.setName("revHCoord5");
                    this.reHCoord5.addActionListener(this.polarSurfaceEditHandler);
                    this.reHCoord5.addFocusListener(this.polarSurfaceEditHandler);
                    cons1.gridx++;
                    cons1.insets = new Insets(0, 0, 0, 0);
                    revolveCtrlPointPanel.add(this.reHCoord5, cons1);
                    // h of point 5 disabled in XYZ_DISTANCE_V_ANGLE mode.
                    if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
                        this.reHCoord5.setEnabled(false);
                    }

                    this.reVCoord5 = new JTextField();
                    this.reVCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    this.reVCoord5.setText(polar5.v + "");
                    this.reVCoord5.setPreferredSize(coordBoxSize);
                    this.reVCoord5.setForeground(Color.orange);
                    this.reVCoord5.setBackground(Color.black);
                    this.reVCoord5.setName("revVCoord5");
                    this.reVCoord5.addActionListener(this.polarSurfaceEditHandler);
                    this.reVCoord5.addFocusListener(this.polarSurfaceEditHandler);
                    cons1.gridx++;
                    revolveCtrlPointPanel.add(this.reVCoord5, cons1);

                    surfacePanel.assignRevolveExtrudeContextMenu(this.reXCoord5, "C5", "X");
                    surfacePanel.assignRevolveExtrudeContextMenu(this.reYCoord5, "C5", "Y");
                    surfacePanel.assignRevolveExtrudeContextMenu(this.reZCoord5, "C5", "Z");

                    surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reDCoord5, "PC5", "D");
                    surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reHCoord5, "PC5", "H");
                    surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reVCoord5, "PC5", "V");

                    cons1.gridx++;
                    cons1.insets = new Insets(0, 5, 0, 0);
                    this.linkCL5 = new JToggleButton("L");
                    this.linkCL5.setName("LinkCL5");
                    this.linkCL5.addActionListener(floorSurfaceEditHandler);
                    this.linkCL5.setPreferredSize(new Dimension(25, 21));
                    revolveCtrlPointPanel.add(this.linkCL5, cons1);
                    cons1.gridx++;
                    cons1.insets = new Insets(0, 0, 0, 0);
                    this.linkCR5 = new JToggleButton("R");
                    this.linkCR5.setName("LinkCR5");
                    this.linkCR5.addActionListener(floorSurfaceEditHandler);
                    this.linkCR5.setPreferredSize(new Dimension(25, 21));
                    revolveCtrlPointPanel.add(this.linkCR5, cons1);
                    // 2D full view disables h and y of point 5.
                    if (MainPanelDisplay.is2DFullView) {
                        this.reHCoord5.setEnabled(false);
                        this.reYCoord5.setEnabled(false);
                    }

                    // Point 6 on row 6, built only with exactly six control points.
                    if (controlPoints.size() == 6) {
                        Point3d point6 = controlPoints.get(5);
                        Polar polar6 = polarPoints.get(5);

                        cons1.gridx = 0;
                        cons1.gridy++;
                        label = new JLabel("6");
                        cons1.insets = new Insets(0, 0, 0, 5);
                        revolveCtrlPointPanel.add(label, cons1);
                        cons1.insets = new Insets(0, 0, 0, 0);

                        // Fields of the sixth point
                        this.reXCoord6 = new JTextField();
                        this.reXCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        this.reXCoord6.setText(point6.x + "");
                        this.reXCoord6.setPreferredSize(coordBoxSize);
                        // Cyan marks point 6.
                        this.reXCoord6.setBackground(Color.cyan);
                        this.reXCoord6.setForeground(Color.black);
                        this.reXCoord6.setName("revXCoord6");
                        this.reXCoord6.addActionListener(floorSurfaceEditHandler);
                        this.reXCoord6.addFocusListener(floorSurfaceEditHandler);
                        cons1.gridx++;
                        revolveCtrlPointPanel.add(this.reXCoord6, cons1);

                        this.reYCoord6 = new JTextField();
                        this.reYCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        this.reYCoord6.setText(point6.y + "");
                        this.reYCoord6.setPreferredSize(coordBoxSize);
                        this.reYCoord6.setBackground(Color.cyan);
                        this.reYCoord6.setForeground(Color.black);
                        this.reYCoord6.setName("revYCoord6");
                        this.reYCoord6.addActionListener(floorSurfaceEditHandler);
                        this.reYCoord6.addFocusListener(floorSurfaceEditHandler);
                        cons1.gridx++;
                        revolveCtrlPointPanel.add(this.reYCoord6, cons1);

                        this.reZCoord6 = new JTextField();
                        this.reZCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        this.reZCoord6.setText(point6.z + "");
                        this.reZCoord6.setPreferredSize(coordBoxSize);
                        this.reZCoord6.setBackground(Color.cyan);
                        this.reZCoord6.setForeground(Color.black);
                        this.reZCoord6.setName("revZCoord6");
                        this.reZCoord6.addActionListener(floorSurfaceEditHandler);
                        this.reZCoord6.addFocusListener(floorSurfaceEditHandler);
                        cons1.gridx++;
                        revolveCtrlPointPanel.add(this.reZCoord6, cons1);

                        this.reDCoord6 = new JTextField();
                        this.reDCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        this.reDCoord6.setText(polar6.d + "");
                        this.reDCoord6.setPreferredSize(coordBoxSize);
                        this.reDCoord6.setForeground(Color.cyan);
                        this.reDCoord6.setBackground(Color.black);
                        this.reDCoord6.setName("revDCoord6");
                        this.reDCoord6.addActionListener(this.polarSurfaceEditHandler);
                        this.reDCoord6.addFocusListener(this.polarSurfaceEditHandler);
                        cons1.gridx++;
                        cons1.insets = new Insets(0, 5, 0, 0);
                        revolveCtrlPointPanel.add(this.reDCoord6, cons1);

                        this.reHCoord6 = new JTextField();
                        this.reHCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        this.reHCoord6.setText(polar6.h + "");
                        this.reHCoord6.setPreferredSize(coordBoxSize);
                        this.reHCoord6.setForeground(Color.cyan);
                        this.reHCoord6.setBackground(Color.black);
                        this.reHCoord6.setName("revHCoord6");
                        this.reHCoord6.addActionListener(this.polarSurfaceEditHandler);
                        this.reHCoord6.addFocusListener(this.polarSurfaceEditHandler);
                        cons1.gridx++;
                        cons1.insets = new Insets(0, 0, 0, 0);
                        revolveCtrlPointPanel.add(this.reHCoord6, cons1);
                        // h of point 6 disabled in XYZ_DISTANCE_V_ANGLE mode.
                        if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
                            this.reHCoord6.setEnabled(false);
                        }

                        this.reVCoord6 = new JTextField();
                        this.reVCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        this.reVCoord6.setText(polar6.v + "");
                        this.reVCoord6.setPreferredSize(coordBoxSize);
                        this.reVCoord6.setForeground(Color.cyan);
                        this.reVCoord6.setBackground(Color.black);
                        this.reVCoord6.setName("revVCoord6");
                        this.reVCoord6.addActionListener(this.polarSurfaceEditHandler);
                        this.reVCoord6.addFocusListener(this.polarSurfaceEditHandler);
                        cons1.gridx++;
                        revolveCtrlPointPanel.add(this.reVCoord6, cons1);

                        surfacePanel.assignRevolveExtrudeContextMenu(this.reXCoord6, "C6", "X");
                        surfacePanel.assignRevolveExtrudeContextMenu(this.reYCoord6, "C6", "Y");
                        surfacePanel.assignRevolveExtrudeContextMenu(this.reZCoord6, "C6", "Z");

                        surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reDCoord6, "PC6", "D");
                        surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reHCoord6, "PC6", "H");
                        surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reVCoord6, "PC6", "V");

                        cons1.gridx++;
                        cons1.insets = new Insets(0, 5, 0, 0);
                        this.linkCL6 = new JToggleButton("L");
                        this.linkCL6.setName("LinkCL6");
                        this.linkCL6.addActionListener(floorSurfaceEditHandler);
                        this.linkCL6.setPreferredSize(new Dimension(25, 21));
                        revolveCtrlPointPanel.add(this.linkCL6, cons1);
                        cons1.gridx++;
                        cons1.insets = new Insets(0, 0, 0, 0);
                        this.linkCR6 = new JToggleButton("R");
                        this.linkCR6.setName("LinkCR6");
                        this.linkCR6.addActionListener(floorSurfaceEditHandler);
                        this.linkCR6.setPreferredSize(new Dimension(25, 21));
                        revolveCtrlPointPanel.add(this.linkCR6, cons1);
                        // 2D full view disables h and y of point 6.
                        if (MainPanelDisplay.is2DFullView) {
                            this.reHCoord6.setEnabled(false);
                            this.reYCoord6.setEnabled(false);
                        }
                    }
                }
            }
        }
        // Relays out and repaints the revolve panel.
        SwingUtilities.updateComponentTreeUI(revolveCtrlPointPanel);
    }

    /**
     * Rebuilds the revolve control-point panel with the distance, height and
     * angle fields and the link toggles of each control point.
     *
     * @param rsurf RevolveSurface object.
     */

    public void updateRevolvePanelDistanceVAngle(RevolveSurface rsurf) {
        // Same lookup chain as the other revolve builders.
        DesignRoomSurfacePanel surfacePanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel;
        JPanel revolveCtrlPointPanel = surfacePanel.revolveCtrlPointPanel;
        // The floor handler serves the y fields and the link toggles here; d and v use
        // polarSurfaceEditHandler.
        FloorSurfaceEditHandler floorSurfaceEditHandler = surfacePanel.floorSurfaceEditHandler;

        // Old revolve rows removed first.
        revolveCtrlPointPanel.removeAll();
        GridBagConstraints cons = new GridBagConstraints();
        // The control points supply only the y column; the polar points supply d and v.
        List<Point3d> ctrlPnts = rsurf.getControlPoints();
        // cPnt0 and polar0 belong to point 1; these zero-based names run one lower than the field
        // numbers.
        Point3d cPnt0 = ctrlPnts.get(0);
        Point3d cPnt1 = ctrlPnts.get(1);

        // The polar list decides the row count below, while the control-point list is indexed in
        // step and must be at least as long.
        List<Polar> polarPnts = rsurf.getPolarPoints();
        Polar polar0 = polarPnts.get(0);
        Polar polar1 = polarPnts.get(1);

        // Header row 0 starting at column 1.
        cons.gridx = 1;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.insets = new Insets(0, 0, 0, 0);
        // Header: d at column 1, y at 2, Φ at 3, link across 4 and 5.
        JLabel label = new JLabel("d");
        revolveCtrlPointPanel.add(label, cons);

        cons.gridx += 1;
        label = new JLabel("y");
        revolveCtrlPointPanel.add(label, cons);
        cons.gridx += 1;
        label = new JLabel("Φ");
        revolveCtrlPointPanel.add(label, cons);
        cons.gridx += 1;
        cons.gridwidth = 2;
        label = new JLabel("link");
        revolveCtrlPointPanel.add(label, cons);

        cons.gridwidth = 1;// ricorda di rimettere a 1; serve in label point1 e
        cons.gridx = 0;
        // Point 1 on row 1.
        cons.gridy += 1;
        label = new JLabel("1");
        cons.insets = new Insets(0, 0, 0, 2);
        revolveCtrlPointPanel.add(label, cons);

        cons.insets = new Insets(0, 0, 0, 0);

        // Same field size as the other layouts.
        Dimension coordBoxSize = new Dimension(41, 21);

        reDCoord1 = new JTextField();
        // JLabel.RIGHT is the SwingConstants value that every Swing component inherits, the same
        // value JTextField.RIGHT gives in the extrude builders.
        reDCoord1.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        reDCoord1.setText("" + polar0.d);
        reDCoord1.setPreferredSize(coordBoxSize);
        reDCoord1.setForeground(new Color(98, 183, 255));
        reDCoord1.setBackground(Color.BLACK);
        // Revolve naming: revDCoord1 against dCoord1 in the extrude build of this layout.
        reDCoord1.setName("revDCoord1");
        reDCoord1.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
        reDCoord1.addFocusListener(polarSurfaceEditHandler);

        cons.gridx += 1;
        revolveCtrlPointPanel.add(reDCoord1, cons);

        // The y field is Cartesian: light blue background and the floor handler, named revYCoord1.
        reYCoord1 = new JTextField();
        reYCoord1.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        reYCoord1.setText("" + cPnt0.y);
        reYCoord1.setPreferredSize(coordBoxSize);
        reYCoord1.setBackground(new Color(98, 183, 255));
        reYCoord1.setForeground(Color.BLACK);
        reYCoord1.setName("revYCoord1");
        reYCoord1.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
        reYCoord1.addFocusListener(floorSurfaceEditHandler);
        cons.gridx += 1;
        revolveCtrlPointPanel.add(reYCoord1, cons);
        // v of point 1 under the Φ header.
        reVCoord1 = new JTextField();
        reVCoord1.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        reVCoord1.setText("" + polar0.v);
        reVCoord1.setPreferredSize(coordBoxSize);
        reVCoord1.setForeground(new Color(98, 183, 255));
        reVCoord1.setBackground(Color.BLACK);
        reVCoord1.setName("revVCoord1");
        reVCoord1.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
        reVCoord1.addFocusListener(polarSurfaceEditHandler);
        cons.gridx += 1;
        revolveCtrlPointPanel.add(reVCoord1, cons);

        // L toggle at column 4, R at 5.
        cons.gridx += 1;
        cons.insets = new Insets(0, 5, 0, 0);
        linkCL1 = new JToggleButton("L");
        linkCL1.setName("LinkCL1");
        linkCL1.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
        linkCL1.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(linkCL1, cons);
        cons.gridx += 1;
        cons.insets = new Insets(0, 0, 0, 0);
        linkCR1 = new JToggleButton("R");
        linkCR1.setName("LinkCR1");
        linkCR1.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
        linkCR1.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(linkCR1, cons);
        // Polar context menus on d and v only; the y field receives none in this layout.
        surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord1, "PC1", "D");
        surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord1, "PC1", "V");
        cons.gridx = 0;
        cons.gridy += 1;
        //RIGA 2
        label = new JLabel("2");
        // Point 2 on row 2.
        cons.insets = new Insets(0, 0, 0, 2);
        revolveCtrlPointPanel.add(label, cons);
        cons.insets = new Insets(0, 0, 0, 0);
        reDCoord2 = new JTextField();
        reDCoord2.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        reDCoord2.setText("" + polar1.d);
        reDCoord2.setPreferredSize(coordBoxSize);
        // Color.RED is the same colour as Color.red used elsewhere; the uppercase constants simply
        // alias the lowercase ones.
        reDCoord2.setForeground(Color.RED);
        reDCoord2.setBackground(Color.BLACK);
        reDCoord2.setName("revDCoord2");
        reDCoord2.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
        reDCoord2.addFocusListener(polarSurfaceEditHandler);

        cons.gridx += 1;
        revolveCtrlPointPanel.add(reDCoord2, cons);
        reYCoord2 = new JTextField();
        reYCoord2.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        reYCoord2.setText("" + cPnt1.y);
        reYCoord2.setPreferredSize(coordBoxSize);
        reYCoord2.setBackground(Color.RED);
        reYCoord2.setForeground(Color.BLACK);
        reYCoord2.setName("revYCoord2");
        reYCoord2.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
        reYCoord2.addFocusListener(floorSurfaceEditHandler);
        cons.gridx += 1;
        revolveCtrlPointPanel.add(reYCoord2, cons);

        reVCoord2 = new JTextField();
        reVCoord2.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        reVCoord2.setText("" + polar1.v);
        reVCoord2.setPreferredSize(coordBoxSize);
        reVCoord2.setForeground(Color.RED);
        reVCoord2.setBackground(Color.BLACK);
        reVCoord2.setName("revVCoord2");
        reVCoord2.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
        reVCoord2.addFocusListener(polarSurfaceEditHandler);
        cons.gridx += 1;
        revolveCtrlPointPanel.add(reVCoord2, cons);
        cons.gridx += 1;
        cons.insets = new Insets(0, 5, 0, 0);
        linkCL2 = new JToggleButton("L");
        linkCL2.setName("LinkCL2");
        linkCL2.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
        linkCL2.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(linkCL2, cons);
        cons.gridx += 1;
        cons.insets = new Insets(0, 0, 0, 0);
        linkCR2 = new JToggleButton("R");
        linkCR2.setName("LinkCR2");
        linkCR2.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
        linkCR2.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(linkCR2, cons);
        surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord2, "PC2", "D");
        surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord2, "PC2", "V");
        // 2D full view disables only the y fields, leaving d and v editable.
        if (MainPanelDisplay.is2DFullView) {
            reYCoord1.setEnabled(false);
            reYCoord2.setEnabled(false);
        }
        //******FINE SECONDAORIGA******
        if (polarPnts.size() >= 3) {
            // Index 2 is read from both lists, so both need a third entry.
            Point3d cPnt2 = ctrlPnts.get(2);
            Polar polar2 = polarPnts.get(2);

            cons.gridx = 0;
            cons.gridy += 1;
            //RIGA 3
            label = new JLabel("3");
            cons.insets = new Insets(0, 0, 0, 2);
            revolveCtrlPointPanel.add(label, cons);
            cons.insets = new Insets(0, 0, 0, 0);
            reDCoord3 = new JTextField();
            reDCoord3.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
            reDCoord3.setText("" + polar2.d);
            reDCoord3.setPreferredSize(coordBoxSize);
            // Green marks point 3.
            reDCoord3.setForeground(Color.GREEN);
            reDCoord3.setBackground(Color.BLACK);
            reDCoord3.setName("revDCoord3");
            reDCoord3.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
            reDCoord3.addFocusListener(polarSurfaceEditHandler);
            cons.gridx += 1;
            revolveCtrlPointPanel.add(reDCoord3, cons);

            reYCoord3 = new JTextField();
            reYCoord3.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
            reYCoord3.setText("" + cPnt2.y);
            reYCoord3.setPreferredSize(coordBoxSize);
            reYCoord3.setBackground(Color.GREEN);
            reYCoord3.setForeground(Color.BLACK);
            reYCoord3.setName("revYCoord3");
            reYCoord3.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
            reYCoord3.addFocusListener(floorSurfaceEditHandler);
            cons.gridx += 1;
            revolveCtrlPointPanel.add(reYCoord3, cons);

            reVCoord3 = new JTextField();
            reVCoord3.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
            reVCoord3.setText("" + polar2.v);
            reVCoord3.setPreferredSize(coordBoxSize);
            reVCoord3.setForeground(Color.GREEN);
            reVCoord3.setBackground(Color.BLACK);
            reVCoord3.setName("revVCoord3");
            reVCoord3.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
            reVCoord3.addFocusListener(polarSurfaceEditHandler);
            cons.gridx += 1;
            revolveCtrlPointPanel.add(reVCoord3, cons);
            cons.gridx += 1;
            cons.insets = new Insets(0, 5, 0, 0);
            linkCL3 = new JToggleButton("L");
            linkCL3.setName("LinkCL3");
            linkCL3.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
            linkCL3.setPreferredSize(new Dimension(25, 21));
            revolveCtrlPointPanel.add(linkCL3, cons);
            cons.gridx += 1;
            cons.insets = new Insets(0, 0, 0, 0);
            linkCR3 = new JToggleButton("R");
            linkCR3.setName("LinkCR3");
            linkCR3.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
            linkCR3.setPreferredSize(new Dimension(25, 21));
            revolveCtrlPointPanel.add(linkCR3, cons);
            surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord3, "PC3", "D");
            surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord3, "PC3", "V");
            // y of point 3 disabled in the 2D full view.
            if (MainPanelDisplay.is2DFullView) {
                reYCoord3.setEnabled(false);
            }
            // Points 4 to 6 go into the second column block.
            if (polarPnts.size() >= 4) {
                Point3d cPnt3 = ctrlPnts.get(3);
                Polar polar3 = polarPnts.get(3);
                //RIGA 1 (di intestazione)
                cons.gridx = 7;
                // Header of the second block on row 0 at columns 7 to 11.
                cons.gridy = 0;//0

                label = new JLabel("d");
                revolveCtrlPointPanel.add(label, cons);
                cons.gridx += 1;
                label = new JLabel("y");
                revolveCtrlPointPanel.add(label, cons);
                cons.gridx += 1;
                label = new JLabel("Φ");
                revolveCtrlPointPanel.add(label, cons);
                cons.gridx += 1;
                cons.gridwidth = 2;
                label = new JLabel("link");
                revolveCtrlPointPanel.add(label, cons);

                cons.gridwidth = 1;// ricorda di rimettere a 1; serve in label point1 e

                // Point 4 on row 1 beside point 1, number at column 6.
                cons.gridx = 6;
                cons.gridy += 1;//1
                label = new JLabel("4");
                // Left inset 5 here against 7 in the extrude layouts, so the revolve second block
                // sits slightly closer.
                cons.insets = new Insets(0, 5, 0, 2);
                revolveCtrlPointPanel.add(label, cons);
                cons.insets = new Insets(0, 0, 0, 0);
                reDCoord4 = new JTextField();
                reDCoord4.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
                reDCoord4.setText("" + polar3.d);
                reDCoord4.setPreferredSize(coordBoxSize);
                // Yellow marks point 4.
                reDCoord4.setForeground(Color.YELLOW);
                reDCoord4.setBackground(Color.BLACK);
                reDCoord4.setName("revDCoord4");
                reDCoord4.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
                reDCoord4.addFocusListener(polarSurfaceEditHandler);
                cons.gridx += 1;
                revolveCtrlPointPanel.add(reDCoord4, cons);

                reYCoord4 = new JTextField();
                reYCoord4.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
                reYCoord4.setText("" + cPnt3.y);
                reYCoord4.setPreferredSize(coordBoxSize);
                reYCoord4.setBackground(Color.YELLOW);
                reYCoord4.setForeground(Color.BLACK);
                reYCoord4.setName("revYCoord4");
                reYCoord4.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
                reYCoord4.addFocusListener(floorSurfaceEditHandler);
                cons.gridx += 1;
                revolveCtrlPointPanel.add(reYCoord4, cons);

                reVCoord4 = new JTextField();
                reVCoord4.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
                reVCoord4.setText("" + polar3.v);
                reVCoord4.setPreferredSize(coordBoxSize);
                reVCoord4.setForeground(Color.YELLOW);
                reVCoord4.setBackground(Color.BLACK);
                reVCoord4.setName("revVCoord4");
                reVCoord4.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
                reVCoord4.addFocusListener(polarSurfaceEditHandler);
                cons.gridx += 1;
                revolveCtrlPointPanel.add(reVCoord4, cons);
                cons.gridx += 1;
                cons.insets = new Insets(0, 5, 0, 0);
                linkCL4 = new JToggleButton("L");
                linkCL4.setName("LinkCL4");
                linkCL4.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
                linkCL4.setPreferredSize(new Dimension(25, 21));
                revolveCtrlPointPanel.add(linkCL4, cons);
                cons.gridx += 1;
                cons.insets = new Insets(0, 0, 0, 0);
                linkCR4 = new JToggleButton("R");
                linkCR4.setName("LinkCR4");
                linkCR4.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
                linkCR4.setPreferredSize(new Dimension(25, 21));
                revolveCtrlPointPanel.add(linkCR4, cons);
                surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord4, "PC4", "D");
                surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord4, "PC4", "V");
                // y of point 4 disabled in the 2D full view.
                if (MainPanelDisplay.is2DFullView) {
                    reYCoord4.setEnabled(false);
                }
                // Point 5 requires five polar entries and five control points.
                if (polarPnts.size() >= 5) {
                    Point3d cPnt4 = ctrlPnts.get(4);
                    Polar polar4 = polarPnts.get(4);

                    // Row 2 of the second block, beside point 2.
                    cons.gridx = 6;
                    cons.gridy += 1;//2
                    label = new JLabel("5");
                    cons.insets = new Insets(0, 5, 0, 2);
                    revolveCtrlPointPanel.add(label, cons);
                    cons.insets = new Insets(0, 0, 0, 0);
                    reDCoord5 = new JTextField();
                    reDCoord5.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
                    reDCoord5.setText("" + polar4.d);
                    reDCoord5.setPreferredSize(coordBoxSize);
                    // Orange marks point 5.
                    reDCoord5.setForeground(Color.ORANGE);
                    reDCoord5.setBackground(Color.BLACK);
                    reDCoord5.setName("revDCoord5");
                    reDCoord5.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
                    reDCoord5.addFocusListener(polarSurfaceEditHandler);
                    cons.gridx += 1;
                    revolveCtrlPointPanel.add(reDCoord5, cons);

                    reYCoord5 = new JTextField();
                    reYCoord5.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
                    reYCoord5.setText("" + cPnt4.y);
                    reYCoord5.setPreferredSize(coordBoxSize);
                    reYCoord5.setBackground(Color.ORANGE);
                    reYCoord5.setForeground(Color.BLACK);
                    reYCoord5.setName("revYCoord5");
                    reYCoord5.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
                    reYCoord5.addFocusListener(floorSurfaceEditHandler);
                    cons.gridx += 1;
                    revolveCtrlPointPanel.add(reYCoord5, cons);

                    reVCoord5 = new JTextField();
                    reVCoord5.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
                    reVCoord5.setText("" + polar4.v);
                    reVCoord5.setPreferredSize(coordBoxSize);
                    reVCoord5.setForeground(Color.ORANGE);
                    reVCoord5.setBackground(Color.BLACK);
                    reVCoord5.setName("revVCoord5");
                    reVCoord5.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
                    reVCoord5.addFocusListener(polarSurfaceEditHandler);
                    cons.gridx += 1;
                    revolveCtrlPointPanel.add(reVCoord5, cons);
                    cons.gridx += 1;
                    cons.insets = new Insets(0, 5, 0, 0);
                    linkCL5 = new JToggleButton("L");
                    linkCL5.setName("LinkCL5");
                    linkCL5.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
                    linkCL5.setPreferredSize(new Dimension(25, 21));
                    revolveCtrlPointPanel.add(linkCL5, cons);
                    cons.gridx += 1;
                    cons.insets = new Insets(0, 0, 0, 0);
                    linkCR5 = new JToggleButton("R");
                    linkCR5.setName("LinkCR5");
                    linkCR5.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
                    linkCR5.setPreferredSize(new Dimension(25, 21));
                    revolveCtrlPointPanel.add(linkCR5, cons);
                    surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord5, "PC5", "D");
                    surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord5, "PC5", "V");
                    if (MainPanelDisplay.is2DFullView) {
                        reYCoord5.setEnabled(false);
                    }

                    // Built only with exactly six polar points.
                    if (polarPnts.size() == 6) {
                        Point3d cPnt5 = ctrlPnts.get(5);
                        Polar polar5 = polarPnts.get(5);
                        // Row 3 of the second block, beside point 3.
                        cons.gridx = 6;
                        cons.gridy += 1;//3
                        label = new JLabel("6");
                        cons.insets = new Insets(0, 5, 0, 2);
                        revolveCtrlPointPanel.add(label, cons);
                        cons.insets = new Insets(0, 0, 0, 0);
                        reDCoord6 = new JTextField();
                        reDCoord6.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
                        reDCoord6.setText("" + polar5.d);
                        reDCoord6.setPreferredSize(coordBoxSize);
                        // Cyan marks point 6.
                        reDCoord6.setForeground(Color.CYAN);
                        reDCoord6.setBackground(Color.BLACK);
                        reDCoord6.setName("revDCoord6");
                        reDCoord6.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
                        reDCoord6.addFocusListener(polarSurfaceEditHandler);
                        cons.gridx += 1;
                        revolveCtrlPointPanel.add(reDCoord6, cons);

                        reYCoord6 = new JTextField();
                        reYCoord6.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
                        reYCoord6.setText("" + cPnt5.y);
                        reYCoord6.setPreferredSize(coordBoxSize);
                        reYCoord6.setBackground(Color.CYAN);
                        reYCoord6.setForeground(Color.BLACK);
                        reYCoord6.setName("revYCoord6");
                        reYCoord6.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
                        reYCoord6.addFocusListener(floorSurfaceEditHandler);
                        cons.gridx += 1;
                        revolveCtrlPointPanel.add(reYCoord6, cons);

                        reVCoord6 = new JTextField();
                        reVCoord6.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
                        reVCoord6.setText("" + polar5.v);
                        reVCoord6.setPreferredSize(coordBoxSize);
                        reVCoord6.setForeground(Color.CYAN);
                        reVCoord6.setBackground(Color.BLACK);
                        reVCoord6.setName("revVCoord6");
                        reVCoord6.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
                        reVCoord6.addFocusListener(polarSurfaceEditHandler);
                        cons.gridx += 1;
                        revolveCtrlPointPanel.add(reVCoord6, cons);
                        cons.gridx += 1;
                        cons.insets = new Insets(0, 5, 0, 0);
                        linkCL6 = new JToggleButton("L");
                        linkCL6.setName("LinkCL6");
                        linkCL6.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
                        linkCL6.setPreferredSize(new Dimension(25, 21));
                        revolveCtrlPointPanel.add(linkCL6, cons);
                        cons.gridx += 1;
                        cons.insets = new Insets(0, 0, 0, 0);
                        linkCR6 = new JToggleButton("R");
                        linkCR6.setName("LinkCR6");
                        linkCR6.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
                        linkCR6.setPreferredSize(new Dimension(25, 21));
                        revolveCtrlPointPanel.add(linkCR6, cons);
                        surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord6, "PC6", "D");
                        surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord6, "PC6", "V");
                        if (MainPanelDisplay.is2DFullView) {
                            reYCoord6.setEnabled(false);
                        }
                    }
                }
            }
        }
        // Relays out and repaints the rebuilt panel.
        SwingUtilities.updateComponentTreeUI(revolveCtrlPointPanel);
    }

	/**
	 * Rebuilds the revolve panel with the d, h and v members of each Polar under d, Θ and Φ
	 * headers, plus L and R toggles. Only the polar list is read, so the control-point list plays
	 * no part. All value fields report to polarSurfaceEditHandler and the toggles to the floor
	 * handler. Points 4 to 6 use the second column block, and the list needs at least two entries.
	 */
	public void updateRevolvePanelDistanceAngle(RevolveSurface revolveSurface) {
		// Same lookup chain as the other builders.
		DesignRoomSurfacePanel surfacePanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel;
		JPanel revolveCtrlPointPanel = surfacePanel.revolveCtrlPointPanel;
		// Only the link toggles use the floor handler in this layout.
		FloorSurfaceEditHandler floorSurfaceEditHandler = surfacePanel.floorSurfaceEditHandler;
		
		// Old rows removed before rebuilding.
		revolveCtrlPointPanel.removeAll();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		// Indexes 0 and 1 are read unconditionally.
		List<Polar> polarPoints = revolveSurface.getPolarPoints();
		Polar pp1 = polarPoints.get(0);
		Polar pp2 = polarPoints.get(1);

		// Header row 0 starting at column 1.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets = new Insets(0,0,0,0);
		// Header: d at column 1, Θ at 2, Φ at 3, link across 4 and 5.
		JLabel label = new JLabel("d");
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
		// gridwidth back to one before the data rows.
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy++;
		label = new JLabel("1");
		gridBagConstraints.insets = new Insets(0,0,0,2);
		revolveCtrlPointPanel.add(label, gridBagConstraints);
		gridBagConstraints.insets = new Insets(0,0,0,0);
		// Same 41 by 21 field size, under a different variable name.
		Dimension dimension = new Dimension(41, 21);
		// d field of point 1, black background with light blue text.
		reDCoord1 = new JTextField();
		reDCoord1.setHorizontalAlignment(SwingConstants.RIGHT);
		reDCoord1.setText(pp1.d + "");
		reDCoord1.setPreferredSize(dimension);
		reDCoord1.setForeground(new Color(98, 183, 255));
		reDCoord1.setBackground(Color.black);
		reDCoord1.setName("revDCoord1");
		reDCoord1.addActionListener(polarSurfaceEditHandler);
		reDCoord1.addFocusListener(polarSurfaceEditHandler);
		gridBagConstraints.gridx++;
		revolveCtrlPointPanel.add(reDCoord1, gridBagConstraints);
		// h field of point 1 under Θ.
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
		// v field of point 1 under Φ.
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
		// L toggle at column 4, R at 5.
		gridBagConstraints.gridx++;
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
		// Context tag PC1 with D, H and V.
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord1, "PC1", "D");
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord1, "PC1", "H");
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord1, "PC1", "V");

		// 2
		gridBagConstraints.gridx = 0;
		// Point 2 on row 2.
		gridBagConstraints.gridy++;
		label = new JLabel("2");
		gridBagConstraints.insets = new Insets(0,0,0,2);
		revolveCtrlPointPanel.add(label, gridBagConstraints);
		gridBagConstraints.insets = new Insets(0,0,0,0);
		reDCoord2 = new JTextField();
		reDCoord2.setHorizontalAlignment(SwingConstants.RIGHT);
		reDCoord2.setText(pp2.d + "");
		reDCoord2.setPreferredSize(dimension);
		// Red text marks point 2.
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
		// Context tag PC2.
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord2, "PC2", "D");
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord2, "PC2", "H");
		surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord2, "PC2", "V");

		// The 2D full view disables h fields in this layout.
		if (MainPanelDisplay.is2DFullView) {
			reHCoord1.setEnabled(false);
			reHCoord2.setEnabled(false);
		}

		// Point 3 requires three polar points.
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
			// Green text marks point 3.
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

			// h of point 3 disabled in the 2D full view.
			if (MainPanelDisplay.is2DFullView) {
				reHCoord3.setEnabled(false);
			}
			
			// Points 4 to 6 go into the second column block.
			if (polarPoints.size() >= 4) {
				Polar pp4 = polarPoints.get(3);
				// 4
				gridBagConstraints.gridx = 7;
				// Second header on row 0 at columns 7 to 11.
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
				// Point 4 on row 1 beside point 1, number at column 6.
				gridBagConstraints.gridx = 6;
				gridBagConstraints.gridy++;
				label = new JLabel("4");
				// Left inset 5 before the second block, as in the other revolve layouts.
				gridBagConstraints.insets = new Insets(0,5,0,2);
				revolveCtrlPointPanel.add(label, gridBagConstraints);
				gridBagConstraints.insets = new Insets(0,0,0,0);
				reDCoord4 = new JTextField();
				reDCoord4.setHorizontalAlignment(SwingConstants.RIGHT);
				reDCoord4.setText(pp4.d + "");
				reDCoord4.setPreferredSize(dimension);
				// Yellow text marks point 4.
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
				// h of point 4 disabled in the 2D full view.
				if (MainPanelDisplay.is2DFullView) {
					reHCoord4.setEnabled(false);
				}
				
				// Point 5 on row 2 of the second block.
				if (polarPoints.size() >= 5) {
					Polar pp5 = polarPoints.get(4);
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
					// Orange text marks point 5.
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
					
					// Built only with exactly six polar points.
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
						// Cyan text marks point 6.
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

		// Relays out and repaints the rebuilt panel.
		SwingUtilities.updateComponentTreeUI(revolveCtrlPointPanel);
		
	}

    // Rebuilds the revolve control-point editor: x, y and z fields plus link

    // toggles for each control point of the surface (points 4 to 6 in a second column).
    public void updateRevolvePanelXYZ(RevolveSurface surface){
        // Same lookup chain as the other revolve builders.
        DesignRoomSurfacePanel surfacePanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel;

        // Rows go into the revolve panel, not the extrude one.
        JPanel revolveCtrlPointPanel = surfacePanel.revolveCtrlPointPanel;
        FloorSurfaceEditHandler floorSurfaceEditHandler
                = surfacePanel.floorSurfaceEditHandler;

        // Old rows removed first.
        revolveCtrlPointPanel.removeAll();
        // Only control points are read; no Polar is used in this layout.
        List<Point3d> controlPoints = surface.getControlPoints();
        GridBagConstraints cons1 = new GridBagConstraints();
        // Indexes 0 and 1 are read unconditionally, so fewer than two points throws after the
        // panel was emptied.
        Point3d point1 = controlPoints.get(0);
        Point3d point2 = controlPoints.get(1);

        // Header row 0 starting at column 1.
        cons1.gridx = 1;
        cons1.gridy = 0;
        cons1.gridwidth = 1;
        cons1.insets = new Insets(0, 0, 0, 0);


        // Header: x, y, z at columns 1 to 3, link across 4 and 5.
        JLabel label = new JLabel("x");
        revolveCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        label = new JLabel("y");
        revolveCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        label = new JLabel("z");
        revolveCtrlPointPanel.add(label, cons1);

        cons1.gridx++;
        cons1.gridwidth = 2;
        label = new JLabel("link");
        revolveCtrlPointPanel.add(label, cons1);
        // gridwidth back to one before the data rows.
        cons1.gridwidth = 1;


        // Point 1 on row 1, number at column 0.
        cons1.gridx = 0;
        cons1.gridy++;
        label = new JLabel("1");
        cons1.insets = new Insets(0, 0, 0, 2);
        revolveCtrlPointPanel.add(label, cons1);
        cons1.insets = new Insets(0, 0, 0, 0);

        //define size for coord text boxes
        Dimension coordBoxSize = new Dimension(41, 21);

        // x field of point 1 with light blue background and floor handler.
        reXCoord1 = new JTextField();
        reXCoord1.setHorizontalAlignment(SwingConstants.RIGHT);
        reXCoord1.setText("" + point1.x);
        reXCoord1.setPreferredSize(coordBoxSize);
        reXCoord1.setBackground(new Color(98,183,255));
        reXCoord1.setForeground(Color.black);
        // Revolve name revXCoord1.
        reXCoord1.setName("revXCoord1");
        reXCoord1.addActionListener(floorSurfaceEditHandler);
        reXCoord1.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(reXCoord1, cons1);

        reYCoord1 = new JTextField();
        reYCoord1.setHorizontalAlignment(SwingConstants.RIGHT);
        reYCoord1.setText("" + point1.y);
        reYCoord1.setPreferredSize(coordBoxSize);
        reYCoord1.setBackground(new Color(98,183,255));
        reYCoord1.setForeground(Color.black);
        reYCoord1.setName("revYCoord1");
        reYCoord1.addActionListener(floorSurfaceEditHandler);
        reYCoord1.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(reYCoord1, cons1);

        reZCoord1 = new JTextField();
        reZCoord1.setHorizontalAlignment(SwingConstants.RIGHT);
        reZCoord1.setText("" + point1.z);
        reZCoord1.setPreferredSize(coordBoxSize);
        reZCoord1.setBackground(new Color(98,183,255));
        reZCoord1.setForeground(Color.black);
        reZCoord1.setName("revZCoord1");
        reZCoord1.addActionListener(floorSurfaceEditHandler);
        reZCoord1.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(reZCoord1, cons1);
        // Context menus for point 1, assigned before its toggles are created.
        surfacePanel.assignRevolveExtrudeContextMenu(reXCoord1, "C1", "X");
        surfacePanel.assignRevolveExtrudeContextMenu(reYCoord1, "C1", "Y");
        surfacePanel.assignRevolveExtrudeContextMenu(reZCoord1, "C1", "Z");

        // L toggle at column 4, R at 5.
        cons1.gridx++;
        cons1.insets = new Insets(0, 5, 0, 0);
        linkCL1 = new JToggleButton("L");
        linkCL1.setName("LinkCL1");
        linkCL1.addActionListener(floorSurfaceEditHandler);
        linkCL1.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(linkCL1, cons1);

        cons1.gridx++;
        cons1.insets = new Insets(0, 0, 0, 0);
        linkCR1 = new JToggleButton("R");
        linkCR1.setName("LinkCR1");
        linkCR1.addActionListener(floorSurfaceEditHandler);
        linkCR1.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(linkCR1, cons1);


        // Point 2 on row 2.
        cons1.gridx = 0;
        cons1.gridy++;
        label = new JLabel("2");
        cons1.insets = new Insets(0, 0, 0, 2);
        revolveCtrlPointPanel.add(label, cons1);
        cons1.insets = new Insets(0, 0, 0, 0);

        reXCoord2 = new JTextField();
        reXCoord2.setHorizontalAlignment(SwingConstants.RIGHT);
        reXCoord2.setText("" + point2.x);
        reXCoord2.setPreferredSize(coordBoxSize);
        // Red marks point 2.
        reXCoord2.setBackground(Color.red);
        reXCoord2.setForeground(Color.black);
        reXCoord2.setName("revXCoord2");
        reXCoord2.addActionListener(floorSurfaceEditHandler);
        reXCoord2.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(reXCoord2, cons1);

        reYCoord2 = new JTextField();
        reYCoord2.setHorizontalAlignment(SwingConstants.RIGHT);
        reYCoord2.setText("" + point2.y);
        reYCoord2.setPreferredSize(coordBoxSize);
        reYCoord2.setBackground(Color.red);
        reYCoord2.setForeground(Color.black);
        reYCoord2.setName("revYCoord2");
        reYCoord2.addActionListener(floorSurfaceEditHandler);
        reYCoord2.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(reYCoord2, cons1);

        reZCoord2 = new JTextField();
        reZCoord2.setHorizontalAlignment(SwingConstants.RIGHT);
        reZCoord2.setText("" + point2.z);
        reZCoord2.setPreferredSize(coordBoxSize);
        reZCoord2.setBackground(Color.red);
        reZCoord2.setForeground(Color.black);
        reZCoord2.setName("revZCoord2");
        reZCoord2.addActionListener(floorSurfaceEditHandler);
        reZCoord2.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(reZCoord2, cons1);
        // Context tag C2.
        surfacePanel.assignRevolveExtrudeContextMenu(reXCoord2, "C2", "X");
        surfacePanel.assignRevolveExtrudeContextMenu(reYCoord2, "C2", "Y");
        surfacePanel.assignRevolveExtrudeContextMenu(reZCoord2, "C2", "Z");


        cons1.gridx++;
        cons1.insets = new Insets(0, 5, 0, 0);
        linkCL2 = new JToggleButton("L");
        linkCL2.setName("LinkCL2");
        linkCL2.addActionListener(floorSurfaceEditHandler);
        linkCL2.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(linkCL2, cons1);

        cons1.gridx++;
        cons1.insets = new Insets(0, 0, 0, 0);
        linkCR2 = new JToggleButton("R");
        linkCR2.setName("LinkCR2");
        linkCR2.addActionListener(floorSurfaceEditHandler);
        linkCR2.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(linkCR2, cons1);

        if(MainPanelDisplay.is2DFullView){//disable some fields for 2D view
            reYCoord1.setEnabled(false);
            reYCoord2.setEnabled(false);
        }

        // Point 3 requires three control points.
        if(controlPoints.size() >= 3){
            Point3d point3 = controlPoints.get(2);

            cons1.gridx = 0;
            cons1.gridy++;
            label = new JLabel("3");
            cons1.insets = new Insets(0, 0, 0, 2);
            revolveCtrlPointPanel.add(label, cons1);
            cons1.insets = new Insets(0, 0, 0, 0);

            reXCoord3 = new JTextField();
            reXCoord3.setHorizontalAlignment(SwingConstants.RIGHT);
            reXCoord3.setText("" + point3.x);
            reXCoord3.setPreferredSize(coordBoxSize);
            // Green marks point 3.
            reXCoord3.setBackground(Color.green);
            reXCoord3.setForeground(Color.black);
            reXCoord3.setName("revXCoord3");
            reXCoord3.addActionListener(floorSurfaceEditHandler);
            reXCoord3.addFocusListener(floorSurfaceEditHandler);
            cons1.gridx++;
            revolveCtrlPointPanel.add(reXCoord3, cons1);

            reYCoord3 = new JTextField();
            reYCoord3.setHorizontalAlignment(SwingConstants.RIGHT);
            reYCoord3.setText("" + point3.y);
            reYCoord3.setPreferredSize(coordBoxSize);
            reYCoord3.setBackground(Color.green);
            reYCoord3.setForeground(Color.black);
            reYCoord3.setName("revYCoord3");
            reYCoord3.addActionListener(floorSurfaceEditHandler);
            reYCoord3.addFocusListener(floorSurfaceEditHandler);
            cons1.gridx++;
            revolveCtrlPointPanel.add(reYCoord3, cons1);

            reZCoord3 = new JTextField();
            reZCoord3.setHorizontalAlignment(SwingConstants.RIGHT);
            reZCoord3.setText("" + point3.z);
            reZCoord3.setPreferredSize(coordBoxSize);
            reZCoord3.setBackground(Color.green);
            reZCoord3.setForeground(Color.black);
            reZCoord3.setName("revZCoord3");
            reZCoord3.addActionListener(floorSurfaceEditHandler);
            reZCoord3.addFocusListener(floorSurfaceEditHandler);
            cons1.gridx++;
            revolveCtrlPointPanel.add(reZCoord3, cons1);
            // Context tag C3.
            surfacePanel.assignRevolveExtrudeContextMenu(reXCoord3, "C3", "X");
            surfacePanel.assignRevolveExtrudeContextMenu(reYCoord3, "C3", "Y");
            surfacePanel.assignRevolveExtrudeContextMenu(reZCoord3, "C3", "Z");

            cons1.gridx++;
            cons1.insets = new Insets(0, 5, 0, 0);
            linkCL3 = new JToggleButton("L");
            linkCL3.setName("LinkCL3");
            linkCL3.addActionListener(floorSurfaceEditHandler);
            linkCL3.setPreferredSize(new Dimension(25, 21));
            revolveCtrlPointPanel.add(linkCL3, cons1);

            cons1.gridx++;
            cons1.insets = new Insets(0, 0, 0, 0);
            linkCR3 = new JToggleButton("R");
            linkCR3.setName("LinkCR3");
            linkCR3.addActionListener(floorSurfaceEditHandler);
            linkCR3.setPreferredSize(new Dimension(25, 21));
            revolveCtrlPointPanel.add(linkCR3, cons1);

            if(MainPanelDisplay.is2DFullView){//disable some fields for 2D view
                reYCoord3.setEnabled(false);
            }



            // Points 4 to 6 move to the second column block.
            if(controlPoints.size() >= 4){

                //second column of headers for control points 4 to 6
                cons1.gridx = 7;
                // Second header on row 0 at columns 7 to 11.
                cons1.gridy = 0;
                label = new JLabel("x");
                revolveCtrlPointPanel.add(label, cons1);
                cons1.gridx++;
                label = new JLabel("y");
                revolveCtrlPointPanel.add(label, cons1);
                cons1.gridx++;
                label = new JLabel("z");
                revolveCtrlPointPanel.add(label, cons1);


                // Point 4 is read after the headers are placed; the order does not matter since
                // only the size check guards the index.
                Point3d point4 = controlPoints.get(3);

                cons1.gridx++;
                cons1.gridwidth = 2;
                label = new JLabel("link");
                revolveCtrlPointPanel.add(label, cons1);
                cons1.gridwidth = 1;

                // Point 4 on row 1 beside point 1, number at column 6.
                cons1.gridx = 6;
                cons1.gridy++;
                label = new JLabel("4");
                // Left inset 5 between blocks.
                cons1.insets = new Insets(0, 5, 0, 2);
                revolveCtrlPointPanel.add(label, cons1);
                cons1.insets = new Insets(0, 0, 0, 0);

                reXCoord4 = new JTextField();
                reXCoord4.setHorizontalAlignment(SwingConstants.RIGHT);
                reXCoord4.setText("" + point4.x);
                reXCoord4.setPreferredSize(coordBoxSize);
                // Yellow marks point 4.
                reXCoord4.setBackground(Color.yellow);
                reXCoord4.setForeground(Color.black);
                reXCoord4.setName("revXCoord4");
                reXCoord4.addActionListener(floorSurfaceEditHandler);
                reXCoord4.addFocusListener(floorSurfaceEditHandler);
                cons1.gridx++;
                revolveCtrlPointPanel.add(reXCoord4, cons1);

                reYCoord4 = new JTextField();
                reYCoord4.setHorizontalAlignment(SwingConstants.RIGHT);
                reYCoord4.setText("" + point4.y);
                reYCoord4.setPreferredSize(coordBoxSize);
                reYCoord4.setBackground(Color.yellow);
                reYCoord4.setForeground(Color.black);
                reYCoord4.setName("revYCoord4");
                reYCoord4.addActionListener(floorSurfaceEditHandler);
                reYCoord4.addFocusListener(floorSurfaceEditHandler);
                cons1.gridx++;
                revolveCtrlPointPanel.add(reYCoord4, cons1);

                reZCoord4 = new JTextField();
                reZCoord4.setHorizontalAlignment(SwingConstants.RIGHT);
                reZCoord4.setText("" + point4.z);
                reZCoord4.setPreferredSize(coordBoxSize);
                reZCoord4.setBackground(Color.yellow);
                reZCoord4.setForeground(Color.black);
                reZCoord4.setName("revZCoord4");
                reZCoord4.addActionListener(floorSurfaceEditHandler);
                reZCoord4.addFocusListener(floorSurfaceEditHandler);
                cons1.gridx++;
                revolveCtrlPointPanel.add(reZCoord4, cons1);
                // Context tag C4.
                surfacePanel.assignRevolveExtrudeContextMenu(reXCoord4, "C4", "X");
                surfacePanel.assignRevolveExtrudeContextMenu(reYCoord4, "C4", "Y");
                surfacePanel.assignRevolveExtrudeContextMenu(reZCoord4, "C4", "Z");


                cons1.gridx++;
                cons1.insets = new Insets(0, 5, 0, 0);
                linkCL4 = new JToggleButton("L");
                linkCL4.setName("LinkCL4");
                linkCL4.addActionListener(floorSurfaceEditHandler);
                linkCL4.setPreferredSize(new Dimension(25, 21));
                revolveCtrlPointPanel.add(linkCL4, cons1);

                cons1.gridx++;
                cons1.insets = new Insets(0, 0, 0, 0);
                linkCR4 = new JToggleButton("R");
                linkCR4.setName("LinkCR4");
                linkCR4.addActionListener(floorSurfaceEditHandler);
                linkCR4.setPreferredSize(new Dimension(25, 21));
                revolveCtrlPointPanel.add(linkCR4, cons1);

                if(MainPanelDisplay.is2DFullView){//disable some fields for 2D view
                    reYCoord4.setEnabled(false);
                }


                // Point 5 requires five control points.
                if(controlPoints.size() >= 5){
                    Point3d point5 = controlPoints.get(4);

                    // Row 2 of the second block, beside point 2.
                    cons1.gridx = 6;
                    cons1.gridy++;
                    label = new JLabel("5");
                    cons1.insets = new Insets(0, 5, 0, 2);
                    revolveCtrlPointPanel.add(label, cons1);
                    cons1.insets = new Insets(0, 0, 0, 0);

                    reXCoord5 = new JTextField();
                    reXCoord5.setHorizontalAlignment(SwingConstants.RIGHT);
                    reXCoord5.setText("" + point5.x);
                    reXCoord5.setPreferredSize(coordBoxSize);
                    // Orange marks point 5.
                    reXCoord5.setBackground(Color.orange);
                    reXCoord5.setForeground(Color.black);
                    reXCoord5.setName("revXCoord5");
                    reXCoord5.addActionListener(floorSurfaceEditHandler);
                    reXCoord5.addFocusListener(floorSurfaceEditHandler);
                    cons1.gridx++;
                    revolveCtrlPointPanel.add(reXCoord5, cons1);

                    reYCoord5 = new JTextField();
                    reYCoord5.setHorizontalAlignment(SwingConstants.RIGHT);
                    reYCoord5.setText("" + point5.y);
                    reYCoord5.setPreferredSize(coordBoxSize);
                    reYCoord5.setBackground(Color.orange);
                    reYCoord5.setForeground(Color.black);
                    reYCoord5.setName("revYCoord5");
                    reYCoord5.addActionListener(floorSurfaceEditHandler);
                    reYCoord5.addFocusListener(floorSurfaceEditHandler);
                    cons1.gridx++;
                    revolveCtrlPointPanel.add(reYCoord5, cons1);

                    reZCoord5 = new JTextField();
                    reZCoord5.setHorizontalAlignment(SwingConstants.RIGHT);
                    reZCoord5.setText("" + point5.z);
                    reZCoord5.setPreferredSize(coordBoxSize);
                    reZCoord5.setBackground(Color.orange);
                    reZCoord5.setForeground(Color.black);
                    reZCoord5.setName("revZCoord5");
                    reZCoord5.addActionListener(floorSurfaceEditHandler);
                    reZCoord5.addFocusListener(floorSurfaceEditHandler);
                    cons1.gridx++;
                    revolveCtrlPointPanel.add(reZCoord5, cons1);
                    surfacePanel.assignRevolveExtrudeContextMenu(reXCoord5, "C5", "X");
                    surfacePanel.assignRevolveExtrudeContextMenu(reYCoord5, "C5", "Y");
                    surfacePanel.assignRevolveExtrudeContextMenu(reZCoord5, "C5", "Z");


                    cons1.gridx++;
                    cons1.insets = new Insets(0, 5, 0, 0);
                    linkCL5 = new JToggleButton("L");
                    linkCL5.setName("LinkCL5");
                    linkCL5.addActionListener(floorSurfaceEditHandler);
                    linkCL5.setPreferredSize(new Dimension(25, 21));
                    revolveCtrlPointPanel.add(linkCL5, cons1);

                    cons1.gridx++;
                    cons1.insets = new Insets(0, 0, 0, 0);
                    linkCR5 = new JToggleButton("R");
                    linkCR5.setName("LinkCR5");
                    linkCR5.addActionListener(floorSurfaceEditHandler);
                    linkCR5.setPreferredSize(new Dimension(25, 21));
                    revolveCtrlPointPanel.add(linkCR5, cons1);

                    if(MainPanelDisplay.is2DFullView){//disable some fields for 2D view
                        reYCoord5.setEnabled(false);
                    }

                    // Built only with exactly six control points.
                    if(controlPoints.size() == 6){
                        Point3d point6 = controlPoints.get(5);

                        // Row 3 of the second block, beside point 3.
                        cons1.gridx = 6;
                        cons1.gridy++;
                        label = new JLabel("6");
                        cons1.insets = new Insets(0, 5, 0, 2);
                        revolveCtrlPointPanel.add(label, cons1);
                        cons1.insets = new Insets(0, 0, 0, 0);

                        reXCoord6 = new JTextField();
                        reXCoord6.setHorizontalAlignment(SwingConstants.RIGHT);
                        reXCoord6.setText("" + point6.x);
                        reXCoord6.setPreferredSize(coordBoxSize);
                        // Cyan marks point 6.
                        reXCoord6.setBackground(Color.cyan);
                        reXCoord6.setForeground(Color.black);
                        reXCoord6.setName("revXCoord6");
                        reXCoord6.addActionListener(floorSurfaceEditHandler);
                        reXCoord6.addFocusListener(floorSurfaceEditHandler);
                        cons1.gridx++;
                        revolveCtrlPointPanel.add(reXCoord6, cons1);

                        reYCoord6 = new JTextField();
                        reYCoord6.setHorizontalAlignment(SwingConstants.RIGHT);
                        reYCoord6.setText("" + point6.y);
                        reYCoord6.setPreferredSize(coordBoxSize);
                        reYCoord6.setBackground(Color.cyan);
                        reYCoord6.setForeground(Color.black);
                        reYCoord6.setName("revYCoord6");
                        reYCoord6.addActionListener(floorSurfaceEditHandler);
                        reYCoord6.addFocusListener(floorSurfaceEditHandler);
                        cons1.gridx++;
                        revolveCtrlPointPanel.add(reYCoord6, cons1);

                        reZCoord6 = new JTextField();
                        reZCoord6.setHorizontalAlignment(SwingConstants.RIGHT);
                        reZCoord6.setText("" + point6.z);
                        reZCoord6.setPreferredSize(coordBoxSize);
                        reZCoord6.setBackground(Color.cyan);
                        reZCoord6.setForeground(Color.black);
                        reZCoord6.setName("revZCoord6");
                        reZCoord6.addActionListener(floorSurfaceEditHandler);
                        reZCoord6.addFocusListener(floorSurfaceEditHandler);
                        cons1.gridx++;
                        revolveCtrlPointPanel.add(reZCoord6, cons1);
                        surfacePanel.assignRevolveExtrudeContextMenu(reXCoord6, "C6", "X");
                        surfacePanel.assignRevolveExtrudeContextMenu(reYCoord6, "C6", "Y");
                        surfacePanel.assignRevolveExtrudeContextMenu(reZCoord6, "C6", "Z");


                        cons1.gridx++;
                        cons1.insets = new Insets(0, 5, 0, 0);
                        linkCL6 = new JToggleButton("L");
                        linkCL6.setName("LinkCL6");
                        linkCL6.addActionListener(floorSurfaceEditHandler);
                        linkCL6.setPreferredSize(new Dimension(25, 21));
                        revolveCtrlPointPanel.add(linkCL6, cons1);

                        cons1.gridx++;
                        cons1.insets = new Insets(0, 0, 0, 0);
                        linkCR6 = new JToggleButton("R");
                        linkCR6.setName("LinkCR6");
                        linkCR6.addActionListener(floorSurfaceEditHandler);
                        linkCR6.setPreferredSize(new Dimension(25, 21));
                        revolveCtrlPointPanel.add(linkCR6, cons1);

                        if(MainPanelDisplay.is2DFullView){//disable some fields for 2D view
                            reYCoord6.setEnabled(false);
                        }

                    }

                }
            }
        }

        // Relays out and repaints the rebuilt panel.
        SwingUtilities.updateComponentTreeUI(revolveCtrlPointPanel);
    }

    /**
     * Sets the enabled and selected state of the stored link toggles from the extrude surface's
     * links. It works on whatever toggles the last rebuild left in the fields, so it belongs after
     * updateExtrudeCtrlPointPanel. For example, with links L and CL2 present, every CL toggle is
     * disabled, every CR toggle enabled, and linkCL2 selected. Selection is only ever set here,
     * never cleared; fresh toggles from a rebuild start unselected.
     */
    public void updateExtrudeLinkCButtons(ExtrudeSurface extrudeSurface) {
        // disable the CL buttons if the surface has an L link
        if(extrudeSurface.hasLink("L")) {
            // Each toggle is checked for null because builds create only the pairs for points that
            // exist.
            if(linkCL1!=null) linkCL1.setEnabled(false);
            if(linkCL2!=null) linkCL2.setEnabled(false);
            if(linkCL3!=null) linkCL3.setEnabled(false);
            if(linkCL4!=null) linkCL4.setEnabled(false);
            if(linkCL5!=null) linkCL5.setEnabled(false);
            if(linkCL6!=null) linkCL6.setEnabled(false);
        } else { // enable
            // Without an L link every CL toggle is enabled again, including ones a previous call
            // disabled.
            if(linkCL1!=null) linkCL1.setEnabled(true);
            if(linkCL2!=null) linkCL2.setEnabled(true);
            if(linkCL3!=null) linkCL3.setEnabled(true);
            if(linkCL4!=null) linkCL4.setEnabled(true);
            if(linkCL5!=null) linkCL5.setEnabled(true);
            if(linkCL6!=null) linkCL6.setEnabled(true);
        }
        // disable the CR buttons if the surface has an R link
        if(extrudeSurface.hasLink("R")) {
            // The R check is independent of the L check, so both groups can end up disabled
            // together.
            if(linkCR1!=null) linkCR1.setEnabled(false);
            if(linkCR2!=null) linkCR2.setEnabled(false);
            if(linkCR3!=null) linkCR3.setEnabled(false);
            if(linkCR4!=null) linkCR4.setEnabled(false);
            if(linkCR5!=null) linkCR5.setEnabled(false);
            if(linkCR6!=null) linkCR6.setEnabled(false);
        } else { // enable
            if(linkCR1!=null) linkCR1.setEnabled(true);
            if(linkCR2!=null) linkCR2.setEnabled(true);
            if(linkCR3!=null) linkCR3.setEnabled(true);
            if(linkCR4!=null) linkCR4.setEnabled(true);
            if(linkCR5!=null) linkCR5.setEnabled(true);
            if(linkCR6!=null) linkCR6.setEnabled(true);
        }
        // setSelected works on disabled toggles too and fires no ActionEvent, so the floor handler
        // is not triggered by restoring the selection.
        if(extrudeSurface.hasLink("CL1") && linkCL1!=null) linkCL1.setSelected(true);
        if(extrudeSurface.hasLink("CL2") && linkCL2!=null) linkCL2.setSelected(true);
        if(extrudeSurface.hasLink("CL3") && linkCL3!=null) linkCL3.setSelected(true);
        if(extrudeSurface.hasLink("CL4") && linkCL4!=null) linkCL4.setSelected(true);
        if(extrudeSurface.hasLink("CL5") && linkCL5!=null) linkCL5.setSelected(true);
        if(extrudeSurface.hasLink("CL6") && linkCL6!=null) linkCL6.setSelected(true);
        if(extrudeSurface.hasLink("CR1") && linkCR1!=null) linkCR1.setSelected(true);
        if(extrudeSurface.hasLink("CR2") && linkCR2!=null) linkCR2.setSelected(true);
        if(extrudeSurface.hasLink("CR3") && linkCR3!=null) linkCR3.setSelected(true);
        if(extrudeSurface.hasLink("CR4") && linkCR4!=null) linkCR4.setSelected(true);
        if(extrudeSurface.hasLink("CR5") && linkCR5!=null) linkCR5.setSelected(true);
        if(extrudeSurface.hasLink("CR6") && linkCR6!=null) linkCR6.setSelected(true);
    }

    /**
     * Revolve counterpart of updateExtrudeLinkCButtons with the same rules: L and R links disable
     * the whole CL or CR group, named links select single toggles. It acts on the stored toggles,
     * so it belongs after updateRevolveCtrlPointPanel.
     */
    public void updateRevolveLinkCButtons(RevolveSurface revolveSurface) {
        // disable the CL buttons if the surface has an L link
        if(revolveSurface.hasLink("L")) {
            // Null checks cover toggles for points the last build never reached.
            if(linkCL1!=null) linkCL1.setEnabled(false);
            if(linkCL2!=null) linkCL2.setEnabled(false);
            if(linkCL3!=null) linkCL3.setEnabled(false);
            if(linkCL4!=null) linkCL4.setEnabled(false);
            if(linkCL5!=null) linkCL5.setEnabled(false);
            if(linkCL6!=null) linkCL6.setEnabled(false);
        } else { // enable
            // Without an L link every stored CL toggle is enabled.
            if(linkCL1!=null) linkCL1.setEnabled(true);
            if(linkCL2!=null) linkCL2.setEnabled(true);
            if(linkCL3!=null) linkCL3.setEnabled(true);
            if(linkCL4!=null) linkCL4.setEnabled(true);
            if(linkCL5!=null) linkCL5.setEnabled(true);
            if(linkCL6!=null) linkCL6.setEnabled(true);
        }
        // disable the CR buttons if the surface has an R link
        if(revolveSurface.hasLink("R")) {
            // R handling is independent of L handling.
            if(linkCR1!=null) linkCR1.setEnabled(false);
            if(linkCR2!=null) linkCR2.setEnabled(false);
            if(linkCR3!=null) linkCR3.setEnabled(false);
            if(linkCR4!=null) linkCR4.setEnabled(false);
            if(linkCR5!=null) linkCR5.setEnabled(false);
            if(linkCR6!=null) linkCR6.setEnabled(false);
        } else { // enable
            if(linkCR1!=null) linkCR1.setEnabled(true);
            if(linkCR2!=null) linkCR2.setEnabled(true);
            if(linkCR3!=null) linkCR3.setEnabled(true);
            if(linkCR4!=null) linkCR4.setEnabled(true);
            if(linkCR5!=null) linkCR5.setEnabled(true);
            if(linkCR6!=null) linkCR6.setEnabled(true);
        }
        // Selection is set only where a named link exists and never cleared here.
        if(revolveSurface.hasLink("CL1") && linkCL1!=null) linkCL1.setSelected(true);
        if(revolveSurface.hasLink("CL2") && linkCL2!=null) linkCL2.setSelected(true);
        if(revolveSurface.hasLink("CL3") && linkCL3!=null) linkCL3.setSelected(true);
        if(revolveSurface.hasLink("CL4") && linkCL4!=null) linkCL4.setSelected(true);
        if(revolveSurface.hasLink("CL5") && linkCL5!=null) linkCL5.setSelected(true);
        if(revolveSurface.hasLink("CL6") && linkCL6!=null) linkCL6.setSelected(true);
        if(revolveSurface.hasLink("CR1") && linkCR1!=null) linkCR1.setSelected(true);
        if(revolveSurface.hasLink("CR2") && linkCR2!=null) linkCR2.setSelected(true);
        if(revolveSurface.hasLink("CR3") && linkCR3!=null) linkCR3.setSelected(true);
        if(revolveSurface.hasLink("CR4") && linkCR4!=null) linkCR4.setSelected(true);
        if(revolveSurface.hasLink("CR5") && linkCR5!=null) linkCR5.setSelected(true);
        if(revolveSurface.hasLink("CR6") && linkCR6!=null) linkCR6.setSelected(true);
    }
}
