package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.LastDirectory;
import shooter.Main;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.DesignMenuListener;
import shooter.controller.PinGraphListener;
import shooter.controller.ReadDataListener;
import shooter.controller.TwoDFullViewSelectListener;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriObjSurface;

public class DesignPanelDisplay extends JPanel implements
        ActionListener, CabinetHighlightListener, ReadDataListener, DesignMenuListener,
        TwoDFullViewSelectListener, PinGraphListener, WindowListener, ChangeListener, ClearAllDataListener {

    /**
     * Builds a y-reflected copy of every quad or triangle surface in srcList and registers each
     * copy in obj. Surfaces of any other type are skipped and do not appear in the returned list.
     * The result holds only the new mirrors, in source order.
     */
    List<ObjSurface> createMirrors(Obj obj, List<ObjSurface> srcList) {
        List<ObjSurface> mList = new ArrayList<ObjSurface>();
        String objName = obj.getName();
        for (int i = 0; i < srcList.size(); i++) {
            ObjSurface sf = srcList.get(i);
            String mirrorName = sf.getName() + "_m";
            int idx = 1;
            // Each mirror is added to obj before the next source is handled, so this check also
            // sees mirrors made earlier in the same call and two sources never get the same mirror
            // name. For example, if "wall_m" and "wall_m1" already exist, the new name is
            // "wall_m2".
            while (obj.containsSurface(mirrorName)) {
                mirrorName = sf.getName() + "_m" + idx;
                idx++;
            }
            Integer surfaceID = obj.getNextSurfaceID();
            Color3f color = sf.getColor();
            boolean isActivated = sf.isActivated();
            if (sf instanceof QuadObjSurface) {
                QuadObjSurface surface = (QuadObjSurface) sf;
                QuadObjSurface mirror = new QuadObjSurface(surfaceID, mirrorName, isActivated, objName, color);
                // we need to add this mirror to obj as well
                obj.addSurface(mirror);
                // The link goes both ways: the mirror points back to its source, and the source is
                // marked as having a mirror but not being one.
                mirror.setHasMirror(true);
                mirror.setIsMirror(true);
                mirror.setMirror(surface);
                surface.setHasMirror(true);
                surface.setIsMirror(false);
                surface.setMirror(mirror);
                Point3d sv0 = surface.getV0();
                Point3d sv1 = surface.getV1();
                Point3d sv2 = surface.getV2();
                Point3d sv3 = surface.getV3();
                // The vertices are copied into new points before y is negated. Negating the source
                // points directly would move the original surface too.
                Point3d v0 = new Point3d();
                Point3d v1 = new Point3d();
                Point3d v2 = new Point3d();
                Point3d v3 = new Point3d();
                v0.x = sv0.x;
                v0.y = sv0.y;
                v0.z = sv0.z;
                v1.x = sv1.x;
                v1.y = sv1.y;
                v1.z = sv1.z;
                v2.x = sv2.x;
                v2.y = sv2.y;
                v2.z = sv2.z;
                v3.x = sv3.x;
                v3.y = sv3.y;
                v3.z = sv3.z;
                // then negate y
                v0.y = -v0.y;
                v1.y = -v1.y;
                v2.y = -v2.y;
                v3.y = -v3.y;
                mirror.setV0(v0);
                mirror.setV1(v1);
                mirror.setV2(v2);
                mirror.setV3(v3);
                mList.add(mirror);
            } else if (sf instanceof TriObjSurface) {
                TriObjSurface surface = (TriObjSurface) sf;
                TriObjSurface mirror = new TriObjSurface(surfaceID, mirrorName, isActivated, objName, color);
                // we need to add this mirror to obj as well
                obj.addSurface(mirror);
                mirror.setHasMirror(true);
                mirror.setIsMirror(true);
                mirror.setMirror(surface);
                surface.setHasMirror(true);
                surface.setIsMirror(false);
                surface.setMirror(mirror);
                Point3d sv0 = surface.getV0();
                Point3d sv1 = surface.getV1();
                Point3d sv2 = surface.getV2();
                Point3d v0 = new Point3d();
                Point3d v1 = new Point3d();
                Point3d v2 = new Point3d();
                v0.x = sv0.x;
                v0.y = sv0.y;
                v0.z = sv0.z;
                v1.x = sv1.x;
                v1.y = sv1.y;
                v1.z = sv1.z;
                v2.x = sv2.x;
                v2.y = sv2.y;
                v2.z = sv2.z;
                // then negate y
                v0.y = -v0.y;
                v1.y = -v1.y;
                v2.y = -v2.y;
                mirror.setV0(v0);
                mirror.setV1(v1);
                mirror.setV2(v2);
                mList.add(mirror);
            }
        }
        return mList;
    }

    public void exportToDXF() {
        // close the graph dialog
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                closeGraphDialog(true);
            }
        });
        JFileChooser dxfFileChooser = new JFileChooser();
        dxfFileChooser.setApproveButtonText("Save");
        dxfFileChooser.setDialogTitle("Export Design To DXF As");
        dxfFileChooser.setOpaque(false);
        dxfFileChooser.setFileFilter(new DXFFileFilter());
        dxfFileChooser.setAccessory(new RememberLastDirAccessory());
        if (LastDirectory.rememberLastDirWorkedOn) {
            dxfFileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
        }
        int returnVal = dxfFileChooser.showOpenDialog(Main.frame);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = null;
            String chosenFileName = dxfFileChooser.getSelectedFile().getAbsolutePath();
            String filterDesc = dxfFileChooser.getFileFilter().getDescription();
            if (filterDesc.equalsIgnoreCase("*.dxf")) {
                // Only an all-lower or all-upper case extension counts, so "plan.Dxf" becomes
                // "plan.Dxf.dxf". With any other filter selected, the name is used exactly as
                // typed.
                if (!chosenFileName.endsWith(".dxf") && !chosenFileName.endsWith(".DXF")) {
                    // append the .dxf extension if it is missing
                    chosenFileName = chosenFileName + ".dxf";
                    file = new File(chosenFileName);
                } else {
                    file = new File(chosenFileName);
                }
            } else {
                file = new File(chosenFileName);
            }
            // The directory is saved before the overwrite prompt, so it is kept even if the user
            // then declines.
            if (LastDirectory.rememberLastDirWorkedOn) {
                LastDirectory.lastWorkedOnDir = file.getParentFile();
            } else {
                LastDirectory.lastWorkedOnDir = null;
            }
            LastDirectory.updateLastDirectory();
            boolean doProcess = true;
            if (file.exists()) {
                int choice = JOptionPane.showConfirmDialog(
                        this,
                        "A file with the same name exists. Do you wish to continue and overwrite?",
                        "Overwrite", JOptionPane.YES_NO_OPTION);
                // Closing the prompt without choosing counts as a no.
                if (choice != JOptionPane.YES_OPTION) {
                    doProcess = false;
                }
            }
            if (doProcess) {
                try {
                    FileWriter fileWriter = new FileWriter(file);
                    PrintWriter printWriter = new PrintWriter(fileWriter);
                    ExportDXFUtil.exportToDXFImpl(printWriter);
                    printWriter.close();
                } catch (Exception ex) {
                }
            }
        }
    }

}
