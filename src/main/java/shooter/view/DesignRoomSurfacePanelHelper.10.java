package shooter.view;
import javax.swing.JToggleButton;
import shooter.model.ExtrudeSurface;
import shooter.model.RevolveSurface;

/**
 * Keeps the CL and CR toggle buttons of a surface panel in step with the links of the given
 * surface.
 */
public class DesignRoomSurfacePanelHelper {

    /**
     * These fields are package-visible and null until assigned. Every use below checks for null,
     * so any subset of the twelve buttons may be left unset.
     */
    JToggleButton linkCL1, linkCR1;
    JToggleButton linkCL2, linkCR2;
    JToggleButton linkCL3, linkCR3;
    JToggleButton linkCL4, linkCR4;
    JToggleButton linkCL5, linkCR5;
    JToggleButton linkCL6, linkCR6;

    /**
     * Enabled state is rewritten both ways on every call, so it always follows the given surface.
     * The L link governs only the CL buttons and the R link only the CR buttons, each side on its
     * own.
     */
    public void updateExtrudeLinkCButtons(ExtrudeSurface extrudeSurface) {
        // disable the CL buttons if the surface has an L link
        if(extrudeSurface.hasLink("L")) {
            // A null button is skipped instead of throwing, so a panel that creates fewer than six
            // buttons per side still works.
            if(linkCL1!=null) linkCL1.setEnabled(false);
            if(linkCL2!=null) linkCL2.setEnabled(false);
            if(linkCL3!=null) linkCL3.setEnabled(false);
            if(linkCL4!=null) linkCL4.setEnabled(false);
            if(linkCL5!=null) linkCL5.setEnabled(false);
            if(linkCL6!=null) linkCL6.setEnabled(false);
        } else { // enable
            if(linkCL1!=null) linkCL1.setEnabled(true);
            if(linkCL2!=null) linkCL2.setEnabled(true);
            if(linkCL3!=null) linkCL3.setEnabled(true);
            if(linkCL4!=null) linkCL4.setEnabled(true);
            if(linkCL5!=null) linkCL5.setEnabled(true);
            if(linkCL6!=null) linkCL6.setEnabled(true);
        }
        // disable the CR buttons if the surface has an R link
        if(extrudeSurface.hasLink("R")) {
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
        // This pass only ever turns selection on, never off, so a button already selected stays
        // selected when the surface lacks its link. It runs whatever the enabled state, so a
        // disabled button can still show as selected.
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
     * This applies the same rules as updateExtrudeLinkCButtons to a RevolveSurface. Change both
     * methods together so the two kinds of surface behave alike.
     */
    public void updateRevolveLinkCButtons(RevolveSurface revolveSurface) {
        // disable the CL buttons if the surface has an L link
        if(revolveSurface.hasLink("L")) {
            if(linkCL1!=null) linkCL1.setEnabled(false);
            if(linkCL2!=null) linkCL2.setEnabled(false);
            if(linkCL3!=null) linkCL3.setEnabled(false);
            if(linkCL4!=null) linkCL4.setEnabled(false);
            if(linkCL5!=null) linkCL5.setEnabled(false);
            if(linkCL6!=null) linkCL6.setEnabled(false);
        } else { // enable
            if(linkCL1!=null) linkCL1.setEnabled(true);
            if(linkCL2!=null) linkCL2.setEnabled(true);
            if(linkCL3!=null) linkCL3.setEnabled(true);
            if(linkCL4!=null) linkCL4.setEnabled(true);
            if(linkCL5!=null) linkCL5.setEnabled(true);
            if(linkCL6!=null) linkCL6.setEnabled(true);
        }
        // disable the CR buttons if the surface has an R link
        if(revolveSurface.hasLink("R")) {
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
