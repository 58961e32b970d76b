package shooter.view;

import java.awt.event.ActionListener;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import shooter.controller.AlarmListener;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetDrawListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.CanvasControlListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.Draw3DSPLListener;
import shooter.controller.DrawDirectivityListener;
import shooter.controller.DrawMICListener;
import shooter.controller.DrawTimeGraphListener;
import shooter.controller.FloorAndObjDrawListener;
import shooter.controller.MsgHandler;
import shooter.controller.RefAxisDataListener;
import shooter.controller.RescaleSPLListener;
import shooter.controller.RescaleTimeGraphListener;
import shooter.controller.StageDrawListener;
import shooter.controller.UpdateDIRListener;
import shooter.controller.UpdateSPLListener;
import shooter.controller.UpdateTimeGraphListener;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * DesignCanvas.java
 * Main canvas on which the drawing is done
 *
 */
public class DesignCanvas extends JPanel
             implements CanvasControlListener,
                        RefAxisDataListener,
                        FloorAndObjDrawListener,
                        CabinetDrawListener,
                        CabinetHighlightListener,
                        Draw3DSPLListener,
                        UpdateSPLListener,
                        DrawDirectivityListener,
                        UpdateDIRListener,
                        StageDrawListener,
                        DrawMICListener,
                        RescaleSPLListener,
                        ClearAllDataListener,
                        BgColorListener,
                        DrawTimeGraphListener,
                        UpdateTimeGraphListener,
                        RescaleTimeGraphListener,
                        ActionListener,
                        AlarmListener
{
   public static SurfaceMover surfaceMover = new SurfaceMover();
   /**
    * Static flags are shared by every canvas instance. This one switches drawSurface between
    * control-point display and coordinate-indicator display.
    */
   public static boolean surfaceChangeMode = false;
   public static boolean coordIndicatorIsShown = false;

     
    /**
     * This method draws a surface for any surface type with a
     *   given origin (= translate).
     *
     * @param surface
     * @param angle
     * @param translate    origin of the surface
     * @param redrawSpeakers    whether the cabinets are redrawn afterwards
     */
   @Override
   public void drawSurface(Surface surface, double angle, Point3d translate, boolean redrawSpeakers) {
      // Skipped in change mode, where control points are displayed instead of the origin cross.
      if(!surfaceChangeMode && coordIndicatorIsShown)        // a hack to clear the previous
         DesCanvPickUtil.clearCoordIndicators();             //     Origin Cross
    
      // Only the first matching branch runs, so a type must be tested before any type it extends.
      // A surface matching no branch draws nothing, but the steps below still run.
      if (surface instanceof ArcQuadSurface) {
         // Each type draws its surface and then its base, with the same angle and origin.
         DesignCanvasSurfaceUtil.drawArcQuadSurface((ArcQuadSurface) surface, angle, translate);
         DesignCanvasSurfaceUtil.drawArcQuadSurfaceBase((ArcQuadSurface) surface, angle, translate);
      }
      else if (surface instanceof CircleSurface) {
         DesignCanvasSurfaceUtil.drawCircleSurface((CircleSurface) surface, angle, translate);
         DesignCanvasSurfaceUtil.drawCircleSurfaceBase((CircleSurface) surface, angle, translate);
      }
      else if (surface instanceof ArcTriSurface) {
         DesignCanvasSurfaceUtil.drawArcTriSurface((ArcTriSurface) surface, angle, translate);
         DesignCanvasSurfaceUtil.drawArcTriSurfaceBase((ArcTriSurface) surface, angle, translate);
      }
      else if (surface instanceof QuadSurface) {
         DesignCanvasSurfaceUtil.drawQuadSurface((QuadSurface) surface, angle, translate);
         DesignCanvasSurfaceUtil.drawQuadSurfaceBase((QuadSurface) surface, angle, translate);
      }
      else if (surface instanceof TriSurface) {
         DesignCanvasSurfaceUtil.drawTriSurface((TriSurface) surface, angle, translate);
         DesignCanvasSurfaceUtil.drawTriSurfaceBase((TriSurface) surface, angle, translate);
      }
      else if (surface instanceof ExtrudeSurface) {
         DesignCanvasSurfaceUtil.drawExtrudeSurface((ExtrudeSurface) surface, angle, translate);
         DesignCanvasSurfaceUtil.drawExtrudeSurfaceBase((ExtrudeSurface) surface, angle, translate);
      }
      else if (surface instanceof RevolveSurface) {
         DesignCanvasSurfaceUtil.drawRevolveSurface((RevolveSurface) surface, angle, translate);
         DesignCanvasSurfaceUtil.drawRevolveSurfaceBase((RevolveSurface) surface, angle, translate);
      }

      if (surfaceChangeMode) {
         // Control points are shown only when no drag is in progress and this surface matches the
         // picked floor name and ID. The IDs are compared by int value, not by Integer reference.
         // Assumes pickedF and pickedS are set whenever surfaceChangeMode is true.
         if (!surfaceMover.surfaceMoving && DesCanvPickUtil.pickedF.getName().equals(surface.getFloorName())
                                         && DesCanvPickUtil.pickedS.getID().intValue() == surface.getID().intValue())
            DesCanvPickUtil.displayControlPoints(DesCanvPickUtil.pickedF.getName(), 
                                              DesCanvPickUtil.pickedS.getID().toString());
      }
      else {
         // Coordinate indicators appear only in the "Floor" window (matched case-insensitively),
         // and only if none are shown yet, so they are never drawn twice.
         if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            if (DesignRoomFloorPanel.selectedSurface != null  &&  !coordIndicatorIsShown)
                  showCoordIndicators(DesignRoomFloorPanel.selectedSurface);
         }
      }
      // Cabinets are redrawn after the surface, and only when the caller asks.
      if (redrawSpeakers)
      {
          redrawCabinets();
      }

      // Runs on every call, even when no surface branch matched.
      MsgHandler.getHandler().getCrossSectionPanel().refresh();
   }

}
