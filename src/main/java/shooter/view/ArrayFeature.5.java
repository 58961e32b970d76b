package shooter.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * This class performs array surface operation (along X, Y, Z).
 * A chosen surface would be copied.
 *
 */

public class ArrayFeature
{

 /**
  * Copies one surface of a floor nSurfaces minus 1 times along X, Y or Z, as set in MoveUtil. Each
  * copy is one step from the member before it. Every copy is registered in the floor and in
  * floorSurfacesMap, drawn, and selected. One "AF_Floor" action describing all copies is then
  * appended to rootAI.
  */
 public static void arrayFeatureImplFloor( String floorName, 
                                           String strSurfaceID,
                                           List<Object> rootAI )
 {
    Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
    Floor floor;
    floor = (Floor)floorMap.get( floorName );
    // For an unknown floor name nothing changes and no action record is added.
    if( floor == null )
    {
       return;
    }

    // strSurfaceID must be a decimal integer. Otherwise the NumberFormatException leaves the
    // method before any copy is made or any record is written.
    Integer surfaceID = new Integer( strSurfaceID );
    Surface sf = floor.getSurface( surfaceID );
    // An unknown surface ID also returns before any copy and without adding an action record.
    if( sf == null ) return;

    // These lists collect the IDs and names of the new copies, in creation order, for the action
    // record. The selected surface itself is not in them.
    List<String> surfaceIDList = new ArrayList<String>();
    List<String> surfaceNameList = new ArrayList<String>();
    

    // Seating and activation are taken once from the selected surface and applied to every copy.
    boolean isSeating = sf.isSeating();
    boolean isActivated = sf.isActivated();

    // surface is the copy being built and from is the member it is derived from. from starts as
    // the selected surface and then becomes each new copy in turn.
    Surface surface = null;
    Surface from = null;

    // The array settings are read from MoveUtil once. Changing those statics while this runs does
    // not affect this call.
    String direction = MoveUtil.AF_dir;
    double space = MoveUtil.AF_space;
    int nSurfaces = MoveUtil.AF_nComponents;

    // Directions are compared ignoring case, so "+x" works like "+X". A string matching none of
    // the six values creates nothing, but the record is still written.
    if ( direction.equalsIgnoreCase( "+X" ) ||
         direction.equalsIgnoreCase( "-X" ) )
    {
       // computeExtremaX leaves its result in the static ArrayFeatureUtil.min and max. They are
       // read on the next line, before anything else can call it and replace them.
       ArrayFeatureUtil.computeExtremaX( sf );
       // The step is the full X extent of the surface plus the gap, so neighbours only touch when
       // space is zero. Example: min.x 1.0, max.x 3.0 and space 0.5 give an offset of 2.5.
       // Math.abs keeps the extent non-negative, so only the direction and the sign of space
       // decide where copies go. Width 2.0 with space -3.0 and "+X" gives -1.0.
       double offset = Math.abs(ArrayFeatureUtil.max.x - ArrayFeatureUtil.min.x); 
       offset += space;

       // The minus direction only flips the sign; the magnitude is unchanged.
       if ( direction.equalsIgnoreCase( "-X" ) )
       {
          offset = -offset;
       }

       // The instanceof tests run in this order and only the first match is used. If one of these
       // types extends another, the earlier test wins. A surface of any other type gets no copies.
       if ( sf instanceof QuadSurface )
       {
          from = ( QuadSurface )sf;
          // The loop starts at 1 because the selected surface counts as the first member of the
          // array. An nSurfaces of 3 adds two copies. A value of 1 or less adds none, and the
          // action record at the end is still written.
          for ( int i=1; i<nSurfaces; i++ )
          {
             // The name is the floor's next sequence number as text. The colour comes from the
             // floor, not from the selected surface.
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             // A fresh ID is drawn for every copy. The same variable is then used both as the map
             // key and for the selection call.
             surfaceID = floor.getNextSurfaceID();
             surface = new QuadSurface( surfaceID, surfaceName, 
                                        isActivated, floorName, color,
                                        isSeating );
             // Here the copy is added to the floor before its vertices are filled in. The Extrude,
             // Revolve and Circle branches add it only after their geometry is built. After this
             // call the eight points are copied from the previous member and each X is set to
             // from's X plus offset. Y and Z stay as copied.
             floor.addSurface( surface );

             ((QuadSurface)surface).setFV0(
                Util.getCopyPoint(((QuadSurface)from).getFV0()) );
             ((QuadSurface)surface).setFV1(
                Util.getCopyPoint(((QuadSurface)from).getFV1()) );
             ((QuadSurface)surface).setFV2(
                Util.getCopyPoint(((QuadSurface)from).getFV2()) );
             ((QuadSurface)surface).setFV3(
                Util.getCopyPoint(((QuadSurface)from).getFV3()) );
             ((QuadSurface)surface).setV0(
                Util.getCopyPoint(((QuadSurface)from).getV0()) );
             ((QuadSurface)surface).setV1(
                Util.getCopyPoint(((QuadSurface)from).getV1()) );
             ((QuadSurface)surface).setV2(
                Util.getCopyPoint(((QuadSurface)from).getV2()) );
             ((QuadSurface)surface).setV3(
                Util.getCopyPoint(((QuadSurface)from).getV3()) );

             ((QuadSurface)surface).getFV0().x = 
                ((QuadSurface)from).getFV0().x + offset;
             ((QuadSurface)surface).getV0().x = 
                ((QuadSurface)from).getV0().x + offset;
             ((QuadSurface)surface).getFV1().x = 
                ((QuadSurface)from).getFV1().x + offset;
             ((QuadSurface)surface).getV1().x = 
                ((QuadSurface)from).getV1().x + offset;
             ((QuadSurface)surface).getFV2().x = 
                ((QuadSurface)from).getFV2().x + offset;
             ((QuadSurface)surface).getV2().x = 
                ((QuadSurface)from).getV2().x + offset;
             ((QuadSurface)surface).getFV3().x = 
                ((QuadSurface)from).getFV3().x + offset;
             ((QuadSurface)surface).getV3().x = 
                ((QuadSurface)from).getV3().x + offset;

             ((QuadSurface)surface).updatePolar();
             // floorSurfacesMap holds one map per floor name, keyed by surface ID. It is created
             // here on first use, so an absent entry is not an error.
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             // The copy is keyed by the same ID the floor assigned, so the map and the floor agree
             // on it.
             surfaceMap.put( surfaceID, surface );
             // The ID is stored as a string, matching the form of strSurfaceID in the record.
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             // The floor's reference axis name must be present in refAxisMap. The copy is drawn
             // rotated by that axis's angle and moved by its X and Y, with no Z translation.
             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             // The floor panel is refreshed and the new copy selected after every copy, so the
             // last copy created ends up selected.
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // The next copy is offset from this one, not from the selected surface, so copy i
             // sits i steps away. With a width of 2.0 and a space of 0.5, the copies land at +2.5,
             // +5.0 and so on.
             from = (QuadSurface)surface;
          } //end of for
       } // end of if QuadSurface
       else if( sf instanceof ArcQuadSurface )
       {
          from = ( ArcQuadSurface )sf;
          // The arc radii and heights are read once from the selected surface and given unchanged
          // to every copy. Only the corner points are shifted by offset.
          double r1 = ((ArcQuadSurface)from).getArcRadius1();
          double r2 = ((ArcQuadSurface)from).getArcRadius2();
          double z1 = ((ArcQuadSurface)from).getArcZ1();
          double z2 = ((ArcQuadSurface)from).getArcZ2();
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();
             surface = new ArcQuadSurface( surfaceID, surfaceName, 
                                           isActivated, floorName, color,
                                           isSeating );
             ((ArcQuadSurface)surface).setArcRadius1( r1 );
             ((ArcQuadSurface)surface).setArcRadius2( r2 );
             ((ArcQuadSurface)surface).setArcZ1( z1 );
             ((ArcQuadSurface)surface).setArcZ2( z2 );

             // As in the Quad branch, the copy is added to the floor before its points are set.
             // Its points are then copied from the previous member with X shifted by offset.
             floor.addSurface( surface );

             ((ArcQuadSurface)surface).setFV0(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV0()) );
             ((ArcQuadSurface)surface).setFV1(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV1()) );
             ((ArcQuadSurface)surface).setFV2(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV2()) );
             ((ArcQuadSurface)surface).setFV3(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV3()) );
             ((ArcQuadSurface)surface).setV0(
                Util.getCopyPoint(((ArcQuadSurface)from).getV0()) );
             ((ArcQuadSurface)surface).setV1(
                Util.getCopyPoint(((ArcQuadSurface)from).getV1()) );
             ((ArcQuadSurface)surface).setV2(
                Util.getCopyPoint(((ArcQuadSurface)from).getV2()) );
             ((ArcQuadSurface)surface).setV3(
                Util.getCopyPoint(((ArcQuadSurface)from).getV3()) );

             ((ArcQuadSurface)surface).getFV0().x = 
                ((ArcQuadSurface)from).getFV0().x + offset;
             ((ArcQuadSurface)surface).getV0().x = 
                ((ArcQuadSurface)from).getV0().x + offset;
             ((ArcQuadSurface)surface).getFV1().x = 
                ((ArcQuadSurface)from).getFV1().x + offset;
             ((ArcQuadSurface)surface).getV1().x = 
                ((ArcQuadSurface)from).getV1().x + offset;
             ((ArcQuadSurface)surface).getFV2().x = 
                ((ArcQuadSurface)from).getFV2().x + offset;
             ((ArcQuadSurface)surface).getV2().x = 
                ((ArcQuadSurface)from).getV2().x + offset;
             ((ArcQuadSurface)surface).getFV3().x = 
                ((ArcQuadSurface)from).getFV3().x + offset;
             ((ArcQuadSurface)surface).getV3().x = 
                ((ArcQuadSurface)from).getV3().x + offset;

             // Same per-floor map as above, created on first use.
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             // Requires the floor's reference axis in refAxisMap, as in the Quad branch.
             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             // The refresh and selection happen per copy, so the final copy stays selected.
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // Step from this copy next, keeping an even spacing along X.
             from = (ArcQuadSurface)surface;
          } //end of for
       } // end of if ArcQuadSurface
       else if ( sf instanceof TriSurface )
       {
          // Triangles carry three vertex pairs instead of four; otherwise the steps match the Quad
          // branch.
          from = ( TriSurface )sf;
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();
             surface = new TriSurface( surfaceID, surfaceName, 
                                       isActivated, floorName, color,
                                       isSeating );
             // The copy joins the floor before its three point pairs are copied and shifted along
             // X.
             floor.addSurface( surface );

             ((TriSurface)surface).setFV0(
                Util.getCopyPoint(((TriSurface)from).getFV0()) );
             ((TriSurface)surface).setFV1(
                Util.getCopyPoint(((TriSurface)from).getFV1()) );
             ((TriSurface)surface).setFV2(
                Util.getCopyPoint(((TriSurface)from).getFV2()) );
             ((TriSurface)surface).setV0(
                Util.getCopyPoint(((TriSurface)from).getV0()) );
             ((TriSurface)surface).setV1(
                Util.getCopyPoint(((TriSurface)from).getV1()) );
             ((TriSurface)surface).setV2(
                Util.getCopyPoint(((TriSurface)from).getV2()) );

             ((TriSurface)surface).getFV0().x = 
                ((TriSurface)from).getFV0().x + offset;
             ((TriSurface)surface).getV0().x = 
                ((TriSurface)from).getV0().x + offset;
             ((TriSurface)surface).getFV1().x = 
                ((TriSurface)from).getFV1().x + offset;
             ((TriSurface)surface).getV1().x = 
                ((TriSurface)from).getV1().x + offset;
             ((TriSurface)surface).getFV2().x = 
                ((TriSurface)from).getFV2().x + offset;
             ((TriSurface)surface).getV2().x = 
                ((TriSurface)from).getV2().x + offset;

             ((TriSurface)surface).updatePolar();
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // Chain from this copy, so copy i is i times offset from the selected surface.
             from = (TriSurface)surface;
          } //end of for
       } // end of if TriSurface
       else if( sf instanceof ArcTriSurface )
       {
          from = ( ArcTriSurface )sf;
          // The arc radius and height are taken once from the selected surface and reused
          // unshifted for every copy.
          double r = ((ArcTriSurface)from).getArcRadius();
          double z = ((ArcTriSurface)from).getArcZ();
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();
             surface = new ArcTriSurface( surfaceID, surfaceName, 
                                          isActivated, floorName, color,
                                          isSeating );
             ((ArcTriSurface)surface).setArcRadius( r );
             ((ArcTriSurface)surface).setArcZ( z );

             // The copy is added before its points are copied from the previous member and moved
             // by offset along X.
             floor.addSurface( surface );

             ((ArcTriSurface)surface).setFV0(
                Util.getCopyPoint(((ArcTriSurface)from).getFV0()) );
             ((ArcTriSurface)surface).setFV1(
                Util.getCopyPoint(((ArcTriSurface)from).getFV1()) );
             ((ArcTriSurface)surface).setFV2(
                Util.getCopyPoint(((ArcTriSurface)from).getFV2()) );
             ((ArcTriSurface)surface).setV0(
                Util.getCopyPoint(((ArcTriSurface)from).getV0()) );
             ((ArcTriSurface)surface).setV1(
                Util.getCopyPoint(((ArcTriSurface)from).getV1()) );
             ((ArcTriSurface)surface).setV2(
                Util.getCopyPoint(((ArcTriSurface)from).getV2()) );

             ((ArcTriSurface)surface).getFV0().x = 
                ((ArcTriSurface)from).getFV0().x + offset;
             ((ArcTriSurface)surface).getV0().x = 
                ((ArcTriSurface)from).getV0().x + offset;
             ((ArcTriSurface)surface).getFV1().x = 
                ((ArcTriSurface)from).getFV1().x + offset;
             ((ArcTriSurface)surface).getV1().x = 
                ((ArcTriSurface)from).getV1().x + offset;
             ((ArcTriSurface)surface).getFV2().x = 
                ((ArcTriSurface)from).getFV2().x + offset;
             ((ArcTriSurface)surface).getV2().x = 
                ((ArcTriSurface)from).getV2().x + offset;

             ((ArcTriSurface)surface).updatePolar();
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // Chain from this copy for the next step.
             from = (ArcTriSurface)surface;
          } //end of for
       } // end of if ArcTriSurface
       else if( sf instanceof ExtrudeSurface )
       { 
          from =  ( ExtrudeSurface )sf;
          // The extrude settings are captured once from the selected surface and shared by all
          // copies.
          int extrudeDirection =  ((ExtrudeSurface)from).getExtrudeDirection();
          boolean isTopBottomLinked = 
             ((ExtrudeSurface)from).isTopBottomLinked();
          double topDimension = ((ExtrudeSurface)from).getTopDimension();
          double bottomDimension =  ((ExtrudeSurface)from).getBottomDimension();

          for( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();

             surface = new ExtrudeSurface( surfaceID, surfaceName,
                                           isActivated,
                                           floorName, color,
                                           isSeating );
             ((ExtrudeSurface)surface).setExtrudeDirection( extrudeDirection );
             ((ExtrudeSurface)surface).setTopBottomLinked( isTopBottomLinked );
             ((ExtrudeSurface)surface).setTopDimension( topDimension );
             ((ExtrudeSurface)surface).setBottomDimension( bottomDimension );
             ((ExtrudeSurface)surface).getControlPoints().clear();

             // The new surface's control list was cleared just above, so it ends up holding only
             // the translated points. This is a pure translation by offset along X, applied to
             // each copied point by Util.multiply.
             Transform3D transform = new Transform3D();
             transform.setTranslation( new Vector3d( offset, 0, 0) );
             Matrix4d transformMatrix = new Matrix4d();
             transform.get(transformMatrix);
             Point3d copyPoint;

             // Points come from the previous member, so an empty source list gives a copy with no
             // control points.
             List<Point3d> controlPoints = ((ExtrudeSurface)from).getControlPoints();
             for( int j=0; j<controlPoints.size(); j++ )
             {
                Point3d pointToAdd = controlPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                // Each translated point goes through Util.twoPrecision before it is stored. The
                // next copy is built from these stored points, so whatever twoPrecision changes
                // carries into every later copy.
                Util.twoPrecision(copyPoint);
                ((ExtrudeSurface)surface).getControlPoints().add( copyPoint );
             }
             ((ExtrudeSurface)surface).updatePolar();
             ((ExtrudeSurface)surface).createMicroSurfaces();
             // Added to the floor only after its control points, polar data and micro surfaces are
             // built.
             floor.addSurface( surface );
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // Chain from this copy, so its stored points are the base for the next.
             from = (ExtrudeSurface)surface;


          }// end of for
       }// end of if ExtrudeSurface
       else if( sf instanceof RevolveSurface )
       {
          // Each copy is built from the previous copy, not from the selected surface.
          from =  ( RevolveSurface )sf;
          for( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();

             // Revolve parameters are read from from on each pass, that is, from the previous
             // copy. The Extrude and arc branches instead read theirs once from the selected
             // surface before the loop.
             int revolveDirection =
                ((RevolveSurface)from).getRevolveDirection();
             double angleInDegrees = ((RevolveSurface)from).getAngleInDegrees();
             int numSectors =  ((RevolveSurface)from).getNumSectors();
             // The rotation point is taken as a copy, so the translation below moves this copy's
             // point without touching from's.
             Point3d rotationPoint = Util.getCopyPoint(
                 ((RevolveSurface)from).getRotationPoint());

             surface = new RevolveSurface( surfaceID, surfaceName,
                                           isActivated,
                                           floorName, color,
                                           isSeating );
             ((RevolveSurface)surface).setRevolveDirection( revolveDirection );
             ((RevolveSurface)surface).setAngleInDegrees(  angleInDegrees );
             ((RevolveSurface)surface).setNumSectors( numSectors );
             ((RevolveSurface)surface).setRotationPoint( rotationPoint );
             ((RevolveSurface)surface).getControlPoints().clear();
             ((RevolveSurface)surface).getCurveCtrlPoints().clear();
             ((RevolveSurface)surface).getCurvePoints().clear();
             ((RevolveSurface)surface).getLeftPoints().clear();
             ((RevolveSurface)surface).getRightPoints().clear();

             // One translation by offset along X is applied to all five point lists and to the
             // rotation point.
             Transform3D transform = new Transform3D();
             transform.setTranslation( new Vector3d( offset, 0, 0) );
             Matrix4d transformMatrix = new Matrix4d();
             transform.get(transformMatrix);
             Point3d copyPoint;

             // Each list on the new surface was cleared above, so after these loops it holds only
             // moved points. An empty list in from gives an empty list here.
             List<Point3d> controlPoints = ((RevolveSurface)from).getControlPoints();
             for( int j=0; j<controlPoints.size(); j++ )
             {
                Point3d pointToAdd = controlPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getControlPoints().add( copyPoint );
             }

             // Curve control points follow the same copy, translate and twoPrecision steps.
             List<Point3d> curveCtrlPoints = ((RevolveSurface)from).getCurveCtrlPoints();
             for( int j=0; j<curveCtrlPoints.size(); j++ )
             {
                Point3d pointToAdd = curveCtrlPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getCurveCtrlPoints().add( copyPoint );
             }

             // The curve points are moved the same way.
             List<Point3d> curvePoints = ((RevolveSurface)from).getCurvePoints();
             for( int j=0; j<curvePoints.size(); j++ )
             {
                Point3d pointToAdd = curvePoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getCurvePoints().add( copyPoint );
             }

             // The left points are moved the same way.
             List<Point3d> leftPoints = ((RevolveSurface)from).getLeftPoints();
             for( int j=0; j<leftPoints.size(); j++ )
             {
                Point3d pointToAdd = leftPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getLeftPoints().add( copyPoint );
             }

             // The right points are moved the same way.
             List<Point3d> rightPoints = ((RevolveSurface)from).getRightPoints();
             for( int j=0; j<rightPoints.size(); j++ )
             {
                Point3d pointToAdd = rightPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getRightPoints().add( copyPoint );
             }

             ((RevolveSurface)surface).setBezierCurveUsed( 
                ((RevolveSurface)from).isBezierCurveUsed() );

             // rotationPoint is the instance handed to setRotationPoint above. It is moved in
             // place here, after all five point lists have been translated.
             Util.multiply(rotationPoint, transformMatrix);
             Util.twoPrecision(rotationPoint);

             ((RevolveSurface)surface).updatePolar();
             // Any exception from createMicroSurfaces is discarded. The copy is still added to the
             // floor, registered, drawn and selected below.
             try
             {
                ((RevolveSurface)surface).createMicroSurfaces(
                   false, false, false );
             }
             catch( Exception ex ) { }

             // Added after geometry and micro surfaces, whether or not createMicroSurfaces
             // succeeded.
             floor.addSurface( surface );
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // Chain from this copy; the next pass reads its parameters and lists.
             from = (RevolveSurface)surface;
          }// end of for
       }// end of if RevolveSurface
       else if( sf instanceof CircleSurface )
       {
          // Circle copies take radius, sector count, centre and axis from the previous member on
          // each pass.
          from =  ( CircleSurface )sf;
          for( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();

             // The centre and axis are given to the copy through getCopyPoint and getCopyVector
             // before it is moved.
             double radius = ((CircleSurface)from).getRadius();
             int numSectors =  ((CircleSurface)from).getNumSectors();
             Point3d center = ((CircleSurface)from).getCenter();
             Vector3d axis = ((CircleSurface)from).getAxis();

             surface = new CircleSurface( surfaceID, surfaceName,
                                          isActivated,
                                          floorName, color,
                                          isSeating );
             ((CircleSurface)surface).setRadius( radius );
             ((CircleSurface)surface).setNumSectors( numSectors );
             ((CircleSurface)surface).setCenter( Util.getCopyPoint(center) );
             ((CircleSurface)surface).setAxis( Util.getCopyVector(axis) );
             ((CircleSurface)surface).getControlPoints().clear();

             // The control points are taken over as they are, with no offset.
             List<Point3d> controlPoints = ((CircleSurface)from).getControlPoints();
             for( int j=0; j<controlPoints.size(); j++ )
             {
                Point3d pointToAdd = controlPoints.get(j);
                Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                ((CircleSurface)surface).getControlPoints().add( copyPoint );
             } 

             // The control points above are copied without any offset. The X shift reaches this
             // copy only through updateCenter, which receives the centre of the previous member
             // moved by offset.
             Point3d newCenter = Util.getCopyPoint(((CircleSurface)surface).getCenter());
             newCenter.x += offset;
             ((CircleSurface)surface).updateCenter( newCenter );

             // Added to the floor after its centre has been updated.
             floor.addSurface( surface );
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // Chain from this copy, so the next centre is one more offset along X.
             from = (CircleSurface)surface;
          }// end of for
       }// end of if CircleSurface
    } // end of if +X or -X
    else if ( direction.equalsIgnoreCase( "+Y" ) ||
              direction.equalsIgnoreCase( "-Y" ) )
    {
       // computeExtremaY leaves its result in the static ArrayFeatureUtil.min and max, which are
       // read immediately.
       ArrayFeatureUtil.computeExtremaY( sf );
       // The step is the Y extent plus the gap. Example: min.y 0.0, max.y 4.0 and space 1.0 give
       // an offset of 5.0. With "-Y" the step is -5.0.
       double offset = Math.abs(ArrayFeatureUtil.max.y - ArrayFeatureUtil.min.y); 
       offset += space;

       if ( direction.equalsIgnoreCase( "-Y" ) )
       {
          offset = -offset;
       }

       if ( sf instanceof QuadSurface )
       {
          from = ( QuadSurface )sf;
          // As along X, the selected surface is member one, and nSurfaces below 2 makes no copies.
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();
             surface = new QuadSurface( surfaceID, surfaceName, 
                                        isActivated, floorName, color,
                                        isSeating );
             // Added before its vertices are set. The points are then copied from the previous
             // member with Y replaced by from's Y plus offset.
             floor.addSurface( surface );

             ((QuadSurface)surface).setFV0(
                Util.getCopyPoint(((QuadSurface)from).getFV0()) );
             ((QuadSurface)surface).setFV1(
                Util.getCopyPoint(((QuadSurface)from).getFV1()) );
             ((QuadSurface)surface).setFV2(
                Util.getCopyPoint(((QuadSurface)from).getFV2()) );
             ((QuadSurface)surface).setFV3(
                Util.getCopyPoint(((QuadSurface)from).getFV3()) );
             ((QuadSurface)surface).setV0(
                Util.getCopyPoint(((QuadSurface)from).getV0()) );
             ((QuadSurface)surface).setV1(
                Util.getCopyPoint(((QuadSurface)from).getV1()) );
             ((QuadSurface)surface).setV2(
                Util.getCopyPoint(((QuadSurface)from).getV2()) );
             ((QuadSurface)surface).setV3(
                Util.getCopyPoint(((QuadSurface)from).getV3()) );

             ((QuadSurface)surface).getFV0().y = 
                ((QuadSurface)from).getFV0().y + offset;
             ((QuadSurface)surface).getV0().y = 
                ((QuadSurface)from).getV0().y + offset;
             ((QuadSurface)surface).getFV1().y = 
                ((QuadSurface)from).getFV1().y + offset;
             ((QuadSurface)surface).getV1().y = 
                ((QuadSurface)from).getV1().y + offset;
             ((QuadSurface)surface).getFV2().y = 
                ((QuadSurface)from).getFV2().y + offset;
             ((QuadSurface)surface).getV2().y = 
                ((QuadSurface)from).getV2().y + offset;
             ((QuadSurface)surface).getFV3().y = 
                ((QuadSurface)from).getFV3().y + offset;
             ((QuadSurface)surface).getV3().y = 
                ((QuadSurface)from).getV3().y + offset;

             ((QuadSurface)surface).updatePolar();
             // Registered under the floor name, with the map created on first use.
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             // The floor's reference axis must exist in refAxisMap for drawing.
             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // Chain from this copy; copy i is i times offset along Y.
             from = (QuadSurface)surface;
          } //end of for
       } // end of if QuadSurface
       else if( sf instanceof ArcQuadSurface )
       {
          from = ( ArcQuadSurface )sf;
          // The arc values are taken once from the selected surface and not shifted.
          double r1 = ((ArcQuadSurface)from).getArcRadius1();
          double r2 = ((ArcQuadSurface)from).getArcRadius2();
          double z1 = ((ArcQuadSurface)from).getArcZ1();
          double z2 = ((ArcQuadSurface)from).getArcZ2();
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();
             surface = new ArcQuadSurface( surfaceID, surfaceName, 
                                           isActivated, floorName, color,
                                           isSeating );
             ((ArcQuadSurface)surface).setArcRadius1( r1 );
             ((ArcQuadSurface)surface).setArcRadius2( r2 );
             ((ArcQuadSurface)surface).setArcZ1( z1 );
             ((ArcQuadSurface)surface).setArcZ2( z2 );

             // Added before the corner points are copied and moved along Y.
             floor.addSurface( surface );

             ((ArcQuadSurface)surface).setFV0(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV0()) );
             ((ArcQuadSurface)surface).setFV1(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV1()) );
             ((ArcQuadSurface)surface).setFV2(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV2()) );
             ((ArcQuadSurface)surface).setFV3(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV3()) );
             ((ArcQuadSurface)surface).setV0(
                Util.getCopyPoint(((ArcQuadSurface)from).getV0()) );
             ((ArcQuadSurface)surface).setV1(
                Util.getCopyPoint(((ArcQuadSurface)from).getV1()) );
             ((ArcQuadSurface)surface).setV2(
                Util.getCopyPoint(((ArcQuadSurface)from).getV2()) );
             ((ArcQuadSurface)surface).setV3(
                Util.getCopyPoint(((ArcQuadSurface)from).getV3()) );

             ((ArcQuadSurface)surface).getFV0().y = 
                ((ArcQuadSurface)from).getFV0().y + offset;
             ((ArcQuadSurface)surface).getV0().y = 
                ((ArcQuadSurface)from).getV0().y + offset;
             ((ArcQuadSurface)surface).getFV1().y = 
                ((ArcQuadSurface)from).getFV1().y + offset;
             ((ArcQuadSurface)surface).getV1().y = 
                ((ArcQuadSurface)from).getV1().y + offset;
             ((ArcQuadSurface)surface).getFV2().y = 
                ((ArcQuadSurface)from).getFV2().y + offset;
             ((ArcQuadSurface)surface).getV2().y = 
                ((ArcQuadSurface)from).getV2().y + offset;
             ((ArcQuadSurface)surface).getFV3().y = 
                ((ArcQuadSurface)from).getFV3().y + offset;
             ((ArcQuadSurface)surface).getV3().y = 
                ((ArcQuadSurface)from).getV3().y + offset;

             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // Chain from this copy.
             from = (ArcQuadSurface)surface;
          } //end of for
       } // end of if ArcQuadSurface
       else if ( sf instanceof TriSurface )
       {
          // Triangle variant of the Y step, with three vertex pairs.
          from = ( TriSurface )sf;
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();
             surface = new TriSurface( surfaceID, surfaceName, 
                                       isActivated, floorName, color,
                                       isSeating );
             // Added before its points are copied and shifted along Y.
             floor.addSurface( surface );

             ((TriSurface)surface).setFV0(
                Util.getCopyPoint(((TriSurface)from).getFV0()) );
             ((TriSurface)surface).setFV1(
                Util.getCopyPoint(((TriSurface)from).getFV1()) );
             ((TriSurface)surface).setFV2(
                Util.getCopyPoint(((TriSurface)from).getFV2()) );
             ((TriSurface)surface).setV0(
                Util.getCopyPoint(((TriSurface)from).getV0()) );
             ((TriSurface)surface).setV1(
                Util.getCopyPoint(((TriSurface)from).getV1()) );
             ((TriSurface)surface).setV2(
                Util.getCopyPoint(((TriSurface)from).getV2()) );

             ((TriSurface)surface).getFV0().y = 
                ((TriSurface)from).getFV0().y + offset;
             ((TriSurface)surface).getV0().y = 
                ((TriSurface)from).getV0().y + offset;
             ((TriSurface)surface).getFV1().y = 
                ((TriSurface)from).getFV1().y + offset;
             ((TriSurface)surface).getV1().y = 
                ((TriSurface)from).getV1().y + offset;
             ((TriSurface)surface).getFV2().y = 
                ((TriSurface)from).getFV2().y + offset;
             ((TriSurface)surface).getV2().y = 
                ((TriSurface)from).getV2().y + offset;

             ((TriSurface)surface).updatePolar();
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // Chain from this copy.
             from = (TriSurface)surface;
          } //end of for
       } // end of if TriSurface
       else if( sf instanceof ArcTriSurface )
       {
          from = ( ArcTriSurface )sf;
          // The arc radius and height are taken once and reused unshifted.
          double r = ((ArcTriSurface)from).getArcRadius();
          double z = ((ArcTriSurface)from).getArcZ();
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();
             surface = new ArcTriSurface( surfaceID, surfaceName, 
                                          isActivated, floorName, color,
                                          isSeating );
             ((ArcTriSurface)surface).setArcRadius( r );
             ((ArcTriSurface)surface).setArcZ( z );

             // Added before the points are copied and moved along Y.
             floor.addSurface( surface );

             ((ArcTriSurface)surface).setFV0(
                Util.getCopyPoint(((ArcTriSurface)from).getFV0()) );
             ((ArcTriSurface)surface).setFV1(
                Util.getCopyPoint(((ArcTriSurface)from).getFV1()) );
             ((ArcTriSurface)surface).setFV2(
                Util.getCopyPoint(((ArcTriSurface)from).getFV2()) );
             ((ArcTriSurface)surface).setV0(
                Util.getCopyPoint(((ArcTriSurface)from).getV0()) );
             ((ArcTriSurface)surface).setV1(
                Util.getCopyPoint(((ArcTriSurface)from).getV1()) );
             ((ArcTriSurface)surface).setV2(
                Util.getCopyPoint(((ArcTriSurface)from).getV2()) );

             ((ArcTriSurface)surface).getFV0().y = 
                ((ArcTriSurface)from).getFV0().y + offset;
             ((ArcTriSurface)surface).getV0().y = 
                ((ArcTriSurface)from).getV0().y + offset;
             ((ArcTriSurface)surface).getFV1().y = 
                ((ArcTriSurface)from).getFV1().y + offset;
             ((ArcTriSurface)surface).getV1().y = 
                ((ArcTriSurface)from).getV1().y + offset;
             ((ArcTriSurface)surface).getFV2().y = 
                ((ArcTriSurface)from).getFV2().y + offset;
             ((ArcTriSurface)surface).getV2().y = 
                ((ArcTriSurface)from).getV2().y + offset;

             ((ArcTriSurface)surface).updatePolar();
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // Chain from this copy.
             from = (ArcTriSurface)surface;
          } //end of for
       } // end of if ArcTriSurface
       else if( sf instanceof ExtrudeSurface )
       { 
          from =  ( ExtrudeSurface )sf;
          // The extrude settings are captured once and shared by all copies.
          int extrudeDirection =  ((ExtrudeSurface)from).getExtrudeDirection();
          boolean isTopBottomLinked = 
             ((ExtrudeSurface)from).isTopBottomLinked();
          double topDimension = ((ExtrudeSurface)from).getTopDimension();
          double bottomDimension =  ((ExtrudeSurface)from).getBottomDimension();

          for( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();

             surface = new ExtrudeSurface( surfaceID, surfaceName,
                                           isActivated,
                                           floorName, color,
                                           isSeating );
             ((ExtrudeSurface)surface).setExtrudeDirection( extrudeDirection );
             ((ExtrudeSurface)surface).setTopBottomLinked( isTopBottomLinked );
             ((ExtrudeSurface)surface).setTopDimension( topDimension );
             ((ExtrudeSurface)surface).setBottomDimension( bottomDimension );
             ((ExtrudeSurface)surface).getControlPoints().clear();

             Transform3D transform = new Transform3D();
             // A translation along Y only; X and Z of each control point are kept.
             transform.setTranslation( new Vector3d( 0, offset, 0) );
             Matrix4d transformMatrix = new Matrix4d();
             transform.get(transformMatrix);
             Point3d copyPoint;

             List<Point3d> controlPoints = ((ExtrudeSurface)from).getControlPoints();
             for( int j=0; j<controlPoints.size(); j++ )
             {
                Point3d pointToAdd = controlPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                // Whatever twoPrecision changes carries into later copies, because each copy
                // starts from these points.
                Util.twoPrecision(copyPoint);
                ((ExtrudeSurface)surface).getControlPoints().add( copyPoint );
             }
             ((ExtrudeSurface)surface).updatePolar();
             ((ExtrudeSurface)surface).createMicroSurfaces();
             // Added only after its geometry and micro surfaces exist.
             floor.addSurface( surface );
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // Chain from this copy.
             from = (ExtrudeSurface)surface;
          }// end of for
       }// end of if ExtrudeSurface
       else if( sf instanceof RevolveSurface )
       {  
          from =  ( RevolveSurface )sf;
          for( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();

             // These are read from the previous copy on each pass.
             int revolveDirection =
                ((RevolveSurface)from).getRevolveDirection();
             double angleInDegrees = ((RevolveSurface)from).getAngleInDegrees();
             int numSectors =  ((RevolveSurface)from).getNumSectors();
             Point3d rotationPoint = Util.getCopyPoint(
                 ((RevolveSurface)from).getRotationPoint());

             surface = new RevolveSurface( surfaceID, surfaceName,
                                           isActivated,
                                           floorName, color,
                                           isSeating );
             ((RevolveSurface)surface).setRevolveDirection( revolveDirection );
             ((RevolveSurface)surface).setAngleInDegrees(  angleInDegrees );
             ((RevolveSurface)surface).setNumSectors( numSectors );
             ((RevolveSurface)surface).setRotationPoint( rotationPoint );
             ((RevolveSurface)surface).getControlPoints().clear();
             ((RevolveSurface)surface).getCurveCtrlPoints().clear();
             ((RevolveSurface)surface).getCurvePoints().clear();
             ((RevolveSurface)surface).getLeftPoints().clear();
             ((RevolveSurface)surface).getRightPoints().clear();

             Transform3D transform = new Transform3D();
             // The same Y translation is used for all five lists and the rotation point.
             transform.setTranslation( new Vector3d( 0, offset, 0 ) );
             Matrix4d transformMatrix = new Matrix4d();
             transform.get(transformMatrix);
             Point3d copyPoint;

             List<Point3d> controlPoints = ((RevolveSurface)from).getControlPoints();
             for( int j=0; j<controlPoints.size(); j++ )
             {
                Point3d pointToAdd = controlPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getControlPoints().add( copyPoint );
             }

             List<Point3d> curveCtrlPoints = ((RevolveSurface)from).getCurveCtrlPoints();
             for( int j=0; j<curveCtrlPoints.size(); j++ )
             {
                Point3d pointToAdd = curveCtrlPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getCurveCtrlPoints().add( copyPoint );
             }

             List<Point3d> curvePoints = ((RevolveSurface)from).getCurvePoints();
             for( int j=0; j<curvePoints.size(); j++ )
             {
                Point3d pointToAdd = curvePoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getCurvePoints().add( copyPoint );
             }

             List<Point3d> leftPoints = ((RevolveSurface)from).getLeftPoints();
             for( int j=0; j<leftPoints.size(); j++ )
             {
                Point3d pointToAdd = leftPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getLeftPoints().add( copyPoint );
             }

             List<Point3d> rightPoints = ((RevolveSurface)from).getRightPoints();
             for( int j=0; j<rightPoints.size(); j++ )
             {
                Point3d pointToAdd = rightPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getRightPoints().add( copyPoint );
             }

             ((RevolveSurface)surface).setBezierCurveUsed( 
                ((RevolveSurface)from).isBezierCurveUsed() );

             // The rotation point handed to the copy above is moved in place here.
             Util.multiply(rotationPoint, transformMatrix);
             Util.twoPrecision(rotationPoint);

             ((RevolveSurface)surface).updatePolar();
             // A failure in createMicroSurfaces is discarded and the copy is still added.
             try
             {
                ((RevolveSurface)surface).createMicroSurfaces(
                   false, false, false );
             }
             catch( Exception ex ) { }

             floor.addSurface( surface );
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // Chain from this copy.
             from = (RevolveSurface)surface;
          }// end of for
       }// end of if RevolveSurface
       else if( sf instanceof CircleSurface )
       {
          from =  ( CircleSurface )sf;
          for( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();

             double radius = ((CircleSurface)from).getRadius();
             int numSectors =  ((CircleSurface)from).getNumSectors();
             Point3d center = ((CircleSurface)from).getCenter();
             Vector3d axis = ((CircleSurface)from).getAxis();

             surface = new CircleSurface( surfaceID, surfaceName,
                                          isActivated,
                                          floorName, color,
                                          isSeating );
             ((CircleSurface)surface).setRadius( radius );
             ((CircleSurface)surface).setNumSectors( numSectors );
             ((CircleSurface)surface).setCenter( Util.getCopyPoint(center) );
             ((CircleSurface)surface).setAxis( Util.getCopyVector(axis) );
             ((CircleSurface)surface).getControlPoints().clear();

             // The control points are copied unshifted; only the centre is moved below.
             List<Point3d> controlPoints = ((CircleSurface)from).getControlPoints();
             for( int j=0; j<controlPoints.size(); j++ )
             {
                Point3d pointToAdd = controlPoints.get(j);
                Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                ((CircleSurface)surface).getControlPoints().add( copyPoint );
             } 

             Point3d newCenter = Util.getCopyPoint(((CircleSurface)surface).getCenter());
             // Example: a centre at y 2.0 with offset 5.0 becomes y 7.0 before updateCenter.
             newCenter.y += offset;
             ((CircleSurface)surface).updateCenter( newCenter );

             floor.addSurface( surface );
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // Chain from this copy.
             from = (CircleSurface)surface;
          }// end of for
       }// end of if CircleSurface
    } //end of if +Y or -Y
    else if ( direction.equalsIgnoreCase( "+Z" ) || direction.equalsIgnoreCase( "-Z" ) )
    {
       // Z has no extent measurement, so the step is the space alone. A space of zero puts every
       // copy at the same Z as the selected surface. With space 3.0, "+Z" and nSurfaces 3, the two
       // copies sit at z+3.0 and z+6.0.
       double offset = space; 

       if ( direction.equalsIgnoreCase( "-Z" ) )
       {
          offset = -offset;
       }

       if ( sf instanceof QuadSurface )
       {
          from = ( QuadSurface )sf;
          // Same copy count rule: the selected surface is member one.
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();
             surface = new QuadSurface( surfaceID, surfaceName, 
                                        isActivated, floorName, color,
                                        isSeating );
             // Added before its vertices are set. Each Z is then from's Z plus offset, and X and Y
             // are kept.
             floor.addSurface( surface );

             ((QuadSurface)surface).setFV0(
                Util.getCopyPoint(((QuadSurface)from).getFV0()) );
             ((QuadSurface)surface).setFV1(
                Util.getCopyPoint(((QuadSurface)from).getFV1()) );
             ((QuadSurface)surface).setFV2(
                Util.getCopyPoint(((QuadSurface)from).getFV2()) );
             ((QuadSurface)surface).setFV3(
                Util.getCopyPoint(((QuadSurface)from).getFV3()) );
             ((QuadSurface)surface).setV0(
                Util.getCopyPoint(((QuadSurface)from).getV0()) );
             ((QuadSurface)surface).setV1(
                Util.getCopyPoint(((QuadSurface)from).getV1()) );
             ((QuadSurface)surface).setV2(
                Util.getCopyPoint(((QuadSurface)from).getV2()) );
             ((QuadSurface)surface).setV3(
                Util.getCopyPoint(((QuadSurface)from).getV3()) );

             ((QuadSurface)surface).getFV0().z = 
                ((QuadSurface)from).getFV0().z + offset;
             ((QuadSurface)surface).getV0().z = 
                ((QuadSurface)from).getV0().z + offset;
             ((QuadSurface)surface).getFV1().z = 
                ((QuadSurface)from).getFV1().z + offset;
             ((QuadSurface)surface).getV1().z = 
                ((QuadSurface)from).getV1().z + offset;
             ((QuadSurface)surface).getFV2().z = 
                ((QuadSurface)from).getFV2().z + offset;
             ((QuadSurface)surface).getV2().z = 
                ((QuadSurface)from).getV2().z + offset;
             ((QuadSurface)surface).getFV3().z = 
                ((QuadSurface)from).getFV3().z + offset;
             ((QuadSurface)surface).getV3().z = 
                ((QuadSurface)from).getV3().z + offset;

             ((QuadSurface)surface).updatePolar();
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // Chain from this copy; with space 3.0, copies rise by 3.0 each.
             from = (QuadSurface)surface;
          } //end of for
       } // end of if QuadSurface
       else if( sf instanceof ArcQuadSurface )
       {
          from = ( ArcQuadSurface )sf;
          // The arc values, including arcZ1 and arcZ2, are taken once from the selected surface
          // and not shifted by offset. Only the corner points move in Z.
          double r1 = ((ArcQuadSurface)from).getArcRadius1();
          double r2 = ((ArcQuadSurface)from).getArcRadius2();
          double z1 = ((ArcQuadSurface)from).getArcZ1();
          double z2 = ((ArcQuadSurface)from).getArcZ2();
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();
             surface = new ArcQuadSurface( surfaceID, surfaceName, 
                                           isActivated, floorName, color,
                                           isSeating );
             ((ArcQuadSurface)surface).setArcRadius1( r1 );
             ((ArcQuadSurface)surface).setArcRadius2( r2 );
             ((ArcQuadSurface)surface).setArcZ1( z1 );
             ((ArcQuadSurface)surface).setArcZ2( z2 );

             // Added before the corner points are copied and moved along Z.
             floor.addSurface( surface );

             ((ArcQuadSurface)surface).setFV0(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV0()) );
             ((ArcQuadSurface)surface).setFV1(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV1()) );
             ((ArcQuadSurface)surface).setFV2(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV2()) );
             ((ArcQuadSurface)surface).setFV3(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV3()) );
             ((ArcQuadSurface)surface).setV0(
                Util.getCopyPoint(((ArcQuadSurface)from).getV0()) );
             ((ArcQuadSurface)surface).setV1(
                Util.getCopyPoint(((ArcQuadSurface)from).getV1()) );
             ((ArcQuadSurface)surface).setV2(
                Util.getCopyPoint(((ArcQuadSurface)from).getV2()) );
             ((ArcQuadSurface)surface).setV3(
                Util.getCopyPoint(((ArcQuadSurface)from).getV3()) );

             ((ArcQuadSurface)surface).getFV0().z = 
                ((ArcQuadSurface)from).getFV0().z + offset;
             ((ArcQuadSurface)surface).getV0().z = 
                ((ArcQuadSurface)from).getV0().z + offset;
             ((ArcQuadSurface)surface).getFV1().z = 
                ((ArcQuadSurface)from).getFV1().z + offset;
             ((ArcQuadSurface)surface).getV1().z = 
                ((ArcQuadSurface)from).getV1().z + offset;
             ((ArcQuadSurface)surface).getFV2().z = 
                ((ArcQuadSurface)from).getFV2().z + offset;
             ((ArcQuadSurface)surface).getV2().z = 
                ((ArcQuadSurface)from).getV2().z + offset;
             ((ArcQuadSurface)surface).getFV3().z = 
                ((ArcQuadSurface)from).getFV3().z + offset;
             ((ArcQuadSurface)surface).getV3().z = 
                ((ArcQuadSurface)from).getV3().z + offset;

             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // Chain from this copy.
             from = (ArcQuadSurface)surface;
          } //end of for
       } // end of if ArcQuadSurface
       else if ( sf instanceof TriSurface )
       {
          from = ( TriSurface )sf;
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();
             surface = new TriSurface( surfaceID, surfaceName, 
                                       isActivated, floorName, color,
                                       isSeating );
             floor.addSurface( surface );

             ((TriSurface)surface).setFV0(
                Util.getCopyPoint(((TriSurface)from).getFV0()) );
             ((TriSurface)surface).setFV1(
                Util.getCopyPoint(((TriSurface)from).getFV1()) );
             ((TriSurface)surface).setFV2(
                Util.getCopyPoint(((TriSurface)from).getFV2()) );
             ((TriSurface)surface).setV0(
                Util.getCopyPoint(((TriSurface)from).getV0()) );
             ((TriSurface)surface).setV1(
                Util.getCopyPoint(((TriSurface)from).getV1()) );
             ((TriSurface)surface).setV2(
                Util.getCopyPoint(((TriSurface)from).getV2()) );

             ((TriSurface)surface).getFV0().z = 
                ((TriSurface)from).getFV0().z + offset;
             ((TriSurface)surface).getV0().z = 
                ((TriSurface)from).getV0().z + offset;
             ((TriSurface)surface).getFV1().z = 
                ((TriSurface)from).getFV1().z + offset;
             ((TriSurface)surface).getV1().z = 
                ((TriSurface)from).getV1().z + offset;
             ((TriSurface)surface).getFV2().z = 
                ((TriSurface)from).getFV2().z + offset;
             ((TriSurface)surface).getV2().z = 
                ((TriSurface)from).getV2().z + offset;

             ((TriSurface)surface).updatePolar();
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             from = (TriSurface)surface;
          } //end of for
       } // end of if TriSurface
       else if( sf instanceof ArcTriSurface )
       {
          from = ( ArcTriSurface )sf;
          double r = ((ArcTriSurface)from).getArcRadius();
          // The arc height is kept from the selected surface even though the vertices move in Z.
          double z = ((ArcTriSurface)from).getArcZ();
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();
             surface = new ArcTriSurface( surfaceID, surfaceName, 
                                          isActivated, floorName, color,
                                          isSeating );
             ((ArcTriSurface)surface).setArcRadius( r );
             ((ArcTriSurface)surface).setArcZ( z );

             // Added before the points are copied and shifted along Z.
             floor.addSurface( surface );

             ((ArcTriSurface)surface).setFV0(
                Util.getCopyPoint(((ArcTriSurface)from).getFV0()) );
             ((ArcTriSurface)surface).setFV1(
                Util.getCopyPoint(((ArcTriSurface)from).getFV1()) );
             ((ArcTriSurface)surface).setFV2(
                Util.getCopyPoint(((ArcTriSurface)from).getFV2()) );
             ((ArcTriSurface)surface).setV0(
                Util.getCopyPoint(((ArcTriSurface)from).getV0()) );
             ((ArcTriSurface)surface).setV1(
                Util.getCopyPoint(((ArcTriSurface)from).getV1()) );
             ((ArcTriSurface)surface).setV2(
                Util.getCopyPoint(((ArcTriSurface)from).getV2()) );

             ((ArcTriSurface)surface).getFV0().z = 
                ((ArcTriSurface)from).getFV0().z + offset;
             ((ArcTriSurface)surface).getV0().z = 
                ((ArcTriSurface)from).getV0().z + offset;
             ((ArcTriSurface)surface).getFV1().z = 
                ((ArcTriSurface)from).getFV1().z + offset;
             ((ArcTriSurface)surface).getV1().z = 
                ((ArcTriSurface)from).getV1().z + offset;
             ((ArcTriSurface)surface).getFV2().z = 
                ((ArcTriSurface)from).getFV2().z + offset;
             ((ArcTriSurface)surface).getV2().z = 
                ((ArcTriSurface)from).getV2().z + offset;

             ((ArcTriSurface)surface).updatePolar();
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // Chain from this copy.
             from = (ArcTriSurface)surface;
          } //end of for
       } // end of if ArcTriSurface
       else if( sf instanceof ExtrudeSurface )
       {
          from =  ( ExtrudeSurface )sf;
          int extrudeDirection =  ((ExtrudeSurface)from).getExtrudeDirection();
          boolean isTopBottomLinked = 
             ((ExtrudeSurface)from).isTopBottomLinked();
          double topDimension = ((ExtrudeSurface)from).getTopDimension();
          double bottomDimension =  ((ExtrudeSurface)from).getBottomDimension();

          for( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();

             surface = new ExtrudeSurface( surfaceID, surfaceName,
                                           isActivated,
                                           floorName, color,
                                           isSeating );
             ((ExtrudeSurface)surface).setExtrudeDirection( extrudeDirection );
             ((ExtrudeSurface)surface).setTopBottomLinked( isTopBottomLinked );
             ((ExtrudeSurface)surface).setTopDimension( topDimension );
             ((ExtrudeSurface)surface).setBottomDimension( bottomDimension );
             ((ExtrudeSurface)surface).getControlPoints().clear();

             Transform3D transform = new Transform3D();
             // A translation along Z only, by the space alone.
             transform.setTranslation( new Vector3d(0, 0, offset) );
             Matrix4d transformMatrix = new Matrix4d();
             transform.get(transformMatrix);
             Point3d copyPoint;

             List<Point3d> controlPoints = ((ExtrudeSurface)from).getControlPoints();
             for( int j=0; j<controlPoints.size(); j++ )
             {
                Point3d pointToAdd = controlPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((ExtrudeSurface)surface).getControlPoints().add( copyPoint );
             }
             ((ExtrudeSurface)surface).updatePolar();
             ((ExtrudeSurface)surface).createMicroSurfaces();
             // Added only after its geometry and micro surfaces exist.
             floor.addSurface( surface );
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // Chain from this copy.
             from = (ExtrudeSurface)surface;
          }// end of for
       }// end of if ExtrudeSurface
       else if( sf instanceof RevolveSurface )
       {
          from =  ( RevolveSurface )sf;
          for( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();

             int revolveDirection =
                ((RevolveSurface)from).getRevolveDirection();
             double angleInDegrees = ((RevolveSurface)from).getAngleInDegrees();
             int numSectors =  ((RevolveSurface)from).getNumSectors();
             Point3d rotationPoint = Util.getCopyPoint(
                 ((RevolveSurface)from).getRotationPoint());

             surface = new RevolveSurface( surfaceID, surfaceName,
                                           isActivated,
                                           floorName, color,
                                           isSeating );
             ((RevolveSurface)surface).setRevolveDirection( revolveDirection );
             ((RevolveSurface)surface).setAngleInDegrees(  angleInDegrees );
             ((RevolveSurface)surface).setNumSectors( numSectors );
             ((RevolveSurface)surface).setRotationPoint( rotationPoint );
             ((RevolveSurface)surface).getControlPoints().clear();
             ((RevolveSurface)surface).getCurveCtrlPoints().clear();
             ((RevolveSurface)surface).getCurvePoints().clear();
             ((RevolveSurface)surface).getLeftPoints().clear();
             ((RevolveSurface)surface).getRightPoints().clear();

             Transform3D transform = new Transform3D();
             // The same Z translation is used for all five point lists and the rotation point.
             transform.setTranslation( new Vector3d(0, 0, offset) );
             Matrix4d transformMatrix = new Matrix4d();
             transform.get(transformMatrix);
             Point3d copyPoint;

             List<Point3d> controlPoints = ((RevolveSurface)from).getControlPoints();
             for( int j=0; j<controlPoints.size(); j++ )
             {
                Point3d pointToAdd = controlPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getControlPoints().add( copyPoint );
             }

             List<Point3d> curveCtrlPoints = ((RevolveSurface)from).getCurveCtrlPoints();
             for( int j=0; j<curveCtrlPoints.size(); j++ )
             {
                Point3d pointToAdd = curveCtrlPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getCurveCtrlPoints().add( copyPoint );
             }

             List<Point3d> curvePoints = ((RevolveSurface)from).getCurvePoints();
             for( int j=0; j<curvePoints.size(); j++ )
             {
                Point3d pointToAdd = curvePoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getCurvePoints().add( copyPoint );
             }

             List<Point3d> leftPoints = ((RevolveSurface)from).getLeftPoints();
             for( int j=0; j<leftPoints.size(); j++ )
             {
                Point3d pointToAdd = leftPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getLeftPoints().add( copyPoint );
             }

             List<Point3d> rightPoints = ((RevolveSurface)from).getRightPoints();
             for( int j=0; j<rightPoints.size(); j++ )
             {
                Point3d pointToAdd = rightPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getRightPoints().add( copyPoint );
             }

             ((RevolveSurface)surface).setBezierCurveUsed( 
                ((RevolveSurface)from).isBezierCurveUsed() );

             // The rotation point of the copy is moved in place after the lists.
             Util.multiply(rotationPoint, transformMatrix);
             Util.twoPrecision(rotationPoint);

             ((RevolveSurface)surface).updatePolar();
             // Any exception here is discarded and the copy is still added.
             try
             {
                ((RevolveSurface)surface).createMicroSurfaces(
                   false, false, false );
             }
             catch( Exception ex ) { }

             floor.addSurface( surface );
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // Chain from this copy.
             from = (RevolveSurface)surface;
          }// end of for
       }// end of if RevolveSurface
       else if( sf instanceof CircleSurface )
       {
          from =  ( CircleSurface )sf;
          for( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();

             double radius = ((CircleSurface)from).getRadius();
             int numSectors =  ((CircleSurface)from).getNumSectors();
             Point3d center = ((CircleSurface)from).getCenter();
             Vector3d axis = ((CircleSurface)from).getAxis();

             surface = new CircleSurface( surfaceID, surfaceName,
                                          isActivated,
                                          floorName, color,
                                          isSeating );
             ((CircleSurface)surface).setRadius( radius );
             ((CircleSurface)surface).setNumSectors( numSectors );
             ((CircleSurface)surface).setCenter( Util.getCopyPoint(center) );
             ((CircleSurface)surface).setAxis( Util.getCopyVector(axis) );
             ((CircleSurface)surface).getControlPoints().clear();

             List<Point3d> controlPoints = ((CircleSurface)from).getControlPoints();
             for( int j=0; j<controlPoints.size(); j++ )
             {
                Point3d pointToAdd = controlPoints.get(j);
                Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                ((CircleSurface)surface).getControlPoints().add( copyPoint );
             } 

             Point3d newCenter = Util.getCopyPoint(((CircleSurface)surface).getCenter());
             // Example: a centre at z 1.0 with space 3.0 and "+Z" becomes z 4.0.
             newCenter.z += offset;
             ((CircleSurface)surface).updateCenter( newCenter );

             floor.addSurface( surface );
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // Chain from this copy.
             from = (CircleSurface)surface;
          }// end of for
       }// end of if CircleSurface
    }// end of +Z or -Z

    // This record is appended even when no copy was made: an unmatched direction, a surface type
    // none of the branches handle, or nSurfaces below 2. The entries are positional. They are:
    // floor name, source ID string, new ID list, direction, space, count, new name list.
    // Reordering them changes what each index holds.
    List<Object> actionInfo = new ArrayList<Object>();
    // The action name marks the record as an array operation on a floor surface.
    ActionObject aObj = new ActionObject( "AF_Floor" );
    aObj.setActionInfo(actionInfo);        //set actionInfo
    actionInfo.add(floorName);
    actionInfo.add(strSurfaceID);          //strSurfaceID

    // This is the list object itself, holding the new IDs as strings in creation order.
    actionInfo.add( surfaceIDList );

    actionInfo.add(direction);             //direction
    // The record holds space as given, not the computed step. For X and Y the step also includes
    // the measured extent, so a replay has to recompute that extent.
    actionInfo.add(new Double(space));     //space
    // The requested count, including the selected surface, not the number of copies made.
    actionInfo.add(new Integer(nSurfaces));//nSurfaces

    // The names are in the same order as the IDs, so index k of both lists describes the same
    // copy.
    actionInfo.add( surfaceNameList );

    // rootAI belongs to the caller, and the record is appended at its end.
    rootAI.add(aObj);

 }
}
