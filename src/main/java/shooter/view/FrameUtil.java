/*
 * Builds Java 3D scene content for frame parts described by DrawingObj records, either as filled
 * quads or as line outlines added to a caller-supplied BranchGroup. Two dispatchers pick a
 * renderer by a case-insensitive match on the object's type string. drawFrameObject3D feeds the
 * solid renderers, which place vertices with calculate3DPosition2 and emit faces through
 * drawSurface. drawObjectTopView feeds the outline renderers, which place vertices with
 * calculate3DPosition and join them with Util.drawLine. Positions and sizes pass through
 * Util.convertToDrawingUnit, while block-tube corners are read from the point list as given; the
 * methods are static and keep no state, so their only effect is the children they add to the
 * group.
 */
package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.util.List;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;

public class FrameUtil {

	
	
	
	public static void drawFrameObject3D(BranchGroup frameBG,
			DrawingObj drawingObj, double vAngle, Point3d point0,Appearance app) 
	{
		 
		 // The branches are tested in order and compared ignoring case, so getType() must not be
		 // null; a type matching none of the first three adds nothing to frameBG.
		 if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) 
		 {
			// A BLOCK_CUBE is drawn as a box built from its position and parameter, not from its
			// point list.
			drawSquareTubeTopView3D(frameBG, drawingObj, vAngle,point0,app);
			
		 }
		 else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_TUBE)) 
		 {
			drawBlockTubeTopView3D(frameBG, drawingObj, vAngle, point0, app);
		 }
		 else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)) 
		 {
			drawIPN3D(frameBG, drawingObj, vAngle, point0, app);
		 }
		 else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)
				|| drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)
				|| drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)
				|| drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)
				|| drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)) {
		}
	}

	public static void drawBlockTubeTopView3D(BranchGroup frameBG,
			DrawingObj drawingObj, double vAngle, Point3d Point0,
			Appearance app) 
	{
		// Only parameter.z is used here, as the height by which the base quad is raised to form
		// the top.
		Point3d parameter = Util.convertToDrawingUnit(drawingObj.getParameter());

		// The list must hold at least four points, taken in order as the base corners; fewer
		// throws IndexOutOfBoundsException. Unlike position and parameter, these points are not
		// converted to drawing units.
		List<Point3d> pointList = drawingObj.getPointList();

		Point3d point1 = Util.getCopyPoint(pointList.get(0));
		Point3d point2 = Util.getCopyPoint(pointList.get(1));
		Point3d point3 = Util.getCopyPoint(pointList.get(2));
		Point3d point4 = Util.getCopyPoint(pointList.get(3));
		
		
		Point3d point1A = new Point3d();
		Point3d point2A = new Point3d();
		Point3d point3A = new Point3d();
		Point3d point4A = new Point3d();
		
		// The top ring is derived from the untransformed base corners, so each top vertex sits
		// exactly parameter.z above its base vertex in model space; e.g. a corner (10, 20, 0) with
		// height 5 gives (10, 20, 5).
		point1A=Util.getCopyPoint(point1);
		point2A=Util.getCopyPoint(point2);
		point3A=Util.getCopyPoint(point3);
		point4A=Util.getCopyPoint(point4);
		point1A.z+=parameter.z;
		point2A.z+=parameter.z;
		point3A.z+=parameter.z;
		point4A.z+=parameter.z;
		// Both rings go through the same transform, so the box keeps its shape and is only turned
		// and moved as a whole.
		point1 = calculate3DPosition2(point1, vAngle, Point0);
		point2 = calculate3DPosition2(point2, vAngle, Point0);
		point3 = calculate3DPosition2(point3, vAngle, Point0);
		point4 = calculate3DPosition2(point4, vAngle, Point0);
		point1A = calculate3DPosition2(point1A, vAngle, Point0);
		point2A = calculate3DPosition2(point2A, vAngle, Point0);
		point3A = calculate3DPosition2(point3A, vAngle, Point0);
		point4A = calculate3DPosition2(point4A, vAngle, Point0);
		
		Point3d v0,v1,v2,v3;
		
		
		v0=point1;
		v1=point2;
		v2=point3;
		v3=point4;
		// Base face; drawSurface also adds a reverse-wound copy, so the vertex order here does not
		// decide which side is visible.
		drawSurface(frameBG, v0, v1, v2, v3, app);
		
		v0=point1A;
		v1=point2A;
		v2=point3A;
		v3=point4A;
		drawSurface(frameBG, v0, v1, v2, v3, app);
		
		// The four side faces each join one base edge (2-3, 1-4, 3-4, 1-2) with the matching top
		// edge, closing the box together with the two caps.
		v0=point2;
		v1=point2A;
		v2=point3A;
		v3=point3;
		drawSurface(frameBG, v0, v1, v2, v3, app);
		
		v0=point1;
		v1=point1A;
		v2=point4A;
		v3=point4;
		drawSurface(frameBG, v0, v1, v2, v3, app);
		
		v0=point3;
		v1=point3A;
		v2=point4A;
		v3=point4;
		drawSurface(frameBG, v0, v1, v2, v3, app);
		
		v0=point1;
		v1=point1A;
		v2=point2A;
		v3=point2;
		drawSurface(frameBG, v0, v1, v2, v3, app);

	}

	public static void drawSquareTubeTopView3D(BranchGroup frameBG,
			DrawingObj drawingObj, double vAngle, Point3d Point0,
			Appearance app) {

		// Position is one base corner and parameter gives the extents along x, y and z, so the box
		// spans position to position plus parameter on each axis.
		Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
		Point3d parameter = Util.convertToDrawingUnit(drawingObj.getParameter());

		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		
		Point3d point1A = new Point3d();
		Point3d point2A = new Point3d();
		Point3d point3A = new Point3d();
		Point3d point4A = new Point3d();
		

		// Base corners go around the rectangle: point1 at position, point2 one y extent away,
		// point3 at the diagonal, point4 one x extent away; e.g. position (0,0,0) and parameter
		// (40,20,10) give (0,0,0), (0,20,0), (40,20,0), (40,0,0).
		point1.x = position.x;
		point1.y = position.y;
		point1.z = position.z;

		point2.x = point1.x;
		point2.y = point1.y;
		point2.z = point1.z;
		point2.y += parameter.y;

		point3.x = point2.x;
		point3.y = point2.y;
		point3.z = point2.z;
		point3.x += parameter.x;

		point4.x = point1.x;
		point4.y = point1.y;
		point4.z = point1.z;
		point4.x += parameter.x;

		
		// Top corners are the base corners raised by parameter.z before transforming, so the
		// example above gives the same four corners at z = 10.
		point1A=Util.getCopyPoint(point1);
		point2A=Util.getCopyPoint(point2);
		point3A=Util.getCopyPoint(point3);
		point4A=Util.getCopyPoint(point4);
		point1A.z+=parameter.z;
		point2A.z+=parameter.z;
		point3A.z+=parameter.z;
		point4A.z+=parameter.z;
		
		point1 = calculate3DPosition2(point1, vAngle, Point0);
		point2 = calculate3DPosition2(point2, vAngle, Point0);
		point3 = calculate3DPosition2(point3, vAngle, Point0);
		point4 = calculate3DPosition2(point4, vAngle, Point0);
		point1A = calculate3DPosition2(point1A, vAngle, Point0);
		point2A = calculate3DPosition2(point2A, vAngle, Point0);
		point3A = calculate3DPosition2(point3A, vAngle, Point0);
		point4A = calculate3DPosition2(point4A, vAngle, Point0);
		
		
		Point3d v0,v1,v2,v3;
		
		// Bottom and top caps come first, then the sides on edges 3-2, 4-1, 3-4 and 2-1; each quad
		// lists its corners around the perimeter so GeometryInfo receives a simple, non-crossing
		// quad.
		v0=point3;
		v1=point4;
		v2=point1;
		v3=point2;
		drawSurface(frameBG, v0, v1, v2, v3, app);
		
		
		v0=point3A;
		v1=point4A;
		v2=point1A;
		v3=point2A;
		drawSurface(frameBG, v0, v1, v2, v3, app);
		
		v0=point3;
		v1=point2;
		v2=point2A;
		v3=point3A;
		drawSurface(frameBG, v0, v1, v2, v3, app);
		
		v0=point4;
		v1=point1;
		v2=point1A;
		v3=point4A;
		drawSurface(frameBG, v0, v1, v2, v3, app);
	
		v0=point3;
		v1=point4;
		v2=point4A;
		v3=point3A;
		drawSurface(frameBG, v0, v1, v2, v3, app);
		
		v0=point2;
		v1=point1;
		v2=point1A;
		v3=point2A;
		drawSurface(frameBG, v0, v1, v2, v3, app);
		
	}

	/**
	 * 按对象类型绘制俯视图
	 * @param frameBG
	 * @param drawingObj
	 * @param vAngle
	 * @param hAngle
	 * @param Point0
	 */
	public static void drawObjectTopView(BranchGroup frameBG,
			DrawingObj drawingObj, double vAngle, double hAngle, Point3d Point0) 
	{

		// Same style of dispatch as drawFrameObject3D but for outline views; each recognised type
		// goes to its own renderer, which also receives hAngle for the extra rotation about Z, and
		// getType() must not be null.
		if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) 
		{
			drawSquareTubeTopView(frameBG, drawingObj, vAngle, hAngle,Point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_TUBE)) 
		{
			drawBlockTubeTopView(frameBG, drawingObj, vAngle, hAngle,
					Point0, drawingObj.getPointList());
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)) 
		{
			drawIPNTopView(frameBG, drawingObj, vAngle, hAngle, Point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)) 
		{
			drawLiftingBracketTopView(frameBG, drawingObj, vAngle, hAngle,Point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)) 
		{
			drawHangingBracketTopView(frameBG, drawingObj, vAngle, hAngle,
					Point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)) 
		{
			drawStackingBracketTopView(frameBG, drawingObj, vAngle, hAngle,
					Point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)) 
		{
			drawCatchSideBarTopView(frameBG, drawingObj, vAngle, hAngle, Point0);
		}

	}

	/**
	 * 绘制块管
	 * @param frameBG
	 * @param drawingObj
	 * @param vAngle
	 * @param hAngle
	 * @param Point0
	 * @param pointList
	 */
	public static void drawBlockTubeTopView(BranchGroup frameBG, DrawingObj drawingObj,
			double vAngle, double hAngle, Point3d Point0,
			List<Point3d> pointList) 
	{

		// Only parameter.z is used, as the height of the side face drawn in full-top-view mode.
		Point3d parameter = Util.convertToDrawingUnit(drawingObj.getParameter());

		// At least four points are required; they are the outline corners, used as given without
		// unit conversion.
		Point3d point1 = Util.getCopyPoint(drawingObj.getPointList().get(0));
		Point3d point2 = Util.getCopyPoint(drawingObj.getPointList().get(1));
		Point3d point3 = Util.getCopyPoint(drawingObj.getPointList().get(2));
		Point3d point4 = Util.getCopyPoint(drawingObj.getPointList().get(3));
		
		
		
		point1=calculate3DPosition(point1,vAngle,hAngle,Point0);
		point2=calculate3DPosition(point2,vAngle,hAngle,Point0);
		point3=calculate3DPosition(point3,vAngle,hAngle,Point0);
		point4=calculate3DPosition(point4,vAngle,hAngle,Point0);
		
		// The closed outline is drawn in corner order 1-2-3-4-1, so the point list must give
		// corners around the perimeter rather than diagonally.
		Util.drawLine(frameBG,point1, point2);
		Util.drawLine(frameBG,point2, point3);
		Util.drawLine(frameBG,point3, point4);
		Util.drawLine(frameBG,point4, point1);
		
		
		//显示整个图形
		if (drawingObj.isFullTopView()) 
		{
			
			
			// The corners are read again because the locals above now hold transformed
			// coordinates, and the side face must be built from model-space values before its own
			// transform.
			point1 = Util.getCopyPoint(drawingObj.getPointList().get(0));
			point2 = Util.getCopyPoint(drawingObj.getPointList().get(1));
			point3 = Util.getCopyPoint(drawingObj.getPointList().get(2));
			point4 = Util.getCopyPoint(drawingObj.getPointList().get(3));
			
			
			
			// vAngle chooses which side face is added: above zero it is the face on edge 1-4, at
			// zero or below the face on edge 2-3.
			if(vAngle>0)
			{
				// Face on edge 1-4: the loop becomes 1, 1 raised, 4 raised, 4; e.g. with height 5,
				// corners (0,0,0) and (40,0,0) give (0,0,0), (0,0,5), (40,0,5), (40,0,0).
				point2=Util.getCopyPoint(point1);
				point2.z+=parameter.z;
				
				
				point3=Util.getCopyPoint(point4);
				point3.z+=parameter.z;
				
				point1=calculate3DPosition(point1,vAngle,hAngle,Point0);
				point2=calculate3DPosition(point2,vAngle,hAngle,Point0);
				point3=calculate3DPosition(point3,vAngle,hAngle,Point0);
				point4=calculate3DPosition(point4,vAngle,hAngle,Point0);
				
				Util.drawLine(frameBG,point1, point2);
				Util.drawLine(frameBG,point2, point3);
				Util.drawLine(frameBG,point3, point4);
				Util.drawLine(frameBG,point4, point1);
			}
			else
			{
				// Face on edge 2-3: point1 takes a copy of point2 before point2 is raised, and
				// point4 a copy of point3 before point3 is raised, so the loop runs base 2, raised
				// 2, raised 3, base 3; copying after raising would collapse the face.
				point1=Util.getCopyPoint(point2);
				point2.z+=parameter.z;
				
				
				point4=Util.getCopyPoint(point3);
				point3.z+=parameter.z;
				
				point1=calculate3DPosition(point1,vAngle,hAngle,Point0);
				point2=calculate3DPosition(point2,vAngle,hAngle,Point0);
				point3=calculate3DPosition(point3,vAngle,hAngle,Point0);
				point4=calculate3DPosition(point4,vAngle,hAngle,Point0);
				
				Util.drawLine(frameBG,point1, point2);
				Util.drawLine(frameBG,point2, point3);
				Util.drawLine(frameBG,point3, point4);
				Util.drawLine(frameBG,point4, point1);
				
			}

		}
	
	}

	/**
	 * 绘制方管
	 * @param frameBG
	 * @param drawingObj
	 * @param vAngle
	 * @param hAngle
	 * @param Point0
	 */
	public static void drawSquareTubeTopView(BranchGroup frameBG, DrawingObj drawingObj,
			double vAngle, double hAngle, Point3d Point0) 
	{

		// Same box layout as drawSquareTubeTopView3D: position is one corner and parameter the
		// extents along x, y and z.
		Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
		Point3d parameter = Util.convertToDrawingUnit(drawingObj.getParameter());

		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();

		// Base rectangle at z = position.z, corners around the perimeter: position, +y, +x+y, +x.
		point1.x = position.x;
		point1.y = position.y;
		point1.z = position.z;

		point2.x = point1.x;
		point2.y = point1.y;
		point2.z = point1.z;
		point2.y += parameter.y;

		point3.x = point2.x;
		point3.y = point2.y;
		point3.z = point2.z;
		point3.x += parameter.x;

		point4.x = point1.x;
		point4.y = point1.y;
		point4.z = point1.z;
		point4.x += parameter.x;

		point1=calculate3DPosition(point1,vAngle,hAngle,Point0);
		point2=calculate3DPosition(point2,vAngle,hAngle,Point0);
		point3=calculate3DPosition(point3,vAngle,hAngle,Point0);
		point4=calculate3DPosition(point4,vAngle,hAngle,Point0);
		
		Util.drawLine(frameBG,point1, point2);
		Util.drawLine(frameBG,point2, point3);
		Util.drawLine(frameBG,point3, point4);
		Util.drawLine(frameBG,point4, point1);
		
		
		//显示整个图形
		if (drawingObj.isFullTopView()) 
		{
			// For vAngle above zero, point1 and point2 keep their already-transformed base
			// positions and only point3 and point4 are rebuilt, giving the face at x = position.x;
			// otherwise all four are rebuilt for the face at x = position.x + parameter.x.
			if(vAngle>0)
			{
				// point4 and point3 are overwritten field by field with model-space values and
				// then transformed, completing the loop position, +y, +y+z, +z; with parameter
				// (40,20,10) that is (0,0,0), (0,20,0), (0,20,10), (0,0,10).
				point4.x = position.x;
				point4.y = position.y;
				point4.z = position.z;
				point4.z += parameter.z;
				
				
				point3.x = point4.x;
				point3.y = point4.y;
				point3.z = point4.z;
				point3.y += parameter.y;
				
				point3=calculate3DPosition(point3,vAngle,hAngle,Point0);
				point4=calculate3DPosition(point4,vAngle,hAngle,Point0);
				
				Util.drawLine(frameBG,point1, point2);
				Util.drawLine(frameBG,point2, point3);
				Util.drawLine(frameBG,point3, point4);
				Util.drawLine(frameBG,point4, point1);
			
			}
			else
			{
			
				// Face on the far x side: position+x, then +y, then +z, then back down the y edge;
				// with parameter (40,20,10) this is (40,0,0), (40,20,0), (40,20,10), (40,0,10).
				point1.x = position.x;
				point1.y = position.y;
				point1.z = position.z;
				point1.x += parameter.x;
				
				
				point2.x = point1.x;
				point2.y = point1.y;
				point2.z = point1.z;
				point2.y += parameter.y;
				
				
				point3.x = point2.x;
				point3.y = point2.y;
				point3.z = point2.z;
				point3.z += parameter.z;
				
				
				point4.x = point1.x;
				point4.y = point1.y;
				point4.z = point1.z;
				point4.z += parameter.z;
				
				
				point1=calculate3DPosition(point1,vAngle,hAngle,Point0);
				point2=calculate3DPosition(point2,vAngle,hAngle,Point0);
				point3=calculate3DPosition(point3,vAngle,hAngle,Point0);
				point4=calculate3DPosition(point4,vAngle,hAngle,Point0);
				
				Util.drawLine(frameBG,point1, point2);
				Util.drawLine(frameBG,point2, point3);
				Util.drawLine(frameBG,point3, point4);
				Util.drawLine(frameBG,point4, point1);
			}

		}
		
	}

	/**
	 * 绘制工字钢
	 * @param frameBG
	 * @param drawingObj
	 * @param vAngle
	 * @param hAngle
	 * @param Point0
	 */
	public static void drawIPNTopView(BranchGroup frameBG, DrawingObj drawingObj,
			double vAngle, double hAngle, Point3d Point0) 
	{

		// position is the lower corner and parameter gives width along x, depth along y and height
		// along z of the section's bounding box.
		Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
		Point3d parameter = Util.convertToDrawingUnit(drawingObj.getParameter());

		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();

		// First the top rectangle at z = position.z + parameter.z, with corners around the
		// perimeter in the same order as the base.
		point1.x = position.x;
		point1.y = position.y;
		point1.z = position.z;
		point1.z += parameter.z;

		point2.x = point1.x;
		point2.y = point1.y;
		point2.z = point1.z;
		point2.y += parameter.y;

		point3.x = point2.x;
		point3.y = point2.y;
		point3.z = point2.z;
		point3.x += parameter.x;

		point4.x = point1.x;
		point4.y = point1.y;
		point4.z = point1.z;
		point4.x += parameter.x;

		point1=calculate3DPosition(point1,vAngle,hAngle,Point0);
		point2=calculate3DPosition(point2,vAngle,hAngle,Point0);
		point3=calculate3DPosition(point3,vAngle,hAngle,Point0);
		point4=calculate3DPosition(point4,vAngle,hAngle,Point0);
		
		Util.drawLine(frameBG,point1, point2);
		Util.drawLine(frameBG,point2, point3);
		Util.drawLine(frameBG,point3, point4);
		Util.drawLine(frameBG,point4, point1);
		
		
		//绘制工字钢横截面，
		point1.x=position.x;
		point1.y=position.y;
		point1.z=position.z;
		point1.x+=parameter.x/2;
		
		point2.x=point1.x;
		point2.y=point1.y;
		point2.z=point1.z;
		point2.z+=parameter.z;
		
		point3.x=point2.x;
		point3.y=point2.y;
		point3.z=point2.z;
		point3.y+=parameter.y;
		
		point4.x=point3.x;
		point4.y=point3.y;
		point4.z=point3.z;
		point4.z-=parameter.z;
		
		
		point1=calculate3DPosition(point1,vAngle,hAngle,Point0);
		point2=calculate3DPosition(point2,vAngle,hAngle,Point0);
		point3=calculate3DPosition(point3,vAngle,hAngle,Point0);
		point4=calculate3DPosition(point4,vAngle,hAngle,Point0);
		
		
    // Only edges 1-2 and 3-4 are drawn, the two uprights; e.g. with position at the origin and
    // parameter (100,50,200), lines from (50,0,0) to (50,0,200) and from (50,50,200) to (50,50,0).
    Util.drawLine(frameBG,point1, point2);
 
    Util.drawLine(frameBG,point3, point4);
		 
		 //绘制工字钢最底面的矩形
		 point1.x=position.x;
		 point1.y=position.y;
		 point1.z=position.z;
		 
		 
		 point2.x=point1.x;
		 point2.y=point1.y;
		 point2.z=point1.z;
		 point2.y+=parameter.y;
		 
		 point3.x=point2.x;
		 point3.y=point2.y;
		 point3.z=point2.z;
		 point3.x+=parameter.x;
		 
		 point4.x=point1.x;
		 point4.y=point1.y;
		 point4.z=point1.z;
		 point4.x+=parameter.x;
		 
		 
		point1=calculate3DPosition(point1,vAngle,hAngle,Point0);
		point2=calculate3DPosition(point2,vAngle,hAngle,Point0);
		point3=calculate3DPosition(point3,vAngle,hAngle,Point0);
		point4=calculate3DPosition(point4,vAngle,hAngle,Point0);
		
		Util.drawLine(frameBG,point1, point2);
		Util.drawLine(frameBG,point2, point3);
		Util.drawLine(frameBG,point3, point4);
		Util.drawLine(frameBG,point4, point1);
	
	}
	
	
	
	
	/**
	 * 计算点point绕Y轴旋转vAngle后，再绕过Point0点的Z轴旋转hAngle得到的新点坐标
	 * @param point
	 * @param vAngle
	 * @param hAngle
	 * @param Point0
	 * @return
	 */
	public static Point3d calculate3DPosition(Point3d point, double vAngle,
			double hAngle, Point3d Point0) 
	{
		Point3d newPoint = new Point3d();
		
		// The Y rotation is applied first and the rotation about Z through Point0 second;
		// rotations do not commute, so swapping these steps would move points differently whenever
		// both angles are non-zero.
		newPoint=Util.Rotation(point, vAngle, "Y");
		
		newPoint=Util.RotationTranslation(newPoint, hAngle, Point0, "Z");
		
		return newPoint;
	}
	
	/**
	 * Places a model point for the solid views using only vAngle and Point0; unlike
	 * calculate3DPosition there is no rotation about Z.
	 */
	public static Point3d calculate3DPosition2(Point3d point, double vAngle,
			 Point3d Point0) 
	{
		Point3d newPoint = Util.getCopyPoint(point);
		
		// Transform3D.mul post-multiplies, so vT ends as
		// T(Point0)·Ry(-vAngle)·T(-Point0)·T(Point0); the last two translations cancel, leaving a
		// rotation about the Y axis through the origin followed by a shift by Point0.
		Transform3D vT = new Transform3D();
		vT.setTranslation(new Vector3d(Point0.getX(), Point0.getY(), Point0.getZ()));
		Transform3D t1 = new Transform3D();
		// The angle is negated and converted from degrees, so a positive vAngle turns opposite to
		// rotY's own positive sense.
		t1.rotY(Math.toRadians(-vAngle));
		vT.mul(t1);
		
		
		Transform3D t2 = new Transform3D();
		t2.setTranslation(new Vector3d(-Point0.getX(), -Point0.getY(), -Point0.getZ()));
		vT.mul(t2);
		
		Transform3D t3 =  new Transform3D();
		t3.setTranslation(new Vector3d(Point0.x, Point0.y, Point0.z));
		vT.mul(t3);
		
		
		Matrix4d vhMatrix = new Matrix4d();
		// newPoint is returned after Util.multiply, whose return value is not used, so that call
		// must write the product into newPoint; under the usual column-vector product, vAngle 90
		// and Point0 (10,0,0) take (1,0,0) to (10,0,1).
		vT.get(vhMatrix);
		Util.multiply(newPoint, vhMatrix);
		
		return newPoint;
	}

	/**
	 * 绘制护顶梁
	 * @param frameBG
	 * @param drawingObj
	 * @param vAngle
	 * @param hAngle
	 * @param Point0
	 */
	public static void drawCatchSideBarTopView(BranchGroup frameBG, DrawingObj drawingObj,
			double vAngle, double hAngle, Point3d Point0) 
	{
	}

	/**
	 * 绘制码垛架
	 * @param frameBG
	 * @param drawingObj
	 * @param vAngle
	 * @param hAngle
	 * @param Point0
	 */
	public static void drawStackingBracketTopView(BranchGroup frameBG, DrawingObj drawingObj,
			double vAngle, double hAngle, Point3d Point0) {
	}

	/**
	 * 绘制悬挂架
	 * @param frameBG
	 * @param drawingObj
	 * @param vAngle
	 * @param hAngle
	 * @param Point0
	 */
	public static void drawHangingBracketTopView(BranchGroup frameBG, DrawingObj drawingObj,
			double vAngle, double hAngle, Point3d Point0) {
	}

	/**
	 * 绘制提升架
	 * @param frameBG
	 * @param drawingObj
	 * @param vAngle
	 * @param hAngle
	 * @param Point0
	 */
	public static void drawLiftingBracketTopView(BranchGroup frameBG, DrawingObj drawingObj,
			double vAngle, double hAngle, Point3d Point0) 
	{
	}
	/**
	 * 3D绘制方管
	 * @param frameBG
	 * @param drawingObj
	 * @param vAngle
	 * @param point0
	 * @param app
	 */
	public static void drawSquareTube3D(BranchGroup frameBG,DrawingObj drawingObj,
			double vAngle, Point3d point0, Appearance app) 
	{

		// position.x and position.z locate the base rectangle; position.y is not read, and each
		// corner's y starts at Point3d's default of zero before the rotation.
		Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
		Point3d parameter = Util.convertToDrawingUnit(drawingObj.getParameter());

		
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		
		Point3d point1A = new Point3d();
		Point3d point2A = new Point3d();
		Point3d point3A = new Point3d();
		Point3d point4A = new Point3d();
		
		Point3d point1B = new Point3d();
		Point3d point2B = new Point3d();
		Point3d point3B = new Point3d();
		Point3d point4B = new Point3d();

		//绘制最底面的矩形
		
		//底面矩形左下角坐标
		point1.x = position.x;
		point1.z = position.z;
		//底面矩形右下角坐标
		point2.x = position.x+parameter.x;
		point2.z = point1.z;
		//底面矩形右上角坐标
		point3.x = point2.x;
		point3.z = position.z+parameter.z;
		//底面矩形左上角坐标
		point4.x=point1.x;
		point4.z=point3.z;
		
		
		// Corners are rotated about point0 by vAngle through Util.RotationTranslation before the y
		// thickness is added, so the two rings are offset along world y after rotation.
		point1=Util.RotationTranslation(point1, vAngle, point0, "Y");
		point2=Util.RotationTranslation(point2, vAngle, point0, "Y");
		point3=Util.RotationTranslation(point3, vAngle, point0, "Y");
		point4=Util.RotationTranslation(point4, vAngle, point0, "Y");
		
		point1B=Util.getCopyPoint(point1);
		point2B=Util.getCopyPoint(point2);
		point3B=Util.getCopyPoint(point3);
		point4B=Util.getCopyPoint(point4);
		
		
		point1A=Util.getCopyPoint(point1);
		point2A=Util.getCopyPoint(point2);
		point3A=Util.getCopyPoint(point3);
		point4A=Util.getCopyPoint(point4);
		
		// The B ring sits half of parameter.y above the rotated rectangle and the A ring half
		// below, centring the thickness on it; e.g. parameter.y 20 puts the rings at +10 and -10.
		point1B.y+=parameter.y/2;
		point2B.y+=parameter.y/2;
		point3B.y+=parameter.y/2;
		point4B.y+=parameter.y/2;
		
		point1A.y-=parameter.y/2;
		point2A.y-=parameter.y/2;
		point3A.y-=parameter.y/2;
		point4A.y-=parameter.y/2;
		
		Point3d v0,v1,v2,v3;
		
		//点1A,4A,3A,2A为正面
		v0=point1A;
		v1=point4A;
		v2=point3A;
		v3=point2A;
		drawSurface(frameBG, v0, v1, v2, v3, app);
		
		v0=point1B;
		v1=point4B;
		v2=point3B;
		v3=point2B;
		drawSurface(frameBG, v0, v1, v2, v3, app);
		
		
		
		// The remaining four quads join matching edges of the two rings (1-2, 4-3, 1-4, 2-3),
		// closing the box with the two ring faces.
		v0=point1B;
		v1=point1A;
		v2=point2A;
		v3=point2B;
		drawSurface(frameBG, v0, v1, v2, v3, app);
		
		v0=point4B;
		v1=point4A;
		v2=point3A;
		v3=point3B;
		drawSurface(frameBG, v0, v1, v2, v3, app);
		v0=point1A;
		v1=point4A;
		v2=point4B;
		v3=point1B;
		drawSurface(frameBG, v0, v1, v2, v3, app);
		v0=point2A;
		v1=point3A;
		v2=point3B;
		v3=point2B;
		drawSurface(frameBG, v0, v1, v2, v3, app);
		
	}
	
	 
	
	/**
	 * 绘制方管，线框图
	 * @param frameBG
	 * @param drawingObj
	 * @param vAngle
	 * @param point0
	 * @param app
	 */
	public static void drawSquareTube3DWireFrame(BranchGroup frameBG,DrawingObj drawingObj, double vAngle, Point3d point0, Appearance app) 
	{
		// Vertices are built exactly as in drawSquareTube3D; only the output differs, as twelve
		// lines instead of six quads.
		Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
		Point3d parameter = Util.convertToDrawingUnit(drawingObj.getParameter());

		
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		
		Point3d point1A = new Point3d();
		Point3d point2A = new Point3d();
		Point3d point3A = new Point3d();
		Point3d point4A = new Point3d();
		
		Point3d point1B = new Point3d();
		Point3d point2B = new Point3d();
		Point3d point3B = new Point3d();
		Point3d point4B = new Point3d();

		//绘制最底面的矩形
		
		//底面矩形左下角坐标
		point1.x = position.x;
		point1.z = position.z;
		//底面矩形右下角坐标
		point2.x = position.x+parameter.x;
		point2.z = point1.z;
		//底面矩形右上角坐标
		point3.x = point2.x;
		point3.z = position.z+parameter.z;
		//底面矩形左上角坐标
		point4.x=point1.x;
		point4.z=point3.z;
		
		
		point1=Util.RotationTranslation(point1, vAngle, point0, "Y");
		point2=Util.RotationTranslation(point2, vAngle, point0, "Y");
		point3=Util.RotationTranslation(point3, vAngle, point0, "Y");
		point4=Util.RotationTranslation(point4, vAngle, point0, "Y");
		
		point1B=Util.getCopyPoint(point1);
		point2B=Util.getCopyPoint(point2);
		point3B=Util.getCopyPoint(point3);
		point4B=Util.getCopyPoint(point4);
		
		
		point1A=Util.getCopyPoint(point1);
		point2A=Util.getCopyPoint(point2);
		point3A=Util.getCopyPoint(point3);
		point4A=Util.getCopyPoint(point4);
		
		point1B.y+=parameter.y/2;
		point2B.y+=parameter.y/2;
		point3B.y+=parameter.y/2;
		point4B.y+=parameter.y/2;
		
		point1A.y-=parameter.y/2;
		point2A.y-=parameter.y/2;
		point3A.y-=parameter.y/2;
		point4A.y-=parameter.y/2;
		
		
		// Four edges around each ring, then four lines joining matching corners, giving the twelve
		// edges of the box.
		Util.drawLine(frameBG,point1A,point2A);
		Util.drawLine(frameBG,point1B,point2B);
		Util.drawLine(frameBG,point2A,point3A);
		Util.drawLine(frameBG,point2B,point3B);
		Util.drawLine(frameBG,point3A,point4A);
		Util.drawLine(frameBG,point3B,point4B);
		Util.drawLine(frameBG,point4A,point1A);
		Util.drawLine(frameBG,point4B,point1B);
		
		Util.drawLine(frameBG,point1A,point1B);
		Util.drawLine(frameBG,point2A,point2B);
		Util.drawLine(frameBG,point3A,point3B);
		Util.drawLine(frameBG,point4A,point4B);
		
	}

	/**
	 * 绘制一个平面
	 * @param frameBG
	 * @param v0
	 * @param v1
	 * @param v2
	 * @param v3
	 * @param app
	 */
	public static void drawSurface(BranchGroup frameBG, Point3d v0, Point3d v1,
			Point3d v2, Point3d v3,Appearance app) 
	{

		
		// The four points form one quad in the given order; they should be coplanar and listed
		// around the perimeter, and NormalGenerator derives the normal from that winding.
		GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		Point3d[] pntds = new Point3d[4];
		pntds[0]=v0;
		pntds[1]=v1;
		pntds[2]=v2;
		pntds[3]=v3;
		
		gi.setCoordinates(pntds);
		

		NormalGenerator ng = new NormalGenerator();
		ng.generateNormals(gi);

		GeometryArray front = gi.getGeometryArray();

		// Capabilities must be set before a node becomes live or compiled, or Java 3D throws
		// RestrictedAccessException, so they are set here before addChild.
		front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

		Shape3D geometry1 = new Shape3D(front, app);

		geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

		// Adding to frameBG while it is live needs its ALLOW_CHILDREN_EXTEND capability; each call
		// to drawSurface adds two Shape3D children.
		frameBG.addChild(geometry1);
		
		
		
		{
		
		// 反向顶点顺序的背面
		GeometryInfo gi2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		// Listing v0, v3, v2, v1 reverses the winding, so this copy's normal points the other way
		// and the face stays visible from behind under back-face culling; both shapes share app.
		Point3d[] pntds2 = new Point3d[4];
		pntds2[0]=v0;
		pntds2[1]=v3;
		pntds2[2]=v2;
		pntds2[3]=v1;
		gi2.setCoordinates(pntds2);
		

		NormalGenerator ng2 = new NormalGenerator();
		ng2.generateNormals(gi2);

		GeometryArray back = gi2.getGeometryArray();

		back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

		Shape3D geometry2 = new Shape3D(back, app);

		geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

		frameBG.addChild(geometry2);
		}
		
	}
	
	/**
	 * Draws the section as three thin quads, two flanges and a web, each spanning the y thickness
	 * between the A and B rings.
	 */
	public static void drawIPN3D(BranchGroup frameBG,DrawingObj drawingObj, double vAngle, Point3d point0, Appearance app) 
	{
	
		// As in drawSquareTube3D, position.y is not read and the base points start at y zero.
		Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
		Point3d parameter = Util.convertToDrawingUnit(drawingObj.getParameter());

		
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		Point3d point5 = new Point3d();
		Point3d point6 = new Point3d();
		
		Point3d point1A = new Point3d();
		Point3d point2A = new Point3d();
		Point3d point3A = new Point3d();
		Point3d point4A = new Point3d();
		Point3d point5A = new Point3d();
		Point3d point6A = new Point3d();
		
		Point3d point1B = new Point3d();
		Point3d point2B = new Point3d();
		Point3d point3B = new Point3d();
		Point3d point4B = new Point3d();
		Point3d point5B = new Point3d();
		Point3d point6B = new Point3d();

		//绘制最底面的矩形
		
		//底面矩形左下角坐标
		point1.x = position.x;
		point1.z = position.z;
		//底面矩形右下角坐标
		point2.x = position.x+parameter.x;
		point2.z = point1.z;
		//底面矩形右上角坐标
		point3.x = position.x+parameter.x;
		point3.z = position.z+parameter.z;
		//底面矩形左上角坐标
		point4.x=point1.x;
		point4.z=point3.z;
		//工字钢中间上下结点
		point5.x=(point1.x+point2.x)/2;
		point5.z=point1.z;
		
		point6.x=point5.x;
		point6.z=point3.z;
		
		
		// All six points get the same rotation about point0 before the plus and minus
		// parameter.y/2 offsets are applied.
		point1=Util.RotationTranslation(point1, vAngle, point0, "Y");
		point2=Util.RotationTranslation(point2, vAngle, point0, "Y");
		point3=Util.RotationTranslation(point3, vAngle, point0, "Y");
		point4=Util.RotationTranslation(point4, vAngle, point0, "Y");
		point5=Util.RotationTranslation(point5, vAngle, point0, "Y");
		point6=Util.RotationTranslation(point6, vAngle, point0, "Y");
		
		point1B=Util.getCopyPoint(point1);
		point2B=Util.getCopyPoint(point2);
		point3B=Util.getCopyPoint(point3);
		point4B=Util.getCopyPoint(point4);
		point5B=Util.getCopyPoint(point5);
		point6B=Util.getCopyPoint(point6);
		
		
		point1A=Util.getCopyPoint(point1);
		point2A=Util.getCopyPoint(point2);
		point3A=Util.getCopyPoint(point3);
		point4A=Util.getCopyPoint(point4);
		point5A=Util.getCopyPoint(point5);
		point6A=Util.getCopyPoint(point6);
		
		point1B.y+=parameter.y/2;
		point2B.y+=parameter.y/2;
		point3B.y+=parameter.y/2;
		point4B.y+=parameter.y/2;
		point5B.y+=parameter.y/2;
		point6B.y+=parameter.y/2;
		
		point1A.y-=parameter.y/2;
		point2A.y-=parameter.y/2;
		point3A.y-=parameter.y/2;
		point4A.y-=parameter.y/2;
		point5A.y-=parameter.y/2;
		point6A.y-=parameter.y/2;
		
		Point3d v0,v1,v2,v3;
		
		// Flange on the near z edge, joining edge 1-2 of the A ring to the same edge of the B
		// ring.
		v0=point1A;
		v1=point2A;
		v2=point2B;
		v3=point1B;
		drawSurface(frameBG, v0, v1, v2, v3, app);
		
		
		
		
		// Flange on the far z edge, between corners 4 and 3.
		v0=point4A;
		v1=point3A;
		v2=point3B;
		v3=point4B;
		drawSurface(frameBG, v0, v1, v2, v3, app);
		
		
		
		// Web joining the two flange midpoints 5 and 6 across the full y thickness.
		v0=point5A;
		v1=point6A;
		v2=point6B;
		v3=point5B;
		drawSurface(frameBG, v0, v1, v2, v3, app);
	
	}

}
