package shooter.view;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.media.j3d.Transform3D;
import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import shooter.LastDirectory;
import shooter.Main;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadFloorListener;
import shooter.controller.MsgHandler;
import shooter.model.Audience;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * Swing panel for room floors: highlights surface label buttons and imports or exports room
 * geometry as EASE text.
 */
public class DesignRoomFloorPanel extends JPanel implements ActionListener, ItemListener, LoadFloorListener, ClearAllDataListener {
	/**
	 * Static, so every instance shares one floor map; exportEASE reads its floors from here.
	 */
	public static Map<String, Floor> floorMap = new HashMap<String, Floor>();
	public Map<Integer, JToggleButton> labelMap = new HashMap<Integer, JToggleButton>();
	Border originalBorder = null;
	/**
	 * If any surface is marked for deletion, borders show the delete marks; otherwise they show
	 * move selection. Matching buttons get a 1px white line, all others get originalBorder back.
	 */
	public void updateButtonBorder() {
		if(PickDeleteSurfacesHelper.is_a_SurfaceMarked()) {
			if(labelMap != null && !labelMap.isEmpty()) {
				String floorName = DesignRoomFloorPanel.getSelectedFloorName();
				if(floorName != null) {
					Set<Map.Entry<Integer, JToggleButton>> entrySet = labelMap.entrySet();
					Iterator<Map.Entry<Integer, JToggleButton>> mapIter = entrySet.iterator();
					while(mapIter.hasNext()) {
						Map.Entry<Integer, JToggleButton> entry = mapIter.next();
						JToggleButton labelButton = entry.getValue();
						String buttonName = labelButton.getName();
						// Drops the first 8 characters of the button name and uses the rest as the
						// surface ID; a name shorter than 8 characters throws.
						String strSurfaceID = buttonName.substring(8);
						if(PickDeleteSurfacesHelper.isSurfaceMarked(floorName, strSurfaceID)) {
							labelButton.setBorder(BorderFactory.createLineBorder(Color.white,1));
						} else {
							labelButton.setBorder(originalBorder); 
						}
					}
				}
			}
		} else if(labelMap != null && !labelMap.isEmpty()) {
			String floorName = DesignRoomFloorPanel.getSelectedFloorName();
			if(floorName != null) {
				Set<Map.Entry<Integer, JToggleButton>> entrySet = labelMap.entrySet();
				Iterator<Map.Entry<Integer, JToggleButton>> mapIter = entrySet.iterator();
				while(mapIter.hasNext()) {
					Map.Entry<Integer, JToggleButton> entry = mapIter.next();
					JToggleButton labelButton = entry.getValue();
					String buttonName = labelButton.getName();
					String strSurfaceID = buttonName.substring(8);
					if(MoveUtil.isFloorSelected(floorName, strSurfaceID)) {
						labelButton.setBorder(BorderFactory.createLineBorder(Color.white,1));
					} else {
						labelButton.setBorder(originalBorder); 
					}
				}
			}
		}
	}

	// Below is for importing and exporting the room geometry in EASE format
	public void importEASE() {
		int colorIdx = 0; 		
		Color3f[] colors = new Color3f[6];
		colors[0] = Colors.green;
		colors[1] = Colors.red;
		colors[2] = Colors.blue;
		colors[3] = Colors.yellow;
		colors[4] = Colors.cyan;
		colors[5] = Colors.magenta;

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				DesignPanelDisplay.closeGraphDialog(true);
			}
		});

		//Create a file chooser
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setApproveButtonText("Open");
		fileChooser.setDialogTitle("Import Room from txt/xar File");
		fileChooser.setOpaque(false);
		EaseFileFilter roomFileFilter = new EaseFileFilter();
		TXTFileFilter txtFileFilter = new TXTFileFilter();
		fileChooser.addChoosableFileFilter(txtFileFilter);
		fileChooser.addChoosableFileFilter(roomFileFilter);
		fileChooser.setFileFilter(roomFileFilter);
		if (LastDirectory.rememberLastDirWorkedOn) {
			fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
		}
		fileChooser.setAccessory(new RememberLastDirAccessory());
		//Now open chooser
		int returnVal = fileChooser.showOpenDialog(Main.frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
				// first 2 items to save file operation directory
				File file = fileChooser.getSelectedFile();
				if (LastDirectory.rememberLastDirWorkedOn) {
					LastDirectory.lastWorkedOnDir = file.getParentFile();
				} else  {
					LastDirectory.lastWorkedOnDir = null;
				}
				LastDirectory.updateLastDirectory();

				BufferedReader reader = new BufferedReader(new FileReader(file));
				// ask user if he/she wants to save current opened file
				if (Main.designModified) {
					int n = JOptionPane.showConfirmDialog(this, "Do you want to save current design before importing?", "Save", JOptionPane.YES_NO_CANCEL_OPTION);
					if (n == JOptionPane.YES_OPTION){
						MainPanelDisplay.doSaveAs();
					}
				}
				MainPanelDisplay.currentFile = null;
				MainPanelDisplay.fileName.setText("");
				// Clears all data before adding the "Main" axis, because every imported floor is
				// created against "Main".
				MsgHandler.getHandler().clearAllData();
				RefAxis refAxis = new RefAxis("Main", false, "", true, 0., 0., 0.);
				MsgHandler.getHandler().addRefAxis(refAxis, false, false);
				// This local map shadows the static floorMap field; floors reach the handler only
				// through the loop after reading.
				HashMap<String, Floor> floorMap = new HashMap<String, Floor>();

				String line = reader.readLine(); // focus on surface boundary points, skip others
				// Read once, so every imported surface is raised by the same seating height.
				double zOffset = Audience.seatingHeight;
				while(line != null) {
					line = line.trim();
					// `"Label",` is exactly 8 characters, which is what substring(8) strips.
					if(!line.equalsIgnoreCase("\";\"") && line.startsWith("\"Label\",")) {
						line = line.substring(8).trim();
						line = line.replace("\"", ""); // get rid of quotation marks
						String surfaceName = line;
						String floorName = "";
						try {
							StringTokenizer tok2 = new StringTokenizer(line, " ");
							int tokenCount = tok2.countTokens();
							// With one token, it names both the floor and the surface. With more,
							// the last token is the surface and the rest are joined with a leading
							// space. For example, `Balcony Left (12)` gives floor " Balcony Left"
							// and surface "12".
							if(tokenCount == 1) {
								surfaceName = tok2.nextToken();
								floorName = surfaceName;
							} else {
								for(int i=0; i<tokenCount; i++) {
									if(i == (tokenCount-1)) { 
										surfaceName = tok2.nextToken();
									} else {
										floorName += " " + tok2.nextToken();
									}
								}
							}
							surfaceName = surfaceName.replace("(", "");
							surfaceName = surfaceName.replace(")", "");
						} catch(Exception e) {
						}
						// need to account for rotation in geometry
						// rotated by -90 degrees about the z-axis into Shooter x-y coordinates
						Transform3D transform = new Transform3D();
						transform.setIdentity();
						// rotZ(-90) maps (x, y) to (y, -x), so (1, 0, z) becomes (0, -1, z); z is
						// unchanged.
						transform.rotZ(Math.toRadians(-90));
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						// coordinates are as follows until null or ";"
						List<Point3d> vertices = new ArrayList<Point3d>();
						// If the file ends right after a label line, readLine returns null, this
						// throws, and the outer handler shows the import error.
						line = reader.readLine().trim();
						// Vertex lines run until a `";"` line or end of file. Lines that do not
						// parse as three comma-separated numbers are skipped without notice.
						while(line != null && !line.equalsIgnoreCase("\";\"")) {
							line = line.trim();
							StringTokenizer tok = new StringTokenizer(line, ",");
							try {
								double x = Double.parseDouble(tok.nextToken());
								double y = Double.parseDouble(tok.nextToken());
								double z = Double.parseDouble(tok.nextToken());
								Point3d point = new Point3d(x, y, z);
								Util.multiply(point, matrix); 
								Util.twoPrecision(point);
								vertices.add(point);
							} catch(Exception ex) { // format not in xyz
							}
							line = reader.readLine();
						}
						// Only 3 or 4 parsed vertices make a surface; any other count, or an empty
						// floor name, drops the label.
						if(floorName != null && floorName.length() > 0 && (vertices.size() == 4 || vertices.size() == 3)) {
							Floor floor = floorMap.get(floorName);
							if(floor == null) {
								// Colours cycle in creation order, so a seventh floor reuses
								// green.
								Color3f color = colors[colorIdx % 6]; // pick from available colors and move on
								colorIdx++;
								floor = new Floor(floorName, true, "Main", color, true);
								floorMap.put(floorName, floor);
							}
							if(vertices.size() == 3) {
								TriSurface surface = new TriSurface(Integer.valueOf(floor.getNextSurfaceID()), surfaceName, true, floor.getName(), floor.getColor(), floor.isInitSitting());
								Point3d fv0 = vertices.get(0);
								Point3d fv1 = vertices.get(1);
								Point3d fv2 = vertices.get(2);
								// The FV points keep the file heights. The V points are copies
								// raised by zOffset, so raising them leaves the FV points
								// unchanged.
								Point3d v0 = Util.getCopyPoint(fv0);
								Point3d v1 = Util.getCopyPoint(fv1);
								Point3d v2 = Util.getCopyPoint(fv2);
								v0.z += zOffset;
								v1.z += zOffset;
								v2.z += zOffset;
								surface.setFV0(fv0);
								surface.setFV1(fv1);
								surface.setFV2(fv2);
								surface.setV0(v0);
								surface.setV1(v1);
								surface.setV2(v2);
								surface.updatePolar(); 
								floor.addSurface(surface);
							} else if(vertices.size() == 4) {
								QuadSurface surface = new QuadSurface(Integer.valueOf(floor.getNextSurfaceID()), surfaceName, true, floor.getName(), floor.getColor(), floor.isInitSitting());
								Point3d fv0 = vertices.get(0);
								Point3d fv1 = vertices.get(1);
								Point3d fv2 = vertices.get(2);
								Point3d fv3 = vertices.get(3);
								Point3d v0 = Util.getCopyPoint(fv0);
								Point3d v1 = Util.getCopyPoint(fv1);
								Point3d v2 = Util.getCopyPoint(fv2);
								Point3d v3 = Util.getCopyPoint(fv3);
								v0.z += zOffset;
								v1.z += zOffset;
								v2.z += zOffset;
								v3.z += zOffset;
								surface.setFV0(fv0);
								surface.setFV1(fv1);
								surface.setFV2(fv2);
								surface.setFV3(fv3);
								surface.setV0(v0);
								surface.setV1(v1);
								surface.setV2(v2);
								surface.setV3(v3);
								surface.updatePolar(); 
								floor.addSurface(surface);
							}
						}
					}
					line = reader.readLine();
				}
				reader.close();

				// HashMap order, so floors load in no fixed order. Each floor's surfaces are
				// loaded before the floor itself.
				Set<Map.Entry<String, Floor>> entrySet = floorMap.entrySet();
				Iterator<Map.Entry<String, Floor>> mapIter = entrySet.iterator();
				while(mapIter.hasNext()) {
					Map.Entry<String, Floor> entry = mapIter.next();
					Floor floor = entry.getValue();
					MsgHandler.getHandler().loadSurfaces(floor);
					MsgHandler.getHandler().loadFloor(floor, null);
				}

				// Marked dirty even though nothing was edited, because the loaded design differs
				// from any saved file.
				Main.designModified = true; // forcing it to be dirty because of loading data externally
				DesignPanelDisplayUtil.addCLMsg("Import Room from txt/xar File");
			} catch (Exception exc) {
				JOptionPane.showMessageDialog(Main.frame, "Error occurred while importing text file.");
			}
		}
	}

	public void exportEASE() {
		//check any activated surface exists
		boolean activatedSurfaceExists = false;
		Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap; 
		if(!floorMap.isEmpty()) {
			Set<Map.Entry<String, Floor>> entrySet = floorMap.entrySet();
			Iterator<Map.Entry<String, Floor>> mapIter = entrySet.iterator();
			while(mapIter.hasNext()) {
				Map.Entry<String, Floor> entry = mapIter.next();
				Floor floor = entry.getValue();
				for(Surface surface : floor.getSurfaceList()) {
					if(surface.isActivated()) {
						activatedSurfaceExists = true;
						break;
					}
				}
				if(activatedSurfaceExists) {
					break;
				}
			}
		}
		if(activatedSurfaceExists) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					DesignPanelDisplay.closeGraphDialog(true);
				}
			});

			//Create a file chooser
			JFileChooser roomFileChooser = new JFileChooser();
			roomFileChooser.setApproveButtonText("Save");
			roomFileChooser.setDialogTitle("Export Floor As");
			roomFileChooser.setOpaque(false);
			EaseFileFilter roomFileFilter = new EaseFileFilter();
			roomFileChooser.setFileFilter(roomFileFilter);
			roomFileChooser.setAccessory(new RememberLastDirAccessory());
			// initialize by lastWorkedOnDir
			if (LastDirectory.rememberLastDirWorkedOn) {
				roomFileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
			}
			//Now open chooser
			int returnVal = roomFileChooser.showOpenDialog(Main.frame);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = null;
				String chosenFileName = roomFileChooser.getSelectedFile().getAbsolutePath();
				String filterDesc = roomFileChooser.getFileFilter().getDescription();
				// ".xar" is added only when the xar filter is chosen and the name does not end in
				// ".xar" or ".XAR". So "room.Xar" becomes "room.Xar.xar".
				if(filterDesc.equalsIgnoreCase("*.xar") && (!(chosenFileName.endsWith(".xar") || chosenFileName.endsWith(".XAR")))) {
					chosenFileName = chosenFileName + ".xar";
					file = new File(chosenFileName);
				} else { // otherwise leave it unchanged
					file = new File(chosenFileName);
				}

				// save current file operation directory
				if(LastDirectory.rememberLastDirWorkedOn) {
					LastDirectory.lastWorkedOnDir = file.getParentFile();
				} else {
					LastDirectory.lastWorkedOnDir = null;
				}
				LastDirectory.updateLastDirectory();

				boolean doProcess = true;
				if (file.exists()) {
					int n = JOptionPane.showConfirmDialog(this, "A file with the same name exists. Do you wish to continue and overwrite?",   "Overwrite", JOptionPane.YES_NO_OPTION);
					if(n != JOptionPane.YES_OPTION) {
						doProcess = false;
					}
				}
				if(doProcess) {
					// Write errors are swallowed: no message appears and the log line is skipped.
					try {
						FileWriter fileWriter = new FileWriter(file);
						PrintWriter printWriter = new PrintWriter(fileWriter);
						ExportDXFUtil.exportEaseImpl(printWriter);
						printWriter.close();
						DesignPanelDisplayUtil.addCLMsg("Export Room to xar File");
					} catch(Exception ex) {
					}
				}
			}
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					DesignPanelDisplay.closeGraphDialog(true);
				}
			});
			JOptionPane.showMessageDialog(Main.frame, "There is no activated surface to export.");
		}
	}
}
