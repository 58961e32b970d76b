package shooter.view;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;
import javax.vecmath.Point3d;
import shooter.model.DrawingObj;

/**
 * Static helpers that lay out a part's side-view outline in the x–z plane, pass each point through
 * RotationTranslation with "Y", and feed the results to computeExtrema. Only x and z are set on
 * new points, so y stays 0.
 */
public class Util
{
   /**
    * S8 sliding bracket: a rectangular body plus a half-circle cap. The body spans x ±0.044 and z
    * from -0.016 to -0.027 relative to the object's position.
    */
   public static void extremaSlidingBracketS8SideView(DrawingObj obj,double vAngle,Point3d RotationPoint)
   {
   	Point3d point = obj.getPosition();
   	Point3d point1 = new Point3d();
   	Point3d point2 = new Point3d();
   	Point3d point3 = new Point3d();
   	Point3d point4 = new Point3d();
   	point1.x = point.x+convertToFeetAsNeeded(0.044);
   	point1.z = point.z-convertToFeetAsNeeded(0.016);

   	point2.x = point.x+convertToFeetAsNeeded(0.044);
   	point2.z = point.z-convertToFeetAsNeeded(0.027);

   	point3.x = point.x-convertToFeetAsNeeded(0.044);
   	point3.z = point.z-convertToFeetAsNeeded(0.027);

   	point4.x = point.x-convertToFeetAsNeeded(0.044);
   	point4.z = point.z-convertToFeetAsNeeded(0.016);

   	point1 = RotationTranslation(point1,vAngle,RotationPoint,"Y");
   	point2 = RotationTranslation(point2,vAngle,RotationPoint,"Y");
   	point3 = RotationTranslation(point3,vAngle,RotationPoint,"Y");
   	point4 = RotationTranslation(point4,vAngle,RotationPoint,"Y");

		computeExtrema(point1);
		computeExtrema(point2);
		computeExtrema(point3);
		computeExtrema(point4);

	   point1.x = point.x;
	   point1.y = point.y;
	   point1.z = point.z;

	   point1 = RotationTranslation(point1,vAngle,RotationPoint,"Y");
	   point1.x = point.x;
	   point1.y = point.y;
	   point1.z = point.z;
	   // The cap centre sits 0.02 below the position on z and is rotated like the body corners
	   // before the arc is built around it.
	   point1.z =  point1.z-convertToFeetAsNeeded(0.02);

	   point1 = RotationTranslation(point1,vAngle,RotationPoint,"Y");

	   Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
	   // In Arc2D's convention a start of 0 with an extent of -180 degrees sweeps the half circle
	   // on the larger-z side of the centre. At radius 0.0445 around x offset 0, it spans x from
	   // -0.0445 to +0.0445, against the body's ±0.044 edges.
	   arc.setArcByCenter(point1.x, point1.z, 0.0445d, 0, -180, Arc2D.OPEN);
	   AffineTransform AT = new AffineTransform();
	   // Rotating about the arc's own centre leaves that centre where RotationTranslation put it
	   // and turns only the half circle by vAngle degrees.
	   AT.rotate(Math.toRadians(vAngle),point1.x, point1.z);
	   PathIterator it = arc.getPathIterator(AT);
	   List<Point3d> pointList = new ArrayList<Point3d>();
	   // Flatness 0.001 caps how far any straight segment may stray from the true arc. The
	   // collected points therefore follow the curve to within that distance in the arc's
	   // coordinate units.
	   FlatteningPathIterator fpi = new FlatteningPathIterator(it, 0.001);
	   Point3d thisPoint = null;
	   while(!fpi.isDone())
	   {
	   	// The current segment is read before next() advances the iterator. Null results are
	   	// dropped here and never reach computeExtrema.
	   	thisPoint = getCoordinates(fpi);
	   	fpi.next();
	   	if(thisPoint!=null)
	   	{
	   		pointList.add(thisPoint);
	   	}
	   }
	   if(pointList.size()>0)
	   {
		   int v;
		   // Each pass feeds one consecutive pair, so interior arc points reach computeExtrema
		   // twice and the two ends once. With a single flattened point the body never runs and
		   // that point is not fed at all. An empty list skips the block entirely.
		   for(v=0;v<pointList.size()&&v<pointList.size()&&v+1<pointList.size();v++)
		   {
		   	Point3d p1 = pointList.get(v);
		   	Point3d p2 = pointList.get(v+1);
		   	computeExtrema(p1);
				computeExtrema(p2);
		   }
	   }
    }

   /**
    * Same outline and cap as extremaSlidingBracketS8SideView, laid out around the origin instead
    * of the object's position. obj is not read. The cap centre is at (0, -0.02) before rotation.
    */
   public static void extremaSlidingBracketS8SideViewSolo(DrawingObj obj,double vAngle,Point3d RotationPoint)
   {
   	Point3d point1 = new Point3d();
   	Point3d point2 = new Point3d();
   	Point3d point3 = new Point3d();
   	Point3d point4 = new Point3d();
   	point1.x = convertToFeetAsNeeded(0.044);
   	point1.z = convertToFeetAsNeeded(-0.016);
   	point2.x = convertToFeetAsNeeded(0.044);
   	point2.z = convertToFeetAsNeeded(-0.027);
   	point3.x = convertToFeetAsNeeded(-0.044);
   	point3.z = convertToFeetAsNeeded(-0.027);
   	point4.x = convertToFeetAsNeeded(-0.044);
   	point4.z = convertToFeetAsNeeded(-0.016);

   	point1 = RotationTranslation(point1,vAngle,RotationPoint,"Y");
   	point2 = RotationTranslation(point2,vAngle,RotationPoint,"Y");
   	point3 = RotationTranslation(point3,vAngle,RotationPoint,"Y");
   	point4 = RotationTranslation(point4,vAngle,RotationPoint,"Y");

		computeExtrema(point1);
		computeExtrema(point2);
		computeExtrema(point3);
		computeExtrema(point4);

	   point1.x = convertToFeetAsNeeded(0);
	   point1.y = convertToFeetAsNeeded(0);
	   point1.z = convertToFeetAsNeeded(-0.02);

	   point1 = RotationTranslation(point1,vAngle,RotationPoint,"Y");
	   Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
	   arc.setArcByCenter(point1.x, point1.z, 0.0445d, 0, -180, Arc2D.OPEN);
	   AffineTransform AT = new AffineTransform();
	   AT.rotate(Math.toRadians(vAngle),point1.x, point1.z);
	   PathIterator it = arc.getPathIterator(AT);
	   List<Point3d> pointList = new ArrayList<Point3d>();
	   FlatteningPathIterator fpi = new FlatteningPathIterator(it, 0.001);
	   Point3d thisPoint = null;
	   while(!fpi.isDone())
	   {
	   	thisPoint = getCoordinates(fpi);
	   	fpi.next();
	   	if(thisPoint!=null)
	   	{
	   		pointList.add(thisPoint);
	   	}
	   }
	   if(pointList.size()>0)
	   {
		   int v;
		   for(v=0;v<pointList.size()&&v<pointList.size()&&v+1<pointList.size();v++)
		   {
		   	Point3d p1 = pointList.get(v);
		   	Point3d p2 = pointList.get(v+1);
		   	computeExtrema(p1);
				computeExtrema(p2);
		   }
	   }
    }


   public static void extremaCatchSideBarSideView(DrawingObj obj,double vAngle,Point3d RotationPoint)
   {
   	Point3d point = obj.getPosition();
   	Point3d point1 = new Point3d();
   	point1.x = point.x;
   	point1.z = point.z;
	   point1 = RotationTranslation(point1,vAngle,RotationPoint,"Y");
	  }


   /**
    * Stacking bracket: a body spanning x from -0.076 to +0.025 and z from -0.019 to +0.056, with
    * an upright above it capped by a half circle.
    */
   public static void extremaStackingBracketSideView(DrawingObj obj,double vAngle,Point3d RotationPoint)
   {
   	Point3d point = obj.getPosition();
   	Point3d point1 = new Point3d();
   	Point3d point2 = new Point3d();
   	Point3d point3 = new Point3d();
   	Point3d point4 = new Point3d();
   	point1.x = point.x+convertToFeetAsNeeded(0.025);
   	point1.z = point.z+convertToFeetAsNeeded(0.056);

   	point2.x = point.x+convertToFeetAsNeeded(0.025);
   	point2.z = point.z-convertToFeetAsNeeded(0.019);

   	point3.x = point.x-convertToFeetAsNeeded(0.076);
   	point3.z = point.z-convertToFeetAsNeeded(0.019);

   	point4.x = point.x-convertToFeetAsNeeded(0.076);
   	point4.z = point.z+convertToFeetAsNeeded(0.056);

   	point1 = RotationTranslation(point1,vAngle,RotationPoint,"Y");
   	point2 = RotationTranslation(point2,vAngle,RotationPoint,"Y");
   	point3 = RotationTranslation(point3,vAngle,RotationPoint,"Y");
   	point4 = RotationTranslation(point4,vAngle,RotationPoint,"Y");

	   // The upright spans x from -0.044 to -0.006 and z from +0.056 to +0.113 relative to the
	   // position. These four corners are the ones passed to computeExtrema.
	   point1.x = point.x - convertToFeetAsNeeded(0.006);
     point1.z = point.z + convertToFeetAsNeeded(0.113);

      point2.x = point.x - convertToFeetAsNeeded(0.006);
     point2.z = point.z + convertToFeetAsNeeded(0.056);

      point3.x = point.x - convertToFeetAsNeeded(0.044);
     point3.z = point.z + convertToFeetAsNeeded(0.113);

      point4.x = point.x - convertToFeetAsNeeded(0.044);
     point4.z = point.z + convertToFeetAsNeeded(0.056);

      point1 = RotationTranslation(point1,vAngle,RotationPoint,"Y");
   	point2 = RotationTranslation(point2,vAngle,RotationPoint,"Y");
   	point3 = RotationTranslation(point3,vAngle,RotationPoint,"Y");
   	point4 = RotationTranslation(point4,vAngle,RotationPoint,"Y");

		computeExtrema(point1);
		computeExtrema(point2);
		computeExtrema(point3);
		computeExtrema(point4);

	   // A cap centre at x -0.025 with radius 0.019 covers x from -0.044 to -0.006, the upright's
	   // own edges. At z +0.113 it sits on the upright's top, so the half circle rises above it.
	   point1.x = point.x - convertToFeetAsNeeded(0.025);
       point1.z = point.z + convertToFeetAsNeeded(0.113);

	   point1 = RotationTranslation(point1,vAngle,RotationPoint,"Y");

	   Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
	   arc.setArcByCenter(point1.x, point1.z, 0.019d, 0, -180, Arc2D.OPEN);
	   AffineTransform AT = new AffineTransform();
	   AT.rotate(Math.toRadians(vAngle),point1.x, point1.z);
	   PathIterator it = arc.getPathIterator(AT);
	   List<Point3d> pointList = new ArrayList<Point3d>();
	   FlatteningPathIterator fpi = new FlatteningPathIterator(it, 0.001);
	   Point3d thisPoint = null;
	   while(!fpi.isDone())
	   {
	   	thisPoint = getCoordinates(fpi);
	   	fpi.next();
	   	if(thisPoint!=null)
	   	{
	   		pointList.add(thisPoint);
	   	}
	   }
	   if(pointList.size()>0)
	   {
		   int v;
		   for(v=0;v<pointList.size()&&v<pointList.size()&&v+1<pointList.size();v++)
		   {
		   	Point3d p1 = pointList.get(v);
		   	Point3d p2 = pointList.get(v+1);
		   	computeExtrema(p1);
				computeExtrema(p2);
		   }
	   }
    }

	/**
	 * Hanging bracket: six outline points spanning x from -0.076 to +0.025 and z from -0.155 to
	 * +0.019 relative to the position. The bottom edge runs from x -0.051 to 0 at z -0.155.
	 */
	public static void extremaHangingBracketSideView(DrawingObj obj,double vAngle,Point3d RotationPoint)
	{
	    	Point3d point = obj.getPosition();
	    	Point3d point1 = new Point3d();
	    	Point3d point2 = new Point3d();
	    	Point3d point3 = new Point3d();
	    	Point3d point4 = new Point3d();
	    	Point3d point5 = new Point3d();
	    	Point3d point6 = new Point3d();
	    	point1.x = point.x+convertToFeetAsNeeded(0.025);
	    	point1.z = point.z+convertToFeetAsNeeded(0.019);

	    	point2.x = point.x+convertToFeetAsNeeded(0.025);
	    	point2.z = point.z-convertToFeetAsNeeded(0.051);

	    	point3.x = point.x;
	    	point3.z = point.z-convertToFeetAsNeeded(0.155);

	    	point4.x = point.x-convertToFeetAsNeeded(0.051);
	    	point4.z = point.z-convertToFeetAsNeeded(0.155);

	    	point5.x = point.x-convertToFeetAsNeeded(0.076);
	    	point5.z = point.z-convertToFeetAsNeeded(0.051);

	    	point6.x = point.x-convertToFeetAsNeeded(0.076);
	    	point6.z = point.z+convertToFeetAsNeeded(0.019);

	    	point1 = RotationTranslation(point1,vAngle,RotationPoint,"Y");
	    	point2 = RotationTranslation(point2,vAngle,RotationPoint,"Y");
	    	point3 = RotationTranslation(point3,vAngle,RotationPoint,"Y");
	    	point4 = RotationTranslation(point4,vAngle,RotationPoint,"Y");
	    	point5 = RotationTranslation(point5,vAngle,RotationPoint,"Y");
	    	point6 = RotationTranslation(point6,vAngle,RotationPoint,"Y");

			computeExtrema(point1);
			computeExtrema(point2);
			computeExtrema(point3);
			computeExtrema(point4);
			computeExtrema(point5);
			computeExtrema(point6);
    }

	/**
	 * Solo variant, laid out around the origin, with obj unused. The outline is narrow at the top
	 * (x ±0.019 at z +0.042), widens to ±0.044 at z 0, and runs straight down to z -0.108.
	 */
	public static void extrema_S_Series_LiftingBracketSideViewSolo(DrawingObj obj,double vAngle,Point3d RotationPoint)
	{
    	Point3d point = new Point3d();
    	Point3d point1 = new Point3d();
    	Point3d point2 = new Point3d();
    	Point3d point3 = new Point3d();
    	Point3d point4 = new Point3d();
    	Point3d point5 = new Point3d();
    	Point3d point6 = new Point3d();

	    point1.x = point.x+convertToFeetAsNeeded(0.019);
        point1.z = point.z+convertToFeetAsNeeded(0.042);

        point2.x = point.x+convertToFeetAsNeeded(0.044);
        point2.z = point.z;

        point3.x = point.x+convertToFeetAsNeeded(0.044);
        point3.z = point.z-convertToFeetAsNeeded(0.108);

        point4.x = point.x-convertToFeetAsNeeded(0.044);
        point4.z = point.z-convertToFeetAsNeeded(0.108);

        point5.x = point.x-convertToFeetAsNeeded(0.044);
        point5.z = point.z;

        point6.x = point.x-convertToFeetAsNeeded(0.019);
        point6.z = point.z+convertToFeetAsNeeded(0.042);

        point1 = RotationTranslation(point1,vAngle,RotationPoint,"Y");
        point2 = RotationTranslation(point2,vAngle,RotationPoint,"Y");
        point3 = RotationTranslation(point3,vAngle,RotationPoint,"Y");
        point4 = RotationTranslation(point4,vAngle,RotationPoint,"Y");
        point5 = RotationTranslation(point5,vAngle,RotationPoint,"Y");
        point6 = RotationTranslation(point6,vAngle,RotationPoint,"Y");

        computeExtrema(point1);
	    computeExtrema(point2);
	    computeExtrema(point3);
	    computeExtrema(point4);
	    computeExtrema(point5);
        computeExtrema(point6);
    }



	/**
	 * Same outline as the solo variant, but around the object's position after
	 * convertToDrawingUnit. The offsets still go through convertToFeetAsNeeded.
	 */
	public static void extrema_S_Series_LiftingBracketSideView(DrawingObj obj,double vAngle,Point3d RotationPoint)
	{
    	Point3d point = obj.getPosition();
    	point = convertToDrawingUnit(point);
    	Point3d point1 = new Point3d();
    	Point3d point2 = new Point3d();
    	Point3d point3 = new Point3d();
    	Point3d point4 = new Point3d();
    	Point3d point5 = new Point3d();
    	Point3d point6 = new Point3d();

	    point1.x = point.x+convertToFeetAsNeeded(0.019);
        point1.z = point.z+convertToFeetAsNeeded(0.042);

        point2.x = point.x+convertToFeetAsNeeded(0.044);
        point2.z = point.z;

        point3.x = point.x+convertToFeetAsNeeded(0.044);
        point3.z = point.z-convertToFeetAsNeeded(0.108);

        point4.x = point.x-convertToFeetAsNeeded(0.044);
        point4.z = point.z-convertToFeetAsNeeded(0.108);

        point5.x = point.x-convertToFeetAsNeeded(0.044);
        point5.z = point.z;

        point6.x = point.x-convertToFeetAsNeeded(0.019);
        point6.z = point.z+convertToFeetAsNeeded(0.042);

        point1 = RotationTranslation(point1,vAngle,RotationPoint,"Y");
        point2 = RotationTranslation(point2,vAngle,RotationPoint,"Y");
        point3 = RotationTranslation(point3,vAngle,RotationPoint,"Y");
        point4 = RotationTranslation(point4,vAngle,RotationPoint,"Y");
        point5 = RotationTranslation(point5,vAngle,RotationPoint,"Y");
        point6 = RotationTranslation(point6,vAngle,RotationPoint,"Y");

        computeExtrema(point1);
	    computeExtrema(point2);
	    computeExtrema(point3);
	    computeExtrema(point4);
	    computeExtrema(point5);
        computeExtrema(point6);
    }



	/**
	 * Solo E variant around the origin, with obj unused. It matches the S-series solo outline
	 * except that the bottom lies at z -0.133 instead of -0.108.
	 */
	public static void extremaELiftingBracketSideViewSolo(DrawingObj obj,double vAngle,Point3d RotationPoint)
	{
    	Point3d point = new Point3d();
    	Point3d point1 = new Point3d();
    	Point3d point2 = new Point3d();
    	Point3d point3 = new Point3d();
    	Point3d point4 = new Point3d();
    	Point3d point5 = new Point3d();
    	Point3d point6 = new Point3d();

	    point1.x = point.x+convertToFeetAsNeeded(0.019);
        point1.z = point.z+convertToFeetAsNeeded(0.042);

        point2.x = point.x+convertToFeetAsNeeded(0.044);
        point2.z = point.z;

        point3.x = point.x+convertToFeetAsNeeded(0.044);
        point3.z = point.z-convertToFeetAsNeeded(0.133);

        point4.x = point.x-convertToFeetAsNeeded(0.044);
        point4.z = point.z-convertToFeetAsNeeded(0.133);

        point5.x = point.x-convertToFeetAsNeeded(0.044);
        point5.z = point.z;

        point6.x = point.x-convertToFeetAsNeeded(0.019);
        point6.z = point.z+convertToFeetAsNeeded(0.042);

        point1 = RotationTranslation(point1,vAngle,RotationPoint,"Y");
        point2 = RotationTranslation(point2,vAngle,RotationPoint,"Y");
        point3 = RotationTranslation(point3,vAngle,RotationPoint,"Y");
        point4 = RotationTranslation(point4,vAngle,RotationPoint,"Y");
        point5 = RotationTranslation(point5,vAngle,RotationPoint,"Y");
        point6 = RotationTranslation(point6,vAngle,RotationPoint,"Y");

        computeExtrema(point1);
	    computeExtrema(point2);
	    computeExtrema(point3);
	    computeExtrema(point4);
	    computeExtrema(point5);
        computeExtrema(point6);
    }

	/**
	 * Solo lifting bracket around the origin, with obj unused. It is x ±0.025 at z +0.025,
	 * widening to ±0.051 from z -0.079 down to -0.148.
	 */
	public static void extremaLiftingBracketSideViewSolo(DrawingObj obj,double vAngle,Point3d RotationPoint)
    {
    	Point3d point = new Point3d();
    	Point3d point1 = new Point3d();
    	Point3d point2 = new Point3d();
    	Point3d point3 = new Point3d();
    	Point3d point4 = new Point3d();
    	Point3d point5 = new Point3d();
    	Point3d point6 = new Point3d();

	    point1.x = point.x+convertToFeetAsNeeded(0.025);
        point1.z = point.z+convertToFeetAsNeeded(0.025);

        point2.x = point.x+convertToFeetAsNeeded(0.051);
        point2.z = point.z-convertToFeetAsNeeded(0.079);

        point3.x = point.x+convertToFeetAsNeeded(0.051);
        point3.z = point.z-convertToFeetAsNeeded(0.148);

        point4.x = point.x-convertToFeetAsNeeded(0.051);
        point4.z = point.z-convertToFeetAsNeeded(0.148);

        point5.x = point.x-convertToFeetAsNeeded(0.051);
        point5.z = point.z-convertToFeetAsNeeded(0.079);

        point6.x = point.x-convertToFeetAsNeeded(0.025);
        point6.z = point.z+convertToFeetAsNeeded(0.025);

        point1 = RotationTranslation(point1,vAngle,RotationPoint,"Y");
        point2 = RotationTranslation(point2,vAngle,RotationPoint,"Y");
        point3 = RotationTranslation(point3,vAngle,RotationPoint,"Y");
        point4 = RotationTranslation(point4,vAngle,RotationPoint,"Y");
        point5 = RotationTranslation(point5,vAngle,RotationPoint,"Y");
        point6 = RotationTranslation(point6,vAngle,RotationPoint,"Y");

        computeExtrema(point1);
	    computeExtrema(point2);
	    computeExtrema(point3);
	    computeExtrema(point4);
	    computeExtrema(point5);
        computeExtrema(point6);
    }

	/**
	 * E outline around the object's position after convertToDrawingUnit. The bottom lies at z
	 * -0.133.
	 */
	public static void extremaELiftingBracketSideView(DrawingObj obj,double vAngle,Point3d RotationPoint)
	{
    	Point3d point = obj.getPosition();
    	point = convertToDrawingUnit(point);
    	Point3d point1 = new Point3d();
    	Point3d point2 = new Point3d();
    	Point3d point3 = new Point3d();
    	Point3d point4 = new Point3d();
    	Point3d point5 = new Point3d();
    	Point3d point6 = new Point3d();

	    point1.x = point.x+convertToFeetAsNeeded(0.019);
        point1.z = point.z+convertToFeetAsNeeded(0.042);

        point2.x = point.x+convertToFeetAsNeeded(0.044);
        point2.z = point.z;

        point3.x = point.x+convertToFeetAsNeeded(0.044);
        point3.z = point.z-convertToFeetAsNeeded(0.133);

        point4.x = point.x-convertToFeetAsNeeded(0.044);
        point4.z = point.z-convertToFeetAsNeeded(0.133);

        point5.x = point.x-convertToFeetAsNeeded(0.044);
        point5.z = point.z;

        point6.x = point.x-convertToFeetAsNeeded(0.019);
        point6.z = point.z+convertToFeetAsNeeded(0.042);

        point1 = RotationTranslation(point1,vAngle,RotationPoint,"Y");
        point2 = RotationTranslation(point2,vAngle,RotationPoint,"Y");
        point3 = RotationTranslation(point3,vAngle,RotationPoint,"Y");
        point4 = RotationTranslation(point4,vAngle,RotationPoint,"Y");
        point5 = RotationTranslation(point5,vAngle,RotationPoint,"Y");
        point6 = RotationTranslation(point6,vAngle,RotationPoint,"Y");

        computeExtrema(point1);
	    computeExtrema(point2);
	    computeExtrema(point3);
	    computeExtrema(point4);
	    computeExtrema(point5);
        computeExtrema(point6);
    }

	/**
	 * Same outline as extremaLiftingBracketSideViewSolo, around the object's position. The
	 * position is used as is here, without convertToDrawingUnit, unlike the E and S-series side
	 * views.
	 */
	public static void extremaLiftingBracketSideView(DrawingObj obj,double vAngle,Point3d RotationPoint)
    {
    	Point3d point = obj.getPosition();
    	Point3d point1 = new Point3d();
    	Point3d point2 = new Point3d();
    	Point3d point3 = new Point3d();
    	Point3d point4 = new Point3d();
    	Point3d point5 = new Point3d();
    	Point3d point6 = new Point3d();

	    point1.x = point.x+convertToFeetAsNeeded(0.025);
        point1.z = point.z+convertToFeetAsNeeded(0.025);

        point2.x = point.x+convertToFeetAsNeeded(0.051);
        point2.z = point.z-convertToFeetAsNeeded(0.079);

        point3.x = point.x+convertToFeetAsNeeded(0.051);
        point3.z = point.z-convertToFeetAsNeeded(0.148);

        point4.x = point.x-convertToFeetAsNeeded(0.051);
        point4.z = point.z-convertToFeetAsNeeded(0.148);

        point5.x = point.x-convertToFeetAsNeeded(0.051);
        point5.z = point.z-convertToFeetAsNeeded(0.079);

        point6.x = point.x-convertToFeetAsNeeded(0.025);
        point6.z = point.z+convertToFeetAsNeeded(0.025);

        point1 = RotationTranslation(point1,vAngle,RotationPoint,"Y");
        point2 = RotationTranslation(point2,vAngle,RotationPoint,"Y");
        point3 = RotationTranslation(point3,vAngle,RotationPoint,"Y");
        point4 = RotationTranslation(point4,vAngle,RotationPoint,"Y");
        point5 = RotationTranslation(point5,vAngle,RotationPoint,"Y");
        point6 = RotationTranslation(point6,vAngle,RotationPoint,"Y");

        computeExtrema(point1);
	    computeExtrema(point2);
	    computeExtrema(point3);
	    computeExtrema(point4);
	    computeExtrema(point5);
        computeExtrema(point6);
    }

	/**
	 * IPN section: a rectangle whose length comes from parameter.x and whose height comes from
	 * parameter.z, measured from the position. For example, position (0,0,0) with length 4 and
	 * height 2 gives corners (0,0), (4,0), (4,2) and (0,2) in x–z.
	 */
	public static void extremaIPNSideView(DrawingObj obj,double vAngle,Point3d RotationPoint)
	{
    	Point3d point = obj.getPosition();
    	Point3d parameter = obj.getParameter();
    	double length = parameter.x;
    	double height = parameter.z;
    	Point3d point1 = new Point3d();
    	Point3d point2 = new Point3d();
    	Point3d point3 = new Point3d();
    	Point3d point4 = new Point3d();
    	Point3d point5 = new Point3d();
    	Point3d point6 = new Point3d();
        point1.x = point.x;
        point1.z = point.z;

        point2.x = point.x + length;
        point2.z = point1.z;

        point3.x = point.x + length;
        point3.z = point.z + height;

        point4.x = point1.x;
        point4.z = point3.z;

        // Midpoints of the bottom and top edges; with the example above, (2,0) and (2,2). A
        // negative length or height puts the rectangle on the other side of the position.
        point5.x = (point1.x + point2.x) / 2;
        point5.z = point1.z;

        point6.x = point5.x;
        point6.z = point3.z;

        point1 = RotationTranslation(point1,vAngle,RotationPoint,"Y");
        point2 = RotationTranslation(point2,vAngle,RotationPoint,"Y");
        point3 = RotationTranslation(point3,vAngle,RotationPoint,"Y");
        point4 = RotationTranslation(point4,vAngle,RotationPoint,"Y");
        point5 = RotationTranslation(point5,vAngle,RotationPoint,"Y");
        point6 = RotationTranslation(point6,vAngle,RotationPoint,"Y");

        computeExtrema(point1);
	    computeExtrema(point2);
	    computeExtrema(point3);
	    computeExtrema(point4);
	    computeExtrema(point5);
        computeExtrema(point6);
    }

}
