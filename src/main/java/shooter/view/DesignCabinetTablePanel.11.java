package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import shooter.controller.BoxSelectListener;
import shooter.controller.MsgHandler;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CabinetType;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;

/**
 * Panel that listens for edits on the cabinet table; its static methods copy one coordinate edit
 * to the selected cabinet and to the cabinets linked to it by mirror and symmetry.
 */
public class DesignCabinetTablePanel extends JPanel implements ChangeListener, ItemListener, BoxSelectListener,
        ActionListener, KeyListener, FocusListener {

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 
    public static void changeZCoord(CabinetGroup cabGroup,
            Cabinet selectedCabinet,
            Double newVal) {
        // Sets Z on the selected cabinet and on up to three levels of mirror/symmetry links. Z is
        // written with the same sign everywhere, unlike X and Y. selectedCabinet must not be null,
        // and newVal is unboxed, so a null value throws NullPointerException.
        String cabType = selectedCabinet.getCabinetType();
        // Type names are compared ignoring case. A type that is neither Sub, LineSource nor Point
        // changes no cabinet, but the refresh at the end still runs.
        if (cabType.equalsIgnoreCase(CabinetType.Sub)) {
            // Change reference Z only.
            Sub sub = (Sub) selectedCabinet;
            CabinetConfigUtil.updateSubRefLocZ(sub, newVal.doubleValue());

            // Walks mirror, then the mirror's symmetry, then that cabinet's mirror. The symmetry
            // branch below walks the other order. A cabinet reached by both walks is written twice
            // with the same Z.
            if (sub.hasMirror()) {
                Cabinet mirror = sub.getMirror();
                CabinetConfigUtil.updateSubRefLocZ(mirror, newVal.doubleValue());
                MsgHandler.getHandler().drawCabinet(mirror);

                if (mirror.hasSymmetry()) {
                    Cabinet sym = mirror.getSymmetry();
                    CabinetConfigUtil.updateSubRefLocZ(sym, newVal.doubleValue());
                    MsgHandler.getHandler().drawCabinet(sym);

                    if (sym.hasMirror()) {
                        Cabinet msym = sym.getMirror();
                        CabinetConfigUtil.updateSubRefLocZ(msym, newVal.doubleValue());
                        MsgHandler.getHandler().drawCabinet(msym);
                    }
                }
            }

            if (sub.hasSymmetry()) {
                Cabinet sym = sub.getSymmetry();
                CabinetConfigUtil.updateSubRefLocZ(sym, newVal.doubleValue());
                MsgHandler.getHandler().drawCabinet(sym);

                if (sym.hasMirror()) {
                    Cabinet msym = sym.getMirror();
                    CabinetConfigUtil.updateSubRefLocZ(msym, newVal.doubleValue());
                    MsgHandler.getHandler().drawCabinet(msym);

                    if (msym.hasSymmetry()) {
                        Cabinet symmsym = msym.getSymmetry();
                        CabinetConfigUtil.updateSubRefLocZ(symmsym, newVal.doubleValue());
                        MsgHandler.getHandler().drawCabinet(symmsym);
                    }
                }
            }

            // The selected Sub is drawn only after all its linked cabinets are updated and drawn.
            MsgHandler.getHandler().drawCabinet(sub);
        } else if (cabType.equalsIgnoreCase(CabinetType.LineSource)
                || cabType.equalsIgnoreCase(CabinetType.Point)) {
            Cabinet cab = selectedCabinet;
            ReferenceLocation refLocation = cab.getReferenceLocation();
            // Only the selected cabinet's location changes here. Its derived data is recomputed
            // after all linked cabinets are handled.
            refLocation.setZ(newVal);

            if (cab.hasMirror()) {
                Cabinet mirror = cab.getMirror();
                ReferenceLocation mRefLocation = mirror.getReferenceLocation();
                mRefLocation.setZ(newVal.doubleValue());
                // Each linked cabinet gets the same four recompute calls after its location
                // changes, then it is drawn. Drawing before these calls would draw from the old
                // derived data.
                Util.setReferencePoints(mirror);
                Util.setBoxFields(mirror);
                Util.computeCenterOfGravity(mirror);
                Util.updateFrameData(mirror);
                MsgHandler.getHandler().drawCabinet(mirror);

                if (mirror.hasSymmetry()) {
                    Cabinet sym = mirror.getSymmetry();
                    ReferenceLocation sRefLocation = sym.getReferenceLocation();
                    sRefLocation.setZ(newVal.doubleValue());
                    Util.setReferencePoints(sym);
                    Util.setBoxFields(sym);
                    Util.computeCenterOfGravity(sym);
                    Util.updateFrameData(sym);
                    MsgHandler.getHandler().drawCabinet(sym);

                    if (sym.hasMirror()) {
                        Cabinet msym = sym.getMirror();
                        ReferenceLocation msRefLocation = msym.getReferenceLocation();
                        msRefLocation.setZ(newVal.doubleValue());
                        Util.setReferencePoints(msym);
                        Util.setBoxFields(msym);
                        Util.computeCenterOfGravity(msym);
                        Util.updateFrameData(msym);
                        MsgHandler.getHandler().drawCabinet(msym);
                    }
                }
            }

            if (cab.hasSymmetry()) {
                Cabinet sym = cab.getSymmetry();
                ReferenceLocation sRefLocation = sym.getReferenceLocation();
                sRefLocation.setZ(newVal.doubleValue());
                Util.setReferencePoints(sym);
                Util.setBoxFields(sym);
                Util.computeCenterOfGravity(sym);
                Util.updateFrameData(sym);
                MsgHandler.getHandler().drawCabinet(sym);

                if (sym.hasMirror()) {
                    Cabinet msym = sym.getMirror();
                    ReferenceLocation msRefLocation = msym.getReferenceLocation();
                    msRefLocation.setZ(newVal.doubleValue());
                    Util.setReferencePoints(msym);
                    Util.setBoxFields(msym);
                    Util.computeCenterOfGravity(msym);
                    Util.updateFrameData(msym);
                    MsgHandler.getHandler().drawCabinet(msym);

                    if (msym.hasSymmetry()) {
                        Cabinet symmsym = msym.getSymmetry();
                        ReferenceLocation symrRefLocation = symmsym.getReferenceLocation();
                        symrRefLocation.setZ(newVal.doubleValue());
                        Util.setReferencePoints(symmsym);
                        Util.setBoxFields(symmsym);
                        Util.computeCenterOfGravity(symmsym);
                        Util.updateFrameData(symmsym);
                        MsgHandler.getHandler().drawCabinet(symmsym);
                    }
                }
            }
            // process observed item.

            Util.setReferencePoints(cab);
            Util.setBoxFields(cab);
            Util.computeCenterOfGravity(cab);
            Util.updateFrameData(cab);

            // Drawn only after its reference points, box fields, center of gravity and frame data
            // are recomputed above.
            MsgHandler.getHandler().drawCabinet(cab);
        }

        // Recompute/refresh results.
        Cabinet tmpcab = DesignCabinetConfigPanel.getSelectedCabinet();
        // The refresh uses the panel's current selection, not the selectedCabinet argument. With
        // no selection, the spectrum and SPL are not recomputed, and highlightCabinet is called
        // with empty name and group.
        if (tmpcab != null) {
            MsgHandler.getHandler().updateGMSpectrum();
            MsgHandler.getHandler().updateSPL();
            MsgHandler.getHandler().refreshCabinetZCoord();
            MsgHandler.getHandler().highlightCabinet(tmpcab.getName(), tmpcab.getGroupName());
        } else {
            MsgHandler.getHandler().highlightCabinet("", "");
        }

    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 
    public static void changeYCoord(CabinetGroup cabGroup,
            Cabinet selectedCabinet,
            Double newVal) {

        // Sets Y on the selected cabinet and its linked cabinets. Each mirror step flips the sign
        // of Y and each symmetry step keeps it. So the sign depends only on how many mirror steps
        // lie on the path. A cabinet reached by both walks gets the same value either way.
        String cabType = selectedCabinet.getCabinetType();
        if (cabType.equalsIgnoreCase(CabinetType.Sub)) {
            Sub sub = (Sub) selectedCabinet;

            CabinetConfigUtil.updateSubRefLocY(sub, newVal.doubleValue());

            if (sub.hasMirror()) {
                Cabinet mirror = sub.getMirror();
                // For example, with newVal 2.5, the mirror gets -2.5. The mirror's symmetry also
                // gets -2.5, and that cabinet's mirror gets 2.5.
                CabinetConfigUtil.updateSubRefLocY(mirror, -newVal.doubleValue());
                MsgHandler.getHandler().drawCabinet(mirror);

                if (mirror.hasSymmetry()) {
                    Cabinet sym = mirror.getSymmetry();
                    CabinetConfigUtil.updateSubRefLocY(sym, -newVal.doubleValue());
                    MsgHandler.getHandler().drawCabinet(sym);

                    if (sym.hasMirror()) {
                        Cabinet msym = sym.getMirror();
                        CabinetConfigUtil.updateSubRefLocY(msym, newVal.doubleValue());
                        MsgHandler.getHandler().drawCabinet(msym);
                    }
                }
            }

            if (sub.hasSymmetry()) {
                Cabinet sym = sub.getSymmetry();
                // Symmetry keeps Y. With newVal 2.5, the symmetry gets 2.5, its mirror gets -2.5,
                // and that cabinet's symmetry gets -2.5.
                CabinetConfigUtil.updateSubRefLocY(sym, newVal.doubleValue());
                MsgHandler.getHandler().drawCabinet(sym);

                if (sym.hasMirror()) {
                    Cabinet msym = sym.getMirror();
                    CabinetConfigUtil.updateSubRefLocY(msym, -newVal.doubleValue());
                    MsgHandler.getHandler().drawCabinet(msym);

                    if (msym.hasSymmetry()) {
                        Cabinet symmsym = msym.getSymmetry();
                        CabinetConfigUtil.updateSubRefLocY(symmsym, -newVal.doubleValue());
                        MsgHandler.getHandler().drawCabinet(symmsym);
                    }
                }
            }

            MsgHandler.getHandler().drawCabinet(sub);
        } else if (cabType.equalsIgnoreCase(CabinetType.LineSource)
                || cabType.equalsIgnoreCase(CabinetType.Point)) {
            Cabinet cab = selectedCabinet;
            ReferenceLocation refLocation = cab.getReferenceLocation();
            // LineSource and Point follow the same sign rule as Sub. The difference is that each
            // linked cabinet's derived data is recomputed here instead of by CabinetConfigUtil.
            refLocation.setY(newVal);

            if (cab.hasMirror()) {
                Cabinet mirror = cab.getMirror();
                ReferenceLocation mRefLocation = mirror.getReferenceLocation();
                // A mirror step flips Y.
                mRefLocation.setY(-newVal.doubleValue());
                Util.setReferencePoints(mirror);
                Util.setBoxFields(mirror);
                Util.computeCenterOfGravity(mirror);
                Util.updateFrameData(mirror);
                MsgHandler.getHandler().drawCabinet(mirror);

                if (mirror.hasSymmetry()) {
                    Cabinet sym = mirror.getSymmetry();
                    ReferenceLocation sRefLocation = sym.getReferenceLocation();
                    sRefLocation.setY(-newVal.doubleValue());
                    Util.setReferencePoints(sym);
                    Util.setBoxFields(sym);
                    Util.computeCenterOfGravity(sym);
                    Util.updateFrameData(sym);
                    MsgHandler.getHandler().drawCabinet(sym);

                    if (sym.hasMirror()) {
                        Cabinet msym = sym.getMirror();
                        ReferenceLocation msRefLocation = msym.getReferenceLocation();
                        msRefLocation.setY(newVal.doubleValue());
                        Util.setReferencePoints(msym);
                        Util.setBoxFields(msym);
                        Util.computeCenterOfGravity(msym);
                        Util.updateFrameData(msym);
                        MsgHandler.getHandler().drawCabinet(msym);
                    }
                }
            }

            if (cab.hasSymmetry()) {
                Cabinet sym = cab.getSymmetry();
                ReferenceLocation sRefLocation = sym.getReferenceLocation();
                sRefLocation.setY(newVal.doubleValue());
                Util.setReferencePoints(sym);
                Util.setBoxFields(sym);
                Util.computeCenterOfGravity(sym);
                Util.updateFrameData(sym);
                MsgHandler.getHandler().drawCabinet(sym);

                if (sym.hasMirror()) {
                    Cabinet msym = sym.getMirror();
                    ReferenceLocation msRefLocation = msym.getReferenceLocation();
                    msRefLocation.setY(-newVal.doubleValue());
                    Util.setReferencePoints(msym);
                    Util.setBoxFields(msym);
                    Util.computeCenterOfGravity(msym);
                    Util.updateFrameData(msym);
                    MsgHandler.getHandler().drawCabinet(msym);

                    if (msym.hasSymmetry()) {
                        Cabinet symmsym = msym.getSymmetry();
                        ReferenceLocation symrRefLocation = symmsym.getReferenceLocation();
                        symrRefLocation.setY(-newVal.doubleValue());
                        Util.setReferencePoints(symmsym);
                        Util.setBoxFields(symmsym);
                        Util.computeCenterOfGravity(symmsym);
                        Util.updateFrameData(symmsym);
                        MsgHandler.getHandler().drawCabinet(symmsym);
                    }
                }
            }
            // process observed item.

            Util.setReferencePoints(cab);
            Util.setBoxFields(cab);
            Util.computeCenterOfGravity(cab);
            Util.updateFrameData(cab);

            MsgHandler.getHandler().drawCabinet(cab);
        }

        // Recompute/refresh results.
        Cabinet tmpcab = DesignCabinetConfigPanel.getSelectedCabinet();
        if (tmpcab != null) {
            MsgHandler.getHandler().updateGMSpectrum();
            MsgHandler.getHandler().updateSPL();
            // Only the Y column is refreshed. The Z and X methods each refresh their own column.
            MsgHandler.getHandler().refreshCabinetYCoord();
            MsgHandler.getHandler().highlightCabinet(tmpcab.getName(), tmpcab.getGroupName());
        } else {
            MsgHandler.getHandler().highlightCabinet("", "");
        }
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 
    public static void changeXCoord(CabinetGroup cabGroup,
            Cabinet selectedCabinet,
            Double newVal) {

        // Sets X on the selected cabinet and its linked cabinets. This is the reverse of the Y
        // rule: each symmetry step flips the sign of X and each mirror step keeps it.
        String cabType = selectedCabinet.getCabinetType();
        if (cabType.equalsIgnoreCase(CabinetType.Sub)) {
            // Change reference X only.
            Sub sub = (Sub) selectedCabinet;
            CabinetConfigUtil.updateSubRefLocX(sub, newVal.doubleValue());

            if (sub.hasMirror()) {
                // Unlike the Z and Y methods, this branch casts every linked cabinet to Sub. A Sub
                // whose mirror or symmetry is not a Sub throws ClassCastException here, after the
                // selected Sub has already been updated.
                Sub mirror = (Sub) sub.getMirror();
                CabinetConfigUtil.updateSubRefLocX(mirror, newVal.doubleValue());
                MsgHandler.getHandler().drawCabinet(mirror);

                if (mirror.hasSymmetry()) {
                    Sub sym = (Sub) mirror.getSymmetry();
                    // With newVal 1.5, the mirror gets 1.5. The mirror's symmetry gets -1.5, and
                    // that cabinet's mirror keeps -1.5.
                    CabinetConfigUtil.updateSubRefLocX(sym, -newVal.doubleValue());
                    MsgHandler.getHandler().drawCabinet(sym);

                    if (sym.hasMirror()) {
                        Sub msym = (Sub) sym.getMirror();
                        CabinetConfigUtil.updateSubRefLocX(msym, -newVal.doubleValue());
                        MsgHandler.getHandler().drawCabinet(msym);
                    }
                }
            }

            if (sub.hasSymmetry()) {
                Sub sym = (Sub) sub.getSymmetry();
                // With newVal 1.5, the symmetry gets -1.5, its mirror gets -1.5, and that
                // cabinet's symmetry gets 1.5, since it is two symmetry steps away.
                CabinetConfigUtil.updateSubRefLocX(sym, -newVal.doubleValue());
                MsgHandler.getHandler().drawCabinet(sym);

                if (sym.hasMirror()) {
                    Sub msym = (Sub) sym.getMirror();
                    CabinetConfigUtil.updateSubRefLocX(msym, -newVal.doubleValue());
                    MsgHandler.getHandler().drawCabinet(msym);

                    if (msym.hasSymmetry()) {
                        Sub symmsym = (Sub) msym.getSymmetry();
                        CabinetConfigUtil.updateSubRefLocX(symmsym, newVal.doubleValue());
                        MsgHandler.getHandler().drawCabinet(symmsym);
                    }
                }
            }

            MsgHandler.getHandler().drawCabinet(sub);
        } else if (cabType.equalsIgnoreCase(CabinetType.LineSource)
                || cabType.equalsIgnoreCase(CabinetType.Point)) {
            Cabinet cab = selectedCabinet;
            ReferenceLocation refLocation = cab.getReferenceLocation();
            refLocation.setX(newVal);

            if (cab.hasMirror()) {
                Cabinet mirror = cab.getMirror();
                ReferenceLocation mRefLocation = mirror.getReferenceLocation();
                // A mirror step keeps X, so the mirror gets newVal unchanged.
                mRefLocation.setX(newVal.doubleValue());
                Util.setReferencePoints(mirror);
                Util.setBoxFields(mirror);
                Util.computeCenterOfGravity(mirror);
                Util.updateFrameData(mirror);
                MsgHandler.getHandler().drawCabinet(mirror);

                if (mirror.hasSymmetry()) {
                    Cabinet sym = mirror.getSymmetry();
                    ReferenceLocation sRefLocation = sym.getReferenceLocation();
                    sRefLocation.setX(-newVal.doubleValue());
                    Util.setReferencePoints(sym);
                    Util.setBoxFields(sym);
                    Util.computeCenterOfGravity(sym);
                    Util.updateFrameData(sym);
                    MsgHandler.getHandler().drawCabinet(sym);

                    if (sym.hasMirror()) {
                        Cabinet msym = sym.getMirror();
                        ReferenceLocation msRefLocation = msym.getReferenceLocation();
                        msRefLocation.setX(-newVal.doubleValue());
                        Util.setReferencePoints(msym);
                        Util.setBoxFields(msym);
                        Util.computeCenterOfGravity(msym);
                        Util.updateFrameData(msym);
                        MsgHandler.getHandler().drawCabinet(msym);
                    }
                }
            }

            if (cab.hasSymmetry()) {
                Cabinet sym = cab.getSymmetry();
                ReferenceLocation sRefLocation = sym.getReferenceLocation();
                // A symmetry step flips X, following the same rule as the Sub branch.
                sRefLocation.setX(-newVal.doubleValue());
                Util.setReferencePoints(sym);
                Util.setBoxFields(sym);
                Util.computeCenterOfGravity(sym);
                Util.updateFrameData(sym);
                MsgHandler.getHandler().drawCabinet(sym);

                if (sym.hasMirror()) {
                    Cabinet msym = sym.getMirror();
                    ReferenceLocation msRefLocation = msym.getReferenceLocation();
                    msRefLocation.setX(-newVal.doubleValue());
                    Util.setReferencePoints(msym);
                    Util.setBoxFields(msym);
                    Util.computeCenterOfGravity(msym);
                    Util.updateFrameData(msym);
                    MsgHandler.getHandler().drawCabinet(msym);

                    if (msym.hasSymmetry()) {
                        Cabinet symmsym = msym.getSymmetry();
                        ReferenceLocation symrRefLocation = symmsym.getReferenceLocation();
                        // Two symmetry steps cancel, so this cabinet gets newVal unchanged.
                        symrRefLocation.setX(newVal.doubleValue());
                        Util.setReferencePoints(symmsym);
                        Util.setBoxFields(symmsym);
                        Util.computeCenterOfGravity(symmsym);
                        Util.updateFrameData(symmsym);
                        MsgHandler.getHandler().drawCabinet(symmsym);
                    }
                }
            }
            // process observed item.

            Util.setReferencePoints(cab);
            Util.setBoxFields(cab);
            Util.computeCenterOfGravity(cab);
            Util.updateFrameData(cab);

            MsgHandler.getHandler().drawCabinet(cab);
        }

        // Recompute/refresh results.
        Cabinet tmpcab = DesignCabinetConfigPanel.getSelectedCabinet();
        if (tmpcab != null) {
            MsgHandler.getHandler().updateGMSpectrum();
            MsgHandler.getHandler().updateSPL();
            MsgHandler.getHandler().refreshCabinetXCoord();
            MsgHandler.getHandler().highlightCabinet(tmpcab.getName(), tmpcab.getGroupName());
        } else {
            MsgHandler.getHandler().highlightCabinet("", "");
        }
    }

}
