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
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.vecmath.Point3d;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.Polar;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.RefAxis;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import javax.swing.JMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.event.FocusEvent;
import shooter.model.ActionObject;
import shooter.model.ObjSurface;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Map;
import shooter.model.ObjLinkedVertexInfo;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import shooter.Main;
import javax.swing.SwingConstants;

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
		  boolean triggerOnPress=false;
		  
		  ContextMenuListener(JPopupMenu popupMenu) { 
		    cMenu = popupMenu;
		  }
		  /**
		   * Records the press position and whether the press is the popup trigger, for
		   * mouseReleased.
		   */
		  public void mousePressed(MouseEvent e)  {
		    mouseX = e.getX();
		    mouseY = e.getY();
		    triggerOnPress = e.isPopupTrigger();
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
		      // The popup is shown on release; the popup trigger may come with the press or the
		      // release.
		      if((e.isPopupTrigger() || triggerOnPress) && e.getX() == mouseX && e.getY() == mouseY){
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


	/**
	 * Builds, for the selected surface, the combined cartesian and polar ("both") editing view and
	 * adds it to this panel. redrawSpeakers is passed through to drawObjSurface. nextFocus, when
	 * non-null, is passed to updateFocus in every branch except the polygon branch. It creates
	 * Swing components, so call it on the event dispatch thread.
	 */
	public void refreshBothMode(String nextFocus, boolean redrawSpeakers){

		// Every vertex coordinate block in the non-polygon branches shares this 247x43 preferred
		// size, so the four corner blocks line up.
		Dimension coordPanelSize = new Dimension(247, 43);
		
		// This is filled in creation order, by the loop below or by the init methods, and fixes
		// the Tab sequence.
		Vector<JTextField> tabOrder = new Vector<JTextField>();
		
		// Only the first matching instanceof branch runs, so a type must be tested before any type
		// it extends. A null selectedSurface matches no branch: nothing is built, and the method
		// still ends by installing an empty tab order.
		if (DesignRoomObjPanel.selectedSurface instanceof PolygonObjSurface){

			PolygonObjSurface objSurface = (PolygonObjSurface) DesignRoomObjPanel.selectedSurface;

			if (objSurface != null){

				JPanel polygonPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons = new GridBagConstraints();

				JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 2));

				JLabel label = new JLabel("# of Vertices:");
				northPanel.add(label);				
				
				// The vertex count must lie in 5..500. A surface whose getNumVertices() falls
				// outside this range makes the SpinnerNumberModel constructor throw, and the panel
				// is not built. The step is 1.
				SpinnerModel spinnerModel= new SpinnerNumberModel(new Integer(objSurface.getNumVertices()), new Integer(5), new Integer(500), new Integer(1));
				JSpinner nVertices = new JSpinner(spinnerModel);
				nVertices.addChangeListener(this);
				northPanel.add(nVertices);				
				
				cons.gridx = 0;
				cons.gridy = 0;
				cons.gridwidth = GridBagConstraints.REMAINDER;
				cons.gridheight = 1;
				polygonPanel.add(northPanel, cons);

				JPanel southPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();

				cons1.gridx = 0;
				cons1.gridy = 0;
				
				// The header starts at column 1 because column 0 of each vertex row holds its
				// number label.
				cons1.gridx = 1;
				cons1.gridy = 0;
				cons1.insets = new Insets(0,0,0,0);
				cons1.anchor = GridBagConstraints.CENTER;

				label = new JLabel("x");
				southPanel.add(label, cons1);
				
				cons1.gridx++;
				label = new JLabel("y");
				southPanel.add(label, cons1);

				cons1.gridx++;
				label = new JLabel("z");
				southPanel.add(label, cons1);

				cons1.gridx++;
				cons.insets = new Insets(0,5,0,0);
				label = new JLabel("d");
				southPanel.add(label, cons1);
				
				cons1.gridx++;
				label = new JLabel("Θ");
				southPanel.add(label, cons1);
				
				cons1.gridx++;
				label = new JLabel("Φ");
				southPanel.add(label, cons1);

				// Every field in a row is 41x21, so the six columns line up under their headers.
				Dimension coordBoxSize = new Dimension(41, 21);

				List<Point3d> vertices = objSurface.getVertices();
				List<Polar> polars = objSurface.getPolars();

				// polars is indexed in step with vertices, so it must hold at least as many
				// entries as vertices. Otherwise polars.get(i) throws IndexOutOfBoundsException.
				for (int i=0;i<vertices.size();i++){
	
					Point3d vertex = vertices.get(i);

					Polar poalr = polars.get(i);

					cons1.gridx = 0;
					cons1.gridy++;
										
					cons1.insets = new Insets(0,0,0,5);
					// Row labels count from 1, while field names below use the 0-based index.
					// Example: the third row is labelled "3", and its fields are named "V2X" …
					// "V2V".
					String vNum = "" + (i+1);
					label = new JLabel(vNum);
					southPanel.add(label, cons1);

					JTextField xField = new JTextField();
					xField.setPreferredSize(coordBoxSize);
					xField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					cons1.insets = new Insets(0,0,0,0);
					southPanel.add(xField, cons1);

					JTextField yField = new JTextField();
					yField.setPreferredSize(coordBoxSize);
					yField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					southPanel.add(yField, cons1);

					JTextField zField = new JTextField();
					zField.setPreferredSize(coordBoxSize);
					zField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					southPanel.add(zField, cons1);

					JTextField dField = new JTextField();
					dField.setPreferredSize(coordBoxSize);
					dField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					cons1.insets = new Insets(0,5,0,0);
					southPanel.add(dField, cons1);

					JTextField hField = new JTextField();
					hField.setPreferredSize(coordBoxSize);
					hField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					cons1.insets = new Insets(0,0,0,0);
					southPanel.add(hField, cons1);

					JTextField vField = new JTextField();
					vField.setPreferredSize(coordBoxSize);
					vField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					southPanel.add(vField, cons1);

					// The first two rows get highlight colours. Cartesian fields take the colour
					// as background; polar fields take it as foreground on black.
					if(i==0){
						
						xField.setBackground(new Color(98,183,255));
						xField.setForeground(Color.black);
		
						yField.setBackground(new Color(98,183,255));
						yField.setForeground(Color.black);
						
						zField.setBackground(new Color(98,183,255));
						zField.setForeground(Color.black);
						
						dField.setForeground(new Color(98,183,255));
						dField.setBackground(Color.black);
		
						hField.setForeground(new Color(98,183,255));
						hField.setBackground(Color.black);
						
						vField.setForeground(new Color(98,183,255));
						vField.setBackground(Color.black);
		
					}
					else if(i==1){
	
						xField.setBackground(Color.yellow);
						xField.setForeground(Color.black);
		
						yField.setBackground(Color.yellow);
						yField.setForeground(Color.black);
						
						zField.setBackground(Color.yellow);
						zField.setForeground(Color.black);
		
						dField.setForeground(Color.yellow);
						dField.setBackground(Color.black);
		
						hField.setForeground(Color.yellow);
						hField.setBackground(Color.black);
						
						vField.setForeground(Color.yellow);
						vField.setBackground(Color.black);

					}
					else{
						
						// Rows after the second colour only their polar fields. Their cartesian
						// fields keep the default look.
						Color background = new Color(232,232,232);
						Color foreground = new Color(80,80,80);

						dField.setBackground(background);
						dField.setForeground(foreground);
						
						hField.setBackground(background);
						hField.setForeground(foreground);
						
						vField.setBackground(background);
						vField.setForeground(foreground);
						
					}

					xField.setText("" + vertex.x);
					yField.setText("" + vertex.y);
					zField.setText("" + vertex.z);
					dField.setText("" + poalr.d);
					hField.setText("" + poalr.h);
					vField.setText("" + poalr.v);
					
					// The handlers receive every row's fields. The name is the only per-field data
					// set here that identifies which vertex and which coordinate an event came
					// from.
					xField.setName("V" + i + "X");
					xField.addActionListener(objCoordsEditHandler);
					xField.addFocusListener(objCoordsEditHandler);
					
					yField.setName("V" + i + "Y");
					yField.addActionListener(objCoordsEditHandler);
					yField.addFocusListener(objCoordsEditHandler);

					zField.setName("V" + i + "Z");
					zField.addActionListener(objCoordsEditHandler);
					zField.addFocusListener(objCoordsEditHandler);

					// Polar fields go to their own handler. Their names end in D, H and V,
					// matching the d, Θ and Φ columns in that order.
					dField.setName("V" + i + "D");
					dField.addActionListener(polarCoordsEditHandler);
					dField.addFocusListener(polarCoordsEditHandler);

					hField.setName("V" + i + "H");
					hField.addActionListener(polarCoordsEditHandler);
					hField.addFocusListener(polarCoordsEditHandler);
				
					vField.setName("V" + i + "V");
					vField.addActionListener(polarCoordsEditHandler);
					vField.addFocusListener(polarCoordsEditHandler);
					
					// Tab order per row is x, y, z, d, Θ, Φ, then the next row. This vector
					// becomes the focus traversal policy at the end of the method.
					tabOrder.add(xField);
					tabOrder.add(yField);
					tabOrder.add(zField);
					tabOrder.add(dField);
					tabOrder.add(hField);
					tabOrder.add(vField);

					// These lists hold one field per row, in vertex order, so list index equals
					// vertex index.
					polygonXList.add(xField);
					polygonYList.add(yField);
					polygonZList.add(zField);
					polygonDList.add(dField);
					polygonHList.add(hField);
					polygonVList.add(vField);
					
					// In the 2D full view, each row's y and Θ fields are disabled and the rest
					// stay editable.
					if (MainPanelDisplay.is2DFullView){
						yField.setEnabled(false);
						hField.setEnabled(false);
					}


				}

				cons.gridy++;
				cons.gridwidth = 0;
				cons.gridheight = 0;
				// Rows scroll inside a fixed 350x147 area, so a polygon with up to 500 vertices
				// does not grow the panel.
				JScrollPane sp = new JScrollPane(southPanel);
				sp.setBorder(new LineBorder(Color.darkGray, 1));
				sp.setPreferredSize(new Dimension(350, 147));
				polygonPanel.add(sp, cons);

				// The vertex table fills the north slot and the painter the centre slot. This
				// branch adds nothing to the south, east or west slots.
				add(polygonPanel, BorderLayout.NORTH);

		        PolygonObjSurfacePainter painter = new PolygonObjSurfacePainter();
		        add(painter, BorderLayout.CENTER);

				// The object must be present in objMap, and its reference axis in refAxisMap. A
				// missing name yields null and throws on the next dereference.
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// Only the axis x and y are used as the translation; z is always 0. The axis
				// rotation is passed separately, in radians.
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				
				// The canvas highlight is added only while the current window is "Object",
				// compared without regard to case.
				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") ){
			        MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				}

			}

		}
		else if (DesignRoomObjPanel.selectedSurface instanceof QuadBlockObjSurface){
			
			QuadBlockObjSurface objSurface = (QuadBlockObjSurface) DesignRoomObjPanel.selectedSurface;
			
			if (objSurface != null){
				
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Point3d v3 = objSurface.getV3();
				
				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();
				Polar p3 = objSurface.getP3();
				
				// The static link flags are refreshed from the surface before any link button is
				// built. The hover listeners read these statics when the mouse enters, not when
				// they are created, so they always see the latest refresh from any instance.
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");

				// The shared v0x..v3v fields are read right after this call. It must run first, or
				// the layout code below adds null components.
				initQuadComponentsBoth(v0,v1,v2,v3,p0,p1,p2,p3, tabOrder);
				
				// The FlowLayout wrapper keeps the coordinate block at its 247x43 preferred size
				// instead of letting the border layout stretch it.
				JPanel northWestPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				northWestPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				northWestPanel.add(coordPanel);
				
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);

				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);
		        
				JPanel southSouthPanel = new JPanel(new BorderLayout());
				southSouthPanel.setOpaque(false);
				southSouthPanel.add(southWestPanel, BorderLayout.WEST);
				southSouthPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northEastPanel = new JPanel(new GridBagLayout());
				northEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v3x, cons);
				cons.gridx++;
				coordPanel.add(v3y, cons);
				cons.gridx++;
				coordPanel.add(v3z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v3d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v3h, cons);
				cons.gridx++;
				coordPanel.add(v3v, cons);
				northEastPanel.add(coordPanel);

				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				
				westPanel.setOpaque(false);

				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				// The dashed link line is shown only while the toggle is selected and both end
				// vertices of edge r0 (v0 and v1) are linked. Leaving the button always clears any
				// linked lines, whether or not one was drawn.
				linkButton0.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton0.isSelected() && v0Linked && v1Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r0");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				// Link0 sits on the west side, next to the v0–v1 edge. The 15-pixel left inset
				// keeps it off the panel border.
				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets(0, 15, 0, 0);
				westPanel.add(linkButton0, cons1);

				JPanel optionPanel = new JPanel(new GridBagLayout());				
				GridBagConstraints cons0 = new GridBagConstraints();

				cons0.gridx = 0;
				cons0.gridy = 0;
				cons0.insets = new Insets(0,0,0,0);
				cons0.anchor = GridBagConstraints.WEST;
				cons0.gridwidth = 1;

				label = new JLabel("Distance");
				optionPanel.add(label, cons0);

                // The block distance must already lie in 0.1..1000. A stored distance outside that
                // range, including 0, makes the model constructor throw.
                SpinnerNumberModel extrudeHeightModel = new SpinnerNumberModel(new Double(objSurface.getDistance()),new Double(0.1), new Double(1000),new Double(0.1));
                blockDistance = new JSpinner(extrudeHeightModel);
                blockDistance.setEditor(new BlockDistanceEditor());
                blockDistance.addChangeListener(this);
                blockDistance.setPreferredSize(new Dimension(50,21));
			    cons0.gridx++;
			    cons0.insets = new Insets(0,2,0,0);
			    optionPanel.add(blockDistance, cons0);
			    
			    cons0.gridx++;
			    cons0.insets = new Insets(0,5,0,0);
                // The name "Explode" is set because it is how this panel, as the shared action
                // listener, can recognise the button among its other sources.
                JButton explode = new JButton("Explode");
                explode.setName("Explode");
                explode.setToolTipText("Break the surface into Quad Surfaces");
                explode.setPreferredSize(new Dimension(63,21));
		        explode.addActionListener(this);
			    optionPanel.add(explode, cons0);
			    
			    //direction panel

				JPanel dirPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons01 = new GridBagConstraints();

				cons01.gridx = 0;
				cons01.gridy = 0;
				cons01.insets = new Insets(0,0,0,0);
			    dirPanel.add(new JLabel("Direction:"), cons01);

			    cons01.gridx++;
			    cons01.insets = new Insets(0,5,0,0);
			    dirPanel.add(new JLabel("x"), cons01);

			    Dimension coordBoxSize = new Dimension(41, 21);

			    JTextField dirX = new JTextField();
			    dirX.setHorizontalAlignment(JTextField.RIGHT);
			    dirX.setText("" + objSurface.getDirection().x);
			    dirX.setPreferredSize(coordBoxSize);
			    // Direction field names encode the surface kind and axis ("BlockQuad" here,
			    // "BlockTri" in the triangle block). Every direction field shares this panel's
			    // action and focus listeners.
			    dirX.setName("BlockQuadXDir");
				dirX.addActionListener(this);
				dirX.addFocusListener(this);
				dirX.addActionListener(this);
			    cons01.gridx++;
			    cons01.insets = new Insets(0,2,0,0);
			    dirPanel.add(dirX, cons01);

			    cons01.gridx++;
			    cons01.insets = new Insets(0,5,0,0);
			    dirPanel.add(new JLabel("y"), cons01);

			    JTextField dirY = new JTextField();
			    dirY.setHorizontalAlignment(JTextField.RIGHT);
			    dirY.setText("" + objSurface.getDirection().y);
			    dirY.setPreferredSize(coordBoxSize);
			    dirY.setName("BlockQuadYDir");
				dirY.addActionListener(this);
				dirY.addFocusListener(this);
			    cons01.gridx++;
			    cons01.insets = new Insets(0,2,0,0);
			    dirPanel.add(dirY, cons01);

			    cons01.gridx++;
			    cons01.insets = new Insets(0,5,0,0);
			    dirPanel.add(new JLabel("z"), cons01);

			    JTextField dirZ = new JTextField();
			    dirZ.setHorizontalAlignment(JTextField.RIGHT);
			    dirZ.setText("" + objSurface.getDirection().z);
			    dirZ.setPreferredSize(coordBoxSize);
			    dirZ.setName("BlockQuadZDir");
				dirZ.addActionListener(this);
				dirZ.addFocusListener(this);
			    cons01.gridx++;
			    cons01.insets = new Insets(0,2,0,0);
			    dirPanel.add(dirZ, cons01);

			    cons0.gridx = 0;
			    cons0.gridy = 1;
			    cons0.insets = new Insets(0, 0, 0, 0);
			    cons0.gridwidth = GridBagConstraints.REMAINDER;
			    optionPanel.add(dirPanel, cons0);
			    
			    // The FlowLayout wrapper keeps the option row at its preferred width and centred.
			    // Placed directly in BorderLayout.NORTH, it would be stretched across the full
			    // width.
			    JPanel optionOuterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
			    optionOuterPanel.add(optionPanel);

				JPanel northNorthPanel = new JPanel(new BorderLayout());				
				northNorthPanel.setOpaque(false);
				// For quad blocks the options sit above the v0 and v3 blocks inside the scrolling
				// north area, so they scroll together with those blocks.
				northNorthPanel.add(optionOuterPanel, BorderLayout.NORTH);
				
				northNorthPanel.add(northWestPanel, BorderLayout.WEST);
				// In the quad layouts v0 sits at the north-west and v3 at the north-east. v1 and
				// v2 sit at the south-west and south-east, so each link button lies beside the
				// edge it names.
				northNorthPanel.add(northEastPanel, BorderLayout.EAST);

				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");	
				linkButton1.setPreferredSize(linkButtonSize);	
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener(new MouseAdapter() {
					
					// Edge r1 runs v1–v2, so both of those flags must be set, together with the
					// toggle, before the line is shown.
					public void mouseEntered(MouseEvent e){
						if (linkButton1.isSelected() && v1Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r1");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				
				// The vertex link toggles for v1 and v2 sit in the south strip's west and east
				// cells, above their coordinate blocks.
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);				
				vlinkButton1.setName("LinkV1");			
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);	
				southNorthWestPanel.add(vlinkButton1);

				// Link1 sits centred in the south strip, between v1 and v2, matching edge r1.
				southNorthCenterPanel.add(linkButton1);
			    
				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);				
				vlinkButton2.setPreferredSize(vlinkButtonSize);	
				southNorthEastPanel.add(vlinkButton2);
				
				JPanel southNorthPanel = new JPanel(new BorderLayout());		
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);								
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER);		
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);		
				
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);	
				
			 	JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();	
				eastPanel.setOpaque(false);
	        
	        	linkButton2 = new JToggleButton(Icons.unlinkedIcon);
	        	linkButton2.setName("Link2");
	        	linkButton2.setPreferredSize(linkButtonSize);
	        	linkButton2.addActionListener(this);	        
				linkButton2.addMouseListener(new MouseAdapter() {
					
					// In a quad, edge r2 runs v2–v3.
					public void mouseEntered(MouseEvent e){
						if (linkButton2.isSelected() && v2Linked && v3Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r2");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
	        
	            cons3.gridx = 0;
	            cons3.gridy = 0;
	            cons3.insets = new Insets(0,0,0,15);
	            eastPanel.add(linkButton2, cons3);
	            
				
				JPanel northSouthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthWestPanel.setPreferredSize(new Dimension(120, 40));
				northSouthWestPanel.setOpaque(false);
				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthCenterPanel.setPreferredSize(new Dimension(120, 40));
				northSouthCenterPanel.setOpaque(false);
				JPanel northSouthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthEastPanel.setPreferredSize(new Dimension(120, 40));
				northSouthEastPanel.setOpaque(false);

				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				linkButton3.addMouseListener(new MouseAdapter() {
					
					// Edge r3 closes the quad from v3 back to v0.
					public void mouseEntered(MouseEvent e){
						if (linkButton3.isSelected() && v0Linked && v3Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r3");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				
				// vlinkButton0 goes to the north-west strip, under v0's block, and vlinkButton3 to
				// the north-east strip, under v3's.
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);				
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);				
				vlinkButton0.setPreferredSize(vlinkButtonSize);	
				northSouthWestPanel.add(vlinkButton0);

				// Link3 sits between v0 and v3 in the middle of the north strip, matching the top
				// edge r3.
				northSouthCenterPanel.add(linkButton3);
				
				vlinkButton3 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton3.setName("LinkV3");
				vlinkButton3.addActionListener(this);				
				vlinkButton3.setPreferredSize(vlinkButtonSize);	
				northSouthEastPanel.add(vlinkButton3);
				
				JPanel northSouthPanel = new JPanel(new BorderLayout());						
				northSouthPanel.add(northSouthWestPanel, BorderLayout.WEST);								
				northSouthPanel.add(northSouthCenterPanel, BorderLayout.CENTER);		
				northSouthPanel.add(northSouthEastPanel, BorderLayout.EAST);		
				
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);	

				JScrollPane northCoordPanel = new JScrollPane(northNorthPanel);			
				// The viewport and border use the look and feel's panel background, so the scroll
				// pane does not stand out from the surrounding panel.
				northCoordPanel.getViewport().setBackground(UIManager.getColor("Panel.background"));
				northCoordPanel.setBorder(new LineBorder(UIManager.getColor("Panel.background"), 1));

				// Zero-size scroll bars take no room. Content that does not fit is clipped rather
				// than pushing the bars into the layout.
				JScrollBar vertical = northCoordPanel.getVerticalScrollBar();
				vertical.setPreferredSize(new Dimension(0, 0));

				JScrollBar horizontal = northCoordPanel.getHorizontalScrollBar();
				horizontal.setPreferredSize(new Dimension(0, 0));
				
				northCoordPanel.setOpaque(false);

				northPanel.add(northCoordPanel, BorderLayout.NORTH);	

				JScrollPane southCoordPanel = new JScrollPane(southSouthPanel);			
				southCoordPanel.getViewport().setBackground(UIManager.getColor("Panel.background"));
				southCoordPanel.setBorder(new LineBorder(UIManager.getColor("Panel.background"), 1));

				vertical = southCoordPanel.getVerticalScrollBar();
				vertical.setPreferredSize(new Dimension(0, 0));

				horizontal = southCoordPanel.getHorizontalScrollBar();
				horizontal.setPreferredSize(new Dimension(0, 0));
				
				southCoordPanel.setOpaque(false);

				southPanel.add(southCoordPanel, BorderLayout.SOUTH);

				// All vertex tables are enabled first, so the center-flag checks below can disable
				// some of them without being undone.
				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();

				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				
				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") ){
			        MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				}
				
				// This runs after all four link buttons of this build exist, so it acts on the new
				// buttons rather than those of an earlier build.
				updateQuadLinkButtons();
				
				add(northPanel, BorderLayout.NORTH);	
				add(southPanel, BorderLayout.SOUTH);	

		        QuadBlockObjSurfacePainter centerPanel = new QuadBlockObjSurfacePainter();
				
				add(centerPanel, BorderLayout.CENTER);
				add(eastPanel, BorderLayout.EAST);
				add(westPanel, BorderLayout.WEST);
				
				// With isCenterX, tables 1 and 2 are disabled. With isCenterY, tables 0 and 1 are
				// disabled. Because this is else-if, isCenterX wins when both are set.
				if (objSurface.isCenterX()){
					
					disableTable1();
                    disableTable2();
                    
				}
				else if (objSurface.isCenterY()){
					
					disableTable0();
                    disableTable1();
                    
				}
				
				
				// This runs after the enable and disable calls above, so nothing later in this
				// method re-enables the y and Θ fields in the 2D full view.
				if (MainPanelDisplay.is2DFullView){
					
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					v3y.setEnabled(false);
					
					v0h.setEnabled(false);
					v1h.setEnabled(false);
					v2h.setEnabled(false);
					v3h.setEnabled(false);
	
				}
				

				// Re-applies the current look and feel to every component created above. It must
				// follow the last add, or later components would miss it.
				SwingUtilities.updateComponentTreeUI(this) ;
				
				// Focus is moved only after the tree is complete and its UI updated, so the named
				// target already exists when updateFocus runs.
				if (nextFocus != null)
					updateFocus(nextFocus);
				
			}
			
		}
		else if (DesignRoomObjPanel.selectedSurface instanceof ArcTriObjSurface){
			
			ArcTriObjSurface objSurface = (ArcTriObjSurface) DesignRoomObjPanel.selectedSurface;
			
			if (objSurface != null){
				
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();

				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();
				
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");

				// The triangle layout below places v0x..v2v, so this call must fill those fields
				// first. The v3 fields are not touched in triangle branches.
				initTriComponentsBoth(v0,v1,v2,p0,p1,p2, tabOrder);

				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				
				// In the triangle layouts v0 sits alone at the top centre, with v1 and v2 below at
				// south-west and south-east.
				JPanel northCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
				northCenterPanel.setOpaque(false);
				northCenterPanel.add(coordPanel);

				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);
				
				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);
		        
				JPanel southSouthPanel = new JPanel(new BorderLayout());
				southSouthPanel.setOpaque(false);
				southSouthPanel.add(southWestPanel, BorderLayout.WEST);
				southSouthPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				
				JPanel northSouthPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize(new Dimension(120, 40));
				northSouthPanel.setOpaque(false);
				
				// In triangle branches the v0 vertex link toggle sits directly below v0's
				// coordinates in the north strip.
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);				
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);	
				northSouthPanel.add(vlinkButton0);

				northPanel.add(northCenterPanel, BorderLayout.CENTER);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				enableTable0();
				enableTable1();
				enableTable2();

				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				
				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") ){
			        MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				}
				
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				
				westPanel.setOpaque(false);

				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton0.isSelected() && v0Linked && v1Linked)
							DesCanvPickOUtil.displayLinkedLineArcTriObj("r0");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				cons1.gridx = 0;
				cons1.gridy = 0;
				// The 110-pixel left inset moves Link0 in from the edge of the painter it is
				// placed on, toward the v0–v1 side.
				cons1.insets = new Insets(0, 110, 0, 0);
				westPanel.add(linkButton0, cons1);

				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 50));
				southNorthWestPanel.setOpaque(false);
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 50));
				southNorthCenterPanel.setOpaque(false);
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 50));
				southNorthEastPanel.setOpaque(false);
				
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);	
				southNorthWestPanel.add(vlinkButton1);
				
				JPanel middlePanel = new JPanel(new GridBagLayout());
				GridBagConstraints panelCons = new GridBagConstraints();
				middlePanel.setOpaque(false);

				// the arc radius is limited to half the distance between v1 and v2
				double maxRadius = v1.distance(v2)/2.0;
				// The range is symmetric, so a negative radius may go as far as a positive one. If
				// v1 and v2 coincide, both limits are zero and the radius is forced to zero.
				double minRadius = -maxRadius;
			
				// The stored radius is clamped into range and written back to the surface before
				// the spinner model is built. SpinnerNumberModel throws IllegalArgumentException
				// when its initial value lies outside minimum..maximum. Example: v1 at (0,0,0) and
				// v2 at (4,0,0) give a range of -2.0..2.0, so a stored radius of 3.5 becomes 2.0
				// on the surface itself, not only in the spinner.
				if (objSurface.getArcRadius() > maxRadius){
				    objSurface.setArcRadius(new Double(maxRadius));
				}
				if (objSurface.getArcRadius() < minRadius){
				    objSurface.setArcRadius(new Double(minRadius));
				}
				
				// The spinner starts from the radius as just clamped, with a step of 0.1.
				SpinnerModel arcHeightModel = new SpinnerNumberModel(objSurface.getArcRadius(), new Double(minRadius), new Double(maxRadius), new Double(0.1));
                arcRadius = new JSpinner(arcHeightModel);
                arcRadius.setName("ArcRadius");
                arcRadius.setEditor(new ArcRadiusEditor());
                arcRadius.addChangeListener(this);
                arcRadius.setPreferredSize(new Dimension(60,21));
                
                label = new JLabel("r");
                panelCons.gridx = 0;
                panelCons.gridy = 0;
                middlePanel.add(label, panelCons);

                panelCons.gridx++;
			    middlePanel.add(arcRadius, panelCons);

			    // The z angle is not clamped. The stored value must already lie in -180..180 or
			    // the SpinnerNumberModel constructor throws. The step is 1, while the radius
			    // spinner uses 0.1.
			    SpinnerModel arcZModel = new SpinnerNumberModel(objSurface.getArcZ(), new Double(-180), new Double(180), new Double(1));
                arcZ = new JSpinner(arcZModel);
                arcZ.setName("ArcZ");
                arcZ.addChangeListener(this);
                arcZ.setEditor(new ArcZEditor());
                arcZ.setPreferredSize(new Dimension(60,21));
                
                label = new JLabel("z");
                panelCons.gridx = 0;
                panelCons.gridy++;
                middlePanel.add(label, panelCons);

                panelCons.gridx++;
			    middlePanel.add(arcZ, panelCons);

			    southNorthCenterPanel.add(middlePanel);
			    
				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);				
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);	
				southNorthEastPanel.add(vlinkButton2);
				
				JPanel southNorthPanel = new JPanel(new BorderLayout());		
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);								
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER);		
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);		
				
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);	

				JScrollPane southCoordPanel = new JScrollPane(southSouthPanel);			
				southCoordPanel.getViewport().setBackground(UIManager.getColor("Panel.background"));
				southCoordPanel.setBorder(new LineBorder(UIManager.getColor("Panel.background"), 1));

				JScrollBar vertical = southCoordPanel.getVerticalScrollBar();
				vertical.setPreferredSize(new Dimension(0, 0));

				JScrollBar horizontal = southCoordPanel.getHorizontalScrollBar();
				horizontal.setPreferredSize(new Dimension(0, 0));
				
				southCoordPanel.setOpaque(false);
				southPanel.add(southCoordPanel, BorderLayout.SOUTH);

			 	JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();	
				eastPanel.setOpaque(false);
	        
	        	linkButton2 = new JToggleButton(Icons.unlinkedIcon);
	        	linkButton2.setName("Link2");
	        	linkButton2.setPreferredSize(linkButtonSize);
	        	linkButton2.addActionListener(this);	        
				linkButton2.addMouseListener(new MouseAdapter() {
					
					// In a triangle, edge r2 closes the shape from v2 back to v0, so this checks
					// v0Linked and v2Linked rather than v2 and v3.
					public void mouseEntered(MouseEvent e){
						if (linkButton2.isSelected() && v0Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineArcTriObj("r2");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
	        
	            cons3.gridx = 0;
	            cons3.gridy = 0;
	            cons3.insets = new Insets(0,0,0,110);
	            eastPanel.add(linkButton2, cons3);

	            // Called once linkButton0, linkButton2 and vlinkButton0..2 of this build exist.
	            // linkButton1, linkButton3 and vlinkButton3 are not created in this branch.
	            updateTriLinkButtons();
				
				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
		        ArcTriObjSurfacePainter centerPanel = new ArcTriObjSurfacePainter();
				// The west and east link panels are added to the painter, not to this panel. The
				// EAST and WEST hints only take effect if the painter's layout is a BorderLayout.
				centerPanel.add(eastPanel, BorderLayout.EAST);
				centerPanel.add(westPanel, BorderLayout.WEST);
				add(centerPanel, BorderLayout.CENTER);
				
				if (objSurface.isCenterX()){
					
					disableTable1();
                    disableTable2();

				}
				else if (objSurface.isCenterY()){
					
					disableTable0();
                    disableTable1();

				}
				
				if (MainPanelDisplay.is2DFullView){
					
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					
					v0h.setEnabled(false);
					v1h.setEnabled(false);
					v2h.setEnabled(false);
	
				}
				
	
				SwingUtilities.updateComponentTreeUI(this) ;

				if (nextFocus != null)
					updateFocus(nextFocus);
				
				
			}
			
		}
		else if (DesignRoomObjPanel.selectedSurface instanceof TriObjSurface){
			
			TriObjSurface objSurface = (TriObjSurface) DesignRoomObjPanel.selectedSurface;
			
			if (objSurface != null){
				
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();

				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();

				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");

				initTriComponentsBoth(v0,v1,v2,p0,p1,p2, tabOrder);

				JPanel northCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
				northCenterPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				
				// Adding the coordinate panel to its parent before its polar fields is harmless,
				// because layout happens only when the tree is validated.
				northCenterPanel.add(coordPanel);
				
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);
				
				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);
		        
				JPanel southSouthPanel = new JPanel(new BorderLayout());
				southSouthPanel.setOpaque(false);
				southSouthPanel.add(southWestPanel, BorderLayout.WEST);
				southSouthPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				
				JPanel northSouthPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize(new Dimension(120, 40));
				northSouthPanel.setOpaque(false);
				
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);				
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);	
				northSouthPanel.add(vlinkButton0);

				northPanel.add(northCenterPanel, BorderLayout.CENTER);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				enableTable0();
				enableTable1();
				enableTable2();

				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				
				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") ){
			        MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				}
				
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				
				westPanel.setOpaque(false);

				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton0.isSelected() && v0Linked && v1Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r0");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets(0, 110, 0, 0);
				westPanel.add(linkButton0, cons1);

				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");	
				linkButton1.setPreferredSize(linkButtonSize);	
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton1.isSelected() && v1Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r1");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);				
				vlinkButton1.setName("LinkV1");			
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);	
				southNorthWestPanel.add(vlinkButton1);

				southNorthCenterPanel.add(linkButton1);
			    
				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);				
				vlinkButton2.setPreferredSize(vlinkButtonSize);	
				southNorthEastPanel.add(vlinkButton2);
				
				JPanel southNorthPanel = new JPanel(new BorderLayout());		
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);								
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER);		
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);		
				
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);	

				JScrollPane southCoordPanel = new JScrollPane(southSouthPanel);			
				southCoordPanel.getViewport().setBackground(UIManager.getColor("Panel.background"));
				southCoordPanel.setBorder(new LineBorder(UIManager.getColor("Panel.background"), 1));

				JScrollBar vertical = southCoordPanel.getVerticalScrollBar();
				vertical.setPreferredSize(new Dimension(0, 0));

				JScrollBar horizontal = southCoordPanel.getHorizontalScrollBar();
				horizontal.setPreferredSize(new Dimension(0, 0));
				
				southCoordPanel.setOpaque(false);
				southPanel.add(southCoordPanel, BorderLayout.SOUTH);

			 	JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();	
				eastPanel.setOpaque(false);
	        
	        	linkButton2 = new JToggleButton(Icons.unlinkedIcon);
	        	linkButton2.setName("Link2");
	        	linkButton2.setPreferredSize(linkButtonSize);
	        	linkButton2.addActionListener(this);	        
				linkButton2.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton2.isSelected() && v0Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r2");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
	        
	            cons3.gridx = 0;
	            cons3.gridy = 0;
	            cons3.insets = new Insets(0,0,0,110);
	            eastPanel.add(linkButton2, cons3);

	            updateTriLinkButtons();
				
				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
		        TriObjSurfacePainter centerPanel = new TriObjSurfacePainter();
				centerPanel.add(eastPanel, BorderLayout.EAST);
				centerPanel.add(westPanel, BorderLayout.WEST);
				add(centerPanel, BorderLayout.CENTER);
				
				if (objSurface.isCenterX()){
					
					disableTable1();
                    disableTable2();

				}
				else if (objSurface.isCenterY()){
					
					disableTable0();
                    disableTable1();

				}
				
				if (MainPanelDisplay.is2DFullView){
					
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					
					v0h.setEnabled(false);
					v1h.setEnabled(false);
					v2h.setEnabled(false);
	
				}
				

				SwingUtilities.updateComponentTreeUI(this) ;
				
				if (nextFocus != null)
					updateFocus(nextFocus);
				
				
			}
			
		}
		else if (DesignRoomObjPanel.selectedSurface instanceof TriBlockObjSurface){
			
			TriBlockObjSurface objSurface = (TriBlockObjSurface) DesignRoomObjPanel.selectedSurface;
			
			if (objSurface != null){
				
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();

				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();

				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");

				initTriComponentsBoth(v0,v1,v2,p0,p1,p2, tabOrder);

				JPanel northCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
				northCenterPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				
				northCenterPanel.add(coordPanel);
				
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);
				
				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);
		        
				JPanel southSouthPanel = new JPanel(new BorderLayout());
				southSouthPanel.setOpaque(false);
				southSouthPanel.add(southWestPanel, BorderLayout.WEST);
				southSouthPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				
				JPanel northSouthPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize(new Dimension(120, 40));
				northSouthPanel.setOpaque(false);
				
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);				
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);	
				northSouthPanel.add(vlinkButton0);

				JPanel optionPanel = new JPanel(new GridBagLayout());				
				GridBagConstraints cons0 = new GridBagConstraints();

				cons0.gridx = 0;
				cons0.gridy = 0;
				cons0.insets = new Insets(0,0,0,0);
				cons0.anchor = GridBagConstraints.WEST;
				cons0.gridwidth = 1;

				label = new JLabel("Distance");
				optionPanel.add(label, cons0);

                // Same 0.1..1000 distance rule as the quad block. A stored distance outside that
                // range makes construction throw.
                SpinnerNumberModel extrudeHeightModel = new SpinnerNumberModel(new Double(objSurface.getDistance()),new Double(0.1), new Double(1000),new Double(0.1));
                blockDistance = new JSpinner(extrudeHeightModel);
                blockDistance.setEditor(new BlockDistanceEditor());
                blockDistance.addChangeListener(this);
                blockDistance.setPreferredSize(new Dimension(50,21));
			    cons0.gridx++;
			    cons0.insets = new Insets(0,2,0,0);
			    optionPanel.add(blockDistance, cons0);
			    
			    cons0.gridx++;
			    cons0.insets = new Insets(0,5,0,0);
                JButton explode = new JButton("Explode");
                explode.setName("Explode");
                explode.setToolTipText("Break the surface into Tri and Quad Surfaces");
                explode.setPreferredSize(new Dimension(63,21));
		        explode.addActionListener(this);
			    optionPanel.add(explode, cons0);
			   
			    JPanel dirPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons01 = new GridBagConstraints();

				cons01.gridx = 0;
				cons01.gridy = 0;
				cons01.insets = new Insets(0,0,0,0);
			    dirPanel.add(new JLabel("Direction:"), cons01);

			    cons01.gridx++;
			    cons01.insets = new Insets(0,5,0,0);
			    dirPanel.add(new JLabel("x"), cons01);

			    Dimension coordBoxSize = new Dimension(41, 21);

			    JTextField dirX = new JTextField();
			    dirX.setHorizontalAlignment(JTextField.RIGHT);
			    dirX.setText("" + objSurface.getDirection().x);
			    dirX.setPreferredSize(coordBoxSize);
			    // The "BlockTri" prefix separates these direction fields from the quad block's
			    // "BlockQuad" ones, because both report to the same listeners.
			    dirX.setName("BlockTriXDir");
				dirX.addActionListener(this);
				dirX.addFocusListener(this);
				dirX.addActionListener(this);
			    cons01.gridx++;
			    cons01.insets = new Insets(0,2,0,0);
			    dirPanel.add(dirX, cons01);

			    cons01.gridx++;
			    cons01.insets = new Insets(0,5,0,0);
			    dirPanel.add(new JLabel("y"), cons01);

			    JTextField dirY = new JTextField();
			    dirY.setHorizontalAlignment(JTextField.RIGHT);
			    dirY.setText("" + objSurface.getDirection().y);
			    dirY.setPreferredSize(coordBoxSize);
			    dirY.setName("BlockTriYDir");
				dirY.addActionListener(this);
				dirY.addFocusListener(this);
			    cons01.gridx++;
			    cons01.insets = new Insets(0,2,0,0);
			    dirPanel.add(dirY, cons01);

			    cons01.gridx++;
			    cons01.insets = new Insets(0,5,0,0);
			    dirPanel.add(new JLabel("z"), cons01);

			    JTextField dirZ = new JTextField();
			    dirZ.setHorizontalAlignment(JTextField.RIGHT);
			    dirZ.setText("" + objSurface.getDirection().z);
			    dirZ.setPreferredSize(coordBoxSize);
			    dirZ.setName("BlockTriZDir");
				dirZ.addActionListener(this);
				dirZ.addFocusListener(this);
			    cons01.gridx++;
			    cons01.insets = new Insets(0,2,0,0);
			    dirPanel.add(dirZ, cons01);

			    cons0.gridx = 0;
			    cons0.gridy = 1;
			    cons0.insets = new Insets(0, 0, 0, 0);
			    cons0.gridwidth = GridBagConstraints.REMAINDER;
			    optionPanel.add(dirPanel, cons0);
			    
			    JPanel optionOuterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
			    optionOuterPanel.add(optionPanel);
			    
			    // For triangle blocks the distance and direction options take the north slot above
			    // v0's block, so v0's block moves to the centre slot.
			    northPanel.add(optionOuterPanel, BorderLayout.NORTH);

				northPanel.add(northCenterPanel, BorderLayout.CENTER);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				enableTable0();
				enableTable1();
				enableTable2();

				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				
				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") ){
			        MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				}
				
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				
				westPanel.setOpaque(false);

				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton0.isSelected() && v0Linked && v1Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r0");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets(0, 110, 0, 0);
				westPanel.add(linkButton0, cons1);

				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");	
				linkButton1.setPreferredSize(linkButtonSize);	
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton1.isSelected() && v1Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r1");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);				
				vlinkButton1.setName("LinkV1");			
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);	
				southNorthWestPanel.add(vlinkButton1);

				southNorthCenterPanel.add(linkButton1);
			    
				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);				
				vlinkButton2.setPreferredSize(vlinkButtonSize);	
				southNorthEastPanel.add(vlinkButton2);
				
				JPanel southNorthPanel = new JPanel(new BorderLayout());		
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);								
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER);		
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);		
				
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);

				JScrollPane southCoordPanel = new JScrollPane(southSouthPanel);			
				southCoordPanel.getViewport().setBackground(UIManager.getColor("Panel.background"));
				southCoordPanel.setBorder(new LineBorder(UIManager.getColor("Panel.background"), 1));

				JScrollBar vertical = southCoordPanel.getVerticalScrollBar();
				vertical.setPreferredSize(new Dimension(0, 0));

				JScrollBar horizontal = southCoordPanel.getHorizontalScrollBar();
				horizontal.setPreferredSize(new Dimension(0, 0));
				
				southCoordPanel.setOpaque(false);
				southPanel.add(southCoordPanel, BorderLayout.SOUTH);
				// BorderLayout places children by constraint, so adding SOUTH before NORTH gives
				// the same result as the reverse order used in the other branches.
				southPanel.add(southNorthPanel, BorderLayout.NORTH);	

			 	JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();	
				eastPanel.setOpaque(false);
	        
	        	linkButton2 = new JToggleButton(Icons.unlinkedIcon);
	        	linkButton2.setName("Link2");
	        	linkButton2.setPreferredSize(linkButtonSize);
	        	linkButton2.addActionListener(this);	        
				linkButton2.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton2.isSelected() && v0Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r2");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
	        
	            cons3.gridx = 0;
	            cons3.gridy = 0;
	            cons3.insets = new Insets(0,0,0,110);
	            eastPanel.add(linkButton2, cons3);

	            updateTriLinkButtons();
	            
				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
		        TriBlockObjSurfacePainter centerPanel = new TriBlockObjSurfacePainter();
				centerPanel.add(eastPanel, BorderLayout.EAST);
				centerPanel.add(westPanel, BorderLayout.WEST);
				add(centerPanel, BorderLayout.CENTER);
				
				if (objSurface.isCenterX()){
					
					disableTable1();
                    disableTable2();

				}
				else if (objSurface.isCenterY()){
					
					disableTable0();
                    disableTable1();

				}
				
				if (MainPanelDisplay.is2DFullView){
					
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					
					v0h.setEnabled(false);
					v1h.setEnabled(false);
					v2h.setEnabled(false);
	
				}
				
				SwingUtilities.updateComponentTreeUI(this) ;
				
				if (nextFocus != null)
					updateFocus(nextFocus);
				
				
			}
			
		}
		else if (DesignRoomObjPanel.selectedSurface instanceof QuadObjSurface){
			
			QuadObjSurface objSurface = (QuadObjSurface) DesignRoomObjPanel.selectedSurface;
			
			if (objSurface != null){
				
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Point3d v3 = objSurface.getV3();
				
				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();
				Polar p3 = objSurface.getP3();
				
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");

				initQuadComponentsBoth(v0,v1,v2,v3,p0,p1,p2,p3, tabOrder);
				
				JPanel northWestPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				northWestPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				northWestPanel.add(coordPanel);
				
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);

				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);
		        
				JPanel southSouthPanel = new JPanel(new BorderLayout());
				southSouthPanel.setOpaque(false);
				southSouthPanel.add(southWestPanel, BorderLayout.WEST);
				southSouthPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northEastPanel = new JPanel(new GridBagLayout());
				northEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v3x, cons);
				cons.gridx++;
				coordPanel.add(v3y, cons);
				cons.gridx++;
				coordPanel.add(v3z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v3d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v3h, cons);
				cons.gridx++;
				coordPanel.add(v3v, cons);
				northEastPanel.add(coordPanel);

				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				
				westPanel.setOpaque(false);

				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton0.isSelected() && v0Linked && v1Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r0");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets(0, 15, 0, 0);
				westPanel.add(linkButton0, cons1);

				JPanel northNorthPanel = new JPanel(new BorderLayout());				
				northNorthPanel.setOpaque(false);
				northNorthPanel.add(northWestPanel, BorderLayout.WEST);
				northNorthPanel.add(northEastPanel, BorderLayout.EAST);

				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);
				
				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton1.isSelected() && v1Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r1");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);				
				vlinkButton1.setName("LinkV1");			
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);	
				southNorthWestPanel.add(vlinkButton1);

				southNorthCenterPanel.add(linkButton1);
			    
				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);				
				vlinkButton2.setPreferredSize(vlinkButtonSize);	
				southNorthEastPanel.add(vlinkButton2);
				
				JPanel southNorthPanel = new JPanel(new BorderLayout());		
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);								
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER);		
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);		
				
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);	
				
			 	JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();	
				eastPanel.setOpaque(false);
	        
	        	linkButton2 = new JToggleButton(Icons.unlinkedIcon);
	        	linkButton2.setName("Link2");
	        	linkButton2.setPreferredSize(linkButtonSize);
	        	linkButton2.addActionListener(this);	        
				linkButton2.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton2.isSelected() && v2Linked && v3Linked )
							DesCanvPickOUtil.displayLinkedLineQuadObj("r2");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
	        
	            cons3.gridx = 0;
	            cons3.gridy = 0;
	            cons3.insets = new Insets(0,0,0,15);
	            eastPanel.add(linkButton2, cons3);
	            
				
				JPanel northSouthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthWestPanel.setPreferredSize(new Dimension(120, 40));
				northSouthWestPanel.setOpaque(false);
				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthCenterPanel.setPreferredSize(new Dimension(120, 40));
				northSouthCenterPanel.setOpaque(false);
				JPanel northSouthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthEastPanel.setPreferredSize(new Dimension(120, 40));
				northSouthEastPanel.setOpaque(false);

				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				linkButton3.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton3.isSelected() && v0Linked && v3Linked )
							DesCanvPickOUtil.displayLinkedLineQuadObj("r3");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);				
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);				
				vlinkButton0.setPreferredSize(vlinkButtonSize);	
				northSouthWestPanel.add(vlinkButton0);

				northSouthCenterPanel.add(linkButton3);
				
				vlinkButton3 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton3.setName("LinkV3");
				vlinkButton3.addActionListener(this);				
				vlinkButton3.setPreferredSize(vlinkButtonSize);	
				northSouthEastPanel.add(vlinkButton3);
				
				JPanel northSouthPanel = new JPanel(new BorderLayout());						
				northSouthPanel.add(northSouthWestPanel, BorderLayout.WEST);								
				northSouthPanel.add(northSouthCenterPanel, BorderLayout.CENTER);		
				northSouthPanel.add(northSouthEastPanel, BorderLayout.EAST);		
				
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);	

				JScrollPane northCoordPanel = new JScrollPane(northNorthPanel);			
				northCoordPanel.getViewport().setBackground(UIManager.getColor("Panel.background"));
				northCoordPanel.setBorder(new LineBorder(UIManager.getColor("Panel.background"), 1));

				JScrollBar vertical = northCoordPanel.getVerticalScrollBar();
				vertical.setPreferredSize(new Dimension(0, 0));

				JScrollBar horizontal = northCoordPanel.getHorizontalScrollBar();
				horizontal.setPreferredSize(new Dimension(0, 0));
				
				northCoordPanel.setOpaque(false);
				northPanel.add(northCoordPanel, BorderLayout.NORTH);	

				JScrollPane southCoordPanel = new JScrollPane(southSouthPanel);			
				southCoordPanel.getViewport().setBackground(UIManager.getColor("Panel.background"));
				southCoordPanel.setBorder(new LineBorder(UIManager.getColor("Panel.background"), 1));

				vertical = southCoordPanel.getVerticalScrollBar();
				vertical.setPreferredSize(new Dimension(0, 0));

				horizontal = southCoordPanel.getHorizontalScrollBar();
				horizontal.setPreferredSize(new Dimension(0, 0));
				
				southCoordPanel.setOpaque(false);
				southPanel.add(southCoordPanel, BorderLayout.SOUTH);

				
				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();

				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				
				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") ){
			        MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				}
				
				updateQuadLinkButtons();
				
				add(northPanel, BorderLayout.NORTH);	
				add(southPanel, BorderLayout.SOUTH);	

		        QuadObjSurfacePainter centerPanel = new QuadObjSurfacePainter();
				
				add(centerPanel, BorderLayout.CENTER);
				add(eastPanel, BorderLayout.EAST);
				add(westPanel, BorderLayout.WEST);
				
				if (objSurface.isCenterX()){
					
					disableTable1();
                    disableTable2();
                    
				}
				else if (objSurface.isCenterY()){
					
					disableTable0();
                    disableTable1();
                    
				}
				
				
				if (MainPanelDisplay.is2DFullView){
					
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					v3y.setEnabled(false);
					
					v0h.setEnabled(false);
					v1h.setEnabled(false);
					v2h.setEnabled(false);
					v3h.setEnabled(false);
	
				}
				

				SwingUtilities.updateComponentTreeUI(this) ;
				
				if (nextFocus != null)
					updateFocus(nextFocus);
				
			}
			
		}
		else if (DesignRoomObjPanel.selectedSurface instanceof ArcQuadObjSurface){
			
			ArcQuadObjSurface objSurface = (ArcQuadObjSurface) DesignRoomObjPanel.selectedSurface;
			
			if (objSurface != null){
				
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Point3d v3 = objSurface.getV3();
				
				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();
				Polar p3 = objSurface.getP3();
				
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");

				initQuadComponentsBoth(v0,v1,v2,v3,p0,p1,p2,p3, tabOrder);
				
				JPanel northWestPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				northWestPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				northWestPanel.add(coordPanel);
				
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);

				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);
		        
				JPanel southSouthPanel = new JPanel(new BorderLayout());
				southSouthPanel.setOpaque(false);
				southSouthPanel.add(southWestPanel, BorderLayout.WEST);
				southSouthPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northEastPanel = new JPanel(new GridBagLayout());
				northEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v3x, cons);
				cons.gridx++;
				coordPanel.add(v3y, cons);
				cons.gridx++;
				coordPanel.add(v3z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v3d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v3h, cons);
				cons.gridx++;
				coordPanel.add(v3v, cons);
				northEastPanel.add(coordPanel);
				
				JPanel northNorthPanel = new JPanel(new BorderLayout());				
				northNorthPanel.setOpaque(false);
				northNorthPanel.add(northWestPanel, BorderLayout.WEST);
				northNorthPanel.add(northEastPanel, BorderLayout.EAST);

				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");	
				linkButton1.setPreferredSize(linkButtonSize);	
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener(new MouseAdapter() {
					
					// This branch has only Link1 and Link3, on the v1–v2 and v0–v3 edges. The west
					// and east slots hold the arc spinners instead of Link0 and Link2.
					public void mouseEntered(MouseEvent e){
						if (linkButton1.isSelected() && v1Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineArcQuadObj("r1");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				southNorthCenterPanel.add(linkButton1);

				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);				
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);				
				vlinkButton1.setPreferredSize(vlinkButtonSize);	
				southNorthWestPanel.add(vlinkButton1);

				
				// For arc quads the west panel holds the first arc's radius and z spinners instead
				// of a link button.
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints panelCons1 = new GridBagConstraints();
				westPanel.setOpaque(false);

				// each arc radius is limited to half the length of its edge
				double maxRadius1 = v1.distance(v2)/2.0;
				double minRadius1 = -maxRadius1;
			
				// As with the triangle arc, radius1 is clamped into -half..+half of the v1–v2 edge
				// and saved on the surface before the model is built, so the model constructor
				// never sees an out-of-range value. Example: an edge of length 3 allows -1.5..1.5.
				if (objSurface.getArcRadius1() > maxRadius1){
				    objSurface.setArcRadius1(new Double(maxRadius1));
				}
				if (objSurface.getArcRadius1() < minRadius1){
				    objSurface.setArcRadius1(new Double(minRadius1));
				}
				
				// The model starts from the already-clamped radius1, so its initial value is
				// always within -half..+half of the v1–v2 edge.
				SpinnerModel arcRadiusModel1 = new SpinnerNumberModel(objSurface.getArcRadius1(), new Double(minRadius1), new Double(maxRadius1), new Double(0.1));
                arcRadius1 = new JSpinner(arcRadiusModel1);
                arcRadius1.setName("ArcRadius1");
                arcRadius1.setEditor(new ArcRadius1Editor());
                arcRadius1.addChangeListener(this);
                arcRadius1.setPreferredSize(new Dimension(60,21));
                
                label = new JLabel("r");
                panelCons1.gridx = 0;
                panelCons1.gridy = 0;
                westPanel.add(label, panelCons1);

                panelCons1.gridx++;
			    westPanel.add(arcRadius1, panelCons1);

			    // Same -180..180 rule as the triangle arc. An out-of-range stored arcZ1 makes the
			    // model constructor throw, because nothing clamps it first.
			    SpinnerModel arcZ1Model = new SpinnerNumberModel(objSurface.getArcZ1(), new Double(-180), new Double(180), new Double(1));
                arcZ1 = new JSpinner(arcZ1Model);
                arcZ1.setName("ArcZ1");
                arcZ1.addChangeListener(this);
                arcZ1.setEditor(new ArcZ1Editor());
                arcZ1.setPreferredSize(new Dimension(60,21));
                
                // The z spinner is disabled only for a strictly negative radius. A radius of
                // exactly 0.0 leaves it enabled. The check reads the value already clamped above.
                if (objSurface.getArcRadius1() < 0.0){
                	
                	arcZ1.setEnabled(false);
                	
                }
                
                label = new JLabel("z");
                panelCons1.gridx = 0;
                panelCons1.gridy++;
                westPanel.add(label, panelCons1);

                panelCons1.gridx++;
			    westPanel.add(arcZ1, panelCons1);

			    
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);
				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);					
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);				
				vlinkButton2.setPreferredSize(vlinkButtonSize);	
				southNorthEastPanel.add(vlinkButton2);
				
				JPanel southNorthPanel = new JPanel(new BorderLayout());		
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);								
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER);		
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);		

				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);	
				
				JPanel northSouthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthWestPanel.setPreferredSize(new Dimension(120, 40));
				northSouthWestPanel.setOpaque(false);
				
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);					
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);				
				vlinkButton0.setPreferredSize(vlinkButtonSize);	
				northSouthWestPanel.add(vlinkButton0);
				
				
			 	// For arc quads the east panel holds the second arc's radius and z spinners
			 	// instead of Link2.
			 	JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints panelCons2 = new GridBagConstraints();
				eastPanel.setOpaque(false);
				
				// The second arc is bounded by the v0–v3 edge, which is opposite v1–v2 in the v0,
				// v1, v2, v3 order. Its limit is therefore independent of radius1's.
				double maxRadius2 = v0.distance(v3)/2.0;
				double minRadius2 = -maxRadius2;
			
				// Same clamp-and-store rule as radius1. The surface is changed here even if the
				// user never touches the spinner.
				if (objSurface.getArcRadius2() > maxRadius2){
				    objSurface.setArcRadius2(new Double(maxRadius2));
				}
				if (objSurface.getArcRadius2() < minRadius2){
				    objSurface.setArcRadius2(new Double(minRadius2));
				}
				
				// The model starts from the already-clamped radius2, within -half..+half of the
				// v0–v3 edge.
				SpinnerModel arcRadiusModel2 = new SpinnerNumberModel(objSurface.getArcRadius2(), new Double(minRadius2), new Double(maxRadius2), new Double(0.1));
                arcRadius2 = new JSpinner(arcRadiusModel2);
                arcRadius2.setName("ArcRadius2");
                arcRadius2.setEditor(new ArcRadius2Editor());
                arcRadius2.addChangeListener(this);
                arcRadius2.setPreferredSize(new Dimension(60,21));
                
                label = new JLabel("r");
                panelCons2.gridx = 0;
                panelCons2.gridy = 0;
                eastPanel.add(label, panelCons2);

                panelCons2.gridx++;
			    eastPanel.add(arcRadius2, panelCons2);

			    // arcZ2 follows the same unclamped -180..180 rule as arcZ1.
			    SpinnerModel arcZModel2 = new SpinnerNumberModel(objSurface.getArcZ2(), new Double(-180), new Double(180), new Double(1));
                arcZ2 = new JSpinner(arcZModel2);
                arcZ2.setName("ArcZ2");
                arcZ2.addChangeListener(this);
                arcZ2.setEditor(new ArcZ2Editor());
                arcZ2.setPreferredSize(new Dimension(60,21));
                
                // Same rule for the second arc: a negative radius2 disables arcZ2, and zero or
                // positive leaves it enabled.
                if (objSurface.getArcRadius2() < 0.0){
                	
                	arcZ2.setEnabled(false);
                	
                }
                
                label = new JLabel("z");
                panelCons2.gridx = 0;
                panelCons2.gridy++;
                eastPanel.add(label, panelCons2);

                panelCons2.gridx++;
			    eastPanel.add(arcZ2, panelCons2);
			    
			    
				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthCenterPanel.setPreferredSize(new Dimension(120, 40));
				northSouthCenterPanel.setOpaque(false);
				linkButton3 = new JToggleButton(Icons.unlinkedIcon);					
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				linkButton3.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton3.isSelected() && v0Linked && v3Linked)
							DesCanvPickOUtil.displayLinkedLineArcQuadObj("r3");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				northSouthCenterPanel.add(linkButton3);
				
				JPanel northSouthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthEastPanel.setPreferredSize(new Dimension(120, 40));
				northSouthEastPanel.setOpaque(false);
				vlinkButton3 = new JToggleButton(Icons.unlinkedIcon);				
				vlinkButton3.setName("LinkV3");
				vlinkButton3.addActionListener(this);				
				vlinkButton3.setPreferredSize(vlinkButtonSize);	
				northSouthEastPanel.add(vlinkButton3);
				
				JPanel northSouthPanel = new JPanel(new BorderLayout());						
				northSouthPanel.add(northSouthWestPanel, BorderLayout.WEST);								
				northSouthPanel.add(northSouthCenterPanel, BorderLayout.CENTER);		
				northSouthPanel.add(northSouthEastPanel, BorderLayout.EAST);		
				
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);	

				JScrollPane northCoordPanel = new JScrollPane(northNorthPanel);			
				northCoordPanel.getViewport().setBackground(UIManager.getColor("Panel.background"));
				northCoordPanel.setBorder(new LineBorder(UIManager.getColor("Panel.background"), 1));

				JScrollBar vertical = northCoordPanel.getVerticalScrollBar();
				vertical.setPreferredSize(new Dimension(0, 0));

				JScrollBar horizontal = northCoordPanel.getHorizontalScrollBar();
				horizontal.setPreferredSize(new Dimension(0, 0));
				
				northCoordPanel.setOpaque(false);
				northPanel.add(northCoordPanel, BorderLayout.NORTH);	

				JScrollPane southCoordPanel = new JScrollPane(southSouthPanel);			
				southCoordPanel.getViewport().setBackground(UIManager.getColor("Panel.background"));
				southCoordPanel.setBorder(new LineBorder(UIManager.getColor("Panel.background"), 1));

				vertical = southCoordPanel.getVerticalScrollBar();
				vertical.setPreferredSize(new Dimension(0, 0));

				horizontal = southCoordPanel.getHorizontalScrollBar();
				horizontal.setPreferredSize(new Dimension(0, 0));
				
				southCoordPanel.setOpaque(false);
				southPanel.add(southCoordPanel, BorderLayout.SOUTH);

				
				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();
				
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				
				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") ){
			        MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				}
				
				updateQuadLinkButtons();
				
				add(northPanel, BorderLayout.NORTH);	
				add(southPanel, BorderLayout.SOUTH);	

		        ArcQuadObjSurfacePainter centerPanel = new ArcQuadObjSurfacePainter();
				
				add(centerPanel, BorderLayout.CENTER);
				add(eastPanel, BorderLayout.EAST);
				add(westPanel, BorderLayout.WEST);
				
				if (objSurface.isCenterX()){
					
					disableTable1();
                    disableTable2();
                    
				}
				else if (objSurface.isCenterY()){
					
					disableTable0();
                    disableTable1();
                    
				}
				
				
				if (MainPanelDisplay.is2DFullView){
					
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					v3y.setEnabled(false);
					
					v0h.setEnabled(false);
					v1h.setEnabled(false);
					v2h.setEnabled(false);
					v3h.setEnabled(false);
	
				}
				
				SwingUtilities.updateComponentTreeUI(this) ;
				
				if (nextFocus != null)
					updateFocus(nextFocus);
				
				
			}
			
		}

		// This runs for every surface type, including when no branch matched.
		repaint();	
		
		// Making this panel a focus cycle root keeps Tab and Shift+Tab inside it instead of
		// leaving for neighbouring panels.
		setFocusCycleRoot(true);
	
		// A new policy is built on each refresh from the fields created in this call. With no
		// matching surface, tabOrder is empty.
		setFocusTraversalPolicy(new CustomFocusTraversalPolicy(tabOrder));

	}

	/**
	 * One handler instance serves all Cartesian fields of this panel. The names set on each field
	 * are what tell them apart apart from the component itself.
	 */

	/**
	 * These flags are static, so every panel instance shares them. The init methods read them only
	 * while building fields, so changing a flag afterwards does not recolour fields that already
	 * exist.
	 */

	/**
	 * Builds the twelve Cartesian fields for a quad. v0 to v3 must be non-null, or setText throws.
	 * Each call creates new field objects and appends twelve entries to tabOrder without clearing
	 * it, so reusing one vector adds the new fields after any already in it.
	 */
	public void initQuadComponents( Point3d v0, Point3d v1, Point3d v2, Point3d v3,
										Vector<JTextField> tabOrder ) //setup textfields
	{
		/* COMPONENT CREATION */
		v0x = new JTextField(); v0y = new JTextField(); v0z = new JTextField(); //V0
		v1x = new JTextField(); v1y = new JTextField(); v1z = new JTextField(); //V1
		v2x = new JTextField(); v2y = new JTextField(); v2z = new JTextField(); //V2
		v3x = new JTextField(); v3y = new JTextField(); v3z = new JTextField(); //V3
		
		// Called right after the fields are created, so the new fields already exist when the
		// menus are assigned.
		this.assignV0ContextMenu(); this.assignV1ContextMenu(); this.assignV2ContextMenu(); this.assignV3ContextMenu();
		
		//highlight the fields of linked vertices
		if (v0Linked)
		{
			// The foreground is set to black along with the orange background, so the text colour
			// stays readable and does not depend on what was set before.
			v0x.setBackground(Color.orange); v0y.setBackground(Color.orange); v0z.setBackground(Color.orange);
			v0x.setForeground(Color.black); v0y.setForeground(Color.black); v0z.setForeground(Color.black);
		}
		if (v1Linked)
		{
			v1x.setBackground(Color.orange); v1y.setBackground(Color.orange); v1z.setBackground(Color.orange);
			v1x.setForeground(Color.black); v1y.setForeground(Color.black); v1z.setForeground(Color.black);
		}
		if (v2Linked)
		{
			v2x.setBackground(Color.orange); v2y.setBackground(Color.orange); v2z.setBackground(Color.orange);
			v2x.setForeground(Color.black); v2y.setForeground(Color.black); v2z.setForeground(Color.black);
		}
		if (v3Linked)
		{
			v3x.setBackground(Color.orange); v3y.setBackground(Color.orange); v3z.setBackground(Color.orange);
			v3x.setForeground(Color.black); v3y.setForeground(Color.black); v3z.setForeground(Color.black);
		}
		
		tabOrder.add( v0x ); tabOrder.add( v0y ); tabOrder.add( v0z ); //V0
		// The quad tab order visits V0, V3, V1, V2 rather than index order. The triangle layout
		// uses plain index order. Keep this sequence if Tab should move through the fields the
		// same way.
		tabOrder.add( v3x ); tabOrder.add( v3y ); tabOrder.add( v3z ); //V3
		tabOrder.add( v1x ); tabOrder.add( v1y ); tabOrder.add( v1z ); //V1
		tabOrder.add( v2x ); tabOrder.add( v2y ); tabOrder.add( v2z ); //V2
		
		// The triangle and mixed layouts reuse these same names for the same fields. A name
		// therefore identifies a coordinate slot, not a layout.
		v0x.setName("V0X"); v0y.setName("V0Y"); v0z.setName("V0Z"); //V0
		v1x.setName("V1X"); v1y.setName("V1Y"); v1z.setName("V1Z"); //V1
		v2x.setName("V2X"); v2y.setName("V2Y"); v2z.setName("V2Z"); //V2
		v3x.setName("V3X"); v3y.setName("V3Y"); v3z.setName("V3Z"); //V3
		
		// String concatenation formats each double with Double.toString, for example 3 shows as
		// "3.0" and 0.0001 as "1.0E-4".
		v0x.setText("" + v0.x); v0y.setText("" + v0.y); v0z.setText("" + v0.z); //V0
		v1x.setText("" + v1.x); v1y.setText("" + v1.y); v1z.setText("" + v1.z); //V1
		v2x.setText("" + v2.x); v2y.setText("" + v2.y); v2z.setText("" + v2.z); //V2
		v3x.setText("" + v3.x); v3y.setText("" + v3.y); v3z.setText("" + v3.z); //V3
		
		// Pressing Enter in a JTextField fires its action listeners. Focus changes reach the same
		// handler through the focus listeners added below.
		v0x.addActionListener( objCoordsEditHandler ); v0y.addActionListener( objCoordsEditHandler ); v0z.addActionListener( objCoordsEditHandler ); //V0
		v1x.addActionListener( objCoordsEditHandler ); v1y.addActionListener( objCoordsEditHandler ); v1z.addActionListener( objCoordsEditHandler ); //V1
		v2x.addActionListener( objCoordsEditHandler ); v2y.addActionListener( objCoordsEditHandler ); v2z.addActionListener( objCoordsEditHandler ); //V2
		v3x.addActionListener( objCoordsEditHandler ); v3y.addActionListener( objCoordsEditHandler ); v3z.addActionListener( objCoordsEditHandler ); //V3
		
		// Adding listeners to newly created fields only. Fields from an earlier call keep the
		// listeners they already had.
		v0x.addFocusListener( objCoordsEditHandler ); v0y.addFocusListener( objCoordsEditHandler ); v0z.addFocusListener( objCoordsEditHandler ); //V0
		v1x.addFocusListener( objCoordsEditHandler ); v1y.addFocusListener( objCoordsEditHandler ); v1z.addFocusListener( objCoordsEditHandler ); //V1
		v2x.addFocusListener( objCoordsEditHandler ); v2y.addFocusListener( objCoordsEditHandler ); v2z.addFocusListener( objCoordsEditHandler ); //V2
		v3x.addFocusListener( objCoordsEditHandler ); v3y.addFocusListener( objCoordsEditHandler ); v3z.addFocusListener( objCoordsEditHandler ); //V3
		
		// Right alignment keeps the digits of numbers in a column lined up on their last digit.
		v0x.setHorizontalAlignment(JTextField.RIGHT); v0y.setHorizontalAlignment(JTextField.RIGHT); v0z.setHorizontalAlignment(JTextField.RIGHT); //V0
		v1x.setHorizontalAlignment(JTextField.RIGHT); v1y.setHorizontalAlignment(JTextField.RIGHT); v1z.setHorizontalAlignment(JTextField.RIGHT); //V1
		v2x.setHorizontalAlignment(JTextField.RIGHT); v2y.setHorizontalAlignment(JTextField.RIGHT); v2z.setHorizontalAlignment(JTextField.RIGHT); //V2
		v3x.setHorizontalAlignment(JTextField.RIGHT); v3y.setHorizontalAlignment(JTextField.RIGHT); v3z.setHorizontalAlignment(JTextField.RIGHT); //V3
		
		v0x.setPreferredSize(coordDimension);
		v0y.setPreferredSize(coordDimension);
		v0z.setPreferredSize(coordDimension);
		v1x.setPreferredSize(coordDimension);
		v1y.setPreferredSize(coordDimension);
		v1z.setPreferredSize(coordDimension);
		v2x.setPreferredSize(coordDimension);
		v2y.setPreferredSize(coordDimension);
		v2z.setPreferredSize(coordDimension);
		v3x.setPreferredSize(coordDimension);
		v3y.setPreferredSize(coordDimension);
		v3z.setPreferredSize(coordDimension);
	
	}

	/**
	 * Triangle layout: builds fields for V0 to V2 only. The V3 fields are never touched here, so
	 * they keep whatever they referred to before (null on a new panel).
	 */
	public void initTriComponents( Point3d v0, Point3d v1, Point3d v2, //coordinates
									Vector<JTextField> tabOrder ) //tab order vector to fill
	{
		/* COMPONENTS */
		v0x = new JTextField(); v0y = new JTextField(); v0z = new JTextField(); //V0
		v1x = new JTextField(); v1y = new JTextField(); v1z = new JTextField(); //V1
		v2x = new JTextField(); v2y = new JTextField(); v2z = new JTextField(); //V2
		
		// No V3 context menu is assigned, because this layout has no V3 fields.
		this.assignV0ContextMenu(); this.assignV1ContextMenu(); this.assignV2ContextMenu();
		
		//highlight the fields of linked vertices
		if (v0Linked)
		{
			v0x.setBackground(Color.orange); v0y.setBackground(Color.orange); v0z.setBackground(Color.orange);
			v0x.setForeground(Color.black); v0y.setForeground(Color.black); v0z.setForeground(Color.black);
		}
		if (v1Linked)
		{
			v1x.setBackground(Color.orange); v1y.setBackground(Color.orange); v1z.setBackground(Color.orange);
			v1x.setForeground(Color.black); v1y.setForeground(Color.black); v1z.setForeground(Color.black);
		}
		if (v2Linked)
		{
			v2x.setBackground(Color.orange); v2y.setBackground(Color.orange); v2z.setBackground(Color.orange);
			v2x.setForeground(Color.black); v2y.setForeground(Color.black); v2z.setForeground(Color.black);
		}
		
		// Unlike the quad layout, the triangle tab order follows the vertex index.
		tabOrder.add( v0x ); tabOrder.add( v0y ); tabOrder.add( v0z ); //V0
		tabOrder.add( v1x ); tabOrder.add( v1y ); tabOrder.add( v1z ); //V1
		tabOrder.add( v2x ); tabOrder.add( v2y ); tabOrder.add( v2z ); //V2
		
		v0x.setName("V0X"); v0y.setName("V0Y"); v0z.setName("V0Z"); //V0
		v1x.setName("V1X"); v1y.setName("V1Y"); v1z.setName("V1Z"); //V1
		v2x.setName("V2X"); v2y.setName("V2Y"); v2z.setName("V2Z"); //V2
		
		//set texts
		v0x.setText("" + v0.x); v0y.setText("" + v0.y); v0z.setText("" + v0.z); //V0
		v1x.setText("" + v1.x); v1y.setText("" + v1.y); v1z.setText("" + v1.z); //V1
		v2x.setText("" + v2.x); v2y.setText("" + v2.y); v2z.setText("" + v2.z); //V2
		
		//add listeners
		v0x.addActionListener( objCoordsEditHandler ); v0y.addActionListener( objCoordsEditHandler ); v0z.addActionListener( objCoordsEditHandler ); //V0
		v1x.addActionListener( objCoordsEditHandler ); v1y.addActionListener( objCoordsEditHandler ); v1z.addActionListener( objCoordsEditHandler ); //V1
		v2x.addActionListener( objCoordsEditHandler ); v2y.addActionListener( objCoordsEditHandler ); v2z.addActionListener( objCoordsEditHandler ); //V2
		
		//focus listeners
		v0x.addFocusListener( objCoordsEditHandler ); v0y.addFocusListener( objCoordsEditHandler ); v0z.addFocusListener( objCoordsEditHandler ); //V0
		v1x.addFocusListener( objCoordsEditHandler ); v1y.addFocusListener( objCoordsEditHandler ); v1z.addFocusListener( objCoordsEditHandler ); //V1
		v2x.addFocusListener( objCoordsEditHandler ); v2y.addFocusListener( objCoordsEditHandler ); v2z.addFocusListener( objCoordsEditHandler ); //V2
        
		v0x.setHorizontalAlignment(JTextField.RIGHT); v0y.setHorizontalAlignment(JTextField.RIGHT); v0z.setHorizontalAlignment(JTextField.RIGHT); //V0
		v1x.setHorizontalAlignment(JTextField.RIGHT); v1y.setHorizontalAlignment(JTextField.RIGHT); v1z.setHorizontalAlignment(JTextField.RIGHT); //V1
		v2x.setHorizontalAlignment(JTextField.RIGHT); v2y.setHorizontalAlignment(JTextField.RIGHT); v2z.setHorizontalAlignment(JTextField.RIGHT); //V2
		
		/*FIELD SIZES*/
		v0x.setPreferredSize(coordDimension);
		v0y.setPreferredSize(coordDimension);
		v0z.setPreferredSize(coordDimension);
		v1x.setPreferredSize(coordDimension);
		v1y.setPreferredSize(coordDimension);
		v1z.setPreferredSize(coordDimension);
		v2x.setPreferredSize(coordDimension);
		v2y.setPreferredSize(coordDimension);
		v2z.setPreferredSize(coordDimension);
		
	}

	/*POLAR */
	public void initQuadComponentsPolar(Polar v0Polar, Polar v1Polar, Polar v2Polar, Polar v3Polar,
										Vector<JTextField> tabOrder //tab order vector to fill
	)
	{
		/* COMPONENT CREATION */
		v0d = new JTextField(); v0h = new JTextField(); v0v = new JTextField(); //V0
		// Polar quad layout. The field creation order here is d, h, v, and that same order is used
		// for tab order and names. v0Polar to v3Polar must be non-null.
		v1d = new JTextField(); v1h = new JTextField(); v1v = new JTextField(); //V1
		v2d = new JTextField(); v2h = new JTextField(); v2v = new JTextField(); //V2
		v3d = new JTextField(); v3h = new JTextField(); v3v = new JTextField(); //V3
		
		/********* CONTEXT MENUS AND TEXT COLOR *********/
		this.assignP0ContextMenu(); this.assignP1ContextMenu(); this.assignP2ContextMenu(); this.assignP3ContextMenu();
		// setDHVColor runs before the linked highlight. For linked vertices, the orange background
		// and black foreground set below are the last colours applied.
		this.setDHVColor();
		//highlight the fields of linked vertices
		if (v0Linked)
		{
			// Same highlight as the Cartesian layout, applied to the d, h and v fields.
			v0d.setBackground(Color.orange); v0h.setBackground(Color.orange); v0v.setBackground(Color.orange);
			v0d.setForeground(Color.black); v0h.setForeground(Color.black); v0v.setForeground(Color.black);
		}
		if (v1Linked)
		{
			v1d.setBackground(Color.orange); v1h.setBackground(Color.orange); v1v.setBackground(Color.orange);
			v1d.setForeground(Color.black); v1h.setForeground(Color.black); v1v.setForeground(Color.black);
		}
		if (v2Linked)
		{
			v2d.setBackground(Color.orange); v2h.setBackground(Color.orange); v2v.setBackground(Color.orange);
			v2d.setForeground(Color.black); v2h.setForeground(Color.black); v2v.setForeground(Color.black);
		}
		if (v3Linked)
		{
			v3d.setBackground(Color.orange); v3h.setBackground(Color.orange); v3v.setBackground(Color.orange);
			v3d.setForeground(Color.black); v3h.setForeground(Color.black); v3v.setForeground(Color.black);
		}
		
		
		tabOrder.add( v0d ); tabOrder.add( v0h ); tabOrder.add( v0v ); //V0
		// Same V0, V3, V1, V2 sequence as the Cartesian quad layout. Within each vertex, Tab goes
		// d, h, v.
		tabOrder.add( v3d ); tabOrder.add( v3h ); tabOrder.add( v3v ); //V3
		tabOrder.add( v1d ); tabOrder.add( v1h ); tabOrder.add( v1v ); //V1
		tabOrder.add( v2d ); tabOrder.add( v2h ); tabOrder.add( v2v ); //V2
		
		v0d.setName("V0D"); v0h.setName("V0H"); v0v.setName("V0V"); //V0
		v1d.setName("V1D"); v1h.setName("V1H"); v1v.setName("V1V"); //V1
		v2d.setName("V2D"); v2h.setName("V2H"); v2v.setName("V2V"); //V2
		v3d.setName("V3D"); v3h.setName("V3H"); v3v.setName("V3V"); //V3
		
		// Each field shows one component of a Polar: d, h and v.
		v0d.setText( "" + v0Polar.d ); v0h.setText( "" + v0Polar.h ); v0v.setText( "" + v0Polar.v ); //V0
		v1d.setText( "" + v1Polar.d ); v1h.setText( "" + v1Polar.h ); v1v.setText( "" + v1Polar.v ); //V1
		v2d.setText( "" + v2Polar.d ); v2h.setText( "" + v2Polar.h ); v2v.setText( "" + v2Polar.v ); //V2
		v3d.setText( "" + v3Polar.d ); v3h.setText( "" + v3Polar.h ); v3v.setText( "" + v3Polar.v ); //V3

		// Every polar field goes to the single polar handler, for both Enter and focus events.
		v0d.addActionListener( polarCoordsEditHandler ); v0h.addActionListener( polarCoordsEditHandler ); v0v.addActionListener( polarCoordsEditHandler ); //V0
		v1d.addActionListener( polarCoordsEditHandler ); v1h.addActionListener( polarCoordsEditHandler ); v1v.addActionListener( polarCoordsEditHandler ); //V1
		v2d.addActionListener( polarCoordsEditHandler ); v2h.addActionListener( polarCoordsEditHandler ); v2v.addActionListener( polarCoordsEditHandler ); //V2
		v3d.addActionListener( polarCoordsEditHandler ); v3h.addActionListener( polarCoordsEditHandler ); v3v.addActionListener( polarCoordsEditHandler ); //V3

		v0d.addFocusListener( polarCoordsEditHandler ); v0h.addFocusListener( polarCoordsEditHandler ); v0v.addFocusListener( polarCoordsEditHandler ); //V0
		v1d.addFocusListener( polarCoordsEditHandler ); v1h.addFocusListener( polarCoordsEditHandler ); v1v.addFocusListener( polarCoordsEditHandler ); //V1
		v2d.addFocusListener( polarCoordsEditHandler ); v2h.addFocusListener( polarCoordsEditHandler ); v2v.addFocusListener( polarCoordsEditHandler ); //V2
		v3d.addFocusListener( polarCoordsEditHandler ); v3h.addFocusListener( polarCoordsEditHandler ); v3v.addFocusListener( polarCoordsEditHandler ); //V3

		v0d.setHorizontalAlignment(JTextField.RIGHT); v0h.setHorizontalAlignment(JTextField.RIGHT); v0v.setHorizontalAlignment(JTextField.RIGHT); //V0
		v1d.setHorizontalAlignment(JTextField.RIGHT); v1h.setHorizontalAlignment(JTextField.RIGHT); v1v.setHorizontalAlignment(JTextField.RIGHT); //V1
		v2d.setHorizontalAlignment(JTextField.RIGHT); v2h.setHorizontalAlignment(JTextField.RIGHT); v2v.setHorizontalAlignment(JTextField.RIGHT); //V2
		v3d.setHorizontalAlignment(JTextField.RIGHT); v3h.setHorizontalAlignment(JTextField.RIGHT); v3v.setHorizontalAlignment(JTextField.RIGHT); //V3

		/*FIELD SIZES*/
		v0d.setPreferredSize(coordDimension);
        v0h.setPreferredSize(coordDimension);
        v0v.setPreferredSize(coordDimension);
        v1d.setPreferredSize(coordDimension);
        v1h.setPreferredSize(coordDimension);
        v1v.setPreferredSize(coordDimension);
        v2d.setPreferredSize(coordDimension);
        v2h.setPreferredSize(coordDimension);
        v2v.setPreferredSize(coordDimension);
        v3d.setPreferredSize(coordDimension);
        v3h.setPreferredSize(coordDimension);
        v3v.setPreferredSize(coordDimension);
	
	}

	/**
	 * Mixed layout: polar d and v plus the Cartesian y for each vertex, with no h field. It
	 * reassigns v0y to v3y, the same fields the Cartesian layout uses, and leaves the x, z and h
	 * fields as they were.
	 */
	public void initQuadComponents2D(Point3d v0, Point3d v1, Point3d v2, Point3d v3,
									 Polar v0Polar, Polar v1Polar, Polar v2Polar, Polar v3Polar,
									 Vector<JTextField> tabOrder
	) //setup textfields
	{
		/* COMPONENT CREATION */			
		v0d = new JTextField(); v0y = new JTextField(); v0v = new JTextField(); //V0
		v1d = new JTextField(); v1y = new JTextField(); v1v = new JTextField(); //V1
		v2d = new JTextField(); v2y = new JTextField(); v2v = new JTextField(); //V2
		v3d = new JTextField(); v3y = new JTextField(); v3v = new JTextField(); //V3
        
		// setDHVColor runs here before the context menus, unlike in the polar layout. It still
		// comes before the linked highlight, so the highlight colours win for linked vertices.
		this.setDHVColor();
		
		this.assignP0ContextMenu(); this.assignP1ContextMenu(); this.assignP2ContextMenu(); this.assignP3ContextMenu();
		//highlight the fields of linked vertices
		if (v0Linked)
		{
			v0d.setBackground(Color.orange); v0y.setBackground(Color.orange); v0v.setBackground(Color.orange);
			v0d.setForeground(Color.black); v0y.setForeground(Color.black); v0v.setForeground(Color.black);
		}
		if (v1Linked)
		{
			v1d.setBackground(Color.orange); v1y.setBackground(Color.orange); v1v.setBackground(Color.orange);
			v1d.setForeground(Color.black); v1y.setForeground(Color.black); v1v.setForeground(Color.black);
		}
		if (v2Linked)
		{
			v2d.setBackground(Color.orange); v2y.setBackground(Color.orange); v2v.setBackground(Color.orange);
			v2d.setForeground(Color.black); v2y.setForeground(Color.black); v2v.setForeground(Color.black);
		}
		if (v3Linked)
		{
			v3d.setBackground(Color.orange); v3y.setBackground(Color.orange); v3v.setBackground(Color.orange);
			v3d.setForeground(Color.black); v3y.setForeground(Color.black); v3v.setForeground(Color.black);
		}
		
		
		tabOrder.add( v0d ); tabOrder.add( v0y ); tabOrder.add( v0v ); //V0
		// Same V0, V3, V1, V2 sequence, with d, y, v within each vertex.
		tabOrder.add( v3d ); tabOrder.add( v3y ); tabOrder.add( v3v ); //V3
		tabOrder.add( v1d ); tabOrder.add( v1y ); tabOrder.add( v1v ); //V1
		tabOrder.add( v2d ); tabOrder.add( v2y ); tabOrder.add( v2v ); //V2
        
		// The y fields keep their Cartesian names (V0Y and so on) even in this mixed layout.
		v0d.setName("V0D"); v0y.setName("V0Y"); v0v.setName("V0V"); //V0
		v1d.setName("V1D"); v1y.setName("V1Y"); v1v.setName("V1V"); //V1
		v2d.setName("V2D"); v2y.setName("V2Y"); v2v.setName("V2V"); //V2
		v3d.setName("V3D"); v3y.setName("V3Y"); v3v.setName("V3V"); //V3
        
        //use polar d and v coordinates and Cartesian y coordinates for the text
		v0d.setText( "" + v0Polar.d ); v0y.setText( "" + v0.y ); v0v.setText( "" + v0Polar.v ); //V0
		v1d.setText( "" + v1Polar.d ); v1y.setText( "" + v1.y ); v1v.setText( "" + v1Polar.v ); //V1
		v2d.setText( "" + v2Polar.d ); v2y.setText( "" + v2.y ); v2v.setText( "" + v2Polar.v ); //V2
		v3d.setText( "" + v3Polar.d ); v3y.setText( "" + v3.y ); v3v.setText( "" + v3Polar.v ); //V3

		// Each y field goes to the Cartesian handler, while its d and v neighbours go to the polar
		// handler. Keep this split when moving fields around, or a y edit would reach the polar
		// handler.
		v0d.addActionListener( polarCoordsEditHandler ); v0y.addActionListener( objCoordsEditHandler ); v0v.addActionListener( polarCoordsEditHandler ); //V0
		v1d.addActionListener( polarCoordsEditHandler ); v1y.addActionListener( objCoordsEditHandler ); v1v.addActionListener( polarCoordsEditHandler ); //V1
		v2d.addActionListener( polarCoordsEditHandler ); v2y.addActionListener( objCoordsEditHandler ); v2v.addActionListener( polarCoordsEditHandler ); //V2
		v3d.addActionListener( polarCoordsEditHandler ); v3y.addActionListener( objCoordsEditHandler ); v3v.addActionListener( polarCoordsEditHandler ); //V3

		v0d.addFocusListener( polarCoordsEditHandler ); v0y.addFocusListener( objCoordsEditHandler ); v0v.addFocusListener( polarCoordsEditHandler ); //V0
		v1d.addFocusListener( polarCoordsEditHandler ); v1y.addFocusListener( objCoordsEditHandler ); v1v.addFocusListener( polarCoordsEditHandler ); //V1
		v2d.addFocusListener( polarCoordsEditHandler ); v2y.addFocusListener( objCoordsEditHandler ); v2v.addFocusListener( polarCoordsEditHandler ); //V2
		v3d.addFocusListener( polarCoordsEditHandler ); v3y.addFocusListener( objCoordsEditHandler ); v3v.addFocusListener( polarCoordsEditHandler ); //V3

		v0d.setHorizontalAlignment(JTextField.RIGHT); v0y.setHorizontalAlignment(JTextField.RIGHT); v0v.setHorizontalAlignment(JTextField.RIGHT); //V0
		v1d.setHorizontalAlignment(JTextField.RIGHT); v1y.setHorizontalAlignment(JTextField.RIGHT); v1v.setHorizontalAlignment(JTextField.RIGHT); //V1
		v2d.setHorizontalAlignment(JTextField.RIGHT); v2y.setHorizontalAlignment(JTextField.RIGHT); v2v.setHorizontalAlignment(JTextField.RIGHT); //V2
		v3d.setHorizontalAlignment(JTextField.RIGHT); v3y.setHorizontalAlignment(JTextField.RIGHT); v3v.setHorizontalAlignment(JTextField.RIGHT); //V3

		/*FIELD SIZES*/
		v0d.setPreferredSize(coordDimension);
        v0y.setPreferredSize(coordDimension);
        v0v.setPreferredSize(coordDimension);
        v1d.setPreferredSize(coordDimension);
        v1y.setPreferredSize(coordDimension);
        v1v.setPreferredSize(coordDimension);
        v2d.setPreferredSize(coordDimension);
        v2y.setPreferredSize(coordDimension);
        v2v.setPreferredSize(coordDimension);
        v3d.setPreferredSize(coordDimension);
        v3y.setPreferredSize(coordDimension);
        v3v.setPreferredSize(coordDimension);
	
	}

  /** Init two-dimensional triangle parameters eg. axis Y surface */
  public void initTriComponents2D(Point3d v0, Point3d v1, Point3d v2,
                                   Polar v0pol,Polar v1pol, Polar v2pol, Vector<JTextField> myTabSequence)
  {
      // Builds only the y field and the d and v polar fields for vertices 0 to 2. The x, z and h
      // fields and all vertex 3 fields are not touched and keep whatever an earlier call left in
      // them. Every argument must be non-null, since each is dereferenced below. Fields are
      // appended to myTabSequence, which is never cleared here, so a second call adds a second
      // set.
      v0d=new JTextField();
      v0y=new JTextField();
      v0v=new JTextField();

      v1d=new JTextField();
      v1y=new JTextField();
      v1v=new JTextField();

      v2d=new JTextField();
      v2y=new JTextField();
      v2v=new JTextField();

      // Runs before the linked colouring below, so for a linked vertex any colours it sets on
      // these fields are replaced by orange on black.
      setDHVColor();
      assignP0ContextMenu();
      assignP1ContextMenu();
      assignP2ContextMenu();

    // Color linked fields
    if(v0Linked)
    {
        v0d.setBackground(Color.orange);
        v0y.setBackground(Color.orange);
        v0v.setBackground(Color.orange);
        v0d.setForeground(Color.black);
        v0y.setForeground(Color.black);
        v0v.setForeground(Color.black);
    }
    
    if(v1Linked)
    {
        v1d.setBackground(Color.orange);
        v1y.setBackground(Color.orange);
        v1v.setBackground(Color.orange);
        v1d.setForeground(Color.black);
        v1y.setForeground(Color.black);
        v1v.setForeground(Color.black);
    }

    if(v2Linked)
    {
        v2d.setBackground(Color.orange);
        v2y.setBackground(Color.orange);
        v2v.setBackground(Color.orange);
        v2d.setForeground(Color.black);
        v2y.setForeground(Color.black);
        v2v.setForeground(Color.black);
    }

    
      myTabSequence.add(v0d);
      myTabSequence.add(v0y);
      myTabSequence.add(v0v);

      myTabSequence.add(v1d);
      myTabSequence.add(v1y);
      myTabSequence.add(v1v);

      myTabSequence.add(v2d);
      myTabSequence.add(v2y);
      myTabSequence.add(v2v);


      // setText fires no action or focus event, so loading values here never reaches the handlers
      // attached below.
      v0d.setName("V0D"); v0d.setText(""+v0pol.d);
      // v0.y is a double, so it shows in Java's default form, for example 0.5 as "0.5" and 0.0001
      // as "1.0E-4".
      v0y.setName("V0Y"); v0y.setText(""+v0.y);
      v0v.setName("V0V"); v0v.setText(""+v0pol.v);

      v1d.setName("V1D"); v1d.setText(""+v1pol.d);
      v1y.setName("V1Y"); v1y.setText(""+v1.y);
      v1v.setName("V1V"); v1v.setText(""+v1pol.v);

      v2d.setName("V2D"); v2d.setText(""+v2pol.d);
      v2y.setName("V2Y"); v2y.setText(""+v2.y);
      v2v.setName("V2V"); v2v.setText(""+v2pol.v);


    // Add polar and Cartesian change listeners
    v0d.addActionListener(polarCoordsEditHandler);
    // The y field takes the Cartesian handler, while its d and v neighbours take the polar one.
    v0y.addActionListener(objCoordsEditHandler);
    v0v.addActionListener(polarCoordsEditHandler);
    v1d.addActionListener(polarCoordsEditHandler);
    v1y.addActionListener(objCoordsEditHandler);
    v1v.addActionListener(polarCoordsEditHandler);
    v2d.addActionListener(polarCoordsEditHandler);
    v2y.addActionListener(objCoordsEditHandler);
    v2v.addActionListener(polarCoordsEditHandler);

    // Add focus listeners
    v0d.addFocusListener(polarCoordsEditHandler);
    // Each field also gets its handler as focus listener, so an edit can reach the handler through
    // focus changes as well as on Enter.
    v0y.addFocusListener(objCoordsEditHandler);
    v0v.addFocusListener(polarCoordsEditHandler);

    v1d.addFocusListener(polarCoordsEditHandler);
    v1y.addFocusListener(objCoordsEditHandler);
    v1v.addFocusListener(polarCoordsEditHandler);

    v2d.addFocusListener(polarCoordsEditHandler);
    v2y.addFocusListener(objCoordsEditHandler);
    v2v.addFocusListener(polarCoordsEditHandler);

    // Align text on coordinate fields
      v0d.setHorizontalAlignment(JTextField.RIGHT);
      v0y.setHorizontalAlignment(JTextField.RIGHT);
      v0v.setHorizontalAlignment(JTextField.RIGHT);
      v1d.setHorizontalAlignment(JTextField.RIGHT);
      v1y.setHorizontalAlignment(JTextField.RIGHT);
      v1v.setHorizontalAlignment(JTextField.RIGHT);
      v2d.setHorizontalAlignment(JTextField.RIGHT);
      v2y.setHorizontalAlignment(JTextField.RIGHT);
      v2v.setHorizontalAlignment(JTextField.RIGHT);

      v0d.setPreferredSize(coordDimension);
      v0y.setPreferredSize(coordDimension);
      v0v.setPreferredSize(coordDimension);
      v1d.setPreferredSize(coordDimension);
      v1y.setPreferredSize(coordDimension);
      v1v.setPreferredSize(coordDimension);
      v2d.setPreferredSize(coordDimension);
      v2y.setPreferredSize(coordDimension);
      v2v.setPreferredSize(coordDimension);
  }

  /** Init quad parameters with both Cartesian and polar coordinates */
  public void initQuadComponentsBoth(Point3d v0, Point3d v1, Point3d v2, Point3d v3,
                                       Polar v0pol, Polar v1pol, Polar v2pol, Polar v3pol, Vector<JTextField> myTabSequence)
  {
    // This local hides the 42 by 21 field, so quad fields get 39 by 21 and the field's size
    // applies only to the 2D layout.
    Dimension coordDimension=new Dimension(39,21);

    // Builds x, y, z and d, h, v fields for four vertices, 24 in all, replacing every reference,
    // including those the 2D method set. All eight points and the sequence must be non-null.
    // Fields are appended to myTabSequence without clearing it.
    v0x=new JTextField();
    v0y=new JTextField();
    v0z=new JTextField();
    
    v1x=new JTextField();
    v1y=new JTextField();
    v1z=new JTextField();
    
    v2x=new JTextField();
    v2y=new JTextField();
    v2z=new JTextField();
    
    v3x=new JTextField();
    v3y=new JTextField();
    v3z=new JTextField();

    v0d=new JTextField();
    v0h=new JTextField();
    v0v=new JTextField();
    
    v1d=new JTextField();
    v1h=new JTextField();
    v1v=new JTextField();
    
    v2d=new JTextField();
    v2h=new JTextField();
    v2v=new JTextField();
    
    v3d=new JTextField();
    v3h=new JTextField();
    v3v=new JTextField();

    // Runs before the linked colouring below, so a linked vertex ends up orange on black whatever
    // this sets.
    setDHVColor();

    // The mode is read only here. Changing it later neither disables nor re-enables the
    // horizontal-angle fields of a panel already built.
    if(SurfaceEditOption.EDIT_MODE==SurfaceEditOption.XYZ_DISTANCE_V_ANGLE)
    {
        v0h.setEnabled(false);
        v1h.setEnabled(false);
        v2h.setEnabled(false);
        v3h.setEnabled(false);
    }

    assignV0ContextMenu();
    assignV1ContextMenu();
    assignV2ContextMenu();
    assignV3ContextMenu();
    assignP0ContextMenu();
    assignP1ContextMenu();
    assignP2ContextMenu();
    assignP3ContextMenu();
    
    // Color linked fields
    if(v0Linked)
    {
        // A linked vertex has both its Cartesian and polar fields marked, six fields in all.
        v0x.setBackground(Color.orange);
        v0y.setBackground(Color.orange);
        v0z.setBackground(Color.orange);
        v0x.setForeground(Color.black);
        v0y.setForeground(Color.black);
        v0z.setForeground(Color.black);

        v0d.setBackground(Color.orange);
        v0h.setBackground(Color.orange);
        v0v.setBackground(Color.orange);
        v0d.setForeground(Color.black);
        v0h.setForeground(Color.black);
        v0v.setForeground(Color.black);
    }
    
    if(v1Linked)
    {
        v1x.setBackground(Color.orange);
        v1y.setBackground(Color.orange);
        v1z.setBackground(Color.orange);
        v1x.setForeground(Color.black);
        v1y.setForeground(Color.black);
        v1z.setForeground(Color.black);
        
        v1d.setBackground(Color.orange);
        v1h.setBackground(Color.orange);
        v1v.setBackground(Color.orange);
        v1d.setForeground(Color.black);
        v1h.setForeground(Color.black);
        v1v.setForeground(Color.black);
    }

    if(v2Linked)
    {
        v2x.setBackground(Color.orange);
        v2y.setBackground(Color.orange);
        v2z.setBackground(Color.orange);
        v2x.setForeground(Color.black);
        v2y.setForeground(Color.black);
        v2z.setForeground(Color.black);

        v2d.setBackground(Color.orange);
        v2h.setBackground(Color.orange);
        v2v.setBackground(Color.orange);
        v2d.setForeground(Color.black);
        v2h.setForeground(Color.black);
        v2v.setForeground(Color.black);
    }

    if(v3Linked)
    {
        v3x.setBackground(Color.orange);
        v3y.setBackground(Color.orange);
        v3z.setBackground(Color.orange);
        v3x.setForeground(Color.black);
        v3y.setForeground(Color.black);
        v3z.setForeground(Color.black);

        v3d.setBackground(Color.orange);
        v3h.setBackground(Color.orange);
        v3v.setBackground(Color.orange);
        v3d.setForeground(Color.black);
        v3h.setForeground(Color.black);
        v3v.setForeground(Color.black);
    }

      myTabSequence.add(v0x);
      myTabSequence.add(v0y);
      myTabSequence.add(v0z);
      myTabSequence.add(v0d);
      myTabSequence.add(v0h);
      myTabSequence.add(v0v);

      // Vertex 3 goes second, so tabbing runs V0, V3, V1, V2 rather than in index order. Within
      // each vertex it runs x, y, z, d, h, v.
      myTabSequence.add(v3x);
      myTabSequence.add(v3y);
      myTabSequence.add(v3z);
      myTabSequence.add(v3d);
      myTabSequence.add(v3h);
      myTabSequence.add(v3v);

      myTabSequence.add(v1x);
      myTabSequence.add(v1y);
      myTabSequence.add(v1z);
      myTabSequence.add(v1d);
      myTabSequence.add(v1h);
      myTabSequence.add(v1v);
      
      myTabSequence.add(v2x);
      myTabSequence.add(v2y);
      myTabSequence.add(v2z);
      myTabSequence.add(v2d);
      myTabSequence.add(v2h);
      myTabSequence.add(v2v);

      // One handler instance serves every field, so the name is what tells the fields apart from
      // the event source. Keep each string unique.
      v0x.setName("V0X");
      v0y.setName("V0Y");
      v0z.setName("V0Z");

      v1x.setName("V1X");
      v1y.setName("V1Y");
      v1z.setName("V1Z");

      v2x.setName("V2X");
      v2y.setName("V2Y");
      v2z.setName("V2Z");

      v3x.setName("V3X");
      v3y.setName("V3Y");
      v3z.setName("V3Z");

      v0d.setName("V0D");
      v0h.setName("V0H");
      v0v.setName("V0V");

      v1d.setName("V1D");
      v1h.setName("V1H");
      v1v.setName("V1V");

      v2d.setName("V2D");
      v2h.setName("V2H");
      v2v.setName("V2V");

      v3d.setName("V3D");
      v3h.setName("V3H");
      v3v.setName("V3V");

      // Point3d coordinates are doubles and show in Java's default form, for example 2.0 as "2.0"
      // and 0.0001 as "1.0E-4". setText fires no action or focus event, so these values do not
      // reach the handlers attached below.
      v0x.setText(""+v0.x);
      v0y.setText(""+v0.y);
      v0z.setText(""+v0.z);
      v1x.setText(""+v1.x);
      v1y.setText(""+v1.y);
      v1z.setText(""+v1.z);
      v2x.setText(""+v2.x);
      v2y.setText(""+v2.y);
      v2z.setText(""+v2.z);
      v3x.setText(""+v3.x);
      v3y.setText(""+v3.y);
      v3z.setText(""+v3.z);

      v0d.setText(""+v0pol.d);
      v0h.setText(""+v0pol.h);
      v0v.setText(""+v0pol.v);
      
      v1d.setText(""+v1pol.d);
      v1h.setText(""+v1pol.h);
      v1v.setText(""+v1pol.v);
      
      v2d.setText(""+v2pol.d);
      v2h.setText(""+v2pol.h);
      v2v.setText(""+v2pol.v);
      
      v3d.setText(""+v3pol.d);
      v3h.setText(""+v3pol.h);
      v3v.setText(""+v3pol.v);

    // Add Cartesian change listeners
    v0x.addActionListener(objCoordsEditHandler);
    v0y.addActionListener(objCoordsEditHandler);
    v0z.addActionListener(objCoordsEditHandler);
    v1x.addActionListener(objCoordsEditHandler);
    v1y.addActionListener(objCoordsEditHandler);
    v1z.addActionListener(objCoordsEditHandler);
    v2x.addActionListener(objCoordsEditHandler);
    v2y.addActionListener(objCoordsEditHandler);
    v2z.addActionListener(objCoordsEditHandler);
    v3x.addActionListener(objCoordsEditHandler);
    v3y.addActionListener(objCoordsEditHandler);
    v3z.addActionListener(objCoordsEditHandler);

    // Add polar change listeners
    v0d.addActionListener(polarCoordsEditHandler);
    v0h.addActionListener(polarCoordsEditHandler);
    v0v.addActionListener(polarCoordsEditHandler);
    v1d.addActionListener(polarCoordsEditHandler);
    v1h.addActionListener(polarCoordsEditHandler);
    v1v.addActionListener(polarCoordsEditHandler);
    v2d.addActionListener(polarCoordsEditHandler);
    v2h.addActionListener(polarCoordsEditHandler);
    v2v.addActionListener(polarCoordsEditHandler);
    v3d.addActionListener(polarCoordsEditHandler);
    v3h.addActionListener(polarCoordsEditHandler);
    v3v.addActionListener(polarCoordsEditHandler);

    // Add focus listeners
    v0x.addFocusListener(objCoordsEditHandler);
    v0y.addFocusListener(objCoordsEditHandler);
    v0z.addFocusListener(objCoordsEditHandler);
    v1x.addFocusListener(objCoordsEditHandler);
    v1y.addFocusListener(objCoordsEditHandler);
    v1z.addFocusListener(objCoordsEditHandler);
    v2x.addFocusListener(objCoordsEditHandler);
    v2y.addFocusListener(objCoordsEditHandler);
    v2z.addFocusListener(objCoordsEditHandler);
    v3x.addFocusListener(objCoordsEditHandler);
    v3y.addFocusListener(objCoordsEditHandler);
    v3z.addFocusListener(objCoordsEditHandler);

    v0d.addFocusListener(polarCoordsEditHandler);
    v0h.addFocusListener(polarCoordsEditHandler);
    v0v.addFocusListener(polarCoordsEditHandler);
    v1d.addFocusListener(polarCoordsEditHandler);
    v1h.addFocusListener(polarCoordsEditHandler);
    v1v.addFocusListener(polarCoordsEditHandler);
    v2d.addFocusListener(polarCoordsEditHandler);
    v2h.addFocusListener(polarCoordsEditHandler);
    v2v.addFocusListener(polarCoordsEditHandler);
    v3d.addFocusListener(polarCoordsEditHandler);
    v3h.addFocusListener(polarCoordsEditHandler);
    v3v.addFocusListener(polarCoordsEditHandler);

    // Align text to coordinate fields
    v0x.setHorizontalAlignment(JTextField.RIGHT);
    v0y.setHorizontalAlignment(JTextField.RIGHT);
    v0z.setHorizontalAlignment(JTextField.RIGHT);
    v1x.setHorizontalAlignment(JTextField.RIGHT);
    v1y.setHorizontalAlignment(JTextField.RIGHT);
    v1z.setHorizontalAlignment(JTextField.RIGHT);
    v2x.setHorizontalAlignment(JTextField.RIGHT);
    v2y.setHorizontalAlignment(JTextField.RIGHT);
    v2z.setHorizontalAlignment(JTextField.RIGHT);
    v3x.setHorizontalAlignment(JTextField.RIGHT);
    v3y.setHorizontalAlignment(JTextField.RIGHT);
    v3z.setHorizontalAlignment(JTextField.RIGHT);

    v0d.setHorizontalAlignment(JTextField.RIGHT);
    v0h.setHorizontalAlignment(JTextField.RIGHT);
    v0v.setHorizontalAlignment(JTextField.RIGHT);
    v1d.setHorizontalAlignment(JTextField.RIGHT);
    v1h.setHorizontalAlignment(JTextField.RIGHT);
    v1v.setHorizontalAlignment(JTextField.RIGHT);
    v2d.setHorizontalAlignment(JTextField.RIGHT);
    v2h.setHorizontalAlignment(JTextField.RIGHT);
    v2v.setHorizontalAlignment(JTextField.RIGHT);
    v3d.setHorizontalAlignment(JTextField.RIGHT);
    v3h.setHorizontalAlignment(JTextField.RIGHT);
    v3v.setHorizontalAlignment(JTextField.RIGHT);

    v0x.setPreferredSize(coordDimension);
    v0y.setPreferredSize(coordDimension);
    v0z.setPreferredSize(coordDimension);
    v1x.setPreferredSize(coordDimension);
    v1y.setPreferredSize(coordDimension);
    v1z.setPreferredSize(coordDimension);
    v2x.setPreferredSize(coordDimension);
    v2y.setPreferredSize(coordDimension);
    v2z.setPreferredSize(coordDimension);
    v3x.setPreferredSize(coordDimension);
    v3y.setPreferredSize(coordDimension);
    v3z.setPreferredSize(coordDimension);

    v0d.setPreferredSize(coordDimension);
    v0h.setPreferredSize(coordDimension);
    v0v.setPreferredSize(coordDimension);
    v1d.setPreferredSize(coordDimension);
    v1h.setPreferredSize(coordDimension);
    v1v.setPreferredSize(coordDimension);
    v2d.setPreferredSize(coordDimension);
    v2h.setPreferredSize(coordDimension);
    v2v.setPreferredSize(coordDimension);
    v3d.setPreferredSize(coordDimension);
    v3h.setPreferredSize(coordDimension);
    v3v.setPreferredSize(coordDimension);
  }

    /**
     * Builds all eighteen fields, fills them from the given points and polars, and appends them to
     * the caller's tabOrder without clearing it. Each call replaces the fields; any earlier ones
     * stay in tabOrder. A null point or polar throws NullPointerException when its text is set.
     */
    public void initTriComponentsBoth(Point3d vertex0, Point3d vertex1, Point3d vertex2, Polar polar0, Polar polar1, Polar polar2, Vector<JTextField> tabOrder)
    {
        // This local hides the 42x21 field, so every field built here is 39 wide.
        Dimension coordDimension = new Dimension(39,21);
        v0x = new JTextField();
        v0y = new JTextField();
        v0z = new JTextField();
        v1x = new JTextField();
        v1y = new JTextField();
        v1z = new JTextField();
        v2x = new JTextField();
        v2y = new JTextField();
        v2z = new JTextField();

        v0d = new JTextField();
        v0h = new JTextField();
        v0v = new JTextField();
        v1d = new JTextField();
        v1h = new JTextField();
        v1v = new JTextField();
        v2d = new JTextField();
        v2h = new JTextField();
        v2v = new JTextField();
        // This must run after the d, h, v fields are created. The linked highlighting below runs
        // later, so its orange and black override any colour set here.
        setDHVColor();

        // The mode is checked once, at build time. Fields built in this mode keep h disabled even
        // if the mode changes later. Disabled h fields are still added to tabOrder below.
        if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE)
        {
            v0h.setEnabled(false);
            v1h.setEnabled(false);
            v2h.setEnabled(false);
        }

        assignV0ContextMenu();

        assignV1ContextMenu();
        assignV2ContextMenu();
        assignP0ContextMenu();
        assignP1ContextMenu();
        assignP2ContextMenu();



            // linked vertices are highlighted in orange
            if(v0Linked) {
                v0x.setBackground(Color.orange);
                v0y.setBackground(Color.orange);
                v0z.setBackground(Color.orange);
                v0x.setForeground(Color.black);
                v0y.setForeground(Color.black);
                v0z.setForeground(Color.black);
                v0d.setBackground(Color.orange);
                v0h.setBackground(Color.orange);
                v0v.setBackground(Color.orange);
                v0d.setForeground(Color.black);
                v0h.setForeground(Color.black);
                v0v.setForeground(Color.black);
            }
            if(v1Linked) {
                v1x.setBackground(Color.orange);
                v1y.setBackground(Color.orange);
                v1z.setBackground(Color.orange);
                v1x.setForeground(Color.black);
                v1y.setForeground(Color.black);
                v1z.setForeground(Color.black);
                v1d.setBackground(Color.orange);
                v1h.setBackground(Color.orange);
                v1v.setBackground(Color.orange);
                v1d.setForeground(Color.black);
                v1h.setForeground(Color.black);
                v1v.setForeground(Color.black);
            }
            if(v2Linked) {
                v2x.setBackground(Color.orange);
                v2y.setBackground(Color.orange);
                v2z.setBackground(Color.orange);
                v2x.setForeground(Color.black);
                v2y.setForeground(Color.black);
                v2z.setForeground(Color.black);
                v2d.setBackground(Color.orange);
                v2h.setBackground(Color.orange);
                v2v.setBackground(Color.orange);
                v2d.setForeground(Color.black);
                v2h.setForeground(Color.black);
                v2v.setForeground(Color.black);
            }


        // For each vertex, focus order is x, y, z, then d, h, v, then on to the next vertex. The
        // caller's focus traversal follows the order of this list.
        tabOrder.add(v0x);
        tabOrder.add(v0y);
        tabOrder.add(v0z);
        tabOrder.add(v0d);
        tabOrder.add(v0h);
        tabOrder.add(v0v);
        tabOrder.add(v1x);
        tabOrder.add(v1y);
        tabOrder.add(v1z);
        tabOrder.add(v1d);
        tabOrder.add(v1h);
        tabOrder.add(v1v);
        tabOrder.add(v2x);
        tabOrder.add(v2y);
        tabOrder.add(v2z);
        tabOrder.add(v2d);
        tabOrder.add(v2h);
        tabOrder.add(v2v);
        
        // Each handler is shared by nine fields, and these names are the only per-field label set
        // here. Keep them matching the field each one belongs to.
        v0x.setName("V0X");
        v0y.setName("V0Y");
        v0z.setName("V0Z");
        v1x.setName("V1X");
        v1y.setName("V1Y");
        v1z.setName("V1Z");
        v2x.setName("V2X");
        v2y.setName("V2Y");
        v2z.setName("V2Z");
        
        v0d.setName("V0D");
        v0h.setName("V0H");
        v0v.setName("V0V");
        v1d.setName("V1D");
        v1h.setName("V1H");
        v1v.setName("V1V");
        v2d.setName("V2D");
        v2h.setName("V2H");
        v2v.setName("V2V");
        
        
        // The text comes from string concatenation of the values. For a double this is
        // Double.toString, so 0.5 shows as "0.5" but 0.0001 shows as "1.0E-4".
        v0d.setText("" + polar0.d);
        v0h.setText("" +  polar0.h);
        v0v.setText("" + polar0.v);
        v1d.setText("" + polar1.d);
        v1h.setText("" + polar1.h);
        v1v.setText("" + polar1.v);
        v2d.setText("" + polar2.d);
        v2h.setText("" + polar2.h);
        v2v.setText("" + polar2.v);

        // Point3d components are doubles, so 12.0 shows as "12.0" and 10000000.0 shows as "1.0E7".
        v0x.setText("" + vertex0.x);
        v0y.setText("" + vertex0.y);
        v0z.setText("" + vertex0.z);
        v1x.setText("" + vertex1.x);
        v1y.setText("" + vertex1.y);
        v1z.setText("" + vertex1.z);
        v2x.setText("" + vertex2.x);
        v2y.setText("" + vertex2.y);
        v2z.setText("" + vertex2.z);
        
        // Pressing Enter fires the action listener, and leaving the field fires the focus
        // listener. The same handler instance receives both events from every Cartesian field.
        v0x.addActionListener(objCoordsEditHandler);
        v0y.addActionListener(objCoordsEditHandler);
        v0z.addActionListener(objCoordsEditHandler);
        v1x.addActionListener(objCoordsEditHandler);
        v1y.addActionListener(objCoordsEditHandler);
        v1z.addActionListener(objCoordsEditHandler);
        v2x.addActionListener(objCoordsEditHandler);
        v2y.addActionListener(objCoordsEditHandler);
        v2z.addActionListener(objCoordsEditHandler);
        
        // The d, h, v fields report to a separate handler from the x, y, z fields.
        v0d.addActionListener(polarCoordsEditHandler);
        v0h.addActionListener(polarCoordsEditHandler);
        v0v.addActionListener(polarCoordsEditHandler);
        v1d.addActionListener(polarCoordsEditHandler);
        v1h.addActionListener(polarCoordsEditHandler);
        v1v.addActionListener(polarCoordsEditHandler);
        v2d.addActionListener(polarCoordsEditHandler);
        v2h.addActionListener(polarCoordsEditHandler);
        v2v.addActionListener(polarCoordsEditHandler);

        v0x.addFocusListener(objCoordsEditHandler);
        v0y.addFocusListener(objCoordsEditHandler);
        v0z.addFocusListener(objCoordsEditHandler);
        v1x.addFocusListener(objCoordsEditHandler);
        v1y.addFocusListener(objCoordsEditHandler);
        v1z.addFocusListener(objCoordsEditHandler);
        v2x.addFocusListener(objCoordsEditHandler);
        v2y.addFocusListener(objCoordsEditHandler);
        v2z.addFocusListener(objCoordsEditHandler);
        
        v0d.addFocusListener(polarCoordsEditHandler);
        v0h.addFocusListener(polarCoordsEditHandler);
        v0v.addFocusListener(polarCoordsEditHandler);
        v1d.addFocusListener(polarCoordsEditHandler);
        v1h.addFocusListener(polarCoordsEditHandler);
        v1v.addFocusListener(polarCoordsEditHandler);
        v2d.addFocusListener(polarCoordsEditHandler);
        v2h.addFocusListener(polarCoordsEditHandler);
        v2v.addFocusListener(polarCoordsEditHandler);

        v0x.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v0y.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v0z.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v1x.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v1y.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v1z.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v2x.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v2y.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v2z.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        v0d.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v0h.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v0v.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v1d.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v1h.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v1v.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v2d.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v2h.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v2v.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        // This uses the local 39x21 size, not the 42x21 field.
        v0x.setPreferredSize(coordDimension);
        v0y.setPreferredSize(coordDimension);
        v0z.setPreferredSize(coordDimension);
        v1x.setPreferredSize(coordDimension);
        v1y.setPreferredSize(coordDimension);
        v1z.setPreferredSize(coordDimension);
        v2x.setPreferredSize(coordDimension);
        v2y.setPreferredSize(coordDimension);
        v2z.setPreferredSize(coordDimension);

        v0d.setPreferredSize(coordDimension);
        v0h.setPreferredSize(coordDimension);
        v0v.setPreferredSize(coordDimension);
        v1d.setPreferredSize(coordDimension);
        v1h.setPreferredSize(coordDimension);
        v1v.setPreferredSize(coordDimension);
        v2d.setPreferredSize(coordDimension);
        v2h.setPreferredSize(coordDimension);
        v2v.setPreferredSize(coordDimension);

    }

    /**
     * Polar-only variant: it creates just the nine d, h, v fields and appends them to the caller's
     * tabOrder. The x, y, z fields are not touched, so they keep whatever an earlier call
     * assigned, or stay null. The edit mode is not checked here, so h fields stay enabled in every
     * mode.
     */
    public void initTriComponentsPolar(Polar polar0, Polar polar1, Polar polar2, Vector<JTextField> tabOrder)
    {

        v0d = new JTextField();
        v0h = new JTextField();
        v0v = new JTextField();
        v1d = new JTextField();
        v1h = new JTextField();
        v1v = new JTextField();
        v2d = new JTextField();
        v2h = new JTextField();
        v2v = new JTextField();

        assignP0ContextMenu();
        assignP1ContextMenu();
        assignP2ContextMenu();
        // The linked highlighting below runs after this call, so its colours take precedence.
        setDHVColor();

        if(v0Linked) {
            v0d.setBackground(Color.orange);
            v0h.setBackground(Color.orange);
            v0v.setBackground(Color.orange);
            v0d.setForeground(Color.black);
            v0h.setForeground(Color.black);
            v0v.setForeground(Color.black);
        }
        if(v1Linked) {
            v1d.setBackground(Color.orange);
            v1h.setBackground(Color.orange);
            v1v.setBackground(Color.orange);
            v1d.setForeground(Color.black);
            v1h.setForeground(Color.black);
            v1v.setForeground(Color.black);
        }
        if(v2Linked) {
            v2d.setBackground(Color.orange);
            v2h.setBackground(Color.orange);
            v2v.setBackground(Color.orange);
            v2d.setForeground(Color.black);
            v2h.setForeground(Color.black);
            v2v.setForeground(Color.black);
        }


        // Focus order per vertex is d, h, v.
        tabOrder.add(v0d);
        tabOrder.add(v0h);
        tabOrder.add(v0v);
        tabOrder.add(v1d);
        tabOrder.add(v1h);
        tabOrder.add(v1v);
        tabOrder.add(v2d);
        tabOrder.add(v2h);
        tabOrder.add(v2v);

        v0d.setName("V0D");
        v0h.setName("V0H");
        v0v.setName("V0V");
        v1d.setName("V1D");
        v1h.setName("V1H");
        v1v.setName("V1V");
        v2d.setName("V2D");
        v2h.setName("V2H");
        v2v.setName("V2V");
        
        
        v0d.setText("" + polar0.d);
        v0h.setText("" + polar0.h);
        v0v.setText("" + polar0.v);
        v1d.setText("" + polar1.d);
        v1h.setText("" + polar1.h);
        v1v.setText("" + polar1.v);
        v2d.setText("" + polar2.d);
        v2h.setText("" + polar2.h);
        v2v.setText("" + polar2.v);

        v0d.addActionListener(polarCoordsEditHandler);
        v0h.addActionListener(polarCoordsEditHandler);
        v0v.addActionListener(polarCoordsEditHandler);
        v1d.addActionListener(polarCoordsEditHandler);
        v1h.addActionListener(polarCoordsEditHandler);
        v1v.addActionListener(polarCoordsEditHandler);
        v2d.addActionListener(polarCoordsEditHandler);
        v2h.addActionListener(polarCoordsEditHandler);
        v2v.addActionListener(polarCoordsEditHandler);
        
        v0d.addFocusListener(polarCoordsEditHandler);
        v0h.addFocusListener(polarCoordsEditHandler);
        v0v.addFocusListener(polarCoordsEditHandler);
        v1d.addFocusListener(polarCoordsEditHandler);
        v1h.addFocusListener(polarCoordsEditHandler);
        v1v.addFocusListener(polarCoordsEditHandler);
        v2d.addFocusListener(polarCoordsEditHandler);
        v2h.addFocusListener(polarCoordsEditHandler);
        v2v.addFocusListener(polarCoordsEditHandler);

        v0d.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v0h.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v0v.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v1d.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v1h.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v1v.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v2d.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v2h.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v2v.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        // This uses the 42x21 field size, so polar-only fields are 3 pixels wider than in the
        // combined layout.
        v0d.setPreferredSize(coordDimension);
        v0h.setPreferredSize(coordDimension);
        v0v.setPreferredSize(coordDimension);
        v1d.setPreferredSize(coordDimension);
        v1h.setPreferredSize(coordDimension);
        v1v.setPreferredSize(coordDimension);
        v2d.setPreferredSize(coordDimension);
        v2h.setPreferredSize(coordDimension);
        v2v.setPreferredSize(coordDimension);

    }

	/**
	 * Only the quad branches use v3x..v3z; triangle branches never read them.
	 */

	/**
	 * These are parallel lists filled by the polygon branch in vertex order, so index i in each
	 * list holds the field for vertex i.
	 */

	/**
	 * arcRadius and arcZ belong to the arc triangle. arcRadius1/arcZ1 follow the v1-v2 distance,
	 * and arcRadius2/arcZ2 follow the v0-v3 distance.
	 */

	/**
	 * Rebuilds the panel for the currently selected surface, draws it and sets the tab order.
	 */
	public void refreshXYZMode(String nextFocus, boolean redrawSpeakers) {
		// This must run before anything is added, because each call rebuilds the whole panel for
		// the current selection. tabOrder collects the editable fields in the order Tab will visit
		// them.
		clear();
		Vector<JTextField> tabOrder = new Vector<JTextField>();
		// Branches are tried in order and the first matching instanceof wins, so a type that is a
		// subtype of another listed type has to be tested before that type. instanceof is false
		// for null, which means the inner null checks never fail. With no selection, every branch
		// is skipped and only the repaint and focus policy at the end run.
		if (DesignRoomObjPanel.selectedSurface instanceof PolygonObjSurface) {
			PolygonObjSurface objSurface = (PolygonObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {
				// north panel
				JPanel polygonPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons = new GridBagConstraints();
				JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 2));
				JLabel label = new JLabel("# of Vertices:");
				northPanel.add(label);
				// The model constructor throws unless the current vertex count is between 5 and
				// 500, so a polygon must already be in that range when it is selected. Changes to
				// the count arrive through this panel's stateChanged.
				SpinnerModel spinnerModel = new SpinnerNumberModel(new Integer(objSurface.getNumVertices()), new Integer(5), new Integer(500), new Integer(1));
				JSpinner nVertices = new JSpinner(spinnerModel);
				nVertices.addChangeListener(this);
				northPanel.add(nVertices);
				cons.gridx = 0; cons.gridy = 0;	cons.gridwidth = GridBagConstraints.REMAINDER; cons.gridheight = 1;
				polygonPanel.add(northPanel, cons);
				// south panel
				JPanel southPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				cons1.gridx = 0; cons1.gridy = 0;
				// Header labels start at column 1, because column 0 of every vertex row holds the
				// vertex number.
				cons1.gridx = 1; cons1.gridy = 0; 
				cons1.insets = new Insets(0, 0, 0, 0);  
				cons1.anchor = GridBagConstraints.CENTER;
				label = new JLabel("x");
				southPanel.add(label, cons1);	
				cons1.gridx++;
				label = new JLabel("y");
				southPanel.add(label, cons1);	
				cons1.gridx++;
				label = new JLabel("z");
				southPanel.add(label, cons1);	
				Dimension coordBoxSize = new Dimension(41, 21);
				List<Point3d> vertices = objSurface.getVertices();
				// Each vertex gets one row: column 0 holds its number and columns 1-3 hold the x,
				// y, z fields. Every field is appended to tabOrder and to the three polygon lists
				// in the same order, so index i in each list belongs to vertex i.
				for (int i = 0; i < vertices.size(); i++) {
					Point3d vertex = vertices.get(i);
					cons1.gridx = 0; cons1.gridy++;
					cons1.insets = new Insets(0, 0, 0, 5);
					// The displayed number starts at 1, while the field names below use the
					// 0-based index. The row labelled "1" holds V0X, V0Y and V0Z.
					String vNum = "" + (i + 1);
					label = new JLabel(vNum);
					southPanel.add(label, cons1);
					JTextField xField = new JTextField(); xField.setPreferredSize(coordBoxSize); xField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++; 
					cons1.insets = new Insets(0, 0, 0, 0);
					southPanel.add(xField, cons1);
					JTextField yField = new JTextField(); yField.setPreferredSize(coordBoxSize); yField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++; southPanel.add(yField, cons1);
					JTextField zField = new JTextField(); zField.setPreferredSize(coordBoxSize); zField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++; southPanel.add(zField, cons1);
					// Only the first two rows are coloured: light blue for index 0 and yellow for
					// index 1. Later rows keep the default field colours.
					if (i == 0) {
						xField.setBackground(new Color(98, 183, 255));
						xField.setForeground(Color.black);
						yField.setBackground(new Color(98, 183, 255));
						yField.setForeground(Color.black);
						zField.setBackground(new Color(98, 183, 255));
						zField.setForeground(Color.black);
					} else if (i == 1) {
						xField.setBackground(Color.yellow);
						xField.setForeground(Color.black);
						yField.setBackground(Color.yellow);
						yField.setForeground(Color.black);
						zField.setBackground(Color.yellow);
						zField.setForeground(Color.black);
					}
					// String concatenation uses Double.toString, so 2 shows as "2.0" and 0.0001 as
					// "1.0E-4".
					xField.setText("" + vertex.x); 
					yField.setText("" + vertex.y);
					zField.setText("" + vertex.z);			
					// Edits go to objCoordsEditHandler on both Enter and focus loss. The name is
					// the only per-field identifier set here, so the "V<index><axis>" pattern must
					// match what that handler expects.
					xField.setName("V" + i + "X"); xField.addActionListener(objCoordsEditHandler); xField.addFocusListener(objCoordsEditHandler);
					yField.setName("V" + i + "Y"); yField.addActionListener(objCoordsEditHandler); yField.addFocusListener(objCoordsEditHandler);
					zField.setName("V" + i + "Z"); zField.addActionListener(objCoordsEditHandler); zField.addFocusListener(objCoordsEditHandler);
					tabOrder.add(xField); tabOrder.add(yField); tabOrder.add(zField);
					polygonXList.add(xField);
					polygonYList.add(yField);
					polygonZList.add(zField);	
					// In 2D full view the y field is still created and stays in tabOrder; it is
					// only disabled.
					if (MainPanelDisplay.is2DFullView)
						yField.setEnabled(false);
				}
				// The scroll pane goes in row 1, under the vertex-count row, and REMAINDER in both
				// directions gives it the rest of the grid.
				cons.gridy++;
				cons.gridwidth = GridBagConstraints.REMAINDER; cons.gridheight = GridBagConstraints.REMAINDER;
				JScrollPane sp = new JScrollPane(southPanel);
				sp.setBorder(new LineBorder(Color.darkGray, 1)); 
				// Because the size is fixed, a polygon with many vertices scrolls instead of
				// growing the panel.
				sp.setPreferredSize(new Dimension(187, 147));
				polygonPanel.add(sp, cons);
				// add panels
				add(polygonPanel, BorderLayout.NORTH);
				// Unlike the other branches, this one calls neither updateComponentTreeUI nor
				// updateFocus, so nextFocus has no effect for a polygon.
				PolygonObjSurfacePainter painter = new PolygonObjSurfacePainter();
				add(painter, BorderLayout.CENTER);
				// update the panel
				String objName = objSurface.getObjName();
				// Precondition: the surface's object name must be in objMap, and that object's
				// reference axis must be in refAxisMap. A missing entry yields null, and the next
				// line throws NullPointerException.
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// The reference axis offsets only x and y; z is always 0 here. Example: an axis at
				// (2, 3) with angle π/2 draws the surface with angle π/2 radians and offset (2, 3,
				// 0).
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				// The surface is highlighted only while the Object window is current. The
				// comparison ignores case.
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
			}
		} else if (DesignRoomObjPanel.selectedSurface instanceof QuadBlockObjSurface) {
			QuadBlockObjSurface objSurface = (QuadBlockObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {
				// set up variables
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Point3d v3 = objSurface.getV3();
				// These flags are refreshed from the surface on every rebuild, and the hover
				// listeners below read them.
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");
				// The layout code below adds v0x..v3z immediately, so they must be set by this
				// call, which also appends the vertex fields to tabOrder.
				initQuadComponents(v0, v1, v2, v3, tabOrder);
				// v0 north-west panel
				JPanel northWestPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				northWestPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				northWestPanel.add(coordPanel);
				// v1 south-west panel
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				southWestPanel.add(coordPanel);
				// v2 south-east panel
				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				southEastPanel.add(coordPanel);
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);
				// v3 north-east panel
				JPanel northEastPanel = new JPanel(new GridBagLayout());
				northEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v3x, cons);
				cons.gridx++;
				coordPanel.add(v3y, cons);
				cons.gridx++;
				coordPanel.add(v3z, cons);
				northEastPanel.add(coordPanel);
				// center west panel (with linkButton0)
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque(false);
				// Every button starts with the unlinked icon; its shown state is left to the
				// link-button update that runs once all buttons exist.
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				// All link buttons share this panel as action listener, so the name is the only
				// per-button identifier set here and must stay unique: "Link0".."Link3" and
				// "LinkV0".."LinkV3".
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton0.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						// Preview line r0 belongs to the v0-v1 side. It is drawn only while the
						// button is selected and both end vertices are linked, and leaving the
						// button always clears the lines, even when none were drawn.
						if (linkButton0.isSelected() && v0Linked && v1Linked) {
							DesCanvPickOUtil.displayLinkedLineQuadBlockObj("r0");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons1.gridx = 0; cons1.gridy = 0; 
				cons1.insets = new Insets(0, 15, 0, 0);
				westPanel.add(linkButton0, cons1);

				// center option panel with quad-block option controls (distance, explode and direction)
				JPanel optionPanel = new JPanel(new GridBagLayout());
				// add distance control
				GridBagConstraints cons0 = new GridBagConstraints();
				cons0.gridx = 0; cons0.gridy = 0; 
				cons0.insets = new Insets(0, 0, 0, 0);
				cons0.anchor = GridBagConstraints.WEST; 
				cons0.gridwidth = 1;
				label = new JLabel("Distance");
				optionPanel.add(label, cons0);
				// The stored distance must already lie in 0.1..1000, because the constructor
				// throws otherwise. With a step of 0.1, spinning down from 0.1 stays at 0.1.
				SpinnerNumberModel extrudeHeightModel = new SpinnerNumberModel(new Double(objSurface.getDistance()), new Double(0.1), new Double(1000), new Double(0.1));
				blockDistance = new JSpinner(extrudeHeightModel);
				blockDistance.setEditor(new BlockDistanceEditor()); 
				blockDistance.addChangeListener(this);
				blockDistance.setPreferredSize(new Dimension(50, 21));
				cons0.gridx++; 
				cons0.insets = new Insets(0, 2, 0, 0);
				optionPanel.add(blockDistance, cons0);
				// explode button
				cons0.gridx++;
				cons0.insets = new Insets(0, 5, 0, 0);		
				// The action goes to this panel under the name "Explode". For a quad block, the
				// tooltip says it breaks the block into quad surfaces.
				final JButton explode = new JButton("Explode");
				explode.setName("Explode");
				explode.setToolTipText("Break the surface into Quad Surfaces");
				explode.setPreferredSize(new Dimension(63, 21));
				explode.addActionListener(this);
				optionPanel.add(explode, cons0);
				// add direction line
				JPanel dirPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons01 = new GridBagConstraints();
				cons01.gridx = 0; cons01.gridy = 0;
				cons01.insets = new Insets(0, 0, 0, 0);
				dirPanel.add(new JLabel("Direction:"), cons01);
				cons01.gridx++;
				cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("x"), cons01);
				Dimension coordBoxSize = new Dimension(41, 21);
				JTextField dirX = new JTextField(); 
				dirX.setHorizontalAlignment(JTextField.RIGHT);
				// The direction fields are locals that are not kept in any member. Their values
				// reach the surface only through this panel's action and focus listeners, keyed by
				// the names below.
				dirX.setText("" + objSurface.getDirection().x);
				dirX.setPreferredSize(coordBoxSize);
				// Quad block fields are named "BlockQuad?Dir" and tri block fields "BlockTri?Dir".
				// The name is what lets the shared listeners tell the two apart.
				dirX.setName("BlockQuadXDir"); dirX.addActionListener(this); dirX.addFocusListener(this); dirX.addActionListener(this);
				cons01.gridx++; cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirX, cons01);
				cons01.gridx++;
				cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("y"), cons01);
				JTextField dirY = new JTextField();
				dirY.setHorizontalAlignment(JTextField.RIGHT);
				dirY.setText("" + objSurface.getDirection().y); 
				dirY.setPreferredSize(coordBoxSize);
				dirY.setName("BlockQuadYDir"); dirY.addActionListener(this); dirY.addFocusListener(this);
				cons01.gridx++; cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirY, cons01);
				cons01.gridx++; cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("z"), cons01);
				JTextField dirZ = new JTextField(); 
				dirZ.setHorizontalAlignment(JTextField.RIGHT);
				dirZ.setText("" + objSurface.getDirection().z); 
				dirZ.setPreferredSize(coordBoxSize);
				dirZ.setName("BlockQuadZDir"); dirZ.addActionListener(this); dirZ.addFocusListener(this);
				cons01.gridx++; cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirZ, cons01);
				cons0.gridx = 0; cons0.gridy = 1;
				cons0.insets = new Insets(0, 0, 0, 0);
				cons0.gridwidth = GridBagConstraints.REMAINDER;
				optionPanel.add(dirPanel, cons0);
				// add to outer panel
				JPanel optionOuterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
				optionOuterPanel.add(optionPanel);

				// north panel
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add(optionOuterPanel, BorderLayout.NORTH);
				northPanel.add(northWestPanel, BorderLayout.WEST);
				northPanel.add(northEastPanel, BorderLayout.EAST);
				// panels for south-north VLinkButton1, linkButton1 and VLinkButton2
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton1
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton2
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);
				// Link Button center - linkButton1
				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton1.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						// r1 is gated on v1 and v2 being linked.
						if (linkButton1.isSelected() && v1Linked && v2Linked) {
							DesCanvPickOUtil.displayLinkedLineQuadBlockObj("r1");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);
				southNorthWestPanel.add(vlinkButton1);
				southNorthCenterPanel.add(linkButton1);
				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);
				JPanel southNorthPanel = new JPanel(new BorderLayout());
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);
				// east panel 
				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);
				// Link Button east
				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton2.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						// In a quad, r2 is gated on v2 and v3.
						if (linkButton2.isSelected() && v2Linked && v3Linked) {
							DesCanvPickOUtil.displayLinkedLineQuadBlockObj("r2");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons3.gridx = 0; cons3.gridy = 0; 
				cons3.insets = new Insets(0, 0, 0, 15);
				eastPanel.add(linkButton2, cons3);
				// panels for north-south VLinkButton0, linkButton3 and VLinkButton3
				JPanel northSouthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton0
				northSouthWestPanel.setPreferredSize(new Dimension(120, 40));
				northSouthWestPanel.setOpaque(false);
				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for linkButton3
				northSouthCenterPanel.setPreferredSize(new Dimension(120, 40));
				northSouthCenterPanel.setOpaque(false);
				JPanel northSouthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton3
				northSouthEastPanel.setPreferredSize(new Dimension(120, 40));
				northSouthEastPanel.setOpaque(false);
				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton3.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						// r3 is gated on v0 and v3, the side that closes the quad.
						if (linkButton3.isSelected() && v0Linked && v3Linked) {
							DesCanvPickOUtil.displayLinkedLineQuadBlockObj("r3");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthWestPanel.add(vlinkButton0);
				northSouthCenterPanel.add(linkButton3);
				vlinkButton3 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton3.setName("LinkV3");
				vlinkButton3.addActionListener(this);
				vlinkButton3.setPreferredSize(vlinkButtonSize);
				northSouthEastPanel.add(vlinkButton3);
				JPanel northSouthPanel = new JPanel(new BorderLayout());
				northSouthPanel.add(northSouthWestPanel, BorderLayout.WEST);
				northSouthPanel.add(northSouthCenterPanel, BorderLayout.CENTER);
				northSouthPanel.add(northSouthEastPanel, BorderLayout.EAST);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				// All tables are enabled first, so the center-X and center-Y rules further down
				// start from a fully enabled state and have the last word.
				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();
				// update the panel
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				// This must run after all link and vertical link buttons of this branch have been
				// assigned. Called earlier, it would work on the buttons left from the previous
				// rebuild.
				updateQuadLinkButtons();

				// The regions used here imply a BorderLayout on this panel: north holds v0, v3 and
				// the options, south holds v1 and v2, the center holds the painter, and the side
				// link buttons go east and west.
				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				QuadBlockObjSurfacePainter painter = new QuadBlockObjSurfacePainter(); 
				add(painter, BorderLayout.CENTER); 
				add(eastPanel, BorderLayout.EAST);
				add(westPanel, BorderLayout.WEST);
				// Center X disables tables 1 and 2, and center Y disables tables 0 and 1. Because
				// of the else, only the center-X rule applies when both flags are set.
				if (objSurface.isCenterX()) {
					disableTable1();
					disableTable2();
				} else if (objSurface.isCenterY()) {
					disableTable0();
					disableTable1();
				}
				// This comes after every enable and disable call in this branch, so nothing later
				// in the method re-enables the y fields.
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);		// 2D full view: y coord is not editable
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					v3y.setEnabled(false);
				}
				// This re-applies the current look and feel to the freshly built components.
				SwingUtilities.updateComponentTreeUI(this);
				// ======= handle nextFocus
				if (nextFocus != null)
					updateFocus(nextFocus);
			}

		} else if (DesignRoomObjPanel.selectedSurface instanceof ArcTriObjSurface) {
			ArcTriObjSurface objSurface = (ArcTriObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {
				// set up variables
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				// The three vertex fields must be set by this call before the layout code below
				// adds them; v3x..v3z are not used for triangles.
				initTriComponents(v0, v1, v2, tabOrder);

				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				// For triangles, v0 sits top center, v1 bottom left and v2 bottom right.
				JPanel northCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
				northCenterPanel.setOpaque(false);
				northCenterPanel.add(coordPanel);
				// v1 south-west panel
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				southWestPanel.add(coordPanel);
				// v2 south-east panel
				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				southEastPanel.add(coordPanel);
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);
				// center north panel (with vlinkButton0) 
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				// panel for north-south VLinkButton
				JPanel northSouthPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize(new Dimension(120, 40));
				northSouthPanel.setOpaque(false);
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthPanel.add(vlinkButton0);
				northPanel.add(northCenterPanel, BorderLayout.CENTER);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				// Only tables 0-2 are enabled, because triangles have no fourth vertex.
				enableTable0();
				enableTable1();
				enableTable2();
				// update the panel
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);

				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque(false);
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton0.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {	
						if (linkButton0.isSelected() && v0Linked && v1Linked) {
							DesCanvPickOUtil.displayLinkedLineArcTriObj("r0");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons1.gridx = 0; cons1.gridy = 0; 
				// The 110-pixel left inset pushes the button away from the panel edge, toward the
				// sloped side it belongs to.
				cons1.insets = new Insets(0, 110, 0, 0);
				westPanel.add(linkButton0, cons1);

				// panels for buttons 
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 50));
				southNorthWestPanel.setOpaque(false);
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 50));
				southNorthCenterPanel.setOpaque(false);
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 50));
				southNorthEastPanel.setOpaque(false);

				// VLinkButton1 in the south-north west panel
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);
				southNorthWestPanel.add(vlinkButton1);


				// The arc triangle has no linkButton1. The slot between the v1 and v2 vertical
				// link buttons holds the r and z spinners instead.
				JPanel middlePanel = new JPanel(new GridBagLayout());		// add arcRadius control and arcZ control
				GridBagConstraints panelCons = new GridBagConstraints();
				middlePanel.setOpaque(false);
				// radius is limited to half the v1-v2 distance, in either sign
				double maxRadius = v1.distance(v2)/2;
				double minRadius = - maxRadius;
				if (objSurface.getArcRadius() > maxRadius) {
					objSurface.setArcRadius(new Double(maxRadius));
				}
				if (objSurface.getArcRadius() < minRadius) {
					objSurface.setArcRadius(new Double(minRadius));
				}
				// SpinnerNumberModel throws IllegalArgumentException when the initial value lies
				// outside min..max, which is why the radius is clamped just above. Example: v1 =
				// (0,0,0) and v2 = (6,8,0) are 10 apart, so the range is -5..5, and a stored
				// radius of 7 is written back as 5.
				SpinnerModel arcHeightModel = new SpinnerNumberModel(objSurface.getArcRadius(), new Double(minRadius), new Double(maxRadius), new Double(0.1));
				arcRadius = new JSpinner(arcHeightModel);
				arcRadius.setName("ArcRadius");
				arcRadius.setEditor(new ArcRadiusEditor()); 
				arcRadius.addChangeListener(this);
				arcRadius.setPreferredSize(new Dimension(60, 21));
				label = new JLabel("r");
				panelCons.gridx = 0; 
				panelCons.gridy = 0;
				middlePanel.add(label, panelCons);
				panelCons.gridx++;
				middlePanel.add(arcRadius, panelCons);

				// The stored arc z must already lie in -180..180. Unlike the radius it is not
				// clamped first, and the model constructor throws for a value outside that range.
				SpinnerModel arcZModel = new SpinnerNumberModel(objSurface.getArcZ(), new Double(-180), new Double(180), new Double(1.0));
				arcZ = new JSpinner(arcZModel);
				arcZ.setName("ArcZ");
				arcZ.addChangeListener(this);
				arcZ.setEditor(new ArcZEditor());
				arcZ.setPreferredSize(new Dimension(60, 21));
				label = new JLabel("z");
				panelCons.gridx = 0; panelCons.gridy++;
				middlePanel.add(label, panelCons);
				panelCons.gridx++;
				middlePanel.add(arcZ, panelCons);
				southNorthCenterPanel.add(middlePanel);

				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);
				JPanel southNorthPanel = new JPanel(new BorderLayout());
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);
				// east panel
				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);
				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton2.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						// In a triangle, r2 is gated on v0 and v2, not on v2 and v3 as in the
						// quads.
						if (linkButton2.isSelected() && v0Linked && v2Linked) {
							DesCanvPickOUtil.displayLinkedLineArcTriObj("r2");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons3.gridx = 0; cons3.gridy = 0; 
				cons3.insets = new Insets(0, 0, 0, 110);
				// The right inset mirrors linkButton0's left inset on the opposite side.
				eastPanel.add(linkButton2, cons3);

				// update link buttons 
				updateTriLinkButtons();

				// add the north and south panels
				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				// painter panel with west and east panels
				ArcTriObjSurfacePainter painter = new ArcTriObjSurfacePainter(); 
				// For triangles, the side link-button panels are added to the painter instead of
				// to this panel, so the painter's layout must honour EAST and WEST.
				painter.add(eastPanel, BorderLayout.EAST);
				painter.add(westPanel, BorderLayout.WEST);
				add(painter, BorderLayout.CENTER);

				// The centering rules are the same as for quads: center X disables tables 1 and 2,
				// and center Y disables tables 0 and 1.
				if (objSurface.isCenterX()) {
					disableTable1();
					disableTable2();
				} else if (objSurface.isCenterY()) {
					disableTable0();
					disableTable1();
				}
				// Only the three triangle y fields are disabled; v3y is not used for triangles.
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
				}
				SwingUtilities.updateComponentTreeUI(this);
				// ======= handle nextFocus
				if (nextFocus != null)
					updateFocus(nextFocus);
			}

		} else if (DesignRoomObjPanel.selectedSurface instanceof TriObjSurface) {
			TriObjSurface objSurface = (TriObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {
				// set up variables
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				initTriComponents(v0, v1, v2, tabOrder);
				// v0 north center panel
				JPanel northCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
				northCenterPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				northCenterPanel.add(coordPanel);
				// v1 south-west panel
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				southWestPanel.add(coordPanel);
				// v2 south-east panel
				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				southEastPanel.add(coordPanel);
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				// panel for north-south VLinkButton
				JPanel northSouthPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize(new Dimension(120, 40));
				northSouthPanel.setOpaque(false);
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthPanel.add(vlinkButton0);
				northPanel.add(northCenterPanel, BorderLayout.CENTER);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				enableTable0();
				enableTable1();
				enableTable2();
				// update the panel
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);

				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque(false);
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton0.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton0.isSelected() && v0Linked && v1Linked) {
							DesCanvPickOUtil.displayLinkedLineTriObj("r0");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons1.gridx = 0; cons1.gridy = 0; 
				cons1.insets = new Insets(0, 110, 0, 0);
				westPanel.add(linkButton0, cons1);

				// panels for buttons 
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);
				// LinkButton1
				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton1.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton1.isSelected() && v1Linked && v2Linked) {
							DesCanvPickOUtil.displayLinkedLineTriObj("r1");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				// VLinkButton1 
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);
				southNorthWestPanel.add(vlinkButton1);
				southNorthCenterPanel.add(linkButton1);
				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);
				JPanel southNorthPanel = new JPanel(new BorderLayout());
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);
				// east panel
				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);
				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton2.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						// As in the arc triangle, r2 depends on v0 and v2 being linked.
						if (linkButton2.isSelected() && v0Linked && v2Linked) {
							DesCanvPickOUtil.displayLinkedLineTriObj("r2");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons3.gridx = 0; cons3.gridy = 0; 
				cons3.insets = new Insets(0, 0, 0, 110);
				eastPanel.add(linkButton2, cons3);

				// update link buttons
				updateTriLinkButtons();

				// add the north and south panels
				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				// painter panel with west and east panels
				TriObjSurfacePainter painter = new TriObjSurfacePainter(); 
				// As in the arc triangle, linkButton0 and linkButton2 sit inside the painter area,
				// not in this panel's side regions.
				painter.add(eastPanel, BorderLayout.EAST);
				painter.add(westPanel, BorderLayout.WEST);
				add(painter, BorderLayout.CENTER);

				if (objSurface.isCenterX()) {
					disableTable1();
					disableTable2();
				} else if (objSurface.isCenterY()) {
					disableTable0();
					disableTable1();
				}
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
				}
				SwingUtilities.updateComponentTreeUI(this);
				// ======= handle nextFocus
				if (nextFocus != null)
					updateFocus(nextFocus);
			}

		} else if (DesignRoomObjPanel.selectedSurface instanceof TriBlockObjSurface) {
			TriBlockObjSurface objSurface = (TriBlockObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {
				// set up variables
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				initTriComponents(v0, v1, v2, tabOrder);
				// v0 north center panel
				JPanel northCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
				northCenterPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				northCenterPanel.add(coordPanel);
				// v1 south-west panel
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				southWestPanel.add(coordPanel);
				// v2 south-east panel
				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				southEastPanel.add(coordPanel);
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);
				// north panel
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				// panel for north-south VLinkButton
				JPanel northSouthPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize(new Dimension(120, 40));
				northSouthPanel.setOpaque(false);
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthPanel.add(vlinkButton0);
				// center option panel with tri-block option controls (distance, explode and direction)
				JPanel optionPanel = new JPanel(new GridBagLayout());
				// add distance control
				GridBagConstraints cons0 = new GridBagConstraints();
				cons0.gridx = 0; cons0.gridy = 0; 
				cons0.insets = new Insets(0, 0, 0, 0);
				cons0.anchor = GridBagConstraints.WEST; 
				cons0.gridwidth = 1;
				label = new JLabel("Distance");
				optionPanel.add(label, cons0);
				// The stored distance must already lie in 0.1..1000, because the constructor
				// throws otherwise; this is the same rule as for the quad block.
				SpinnerNumberModel extrudeHeightModel = new SpinnerNumberModel(new Double(objSurface.getDistance()), new Double(0.1), new Double(1000), new Double(0.1));
				blockDistance = new JSpinner(extrudeHeightModel);
				blockDistance.setEditor(new BlockDistanceEditor()); 
				blockDistance.addChangeListener(this);
				blockDistance.setPreferredSize(new Dimension(50, 21));
				cons0.gridx++; 
				cons0.insets = new Insets(0, 2, 0, 0);
				optionPanel.add(blockDistance, cons0);
				// explode button
				cons0.gridx++;
				cons0.insets = new Insets(0, 5, 0, 0);		
				final JButton explode = new JButton("Explode");
				explode.setName("Explode");
				// For a tri block, the same "Explode" name breaks the block into tri and quad
				// surfaces.
				explode.setToolTipText("Break the surface into Tri and Quad Surfaces");
				explode.setPreferredSize(new Dimension(63, 21));
				explode.addActionListener(this);
				optionPanel.add(explode, cons0);
				// add direction line
				JPanel dirPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons01 = new GridBagConstraints();
				cons01.gridx = 0; cons01.gridy = 0;
				cons01.insets = new Insets(0, 0, 0, 0);
				dirPanel.add(new JLabel("Direction:"), cons01);
				cons01.gridx++;
				cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("x"), cons01);
				Dimension coordBoxSize = new Dimension(41, 21);
				JTextField dirX = new JTextField(); 
				dirX.setHorizontalAlignment(JTextField.RIGHT);
				dirX.setText("" + objSurface.getDirection().x);
				dirX.setPreferredSize(coordBoxSize);
				// These names must differ from the quad block's "BlockQuad?Dir", because both go
				// to the same listeners on this panel.
				dirX.setName("BlockTriXDir"); dirX.addActionListener(this); dirX.addFocusListener(this); dirX.addActionListener(this);
				cons01.gridx++; cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirX, cons01);
				cons01.gridx++;
				cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("y"), cons01);
				JTextField dirY = new JTextField();
				dirY.setHorizontalAlignment(JTextField.RIGHT);
				dirY.setText("" + objSurface.getDirection().y); 
				dirY.setPreferredSize(coordBoxSize);
				dirY.setName("BlockTriYDir"); dirY.addActionListener(this); dirY.addFocusListener(this);
				cons01.gridx++; cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirY, cons01);
				cons01.gridx++; cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("z"), cons01);
				JTextField dirZ = new JTextField(); 
				dirZ.setHorizontalAlignment(JTextField.RIGHT);
				dirZ.setText("" + objSurface.getDirection().z); 
				dirZ.setPreferredSize(coordBoxSize);
				dirZ.setName("BlockTriZDir"); dirZ.addActionListener(this); dirZ.addFocusListener(this);
				cons01.gridx++; cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirZ, cons01);
				cons0.gridx = 0; cons0.gridy = 1;
				cons0.insets = new Insets(0, 0, 0, 0);
				cons0.gridwidth = GridBagConstraints.REMAINDER;
				optionPanel.add(dirPanel, cons0);
				// add to outer panel
				JPanel optionOuterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
				optionOuterPanel.add(optionPanel);

				// The block options go on top, v0's coordinates in the middle, and vlinkButton0
				// beneath them.
				northPanel.add(optionOuterPanel, BorderLayout.NORTH);
				northPanel.add(northCenterPanel, BorderLayout.CENTER);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				enableTable0();
				enableTable1();
				enableTable2();
				// update the panel
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque(false);
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton0.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton0.isSelected() && v0Linked && v1Linked) {
							DesCanvPickOUtil.displayLinkedLineTriBlockObj("r0");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons1.gridx = 0; cons1.gridy = 0; 
				cons1.insets = new Insets(0, 110, 0, 0);
				westPanel.add(linkButton0, cons1);

				// panels for buttons
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton1.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton1.isSelected() && v1Linked && v2Linked) {
							DesCanvPickOUtil.displayLinkedLineTriBlockObj("r1");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				// VLinkButton1 in the south-north west panel
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);
				southNorthWestPanel.add(vlinkButton1);
				southNorthCenterPanel.add(linkButton1);
				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);
				JPanel southNorthPanel = new JPanel(new BorderLayout());
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);
				// east panel
				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);
				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton2.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton2.isSelected() && v0Linked && v2Linked) {
							DesCanvPickOUtil.displayLinkedLineTriBlockObj("r2");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons3.gridx = 0; cons3.gridy = 0; 
				cons3.insets = new Insets(0, 0, 0, 110);
				eastPanel.add(linkButton2, cons3);

				// update link buttons
				updateTriLinkButtons();

				// add the north and south panels
				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				// painter panel with west and east panels
				TriBlockObjSurfacePainter painter = new TriBlockObjSurfacePainter(); 
				painter.add(eastPanel, BorderLayout.EAST);
				painter.add(westPanel, BorderLayout.WEST);
				add(painter, BorderLayout.CENTER);

				if (objSurface.isCenterX()) {
					disableTable1();
					disableTable2();
				} else if (objSurface.isCenterY()) {
					disableTable0();
					disableTable1();
				}
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
				}
				SwingUtilities.updateComponentTreeUI(this);
				// ======= handle nextFocus
				if (nextFocus != null)
					updateFocus(nextFocus);
			}

		} else if (DesignRoomObjPanel.selectedSurface instanceof QuadObjSurface) {
			QuadObjSurface objSurface = (QuadObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {
				// set up variables
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Point3d v3 = objSurface.getV3();
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");
				initQuadComponents(v0, v1, v2, v3, tabOrder);
				// v0 north-west panel
				JPanel northWestPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				northWestPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				northWestPanel.add(coordPanel);
				// v1 south-west panel
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				southWestPanel.add(coordPanel);
				// v2 south-east panel
				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				southEastPanel.add(coordPanel);
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);
				// v3 north-east panel
				JPanel northEastPanel = new JPanel(new GridBagLayout());
				northEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v3x, cons);
				cons.gridx++;
				coordPanel.add(v3y, cons);
				cons.gridx++;
				coordPanel.add(v3z, cons);
				northEastPanel.add(coordPanel);
				// center west panel (with linkButton0)
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque(false);
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton0.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton0.isSelected() && v0Linked && v1Linked) {
							DesCanvPickOUtil.displayLinkedLineQuadObj("r0");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons1.gridx = 0; cons1.gridy = 0; 
				cons1.insets = new Insets(0, 15, 0, 0);
				westPanel.add(linkButton0, cons1);

				// north panel
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add(northWestPanel, BorderLayout.WEST);
				northPanel.add(northEastPanel, BorderLayout.EAST);
				// panels for south-north VLinkButton1, linkButton1 and VLinkButton2
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton1
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton2
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);
				// Link Button center - linkButton1
				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton1.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton1.isSelected() && v1Linked && v2Linked) {
							DesCanvPickOUtil.displayLinkedLineQuadObj("r1");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);
				southNorthWestPanel.add(vlinkButton1);
				southNorthCenterPanel.add(linkButton1);
				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);
				JPanel southNorthPanel = new JPanel(new BorderLayout());
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);
				// east panel 
				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);
				// Link Button east
				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton2.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton2.isSelected() && v2Linked && v3Linked) {
							DesCanvPickOUtil.displayLinkedLineQuadObj("r2");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons3.gridx = 0; cons3.gridy = 0; 
				cons3.insets = new Insets(0, 0, 0, 15);
				eastPanel.add(linkButton2, cons3);
				// panels for north-south VLinkButton0, linkButton3 and VLinkButton3
				JPanel northSouthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton0
				northSouthWestPanel.setPreferredSize(new Dimension(120, 40));
				northSouthWestPanel.setOpaque(false);
				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for linkButton3
				northSouthCenterPanel.setPreferredSize(new Dimension(120, 40));
				northSouthCenterPanel.setOpaque(false);
				JPanel northSouthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton3
				northSouthEastPanel.setPreferredSize(new Dimension(120, 40));
				northSouthEastPanel.setOpaque(false);
				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton3.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton3.isSelected() && v0Linked && v3Linked) {
							DesCanvPickOUtil.displayLinkedLineQuadObj("r3");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthWestPanel.add(vlinkButton0);
				northSouthCenterPanel.add(linkButton3);
				vlinkButton3 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton3.setName("LinkV3");
				vlinkButton3.addActionListener(this);
				vlinkButton3.setPreferredSize(vlinkButtonSize);
				northSouthEastPanel.add(vlinkButton3);

				JPanel northSouthPanel = new JPanel(new BorderLayout());
				northSouthPanel.add(northSouthWestPanel, BorderLayout.WEST);
				northSouthPanel.add(northSouthCenterPanel, BorderLayout.CENTER);
				northSouthPanel.add(northSouthEastPanel, BorderLayout.EAST);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();
				// update the panel
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				// This runs only after all eight link buttons of this branch exist, for the same
				// reason as in the quad block branch.
				updateQuadLinkButtons();
				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				QuadObjSurfacePainter painter = new QuadObjSurfacePainter(); 
				add(painter, BorderLayout.CENTER); 
				add(eastPanel, BorderLayout.EAST);
				add(westPanel, BorderLayout.WEST);
				if (objSurface.isCenterX()) {
					disableTable1();
					disableTable2();
				} else if (objSurface.isCenterY()) {
					disableTable0();
					disableTable1();
				}
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);		// 2D full view: y coord is not editable
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					v3y.setEnabled(false);
				}
				SwingUtilities.updateComponentTreeUI(this);
				// ======= handle nextFocus
				if (nextFocus != null)
					updateFocus(nextFocus);
			}

		} else if (DesignRoomObjPanel.selectedSurface instanceof ArcQuadObjSurface) {
			ArcQuadObjSurface objSurface = (ArcQuadObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {
				// set up variables
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Point3d v3 = objSurface.getV3();
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");
				initQuadComponents(v0, v1, v2, v3, tabOrder);
				// v0 north-west panel
				JPanel northWestPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				northWestPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				northWestPanel.add(coordPanel);
				// v1 south-west panel
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				southWestPanel.add(coordPanel);
				// v2 south-east panel
				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				southEastPanel.add(coordPanel);
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);
				// v3 north-east panel
				JPanel northEastPanel = new JPanel(new GridBagLayout());
				northEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v3x, cons);
				cons.gridx++;
				coordPanel.add(v3y, cons);
				cons.gridx++;
				coordPanel.add(v3z, cons);
				northEastPanel.add(coordPanel);
				//	center west panel (with arcRadius1 and arcZ1)
				JPanel westPanel = new JPanel(new GridBagLayout());		// add arcRadius control and arcZ control
				GridBagConstraints panelCons1 = new GridBagConstraints();
				westPanel.setOpaque(false);
				// radius is limited to half the v1-v2 distance, in either sign
				double maxRadius1 = v1.distance(v2)/2;
				double minRadius1 = - maxRadius1;
				if (objSurface.getArcRadius1() > maxRadius1) {
					objSurface.setArcRadius1(new Double(maxRadius1));
				}
				if (objSurface.getArcRadius1() < minRadius1) {
					objSurface.setArcRadius1(new Double(minRadius1));
				}
				SpinnerModel arcRadiusModel1 = new SpinnerNumberModel(objSurface.getArcRadius1(), new Double(minRadius1), new Double(maxRadius1), new Double(0.1));
				arcRadius1 = new JSpinner(arcRadiusModel1);
				arcRadius1.setName("ArcRadius1");
				arcRadius1.setEditor(new ArcRadius1Editor()); 
				arcRadius1.addChangeListener(this);
				arcRadius1.setPreferredSize(new Dimension(60, 21));
				label = new JLabel("r");
				panelCons1.gridx = 0; panelCons1.gridy = 0;
				westPanel.add(label, panelCons1);
				panelCons1.gridx++;
				westPanel.add(arcRadius1, panelCons1);
				// The stored arcZ1 must already lie in -180..180; it is not clamped before the
				// model is built.
				SpinnerModel arcZ1Model = new SpinnerNumberModel(objSurface.getArcZ1(), new Double(-180), new Double(180), new Double(1.0));
				arcZ1 = new JSpinner(arcZ1Model);
				arcZ1.setName("ArcZ1");
				arcZ1.addChangeListener(this);
				arcZ1.setEditor(new ArcZ1Editor());
				arcZ1.setPreferredSize(new Dimension(60, 21));
				// Only a strictly negative radius disables the z spinner; a radius of 0 leaves it
				// enabled. The check reads the value after clamping, and clamping never changes
				// the sign.
				if (objSurface.getArcRadius1() < 0)
					arcZ1.setEnabled(false);
				label = new JLabel("z");
				panelCons1.gridx = 0; panelCons1.gridy++;
				westPanel.add(label, panelCons1);
				panelCons1.gridx++;
				westPanel.add(arcZ1, panelCons1);
				// north panel
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add(northWestPanel, BorderLayout.WEST);
				northPanel.add(northEastPanel, BorderLayout.EAST);
				// panel for south-north linkButton1
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);
				// Link Button center - linkButton1
				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton1.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton1.isSelected() && v1Linked && v2Linked) {
							DesCanvPickOUtil.displayLinkedLineArcQuadObj("r1");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				// linkButton1 stays in the arc quad, in the middle of the south-north row.
				southNorthCenterPanel.add(linkButton1);

				// panel for south-north VLinkButton1
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton1
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);
				// VLinkButton1 - in the south-north panel
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);
				southNorthWestPanel.add(vlinkButton1);
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton2
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);
				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);

				JPanel southNorthPanel = new JPanel(new BorderLayout());
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);
				// north-south west panel - vlinkButton0
				JPanel northSouthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton0
				northSouthWestPanel.setPreferredSize(new Dimension(120, 40));
				northSouthWestPanel.setOpaque(false);
				// VLinkButton0 - in the north-south panel
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthWestPanel.add(vlinkButton0);

				// east panel (with arcRadius2 and arcZ2)
				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints panelCons2 = new GridBagConstraints();
				eastPanel.setOpaque(false);
				// The second arc is limited by the v0-v3 distance instead. Example: v0 = (0,0,0)
				// and v3 = (0,4,0) give a range of -2..2.
				double maxRadius2 = v0.distance(v3)/2;
				double minRadius2 = - maxRadius2;			
				if (objSurface.getArcRadius2() > maxRadius2) {
					objSurface.setArcRadius2(new Double(maxRadius2));
				}
				if (objSurface.getArcRadius2() < minRadius2) {
					objSurface.setArcRadius2(new Double(minRadius2));
				}
				SpinnerModel arcRadiusModel2 = new SpinnerNumberModel(objSurface.getArcRadius2(), new Double(minRadius2), new Double(maxRadius2), new Double(0.1));
				arcRadius2 = new JSpinner(arcRadiusModel2);
				arcRadius2.setName("ArcRadius2");
				arcRadius2.setEditor(new ArcRadius2Editor());
				arcRadius2.addChangeListener(this);
				arcRadius2.setPreferredSize(new Dimension(60, 21));
				label = new JLabel("r");
				panelCons2.gridx = 0; panelCons2.gridy = 0;
				eastPanel.add(label, panelCons2);
				panelCons2.gridx++;
				eastPanel.add(arcRadius2, panelCons2);
				// The stored arcZ2 must already lie in -180..180; it is not clamped before the
				// model is built.
				SpinnerModel arcZModel2 = new SpinnerNumberModel(objSurface.getArcZ2(), new Double(-180), new Double(180), new Double(1.0));
				arcZ2 = new JSpinner(arcZModel2);
				arcZ2.setName("ArcZ2");
				arcZ2.addChangeListener(this);
				arcZ2.setEditor(new ArcZ2Editor());
				arcZ2.setPreferredSize(new Dimension(60, 21));
				// As for arc 1, a negative radius 2 disables arcZ2, while 0 leaves it enabled.
				if (objSurface.getArcRadius2() < 0)
					arcZ2.setEnabled(false);
				label = new JLabel("z");
				panelCons2.gridx = 0; panelCons2.gridy++;
				eastPanel.add(label, panelCons2);
				panelCons2.gridx++;
				eastPanel.add(arcZ2, panelCons2);

				// linkButton3 in the north-south center panel
				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthCenterPanel.setPreferredSize(new Dimension(120, 40));
				northSouthCenterPanel.setOpaque(false);
				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton3.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton3.isSelected() && v0Linked && v3Linked) {
							DesCanvPickOUtil.displayLinkedLineArcQuadObj("r3");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				northSouthCenterPanel.add(linkButton3);

				// panel for north-south VLinkButton3
				JPanel northSouthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton3
				northSouthEastPanel.setPreferredSize(new Dimension(120, 40));
				northSouthEastPanel.setOpaque(false);
				vlinkButton3 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton3.setName("LinkV3");
				vlinkButton3.addActionListener(this);
				vlinkButton3.setPreferredSize(vlinkButtonSize);
				northSouthEastPanel.add(vlinkButton3);
				JPanel northSouthPanel = new JPanel(new BorderLayout());
				northSouthPanel.add(northSouthWestPanel, BorderLayout.WEST);
				northSouthPanel.add(northSouthCenterPanel, BorderLayout.CENTER);
				northSouthPanel.add(northSouthEastPanel, BorderLayout.EAST);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();
				// update the panel
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				// This branch assigns neither linkButton0 nor linkButton2, because the arc
				// controls take the west and east slots. Only the other buttons here belong to the
				// current surface.
				updateQuadLinkButtons();
				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				ArcQuadObjSurfacePainter painter = new ArcQuadObjSurfacePainter(); 
				add(painter, BorderLayout.CENTER); 
				add(eastPanel, BorderLayout.EAST);
				add(westPanel, BorderLayout.WEST);
				if (objSurface.isCenterX()) {
					disableTable1();
					disableTable2();
				} else if (objSurface.isCenterY()) {
					disableTable0();
					disableTable1();
				}
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);		// 2D full view: y coord is not editable
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					v3y.setEnabled(false);
				}
				SwingUtilities.updateComponentTreeUI(this);
				// ======= handle nextFocus
				if (nextFocus != null)
					updateFocus(nextFocus);
			}

		}
		// This runs for every selection, including null or a type that no branch handles.
		repaint(); 
		// tab order == focus traversal
		setFocusCycleRoot(true);
		// A new policy is installed on every rebuild, so Tab follows exactly the fields collected
		// in tabOrder during this call. With the panel as focus cycle root, Tab wraps around
		// inside this panel.
		setFocusTraversalPolicy(new CustomFocusTraversalPolicy(tabOrder));
	}

	/**
	 * Rebuilds the whole panel for DesignRoomObjPanel.selectedSurface. Branches are tried in order
	 * and only the first match runs, so a class that is a subtype of another listed type is
	 * handled by whichever test comes first. A null or unlisted surface leaves the panel empty
	 * apart from the focus setup at the end. redrawSpeakers is passed through unchanged to
	 * drawObjSurface. nextFocus, when not null, is handed to updateFocus once the layout is built.
	 */
	public void refreshDistVAngleMode(String nextFocus, boolean redrawSpeakers) {

		// Must come before the branches below, which add fresh children to this panel and reassign
		// the field references.
		clear();

		// Each branch appends its editable fields here; the vector becomes the focus traversal
		// order at the end, even when it stays empty.
		Vector<JTextField> tabOrder = new Vector<JTextField>();

		// Polygon surfaces get a scrolling table with one row per vertex, instead of the fixed
		// corner layout used by the three- and four-vertex shapes. This branch never calls
		// updateFocus or updateComponentTreeUI, so nextFocus has no effect for polygons.
		if (DesignRoomObjPanel.selectedSurface instanceof PolygonObjSurface) {
			// Get the selected surface from the panel
			PolygonObjSurface objSurface = (PolygonObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {
				JPanel polygonPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons = new GridBagConstraints();
				// # of Vertices:
				JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,
						2, 2));
				JLabel label = new JLabel("# of Vertices:");
				northPanel.add(label);
				// The vertex count spinner allows 5 to 500. SpinnerNumberModel rejects an initial
				// value outside its bounds, so a polygon surface with fewer than 5 or more than
				// 500 vertices makes this constructor throw IllegalArgumentException.
				SpinnerModel spinnerModel = new SpinnerNumberModel(
						new Integer(objSurface.getNumVertices()), new Integer(5),
						new Integer(500), new Integer(1));
				JSpinner nVertices = new JSpinner(spinnerModel);
				nVertices.addChangeListener(this);
				northPanel.add(nVertices);
				cons.gridx = 0;
				cons.gridy = 0;
				cons.gridwidth = GridBagConstraints.REMAINDER;
				cons.gridheight = 1;
				polygonPanel.add(northPanel, cons);
				JPanel southPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				// Headers
				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.gridx = 1;
				cons1.gridy = 0;
				cons1.insets = new Insets(0, 0, 0, 0);
				cons1.anchor = GridBagConstraints.CENTER;
				label = new JLabel("d");
				southPanel.add(label, cons1);
				cons1.gridx++;
				label = new JLabel("y");
				southPanel.add(label, cons1);
				cons1.gridx++;
				label = new JLabel("\u03A6");
				southPanel.add(label, cons1);

				Dimension coordBoxSize = new Dimension(41, 21);

				List<Point3d> vertices = objSurface.getVertices();
				List<Polar> polars = objSurface.getPolars();
				// Vertices and polars are walked by the same index, so the polar list must be at
				// least as long as the vertex list, or polars.get(i) throws.
				for (int i = 0; i < vertices.size(); i++) {
					Point3d vertex = vertices.get(i);
					Polar polar = polars.get(i);
					cons1.gridx = 0;
					cons1.gridy++;
					cons1.insets = new Insets(0, 0, 0, 5);
					// Rows are labelled from 1 while the field names below use the 0-based index,
					// so the row shown as "1" holds V0D, V0Y and V0V.
					String vNum = "" + (i + 1);
					label = new JLabel(vNum);
					southPanel.add(label, cons1);

					JTextField dField = new JTextField();
					dField.setPreferredSize(coordBoxSize);
					dField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					cons1.insets = new Insets(0, 0, 0, 0);

					southPanel.add(dField, cons1);

					JTextField yField = new JTextField();
					yField.setPreferredSize(coordBoxSize);
					yField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					southPanel.add(yField, cons1);

					JTextField vField = new JTextField();
					vField.setPreferredSize(coordBoxSize);
					vField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					southPanel.add(vField, cons1);

					// Pick color based on the vertex index

					if (i == 0) {
						// V0 gets light blue and V1 yellow, with the y field shown inverted
						// (coloured background, black text). Every later row gets the neutral grey
						// also used by setDHVColor, but only for d and v; its y field keeps the
						// default colours.
						dField.setForeground(new Color(98, 183, 255));
						dField.setBackground(Color.black);
						yField.setBackground(new Color(98, 183, 255));
						yField.setForeground(Color.black);
						vField.setForeground(new Color(98, 183, 255));
						vField.setBackground(Color.black);
					} else if (i == 1) {
						dField.setForeground(Color.yellow);
						dField.setBackground(Color.black);
						yField.setBackground(Color.yellow);
						yField.setForeground(Color.black);
						vField.setForeground(Color.yellow);
						vField.setBackground(Color.black);
					} else {
						Color background = new Color(232, 232, 232);
						Color foreground = new Color(80, 80, 80);
						dField.setBackground(background);
						dField.setForeground(foreground);
						vField.setBackground(background);
						vField.setForeground(foreground);
					}

					dField.setText("" + polar.d);
					yField.setText("" + vertex.y);
					vField.setText("" + polar.v);

					// One handler instance serves every row, so the name carries the 0-based index
					// and the coordinate letter. For example, the third row's fields are V2D, V2Y
					// and V2V. d and v go to the polar handler, y to the Cartesian one.
					dField.setName("V"+i+"D");
					dField.addActionListener(polarCoordsEditHandler);
					dField.addFocusListener(polarCoordsEditHandler);
					yField.setName("V"+i+"Y");
					yField.addActionListener(objCoordsEditHandler);
					yField.addFocusListener(objCoordsEditHandler);
					vField.setName("V"+i+"V");
					vField.addActionListener(polarCoordsEditHandler);
					vField.addFocusListener(polarCoordsEditHandler);
					
					// Tab order runs d, y, v across a row, then on to the next row. The focus
					// policy installed at the end of this method follows this list.
					tabOrder.add(dField);
					tabOrder.add(yField);
					tabOrder.add(vField);
					
					polygonDList.add(dField);
					polygonYList.add(yField);
					polygonVList.add(vField);
					
					// In 2D full view only y is locked; d and v remain editable.
					if (MainPanelDisplay.is2DFullView)
						yField.setEnabled(false);
					
				}

				cons.gridy++;
				cons.gridwidth = GridBagConstraints.REMAINDER;
				cons.gridheight = GridBagConstraints.REMAINDER;
				JScrollPane sp = new JScrollPane(southPanel);
				sp.setBorder(new LineBorder(Color.darkGray, 1));
				sp.setPreferredSize(new Dimension(187, 147));
				polygonPanel.add(sp, cons);

				add(polygonPanel, BorderLayout.NORTH);

				PolygonObjSurfacePainter painter = new PolygonObjSurfacePainter();

				add(painter, BorderLayout.CENTER);
				
				// Get the reference axis for the surface
				String objName = objSurface.getObjName();
				// Both lookups must succeed. The object and its reference axis are dereferenced
				// with no null check, so a surface whose object or axis is missing from these maps
				// fails here with a NullPointerException.
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
				.get(refAxisName);
				// The axis position shifts the drawing in the x-y plane only (z is 0), and its
				// angle in radians rotates it. The surface is therefore drawn relative to its
				// object's reference axis.
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

				MsgHandler.getHandler().drawObjSurface(objSurface,
						refAxis.getAngleInRadians(), translate, redrawSpeakers);

				// The canvas highlight is added only when the Object window is current; the window
				// name is compared ignoring case.
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas()
							.highlightObjSurface(objSurface);
			}
		} 

		// Quadrilateral Block Surface
		else if (DesignRoomObjPanel.selectedSurface instanceof QuadBlockObjSurface) {
			// Get the selected surface from the panel
			QuadBlockObjSurface objSurface = (QuadBlockObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {

				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Point3d v3 = objSurface.getV3();
				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();
				Polar p3 = objSurface.getP3();
				// These flags are static, so every instance of this panel shares them. The hover
				// listeners below read them when the mouse enters, not when the listeners are
				// created. Quad shapes set all four; triangle shapes set only V0 to V2 and leave
				// V3 as the last refresh set it.
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");
				
				// Must leave v0d through v3v and v0y through v3y non-null: they are added to the
				// coordinate blocks right below, and adding a null component throws.
				initQuadComponents2D(v0, v1, v2, v3, p0, p1, p2, p3, tabOrder);

				// Convenience panel to line up OD,OY, OV, entries...
				JPanel northWestPanel = new JPanel(new FlowLayout(
						FlowLayout.LEFT, 0, 0));
				// The corner blocks mirror the quad: V0 top left, V3 top right, V1 bottom left, V2
				// bottom right.
				northWestPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				northWestPanel.add(coordPanel);

				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);

				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);

				// The south strip holds V1 and V2 at its two ends; the strip with V1 and V2's
				// vlink buttons and the bottom edge button is added to its NORTH slot later.
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northEastPanel = new JPanel(new GridBagLayout());
				northEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v3d, cons);
				cons.gridx++;
				coordPanel.add(v3y, cons);
				cons.gridx++;
				coordPanel.add(v3v, cons);
				northEastPanel.add(coordPanel);

				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque(false);

				// Each edge button sits on the side between its two vertices: Link0 west (V0–V1),
				// Link1 bottom centre (V1–V2), Link2 east (V2–V3) and Link3 top centre (V0–V3).
				// The hover checks use the same pairs, named r0 to r3.
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						// The linked line is shown only while this edge is toggled on and both of
						// its end vertices are marked linked.
						if (linkButton0.isSelected() && v0Linked && v1Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r0");
					}

					public void mouseExited(MouseEvent e) {
						// Clears on every exit, even when entering showed nothing.
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets(0, 15, 0, 0);
				westPanel.add(linkButton0, cons1);

				// Block options panel
				JPanel optionPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons0 = new GridBagConstraints();

				// Distance Panel
				cons0.gridx = 0;
				cons0.gridy = 0;
				cons0.insets = new Insets(0, 0, 0, 0);
				cons0.anchor = GridBagConstraints.WEST;
				cons0.gridwidth = 1;
				JLabel panelLabel = new JLabel("Distance");
				optionPanel.add(panelLabel, cons0);

				// Distance is limited to 0.1 through 1000 in steps of 0.1, so the spinner cannot
				// produce zero or a negative distance. A stored distance outside that range makes
				// the constructor throw; it is not clamped first.
				SpinnerNumberModel extrudeHeightModel = new SpinnerNumberModel(
						new Double(objSurface.getDistance()), new Double(0.1),
						new Double(1000), new Double(0.1));
				blockDistance = new JSpinner(extrudeHeightModel);
				blockDistance.setEditor(new BlockDistanceEditor());
				blockDistance.addChangeListener(this);
				blockDistance.setPreferredSize(new Dimension(50,21));
				cons0.gridx++;
				cons0.insets = new Insets(0, 2, 0, 0);
				optionPanel.add(blockDistance, cons0);

				cons0.gridx++;
				cons0.insets = new Insets(0, 5, 0, 0);
				// Goes to this panel's actionPerformed along with the link buttons and direction
				// fields; each of them carries a distinct name.
				JButton explode = new JButton("Explode");
				explode.setName("Explode");
				explode.setToolTipText("Break the surface into Quad Surfaces");
				explode.setPreferredSize(new Dimension(63,21));
				explode.addActionListener(this);
				optionPanel.add(explode, cons0);

				JPanel dirPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons01 = new GridBagConstraints();
				cons01.gridx = 0;
				cons01.gridy = 0;
				cons01.insets = new Insets(0, 0, 0, 0);
				dirPanel.add(new JLabel("Direction:"), cons01);
				cons01.gridx++;
				cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("x"), cons01);

				Dimension coordBoxSize = new Dimension(41, 21);

				// The direction components are plain text fields listened to by this panel itself,
				// not by the coordinate handlers. Their names (BlockQuad*Dir) keep them apart from
				// the triangle block's BlockTri*Dir fields.
				JTextField dirX = new JTextField();
				dirX.setHorizontalAlignment(JTextField.RIGHT);
				// The field starts with the current direction vector's component as plain text.
				dirX.setText(""+objSurface.getDirection().x);
				dirX.setPreferredSize(coordBoxSize);
				dirX.setName("BlockQuadXDir");
				dirX.addActionListener(this);
				dirX.addFocusListener(this);
				dirX.addActionListener(this);
				cons01.gridx++;
				cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirX, cons01);
				
				cons01.gridx++;
				cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("y"), cons01);

				JTextField dirY = new JTextField();
				dirY.setHorizontalAlignment(JTextField.RIGHT);
				dirY.setText(""+objSurface.getDirection().y);
				dirY.setPreferredSize(coordBoxSize);
				dirY.setName("BlockQuadYDir");
				dirY.addActionListener(this);
				dirY.addFocusListener(this);
				cons01.gridx++;
				cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirY, cons01);
				
				cons01.gridx++;
				cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("z"), cons01);

				JTextField dirZ = new JTextField();
				dirZ.setHorizontalAlignment(JTextField.RIGHT);
				dirZ.setText(""+objSurface.getDirection().z);
				dirZ.setPreferredSize(coordBoxSize);
				dirZ.setName("BlockQuadZDir");
				dirZ.addActionListener(this);
				dirZ.addFocusListener(this);
				cons01.gridx++;
				cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirZ, cons01);

				cons0.gridx = 0;
				cons0.gridy = 1;
				cons0.insets = new Insets(0, 0, 0, 0);
				cons0.gridwidth = GridBagConstraints.REMAINDER;

				optionPanel.add(dirPanel,cons0);

				// The FlowLayout wrapper keeps the option row at its preferred width, centred,
				// instead of letting the BorderLayout NORTH slot stretch it across the panel.
				JPanel optionOuterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
				optionOuterPanel.add(optionPanel);
                
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add(optionOuterPanel,BorderLayout.NORTH);
				
				northPanel.add(northWestPanel, BorderLayout.WEST);
				northPanel.add(northEastPanel, BorderLayout.EAST);

				// Center panel vlink and link buttons
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				// The 120 by 40 strip cells are fixed so the three slots line up with the corner
				// blocks, whatever buttons they hold.
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);

				JPanel southNorthWestPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton1.isSelected() && v1Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r1");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}

				});

				// Each vlink button sits next to its own vertex block: LinkV1 above V1 at the
				// bottom left, LinkV2 above V2 at the bottom right. LinkV0 and LinkV3 go in the
				// strip under the top blocks.
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);

				southNorthWestPanel.add(vlinkButton1);
				southNorthCenterPanel.add(linkButton1);

				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);

				JPanel southNorthPanel = new JPanel(new BorderLayout());
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);
				southNorthPanel
						.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);

				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				linkButton2.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton2.isSelected() && v2Linked && v3Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r2");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.insets = new Insets(0, 0, 0, 15);
				eastPanel.add(linkButton2, cons3);

				JPanel northSouthWestPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthWestPanel.setPreferredSize(new Dimension(120, 40));
				northSouthWestPanel.setOpaque(false);

				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthCenterPanel.setPreferredSize(new Dimension(120, 40));
				northSouthCenterPanel.setOpaque(false);

				JPanel northSouthEastPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthEastPanel.setPreferredSize(new Dimension(120, 40));
				northSouthEastPanel.setOpaque(false);

				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				linkButton3.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton3.isSelected() && v0Linked && v3Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r3");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);

				northSouthWestPanel.add(vlinkButton0);
				northSouthCenterPanel.add(linkButton3);

				vlinkButton3 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton3.setName("LinkV3");
				vlinkButton3.addActionListener(this);
				vlinkButton3.setPreferredSize(vlinkButtonSize);
				northSouthEastPanel.add(vlinkButton3);

				JPanel northSouthPanel = new JPanel(new BorderLayout());
				northSouthPanel.add(northSouthWestPanel, BorderLayout.WEST);
				northSouthPanel
						.add(northSouthCenterPanel, BorderLayout.CENTER);
				northSouthPanel.add(northSouthEastPanel, BorderLayout.EAST);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);
				
				// Every vertex row is enabled first so that the centre checks below start from a
				// known state. The disabling further down must stay after these calls, or they
				// would undo it.
				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();
				
				// Get the reference axis for the surface
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
						.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(),
						refAxis.getY(), 0);

				MsgHandler.getHandler().drawObjSurface(objSurface,
						refAxis.getAngleInRadians(), translate, redrawSpeakers);
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas()
							.highlightObjSurface(objSurface);

				// Runs after this layout's four edge buttons and four vlink buttons have all been
				// created.
				updateQuadLinkButtons();

				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);

				QuadBlockObjSurfacePainter centerPanel = new QuadBlockObjSurfacePainter();
				add(centerPanel, BorderLayout.CENTER);
				add(eastPanel, BorderLayout.EAST);
				add(westPanel, BorderLayout.WEST);

				// Centring along x locks the rows for vertices 1 and 2; centring along y locks
				// vertices 0 and 1. If both flags are set, only the x case applies.
				if (objSurface.isCenterX()) {
					disableTable1();
					disableTable2();
				}
				else if (objSurface.isCenterY()) {
					disableTable0();
					disableTable1();
				}
				// Because this comes after the enable and centre steps, 2D full view always leaves
				// every y field disabled, including rows that enableTable just turned on.
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					v3y.setEnabled(false);					
				}
				// Applies the current look and feel to the freshly built children before focus is
				// moved into them.
				SwingUtilities.updateComponentTreeUI(this);
				if (nextFocus != null)
					updateFocus(nextFocus);
			}
		}
		// Arc Triangle Surface
		else if (DesignRoomObjPanel.selectedSurface instanceof ArcTriObjSurface) {
			// Get the selected surface from the panel
			ArcTriObjSurface objSurface = (ArcTriObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {

				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				
				// Triangle shapes use only the V0 to V2 fields; the V3 fields keep whatever the
				// last quad layout assigned.
				initTriComponents2D(v0, v1, v2, p0, p1, p2, tabOrder);

				// Convenience panel to line up OD,OY, OV, entries...
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				// Triangle layout: V0 sits centred at the top, V1 at the bottom left and V2 at the
				// bottom right.
				JPanel northCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER,0,0));
				northCenterPanel.setOpaque(false);
				northCenterPanel.add(coordPanel);

				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);

				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);

				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);

				JPanel northSouthPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize(new Dimension(120, 40));
				northSouthPanel.setOpaque(false);

				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthPanel.add(vlinkButton0);

				northPanel.add(northCenterPanel, BorderLayout.CENTER);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);
				
				enableTable0();
				enableTable1();
				enableTable2();
				
				// Get the reference axis for the surface
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
						.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(),
						refAxis.getY(), 0);

				MsgHandler.getHandler().drawObjSurface(objSurface,
						refAxis.getAngleInRadians(), translate, redrawSpeakers);
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas()
							.highlightObjSurface(objSurface);

				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque(false);

				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton0.isSelected() && v0Linked && v1Linked)
							DesCanvPickOUtil.displayLinkedLineArcTriObj("r0");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons1.gridx = 0;
				cons1.gridy = 0;
				// The 110-pixel left inset pulls Link0 in from the painter's west edge towards the
				// V0–V1 side. Link2 mirrors it with a 110-pixel right inset.
				cons1.insets = new Insets(0, 110, 0, 0);
				westPanel.add(linkButton0, cons1);

				JPanel southNorthWestPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 50));
				southNorthWestPanel.setOpaque(false);

				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 50));
				southNorthCenterPanel.setOpaque(false);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 50));
				southNorthEastPanel.setOpaque(false);

				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);
				southNorthWestPanel.add(vlinkButton1);

				JPanel middlePanel = new JPanel(new GridBagLayout());
				GridBagConstraints panelCons = new GridBagConstraints();
				middlePanel.setOpaque(false);

				// Keep the arc radius within half the chord length
				double maxRadius = v1.distance(v2) / 2.0;
				double minRadius = -maxRadius;
				// The stored radius is clamped and written back to the surface before the spinner
				// model is built, because SpinnerNumberModel throws IllegalArgumentException when
				// its initial value lies outside its bounds. Moving V1 and V2 closer together
				// therefore shrinks a saved radius the next time this runs.
				if (objSurface.getArcRadius() > maxRadius)
					objSurface.setArcRadius(new Double(maxRadius));
				if (objSurface.getArcRadius() < minRadius)
					objSurface.setArcRadius(new Double(minRadius));

				SpinnerModel arcHeightModel = new SpinnerNumberModel(
						objSurface.getArcRadius(), new Double(minRadius),
						new Double(maxRadius), new Double(0.1));
				arcRadius = new JSpinner(arcHeightModel);
				arcRadius.setName("ArcRadius");
				arcRadius.setEditor(new ArcRadiusEditor());
				arcRadius.addChangeListener(this);
				arcRadius.setPreferredSize(new Dimension(60,21));
				
				label = new JLabel("r");
				panelCons.gridx = 0;
				panelCons.gridy = 0;
				middlePanel.add(label, panelCons);
				panelCons.gridx++;
				middlePanel.add(arcRadius, panelCons);

				// Arc z runs from -180 to 180 in steps of 1. Unlike the radius, the stored value
				// is not clamped, so an arc z outside that range makes the SpinnerNumberModel
				// constructor throw.
				SpinnerModel arcZModel = new SpinnerNumberModel(
						objSurface.getArcZ(), new Double(-180.0),
						new Double(180.0), new Double(1.0));
				arcZ = new JSpinner(arcZModel);
				arcZ.setName("ArcZ");
				arcZ.addChangeListener(this);
				arcZ.setEditor(new ArcZEditor());
				arcZ.setPreferredSize(new Dimension(60,21));

				label = new JLabel("z");
				panelCons.gridx = 0;
				panelCons.gridy++;
				middlePanel.add(label, panelCons);
				panelCons.gridx++;
				middlePanel.add(arcZ, panelCons);

				// The arc spinners take the bottom centre slot, so the V1–V2 edge has no edge
				// button here. Only Link0 (V0–V1) and Link2 (V0–V2) exist for this shape.
				southNorthCenterPanel.add(middlePanel);
				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);

				JPanel southNorthPanel = new JPanel(new BorderLayout());
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);
				southNorthPanel
						.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);

				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				linkButton2.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						// In triangles, edge r2 joins V0 and V2, unlike quads, where r2 joins V2
						// and V3.
						if (linkButton2.isSelected() && v0Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineArcTriObj("r2");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.insets = new Insets(0, 0, 0, 110);
				eastPanel.add(linkButton2, cons3);

				// Called once Link0, Link2 and the three vlink buttons exist; this shape creates
				// no Link1.
				updateTriLinkButtons();

				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				ArcTriObjSurfacePainter centerPanel = new ArcTriObjSurfacePainter();
				// In triangle layouts the edge buttons go inside the painter rather than beside it
				// as in the quad layouts.
				centerPanel.add(eastPanel, BorderLayout.EAST);
				centerPanel.add(westPanel, BorderLayout.WEST);
				add(centerPanel, BorderLayout.CENTER);

				// Same centre rule as the quad shapes: x locks vertices 1 and 2, otherwise y locks
				// vertices 0 and 1.
				if (objSurface.isCenterX()) {
					disableTable1();
					disableTable2();
				}
				else if (objSurface.isCenterY()) {
					disableTable0();
					disableTable1();
				}
				// Triangles have only three y fields to lock.
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);					
				}
				SwingUtilities.updateComponentTreeUI(this);
				if (nextFocus != null)
					updateFocus(nextFocus);
			}
		}

		else if (DesignRoomObjPanel.selectedSurface instanceof TriObjSurface) {
			// Get the selected surface from the panel
			TriObjSurface objSurface = (TriObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {

				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");

				initTriComponents2D(v0, v1, v2, p0, p1, p2, tabOrder);

				JPanel northCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER,0,0));
				northCenterPanel.setOpaque(false);
				
				// Convenience panel to line up OD,OY, OV entries...
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				northCenterPanel.add(coordPanel);

				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);

				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);

				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);

				JPanel northSouthPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize(new Dimension(120, 40));
				northSouthPanel.setOpaque(false);

				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthPanel.add(vlinkButton0);

				northPanel.add(northCenterPanel, BorderLayout.CENTER);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				enableTable0();
				enableTable1();
				enableTable2();

				// Get the reference axis for the surface
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
						.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(),
						refAxis.getY(), 0);

				MsgHandler.getHandler().drawObjSurface(objSurface,
						refAxis.getAngleInRadians(), translate, redrawSpeakers);
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas()
							.highlightObjSurface(objSurface);

				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque(false);

				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						// Plain and block triangles share displayLinkedLineTriObj; the arc
						// triangle calls its own variant.
						if (linkButton0.isSelected() && v0Linked && v1Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r0");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets(0, 110, 0, 0);
				westPanel.add(linkButton0, cons1);
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);

				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);

				// Here Link1 takes the bottom centre slot for the V1–V2 edge, the slot that the
				// arc triangle gives to its radius and z spinners.
				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton1.isSelected() && v1Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r1");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);

				southNorthWestPanel.add(vlinkButton1);
				southNorthCenterPanel.add(linkButton1);

				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);

				JPanel southNorthPanel = new JPanel(new BorderLayout());
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);
				southNorthPanel
						.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);

				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				linkButton2.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton2.isSelected() && v0Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r2");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.insets = new Insets(0, 0, 0, 110);
				eastPanel.add(linkButton2, cons3);

				updateTriLinkButtons();

				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				TriObjSurfacePainter centerPanel = new TriObjSurfacePainter();
				centerPanel.add(eastPanel, BorderLayout.EAST);
				centerPanel.add(westPanel, BorderLayout.WEST);
				add(centerPanel, BorderLayout.CENTER);

				if (objSurface.isCenterX()) {
					disableTable1();
					disableTable2();
				}
				else if (objSurface.isCenterY()) {
					disableTable0();
					disableTable1();
				}
				
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
				}
				SwingUtilities.updateComponentTreeUI(this);
				if (nextFocus != null)
					updateFocus(nextFocus);
			}
		}

		// Triangle Block Surface
		else if (DesignRoomObjPanel.selectedSurface instanceof TriBlockObjSurface) {
			// Get the selected surface from the panel
			TriBlockObjSurface objSurface = (TriBlockObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {

				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");

				initTriComponents2D(v0, v1, v2, p0, p1, p2, tabOrder);

				JPanel northCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER,0,0));
				northCenterPanel.setOpaque(false);
				
				// Convenience panel to line up OD,OY, OV entries...
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				northCenterPanel.add(coordPanel);

				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);

				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);

				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);

				JPanel northSouthPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize(new Dimension(120, 40));
				northSouthPanel.setOpaque(false);

				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthPanel.add(vlinkButton0);

				// Block options panel
				JPanel optionPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons0 = new GridBagConstraints();

				// Distance Panel
				cons0.gridx = 0;
				cons0.gridy = 0;
				cons0.insets = new Insets(0, 0, 0, 0);
				cons0.anchor = GridBagConstraints.WEST;
				cons0.gridwidth = 1;
				JLabel panelLabel = new JLabel("Distance");
				optionPanel.add(panelLabel, cons0);


				// Same bounds as the quad block distance, 0.1 to 1000, with no clamping of the
				// stored value.
				SpinnerNumberModel extrudeHeightModel = new SpinnerNumberModel(
						new Double(objSurface.getDistance()), new Double(0.1),
						new Double(1000), new Double(0.1));
				blockDistance = new JSpinner(extrudeHeightModel);
				blockDistance.setEditor(new BlockDistanceEditor());
				blockDistance.addChangeListener(this);
				blockDistance.setPreferredSize(new Dimension(50,21));
				cons0.gridx++;
				cons0.insets = new Insets(0, 2, 0, 0);
				optionPanel.add(blockDistance, cons0);

				cons0.gridx++;
				cons0.insets = new Insets(0, 5, 0, 0);
				JButton explode = new JButton("Explode");
				explode.setName("Explode");
				// The tooltip describes exploding a triangle block into both triangle and quad
				// surfaces; the button goes to the same actionPerformed as the quad block's.
				explode.setToolTipText("Break the surface into Tri and Quad Surfaces");
				explode.setPreferredSize(new Dimension(63,21));
				explode.addActionListener(this);
				optionPanel.add(explode, cons0);

				JPanel dirPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons01 = new GridBagConstraints();
				cons01.gridx = 0;
				cons01.gridy = 0;
				cons01.insets = new Insets(0, 0, 0, 0);
				dirPanel.add(new JLabel("Direction:"), cons01);
				cons01.gridx++;
				cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("x"), cons01);

				Dimension coordBoxSize = new Dimension(41, 21);

				JTextField dirX = new JTextField();
				dirX.setHorizontalAlignment(JTextField.RIGHT);
				dirX.setText(""+objSurface.getDirection().x);
				dirX.setPreferredSize(coordBoxSize);
				// The BlockTri names keep these apart from the quad block's direction fields,
				// which go to the same listener.
				dirX.setName("BlockTriXDir");
				dirX.addActionListener(this);
				dirX.addFocusListener(this);
				dirX.addActionListener(this);
				cons01.gridx++;
				cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirX, cons01);
				
				cons01.gridx++;
				cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("y"), cons01);

				JTextField dirY = new JTextField();
				dirY.setHorizontalAlignment(JTextField.RIGHT);
				dirY.setText(""+objSurface.getDirection().y);
				dirY.setPreferredSize(coordBoxSize);
				dirY.setName("BlockTriYDir");
				dirY.addActionListener(this);
				dirY.addFocusListener(this);
				cons01.gridx++;
				cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirY, cons01);
				
				cons01.gridx++;
				cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("z"), cons01);

				JTextField dirZ = new JTextField();
				dirZ.setHorizontalAlignment(JTextField.RIGHT);
				dirZ.setText(""+objSurface.getDirection().z);
				dirZ.setPreferredSize(coordBoxSize);
				dirZ.setName("BlockTriZDir");
				dirZ.addActionListener(this);
				dirZ.addFocusListener(this);
				cons01.gridx++;
				cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirZ, cons01);

				cons0.gridx = 0;
				cons0.gridy = 1;
				cons0.insets = new Insets(0, 0, 0, 0);
				cons0.gridwidth = GridBagConstraints.REMAINDER;

				optionPanel.add(dirPanel,cons0);

				JPanel optionOuterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
				optionOuterPanel.add(optionPanel);
                
				// The option row sits above V0's block, with V0's vlink strip below it.
				northPanel.add(optionOuterPanel,BorderLayout.NORTH);
				
				
				northPanel.add(northCenterPanel, BorderLayout.CENTER);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				enableTable0();
				enableTable1();
				enableTable2();

				// Get the reference axis for the surface
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
						.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(),
						refAxis.getY(), 0);

				MsgHandler.getHandler().drawObjSurface(objSurface,
						refAxis.getAngleInRadians(), translate, redrawSpeakers);
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas()
							.highlightObjSurface(objSurface);

				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque(false);

				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton0.isSelected() && v0Linked && v1Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r0");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets(0, 110, 0, 0);
				westPanel.add(linkButton0, cons1);
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);

				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton1.isSelected() && v1Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r1");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);

				southNorthWestPanel.add(vlinkButton1);
				southNorthCenterPanel.add(linkButton1);

				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);

				JPanel southNorthPanel = new JPanel(new BorderLayout());
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);
				southNorthPanel
						.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);

				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				linkButton2.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton2.isSelected() && v0Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r2");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.insets = new Insets(0, 0, 0, 110);
				eastPanel.add(linkButton2, cons3);

				updateTriLinkButtons();

				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				TriBlockObjSurfacePainter centerPanel = new TriBlockObjSurfacePainter();
				centerPanel.add(eastPanel, BorderLayout.EAST);
				centerPanel.add(westPanel, BorderLayout.WEST);
				add(centerPanel, BorderLayout.CENTER);

				if (objSurface.isCenterX()) {
					disableTable1();
					disableTable2();
				}
				else if (objSurface.isCenterY()) {
					disableTable0();
					disableTable1();
				}
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);	
				}
				SwingUtilities.updateComponentTreeUI(this);
				if (nextFocus != null)
					updateFocus(nextFocus);
			}
		} else if (DesignRoomObjPanel.selectedSurface instanceof QuadObjSurface) {
			// Get the selected surface from the panel
			QuadObjSurface objSurface = (QuadObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {

				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Point3d v3 = objSurface.getV3();
				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();
				Polar p3 = objSurface.getP3();
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");				

				initQuadComponents2D(v0, v1, v2, v3, p0, p1, p2, p3, tabOrder);

				// Convenience panel to line up OD,OY, OV, entries...
				JPanel northWestPanel = new JPanel(new FlowLayout(
						FlowLayout.LEFT, 0, 0));
				northWestPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				northWestPanel.add(coordPanel);

				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);

				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);

				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northEastPanel = new JPanel(new GridBagLayout());
				northEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v3d, cons);
				cons.gridx++;
				coordPanel.add(v3y, cons);
				cons.gridx++;
				coordPanel.add(v3v, cons);
				northEastPanel.add(coordPanel);

				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque(false);

				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton0.isSelected() && v0Linked && v1Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r0");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets(0, 15, 0, 0);
				westPanel.add(linkButton0, cons1);

				// Center panel vlink and link buttons
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);

				JPanel southNorthWestPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton1.isSelected() && v1Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r1");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}

				});

				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);

				southNorthWestPanel.add(vlinkButton1);
				southNorthCenterPanel.add(linkButton1);

				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);

				JPanel southNorthPanel = new JPanel(new BorderLayout());
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);
				southNorthPanel
						.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);

				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				linkButton2.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton2.isSelected() && v2Linked && v3Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r2");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.insets = new Insets(0, 0, 0, 15);
				eastPanel.add(linkButton2, cons3);

				JPanel northSouthWestPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthWestPanel.setPreferredSize(new Dimension(120, 40));
				northSouthWestPanel.setOpaque(false);

				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthCenterPanel.setPreferredSize(new Dimension(120, 40));
				northSouthCenterPanel.setOpaque(false);

				JPanel northSouthEastPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthEastPanel.setPreferredSize(new Dimension(120, 40));
				northSouthEastPanel.setOpaque(false);

				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				linkButton3.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton3.isSelected() && v0Linked && v3Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r3");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);

				northSouthWestPanel.add(vlinkButton0);
				northSouthCenterPanel.add(linkButton3);

				vlinkButton3 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton3.setName("LinkV3");
				vlinkButton3.addActionListener(this);
				vlinkButton3.setPreferredSize(vlinkButtonSize);
				northSouthEastPanel.add(vlinkButton3);

				JPanel northSouthPanel = new JPanel(new BorderLayout());
				northSouthPanel.add(northSouthWestPanel, BorderLayout.WEST);
				northSouthPanel
						.add(northSouthCenterPanel, BorderLayout.CENTER);
				northSouthPanel.add(northSouthEastPanel, BorderLayout.EAST);

				// Same corner layout as the quad block, without the distance and direction row.
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add(northWestPanel, BorderLayout.WEST);
				northPanel.add(northEastPanel, BorderLayout.EAST);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();
				
				// Get the reference axis for the surface
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
						.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(),
						refAxis.getY(), 0);

				MsgHandler.getHandler().drawObjSurface(objSurface,
						refAxis.getAngleInRadians(), translate, redrawSpeakers);
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas()
							.highlightObjSurface(objSurface);

				updateQuadLinkButtons();

				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				QuadObjSurfacePainter centerPanel = new QuadObjSurfacePainter();
				add(centerPanel, BorderLayout.CENTER);
				add(eastPanel, BorderLayout.EAST);
				add(westPanel, BorderLayout.WEST);

				if (objSurface.isCenterX()) {

					disableTable1();
					disableTable2();

				}

				else if (objSurface.isCenterY()) {

					disableTable0();
					disableTable1();

				}
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					v3y.setEnabled(false);
				}
				SwingUtilities.updateComponentTreeUI(this);
				if (nextFocus != null)
					updateFocus(nextFocus);
			}

		}

		// Arc Quad Surface
		else if (DesignRoomObjPanel.selectedSurface instanceof ArcQuadObjSurface) {
			// Get the selected surface from the panel
			ArcQuadObjSurface objSurface = (ArcQuadObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {

				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Point3d v3 = objSurface.getV3();
				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();
				Polar p3 = objSurface.getP3();
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");
				
				initQuadComponents2D(v0, v1, v2, v3, p0, p1, p2, p3, tabOrder);
				
				// Convenience panel to line up OD,OY, OV entries...
				JPanel northWestPanel = new JPanel(new FlowLayout(
						FlowLayout.LEFT, 0, 0));
				northWestPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				northWestPanel.add(coordPanel);

				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);

				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);

				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northEastPanel = new JPanel(new GridBagLayout());
				northEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v3d, cons);
				cons.gridx++;
				coordPanel.add(v3y, cons);
				cons.gridx++;
				coordPanel.add(v3v, cons);
				northEastPanel.add(coordPanel);
				// The north panel starts with only the two top corner blocks; the strip holding
				// LinkV0, Link3 and LinkV3 is added to its SOUTH slot further down.
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add(northWestPanel, BorderLayout.WEST);
				northPanel.add(northEastPanel, BorderLayout.EAST);

				// Center panel link button
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);
				// Only the V1–V2 and V0–V3 edges get edge buttons here. The west and east sides,
				// which hold Link0 and Link2 in the other quad layouts, hold the arc spinners
				// instead.
				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton1.isSelected() && v1Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineArcQuadObj("r1");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}

				});
				southNorthCenterPanel.add(linkButton1);

				JPanel southNorthWestPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);
				southNorthWestPanel.add(vlinkButton1);

				// The west side carries the first arc's radius and z.
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints panelCons1 = new GridBagConstraints();
				westPanel.setOpaque(false);
				// Keep the arc radius within half the chord length
				double maxRadius1 = v1.distance(v2) / 2.0;
				double minRadius1 = -maxRadius1;
				if (objSurface.getArcRadius1() > maxRadius1)
					objSurface.setArcRadius1(new Double(maxRadius1));
				if (objSurface.getArcRadius1() < minRadius1)
					objSurface.setArcRadius1(new Double(minRadius1));
				SpinnerModel arcRadiusModel1 = new SpinnerNumberModel(
						objSurface.getArcRadius1(), new Double(minRadius1),
						new Double(maxRadius1), new Double(0.1));
				arcRadius1 = new JSpinner(arcRadiusModel1);
				arcRadius1.setName("ArcRadius1");
				arcRadius1.setEditor(new ArcRadius1Editor());
				arcRadius1.addChangeListener(this);
				arcRadius1.setPreferredSize(new Dimension(60,21));

				label = new JLabel("r");
				panelCons1.gridx = 0;
				panelCons1.gridy = 0;
				westPanel.add(label, panelCons1);
				panelCons1.gridx++;
				westPanel.add(arcRadius1, panelCons1);

				SpinnerModel arcZ1Model = new SpinnerNumberModel(
						objSurface.getArcZ1(), new Double(-180.0),
						new Double(180.0), new Double(1.0));
				arcZ1 = new JSpinner(arcZ1Model);
				arcZ1.setName("ArcZ1");
				arcZ1.addChangeListener(this);
				arcZ1.setEditor(new ArcZ1Editor());
				arcZ1.setPreferredSize(new Dimension(60,21));
				// A negative first radius leaves its z spinner disabled; zero or positive keeps it
				// enabled. This is decided once, while building, from the already clamped radius.
				if (objSurface.getArcRadius1() < 0.0)
					arcZ1.setEnabled(false);
				label = new JLabel("z");
				panelCons1.gridx = 0;
				panelCons1.gridy++;
				westPanel.add(label, panelCons1);
				panelCons1.gridx++;
				westPanel.add(arcZ1, panelCons1);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);
				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);

				southNorthEastPanel.add(vlinkButton2);

				JPanel southNorthPanel = new JPanel(new BorderLayout());
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);
				southNorthPanel
						.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);

				JPanel northSouthWestPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthWestPanel.setPreferredSize(new Dimension(120, 40));
				northSouthWestPanel.setOpaque(false);
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthWestPanel.add(vlinkButton0);

				// The east side carries the second arc's radius and z.
				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints panelCons2 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				// The second arc is bounded by half the V0–V3 distance instead, so each arc
				// follows its own chord. Again the clamp happens before the model is built.
				double maxRadius2 = v0.distance(v3) / 2.0;
				double minRadius2 = -maxRadius2;
				if (objSurface.getArcRadius2() > maxRadius2)
					objSurface.setArcRadius2(new Double(maxRadius2));
				if (objSurface.getArcRadius2() < minRadius2)
					objSurface.setArcRadius2(new Double(minRadius2));
				SpinnerModel arcRadiusModel2 = new SpinnerNumberModel(
						objSurface.getArcRadius2(), new Double(minRadius2),
						new Double(maxRadius2), new Double(0.1));
				arcRadius2 = new JSpinner(arcRadiusModel2);
				arcRadius2.setName("ArcRadius2");
				arcRadius2.setEditor(new ArcRadius2Editor());
				arcRadius2.addChangeListener(this);
				arcRadius2.setPreferredSize(new Dimension(60,21));

				label = new JLabel("r");
				panelCons2.gridx = 0;
				panelCons2.gridy = 0;
				eastPanel.add(label, panelCons2);
				panelCons2.gridx++;
				eastPanel.add(arcRadius2, panelCons2);

				SpinnerModel arcZ2Model = new SpinnerNumberModel(
						objSurface.getArcZ2(), new Double(-180.0),
						new Double(180.0), new Double(1.0));
				arcZ2 = new JSpinner(arcZ2Model);
				arcZ2.setName("ArcZ2");
				arcZ2.addChangeListener(this);
				arcZ2.setEditor(new ArcZ2Editor());
				arcZ2.setPreferredSize(new Dimension(60,21));
				// Same as the first arc: a negative second radius leaves its z spinner disabled.
				if (objSurface.getArcRadius2() < 0.0)
					arcZ2.setEnabled(false);
				label = new JLabel("z");
				panelCons2.gridx = 0;
				panelCons2.gridy++;
				eastPanel.add(label, panelCons2);
				panelCons2.gridx++;
				eastPanel.add(arcZ2, panelCons2);

				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthCenterPanel.setPreferredSize(new Dimension(120, 40));
				northSouthCenterPanel.setOpaque(false);

				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				linkButton3.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton3.isSelected() && v0Linked && v3Linked)
							DesCanvPickOUtil.displayLinkedLineArcQuadObj("r3");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				northSouthCenterPanel.add(linkButton3);

				JPanel northSouthEastPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthEastPanel.setPreferredSize(new Dimension(120, 40));
				northSouthEastPanel.setOpaque(false);

				vlinkButton3 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton3.setName("LinkV3");
				vlinkButton3.addActionListener(this);
				vlinkButton3.setPreferredSize(vlinkButtonSize);

				northSouthEastPanel.add(vlinkButton3);

				JPanel northSouthPanel = new JPanel(new BorderLayout());
				northSouthPanel.add(northSouthWestPanel, BorderLayout.WEST);
				northSouthPanel
						.add(northSouthCenterPanel, BorderLayout.CENTER);
				northSouthPanel.add(northSouthEastPanel, BorderLayout.EAST);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();

				// Get the reference axis for the surface
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
						.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(),
						refAxis.getY(), 0);

				MsgHandler.getHandler().drawObjSurface(objSurface,
						refAxis.getAngleInRadians(), translate, redrawSpeakers);
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas()
							.highlightObjSurface(objSurface);

				updateQuadLinkButtons();

				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				ArcQuadObjSurfacePainter centerPanel = new ArcQuadObjSurfacePainter();
				add(centerPanel, BorderLayout.CENTER);
				add(eastPanel, BorderLayout.EAST);
				add(westPanel, BorderLayout.WEST);

				if (objSurface.isCenterX()) {

					disableTable1();
					disableTable2();

				}

				else if (objSurface.isCenterY()) {

					disableTable0();
					disableTable1();

				} 
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					v3y.setEnabled(false);
				}
				SwingUtilities.updateComponentTreeUI(this);
				if (nextFocus != null)
					updateFocus(nextFocus);
			}
		}

		// Runs after every branch, including when none matched.
		repaint();
		// As a focus cycle root, this panel keeps Tab cycling among its own fields instead of
		// passing focus to the rest of the window.
		setFocusCycleRoot(true);
		// A new policy is installed on every refresh, built from the fields that the branch which
		// ran collected. After an unmatched surface the list is empty.
		setFocusTraversalPolicy(new CustomFocusTraversalPolicy(tabOrder));
	}

	/**
	 * Resets every d, h and v field to the neutral grey (background 232, 232, 232; text 80, 80,
	 * 80) that the polygon table uses for rows after the second. y fields are left untouched, and
	 * fields that were never created are skipped.
	 */
	public void setDHVColor() {
		Color background = new Color(232, 232, 232);
		Color foreground = new Color(80, 80, 80);
		if (v0d != null) {
			v0d.setBackground(background);
			v0d.setForeground(foreground);
		}
		if (v0h != null) {
			v0h.setBackground(background);
			v0h.setForeground(foreground);
		}
		if (v0v != null) {
			v0v.setBackground(background);
			v0v.setForeground(foreground);
		}
		if (v1d != null) {
			v1d.setBackground(background);
			v1d.setForeground(foreground);
		}
		if (v1h != null) {
			v1h.setBackground(background);
			v1h.setForeground(foreground);
		}
		if (v1v != null) {
			v1v.setBackground(background);
			v1v.setForeground(foreground);
		}
		if (v2d != null) {
			v2d.setBackground(background);
			v2d.setForeground(foreground);
		}
		if (v2h != null) {
			v2h.setBackground(background);
			v2h.setForeground(foreground);
		}
		if (v2v != null) {
			v2v.setBackground(background);
			v2v.setForeground(foreground);
		}
		if (v3d != null) {
			v3d.setBackground(background);
			v3d.setForeground(foreground);
		}
		if (v3h != null) {
			v3h.setBackground(background);
			v3h.setForeground(foreground);
		}
		if (v3v != null) {
			v3v.setBackground(background);
			v3v.setForeground(foreground);
		}
	}

	/**
	 * Refresh to changes in distance and angle mode
	 * @param nextFocus name of the field to focus afterwards, or null
	 * @param redrawSpeakers whether the speakers are redrawn with the surface
	 */
	public void refreshDistAngleMode(String nextFocus, boolean redrawSpeakers){
	 	//clear everything
		clear();

	 	// Whichever branch runs fills this in visual order, and it becomes the Tab order at the
	 	// end. The instanceof tests form one chain where only the first match builds anything, so
	 	// a subtype has to be tested before any supertype it has. If selectedSurface matches no
	 	// branch, including null because instanceof is false for null, the vector stays empty and
	 	// the panel stays cleared.
	 	Vector<JTextField> tabOrder=new Vector<JTextField>();

	 	//POLYGON
		if ( DesignRoomObjPanel.selectedSurface instanceof PolygonObjSurface ) {
			PolygonObjSurface objSurface = (PolygonObjSurface) DesignRoomObjPanel.selectedSurface;

			if ( objSurface != null ) {

				JPanel polygonPanel = new JPanel( new GridBagLayout() );
				GridBagConstraints cons = new GridBagConstraints();

				JPanel	northPanel	= new JPanel( new FlowLayout( FlowLayout.CENTER, 2, 2 ));
				JLabel label = new JLabel("# of Vertices:");
				northPanel.add( label );
				// The stored vertex count must be within 5..500, or the SpinnerNumberModel
				// constructor throws IllegalArgumentException; the spinner also stops the user at
				// those bounds. Its changes go to this panel's stateChanged. Unlike the arc
				// spinners, it is given no name.
				SpinnerModel spinnerModel = new SpinnerNumberModel( new Integer(objSurface.getNumVertices()), new Integer(5), new Integer(500), new Integer(1));
				JSpinner nVertices = new JSpinner( spinnerModel );
				nVertices.addChangeListener( this );
				northPanel.add( nVertices );
				cons.gridx = 0;
				cons.gridy = 0;
				cons.gridwidth = GridBagConstraints.REMAINDER;
				cons.gridheight = 1;
				polygonPanel.add( northPanel, cons );

				JPanel southPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				cons1.gridx = 0;
				cons1.gridy = 0;

				////////// labels
				cons1.gridx = 1;
				cons1.gridy = 0;
				cons1.insets = new Insets( 0, 0, 0, 0 );
				cons1.anchor = GridBagConstraints.CENTER;

				//d (distance)
				label = new JLabel("d");
				southPanel.add(label,cons1);

				//h (horizontal)
				cons1.gridx++;
				label = new JLabel("\u0398");  //theta
				southPanel.add(label, cons1);

				// v (vertical)
				cons1.gridx++;
				label = new JLabel("\u03A6");  //phi
				southPanel.add(label, cons1);

				////////// d h v text boxes for coordinates of each vertices
				Dimension coordBoxSize = new Dimension(41, 21);
 
				// There is one row per polar, in list order, and an empty list leaves only the
				// header row. The rows begin at gridy 1 because the d, Θ and Φ labels take row 0
				// and gridy is advanced before each row.
				List<Polar> polars = objSurface.getPolars();
				for ( int i = 0; i < polars.size(); i++ ) {
					Polar poalr = polars.get(i);

					cons1.gridx = 0;
					cons1.gridy++;

					//vertex name
					cons1.insets = new Insets( 0, 0, 0, 5 ); //spacing
					// Row labels count from 1, while the field names below count from 0. Example:
					// the third row is labelled 3 and its fields are named V2D, V2H and V2V.
					String vNum = ""+(i+1);
					label = new JLabel(vNum);
					southPanel.add(label,cons1);

					//distance (d)
					JTextField dField = new JTextField();
					dField.setPreferredSize(coordBoxSize);
					dField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					cons1.insets = new Insets( 0, 0, 0, 0 );
					//add to the table
					southPanel.add(dField, cons1);

					//horizontal (h)
					JTextField hField = new JTextField();
					hField.setPreferredSize(coordBoxSize);
					hField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					//add to the table
					southPanel.add(hField, cons1);

					//vertical (v)
					JTextField vField = new JTextField();
					vField.setPreferredSize(coordBoxSize);
					vField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					//add to the table
					southPanel.add(vField,cons1);
					
					// The first two vertices get fixed colours on black, blue-ish for the first
					// and yellow for the second. Every later vertex shares the grey scheme.
					if ( i == 0 ) {
						dField.setForeground(new Color(98, 183, 255)); // blue-ish
						dField.setBackground(Color.black);
						
						hField.setForeground(new Color(98, 183, 255));
						hField.setBackground(Color.black);
						
						vField.setForeground(new Color(98, 183, 255));
						vField.setBackground(Color.black);
					} else if ( i == 1 ) {
						dField.setForeground(Color.yellow);
						dField.setBackground(Color.black);
						
						hField.setForeground(Color.yellow);
						hField.setBackground(Color.black);
						
						vField.setForeground(Color.yellow);
						vField.setBackground(Color.black);
					}
					else{
						Color background = new Color(232, 232, 232);
						Color foreground = new Color(80, 80, 80);

						dField.setBackground( background );
						dField.setForeground( foreground );
						
						hField.setBackground( background );
						hField.setForeground( foreground );
						
						vField.setBackground( background );
						vField.setForeground( foreground );
					}
					
					dField.setText(""+poalr.d);
					hField.setText(""+poalr.h);
					vField.setText(""+poalr.v);
					
					// The name is the only per-row information attached to a field. One
					// polarCoordsEditHandler instance serves every row, for both action and focus
					// events.
					dField.setName("V"+i+"D");
					dField.addActionListener(polarCoordsEditHandler);
					dField.addFocusListener(polarCoordsEditHandler);
					hField.setName("V"+i+"H");
					hField.addActionListener(polarCoordsEditHandler);
					hField.addFocusListener(polarCoordsEditHandler);
					vField.setName("V"+i+"V");
					vField.addActionListener(polarCoordsEditHandler);
					vField.addFocusListener(polarCoordsEditHandler);
					
					//add to components vectors
					tabOrder.add(dField);
					tabOrder.add(hField);
					tabOrder.add(vField);

					//add to lists for easy access
					polygonDList.add(dField);
					polygonHList.add(hField);
					polygonVList.add(vField);
					
					//set as read only if it's on 2D
					if ( MainPanelDisplay.is2DFullView ){
						hField.setEnabled( false );
					}
				}//finished adding d h v text fields of each vertex

				cons.gridy++;
				cons.gridwidth = GridBagConstraints.REMAINDER;
				cons.gridheight = GridBagConstraints.REMAINDER;
				// The viewport is a fixed 187x147. Rows beyond it scroll, which matters at up to
				// 500 vertices, or 1500 fields.
				JScrollPane sp = new JScrollPane(southPanel);
				sp.setBorder(new LineBorder(Color.darkGray,1));
				sp.setPreferredSize(new Dimension(187,147));
				polygonPanel.add(sp,cons);
				this.add(polygonPanel,BorderLayout.NORTH);				

				//create polygon surface painter
				PolygonObjSurfacePainter painter = new PolygonObjSurfacePainter();
				this.add(painter,BorderLayout.CENTER);

		        //place the surface by its object's reference axis
		    	String objName = objSurface.getObjName();
				// objMap has to hold this surface's object name, and refAxisMap that object's axis
				// name. obj and refAxis are dereferenced without a check, so a null lookup ends
				// the refresh with NullPointerException before anything is drawn.
				Obj obj = DesignRoomObjPanel.objMap.get(objName);	    	
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis =  DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// Only the axis x and y shift the surface, and z is fixed at 0. The axis angle is
				// passed separately, in radians, as the rotation.
				Point3d translate = new Point3d( refAxis.getX(), refAxis.getY(), 0 );
		         
				//draw including speakers if requested
				MsgHandler.getHandler().drawObjSurface( objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				
				//highlight the focused
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
			}
		} else if ( DesignRoomObjPanel.selectedSurface instanceof QuadBlockObjSurface ) { //QuadBlockObjSurface
			// This test comes before QuadObjSurface. If QuadBlockObjSurface is a subtype of it,
			// putting this test later would give quad blocks the plain quad layout, without
			// distance, explode or direction controls.
			QuadBlockObjSurface objSurface = (QuadBlockObjSurface) DesignRoomObjPanel.selectedSurface;

			if ( objSurface != null ) {
				Polar p0 = objSurface.getP0();			
				Polar p1 = objSurface.getP1();			
				Polar p2 = objSurface.getP2();	
				Polar p3 = objSurface.getP3();
				
				//link or unlinked?
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");
				
				// v0d..v3v are placed right after this call, so it has to leave all twelve fields
				// non-null; adding a null component throws NullPointerException. It also receives
				// tabOrder, which the focus policy at the end relies on.
				initQuadComponentsPolar( p0, p1, p2, p3, tabOrder );
				
				//VERTEX 0 COORDINATES
				JPanel northWestPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
				northWestPanel.setOpaque( false );
				JPanel coordPanel = new JPanel(new GridBagLayout());

				coordPanel.setPreferredSize( coordPanelSize );
				GridBagConstraints cons = new GridBagConstraints();
		
				//d (distance)
				JLabel label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);
	
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				
	
				northWestPanel.add(coordPanel);
	
				//VERTEX 1 COORDINATES
				JPanel southWestPanel = new JPanel( new GridBagLayout() );
				southWestPanel.setOpaque( false );
	
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;				
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v1 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
	
				southWestPanel.add(coordPanel);
	
				////VERTEX 2 COORDINATES
				JPanel southEastPanel = new JPanel( new GridBagLayout() );
				southEastPanel.setOpaque(false);
	
				coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v2 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
	
				southEastPanel.add(coordPanel);
	
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);
	
				JPanel northEastPanel = new JPanel( new GridBagLayout() );
				northEastPanel.setOpaque(false);
	
				coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v3 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v3d, cons);
				cons.gridx++;
				coordPanel.add(v3h, cons);
				cons.gridx++;
				coordPanel.add(v3v, cons);
	
				northEastPanel.add(coordPanel);
	
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque( false );
	
				// In the quad layouts the edge toggles map to vertex pairs: Link0 is V0-V1 (r0),
				// Link1 is V1-V2 (r1), Link2 is V2-V3 (r2) and Link3 is V0-V3 (r3). A hint is
				// drawn only while the toggle is selected and both of its vertices are linked.
				// Leaving the button clears the linked lines unconditionally.
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton0.isSelected() && v0Linked && v1Linked )
			        		DesCanvPickOUtil.displayLinkedLineQuadObj("r0");
			        }
	
			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets( 0, 15, 0, 0 );
				//add to the table
				westPanel.add(linkButton0, cons1);
	
				//option for QuadBlock
				JPanel optionPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons0 = new GridBagConstraints();
				cons0.gridx = 0;
				cons0.gridy = 0;
				cons0.insets = new Insets(0, 0, 0, 0);//space
				cons0.anchor = GridBagConstraints.WEST;
				cons0.gridwidth = 1;
	
				label = new JLabel("Distance");
				optionPanel.add( label, cons0 );
	
				// A stored distance below 0.1 or above 1000 makes this constructor throw
				// IllegalArgumentException. The spinner steps by 0.1.
				SpinnerNumberModel extrudeHeightModel = new SpinnerNumberModel( new Double(objSurface.getDistance()), new Double(0.1), new Double(1000), new Double(0.1));
				blockDistance = new JSpinner( extrudeHeightModel );
				blockDistance.setEditor( new BlockDistanceEditor() );
				blockDistance.addChangeListener(this);
				blockDistance.setPreferredSize( new Dimension(50,21) );
				cons0.gridx++;
				cons0.insets = new Insets(0, 2, 0, 0);//space			
				optionPanel.add(blockDistance,  cons0);

				cons0.gridx++;
				cons0.insets = new Insets(0, 5, 0, 0);//space			
				// This button is named "Explode" and handled by this panel's actionPerformed. Its
				// tooltip describes the result as quad surfaces, while the TriBlock variant
				// mentions tri and quad surfaces.
				JButton explode = new JButton("Explode");
				explode.setName("Explode");
				explode.setToolTipText("Break the surface into Quad Surfaces");
				explode.setPreferredSize( new Dimension(63,21) );
				explode.addActionListener(this);
				optionPanel.add( explode, cons0 );
	
				JPanel dirPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons01 = new GridBagConstraints();
				cons01.gridx = 0;
				cons01.gridy = 0;
				cons01.insets = new Insets( 0, 0, 0, 0 );
				dirPanel.add( new JLabel("Direction:"), cons01 );
	
				cons01.gridx++;
				cons01.insets = new Insets( 0, 5, 0, 0 );
				dirPanel.add( new JLabel("x"), cons01 );
	
				Dimension coordBoxSize = new Dimension(41, 21);
				// Each direction component gets its own field, named by block kind and axis
				// (BlockQuadXDir, BlockQuadYDir, BlockQuadZDir). The field reports to this panel
				// for both action and focus events. The TriBlock layout uses the BlockTri prefix
				// instead.
				JTextField dirX = new JTextField();
				dirX.setHorizontalAlignment(JTextField.RIGHT);
				dirX.setText(""+objSurface.getDirection().x);
				dirX.setPreferredSize(coordBoxSize);
				dirX.setName("BlockQuadXDir");
				dirX.addActionListener(this);
				dirX.addFocusListener(this);
				dirX.addActionListener( this );
				cons01.gridx++;
				cons01.insets = new Insets( 0, 2, 0, 0 );
				dirPanel.add(dirX, cons01);
	
				cons01.gridx++;
				cons01.insets = new Insets( 0, 5, 0, 0 );
				dirPanel.add(new JLabel("y"), cons01);
				JTextField dirY = new JTextField();
				dirY.setHorizontalAlignment(JTextField.RIGHT);
				dirY.setText(""+objSurface.getDirection().y);
				dirY.setPreferredSize(coordBoxSize);
				dirY.setName("BlockQuadYDir");
				dirY.addActionListener(this);
				dirY.addFocusListener(this);
				cons01.gridx++;
				cons01.insets = new Insets( 0, 2, 0, 0 );
				dirPanel.add(dirY, cons01);
	
				cons01.gridx++;
				cons01.insets = new Insets( 0, 5, 0, 0 );
				dirPanel.add(new JLabel("z"), cons01);
				JTextField dirZ = new JTextField();
				dirZ.setHorizontalAlignment(JTextField.RIGHT);
				dirZ.setText(""+objSurface.getDirection().z);
				dirZ.setPreferredSize(coordBoxSize);
				dirZ.setName("BlockQuadZDir");
				dirZ.addActionListener(this);
				dirZ.addFocusListener(this);
				cons01.gridx++;
				cons01.insets = new Insets( 0, 2, 0, 0 );
				dirPanel.add(dirZ, cons01);
	
				cons0.gridx = 0;
				cons0.gridy = 1;
				cons0.insets = new Insets( 0, 0, 0, 0 );
				cons0.gridwidth = GridBagConstraints.REMAINDER;
				optionPanel.add( dirPanel, cons0 );


				////// add to north panel
				JPanel optionOuterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
				optionOuterPanel.add(optionPanel);

				JPanel northPanel = new JPanel( new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add( optionOuterPanel, BorderLayout.NORTH );			
				northPanel.add( northWestPanel, BorderLayout.WEST );
				northPanel.add( northEastPanel, BorderLayout.EAST );
	
				// This strip sits above the V1/V2 coordinate row. It holds the V1 vertex toggle on
				// the left, the V1-V2 edge toggle in the middle and the V2 vertex toggle on the
				// right, each in a fixed 120x40 cell.
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize( new Dimension(120,40) );
				southNorthCenterPanel.setOpaque(false);

				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize( new Dimension(120,40) );
				southNorthWestPanel.setOpaque(false);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize( new Dimension(120,40) );
				southNorthEastPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton1.isSelected() && v1Linked && v2Linked )
			        		DesCanvPickOUtil.displayLinkedLineQuadObj("r1");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );

				// Every toggle starts with the unlinked icon, and its shown state is settled later
				// by the updateQuadLinkButtons call. Vertex toggles are named LinkV0..LinkV3 and,
				// like the edge toggles, report to this panel's actionPerformed.
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);
				southNorthWestPanel.add(vlinkButton1);

				southNorthCenterPanel.add(linkButton1);
				
				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);

				JPanel southNorthPanel = new JPanel( new BorderLayout() );

				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST );
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER );
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST );

				southPanel.add( southNorthPanel, BorderLayout.NORTH );			
	
				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				linkButton2.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton2.isSelected() && v2Linked && v3Linked )
			        		DesCanvPickOUtil.displayLinkedLineQuadObj("r2");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.insets = new Insets( 0, 0, 0, 15 );
				//add to the table
				eastPanel.add(linkButton2, cons3);


				// This is the mirror strip below the V0/V3 row: the V0 vertex toggle, the V0-V3
				// edge toggle and the V3 vertex toggle.
				JPanel northSouthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthWestPanel.setPreferredSize( new Dimension(120,40) );
				northSouthWestPanel.setOpaque(false);

				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthCenterPanel.setPreferredSize( new Dimension(120,40) );
				northSouthCenterPanel.setOpaque(false);

				JPanel northSouthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthEastPanel.setPreferredSize( new Dimension(120,40) );
				northSouthEastPanel.setOpaque(false);

				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				linkButton3.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton3.isSelected() && v0Linked && v3Linked )
			        		DesCanvPickOUtil.displayLinkedLineQuadObj("r3");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthWestPanel.add(vlinkButton0);
				
				northSouthCenterPanel.add(linkButton3);
				
				vlinkButton3 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton3.setName("LinkV3");
				vlinkButton3.addActionListener(this);
				vlinkButton3.setPreferredSize(vlinkButtonSize);
				northSouthEastPanel.add(vlinkButton3);
				
				JPanel northSouthPanel = new JPanel( new BorderLayout() );				
				northSouthPanel.add(northSouthWestPanel, BorderLayout.WEST );
				northSouthPanel.add(northSouthCenterPanel, BorderLayout.CENTER );
				northSouthPanel.add(northSouthEastPanel, BorderLayout.EAST );
				northPanel.add( northSouthPanel, BorderLayout.SOUTH );			
				
				////// update the ui
				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();
				
		        //place the surface by its object's reference axis
		    	String objName = objSurface.getObjName();
				// This uses the same lookup chain as the polygon branch. Both the object and its
				// reference axis must resolve, or the next dereference throws.
				Obj obj = DesignRoomObjPanel.objMap.get(objName);	    	
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis =  DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d( refAxis.getX(), refAxis.getY(), 0 );
		         
				//draw objSurface
				MsgHandler.getHandler().drawObjSurface( objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers );

				// The surface is highlighted only while the Object window is current. The name is
				// compared ignoring case, and currentWindow must not be null.
				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") )
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface( objSurface );
				
				// This is called only after all eight toggles of this layout are assigned, so it
				// works on this refresh's instances and not on ones left from an earlier layout.
				updateQuadLinkButtons();

				this.add(northPanel, BorderLayout.NORTH);				
				this.add(southPanel, BorderLayout.SOUTH);				

				//create quad block surface painter
				QuadBlockObjSurfacePainter centerPanel = new QuadBlockObjSurfacePainter();
				this.add(centerPanel, BorderLayout.CENTER);
				
				this.add(eastPanel, BorderLayout.EAST);
				this.add(westPanel, BorderLayout.WEST);
				
				// At most one center mode applies; if both flags are set, center X wins. Center X
				// disables tables 1 and 2 and center Y disables tables 0 and 1, so table 1 ends
				// disabled in either mode.
				if ( objSurface.isCenterX() ) {
					disableTable1();
					disableTable2();
				}
				else if ( objSurface.isCenterY() ) {
					disableTable0();
					disableTable1();
				}
				
				//disable if 2D view
				if ( MainPanelDisplay.is2DFullView ){
					// This runs after the enable and center-mode calls, so in 2D full view theta
					// ends disabled whatever those calls set. Distance and phi keep the state
					// those calls left them in.
					v0h.setEnabled( false );
					v1h.setEnabled( false );
					v2h.setEnabled( false );
					v3h.setEnabled( false );
				}
	
		  		// This re-applies the current look and feel to the components created in this
		  		// pass, before focus is moved.
		  		SwingUtilities.updateComponentTreeUI( this );
		  		
		  		// nextFocus is optional; null skips the focus change altogether.
		  		if (nextFocus != null)
	  				updateFocus( nextFocus );			
			}
		} else if ( DesignRoomObjPanel.selectedSurface instanceof ArcTriObjSurface ) {
			// This test comes before TriObjSurface. If ArcTriObjSurface is a subtype of it,
			// putting this test later would send arc triangles to the plain triangle layout,
			// without the radius and Z spinners.
			ArcTriObjSurface objSurface = (ArcTriObjSurface) DesignRoomObjPanel.selectedSurface;

			if ( objSurface != null ) {
				Polar p0 = objSurface.getP0();			
				Polar p1 = objSurface.getP1();			
				Polar p2 = objSurface.getP2();	
				
				//link or unlinked?
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
												
				// Only v0d..v2v are placed after this call, so triangle layouts never touch the V3
				// fields. Those fields must be non-null by the time they are added below.
				initTriComponentsPolar( p0, p1, p2, tabOrder );
				
				//VERTEX 0 COORDINATES
				JPanel coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				GridBagConstraints cons = new GridBagConstraints();
		
				//d (distance)
				JLabel label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);
	
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				
				JPanel northCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
				northCenterPanel.setOpaque(false);
				northCenterPanel.add(coordPanel);
	
				//VERTEX 1 COORDINATES
				JPanel southWestPanel = new JPanel( new GridBagLayout() );
				southWestPanel.setOpaque( false );
	
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;				
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v1 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
	
				southWestPanel.add(coordPanel);
	
				////VERTEX 2 COORDINATES
				JPanel southEastPanel = new JPanel( new GridBagLayout() );
				southEastPanel.setOpaque(false);
	
				coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v2 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
	
				southEastPanel.add(coordPanel);
	
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);

				// Under the V0 box there is only the V0 vertex toggle, because a triangle has no
				// edge along the top.
				JPanel northSouthPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize( new Dimension(120,40) );
				northSouthPanel.setOpaque(false);

				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthPanel.add(vlinkButton0);

				northPanel.add(northCenterPanel, BorderLayout.CENTER );
				northPanel.add(northSouthPanel, BorderLayout.SOUTH );			

				////// update the ui
				enableTable0();
				enableTable1();
				enableTable2();
				
		        //place the surface by its object's reference axis
		    	String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);	    	
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis =  DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d( refAxis.getX(), refAxis.getY(), 0 );
		         
				//draw objSurface
				MsgHandler.getHandler().drawObjSurface( objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers );

				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") )
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface( objSurface );
				
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque( false );
	
				// In the triangle layouts Link0 is V0-V1 and Link2 is V0-V2. ArcTri has no Link1,
				// and its hints go through the ArcTri display routine rather than the plain
				// triangle one.
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton0.isSelected() && v0Linked && v1Linked )
			        		DesCanvPickOUtil.displayLinkedLineArcTriObj("r0");
			        }
	
			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets( 0, 110, 0, 0 );
				//add to the table
				westPanel.add(linkButton0, cons1);
	
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				// These cells are 50 px tall, 10 more than in the other layouts; the centre cell
				// holds the two-row r/z block.
				southNorthWestPanel.setPreferredSize( new Dimension(120,50) );
				southNorthWestPanel.setOpaque(false);

				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize( new Dimension(120,50) );
				southNorthCenterPanel.setOpaque(false);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize( new Dimension(120,50) );
				southNorthEastPanel.setOpaque(false);

				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);
				southNorthWestPanel.add(vlinkButton1);

				// add spinner for arc radius
				JPanel middlePanel = new JPanel( new GridBagLayout() );
				GridBagConstraints panelCons = new GridBagConstraints();
				middlePanel.setOpaque(false);

				// The radius may range over plus or minus half the straight-line distance from V1
				// to V2. Example: V1 and V2 are 4.0 apart, so maxRadius is 2.0 and minRadius is
				// -2.0, and a stored radius of 3.5 is written back to the surface as 2.0. If V1
				// and V2 coincide, the range shrinks to zero and the radius is forced to 0.
				// Showing the panel changes the surface itself, not just the spinner.
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				double spacing = v1.distance(v2);
				double maxRadius = spacing/2;
				double minRadius = -1*maxRadius;
				
				//keep the radius within half the v1-v2 span
				if ( objSurface.getArcRadius() > maxRadius )
					objSurface.setArcRadius( new Double(maxRadius));
				if ( objSurface.getArcRadius() < minRadius )
					objSurface.setArcRadius( new Double(minRadius));
					
				// The clamp just above has to stay ahead of this constructor. SpinnerNumberModel
				// throws IllegalArgumentException when the value is outside minimum..maximum, so a
				// stored radius beyond half the V1-V2 span would stop the whole refresh at this
				// line.
				SpinnerModel arcHeightModel = new SpinnerNumberModel(objSurface.getArcRadius(), new Double(minRadius), new Double(maxRadius), new Double(0.1));
				arcRadius = new JSpinner( arcHeightModel );
				arcRadius.setName("ArcRadius");
				arcRadius.setEditor( new ArcRadiusEditor() );
				arcRadius.addChangeListener(this);
				arcRadius.setPreferredSize( new Dimension(60,21) );
				
				label = new JLabel("r");
				panelCons.gridx = 0;
				panelCons.gridy = 0;
				middlePanel.add(label, panelCons);
				panelCons.gridx++;
				middlePanel.add(arcRadius, panelCons);
				
				//set arc Z
				SpinnerModel arcZModel = new SpinnerNumberModel(objSurface.getArcZ(), new Double(-180), new Double(180), new Double(1.0));
				arcZ = new JSpinner( arcZModel );
				arcZ.setName("ArcZ");
				arcZ.addChangeListener(this);
				arcZ.setEditor( new ArcZEditor() );
				arcZ.setPreferredSize( new Dimension(60,21) );
				
				label = new JLabel("z");
				panelCons.gridx = 0;
				panelCons.gridy++;
				middlePanel.add(label, panelCons);
				panelCons.gridx++;
				middlePanel.add(arcZ, panelCons);
								
				southNorthCenterPanel.add( middlePanel );

				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);

				JPanel southNorthPanel = new JPanel( new BorderLayout() );

				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST );
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER );
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST );

				southPanel.add( southNorthPanel, BorderLayout.NORTH );			

				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				linkButton2.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	// Triangle edge r2 closes back to V0, so its hint needs V0 and V2 linked,
			        	// not V2 and V3 as in the quads.
			        	if ( linkButton2.isSelected() && v0Linked && v2Linked )
			        		DesCanvPickOUtil.displayLinkedLineArcTriObj("r2");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.insets = new Insets( 0, 0, 0, 110 );
				//add to the table
				eastPanel.add(linkButton2, cons3);
					
				// Every toggle of the ArcTri layout is assigned by now. Link1 is not part of this
				// layout, because the V1-V2 edge holds the arc spinners.
				updateTriLinkButtons();

				this.add(northPanel, BorderLayout.NORTH);				
				this.add(southPanel, BorderLayout.SOUTH);				

				//create ArcTri surface painter
				ArcTriObjSurfacePainter centerPanel = new ArcTriObjSurfacePainter();
				
				// The side link toggles go inside the painter, pushed 110 px in from its edges by
				// their insets. The quad layouts instead put them beside the painter in this
				// panel, with 15 px insets.
				centerPanel.add(eastPanel, BorderLayout.EAST);
				centerPanel.add(westPanel, BorderLayout.WEST);

				this.add(centerPanel, BorderLayout.CENTER);
				
				// The center-mode rule is the same as in the quad layouts: center X disables
				// tables 1 and 2, and otherwise center Y disables tables 0 and 1.
				if ( objSurface.isCenterX() ) {
					disableTable1();
					disableTable2();
				}
				else if ( objSurface.isCenterY() ) {
					disableTable0();
					disableTable1();
				}
				
				//disable if 2D view
				if ( MainPanelDisplay.is2DFullView ){
					// In 2D full view only the three theta fields are disabled, and this runs
					// after every enable call in the branch.
					v0h.setEnabled( false );
					v1h.setEnabled( false );
					v2h.setEnabled( false );
				}
	
		  		SwingUtilities.updateComponentTreeUI( this );
		  		
		  		if (nextFocus != null)
	  				updateFocus( nextFocus );	
			}
		}  else if ( DesignRoomObjPanel.selectedSurface instanceof TriObjSurface ) {
			TriObjSurface objSurface = (TriObjSurface) DesignRoomObjPanel.selectedSurface;

			
			if ( objSurface != null ) {
				Polar p0 = objSurface.getP0();			
				Polar p1 = objSurface.getP1();			
				Polar p2 = objSurface.getP2();	
				
				//link or unlinked?
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
																
				initTriComponentsPolar( p0, p1, p2, tabOrder );
				
				//VERTEX 0 COORDINATES
				JPanel northCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
				northCenterPanel.setOpaque(false);

				JPanel coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				GridBagConstraints cons = new GridBagConstraints();
		
				//d (distance)
				JLabel label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);
	
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				
				northCenterPanel.add(coordPanel);
	
				//VERTEX 1 COORDINATES
				JPanel southWestPanel = new JPanel( new GridBagLayout() );
				southWestPanel.setOpaque( false );
	
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;				
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v1 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
	
				southWestPanel.add(coordPanel);
	
				////VERTEX 2 COORDINATES
				JPanel southEastPanel = new JPanel( new GridBagLayout() );
				southEastPanel.setOpaque(false);
	
				coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v2 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
	
				southEastPanel.add(coordPanel);
	
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);

				JPanel northSouthPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize( new Dimension(120,40) );
				northSouthPanel.setOpaque(false);

				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthPanel.add(vlinkButton0);

				northPanel.add(northCenterPanel, BorderLayout.CENTER );
				northPanel.add(northSouthPanel, BorderLayout.SOUTH );			

				////// update the ui
				enableTable0();
				enableTable1();
				enableTable2();
				
		        //place the surface by its object's reference axis
		    	String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);	    	
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis =  DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d( refAxis.getX(), refAxis.getY(), 0 );
		         
				//draw objSurface
				MsgHandler.getHandler().drawObjSurface( objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers );

				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") )
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface( objSurface );
				
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque( false );
	
				// Triangle edges here are r0 (V0-V1), r1 (V1-V2) and r2 (V0-V2), each drawn by the
				// plain triangle display routine.
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton0.isSelected() && v0Linked && v1Linked )
			        		DesCanvPickOUtil.displayLinkedLineTriObj("r0");
			        }
	
			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets( 0, 110, 0, 0 );
				//add to the table
				westPanel.add(linkButton0, cons1);
	
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize( new Dimension(120,40) );
				southNorthWestPanel.setOpaque(false);

				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize( new Dimension(120,40) );
				southNorthCenterPanel.setOpaque(false);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize( new Dimension(120,40) );
				southNorthEastPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton1.isSelected() && v1Linked && v2Linked )
			        		DesCanvPickOUtil.displayLinkedLineTriObj("r1");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );

				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);
				southNorthWestPanel.add(vlinkButton1);

				southNorthCenterPanel.add(linkButton1);

				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);

				JPanel southNorthPanel = new JPanel( new BorderLayout() );

				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST );
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER );
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST );

				southPanel.add( southNorthPanel, BorderLayout.NORTH );			

				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				linkButton2.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton2.isSelected() && v0Linked && v2Linked )
			        		DesCanvPickOUtil.displayLinkedLineTriObj("r2");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
				    } );
				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.insets = new Insets( 0, 0, 0, 110 );
				//add to the table
				eastPanel.add(linkButton2, cons3);
					
				// This runs after Link0..Link2 and the three vertex toggles of this refresh are
				// assigned.
				updateTriLinkButtons();
				
				this.add(northPanel, BorderLayout.NORTH);				
				this.add(southPanel, BorderLayout.SOUTH);				

				//create triangle surface painter
				TriObjSurfacePainter centerPanel = new TriObjSurfacePainter();
				
				centerPanel.add(eastPanel, BorderLayout.EAST);
				centerPanel.add(westPanel, BorderLayout.WEST);

				this.add(centerPanel, BorderLayout.CENTER);
				
				if ( objSurface.isCenterX() ) {
					disableTable1();
					disableTable2();
				}
				else if ( objSurface.isCenterY() ) {
					disableTable0();
					disableTable1();
				}
				
				//disable if 2D view
				if ( MainPanelDisplay.is2DFullView ){
					v0h.setEnabled( false );
					v1h.setEnabled( false );
					v2h.setEnabled( false );
				}
	
		  		SwingUtilities.updateComponentTreeUI( this );
		  		
		  		if (nextFocus != null)
	  				updateFocus( nextFocus );	
			}
		} else if ( DesignRoomObjPanel.selectedSurface instanceof TriBlockObjSurface ) {
			// Because it is tested after TriObjSurface, this branch runs only for TriBlock
			// surfaces that are not TriObjSurface instances.
			TriBlockObjSurface objSurface = (TriBlockObjSurface) DesignRoomObjPanel.selectedSurface;

			if ( objSurface != null ) {
				Polar p0 = objSurface.getP0();			
				Polar p1 = objSurface.getP1();			
				Polar p2 = objSurface.getP2();	
				
				//link or unlinked?
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
																
				initTriComponentsPolar( p0, p1, p2, tabOrder );
				
				//VERTEX 0 COORDINATES
				JPanel northCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
				northCenterPanel.setOpaque(false);

				JPanel coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				GridBagConstraints cons = new GridBagConstraints();
		
				//d (distance)
				JLabel label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);
	
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				
				northCenterPanel.add(coordPanel);
	
				//VERTEX 1 COORDINATES
				JPanel southWestPanel = new JPanel( new GridBagLayout() );
				southWestPanel.setOpaque( false );
	
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;				
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v1 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
	
				southWestPanel.add(coordPanel);
	
				////VERTEX 2 COORDINATES
				JPanel southEastPanel = new JPanel( new GridBagLayout() );
				southEastPanel.setOpaque(false);
	
				coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v2 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
	
				southEastPanel.add(coordPanel);
	
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);

				JPanel northSouthPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize( new Dimension(120,40) );
				northSouthPanel.setOpaque(false);

				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthPanel.add(vlinkButton0);

				//adding option for TriBlock
				JPanel optionPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons0 = new GridBagConstraints();
				cons0.gridx = 0;
				cons0.gridy = 0;
				cons0.insets = new Insets(0, 0, 0, 0);//space
				cons0.anchor = GridBagConstraints.WEST;
				cons0.gridwidth = 1;
	
				label = new JLabel("Distance");
				optionPanel.add( label, cons0 );
	
				// The same 0.1..1000 precondition as the quad block distance applies; a stored
				// distance outside it throws here.
				SpinnerNumberModel extrudeHeightModel = new SpinnerNumberModel( new Double(objSurface.getDistance()), new Double(0.1), new Double(1000), new Double(0.1));
				blockDistance = new JSpinner( extrudeHeightModel );
				blockDistance.setEditor( new BlockDistanceEditor() );
				blockDistance.addChangeListener(this);
				blockDistance.setPreferredSize( new Dimension(50,21) );
				cons0.gridx++;
				cons0.insets = new Insets(0, 2, 0, 0);//space			
				optionPanel.add(blockDistance,  cons0);

				cons0.gridx++;
				cons0.insets = new Insets(0, 5, 0, 0);//space			
				JButton explode = new JButton("Explode");
				explode.setName("Explode");
				explode.setToolTipText("Break the surface into Tri and Quad Surfaces");
				explode.setPreferredSize( new Dimension(63,21) );
				explode.addActionListener(this);
				optionPanel.add( explode, cons0 );
	
				JPanel dirPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons01 = new GridBagConstraints();
				cons01.gridx = 0;
				cons01.gridy = 0;
				cons01.insets = new Insets( 0, 0, 0, 0 );
				dirPanel.add( new JLabel("Direction:"), cons01 );
	
				cons01.gridx++;
				cons01.insets = new Insets( 0, 5, 0, 0 );
				dirPanel.add( new JLabel("x"), cons01 );
	
				Dimension coordBoxSize = new Dimension(41, 21);
				JTextField dirX = new JTextField();
				dirX.setHorizontalAlignment(JTextField.RIGHT);
				dirX.setText(""+objSurface.getDirection().x);
				dirX.setPreferredSize(coordBoxSize);
				// TriBlock direction fields carry the BlockTri prefix, which sets them apart from
				// the quad block fields of the same axis.
				dirX.setName("BlockTriXDir");
				dirX.addActionListener(this);
				dirX.addFocusListener(this);
				dirX.addActionListener( this );
				cons01.gridx++;
				cons01.insets = new Insets( 0, 2, 0, 0 );
				dirPanel.add(dirX, cons01);
	
				cons01.gridx++;
				cons01.insets = new Insets( 0, 5, 0, 0 );
				dirPanel.add(new JLabel("y"), cons01);
				JTextField dirY = new JTextField();
				dirY.setHorizontalAlignment(JTextField.RIGHT);
				dirY.setText(""+objSurface.getDirection().y);
				dirY.setPreferredSize(coordBoxSize);
				dirY.setName("BlockTriYDir");
				dirY.addActionListener(this);
				dirY.addFocusListener(this);
				cons01.gridx++;
				cons01.insets = new Insets( 0, 2, 0, 0 );
				dirPanel.add(dirY, cons01);
	
				cons01.gridx++;
				cons01.insets = new Insets( 0, 5, 0, 0 );
				dirPanel.add(new JLabel("z"), cons01);
				JTextField dirZ = new JTextField();
				dirZ.setHorizontalAlignment(JTextField.RIGHT);
				dirZ.setText(""+objSurface.getDirection().z);
				dirZ.setPreferredSize(coordBoxSize);
				dirZ.setName("BlockTriZDir");
				dirZ.addActionListener(this);
				dirZ.addFocusListener(this);
				cons01.gridx++;
				cons01.insets = new Insets( 0, 2, 0, 0 );
				dirPanel.add(dirZ, cons01);
	
				cons0.gridx = 0;
				cons0.gridy = 1;
				cons0.insets = new Insets( 0, 0, 0, 0 );
				cons0.gridwidth = GridBagConstraints.REMAINDER;
				optionPanel.add( dirPanel, cons0 );
				
				///// add to the North panel
				JPanel optionOuterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
				optionOuterPanel.add(optionPanel);
				
				// The distance, explode and direction controls sit above the V0 box; this is the
				// only triangle layout that has them.
				northPanel.add( optionOuterPanel, BorderLayout.NORTH );

				northPanel.add(northCenterPanel, BorderLayout.CENTER );
				northPanel.add(northSouthPanel, BorderLayout.SOUTH );			

				////// update the ui
				enableTable0();
				enableTable1();
				enableTable2();
				
		        //place the surface by its object's reference axis
		    	String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);	    	
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis =  DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d( refAxis.getX(), refAxis.getY(), 0 );
		         
				//draw objSurface
				MsgHandler.getHandler().drawObjSurface( objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers );

				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") )
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface( objSurface );
				
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque( false );
	
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton0.isSelected() && v0Linked && v1Linked )
			        		DesCanvPickOUtil.displayLinkedLineTriObj("r0");
			        }
	
			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets( 0, 110, 0, 0 );
				//add to the table
				westPanel.add(linkButton0, cons1);
	
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize( new Dimension(120,40) );
				southNorthWestPanel.setOpaque(false);

				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize( new Dimension(120,40) );
				southNorthCenterPanel.setOpaque(false);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize( new Dimension(120,40) );
				southNorthEastPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton1.isSelected() && v1Linked && v2Linked )
			        		DesCanvPickOUtil.displayLinkedLineTriObj("r1");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );

				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);
				southNorthWestPanel.add(vlinkButton1);

				southNorthCenterPanel.add(linkButton1);

				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);

				JPanel southNorthPanel = new JPanel( new BorderLayout() );

				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST );
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER );
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST );

				southPanel.add( southNorthPanel, BorderLayout.NORTH );			

				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				linkButton2.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton2.isSelected() && v0Linked && v2Linked )
			        		DesCanvPickOUtil.displayLinkedLineTriObj("r2");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
				    } );
				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.insets = new Insets( 0, 0, 0, 110 );
				//add to the table
				eastPanel.add(linkButton2, cons3);
					
				updateTriLinkButtons();
				
				this.add(northPanel, BorderLayout.NORTH);				
				this.add(southPanel, BorderLayout.SOUTH);				

				//create triangle block surface painter
				TriBlockObjSurfacePainter centerPanel = new TriBlockObjSurfacePainter();
				
				centerPanel.add(eastPanel, BorderLayout.EAST);
				centerPanel.add(westPanel, BorderLayout.WEST);

				this.add(centerPanel, BorderLayout.CENTER);
				
				if ( objSurface.isCenterX() ) {
					disableTable1();
					disableTable2();
				}
				else if ( objSurface.isCenterY() ) {
					disableTable0();
					disableTable1();
				}
				
				//disable if 2D view
				if ( MainPanelDisplay.is2DFullView ){
					v0h.setEnabled( false );
					v1h.setEnabled( false );
					v2h.setEnabled( false );
				}
	
		  		SwingUtilities.updateComponentTreeUI( this );
		  		
		  		if (nextFocus != null)
	  				updateFocus( nextFocus );	
			}
		}  else if ( DesignRoomObjPanel.selectedSurface instanceof QuadObjSurface ) {
			QuadObjSurface objSurface = (QuadObjSurface) DesignRoomObjPanel.selectedSurface;

			if ( objSurface != null ) {
				Polar p0 = objSurface.getP0();			
				Polar p1 = objSurface.getP1();			
				Polar p2 = objSurface.getP2();	
				Polar p3 = objSurface.getP3();
				
				//link or unlinked?
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");
				
				initQuadComponentsPolar( p0, p1, p2, p3, tabOrder );
				
				//VERTEX 0 COORDINATES
				JPanel northWestPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
				northWestPanel.setOpaque( false );
				JPanel coordPanel = new JPanel(new GridBagLayout());

				coordPanel.setPreferredSize( coordPanelSize );
				GridBagConstraints cons = new GridBagConstraints();
		
				//d (distance)
				JLabel label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);
	
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				
	
				northWestPanel.add(coordPanel);
	
				//VERTEX 1 COORDINATES
				JPanel southWestPanel = new JPanel( new GridBagLayout() );
				southWestPanel.setOpaque( false );
	
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;				
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v1 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
	
				southWestPanel.add(coordPanel);
	
				////VERTEX 2 COORDINATES
				JPanel southEastPanel = new JPanel( new GridBagLayout() );
				southEastPanel.setOpaque(false);
	
				coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v2 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
	
				southEastPanel.add(coordPanel);
	
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);
	
				JPanel northEastPanel = new JPanel( new GridBagLayout() );
				northEastPanel.setOpaque(false);
	
				coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v3 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v3d, cons);
				cons.gridx++;
				coordPanel.add(v3h, cons);
				cons.gridx++;
				coordPanel.add(v3v, cons);
	
				northEastPanel.add(coordPanel);
	
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque( false );
	
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton0.isSelected() && v0Linked && v1Linked )
			        		DesCanvPickOUtil.displayLinkedLineQuadObj("r0");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets( 0, 15, 0, 0 );
				//add to the table
				westPanel.add(linkButton0, cons1);
	
				////// add to north panel
				JPanel northPanel = new JPanel( new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add( northWestPanel, BorderLayout.WEST );
				northPanel.add( northEastPanel, BorderLayout.EAST );
	
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize( new Dimension(120,40) );
				southNorthCenterPanel.setOpaque(false);

				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize( new Dimension(120,40) );
				southNorthWestPanel.setOpaque(false);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize( new Dimension(120,40) );
				southNorthEastPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton1.isSelected() && v1Linked && v2Linked )
			        		DesCanvPickOUtil.displayLinkedLineQuadObj("r1");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );

				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);
				southNorthWestPanel.add(vlinkButton1);

				southNorthCenterPanel.add(linkButton1);
				
				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);

				JPanel southNorthPanel = new JPanel( new BorderLayout() );

				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST );
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER );
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST );

				southPanel.add( southNorthPanel, BorderLayout.NORTH );			
	
				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				linkButton2.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton2.isSelected() && v2Linked && v3Linked )
			        		DesCanvPickOUtil.displayLinkedLineQuadObj("r2");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.insets = new Insets( 0, 0, 0, 15 );
				//add to the table
				eastPanel.add(linkButton2, cons3);


				JPanel northSouthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthWestPanel.setPreferredSize( new Dimension(120,40) );
				northSouthWestPanel.setOpaque(false);

				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthCenterPanel.setPreferredSize( new Dimension(120,40) );
				northSouthCenterPanel.setOpaque(false);

				JPanel northSouthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthEastPanel.setPreferredSize( new Dimension(120,40) );
				northSouthEastPanel.setOpaque(false);

				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				linkButton3.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton3.isSelected() && v0Linked && v3Linked )
			        		DesCanvPickOUtil.displayLinkedLineQuadObj("r3");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthWestPanel.add(vlinkButton0);
				
				northSouthCenterPanel.add(linkButton3);
				
				vlinkButton3 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton3.setName("LinkV3");
				vlinkButton3.addActionListener(this);
				vlinkButton3.setPreferredSize(vlinkButtonSize);
				northSouthEastPanel.add(vlinkButton3);
				
				JPanel northSouthPanel = new JPanel( new BorderLayout() );				
				northSouthPanel.add(northSouthWestPanel, BorderLayout.WEST );
				northSouthPanel.add(northSouthCenterPanel, BorderLayout.CENTER );
				northSouthPanel.add(northSouthEastPanel, BorderLayout.EAST );
				northPanel.add( northSouthPanel, BorderLayout.SOUTH );			
				

				////// update the ui
				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();
				
		        //place the surface by its object's reference axis
		    	String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);	    	
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis =  DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d( refAxis.getX(), refAxis.getY(), 0 );
		         
				//draw including speakers if requested
				MsgHandler.getHandler().drawObjSurface( objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers );

				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") )
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface( objSurface );
				
				updateQuadLinkButtons();

				this.add(northPanel, BorderLayout.NORTH);				
				this.add(southPanel, BorderLayout.SOUTH);				

				//create quad surface painter
				QuadObjSurfacePainter centerPanel = new QuadObjSurfacePainter();
				this.add(centerPanel, BorderLayout.CENTER);
				
				this.add(eastPanel, BorderLayout.EAST);
				this.add(westPanel, BorderLayout.WEST);
				
				if ( objSurface.isCenterX() ) {
					disableTable1();
					disableTable2();
				}
				else if ( objSurface.isCenterY() ) {
					disableTable0();
					disableTable1();
				}
				
				//disable if 2D view
				if ( MainPanelDisplay.is2DFullView ){
					v0h.setEnabled( false );
					v1h.setEnabled( false );
					v2h.setEnabled( false );
					v3h.setEnabled( false );
				}
	
		  		SwingUtilities.updateComponentTreeUI( this );
		  		
		  		if (nextFocus != null)
	  				updateFocus( nextFocus );			
			}
		} else if ( DesignRoomObjPanel.selectedSurface instanceof ArcQuadObjSurface ) {
			// Because it is tested after QuadObjSurface, this branch runs only for ArcQuad
			// surfaces that are not QuadObjSurface instances.
			ArcQuadObjSurface objSurface = (ArcQuadObjSurface) DesignRoomObjPanel.selectedSurface;

			if ( objSurface != null ) {
				Polar p0 = objSurface.getP0();			
				Polar p1 = objSurface.getP1();			
				Polar p2 = objSurface.getP2();	
				Polar p3 = objSurface.getP3();
				
				//link or unlinked?
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");
				
				initQuadComponentsPolar( p0, p1, p2, p3, tabOrder );
				
				//VERTEX 0 COORDINATES
				JPanel northWestPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
				northWestPanel.setOpaque( false );
				JPanel coordPanel = new JPanel(new GridBagLayout());

				coordPanel.setPreferredSize( coordPanelSize );
				GridBagConstraints cons = new GridBagConstraints();
		
				//d (distance)
				JLabel label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);
	
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				
	
				northWestPanel.add(coordPanel);
	
				//VERTEX 1 COORDINATES
				JPanel southWestPanel = new JPanel( new GridBagLayout() );
				southWestPanel.setOpaque( false );
	
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;				
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v1 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
	
				southWestPanel.add(coordPanel);
	
				////VERTEX 2 COORDINATES
				JPanel southEastPanel = new JPanel( new GridBagLayout() );
				southEastPanel.setOpaque(false);
	
				coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v2 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
	
				southEastPanel.add(coordPanel);
	
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);
	
				JPanel northEastPanel = new JPanel( new GridBagLayout() );
				northEastPanel.setOpaque(false);
	
				coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v3 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v3d, cons);
				cons.gridx++;
				coordPanel.add(v3h, cons);
				cons.gridx++;
				coordPanel.add(v3v, cons);
	
				northEastPanel.add(coordPanel);
	
				////// add to north panel
				JPanel northPanel = new JPanel( new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add( northWestPanel, BorderLayout.WEST );
				northPanel.add( northEastPanel, BorderLayout.EAST );

				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize( new Dimension(120,40) );
				southNorthCenterPanel.setOpaque(false);

				// ArcQuad builds only Link1 (V1-V2) and Link3 (V0-V3). Its side panels hold radius
				// and Z spinners instead of link toggles.
				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton1.isSelected() && v1Linked && v2Linked )
			        		DesCanvPickOUtil.displayLinkedLineArcQuadObj("r1");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );

				southNorthCenterPanel.add(linkButton1);
				
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize( new Dimension(120,40) );
				southNorthWestPanel.setOpaque(false);
				
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);
				southNorthWestPanel.add(vlinkButton1);
				

				// add spinner for arc radius
				JPanel westPanel = new JPanel( new GridBagLayout() );
				GridBagConstraints panelCons1 = new GridBagConstraints();
				westPanel.setOpaque(false);

				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				double spacing = v1.distance(v2);
				double maxRadius1 = spacing/2;
				double minRadius1 = -1*maxRadius1;
				
				//keep the radius within half the v1-v2 span
				if ( objSurface.getArcRadius1() > maxRadius1 )
					objSurface.setArcRadius1( new Double(maxRadius1));
				if ( objSurface.getArcRadius1() < minRadius1 )
					objSurface.setArcRadius1( new Double(minRadius1));

				// The rule from the ArcTri spinner applies here too. The radius1 clamp above must
				// run before this constructor, or a stored value beyond half the V1-V2 span throws
				// IllegalArgumentException.
				SpinnerModel arcRadiusModel1 = new SpinnerNumberModel(objSurface.getArcRadius1(), new Double(minRadius1), new Double(maxRadius1), new Double(0.1));
				arcRadius1 = new JSpinner( arcRadiusModel1 );
				arcRadius1.setName("ArcRadius1");
				arcRadius1.setEditor( new ArcRadius1Editor() );
				arcRadius1.addChangeListener(this);
				arcRadius1.setPreferredSize( new Dimension(60,21) );
				
				label = new JLabel("r");
				panelCons1.gridx = 0;
				panelCons1.gridy = 0;
				westPanel.add(label, panelCons1);
				panelCons1.gridx++;
				westPanel.add(arcRadius1, panelCons1);

				// arcZ1 has the same -180..180 precondition as arcZ. The spinner starts enabled,
				// and the check below turns it off only for a strictly negative radius1; a radius
				// of exactly 0 leaves it editable. The check runs once per refresh, against the
				// already clamped radius.
				SpinnerModel arcZ1Model = new SpinnerNumberModel(objSurface.getArcZ1(), new Double(-180), new Double(180), new Double(1.0));
				arcZ1 = new JSpinner( arcZ1Model );
				arcZ1.setName("ArcZ1");
				arcZ1.addChangeListener(this);
				arcZ1.setEditor( new ArcZ1Editor() );
				arcZ1.setPreferredSize( new Dimension(60,21) );
				
				//arc Z is not editable for a negative radius
				if ( objSurface.getArcRadius1() < 0 )
					arcZ1.setEnabled(false);
				
				label = new JLabel("z");
				panelCons1.gridx = 0;
				panelCons1.gridy++;
				westPanel.add(label, panelCons1);
				panelCons1.gridx++;
				westPanel.add(arcZ1, panelCons1);
												
				// This placement lasts only until westPanel is added to this panel further down,
				// which moves it out of the centre strip.
				southNorthCenterPanel.add( westPanel );

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize( new Dimension(120,40) );
				southNorthEastPanel.setOpaque(false);
				
				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);
				

				JPanel southNorthPanel = new JPanel( new BorderLayout() );

				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST );
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER );
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST );

				southPanel.add( southNorthPanel, BorderLayout.NORTH );			
	
				JPanel northSouthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthWestPanel.setPreferredSize( new Dimension(120,40) );
				northSouthWestPanel.setOpaque(false);

					vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
					vlinkButton0.setName("LinkV0");
					vlinkButton0.addActionListener(this);
					vlinkButton0.setPreferredSize(vlinkButtonSize);
					northSouthWestPanel.add(vlinkButton0);

				JPanel eastPanel = new JPanel( new GridBagLayout() );
				GridBagConstraints panelCons2 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				// Radius2 is bounded by the V0-V3 edge, not by V1-V2. Example: V0 at (0,0,0) and
				// V3 at (3,4,0) are 5.0 apart, so radius2 is held within -2.5..2.5. The spacing
				// variable from the radius1 step is reused and overwritten here.
				Point3d v0 = objSurface.getV0();
				Point3d v3 = objSurface.getV3();
				spacing = v0.distance(v3);
				double maxRadius2 = spacing/2;
				double minRadius2 = -1*maxRadius2;
				
				//keep the radius within half the v0-v3 span
				if ( objSurface.getArcRadius2() > maxRadius2 )
					objSurface.setArcRadius2( new Double(maxRadius2));
				if ( objSurface.getArcRadius2() < minRadius2 )
					objSurface.setArcRadius2( new Double(minRadius2));

				// This must follow the radius2 clamp for the same reason: the model constructor
				// rejects a value outside its own bounds.
				SpinnerModel arcRadiusModel2 = new SpinnerNumberModel(objSurface.getArcRadius2(), new Double(minRadius2), new Double(maxRadius2), new Double(0.1));
				arcRadius2 = new JSpinner( arcRadiusModel2 );
				arcRadius2.setName("ArcRadius2");
				arcRadius2.setEditor( new ArcRadius2Editor() );
				arcRadius2.addChangeListener(this);
				arcRadius2.setPreferredSize( new Dimension(60,21) );
				
				label = new JLabel("r");
				panelCons2.gridx = 0;
				panelCons2.gridy = 0;
				eastPanel.add(label, panelCons2);
				panelCons2.gridx++;
				eastPanel.add(arcRadius2, panelCons2);

				// arcZ2 follows the same rules as arcZ1: it must be within -180..180, and it is
				// disabled only when the clamped radius2 is negative.
				SpinnerModel arcZModel2 = new SpinnerNumberModel(objSurface.getArcZ2(), new Double(-180), new Double(180), new Double(1.0));
				arcZ2 = new JSpinner( arcZModel2 );
				arcZ2.setName("ArcZ2");
				arcZ2.addChangeListener(this);
				arcZ2.setEditor( new ArcZ2Editor() );
				arcZ2.setPreferredSize( new Dimension(60,21) );
				
				//arc Z is not editable for a negative radius
				if ( objSurface.getArcRadius2() < 0 )
					arcZ2.setEnabled(false);

				label = new JLabel("z");
				panelCons2.gridx = 0;
				panelCons2.gridy++;
				eastPanel.add(label, panelCons2);
				panelCons2.gridx++;
				eastPanel.add(arcZ2, panelCons2);
				
				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthCenterPanel.setPreferredSize( new Dimension(120,40) );
				northSouthCenterPanel.setOpaque(false);

				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				linkButton3.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton3.isSelected() && v0Linked && v3Linked )
			        		DesCanvPickOUtil.displayLinkedLineArcQuadObj("r3");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
				
				northSouthCenterPanel.add(linkButton3);
				
				JPanel northSouthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthEastPanel.setPreferredSize( new Dimension(120,40) );
				northSouthEastPanel.setOpaque(false);
				
				vlinkButton3 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton3.setName("LinkV3");
				vlinkButton3.addActionListener(this);
				vlinkButton3.setPreferredSize(vlinkButtonSize);
				northSouthEastPanel.add(vlinkButton3);

				JPanel northSouthPanel = new JPanel( new BorderLayout() );				
				northSouthPanel.add(northSouthWestPanel, BorderLayout.WEST );
				northSouthPanel.add(northSouthCenterPanel, BorderLayout.CENTER );
				northSouthPanel.add(northSouthEastPanel, BorderLayout.EAST );
				northPanel.add( northSouthPanel, BorderLayout.SOUTH );			

				
				////// update the ui
				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();
				
		        //place the surface by its object's reference axis
		    	String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);	    	
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis =  DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d( refAxis.getX(), refAxis.getY(), 0 );
		         
				//draw including speakers if requested
				MsgHandler.getHandler().drawObjSurface( objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers );

				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") )
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface( objSurface );
				
				updateQuadLinkButtons();

				this.add(northPanel, BorderLayout.NORTH);				
				this.add(southPanel, BorderLayout.SOUTH);				

				//create ArcQuadSurface painter
				ArcQuadObjSurfacePainter centerPanel = new ArcQuadObjSurfacePainter();
				
				this.add(centerPanel, BorderLayout.CENTER);				
				this.add(eastPanel, BorderLayout.EAST);
				// westPanel was already added to southNorthCenterPanel. A Swing component has only
				// one parent, so this add moves it, and the radius1 and arcZ1 spinners appear only
				// on the west side of this panel.
				this.add(westPanel, BorderLayout.WEST);
				
				if ( objSurface.isCenterX() ) {
					disableTable1();
					disableTable2();
				}
				else if ( objSurface.isCenterY() ) {
					disableTable0();
					disableTable1();
				}
				
				//disable if 2D view
				if ( MainPanelDisplay.is2DFullView ){
					v0h.setEnabled( false );
					v1h.setEnabled( false );
					v2h.setEnabled( false );
					v3h.setEnabled( false );
				}
	
		  		SwingUtilities.updateComponentTreeUI( this );
		  		
		  		if (nextFocus != null)
	  				updateFocus( nextFocus );			
			}
		}
		
		// This runs for every outcome, including when no branch matched and the panel is empty.
		repaint();

		//keep tab traversal inside this panel, in the collected order
		setFocusCycleRoot(true);
		// This replaces the previous policy, and only the fields collected in this pass are handed
		// to the new one.
		setFocusTraversalPolicy(new CustomFocusTraversalPolicy(tabOrder));
	}

    /**
     * Moves keyboard focus to the field named by nextFocus, such as "v2y" or "V2Y", since the
     * match ignores case. An unknown name does nothing. A null name throws NullPointerException
     * from equalsIgnoreCase.
     */
    public void updateFocus(String nextFocus){

        if (nextFocus.equalsIgnoreCase("V0X")){

            // The request is deferred with invokeLater so it runs after the event now being
            // handled. Focus changes made while that event is still being processed could
            // otherwise be overridden.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // The field is checked for null when the deferred task runs, not when it is
                    // queued. A field cleared in between is skipped instead of throwing.
                    if (v0x!=null){
                        v0x.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V0Y")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v0y!=null){
                        v0y.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V0Z")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v0z!=null){
                        v0z.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V1X")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v1x!=null){
                        v1x.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V1Y")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v1y!=null){
                        v1y.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V1Z")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v1z!=null){
                        v1z.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V2X")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v2x!=null){
                        v2x.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V2Y")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v2y!=null){
                        v2y.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V2Z")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v2z!=null){
                        v2z.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V3X")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v3x!=null){
                        v3x.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V3Y")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v3y!=null){
                        v3y.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V3Z")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v3z!=null){
                        v3z.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V0D")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v0d!=null){
                        v0d.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V0H")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v0h!=null){
                        v0h.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V0V")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v0v!=null){
                        v0v.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V1D")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v1d!=null){
                        v1d.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V1H")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v1h!=null){
                        v1h.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V1V")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v1v!=null){
                        v1v.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V2D")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v2d!=null){
                        v2d.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V2H")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v2h!=null){
                        v2h.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V2V")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v2v!=null){
                        v2v.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V3D")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v3d!=null){
                        v3d.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V3H")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v3h!=null){
                        v3h.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V3V")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v3v!=null){
                        v3v.requestFocus();
                    }
                }
            });
        }
    }

    /**
     * Builds a separate four-item menu for each of v3x, v3y and v3z. v3x, v3y and v3z must already
     * be non-null, or this throws NullPointerException. Each call adds another listener per field,
     * so calling it twice makes each right-click handled twice.
     */
    public void assignV3ContextMenu(){

        // Item names follow the pattern Copy or Paste, then the vertex, then an optional axis.
        // "CopyV3" and "PasteV3" act on the whole vertex, while "CopyV3X" and "PasteV3X" act on
        // one field. The same rule applies to the y and z menus below.
        JMenuItem xMenuItem1 = new JMenuItem("Copy Vertex");
        xMenuItem1.setName("CopyV3");
        xMenuItem1.addActionListener(this.copyPasteHandler);
        JMenuItem xMenuItem2 = new JMenuItem("Paste Vertex");
        xMenuItem2.setName("PasteV3");
        xMenuItem2.addActionListener(this.copyPasteHandler);
        JMenuItem xMenuItem3 = new JMenuItem("Copy Field");
        xMenuItem3.setName("CopyV3X");
        xMenuItem3.addActionListener(this.copyPasteHandler);
        JMenuItem xMenuItem4 = new JMenuItem("Paste Field");
        xMenuItem4.setName("PasteV3X");
        xMenuItem4.addActionListener(this.copyPasteHandler);

        // Each field gets its own menu and item objects. A Swing component can have only one
        // parent, so adding the same item to a second menu would take it out of the first.
        JPopupMenu xContextMenu = new JPopupMenu();
        xContextMenu.add(xMenuItem1);
        xContextMenu.add(xMenuItem2);
        xContextMenu.add(xMenuItem3);
        xContextMenu.add(xMenuItem4);

        JMenuItem yMenuItem1 = new JMenuItem("Copy Vertex");
        yMenuItem1.setName("CopyV3");
        yMenuItem1.addActionListener(this.copyPasteHandler);
        JMenuItem yMenuItem2 = new JMenuItem("Paste Vertex");
        yMenuItem2.setName("PasteV3");
        yMenuItem2.addActionListener(this.copyPasteHandler);
        JMenuItem yMenuItem3 = new JMenuItem("Copy Field");
        yMenuItem3.setName("CopyV3Y");
        yMenuItem3.addActionListener(this.copyPasteHandler);
        JMenuItem yMenuItem4 = new JMenuItem("Paste Field");
        yMenuItem4.setName("PasteV3Y");
        yMenuItem4.addActionListener(this.copyPasteHandler);

        JPopupMenu yContextMenu = new JPopupMenu();
        yContextMenu.add(yMenuItem1);
        yContextMenu.add(yMenuItem2);
        yContextMenu.add(yMenuItem3);
        yContextMenu.add(yMenuItem4);

        JMenuItem zMenuItem1 = new JMenuItem("Copy Vertex");
        zMenuItem1.setName("CopyV3");
        zMenuItem1.addActionListener(this.copyPasteHandler);
        JMenuItem zMenuItem2 = new JMenuItem("Paste Vertex");
        zMenuItem2.setName("PasteV3");
        zMenuItem2.addActionListener(this.copyPasteHandler);
        JMenuItem zMenuItem3 = new JMenuItem("Copy Field");
        zMenuItem3.setName("CopyV3Z");
        zMenuItem3.addActionListener(this.copyPasteHandler);
        JMenuItem zMenuItem4 = new JMenuItem("Paste Field");
        zMenuItem4.setName("PasteV3Z");
        zMenuItem4.addActionListener(this.copyPasteHandler);

        JPopupMenu zContextMenu = new JPopupMenu();
        zContextMenu.add(zMenuItem1);
        zContextMenu.add(zMenuItem2);
        zContextMenu.add(zMenuItem3);
        zContextMenu.add(zMenuItem4);

        // Each field gets a separate listener instance because the listener stores the press
        // position. A shared listener would still work, but it would have to be built with one
        // menu.
        ContextMenuListener xListener = new ContextMenuListener(xContextMenu);
        this.v3x.addMouseListener(xListener);

        ContextMenuListener yListener = new ContextMenuListener(yContextMenu);
        this.v3y.addMouseListener(yListener);

        ContextMenuListener zListener = new ContextMenuListener(zContextMenu);
        this.v3z.addMouseListener(zListener);
    }

    /**
     * Same layout as assignV3ContextMenu for vertex 2. The items are named "CopyV2", "PasteV2",
     * and "CopyV2X" through "PasteV2Z". v2x, v2y and v2z must be non-null before the call.
     */
    public void assignV2ContextMenu(){

        JMenuItem xMenuItem1 = new JMenuItem("Copy Vertex");
        xMenuItem1.setName("CopyV2");
        xMenuItem1.addActionListener(this.copyPasteHandler);
        JMenuItem xMenuItem2 = new JMenuItem("Paste Vertex");
        xMenuItem2.setName("PasteV2");
        xMenuItem2.addActionListener(this.copyPasteHandler);
        JMenuItem xMenuItem3 = new JMenuItem("Copy Field");
        xMenuItem3.setName("CopyV2X");
        xMenuItem3.addActionListener(this.copyPasteHandler);
        JMenuItem xMenuItem4 = new JMenuItem("Paste Field");
        xMenuItem4.setName("PasteV2X");
        xMenuItem4.addActionListener(this.copyPasteHandler);

        JPopupMenu xContextMenu = new JPopupMenu();
        xContextMenu.add(xMenuItem1);
        xContextMenu.add(xMenuItem2);
        xContextMenu.add(xMenuItem3);
        xContextMenu.add(xMenuItem4);

        JMenuItem yMenuItem1 = new JMenuItem("Copy Vertex");
        yMenuItem1.setName("CopyV2");
        yMenuItem1.addActionListener(this.copyPasteHandler);
        JMenuItem yMenuItem2 = new JMenuItem("Paste Vertex");
        yMenuItem2.setName("PasteV2");
        yMenuItem2.addActionListener(this.copyPasteHandler);
        JMenuItem yMenuItem3 = new JMenuItem("Copy Field");
        yMenuItem3.setName("CopyV2Y");
        yMenuItem3.addActionListener(this.copyPasteHandler);
        JMenuItem yMenuItem4 = new JMenuItem("Paste Field");
        yMenuItem4.setName("PasteV2Y");
        yMenuItem4.addActionListener(this.copyPasteHandler);

        JPopupMenu yContextMenu = new JPopupMenu();
        yContextMenu.add(yMenuItem1);
        yContextMenu.add(yMenuItem2);
        yContextMenu.add(yMenuItem3);
        yContextMenu.add(yMenuItem4);

        JMenuItem zMenuItem1 = new JMenuItem("Copy Vertex");
        zMenuItem1.setName("CopyV2");
        zMenuItem1.addActionListener(this.copyPasteHandler);
        JMenuItem zMenuItem2 = new JMenuItem("Paste Vertex");
        zMenuItem2.setName("PasteV2");
        zMenuItem2.addActionListener(this.copyPasteHandler);
        JMenuItem zMenuItem3 = new JMenuItem("Copy Field");
        zMenuItem3.setName("CopyV2Z");
        zMenuItem3.addActionListener(this.copyPasteHandler);
        JMenuItem zMenuItem4 = new JMenuItem("Paste Field");
        zMenuItem4.setName("PasteV2Z");
        zMenuItem4.addActionListener(this.copyPasteHandler);

        JPopupMenu zContextMenu = new JPopupMenu();
        zContextMenu.add(zMenuItem1);
        zContextMenu.add(zMenuItem2);
        zContextMenu.add(zMenuItem3);
        zContextMenu.add(zMenuItem4);

        ContextMenuListener xListener = new ContextMenuListener(xContextMenu);
        this.v2x.addMouseListener(xListener);

        ContextMenuListener yListener = new ContextMenuListener(yContextMenu);
        this.v2y.addMouseListener(yListener);

        ContextMenuListener zListener = new ContextMenuListener(zContextMenu);
        this.v2z.addMouseListener(zListener);
    }

    /**
     * Same layout as assignV3ContextMenu for vertex 1. The items are named "CopyV1", "PasteV1",
     * and "CopyV1X" through "PasteV1Z". v1x, v1y and v1z must be non-null before the call.
     */
    public void assignV1ContextMenu(){

        JMenuItem xMenuItem1 = new JMenuItem("Copy Vertex");
        xMenuItem1.setName("CopyV1");
        xMenuItem1.addActionListener(this.copyPasteHandler);
        JMenuItem xMenuItem2 = new JMenuItem("Paste Vertex");
        xMenuItem2.setName("PasteV1");
        xMenuItem2.addActionListener(this.copyPasteHandler);
        JMenuItem xMenuItem3 = new JMenuItem("Copy Field");
        xMenuItem3.setName("CopyV1X");
        xMenuItem3.addActionListener(this.copyPasteHandler);
        JMenuItem xMenuItem4 = new JMenuItem("Paste Field");
        xMenuItem4.setName("PasteV1X");
        xMenuItem4.addActionListener(this.copyPasteHandler);

        JPopupMenu xContextMenu = new JPopupMenu();
        xContextMenu.add(xMenuItem1);
        xContextMenu.add(xMenuItem2);
        xContextMenu.add(xMenuItem3);
        xContextMenu.add(xMenuItem4);

        JMenuItem yMenuItem1 = new JMenuItem("Copy Vertex");
        yMenuItem1.setName("CopyV1");
        yMenuItem1.addActionListener(this.copyPasteHandler);
        JMenuItem yMenuItem2 = new JMenuItem("Paste Vertex");
        yMenuItem2.setName("PasteV1");
        yMenuItem2.addActionListener(this.copyPasteHandler);
        JMenuItem yMenuItem3 = new JMenuItem("Copy Field");
        yMenuItem3.setName("CopyV1Y");
        yMenuItem3.addActionListener(this.copyPasteHandler);
        JMenuItem yMenuItem4 = new JMenuItem("Paste Field");
        yMenuItem4.setName("PasteV1Y");
        yMenuItem4.addActionListener(this.copyPasteHandler);

        JPopupMenu yContextMenu = new JPopupMenu();
        yContextMenu.add(yMenuItem1);
        yContextMenu.add(yMenuItem2);
        yContextMenu.add(yMenuItem3);
        yContextMenu.add(yMenuItem4);

        JMenuItem zMenuItem1 = new JMenuItem("Copy Vertex");
        zMenuItem1.setName("CopyV1");
        zMenuItem1.addActionListener(this.copyPasteHandler);
        JMenuItem zMenuItem2 = new JMenuItem("Paste Vertex");
        zMenuItem2.setName("PasteV1");
        zMenuItem2.addActionListener(this.copyPasteHandler);
        JMenuItem zMenuItem3 = new JMenuItem("Copy Field");
        zMenuItem3.setName("CopyV1Z");
        zMenuItem3.addActionListener(this.copyPasteHandler);
        JMenuItem zMenuItem4 = new JMenuItem("Paste Field");
        zMenuItem4.setName("PasteV1Z");
        zMenuItem4.addActionListener(this.copyPasteHandler);

        JPopupMenu zContextMenu = new JPopupMenu();
        zContextMenu.add(zMenuItem1);
        zContextMenu.add(zMenuItem2);
        zContextMenu.add(zMenuItem3);
        zContextMenu.add(zMenuItem4);

        ContextMenuListener xListener = new ContextMenuListener(xContextMenu);
        this.v1x.addMouseListener(xListener);

        ContextMenuListener yListener = new ContextMenuListener(yContextMenu);
        this.v1y.addMouseListener(yListener);

        ContextMenuListener zListener = new ContextMenuListener(zContextMenu);
        this.v1z.addMouseListener(zListener);
    }

  /**************************************************************************
   *
   * ContextMenuListener shows the context menu of an enabled JTextField on
   * a popup trigger, provided the mouse has not moved since it was pressed.
   *
   *************************************************************************/

  /**
   * v0x, v0y and v0z must already be created, or this throws NullPointerException. Each call adds
   * another listener, so call it once per field set.
   */
  public void assignV0ContextMenu() //X, Y, Z
  {
    //X

    JMenuItem xMenuItem1 = new JMenuItem("Copy Vertex");
    // The name, not the label, tells the items apart. The three "Copy Vertex" items share the name
    // "CopyV0", while each "Copy Field" item carries the axis suffix X, Y or Z.
    xMenuItem1.setName("CopyV0");
    xMenuItem1.addActionListener(this.copyPasteHandler);

    JMenuItem xMenuItem2 = new JMenuItem("Paste Vertex");
    xMenuItem2.setName("PasteV0");
    xMenuItem2.addActionListener(this.copyPasteHandler);

    JMenuItem xMenuItem3 = new JMenuItem("Copy Field");
    xMenuItem3.setName("CopyV0X");
    xMenuItem3.addActionListener(this.copyPasteHandler);

    JMenuItem xMenuItem4 = new JMenuItem("Paste Field");
    xMenuItem4.setName("PasteV0X");
    xMenuItem4.addActionListener(this.copyPasteHandler);

    // Each field gets its own popup and its own items because a Swing component can have only one
    // parent. Adding one item to a second menu would remove it from the first.
    JPopupMenu xContextMenu = new JPopupMenu();
    xContextMenu.add(xMenuItem1);
    xContextMenu.add(xMenuItem2);
    xContextMenu.add(xMenuItem3);
    xContextMenu.add(xMenuItem4);

    //Y

    JMenuItem yMenuItem1 = new JMenuItem("Copy Vertex");
    yMenuItem1.setName("CopyV0");
    yMenuItem1.addActionListener(this.copyPasteHandler);

    JMenuItem yMenuItem2 = new JMenuItem("Paste Vertex");
    yMenuItem2.setName("PasteV0");
    yMenuItem2.addActionListener(this.copyPasteHandler);

    JMenuItem yMenuItem3 = new JMenuItem("Copy Field");
    yMenuItem3.setName("CopyV0Y");
    yMenuItem3.addActionListener(this.copyPasteHandler);

    JMenuItem yMenuItem4 = new JMenuItem("Paste Field");
    yMenuItem4.setName("PasteV0Y");
    yMenuItem4.addActionListener(this.copyPasteHandler);

    JPopupMenu yContextMenu = new JPopupMenu();
    yContextMenu.add(yMenuItem1);
    yContextMenu.add(yMenuItem2);
    yContextMenu.add(yMenuItem3);
    yContextMenu.add(yMenuItem4);

    //Z

    JMenuItem zMenuItem1 = new JMenuItem("Copy Vertex");
    zMenuItem1.setName("CopyV0");
    zMenuItem1.addActionListener(this.copyPasteHandler);

    JMenuItem zMenuItem2 = new JMenuItem("Paste Vertex");
    zMenuItem2.setName("PasteV0");
    zMenuItem2.addActionListener(this.copyPasteHandler);

    JMenuItem zMenuItem3 = new JMenuItem("Copy Field");
    zMenuItem3.setName("CopyV0Z");
    zMenuItem3.addActionListener(this.copyPasteHandler);

    JMenuItem zMenuItem4 = new JMenuItem("Paste Field");
    zMenuItem4.setName("PasteV0Z");
    zMenuItem4.addActionListener(this.copyPasteHandler);

    JPopupMenu zContextMenu = new JPopupMenu();
    zContextMenu.add(zMenuItem1);
    zContextMenu.add(zMenuItem2);
    zContextMenu.add(zMenuItem3);
    zContextMenu.add(zMenuItem4);

    //=====================================

    ContextMenuListener xListener = new ContextMenuListener(xContextMenu);
    // A new listener per field keeps each field's press position separate.
    this.v0x.addMouseListener(xListener);

    ContextMenuListener yListener = new ContextMenuListener(yContextMenu);
    this.v0y.addMouseListener(yListener);

    ContextMenuListener zListener = new ContextMenuListener(zContextMenu);
    this.v0z.addMouseListener(zListener);
  }

  // POLAR==============================================

  /**
   * v3d and v3v must be non-null. v3h is read only when the edit mode is not DISTANCE_V_ANGLE, so
   * it may stay null in that mode.
   */
  public void assignP3ContextMenu() //D, H, V
  {
    //D

    JMenuItem xMenuItem1 = new JMenuItem("Copy Vertex");
    // Polar items use copyPasteHandlerPolar and names of the form CopyP<n>/PasteP<n>, with the
    // suffix D, H or V for single-field items.
    xMenuItem1.setName("CopyP3");
    xMenuItem1.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem2 = new JMenuItem("Paste Vertex");
    xMenuItem2.setName("PasteP3");
    xMenuItem2.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem3 = new JMenuItem("Copy Field");
    xMenuItem3.setName("CopyP3D");
    xMenuItem3.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem4 = new JMenuItem("Paste Field");
    xMenuItem4.setName("PasteP3D");
    xMenuItem4.addActionListener(this.copyPasteHandlerPolar);

    JPopupMenu xContextMenu = new JPopupMenu();
    xContextMenu.add(xMenuItem1);
    xContextMenu.add(xMenuItem2);
    xContextMenu.add(xMenuItem3);
    xContextMenu.add(xMenuItem4);

    //V

    JMenuItem zMenuItem1 = new JMenuItem("Copy Vertex");
    zMenuItem1.setName("CopyP3");
    zMenuItem1.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem2 = new JMenuItem("Paste Vertex");
    zMenuItem2.setName("PasteP3");
    zMenuItem2.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem3 = new JMenuItem("Copy Field");
    zMenuItem3.setName("CopyP3V");
    zMenuItem3.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem4 = new JMenuItem("Paste Field");
    zMenuItem4.setName("PasteP3V");
    zMenuItem4.addActionListener(this.copyPasteHandlerPolar);

    JPopupMenu zContextMenu = new JPopupMenu();
    zContextMenu.add(zMenuItem1);
    zContextMenu.add(zMenuItem2);
    zContextMenu.add(zMenuItem3);
    zContextMenu.add(zMenuItem4);

    //=====================================

    ContextMenuListener xListener = new ContextMenuListener(xContextMenu);
    this.v3d.addMouseListener(xListener);

    //H
    if(SurfaceEditOption.EDIT_MODE!=SurfaceEditOption.DISTANCE_V_ANGLE) {
      JMenuItem yMenuItem1 = new JMenuItem("Copy Vertex");
      yMenuItem1.setName("CopyP3");
      yMenuItem1.addActionListener(this.copyPasteHandlerPolar);
      JMenuItem yMenuItem2 = new JMenuItem("Paste Vertex");
      yMenuItem2.setName("PasteP3");
      yMenuItem2.addActionListener(this.copyPasteHandlerPolar);
      JMenuItem yMenuItem3 = new JMenuItem("Copy Field");
      yMenuItem3.setName("CopyP3H");
      yMenuItem3.addActionListener(this.copyPasteHandlerPolar);
      JMenuItem yMenuItem4 = new JMenuItem("Paste Field");
      yMenuItem4.setName("PasteP3H");
      yMenuItem4.addActionListener(this.copyPasteHandlerPolar);
      JPopupMenu yContextMenu = new JPopupMenu();
      yContextMenu.add(yMenuItem1);
      yContextMenu.add(yMenuItem2);
      yContextMenu.add(yMenuItem3);
      yContextMenu.add(yMenuItem4);
      ContextMenuListener yListener = new ContextMenuListener(yContextMenu);
      this.v3h.addMouseListener(yListener);
    }

    ContextMenuListener zListener = new ContextMenuListener(zContextMenu);
    this.v3v.addMouseListener(zListener);
  }

  /**
   * Same layout as assignP3ContextMenu, applied to v2d, v2h and v2v with the P2 names.
   */
  public void assignP2ContextMenu() //D, H, V
  {
    //D

    JMenuItem xMenuItem1 = new JMenuItem("Copy Vertex");
    xMenuItem1.setName("CopyP2");
    xMenuItem1.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem2 = new JMenuItem("Paste Vertex");
    xMenuItem2.setName("PasteP2");
    xMenuItem2.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem3 = new JMenuItem("Copy Field");
    xMenuItem3.setName("CopyP2D");
    xMenuItem3.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem4 = new JMenuItem("Paste Field");
    xMenuItem4.setName("PasteP2D");
    xMenuItem4.addActionListener(this.copyPasteHandlerPolar);

    JPopupMenu xContextMenu = new JPopupMenu();
    xContextMenu.add(xMenuItem1);
    xContextMenu.add(xMenuItem2);
    xContextMenu.add(xMenuItem3);
    xContextMenu.add(xMenuItem4);

    //V

    JMenuItem zMenuItem1 = new JMenuItem("Copy Vertex");
    zMenuItem1.setName("CopyP2");
    zMenuItem1.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem2 = new JMenuItem("Paste Vertex");
    zMenuItem2.setName("PasteP2");
    zMenuItem2.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem3 = new JMenuItem("Copy Field");
    zMenuItem3.setName("CopyP2V");
    zMenuItem3.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem4 = new JMenuItem("Paste Field");
    zMenuItem4.setName("PasteP2V");
    zMenuItem4.addActionListener(this.copyPasteHandlerPolar);

    JPopupMenu zContextMenu = new JPopupMenu();
    zContextMenu.add(zMenuItem1);
    zContextMenu.add(zMenuItem2);
    zContextMenu.add(zMenuItem3);
    zContextMenu.add(zMenuItem4);

    //=====================================

    ContextMenuListener xListener = new ContextMenuListener(xContextMenu);
    this.v2d.addMouseListener(xListener);

    //H
    if(SurfaceEditOption.EDIT_MODE!=SurfaceEditOption.DISTANCE_V_ANGLE) {

      JMenuItem yMenuItem1 = new JMenuItem("Copy Vertex");
      yMenuItem1.setName("CopyP2");
      yMenuItem1.addActionListener(this.copyPasteHandlerPolar);

      JMenuItem yMenuItem2 = new JMenuItem("Paste Vertex");
      yMenuItem2.setName("PasteP2");
      yMenuItem2.addActionListener(this.copyPasteHandlerPolar);

      JMenuItem yMenuItem3 = new JMenuItem("Copy Field");
      yMenuItem3.setName("CopyP2H");
      yMenuItem3.addActionListener(this.copyPasteHandlerPolar);

      JMenuItem yMenuItem4 = new JMenuItem("Paste Field");
      yMenuItem4.setName("PasteP2H");
      yMenuItem4.addActionListener(this.copyPasteHandlerPolar);

      JPopupMenu yContextMenu = new JPopupMenu();
      yContextMenu.add(yMenuItem1);
      yContextMenu.add(yMenuItem2);
      yContextMenu.add(yMenuItem3);
      yContextMenu.add(yMenuItem4);

      ContextMenuListener yListener = new ContextMenuListener(yContextMenu);
      this.v2h.addMouseListener(yListener);
    }

    ContextMenuListener zListener = new ContextMenuListener(zContextMenu);
    this.v2v.addMouseListener(zListener);
  }

  /**
   * Same layout as assignP3ContextMenu, applied to v1d, v1h and v1v with the P1 names.
   */
  public void assignP1ContextMenu() //D, H, V
  {
    //D

    JMenuItem xMenuItem1 = new JMenuItem("Copy Vertex");
    xMenuItem1.setName("CopyP1");
    xMenuItem1.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem2 = new JMenuItem("Paste Vertex");
    xMenuItem2.setName("PasteP1");
    xMenuItem2.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem3 = new JMenuItem("Copy Field");
    xMenuItem3.setName("CopyP1D");
    xMenuItem3.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem4 = new JMenuItem("Paste Field");
    xMenuItem4.setName("PasteP1D");
    xMenuItem4.addActionListener(this.copyPasteHandlerPolar);

    JPopupMenu xContextMenu = new JPopupMenu();
    xContextMenu.add(xMenuItem1);
    xContextMenu.add(xMenuItem2);
    xContextMenu.add(xMenuItem3);
    xContextMenu.add(xMenuItem4);

    //V

    JMenuItem zMenuItem1 = new JMenuItem("Copy Vertex");
    zMenuItem1.setName("CopyP1");
    zMenuItem1.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem2 = new JMenuItem("Paste Vertex");
    zMenuItem2.setName("PasteP1");
    zMenuItem2.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem3 = new JMenuItem("Copy Field");
    zMenuItem3.setName("CopyP1V");
    zMenuItem3.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem4 = new JMenuItem("Paste Field");
    zMenuItem4.setName("PasteP1V");
    zMenuItem4.addActionListener(this.copyPasteHandlerPolar);

    JPopupMenu zContextMenu = new JPopupMenu();
    zContextMenu.add(zMenuItem1);
    zContextMenu.add(zMenuItem2);
    zContextMenu.add(zMenuItem3);
    zContextMenu.add(zMenuItem4);

    //=====================================

    ContextMenuListener xListener = new ContextMenuListener(xContextMenu);
    this.v1d.addMouseListener(xListener);

    //H
    if(SurfaceEditOption.EDIT_MODE!=SurfaceEditOption.DISTANCE_V_ANGLE) {

      JMenuItem yMenuItem1 = new JMenuItem("Copy Vertex");
      yMenuItem1.setName("CopyP1");
      yMenuItem1.addActionListener(this.copyPasteHandlerPolar);

      JMenuItem yMenuItem2 = new JMenuItem("Paste Vertex");
      yMenuItem2.setName("PasteP1");
      yMenuItem2.addActionListener(this.copyPasteHandlerPolar);

      JMenuItem yMenuItem3 = new JMenuItem("Copy Field");
      yMenuItem3.setName("CopyP1H");
      yMenuItem3.addActionListener(this.copyPasteHandlerPolar);

      JMenuItem yMenuItem4 = new JMenuItem("Paste Field");
      yMenuItem4.setName("PasteP1H");
      yMenuItem4.addActionListener(this.copyPasteHandlerPolar);

      JPopupMenu yContextMenu = new JPopupMenu();
      yContextMenu.add(yMenuItem1);
      yContextMenu.add(yMenuItem2);
      yContextMenu.add(yMenuItem3);
      yContextMenu.add(yMenuItem4);

      ContextMenuListener yListener = new ContextMenuListener(yContextMenu);
      this.v1h.addMouseListener(yListener);
    }

    ContextMenuListener zListener = new ContextMenuListener(zContextMenu);
    this.v1v.addMouseListener(zListener);
  }

  /**
   * Same layout as assignP3ContextMenu, applied to v0d, v0h and v0v with the P0 names. v0d, v0v
   * and v0h are separate fields from the Cartesian v0x, v0y and v0z.
   */
  public void assignP0ContextMenu() // D, H, V
  {

    //D

    JMenuItem xMenuItem1 = new JMenuItem("Copy Vertex");
    xMenuItem1.setName("CopyP0");
    xMenuItem1.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem2 = new JMenuItem("Paste Vertex");
    xMenuItem2.setName("PasteP0");
    xMenuItem2.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem3 = new JMenuItem("Copy Field");
    xMenuItem3.setName("CopyP0D");
    xMenuItem3.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem4 = new JMenuItem("Paste Field");
    xMenuItem4.setName("PasteP0D");
    xMenuItem4.addActionListener(this.copyPasteHandlerPolar);

    JPopupMenu xContextMenu = new JPopupMenu();
    xContextMenu.add(xMenuItem1);
    xContextMenu.add(xMenuItem2);
    xContextMenu.add(xMenuItem3);
    xContextMenu.add(xMenuItem4);

    //V

    JMenuItem zMenuItem1 = new JMenuItem("Copy Vertex");
    zMenuItem1.setName("CopyP0");
    zMenuItem1.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem2 = new JMenuItem("Paste Vertex");
    zMenuItem2.setName("PasteP0");
    zMenuItem2.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem3 = new JMenuItem("Copy Field");
    zMenuItem3.setName("CopyP0V");
    zMenuItem3.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem4 = new JMenuItem("Paste Field");
    zMenuItem4.setName("PasteP0V");
    zMenuItem4.addActionListener(this.copyPasteHandlerPolar);

    JPopupMenu zContextMenu = new JPopupMenu();
    zContextMenu.add(zMenuItem1);
    zContextMenu.add(zMenuItem2);
    zContextMenu.add(zMenuItem3);
    zContextMenu.add(zMenuItem4);

    //=====================================

    ContextMenuListener xListener = new ContextMenuListener(xContextMenu);
    this.v0d.addMouseListener(xListener);

    //H
    if(SurfaceEditOption.EDIT_MODE!=SurfaceEditOption.DISTANCE_V_ANGLE) {

      JMenuItem yMenuItem1 = new JMenuItem("Copy Vertex");
      yMenuItem1.setName("CopyP0");
      yMenuItem1.addActionListener(this.copyPasteHandlerPolar);

      JMenuItem yMenuItem2 = new JMenuItem("Paste Vertex");
      yMenuItem2.setName("PasteP0");
      yMenuItem2.addActionListener(this.copyPasteHandlerPolar);

      JMenuItem yMenuItem3 = new JMenuItem("Copy Field");
      yMenuItem3.setName("CopyP0H");
      yMenuItem3.addActionListener(this.copyPasteHandlerPolar);

      JMenuItem yMenuItem4 = new JMenuItem("Paste Field");
      yMenuItem4.setName("PasteP0H");
      yMenuItem4.addActionListener(this.copyPasteHandlerPolar);

      JPopupMenu yContextMenu = new JPopupMenu();
      yContextMenu.add(yMenuItem1);
      yContextMenu.add(yMenuItem2);
      yContextMenu.add(yMenuItem3);
      yContextMenu.add(yMenuItem4);

      ContextMenuListener yListener = new ContextMenuListener(yContextMenu);
      this.v0h.addMouseListener(yListener);
    }

    ContextMenuListener zListener = new ContextMenuListener(zContextMenu);
    this.v0v.addMouseListener(zListener);
  }

  /**************************************************************************
   *
   * CustomFocusTraversalPolicy moves the focus through the JTextFields in
   * the order vector, wrapping around and skipping disabled fields.
   *
   *************************************************************************/
  class CustomFocusTraversalPolicy extends FocusTraversalPolicy {
    /**
     * Held by reference, not copied: changes to the vector after construction change the traversal
     * order.
     */
    Vector<JTextField> order;
    public CustomFocusTraversalPolicy(Vector<JTextField> order) {
      this.order = order;
    }
    @Override public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
      int originalIdx = order.indexOf(aComponent);
      // Steps forward with wrap-around. With four fields, leaving index 3 gives (3+1)%4 = 0. The
      // modulo assumes a non-empty order.
      int idx = (order.indexOf(aComponent) + 1) % order.size();
      JTextField next = order.get(idx);
      // Skips disabled fields. The scan ends when it comes back to the starting index, so if no
      // other field is enabled the current one keeps the focus.
      while(false==next.isEnabled() && idx!=originalIdx)
      {
        idx = (idx+1)%order.size();
        next = order.get(idx);
      }
      return next;
    }
    @Override public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
      int originalIdx = order.indexOf(aComponent);
      // Steps backward. Index 0 wraps to the last index, so with four fields 0 becomes 3.
      int idx =  order.indexOf(aComponent) - 1;
      if (idx<0) {
        idx = order.size() - 1;
      }
      JTextField prev = order.get(idx);
      // Mirrors getComponentAfter: disabled fields are skipped, and the scan stops on returning to
      // the starting field.
      while(false==prev.isEnabled() && idx!=originalIdx)
      {
        idx = idx-1;
        if (idx<0) {
          idx = order.size() - 1;
        }
        prev = order.get(idx);
      }
      return prev;
    }
    /**
     * Returns the first entry even if it is disabled; only the after and before methods skip
     * disabled fields.
     */
    @Override public Component getDefaultComponent(Container focusCycleRoot) {
      // A null or empty order gives no component instead of an exception.
      if(order==null || order.isEmpty()) return null;
      return order.get(0);
    }
    /**
     * Also returns the last entry whether or not it is enabled.
     */
    @Override public Component getLastComponent(Container focusCycleRoot) {
      if(order==null || order.isEmpty()) return null;
      return order.lastElement();
    }
    @Override public Component getFirstComponent(Container focusCycleRoot) {
      if(order==null || order.isEmpty()) return null;
      return order.get(0);
    }
  }

/**
 * This only ever selects buttons. A button whose vertex is unlinked keeps whatever state it
 * already had. Edge buttons 0..2 stand for the vertex pairs 0-1, 1-2 and 2-0. The arc triangle
 * layouts build no linkButton1, so a null one is skipped.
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
	if (v1Linked && v2Linked && linkButton1 != null) {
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
 * This works like the tri version over four vertices, with edges 0-1, 1-2, 2-3 and 3-0. The arc
 * quad layouts build no linkButton0 or linkButton2, so a null one is skipped.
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
	if (v0Linked && v1Linked && linkButton0 != null) {
		linkButton0.setSelected(true);
		linkButton0.setIcon(Icons.linkedIcon);
	}
	if (v1Linked && v2Linked) {
		linkButton1.setSelected(true);
		linkButton1.setIcon(Icons.linkedIcon);
	}
	if (v2Linked && v3Linked && linkButton2 != null) {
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

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Dispatch goes first on the source's runtime class name, then on the component name set
        // with setName, both compared case-insensitively.
        Object obj = e.getSource();

        // Only a source whose runtime class is exactly javax.swing.JButton matches here. A
        // subclass has a different class name and is ignored by every branch.
        if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {
            JButton button = (JButton) e.getSource();
            // Every button, field and toggle wired to this listener must have a name set. A null
            // name makes this comparison throw.
            if (button.getName().equalsIgnoreCase("Explode")) {
                MsgHandler.getHandler().explodeObjSurface();
            }
        }
        else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField"))
        {
            JTextField field = (JTextField) e.getSource();

            if (field.getName().equalsIgnoreCase("BlockTriXDir")) {
                // If no surface is selected, or it is not a triangle block, the field is left
                // holding whatever was typed.
                ObjSurface aObj = DesignRoomObjPanel.selectedSurface;

                if (aObj != null && aObj instanceof TriBlockObjSurface) {
                    TriBlockObjSurface surface = (TriBlockObjSurface) aObj;

                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        // The text is trimmed and passed through Util.replaceCommaAndColon before
                        // parsing. Any exception from either step counts as bad input. "NaN" and
                        // "Infinity" parse without error and are accepted as values.
                        value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
                    } catch (Exception ex) {
                        errorOccurred = true;
                    }

                    // On bad input the field is reset to the surface's current X direction, and no
                    // undo entry is recorded.
                    if ( !errorOccurred ) {
                        // This uses exact double equality. Typing "1.50" over a current 1.5 parses
                        // to 1.5, so nothing happens: no undo entry, no update and no focus
                        // change. A NaN entry never compares equal, so it always takes this
                        // branch.
                        if (value != surface.getDirection().x) {
                            // The old component is read before updateTriBlockObjDirectionX runs.
                            // The undo entry must hold the value from before the change.
                            double savedDirX = surface.getDirection().x;
                            // The undo payload is ordered as object name, surface ID, then
                            // previous X component. Anything that reads "TriBlockObjDirectionX"
                            // entries depends on this order.
                            List<Object> actionInfo = new ArrayList<Object>();
                            actionInfo.add(surface.getObjName());
                            // A new Integer is built from the ID, so the entry holds its own
                            // instance rather than the one returned by getID.
                            actionInfo.add(new Integer(surface.getID().intValue()));
                            actionInfo.add(new Double(savedDirX));
                            ActionObject actionObj = new ActionObject("TriBlockObjDirectionX");
                            actionObj.setActionInfo(actionInfo);
                            // The entry is queued before the update is applied, so it is recorded
                            // even if the update then fails.
                            Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
                            DesignPanelDisplayUtil.addCLMsg("Block Direction X Change");

                            updateTriBlockObjDirectionX(surface, value);
                            // Focus moves to the parent only after an accepted change. Rejected or
                            // unchanged input leaves focus in the field.
                            field.getParent().requestFocusInWindow();
                        }
                    }
                    else
                        field.setText("" + surface.getDirection().x);
                }
            }
            else if (field.getName().equalsIgnoreCase("BlockTriYDir")) {
                // This branch matches the X branch, for the Y component under the action name
                // "TriBlockObjDirectionY".
                ObjSurface aObj = DesignRoomObjPanel.selectedSurface;

                if (aObj != null && aObj instanceof TriBlockObjSurface) {
                    TriBlockObjSurface surface = (TriBlockObjSurface) aObj;

                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
                    } catch (Exception ex) {
                        errorOccurred = true;
                    }

                    if ( !errorOccurred ) {
                        // Exact equality again: an unchanged Y value records nothing. On bad input
                        // the field is reset to the current Y value.
                        if (value != surface.getDirection().y) {
                            double savedDirY = surface.getDirection().y;
                            List<Object> actionInfo = new ArrayList<Object>();
                            actionInfo.add(surface.getObjName());
                            actionInfo.add(new Integer(surface.getID().intValue()));
                            actionInfo.add(new Double(savedDirY));
                            ActionObject actionObj = new ActionObject("TriBlockObjDirectionY");
                            actionObj.setActionInfo(actionInfo);
                            Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
                            DesignPanelDisplayUtil.addCLMsg("Block Direction Y Change");

                            updateTriBlockObjDirectionY(surface, value);
                            field.getParent().requestFocusInWindow();
                        }
                    }
                    else
                        field.setText("" + surface.getDirection().y);
                }
            }
            else if (field.getName().equalsIgnoreCase("BlockTriZDir")) {
                // This branch matches the X branch, for the Z component under the action name
                // "TriBlockObjDirectionZ".
                ObjSurface aObj = DesignRoomObjPanel.selectedSurface;

                if (aObj != null && aObj instanceof TriBlockObjSurface) {
                    TriBlockObjSurface surface = (TriBlockObjSurface) aObj;

                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
                    } catch (Exception ex) {
                        errorOccurred = true;
                    }

                    if ( !errorOccurred ) {
                        if (value != surface.getDirection().z) {
                            double savedDirZ = surface.getDirection().z;
                            List<Object> actionInfo = new ArrayList<Object>();
                            actionInfo.add(surface.getObjName());
                            actionInfo.add(new Integer(surface.getID().intValue()));
                            actionInfo.add(new Double(savedDirZ));
                            ActionObject actionObj = new ActionObject("TriBlockObjDirectionZ");
                            actionObj.setActionInfo(actionInfo);
                            Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
                            DesignPanelDisplayUtil.addCLMsg("Block Direction Z Change");

                            updateTriBlockObjDirectionZ(surface, value);
                            field.getParent().requestFocusInWindow();
                        }
                    }
                    else
                        field.setText("" + surface.getDirection().z);
                }
            }
            else if (field.getName().equalsIgnoreCase("BlockQuadXDir")) {
                // The quad branches mirror the triangle ones. They require a QuadBlockObjSurface
                // and record under "QuadBlockObjDirectionX/Y/Z", with the same payload order of
                // name, ID and old value.
                ObjSurface aObj = DesignRoomObjPanel.selectedSurface;

                if (aObj != null && aObj instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface) aObj;

                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
                    } catch (Exception ex) {
                        errorOccurred = true;
                    }

                    if ( !errorOccurred ) {
                        // An unchanged value records nothing, and bad input resets the field to
                        // the current X value.
                        if (value != surface.getDirection().x) {
                            double savedDirX = surface.getDirection().x;
                            List<Object> actionInfo = new ArrayList<Object>();
                            actionInfo.add(surface.getObjName());
                            actionInfo.add(new Integer(surface.getID().intValue()));
                            actionInfo.add(new Double(savedDirX));
                            ActionObject actionObj = new ActionObject("QuadBlockObjDirectionX");
                            actionObj.setActionInfo(actionInfo);
                            Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
                            DesignPanelDisplayUtil.addCLMsg("Block Direction X Change");

                            updateQuadBlockObjDirectionX(surface, value);
                            field.getParent().requestFocusInWindow();
                        }
                    }
                    else
                        field.setText("" + surface.getDirection().x);
                }
            }
            else if (field.getName().equalsIgnoreCase("BlockQuadYDir")) {
                ObjSurface aObj = DesignRoomObjPanel.selectedSurface;

                if (aObj != null && aObj instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface) aObj;

                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
                    } catch (Exception ex) {
                        errorOccurred = true;
                    }

                    if ( !errorOccurred ) {
                        // An unchanged value records nothing, and bad input resets the field to
                        // the current Y value.
                        if (value != surface.getDirection().y) {
                            double savedDirY = surface.getDirection().y;
                            List<Object> actionInfo = new ArrayList<Object>();
                            actionInfo.add(surface.getObjName());
                            actionInfo.add(new Integer(surface.getID().intValue()));
                            actionInfo.add(new Double(savedDirY));
                            ActionObject actionObj = new ActionObject("QuadBlockObjDirectionY");
                            actionObj.setActionInfo(actionInfo);
                            Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
                            DesignPanelDisplayUtil.addCLMsg("Block Direction Y Change");

                            updateQuadBlockObjDirectionY(surface, value);
                            field.getParent().requestFocusInWindow();
                        }
                    }
                    else
                        field.setText("" + surface.getDirection().y);
                }
            }
            else if (field.getName().equalsIgnoreCase("BlockQuadZDir")) {
                ObjSurface aObj = DesignRoomObjPanel.selectedSurface;

                if (aObj != null && aObj instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface) aObj;

                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
                    } catch (Exception ex) {
                        errorOccurred = true;
                    }

                    if ( !errorOccurred ) {
                        // An unchanged value records nothing, and bad input resets the field to
                        // the current Z value.
                        if (value != surface.getDirection().z) {
                            double savedDirZ = surface.getDirection().z;
                            List<Object> actionInfo = new ArrayList<Object>();
                            actionInfo.add(surface.getObjName());
                            actionInfo.add(new Integer(surface.getID().intValue()));
                            actionInfo.add(new Double(savedDirZ));
                            ActionObject actionObj = new ActionObject("QuadBlockObjDirectionZ");
                            actionObj.setActionInfo(actionInfo);
                            Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
                            DesignPanelDisplayUtil.addCLMsg("Block Direction Z Change");

                            updateQuadBlockObjDirectionZ(surface, value);
                            field.getParent().requestFocusInWindow();
                        }
                    }
                    else
                        field.setText("" + surface.getDirection().z);
                }
            }
        }
        else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JToggleButton")) {
            // Toggle names LinkV0..LinkV3 act on a single vertex link. Link0..Link3 act on a side,
            // which is a pair of vertex links.
            JToggleButton button = (JToggleButton) e.getSource();

            if (button.getName().equalsIgnoreCase("LinkV0"))
            {
                // Selecting a vertex toggle resets the command line and clears the 3D graphs. It
                // then turns on vertex-link picking on the design canvas and sets the flag.
                if (button.isSelected())
                {
                    DesignPanelDisplayUtil.resetCommandLineImpl(false);
                    SimulationUtil.clear3DGraphs();
                    MsgHandler.getHandler().getDesignCanvas().setObjVLinkEnable(true);
                    v0Selected = true;
                    repaint();
                }
                else
                {
                    // Deselecting assumes a surface is selected. There is no null check here, so a
                    // null selection throws before any link state changes.
                    ObjSurface aObj = DesignRoomObjPanel.selectedSurface;

                    // A link is held on both surfaces. The partner surface is looked up by its
                    // object name in objectSurfacesMap, then by its surface ID.
                    if (aObj.isLinked("V0")) {
                        String linkedObjName = aObj.getLinkedObjName("V0");
                        Integer linkedSurfaceID = aObj.getLinkedSurfaceID("V0");
                        // The partner's details are read before removeLink("V0"), because they are
                        // taken from this surface's link on V0.
                        String linkedVertex = aObj.getLinkedVertex("V0");

                        Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                        ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                        // The partner's end is removed first. If either map lookup returns null,
                        // the code throws before either end is touched, leaving both ends linked.
                        linkedSurface.removeLink(linkedVertex);
                        aObj.removeLink("V0");

                        // The refresh runs only after both ends are unlinked.
                        refresh(null, true);

                        // The info stores the partner object, partner surface ID, partner vertex
                        // and this surface's vertex "V0". That is everything needed to rebuild the
                        // link from the undo entry.
                        ObjLinkedVertexInfo linkedVInfo = new ObjLinkedVertexInfo(linkedObjName, new Integer(linkedSurfaceID.intValue()), linkedVertex, "V0");

                        // The "RemoveObjVLink" payload is ordered as this object name, this
                        // surface ID, then the linked-vertex info.
                        List<Object> linkInfo = new ArrayList<Object>();
                        String objName = aObj.getObjName();
                        Integer surfaceID = aObj.getID();
                        linkInfo.add(objName);
                        linkInfo.add(new Integer(surfaceID.intValue()));
                        linkInfo.add(linkedVInfo);
                        ActionObject actionObj = new ActionObject("RemoveObjVLink");
                        actionObj.setActionInfo(linkInfo);
                        Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
                        DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
                    }

                    // This runs whether or not V0 was linked. It clears picked link vertices,
                    // turns off vertex-link picking and clears the flag.
                    DesCanvPickOUtil.clearOLinkVertices();
                    MsgHandler.getHandler().getDesignCanvas().setObjVLinkEnable(false);
                    v0Selected = false;
                    repaint();
                }
            }
            else if (button.getName().equalsIgnoreCase("LinkV1"))
            {
                // This toggle behaves like LinkV0, for vertex V1.
                if (button.isSelected())
                {
                    DesignPanelDisplayUtil.resetCommandLineImpl(false);
                    SimulationUtil.clear3DGraphs();
                    MsgHandler.getHandler().getDesignCanvas().setObjVLinkEnable(true);
                    v1Selected = true;
                    repaint();
                }
                else
                {
                    ObjSurface aObj = DesignRoomObjPanel.selectedSurface;

                    // Partner details are read before the link is removed, and the partner's end
                    // is removed before this one.
                    if (aObj.isLinked("V1")) {
                        String linkedObjName = aObj.getLinkedObjName("V1");
                        Integer linkedSurfaceID = aObj.getLinkedSurfaceID("V1");
                        String linkedVertex = aObj.getLinkedVertex("V1");

                        Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                        ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                        linkedSurface.removeLink(linkedVertex);
                        aObj.removeLink("V1");

                        refresh(null, true);

                        ObjLinkedVertexInfo linkedVInfo = new ObjLinkedVertexInfo(linkedObjName, new Integer(linkedSurfaceID.intValue()), linkedVertex, "V1");

                        List<Object> linkInfo = new ArrayList<Object>();
                        String objName = aObj.getObjName();
                        Integer surfaceID = aObj.getID();
                        linkInfo.add(objName);
                        linkInfo.add(new Integer(surfaceID.intValue()));
                        linkInfo.add(linkedVInfo);
                        ActionObject actionObj = new ActionObject("RemoveObjVLink");
                        actionObj.setActionInfo(linkInfo);
                        Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
                        DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
                    }

                    DesCanvPickOUtil.clearOLinkVertices();
                    MsgHandler.getHandler().getDesignCanvas().setObjVLinkEnable(false);
                    v1Selected = false;
                    repaint();
                }
            }
            else if (button.getName().equalsIgnoreCase("LinkV2"))
            {
                // This toggle behaves like LinkV0, for vertex V2.
                if (button.isSelected())
                {
                    DesignPanelDisplayUtil.resetCommandLineImpl(false);
                    SimulationUtil.clear3DGraphs();
                    MsgHandler.getHandler().getDesignCanvas().setObjVLinkEnable(true);
                    v2Selected = true;
                    repaint();
                }
                else
                {
                    ObjSurface aObj = DesignRoomObjPanel.selectedSurface;

                    // Partner details are read before the link is removed, and the partner's end
                    // is removed before this one.
                    if (aObj.isLinked("V2")) {
                        String linkedObjName = aObj.getLinkedObjName("V2");
                        Integer linkedSurfaceID = aObj.getLinkedSurfaceID("V2");
                        String linkedVertex = aObj.getLinkedVertex("V2");

                        Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                        ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                        linkedSurface.removeLink(linkedVertex);
                        aObj.removeLink("V2");

                        refresh(null, true);

                        ObjLinkedVertexInfo linkedVInfo = new ObjLinkedVertexInfo(linkedObjName, new Integer(linkedSurfaceID.intValue()), linkedVertex, "V2");

                        List<Object> linkInfo = new ArrayList<Object>();
                        String objName = aObj.getObjName();
                        Integer surfaceID = aObj.getID();
                        linkInfo.add(objName);
                        linkInfo.add(new Integer(surfaceID.intValue()));
                        linkInfo.add(linkedVInfo);
                        ActionObject actionObj = new ActionObject("RemoveObjVLink");
                        actionObj.setActionInfo(linkInfo);
                        Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
                        DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
                    }

                    DesCanvPickOUtil.clearOLinkVertices();
                    MsgHandler.getHandler().getDesignCanvas().setObjVLinkEnable(false);
                    v2Selected = false;
                    repaint();
                }
           }
            else if (button.getName().equalsIgnoreCase("LinkV3"))
            {
                // This toggle behaves like LinkV0, for vertex V3.
                if (button.isSelected())
                {
                    DesignPanelDisplayUtil.resetCommandLineImpl(false);
                    SimulationUtil.clear3DGraphs();
                    MsgHandler.getHandler().getDesignCanvas().setObjVLinkEnable(true);
                    v3Selected = true;
                    repaint();
                }
                else
                {
                    ObjSurface aObj = DesignRoomObjPanel.selectedSurface;

                    // Partner details are read before the link is removed, and the partner's end
                    // is removed before this one.
                    if (aObj.isLinked("V3")) {
                        String linkedObjName = aObj.getLinkedObjName("V3");
                        Integer linkedSurfaceID = aObj.getLinkedSurfaceID("V3");
                        String linkedVertex = aObj.getLinkedVertex("V3");

                        Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                        ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                        linkedSurface.removeLink(linkedVertex);
                        aObj.removeLink("V3");

                        refresh(null, true);

                        ObjLinkedVertexInfo linkedVInfo = new ObjLinkedVertexInfo(linkedObjName, new Integer(linkedSurfaceID.intValue()), linkedVertex, "V3");

                        List<Object> linkInfo = new ArrayList<Object>();
                        String objName = aObj.getObjName();
                        Integer surfaceID = aObj.getID();
                        linkInfo.add(objName);
                        linkInfo.add(new Integer(surfaceID.intValue()));
                        linkInfo.add(linkedVInfo);
                        ActionObject actionObj = new ActionObject("RemoveObjVLink");
                        actionObj.setActionInfo(linkInfo);
                        Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, actionObj);
                        DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
                    }

                    DesCanvPickOUtil.clearOLinkVertices();
                    MsgHandler.getHandler().getDesignCanvas().setObjVLinkEnable(false);
                    v3Selected = false;
                    repaint();
                }
           }
            else if (button.getName().equalsIgnoreCase("Link0"))
            {
                // Side 0 is the pair V0–V1. Selecting it sets the flag, then turns on side-link
                // picking, which uses setObjLinkEnable rather than the vertex-link switch.
                if (button.isSelected())
                {
                    DesignPanelDisplayUtil.resetCommandLineImpl(false);
                    SimulationUtil.clear3DGraphs();
                    r0Selected = true;
                    MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(true);
                    repaint();
                }
                else
                {
                    // Side toggles reset the cursor on deselection. Vertex toggles do not.
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                    // remove both vertex links of this side and record them for undo
                    ObjSurface aObjSurface = DesignRoomObjPanel.selectedSurface;

                    // A side is removed only when both of its vertices are linked. With only one
                    // linked, nothing is unlinked and no undo entry is made, but the flag and
                    // picking mode are still cleared.
                    if (aObjSurface.isLinked("V0") && aObjSurface.isLinked("V1")) {
                        String linkedObj1 = aObjSurface.getLinkedObjName("V0");
                        Integer linkedSurfaceID1 = aObjSurface.getLinkedSurfaceID("V0");
                        // Each vertex's link details are read before that vertex's removeLink
                        // call. Removing first would lose the partner's name, ID and vertex.
                        String linkedVertex1 = aObjSurface.getLinkedVertex("V0");

                        Map<Integer, ObjSurface> surfaceMap1 = DesignRoomObjPanel.objectSurfacesMap.get(linkedObj1);
                        ObjSurface linkedSurface1 = surfaceMap1.get(linkedSurfaceID1);
                        // For each vertex, the partner's end is removed before this surface's end.
                        linkedSurface1.removeLink(linkedVertex1);
                        aObjSurface.removeLink("V0");

                        String linkedObj2 = aObjSurface.getLinkedObjName("V1");
                        Integer linkedSurfaceID2 = aObjSurface.getLinkedSurfaceID("V1");
                        String linkedVertex2 = aObjSurface.getLinkedVertex("V1");

                        Map<Integer, ObjSurface> surfaceMap2 = DesignRoomObjPanel.objectSurfacesMap.get(linkedObj2);
                        ObjSurface linkedSurface2 = surfaceMap2.get(linkedSurfaceID2);
                        linkedSurface2.removeLink(linkedVertex2);
                        aObjSurface.removeLink("V1");

                        // The refresh runs once, after both vertex links of the side are gone.
                        refresh(null, true);

                        // The info objects are built in side order, first vertex then second. The
                        // undo payload keeps that order.
                        ObjLinkedVertexInfo linkedVInfo1 = new ObjLinkedVertexInfo(linkedObj1, new Integer(linkedSurfaceID1.intValue()), linkedVertex1, "V0");
                        ObjLinkedVertexInfo linkedVInfo2 = new ObjLinkedVertexInfo(linkedObj2, new Integer(linkedSurfaceID2.intValue()), linkedVertex2, "V1");

                        // The "RemoveObjSideLink" payload is ordered as this object name, this
                        // surface ID, the first vertex's info, then the second vertex's info.
                        List<Object> linkInfo = new ArrayList<Object>();
                        String objName = aObjSurface.getObjName();
                        Integer surfaceID = aObjSurface.getID();
                        linkInfo.add(objName);
                        linkInfo.add(new Integer(surfaceID.intValue()));
                        linkInfo.add(linkedVInfo1);
                        linkInfo.add(linkedVInfo2);
                        ActionObject aObj = new ActionObject("RemoveObjSideLink");
                        aObj.setActionInfo(linkInfo);
                        Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Remove Side Link");
                    }

                    // Unlike vertex deselection, this does not call
                    // DesCanvPickOUtil.clearOLinkVertices.
                    r0Selected = false;
                    MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
                    repaint();
                }
            }
            else if (button.getName().equalsIgnoreCase("Link1"))
            {
                // Side 1 is the pair V1–V2, handled the same way as side 0.
                if (button.isSelected())
                {
                    DesignPanelDisplayUtil.resetCommandLineImpl(false);
                    SimulationUtil.clear3DGraphs();
                    r1Selected = true;
                    MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(true);
                    repaint();
                }
                else
                {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                    // remove both vertex links of this side and record them for undo
                    ObjSurface aObjSurface = DesignRoomObjPanel.selectedSurface;

                    // Both V1 and V2 must be linked, or nothing is unlinked or recorded.
                    if (aObjSurface.isLinked("V1") && aObjSurface.isLinked("V2")) {
                        String linkedObj1 = aObjSurface.getLinkedObjName("V1");
                        Integer linkedSurfaceID1 = aObjSurface.getLinkedSurfaceID("V1");
                        String linkedVertex1 = aObjSurface.getLinkedVertex("V1");

                        Map<Integer, ObjSurface> surfaceMap1 = DesignRoomObjPanel.objectSurfacesMap.get(linkedObj1);
                        ObjSurface linkedSurface1 = surfaceMap1.get(linkedSurfaceID1);
                        linkedSurface1.removeLink(linkedVertex1);
                        aObjSurface.removeLink("V1");

                        String linkedObj2 = aObjSurface.getLinkedObjName("V2");
                        Integer linkedSurfaceID2 = aObjSurface.getLinkedSurfaceID("V2");
                        String linkedVertex2 = aObjSurface.getLinkedVertex("V2");

                        Map<Integer, ObjSurface> surfaceMap2 = DesignRoomObjPanel.objectSurfacesMap.get(linkedObj2);
                        ObjSurface linkedSurface2 = surfaceMap2.get(linkedSurfaceID2);
                        linkedSurface2.removeLink(linkedVertex2);
                        aObjSurface.removeLink("V2");

                        refresh(null, true);

                        ObjLinkedVertexInfo linkedVInfo1 = new ObjLinkedVertexInfo(linkedObj1, new Integer(linkedSurfaceID1.intValue()), linkedVertex1, "V1");
                        ObjLinkedVertexInfo linkedVInfo2 = new ObjLinkedVertexInfo(linkedObj2, new Integer(linkedSurfaceID2.intValue()), linkedVertex2, "V2");

                        List<Object> linkInfo = new ArrayList<Object>();
                        String objName = aObjSurface.getObjName();
                        Integer surfaceID = aObjSurface.getID();
                        linkInfo.add(objName);
                        linkInfo.add(new Integer(surfaceID.intValue()));
                        linkInfo.add(linkedVInfo1);
                        linkInfo.add(linkedVInfo2);
                        ActionObject aObj = new ActionObject("RemoveObjSideLink");
                        aObj.setActionInfo(linkInfo);
                        Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Remove Side Link");
                    }

                    // The flag and picking mode are cleared even when no side link was removed.
                    r1Selected = false;
                    MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
                    repaint();
                }
            }
            else if (button.getName().equalsIgnoreCase("Link2"))
            {
                // Side 2 is V2–V3 when both are linked, otherwise V2–V0.
                if (button.isSelected())
                {
                    DesignPanelDisplayUtil.resetCommandLineImpl(false);
                    SimulationUtil.clear3DGraphs();
                    r2Selected = true;
                    MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(true);
                    repaint();
                }
                else
                {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                    // remove both vertex links of this side and record them for undo
                    ObjSurface aObjSurface = DesignRoomObjPanel.selectedSurface;

                    // V2–V3 is checked first. When V2, V3 and V0 are all linked, only V2 and V3
                    // are unlinked and V0 stays linked.
                    if (aObjSurface.isLinked("V2") && aObjSurface.isLinked("V3")) {
                        String linkedObj1 = aObjSurface.getLinkedObjName("V2");
                        Integer linkedSurfaceID1 = aObjSurface.getLinkedSurfaceID("V2");
                        String linkedVertex1 = aObjSurface.getLinkedVertex("V2");

                        Map<Integer, ObjSurface> surfaceMap1 = DesignRoomObjPanel.objectSurfacesMap.get(linkedObj1);
                        ObjSurface linkedSurface1 = surfaceMap1.get(linkedSurfaceID1);
                        linkedSurface1.removeLink(linkedVertex1);
                        aObjSurface.removeLink("V2");

                        String linkedObj2 = aObjSurface.getLinkedObjName("V3");
                        Integer linkedSurfaceID2 = aObjSurface.getLinkedSurfaceID("V3");
                        String linkedVertex2 = aObjSurface.getLinkedVertex("V3");

                        Map<Integer, ObjSurface> surfaceMap2 = DesignRoomObjPanel.objectSurfacesMap.get(linkedObj2);
                        ObjSurface linkedSurface2 = surfaceMap2.get(linkedSurfaceID2);
                        linkedSurface2.removeLink(linkedVertex2);
                        aObjSurface.removeLink("V3");

                        refresh(null, true);

                        ObjLinkedVertexInfo linkedVInfo1 = new ObjLinkedVertexInfo(linkedObj1, new Integer(linkedSurfaceID1.intValue()), linkedVertex1, "V2");
                        ObjLinkedVertexInfo linkedVInfo2 = new ObjLinkedVertexInfo(linkedObj2, new Integer(linkedSurfaceID2.intValue()), linkedVertex2, "V3");

                        List<Object> linkInfo = new ArrayList<Object>();
                        String objName = aObjSurface.getObjName();
                        Integer surfaceID = aObjSurface.getID();
                        linkInfo.add(objName);
                        linkInfo.add(new Integer(surfaceID.intValue()));
                        linkInfo.add(linkedVInfo1);
                        linkInfo.add(linkedVInfo2);
                        ActionObject aObj = new ActionObject("RemoveObjSideLink");
                        aObj.setActionInfo(linkInfo);
                        Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Remove Side Link");
                    }
                    // closing side V2-V0
                    else if (aObjSurface.isLinked("V2") && aObjSurface.isLinked("V0")) {
                        // This branch is reached only when V2 and V0 are linked and V3 is not. The
                        // payload records V2 first and V0 second.
                        String linkedObj1 = aObjSurface.getLinkedObjName("V2");
                        Integer linkedSurfaceID1 = aObjSurface.getLinkedSurfaceID("V2");
                        String linkedVertex1 = aObjSurface.getLinkedVertex("V2");

                        Map<Integer, ObjSurface> surfaceMap1 = DesignRoomObjPanel.objectSurfacesMap.get(linkedObj1);
                        ObjSurface linkedSurface1 = surfaceMap1.get(linkedSurfaceID1);
                        linkedSurface1.removeLink(linkedVertex1);
                        aObjSurface.removeLink("V2");

                        String linkedObj2 = aObjSurface.getLinkedObjName("V0");
                        Integer linkedSurfaceID2 = aObjSurface.getLinkedSurfaceID("V0");
                        String linkedVertex2 = aObjSurface.getLinkedVertex("V0");

                        Map<Integer, ObjSurface> surfaceMap2 = DesignRoomObjPanel.objectSurfacesMap.get(linkedObj2);
                        ObjSurface linkedSurface2 = surfaceMap2.get(linkedSurfaceID2);
                        linkedSurface2.removeLink(linkedVertex2);
                        aObjSurface.removeLink("V0");

                        // The refresh runs once, after both ends of both vertex links are removed.
                        refresh(null, true);

                        ObjLinkedVertexInfo linkedVInfo1 = new ObjLinkedVertexInfo(linkedObj1, new Integer(linkedSurfaceID1.intValue()), linkedVertex1, "V2");
                        ObjLinkedVertexInfo linkedVInfo2 = new ObjLinkedVertexInfo(linkedObj2, new Integer(linkedSurfaceID2.intValue()), linkedVertex2, "V0");

                        List<Object> linkInfo = new ArrayList<Object>();
                        String objName = aObjSurface.getObjName();
                        Integer surfaceID = aObjSurface.getID();
                        linkInfo.add(objName);
                        linkInfo.add(new Integer(surfaceID.intValue()));
                        linkInfo.add(linkedVInfo1);
                        linkInfo.add(linkedVInfo2);
                        ActionObject aObj = new ActionObject("RemoveObjSideLink");
                        aObj.setActionInfo(linkInfo);
                        Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Remove Side Link");
                    }

                    // The flag and picking mode are cleared even when neither side pair was fully
                    // linked.
                    r2Selected = false;
                    MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
                    repaint();
                }
            }
            else if (button.getName().equalsIgnoreCase("Link3"))
            {
                // Side 3 is the pair V3–V0, handled the same way as side 0.
                if (button.isSelected())
                {
                    DesignPanelDisplayUtil.resetCommandLineImpl(false);
                    SimulationUtil.clear3DGraphs();
                    r3Selected = true;
                    MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(true);
                    repaint();
                }
                else
                {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                    // remove both vertex links of this side and record them for undo
                    ObjSurface aObjSurface = DesignRoomObjPanel.selectedSurface;

                    // Both V3 and V0 must be linked. V3 is read and removed first and recorded
                    // first, then V0.
                    if (aObjSurface.isLinked("V3") && aObjSurface.isLinked("V0")) {
                        String linkedObj1 = aObjSurface.getLinkedObjName("V3");
                        Integer linkedSurfaceID1 = aObjSurface.getLinkedSurfaceID("V3");
                        String linkedVertex1 = aObjSurface.getLinkedVertex("V3");

                        Map<Integer, ObjSurface> surfaceMap1 = DesignRoomObjPanel.objectSurfacesMap.get(linkedObj1);
                        ObjSurface linkedSurface1 = surfaceMap1.get(linkedSurfaceID1);
                        linkedSurface1.removeLink(linkedVertex1);
                        aObjSurface.removeLink("V3");

                        String linkedObj2 = aObjSurface.getLinkedObjName("V0");
                        Integer linkedSurfaceID2 = aObjSurface.getLinkedSurfaceID("V0");
                        String linkedVertex2 = aObjSurface.getLinkedVertex("V0");

                        Map<Integer, ObjSurface> surfaceMap2 = DesignRoomObjPanel.objectSurfacesMap.get(linkedObj2);
                        ObjSurface linkedSurface2 = surfaceMap2.get(linkedSurfaceID2);
                        linkedSurface2.removeLink(linkedVertex2);
                        aObjSurface.removeLink("V0");

                        refresh(null, true);

                        ObjLinkedVertexInfo linkedVInfo1 = new ObjLinkedVertexInfo(linkedObj1, new Integer(linkedSurfaceID1.intValue()), linkedVertex1, "V3");
                        ObjLinkedVertexInfo linkedVInfo2 = new ObjLinkedVertexInfo(linkedObj2, new Integer(linkedSurfaceID2.intValue()), linkedVertex2, "V0");

                        List<Object> linkInfo = new ArrayList<Object>();
                        String objName = aObjSurface.getObjName();
                        Integer surfaceID = aObjSurface.getID();
                        linkInfo.add(objName);
                        linkInfo.add(new Integer(surfaceID.intValue()));
                        linkInfo.add(linkedVInfo1);
                        linkInfo.add(linkedVInfo2);
                        ActionObject aObj = new ActionObject("RemoveObjSideLink");
                        aObj.setActionInfo(linkInfo);
                        Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Remove Side Link");
                    }

                    // The flag and picking mode are cleared even when no side link was removed.
                    r3Selected = false;
                    MsgHandler.getHandler().getDesignCanvas().setObjLinkEnable(false);
                    repaint();
                }
            }
        }
    }

	/**
	 * The selected surface's type picks the branch. For arc surfaces the spinner's name picks the
	 * field. A spinner whose name matches none of the listed ones is ignored.
	 */
	public void stateChanged(ChangeEvent e) {

		JSpinner jSpinner = (JSpinner) e.getSource();

		SpinnerNumberModel model = (SpinnerNumberModel) jSpinner.getModel();

		ObjSurface objSurface = DesignRoomObjPanel.selectedSurface;

		if (objSurface != null) {

			if (objSurface instanceof PolygonObjSurface) {
				PolygonObjSurface polygonObjSurface = (PolygonObjSurface) objSurface;

				// The cast to Integer sits outside the try. For a polygon surface the spinner
				// model must hold Integer values, and the block and arc branches need Double
				// values.
				Integer spinnerVal = (Integer) model.getNumber();

				int val;
				try {
					val = spinnerVal.intValue();

					// An undo entry is only recorded when the vertex count actually differs.
					if (polygonObjSurface.getNumVertices() != val) {
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						// The full copy is taken before changeNumVertices so the undo entry holds
						// the old vertex count.
						ObjSurface savedObjSurface = DesignRoomObjUtil
								.getCopyObjSurface(polygonObjSurface);

						polygonObjSurface.changeNumVertices(val);
						updateNumVertices(polygonObjSurface);

						ActionObject actionObj = new ActionObject(
								"PolygonObjSurfaceNVertices");
						actionObj.setActionInfo(savedObjSurface);
						Util.addActionObject(DesignRoomObjPanel.ctrlZQueue,
								actionObj);

						DesignPanelDisplayUtil
								.addCLMsg("Number of Vertices Change");
					}
				} catch (Exception exception) {
					// Any exception here drops the change silently, and no message is shown.
					return;
				}

			} else if (objSurface instanceof TriBlockObjSurface) {
				TriBlockObjSurface tri_blk_surface = (TriBlockObjSurface) objSurface;

				Double spinnerVal = (Double) model.getNumber();

				Double val;

				try {
					val = new Double(spinnerVal.doubleValue());
					// A model with no maximum or minimum makes the unboxing below throw. The catch
					// then drops the change.
					Double maxVal = (Double) model.getMaximum();
					Double minVal = (Double) model.getMinimum();

					// Both bounds are inclusive. With minimum 1.0 and maximum 10.0, both 1.0 and
					// 10.0 are accepted.
					if ((val.doubleValue() <= maxVal.doubleValue())
							&& (val.doubleValue() >= minVal.doubleValue())) {

						// This is an exact double comparison, so only a value that differs in any
						// bit records undo and updates.
						if (val.doubleValue() != tri_blk_surface.getDistance()) {

							double savedDistance = tri_blk_surface
									.getDistance();

							// The undo payload is [object name, surface ID as Integer, old
							// distance]. The old distance is read before updateTriBlockDistance
							// runs.
							List<Object> actionInfo = new ArrayList<Object>();
							actionInfo.add(tri_blk_surface.getObjName());
							actionInfo.add(new Integer(tri_blk_surface.getID()
									.intValue()));
							actionInfo.add(new Double(savedDistance));

							ActionObject aObj = new ActionObject(
									"TriBlockObjDistance");
							aObj.setActionInfo(actionInfo);
							Util.addActionObject(DesignRoomObjPanel.ctrlZQueue,
									aObj);

							DesignPanelDisplayUtil
									.addCLMsg("Block Distance Change");

							updateTriBlockDistance(tri_blk_surface, val);
						}
					} else {

						if (val.doubleValue() > maxVal.doubleValue()) {
							JOptionPane
									.showMessageDialog(Main.frame,
											"Value is greater than max allowed.");
						} else {
							JOptionPane
									.showMessageDialog(Main.frame,
											"Value is smaller than min allowed.");
						}

						// restore the current value without re-triggering this listener
						blockDistance.removeChangeListener(this);
						blockDistance.setValue(tri_blk_surface.getDistance());
						blockDistance.addChangeListener(this);
						
						// The editor text is overwritten with the value passed through
						// Util.getTwoPrecision. The field then shows the restored value in that
						// form rather than the rejected input.
						double dVal = Util.getTwoPrecision(tri_blk_surface.getDistance());
						((JTextField) blockDistance.getEditor()).setText(""+dVal);
					}
				} catch (Exception exception) {
					return;
				}
			} else if (objSurface instanceof QuadBlockObjSurface) {
				QuadBlockObjSurface blockQuadObjSurface = (QuadBlockObjSurface) objSurface;

				Double spinnerVal = (Double) model.getNumber();

				Double val;

				try {
					val = new Double(spinnerVal.doubleValue());
					Double maxVal = (Double) model.getMaximum();
					Double minVal = (Double) model.getMinimum();

					if ((val.doubleValue() <= maxVal.doubleValue())
							&& (val.doubleValue() >= minVal.doubleValue())) {

						if (val.doubleValue() != blockQuadObjSurface
								.getDistance()) {

							double savedDistance = blockQuadObjSurface
									.getDistance();

							// Same payload layout as the tri block branch: [object name, ID, old
							// distance].
							List<Object> actionInfo = new ArrayList<Object>();
							actionInfo.add(blockQuadObjSurface.getObjName());
							actionInfo.add(new Integer(blockQuadObjSurface
									.getID().intValue()));
							actionInfo.add(new Double(savedDistance));

							ActionObject aObj = new ActionObject(
									"QuadBlockObjDistance");
							aObj.setActionInfo(actionInfo);
							Util.addActionObject(DesignRoomObjPanel.ctrlZQueue,
									aObj);

							DesignPanelDisplayUtil
									.addCLMsg("Block Distance Change");

							updateQuadBlockDistance(blockQuadObjSurface, val);
						}
					} else {
						if (val.doubleValue() > maxVal.doubleValue()) {
							JOptionPane
									.showMessageDialog(Main.frame,
											"Value is greater than max allowed.");
						} else {
							JOptionPane
									.showMessageDialog(Main.frame,
											"Value is smaller than min allowed.");
						}

						// The listener is detached while the old distance is written back.
						// Otherwise setValue would fire stateChanged again and re-enter this
						// branch.
						blockDistance.removeChangeListener(this);
						blockDistance.setValue(blockQuadObjSurface
								.getDistance());
						blockDistance.addChangeListener(this);
						
						double dVal = Util.getTwoPrecision(blockQuadObjSurface.getDistance());
						((JTextField) blockDistance.getEditor()).setText(""+dVal);
					}
				} catch (Exception exception) {
					return;
				}
			} else if (objSurface instanceof ArcQuadObjSurface) {

				ArcQuadObjSurface arcQuadObjSurface = (ArcQuadObjSurface) objSurface;

				Double spinnerVal = (Double) model.getNumber();
				// The names are compared ignoring case. "ArcZ1", "ArcZ2", "ArcRadius1" and
				// "ArcRadius2" must match the names given to the spinners.
				if (jSpinner.getName().equalsIgnoreCase("ArcZ1")) {

					Double val;
					try {
						// Arc heights have no range check and no equality check. Every change
						// event records an undo entry, even if the value equals the current one.
						val = new Double(spinnerVal.doubleValue());

						Double savedArcZ1 = arcQuadObjSurface.getArcZ1();

						// Payload: [object name, ID, old ArcZ1]. savedArcZ1 must be non-null, or
						// the unboxing throws and the catch drops the change.
						List<Object> actionInfo = new ArrayList<Object>();
						actionInfo.add(arcQuadObjSurface.getObjName());
						actionInfo.add(new Integer(arcQuadObjSurface.getID()
								.intValue()));
						actionInfo.add(new Double(savedArcZ1.doubleValue()));

						ActionObject aObj = new ActionObject("ArcQuadObjArcZ1");
						aObj.setActionInfo(actionInfo);
						Util.addActionObject(DesignRoomObjPanel.ctrlZQueue,
								aObj);

						DesignPanelDisplayUtil.addCLMsg("Arc Height Change");

						updateArcQuadZ1(arcQuadObjSurface, val);
					} catch (Exception exception) {
						return;
					}

				} else if (jSpinner.getName().equalsIgnoreCase("ArcZ2")) {

					Double val;
					try {
						val = new Double(spinnerVal.doubleValue());
						Double savedArcZ2 = arcQuadObjSurface.getArcZ2();

						List<Object> actionInfo = new ArrayList<Object>();
						actionInfo.add(arcQuadObjSurface.getObjName());
						actionInfo.add(new Integer(arcQuadObjSurface.getID()
								.intValue()));
						actionInfo.add(new Double(savedArcZ2.doubleValue()));

						ActionObject aObj = new ActionObject("ArcQuadObjArcZ2");
						aObj.setActionInfo(actionInfo);
						Util.addActionObject(DesignRoomObjPanel.ctrlZQueue,
								aObj);

						DesignPanelDisplayUtil.addCLMsg("Arc Height Change");

						updateArcQuadZ2(arcQuadObjSurface, val);

					} catch (Exception exception) {
						return;
					}

				} else if (jSpinner.getName().equalsIgnoreCase("ArcRadius1")) {

					Double val;
					try {
						val = new Double(spinnerVal.doubleValue());

						Double maxVal = (Double) model.getMaximum();
						Double minVal = (Double) model.getMinimum();

						if ((val.doubleValue() <= maxVal.doubleValue())
								&& (val.doubleValue() >= minVal.doubleValue())) {

							// Double.equals compares the boxed values, so an equal radius records
							// nothing.
							if (!val.equals(arcQuadObjSurface
									.getArcRadius1())) {

								ActionObject aObj = new ActionObject(
										"ArcQuadObjArcR1");

								// The radius undo stores a full surface copy rather than a single
								// old value. This copy is taken before updateArcQuadR1 changes the
								// surface.
								DesignRoomObjUtil.clearSavedObjSurfaceList();
								ObjSurface savedObjSurface = DesignRoomObjUtil
										.getCopyObjSurface(arcQuadObjSurface);
								aObj.setActionInfo(savedObjSurface);

								Util.addActionObject(
										DesignRoomObjPanel.ctrlZQueue, aObj);

								DesignPanelDisplayUtil
										.addCLMsg("Arc Radius Change");

								updateArcQuadR1(arcQuadObjSurface, val);
							}
						} else {
							if (val.doubleValue() > maxVal.doubleValue()) {
								JOptionPane
										.showMessageDialog(Main.frame,
												"Value is greater than max allowed.");
							} else {
								JOptionPane
										.showMessageDialog(Main.frame,
												"Value is smaller than min allowed.");
							}

							// The listener is detached around setValue to avoid a second
							// stateChanged for the restored radius.
							arcRadius1.removeChangeListener(this);
							arcRadius1.setValue(arcQuadObjSurface
									.getArcRadius1());
							arcRadius1.addChangeListener(this);
							
							double dVal = Util.getTwoPrecision(arcQuadObjSurface.getArcRadius1().doubleValue());
							((JTextField) arcRadius1.getEditor()).setText(""+dVal);
						}

					} catch (Exception exception) {
						return;
					}

				} else if (jSpinner.getName().equalsIgnoreCase("ArcRadius2")) {

					Double val;
					try {
						val = new Double(spinnerVal.doubleValue());

						Double maxVal = (Double) model.getMaximum();
						Double minVal = (Double) model.getMinimum();

						if ((val.doubleValue() <= maxVal.doubleValue())
								&& (val.doubleValue() >= minVal.doubleValue())) {

							if (!val.equals(arcQuadObjSurface
									.getArcRadius2())) {

								ActionObject aObj = new ActionObject(
										"ArcQuadObjArcR2");

								// As with radius 1, the copy is taken before updateArcQuadR2 runs.
								DesignRoomObjUtil.clearSavedObjSurfaceList();
								ObjSurface savedObjSurface = DesignRoomObjUtil
										.getCopyObjSurface(arcQuadObjSurface);
								aObj.setActionInfo(savedObjSurface);

								Util.addActionObject(
										DesignRoomObjPanel.ctrlZQueue, aObj);

								DesignPanelDisplayUtil
										.addCLMsg("Arc Radius Change");

								updateArcQuadR2(arcQuadObjSurface, val, false);
							}
						} else {
							if (val.doubleValue() > maxVal.doubleValue()) {
								JOptionPane
										.showMessageDialog(Main.frame,
												"Value is greater than max allowed.");
							} else {
								JOptionPane
										.showMessageDialog(Main.frame,
												"Value is smaller than min allowed.");
							}

							// The listener is detached so that restoring the old radius does not
							// re-enter this handler.
							arcRadius2.removeChangeListener(this);
							arcRadius2.setValue(arcQuadObjSurface
									.getArcRadius2());
							arcRadius2.addChangeListener(this);
							
							double dVal = Util.getTwoPrecision(arcQuadObjSurface.getArcRadius2().doubleValue());
							((JTextField) arcRadius2.getEditor()).setText(""+dVal);
						}

					} catch (Exception exception) {
						return;
					}
				}

			} else if (objSurface instanceof ArcTriObjSurface) {

				ArcTriObjSurface arcTriObjSurface = (ArcTriObjSurface) objSurface;

				Double spinnerVal = (Double) model.getNumber();

				if (jSpinner.getName().equalsIgnoreCase("ArcZ")) {

					Double val;
					try {
						// No range or equality check is made, so every event pushes an
						// "ArcTriObjArcZ" entry with the old height.
						val = new Double(spinnerVal.doubleValue());
						Double savedArcZ = arcTriObjSurface.getArcZ();

						List<Object> actionInfo = new ArrayList<Object>();
						actionInfo.add(arcTriObjSurface.getObjName());
						actionInfo.add(new Integer(arcTriObjSurface.getID()
								.intValue()));
						actionInfo.add(new Double(savedArcZ.doubleValue()));

						ActionObject aObj = new ActionObject("ArcTriObjArcZ");
						aObj.setActionInfo(actionInfo);
						Util.addActionObject(DesignRoomObjPanel.ctrlZQueue,
								aObj);

						DesignPanelDisplayUtil.addCLMsg("Arc Height Change");

						updateArcTriObjZ(arcTriObjSurface, val);
					} catch (Exception exception) {
						return;
					}

				} else if (jSpinner.getName().equalsIgnoreCase("ArcRadius")) {

					Double val;
					try {
						val = new Double(spinnerVal.doubleValue());

						Double maxVal = (Double) model.getMaximum();
						Double minVal = (Double) model.getMinimum();

						// Inside the bounds, an undo entry is pushed even when the radius is
						// unchanged. There is no equality test as in the quad branch.
						if ((val.doubleValue() <= maxVal.doubleValue())
								&& (val.doubleValue() >= minVal.doubleValue())) {

							Double savedArcR = arcTriObjSurface.getArcRadius();

							List<Object> actionInfo = new ArrayList<Object>();
							actionInfo.add(arcTriObjSurface.getObjName());
							actionInfo.add(new Integer(arcTriObjSurface.getID()
									.intValue()));
							actionInfo.add(new Double(savedArcR.doubleValue()));

							ActionObject aObj = new ActionObject("ArcTriObjArcR");
							aObj.setActionInfo(actionInfo);
							Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);

							DesignPanelDisplayUtil.addCLMsg("Arc Radius Change");

							updateArcTriObjR(arcTriObjSurface, val);
						} else {
							if (val.doubleValue() > maxVal.doubleValue()) {
								JOptionPane
										.showMessageDialog(Main.frame,
												"Value is greater than max allowed.");
							} else {
								JOptionPane
										.showMessageDialog(Main.frame,
												"Value is smaller than min allowed.");
							}

							// The listener is detached around setValue so the restore does not
							// fire this handler again.
							arcRadius.removeChangeListener(this);
							arcRadius.setValue(arcTriObjSurface.getArcRadius());
							arcRadius.addChangeListener(this);
							
							double dVal = Util.getTwoPrecision(arcTriObjSurface.getArcRadius().doubleValue());
							((JTextField) arcRadius.getEditor()).setText(""+dVal);
						}

					} catch (Exception exception) {
						return;
					}

				}

			}

		}

	}

	/**
	 * Sets direction.x on the surface and on its linked copies, rebuilds their micro surfaces and
	 * redraws them. The mirror chain goes mirror, then its symmetry, then that one's mirror. The
	 * symmetry chain goes symmetry, then its mirror, then that one's symmetry. The object must be
	 * in objMap and its reference axis in refAxisMap, or a NullPointerException is thrown. Every
	 * linked surface must be a TriBlockObjSurface, or the cast fails.
	 */
	public void updateTriBlockObjDirectionX(TriBlockObjSurface surface, double val) {
		surface.getDirection().x = val;
		// Micro surfaces are rebuilt before any drawing, so the draw uses the new direction.
		surface.updateMicroSurfaces();
		
		String objName = surface.getObjName();
		Obj obj = DesignRoomObjPanel.objMap.get(objName);
		String refAxisName = obj.getRefAxisName();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
				.get(refAxisName);
		// Only the axis x and y shift the drawing, and z is always 0.0. The same angle and
		// translate are used for every linked surface.
		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);

		// Linked surfaces are drawn with false. Only the edited surface gets true, at the very
		// end.
		if(surface.hasMirror()){
			TriBlockObjSurface m = (TriBlockObjSurface)surface.getMirror();
			m.getDirection().x = val;
			m.updateMicroSurfaces();
			
			MsgHandler.getHandler().drawObjSurface(m, refAxis.getAngleInRadians(), translate, false);
			
			if(m.hasSymmetry()){
				TriBlockObjSurface ms = (TriBlockObjSurface)m.getSymmetry();
				ms.getDirection().x = val;
				ms.updateMicroSurfaces();
				
				MsgHandler.getHandler().drawObjSurface(ms, refAxis.getAngleInRadians(), translate, false);
				
				if(ms.hasMirror()){
					TriBlockObjSurface msm = (TriBlockObjSurface)ms.getMirror();
					msm.getDirection().x = val;
					msm.updateMicroSurfaces();
					
					MsgHandler.getHandler().drawObjSurface(msm, refAxis.getAngleInRadians(), translate, false);
				}
			}
		}
		
		// The symmetry chain is independent of the mirror chain above. Both run whenever their
		// links exist.
		if(surface.hasSymmetry()){
			TriBlockObjSurface s = (TriBlockObjSurface)surface.getSymmetry();
			s.getDirection().x = val;
			s.updateMicroSurfaces();
			
			MsgHandler.getHandler().drawObjSurface(s, refAxis.getAngleInRadians(), translate, false);
			
			if(s.hasMirror()){
				TriBlockObjSurface sm = (TriBlockObjSurface) s.getMirror();
				sm.getDirection().x = val;
				sm.updateMicroSurfaces();
				
				MsgHandler.getHandler().drawObjSurface(sm, refAxis.getAngleInRadians(), translate, false);
				
				if(sm.hasSymmetry()){
					TriBlockObjSurface sms = (TriBlockObjSurface) sm.getSymmetry();
					sms.getDirection().x = val;
					sms.updateMicroSurfaces();
					
					MsgHandler.getHandler().drawObjSurface(sms, refAxis.getAngleInRadians(), translate, false);
				}
			}
		}
		
		// The edited surface is drawn last and is the only one drawn with true.
		MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
	}

	/**
	 * Same propagation and draw order as updateTriBlockObjDirectionX, applied to direction.y.
	 */
	public void updateTriBlockObjDirectionY(TriBlockObjSurface surface, double val) {
		surface.getDirection().y = val;
		surface.updateMicroSurfaces();
		
		String objName = surface.getObjName();
		Obj obj = DesignRoomObjPanel.objMap.get(objName);
		String refAxisName = obj.getRefAxisName();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
				.get(refAxisName);
		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);

        if(surface.hasMirror()){
        	TriBlockObjSurface m = (TriBlockObjSurface)surface.getMirror();
			m.getDirection().y = val;
			m.updateMicroSurfaces();
			
			MsgHandler.getHandler().drawObjSurface(m, refAxis.getAngleInRadians(), translate, false);
			
			if(m.hasSymmetry()){
				TriBlockObjSurface ms = (TriBlockObjSurface)m.getSymmetry();
				ms.getDirection().y = val;
				ms.updateMicroSurfaces();
				
				MsgHandler.getHandler().drawObjSurface(ms, refAxis.getAngleInRadians(), translate, false);
				
				if(ms.hasMirror()){
					TriBlockObjSurface msm = (TriBlockObjSurface)ms.getMirror();
					msm.getDirection().y = val;
					msm.updateMicroSurfaces();
					
					MsgHandler.getHandler().drawObjSurface(msm, refAxis.getAngleInRadians(), translate, false);
				}
			}
		}
		
		if(surface.hasSymmetry()){
			TriBlockObjSurface s = (TriBlockObjSurface)surface.getSymmetry();
			s.getDirection().y = val;
			s.updateMicroSurfaces();
			
			MsgHandler.getHandler().drawObjSurface(s, refAxis.getAngleInRadians(), translate, false);
			
			if(s.hasMirror()){
				TriBlockObjSurface sm = (TriBlockObjSurface) s.getMirror();
				sm.getDirection().y = val;
				sm.updateMicroSurfaces();
				
				MsgHandler.getHandler().drawObjSurface(sm, refAxis.getAngleInRadians(), translate, false);
				
				if(sm.hasSymmetry()){
					TriBlockObjSurface sms = (TriBlockObjSurface) sm.getSymmetry();
					sms.getDirection().y = val;
					sms.updateMicroSurfaces();
					
					MsgHandler.getHandler().drawObjSurface(sms, refAxis.getAngleInRadians(), translate, false);
				}
			}
		}
		
		MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
	}

	/**
	 * Same propagation and draw order as updateTriBlockObjDirectionX, applied to direction.z.
	 */
	public void updateTriBlockObjDirectionZ(TriBlockObjSurface surface, double val) {
		surface.getDirection().z = val;
		surface.updateMicroSurfaces();
		
		String objName = surface.getObjName();
		Obj obj = DesignRoomObjPanel.objMap.get(objName);
		String refAxisName = obj.getRefAxisName();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
				.get(refAxisName);
		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
		
		if(surface.hasMirror()){
			TriBlockObjSurface m = (TriBlockObjSurface)surface.getMirror();
			m.getDirection().z = val;
			m.updateMicroSurfaces();
			
			MsgHandler.getHandler().drawObjSurface(m, refAxis.getAngleInRadians(), translate, false);
			
			if(m.hasSymmetry()){
				TriBlockObjSurface ms = (TriBlockObjSurface)m.getSymmetry();
				ms.getDirection().z = val;
				ms.updateMicroSurfaces();
				
				MsgHandler.getHandler().drawObjSurface(ms, refAxis.getAngleInRadians(), translate, false);
				
				if(ms.hasMirror()){
					TriBlockObjSurface msm = (TriBlockObjSurface)ms.getMirror();
					msm.getDirection().z = val;
					msm.updateMicroSurfaces();
					
					MsgHandler.getHandler().drawObjSurface(msm, refAxis.getAngleInRadians(), translate, false);
				}
			}
		}
		
		if(surface.hasSymmetry()){
			TriBlockObjSurface s = (TriBlockObjSurface)surface.getSymmetry();
			s.getDirection().z = val;
			s.updateMicroSurfaces();
			
			MsgHandler.getHandler().drawObjSurface(s, refAxis.getAngleInRadians(), translate, false);
			
			if(s.hasMirror()){
				TriBlockObjSurface sm = (TriBlockObjSurface) s.getMirror();
				sm.getDirection().z = val;
				sm.updateMicroSurfaces();
				
				MsgHandler.getHandler().drawObjSurface(sm, refAxis.getAngleInRadians(), translate, false);
				
				if(sm.hasSymmetry()){
					TriBlockObjSurface sms = (TriBlockObjSurface) sm.getSymmetry();
					sms.getDirection().z = val;
					sms.updateMicroSurfaces();
					
					MsgHandler.getHandler().drawObjSurface(sms, refAxis.getAngleInRadians(), translate, false);
				}
			}
		}
		
		MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
	}

	/**
	 * Sets direction.x on the surface and on up to six linked copies. The copies are the mirror,
	 * its symmetry, that one's mirror, then the symmetry, its mirror, and that one's symmetry. The
	 * Y and Z variants differ only in the component written.
	 */
	public void updateQuadBlockObjDirectionX(QuadBlockObjSurface surface,double val){
		surface.getDirection().x=val;
		// Micro surfaces are rebuilt after the direction changes and before drawing, so the drawn
		// shape matches the new direction.
		surface.updateMicroSurfaces();
		
		String objName=surface.getObjName();
		// The surface is changed before these lookups. A missing object or axis name throws here,
		// leaving the surface edited but its copies and the drawing stale.
		Obj obj=DesignRoomObjPanel.objMap.get(objName);
		String refAxisName=obj.getRefAxisName();
		RefAxis refAxis=DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		// Only the axis x and y are used, and z is always 0. With an axis at (2,5) this gives
		// (2,5,0).
		Point3d translate=new Point3d(refAxis.getX(),refAxis.getY(),0);
		
		if(surface.hasMirror()){
			// The cast assumes a linked copy has the same subtype as the source. Any other type
			// throws ClassCastException partway through the chain.
			QuadBlockObjSurface m=(QuadBlockObjSurface)surface.getMirror();
			m.getDirection().x=val;
			m.updateMicroSurfaces();
			MsgHandler.getHandler().drawObjSurface(m,refAxis.getAngleInRadians(),translate,false);
			if(m.hasSymmetry()){
				QuadBlockObjSurface ms=(QuadBlockObjSurface)m.getSymmetry();
				ms.getDirection().x=val;
				ms.updateMicroSurfaces();
				MsgHandler.getHandler().drawObjSurface(ms,refAxis.getAngleInRadians(),translate,false);
				if(ms.hasMirror()){
					QuadBlockObjSurface msm=(QuadBlockObjSurface)ms.getMirror();
					msm.getDirection().x=val;
					msm.updateMicroSurfaces();
					MsgHandler.getHandler().drawObjSurface(msm,refAxis.getAngleInRadians(),translate,false);
				}
			}
			
		}
		
		// The symmetry branch runs even when the mirror branch already did, so a copy reachable
		// both ways is written and drawn twice.
		if(surface.hasSymmetry()){
			QuadBlockObjSurface s=(QuadBlockObjSurface)surface.getSymmetry();
			s.getDirection().x=val;
			s.updateMicroSurfaces();
			MsgHandler.getHandler().drawObjSurface(s,refAxis.getAngleInRadians(),translate,false);
			if(s.hasMirror()){
				QuadBlockObjSurface sm=(QuadBlockObjSurface)s.getMirror();
				sm.getDirection().x=val;
				sm.updateMicroSurfaces();
				MsgHandler.getHandler().drawObjSurface(sm,refAxis.getAngleInRadians(),translate,false);
				if(sm.hasSymmetry()){
					QuadBlockObjSurface sms=(QuadBlockObjSurface)sm.getSymmetry();
					sms.getDirection().x=val;
					sms.updateMicroSurfaces();
					MsgHandler.getHandler().drawObjSurface(sms,refAxis.getAngleInRadians(),translate,false);
				}
			}
		}
		
		// The edited surface is drawn last and is the only draw call passed true. The linked
		// copies are all passed false.
		MsgHandler.getHandler().drawObjSurface(surface,refAxis.getAngleInRadians(),translate,true);
	}

	public void updateQuadBlockObjDirectionY(QuadBlockObjSurface surface,double val){
		surface.getDirection().y=val;
		surface.updateMicroSurfaces();
		
		String objName=surface.getObjName();
		Obj obj=DesignRoomObjPanel.objMap.get(objName);
		String refAxisName=obj.getRefAxisName();
		RefAxis refAxis=DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		Point3d translate=new Point3d(refAxis.getX(),refAxis.getY(),0);
		
		if(surface.hasMirror()){
			QuadBlockObjSurface m=(QuadBlockObjSurface)surface.getMirror();
			m.getDirection().y=val;
			m.updateMicroSurfaces();
			MsgHandler.getHandler().drawObjSurface(m,refAxis.getAngleInRadians(),translate,false);
			if(m.hasSymmetry()){
				QuadBlockObjSurface ms=(QuadBlockObjSurface)m.getSymmetry();
				ms.getDirection().y=val;
				ms.updateMicroSurfaces();
				MsgHandler.getHandler().drawObjSurface(ms,refAxis.getAngleInRadians(),translate,false);
				if(ms.hasMirror()){
					QuadBlockObjSurface msm=(QuadBlockObjSurface)ms.getMirror();
					msm.getDirection().y=val;
					msm.updateMicroSurfaces();
					MsgHandler.getHandler().drawObjSurface(msm,refAxis.getAngleInRadians(),translate,false);
				}
			}
			
		}
		
		if(surface.hasSymmetry()){
			QuadBlockObjSurface s=(QuadBlockObjSurface)surface.getSymmetry();
			s.getDirection().y=val;
			s.updateMicroSurfaces();
			MsgHandler.getHandler().drawObjSurface(s,refAxis.getAngleInRadians(),translate,false);
			if(s.hasMirror()){
				QuadBlockObjSurface sm=(QuadBlockObjSurface)s.getMirror();
				sm.getDirection().y=val;
				sm.updateMicroSurfaces();
				MsgHandler.getHandler().drawObjSurface(sm,refAxis.getAngleInRadians(),translate,false);
				if(sm.hasSymmetry()){
					QuadBlockObjSurface sms=(QuadBlockObjSurface)sm.getSymmetry();
					sms.getDirection().y=val;
					sms.updateMicroSurfaces();
					MsgHandler.getHandler().drawObjSurface(sms,refAxis.getAngleInRadians(),translate,false);
				}
			}
		}
		
		MsgHandler.getHandler().drawObjSurface(surface,refAxis.getAngleInRadians(),translate,true);
	}

	public void updateQuadBlockObjDirectionZ(QuadBlockObjSurface surface,double val){
		surface.getDirection().z=val;
		surface.updateMicroSurfaces();
		
		String objName=surface.getObjName();
		Obj obj=DesignRoomObjPanel.objMap.get(objName);
		String refAxisName=obj.getRefAxisName();
		RefAxis refAxis=DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		Point3d translate=new Point3d(refAxis.getX(),refAxis.getY(),0);
		
		if(surface.hasMirror()){
			QuadBlockObjSurface m=(QuadBlockObjSurface)surface.getMirror();
			m.getDirection().z=val;
			m.updateMicroSurfaces();
			MsgHandler.getHandler().drawObjSurface(m,refAxis.getAngleInRadians(),translate,false);
			if(m.hasSymmetry()){
				QuadBlockObjSurface ms=(QuadBlockObjSurface)m.getSymmetry();
				ms.getDirection().z=val;
				ms.updateMicroSurfaces();
				MsgHandler.getHandler().drawObjSurface(ms,refAxis.getAngleInRadians(),translate,false);
				if(ms.hasMirror()){
					QuadBlockObjSurface msm=(QuadBlockObjSurface)ms.getMirror();
					msm.getDirection().z=val;
					msm.updateMicroSurfaces();
					MsgHandler.getHandler().drawObjSurface(msm,refAxis.getAngleInRadians(),translate,false);
				}
			}
			
		}
		
		if(surface.hasSymmetry()){
			QuadBlockObjSurface s=(QuadBlockObjSurface)surface.getSymmetry();
			s.getDirection().z=val;
			s.updateMicroSurfaces();
			MsgHandler.getHandler().drawObjSurface(s,refAxis.getAngleInRadians(),translate,false);
			if(s.hasMirror()){
				QuadBlockObjSurface sm=(QuadBlockObjSurface)s.getMirror();
				sm.getDirection().z=val;
				sm.updateMicroSurfaces();
				MsgHandler.getHandler().drawObjSurface(sm,refAxis.getAngleInRadians(),translate,false);
				if(sm.hasSymmetry()){
					QuadBlockObjSurface sms=(QuadBlockObjSurface)sm.getSymmetry();
					sms.getDirection().z=val;
					sms.updateMicroSurfaces();
					MsgHandler.getHandler().drawObjSurface(sms,refAxis.getAngleInRadians(),translate,false);
				}
			}
		}
		
		MsgHandler.getHandler().drawObjSurface(surface,refAxis.getAngleInRadians(),translate,true);
	}

	/**
	 * Same chain as the direction updates, applied to the distance of a tri block.
	 */
	public void updateTriBlockDistance(TriBlockObjSurface surface,double val){
		surface.setDistance(val);
		surface.updateMicroSurfaces();
		
		String objName=surface.getObjName();
		Obj obj=DesignRoomObjPanel.objMap.get(objName);
		String refAxisName=obj.getRefAxisName();
		RefAxis refAxis=DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		Point3d translate=new Point3d(refAxis.getX(),refAxis.getY(),0);
		
		if(surface.hasMirror()){
			TriBlockObjSurface m=(TriBlockObjSurface)surface.getMirror();
			m.setDistance(val);
			m.updateMicroSurfaces();
			MsgHandler.getHandler().drawObjSurface(m,refAxis.getAngleInRadians(),translate,false);
			if(m.hasSymmetry()){
				TriBlockObjSurface ms=(TriBlockObjSurface)m.getSymmetry();
				ms.setDistance(val);
				ms.updateMicroSurfaces();
				MsgHandler.getHandler().drawObjSurface(ms,refAxis.getAngleInRadians(),translate,false);
				if(ms.hasMirror()){
					TriBlockObjSurface msm=(TriBlockObjSurface)ms.getMirror();
					msm.setDistance(val);
					msm.updateMicroSurfaces();
					MsgHandler.getHandler().drawObjSurface(msm,refAxis.getAngleInRadians(),translate,false);
				}
			}
			
		}
		
		if(surface.hasSymmetry()){
			TriBlockObjSurface s=(TriBlockObjSurface)surface.getSymmetry();
			s.setDistance(val);
			s.updateMicroSurfaces();
			MsgHandler.getHandler().drawObjSurface(s,refAxis.getAngleInRadians(),translate,false);
			if(s.hasMirror()){
				TriBlockObjSurface sm=(TriBlockObjSurface)s.getMirror();
				sm.setDistance(val);
				sm.updateMicroSurfaces();
				MsgHandler.getHandler().drawObjSurface(sm,refAxis.getAngleInRadians(),translate,false);
				if(sm.hasSymmetry()){
					TriBlockObjSurface sms=(TriBlockObjSurface)sm.getSymmetry();
					sms.setDistance(val);
					sms.updateMicroSurfaces();
					MsgHandler.getHandler().drawObjSurface(sms,refAxis.getAngleInRadians(),translate,false);
				}
			}
		}
		
		MsgHandler.getHandler().drawObjSurface(surface,refAxis.getAngleInRadians(),translate,true);
		try{
			// A match needs both the object name and the numeric ID. ID alone is not unique across
			// objects.
			ObjSurface selectedSurface=DesignRoomObjPanel.selectedSurface;
			if(selectedSurface!=null&&
					selectedSurface.getObjName().equals(surface.getObjName())&&
					selectedSurface.getID().intValue()==surface.getID().intValue()&&
					blockDistance!=null){
				
				// Only the shown text passes through Util.getTwoPrecision. The model keeps the
				// unrounded val.
				double dVal=Util.getTwoPrecision(val);
				((JTextField)blockDistance.getEditor()).setText(""+dVal);
			}
		}catch(Exception exc){}
	}

	/**
	 * Refreshes linked copies of a polygon after its vertex count changes. It calls
	 * ObjSurfaceMirrorUtil in place of per-field setters.
	 */
	public void updateNumVertices(PolygonObjSurface surface){
		//update mirror first, then update mirror symmetry, then symmetry, then symmetry mirror
		if(surface.hasMirror()){
			// Each call is passed the surface whose link is being refreshed. The chain therefore
			// walks outward, and a link is refreshed only after the surface it hangs off.
			ObjSurfaceMirrorUtil.updateMirror(surface);
			ObjSurface m=surface.getMirror();
			if(m.hasSymmetry()){
				ObjSurfaceMirrorUtil.updateSymmetry(m);
				ObjSurface ms=m.getSymmetry();
				if(ms.hasMirror()){
					ObjSurfaceMirrorUtil.updateMirror(ms);
				}
			}
		}
		// This runs after the mirror branch regardless, so copies reached through both paths are
		// refreshed twice.
		if(surface.hasSymmetry()){
			ObjSurfaceMirrorUtil.updateSymmetry(surface);
			ObjSurface s=surface.getSymmetry();
			if(s.hasMirror()){
				ObjSurfaceMirrorUtil.updateMirror(s);
				ObjSurface sm=s.getMirror();
				if(sm.hasSymmetry()){
					ObjSurfaceMirrorUtil.updateSymmetry(sm);
				}
			}
		}
		
		//clear 3d
		SimulationUtil.clear3DGraphs();
		//repaint
		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
	}

	/**
	 * Same chain as updateTriBlockDistance, for quad blocks. The mirror and symmetry casts assume
	 * quad-block copies.
	 */
	public void updateQuadBlockDistance(QuadBlockObjSurface surface,double val){
		surface.setDistance(val);
		surface.updateMicroSurfaces();
		
		String objName=surface.getObjName();
		Obj obj=DesignRoomObjPanel.objMap.get(objName);
		String refAxisName=obj.getRefAxisName();
		RefAxis refAxis=DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		Point3d translate=new Point3d(refAxis.getX(),refAxis.getY(),0);
		
		if(surface.hasMirror()){
			QuadBlockObjSurface m=(QuadBlockObjSurface)surface.getMirror();
			m.setDistance(val);
			m.updateMicroSurfaces();
			MsgHandler.getHandler().drawObjSurface(m,refAxis.getAngleInRadians(),translate,false);
			if(m.hasSymmetry()){
				QuadBlockObjSurface ms=(QuadBlockObjSurface)m.getSymmetry();
				ms.setDistance(val);
				ms.updateMicroSurfaces();
				MsgHandler.getHandler().drawObjSurface(ms,refAxis.getAngleInRadians(),translate,false);
				if(ms.hasMirror()){
					QuadBlockObjSurface msm=(QuadBlockObjSurface)ms.getMirror();
					msm.setDistance(val);
					msm.updateMicroSurfaces();
					MsgHandler.getHandler().drawObjSurface(msm,refAxis.getAngleInRadians(),translate,false);
				}
			}
			
		}
		
		if(surface.hasSymmetry()){
			QuadBlockObjSurface s=(QuadBlockObjSurface)surface.getSymmetry();
			s.setDistance(val);
			s.updateMicroSurfaces();
			MsgHandler.getHandler().drawObjSurface(s,refAxis.getAngleInRadians(),translate,false);
			if(s.hasMirror()){
				QuadBlockObjSurface sm=(QuadBlockObjSurface)s.getMirror();
				sm.setDistance(val);
				sm.updateMicroSurfaces();
				MsgHandler.getHandler().drawObjSurface(sm,refAxis.getAngleInRadians(),translate,false);
				if(sm.hasSymmetry()){
					QuadBlockObjSurface sms=(QuadBlockObjSurface)sm.getSymmetry();
					sms.setDistance(val);
					sms.updateMicroSurfaces();
					MsgHandler.getHandler().drawObjSurface(sms,refAxis.getAngleInRadians(),translate,false);
				}
			}
		}
		
		MsgHandler.getHandler().drawObjSurface(surface,refAxis.getAngleInRadians(),translate,true);
		try{
			ObjSurface selectedSurface=DesignRoomObjPanel.selectedSurface;
			if(selectedSurface!=null&&
					selectedSurface.getObjName().equals(surface.getObjName())&&
					selectedSurface.getID().intValue()==surface.getID().intValue()&&
					blockDistance!=null){
				
				double dVal=Util.getTwoPrecision(val);
				((JTextField)blockDistance.getEditor()).setText(""+dVal);
			}
		}catch(Exception exc){}
	}

	/**
	 * Sets arc Z1 on the surface and its linked copies, then syncs the arcZ1 spinner text if this
	 * surface is selected.
	 */
	public void updateArcQuadZ1(ArcQuadObjSurface arcQuadObjSurface,Double val){
		// Unlike the block updates, no micro surfaces are rebuilt before drawing.
		arcQuadObjSurface.setArcZ1(val);
		
		String objName=arcQuadObjSurface.getObjName();
		Obj obj=DesignRoomObjPanel.objMap.get(objName);
		String refAxisName=obj.getRefAxisName();
		RefAxis refAxis=DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		Point3d translate=new Point3d(refAxis.getX(),refAxis.getY(),0);
		
		if(arcQuadObjSurface.hasMirror()){
			ArcQuadObjSurface m=(ArcQuadObjSurface)arcQuadObjSurface.getMirror();
			// Each copy gets its own Double built from val. A null val throws here once a mirror
			// exists, after the source is already set.
			m.setArcZ1(new Double(val.doubleValue()));
			MsgHandler.getHandler().drawObjSurface(m,refAxis.getAngleInRadians(),translate,false);
			if(m.hasSymmetry()){
				ArcQuadObjSurface ms=(ArcQuadObjSurface)m.getSymmetry();
				ms.setArcZ1(new Double(val.doubleValue()));
				MsgHandler.getHandler().drawObjSurface(ms,refAxis.getAngleInRadians(),translate,false);
				if(ms.hasMirror()){
					ArcQuadObjSurface msm=(ArcQuadObjSurface)ms.getMirror();
					msm.setArcZ1(new Double(val.doubleValue()));
					MsgHandler.getHandler().drawObjSurface(msm,refAxis.getAngleInRadians(),translate,false);
				}
			}
			
		}
		
		if(arcQuadObjSurface.hasSymmetry()){
			ArcQuadObjSurface s=(ArcQuadObjSurface)arcQuadObjSurface.getSymmetry();
			s.setArcZ1(new Double(val.doubleValue()));
			MsgHandler.getHandler().drawObjSurface(s,refAxis.getAngleInRadians(),translate,false);
			if(s.hasMirror()){
				ArcQuadObjSurface sm=(ArcQuadObjSurface)s.getMirror();
				sm.setArcZ1(new Double(val.doubleValue()));
				MsgHandler.getHandler().drawObjSurface(sm,refAxis.getAngleInRadians(),translate,false);
				if(sm.hasSymmetry()){
					ArcQuadObjSurface sms=(ArcQuadObjSurface)sm.getSymmetry();
					sms.setArcZ1(new Double(val.doubleValue()));
					MsgHandler.getHandler().drawObjSurface(sms,refAxis.getAngleInRadians(),translate,false);
				}
			}
		}
		
		// The source surface is drawn last with true, after all copies.
		MsgHandler.getHandler().drawObjSurface(arcQuadObjSurface,refAxis.getAngleInRadians(),translate,true);
		//keep the spinner text in sync when this surface is the selected one
		try{
			ObjSurface selectedSurface=DesignRoomObjPanel.selectedSurface;
			if(selectedSurface!=null&&
					selectedSurface.getObjName().equals(arcQuadObjSurface.getObjName())&&
					selectedSurface.getID().intValue()==arcQuadObjSurface.getID().intValue()&&
					arcZ1!=null){
				
				// The text shows the value passed through Util.getTwoPrecision, and the stored Z1
				// stays as given.
				double dVal=Util.getTwoPrecision(val.doubleValue());
				((JTextField)arcZ1.getEditor()).setText(""+dVal);
			}
		}catch(Exception exc){}
	}

	/**
	 * Same as updateArcQuadZ1 for Z2, synced to the arcZ2 spinner.
	 */
	public void updateArcQuadZ2(ArcQuadObjSurface arcQuadObjSurface,Double val){
		arcQuadObjSurface.setArcZ2(val);
		
		String objName=arcQuadObjSurface.getObjName();
		Obj obj=DesignRoomObjPanel.objMap.get(objName);
		String refAxisName=obj.getRefAxisName();
		RefAxis refAxis=DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		Point3d translate=new Point3d(refAxis.getX(),refAxis.getY(),0);
		
		if(arcQuadObjSurface.hasMirror()){
			ArcQuadObjSurface m=(ArcQuadObjSurface)arcQuadObjSurface.getMirror();
			m.setArcZ2(new Double(val.doubleValue()));
			MsgHandler.getHandler().drawObjSurface(m,refAxis.getAngleInRadians(),translate,false);
			if(m.hasSymmetry()){
				ArcQuadObjSurface ms=(ArcQuadObjSurface)m.getSymmetry();
				ms.setArcZ2(new Double(val.doubleValue()));
				MsgHandler.getHandler().drawObjSurface(ms,refAxis.getAngleInRadians(),translate,false);
				if(ms.hasMirror()){
					ArcQuadObjSurface msm=(ArcQuadObjSurface)ms.getMirror();
					msm.setArcZ2(new Double(val.doubleValue()));
					MsgHandler.getHandler().drawObjSurface(msm,refAxis.getAngleInRadians(),translate,false);
				}
			}
			
		}
		
		if(arcQuadObjSurface.hasSymmetry()){
			ArcQuadObjSurface s=(ArcQuadObjSurface)arcQuadObjSurface.getSymmetry();
			s.setArcZ2(new Double(val.doubleValue()));
			MsgHandler.getHandler().drawObjSurface(s,refAxis.getAngleInRadians(),translate,false);
			if(s.hasMirror()){
				ArcQuadObjSurface sm=(ArcQuadObjSurface)s.getMirror();
				sm.setArcZ2(new Double(val.doubleValue()));
				MsgHandler.getHandler().drawObjSurface(sm,refAxis.getAngleInRadians(),translate,false);
				if(sm.hasSymmetry()){
					ArcQuadObjSurface sms=(ArcQuadObjSurface)sm.getSymmetry();
					sms.setArcZ2(new Double(val.doubleValue()));
					MsgHandler.getHandler().drawObjSurface(sms,refAxis.getAngleInRadians(),translate,false);
				}
			}
		}
		
		MsgHandler.getHandler().drawObjSurface(arcQuadObjSurface,refAxis.getAngleInRadians(),translate,true);
		//keep the spinner text in sync when this surface is the selected one
		try{
			ObjSurface selectedSurface=DesignRoomObjPanel.selectedSurface;
			if(selectedSurface!=null&&
					selectedSurface.getObjName().equals(arcQuadObjSurface.getObjName())&&
					selectedSurface.getID().intValue()==arcQuadObjSurface.getID().intValue()&&
					arcZ2!=null){
				
				double dVal=Util.getTwoPrecision(val.doubleValue());
				((JTextField)arcZ2.getEditor()).setText(""+dVal);
			}
		}catch(Exception exc){}
	}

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

		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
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

		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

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

		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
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

		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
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
