package shooter.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import shooter.controller.MsgHandler;
import shooter.controller.ObjCoordsEditHandler;
import shooter.controller.ObjLinkListener;
import shooter.controller.ObjPolarCoordsEditHandler;

/**
 * Panel for editing the vertices of a surface. Its content is thrown away and rebuilt on each
 * refresh(), with the fields laid out for the current SurfaceEditOption.EDIT_MODE.
 */
public class DesignRoomObjSurfacePanel extends JPanel  implements ActionListener, FocusListener, ChangeListener, ObjLinkListener {
	
	/**
	 * Each vertex field stays null until a refresh mode builds it, and clear() sets it back to
	 * null. Every use must therefore allow for null, since a mode may not build all of them.
	 */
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
	
	List<JTextField> polygonXList = new ArrayList<JTextField>();
	List<JTextField> polygonYList = new ArrayList<JTextField>();
	List<JTextField> polygonZList = new ArrayList<JTextField>();

	List<JTextField> polygonDList = new ArrayList<JTextField>();	
	List<JTextField> polygonHList = new ArrayList<JTextField>();
	List<JTextField> polygonVList = new ArrayList<JTextField>();
	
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
	
	/**
	 * Sizes are in pixels. They are applied to the coordinate fields, their panels and the two
	 * kinds of link buttons.
	 */
	Dimension coordDimension = new Dimension(42, 21);
	Dimension coordPanelSize = new Dimension(135, 45);
	
	Dimension linkButtonSize = new Dimension(45, 21);
	Dimension vlinkButtonSize = new Dimension(40, 21);
	
	ObjCoordsEditHandler objCoordsEditHandler = new ObjCoordsEditHandler();
	ObjPolarCoordsEditHandler polarCoordsEditHandler = new ObjPolarCoordsEditHandler();
	
	public ActionListener copyPasteHandler = new CopyPasteHandler();
	public ActionListener copyPasteHandlerPolar = new CopyPasteHandlerPolar();
	
	public JToggleButton linkButton0 = null;
	public JToggleButton linkButton1 = null;
	public JToggleButton linkButton2 = null;
	public JToggleButton linkButton3 = null;
	
	public JToggleButton vlinkButton0 = null;
	public JToggleButton vlinkButton1 = null;
	public JToggleButton vlinkButton2 = null;
	public JToggleButton vlinkButton3 = null;
	
	/**
	 * These are static, so every instance of this panel shares them. A second panel reads and
	 * overwrites the same rectangles and flags.
	 */
	public static Rectangle r0 = new Rectangle();
	public static Rectangle r1 = new Rectangle();
	public static Rectangle r2 = new Rectangle();
	public static Rectangle r3 = new Rectangle();

	/**
	 * This gives at most two decimals and no trailing zeros. For example, 3.14159 formats as
	 * "3.14" and 2.0 as "2".
	 */
	DecimalFormat twoDForm = new DecimalFormat("#.##");
	
	/**
	 * The constructor and clear() reset r0Selected to r3Selected and v0Linked to v3Linked. They
	 * leave v0Selected to v3Selected unchanged.
	 */
	public static boolean r0Selected = false;
	public static boolean r1Selected = false;
	public static boolean r2Selected = false;
	public static boolean r3Selected = false;
	
	public static boolean v0Selected = false;
	public static boolean v1Selected = false;
	public static boolean v2Selected = false;
	public static boolean v3Selected = false;
	
	public static boolean v0Linked = false;
	public static boolean v1Linked = false;	
	public static boolean v2Linked = false;	
	public static boolean v3Linked = false;	
	
	public JSpinner blockDistance = null;
	public JSpinner arcRadius = null;
	public JSpinner arcZ = null;
	public JSpinner arcRadius1 = null;
	public JSpinner arcRadius2 = null;
	public JSpinner arcZ1 = null;
	public JSpinner arcZ2 = null;
	
	/**
	 * The static flags are reset first so that a new panel does not start with selection or link
	 * state left by an earlier one.
	 */
	public DesignRoomObjSurfacePanel(){
		r0Selected = false;
		r1Selected = false;
		r2Selected = false;
		r3Selected = false;
		v0Linked = false;
		v1Linked = false;	
		v2Linked = false;	
		v3Linked = false;	
		
		setOpaque(false);
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(300, 433));
		    
		// The panel registers once per instance, and clear() does not remove it. A cleared panel
		// still receives link events.
		MsgHandler.getHandler().addObjLinkListener(this);
	}

	
	/**
	 * Shows the popup for a text field, but only when the press and release happen at the same
	 * point. A drag inside the field does not open the menu.
	 */
	class ContextMenuListener extends MouseAdapter {
		  JPopupMenu cMenu;
		  int mouseX=0;
		  int mouseY=0;
		  
		  ContextMenuListener(JPopupMenu popupMenu) { 
		    cMenu = popupMenu;
		  }
		  /**
		   * Records the press position so mouseReleased can compare against it.
		   */
		  public void mousePressed(MouseEvent e)  {
		    mouseX = e.getX();
		    mouseY = e.getY();
		 }
		 
		  public void mouseReleased(MouseEvent e){
		    // The source is cast without a check, so this listener may only be added to a
		    // JTextField. Disabled fields never show the menu.
		    JTextField txtField = (JTextField)e.getSource();
		    if(txtField.isEnabled()){
		      displayPopupMenu(e);
		    }
		  }
		      
		  private void displayPopupMenu(MouseEvent e){
		      // The popup is checked only on release. On platforms where the popup trigger comes
		      // with the press, the menu does not open.
		      if(e.isPopupTrigger() && e.getX() == mouseX && e.getY() == mouseY){
		      cMenu.show(e.getComponent(),
		              e.getX(), e.getY());
		    }
		  }
	}

	
	/**
	 * Removes every child component and detaches the edit handlers from all coordinate fields. It
	 * then nulls the fields and resets link and selection state, so a refresh can rebuild the
	 * panel from nothing.
	 */
	public void clear(){
		this.removeAll();
		
		// This runs after removeAll() because the old policy may refer to fields that have just
		// been dropped. With a null policy, focus traversal falls back to the ancestor's policy.
		this.setFocusTraversalPolicy(null);
		// The two handler objects are kept across rebuilds. Each field is detached from them
		// before its list is emptied, so a dropped field can no longer send edits through them.
		for(JTextField xField : polygonXList){
			xField.removeActionListener(objCoordsEditHandler);
			xField.removeFocusListener(objCoordsEditHandler);
			xField = null;
		}
		for(JTextField yField : polygonYList){
			yField.removeActionListener(objCoordsEditHandler);
			yField.removeFocusListener(objCoordsEditHandler);
			yField = null;
		}
		for(JTextField zField : polygonZList){
			zField.removeActionListener(objCoordsEditHandler);
			zField.removeFocusListener(objCoordsEditHandler);
			zField = null;
		}		
		polygonXList.clear();
		polygonYList.clear();
		polygonZList.clear();
		
		if(v0x != null){
			v0x.removeActionListener(objCoordsEditHandler);
			v0x.removeFocusListener(objCoordsEditHandler);
			// Only the first ContextMenuListener found is removed. Any exception raised while
			// removing it is ignored.
			Object pListeners[] 		=	v0x.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v0x.removeMouseListener((MouseListener)mouseListener);
			    		break;
			    	}
				  }																								
			}catch(Exception exc){}			
		}
		if(v0y != null){
			v0y.removeActionListener(objCoordsEditHandler);
			v0y.removeFocusListener(objCoordsEditHandler);
			Object pListeners[] 		=	v0y.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v0y.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
			  }																								
			}catch(Exception exc){}			
		}
		if(v0z != null){
			v0z.removeActionListener(objCoordsEditHandler);
			v0z.removeFocusListener(objCoordsEditHandler);
			Object pListeners[] 		=	v0z.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v0z.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
			  }																								
			}catch(Exception exc){}			
		}		
		if(v1x != null){
			v1x.removeActionListener(objCoordsEditHandler);
			v1x.removeFocusListener(objCoordsEditHandler);
			Object pListeners[] 		=	v1x.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v1x.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
			  }																								
			}catch(Exception exc){}			
		}				
		if(v1y != null){
			v1y.removeActionListener(objCoordsEditHandler);
			v1y.removeFocusListener(objCoordsEditHandler);
			Object pListeners[] 		=	v1y.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v1y.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
			  }																								
			}catch(Exception exc){}			
		}	
		if(v1z != null){
			v1z.removeActionListener(objCoordsEditHandler);
			v1z.removeFocusListener(objCoordsEditHandler);
			Object pListeners[] 		=	v1z.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v1z.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
			  }																								
			}catch(Exception exc){}			
		}	
		if(v2x != null){
			v2x.removeActionListener(objCoordsEditHandler);
			v2x.removeFocusListener(objCoordsEditHandler);
			Object pListeners[] 		=	v2x.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v2x.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
			  }																								
			}catch(Exception exc){}			
		}				
		if(v2y != null){
			v2y.removeActionListener(objCoordsEditHandler);
			v2y.removeFocusListener(objCoordsEditHandler);
			Object pListeners[] 		=	v2y.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v2y.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
			  }																								
			}catch(Exception exc){}			
		}	
		if(v2z != null){
			v2z.removeActionListener(objCoordsEditHandler);
			v2z.removeFocusListener(objCoordsEditHandler);
			Object pListeners[] 		=	v2z.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v2z.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
			  }																								
			}catch(Exception exc){}			
		}		
		if(v3x != null){
			v3x.removeActionListener(objCoordsEditHandler);
			v3x.removeFocusListener(objCoordsEditHandler);
			Object pListeners[] 		=	v3x.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v3x.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
			  }																								
			}catch(Exception exc){}			
		}				
		if(v3y != null){
			v3y.removeActionListener(objCoordsEditHandler);
			v3y.removeFocusListener(objCoordsEditHandler);
			Object pListeners[] 		=	v3y.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v3y.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
			  }												
			}catch(Exception exc){}			
		}	
		if(v3z != null){
			v3z.removeActionListener(objCoordsEditHandler);
			v3z.removeFocusListener(objCoordsEditHandler);
			Object pListeners[] 		=	v3z.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v3z.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
			  }																								
			}catch(Exception exc){}			
		}			
		// The fields are nulled only after their listeners are detached. The next clear() then
		// skips fields that the following refresh does not build.
		v0x = null;
		v0y = null;
		v0z = null;
		v1x = null;
		v1y = null;
		v1z = null;
		v2x = null;
		v2y = null;
		v2z = null;
		v3x = null;
		v3y = null;
		v3z = null;


		// The polar fields use the polar handler, not the Cartesian one. Detaching the wrong
		// handler would leave the real one attached.
		for(JTextField dField : polygonDList){
			dField.removeActionListener(polarCoordsEditHandler);
			dField.removeFocusListener(polarCoordsEditHandler);
			dField = null;
		}
		for(JTextField hField : polygonHList){
			hField.removeActionListener(polarCoordsEditHandler);
			hField.removeFocusListener(polarCoordsEditHandler);
			hField = null;
		}
		for(JTextField vField : polygonVList){
			vField.removeActionListener(polarCoordsEditHandler);
			vField.removeFocusListener(polarCoordsEditHandler);
			vField = null;
		}		
		polygonDList.clear();
		polygonHList.clear();
		polygonVList.clear();

		if(v0d != null){
			v0d.removeActionListener(polarCoordsEditHandler);
			v0d.removeFocusListener(polarCoordsEditHandler);
			
			Object pListeners[] 		=	v0d.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v0d.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
				  }																								
			}catch(Exception exc){}			
		}
		if(v0h != null){
			v0h.removeActionListener(polarCoordsEditHandler);
			v0h.removeFocusListener(polarCoordsEditHandler);
			
			Object pListeners[] 		=	v0h.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v0h.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
				  }																								
			}catch(Exception exc){}			
		}				
		if(v0v != null){
			v0v.removeActionListener(polarCoordsEditHandler);
			v0v.removeFocusListener(polarCoordsEditHandler);
			
			Object pListeners[] 		=	v0v.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v0v.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
				  }
																								
			}catch(Exception exc){}			
		}
		
		if(v1d != null){
			v1d.removeActionListener(polarCoordsEditHandler);
			v1d.removeFocusListener(polarCoordsEditHandler);
			
			Object pListeners[] 		=	v1d.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v1d.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
				  }																								
			}catch(Exception exc){}			
		}
		if(v1h != null){
			v1h.removeActionListener(polarCoordsEditHandler);
			v1h.removeFocusListener(polarCoordsEditHandler);
			
			Object pListeners[] 		=	v1h.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v1h.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
				  }																								
			}catch(Exception exc){}			
		}				
		if(v1v != null){
			v1v.removeActionListener(polarCoordsEditHandler);
			v1v.removeFocusListener(polarCoordsEditHandler);
			
			Object pListeners[] 		=	v1v.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v1v.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
				  }																								
			}catch(Exception exc){}			
		}
		
		if(v2d != null){
			v2d.removeActionListener(polarCoordsEditHandler);
			v2d.removeFocusListener(polarCoordsEditHandler);
			
			Object pListeners[] 		=	v2d.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v2d.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
				  }																								
			}catch(Exception exc){}			
		}
		if(v2h != null){
			v2h.removeActionListener(polarCoordsEditHandler);
			v2h.removeFocusListener(polarCoordsEditHandler);
			
			Object pListeners[] 		=	v2h.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v2h.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
				  }																								
			}catch(Exception exc){}			
		}				
		if(v2v != null){
			v2v.removeActionListener(polarCoordsEditHandler);
			v2v.removeFocusListener(polarCoordsEditHandler);
			
			Object pListeners[] 		=	v2v.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v2v.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
				  }																								
			}catch(Exception exc){}			
		}
		
		if(v3d != null){
			v3d.removeActionListener(polarCoordsEditHandler);
			v3d.removeFocusListener(polarCoordsEditHandler);
			
			Object pListeners[] 		=	v3d.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v3d.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
				  }																								
			}catch(Exception exc){}			
		}
		if(v3h != null){
			v3h.removeActionListener(polarCoordsEditHandler);
			v3h.removeFocusListener(polarCoordsEditHandler);
			
			Object pListeners[] 		=	v3h.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v3h.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
				  }																								
			}catch(Exception exc){}			
		}				
		if(v3v != null){
			v3v.removeActionListener(polarCoordsEditHandler);
			v3v.removeFocusListener(polarCoordsEditHandler);
			
			Object pListeners[] 		=	v3v.getMouseListeners();
			
			try{
				for(Object mouseListener : pListeners){
			    	if(mouseListener instanceof ContextMenuListener){
			    		v3v.removeMouseListener((MouseListener)mouseListener);
					    break;
			    	}
				  }																								
			}catch(Exception exc){}			
		}
		
		v0d = null;
		v0h = null;
		v0v = null;
		v1d = null;
		v1h = null;
		v1v = null;
		v2d = null;
		v2h = null;
		v2v = null;
		v3d = null;
		v3h = null;
		v3v = null;				
		
		// The static flags and the toggle buttons are reset together. This keeps the buttons'
		// selected state matching the link flags.
		v0Linked = false;
		v1Linked = false;	
		v2Linked = false;	
		v3Linked = false;	
		
		r0Selected = false;
		r1Selected = false;
		r2Selected = false;
		r3Selected = false;
		
		if(linkButton0 != null)
			linkButton0.setSelected(false);
		if(linkButton1 != null)
			linkButton1.setSelected(false);
		if(linkButton2 != null)
			linkButton2.setSelected(false);
		if(linkButton3 != null)
			linkButton3.setSelected(false);

		if(vlinkButton0 != null)
			vlinkButton0.setSelected(false);
		if(vlinkButton1 != null)
			vlinkButton1.setSelected(false);
		if(vlinkButton2 != null)
			vlinkButton2.setSelected(false);
		if(vlinkButton3 != null)
			vlinkButton3.setSelected(false);

		// Link modes on the design canvas are switched off along with the buttons. This requires
		// MsgHandler to already hold a design canvas.
		MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
		MsgHandler.getHandler().getDesignCanvas().setObjVLinkEnable(false);
		
		// Re-applies the current look and feel to this panel and its remaining children after the
		// removals.
		SwingUtilities.updateComponentTreeUI(this);
	}

	
	
	/**
	 * Rebuilds the panel for the current edit mode. nextFocus and redrawSpeakers are passed
	 * unchanged to the mode-specific builder.
	 */
	public void refresh(String nextFocus, boolean redrawSpeakers){
		clear();
		
		// BOTH and XYZ_DISTANCE_V_ANGLE share one layout. If EDIT_MODE matches none of these
		// modes, the panel stays empty after clear().
		if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.COORDINATE)
			refreshXYZMode(nextFocus, redrawSpeakers);
		else if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE)
			refreshDistAngleMode(nextFocus, redrawSpeakers);
		else if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE)
			refreshDistVAngleMode(nextFocus, redrawSpeakers);
		else if(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH || SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE)
			refreshBothMode(nextFocus, redrawSpeakers);
			
		// Repaints even when no mode matched, so the emptied panel is drawn.
		repaint();
	}

}
