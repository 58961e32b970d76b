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
        larray.setCapability( 1 );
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
        line.setCapability( 12 );
        moveEdgeBG.addChild( line );
        
        points = new Point3d[ 2 ];
        points[ 0 ] = new Point3d( point2.x, point2.y, point2.z );
    	points[ 1 ] = new Point3d( point0.x, point0.y, point0.z );
        larray = new LineArray( 2, GeometryArray.COORDINATES );
        larray.setCapability( 1 );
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
        line.setCapability( 12 );
        line.setCapability( 14 );
        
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
            larray.setCapability( 1 );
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
            line.setCapability( 12 );
            line.setCapability( 14 );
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
        larray.setCapability( 1 );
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
        line.setCapability( 12 );
        moveEdgeBG.addChild( line );
        
        points = new Point3d[ 2 ];
        points[ 0 ] = new Point3d( point1.x, point1.y, point1.z );
    	points[ 1 ] = new Point3d( point2.x, point2.y, point2.z );
        larray = new LineArray( 2, GeometryArray.COORDINATES );
        larray.setCapability( 1 );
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
        line.setCapability( 12 );
        line.setCapability( 14 );
        
        moveEdgeBG.addChild( line );
        
        points = new Point3d[ 2 ];
        points[ 0 ] = new Point3d( point2.x, point2.y, point2.z );
    	points[ 1 ] = new Point3d( point0.x, point0.y, point0.z );
        larray = new LineArray( 2, GeometryArray.COORDINATES );
        larray.setCapability( 1 );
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
        line.setCapability( 12 );
        line.setCapability( 14 );
        
        moveEdgeBG.addChild( line );
        
        // Attaching to the root makes the outline visible; clearMoveEdges detaches it.
        DesignCanvas.root.addChild( moveEdgeBG );
	}
	
}
