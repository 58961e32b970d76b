package shooter.view;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import shooter.model.Floor;
import shooter.model.Surface;
import java.util.ArrayList;
import shooter.model.Audience;
import shooter.model.CircleSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.TriSurface;
import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Primitive;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;
import shooter.controller.MsgHandler;
import shooter.model.RevolveMicroSurface;
import com.sun.j3d.utils.geometry.Sphere;
import javax.media.j3d.Group;

/**
 * All pick and highlight state lives in static fields, so only one picked floor, surface and set
 * of highlight groups exists at a time; each clear method must both detach the scene group and
 * null the field.
 */
public class DesCanvPickUtil {

	public static BranchGroup grabEdgeBG = null;
	
	// Hilite surface edges and display - for moving surface
	public static BranchGroup moveEdgeBG = null;
	public static Surface surfaceShowingEdges = null;
	public static BranchGroup linkLineBG0 = null;
	public static BranchGroup linkLineBG1 = null;
	public static BranchGroup linkLineBG2 = null;
	public static BranchGroup linkLineBG3 = null;
	
	// Hilite surface edges and display - for extruding surface
	public static Surface eSurfaceShowingEdges = null;
	public static BranchGroup elinkLineLBG0 = null;
	public static BranchGroup elinkLineLBG1 = null;
	public static BranchGroup elinkLineLBG2 = null;
	public static BranchGroup elinkLineLBG3 = null;
	public static BranchGroup elinkLineLBG4 = null;
	public static BranchGroup elinkLineRBG0 = null;
	public static BranchGroup elinkLineRBG1 = null;
	public static BranchGroup elinkLineRBG2 = null;
	public static BranchGroup elinkLineRBG3 = null;
	public static BranchGroup elinkLineRBG4 = null;
	public static BranchGroup elinkedLineLBG0 = null;
	public static BranchGroup elinkedLineLBG1 = null;
	public static BranchGroup elinkedLineLBG2 = null;
	public static BranchGroup elinkedLineLBG3 = null;
	public static BranchGroup elinkedLineLBG4 = null;
	public static BranchGroup elinkedLineRBG0 = null;
	public static BranchGroup elinkedLineRBG1 = null;
	public static BranchGroup elinkedLineRBG2 = null;
	public static BranchGroup elinkedLineRBG3 = null;
	public static BranchGroup elinkedLineRBG4 = null;
	public static BranchGroup elinkLineBGFront = null;
	public static BranchGroup elinkLineBGBack = null;
	
	// Hilite surface edges and display - for revolving surface
	public static Surface rSurfaceShowingEdges = null;
	public static BranchGroup rlinkLineLBG0 = null;
	public static BranchGroup rlinkLineLBG1 = null;
	public static BranchGroup rlinkLineLBG2 = null;
	public static BranchGroup rlinkLineLBG3 = null;
	public static BranchGroup rlinkLineLBG4 = null;
	public static BranchGroup rlinkLineBGFront = null;
	public static BranchGroup rlinkLineRBG0 = null;
	public static BranchGroup rlinkLineRBG1 = null;
	public static BranchGroup rlinkLineRBG2 = null;
	public static BranchGroup rlinkLineRBG3 = null;
	public static BranchGroup rlinkLineRBG4 = null;
	
	public static BranchGroup rlinkedLineLBG0 = null;
	public static BranchGroup rlinkedLineLBG1 = null;
	public static BranchGroup rlinkedLineLBG2 = null;
	public static BranchGroup rlinkedLineLBG3 = null;
	public static BranchGroup rlinkedLineLBG4 = null;
	public static BranchGroup rlinkedLineRBG0 = null;
	public static BranchGroup rlinkedLineRBG1 = null;
	public static BranchGroup rlinkedLineRBG2 = null;
	public static BranchGroup rlinkedLineRBG3 = null;
	public static BranchGroup rlinkedLineRBG4 = null;
	
	public static BranchGroup arcQuadLinkedArc1BG = null;
	public static BranchGroup arcQuadLinkedArc2BG = null;
	public static BranchGroup arcTriLinkedArcBG = null;
		
	// Hilite surface vertices and display
	public static Surface surfaceShowingVertices = null;
	public static BranchGroup linkVertexBG0 = null;
	public static BranchGroup linkVertexBG1 = null;
	public static BranchGroup linkVertexBG2 = null;
	public static BranchGroup linkVertexBG3 = null;
	public static BranchGroup linkVertexC_BG = null;
	
	public static BranchGroup linkedLineBG0 = null;
	public static BranchGroup linkedLineBG1 = null;
	public static BranchGroup linkedLineBG2 = null;
	public static BranchGroup linkedLineBG3 = null;
	
	// Change Surface Feature
	public static Floor pickedF = null;
	public static Surface pickedS = null;
	public static String selectedControlPoint = null;
	
	public static BranchGroup fControlBG = null;	
	
	public static TransformGroup fTg1 = null;
	public static TransformGroup fTg2 = null;
	public static TransformGroup fTg3 = null;
	public static TransformGroup fTg4 = null;
	public static TransformGroup fTg5 = null;
	public static TransformGroup fTg6 = null;
	
	public static Appearance fAp1 = null;
	public static Appearance fAp2 = null;
	public static Appearance fAp3 = null;
	public static Appearance fAp4 = null;
	public static Appearance fAp5 = null;
	public static Appearance fAp6 = null;
	
	public static boolean changeVertexMode = false;
	public static boolean changeEdgeMode = false;
	
	public static String selectedSide = "";
	
	public static double fT1Scale = 1.0;
	public static double fT2Scale = 1.0;
	public static double fT3Scale = 1.0;
	public static double fT4Scale = 1.0;
	public static double fT5Scale = 1.0;
	public static double fT6Scale = 1.0;
	
	public static TransformGroup fVTg1 = null;
	public static TransformGroup fVTg2 = null;
	public static TransformGroup fVTg3 = null;
	public static TransformGroup fVTg4 = null;
	
	public static TransformGroup fCTgL1 = null;
	public static TransformGroup fCTgL2 = null;
	public static TransformGroup fCTgL3 = null;
	public static TransformGroup fCTgL4 = null;
	public static TransformGroup fCTgL5 = null;
	public static TransformGroup fCTgL6 = null;
	
	public static TransformGroup fCTgR1 = null;
	public static TransformGroup fCTgR2 = null;
	public static TransformGroup fCTgR3 = null;
	public static TransformGroup fCTgR4 = null;
	public static TransformGroup fCTgR5 = null;
	public static TransformGroup fCTgR6 = null;
	
	public static double fVT1Scale = 1.0;
	public static double fVT2Scale = 1.0;
	public static double fVT3Scale = 1.0;
	public static double fVT4Scale = 1.0;
	
	public static double fCTL1Scale = 1.0;
	public static double fCTL2Scale = 1.0;
	public static double fCTL3Scale = 1.0;
	public static double fCTL4Scale = 1.0;
	public static double fCTL5Scale = 1.0;
	public static double fCTL6Scale = 1.0;	
	
	public static double fCTR1Scale = 1.0;
	public static double fCTR2Scale = 1.0;
	public static double fCTR3Scale = 1.0;
	public static double fCTR4Scale = 1.0;
	public static double fCTR5Scale = 1.0;
	public static double fCTR6Scale = 1.0;
	
	public static TransformGroup fDTg1 = null;
	public static TransformGroup fDTg2 = null;
	public static TransformGroup fDTg3 = null;
	public static TransformGroup fDTg4 = null;
	
	public static double fDT1Scale = 1.0;
	public static double fDT2Scale = 1.0;
	public static double fDT3Scale = 1.0;
	public static double fDT4Scale = 1.0;
	
	public static BranchGroup floorMoveDlgBG = null;
	
	/**
	 * Drops any grab highlights before leaving edge mode, so no edge group stays attached once the
	 * flag is false.
	 */
	public static void clearchangeEdgeMode( ){
		clearGrabEdges();
		changeEdgeMode = false;	
	}
	
	/**
	 * Leaves surface change mode: the control group is detached first, edge mode is cleared only
	 * if it was active, and camera orbiting is resumed before the picked floor, surface and handle
	 * state are reset.
	 */
	public static void clearSurfaceChangeMode( ){
		if( fControlBG != null ){
			fControlBG.detach();
			fControlBG = null;
		}
		
		changeVertexMode = false;
		if( changeEdgeMode ){
			clearchangeEdgeMode( );
		}
		
		DesignCanvas.surfaceChangeMode = false;
		
		resumeOrbitBehavior();		
		
		pickedF = null;
		pickedS = null;
		selectedControlPoint = null;
		fTg1 = null;
		fTg2 = null;
		fTg3 = null;
		fTg4 = null;
		fTg5 = null;
		fTg6 = null;
		
		// Handle scales return to 1.0, the same value they start with, so the next session begins
		// unscaled.
		fT1Scale = 1.0;
		fT2Scale = 1.0;
		fT3Scale = 1.0;
		fT4Scale = 1.0;
		fT5Scale = 1.0;
		fT6Scale = 1.0;
		
		fAp1 = null;
		fAp2 = null;
		fAp3 = null;
		fAp4 = null;
		fAp5 = null;
		fAp6 = null;
		
		removeSurfaceMover();
		removeSurfaceShapeChanger();
	}
	
	// Projects the clicked pixel from the eye onto the drawing plane
	public static Point3d getClickPosition( int x, int y ){
		Transform3D transform = new Transform3D();
		DesignCanvas.orbitBehavior.getHomeTransform( transform );
		
		Point3d VworldPt = new Point3d();
		
		// center eye
		Point3d centerEyePt = new Point3d();
				
		Matrix4d matrix = new Matrix4d();
		transform.get( matrix );
		
		Util.multiply( centerEyePt, matrix );
		DesignCanvas.canvas3D.getPixelLocationInImagePlate( x, y, VworldPt );
		Transform3D imagePlateToVworld = new Transform3D();
		DesignCanvas.canvas3D.getImagePlateToVworld( imagePlateToVworld );
		imagePlateToVworld.transform( VworldPt );
		DesignCanvas.canvas3D.getCenterEyeInImagePlate( centerEyePt );
		imagePlateToVworld.transform( centerEyePt );
		
		double alpha = 0;
		if( VworldPt.z != centerEyePt.z )
					alpha = ( centerEyePt.z )/( VworldPt.z - centerEyePt.z );
		double beta = 0;
		if( VworldPt.y != centerEyePt.y )
			beta = ( centerEyePt.y )/( VworldPt.y - centerEyePt.y );
		
		Point3d planePt = new Point3d( centerEyePt.x - ( VworldPt.x - centerEyePt.x )*alpha, centerEyePt.y - ( VworldPt.y - centerEyePt.y )*alpha, 
				centerEyePt.z - ( VworldPt.z - centerEyePt.z )*beta );
		
		return planePt;
	}	
		
	/**
	 * moveEdgeBG is created with ALLOW_DETACH, which Java 3D requires before a live group can be
	 * detached.
	 */
	public static void clearMoveEdges(){
		if( moveEdgeBG != null ){
			moveEdgeBG.detach();
			moveEdgeBG = null;
		}
	}
	
	/**
	 * The group is detached only while live, but the field is cleared either way. Extrude and
	 * revolve grab edges are cleared with it.
	 */
	public static void clearGrabEdges(){
		if( grabEdgeBG != null ){
			if( grabEdgeBG.isLive() )
				grabEdgeBG.detach();
			grabEdgeBG = null;
		}		
		
		DesignCanvasExtrudeUtil.clearExtrudeGrabEdges();
		DesignCanvasRevolveUtil.clearRevolveGrabEdges();
	}	
	
	/**
	 * Draws the outline of an arc triangle in white. Only v0 to v1 and v2 to v0 are straight
	 * lines; the v1 to v2 side is drawn as the chain of segments in pointList. floorName must be a
	 * key of surfaceTGMap and surfaceID a key of that floor's map, or a NullPointerException
	 * follows.
	 */
	public static void displayMovingEdgesArcTriSurface( String floorName, Integer surfaceID, Point3d v0, Point3d v1, Point3d v2, List<Point3d> pointList ){
		
		// Only one move-edge group is attached at a time; the previous one is removed before
		// building a new one.
		clearMoveEdges();
		
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;
		
		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;
		
		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;
		
		// Vertices are converted to drawing units, then placed by the surface's TransformGroup
		// matrix so the outline lands where the surface is drawn, then rounded by twoPrecision.
		point0 = Util.convertToDrawingUnit( point0 );
		point1 = Util.convertToDrawingUnit( point1 );
		point2 = Util.convertToDrawingUnit( point2 );
		
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get( floorName );
		TransformGroup sTG = surfaceMap.get( surfaceID );
		Transform3D transform = new Transform3D();		
		sTG.getTransform( transform );
		Matrix4d matrix = new Matrix4d();
		transform.get( matrix );
		
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		
		Util.twoPrecision( point0 );
		Util.twoPrecision( point1 );
		Util.twoPrecision( point2 );
		
		moveEdgeBG = new BranchGroup();
		moveEdgeBG.setCapability( BranchGroup.ALLOW_DETACH );
		moveEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_EXTEND );
		moveEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_READ );
		moveEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_WRITE );
		
        Point3d[] points = new Point3d[ 2 ];
        points[ 0 ] = new Point3d( point0.x, point0.y, point0.z );
    	points[ 1 ] = new Point3d( point1.x, point1.y, point1.z );
        LineArray larray = new LineArray( 2, GeometryArray.COORDINATES );
        larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
        larray.setCoordinates( 0, points );
        LineAttributes lAttr = new LineAttributes( );
        lAttr.setLineWidth ( 1.5f );
        lAttr.setLinePattern( LineAttributes.PATTERN_SOLID );
        lAttr.setLineAntialiasingEnable(true);
        Appearance lineApp = new Appearance();
        // The colour arguments are red, green and blue at full strength, which gives white.
        ColoringAttributes colorA = new ColoringAttributes( 1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes( colorA );
        lineApp.setLineAttributes( lAttr );
        Shape3D line = new Shape3D( larray, lineApp );
        line.setPickable( true );
        line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
        moveEdgeBG.addChild( line );
        
        points = new Point3d[ 2 ];
        points[ 0 ] = new Point3d( point2.x, point2.y, point2.z );
    	points[ 1 ] = new Point3d( point0.x, point0.y, point0.z );
        larray = new LineArray( 2, GeometryArray.COORDINATES );
        larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
        larray.setCoordinates( 0, points );
        lAttr = new LineAttributes( );
        lAttr.setLineWidth ( 1.5f );
        lAttr.setLinePattern( LineAttributes.PATTERN_SOLID );
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes( 1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes( colorA );
        lineApp.setLineAttributes( lAttr );
        line = new Shape3D( larray, lineApp );
        line.setPickable( true );
        line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
        line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
        
        moveEdgeBG.addChild( line );
		
        // One segment joins each consecutive pair of arc points, so n points give n - 1 segments.
        // A list with fewer than two points draws no arc side; an empty list also skips the loop
        // because size() - 1 is -1.
        for( int i = 0; i < pointList.size( ) - 1; i++ ){
        	// Each arc point goes through the same unit conversion, surface matrix and rounding as
        	// the vertices, so the arc meets the straight edges.
        	Point3d arcPoint1 = Util.convertToDrawingUnit( pointList.get( i ) );
        	Point3d arcPoint2 = Util.convertToDrawingUnit( pointList.get( i+1 ) );
        	Util.multiply(arcPoint1, matrix);
    		Util.multiply(arcPoint2, matrix);
    		Util.twoPrecision( arcPoint1 );
    		Util.twoPrecision( arcPoint2 );
        	points = new Point3d[ 2 ];
        	points[ 0 ] = arcPoint1;
        	points[ 1 ] = arcPoint2;
            larray = new LineArray( 2, GeometryArray.COORDINATES );
            larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
            larray.setCoordinates( 0, points );
            lAttr = new LineAttributes( );
            lAttr.setLineWidth ( 1.5f );
            lAttr.setLinePattern( LineAttributes.PATTERN_SOLID );
            lAttr.setLineAntialiasingEnable(true);
            lineApp = new Appearance();
            colorA = new ColoringAttributes( 1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes( colorA );
            lineApp.setLineAttributes( lAttr );
            line = new Shape3D( larray, lineApp );
            line.setPickable( true );
            line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
            line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
            moveEdgeBG.addChild( line );
        }
        
        // The outline appears only once it is added under the scene root; clearMoveEdges undoes
        // this.
        DesignCanvas.root.addChild( moveEdgeBG );
	}
	
	/**
	 * Draws the three straight edges v0 to v1, v1 to v2 and v2 to v0 of a triangular surface in
	 * white, replacing any earlier move-edge group. The same floor and surface lookup
	 * preconditions apply as for the arc triangle.
	 */
	public static void displayMovingEdgesTriSurface( String floorName, Integer surfaceID, Point3d v0, Point3d v1, Point3d v2 ){
		
		clearMoveEdges();
		
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;
		
		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;
		
		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;
		
		// Vertices are converted to drawing units, then placed by the surface's matrix, then
		// rounded, in that order.
		point0 = Util.convertToDrawingUnit( point0 );
		point1 = Util.convertToDrawingUnit( point1 );
		point2 = Util.convertToDrawingUnit( point2 );
		
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get( floorName );
		TransformGroup sTG = surfaceMap.get( surfaceID );
		Transform3D transform = new Transform3D();		
		sTG.getTransform( transform );
		Matrix4d matrix = new Matrix4d();
		transform.get( matrix );
		
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		
		Util.twoPrecision( point0 );
		Util.twoPrecision( point1 );
		Util.twoPrecision( point2 );
		
		// The detach and child read, write and extend capabilities must be set before the group
		// goes live under the root.
		moveEdgeBG = new BranchGroup();
		moveEdgeBG.setCapability( BranchGroup.ALLOW_DETACH );
		moveEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_EXTEND );
		moveEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_READ );
		moveEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_WRITE );
		
        Point3d[] points = new Point3d[ 2 ];
        points[ 0 ] = new Point3d( point0.x, point0.y, point0.z );
    	points[ 1 ] = new Point3d( point1.x, point1.y, point1.z );
        LineArray larray = new LineArray( 2, GeometryArray.COORDINATES );
        larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
        larray.setCoordinates( 0, points );
        LineAttributes lAttr = new LineAttributes( );
        lAttr.setLineWidth ( 1.5f );
        lAttr.setLinePattern( LineAttributes.PATTERN_SOLID );
        lAttr.setLineAntialiasingEnable(true);
        Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes( 1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes( colorA );
        lineApp.setLineAttributes( lAttr );
        Shape3D line = new Shape3D( larray, lineApp );
        line.setPickable( true );
        line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
        moveEdgeBG.addChild( line );
        
        points = new Point3d[ 2 ];
        points[ 0 ] = new Point3d( point1.x, point1.y, point1.z );
    	points[ 1 ] = new Point3d( point2.x, point2.y, point2.z );
        larray = new LineArray( 2, GeometryArray.COORDINATES );
        larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
        larray.setCoordinates( 0, points );
        lAttr = new LineAttributes( );
        lAttr.setLineWidth ( 1.5f );
        lAttr.setLinePattern( LineAttributes.PATTERN_SOLID );
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes( 1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes( colorA );
        lineApp.setLineAttributes( lAttr );
        line = new Shape3D( larray, lineApp );
        line.setPickable( true );
        line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
        line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
        
        moveEdgeBG.addChild( line );
        
        points = new Point3d[ 2 ];
        points[ 0 ] = new Point3d( point2.x, point2.y, point2.z );
    	points[ 1 ] = new Point3d( point0.x, point0.y, point0.z );
        larray = new LineArray( 2, GeometryArray.COORDINATES );
        larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
        larray.setCoordinates( 0, points );
        lAttr = new LineAttributes( );
        lAttr.setLineWidth ( 1.5f );
        lAttr.setLinePattern( LineAttributes.PATTERN_SOLID );
        lAttr.setLineAntialiasingEnable(true);
        lineApp = new Appearance();
        colorA = new ColoringAttributes( 1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes( colorA );
        lineApp.setLineAttributes( lAttr );
        line = new Shape3D( larray, lineApp );
        line.setPickable( true );
        line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
        line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
        
        moveEdgeBG.addChild( line );
        
        // Attaching to the root makes the outline visible; clearMoveEdges detaches it.
        DesignCanvas.root.addChild( moveEdgeBG );
	}
	

	/**
	 * Outlines a quad whose other two sides are arcs: straight edges v1-v2 and v3-v0, plus one
	 * polyline per arc point list. floorName and surfaceID must both be keys in
	 * DesignCanvas.surfaceTGMap, or the lookups below end in a NullPointerException.
	 */
	static public void displayMovingEdgesArcQuadSurface(String floorName, Integer surfaceID, 
			Point3d v0, Point3d v1, Point3d v2, Point3d v3,
			List<Point3d> pointList1, List<Point3d> pointList2){

		//Clear the moving edges
		DesCanvPickUtil.clearMoveEdges();
		
		//Get copies of the vertices of Quad
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		// The copies keep the in-place multiply and rounding below from writing into the caller's
		// v0 to v3.
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;
		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;
		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;
		point3.x = v3.x;
		point3.y = v3.y;
		point3.z = v3.z;
		
		//Convert to drawing unit
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
		point3 = Util.convertToDrawingUnit(point3);

		// The map is keyed by floor, then by surface ID. A missing floor gives a null map, and a
		// missing surface gives a null sTG.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		
		Transform3D transform = new  Transform3D();
		sTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		// The matrix comes from the scene graph, so it is applied to points already in drawing
		// units. The rounding comes last so it acts on the final canvas positions.
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);
		
		
		
		
		//Create highlight edge branch group
		moveEdgeBG = new BranchGroup();
		 // Java 3D requires ALLOW_DETACH before this group can be removed from the live root
		 // later.
		 moveEdgeBG.setCapability( BranchGroup.ALLOW_DETACH );
			moveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			moveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			moveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		
		Point3d[] points = null;
		LineArray larray= null;
		LineAttributes lAttr = null;
		Appearance lineApp = null;
		ColoringAttributes colorA = null;
		Shape3D line = null;

		
		//draw edges
		
		// draw edge 1
		points = new Point3d[2];
		// Only the two straight sides are drawn here; the arcs below close the shape.
		points[0] = new Point3d(point1.x,point1.y,point1.z);
		points[1] = new Point3d(point2.x,point2.y,point2.z);
		larray = new LineArray(2, LineArray.COORDINATES );
		// ALLOW_COORDINATE_WRITE lets the line's coordinates be rewritten after the group is live.
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray,lineApp);
		// This edge is not pickable, but edge 2 and every arc segment are.
		line.setPickable(false);
		moveEdgeBG.addChild(line);
		
		// draw edge 2
		points = new Point3d[2];
		points[0] = new Point3d(point3.x,point3.y,point3.z);
		points[1] = new Point3d(point0.x,point0.y,point0.z);
		larray = new LineArray(2, LineArray.COORDINATES );
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray,lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		moveEdgeBG.addChild(line);
		
		
		//Draw arc
		
		for(int i=0;i<pointList1.size()-1;i++){

			// A list of n points gives n-1 segments, e.g. 5 points draw 4 lines. An empty or
			// one-point list draws nothing.
			Point3d arcPoint1 = Util.convertToDrawingUnit(pointList1.get(i));
			Point3d arcPoint2 = Util.convertToDrawingUnit(pointList1.get(i+1));
			
			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);
			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);

			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;
			larray = new LineArray(2, LineArray.COORDINATES );
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray,lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			moveEdgeBG.addChild(line);
		
		}
		
		//Draw arc
		
		for(int i=0;i<pointList2.size()-1;i++){

			// Same rule as the first arc: n points give n-1 segments.
			Point3d arcPoint1 = Util.convertToDrawingUnit(pointList2.get(i));
			Point3d arcPoint2 = Util.convertToDrawingUnit(pointList2.get(i+1));
			
			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);
			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);

			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;
			larray = new LineArray(2, LineArray.COORDINATES );
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray,lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			moveEdgeBG.addChild(line);
		
		}
		
		
		
		// The group is attached only after all lines are added, so it goes live complete.
		DesignCanvas.root.addChild(moveEdgeBG);

	}

	/**
	 * Previews a circle surface moved to newCenter and lifted by the seating or standing height.
	 * The work is done on a copy, so the surface's own center, axis and control points stay as
	 * they are.
	 */
	static public void displayMovingEdgesCircleSurface(CircleSurface surface, String floorName, Integer surfaceID, Point3d newCenter){
		
		// The height is in model units and is converted together with the points below.
		double zOffset = 0.0;
		if(surface.isSeating())
			zOffset = Audience.seatingHeight;
		else
			zOffset = Audience.standingHeight;
		
		//Clear the moving edges
		DesCanvPickUtil.clearMoveEdges();
		
		//update center, and refresh arcs
		CircleSurface tempSurface = new CircleSurface(null, null, false, null, null, false);
		tempSurface.setRadius(surface.getRadius());
		// The center and axis are copied so that updateCenter on the temporary surface cannot move
		// objects that belong to the original.
		tempSurface.setCenter(Util.getCopyPoint(surface.getCenter()));
		tempSurface.setNumSectors(surface.getNumSectors());
		tempSurface.setAxis(Util.getCopyVector(surface.getAxis()));
		//copy the three control points
		List<Point3d> controlPoints = new ArrayList<Point3d>();
		// The surface must have at least three control points, or get(2) throws
		// IndexOutOfBoundsException.
		controlPoints.add(Util.getCopyPoint(surface.getControlPoints().get(0)));
		controlPoints.add(Util.getCopyPoint(surface.getControlPoints().get(1)));
		controlPoints.add(Util.getCopyPoint(surface.getControlPoints().get(2)));
		tempSurface.setControlPoints(controlPoints);
		
		//update center
		tempSurface.updateCenter(newCenter);
		
		//moving edge branch group
		moveEdgeBG = new BranchGroup();
		moveEdgeBG.setCapability( BranchGroup.ALLOW_DETACH );
		moveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		moveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		moveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		

		//geometry transformation
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);		
		Transform3D transform = new  Transform3D();
		sTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		
		// The loop starts at index 1, so point 0 is never joined to point 1. n points give n-2
		// segments, e.g. 10 points draw 8 lines.
		for(int i=1;i<tempSurface.getPointList().size()-1;i++){
			Point3d from = Util.convertToDrawingUnit(tempSurface.getPointList().get(i));
			Point3d to = Util.convertToDrawingUnit(tempSurface.getPointList().get(i+1));
			
			//elevation(height)
			from.z = from.z + Util.convertToDrawingUnit(zOffset);
			to.z = to.z + Util.convertToDrawingUnit(zOffset);
			
			Util.multiply(from, matrix);
			Util.multiply(to, matrix);
			Util.twoPrecision(from);
			Util.twoPrecision(to);
			
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(from.x,from.y,from.z);
			points[1] = new Point3d(to.x,to.y,to.z);
			LineArray larray = new LineArray(2, LineArray.COORDINATES );
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray,lineApp);
			line.setPickable(false);
			moveEdgeBG.addChild(line);

		
		}	
		
		DesignCanvas.root.addChild(moveEdgeBG);
		
	}

/**
 * Outlines a quad as the closed loop v0-v1-v2-v3-v0. The vertices must come in perimeter order, or
 * two of the lines become diagonals. floorName and surfaceID must be registered in
 * DesignCanvas.surfaceTGMap.
 */
static public void displayMovingEdgesQuadSurface(String floorName, Integer surfaceID, 
						Point3d v0, Point3d v1, Point3d v2, Point3d v3){

		
		//Clear the moving edges
		DesCanvPickUtil.clearMoveEdges();

		
		//Get copies of the vertices of Quad
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		// The copies keep the in-place multiply and rounding below from writing into the caller's
		// v0 to v3.
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;
		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;
		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;
		point3.x = v3.x;
		point3.y = v3.y;
		point3.z = v3.z;
		
		
		//Convert to drawing unit
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
		point3 = Util.convertToDrawingUnit(point3);

		
		
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		
		Transform3D transform = new  Transform3D();
		sTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		// Units are converted first, then the surface's scene-graph matrix is applied, then the
		// result is rounded.
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);

		
		
		
		//Create highlight edge branch group
		moveEdgeBG = new BranchGroup();
		 moveEdgeBG.setCapability( BranchGroup.ALLOW_DETACH );
			moveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			moveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			moveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		Point3d[] points = null;
		LineArray larray= null;
		LineAttributes lAttr = null;
		Appearance lineApp = null;
		ColoringAttributes colorA = null;
		Shape3D line = null;
		

		
		
		// draw edge 1
		points = new Point3d[2];
		points[0] = new Point3d(point0.x,point0.y,point0.z);
		points[1] = new Point3d(point1.x,point1.y,point1.z);
		larray = new LineArray(2, LineArray.COORDINATES );
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray,lineApp);
		// None of the four edges is pickable, so picking never returns these lines.
		line.setPickable(false);
		moveEdgeBG.addChild(line);
		
		// draw edge 2
		points = new Point3d[2];
		points[0] = new Point3d(point1.x,point1.y,point1.z);
		points[1] = new Point3d(point2.x,point2.y,point2.z);
		larray = new LineArray(2, LineArray.COORDINATES );
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray,lineApp);
		line.setPickable(false);
		moveEdgeBG.addChild(line);
		
		// draw edge 3
		points = new Point3d[2];
		points[0] = new Point3d(point2.x,point2.y,point2.z);
		points[1] = new Point3d(point3.x,point3.y,point3.z);
		larray = new LineArray(2, LineArray.COORDINATES );
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray,lineApp);
		line.setPickable(false);
		moveEdgeBG.addChild(line);
		
		// draw edge 4
		points = new Point3d[2];
		points[0] = new Point3d(point3.x,point3.y,point3.z);
		points[1] = new Point3d(point0.x,point0.y,point0.z);
		larray = new LineArray(2, LineArray.COORDINATES );
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray,lineApp);
		line.setPickable(false);
		moveEdgeBG.addChild(line);
		
		
		DesignCanvas.root.addChild(moveEdgeBG);

	}

	/**
	 * Outlines an extruded surface: a polyline along each point list, plus one line joining each
	 * left point to the right point at the same index. rightPointList must hold at least as many
	 * points as leftPointList, or the joining loop throws IndexOutOfBoundsException. For example,
	 * 3 left and 3 right points draw 2 + 2 + 3 = 7 lines.
	 */
	static public void displayMovingEdgesExtrudeSurface(String floorName, Integer surfaceID, 
						 List<Point3d> leftPointList, List<Point3d> rightPointList){

		//Clear the moving edges
		DesCanvPickUtil.clearMoveEdges();

		//Get the transform of the surface
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		// A floor or surface missing from DesignCanvas.surfaceTGMap gives a null here, and a
		// NullPointerException follows.
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new  Transform3D();
		sTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		
		//Create highlight edge branch group
		moveEdgeBG = new BranchGroup();
		moveEdgeBG.setCapability( BranchGroup.ALLOW_DETACH );
			moveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			moveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			moveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			
		
		//Draw the left edges
		int i = 0;
		Point3d p1 = null;
		Point3d p2 = null;
		Point3d[] points = null;
		LineArray larray= null;
		LineAttributes lAttr = null;
		Appearance lineApp = null;
		ColoringAttributes colorA = null;
		Shape3D line = null;
		for(i=0;i<leftPointList.size()-1;i++){
				
			p1 = Util.convertToDrawingUnit(leftPointList.get(i));
			p2 = Util.convertToDrawingUnit(leftPointList.get(i+1));
			Util.multiply(p1, matrix);
			Util.multiply(p2, matrix);
			Util.twoPrecision(p1);
			Util.twoPrecision(p2);
			
			points = new Point3d[2];
			points[0] = new Point3d(p1.x,p1.y,p1.z);
			points[1] = new Point3d(p2.x,p2.y,p2.z);
			larray = new LineArray(2, LineArray.COORDINATES );
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray,lineApp);
			line.setPickable(false);
			moveEdgeBG.addChild(line);
				
		}
		
		
		//Draw the right edges
		for(i=0;i<rightPointList.size()-1;i++){
				
			p1 = Util.convertToDrawingUnit(rightPointList.get(i));
			p2 = Util.convertToDrawingUnit(rightPointList.get(i+1));
			Util.multiply(p1, matrix);
			Util.multiply(p2, matrix);
			Util.twoPrecision(p1);
			Util.twoPrecision(p2);
			
			points = new Point3d[2];
			points[0] = new Point3d(p1.x,p1.y,p1.z);
			points[1] = new Point3d(p2.x,p2.y,p2.z);
			larray = new LineArray(2, LineArray.COORDINATES );
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray,lineApp);
			line.setPickable(false);
			moveEdgeBG.addChild(line);
				
		}		
		
		//Draw the edges connecting each left point to its right point
		for(i=0;i<leftPointList.size();i++){
				
			// The joining loop runs over the left list's size, so right points past that index get
			// no joining line.
			p1 = Util.convertToDrawingUnit(leftPointList.get(i));
			p2 = Util.convertToDrawingUnit(rightPointList.get(i));			
			Util.multiply(p1, matrix);
			Util.multiply(p2, matrix);
			Util.twoPrecision(p1);
			Util.twoPrecision(p2);
			
			points = new Point3d[2];
			points[0] = new Point3d(p1.x,p1.y,p1.z);
			points[1] = new Point3d(p2.x,p2.y,p2.z);
			larray = new LineArray(2, LineArray.COORDINATES );
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray,lineApp);
			line.setPickable(false);
			moveEdgeBG.addChild(line);
			
		}		
		
		
		
		
		
		// The group is attached last, after every line has been added.
		DesignCanvas.root.addChild(moveEdgeBG);
	}

    ///////////////////////////////////////////////////////////

    /**
     * Draws white 1.5-width lines for each point list and for the chains of their first and last
     * points, and attaches them to the canvas root.
     */
    public static void displayMovingEdgesRevolveSurface(String floorName,
            Integer surfaceID, List<List<Point3d>> pointListList)
    {
        // Old moving edges are removed first, because this method replaces moveEdgeBG, and a group
        // still attached to root would lose its only reference here.
        clearMoveEdges();
        
        //we retrieve the TG for the surface of concern
        Map<Integer,TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        // The floor name must be in surfaceTGMap and the surface ID in its map, otherwise
        // surfaceMap or sTG is null and the calls below throw.
        TransformGroup sTG = surfaceMap.get(surfaceID);
        
        //Retrieve the total matrix for the revolved TG
        Transform3D transform = new Transform3D();
        // The points are in the surface's local frame, so the surface's own transform is applied
        // to make the edges line up with the drawn surface.
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        
        moveEdgeBG = new BranchGroup();
        moveEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
        moveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        moveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        moveEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        
        for(int i = 0; i < pointListList.size(); i++)
        {
            List<Point3d> pointList = pointListList.get(i);
            
            // Each list is drawn as an open polyline of size-1 segments, so a list with one point
            // adds nothing here.
            for(int j = 0; j < pointList.size()-1; j++)
            {
                // Points are converted to drawing units before the matrix is applied, since the
                // transform works in drawing units.
                Point3d p1 = Util.convertToDrawingUnit(pointList.get(j));
                Point3d p2 = Util.convertToDrawingUnit(pointList.get(j+1));

                //transform points according to total matrix for the TG
                Util.multiply(p1, matrix);
                Util.multiply(p2, matrix);

                // Rounding comes after the transform, so it acts on the final coordinates.
                Util.twoPrecision(p1);
                Util.twoPrecision(p2);
                
                Point3d[] points = new Point3d[2];
                points[0] = new Point3d(p1.x, p1.y, p1.z);
                points[1] = new Point3d(p2.x, p2.y, p2.z);
                
                LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
                larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
                larray.setCoordinates(0, points);
                
                LineAttributes lAttr = new LineAttributes();
                lAttr.setLineWidth(1.5f);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                
                Appearance lineApp = new Appearance();
                ColoringAttributes colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr);
                
                Shape3D line = new Shape3D(larray, lineApp);
                // The edge overlay is not pickable, so picks reach the surfaces underneath.
                line.setPickable(false);
                moveEdgeBG.addChild(line);
            }
        }
        
        //Makes a list consisting of the left and right points
        //of different pointlists.
        List<Point3d> leftPointList = new ArrayList(); 
        List<Point3d> rightPointList = new ArrayList();
        // The first and last point of each list are collected, so the outline is closed along both
        // ends. With three lists this adds two left and two right segments.
        for(int i = 0; i < pointListList.size(); i++)
        {
            List<Point3d> pointList = pointListList.get(i);
            // Every inner list must hold at least one point: an empty list makes get(0) throw, and
            // a one-point list adds a zero-length segment nowhere but is still used as a left and
            // right end.
            leftPointList.add(pointList.get(0));
            int lastIdx = pointList.size()-1;
            rightPointList.add(pointList.get(lastIdx));
        }
        
        //for the left points' list:
        for(int i = 0; i < leftPointList.size()-1; i++)
        {
            Point3d p1 = Util.convertToDrawingUnit(leftPointList.get(i));
            Point3d p2 = Util.convertToDrawingUnit(leftPointList.get(i+1));

            //transform points according to total matrix for the TG
            Util.multiply(p1, matrix);
            Util.multiply(p2, matrix);

            Util.twoPrecision(p1);
            Util.twoPrecision(p2);
            
            Point3d[] points = new Point3d[2];
            points[0] = new Point3d(p1.x, p1.y, p1.z);
            points[1] = new Point3d(p2.x, p2.y, p2.z);
            
            LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
            larray.setCoordinates(0, points);
            
            LineAttributes lAttr = new LineAttributes();
            lAttr.setLineWidth(1.5f);
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            lAttr.setLineAntialiasingEnable(true);
            
            Appearance lineApp = new Appearance();
            ColoringAttributes colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            
            Shape3D line = new Shape3D(larray, lineApp);
            line.setPickable(false);
            moveEdgeBG.addChild(line);
        }
        
        //for the right points' list:
        for(int i = 0; i < rightPointList.size()-1; i++)
        {
            Point3d p1 = Util.convertToDrawingUnit(rightPointList.get(i));
            Point3d p2 = Util.convertToDrawingUnit(rightPointList.get(i+1));

            //transform points according to total matrix for the TG
            Util.multiply(p1, matrix);
            Util.multiply(p2, matrix);

            Util.twoPrecision(p1);
            Util.twoPrecision(p2);
            
            Point3d[] points = new Point3d[2];
            points[0] = new Point3d(p1.x, p1.y, p1.z);
            points[1] = new Point3d(p2.x, p2.y, p2.z);
            
            LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
            larray.setCoordinates(0, points);
            
            LineAttributes lAttr = new LineAttributes();
            lAttr.setLineWidth(1.5f);
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            lAttr.setLineAntialiasingEnable(true);
            
            Appearance lineApp = new Appearance();
            ColoringAttributes colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            
            Shape3D line = new Shape3D(larray, lineApp);
            line.setPickable(false);
            moveEdgeBG.addChild(line);
        }
        
        // The group is attached only after all lines are added, so children are added while it is
        // not yet live.
        DesignCanvas.root.addChild(moveEdgeBG);
    }

    //*******End For displaying moving edges only

    /**
     * Shows the grab edges of the given surface according to its type.
     */
    public static void displayGrabEdges(String floorName, Integer surfaceID, String solidLine, float lineWidth)
    {
        // Existing grab edges are cleared even when no branch below matches, so an unmatched
        // surface type ends with none shown.
        clearGrabEdges();
        Map<Integer, Surface> sMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
        Surface aSurface = sMap.get(surfaceID);
        // The first matching branch wins, so a surface that is an instance of several of these
        // types takes the earliest one.
        if(aSurface instanceof ArcTriSurface)
        {
            // Arc tri surfaces centred on X or Y get no grab edges, the same rule as plain tri
            // surfaces below.
            if(!aSurface.isCenterX() && !aSurface.isCenterY())
            {
                displayGrabEdgeArcTriSurface((ArcTriSurface) aSurface, floorName, surfaceID, solidLine, lineWidth);
            }
        }
        else if(aSurface instanceof ArcQuadSurface)
        {
            displayGrabEdgeArcQuadSurface((ArcQuadSurface) aSurface, floorName, surfaceID, solidLine, lineWidth);
        }
        else if(aSurface instanceof ExtrudeSurface)
        {
            DesignCanvasExtrudeUtil.displayGrabEdgeExtrudeSurface((ExtrudeSurface) aSurface, floorName, surfaceID,
                    solidLine, lineWidth);
        }
        else if(aSurface instanceof RevolveSurface)
        {
            DesignCanvasRevolveUtil.displayGrabEdgeRevolveSurface((RevolveSurface) aSurface, floorName, surfaceID,
                    solidLine, lineWidth);
        }
        else if(aSurface instanceof CircleSurface)
        {
            // The circle variant takes no line style argument.
            displayGrabEdgeCircleSurface((CircleSurface) aSurface, floorName, surfaceID, lineWidth);
        }
        else if(aSurface instanceof QuadSurface)
        {
            displayGrabEdgeQuadSurface((QuadSurface) aSurface, floorName, surfaceID, solidLine, lineWidth);
        }
        else if(aSurface instanceof TriSurface && !aSurface.isCenterX() && !aSurface.isCenterY())
        {
            displayGrabEdgeTriSurface((TriSurface) aSurface, floorName, surfaceID, solidLine, lineWidth);
        }
    }

    /**
     * Removes the coordinate indicators of the snapped cursor point.
     */
    public static void clearCoordIndicators()
    {
        // The flag is reset even when no indicator group is present.
        DesignCanvas.coordIndicatorIsShown = false;
        
        // Each group is detached and nulled only when it is live; a group that exists but is not
        // live keeps its reference.
        if(DesignCanvas.v0BG != null && DesignCanvas.v0BG.isLive())
        {   DesignCanvas.v0BG.detach();
            DesignCanvas.v0BG = null;
        }
        if(DesignCanvas.v1BG != null  && DesignCanvas.v1BG.isLive())
        {   DesignCanvas.v1BG.detach();
            DesignCanvas.v1BG = null;
        }
        if(DesignCanvas.v2BG != null  && DesignCanvas.v2BG.isLive())
        {   DesignCanvas.v2BG.detach();
            DesignCanvas.v2BG = null;
        }
        if(DesignCanvas.v3BG != null  && DesignCanvas.v3BG.isLive())
        {   DesignCanvas.v3BG.detach();
            DesignCanvas.v3BG = null;
        }
        if(DesignCanvas.v4BG != null  && DesignCanvas.v4BG.isLive())
        {   DesignCanvas.v4BG.detach();
            DesignCanvas.v4BG = null;
        }
        if(DesignCanvas.v5BG != null  && DesignCanvas.v5BG.isLive())
        {   DesignCanvas.v5BG.detach();
            DesignCanvas.v5BG = null;
        }
        
        if(DesignCanvas.lv0BG != null && DesignCanvas.lv0BG.isLive())
        {   DesignCanvas.lv0BG.detach();
            DesignCanvas.lv0BG = null;
        }
        if(DesignCanvas.lv1BG != null  && DesignCanvas.lv1BG.isLive())
        {   DesignCanvas.lv1BG.detach();
            DesignCanvas.lv1BG = null;
        }
        if(DesignCanvas.lv2BG != null  && DesignCanvas.lv2BG.isLive())
        {   DesignCanvas.lv2BG.detach();
            DesignCanvas.lv2BG = null;
        }
        if(DesignCanvas.lv3BG != null  && DesignCanvas.lv3BG.isLive())
        {   DesignCanvas.lv3BG.detach();
            DesignCanvas.lv3BG = null;
        }
        if(DesignCanvas.lv4BG != null  && DesignCanvas.lv4BG.isLive())
        {   DesignCanvas.lv4BG.detach();
            DesignCanvas.lv4BG = null;
        }
        if(DesignCanvas.lv5BG != null  && DesignCanvas.lv5BG.isLive())
        {   DesignCanvas.lv5BG.detach();
            DesignCanvas.lv5BG = null;
        }
        
        if(DesignCanvas.rv0BG != null && DesignCanvas.rv0BG.isLive())
        {   DesignCanvas.rv0BG.detach();
            DesignCanvas.rv0BG = null;
        }
        if(DesignCanvas.rv1BG != null  && DesignCanvas.rv1BG.isLive())
        {   DesignCanvas.rv1BG.detach();
            DesignCanvas.rv1BG = null;
        }
        if(DesignCanvas.rv2BG != null  && DesignCanvas.rv2BG.isLive())
        {   DesignCanvas.rv2BG.detach();
            DesignCanvas.rv2BG = null;
        }
        if(DesignCanvas.rv3BG != null  && DesignCanvas.rv3BG.isLive())
        {   DesignCanvas.rv3BG.detach();
            DesignCanvas.rv3BG = null;
        }
        if(DesignCanvas.rv4BG != null  && DesignCanvas.rv4BG.isLive())
        {   DesignCanvas.rv4BG.detach();
            DesignCanvas.rv4BG = null;
        }
        if(DesignCanvas.rv5BG != null  && DesignCanvas.rv5BG.isLive())
        {   DesignCanvas.rv5BG.detach();
            DesignCanvas.rv5BG = null;
        }
        
        if(DesignCanvas.c0BG != null && DesignCanvas.c0BG.isLive())
        {   DesignCanvas.c0BG.detach();
            DesignCanvas.c0BG = null;
        }
        if(DesignCanvas.c1BG != null  && DesignCanvas.c1BG.isLive())
        {   DesignCanvas.c1BG.detach();
            DesignCanvas.c1BG = null;
        }
        if(DesignCanvas.c2BG != null  && DesignCanvas.c2BG.isLive())
        {   DesignCanvas.c2BG.detach();
            DesignCanvas.c2BG = null;
        }
        if(DesignCanvas.c3BG != null  && DesignCanvas.c3BG.isLive())
        {   DesignCanvas.c3BG.detach();
            DesignCanvas.c3BG = null;
        }
        if(DesignCanvas.c4BG != null  && DesignCanvas.c4BG.isLive())
        {   DesignCanvas.c4BG.detach();
            DesignCanvas.c4BG = null;
        }
        if(DesignCanvas.c5BG != null  && DesignCanvas.c5BG.isLive())
        {   DesignCanvas.c5BG.detach();
            DesignCanvas.c5BG = null;
        }
        
    }

    //=====================================================

    /**
     * Enables translation and rotation of the orbit behavior.
     */
    public static void resumeOrbitBehavior()
    {
        DesignCanvas.orbitBehavior.setTranslateEnable(true);
        DesignCanvas.orbitBehavior.setRotateEnable(true);
    }

    /**
     * Counterpart of resumeOrbitBehavior; both flags change together.
     */
    public static void disableOrbitBehavior()
    {
        DesignCanvas.orbitBehavior.setTranslateEnable(false);
        DesignCanvas.orbitBehavior.setRotateEnable(false);
    }

    public static void clearControlPoints(){
        // After this the field is null, so a second call does nothing.
        if(fControlBG != null){
            fControlBG.detach();
            fControlBG = null;
        }
    }

    public static void setFloorSurfacePicked(String floorName, String surfaceID){
        Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
        Surface sf = null;
        try{
            if (floor != null){
                // A surface ID that is null or not a number throws here and is ignored. In that
                // case, or when the floor or surface is not found, the earlier pick stays
                // unchanged.
                sf = floor.getSurface(new Integer(surfaceID));
                if ( sf != null ){
                    pickedF = floor;
                    pickedS = sf;
                }
            }
        }catch( Exception ex ){
            
        }
    }

    /**
     * Unlike the string overload, this always sets both fields, nulls included, and switches the
     * canvas into surface change mode.
     */
    public static void setFloorSurfacePicked(Floor floor, Surface surface){
        pickedF = floor;
        pickedS = surface;
        DesignCanvas.surfaceChangeMode = true;
    }

	/**
	 * displays the control points of the given surface on the given floor
	 * 
	 * @param floorName
	 * @param surfaceID
	 */
	public static void displayControlPoints(String floorName, String surfaceID) {
		// These two calls run before the floor and surface are looked up, so they take effect even
		// when nothing is shown afterwards.
		clearCoordIndicators();
		disableOrbitBehavior();
		
		// An unknown floor name leaves both floor and sf null. In that case no branch below runs
		// and the old boxes stay in place.
		Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
		Surface sf = null;
		if (floor != null) {
			// surfaceID must parse as an integer. Otherwise NumberFormatException is thrown here,
			// after the two calls above have already run.
			sf = floor.getSurface(new Integer(surfaceID));
		}
		if (sf != null && sf instanceof RevolveSurface) {
			RevolveSurface surface = (RevolveSurface) sf;
			// Revolve and circle points are raised by the seated or standing audience height,
			// converted with the same unit function as the points. Triangle and quad points are
			// not raised.
			double zOffset = 0.0;
			if (surface.isSeating()) {
				zOffset = Audience.seatingHeight;
			} else {
				zOffset = Audience.standingHeight;
			}
			Point3d point1 = null;
			Point3d point2 = null;
			Point3d point3 = null;
			Point3d point4 = null;
			Point3d point5 = null;
			Point3d point6 = null;
			// The gets run in order and stop at the first one that throws. A list of four curve
			// points, for example, leaves point5 and point6 null. Because of this the nulls always
			// form a tail, so each of the next two blocks can use a single try: the first null
			// point ends the block, and every point after it is null as well.
			try {
				point1 = Util.convertToDrawingUnit((surface.getCurvePoints()).get(0));
				point2 = Util.convertToDrawingUnit((surface.getCurvePoints()).get(1));
				point3 = Util.convertToDrawingUnit((surface.getCurvePoints()).get(2));
				point4 = Util.convertToDrawingUnit((surface.getCurvePoints()).get(3));
				point5 = Util.convertToDrawingUnit((surface.getCurvePoints()).get(4));
				point6 = Util.convertToDrawingUnit((surface.getCurvePoints()).get(5));
			} catch (Exception ex) { }
			// Raises each point that was read. The catch only ends the block at the first null
			// point.
			try {
				point1.z += Util.convertToDrawingUnit(zOffset);
				point2.z += Util.convertToDrawingUnit(zOffset);
				point3.z += Util.convertToDrawingUnit(zOffset);
				point4.z += Util.convertToDrawingUnit(zOffset);
				point5.z += Util.convertToDrawingUnit(zOffset);
				point6.z += Util.convertToDrawingUnit(zOffset);
			} catch (Exception ex) { }
			// get the TG of the surface
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			// surfaceTGMap must hold an entry for this floor and for this surface ID. A missing
			// entry fails here with a NullPointerException that is not caught.
			TransformGroup tG = surfaceMap.get(surface.getID());
			// The surface's own transform is read into a matrix and applied to each point. This is
			// needed because the boxes hang under DesignCanvas.root rather than under tG; without
			// it they would sit at the untransformed vertex positions.
			Transform3D transform = new Transform3D();
			tG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			try {
				// The result of Util.multiply is not assigned, so each point is expected to change
				// in place.
				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);
				Util.multiply(point3, matrix);
				Util.multiply(point4, matrix);
				Util.multiply(point5, matrix);
				Util.multiply(point6, matrix);
			} catch (Exception ex) { }
			
			// The previous set is detached first so that two sets of boxes never coexist. The
			// ALLOW_DETACH capability set when that group was built is what permits this call on a
			// live graph.
			if (fControlBG != null) {
				fControlBG.detach();
				fControlBG = null;
			}
			
			fControlBG = new BranchGroup();
			// Capabilities must be set before the group goes live under root. DETACH serves the
			// removal on the next call, and the CHILDREN capabilities let boxes be read, added or
			// replaced while the group is live.
			fControlBG.setCapability(BranchGroup.ALLOW_DETACH);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			
			// create first vertex
			fAp1 = SimulationUtil.createAppearance(Colors.lightBlue);
			fAp1.setName("SurfaceVertexApp");
			// Lets transparency attributes be replaced after the box is live; without this
			// capability such a write throws.
			fAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			// Only a scale other than 1.0 gets blended transparency of 0.2, where 0.0 is opaque.
			// At scale 1.0 the box stays opaque.
			if (fT1Scale != 1.0) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				fAp1.setTransparencyAttributes(ta);
			}
			// READ and WRITE on the transform let the box be queried and moved while it is live.
			fTg1 = new TransformGroup();
			fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			transform = new Transform3D();
			// Point 1 and point 2 are used here without a null check, so a revolve surface needs
			// at least two readable curve points. With fewer, point1.x or point2.x throws an
			// exception that nothing catches.
			transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
			// setScale keeps the translation just set, so only the box size changes. A half-extent
			// of 0.25 at scale 2.0 gives a cube 1.0 drawing unit across.
			transform.setScale(fT1Scale);
			fTg1.setTransform(transform);
			// Half-extents of 0.25 make a cube 0.5 drawing units across before scaling.
			Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp1);
			// The box name carries the same index as the fTg field that holds it.
			controlBox.setName("fPoint1");
			fTg1.addChild(controlBox);
			fControlBG.addChild(fTg1);
			
			// create second vertex
			fAp2 = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
			fAp2.setName("SurfaceVertexApp");
			fAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			if (fT2Scale != 1.0) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				fAp2.setTransparencyAttributes(ta);
			}
			fTg2 = new TransformGroup();
			fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			transform = new Transform3D();
			transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
			transform.setScale(fT2Scale);
			fTg2.setTransform(transform);
			controlBox = new Box(0.25f, 0.25f, 0.25f, fAp2);
			controlBox.setName("fPoint2");
			fTg2.addChild(controlBox);
			fControlBG.addChild(fTg2);
			
			// create third vertex
			if (point3 != null) {
				fAp3 = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
				fAp3.setName("SurfaceVertexApp");
				fAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT3Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp3.setTransparencyAttributes(ta);
				}
				fTg3 = new TransformGroup();
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
				transform.setScale(fT3Scale);
				fTg3.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp3);
				controlBox.setName("fPoint3");
				fTg3.addChild(controlBox);
				fControlBG.addChild(fTg3);
			}
			
			// create fourth vertex
			if (point4 != null) {
				fAp4 = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
				fAp4.setName("SurfaceVertexApp");
				fAp4.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT4Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp4.setTransparencyAttributes(ta);
				}
				fTg4 = new TransformGroup();
				fTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point4.x, point4.y, point4.z));
				transform.setScale(fT4Scale);
				fTg4.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp4);
				controlBox.setName("fPoint4");
				fTg4.addChild(controlBox);
				fControlBG.addChild(fTg4);
			}
			
			// create fifth vertex
			if (point5 != null) {
				fAp5 = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
				fAp5.setName("SurfaceVertexApp");
				fAp5.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT5Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp5.setTransparencyAttributes(ta);
				}
				fTg5 = new TransformGroup();
				fTg5.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg5.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point5.x, point5.y, point5.z));
				transform.setScale(fT5Scale);
				fTg5.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp5);
				controlBox.setName("fPoint5");
				fTg5.addChild(controlBox);
				fControlBG.addChild(fTg5);
			}
			
			// create sixth vertex
			if (point6 != null) {
				fAp6 = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
				fAp6.setName("SurfaceVertexApp");
				fAp6.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT6Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp6.setTransparencyAttributes(ta);
				}
				fTg6 = new TransformGroup();
				fTg6.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg6.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point6.x, point6.y, point6.z));
				transform.setScale(fT6Scale);
				fTg6.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp6);
				controlBox.setName("fPoint6");
				fTg6.addChild(controlBox);
				fControlBG.addChild(fTg6);
			}
			
			// The group is attached only after all boxes have been added to it.
			DesignCanvas.root.addChild(fControlBG);
			
			// Recorded only when a set of boxes was built; a surface of an unhandled type never
			// reaches this call.
			setFloorSurfacePicked(floor, surface);
		}
		else if (sf != null && sf instanceof CircleSurface) {
			// A circle always shows three control points, in light blue, yellow and red. The reads
			// below are not guarded, so a list with fewer than three control points throws.
			CircleSurface surface = (CircleSurface) sf;
			double zOffset = 0.0;
			if (surface.isSeating()) {
				zOffset = Audience.seatingHeight;
			} else {
				zOffset = Audience.standingHeight;
			}
			Point3d point1 = Util.convertToDrawingUnit((surface.getControlPoints()).get(0));
			Point3d point2 = Util.convertToDrawingUnit((surface.getControlPoints()).get(1));
			Point3d point3 = Util.convertToDrawingUnit((surface.getControlPoints()).get(2));
			point1.z += Util.convertToDrawingUnit(zOffset);
			point2.z += Util.convertToDrawingUnit(zOffset);
			point3.z += Util.convertToDrawingUnit(zOffset);
			// get the TG of the surface
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup tG = surfaceMap.get(surface.getID());
			Transform3D transform = new Transform3D();
			tG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point1, matrix);
			Util.multiply(point2, matrix);
			Util.multiply(point3, matrix);
			
			if (fControlBG != null) {
				fControlBG.detach();
				fControlBG = null;
			}
			
			fControlBG = new BranchGroup();
			fControlBG.setCapability(BranchGroup.ALLOW_DETACH);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			
			// create first vertex
			fAp1 = SimulationUtil.createAppearance(Colors.lightBlue);
			fAp1.setName("SurfaceVertexApp");
			fAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			if (fT1Scale != 1.0) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				fAp1.setTransparencyAttributes(ta);
			}
			fTg1 = new TransformGroup();
			fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			transform = new Transform3D();
			transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
			transform.setScale(fT1Scale);
			fTg1.setTransform(transform);
			Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp1);
			controlBox.setName("fPoint1");
			fTg1.addChild(controlBox);
			fControlBG.addChild(fTg1);
			
			// create second vertex
			fAp2 = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
			fAp2.setName("SurfaceVertexApp");
			fAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			if (fT2Scale != 1.0) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				fAp2.setTransparencyAttributes(ta);
			}
			fTg2 = new TransformGroup();
			fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			transform = new Transform3D();
			transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
			transform.setScale(fT2Scale);
			fTg2.setTransform(transform);
			controlBox = new Box(0.25f, 0.25f, 0.25f, fAp2);
			controlBox.setName("fPoint2");
			fTg2.addChild(controlBox);
			fControlBG.addChild(fTg2);
			
			// create third vertex
			fAp3 = SimulationUtil.createAppearance(Colors.red);
			fAp3.setName("SurfaceVertexApp");
			fAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			if (fT3Scale != 1.0) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				fAp3.setTransparencyAttributes(ta);
			}
			fTg3 = new TransformGroup();
			fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			transform = new Transform3D();
			transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
			transform.setScale(fT3Scale);
			fTg3.setTransform(transform);
			controlBox = new Box(0.25f, 0.25f, 0.25f, fAp3);
			controlBox.setName("fPoint3");
			fTg3.addChild(controlBox);
			fControlBG.addChild(fTg3);
			
			DesignCanvas.root.addChild(fControlBG);
			
			// A circle has no fourth point, so slot 4 is cleared.
			fAp4 = null;
			fTg4 = null;
			
			setFloorSurfacePicked(floor, surface);
		}
		else if (sf != null && sf instanceof ArcTriSurface) {
			ArcTriSurface surface = (ArcTriSurface) sf;
			Point3d point1 = new Point3d();
			Point3d point2 = new Point3d();
			Point3d point3 =  new Point3d();
			// Coordinates are copied into fresh points so that the conversion and in-place
			// multiply below work on objects separate from those returned by getV0 to getV2.
			point1.x = surface.getV0().x; point1.y = surface.getV0().y; point1.z = surface.getV0().z;
			point2.x = surface.getV1().x; point2.y = surface.getV1().y; point2.z = surface.getV1().z;
			point3.x = surface.getV2().x; point3.y = surface.getV2().y; point3.z = surface.getV2().z;
			point1 = Util.convertToDrawingUnit(point1);
			point2 = Util.convertToDrawingUnit(point2);
			point3 = Util.convertToDrawingUnit(point3);
			// get the TG of the surface
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup tG = surfaceMap.get(surface.getID());
			Transform3D transform = new Transform3D();
			tG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point1, matrix);
			Util.multiply(point2, matrix);
			Util.multiply(point3, matrix);
			
			if (fControlBG != null) {
				fControlBG.detach();
				fControlBG = null;
			}
			
			fControlBG = new BranchGroup();
			fControlBG.setCapability(BranchGroup.ALLOW_DETACH);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			
			// isCenterX is tested before isCenterY, so with both flags set only the red point 1 is
			// shown. The quad branches test the flags in the opposite order.
			if (surface.isCenterX()) {
				// create first vertex along X axis in red
				fAp1 = SimulationUtil.createAppearance(Colors.red);
				fAp1.setName("SurfaceVertexApp");
				fAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT1Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp1.setTransparencyAttributes(ta);
				}
				fTg1 = new TransformGroup();
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
				transform.setScale(fT1Scale);
				fTg1.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp1);
				controlBox.setName("fPoint1");
				fTg1.addChild(controlBox);
				fControlBG.addChild(fTg1);
				
				// reset but not display around X axis
				fAp2 = null;
				fTg2 = null;
				
				// reset but not display along Y axis
				fAp3 = null;
				fTg3 = null;
			}
			else if (surface.isCenterY()) {
				// create control point along Y axis in blue
				fAp3 = SimulationUtil.createAppearance(Colors.blue);
				fAp3.setName("SurfaceVertexApp");
				fAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT3Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp3.setTransparencyAttributes(ta);
				}
				fTg3 = new TransformGroup();
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
				transform.setScale(fT3Scale);
				fTg3.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp3);
				controlBox.setName("fPoint3");
				fTg3.addChild(controlBox);
				fControlBG.addChild(fTg3);
				
				// reset but not display along X axis
				fAp1 = null;
				fTg1 = null;
				
				// reset but not display around X axis
				fAp2 = null;
				fTg2 = null;
			}
			else {
				// create first vertex along X axis
				fAp1 = SimulationUtil.createAppearance(Colors.red);
				fAp1.setName("SurfaceVertexApp");
				fAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT1Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp1.setTransparencyAttributes(ta);
				}
				fTg1 = new TransformGroup();
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
				transform.setScale(fT1Scale);
				fTg1.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp1);
				controlBox.setName("fPoint1");
				fTg1.addChild(controlBox);
				fControlBG.addChild(fTg1);
				
				// create second vertex around X axis
				fAp2 = SimulationUtil.createAppearance(Colors.green);
				fAp2.setName("SurfaceVertexApp");
				fAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT2Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp2.setTransparencyAttributes(ta);
				}
				fTg2 = new TransformGroup();
				fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
				transform.setScale(fT2Scale);
				fTg2.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp2);
				controlBox.setName("fPoint2");
				fTg2.addChild(controlBox);
				fControlBG.addChild(fTg2);
				
				// create third vertex along Y axis
				fAp3 = SimulationUtil.createAppearance(Colors.blue);
				fAp3.setName("SurfaceVertexApp");
				fAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT3Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp3.setTransparencyAttributes(ta);
				}
				fTg3 = new TransformGroup();
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
				transform.setScale(fT3Scale);
				fTg3.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp3);
				controlBox.setName("fPoint3");
				fTg3.addChild(controlBox);
				fControlBG.addChild(fTg3);
			}
			
			DesignCanvas.root.addChild(fControlBG);
			
			// A triangle has no fourth point, so slot 4 is cleared.
			fAp4 = null;
			fTg4 = null;
			
			setFloorSurfacePicked(floor, surface);
		}
		else if (sf != null && sf instanceof TriSurface) {
			TriSurface surface = (TriSurface) sf;
			Point3d point1 = new Point3d();
			Point3d point2 = new Point3d();
			Point3d point3 =  new Point3d();
			// Coordinates are copied into fresh points so that the conversion and in-place
			// multiply below work on objects separate from those returned by getV0 to getV2.
			point1.x = surface.getV0().x; point1.y = surface.getV0().y; point1.z = surface.getV0().z;
			point2.x = surface.getV1().x; point2.y = surface.getV1().y; point2.z = surface.getV1().z;
			point3.x = surface.getV2().x; point3.y = surface.getV2().y; point3.z = surface.getV2().z;
			point1 = Util.convertToDrawingUnit(point1);
			point2 = Util.convertToDrawingUnit(point2);
			point3 = Util.convertToDrawingUnit(point3);
			// get the TG of the surface
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup tG = surfaceMap.get(surface.getID());
			Transform3D transform = new Transform3D();
			tG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point1, matrix);
			Util.multiply(point2, matrix);
			Util.multiply(point3, matrix);
			
			if (fControlBG != null) {
				fControlBG.detach();
				fControlBG = null;
			}
			
			fControlBG = new BranchGroup();
			fControlBG.setCapability(BranchGroup.ALLOW_DETACH);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			
			// As in the arc triangle branch, isCenterX wins when both flags are set.
			if (surface.isCenterX()) {
				// create first vertex along X axis in red
				fAp1 = SimulationUtil.createAppearance(Colors.red);
				fAp1.setName("SurfaceVertexApp");
				fAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT1Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp1.setTransparencyAttributes(ta);
				}
				fTg1 = new TransformGroup();
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
				transform.setScale(fT1Scale);
				fTg1.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp1);
				controlBox.setName("fPoint1");
				fTg1.addChild(controlBox);
				fControlBG.addChild(fTg1);
				
				// reset but not display around X axis
				fAp2 = null;
				fTg2 = null;
				
				// reset but not display along Y axis
				fAp3 = null;
				fTg3 = null;
			}
			else if (surface.isCenterY()) {
				// create control point along Y axis in blue
				fAp3 = SimulationUtil.createAppearance(Colors.blue);
				fAp3.setName("SurfaceVertexApp");
				fAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT3Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp3.setTransparencyAttributes(ta);
				}
				fTg3 = new TransformGroup();
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
				transform.setScale(fT3Scale);
				fTg3.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp3);
				controlBox.setName("fPoint3");
				fTg3.addChild(controlBox);
				fControlBG.addChild(fTg3);
				
				// reset but not display along X axis
				fAp1 = null;
				fTg1 = null;
				
				// reset but not display around X axis
				fAp2 = null;
				fTg2 = null;
			}
			else {
				// create first vertex along X axis
				fAp1 = SimulationUtil.createAppearance(Colors.red);
				fAp1.setName("SurfaceVertexApp");
				fAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT1Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp1.setTransparencyAttributes(ta);
				}
				fTg1 = new TransformGroup();
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
				transform.setScale(fT1Scale);
				fTg1.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp1);
				controlBox.setName("fPoint1");
				fTg1.addChild(controlBox);
				fControlBG.addChild(fTg1);
				
				// create second vertex around X axis
				fAp2 = SimulationUtil.createAppearance(Colors.green);
				fAp2.setName("SurfaceVertexApp");
				fAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT2Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp2.setTransparencyAttributes(ta);
				}
				fTg2 = new TransformGroup();
				fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
				transform.setScale(fT2Scale);
				fTg2.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp2);
				controlBox.setName("fPoint2");
				fTg2.addChild(controlBox);
				fControlBG.addChild(fTg2);
				
				// create third vertex along Y axis
				fAp3 = SimulationUtil.createAppearance(Colors.blue);
				fAp3.setName("SurfaceVertexApp");
				fAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT3Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp3.setTransparencyAttributes(ta);
				}
				fTg3 = new TransformGroup();
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
				transform.setScale(fT3Scale);
				fTg3.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp3);
				controlBox.setName("fPoint3");
				fTg3.addChild(controlBox);
				fControlBG.addChild(fTg3);
			}
			
			// A triangle has no fourth point, so slot 4 is cleared.
			fAp4 = null;
			fTg4 = null;
			
			DesignCanvas.root.addChild(fControlBG);
			
			setFloorSurfacePicked(floor, surface);
		}
		else if (sf != null && sf instanceof ArcQuadSurface) {
			ArcQuadSurface surface = (ArcQuadSurface) sf;
			Point3d point1 = new Point3d();
			Point3d point2 = new Point3d();
			Point3d point3 =  new Point3d();
			Point3d point4 =  new Point3d();
			point1.x = surface.getV0().x; point1.y = surface.getV0().y; point1.z = surface.getV0().z;
			point2.x = surface.getV1().x; point2.y = surface.getV1().y; point2.z = surface.getV1().z;
			point3.x = surface.getV2().x; point3.y = surface.getV2().y; point3.z = surface.getV2().z;
			point4.x = surface.getV3().x; point4.y = surface.getV3().y; point4.z = surface.getV3().z;
			point1 = Util.convertToDrawingUnit(point1);
			point2 = Util.convertToDrawingUnit(point2);
			point3 = Util.convertToDrawingUnit(point3);
			point4 = Util.convertToDrawingUnit(point4);
			// get the TG of the surface
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup tG = surfaceMap.get(surface.getID());
			Transform3D transform = new Transform3D();
			tG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point1, matrix);
			Util.multiply(point2, matrix);
			Util.multiply(point3, matrix);
			Util.multiply(point4, matrix);
			
			if (fControlBG != null) {
				fControlBG.detach();
				fControlBG = null;
			}
			
			fControlBG = new BranchGroup();
			fControlBG.setCapability(BranchGroup.ALLOW_DETACH);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			
			// isCenterY is tested first here, so with both flags set only the blue point 3 is
			// shown, unlike the triangle branches.
			if (surface.isCenterY()) {
				// create third vertex along Y axis in blue
				fAp3 = SimulationUtil.createAppearance(Colors.blue);
				fAp3.setName("SurfaceVertexApp");
				fAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT3Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp3.setTransparencyAttributes(ta);
				}
				fTg3 = new TransformGroup();
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
				transform.setScale(fT3Scale);
				fTg3.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp3);
				controlBox.setName("fPoint3");
				fTg3.addChild(controlBox);
				fControlBG.addChild(fTg3);
				
				// reset but not display along X axis
				fAp1 = null;
				fTg1 = null;
				
				// reset but not display around X axis
				fAp2 = null;
				fTg2 = null;
			}
			else if (surface.isCenterX()) {
				// create first vertex along X axis in red
				fAp1 = SimulationUtil.createAppearance(Colors.red);
				fAp1.setName("SurfaceVertexApp");
				fAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT1Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp1.setTransparencyAttributes(ta);
				}
				fTg1 = new TransformGroup();
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
				transform.setScale(fT1Scale);
				fTg1.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp1);
				controlBox.setName("fPoint1");
				fTg1.addChild(controlBox);
				fControlBG.addChild(fTg1);
				
				// reset but not display around X axis
				fAp2 = null;
				fTg2 = null;
				
				// reset but not display along Y axis
				fAp3 = null;
				fTg3 = null;
			}
			else {
				// create first vertex along X axis
				fAp1 = SimulationUtil.createAppearance(Colors.red);
				fAp1.setName("SurfaceVertexApp");
				fAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT1Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp1.setTransparencyAttributes(ta);
				}
				fTg1 = new TransformGroup();
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
				transform.setScale(fT1Scale);
				fTg1.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp1);
				controlBox.setName("fPoint1");
				fTg1.addChild(controlBox);
				fControlBG.addChild(fTg1);
				
				// create second vertex around X axis
				fAp2 = SimulationUtil.createAppearance(Colors.green);
				fAp2.setName("SurfaceVertexApp");
				fAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT2Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp2.setTransparencyAttributes(ta);
				}
				fTg2 = new TransformGroup();
				fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
				transform.setScale(fT2Scale);
				fTg2.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp2);
				controlBox.setName("fPoint2");
				fTg2.addChild(controlBox);
				fControlBG.addChild(fTg2);
				
				// create third vertex along Y axis
				fAp3 = SimulationUtil.createAppearance(Colors.blue);
				fAp3.setName("SurfaceVertexApp");
				fAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT3Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp3.setTransparencyAttributes(ta);
				}
				fTg3 = new TransformGroup();
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
				transform.setScale(fT3Scale);
				fTg3.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp3);
				controlBox.setName("fPoint3");
				fTg3.addChild(controlBox);
				fControlBG.addChild(fTg3);
			}
				
			// create fourth vertex
			fAp4 = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
			// Point 4 is shown in yellow whatever the center flags say, so a quad always shows at
			// least two boxes.
			fAp4.setName("SurfaceVertexApp");
			fAp4.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			if (fT4Scale != 1.0) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				fAp4.setTransparencyAttributes(ta);
			}
			fTg4 = new TransformGroup();
			fTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			fTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			transform = new Transform3D();
			transform.setTranslation(new Vector3d(point4.x, point4.y, point4.z));
			transform.setScale(fT4Scale);
			fTg4.setTransform(transform);
			Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp4);
			controlBox.setName("fPoint4");
			fTg4.addChild(controlBox);
			fControlBG.addChild(fTg4);
			
			DesignCanvas.root.addChild(fControlBG);
			
			// Recorded only after the new group is attached under root.
			setFloorSurfacePicked(floor, surface);
		}
		else if (sf != null && sf instanceof QuadSurface) {
			QuadSurface surface = (QuadSurface) sf;
			Point3d point1 = new Point3d();
			Point3d point2 = new Point3d();
			Point3d point3 =  new Point3d();
			Point3d point4 =  new Point3d();
			point1.x = surface.getV0().x; point1.y = surface.getV0().y; point1.z = surface.getV0().z;
			point2.x = surface.getV1().x; point2.y = surface.getV1().y; point2.z = surface.getV1().z;
			point3.x = surface.getV2().x; point3.y = surface.getV2().y; point3.z = surface.getV2().z;
			point4.x = surface.getV3().x; point4.y = surface.getV3().y; point4.z = surface.getV3().z;
			point1 = Util.convertToDrawingUnit(point1);
			point2 = Util.convertToDrawingUnit(point2);
			point3 = Util.convertToDrawingUnit(point3);
			point4 = Util.convertToDrawingUnit(point4);
			// get the TG of the surface
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup tG = surfaceMap.get(surface.getID());
			Transform3D transform = new Transform3D();
			tG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point1, matrix);
			Util.multiply(point2, matrix);
			Util.multiply(point3, matrix);
			Util.multiply(point4, matrix);
			
			if (fControlBG != null) {
				fControlBG.detach();
				fControlBG = null;
			}
			
			fControlBG = new BranchGroup();
			fControlBG.setCapability(BranchGroup.ALLOW_DETACH);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			
			// isCenterY is tested first here, so with both flags set only the blue point 3 is
			// shown, unlike the triangle branches.
			if (surface.isCenterY()) {
				// create third vertex along Y axis in blue
				fAp3 = SimulationUtil.createAppearance(Colors.blue);
				fAp3.setName("SurfaceVertexApp");
				fAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT3Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp3.setTransparencyAttributes(ta);
				}
				fTg3 = new TransformGroup();
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
				transform.setScale(fT3Scale);
				fTg3.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp3);
				controlBox.setName("fPoint3");
				fTg3.addChild(controlBox);
				fControlBG.addChild(fTg3);
				
				// reset but not display along X axis
				fAp1 = null;
				fTg1 = null;
				
				// reset but not display around X axis
				fAp2 = null;
				fTg2 = null;
			}
			else if (surface.isCenterX()) {
				// create first vertex along X axis in red
				fAp1 = SimulationUtil.createAppearance(Colors.red);
				fAp1.setName("SurfaceVertexApp");
				fAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT1Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp1.setTransparencyAttributes(ta);
				}
				fTg1 = new TransformGroup();
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
				transform.setScale(fT1Scale);
				fTg1.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp1);
				controlBox.setName("fPoint1");
				fTg1.addChild(controlBox);
				fControlBG.addChild(fTg1);
				
				// reset but not display around X axis
				fAp2 = null;
				fTg2 = null;
				
				// reset but not display along Y axis
				fAp3 = null;
				fTg3 = null;
			}
			else {
				// create first vertex along X axis
				fAp1 = SimulationUtil.createAppearance(Colors.red);
				fAp1.setName("SurfaceVertexApp");
				fAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT1Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp1.setTransparencyAttributes(ta);
				}
				fTg1 = new TransformGroup();
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
				transform.setScale(fT1Scale);
				fTg1.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp1);
				controlBox.setName("fPoint1");
				fTg1.addChild(controlBox);
				fControlBG.addChild(fTg1);
				
				// create second vertex around X axis
				fAp2 = SimulationUtil.createAppearance(Colors.green);
				fAp2.setName("SurfaceVertexApp");
				fAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT2Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp2.setTransparencyAttributes(ta);
				}
				fTg2 = new TransformGroup();
				fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
				transform.setScale(fT2Scale);
				fTg2.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp2);
				controlBox.setName("fPoint2");
				fTg2.addChild(controlBox);
				fControlBG.addChild(fTg2);
				
				// create third vertex along Y axis
				fAp3 = SimulationUtil.createAppearance(Colors.blue);
				fAp3.setName("SurfaceVertexApp");
				fAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT3Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp3.setTransparencyAttributes(ta);
				}
				fTg3 = new TransformGroup();
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
				transform.setScale(fT3Scale);
				fTg3.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp3);
				controlBox.setName("fPoint3");
				fTg3.addChild(controlBox);
				fControlBG.addChild(fTg3);
			}
				
			// create fourth vertex
			fAp4 = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
			// Point 4 is shown in yellow whatever the center flags say, so a quad always shows at
			// least two boxes.
			fAp4.setName("SurfaceVertexApp");
			fAp4.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			if (fT4Scale != 1.0) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				fAp4.setTransparencyAttributes(ta);
			}
			fTg4 = new TransformGroup();
			fTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			fTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			transform = new Transform3D();
			transform.setTranslation(new Vector3d(point4.x, point4.y, point4.z));
			transform.setScale(fT4Scale);
			fTg4.setTransform(transform);
			Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp4);
			controlBox.setName("fPoint4");
			fTg4.addChild(controlBox);
			fControlBG.addChild(fTg4);
			
			DesignCanvas.root.addChild(fControlBG);
			
			// Recorded only after the new group is attached under root.
			setFloorSurfacePicked(floor, surface);
		}
		
	}

	/**
	 * Removing only while the flag is set keeps the flag in step with the actual registration.
	 */
	public static void removeSurfaceShapeChanger() {

		if (DesignCanvas.surfaceShapeChangerAdded) {
			DesignCanvas.jcanvas3D.removeMouseMotionListener(DesignCanvas.surfaceShapeChanger);
			DesignCanvas.jcanvas3D.removeMouseListener(DesignCanvas.surfaceShapeChanger);
			DesignCanvas.surfaceShapeChangerAdded = false;
		}
	}

	public static void addSurfaceShapeChanger() {
		if (!DesignCanvas.surfaceShapeChangerAdded) {
			DesignCanvas.jcanvas3D.addMouseMotionListener(DesignCanvas.surfaceShapeChanger);
			DesignCanvas.jcanvas3D.addMouseListener(DesignCanvas.surfaceShapeChanger);
			DesignCanvas.surfaceShapeChangerAdded = true;
		}
	}

	public static void removeSurfaceMover() {

		if (DesignCanvas.surfaceMoverAdded) {
			DesignCanvas.jcanvas3D.removeMouseMotionListener(DesignCanvas.surfaceMover);
			DesignCanvas.jcanvas3D.removeMouseListener(DesignCanvas.surfaceMover);
			DesignCanvas.surfaceMoverAdded = false;
			// Orbit is resumed only when the mover was actually attached, matching the disable in
			// addSurfaceMover.
			resumeOrbitBehavior();
		}
	}

	public static void addSurfaceMover() {
		// These two steps run even when the mover is already attached; only the listener
		// registration is guarded.
		SimulationUtil.clear3DGraphs();
		disableOrbitBehavior();

		if (!DesignCanvas.surfaceMoverAdded) {
			DesignCanvas.jcanvas3D.addMouseMotionListener(DesignCanvas.surfaceMover);
			DesignCanvas.jcanvas3D.addMouseListener(DesignCanvas.surfaceMover);
			DesignCanvas.surfaceMoverAdded = true;
		}
	}

	public static void removeCabinetMover() {
		// The temporary cabinet is removed whether or not the mover was attached.
		MsgHandler.getHandler().getDesignCanvas().removeTempCabinet();
		if (DesignCanvas.cabinetMoverAdded) {
			DesignCanvas.jcanvas3D.removeMouseMotionListener(DesignCanvas.cabinetMover);
			DesignCanvas.jcanvas3D.removeMouseListener(DesignCanvas.cabinetMover);
			DesignCanvas.cabinetMoverAdded = false;
			resumeOrbitBehavior();
		}
	}

	public static void addCabinetMover() {
		// Orbit is disabled on every call, even if the mover is already attached.
		disableOrbitBehavior();
		if (!DesignCanvas.cabinetMoverAdded) {
			DesignCanvas.jcanvas3D.addMouseMotionListener(DesignCanvas.cabinetMover);
			DesignCanvas.jcanvas3D.addMouseListener(DesignCanvas.cabinetMover);
			DesignCanvas.cabinetMoverAdded = true;
		}
	}

	// The surface's current transform is applied to the vertices so that

	// the edges are drawn where the surface currently is.
	public static void displayGrabEdgeTriSurface(TriSurface surface, String floorName, Integer surfaceID,
			String solidLine, float lineWidth,Point3d p1 ,Point3d p2 ,Point3d p3) {
		// Any previous grab edges are cleared first so only one set is shown and grabEdgeBG refers
		// to it.
		clearGrabEdges();
		
		// The coordinates are copied into new points so the conversion and matrix steps work on
		// those objects rather than on the ones passed in.
		Point3d p1New = new Point3d();
		Point3d p2New = new Point3d();
		Point3d p3New  = new Point3d();
		p1New.x = p1.x;
		p1New.y = p1.y;
		p1New.z = p1.z;
		p2New.x=p2.x;
		p2New.y=p2.y;
		p2New.z=p2.z;
		p3New.x = p3.x;
		p3New.y = p3.y;
		p3New.z = p3.z;
			
		// Conversion happens before the matrix is applied, and rounding only after it, so the
		// rounded values are the final drawn positions.
		p1New = Util.convertToDrawingUnit(p1New);	
		p2New = Util.convertToDrawingUnit(p2New);
		p3New = Util.convertToDrawingUnit(p3New);
		
				
		// The floor must be present in surfaceTGMap and the surface ID in its map, or the lookups
		// return null and getTransform throws.
		Map<Integer, TransformGroup> surfaceMap =  DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Multiply the vertices with matrix
		Util.multiply(p1New, matrix);
		Util.multiply(p2New, matrix);
		Util.multiply(p3New, matrix);

		Util.twoPrecision(p1New);
		Util.twoPrecision(p2New);
		Util.twoPrecision(p3New);

		// Capabilities are set before the group is attached to the root, because Java 3D refuses
		// capability changes on a live node.
		grabEdgeBG = new BranchGroup();
		grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		Point3d[] points;
		LineArray larray;
		LineAttributes lAttr;
		Appearance lineApp ;
		ColoringAttributes colorA;
		Shape3D line;
		
		// Edges run p1 to p2 (r0), p2 to p3 (r1) and p3 to p1 (r2).
		points = new Point3d[2];
		points[0] = new Point3d(p1New.x,p1New.y,p1New.z);	
		points[1] = new Point3d(p2New.x,p2New.y,p2New.z);
		
		// Two vertices form a single segment.
		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r0");  //to detect which edge is grabbed

		//add attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		
		// Only the edge whose name matches solidLine, ignoring case, is drawn solid; every other
		// edge is dashed, and a null solidLine throws here.
		if (!(solidLine.equalsIgnoreCase("r0") )  ){			
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		}
		else{			
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		}		
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		// Every edge is drawn white; only the line pattern tells the chosen edge apart.
		colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		// The name carries floor and surface ID joined by ':', while the geometry name r0/r1/r2
		// tells which edge was hit; a floor name that itself holds ':' would split into more
		// fields.
		line.setName("grab:"+floorName+":"+surfaceID.toString()); //so we know which surface it grabs 
		grabEdgeBG.addChild(line);
		
		points = new Point3d[2];
		points[0] = new Point3d(p2New.x,p2New.y,p2New.z);
		points[1] = new Point3d(p3New.x,p3New.y,p3New.z);
		
		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r1");  //to detect which edge is grabbed
		//add attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
				
		if (!(solidLine.equalsIgnoreCase("r1") )  ){			
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		}
		else{			
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		}
		
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("grab:"+floorName+":"+surfaceID.toString()); //so we know which surface it grabs 
		grabEdgeBG.addChild(line);
		
		points = new Point3d[2];
		points[0] = new Point3d(p3New.x,p3New.y,p3New.z);
		points[1] = new Point3d(p1New.x,p1New.y,p1New.z);
		
		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);		
		larray.setName("r2");  //to detect which edge is grabbed

		//add attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		
		if (!(solidLine.equalsIgnoreCase("r2") )  ){			
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		}
		else{			
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		}		
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("grab:"+floorName+":"+surfaceID.toString()); //so we know which surface it grabs 
		grabEdgeBG.addChild(line);
		// The group is attached only once all three edges are built, so it goes live complete.
		DesignCanvas.root.addChild(grabEdgeBG);
	}

	/**
	 * Reads the vertices from the surface itself and, unlike the other overloads, does not call
	 * clearGrabEdges; the caller must clear any shown edges, since grabEdgeBG is simply
	 * overwritten.
	 */
	public static void displayGrabEdgeTriSurface(TriSurface surface, String floorName, Integer surfaceID,
			String solidLine, float lineWidth) {
		
		
		Point3d p1 = surface.getV0();
		Point3d p2 = surface.getV1();
		Point3d p3 = surface.getV2();
		
		Point3d p1New = new Point3d();
		Point3d p2New = new Point3d();
		Point3d p3New  = new Point3d();
		p1New.x = p1.x;
		p1New.y = p1.y;
		p1New.z = p1.z;
		p2New.x=p2.x;
		p2New.y=p2.y;
		p2New.z=p2.z;
		p3New.x = p3.x;
		p3New.y = p3.y;
		p3New.z = p3.z;
			
		p1New = Util.convertToDrawingUnit(p1New);	
		p2New = Util.convertToDrawingUnit(p2New);
		p3New = Util.convertToDrawingUnit(p3New);
		
				
		Map<Integer, TransformGroup> surfaceMap =  DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Multiply the vertices with matrix
		Util.multiply(p1New, matrix);
		Util.multiply(p2New, matrix);
		Util.multiply(p3New, matrix);

		Util.twoPrecision(p1New);
		Util.twoPrecision(p2New);
		Util.twoPrecision(p3New);

		grabEdgeBG = new BranchGroup();
		grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		Point3d[] points;
		LineArray larray;
		LineAttributes lAttr;
		Appearance lineApp ;
		ColoringAttributes colorA;
		Shape3D line;
		
		points = new Point3d[2];
		points[0] = new Point3d(p1New.x,p1New.y,p1New.z);	
		points[1] = new Point3d(p2New.x,p2New.y,p2New.z);
		
		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r0");  //to detect which edge is grabbed

		//add attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		
		// In this overload "All" also makes the edge solid, so all three edges can be shown solid
		// at once.
		if (!(solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All"))  ){			
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		}
		else{			
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		lineApp.setName("SurfaceLineApp");
		colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setName("grab:"+floorName+":"+surfaceID.toString()); //so we know which surface it grabs 
		grabEdgeBG.addChild(line);
		
		points = new Point3d[2];
		points[0] = new Point3d(p2New.x,p2New.y,p2New.z);
		points[1] = new Point3d(p3New.x,p3New.y,p3New.z);
		
		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r1");  //to detect which edge is grabbed
		//add attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
				
		if (!(solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All"))  ){			
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		}
		else{			
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		}
		
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		lineApp.setName("SurfaceLineApp");
		colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("grab:"+floorName+":"+surfaceID.toString()); //so we know which surface it grabs 
		grabEdgeBG.addChild(line);
		
		points = new Point3d[2];
		points[0] = new Point3d(p3New.x,p3New.y,p3New.z);
		points[1] = new Point3d(p1New.x,p1New.y,p1New.z);
		
		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);		
		larray.setName("r2");  //to detect which edge is grabbed

		//add attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		
		if (!(solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All"))  ){			
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		}
		else{			
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
		}		
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		lineApp.setName("SurfaceLineApp");
		colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("grab:"+floorName+":"+surfaceID.toString()); //so we know which surface it grabs 
		grabEdgeBG.addChild(line);
		DesignCanvas.root.addChild(grabEdgeBG);
	}

	/**
	 * Draws the grab edges of an arc surface: the straight edges r0 and r2
	 * and the arc as a chain of small r1 lines through the given points.
	 * 
	 * @param floorName
	 * @param surfaceID
	 * @param solidLine
	 * @param lineWidth
	 * @param p1
	 * @param p2
	 * @param p3
	 * @param pointList
	 */
	public static void displayGrabEdgeArcTriSurface(String floorName, Integer surfaceID,
			String solidLine, float lineWidth, Point3d p1, Point3d p2,
			Point3d p3,List<Point3d>pointList) {
		clearGrabEdges();

		Point3d p1New = new Point3d();
		Point3d p2New = new Point3d();
		Point3d p3New = new Point3d();
		p1New.x = p1.x;
		p1New.y = p1.y;
		p1New.z = p1.z;
		p2New.x = p2.x;
		p2New.y = p2.y;
		p2New.z = p2.z;
		p3New.x = p3.x;
		p3New.y = p3.y;
		p3New.z = p3.z;

		p1New = Util.convertToDrawingUnit(p1New);
		p2New = Util.convertToDrawingUnit(p2New);
		p3New = Util.convertToDrawingUnit(p3New);

		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap
				.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Multiply the vertices with matrix
		Util.multiply(p1New, matrix);
		Util.multiply(p2New, matrix);
		Util.multiply(p3New, matrix);

		Util.twoPrecision(p1New);
		Util.twoPrecision(p2New);
		Util.twoPrecision(p3New);

		grabEdgeBG = new BranchGroup();
		grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		Point3d[] points;
		LineArray larray;
		LineAttributes lAttr;
		Appearance lineApp;
		ColoringAttributes colorA;
		Shape3D line;

		// Only r0 and r2 are straight here; the edge between p2 and p3 is drawn as the arc from
		// pointList instead.
		points = new Point3d[2];
		points[0] = new Point3d(p1New.x, p1New.y, p1New.z);
		points[1] = new Point3d(p2New.x, p2New.y, p2New.z);

		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r0"); // to detect which edge is grabbed

		// add attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		if (!(solidLine.equalsIgnoreCase("r0"))) {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setName("grab:" + floorName + ":" + surfaceID.toString()); // so we know which surface it grabs
		grabEdgeBG.addChild(line);

		points = new Point3d[2];
		points[0] = new Point3d(p3New.x, p3New.y, p3New.z);
		points[1] = new Point3d(p1New.x, p1New.y, p1New.z);

		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r2"); // to detect which edge is grabbed

		// add attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);

		if (!(solidLine.equalsIgnoreCase("r2"))) {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("grab:" + floorName + ":" + surfaceID.toString()); // so we know which surface it grabs
		grabEdgeBG.addChild(line);
		// loop and add each small line of the arc
		for (int i=0 ; i<pointList.size()-1; i++){
			Point3d p = pointList.get(i);
			Point3d p_1 = pointList.get(i+1);
			
			Point3d p_New = Util.convertToDrawingUnit(p);
			Point3d p_1New = Util.convertToDrawingUnit(p_1);
			// the arc points are moved by the surface's current transform as well
			Util.multiply(p_New, matrix);
			Util.multiply(p_1New, matrix);
			Util.twoPrecision(p_New);
			Util.twoPrecision(p_1New);
			points = new Point3d[2];
			points[0] = p_New;
			points[1] = p_1New;

			larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("r1"); // to detect which edge is grabbed

			// add attributes
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);

			if (!(solidLine.equalsIgnoreCase("r1"))) {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			} else {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			}
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			colorA = new ColoringAttributes(1.0F, 1.0F, 1.0F, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			line.setName("grab:" + floorName + ":" + surfaceID.toString()); // so we know which surface it grabs
			grabEdgeBG.addChild(line);
		}
		DesignCanvas.root.addChild(grabEdgeBG);
	}

	/**
	 * Draws edge r0 as v0→v1 and edge r2 as v2→v0. Edge r1 is the arc polyline from
	 * getPointList(). solidLine selects the solid edge by name, ignoring case, and "All" makes
	 * every edge solid. floorName must be a key of DesignCanvas.surfaceTGMap and surfaceID a key
	 * of its map. Otherwise sTG is null and getTransform throws a NullPointerException.
	 */
	public static void displayGrabEdgeArcTriSurface(ArcTriSurface surface, 
							String floorName,
							Integer surfaceID, 
							String solidLine,
							float lineWidth){
		
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();
		Point3d v2 = surface.getV2();
		
		// Copies are taken so the surface's own vertex objects are not the ones handed to the unit
		// conversion, the in-place multiply and the rounding.
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();		
		Point3d	point2 = new Point3d();
		
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;		
		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;
		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;
	
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);		
		
		//get the transform group that containing the surface line list
		Map<Integer,TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
	
		TransformGroup sTG = surfaceMap.get(surfaceID);		
		
		//transform the point according to the transform group
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		// The surface's TransformGroup matrix is applied to drawing-unit coordinates, so the
		// conversion above must come first. Rounding to two decimals comes last, so the matrix
		// product is what gets rounded.
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);	
		
		//create links
		grabEdgeBG = new BranchGroup();
		// Java 3D capabilities must be set before the group goes live. That is why the group is
		// attached to root only at the very end. ALLOW_DETACH is what lets the group be removed
		// from the live root again.
		grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		//add the first edge
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x,point0.y,point0.z);
		points[1] = new Point3d(point1.x,point1.y,point1.z);
	
		LineArray larray = new LineArray(2,GeometryArray.COORDINATES);
		larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0,points);
		// The geometry name tells the edges apart. The Shape3D name below is the same for every
		// edge of the surface.
		larray.setName("r0");		
		
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		
		if(solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All")){
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);			
		}
		else{
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);	
		}		
		
		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		lineApp.setName("SurfaceLineApp");
		
		//color in white
		ColoringAttributes colorA = new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
	
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		
		line.setPickable(true);
		// Geometry read access lets a pick result reach the LineArray and its "r" name once the
		// shape is live.
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			
		// For floor "L2" and surface 7 this gives "grab:L2:7".
		line.setName("grab:"+floorName+":"+surfaceID.toString());		
		grabEdgeBG.addChild(line);
		
		//add the second edge
		points = new Point3d[2];		
		points[0] = new Point3d(point2.x,point2.y,point2.z);
		points[1] = new Point3d(point0.x,point0.y,point0.z);		
		
		larray = new LineArray(2,GeometryArray.COORDINATES);
		larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0,points);
		larray.setName("r2");
		
		
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);	
		
		if(solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")){
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);			
		}
		else{
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);	
		}		
		
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		lineApp.setName("SurfaceLineApp");
		
		//color in white
		colorA = new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
	
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			
		line.setName("grab:"+floorName+":"+surfaceID.toString());		
		grabEdgeBG.addChild(line);
		
		//add other grids
		for(int i=0; i<surface.getPointList().size()-1; i++){
			// Unlike the vertices, list elements are passed to the conversion without a copy
			// first.
			Point3d arcPoint1 = 
				Util.convertToDrawingUnit(surface.getPointList().get(i));
			Point3d arcPoint2 = 
				Util.convertToDrawingUnit(surface.getPointList().get(i+1));			
			
			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);
		
			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);	
			
			//create a new line array
			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;			
			
			larray = new LineArray(2,GeometryArray.COORDINATES);
			larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0,points);
			larray.setName("r1");
			
			//set attributes			
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);	
			
			if(solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All")){
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);			
			}
			else{
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);	
			}					
			
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			lineApp.setName("SurfaceLineApp");
			
			//color in white
			colorA = new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
		
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray, lineApp);
			
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				
			line.setName("grab:"+floorName+":"+surfaceID.toString());		
			grabEdgeBG.addChild(line);
		}		
		
		// Attaching makes the group live, after which its capability bits can no longer be
		// changed.
		DesignCanvas.root.addChild(grabEdgeBG);	
		
	}

	/**
	 * Draws the quad outline. Edge r1 is v1→v2 and edge r3 is v0→v3. Edge r0 is the pointList1
	 * polyline and edge r2 is the pointList2 polyline. Here only an exact name match, ignoring
	 * case, makes an edge solid; "All" is not checked. The floor and surface lookup has the same
	 * precondition as the triangle version.
	 */
	public static void displayGrabEdgeArcQuadSurface(
							String floorName,
							Integer surfaceID, 
							String solidLine,
							float lineWidth,
							Point3d v0,
							Point3d v1,
							Point3d v2,
							Point3d v3,
							List<Point3d> pointList1,
							List<Point3d> pointList2){
		
		// Runs before grabEdgeBG is reassigned, so it still sees the previously stored group.
		clearGrabEdges();
		
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();		
		Point3d	point2 = new Point3d();
		Point3d point3 = new Point3d();
		
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;		
		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;
		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;
		point3.x = v3.x;
		point3.y = v3.y;
		point3.z = v3.z;
	
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);	
		point3 = Util.convertToDrawingUnit(point3);		
		
		//get the transform group that containing the surface line list
		Map<Integer,TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
	
		TransformGroup sTG = surfaceMap.get(surfaceID);		
		
		//transform the point according to the transform group
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);
		
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);	
		Util.twoPrecision(point3);
		
		//create links
		grabEdgeBG = new BranchGroup();
		grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		//add the first edge
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point1.x,point1.y,point1.z);
		points[1] = new Point3d(point2.x,point2.y,point2.z);	
	
		LineArray larray = new LineArray(2,GeometryArray.COORDINATES);
		larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0,points);
		larray.setName("r1");		
		
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		
		if(solidLine.equalsIgnoreCase("r1")){			
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}		
		else{
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);	
		}		
		
		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		
		//color in white
		ColoringAttributes colorA = new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
	
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);	
		line.setName("grab:"+floorName+":"+surfaceID.toString());		
		grabEdgeBG.addChild(line);
		
		//add other grids
		for(int i=0; i<pointList1.size()-1; i++){
			Point3d arcPoint1 = 
				Util.convertToDrawingUnit(pointList1.get(i));
			Point3d arcPoint2 = 
				Util.convertToDrawingUnit(pointList1.get(i+1));			
			
			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);
		
			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);	
			
			//create a new line array
			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;			
			
			larray = new LineArray(2,GeometryArray.COORDINATES);
			larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0,points);
			larray.setName("r0");
			
			//set attributes			
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			
			if(solidLine.equalsIgnoreCase("r0")){			
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			}				
			else{
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);	
			}					
			
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			
			//color in white
			colorA = new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
		
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray, lineApp);
			
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setName("grab:"+floorName+":"+surfaceID.toString());		
			grabEdgeBG.addChild(line);
		}
	
		//add the second edge
		points = new Point3d[2];		
		// Children are added in the order r1, r0 segments, r3, r2 segments.
		points[0] = new Point3d(point0.x,point0.y,point0.z);
		points[1] = new Point3d(point3.x,point3.y,point3.z);	
		
		larray = new LineArray(2,GeometryArray.COORDINATES);
		larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0,points);
		larray.setName("r3");
		
		
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		
		if(solidLine.equalsIgnoreCase("r3")){			
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}			
		else{
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);	
		}		
		
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		
		//color in white
		colorA = new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
	
		lineApp.setLineAttributes(lAttr);
		line = new Shape3D(larray, lineApp);
		
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			
		line.setName("grab:"+floorName+":"+surfaceID.toString());		
		grabEdgeBG.addChild(line);
		
		//add other grids
		for(int i=0; i<pointList2.size()-1; i++) {
			Point3d arcPoint1 = Util.convertToDrawingUnit(pointList2.get(i));
			Point3d arcPoint2 = Util.convertToDrawingUnit(pointList2.get(i+1));			
			
			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);
		
			Util.twoPrecision(arcPoint1);
			Util.twoPrecision(arcPoint2);	
			
			//create a new line array
			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;			
			
			larray = new LineArray(2,GeometryArray.COORDINATES);
			larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0,points);
			larray.setName("r2");
			
			//set attributes			
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);		
			
			if(solidLine.equalsIgnoreCase("r2")){			
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			}				
			else{
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);	
			}					
			
			lAttr.setLineAntialiasingEnable(true);
			lineApp = new Appearance();
			
			//color in white
			colorA = new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
		
			lineApp.setLineAttributes(lAttr);
			line = new Shape3D(larray, lineApp);
			
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				
			line.setName("grab:"+floorName+":"+surfaceID.toString());		
			grabEdgeBG.addChild(line);
		}		
		
		DesignCanvas.root.addChild(grabEdgeBG);	
		
	}

	/**
	 * Outlines an arc quad surface. Which edges are drawn depends on isCenterX and isCenterY, and
	 * isCenterX is checked first. solidLine must be non-null and names the edge drawn solid ("r0"
	 * to "r3", or "All" for every edge); all other edges are dashed.
	 */
	public static void displayGrabEdgeArcQuadSurface(ArcQuadSurface surface,
			String floorName, Integer surfaceID, String solidLine, float lineWidth){
		
		// Each arc quad surface is made of 4 vertices
        Point3d v0 = (surface).getV0();
        Point3d v1 = (surface).getV1();
        Point3d v2 = (surface).getV2();
        Point3d v3 = (surface).getV3();


        // The vertices are copied field by field, so the surface's own V0 to V3 points are never
        // passed to the conversion or multiply helpers.
        Point3d point0 = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        point0.x = v0.x;  point0.y = v0.y; point0.z = v0.z;
        point1.x = v1.x;  point1.y = v1.y; point1.z = v1.z;
        point2.x = v2.x;  point2.y = v2.y; point2.z = v2.z;
        point3.x = v3.x;  point3.y = v3.y; point3.z = v3.z;

        // Converts points to drawing units
        point0 = Util.convertToDrawingUnit(point0);
        point1 = Util.convertToDrawingUnit(point1);
        point2 = Util.convertToDrawingUnit(point2);
        point3 = Util.convertToDrawingUnit(point3);


        // Now do transformation so that the 3D Quad polygon highlights dynamic transformation
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        // The surface must already have a TransformGroup registered under this floor name and ID.
        // A missing floor or ID makes a lookup return null, and the next call then throws.
        TransformGroup sTG = surfaceMap.get(surfaceID);
        Transform3D transform = new Transform3D();
        // The matrix is read from the live scene graph, so the outline follows the surface's
        // current move or rotation rather than its stored model position.
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        // The points are converted to drawing units before this step because the matrix comes from
        // the scene graph's coordinates.
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.multiply(point3, matrix);

        // Rounding is done last so that it applies to the final displayed coordinates; rounding
        // earlier would pass its error through the matrix.
        Util.twoPrecision(point0);
        Util.twoPrecision(point1);
        Util.twoPrecision(point2);
        Util.twoPrecision(point3);
        
        // A centre-X arc surface gets only one outline: the straight edge r3 from V3 back to V0.
        if ((surface).isCenterX()) {
        	grabEdgeBG = new BranchGroup();
            grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
            
            Point3d[] points = new Point3d[2];
            points[0] = new Point3d(point3.x, point3.y, point3.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);

			// Creates a line array
			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("r3");
			// Set line width and style (aliasing, pattern (e.g., dashed,
			// solid, dotted, etc)
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			} else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable(true);

			Appearance lineApp = new Appearance();
			lineApp.setName("SurfaceLineApp");
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
					1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			// Creates shape3D line and adds it to the grab edge group
			Shape3D line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			// The shape name joins the floor name and surface ID with colons; for example, floor
			// "F1" and ID 7 give "grab:F1:7". Every edge of the same surface gets the same name.
			line.setName("grab:"+floorName +":"+ surfaceID.toString());
			
			grabEdgeBG.addChild(line);
			DesignCanvas.root.addChild(grabEdgeBG);
		} else if ((surface).isCenterY()) {

			// A centre-Y arc surface gets only the arc edge r2, traced from getPointList2.
			grabEdgeBG = new BranchGroup();
			grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
			grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	        grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			
			// Each consecutive pair of points becomes its own two-point line, so n points give n-1
			// segments, all named "r2". A list with fewer than two points draws nothing, but the
			// empty group is still attached.
			for (int i = 0; i < (surface).getPointList2().size() - 1; i++) {
				Point3d arcPoint1 = Util.convertToDrawingUnit(surface
						.getPointList2().get(i));
				Point3d arcPoint2 = Util.convertToDrawingUnit(surface
						.getPointList2().get(i+1));
                Util.multiply(arcPoint1, matrix);
	        	Util.multiply(arcPoint2, matrix);
	        	
	        	Util.twoPrecision(arcPoint1);
                Util.twoPrecision(arcPoint2);
                
                Point3d[] points = new Point3d[2];
                points[0] = arcPoint1;
    			points[1] = arcPoint2;

    			// Creates a line array
    			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
    			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
    			larray.setCoordinates(0, points);
    			larray.setName("r2");
    			// Set line width and style (aliasing, pattern (e.g., dashed,
    			// solid, dotted, etc)
    			LineAttributes lAttr = new LineAttributes();
    			lAttr.setLineWidth(lineWidth);
    			if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
    				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
    			} else {
    				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
    			}
    			lAttr.setLineAntialiasingEnable(true);

    			Appearance lineApp = new Appearance();
    			lineApp.setName("SurfaceLineApp");
    			ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
    					1.0f, ColoringAttributes.SHADE_GOURAUD);
    			lineApp.setColoringAttributes(colorA);
    			lineApp.setLineAttributes(lAttr);

    			// Creates shape3D line and adds it to the grab edge group
    			Shape3D line = new Shape3D(larray, lineApp);
    			line.setPickable(true);
    			line.setName("grab:"+floorName +":"+ surfaceID.toString());
    			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
    			
    			grabEdgeBG.addChild(line);
			}
			DesignCanvas.root.addChild(grabEdgeBG);
		} else {

			// The general case draws all four edges in the order r1, r0, r3, r2: the straight
			// edges come from the transformed vertices and the curved edges from the point lists.
			grabEdgeBG = new BranchGroup();
			grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
			grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	        grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	        			
			// r1 is the straight side from V1 to V2.
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point1.x, point1.y, point1.z);
			points[1] = new Point3d(point2.x, point2.y, point2.z);

			// Creates a line array
			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("r1");
			// Set line width and style (aliasing, pattern (e.g., dashed,
			// solid, dotted, etc)
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			} else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable(true);

			Appearance lineApp = new Appearance();
			lineApp.setName("SurfaceLineApp");
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
					1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			// Creates shape3D line and adds it to the grab edge group
			Shape3D line = new Shape3D(larray, lineApp);
			line.setPickable(true);
	        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			line.setName("grab:"+floorName +":"+ surfaceID.toString());
			grabEdgeBG.addChild(line);
			
			// r0 is the arc traced along getPointList1; as with r2, n points give n-1 segments.
			for (int i = 0; i < (surface).getPointList1().size() - 1; i++) {
				Point3d arcPoint1 = Util.convertToDrawingUnit(surface
						.getPointList1().get(i));
				Point3d arcPoint2 = Util.convertToDrawingUnit(surface
						.getPointList1().get(i+1));
				Util.multiply(arcPoint1, matrix);
	        	Util.multiply(arcPoint2, matrix);
	        	
	        	Util.twoPrecision(arcPoint1);
                Util.twoPrecision(arcPoint2);
                
                 points = new Point3d[2];
                points[0] = arcPoint1;
    			points[1] = arcPoint2;

    			// Creates a line array
    			larray = new LineArray(2, GeometryArray.COORDINATES);
    			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
    			larray.setCoordinates(0, points);
    			larray.setName("r0");
    			// Set line width and style (aliasing, pattern (e.g., dashed,
    			// solid, dotted, etc)
    			lAttr = new LineAttributes();
    			lAttr.setLineWidth(lineWidth);
    			if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All")) {
    				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
    			} else {
    				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
    			}
    			lAttr.setLineAntialiasingEnable(true);

    			lineApp = new Appearance();
    			lineApp.setName("SurfaceLineApp");
    			colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
    					ColoringAttributes.SHADE_GOURAUD);
    			lineApp.setColoringAttributes(colorA);
    			lineApp.setLineAttributes(lAttr);

    			// Creates shape3D line and adds it to the grab edge group
    			line = new Shape3D(larray, lineApp);
    			line.setPickable(true);
    			line.setName("grab:"+floorName +":"+ surfaceID.toString());
    			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
    			
    			grabEdgeBG.addChild(line);
			}
			
			// r3 is the straight side from V3 back to V0, the same edge that the centre-X case
			// draws on its own.
			points = new Point3d[2];
            points[0] = new Point3d(point3.x, point3.y, point3.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);

			// Creates a line array
			larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("r3");
			// Set line width and style (aliasing, pattern (e.g., dashed,
			// solid, dotted, etc)
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			} else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable(true);

			lineApp = new Appearance();
			lineApp.setName("SurfaceLineApp");
			colorA = new ColoringAttributes(1.0f, 1.0f,
					1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			// Creates shape3D line and adds it to the grab edge group
			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			line.setName("grab:"+floorName +":"+ surfaceID.toString());
			grabEdgeBG.addChild(line);
			
			// r2 is the arc traced along getPointList2, the same as in the centre-Y case.
			for (int i = 0; i < surface.getPointList2().size() - 1; i++) {
				Point3d arcPoint1 = Util.convertToDrawingUnit(surface
						.getPointList2().get(i));
				Point3d arcPoint2 = Util.convertToDrawingUnit(surface
						.getPointList2().get(i+1));
				Util.multiply(arcPoint1, matrix);
	        	Util.multiply(arcPoint2, matrix);
	        	
	        	Util.twoPrecision(arcPoint1);
                Util.twoPrecision(arcPoint2);
                
                 points = new Point3d[2];
                points[0] = arcPoint1;
    			points[1] = arcPoint2;

    			// Creates a line array
    			larray = new LineArray(2, GeometryArray.COORDINATES);
    			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
    			larray.setCoordinates(0, points);
    			larray.setName("r2");
    			// Set line width and style (aliasing, pattern (e.g., dashed,
    			// solid, dotted, etc)
    			lAttr = new LineAttributes();
    			lAttr.setLineWidth(lineWidth);
    			if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
    				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
    			} else {
    				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
    			}
    			lAttr.setLineAntialiasingEnable(true);

    			lineApp = new Appearance();
    			lineApp.setName("SurfaceLineApp");
    			colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
    					ColoringAttributes.SHADE_GOURAUD);
    			lineApp.setColoringAttributes(colorA);
    			lineApp.setLineAttributes(lAttr);

    			// Creates shape3D line and adds it to the grab edge group
    			line = new Shape3D(larray, lineApp);
    			line.setPickable(true);
    			line.setName("grab:"+floorName +":"+ surfaceID.toString());
    			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
    			
    			grabEdgeBG.addChild(line);
			}
			DesignCanvas.root.addChild(grabEdgeBG);
		}
		
	}

	/**
	 * Outlines a four-sided surface through the given vertices instead of the surface's stored
	 * ones, so a shape that is still being edited can be previewed. The edges run r0 = V0 to V1,
	 * r1 = V1 to V2, r2 = V2 to V3 and r3 = V3 to V0, which closes the loop. solidLine must be
	 * non-null.
	 */
	public static void displayGrabEdgeQuadSurface(QuadSurface surface,
            String floorName,
            Integer surfaceID, String solidLine, float lineWidth, Point3d v0, Point3d v1, Point3d v2, Point3d v3){
		
		// This runs before grabEdgeBG is reassigned, while the field still refers to the previous
		// group.
		clearGrabEdges();
	    
		// The passed vertices are copied so that the caller's points are never given to the
		// helpers below.
		Point3d point0 = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        point0.x = v0.x;  point0.y = v0.y; point0.z = v0.z;
        point1.x = v1.x;  point1.y = v1.y; point1.z = v1.z;
        point2.x = v2.x;  point2.y = v2.y; point2.z = v2.z;
        point3.x = v3.x;  point3.y = v3.y; point3.z = v3.z;

        // Converts points to drawing units
        point0 = Util.convertToDrawingUnit(point0);
        point1 = Util.convertToDrawingUnit(point1);
        point2 = Util.convertToDrawingUnit(point2);
        point3 = Util.convertToDrawingUnit(point3);


        // Now do transformation so that the 3D Quad polygon highlights dynamic transformation
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup sTG = surfaceMap.get(surfaceID);
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.multiply(point3, matrix);

        Util.twoPrecision(point0);
        Util.twoPrecision(point1);
        Util.twoPrecision(point2);
        Util.twoPrecision(point3);
        
        
        grabEdgeBG = new BranchGroup();
        grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        
		
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);

		// Creates a line array
		LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r0");
		// Set line width and style (aliasing, pattern (e.g., dashed,
		// solid, dotted, etc)
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		// Unlike the arc version, "All" is not accepted here; only an exact edge name (ignoring
		// case) makes that edge solid.
		if (solidLine.equalsIgnoreCase("r0")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
				1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		// Creates shape3D line and adds it to the grab edge group
		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setName("grab:"+floorName +":"+ surfaceID.toString());
		grabEdgeBG.addChild(line);
		
		
		points = new Point3d[2];
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);

		// Creates a line array
		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r1");
		// Set line width and style (aliasing, pattern (e.g., dashed,
		// solid, dotted, etc)
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if (solidLine.equalsIgnoreCase("r1")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f,
				1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		// Creates shape3D line and adds it to the grab edge group
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("grab:"+floorName +":"+ surfaceID.toString());
		grabEdgeBG.addChild(line);
		
		points = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point3.x, point3.y, point3.z);

		// Creates a line array
		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r2");
		// Set line width and style (aliasing, pattern (e.g., dashed,
		// solid, dotted, etc)
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if (solidLine.equalsIgnoreCase("r2")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		// Creates shape3D line and adds it to the grab edge group
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("grab:"+floorName +":"+ surfaceID.toString());
		grabEdgeBG.addChild(line);
		
		points = new Point3d[2];
		points[0] = new Point3d(point3.x, point3.y, point3.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);

		// Creates a line array
		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, points);
		larray.setName("r3");
		// Set line width and style (aliasing, pattern (e.g., dashed,
		// solid, dotted, etc)
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if (solidLine.equalsIgnoreCase("r3")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f,
				1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		// Creates shape3D line and adds it to the grab edge group
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setName("grab:"+floorName +":"+ surfaceID.toString());
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		grabEdgeBG.addChild(line);
		
		DesignCanvas.root.addChild(grabEdgeBG);
		
	}

	/**
	 * Outlines a circle surface rebuilt from three control points. All segments are dashed and
	 * there is no solid-edge option.
	 */
	public static void displayGrabEdgeCircleSurface(CircleSurface surface, String floorName, Integer surfaceID, float lineWidth, Point3d p1, Point3d p2, Point3d p3) {
		
		// The outline is lifted by seating or standing height, so it sits at the audience level
		// used by that surface rather than on the surface plane.
		double zOffset = 0;
    	if(surface.isSeating())
         	zOffset = Audience.seatingHeight;
         else
         	zOffset = Audience.standingHeight;
		
		clearGrabEdges();
		
		// A scratch surface is used so that changing the control points and recomputing the axis
		// does not touch the selected surface. Its centre and axis are copies, but p1 to p3 are
		// stored by reference.
		CircleSurface tempSurface = new CircleSurface(null, null, false, null, null, false);
		tempSurface.setRadius(surface.getRadius());
		tempSurface.setCenter(Util.getCopyPoint(surface.getCenter()));
		tempSurface.setNumSectors(surface.getNumSectors());
		tempSurface.setAxis(Util.getCopyVector(surface.getAxis()));
		List<Point3d> controlPoints = new ArrayList<Point3d>();
		controlPoints.add(p1);
		controlPoints.add(p2);
		controlPoints.add(p3);
		tempSurface.setControlPoints(controlPoints);
		// This call recomputes the axis, centre and radius from p1 to p3, replacing the values
		// copied in from the surface.
		tempSurface.updateAxisCenterAndRadius();
			
		grabEdgeBG = new BranchGroup();
        grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
     // Now do transformation so that the 3D circle surface highlights dynamic transformation
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup sTG = surfaceMap.get(surfaceID);
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
     
     // The loop starts at index 1, so point 0 never begins a segment. For example, 5 points give
     // the segments 1-2, 2-3 and 3-4, and fewer than three points draw nothing.
     for(int i = 1; i < tempSurface.getPointList().size() -1; i++) {
         Point3d from = Util.convertToDrawingUnit(tempSurface.getPointList().get(i));
         Point3d to = Util.convertToDrawingUnit(tempSurface.getPointList().get(i+1));
     
            // The offset is converted on its own and added after the point has been converted, so
            // both values are in drawing units before the matrix is applied.
            from.z += Util.convertToDrawingUnit(zOffset);
            to.z += Util.convertToDrawingUnit(zOffset);

        Util.multiply(from, matrix);
        Util.multiply(to, matrix);
        Util.twoPrecision(from);
        Util.twoPrecision(to);
			
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(from.x, from.y, from.z);
			points[1] = new Point3d(to.x, to.y, to.z);

			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);
			larray.setName("circle");
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			lAttr.setLineAntialiasingEnable(true);

			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			// Creates shape3D line and adds it to the grab edge group
			Shape3D line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setName("grab:"+floorName +":"+ surfaceID.toString());
			grabEdgeBG.addChild(line);
		}
		DesignCanvas.root.addChild(grabEdgeBG);
		
	}

    /**
     * display grab edge(s) for circle surface
     * @param surface
     * @param floorName
     * @param surfaceID
     */
    public static void displayGrabEdgeCircleSurface(CircleSurface surface, 
    		String floorName, Integer surfaceID, float lineWidth){
		// The edges are drawn raised by the seating or standing height. The raise is added in
		// drawing units after the unit conversion and before the surface transform, so it is
		// applied along the surface's local z.
		double zOffset=0; 
		if(surface.isSeating()){
			zOffset = Audience.seatingHeight;
		}else{
			zOffset = Audience.standingHeight;
		}
       	
		// The previous grab-edge group is removed first, so only this surface's edges stay
		// attached to root.
		clearGrabEdges();
    	grabEdgeBG = new BranchGroup();
        // ALLOW_DETACH is needed so the live group can later be detached from root when the edges
        // are cleared.
        grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE); 
        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        
        Map<Integer, TransformGroup> surfaceMap = 
        	DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup sTG = surfaceMap.get(surfaceID);

        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        // Starts at point 1 and draws segments i to i+1 up to the last point, so point 0 is never
        // an endpoint. With 5 points this draws 1-2, 2-3 and 3-4. With fewer than 3 points no line
        // is drawn, but the empty group is still attached below.
        for(int i=1; i<surface.getPointList().size()-1;i++){
        	Point3d from = surface.getPointList().get(i);
        	from = Util.convertToDrawingUnit(from);
        	Point3d to = surface.getPointList().get(i+1);        
        	to = Util.convertToDrawingUnit(to);
        	from.z += Util.convertToDrawingUnit(zOffset);
        	to.z += Util.convertToDrawingUnit(zOffset);

        	// Points are converted, raised, transformed, then rounded, in that order. Rounding
        	// therefore applies to the final drawn coordinates, not to the model values.
        	Util.multiply(from, matrix);
        	Util.multiply(to, matrix);
        	Util.twoPrecision(from);
        	Util.twoPrecision(to);

        	Point3d[] points = new Point3d[2];
        	points[0] = new Point3d(from.x, from.y, from.z);
        	points[1] = new Point3d(to.x, to.y, to.z);

        	// line array
        	LineArray larray = new LineArray(2,
        			LineArray.COORDINATES);
        	// Lets the segment's coordinates be rewritten later without building a new Shape3D.
        	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        	larray.setCoordinates(0, points);

        	// line attibutes
        	LineAttributes lAttr =
        			new LineAttributes();
        	lAttr.setLineWidth(lineWidth);
        	lAttr.setLinePattern(LineAttributes.
        			PATTERN_SOLID);
        	lAttr.setLineAntialiasingEnable(true);

        	// line appearance
        	Appearance lineApp = new Appearance();

        	//coloring attributes
        	ColoringAttributes colorA =
        			new ColoringAttributes(1.0f, 1.0f,
        					1.0f,
        					ColoringAttributes.SHADE_GOURAUD);
        	lineApp.setColoringAttributes(colorA);
        	lineApp.setLineAttributes(lAttr);

        	Shape3D line = new Shape3D(larray,
        			lineApp);
        	// Pickable so the edge can be hit by picking on the canvas. Circle edges get no name,
        	// unlike quad edges.
        	line.setPickable(true);
        	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);  
        	grabEdgeBG.addChild(line);      	
    }//end for(int i=1;

        // The lines go under root, not under sTG. That is why each point was multiplied by sTG's
        // matrix above: without that step the edges would be drawn at the surface's untransformed
        // position.
        DesignCanvas.root.addChild(grabEdgeBG);

    }

    // end displayGrabEdgeCircleSurface

    /**
     * display surface grab edge for quad
     * @param surface
     * @param floorName
     * @param surfaceID
     * solidLine is just an indicator: "All", "r0", "r1", "r2", and "r3"
     */
    public static void displayGrabEdgeQuadSurface(QuadSurface surface, 
    		String floorName, Integer surfaceID, String solidLine, float lineWidth){
    	// Throws NullPointerException if floorName has no map in surfaceTGMap, if surfaceID has no
    	// TransformGroup, or if surfaceID is null, because of the toString() calls when naming the
    	// lines.
    	Point3d v0 = surface.getV0();
    	Point3d v1 = surface.getV1();
    	Point3d v2 = surface.getV2();
    	Point3d v3 = surface.getV3();    	
    	// The vertices are copied into new points, so the conversion, multiply and rounding below
    	// never change the surface's own v0..v3.
    	Point3d point0 = new Point3d();
    	Point3d point1 = new Point3d();
    	Point3d point2 = new Point3d();
    	Point3d point3 = new Point3d();    	
    	point0.x = v0.x; point0.y = v0.y; point0.z = v0.z;
    	point1.x = v1.x; point1.y = v1.y; point1.z = v1.z;
    	point2.x = v2.x; point2.y = v2.y; point2.z = v2.z;
    	point3.x = v3.x; point3.y = v3.y; point3.z = v3.z;
    	
    	point0 = Util.convertToDrawingUnit(point0);
    	point1 = Util.convertToDrawingUnit(point1);
    	point2 = Util.convertToDrawingUnit(point2);
    	point3 = Util.convertToDrawingUnit(point3);        
        
    	//get the transformgroup
        Map<Integer, TransformGroup> surfaceMap = 
        	DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup sTG = surfaceMap.get(surfaceID);
        
        //retrieve the affine matrix
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        
        Util.multiply(point0, matrix);
    	Util.multiply(point1, matrix);
    	Util.multiply(point2, matrix);
    	Util.multiply(point3, matrix);        

    	Util.twoPrecision(point0);
    	Util.twoPrecision(point1);
    	Util.twoPrecision(point2);
    	Util.twoPrecision(point3);
    	
    	// isCenterX is tested before isCenterY, so if both are true only edge r3 is drawn. Edge
    	// names are fixed: r0 is v0-v1, r1 is v1-v2, r2 is v2-v3 and r3 is v3-v0.
    	if(surface.isCenterX()){
    		//only 1
    		grabEdgeBG = new BranchGroup();
            grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE); 
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        	grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);        	
    		Point3d [] points = new Point3d[2];
    		points[0] = new Point3d(point3.x, point3.y, point3.z);
    		points[1] = new Point3d(point0.x, point0.y, point0.z);
        	// line array
        	LineArray larray = new LineArray(2,
        			LineArray.COORDINATES);
        	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        	larray.setCoordinates(0, points);
        	larray.setName("r3");
        	// line attibutes
        	LineAttributes lAttr =
        			new LineAttributes();
        	lAttr.setLineWidth(lineWidth);
        	
        	// solidLine is matched ignoring case. "All" or this edge's name gives a solid line.
        	// Any other value, including one naming an edge that is not drawn here, gives a dashed
        	// line.
        	if(solidLine.equalsIgnoreCase("r3") ||
        			solidLine.equalsIgnoreCase("All"))
        		lAttr.setLinePattern(LineAttributes.
        				PATTERN_SOLID);
        	else
        		lAttr.setLinePattern(LineAttributes.
        				PATTERN_DASH);
        	
        	lAttr.setLineAntialiasingEnable(true);

        	// line appearance
        	Appearance lineApp = new Appearance();
        	lineApp.setName("SurfaceLineApp");
        	//coloring attributes
        	ColoringAttributes colorA =
        			new ColoringAttributes(1.0f, 1.0f,
        					1.0f,
        					ColoringAttributes.SHADE_GOURAUD);
        	lineApp.setColoringAttributes(colorA);
        	lineApp.setLineAttributes(lAttr);

        	Shape3D line = new Shape3D(larray,
        			lineApp);
        	line.setPickable(true);        	
        	// The name carries the floor name and surface ID separated by colons. A floor name
        	// that itself contains ':' makes the parts ambiguous.
        	line.setName("grab:"+floorName+ ":" + surfaceID.toString());
        	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ); 
        	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        	grabEdgeBG.addChild(line);    
        	DesignCanvas.root.addChild(grabEdgeBG);
    	}else if(surface.isCenterY()){
    		//only 1
    		grabEdgeBG = new BranchGroup();
            grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE); 
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        	grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        	      	
    		Point3d [] points = new Point3d[2];
    		points[0] = new Point3d(point2.x, point2.y, point2.z);
    		points[1] = new Point3d(point3.x, point3.y, point3.z);
        	// line array
        	LineArray larray = new LineArray(2,
        			LineArray.COORDINATES);
        	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        	larray.setCoordinates(0, points);
        	larray.setName("r2");
        	// line attibutes
        	LineAttributes lAttr =
        			new LineAttributes();
        	lAttr.setLineWidth(lineWidth);
        	
        	if(solidLine.equalsIgnoreCase("r2") ||
        			solidLine.equalsIgnoreCase("All"))
        		lAttr.setLinePattern(LineAttributes.
        				PATTERN_SOLID);
        	else
        		lAttr.setLinePattern(LineAttributes.
        				PATTERN_DASH);
        	
        	lAttr.setLineAntialiasingEnable(true);

        	// line appearance
        	Appearance lineApp = new Appearance();
        	lineApp.setName("SurfaceLineApp");
        	//coloring attributes
        	ColoringAttributes colorA =
        			new ColoringAttributes(1.0f, 1.0f,
        					1.0f,
        					ColoringAttributes.SHADE_GOURAUD);
        	lineApp.setColoringAttributes(colorA);
        	lineApp.setLineAttributes(lAttr);

        	Shape3D line = new Shape3D(larray,
        			lineApp);
        	line.setPickable(true);
        	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        	line.setName("grab:"+floorName+ ":" + surfaceID.toString());
        	       	
        	grabEdgeBG.addChild(line);      	        		        		
        		
            DesignCanvas.root.addChild(grabEdgeBG);
    	}else{
    	    	
	    		// For a surface that is neither centred on X nor on Y, all four edges r0 to r3 go
	    		// into one group and are attached together.
	    		grabEdgeBG = new BranchGroup();
	            grabEdgeBG.setCapability(BranchGroup.ALLOW_DETACH);
	            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	            grabEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE); 
	            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	            grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	        	grabEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	        	
        		Point3d [] points = new Point3d[2];
        		points[0] = new Point3d(point0.x, point0.y, point0.z);
        		points[1] = new Point3d(point1.x, point1.y, point1.z);
	        	// line array
	        	LineArray larray = new LineArray(2,
	        			LineArray.COORDINATES);
	        	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	        	larray.setCoordinates(0, points);
	        	larray.setName("r0");
	        	// line attibutes
	        	LineAttributes lAttr =
	        			new LineAttributes();
	        	lAttr.setLineWidth(lineWidth);
	        	
	        	if(solidLine.equalsIgnoreCase("r0") ||
	        			solidLine.equalsIgnoreCase("All"))
	        		lAttr.setLinePattern(LineAttributes.
	        				PATTERN_SOLID);
	        	else
	        		lAttr.setLinePattern(LineAttributes.
	        				PATTERN_DASH);
	        	
	        	lAttr.setLineAntialiasingEnable(true);
	
	        	// line appearance
	        	Appearance lineApp = new Appearance();
	        	lineApp.setName("SurfaceLineApp");
	        	//coloring attributes
	        	ColoringAttributes colorA =
	        			new ColoringAttributes(1.0f, 1.0f,
	        					1.0f,
	        					ColoringAttributes.SHADE_GOURAUD);
	        	lineApp.setColoringAttributes(colorA);
	        	lineApp.setLineAttributes(lAttr);
	
	        	Shape3D line = new Shape3D(larray,
	        			lineApp);
	        	line.setPickable(true);
	        	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	        	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
	        	line.setName("grab:"+floorName+ ":" + surfaceID.toString());
	        	       	
	        	grabEdgeBG.addChild(line);      	        		        		
	    
        
            	points = new Point3d[2];
        		points[0] = new Point3d(point1.x, point1.y, point1.z);
        		points[1] = new Point3d(point2.x, point2.y, point2.z);
	        	// line array
	        	larray = new LineArray(2,
	        			LineArray.COORDINATES);
	        	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	        	larray.setCoordinates(0, points);
	        	larray.setName("r1");
	        	// line attibutes
	        	lAttr = new LineAttributes();
	        	lAttr.setLineWidth(lineWidth);
	        	
	        	if(solidLine.equalsIgnoreCase("r1") ||
	        			solidLine.equalsIgnoreCase("All"))
	        		lAttr.setLinePattern(LineAttributes.
	        				PATTERN_SOLID);
	        	else
	        		lAttr.setLinePattern(LineAttributes.
	        				PATTERN_DASH);
	        	
	        	lAttr.setLineAntialiasingEnable(true);
	
	        	// line appearance
	        	lineApp = new Appearance();
	        	lineApp.setName("SurfaceLineApp");
	        	//coloring attributes
	        	colorA =
	        			new ColoringAttributes(1.0f, 1.0f,
	        					1.0f,
	        					ColoringAttributes.SHADE_GOURAUD);
	        	lineApp.setColoringAttributes(colorA);
	        	lineApp.setLineAttributes(lAttr);
	
	        	line = new Shape3D(larray,
	        			lineApp);
	        	line.setPickable(true);
	        	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	        	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
	        	line.setName("grab:"+floorName+ ":" + surfaceID.toString());
	        	       	
	        	grabEdgeBG.addChild(line);      
	        	
            	points = new Point3d[2];
        		points[0] = new Point3d(point2.x, point2.y, point2.z);
        		points[1] = new Point3d(point3.x, point3.y, point3.z);
	        	// line array
	        	larray = new LineArray(2,
	        			LineArray.COORDINATES);
	        	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	        	larray.setCoordinates(0, points);
	        	larray.setName("r2");
	        	// line attibutes
	        	lAttr = new LineAttributes();
	        	lAttr.setLineWidth(lineWidth);
	        	
	        	if(solidLine.equalsIgnoreCase("r2") ||
	        			solidLine.equalsIgnoreCase("All"))
	        		lAttr.setLinePattern(LineAttributes.
	        				PATTERN_SOLID);
	        	else
	        		lAttr.setLinePattern(LineAttributes.
	        				PATTERN_DASH);
	        	
	        	lAttr.setLineAntialiasingEnable(true);
	
	        	// line appearance
	        	lineApp = new Appearance();
	        	lineApp.setName("SurfaceLineApp");
	        	//coloring attributes
	        	colorA =
	        			new ColoringAttributes(1.0f, 1.0f,
	        					1.0f,
	        					ColoringAttributes.SHADE_GOURAUD);
	        	lineApp.setColoringAttributes(colorA);
	        	lineApp.setLineAttributes(lAttr);
	
	        	line = new Shape3D(larray,
	        			lineApp);
	        	line.setPickable(true);
	        	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	        	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
	        	line.setName("grab:"+floorName+ ":" + surfaceID.toString());
	        	       	
	        	grabEdgeBG.addChild(line);    
	        	points = new Point3d[2];
        		points[0] = new Point3d(point3.x, point3.y, point3.z);
        		points[1] = new Point3d(point0.x, point0.y, point0.z);
	        	// line array
	        	larray = new LineArray(2,
	        			LineArray.COORDINATES);
	        	larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	        	larray.setCoordinates(0, points);
	        	larray.setName("r3");
	        	// line attibutes
	        	lAttr = new LineAttributes();
	        	lAttr.setLineWidth(lineWidth);
	        	
	        	if(solidLine.equalsIgnoreCase("r3") ||
	        			solidLine.equalsIgnoreCase("All"))
	        		lAttr.setLinePattern(LineAttributes.
	        				PATTERN_SOLID);
	        	else
	        		lAttr.setLinePattern(LineAttributes.
	        				PATTERN_DASH);
	        	
	        	lAttr.setLineAntialiasingEnable(true);
	
	        	// line appearance
	        	lineApp = new Appearance();
	        	lineApp.setName("SurfaceLineApp");
	        	//coloring attributes
	        	colorA =
	        			new ColoringAttributes(1.0f, 1.0f,
	        					1.0f,
	        					ColoringAttributes.SHADE_GOURAUD);
	        	lineApp.setColoringAttributes(colorA);
	        	lineApp.setLineAttributes(lAttr);
	
	        	line = new Shape3D(larray,
	        			lineApp);
	        	line.setPickable(true);
	        	line.setName("grab:"+floorName+ ":" + surfaceID.toString());
	        	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	        	line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
	        	
	        	grabEdgeBG.addChild(line);    	
	    	
	    	
	    	DesignCanvas.root.addChild(grabEdgeBG); 
    	}
    	
    }

    //end

    /**
     * clear extrude link lines
     */
    public static void clearExtrudeLinkLines(){
    	// Groups are detached in field order. An exception aborts the rest silently, so later
    	// fields keep their groups and eSurfaceShowingEdges is left unchanged.
    	try{
	    	if(elinkLineBGFront != null){
	    		elinkLineBGFront.detach();
	    		elinkLineBGFront = null;
	    	}
	    	if(elinkLineBGBack != null){
	    		elinkLineBGBack.detach();
	    		elinkLineBGBack = null;
	    	}
	    	if(elinkLineLBG0!=null){
	    		elinkLineLBG0.detach();
	    		elinkLineLBG0 = null;
	    	}
	    	if(elinkLineLBG1!=null){
	    		elinkLineLBG1.detach();
	    		elinkLineLBG1 = null;
	    	}
	    	if(elinkLineLBG2!=null){
	    		elinkLineLBG2.detach();
	    		elinkLineLBG2 = null;
	    	}
	    	if(elinkLineLBG3!=null){
	    		elinkLineLBG3.detach();
	    		elinkLineLBG3 = null;
	    	}
	    	if(elinkLineLBG4!=null){
	    		elinkLineLBG4.detach();
	    		elinkLineLBG4 = null;
	    	}	    	
	    	if(elinkLineRBG0!=null){
	    		elinkLineRBG0.detach();
	    		elinkLineRBG0 = null;
	    	}
	    	if(elinkLineRBG1!=null){
	    		elinkLineRBG1.detach();
	    		elinkLineRBG1 = null;
	    	}
	    	if(elinkLineRBG2!=null){
	    		elinkLineRBG2.detach();
	    		elinkLineRBG2 = null;
	    	}
	    	if(elinkLineRBG3!=null){
	    		elinkLineRBG3.detach();
	    		elinkLineRBG3 = null;
	    	}
	    	if(elinkLineRBG4!=null){
	    		elinkLineRBG4.detach();
	    		elinkLineRBG4 = null;
	    	}	    	
	    	eSurfaceShowingEdges = null;    	
    	}catch(Exception exc){
    	}
    }

    /**
     * clear revolve link lines
     */
    public static void clearRevolveLinkLines(){
    	// There is only a front group for revolve surfaces; no back group is kept. An exception
    	// stops the clearing silently, as in clearExtrudeLinkLines.
    	try{
	    	if(rlinkLineBGFront != null){
	    		rlinkLineBGFront.detach();
	    		rlinkLineBGFront = null;
	    	}
	    	
	    	if(rlinkLineLBG0!=null){
	    		rlinkLineLBG0.detach();
	    		rlinkLineLBG0 = null;
	    	}
	    	if(rlinkLineLBG1!=null){
	    		rlinkLineLBG1.detach();
	    		rlinkLineLBG1 = null;
	    	}
	    	if(rlinkLineLBG2!=null){
	    		rlinkLineLBG2.detach();
	    		rlinkLineLBG2 = null;
	    	}
	    	if(rlinkLineLBG3!=null){
	    		rlinkLineLBG3.detach();
	    		rlinkLineLBG3 = null;
	    	}
	    	if(rlinkLineLBG4!=null){
	    		rlinkLineLBG4.detach();
	    		rlinkLineLBG4 = null;
	    	}	    	
	    	if(rlinkLineRBG0!=null){
	    		rlinkLineRBG0.detach();
	    		rlinkLineRBG0 = null;
	    	}
	    	if(rlinkLineRBG1!=null){
	    		rlinkLineRBG1.detach();
	    		rlinkLineRBG1 = null;
	    	}
	    	if(rlinkLineRBG2!=null){
	    		rlinkLineRBG2.detach();
	    		rlinkLineRBG2 = null;
	    	}
	    	if(rlinkLineRBG3!=null){
	    		rlinkLineRBG3.detach();
	    		rlinkLineRBG3 = null;
	    	}
	    	if(rlinkLineRBG4!=null){
	    		rlinkLineRBG4.detach();
	    		rlinkLineRBG4 = null;
	    	}	    	
	    	rSurfaceShowingEdges = null;
    	}catch(Exception exc){
    		
    	}
    }

    /**
     * clear link lines
     */
    public static void clearLinkLines(){
    	// No try block here, so an exception from detach reaches the caller and leaves the later
    	// fields and surfaceShowingEdges unchanged.
    	if (linkLineBG0!= null){
    		linkLineBG0.detach();
    		linkLineBG0 = null;
    	}//end if
    	if (linkLineBG1!= null){
    		linkLineBG1.detach();
    		linkLineBG1= null;
    	}//end if
    	
    	if (linkLineBG2!= null){
    		linkLineBG2.detach();
    		linkLineBG2 = null;
    	}
    	if (linkLineBG3!= null){
    		linkLineBG3.detach();
    		linkLineBG3= null;
    	}		
    	surfaceShowingEdges = null;    	
    }

    //end  clearLinkLines  

    /*
     * this is support for extrude surface.
     */
    public static void displayExtrudeLinkLine(String floorName, Integer surfaceID, String sideName){
    	// Clearing happens before the lookup. If the ID is missing or the surface is not an
    	// ExtrudeSurface, nothing is shown and eSurfaceShowingEdges stays null. An unknown
    	// floorName gives a null sMap and a NullPointerException.
    	DesCanvPickUtil.clearExtrudeLinkLines();
    	Map<Integer, Surface> sMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
    	Surface aSurface = sMap.get(surfaceID);      	
    	// instanceof is false for null, so a missing surface ID is handled here without an
    	// exception.
    	if( aSurface instanceof ExtrudeSurface ){
    		eSurfaceShowingEdges = aSurface;
    		DesCanvPickUtil.displayLinkLineExtrudeSurface((ExtrudeSurface) aSurface, floorName, surfaceID, sideName);
    	}      		    	
    }

    /**
     * for front band of panel
     * @param floorName
     * @param surfaceID
     * @param sideName
     */
    public static void displayRevolveLinkFront(String floorName, Integer surfaceID, String sideName){
    	// Uses the same clear-then-check order as displayExtrudeLinkLine. A missing or non-revolve
    	// surface leaves nothing shown and rSurfaceShowingEdges null.
    	DesCanvPickUtil.clearRevolveLinkLines();
    	Map<Integer, Surface> sMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
    	Surface aSurface = sMap.get(surfaceID);      	
    	if( aSurface instanceof RevolveSurface ){
    		rSurfaceShowingEdges = aSurface;
    		DesCanvPickUtil.displayLinkLineRevolveFront((RevolveSurface) aSurface, floorName, surfaceID, sideName);
    	}      		    	
    	
    }

    /**
     * other bands of panel
     * @param floorName
     * @param surfaceID
     * @param sideName
     */
    public static void displayRevolveLinkLine(String floorName, Integer surfaceID, String sideName){
    	// Differs from displayRevolveLinkFront only in the drawing method called; both clear all
    	// revolve link lines first, so front and other bands never show at the same time.
    	DesCanvPickUtil.clearRevolveLinkLines();
    	Map<Integer, Surface> sMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
    	Surface aSurface = sMap.get(surfaceID);      	
    	if( aSurface instanceof RevolveSurface ){
    		rSurfaceShowingEdges = aSurface;
    		DesCanvPickUtil.displayLinkLineRevolveSurface((RevolveSurface) aSurface, floorName, surfaceID, sideName);
    	}      		    	
    	
    }

    //link line branch groups

    //depending on the surface shape, a different lineBG is used

    public static void displayLinkLine(String floorName, Integer surfaceID, String solidLine){
        // All earlier link lines are cleared first, because each draw method below overwrites the
        // static group fields. Otherwise, groups already on root would lose their only reference
        // here.
        clearLinkLines();
        clearExtrudeLinkLines();
        clearRevolveLinkLines();

        // floorName must be a key of floorSurfacesMap and surfaceID must be on that floor.
        // Otherwise the lookup or isActivated() throws.
        Surface aSurface = DesignRoomFloorPanel.floorSurfacesMap.get(floorName).get(surfaceID);
        if(aSurface.isActivated()){
            // Keep each arc test ahead of its plain counterpart. instanceof also matches
            // subclasses, so a more general test placed first would take the arc types.
            if(aSurface instanceof ArcQuadSurface){
                surfaceShowingEdges = aSurface;
                displayLinkLineArcQuadSurface((ArcQuadSurface)aSurface, floorName, surfaceID, solidLine);
            }
            else if(aSurface instanceof ArcTriSurface){
                surfaceShowingEdges = aSurface;
                displayLinkLineArcTriSurface((ArcTriSurface)aSurface, floorName, surfaceID, solidLine);
            }
            else if(aSurface instanceof QuadSurface){
                surfaceShowingEdges = aSurface;
                displayLinkLineQuadSurface((QuadSurface)aSurface, floorName, surfaceID, solidLine);
            }
            else if(aSurface instanceof ExtrudeSurface){
                surfaceShowingEdges = aSurface;
                displayLinkLineExtrudeSurface((ExtrudeSurface)aSurface, floorName, surfaceID, solidLine);
            }
            else if(aSurface instanceof RevolveSurface){
                surfaceShowingEdges = aSurface;
                displayLinkLineRevolveSurface((RevolveSurface)aSurface, floorName, surfaceID, solidLine);
            }
            else if(aSurface instanceof TriSurface){
                surfaceShowingEdges = aSurface;
                displayLinkLineTriSurface((TriSurface)aSurface, floorName, surfaceID, solidLine);
            }
        }
    }

    /**
     * Draws only edge r0 (v0-v1) and edge r2 (v2-v0) of an arc triangle; edge v1-v2 gets no link
     * line. solidLine names the edge drawn solid; the rest are dashed.
     */
    public static void displayLinkLineArcTriSurface(ArcTriSurface surface, String floorName, Integer surfaceID, String solidLine){

        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();

        // The vertices are copied so the in-place transform below works on these points rather
        // than on the surface's own stored vertices.
        Point3d point0 = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();

        point0.x = v0.x;
        point0.y = v0.y;
        point0.z = v0.z;

        point1.x = v1.x;
        point1.y = v1.y;
        point1.z = v1.z;

        point2.x = v2.x;
        point2.y = v2.y;
        point2.z = v2.z;

        point0 = Util.convertToDrawingUnit(point0);
        point1 = Util.convertToDrawingUnit(point1);
        point2 = Util.convertToDrawingUnit(point2);

        // The lines are added straight to root, not under the surface's TransformGroup. The
        // surface's placement must therefore be baked into the points, or the edges would sit at
        // the untransformed position. The floor and surfaceID must both be present in
        // surfaceTGMap.
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup sTG = surfaceMap.get(surfaceID);
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.twoPrecision(point0);
        Util.twoPrecision(point1);
        Util.twoPrecision(point2);

        // Each edge goes into the group with the same number (edge rN in linkLineBGN), so
        // linkLineBG1 is not built for this shape.
        linkLineBG0 = new BranchGroup();
        linkLineBG2 = new BranchGroup();
        linkLineBG0.setCapability(BranchGroup.ALLOW_DETACH);
        linkLineBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        linkLineBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        linkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        linkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        linkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        linkLineBG2.setCapability(BranchGroup.ALLOW_DETACH);
        linkLineBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        linkLineBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        linkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        linkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        linkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        Point3d[] points = new Point3d[2];
        points[0] = new Point3d(point0.x,point0.y,point0.z);
        points[1] = new Point3d(point1.x,point1.y,point1.z);
        LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        larray.setName("r0"); //r0 for surface edge 0-1
        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(1.5f);
        // The match ignores case. A solidLine that names no edge drawn here leaves every edge
        // dashed, and a null solidLine throws.
        if(solidLine.equalsIgnoreCase("r0"))
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        else
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        lAttr.setLineAntialiasingEnable(true);
      	Appearance lineApp = new Appearance();
        // All link lines are white, 1.5 wide and antialiased. Only the pattern differs between the
        // chosen edge and the rest.
        ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)1.0, (float)1.0, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
      	lineApp.setLineAttributes(lAttr);
        Shape3D line = new Shape3D(larray,lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        // Every edge of one surface carries this same shape name. Only the geometry name (r0 to
        // r3, or F) tells the edges apart.
        line.setName("link:"+floorName+":"+surfaceID.toString());
        linkLineBG0.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(point2.x,point2.y,point2.z);
        points[1] = new Point3d(point0.x,point0.y,point0.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        larray.setName("r2");
        lAttr = new LineAttributes();
        lAttr.setLineWidth(1.5f);
        if(solidLine.equalsIgnoreCase("r2"))
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        else
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        lAttr.setLineAntialiasingEnable(true);
      	lineApp = new Appearance();
        colorA = new ColoringAttributes((float)1.0, (float)1.0, (float)1.0, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
      	lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray,lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        line.setName("link:"+floorName+":"+surfaceID.toString());
        linkLineBG2.addChild(line);
        // The groups are filled before they are attached. Under a live root only a BranchGroup may
        // be added, and building it detached needs no extra capabilities for its children.
        DesignCanvas.root.addChild(linkLineBG0);
        DesignCanvas.root.addChild(linkLineBG2);
    }

    /**
     * Draws all three edges of a plain triangle: r0 (v0-v1), r1 (v1-v2) and r2 (v2-v0). Each goes
     * into the group with its own number. solidLine picks the one drawn solid.
     */
    public static void displayLinkLineTriSurface(TriSurface surface, String floorName, Integer surfaceID, String solidLine){

        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();

        Point3d point0 = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();

        point0.x = v0.x;
        point0.y = v0.y;
        point0.z = v0.z;

        point1.x = v1.x;
        point1.y = v1.y;
        point1.z = v1.z;

        point2.x = v2.x;
        point2.y = v2.y;
        point2.z = v2.z;

        point0 = Util.convertToDrawingUnit(point0);
        point1 = Util.convertToDrawingUnit(point1);
        point2 = Util.convertToDrawingUnit(point2);

        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup sTG = surfaceMap.get(surfaceID);
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.twoPrecision(point0);
        Util.twoPrecision(point1);
        Util.twoPrecision(point2);

        linkLineBG0 = new BranchGroup();
        linkLineBG1 = new BranchGroup();
        linkLineBG2 = new BranchGroup();
        linkLineBG0.setCapability(BranchGroup.ALLOW_DETACH);
        linkLineBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        linkLineBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        linkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        linkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        linkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        linkLineBG1.setCapability(BranchGroup.ALLOW_DETACH);
        linkLineBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        linkLineBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        linkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        linkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        linkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        linkLineBG2.setCapability(BranchGroup.ALLOW_DETACH);
        linkLineBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        linkLineBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        linkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        linkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        linkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        Point3d[] points = new Point3d[2];
        points[0] = new Point3d(point0.x,point0.y,point0.z);
        points[1] = new Point3d(point1.x,point1.y,point1.z);
        LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        larray.setName("r0"); //r0 for surface edge 0-1
        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(1.5f);
        if(solidLine.equalsIgnoreCase("r0"))
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        else
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        lAttr.setLineAntialiasingEnable(true);
      	Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)1.0, (float)1.0, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
      	lineApp.setLineAttributes(lAttr);
        Shape3D line = new Shape3D(larray,lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setName("link:"+floorName+":"+surfaceID.toString());
        linkLineBG0.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(point1.x,point1.y,point1.z);
        points[1] = new Point3d(point2.x,point2.y,point2.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        larray.setName("r1");
        lAttr = new LineAttributes();
        lAttr.setLineWidth(1.5f);
        if(solidLine.equalsIgnoreCase("r1"))
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        else
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        lAttr.setLineAntialiasingEnable(true);
      	lineApp = new Appearance();
        colorA = new ColoringAttributes((float)1.0, (float)1.0, (float)1.0, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
      	lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray,lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        line.setName("link:"+floorName+":"+surfaceID.toString());
        linkLineBG1.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(point2.x,point2.y,point2.z);
        points[1] = new Point3d(point0.x,point0.y,point0.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        larray.setName("r2");
        lAttr = new LineAttributes();
        lAttr.setLineWidth(1.5f);
        if(solidLine.equalsIgnoreCase("r2"))
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        else
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        lAttr.setLineAntialiasingEnable(true);
      	lineApp = new Appearance();
        colorA = new ColoringAttributes((float)1.0, (float)1.0, (float)1.0, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
      	lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray,lineApp);
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        line.setName("link:"+floorName+":"+surfaceID.toString());
        linkLineBG2.addChild(line);
        DesignCanvas.root.addChild(linkLineBG0);
        DesignCanvas.root.addChild(linkLineBG1);
        DesignCanvas.root.addChild(linkLineBG2);
    }

    /**
     * Draws only edge r1 (v1-v2) and edge r3 (v3-v0) of an arc quad. Edges v0-v1 and v2-v3 get no
     * link line.
     */
    public static void displayLinkLineArcQuadSurface(ArcQuadSurface surface, String floorName, Integer surfaceID, String solidLine){

        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();
        Point3d v3 = surface.getV3();

        Point3d point0 = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();

        point0.x = v0.x;
        point0.y = v0.y;
        point0.z = v0.z;

        point1.x = v1.x;
        point1.y = v1.y;
        point1.z = v1.z;

        point2.x = v2.x;
        point2.y = v2.y;
        point2.z = v2.z;

        point3.x = v3.x;
        point3.y = v3.y;
        point3.z = v3.z;

        point0 = Util.convertToDrawingUnit(point0);
        point1 = Util.convertToDrawingUnit(point1);
        point2 = Util.convertToDrawingUnit(point2);
        point3 = Util.convertToDrawingUnit(point3);

        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup sTG = surfaceMap.get(surfaceID);
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.multiply(point3, matrix);
        Util.twoPrecision(point0);
        Util.twoPrecision(point1);
        Util.twoPrecision(point2);
        Util.twoPrecision(point3);

        // Only groups 1 and 3 are built here, matching the two edges drawn.
        linkLineBG1 = new BranchGroup();
        linkLineBG3 = new BranchGroup();
        linkLineBG1.setCapability(BranchGroup.ALLOW_DETACH);
        linkLineBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        linkLineBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        linkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        linkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        linkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        linkLineBG3.setCapability(BranchGroup.ALLOW_DETACH);
        linkLineBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        linkLineBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        linkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        linkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        linkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        Point3d[] points = new Point3d[2];
        points[0] = new Point3d(point1.x,point1.y,point1.z);
        points[1] = new Point3d(point2.x,point2.y,point2.z);
        LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        larray.setName("r1");
        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(1.5f);
        if(solidLine.equalsIgnoreCase("r1"))
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        else
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        lAttr.setLineAntialiasingEnable(true);
      	Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)1.0, (float)1.0, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
      	lineApp.setLineAttributes(lAttr);
        Shape3D line = new Shape3D(larray,lineApp);;
        line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        line.setName("link:"+floorName+":"+surfaceID.toString());
        linkLineBG1.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(point3.x,point3.y,point3.z);
        points[1] = new Point3d(point0.x,point0.y,point0.z);
        larray = new LineArray(2, GeometryArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        larray.setName("r3");
        lAttr = new LineAttributes();
        lAttr.setLineWidth(1.5f);
        if(solidLine.equalsIgnoreCase("r3"))
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        else
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        lAttr.setLineAntialiasingEnable(true);
      	lineApp = new Appearance();
        colorA = new ColoringAttributes((float)1.0, (float)1.0, (float)1.0, ColoringAttributes.SHADE_GOURAUD);
        lineApp.setColoringAttributes(colorA);
      	lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray,lineApp);
        line.setPickable(true);
        line.setName("link:"+floorName+":"+surfaceID.toString());
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        linkLineBG3.addChild(line);
        DesignCanvas.root.addChild(linkLineBG1);
        DesignCanvas.root.addChild(linkLineBG3);
    }

    /**
     * Draws the front outline of a revolved surface as one segment per micro-surface, all in
     * rlinkLineBGFront. Every segment is named "F". All are solid when sideName is "F" (any case),
     * and dashed otherwise.
     */
    public static void displayLinkLineRevolveFront(RevolveSurface surface, String floorName, Integer surfaceID, String sideName){
        rlinkLineBGFront = new BranchGroup();
        rlinkLineBGFront.setCapability(BranchGroup.ALLOW_DETACH);
        rlinkLineBGFront.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        rlinkLineBGFront.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        rlinkLineBGFront.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        rlinkLineBGFront.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        rlinkLineBGFront.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        // The transform is looked up by the surface's own ID, and the floor's map must contain it.
        TransformGroup tG = surfaceMap.get(surface.getID());
        Transform3D transform = new Transform3D();
        tG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        // Only the first entry of the revolve list is used for the front outline, so that list
        // needs at least one entry.
        RevolveMicroSurface revMS = surface.getRevSurfaceList().get(0);

        // Each micro-surface adds its v0-v1 segment after conversion and transform. The matrix is
        // read once, since all segments share the surface's placement.
        for(int i = 0; i < revMS.getSurfaceList().size(); i++){

            MicroSurface ms = revMS.getSurfaceList().get(i);
            Point3d v0 = ms.getV0();
            Point3d v1 = ms.getV1();
            v0 = Util.convertToDrawingUnit(v0);
            v1 = Util.convertToDrawingUnit(v1);

            Util.multiply(v0, matrix);
            Util.multiply(v1, matrix);

            Point3d[] points = new Point3d[2];
            points[0] = new Point3d(v0.x,v0.y,v0.z);
            points[1] = new Point3d(v1.x,v1.y,v1.z);

            LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
            larray.setCoordinates(0, points);
            larray.setName("F"); //F for front edge
            LineAttributes lAttr = new LineAttributes();
            lAttr.setLineWidth(1.5f);
            if(sideName.equalsIgnoreCase("F")){
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            }
            else
                lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
            lAttr.setLineAntialiasingEnable(true);
            Appearance lineApp = new Appearance();
            ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)1.0, (float)1.0, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            Shape3D line = new Shape3D(larray,lineApp);
            line.setPickable(true);
            line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
            line.setName("link:"+floorName+":"+surfaceID.toString());
            rlinkLineBGFront.addChild(line);
        }
        // The group is attached even when the micro-surface list is empty, in which case it holds
        // no lines.
        DesignCanvas.root.addChild(rlinkLineBGFront);
    }

	/**
	 * Displays the linked revolve surface's left and right lines.
	 *
	 * @param surface the surface
	 * @param floorName the floor name
	 * @param surfaceID the surface id
	 * @param sideName the side ("L" or "R") or segment (e.g. "L0", "R3") drawn solid; all other segments are drawn dashed
	 */
	public static void displayLinkLineRevolveSurface(RevolveSurface surface, String floorName, Integer surfaceID, String sideName){
				
		Map<Integer, TransformGroup> surfaceMap;
		TransformGroup tG;

		// The floor must already be in surfaceTGMap and hold a group under surface.getID().
		// Otherwise surfaceMap or tG is null and a NullPointerException is thrown before anything
		// is drawn.
		surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		tG = surfaceMap.get(surface.getID());

        Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix= new Matrix4d();
		// The matrix is read once and reused for every segment on both sides, so all segments
		// share the surface's placement at the time of this call.
		transform.get(matrix);
		
		double zOffset = 0.0;
		// Seated surfaces lift the lines by seatingHeight and all others by standingHeight. The
		// offset is in model units and is converted separately below.
		if (surface.isSeating()){
			zOffset = Audience.seatingHeight;
		}
		else{
			zOffset = Audience.standingHeight;
		}

		// draw left line segments
		for (int i=0; i<surface.getLeftPoints().size()-1; i++){
			
			// A side with n points gives n-1 segments. An empty or single-point list gives none,
			// and then sideName is never read.
			Point3d controlPoint1, controlPoint2;
			
			// The lift is added in local coordinates before the matrix is applied, so the
			// surface's rotation and scale act on it too. With a pure translation of (10, 0, 2), a
			// local point at z 0 lifted by 1.2 drawing units ends at z 3.2.
			controlPoint1 = Util.convertToDrawingUnit(surface.getLeftPoints().get(i));
			controlPoint2 = Util.convertToDrawingUnit(surface.getLeftPoints().get(i+1));
		    
			// lift the points by the audience height
			controlPoint1.z = controlPoint1.z + Util.convertToDrawingUnit(zOffset);
			controlPoint2.z = controlPoint2.z + Util.convertToDrawingUnit(zOffset);
			
			// transform into the surface's position
			Util.multiply(controlPoint1, matrix);
			Util.multiply(controlPoint2, matrix);
			
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(controlPoint1.x, controlPoint1.y, controlPoint1.z);
			points[1] = new Point3d(controlPoint2.x, controlPoint2.y, controlPoint2.z);
		
			// control line
			LineArray larray = new LineArray(2, LineArray.COORDINATES);	
			// Capabilities must be set before the geometry becomes live under root. This one lets
			// the coordinates be read back when a line is picked.
			larray.setCapability(LineArray.ALLOW_COORDINATE_READ);
			larray.setCoordinates(0, points);	
			
			// Only segment indices 0 to 4 get a branch group, so at most five segments per side
			// are added to the scene. For a higher index the LineArray is built but not attached.
			if (i == 0){
				
				// A new group replaces whatever the field held, so the field refers only to the
				// segment from the latest call.
				rlinkLineLBG0 = new BranchGroup();
				// ALLOW_DETACH lets this group be removed from the live root later. Like the other
				// capabilities, it must be set before the group is added to root.
				rlinkLineLBG0.setCapability(BranchGroup.ALLOW_DETACH);
				rlinkLineLBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				rlinkLineLBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				rlinkLineLBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				rlinkLineLBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				rlinkLineLBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
				// The geometry name uses the same form as sideName ("L0" to "R4"), so a picked
				// line tells which segment it is.
				larray.setName("L0");
				
				LineAttributes lAttr=new LineAttributes();
				lAttr.setLineWidth(1.5f);
				// Case is ignored. "L" makes every left segment solid and "L0" only this one; any
				// other value, including right-side names, gives a dashed line.
				if (sideName.equalsIgnoreCase("L") || sideName.equalsIgnoreCase("L0"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
				// Each segment gets its own Appearance, so the solid or dashed pattern of one line
				// never affects another.
				Appearance lineApp= new Appearance();
				// Colour components 1, 1, 1 make the line white.
				ColoringAttributes colorA=new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				// Pickable, so pick tests on root can return this line together with its name.
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				// All segments of both sides share this name. It is built from the surfaceID
				// argument, while the transform lookup used surface.getID(), so the two are
				// expected to agree.
				line.setName("link:" + floorName + ":" + surfaceID.toString());
							
				rlinkLineLBG0.addChild(line);
				// The shape goes into its group first and the group is attached to root last,
				// because capabilities can't be set on a node once it is live.
				DesignCanvas.root.addChild(rlinkLineLBG0);				
				
			}
			else if (i == 1){
				
				rlinkLineLBG1 = new BranchGroup();
				rlinkLineLBG1.setCapability(BranchGroup.ALLOW_DETACH);
				rlinkLineLBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				rlinkLineLBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				rlinkLineLBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				rlinkLineLBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				rlinkLineLBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
				larray.setName("L1");
				
				LineAttributes lAttr=new LineAttributes();
				lAttr.setLineWidth(1.5f);
				if (sideName.equalsIgnoreCase("L") || sideName.equalsIgnoreCase("L1"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp= new Appearance();
				ColoringAttributes colorA=new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("link:" + floorName + ":" + surfaceID.toString());
							
				rlinkLineLBG1.addChild(line);
				DesignCanvas.root.addChild(rlinkLineLBG1);
			
			}
			else if (i == 2){
				
				rlinkLineLBG2 = new BranchGroup();
				rlinkLineLBG2.setCapability(BranchGroup.ALLOW_DETACH);
				rlinkLineLBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				rlinkLineLBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				rlinkLineLBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				rlinkLineLBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				rlinkLineLBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
				larray.setName("L2");
				
				LineAttributes lAttr=new LineAttributes();
				lAttr.setLineWidth(1.5f);
				if (sideName.equalsIgnoreCase("L") || sideName.equalsIgnoreCase("L2"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp= new Appearance();
				ColoringAttributes colorA=new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("link:" + floorName + ":" + surfaceID.toString());
							
				rlinkLineLBG2.addChild(line);
				DesignCanvas.root.addChild(rlinkLineLBG2);
			
			}
			else if (i == 3){
				
				rlinkLineLBG3 = new BranchGroup();
				rlinkLineLBG3.setCapability(BranchGroup.ALLOW_DETACH);
				rlinkLineLBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				rlinkLineLBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				rlinkLineLBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				rlinkLineLBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				rlinkLineLBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
				larray.setName("L3");
				
				LineAttributes lAttr=new LineAttributes();
				lAttr.setLineWidth(1.5f);
				if (sideName.equalsIgnoreCase("L") || sideName.equalsIgnoreCase("L3"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp= new Appearance();
				ColoringAttributes colorA=new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("link:" + floorName + ":" + surfaceID.toString());
							
				rlinkLineLBG3.addChild(line);
				DesignCanvas.root.addChild(rlinkLineLBG3);
			
			}
			else if (i == 4){
				
				rlinkLineLBG4 = new BranchGroup();
				rlinkLineLBG4.setCapability(BranchGroup.ALLOW_DETACH);
				rlinkLineLBG4.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				rlinkLineLBG4.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				rlinkLineLBG4.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				rlinkLineLBG4.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				rlinkLineLBG4.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
				larray.setName("L4");
				
				LineAttributes lAttr=new LineAttributes();
				lAttr.setLineWidth(1.5f);
				if (sideName.equalsIgnoreCase("L") || sideName.equalsIgnoreCase("L4"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp= new Appearance();
				ColoringAttributes colorA=new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("link:" + floorName + ":" + surfaceID.toString());
							
				rlinkLineLBG4.addChild(line);
				DesignCanvas.root.addChild(rlinkLineLBG4);
			}
			
		}
			
		// draw right line segments
		for (int i=0; i<surface.getRightPoints().size()-1; i++){
			
			// The right side follows the same rules as the left: n points give n-1 segments, and
			// only indices 0 to 4 are attached.
			Point3d controlPoint1, controlPoint2;
			
			controlPoint1 = Util.convertToDrawingUnit(surface.getRightPoints().get(i));
			controlPoint2 = Util.convertToDrawingUnit(surface.getRightPoints().get(i+1));
		    
			// lift the points by the audience height
			controlPoint1.z = controlPoint1.z + Util.convertToDrawingUnit(zOffset);
			controlPoint2.z = controlPoint2.z + Util.convertToDrawingUnit(zOffset);
			
			// transform into the surface's position
			Util.multiply(controlPoint1, matrix);
			Util.multiply(controlPoint2, matrix);
			
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(controlPoint1.x, controlPoint1.y, controlPoint1.z);
			points[1] = new Point3d(controlPoint2.x, controlPoint2.y, controlPoint2.z);
		
			// control line
			LineArray larray = new LineArray(2, LineArray.COORDINATES);	
			larray.setCapability(LineArray.ALLOW_COORDINATE_READ);
			larray.setCoordinates(0, points);	
			
			if (i == 0){
				
				rlinkLineRBG0 = new BranchGroup();
				rlinkLineRBG0.setCapability(BranchGroup.ALLOW_DETACH);
				rlinkLineRBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				rlinkLineRBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				rlinkLineRBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				rlinkLineRBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				rlinkLineRBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
				larray.setName("R0");
				
				LineAttributes lAttr=new LineAttributes();
				lAttr.setLineWidth(1.5f);
				// "R" makes every right segment solid and "R0" only this one. A left-side name
				// leaves all right segments dashed.
				if (sideName.equalsIgnoreCase("R") || sideName.equalsIgnoreCase("R0"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp= new Appearance();
				ColoringAttributes colorA=new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("link:" + floorName + ":" + surfaceID.toString());
							
				rlinkLineRBG0.addChild(line);
				DesignCanvas.root.addChild(rlinkLineRBG0);
			}
			else if (i == 1){
				
				rlinkLineRBG1 = new BranchGroup();
				rlinkLineRBG1.setCapability(BranchGroup.ALLOW_DETACH);
				rlinkLineRBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				rlinkLineRBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				rlinkLineRBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				rlinkLineRBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				rlinkLineRBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
				larray.setName("R1");
				
				LineAttributes lAttr=new LineAttributes();
				lAttr.setLineWidth(1.5f);
				if (sideName.equalsIgnoreCase("R") || sideName.equalsIgnoreCase("R1"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp= new Appearance();
				ColoringAttributes colorA=new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("link:" + floorName + ":" + surfaceID.toString());
							
				rlinkLineRBG1.addChild(line);
				DesignCanvas.root.addChild(rlinkLineRBG1);
			}
			else if (i == 2){
				
				rlinkLineRBG2 = new BranchGroup();
				rlinkLineRBG2.setCapability(BranchGroup.ALLOW_DETACH);
				rlinkLineRBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				rlinkLineRBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				rlinkLineRBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				rlinkLineRBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				rlinkLineRBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
				larray.setName("R2");
				
				LineAttributes lAttr=new LineAttributes();
				lAttr.setLineWidth(1.5f);
				if (sideName.equalsIgnoreCase("R") || sideName.equalsIgnoreCase("R2"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp= new Appearance();
				ColoringAttributes colorA=new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("link:" + floorName + ":" + surfaceID.toString());
							
				rlinkLineRBG2.addChild(line);
				DesignCanvas.root.addChild(rlinkLineRBG2);
			}
			else if (i == 3){
				
				rlinkLineRBG3 = new BranchGroup();
				rlinkLineRBG3.setCapability(BranchGroup.ALLOW_DETACH);
				rlinkLineRBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				rlinkLineRBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				rlinkLineRBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				rlinkLineRBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				rlinkLineRBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
				larray.setName("R3");
				
				LineAttributes lAttr=new LineAttributes();
				lAttr.setLineWidth(1.5f);
				if (sideName.equalsIgnoreCase("R") || sideName.equalsIgnoreCase("R3"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp= new Appearance();
				ColoringAttributes colorA=new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("link:" + floorName + ":" + surfaceID.toString());
							
				rlinkLineRBG3.addChild(line);
				DesignCanvas.root.addChild(rlinkLineRBG3);
			}
			else if (i == 4){
				
				rlinkLineRBG4 = new BranchGroup();
				rlinkLineRBG4.setCapability(BranchGroup.ALLOW_DETACH);
				rlinkLineRBG4.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				rlinkLineRBG4.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				rlinkLineRBG4.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				rlinkLineRBG4.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				rlinkLineRBG4.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
				larray.setName("R4");
				
				LineAttributes lAttr=new LineAttributes();
				lAttr.setLineWidth(1.5f);
				if (sideName.equalsIgnoreCase("R") || sideName.equalsIgnoreCase("R4"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp= new Appearance();
				ColoringAttributes colorA=new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("link:" + floorName + ":" + surfaceID.toString());
							
				rlinkLineRBG4.addChild(line);
				DesignCanvas.root.addChild(rlinkLineRBG4);
			}
			
		}
	
	}

	/**
	 * Display Indicator Link Lines for ExtrudeSurface
	 * @param exs
	 * @param floorName
	 * @param surfaceID
	 * @param sideName
	 */
	public static void displayIndLinkLineExtrudeSurface(ExtrudeSurface exs, String floorName, Integer surfaceID, String sideName){
		// Throws a NullPointerException if floorName has no entry in surfaceTGMap, or (next line)
		// if the map holds no TransformGroup for exs.getID().
		Map<Integer, TransformGroup> eStnMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = eStnMap.get(exs.getID());
		Transform3D tra = new Transform3D();
		// The lines are added to DesignCanvas.root rather than under tG, so the surface's own
		// transform is copied out here and applied to each point by hand.
		tG.getTransform(tra);
		Matrix4d matr = new Matrix4d();
		tra.get(matr);
		double zT = 0;
		// The lines are raised by the seating or standing height, converted to drawing units along
		// with the points, before the transform is applied.
		if(exs.isSeating()==true) zT = Audience.seatingHeight; 
		else zT = Audience.standingHeight;
		// A side with N points gives N-1 segments. An empty or single-point list draws nothing for
		// that side.
		for(int k = 0; k < exs.getLeftPoints().size() - 1; k++){
				Point3d p1 = Util.convertToDrawingUnit(exs.getLeftPoints().get(k));
				Point3d p2 = Util.convertToDrawingUnit(exs.getLeftPoints().get(k + 1));			        
				p1.z += Util.convertToDrawingUnit(zT);                
				p2.z += Util.convertToDrawingUnit(zT);
			
				// The offset is added before the transform, so a rotation or scale in matr also
				// acts on the height offset.
				Util.multiply(p1,matr);
				Util.multiply(p2,matr);
	            Point3d[] pl = new Point3d[2];
	            pl[0] = new Point3d(p1.x, p1.y, p1.z);
	            pl[1] = new Point3d(p2.x, p2.y, p2.z);
	            LineArray larray = new LineArray(2, LineArray.COORDINATES);
	            // Lets the endpoints be rewritten after the line is live, without rebuilding the
	            // group.
	            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	            larray.setCoordinates(0, pl);
	            LineAttributes lAttr = new LineAttributes();
	            lAttr.setLineWidth(1.5f);
				// The side named by sideName is drawn solid and the other dashed. For "L", left is
				// solid and right dashed. A null sideName throws here.
				if(sideName.equalsIgnoreCase("L"))					
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
	            Appearance lineApp = new Appearance();	            
	            ColoringAttributes colorA = new ColoringAttributes(1.0f,1.0f,1.0f,ColoringAttributes.SHADE_GOURAUD);
	            lineApp.setColoringAttributes(colorA);
	            lineApp.setLineAttributes(lAttr);
	            
	            // Only k from 0 to 4 attach a line and keep a static reference, so at most five
	            // segments per side reach the scene. For six points, k runs 0..4 and every segment
	            // is shown.
	            if(k == 0){
	            	elinkLineLBG0 = new BranchGroup();
	            	// Capabilities must be set before the group becomes live at root.addChild.
	            	// ALLOW_DETACH is what allows the group to be removed from the live scene
	            	// later through its static reference.
	            	elinkLineLBG0.setCapability(BranchGroup.ALLOW_DETACH);
	            	elinkLineLBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	            	elinkLineLBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	            	elinkLineLBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	            	elinkLineLBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	            	elinkLineLBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					// The geometry name records the side ("L" or "R"), while the shape name
					// carries the floor and surfaceID. Together they identify a picked line.
					larray.setName("L");
	            	Shape3D line = new Shape3D(larray,lineApp);
	            	line.setPickable(true);
	            	// Read access to geometry and appearance is kept on the live shape so both can
	            	// be queried after it is picked.
	            	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		            // surfaceID is used only in this name; the transform lookup uses exs.getID()
		            // instead.
		            line.setName("link:"+floorName+":"+surfaceID.toString());
	            	elinkLineLBG0.addChild(line);
	            	// Adding the group to root makes it live. Any capability still unset on it or
	            	// its children can no longer be set after this point.
	            	DesignCanvas.root.addChild(elinkLineLBG0);
	            }
	            else if(k == 1){
	            	elinkLineLBG1 = new BranchGroup();
	            	elinkLineLBG1.setCapability(BranchGroup.ALLOW_DETACH);
	            	elinkLineLBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	            	elinkLineLBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	            	elinkLineLBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	            	elinkLineLBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	            	elinkLineLBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					larray.setName("L");
	            	Shape3D line = new Shape3D(larray,lineApp);
	            	line.setPickable(true);
	        		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);	            	
		            line.setName("link:"+floorName+":"+surfaceID.toString());
	            	elinkLineLBG1.addChild(line);
	            	DesignCanvas.root.addChild(elinkLineLBG1);
	            }
	            else if(k==2){
	            	elinkLineLBG2 = new BranchGroup();
	            	elinkLineLBG2.setCapability(BranchGroup.ALLOW_DETACH);
	            	elinkLineLBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	            	elinkLineLBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	            	elinkLineLBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	            	elinkLineLBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	            	elinkLineLBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					larray.setName("L");
	            	Shape3D line = new Shape3D(larray,lineApp);
	            	line.setPickable(true);
	        		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);	            	
		            line.setName("link:"+floorName+":"+surfaceID.toString());
	            	elinkLineLBG2.addChild(line);
	            	DesignCanvas.root.addChild(elinkLineLBG2);	            	
	            }
	            else if(k==3){
	            	elinkLineLBG3 = new BranchGroup();
	            	elinkLineLBG3.setCapability(BranchGroup.ALLOW_DETACH);
	            	elinkLineLBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	            	elinkLineLBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	            	elinkLineLBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	            	elinkLineLBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	            	elinkLineLBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					larray.setName("L");
	            	Shape3D line = new Shape3D(larray,lineApp);
	            	line.setPickable(true);
	        		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);	            	
		            line.setName("link:"+floorName+":"+surfaceID.toString());
	            	elinkLineLBG3.addChild(line);
	            	DesignCanvas.root.addChild(elinkLineLBG3);	            	
	            }
	            else if(k==4){
	            	elinkLineLBG4 = new BranchGroup();
	            	elinkLineLBG4.setCapability(BranchGroup.ALLOW_DETACH);
	            	elinkLineLBG4.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	            	elinkLineLBG4.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	            	elinkLineLBG4.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	            	elinkLineLBG4.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	            	elinkLineLBG4.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					larray.setName("L");
	            	Shape3D line = new Shape3D(larray,lineApp);
	            	line.setPickable(true);
	        		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);	            	
		            line.setName("link:"+floorName+":"+surfaceID.toString());
	            	elinkLineLBG4.addChild(line);
	            	DesignCanvas.root.addChild(elinkLineLBG4);	            	
	            }	                
	    }//for k
		// The right side repeats the left-side steps using getRightPoints. The same height offset
		// and transform are applied.
		for(int k = 0; k < exs.getRightPoints().size() - 1; k++){
			Point3d p1 = Util.convertToDrawingUnit(exs.getRightPoints().get(k));
			Point3d p2 = Util.convertToDrawingUnit(exs.getRightPoints().get(k + 1));			        
			p1.z += Util.convertToDrawingUnit(zT);                
			p2.z += Util.convertToDrawingUnit(zT);
		
			Util.multiply(p1,matr);
			Util.multiply(p2,matr);
            Point3d[] pl = new Point3d[2];
            pl[0] = new Point3d(p1.x, p1.y, p1.z);
            pl[1] = new Point3d(p2.x, p2.y, p2.z);

            LineArray larray = new LineArray(2, LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
            larray.setCoordinates(0, pl);
            LineAttributes lAttr = new LineAttributes();
            lAttr.setLineWidth(1.5f);
			// Here "R" gives the solid pattern, so for any sideName only one side is drawn solid.
			if(sideName.equalsIgnoreCase("R"))					
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			else
		        lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			lAttr.setLineAntialiasingEnable(true);
			
	        Appearance lineApp = new Appearance();	            
	        ColoringAttributes colorA = new ColoringAttributes(1.0f,1.0f,1.0f,ColoringAttributes.SHADE_GOURAUD);
	        lineApp.setColoringAttributes(colorA);
	        lineApp.setLineAttributes(lAttr);
	            
	        if(k == 0){
	        	// Overwrites the reference from any earlier call. A group that was already added
	        	// to root remains in the scene unless it is detached through the old reference.
	        	elinkLineRBG0 = new BranchGroup();
	        	elinkLineRBG0.setCapability(BranchGroup.ALLOW_DETACH);
	        	elinkLineRBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	        	elinkLineRBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	        	elinkLineRBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	        	elinkLineRBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	        	elinkLineRBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				larray.setName("R");
	        	Shape3D line = new Shape3D(larray,lineApp);
	        	line.setPickable(true);
    			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);	            	
	            line.setName("link:"+floorName+":"+surfaceID.toString());
	        	elinkLineRBG0.addChild(line);
	        	DesignCanvas.root.addChild(elinkLineRBG0);
	        }
	        else if(k == 1){
	        	elinkLineRBG1 = new BranchGroup();
	        	elinkLineRBG1.setCapability(BranchGroup.ALLOW_DETACH);
	        	elinkLineRBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	        	elinkLineRBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	        	elinkLineRBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	        	elinkLineRBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	        	elinkLineRBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				larray.setName("R");
	        	Shape3D line = new Shape3D(larray,lineApp);
	        	line.setPickable(true);
    			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);	            	
	            line.setName("link:"+floorName+":"+surfaceID.toString());
	        	elinkLineRBG1.addChild(line);
	        	DesignCanvas.root.addChild(elinkLineRBG1);
	        }
	        else if(k == 2){
	        	elinkLineRBG2 = new BranchGroup();
	        	elinkLineRBG2.setCapability(BranchGroup.ALLOW_DETACH);
	        	elinkLineRBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	        	elinkLineRBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	        	elinkLineRBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	        	elinkLineRBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	        	elinkLineRBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				larray.setName("R");
	        	Shape3D line = new Shape3D(larray,lineApp);
	        	line.setPickable(true);
    			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);	            	
	            line.setName("link:"+floorName+":"+surfaceID.toString());
	        	elinkLineRBG2.addChild(line);
	        	DesignCanvas.root.addChild(elinkLineRBG2);
	        }
	        else if(k==3){
	        	elinkLineRBG3 = new BranchGroup();
	        	elinkLineRBG3.setCapability(BranchGroup.ALLOW_DETACH);
	        	elinkLineRBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	        	elinkLineRBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	        	elinkLineRBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	        	elinkLineRBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	        	elinkLineRBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				larray.setName("R");
	        	Shape3D line = new Shape3D(larray,lineApp);
	        	line.setPickable(true);
    			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);	            	
	            line.setName("link:"+floorName+":"+surfaceID.toString());
	        	elinkLineRBG3.addChild(line);
	        	DesignCanvas.root.addChild(elinkLineRBG3);
	        }
	        else if(k==4){
	        	elinkLineRBG4 = new BranchGroup();
	        	elinkLineRBG4.setCapability(BranchGroup.ALLOW_DETACH);
	        	elinkLineRBG4.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	        	elinkLineRBG4.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	        	elinkLineRBG4.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	        	elinkLineRBG4.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	        	elinkLineRBG4.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				larray.setName("R");
	        	Shape3D line = new Shape3D(larray,lineApp);
	        	line.setPickable(true);
    			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);	            	
	            line.setName("link:"+floorName+":"+surfaceID.toString());
	        	elinkLineRBG4.addChild(line);
	        	DesignCanvas.root.addChild(elinkLineRBG4);
	        }	                
		}//for k 
	}

	/**
	 * Draws white link lines around the outline of one extruded surface: a front edge, a back
	 * edge, and one line per left and right segment. All lines hang directly off DesignCanvas.root
	 * and are lifted to seating or standing height. The one named by region is solid; the rest are
	 * dashed.
	 */
	public static void displayLinkLineExtrudeSurface(ExtrudeSurface eSurface, 
			String eSurfaceFloorId, Integer eSurfaceId, String region){
		
		// Throws NullPointerException when eSurfaceFloorId has no entry in surfaceTGMap. The next
		// line does the same when the surface's getID() has no entry in that floor's map.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(eSurfaceFloorId);
		// The lookup uses eSurface.getID(), while the pick names below use the eSurfaceId
		// argument. Callers pass matching values for a picked line to lead back to this surface.
		TransformGroup tG = surfaceMap.get(eSurface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		// The height is added in model units and converted separately from the point. This lifts
		// the line by the audience eye height instead of leaving it on the surface.
		double zOffset = 0;
		if(eSurface.isSeating())
			zOffset = Audience.seatingHeight;
		else
			zOffset = Audience.standingHeight;
		
		//Front region
		Point3d p1 = Util.convertToDrawingUnit(eSurface.getLeftPoints().get(0));
		p1.z = p1.z + Util.convertToDrawingUnit(zOffset);
		Point3d p2 = Util.convertToDrawingUnit(eSurface.getRightPoints().get(0));
		p2.z =  p2.z + Util.convertToDrawingUnit(zOffset);
		
		// The lines go under root rather than under tG, so the surface's own transform from tG is
		// applied to each point here. The code reads the moved coordinates back from p1 and p2.
		Util.multiply(p1, matrix);
		Util.multiply(p2, matrix);
		
		// Copies are stored so the geometry does not share the Point3d objects that p1 and p2 keep
		// being reused for on the back edge.
		Point3d pointArray[] = new Point3d[2];
		pointArray[0] = new Point3d(p1.x, p1.y, p1.z);
		pointArray[1] = new Point3d(p2.x, p2.y, p2.z);
		
		LineArray frontLArray = new LineArray(2, GeometryArray.COORDINATES);
		frontLArray.setName("F");
		frontLArray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);  
		frontLArray.setCoordinates(0, pointArray);
		
		LineAttributes frontLAttr = new LineAttributes();  
		frontLAttr.setLineWidth(1.5f);
		// Only "F" (any case) makes the front edge solid, and only "B" does the same for the back
		// edge.
		if(region.equalsIgnoreCase("F"))
			frontLAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			frontLAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		frontLAttr.setLineAntialiasingEnable(true); 

		Appearance frontLineApp = new Appearance(); 

		// All link lines are white. A single colour is given, so the shading mode does not vary
		// the colour along the line.
		ColoringAttributes frontLineColor = 
				new ColoringAttributes(1.0f, 1.0f, 1.0f, 
						ColoringAttributes.SHADE_GOURAUD);  
		frontLineApp.setColoringAttributes(frontLineColor); 

		frontLineApp.setLineAttributes(frontLAttr); 

		Shape3D frontLine = new Shape3D(frontLArray, frontLineApp);
		// Picking must stay enabled, because the link name set below is what a pick reports.
		frontLine.setPickable(true);
		frontLine.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		frontLine.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		// Every line of the surface gets the same name. With floor "F1" and id 7 it is
		// "link:F1:7", so a pick identifies the surface but not the edge. The LineArray name ("F",
		// "B", "L0".."L4", "R0".."R4") tells edges apart.
		String eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
		frontLine.setName(eSFSId);
		
		elinkLineBGFront = new BranchGroup();
        // Java 3D refuses setCapability on a node that is live or compiled, so every capability
        // bit is set before the group is added to root.
        elinkLineBGFront.setCapability(BranchGroup.ALLOW_DETACH);
        elinkLineBGFront.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        elinkLineBGFront.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        elinkLineBGFront.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        elinkLineBGFront.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        elinkLineBGFront.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		elinkLineBGFront.addChild(frontLine);
		DesignCanvas.root.addChild(elinkLineBGFront);
		
		//Back region
		int lastEndControlPointIndex = eSurface.getControlPoints().size()-1;
		
		// The back edge indexes the left and right point lists by getControlPoints().size()-1.
		// Both lists must hold at least as many entries as there are control points, or get()
		// throws.
		p1 = Util.convertToDrawingUnit(eSurface.getLeftPoints().get(lastEndControlPointIndex));
		p1.z = p1.z + Util.convertToDrawingUnit(zOffset);
		p2 = Util.convertToDrawingUnit(eSurface.getRightPoints().get(lastEndControlPointIndex));
		p2.z =  p2.z + Util.convertToDrawingUnit(zOffset);
		
		Util.multiply(p1, matrix);
		Util.multiply(p2, matrix);
		
		// A fresh array is used for the back edge so the front LineArray's source array is not
		// overwritten.
		pointArray = new Point3d[2];
		pointArray[0] = new Point3d(p1.x, p1.y, p1.z);
		pointArray[1] = new Point3d(p2.x, p2.y, p2.z);
		
		LineArray backLArray = new LineArray(2, GeometryArray.COORDINATES);
		backLArray.setName("B");
		backLArray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);  
		backLArray.setCoordinates(0, pointArray);
		
		LineAttributes backLAttr = new LineAttributes();  
		backLAttr.setLineWidth(1.5f);
		if(region.equalsIgnoreCase("B"))
			backLAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else
			backLAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
		backLAttr.setLineAntialiasingEnable(true); 

		Appearance backLineApp = new Appearance(); 

		ColoringAttributes backLineColor = 
				new ColoringAttributes(1.0f, 1.0f, 1.0f, 
						ColoringAttributes.SHADE_GOURAUD);  
		backLineApp.setColoringAttributes(backLineColor); 

		backLineApp.setLineAttributes(backLAttr); 

		Shape3D backLine = new Shape3D(backLArray, backLineApp);
		backLine.setPickable(true);
		backLine.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		backLine.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		// The same link name as the front edge, so picking the back edge resolves to the same
		// surface.
		eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
		backLine.setName(eSFSId);
		
		elinkLineBGBack = new BranchGroup();
        elinkLineBGBack.setCapability(BranchGroup.ALLOW_DETACH);
        elinkLineBGBack.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        elinkLineBGBack.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        elinkLineBGBack.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        elinkLineBGBack.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        elinkLineBGBack.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		elinkLineBGBack.addChild(backLine);
		DesignCanvas.root.addChild(elinkLineBGBack);
		
		//Left region
		for(int i=0; i< eSurface.getLeftPoints().size()-1; i++){
			
			Point3d firstControlPoint = Util.convertToDrawingUnit(eSurface.getLeftPoints().get(i));
			Point3d secondControlPoint = Util.convertToDrawingUnit(eSurface.getLeftPoints().get(i+1));
			
			firstControlPoint.z = firstControlPoint.z + Util.convertToDrawingUnit(zOffset);
			secondControlPoint.z =  secondControlPoint.z + Util.convertToDrawingUnit(zOffset);
			
			Util.multiply(firstControlPoint, matrix);
			Util.multiply(secondControlPoint, matrix);
			
			Point3d points[] = new Point3d[2];
			points[0] = new Point3d(firstControlPoint.x, firstControlPoint.y, firstControlPoint.z);
			points[1] = new Point3d(secondControlPoint.x, secondControlPoint.y, secondControlPoint.z);
			
			// The LineArray is built for every segment, but only segments 0 to 4 attach it to a
			// shape.
			LineArray Larray = new LineArray(2, GeometryArray.COORDINATES);
			Larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);  
			Larray.setCoordinates(0, points);
			
			//One branch group per left segment; only the first five segments are drawn
			if(i==0){
				elinkLineLBG0 = new BranchGroup();
				elinkLineLBG0.setCapability(BranchGroup.ALLOW_DETACH);
				elinkLineLBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				elinkLineLBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				elinkLineLBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				elinkLineLBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				elinkLineLBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				Larray.setName("L0");
				LineAttributes lAttr = new LineAttributes();  
				lAttr.setLineWidth(1.5f);
				// A bare "L" makes every left segment solid, while "L0".."L4" selects one segment.
				// The match ignores case, so "l2" makes only the third segment solid. Passing null
				// throws at the first equalsIgnoreCase call.
				if(region.equalsIgnoreCase("L") || region.equalsIgnoreCase("L0"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true); 

				Appearance lineApp = new Appearance(); 

				ColoringAttributes colorA = 
						new ColoringAttributes(1.0f, 1.0f, 1.0f, 
								ColoringAttributes.SHADE_GOURAUD);  
				lineApp.setColoringAttributes(colorA); 

				lineApp.setLineAttributes(lAttr); 

				Shape3D line = new Shape3D(Larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
				line.setName(eSFSId);
				elinkLineLBG0.addChild(line);
				DesignCanvas.root.addChild(elinkLineLBG0);
			}
			else if(i==1){
				elinkLineLBG1 = new BranchGroup();
				elinkLineLBG1.setCapability(BranchGroup.ALLOW_DETACH);
				elinkLineLBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				elinkLineLBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				elinkLineLBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				elinkLineLBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				elinkLineLBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				Larray.setName("L1");
				LineAttributes lAttr = new LineAttributes();  
				lAttr.setLineWidth(1.5f);
				if(region.equalsIgnoreCase("L") || region.equalsIgnoreCase("L1"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
				lAttr.setLineAntialiasingEnable(true); 

				Appearance lineApp = new Appearance(); 

				ColoringAttributes colorA = 
						new ColoringAttributes(1.0f, 1.0f, 1.0f, 
								ColoringAttributes.SHADE_GOURAUD);  
				lineApp.setColoringAttributes(colorA); 

				lineApp.setLineAttributes(lAttr); 

				Shape3D line = new Shape3D(Larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
				line.setName(eSFSId);
				elinkLineLBG1.addChild(line);
				DesignCanvas.root.addChild(elinkLineLBG1);
			}
			else if(i==2){
				elinkLineLBG2 = new BranchGroup();
				elinkLineLBG2.setCapability(BranchGroup.ALLOW_DETACH);
				elinkLineLBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				elinkLineLBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				elinkLineLBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				elinkLineLBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				elinkLineLBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				Larray.setName("L2");
				LineAttributes lAttr = new LineAttributes();  
				lAttr.setLineWidth(1.5f);
				if(region.equalsIgnoreCase("L") || region.equalsIgnoreCase("L2"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true); 

				Appearance lineApp = new Appearance(); 

				ColoringAttributes colorA = 
						new ColoringAttributes(1.0f, 1.0f, 1.0f, 
								ColoringAttributes.SHADE_GOURAUD);  
				lineApp.setColoringAttributes(colorA); 

				lineApp.setLineAttributes(lAttr); 

				Shape3D line = new Shape3D(Larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
				line.setName(eSFSId);
				elinkLineLBG2.addChild(line);
				DesignCanvas.root.addChild(elinkLineLBG2);
			}
			else if(i==3){
				elinkLineLBG3 = new BranchGroup();
				elinkLineLBG3.setCapability(BranchGroup.ALLOW_DETACH);
				elinkLineLBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				elinkLineLBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				elinkLineLBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				elinkLineLBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				elinkLineLBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				Larray.setName("L3");
				LineAttributes lAttr = new LineAttributes();  
				lAttr.setLineWidth(1.5f);
				if(region.equalsIgnoreCase("L") || region.equalsIgnoreCase("L3"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
				lAttr.setLineAntialiasingEnable(true); 

				Appearance lineApp = new Appearance(); 

				ColoringAttributes colorA = 
						new ColoringAttributes(1.0f, 1.0f, 1.0f, 
								ColoringAttributes.SHADE_GOURAUD);  
				lineApp.setColoringAttributes(colorA); 

				lineApp.setLineAttributes(lAttr); 

				Shape3D line = new Shape3D(Larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
				line.setName(eSFSId);
				elinkLineLBG3.addChild(line);
				DesignCanvas.root.addChild(elinkLineLBG3);
			}
			else if(i==4){
				elinkLineLBG4 = new BranchGroup();
				elinkLineLBG4.setCapability(BranchGroup.ALLOW_DETACH);
				elinkLineLBG4.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				elinkLineLBG4.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				elinkLineLBG4.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				elinkLineLBG4.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				elinkLineLBG4.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				Larray.setName("L4");
				LineAttributes lAttr = new LineAttributes();  
				lAttr.setLineWidth(1.5f);
				if(region.equalsIgnoreCase("L") || region.equalsIgnoreCase("L4"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
				lAttr.setLineAntialiasingEnable(true); 

				Appearance lineApp = new Appearance(); 

				ColoringAttributes colorA = 
						new ColoringAttributes(1.0f, 1.0f, 1.0f, 
								ColoringAttributes.SHADE_GOURAUD);  
				lineApp.setColoringAttributes(colorA); 

				lineApp.setLineAttributes(lAttr); 

				Shape3D line = new Shape3D(Larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
				line.setName(eSFSId);
				elinkLineLBG4.addChild(line);
				DesignCanvas.root.addChild(elinkLineLBG4);
			}
		}
		
		//Right region
		for(int i=0; i< eSurface.getRightPoints().size()-1; i++){
			
			Point3d firstControlPoint = Util.convertToDrawingUnit(eSurface.getRightPoints().get(i));
			Point3d secondControlPoint = Util.convertToDrawingUnit(eSurface.getRightPoints().get(i+1));
			
			firstControlPoint.z = firstControlPoint.z + Util.convertToDrawingUnit(zOffset);
			secondControlPoint.z =  secondControlPoint.z + Util.convertToDrawingUnit(zOffset);
			
			Util.multiply(firstControlPoint, matrix);
			Util.multiply(secondControlPoint, matrix);
			
			Point3d points[] = new Point3d[2];
			points[0] = new Point3d(firstControlPoint.x, firstControlPoint.y, firstControlPoint.z);
			points[1] = new Point3d(secondControlPoint.x, secondControlPoint.y, secondControlPoint.z);
			
			// Same segment rule as the left side: n right points give n-1 segments, and only i
			// from 0 to 4 are drawn.
			LineArray Larray = new LineArray(2, GeometryArray.COORDINATES);
			Larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);  
			Larray.setCoordinates(0, points);
			
			//One branch group per right segment; only the first five segments are drawn
			if(i==0){
				elinkLineRBG0 = new BranchGroup();
				elinkLineRBG0.setCapability(BranchGroup.ALLOW_DETACH);
				elinkLineRBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				elinkLineRBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				elinkLineRBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				elinkLineRBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				elinkLineRBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				Larray.setName("R0");
				LineAttributes lAttr = new LineAttributes();  
				lAttr.setLineWidth(1.5f);
				// A bare "R" makes every right segment solid, while "R0".."R4" selects one
				// segment, ignoring case.
				if(region.equalsIgnoreCase("R") || region.equalsIgnoreCase("R0"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
				lAttr.setLineAntialiasingEnable(true); 

				Appearance lineApp = new Appearance(); 

				ColoringAttributes colorA = 
						new ColoringAttributes(1.0f, 1.0f, 1.0f, 
								ColoringAttributes.SHADE_GOURAUD);  
				lineApp.setColoringAttributes(colorA); 

				lineApp.setLineAttributes(lAttr); 

				Shape3D line = new Shape3D(Larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
				line.setName(eSFSId);
				elinkLineRBG0.addChild(line);
				DesignCanvas.root.addChild(elinkLineRBG0);
			}
			else if(i==1){
				elinkLineRBG1 = new BranchGroup();
				elinkLineRBG1.setCapability(BranchGroup.ALLOW_DETACH);
				elinkLineRBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				elinkLineRBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				elinkLineRBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				elinkLineRBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				elinkLineRBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				Larray.setName("R1");
				LineAttributes lAttr = new LineAttributes();  
				lAttr.setLineWidth(1.5f);
				if(region.equalsIgnoreCase("R") || region.equalsIgnoreCase("R1"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
				lAttr.setLineAntialiasingEnable(true); 

				Appearance lineApp = new Appearance(); 

				ColoringAttributes colorA = 
						new ColoringAttributes(1.0f, 1.0f, 1.0f, 
								ColoringAttributes.SHADE_GOURAUD);  
				lineApp.setColoringAttributes(colorA); 

				lineApp.setLineAttributes(lAttr); 

				Shape3D line = new Shape3D(Larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
				line.setName(eSFSId);
				elinkLineRBG1.addChild(line);
				DesignCanvas.root.addChild(elinkLineRBG1);
			}
			else if(i==2){
				elinkLineRBG2 = new BranchGroup();
				elinkLineRBG2.setCapability(BranchGroup.ALLOW_DETACH);
				elinkLineRBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				elinkLineRBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				elinkLineRBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				elinkLineRBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				elinkLineRBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				Larray.setName("R2");
				LineAttributes lAttr = new LineAttributes();  
				lAttr.setLineWidth(1.5f);
				if(region.equalsIgnoreCase("R") || region.equalsIgnoreCase("R2"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
				lAttr.setLineAntialiasingEnable(true); 

				Appearance lineApp = new Appearance(); 

				ColoringAttributes colorA = 
						new ColoringAttributes(1.0f, 1.0f, 1.0f, 
								ColoringAttributes.SHADE_GOURAUD);  
				lineApp.setColoringAttributes(colorA); 

				lineApp.setLineAttributes(lAttr); 

				Shape3D line = new Shape3D(Larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
				line.setName(eSFSId);
				elinkLineRBG2.addChild(line);
				DesignCanvas.root.addChild(elinkLineRBG2);
			}
			else if(i==3){
				elinkLineRBG3 = new BranchGroup();
				elinkLineRBG3.setCapability(BranchGroup.ALLOW_DETACH);
				elinkLineRBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				elinkLineRBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				elinkLineRBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				elinkLineRBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				elinkLineRBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				Larray.setName("R3");
				LineAttributes lAttr = new LineAttributes();  
				lAttr.setLineWidth(1.5f);
				if(region.equalsIgnoreCase("R") || region.equalsIgnoreCase("R3"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
				lAttr.setLineAntialiasingEnable(true); 

				Appearance lineApp = new Appearance(); 

				ColoringAttributes colorA = 
						new ColoringAttributes(1.0f, 1.0f, 1.0f, 
								ColoringAttributes.SHADE_GOURAUD);  
				lineApp.setColoringAttributes(colorA); 

				lineApp.setLineAttributes(lAttr); 

				Shape3D line = new Shape3D(Larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
				line.setName(eSFSId);
				elinkLineRBG3.addChild(line);
				DesignCanvas.root.addChild(elinkLineRBG3);
			}
			else if(i==4){
				elinkLineRBG4 = new BranchGroup();
				elinkLineRBG4.setCapability(BranchGroup.ALLOW_DETACH);
				elinkLineRBG4.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				elinkLineRBG4.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				elinkLineRBG4.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				elinkLineRBG4.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				elinkLineRBG4.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				Larray.setName("R4");
				LineAttributes lAttr = new LineAttributes();  
				lAttr.setLineWidth(1.5f);
				if(region.equalsIgnoreCase("R") || region.equalsIgnoreCase("R4"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID); 
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH); 
				lAttr.setLineAntialiasingEnable(true); 

				Appearance lineApp = new Appearance(); 

				ColoringAttributes colorA = 
						new ColoringAttributes(1.0f, 1.0f, 1.0f, 
								ColoringAttributes.SHADE_GOURAUD);  
				lineApp.setColoringAttributes(colorA); 

				lineApp.setLineAttributes(lAttr); 

				Shape3D line = new Shape3D(Larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				eSFSId = "link"+":"+eSurfaceFloorId+":"+eSurfaceId.toString();
				line.setName(eSFSId);
				elinkLineRBG4.addChild(line);
				DesignCanvas.root.addChild(elinkLineRBG4);
			}
		}
	}

	/*
	displayLinkLineQuadSurface: 	Displays the edges of a linked quad surface as lines on the canvas
	
	PARAMS: 	surface: surface to be rendered
				floorName: floor of the link line
				surfaceID: surface's id
				solidLine: name of the edge (r0..r3) drawn solid, the others are dashed
	*/

	// render lines portraying the linked surfaces
	public static void displayLinkLineQuadSurface(QuadSurface surface, String floorName, Integer surfaceID, 
	String solidLine){
		// get vertices of selected surface
		QuadSurface refSurface = surface;
		Point3d V0 = refSurface.getV0();
		Point3d V1 = refSurface.getV1();
		Point3d V2 = refSurface.getV2();
		Point3d V3 = refSurface.getV3();
		Point3d p0 = new Point3d();
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		// The vertices are copied into new points, so the in-place steps below act on the copies
		// and not on the surface's own vertex objects.
		p0.x = V0.x;
		p0.y = V0.y;
		p0.z = V0.z;
		p1.x = V1.x;
		p1.y = V1.y;
		p1.z = V1.z;
		p2.x = V2.x;
		p2.y = V2.y;
		p2.z = V2.z;
		p3.x = V3.x;
		p3.y = V3.y;
		p3.z = V3.z;
		
		p0 = Util.convertToDrawingUnit(p0);
		p1 = Util.convertToDrawingUnit(p1);
		p2 = Util.convertToDrawingUnit(p2);
		p3 = Util.convertToDrawingUnit(p3);
		
		// get current tranformation matrix for the surface
		// get primitive transformation group
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		// The surface must already have a TransformGroup registered under this floor name and ID;
		// a missing floor or ID gives a null here, and the next call throws NullPointerException.
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		// get transformation matrix
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix); 
				
		// transform the coordinates using the transformation matrix
		Util.multiply(p0, matrix);
		Util.multiply(p1, matrix);
		Util.multiply(p2, matrix);
		Util.multiply(p3, matrix);
		
		// set coordinates to two precisions
		Util.twoPrecision(p0);
		Util.twoPrecision(p1);
		Util.twoPrecision(p2);
		Util.twoPrecision(p3);
		
		// create branch groups
		linkLineBG0 = new BranchGroup();
		linkLineBG1 = new BranchGroup();
		linkLineBG2 = new BranchGroup();
		linkLineBG3 = new BranchGroup();
		
		// allow reset and editing by setting Capabilities
		linkLineBG0.setCapability(BranchGroup.ALLOW_DETACH);
        linkLineBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        linkLineBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        linkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND); 
        linkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        linkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);       
		linkLineBG1.setCapability(BranchGroup.ALLOW_DETACH);
        linkLineBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        linkLineBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        linkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND); 
        linkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        linkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);       
		linkLineBG2.setCapability(BranchGroup.ALLOW_DETACH);
        linkLineBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        linkLineBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        linkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND); 
        linkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        linkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);       
		linkLineBG3.setCapability(BranchGroup.ALLOW_DETACH);
        linkLineBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        linkLineBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        linkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND); 
        linkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        linkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);       
		
		
		// display current surface points as line (r0:p0->p1)
        Point3d[] coordsLine = new Point3d[2];
        coordsLine[0] = new Point3d(p0.x,p0.y,p0.z);
        coordsLine[1] = new Point3d(p1.x,p1.y,p1.z);
        LineArray larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, coordsLine);
        // set name for 'r0' line
		larray.setName("r0");
		// create line attributes
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		// set line pattern either as solid or dashed
		if(solidLine.equalsIgnoreCase("r0")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}
		else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		
		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		// set line color to white for a 'selected' surface
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		// create the line in the Shape3D node
		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		// All four edges carry the same shape name, "link:<floor>:<id>", so a picked line
		// identifies the surface; the edge itself is told apart by the LineArray name r0..r3.
		line.setName("link:" + floorName + ":" + surfaceID.toString());
		linkLineBG0.addChild(line);
		
		// display current surface points as line (r1:p1->p2)
        coordsLine = new Point3d[2];
        coordsLine[0] = new Point3d(p1.x,p1.y,p1.z);
        coordsLine[1] = new Point3d(p2.x,p2.y,p2.z);
        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, coordsLine);
        // set name for 'r1' line
		larray.setName("r1");
		// create line attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		// set line pattern either as solid or dashed
		if(solidLine.equalsIgnoreCase("r1")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}
		else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		// set line color to white for a 'selected' surface
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		// create the line in the Shape3D node
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("link:" + floorName + ":" + surfaceID.toString());
		linkLineBG1.addChild(line);
		
		// display current surface points as line (r2:p2->p3)
        coordsLine = new Point3d[2];
        coordsLine[0] = new Point3d(p2.x,p2.y,p2.z);
        coordsLine[1] = new Point3d(p3.x,p3.y,p3.z);
        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, coordsLine);
        // set name for 'r2' line
		larray.setName("r2");
		// create line attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		// set line pattern either as solid or dashed
		if(solidLine.equalsIgnoreCase("r2")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}
		else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		// set line color to white for a 'selected' surface
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		// create the line in the Shape3D node
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("link:" + floorName + ":" + surfaceID.toString());
		linkLineBG2.addChild(line);
		
		// display current surface points as line (r3:p3->p0)
        coordsLine = new Point3d[2];
        // This edge runs from p3 back to p0 and closes the outline, so the four edges together
        // form a loop over V0..V3.
        coordsLine[0] = new Point3d(p3.x,p3.y,p3.z);
        coordsLine[1] = new Point3d(p0.x,p0.y,p0.z);
        larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, coordsLine);
        // set name for 'r3' line
		larray.setName("r3");
		// create line attributes
		lAttr = new LineAttributes();
		lAttr.setLineWidth(1.5f);
		// set line pattern either as solid or dashed
		if(solidLine.equalsIgnoreCase("r3")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		}
		else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp = new Appearance();
		// set line color to white for a 'selected' surface
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		// create the line in the Shape3D node
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setName("link:" + floorName + ":" + surfaceID.toString());
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		linkLineBG3.addChild(line);
		
		// All four groups are attached only after their capabilities are set and their lines
		// added, because Java 3D rejects setCapability on a node once it is live under the root.
		DesignCanvas.root.addChild(linkLineBG0);
		DesignCanvas.root.addChild(linkLineBG1);
		DesignCanvas.root.addChild(linkLineBG2);
		DesignCanvas.root.addChild(linkLineBG3);
	}

	/*
	displayLinkedArc1ArcQuad:	renders highlight lines for arc 1 of a selected arcQuad
	*/

	// render highlight lines for arc1 of a selected arcQuad
	public static void displayLinkedArc1ArcQuad(){
		// first clear the display
		clearLinkedLines();

		// create a new branchgroup
		arcQuadLinkedArc1BG = new BranchGroup();
		
		// allow reset and editing by setting Capabilities
		arcQuadLinkedArc1BG.setCapability(BranchGroup.ALLOW_DETACH);
        arcQuadLinkedArc1BG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        arcQuadLinkedArc1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        arcQuadLinkedArc1BG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);       
		
		// get reference to the selected surface
		ArcQuadSurface surface = (ArcQuadSurface) DesignRoomFloorPanel.selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Point3d p1, p2;
		
		// get the tranformation matrix for the selected surface
		// get primitive transformation group
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		// get transformation matrix
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix); 
		
		// get the arc points from pointList1 by index
		for (int i=0; i < surface.getPointList1().size()-1; i++){
			// Points are passed straight from the surface's list, not copied first as in
			// displayLinkLineQuadSurface.
			p1 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
			p2 = Util.convertToDrawingUnit(surface.getPointList1().get(i+1));
			
			// transform the coordinates using the transformation matrix
			Util.multiply(p1, matrix);
			Util.multiply(p2, matrix);
			
	
			// display the line
			// create a linearray from canvas coordinates
	        Point3d[] coordsLine = new Point3d[2];
	        coordsLine[0] = new Point3d(p1.x,p1.y,p1.z);
	        coordsLine[1] = new Point3d(p2.x,p2.y,p2.z);
	        LineArray larray = new LineArray(2, LineArray.COORDINATES);
	        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, coordsLine);
	        
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			
			// set line color to dark Gold for a 'selected' surface
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			// Every segment of the arc goes into the single group, so the whole arc is removed as
			// one unit.
			arcQuadLinkedArc1BG.addChild(line);
		}

		DesignCanvas.root.addChild(arcQuadLinkedArc1BG);
	}

	/*
	displayLinkedArc2ArcQuad:	renders highlight lines for arc 2 of a selected arcQuad
	*/

	// render highlight lines for arc2 of a selected arcQuad
	public static void displayLinkedArc2ArcQuad(){
		// first clear the display
		clearLinkedLines();

		// create a new branchgroup
		arcQuadLinkedArc2BG = new BranchGroup();
		
		// allow reset and editing by setting Capabilities
		arcQuadLinkedArc2BG.setCapability(BranchGroup.ALLOW_DETACH);
        arcQuadLinkedArc2BG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        arcQuadLinkedArc2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        arcQuadLinkedArc2BG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		// The current selection must be an ArcQuadSurface; any other surface type throws
		// ClassCastException here.
		ArcQuadSurface surface = (ArcQuadSurface) DesignRoomFloorPanel.selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Point3d p1, p2;
		
		// get the tranformation matrix for the selected surface
		// get primitive transformation group
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		// The surface must be registered in surfaceTGMap under its own floor name and ID, or this
		// lookup chain fails with NullPointerException.
		TransformGroup tG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		// get transformation matrix
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix); 
		
		// get the arc points from pointList2 by index
		for (int i=0; i < surface.getPointList2().size()-1; i++){
			p1 = Util.convertToDrawingUnit(surface.getPointList2().get(i));
			p2 = Util.convertToDrawingUnit(surface.getPointList2().get(i+1));
			
			// transform the coordinates using the transformation matrix
			Util.multiply(p1, matrix);
			Util.multiply(p2, matrix);
			
	
			// display the line
	        // create a linearray from canvas coordinates
	        Point3d[] coordsLine = new Point3d[2];
	        coordsLine[0] = new Point3d(p1.x,p1.y,p1.z);
	        coordsLine[1] = new Point3d(p2.x,p2.y,p2.z);
	        LineArray larray = new LineArray(2, LineArray.COORDINATES);
	        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, coordsLine);
			
			
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			
			// set line color to darkGold for a 'selected' surface
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			arcQuadLinkedArc2BG.addChild(line);
		}

		DesignCanvas.root.addChild(arcQuadLinkedArc2BG);
	}

	/*
	displayLinkedArcArcTri:	renders highlight lines for the arc of a selected arcTri
	*/

	// render highlight lines for the arc of a selected arcTri
	public static void displayLinkedArcArcTri(){
		// first clear the display
		clearLinkedLines();

		// create a new branchgroup
		arcTriLinkedArcBG = new BranchGroup();
		
		// allow reset and editing by setting Capabilities
		arcTriLinkedArcBG.setCapability(BranchGroup.ALLOW_DETACH);
        arcTriLinkedArcBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        arcTriLinkedArcBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        arcTriLinkedArcBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		// The current selection must be an ArcTriSurface; any other surface type throws
		// ClassCastException here.
		ArcTriSurface surface = (ArcTriSurface) DesignRoomFloorPanel.selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Point3d p1, p2;
		
		// get the tranformation matrix for the selected surface
		// get primitive transformation group
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		// The surface must be registered in surfaceTGMap under its own floor name and ID, or this
		// lookup chain fails with NullPointerException.
		TransformGroup tG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		// get transformation matrix
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix); 
		
		// get the arc points from pointList by index
		for (int i=0; i < surface.getPointList().size()-1; i++){
			p1 = Util.convertToDrawingUnit(surface.getPointList().get(i));
			p2 = Util.convertToDrawingUnit(surface.getPointList().get(i+1));
			
			// transform the coordinates using the transformation matrix
			Util.multiply(p1, matrix);
			Util.multiply(p2, matrix);
			
	
			// display the line
	        // create a linearray from canvas coordinates
	        Point3d[] coordsLine = new Point3d[2];
	        coordsLine[0] = new Point3d(p1.x,p1.y,p1.z);
	        coordsLine[1] = new Point3d(p2.x,p2.y,p2.z);
	        LineArray larray = new LineArray(2, LineArray.COORDINATES);
	        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, coordsLine);
			
			
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(1.5f);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			
			// set line color to darkGold for a 'selected' surface
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 0.784f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);
			Shape3D line = new Shape3D(larray, lineApp);
			arcTriLinkedArcBG.addChild(line);
		}

		DesignCanvas.root.addChild(arcTriLinkedArcBG);
	}

	/**
	 * Draws one segment per pair of neighbouring points on the chosen side; n points give n-1
	 * segments. Selecting "L" or "R" is case-insensitive. Any other name, or a side without a
	 * link, leaves nothing drawn after the clear. A null buttonName or a selected surface that is
	 * not an ExtrudeSurface throws.
	 */
	public static void displayLinkedLineRevolveSurface(String buttonName){
		// Cleared first because every segment field below is overwritten with a new group. Once
		// that happens, the old group can no longer be reached through the field to remove it.
		clearRevolveLinkedLines();
		ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
	
	
		if (buttonName.equalsIgnoreCase("L") && surface.hasLink("L")){
			// The lines are raised to audience eye level: seating height on seating surfaces,
			// otherwise standing height.
			double zOffset = 0;
			if (surface.isSeating()) {
				zOffset = Audience.seatingHeight;
			}
			else {
				zOffset = Audience.standingHeight;
			}
			
			Integer surfaceID = surface.getID();
			String floorName = surface.getFloorName();
			
			// Uses the surface's current scene transform, so the lines follow the drawn surface. A
			// floor name or surface ID with no entry here leaves a null and throws a
			// NullPointerException on the next lookup or getTransform.
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup tG = surfaceMap.get(surfaceID);
			Transform3D transform = new Transform3D();
			tG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			
			// With fewer than two points the loop does not run and nothing is drawn.
			for (int i = 0; i < surface.getLeftPoints().size()-1; i++) {
				Point3d controlPoint1 = Util.convertToDrawingUnit(surface.getLeftPoints().get(i));
				Point3d controlPoint2 = Util.convertToDrawingUnit(surface.getLeftPoints().get(i+1));

				// The offset is converted to drawing units like the points. It is added before the
				// surface matrix is applied, so it acts in the surface's own frame.
				controlPoint1.z += Util.convertToDrawingUnit(zOffset);
				controlPoint2.z += Util.convertToDrawingUnit(zOffset);
				
				Util.multiply(controlPoint1, matrix);
				Util.multiply(controlPoint2, matrix);

				
				Point3d[] points = new Point3d[2];
				points[0] = new Point3d(controlPoint1.x, controlPoint1.y, controlPoint1.z);
				points[1] = new Point3d(controlPoint2.x, controlPoint2.y, controlPoint2.z);
				
				LineArray larray = new LineArray(2, LineArray.COORDINATES);
				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);
				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(1.5f);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp = new Appearance();
				// Colour channels are red 1, green 0.784, blue 0. The same appearance settings are
				// used in all four branches.
				ColoringAttributes colorA = new ColoringAttributes(1, 0.784f, 0, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				
				// Only segments 0 to 4 are attached to the scene. A sixth or later segment is
				// still built, then dropped, because no field is set for it.
				if (i == 0) {
					// The same four capabilities are set on every segment group in this class.
					rlinkedLineLBG0 = new BranchGroup();
					rlinkedLineLBG0.setCapability(BranchGroup.ALLOW_DETACH);
					rlinkedLineLBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
					rlinkedLineLBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					rlinkedLineLBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					rlinkedLineLBG0.addChild(line);
					DesignCanvas.root.addChild(rlinkedLineLBG0);
				}
				else if (i == 1) { 
					
					rlinkedLineLBG1 = new BranchGroup();
					rlinkedLineLBG1.setCapability(BranchGroup.ALLOW_DETACH);
					rlinkedLineLBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
					rlinkedLineLBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					rlinkedLineLBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					rlinkedLineLBG1.addChild(line);
					DesignCanvas.root.addChild(rlinkedLineLBG1);
				}
				else if (i == 2) {
					rlinkedLineLBG2 = new BranchGroup();
					rlinkedLineLBG2.setCapability(BranchGroup.ALLOW_DETACH);
					rlinkedLineLBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
					rlinkedLineLBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					rlinkedLineLBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					rlinkedLineLBG2.addChild(line);
					DesignCanvas.root.addChild(rlinkedLineLBG2);
				}
				else if (i == 3) { 
					rlinkedLineLBG3 = new BranchGroup();
					rlinkedLineLBG3.setCapability(BranchGroup.ALLOW_DETACH);
					rlinkedLineLBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
					rlinkedLineLBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					rlinkedLineLBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					rlinkedLineLBG3.addChild(line);
					DesignCanvas.root.addChild(rlinkedLineLBG3);
				}
				else if (i == 4) { 
					rlinkedLineLBG4 = new BranchGroup();
					rlinkedLineLBG4.setCapability(BranchGroup.ALLOW_DETACH);
					rlinkedLineLBG4.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
					rlinkedLineLBG4.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					rlinkedLineLBG4.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					rlinkedLineLBG4.addChild(line);
					DesignCanvas.root.addChild(rlinkedLineLBG4);
				}			
			}		
		}
		else if (buttonName.equalsIgnoreCase("R") && surface.hasLink("R")){
			double zOffset = 0;
			if (surface.isSeating()) {
				zOffset = Audience.seatingHeight;
			}
			else {
				zOffset = Audience.standingHeight;
			}
			
			Integer surfaceID = surface.getID();
			String floorName = surface.getFloorName();

			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup tG = surfaceMap.get(surfaceID);
			Transform3D transform = new Transform3D();
			tG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			
			// With fewer than two right points, nothing is drawn.
			for (int i = 0; i < surface.getRightPoints().size()-1; i++) {
				Point3d controlPoint1 = Util.convertToDrawingUnit(surface.getRightPoints().get(i));
				Point3d controlPoint2 = Util.convertToDrawingUnit(surface.getRightPoints().get(i+1));

				controlPoint1.z += Util.convertToDrawingUnit(zOffset);
				controlPoint2.z += Util.convertToDrawingUnit(zOffset);
				
				Util.multiply(controlPoint1, matrix);
				Util.multiply(controlPoint2, matrix);
				
				Point3d[] points = new Point3d[2];
				points[0] = new Point3d(controlPoint1.x, controlPoint1.y, controlPoint1.z);
				points[1] = new Point3d(controlPoint2.x, controlPoint2.y, controlPoint2.z);
				
				LineArray larray = new LineArray(2, LineArray.COORDINATES);
				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);
				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(1.5f);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp = new Appearance();
				ColoringAttributes colorA = new ColoringAttributes(1, 0.784f, 0, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				
				// Only segments 0 to 4 are kept and attached.
				if (i == 0) {
					rlinkedLineRBG0 = new BranchGroup();
					rlinkedLineRBG0.setCapability(BranchGroup.ALLOW_DETACH);
					rlinkedLineRBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
					rlinkedLineRBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					rlinkedLineRBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					rlinkedLineRBG0.addChild(line);
					DesignCanvas.root.addChild(rlinkedLineRBG0);
				}
				else if (i == 1) { 
					
					rlinkedLineRBG1 = new BranchGroup();
					rlinkedLineRBG1.setCapability(BranchGroup.ALLOW_DETACH);
					rlinkedLineRBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
					rlinkedLineRBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					rlinkedLineRBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					rlinkedLineRBG1.addChild(line);
					DesignCanvas.root.addChild(rlinkedLineRBG1);
				}
				else if (i == 2) {
					rlinkedLineRBG2 = new BranchGroup();
					rlinkedLineRBG2.setCapability(BranchGroup.ALLOW_DETACH);
					rlinkedLineRBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
					rlinkedLineRBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					rlinkedLineRBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					rlinkedLineRBG2.addChild(line);
					DesignCanvas.root.addChild(rlinkedLineRBG2);
				}
				else if (i == 3) { 
					rlinkedLineRBG3 = new BranchGroup();
					rlinkedLineRBG3.setCapability(BranchGroup.ALLOW_DETACH);
					rlinkedLineRBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
					rlinkedLineRBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					rlinkedLineRBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					rlinkedLineRBG3.addChild(line);
					DesignCanvas.root.addChild(rlinkedLineRBG3);
				}
				else if (i == 4) { 
					rlinkedLineRBG4 = new BranchGroup();
					rlinkedLineRBG4.setCapability(BranchGroup.ALLOW_DETACH);
					rlinkedLineRBG4.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
					rlinkedLineRBG4.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					rlinkedLineRBG4.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					rlinkedLineRBG4.addChild(line);
					DesignCanvas.root.addChild(rlinkedLineRBG4);
				}
			}		

		}
	}

	/**
	 * Same drawing steps as displayLinkedLineRevolveSurface. Here the selected surface is cast to
	 * RevolveSurface and the results go into the elinked fields. A surface of another type, or a
	 * null buttonName, throws.
	 */
	public static void displayLinkedLineExtrudeSurface(String buttonName){
		// Cleared first because the elinked fields are overwritten below. After that, the earlier
		// groups can no longer be reached through them.
		clearExtrudeLinkedLines();
		RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
	
	
		if (buttonName.equalsIgnoreCase("L") && surface.hasLink("L")){
			double zOffset = 0;
			if (surface.isSeating()) {
				zOffset = Audience.seatingHeight;
			}
			else {
				zOffset = Audience.standingHeight;
			}
			
			Integer surfaceID = surface.getID();
			String floorName = surface.getFloorName();
			
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			// A missing floor map or surface ID ends in a NullPointerException at getTransform.
			TransformGroup tG = surfaceMap.get(surfaceID);
			Transform3D transform = new Transform3D();
			tG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			
			// Fewer than two left points draw nothing.
			for (int i = 0; i < surface.getLeftPoints().size()-1; i++) {
				Point3d controlPoint1 = Util.convertToDrawingUnit(surface.getLeftPoints().get(i));
				Point3d controlPoint2 = Util.convertToDrawingUnit(surface.getLeftPoints().get(i+1));

			
				// The offset is added before the surface matrix, as in the revolve-surface method.
				controlPoint1.z += Util.convertToDrawingUnit(zOffset);
				controlPoint2.z += Util.convertToDrawingUnit(zOffset);

				Util.multiply(controlPoint1, matrix);
				Util.multiply(controlPoint2, matrix);
				
				Point3d[] points = new Point3d[2];
				points[0] = new Point3d(controlPoint1.x, controlPoint1.y, controlPoint1.z);
				points[1] = new Point3d(controlPoint2.x, controlPoint2.y, controlPoint2.z);
				
				LineArray larray = new LineArray(2, LineArray.COORDINATES);
				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);
				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(1.5f);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp = new Appearance();
				ColoringAttributes colorA = new ColoringAttributes(1, 0.784f, 0, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				
				// Only segments 0 to 4 reach the scene. Any later segment is built and discarded.
				if (i == 0) {
					elinkedLineLBG0 = new BranchGroup();
					elinkedLineLBG0.setCapability(BranchGroup.ALLOW_DETACH);
					elinkedLineLBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
					elinkedLineLBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					elinkedLineLBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					elinkedLineLBG0.addChild(line);
					DesignCanvas.root.addChild(elinkedLineLBG0);
				}
				else if (i == 1) { 
					
					elinkedLineLBG1 = new BranchGroup();
					elinkedLineLBG1.setCapability(BranchGroup.ALLOW_DETACH);
					elinkedLineLBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
					elinkedLineLBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					elinkedLineLBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					elinkedLineLBG1.addChild(line);
					DesignCanvas.root.addChild(elinkedLineLBG1);
				}
				else if (i == 2) {
					elinkedLineLBG2 = new BranchGroup();
					elinkedLineLBG2.setCapability(BranchGroup.ALLOW_DETACH);
					elinkedLineLBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
					elinkedLineLBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					elinkedLineLBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					elinkedLineLBG2.addChild(line);
					DesignCanvas.root.addChild(elinkedLineLBG2);
				}
				else if (i == 3) { 
					elinkedLineLBG3 = new BranchGroup();
					elinkedLineLBG3.setCapability(BranchGroup.ALLOW_DETACH);
					elinkedLineLBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
					elinkedLineLBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					elinkedLineLBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					elinkedLineLBG3.addChild(line);
					DesignCanvas.root.addChild(elinkedLineLBG3);
				}
				else if (i == 4) { 
					elinkedLineLBG4 = new BranchGroup();
					elinkedLineLBG4.setCapability(BranchGroup.ALLOW_DETACH);
					elinkedLineLBG4.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
					elinkedLineLBG4.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					elinkedLineLBG4.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					elinkedLineLBG4.addChild(line);
					DesignCanvas.root.addChild(elinkedLineLBG4);
				}			
			}		
		}
		else if (buttonName.equalsIgnoreCase("R") && surface.hasLink("R")){
			double zOffset = 0;
			if (surface.isSeating()) {
				zOffset = Audience.seatingHeight;
			}
			else {
				zOffset = Audience.standingHeight;
			}
			
			Integer surfaceID = surface.getID();
			String floorName = surface.getFloorName();
			
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup tG = surfaceMap.get(surfaceID);
			Transform3D transform = new Transform3D();
			tG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			
			// Fewer than two right points draw nothing.
			for (int i = 0; i < surface.getRightPoints().size()-1; i++) {
				Point3d controlPoint1 = Util.convertToDrawingUnit(surface.getRightPoints().get(i));
				Point3d controlPoint2 = Util.convertToDrawingUnit(surface.getRightPoints().get(i+1));

				controlPoint1.z += Util.convertToDrawingUnit(zOffset);
				controlPoint2.z += Util.convertToDrawingUnit(zOffset);
				
				Util.multiply(controlPoint1, matrix);
				Util.multiply(controlPoint2, matrix);
				
				Point3d[] points = new Point3d[2];
				points[0] = new Point3d(controlPoint1.x, controlPoint1.y, controlPoint1.z);
				points[1] = new Point3d(controlPoint2.x, controlPoint2.y, controlPoint2.z);
				
				LineArray larray = new LineArray(2, LineArray.COORDINATES);
				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);
				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(1.5f);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp = new Appearance();
				ColoringAttributes colorA = new ColoringAttributes(1, 0.784f, 0, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				
				// Only segments 0 to 4 are attached to DesignCanvas.root.
				if (i == 0) {
					elinkedLineRBG0 = new BranchGroup();
					elinkedLineRBG0.setCapability(BranchGroup.ALLOW_DETACH);
					elinkedLineRBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
					elinkedLineRBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					elinkedLineRBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					elinkedLineRBG0.addChild(line);
					DesignCanvas.root.addChild(elinkedLineRBG0);
				}
				else if (i == 1) { 
					
					elinkedLineRBG1 = new BranchGroup();
					elinkedLineRBG1.setCapability(BranchGroup.ALLOW_DETACH);
					elinkedLineRBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
					elinkedLineRBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					elinkedLineRBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					elinkedLineRBG1.addChild(line);
					DesignCanvas.root.addChild(elinkedLineRBG1);
				}
				else if (i == 2) {
					elinkedLineRBG2 = new BranchGroup();
					elinkedLineRBG2.setCapability(BranchGroup.ALLOW_DETACH);
					elinkedLineRBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
					elinkedLineRBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					elinkedLineRBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					elinkedLineRBG2.addChild(line);
					DesignCanvas.root.addChild(elinkedLineRBG2);
				}
				else if (i == 3) { 
					elinkedLineRBG3 = new BranchGroup();
					elinkedLineRBG3.setCapability(BranchGroup.ALLOW_DETACH);
					elinkedLineRBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
					elinkedLineRBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					elinkedLineRBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					elinkedLineRBG3.addChild(line);
					DesignCanvas.root.addChild(elinkedLineRBG3);
				}
				else if (i == 4) { 
					elinkedLineRBG4 = new BranchGroup();
					elinkedLineRBG4.setCapability(BranchGroup.ALLOW_DETACH);
					elinkedLineRBG4.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
					elinkedLineRBG4.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					elinkedLineRBG4.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					elinkedLineRBG4.addChild(line);
					DesignCanvas.root.addChild(elinkedLineRBG4);
				}
			}		

		}
	}

	/**
	 * Draws the highlighted edge of the selected ArcQuadSurface. Only "r1" (v1 to v2) and "r3" (v0
	 * to v3) are handled, matched ignoring case. Any other key draws nothing, and a null key
	 * throws. The selected surface must be an ArcQuadSurface or the cast throws.
	 */
	public static void displayLinkedLineArcQuadSurface(String solidLine)
	{
		// Runs before the fields are reassigned below. linkedLineBG0 and linkedLineBG2 are not
		// replaced in this method.
		clearLinkedLines();
		ArcQuadSurface surface = (ArcQuadSurface)DesignRoomFloorPanel.selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();
		Point3d v2 = surface.getV2();
		Point3d v3 = surface.getV3();
		// Works on copies so the surface's own vertex objects are never handed to the conversion
		// and matrix steps below.
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;
		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;
		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;
		point3.x = v3.x;
		point3.y = v3.y;
		point3.z = v3.z;
		// Converts to drawing units before the transform is applied, so the surface group's matrix
		// acts on the units it was built for.
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
		point3 = Util.convertToDrawingUnit(point3);
		
		// Throws NullPointerException if the floor has no entry in surfaceTGMap or the surface ID
		// has no transform group.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		// The line is added to DesignCanvas.root, not under the surface's own group, so that
		// group's transform has to be applied to the points here. The return values are ignored,
		// so these calls must change the points in place.
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);
		// Applied after the transform, so it acts on the final scene coordinates.
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);
		
		linkedLineBG1 = new BranchGroup();
		linkedLineBG3 = new BranchGroup();
		// Capabilities must be set before the group is attached to the live scene. Java 3D does
		// not allow capability changes on live nodes.
		linkedLineBG1.setCapability(BranchGroup.ALLOW_DETACH);
		linkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		linkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		linkedLineBG3.setCapability(BranchGroup.ALLOW_DETACH);
		linkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		linkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		if (solidLine.equalsIgnoreCase("r1"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point1.x, point1.y, point1.z);
			points[1] = new Point3d(point2.x, point2.y, point2.z);

			// Two vertices with coordinates only, which makes a single segment.
			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			// Set before the shape goes live, for the same reason as the group capabilities.
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			// Width is in pixels; antialiasing smooths the fractional width.
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG1.addChild(line);
			// The keys are compared for equality, so at most one group is attached per call.
			DesignCanvas.root.addChild(linkedLineBG1);
		}

		// The closing side of the quad joins v0 and v3.
		if (solidLine.equalsIgnoreCase("r3"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point3.x, point3.y, point3.z);

			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG3.addChild(line);
			DesignCanvas.root.addChild(linkedLineBG3);
		}
	}

	/**
	 * Draws one edge of the selected QuadSurface. "r0" to "r3" map to v0-v1, v1-v2, v2-v3 and
	 * v0-v3, matched ignoring case. All four groups are replaced even though at most one receives
	 * a line.
	 */
	public static void displayLinkedLineQuadSurface(String solidLine)
	{
		// Runs before all four fields are reassigned.
		clearLinkedLines();
		QuadSurface surface = (QuadSurface)DesignRoomFloorPanel.selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();
		Point3d v2 = surface.getV2();
		Point3d v3 = surface.getV3();
		// Copies keep the surface's vertices out of the in-place steps below.
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;
		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;
		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;
		point3.x = v3.x;
		point3.y = v3.y;
		point3.z = v3.z;
		// Drawing units first, then the surface group's matrix, matching how the surface itself is
		// placed.
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
		point3 = Util.convertToDrawingUnit(point3);
		
		// Throws NullPointerException if the floor or the surface ID is missing from surfaceTGMap.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		// These results are not read, so the points must be updated in place. Without the matrix,
		// the line would sit at the untransformed position under root.
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);
		
		linkedLineBG0 = new BranchGroup();
		linkedLineBG1 = new BranchGroup();
		linkedLineBG2 = new BranchGroup();
		linkedLineBG3 = new BranchGroup();
		linkedLineBG0.setCapability(BranchGroup.ALLOW_DETACH);
		linkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		linkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		linkedLineBG1.setCapability(BranchGroup.ALLOW_DETACH);
		linkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		linkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		linkedLineBG2.setCapability(BranchGroup.ALLOW_DETACH);
		linkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		linkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		linkedLineBG3.setCapability(BranchGroup.ALLOW_DETACH);
		linkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		linkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkedLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		if (solidLine.equalsIgnoreCase("r0"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point1.x, point1.y, point1.z);

			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG0.addChild(line);
			DesignCanvas.root.addChild(linkedLineBG0);
		}

		if (solidLine.equalsIgnoreCase("r1"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point1.x, point1.y, point1.z);
			points[1] = new Point3d(point2.x, point2.y, point2.z);

			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG1.addChild(line);
			DesignCanvas.root.addChild(linkedLineBG1);
		}

		if (solidLine.equalsIgnoreCase("r2"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point2.x, point2.y, point2.z);
			points[1] = new Point3d(point3.x, point3.y, point3.z);

			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG2.addChild(line);
			DesignCanvas.root.addChild(linkedLineBG2);
		}

		// Closing edge of the quad, from v0 to v3.
		if (solidLine.equalsIgnoreCase("r3"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point3.x, point3.y, point3.z);

			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG3.addChild(line);
			DesignCanvas.root.addChild(linkedLineBG3);
		}
	}

	/**
	 * Draws one edge of the selected ArcTriSurface. Only "r0" (v0 to v1) and "r2" (v2 to v0) are
	 * handled. linkedLineBG1 and linkedLineBG3 are not reassigned here.
	 */
	public static void displayLinkedLineArcTriSurface(String solidLine)
	{
		clearLinkedLines();
		ArcTriSurface surface = (ArcTriSurface)DesignRoomFloorPanel.selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();
		Point3d v2 = surface.getV2();
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;
		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;
		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;
		// Conversion precedes the matrix for the same reason as in the quad methods.
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
		
		// Throws NullPointerException when the floor or surface ID has no transform group.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		
		linkedLineBG0 = new BranchGroup();
		linkedLineBG2 = new BranchGroup();
		// Capabilities must be set before the groups go live.
		linkedLineBG0.setCapability(BranchGroup.ALLOW_DETACH);
		linkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		linkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		linkedLineBG2.setCapability(BranchGroup.ALLOW_DETACH);
		linkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		linkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		if (solidLine.equalsIgnoreCase("r0"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point1.x, point1.y, point1.z);

			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG0.addChild(line);
			DesignCanvas.root.addChild(linkedLineBG0);
		}

		// Closing edge of the triangle, from v2 back to v0.
		if (solidLine.equalsIgnoreCase("r2"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point2.x, point2.y, point2.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);

			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG2.addChild(line);
			DesignCanvas.root.addChild(linkedLineBG2);
		}
	}

	/**
	 * Draws one edge of the selected TriSurface. "r0", "r1" and "r2" map to v0-v1, v1-v2 and
	 * v2-v0, matched ignoring case. linkedLineBG3 is not reassigned here.
	 */
	public static void displayLinkedLineTriSurface(String solidLine)
	{
		clearLinkedLines();
		TriSurface surface = (TriSurface)DesignRoomFloorPanel.selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();
		Point3d v2 = surface.getV2();
		// Copies keep the surface's own vertices out of the in-place steps.
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;
		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;
		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
		
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		// Baked into the points because the line hangs from root, not from the surface's group.
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		
		linkedLineBG0 = new BranchGroup();
		linkedLineBG1 = new BranchGroup();
		linkedLineBG2 = new BranchGroup();
		linkedLineBG0.setCapability(BranchGroup.ALLOW_DETACH);
		linkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		linkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkedLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		linkedLineBG1.setCapability(BranchGroup.ALLOW_DETACH);
		linkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		linkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkedLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		linkedLineBG2.setCapability(BranchGroup.ALLOW_DETACH);
		linkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		linkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkedLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		if (solidLine.equalsIgnoreCase("r0"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point1.x, point1.y, point1.z);

			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG0.addChild(line);
			DesignCanvas.root.addChild(linkedLineBG0);
		}

		if (solidLine.equalsIgnoreCase("r1"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point1.x, point1.y, point1.z);
			points[1] = new Point3d(point2.x, point2.y, point2.z);

			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG1.addChild(line);
			DesignCanvas.root.addChild(linkedLineBG1);
		}

		// Closing edge of the triangle, from v2 back to v0.
		if (solidLine.equalsIgnoreCase("r2"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point2.x, point2.y, point2.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);

			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG2.addChild(line);
			DesignCanvas.root.addChild(linkedLineBG2);
		}
	}

	/**
	 * Detaching a live BranchGroup requires its ALLOW_DETACH capability. If one detach throws, the
	 * exception is swallowed: that handle stays non-null, and the handles after it in this method
	 * are neither detached nor cleared.
	 */
	public static void clearExtrudeLinkedLines(){
		try{
			if (elinkedLineLBG0!= null){
				elinkedLineLBG0.detach();
				elinkedLineLBG0 = null;
			}
			if (elinkedLineLBG1!= null){
				elinkedLineLBG1.detach();
				elinkedLineLBG1 = null;
			}
			if (elinkedLineLBG2!= null){
				elinkedLineLBG2.detach();
				elinkedLineLBG2 = null;
			}
			if (elinkedLineLBG3!= null){
				elinkedLineLBG3.detach();
				elinkedLineLBG3 = null;
			}
			if (elinkedLineLBG4!= null){
				elinkedLineLBG4.detach();
				elinkedLineLBG4 = null;
			}			
			if (elinkedLineRBG0!= null){
				elinkedLineRBG0.detach();
				elinkedLineRBG0 = null;
			}
			if (elinkedLineRBG1!= null){
				elinkedLineRBG1.detach();
				elinkedLineRBG1 = null;
			}
			if (elinkedLineRBG2!= null){
				elinkedLineRBG2.detach();
				elinkedLineRBG2 = null;
			}
			if (elinkedLineRBG3!= null){
				elinkedLineRBG3.detach();
				elinkedLineRBG3 = null;
			}
			if (elinkedLineRBG4!= null){
				elinkedLineRBG4.detach();
				elinkedLineRBG4 = null;
			}
		} catch (Exception exc){}
	}

	/**
	 * Works the same as clearExtrudeLinkedLines for the revolve handles. After the first detach
	 * that throws, the rest are left as they are.
	 */
	public static void clearRevolveLinkedLines(){	
		try{
			if (rlinkedLineLBG0!= null){
				rlinkedLineLBG0.detach();
				rlinkedLineLBG0 = null;
			}
			if (rlinkedLineLBG1!= null){
				rlinkedLineLBG1.detach();
				rlinkedLineLBG1 = null;
			}
			if (rlinkedLineLBG2!= null){
				rlinkedLineLBG2.detach();
				rlinkedLineLBG2 = null;
			}
			if (rlinkedLineLBG3!= null){
				rlinkedLineLBG3.detach();
				rlinkedLineLBG3 = null;
			}
			if (rlinkedLineLBG4!= null){
				rlinkedLineLBG4.detach();
				rlinkedLineLBG4 = null;
			}			
			if (rlinkedLineRBG0!= null){
				rlinkedLineRBG0.detach();
				rlinkedLineRBG0 = null;
			}
			if (rlinkedLineRBG1!= null){
				rlinkedLineRBG1.detach();
				rlinkedLineRBG1 = null;
			}
			if (rlinkedLineRBG2!= null){
				rlinkedLineRBG2.detach();
				rlinkedLineRBG2 = null;
			}
			if (rlinkedLineRBG3!= null){
				rlinkedLineRBG3.detach();
				rlinkedLineRBG3 = null;
			}
			if (rlinkedLineRBG4!= null){
				rlinkedLineRBG4.detach();
				rlinkedLineRBG4 = null;
			}
		} catch (Exception exc){}					
	}

	/**
	 * Unlike the extrude and revolve versions, there is no try here, so an exception from detach
	 * reaches the caller and leaves the remaining handles set.
	 */
	public static void clearLinkedLines(){
		if (arcQuadLinkedArc1BG != null){
			arcQuadLinkedArc1BG.detach();
			arcQuadLinkedArc1BG = null;
		}
		if (arcQuadLinkedArc2BG != null){
			arcQuadLinkedArc2BG.detach();
			arcQuadLinkedArc2BG = null;
		}
		if (arcTriLinkedArcBG != null){
			arcTriLinkedArcBG.detach();
			arcTriLinkedArcBG = null;
		}
		if (linkedLineBG0 != null){
			linkedLineBG0.detach();
			linkedLineBG0 = null;
		}
		if (linkedLineBG1 != null){
			linkedLineBG1.detach();
			linkedLineBG1 = null;
		}
		if (linkedLineBG2 != null){
			linkedLineBG2.detach();
			linkedLineBG2 = null;
		}
		if (linkedLineBG3 != null){
			linkedLineBG3.detach();
			linkedLineBG3 = null;
		}						
	}

	/**
	 * Also forgets which surface had its vertices shown, even when no marker was attached.
	 */
	public static void clearLinkVertices(){
		if (linkVertexBG0 != null){
			linkVertexBG0.detach();
			linkVertexBG0 = null;
		}
		if (linkVertexBG1 != null){
			linkVertexBG1.detach();
			linkVertexBG1 = null;
		}
		if (linkVertexBG2 != null){
			linkVertexBG2.detach();
			linkVertexBG2 = null;
		}
		if (linkVertexBG3 != null){
			linkVertexBG3.detach();
			linkVertexBG3 = null;
		}
		if (linkVertexC_BG != null){
			linkVertexC_BG.detach();
			linkVertexC_BG = null;
		}				
		surfaceShowingVertices = null;
	}

	/**
	 * Call clearLinkVertices first. This method overwrites linkVertexBG0..2 and fVTg1..3 without
	 * detaching them, so markers from an earlier call would stay in the scene with no handle left
	 * to remove them.
	 */
	public static void displayLinkVerticesArcTriSurface(ArcTriSurface surface, String floorName, Integer surfaceID){		
		
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();		
		Point3d v2 = surface.getV2();
		
		// The vertices are copied into new points so the unit conversion and matrix product below
		// work on separate objects, not on the points the surface returned.
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;

		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;

		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;

		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
			
		// Both lookups must succeed. An unknown floorName leaves m null, and an unknown surfaceID
		// leaves sTG null, and either way the next call throws a NullPointerException before any
		// marker is added.
		Map<Integer,TransformGroup> m = DesignCanvas.surfaceTGMap.get(floorName);
	
		TransformGroup sTG = m.get(surfaceID);
						
		Transform3D t = new Transform3D();
		sTG.getTransform(t);

		// Move the vertices into world position using the surface's transform
		Matrix4d matrix = new Matrix4d();
		// The surface's TransformGroup holds its placement, so the points are moved into world
		// position only after they are in drawing units. Util.multiply is called for its effect on
		// the point; its return value is not used.
		t.get(matrix);
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);

		// The coordinates are rounded last, after the transform, so each sphere is placed at the
		// rounded world position.
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		
		linkVertexBG0 = new BranchGroup();
		// Capabilities are set before the group is added to root, because Java 3D does not allow
		// setting them once a node is live. ALLOW_DETACH is what lets clearLinkVertices detach
		// this group later.
		linkVertexBG0.setCapability(BranchGroup.ALLOW_DETACH );	
		linkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		linkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);	
		linkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		fVTg1=new TransformGroup();
		// Transform write access lets the marker be moved or resized after it is live through the
		// static fVTg1 handle.
		fVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D t3Dfvt1 = new Transform3D();		
		// setScale keeps the translation already set. The sphere radius of 0.25 is multiplied by
		// fVT1Scale, so a scale of 2.0 draws a marker of radius 0.5 in drawing units.
		t3Dfvt1.setTranslation(new Vector3d(point0.x,point0.y,point0.z));
		t3Dfvt1.setScale(fVT1Scale);
		fVTg1.setTransform(t3Dfvt1);
		Color3f color = Colors.white;		
		Appearance app = SimulationUtil.createAppearance(color);
		// Pick reporting makes the sphere itself show up in pick results, and its name is how a
		// picked marker is traced back to its vertex.
		Sphere v0Sphere = new Sphere(0.25f,Sphere.ENABLE_PICK_REPORTING,app);
		// The name has the form floor:surfaceID:V0, for example "F1:7:V0". The suffix tells which
		// vertex was picked, so each sphere needs a distinct suffix.
		v0Sphere.setName(floorName + ":" + surfaceID + ":V0");
		fVTg1.addChild(v0Sphere);
		linkVertexBG0.addChild(fVTg1);
		// The marker becomes visible as soon as its group is added to root.
		DesignCanvas.root.addChild(linkVertexBG0);
		
		linkVertexBG1 = new BranchGroup();
		linkVertexBG1.setCapability(BranchGroup.ALLOW_DETACH );	
		linkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		linkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);	
		linkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		fVTg2=new TransformGroup();
		fVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D t3Dfvt2 = new Transform3D();		
		t3Dfvt2.setTranslation(new Vector3d(point1.x,point1.y,point1.z));
		t3Dfvt2.setScale(fVT2Scale);		
		fVTg2.setTransform(t3Dfvt2);			
		// Each sphere gets its own Appearance instead of sharing the one made for V0.
		app = SimulationUtil.createAppearance(color);
		Sphere v1Sphere = new Sphere(0.25f,Sphere.ENABLE_PICK_REPORTING,app);
		v1Sphere.setName(floorName + ":" + surfaceID + ":V1");		
		fVTg2.addChild(v1Sphere);
		linkVertexBG1.addChild(fVTg2);
		DesignCanvas.root.addChild(linkVertexBG1);

		linkVertexBG2 = new BranchGroup();
		linkVertexBG2.setCapability(BranchGroup.ALLOW_DETACH );	
		linkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		linkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);	
		linkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	
		fVTg3=new TransformGroup();
		fVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D t3Dfvt3 = new Transform3D();		
		t3Dfvt3.setTranslation(new Vector3d(point2.x,point2.y,point2.z));
		t3Dfvt3.setScale(fVT3Scale);		
		fVTg3.setTransform(t3Dfvt3);			
		app = SimulationUtil.createAppearance(color);
		Sphere v2Sphere = new Sphere(0.25f,Sphere.ENABLE_PICK_REPORTING,app);
		v2Sphere.setName(floorName + ":" + surfaceID + ":V2");		
		fVTg3.addChild(v2Sphere);
		linkVertexBG2.addChild(fVTg3);
		DesignCanvas.root.addChild(linkVertexBG2);
	}

	/**
	 * Same steps as displayLinkVerticesArcTriSurface: three markers, V0 to V2, in
	 * linkVertexBG0..2. The same precondition applies: clear the earlier markers first.
	 */
	public static void displayLinkVerticesTriSurface(TriSurface surface, String floorName, Integer surfaceID){
		
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();		
		Point3d v2 = surface.getV2();
		
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;

		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;

		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;

		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
			
		Map<Integer,TransformGroup> m = DesignCanvas.surfaceTGMap.get(floorName);
	
		TransformGroup sTG = m.get(surfaceID);
						
		Transform3D t = new Transform3D();
		sTG.getTransform(t);

		Matrix4d matrix = new Matrix4d();
		t.get(matrix);
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);

		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		
		linkVertexBG0 = new BranchGroup();
		linkVertexBG0.setCapability(BranchGroup.ALLOW_DETACH );	
		linkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		linkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);	
		linkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		fVTg1=new TransformGroup();
		fVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D t3Dfvt1 = new Transform3D();		
		t3Dfvt1.setTranslation(new Vector3d(point0.x,point0.y,point0.z));
		t3Dfvt1.setScale(fVT1Scale);				
		fVTg1.setTransform(t3Dfvt1);
		Color3f color = Colors.white;		
		Appearance app = SimulationUtil.createAppearance(color);
		Sphere v0Sphere = new Sphere(0.25f,Sphere.ENABLE_PICK_REPORTING,app);
		v0Sphere.setName(floorName + ":" + surfaceID + ":V0");
		fVTg1.addChild(v0Sphere);
		linkVertexBG0.addChild(fVTg1);
		DesignCanvas.root.addChild(linkVertexBG0);
		
		linkVertexBG1 = new BranchGroup();
		linkVertexBG1.setCapability(BranchGroup.ALLOW_DETACH );	
		linkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		linkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);	
		linkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		fVTg2=new TransformGroup();
		fVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D t3Dfvt2 = new Transform3D();		
		t3Dfvt2.setTranslation(new Vector3d(point1.x,point1.y,point1.z));
		t3Dfvt2.setScale(fVT2Scale);				
		fVTg2.setTransform(t3Dfvt2);			
		app = SimulationUtil.createAppearance(color);
		Sphere v1Sphere = new Sphere(0.25f,Sphere.ENABLE_PICK_REPORTING,app);
		v1Sphere.setName(floorName + ":" + surfaceID + ":V1");		
		fVTg2.addChild(v1Sphere);
		linkVertexBG1.addChild(fVTg2);
		DesignCanvas.root.addChild(linkVertexBG1);

		linkVertexBG2 = new BranchGroup();
		linkVertexBG2.setCapability(BranchGroup.ALLOW_DETACH );	
		linkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		linkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);	
		linkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	
		fVTg3=new TransformGroup();
		fVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D t3Dfvt3 = new Transform3D();		
		t3Dfvt3.setTranslation(new Vector3d(point2.x,point2.y,point2.z));
		t3Dfvt3.setScale(fVT3Scale);				
		fVTg3.setTransform(t3Dfvt3);			
		app = SimulationUtil.createAppearance(color);
		Sphere v2Sphere = new Sphere(0.25f,Sphere.ENABLE_PICK_REPORTING,app);
		v2Sphere.setName(floorName + ":" + surfaceID + ":V2");		
		fVTg3.addChild(v2Sphere);
		linkVertexBG2.addChild(fVTg3);
		DesignCanvas.root.addChild(linkVertexBG2);
	}

	/**
	 * Same steps as the triangle versions with a fourth marker for V3 in linkVertexBG3 and fVTg4.
	 * It overwrites four handles, so all four must have been cleared beforehand.
	 */
	public static void displayLinkVerticesArcQuadSurface(ArcQuadSurface surface, String floorName, Integer surfaceID){
		
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();		
		Point3d v2 = surface.getV2();
		Point3d v3 = surface.getV3();
		
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;

		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;

		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;

		point3.x = v3.x;
		point3.y = v3.y;
		point3.z = v3.z;		
		
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
		point3 = Util.convertToDrawingUnit(point3);
			
		Map<Integer,TransformGroup> m = DesignCanvas.surfaceTGMap.get(floorName);
	
		TransformGroup sTG = m.get(surfaceID);
						
		Transform3D t = new Transform3D();
		sTG.getTransform(t);

		Matrix4d matrix = new Matrix4d();
		t.get(matrix);
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);

		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);
		
		linkVertexBG0 = new BranchGroup();
		linkVertexBG0.setCapability(BranchGroup.ALLOW_DETACH );	
		linkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		linkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);	
		linkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		fVTg1=new TransformGroup();
		fVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D t3Dfvt1 = new Transform3D();		
		t3Dfvt1.setTranslation(new Vector3d(point0.x,point0.y,point0.z));
		t3Dfvt1.setScale(fVT1Scale);	
		fVTg1.setTransform(t3Dfvt1);
		Color3f color = Colors.white;		
		Appearance app = SimulationUtil.createAppearance(color);
		Sphere v0Sphere = new Sphere(0.25f,Sphere.ENABLE_PICK_REPORTING,app);
		v0Sphere.setName(floorName + ":" + surfaceID + ":V0");
		fVTg1.addChild(v0Sphere);
		linkVertexBG0.addChild(fVTg1);
		DesignCanvas.root.addChild(linkVertexBG0);
		
		linkVertexBG1 = new BranchGroup();
		linkVertexBG1.setCapability(BranchGroup.ALLOW_DETACH );	
		linkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		linkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);	
		linkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		fVTg2=new TransformGroup();
		fVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);		
		Transform3D t3Dfvt2 = new Transform3D();		
		t3Dfvt2.setTranslation(new Vector3d(point1.x,point1.y,point1.z));
		t3Dfvt2.setScale(fVT2Scale);	
		fVTg2.setTransform(t3Dfvt2);			
		app = SimulationUtil.createAppearance(color);
		Sphere v1Sphere = new Sphere(0.25f,Sphere.ENABLE_PICK_REPORTING,app);
		v1Sphere.setName(floorName + ":" + surfaceID + ":V1");		
		fVTg2.addChild(v1Sphere);
		linkVertexBG1.addChild(fVTg2);
		DesignCanvas.root.addChild(linkVertexBG1);

		linkVertexBG2 = new BranchGroup();
		linkVertexBG2.setCapability(BranchGroup.ALLOW_DETACH );	
		linkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		linkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);	
		linkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	
		fVTg3=new TransformGroup();
		fVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D t3Dfvt3 = new Transform3D();		
		t3Dfvt3.setTranslation(new Vector3d(point2.x,point2.y,point2.z));
		t3Dfvt3.setScale(fVT3Scale);	
		fVTg3.setTransform(t3Dfvt3);			
		app = SimulationUtil.createAppearance(color);
		Sphere v2Sphere = new Sphere(0.25f,Sphere.ENABLE_PICK_REPORTING,app);
		v2Sphere.setName(floorName + ":" + surfaceID + ":V2");		
		fVTg3.addChild(v2Sphere);
		linkVertexBG2.addChild(fVTg3);
		DesignCanvas.root.addChild(linkVertexBG2);
		
		// linkVertexBG3 is set only here, so after a triangle surface it is still null unless an
		// earlier quad display left it set.
		linkVertexBG3 = new BranchGroup();
		linkVertexBG3.setCapability(BranchGroup.ALLOW_DETACH );	
		linkVertexBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		linkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);	
		linkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	
		fVTg4=new TransformGroup();
		fVTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D t3Dfvt4 = new Transform3D();		
		t3Dfvt4.setTranslation(new Vector3d(point3.x,point3.y,point3.z));
		t3Dfvt4.setScale(fVT4Scale);	
		fVTg4.setTransform(t3Dfvt4);			
		app = SimulationUtil.createAppearance(color);
		Sphere v3Sphere = new Sphere(0.25f,Sphere.ENABLE_PICK_REPORTING,app);
		v3Sphere.setName(floorName + ":" + surfaceID + ":V3");		
		fVTg4.addChild(v3Sphere);
		linkVertexBG3.addChild(fVTg4);
		DesignCanvas.root.addChild(linkVertexBG3);				
	}

	/*
	 * Draws sphere markers at the left and right link vertices of a revolve
	 * surface (up to six per side), placed in world coordinates and lifted by
	 * the seating or standing height.
	 */
	public static void displayLinkVerticesRevolveSurface(RevolveSurface surface, String floorName, Integer surfaceID)
	{
		// Added to the local z before the surface matrix is applied, so the lift follows the
		// surface's own z axis after rotation.
		double zOffset = 0.0;
		
		if(surface.isSeating())
		{
			zOffset = Audience.seatingHeight;
		}
		else
		{
			zOffset = Audience.standingHeight;
		}
		
		// Indices 0 and 1 are read outside the try block. A side with fewer than two points throws
		// out of the method.
		Point3d l1 = surface.getLeftPoints().get(0);
		Point3d l2 = surface.getLeftPoints().get(1);
		Point3d l3 = null;
		Point3d l4 = null;
		Point3d l5 = null;
		Point3d l6 = null;
		
		l1 = Util.convertToDrawingUnit(l1);
		l2 = Util.convertToDrawingUnit(l2);
		
		// Both the point and the offset go through convertToDrawingUnit, so the addition is done
		// in one unit.
		l1.z = l1.z + Util.convertToDrawingUnit(zOffset);
		l2.z = l2.z + Util.convertToDrawingUnit(zOffset);
		
		// Points beyond the second are optional; missing ones stay null
		try 
		{
			// A list with only three points sets l3, then get(3) throws. That leaves l4 to l6
			// null, so the points present are always a leading run.
			l3= surface.getLeftPoints().get(2);
			l3 = Util.convertToDrawingUnit(l3);
			l3.z = l3.z + Util.convertToDrawingUnit(zOffset);
			
			l4= surface.getLeftPoints().get(3);
			l4 = Util.convertToDrawingUnit(l4);
			l4.z = l4.z + Util.convertToDrawingUnit(zOffset);
			
			l5= surface.getLeftPoints().get(4);
			l5 = Util.convertToDrawingUnit(l5);
			l5.z = l5.z + Util.convertToDrawingUnit(zOffset);
			
			l6= surface.getLeftPoints().get(5);
			l6 = Util.convertToDrawingUnit(l6);
			l6.z = l6.z + Util.convertToDrawingUnit(zOffset);
		}
		catch(Exception exc)
		{
			
		}
		
		
		Point3d r1 = surface.getRightPoints().get(0);
		Point3d r2 = surface.getRightPoints().get(1);
		Point3d r3 = null;
		Point3d r4 = null;
		Point3d r5 = null;
		Point3d r6 = null;
		
		r1 = Util.convertToDrawingUnit(r1);
		r2 = Util.convertToDrawingUnit(r2);
		
		r1.z = r1.z + Util.convertToDrawingUnit(zOffset);
		r2.z = r2.z + Util.convertToDrawingUnit(zOffset);
		
		try 
		{
			r3= surface.getRightPoints().get(2);
			r3 = Util.convertToDrawingUnit(r3);
			r3.z = r3.z + Util.convertToDrawingUnit(zOffset);
			
			r4= surface.getRightPoints().get(3);
			r4 = Util.convertToDrawingUnit(r4);
			r4.z = r4.z + Util.convertToDrawingUnit(zOffset);
			
			r5= surface.getRightPoints().get(4);
			r5 = Util.convertToDrawingUnit(r5);
			r5.z = r5.z + Util.convertToDrawingUnit(zOffset);
			
			r6= surface.getRightPoints().get(5);
			r6 = Util.convertToDrawingUnit(r6);
			r6.z = r6.z + Util.convertToDrawingUnit(zOffset);	
		}
		catch(Exception exc)
		{
			
		}
	
		// Throws NullPointerException if the floor has no map or the surface ID has no group. The
		// sphere names below use floorName and surfaceID as given.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		
		Transform3D transform = new Transform3D();
		// Copies the surface's current placement. Markers are added under the root rather than
		// under sTG, so they take the placement from this matrix and do not follow later moves of
		// the surface.
		sTG.getTransform(transform);
		
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		// Move the points into the surface's world placement
		try
		{
			
			Util.multiply(l1, matrix);
			Util.multiply(l2, matrix);
			Util.multiply(l3, matrix);
			Util.multiply(l4, matrix);
			Util.multiply(l5, matrix);
			Util.multiply(l6, matrix);
		}catch(Exception exc){}
		try{
			Util.twoPrecision(l1);
			Util.twoPrecision(l2);
			Util.twoPrecision(l3);
			Util.twoPrecision(l4);
			Util.twoPrecision(l5);
			Util.twoPrecision(l6);
		}catch(Exception exc){}
		try{
			Util.multiply(r1, matrix);
			Util.multiply(r2, matrix);
			Util.multiply(r3, matrix);
			Util.multiply(r4, matrix);
			Util.multiply(r5, matrix);
			Util.multiply(r6, matrix);
		}catch(Exception exc){}
		try{
			Util.twoPrecision(r1);
			Util.twoPrecision(r2);
			Util.twoPrecision(r3);
			Util.twoPrecision(r4);
			Util.twoPrecision(r5);
			Util.twoPrecision(r6);
		}
		catch(Exception exc)
		{
		
		}
		
	    // Built fresh so the whole marker set for this surface can be attached as one unit.
	    linkVertexC_BG = new BranchGroup();
	    linkVertexC_BG.setCapability(BranchGroup.ALLOW_DETACH);
	    linkVertexC_BG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	    linkVertexC_BG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	    linkVertexC_BG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	    linkVertexC_BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	    linkVertexC_BG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		fCTgL1 = new TransformGroup(); 
    	fCTgL1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    	fCTgL1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    	Transform3D location = new Transform3D();
    	location.setTranslation(new Vector3d(l1.x, l1.y, l1.z));
    	location.setScale(fCTL1Scale);
    	fCTgL1.setTransform(location);
    	
    	// One appearance is shared by every marker of both sides.
    	Color3f color = Colors.white;
    	Appearance app = SimulationUtil.createAppearance(color);
    	
    	Sphere cl1Sphere = new Sphere(0.25f, Primitive.GENERATE_NORMALS, app);
	    // The name encodes floor, surface ID and marker slot, separated by colons. A picked sphere
	    // can be traced back to its surface and vertex this way.
	    cl1Sphere.setName(floorName + ":" + surfaceID + ":CL1");
	    fCTgL1.addChild(cl1Sphere);
	    
    	linkVertexC_BG.addChild(fCTgL1);
    	
    	fCTgL2 = new TransformGroup();
    	fCTgL2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    	fCTgL2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    	location = new Transform3D();
    	location.setTranslation(new Vector3d(l2.x, l2.y, l2.z));
    	location.setScale(fCTL2Scale);
    	fCTgL2.setTransform(location);
    	
    	Sphere cl2Sphere = new Sphere(0.25f, Primitive.GENERATE_NORMALS, app);
	    cl2Sphere.setName(floorName + ":" + surfaceID + ":CL2");
	    fCTgL2.addChild(cl2Sphere);
	    
    	linkVertexC_BG.addChild(fCTgL2);
    	
    	// Optional markers are nested because the points are filled contiguously. Marker N+1 only
    	// exists if marker N does.
    	if(l3 != null)
    	{
    		fCTgL3 = new TransformGroup();
        	fCTgL3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        	fCTgL3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        	location = new Transform3D();
        	location.setTranslation(new Vector3d(l3.x, l3.y, l3.z));
        	location.setScale(fCTL3Scale);
        	fCTgL3.setTransform(location);
        	
        	Sphere cl3Sphere = new Sphere(0.25f, Primitive.GENERATE_NORMALS, app);
    	    cl3Sphere.setName(floorName + ":" + surfaceID + ":CL3");
    	    fCTgL3.addChild(cl3Sphere);
    	    
        	linkVertexC_BG.addChild(fCTgL3);
        	
        	if(l4 != null)
        	{
        		fCTgL4 = new TransformGroup();
            	fCTgL4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            	fCTgL4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            	location = new Transform3D();
            	location.setTranslation(new Vector3d(l4.x, l4.y, l4.z));
            	location.setScale(fCTL4Scale);
            	fCTgL4.setTransform(location);
            	
            	Sphere cl4Sphere = new Sphere(0.25f, Primitive.GENERATE_NORMALS, app);
        	    cl4Sphere.setName(floorName + ":" + surfaceID + ":CL4");
        	    fCTgL4.addChild(cl4Sphere);
        	    
            	linkVertexC_BG.addChild(fCTgL4);
            	
            	if(l5 != null)
            	{
            		fCTgL5 = new TransformGroup();
                	fCTgL5.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
                	fCTgL5.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
                	location = new Transform3D();
                	location.setTranslation(new Vector3d(l5.x, l5.y, l5.z));
                	location.setScale(fCTL5Scale);
                	fCTgL5.setTransform(location);
                	
                	Sphere cl5Sphere = new Sphere(0.25f, Primitive.GENERATE_NORMALS, app);
            	    cl5Sphere.setName(floorName + ":" + surfaceID + ":CL5");
            	    fCTgL5.addChild(cl5Sphere);
            	    
                	linkVertexC_BG.addChild(fCTgL5);
                	
                	if(l6 != null)
                	{
                		fCTgL6 = new TransformGroup();
                    	fCTgL6.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
                    	fCTgL6.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
                    	location = new Transform3D();
                    	location.setTranslation(new Vector3d(l6.x, l6.y, l6.z));
                    	location.setScale(fCTL6Scale);
                    	fCTgL6.setTransform(location);
                    	
                    	Sphere cl6Sphere = new Sphere(0.25f, Primitive.GENERATE_NORMALS, app);
                	    cl6Sphere.setName(floorName + ":" + surfaceID + ":CL6");
                	    fCTgL6.addChild(cl6Sphere);
                	    
                    	linkVertexC_BG.addChild(fCTgL6);
                    	
                	}
            	}
        	}
    	}
    	
    	
    	// Right-side markers mirror the left side, using slots CR1 to CR6 and the fCTgR fields and
    	// scales.
    	fCTgR1 = new TransformGroup(); 
    	fCTgR1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    	fCTgR1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    	location = new Transform3D();
    	location.setTranslation(new Vector3d(r1.x, r1.y, r1.z));
    	location.setScale(fCTR1Scale);
    	fCTgR1.setTransform(location);
    	
    	Sphere cR1Sphere = new Sphere(0.25f, Primitive.GENERATE_NORMALS, app);
	    cR1Sphere.setName(floorName + ":" + surfaceID + ":CR1");
	    fCTgR1.addChild(cR1Sphere);
	    
    	linkVertexC_BG.addChild(fCTgR1);
    	
    	fCTgR2 = new TransformGroup();
    	fCTgR2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    	fCTgR2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    	location = new Transform3D();
    	location.setTranslation(new Vector3d(r2.x, r2.y, r2.z));
    	location.setScale(fCTR2Scale);
    	fCTgR2.setTransform(location);
    	
    	Sphere cr2Sphere = new Sphere(0.25f, Primitive.GENERATE_NORMALS, app);
	    cr2Sphere.setName(floorName + ":" + surfaceID + ":CR2");
	    fCTgR2.addChild(cr2Sphere);
	    
    	linkVertexC_BG.addChild(fCTgR2);
    	
    	if(r3 != null)
    	{
    		fCTgR3 = new TransformGroup();
        	fCTgR3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        	fCTgR3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        	location = new Transform3D();
        	location.setTranslation(new Vector3d(r3.x, r3.y, r3.z));
        	location.setScale(fCTR3Scale);
        	fCTgR3.setTransform(location);
        	
        	Sphere cr3Sphere = new Sphere(0.25f, Primitive.GENERATE_NORMALS, app);
    	    cr3Sphere.setName(floorName + ":" + surfaceID + ":CR3");
    	    fCTgR3.addChild(cr3Sphere);
    	    
        	linkVertexC_BG.addChild(fCTgR3);
        	
        	if(r4 != null)
        	{
        		fCTgR4 = new TransformGroup();
            	fCTgR4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            	fCTgR4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            	location = new Transform3D();
            	location.setTranslation(new Vector3d(r4.x, r4.y, r4.z));
            	location.setScale(fCTR4Scale);
            	fCTgR4.setTransform(location);
            	
            	Sphere cr4Sphere = new Sphere(0.25f, Primitive.GENERATE_NORMALS, app);
        	    cr4Sphere.setName(floorName + ":" + surfaceID + ":CR4");
        	    fCTgR4.addChild(cr4Sphere);
        	    
            	linkVertexC_BG.addChild(fCTgR4);
            	
            	if(r5 != null)
            	{
            		fCTgR5 = new TransformGroup();
                	fCTgR5.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
                	fCTgR5.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
                	location = new Transform3D();
                	location.setTranslation(new Vector3d(r5.x, r5.y, r5.z));
                	location.setScale(fCTR5Scale);
                	fCTgR5.setTransform(location);
                	
                	Sphere cr5Sphere = new Sphere(0.25f, Primitive.GENERATE_NORMALS, app);
            	    cr5Sphere.setName(floorName + ":" + surfaceID + ":CR5");
            	    fCTgR5.addChild(cr5Sphere);
            	    
                	linkVertexC_BG.addChild(fCTgR5);
                	
                	if(r6 != null)
                	{
                		fCTgR6 = new TransformGroup();
                    	fCTgR6.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
                    	fCTgR6.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
                    	location = new Transform3D();
                    	location.setTranslation(new Vector3d(r6.x, r6.y, r6.z));
                    	location.setScale(fCTR6Scale);
                    	fCTgR6.setTransform(location);
                    	
                    	Sphere cr6Sphere = new Sphere(0.25f, Primitive.GENERATE_NORMALS, app);
                	    cr6Sphere.setName(floorName + ":" + surfaceID + ":CR6");
                	    fCTgR6.addChild(cr6Sphere);
                	    
                    	linkVertexC_BG.addChild(fCTgR6);
                    	
                	}	
            	}
        	}
    	}
    	// Attaches the finished group last, after every marker has been added to it.
    	DesignCanvas.root.addChild(linkVertexC_BG);
	}

	/**
	 * Requires at least two left and two right points, or get(0) and get(1) throw. Points 3 to 6
	 * are optional, and a missing one stops reading at that point.
	 */
	public static void displayLinkVerticesExtrudeSurface(ExtrudeSurface surface, String floorName, Integer surfaceID){
	
	
		double zOffset=0;
		// Markers are lifted to seated or standing height rather than drawn on the surface itself.
		if(surface.isSeating()){
			zOffset=Audience.seatingHeight;
		}else {
			zOffset=Audience.standingHeight;
		}
	
	
		Point3d l1 = surface.getLeftPoints().get(0);
		Point3d l2 = surface.getLeftPoints().get(1);

		Point3d l3 = null;
		Point3d l4 = null;
		Point3d l5 = null;
		Point3d l6 = null;


		l1=Util.convertToDrawingUnit(l1);
		l2=Util.convertToDrawingUnit(l2);

		// The offset is added after conversion, so it is converted separately to match drawing
		// units.
		l1.z+=Util.convertToDrawingUnit(zOffset);
		l2.z+=Util.convertToDrawingUnit(zOffset);

		
		// Points fill in order. With 4 left points, l3 and l4 are set, get(4) throws, and l5 and
		// l6 stay null.
		try{
			l3 = surface.getLeftPoints().get(2);
			l3=Util.convertToDrawingUnit(l3);
			l3.z+=Util.convertToDrawingUnit(zOffset);
			
			l4 = surface.getLeftPoints().get(3);
	
			l4=Util.convertToDrawingUnit(l4);
	
			l4.z+=Util.convertToDrawingUnit(zOffset);
				
			l5 = surface.getLeftPoints().get(4);
	
			l5=Util.convertToDrawingUnit(l5);
			l5.z+=Util.convertToDrawingUnit(zOffset);
	
			l6 = surface.getLeftPoints().get(5);
			l6=Util.convertToDrawingUnit(l6);
			l6.z+=Util.convertToDrawingUnit(zOffset);
		}catch(Exception exc){}
		
		Point3d r1 = surface.getRightPoints().get(0);
		Point3d r2 = surface.getRightPoints().get(1);
		Point3d r3 = null;
		Point3d r4 = null;
		Point3d r5 = null;
		Point3d r6 = null;



		r1=Util.convertToDrawingUnit(r1);
		r2=Util.convertToDrawingUnit(r2);

		r1.z+=Util.convertToDrawingUnit(zOffset);
		r2.z+=Util.convertToDrawingUnit(zOffset);

		
		try{
		
			r3 = surface.getRightPoints().get(2);
		
			r3=Util.convertToDrawingUnit(r3);
		
			r3.z+=Util.convertToDrawingUnit(zOffset);
			
			r4 = surface.getRightPoints().get(3);
	
			r4=Util.convertToDrawingUnit(r4);
	
			r4.z+=Util.convertToDrawingUnit(zOffset);
				
			r5 = surface.getRightPoints().get(4);
	
			r5=Util.convertToDrawingUnit(r5);
			r5.z+=Util.convertToDrawingUnit(zOffset);
	
			r6 = surface.getRightPoints().get(5);
			r6=Util.convertToDrawingUnit(r6);
			r6.z+=Util.convertToDrawingUnit(zOffset);
		}catch(Exception exc){}
				
		//multiply with the matrix of the corresponding TransformGroup
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		// Each block ends at its first null point; the points read always form a leading run,
		// so every point present is still transformed and rounded.
		try{
			Util.multiply(l1, matrix);
			Util.multiply(l2, matrix);
			Util.multiply(l3, matrix);
			Util.multiply(l4, matrix);
			Util.multiply(l5, matrix);
			Util.multiply(l6, matrix);
	
		}catch(Exception exc){}
		try{
			// Rounding happens after the transform, so it acts on final positions.
			Util.twoPrecision(l1);
			Util.twoPrecision(l2);
			Util.twoPrecision(l3);
			Util.twoPrecision(l4);
			Util.twoPrecision(l5);
			Util.twoPrecision(l6);
		}catch(Exception exc){}
		try{
			Util.multiply(r1, matrix);
			Util.multiply(r2, matrix);
	
			Util.multiply(r3, matrix);
			Util.multiply(r4, matrix);
			Util.multiply(r5, matrix);
			Util.multiply(r6, matrix);
		}catch(Exception exc){}
		try{
			Util.twoPrecision(r1);
			Util.twoPrecision(r2);
			Util.twoPrecision(r3);
			Util.twoPrecision(r4);
			Util.twoPrecision(r5);
			Util.twoPrecision(r6);
		}catch(Exception exc){}
		
		linkVertexC_BG = new BranchGroup();
		// Capabilities must be set before the group is attached to the live root, since Java 3D
		// rejects capability changes on live nodes. ALLOW_DETACH is what lets the markers be
		// removed later.
		linkVertexC_BG.setCapability(BranchGroup.ALLOW_DETACH);
		
	
		linkVertexC_BG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexC_BG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		
			
		//allow removing mechinizem
		linkVertexC_BG.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		linkVertexC_BG.setCapability(Group.ALLOW_CHILDREN_READ);
		linkVertexC_BG.setCapability(Group.ALLOW_CHILDREN_WRITE);
			
			

		/////////////////////////////left points///////////////////////////////
		fCTgL1 = new TransformGroup();
		// READ/WRITE lets the marker be repositioned after it is live.
		fCTgL1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fCTgL1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D location = new  Transform3D();
		location.setTranslation(new Vector3d(l1.x, l1.y,l1.z));
		location.setScale(fCTL1Scale);
		fCTgL1.setTransform(location);
		Color3f color = Colors.white;
		// One appearance is shared by every extrude marker, so changing it changes them all.
		Appearance app = SimulationUtil.createAppearance(color);
		Sphere cl1Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		// Name format is floor:surfaceID:tag, e.g. floor "F1", id 7 gives "F1:7:CL1".
		cl1Sphere.setName(floorName+":"+surfaceID+":CL1");
		fCTgL1.addChild(cl1Sphere);
		linkVertexC_BG.addChild(fCTgL1);


		fCTgL2 = new TransformGroup();
		fCTgL2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fCTgL2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		location = new  Transform3D();
		location.setTranslation(new Vector3d(l2.x, l2.y,l2.z));
		location.setScale(fCTL2Scale);
		fCTgL2.setTransform(location);
		Sphere cl2Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		cl2Sphere.setName(floorName+":"+surfaceID+":CL2");
		fCTgL2.addChild(cl2Sphere);
		linkVertexC_BG.addChild(fCTgL2);
		

		// Nested so marker n exists only if marker n-1 does, which matches how the points were
		// read.
		if(l3!=null){
		
			fCTgL3 = new TransformGroup();
			fCTgL3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			fCTgL3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			location = new  Transform3D();
			location.setTranslation(new Vector3d(l3.x, l3.y,l3.z));
			location.setScale(fCTL3Scale);
			fCTgL3.setTransform(location);
			Sphere cl3Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
			cl3Sphere.setName(floorName+":"+surfaceID+":CL3");
			fCTgL3.addChild(cl3Sphere);
			linkVertexC_BG.addChild(fCTgL3);
		
		
			if(l4!=null){
			
				fCTgL4 = new TransformGroup();
				fCTgL4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fCTgL4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				location = new  Transform3D();
				location.setTranslation(new Vector3d(l4.x, l4.y,l4.z));
				location.setScale(fCTL4Scale);
				fCTgL4.setTransform(location);
				Sphere cl4Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
				cl4Sphere.setName(floorName+":"+surfaceID+":CL4");
				fCTgL4.addChild(cl4Sphere);
				linkVertexC_BG.addChild(fCTgL4);
			
			
				if(l5!=null){
					fCTgL5 = new TransformGroup();
					fCTgL5.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					fCTgL5.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					location = new  Transform3D();
					location.setTranslation(new Vector3d(l5.x, l5.y,l5.z));
					location.setScale(fCTL5Scale);
					fCTgL5.setTransform(location);
					Sphere cl5Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
					cl5Sphere.setName(floorName+":"+surfaceID+":CL5");
					fCTgL5.addChild(cl5Sphere);
					linkVertexC_BG.addChild(fCTgL5);
				
				
					if(l6!=null){
						fCTgL6 = new TransformGroup();
						fCTgL6.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						fCTgL6.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						location = new  Transform3D();
						location.setTranslation(new Vector3d(l6.x, l6.y,l6.z));
						location.setScale(fCTL6Scale);
						fCTgL6.setTransform(location);
						Sphere cl6Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
						cl6Sphere.setName(floorName+":"+surfaceID+":CL6");
						fCTgL6.addChild(cl6Sphere);
						linkVertexC_BG.addChild(fCTgL6);
					
					
					}
				
				}
			}
		}



/////////////////////////////end of left points///////////////////////////////





/////////////////////////////right points///////////////////////////////
		fCTgR1 = new TransformGroup();
		fCTgR1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fCTgR1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		 location = new  Transform3D();
		location.setTranslation(new Vector3d(r1.x, r1.y,r1.z));
		location.setScale(fCTR1Scale);
		fCTgR1.setTransform(location);
		Sphere cR1Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		cR1Sphere.setName(floorName+":"+surfaceID+":CR1");
		fCTgR1.addChild(cR1Sphere);
		linkVertexC_BG.addChild(fCTgR1);
	

		fCTgR2 = new TransformGroup();
		fCTgR2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fCTgR2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		location = new  Transform3D();
		location.setTranslation(new Vector3d(r2.x, r2.y,r2.z));
		location.setScale(fCTR2Scale);
		fCTgR2.setTransform(location);
		Sphere cr2Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		cr2Sphere.setName(floorName+":"+surfaceID+":CR2");
		fCTgR2.addChild(cr2Sphere);
		linkVertexC_BG.addChild(fCTgR2);
	

		if(r3!=null){
		
			fCTgR3 = new TransformGroup();
			fCTgR3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			fCTgR3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			location = new  Transform3D();
			location.setTranslation(new Vector3d(r3.x, r3.y,r3.z));
			location.setScale(fCTR3Scale);
			fCTgR3.setTransform(location);
			Sphere cr3Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
			cr3Sphere.setName(floorName+":"+surfaceID+":CR3");
			fCTgR3.addChild(cr3Sphere);
			linkVertexC_BG.addChild(fCTgR3);
		
		
			if(r4!=null){
			
				fCTgR4 = new TransformGroup();
				fCTgR4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fCTgR4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				location = new  Transform3D();
				location.setTranslation(new Vector3d(r4.x, r4.y,r4.z));
				location.setScale(fCTR4Scale);
				fCTgR4.setTransform(location);
				Sphere cr4Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
				cr4Sphere.setName(floorName+":"+surfaceID+":CR4");
				fCTgR4.addChild(cr4Sphere);
				linkVertexC_BG.addChild(fCTgR4);
			
			
				if(r5!=null){
				
					fCTgR5 = new TransformGroup();
					fCTgR5.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					fCTgR5.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					location = new  Transform3D();
					location.setTranslation(new Vector3d(r5.x, r5.y,r5.z));
					location.setScale(fCTR5Scale);
					fCTgR5.setTransform(location);
					Sphere cr5Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
					cr5Sphere.setName(floorName+":"+surfaceID+":CR5");
					fCTgR5.addChild(cr5Sphere);
					linkVertexC_BG.addChild(fCTgR5);
				
				
					if(r6!=null){
					
						fCTgR6 = new TransformGroup();
						fCTgR6.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						fCTgR6.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						location = new  Transform3D();
						location.setTranslation(new Vector3d(r6.x, r6.y,r6.z));
						location.setScale(fCTR6Scale);
						fCTgR6.setTransform(location);
						Sphere cr6Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
						cr6Sphere.setName(floorName+":"+surfaceID+":CR6");
						fCTgR6.addChild(cr6Sphere);
						linkVertexC_BG.addChild(fCTgR6);
					
					
					}
				
				}
			}
		}



/////////////////////////////end of right points///////////////////////////////


		
		DesignCanvas.root.addChild(linkVertexC_BG);
			

	}

	/**
	 * Each vertex gets its own BranchGroup, so single markers can be detached independently. No
	 * height offset is applied here, unlike the extrude markers.
	 */
	public static void displayLinkVerticesQuadSurface(QuadSurface surface, String floorName, Integer surfaceID){
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();

		Point3d v2 = surface.getV2();
		Point3d v3 = surface.getV3();

		// Works on copies, so conversion and transform never write into the surface's own
		// vertices.
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();

		point0.x = v0.x;
		point0.y = v0.y;

		point0.z = v0.z;

		point1.x = v1.x;
		point1.y = v1.y;

		point1.z = v1.z;

		point2.x = v2.x;
		point2.y = v2.y;

		point2.z = v2.z;

		point3.x = v3.x;
		point3.y = v3.y;

		point3.z = v3.z;

		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
		point3 = Util.convertToDrawingUnit(point3);

		//multiply with the matrix of the corresponding TransformGroup
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);

		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);

		// Set capabilities before the addChild to root below; this group is live from then on.
		linkVertexBG0 = new BranchGroup();
		linkVertexBG0.setCapability(BranchGroup.ALLOW_DETACH);
		
	
		linkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			
		//allow removing mechinizem
		linkVertexBG0.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		linkVertexBG0.setCapability(Group.ALLOW_CHILDREN_READ);
		linkVertexBG0.setCapability(Group.ALLOW_CHILDREN_WRITE);


		fVTg1 = new TransformGroup();
		fVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D location = new  Transform3D();
		location.setTranslation(new Vector3d(point0.x, point0.y,point0.z));
		location.setScale(fVT1Scale);
		fVTg1.setTransform(location);
		Color3f color = Colors.white;
		Appearance app = SimulationUtil.createAppearance(color);
		Sphere v0Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		v0Sphere.setName(floorName+":"+surfaceID+":V0");
		fVTg1.addChild(v0Sphere);
		linkVertexBG0.addChild(fVTg1);
	
		DesignCanvas.root.addChild(linkVertexBG0);
			

		linkVertexBG1 = new BranchGroup();
		linkVertexBG1.setCapability(BranchGroup.ALLOW_DETACH);
		
	
		linkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			
		//allow removing mechinizem
		linkVertexBG1.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		linkVertexBG1.setCapability(Group.ALLOW_CHILDREN_READ);
		linkVertexBG1.setCapability(Group.ALLOW_CHILDREN_WRITE);


		fVTg2 = new TransformGroup();
		fVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		location = new  Transform3D();
		location.setTranslation(new Vector3d(point1.x, point1.y,point1.z));
		location.setScale(fVT2Scale);
		fVTg2.setTransform(location);
		// A fresh appearance per marker, so quad markers do not share appearance state.
		app = SimulationUtil.createAppearance(color);
		Sphere v1Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		v1Sphere.setName(floorName+":"+surfaceID+":V1");
		fVTg2.addChild(v1Sphere);
		linkVertexBG1.addChild(fVTg2);


		DesignCanvas.root.addChild(linkVertexBG1);
			

		linkVertexBG2 = new BranchGroup();
		linkVertexBG2.setCapability(BranchGroup.ALLOW_DETACH);
		
	
		linkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			
		//allow removing mechinizem
		linkVertexBG2.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		linkVertexBG2.setCapability(Group.ALLOW_CHILDREN_READ);
		linkVertexBG2.setCapability(Group.ALLOW_CHILDREN_WRITE);

		fVTg3 = new TransformGroup();
		fVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		location = new  Transform3D();
		location.setTranslation(new Vector3d(point2.x, point2.y,point2.z));
		location.setScale(fVT3Scale);
		fVTg3.setTransform(location);
		app = SimulationUtil.createAppearance(color);
		Sphere v2Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		v2Sphere.setName(floorName+":"+surfaceID+":V2");
		fVTg3.addChild(v2Sphere);
		linkVertexBG2.addChild(fVTg3);
		DesignCanvas.root.addChild(linkVertexBG2);
			

		linkVertexBG3 = new BranchGroup();
		linkVertexBG3.setCapability(BranchGroup.ALLOW_DETACH);
		
	
		linkVertexBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			
		//allow removing mechinizem
		linkVertexBG3.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		linkVertexBG3.setCapability(Group.ALLOW_CHILDREN_READ);
		linkVertexBG3.setCapability(Group.ALLOW_CHILDREN_WRITE);

		fVTg4 = new TransformGroup();
		fVTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		location = new  Transform3D();
		location.setTranslation(new Vector3d(point3.x, point3.y,point3.z));
		location.setScale(fVT4Scale);
		fVTg4.setTransform(location);
		app = SimulationUtil.createAppearance(color);
		Sphere v3Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		v3Sphere.setName(floorName+":"+surfaceID+":V3");
		fVTg4.addChild(v3Sphere);
		linkVertexBG3.addChild(fVTg4);
		DesignCanvas.root.addChild(linkVertexBG3);
			

	}

	/**
	 * Old markers are cleared first, so at most one surface shows its vertices. floorName and
	 * surfaceID must exist in floorSurfacesMap.
	 */
	public static void displayLinkVertices(String floorName, Integer surfaceID) {
		clearLinkVertices();


		Map<Integer, Surface> sMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
		Surface aSurface = sMap.get(surfaceID);

		// For an inactive surface, nothing is drawn and surfaceShowingVertices is not set here.
		if (aSurface.isActivated()) {

			surfaceShowingVertices = aSurface;

			// The first matching instanceof wins, so any subtype must stay ahead of its supertype.
			// An unlisted type draws nothing.
			if (aSurface instanceof ArcTriSurface) {
				displayLinkVerticesArcTriSurface((ArcTriSurface) aSurface, floorName, surfaceID);
			} else if (aSurface instanceof QuadSurface) {
				displayLinkVerticesQuadSurface((QuadSurface) aSurface, floorName, surfaceID);
			} else if (aSurface instanceof ArcQuadSurface) {
				displayLinkVerticesArcQuadSurface((ArcQuadSurface) aSurface, floorName, surfaceID);
			} else if (aSurface instanceof TriSurface) {
				displayLinkVerticesTriSurface((TriSurface) aSurface, floorName, surfaceID);
			} else if (aSurface instanceof ExtrudeSurface) {
				displayLinkVerticesExtrudeSurface((ExtrudeSurface) aSurface, floorName, surfaceID);
			} else if (aSurface instanceof RevolveSurface) {
				displayLinkVerticesRevolveSurface((RevolveSurface) aSurface, floorName, surfaceID);
			}
		}
	}

	public static void clearFloorMoveDlgPoints(){
		// Nulling after detach makes a repeated call do nothing. Detaching a live group needs
		// ALLOW_DETACH set on it.
		if(floorMoveDlgBG!=null){
			floorMoveDlgBG.detach();
			floorMoveDlgBG = null;
		}
	}

    /**
     * Marks the three vertices of an arc triangle surface. floorName must be a key of
     * DesignCanvas.surfaceTGMap, and surfaceID must be in that floor's map. Otherwise a lookup
     * returns null and the next call on it throws.
     */
    public static void displayDlgVerticesArcTriSurface(ArcTriSurface surface, String floorName, Integer surfaceID)
    {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();
        
        // Work on copies. Util.multiply returns nothing and so changes its argument, and this
        // keeps the surface's own vertex objects out of that change.
        Point3d p0 = new Point3d();
        Point3d p1 = new Point3d();
        Point3d p2 = new Point3d();

        p0.x = v0.x;
        p0.y = v0.y;
        p0.z = v0.z;
        
        p1.x = v1.x;
        p1.y = v1.y;
        p1.z = v1.z;
        
        p2.x = v2.x;
        p2.y = v2.y;
        p2.z = v2.z;
        
        // Convert points to drawing units
        p0 = Util.convertToDrawingUnit(p0);
        p1 = Util.convertToDrawingUnit(p1);
        p2 = Util.convertToDrawingUnit(p2);
        
        // Multiply points by the transform of the surface
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        // Only this group's own transform is applied. The markers go straight under
        // DesignCanvas.root rather than under this group.
        TransformGroup sTG = surfaceMap.get(surfaceID);
        
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        
        // The points are already in drawing units here, because the matrix comes from the scene
        // graph the surface is drawn in.
        Util.multiply(p0, matrix);
        Util.multiply(p1, matrix);
        Util.multiply(p2, matrix);

        // Runs last, so it acts on the final marker positions.
        Util.twoPrecision(p0);
        Util.twoPrecision(p1);
        Util.twoPrecision(p2);

        // Display the vertex controls
        floorMoveDlgBG = new BranchGroup();
        // Java 3D accepts capability changes only before a node is live, so they are all set
        // before the branch is added to root. ALLOW_DETACH lets the whole marker set be removed
        // later as one unit.
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_DETACH);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        
        fDTg1 = new TransformGroup();
        // Lets the marker be read and moved after it is live.
        fDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        Transform3D t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p0.x, p0.y, p0.z));
        // setScale keeps the translation just set, so the marker stays centred on the vertex at
        // any scale.
        t1.setScale(fDT1Scale);
        fDTg1.setTransform(t1);

        Appearance app0 = SimulationUtil.createAppearance(Colors.red);
        // Box takes half-extents, so this is a cube 0.5 units on a side before scaling.
        Box controlBox0 = new Box(0.25f, 0.25f, 0.25f, app0);

        // The name has the form floorName:surfaceID:Vn, which identifies the floor, surface and
        // vertex a picked box belongs to. If floorName contains ':', the name has more than three
        // fields.
        controlBox0.setName(floorName+":"+surfaceID+":"+"V0");                            
        fDTg1.addChild(controlBox0);
        floorMoveDlgBG.addChild(fDTg1);

        fDTg2 = new TransformGroup();
        fDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p1.x, p1.y, p1.z));
        t1.setScale(fDT2Scale);
        fDTg2.setTransform(t1);

        Appearance app1 = SimulationUtil.createAppearance(Colors.green);
        Box controlBox1 = new Box(0.25f, 0.25f, 0.25f, app1);

        controlBox1.setName(floorName+":"+surfaceID+":"+"V1");                            
        fDTg2.addChild(controlBox1);
        floorMoveDlgBG.addChild(fDTg2);

        fDTg3 = new TransformGroup();
        fDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p2.x, p2.y, p2.z));
        t1.setScale(fDT3Scale);
        fDTg3.setTransform(t1); 

        Appearance app2 = SimulationUtil.createAppearance(Colors.blue);
        Box controlBox2 = new Box(0.25f, 0.25f, 0.25f, app2);

        controlBox2.setName(floorName+":"+surfaceID+":"+"V2");                            
        fDTg3.addChild(controlBox2);
        floorMoveDlgBG.addChild(fDTg3);
        
        // The branch goes live here, so capabilities set after this point would be refused.
        DesignCanvas.root.addChild(floorMoveDlgBG);
    }

    /**
     * Same steps as the triangle version, plus a fourth marker for V3 held in fDTg4. Has the same
     * preconditions on floorName and surfaceID.
     */
    public static void displayDlgVerticesQuadSurface(QuadSurface surface, String floorName, Integer surfaceID)
    {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();
        Point3d v3 = surface.getV3();
        
        Point3d p0 = new Point3d();
        Point3d p1 = new Point3d();
        Point3d p2 = new Point3d();
        Point3d p3 = new Point3d();

        p0.x = v0.x;
        p0.y = v0.y;
        p0.z = v0.z;
        
        p1.x = v1.x;
        p1.y = v1.y;
        p1.z = v1.z;
        
        p2.x = v2.x;
        p2.y = v2.y;
        p2.z = v2.z;
        
        p3.x = v3.x;
        p3.y = v3.y;
        p3.z = v3.z;
        
        // Convert points to drawing units
        p0 = Util.convertToDrawingUnit(p0);
        p1 = Util.convertToDrawingUnit(p1);
        p2 = Util.convertToDrawingUnit(p2);
        p3 = Util.convertToDrawingUnit(p3);
        
        // Multiply points by the transform of the surface
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup sTG = surfaceMap.get(surfaceID);
        
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        
        Util.multiply(p0, matrix);
        Util.multiply(p1, matrix);
        Util.multiply(p2, matrix);
        Util.multiply(p3, matrix);

        Util.twoPrecision(p0);
        Util.twoPrecision(p1);
        Util.twoPrecision(p2);
        Util.twoPrecision(p3);

        // Display the vertex controls
        floorMoveDlgBG = new BranchGroup();
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_DETACH);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        
        fDTg1 = new TransformGroup();
        fDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        Transform3D t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p0.x, p0.y, p0.z));
        t1.setScale(fDT1Scale);
        fDTg1.setTransform(t1);

        Appearance app0 = SimulationUtil.createAppearance(Colors.red);
        Box controlBox0 = new Box(0.25f, 0.25f, 0.25f, app0);

        controlBox0.setName(floorName+":"+surfaceID+":"+"V0");                            
        fDTg1.addChild(controlBox0);
        floorMoveDlgBG.addChild(fDTg1);

        fDTg2 = new TransformGroup();
        fDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p1.x, p1.y, p1.z));
        t1.setScale(fDT2Scale);
        fDTg2.setTransform(t1);

        Appearance app1 = SimulationUtil.createAppearance(Colors.green);
        Box controlBox1 = new Box(0.25f, 0.25f, 0.25f, app1);

        controlBox1.setName(floorName+":"+surfaceID+":"+"V1");                            
        fDTg2.addChild(controlBox1);
        floorMoveDlgBG.addChild(fDTg2);

        fDTg3 = new TransformGroup();
        fDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p2.x, p2.y, p2.z));
        t1.setScale(fDT3Scale);
        fDTg3.setTransform(t1); 

        Appearance app2 = SimulationUtil.createAppearance(Colors.blue);
        Box controlBox2 = new Box(0.25f, 0.25f, 0.25f, app2);

        controlBox2.setName(floorName+":"+surfaceID+":"+"V2");                            
        fDTg3.addChild(controlBox2);
        floorMoveDlgBG.addChild(fDTg3);

        // Only the quad methods build this fourth marker and group.
        fDTg4 = new TransformGroup();
        fDTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p3.x, p3.y, p3.z));
        t1.setScale(fDT4Scale);
        fDTg4.setTransform(t1); 

        Appearance app3 = SimulationUtil.createAppearance(new Color3f(255,255,0));
        Box controlBox3 = new Box(0.25f, 0.25f, 0.25f, app3);

        controlBox3.setName(floorName+":"+surfaceID+":"+"V3");                            
        fDTg4.addChild(controlBox3);
        floorMoveDlgBG.addChild(fDTg4);      
        
        DesignCanvas.root.addChild(floorMoveDlgBG);
    }

    /**
     * Same as displayDlgVerticesQuadSurface but takes an ArcQuadSurface. It reads V0 through V3
     * and builds four markers named V0 through V3.
     */
    public static void displayDlgVerticesArcQuadSurface(ArcQuadSurface surface, String floorName, Integer surfaceID)
    {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();
        Point3d v3 = surface.getV3();
        
        Point3d p0 = new Point3d();
        Point3d p1 = new Point3d();
        Point3d p2 = new Point3d();
        Point3d p3 = new Point3d();

        p0.x = v0.x;
        p0.y = v0.y;
        p0.z = v0.z;
        
        p1.x = v1.x;
        p1.y = v1.y;
        p1.z = v1.z;
        
        p2.x = v2.x;
        p2.y = v2.y;
        p2.z = v2.z;
        
        p3.x = v3.x;
        p3.y = v3.y;
        p3.z = v3.z;
        
        // Convert points to drawing units
        p0 = Util.convertToDrawingUnit(p0);
        p1 = Util.convertToDrawingUnit(p1);
        p2 = Util.convertToDrawingUnit(p2);
        p3 = Util.convertToDrawingUnit(p3);
        
        // Multiply points by the transform of the surface
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup sTG = surfaceMap.get(surfaceID);
        
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        
        Util.multiply(p0, matrix);
        Util.multiply(p1, matrix);
        Util.multiply(p2, matrix);
        Util.multiply(p3, matrix);

        Util.twoPrecision(p0);
        Util.twoPrecision(p1);
        Util.twoPrecision(p2);
        Util.twoPrecision(p3);

        // Display the vertex controls
        floorMoveDlgBG = new BranchGroup();
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_DETACH);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        
        fDTg1 = new TransformGroup();
        fDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        Transform3D t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p0.x, p0.y, p0.z));
        t1.setScale(fDT1Scale);
        fDTg1.setTransform(t1);

        Appearance app0 = SimulationUtil.createAppearance(Colors.red);
        Box controlBox0 = new Box(0.25f, 0.25f, 0.25f, app0);

        controlBox0.setName(floorName+":"+surfaceID+":"+"V0");                            
        fDTg1.addChild(controlBox0);
        floorMoveDlgBG.addChild(fDTg1);

        fDTg2 = new TransformGroup();
        fDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p1.x, p1.y, p1.z));
        t1.setScale(fDT2Scale);
        fDTg2.setTransform(t1);

        Appearance app1 = SimulationUtil.createAppearance(Colors.green);
        Box controlBox1 = new Box(0.25f, 0.25f, 0.25f, app1);

        controlBox1.setName(floorName+":"+surfaceID+":"+"V1");                            
        fDTg2.addChild(controlBox1);
        floorMoveDlgBG.addChild(fDTg2);

        fDTg3 = new TransformGroup();
        fDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p2.x, p2.y, p2.z));
        t1.setScale(fDT3Scale);
        fDTg3.setTransform(t1); 

        Appearance app2 = SimulationUtil.createAppearance(Colors.blue);
        Box controlBox2 = new Box(0.25f, 0.25f, 0.25f, app2);

        controlBox2.setName(floorName+":"+surfaceID+":"+"V2");                            
        fDTg3.addChild(controlBox2);
        floorMoveDlgBG.addChild(fDTg3);

        fDTg4 = new TransformGroup();
        fDTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p3.x, p3.y, p3.z));
        t1.setScale(fDT4Scale);
        fDTg4.setTransform(t1); 

        Appearance app3 = SimulationUtil.createAppearance(new Color3f(255,255,0));
        Box controlBox3 = new Box(0.25f, 0.25f, 0.25f, app3);

        controlBox3.setName(floorName+":"+surfaceID+":"+"V3");                            
        fDTg4.addChild(controlBox3);
        floorMoveDlgBG.addChild(fDTg4);      
        
        DesignCanvas.root.addChild(floorMoveDlgBG);
    }

    /**
     * Same as displayDlgVerticesArcTriSurface but takes a TriSurface. It builds three markers and
     * leaves fDTg4 as it was.
     */
    public static void displayDlgVerticesTriSurface(TriSurface surface, String floorName, Integer surfaceID)
    {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();
        
        Point3d p0 = new Point3d();
        Point3d p1 = new Point3d();
        Point3d p2 = new Point3d();

        p0.x = v0.x;
        p0.y = v0.y;
        p0.z = v0.z;
        
        p1.x = v1.x;
        p1.y = v1.y;
        p1.z = v1.z;
        
        p2.x = v2.x;
        p2.y = v2.y;
        p2.z = v2.z;
        
        // Convert points to drawing units
        p0 = Util.convertToDrawingUnit(p0);
        p1 = Util.convertToDrawingUnit(p1);
        p2 = Util.convertToDrawingUnit(p2);
        
        // Multiply points by the transform of the surface
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup sTG = surfaceMap.get(surfaceID);
        
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        
        Util.multiply(p0, matrix);
        Util.multiply(p1, matrix);
        Util.multiply(p2, matrix);

        Util.twoPrecision(p0);
        Util.twoPrecision(p1);
        Util.twoPrecision(p2);

        // Display the vertex controls
        floorMoveDlgBG = new BranchGroup();
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_DETACH);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        floorMoveDlgBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        
        fDTg1 = new TransformGroup();
        fDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        Transform3D t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p0.x, p0.y, p0.z));
        t1.setScale(fDT1Scale);
        fDTg1.setTransform(t1);

        Appearance app0 = SimulationUtil.createAppearance(Colors.red);
        Box controlBox0 = new Box(0.25f, 0.25f, 0.25f, app0);

        controlBox0.setName(floorName+":"+surfaceID+":"+"V0");                            
        fDTg1.addChild(controlBox0);
        floorMoveDlgBG.addChild(fDTg1);

        fDTg2 = new TransformGroup();
        fDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p1.x, p1.y, p1.z));
        t1.setScale(fDT2Scale);
        fDTg2.setTransform(t1);

        Appearance app1 = SimulationUtil.createAppearance(Colors.green);
        Box controlBox1 = new Box(0.25f, 0.25f, 0.25f, app1);

        controlBox1.setName(floorName+":"+surfaceID+":"+"V1");                            
        fDTg2.addChild(controlBox1);
        floorMoveDlgBG.addChild(fDTg2);

        fDTg3 = new TransformGroup();
        fDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        fDTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        t1 = new Transform3D();
        t1.setTranslation(new Vector3d(p2.x, p2.y, p2.z));
        t1.setScale(fDT3Scale);
        fDTg3.setTransform(t1); 

        Appearance app2 = SimulationUtil.createAppearance(Colors.blue);
        Box controlBox2 = new Box(0.25f, 0.25f, 0.25f, app2);

        controlBox2.setName(floorName+":"+surfaceID+":"+"V2");                            
        fDTg3.addChild(controlBox2);
        floorMoveDlgBG.addChild(fDTg3);
        
        DesignCanvas.root.addChild(floorMoveDlgBG);
    }

    /**
     * Entry point that shows vertex markers for one surface of one floor.
     */
    public static void displayFloorMoveDlgPoints(String floorName, Integer surfaceID)
    {
        // Both clears run before anything is built, so markers from an earlier call are gone
        // before floorMoveDlgBG is replaced.
        clearCoordIndicators();
        clearFloorMoveDlgPoints();
        
        Map<Integer, Surface> sMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
 
        // floorName must be a key of DesignRoomFloorPanel.floorSurfacesMap, or sMap is null and
        // this throws. An unknown surfaceID gives null here, and since instanceof is false for
        // null, no markers are drawn.
        Surface aSurface = sMap.get(surfaceID);
        
        // The first matching test wins, so an object that passes more than one test goes to the
        // earlier branch. A surface of none of these types gets no markers, although the clears
        // above have still run.
        if (aSurface instanceof ArcTriSurface)
        {
            displayDlgVerticesArcTriSurface((ArcTriSurface)aSurface, floorName, surfaceID);
        }
        else if (aSurface instanceof QuadSurface)
        {
            displayDlgVerticesQuadSurface((QuadSurface)aSurface, floorName, surfaceID);
        }
        else if (aSurface instanceof ArcQuadSurface)
        {
            displayDlgVerticesArcQuadSurface((ArcQuadSurface)aSurface, floorName, surfaceID);
        }
        else if (aSurface instanceof TriSurface)
        {
            displayDlgVerticesTriSurface((TriSurface)aSurface, floorName, surfaceID);
        }
    }
}
