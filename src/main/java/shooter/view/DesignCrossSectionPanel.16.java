package shooter.view;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.util.Iterator;
import java.util.Map;
import javax.media.j3d.Transform3D;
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
 * Panel that draws stage wireframes relative to the selected cabinet's reference axis.
 */
public class DesignCrossSectionPanel extends JPanel implements
        CabinetHighlightListener, ClearAllDataListener,
        MouseWheelListener, ActionListener, MouseMotionListener, MouseListener, BgColorListener {


    Cabinet selectedCabinet = null;              // the currently selected cabinet
    /**
     * Static, so one view rotation is shared by every instance of this panel; null means the view
     * is drawn unrotated.
     */
    public static Matrix4d rotationMatrix = null;   // used for rotate the view

    /**
     * Draw a square-like stage
     *
     * @param g2 the graphics device
     * @param stage the stage to draw
     * @param angle the reference angle
     * @param translate the reference point in 3D space
     */
    public void drawSquareStageForSpeaker(Graphics2D g2, Stage stage, double angle, Point3d translate) {
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        Point3d v3 = new Point3d();
        Point3d v4 = new Point3d();
        Point3d v5 = new Point3d();
        Point3d v6 = new Point3d();
        Point3d v7 = new Point3d();

        // The net result is a translation to the reference-axis origin combined with a rotation by
        // its angle, because the inverse translation and the following translation cancel out.
        Transform3D transform = new Transform3D();
        transform.setTranslation(new Vector3d(translate.x, translate.y, 0));
        Transform3D rotation = new Transform3D();
        rotation.rotZ(angle);
        transform.mul(rotation);

        Transform3D invTrans = new Transform3D();
        invTrans.setTranslation(new Vector3d(-translate.x, - translate.y , 0));
        transform.mul(invTrans);
        Transform3D translatT = new Transform3D();
        translatT.setTranslation(new Vector3d(translate.x , translate.y , 0));
        transform.mul(translatT);

        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        // Corners of the stage box in drawing units. x runs back from frontX by depth, y is
        // centred on frontY, and z rises from frontZ by height. v0–v3 lie on the -width/2 side and
        // v4–v7 on the +width/2 side; v1, v2, v5 and v6 are on the floor. For example, frontX 10
        // and depth 4 (in drawing units) give x from 6 to 10.
        v0.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getDepth());
        v0.y = Util.convertToDrawingUnit(stage.getFrontY()) - Util.convertToDrawingUnit(stage.getWidth()) / 2;
        v0.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
        v1.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getDepth());
        v1.y = Util.convertToDrawingUnit(stage.getFrontY()) - Util.convertToDrawingUnit(stage.getWidth()) / 2;
        v1.z = Util.convertToDrawingUnit(stage.getFrontZ());
        v2.x = Util.convertToDrawingUnit(stage.getFrontX());
        v2.y = Util.convertToDrawingUnit(stage.getFrontY()) - Util.convertToDrawingUnit(stage.getWidth()) / 2;
        v2.z = Util.convertToDrawingUnit(stage.getFrontZ());
        v3.x = Util.convertToDrawingUnit(stage.getFrontX());
        v3.y = Util.convertToDrawingUnit(stage.getFrontY()) - Util.convertToDrawingUnit(stage.getWidth()) / 2;
        v3.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
        v4.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getDepth());
        v4.y = Util.convertToDrawingUnit(stage.getFrontY()) + Util.convertToDrawingUnit(stage.getWidth()) / 2;
        v4.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
        v5.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getDepth());
        v5.y = Util.convertToDrawingUnit(stage.getFrontY()) + Util.convertToDrawingUnit(stage.getWidth()) / 2;
        v5.z = Util.convertToDrawingUnit(stage.getFrontZ()) ;
        v6.x = Util.convertToDrawingUnit(stage.getFrontX());
        v6.y = Util.convertToDrawingUnit(stage.getFrontY()) + Util.convertToDrawingUnit(stage.getWidth()) / 2;
        v6.z = Util.convertToDrawingUnit(stage.getFrontZ()) ;
        v7.x = Util.convertToDrawingUnit(stage.getFrontX());
        v7.y = Util.convertToDrawingUnit(stage.getFrontY()) + Util.convertToDrawingUnit(stage.getWidth()) / 2;
        v7.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

        Point3d centerPoint = new Point3d();
        // The mean of the eight corners is the box centre: (frontX - depth/2, frontY, frontZ +
        // height/2).
        centerPoint.x = (v0.x + v1.x + v2.x + v3.x + v4.x + v5.x + v6.x + v7.x) / 8;
        centerPoint.y = (v0.y + v1.y + v2.y + v3.y + v4.y + v5.y + v6.y + v7.y) / 8;
        centerPoint.z = (v0.z + v1.z + v2.z + v3.z + v4.z + v5.z + v6.z + v7.z) / 8;


        double rotationAngle = Math.toRadians(stage.getAngleInDegrees());
        Transform3D rotationTransform = new Transform3D();
        // Translate to the centre, rotate, then translate back, so the stage turns about the
        // vertical axis through its own centre rather than about the origin.
        rotationTransform.setTranslation(new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ()));

        Transform3D rTransform = new Transform3D();
        rTransform.rotZ(rotationAngle);
        rotationTransform.mul(rTransform);

        Transform3D viewInverseTranslation = new Transform3D();
        viewInverseTranslation.setTranslation(new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));
        rotationTransform.mul(viewInverseTranslation);


        Matrix4d vhMatrix = new Matrix4d();
        rotationTransform.get(vhMatrix);

        Util.multiply(v0, vhMatrix);
        Util.multiply(v1, vhMatrix);
        Util.multiply(v2, vhMatrix);
        Util.multiply(v3, vhMatrix);
        Util.multiply(v4, vhMatrix);
        Util.multiply(v5, vhMatrix);
        Util.multiply(v6, vhMatrix);
        Util.multiply(v7, vhMatrix);

        boolean stageInDifferentRefAxis = false;
        // Requires a selected cabinet whose group is in cabinetGroupMap; otherwise this throws
        // NullPointerException.
        String groupName = selectedCabinet.getGroupName();
        CabinetGroup  group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
        if (!group.getRefAxisName().equals(stage.getRefAxisName())) {
            stageInDifferentRefAxis = true;
        }

        // A stage on another axis is first placed with its own axis transform, then mapped by the
        // inverse of the cabinet group's axis so both share the cabinet's frame. The view rotation
        // is applied last in either branch.
        if (stageInDifferentRefAxis) {
            Util.multiply(v0, matrix);
            Util.multiply(v1, matrix);
            Util.multiply(v2, matrix);
            Util.multiply(v3, matrix);
            Util.multiply(v4, matrix);
            Util.multiply(v5, matrix);
            Util.multiply(v6, matrix);
            Util.multiply(v7, matrix);

            RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
            Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
            Matrix4d cabRefAxisInvMatrix = new Matrix4d();
            cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
            Util.multiply(v0, cabRefAxisInvMatrix);
            Util.multiply(v1, cabRefAxisInvMatrix);
            Util.multiply(v2, cabRefAxisInvMatrix);
            Util.multiply(v3, cabRefAxisInvMatrix);
            Util.multiply(v4, cabRefAxisInvMatrix);
            Util.multiply(v5, cabRefAxisInvMatrix);
            Util.multiply(v6, cabRefAxisInvMatrix);
            Util.multiply(v7, cabRefAxisInvMatrix);

            if (rotationMatrix != null) {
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
        else if (rotationMatrix != null) {
            Util.multiply(v0, rotationMatrix);
            Util.multiply(v1, rotationMatrix);
            Util.multiply(v2, rotationMatrix);
            Util.multiply(v3, rotationMatrix);
            Util.multiply(v4, rotationMatrix);
            Util.multiply(v5, rotationMatrix);
            Util.multiply(v6, rotationMatrix);
            Util.multiply(v7, rotationMatrix);
        }

        // project to the screen
        Point p0 = getDrawingPoint(v0);
        Point p1 = getDrawingPoint(v1);
        Point p2 = getDrawingPoint(v2);
        Point p3 = getDrawingPoint(v3);
        Point p4 = getDrawingPoint(v4);
        Point p5 = getDrawingPoint(v5);
        Point p6 = getDrawingPoint(v6);
        Point p7 = getDrawingPoint(v7);

        // Outlines the four vertical faces, which together cover all twelve edges of the box.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p6.x, p6.y));
        g2.draw(new Line2D.Double(p6.x, p6.y, p7.x, p7.y));
        g2.draw(new Line2D.Double(p7.x, p7.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p5.x, p5.y));
        g2.draw(new Line2D.Double(p5.x, p5.y, p4.x, p4.y));
        g2.draw(new Line2D.Double(p4.x, p4.y, p0.x, p0.y));
        g2.draw(new Line2D.Double(p4.x, p4.y, p5.x, p5.y));
        g2.draw(new Line2D.Double(p5.x, p5.y, p6.x, p6.y));
        g2.draw(new Line2D.Double(p6.x, p6.y, p7.x, p7.y));
        g2.draw(new Line2D.Double(p7.x, p7.y, p4.x, p4.y));
    }

    /**
     * Draw the stages in the room
     * @param g2 the graphics device
     */
    public void drawStageForSpeaker(Graphics2D g2) {
        // Raw iteration over the shared stage map; every value must be a Stage or the cast fails.
        Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            Stage stage = (Stage) entry.getValue();

            // Inactive stages are not drawn.
            if (!stage.isActivated()) {
                continue;
            }

            // Type matching ignores case; stages of any other type are not drawn.
            if (stage.getType().equalsIgnoreCase(StageType.SQUARE)) {
                String refAxisName = stage.getRefAxisName();
                // The stage's axis must be in refAxisMap or this throws NullPointerException. Only
                // the axis's x and y are used, so the stage is placed with no z offset.
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                double angle = refAxis.getAngleInRadians();
                drawSquareStageForSpeaker(g2, stage, angle, translate);
            }
            else if (stage.getType().equalsIgnoreCase(StageType.CIRCLE)) {
                // Same axis lookup and placement as for square stages.
                String refAxisName = stage.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                double angle = refAxis.getAngleInRadians();
                drawCircleStageForSpeaker(g2, stage, angle, translate);
            }
        }
    }
}
