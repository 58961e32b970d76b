package shooter.view;

import java.awt.event.MouseListener;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import shooter.controller.FloorSurfaceEditHandler;
import shooter.controller.MsgHandler;
import shooter.controller.PolarSurfaceEditHandler;

/**
 * Holds the fields for the room surface coordinate and link controls, and a
 * method that detaches the action, focus and context-menu listeners from those
 * controls and clears them.
 */
public class DesignRoomSurfacePanelHelper { 
	
	// RoomSurfacePanel data
	JToggleButton linkCL1 ;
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
	 * The X, Y and Z fields come in six numbered sets. A null field has nothing to detach, so
	 * clear() skips it. Calling clear() a second time therefore only repeats the lookup at its
	 * start.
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
	 * D, H and V follow the same six-set numbering and the same null rule as the Cartesian fields.
	 * They are detached from polarSurfaceEditHandler, not from the floor handler.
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
	 * The polar fields are detached from this instance. Removal works only for fields whose
	 * listeners were added with this same handler object, so the D, H and V fields must be
	 * registered with this field, not with another handler.
	 */
	PolarSurfaceEditHandler polarSurfaceEditHandler = new PolarSurfaceEditHandler();
	
	/**
	 * Remove the registered listeners from components and clear the components
	 * (the floor edit listener is taken from the surfacePanel)
	 **/
	public void clear() {
		// Each step of this chain is used without a null check. A null handler, room data panel,
		// floor panel or surface panel throws NullPointerException here, before any listener is
		// removed or any field is nulled. The lookup runs even when every field is already null.
		final DesignRoomSurfacePanel surfacePanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel; 
		// The floor handler is read from the panel when clear() runs, not kept in this helper. It
		// only detaches listeners if it is the same listener that was added to the Cartesian
		// fields. If the panel's handler has been replaced since then, the earlier action and
		// focus listeners stay on those fields, because removing an unregistered listener does
		// nothing in Swing.
		FloorSurfaceEditHandler floorSurfaceEditHandler = surfacePanel.floorSurfaceEditHandler;
		
		// Cartesian coordinates
		if (reXCoord1 != null) {
			reXCoord1.removeActionListener(floorSurfaceEditHandler);
			reXCoord1.removeFocusListener(floorSurfaceEditHandler);
			// The context-menu listener is found by type because this class keeps no reference to
			// the instance that was added. Any mouse listener that is a
			// DesignRoomSurfacePanel.ContextMenuListener, including a subclass, matches.
			MouseListener[] listeners = reXCoord1.getMouseListeners();
			// Any exception while scanning or removing mouse listeners is discarded, so the
			// remaining fields are still processed. The action and focus removals above are
			// outside the try. An exception there ends clear() and leaves later fields still set.
			try {
				for(MouseListener listener : listeners) {
					if (listener instanceof DesignRoomSurfacePanel.ContextMenuListener) {
						reXCoord1.removeMouseListener(listener);
						// Only the first match is removed. If a field had two context-menu
						// listeners added, one of them stays attached.
						break;
					}
				}
			} catch (Exception exc) {}
		}
		
		// Same steps as reXCoord1. Every Cartesian field is detached from the floor handler.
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
		
		// The Cartesian references are dropped only after all eighteen fields have been handled.
		// Nulling them first would make the null checks above skip the detaching and leave the old
		// listeners on the components. They are nulled even when a mouse-listener removal failed
		// inside a catch.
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
			// The polar fields are detached from this helper's own handler, not from the panel's
			// floor handler. Swapping the two handlers would leave the action and focus listeners
			// on both groups of fields.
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
		
		// Same steps as reDCoord1. Every polar field uses polarSurfaceEditHandler.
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
		
		// The polar references are dropped after detaching, for the same reason as the Cartesian
		// ones. After this the helper holds no coordinate text fields until they are assigned
		// again.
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
}
