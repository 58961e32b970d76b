package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import javax.media.j3d.Appearance;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.PlotMechDataListener;

public class DesignMechCanvas1 extends JPanel implements ClearAllDataListener,
CabinetHighlightListener, PlotMechDataListener, 
MouseWheelListener, MouseMotionListener, MouseListener,
BgColorListener, ActionListener {
   
    
    // Adds the four edges of the quad v0-v1-v2-v3, shifted slightly down in y,
    // to the transform group as dark gray lines.
    public void drawFrontBorder(TransformGroup tG,
            Point3d v0, Point3d v1, Point3d v2, Point3d v3){
        // The shift is applied to these local points, not to v0-v3, so the caller's coordinates
        // are not moved by this method.
        Point3d lv0 = Util.getCopyPoint(v0);
        Point3d lv1 = Util.getCopyPoint(v1);
        Point3d lv2 = Util.getCopyPoint(v2);
        Point3d lv3 = Util.getCopyPoint(v3);
        // Every corner drops by the same .03, so the outline keeps the quad's shape one step below
        // it; a corner at y = 1.0 is drawn at 0.97.
        lv0.y = lv0.y - .03;
        lv1.y = lv1.y - .03;
        lv2.y = lv2.y - .03;
        lv3.y = lv3.y - .03;

        //line 1
        Point3d[] points = new Point3d[2];
        // The corners must come in perimeter order, because each edge joins neighbours. Out of
        // order, two of the four lines become diagonals.
        points[0] = Util.getCopyPoint(lv0);
        points[1] = Util.getCopyPoint(lv1);
        LineArray larray = new LineArray(2, 
                LineArray.COORDINATES |
                LineArray.NORMALS);
        // Coordinate writes are allowed only where this capability is set before the shape is
        // added to tG. After that it can no longer be set.
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCoordinates(0, points);
        // The material makes the line lit, and lit geometry needs normals. Both ends share one -x
        // normal, so the whole edge shades the same.
        larray.setNormal(0, new Vector3f(-1f, 0,0));
        larray.setNormal(1, new Vector3f(-1f, 0, 0));
        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(1f);
        lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr.setLineAntialiasingEnable(true);
        Appearance lineApp = new Appearance(); 
        lineApp.setMaterial(Colors.darkGrayMat); 
        Shape3D line = new Shape3D(larray, lineApp);        
        line.setCapability(12);
        tG.addChild(line);

        //line 2
        Point3d[] points1 = new Point3d[2];
        points1[0] = Util.getCopyPoint(lv1);
        points1[1] = Util.getCopyPoint(lv2);
        LineArray larray1 = new LineArray(2, 
                LineArray.COORDINATES |
                LineArray.NORMALS);
        larray1.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray1.setCoordinates(0, points1);
        larray1.setNormal(0, new Vector3f(-1f, 0,0));
        larray1.setNormal(1, new Vector3f(-1f, 0, 0));
        LineAttributes lAttr1 = new LineAttributes();
        lAttr1.setLineWidth(1f);
        lAttr1.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr1.setLineAntialiasingEnable(true);
        Appearance lineApp1 = new Appearance(); 
        lineApp1.setMaterial(Colors.darkGrayMat); 
        Shape3D line1 = new Shape3D(larray1, lineApp1);        
        line1.setCapability(12);
        tG.addChild(line1);
        
        //line 3
        Point3d[] points2 = new Point3d[2];
        points2[0] = Util.getCopyPoint(lv2);
        points2[1] = Util.getCopyPoint(lv3);
        LineArray larray2 = new LineArray(2, 
                LineArray.COORDINATES |
                LineArray.NORMALS);
        larray2.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray2.setCoordinates(0, points2);
        larray2.setNormal(0, new Vector3f(-1f, 0,0));
        larray2.setNormal(1, new Vector3f(-1f, 0, 0));
        LineAttributes lAttr2 = new LineAttributes();
        lAttr2.setLineWidth(1f);
        lAttr2.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr2.setLineAntialiasingEnable(true);
        Appearance lineApp2 = new Appearance(); 
        lineApp2.setMaterial(Colors.darkGrayMat); 
        Shape3D line2 = new Shape3D(larray2, lineApp2);        
        line2.setCapability(12);
        tG.addChild(line2);

        //line 4
        Point3d[] points3 = new Point3d[2];
        // This last edge runs from lv3 back to lv0 and closes the loop.
        points3[0] = Util.getCopyPoint(lv3);
        points3[1] = Util.getCopyPoint(lv0);
        LineArray larray3 = new LineArray(2, 
                LineArray.COORDINATES |
                LineArray.NORMALS);
        larray3.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray3.setCoordinates(0, points3);
        larray3.setNormal(0, new Vector3f(-1f, 0,0));
        larray3.setNormal(1, new Vector3f(-1f, 0, 0));
        LineAttributes lAttr3 = new LineAttributes();
        lAttr3.setLineWidth(1f);
        lAttr3.setLinePattern(LineAttributes.PATTERN_SOLID);
        lAttr3.setLineAntialiasingEnable(true);
        Appearance lineApp3 = new Appearance(); 
        lineApp3.setMaterial(Colors.darkGrayMat); 
        Shape3D line3 = new Shape3D(larray3, lineApp3);        
        line3.setCapability(12);
        tG.addChild(line3);                
    }

  
}
