package shooter.view;

import javax.vecmath.Point3d;
import shooter.model.Box;
import shooter.model.DrawingObj;
import shooter.model.Frame;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;

public class DesignCanvasRigUtil
{

	// Computes the rigging points of a sub cabinet from its installation type,
	// hanging type, top box type and frame name.
	public static void setSubRigPoints(Sub sub)
	{
		
		if ( sub == null )
			return;
		// Points from any earlier layout are cleared first, so the early returns below leave the
		// sub with no rigging points at all. The sub must hold at least one box, because the top
		// box is read from index 0.
		sub.clearRiggingPoints();
		// the layout depends on the type of the top box
		Box topBox = (Box)sub.getBoxes().get(0);

		Point3d p1;
		double vAngle;
		double hAngle;
		// Both angles are read once. The center of gravity is computed before any branch reads
		// getTwoDCenterOfGravity.
		ReferenceLocation refLoc = sub.getReferenceLocation();
		vAngle = refLoc.getVAngle();
		hAngle = refLoc.getHAngle();

	// find back Point

		Point3d backPoint = null;

		// center of Gravity
		Util.computeCenterOfGravity(sub);
		
		// Stack
		if (sub.getInstallationType().equalsIgnoreCase("Stack"))
		{
			Point3d p;
			// Stack sub-cabinets skip the twoD-constraint check and get only a front top point,
			// taken from reference1.
			p = Util.getCopyPoint(sub.getReference1());
			sub.setFrontTopRiggingPoint(p);
		}
		// if twoDConstraints not found the return to avoid problems
		else if ((sub.getTwoDConstraint1() <= 0.0) || (sub.getTwoDConstraint2() <= 0.0))
			return;

		// ************ listed top box types ***************
		else if (topBox.getType().equalsIgnoreCase("Y 18") || topBox.getType().equalsIgnoreCase("E 15") || topBox.getType().equalsIgnoreCase("E 12") || topBox.getType().equalsIgnoreCase("S 10") || topBox.getType().equalsIgnoreCase("S 7") || topBox.getType().equalsIgnoreCase("IS 10") || topBox.getType().equalsIgnoreCase("IS 7") || topBox.getType().equalsIgnoreCase("S 119") || topBox.getType().equalsIgnoreCase("IS 119") || topBox.getType().equalsIgnoreCase("S 118") || topBox.getType().equalsIgnoreCase("IS 118") || topBox.getType().equalsIgnoreCase("Y 10") || topBox.getType().equalsIgnoreCase("Y 10K") || topBox.getType().equalsIgnoreCase("Y10 SUB") || topBox.getType().equalsIgnoreCase("T21 SUB") || topBox.getType().equalsIgnoreCase("E 218") || topBox.getType().equalsIgnoreCase("E 219") || topBox.getType().equalsIgnoreCase("E 119"))
		{
		// hangingType Motor
			if (sub.getHangingType() == 0)
			{

				Frame subFrame = sub.getFrame();
				if (subFrame.getName().equalsIgnoreCase("Micro Frame For IS-7") || subFrame.getName().equalsIgnoreCase("Micro Frame For IS-10"))
				{
					// in case Micro frame we use Sub1 bracket

					Util.findSub1BracketPosition(sub);
					p1 = Util.getCopyPoint(sub.getTwoDCenterOfGravity());
					// Only the horizontal angle is applied, rotating about reference1; vAngle is
					// not used for this point.
					p1 = Util.RotationAroundPoint(p1, hAngle, sub.getReference1());

					Point3d p;

					p = new Point3d();
					p.x = p1.x;
					p.y = p1.y;
					p.z = sub.getRiggingLevel();
					sub.setFrontTopRiggingPoint(p);

					p = new Point3d();
					p.x = sub.getHangingPoint().x;
					// The bottom point takes x and z from the hanging point but y from the top
					// point.
					p.y = p1.y; 
					p.z = sub.getHangingPoint().z;
					sub.setFrontBottomRiggingPoint(p);
				} // end if Micro Frame
				else
				{
					// The frame's back point is placed with both angles around reference1.
					backPoint = Util.calculateClusterPosition(sub.getFrame().getBackPoint(), vAngle, hAngle, sub.getReference1());

					Point3d p;
					Point3d top;

					top = new Point3d();
					top.x = sub.getReference1().x;
					top.y = sub.getReference1().y;
					top.z = sub.getRiggingLevel();
					sub.setFrontTopRiggingPoint(top);

					p = new Point3d();
					p.x = sub.getReference1().x;
					// Top and bottom share x and y, so each rigging line is vertical. The bottom z
					// comes from reference1 at the front and reference2 at the back.
					p.y = top.y;
					p.z = sub.getReference1().z;
					sub.setFrontBottomRiggingPoint(p);

					top = new Point3d();
					top.x = backPoint.x;
					top.y = backPoint.y;
					top.z = sub.getRiggingLevel();
					sub.setBackTopRiggingPoint(top);

					p = new Point3d();
					p.x = backPoint.x;
					p.y = top.y;
					p.z = sub.getReference2().z;
					sub.setBackBottomRiggingPoint(p);
				}
			
			} // end if HANG_MOTOR

		// *********************** hangingType is mount point ***********************************
			else if (sub.getHangingType() == 3)
			{
				Util.findSub1BracketPosition(sub);
				Frame subFrame = sub.getFrame();

			// find front Point of Mounting Point
				p1 = Util.getCopyPoint(sub.getTwoDCenterOfGravity());
				// The front point is offset by the first drawing object's position plus half its
				// size. For example, with CoG y 0, position y 100 and size y 50, the front lands
				// at y 125 and the back at y -125 before rotation. The frame must hold at least
				// one drawing object.
				p1.y = p1.y + ((DrawingObj)subFrame.getDrawingObjList().get(0)).getPosition().y + (((DrawingObj)subFrame.getDrawingObjList().get(0)).getParameter().y / 2.0);
				p1 = Util.RotationAroundPoint(p1, hAngle, sub.getReference1());

				Point3d p;
				Point3d bottom;
				p = new Point3d();
				p.x = p1.x;
				p.y = p1.y;
				p.z = sub.getRiggingLevel();
				sub.setFrontTopRiggingPoint(p);

				bottom = new Point3d();
				try
				{
					bottom.x = p1.x;
					bottom.y = p1.y;
					// If reading the bracket fails, no front bottom point is set and bottom.z
					// keeps 0.0 from new Point3d(). Line 158 reuses that value for the back bottom
					// point.
					bottom.z = sub.getOneBracket().z;
					sub.setFrontBottomRiggingPoint(bottom);
				}
				catch(Exception e)
				{}

					// rear Point
				p1 = Util.getCopyPoint(sub.getTwoDCenterOfGravity());
				// This mirrors the front offset, so the two points sit symmetrically about the
				// center of gravity.
				p1.y = p1.y - ((DrawingObj)subFrame.getDrawingObjList().get(0)).getPosition().y - (((DrawingObj)subFrame.getDrawingObjList().get(0)).getParameter().y / 2.0);
				p1 = Util.RotationAroundPoint(p1, hAngle, sub.getReference1());

				p = new Point3d();
				p.x = p1.x;
				p.y = p1.y;
				p.z = sub.getRiggingLevel();
				sub.setBackTopRiggingPoint(p);

				p = new Point3d();
				p.x = p1.x;
				p.y = p1.y;
				p.z = bottom.z;
				sub.setBackBottomRiggingPoint(p);
			} // end HANG.MOUNT.POINT

			else
			{
				Frame subFrame = sub.getFrame();
			// ********************************* Y-10  & Y-10-SUB  *************************************
				if 
				(
					((subFrame.getName().equalsIgnoreCase("Standard Frame For Y-10")) 
					|| (subFrame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")) 
					|| (subFrame.getName().equalsIgnoreCase("Standard Frame For Y-10K")))
					&& 
					(sub.getHangingType() == 3)
				)
				{
				// find front Point of Mounting Point
					p1 = Util.getCopyPoint(sub.getTwoDCenterOfGravity());
					p1.y = p1.y + ((DrawingObj)subFrame.getDrawingObjList().get(0)).getPosition().y + (((DrawingObj)subFrame.getDrawingObjList().get(0)).getParameter().y / 2.0);
					p1 = Util.RotationAroundPoint(p1, hAngle, sub.getReference1());

					Point3d p;
					
					p = new Point3d();
					p.x = p1.x;
					p.y = p1.y;
					p.z = sub.getRiggingLevel();
					sub.setFrontTopRiggingPoint(p);

					p = new Point3d();
					p.x = sub.getHangingPoint().x;
					p.y = p1.y;
					p.z = sub.getHangingPoint().z;
					sub.setFrontBottomRiggingPoint(p);
				}
				else
				{
				// ************************ bracket mounted types ***************
					if ((topBox.getType().equalsIgnoreCase("E 15") || topBox.getType().equalsIgnoreCase("E 12") || topBox.getType().equalsIgnoreCase("S 10") || topBox.getType().equalsIgnoreCase("S 7") || topBox.getType().equalsIgnoreCase("IS 10") || topBox.getType().equalsIgnoreCase("IS 7") || topBox.getType().equalsIgnoreCase("S 119") || topBox.getType().equalsIgnoreCase("IS 119") || topBox.getType().equalsIgnoreCase("S 118") || topBox.getType().equalsIgnoreCase("IS 118") || topBox.getType().equalsIgnoreCase("E 218") || topBox.getType().equalsIgnoreCase("E 219") || topBox.getType().equalsIgnoreCase("E 119")) && (sub.getHangingType() == 1))
					{
						Util.findSub1BracketPosition(sub);
					}

				// ****************** micro frame mounted on sub2 **************************
					else if (((subFrame.getName().equalsIgnoreCase("Micro Frame For IS-7")) || (subFrame.getName().equalsIgnoreCase("Micro Frame For IS-10"))) && (sub.getHangingType() == 0))
					{
						Util.findSub1BracketPosition(sub);
					}

					else
					{
					// hang by custom hanging point
						if (sub.getHangingType() == 1)
							calcul_2_Legs_Chain_Bridle(sub);
						// These are separate ifs, but only one can match because they all test the
						// same hanging type.
						if (sub.getHangingType() == 2)
							calcul_1_Motor_Custom(sub);
						if (sub.getHangingType() == 3)
							Util.findSub1BracketPosition(sub);
					}

				// find front Point of Mounting Point
					p1 = Util.getCopyPoint(sub.getTwoDCenterOfGravity());
					p1 = Util.RotationAroundPoint(p1, hAngle, sub.getReference1());

					Point3d p;
					p = new Point3d();
					p.x = p1.x;
					p.y = p1.y;
					p.z = sub.getRiggingLevel();
					sub.setFrontTopRiggingPoint(p);

					p = new Point3d();
					p.x = sub.getHangingPoint().x;
					p.y = p1.y;
					p.z = sub.getHangingPoint().z;
					sub.setFrontBottomRiggingPoint(p);
				}
			} // end other hanging types

		} // end Y-18 etc.

		else
		{
			// Unlisted box types with a hanging type above zero use the frame back point. Zero or
			// negative means pole-mounted bracket only.
			if (sub.getHangingType() > 0)
			{
				backPoint = Util.calculateClusterPosition(sub.getFrame().getBackPoint(), vAngle, hAngle, sub.getReference1());

				Point3d p;
				Point3d top;

				top = new Point3d();
				top.x = sub.getReference1().x;
				top.y = sub.getReference1().y;
				top.z = sub.getRiggingLevel();
				sub.setFrontTopRiggingPoint(top);

				p = new Point3d();
				p.x = sub.getReference1().x;
				p.y = top.y;
				p.z = sub.getReference1().z;
				sub.setFrontBottomRiggingPoint(p);

				top = new Point3d();
				top.x = backPoint.x;
				top.y = backPoint.y;
				top.z = sub.getRiggingLevel();
				sub.setBackTopRiggingPoint(top);

				p = new Point3d();
				p.x = backPoint.x;
				p.y = top.y;
				p.z = sub.getReference2().z;
				sub.setBackBottomRiggingPoint(p);
			}
			else
			{
			// hang by pole mounted bracket only
				Frame subFrame = sub.getFrame();
				// startsWith is case-sensitive, unlike the equalsIgnoreCase checks above.
				if (subFrame.getName().startsWith("Installation Steel") || subFrame.getName().startsWith("DV2 Beam"))
				{
					Util.findSub1BracketPosition(sub);
					p1 = Util.getCopyPoint(sub.getTwoDCenterOfGravity());
					p1 = Util.RotationAroundPoint(p1, hAngle, sub.getReference1());

					Point3d p;
					
					p = new Point3d();
					p.x = p1.x;
					p.y = p1.y;
					p.z = sub.getRiggingLevel();
					sub.setFrontTopRiggingPoint(p);

					p = new Point3d();
					try
					{
						p.x = p1.x;
						p.y = p1.y;

						p.z = sub.getOneBracket().z;
						sub.setFrontBottomRiggingPoint(p);
					} // end try
					catch(Exception e)
					{
					}
				} // end if installation is DV2 Beam or Installation
				else
					if (subFrame.getName().startsWith("Micro Frame"))
				{
					// For micro frames only the bracket position is found, and no rigging points
					// are set here.
					Util.findSub1BracketPosition(sub);
				}
				else
				{
					p1 = Util.getCopyPoint(sub.getTwoDCenterOfGravity());
					p1 = Util.RotationAroundPoint(p1, hAngle, sub.getReference1());
					// The center of gravity is read before this call, but the hanging point is
					// read after it.
					Util.findSub1MotorS8NPosition(sub);

					Point3d p;

					p = new Point3d();
					p.x = p1.x;
					p.y = p1.y;
					p.z = sub.getRiggingLevel();
					sub.setFrontTopRiggingPoint(p);

					p = new Point3d();
					p.x = p1.x;
					p.y = p1.y;
					p.z = sub.getHangingPoint().z;
					sub.setFrontBottomRiggingPoint(p);

				}
			}
		} // end other Cabinets

		// Every path ends here holding only the points its branch set.
		return;
		}



}
