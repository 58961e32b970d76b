package shooter.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.Main;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.DesignMenuListener;
import shooter.controller.MsgHandler;
import shooter.controller.PinGraphListener;
import shooter.controller.ReadDataListener;
import shooter.controller.TwoDFullViewSelectListener;
import shooter.model.ActionObject;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.Surface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Design panel that also builds the non-modal "Extrude By" dialog. Most combos and handlers are
 * static so the refresh methods can re-sync them from other panels, and null checks on them stand
 * for "dialog not open".
 */
public class DesignPanelDisplay extends JPanel 
	implements ActionListener, 
	CabinetHighlightListener, ReadDataListener, 	
	DesignMenuListener,
	TwoDFullViewSelectListener, PinGraphListener, WindowListener, ChangeListener, ClearAllDataListener 
{
	
	static JTextArea clField = new JTextArea();
	
	// surface panel
	public static ItemListener floorNameHandler;
	public static ItemListener objNameHandler;

	public static ItemListener cabinetGroupNameHandler;

	public static JComboBox floorNameSelectCombo;
	public static JComboBox surfaceNameSelectCombo;
	List <String> surfaceIDList = new ArrayList<String>();
		
	/**
	 * Name last used to fill the surface combo. The populate methods compare against it to skip
	 * rebuilding when the same name is picked again.
	 */
	public static String currentFloorName = "";
	
	// Design Panel Detail
	public static JComboBox objNameSelectCombo;
	
	public static JComboBox objSurfaceNameSelectCombo;
	List <String> objSurfaceIDList = new ArrayList<String>();
	
	public static String currentObjName = "";
	
	

	// Cabinet Panel Detail
	public static JComboBox cabinetGroupNameSelectCombo;
	public static JComboBox cabinetNameSelectCombo;
	
	public static String currentCabinetGroupName = "";

	
	public static JToggleButton extrudeBy = new JToggleButton(Icons.extrudeByIcon);	
	public JDialog objExtrudeByDlg;	
	
	JSpinner objExtrudeByH;
	JSpinner objExtrudeDirX;
	JSpinner objExtrudeDirY;
	JSpinner objExtrudeDirZ;
	
	/**
	 * Builds a new dialog each call. Clearing currentObjName first makes the next object selection
	 * refill the surface combo even if it names the object picked last time.
	 */
	public void createExtrudeByDlg() {
		currentObjName = "";

		objExtrudeByDlg = new JDialog();
		objExtrudeByDlg.setTitle("Extrude By");
		objExtrudeByDlg.setLayout(new BorderLayout());
		objExtrudeByDlg.setAlwaysOnTop(true);
		objExtrudeByDlg.setModal(false);
		
		// on close, detach the object combo and restore the normal editing state
		objExtrudeByDlg.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing (WindowEvent e) {
			     super.windowClosing(e);
			     
			     // Deferred to the event queue so the teardown runs after the close event has been
			     // handled.
			     SwingUtilities.invokeLater(new Runnable() {
			            public void run() {
			            	// The listener is removed before removeAllItems so clearing the combo
			            	// does not fire ObjNameHandler. Nulling the combo afterwards makes
			            	// refreshObjNameCombo skip it while the dialog is closed.
			            	if( objNameSelectCombo != null) {
			            		if( objNameHandler != null) {
			            			objNameSelectCombo.removeItemListener(objNameHandler);
	    		            		objNameHandler = null;
			            		}
			            		
		 		            	objNameSelectCombo.removeAllItems();			            		
		 		            	objNameSelectCombo = null;
			            	}

			            	extrudeBy.setSelected(false);
			            	clField.setEditable(true);
			            	
			            	DesignCanvasMouseMotionListener.mouseMoveReInit ();
			            }
			        });
			}
	    });
		
		JPanel inputPanel = new JPanel(new BorderLayout());
		
		// left panel
		JPanel coordPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons2 = new GridBagConstraints();
				
		Font titleFont = new Font("Helvatica", Font.BOLD, 12);
		JLabel label = new JLabel("Selected Component");
		label.setFont(titleFont);
		
		cons2.gridx = 0;
		cons2.gridy = 0;
		cons2.gridwidth = GridBagConstraints.REMAINDER;
		cons2.anchor = GridBagConstraints.CENTER;
		cons2.insets = new Insets(15,0,0,0);
		coordPanel.add(label, cons2);

		JPanel firstRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5,0));
		label = new JLabel("Object:");
		label.setPreferredSize(new Dimension( 70, 23));
		firstRow.add(label);
		
		objNameSelectCombo = new JComboBox();
		objNameSelectCombo.setPreferredSize(new Dimension( 120, 23));
		// The handler is attached before refreshObjNameCombo because that method does nothing
		// unless both combo and handler are non-null.
		objNameHandler = new ObjNameHandler();
		objNameSelectCombo.addItemListener(objNameHandler);
		refreshObjNameCombo();
		// JComboBox throws IllegalArgumentException here if the object list copied from
		// DesignRoomObjPanel is empty.
		objNameSelectCombo.setSelectedIndex(0);
		firstRow.add(objNameSelectCombo);
		
		cons2.gridy ++;
		cons2.gridwidth = GridBagConstraints.REMAINDER;
		cons2.anchor = GridBagConstraints.WEST;
		cons2.insets = new Insets(10,5,0,5);
		coordPanel.add(firstRow, cons2);

		JPanel secondRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5,0));
		label = new JLabel("Surface:");
		label.setPreferredSize(new Dimension( 70, 23));
		secondRow.add(label);
		
		// Filled by populateObjCombo. objSurfaceIDList is kept in step with it, one ID per combo
		// index.
		objSurfaceNameSelectCombo = new JComboBox();
		objSurfaceIDList.clear();
		objSurfaceNameSelectCombo.setPreferredSize(new Dimension( 120, 23));
		secondRow.add(objSurfaceNameSelectCombo);

		cons2.gridy ++;
		cons2.gridwidth = GridBagConstraints.REMAINDER;
		cons2.anchor = GridBagConstraints.WEST;
		cons2.insets = new Insets(10,5,0,5);
		coordPanel.add(secondRow, cons2);

		
		label = new JLabel("Offset");
		label.setFont(titleFont);
		
		cons2.gridx = 0;
		cons2.gridy ++;
		cons2.gridwidth = GridBagConstraints.REMAINDER;
		cons2.anchor = GridBagConstraints.CENTER;
		cons2.insets = new Insets(15,0,5,0);
		coordPanel.add(label, cons2);
		
		JPanel thirdRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5,0));
		
		JLabel zCoord = new JLabel( "Distance:");
		zCoord.setPreferredSize(new Dimension( 70, 23));
		thirdRow.add(zCoord);

	    // The spinner accepts -1000 to 1000, but isExtrudeDataValid still rejects anything below
	    // 0.1.
	    SpinnerNumberModel extrudeHeightModel = new SpinnerNumberModel(new Double(0), new Double(-1000), new Double(1000), new Double(0.1));
	    objExtrudeByH = new JSpinner(extrudeHeightModel);
	    objExtrudeByH.addChangeListener(this);
	    objExtrudeByH.setPreferredSize(new Dimension( 50, 23));
		thirdRow.add(objExtrudeByH);
		
		cons2.gridy ++;
		cons2.gridwidth = GridBagConstraints.REMAINDER;
		cons2.anchor = GridBagConstraints.WEST;
		cons2.insets = new Insets(10,5,0,5);
		coordPanel.add(thirdRow, cons2);

		
		JPanel fourthRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5,0));
		
		fourthRow.add(new JLabel( "Direction:"));

		JPanel dirCoordPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3,3));
		
	    SpinnerNumberModel objExtrDirXModel = new SpinnerNumberModel(new Double(0), new Double(-1000), new Double(1000), new Double(0.1));	    
	    objExtrudeDirX = new JSpinner(objExtrDirXModel);
	    objExtrudeDirX.setPreferredSize(new Dimension( 50, 23));

	    SpinnerNumberModel objExtrDirYModel = new SpinnerNumberModel(new Double(0), new Double(-1000), new Double(1000), new Double(0.1));
	    objExtrudeDirY = new JSpinner(objExtrDirYModel);
	    objExtrudeDirY.setPreferredSize(new Dimension( 50, 23));

	    SpinnerNumberModel objExtrDirZModel = new SpinnerNumberModel(new Double(0), new Double(-1000), new Double(1000), new Double(0.1));
	    objExtrudeDirZ = new JSpinner(objExtrDirZModel);
	    objExtrudeDirZ.setPreferredSize(new Dimension( 50, 23));
		
		dirCoordPanel.add(new JLabel("("));
		dirCoordPanel.add(objExtrudeDirX);	    
		dirCoordPanel.add(new JLabel(","));
		dirCoordPanel.add(objExtrudeDirY);
		dirCoordPanel.add(new JLabel(","));
		dirCoordPanel.add(objExtrudeDirZ);
		dirCoordPanel.add(new JLabel(")"));

		fourthRow.add(dirCoordPanel);
		
		cons2.gridx = 0;
		cons2.gridy ++;
		cons2.gridwidth = GridBagConstraints.REMAINDER;
		cons2.anchor = GridBagConstraints.WEST;
		cons2.insets = new Insets(10,5,0,5);
		coordPanel.add(fourthRow, cons2);
		
		inputPanel.add(coordPanel, BorderLayout.CENTER);
					
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10,10));
		JButton submit = new JButton("OK");
		submit.setName("ExtrudeBySubmit");
		submit.addActionListener(this);
		buttonPanel.add(submit);
		
		JButton cancel = new JButton("Cancel");
		cancel.setName("ExtrudeByCancel");
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
		
		objExtrudeByDlg.add(inputPanel, BorderLayout.CENTER);			        
		objExtrudeByDlg.add(buttonPanel, BorderLayout.SOUTH);
		objExtrudeByDlg.pack();
		objExtrudeByDlg.setLocationRelativeTo(Main.frame);
		objExtrudeByDlg.getRootPane().setDefaultButton(submit);
	}
	
	
	/**
	 * An item change fires for both the deselected and the selected item, so this can run twice
	 * per pick. The currentFloorName guard in populateSurfaceCombo makes the repeat a no-op. Index
	 * -1 means nothing is selected, such as after the combo is cleared.
	 */
	class FloorNameHandler implements ItemListener { 
		public void itemStateChanged (ItemEvent e) { 			
			JComboBox box = (JComboBox)e.getSource();
			
			if( box.getSelectedIndex() != -1) {
				String floorName = box.getSelectedItem().toString().trim();
				populateSurfaceCombo( floorName);	
			}
		}
	}
	
	class CabinetGroupNameHandler implements ItemListener {
		public void itemStateChanged (ItemEvent e) {
			
			JComboBox box = (JComboBox)e.getSource();
			
			if( box.getSelectedIndex() != -1) {
				String cabinetGroupName = box.getSelectedItem().toString().trim();
				populateCabinetCombo( cabinetGroupName);	
			}
		}
	}

	class ObjNameHandler implements ItemListener {
		public void itemStateChanged (ItemEvent e) {
			
			JComboBox box = (JComboBox)e.getSource();
			
			if( box.getSelectedIndex() != -1) {
				String objName = box.getSelectedItem().toString().trim();
				
				populateObjCombo( objName);	
			}
		}
	}
	
	
	/**
	 * Copies the object names from DesignRoomObjPanel. The listener is detached during the copy so
	 * clearing and adding items do not trigger populateObjCombo. It does nothing while the dialog
	 * is closed and the combo is null.
	 */
	public static void refreshObjNameCombo() {
		
		if( objNameSelectCombo != null && objNameHandler != null) {
			objNameSelectCombo.removeItemListener(objNameHandler);
			objNameSelectCombo.removeAllItems();
			
			for( int i=0; i < DesignRoomObjPanel.objSelectCombo.getItemCount(); i++) {
				Object item = DesignRoomObjPanel.objSelectCombo.getItemAt( i);
				objNameSelectCombo.addItem( item);
			}
	
			objNameSelectCombo.addItemListener(objNameHandler);
		}
	}
	

	public static void refreshFloorNameCombo() {
		
		if( floorNameSelectCombo != null && floorNameHandler != null) {
			floorNameSelectCombo.removeItemListener(floorNameHandler);
			floorNameSelectCombo.removeAllItems();
			
			for( int i=0; i < DesignRoomFloorPanel.nameSelectCombo.getItemCount(); i++) {
				Object item = DesignRoomFloorPanel.nameSelectCombo.getItemAt( i);
				floorNameSelectCombo.addItem( item);
			}
	
			floorNameSelectCombo.addItemListener(floorNameHandler);
		}
	}
	
	public static void refreshCabinetGroupNameCombo() {
		
		if( cabinetGroupNameSelectCombo != null && cabinetGroupNameHandler != null) {
			cabinetGroupNameSelectCombo.removeItemListener(cabinetGroupNameHandler);
			cabinetGroupNameSelectCombo.removeAllItems();
			
			for( int i=0; i < DesignCabinetConfigPanel.groupNameCombo.getItemCount(); i++) {
				Object item = DesignCabinetConfigPanel.groupNameCombo.getItemAt( i);
				cabinetGroupNameSelectCombo.addItem( item);
			}
	
			cabinetGroupNameSelectCombo.addItemListener(cabinetGroupNameHandler);
		}
	}

	/**
	 * An empty name, or the name already shown, leaves the combo unchanged. A name missing from
	 * objMap throws NullPointerException at getSurfaceList. Only activated surfaces are listed.
	 */
	public void populateObjCombo( String objName) {
		if( objName.length() > 0 && currentObjName.equals( objName) == false) {
				
			Map <String, Obj>objMap = DesignRoomObjPanel.objMap;
			Obj obj = objMap.get( objName);			
			
			objSurfaceNameSelectCombo.removeAllItems();
			objSurfaceIDList.clear();
			
			// Blank placeholder at index 0, so surface IDs start at index 1. isExtrudeDataValid
			// rejects index 0 for this reason.
			objSurfaceNameSelectCombo.addItem("");
			objSurfaceIDList.add("");
				
			List <ObjSurface>objSurfacejList = obj.getSurfaceList();
			for( int i=0; i<objSurfacejList.size(); i++) {
				ObjSurface objSurface = objSurfacejList.get( i);
				
				if( objSurface.isActivated()) {
					objSurfaceNameSelectCombo.addItem(objSurface.getName());
					objSurfaceIDList.add(objSurface.getID().toString());
				}
			}
			objSurfaceNameSelectCombo.setSelectedItem(0);			 
			
			// Recorded only after a rebuild, so a repeat of the same name is skipped.
			currentObjName = objName;
		}					    	
	}

	/**
	 * Same guard as populateObjCombo. A group name missing from cabinetGroupMap throws
	 * NullPointerException at getCabinetList.
	 */
	public void populateCabinetCombo( String cabinetGroupName) {
		if( cabinetGroupName.length() > 0 && currentCabinetGroupName.equals( cabinetGroupName) == false) {
				
			Map <String, CabinetGroup>cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
			CabinetGroup cabinetGroup = cabinetGroupMap.get( cabinetGroupName);			
			
			cabinetNameSelectCombo.removeAllItems();
			cabinetNameSelectCombo.addItem("");
	
			List <Cabinet> cabinetList = cabinetGroup.getCabinetList();
			for( int i=0; i<cabinetList.size(); i++) {
				Cabinet cabinet = cabinetList.get(i);		
				cabinetNameSelectCombo.addItem(cabinet.getName());
			}
			cabinetNameSelectCombo.setSelectedItem(0);			 
			
			currentCabinetGroupName = cabinetGroupName;
		}		    		
	}


	/**
	 * Unlike populateObjCombo, this lists every surface of the floor, activated or not. Index 0
	 * holds a blank placeholder in both the combo and surfaceIDList.
	 */
	public void populateSurfaceCombo( String floorName) {
		if( floorName.length() > 0 && currentFloorName.equals( floorName) == false) {
			
			Map <String, Floor>floorMap = DesignRoomFloorPanel.floorMap;
			Floor floor = floorMap.get( floorName);			
			
			surfaceNameSelectCombo.removeAllItems();
			surfaceIDList.clear();
			
			surfaceNameSelectCombo.addItem("");
			surfaceIDList.add("");
			
			List <Surface>surfaceList = floor.getSurfaceList();
			for( int i=0; i<surfaceList.size(); i++) {
				Surface surface = surfaceList.get(i);		
				surfaceNameSelectCombo.addItem(surface.getName());
				surfaceIDList.add(surface.getID().toString());
			}
			surfaceNameSelectCombo.setSelectedItem(0);
			
			currentFloorName = floorName;
		}		    	
	}
	

	/**
	 * Does not check distance or direction, so call isExtrudeDataValid first. An unknown object or
	 * surface ID returns with no change. A non-numeric ID, such as the blank placeholder, throws
	 * NumberFormatException. A surface that is neither Quad nor Tri is left as it is, with no
	 * message.
	 */
	public void extrudeBy( String objName, String strObjSurfaceID) {
		
		Map <String, Obj>objMap = DesignRoomObjPanel.objMap;
		Obj obj = objMap.get( objName);
		
		if( obj == null) {
			return;
		}
		
		Integer objSurfaceID = new Integer(strObjSurfaceID);
		ObjSurface aObjSurface = obj.getSurface( objSurfaceID);
		
		if( aObjSurface == null) {
			return;
		}
		
		double distance = 0;
		try {
			// Falls back to 0 if the spinner value cannot be read as a Double.
			distance = ((Double) objExtrudeByH.getValue()).doubleValue();
		}
		catch ( Exception ex) {} 
		
		boolean isActivated = aObjSurface.isActivated();
    	String surfaceName = aObjSurface.getName();

		if( aObjSurface instanceof QuadObjSurface) {
			ActionObject eAction = new ActionObject("ExtrudeBy");
			
			// The saved copy is taken before replaceSurface so the undo entry holds the surface as
			// it was before the extrude.
			DesignRoomObjUtil.clearSavedObjSurfaceList();
			ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface( aObjSurface);
			eAction.setActionInfo( savedObj);
			
			QuadObjSurface baseObjSurface = (QuadObjSurface) aObjSurface;
			Point3d v0 = Util.getCopyPoint( baseObjSurface.getV0());
			Point3d v1 = Util.getCopyPoint( baseObjSurface.getV1());
			Point3d v2 = Util.getCopyPoint( baseObjSurface.getV2());
			Point3d v3 = Util.getCopyPoint( baseObjSurface.getV3());
			Color3f color = baseObjSurface.getColor();
			
		    // Keeps the old ID, name, activation, owner and colour so the block replaces the flat
		    // surface in place.
		    QuadBlockObjSurface newSurface = new QuadBlockObjSurface(objSurfaceID, surfaceName, isActivated, objName, color, v0, v1, v2, v3, distance);
		    
			double dirX = ((Double) objExtrudeDirX.getValue()).doubleValue();
			double dirY = ((Double) objExtrudeDirY.getValue()).doubleValue();
			double dirZ = ((Double) objExtrudeDirZ.getValue()).doubleValue();			
		    
			Vector3d direction = new Vector3d(dirX, dirY, dirZ);
		    newSurface.setDirection(direction);

		    // Runs only after setDirection, so the micro surfaces are built from the chosen
		    // direction.
		    newSurface.updateMicroSurfaces();
		    
			MsgHandler.getHandler().getRoomDataPanel().objPanel.replaceSurface(obj, newSurface, aObjSurface);
			// Queued only after the replacement has been made.
			Util.addActionObject( DesignRoomObjPanel.ctrlZQueue, eAction);					
			DesignPanelDisplayUtil.addCLMsg( "Extrude By Done");
		}
		else if( aObjSurface instanceof TriObjSurface) {
			
			ActionObject eAction = new ActionObject("ExtrudeBy");

			DesignRoomObjUtil.clearSavedObjSurfaceList();
			ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface( aObjSurface);
			eAction.setActionInfo( savedObj);
			
			TriObjSurface baseObjSurface = (TriObjSurface) aObjSurface;
			Point3d v0 = Util.getCopyPoint( baseObjSurface.getV0());
			Point3d v1 = Util.getCopyPoint( baseObjSurface.getV1());
			Point3d v2 = Util.getCopyPoint( baseObjSurface.getV2());
			Color3f color = baseObjSurface.getColor();
			
		    TriBlockObjSurface newSurface = new TriBlockObjSurface(objSurfaceID, surfaceName, isActivated, objName, color, v0, v1,v2, distance);

			double dirX = ((Double) objExtrudeDirX.getValue()).doubleValue();
			double dirY = ((Double) objExtrudeDirY.getValue()).doubleValue();
			double dirZ = ((Double) objExtrudeDirZ.getValue()).doubleValue();			
		    
			Vector3d direction = new Vector3d(dirX, dirY, dirZ);
		    newSurface.setDirection(direction);

		    newSurface.updateMicroSurfaces();
		    
			MsgHandler.getHandler().getRoomDataPanel().objPanel.replaceSurface(obj, newSurface, aObjSurface);
			Util.addActionObject( DesignRoomObjPanel.ctrlZQueue, eAction);					
			DesignPanelDisplayUtil.addCLMsg( "Extrude By Done");
		}		   

	}

	
	/**
	 * Order matters: the object name and surface index are checked before objSurfaceIDList is
	 * indexed and the ID parsed. Each failure shows a message and returns false.
	 */
	public boolean isExtrudeDataValid() {
		String objName = objNameSelectCombo.getSelectedItem().toString();
		if( objName.length() == 0) {
			JOptionPane.showMessageDialog(objExtrudeByDlg, "Choose an object.");
			return false;
		}

		int selectedIdx = objSurfaceNameSelectCombo.getSelectedIndex();		
		// Index 0 is the blank placeholder and -1 means no selection. Neither has a usable ID.
		if( selectedIdx == 0 || selectedIdx == -1) {
			JOptionPane.showMessageDialog(objExtrudeByDlg, "Choose a surface.");
			return false;
		}
		
		Map <String, Obj>objMap = DesignRoomObjPanel.objMap;
		Obj obj = objMap.get( objName);
		
		if( obj == null) {
			JOptionPane.showMessageDialog(objExtrudeByDlg, "Invalid object name");
			return false;
		}
		
		String strObjSurfaceID = objSurfaceIDList.get( selectedIdx);		
		
		Integer objSurfaceID = new Integer(strObjSurfaceID);
		ObjSurface aObjSurface = obj.getSurface( objSurfaceID);
		if( aObjSurface == null) {
			JOptionPane.showMessageDialog(objExtrudeByDlg, "Invalid surface ID");
			return false;
		}
		
		// Passes only Tri or Quad surfaces, the two types extrudeBy can turn into blocks.
		if( aObjSurface instanceof TriObjSurface == false) {
			if( aObjSurface instanceof QuadObjSurface == false) {
				JOptionPane.showMessageDialog(objExtrudeByDlg, "Select Quad or Tri surface.");
				return false;				
			}
		}
		
		double h = 0;
		try {
			h = ((Double) objExtrudeByH.getValue()).doubleValue();
		}
		catch ( Exception ex) {} 
				
		// Rejects zero and negative values. Of the spinner's -1000 to 1000 range, only 0.1 to 1000
		// passes, for example 0.1 passes and 0.05 does not.
		if( h < 0.1) {
			JOptionPane.showMessageDialog(objExtrudeByDlg, "Minimum distance value allowed is 0.1.");
			return false;
		}

		double dirX = 0;
		double dirY = 0;
		double dirZ = 0;
		try {
			dirX = ((Double) objExtrudeDirX.getValue()).doubleValue();
			dirY = ((Double) objExtrudeDirY.getValue()).doubleValue();
			dirZ = ((Double) objExtrudeDirZ.getValue()).doubleValue();
		}
		catch ( Exception exc ) {
			
		}
				
		// A zero vector gives no direction. Any other vector passes, whatever its length, for
		// example (0, 0, 0.1).
		if(  dirX == 0 && dirY == 0 && dirZ == 0) {
			JOptionPane.showMessageDialog(objExtrudeByDlg, "Direction cannot be (0, 0, 0).");
			return false;
		}

		
		return true;
	}	

	
	
	static public boolean selectCurrentCapture = false;
	
}
