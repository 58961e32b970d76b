package shooter.view;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.geom.Line2D;
import java.util.List;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.VerticalSPLListener;
import shooter.model.Angle;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.RefAxis;
import shooter.model.Stage;
import shooter.model.YArray;

public class VerticalSPLPanel 
	extends JPanel
	implements VerticalSPLListener,
		ActionListener, FocusListener, ItemListener, ClearAllDataListener, BgColorListener, CabinetHighlightListener {

    /**
     * Must be set before drawSquareStageForSpeaker is called, because that method reads its group
     * without a null check.
     */
    Cabinet selectedCabinet = null;


	public void drawSquareStageForSpeaker(Graphics2D g2, Stage stage, 
			                         double angle, Point3d translate) {
		Point3d vertex0 = new Point3d();
		Point3d vertex1 = new Point3d();
		Point3d vertex2 = new Point3d();
		Point3d vertex3 = new Point3d();
		Point3d vertex4 = new Point3d();
		Point3d vertex5 = new Point3d();
		Point3d vertex6 = new Point3d();
		Point3d vertex7 = new Point3d();

		// T4 and T5 cancel each other. The product is therefore a rotation by angle about the
		// origin, followed by a shift of translate.x and translate.y, with z unchanged. It is used
		// only when the stage lies in a different ref axis from the cabinet.
		Transform3D T2 = new Transform3D();
		T2.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
		Transform3D T3 = new Transform3D();
		T3.rotZ(angle);
		T2.mul(T3);
		Transform3D T4 = new Transform3D();
		T4.setTranslation(new Vector3d(-translate.x, -translate.y, 0.0));
		T2.mul(T4);
		Transform3D T5 = new Transform3D();
		T5.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
		T2.mul(T5);
		Matrix4d msMatrix = new Matrix4d();
		T2.get(msMatrix);

	    // Corners 0 to 3 lie on the minus-width/2 side and 4 to 7 on the plus side. Front corners
	    // are at frontX, rear corners at frontX - depth. Base corners are at frontZ, top corners
	    // at frontZ + height. Example: with the front at (0,0,0), depth 2, width 4 and height 1 in
	    // drawing units, vertex0 is (-2,-2,1).
	    vertex0.x = Util.convertToDrawingUnit(stage.getFrontX())-Util.convertToDrawingUnit(stage.getDepth());
	    vertex0.y= Util.convertToDrawingUnit(stage.getFrontY())-Util.convertToDrawingUnit(stage.getWidth())/2.0;
	    vertex0.z= Util.convertToDrawingUnit(stage.getFrontZ())+Util.convertToDrawingUnit(stage.getHeight());

	    vertex1.x = Util.convertToDrawingUnit(stage.getFrontX())-Util.convertToDrawingUnit(stage.getDepth());
	    vertex1.y = Util.convertToDrawingUnit(stage.getFrontY())-Util.convertToDrawingUnit(stage.getWidth())/2.0;
	    vertex1.z = Util.convertToDrawingUnit(stage.getFrontZ());

	    vertex2.x = Util.convertToDrawingUnit(stage.getFrontX());
	    vertex2.y = Util.convertToDrawingUnit(stage.getFrontY())-Util.convertToDrawingUnit(stage.getWidth())/2.0;
	    vertex2.z = Util.convertToDrawingUnit(stage.getFrontZ());

	    vertex3.x = Util.convertToDrawingUnit(stage.getFrontX());
	    vertex3.y = Util.convertToDrawingUnit(stage.getFrontY())-Util.convertToDrawingUnit(stage.getWidth())/2.0;
	    vertex3.z = Util.convertToDrawingUnit(stage.getFrontZ())+Util.convertToDrawingUnit(stage.getHeight());

	    vertex4.x = Util.convertToDrawingUnit(stage.getFrontX())-Util.convertToDrawingUnit(stage.getDepth());
	    vertex4.y = Util.convertToDrawingUnit(stage.getFrontY())+Util.convertToDrawingUnit(stage.getWidth())/2.0;
	    vertex4.z = Util.convertToDrawingUnit(stage.getFrontZ())+Util.convertToDrawingUnit(stage.getHeight());

	    vertex5.x = Util.convertToDrawingUnit(stage.getFrontX())-Util.convertToDrawingUnit(stage.getDepth());
	    vertex5.y = Util.convertToDrawingUnit(stage.getFrontY())+Util.convertToDrawingUnit(stage.getWidth())/2.0;
	    vertex5.z = Util.convertToDrawingUnit(stage.getFrontZ());

	    vertex6.x = Util.convertToDrawingUnit(stage.getFrontX());
	    vertex6.y = Util.convertToDrawingUnit(stage.getFrontY())+Util.convertToDrawingUnit(stage.getWidth())/2.0;
	    vertex6.z = Util.convertToDrawingUnit(stage.getFrontZ());

	    vertex7.x = Util.convertToDrawingUnit(stage.getFrontX());
	    vertex7.y = Util.convertToDrawingUnit(stage.getFrontY())+Util.convertToDrawingUnit(stage.getWidth())/2.0;
	    vertex7.z = Util.convertToDrawingUnit(stage.getFrontZ())+Util.convertToDrawingUnit(stage.getHeight());

	    Point3d centerPoint = new Point3d();
	    // The mean of the eight corners is (frontX - depth/2, frontY, frontZ + height/2), which is
	    // 2 to 4 in the example above, i.e. (-1,0,0.5).
	    centerPoint.x = (vertex0.x+vertex1.x+vertex2.x+vertex3.x+
			             vertex4.x+vertex5.x+vertex6.x+vertex7.x)/8.0;
	    centerPoint.y = (vertex0.y+vertex1.y+vertex2.y+vertex3.y+
			             vertex4.y+vertex5.y+vertex6.y+vertex7.y)/8.0;
	    centerPoint.z = (vertex0.z+vertex1.z+vertex2.z+vertex3.z+
			             vertex4.z+vertex5.z+vertex6.z+vertex7.z)/8.0;

	    // Apply the stage rotation to each of the corners of the stage
	    // 1 - rotate the stage about the z axis

	    double rotationAngle = Math.toRadians(stage.getAngleInDegrees());
	    // This builds T(c) * Rz * T(-c), which turns the stage about a vertical axis through its
	    // centre. The centre stays fixed, so the stage rotates in place rather than swinging about
	    // the origin.
	    Transform3D T0Max = new Transform3D();  
	    T0Max.setTranslation(new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ()));
	    Transform3D TP = new Transform3D();
	    TP.rotZ(rotationAngle);
	    T0Max.mul(TP);
	    Transform3D TQ = new Transform3D();
	    TQ.setTranslation(new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));
	    T0Max.mul(TQ);


	    Matrix4d vhMatrix = new Matrix4d();
	    T0Max.get(vhMatrix);

	    // The stage's own rotation must come before the ref-axis and cross-section matrices. Those
	    // matrices assume stage coordinates in the room frame.
	    Util.multiply(vertex0, vhMatrix);
	    Util.multiply(vertex1, vhMatrix);
	    Util.multiply(vertex2, vhMatrix);
	    Util.multiply(vertex3, vhMatrix);
	    Util.multiply(vertex4, vhMatrix);
	    Util.multiply(vertex5, vhMatrix);
	    Util.multiply(vertex6, vhMatrix);
	    Util.multiply(vertex7, vhMatrix);


	    //  see if this stage is in the same ref axis as the cabinet, if not then apply the matrices

	    boolean stageInDifferentRefAxis = false;

	    // Precondition: selectedCabinet must be set, and its group name must be a key in
	    // cabinetGroupMap. Otherwise this throws a NullPointerException; the field starts as null.
	    String groupName = selectedCabinet.getGroupName();
	    CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);

	    if (!group.getRefAxisName().equals(stage.getRefAxisName())) {
	    	stageInDifferentRefAxis = true;
	    }




	    //  not in the same ref axis apply all matrices
	    
	    if (stageInDifferentRefAxis) {	    	

	    	Util.multiply(vertex0, msMatrix);
	    	Util.multiply(vertex1, msMatrix);
	    	Util.multiply(vertex2, msMatrix);
	    	Util.multiply(vertex3, msMatrix);
	    	Util.multiply(vertex4, msMatrix);
	    	Util.multiply(vertex5, msMatrix);
	    	Util.multiply(vertex6, msMatrix);
	    	Util.multiply(vertex7, msMatrix);

	    	// Then rotate into the ref axis and finally combine the two

	    	RefAxis cabRefAxis =  DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());	    	
	    	Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
	    	Matrix4d cabRefAxisInvMatrix = new Matrix4d();
	    	// Matrix4d.invert throws SingularMatrixException if the ref axis matrix is singular.
	    	// cabRefAxis must also exist in refAxisMap for this group's ref axis name.
	    	cabRefAxisInvMatrix.invert(cabRefAxisMatrix);


	    	Util.multiply(vertex0, cabRefAxisInvMatrix);
	    	Util.multiply(vertex1, cabRefAxisInvMatrix);
	    	Util.multiply(vertex2, cabRefAxisInvMatrix);
	    	Util.multiply(vertex3, cabRefAxisInvMatrix);
	    	Util.multiply(vertex4, cabRefAxisInvMatrix);
	    	Util.multiply(vertex5, cabRefAxisInvMatrix);
	    	Util.multiply(vertex6, cabRefAxisInvMatrix);
	    	Util.multiply(vertex7, cabRefAxisInvMatrix);

	    	// The cross-section rotation is applied last in both branches. A null rotationMatrix
	    	// means no view rotation is applied.
	    	if (DesignCrossSectionPanel.rotationMatrix != null) {   
	    		Util.multiply(vertex0, DesignCrossSectionPanel.rotationMatrix);
	    		Util.multiply(vertex1, DesignCrossSectionPanel.rotationMatrix);
	    		Util.multiply(vertex2, DesignCrossSectionPanel.rotationMatrix);
	    		Util.multiply(vertex3, DesignCrossSectionPanel.rotationMatrix);
	    		Util.multiply(vertex4, DesignCrossSectionPanel.rotationMatrix);
	    		Util.multiply(vertex5, DesignCrossSectionPanel.rotationMatrix);
	    		Util.multiply(vertex6, DesignCrossSectionPanel.rotationMatrix);
	    		Util.multiply(vertex7, DesignCrossSectionPanel.rotationMatrix);
	    	}

	    } else 
	    if (DesignCrossSectionPanel.rotationMatrix != null) {
	    	Util.multiply(vertex0, DesignCrossSectionPanel.rotationMatrix);
	    	Util.multiply(vertex1, DesignCrossSectionPanel.rotationMatrix);
	    	Util.multiply(vertex2, DesignCrossSectionPanel.rotationMatrix);
	    	Util.multiply(vertex3, DesignCrossSectionPanel.rotationMatrix);
	    	Util.multiply(vertex4, DesignCrossSectionPanel.rotationMatrix);
	    	Util.multiply(vertex5, DesignCrossSectionPanel.rotationMatrix);
	    	Util.multiply(vertex6, DesignCrossSectionPanel.rotationMatrix);
	    	Util.multiply(vertex7, DesignCrossSectionPanel.rotationMatrix);
	    }		


	    Point l0 = getDrawingPoint(vertex0);
	    Point l1 = getDrawingPoint(vertex1);
	    Point l2 = getDrawingPoint(vertex2);
	    Point l3 = getDrawingPoint(vertex3);

	    Point l4 = getDrawingPoint(vertex4);
	    Point l5 = getDrawingPoint(vertex5);
	    Point l6 = getDrawingPoint(vertex6);
	    Point l7 = getDrawingPoint(vertex7);


	    // The four loops trace the minus-y side (0-1-2-3), the front (3-2-6-7), the rear (0-1-5-4)
	    // and the plus-y side (4-5-6-7). Together they cover all twelve edges, and edges shared
	    // between faces are drawn more than once.
	    g2.draw(new Line2D.Double(l0.x, l0.y, l1.x, l1.y));
	    g2.draw(new Line2D.Double(l1.x, l1.y, l2.x, l2.y));
	    g2.draw(new Line2D.Double(l2.x, l2.y, l3.x, l3.y));
	    g2.draw(new Line2D.Double(l3.x, l3.y, l0.x, l0.y));

	    g2.draw(new Line2D.Double(l3.x, l3.y, l2.x, l2.y)); 
	    g2.draw(new Line2D.Double(l2.x, l2.y, l6.x, l6.y)); 
	    g2.draw(new Line2D.Double(l6.x, l6.y, l7.x, l7.y)); 
	    g2.draw(new Line2D.Double(l7.x, l7.y, l3.x, l3.y)); 

	    g2.draw(new Line2D.Double(l0.x, l0.y, l1.x, l1.y));
	    g2.draw(new Line2D.Double(l1.x, l1.y, l5.x, l5.y));
	    g2.draw(new Line2D.Double(l5.x, l5.y, l4.x, l4.y));
	    g2.draw(new Line2D.Double(l4.x, l4.y, l0.x, l0.y));


	    g2.draw(new Line2D.Double(l4.x, l4.y, l5.x, l5.y));
	    g2.draw(new Line2D.Double(l5.x, l5.y, l6.x, l6.y));
	    g2.draw(new Line2D.Double(l6.x, l6.y, l7.x, l7.y));
	    g2.draw(new Line2D.Double(l7.x, l7.y, l4.x, l4.y));	

	}
		
		
	
/**
 * Draws every box of yArray. hGapSum is both input and output, since the first box's gap rotation
 * is multiplied into it.
 */
public void drawCabinetSubImpl(Graphics2D g2, YArray yArray, Angle gapAngle, Transform3D hGapSum, boolean downward) {

	    List<Box> list = yArray.getBoxes();

	    Matrix4d cumulativeTransformMatrix = new Matrix4d();
	    hGapSum.get(cumulativeTransformMatrix);

	    // The gap is in degrees; it is converted with toRadians where it is used.
	    double hGap = gapAngle.getRealValue();
	    gapAngle.getSum();

	    // the transformation matrices are the same for all the cabinets, so they are computed here

	    // for each cabinet compute the 8 points of the cabinets and references

	    for (int i=0; i<list.size(); i++) {

		Box box = list.get(i);

		Point3d vertex0 = new Point3d();
		Point3d vertex1 = new Point3d();
		Point3d vertex2 = new Point3d();
		Point3d vertex3 = new Point3d();				

		// get the vertices of this box
		String boxType = box.getType();
		String boxPreset = box.getPreset();
		// The spec is looked up by type and preset, so both must match an entry in BoxSpecs.
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

		// Do the computations in the original units and then convert the return vector to drawing units


		Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));

		Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

		// The cumulative transform comes before any gap rotation, so the gap pivot is taken in the
		// already transformed frame.
		Util.multiply(frontTopPointA, cumulativeTransformMatrix);
		Util.multiply(rearTopPointA, cumulativeTransformMatrix);
		Util.multiply(frontBasePointA, cumulativeTransformMatrix);
		Util.multiply(rearBasePointA, cumulativeTransformMatrix);

		Util.multiply(frontTopPointB, cumulativeTransformMatrix);
		Util.multiply(rearTopPointB, cumulativeTransformMatrix);
		Util.multiply(frontBasePointB, cumulativeTransformMatrix);
		Util.multiply(rearBasePointB, cumulativeTransformMatrix);

		Transform3D gapTransform = new Transform3D();
		Matrix4d gapTransformMatrix = new Matrix4d();

		// Downward arrays rotate only for a negative gap, pivoting on rear top B. Upward arrays
		// rotate only for a positive gap, pivoting on rear top A. A zero gap adds no rotation and
		// leaves hGapSum untouched.
		if (downward) {

		    if (hGap < 0) {
			// The pivot comes from points already moved by the cumulative matrix, so each box
			// turns about its own transformed rear-top corner. rotZ leaves z alone, so the z parts
			// of the two translations cancel.
			gapTransform.setTranslation(new Vector3d(rearTopPointB.getX(), rearTopPointB.getY(), rearTopPointB.getZ()));
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(hGap));   // use the actual gap
			gapTransform.mul(transform);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-rearTopPointB.getX(), -rearTopPointB.getY(), -rearTopPointB.getZ()));
			gapTransform.mul(inverseTranslation);

			gapTransform.get(gapTransformMatrix);
			// update the composite matrix only for the first box in the YARRAY

			if (i == 0) {
			    // Only box 0 folds its gap rotation into the caller's hGapSum, so the caller's
			    // transform changes and later calls start from it. This call already read hGapSum
			    // into cumulativeTransformMatrix, so the new rotation reaches its boxes only
			    // through gapTransformMatrix below.
			    hGapSum.mul(gapTransform);
			}

			Util.multiply(frontTopPointA, gapTransformMatrix);
			Util.multiply(rearTopPointA, gapTransformMatrix);
			Util.multiply(frontBasePointA, gapTransformMatrix);
			Util.multiply(rearBasePointA, gapTransformMatrix);

			Util.multiply(frontTopPointB, gapTransformMatrix);
			Util.multiply(rearTopPointB, gapTransformMatrix);
			Util.multiply(frontBasePointB, gapTransformMatrix);
			Util.multiply(rearBasePointB, gapTransformMatrix);			    
		    }
		} else {
		    if (hGap > 0) {
			gapTransform.setTranslation(new Vector3d(rearTopPointA.getX(), rearTopPointA.getY(), rearTopPointA.getZ()));
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(hGap));   // use the actual gap
			gapTransform.mul(transform);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-rearTopPointA.getX(), -rearTopPointA.getY(), -rearTopPointA.getZ()));
			gapTransform.mul(inverseTranslation);
			gapTransform.get(gapTransformMatrix);
			// update the composite matrix only for the first box in the YARRAY

			if (i == 0) {
			    hGapSum.mul(gapTransform);
			}

			Util.multiply(frontTopPointA, gapTransformMatrix);
			Util.multiply(rearTopPointA, gapTransformMatrix);
			Util.multiply(frontBasePointA, gapTransformMatrix);
			Util.multiply(rearBasePointA, gapTransformMatrix);

			Util.multiply(frontTopPointB, gapTransformMatrix);
			Util.multiply(rearTopPointB, gapTransformMatrix);
			Util.multiply(frontBasePointB, gapTransformMatrix);
			Util.multiply(rearBasePointB, gapTransformMatrix);	


		    }
		}


		// Rear points are the start of each edge and front points are the end. Which corner is
		// which depends on this naming in every face below.
		double start_top_A_x = rearTopPointA.x;
		double start_top_A_y = rearTopPointA.y;
		double start_top_A_z = rearTopPointA.z;

		double start_top_B_x = rearTopPointB.x;
		double start_top_B_y = rearTopPointB.y;
		double start_top_B_z = rearTopPointB.z;

		double start_base_A_x = rearBasePointA.x;
		double start_base_A_y = rearBasePointA.y;
		double start_base_A_z = rearBasePointA.z;

		double start_base_B_x = rearBasePointB.x;
		double start_base_B_y = rearBasePointB.y;
		double start_base_B_z = rearBasePointB.z;

		double end_top_A_x = frontTopPointA.x;
		double end_top_A_y = frontTopPointA.y;
		double end_top_A_z = frontTopPointA.z;

		double end_top_B_x = frontTopPointB.x;
		double end_top_B_y = frontTopPointB.y;
		double end_top_B_z = frontTopPointB.z;

		double end_base_A_x = frontBasePointA.x;
		double end_base_A_y = frontBasePointA.y;
		double end_base_A_z = frontBasePointA.z;

		double end_base_B_x = frontBasePointB.x;
		double end_base_B_y = frontBasePointB.y;
		double end_base_B_z = frontBasePointB.z;


		// draw side A of the cabinet, filled
		vertex0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);       
		vertex1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);    
		vertex2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);         
		vertex3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);            

		// getDrawingPoint returns integer pixels, so the Line2D.Double and Polygon coordinates are
		// already rounded.
		Point l0 = getDrawingPoint(vertex0);
		Point l1 = getDrawingPoint(vertex1);
		Point l2 = getDrawingPoint(vertex2);
		Point l3 = getDrawingPoint(vertex3);

		// This changes the Graphics2D colour; it is left black when the method returns.
		g2.setColor(Color.yellow);
		Polygon polygon = new Polygon();

		polygon.addPoint(l0.x, l0.y);
		polygon.addPoint(l1.x, l1.y);
		polygon.addPoint(l2.x, l2.y);
		polygon.addPoint(l3.x, l3.y);			
		g2.fillPolygon(polygon);

		g2.setColor(Color.BLACK);

		g2.draw(new Line2D.Double(l0.x, l0.y, l1.x, l1.y));
		g2.draw(new Line2D.Double(l1.x, l1.y, l2.x, l2.y));
		g2.draw(new Line2D.Double(l2.x, l2.y, l3.x, l3.y));
		g2.draw(new Line2D.Double(l3.x, l3.y, l0.x, l0.y));		


		// draw side B of the cabinet
		vertex0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);       
		vertex1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);    
		vertex2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);         
		vertex3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);            

		l0 = getDrawingPoint(vertex0);
		l1 = getDrawingPoint(vertex1);
		l2 = getDrawingPoint(vertex2);
		l3 = getDrawingPoint(vertex3);

		g2.draw(new Line2D.Double(l0.x, l0.y, l1.x, l1.y));
		g2.draw(new Line2D.Double(l1.x, l1.y, l2.x, l2.y));
		g2.draw(new Line2D.Double(l2.x, l2.y, l3.x, l3.y));
		g2.draw(new Line2D.Double(l3.x, l3.y, l0.x, l0.y));		


		// draw the rear face of the cabinet
		vertex0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);    
		vertex1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);    
		vertex2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z); 
		vertex3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);   			        

		l0 = getDrawingPoint(vertex0);
		l1 = getDrawingPoint(vertex1);
		l2 = getDrawingPoint(vertex2);
		l3 = getDrawingPoint(vertex3);

		g2.draw(new Line2D.Double(l0.x, l0.y, l1.x, l1.y));
		g2.draw(new Line2D.Double(l1.x, l1.y, l2.x, l2.y));
		g2.draw(new Line2D.Double(l2.x, l2.y, l3.x, l3.y));
		g2.draw(new Line2D.Double(l3.x, l3.y, l0.x, l0.y));		



		// draw the front face of the cabinet
		vertex0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);    
		vertex1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);    
		vertex2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z); 
		vertex3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);   			        

		l0 = getDrawingPoint(vertex0);
		l1 = getDrawingPoint(vertex1);
		l2 = getDrawingPoint(vertex2);
		l3 = getDrawingPoint(vertex3);


		g2.draw(new Line2D.Double(l0.x, l0.y, l1.x, l1.y));
		g2.draw(new Line2D.Double(l1.x, l1.y, l2.x, l2.y));
		g2.draw(new Line2D.Double(l2.x, l2.y, l3.x, l3.y));
		g2.draw(new Line2D.Double(l3.x, l3.y, l0.x, l0.y));		


	    }
	}



	}
