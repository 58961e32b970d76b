package shooter.view;
import java.util.List;
import javax.vecmath.Point3d;
import shooter.Main;
import shooter.Unit;
import shooter.model.BeamPlatePosition;
import shooter.model.BracketPosition;
import shooter.model.Chain;
import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;
import shooter.model.Frame;
import shooter.model.OffsetParameter;
import shooter.model.Precision;
import shooter.model.Solution;
import shooter.model.Sub;
import shooter.model.YArray;

public class Util {
	  
	  /**
	   * Chain capacity in kg. The constraint checks convert it to lb under English units, so
	   * weights are compared in that same unit.
	   */
	  public static double chainCMU = 1120.0;
	 
	  

	  /*  =========================================================
	   *  Assign Rear Point, Hang Point and Rigging Angle for Sub
	   *  =========================================================  */
	  public static Chain assignSubAngle(Sub sub, double L1, double L2) {
		    Chain newChain = new Chain();
		    
		    Point3d rearPoint = new Point3d(0.0, 0.0, 0.0);
		    double L = 0;
		    // Rejected here because getSubHangingPoint would take the square root of a negative
		    // number and return NaN.
		    if (Math.abs(sub.getTwoDCenterOfGravity().x-sub.getReference1().x) > Math.abs(L1)) {
		      newChain.setValidity(false);
		      return newChain;
		    }
		    Point3d backPoint = sub.getFrame().getBackPoint();
		    // rearPoint is still the origin, so L is the distance from the origin to the frame
		    // back point.
		    L = rearPoint.distance(backPoint);
		    
		    Point3d hangingPoint = getSubHangingPoint(sub,L1);
		    newChain.setHangingPoint(new Point3d(hangingPoint.x, hangingPoint.y, hangingPoint.z));  
		    //Hanging point level with the reference point: the angle is 0.
		    if (sub.getReference1().z == newChain.getHangingPoint().z) {
		      // This branch must come before getSubSolution, which divides by the z difference
		      // between reference1 and the hanging point.
		      newChain.setAngle(0);
		      newChain.setValidity(true);
		    }  else {

		      // The rear point lies at distance L from reference1 and L2 from the hanging point,
		      // in the XZ plane.
		      Solution solution = getSubSolution(sub, L, L2, hangingPoint);
		     
		      if(solution.getValidity() == false){
		        newChain.setValidity(false);
		        return newChain;
		      }
		      
		      rearPoint.x = solution.getResult().x;
		      rearPoint.y = solution.getResult().y;
		      rearPoint.z = solution.getResult().z;
		      

		      // The atan below would divide by zero here. This branch returns before the
		      // constraint check.
		      if (sub.getReference1().x == rearPoint.x) {
		        newChain.setAngle(-89.9);
		        newChain.setValidity(true);
		        return newChain;
		      }
		      // atan keeps the angle strictly between -90 and 90 degrees.
		      double angle = Math.toDegrees(Math.atan((sub.getReference1().z-rearPoint.z)/(sub.getReference1().x-rearPoint.x))); 
		      newChain.setAngle(angle);

		      /*three points used to check the constraint
		        point1 : reference1
		        point2 : hangingPoint
		        point3 : rearPoint B
		      */
		      
		      if (isSubTooMuchConstraint(sub, newChain.getHangingPoint(),rearPoint)) {
		        newChain.setValidity(false);
		      }  else {
		        newChain.setValidity(true);
		      }
		    }
		    return newChain;
		  }
	  
	  
	  
	  /*  ===========================================================
	   *  Return whether a chain force exceeds the chain CMU for Y-Array
	   *  =========================================================  */
	  public static boolean isYArrayTooMuchConstraint(YArray yArray, Point3d hangingPoint, Point3d backPoint){
	    
	    Point3d u1 = new Point3d();
	    Point3d u2 = new Point3d();
	    
	    Point3d pointConstraint = new Point3d();
	    
	    //vector from the hanging point to the reference point
	    u1.x = yArray.getReference1().x - hangingPoint.x;
	    u1.y = yArray.getReference1().y - hangingPoint.y;
	    u1.z = yArray.getReference1().z - hangingPoint.z;
	     
	    //vector from the hanging point to the back point
	    u2.x = backPoint.x - hangingPoint.x;
	    u2.y = backPoint.y - hangingPoint.y;
	    u2.z  = backPoint.z  - hangingPoint.z ;
	                
	    //norms of the two vectors in the XZ plane
	    double u1Norm = Math.sqrt(u1.x*u1.x + u1.z*u1.z);
	    double u2Norm = Math.sqrt(u2.x*u2.x + u2.z*u2.z);
	    
	    if(u1Norm != 0.0 && u2Norm != 0.0){
	      
	      u1 = Util.numberTimesVector(1.0/u1Norm, u1);
	      u2 = Util.numberTimesVector(1.0/u2Norm, u2);
	    
	      // A vertical chain leaves the slope undefined, and the method then reports no overload.
	      if(u1.x != 0.0 && u2.x != 0.0){
	        
	        double expressionA = u1.z/u1.x - u2.z/u2.x;
	      
	        // Parallel chains cannot balance the weight, and this case is reported as no overload.
	        if(expressionA == 0.0) {
	            return false;
	        }
	          double totalWeight = getYArrayTotalWeight(yArray);
	           
	          //solve x and z for fx
	          pointConstraint.x = totalWeight/ expressionA;
	          pointConstraint.z = pointConstraint.x * u1.z/u1.x;
	          
	          //Calculate the forces in both chains
	          double f1 = Math.sqrt(pointConstraint.x*pointConstraint.x + pointConstraint.z * pointConstraint.z);
	          double f2 = Math.sqrt(pointConstraint.x*pointConstraint.x + Math.pow((pointConstraint.z - totalWeight), 2) );
	          
	          double cmu = chainCMU;
	          if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
	            cmu = convertKgToLb(cmu);
	          }
	          if (f1 > cmu) {
	            return true;
	          }
	          if (f2 > cmu) {
	            return true;
	          }
	          
	      }else{
	        return false;
	      }
	      
	    }else{
	        return false;
	    }
	    return false;
	  }
 
	  
	  /*  ===========================================================
	   *  Return whether a chain force exceeds the chain CMU for Sub
	   *  =========================================================  */
	  public static boolean isSubTooMuchConstraint(Sub sub, Point3d hangingPoint, Point3d backPoint){
	    
	    Point3d u1 = new Point3d();
	    Point3d u2 = new Point3d();
	    
	    Point3d pointConstraint = new Point3d();
	    
	    //vector from the hanging point to the reference point
	    u1.x = sub.getReference1().x - hangingPoint.x;
	    u1.y = sub.getReference1().y - hangingPoint.y;
	    u1.z = sub.getReference1().z - hangingPoint.z;
	     
	    //vector from the hanging point to the back point
	    u2.x = backPoint.x - hangingPoint.x;
	    u2.y = backPoint.y - hangingPoint.y;
	    u2.z  = backPoint.z  - hangingPoint.z ;
	                
	    //norms of the two vectors in the XZ plane
	    double u1Norm = Math.sqrt(u1.x*u1.x + u1.z*u1.z);
	    double u2Norm = Math.sqrt(u2.x*u2.x + u2.z*u2.z);
	    
	    if(u1Norm != 0.0 && u2Norm != 0.0){
	      
	      u1 = Util.numberTimesVector(1.0/u1Norm, u1);
	      u2 = Util.numberTimesVector(1.0/u2Norm, u2);
	    
	      if(u1.x != 0.0 && u2.x != 0.0){
	        
	        double expressionA = u1.z/u1.x - u2.z/u2.x;
	      
	        if(expressionA == 0.0) {
	            return false;
	        }
	          double totalWeight = getSubTotalWeight(sub);
	           
	          //solve x and z for fx
	          pointConstraint.x = totalWeight/ expressionA;
	          pointConstraint.z = pointConstraint.x * u1.z/u1.x;
	          
	          //Calculate the forces in both chains
	          double f1 = Math.sqrt(pointConstraint.x*pointConstraint.x + pointConstraint.z * pointConstraint.z);
	          double f2 = Math.sqrt(pointConstraint.x*pointConstraint.x + Math.pow((pointConstraint.z - totalWeight), 2) );
	          
	          double cmu = Util.chainCMU;
	          if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
	            cmu = convertKgToLb(cmu);
	          }
	          if (f1 > cmu) {
	            return true;
	          }
	          if (f2 > cmu) {
	            return true;
	          }
	          
	      }else{
	        return false;
	      }
	      
	    }else{
	        return false;
	    }
	    return false;
	  }
	  
	  public static Solution getYArraySolution(YArray yArray, double L, double L2, Point3d hangingPoint){
	    
	    Solution solution = new Solution();
	    OffsetParameter offSet = new OffsetParameter();
	    
	    double a = 0d;
	    double b = 0d;
	    double c = 0d;
	    double delta = 0d;
	    double solution1 = 0d;
	    double solution2 = 0d;
	       
	    Point3d reference1 = yArray.getReference1();
	    // Same circle intersection as in getSubSolution. The result is not finite when reference1
	    // and the hanging point share a z value.
	    offSet.a = -(reference1.x-hangingPoint.x)/(reference1.z-hangingPoint.z);
	    offSet.b = ((L2*L2-L*L-hangingPoint.z*hangingPoint.z+reference1.z*reference1.z-hangingPoint.x*hangingPoint.x+reference1.x*reference1.x)/(2*(reference1.z-hangingPoint.z)));
	       
	    a = offSet.a * offSet.a + 1 ;
	    b = -2 * reference1.x + 2 * offSet.a * offSet.b - 2 * offSet.a * reference1.z ;
	    c = reference1.x * reference1.x + reference1.z * reference1.z + offSet.b * offSet.b - 2 * offSet.b * reference1.z - L * L;
	        
	    delta = b * b - 4 * a * c; //discriminant
	            
	    /*
	    If the discriminant is negative (ie: delta < 0 here) then there were no solutions.
	    */
	    if(delta < 0.0){
	      solution.setValidity(false);
	    }  else {
	      solution1 = (-b - Math.sqrt(delta)) / (2 * a);
	      solution2 = (-b + Math.sqrt(delta)) / (2 * a);
	      
	      /*
	      Prefer the smaller root when it lies before the reference point.
	      */
	      solution.setValidity(true);
	      if(solution1 < reference1.x){
	        solution.getResult().x = solution1;
	      }else{
	        solution.getResult().x = solution2; 
	      }
	      
	      solution.getResult().z = offSet.a * solution.getResult().x + offSet.b;   
	    }  
	  
	    return solution;
	  }
	    
	  public static Solution getSubSolution(Sub sub, double L, double L2, Point3d hangingPoint){
	    
	    Solution solution = new Solution();
	    OffsetParameter offSet = new OffsetParameter();
	    
	    double a = 0d;
	    double b = 0d;
	    double c = 0d;
	    double delta = 0d;
	    double solution1 = 0d;
	    double solution2 = 0d;
	       
	    Point3d reference1 = sub.getReference1();
	    // Subtracting the circle of radius L around reference1 from the circle of radius L2 around
	    // the hanging point leaves the line z = offSet.a * x + offSet.b through both
	    // intersections. The division needs the two points to differ in z.
	    offSet.a = -(reference1.x-hangingPoint.x)/(reference1.z-hangingPoint.z);
	    offSet.b = ((L2*L2-L*L-hangingPoint.z*hangingPoint.z+reference1.z*reference1.z-hangingPoint.x*hangingPoint.x+reference1.x*reference1.x)/(2*(reference1.z-hangingPoint.z)));
	       
	    a = offSet.a * offSet.a + 1 ;
	    b = -2 * reference1.x + 2 * offSet.a * offSet.b - 2 * offSet.a * reference1.z ;
	    // Substituting that line into the circle around reference1 gives a*x^2 + b*x + c = 0.
	    // Example: reference1 (0,0), hanging point (0,1), L 1 and L2 sqrt(2) give the line z = 0,
	    // roots -1 and 1, and the rear point (-1, 0).
	    c = reference1.x * reference1.x + reference1.z * reference1.z + offSet.b * offSet.b - 2 * offSet.b * reference1.z - L * L;
	        
	    delta = b * b - 4 * a * c; //discriminant
	            
	    /*
	    If the discriminant is negative (ie: delta < 0 here) then there were no solutions.
	    */
	    if(delta < 0.0){
	      solution.setValidity(false);
	    }  else {
	      solution1 = (-b - Math.sqrt(delta)) / (2 * a);
	      solution2 = (-b + Math.sqrt(delta)) / (2 * a);
	      
	      /*
	      Prefer the smaller root when it lies before the reference point.
	      */
	      solution.setValidity(true);
	      // a is at least 1, so solution1 is never larger than solution2.
	      if(solution1 < reference1.x){
	        solution.getResult().x = solution1;
	      }else{
	        solution.getResult().x = solution2; 
	      }
	      
	      solution.getResult().z = offSet.a * solution.getResult().x + offSet.b;   
	    }  
	  
	    return solution;
	  }
  
  

	  
	  public static Point3d getYArrayHangingPoint(YArray yArray, double L1){
	    
	    Point3d result = new Point3d();
	    result.x = yArray.getTwoDCenterOfGravity().x;
	    // This is the point at distance L1 from reference1 at the centre of gravity's x, and y
	    // stays 0. Example: L1 5 and a horizontal offset of 3 give z = reference1.z + 4. The
	    // result is NaN when the offset exceeds |L1|.
	    result.z = Math.sqrt(L1*L1-Math.pow((yArray.getTwoDCenterOfGravity().x-yArray.getReference1().x), 2)) + (yArray.getReference1().z);
	    return result;
	  }  
  
  
	  public static Point3d getSubHangingPoint(Sub sub,double L1) {
	    
	    Point3d result = new Point3d();
	    result.x = sub.getTwoDCenterOfGravity().x;
	    result.z = Math.sqrt(L1*L1-Math.pow((sub.getTwoDCenterOfGravity().x-sub.getReference1().x), 2)) + (sub.getReference1().z);
	    return result;
	  }
	  

	  public static void findYArray1MotorS8NPosition(YArray yArray) {
	    
	    Point3d front = new Point3d();
	    Point3d back = new Point3d();
	    Point3d av = new Point3d();
	    Point3d ar = new Point3d();
	    
	    // Fixed front offset in meters, converted to feet under English units before rotation.
	    front.x = -0.017;
	    front.y = 0.0;
	    front.z = -0.013;
	    
	    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
	      convertMetersToFeet(front, Precision.NO_PRECISION);
	    }
	    back.x = yArray.getFrame().getBackPoint().x;
	    back.y = yArray.getFrame().getBackPoint().y;
	    back.z = yArray.getFrame().getBackPoint().z;  
	    
	    double vAngle = yArray.getReferenceLocation().getVAngle();
	    av = front;
	    av = RotationTranslation(av, vAngle, yArray.getReference1(), "Y");
	    ar = back;
	    ar = RotationTranslation(ar, vAngle, yArray.getReference1(), "Y");

	    Point3d hangingPoint = new Point3d();
	    yArray.setHangingPoint(hangingPoint);
	    hangingPoint.x = yArray.getTwoDCenterOfGravity().x;

	    // The hanging x must lie between the rotated back and front points. Equal x values would
	    // make the interpolation divide by zero. On failure hangingPoint.z stays 0 and lBracket is
	    // not set.
	    if((hangingPoint.x > av.x) || (hangingPoint.x < ar.x) || (ar.x == av.x)){
	      yArray.setHangingNotPossible(true);
	    } else {
	      // Linear interpolation along av to ar. Example: av (0,0), ar (-2,-1) and hanging x -1
	      // give z -0.5.
	      hangingPoint.z = av.z + ((hangingPoint.x - av.x) * (ar.z - av.z)/(ar.x - av.x));
	      double lBracket = Util.getTwoDDistance(hangingPoint, av);
	      if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
	        // lBracket is stored in meters under both unit systems.
	        lBracket = convertFeetToMeters(lBracket, Precision.NO_PRECISION);
	      }
	      yArray.setlBracket(lBracket);
	    }
	  }
	  
	  /**
	   * Same as findYArray1MotorS8NPosition, applied to a Sub.
	   */
	  public static void findSub1MotorS8NPosition(Sub sub) {
		    
		    Point3d front = new Point3d();
		    Point3d back = new Point3d();
		    Point3d av = new Point3d();
		    Point3d ar = new Point3d();
		    
		    front.x = -0.017;
		    front.y = 0.0;
		    front.z = -0.013;
		    
		    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
		      convertMetersToFeet(front, Precision.NO_PRECISION);
		    }
		    back.x = sub.getFrame().getBackPoint().x;
		    back.y = sub.getFrame().getBackPoint().y;
		    back.z = sub.getFrame().getBackPoint().z;  
		    
		    double vAngle = sub.getReferenceLocation().getVAngle();
		    av = front;
		    av = RotationTranslation(av, vAngle, sub.getReference1(), "Y");
		    ar = back;
		    ar = RotationTranslation(ar, vAngle, sub.getReference1(), "Y");

		    Point3d hangingPoint = new Point3d();
		    sub.setHangingPoint(hangingPoint);
		    hangingPoint.x = sub.getTwoDCenterOfGravity().x;

		    if((hangingPoint.x > av.x) || (hangingPoint.x < ar.x) || (ar.x == av.x)){
		      sub.setHangingNotPossible(true);
		    } else {
		      hangingPoint.z = av.z + ((hangingPoint.x - av.x) * (ar.z - av.z)/(ar.x - av.x));
		      double lBracket = Util.getTwoDDistance(hangingPoint, av);
		      if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
		        lBracket = convertFeetToMeters(lBracket, Precision.NO_PRECISION);
		      }
		      sub.setlBracket(lBracket);
		    }
	  }
	  
	  
	  /**
	   * Finds the first bracket position, in frame order, that passes the test below. It stores
	   * that index and the rotated lifting point on yArray, then relocates beam plates that clash
	   * with its holes. Any exception ends the method without notice, and fields already set keep
	   * their values.
	   */
	  public static void findYArray1BracketPosition(YArray yArray) {
		  
		    try {

		      Point3d front = new Point3d();
		      Point3d back = new Point3d();
		      
		      Frame frame = yArray.getFrame();
		      front.x = frame.getBracketPosition(0).getLiftingPoint().x;
		      front.y = frame.getBracketPosition(0).getLiftingPoint().y;
		      front.z = frame.getBracketPosition(0).getLiftingPoint().z;
		      if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
		        convertMetersToFeet(front, Precision.NO_PRECISION);
		      }
		      front = RotationTranslation(front, yArray.getReferenceLocation().getVAngle(), yArray.getReference1(), "Y");
		      
		      back.x = frame.getBracketPosition(frame.getNumBracketPositions()-1).getLiftingPoint().x;
		      back.y = frame.getBracketPosition(frame.getNumBracketPositions()-1).getLiftingPoint().y;
		      back.z = frame.getBracketPosition(frame.getNumBracketPositions()-1).getLiftingPoint().z;
		      if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
		        convertMetersToFeet(back, Precision.NO_PRECISION);
		      }
		      back = RotationTranslation(back, yArray.getReferenceLocation().getVAngle(), yArray.getReference1(), "Y");

		      Point3d hangingPoint = new Point3d();
		      hangingPoint.x = yArray.getTwoDCenterOfGravity().x;
		      yArray.setHangingPoint(hangingPoint);
		      // Same range check as for the motor, using the first and last bracket lifting
		      // points.
		      if((hangingPoint.x > front.x) || (hangingPoint.x < back.x) || (back.x == front.x)){
		        yArray.setHangingNotPossible(true);
		      } else {
		        hangingPoint.z = front.z + ((hangingPoint.x - front.x) * (back.z - front.z)/(back.x - front.x));

		        
			    for(int i=0;i<frame.getNumBracketPositions();i++) {
			      Point3d liftPoint = new Point3d();
				  liftPoint.x = frame.getBracketPosition(i).getLiftingPoint().x;
				  liftPoint.y = frame.getBracketPosition(i).getLiftingPoint().y;
				  liftPoint.z = frame.getBracketPosition(i).getLiftingPoint().z;
		      
			      Point3d middlePoint = getCopyPoint(frame.getBracketPosition(i).getFrontHole());
			      // For frames named "Installation Steel", the test uses the x midway between the
			      // lifting point and the front hole.
			      if(frame.getName().startsWith("Installation Steel")) {
			        middlePoint.x = (frame.getBracketPosition(i).getLiftingPoint().x+frame.getBracketPosition(i).getFrontHole().x)/2;
			      }
			      if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			        convertMetersToFeet(liftPoint, Precision.NO_PRECISION);
			        convertMetersToFeet(middlePoint, Precision.NO_PRECISION);
			      }
			      liftPoint = RotationTranslation(liftPoint, yArray.getReferenceLocation().getVAngle(), yArray.getReference1(), "Y");
			      middlePoint = RotationTranslation(middlePoint, yArray.getReferenceLocation().getVAngle(), yArray.getReference1(), "Y");
			      
		          double middlePointX = middlePoint.x;
		          // limitValue is in meters and is converted like the points.
		          double limitValue = 0.00635;
		          if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
		            limitValue = convertMetersToFeet(limitValue, Precision.NO_PRECISION);
		          }
		          // The hanging x is rounded with getThreePrecision. A middle point just ahead of
		          // the hanging point still matches when it is within limitValue and its lifting
		          // point is not ahead.
		          if((middlePointX <= getThreePrecision(hangingPoint.x)) || ( liftPoint.x <= getThreePrecision(hangingPoint.x) && (Math.abs(middlePointX-hangingPoint.x)) < limitValue)){
		            
		            if((Math.abs(middlePointX - hangingPoint.x)) < limitValue) {
		              yArray.setBracketPositionIdx(i);
		            }else {
		              yArray.setBracketPositionIdx(i-1);
		            }
		            BracketPosition bracketPosition = frame.getBracketPosition(yArray.getBracketPositionIdx());
		            Point3d oneBracket = new Point3d();
		            oneBracket.x = bracketPosition.getLiftingPoint().x;
		            oneBracket.y = bracketPosition.getLiftingPoint().y;
		            oneBracket.z = bracketPosition.getLiftingPoint().z;
		            if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
		              convertMetersToFeet(oneBracket, Precision.NO_PRECISION);
		            }
		            oneBracket = RotationTranslation(oneBracket, yArray.getReferenceLocation().getVAngle(), yArray.getReference1(), "Y");
		            yArray.setOneBracket(oneBracket);
		            
		            List<DrawingObj> drawingObjs = frame.getDrawingObjList();
		            Point3d frontHole = bracketPosition.getFrontHole();
		            Point3d backHole = bracketPosition.getBackHole();
		            for(DrawingObj drawingObj : drawingObjs) {
		              if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BEAM_PLATE_S10)) 
		              {
		                Point3d beamPlatePt = convertToDrawingUnit(drawingObj.getPosition());
		                // A plate within 0.01 of either hole of the chosen bracket is moved to the
		                // free plate position nearest its default.
		                boolean isUsed = isBeamPlatePointUsed(beamPlatePt, frontHole, backHole);
		            	if(isUsed) {
		            	  setToClosestToDefaultPos(drawingObj, frame, frontHole, backHole);
		            	}else {
		            	  //If the object is more than 0.01 away from its default position,
		            	  //move it to the free plate position closest to the default.
		            	  Point3d defaultPosition = drawingObj.getDefaultPosition();
		            	  Point3d currPosition = convertToDrawingUnit(drawingObj.getPosition());
		            	  double diffPos = currPosition.distance(defaultPosition);
		            	  if(diffPos > 0.01) {
		            	    setToClosestToDefaultPos(drawingObj, frame, frontHole, backHole);
		            	  }
		            	}
		              }
		            }
		            // Only the first matching position is used.
		            break;
		          }
			    }
		      }
		    }catch(Exception exc) { }
		  }

    /**
     * Moves drawingObj to the free plate position nearest its default position. Ties keep the
     * earlier position, and with no free position the object stays where it is.
     */
    public static void setToClosestToDefaultPos(DrawingObj drawingObj, Frame frame, Point3d riggingFrontPoint, Point3d riggingBackPoint){
      Point3d defaultPosition = drawingObj.getDefaultPosition();
      double minDist = Integer.MAX_VALUE;
      for(BeamPlatePosition bpPos : frame.getPlatePositions()) {
        Point3d bPlatePoint = bpPos.getLiftingPoint();
        boolean isUsed = isBeamPlatePointUsed(bPlatePoint, riggingFrontPoint, riggingBackPoint);
        if(!isUsed) {
          double diff = bPlatePoint.distance(defaultPosition);
          if(diff < minDist) {
            minDist = diff;
            drawingObj.setPosition(Util.getCopyPoint(bPlatePoint));
          }
        }
      }
    }
	
    /**
     * A plate point counts as used when it is strictly within 0.01 of either hole, measured in 3D.
     */
    public static boolean isBeamPlatePointUsed(Point3d beamPlatePt, Point3d frontHole, Point3d backHole){
      boolean isUsed = false;
      double diff1 = beamPlatePt.distance(frontHole);
      double diff2 = beamPlatePt.distance(backHole);
      if((diff1 < 0.01) || (diff2 < 0.01)) {
        isUsed = true;
      }
      return isUsed;
    }

    /**
     * Resets drawingObj to its default only when it has drifted more than 0.01. frame is not read.
     */
    public static void setToDefaultPos(DrawingObj drawingObj, Frame frame){
      Point3d defaultPosition = drawingObj.getDefaultPosition();
      Point3d currPosition = convertToDrawingUnit(drawingObj.getPosition());
      double diffPos = currPosition.distance(defaultPosition);
      if(diffPos > 0.01) {
        drawingObj.setPosition(Util.getCopyPoint(defaultPosition));
      }
    }
    
}
