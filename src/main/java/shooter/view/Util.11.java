package shooter.view;
import java.util.List;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.Main;
import shooter.Unit;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Point;
import shooter.model.Precision;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * Static helpers that gather view extrema into the shared viewMax and viewMin points.
 */
public class Util {
 /**
  * Shared mutable state: every caller in the process reads and writes these two points.
  */
 public static Point3d viewMax = new Point3d();
 public static Point3d viewMin = new Point3d();
  
  // Angle vertical axis, Point of rotation A 
 public static void extremaSquareTubeSideView(DrawingObj drawingObj , double vAngle , Point3d pointA ) {
	 
	 // Only the x and z of position and parameter are used, so the outline lies in the XZ plane
	 // and y stays 0.
	 Point3d drawingObjPositionPoint = drawingObj.getPosition() ;
	 Point3d drawingObjDimensPoint = drawingObj.getParameter() ;
	 Point3d C0deltaX = new Point3d() ;
	 Point3d C1deltaX = new Point3d() ;
	 Point3d C2deltaX = new Point3d() ;
	 Point3d C3deltaX= new Point3d() ;
	 
	    
	 // Corner points of the tube in the XZ plane
	 C0deltaX.x = drawingObjPositionPoint.x ;//Right side Down point
	 C0deltaX.z = drawingObjPositionPoint.z ;
					    
      // For position x=1, z=2 and parameter x=0.5, z=0.3 the corners are (1,2), (1.5,2), (1.5,2.3)
      // and (1,2.3).
      C1deltaX.x = drawingObjPositionPoint.x +  drawingObjDimensPoint.x ;//Right side up point
      C1deltaX.z = C0deltaX.z ;
               
      C2deltaX.x = C1deltaX.x ;//Left side up point
      C2deltaX.z = drawingObjPositionPoint.z +  drawingObjDimensPoint.z  ;

      C3deltaX.x = C0deltaX.x;//Left side Down point 
      C3deltaX.z = C2deltaX.z;
      
      
       // Rotate about Y
       C0deltaX = Util.RotationTranslation(C0deltaX,vAngle , pointA, "Y");
       C1deltaX = Util.RotationTranslation(C1deltaX,vAngle , pointA, "Y");
       C2deltaX = Util.RotationTranslation(C2deltaX,vAngle , pointA, "Y");
       C3deltaX = Util.RotationTranslation(C3deltaX,vAngle , pointA, "Y");
      
       // initExtrema is not called here, so these four corners add to whatever extrema are already
       // held.
       Util.computeExtrema(C0deltaX) ;
       Util.computeExtrema(C1deltaX) ;
       Util.computeExtrema(C2deltaX) ;
       Util.computeExtrema(C3deltaX) ;
		 
	 } 
	 
	 // Initialize max and min points 
	 public static void initExtrema() {
		 // Sentinels: max starts at the smallest int and min at the largest, so any coordinate
		 // within int range lies beyond them.
		 Util.viewMax.x = Integer.MIN_VALUE;
		 Util.viewMax.y = Integer.MIN_VALUE;
		 Util.viewMax.z = Integer.MIN_VALUE;
		 Util.viewMin.x = Integer.MAX_VALUE;
		 Util.viewMin.y = Integer.MAX_VALUE;
		 Util.viewMin.z = Integer.MAX_VALUE;
	 }
	 
	 /**
	  * Only YArray and Sub cabinets are handled; any other cabinet type leaves the extrema
	  * untouched.
	  */
	 public static void computeExtremaForStackingFrames(Cabinet cabinet) {
		if (cabinet instanceof YArray) {
			YArray yArray = (YArray) cabinet;
			//Get Array Frame and Boxes from YArray
			List<Box> boxes = yArray.getBoxes();
			for (int i = 0; i < boxes.size(); i++) {
				Box nextBox = boxes.get(i);
				// Each box is paired with the one before it, so a list with zero or one box does
				// nothing.
				if (i != 0) { // if YArray then Omit the first Element
					Box prevBox = boxes.get(i - 1);
					Util.extremaStackingPlate(nextBox, prevBox, yArray);
				}
			}
		} else if (cabinet instanceof Sub) {
			Sub sub = (Sub) cabinet;
			// Get Array Frame and Boxes from SUB
			List<Box> boxes = sub.getBoxes();
			for (int i = 0; i < boxes.size(); i++) {
				Box nextBox = boxes.get(i);
				if (i != 0) { // if SUB then Omit the first Element
					Box prevBox = boxes.get(i - 1);
					Util.extremaStackingPlate(nextBox, prevBox, sub);
				}
			}
		}
	}
	 
	 /**
	  * Only the listed next/previous type pairs add a stacking frame; any other pair adds nothing.
	  */
	 public static void extremaStackingPlate(Box nextBox, Box prevBox,
				Cabinet cabinet ) {
			// Any exception is printed and the rest of this pair is skipped, so one bad pair never
			// stops the loop in the caller.
			try {
				String nextBoxType = nextBox.getType();
				String prevBoxType = prevBox.getType();
				String prevBoxPreset = prevBox.getPreset();
				if (nextBoxType.equalsIgnoreCase("IS 10")
						&& prevBoxType.equalsIgnoreCase("IS 119")) {

					// Both offsets are in meters; they are converted to feet below when the unit
					// is ENGLISH.
					double frameVoffset = 0.119;
					double frameHoffset = 0.017;
					// 1. Get Frame
					Frames frames = Frames.getFrames();
					Frame frame = frames.getFrame("Regular Frame For IS-119");
					BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());

					Point3d prevBoxFrontTopPointA = computeFrontTopPointA(prevBoxSpec	, prevBox);
					Point3d prevBoxRearTopPointA = computeRearTopPointA(prevBoxSpec,	prevBox);
					

					// 2. Vector to define horizontal direction from the point
					// prevBox to Rear Box
					Vector3d hDir = new Vector3d();
					// Unit vector from front top A to rear top A of the previous box, so hOffset
					// is a distance along it; the two points must differ.
					hDir.x = prevBoxRearTopPointA.x - prevBoxFrontTopPointA.x;
					hDir.y = prevBoxRearTopPointA.y - prevBoxFrontTopPointA.y;
					hDir.z = prevBoxRearTopPointA.z - prevBoxFrontTopPointA.z;
					hDir.normalize();

					// 3. Get Hanging Points A,B and average(Center)
					Point3d hangingPointA = computeFrontTopPointA(prevBoxSpec, prevBox);
					Point3d hangingPointB = computeFrontTopPointB(prevBoxSpec, prevBox);
					
					Point3d hangingPoint = new Point3d();

					// Midpoint of front top A and B; for A=(0,1,0) and B=(0.6,1,0) it is
					// (0.3,1,0).
					hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2.0;
					hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2.0;
					hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2.0;
					// 4. Get hOffset and generate the actual Point, multiply the
					// hoffset with horizontal Vector
					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						frameHoffset = convertMetersToFeet(frameHoffset,Precision.NO_PRECISION);
					}
					// The frame's next hanging point x plus the fixed horizontal offset, both in
					// the current unit.
					double hOffset = frame.getNextHangingPoint().x + frameHoffset;
					
					Point3d point =  new Point3d() ;
					point.x = hangingPoint.x + hDir.x * hOffset;
					point.y = hangingPoint.y + hDir.y * hOffset;
					point.z = hangingPoint.z + hDir.z * hOffset;

					// 5. Get front top and base points A
					Point3d frontTopPointA = computeFrontTopPointA(prevBoxSpec,
							prevBox);
					Point3d frontBasePointA = computeFrontBasePointA(prevBoxSpec,
							prevBox);
					
					// 6. Vector to define vertical direction from the point
					// prevBox front Top Point to Front Down Point
					Vector3d vDir = new Vector3d();
					// Points from the front base up to the front top, so a positive vertical
					// offset moves the point toward the top.
					vDir.x = frontTopPointA.x - frontBasePointA.x;
					vDir.y = frontTopPointA.y - frontBasePointA.y;
					vDir.z = frontTopPointA.z - frontBasePointA.z;
					vDir.normalize();

					// 7. Get vOffset and generate the actual Point, multiply the vOffset with vertical Vector
					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						frameVoffset = convertMetersToFeet(frameVoffset,Precision.NO_PRECISION);
					}
					
					// The vertical shift is added on top of the horizontal one, so point ends up
					// offset along both directions.
					point.x = point.x+ vDir.x * frameVoffset;
					point.y = point.y+ vDir.y * frameVoffset;
					point.z = point.z+ vDir.z * frameVoffset;
					
				
						Point3d refPoint = point ;
						
						if (frame != null) {
							// Computing max and min for drawing object frame of previous Box
							List<DrawingObj> drawingObjList = frame.getDrawingObjList();
							double angle = prevBox.getAngle().getSum();
								for (DrawingObj drawingObj : drawingObjList) {
									// Only BLOCK_CUBE objects of the frame count toward the
									// extrema here.
									if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
										computeYArrayFrameExtrema(drawingObj , angle,refPoint ,  (YArray)cabinet);
									}
								}
						}

			} else if (nextBoxType.equalsIgnoreCase("IS 7")
					&& prevBoxType.equalsIgnoreCase("IS 118")) {
				// Same steps as the branch above, but with the IS-118 frame.
				double frameVoffset = 0.119;
				double frameHoffset = 0.017;
				// 1. Get Frame
				Frames frames = Frames.getFrames();
				Frame frame = frames.getFrame("Regular Frame For IS-118");
				BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(
						prevBox.getType(), prevBox.getPreset());

				Point3d prevBoxFrontTopPointA = computeFrontTopPointA(
						prevBoxSpec, prevBox);
				Point3d prevBoxRearTopPointA = computeRearTopPointA(prevBoxSpec,
						prevBox);
				

				// 2. Vector to define horizontal direction from the point
				// prevBox to Rear Box
				Vector3d hDir = new Vector3d();

				hDir.x = prevBoxRearTopPointA.x - prevBoxFrontTopPointA.x;
				hDir.y = prevBoxRearTopPointA.y - prevBoxFrontTopPointA.y;
				hDir.z = prevBoxRearTopPointA.z - prevBoxFrontTopPointA.z;
				hDir.normalize();

				// 3. Get Hanging Points A,B and average(Center)
				Point3d hangingPointA = computeFrontTopPointA(prevBoxSpec, prevBox);
				Point3d hangingPointB = computeFrontTopPointB(prevBoxSpec, prevBox);
				
				Point3d hangingPoint = new Point3d();
				hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2.0;
				hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2.0;
				hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2.0;

				// 4. Get hOffset and generate the actual Point, multiply the
				// hoffset with horizontal Vector
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					frameHoffset = convertMetersToFeet(frameHoffset,	Precision.NO_PRECISION);
				}
				double hOffset = frame.getNextHangingPoint().x + frameHoffset;
				
				
				
				Point3d point =  new Point3d() ;
				point.x = hangingPoint.x + hDir.x * hOffset;
				point.y = hangingPoint.y + hDir.y * hOffset;
				point.z = hangingPoint.z + hDir.z * hOffset;

				// 5. Get front top and base points A
				Point3d frontTopPointA = computeFrontTopPointA(prevBoxSpec,
						prevBox);
				Point3d frontBasePointA = computeFrontBasePointA(prevBoxSpec,
						prevBox);


				// 6. Vector to define vertical direction from the point
				// prevBox front Top Point to Front Down Point
				Vector3d vDir = new Vector3d();
				vDir.x = frontTopPointA.x - frontBasePointA.x;
				vDir.y = frontTopPointA.y - frontBasePointA.y;
				vDir.z = frontTopPointA.z - frontBasePointA.z;
				vDir.normalize();

				// 7. Get vOffset and generate the actual Point, multiply the vOffset with vertical Vector
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					frameVoffset = convertMetersToFeet(frameVoffset,Precision.NO_PRECISION);
				}
				
				
				point.x = point.x + vDir.x * frameVoffset;
				point.y = point.y + vDir.y * frameVoffset;
				point.z = point.z + vDir.z * frameVoffset;
				

					Point3d refPoint = point ;
				
					 if (frame != null) {
						
						List<DrawingObj> drawingObjList = frame.getDrawingObjList();
						double angle = prevBox.getAngle().getSum();
							for (DrawingObj drawingObj : drawingObjList) {
								if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
									// The cast runs only for a YArray; for any other cabinet
									// nothing is added.
									if(cabinet instanceof YArray) {
										computeYArrayFrameExtrema(drawingObj , angle,refPoint , (YArray) cabinet);
									}
								}
							}
					}
				

			} else if (nextBoxType.equalsIgnoreCase("S 8N")
					&& prevBoxType.equalsIgnoreCase("SP SUB")
					|| nextBoxType.equalsIgnoreCase("S 8N")
					&& prevBoxType.equalsIgnoreCase("T21 SUB")
					|| nextBoxType.equalsIgnoreCase("S 8W")
					&& prevBoxType.equalsIgnoreCase("SP SUB")
					|| nextBoxType.equalsIgnoreCase("S 8W")
					&& prevBoxType.equalsIgnoreCase("T21 SUB")
					|| nextBoxType.equalsIgnoreCase("M 8N")
					&& prevBoxType.equalsIgnoreCase("M SUB")
					|| nextBoxType.equalsIgnoreCase("M 8N")
					&& prevBoxType.equalsIgnoreCase("T21 SUB")
					|| nextBoxType.equalsIgnoreCase("M 8W")
					&& prevBoxType.equalsIgnoreCase("M SUB")
					|| nextBoxType.equalsIgnoreCase("M 8W")
					&& prevBoxType.equalsIgnoreCase("T21 SUB")) {

				// 1. Copy the front top point of the previous box spec
				Point3d frontTopPoint = BoxSpecs.getBoxSpecs()
						.getBoxSpec(prevBoxType, prevBoxPreset)
						.getFrontTopPoint();
				// && binds tighter than ||, so each pair of lines in the condition is one
				// next/previous type combination. The copy keeps the += below from touching the
				// point the spec returned.
				Point3d point = new Point3d();
				point.x = frontTopPoint.x;
				point.y = frontTopPoint.y;
				point.z = frontTopPoint.z;
			
				// 2. 5mm shift on Z axis point.z += 0.005 or convert to feet
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					point.z += convertMetersToFeet(0.005,	Precision.NO_PRECISION);
				} else {
					point.z += 0.005;
				}

				// 3. add offset
				Point3d gap = prevBox.getGap() ;
				// The gap is added before the rotation, so it turns with the previous box's angle.
				point = getOffsetPoint(point, gap);

				// 4. Rotate and translate through hanging point of PrevBox
				point = RotationTranslation(point, prevBox.getAngle()	.getSum(), prevBox.getHangingPoint(), "Y");
				// The frame is chosen by the next box type.
				Frame frame = Frames.getFrames().getDefaultStackingFrame(
						nextBoxType);
				if (frame != null) {

					// 5. Generate Drawing Objects
					List<DrawingObj> drawingObjList = frame.getDrawingObjList();
					double angle = prevBox.getAngle().getSum();
						// Unlike the branches above, every drawing object is used, with no type
						// filter.
						for (DrawingObj drawingObj : drawingObjList) {
							
							if(cabinet instanceof YArray) {
								Util.computeYArrayFrameExtrema(drawingObj, angle, point, (YArray) cabinet);
							}
						}
					
				}
			}

		} catch (Exception exc) {
			System.out.println("Error: extrema Stacking Plate "+exc.getMessage());
		}

	}
	 
	 /**
	  * Computes extrema of the eight corner points of the point's box, either in world coordinates
	  * or, for the mechanical view, in the side view.
	  */
	 public static void computePointExtrema( Point point , boolean isMechanicalView) {
			 // Resets the extrema first, so results from earlier calls are discarded.
			 Util.initExtrema();
			 ReferenceLocation refLocation = point.getReferenceLocation() ;
			 double hAngle = refLocation.getHAngle() ;
			 double sAngle = refLocation.getSAngle() ;
			
			 
			 // Reference axis matrix in world coordinates
			 Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(point ,true) ;
			 
			// Rotation Translation Model to view matrix for SIDE VIEW
			Matrix4d worldViewMatrix = new Matrix4d();
			// Rotation by sAngle degrees about X around reference1, converted to drawing units:
			// translate to the pivot, rotate, translate back.
			worldViewMatrix.setIdentity();
			if (sAngle != 0) {
				Transform3D t3d = new Transform3D();
				t3d.setIdentity();
				Point3d ref = new Point3d();
				ref.x = point.getReference1().x;
				ref.y = point.getReference1().y;
				ref.z = point.getReference1().z;
				Point3d pointTorefMatrix = Util.convertToDrawingUnit(ref);
				t3d.setTranslation(new Vector3d(pointTorefMatrix.getX(),pointTorefMatrix.getY(), pointTorefMatrix.getZ()));

				// Set Model rotVert to vhMatrix
				Transform3D rotTransX = new Transform3D();
				rotTransX.rotX(Math.toRadians(sAngle));
				t3d.mul(rotTransX);

				Transform3D transformZtoRefPoint = new Transform3D();
				transformZtoRefPoint.setTranslation(new Vector3d(-pointTorefMatrix.getX(),  -pointTorefMatrix.getY(),  -pointTorefMatrix.getZ()));
				t3d.mul(transformZtoRefPoint);

				// Enregistrement de la transformation dans matrice matrixModel
				Matrix4d matrixModel = new Matrix4d();
				t3d.get(matrixModel);
				// Left-multiplying the identity leaves worldViewMatrix equal to the pivot
				// rotation.
				worldViewMatrix.mul(matrixModel, worldViewMatrix);

			}
			 
			 
			// Set world translation rotation matrix 
			 Matrix4d worldMatrix = new Matrix4d();
			 worldMatrix.setIdentity();
			 // Starts from the reference axis matrix; the pivot rotation below is applied after
			 // it.
			 worldMatrix.mul(refAxisMatrix);
			
			
			 
			if (hAngle !=0 || sAngle != 0) {
				
				// Transform3D.mul appends on the right, so a point is moved by -ref first, then
				// rotated about Z by hAngle, then about X by sAngle, then moved back by ref.
				// Swapping the two rotations changes the result when both angles are nonzero.
				Transform3D t3d = new Transform3D();
				Point3d ref = new Point3d();
				ref.x = point.getReference1().x;
				ref.y = point.getReference1().y;
				ref.z = point.getReference1().z;
				// The pivot is run through refAxisMatrix, so the rotation is around the reference
				// point in world coordinates.
				Util.multiply(ref, refAxisMatrix);
				// Translate to pivot 
				t3d.setTranslation(new Vector3d(ref.getX(),ref.getY(),ref.getZ()));



				 //Set Model rotVert to vhMatrix
	            if (sAngle != 0.0) {
	                Transform3D rotTransX = new Transform3D();
	                rotTransX.rotX(Math.toRadians(sAngle));
	                t3d.mul(rotTransX);
	            }
	 
	            //Set Model rotHoz to vhMatrix
	            if (hAngle != 0.0) {
	                Transform3D rotTransZ = new Transform3D();
	                rotTransZ.rotZ(Math.toRadians(hAngle));
	                t3d.mul(rotTransZ);
	            }
	            
	            Transform3D transformZtoRefPoint = new Transform3D();
                transformZtoRefPoint.setTranslation(new Vector3d( -ref.getX(),  -ref.getY(),  -ref.getZ()));
                t3d.mul(transformZtoRefPoint);
                
	            
	            Matrix4d matrixModel = new Matrix4d();
				t3d.get(matrixModel);
				worldMatrix.mul(matrixModel, worldMatrix);

			}
			// Stays null unless the view is mechanical and sAngle is nonzero.
			Matrix4d viewMatrix = null;
			
			Box box = point.getBox() ;
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType() , box.getPreset()) ;
			
			Point3d frontTopPointA = computeFrontTopPointA( boxSpec ,box);
			Point3d rearTopPointA = computeRearTopPointA( boxSpec ,box);
			Point3d frontBasePointA = computeFrontBasePointA( boxSpec ,box);
			Point3d rearBasePointA = computeRearBasePointA( boxSpec ,box);
			
			Point3d frontTopPointB = computeFrontTopPointB( boxSpec ,box);
			Point3d rearTopPointB = computeRearTopPointB( boxSpec ,box);
			Point3d frontBasePointB = computeFrontBasePointB( boxSpec ,box);
			Point3d rearBasePointB = computeRearBasePointB( boxSpec ,box);
			
			// Outside the mechanical view the corners go to world coordinates; in the mechanical
			// view they stay in box coordinates unless sAngle is nonzero.
			if(!isMechanicalView) {
			 
			Util.multiply(frontTopPointA,worldMatrix);
			Util.multiply(frontTopPointB,worldMatrix);
			Util.multiply(rearTopPointA,worldMatrix);
			Util.multiply(rearTopPointB,worldMatrix);
			Util.multiply(frontBasePointA,worldMatrix);
			Util.multiply(frontBasePointB,worldMatrix);
			Util.multiply(rearBasePointA,worldMatrix);
			Util.multiply(rearBasePointB,worldMatrix);
			}
			else {
				// Translate view 
				if (sAngle != 0) {
					viewMatrix = worldViewMatrix;
					Util.multiply(frontTopPointA,viewMatrix);
					Util.multiply(frontTopPointB,viewMatrix);
					Util.multiply(rearTopPointA,viewMatrix);
					Util.multiply(rearTopPointB,viewMatrix);
					Util.multiply(frontBasePointA,viewMatrix);
					Util.multiply(frontBasePointB,viewMatrix);
					Util.multiply(rearBasePointA,viewMatrix);
					Util.multiply(rearBasePointB,viewMatrix);
					
				}
				 
				
			}

			// All eight corners, A and B sides, front and rear, top and base, feed the extrema.
			Util.computeExtrema(frontTopPointA);
			Util.computeExtrema(frontTopPointB);
			Util.computeExtrema(rearTopPointA);
			Util.computeExtrema(rearTopPointB);
			Util.computeExtrema(frontBasePointA);
			Util.computeExtrema(frontBasePointB);
			Util.computeExtrema(rearBasePointA);
			Util.computeExtrema(rearBasePointB);
			
		 } 
	 
 }
