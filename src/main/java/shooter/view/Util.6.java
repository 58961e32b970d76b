package shooter.view;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.Main;
import shooter.Unit;
import shooter.model.Box;
import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;
import shooter.model.Frame;
import shooter.model.Precision;
import shooter.model.Sub;
import shooter.model.YArray;

public class Util {

	
	public static void computeExtremaIPNSideView3D(DrawingObj drawingObj, double vAngle, Point3d point0, 
			Matrix4d transformMatrix){
		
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
		
		// Six points in the x/z plane, all with y = 0. For position (0,_,0) and parameter (2,_,4):
		// 1=(0,0), 2=(2,0), 3=(2,4), 4=(0,4), 5=(1,0), 6=(1,4). Points 5 and 6 sit halfway along
		// x.
		point1.x = position.x;
		point1.z = position.z;
		
		point2.x = position.x + parameter.x;
		point2.z = point1.z;
		
		point3.x = position.x + parameter.x;
		point3.z = position.z + parameter.z;
		
		point4.x = point1.x;
		point4.z = point3.z;
		
		point5.x = (point1.x + point2.x)/2.0;
		point5.z = point1.z;
		
		point6.x = point5.x;
		point6.z = point3.z;
		
		// rotation of the six points
		point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		point3 = Util.RotationTranslation(point3, vAngle, point0, "Y");
		point4 = Util.RotationTranslation(point4, vAngle, point0, "Y");
		point5 = Util.RotationTranslation(point5, vAngle, point0, "Y");
		point6 = Util.RotationTranslation(point6, vAngle, point0, "Y");
		
		// copies shifted by +half the height along y
		point1B = getCopyPoint(point1);
		point2B = getCopyPoint(point2);
		point3B = getCopyPoint(point3);
		point4B = getCopyPoint(point4);
		point5B = getCopyPoint(point5);
		point6B = getCopyPoint(point6);
		
		// copies shifted by -half the height along y
		point1A = getCopyPoint(point1);
		point2A = getCopyPoint(point2);
		point3A = getCopyPoint(point3);
		point4A = getCopyPoint(point4);
		point5A = getCopyPoint(point5);
		point6A = getCopyPoint(point6);

		// The height is split after the rotation, half above and half below. For parameter.y = 0.3
		// the B set gets +0.15 and the A set −0.15.
		point1B.y += parameter.y/2;
		point2B.y += parameter.y/2;
		point3B.y += parameter.y/2;
		point4B.y += parameter.y/2;
		point5B.y += parameter.y/2;
		point6B.y += parameter.y/2;
		
		point1A.y -= parameter.y/2;
		point2A.y -= parameter.y/2;
		point3A.y -= parameter.y/2;
		point4A.y -= parameter.y/2;
		point5A.y -= parameter.y/2;
		point6A.y -= parameter.y/2;
		
		// Transformation of points by the transform matrix
		multiply(point1A, transformMatrix);
		multiply(point2A, transformMatrix);
		multiply(point3A, transformMatrix);
		multiply(point4A, transformMatrix);
		multiply(point5A, transformMatrix);
		multiply(point6A, transformMatrix);
		
		multiply(point1B, transformMatrix);
		multiply(point2B, transformMatrix);
		multiply(point3B, transformMatrix);
		multiply(point4B, transformMatrix);
		multiply(point5B, transformMatrix);
		multiply(point6B, transformMatrix);
		
		// Each group of four is one face, in A, A, B, B order. First the edge at position.z (1,2),
		// then the edge at position.z + parameter.z (4,3), then the middle line (5,6).
		Point3d v0 = point1A;
		Point3d v1 = point2A;
		Point3d v2 = point2B;
		Point3d v3 = point1B;
		// conversion to english if necessary
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			v0 = convMetersToFeet(v0, Precision.TWO_PRECISION);
			v1 = convMetersToFeet(v1, Precision.TWO_PRECISION);
			v2 = convMetersToFeet(v2, Precision.TWO_PRECISION);
			v3 = convMetersToFeet(v3, Precision.TWO_PRECISION);
		}
		computeExtrema(v0);
		computeExtrema(v1);
		computeExtrema(v2);
		computeExtrema(v3);
		
		
		v0 = point4A;
		v1 = point3A;
		v2 = point3B;
		v3 = point4B;
		// conversion to english if necessary
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			v0 = convMetersToFeet(v0, Precision.TWO_PRECISION);
			v1 = convMetersToFeet(v1, Precision.TWO_PRECISION);
			v2 = convMetersToFeet(v2, Precision.TWO_PRECISION);
			v3 = convMetersToFeet(v3, Precision.TWO_PRECISION);
		}
		computeExtrema(v0);
		computeExtrema(v1);
		computeExtrema(v2);
		computeExtrema(v3);
		
		
		v0 = point5A;
		v1 = point6A;
		v2 = point6B;
		v3 = point5B;
		// conversion to english if necessary
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			v0 = convMetersToFeet(v0, Precision.TWO_PRECISION);
			v1 = convMetersToFeet(v1, Precision.TWO_PRECISION);
			v2 = convMetersToFeet(v2, Precision.TWO_PRECISION);
			v3 = convMetersToFeet(v3, Precision.TWO_PRECISION);
		}
		computeExtrema(v0);
		computeExtrema(v1);
		computeExtrema(v2);
		computeExtrema(v3);
		
	}
	
	/**
     * Computes the 3d position of point according to the angle
     * of a rotation around the Y axis through the rotation point
     * @param point
     * @param vAngle
     * @param rotationPoint
     */
    public static Point3d calculate3DPosition2(final Point3d point, final double vAngle, final Point3d rotationPoint){
    	final Point3d result = getCopyPoint(point);
    	
    	final Transform3D viewTranslation = new Transform3D();
    	viewTranslation.setTranslation(new Vector3d(rotationPoint.getX(), rotationPoint.getY(), rotationPoint.getZ()));
    	
		// compute the vertical view transform matrix
		final Transform3D transform = new Transform3D();
		// vAngle is in degrees and its sign is flipped before rotY. For vAngle = 90 the rotation
		// is by −π/2 radians.
		transform.rotY(Math.toRadians(-vAngle));
		viewTranslation.mul(transform);
		
		final Transform3D viewInverseTranslation = new Transform3D();
		viewInverseTranslation.setTranslation(new Vector3d(-rotationPoint.getX(), -rotationPoint.getY(), -rotationPoint.getZ()));
		
		viewTranslation.mul(viewInverseTranslation);
		
		final Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
		
		// Transform3D.mul post-multiplies, so the matrix applied is T(p)·Ry(−vAngle)·T(−p)·T(p),
		// where p is rotationPoint and the rightmost factor acts first. The last two factors
		// cancel, leaving a rotation about the origin followed by a shift of p.
		viewTranslation.mul(translatT);
		
		// we apply the matrix on the point
		final Matrix4d vhMatrix = new Matrix4d();
		viewTranslation.get(vhMatrix);
		// The return value of multiply is not used, so result is changed in place and then
		// returned.
		multiply(result, vhMatrix);
		return result;
    }
    
    /**
     * Static, so values held here persist between calls and are shared by every caller.
     */
    public static Point3d viewMax = new Point3d();
    public static Point3d viewMin = new Point3d();
    
    /**
	 * Compute the extremas of a YArray frame
	 * @param drawingObj
	 * @param vAngle
	 * @param point0
	 * @param cabinet
	 */
	public static void computeYArrayFrameExtrema(DrawingObj drawingObj, double vAngle, Point3d point0, YArray cabinet){
		
		int hangingType = cabinet.getHangingType();
		String arrayType = cabinet.getInstallationType();
		
		// Types match case-insensitively. A type that matches no branch adds nothing to the
		// extrema.
		if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)){
			extremaSquareTubeSideView(drawingObj, vAngle, point0);
		}
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)){
			extremaIPNSideView(drawingObj, vAngle, point0);
		}
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S10)){
			
			Frame frame = cabinet.getFrame();
			// Micro frames with hangingType 0, and any frame with hangingType 1, take the
			// single-bracket path. When getOneBracket() is null, nothing is computed for this
			// object.
			if(frame != null && (frame.getName().equalsIgnoreCase("Micro Frame For IS-7") ||
					frame.getName().equalsIgnoreCase("Micro Frame For IS-10")) && hangingType == 0){
				if(cabinet.getOneBracket() != null){
					extrema_S_Series_LiftingBracketSideViewSolo(drawingObj, vAngle, cabinet.getOneBracket());
				}
			}
			else if(hangingType == 1){
				if(cabinet.getOneBracket() != null){
					extrema_S_Series_LiftingBracketSideViewSolo(drawingObj, vAngle, cabinet.getOneBracket());
				}
			}
			else{
				extrema_S_Series_LiftingBracketSideView(drawingObj, vAngle, point0);
			}
		}
		// lifting bracket
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)){
			// Only Flown arrays with hangingType 3 use the single bracket, and only when hanging
			// is possible and a bracket exists. Otherwise this object adds nothing.
			if (arrayType.equalsIgnoreCase("Flown") && hangingType == 3){
				if(!cabinet.isHangingNotPossible()){
					if(cabinet.getOneBracket() != null){
						extremaLiftingBracketSideViewSolo(drawingObj, vAngle, cabinet.getOneBracket());
					}
				}
			}
			else{
				boolean isEFrame = false;
				// The first box is taken as the top box, so the cabinet must hold at least one
				// box.
				Box topBox = (Box) cabinet.getBoxes().get(0);
				// This list counts E 15 and E 12 as E frames, which computeSubFrameExtrema does
				// not.
				if (topBox.getType().equalsIgnoreCase("E 15") ||
						topBox.getType().equalsIgnoreCase("E 12")||
						topBox.getType().equalsIgnoreCase("E 218") ||
						topBox.getType().equalsIgnoreCase("E 219") ||
						topBox.getType().equalsIgnoreCase("E 119")){
					isEFrame = true;
				}
				
				if(isEFrame){
					if (hangingType == 1){
						if(cabinet.getOneBracket() != null){
							extremaELiftingBracketSideViewSolo(drawingObj, vAngle, cabinet.getOneBracket());
						}				
					}
					else{				
						extremaELiftingBracketSideView(drawingObj, vAngle, point0);				
					}
				}
				else{
					extremaLiftingBracketSideView(drawingObj, vAngle, point0);
				}
			}
		}
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)){

			extremaHangingBracketSideView(drawingObj, vAngle, point0);
		}
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)){

			extremaStackingBracketSideView(drawingObj, vAngle, point0);
		}
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)){

			extremaCatchSideBarSideView(drawingObj, vAngle, point0);
		}
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8)){

			Box topBox = (Box) cabinet.getBoxes().get(0);
			// This check is case-sensitive, unlike the other type and name checks in this method.
			if(topBox.getType().equals("S 10") || topBox.getType().equals("IS 7")){

				Frame frame = cabinet.getFrame();

				if(frame != null && 
				(frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || frame.getName().equalsIgnoreCase("Micro Frame For IS-10")) &&
						hangingType == 0){
					extremaSlidingBracketS8SideView(drawingObj, vAngle, point0);
				}			
				else if (!arrayType.equalsIgnoreCase("Stack") && hangingType == 1){
					if(!cabinet.isHangingNotPossible()){
						// The single-point sliding bracket uses getHangingPoint(), not
						// getOneBracket().
						extremaSlidingBracketS8SideViewSolo(drawingObj, vAngle, cabinet.getHangingPoint());
					}
				}		
				else{
					extremaSlidingBracketS8SideView(drawingObj, vAngle, point0);
				}			
			}
			else{
				// For other top boxes the single-point path needs hangingType 0 instead. Stack
				// arrays always use the full view.
				if (!arrayType.equalsIgnoreCase("Stack") && hangingType == 0){
					if(!cabinet.isHangingNotPossible()){
						extremaSlidingBracketS8SideViewSolo(drawingObj, vAngle, cabinet.getHangingPoint());
					}
				}
				else{
					extremaSlidingBracketS8SideView(drawingObj, vAngle, point0);		
				}	
			}		
		}
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8)){
			// no extrema computed for this type
		}
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)){
			// Non-Stack arrays with hangingType 0 use the single bracket, and add nothing if
			// hanging is not possible or no bracket exists.
			if (!arrayType.equalsIgnoreCase("Stack") && hangingType == 0){
				if(!cabinet.isHangingNotPossible()){
					if(cabinet.getOneBracket() != null){
						extremaLiftingBracketS8SideViewSolo(drawingObj, vAngle, cabinet.getOneBracket());
					}
				}
			}
			else{
				extremaLiftingBracketS8SideView(drawingObj, vAngle, point0);
			}
		}

	}


	/**
	 * Compute the extremas of a Sub frame
	 * @param drawingObj
	 * @param vAngle
	 * @param point0
	 * @param cabinet
	 */
	public static void computeSubFrameExtrema(DrawingObj drawingObj, double vAngle, Point3d point0, Sub cabinet){

		int hangingType = cabinet.getHangingType();
		String arrayType = cabinet.getInstallationType();

		// block cube
		if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)){
			extremaSquareTubeSideView(drawingObj, vAngle, point0);
		}
		// IPN
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)){

			extremaIPNSideView(drawingObj, vAngle, point0);			
		}
		// S-series lifting bracket
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S10)){

			Frame frame = cabinet.getFrame();
			if(frame != null && (frame.getName().equalsIgnoreCase("Micro Frame For IS-7") ||
					frame.getName().equalsIgnoreCase("Micro Frame For IS-10")) && hangingType == 0){
				if(cabinet.getOneBracket() != null){
					extrema_S_Series_LiftingBracketSideViewSolo(drawingObj, vAngle, cabinet.getOneBracket());
				}
			}
			else if(hangingType == 1){
				if(cabinet.getOneBracket() != null){
					extrema_S_Series_LiftingBracketSideViewSolo(drawingObj, vAngle, cabinet.getOneBracket());
				}
			}
			else{
				extrema_S_Series_LiftingBracketSideView(drawingObj, vAngle, point0);
			}
		}
		// lifting bracket
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)){
			if (arrayType.equalsIgnoreCase("Flown") && hangingType == 3){
				if(!cabinet.isHangingNotPossible()){
					if(cabinet.getOneBracket() != null){
						extremaLiftingBracketSideViewSolo(drawingObj, vAngle, cabinet.getOneBracket());
					}
				}
			}
			else{
				boolean isEFrame = false;
				// The first box is taken as the top box, so the cabinet must hold at least one
				// box.
				Box topBox = (Box) cabinet.getBoxes().get(0);
				// Only E 218, E 219 and E 119 count as E frames for a Sub.
				if (topBox.getType().equalsIgnoreCase("E 218") ||
						topBox.getType().equalsIgnoreCase("E 219") ||
						topBox.getType().equalsIgnoreCase("E 119")){
					isEFrame = true;
				}
				
				if(isEFrame){
					if (hangingType == 1){
						if(cabinet.getOneBracket() != null){
							extremaELiftingBracketSideViewSolo(drawingObj, vAngle, cabinet.getOneBracket());
						}				
					}
					else{				
						extremaELiftingBracketSideView(drawingObj, vAngle, point0);				
					}
				}
				else{
					extremaLiftingBracketSideView(drawingObj, vAngle, point0);
				}
			}
		}
		// HANGING_BRACKET
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)){
			extremaHangingBracketSideView(drawingObj, vAngle, point0);
		}
		// STACKING_BRACKET
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)){
			extremaStackingBracketSideView(drawingObj, vAngle, point0);			
		}
		// CATCH SIDE BAR ( for sub array )
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)){
			extremaCatchSideBarSideView(drawingObj, vAngle, point0);
		}
		// SLIDING BRACKET S8
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8)){

			// Subs have no S 10 / IS 7 case, so the single-point path always needs hangingType 0
			// and a non-Stack array.
			if (!arrayType.equalsIgnoreCase("Stack") && hangingType == 0){
				if(!cabinet.isHangingNotPossible()){
					extremaSlidingBracketS8SideViewSolo(drawingObj, vAngle, cabinet.getHangingPoint());
				}
			}
			else{
				extremaSlidingBracketS8SideView(drawingObj, vAngle, point0);		
			}			
		}
		//LIFTING_BRACKET_S8
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8)){
			// no extrema computed for this type
		}
		// LIFTING_BRACKET_INSTALLATION
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)){
			if (!arrayType.equalsIgnoreCase("Stack") && hangingType == 0){
				if(!cabinet.isHangingNotPossible()){
					if(cabinet.getOneBracket() != null){
						extremaLiftingBracketS8SideViewSolo(drawingObj, vAngle, cabinet.getOneBracket());
					}
				}
			}
			else{
				extremaLiftingBracketS8SideView(drawingObj, vAngle, point0);
			}
		}
	}
	
}
