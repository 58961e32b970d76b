package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import shooter.LastDirectory;
import shooter.Main;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadObjListener;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

public class DesignRoomObjPanel extends JPanel implements
		ActionListener,ItemListener,  LoadObjListener,ClearAllDataListener {

	/**
	 * Each button's name must carry its surface ID after an 11-character prefix, as read in
	 * updateButtonBorder.
	 */
	public Map<Integer, JToggleButton> labelMap = new HashMap<Integer, JToggleButton>();//maps surface ID to label

	public Map<Integer, JCheckBox> centerXMap = new HashMap<Integer, JCheckBox>();
	public Map<Integer, JCheckBox> centerYMap = new HashMap<Integer, JCheckBox>();
	/**
	 * This is static, so it is shared by all panels. Most methods below require it to be non-null.
	 */
	public static ObjSurface selectedSurface = null;
	
    //Move-By-Surface
	public JDialog surfaceMoveDlg=null;
	
	//vertex checkboxes of the surface move dialog
	JCheckBox surfaceMoveV0 = new JCheckBox("V0");
	JCheckBox surfaceMoveV1 = new JCheckBox("V1");
	JCheckBox surfaceMoveV2 = new JCheckBox("V2");
	JCheckBox surfaceMoveV3 = new JCheckBox("V3");
	
	/**
	 * This border is restored on buttons that are neither marked nor selected.
	 */
	Border originalBorder = null;

	public void exportToOBJ(final Obj obj) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				DesignPanelDisplay.closeGraphDialog(true);
			}
		});
		//Create a file chooser
		final JFileChooser fileChooser = new JFileChooser();
		fileChooser.setApproveButtonText("Save");
		fileChooser.setDialogTitle("Export Object");
		fileChooser.setOpaque(false);		
		if(LastDirectory.rememberLastDirWorkedOn)
			fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
		fileChooser.setAccessory(new RememberLastDirAccessory());
		OBJFileFilter filter = new OBJFileFilter();
		fileChooser.setFileFilter(filter);
		// This is an open-type dialog with its button relabelled "Save", so the overwrite check
		// below has to be done by hand.
		int returnVal = fileChooser.showOpenDialog(Main.frame);	
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = null;
			String chosenFileName = fileChooser.getSelectedFile().getAbsolutePath();
			String filterDesc = fileChooser.getFileFilter().getDescription();
			// The extension is appended only while the *.object filter is active. The check is
			// case-sensitive on two spellings only, so "a.Object" becomes "a.Object.object".
			if(filterDesc.equalsIgnoreCase("*.object")){

				if(chosenFileName.endsWith(".object") || chosenFileName.endsWith(".OBJECT")){
					file = new File(chosenFileName);
				}
				else{
					chosenFileName += ".object";
					file = new File(chosenFileName);
				}
			}
			else{
				file = new File(chosenFileName);
			}
			boolean doProcess = true;
			if(file.exists()){
				int n = JOptionPane.showConfirmDialog(
						DesignRoomObjPanel.this,
						"A file with the same name exists. Do you wish to "
								+ "continue and overwrite?",
						"Overwrite",
						JOptionPane.YES_NO_OPTION);
				// Any answer but Yes, including closing the prompt, leaves the existing file
				// untouched.
				if( n != JOptionPane.YES_OPTION) 
					doProcess = false;
			}
			if(doProcess){
				try {
					// The last directory is recorded before writing, so it is kept even when the
					// write then fails.
					if(LastDirectory.rememberLastDirWorkedOn)
						LastDirectory.lastWorkedOnDir = file.getParentFile();
					else LastDirectory.lastWorkedOnDir = null;
					LastDirectory.updateLastDirectory();
					FileWriter fileWriter = new FileWriter(file);
					PrintWriter printWriter = new PrintWriter(fileWriter);
					Util.exportObj(printWriter, obj);
					printWriter.close();
				}catch (Exception e) {
					//Nothing to do
				}
			}
		}//File Chosen
	}

	public void importOBJ(){
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				DesignPanelDisplay.closeGraphDialog(true);
			}
		});
		//Create a file chooser
		final JFileChooser fileChooser = new JFileChooser();
		fileChooser.setApproveButtonText("Open");
		fileChooser.setDialogTitle("Import Object");
		fileChooser.setOpaque(false);
		if(LastDirectory.rememberLastDirWorkedOn)
			fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
		ImportObjAccessory accessory = new ImportObjAccessory();
		fileChooser.setAccessory(accessory);
		OBJFileFilter filter = new OBJFileFilter();
		fileChooser.setFileFilter(filter);
		int returnVal = fileChooser.showOpenDialog(Main.frame);	
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String refAxisName = accessory.getSelectedRefAxisName();
			// Without a reference axis nothing is imported and the graphs are left as they are.
			if(refAxisName == null || refAxisName.length() == 0){
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						DesignPanelDisplay.closeGraphDialog(true);
					}
				});
				JOptionPane.showMessageDialog(Main.frame, 
						"Select a reference axis from the pop-up window.");
			}
			else{

				/*
				 * Reset the graph display
				 * Remove all the existing 3D graphs
				 */
				SimulationUtil.clear3DGraphs();
				try {
					File file = fileChooser.getSelectedFile();
					if(LastDirectory.rememberLastDirWorkedOn)
						LastDirectory.lastWorkedOnDir = file.getParentFile();
					else LastDirectory.lastWorkedOnDir = null;
					LastDirectory.updateLastDirectory();
					BufferedReader reader = new BufferedReader(new FileReader(file));
					Util.importObj(reader, refAxisName);
					reader.close();
					// This is reached only when the import finished without an exception.
					Main.designModified = true;
					DesignPanelDisplayUtil.addCLMsg("Import Object");

				} catch (Exception e) {
					//nothing to do
				}
			}
		}//File Chosen
	}


	/**
	 * selectedSurface must be non-null. The selection is added to whatever MoveUtil already holds,
	 * and the command line then waits for the rotation point.
	 */
	public void rotateSurfaceContextMenu() {

		String objName = selectedSurface.getObjName();
		String strSurfaceID =  "" + selectedSurface.getID().intValue();
		String surfaceName = selectedSurface.getName();
		MoveUtil.addSelectedObj(objName, strSurfaceID, surfaceName);
		String inputStr = "";
		// Only the first entry gets the "Object: " prefix, and a trailing ", " is kept, e.g.
		// "Object: A-S1, B-S2, ".
		for (int i = 0; i < MoveUtil.selectedMoveObjSurfaceName.size(); i++) {
			String comp = "";
			if(i == 0) comp = "Object: ";
			comp += MoveUtil.selectedMoveObj.get(i);
			comp += "-" + MoveUtil.selectedMoveObjSurfaceName.get(i);
			inputStr += comp + ", ";
		}
		DesignPanelDisplayUtil.appendToCommandLine("\n>Rotate Surface Selection: " + inputStr);
		//open command line
		DesignPanelDisplay.clRotateByPointMode = true;
		DesignPanelDisplayUtil.appendToCommandLine("\n>" + "Select the rotation point (default is origin): ");

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The focus request is deferred so it runs after the current event has been
				// handled.
				DesignPanelDisplay.clField.requestFocus();
			}
		});

	}


	/**
	 * Same as rotateSurfaceContextMenu, but the command line waits for the first copy point.
	 */
	public void copySurfaceConetextMenu() {
		
		String objName = selectedSurface.getObjName();
		String strSurfaceID =  "" + selectedSurface.getID().intValue();
		String surfaceName = selectedSurface.getName();
		MoveUtil.addSelectedObj(objName, strSurfaceID, surfaceName);
	
		String inputStr = "";
		for (int i = 0; i < MoveUtil.selectedMoveObjSurfaceName.size(); i++) {
			String comp = "";
			if(i == 0) comp = "Object: ";
			comp += MoveUtil.selectedMoveObj.get(i);
			comp += "-" + MoveUtil.selectedMoveObjSurfaceName.get(i);
			inputStr += comp + ", ";
		}
		DesignPanelDisplayUtil.appendToCommandLine("\n>Copy Surface Selection: " + inputStr);
		//open command line
		
		
		DesignPanelDisplay.clCopyByFromMode = true;
		DesignPanelDisplayUtil.appendToCommandLine("\n>" + "Select first point (default is origin): ");

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				DesignPanelDisplay.clField.requestFocus();
			}
		});
	}

	/**
	 * Adds the ticked vertices of the selected surface to the move selection and puts the command
	 * line into move-from mode. Returns true only when no vertex ended up selected.
	 */
	public boolean surfaceMoveByContextMenu() {
		boolean errorOccurred = false;
		// The command line is reset before new components are gathered.
		DesignPanelDisplayUtil.resetCommandLineImpl(false);
		
		String objName = selectedSurface.getObjName();
		String strSurfaceID =  "" + selectedSurface.getID().intValue();
		String surfaceName = selectedSurface.getName();
		//get selected components

		if((selectedSurface instanceof QuadObjSurface || selectedSurface instanceof ArcQuadObjSurface)	){

			if(surfaceMoveV0.isSelected()){
				String vertexID = "V0";
				// The key has the form object-surfaceID-vertex; object "Box", ID 3 and vertex V1
				// give "Box-3-V1".
				String key  = objName + "-" + strSurfaceID + "-" + vertexID;	
				MoveUtil.highlightObjVertex(key, selectedSurface, vertexID);
				MoveUtil.addSelectedObjVertex(objName, strSurfaceID, surfaceName, vertexID);
			}
			if(surfaceMoveV1.isSelected()){
				String vertexID = "V1";
				String key  = objName + "-" + strSurfaceID + "-" + vertexID;	
				MoveUtil.highlightObjVertex(key, selectedSurface, vertexID);
				MoveUtil.addSelectedObjVertex(objName, strSurfaceID, surfaceName, vertexID);
			}
			if(surfaceMoveV2.isSelected()){
				String vertexID = "V2";
				String key  = objName + "-" + strSurfaceID + "-" + vertexID;	
				MoveUtil.highlightObjVertex(key, selectedSurface, vertexID);
				MoveUtil.addSelectedObjVertex(objName, strSurfaceID, surfaceName, vertexID);
			}
			if(surfaceMoveV3.isSelected()){
				String vertexID = "V3";
				String key  = objName + "-" + strSurfaceID + "-" + vertexID;	
				MoveUtil.highlightObjVertex(key, selectedSurface, vertexID);
				MoveUtil.addSelectedObjVertex(objName, strSurfaceID, surfaceName, vertexID);
			}
		}else if(selectedSurface instanceof TriObjSurface || selectedSurface instanceof ArcTriObjSurface){

			if(surfaceMoveV0.isSelected()){
				String vertexID = "V0";
				String key  = objName + "-" + strSurfaceID + "-" + vertexID;	
				MoveUtil.highlightObjVertex(key, selectedSurface, vertexID);
				MoveUtil.addSelectedObjVertex(objName, strSurfaceID, surfaceName, vertexID);
			}
			if(surfaceMoveV1.isSelected()){
				String vertexID = "V1";
				String key  = objName + "-" + strSurfaceID + "-" + vertexID;	
				MoveUtil.highlightObjVertex(key, selectedSurface, vertexID);
				MoveUtil.addSelectedObjVertex(objName, strSurfaceID, surfaceName, vertexID);
			}
			if(surfaceMoveV2.isSelected()){
				String vertexID = "V2";
				String key  = objName + "-" + strSurfaceID + "-" + vertexID;	
				MoveUtil.highlightObjVertex(key, selectedSurface, vertexID);
				MoveUtil.addSelectedObjVertex(objName, strSurfaceID, surfaceName, vertexID);
			}

		}
		String inputStr = "";

		// The count of selected vertices bounds the loop, but it also indexes selectedMoveObj and
		// selectedMoveObjSurfaceName, so those lists must run parallel and be at least as long.
		for (int i = 0; i < MoveUtil.selectedMoveObjVertex.size(); i++) {
			String comp = "";
			if(i == 0) comp = "Object: ";
			comp += MoveUtil.selectedMoveObj.get(i);
			comp += "-" + MoveUtil.selectedMoveObjSurfaceName.get(i);
			comp += "-" + MoveUtil.selectedMoveObjVertex.get(i);
			inputStr += comp + ", ";
		}

		// Only quad and tri surfaces add vertices above, so other surface types end here with the
		// message. Returning true tells the caller that no move mode was started.
		if(MoveUtil.selectedMoveObjVertex.size() == 0){
			JOptionPane.showMessageDialog(this.surfaceMoveDlg, "A component must be selected.");
			return true;
		}
		DesignPanelDisplayUtil.appendToCommandLine("\n>Move Surface By Selection: " + inputStr);
		//open command line
		DesignPanelDisplay.clMoveByFromMode = true;
		DesignPanelDisplayUtil.appendToCommandLine("\n>" + "Select first point (default is origin): ");

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				DesignPanelDisplay.clField.requestFocus();
			}
		});

		return errorOccurred;
	}
	/**
	 * Builds a new dialog on every call but reuses the vertex checkboxes held in fields. Selection
	 * and enabled state are reset only for quad and tri surfaces; other types keep their previous
	 * state. The dialog is built but not shown here.
	 */
	public void createSurfaceMoveDialog(String command){
		
		surfaceMoveDlg = new JDialog();
		surfaceMoveDlg.setTitle("Select Components");
		surfaceMoveDlg.setLayout(new BorderLayout());
		surfaceMoveDlg.setModal(true);
		surfaceMoveDlg.setAlwaysOnTop(true);

		JPanel inputPanel = new JPanel(new GridBagLayout());

		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0; cons.gridy = 0;
		cons.insets = new Insets(5,5,0,0);
		cons.anchor = GridBagConstraints.WEST;
		JLabel label = new JLabel("Object:");
		inputPanel.add(label, cons);

		cons.gridx++;
		cons.insets = new Insets(5,5,0,5);
		Border paddingBorder = BorderFactory.createEmptyBorder(0,2,0,2); 
		Border border = BorderFactory.createLineBorder(Color.black);
		String objName = selectedSurface.getObjName();
		label = new JLabel(objName);
		label.setBorder(BorderFactory.createCompoundBorder(border,	paddingBorder));
		cons.fill = GridBagConstraints.HORIZONTAL;
		inputPanel.add(label, cons);

		cons.fill = GridBagConstraints.NONE;
		cons.gridx = 0; cons.gridy++;
		cons.insets = new Insets(0,5,0,0);
		label = new JLabel("Object Surface:");
		inputPanel.add(label, cons);

		cons.gridx++;
		cons.insets = new Insets(0,5,0,5);
		String surfaceName = selectedSurface.getName();
		label = new JLabel(surfaceName);
		label.setBorder(BorderFactory.createCompoundBorder(border,paddingBorder));
		cons.fill = GridBagConstraints.HORIZONTAL;
		inputPanel.add(label, cons);	
		
		cons.fill = GridBagConstraints.NONE;
		cons.gridx = 0; cons.gridy++;
		cons.insets = new Insets(0,5,0,0);
		cons.fill = GridBagConstraints.NONE;
		label = new JLabel("Type:");
		inputPanel.add(label, cons);	
		cons.gridx++;
		cons.insets = new Insets(0,5,0,5);
		String surfaceType = "";
		// surfaceType stays empty if no listed type matches.
		if(selectedSurface instanceof QuadObjSurface)
			surfaceType = "Quad";
		else if(selectedSurface instanceof ArcQuadObjSurface)
			surfaceType = "Arc Quad";
		else if(selectedSurface instanceof TriObjSurface)
			surfaceType = "Tri";
		else if(selectedSurface instanceof ArcTriObjSurface)
			surfaceType = "Arc Tri";
		else if(selectedSurface instanceof QuadBlockObjSurface)
			surfaceType = "Quad Block";
		else if(selectedSurface instanceof TriBlockObjSurface)
			surfaceType = "Tri Block";	
		else if(selectedSurface instanceof PolygonObjSurface)
			surfaceType = "Polygon";	
		label = new JLabel(surfaceType);
		label.setBorder(BorderFactory.createCompoundBorder(border,	paddingBorder));	
		cons.fill = GridBagConstraints.HORIZONTAL;
		inputPanel.add(label, cons);

		cons.fill = GridBagConstraints.NONE;
		label = new JLabel("Components to Move:");
		cons.gridx = 0; cons.gridy++;
		cons.insets = new Insets(5,5,5,0);
		inputPanel.add(label, cons);	

		cons.insets = new Insets(0,10,0,0);
		//vertexes
		cons.gridy++;//V0
		inputPanel.add(surfaceMoveV0, cons);
		cons.gridy++;//V1
		inputPanel.add(surfaceMoveV1, cons);
		cons.gridy++;//V2
		inputPanel.add(surfaceMoveV2, cons);
		cons.gridy++;//V3
		inputPanel.add(surfaceMoveV3, cons);

		if((selectedSurface instanceof QuadObjSurface || selectedSurface instanceof ArcQuadObjSurface)	){
			surfaceMoveV0.setSelected(true);
			surfaceMoveV1.setSelected(true);
			surfaceMoveV2.setSelected(true);
			surfaceMoveV3.setSelected(true);
			surfaceMoveV0.setEnabled(true);
			surfaceMoveV1.setEnabled(true);
			surfaceMoveV2.setEnabled(true);
			surfaceMoveV3.setEnabled(true);		
		}else if(selectedSurface instanceof TriObjSurface || selectedSurface instanceof ArcTriObjSurface){
			surfaceMoveV0.setSelected(true);
			surfaceMoveV1.setSelected(true);
			surfaceMoveV2.setSelected(true);
			// A tri surface has no fourth vertex, so V3 is unticked and disabled.
			surfaceMoveV3.setSelected(false);//it is tri
			surfaceMoveV0.setEnabled(true);
			surfaceMoveV1.setEnabled(true);
			surfaceMoveV2.setEnabled(true);
			surfaceMoveV3.setEnabled(false);//it is tri		
		}
		surfaceMoveDlg.add(inputPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5,5));
		JButton submit = new JButton("OK");
		// OK and Cancel share this panel as listener. Their names, prefixed with command, are the
		// only thing set here that tells them apart.
		submit.setName(command + "Submit");
		submit.addActionListener(this);
		buttonPanel.add(submit);
		JButton cancel = new JButton("Cancel");
		cancel.setName(command + "Cancel");
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
		surfaceMoveDlg.add(buttonPanel, BorderLayout.SOUTH);
		surfaceMoveDlg.pack(); 
		surfaceMoveDlg.setLocationRelativeTo(Main.frame);
		// Pressing Enter in the dialog triggers OK.
		surfaceMoveDlg.getRootPane().setDefaultButton(submit);
		
	}

	/**
	 * In pick-and-delete mode, marked surfaces get a 1-pixel white border; otherwise selected
	 * surfaces do. All other buttons get originalBorder back. Nothing changes when there are no
	 * buttons or no selected object name.
	 */
	public void updateButtonBorder(){
		
		if(PickDeleteObjectsHelper.is_a_SurfaceMarked()){
			//if The surface is marked under pick and delete mode
			if(labelMap == null || labelMap.isEmpty())
				return;
			
			String objName = DesignRoomObjPanel.getSelectedObjName();
			if(objName == null) return;
			Iterator i = labelMap.entrySet().iterator();
			// Iterate through HashMap entries(Surface ID)
			while (i.hasNext()) {
				Map.Entry me = (Map.Entry) i.next();
				JToggleButton labelButton = (JToggleButton)me.getValue();
				//get button name
				String btnName  = labelButton.getName();
				// Every button name is taken to start with an 11-character prefix followed by the
				// surface ID, so a 13-character name yields its last two characters as the ID. A
				// name shorter than 11 characters throws here.
				String strSurfaceID = btnName.substring(11);//substring surface button
				//if the surface is marked, highlight its button
				if(PickDeleteObjectsHelper.isSurfaceMarked(objName, strSurfaceID)){
					labelButton.setBorder(BorderFactory.createLineBorder(Color.white, 1));

				}else{
					labelButton.setBorder(originalBorder);
				}
			}
		}else{
			if(labelMap == null || labelMap.isEmpty())
				return;
			
			String objName = DesignRoomObjPanel.getSelectedObjName();
			if(objName == null) return;
			Iterator i = labelMap.entrySet().iterator();
			// Iterate through HashMap entries(Surface ID)
			while (i.hasNext()) {
				Map.Entry me = (Map.Entry) i.next();
				JToggleButton labelButton = (JToggleButton)me.getValue();
				//get button name
				String btnName  = labelButton.getName();
				String strSurfaceID = btnName.substring(11);//substring surface button
				//if the surface is selected, highlight its button
				if(MoveUtil.isObjSelected(objName, strSurfaceID)){
					labelButton.setBorder(BorderFactory.createLineBorder(Color.white, 1));

				}else{
					labelButton.setBorder(originalBorder);
				}
			}
		}
	}
	/*
	 * disable and clear both centerX and centerY of the selected surface
	 */
	public void disableCenter(){
		// Both maps must hold an entry for the selected surface's ID, or the calls below throw.
		JCheckBox centerX = centerXMap.get(selectedSurface.getID());
		JCheckBox centerY =  centerYMap.get(selectedSurface.getID());
		centerX.setEnabled(false);
		centerY.setEnabled(false);
		centerX.setSelected(false);
		centerY.setSelected(false);

	}

	public void enableCenter(){
		JCheckBox centerX = centerXMap.get(selectedSurface.getID());
		JCheckBox centerY =  centerYMap.get(selectedSurface.getID());
		centerX.setEnabled(true);
		centerY.setEnabled(true);
	}

}
