/*
 * Copies polar coordinates of the selected surface's points to the system clipboard as text, and
 * pastes a colon-separated list of polar control points back onto an extrude or revolve surface.
 * Each menu item reaches actionPerformed, which sends the item's name either to
 * processPastePolarPoints, to CopyPasteHandler.pasteFields or to processCopy. processCopy reads
 * the static selections on DesignRoomFloorPanel and DesignRoomObjPanel, choosing between them by
 * DesignPanelDisplay.currentWindow for the corner items. It writes one of three text forms through
 * VertexClipboardHandler: a single value, a single point, or every control point.
 * processPastePolarPoints parses that last form and maps each value onto the existing control
 * point at the same index. It then records an undo snapshot, replaces the points, and redraws the
 * surface along with its mirrors and linked surfaces.
 */
package shooter.view;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.ObjSurface;
import shooter.model.Polar;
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
import javax.vecmath.Point3d;
import shooter.controller.MsgHandler;
import shooter.controller.UpdateVertexUtil;
import shooter.model.ActionObject;
import shooter.model.Floor;
import shooter.model.RefAxis;

/**
 * Has no fields of its own. Every piece of state it reads or changes is static data on the design
 * panels: the selected surfaces, the current window, the floor and reference-axis maps and the
 * undo queue. One instance can therefore serve every menu item that registers it, and it must be
 * used on the thread that owns those panels.
 */
public class CopyPasteHandlerPolar implements ActionListener {

    /**
     * Runs the context-menu item that fired, named by its component name: a "Paste" name ending in
     * "ControlPoints" pastes the polar control points, other "Paste" names paste a polar point
     * ("Polar = (d, h, v)") or one value ("dhv = ..."), and every other name is a copy.
     */
    public void actionPerformed(ActionEvent e) {
        // The cast assumes only JMenuItem sources are registered with this listener; any other
        // source type throws ClassCastException before anything is read or copied.
        JMenuItem item = (JMenuItem) e.getSource();
        // The item's component name is the only dispatch key, so every registered item needs a
        // name set; a null name would fail at the first startsWith call below.
        String menuName = item.getName();
        // The ControlPoints test has to come before the plain "Paste" test, because a name such as
        // "PastePolarControlPoints" also starts with "Paste" and would otherwise be sent to
        // pasteFields. Both tests are case-sensitive, so a name like "pastePC1" falls through to
        // processCopy and matches nothing there.
        if (menuName.startsWith("Paste") && menuName.endsWith("ControlPoints"))
            processPastePolarPoints();
        else if (menuName.startsWith("Paste"))
            CopyPasteHandler.pasteFields(item, "Polar", "dhv", "DHV");
        else
            processCopy(menuName);
    }
    
    /**
     * Maps a menu name, compared without regard to case, onto one value of the selection and
     * copies it as text. "CopyPC<n><D|H|V>" takes field d, h or v of polar point n-1, so
     * "CopyPC3H" copies getPolarPoints().get(2).h. "CopyP<k><D|H|V>" takes the same field of
     * corner k through getPk. "CopyPC1" and "CopyP<k>" copy a whole point, and
     * "CopyPolarControlPoints" copies the full list. When a name is unknown, the selection is null
     * or the surface type is not handled, the method leaves the clipboard untouched.
     */
    public void processCopy(String menuName) {
        // Single values are written as "dhv = " followed by Java's string form of the field, so a
        // d of 2.5 gives "dhv = 2.5" and a d of 3 gives "dhv = 3.0". Only extrude and revolve
        // surfaces carry a polar point list here.
        if(menuName.equalsIgnoreCase("CopyPC1D")) {
            // The PC items always read the floor panel's selection, whatever window is active,
            // because only floor surfaces of these two types are handled.
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if(sf instanceof ExtrudeSurface) {
                ExtrudeSurface surface = (ExtrudeSurface)sf;
               // Index 0 is the first polar control point; an empty list would throw
               // IndexOutOfBoundsException here and the copy would not happen.
               Polar polar = surface.getPolarPoints().get(0);
               String field = "dhv = "+polar.d;
               VertexClipboardHandler.copyVertexToClipboard(field);
            }
            else if(sf instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) sf;
              Polar polar = surface.getPolarPoints().get(0);
              String field = "dhv = "+polar.d;
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
        }
        else if(menuName.equalsIgnoreCase("CopyPC1H")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if(sf instanceof ExtrudeSurface) {
                ExtrudeSurface surface = (ExtrudeSurface)sf;
               Polar polar = surface.getPolarPoints().get(0);
               String field = "dhv = "+polar.h;
               VertexClipboardHandler.copyVertexToClipboard(field);
            }
            else if(sf instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) sf;
              Polar polar = surface.getPolarPoints().get(0);
              String field = "dhv = "+polar.h;
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
        }
        else if(menuName.equalsIgnoreCase("CopyPC1V")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if(sf instanceof ExtrudeSurface) {
                ExtrudeSurface surface = (ExtrudeSurface)sf;
               Polar polar = surface.getPolarPoints().get(0);
               String field = "dhv = "+polar.v;
               VertexClipboardHandler.copyVertexToClipboard(field);
            }
            else if(sf instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) sf;
              Polar polar = surface.getPolarPoints().get(0);
              String field = "dhv = "+polar.v;
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
        }
        else if(menuName.equalsIgnoreCase("CopyPC2D")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if(sf instanceof ExtrudeSurface) {
                ExtrudeSurface surface = (ExtrudeSurface)sf;
               Polar polar = surface.getPolarPoints().get(1);
               String field = "dhv = "+polar.d;
               VertexClipboardHandler.copyVertexToClipboard(field);
            }
            else if(sf instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) sf;
              Polar polar = surface.getPolarPoints().get(1);
              String field = "dhv = "+polar.d;
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
        }
        else if(menuName.equalsIgnoreCase("CopyPC2H")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if(sf instanceof ExtrudeSurface) {
                ExtrudeSurface surface = (ExtrudeSurface)sf;
               Polar polar = surface.getPolarPoints().get(1);
               String field = "dhv = "+polar.h;
               VertexClipboardHandler.copyVertexToClipboard(field);
            }
            else if(sf instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) sf;
              Polar polar = surface.getPolarPoints().get(1);
              String field = "dhv = "+polar.h;
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
        }
        else if(menuName.equalsIgnoreCase("CopyPC2V")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if(sf instanceof ExtrudeSurface) {
                ExtrudeSurface surface = (ExtrudeSurface)sf;
               Polar polar = surface.getPolarPoints().get(1);
               String field = "dhv = "+polar.v;
               VertexClipboardHandler.copyVertexToClipboard(field);
            }
            else if(sf instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) sf;
              Polar polar = surface.getPolarPoints().get(1);
              String field = "dhv = "+polar.v;
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
        }
        else if(menuName.equalsIgnoreCase("CopyPC3D")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if(sf instanceof ExtrudeSurface) {
                ExtrudeSurface surface = (ExtrudeSurface)sf;
               Polar polar = surface.getPolarPoints().get(2);
               String field = "dhv = "+polar.d;
               VertexClipboardHandler.copyVertexToClipboard(field);
            }
            else if(sf instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) sf;
              Polar polar = surface.getPolarPoints().get(2);
              String field = "dhv = "+polar.d;
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
        }
        else if(menuName.equalsIgnoreCase("CopyPC3H")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if(sf instanceof ExtrudeSurface) {
                ExtrudeSurface surface = (ExtrudeSurface)sf;
               Polar polar = surface.getPolarPoints().get(2);
               String field = "dhv = "+polar.h;
               VertexClipboardHandler.copyVertexToClipboard(field);
            }
            else if(sf instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) sf;
              Polar polar = surface.getPolarPoints().get(2);
              String field = "dhv = "+polar.h;
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
        }
        else if(menuName.equalsIgnoreCase("CopyPC3V")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if(sf instanceof ExtrudeSurface) {
                ExtrudeSurface surface = (ExtrudeSurface)sf;
               Polar polar = surface.getPolarPoints().get(2);
               String field = "dhv = "+polar.v;
               VertexClipboardHandler.copyVertexToClipboard(field);
            }
            else if(sf instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) sf;
              Polar polar = surface.getPolarPoints().get(2);
              String field = "dhv = "+polar.v;
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
        }
        else if(menuName.equalsIgnoreCase("CopyPC4D")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if(sf instanceof ExtrudeSurface) {
                ExtrudeSurface surface = (ExtrudeSurface)sf;
               Polar polar = surface.getPolarPoints().get(3);
               String field = "dhv = "+polar.d;
               VertexClipboardHandler.copyVertexToClipboard(field);
            }
            else if(sf instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) sf;
              Polar polar = surface.getPolarPoints().get(3);
              String field = "dhv = "+polar.d;
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
        }
        else if(menuName.equalsIgnoreCase("CopyPC4H")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if(sf instanceof ExtrudeSurface) {
                ExtrudeSurface surface = (ExtrudeSurface)sf;
               Polar polar = surface.getPolarPoints().get(3);
               String field = "dhv = "+polar.h;
               VertexClipboardHandler.copyVertexToClipboard(field);
            }
            else if(sf instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) sf;
              Polar polar = surface.getPolarPoints().get(3);
              String field = "dhv = "+polar.h;
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
        }
        else if(menuName.equalsIgnoreCase("CopyPC4V")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if(sf instanceof ExtrudeSurface) {
                ExtrudeSurface surface = (ExtrudeSurface)sf;
               Polar polar = surface.getPolarPoints().get(3);
               String field = "dhv = "+polar.v;
               VertexClipboardHandler.copyVertexToClipboard(field);
            }
            else if(sf instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) sf;
              Polar polar = surface.getPolarPoints().get(3);
              String field = "dhv = "+polar.v;
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
        }
        else if(menuName.equalsIgnoreCase("CopyPC5D")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if(sf instanceof ExtrudeSurface) {
                ExtrudeSurface surface = (ExtrudeSurface)sf;
               Polar polar = surface.getPolarPoints().get(4);
               String field = "dhv = "+polar.d;
               VertexClipboardHandler.copyVertexToClipboard(field);
            }
            else if(sf instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) sf;
              Polar polar = surface.getPolarPoints().get(4);
              String field = "dhv = "+polar.d;
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
        }
        else if(menuName.equalsIgnoreCase("CopyPC5H")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if(sf instanceof ExtrudeSurface) {
                ExtrudeSurface surface = (ExtrudeSurface)sf;
               Polar polar = surface.getPolarPoints().get(4);
               String field = "dhv = "+polar.h;
               VertexClipboardHandler.copyVertexToClipboard(field);
            }
            else if(sf instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) sf;
              Polar polar = surface.getPolarPoints().get(4);
              String field = "dhv = "+polar.h;
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
        }
        else if(menuName.equalsIgnoreCase("CopyPC5V")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if(sf instanceof ExtrudeSurface) {
                ExtrudeSurface surface = (ExtrudeSurface)sf;
               Polar polar = surface.getPolarPoints().get(4);
               String field = "dhv = "+polar.v;
               VertexClipboardHandler.copyVertexToClipboard(field);
            }
            else if(sf instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) sf;
              Polar polar = surface.getPolarPoints().get(4);
              String field = "dhv = "+polar.v;
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
        }
        else if(menuName.equalsIgnoreCase("CopyPC6D")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if(sf instanceof ExtrudeSurface) {
                ExtrudeSurface surface = (ExtrudeSurface)sf;
               Polar polar = surface.getPolarPoints().get(5);
               String field = "dhv = "+polar.d;
               VertexClipboardHandler.copyVertexToClipboard(field);
            }
            else if(sf instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) sf;
              Polar polar = surface.getPolarPoints().get(5);
              String field = "dhv = "+polar.d;
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
        }
        else if(menuName.equalsIgnoreCase("CopyPC6H")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if(sf instanceof ExtrudeSurface) {
                ExtrudeSurface surface = (ExtrudeSurface)sf;
               Polar polar = surface.getPolarPoints().get(5);
               String field = "dhv = "+polar.h;
               VertexClipboardHandler.copyVertexToClipboard(field);
            }
            else if(sf instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) sf;
              Polar polar = surface.getPolarPoints().get(5);
              String field = "dhv = "+polar.h;
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
        }
        else if(menuName.equalsIgnoreCase("CopyPC6V")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if(sf instanceof ExtrudeSurface) {
                ExtrudeSurface surface = (ExtrudeSurface)sf;
               Polar polar = surface.getPolarPoints().get(5);
               String field = "dhv = "+polar.v;
               VertexClipboardHandler.copyVertexToClipboard(field);
            }
            else if(sf instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) sf;
              Polar polar = surface.getPolarPoints().get(5);
              String field = "dhv = "+polar.v;
              VertexClipboardHandler.copyVertexToClipboard(field);
            }
        }
        else if(menuName.equalsIgnoreCase("CopyPolarControlPoints")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            if(sf instanceof ExtrudeSurface) {
                ExtrudeSurface surface = (ExtrudeSurface)sf;
                String strPoints = "Polar Control Points = ";
                // Builds the string by repeated concatenation, so the cost grows with the square
                // of the point count. That is negligible for the few points a surface holds.
                for(int i = 0;i < surface.getPolarPoints().size();i++) {
                    Polar point = surface.getPolarPoints().get(i);
                    // The paste side splits on ':' and ',' and removes parentheses, so a round
                    // trip works only while Polar's string form is three comma-separated numbers
                    // with no colon in it.
                    strPoints = strPoints+point+ ":";
                }
                // With an empty point list only the label is copied; pasting it back finds fewer
                // than two points and changes nothing.
                VertexClipboardHandler.copyVertexToClipboard(strPoints);
            }
            else if(sf instanceof RevolveSurface) {
              RevolveSurface surface = (RevolveSurface) sf;
              String strPoints = "Polar Control Points = ";
              for(int i = 0;i < surface.getPolarPoints().size();i++) {
                  Polar point = surface.getPolarPoints().get(i);
                  strPoints = strPoints+point+ ":";
              }
              VertexClipboardHandler.copyVertexToClipboard(strPoints);
            }
        }
        else if(menuName.equalsIgnoreCase("CopyPC1")) {
            Surface sf = DesignRoomFloorPanel.selectedSurface;
            // Here the revolve test comes first, while the other cases test extrude first. The
            // first instanceof that matches wins, so the order only matters if one of these types
            // extends the other.
            if(sf instanceof RevolveSurface) {
                RevolveSurface surface = (RevolveSurface)sf;
                Polar c1 = surface.getPolarPoints().get(0);
                String vertex = "Polar = "+c1;
               VertexClipboardHandler.copyVertexToClipboard(vertex);
            }
            else if(sf instanceof ExtrudeSurface) {
              ExtrudeSurface surface = (ExtrudeSurface)sf;
              Polar c1 = surface.getPolarPoints().get(0);
              String vertex = "Polar = " + c1;
              VertexClipboardHandler.copyVertexToClipboard(vertex);
            }
        }
        else if(menuName.equalsIgnoreCase("CopyP0D")) {
            if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
                // Four floor surface types are handled for corners 0 to 2: QuadSurface,
                // ArcQuadSurface, TriSurface and ArcTriSurface. A surface of any other type is
                // ignored.
                Surface sf = DesignRoomFloorPanel.selectedSurface;
                // Each type gets its own branch because getP0 is called through the concrete type.
                // If one of these classes extends another, the earlier branch handles it.
                if(sf instanceof QuadSurface) {
                   QuadSurface surface = (QuadSurface) sf;
                   Polar p0 = surface.getP0();
                   String polar = "dhv = "+p0.d;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadSurface) {
                    ArcQuadSurface surface = (ArcQuadSurface) sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = "+p0.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriSurface) {
                    // Triangle surfaces answer getP0, getP1 and getP2, so they take part in every
                    // corner case except corner 3.
                    TriSurface surface = (TriSurface) sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = " + p0.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcTriSurface) {
                    ArcTriSurface surface = (ArcTriSurface)sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = "+p0.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
            else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
                // The object panel's selection has type ObjSurface, a separate hierarchy from the
                // floor Surface, so it has its own list of concrete types.
                ObjSurface sf = DesignRoomObjPanel.selectedSurface;
                if(sf instanceof QuadObjSurface) {
                   QuadObjSurface surface = (QuadObjSurface) sf;
                   Polar p0 = surface.getP0();
                   String polar = "dhv = "+p0.d;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadObjSurface) {
                    ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = "+p0.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = "+p0.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriObjSurface) {
                    TriObjSurface surface = (TriObjSurface)sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = "+p0.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriBlockObjSurface) {
                    TriBlockObjSurface surface = (TriBlockObjSurface)sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = "+p0.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcTriObjSurface) {
                    ArcTriObjSurface surface = (ArcTriObjSurface)sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = "+p0.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
        }
        else if(menuName.equalsIgnoreCase("CopyP0H")) {
            if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
                Surface sf = DesignRoomFloorPanel.selectedSurface;
                if(sf instanceof QuadSurface) {
                   QuadSurface surface = (QuadSurface) sf;
                   Polar p0 = surface.getP0();
                   String polar = "dhv = "+p0.h;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadSurface) {
                    ArcQuadSurface surface = (ArcQuadSurface) sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = "+p0.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriSurface) {
                    TriSurface surface = (TriSurface) sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = " + p0.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcTriSurface) {
                    ArcTriSurface surface = (ArcTriSurface)sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = "+p0.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
            else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
                ObjSurface sf = DesignRoomObjPanel.selectedSurface;
                if(sf instanceof QuadObjSurface) {
                   QuadObjSurface surface = (QuadObjSurface) sf;
                   Polar p0 = surface.getP0();
                   String polar = "dhv = "+p0.h;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadObjSurface) {
                    ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = "+p0.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = "+p0.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriObjSurface) {
                    TriObjSurface surface = (TriObjSurface)sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = "+p0.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriBlockObjSurface) {
                    TriBlockObjSurface surface = (TriBlockObjSurface)sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = "+p0.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcTriObjSurface) {
                    ArcTriObjSurface surface = (ArcTriObjSurface)sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = "+p0.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
        }
        else if(menuName.equalsIgnoreCase("CopyP0V")) {
            if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
                Surface sf = DesignRoomFloorPanel.selectedSurface;
                if(sf instanceof QuadSurface) {
                   QuadSurface surface = (QuadSurface) sf;
                   Polar p0 = surface.getP0();
                   String polar = "dhv = "+p0.v;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadSurface) {
                    ArcQuadSurface surface = (ArcQuadSurface) sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = "+p0.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriSurface) {
                    TriSurface surface = (TriSurface) sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = " + p0.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcTriSurface) {
                    ArcTriSurface surface = (ArcTriSurface)sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = "+p0.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
            else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
                ObjSurface sf = DesignRoomObjPanel.selectedSurface;
                if(sf instanceof QuadObjSurface) {
                   QuadObjSurface surface = (QuadObjSurface) sf;
                   Polar p0 = surface.getP0();
                   String polar = "dhv = "+p0.v;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadObjSurface) {
                    ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = "+p0.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = "+p0.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriObjSurface) {
                    TriObjSurface surface = (TriObjSurface)sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = "+p0.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriBlockObjSurface) {
                    TriBlockObjSurface surface = (TriBlockObjSurface)sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = "+p0.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcTriObjSurface) {
                    ArcTriObjSurface surface = (ArcTriObjSurface)sf;
                    Polar p0 = surface.getP0();
                    String polar = "dhv = "+p0.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
        }
        else if(menuName.equalsIgnoreCase("CopyP1D")) {
            if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
                Surface sf = DesignRoomFloorPanel.selectedSurface;
                if(sf instanceof QuadSurface) {
                   QuadSurface surface = (QuadSurface) sf;
                   Polar p1 = surface.getP1();
                   String polar = "dhv = "+p1.d;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadSurface) {
                    ArcQuadSurface surface = (ArcQuadSurface) sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = "+p1.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriSurface) {
                    TriSurface surface = (TriSurface) sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = " + p1.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcTriSurface) {
                    ArcTriSurface surface = (ArcTriSurface)sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = "+p1.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
            else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
                ObjSurface sf = DesignRoomObjPanel.selectedSurface;
                if(sf instanceof QuadObjSurface) {
                   QuadObjSurface surface = (QuadObjSurface) sf;
                   Polar p1 = surface.getP1();
                   String polar = "dhv = "+p1.d;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadObjSurface) {
                    ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = "+p1.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = "+p1.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriObjSurface) {
                    TriObjSurface surface = (TriObjSurface)sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = "+p1.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriBlockObjSurface) {
                    TriBlockObjSurface surface = (TriBlockObjSurface)sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = "+p1.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcTriObjSurface) {
                    ArcTriObjSurface surface = (ArcTriObjSurface)sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = "+p1.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
        }
        else if(menuName.equalsIgnoreCase("CopyP1H")) {
            if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
                Surface sf = DesignRoomFloorPanel.selectedSurface;
                if(sf instanceof QuadSurface) {
                   QuadSurface surface = (QuadSurface) sf;
                   Polar p1 = surface.getP1();
                   String polar = "dhv = "+p1.h;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadSurface) {
                    ArcQuadSurface surface = (ArcQuadSurface) sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = "+p1.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriSurface) {
                    TriSurface surface = (TriSurface) sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = " + p1.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcTriSurface) {
                    ArcTriSurface surface = (ArcTriSurface)sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = "+p1.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
            else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
                ObjSurface sf = DesignRoomObjPanel.selectedSurface;
                if(sf instanceof QuadObjSurface) {
                   QuadObjSurface surface = (QuadObjSurface) sf;
                   Polar p1 = surface.getP1();
                   String polar = "dhv = "+p1.h;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadObjSurface) {
                    ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = "+p1.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = "+p1.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriObjSurface) {
                    TriObjSurface surface = (TriObjSurface)sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = "+p1.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriBlockObjSurface) {
                    TriBlockObjSurface surface = (TriBlockObjSurface)sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = "+p1.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcTriObjSurface) {
                    ArcTriObjSurface surface = (ArcTriObjSurface)sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = "+p1.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
        }
        else if(menuName.equalsIgnoreCase("CopyP1V")) {
            if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
                Surface sf = DesignRoomFloorPanel.selectedSurface;
                if(sf instanceof QuadSurface) {
                   QuadSurface surface = (QuadSurface) sf;
                   Polar p1 = surface.getP1();
                   String polar = "dhv = "+p1.v;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadSurface) {
                    ArcQuadSurface surface = (ArcQuadSurface) sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = "+p1.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriSurface) {
                    TriSurface surface = (TriSurface) sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = " + p1.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcTriSurface) {
                    ArcTriSurface surface = (ArcTriSurface)sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = "+p1.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
            else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
                ObjSurface sf = DesignRoomObjPanel.selectedSurface;
                if(sf instanceof QuadObjSurface) {
                   QuadObjSurface surface = (QuadObjSurface) sf;
                   Polar p1 = surface.getP1();
                   String polar = "dhv = "+p1.v;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadObjSurface) {
                    ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = "+p1.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = "+p1.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriObjSurface) {
                    TriObjSurface surface = (TriObjSurface)sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = "+p1.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriBlockObjSurface) {
                    TriBlockObjSurface surface = (TriBlockObjSurface)sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = "+p1.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcTriObjSurface) {
                    ArcTriObjSurface surface = (ArcTriObjSurface)sf;
                    Polar p1 = surface.getP1();
                    String polar = "dhv = "+p1.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
        }
        else if(menuName.equalsIgnoreCase("CopyP2D")) {
            if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
                Surface sf = DesignRoomFloorPanel.selectedSurface;
                if(sf instanceof QuadSurface) {
                   QuadSurface surface = (QuadSurface) sf;
                   Polar p2 = surface.getP2();
                   String polar = "dhv = "+p2.d;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadSurface) {
                    ArcQuadSurface surface = (ArcQuadSurface) sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = "+p2.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriSurface) {
                    TriSurface surface = (TriSurface) sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = " + p2.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcTriSurface) {
                    ArcTriSurface surface = (ArcTriSurface)sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = "+p2.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
            else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
                ObjSurface sf = DesignRoomObjPanel.selectedSurface;
                if(sf instanceof QuadObjSurface) {
                   QuadObjSurface surface = (QuadObjSurface) sf;
                   Polar p2 = surface.getP2();
                   String polar = "dhv = "+p2.d;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadObjSurface) {
                    ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = "+p2.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = "+p2.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriObjSurface) {
                    TriObjSurface surface = (TriObjSurface)sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = "+p2.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriBlockObjSurface) {
                    TriBlockObjSurface surface = (TriBlockObjSurface)sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = "+p2.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcTriObjSurface) {
                    ArcTriObjSurface surface = (ArcTriObjSurface)sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = "+p2.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }   
        }
        else if(menuName.equalsIgnoreCase("CopyP2H")) {
            if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
                Surface sf = DesignRoomFloorPanel.selectedSurface;
                if(sf instanceof QuadSurface) {
                   QuadSurface surface = (QuadSurface) sf;
                   Polar p2 = surface.getP2();
                   String polar = "dhv = "+p2.h;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadSurface) {
                    ArcQuadSurface surface = (ArcQuadSurface) sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = "+p2.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriSurface) {
                    TriSurface surface = (TriSurface) sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = " + p2.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcTriSurface) {
                    ArcTriSurface surface = (ArcTriSurface)sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = "+p2.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
            else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
                ObjSurface sf = DesignRoomObjPanel.selectedSurface;
                if(sf instanceof QuadObjSurface) {
                   QuadObjSurface surface = (QuadObjSurface) sf;
                   Polar p2 = surface.getP2();
                   String polar = "dhv = "+p2.h;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadObjSurface) {
                    ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = "+p2.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = "+p2.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriObjSurface) {
                    TriObjSurface surface = (TriObjSurface)sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = "+p2.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriBlockObjSurface) {
                    TriBlockObjSurface surface = (TriBlockObjSurface)sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = "+p2.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcTriObjSurface) {
                    ArcTriObjSurface surface = (ArcTriObjSurface)sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = "+p2.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
        }
        else if(menuName.equalsIgnoreCase("CopyP2V")) {
            if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
                Surface sf = DesignRoomFloorPanel.selectedSurface;
                if(sf instanceof QuadSurface) {
                   QuadSurface surface = (QuadSurface) sf;
                   Polar p2 = surface.getP2();
                   String polar = "dhv = "+p2.v;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadSurface) {
                    ArcQuadSurface surface = (ArcQuadSurface) sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = "+p2.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriSurface) {
                    TriSurface surface = (TriSurface) sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = " + p2.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcTriSurface) {
                    ArcTriSurface surface = (ArcTriSurface)sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = "+p2.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
            else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
                ObjSurface sf = DesignRoomObjPanel.selectedSurface;
                if(sf instanceof QuadObjSurface) {
                   QuadObjSurface surface = (QuadObjSurface) sf;
                   Polar p2 = surface.getP2();
                   String polar = "dhv = "+p2.v;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadObjSurface) {
                    ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = "+p2.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = "+p2.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriObjSurface) {
                    TriObjSurface surface = (TriObjSurface)sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = "+p2.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriBlockObjSurface) {
                    TriBlockObjSurface surface = (TriBlockObjSurface)sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = "+p2.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcTriObjSurface) {
                    ArcTriObjSurface surface = (ArcTriObjSurface)sf;
                    Polar p2 = surface.getP2();
                    String polar = "dhv = "+p2.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
        }
        else if(menuName.equalsIgnoreCase("CopyP3D")) {
            if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
                Surface sf = DesignRoomFloorPanel.selectedSurface;
                if(sf instanceof QuadSurface) {
                   QuadSurface surface = (QuadSurface) sf;
                   Polar p3 = surface.getP3();
                   String polar = "dhv = "+p3.d;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadSurface) {
                    ArcQuadSurface surface = (ArcQuadSurface) sf;
                    Polar p3 = surface.getP3();
                    String polar = "dhv = "+p3.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
            else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
                ObjSurface sf = DesignRoomObjPanel.selectedSurface;
                if(sf instanceof QuadObjSurface) {
                   QuadObjSurface surface = (QuadObjSurface) sf;
                   Polar p3 = surface.getP3();
                   String polar = "dhv = "+p3.d;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadObjSurface) {
                    ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
                    Polar p3 = surface.getP3();
                    String polar = "dhv = "+p3.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
                    Polar p3 = surface.getP3();
                    String polar = "dhv = "+p3.d;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
        }
        else if(menuName.equalsIgnoreCase("CopyP3H")) {
            if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
                Surface sf = DesignRoomFloorPanel.selectedSurface;
                if(sf instanceof QuadSurface) {
                   QuadSurface surface = (QuadSurface) sf;
                   Polar p3 = surface.getP3();
                   String polar = "dhv = "+p3.h;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadSurface) {
                    ArcQuadSurface surface = (ArcQuadSurface) sf;
                    Polar p3 = surface.getP3();
                    String polar = "dhv = "+p3.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
            else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
                ObjSurface sf = DesignRoomObjPanel.selectedSurface;
                if(sf instanceof QuadObjSurface) {
                   QuadObjSurface surface = (QuadObjSurface) sf;
                   Polar p3 = surface.getP3();
                   String polar = "dhv = "+p3.h;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadObjSurface) {
                    ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
                    Polar p3 = surface.getP3();
                    String polar = "dhv = "+p3.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
                    Polar p3 = surface.getP3();
                    String polar = "dhv = "+p3.h;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
        }
        else if(menuName.equalsIgnoreCase("CopyP3V")) {
            if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
                Surface sf = DesignRoomFloorPanel.selectedSurface;
                if(sf instanceof QuadSurface) {
                   QuadSurface surface = (QuadSurface) sf;
                   Polar p3 = surface.getP3();
                   String polar = "dhv = "+p3.v;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadSurface) {
                    ArcQuadSurface surface = (ArcQuadSurface) sf;
                    Polar p3 = surface.getP3();
                    String polar = "dhv = "+p3.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
            else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
                ObjSurface sf = DesignRoomObjPanel.selectedSurface;
                if(sf instanceof QuadObjSurface) {
                   QuadObjSurface surface = (QuadObjSurface) sf;
                   Polar p3 = surface.getP3();
                   String polar = "dhv = "+p3.v;
                   VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadObjSurface) {
                    ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
                    Polar p3 = surface.getP3();
                    String polar = "dhv = "+p3.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
                    Polar p3 = surface.getP3();
                    String polar = "dhv = "+p3.v;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
        }
        else if(menuName.equalsIgnoreCase("CopyP0")) {
            if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
                Surface sf = DesignRoomFloorPanel.selectedSurface;
                if(sf instanceof QuadSurface) {
                    QuadSurface surface = (QuadSurface)sf;
                    Polar p0 = surface.getP0();
                    String polar = "Polar = "+p0;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadSurface) {
                    ArcQuadSurface surface = (ArcQuadSurface)sf;
                    Polar p0 = surface.getP0();
                    String polar = "Polar = "+p0;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriSurface) {
                    TriSurface surface = (TriSurface)sf;
                    Polar p0 = surface.getP0();
                    String polar = "Polar = "+p0;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcTriSurface) {
                    ArcTriSurface surface = (ArcTriSurface)sf;
                    Polar p0 = surface.getP0();
                    String polar = "Polar = "+p0;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
            else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
                ObjSurface sf = DesignRoomObjPanel.selectedSurface;
                if(sf instanceof QuadObjSurface) {
                    QuadObjSurface surface = (QuadObjSurface)sf;
                    Polar p0 = surface.getP0();
                    String vertex = "Polar = "+p0;
                    VertexClipboardHandler.copyVertexToClipboard(vertex);
                }
                else if(sf instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
                    Polar p0 = surface.getP0();
                    String vertex = "Polar = "+p0;
                    VertexClipboardHandler.copyVertexToClipboard(vertex);
                }
                else if(sf instanceof ArcQuadObjSurface) {
                    ArcQuadObjSurface surface = (ArcQuadObjSurface)sf;
                    Polar p0 = surface.getP0();
                    String vertex = "Polar = "+p0;
                    VertexClipboardHandler.copyVertexToClipboard(vertex);
                }
                else if(sf instanceof TriObjSurface) {
                    TriObjSurface surface = (TriObjSurface)sf;
                    Polar p0 = surface.getP0();
                    String vertex = "Polar = "+p0;
                    VertexClipboardHandler.copyVertexToClipboard(vertex);
                }
                else if(sf instanceof TriBlockObjSurface) {
                    TriBlockObjSurface surface = (TriBlockObjSurface)sf;
                    Polar p0 = surface.getP0();
                    String vertex = "Polar = "+p0;
                    VertexClipboardHandler.copyVertexToClipboard(vertex);
                }
                else if(sf instanceof ArcTriObjSurface) {
                    ArcTriObjSurface surface = (ArcTriObjSurface)sf;
                    Polar p0 = surface.getP0();
                    String vertex = "Polar = "+p0;
                    VertexClipboardHandler.copyVertexToClipboard(vertex);
                }
            }
        }
        else if(menuName.equalsIgnoreCase("CopyP1")) {
            if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
                Surface sf = DesignRoomFloorPanel.selectedSurface;
                if(sf instanceof QuadSurface) {
                    QuadSurface surface = (QuadSurface)sf;
                    Polar p1 = surface.getP1();
                    String polar = "Polar = "+p1;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadSurface) {
                    ArcQuadSurface surface = (ArcQuadSurface)sf;
                    Polar p1 = surface.getP1();
                    String polar = "Polar = "+p1;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriSurface) {
                    TriSurface surface = (TriSurface)sf;
                    Polar p1 = surface.getP1();
                    String polar = "Polar = "+p1;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcTriSurface) {
                    ArcTriSurface surface = (ArcTriSurface)sf;
                    Polar p1 = surface.getP1();
                    String polar = "Polar = "+p1;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
            else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
                ObjSurface sf = DesignRoomObjPanel.selectedSurface;
                if(sf instanceof QuadObjSurface) {
                    QuadObjSurface surface = (QuadObjSurface)sf;
                    Polar p1 = surface.getP1();
                    String vertex = "Polar = "+p1;
                    VertexClipboardHandler.copyVertexToClipboard(vertex);
                }
                else if(sf instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
                    Polar p1 = surface.getP1();
                    String vertex = "Polar = "+p1;
                    VertexClipboardHandler.copyVertexToClipboard(vertex);
                }
                else if(sf instanceof ArcQuadObjSurface) {
                    ArcQuadObjSurface surface = (ArcQuadObjSurface)sf;
                    Polar p1 = surface.getP1();
                    String vertex = "Polar = "+p1;
                    VertexClipboardHandler.copyVertexToClipboard(vertex);
                }
                else if(sf instanceof TriObjSurface) {
                    TriObjSurface surface = (TriObjSurface)sf;
                    Polar p1 = surface.getP1();
                    String vertex = "Polar = "+p1;
                    VertexClipboardHandler.copyVertexToClipboard(vertex);
                }
                else if(sf instanceof TriBlockObjSurface) {
                    TriBlockObjSurface surface = (TriBlockObjSurface)sf;
                    Polar p1 = surface.getP1();
                    String vertex = "Polar = "+p1;
                    VertexClipboardHandler.copyVertexToClipboard(vertex);
                }
                else if(sf instanceof ArcTriObjSurface) {
                    ArcTriObjSurface surface = (ArcTriObjSurface)sf;
                    Polar p1 = surface.getP1();
                    String vertex = "Polar = "+p1;
                    VertexClipboardHandler.copyVertexToClipboard(vertex);
                }
            }
        }
        else if(menuName.equalsIgnoreCase("CopyP2")) {
            if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
                Surface sf = DesignRoomFloorPanel.selectedSurface;
                if(sf instanceof QuadSurface) {
                    QuadSurface surface = (QuadSurface)sf;
                    Polar p2 = surface.getP2();
                    String polar = "Polar = "+p2;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadSurface) {
                    ArcQuadSurface surface = (ArcQuadSurface)sf;
                    Polar p2 = surface.getP2();
                    String polar = "Polar = "+p2;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof TriSurface) {
                    TriSurface surface = (TriSurface)sf;
                    Polar p2 = surface.getP2();
                    String polar = "Polar = "+p2;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcTriSurface) {
                    ArcTriSurface surface = (ArcTriSurface)sf;
                    Polar p2 = surface.getP2();
                    String polar = "Polar = "+p2;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
            else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
                ObjSurface sf = DesignRoomObjPanel.selectedSurface;
                if(sf instanceof QuadObjSurface) {
                    QuadObjSurface surface = (QuadObjSurface)sf;
                    Polar p2 = surface.getP2();
                    String vertex = "Polar = "+p2;
                    VertexClipboardHandler.copyVertexToClipboard(vertex);
                }
                else if(sf instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
                    Polar p2 = surface.getP2();
                    String vertex = "Polar = "+p2;
                    VertexClipboardHandler.copyVertexToClipboard(vertex);
                }
                else if(sf instanceof ArcQuadObjSurface) {
                    ArcQuadObjSurface surface = (ArcQuadObjSurface)sf;
                    Polar p2 = surface.getP2();
                    String vertex = "Polar = "+p2;
                    VertexClipboardHandler.copyVertexToClipboard(vertex);
                }
                else if(sf instanceof TriObjSurface) {
                    TriObjSurface surface = (TriObjSurface)sf;
                    Polar p2 = surface.getP2();
                    String vertex = "Polar = "+p2;
                    VertexClipboardHandler.copyVertexToClipboard(vertex);
                }
                else if(sf instanceof TriBlockObjSurface) {
                    TriBlockObjSurface surface = (TriBlockObjSurface)sf;
                    Polar p2 = surface.getP2();
                    String vertex = "Polar = "+p2;
                    VertexClipboardHandler.copyVertexToClipboard(vertex);
                }
                else if(sf instanceof ArcTriObjSurface) {
                    ArcTriObjSurface surface = (ArcTriObjSurface)sf;
                    Polar p2 = surface.getP2();
                    String vertex = "Polar = "+p2;
                    VertexClipboardHandler.copyVertexToClipboard(vertex);
                }
            }
        }
        else if(menuName.equalsIgnoreCase("CopyP3")) {
            if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
                Surface sf = DesignRoomFloorPanel.selectedSurface;
                if(sf instanceof QuadSurface) {
                    QuadSurface surface = (QuadSurface)sf;
                    Polar p3 = surface.getP3();
                    String polar = "Polar = "+p3;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
                else if(sf instanceof ArcQuadSurface) {
                    ArcQuadSurface surface = (ArcQuadSurface)sf;
                    Polar p3 = surface.getP3();
                    String polar = "Polar = "+p3;
                    VertexClipboardHandler.copyVertexToClipboard(polar);
                }
            }
            else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
                ObjSurface sf = DesignRoomObjPanel.selectedSurface;
                if(sf instanceof QuadObjSurface) {
                    QuadObjSurface surface = (QuadObjSurface)sf;
                    Polar p3 = surface.getP3();
                    String vertex = "Polar = "+p3;
                    VertexClipboardHandler.copyVertexToClipboard(vertex);
                }
                else if(sf instanceof QuadBlockObjSurface) {
                    QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
                    Polar p3 = surface.getP3();
                    String vertex = "Polar = "+p3;
                    VertexClipboardHandler.copyVertexToClipboard(vertex);
                }
                else if(sf instanceof ArcQuadObjSurface) {
                    ArcQuadObjSurface surface = (ArcQuadObjSurface)sf;
                    Polar p3 = surface.getP3();
                    String vertex = "Polar = "+p3;
                    VertexClipboardHandler.copyVertexToClipboard(vertex);
                }
            }
        }
           }

	/**
	 * Reads clipboard text of the form that CopyPolarControlPoints writes and parses it into Polar
	 * values. If there are at least two and their count equals the selected surface's
	 * control-point count, each value becomes a new point through PolarUtil.getPoint. After a
	 * validity check, the old surface is saved for undo, the new points are set, the surface is
	 * rebuilt and drawn, and its mirrors and linked surfaces are updated. If any check fails, the
	 * method returns without changing the surface or the undo queue.
	 */
	public void processPastePolarPoints() {
		// Collects the parsed points. It stays empty when the clipboard has no text, and the size
		// check below then stops the paste.
		List<Polar> polarPoints = new ArrayList<Polar>();
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// Passing null as the requestor is allowed; the returned contents may still be null when
		// the clipboard is empty.
		Transferable contents = clipboard.getContents(null);
		// Non-text clipboard contents skip parsing entirely, so control passes to the count check
		// with an empty list and nothing is applied.
		if ((contents != null)
				&& contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			// Any failure while reading or parsing is swallowed without a message. Points parsed
			// before the failure remain in the list and still go to the count check.
			try {
				String strPoints = (String) contents
						.getTransferData(DataFlavor.stringFlavor);
				// Trimming first lets text with leading whitespace or a trailing newline still
				// pass the prefix test and parse cleanly.
				strPoints = strPoints.trim();
				// The label check is case-sensitive. Text from a single-point copy such as "Polar
				// = ..." or a "dhv = ..." value is rejected here and leaves the surface unchanged.
				if (!strPoints.startsWith("Polar Control Points")) {
					return;
				}
				// Expected form: "Polar Control Points = (a, b, c):(a, b, c):..."
				int equalIdx = strPoints.indexOf("=");
				String str = strPoints.substring(equalIdx + 1, strPoints.length())
						.trim();
				// String.split drops trailing empty strings, so the trailing colon adds no token.
				// For "(1, 2, 3):(4, 5, 6):" this gives exactly two tokens.
				String[] points = str.split(":");
				for (int i = 0; i < points.length; i++) {
					String point = points[i];
					// Parentheses are removed before splitting on commas, so "(1, 2, 3)" becomes
					// "1, 2, 3". Text without parentheses parses the same way.
					point = point.replace("(", "");
					point = point.replace(")", "");
					String[] coords = point.split(",");
					// Tokens that do not have exactly three comma-separated parts, such as "(1,
					// 2)" or a blank segment between two colons, are skipped without stopping the
					// loop.
					if (coords.length == 3) {
						// Each part is trimmed before parsing. A non-numeric part throws
						// NumberFormatException, which ends the loop at the catch below.
						double x = Double.parseDouble(coords[0].trim());
						double y = Double.parseDouble(coords[1].trim());
						double z = Double.parseDouble(coords[2].trim());
						// The three numbers go to the constructor in the order they appear in the
						// text, one Polar per token and in clipboard order. Index i of this list
						// is later paired with control point i.
						Polar polarPoint = new Polar(x, y, z);
						polarPoints.add(polarPoint);
					}
				}
			} catch (Exception ex) {
			}
		}
		// A single parsed point is not enough. With zero or one point the method ends here, even
		// if the selected surface has exactly that many control points.
		if (polarPoints.size() >= 2) {
			// Only the floor panel's selection is considered; a surface selected in the object
			// window is never changed by this paste.
			Surface sf = DesignRoomFloorPanel.selectedSurface;
			if (sf instanceof ExtrudeSurface) {
				ExtrudeSurface surface = (ExtrudeSurface) sf;
				List<Point3d> controlPoints = surface.getControlPoints();
				// The counts must match exactly. Three pasted points on a surface with four
				// control points do nothing, because points are replaced one for one and never
				// added or removed.
				if (controlPoints.size() == polarPoints.size()) {
					List<Point3d> newControlPoints = new ArrayList<Point3d>();
					for (int i = 0; i < polarPoints.size(); i++) {
						Polar polar = polarPoints.get(i);
						Point3d oldPoint = controlPoints.get(i);
						// Each new point is derived from the pasted polar value together with the
						// old control point at the same index, so the result can depend on where
						// that point was before.
						Point3d newPoint = PolarUtil.getPoint(polar, oldPoint);
						newControlPoints.add(newPoint);
					}
					// The extrude path uses its own validity check on the candidate points. If the
					// check fails, nothing changes and no undo entry is added.
					if (UpdateVertexUtil.isUpdateExtrudeCoordPossible(newControlPoints)) {
						ActionObject aObj = new ActionObject("PasteControlPoints");
						// The saved-surface list is cleared before the copy is made, so the undo
						// snapshot does not mix with an earlier copy.
						DesignRoomFloorUtil.clearSavedSurfaceList();
						// The snapshot is taken before setControlPoints below, so undoing restores
						// the shape as it was before the paste; moving it after the mutation would
						// save the new shape instead.
						Surface savedSurface = DesignRoomFloorUtil
								.getCopySurface(surface);
						aObj.setActionInfo(savedSurface);
						// Pushes the snapshot under the action name "PasteControlPoints", so an
						// undo of this paste can be identified by its action name.
						Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
						DesignPanelDisplayUtil.addCLMsg("Paste Control Points");
						// Control points and polar points are set together so the two lists stay
						// in step. The parsed list itself is handed to the surface and not touched
						// again here.
						surface.setControlPoints(newControlPoints);
						surface.setPolarPoints(polarPoints);

						// The surface is rebuilt from the new control points before drawing;
						// otherwise the redraw would show the old geometry.
						surface.createMicroSurfaces();

						String floorName = surface.getFloorName();
						// The surface's floor name must be a key in floorMap; a missing floor
						// leaves floor null and the next line throws after the surface has already
						// changed.
						Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
						String refAxisName = floor.getRefAxisName();
						// The floor's reference axis must be present in refAxisMap, because its
						// position and angle are needed to place the drawing.
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
								.get(refAxisName);
						// Only the axis's x and y shift the drawing; z is fixed at 0.
						Point3d translate = new Point3d(refAxis.getX(), refAxis
								.getY(), 0);
						// Draws the rebuilt surface rotated by the axis angle in radians and
						// shifted by the axis position.
						MsgHandler.getHandler().drawSurface(surface,
								refAxis.getAngleInRadians(), translate, true);
						// Refreshes the floor panel's surface view with a null argument after the
						// drawing has been updated.
						MsgHandler.getHandler().getRoomDataPanel().floorPanel
								.refreshSurfacePanel(null);
						// Mirrors are updated only after the source surface has its new shape, so
						// they copy the pasted geometry rather than the old one.
						SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);

						// Linked surfaces are updated last, from the same final shape.
						SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
					}
				}
			} else if (sf instanceof RevolveSurface) {
				// The revolve path follows the same count check and per-point conversion, and also
				// keeps the rotation point consistent with the new control points.
				RevolveSurface surface = (RevolveSurface) sf;
				List<Point3d> controlPoints = surface.getControlPoints();
				if (controlPoints.size() == polarPoints.size()) {
					List<Point3d> newControlPoints = new ArrayList<Point3d>();
					for (int i = 0; i < polarPoints.size(); i++) {
						Polar polar = polarPoints.get(i);
						Point3d oldPoint = controlPoints.get(i);
						Point3d newPoint = PolarUtil.getPoint(polar, oldPoint);
						newControlPoints.add(newPoint);
					}
					// Revolve surfaces are checked with isUpdateCoordPossible rather than the
					// extrude-specific check.
					if (UpdateVertexUtil.isUpdateCoordPossible(newControlPoints)) {
						ActionObject aObj = new ActionObject("PasteControlPoints");
						DesignRoomFloorUtil.clearSavedSurfaceList();
						Surface savedSurface = DesignRoomFloorUtil
								.getCopySurface(surface);
						aObj.setActionInfo(savedSurface);
						Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
						DesignPanelDisplayUtil.addCLMsg("Paste Control Points");

						// The rotation point and the first control point are read before
						// replacement, so savedXYDist is the old horizontal distance between them.
						Point3d rotationPoint = surface.getRotationPoint();
						Point3d firstPoint = surface.getControlPoints().get(0);
						// For example, an old first point (3, 4, z) and a rotation point at (0, 0,
						// z) give a saved distance of 5.
						double savedXYDist = Util.getXYDistance(firstPoint,
								rotationPoint);
						surface.setControlPoints(newControlPoints);
						surface.setPolarPoints(polarPoints);
						// Recomputes the rotation point from the saved distance and the
						// controlPoints variable, which still refers to the list fetched before
						// the new points were set.
						surface.computeRotationPoint(savedXYDist,
								controlPoints);

						// Errors while rebuilding are swallowed, so drawing, the panel refresh and
						// the mirror and link updates still run, and the undo snapshot remains in
						// the queue.
						try {
							surface.createMicroSurfaces(true, false, false);
						} catch (Exception ex) {
						}

						String floorName = surface.getFloorName();
						// As in the extrude path, the floor must be present in floorMap; otherwise
						// the code throws after the surface has already been changed.
						Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
						String refAxisName = floor.getRefAxisName();
						// The reference axis name taken from the floor must be present in
						// refAxisMap.
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
								.get(refAxisName);
						Point3d translate = new Point3d(refAxis.getX(), refAxis
								.getY(), 0);
						// Redraws with the axis angle and the x and y translation, exactly as in
						// the extrude path.
						MsgHandler.getHandler().drawSurface(surface,
								refAxis.getAngleInRadians(), translate, true);
						MsgHandler.getHandler().getRoomDataPanel().floorPanel
								.refreshSurfacePanel(null);
						// Mirrors of the revolve surface are updated from its new shape.
						SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);

						// Linked surfaces are updated last, after the rotation point has been
						// recomputed.
						SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
					}
				}
			}
		}
	}
}
