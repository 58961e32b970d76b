package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.Iterator;
import java.util.Map;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.RefAxis;
import shooter.model.Stage;
import shooter.model.StageType;

/**
 * Panel that listens for cabinet highlight, clear-all, background colour, mouse and action events.
 * The code here gathers the x (horizontal) and z range that stages and cabinets cover, so the
 * cross section can be fitted to them.
 */
public class DesignCrossSectionPanel extends JPanel implements
CabinetHighlightListener, ClearAllDataListener, MouseWheelListener,
ActionListener, MouseMotionListener, MouseListener, BgColorListener {
	
	/**
	 * A null value means no cabinet is selected. Then every stage is placed through its own
	 * reference axis and every cabinet counts. Otherwise stages are moved into the selected
	 * cabinet's frame, and only that cabinet counts.
	 */
	Cabinet selectedCabinet = null;
	/**
	 * This is shared by every instance. When it is null, no view rotation is applied to stage
	 * vertices.
	 */
	public static Matrix4d rotationMatrix = null; //for view rotation
	
	/**
	 * The starting values make min greater than max until some vertex is seen. If there are no
	 * stages and no cabinets, the range stays inverted. Neither method here resets these fields,
	 * so repeated calls only widen the range.
	 */
	double minH = Integer.MAX_VALUE;
	double maxH = Integer.MIN_VALUE;
	double minZ = Integer.MAX_VALUE;
	double maxZ = Integer.MIN_VALUE;
	/**
	 * Widens minH/maxH/minZ/maxZ by the corners of every CIRCLE or SQUARE stage. Y is dropped
	 * because the cross section plots x against z.
	 */
	public void computeStageExtrema()
	{
		//widen the horizontal and z extrema by the stage vertices
		Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
		Map.Entry entry;
		Stage stage;
		while(it.hasNext())
		{
			entry = (Map.Entry)it.next();
			stage = (Stage)entry.getValue();
			
			String refAxisName = stage.getRefAxisName();
			// The reference axis must be registered under the stage's axis name, or the next line
			// throws NullPointerException.
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
			double angle = refAxis.getAngleInRadians();

			if (stage != null)
			{	
				// The net effect is a rotation by angle followed by a shift to the axis origin,
				// because the last two translations cancel. Example: axis at (10,0) with 90°,
				// local point (1,0,0) -> (10,1,0). This matrix is used only in the circle branch
				// with no cabinet selected.
				Transform3D t = new Transform3D();
				t.setTranslation(new Vector3d(translate.x, translate.y, 0));
				Transform3D r = new Transform3D();
				r.rotZ(angle);
				t.mul(r);
				Transform3D tTrans = new Transform3D();
				tTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
				t.mul(tTrans);
				Transform3D tm = new Transform3D();
				tm.setTranslation(new Vector3d(translate.x, translate.y, 0));
				t.mul(tm);
				Matrix4d refAxisMatrix = new Matrix4d();
				t.get(refAxisMatrix);
				
				// The comparison ignores case. Stage types other than CIRCLE and SQUARE add
				// nothing to the range.
				if(stage.getType().equalsIgnoreCase(StageType.CIRCLE))
				{
					if(selectedCabinet == null)
					{
						//extrema for stages only
						for(int i = 0; i < 7; i++)
						{
							Point3d v0, v1, v2, v3;
							v0 = new Point3d();
							v1 = new Point3d();
							v2 = new Point3d();
							v3 = new Point3d();
							
							v0.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2 * Util.convertToDrawingUnit(stage.getRadius());
							v0.y = Util.convertToDrawingUnit(stage.getFrontY());
							v0.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
							
							v1.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2 * Util.convertToDrawingUnit(stage.getRadius());
							v1.y = Util.convertToDrawingUnit(stage.getFrontY());
							v1.z = Util.convertToDrawingUnit(stage.getFrontZ()); 
							
							v2.x = Util.convertToDrawingUnit(stage.getFrontX());
							v2.y = Util.convertToDrawingUnit(stage.getFrontY());
							v2.z = Util.convertToDrawingUnit(stage.getFrontZ()); 
							
							v3.x = Util.convertToDrawingUnit(stage.getFrontX());
							v3.y = Util.convertToDrawingUnit(stage.getFrontY());
							v3.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
							
							Matrix4d transformMatrix = new Matrix4d();
							Transform3D stageTG = new Transform3D();
							Vector3d v1v2Vector = new Vector3d();
							// The pivot is the circle centre, frontX - radius. Example: frontX 10,
							// radius 3 gives centre 7 and edge points 4 and 10 before rotation.
							v1v2Vector.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
							v1v2Vector.y = Util.convertToDrawingUnit(stage.getFrontY());
							v1v2Vector.z = Util.convertToDrawingUnit(stage.getFrontZ());
							stageTG.setTranslation(v1v2Vector);
							
							Transform3D trans = new Transform3D();
							trans.rotZ(Math.toRadians(22.5*i));
							stageTG.mul(trans);
							Transform3D transInv = new Transform3D();
							transInv.setTranslation(new Vector3d(-v1v2Vector.getX(), -v1v2Vector.getY(), -v1v2Vector.getZ()));
							stageTG.mul(transInv);
							stageTG.get(transformMatrix);
							// The spin about the centre is applied first and the axis placement
							// second. In the other order the spin would pivot around the wrong
							// point.
							Util.multiply(v0, transformMatrix);
							Util.multiply(v1, transformMatrix);
							Util.multiply(v2, transformMatrix);
							Util.multiply(v3, transformMatrix);

							Util.multiply(v0, refAxisMatrix);
							Util.multiply(v1, refAxisMatrix);
							Util.multiply(v2, refAxisMatrix);
							Util.multiply(v3, refAxisMatrix);
							
							if(minH > v0.x)
								minH = v0.x;
							if(minH > v1.x)
								minH = v1.x;
							if(minH > v2.x)
								minH = v2.x;
							if(minH > v3.x)
								minH = v3.x;
							
							if(maxH < v0.x)
								maxH = v0.x;
							if(maxH < v1.x)
								maxH = v1.x;
							if(maxH < v2.x)
								maxH = v2.x;
							if(maxH < v3.x)
								maxH = v3.x;
							
							if(minZ > v0.z)
								minZ = v0.z;
							if(minZ > v1.z)
								minZ = v1.z;
							if(minZ > v2.z)
								minZ = v2.z;
							if(minZ > v3.z)
								minZ = v3.z;
							
							if(maxZ < v0.z)
								maxZ = v0.z;
							if(maxZ < v1.z)
								maxZ = v1.z;
							if(maxZ < v2.z)
								maxZ = v2.z;
							if(maxZ < v3.z)
								maxZ = v3.z;
						}
					}
					else
					{
						//extrema for stages + selected cabinet
						boolean stageInDifferentRefAxis = false;
						
						//fetch cabinet refAxis name
						String groupName = selectedCabinet.getGroupName();
						// The selected cabinet's group must be in cabinetGroupMap, or the next
						// line throws NullPointerException.
						CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
						
						if(!group.getRefAxisName().equals(stage.getRefAxisName()))
						{
							stageInDifferentRefAxis = true;
						}
						
						for(int i = 0; i < 7; i++)
						{
							Point3d v0, v1, v2, v3;
							v0 = new Point3d();
							v1 = new Point3d();
							v2 = new Point3d();
							v3 = new Point3d();
							
							v0.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2 * Util.convertToDrawingUnit(stage.getRadius());
							v0.y = Util.convertToDrawingUnit(stage.getFrontY());
							v0.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
							
							v1.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2 * Util.convertToDrawingUnit(stage.getRadius());
							v1.y = Util.convertToDrawingUnit(stage.getFrontY());
							v1.z = Util.convertToDrawingUnit(stage.getFrontZ()); 
							
							v2.x = Util.convertToDrawingUnit(stage.getFrontX());
							v2.y = Util.convertToDrawingUnit(stage.getFrontY());
							v2.z = Util.convertToDrawingUnit(stage.getFrontZ()); 
							
							v3.x = Util.convertToDrawingUnit(stage.getFrontX());
							v3.y = Util.convertToDrawingUnit(stage.getFrontY());
							v3.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
							
							Matrix4d transformMatrix = new Matrix4d();
							Transform3D stageTG = new Transform3D();
							Vector3d v1v2Vector = new Vector3d();
							v1v2Vector.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
							v1v2Vector.y = Util.convertToDrawingUnit(stage.getFrontY());
							v1v2Vector.z = Util.convertToDrawingUnit(stage.getFrontZ());
							stageTG.setTranslation(v1v2Vector);
							
							Transform3D trans = new Transform3D();
							trans.rotZ(Math.toRadians(22.5*i));
							stageTG.mul(trans);
							Transform3D transInv = new Transform3D();
							transInv.setTranslation(new Vector3d(-v1v2Vector.getX(), -v1v2Vector.getY(), -v1v2Vector.getZ()));
							stageTG.mul(transInv);
							stageTG.get(transformMatrix);
							Util.multiply(v0, transformMatrix);
							Util.multiply(v1, transformMatrix);
							Util.multiply(v2, transformMatrix);
							Util.multiply(v3, transformMatrix);

							// Stage points start in their own axis frame. They are moved into a
							// frame only when the cabinet's axis differs, and the view rotation is
							// applied last in both cases.
							if(stageInDifferentRefAxis)
							{
								//transform points into refAxis where cabinet resides
								
								//find the refAxis of this cabinet and get rotation matrix
								RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
								Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);

								//need inverse rotation for refAxis of the cabinet
								Matrix4d cabRefAxisInvMatrix = new Matrix4d();
								// Matrix4d.invert throws SingularMatrixException if the axis
								// matrix cannot be inverted.
								cabRefAxisInvMatrix.invert(cabRefAxisMatrix);

								//transform all points due to distance
								//and angle to the new reference axis
								Util.multiply(v0, cabRefAxisInvMatrix);
								Util.multiply(v1, cabRefAxisInvMatrix);
								Util.multiply(v2, cabRefAxisInvMatrix);
								Util.multiply(v3, cabRefAxisInvMatrix);
								
								if(rotationMatrix != null)
								{
									Util.multiply(v0, rotationMatrix);
									Util.multiply(v1, rotationMatrix);
									Util.multiply(v2, rotationMatrix);
									Util.multiply(v3, rotationMatrix);
								}
							}
							else
							{
								if(rotationMatrix != null)
								{
									Util.multiply(v0, rotationMatrix);
									Util.multiply(v1, rotationMatrix);
									Util.multiply(v2, rotationMatrix);
									Util.multiply(v3, rotationMatrix);
								}
							}

							if(minH > v0.x)
								minH = v0.x;
							if(minH > v1.x)
								minH = v1.x;
							if(minH > v2.x)
								minH = v2.x;
							if(minH > v3.x)
								minH = v3.x;
							
							if(maxH < v0.x)
								maxH = v0.x;
							if(maxH < v1.x)
								maxH = v1.x;
							if(maxH < v2.x)
								maxH = v2.x;
							if(maxH < v3.x)
								maxH = v3.x;
							
							if(minZ > v0.z)
								minZ = v0.z;
							if(minZ > v1.z)
								minZ = v1.z;
							if(minZ > v2.z)
								minZ = v2.z;
							if(minZ > v3.z)
								minZ = v3.z;
							
							if(maxZ < v0.z)
								maxZ = v0.z;
							if(maxZ < v1.z)
								maxZ = v1.z;
							if(maxZ < v2.z)
								maxZ = v2.z;
							if(maxZ < v3.z)
								maxZ = v3.z;
						}
					}
				}
				else if (stage.getType().equalsIgnoreCase(StageType.SQUARE))
				{
					if(selectedCabinet == null)
					{
						//add stages only
						Transform3D frontTStage = new Transform3D();
						Vector3d dcTStage = new Vector3d();
						dcTStage.x = Util.convertToDrawingUnit(stage.getFrontX());
						dcTStage.y = Util.convertToDrawingUnit(stage.getFrontY());
						frontTStage.setTranslation(dcTStage);
						Matrix4d matrix = new Matrix4d();
						frontTStage.get(matrix);
						
						// A TransformGroup must exist under the stage's name, or getTransform
						// throws NullPointerException.
						TransformGroup tG = DesignCanvas.stageTGMap.get(stage.getName());
						Transform3D trans = new Transform3D();
						Matrix4d transformMatrix = new Matrix4d();
						tG.getTransform(trans);
						trans.get(transformMatrix);

						//stage dimensions in drawing units
						double l = Util.convertToDrawingUnit(stage.getDepth());
						double h = Util.convertToDrawingUnit(stage.getHeight());
						double w = Util.convertToDrawingUnit(stage.getWidth());

						//upper 4 vertices
						Point3d v0 = new Point3d(-l, w/2, h);
						Point3d v1 = new Point3d(-l, -w/2, h);
						Point3d v2 = new Point3d(0, -w/2, h);
						Point3d v3 = new Point3d(0, w/2, h);
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						//lower 4 vertices
						Point3d v4 = new Point3d(0, w/2, 0);
						Point3d v5 = new Point3d(0, -w/2, 0);
						Point3d v6 = new Point3d(-l, -w/2, 0);
						Point3d v7 = new Point3d(-l, w/2, 0);
						Util.multiply(v4, matrix);
						Util.multiply(v5, matrix);
						Util.multiply(v6, matrix);
						Util.multiply(v7, matrix);
						
						// The average of the 8 corners is the box centre, so the stage angle turns
						// the box in place. Example: depth 4, width 2, height 1 at front (10,0)
						// gives centre (8,0,0.5).
						Point3d centerPoint = new Point3d();
						centerPoint.x = (v0.x + v1.x + v2.x + v3.x + 
								v4.x + v5.x + v6.x + v7.x)/8.0;
						centerPoint.y = (v0.y + v1.y + v2.y + v3.y + 
								v4.y + v5.y + v6.y + v7.y)/8.0;
						centerPoint.z = (v0.z + v1.z + v2.z + v3.z + 
								v4.z + v5.z + v6.z + v7.z)/8.0;
 						double rotationAngle = Math.toRadians(stage.getAngleInDegrees());
						Transform3D tg = new Transform3D();
						tg.setTranslation(new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ()));
						Transform3D r = new Transform3D();
						r.rotZ(rotationAngle);
						tg.mul(r);
						Transform3D tm = new Transform3D();
						tm.setTranslation(new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));
						tg.mul(tm);
						Matrix4d vhMatrix = new Matrix4d();
						tg.get(vhMatrix);
						// Order matters here. The box is placed at its front point, then turned
						// about its own centre, then the scene-graph transform of the stage is
						// applied.
						Util.multiply(v0, vhMatrix);
						Util.multiply(v1, vhMatrix);
						Util.multiply(v2, vhMatrix);
						Util.multiply(v3, vhMatrix);
						Util.multiply(v4, vhMatrix);
						Util.multiply(v5, vhMatrix);
						Util.multiply(v6, vhMatrix);
						Util.multiply(v7, vhMatrix);

						Util.multiply(v0, transformMatrix);
						Util.multiply(v1, transformMatrix);
						Util.multiply(v2, transformMatrix);
						Util.multiply(v3, transformMatrix);
						Util.multiply(v4, transformMatrix);
						Util.multiply(v5, transformMatrix);
						Util.multiply(v6, transformMatrix);
						Util.multiply(v7, transformMatrix);

						// Only x and z are tracked, and all 8 corners are checked because rotation
						// can make any of them extreme.
						if(minH > v0.x)
							minH = v0.x;
						if(minH > v1.x)
							minH = v1.x;
						if(minH > v2.x)
							minH = v2.x;
						if(minH > v3.x)
							minH = v3.x;
						if(minH > v4.x)
							minH = v4.x;
						if(minH > v5.x)
							minH = v5.x;
						if(minH > v6.x)
							minH = v6.x;
						if(minH > v7.x)
							minH = v7.x;
						
						if(maxH < v0.x)
							maxH = v0.x;
						if(maxH < v1.x)
							maxH = v1.x;
						if(maxH < v2.x)
							maxH = v2.x;
						if(maxH < v3.x)
							maxH = v3.x;
						if(maxH < v4.x)
							maxH = v4.x;
						if(maxH < v5.x)
							maxH = v5.x;
						if(maxH < v6.x)
							maxH = v6.x;
						if(maxH < v7.x)
							maxH = v7.x;
						
						if(minZ > v0.z)
							minZ = v0.z;
						if(minZ > v1.z)
							minZ = v1.z;
						if(minZ > v2.z)
							minZ = v2.z;
						if(minZ > v3.z)
							minZ = v3.z;
						if(minZ > v4.z)
							minZ = v4.z;
						if(minZ > v5.z)
							minZ = v5.z;
						if(minZ > v6.z)
							minZ = v6.z;
						if(minZ > v7.z)
							minZ = v7.z;
						
						if(maxZ < v0.z)
							maxZ = v0.z;
						if(maxZ < v1.z)
							maxZ = v1.z;
						if(maxZ < v2.z)
							maxZ = v2.z;
						if(maxZ < v3.z)
							maxZ = v3.z;
						if(maxZ < v4.z)
							maxZ = v4.z;
						if(maxZ < v5.z)
							maxZ = v5.z;
						if(maxZ < v6.z)
							maxZ = v6.z;
						if(maxZ < v7.z)
							maxZ = v7.z;
					}
					else
					{
						//stages + selected cabinet					
						//4 vertices on the -y side
						Point3d v0, v1, v2, v3, v4, v5, v6, v7;
						v0 = new Point3d();
						v1 = new Point3d();
						v2 = new Point3d();
						v3 = new Point3d();
						v4 = new Point3d();
						v5 = new Point3d();
						v6 = new Point3d();
						v7 = new Point3d();

						// In this branch the corners are built directly in axis coordinates,
						// including frontZ. The box is not turned by the stage angle or by the
						// scene-graph transform.
						v0.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getDepth());
						v0.y = Util.convertToDrawingUnit(stage.getFrontY()) - Util.convertToDrawingUnit(stage.getWidth())/2;
						v0.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

						v1.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getDepth());
						v1.y = Util.convertToDrawingUnit(stage.getFrontY()) - Util.convertToDrawingUnit(stage.getWidth())/2;
						v1.z = Util.convertToDrawingUnit(stage.getFrontZ()); 

						v2.x = Util.convertToDrawingUnit(stage.getFrontX());
						v2.y = Util.convertToDrawingUnit(stage.getFrontY()) - Util.convertToDrawingUnit(stage.getWidth())/2;
						v2.z = Util.convertToDrawingUnit(stage.getFrontZ()); 

						v3.x = Util.convertToDrawingUnit(stage.getFrontX());
						v3.y = Util.convertToDrawingUnit(stage.getFrontY()) - Util.convertToDrawingUnit(stage.getWidth())/2;
						v3.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

						//4 vertices on the +y side
						v4.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getDepth());
						v4.y = Util.convertToDrawingUnit(stage.getFrontY()) + Util.convertToDrawingUnit(stage.getWidth())/2;
						v4.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

						v5.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getDepth());
						v5.y = Util.convertToDrawingUnit(stage.getFrontY()) + Util.convertToDrawingUnit(stage.getWidth())/2;
						v5.z = Util.convertToDrawingUnit(stage.getFrontZ());

						v6.x = Util.convertToDrawingUnit(stage.getFrontX());
						v6.y = Util.convertToDrawingUnit(stage.getFrontY()) + Util.convertToDrawingUnit(stage.getWidth())/2;
						v6.z = Util.convertToDrawingUnit(stage.getFrontZ());

						v7.x = Util.convertToDrawingUnit(stage.getFrontX());
						v7.y = Util.convertToDrawingUnit(stage.getFrontY()) + Util.convertToDrawingUnit(stage.getWidth())/2;
						v7.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

						boolean stageInDifferentRefAxis = false;
						
						//fetch cabinet refAxis name
						String groupName = selectedCabinet.getGroupName();
						CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
						
						if(!group.getRefAxisName().equals(stage.getRefAxisName()))
						{
							stageInDifferentRefAxis = true;
						}

						// When the stage and the cabinet share an axis, the points are already in
						// the cabinet's frame and only the view rotation applies.
						if(stageInDifferentRefAxis)
						{
							//transform points into refAxis where cabinet resides
							
							//find the refAxis of this cabinet and get rotation matrix
							RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
							Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);

							//need inverse rotation for refAxis of the cabinet
							Matrix4d cabRefAxisInvMatrix = new Matrix4d();
							cabRefAxisInvMatrix.invert(cabRefAxisMatrix);

							//transform all points due to distance
							//and angle to the new reference axis
							Util.multiply(v0, cabRefAxisInvMatrix);
							Util.multiply(v1, cabRefAxisInvMatrix);
							Util.multiply(v2, cabRefAxisInvMatrix);
							Util.multiply(v3, cabRefAxisInvMatrix);
							Util.multiply(v4, cabRefAxisInvMatrix);
							Util.multiply(v5, cabRefAxisInvMatrix);
							Util.multiply(v6, cabRefAxisInvMatrix);
							Util.multiply(v7, cabRefAxisInvMatrix);
	
							if(rotationMatrix != null)
							{
								Util.multiply(v0, rotationMatrix);
								Util.multiply(v1, rotationMatrix);
								Util.multiply(v2, rotationMatrix);
								Util.multiply(v3, rotationMatrix);
								Util.multiply(v4, rotationMatrix);
								Util.multiply(v5, rotationMatrix);
								Util.multiply(v6, rotationMatrix);
								Util.multiply(v7, rotationMatrix);
							}
						}
						else
						{
							if(rotationMatrix != null)
							{
								Util.multiply(v0, rotationMatrix);
								Util.multiply(v1, rotationMatrix);
								Util.multiply(v2, rotationMatrix);
								Util.multiply(v3, rotationMatrix);
								Util.multiply(v4, rotationMatrix);
								Util.multiply(v5, rotationMatrix);
								Util.multiply(v6, rotationMatrix);
								Util.multiply(v7, rotationMatrix);
							}
						}

						if(minH > v0.x)
							minH = v0.x;
						if(minH > v1.x)
							minH = v1.x;
						if(minH > v2.x)
							minH = v2.x;
						if(minH > v3.x)
							minH = v3.x;
						if(minH > v4.x)
							minH = v4.x;
						if(minH > v5.x)
							minH = v5.x;
						if(minH > v6.x)
							minH = v6.x;
						if(minH > v7.x)
							minH = v7.x;
						
						if(maxH < v0.x)
							maxH = v0.x;
						if(maxH < v1.x)
							maxH = v1.x;
						if(maxH < v2.x)
							maxH = v2.x;
						if(maxH < v3.x)
							maxH = v3.x;
						if(maxH < v4.x)
							maxH = v4.x;
						if(maxH < v5.x)
							maxH = v5.x;
						if(maxH < v6.x)
							maxH = v6.x;
						if(maxH < v7.x)
							maxH = v7.x;
						
						if(minZ > v0.z)
							minZ = v0.z;
						if(minZ > v1.z)
							minZ = v1.z;
						if(minZ > v2.z)
							minZ = v2.z;
						if(minZ > v3.z)
							minZ = v3.z;
						if(minZ > v4.z)
							minZ = v4.z;
						if(minZ > v5.z)
							minZ = v5.z;
						if(minZ > v6.z)
							minZ = v6.z;
						if(minZ > v7.z)
							minZ = v7.z;
						
						if(maxZ < v0.z)
							maxZ = v0.z;
						if(maxZ < v1.z)
							maxZ = v1.z;
						if(maxZ < v2.z)
							maxZ = v2.z;
						if(maxZ < v3.z)
							maxZ = v3.z;
						if(maxZ < v4.z)
							maxZ = v4.z;
						if(maxZ < v5.z)
							maxZ = v5.z;
						if(maxZ < v6.z)
							maxZ = v6.z;
						if(maxZ < v7.z)
							maxZ = v7.z;
					}
				}
			}
		}
	}
	
	/**
	 * Widens the same range by cabinet bounds. With a selection, only the selected cabinet counts.
	 * Otherwise every cabinet of every group counts, and a group with an empty list adds nothing.
	 */
	public void computeCabinetExtrema()
	{
		if(selectedCabinet != null)
		{
			// The bounds are read from Util.viewMin/viewMax right after each computeExtrema call,
			// before the next cabinet is processed.
			Util.computeExtrema(selectedCabinet, true);
			
			// Each bound is converted to drawing units, so it is compared in the same units as the
			// stage vertices above.
			if(Util.convertToDrawingUnit(Util.viewMin.x) < minH)
				minH = Util.convertToDrawingUnit(Util.viewMin.x);
			if(Util.convertToDrawingUnit(Util.viewMax.x) > maxH)
				maxH = Util.convertToDrawingUnit(Util.viewMax.x);
			if(Util.convertToDrawingUnit(Util.viewMin.z) < minZ)
				minZ = Util.convertToDrawingUnit(Util.viewMin.z);
			if(Util.convertToDrawingUnit(Util.viewMax.z) > maxZ)
				maxZ = Util.convertToDrawingUnit(Util.viewMax.z);
		}
		else
		{
			//no cabinet selected: take the extrema over all cabinets of all groups
			Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
			Map.Entry entry;
			CabinetGroup group;

			while(it.hasNext())
			{
				entry = (Map.Entry)it.next();
				group = (CabinetGroup)entry.getValue();
				
				for(Cabinet cabinet : group.getCabinetList())
				{
					Util.computeExtrema(cabinet, true);
					
					if(Util.convertToDrawingUnit(Util.viewMin.x) < minH)
						minH = Util.convertToDrawingUnit(Util.viewMin.x);
					if(Util.convertToDrawingUnit(Util.viewMax.x) > maxH)
						maxH = Util.convertToDrawingUnit(Util.viewMax.x);
					if(Util.convertToDrawingUnit(Util.viewMin.z) < minZ)
						minZ = Util.convertToDrawingUnit(Util.viewMin.z);
					if(Util.convertToDrawingUnit(Util.viewMax.z) > maxZ)
						maxZ = Util.convertToDrawingUnit(Util.viewMax.z);
				}	
			}	
		}
	}

}
