package shooter.view;
import java.util.List;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.Frame;
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * Static helper
 */
public class Util {
	
	/**
	 * Sums the frame's and boxes' mass-weighted positions and divides by the total mass. Box
	 * centers are read from the boxes, so setBoxFields must have run first.
	 */
	public static void computeSub2DCenterOfGravity(Sub cabinet)
	{
		Point3d centerOfGravity=new Point3d();

		Point3d reference1=new Point3d(); 
		reference1=cabinet.getReference1();
		Point3d reference2=new Point3d(); 
		reference2=cabinet.getReference2();
		ReferenceLocation referenceLocation;
		referenceLocation=cabinet.getReferenceLocation();
		List<Box> boxList;
		boxList=cabinet.getBoxes();
		Frame frame;
		frame=cabinet.getFrame();
		
		// We start by the frame
		Point3d vectorSum=RotationTranslation(frame.getGravity(),referenceLocation.getVAngle(),reference1,"Y");
		double totalMass=frame.getWeight();
		double momentTotal=totalMass*(reference1.x-vectorSum.x);

		// We turn the center of gravity in a vector
		vectorSum=numberTimesVector(frame.getWeight(),vectorSum);

		// Boxes are walked in list order because each box's rigging mass depends on the box that
		// follows it.
		for (int i=0; i<boxList.size() ;i++)
		{
			// We get the gravity center of the new box

			Box box;
			box=boxList.get(i);
			String boxType=box.getType();
			String boxPreset=box.getPreset();

			BoxSpec boxSpec=BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
			double mass=boxSpec.getWeight();

			// We add the mass of the rigging
			if (cabinet.getInstallationType().equalsIgnoreCase("Flown"))
			{
				// The last box has no follower, so it never gets rigging mass. Stacked arrays get
				// none at all.
				if (i<boxList.size()-1)
				{
					Box nextBox;
					nextBox=boxList.get(i+1);
					String nextBoxType=nextBox.getType();

					// The extra mass depends on the pair formed by this box type and the next one.
					// Type names are compared ignoring case, and a pair not listed here adds
					// nothing.
					if (boxType.equalsIgnoreCase("Y 18")) {if ((nextBoxType.equalsIgnoreCase("Y 10"))||(nextBoxType.equalsIgnoreCase("Y 10K"))) mass+=5.0; else if ((nextBoxType.equalsIgnoreCase("S 8N"))||(nextBoxType.equalsIgnoreCase("S 8W"))) mass+=10.0; }
					else if ((boxType.equalsIgnoreCase("E 15"))||(boxType.equalsIgnoreCase("E 12"))) {if (nextBoxType.equalsIgnoreCase("S 10")) mass+=15.0; if ((nextBoxType.equalsIgnoreCase("S 8N"))||(nextBoxType.equalsIgnoreCase("S 8W"))) mass+=9.0;}
					else if (((boxType.equalsIgnoreCase("Y 10"))||(boxType.equalsIgnoreCase("Y 10K")))&&((nextBoxType.equalsIgnoreCase("S 8N"))||(nextBoxType.equalsIgnoreCase("S 8W")))) mass+=9.0;
				}
				
			}

			totalMass+=mass;

			momentTotal+=mass*(reference1.x-box.getCenterOfGravity().x);

			// We turn the center of gravity of the box into a vector and add the vectors
			Point3d vectorInertia=numberTimesVector(mass,box.getCenterOfGravity());
			vectorSum=sumVectors(vectorSum,vectorInertia);
		}

		// vectorSum has not be divided by the mass at this point, we have to divide it by totalMass
		centerOfGravity=numberTimesVector(1.0/totalMass,vectorSum);
		// If the frame weighs zero and there are no boxes, totalMass is zero and the center comes
		// out NaN.
		cabinet.setTwoDCenterOfGravity(centerOfGravity);

		// the future constraints of an two points configuration
		double Contrainte_1 = (totalMass*(centerOfGravity.x - reference2.x))/(reference1.x - reference2.x);
		// This splits totalMass between the two reference points by the lever rule, and the two
		// parts always add up to totalMass. For example, with reference1.x=0, reference2.x=2,
		// center x=0.5 and mass 100, the split is 75 and 25. If both references share the same x,
		// the double division yields infinite or NaN values.
		cabinet.setTwoDConstraint1(Contrainte_1);
		double Contrainte_2 = (totalMass*(reference1.x - centerOfGravity.x))/(reference1.x - reference2.x);
		cabinet.setTwoDConstraint2(Contrainte_2);


	}

	/**
	 * Cabinets that are not a YArray, Point or Sub are left unchanged.
	 */
	public static void computeCenterOfGravity(Cabinet cabinet)
	{
		if (cabinet instanceof YArray)
		{
			YArray speaker=(YArray)cabinet;
			computeYArrayCenterOfGravity(speaker);
		}
		else
			if (cabinet instanceof Point)
			{
				Point speaker=(Point)cabinet;
				computePointCenterOfGravity(speaker);
			}
			else
				if (cabinet instanceof Sub)
				{
					Sub speaker=(Sub)cabinet;
					computeSubCenterOfGravity(speaker);
				}
	}

	/**
	 * This follows computeSub2DCenterOfGravity, except that the frame and box centers are first
	 * passed through transformMatrix.
	 */
	public static void computeSubArray2DCenterOfGravity(YArray cabinet,Matrix4d transformMatrix)
	{
		Point3d centerOfGravity=new Point3d();

		Point3d reference1=new Point3d(); 
		reference1=cabinet.getReference1();
		Point3d reference2=new Point3d(); 
		reference2=cabinet.getReference2();
		ReferenceLocation referenceLocation;
		referenceLocation=cabinet.getReferenceLocation();
		List<Box> boxList;
		boxList=cabinet.getBoxes();
		Frame frame;
		frame=cabinet.getFrame();
		// We start by the frame
		Point3d frameGrivity=frame.getGravity();
		multiply(frameGrivity,transformMatrix);
		Point3d vectorSum=RotationTranslation(frameGrivity,referenceLocation.getVAngle(),reference1,"Y");
		double totalMass=frame.getWeight();
		double momentTotal=totalMass*(reference1.x-vectorSum.x);

		// We turn the center of gravity of the frame into a vector
		// This vector will contain another vector compsed of sums of (m_i)*(r_i)

		vectorSum=numberTimesVector(frame.getWeight(),vectorSum);

		for (int i=0; i<boxList.size() ;i++)
		{
			// We get the gravity center of the new box

			Box box;
			box=boxList.get(i);
			String boxType=box.getType();
			String boxPreset=box.getPreset();

			BoxSpec boxSpec=BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
			double mass=boxSpec.getWeight();

			// We add the mass of the rigging
			if (cabinet.getInstallationType().equalsIgnoreCase("Flown"))
			{
				if (i<boxList.size()-1)
				{
					Box nextBox;
					nextBox=boxList.get(i+1); // boîte n+1 
					String nextBoxType=nextBox.getType();

					if (boxType.equalsIgnoreCase("Y 18")) {if ((nextBoxType.equalsIgnoreCase("Y 10"))||(nextBoxType.equalsIgnoreCase("Y 10K"))) mass+=5.0; else if ((nextBoxType.equalsIgnoreCase("S 8N"))||(nextBoxType.equalsIgnoreCase("S 8W"))) mass+=10.0; }
					else if ((boxType.equalsIgnoreCase("E 15"))||(boxType.equalsIgnoreCase("E 12"))) {if (nextBoxType.equalsIgnoreCase("S 10")) mass+=15.0; if ((nextBoxType.equalsIgnoreCase("S 8N"))||(nextBoxType.equalsIgnoreCase("S 8W"))) mass+=9.0;}
					else if (((boxType.equalsIgnoreCase("Y 10"))||(boxType.equalsIgnoreCase("Y 10K")))&&((nextBoxType.equalsIgnoreCase("S 8N"))||(nextBoxType.equalsIgnoreCase("S 8W")))) mass+=9.0;
				}
			}

			totalMass+=mass;
			// Each center of gravity read here comes from setYArrayBoxFields.
			Point3d boxCenterOfGravity=box.getCenterOfGravity();
			multiply(boxCenterOfGravity,transformMatrix);
			momentTotal+=mass*(reference1.x-boxCenterOfGravity.x);
			Point3d vectorInertia=numberTimesVector(mass,boxCenterOfGravity);
			vectorSum=sumVectors(vectorSum,vectorInertia);

		}

		// vectorSum has not be divided by the mass at this point, we have to divide it by totalMass
		centerOfGravity=numberTimesVector(1.0/totalMass,vectorSum);
		cabinet.setTwoDCenterOfGravity(centerOfGravity);

		// the future constraints of an two points configuration
		double Contrainte_1 = (totalMass*(centerOfGravity.x - reference2.x))/(reference1.x - reference2.x);
		cabinet.setTwoDConstraint1(Contrainte_1);
		double Contrainte_2 = (totalMass*(reference1.x - centerOfGravity.x))/(reference1.x - reference2.x);
		cabinet.setTwoDConstraint2(Contrainte_2);

	}

	/**
	 * Cabinets that are not a YArray, Point or Sub get no box fields.
	 */
	public static void setBoxFields(Cabinet cabinet)
	{
		if (cabinet instanceof YArray)
		{
			YArray speaker=(YArray)cabinet;
			setYArrayBoxFields(speaker);
		}
		else
			if (cabinet instanceof Point)
			{
				Point speaker=(Point)cabinet;
				setPointBoxFields(speaker);
			}
			else
				if (cabinet instanceof Sub)
				{
					Sub speaker=(Sub)cabinet;
					setSubBoxFields(speaker);
				}
	}
	/**
	 * A Point holds one box, placed directly under the frame. Its stored gap is zero, and the
	 * offset between hanging points is used only to place it.
	 */
	public static void setPointBoxFields(Point cabinet)
	{
		Point3d reference1=new Point3d();
		reference1=cabinet.getReference1();

		Box box=cabinet.getBox();

		String boxType=box.getType();
		String boxPreset=box.getPreset();

		BoxSpec boxSpec=BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

		// The gap between this box and the next one, of course, it does not make any sense here, but it is used to get the position of the first box of the array.
		Point3d gap=new Point3d(0,0,0);

		double angle=box.getAngle().getSum();

		Point3d point=new Point3d();
		point=cabinet.getReference1();

		// The previous box of the first one is the Frame
		box.setGap(new Point3d(0,0,0));
		// This offset comes from the frame's next hanging point and the box's own next hanging
		// point, and the box is rotated around reference1 by its summed angle.
		gap = getOffsetInversePoint(cabinet.getFrame().getNextHangingPoint(),boxSpec.getNextHangingPoint());
		Point3d hangingPoint=new Point3d();
		hangingPoint=RotationTranslation(gap,box.getAngle().getSum(),reference1,"Y");

		box.setHangingPoint(hangingPoint);



		// Center of gravity (1st one being computed)
		Point3d referencePoint=boxSpec.getGravity();
		Point3d point1=RotationTranslation(getOffsetPoint(referencePoint,gap),angle,point,"Y");
		box.setCenterOfGravity(point1);



		// Reference point for the 2D (1st one being computed)
		referencePoint=boxSpec.getReferencePoint();		
		point1=RotationTranslation(getOffsetPoint(referencePoint,gap),angle,point,"Y");

		box.setTwoDReferencePoint(getCopyPoint(point1));


		// The 3D reference point is the 2D one turned by the horizontal angle around reference1.
		Point3d refPoint=RotationAroundPoint(point1,cabinet.getReferenceLocation().getHAngle(),reference1);
		box.setReferencePoint(refPoint);
	}

	/**
	 * Computes the coordinates of a YArray's members
	 * @param cabinet The array to compute
	 */
	public static void setYArrayBoxFields(YArray cabinet)
	{
		// On récupère la liste des boîtes.
		List<Box> boxList;
		boxList=cabinet.getBoxes();

		Point3d reference1=new Point3d(); 
		reference1=cabinet.getReference1();

		// Distance between 2 boxes.
		Point3d gap;
		// Box angle.
		double angle;

		Point3d point;

		String previousBoxType="";
		String previousBoxPreset="";

		// On parcourt toutes les boîtes.
		for(int i=0 ; i<boxList.size() ;i++)
		{
			// On récupère la boîte.
			Box box;
			box=boxList.get(i);

			// On récupère le type de boîte associé à la boîte.
			String boxType=box.getType();
			String boxPreset=box.getPreset();
			BoxSpec boxSpec;
			boxSpec=BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

			// We get the angle that will be use several time.
			gap = new Point3d(0,0,0);
			angle=box.getAngle().getSum();


			// The first box is placed from reference1. Under an installation type that is neither
			// Flown nor Stack, its gap stays zero.
			if(i==0)
			{
				// Cas de la premiere boite, en coordonnees absolues.
				// Point de référence
				point=cabinet.getReference1();
				// Pas de gap
				box.setGap(new Point3d(0,0,0));

				// A flown first box hangs at the frame's next hanging point as is. A stacked one
				// is offset by its own next hanging point.
				if (cabinet.getInstallationType().equalsIgnoreCase("Flown"))
				{
					Point3d frameNextHangingPoint = cabinet.getFrame().getNextHangingPoint();
					gap.x=frameNextHangingPoint.x;
					gap.y=frameNextHangingPoint.y;  
					gap.z=frameNextHangingPoint.z;

				}
				else if (cabinet.getInstallationType().equalsIgnoreCase("Stack"))
					gap = getOffsetInversePoint(cabinet.getFrame().getNextHangingPoint(),boxSpec.getNextHangingPoint());

				Point3d hangingPoint=new Point3d();
				hangingPoint=RotationTranslation(gap,box.getAngle().getSum(),reference1,"Y");
				box.setHangingPoint(hangingPoint);
			}
			else
			{ 
				// This hanging point was set by the previous iteration, so boxes must be processed
				// in list order.
				point=box.getHangingPoint();

				previousBoxType=boxList.get(i-1).getType();
				previousBoxPreset=boxList.get(i -1).getPreset();

				if (cabinet.getInstallationType().equalsIgnoreCase("Flown"))
				{
					// The gap is copied field by field into a separate point. Later corrections to
					// gap for the next box therefore do not change the gap stored on this box.
					Point3d boxGap=new Point3d();
					boxGap.x=boxSpec.getGap(previousBoxType,previousBoxPreset).x;
					boxGap.y=boxSpec.getGap(previousBoxType,previousBoxPreset).y;
					boxGap.z=boxSpec.getGap(previousBoxType,previousBoxPreset).z;

					gap.x=boxGap.x;
					gap.y=boxGap.y;
					gap.z=boxGap.z;

					box.setGap(boxGap);

				}
				else
				{

					if (cabinet.getInstallationType().equalsIgnoreCase("Stack"))
					{

						// We get the offset
						gap = getOffsetInversePoint(boxSpec.getGapStack(previousBoxType,previousBoxPreset),boxSpec.getNextHangingPoint());
						// We put the gap into the box
						Point3d boxGap=new Point3d();
						boxGap.x=gap.x;
						boxGap.y=gap.y;
						boxGap.z=gap.z;
						box.setGap(boxGap);

					}
				}
			}

			// Center of gravity

			Point3d referencePoint=boxSpec.getGravity();
			Point3d point1=RotationTranslation(getOffsetPoint(referencePoint,gap),angle,point,"Y");
			box.setCenterOfGravity(point1);


			// Reference point for the 2D top view

			referencePoint=boxSpec.getReferencePoint();
			point1=RotationTranslation(getOffsetPoint(referencePoint,gap),angle,point,"Y");
			box.setTwoDReferencePoint(getCopyPoint(point1));


			// Reference point for the 3D model view or Prediction

			Point3d refPoint=RotationAroundPoint(point1,cabinet.getReferenceLocation().getHAngle(),reference1);
			box.setReferencePoint(refPoint);


			// We have to compute the next hanging point for that box using the angle.
			if(i != boxList.size()-1)
			{
				Box nextBox;
				nextBox=boxList.get(i + 1);

				BoxSpec nextBoxSpec;
				nextBoxSpec=BoxSpecs.getBoxSpecs().getBoxSpec(nextBox.getType(), nextBox.getPreset());

				if (cabinet.getInstallationType().equalsIgnoreCase("Flown"))
				{

					// Le cas où la boite suivante est une boite avec grande plage d'angles
					int maxStep;
					
					// set maxStep
					maxStep=nextBoxSpec.getAngleInfo(boxType, boxPreset).getMaxStep();
					// A global display flag switches the step limit to the extended one.
					if (MainPanelDisplay.useExtendedMaxStep)
					{
						maxStep=nextBoxSpec.getAngleInfo(boxType, boxPreset).getExtendedMaxStep();
						
					}

					double angle2;

					// When a Y 18, Y 10 or Y 10K box follows at a step beyond the limit, the rear
					// top point rotated at the requested step is removed from the gap in x and z.
					// The rear top point rotated at maxStep is put back in its place.
					if(((nextBox.getType().equalsIgnoreCase("Y 18"))||(nextBox.getType().equalsIgnoreCase("Y 10"))||(nextBox.getType().equalsIgnoreCase("Y 10K")))&&(nextBox.getAngleStep()>maxStep))
					{
						angle2=nextBoxSpec.getAngleInfo(boxType, boxPreset).getAngle(nextBox.getAngleStep()).getRealValue();
						point1=Rotation(nextBoxSpec.getRearTopPoint(),angle2,"Y");



						gap.x-=point1.x;
						gap.y+=point1.y;
						gap.z+=point1.z;

						// On récupère l'angle
						angle2=nextBoxSpec.getAngleInfo(boxType, boxPreset).getAngle(maxStep).getRealValue();
						point1=Rotation(nextBoxSpec.getRearTopPoint(),angle2,"Y");


						// Here y adds the rotated point in both passes, while x and z take the
						// opposite sign of the first pass.
						gap.x+=point1.x;
						gap.y+=point1.y;
						gap.z-=point1.z;

						point1=RotationTranslation(getOffsetPoint(boxSpec.getNextHangingPoint(),gap),angle,point,"Y");	

					}
					else if((nextBox.getType().equalsIgnoreCase("T21 SUB"))
							||(nextBox.getType().equalsIgnoreCase("S 119"))
							||(nextBox.getType().equalsIgnoreCase("IS 119"))
							||(nextBox.getType().equalsIgnoreCase("S 118"))
							||(nextBox.getType().equalsIgnoreCase("IS 118"))
							||(nextBox.getType().equalsIgnoreCase("E 218"))
							||(nextBox.getType().equalsIgnoreCase("E 219"))
							||(nextBox.getType().equalsIgnoreCase("E 119"))
							||(nextBox.getType().equalsIgnoreCase("A 218")))
					{
						
						double angle3;
						// For these subwoofer types the correction always applies, whatever the
						// step. It compares the requested step with the plain maxStep, never the
						// extended one.
						angle3=nextBoxSpec.getAngleInfo(boxType, boxPreset).getAngle(nextBox.getAngleStep()).getRealValue();

						point1=Rotation(nextBoxSpec.getRearTopPoint(),angle3,"Y");



						gap.x-=point1.x;
						gap.y+=point1.y;
						gap.z+=point1.z;

						// On récupère l'angle du pas maxi des caissons
						// On applique la même méthode que pour les angles maxi
						angle3=nextBoxSpec.getAngleInfo(boxType, boxPreset).getAngle(nextBoxSpec.getAngleInfo(boxType, boxPreset).getMaxStep()).getRealValue();

						point1=Rotation(nextBoxSpec.getRearTopPoint(),angle3,"Y");


						// Only x and y are corrected here, and z keeps the value from the first
						// pass.
						gap.x+=point1.x;
						gap.y+=point1.y;

						// Calcul du nextHangingPoint
						point1=RotationTranslation(getOffsetPoint(boxSpec.getNextHangingPoint(),gap),angle,point,"Y");



					}
					else
					{
						Point3d nextHangingPoint=boxSpec.getNextHangingPoint();

						point1=RotationTranslation(getOffsetPoint(nextHangingPoint,gap),angle,point,"Y");
					}
				}
				else if (cabinet.getInstallationType().equalsIgnoreCase("Stack"))
				{
					// set maxStep STACK PART

					int maxStep=nextBoxSpec.getAngleInfoStack(boxType, boxPreset).getMaxStep();
					// Stacked arrays read their angle table from getAngleInfoStack rather than
					// getAngleInfo.
					if (MainPanelDisplay.useExtendedMaxStep)
					{
						maxStep=nextBoxSpec.getAngleInfoStack(boxType, boxPreset).getExtendedMaxStep();
						
					}

					double angle2;

					if(((nextBox.getType().equalsIgnoreCase("Y 18"))||(nextBox.getType().equalsIgnoreCase("Y 10"))||(nextBox.getType().equalsIgnoreCase("Y 10K")))&&(nextBox.getAngleStep()>maxStep))
					{
						angle2=nextBoxSpec.getAngleInfoStack(boxType, boxPreset).getAngle(nextBox.getAngleStep()).getRealValue();
						point1=Rotation(nextBoxSpec.getRearTopPoint(),angle2,"Y");

						angle2=nextBoxSpec.getAngleInfoStack(boxType, boxPreset).getAngle(maxStep).getRealValue();
						Point3d point2=Rotation(nextBoxSpec.getRearTopPoint(),angle2,"Y");

						// For stacked boxes the correction is the rear top point at maxStep minus
						// the one at the requested step, in all three axes.
						Point3d vector=new Point3d();
						vector.x=point2.x-point1.x;
						vector.y=point2.y-point1.y;
						vector.z=point2.z-point1.z;

						gap=sumVectors(gap,vector);
						// Stacked boxes chain from the box spec's hanging point, not from its next
						// hanging point.
						point1=RotationTranslation(getOffsetPoint(boxSpec.getHangingPoint(),gap),angle,point,"Y");

						
					}
					else
					{
						Point3d hangingPoint=boxSpec.getHangingPoint();
						Point3d nextHangingPoint = getOffsetPoint(hangingPoint,gap);
						point1=RotationTranslation(nextHangingPoint,angle,point,"Y");
					}
				}			

				// This value becomes the anchor point of box i+1 in the next iteration.
				boxList.get(i+1).setHangingPoint(point1);
			}
		}
	} 
}
