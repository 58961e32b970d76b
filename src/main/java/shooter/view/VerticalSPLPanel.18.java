package shooter.view;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.VerticalSPLListener;
import shooter.model.DrawingObj;
import shooter.model.Frame;

/**
 * Panel whose drawing methods lay each part out in the XZ plane, rotate it about the Y axis around
 * a given origin, then map it to screen points.
 */
public class VerticalSPLPanel extends JPanel 
    implements VerticalSPLListener, 
        ActionListener, 
        FocusListener, 
        ItemListener,
        ClearAllDataListener,
        BgColorListener,
        CabinetHighlightListener {
  
    /**
     * Draws the S series lifting bracket as a closed six-point outline at the object's position.
     * The offsets are added after conversion, so they are in the same units as the converted
     * position. The outline is symmetric about position.x: 0.088 wide, running from 0.042 above to
     * 0.108 below position.z, with a 0.038-wide top edge.
     */
    public void draw_S_Series_LiftingBracketSideView(Graphics2D g2d, DrawingObj obj, double angle, Point3d rotationOrigin) 
    {
        // 从米转换为显示单位
        Point3d position = Util.convertToDrawingUnit(obj.getPosition());
        
        // Only x and z are set. y stays 0, so every point lies in the XZ plane.
        Point3d paa = new Point3d();
        Point3d pbb = new Point3d();
        Point3d pcc = new Point3d();
        Point3d pdd = new Point3d();
        Point3d pee = new Point3d();
        Point3d pff = new Point3d();
        
        paa.x = position.x + 0.019;
        paa.z = position.z + 0.0420;
        
        pbb.x = position.x + 0.044;
        pbb.z = position.z ;
        
        pcc.x = position.x + 0.044;
        pcc.z = position.z - 0.108;
        
        pdd.x = position.x - 0.044;
        pdd.z = position.z - 0.108;
        
        pee.x = position.x - 0.044;
        pee.z = position.z ;
        
        pff.x = position.x - 0.019;
        pff.z = position.z + 0.0420;
        
        // 应用旋转平移（仅在 XZ 平面）
        paa = Util.RotationTranslation(paa, angle, rotationOrigin, "Y");
        // All six points share one angle and origin, so the outline turns as a rigid shape.
        // Rotation must happen on these 3D points, because getDrawingPoint returns integer screen
        // Points.
        pbb = Util.RotationTranslation(pbb, angle, rotationOrigin, "Y");
        pcc = Util.RotationTranslation(pcc, angle, rotationOrigin, "Y");
        pdd = Util.RotationTranslation(pdd, angle, rotationOrigin, "Y");
        pee = Util.RotationTranslation(pee, angle, rotationOrigin, "Y");
        pff = Util.RotationTranslation(pff, angle, rotationOrigin, "Y");
        
        // 从米转换为屏幕坐标
        Point p_aa = getDrawingPoint(paa);
        Point p_bb = getDrawingPoint(pbb);
        Point p_cc = getDrawingPoint(pcc);
        Point p_dd = getDrawingPoint(pdd);
        Point p_ee = getDrawingPoint(pee);
        Point p_ff = getDrawingPoint(pff);
        
        // Segments run aa, bb, cc, dd, ee, ff and back to aa. The last segment closes the outline,
        // and reordering the points would produce crossing edges.
        g2d.draw(new Line2D.Double(p_aa.x, p_aa.y, p_bb.x, p_bb.y));
        g2d.draw(new Line2D.Double(p_bb.x, p_bb.y, p_cc.x, p_cc.y));
        g2d.draw(new Line2D.Double(p_cc.x, p_cc.y, p_dd.x, p_dd.y));
        g2d.draw(new Line2D.Double(p_dd.x, p_dd.y, p_ee.x, p_ee.y));
        g2d.draw(new Line2D.Double(p_ee.x, p_ee.y, p_ff.x, p_ff.y));
        g2d.draw(new Line2D.Double(p_ff.x, p_ff.y, p_aa.x, p_aa.y)); 
     }
    
    /**
     * Same six-point outline, but built around the origin instead of the object's position, so obj
     * is not read. This one is 0.102 wide and spans z from +0.025 to -0.148 (0.173 tall), with the
     * sides stepping in at z = -0.079 to a 0.050-wide top.
     */
    public void drawLiftingBracketSideViewSolo(Graphics2D g2d, DrawingObj obj, double angle, Point3d rotationOrigin) 
    {
        // Left at (0,0,0), so the offsets below are the coordinates before rotation.
        Point3d position = new Point3d();
        
        Point3d paa = new Point3d();
        Point3d pbb = new Point3d();
        Point3d pcc = new Point3d();
        Point3d pdd = new Point3d();
        Point3d pee = new Point3d();
        Point3d pff = new Point3d();
        
        paa.x = position.x + 0.0250;
        paa.z = position.z + 0.0250;
        
        pbb.x = position.x + 0.0510;
        pbb.z = position.z - 0.0790;
        
        pcc.x = position.x + 0.0510;
        pcc.z = position.z - 0.1480;
        
        pdd.x = position.x - 0.0510;
        pdd.z = position.z - 0.1480;
        
        pee.x = position.x - 0.0510;
        pee.z = position.z - 0.0790;
        
        pff.x = position.x - 0.0250;
        pff.z = position.z + 0.0250;
        
        // 应用旋转平移（仅在 XZ 平面）
        paa = Util.RotationTranslation(paa, angle, rotationOrigin, "Y");
        pbb = Util.RotationTranslation(pbb, angle, rotationOrigin, "Y");
        pcc = Util.RotationTranslation(pcc, angle, rotationOrigin, "Y");
        pdd = Util.RotationTranslation(pdd, angle, rotationOrigin, "Y");
        pee = Util.RotationTranslation(pee, angle, rotationOrigin, "Y");
        pff = Util.RotationTranslation(pff, angle, rotationOrigin, "Y");
        
        // 从米转换为屏幕坐标
        Point p_aa = getDrawingPoint(paa);
        Point p_bb = getDrawingPoint(pbb);
        Point p_cc = getDrawingPoint(pcc);
        Point p_dd = getDrawingPoint(pdd);
        Point p_ee = getDrawingPoint(pee);
        Point p_ff = getDrawingPoint(pff);
        
        g2d.draw(new Line2D.Double(p_aa.x, p_aa.y, p_bb.x, p_bb.y));
        g2d.draw(new Line2D.Double(p_bb.x, p_bb.y, p_cc.x, p_cc.y));
        g2d.draw(new Line2D.Double(p_cc.x, p_cc.y, p_dd.x, p_dd.y));
        g2d.draw(new Line2D.Double(p_dd.x, p_dd.y, p_ee.x, p_ee.y));
        g2d.draw(new Line2D.Double(p_ee.x, p_ee.y, p_ff.x, p_ff.y));
        g2d.draw(new Line2D.Double(p_ff.x, p_ff.y, p_aa.x, p_aa.y)); 
     }
      /**
     * 在侧视图中绘制E系列升降卡轨（以原点为位置）
     */
    public void drawELiftingBracketSideViewSolo(Graphics2D g2d, DrawingObj obj, double angle, Point3d rotationOrigin) 
    {
        // Also at the origin. The outline matches the S series one except that the bottom sits at
        // -0.133 instead of -0.108, making it 0.175 tall.
        Point3d position = new Point3d();
        
        Point3d paa = new Point3d();
        Point3d pbb = new Point3d();
        Point3d pcc = new Point3d();
        Point3d pdd = new Point3d();
        Point3d pee = new Point3d();
        Point3d pff = new Point3d();
        
        paa.x = position.x + 0.0190;
        paa.z = position.z + 0.0420;
        
        pbb.x = position.x + 0.0440;
        pbb.z = position.z ;
        
        pcc.x = position.x + 0.0440;
        pcc.z = position.z - 0.1330;
        
        pdd.x = position.x - 0.0440;
        pdd.z = position.z - 0.1330;
        
        pee.x = position.x - 0.0440;
        pee.z = position.z ;
        
        pff.x = position.x - 0.0190;
        pff.z = position.z + 0.0420;

        
        // 应用旋转平移（仅在 XZ 平面）
        paa = Util.RotationTranslation(paa, angle, rotationOrigin, "Y");
        pbb = Util.RotationTranslation(pbb, angle, rotationOrigin, "Y");
        pcc = Util.RotationTranslation(pcc, angle, rotationOrigin, "Y");
        pdd = Util.RotationTranslation(pdd, angle, rotationOrigin, "Y");
        pee = Util.RotationTranslation(pee, angle, rotationOrigin, "Y");
        pff = Util.RotationTranslation(pff, angle, rotationOrigin, "Y");
        
        // 从米转换为屏幕坐标
        Point p_aa = getDrawingPoint(paa);
        Point p_bb = getDrawingPoint(pbb);
        Point p_cc = getDrawingPoint(pcc);
        Point p_dd = getDrawingPoint(pdd);
        Point p_ee = getDrawingPoint(pee);
        Point p_ff = getDrawingPoint(pff);
        
        g2d.draw(new Line2D.Double(p_aa.x, p_aa.y, p_bb.x, p_bb.y));
        g2d.draw(new Line2D.Double(p_bb.x, p_bb.y, p_cc.x, p_cc.y));
        g2d.draw(new Line2D.Double(p_cc.x, p_cc.y, p_dd.x, p_dd.y));
        g2d.draw(new Line2D.Double(p_dd.x, p_dd.y, p_ee.x, p_ee.y));
        g2d.draw(new Line2D.Double(p_ee.x, p_ee.y, p_ff.x, p_ff.y));
        g2d.draw(new Line2D.Double(p_ff.x, p_ff.y, p_aa.x, p_aa.y)); 
     }
    
    /**
     * 在侧视图中绘制E系列升降卡轨（以对象位置为位置）
     */
    public void drawELiftingBracketSideView(Graphics2D g2d, DrawingObj obj, double angle, Point3d rotationOrigin) 
    {
        // 从米转换为显示单位
        Point3d position = Util.convertToDrawingUnit(obj.getPosition());
        
        // Same offsets as the solo E outline, shifted by the object's converted position.
        Point3d paa = new Point3d();
        Point3d pbb = new Point3d();
        Point3d pcc = new Point3d();
        Point3d pdd = new Point3d();
        Point3d pee = new Point3d();
        Point3d pff = new Point3d();
        
        paa.x = position.x + 0.0190;
        paa.z = position.z + 0.0420;
        
        pbb.x = position.x + 0.0440;
        pbb.z = position.z ;
        
        pcc.x = position.x + 0.0440;
        pcc.z = position.z - 0.1330;
        
        pdd.x = position.x - 0.0440;
        pdd.z = position.z - 0.1330;
        
        pee.x = position.x - 0.0440;
        pee.z = position.z ;
        
        pff.x = position.x - 0.0190;
        pff.z = position.z + 0.0420;
        
        // 应用旋转平移（仅在 XZ 平面）
        paa = Util.RotationTranslation(paa, angle, rotationOrigin, "Y");
        pbb = Util.RotationTranslation(pbb, angle, rotationOrigin, "Y");
        pcc = Util.RotationTranslation(pcc, angle, rotationOrigin, "Y");
        pdd = Util.RotationTranslation(pdd, angle, rotationOrigin, "Y");
        pee = Util.RotationTranslation(pee, angle, rotationOrigin, "Y");
        pff = Util.RotationTranslation(pff, angle, rotationOrigin, "Y");
        
        // 从米转换为屏幕坐标
        Point p_aa = getDrawingPoint(paa);
        Point p_bb = getDrawingPoint(pbb);
        Point p_cc = getDrawingPoint(pcc);
        Point p_dd = getDrawingPoint(pdd);
        Point p_ee = getDrawingPoint(pee);
        Point p_ff = getDrawingPoint(pff);
        
        g2d.draw(new Line2D.Double(p_aa.x, p_aa.y, p_bb.x, p_bb.y));
        g2d.draw(new Line2D.Double(p_bb.x, p_bb.y, p_cc.x, p_cc.y));
        g2d.draw(new Line2D.Double(p_cc.x, p_cc.y, p_dd.x, p_dd.y));
        g2d.draw(new Line2D.Double(p_dd.x, p_dd.y, p_ee.x, p_ee.y));
        g2d.draw(new Line2D.Double(p_ee.x, p_ee.y, p_ff.x, p_ff.y));
        g2d.draw(new Line2D.Double(p_ff.x, p_ff.y, p_aa.x, p_aa.y)); 
     }
    
    /**
     * draw the front holes and the last back hole(s) of the frame's bracket and plate positions
     */
    public void drawHoles(Graphics2D g2d, DrawingObj obj, double angle, Point3d rotationOrigin, Frame frame) 
    {
        // Any exception, such as a missing bracket or plate position or a null frame name,
        // abandons the rest of the method, so plate holes are also skipped if a bracket lookup
        // fails.
        try {
            if ( frame.getNumBracketPositions() > 0) 
            {
                // pHole is reused across iterations. Only x and z are copied from each hole, and y
                // keeps whatever the previous rotation returned.
                Point3d pHole = new Point3d();
                for (int i = 0; i < frame.getNumBracketPositions(); i++) 
                {
                    pHole.x = frame.getBracketPosition(i).getFrontHole().x;
                    pHole.z = frame.getBracketPosition(i).getFrontHole().z;
                    
                    // 应用旋转平移（仅在 XZ 平面）
                    pHole = Util.RotationTranslation(pHole, angle, rotationOrigin, "Y");

                    Point p = getDrawingPoint(pHole);
                    float radius = 0.0087f;
                    // Ellipse2D takes the top-left corner of its bounding box, so p is the
                    // circle's corner rather than its centre, and radius is used as both width and
                    // height, in the units of the screen point.
                    g2d.fill(new Ellipse2D.Double(p.x, p.y, radius, radius));
                }

                // 安装钢架绘制最后两个后孔，其余只绘制最后一个
                if ( frame.getName().startsWith("Installation Steel") ) {
                    // This reads the second-to-last position, so this branch needs at least two
                    // bracket positions.
                    pHole.x = frame.getBracketPosition(frame.getNumBracketPositions() - 2).getBackHole().x;
                    pHole.z = frame.getBracketPosition(frame.getNumBracketPositions() - 2).getBackHole().z;
                    
                    pHole = Util.RotationTranslation(pHole, angle, rotationOrigin, "Y");
                    
                    Point p = getDrawingPoint(pHole);

                    float radius = 0.0087f;
                    g2d.fill(new Ellipse2D.Double(p.x, p.y, radius, radius));

                    pHole.x = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().x;
                    pHole.z = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().z;
                    
                    pHole = Util.RotationTranslation(pHole, angle, rotationOrigin, "Y");
                    
                    p = getDrawingPoint(pHole);

                    g2d.fill(new Ellipse2D.Double(p.x, p.y, radius, radius));
                }
                else {
                    pHole.x = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().x;
                    pHole.z = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().z;
                    
                    pHole = Util.RotationTranslation(pHole, angle, rotationOrigin, "Y");
                    
                    Point p = getDrawingPoint(pHole);

                    float radius = 0.0087f;
                    g2d.fill(new Ellipse2D.Double(p.x, p.y, radius, radius));
                }
            }
            // Plates are handled independently of brackets: every plate's front hole, then only
            // the last plate's back hole.
            if ( frame.getNumPlatePositions() > 0) 
            {
                Point3d pHole = new Point3d();
                
                for (int i = 0; i < frame.getNumPlatePositions(); i++) {
                    pHole.x = frame.getPlatePosition(i).getFrontHole().x;
                    pHole.z = frame.getPlatePosition(i).getFrontHole().z;
                    
                    pHole = Util.RotationTranslation(pHole, angle, rotationOrigin, "Y");
                    
                    Point p = getDrawingPoint(pHole);
                    float radius = 0.0087f;
                    g2d.fill(new Ellipse2D.Double(p.x, p.y, radius, radius));
                }
                
                pHole.x = frame.getPlatePosition(frame.getNumPlatePositions() - 1).getBackHole().x;
                pHole.z = frame.getPlatePosition(frame.getNumPlatePositions() - 1).getBackHole().z;
                
                pHole = Util.RotationTranslation(pHole, angle, rotationOrigin, "Y");
                
                Point p = getDrawingPoint(pHole);

                float radius = 0.0087f;
                g2d.fill(new Ellipse2D.Double(p.x, p.y, radius, radius));
            }
        } catch (Exception e) {
            // 孔位数据不完整时不绘制剩余的孔
        }
    }
    
    /**
     * Builds the rectangle from position to position + parameter in the XZ plane, but draws only
     * its two edges along x (aa to bb at position.z, cc to dd at position.z + parameter.z) and a
     * line joining them at the x midpoint. The sides at paa.x and pbb.x are not drawn.
     */
    public void drawIPNSideView(Graphics2D g2d, DrawingObj obj, double angle, Point3d rotationOrigin) {
        Point3d position = Util.convertToDrawingUnit(obj.getPosition());
        Point3d parameter = Util.convertToDrawingUnit(obj.getParameter());
        Point3d paa = new Point3d();
        Point3d pbb = new Point3d();
        Point3d pcc = new Point3d();
        Point3d pdd = new Point3d();
        Point3d p1 = new Point3d();
        Point3d p2 = new Point3d();
        paa.x = position.x;
        paa.z = position.z;
        pbb.x = position.x + parameter.x;
        pbb.z = paa.z;
        pcc.x = position.x + parameter.x;
        pcc.z = position.z + parameter.z;
        pdd.x = paa.x;
        pdd.z = pcc.z;
        // Midpoint in x. For example, position.x = 0.2 and parameter.x = 0.1 give p1.x = 0.25.
        p1.x = (paa.x + pbb.x)/2;
        p1.z = paa.z;
        p2.x = p1.x;
        p2.z = pcc.z;
        
        // Rotate in model space before mapping to screen points, since getDrawingPoint returns
        // integer Points.
        paa = Util.RotationTranslation(paa, angle, rotationOrigin, "Y");
        pbb = Util.RotationTranslation(pbb, angle, rotationOrigin, "Y");
        pcc = Util.RotationTranslation(pcc, angle, rotationOrigin, "Y");
        pdd = Util.RotationTranslation(pdd, angle, rotationOrigin, "Y");
        p1 = Util.RotationTranslation(p1, angle, rotationOrigin, "Y");
        p2 = Util.RotationTranslation(p2, angle, rotationOrigin, "Y");
        
        Point p_aa = getDrawingPoint(paa);
        Point p_bb = getDrawingPoint(pbb);
        Point p_cc = getDrawingPoint(pcc);
        Point p_dd = getDrawingPoint(pdd);
        Point p_1 = getDrawingPoint(p1);
        Point p_2 = getDrawingPoint(p2);
        
        g2d.draw(new Line2D.Double(p_aa.x, p_aa.y, p_bb.x, p_bb.y));
        g2d.draw(new Line2D.Double(p_cc.x, p_cc.y, p_dd.x, p_dd.y));
        g2d.draw(new Line2D.Double(p_1.x, p_1.y, p_2.x, p_2.y));
    }
    
    /**
     * 在侧视图中绘制方管
     */
    public void drawSquareTubeSideView(Graphics2D g2d, DrawingObj obj, double angle, Point3d rotationOrigin)
    {
        // 从米转换为显示单位
        Point3d position = Util.convertToDrawingUnit(obj.getPosition());
        // parameter holds the tube's extent in x and z, converted like position.
        Point3d parameter = Util.convertToDrawingUnit(obj.getParameter());
        
        Point3d paa = new Point3d();
        Point3d pbb = new Point3d();
        Point3d pcc = new Point3d();
        Point3d pdd = new Point3d();
        
        paa.x = position.x;
        paa.z = position.z;
        
        pbb.x = position.x + parameter.x;
        pbb.z = paa.z;
        
        // Corners go aa (position), bb (+x), cc (+x and +z), dd (+z), so each pair of consecutive
        // corners shares one coordinate and the four lines form a closed rectangle.
        pcc.x = pbb.x;
        pcc.z = position.z + parameter.z;
        
        pdd.x = paa.x;
        pdd.z = pcc.z;
        
        paa = Util.RotationTranslation(paa, angle, rotationOrigin, "Y");
        pbb = Util.RotationTranslation(pbb, angle, rotationOrigin, "Y");
        pcc = Util.RotationTranslation(pcc, angle, rotationOrigin, "Y");
        pdd = Util.RotationTranslation(pdd, angle, rotationOrigin, "Y");
        
        Point p_aa = getDrawingPoint(paa);
        Point p_bb = getDrawingPoint(pbb);
        Point p_cc = getDrawingPoint(pcc);
        Point p_dd = getDrawingPoint(pdd);
        
        g2d.draw(new Line2D.Double(p_aa.x, p_aa.y, p_bb.x, p_bb.y));
        g2d.draw(new Line2D.Double(p_bb.x, p_bb.y, p_cc.x, p_cc.y));
        g2d.draw(new Line2D.Double(p_cc.x, p_cc.y, p_dd.x, p_dd.y));  
        g2d.draw(new Line2D.Double(p_dd.x, p_dd.y, p_aa.x, p_aa.y));
        
    }

}
