package shooter.view;

import java.util.ArrayList;
import java.util.List;
import javax.vecmath.Matrix3d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import shooter.model.Angle;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.Complex;
import shooter.model.Filter;
import shooter.model.FilterName;
import shooter.model.FilterType;
import shooter.model.Frame;
import shooter.model.Point;
import shooter.model.SpecAngle;
import shooter.model.Sub;
import shooter.model.SurfaceDirection;
import shooter.model.YArray;
import shooter.model.Box;
import shooter.model.ReferenceLocation;
import javax.media.j3d.Transform3D;
import shooter.model.DrawingObj;
import shooter.Main;
import shooter.Unit;
import shooter.model.DrawingObjType;
import shooter.model.Precision;
import javax.media.j3d.BranchGroup;
import shooter.controller.MsgHandler;
import shooter.model.Frames;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;
import shooter.model.Preset;
import shooter.model.SubArray;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Sphere;
import java.awt.Font;
import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Map;
import shooter.UserData;
import shooter.Version;
import shooter.model.AcousticData;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Audience;
import shooter.model.CabinetGroup;
import shooter.model.Floor;
import shooter.model.GuideMark;
import shooter.model.Input;
import shooter.model.Inputs;
import shooter.model.MIC;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.RefAxis;
import shooter.model.Stage;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import java.io.BufferedReader;
import java.util.StringTokenizer;
import shooter.model.Polar;
import java.awt.AlphaComposite;
import shooter.AppKeyListener;
import shooter.model.ActionObject;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;
import shooter.model.ObjLinkUtil;
import shooter.model.StageType;
import shooter.model.Chain;
import shooter.model.Solution;
import shooter.model.BeamPlatePosition;
import shooter.model.BracketPosition;
import shooter.model.OffsetParameter;
import shooter.model.Line;
import shooter.model.PolyLine;
import shooter.model.PolyLineVertex;

/**
 * Geometry helpers for rotating, translating and testing points, filter and complex-value math,
 * and reference point setup for cabinets.
 */
public class Util {

	public static List<String> exportedObjSurfaces = new ArrayList<String>();

	public static Angle getAngle( String installationType, String boxType, String boxPreset, String prevBoxType, String prevBoxPreset, double prevReal, int boxIdx, int step, double vAngle, Frame frame ) {
		double display = 0;
		double real = 0;
		double sum = 0;
		// The first box takes its angles from the frame's index angle; its sum also includes
		// vAngle. Later boxes take the step angle from the box spec relative to the previous box.
		if ( boxIdx == 0 ) {
			sum = vAngle + frame.getIndexAngle().getRealValue();
			real = frame.getIndexAngle().getRealValue();
			display = frame.getIndexAngle().getDisplayValue();
		} else {
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec( boxType, boxPreset );
			if ( installationType.equalsIgnoreCase( "Flown" ) ) {
				SpecAngle specAngle = boxSpec.getAngleInfo( prevBoxType, prevBoxPreset );
				Angle stepAngle = specAngle.getAngle( step );
				display = stepAngle.getDisplayValue();
				real = stepAngle.getRealValue();
				// Flown arrays subtract each step from the running sum and stacks add it. Any
				// other installation type leaves display, real and sum at 0 for boxes after the
				// first.
				sum = prevReal - real;
			} else if ( installationType.equalsIgnoreCase( "Stack" ) ) {
				SpecAngle specAngle = boxSpec.getAngleInfoStack( prevBoxType, prevBoxPreset );
				Angle stepAngle = specAngle.getAngle( step );
				display = stepAngle.getDisplayValue();
				real = stepAngle.getRealValue();
				sum = prevReal + real;
			}
		}
		Angle angle = new Angle( display, real, sum );
		return angle;
	}

	public static Angle getAngle( String installType, SpecAngle specAngle, double prevSum, int step ) {
		double display = 0;
		double real = 0;
		double sum = 0;

		// Same accumulation as above, from an already resolved SpecAngle. Unknown install types
		// return all zeros.
		if ( installType.equalsIgnoreCase( "Flown" ) ) {
			Angle stepAngle = specAngle.getAngle( step );
			display = stepAngle.getDisplayValue();
			real = stepAngle.getRealValue();
			sum = prevSum - real;
		} else if ( installType.equalsIgnoreCase( "Stack" ) ) {
			Angle stepAngle = specAngle.getAngle( step );
			display = stepAngle.getDisplayValue();
			real = stepAngle.getRealValue();
			sum = prevSum + real;
		}

		Angle angle = new Angle( display, real, sum );
		return angle;
	}

	/**
	 * Rotates a point around the axis by an angle and then translates it by
	 * rotationPoint.
	 *
	 * @param axis::
	 *            "Y" axis or "Z" axis
	 */
	public static Point3d RotationTranslation( Point3d point, double angleInDegrees, Point3d rotationPoint, String axis ) {
		// Rotates about the origin, then adds rotationPoint. The untouched axis takes
		// rotationPoint's value, not point's. An axis other than Y or Z returns (0,0,0). Example:
		// Y, 90 degrees, point (1,0,0), rotationPoint 0 gives (0,0,1).
		Point3d newPoint = new Point3d();
		double angleInRadian = Math.toRadians( angleInDegrees );
		if ( axis.equalsIgnoreCase( "Y" ) ) {
			newPoint.x = point.x * Math.cos( angleInRadian ) - point.z * Math.sin( angleInRadian ) + rotationPoint.x;
			newPoint.z = point.x * Math.sin( angleInRadian ) + point.z * Math.cos( angleInRadian ) + rotationPoint.z;
			newPoint.y = rotationPoint.y;
		} else if ( axis.equalsIgnoreCase( "Z" ) ) {
			newPoint.x = point.x * Math.cos( angleInRadian ) - point.y * Math.sin( angleInRadian ) + rotationPoint.x;
			newPoint.y = point.x * Math.sin( angleInRadian ) + point.y * Math.cos( angleInRadian ) + rotationPoint.y;
			newPoint.z = rotationPoint.z;
		}

		return newPoint;
	}

	public static Point3d RotationAroundPoint( Point3d point, double angleInDegrees, Point3d rotationPoint ) {
		Point3d newPoint = new Point3d();
		double angleInRadian = Math.toRadians( angleInDegrees );
		// Rotates about the z axis through rotationPoint; z is kept.
		newPoint.x = (point.x - rotationPoint.x) * Math.cos( angleInRadian ) - (point.y - rotationPoint.y) * Math.sin( angleInRadian ) + rotationPoint.x;
		newPoint.y = (point.x - rotationPoint.x) * Math.sin( angleInRadian ) + (point.y - rotationPoint.y) * Math.cos( angleInRadian ) + rotationPoint.y;
		newPoint.z = point.z;
		return newPoint;
	}

	public static Point3d Rotation( Point3d point, double angleInDegrees, String axis ) {
		// Rotation about the origin. An axis other than Y or Z returns (0,0,0).
		Point3d newPoint = new Point3d();
		double angleInRadian = Math.toRadians( angleInDegrees );
		if ( axis.equalsIgnoreCase( "Y" ) ) {
			newPoint.x = point.x * Math.cos( angleInRadian ) - point.z * Math.sin( angleInRadian );
			newPoint.z = point.x * Math.sin( angleInRadian ) + point.z * Math.cos( angleInRadian );
			newPoint.y = point.y;
		} else if ( axis.equalsIgnoreCase( "Z" ) ) {
			newPoint.x = point.x * Math.cos( angleInRadian ) - point.y * Math.sin( angleInRadian );
			newPoint.y = point.x * Math.sin( angleInRadian ) + point.y * Math.cos( angleInRadian );
			newPoint.z = point.z;
		}
		return newPoint;
	}

	public static Point3d getOffsetInversePoint( Point3d start, Point3d offset ) {
		Point3d newPoint = new Point3d();
		newPoint.x = start.x - offset.x;
		newPoint.y = start.y - offset.y;
		newPoint.z = start.z - offset.z;
		return newPoint;
	}

	public static Point3d getOffsetPoint( Point3d start, Point3d offset ) {
		Point3d newPoint = new Point3d();
		newPoint.x = start.x + offset.x;
		newPoint.y = start.y + offset.y;
		newPoint.z = start.z + offset.z;
		return newPoint;
	}

	public static Complex getExp( double val ) {
		// Unit phasor cos(val) + i sin(val); its modulus is always 1.
		Complex newComplex = new Complex( 0, 0 );
		newComplex.setReal( Math.cos( val ) );
		newComplex.setImaginary( Math.sin( val ) );
		return newComplex;
	}

	/**
	 * Intersects the ray orig + t*V with the plane through v0, v1, v2. The normal is turned so its
	 * z is never positive. If V is parallel to the plane, denom is 0 and the result has infinite
	 * or NaN coordinates.
	 */
	public static Point3d getIntersectionPoint( Point3d orig, Vector3d V, Point3d v0, Point3d v1, Point3d v2 ) {
		Point3d iPoint = null;
		Vector3d normal = new Vector3d();
		Vector3d a = new Vector3d();
		a.x = v0.x - v1.x;
		a.y = v0.y - v1.y;
		a.z = v0.z - v1.z;
		Vector3d b = new Vector3d();
		b.x = v2.x - v1.x;
		b.y = v2.y - v1.y;
		b.z = v2.z - v1.z;
		normal.cross( a, b );
		if ( normal.z > 0 ) {
			normal.cross( b, a );
		}
		Vector3d c = new Vector3d();
		c.x = v1.x - orig.x;
		c.y = v1.y - orig.y;
		c.z = v1.z - orig.z;
		double denom = normal.dot( V );
		iPoint = new Point3d();
		double t = normal.dot( c ) / denom;
		iPoint.x = orig.x + t * V.x;
		iPoint.y = orig.y + t * V.y;
		iPoint.z = orig.z + t * V.z;
		return iPoint;
	}

	public static boolean pointInPolygon( Point3d p, Point3d v0, Point3d v1, Point3d v2, Point3d v3, double tolerance ) {
		boolean inPolygon = false;
		double angleSum = 0;
		Vector3d a = new Vector3d();
		a.x = v0.x - p.x;
		a.y = v0.y - p.y;
		a.z = v0.z - p.z;
		Vector3d b = new Vector3d();
		b.x = v1.x - p.x;
		b.y = v1.y - p.y;
		b.z = v1.z - p.z;
		Vector3d c = new Vector3d();
		c.x = v2.x - p.x;
		c.y = v2.y - p.y;
		c.z = v2.z - p.z;
		Vector3d d = new Vector3d();
		d.x = v3.x - p.x;
		d.y = v3.y - p.y;
		d.z = v3.z - p.z;

		// Angle-sum test. The angles seen from p between consecutive corners add to 2*PI only when
		// p lies inside the polygon and in its plane; outside points give less. If p sits on a
		// corner, the zero vector yields NaN and the test is false.
		angleSum = a.angle( b ) + b.angle( c ) + c.angle( d ) + d.angle( a );

		if ( angleSum >= 2 * Math.PI - tolerance && angleSum <= 2 * Math.PI + tolerance ) {
			inPolygon = true;
		}
		return inPolygon;
	}

	public static boolean pointInCircleSurfaceBase( Point3d p, List<Point3d> pointList, Matrix4d matrix, double tolerance ) {
		boolean inPolygon = false;
		double angleSum = 0;

		// Starts at index 1 and pairs i with i+1, with no edge back to the start. Entry 0 is not
		// part of the rim. The list must close itself (last point equal to point 1) for the sum to
		// reach 2*PI. Fewer than three points sum to 0 and give false.
		for ( int i = 1; i < pointList.size() - 1; i++ ) {
			// Each rim point is converted to drawing units and moved by matrix before the test, so
			// p must already be in that transformed space.
			Point3d from = convertToDrawingUnit( pointList.get( i ) );
			Point3d to = convertToDrawingUnit( pointList.get( i + 1 ) );
			multiply( from, matrix );
			multiply( to, matrix );
			Vector3d a = new Vector3d();
			a.x = from.x - p.x;
			a.y = from.y - p.y;
			a.z = from.z - p.z;
			Vector3d b = new Vector3d();
			b.x = to.x - p.x;
			b.y = to.y - p.y;
			b.z = to.z - p.z;

			angleSum += a.angle( b );
		}

		if ( angleSum >= 2 * Math.PI - tolerance && angleSum <= 2 * Math.PI + tolerance ) {
			inPolygon = true;
		}
		return inPolygon;
	}

	public static boolean pointInCircleSurface( Point3d p, List<Point3d> pointList, Matrix4d matrix, double zOffset, double tolerance ) {
		boolean inPolygon = false;
		double angleSum = 0;

		for ( int i = 1; i < pointList.size() - 1; i++ ) {
			Point3d from = convertToDrawingUnit( pointList.get( i ) );
			Point3d to = convertToDrawingUnit( pointList.get( i + 1 ) );
			// The offset is added in local coordinates before the matrix, so it moves the rim
			// along the surface's own z axis.
			from.z += convertToDrawingUnit( zOffset );
			to.z += convertToDrawingUnit( zOffset );
			multiply( from, matrix );
			multiply( to, matrix );
			Vector3d a = new Vector3d();
			a.x = from.x - p.x;
			a.y = from.y - p.y;
			a.z = from.z - p.z;
			Vector3d b = new Vector3d();
			b.x = to.x - p.x;
			b.y = to.y - p.y;
			b.z = to.z - p.z;

			angleSum += a.angle( b );
		}

		if ( angleSum >= 2 * Math.PI - tolerance && angleSum <= 2 * Math.PI + tolerance ) {
			inPolygon = true;
		}
		return inPolygon;
	}

	public static boolean pointInPolygon( Point3d p, Point3d v0, Point3d v1, Point3d v2, double tolerance ) {
		boolean inPolygon = false;
		double angleSum = 0;
		Vector3d a = new Vector3d();
		a.x = v0.x - p.x;
		a.y = v0.y - p.y;
		a.z = v0.z - p.z;
		Vector3d b = new Vector3d();
		b.x = v1.x - p.x;
		b.y = v1.y - p.y;
		b.z = v1.z - p.z;
		Vector3d c = new Vector3d();
		c.x = v2.x - p.x;
		c.y = v2.y - p.y;
		c.z = v2.z - p.z;

		angleSum = a.angle( b ) + b.angle( c ) + c.angle( a );

		if ( angleSum >= 2 * Math.PI - tolerance && angleSum <= 2 * Math.PI + tolerance ) {
			inPolygon = true;
		}
		return inPolygon;
	}

	public static double getModulusComplex( Complex complex ) {
		double result = 0;
		// Magnitude of the complex number, e.g. 3 + 4i gives 5.
		result = Math.sqrt( complex.getReal() * complex.getReal() + complex.getImaginary() * complex.getImaginary() );
		return result;
	}

	public static double getFilterVal( Filter filter, double freq ) {
		double result = 0;
		// Types other than high-pass and low-pass pass through with gain 1.
		if ( filter.getType().equalsIgnoreCase( FilterType.HIGH_PASS ) ) {
			result = getHighPassVal( freq, filter.getF_cut(), filter.getSlope(), filter.getName() );
		} else if ( filter.getType().equalsIgnoreCase( FilterType.LOW_PASS ) ) {
			result = getLowPassVal( freq, filter.getF_cut(), filter.getSlope(), filter.getName() );
		} else {
			result = 1;
		}
		return result;
	}

	public static double getLowPassVal( double freq, double F_Cut, double slope, String filterName ) {
		double result = 0;
		double w;
		// w is frequency relative to the cutoff. A zero cutoff leaves freq unscaled instead of
		// dividing by zero.
		if ( F_Cut != 0 ) {
			w = freq / F_Cut;
		} else {
			w = freq;
		}

		double w2 = w * w;
		double w3 = w2 * w;
		double w4 = w3 * w;
		if ( filterName.equalsIgnoreCase( FilterName.BUTTERWORTH ) ) {
			// Slopes are matched with exact equality, so only -6, -12, -18 and -24 select a curve.
			// Any other slope or filter name returns 1, i.e. no attenuation. Example: slope -12 at
			// w = 1 gives 1/sqrt(2) = 0.707.
			if ( slope == -6 ) {
				result = 1 / Math.sqrt( 1 + w2 );
			} else if ( slope == -12 ) {
				result = 1 / Math.sqrt( 1 + w4 );
			} else if ( slope == -18 ) {
				result = 1 / Math.sqrt( 1 + w4 * w2 );
			} else if ( slope == -24 ) {
				// Fourth order is built as two second-order sections with damping terms a and b.
				// At w = 1 the first term is (-a*b)^2 and the second is 0, giving about 0.707.
				double a = 0.7654;
				double b = 1.8478;
				result = 1 / Math.sqrt( Math.pow( 1 - (2 + a * b) * w2 + w4, 2 ) + Math.pow( a + b, 2 ) * Math.pow( w - w3, 2 ) );
			} else {
				result = 1;
			}
		} else if ( filterName.equalsIgnoreCase( FilterName.LINKWITZ_RILEY ) ) {
			if ( slope == -24 ) {
				// At the cutoff (w = 1) this is 1/sqrt(4) = 0.5, half amplitude. The high-pass
				// branch gives the same value there.
				result = 1 / Math.sqrt( Math.pow( 1 - 4 * w2 + w4, 2 ) + 8 * Math.pow( w - w3, 2 ) );
			} else {
				result = 1;
			}
		} else {
			result = 1;
		}
		return result;
	}

	public static double getHighPassVal( double freq, double F_Cut, double slope, String filterName ) {
		double highPassVal = 0;
		double w;
		if ( F_Cut != 0 ) {
			w = freq / F_Cut;
		} else {
			w = freq;
		}
		double w2 = w * w;
		double w3 = w2 * w;
		double w4 = w3 * w;
		if ( filterName.equalsIgnoreCase( FilterName.BUTTERWORTH ) ) {
			if ( slope == -6 ) {
				// Same denominators as the low-pass branch, with numerator w^n. The value goes to
				// 0 as w goes to 0 and to 1 for large w.
				highPassVal = w / Math.sqrt( 1 + w2 );
			} else if ( slope == -12 ) {
				highPassVal = w2 / Math.sqrt( 1 + w4 );
			} else if ( slope == -18 ) {
				highPassVal = w3 / Math.sqrt( 1 + w4 * w2 );
			} else if ( slope == -24 ) {
				double a = 0.7654;
				double b = 1.8478;
				highPassVal = w4 / Math.sqrt( Math.pow( 1 - (2 + a * b) * w2 + w4, 2 ) + Math.pow( (a + b), 2 ) * Math.pow( w - w3, 2 ) );
			} else {
				highPassVal = 1;
			}
		} else if ( filterName.equalsIgnoreCase( FilterName.LINKWITZ_RILEY ) ) {
			if ( slope == -24 ) {
				highPassVal = w4 / Math.sqrt( Math.pow( 1 - 4 * w2 + w4, 2 ) + 8 * Math.pow( w - w3, 2 ) );
			} else {
				highPassVal = 1;
			}
		} else {
			highPassVal = 1;
		}

		return highPassVal;
	}

	public static double getCurvedWavefrontDirectivityCoef( BoxSpec boxSpec, double arg, double angle ) {
		double stepIdx = 0;
		double real = 0;
		double imaginary = 0;
		// Adds 2M+1 unit phasors, for stepIdx from -M to M, but divides by 2M. So arg = 0 gives
		// (2M+1)/(2M), e.g. M = 2 gives 1.25. M = 0 gives Infinity. angle and getStep() are used
		// as radians.
		for ( stepIdx = -boxSpec.getM(); stepIdx <= boxSpec.getM(); stepIdx++ ) {
			double temp = arg * Math.cos( angle + (2 * stepIdx + 1) * boxSpec.getStep() / 2 );
			real += Math.cos( temp );
			imaginary += Math.sin( temp );
		}
		double result = Math.sqrt( real * real + imaginary * imaginary ) / (2 * boxSpec.getM());
		return result;
	}

	public static void multiply( Point3f point, Matrix4d matrix ) {
		// Inputs are copied first because point.x is overwritten before y and z are computed. Math
		// runs in double and is narrowed to float at the end.
		double x = point.x;
		double y = point.y;
		double z = point.z;
		point.x = ( float ) (matrix.m00 * x + matrix.m01 * y + matrix.m02 * z + matrix.m03);
		point.y = ( float ) (matrix.m10 * x + matrix.m11 * y + matrix.m12 * z + matrix.m13);
		point.z = ( float ) (matrix.m20 * x + matrix.m21 * y + matrix.m22 * z + matrix.m23);
	}

	public static void multiply( Point3d point, Matrix4d matrix ) {
		double x = point.x;
		double y = point.y;
		double z = point.z;
		point.x = matrix.m00 * x + matrix.m01 * y + matrix.m02 * z + matrix.m03;
		point.y = matrix.m10 * x + matrix.m11 * y + matrix.m12 * z + matrix.m13;
		point.z = matrix.m20 * x + matrix.m21 * y + matrix.m22 * z + matrix.m23;
	}
	
	/**
	 * Treated like a point: the translation column m03..m23 is added to the vector as well.
	 */
	public static void multiply( Vector3d point, Matrix4d matrix ) {
		double x = point.x;
		double y = point.y;
		double z = point.z;
		point.x =( matrix.m00 * x + matrix.m01 * y + matrix.m02 * z + matrix.m03 );
		point.y =( matrix.m10 * x + matrix.m11 * y + matrix.m12 * z + matrix.m13 );
		point.z =( matrix.m20 * x + matrix.m21 * y + matrix.m22 * z + matrix.m23 );
	}

	/**
	 * A 3x3 matrix has no translation part; only rotation and scale apply.
	 */
	public static void multiply( Point3d point, Matrix3d matrix ) {
		double x = point.x;
		double y = point.y;
		double z = point.z;
		point.x = matrix.m00 * x + matrix.m01 * y + matrix.m02 * z;
		point.y = matrix.m10 * x + matrix.m11 * y + matrix.m12 * z;
		point.z = matrix.m20 * x + matrix.m21 * y + matrix.m22 * z;
	}

	public static void multiply( Vector3d point, Matrix3d matrix ) {
		double x = point.x;
		double y = point.y;
		double z = point.z;
		point.x = matrix.m00 * x + matrix.m01 * y + matrix.m02 * z;
		point.y = matrix.m10 * x + matrix.m11 * y + matrix.m12 * z;
		point.z = matrix.m20 * x + matrix.m21 * y + matrix.m22 * z;
	}

	public static double getLogInverse10( double N ) {
		// 10 raised to N, e.g. N = 2 gives 100 and N = -1 gives 0.1.
		double result = Math.exp( N * Math.log( 10.0 ) );
		return result;
	}

	public static void setSubStackReferencePoints( Sub cabinet ) {
		Point3d frameVector = new Point3d();
		Point3d point = new Point3d();
		double rotationAngle = 0;
		double vAngle = cabinet.getReferenceLocation().getVAngle();

		Frame frame = cabinet.getFrame();

		// Tilt of the frame's back point in degrees. A back point with x = 0 gives atan of
		// +/-Infinity, i.e. +/-90. With x and z both 0 it gives NaN, and the comparison below is
		// false.
		rotationAngle = -Math.toDegrees( Math.atan( (frame.getBackPoint().z) / (frame.getBackPoint().x) ) );
		Point3d reference1 = new Point3d();
		// From this tilt on, the reference is raised or lowered by the z of the rotated
		// back-to-front vector. Below it, the reference location is used as is.
		if ( vAngle >= rotationAngle ) {
			reference1.x = cabinet.getReferenceLocation().getX();
			reference1.y = cabinet.getReferenceLocation().getY();
			Point3d vector = new Point3d();
			vector.x = -frame.getBackPoint().x;
			vector.y = -frame.getBackPoint().y;
			vector.z = -frame.getBackPoint().z;
			frameVector = RotationTranslation( vector, vAngle, point, "Y" );
			reference1.z = cabinet.getReferenceLocation().getZ() + frameVector.z;
		} else {
			reference1.x = cabinet.getReferenceLocation().getX();
			reference1.y = cabinet.getReferenceLocation().getY();
			reference1.z = cabinet.getReferenceLocation().getZ();
		}
		cabinet.setReference1( reference1 );

		// A copy is transformed, so reference1 keeps its local coordinates while the world copy
		// gets the ref axis matrix.
		Point3d worldReference1 = new Point3d();
		worldReference1.x = reference1.x;
		worldReference1.y = reference1.y;
		worldReference1.z = reference1.z;
		Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix( cabinet, true );
		multiply( worldReference1, worldRefAxisMatrix );
		cabinet.setWorldReference1( worldReference1 );

		// The back point is rotated by vAngle about Y and placed relative to reference1.
		Point3d reference2 = RotationTranslation( frame.getBackPoint(), vAngle, reference1, "Y" );
		cabinet.setReference2( reference2 );
		Point3d worldReference2 = new Point3d();
		worldReference2.x = reference2.x;
		worldReference2.y = reference2.y;
		worldReference2.z = reference2.z;
		multiply( worldReference2, worldRefAxisMatrix );
		cabinet.setWorldReference2( worldReference2 );
	}

	public static void setYArrayStackReferencePoints( YArray cabinet ) {
		Point3d frameVector = new Point3d();
		Point3d point = new Point3d();
		double rotationAngle = 0;
		double vAngle = cabinet.getReferenceLocation().getVAngle();
		Frame frame = cabinet.getFrame();
		// Same steps as the Sub stack version, for YArray.
		rotationAngle = -Math.toDegrees( Math.atan( (frame.getBackPoint().z) / (frame.getBackPoint().x) ) );
		Point3d reference1 = new Point3d();
		if ( vAngle >= rotationAngle ) {
			reference1.x = cabinet.getReferenceLocation().getX();
			reference1.y = cabinet.getReferenceLocation().getY();
			Point3d vector = new Point3d();
			vector.x = -frame.getBackPoint().x;
			vector.y = -frame.getBackPoint().y;
			vector.z = -frame.getBackPoint().z;
			frameVector = RotationTranslation( vector, vAngle, point, "Y" );
			reference1.z = cabinet.getReferenceLocation().getZ() + frameVector.z;
		} else {
			reference1.x = cabinet.getReferenceLocation().getX();
			reference1.y = cabinet.getReferenceLocation().getY();
			reference1.z = cabinet.getReferenceLocation().getZ();
		}
		cabinet.setReference1( reference1 );

		Point3d worldReference1 = new Point3d();
		worldReference1.x = reference1.x;
		worldReference1.y = reference1.y;
		worldReference1.z = reference1.z;
		Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix( cabinet, true );
		multiply( worldReference1, worldRefAxisMatrix );
		cabinet.setWorldReference1( worldReference1 );

		Point3d reference2 = RotationTranslation( frame.getBackPoint(), vAngle, reference1, "Y" );
		cabinet.setReference2( reference2 );
		Point3d worldReference2 = new Point3d();
		worldReference2.x = reference2.x;
		worldReference2.y = reference2.y;
		worldReference2.z = reference2.z;
		multiply( worldReference2, worldRefAxisMatrix );
		cabinet.setWorldReference2( worldReference2 );
	}

	public static void setReferencePoints( Cabinet cabinet ) {
		// Cabinets of any other type are left unchanged.
		if ( cabinet instanceof YArray ) {
			YArray speaker = ( YArray ) cabinet;
			setYArrayReferencePoints( speaker );
		} else if ( cabinet instanceof Point ) {
			Point speaker = ( Point ) cabinet;
			setPointReferencePoints( speaker );
		} else if ( cabinet instanceof Sub ) {
			Sub sub = ( Sub ) cabinet;
			setSubReferencePoints( sub );
		}
	}


    public static void setPointReferencePoints(Point cabinet)
      {
        Point3d frameVector = new Point3d();
        Point3d origin = new Point3d();
        double rotationAngle = 0.0;
        double vAngle = cabinet.getReferenceLocation().getVAngle();
        Frame frame = cabinet.getFrame();

        // Angle of the frame back point in the XZ plane
        rotationAngle = -Math.toDegrees(Math.atan(frame.getBackPoint().z / frame.getBackPoint().x));

        Point3d reference1 = new Point3d();
        // At or above rotationAngle, reference1.z is shifted by the z of the negated back point
        // after rotation by vAngle about origin. Below it, reference1 is the reference location as
        // given.
        if (vAngle >= rotationAngle)
          {
            reference1.x = cabinet.getReferenceLocation().getX();
            reference1.y = cabinet.getReferenceLocation().getY();
            Point3d vector = new Point3d();
            vector.x = -frame.getBackPoint().x;
            vector.y = -frame.getBackPoint().y;
            vector.z = -frame.getBackPoint().z;
            frameVector = RotationTranslation(vector, vAngle, origin, "Y");
            reference1.z = cabinet.getReferenceLocation().getZ() + frameVector.z;
          }
        else
          {
            reference1.x = cabinet.getReferenceLocation().getX();
            reference1.y = cabinet.getReferenceLocation().getY();
            reference1.z = cabinet.getReferenceLocation().getZ();
          }
        cabinet.setReference1(reference1);

        // Working on a separate Point3d keeps whatever multiply does to its argument away from
        // reference1. reference1 is stored on the cabinet and later used as the center for
        // reference2.
        Point3d worldReference1 = new Point3d();
        worldReference1.x = reference1.x;
        worldReference1.y = reference1.y;
        worldReference1.z = reference1.z;
        Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
        multiply(worldReference1, worldRefAxisMatrix);
        cabinet.setWorldReference1(worldReference1);

        // reference2 is the frame back point rotated on axis "Y" by the full vAngle around
        // reference1; the frame index angle is not subtracted here.
        Point3d reference2 = RotationTranslation(frame.getBackPoint(), vAngle, reference1, "Y");
        cabinet.setReference2(reference2);

        Point3d worldReference2 = new Point3d();
        worldReference2.x = reference2.x;
        worldReference2.y = reference2.y;
        worldReference2.z = reference2.z;
        multiply(worldReference2, worldRefAxisMatrix);
        cabinet.setWorldReference2(worldReference2);
      }

    public static void setSubReferencePoints(Sub cabinet)
      {
        // Only "Stack" (any case) selects the stack layout; every other installation type, "Flown"
        // included, takes the flown path.
        if (cabinet.getInstallationType().equalsIgnoreCase("Stack"))
          {
            setSubStackReferencePoints(cabinet);
          }
        else
          {
            setSubFlownReferencePoints(cabinet);
          }
      }

    public static void setYArrayReferencePoints(YArray cabinet)
      {
        // Only "Stack" (any case) selects the stack layout; every other installation type takes
        // the flown path.
        if (cabinet.getInstallationType().equalsIgnoreCase("Stack"))
          {
            setYArrayStackReferencePoints(cabinet);
          }
        else
          {
            setYArrayFlownReferencePoints(cabinet);
          }
      }

    public static void setYArrayFlownReferencePoints(YArray cabinet)
      {
        ReferenceLocation refLocation = cabinet.getReferenceLocation();

        Point3d reference1 = new Point3d();
        reference1.x = refLocation.getX();
        reference1.y = refLocation.getY();
        reference1.z = refLocation.getZ();
        cabinet.setReference1(reference1);

        Point3d worldReference1 = new Point3d();
        worldReference1.x = reference1.x;
        worldReference1.y = reference1.y;
        worldReference1.z = reference1.z;
        Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
        multiply(worldReference1, worldRefAxisMatrix);
        cabinet.setWorldReference1(worldReference1);

        Frame frame = cabinet.getFrame();
        Point3d referenceBackPoint = frame.getBackPoint();
        // The back point is rotated by the vertical angle minus the frame index angle. reference1
        // is read back from the cabinet, so it must be set first.
        Point3d reference2 = RotationTranslation(referenceBackPoint, refLocation.getVAngle() - frame.getIndexAngle().getRealValue(), cabinet.getReference1(), "Y");

        cabinet.setReference2(reference2);

        Point3d worldReference2 = new Point3d();
        worldReference2.x = reference2.x;
        worldReference2.y = reference2.y;
        worldReference2.z = reference2.z;
        multiply(worldReference2, worldRefAxisMatrix);
        cabinet.setWorldReference2(worldReference2);
      }

    public static void setSubFlownReferencePoints(Sub cabinet)
      {
        ReferenceLocation refLocation = cabinet.getReferenceLocation();

        Point3d reference1 = new Point3d();
        reference1.x = refLocation.getX();
        reference1.y = refLocation.getY();
        reference1.z = refLocation.getZ();
        cabinet.setReference1(reference1);

        Point3d worldReference1 = new Point3d();
        worldReference1.x = reference1.x;
        worldReference1.y = reference1.y;
        worldReference1.z = reference1.z;
        Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
        multiply(worldReference1, worldRefAxisMatrix);
        cabinet.setWorldReference1(worldReference1);

        Frame frame = cabinet.getFrame();
        Point3d referenceBackPoint = frame.getBackPoint();
        // Same geometry as the flown YArray case: the vertical angle less the frame index angle,
        // around the stored reference1.
        Point3d reference2 = RotationTranslation(referenceBackPoint, refLocation.getVAngle() - frame.getIndexAngle().getRealValue(), cabinet.getReference1(), "Y");

        cabinet.setReference2(reference2);

        Point3d worldReference2 = new Point3d();
        worldReference2.x = reference2.x;
        worldReference2.y = reference2.y;
        worldReference2.z = reference2.z;
        multiply(worldReference2, worldRefAxisMatrix);
        cabinet.setWorldReference2(worldReference2);
      }

    /**
     * Returns a new point scaled by Nombre; the input is left unchanged.
     */
    public static Point3d numberTimesVector(double Nombre, Point3d vector)
      {

        Point3d result = new Point3d();
        result.x = vector.x * Nombre;
        result.y = vector.y * Nombre;
        result.z = vector.z * Nombre;
        return result;
      }

    /**
     * Returns a new point with the component-wise sum; neither input is changed.
     */
    public static Point3d sumVectors(Point3d vectorA, Point3d vectorB)
      {

        Point3d result = new Point3d();
        result.x = vectorA.x + vectorB.x;
        result.y = vectorA.y + vectorB.y;
        result.z = vectorA.z + vectorB.z;
        return result;
      }

    /**
     * Returns null when the cabinet is neither a YArray nor a Sub. YArray is tested first.
     */
    public static Point3d computeCenterOfGravity(Cabinet cabinet, int belowZeroDegreeIdx)
      {
        Point3d result = null;

        if (cabinet instanceof YArray)
          {
          // Y Array
            result = computeYArrayCenterOfGravity((YArray) cabinet, belowZeroDegreeIdx);
          } else if (cabinet instanceof Sub)
          {
          // Sub
            result = computeSubCenterOfGravity((Sub) cabinet, belowZeroDegreeIdx);
          }

        return result;
      }

    /**
     * Weighted mean of box centers from belowZeroDegreeIdx to the end. It is returned without
     * being stored on the cabinet, unlike the single-argument overload.
     */
    public static Point3d computeYArrayCenterOfGravity(YArray cabinet, int belowZeroDegreeIdx)
      {
        Point3d result = new Point3d();

        // Determine position of reference points on current line
        Point3d reference1 = cabinet.getReference1();

        // Determine total weight and moment at reference points
        double totalMass = 0;
        double momentTotal = 0;
        Point3d vectorSum = new Point3d();

        // Component weight
        List<Box> boxes = cabinet.getBoxes();

        // First box taken into account is the one at the below-zero-degree index
        Box box = boxes.get(belowZeroDegreeIdx);
        String boxType = box.getType();
        String boxPreset = box.getPreset();
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
        double boxWeightReference = boxSpec.getWeight();
        // The first counted box keeps its plain spec weight; the pairwise extra weights below
        // start from the box after it.
        totalMass = totalMass + boxWeightReference;
        momentTotal = momentTotal + boxWeightReference * (reference1.x - box.getCenterOfGravity().x);
        vectorSum = numberTimesVector(boxWeightReference, box.getCenterOfGravity());

        for (int i = belowZeroDegreeIdx + 1; i < boxes.size(); i++)
          {
            box = boxes.get(i);

            // Get the type
            boxType = box.getType();

            // Get the preset for that type
            boxPreset = box.getPreset();

            // Get the spec
            boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

            // Add this on all lines except the last
            double boxWeight = boxSpec.getWeight();
            // Only "Flown" cabinets (any case) get extra weight, and never on the last box. The
            // amount depends on this box's type and the next box's type. "Y 18" over "Y 10"/"Y
            // 10K" adds 5, and over "S 8N"/"S 8W" adds 10. "E 15"/"E 12" over "S 10" adds 15, and
            // over "S 8N"/"S 8W" adds 9. "Y 10"/"Y 10K" over "S 8N"/"S 8W" adds 9. Any other pair
            // adds nothing. For example, a spec weight of 60 for "Y 18" followed by "S 8W" counts
            // as 70.
            if (cabinet.getInstallationType().equalsIgnoreCase("Flown") && i < boxes.size() - 1)
              {
                Box boxNext = boxes.get(i + 1);
                String boxTypeNext = boxNext.getType();
                if (boxType.equalsIgnoreCase("Y 18"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("Y 10") || boxTypeNext.equalsIgnoreCase("Y 10K"))
                      {
                        boxWeight = boxWeight + 5;
                      } else if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 10;
                      }
                  } else if (boxType.equalsIgnoreCase("E 15") || boxType.equalsIgnoreCase("E 12"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("S 10"))
                      {
                        boxWeight = boxWeight + 15;
                      }
                    if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 9;
                      }
                  } else if (boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 9;
                      }
                  }
              }

            totalMass = totalMass + boxWeight;
            momentTotal = momentTotal + boxWeight * (reference1.x - box.getCenterOfGravity().x);
            Point3d vecteur = numberTimesVector(boxWeight, box.getCenterOfGravity());
            vectorSum = sumVectors(vectorSum, vecteur);

          }

        // Center = Σ(weight·center) / Σweight. For example, weight 10 at x 0 and 30 at x 4 give x
        // 3. The total mass must be nonzero.
        result = numberTimesVector(1 / totalMass, vectorSum);

        return result;
      }

    /**
     * Same weighting as the indexed YArray version, applied to a Sub's boxes; the result is
     * returned, not stored.
     */
    public static Point3d computeSubCenterOfGravity(Sub cabinet, int belowZeroDegreeIdx)
      {
        Point3d result = new Point3d();

        // Determine position of reference points on current line
        Point3d reference1 = cabinet.getReference1();

        // Determine total weight and moment at reference points
        double totalMass = 0;
        double momentTotal = 0;
        Point3d vectorSum = new Point3d();

        // Component weight
        List<Box> boxes = cabinet.getBoxes();

        // First box taken into account is the one at the below-zero-degree index
        Box box = boxes.get(belowZeroDegreeIdx);
        String boxType = box.getType();
        String boxPreset = box.getPreset();
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
        double boxWeightReference = boxSpec.getWeight();
        totalMass = totalMass + boxWeightReference;
        momentTotal = momentTotal + boxWeightReference * (reference1.x - box.getCenterOfGravity().x);
        vectorSum = numberTimesVector(boxWeightReference, box.getCenterOfGravity());

        for (int i = belowZeroDegreeIdx + 1; i < boxes.size(); i++)
          {
            box = boxes.get(i);

            // Get the type
            boxType = box.getType();

            // Get the preset for that type
            boxPreset = box.getPreset();

            // Get the spec
            boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

            // Add this on all lines except the last
            double boxWeight = boxSpec.getWeight();
            // Same pairwise extra weights as in the indexed YArray version, for "Flown" only and
            // never on the last box.
            if (cabinet.getInstallationType().equalsIgnoreCase("Flown") && i < boxes.size() - 1)
              {
                Box boxNext = boxes.get(i + 1);
                String boxTypeNext = boxNext.getType();
                if (boxType.equalsIgnoreCase("Y 18"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("Y 10") || boxTypeNext.equalsIgnoreCase("Y 10K"))
                      {
                        boxWeight = boxWeight + 5;
                      } else if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 10;
                      }
                  } else if (boxType.equalsIgnoreCase("E 15") || boxType.equalsIgnoreCase("E 12"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("S 10"))
                      {
                        boxWeight = boxWeight + 15;
                      }
                    if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 9;
                      }
                  } else if (boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 9;
                      }
                  }
              }

            totalMass = totalMass + boxWeight;
            momentTotal = momentTotal + boxWeight * (reference1.x - box.getCenterOfGravity().x);
            Point3d vecteur = numberTimesVector(boxWeight, box.getCenterOfGravity());
            vectorSum = sumVectors(vectorSum, vecteur);

          }

        // The total mass must be nonzero for a finite center.
        result = numberTimesVector(1 / totalMass, vectorSum);

        return result;
      }

    /**
     * Stores the center of gravity of a single-box Point cabinet.
     */
    public static void computePointCenterOfGravity(Point cabinet)
      {
        Point3d result = new Point3d();

        // Determine total weight and moment at reference points
        double totalMass = 0;

        // Determine position of reference points on current line
        Point3d reference1 = cabinet.getReference1();

        // Reference location
        ReferenceLocation referenceLocation = cabinet.getReferenceLocation();

        // Component weight
        Box box = cabinet.getBox();

        Point3d referencePoint1 = new Point3d();

        Point3d vectorSum = RotationTranslation(referencePoint1, referenceLocation.getVAngle(), reference1, "Y");
        // totalMass is still 0 here, so this moment starts at 0.
        double momentTotal = totalMass * (reference1.x - vectorSum.x);

        // Only the box contributes to the sum
        vectorSum = numberTimesVector(0.0, vectorSum);

        String boxType = box.getType();
        String boxPreset = box.getPreset();
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
        double boxWeight = boxSpec.getWeight();
        totalMass = totalMass + boxWeight;
        momentTotal = momentTotal + boxWeight * (reference1.x - box.getCenterOfGravity().x);
        Point3d vecteur = numberTimesVector(boxWeight, box.getCenterOfGravity());
        vectorSum = sumVectors(vectorSum, vecteur);
        // With only the box in the sum, the result equals the box's own center of gravity for any
        // nonzero weight. For example, weight 20 at (1, 2, 3) gives (20, 40, 60) / 20.
        result = numberTimesVector(1 / totalMass, vectorSum);

        cabinet.setCenterOfGravity(result);
      }

    /**
     * Full YArray center: the rigging frame plus every box. It stores the center and the two
     * constraints, then the 2D values, then runs the E15 member check.
     */
    public static void computeYArrayCenterOfGravity(YArray cabinet)
      {
        Point3d result = new Point3d();

        // Determine position of reference points on current line
        Point3d reference1 = cabinet.getReference1();
        Point3d reference2 = cabinet.getReference2();

        // Determine total weight and moment at reference points
        double totalMass = 0;
        double momentTotal = 0;
        double boxWeight = 0;
        Point3d vectorSum = new Point3d();

        // Reference location
        ReferenceLocation referenceLocation = cabinet.getReferenceLocation();

        // Component weight
        List<Box> boxes = cabinet.getBoxes();

        // Set weight of rigging frame
        Frame riggingFrame = cabinet.getFrame();
        Point3d riggingFrameGravity = riggingFrame.getGravity();

        // The frame's gravity point is placed with the plain vertical angle around reference1. Its
        // weight seeds totalMass, so the frame always counts in this center.
        Point3d referenceFrame = RotationTranslation(riggingFrameGravity, referenceLocation.getVAngle(), reference1, "Y");
        totalMass = riggingFrame.getWeight();
        momentTotal = totalMass * (reference1.x - referenceFrame.x);
        vectorSum = numberTimesVector(riggingFrame.getWeight(), referenceFrame);


        Box box;

        for (int i = 0; i < boxes.size(); i++)
          {
            box = boxes.get(i);

            // Get the type
            String boxType = box.getType();

            // Get the preset for that type
            String boxPreset = box.getPreset();

            // Get the spec
            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

            // Add this on all lines except the last
            boxWeight = boxSpec.getWeight();
            // Same pairwise extra weights as in the indexed version. With "Stack", every box
            // counts at its spec weight.
            if (cabinet.getInstallationType().equalsIgnoreCase("Flown") && i < boxes.size() - 1)
              {
                Box boxNext = boxes.get(i + 1);
                String boxTypeNext = boxNext.getType();
                if (boxType.equalsIgnoreCase("Y 18"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("Y 10") || boxTypeNext.equalsIgnoreCase("Y 10K"))
                      {
                        boxWeight = boxWeight + 5;
                      } else if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 10;
                      }
                  } else if (boxType.equalsIgnoreCase("E 15") || boxType.equalsIgnoreCase("E 12"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("S 10"))
                      {
                        boxWeight = boxWeight + 15;
                      }
                    if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 9;
                      }
                  } else if (boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 9;
                      }
                  }
              }

            totalMass = totalMass + boxWeight;
            momentTotal = momentTotal + boxWeight * (reference1.x - box.getCenterOfGravity().x);
            Point3d vecteur = numberTimesVector(boxWeight, box.getCenterOfGravity());
            vectorSum = sumVectors(vectorSum, vecteur);

          }

        result = numberTimesVector(1 / totalMass, vectorSum);

        cabinet.setCenterOfGravity(result);

        // The load is split between the two reference points by the lever rule, so constraint1
        // plus constraint2 always equals totalMass. For example, mass 100, reference1.x 0,
        // reference2.x 2 and center x 0.5 give 75 and 25. The two reference points need different
        // x values for the split to be finite.
        double Contrainte_1 = totalMass * (result.x - reference2.x) / (reference1.x - reference2.x);
        cabinet.setConstraint1(Contrainte_1);
        double Contrainte_2 = totalMass * (reference1.x - result.x) / (reference1.x - reference2.x);
        cabinet.setConstraint2(Contrainte_2);

        // The E15 check runs last, so both the 3D and 2D results of this call are already stored
        // on the cabinet when it runs.
        computeYArray2DCenterOfGravity(cabinet);

        checkE15MemberForces(cabinet);
      }

    /**
     * Full Sub center: frame plus all boxes. It stores the center and constraints, then the 2D
     * values; no member check follows.
     */
    public static void computeSubCenterOfGravity(Sub cabinet)
      {
        Point3d result = new Point3d();

        // Determine position of reference points on current line
        Point3d reference1 = cabinet.getReference1();
        Point3d reference2 = cabinet.getReference2();

        // Determine total weight and moment at reference points
        double totalMass = 0;
        double momentTotal = 0;
        double boxWeight = 0;
        Point3d vectorSum = new Point3d();

        // Reference location
        ReferenceLocation referenceLocation = cabinet.getReferenceLocation();

        // Component weight
        List<Box> boxes = cabinet.getBoxes();

        // Set weight of rigging frame
        Frame riggingFrame = cabinet.getFrame();
        Point3d riggingFrameGravity = riggingFrame.getGravity();

        Point3d referenceFrame = RotationTranslation(riggingFrameGravity, referenceLocation.getVAngle(), reference1, "Y");
        totalMass = riggingFrame.getWeight();
        momentTotal = totalMass * (reference1.x - referenceFrame.x);
        vectorSum = numberTimesVector(riggingFrame.getWeight(), referenceFrame);


        Box box;

        for (int i = 0; i < boxes.size(); i++)
          {
            box = boxes.get(i);

            // Get the type
            String boxType = box.getType();

            // Get the preset for that type
            String boxPreset = box.getPreset();

            // Get the spec
            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

            // Add this on all lines except the last
            boxWeight = boxSpec.getWeight();
            // Same pairwise extra weights as above, for "Flown" only and never on the last box.
            if (cabinet.getInstallationType().equalsIgnoreCase("Flown") && i < boxes.size() - 1)
              {
                Box boxNext = boxes.get(i + 1);
                String boxTypeNext = boxNext.getType();
                if (boxType.equalsIgnoreCase("Y 18"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("Y 10") || boxTypeNext.equalsIgnoreCase("Y 10K"))
                      {
                        boxWeight = boxWeight + 5;
                      } else if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 10;
                      }
                  } else if (boxType.equalsIgnoreCase("E 15") || boxType.equalsIgnoreCase("E 12"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("S 10"))
                      {
                        boxWeight = boxWeight + 15;
                      }
                    if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 9;
                      }
                  } else if (boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 9;
                      }
                  }
              }

            totalMass = totalMass + boxWeight;
            momentTotal = momentTotal + boxWeight * (reference1.x - box.getCenterOfGravity().x);
            Point3d vecteur = numberTimesVector(boxWeight, box.getCenterOfGravity());
            vectorSum = sumVectors(vectorSum, vecteur);

          }

        result = numberTimesVector(1 / totalMass, vectorSum);

        cabinet.setCenterOfGravity(result);

        // Lever-rule split as in the YArray version: the two constraints sum to totalMass.
        double Contrainte_1 = totalMass * (result.x - reference2.x) / (reference1.x - reference2.x);
        cabinet.setConstraint1(Contrainte_1);
        double Contrainte_2 = totalMass * (reference1.x - result.x) / (reference1.x - reference2.x);
        cabinet.setConstraint2(Contrainte_2);

        computeSub2DCenterOfGravity(cabinet);
      }

    /**
     * Same frame-plus-boxes weighting as computeYArrayCenterOfGravity(YArray), stored in the TwoD
     * center and constraint fields.
     */
    public static void computeYArray2DCenterOfGravity(YArray cabinet)
      {
        Point3d result = new Point3d();

        // Determine position of reference points on current line
        Point3d reference1 = cabinet.getReference1();
        Point3d reference2 = cabinet.getReference2();

        // Determine total weight and moment at reference points
        double totalMass = 0;
        double momentTotal = 0;
        double boxWeight = 0;
        Point3d vectorSum = new Point3d();

        // Reference location
        ReferenceLocation referenceLocation = cabinet.getReferenceLocation();

        // Component weight
        List<Box> boxes = cabinet.getBoxes();

        // Set weight of rigging frame
        Frame riggingFrame = cabinet.getFrame();

        Point3d riggingFrameGravity = riggingFrame.getGravity();

        Point3d referenceFrame = RotationTranslation(riggingFrameGravity, referenceLocation.getVAngle(), reference1, "Y");
        totalMass = riggingFrame.getWeight();
        momentTotal = totalMass * (reference1.x - referenceFrame.x);
        vectorSum = numberTimesVector(riggingFrame.getWeight(), referenceFrame);


        Box box;

        for (int i = 0; i < boxes.size(); i++)
          {
            box = boxes.get(i);

            // Get the type
            String boxType = box.getType();

            // Get the preset for that type
            String boxPreset = box.getPreset();

            // Get the spec
            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

            // Add this on all lines except the last
            boxWeight = boxSpec.getWeight();
            // Same pairwise extra weights as above, for "Flown" only and never on the last box.
            if (cabinet.getInstallationType().equalsIgnoreCase("Flown") && i < boxes.size() - 1)
              {
                Box boxNext = boxes.get(i + 1);
                String boxTypeNext = boxNext.getType();
                if (boxType.equalsIgnoreCase("Y 18"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("Y 10") || boxTypeNext.equalsIgnoreCase("Y 10K"))
                      {
                        boxWeight = boxWeight + 5;
                      } else if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 10;
                      }
                  } else if (boxType.equalsIgnoreCase("E 15") || boxType.equalsIgnoreCase("E 12"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("S 10"))
                      {
                        boxWeight = boxWeight + 15;
                      }
                    if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 9;
                      }
                  } else if (boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 9;
                      }
                  }
              }

            totalMass = totalMass + boxWeight;
            momentTotal = momentTotal + boxWeight * (reference1.x - box.getCenterOfGravity().x);
            Point3d vecteur = numberTimesVector(boxWeight, box.getCenterOfGravity());
            vectorSum = sumVectors(vectorSum, vecteur);

          }

        result = numberTimesVector(1 / totalMass, vectorSum);

        cabinet.setTwoDCenterOfGravity(result);

        // The TwoD constraints also sum to totalMass; reference1.x must differ from reference2.x.
        double Contrainte_1 = totalMass * (result.x - reference2.x) / (reference1.x - reference2.x);
        cabinet.setTwoDConstraint1(Contrainte_1);
        double Contrainte_2 = totalMass * (reference1.x - result.x) / (reference1.x - reference2.x);
        cabinet.setTwoDConstraint2(Contrainte_2);
      }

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
		Point3d frameGrivity=getCopyPoint(frame.getGravity());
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
			Point3d boxCenterOfGravity=getCopyPoint(box.getCenterOfGravity());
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

    /**
     * Walks the boxes, storing gap, hanging point, centre of gravity and the 2D and 3D reference
     * points on each, and sets the following box's hanging point. An empty list does nothing.
     */
    public static void setSubBoxFields(Sub cabinet) {
    
        //get the list of boxes
        List<Box> boxList = cabinet.getBoxes();

        //get references points
        Point3d reference1 = cabinet.getReference1();
        
        for (int i=0; i<boxList.size(); i++){

            Box box = boxList.get(i);

            //The box spec of this box type and preset
            String boxType = box.getType();
            String boxPreset = box.getPreset();
            
            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

            Point3d gap = new Point3d(0.0, 0.0, 0.0);

            //The angle of this element
            double angle = box.getAngle().getSum();

            Point3d point = new Point3d();
            
            // The first box hangs from the cabinet's reference1; every later box hangs from the
            // point the previous pass computed for it.
            if(i==0){//for the first box in the list
                point = cabinet.getReference1();
                // The first box's stored gap stays zero because its frame offset goes into its
                // hanging point at line 60. The compute* helpers below add box.getGap() on top of
                // that hanging point.
                box.setGap(new Point3d(0.0, 0.0, 0.0));
                // The installation type matches case-insensitively. A type that is neither Flown
                // nor Stack leaves gap at zero.
                if(cabinet.getInstallationType().equalsIgnoreCase("Flown")){
                    Point3d frameNextHangingPoint = cabinet.getFrame().getNextHangingPoint();
                    // Coordinates are copied into the fresh gap point rather than sharing the
                    // frame's point, because the Flown corrections further down change gap in
                    // place.
                    gap.x = frameNextHangingPoint.x;
                    gap.y = frameNextHangingPoint.y;
                    gap.z = frameNextHangingPoint.z;
                }
                else if(cabinet.getInstallationType().equalsIgnoreCase("Stack")){
                    // Stack derives the first gap from both the frame's next hanging point and the
                    // spec's.
                    gap = getOffsetInversePoint(
                                    cabinet.getFrame().getNextHangingPoint(),
                                    boxSpec.getNextHangingPoint()
                    );
                }
                
                Point3d hangingPoint = new Point3d();
                // The first box's hanging point is derived from gap relative to reference1 at the
                // box's summed angle.
                hangingPoint = Util.RotationTranslation(gap, box.getAngle().getSum(), reference1, "Y");
                box.setHangingPoint(hangingPoint);
            }
            else{
                point = box.getHangingPoint();
                String prevBoxType = boxList.get(i-1).getType();
                String prevBoxPreset = boxList.get(i-1).getPreset();
                if(cabinet.getInstallationType().equalsIgnoreCase("Flown")){
                    Point3d boxGap = new Point3d();
                    // boxGap is a separate point so the stored gap keeps this value while gap
                    // itself is adjusted for the next box below.
                    boxGap.x = boxSpec.getGap(prevBoxType, prevBoxPreset).x;
                    boxGap.y = boxSpec.getGap(prevBoxType, prevBoxPreset).y;
                    boxGap.z = boxSpec.getGap(prevBoxType, prevBoxPreset).z;
                    gap.x = boxGap.x;
                    gap.y = boxGap.y;
                    gap.z = boxGap.z;
                    box.setGap(boxGap);
                }
                else if(cabinet.getInstallationType().equalsIgnoreCase("Stack")){
                    gap = getOffsetInversePoint(
                                    boxSpec.getGapStack(prevBoxType, prevBoxPreset),
                                    boxSpec.getNextHangingPoint()
                    );
                    // Same separation as in Flown: the stored gap must not follow later changes to
                    // gap.
                    Point3d boxGap = new Point3d();
                    boxGap.x = gap.x;
                    boxGap.y = gap.y;
                    boxGap.z = gap.z;
                    box.setGap(boxGap);
                }   
            }
            Point3d gravity = boxSpec.getGravity();
            // The centre of gravity and reference point are taken before gap is corrected for the
            // next box, so they use this box's own gap. Moving them below the corrections would
            // shift them.
            Point3d point1 = Util.RotationTranslation(getOffsetPoint(gravity, gap), angle, point, "Y");
            box.setCenterOfGravity(point1);
            
            //Position of the reference point, in 2D and rotated by the horizontal angle.
            Point3d reference = boxSpec.getReferencePoint();
            point1 = Util.RotationTranslation(Util.getOffsetPoint(reference, gap), angle, point, "Y");
            // The 2D reference point omits the cabinet's horizontal angle; the 3D one then turns
            // it by hAngle around reference1.
            box.setTwoDReferencePoint(Util.getCopyPoint(point1));
            Point3d refPoint = Util.RotationAroundPoint(point1, cabinet.getReferenceLocation().getHAngle(), reference1);
            box.setReferencePoint(refPoint);
            
            // The last box has no successor, so nothing is written after it.
            if(i!=boxList.size()-1){
                Box nextBox = boxList.get(i+1);
                BoxSpec nextBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(nextBox.getType(), nextBox.getPreset());
                if(cabinet.getInstallationType().equalsIgnoreCase("Flown")){
                    // Angle limits are looked up on the next box's spec, keyed by this box's type
                    // and preset. The extended limit applies whenever the global flag is set at
                    // call time.
                    int maxStep = nextBoxSpec.getAngleInfo(boxType, boxPreset).getMaxStep();
                    if(MainPanelDisplay.useExtendedMaxStep) maxStep = nextBoxSpec.getAngleInfo(boxType, boxPreset).getExtendedMaxStep();
                    // When one of these next boxes is stepped past the limit, the gap is shifted
                    // by how far the next box's rear top point moves between the actual step angle
                    // and the limit angle. For x, a rotated x of 10 at the actual step and 12 at
                    // the limit gives gap.x +2.
                    if((nextBox.getType().equalsIgnoreCase("Y 18") ||  nextBox.getType().equalsIgnoreCase("Y 10") || nextBox.getType().equalsIgnoreCase("Y 10K"))
                            && (nextBox.getAngleStep()>maxStep)){
                        double angle2 = nextBoxSpec.getAngleInfo(boxType, boxPreset)
                                            .getAngle(nextBox.getAngleStep())
                                            .getRealValue();
                        point1 = Rotation(nextBoxSpec.getRearTopPoint(), angle2, "Y");
                        gap.x -= point1.x;
                        gap.y += point1.y;
                        gap.z += point1.z;

                        angle2 = nextBoxSpec.getAngleInfo(boxType, boxPreset)
                                            .getAngle(maxStep)
                                            .getRealValue();
                        point1 = Rotation(nextBoxSpec.getRearTopPoint(), angle2, "Y");
                        gap.x += point1.x;
                        gap.y += point1.y;
                        gap.z -= point1.z;
                        point1 = Util.RotationTranslation(
                                    getOffsetPoint(
                                        boxSpec.getNextHangingPoint(),
                                        gap), angle, point, "Y");
                   }
                   else if(nextBox.getType().equalsIgnoreCase("T21 SUB")
                      || nextBox.getType().equalsIgnoreCase("S 119")
                      || nextBox.getType().equalsIgnoreCase("IS 119")
                      || nextBox.getType().equalsIgnoreCase("S 118")
                      || nextBox.getType().equalsIgnoreCase("IS 118")
                      || nextBox.getType().equalsIgnoreCase("E 218")
                      || nextBox.getType().equalsIgnoreCase("E 219")
                      || nextBox.getType().equalsIgnoreCase("E 119")
                      || nextBox.getType().equalsIgnoreCase("A 218")
                    ){
                        double angle2 = nextBoxSpec.getAngleInfo(boxType, boxPreset)
                                                    .getAngle(nextBox.getAngleStep())
                                                    .getRealValue();
                        point1 = Rotation(
                               nextBoxSpec.getRearTopPoint(), angle2, "Y");
                        gap.x -= point1.x;
                        gap.y += point1.y;
                        gap.z += point1.z;
                        angle2 = nextBoxSpec.getAngleInfo(boxType, boxPreset)
                                                    .getAngle(nextBoxSpec.getAngleInfo(boxType, boxPreset).getMaxStep())
                                                    .getRealValue();
                        point1 = Rotation(
                               nextBoxSpec.getRearTopPoint(), angle2, "Y");
                        gap.x += point1.x;
                        gap.y += point1.y;
                        point1 = Util.RotationTranslation(
                                    getOffsetPoint(
                                        boxSpec.getNextHangingPoint(),
                                        gap), 
                                angle, point, "Y");
                    }
                    else{
                        // Any other type hangs directly from this box's next hanging point plus
                        // gap.
                        Point3d nextHangingPoint = boxSpec.getNextHangingPoint();
                        point1 = Util.RotationTranslation(
                                    getOffsetPoint(
                                    nextHangingPoint,
                                    gap), angle, point, "Y");
                    }
                }
                else if(cabinet.getInstallationType().equalsIgnoreCase("Stack")){
                    // Stack uses the stack angle tables, with the same choice between plain and
                    // extended limit.
                    int maxStep = nextBoxSpec.getAngleInfoStack(boxType, boxPreset).getMaxStep();
                    if(MainPanelDisplay.useExtendedMaxStep) maxStep = nextBoxSpec.getAngleInfoStack(boxType, boxPreset).getExtendedMaxStep();
                    if((nextBox.getType().equalsIgnoreCase("Y 18") ||  nextBox.getType().equalsIgnoreCase("Y 10") 
                            || nextBox.getType().equalsIgnoreCase("Y 10K"))
                            && (nextBox.getAngleStep()>maxStep)){
                            
                        double angle2 = nextBoxSpec.getAngleInfoStack(boxType, boxPreset)
                                            .getAngle(nextBox.getAngleStep())
                                            .getRealValue();
                        point1 = Rotation(nextBoxSpec.getRearTopPoint(), angle2, "Y");
                        
                        angle2 = nextBoxSpec.getAngleInfoStack(boxType, boxPreset)
                                            .getAngle(maxStep)
                                            .getRealValue();
                        Point3d point2 = Rotation(nextBoxSpec.getRearTopPoint(), angle2, "Y");
                        // The correction is the rear top point at the limit minus the one at the
                        // actual step. For example, (7,0,1) minus (5,0,3) gives (2,0,-2), which is
                        // added to gap.
                        Point3d vector = new Point3d();
                        vector.x = point2.x - point1.x;
                        vector.y = point2.y - point1.y;
                        vector.z = point2.z - point1.z;
                        gap = sumVectors(gap, vector);
                        
                        // Stack places the next box from this spec's hanging point, not its next
                        // hanging point as Flown does.
                        point1 = Util.RotationTranslation(
                                    getOffsetPoint(
                                        boxSpec.getHangingPoint(),
                                        gap), angle, point, "Y");
                   }
                   else{
                        point1 = Util.RotationTranslation(
                                    getOffsetPoint(
                                    boxSpec.getHangingPoint(),
                                    gap), angle, point, "Y");
                   }
                }
                // This is the only place a box after the first gets its hanging point, and line 64
                // reads it on the next pass. Boxes must therefore be processed in list order,
                // since each position depends on every box before it.
                boxList.get(i+1).setHangingPoint(point1);
            }
        }
    }

    //Rotates the point around the given axis, then translates it by rotationPoint.
    public static Point3d RotationTranslation2(Point3d point, double angleInDegrees, Point3d rotationPoint, String axis){
        // The angle is in degrees. A positive angle about Y turns +x toward +z, so (1,0,0) at 90°
        // with rotationPoint (10,0,0) gives (10,0,1). rotationPoint is added after rotating; it is
        // not a pivot. An axis other than Y or Z returns the origin.
        Point3d newPoint = new Point3d();
        double angleInRadian = Math.toRadians(angleInDegrees);
        // The axis name is compared case-insensitively. About Y, the y value changes only by the
        // translation.
        if(axis.equalsIgnoreCase("Y")){
            newPoint.x = point.x * Math.cos(angleInRadian) - point.z * Math.sin(angleInRadian) + rotationPoint.x;
            newPoint.z = point.x * Math.sin(angleInRadian) + point.z * Math.cos(angleInRadian) + rotationPoint.z;
            newPoint.y = point.y + rotationPoint.y;
        }
        else if(axis.equalsIgnoreCase("Z")){
            newPoint.x = point.x * Math.cos(angleInRadian) - point.y * Math.sin(angleInRadian) + rotationPoint.x;
            newPoint.y = point.x * Math.sin(angleInRadian) + point.y * Math.cos(angleInRadian) + rotationPoint.y;
            newPoint.z = point.z + rotationPoint.z;
        }
        return newPoint;
    }

    /**
     * point must already be in drawing units, since only the gap and hanging point are converted
     * here.
     */
    public static Point3d computeCabinetPoint(Point3d point, Box box){
        Point3d gap = convertToDrawingUnit(box.getGap());
        Point3d hangingPoint = convertToDrawingUnit(box.getHangingPoint());
        Point3d pointPlusGap = new Point3d();
        pointPlusGap.x = point.x + gap.x;
        pointPlusGap.y = point.y + gap.y;
        pointPlusGap.z = point.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(pointPlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    /**
     * These helpers add the stored gap to a spec point, rotate by the box's summed angle and move
     * by its hanging point through RotationTranslation2. Unlike computeCabinetPoint, they do no
     * drawing-unit conversion.
     */
    public static Point3d getBoxCenterOfGravity(BoxSpec boxSpec, Box box){
        Point3d gravityPoint = boxSpec.getGravity();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d gravityPointPlusGap = new Point3d();
        
        gravityPointPlusGap.x = gravityPoint.x + gap.x;
        gravityPointPlusGap.y = gravityPoint.y + gap.y;
        gravityPointPlusGap.z = gravityPoint.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(gravityPointPlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    public static Point3d computeFrontPinPoint(BoxSpec boxSpec, Box box){
        Point3d frontPinPoint = boxSpec.getFrontPinPoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d frontPinPlusGap = new Point3d();
        frontPinPlusGap.x = frontPinPoint.x + gap.x;
        frontPinPlusGap.y = frontPinPoint.y + gap.y;
        frontPinPlusGap.z = frontPinPoint.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(frontPinPlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    public static Point3d computeFrontTopPointA(BoxSpec boxSpec, Box box){
        Point3d frontTop = boxSpec.getFrontTopPoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d frontTopPlusGap = new Point3d();
        
        frontTopPlusGap.x = frontTop.x + gap.x;
        frontTopPlusGap.y = frontTop.y + gap.y;
        frontTopPlusGap.z = frontTop.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(frontTopPlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    public static Point3d computeRearTopPointA(BoxSpec boxSpec, Box box){
        Point3d rearTop = boxSpec.getRearTopPoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d rearTopPlusGap = new Point3d();
        
        rearTopPlusGap.x = rearTop.x + gap.x;
        rearTopPlusGap.y = rearTop.y + gap.y;
        rearTopPlusGap.z = rearTop.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(rearTopPlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    public static Point3d computeRearBasePointA(BoxSpec boxSpec, Box box){
        Point3d rearBase = boxSpec.getRearBasePoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d rearBasePlusGap = new Point3d();
        
        rearBasePlusGap.x = rearBase.x + gap.x;
        rearBasePlusGap.y = rearBase.y + gap.y;
        rearBasePlusGap.z = rearBase.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(rearBasePlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    public static Point3d computeFrontBasePointA(BoxSpec boxSpec, Box box){
        Point3d frontBase = boxSpec.getFrontBasePoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d frontBasePlusGap = new Point3d();
        
        frontBasePlusGap.x = frontBase.x + gap.x;
        frontBasePlusGap.y = frontBase.y + gap.y;
        frontBasePlusGap.z = frontBase.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(frontBasePlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    /**
     * The B variants add the spec width to y before rotating. Rotation about Y leaves y alone, so
     * with width 500 and zero y offsets the result's y is hangingPoint.y + 500.
     */
    public static Point3d computeFrontTopPointB(BoxSpec boxSpec, Box box){
        Point3d frontTop = boxSpec.getFrontTopPoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d frontTopPlusGap = new Point3d();
        
        frontTopPlusGap.x = frontTop.x + gap.x;
        frontTopPlusGap.y = frontTop.y + gap.y+
                            boxSpec.getWidth();
        frontTopPlusGap.z = frontTop.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(frontTopPlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    public static Point3d computeRearTopPointB(BoxSpec boxSpec, Box box){
        Point3d rearTop = boxSpec.getRearTopPoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d rearTopPlusGap = new Point3d();
        
        rearTopPlusGap.x = rearTop.x + gap.x;
        rearTopPlusGap.y = rearTop.y + gap.y+
                            boxSpec.getWidth();
        rearTopPlusGap.z = rearTop.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(rearTopPlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    public static Point3d computeRearBasePointB(BoxSpec boxSpec, Box box){
        Point3d rearBase = boxSpec.getRearBasePoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d rearBasePlusGap = new Point3d();
        
        rearBasePlusGap.x = rearBase.x + gap.x;
        rearBasePlusGap.y = rearBase.y + gap.y +
                            boxSpec.getWidth();
        rearBasePlusGap.z = rearBase.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(rearBasePlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    public static Point3d computeFrontBasePointB(BoxSpec boxSpec, Box box){
        Point3d frontBase = boxSpec.getFrontBasePoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d frontBasePlusGap = new Point3d();
        
        frontBasePlusGap.x = frontBase.x + gap.x;
        frontBasePlusGap.y = frontBase.y + gap.y+
                            boxSpec.getWidth();
        frontBasePlusGap.z = frontBase.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation2(frontBasePlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    //Compute the point based on the gap, hanging point and angle of this element.
    public static Point3d computeFrontTopPoint(BoxSpec boxSpec, Box box){
        // These follow the same steps as the A variants, but through RotationTranslation instead
        // of RotationTranslation2.
        Point3d frontTop = boxSpec.getFrontTopPoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d frontTopPlusGap = new Point3d();
        
        frontTopPlusGap.x = frontTop.x + gap.x;
        frontTopPlusGap.y = frontTop.y + gap.y;
        frontTopPlusGap.z = frontTop.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation(frontTopPlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    public static Point3d computeRearTopPoint(BoxSpec boxSpec, Box box){
        Point3d rearTop = boxSpec.getRearTopPoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d rearTopPlusGap = new Point3d();
        
        rearTopPlusGap.x = rearTop.x + gap.x;
        rearTopPlusGap.y = rearTop.y + gap.y;
        rearTopPlusGap.z = rearTop.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation(rearTopPlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    public static Point3d computeRearBasePoint(BoxSpec boxSpec, Box box){
        Point3d rearBase = boxSpec.getRearBasePoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d rearBasePlusGap = new Point3d();
        
        rearBasePlusGap.x = rearBase.x + gap.x;
        rearBasePlusGap.y = rearBase.y + gap.y;
        rearBasePlusGap.z = rearBase.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation(rearBasePlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    public static Point3d computeFrontBasePoint(BoxSpec boxSpec, Box box){
        Point3d frontBase = boxSpec.getFrontBasePoint();
        Point3d gap = box.getGap();
        Point3d hangingPoint = box.getHangingPoint();
        Point3d frontBasePlusGap = new Point3d();
        
        frontBasePlusGap.x = frontBase.x + gap.x;
        frontBasePlusGap.y = frontBase.y + gap.y;
        frontBasePlusGap.z = frontBase.z + gap.z;
        
        Point3d frontPoint = Util.RotationTranslation(frontBasePlusGap, 
                                                      box.getAngle().getSum(), 
                                                      hangingPoint, 
                                                      "Y");
        return frontPoint;
    }

    /**
     * Computes side and top view extrema for every drawing object of the sub's frame, under the
     * ref-axis transform plus the horizontal angle.
     */
    public static void computeSub3DFrameExtrema(Sub sub){
        Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);
        Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
        
        Matrix4d transformMatrix = new Matrix4d();
        transformMatrix.setIdentity();
        transformMatrix.mul(refAxisMatrix);

        //Including horizontal angle of the cabinet in transformation matrix,
        //as a rotation around its reference point.

        ReferenceLocation referenceLocation = sub.getReferenceLocation();
        double hAngle = referenceLocation.getHAngle();

        // This is an exact zero test. A zero angle would give the identity, so skipping it changes
        // nothing.
        if(hAngle != 0) {
            Transform3D viewTranslation = new Transform3D();


            // reference1 is copied into a new point so that Util.multiply works on worldRef1 and
            // not on the sub's own reference1.
            Point3d worldRef1 = new Point3d();
            worldRef1.x = sub.getReference1().x;
            worldRef1.y = sub.getReference1().y;
            worldRef1.z = sub.getReference1().z;

            Util.multiply(worldRef1, worldRefAxisMatrix);

            Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
            // The transform is built as translate(ref) · rotZ(hAngle) · translate(-ref), a
            // rotation about the reference point in drawing units. Here the horizontal angle turns
            // about Z, while box placement above turns about Y.
            viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

            Transform3D transform = new Transform3D();
            transform.rotZ(Math.toRadians(hAngle));
            viewTranslation.mul(transform);

            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));

            viewTranslation.mul(inverseTranslation);
            Matrix4d vhMatrix = new Matrix4d();
            viewTranslation.get(vhMatrix);
            // Premultiplying applies the ref-axis matrix first and the horizontal rotation after
            // it. Swapping the operands changes the result, because matrix products do not
            // commute.
            transformMatrix.mul(vhMatrix, transformMatrix);

        }

        Point3d reference1 =  sub.getReference1();
        ReferenceLocation location = sub.getReferenceLocation();

        Frame frame = sub.getFrame();
        List<DrawingObj> drawingObjs = frame.getDrawingObjList();

        double vAngle = location.getVAngle();

        for (DrawingObj drawingObj : drawingObjs) {

            // Both views get reference1 in drawing units, without the world ref-axis matrix
            // applied. vAngle is passed separately and is not folded into transformMatrix. An
            // empty drawing object list computes nothing.
            computeExtremaSubFrameSideView3D(drawingObj, vAngle, Util.convertToDrawingUnit(reference1), sub, transformMatrix);
            computeExtremaObjectTopView3D(drawingObj, vAngle, Util.convertToDrawingUnit(reference1), transformMatrix);
            
        }
    }

    /**
     * Side-view dispatch on drawing object type, compared ignoring case. Only BLOCK_CUBE and IPN
     * reach an extrema routine.
     */
    public static void computeExtremaSubFrameSideView3D(DrawingObj drawingObj,
        double vAngle, Point3d Point0, Sub cabinet, Matrix4d transforMatrixa) {

        if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
            computeExtremaSquareTube3D(drawingObj, vAngle, Point0, transforMatrixa);
        } else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)) {
            computeExtremaIPNSideView3D(drawingObj, vAngle, Point0, transforMatrixa);
        } else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)
            || drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)
            || drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)
            || drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)
            || drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8)
            || drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8)
            || drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)) {

        }

    }

    /**
     * Runs side-view and top-view extrema for every drawing object of the y-array's frame. All
     * objects share one transform: refAxisMatrix, plus a rotation by the horizontal angle about
     * reference1 when that angle is not zero.
     */
    public static void computeYArray3DFrameExtrema(YArray yArray) {
        // The false variant becomes the transform applied to every object. The true variant is
        // used only to place reference1 for the rotation pivot.
        Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(yArray, false);
        Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(yArray, true);
        Matrix4d transformMatrix = new Matrix4d();
        transformMatrix.setIdentity();
        // Identity times refAxisMatrix, so transformMatrix starts as a copy and the later mul
        // calls never touch refAxisMatrix.
        transformMatrix.mul(refAxisMatrix);

        ReferenceLocation referenceLocation = yArray.getReferenceLocation();
        double hAngle = referenceLocation.getHAngle();
        // An angle of exactly 0 skips the rotation, and transformMatrix then equals refAxisMatrix.
        if (hAngle != 0) {
            Transform3D viewTranslation = new Transform3D();// Matrice trasformazione vista

            // Copied field by field so multiply works on a new point rather than on the y-array's
            // own reference1.
            Point3d worldRef1 = new Point3d();
            worldRef1.x = yArray.getReference1().x;
            worldRef1.y = yArray.getReference1().y;
            worldRef1.z = yArray.getReference1().z;
            multiply(worldRef1, worldRefAxisMatrix);
            Point3d viewRef1 = convertToDrawingUnit(worldRef1);

            // rotate about the reference point: translate there, rotate, translate back
            viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
            // hAngle is in degrees. For example, 90 gives π/2, which turns +x onto +y about the
            // pivot.
            double rotZViewAngleRad = Math.toRadians(hAngle);
            Transform3D viewRotation = new Transform3D();

            viewRotation.rotZ(rotZViewAngleRad);
            // Transform3D.mul post-multiplies, so after the second mul below the product is T(ref)
            // · Rz · T(-ref).
            viewTranslation.mul(viewRotation);
            viewRotation = new Transform3D();
            viewRotation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
            viewTranslation.mul(viewRotation);
            Matrix4d vhMatrix = new Matrix4d();
            viewTranslation.get(vhMatrix);

            // mul(vhMatrix, transformMatrix) stores vhMatrix · transformMatrix, so the horizontal
            // rotation is composed to the left of the reference-axis matrix. Swapping the operands
            // changes the result, since a pivoted rotation and the axis matrix do not commute in
            // general.
            transformMatrix.mul(vhMatrix, transformMatrix);
        }

        Frame frame = yArray.getFrame();
        List<DrawingObj> drawingObjs = frame.getDrawingObjList();
        // Point0 for every object is reference1 converted to drawing units only, not passed
        // through worldRefAxisMatrix like the pivot above.
        Point3d reference1 = yArray.getReference1();
        // lB is the same ReferenceLocation read above.
        ReferenceLocation lB = yArray.getReferenceLocation();
        double vAngle = lB.getVAngle();

        for (DrawingObj drawingObj : drawingObjs) {

            computeYArrayExtremaFrameSideView3D(drawingObj, vAngle, convertToDrawingUnit(reference1), transformMatrix);
            computeExtremaObjectTopView3D(drawingObj, vAngle, convertToDrawingUnit(reference1), transformMatrix);

        }

    }

    /**
     * Same type dispatch as computeExtremaSubFrameSideView3D, applied to each object of the
     * y-array frame.
     */
    public static void computeYArrayExtremaFrameSideView3D(DrawingObj drawingObj,
        double vAngle, Point3d Point0, Matrix4d transformMatrix) {

        if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
            computeExtremaSquareTube3D(drawingObj, vAngle, Point0, transformMatrix);
        } else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)) {
            computeExtremaIPNSideView3D(drawingObj, vAngle, Point0, transformMatrix);
        } else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET) ||
            drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET) ||
            drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET) ||
            drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR) ||
            drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8) ||
            drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8) ||
            drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)) {

        }

    }

    /**
     * Top-view dispatch. Only BLOCK_CUBE reaches an extrema routine.
     */
    public static void computeExtremaObjectTopView3D(DrawingObj drawingObj,
        double vAngle, Point3d Point0, Matrix4d transformMatrix) {

        if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
            computeExtremaSquareTubeTopView3D(drawingObj, vAngle, Point0, transformMatrix);
        } else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)
            || drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET) ||
            drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET) ||
            drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET) ||
            drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)) {

        }

    }

    /**
     * Top view of a box. Builds the eight corners of a box at position sized by parameter, places
     * them with calculate3DPosition2 and transformMatrix, then passes each of the six faces to
     * computeExtrema.
     */
    public static void computeExtremaSquareTubeTopView3D(DrawingObj drawingObj,
        double vAngle, Point3d Point0, Matrix4d transformMatrix) {

        Point3d position = convertToDrawingUnit(drawingObj.getPosition());
        Point3d dimension = convertToDrawingUnit(drawingObj.getParameter());

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();

        Point3d point1A = new Point3d();
        Point3d point2A = new Point3d();
        Point3d point3A = new Point3d();
        Point3d point4A = new Point3d();

        // Bottom-face corners are walked as position, +y, +x+y, +x. Example: position (0,0,0) and
        // size (2,1,3) give (0,0,0), (0,1,0), (2,1,0), (2,0,0). The A copies are the same corners
        // at z = 3.
        point1.x = position.x;
        point1.y = position.y;
        point1.z = position.z;

        point2.x = point1.x;
        point2.y = point1.y;
        point2.z = point1.z;

        point2.y += dimension.y;
        point3.x = point2.x;
        point3.y = point2.y;
        point3.z = point2.z;

        point3.x += dimension.x;
        point4.x = point1.x;
        point4.y = point1.y;
        point4.z = point1.z;

        point4.x += dimension.x;
        // Copies are taken before the z offset, so the bottom corners keep their z.
        point1A = Util.getCopyPoint(point1);
        point2A = Util.getCopyPoint(point2);
        point3A = Util.getCopyPoint(point3);
        point4A = Util.getCopyPoint(point4);

        point1A.z += dimension.z;
        point2A.z += dimension.z;
        point3A.z += dimension.z;
        point4A.z += dimension.z;

        // Every corner goes through the same vAngle/Point0 step before transformMatrix. Applying
        // the matrix first would in general move the corners elsewhere.
        point1 = Util.calculate3DPosition2(point1, vAngle, Point0);
        point2 = Util.calculate3DPosition2(point2, vAngle, Point0);
        point3 = Util.calculate3DPosition2(point3, vAngle, Point0);
        point4 = Util.calculate3DPosition2(point4, vAngle, Point0);
        point1A = Util.calculate3DPosition2(point1A, vAngle, Point0);
        point2A = Util.calculate3DPosition2(point2A, vAngle, Point0);
        point3A = Util.calculate3DPosition2(point3A, vAngle, Point0);
        point4A = Util.calculate3DPosition2(point4A, vAngle, Point0);

        Util.multiply(point1, transformMatrix);
        Util.multiply(point2, transformMatrix);
        Util.multiply(point3, transformMatrix);
        Util.multiply(point4, transformMatrix);

        Util.multiply(point1A, transformMatrix);
        Util.multiply(point2A, transformMatrix);
        Util.multiply(point3A, transformMatrix);
        Util.multiply(point4A, transformMatrix);

        // Faces in order: bottom, top, the +y side, the base-y side, the +x side, the base-x side.
        // Each corner appears in three faces.
        Point3d v0 = point3;
        Point3d v1 = point4;
        Point3d v2 = point1;
        Point3d v3 = point2;

        // Feet conversion applies only when Main.unit is ENGLISH, and only after all transforms,
        // so the matrices always work on drawing-unit coordinates.
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

        v0 = point3A;
        v1 = point4A;
        v2 = point1A;
        v3 = point2A;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

        v0 = point3;
        v1 = point2;
        v2 = point2A;
        v3 = point3A;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

        v0 = point4;
        v1 = point1;
        v2 = point1A;
        v3 = point4A;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

        v0 = point3;
        v1 = point4;
        v2 = point4A;
        v3 = point3A;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

        v0 = point2;
        v1 = point1;
        v2 = point1A;
        v3 = point2A;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

    }

    /**
     * Side view of a box. The x-z rectangle at position is rotated about "Y" by vAngle around
     * Point0, then copied twice, offset by half the y size each way.
     */
    public static void computeExtremaSquareTube3D(DrawingObj drawingObj,
        double vAngle, Point3d Point0, Matrix4d transformMatrix) {

        Point3d position = convertToDrawingUnit(drawingObj.getPosition());
        Point3d dimension = convertToDrawingUnit(drawingObj.getParameter());

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();

        Point3d point1A = new Point3d();
        Point3d point2A = new Point3d();
        Point3d point3A = new Point3d();
        Point3d point4A = new Point3d();

        Point3d point1B = new Point3d();
        Point3d point2B = new Point3d();
        Point3d point3B = new Point3d();
        Point3d point4B = new Point3d();

        // Only x and z are set. The y of these corners stays 0 from the constructor, so position.y
        // does not enter this view. Example: position x=1, z=0 and size x=2, z=3 give (1,0),
        // (3,0), (3,3), (1,3) in x-z.
        point1.x = position.x;
        point1.z = position.z;
        point2.x = position.x + dimension.x;
        point2.z = point1.z;
        point3.x = point2.x;
        point3.z = position.z + dimension.z;
        point4.x = point1.x;
        point4.z = point3.z;

        point1 = Util.RotationTranslation(point1, vAngle, Point0, "Y");
        point2 = Util.RotationTranslation(point2, vAngle, Point0, "Y");
        point3 = Util.RotationTranslation(point3, vAngle, Point0, "Y");
        point4 = Util.RotationTranslation(point4, vAngle, Point0, "Y");

        // Copies are taken after the rotation, so the ±y offsets below are added in rotated
        // coordinates.
        point1B = Util.getCopyPoint(point1);
        point2B = Util.getCopyPoint(point2);
        point3B = Util.getCopyPoint(point3);
        point4B = Util.getCopyPoint(point4);

        point1A = Util.getCopyPoint(point1);
        point2A = Util.getCopyPoint(point2);
        point3A = Util.getCopyPoint(point3);
        point4A = Util.getCopyPoint(point4);

        // Half the y size goes each way. For example, a size y of 0.4 puts B at +0.2 and A at -0.2
        // from the rotated rectangle.
        point1B.y += dimension.y / 2.0;
        point2B.y += dimension.y / 2.0;
        point3B.y += dimension.y / 2.0;
        point4B.y += dimension.y / 2.0;

        point1A.y -= dimension.y / 2.0;
        point2A.y -= dimension.y / 2.0;
        point3A.y -= dimension.y / 2.0;
        point4A.y -= dimension.y / 2.0;

        // Only the A and B copies get transformMatrix and go to computeExtrema. point1..point4
        // serve only as their template.
        Util.multiply(point1A, transformMatrix);
        Util.multiply(point2A, transformMatrix);
        Util.multiply(point3A, transformMatrix);
        Util.multiply(point4A, transformMatrix);
        Util.multiply(point1B, transformMatrix);
        Util.multiply(point2B, transformMatrix);
        Util.multiply(point3B, transformMatrix);
        Util.multiply(point4B, transformMatrix);

        // Faces in order: the A end, the B end, then the four sides along edges 1-2, 4-3, 1-4 and
        // 2-3. Each corner reaches computeExtrema three times.
        Point3d v0 = point1A;
        Point3d v1 = point4A;
        Point3d v2 = point3A;
        Point3d v3 = point2A;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

        v0 = point1B;
        v1 = point4B;
        v2 = point3B;
        v3 = point2B;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

        v0 = point1B;
        v1 = point1A;
        v2 = point2A;
        v3 = point2B;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

        v0 = point4B;
        v1 = point4A;
        v2 = point3A;
        v3 = point3B;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

        v0 = point1A;
        v1 = point4A;
        v2 = point4B;
        v3 = point1B;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

        v0 = point2A;
        v1 = point3A;
        v2 = point3B;
        v3 = point2B;

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }

        Util.computeExtrema(v0);
        Util.computeExtrema(v1);
        Util.computeExtrema(v2);
        Util.computeExtrema(v3);

    }

	public static void computeExtremaIPNSideView3D(DrawingObj drawingObj, double vAngle, Point3d point0, 
			Matrix4d transformMatrix){
		
		Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
		Point3d parameter = Util.convertToDrawingUnit(drawingObj.getParameter());
		
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		Point3d point5 = new Point3d();
		Point3d point6 = new Point3d();
		
		Point3d point1A = new Point3d();
		Point3d point2A = new Point3d();
		Point3d point3A = new Point3d();
		Point3d point4A = new Point3d();
		Point3d point5A = new Point3d();
		Point3d point6A = new Point3d();
		
		Point3d point1B = new Point3d();
		Point3d point2B = new Point3d();
		Point3d point3B = new Point3d();
		Point3d point4B = new Point3d();
		Point3d point5B = new Point3d();
		Point3d point6B = new Point3d();
		
		// Six points in the x/z plane, all with y = 0. For position (0,_,0) and parameter (2,_,4):
		// 1=(0,0), 2=(2,0), 3=(2,4), 4=(0,4), 5=(1,0), 6=(1,4). Points 5 and 6 sit halfway along
		// x.
		point1.x = position.x;
		point1.z = position.z;
		
		point2.x = position.x + parameter.x;
		point2.z = point1.z;
		
		point3.x = position.x + parameter.x;
		point3.z = position.z + parameter.z;
		
		point4.x = point1.x;
		point4.z = point3.z;
		
		point5.x = (point1.x + point2.x)/2.0;
		point5.z = point1.z;
		
		point6.x = point5.x;
		point6.z = point3.z;
		
		// rotation of the six points
		point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		point3 = Util.RotationTranslation(point3, vAngle, point0, "Y");
		point4 = Util.RotationTranslation(point4, vAngle, point0, "Y");
		point5 = Util.RotationTranslation(point5, vAngle, point0, "Y");
		point6 = Util.RotationTranslation(point6, vAngle, point0, "Y");
		
		// copies shifted by +half the height along y
		point1B = getCopyPoint(point1);
		point2B = getCopyPoint(point2);
		point3B = getCopyPoint(point3);
		point4B = getCopyPoint(point4);
		point5B = getCopyPoint(point5);
		point6B = getCopyPoint(point6);
		
		// copies shifted by -half the height along y
		point1A = getCopyPoint(point1);
		point2A = getCopyPoint(point2);
		point3A = getCopyPoint(point3);
		point4A = getCopyPoint(point4);
		point5A = getCopyPoint(point5);
		point6A = getCopyPoint(point6);

		// The height is split after the rotation, half above and half below. For parameter.y = 0.3
		// the B set gets +0.15 and the A set −0.15.
		point1B.y += parameter.y/2;
		point2B.y += parameter.y/2;
		point3B.y += parameter.y/2;
		point4B.y += parameter.y/2;
		point5B.y += parameter.y/2;
		point6B.y += parameter.y/2;
		
		point1A.y -= parameter.y/2;
		point2A.y -= parameter.y/2;
		point3A.y -= parameter.y/2;
		point4A.y -= parameter.y/2;
		point5A.y -= parameter.y/2;
		point6A.y -= parameter.y/2;
		
		// Transformation of points by the transform matrix
		multiply(point1A, transformMatrix);
		multiply(point2A, transformMatrix);
		multiply(point3A, transformMatrix);
		multiply(point4A, transformMatrix);
		multiply(point5A, transformMatrix);
		multiply(point6A, transformMatrix);
		
		multiply(point1B, transformMatrix);
		multiply(point2B, transformMatrix);
		multiply(point3B, transformMatrix);
		multiply(point4B, transformMatrix);
		multiply(point5B, transformMatrix);
		multiply(point6B, transformMatrix);
		
		// Each group of four is one face, in A, A, B, B order. First the edge at position.z (1,2),
		// then the edge at position.z + parameter.z (4,3), then the middle line (5,6).
		Point3d v0 = point1A;
		Point3d v1 = point2A;
		Point3d v2 = point2B;
		Point3d v3 = point1B;
		// conversion to english if necessary
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			v0 = convMetersToFeet(v0, Precision.TWO_PRECISION);
			v1 = convMetersToFeet(v1, Precision.TWO_PRECISION);
			v2 = convMetersToFeet(v2, Precision.TWO_PRECISION);
			v3 = convMetersToFeet(v3, Precision.TWO_PRECISION);
		}
		computeExtrema(v0);
		computeExtrema(v1);
		computeExtrema(v2);
		computeExtrema(v3);
		
		
		v0 = point4A;
		v1 = point3A;
		v2 = point3B;
		v3 = point4B;
		// conversion to english if necessary
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			v0 = convMetersToFeet(v0, Precision.TWO_PRECISION);
			v1 = convMetersToFeet(v1, Precision.TWO_PRECISION);
			v2 = convMetersToFeet(v2, Precision.TWO_PRECISION);
			v3 = convMetersToFeet(v3, Precision.TWO_PRECISION);
		}
		computeExtrema(v0);
		computeExtrema(v1);
		computeExtrema(v2);
		computeExtrema(v3);
		
		
		v0 = point5A;
		v1 = point6A;
		v2 = point6B;
		v3 = point5B;
		// conversion to english if necessary
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			v0 = convMetersToFeet(v0, Precision.TWO_PRECISION);
			v1 = convMetersToFeet(v1, Precision.TWO_PRECISION);
			v2 = convMetersToFeet(v2, Precision.TWO_PRECISION);
			v3 = convMetersToFeet(v3, Precision.TWO_PRECISION);
		}
		computeExtrema(v0);
		computeExtrema(v1);
		computeExtrema(v2);
		computeExtrema(v3);
		
	}

	/**
     * Computes the 3d position of point according to the angle
     * of a rotation around the Y axis through the rotation point
     * @param point
     * @param vAngle
     * @param rotationPoint
     */
    public static Point3d calculate3DPosition2(final Point3d point, final double vAngle, final Point3d rotationPoint){
    	final Point3d result = getCopyPoint(point);
    	
    	final Transform3D viewTranslation = new Transform3D();
    	viewTranslation.setTranslation(new Vector3d(rotationPoint.getX(), rotationPoint.getY(), rotationPoint.getZ()));
    	
		// compute the vertical view transform matrix
		final Transform3D transform = new Transform3D();
		// vAngle is in degrees and its sign is flipped before rotY. For vAngle = 90 the rotation
		// is by −π/2 radians.
		transform.rotY(Math.toRadians(-vAngle));
		viewTranslation.mul(transform);
		
		final Transform3D viewInverseTranslation = new Transform3D();
		viewInverseTranslation.setTranslation(new Vector3d(-rotationPoint.getX(), -rotationPoint.getY(), -rotationPoint.getZ()));
		
		viewTranslation.mul(viewInverseTranslation);
		
		final Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
		
		// Transform3D.mul post-multiplies, so the matrix applied is T(p)·Ry(−vAngle)·T(−p)·T(p),
		// where p is rotationPoint and the rightmost factor acts first. The last two factors
		// cancel, leaving a rotation about the origin followed by a shift of p.
		viewTranslation.mul(translatT);
		
		// we apply the matrix on the point
		final Matrix4d vhMatrix = new Matrix4d();
		viewTranslation.get(vhMatrix);
		// The return value of multiply is not used, so result is changed in place and then
		// returned.
		multiply(result, vhMatrix);
		return result;
    }

    /**
     * Static, so values held here persist between calls and are shared by every caller.
     */
    public static Point3d viewMax = new Point3d();

    public static Point3d viewMin = new Point3d();

    /**
	 * Compute the extremas of a YArray frame
	 * @param drawingObj
	 * @param vAngle
	 * @param point0
	 * @param cabinet
	 */
	public static void computeYArrayFrameExtrema(DrawingObj drawingObj, double vAngle, Point3d point0, YArray cabinet){
		
		int hangingType = cabinet.getHangingType();
		String arrayType = cabinet.getInstallationType();
		
		// Types match case-insensitively. A type that matches no branch adds nothing to the
		// extrema.
		if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)){
			extremaSquareTubeSideView(drawingObj, vAngle, point0);
		}
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)){
			extremaIPNSideView(drawingObj, vAngle, point0);
		}
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S10)){
			
			Frame frame = cabinet.getFrame();
			// Micro frames with hangingType 0, and any frame with hangingType 1, take the
			// single-bracket path. When getOneBracket() is null, nothing is computed for this
			// object.
			if(frame != null && (frame.getName().equalsIgnoreCase("Micro Frame For IS-7") ||
					frame.getName().equalsIgnoreCase("Micro Frame For IS-10")) && hangingType == 0){
				if(cabinet.getOneBracket() != null){
					extrema_S_Series_LiftingBracketSideViewSolo(drawingObj, vAngle, cabinet.getOneBracket());
				}
			}
			else if(hangingType == 1){
				if(cabinet.getOneBracket() != null){
					extrema_S_Series_LiftingBracketSideViewSolo(drawingObj, vAngle, cabinet.getOneBracket());
				}
			}
			else{
				extrema_S_Series_LiftingBracketSideView(drawingObj, vAngle, point0);
			}
		}
		// lifting bracket
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)){
			// Only Flown arrays with hangingType 3 use the single bracket, and only when hanging
			// is possible and a bracket exists. Otherwise this object adds nothing.
			if (arrayType.equalsIgnoreCase("Flown") && hangingType == 3){
				if(!cabinet.isHangingNotPossible()){
					if(cabinet.getOneBracket() != null){
						extremaLiftingBracketSideViewSolo(drawingObj, vAngle, cabinet.getOneBracket());
					}
				}
			}
			else{
				boolean isEFrame = false;
				// The first box is taken as the top box, so the cabinet must hold at least one
				// box.
				Box topBox = cabinet.getBoxes().get(0);
				// This list counts E 15 and E 12 as E frames, which computeSubFrameExtrema does
				// not.
				if (topBox.getType().equalsIgnoreCase("E 15") ||
						topBox.getType().equalsIgnoreCase("E 12")||
						topBox.getType().equalsIgnoreCase("E 218") ||
						topBox.getType().equalsIgnoreCase("E 219") ||
						topBox.getType().equalsIgnoreCase("E 119")){
					isEFrame = true;
				}
				
				if(isEFrame){
					if (hangingType == 1){
						if(cabinet.getOneBracket() != null){
							extremaELiftingBracketSideViewSolo(drawingObj, vAngle, cabinet.getOneBracket());
						}				
					}
					else{				
						extremaELiftingBracketSideView(drawingObj, vAngle, point0);				
					}
				}
				else{
					extremaLiftingBracketSideView(drawingObj, vAngle, point0);
				}
			}
		}
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)){

			extremaHangingBracketSideView(drawingObj, vAngle, point0);
		}
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)){

			extremaStackingBracketSideView(drawingObj, vAngle, point0);
		}
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)){

			extremaCatchSideBarSideView(drawingObj, vAngle, point0);
		}
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8)){

			Box topBox = cabinet.getBoxes().get(0);
			// This check is case-sensitive, unlike the other type and name checks in this method.
			if(topBox.getType().equals("S 10") || topBox.getType().equals("IS 7")){

				Frame frame = cabinet.getFrame();

				if(frame != null && 
				(frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || frame.getName().equalsIgnoreCase("Micro Frame For IS-10")) &&
						hangingType == 0){
					extremaSlidingBracketS8SideView(drawingObj, vAngle, point0);
				}			
				else if (!arrayType.equalsIgnoreCase("Stack") && hangingType == 1){
					if(!cabinet.isHangingNotPossible()){
						// The single-point sliding bracket uses getHangingPoint(), not
						// getOneBracket().
						extremaSlidingBracketS8SideViewSolo(drawingObj, vAngle, cabinet.getHangingPoint());
					}
				}		
				else{
					extremaSlidingBracketS8SideView(drawingObj, vAngle, point0);
				}			
			}
			else{
				// For other top boxes the single-point path needs hangingType 0 instead. Stack
				// arrays always use the full view.
				if (!arrayType.equalsIgnoreCase("Stack") && hangingType == 0){
					if(!cabinet.isHangingNotPossible()){
						extremaSlidingBracketS8SideViewSolo(drawingObj, vAngle, cabinet.getHangingPoint());
					}
				}
				else{
					extremaSlidingBracketS8SideView(drawingObj, vAngle, point0);		
				}	
			}		
		}
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8)){
			// no extrema computed for this type
		}
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)){
			// Non-Stack arrays with hangingType 0 use the single bracket, and add nothing if
			// hanging is not possible or no bracket exists.
			if (!arrayType.equalsIgnoreCase("Stack") && hangingType == 0){
				if(!cabinet.isHangingNotPossible()){
					if(cabinet.getOneBracket() != null){
						extremaLiftingBracketS8SideViewSolo(drawingObj, vAngle, cabinet.getOneBracket());
					}
				}
			}
			else{
				extremaLiftingBracketS8SideView(drawingObj, vAngle, point0);
			}
		}

	}

	/**
	 * Compute the extremas of a Sub frame
	 * @param drawingObj
	 * @param vAngle
	 * @param point0
	 * @param cabinet
	 */
	public static void computeSubFrameExtrema(DrawingObj drawingObj, double vAngle, Point3d point0, Sub cabinet){

		int hangingType = cabinet.getHangingType();
		String arrayType = cabinet.getInstallationType();

		// block cube
		if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)){
			extremaSquareTubeSideView(drawingObj, vAngle, point0);
		}
		// IPN
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)){

			extremaIPNSideView(drawingObj, vAngle, point0);			
		}
		// S-series lifting bracket
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S10)){

			Frame frame = cabinet.getFrame();
			if(frame != null && (frame.getName().equalsIgnoreCase("Micro Frame For IS-7") ||
					frame.getName().equalsIgnoreCase("Micro Frame For IS-10")) && hangingType == 0){
				if(cabinet.getOneBracket() != null){
					extrema_S_Series_LiftingBracketSideViewSolo(drawingObj, vAngle, cabinet.getOneBracket());
				}
			}
			else if(hangingType == 1){
				if(cabinet.getOneBracket() != null){
					extrema_S_Series_LiftingBracketSideViewSolo(drawingObj, vAngle, cabinet.getOneBracket());
				}
			}
			else{
				extrema_S_Series_LiftingBracketSideView(drawingObj, vAngle, point0);
			}
		}
		// lifting bracket
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)){
			if (arrayType.equalsIgnoreCase("Flown") && hangingType == 3){
				if(!cabinet.isHangingNotPossible()){
					if(cabinet.getOneBracket() != null){
						extremaLiftingBracketSideViewSolo(drawingObj, vAngle, cabinet.getOneBracket());
					}
				}
			}
			else{
				boolean isEFrame = false;
				// The first box is taken as the top box, so the cabinet must hold at least one
				// box.
				Box topBox = cabinet.getBoxes().get(0);
				// Only E 218, E 219 and E 119 count as E frames for a Sub.
				if (topBox.getType().equalsIgnoreCase("E 218") ||
						topBox.getType().equalsIgnoreCase("E 219") ||
						topBox.getType().equalsIgnoreCase("E 119")){
					isEFrame = true;
				}
				
				if(isEFrame){
					if (hangingType == 1){
						if(cabinet.getOneBracket() != null){
							extremaELiftingBracketSideViewSolo(drawingObj, vAngle, cabinet.getOneBracket());
						}				
					}
					else{				
						extremaELiftingBracketSideView(drawingObj, vAngle, point0);				
					}
				}
				else{
					extremaLiftingBracketSideView(drawingObj, vAngle, point0);
				}
			}
		}
		// HANGING_BRACKET
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)){
			extremaHangingBracketSideView(drawingObj, vAngle, point0);
		}
		// STACKING_BRACKET
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)){
			extremaStackingBracketSideView(drawingObj, vAngle, point0);			
		}
		// CATCH SIDE BAR ( for sub array )
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)){
			extremaCatchSideBarSideView(drawingObj, vAngle, point0);
		}
		// SLIDING BRACKET S8
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8)){

			// Subs have no S 10 / IS 7 case, so the single-point path always needs hangingType 0
			// and a non-Stack array.
			if (!arrayType.equalsIgnoreCase("Stack") && hangingType == 0){
				if(!cabinet.isHangingNotPossible()){
					extremaSlidingBracketS8SideViewSolo(drawingObj, vAngle, cabinet.getHangingPoint());
				}
			}
			else{
				extremaSlidingBracketS8SideView(drawingObj, vAngle, point0);		
			}			
		}
		//LIFTING_BRACKET_S8
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8)){
			// no extrema computed for this type
		}
		// LIFTING_BRACKET_INSTALLATION
		else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)){
			if (!arrayType.equalsIgnoreCase("Stack") && hangingType == 0){
				if(!cabinet.isHangingNotPossible()){
					if(cabinet.getOneBracket() != null){
						extremaLiftingBracketS8SideViewSolo(drawingObj, vAngle, cabinet.getOneBracket());
					}
				}
			}
			else{
				extremaLiftingBracketS8SideView(drawingObj, vAngle, point0);
			}
		}
	}

	/**
	 * Picks the side-view drawing by object type, case-insensitively. The "Solo" variants draw at
	 * the array's single bracket or hanging point, converted to drawing units, instead of point0.
	 * They are skipped when that point is null or hanging is flagged not possible.
	 */
	public static void drawYArrayObjectSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0, YArray cabinet) {
		int hangingType = cabinet.getHangingType();
		String arrayType = cabinet.getInstallationType();
		Frame frame = cabinet.getFrame();
		if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
			drawSquareTubeSideView(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)) {
			drawIPNSideView(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BEAM_PLATE_S10)) {
			draw_S10_BeamPlate(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S10)) {
			// Holes are drawn in every LIFTING_BRACKET_S10 case, even when no solo bracket is
			// drawn.
			drawHoles(frameBG, drawingObj, vAngle, point0, frame);
			// The micro frames use the solo bracket with hanging type 0. All other frames use it
			// only with hanging type 1.
			if ((frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || frame.getName().equalsIgnoreCase("Micro Frame For IS-10")) && (hangingType == 0)) {
				if (cabinet.getOneBracket() != null) {
					draw_S_Series_LiftingBracketSideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(cabinet.getOneBracket()));
				}
			} else {
				if (hangingType == 1) {
					if (cabinet.getOneBracket() != null) {
						draw_S_Series_LiftingBracketSideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(cabinet.getOneBracket()));
					}
				} else {
					draw_S_Series_LiftingBracketSideView(frameBG, drawingObj, vAngle, point0);
				}
			}
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)) {
			if (arrayType.equalsIgnoreCase("Flown") && (hangingType == 3)) {
				drawHoles(frameBG, drawingObj, vAngle, point0, frame);
				if (!cabinet.isHangingNotPossible()) {
					if (cabinet.getOneBracket() != null) {
						drawLiftingBracketSideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(cabinet.getOneBracket()));
					}
				}
			} else {
				boolean isEFrame = false;
				// Needs at least one box. Only the top box's type decides the E-frame drawing.
				Box topBox = cabinet.getBoxes().get(0);
				if (topBox.getType().equalsIgnoreCase("E 15") || topBox.getType().equalsIgnoreCase("E 12") || topBox.getType().equalsIgnoreCase("E 218") || topBox.getType().equalsIgnoreCase("E 219") || topBox.getType().equalsIgnoreCase("E 119")) {
					isEFrame = true;
				}
				if (isEFrame) {
					if (hangingType == 1) {
						drawHoles(frameBG, drawingObj, vAngle, point0, frame);
						if (cabinet.getOneBracket() != null) {
							drawELiftingBracketSideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(cabinet.getOneBracket()));
						}
					} else {
						drawELiftingBracketSideView(frameBG, drawingObj, vAngle, point0);
					}
				} else {
					drawLiftingBracketSideView(frameBG, drawingObj, vAngle, point0);
				}
			}
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)) {
			drawHangingBracketSideView(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)) {
			drawStackingBracketSideView(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)) {
			drawCatchSideBarSideView(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S10) || drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_IS7) || drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_IS10)) {
			if (!arrayType.equalsIgnoreCase("Stack") && (hangingType == 1)) {
				if (!cabinet.isHangingNotPossible()) {
					drawSlidingBracketAdjustableSideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(cabinet.getHangingPoint()));
				}
			} else {
				drawSlidingBracketAdjustableSideView(frameBG, drawingObj, vAngle, point0);
			}
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8)) {
			if (!arrayType.equalsIgnoreCase("Stack") && (hangingType == 0)) {
				if (!cabinet.isHangingNotPossible()) {
					drawSlidingBracketS8SideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(cabinet.getHangingPoint()));
				}
			} else {
				drawSlidingBracketS8SideView(frameBG, drawingObj, vAngle, point0);
			}
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_S10) || drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_IS7) || drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_IS10)) {
			if (hangingType == 0) {
				draw_S_Series_LiftingBracketSideViewForAdjustable(frameBG, drawingObj, vAngle, point0);
			}
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8)) {
			// Drawn only with hanging type 1.
			if (hangingType == 1) {
				draw_LiftingBracketSideViewS8(frameBG, drawingObj, vAngle, point0);
			}
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)) {
			if (arrayType.equalsIgnoreCase("Stack") || (hangingType != 0)) {
				drawLiftingBracketS8SideView(frameBG, drawingObj, vAngle, point0);
			} else {
				drawHoles(frameBG, drawingObj, vAngle, point0, frame);
				if (!cabinet.isHangingNotPossible()) {
					if (cabinet.getOneBracket() != null) {
						drawLiftingBracketS8SideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(cabinet.getOneBracket()));
					}
				}
			}
		}
	}

	/**
	 * Mirrors the YArray version with fewer types. There are no S10/IS7/IS10 sliding brackets and
	 * no adjustable lifting brackets, and LIFTING_BRACKET_S8 matches no branch. Only three top-box
	 * types count as E frames.
	 */
	public static void drawSubObjectSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0, Sub cabinet) {
		int hangingType = cabinet.getHangingType();
		String arrayType = cabinet.getInstallationType();
		Frame frame = cabinet.getFrame();
		if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
			drawSquareTubeSideView(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)) {
			drawIPNSideView(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BEAM_PLATE_S10)) {
			draw_S10_BeamPlate(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S10)) {
			drawHoles(frameBG, drawingObj, vAngle, point0, frame);
			if ((frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || frame.getName().equalsIgnoreCase("Micro Frame For IS-10")) && (hangingType == 0)) {
				if (cabinet.getOneBracket() != null) {
					draw_S_Series_LiftingBracketSideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(cabinet.getOneBracket()));
				}
			} else {
				if (hangingType == 1) {
					if (cabinet.getOneBracket() != null) {
						draw_S_Series_LiftingBracketSideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(cabinet.getOneBracket()));
					}
				} else {
					draw_S_Series_LiftingBracketSideView(frameBG, drawingObj, vAngle, point0);
				}
			}
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)) {
			if (arrayType.equalsIgnoreCase("Flown") && (hangingType == 3)) {
				drawHoles(frameBG, drawingObj, vAngle, point0, frame);
				if (!cabinet.isHangingNotPossible()) {
					if (cabinet.getOneBracket() != null) {
						drawLiftingBracketSideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(cabinet.getOneBracket()));
					}
				}
			} else {
				boolean isEFrame = false;
				Box topBox = cabinet.getBoxes().get(0);
				if (topBox.getType().equalsIgnoreCase("E 218") || topBox.getType().equalsIgnoreCase("E 219") || topBox.getType().equalsIgnoreCase("E 119")) {
					isEFrame = true;
				}
				if (isEFrame) {
					if (hangingType == 1) {
						drawHoles(frameBG, drawingObj, vAngle, point0, frame);
						if (cabinet.getOneBracket() != null) {
							drawELiftingBracketSideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(cabinet.getOneBracket()));
						}

					} else {
						drawELiftingBracketSideView(frameBG, drawingObj, vAngle, point0);
					}
				} else {
					drawLiftingBracketSideView(frameBG, drawingObj, vAngle, point0);
				}
			}
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)) {
			drawHangingBracketSideView(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)) {
			drawStackingBracketSideView(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)) {
			drawCatchSideBarSideView(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8)) {
			if (!arrayType.equalsIgnoreCase("Stack") && (hangingType == 0)) {
				if (!cabinet.isHangingNotPossible()) {
					drawSlidingBracketS8SideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(cabinet.getHangingPoint()));
				}
			} else {
				drawSlidingBracketS8SideView(frameBG, drawingObj, vAngle, point0);
			}
		} else if (!drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8) && drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)) {
			if (arrayType.equalsIgnoreCase("Stack") || (hangingType != 0)) {
				drawLiftingBracketS8SideView(frameBG, drawingObj, vAngle, point0);
			} else {
				drawHoles(frameBG, drawingObj, vAngle, point0, frame);
				if (!cabinet.isHangingNotPossible()) {
					if (cabinet.getOneBracket() != null) {
						drawLiftingBracketS8SideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(cabinet.getOneBracket()));
					}
				}
			}
		}
	}

	/**
	 * Eleven holes start at local x = 0.0441 and step by -0.0441, ending at -0.3969. Each is
	 * rotated about Y by vAngle and moved to reference.
	 */
	public static List<Point3d> getE15RegularFrameHoles(double vAngle, Point3d reference) {
		List<Point3d> e15RegularFrameHoles = new ArrayList<Point3d>();
		Point3d location = new Point3d(0.0441, 0, 0);
		int count = 11;
		for (int i = 0; i < count; i++) {
			Point3d center = RotationTranslation(location, vAngle, reference, "Y");
			e15RegularFrameHoles.add(center);
			location.x -= 0.0441;
		}
		return e15RegularFrameHoles;
	}

	/**
	 * Same pitch as the regular frame but with 27 holes, ending at local x = -1.1025.
	 */
	public static List<Point3d> getE15FrameWithBeamHoles(double vAngle, Point3d reference) {
		List<Point3d> e15FrameWithBeamHoles = new ArrayList<Point3d>();
		Point3d location = new Point3d(0.0441, 0, 0);
		int count = 27;
		for (int i = 0; i < count; i++) {
			Point3d center = RotationTranslation(location, vAngle, reference, "Y");
			e15FrameWithBeamHoles.add(center);
			location.x -= 0.0441;
		}
		return e15FrameWithBeamHoles;
	}

	/**
	 * Runs only for a YArray whose frame is the regular E-15 frame or one of the E-15 beam frames.
	 * It stops at the first warning, so each call raises at most one E-15 warning.
	 */
	public static void checkE15MemberForces(Cabinet cabinet) {
		if (!(cabinet instanceof YArray)) {
			return;
		}

		YArray yArray = (YArray) cabinet;

		if (yArray == null) {
			return;
		}

		Frame frame = yArray.getFrame();
		List<Point3d> holes = null;
		ReferenceLocation refLoc = yArray.getReferenceLocation();
		Point3d reference = convertToDrawingUnit(yArray.getReference1());
		double vAngle = refLoc.getVAngle();
		if (frame.getName().equalsIgnoreCase("Regular Frame For E-15")) {
			holes = getE15RegularFrameHoles(vAngle, reference);
		} else if (frame.getName().contains(" Beam ") && frame.getName().endsWith("For E-15")) {
			holes = getE15FrameWithBeamHoles(vAngle, reference);
		} else {
			return;
		}

		// The over-turning check runs before the centre-of-gravity range check. A dangerous result
		// warns and skips every later check.
		int belowZeroDegreeIdx = getBelowZeroDegreeSpeaker(yArray);

		// IF ANGLE LESS THAN ZERO, CALC THE DANGER
		if (belowZeroDegreeIdx != -1) {
			boolean dangerous = isDangerous(yArray, belowZeroDegreeIdx);
			if (dangerous) {
				MsgHandler.getHandler().setShowE15WarningMsg(); // DANGER!!
				return; // EXIT OUT IMMEDIATELY
			}
		}

		Point3d reference2 = convertToDrawingUnit(yArray.getReference2());
		Point3d gravity = convertToDrawingUnit(yArray.getCenterOfGravity());
		// The centre of gravity must lie between reference2.x and reference.x in drawing units.
		// Outside that range it warns without looking up hole capacity.
		if ((gravity.x < reference2.x) || gravity.x > reference.x) {
			MsgHandler.getHandler().setShowE15WarningMsg();
			return;
		}
		int number = 1;
		// Starts far above any hole distance, so the first hole always becomes the first
		// candidate.
		double min = Integer.MAX_VALUE;
		for (int i = 0; i < holes.size(); i++) {
			Point3d hole = holes.get(i);
			double dist = Math.abs(hole.x - gravity.x);
			if (dist < min) {
				min = dist;
				// The hole number is 1-based: the hole at index 0 is number 1.
				number = i + 1;
			}
		}
		int offset = 0;
		if (frame.getName().contains("Beam Back")) {
			offset = Frames.beamBackHoleOffset;
		} else if (frame.getName().contains("Beam Front")) {
			offset = Frames.beamFrontHoleOffset;
		} else if (frame.getName().contains("Beam Center")) {
			offset = Frames.beamCenterHoleOffset;
		}
		// The offset shifts the nearest-hole number for the beam frames. Numbers at or below zero
		// after the shift are not weight-checked.
		number -= offset;
		// Above 11 the limit comes from the frame table, keyed by the number as a string. Here it
		// warns only when the limit is strictly below the total weight.
		if (number > 11) {
			double maxWeight = Frames.getFrames().getMaxWeight("" + number);
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				// The limits are in kilograms. In English units they are converted to pounds to
				// match the array's total weight.
				maxWeight = Util.convertKgToLb(maxWeight);
			}
			if (maxWeight < getYArrayTotalWeight(yArray)) {
				MsgHandler.getHandler().setShowE15WarningMsg();
				return;
			}
		} else if (number > 0) {
			// Holes 1 to 11 share one fixed limit. Here it warns when the limit is equal to or
			// below the total weight.
			double maxWeight = 3530;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				maxWeight = Util.convertKgToLb(maxWeight);
			}
			if (maxWeight <= getYArrayTotalWeight(yArray)) {
				MsgHandler.getHandler().setShowE15WarningMsg();
				return;
			}
		}
	}

	/**
	 * Returns true when either computed bracket load reaches its limit. Any exception leaves the
	 * result false, for example when getFrontLink finds no box spanning the centre of gravity and
	 * returns null.
	 */
	public static boolean isDangerous(YArray yArray, int belowZeroDegreeIdx) {
		boolean dangerous = false;
		try {

			Point3d centerOfGravity = Util.computeCenterOfGravity(yArray, belowZeroDegreeIdx);
			centerOfGravity = convertToDrawingUnit(centerOfGravity);
			Point3d frontLink = getFrontLink(yArray, belowZeroDegreeIdx, centerOfGravity);
			double L = frontLink.distance(centerOfGravity);
			double Fges = getTotalWeight(yArray, belowZeroDegreeIdx);
			if (Main.unit.equals(Unit.ENGLISH)) {
				// The limits below are in kilograms, so a weight in pounds is converted first.
				Fges = convertLbToKg(Fges);
			}
			// Example: Fges = 2000 and L = 0.2435 give Fbb = 1000 * 0.5 = 500 and Ffb = |1000 -
			// 500| = 500.
			double Fbb = (Fges / 2) * (L / 0.487);
			double Ffb = Math.abs((Fges / 2) - Fbb);
			double maxWeight = 1480;
			if (maxWeight <= Fbb) {
				dangerous = true;
			}
			maxWeight = 985;
			if (maxWeight <= Ffb) {
				dangerous = true;
			}
		} catch (Exception ex) {
		}
		return dangerous;
	}

	/**
	 * Scans boxes from belowZeroDegreeIdx for the first one whose front edge spans the centre of
	 * gravity's z, strictly. Returns the point on that edge at the same height, or null when no
	 * box spans it.
	 */
	public static Point3d getFrontLink(YArray yArray, int belowZeroDegreeIdx, Point3d centerOfGravity) {
		Point3d frontLink = null;
		List<Box> boxList = yArray.getBoxes();
		int centerBoxIdx = -1;
		Point3d frontTopPoint = null, frontBasePoint = null;
		for (int i = belowZeroDegreeIdx; i < boxList.size(); i++) {
			Box box = boxList.get(i);
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
			frontTopPoint = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
			frontBasePoint = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
			if (centerOfGravity.z < frontTopPoint.z && centerOfGravity.z > frontBasePoint.z) {
				centerBoxIdx = i;
				break;
			}
		}
		if (centerBoxIdx != -1) {
			// t is the fraction of the way down from the top point. Example: top z = 1.0, base z =
			// 0.6 and gravity z = 0.9 give t = 0.25. x and y use the same t, so the point stays on
			// the edge segment.
			double t = Math.abs(centerOfGravity.z - frontTopPoint.z) / Math.abs(frontBasePoint.z - frontTopPoint.z);
			Vector3d dir = new Vector3d();
			dir.x = frontBasePoint.x - frontTopPoint.x;
			dir.y = frontBasePoint.y - frontTopPoint.y;
			dir.z = frontBasePoint.z - frontTopPoint.z;
			frontLink = new Point3d();
			frontLink.x = frontTopPoint.x + t * dir.x;
			frontLink.y = frontTopPoint.y + t * dir.y;
			frontLink.z = frontTopPoint.z + t * dir.z;
		}
		return frontLink;
	}

	public static int getBelowZeroDegreeSpeaker(YArray yArray) {
		int idx = -1;
		List<Box> list = yArray.getBoxes();
		for (int i = 0; i < list.size(); i++) {
			Box box = list.get(i);
			if (box.getAngle().getSum() < 0) {
				// only the first box with a negative angle counts, and not when it is the top box
				if (i != 0) {
					idx = i;
				}
				break;
			}
		}
		return idx;
	}

	/**
	 * Draws a closed outline through eight corners given as local x/z offsets around the origin,
	 * symmetric about x = 0. Each corner is rotated about Y by vAngle and moved to point0. A
	 * sphere of radius 0.016 marks the origin.
	 */
	public static void drawLiftingBracketS8SideViewSolo(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0) {
		Point3d position = new Point3d();
		Point3d lastPos = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();

		point1.x = position.x + 0.02;
		point1.z = position.z + 0.02;

		point2.x = position.x + 0.033;
		point2.z = position.z - 0.019;

		point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");

		drawLine(frameBG, point1, point2);
		// point2's fields are overwritten for the next corner, so the previous corner is copied
		// into lastPos instead of aliased.
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		point2.x = position.x + 0.045;
		point2.z = position.z - 0.039;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");

		drawLine(frameBG, lastPos, point2);
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		point2.x = position.x + 0.045;
		point2.z = position.z - 0.092;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");

		drawLine(frameBG, lastPos, point2);
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		point2.x = position.x - 0.045;
		point2.z = position.z - 0.092;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");

		drawLine(frameBG, lastPos, point2);
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		point2.x = position.x - 0.045;
		point2.z = position.z - 0.039;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");

		drawLine(frameBG, lastPos, point2);
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		point2.x = position.x - 0.033;
		point2.z = position.z - 0.019;

		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");

		drawLine(frameBG, lastPos, point2);
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		point2.x = position.x - 0.02;
		point2.z = position.z + 0.02;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		drawLine(frameBG, lastPos, point2);

		// Closes the outline back to the first corner.
		drawLine(frameBG, point2, point1);

		point1.x = position.x;
		point1.y = position.y;
		point1.z = position.z;
		point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");

		drawSphere(frameBG, point1, 0.016f);
	}

    /**
     * Draws a closed eight-cornered outline symmetric about position.x, running from z +0.020 at
     * the top down to z -0.092. A sphere of size 0.016 marks the position itself.
     */
    public static void drawLiftingBracketS8SideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0){
        Point3d position = convertToDrawingUnit(drawingObj.getPosition());

        Point3d lastPos = new Point3d();

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();

        point1.x = position.x + 0.020;
        point1.z = position.z + 0.020;

        point2.x = position.x + 0.033;
        point2.z = position.z - 0.019;

        // top right corner of shape
        // point 1
        point1 = RotationTranslation(point1, vAngle, point0,"Y");

        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        drawLine(frameBG, point1, point2);
        // lastPos keeps a copy of the end just drawn, because point2 is overwritten for the next
        // corner.
        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;

        // bottom right long bar
        // point 2
        point2.x = position.x + 0.045;
        point2.z = position.z - 0.039;

        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        drawLine(frameBG, lastPos, point2);
        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;

        // bottom right long bar
        // point 3
        point2.x = position.x + 0.045;
        point2.z = position.z - 0.092;

        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        drawLine(frameBG, lastPos, point2);
        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;


        // bottom left long bar
        // point 4
        point2.x = position.x - 0.045;
        point2.z = position.z - 0.092;

        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        drawLine(frameBG, lastPos, point2);
        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;

        // bottom left long bar
        // point 5
        point2.x = position.x - 0.045;
        point2.z = position.z - 0.039;

        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        drawLine(frameBG, lastPos, point2);
        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;

        // top left corner of shape
        // point 6
        point2.x = position.x - 0.033;
        point2.z = position.z - 0.019;

        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        drawLine(frameBG, lastPos, point2);
        lastPos.x = point2.x;
        lastPos.y = point2.y;
        lastPos.z = point2.z;

        // close shape
        // point 7
        point2.x = position.x - 0.020;
        point2.z = position.z + 0.020;

        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        drawLine(frameBG, lastPos, point2);

        // point1 still holds the first placed corner, so this segment closes the outline.
        drawLine(frameBG, point2, point1);

        // point1 is reused for the marker only after the closing line has used it.
        point1.x = position.x;
        point1.y = position.y;
        point1.z = position.z;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        drawSphere(frameBG, point1, 0.016f);

    }

    /**
     * Same plate as drawSlidingBracketAdjustableSideView, but laid out around the origin so that
     * point0 alone places it. The calibration sphere goes straight at point0.
     */
    public static void drawSlidingBracketAdjustableSideViewSolo(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0){

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();

        point1.x = 0.044;
        point1.z = -0.016;

        point2.x = 0.044;
        point2.z = -0.029;

        point3.x = -0.044;
        point3.z = -0.029;

        point4.x = -0.044;
        point4.z = -0.016;

        // right vertical line of plate
         point1 = RotationTranslation(point1, vAngle, point0,"Y");
         point2 = RotationTranslation(point2, vAngle, point0,"Y");
         point3 = RotationTranslation(point3, vAngle, point0,"Y");
         point4 = RotationTranslation(point4, vAngle, point0,"Y");

        drawLine(frameBG, point1, point2);

        // left vertical line of plate
        drawLine(frameBG, point3, point4);

        // draw callibration point
        drawSphere(frameBG, point0, 0.0125f);

        // center of arc of plate
        point1.x = 0;
        point1.y = 0;
        point1.z = -0.016;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");

        Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
        // In Java2D a negative extent from 0 degrees sweeps through larger y, which here becomes
        // z. The half circle therefore runs from (centre.x + 0.044, centre.z) to (centre.x -
        // 0.044, centre.z) with its peak at centre.z + 0.044. Before placement that is (±0.044,
        // -0.016) peaking at z +0.028, exactly the top ends of point1 and point4, so it closes the
        // plate outline.
        arc.setArcByCenter(point1.x, point1.z, 0.044, 0, -180, Arc2D.OPEN);

        AffineTransform transform = new AffineTransform();
        // Arc points never go through RotationTranslation. Instead the whole arc is turned by
        // vAngle degrees about its already placed centre, so it tilts with the plate.
        transform.rotate(Math.toRadians(vAngle), point1.x, point1.z);

        PathIterator it = arc.getPathIterator(transform); // Create the PathIterator to go through segments

        List<Point3d> points = new ArrayList<>();

        // Flatness 0.001 is the largest gap, in drawing units, allowed between the curve and its
        // chords. A smaller value gives more, shorter segments.
        FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);  // Using FlatteningPathIterator to Flatten Segments
        while (!pi.isDone()) {  // Loop until the end of path
            // The current segment must be read before next() advances the iterator.
            Point3d point = getCoordinates(pi);  // Get point coordinates
            pi.next();  // Move to next point in the path
            // Null comes back for SEG_CLOSE, the only other type a flattening iterator reports.
            // Skipping it keeps only real vertices.
            if (point != null) { // add point into array to draw the line
                points.add(point);
            }
        }

        if (points.size() > 0) {
            // Draw the creating line
            for (int i = 0; i < points.size() && i < points.size() && (i + 1) < points.size(); i++) {
                Point3d c1 = points.get(i);
                Point3d c2 = points.get(i + 1);

                drawLine(frameBG, c1, c2);
            }
        }

    }

    /**
     * Draws two short plate sides at x ±0.044 from z -0.016 down to -0.029, a calibration sphere
     * at the position, and a half circle of radius 0.044 joining the tops of the sides.
     */
    public static void drawSlidingBracketAdjustableSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0){
        Point3d position = convertToDrawingUnit(drawingObj.getPosition());

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();

        point1.x = position.x + 0.044;
        point1.z = position.z - 0.016;

        point2.x = position.x + 0.044;
        point2.z = position.z - 0.029;

        point3.x = position.x - 0.044;
        point3.z = position.z - 0.029;

        point4.x = position.x - 0.044;
        point4.z = position.z - 0.016;

        // right vertical line of plate
        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        point3 = RotationTranslation(point3, vAngle, point0,"Y");
        point4 = RotationTranslation(point4, vAngle, point0,"Y");

        drawLine(frameBG, point1, point2);

        // left vertical line of plate
        drawLine(frameBG, point3, point4);

        // draw callibration point
        point1.x = position.x;
        point1.y = position.y;
        point1.z = position.z;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        drawSphere(frameBG, point1, 0.0125f);

        // center of arc of plate
        point1.x = position.x;
        point1.y = position.y;
        point1.z = position.z;
        // The arc centre sits 0.016 below the position, level with the tops of the side lines.
        point1.z = point1.z - 0.016;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");

        Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
        arc.setArcByCenter(point1.x, point1.z, 0.044, 0, -180, Arc2D.OPEN);

        AffineTransform transform = new AffineTransform();
        transform.rotate(Math.toRadians(vAngle), point1.x, point1.z);
        PathIterator it = arc.getPathIterator(transform); // Create the PathIterator to go through segments

        List<Point3d> points = new ArrayList<>();

        FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);  // Using FlatteningPathIterator to Flatten Segments
        while (!pi.isDone()) {  // Loop until the end of path
            Point3d point = getCoordinates(pi);  // Get point coordinates
            pi.next();  // Move to next point in the path
            if (point != null) { // add point into array to draw the line
                points.add(point);
            }
        }

        if (points.size() > 0) {
            // Draw the creating line
            for (int i = 0; i < points.size() && i < points.size() && (i + 1) < points.size(); i++) {
                Point3d c1 = points.get(i);
                Point3d c2 = points.get(i + 1);

                drawLine(frameBG, c1, c2);
            }
        }
    }

    /**
     * Same layout as the adjustable bracket, but the sides reach z -0.027 and the arc has radius
     * 0.0445, centred 0.020 below the position. Its ends therefore sit at (±0.0445, -0.020).
     */
    public static void drawSlidingBracketS8SideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0){
        Point3d position = convertToDrawingUnit(drawingObj.getPosition());

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();

        point1.x = position.x + 0.044;
        point1.z = position.z - 0.016;

        point2.x = position.x + 0.044;
        point2.z = position.z - 0.027;

        point3.x = position.x - 0.044;
        point3.z = position.z - 0.027;

        point4.x = position.x - 0.044;
        point4.z = position.z - 0.016;

        // right vertical line of plate
        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        point3 = RotationTranslation(point3, vAngle, point0,"Y");
        point4 = RotationTranslation(point4, vAngle, point0,"Y");

        drawLine(frameBG, point1, point2);

        // left vertical line of plate
        drawLine(frameBG, point3, point4);

        // draw callibration point
        point1.x = position.x;
        point1.y = position.y;
        point1.z = position.z;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        drawSphere(frameBG, point1, 0.0125f);

        // center of arc of plate
        point1.x = position.x;
        point1.y = position.y;
        point1.z = position.z;
        point1.z = point1.z - 0.020;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");

        Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
        arc.setArcByCenter(point1.x, point1.z, 0.0445, 0, -180, Arc2D.OPEN);

        AffineTransform transform = new AffineTransform();
        transform.rotate(Math.toRadians(vAngle), point1.x, point1.z);
        PathIterator it = arc.getPathIterator(transform); // Create the PathIterator to go through segments

        List<Point3d> points = new ArrayList<>();

        FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);  // Using FlatteningPathIterator to Flatten Segments
        while (!pi.isDone()) {  // Loop until the end of path
            Point3d point = getCoordinates(pi);  // Get point coordinates
            pi.next();  // Move to next point in the path
            if (point != null) { // add point into array to draw the line
                points.add(point);
            }
        }

        if (points.size() > 0) {
            // Draw the creating line
            for (int i = 0; i < points.size() && i < points.size() && (i + 1) < points.size(); i++) {
                Point3d c1 = points.get(i);
                Point3d c2 = points.get(i + 1);

                drawLine(frameBG, c1, c2);
            }
        }
    }

    /**
     * Origin-based form of drawSlidingBracketS8SideView. The calibration sphere is drawn straight
     * at point0.
     */
    public static void drawSlidingBracketS8SideViewSolo(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0){

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();

        point1.x = 0.044;
        point1.z = -0.016;

        point2.x = 0.044;
        point2.z = -0.027;

        point3.x = -0.044;
        point3.z = -0.027;

        point4.x = -0.044;
        point4.z = -0.016;

        // right vertical line of plate
        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        point3 = RotationTranslation(point3, vAngle, point0,"Y");
        point4 = RotationTranslation(point4, vAngle, point0,"Y");

        drawLine(frameBG, point1, point2);

        // left vertical line of plate
        drawLine(frameBG, point3, point4);

        // draw callibration point
        drawSphere(frameBG, point0, 0.0125f);

        // center of arc of plate
        point1.x = 0;
        point1.y = 0;
        point1.z = -0.020;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");

        Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
        arc.setArcByCenter(point1.x, point1.z, 0.0445, 0, -180, Arc2D.OPEN);

        AffineTransform transform = new AffineTransform();
        transform.rotate(Math.toRadians(vAngle), point1.x, point1.z);

        PathIterator it = arc.getPathIterator(transform); // Create the PathIterator to go through segments

        List<Point3d> points = new ArrayList<>();

        FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);  // Using FlatteningPathIterator to Flatten Segments
        while (!pi.isDone()) {  // Loop until the end of path
            Point3d point = getCoordinates(pi);  // Get point coordinates
            pi.next();  // Move to next point in the path
            if (point != null) { // add point into array to draw the line
                points.add(point);
            }
        }

        if (points.size() > 0) {
            // Draw the creating line
            for (int i = 0; i < points.size() && i < points.size() && (i + 1) < points.size(); i++) {
                Point3d c1 = points.get(i);
                Point3d c2 = points.get(i + 1);

                drawLine(frameBG, c1, c2);
            }
        }

    }

    /**
     * Maps a path vertex from the 2D x,y plane into 3D x,z with y left at 0, matching how every
     * outline here is laid out. Returns null for any segment other than move-to or line-to.
     */
    public static Point3d getCoordinates(PathIterator pi) {
        Point3d point = null;
        // Six slots are needed because currentSegment can write up to three coordinate pairs for
        // curve segments.
        double[] coordinates = new double[6];
        int type = pi.currentSegment(coordinates);
        switch (type) {
            case PathIterator.SEG_MOVETO:
                point = new Point3d();
                point.x = coordinates[0];
                point.z = coordinates[1];
                break;
            case PathIterator.SEG_LINETO:
                point = new Point3d();
                point.x = coordinates[0];
                point.z = coordinates[1];
                break;
        }
        return point;
    }

    /**
     * Two concentric spheres, of sizes 0.019 and 0.0085, mark the bar at its position. y stays 0
     * and is not taken from the position.
     */
    public static void drawCatchSideBarSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0){
        Point3d position = convertToDrawingUnit(drawingObj.getPosition());

        Point3d point1 = new Point3d();

        point1.x = position.x;
        point1.z = position.z;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        drawSphere(frameBG, point1, 0.019f);
        drawSphere(frameBG, point1, 0.0085f);

    }

    /**
     * Draws a 0.101 by 0.075 box spanning x -0.076 to +0.025 and z -0.019 to +0.056. Two rails
     * rise from the box top to z +0.113, with a half circle over them.
     */
    public static void drawStackingBracketSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0){
        Point3d position = convertToDrawingUnit(drawingObj.getPosition());

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();

        point1.x = position.x + 0.025;
        point1.z = position.z + 0.056;

        point2.x = position.x + 0.025;
        point2.z = position.z - 0.019;

        point3.x = position.x - 0.076;
        point3.z = position.z - 0.019;

        point4.x = position.x - 0.076;
        point4.z = position.z + 0.056;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        point3 = RotationTranslation(point3, vAngle, point0,"Y");
        point4 = RotationTranslation(point4, vAngle, point0,"Y");


        drawLine(frameBG, point1, point2);

        drawLine(frameBG, point2, point3);

        drawLine(frameBG, point3, point4);

        drawLine(frameBG, point4, point1);

        // The rails at x -0.006 and -0.044 are 0.038 apart. An arc centred between them at x
        // -0.025 with radius 0.019 therefore meets both rail tops and peaks at z +0.132.
        point1.x = position.x - 0.006;
        point1.z = position.z + 0.113;

        point2.x = position.x - 0.006;
        point2.z = position.z + 0.056;

        point3.x = position.x - 0.044;
        point3.z = position.z + 0.113;

        point4.x = position.x - 0.044;
        point4.z = position.z + 0.056;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        point3 = RotationTranslation(point3, vAngle, point0,"Y");
        point4 = RotationTranslation(point4, vAngle, point0,"Y");

        drawLine(frameBG, point1, point2);
        drawLine(frameBG, point3, point4);

        // center of arc of plate
        point1.x = position.x - 0.025;
        point1.z = position.z + 0.113;

        point1 = RotationTranslation(point1, vAngle, point0,"Y");

        // Marks the hole at the arc centre.
        drawSphere(frameBG, point1, 0.0085f);

        Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
        arc.setArcByCenter(point1.x, point1.z, 0.019, 0, -180, Arc2D.OPEN);

        AffineTransform transform = new AffineTransform();
        transform.rotate(Math.toRadians(vAngle), point1.x, point1.z);
        PathIterator it = arc.getPathIterator(transform); // Create the PathIterator to go through segments

        List<Point3d> points = new ArrayList<>();

        FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);  // Using FlatteningPathIterator to Flatten Segments
        while (!pi.isDone()) {  // Loop until the end of path
            Point3d point = getCoordinates(pi);  // Get point coordinates
            pi.next();  // Move to next point in the path
            if (point != null) { // add point into array to draw the line
                points.add(point);
            }
        }

        if (points.size() > 0) {
            // Draw the creating line
            for (int i = 0; i < points.size() && i < points.size() && (i + 1) < points.size(); i++) {
                Point3d c1 = points.get(i);
                Point3d c2 = points.get(i + 1);

                drawLine(frameBG, c1, c2);
            }
        }
    }

    /**
     * Closed six-sided outline. The flat top lies at z +0.019 from x -0.076 to +0.025, the sides
     * drop to z -0.051, and the shape then tapers to a bottom edge at z -0.155 from x -0.051 to 0.
     */
    public static void drawHangingBracketSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0){
        Point3d position = convertToDrawingUnit(drawingObj.getPosition());

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();
        Point3d point5 = new Point3d();
        Point3d point6 = new Point3d();

        point1.x = position.x + 0.025;
        point1.z = position.z + 0.019;

        point2.x = position.x + 0.025;
        point2.z = position.z - 0.051;

        point3.x = position.x;
        point3.z = position.z - 0.155;

        point4.x = position.x - 0.051;
        point4.z = position.z - 0.155;

        point5.x = position.x - 0.076;
        point5.z = position.z - 0.051;

        point6.x = position.x - 0.076;
        point6.z = position.z + 0.019;

        // kanan atas
        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        point3 = RotationTranslation(point3, vAngle, point0,"Y");
        point4 = RotationTranslation(point4, vAngle, point0,"Y");
        point5 = RotationTranslation(point5, vAngle, point0,"Y");
        point6 = RotationTranslation(point6, vAngle, point0,"Y");

        drawLine(frameBG, point1, point2);

        drawLine(frameBG, point2, point3);

        drawLine(frameBG, point3, point4);

        drawLine(frameBG, point4, point5);

        drawLine(frameBG, point5, point6);

        drawLine(frameBG, point6, point1);
    }

    /**
     * Draws a sphere at the front hole of every bracket and plate position, plus back holes at the
     * end of each row. Hole coordinates are used as stored, without convertToDrawingUnit. Any
     * exception is printed and ends the drawing, and spheres already added stay in frameBG.
     */
    public static void drawHoles(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0, Frame frame){
        try {
            // With no bracket positions the back-hole lookups below would use index -1, so all of
            // them sit inside this check.
            if (frame.getNumBracketPositions() > 0) {
                Point3d point1 = new Point3d();

                for (int idx = 0; idx < frame.getNumBracketPositions(); idx++) {

                    point1.x = frame.getBracketPosition(idx).getFrontHole().x;
                    point1.z = frame.getBracketPosition(idx).getFrontHole().z;

                    point1 = RotationTranslation(point1, vAngle, point0,"Y");


                    drawSphere(frameBG, point1, 0.0087f);
                }

                // kalau frame main i, perlu gambar 2 lubang
                if (frame.getName().startsWith("Installation Steel") && frame.getNumBracketPositions() >= 2) {
                    point1.x = frame.getBracketPosition(frame.getNumBracketPositions() - 2).getBackHole().x;
                    point1.z = frame.getBracketPosition(frame.getNumBracketPositions() - 2).getBackHole().z;

                    point1 = RotationTranslation(point1, vAngle, point0,"Y");

                    drawSphere(frameBG, point1, 0.0087f);

                    point1.x = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().x;
                    point1.z = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().z;

                    point1 = RotationTranslation(point1, vAngle, point0,"Y");

                    drawSphere(frameBG, point1, 0.0087f);
                }
                // kalau bukan, gambar 1 yg terakhir aja
                else {
                    // Every other frame gets only the back hole of the last bracket position.
                    point1.x = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().x;
                    point1.z = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getBackHole().z;

                    point1 = RotationTranslation(point1, vAngle, point0,"Y");

                    drawSphere(frameBG, point1, 0.0087f);
                }
            }

            if (frame.getNumPlatePositions() > 0) {
                Point3d point1 = new Point3d();

                for (int idx = 0; idx < frame.getNumPlatePositions(); idx++) {

                    point1.x = frame.getPlatePosition(idx).getFrontHole().x;
                    point1.z = frame.getPlatePosition(idx).getFrontHole().z;

                    point1 = RotationTranslation(point1, vAngle, point0,"Y");


                    drawSphere(frameBG, point1, 0.0087f);

                }
                // Plates always get only the last position's back hole. The size check above keeps
                // this index at 0 or more.
                point1.x = frame.getPlatePosition(frame.getNumPlatePositions() - 1).getBackHole().x;
                point1.z = frame.getPlatePosition(frame.getNumPlatePositions() - 1).getBackHole().z;

                point1 = RotationTranslation(point1, vAngle, point0,"Y");

                drawSphere(frameBG, point1, 0.0087f);
            }
        } catch(Exception exc) {
            System.out.println("Error: Util.drawHoles -- "+exc.getMessage());
        }
    }

    /**
     * position is a fresh Point3d, so all offsets are from the origin and point0 alone places the
     * shape. The six corners are a top edge at x ±0.019 and z +0.042, shoulders at x ±0.044 and z
     * 0, and a bottom edge 0.088 wide at z -0.108.
     */
    public static void draw_S_Series_LiftingBracketSideViewSolo(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0){
        Point3d position = new Point3d();

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();
        Point3d point5 = new Point3d();
        Point3d point6 = new Point3d();

        point1.x = position.x + 0.019;
        point1.z = position.z + 0.042;

        point2.x = position.x + 0.044;
        point2.z = position.z;

        point3.x = position.x + 0.044;
        point3.z = position.z - 0.108;

        point4.x = position.x - 0.044;
        point4.z = position.z - 0.108;

        point5.x = position.x - 0.044;
        point5.z = position.z;

        point6.x = position.x - 0.019;
        point6.z = position.z + 0.042;

        // draw right top
        point1 = RotationTranslation(point1, vAngle, point0,"Y");
        point2 = RotationTranslation(point2, vAngle, point0,"Y");
        point3 = RotationTranslation(point3, vAngle, point0,"Y");
        point4 = RotationTranslation(point4, vAngle, point0,"Y");
        point5 = RotationTranslation(point5, vAngle, point0,"Y");
        point6 = RotationTranslation(point6, vAngle, point0,"Y");

        drawLine(frameBG, point1, point2);

        drawLine(frameBG, point2, point3);

        drawLine(frameBG, point3, point4);

        drawLine(frameBG, point4, point5);

        drawLine(frameBG, point5, point6);

        // This last segment joins point6 back to point1 and closes the outline.
        drawLine(frameBG, point6, point1);
    }

	// Draws the bracket outline at the origin instead of at the object's position.
	public static void drawLiftingBracketSideViewSolo(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		// position is all zero here, so each vertex equals its bare offset. For example, point1
		// sits at (0.025, 0, 0.025) before rotation.
		Point3d position = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		Point3d point5 = new Point3d();
		Point3d point6 = new Point3d();

		// Vertices are listed in outline order. Each -x vertex mirrors a +x one in reverse order,
		// so the shape is symmetric about position.x.
		point1.x = position.x + 0.025;
		point1.z = position.z + 0.025;

		point2.x = position.x + 0.051;
		point2.z = position.z - 0.079;

		point3.x = position.x + 0.051;
		point3.z = position.z - 0.148;

		point4.x = position.x- 0.051;
		point4.z = position.z - 0.148;

		point5.x = position.x - 0.051;
		point5.z = position.z - 0.079;

		point6.x = position.x - 0.025;
		point6.z = position.z + 0.025;

		// Offsets are added before RotationTranslation so that the finished outline is turned as a
		// whole. Every vertex must get the same vAngle and rotationPoint, or the outline distorts.
		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");
		point3 = RotationTranslation(point3, vAngle, rotationPoint, "Y");
		point4 = RotationTranslation(point4, vAngle, rotationPoint, "Y");
		point5 = RotationTranslation(point5, vAngle, rotationPoint, "Y");
		point6 = RotationTranslation(point6, vAngle, rotationPoint, "Y");
		
		// There are six segments, and the last one closes point6 back to point1. Adding a vertex
		// means adding a segment and moving the closing one.
		drawLine(frameBG, point1, point2);
		drawLine(frameBG, point2, point3);
		drawLine(frameBG, point3, point4);
		drawLine(frameBG, point4, point5);
		drawLine(frameBG, point5, point6);
		drawLine(frameBG, point6, point1);	
	}

	// Draws the bracket outline at the origin instead of at the object's position.
	public static void drawELiftingBracketSideViewSolo(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		Point3d point5 = new Point3d();
		Point3d point6 = new Point3d();

		// Same offsets as drawELiftingBracketSideView, without adding the object's position.
		point1.x = position.x + 0.019;
		point1.z = position.z + 0.042;

		point2.x = position.x + 0.044;
		point2.z = position.z + 0;

		point3.x = position.x + 0.044;
		point3.z = position.z - 0.133;

		point4.x = position.x - 0.044;
		point4.z = position.z - 0.133;

		point5.x = position.x - 0.044;
		point5.z = position.z + 0;

		point6.x = position.x - 0.019;
		point6.z = position.z + 0.042;

		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");
		point3 = RotationTranslation(point3, vAngle, rotationPoint, "Y");
		point4 = RotationTranslation(point4, vAngle, rotationPoint, "Y");
		point5 = RotationTranslation(point5, vAngle, rotationPoint, "Y");
		point6 = RotationTranslation(point6, vAngle, rotationPoint, "Y");
		
		drawLine(frameBG, point1, point2);
		drawLine(frameBG, point2, point3);
		drawLine(frameBG, point3, point4);
		drawLine(frameBG, point4, point5);
		drawLine(frameBG, point5, point6);
		drawLine(frameBG, point6, point1);	
	}

	/**
	 * The body is ±0.044 wide, from z 0 down to -0.133, and tapers to ±0.019 at z +0.042.
	 */
	public static void drawELiftingBracketSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = convertToDrawingUnit(drawingObj.getPosition());
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		Point3d point5 = new Point3d();
		Point3d point6 = new Point3d();

		point1.x = position.x + 0.019;
		point1.z = position.z + 0.042;

		point2.x = position.x + 0.044;
		point2.z = position.z + 0;

		point3.x = position.x + 0.044;
		point3.z = position.z - 0.133;

		point4.x = position.x - 0.044;
		point4.z = position.z - 0.133;

		point5.x = position.x - 0.044;
		point5.z = position.z + 0;

		point6.x = position.x - 0.019;
		point6.z = position.z + 0.042;

		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");
		point3 = RotationTranslation(point3, vAngle, rotationPoint, "Y");
		point4 = RotationTranslation(point4, vAngle, rotationPoint, "Y");
		point5 = RotationTranslation(point5, vAngle, rotationPoint, "Y");
		point6 = RotationTranslation(point6, vAngle, rotationPoint, "Y");
		
		drawLine(frameBG, point1, point2);
		drawLine(frameBG, point2, point3);
		drawLine(frameBG, point3, point4);
		drawLine(frameBG, point4, point5);
		drawLine(frameBG, point5, point6);
		drawLine(frameBG, point6, point1);	
	}

	/**
	 * Eight vertices: ±0.02 at z +0.02, angling out through ±0.033 at -0.019 to ±0.045 at -0.039,
	 * then straight down to -0.092.
	 */
	public static void draw_LiftingBracketSideViewS8(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = convertToDrawingUnit(drawingObj.getPosition());
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		Point3d point5 = new Point3d();
		Point3d point6 = new Point3d();
		Point3d point7 = new Point3d();
		Point3d point8 = new Point3d();

		point1.x = position.x + 0.02;
		point1.z = position.z + 0.02;

		point2.x = position.x + 0.033;
		point2.z = position.z - 0.019;

		point3.x = position.x + 0.045;
		point3.z = position.z - 0.039;

		point4.x = position.x + 0.045;
		point4.z = position.z - 0.092;

		point5.x = position.x- 0.045;
		point5.z = position.z - 0.092;

		point6.x = position.x - 0.045;
		point6.z = position.z - 0.039;

		point7.x = position.x - 0.033;
		point7.z = position.z - 0.019;

		point8.x = position.x - 0.02;
		point8.z = position.z + 0.02;

		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");
		point3 = RotationTranslation(point3, vAngle, rotationPoint, "Y");
		point4 = RotationTranslation(point4, vAngle, rotationPoint, "Y");
		point5 = RotationTranslation(point5, vAngle, rotationPoint, "Y");
		point6 = RotationTranslation(point6, vAngle, rotationPoint, "Y");
		point7 = RotationTranslation(point7, vAngle, rotationPoint, "Y");
		point8 = RotationTranslation(point8, vAngle, rotationPoint, "Y");
		
		// There are eight segments, and the last one closes point8 back to point1.
		drawLine(frameBG, point1, point2);
		drawLine(frameBG, point2, point3);
		drawLine(frameBG, point3, point4);
		drawLine(frameBG, point4, point5);
		drawLine(frameBG, point5, point6);
		drawLine(frameBG, point6, point7);
		drawLine(frameBG, point7, point8);
		drawLine(frameBG, point8, point1);	
	}

	/**
	 * Same eight-vertex shape as draw_LiftingBracketSideViewS8, but with a ±0.044 body, the top at
	 * z +0.019, and the angled vertices at -0.015 and -0.037.
	 */
	public static void draw_S_Series_LiftingBracketSideViewForAdjustable(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = convertToDrawingUnit(drawingObj.getPosition());
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		Point3d point5 = new Point3d();
		Point3d point6 = new Point3d();
		Point3d point7 = new Point3d();
		Point3d point8 = new Point3d();

		point1.x = position.x + 0.02;
		point1.z = position.z + 0.019;

		point2.x = position.x + 0.032;
		point2.z = position.z - 0.015;

		point3.x = position.x + 0.044;
		point3.z = position.z - 0.037;

		point4.x = position.x + 0.044;
		point4.z = position.z - 0.092;

		point5.x = position.x- 0.044;
		point5.z = position.z - 0.092;

		point6.x = position.x - 0.044;
		point6.z = position.z - 0.037;

		point7.x = position.x - 0.032;
		point7.z = position.z - 0.015;

		point8.x = position.x - 0.02;
		point8.z = position.z + 0.019;

		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");
		point3 = RotationTranslation(point3, vAngle, rotationPoint, "Y");
		point4 = RotationTranslation(point4, vAngle, rotationPoint, "Y");
		point5 = RotationTranslation(point5, vAngle, rotationPoint, "Y");
		point6 = RotationTranslation(point6, vAngle, rotationPoint, "Y");
		point7 = RotationTranslation(point7, vAngle, rotationPoint, "Y");
		point8 = RotationTranslation(point8, vAngle, rotationPoint, "Y");
		
		drawLine(frameBG, point1, point2);
		drawLine(frameBG, point2, point3);
		drawLine(frameBG, point3, point4);
		drawLine(frameBG, point4, point5);
		drawLine(frameBG, point5, point6);
		drawLine(frameBG, point6, point7);
		drawLine(frameBG, point7, point8);
		drawLine(frameBG, point8, point1);	
	}

	/**
	 * Stepped outline: a ±0.021 neck from z +0.025 to -0.025, then a ±0.044 body down to -0.095.
	 * The point2–point3 and point6–point7 segments are the horizontal shoulders between them.
	 */
	public static void draw_S10_BeamPlate(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = convertToDrawingUnit(drawingObj.getPosition());
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		Point3d point5 = new Point3d();
		Point3d point6 = new Point3d();
		Point3d point7 = new Point3d();
		Point3d point8 = new Point3d();

		point1.x = position.x + 0.021;
		point1.z = position.z + 0.025;

		point2.x = position.x + 0.021;
		point2.z = position.z - 0.025;

		point3.x = position.x + 0.044;
		point3.z = position.z - 0.025;

		point4.x = position.x + 0.044;
		point4.z = position.z - 0.095;

		point5.x = position.x- 0.044;
		point5.z = position.z - 0.095;

		point6.x = position.x - 0.044;
		point6.z = position.z - 0.025;

		point7.x = position.x - 0.021;
		point7.z = position.z - 0.025;

		point8.x = position.x - 0.021;
		point8.z = position.z + 0.025;

		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");
		point3 = RotationTranslation(point3, vAngle, rotationPoint, "Y");
		point4 = RotationTranslation(point4, vAngle, rotationPoint, "Y");
		point5 = RotationTranslation(point5, vAngle, rotationPoint, "Y");
		point6 = RotationTranslation(point6, vAngle, rotationPoint, "Y");
		point7 = RotationTranslation(point7, vAngle, rotationPoint, "Y");
		point8 = RotationTranslation(point8, vAngle, rotationPoint, "Y");
		
		drawLine(frameBG, point1, point2);
		drawLine(frameBG, point2, point3);
		drawLine(frameBG, point3, point4);
		drawLine(frameBG, point4, point5);
		drawLine(frameBG, point5, point6);
		drawLine(frameBG, point6, point7);
		drawLine(frameBG, point7, point8);
		drawLine(frameBG, point8, point1);	
	}

	/**
	 * Same top as drawELiftingBracketSideView, but the body ends at z -0.108 instead of -0.133,
	 * which makes it 0.025 shorter.
	 */
	public static void draw_S_Series_LiftingBracketSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = convertToDrawingUnit(drawingObj.getPosition());
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		Point3d point5 = new Point3d();
		Point3d point6 = new Point3d();

		point1.x = position.x + 0.019;
		point1.z = position.z + 0.042;

		point2.x = position.x + 0.044;
		point2.z = position.z + 0;

		point3.x = position.x + 0.044;
		point3.z = position.z - 0.108;

		point4.x = position.x - 0.044;
		point4.z = position.z - 0.108;

		point5.x = position.x - 0.044;
		point5.z = position.z + 0;

		point6.x = position.x - 0.019;
		point6.z = position.z + 0.042;

		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");
		point3 = RotationTranslation(point3, vAngle, rotationPoint, "Y");
		point4 = RotationTranslation(point4, vAngle, rotationPoint, "Y");
		point5 = RotationTranslation(point5, vAngle, rotationPoint, "Y");
		point6 = RotationTranslation(point6, vAngle, rotationPoint, "Y");
		
		drawLine(frameBG, point1, point2);
		drawLine(frameBG, point2, point3);
		drawLine(frameBG, point3, point4);
		drawLine(frameBG, point4, point5);
		drawLine(frameBG, point5, point6);
		drawLine(frameBG, point6, point1);	

	}

	/**
	 * The bracket is 0.102 wide (±0.051) and runs from z +0.025 above position down to -0.148. It
	 * narrows to ±0.025 at the top.
	 */
	public static void drawLiftingBracketSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = convertToDrawingUnit(drawingObj.getPosition());
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		Point3d point5 = new Point3d();
		Point3d point6 = new Point3d();

		// Only x and z are set. y stays 0 from the Point3d constructor, so the outline lies in the
		// x-z plane before rotation.
		point1.x = position.x + 0.025;
		point1.z = position.z + 0.025;

		point2.x = position.x + 0.051;
		point2.z = position.z - 0.079;

		point3.x = position.x + 0.051;
		point3.z = position.z - 0.148;

		point4.x = position.x- 0.051;
		point4.z = position.z - 0.148;

		point5.x = position.x - 0.051;
		point5.z = position.z - 0.079;

		point6.x = position.x - 0.025;
		point6.z = position.z + 0.025;

		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");
		point3 = RotationTranslation(point3, vAngle, rotationPoint, "Y");
		point4 = RotationTranslation(point4, vAngle, rotationPoint, "Y");
		point5 = RotationTranslation(point5, vAngle, rotationPoint, "Y");
		point6 = RotationTranslation(point6, vAngle, rotationPoint, "Y");
		
		drawLine(frameBG, point1, point2);
		drawLine(frameBG, point2, point3);
		drawLine(frameBG, point3, point4);
		drawLine(frameBG, point4, point5);
		drawLine(frameBG, point5, point6);
		drawLine(frameBG, point6, point1);	

	}

	/**
	 * Outlines the box from position to position + parameter in x and z, drawing two opposite
	 * edges and a centre line between them.
	 */
	public static void drawIPNSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = convertToDrawingUnit(drawingObj.getPosition());
		// Both position and parameter pass through convertToDrawingUnit, so the sums below add
		// values in the same unit.
		Point3d parameter = convertToDrawingUnit(drawingObj.getParameter());
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		Point3d point5 = new Point3d();
		Point3d point6 = new Point3d();

		point1.x = position.x;
		point1.z = position.z;

		point2.x = position.x + parameter.x;
		point2.z = point1.z;

		point3.x = position.x + parameter.x;
		point3.z = position.z + parameter.z;

		point4.x = point1.x;
		point4.z = point3.z;
		
		// The centre line sits halfway across the width. For example, position.x 0 and parameter.x
		// 0.1 put it at x 0.05.
		point5.x = (point1.x + point2.x)/2;
		point5.z = point1.z;
		
		point6.x = point5.x;
		point6.z = point3.z;

		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");
		point3 = RotationTranslation(point3, vAngle, rotationPoint, "Y");
		point4 = RotationTranslation(point4, vAngle, rotationPoint, "Y");
		point5 = RotationTranslation(point5, vAngle, rotationPoint, "Y");
		point6 = RotationTranslation(point6, vAngle, rotationPoint, "Y");
		
		// Only the two edges at point1.z and point3.z and the centre line are drawn. The sides at
		// point1.x and point2.x stay open.
		drawLine(frameBG, point1, point2);
		drawLine(frameBG, point3, point4);
		drawLine(frameBG, point5, point6);
	}

	/**
	 * Draws a closed rectangle from position to position + parameter in x and z. A zero parameter
	 * collapses all four vertices onto position.
	 */
	public static void drawSquareTubeSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = convertToDrawingUnit(drawingObj.getPosition());
		Point3d parameter = convertToDrawingUnit(drawingObj.getParameter());
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();

		point1.x = position.x;
		point1.z = position.z;

		point2.x = position.x + parameter.x;
		point2.z = point1.z;

		point3.x = point2.x;
		point3.z = position.z + parameter.z;

		point4.x = point1.x;
		point4.z = point3.z;
		
		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");
		point3 = RotationTranslation(point3, vAngle, rotationPoint, "Y");
		point4 = RotationTranslation(point4, vAngle, rotationPoint, "Y");
		
		drawLine(frameBG, point1, point2);
		drawLine(frameBG, point2, point3);
		drawLine(frameBG, point3, point4);
		drawLine(frameBG, point4, point1);
	}

	/**
	 * Runs the S8 bracket vertices through the same Y-axis RotationTranslation used for drawing,
	 * and feeds each result to computeExtrema instead of drawing it.
	 */
	public static void extremaLiftingBracketS8SideView(DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = drawingObj.getPosition();
		Point3d lastPos = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		
		
		// Offsets go through convertToFeetAsNeeded because position here comes straight from
		// getPosition, without the convertToDrawingUnit step the draw methods apply to it.
		point1.x = position.x + convertToFeetAsNeeded(0.02);
		point1.z = position.z + convertToFeetAsNeeded(0.02);

		point2.x = position.x + convertToFeetAsNeeded(0.033);
		point2.z = position.z - convertToFeetAsNeeded(0.019);

		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;


		// Each rotated vertex is passed to computeExtrema in turn. The offsets follow the outline
		// of draw_LiftingBracketSideViewS8 (±0.02 at the top, ±0.045 at the widest, down to
		// -0.092), so a shape change there needs the same change here.
		computeExtrema(point1);
		computeExtrema(point2);

		// Only x and z are reassigned, so point2.y keeps whatever the previous RotationTranslation
		// call left in it.
		point2.x = position.x + convertToFeetAsNeeded(0.045);
		point2.z = position.z - convertToFeetAsNeeded(0.039);

		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;


		computeExtrema(point2);

		point2.x = position. x + 0.045;
		point2.z = position.z - 0.092;

		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		computeExtrema(point2);

		point2.x = position.x- convertToFeetAsNeeded(0.045);
		point2.z = position.z - convertToFeetAsNeeded(0.092);

		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		computeExtrema(point2);

		point2.x = position.x - convertToFeetAsNeeded(0.045);
		point2.z = position.z - convertToFeetAsNeeded(0.039);

		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		
		computeExtrema(point2);

		point2.x = position.x - convertToFeetAsNeeded(0.033);
		point2.z = position.z - convertToFeetAsNeeded(0.019);
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		computeExtrema(point2);

		point2.x = position.x - convertToFeetAsNeeded(0.02);
		point2.z = position.z + convertToFeetAsNeeded(0.02);

		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");


		computeExtrema(point2);

		point1.x = position.x;
		point1.y = position.y;
		point1.z = position.z;
		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");


	}

	// Same as extremaLiftingBracketS8SideView, but with the bracket placed at the origin.
	public static void extremaLiftingBracketS8SideViewSolo(DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = new Point3d();
		Point3d lastPos = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		
		
		// Offsets are taken from the origin, so these are the S8 bracket vertices relative to the
		// bracket's own anchor before rotation.
		point1.x = position.x + convertToFeetAsNeeded(0.02);
		point1.z = position.z + convertToFeetAsNeeded(0.02);

		point2.x = position.x + convertToFeetAsNeeded(0.033);
		point2.z = position.z - convertToFeetAsNeeded(0.019);

		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;


		computeExtrema(point1);
		computeExtrema(point2);

		point2.x = position.x + convertToFeetAsNeeded(0.045);
		point2.z = position.z - convertToFeetAsNeeded(0.039);

		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;


		computeExtrema(point2);

		point2.x = position. x + 0.045;
		point2.z = position.z - 0.092;

		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		computeExtrema(point2);

		point2.x = position.x- convertToFeetAsNeeded(0.045);
		point2.z = position.z - convertToFeetAsNeeded(0.092);

		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		computeExtrema(point2);

		point2.x = position.x - convertToFeetAsNeeded(0.045);
		point2.z = position.z - convertToFeetAsNeeded(0.039);

		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		
		computeExtrema(point2);

		point2.x = position.x - convertToFeetAsNeeded(0.033);
		point2.z = position.z - convertToFeetAsNeeded(0.019);
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		computeExtrema(point2);

		point2.x = position.x - convertToFeetAsNeeded(0.02);
		point2.z = position.z + convertToFeetAsNeeded(0.02);

		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");


		computeExtrema(point2);

		point1.x = position.x;
		point1.y = position.y;
		point1.z = position.z;
		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");


	}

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

    /**
     * Compute the extrema of the frames and boxes of this YArray, either for
     * the mechanical view or for the 3D view.
     */
    public static void computeYArrayExtrema(YArray yArray,
            boolean forMechanicalView) {
        // Extrema are reset here, then frame points and box points are added in that order.
        initExtrema();
        // compute extrema of frames, then boxes
        // get yArray and reference info (reference1 and reference angle)
        Point3d reference1 = yArray.getReference1();
        ReferenceLocation refLoc = yArray.getReferenceLocation();
        Frame frame = yArray.getFrame();
        List<DrawingObj> drawingObjs = frame.getDrawingObjList();
        // vAngle feeds only the mechanical frame calculation; the box transform uses hAngle.
        double vAngle = refLoc.getVAngle();
        if (forMechanicalView) { // do only for mechanical frames
            if (yArray.getInstallationType().equalsIgnoreCase("Stack")) {
                // equalsIgnoreCase lets "stack" in any case match. Stacking extents are added on
                // top of the per-frame loop, not in place of it.
                computeExtremaForStackingFrames(yArray);

            }
            // now compute frames extrema one by one
            for (DrawingObj drawingObj : drawingObjs) {
                // copy of reference1
                Point3d reference = new Point3d();
                // A fresh copy is made for each drawing object, so a change one frame calculation
                // makes to its reference cannot reach the next frame or yArray's own reference1.
                reference.x = reference1.x;
                reference.y = reference1.y;
                reference.z = reference1.z;

                computeYArrayFrameExtrema(drawingObj, vAngle, reference, yArray);
            }
        } else {
            computeYArray3DFrameExtrema(yArray);
        }
        // compute extrema of boxes
        // get ref angle (h angle), base on ref 1
        double hAngle = refLoc.getHAngle();
        // world ref and axis transform
        Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(yArray, true);
        // world H angle transform
        Matrix4d worldTransformMatrix = new Matrix4d();
        // A separate matrix is built so that worldRefAxisMatrix remains the plain reference/axis
        // transform used to place the pivot.
        worldTransformMatrix.setIdentity();
        worldTransformMatrix.mul(worldRefAxisMatrix);

        // A zero angle would only multiply by the identity, so skipping it changes no result.
        if (hAngle != 0) { // apply hAngle only if it's non-zero
            Transform3D worldTranslation = new Transform3D();
            Point3d worldRef1 = new Point3d();
            worldRef1.x = yArray.getReference1().x;
            worldRef1.y = yArray.getReference1().y;
            worldRef1.z = yArray.getReference1().z;
            // The pivot is reference1 carried into world space by the same axis matrix, so the
            // turn happens about the spot where the array's reference actually lands.
            multiply(worldRef1, worldRefAxisMatrix);
            worldTranslation.setTranslation(new Vector3d(worldRef1.getX(), worldRef1.getY(), worldRef1.getZ()));
            // hAngle position on local x-y
            Transform3D transform = new Transform3D();
            // rotZ takes radians while hAngle is in degrees. The turn is about the Z axis only.
            transform.rotZ(Math.toRadians(hAngle));
            worldTranslation.mul(transform);
            // translate back
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-worldRef1.getX(), -worldRef1.getY(), -worldRef1.getZ()));
            // Transform3D.mul appends on the right, so the result is T·R·T⁻¹: move the pivot to
            // the origin, rotate, then move back. With hAngle 90 and pivot (1,0,0), the point
            // (2,0,0) ends at (1,1,0).
            worldTranslation.mul(inverseTranslation);

            // h angle transform matrix
            Matrix4d whMatrix = new Matrix4d();
            worldTranslation.get(whMatrix);
            // mul(whMatrix, m) stores whMatrix × m. A point is first carried by the reference/axis
            // transform and then turned about the pivot. Swapping the operands would turn local
            // coordinates about a world-space pivot.
            worldTransformMatrix.mul(whMatrix, worldTransformMatrix);

        }
        List<Box> list = yArray.getBoxes();
        for (int j = 0; j < list.size(); j++) {
            Box box = list.get(j);
            // The spec is looked up by both type and preset. Each box contributes two sets of four
            // corners, A and B, eight points in all.
            BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
            Point3d frontTopPoint = computeFrontTopPointA(spec, box);
            Point3d rearTopPoint = computeRearTopPointA(spec, box);
            Point3d frontBasePoint = computeFrontBasePointA(spec, box);
            Point3d rearBasePoint = computeRearBasePointA(spec, box);

            Point3d frontTopPointB = computeFrontTopPointB(spec, box);
            Point3d rearTopPointB = computeRearTopPointB(spec, box);
            Point3d frontBasePointB = computeFrontBasePointB(spec, box);
            Point3d rearBasePointB = computeRearBasePointB(spec, box);

            // The mechanical view measures in the array's local coordinates and the 3D view in
            // world coordinates. The extra front and extension points below are derived from these
            // points, so in the 3D view their offsets follow the transformed directions too.
            if (!forMechanicalView) { // for the 3D view
                multiply(frontTopPoint, worldTransformMatrix);
                multiply(frontTopPointB, worldTransformMatrix);
                multiply(rearTopPoint, worldTransformMatrix);
                multiply(rearTopPointB, worldTransformMatrix);
                multiply(frontBasePoint, worldTransformMatrix);
                multiply(frontBasePointB, worldTransformMatrix);
                multiply(rearBasePoint, worldTransformMatrix);
                multiply(rearBasePointB, worldTransformMatrix);
            }

            computeExtrema(frontTopPoint);
            computeExtrema(frontTopPointB);
            computeExtrema(rearTopPoint);
            computeExtrema(rearTopPointB);
            computeExtrema(frontBasePoint);
            computeExtrema(frontBasePointB);
            computeExtrema(rearBasePoint);
            computeExtrema(rearBasePointB);

            // ALSO NEED TO INCLUDE BOX ON THE FRONT FOR FB CONFIG, FBF CONFIG AND EF CONFIG
            if ((box.getType().equals("E 218") || box.getType().equals("E 219")
                    || box.getType().equals("E 119") || box.getType().equals("S 119")
                    || box.getType().equals("IS 119") || box.getType().equals("S 118")
                    || box.getType().equals("IS 118")) && box.getPreset().equalsIgnoreCase(Preset.FBF)) {
                // CONSIDER TWO BOXES ON THE FRONT
                // top to base direction
                Vector3d dir = new Vector3d();
                // FBF is tested before FB and EF in one else-if chain, so a box receives at most
                // one set of extra points. Presets match case-insensitively, but types must match
                // exactly.
                dir.x = frontBasePoint.x - frontTopPoint.x;
                dir.y = frontBasePoint.y - frontTopPoint.y;
                dir.z = frontBasePoint.z - frontTopPoint.z;
                // The top and base points must differ, since a zero-length vector has no direction
                // to normalize to. Normalizing makes boxHeight a distance, so each corner moves
                // one box height further along the top-to-base direction.
                dir.normalize();
                // new anchor point
                Point3d frontTopPointFB = new Point3d();
                Point3d rearTopPointFB = new Point3d();
                Point3d frontBasePointFB = new Point3d();
                Point3d rearBasePointFB = new Point3d();
                Point3d frontTopPointBFB = new Point3d();
                Point3d rearTopPointBFB = new Point3d();
                Point3d frontBasePointBFB = new Point3d();
                Point3d rearBasePointBFB = new Point3d();
                // box height and height of two boxes
                double boxHeight = 0.596d;
                // twoBoxHeight is exactly twice boxHeight in every branch (0.596 → 1.192, 0.547 →
                // 1.094, 0.507 → 1.014). Keep that pairing when adding a type. E 218 and E 219
                // fall through to the 0.596 default.
                double twoBoxHeight = 1.192d;
                if (box.getType().equals("S 119")) {
                    boxHeight = 0.547;
                    twoBoxHeight = 1.094;
                } else if (box.getType().equals("IS 119")) {
                    boxHeight = 0.544;
                    twoBoxHeight = 1.088;
                } else if (box.getType().equals("S 118")) {
                    boxHeight = 0.507;
                    twoBoxHeight = 1.014;
                } else if (box.getType().equals("IS 118")) {
                    boxHeight = 0.507;
                    twoBoxHeight = 1.014;
                } else if (box.getType().equals("E 119")) {
                    boxHeight = 0.569;
                    twoBoxHeight = 1.138;
                }
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    boxHeight = convertMetersToFeet(boxHeight, Precision.TWO_PRECISION);
                    // Each height is converted from meters to feet on its own. For example, 0.596
                    // m is about 1.96 ft and 1.192 m is about 3.91 ft.
                    twoBoxHeight = convertMetersToFeet(twoBoxHeight, Precision.TWO_PRECISION);
                }
                // first box on the front
                frontTopPointFB.x = frontTopPoint.x + dir.x * boxHeight;
                frontTopPointFB.y = frontTopPoint.y + dir.y * boxHeight;
                frontTopPointFB.z = frontTopPoint.z + dir.z * boxHeight;
                rearTopPointFB.x = rearTopPoint.x + dir.x * boxHeight;
                rearTopPointFB.y = rearTopPoint.y + dir.y * boxHeight;
                rearTopPointFB.z = rearTopPoint.z + dir.z * boxHeight;
                frontBasePointFB.x = frontBasePoint.x + dir.x * boxHeight;
                frontBasePointFB.y = frontBasePoint.y + dir.y * boxHeight;
                frontBasePointFB.z = frontBasePoint.z + dir.z * boxHeight;
                rearBasePointFB.x = rearBasePoint.x + dir.x * boxHeight;
                rearBasePointFB.y = rearBasePoint.y + dir.y * boxHeight;
                rearBasePointFB.z = rearBasePoint.z + dir.z * boxHeight;
                frontTopPointBFB.x = frontTopPointB.x + dir.x * boxHeight;
                frontTopPointBFB.y = frontTopPointB.y + dir.y * boxHeight;
                frontTopPointBFB.z = frontTopPointB.z + dir.z * boxHeight;
                rearTopPointBFB.x = rearTopPointB.x + dir.x * boxHeight;
                rearTopPointBFB.y = rearTopPointB.y + dir.y * boxHeight;
                rearTopPointBFB.z = rearTopPointB.z + dir.z * boxHeight;
                frontBasePointBFB.x = frontBasePointB.x + dir.x * boxHeight;
                frontBasePointBFB.y = frontBasePointB.y + dir.y * boxHeight;
                frontBasePointBFB.z = frontBasePointB.z + dir.z * boxHeight;
                rearBasePointBFB.x = rearBasePointB.x + dir.x * boxHeight;
                rearBasePointBFB.y = rearBasePointB.y + dir.y * boxHeight;
                rearBasePointBFB.z = rearBasePointB.z + dir.z * boxHeight;
                computeExtrema(frontTopPointFB);
                computeExtrema(frontTopPointBFB);
                computeExtrema(rearTopPointFB);
                computeExtrema(rearTopPointBFB);
                computeExtrema(frontBasePointFB);
                computeExtrema(frontBasePointBFB);
                computeExtrema(rearBasePointFB);
                computeExtrema(rearBasePointBFB);
                // second box on the front
                frontTopPointFB.x = frontTopPoint.x + dir.x * twoBoxHeight;
                frontTopPointFB.y = frontTopPoint.y + dir.y * twoBoxHeight;
                frontTopPointFB.z = frontTopPoint.z + dir.z * twoBoxHeight;
                rearTopPointFB.x = rearTopPoint.x + dir.x * twoBoxHeight;
                rearTopPointFB.y = rearTopPoint.y + dir.y * twoBoxHeight;
                rearTopPointFB.z = rearTopPoint.z + dir.z * twoBoxHeight;
                frontBasePointFB.x = frontBasePoint.x + dir.x * twoBoxHeight;
                frontBasePointFB.y = frontBasePoint.y + dir.y * twoBoxHeight;
                frontBasePointFB.z = frontBasePoint.z + dir.z * twoBoxHeight;
                rearBasePointFB.x = rearBasePoint.x + dir.x * twoBoxHeight;
                rearBasePointFB.y = rearBasePoint.y + dir.y * twoBoxHeight;
                rearBasePointFB.z = rearBasePoint.z + dir.z * twoBoxHeight;
                frontTopPointBFB.x = frontTopPointB.x + dir.x * twoBoxHeight;
                frontTopPointBFB.y = frontTopPointB.y + dir.y * twoBoxHeight;
                frontTopPointBFB.z = frontTopPointB.z + dir.z * twoBoxHeight;
                rearTopPointBFB.x = rearTopPointB.x + dir.x * twoBoxHeight;
                rearTopPointBFB.y = rearTopPointB.y + dir.y * twoBoxHeight;
                rearTopPointBFB.z = rearTopPointB.z + dir.z * twoBoxHeight;
                frontBasePointBFB.x = frontBasePointB.x + dir.x * twoBoxHeight;
                frontBasePointBFB.y = frontBasePointB.y + dir.y * twoBoxHeight;
                frontBasePointBFB.z = frontBasePointB.z + dir.z * twoBoxHeight;
                rearBasePointBFB.x = rearBasePointB.x + dir.x * twoBoxHeight;
                rearBasePointBFB.y = rearBasePointB.y + dir.y * twoBoxHeight;
                rearBasePointBFB.z = rearBasePointB.z + dir.z * twoBoxHeight;
                computeExtrema(frontTopPointFB);
                computeExtrema(frontTopPointBFB);
                computeExtrema(rearTopPointFB);
                computeExtrema(rearTopPointBFB);
                computeExtrema(frontBasePointFB);
                computeExtrema(frontBasePointBFB);
                computeExtrema(rearBasePointFB);
                computeExtrema(rearBasePointBFB);
            } else if ((box.getType().equals("E 218") || box.getType().equals("E 219")
                    || box.getType().equals("E 119") || box.getType().equals("S 119")
                    || box.getType().equals("IS 119") || box.getType().equals("S 118")
                    || box.getType().equals("IS 118")) && (box.getPreset().equalsIgnoreCase(Preset.FB))) {
                // CONSIDER BOX ON THE FRONT
                // top to base direction
                Vector3d dir = new Vector3d();
                // FB adds only the first front box, with the same per-type heights as FBF.
                dir.x = frontBasePoint.x - frontTopPoint.x;
                dir.y = frontBasePoint.y - frontTopPoint.y;
                dir.z = frontBasePoint.z - frontTopPoint.z;
                dir.normalize();
                // new anchor point
                Point3d frontTopPointFB = new Point3d();
                Point3d rearTopPointFB = new Point3d();
                Point3d frontBasePointFB = new Point3d();
                Point3d rearBasePointFB = new Point3d();
                Point3d frontTopPointBFB = new Point3d();
                Point3d rearTopPointBFB = new Point3d();
                Point3d frontBasePointBFB = new Point3d();
                Point3d rearBasePointBFB = new Point3d();
                // box height
                double boxHeight = 0.596d;
                if (box.getType().equals("S 119")) {
                    boxHeight = 0.547;
                } else if (box.getType().equals("IS 119")) {
                    boxHeight = 0.544;
                } else if (box.getType().equals("S 118")) {
                    boxHeight = 0.507;
                } else if (box.getType().equals("IS 118")) {
                    boxHeight = 0.507;
                } else if (box.getType().equals("E 119")) {
                    boxHeight = 0.569;
                }
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    boxHeight = convertMetersToFeet(boxHeight, Precision.TWO_PRECISION);
                }
                frontTopPointFB.x = frontTopPoint.x + dir.x * boxHeight;
                frontTopPointFB.y = frontTopPoint.y + dir.y * boxHeight;
                frontTopPointFB.z = frontTopPoint.z + dir.z * boxHeight;
                rearTopPointFB.x = rearTopPoint.x + dir.x * boxHeight;
                rearTopPointFB.y = rearTopPoint.y + dir.y * boxHeight;
                rearTopPointFB.z = rearTopPoint.z + dir.z * boxHeight;
                frontBasePointFB.x = frontBasePoint.x + dir.x * boxHeight;
                frontBasePointFB.y = frontBasePoint.y + dir.y * boxHeight;
                frontBasePointFB.z = frontBasePoint.z + dir.z * boxHeight;
                rearBasePointFB.x = rearBasePoint.x + dir.x * boxHeight;
                rearBasePointFB.y = rearBasePoint.y + dir.y * boxHeight;
                rearBasePointFB.z = rearBasePoint.z + dir.z * boxHeight;
                frontTopPointBFB.x = frontTopPointB.x + dir.x * boxHeight;
                frontTopPointBFB.y = frontTopPointB.y + dir.y * boxHeight;
                frontTopPointBFB.z = frontTopPointB.z + dir.z * boxHeight;
                rearTopPointBFB.x = rearTopPointB.x + dir.x * boxHeight;
                rearTopPointBFB.y = rearTopPointB.y + dir.y * boxHeight;
                rearTopPointBFB.z = rearTopPointB.z + dir.z * boxHeight;
                frontBasePointBFB.x = frontBasePointB.x + dir.x * boxHeight;
                frontBasePointBFB.y = frontBasePointB.y + dir.y * boxHeight;
                frontBasePointBFB.z = frontBasePointB.z + dir.z * boxHeight;
                rearBasePointBFB.x = rearBasePointB.x + dir.x * boxHeight;
                rearBasePointBFB.y = rearBasePointB.y + dir.y * boxHeight;
                rearBasePointBFB.z = rearBasePointB.z + dir.z * boxHeight;
                computeExtrema(frontTopPointFB);
                computeExtrema(frontTopPointBFB);
                computeExtrema(rearTopPointFB);
                computeExtrema(rearTopPointBFB);
                computeExtrema(frontBasePointFB);
                computeExtrema(frontBasePointBFB);
                computeExtrema(rearBasePointFB);
                computeExtrema(rearBasePointBFB);
            } else if ((box.getType().equals("T21 SUB") || box.getType().equals("E 218")
                    || box.getType().equals("E 219") || box.getType().equals("E 119")
                    || box.getType().equals("S 119") || box.getType().equals("IS 119"))
                    && box.getPreset().equalsIgnoreCase(Preset.EF)) {
                // CONSIDER ANOTHER SET OF BOXES
                // front to rear direction
                Vector3d dir = new Vector3d();
                // EF shifts along the top edge from front to rear instead of top to base, by 1.676
                // m (about 5.50 ft in English units). Its type list includes T21 SUB and leaves
                // out S 118 and IS 118, unlike FB and FBF.
                dir.x = rearTopPoint.x - frontTopPoint.x;
                dir.y = rearTopPoint.y - frontTopPoint.y;
                dir.z = rearTopPoint.z - frontTopPoint.z;
                dir.normalize();
                Point3d frontTopPointNew = new Point3d();
                Point3d rearTopPointNew = new Point3d();
                Point3d frontBasePointNew = new Point3d();
                Point3d rearBasePointNew = new Point3d();
                Point3d frontTopPointBNew = new Point3d();
                Point3d rearTopPointBNew = new Point3d();
                Point3d frontBasePointBNew = new Point3d();
                Point3d rearBasePointBNew = new Point3d();
                double halfSubFront = 1.676;
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    halfSubFront = convertMetersToFeet(halfSubFront, Precision.TWO_PRECISION);
                }
                frontTopPointNew.x = frontTopPoint.x + dir.x * halfSubFront;
                frontTopPointNew.y = frontTopPoint.y + dir.y * halfSubFront;
                frontTopPointNew.z = frontTopPoint.z + dir.z * halfSubFront;
                rearTopPointNew.x = rearTopPoint.x + dir.x * halfSubFront;
                rearTopPointNew.y = rearTopPoint.y + dir.y * halfSubFront;
                rearTopPointNew.z = rearTopPoint.z + dir.z * halfSubFront;
                frontBasePointNew.x = frontBasePoint.x + dir.x * halfSubFront;
                frontBasePointNew.y = frontBasePoint.y + dir.y * halfSubFront;
                frontBasePointNew.z = frontBasePoint.z + dir.z * halfSubFront;
                rearBasePointNew.x = rearBasePoint.x + dir.x * halfSubFront;
                rearBasePointNew.y = rearBasePoint.y + dir.y * halfSubFront;
                rearBasePointNew.z = rearBasePoint.z + dir.z * halfSubFront;
                frontTopPointBNew.x = frontTopPointB.x + dir.x * halfSubFront;
                frontTopPointBNew.y = frontTopPointB.y + dir.y * halfSubFront;
                frontTopPointBNew.z = frontTopPointB.z + dir.z * halfSubFront;
                rearTopPointBNew.x = rearTopPointB.x + dir.x * halfSubFront;
                rearTopPointBNew.y = rearTopPointB.y + dir.y * halfSubFront;
                rearTopPointBNew.z = rearTopPointB.z + dir.z * halfSubFront;
                frontBasePointBNew.x = frontBasePointB.x + dir.x * halfSubFront;
                frontBasePointBNew.y = frontBasePointB.y + dir.y * halfSubFront;
                frontBasePointBNew.z = frontBasePointB.z + dir.z * halfSubFront;
                rearBasePointBNew.x = rearBasePointB.x + dir.x * halfSubFront;
                rearBasePointBNew.y = rearBasePointB.y + dir.y * halfSubFront;
                rearBasePointBNew.z = rearBasePointB.z + dir.z * halfSubFront;
                computeExtrema(frontTopPointNew);
                computeExtrema(frontTopPointBNew);
                computeExtrema(rearTopPointNew);
                computeExtrema(rearTopPointBNew);
                computeExtrema(frontBasePointNew);
                computeExtrema(frontBasePointBNew);
                computeExtrema(rearBasePointNew);
                computeExtrema(rearBasePointBNew);
            }

        }

    }

    /**
     * Recomputes the extrema over every sub of the array: its frame, its boxes' corner points
     * and the extra points added by the FBF, FB and EF presets.
     */
    public static void computeSubArrayExtrema(SubArray subArray, boolean forMechanicalView) {

        // Extrema accumulate over every sub and box in this call, so they are reset once before
        // the loop and not per sub.
        initExtrema();

        // Only the first getNumColumns() entries of the sub list are visited. A column count
        // larger than the list size makes get(i) throw.
        for (int i = 0; i < subArray.getNumColumns(); i++) {
            Sub sub = subArray.getSubList().get(i);

            Point3d reference1 = sub.getReference1();
            ReferenceLocation lB = sub.getReferenceLocation();
            Frame frame = sub.getFrame();
            List<DrawingObj> drawingObjs = frame.getDrawingObjList();
            double vAngle = lB.getVAngle();
            if (forMechanicalView) {
                for (DrawingObj drawingObj : drawingObjs) {
                    // Each drawing object gets its own copy of reference1. Any change
                    // computeSubFrameExtrema makes to it then stays out of the sub's reference and
                    // out of the next object.
                    Point3d reference = new Point3d();
                    reference.x = reference1.x;
                    reference.y = reference1.y;
                    reference.z = reference1.z;

                    computeSubFrameExtrema(drawingObj, vAngle, reference, sub);
                }
            } else {
                // The 3D view takes frame extrema once per sub rather than once per drawing
                // object.
                computeSub3DFrameExtrema(sub);
            }
            // A null installation type throws here. The comparison ignores case.
            if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                computeExtremaForStackingFrames(sub);
            }

            double hAngle = lB.getHAngle();
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
            // A fresh matrix is built so the later left-multiplication does not write into the
            // matrix returned by getRefAxisMatrix. Starting from identity and multiplying leaves a
            // copy of the axis matrix.
            Matrix4d worldTransformMatrix = new Matrix4d();
            worldTransformMatrix.setIdentity();
            worldTransformMatrix.mul(worldRefAxisMatrix);

            // A zero hAngle would give an identity matrix, so the pivot rotation is skipped.
            if (hAngle != 0) {
                Transform3D worldTranslation = new Transform3D();
                Point3d worldRef1 = new Point3d();
                worldRef1.x = sub.getReference1().x;
                worldRef1.y = sub.getReference1().y;
                worldRef1.z = sub.getReference1().z;

                // The pivot is mapped through the reference-axis matrix because the rotation
                // applies to points that are already in world space, so the pivot must be in that
                // space too.
                multiply(worldRef1, worldRefAxisMatrix);

                worldTranslation.setTranslation((new Vector3d(worldRef1.getX(), worldRef1.getY(), worldRef1.getZ())));

                Transform3D transform = new Transform3D();
                transform.rotZ(Math.toRadians(hAngle));
                worldTranslation.mul(transform);

                Transform3D inverseTranslation = new Transform3D();
                inverseTranslation.setTranslation((new Vector3d(-worldRef1.getX(), -worldRef1.getY(), -worldRef1.getZ())));

                worldTranslation.mul(inverseTranslation);
                Matrix4d whMatrix = new Matrix4d();
                worldTranslation.get(whMatrix);
                // This is T(p) * Rz(hAngle) * T(-p), where p is reference1 in world space,
                // multiplied on the left of the reference-axis matrix. The axis transform
                // therefore runs first and the horizontal rotation second, turning about a
                // vertical axis through p rather than the world origin. Swapping the operand order
                // would rotate points before they are placed.
                worldTransformMatrix.mul(whMatrix, worldTransformMatrix);
            }

            List<Box> list = sub.getBoxes();
            for (int j = 0; j < list.size(); j++) {
                Box box = list.get(j);
                // The spec depends on both type and preset, so the same type can give different
                // corner points under different presets.
                BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
                Point3d frontTopPointA = computeFrontTopPointA(boxSpec, box);
                Point3d rearTopPointA = computeRearTopPointA(boxSpec, box);
                Point3d frontBasePointA = computeFrontBasePointA(boxSpec, box);
                Point3d rearBasePointA = computeRearBasePointA(boxSpec, box);
                Point3d frontTopPointB = computeFrontTopPointB(boxSpec, box);
                Point3d rearTopPointB = computeRearTopPointB(boxSpec, box);
                Point3d frontBasePointB = computeFrontBasePointB(boxSpec, box);
                Point3d rearBasePointB = computeRearBasePointB(boxSpec, box);
                // The mechanical view keeps corner points in the sub's local coordinates. Only the
                // 3D view moves them into world space.
                if (!forMechanicalView) {
                    multiply(frontTopPointA, worldTransformMatrix);
                    multiply(frontTopPointB, worldTransformMatrix);
                    multiply(rearTopPointA, worldTransformMatrix);
                    multiply(rearTopPointB, worldTransformMatrix);
                    multiply(frontBasePointA, worldTransformMatrix);
                    multiply(frontBasePointB, worldTransformMatrix);
                    multiply(rearBasePointA, worldTransformMatrix);
                    multiply(rearBasePointB, worldTransformMatrix);
                }

                // All eight corners, A and B, count toward the extrema before any preset-specific
                // copies are added.
                computeExtrema(frontTopPointA);
                computeExtrema(frontTopPointB);
                computeExtrema(rearTopPointA);
                computeExtrema(rearTopPointB);
                computeExtrema(frontBasePointA);
                computeExtrema(frontBasePointB);
                computeExtrema(rearBasePointA);
                computeExtrema(rearBasePointB);

                // Types are compared case-sensitively while the preset ignores case. FBF is tested
                // before FB, and a listed type with any other preset adds only its eight own
                // corners.
                if (((box.getType().equals("E 218")) || (box.getType().equals("E 219")) || (box.getType().equals("E 119")) || (box.getType().equals("S 119")) || (box.getType().equals("IS 119")) || (box.getType().equals("S 118")) || (box.getType().equals("IS 118"))) && (box.getPreset().equalsIgnoreCase(Preset.FBF))) {

                    // The direction runs from front top A to front base A, taken after any world
                    // transform, so the shifted copies follow the rotated box. If those two points
                    // coincide, normalize() on the zero-length vector gives NaN components.
                    Vector3d dir = new Vector3d();
                    dir.x = (frontBasePointA.x - frontTopPointA.x);
                    dir.y = (frontBasePointA.y - frontTopPointA.y);
                    dir.z = (frontBasePointA.z - frontTopPointA.z);
                    dir.normalize();

                    Point3d frontTopPointA_fb = new Point3d();
                    Point3d rearTopPointA_fb = new Point3d();
                    Point3d frontBasePointA_fb = new Point3d();
                    Point3d rearBasePointA_fb = new Point3d();

                    Point3d frontTopPointB_fb = new Point3d();
                    Point3d rearTopPointB_fb = new Point3d();
                    Point3d frontBasePointB_fb = new Point3d();
                    Point3d rearBasePointB_fb = new Point3d();

                    // distance2 is always twice distance1, so FBF adds two shifted copies of all
                    // eight corners, one and two steps along dir. E 218 and E 219 keep the
                    // defaults of 0.596 and 1.192, and the other listed types override them.
                    double distance1 = 0.596;
                    double distance2 = 1.192;

                    if (box.getType().equals("S 119")) {
                        distance1 = 0.547;
                        distance2 = 1.094;
                    } else if (box.getType().equals("IS 119")) {
                        distance1 = 0.544;
                        distance2 = 1.088;
                    } else if (box.getType().equals("S 118") || box.getType().equals("IS 118")) {
                        distance1 = 0.507;
                        distance2 = 1.014;
                    } else if (box.getType().equals("E 119")) {
                        distance1 = 0.569;
                        distance2 = 1.138;
                    }

                    // The distances are in metres. In English units each one is converted
                    // separately with TWO_PRECISION, so distance2 is not computed as twice the
                    // converted distance1.
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        distance1 = convertMetersToFeet(distance1, Precision.TWO_PRECISION);
                        distance2 = convertMetersToFeet(distance2, Precision.TWO_PRECISION);
                    }

                    frontTopPointA_fb.x = frontTopPointA.x + dir.x * distance1;
                    frontTopPointA_fb.y = frontTopPointA.y + dir.y * distance1;
                    frontTopPointA_fb.z = frontTopPointA.z + dir.z * distance1;
                    rearTopPointA_fb.x = rearTopPointA.x + dir.x * distance1;
                    rearTopPointA_fb.y = rearTopPointA.y + dir.y * distance1;
                    rearTopPointA_fb.z = rearTopPointA.z + dir.z * distance1;
                    frontBasePointA_fb.x = frontBasePointA.x + dir.x * distance1;
                    frontBasePointA_fb.y = frontBasePointA.y + dir.y * distance1;
                    frontBasePointA_fb.z = frontBasePointA.z + dir.z * distance1;
                    rearBasePointA_fb.x = rearBasePointA.x + dir.x * distance1;
                    rearBasePointA_fb.y = rearBasePointA.y + dir.y * distance1;
                    rearBasePointA_fb.z = rearBasePointA.z + dir.z * distance1;
                    frontTopPointB_fb.x = frontTopPointB.x + dir.x * distance1;
                    frontTopPointB_fb.y = frontTopPointB.y + dir.y * distance1;
                    frontTopPointB_fb.z = frontTopPointB.z + dir.z * distance1;
                    rearTopPointB_fb.x = rearTopPointB.x + dir.x * distance1;
                    rearTopPointB_fb.y = rearTopPointB.y + dir.y * distance1;
                    rearTopPointB_fb.z = rearTopPointB.z + dir.z * distance1;
                    frontBasePointB_fb.x = frontBasePointB.x + dir.x * distance1;
                    frontBasePointB_fb.y = frontBasePointB.y + dir.y * distance1;
                    frontBasePointB_fb.z = frontBasePointB.z + dir.z * distance1;
                    rearBasePointB_fb.x = rearBasePointB.x + dir.x * distance1;
                    rearBasePointB_fb.y = rearBasePointB.y + dir.y * distance1;
                    rearBasePointB_fb.z = rearBasePointB.z + dir.z * distance1;

                    computeExtrema(frontTopPointA_fb);
                    computeExtrema(frontTopPointB_fb);
                    computeExtrema(rearTopPointA_fb);
                    computeExtrema(rearTopPointB_fb);
                    computeExtrema(frontBasePointA_fb);
                    computeExtrema(frontBasePointB_fb);
                    computeExtrema(rearBasePointA_fb);
                    computeExtrema(rearBasePointB_fb);

                    // The first copy's point objects are overwritten for the second copy. This
                    // relies on computeExtrema having taken the first values without keeping the
                    // objects.
                    frontTopPointA_fb.x = frontTopPointA.x + dir.x * distance2;
                    frontTopPointA_fb.y = frontTopPointA.y + dir.y * distance2;
                    frontTopPointA_fb.z = frontTopPointA.z + dir.z * distance2;
                    rearTopPointA_fb.x = rearTopPointA.x + dir.x * distance2;
                    rearTopPointA_fb.y = rearTopPointA.y + dir.y * distance2;
                    rearTopPointA_fb.z = rearTopPointA.z + dir.z * distance2;
                    frontBasePointA_fb.x = frontBasePointA.x + dir.x * distance2;
                    frontBasePointA_fb.y = frontBasePointA.y + dir.y * distance2;
                    frontBasePointA_fb.z = frontBasePointA.z + dir.z * distance2;
                    rearBasePointA_fb.x = rearBasePointA.x + dir.x * distance2;
                    rearBasePointA_fb.y = rearBasePointA.y + dir.y * distance2;
                    rearBasePointA_fb.z = rearBasePointA.z + dir.z * distance2;
                    frontTopPointB_fb.x = frontTopPointB.x + dir.x * distance2;
                    frontTopPointB_fb.y = frontTopPointB.y + dir.y * distance2;
                    frontTopPointB_fb.z = frontTopPointB.z + dir.z * distance2;
                    rearTopPointB_fb.x = rearTopPointB.x + dir.x * distance2;
                    rearTopPointB_fb.y = rearTopPointB.y + dir.y * distance2;
                    rearTopPointB_fb.z = rearTopPointB.z + dir.z * distance2;
                    frontBasePointB_fb.x = frontBasePointB.x + dir.x * distance2;
                    frontBasePointB_fb.y = frontBasePointB.y + dir.y * distance2;
                    frontBasePointB_fb.z = frontBasePointB.z + dir.z * distance2;
                    rearBasePointB_fb.x = rearBasePointB.x + dir.x * distance2;
                    rearBasePointB_fb.y = rearBasePointB.y + dir.y * distance2;
                    rearBasePointB_fb.z = rearBasePointB.z + dir.z * distance2;

                    computeExtrema(frontTopPointA_fb);
                    computeExtrema(frontTopPointB_fb);
                    computeExtrema(rearTopPointA_fb);
                    computeExtrema(rearTopPointB_fb);
                    computeExtrema(frontBasePointA_fb);
                    computeExtrema(frontBasePointB_fb);
                    computeExtrema(rearBasePointA_fb);
                    computeExtrema(rearBasePointB_fb);

                } else if (((box.getType().equals("E 218")) || (box.getType().equals("E 219")) || (box.getType().equals("E 119")) || (box.getType().equals("S 119")) || (box.getType().equals("IS 119")) || (box.getType().equals("S 118")) || (box.getType().equals("IS 118"))) && (box.getPreset().equalsIgnoreCase(Preset.FB))) {

                    // FB uses the same front-top-to-front-base direction as FBF but adds only one
                    // shifted copy.
                    Vector3d dir = new Vector3d();
                    dir.x = (frontBasePointA.x - frontTopPointA.x);
                    dir.y = (frontBasePointA.y - frontTopPointA.y);
                    dir.z = (frontBasePointA.z - frontTopPointA.z);
                    dir.normalize();

                    Point3d frontTopPointA_fb = new Point3d();
                    Point3d rearTopPointA_fb = new Point3d();
                    Point3d frontBasePointA_fb = new Point3d();
                    Point3d rearBasePointA_fb = new Point3d();

                    Point3d frontTopPointB_fb = new Point3d();
                    Point3d rearTopPointB_fb = new Point3d();
                    Point3d frontBasePointB_fb = new Point3d();
                    Point3d rearBasePointB_fb = new Point3d();

                    // E 218 and E 219 keep 0.596, and the other listed types override it with the
                    // same values as distance1 in the FBF branch.
                    double distance = 0.596;
                    if (box.getType().equals("S 119")) {
                        distance = 0.547;
                    } else if (box.getType().equals("IS 119")) {
                        distance = 0.544;
                    } else if (box.getType().equals("S 118") || box.getType().equals("IS 118")) {
                        distance = 0.507;
                    } else if (box.getType().equals("E 119")) {
                        distance = 0.569;
                    }

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        distance = convertMetersToFeet(distance, Precision.TWO_PRECISION);
                    }

                    frontTopPointA_fb.x = frontTopPointA.x + dir.x * distance;
                    frontTopPointA_fb.y = frontTopPointA.y + dir.y * distance;
                    frontTopPointA_fb.z = frontTopPointA.z + dir.z * distance;
                    rearTopPointA_fb.x = rearTopPointA.x + dir.x * distance;
                    rearTopPointA_fb.y = rearTopPointA.y + dir.y * distance;
                    rearTopPointA_fb.z = rearTopPointA.z + dir.z * distance;
                    frontBasePointA_fb.x = frontBasePointA.x + dir.x * distance;
                    frontBasePointA_fb.y = frontBasePointA.y + dir.y * distance;
                    frontBasePointA_fb.z = frontBasePointA.z + dir.z * distance;
                    rearBasePointA_fb.x = rearBasePointA.x + dir.x * distance;
                    rearBasePointA_fb.y = rearBasePointA.y + dir.y * distance;
                    rearBasePointA_fb.z = rearBasePointA.z + dir.z * distance;
                    frontTopPointB_fb.x = frontTopPointB.x + dir.x * distance;
                    frontTopPointB_fb.y = frontTopPointB.y + dir.y * distance;
                    frontTopPointB_fb.z = frontTopPointB.z + dir.z * distance;
                    rearTopPointB_fb.x = rearTopPointB.x + dir.x * distance;
                    rearTopPointB_fb.y = rearTopPointB.y + dir.y * distance;
                    rearTopPointB_fb.z = rearTopPointB.z + dir.z * distance;
                    frontBasePointB_fb.x = frontBasePointB.x + dir.x * distance;
                    frontBasePointB_fb.y = frontBasePointB.y + dir.y * distance;
                    frontBasePointB_fb.z = frontBasePointB.z + dir.z * distance;
                    rearBasePointB_fb.x = rearBasePointB.x + dir.x * distance;
                    rearBasePointB_fb.y = rearBasePointB.y + dir.y * distance;
                    rearBasePointB_fb.z = rearBasePointB.z + dir.z * distance;

                    computeExtrema(frontTopPointA_fb);
                    computeExtrema(frontTopPointB_fb);
                    computeExtrema(rearTopPointA_fb);
                    computeExtrema(rearTopPointB_fb);
                    computeExtrema(frontBasePointA_fb);
                    computeExtrema(frontBasePointB_fb);
                    computeExtrema(rearBasePointA_fb);
                    computeExtrema(rearBasePointB_fb);

                } else if (((box.getType().equals("T21 SUB")) || (box.getType().equals("E 218")) || (box.getType().equals("E 219")) || (box.getType().equals("E 119")) || (box.getType().equals("S 119")) || (box.getType().equals("IS 119"))) && (box.getPreset().equalsIgnoreCase(Preset.EF))) {
                    // EF shifts along the top edge from front to rear instead of downward. T21 SUB
                    // is accepted only here, and S 118 and IS 118 are not accepted here.
                    Vector3d dir = new Vector3d();
                    dir.x = (rearTopPointA.x - frontTopPointA.x);
                    dir.y = (rearTopPointA.y - frontTopPointA.y);
                    dir.z = (rearTopPointA.z - frontTopPointA.z);
                    dir.normalize();

                    Point3d frontTopPointA_ef = new Point3d();
                    Point3d rearTopPointA_ef = new Point3d();
                    Point3d frontBasePointA_ef = new Point3d();
                    Point3d rearBasePointA_ef = new Point3d();

                    Point3d frontTopPointB_ef = new Point3d();
                    Point3d rearTopPointB_ef = new Point3d();
                    Point3d frontBasePointB_ef = new Point3d();
                    Point3d rearBasePointB_ef = new Point3d();
                    // One 1.676 offset applies to every EF type, converted to feet in English
                    // units.
                    double distance = 1.676;
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        distance = convertMetersToFeet(distance, Precision.TWO_PRECISION);
                    }
                    frontTopPointA_ef.x = frontTopPointA.x + dir.x * distance;
                    frontTopPointA_ef.y = frontTopPointA.y + dir.y * distance;
                    frontTopPointA_ef.z = frontTopPointA.z + dir.z * distance;
                    rearTopPointA_ef.x = rearTopPointA.x + dir.x * distance;
                    rearTopPointA_ef.y = rearTopPointA.y + dir.y * distance;
                    rearTopPointA_ef.z = rearTopPointA.z + dir.z * distance;
                    frontBasePointA_ef.x = frontBasePointA.x + dir.x * distance;
                    frontBasePointA_ef.y = frontBasePointA.y + dir.y * distance;
                    frontBasePointA_ef.z = frontBasePointA.z + dir.z * distance;
                    rearBasePointA_ef.x = rearBasePointA.x + dir.x * distance;
                    rearBasePointA_ef.y = rearBasePointA.y + dir.y * distance;
                    rearBasePointA_ef.z = rearBasePointA.z + dir.z * distance;
                    frontTopPointB_ef.x = frontTopPointB.x + dir.x * distance;
                    frontTopPointB_ef.y = frontTopPointB.y + dir.y * distance;
                    frontTopPointB_ef.z = frontTopPointB.z + dir.z * distance;
                    rearTopPointB_ef.x = rearTopPointB.x + dir.x * distance;
                    rearTopPointB_ef.y = rearTopPointB.y + dir.y * distance;
                    rearTopPointB_ef.z = rearTopPointB.z + dir.z * distance;
                    frontBasePointB_ef.x = frontBasePointB.x + dir.x * distance;
                    frontBasePointB_ef.y = frontBasePointB.y + dir.y * distance;
                    frontBasePointB_ef.z = frontBasePointB.z + dir.z * distance;
                    rearBasePointB_ef.x = rearBasePointB.x + dir.x * distance;
                    rearBasePointB_ef.y = rearBasePointB.y + dir.y * distance;
                    rearBasePointB_ef.z = rearBasePointB.z + dir.z * distance;

                    computeExtrema(frontTopPointA_ef);
                    computeExtrema(frontTopPointB_ef);
                    computeExtrema(rearTopPointA_ef);
                    computeExtrema(rearTopPointB_ef);
                    computeExtrema(frontBasePointA_ef);
                    computeExtrema(frontBasePointB_ef);
                    computeExtrema(rearBasePointA_ef);
                    computeExtrema(rearBasePointB_ef);
                }
            }
        }
    }

	/**
	 * Fills the bounds for one sub. The frame is measured first, then stacking frames, then every
	 * box corner. In mechanical mode the box corners are tilted only for a stack, while other
	 * views also apply refAxisMatrix and the H and S angles.
	 */
	public static void computeSubExtrema(Sub sub, boolean mechanical) {
		// This must run first; otherwise bounds left from an earlier cabinet would remain.
		initExtrema();
		
		Point3d refA = sub.getReference1();
		ReferenceLocation loc = sub.getReferenceLocation();
		Frame frame = sub.getFrame();
		List<DrawingObj> drawingObjs = frame.getDrawingObjList();
		double vAngle = loc.getVAngle();
												
		if (mechanical) {
			for (DrawingObj drawingObj : drawingObjs) {
				// Each drawing object gets a fresh copy, so changes made to it cannot reach the
				// sub's reference1 or the next iteration.
				Point3d ref = new Point3d();
				ref.x = refA.x;
				ref.y = refA.y;
				ref.z = refA.z;
				computeSubFrameExtrema(drawingObj, vAngle, ref, sub);
			}	
		} else {
			computeSub3DFrameExtrema(sub);		
		}
		
		// Stacking frames are checked case-insensitively here. The tilt below requires exactly
		// "Stack".
		if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
			computeExtremaForStackingFrames(sub);
		}
		
		// apply H, S Angle to box for computing extrema.
		ReferenceLocation referenceLocation = sub.getReferenceLocation();
		double hAngle = referenceLocation.getHAngle();
		double sAngle = referenceLocation.getSAngle();
	
		Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true); // world coordinate
		Matrix4d rxMatrix = new Matrix4d(); // view coordinate system
		rxMatrix.setIdentity();
		if (sAngle != 0.0 && sub.getInstallationType().equals("Stack")) {
			Transform3D trV = new Transform3D();
			trV.setIdentity();
			Point3d ref1 = new Point3d();
			ref1.x = sub.getReference1().x;
			ref1.y = sub.getReference1().y;
			ref1.z = sub.getReference1().z;
			Point3d ref2 = convertToDrawingUnit(ref1);
			trV.setTranslation(new Vector3d(ref2.getX(), ref2.getY(), ref2.getZ()));
			// rotation X
			Transform3D rotR = new Transform3D();
			rotR.rotX(Math.toRadians(sAngle));
			trV.mul(rotR);

			Transform3D trV_inv = new Transform3D();
			trV_inv.setTranslation(new Vector3d((-ref2.getX()), (-ref2.getY()), (-ref2.getZ())));
			
			trV.mul(trV_inv);
			
			Matrix4d mr = new Matrix4d();
			trV.get(mr);
			
			// rxMatrix is the identity unless the sub is a tilted "Stack". It then holds the
			// sAngle turn about reference1 in drawing units, with no refAxisMatrix.
			rxMatrix.mul(mr, rxMatrix);
		}
		
		
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);
		// Rotation about reference1 is built only when there is an H angle or a stack tilt.
		// Otherwise transformMatrix stays equal to refAxisMatrix.
		if (hAngle != 0.0 || (sAngle != 0.0 && sub.getInstallationType().equals("Stack"))) {			
			Transform3D tr = new Transform3D();
			Point3d ref1 = new Point3d();
			ref1.x = sub.getReference1().x;
			ref1.y = sub.getReference1().y;
			ref1.z = sub.getReference1().z;
			// The pivot is mapped through refAxisMatrix because the rotation acts after that
			// matrix, so it must turn about reference1 in world coordinates.
			multiply(ref1, refAxisMatrix);
			tr.setTranslation(new Vector3d(ref1.getX(),	ref1.getY(), ref1.getZ()));
			if (sAngle != 0.0 && sub.getInstallationType().equals("Stack")) {
				Transform3D trS = new Transform3D();
				trS.rotX(Math.toRadians(sAngle));
				tr.mul(trS);
			}
			if (hAngle != 0.0) {
				Transform3D trZ = new Transform3D();
				trZ.rotZ(Math.toRadians(hAngle));						
				tr.mul(trZ);
			}		
			
			Transform3D tr_inv = new Transform3D();
			tr_inv.setTranslation(new Vector3d((-ref1.getX()), (-ref1.getY()), (-ref1.getZ())));
			
			// This builds T(ref) * Rx(sAngle) * Rz(hAngle) * T(-ref). A point is turned by hAngle
			// about Z first, then by sAngle about X, with reference1 staying fixed.
			tr.mul(tr_inv);
			
			Matrix4d m = new Matrix4d();
			tr.get(m);
			
			// mul(m, transformMatrix) left-multiplies, so points get refAxisMatrix first and the
			// pivot rotation second. Swapping the operands would rotate points before they are
			// placed in world coordinates.
			transformMatrix.mul(m, transformMatrix);
		}
	
		List<Box> boxes = sub.getBoxes();
		for (int i = 0; i < boxes.size(); i++) {
			Box box = boxes.get(i);
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
			// Compute Front Top A
			Point3d frontTopA = computeFrontTopPointA(boxSpec, box);
			Point3d rearTopA = computeRearTopPointA(boxSpec, box);
			// Compute Front Base A
			Point3d frontBaseA = computeFrontBasePointA(boxSpec, box);
			Point3d rearBaseA = computeRearBasePointA(boxSpec, box);
			// Compute Front Top B
			Point3d frontTopB = computeFrontTopPointB(boxSpec, box);
			Point3d rearTopB = computeRearTopPointB(boxSpec, box);
			// Compute Front Base B
			Point3d frontBaseB = computeFrontBasePointB(boxSpec, box);
			Point3d rearBaseB = computeRearBasePointB(boxSpec, box);
			
			// Mechanical views keep box corners in local coordinates and apply only the stack
			// tilt. Other views apply the full world transform.
			if (mechanical) {
				if (sAngle != 0.0 && sub.getInstallationType().equals("Stack")) {					
					multiply(frontTopA, rxMatrix);
					multiply(frontTopB, rxMatrix);
					multiply(rearTopA, rxMatrix);
					multiply(rearTopB, rxMatrix);
					multiply(frontBaseA, rxMatrix);
					multiply(frontBaseB, rxMatrix);
					multiply(rearBaseA, rxMatrix);
					multiply(rearBaseB, rxMatrix);		
				}			
			} else {
				multiply(frontTopA, transformMatrix);
				multiply(frontTopB, transformMatrix);
				multiply(rearTopA, transformMatrix);
				multiply(rearTopB, transformMatrix);
				multiply(frontBaseA, transformMatrix);
				multiply(frontBaseB, transformMatrix);
				multiply(rearBaseA, transformMatrix);
				multiply(rearBaseB, transformMatrix);	
			}			
			computeExtrema(frontTopA);
			computeExtrema(frontTopB);
			computeExtrema(rearTopA);
			computeExtrema(rearTopB);
			computeExtrema(frontBaseA);
			computeExtrema(frontBaseB);
			computeExtrema(rearBaseA);
			computeExtrema(rearBaseB);
			
			// Some types with FBF, FB or EF presets extend beyond their box. Extra shifted corners
			// are added so the bounds cover that space.
			if ((box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119") || box.getType().equals("S 119")
					|| box.getType().equals("IS 119") || box.getType().equals("S 118") || box.getType().equals("IS 118") ) && box.getPreset().equalsIgnoreCase(Preset.FBF)) {
				Vector3d vY = new Vector3d();
				vY.x = frontBaseA.x - frontTopA.x;
				vY.y = frontBaseA.y - frontTopA.y;
				vY.z = frontBaseA.z - frontTopA.z;
				// If front top and front base coincide, normalize yields NaN components. Every
				// comparison in computeExtrema is then false, so these shifted corners leave the
				// bounds unchanged.
				vY.normalize();
				Point3d f_fbf = new Point3d();	
				Point3d r_fbf = new Point3d();
				Point3d f_fbf2 = new Point3d(); 
				Point3d r_fbf2 = new Point3d();
				Point3d f_fbf_b = new Point3d();	
				Point3d r_fbf_b = new Point3d();
				Point3d f_fbf2_b = new Point3d(); 
				Point3d r_fbf2_b = new Point3d();				
				// FBF adds two extra corner sets, one and two spacings below the box. The type
				// checks below set the spacing per type, with 0.596 m used for the rest.
				double fbfLength = 0.596;
				double fbfLength2 = 1.192;		
				if (box.getType().equals("S 119")) {
					fbfLength = 0.547;
					fbfLength2 = 1.094;
				} else if (box.getType().equals("IS 119")) {
					fbfLength = 0.544;
					fbfLength2 = 1.088;
				} else if (box.getType().equals("S 118")) {
					fbfLength = 0.507;
					fbfLength2 = 1.014;
				} else if (box.getType().equals("IS 118")) {
					fbfLength = 0.507;
					fbfLength2 = 1.014;
				} else if (box.getType().equals("E 119")) {
					fbfLength = 0.569;
					fbfLength2 = 1.138;
				}
				// Offsets are in meters and switch to feet when the unit is ENGLISH, matching the
				// coordinate unit. For example, 0.596 m is roughly 1.96 ft at two decimals.
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					fbfLength = Util.convertMetersToFeet(fbfLength, Precision.TWO_PRECISION);
					fbfLength2 = Util.convertMetersToFeet(fbfLength2, Precision.TWO_PRECISION);					
				}
				
				// Each of the eight corners is moved fbfLength along vY, past the base. Example:
				// top y = 2, base y = 1 gives vY = (0, -1, 0), so base A moves to y = 0.404 with
				// 0.596.
				f_fbf.x = frontTopA.x + vY.x * fbfLength;
				f_fbf.y= frontTopA.y + vY.y * fbfLength;
				f_fbf.z= frontTopA.z + vY.z * fbfLength;
				r_fbf.x = rearTopA.x + vY.x * fbfLength;
				r_fbf.y= rearTopA.y + vY.y * fbfLength;
				r_fbf.z= rearTopA.z + vY.z * fbfLength;
				f_fbf_b.x = frontBaseA.x + vY.x * fbfLength;
				f_fbf_b.y= frontBaseA.y + vY.y * fbfLength;
				f_fbf_b.z= frontBaseA.z + vY.z * fbfLength;
				r_fbf_b.x = rearBaseA.x + vY.x * fbfLength;
				r_fbf_b.y= rearBaseA.y + vY.y * fbfLength;
				r_fbf_b.z= rearBaseA.z + vY.z * fbfLength;
				
				f_fbf2.x = frontTopB.x + vY.x * fbfLength;
				f_fbf2.y= frontTopB.y + vY.y * fbfLength;
				f_fbf2.z= frontTopB.z + vY.z * fbfLength;
				r_fbf2.x = rearTopB.x + vY.x * fbfLength;
				r_fbf2.y= rearTopB.y + vY.y * fbfLength;
				r_fbf2.z= rearTopB.z + vY.z * fbfLength;
				f_fbf2_b.x = frontBaseB.x + vY.x * fbfLength;
				f_fbf2_b.y= frontBaseB.y + vY.y * fbfLength;
				f_fbf2_b.z= frontBaseB.z + vY.z * fbfLength;
				r_fbf2_b.x = rearBaseB.x + vY.x * fbfLength;
				r_fbf2_b.y= rearBaseB.y + vY.y * fbfLength;
				r_fbf2_b.z= rearBaseB.z + vY.z * fbfLength;
												
				computeExtrema(f_fbf);
				computeExtrema(f_fbf2);
				computeExtrema(r_fbf);
				computeExtrema(r_fbf2);
				computeExtrema(f_fbf_b);
				computeExtrema(f_fbf2_b);
				computeExtrema(r_fbf_b);
				computeExtrema(r_fbf2_b);
				
				// The same eight points are reused at twice the offset. computeExtrema has already
				// read the first values, so overwriting them loses nothing.
				f_fbf.x = frontTopA.x + vY.x * fbfLength2;
				f_fbf.y= frontTopA.y + vY.y * fbfLength2;
				f_fbf.z= frontTopA.z + vY.z * fbfLength2;
				r_fbf.x = rearTopA.x + vY.x * fbfLength2;
				r_fbf.y= rearTopA.y + vY.y * fbfLength2;
				r_fbf.z= rearTopA.z + vY.z * fbfLength2;
				f_fbf_b.x = frontBaseA.x + vY.x * fbfLength2;
				f_fbf_b.y= frontBaseA.y + vY.y * fbfLength2;
				f_fbf_b.z= frontBaseA.z + vY.z * fbfLength2;
				r_fbf_b.x = rearBaseA.x + vY.x * fbfLength2;
				r_fbf_b.y= rearBaseA.y + vY.y * fbfLength2;
				r_fbf_b.z= rearBaseA.z + vY.z * fbfLength2;
				
				f_fbf2.x = frontTopB.x + vY.x * fbfLength2;
				f_fbf2.y= frontTopB.y + vY.y * fbfLength2;
				f_fbf2.z= frontTopB.z + vY.z * fbfLength2;
				r_fbf2.x = rearTopB.x + vY.x * fbfLength2;
				r_fbf2.y= rearTopB.y + vY.y * fbfLength2;
				r_fbf2.z= rearTopB.z + vY.z * fbfLength2;
				f_fbf2_b.x = frontBaseB.x + vY.x * fbfLength2;
				f_fbf2_b.y= frontBaseB.y + vY.y * fbfLength2;
				f_fbf2_b.z= frontBaseB.z + vY.z * fbfLength2;
				r_fbf2_b.x = rearBaseB.x + vY.x * fbfLength2;
				r_fbf2_b.y= rearBaseB.y + vY.y * fbfLength2;
				r_fbf2_b.z= rearBaseB.z + vY.z * fbfLength2;
				
				computeExtrema(f_fbf);
				computeExtrema(f_fbf2);
				computeExtrema(r_fbf);
				computeExtrema(r_fbf2);
				computeExtrema(f_fbf_b);
				computeExtrema(f_fbf2_b);
				computeExtrema(r_fbf_b);
				computeExtrema(r_fbf2_b);
			} else if ((box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119") || box.getType().equals("S 119")
					|| box.getType().equals("IS 119") || box.getType().equals("S 118") || box.getType().equals("IS 118") ) && box.getPreset().equalsIgnoreCase(Preset.FB)) {
				Vector3d vY = new Vector3d();
				vY.x = frontBaseA.x - frontTopA.x;
				vY.y = frontBaseA.y - frontTopA.y;
				vY.z = frontBaseA.z - frontTopA.z;
				vY.normalize();
				Point3d f_fbf = new Point3d();	
				Point3d r_fbf = new Point3d();
				Point3d f_fbf2 = new Point3d(); 
				Point3d r_fbf2 = new Point3d();
				Point3d f_fbf_b = new Point3d();	
				Point3d r_fbf_b = new Point3d();
				Point3d f_fbf2_b = new Point3d(); 
				Point3d r_fbf2_b = new Point3d();				
				// FB adds a single extra corner set one spacing below the box.
				double fbLength = 0.596;
				if (box.getType().equals("S 119")) {
					fbLength = 0.547;
				} else if (box.getType().equals("IS 119")) {
					fbLength = 0.544;
				} else if (box.getType().equals("S 118")) {
					fbLength = 0.507;
				} else if (box.getType().equals("IS 118")) {
					fbLength = 0.507;
				} else if (box.getType().equals("E 119")) {
					fbLength = 0.569;
				}
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					fbLength = Util.convertMetersToFeet(fbLength, Precision.TWO_PRECISION);
				}
				
				f_fbf.x = frontTopA.x + vY.x * fbLength;
				f_fbf.y= frontTopA.y + vY.y * fbLength;
				f_fbf.z= frontTopA.z + vY.z * fbLength;
				r_fbf.x = rearTopA.x + vY.x * fbLength;
				r_fbf.y= rearTopA.y + vY.y * fbLength;
				r_fbf.z= rearTopA.z + vY.z * fbLength;
				f_fbf_b.x = frontBaseA.x + vY.x * fbLength;
				f_fbf_b.y= frontBaseA.y + vY.y * fbLength;
				f_fbf_b.z= frontBaseA.z + vY.z * fbLength;
				r_fbf_b.x = rearBaseA.x + vY.x * fbLength;
				r_fbf_b.y= rearBaseA.y + vY.y * fbLength;
				r_fbf_b.z= rearBaseA.z + vY.z * fbLength;
				
				f_fbf2.x = frontTopB.x + vY.x * fbLength;
				f_fbf2.y= frontTopB.y + vY.y * fbLength;
				f_fbf2.z= frontTopB.z + vY.z * fbLength;
				r_fbf2.x = rearTopB.x + vY.x * fbLength;
				r_fbf2.y= rearTopB.y + vY.y * fbLength;
				r_fbf2.z= rearTopB.z + vY.z * fbLength;
				f_fbf2_b.x = frontBaseB.x + vY.x * fbLength;
				f_fbf2_b.y= frontBaseB.y + vY.y * fbLength;
				f_fbf2_b.z= frontBaseB.z + vY.z * fbLength;
				r_fbf2_b.x = rearBaseB.x + vY.x * fbLength;
				r_fbf2_b.y= rearBaseB.y + vY.y * fbLength;
				r_fbf2_b.z= rearBaseB.z + vY.z * fbLength;
												
				computeExtrema(f_fbf);
				computeExtrema(f_fbf2);
				computeExtrema(r_fbf);
				computeExtrema(r_fbf2);
				computeExtrema(f_fbf_b);
				computeExtrema(f_fbf2_b);
				computeExtrema(r_fbf_b);
				computeExtrema(r_fbf2_b);
			} else if ((box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119") || box.getType().equals("S 119")
					|| box.getType().equals("IS 119") ) && box.getPreset().equalsIgnoreCase(Preset.EF)) {
				// For EF the offset runs from front toward rear. S 118 and IS 118 have no EF
				// extent here.
				Vector3d vY = new Vector3d();
				vY.x = rearTopA.x - frontTopA.x;
				vY.y = rearTopA.y - frontTopA.y;
				vY.z = rearTopA.z - frontTopA.z;
				vY.normalize();
				Point3d front_ef = new Point3d();	
				Point3d rear_ef = new Point3d();
				Point3d front_ef_b = new Point3d();	
				Point3d rear_ef_b = new Point3d();
				Point3d front_ef2 = new Point3d(); 
				Point3d rear_ef2 = new Point3d();
				Point3d front_ef2_b = new Point3d(); 
				Point3d rear_ef2_b = new Point3d();
				// One length of 1.676 m is shared by all EF types.
				double equalFlyLength = 1.676;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					equalFlyLength = Util.convertMetersToFeet(equalFlyLength, Precision.TWO_PRECISION);					
				}
				
				front_ef.x = frontTopA.x + vY.x * equalFlyLength;
				front_ef.y= frontTopA.y + vY.y * equalFlyLength;
				front_ef.z= frontTopA.z + vY.z * equalFlyLength;
				rear_ef.x = rearTopA.x + vY.x * equalFlyLength;
				rear_ef.y= rearTopA.y + vY.y * equalFlyLength;
				rear_ef.z= rearTopA.z + vY.z * equalFlyLength;
				front_ef_b.x = frontBaseA.x + vY.x * equalFlyLength;
				front_ef_b.y= frontBaseA.y + vY.y * equalFlyLength;
				front_ef_b.z= frontBaseA.z + vY.z * equalFlyLength;
				rear_ef_b.x = rearBaseA.x + vY.x * equalFlyLength;
				rear_ef_b.y= rearBaseA.y + vY.y * equalFlyLength;
				rear_ef_b.z= rearBaseA.z + vY.z * equalFlyLength;
				
				front_ef2.x = frontTopB.x + vY.x * equalFlyLength;
				front_ef2.y= frontTopB.y + vY.y * equalFlyLength;
				front_ef2.z= frontTopB.z + vY.z * equalFlyLength;
				rear_ef2.x = rearTopB.x + vY.x * equalFlyLength;
				rear_ef2.y= rearTopB.y + vY.y * equalFlyLength;
				rear_ef2.z= rearTopB.z + vY.z * equalFlyLength;
				front_ef2_b.x = frontBaseB.x + vY.x * equalFlyLength;
				front_ef2_b.y= frontBaseB.y + vY.y * equalFlyLength;
				front_ef2_b.z= frontBaseB.z + vY.z * equalFlyLength;
				rear_ef2_b.x = rearBaseB.x + vY.x * equalFlyLength;
				rear_ef2_b.y= rearBaseB.y + vY.y * equalFlyLength;
				rear_ef2_b.z= rearBaseB.z + vY.z * equalFlyLength;
				
				computeExtrema(front_ef);
				computeExtrema(front_ef2);
				computeExtrema(rear_ef);
				computeExtrema(rear_ef2);
				computeExtrema(front_ef_b);
				computeExtrema(front_ef2_b);
				computeExtrema(rear_ef_b);
				computeExtrema(rear_ef2_b);
			}
		}
	}

	/**
	 * Sends the cabinet to its extrema routine by concrete type. Null or any other type leaves the
	 * bounds untouched.
	 */
	public static void computeExtrema(Cabinet speaker, boolean mechanical) {
		if (speaker instanceof Point) {			
			Point p = (Point) speaker;
			computePointExtrema(p, mechanical);
		} else if (speaker instanceof YArray) {
			YArray yArray = (YArray) speaker;
			computeYArrayExtrema(yArray, mechanical);
		} else if (speaker instanceof Sub) {
			Sub sub = (Sub) speaker;
			computeSubExtrema(sub, mechanical);
		} else if (speaker instanceof SubArray) {
			SubArray subArray = (SubArray) speaker;
			computeSubArrayExtrema(subArray, mechanical);
		}
	}

	/**
	 * Widens each axis on its own, so the result is an axis-aligned box, not the tight hull of the
	 * points.
	 */
	public static void computeExtrema(Point3d p) {
		if (p.x > viewMax.x) {
			viewMax.x = p.x;
		}
		if (p.y > viewMax.y) {
			viewMax.y = p.y;
		}
		if (p.z > viewMax.z) {
			viewMax.z = p.z;
		}
		if (p.x < viewMin.x) {
			viewMin.x = p.x;
		}
		if (p.y < viewMin.y) {
			viewMin.y = p.y;
		}
		if (p.z < viewMin.z) {
			viewMin.z = p.z;
		}		
	}

	/**
	 * Draws a red, lit, 2-pixel line from start to end.
	 */
	public static void drawStrap(BranchGroup bG,Point3d start, Point3d end){
		Point3d pntds[] = new Point3d[2];
		pntds[0] = start;
		pntds[1] = end;
		LineArray larray= new LineArray(2, LineArray.COORDINATES | LineArray.NORMALS);
		// Together with ALLOW_GEOMETRY_READ on the shape, this lets the endpoints be moved after
		// the line is live.
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pntds);
		// A Material makes the line lit, so each vertex needs a normal. The NORMALS flag above
		// must stay while a Material is used.
		larray.setNormal(0, new Vector3f(-1.0f, 0.0f, 0.0f));
		larray.setNormal(1, new Vector3f(-1.0f, 0.0f, 0.0f));
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(2);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		lineApp.setMaterial(Colors.redMat);
		Shape3D line = new Shape3D(larray, lineApp);
		// The Shape3D holds this same Appearance, so setting the line attributes after building
		// the shape still takes effect.
		lineApp.setLineAttributes(lAttr);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		BranchGroup lineBG = new BranchGroup();
		lineBG.setCapability(BranchGroup.ALLOW_DETACH);
		lineBG.addChild(line);
		bG.addChild(lineBG);
	}

	/**
	 * Draws a lit gray line whose width is given in pixels.
	 */
	public static void drawLine(BranchGroup frameBG, Point3d start, Point3d end, float lineWidth){
		Point3d pntds[] = new Point3d[2];
		pntds[0] = start;
		pntds[1] = end;
		LineArray larray= new LineArray(2, LineArray.COORDINATES | LineArray.NORMALS);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pntds);
		// The normals face -y, unlike the other lit lines, which face -x.
		larray.setNormal(0, new Vector3f(0.0f, -1.0f, 0.0f));
		larray.setNormal(1, new Vector3f(0.0f, -1.0f, 0.0f));
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		lineApp.setMaterial(Colors.grayMat);
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		BranchGroup lineBG = new BranchGroup();
		lineBG.setCapability(BranchGroup.ALLOW_DETACH);
		lineBG.addChild(line);
		frameBG.addChild(lineBG);
	}

	public static void drawGravityTriangle(BranchGroup bG, Point3d v0, Point3d v1, Point3d v2){
		Appearance app = new Appearance();
		Color3f triangleColor = new Color3f(1.0f, 0.0f, 0.0f);
		ColoringAttributes colorA = new ColoringAttributes(triangleColor, ColoringAttributes.SHADE_GOURAUD);
		app.setColoringAttributes(colorA);
		// TRIANGLE_ARRAY with exactly three coordinates is a single triangle.
		GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
		// v1 and v2 are swapped, reversing the winding order
		Point3d pntds[] = new Point3d[3];
		pntds[0] = v0;
		pntds[1] = v2;
		pntds[2] = v1;
		gi.setCoordinates(pntds);
		NormalGenerator ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray front = gi.getGeometryArray();
		Shape3D geom = new Shape3D(front, app);
		BranchGroup triangleBG = new BranchGroup();
		triangleBG.setCapability(BranchGroup.ALLOW_DETACH);
		triangleBG.addChild(geom);
		bG.addChild(triangleBG);
	}

	public static void drawVerticalHangingPointCircle(BranchGroup bG,Point3d start, Point3d end, Color3f lineColor){
		Point3d pntds[] = new Point3d[2];
		pntds[0] = start;
		pntds[1] = end;
		LineArray larray= new LineArray(2, LineArray.COORDINATES | LineArray.NORMALS);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pntds);
		larray.setNormal(0, new Vector3f(-1.0f, 0.0f, 0.0f));
		larray.setNormal(1, new Vector3f(-1.0f, 0.0f, 0.0f));
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(1);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(lineColor, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		Shape3D line = new Shape3D(larray, lineApp);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		BranchGroup lineBG = new BranchGroup();
		lineBG.setCapability(BranchGroup.ALLOW_DETACH);
		lineBG.addChild(line);
		bG.addChild(lineBG);
	}

	/**
	 * Draws a red 1-pixel line between the two points.
	 */
	public static void drawGravityCircle(BranchGroup bG,Point3d start, Point3d end){
		Point3d pntds[] = new Point3d[2];
		pntds[0] = start;
		pntds[1] = end;
		LineArray larray= new LineArray(2, LineArray.COORDINATES | LineArray.NORMALS);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pntds);
		larray.setNormal(0, new Vector3f(-1.0f, 0.0f, 0.0f));
		larray.setNormal(1, new Vector3f(-1.0f, 0.0f, 0.0f));
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(1);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(lineColor, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		Shape3D line = new Shape3D(larray, lineApp);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		BranchGroup lineBG = new BranchGroup();
		lineBG.setCapability(BranchGroup.ALLOW_DETACH);
		lineBG.addChild(line);
		bG.addChild(lineBG);
	}

	/**
	 * Draws a 1-pixel line in lineColor. The shade comes from ColoringAttributes, not a Material.
	 */
	public static void drawHangingPointLine(BranchGroup bG,Point3d start, Point3d end, Color3f lineColor){
		Point3d pntds[] = new Point3d[2];
		pntds[0] = start;
		pntds[1] = end;
		LineArray larray= new LineArray(2, LineArray.COORDINATES | LineArray.NORMALS);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pntds);
		larray.setNormal(0, new Vector3f(-1.0f, 0.0f, 0.0f));
		larray.setNormal(1, new Vector3f(-1.0f, 0.0f, 0.0f));
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(1);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(lineColor, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		Shape3D line = new Shape3D(larray, lineApp);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		BranchGroup lineBG = new BranchGroup();
		lineBG.setCapability(BranchGroup.ALLOW_DETACH);
		lineBG.addChild(line);
		bG.addChild(lineBG);
	}

	public static void drawHorizontalHangingPointCircle(BranchGroup bG,Point3d start, Point3d end, Color3f lineColor){
		Point3d pntds[] = new Point3d[2];
		pntds[0] = start;
		pntds[1] = end;
		LineArray larray= new LineArray(2, LineArray.COORDINATES | LineArray.NORMALS);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pntds);
		larray.setNormal(0, new Vector3f(-1.0f, 0.0f, 0.0f));
		larray.setNormal(1, new Vector3f(-1.0f, 0.0f, 0.0f));
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(1);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(lineColor, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		Shape3D line = new Shape3D(larray, lineApp);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		BranchGroup lineBG = new BranchGroup();
		lineBG.setCapability(BranchGroup.ALLOW_DETACH);
		lineBG.addChild(line);
		bG.addChild(lineBG);
	}

	/**
	 * Draws a red 1-pixel line between the two points.
	 */
	public static void drawMechanicalHangingPointCircle(BranchGroup bG,Point3d start, Point3d end){
		Point3d pntds[] = new Point3d[2];
		pntds[0] = start;
		pntds[1] = end;
		LineArray larray= new LineArray(2, LineArray.COORDINATES | LineArray.NORMALS);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pntds);
		larray.setNormal(0, new Vector3f(-1.0f, 0.0f, 0.0f));
		larray.setNormal(1, new Vector3f(-1.0f, 0.0f, 0.0f));
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(1);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(lineColor, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		Shape3D line = new Shape3D(larray, lineApp);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		BranchGroup lineBG = new BranchGroup();
		lineBG.setCapability(BranchGroup.ALLOW_DETACH);
		lineBG.addChild(line);
		bG.addChild(lineBG);
	}

	public static void drawLine(BranchGroup frameBG, Point3d start, Point3d end){
		Point3d pntds[] = new Point3d[2];
		pntds[0] = start;
		pntds[1] = end;
		LineArray larray= new LineArray(2, LineArray.COORDINATES | LineArray.NORMALS);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pntds);
		larray.setNormal(0, new Vector3f(-1.0f, 0.0f, 0.0f));
		larray.setNormal(1, new Vector3f(-1.0f, 0.0f, 0.0f));
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(1);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		
		// The material is chosen when the line is drawn. Toggling the daylight option later does
		// not restyle lines already drawn.
		if (MainPanelDisplay.daylightOption.isSelected()){
			lineApp.setMaterial(Colors.speakerHighlightMatDaylight);
		}else{
			lineApp.setMaterial(Colors.speakerHighlightMat);
		}
		Shape3D line = new Shape3D(larray, lineApp);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		BranchGroup lineBG = new BranchGroup();
		lineBG.setCapability(BranchGroup.ALLOW_DETACH);
		lineBG.addChild(line);
		frameBG.addChild(lineBG);
	}

	/**
	 * Draws an unlit line in lineColor with no normals, since no Material is set.
	 */
	public static void drawArrowLine(BranchGroup frameBG, Point3d start, Point3d end, Color3f lineColor){
		Point3d pntds[] = new Point3d[2];
		pntds[0] = start;
		pntds[1] = end;
		LineArray larray= new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pntds);
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(1);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(lineColor, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		Shape3D line = new Shape3D(larray, lineApp);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		BranchGroup lineBG = new BranchGroup();
		lineBG.setCapability(BranchGroup.ALLOW_DETACH);
		lineBG.addChild(line);
		frameBG.addChild(lineBG);
	}

	/**
	 * Draws an unlit line, white by default or black when the daylight option is selected at draw
	 * time.
	 */
	public static void drawArrowLine(BranchGroup frameBG, Point3d start, Point3d end){
		Point3d pntds[] = new Point3d[2];
		pntds[0] = start;
		pntds[1] = end;
		LineArray larray= new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pntds);
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(1);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		Color3f lineColor = new Color3f(1.0f, 1.0f, 1.0f);
		
		if (MainPanelDisplay.daylightOption.isSelected()){
			lineColor = new Color3f(0.0f, 0.0f, 0.0f);
		}
		
		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(lineColor, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		Shape3D line = new Shape3D(larray, lineApp);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		BranchGroup lineBG = new BranchGroup();
		lineBG.setCapability(BranchGroup.ALLOW_DETACH);
		lineBG.addChild(line);
		frameBG.addChild(lineBG);
	}

	/**
	 * Draws a lit white sphere of the given radius centred at center.
	 */
	public static void drawSphere(BranchGroup frameBG, Point3d center, float radius){
		Appearance app = new Appearance();
		Material material = new Material();
		material.setDiffuseColor(1.0f, 1.0f, 1.0f);
		// Java3D shininess runs from 1 to 128, and 50 gives a moderately tight highlight.
		material.setShininess(50.0f);
		app.setMaterial(material);
		
		// Sphere is built around the origin, so the translation below places it at center.
		Sphere sphere = new Sphere(radius, Sphere.GENERATE_NORMALS, app);
		Transform3D transform = new Transform3D();
		transform.setTranslation(new Vector3d(center.x, center.y, center.z));
		TransformGroup tG = new TransformGroup();
		tG.setTransform(transform);
		tG.addChild(sphere);
		BranchGroup sphereBG = new BranchGroup();
		sphereBG.setCapability(BranchGroup.ALLOW_DETACH);
		sphereBG.addChild(tG);
		frameBG.addChild(sphereBG);
	}

	/**
	 * Draws an unlit sphere in a flat colour centred at center.
	 */
	public static void drawSphere(BranchGroup bG, Point3d center, float radius, Color3f color){
		Appearance app = new Appearance();
		ColoringAttributes ca = new ColoringAttributes(color.x, color.y, color.z, ColoringAttributes.NICEST);
		app.setColoringAttributes(ca);
		Sphere sphere = new Sphere(radius, Sphere.GENERATE_NORMALS, app);
		Transform3D transform = new Transform3D();
		transform.setTranslation(new Vector3d(center.x, center.y, center.z));
		TransformGroup tG = new TransformGroup();
		tG.setTransform(transform);
		tG.addChild(sphere);
		// This BranchGroup has no ALLOW_DETACH, so once live the sphere cannot be removed on its
		// own.
		BranchGroup parent = new BranchGroup();
		parent.addChild(tG);
		bG.addChild(parent);
	}

	/**
	 * Draws txt as extruded 3D text at position. Any exception is swallowed, so a failure, such as
	 * a null txt or color, draws nothing and reports nothing.
	 */
	public static void drawSideViewText(BranchGroup frameBG, Point3d position, Color3f color, String txt, double scale){
		try{
			// Size 1 makes the glyphs about one unit tall before scaling. For example, scale 0.1
			// gives text about 0.1 units tall.
			Font my2DFont = new Font("Arial",Font.PLAIN, 1);
			FontExtrusion myExtrude = new FontExtrusion();
			Font3D my3DFont = new Font3D(my2DFont, myExtrude);
			Text3D text = new Text3D();
			text.setFont3D(my3DFont);
			text.setString(txt);
			Appearance textApp = new Appearance();
			// Colour and transparency stay writable after the text is live. ALLOW_APPEARANCE_READ
			// below lets callers reach this Appearance through the shape.
			textApp.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
			textApp.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			ColoringAttributes textColor = new ColoringAttributes(color.x, color.y, color.z, ColoringAttributes.SHADE_GOURAUD);
			textApp.setColoringAttributes(textColor);
			Shape3D shape3D = new Shape3D(text, textApp);
			shape3D.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			shape3D.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			TransformGroup tG = new TransformGroup();
			Transform3D transform = new Transform3D();
			// rotX resets the whole matrix, so it must come before setScale and setTranslation,
			// which keep the rotation. +90 degrees about x turns the text from the XY plane into
			// the XZ plane.
			transform.rotX(Math.toRadians(90.0d));
			transform.setScale(scale);
			transform.setTranslation(new Vector3d(position.x, position.y, position.z));
			tG.setTransform(transform);
			tG.addChild(shape3D);
			BranchGroup textBG = new BranchGroup();
			textBG.setCapability(BranchGroup.ALLOW_DETACH);
			textBG.addChild(tG);
			frameBG.addChild(textBG);
		}
		catch (Exception ex){
		}
	}

	public static void drawSideViewDashedLine(BranchGroup bg, Point3d start, Point3d end, Color3f color){
		Point3d pntds[] = new Point3d[2];
		pntds[0] = start;
		pntds[1] = end;
		LineArray larray= new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pntds);
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(1);
		lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(color, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		// Added without a wrapping BranchGroup, so bg must not be live yet. The line also cannot
		// be removed on its own later.
		bg.addChild(line);
	}

	/**
	 * Draws a line from start to end with a two-stroke head at each end, in the XZ plane.
	 * "Horizontal" (any case) gives heads along x. Any other string gives heads along z. A null
	 * orientation throws after the main line is already added.
	 */
	public static void drawSideViewArrow(BranchGroup frameBG, Point3d start, Point3d end, Color3f color, String orientation){
		Point3d pntds[] = new Point3d[2];
		pntds[0] = start;
		pntds[1] = end;
		LineArray larray= new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pntds);
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(1);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(color.x, color.y, color.z, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		Shape3D line = new Shape3D(larray, lineApp);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		// The shapes are added straight to frameBG, not inside a BranchGroup. Java3D only accepts
		// BranchGroup children under a live group, so frameBG must not be live yet.
		frameBG.addChild(line);
		// Horizontal heads open toward the inside of the segment, so they point outward only when
		// start.x < end.x. For example, start (0,0,0) gets strokes to (0.05,0,0.05) and
		// (0.05,0,-0.05).
		if (orientation.equalsIgnoreCase("Horizontal")){
			pntds = new Point3d[2];
			Point3d up = new Point3d();
			up.x = start.x + 0.05d;
			up.y = start.y;
			up.z = start.z + 0.05d;
			pntds[0] = start;
			pntds[1] = up;
			larray= new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, pntds);
			line = new Shape3D(larray, lineApp);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			frameBG.addChild(line);
			pntds = new Point3d[2];
			Point3d down = new Point3d();
			down.x = start.x + 0.05d;
			down.y = start.y;
			down.z = start.z - 0.05d;
			pntds[0] = start;
			pntds[1] = down;
			larray= new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, pntds);
			line = new Shape3D(larray, lineApp);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			frameBG.addChild(line);
			up = new Point3d();
			up.x = end.x - 0.05d;
			up.y = end.y;
			up.z = end.z + 0.05d;
			pntds[0] = end;
			pntds[1] = up;
			larray= new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, pntds);
			line = new Shape3D(larray, lineApp);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			frameBG.addChild(line);
			down = new Point3d();
			down.x = end.x - 0.05d;
			down.y = end.y;
			down.z = end.z - 0.05d;
			pntds[0] = end;
			pntds[1] = down;
			larray= new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, pntds);
			line = new Shape3D(larray, lineApp);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			frameBG.addChild(line);
		}else{
			pntds = new Point3d[2];
			Point3d left = new Point3d();
			left.x = start.x - 0.05d;
			left.y = start.y;
			left.z = start.z + 0.05d;
			pntds[0] = start;
			pntds[1] = left;
			larray= new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, pntds);
			line = new Shape3D(larray, lineApp);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			frameBG.addChild(line);
			pntds = new Point3d[2];
			Point3d right = new Point3d();
			right.x = start.x + 0.05d;
			right.y = start.y;
			right.z = start.z + 0.05d;
			pntds[0] = start;
			pntds[1] = right;
			larray= new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, pntds);
			line = new Shape3D(larray, lineApp);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			frameBG.addChild(line);
			left = new Point3d();
			left.x = end.x - 0.05d;
			left.y = end.y;
			left.z = end.z - 0.05d;
			pntds[0] = end;
			pntds[1] = left;
			larray= new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, pntds);
			line = new Shape3D(larray, lineApp);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			frameBG.addChild(line);
			right = new Point3d();
			right.x = end.x + 0.05d;
			right.y = end.y;
			right.z = end.z - 0.05d;
			pntds[0] = end;
			pntds[1] = right;
			larray= new LineArray(2, LineArray.COORDINATES);
			larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
			larray.setCoordinates(0, pntds);
			line = new Shape3D(larray, lineApp);
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			frameBG.addChild(line);
		}
	}

    public static void saveData(PrintWriter out) {
        out.println("#Blueprint Version");
        out.println("Number = " + Version.versonNumber);
        out.println("#Global");
        out.println("Unit = " + Main.unit);
        out.println("Atmospheric Pressure = " + AcousticData.getAtmosphericPressure());
        out.println("Temperature = " + AcousticData.getTemperature());
        out.println("Relative Humidity = " + AcousticData.getRelativeHumidity());
        out.println("AirLoss = " + AcousticData.isAirLoss());
        out.println("Pure Line Source = " + MainPanelDisplay.splComputationOption);
        out.println("Seating Height = " + Audience.seatingHeight);
        out.println("Standing Height = " + Audience.standingHeight);
        // Always written as true, so saved coordinates are read as polar.
        out.println("Read Polar Coordinates = true");
        out.println("Surface Edit Mode = " + SurfaceEditOption.EDIT_MODE);
        out.println("Distance Angle From = " + SurfaceEditOption.FROM);
        out.println("Guide Mark = " + GuideMark.guideMark);
        out.println("Use Extended Angles = " + MainPanelDisplay.useExtendedMaxStep);

        if (Inputs.inputMap.size() > 0) {
            out.println("#Inputs");
            out.println("Number of Inputs = " + (Inputs.inputMap.size()));
            for (Iterator it = Inputs.inputMap.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                Input input = (Input) entry.getValue();
                out.println("#Input");
                out.println("inputID = " + input.getInputID());
                // Zones are joined with ", ". For example, [A, B, C] gives "A, B, C", and an empty
                // list gives "zoneList = ".
                String zoneList = "";
                for (int i = 0; i < input.getZoneList().size(); i++) {
                    String zone = input.getZoneList().get(i);
                    zoneList += zone;
                    if (i != input.getZoneList().size() - 1) {
                        zoneList += ", ";
                    }
                }
                out.println("zoneList = " + zoneList);
            }
        }
        Map<String, RefAxis> refAxisMap = DesignRoomRefAxisPanel.refAxisMap;
        if (!refAxisMap.isEmpty()) {
            out.println("#Ref Axes");
            // Left empty when the combo does not exist yet or nothing is selected.
            String selectedRefAxis = "";
            if (DesignRoomRefAxisPanel.refAxisSelectCombo != null
                    && DesignRoomRefAxisPanel.refAxisSelectCombo.getSelectedIndex() != -1) {
                selectedRefAxis = DesignRoomRefAxisPanel.refAxisSelectCombo.getSelectedItem().toString().trim();
            }
            out.println("Selected Ref Axis = " + selectedRefAxis);
            out.println("Number of Ref Axis = " + refAxisMap.size());
            for (Iterator it = refAxisMap.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                RefAxis refAxis = (RefAxis) entry.getValue();
                out.println("#Ref Axis");
                out.println("Name = " + refAxis.getName());
                out.println("isLinked = " + refAxis.isLinked());
                out.println("linkedWith = " + refAxis.getLinkedWith());
                out.println("isCentered = " + refAxis.isCentered());
                out.println("X = " + refAxis.getX());
                out.println("Y = " + refAxis.getY());
                out.println("Angle in Degrees = " + refAxis.getAngleInDegrees());
            }
        }
        //stages
        Map<String, Stage> stageMap = DesignRoomStagePanel.stageMap;
        // Stages, floors, objects and cabinets each write their section only when their map has
        // entries. They are written in this fixed order.
        if (!stageMap.isEmpty()) {
            DesignRoomStageUtil.saveStageData(out);
        }
        //floors
        Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
        if (!floorMap.isEmpty()) {
            DesignRoomFloorWUtil.saveFloorData(out);
        }
        //objects
        Map<String, Obj> objMap = DesignRoomObjPanel.objMap;
        if (!objMap.isEmpty()) {
            DesignRoomObjWUtil.saveObjData(out);
        }
        //cabinets
        Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
        if (!cabinetGroupMap.isEmpty()) {
            CabinetConfigWUtil.saveCabinetData(out);
        }
        //mics
        List<MIC> micList = DesignMicPanel.micList;
        // MIC fields are written in list order.
        if (micList.size() > 0) {
            out.println("#MICs");
            out.println("Number of MICs = " + micList.size());
            for (MIC mic : micList) {
                out.println("#MIC");
                out.println("name = " + mic.getName());
                out.println("activated = " + mic.isActivated());
                out.println("color = " + mic.getColor());
                out.println("x = " + mic.getX());
                out.println("y = " + mic.getY());
                out.println("z = " + mic.getZ());
                out.println("delay = " + mic.getDelay());
            }
        }

        out.println("#User Data");
        out.println("Event Name = " + UserData.Event_Name);
        // A blank or whitespace-only note is saved as 0 lines, and no note text is written.
        if (UserData.Note.trim().equals("")) {
            out.println("User Note Lines = 0");
        } else {
            // Splits on LF or CRLF, and trailing empty lines are dropped. For example,
            // "a\r\nb\n\n" gives 2 lines. The count is written first so a reader knows how many
            // raw lines follow.
            String[] user_note = UserData.Note.split("\\r?\\n");
            out.println("User Note Lines = " + user_note.length);
            for (int i = 0; i < user_note.length; i++) {
                out.println("" + user_note[i]);
            }
        }

        // Day/month/two-digit-year pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
        String date = "";
        try {
            // Any formatting exception leaves the date empty, and the rest of the file is still
            // written.
            date = sdf.format(UserData.Event_Date);
        } catch (Exception exc) {
        }
        out.println("Event Date = " + date);
        out.println("Venue = " + UserData.Event_Venue);
        out.println("City = " + UserData.Event_Town);

        // First pass only counts, so "Number of Captures" can be written before the entries.
        // Button indexes with no mapped capture are skipped.
        int numCaptures = 0;
        for (int i = 0; i < DesignSPLPanel.capButtonList.size(); i++) {
            // captureIDs is keyed by the button index as a string. For example, button 2 is looked
            // up as "2".
            String buttonIdx = "" + i;
            String captureID = DesignSPLPanel.captureIDs.get(buttonIdx);
            SPLCapture capture = DesignSPLPanel.idCaptureMap.get(captureID);
            if (capture != null) {
                numCaptures++;
            }
        }
        if (numCaptures > 0) {
            out.println("#Captures");
            out.println("Number of Captures = " + numCaptures);
            for (int i = 0; i < DesignSPLPanel.capButtonList.size(); i++) {
                String buttonIdx = String.valueOf(i);
                String captureID = DesignSPLPanel.captureIDs.get(buttonIdx);
                SPLCapture capture = DesignSPLPanel.idCaptureMap.get(captureID);
                if (capture != null) {
                    try {
                        // The button index is passed through, so gaps in the index sequence stay
                        // visible in the export. A failing capture is skipped without stopping the
                        // save.
                        CaptureExportUtil.exportCaptureImpl(out, capture, "" + buttonIdx);
                    } catch (Exception ex) {
                    }
                }
            }
        }
        // The section is written only if at least one key differs from its default x, y or z,
        // ignoring case. No section means the defaults are in use.
        if (!"x".equalsIgnoreCase(DirectionSelectKey.SELECTED_X_KEY)
                || !"y".equalsIgnoreCase(DirectionSelectKey.SELECTED_Y_KEY)
                || !"z".equalsIgnoreCase(DirectionSelectKey.SELECTED_Z_KEY)) {
            out.println("#Shortcut Keys");
            out.println("x-dir = " + DirectionSelectKey.SELECTED_X_KEY);
            out.println("y-dir = " + DirectionSelectKey.SELECTED_Y_KEY);
            out.println("z-dir = " + DirectionSelectKey.SELECTED_Z_KEY);
        }
    }

    //objects
    public static void exportObj(PrintWriter out, Obj obj) {
        out.println("#Object");
        out.println("Read Polar Coordinates = true");
        out.println("name = " + obj.getName());
        out.println("initActivate = " + obj.isInitActivate());
        out.println("Color = " + obj.getColor());
        out.println("Number of Surfaces = " + obj.getSurfaceList().size());
        // The header and the selected-surface line are written only for objects that have
        // surfaces. The selected ID is empty when no surface is selected for this object name.
        if (obj.getSurfaceList().size() > 0) {
            out.println("#Object Surfaces");
            ObjSurface selectedObjSurface = DesignRoomObjPanel.selectedSurfaceMap.get(obj.getName());
            String selectedObjSurfaceID = "";
            if (selectedObjSurface != null) {
                selectedObjSurfaceID = selectedObjSurface.getID().toString();
            }
            out.println("Selected Object Surface = " + selectedObjSurfaceID);
        }

        // Cleared for each object, so the duplicate check only applies within one object. A mirror
        // written by exportObjSurfaceMirror adds its ID here, so the loop skips that mirror when
        // it comes up later in the surface list.
        exportedObjSurfaces.clear();
        for (int i = 0; i < obj.getSurfaceList().size(); i++) {
            ObjSurface objSurface = obj.getSurfaceList().get(i);
            // IDs are compared as int strings, so two surfaces with the same intValue count as
            // one.
            if (!exportedObjSurfaces.contains("" + objSurface.getID().intValue())) {
                exportedObjSurfaces.add("" + objSurface.getID().intValue());
                exportObjSurface(out, objSurface);
            }
        }
    }

    public static void exportObjSurface(PrintWriter out, ObjSurface objSurface) {
        out.println("#Object Surface");
        out.println("ID = " + objSurface.getID());
        out.println("Name = " + objSurface.getName());
        out.println("activate = " + objSurface.isActivated());
        out.println("Color = " + objSurface.getColor());
        // The X keys carry the mirror flags and the Y keys carry the symmetry flags.
        out.println("hasMirrorX = " + objSurface.hasMirror());
        out.println("hasMirrorY = " + objSurface.hasSymmetry());
        out.println("isMirrorX = " + objSurface.isMirror());
        out.println("isMirrorY = " + objSurface.isSymmetry());
        out.println("isCenterX = " + objSurface.isCenterX());
        out.println("isCenterY = " + objSurface.isCenterY());
        // The first matching branch wins. A surface that is an instance of more than one of these
        // types is written as the earliest one. A type matching none gets no Type line.
        if (objSurface instanceof ArcQuadObjSurface) {
            ArcQuadObjSurface aqs = (ArcQuadObjSurface) objSurface;
            out.println("Type = Arc Quad");
            out.println("v0 = " + aqs.getV0());
            out.println("v1 = " + aqs.getV1());
            out.println("v2 = " + aqs.getV2());
            out.println("v3 = " + aqs.getV3());
            // Arc heights and radii are written as plain doubles.
            out.println("arcZ1 = " + aqs.getArcZ1().doubleValue());
            out.println("arcZ2 = " + aqs.getArcZ2().doubleValue());
            out.println("arcR1 = " + aqs.getArcRadius1().doubleValue());
            out.println("arcR2 = " + aqs.getArcRadius2().doubleValue());
            out.println("p0 = " + aqs.getP0());
            out.println("p1 = " + aqs.getP1());
            out.println("p2 = " + aqs.getP2());
            out.println("p3 = " + aqs.getP3());
        } else if (objSurface instanceof QuadObjSurface) {
            QuadObjSurface qs = (QuadObjSurface) objSurface;
            out.println("Type = Quad");
            out.println("v0 = " + qs.getV0());
            out.println("v1 = " + qs.getV1());
            out.println("v2 = " + qs.getV2());
            out.println("v3 = " + qs.getV3());
            out.println("p0 = " + qs.getP0());
            out.println("p1 = " + qs.getP1());
            out.println("p2 = " + qs.getP2());
            out.println("p3 = " + qs.getP3());
        } else if (objSurface instanceof QuadBlockObjSurface) {
            QuadBlockObjSurface qbs = (QuadBlockObjSurface) objSurface;
            out.println("Type = Quad Block");
            out.println("direction = " + qbs.getDirection());
            out.println("distance = " + qbs.getDistance());
            out.println("v0 = " + qbs.getV0());
            out.println("v1 = " + qbs.getV1());
            out.println("v2 = " + qbs.getV2());
            out.println("v3 = " + qbs.getV3());
            out.println("p0 = " + qbs.getP0());
            out.println("p1 = " + qbs.getP1());
            out.println("p2 = " + qbs.getP2());
            out.println("p3 = " + qbs.getP3());
        } else if (objSurface instanceof TriObjSurface) {
            TriObjSurface ts = (TriObjSurface) objSurface;
            out.println("Type = Tri");
            out.println("v0 = " + ts.getV0());
            out.println("v1 = " + ts.getV1());
            out.println("v2 = " + ts.getV2());
            out.println("p0 = " + ts.getP0());
            out.println("p1 = " + ts.getP1());
            out.println("p2 = " + ts.getP2());
        } else if (objSurface instanceof TriBlockObjSurface) {
            TriBlockObjSurface tbs = (TriBlockObjSurface) objSurface;
            out.println("Type = Tri Block");
            out.println("direction = " + tbs.getDirection());
            out.println("distance = " + tbs.getDistance());
            out.println("v0 = " + tbs.getV0());
            out.println("v1 = " + tbs.getV1());
            out.println("v2 = " + tbs.getV2());
            out.println("p0 = " + tbs.getP0());
            out.println("p1 = " + tbs.getP1());
            out.println("p2 = " + tbs.getP2());
        } else if (objSurface instanceof ArcTriObjSurface) {
            ArcTriObjSurface ts = (ArcTriObjSurface) objSurface;
            out.println("Type = Arc Tri");
            out.println("v0 = " + ts.getV0());
            out.println("v1 = " + ts.getV1());
            out.println("v2 = " + ts.getV2());
            out.println("arcZ = " + ts.getArcZ().doubleValue());
            out.println("arcR = " + ts.getArcRadius().doubleValue());
            out.println("p0 = " + ts.getP0());
            out.println("p1 = " + ts.getP1());
            out.println("p2 = " + ts.getP2());
        } else if (objSurface instanceof PolygonObjSurface) {
            PolygonObjSurface ps = (PolygonObjSurface) objSurface;
            out.println("Type = Polygon");
            // Only the vertex count is written. The polar lines follow with their own length and
            // are numbered from 1, as are the vertices.
            out.println("Number of Vertices = " + ps.getVertices().size());
            for (int i = 0; i < ps.getVertices().size(); i++) {
                out.println("vertex " + (i + 1) + " = " + ps.getVertices().get(i));
            }
            for (int i = 0; i < ps.getPolars().size(); i++) {
                out.println("polar " + (i + 1) + " = " + ps.getPolars().get(i));
            }
        }
        // The mirror is written right after its source surface, then the source's symmetry.
        if (objSurface.hasMirror()) {
            exportObjSurfaceMirror(out, objSurface.getMirror());
        }
        if (objSurface.hasSymmetry()) {
            exportObjSurfaceSymmetry(out, objSurface.getSymmetry());
        }
    }

    /**
     * Writes the same fields as exportObjSurface. Any change to the field list or type branches
     * must be made in both methods.
     */
    public static void exportObjSurfaceMirror(PrintWriter out, ObjSurface objSurface) {
        // Recorded before writing, so exportObj does not write this surface a second time.
        exportedObjSurfaces.add("" + objSurface.getID().intValue());

        out.println("#Object Surface");
        out.println("ID = " + objSurface.getID());
        out.println("Name = " + objSurface.getName());
        out.println("activate = " + objSurface.isActivated());
        out.println("Color = " + objSurface.getColor());
        out.println("hasMirrorX = " + objSurface.hasMirror());
        out.println("hasMirrorY = " + objSurface.hasSymmetry());
        out.println("isMirrorX = " + objSurface.isMirror());
        out.println("isMirrorY = " + objSurface.isSymmetry());
        out.println("isCenterX = " + objSurface.isCenterX());
        out.println("isCenterY = " + objSurface.isCenterY());
        if (objSurface instanceof ArcQuadObjSurface) {
            ArcQuadObjSurface aqs = (ArcQuadObjSurface) objSurface;
            out.println("Type = Arc Quad");
            out.println("v0 = " + aqs.getV0());
            out.println("v1 = " + aqs.getV1());
            out.println("v2 = " + aqs.getV2());
            out.println("v3 = " + aqs.getV3());
            out.println("arcZ1 = " + aqs.getArcZ1().doubleValue());
            out.println("arcZ2 = " + aqs.getArcZ2().doubleValue());
            out.println("arcR1 = " + aqs.getArcRadius1().doubleValue());
            out.println("arcR2 = " + aqs.getArcRadius2().doubleValue());
            out.println("p0 = " + aqs.getP0());
            out.println("p1 = " + aqs.getP1());
            out.println("p2 = " + aqs.getP2());
            out.println("p3 = " + aqs.getP3());
        } else if (objSurface instanceof QuadObjSurface) {
            QuadObjSurface qs = (QuadObjSurface) objSurface;
            out.println("Type = Quad");
            out.println("v0 = " + qs.getV0());
            out.println("v1 = " + qs.getV1());
            out.println("v2 = " + qs.getV2());
            out.println("v3 = " + qs.getV3());
            out.println("p0 = " + qs.getP0());
            out.println("p1 = " + qs.getP1());
            out.println("p2 = " + qs.getP2());
            out.println("p3 = " + qs.getP3());
        } else if (objSurface instanceof QuadBlockObjSurface) {
            QuadBlockObjSurface qbs = (QuadBlockObjSurface) objSurface;
            out.println("Type = Quad Block");
            out.println("direction = " + qbs.getDirection());
            out.println("distance = " + qbs.getDistance());
            out.println("v0 = " + qbs.getV0());
            out.println("v1 = " + qbs.getV1());
            out.println("v2 = " + qbs.getV2());
            out.println("v3 = " + qbs.getV3());
            out.println("p0 = " + qbs.getP0());
            out.println("p1 = " + qbs.getP1());
            out.println("p2 = " + qbs.getP2());
            out.println("p3 = " + qbs.getP3());
        } else if (objSurface instanceof TriObjSurface) {
            TriObjSurface ts = (TriObjSurface) objSurface;
            out.println("Type = Tri");
            out.println("v0 = " + ts.getV0());
            out.println("v1 = " + ts.getV1());
            out.println("v2 = " + ts.getV2());
            out.println("p0 = " + ts.getP0());
            out.println("p1 = " + ts.getP1());
            out.println("p2 = " + ts.getP2());
        } else if (objSurface instanceof TriBlockObjSurface) {
            TriBlockObjSurface tbs = (TriBlockObjSurface) objSurface;
            out.println("Type = Tri Block");
            out.println("direction = " + tbs.getDirection());
            out.println("distance = " + tbs.getDistance());
            out.println("v0 = " + tbs.getV0());
            out.println("v1 = " + tbs.getV1());
            out.println("v2 = " + tbs.getV2());
            out.println("p0 = " + tbs.getP0());
            out.println("p1 = " + tbs.getP1());
            out.println("p2 = " + tbs.getP2());
        } else if (objSurface instanceof ArcTriObjSurface) {
            ArcTriObjSurface ts = (ArcTriObjSurface) objSurface;
            out.println("Type = Arc Tri");
            out.println("v0 = " + ts.getV0());
            out.println("v1 = " + ts.getV1());
            out.println("v2 = " + ts.getV2());
            out.println("arcZ = " + ts.getArcZ().doubleValue());
            out.println("arcR = " + ts.getArcRadius().doubleValue());
            out.println("p0 = " + ts.getP0());
            out.println("p1 = " + ts.getP1());
            out.println("p2 = " + ts.getP2());
        } else if (objSurface instanceof PolygonObjSurface) {
            PolygonObjSurface ps = (PolygonObjSurface) objSurface;
            out.println("Type = Polygon");
            out.println("Number of Vertices = " + ps.getVertices().size());
            for (int i = 0; i < ps.getVertices().size(); i++) {
                out.println("vertex " + (i + 1) + " = " + ps.getVertices().get(i));
            }
            for (int i = 0; i < ps.getPolars().size(); i++) {
                out.println("polar " + (i + 1) + " = " + ps.getPolars().get(i));
            }
        }
        // Only the symmetry is followed here, never the mirror's own mirror, so a surface and its
        // mirror cannot send the export back and forth.
        if (objSurface.hasSymmetry()) {
            exportObjSurfaceSymmetry(out, objSurface.getSymmetry());
        }
    }

	/*surfaceSymmetry stuffs*/
	public static void exportObjSurfaceSymmetry(PrintWriter out,ObjSurface objSurface) {
		// The ID is recorded as a decimal string in a static list that keeps growing across calls.
		exportedObjSurfaces.add("" + objSurface.getID().intValue());
		out.println("#Object Surface");
		out.println("ID = " + objSurface.getID());
		out.println("Name = " + objSurface.getName());
		out.println("activate = " + objSurface.isActivated());
		out.println("Color = " + objSurface.getColor());
		out.println("hasMirrorX = " + objSurface.hasMirror());
		out.println("hasMirrorY = " + objSurface.hasSymmetry());
		out.println("isMirrorX = " + objSurface.isMirror());
		out.println("isMirrorY = " + objSurface.isSymmetry());
		out.println("isCenterX = " + objSurface.isCenterX());
		out.println("isCenterY = " + objSurface.isCenterY());
		// Only the first matching instanceof branch writes a Type block, so this order decides the
		// type recorded for a surface that matches more than one test.
		if (objSurface instanceof ArcQuadObjSurface) {
			ArcQuadObjSurface aqs = (ArcQuadObjSurface) objSurface;
			out.println("Type = Arc Quad");
			out.println("v0 = " + aqs.getV0());
			out.println("v1 = " + aqs.getV1());
			out.println("v2 = " + aqs.getV2());
			out.println("v3 = " + aqs.getV3());
			out.println("arcZ1 = " + aqs.getArcZ1().doubleValue());
			out.println("arcZ2 = " + aqs.getArcZ2().doubleValue());
			out.println("arcR1 = " + aqs.getArcRadius1().doubleValue());
			out.println("arcR2 = " + aqs.getArcRadius2().doubleValue());
			out.println("p0 = " + aqs.getP0());
			out.println("p1 = " + aqs.getP1());
			out.println("p2 = " + aqs.getP2());
			out.println("p3 = " + aqs.getP3());
		} else if (objSurface instanceof QuadObjSurface) {
			QuadObjSurface qs = (QuadObjSurface) objSurface;
			out.println("Type = Quad");
			out.println("v0 = " + qs.getV0());
			out.println("v1 = " + qs.getV1());
			out.println("v2 = " + qs.getV2());
			out.println("v3 = " + qs.getV3());
			out.println("p0 = " + qs.getP0());
			out.println("p1 = " + qs.getP1());
			out.println("p2 = " + qs.getP2());
			out.println("p3 = " + qs.getP3());
		} else if (objSurface instanceof QuadBlockObjSurface) {
			QuadBlockObjSurface qbs = (QuadBlockObjSurface) objSurface;
			out.println("Type = Quad Block");
			out.println("direction = " + qbs.getDirection());
			out.println("distance = " + qbs.getDistance());
			out.println("v0 = " + qbs.getV0());
			out.println("v1 = " + qbs.getV1());
			out.println("v2 = " + qbs.getV2());
			out.println("v3 = " + qbs.getV3());
			out.println("p0 = " + qbs.getP0());
			out.println("p1 = " + qbs.getP1());
			out.println("p2 = " + qbs.getP2());
			out.println("p3 = " + qbs.getP3());
		} else if (objSurface instanceof TriObjSurface) {
			TriObjSurface ts = (TriObjSurface) objSurface;
			out.println("Type = Tri");
			out.println("v0 = " + ts.getV0());
			out.println("v1 = " + ts.getV1());
			out.println("v2 = " + ts.getV2());
			out.println("p0 = " + ts.getP0());
			out.println("p1 = " + ts.getP1());
			out.println("p2 = " + ts.getP2());
		} else if (objSurface instanceof TriBlockObjSurface) {
			TriBlockObjSurface tbs = (TriBlockObjSurface) objSurface;
			out.println("Type = Tri Block");
			out.println("direction = " + tbs.getDirection());
			out.println("distance = " + tbs.getDistance());
			out.println("v0 = " + tbs.getV0());
			out.println("v1 = " + tbs.getV1());
			out.println("v2 = " + tbs.getV2());
			out.println("p0 = " + tbs.getP0());
			out.println("p1 = " + tbs.getP1());
			out.println("p2 = " + tbs.getP2());
		} else if (objSurface instanceof ArcTriObjSurface) {
			ArcTriObjSurface ts = (ArcTriObjSurface) objSurface;
			out.println("Type = Arc Tri");
			out.println("v0 = " + ts.getV0());
			out.println("v1 = " + ts.getV1());
			out.println("v2 = " + ts.getV2());
			out.println("arcZ = " + ts.getArcZ().doubleValue());
			out.println("arcR = " + ts.getArcRadius().doubleValue());

			out.println("p0 = " + ts.getP0());
			out.println("p1 = " + ts.getP1());
			out.println("p2 = " + ts.getP2());
		} else if (objSurface instanceof PolygonObjSurface) {
			PolygonObjSurface ps = (PolygonObjSurface) objSurface;
			out.println("Type = Polygon");
			// Vertices are numbered from 1; polars follow with no count line of their own.
			out.println("Number of Vertices = " + ps.getVertices().size());
			for (int i = 0; i < ps.getVertices().size(); i++) {
				out.println("vertex " + (i + 1) + " = " + ps.getVertices().get(i));
			}
			for (int i = 0; i < ps.getPolars().size(); i++) {
				out.println("polar " + (i + 1) + " = " + ps.getPolars().get(i));
			}
		}
		// export mirror ObjSurface
		if (objSurface.hasMirror()) {
			// The mirror surface is written after this surface's own block.
			exportObjSurfaceMirror(out, objSurface.getMirror());
		}
	}

	public static void importObj(BufferedReader in, String refAxisName) throws Exception {

		String line;
		// Cleared before every import so the flag is true only when this file has the "Read Polar
		// Coordinates" line.
		SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ = false;
		// . #object
		line = in.readLine().trim();
		// . <read polar option>
		line = in.readLine().trim();
		// Optional line; when present it is consumed and the next line is read as the Name line.
		if (line.startsWith("Read Polar Coordinates")) {
			SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ = true;
			// . skip this line

			line = in.readLine().trim();
		}
// . Name = objName
		int equalIdx = line.indexOf("=");
		// Value is whatever follows the first '='; without an '=' the index is -1 and the whole
		// line is kept.
		String objName = line.substring(equalIdx + 1, line.length()).trim();
		Obj duplicate = DesignRoomObjPanel.objMap.get(objName);
		int counter = 1;
		String baseObjName = objName;

		// The suffix always attaches to the original name, so if "box" and "box_1" are taken the
		// import becomes "box_2", never "box_1_1".
		while (duplicate != null) {
			objName = baseObjName + "_" + counter;
			duplicate = DesignRoomObjPanel.objMap.get(objName);
			counter++;
		}
// . initActivate = true / false
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsActivated = line.substring(equalIdx + 1, line.length()).trim();
		boolean activate = false;
		// Any value other than "true", in any letter case, leaves the object inactive.
		if (strIsActivated.equalsIgnoreCase("true")) {
			activate = true;
		}

// . Color (r,g,b)
		line = in.readLine().trim();
		// Expects three comma-separated floats inside parentheses, e.g. "Color = (1.0, 0.5, 0.0)"
		// gives x=1.0, y=0.5, z=0.0, matching the form written by the exporter.
		int parenOpenIdx = line.indexOf("(");
		int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
		String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);
		StringTokenizer tok = new StringTokenizer(strColor, ",");
		String x = tok.nextToken().trim();
		String y = tok.nextToken().trim();
		String z = tok.nextToken().trim();
		Color3f objColor = new Color3f();
		objColor.x = Float.parseFloat(x);
		objColor.y = Float.parseFloat(y);
		objColor.z = Float.parseFloat(z);
// . create this object
		Obj obj = new Obj(objName, refAxisName, objColor);
		obj.setInitActivate(activate);

// . number Of Object Surfaces = ___
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strNumObjSurfaces = line.substring(equalIdx + 1, line.length()).trim();
		int numObjSurfaces = Integer.parseInt(strNumObjSurfaces);
		String selectedObjSID = "";
		// A count of zero or less skips the surface section, and the selected surface ID stays "".
		if (numObjSurfaces > 0) {
			// . #Object Surfaces
			line = in.readLine().trim();

			// The "#Object Surfaces" header is skipped; this line holds the selected surface ID.
			line = in.readLine().trim();

			// . selectedObSID
			equalIdx = line.indexOf("=");
			selectedObjSID = line.substring(equalIdx + 1, line.length()).trim();
			importObjSurfaces(in, numObjSurfaces, obj);
		}
		// Surfaces are loaded before the object that refers to them by ID.
		MsgHandler.getHandler().loadObjSurfaces(obj);
		MsgHandler.getHandler().loadObj(obj, selectedObjSID);
	}

    /**
     * Reads numObjSurfaces surface records from in, one field per line, builds the surface type
     * named in each record and adds it to obj in file order. Every record has this layout: one
     * line that is skipped, then id, name, activate, color, hasMirrorX, hasMirrorY, isMirrorX,
     * isMirrorY, isCenterX, isCenterY and type, followed by a body that depends on the type. A
     * missing delimiter, too few values or a number that does not parse ends the whole import with
     * an exception. So does reading past the end of the stream, because the null from readLine
     * fails at trim(). Surfaces added before the failure stay in obj.
     */
    public static void importObjSurfaces(BufferedReader in,int numObjSurfaces,Obj obj) throws Exception {
        // The loop stops once i reaches numObjSurfaces. i also grows inside the body through the
        // mirror and symmetry imports, so fewer top-level records than numObjSurfaces may be read.
        for(int i=0;i<numObjSurfaces;i++) {
            // ObjSurface id
            String line = in.readLine().trim();
            line = in.readLine().trim();
            // The value is everything after the first '=', trimmed. For example, "id = 7" gives
            // "7". If the line has no '=', indexOf returns -1 and the whole line becomes the
            // value.
            int equalIdx = line.indexOf("=");
            String strID = line.substring(equalIdx+1,line.length()).trim();
            // A value that is not an integer throws NumberFormatException and ends the import.
            Integer surfaceID = new Integer(strID);
            // ObjSurface name
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String surfaceName = line.substring(equalIdx+1,line.length()).trim();
            // Obj name
            String objName = obj.getName();
            // activate
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strIsActivated = line.substring(equalIdx+1,line.length()).trim();
            boolean activate = false;
            // Only "true", in any letter case, sets the flag. An empty value, "yes" or "1" all
            // read as false without error.
            if( strIsActivated.equalsIgnoreCase("true") ) {
                activate = true;
            }
            // surfaceColor
            line = in.readLine().trim();
            // The values are the text between the first '(' and the next ')', split on commas and
            // trimmed. For example, "(1.0, 0.5, 0.25)" gives 1.0, 0.5 and 0.25. Fewer than three
            // values throws NoSuchElementException, and values after the third are ignored. A
            // missing ')' makes substring throw.
            int parenOpenIdx = line.indexOf("(");
            int parenEndIdx = line.indexOf(")",parenOpenIdx+1);
            String strColor = line.substring(parenOpenIdx+1, parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strColor,",");
            String x = tok.nextToken().trim();
            String y = tok.nextToken().trim();
            String z = tok.nextToken().trim();
            Color3f surfaceColor = new Color3f();
            // The components are stored exactly as parsed, with no clamping to any range.
            surfaceColor.x = Float.parseFloat(x);
            surfaceColor.y = Float.parseFloat(y);
            surfaceColor.z = Float.parseFloat(z);
            // hasMirrorX
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strHasMirrorX = line.substring(equalIdx+1,line.length()).trim();
            boolean hasMirrorX = false;
            if( strHasMirrorX.equalsIgnoreCase("true") ) {
                hasMirrorX = true;
            }
            // hasMirrorY
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strHasMirrorY = line.substring(equalIdx+1,line.length()).trim();
            boolean hasMirrorY = false;
            if( strHasMirrorY.equalsIgnoreCase("true") ) {
                hasMirrorY = true;
            }
            // isMirrorX
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strIsMirrorX = line.substring(equalIdx+1,line.length()).trim();
            boolean isMirrorX = false;
            if( strIsMirrorX.equalsIgnoreCase("true") ) {
                isMirrorX = true;
            }
            // isMirrorY
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strIsMirrorY = line.substring(equalIdx+1,line.length()).trim();
            boolean isMirrorY = false;
            if( strIsMirrorY.equalsIgnoreCase("true") ) {
                isMirrorY = true;
            }
            // isCenterX
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strIsCenterX = line.substring(equalIdx+1,line.length()).trim();
            boolean isCenterX = false;
            if( strIsCenterX.equalsIgnoreCase("true") ) {
                isCenterX = true;
            }
            // isCenterY
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strIsCenterY = line.substring(equalIdx+1,line.length()).trim();
            boolean isCenterY = false;
            if( strIsCenterY.equalsIgnoreCase("true") ) {
                isCenterY = true;
            }


            // read objectType such as Polygon/Block
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            // The type has to match one of the branch names in full, ignoring case. "Quad" and
            // "Quad Block" cannot be confused because this is not a prefix test. For an unknown
            // type no body lines are read and no surface is added, but i still advances and the
            // next record starts on the following line.
            String objType = line.substring(equalIdx+1,line.length()).trim();

            // New points are made for every record, so no two surfaces receive the same vertex
            // objects from this method.
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();

            // Polygon //
            if( objType.equalsIgnoreCase("Polygon") ) {
                // read numVertices
                line = in.readLine().trim();
                equalIdx = line.indexOf("=");
                String strNumVertices = line.substring(equalIdx+1,line.length()).trim();
                // With a count of 0 or less, no vertex or polar lines are read and the surface
                // gets empty lists.
                int numVertices = Integer.parseInt(strNumVertices);
                // read each vertex
                List<Point3d> vertices = new ArrayList<Point3d>();
                List<Polar> polars = new ArrayList<Polar>();

                // All numVertices vertex lines come first. The polar lines, when present, follow
                // as a separate block.
                for(int j=0;j<numVertices;j++) {
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strV = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strV,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    Point3d vertex = new Point3d();
                    vertex.x = Double.parseDouble(x);
                    vertex.y = Double.parseDouble(y);
                    vertex.z = Double.parseDouble(z);
                    vertices.add(vertex);
                }
                // read each polar
                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    for(int j=0;j<numVertices;j++) {
                        line = in.readLine().trim();
                        parenOpenIdx = line.indexOf("(");
                        parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                        String strP = line.substring(parenOpenIdx+1, parenEndIdx);
                        tok = new StringTokenizer(strP,",");
                        x = tok.nextToken().trim();
                        y = tok.nextToken().trim();
                        z = tok.nextToken().trim();
                        Polar polar = new Polar();
                        polar.d = Double.parseDouble(x);
                        polar.h = Double.parseDouble(y);
                        polar.v = Double.parseDouble(z);
                        polars.add(polar);
                    }
                }
                else {
                    // When the file carries no polars, one polar is derived per vertex through
                    // PolarUtil. This keeps both lists the same length and in the same order.
                    for(int j=0;j<numVertices;j++) {
                        Point3d vertex = vertices.get(j);
                        Polar polar = PolarUtil.getPolar(vertex);
                        polars.add(polar);
                    }
                }

                PolygonObjSurface surface = new PolygonObjSurface(surfaceID,surfaceName,
                    activate,objName,surfaceColor,vertices,polars);
                // The X flags go to the mirror setters and the Y flags go to the symmetry setters.
                // Keep these setters ahead of the hasMirror() and hasSymmetry() checks below,
                // because those checks decide whether more lines are consumed for this record.
                surface.setHasMirror(hasMirrorX);
                surface.setHasSymmetry(hasMirrorY);
                surface.setIsMirror(isMirrorX);
                surface.setIsSymmetry(isMirrorY);
                surface.setCenterX(isCenterX);
                surface.setCenterY(isCenterY);
                obj.addSurface(surface);
                // Mirror import runs before symmetry import. Both read from the same stream, so
                // their order has to match the order of the lines in the file.
                if( surface.hasMirror() ) {
                    // The return value is added to i, so numObjSurfaces has to include whatever
                    // this call accounts for. For example, with numObjSurfaces = 3 and a return of
                    // 1 on the first record, i goes to 1, the loop's i++ makes it 2, and only one
                    // more record is read from the top of the loop.
                    i+=importObjSurfaceMirror(in, surface, obj);
                }
                if( surface.hasSymmetry() ) {
                    i+=importObjSurfaceSymmetry(in, surface, obj);
                }
            }
            // Quad //
            else if( objType.equalsIgnoreCase("Quad") ) {
                // v0
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV0,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v0.x = Double.parseDouble(x);
                v0.y = Double.parseDouble(y);
                v0.z = Double.parseDouble(z);
                // v1
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV1,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v1.x = Double.parseDouble(x);
                v1.y = Double.parseDouble(y);
                v1.z = Double.parseDouble(z);
                // v2
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV2,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v2.x = Double.parseDouble(x);
                v2.y = Double.parseDouble(y);
                v2.z = Double.parseDouble(z);
                // v3
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV3 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV3,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v3.x = Double.parseDouble(x);
                v3.y = Double.parseDouble(y);
                v3.z = Double.parseDouble(z);

                // These are always created, but they are filled and passed to the surface only
                // when polar lines are read.
                Polar p0 = new Polar();
                Polar p1 = new Polar();
                Polar p2 = new Polar();
                Polar p3 = new Polar();
                // polars
                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    // read p0 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP0,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p0.d = Double.parseDouble(x);
                    p0.h = Double.parseDouble(y);
                    p0.v = Double.parseDouble(z);
                    // read p1 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP1,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p1.d = Double.parseDouble(x);
                    p1.h = Double.parseDouble(y);
                    p1.v = Double.parseDouble(z);
                    // read p2 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP2,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p2.d = Double.parseDouble(x);
                    p2.h = Double.parseDouble(y);
                    p2.v = Double.parseDouble(z);
                    // read p3 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP3 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP3,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p3.d = Double.parseDouble(x);
                    p3.h = Double.parseDouble(y);
                    p3.v = Double.parseDouble(z);
                }

                QuadObjSurface surface = new QuadObjSurface(surfaceID,surfaceName,
                    activate,objName, surfaceColor);
                surface.setHasMirror(hasMirrorX);
                surface.setHasSymmetry(hasMirrorY);
                surface.setIsMirror(isMirrorX);
                surface.setIsSymmetry(isMirrorY);
                surface.setCenterX(isCenterX);
                surface.setCenterY(isCenterY);

                surface.setV0(v0);
                surface.setV1(v1);
                surface.setV2(v2);
                surface.setV3(v3);

                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    surface.setP0(p0);
                    surface.setP1(p1);
                    surface.setP2(p2);
                    surface.setP3(p3);
                }
                else {
                    // The file has no polars here, so they are left to updatePolar. It runs after
                    // setV0 to setV3.
                    surface.updatePolar();
                }

                obj.addSurface(surface);

                if( surface.hasMirror() ) {
                    i+=importObjSurfaceMirror(in, surface, obj);
                }
                if( surface.hasSymmetry() ) {
                    i+=importObjSurfaceSymmetry(in, surface, obj);
                }
            }

            // Quad Block //
            else if( objType.equalsIgnoreCase("Quad Block") ) {
                // A block body starts with the direction line and the distance line. The vertices
                // come after them, which differs from the Quad layout.
                Vector3d direction = new Vector3d();
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strDir = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strDir,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                direction.x = Double.parseDouble(x);
                direction.y = Double.parseDouble(y);
                direction.z = Double.parseDouble(z);
                // distance
                line = in.readLine().trim();
                equalIdx = line.indexOf("=");
                String strDistance = line.substring(equalIdx+1,line.length()).trim();
                // The distance is parsed with no guard, so a bad value throws
                // NumberFormatException.
                double distance = Double.parseDouble(strDistance);
                // v0
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV0,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v0.x = Double.parseDouble(x);
                v0.y = Double.parseDouble(y);
                v0.z = Double.parseDouble(z);

                // v1
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV1,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v1.x = Double.parseDouble(x);
                v1.y = Double.parseDouble(y);
                v1.z = Double.parseDouble(z);

                // v2
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV2,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v2.x = Double.parseDouble(x);
                v2.y = Double.parseDouble(y);
                v2.z = Double.parseDouble(z);

                // v3
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV3 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV3,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v3.x = Double.parseDouble(x);
                v3.y = Double.parseDouble(y);
                v3.z = Double.parseDouble(z);

                Polar p0 = new Polar();
                Polar p1 = new Polar();
                Polar p2 = new Polar();
                Polar p3 = new Polar();
                // polars
                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    // read p0 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP0,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p0.d = Double.parseDouble(x);
                    p0.h = Double.parseDouble(y);
                    p0.v = Double.parseDouble(z);
                    // read p1 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP1,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p1.d = Double.parseDouble(x);
                    p1.h = Double.parseDouble(y);
                    p1.v = Double.parseDouble(z);
                    // read p2 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP2,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p2.d = Double.parseDouble(x);
                    p2.h = Double.parseDouble(y);
                    p2.v = Double.parseDouble(z);
                    // read p3 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP3 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP3,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p3.d = Double.parseDouble(x);
                    p3.h = Double.parseDouble(y);
                    p3.v = Double.parseDouble(z);
                }

                QuadBlockObjSurface surface = new QuadBlockObjSurface(
                    surfaceID,surfaceName,
                    activate,objName, surfaceColor,
                    v0,v1,v2,v3,
                    direction,
                    distance
                );

                // Polars are set only when they were read. This branch has no else.
                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    surface.setP0(p0);
                    surface.setP1(p1);
                    surface.setP2(p2);
                    surface.setP3(p3);
                }

                // This runs after the constructor has the vertices, direction and distance, and
                // after any polars are set. The flag setters follow it.
                surface.updateMicroSurfaces();
                surface.setHasMirror(hasMirrorX);
                surface.setHasSymmetry(hasMirrorY);
                surface.setIsMirror(isMirrorX);
                surface.setIsSymmetry(isMirrorY);
                surface.setCenterX(isCenterX);
                surface.setCenterY(isCenterY);
                obj.addSurface(surface);
                if( surface.hasMirror() ) {
                    i+=importObjSurfaceMirror(in, surface, obj);
                }
                if( surface.hasSymmetry() ) {
                    i+=importObjSurfaceSymmetry(in, surface, obj);
                }
            }


            // arcQuad
            else if( objType.equalsIgnoreCase("Arc Quad") ) {
                // v0
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV0,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v0.x = Double.parseDouble(x);
                v0.y = Double.parseDouble(y);
                v0.z = Double.parseDouble(z);

                // v1
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV1,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v1.x = Double.parseDouble(x);
                v1.y = Double.parseDouble(y);
                v1.z = Double.parseDouble(z);

                // v2
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV2,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v2.x = Double.parseDouble(x);
                v2.y = Double.parseDouble(y);
                v2.z = Double.parseDouble(z);

                // v3
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV3 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV3,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v3.x = Double.parseDouble(x);
                v3.y = Double.parseDouble(y);
                v3.z = Double.parseDouble(z);


                // arcZ1
                double arcZ1 = 0.0d;
                double arcZ2 = 0.0d;
                line = in.readLine().trim();
                // The arcZ1 and arcZ2 lines are optional. The check is case-sensitive and matches
                // only the start of the line. If it fails, the line already in hand is kept and
                // parsed below as arcRadius1, so no line is lost.
                if( line.startsWith("arcZ1") ) {
                    equalIdx = line.indexOf("=");
                    String strArcZ1 = line.substring(equalIdx+1,line.length()).trim();
                    // A bad arcZ1 value is dropped without error and arcZ1 stays 0.0. The radius
                    // lines below have no such guard.
                    try {
                        arcZ1 = Double.parseDouble(strArcZ1);
                    } catch( Exception exc ) {
                    }
                    // arcZ2
                    line = in.readLine().trim();
                    // This line is taken as arcZ2 without checking its name. Once arcZ1 is
                    // present, arcZ2 must follow it directly.
                    equalIdx = line.indexOf("=");
                    String strArcZ2 = line.substring(equalIdx+1,line.length()).trim();
                    try {
                        arcZ2 = Double.parseDouble(strArcZ2);
                    } catch( Exception exc ) {
                    }
                    // After the two arcZ lines, this reads the arcRadius1 line so that both paths
                    // reach the parse below with that line in hand.
                    line = in.readLine().trim();
                }
                // arcRadius1
                equalIdx = line.indexOf("=");
                String strArcR1 = line.substring(equalIdx+1,line.length()).trim();
                // Depending on the check above, this line is either the first one after v3 or the
                // one after arcZ2. A value that does not parse throws NumberFormatException.
                double arcRadius1 = Double.parseDouble(strArcR1);

                // arcRadius2
                line = in.readLine().trim();
                equalIdx = line.indexOf("=");
                String strArcR2 = line.substring(equalIdx+1,line.length()).trim();
                double arcRadius2 = Double.parseDouble(strArcR2);
        
                // The four polar lines, when present, come after both radius lines.
                Polar p0 = new Polar();
                Polar p1 = new Polar();
                Polar p2 = new Polar();
                Polar p3 = new Polar();

                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    // read p0 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP0,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p0.d = Double.parseDouble(x);
                    p0.h = Double.parseDouble(y);
                    p0.v = Double.parseDouble(z);
                    // read p1 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP1,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p1.d = Double.parseDouble(x);
                    p1.h = Double.parseDouble(y);
                    p1.v = Double.parseDouble(z);
                    // read p2 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP2,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p2.d = Double.parseDouble(x);
                    p2.h = Double.parseDouble(y);
                    p2.v = Double.parseDouble(z);
                    // read p3 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP3 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP3,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p3.d = Double.parseDouble(x);
                    p3.h = Double.parseDouble(y);
                    p3.v = Double.parseDouble(z);
                }

                ArcQuadObjSurface surface = new ArcQuadObjSurface(surfaceID,surfaceName,
                        activate,objName,surfaceColor);
                // arcZ1 and arcZ2 are 0.0 when their lines were absent or did not parse.
                surface.setArcZ1(new Double(arcZ1));
                surface.setArcZ2(new Double(arcZ2));
                surface.setArcRadius1(new Double(arcRadius1));
                surface.setArcRadius2(new Double(arcRadius2));
                surface.setHasMirror(hasMirrorX);
                surface.setHasSymmetry(hasMirrorY);
                surface.setIsMirror(isMirrorX);
                surface.setIsSymmetry(isMirrorY);
                surface.setCenterX(isCenterX);
                surface.setCenterY(isCenterY);
                surface.setV0(v0);
                surface.setV1(v1);
                surface.setV2(v2);
                surface.setV3(v3);

                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    surface.setP0(p0);
                    surface.setP1(p1);
                    surface.setP2(p2);
                    surface.setP3(p3);
                }
                else {
                    // The file has no polars here, so they are left to updatePolar. It runs after
                    // setV0 to setV3.
                    surface.updatePolar();
                }

                obj.addSurface(surface);

                if( surface.hasMirror() ) {
                    i+=importObjSurfaceMirror(in, surface, obj);
                }
                if( surface.hasSymmetry() ) {
                    i+=importObjSurfaceSymmetry(in, surface, obj);
                }
            }

            // Arc Tri
            else if( objType.equalsIgnoreCase("Arc Tri") ) {
                // v0
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV0,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v0.x = Double.parseDouble(x);
                v0.y = Double.parseDouble(y);
                v0.z = Double.parseDouble(z);

                // v1
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV1,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v1.x = Double.parseDouble(x);
                v1.y = Double.parseDouble(y);
                v1.z = Double.parseDouble(z);

                // v2
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV2,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v2.x = Double.parseDouble(x);
                v2.y = Double.parseDouble(y);
                v2.z = Double.parseDouble(z);
                // arcZ
                double arcZ = 0.0d;
                line = in.readLine().trim();
                // This is a prefix test, so any line starting with "arcZ" is read as the arcZ
                // value. If the check fails, that same line is used as arcRadius below.
                if( line.startsWith("arcZ") ) {
                    equalIdx = line.indexOf("=");
                    String strArcZ = line.substring(equalIdx+1,line.length()).trim();
                    try {
                        // A bad arcZ value is dropped without error and arcZ stays 0.0.
                        arcZ = Double.parseDouble(strArcZ);
                    } catch( Exception exc ) {
                    }
                    line = in.readLine().trim();
                }
                // arcRadius
                equalIdx = line.indexOf("=");
                String strArcRadius = line.substring(equalIdx+1,line.length()).trim();
                // A value that does not parse throws NumberFormatException. Unlike arcZ, the
                // radius is not optional.
                double arcRadius = Double.parseDouble(strArcRadius);

                // Only three polars for a triangle. The lines, when present, follow the arcRadius
                // line.
                Polar p0 = new Polar();
                Polar p1 = new Polar();
                Polar p2 = new Polar();

                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    // read p0 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP0,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p0.d = Double.parseDouble(x);
                    p0.h = Double.parseDouble(y);
                    p0.v = Double.parseDouble(z);
                    // read p1 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP1,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p1.d = Double.parseDouble(x);
                    p1.h = Double.parseDouble(y);
                    p1.v = Double.parseDouble(z);
                    // read p2 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP2,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p2.d = Double.parseDouble(x);
                    p2.h = Double.parseDouble(y);
                    p2.v = Double.parseDouble(z);
                }

                ArcTriObjSurface surface = new ArcTriObjSurface(surfaceID,surfaceName,
                        activate,objName,surfaceColor);
                // arcZ is 0.0 when its line was absent or did not parse.
                surface.setArcZ(new Double(arcZ));
                surface.setArcRadius(new Double(arcRadius));
                surface.setHasMirror(hasMirrorX);
                surface.setHasSymmetry(hasMirrorY);
                surface.setIsMirror(isMirrorX);
                surface.setIsSymmetry(isMirrorY);
                surface.setCenterX(isCenterX);
                surface.setCenterY(isCenterY);
                surface.setV0(v0);
                surface.setV1(v1);
                surface.setV2(v2);

                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    surface.setP0(p0);
                    surface.setP1(p1);
                    surface.setP2(p2);
                }
                else {
                    // The file has no polars here, so they are left to updatePolar. It runs after
                    // setV0 to setV2.
                    surface.updatePolar();
                }

                obj.addSurface(surface);

                if( surface.hasMirror() ) {
                    i+=importObjSurfaceMirror(in, surface, obj);
                }
                if( surface.hasSymmetry() ) {
                    i+=importObjSurfaceSymmetry(in, surface, obj);
                }
            }

            // Tri //
            else if( objType.equalsIgnoreCase("Tri") ) {
                // v0
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV0,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v0.x = Double.parseDouble(x);
                v0.y = Double.parseDouble(y);
                v0.z = Double.parseDouble(z);

                // v1
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV1,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v1.x = Double.parseDouble(x);
                v1.y = Double.parseDouble(y);
                v1.z = Double.parseDouble(z);

                // v2
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV2,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v2.x = Double.parseDouble(x);
                v2.y = Double.parseDouble(y);
                v2.z = Double.parseDouble(z);

                // Only three polars for a triangle. They are filled and passed on only when polar
                // lines are read.
                Polar p0 = new Polar();
                Polar p1 = new Polar();
                Polar p2 = new Polar();

                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    // read p0 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP0,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p0.d = Double.parseDouble(x);
                    p0.h = Double.parseDouble(y);
                    p0.v = Double.parseDouble(z);
                    // read p1 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP1,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p1.d = Double.parseDouble(x);
                    p1.h = Double.parseDouble(y);
                    p1.v = Double.parseDouble(z);
                    // read p2 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP2,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p2.d = Double.parseDouble(x);
                    p2.h = Double.parseDouble(y);
                    p2.v = Double.parseDouble(z);
                }

                TriObjSurface surface = new TriObjSurface(surfaceID,surfaceName,
                        activate,objName,surfaceColor);
                surface.setHasMirror(hasMirrorX);
                surface.setHasSymmetry(hasMirrorY);
                surface.setIsMirror(isMirrorX);
                surface.setIsSymmetry(isMirrorY);
                surface.setCenterX(isCenterX);
                surface.setCenterY(isCenterY);
                surface.setV0(v0);
                surface.setV1(v1);
                surface.setV2(v2);

                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    surface.setP0(p0);
                    surface.setP1(p1);
                    surface.setP2(p2);
                }
                else {
                    // The file has no polars here, so they are left to updatePolar. It runs after
                    // setV0 to setV2.
                    surface.updatePolar();
                }

                obj.addSurface(surface);

                if( surface.hasMirror() ) {
                    i+=importObjSurfaceMirror(in, surface, obj);
                }
                if( surface.hasSymmetry() ) {
                    i+=importObjSurfaceSymmetry(in, surface, obj);
                }
            }

            // Tri Block//
            else if( objType.equalsIgnoreCase("Tri Block") ) {
                // A Tri Block body starts with the direction line and the distance line, followed
                // by three vertex lines.
                Vector3d direction = new Vector3d();
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strDir = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strDir,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                direction.x = Double.parseDouble(x);
                direction.y = Double.parseDouble(y);
                direction.z = Double.parseDouble(z);
                // distance
                line = in.readLine().trim();
                equalIdx = line.indexOf("=");
                String strDistance = line.substring(equalIdx+1,line.length()).trim();
                // The distance is parsed with no guard, so a bad value throws
                // NumberFormatException.
                double distance = Double.parseDouble(strDistance);
                // v0
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV0,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v0.x = Double.parseDouble(x);
                v0.y = Double.parseDouble(y);
                v0.z = Double.parseDouble(z);

                // v1
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV1,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v1.x = Double.parseDouble(x);
                v1.y = Double.parseDouble(y);
                v1.z = Double.parseDouble(z);

                // v2
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV2,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v2.x = Double.parseDouble(x);
                v2.y = Double.parseDouble(y);
                v2.z = Double.parseDouble(z);

                Polar p0 = new Polar();
                Polar p1 = new Polar();
                Polar p2 = new Polar();

                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    // read p0 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP0,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p0.d = Double.parseDouble(x);
                    p0.h = Double.parseDouble(y);
                    p0.v = Double.parseDouble(z);
                    // read p1 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP1,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p1.d = Double.parseDouble(x);
                    p1.h = Double.parseDouble(y);
                    p1.v = Double.parseDouble(z);
                    // read p2 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP2,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p2.d = Double.parseDouble(x);
                    p2.h = Double.parseDouble(y);
                    p2.v = Double.parseDouble(z);
                }

                TriBlockObjSurface surface = new TriBlockObjSurface(
                    surfaceID,surfaceName,
                    activate,objName, surfaceColor,
                    v0,v1,v2,
                    direction,
                    distance
                );

                // Polars are set only when they were read. This branch has no else.
                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    surface.setP0(p0);
                    surface.setP1(p1);
                    surface.setP2(p2);
                }

                // This runs after the constructor has the vertices, direction and distance, and
                // after any polars are set. The flag setters follow it.
                surface.updateMicroSurfaces();
                surface.setHasMirror(hasMirrorX);
                surface.setHasSymmetry(hasMirrorY);
                surface.setIsMirror(isMirrorX);
                surface.setIsSymmetry(isMirrorY);
                surface.setCenterX(isCenterX);
                surface.setCenterY(isCenterY);

                obj.addSurface(surface);

                if( surface.hasMirror() ) {
                    i+=importObjSurfaceMirror(in, surface, obj);
                }
                if( surface.hasSymmetry() ) {
                    i+=importObjSurfaceSymmetry(in, surface, obj);
                }
            }
        }
    }

  /** Imports one ObjSurface of the mirror image. */
  public static int importObjSurfaceMirror(BufferedReader in, ObjSurface sf, Obj obj) throws Exception {
    // imports one object surface of the mirror image - sf is the symmetry surface
    int readCount = 0 ;
    
    // Reads one surface record from the reader, adds it to obj, and links it both ways with sf as
    // its mirror. The record is a fixed sequence of lines: a header, id, name, isActivated, color,
    // hasMirrorX, hasMirrorY, isMirrorX, isMirrorY, isCenterX, isCenterY, objType, then lines that
    // depend on the type. The order matters because nothing is matched by key except the optional
    // arcZ lines. If the stream ends early, readLine gives null and trim throws
    // NullPointerException, which leaves this method through its throws clause. Returns the number
    // of surfaces added, including nested symmetry surfaces.
    String line = in.readLine();
    // The header line is read only to step past it; its text is never checked, so any line in this
    // slot is accepted.
    line = line.trim();
    // # ObjSurface -> Mirror ObjSurface
    
    line = in.readLine();
    line = line.trim();
    
    // A value is everything after the first "=", trimmed. If a line has no "=", indexOf gives -1
    // and the whole trimmed line becomes the value.
    int equalIdx = line.indexOf("=");
    String strID = line.substring(equalIdx + 1, line.length()).trim();
    // Anything that is not an integer throws NumberFormatException, so the rest of the record
    // stays unread.
    Integer surfaceID = new Integer(strID);
    // id
    
    line = in.readLine();
    line = line.trim();
    equalIdx = line.indexOf("=");
    // The name may itself contain "=" because only the first one is used as the split point, e.g.
    // "name = a=b" gives "a=b".
    String surfaceName = line.substring((equalIdx + 1), line.length()).trim();
    // name
    
    String objName = obj.getName();
    // objName
    
    line = in.readLine();
    line = line.trim();
    equalIdx = line.indexOf("=");
    
    String strIsActivated = line.substring((equalIdx + 1), line.length()).trim();
    // isActivated
    
    boolean activate = false;
    // Only "true" in any letter case switches this on; any other text, including a typo, quietly
    // gives false. The same rule holds for the six mirror and center flags below.
    if (strIsActivated.equalsIgnoreCase("true"))
      activate = true;
    
    //****************************
    line = in.readLine();
    line = line.trim();
    
    // Takes the text between the first "(" and the next ")". With no "(", the search starts at 0
    // and the value starts at the line's beginning. With no ")", indexOf gives -1 and substring
    // throws StringIndexOutOfBoundsException.
    int parenOpenIdx = line.indexOf("(");
    int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
    String strColor = line.substring((parenOpenIdx + 1), parenEndIdx);
    
    // Exactly three comma-separated tokens are used, e.g. "(1.0, 0.5, 0.0)" gives x=1.0, y=0.5,
    // z=0.0. Extra tokens are ignored; fewer than three throw NoSuchElementException. Every
    // vertex, direction and polar line below is parsed the same way.
    StringTokenizer tok = new StringTokenizer(strColor, ",");
    String x = tok.nextToken().trim();
    String y = tok.nextToken().trim();
    String z = tok.nextToken().trim();
    // color
    
    Color3f surfaceColor = new Color3f();
    // The components are stored as parsed; no range check is made here.
    surfaceColor.x = Float.parseFloat(x);
    surfaceColor.y = Float.parseFloat(y);
    surfaceColor.z = Float.parseFloat(z);
    
    //***************************
    line = in.readLine();
    line = line.trim();
    equalIdx = line.indexOf("=");
    
    String strHasMirrorX = line.substring((equalIdx + 1), line.length()).trim();
    // hasMirrorX
    
     boolean hasMirrorX = false;
     if (strHasMirrorX.equalsIgnoreCase("true"))
       hasMirrorX = true;
    //***************************
    line = in.readLine();
    line = line.trim();
    equalIdx = line.indexOf("=");
    
    String strHasMirrorY = line.substring((equalIdx + 1), line.length()).trim();
    // hasMirrorY
    
     boolean hasMirrorY = false;
     if (strHasMirrorY.equalsIgnoreCase("true"))
       hasMirrorY = true;
    //***************************
    line = in.readLine();
    line = line.trim();
    equalIdx = line.indexOf("=");
    
    String strIsMirrorX = line.substring((equalIdx + 1), line.length()).trim();
    // isMirrorX
    
     boolean isMirrorX = false;
     if (strIsMirrorX.equalsIgnoreCase("true"))
       isMirrorX = true;
     
     //*******************************
     line = in.readLine();
     line = line.trim();
     equalIdx = line.indexOf("=");
     
     String strIsMirrorY = line.substring((equalIdx + 1), line.length()).trim();
     // isMirrorY
     
     boolean isMirrorY = false;
     if (strIsMirrorY.equalsIgnoreCase("true"))
       isMirrorY = true;
     
     //*******************************
     line = in.readLine();
     line = line.trim();
     equalIdx = line.indexOf("=");
     
     String strIsCenterX = line.substring((equalIdx + 1), line.length()).trim();
     // isCenterX
     boolean isCenterX = false;
     if (strIsCenterX.equalsIgnoreCase("true"))
       isCenterX = true;
     
     //*******************************
     line = in.readLine();
     line = line.trim();
     equalIdx = line.indexOf("=");
     
     String strIsCenterY = line.substring((equalIdx + 1), line.length()).trim();
     // isCenterY
     
     boolean isCenterY = false;
     if (strIsCenterY.equalsIgnoreCase("true"))
       isCenterY = true;
     
    // **************************************
     // read other info depending on obj type
    
     line = in.readLine();
     line = line.trim();
      equalIdx = line.indexOf("=");
      
      // objType is matched as a whole string, ignoring case, so "Quad Block" never takes the
      // "Quad" branch. Any other value matches no branch: no further lines are read, nothing is
      // added, and the method returns 0.
      String objType = line.substring((equalIdx + 1), line.length()).trim();
      // objType
      
      // read obj type-specific data:
      //   if objType is Polygon:
      //      num vertices
      //      list of vertices
      //   if objType is Quad:
      //      v0
      //      v1
      //      v2
      //      v3
      //   if objType is Tri:
      //      v0
      //      v1
      //      v2
       
      //  for Quad and Tri, Polarcorresponding to the vertice
      
       // general obj attributes:
       Point3d v0 = new Point3d();
       // These are created on each call, so surfaces built in different calls never share these
       // Point3d instances.
       Point3d v1 = new Point3d();
       Point3d v2 = new Point3d();
       Point3d v3 = new Point3d();
      
     if (objType.equalsIgnoreCase("Polygon")) {
       // num vertices
       line = in.readLine();
       line = line.trim();
        equalIdx = line.indexOf("=");
        
        String strNumVertices = line.substring((equalIdx + 1), line.length()).trim();
        // A non-numeric count throws NumberFormatException. A count of zero or less reads no
        // vertex or polar lines and builds the surface from empty lists.
        int numVertices = Integer.parseInt(strNumVertices);
        // num vertices
        
        // read each of the vertex
        List<Point3d> vertices = new ArrayList<>();
        List<Polar> polars = new ArrayList<>();
        
        // All vertex lines come first, then, when polars are read from the file, the same number
        // of polar lines follows.
        for (int j = 0; j < numVertices; j++) {
          line = in.readLine();
          line = line.trim();
          
          parenOpenIdx = line.indexOf("(");
          parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
          String strV = line.substring((parenOpenIdx + 1), parenEndIdx);

          tok = new StringTokenizer(strV, ",");
          x = tok.nextToken().trim();
          y = tok.nextToken().trim();
          z = tok.nextToken().trim();

          Point3d vertex = new Point3d();
          vertex.x = Double.parseDouble(x);
          vertex.y = Double.parseDouble(y);
          vertex.z = Double.parseDouble(z);

          vertices.add(vertex);
        } // end reading vertices
        
          // This flag fixes the file layout for every type. When it is true, the polar lines must
          // be present. When it is false, they must be absent, or they would be read as the start
          // of the next record.
          if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
            for (int j = 0; j < numVertices; j++) {
              // read polar coordinates
              line = in.readLine();
              
              line = line.trim();
              parenOpenIdx = line.indexOf("(");
              parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
              String strP = line.substring((parenOpenIdx + 1), parenEndIdx);

              tok = new StringTokenizer(strP, ",");
              x = tok.nextToken().trim();
              y = tok.nextToken().trim();
              z = tok.nextToken().trim();

              Polar polar = new Polar();
              // The three tokens map in order to d, h and v.
              polar.d = Double.parseDouble(x);
              polar.h = Double.parseDouble(y);
              polar.v = Double.parseDouble(z);

              polars.add(polar);
              
            } // end for - polar coord
            
          }
          else { 
            // derives polars from cartesian 
            for (int j = 0; j < numVertices; j++) {
              // Each polar is derived from the vertex at the same index, so polars.get(j) always
              // pairs with vertices.get(j).
              Point3d vertex = vertices.get(j);
              Polar polar = PolarUtil.getPolar(vertex) ;
              polars.add(polar);
            } // end for
          } // end else   
       
        PolygonObjSurface surface = 
            new PolygonObjSurface(surfaceID, surfaceName, activate, objName, surfaceColor,
        		vertices, polars);
        
        // set other properties
        surface.setHasMirror(hasMirrorX);
        // The Y flags go to the symmetry setters: hasMirrorY to setHasSymmetry and isMirrorY to
        // setIsSymmetry. The X flags go to the mirror setters.
        surface.setHasSymmetry(hasMirrorY);
        surface.setIsMirror(isMirrorX);
        surface.setIsSymmetry(isMirrorY);
        surface.setCenterX(isCenterX);
        surface.setCenterY(isCenterY);
        
        // Links both ways so that each of the pair can reach the other.
        surface.setMirror(sf); // this surface of the mirror/symmetry object
        sf.setMirror(surface); // other surface of the mirror/symmetry object
        
        // The surface is added before any nested symmetry record is read, so it comes before its
        // symmetry surface in obj.
        obj.addSurface(surface);
        readCount++;
        
        // When hasSymmetry is set, the symmetry record follows right after this one in the stream.
        // The recursion reads it, and its count is added to this call's count.
        if (surface.hasSymmetry()) {
          readCount += importObjSurfaceSymmetry(in, surface, obj);
        }
     }
     else if (objType.equalsIgnoreCase("Quad")) {
       // v0
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV0 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV0, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v0.x = Double.parseDouble(x);
       v0.y = Double.parseDouble(y);
       v0.z = Double.parseDouble(z);
       // v0

       //**************
       // v1
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV1 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV1, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v1.x = Double.parseDouble(x);
       v1.y = Double.parseDouble(y);
       v1.z = Double.parseDouble(z);
       // v1
       
       //**************
       // v2
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV2 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV2, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v2.x = Double.parseDouble(x);
       v2.y = Double.parseDouble(y);
       v2.z = Double.parseDouble(z);
       // v2
       
       //**************
       // v3
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV3 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV3, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v3.x = Double.parseDouble(x);
       v3.y = Double.parseDouble(y);
       v3.z = Double.parseDouble(z);
       // v3

       //****************************************
       
       Polar p0 = new Polar();
       Polar p1 = new Polar();
       Polar p2 = new Polar();
       Polar p3 = new Polar();
       
       // Polar lines follow the four vertex lines in the order p0 to p3. When the flag is off, p0
       // to p3 stay as freshly built Polar objects and are never assigned.
       if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
         // *************
           // p0
            line = in.readLine();
            line = line.trim();
            
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
            
            String strP0 = line.substring((parenOpenIdx + 1), parenEndIdx);
            tok = new StringTokenizer(strP0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            
            p0.d = Double.parseDouble(x);
            p0.h = Double.parseDouble(y);
            p0.v = Double.parseDouble(z);
            // p0
            
            //**************
            // p1
            line = in.readLine();
            line = line.trim();
            
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
            
            String strP1 = line.substring((parenOpenIdx + 1), parenEndIdx);
            tok = new StringTokenizer(strP1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            
            p1.d = Double.parseDouble(x);
            p1.h = Double.parseDouble(y);
            p1.v = Double.parseDouble(z);
            // p1
            
            //**************
            // p2
            line = in.readLine();
            line = line.trim();
            
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
            
            String strP2 = line.substring((parenOpenIdx + 1), parenEndIdx);
            tok = new StringTokenizer(strP2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            
            p2.d = Double.parseDouble(x);
            p2.h = Double.parseDouble(y);
            p2.v = Double.parseDouble(z);
            // p2
            
            //**************
            // p3
            line = in.readLine();
            line = line.trim();
            
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
            
            String strP3 = line.substring((parenOpenIdx + 1), parenEndIdx);
            tok = new StringTokenizer(strP3, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            
            p3.d = Double.parseDouble(x);
            p3.h = Double.parseDouble(y);
            p3.v = Double.parseDouble(z);
            // p3
            
       } // end if readPolar
       
        // Unlike the polygon, this constructor takes no geometry; vertices and polars are set
        // afterwards.
        QuadObjSurface surface = new QuadObjSurface(surfaceID, surfaceName, activate, objName, 
          surfaceColor);
        
        // set other properties
         surface.setHasMirror(hasMirrorX);
         surface.setHasSymmetry(hasMirrorY);
         surface.setIsMirror(isMirrorX);
         surface.setIsSymmetry(isMirrorY);
         surface.setCenterX(isCenterX);
         surface.setCenterY(isCenterY);
        
      surface.setMirror(sf); // this surface of the mirror obj
      sf.setMirror(surface); // other surface of the mirror obj
         
         // cartesian coordinates
         surface.setV0(v0);
         surface.setV1(v1);
         surface.setV2(v2);
         surface.setV3(v3);
         
         if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
           // polar
           surface.setP0(p0);
           surface.setP1(p1);
           surface.setP2(p2);
           surface.setP3(p3);    
         }
         else {
           // Called after the four vertex setters. Keep it after them if the calls are moved.
           surface.updatePolar();
         }
        
          obj.addSurface(surface);
          readCount++;
        
        if (surface.hasSymmetry()) {
          readCount += importObjSurfaceSymmetry(in, surface, obj);
        }
     } // end reading Quad info ...
     else if (objType.equalsIgnoreCase("Quad Block")) {
       // direction
       Vector3d direction  = new Vector3d();
       // For Quad Block the order is direction line, distance line, v0 to v3, then the polars when
       // the flag is on.
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strDir= line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strDir, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       direction.x = Double.parseDouble(x);
       direction.y = Double.parseDouble(y);
       direction.z = Double.parseDouble(z);
       // direction

       //**************
       // distance
       line = in.readLine();
       line = line.trim();
       equalIdx = line.indexOf("=");
       String strDistance = line.substring((equalIdx + 1), line.length()).trim();
        // A distance that is not a number throws NumberFormatException; unlike arcZ below, this
        // value has no default.
        double distance = Double.parseDouble(strDistance);
        //distance of the two origin quad

       //**************
       // v0
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV0 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV0, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v0.x = Double.parseDouble(x);
       v0.y = Double.parseDouble(y);
       v0.z = Double.parseDouble(z);
       // v0

       //**************
       // v1
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV1 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV1, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v1.x = Double.parseDouble(x);
       v1.y = Double.parseDouble(y);
       v1.z = Double.parseDouble(z);
       // v1
       
       //**************
       // v2
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV2 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV2, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v2.x = Double.parseDouble(x);
       v2.y = Double.parseDouble(y);
       v2.z = Double.parseDouble(z);
       // v2
       
       //**************
       // v3
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV3 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV3, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v3.x = Double.parseDouble(x);
       v3.y = Double.parseDouble(y);
       v3.z = Double.parseDouble(z);
       // v3

       //****************************************
       
       Polar p0 = new Polar();
       Polar p1 = new Polar();
       Polar p2 = new Polar();
       Polar p3 = new Polar();
       
       if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
       // *************
           // p0
            line = in.readLine();
            line = line.trim();
            
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
            
            String strP0 = line.substring((parenOpenIdx + 1), parenEndIdx);
            tok = new StringTokenizer(strP0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            
            p0.d = Double.parseDouble(x);
            p0.h = Double.parseDouble(y);
            p0.v = Double.parseDouble(z);
            // p0
            
            //**************
            // p1
            line = in.readLine();
            line = line.trim();
            
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
            
            String strP1 = line.substring((parenOpenIdx + 1), parenEndIdx);
            tok = new StringTokenizer(strP1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            
            p1.d = Double.parseDouble(x);
            p1.h = Double.parseDouble(y);
            p1.v = Double.parseDouble(z);
            // p1
            
            //**************
            // p2
            line = in.readLine();
            line = line.trim();
            
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
            
            String strP2 = line.substring((parenOpenIdx + 1), parenEndIdx);
            tok = new StringTokenizer(strP2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            
            p2.d = Double.parseDouble(x);
            p2.h = Double.parseDouble(y);
            p2.v = Double.parseDouble(z);
            // p2
            
            //**************
            // p3
            line = in.readLine();
            line = line.trim();
            
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
            
            String strP3 = line.substring((parenOpenIdx + 1), parenEndIdx);
            tok = new StringTokenizer(strP3, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            
            p3.d = Double.parseDouble(x);
            p3.h = Double.parseDouble(y);
            p3.v = Double.parseDouble(z);
            // p3
       }
       
       QuadBlockObjSurface surface = new QuadBlockObjSurface( surfaceID, 
            surfaceName, activate, objName, surfaceColor, v0, v1, v2, v3, direction, 
            distance);
       
       // The polars read from the file are assigned before updateMicroSurfaces runs. When the flag
       // is off, no updatePolar call is made in this branch.
       if(SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
         surface.setP0(p0);
         surface.setP1(p1);
         surface.setP2(p2);
         surface.setP3(p3);
       }
       
       // Runs before the mirror flags and the link to sf are set.
       surface.updateMicroSurfaces(); // surface has updated 
       
       surface.setHasMirror(hasMirrorX);
       surface.setHasSymmetry(hasMirrorY);
       surface.setIsMirror(isMirrorX);
       surface.setIsSymmetry(isMirrorY);
       surface.setCenterX(isCenterX);
       surface.setCenterY(isCenterY);
      
       surface.setMirror(sf); // this surface of the mirror obj
       sf.setMirror(surface); // other surface of the mirror obj
       
       // cartesian coordinates
	     surface.setV0(v0);
	     surface.setV1(v1);
	     surface.setV2(v2);
	     surface.setV3(v3);   
	     
	     obj.addSurface(surface);
	     readCount++;
       
       if (surface.hasSymmetry()) {
         readCount += importObjSurfaceSymmetry(in, surface, obj);
       }
     }
     else if (objType.equalsIgnoreCase("Arc Quad")) {
       // v0
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV0 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV0, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v0.x = Double.parseDouble(x);
       v0.y = Double.parseDouble(y);
       v0.z = Double.parseDouble(z);
       // v0

       //**************
       // v1
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV1 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV1, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v1.x = Double.parseDouble(x);
       v1.y = Double.parseDouble(y);
       v1.z = Double.parseDouble(z);
       // v1
       
       //**************
       // v2
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV2 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV2, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v2.x = Double.parseDouble(x);
       v2.y = Double.parseDouble(y);
       v2.z = Double.parseDouble(z);
       // v2
       
       //**************
       // v3
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV3 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV3, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v3.x = Double.parseDouble(x);
       v3.y = Double.parseDouble(y);
       v3.z = Double.parseDouble(z);
       // v3
       
       //***********************
       // arcZ1
       // arcZ2
       
       line = in.readLine();
       // This line is read ahead. If it is not an arcZ1 line, it is not thrown away but reused
       // below as the arcRadius1 line.
       line = line.trim();
       
        // Both values stay 0 when the arcZ lines are missing or cannot be parsed.
        double arcZ1 = 0; // z position of the p1 of the arc
        double arcZ2 = 0; // z position of the p2 of the arc
       
       // arcZ1/arcZ2 lines are optional
       if (line.startsWith("arcZ1")) {
         // The key is checked case-sensitively on the trimmed line. Once arcZ1 is present, the
         // next line is taken as arcZ2 without checking its key.
         equalIdx = line.indexOf("=");
          String strArcZ1 = line.substring(equalIdx+1 , line.length()).trim();
          // A value that cannot be parsed is swallowed and leaves arcZ1 at 0, so the record is
          // still read to the end.
          try {
          arcZ1 = Double.parseDouble(strArcZ1);
          }catch (Exception exc){}
          
          line = in.readLine();
          line = line.trim();
          equalIdx = line.indexOf("=");
          
          String strArcZ2 = line.substring((equalIdx+1), line.length()).trim();
          try {
            arcZ2 = Double.parseDouble(strArcZ2);
          }catch (Exception exc){}
          
           // next line
           line = in.readLine();
           // Reads the line that the arcRadius1 step expects, keeping the two layouts, with and
           // without arcZ, aligned.
           line = line.trim();
       } // end if
       
       //*************************************
       // arcRadius1
       
       equalIdx = line.indexOf("=");
       String strArcR1= line.substring((equalIdx+1), line.length()).trim();
       // Both radius lines are required. A value that is not a number throws
       // NumberFormatException, unlike the optional arcZ values.
       double arcRadius1 = Double.parseDouble(strArcR1);
       
       // next line
       line = in.readLine();
       line = line.trim();
       
      //*************************************
      // arcRadius2
      
      equalIdx = line.indexOf("=");
      String strArcR2 = line.substring((equalIdx+1), line.length()).trim();
      double arcRadius2 = Double.parseDouble(strArcR2);
      
      //***********************************
      Polar p0 = new Polar();
      Polar p1 = new Polar();
      Polar p2 = new Polar();
      Polar p3 = new Polar();
      
      // Polar lines come after the two radius lines.
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
         // *************
            // p0
             line = in.readLine();
             line = line.trim();
             
             parenOpenIdx = line.indexOf("(");
             parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
             
             String strP0 = line.substring((parenOpenIdx + 1), parenEndIdx);
             tok = new StringTokenizer(strP0, ",");
             x = tok.nextToken().trim();
             y = tok.nextToken().trim();
             z = tok.nextToken().trim();
             
             p0.d = Double.parseDouble(x);
             p0.h = Double.parseDouble(y);
             p0.v = Double.parseDouble(z);
             // p0
             
             //**************
             // p1
             line = in.readLine();
             line = line.trim();
             
             parenOpenIdx = line.indexOf("(");
             parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
             
             String strP1 = line.substring((parenOpenIdx + 1), parenEndIdx);
             tok = new StringTokenizer(strP1, ",");
             x = tok.nextToken().trim();
             y = tok.nextToken().trim();
             z = tok.nextToken().trim();
             
             p1.d = Double.parseDouble(x);
             p1.h = Double.parseDouble(y);
             p1.v = Double.parseDouble(z);
             // p1
             
             //**************
             // p2
             line = in.readLine();
             line = line.trim();
             
             parenOpenIdx = line.indexOf("(");
             parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
             
             String strP2 = line.substring((parenOpenIdx + 1), parenEndIdx);
             tok = new StringTokenizer(strP2, ",");
             x = tok.nextToken().trim();
             y = tok.nextToken().trim();
             z = tok.nextToken().trim();
             
             p2.d = Double.parseDouble(x);
             p2.h = Double.parseDouble(y);
             p2.v = Double.parseDouble(z);
             // p2
             
             //**************
             // p3
             line = in.readLine();
             line = line.trim();
             
             parenOpenIdx = line.indexOf("(");
             parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
             
             String strP3 = line.substring((parenOpenIdx + 1), parenEndIdx);
             tok = new StringTokenizer(strP3, ",");
             x = tok.nextToken().trim();
             y = tok.nextToken().trim();
             z = tok.nextToken().trim();
             
             p3.d = Double.parseDouble(x);
             p3.h = Double.parseDouble(y);
             p3.v = Double.parseDouble(z);
             // p3  
      }
       
        ArcQuadObjSurface surface = new ArcQuadObjSurface(surfaceID, 
          surfaceName, activate, objName, surfaceColor);
        
        // Each double is boxed because the setters take Double.
        surface.setArcZ1(new Double(arcZ1));
        surface.setArcZ2(new Double(arcZ2));
        surface.setArcRadius1(new Double(arcRadius1));
        surface.setArcRadius2(new Double(arcRadius2));
        
        surface.setHasMirror(hasMirrorX);
        surface.setHasSymmetry(hasMirrorY);
        surface.setIsMirror(isMirrorX);
        surface.setIsSymmetry(isMirrorY);
        surface.setCenterX(isCenterX);
        surface.setCenterY(isCenterY);
        
        surface.setMirror(sf); // the symmetry/mirror image of the surface
        sf.setMirror(surface); // the symmetry/mirror image of the surface
        
       // cartesian coordinates
       surface.setV0(v0);
       surface.setV1(v1);
       surface.setV2(v2);
       surface.setV3(v3);
       
       if(SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
         // polar
         surface.setP0(p0);
         surface.setP1(p1);
         surface.setP2(p2);
         surface.setP3(p3);  
       }
       else {
         surface.updatePolar();
       }
       
        obj.addSurface(surface);
        readCount++;
        
        if (surface.hasSymmetry()) {
          readCount += importObjSurfaceSymmetry(in, surface, obj);
        }
     } // end reading Arc Quad info ...
     else if (objType.equalsIgnoreCase("Arc Tri")) {
       // v0
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV0 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV0, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v0.x = Double.parseDouble(x);
       v0.y = Double.parseDouble(y);
       v0.z = Double.parseDouble(z);
       // v0

       //**************
       // v1
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV1 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV1, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v1.x = Double.parseDouble(x);
       v1.y = Double.parseDouble(y);
       v1.z = Double.parseDouble(z);
       // v1
       
       //**************
       // v2
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV2 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV2, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v2.x = Double.parseDouble(x);
       v2.y = Double.parseDouble(y);
       v2.z = Double.parseDouble(z);
       // v2
       
       //***********************
       // arcZ
       
       line = in.readLine();
       // This line is read ahead the same way as in Arc Quad: if it is not an arcZ line, it serves
       // as the arcRadius line.
       line = line.trim();
       
        // Stays 0 when the arcZ line is missing or cannot be parsed.
        double arcZ = 0; // z position of the p1 of the arc
        
       // startsWith also accepts longer keys such as "arcZ1", so such a line is taken as arcZ
       // here.
       if (line.startsWith("arcZ")) {
         equalIdx = line.indexOf("=");
          String strArcZ = line.substring(equalIdx+1 , line.length()).trim();
          try {
            arcZ = Double.parseDouble(strArcZ);
          } catch (Exception exc){}
          
           // next line
           line = in.readLine();
           line = line.trim();
       } // end if
       
       //*************************************
       // arcRadius
       
       equalIdx = line.indexOf("=");
       String strArcR = line.substring((equalIdx+1), line.length()).trim();
       // The radius is required; NumberFormatException propagates.
       double arcRadius = Double.parseDouble(strArcR);
       
       //***********************************
      Polar p0 = new Polar();
      Polar p1 = new Polar();
      Polar p2 = new Polar();
            
      // Only three polar lines, p0 to p2, to match the three vertices.
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
           // *************
              // p0
               line = in.readLine();
               line = line.trim();
               
               parenOpenIdx = line.indexOf("(");
               parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
               
               String strP0 = line.substring((parenOpenIdx + 1), parenEndIdx);
               tok = new StringTokenizer(strP0, ",");
               x = tok.nextToken().trim();
               y = tok.nextToken().trim();
               z = tok.nextToken().trim();
               
               p0.d = Double.parseDouble(x);
               p0.h = Double.parseDouble(y);
               p0.v = Double.parseDouble(z);
               // p0
               
               //**************
               // p1
               line = in.readLine();
               line = line.trim();
               
               parenOpenIdx = line.indexOf("(");
               parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
               
               String strP1 = line.substring((parenOpenIdx + 1), parenEndIdx);
               tok = new StringTokenizer(strP1, ",");
               x = tok.nextToken().trim();
               y = tok.nextToken().trim();
               z = tok.nextToken().trim();
               
               p1.d = Double.parseDouble(x);
               p1.h = Double.parseDouble(y);
               p1.v = Double.parseDouble(z);
               // p1
               
               //**************
               // p2
               line = in.readLine();
               line = line.trim();
               
               parenOpenIdx = line.indexOf("(");
               parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
               
               String strP2 = line.substring((parenOpenIdx + 1), parenEndIdx);
               tok = new StringTokenizer(strP2, ",");
               x = tok.nextToken().trim();
               y = tok.nextToken().trim();
               z = tok.nextToken().trim();
               
               p2.d = Double.parseDouble(x);
               p2.h = Double.parseDouble(y);
               p2.v = Double.parseDouble(z);
               // p2
      }
      
           ArcTriObjSurface surface = new ArcTriObjSurface(surfaceID, 
             surfaceName, activate, objName, surfaceColor);
           
           surface.setArcZ(new Double(arcZ));
           surface.setArcRadius(new Double(arcRadius));
           
           surface.setHasMirror(hasMirrorX);
           surface.setHasSymmetry(hasMirrorY);
           surface.setIsMirror(isMirrorX);
           surface.setIsSymmetry(isMirrorY);
           surface.setCenterX(isCenterX);
           surface.setCenterY(isCenterY);
           
           surface.setMirror(sf); // surface of mirror object
           sf.setMirror(surface); // other surface of mirror object
           
          // cartesian coordinates
          surface.setV0(v0);
          surface.setV1(v1);
          surface.setV2(v2);
          
        if(SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
            // polar
            surface.setP0(p0);
            surface.setP1(p1);
            surface.setP2(p2);
        } 
        else {
        	surface.updatePolar();
        }
           
          obj.addSurface(surface);
          readCount++;
        
        if (surface.hasSymmetry()) {
          readCount += importObjSurfaceSymmetry(in, surface, obj);
        }
     } // end reading Arc Tri info ...
     else if (objType.equalsIgnoreCase("Tri")) {
       // v0
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV0 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV0, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v0.x = Double.parseDouble(x);
       v0.y = Double.parseDouble(y);
       v0.z = Double.parseDouble(z);
       // v0

       //**************
       // v1
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV1 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV1, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v1.x = Double.parseDouble(x);
       v1.y = Double.parseDouble(y);
       v1.z = Double.parseDouble(z);
       // v1
       
       //**************
       // v2
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV2 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV2, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v2.x = Double.parseDouble(x);
       v2.y = Double.parseDouble(y);
       v2.z = Double.parseDouble(z);
       // v2

       //**************

      Polar p0 = new Polar();
      Polar p1 = new Polar();
      Polar p2 = new Polar();
            
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
              // *************
              // p0
               line = in.readLine();
               line = line.trim();
               
               parenOpenIdx = line.indexOf("(");
               parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
               
               String strP0 = line.substring((parenOpenIdx + 1), parenEndIdx);
               tok = new StringTokenizer(strP0, ",");
               x = tok.nextToken().trim();
               y = tok.nextToken().trim();
               z = tok.nextToken().trim();
               
               p0.d = Double.parseDouble(x);
               p0.h = Double.parseDouble(y);
               p0.v = Double.parseDouble(z);
               // p0
               
               //**************
               // p1
               line = in.readLine();
               line = line.trim();
               
               parenOpenIdx = line.indexOf("(");
               parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
               
               String strP1 = line.substring((parenOpenIdx + 1), parenEndIdx);
               tok = new StringTokenizer(strP1, ",");
               x = tok.nextToken().trim();
               y = tok.nextToken().trim();
               z = tok.nextToken().trim();
               
               p1.d = Double.parseDouble(x);
               p1.h = Double.parseDouble(y);
               p1.v = Double.parseDouble(z);
               // p1
               
               //**************
               // p2
               line = in.readLine();
               line = line.trim();
               
               parenOpenIdx = line.indexOf("(");
               parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
               
               String strP2 = line.substring((parenOpenIdx + 1), parenEndIdx);
               tok = new StringTokenizer(strP2, ",");
               x = tok.nextToken().trim();
               y = tok.nextToken().trim();
               z = tok.nextToken().trim();
               
               p2.d = Double.parseDouble(x);
               p2.h = Double.parseDouble(y);
               p2.v = Double.parseDouble(z);
               // p2

      }
       
           // As with Quad, geometry is set after construction.
           TriObjSurface surface = new TriObjSurface(surfaceID, 
             surfaceName, activate, objName, surfaceColor);
           
           surface.setHasMirror(hasMirrorX);
           surface.setHasSymmetry(hasMirrorY);
           surface.setIsMirror(isMirrorX);
           surface.setIsSymmetry(isMirrorY);
           surface.setCenterX(isCenterX);
           surface.setCenterY(isCenterY);
           
           surface.setMirror(sf); // surface of mirror object
           sf.setMirror(surface); // other surface of mirror object
           
          // cartesian coordinates
          surface.setV0(v0);
          surface.setV1(v1);
          surface.setV2(v2);
          
        if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
            // polar
            surface.setP0(p0);
            surface.setP1(p1);
            surface.setP2(p2);        	
        } else {
        	// Called after the three vertex setters. Keep it after them if the calls are moved.
        	surface.updatePolar();
        }
           
          obj.addSurface(surface);
          readCount++;
        
        if (surface.hasSymmetry()) {
          readCount += importObjSurfaceSymmetry(in, surface, obj);
        }
     } // end reading Tri info ...
     else if (objType.equalsIgnoreCase("Tri Block")) {
       // direction
       Vector3d direction  = new Vector3d();
       // For Tri Block the order is direction line, distance line, v0 to v2, then three polars
       // when the flag is on.
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strDir= line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strDir, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       direction.x = Double.parseDouble(x);
       direction.y = Double.parseDouble(y);
       direction.z = Double.parseDouble(z);
       // direction

       //**************
       // distance
       line = in.readLine();
       line= line.trim();
       equalIdx = line.indexOf("=");
       String strDistance = line.substring((equalIdx+1), line.length()).trim();
       // A distance that is not a number throws NumberFormatException.
       double distance = Double.parseDouble(strDistance);

       //**************
       // v0
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV0 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV0, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v0.x = Double.parseDouble(x);
       v0.y = Double.parseDouble(y);
       v0.z = Double.parseDouble(z);
       // v0

       //**************
       // v1
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV1 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV1, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v1.x = Double.parseDouble(x);
       v1.y = Double.parseDouble(y);
       v1.z = Double.parseDouble(z);
       // v1
       
       //**************
       // v2
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV2 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV2, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v2.x = Double.parseDouble(x);
       v2.y = Double.parseDouble(y);
       v2.z = Double.parseDouble(z);
       // v2

       //**************

      Polar p0 = new Polar();
      Polar p1 = new Polar();
      Polar p2 = new Polar();
            
      if(SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
       // *************
           // p0
           line = in.readLine();
           line = line.trim();
           
           parenOpenIdx = line.indexOf("(");
           parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
           
           String strP0 = line.substring((parenOpenIdx + 1), parenEndIdx);
           tok = new StringTokenizer(strP0, ",");
           x = tok.nextToken().trim();
           y = tok.nextToken().trim();
           z = tok.nextToken().trim();
           
           p0.d = Double.parseDouble(x);
           p0.h = Double.parseDouble(y);
           p0.v = Double.parseDouble(z);
           // p0
           
           //**************
           // p1
           line = in.readLine();
           line = line.trim();
           
           parenOpenIdx = line.indexOf("(");
           parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
           
           String strP1 = line.substring((parenOpenIdx + 1), parenEndIdx);
           tok = new StringTokenizer(strP1, ",");
           x = tok.nextToken().trim();
           y = tok.nextToken().trim();
           z = tok.nextToken().trim();
           
           p1.d = Double.parseDouble(x);
           p1.h = Double.parseDouble(y);
           p1.v = Double.parseDouble(z);
           // p1
           
           //**************
           // p2
           line = in.readLine();
           line = line.trim();
           
           parenOpenIdx = line.indexOf("(");
           parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
           
           String strP2 = line.substring((parenOpenIdx + 1), parenEndIdx);
           tok = new StringTokenizer(strP2, ",");
           x = tok.nextToken().trim();
           y = tok.nextToken().trim();
           z = tok.nextToken().trim();
           
           p2.d = Double.parseDouble(x);
           p2.h = Double.parseDouble(y);
           p2.v = Double.parseDouble(z);
           // p2
           
      }
           // The vertices, direction and distance go straight to the constructor; no vertex
           // setters are called afterwards.
           TriBlockObjSurface surface = new TriBlockObjSurface(surfaceID, 
                    surfaceName, activate, objName, surfaceColor, v0, v1, v2, direction, distance);
           

         if(SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
			surface.setP0(p0);
			surface.setP1(p1);
			surface.setP2(p2);
         }
         
			// Runs after the polars from the file are assigned, and before the flags and the link
			// to sf.
			surface.updateMicroSurfaces(); // obj has updated
           
           surface.setHasMirror(hasMirrorX);
           surface.setHasSymmetry(hasMirrorY);
           surface.setIsMirror(isMirrorX);
           surface.setIsSymmetry(isMirrorY);
           surface.setCenterX(isCenterX);
           surface.setCenterY(isCenterY);
           
           surface.setMirror(sf); // surface of mirror object
           sf.setMirror(surface); // other surface of mirror object
          
          obj.addSurface(surface);
          readCount++;
        
        if (surface.hasSymmetry()) {
          readCount += importObjSurfaceSymmetry(in, surface, obj);
        }
     } // end reading Tri Block info ...
    
    
    // Returns 0 only when objType matched no branch; otherwise it returns at least 1, plus one for
    // each nested symmetry surface read.
    return readCount ;
  }

    // end importObjSurfaceMirror(...)

  /**
   * Reads one surface record that is the symmetric partner of sf, links the two both ways, adds
   * the new surface to obj and returns how many surfaces were added. The count is 1 plus whatever
   * the mirror record adds, or 0 when the shape type is not recognised. Lines consumed before an
   * unknown type stay consumed. BufferedReader.readLine returns null at end of stream, so a short
   * record fails with a NullPointerException on trim instead of returning early. Parse errors
   * propagate as exceptions and leave the reader in the middle of a record.
   */
  public static int importObjSurfaceSymmetry(BufferedReader in, ObjSurface sf, Obj obj) throws Exception {
    int readCount = 0;
    // This header line's content is not checked; whatever is there is skipped.
    String line = in.readLine().trim(); // surface
    // (1) read ID
    line = in.readLine().trim(); // surface ID
    // Key=value lines keep everything after the first "=". For "ID = 12" the index is 3 and the
    // value is "12" after trim. With no "=" the index is -1, so the whole line becomes the value.
    int equalIdx = line.indexOf("=");
    String strID = line.substring(equalIdx+1, line.length()).trim();
    // Must be a whole decimal integer, otherwise NumberFormatException is thrown.
    Integer surfaceID = new Integer(strID);
    // (2) read Name
    line = in.readLine().trim(); // surface Name
    equalIdx = line.indexOf("=");    
    String surfaceName = line.substring(equalIdx+1, line.length()).trim();
    // (3) parent Object Name
    String objName = obj.getName(); // Object name
    // (4) read isActivate
    line = in.readLine().trim(); // surface isActivate
    equalIdx = line.indexOf("=");    
    String strIsActivated = line.substring(equalIdx+1, line.length()).trim();
    boolean activate = false;
    // Only a case-insensitive "true" turns a flag on; "yes", "1" or an empty value all read as
    // false. Every flag below uses the same rule.
    if (strIsActivated.equalsIgnoreCase("true")) {
      activate = true;
    }
    // (5) read color
    line = in.readLine().trim(); // surface color
    // Triple lines take the text between the first "(" and the next ")". For "color = (0.5, 1.0,
    // 0.0)" that gives "0.5, 1.0, 0.0". If no ")" follows the "(", substring throws.
    int parenOpenIdx = line.indexOf("(");
    int parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    String strColor = line.substring(parenOpenIdx+1, parenEndIdx);
    // Fewer than three comma-separated tokens throws NoSuchElementException, and tokens after the
    // third are ignored. StringTokenizer skips empty tokens, so "1,,2,3" still yields 1, 2 and 3.
    java.util.StringTokenizer tok = new java.util.StringTokenizer(strColor, ",");
    // (6a) x
    String x = tok.nextToken().trim();
    // (6b) y
    String y = tok.nextToken().trim();
    // (6c) z
    String z = tok.nextToken().trim();                
    // Components are stored as read, with no range check or clamping.
    Color3f surfaceColor = new Color3f();
    surfaceColor.x = Float.parseFloat(x);
    surfaceColor.y = Float.parseFloat(y);
    surfaceColor.z = Float.parseFloat(z);
    // (7) hasMirrorX
    line = in.readLine().trim(); // surface hasMirrorX
    equalIdx = line.indexOf("=");    
    String strHasMirrorX = line.substring(equalIdx+1, line.length()).trim();
    boolean hasMirrorX = false;
    if (strHasMirrorX.equalsIgnoreCase("true")) {
      hasMirrorX = true;
    }

    // (8) hasMirrorY
    line = in.readLine().trim(); // surface hasMirrorY
    equalIdx = line.indexOf("=");    
    String strHasMirrorY = line.substring(equalIdx+1, line.length()).trim();
    boolean hasMirrorY = false;
    if (strHasMirrorY.equalsIgnoreCase("true")) {
      hasMirrorY = true;
    }
    // (9) isMirrorX
    line = in.readLine().trim(); // surface isMirrorX
    equalIdx = line.indexOf("=");    
    String strIsMirrorX = line.substring(equalIdx+1, line.length()).trim();
    boolean isMirrorX = false;
    if (strIsMirrorX.equalsIgnoreCase("true")) {
      isMirrorX = true;
    }
    // (10) isMirrorY
    line = in.readLine().trim(); // surface isMirrorY
    equalIdx = line.indexOf("=");    
    String strIsMirrorY = line.substring(equalIdx+1, line.length()).trim();
    boolean isMirrorY = false;
    if (strIsMirrorY.equalsIgnoreCase("true")) {
      isMirrorY = true;
    }
    // (11) isCenterX
    line = in.readLine().trim(); // surface isCenterX
    equalIdx = line.indexOf("=");    
    String strIsCenterX = line.substring(equalIdx+1, line.length()).trim();
    boolean isCenterX = false;
    if (strIsCenterX.equalsIgnoreCase("true")) {
      isCenterX = true;
    }
    // (12) isCenterY
    line = in.readLine().trim(); // surface isCenterY
    equalIdx = line.indexOf("=");    
    String strIsCenterY = line.substring(equalIdx+1, line.length()).trim();
    boolean isCenterY = false;
    if (strIsCenterY.equalsIgnoreCase("true")) {
      isCenterY = true;
    }
    // (13) shape: type
    line = in.readLine().trim(); // shape type
    // The shape type decides the layout of every remaining line of the record. Matching ignores
    // case but is otherwise exact, so "Quad" and "Quad Block" are distinct types. Any other value
    // adds nothing and returns 0.
    equalIdx = line.indexOf("=");
    String objType = line.substring(equalIdx+1, line.length()).trim();
    // These four points are filled in place by whichever branch runs and handed to the surface
    // without copying here. The triangle branches leave v3 at the origin and never pass it on.
    Point3d v0 = new Point3d();
    Point3d v1 = new Point3d();
    Point3d v2 = new Point3d();
    Point3d v3 = new Point3d();
    // Polygon is the only shape with a variable number of vertices, so its vertex count line comes
    // first.
    if (objType.equalsIgnoreCase("Polygon")) {
      // (1) number of vertices
      line = in.readLine().trim(); // number of vertices
      equalIdx = line.indexOf("=");
      String strNumVertices = line.substring(equalIdx+1, line.length()).trim();
      // A count of zero or below reads no vertex lines and yields empty vertex and polar lists. A
      // non-integer count throws NumberFormatException.
      int numVertices = Integer.parseInt(strNumVertices);
      List<Point3d> vertices = new ArrayList<Point3d>();
      List<Polar> polars = new ArrayList<Polar>(); 
      // (2) vertices: (?,?,?)
      for(int j=0; j<numVertices; j++) {
        // Exactly numVertices vertex lines must follow the count line, one triple per line.
        line = in.readLine().trim(); // vertex
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strV = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strV, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();                            
        Point3d vertex = new Point3d();
        vertex.x = Double.parseDouble(x);
        vertex.y = Double.parseDouble(y);
        vertex.z = Double.parseDouble(z);
        vertices.add(vertex);
      } 
      
      // When the option is on, the record carries one polar line per vertex right after the vertex
      // lines, and they must be read here to keep the stream aligned for the mirror record that
      // may follow. When it is off, the record must not contain them, because no line is skipped.
      // Every branch below follows the same rule.
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
        // (3) read polar coordinates
        for(int j=0; j<numVertices; j++) { // polar coordinate: (?,?,?)
          line = in.readLine().trim(); // polar values
          parenOpenIdx = line.indexOf("(");
          parenEndIdx = line.indexOf(")", parenOpenIdx+1);
          String strP = line.substring(parenOpenIdx+1, parenEndIdx);
          tok = new java.util.StringTokenizer(strP, ",");
          // (6a) x
          x = tok.nextToken().trim();
          // (6b) y
          y = tok.nextToken().trim();
          // (6c) z
          z = tok.nextToken().trim();                                        
          Polar polar = new Polar();
          // The first, second and third values go to d, h and v in that order. Every polar line
          // below uses the same mapping.
          polar.d = Double.parseDouble(x);
          polar.h = Double.parseDouble(y);
          polar.v = Double.parseDouble(z);
          polars.add(polar);
        }
      } else { // (3) re-calculate polar coordinates from vertices
        for(int j=0; j<numVertices; j++) { 
          Point3d vertex = vertices.get(j);
          // Computed one per vertex, so the polar list stays parallel to the vertex list, index
          // for index.
          Polar polar = PolarUtil.getPolar(vertex); 
          polars.add(polar);
        }
      }
      PolygonObjSurface surface = new PolygonObjSurface(surfaceID, surfaceName, activate, objName, surfaceColor, vertices, polars);
      // File flags map as follows: hasMirrorX to hasMirror, hasMirrorY to hasSymmetry, isMirrorX
      // to isMirror and isMirrorY to isSymmetry. Every branch below applies the same mapping.
      surface.setHasMirror(hasMirrorX);      
      surface.setHasSymmetry(hasMirrorY);      
      surface.setIsMirror(isMirrorX);      
      surface.setIsSymmetry(isMirrorY);      
      surface.setCenterX(isCenterX);    
      surface.setCenterY(isCenterY);
      // set up symmetry relationship
      surface.setSymmetry(sf);
      // The link is set in both directions before the surface is added, so it is already paired
      // with sf when obj receives it.
      sf.setSymmetry(surface);
      obj.addSurface(surface);  
      readCount++;
      // The mirror record is read from the same stream immediately after this one, after its polar
      // lines if any, so it must directly follow in the file. Its count is added to the total.
      if (surface.hasMirror()) {
        readCount += Util.importObjSurfaceMirror(in, surface, obj); 
      }       
    } else if (objType.equalsIgnoreCase("Quad")) {
      // read v0
      line = in.readLine().trim(); // vertex 0
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV0, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v0.x = Double.parseDouble(x);
      v0.y = Double.parseDouble(y);
      v0.z = Double.parseDouble(z);    
      // read v1
      line = in.readLine().trim(); // vertex 1
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV1, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v1.x = Double.parseDouble(x);
      v1.y = Double.parseDouble(y);
      v1.z = Double.parseDouble(z); 
          
      // read v2
      line = in.readLine().trim(); // vertex 2
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV2, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v2.x = Double.parseDouble(x);
      v2.y = Double.parseDouble(y);
      v2.z = Double.parseDouble(z);    
      // read v3
      line = in.readLine().trim(); // vertex 3
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV3 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV3, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();      
      v3.x = Double.parseDouble(x);
      v3.y = Double.parseDouble(y);
      v3.z = Double.parseDouble(z);    
      // These stay unset unless read from the file. With the option off, updatePolar replaces them
      // below.
      Polar p0 = new Polar();
      Polar p1 = new Polar();
      Polar p2 = new Polar();
      Polar p3 = new Polar();

      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
        // (3) read polar coordinates
        // read polar of v0
        line = in.readLine().trim(); // polar value of v0
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP0, ",");
               // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();

        p0.d = Double.parseDouble(x);
        p0.h = Double.parseDouble(y);
        p0.v = Double.parseDouble(z);

        // read polar of v1
        line = in.readLine().trim(); // polar value of v1
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP1, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();

        p1.d = Double.parseDouble(x);
        p1.h = Double.parseDouble(y);
        p1.v = Double.parseDouble(z);
        // read polar of v2
        line = in.readLine().trim(); // polar value of v2
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP2, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();

        p2.d = Double.parseDouble(x);
        p2.h = Double.parseDouble(y);
        p2.v = Double.parseDouble(z);
        // read polar of v3
        line = in.readLine().trim(); // polar value of v3
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP3 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP3, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();

        p3.d = Double.parseDouble(x);
        p3.h = Double.parseDouble(y);
        p3.v = Double.parseDouble(z);                                   
      }
      // This constructor takes no vertices, so they are set after the symmetry link.
      QuadObjSurface surface = new QuadObjSurface(surfaceID, surfaceName, activate, objName, surfaceColor);
      surface.setHasMirror(hasMirrorX);
      surface.setHasSymmetry(hasMirrorY);
      surface.setIsMirror(isMirrorX);
      surface.setIsSymmetry(isMirrorY);      
      surface.setCenterX(isCenterX);     
      surface.setCenterY(isCenterY);
      // set up symmetry relationship
      surface.setSymmetry(sf);
      sf.setSymmetry(surface);
      
      surface.setV0(v0); 
      surface.setV1(v1);
      surface.setV2(v2); 
      surface.setV3(v3);

      // Polars are recomputed only after setV0..setV3, so the vertices read above are in place
      // first.
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
        surface.setP0(p0); 
        surface.setP1(p1);
        surface.setP2(p2); 
        surface.setP3(p3);
      } else {
        surface.updatePolar();
      }
      
      obj.addSurface(surface);   
      readCount++;
      if (surface.hasMirror()) {
        readCount += Util.importObjSurfaceMirror(in, surface, obj); 
      }     
    } else if (objType.equalsIgnoreCase("Quad Block")) {
      // Block records put a direction line and a distance line before the vertex lines, unlike the
      // flat shapes.
      Vector3d direction = new Vector3d(); 
      // direction (x,y,z)
      line = in.readLine().trim(); // direction
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strDir = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strDir, ",");
          // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();

      direction.x = Double.parseDouble(x);
      direction.y = Double.parseDouble(y);
      direction.z = Double.parseDouble(z);
      // distance in number
      line = in.readLine().trim(); // distance
      equalIdx = line.indexOf("=");
      String strDistance = line.substring(equalIdx+1, line.length()).trim();
      // Any double is accepted, including zero, negative values, NaN or Infinity; nothing is
      // checked here.
      double distance = Double.parseDouble(strDistance);

      // (?,?,?) vertex 0
      line = in.readLine().trim(); // vertex 0
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);            
      tok = new java.util.StringTokenizer(strV0, ",");          
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v0.x = Double.parseDouble(x);
      v0.y = Double.parseDouble(y);
      v0.z = Double.parseDouble(z);    
      // read v1
      line = in.readLine().trim(); // vertex 1
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV1, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v1.x = Double.parseDouble(x);
      v1.y = Double.parseDouble(y);
      v1.z = Double.parseDouble(z); 
          
      // read v2
      line = in.readLine().trim(); // vertex 2
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV2, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v2.x = Double.parseDouble(x);
      v2.y = Double.parseDouble(y);
      v2.z = Double.parseDouble(z);    
      // read v3
      line = in.readLine().trim(); // vertex 3
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV3 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV3, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();                    
      v3.x = Double.parseDouble(x);
      v3.y = Double.parseDouble(y);
      v3.z = Double.parseDouble(z);    
      Polar p0 = new Polar();
      Polar p1 = new Polar();
      Polar p2 = new Polar();
      Polar p3 = new Polar();
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {         
        // read polar of v0
        line = in.readLine().trim(); // polar value of v0
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP0, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p0.d = Double.parseDouble(x);
        p0.h = Double.parseDouble(y);
        p0.v = Double.parseDouble(z);

        // read polar of v1
        line = in.readLine().trim(); // polar value of v1
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP1, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p1.d = Double.parseDouble(x);
        p1.h = Double.parseDouble(y);
        p1.v = Double.parseDouble(z);
        // read polar of v2
        line = in.readLine().trim(); // polar value of v2
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP2, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p2.d = Double.parseDouble(x);
        p2.h = Double.parseDouble(y);
        p2.v = Double.parseDouble(z);
        // read polar of v3
        line = in.readLine().trim(); // polar value of v3
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP3 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP3, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p3.d = Double.parseDouble(x);
        p3.h = Double.parseDouble(y);
        p3.v = Double.parseDouble(z);                                        
      }
      // The block receives its vertices, direction and distance at construction, before any polar
      // is applied.
      QuadBlockObjSurface surface = new QuadBlockObjSurface(surfaceID, surfaceName, activate, 
          objName, surfaceColor, v0, v1, v2, v3, direction, distance);
      // Polars read from the file are applied before updateMicroSurfaces runs. With the option
      // off, this branch neither sets nor recomputes any polar.
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
         surface.setP0(p0); 
         surface.setP1(p1);
         surface.setP2(p2); 
         surface.setP3(p3);                                  
      }
      surface.updateMicroSurfaces();
      // set up symmetry relationship
      surface.setHasMirror(hasMirrorX);
      surface.setHasSymmetry(hasMirrorY);
      surface.setIsMirror(isMirrorX);
      surface.setIsSymmetry(isMirrorY);      
      surface.setCenterX(isCenterX);     
      surface.setCenterY(isCenterY);            
      surface.setSymmetry(sf);
      sf.setSymmetry(surface);
      
      // These are the same Point3d objects already passed to the constructor.
      surface.setV0(v0); 
      surface.setV1(v1);
      surface.setV2(v2); 
      surface.setV3(v3);
      obj.addSurface(surface); 
      readCount++;
      if (surface.hasMirror()) {
        readCount += Util.importObjSurfaceMirror(in, surface, obj); 
      }                          
    } else if (objType.equalsIgnoreCase("Arc Quad")) {
      // (?,?,?) vertex 0
      line = in.readLine().trim(); // vertex 0
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);           
      tok = new java.util.StringTokenizer(strV0, ",");          
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v0.x = Double.parseDouble(x);
      v0.y = Double.parseDouble(y);
      v0.z = Double.parseDouble(z);    
      // read v1
      line = in.readLine().trim(); // vertex 1
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV1, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v1.x = Double.parseDouble(x);
      v1.y = Double.parseDouble(y);
      v1.z = Double.parseDouble(z); 
          
      // read v2
      line = in.readLine().trim(); // vertex 2
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV2 = line.substring(parenOpenIdx+1, parenEndIdx); 
      tok = new java.util.StringTokenizer(strV2, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v2.x = Double.parseDouble(x);
      v2.y = Double.parseDouble(y);
      v2.z = Double.parseDouble(z);    
      // read v3
      line = in.readLine().trim(); // vertex 3
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV3 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV3, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();      
      v3.x = Double.parseDouble(x);
      v3.y = Double.parseDouble(y);
      v3.z = Double.parseDouble(z);    
      // arcZ1 (optional; otherwise this line is arcR1)
      line = in.readLine().trim();
      // Both heights default to 0.0 when the optional lines are absent or cannot be parsed.
      double arcZ1 = 0.0;
      double arcZ2 = 0.0;
      // The prefix test is case-sensitive. Once an arcZ1 line is present, the next line is taken
      // as arcZ2 without checking its key, and the line after that as arcR1.
      if (line.startsWith("arcZ1")) {
        equalIdx = line.indexOf("=");
        String strArcZ1 = line.substring(equalIdx+1, line.length()).trim();
        // A malformed height is ignored and stays 0.0, while a malformed radius below throws
        // NumberFormatException.
        try {
          arcZ1 = Double.parseDouble(strArcZ1);
        } catch (Exception exc) {}
        // arcZ2
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strArcZ2 = line.substring(equalIdx+1, line.length()).trim();
        try {
          arcZ2 = Double.parseDouble(strArcZ2);
        } catch (Exception exc) {}
        // arcR1
        line = in.readLine().trim();
      }
      // At this point line holds arcR1 whether or not the optional heights were present. Its key
      // is not checked; only the text after "=" is used.
      equalIdx = line.indexOf("=");
      String strArcR1 = line.substring(equalIdx+1, line.length()).trim();
      double arcR1 = Double.parseDouble(strArcR1);                
      // arcR2
      line = in.readLine().trim();
      equalIdx = line.indexOf("=");
      String strArcR2 = line.substring(equalIdx+1, line.length()).trim();
      double arcR2 = Double.parseDouble(strArcR2);                
      Polar p0 = new Polar();
      Polar p1 = new Polar();
      Polar p2 = new Polar();
      Polar p3 = new Polar();
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
        // read polar of v0
        line = in.readLine().trim(); // polar value of v0
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP0, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p0.d = Double.parseDouble(x);
        p0.h = Double.parseDouble(y);
        p0.v = Double.parseDouble(z);
        // read polar of v1
        line = in.readLine().trim(); // polar value of v1
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP1, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p1.d = Double.parseDouble(x);
        p1.h = Double.parseDouble(y);
        p1.v = Double.parseDouble(z);
        // read polar of v2
        line = in.readLine().trim(); // polar value of v2
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP2, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p2.d = Double.parseDouble(x);
        p2.h = Double.parseDouble(y);
        p2.v = Double.parseDouble(z);
        // read polar of v3
        line = in.readLine().trim(); // polar value of v3
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP3 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP3, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p3.d = Double.parseDouble(x);
        p3.h = Double.parseDouble(y);
        p3.v = Double.parseDouble(z);                                                            
      }
      ArcQuadObjSurface surface = new ArcQuadObjSurface(surfaceID, surfaceName, 
          activate, objName, surfaceColor);
      // Values are boxed to Double for the setters.
      surface.setArcZ1(new Double(arcZ1));
      surface.setArcZ2(new Double(arcZ2));
      surface.setArcRadius1(new Double(arcR1));                
      surface.setArcRadius2(new Double(arcR2));
      // set up symmetry relationship
      surface.setHasMirror(hasMirrorX);
      surface.setHasSymmetry(hasMirrorY);
      surface.setIsMirror(isMirrorX);
      surface.setIsSymmetry(isMirrorY);      
      surface.setCenterX(isCenterX);     
      surface.setCenterY(isCenterY);  
      surface.setSymmetry(sf);
      sf.setSymmetry(surface);
      surface.setV0(v0); 
      surface.setV1(v1);
      surface.setV2(v2); 
      surface.setV3(v3);
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
        surface.setP0(p0); 
        surface.setP1(p1);
        surface.setP2(p2); 
        surface.setP3(p3);
      } else {
        // Runs after setV0..setV3, so the vertices read above are in place first.
        surface.updatePolar();
      }
                      
      obj.addSurface(surface);  
      readCount++;
      if (surface.hasMirror()) {
        readCount += Util.importObjSurfaceMirror(in, surface, obj); 
      }     
    } else if (objType.equalsIgnoreCase("Arc Tri")) {
      // read v0
      line = in.readLine().trim(); // vertex 0
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);            
      tok = new java.util.StringTokenizer(strV0, ",");          
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();      
      v0.x = Double.parseDouble(x);
      v0.y = Double.parseDouble(y);
      v0.z = Double.parseDouble(z);    
      // read v1
      line = in.readLine().trim(); // vertex 1
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV1, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v1.x = Double.parseDouble(x);
      v1.y = Double.parseDouble(y);
      v1.z = Double.parseDouble(z); 
          
      // read v2
      line = in.readLine().trim(); // vertex 2
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV2, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v2.x = Double.parseDouble(x);
      v2.y = Double.parseDouble(y);
      v2.z = Double.parseDouble(z);    
      // arcZ (optional; otherwise this line is arcR)
      line = in.readLine().trim();
      double arcZ = 0.0;
      // A line starting "arcR" does not match this prefix, so a record without a height goes
      // straight to the radius. A bad height leaves arcZ at 0.0; a bad radius throws.
      if (line.startsWith("arcZ")) {
        equalIdx = line.indexOf("=");
        String strArcZ = line.substring(equalIdx+1, line.length()).trim();
        try {
          arcZ = Double.parseDouble(strArcZ);
        } catch (Exception exc) {}
        // arcR
        line = in.readLine().trim();
      }
      equalIdx = line.indexOf("=");
      String strArcR = line.substring(equalIdx+1, line.length()).trim();
      double arcRadius = Double.parseDouble(strArcR);                    
      Polar p0 = new Polar();
      Polar p1 = new Polar();
      Polar p2 = new Polar();
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
        // read polar of v0
        line = in.readLine().trim(); // polar value of v0
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP0, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p0.d = Double.parseDouble(x);
        p0.h = Double.parseDouble(y);
        p0.v = Double.parseDouble(z);
        // read polar of v1
        line = in.readLine().trim(); // polar value of v1
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP1, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p1.d = Double.parseDouble(x);
        p1.h = Double.parseDouble(y);
        p1.v = Double.parseDouble(z);
        // read polar of v2
        line = in.readLine().trim(); // polar value of v2
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP2, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p2.d = Double.parseDouble(x);
        p2.h = Double.parseDouble(y);
        p2.v = Double.parseDouble(z);
      } 
      ArcTriObjSurface surface = new ArcTriObjSurface(surfaceID, surfaceName, 
          activate, objName, surfaceColor);
      surface.setArcZ(new Double(arcZ));
      surface.setArcRadius(new Double(arcRadius));                      
      surface.setHasMirror(hasMirrorX);
      surface.setHasSymmetry(hasMirrorY);
      surface.setIsMirror(isMirrorX);
      surface.setIsSymmetry(isMirrorY);      
      surface.setCenterX(isCenterX);     
      surface.setCenterY(isCenterY);  
      surface.setSymmetry(sf);
      sf.setSymmetry(surface);            
      surface.setV0(v0); 
      surface.setV1(v1);
      surface.setV2(v2); 
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
        surface.setP0(p0); 
        surface.setP1(p1);
        surface.setP2(p2); 
      } else {
        // Runs after setV0..setV2, so the vertices read above are in place first.
        surface.updatePolar();
      }          
      obj.addSurface(surface);
      readCount++;
      if (surface.hasMirror()) {
        readCount += Util.importObjSurfaceMirror(in, surface, obj); 
      }     
    } else if (objType.equalsIgnoreCase("Tri")) {
      // read v0
      line = in.readLine().trim(); // vertex 0
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);            
      tok = new java.util.StringTokenizer(strV0, ",");          
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();            
      v0.x = Double.parseDouble(x);
      v0.y = Double.parseDouble(y);
      v0.z = Double.parseDouble(z);    
      // read v1
      line = in.readLine().trim(); // vertex 1
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV1, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v1.x = Double.parseDouble(x);
      v1.y = Double.parseDouble(y);
      v1.z = Double.parseDouble(z); 
          
      // read v2
      line = in.readLine().trim(); // vertex 2
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV2, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v2.x = Double.parseDouble(x);
      v2.y = Double.parseDouble(y);
      v2.z = Double.parseDouble(z);
      Polar p0 = new Polar();
      Polar p1 = new Polar();
      Polar p2 = new Polar();
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {            
        // read polar of v0
        line = in.readLine().trim(); // polar value of v0
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP0, ",");            
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();                              
        p0.d = Double.parseDouble(x);
        p0.h = Double.parseDouble(y);
        p0.v = Double.parseDouble(z);

        // read polar of v1
        line = in.readLine().trim(); // polar value of v1
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP1, ",");
               // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p1.d = Double.parseDouble(x);
        p1.h = Double.parseDouble(y);
        p1.v = Double.parseDouble(z);
        // read polar of v2
        line = in.readLine().trim(); // polar value of v2
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP2, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p2.d = Double.parseDouble(x);
        p2.h = Double.parseDouble(y);
        p2.v = Double.parseDouble(z);    
      }
      TriObjSurface surface = new TriObjSurface(surfaceID, surfaceName, 
          activate, objName, surfaceColor);
      surface.setHasMirror(hasMirrorX);
      surface.setHasSymmetry(hasMirrorY);
      surface.setIsMirror(isMirrorX);
      surface.setIsSymmetry(isMirrorY);      
      surface.setCenterX(isCenterX);     
      surface.setCenterY(isCenterY);  
      surface.setSymmetry(sf);
      sf.setSymmetry(surface);            
      surface.setV0(v0); 
      surface.setV1(v1);
      surface.setV2(v2);
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
        surface.setP0(p0); 
        surface.setP1(p1);
        surface.setP2(p2);  
      } else {
        // Runs after setV0..setV2, so the vertices read above are in place first.
        surface.updatePolar();
      }          
      obj.addSurface(surface);
      readCount++;
      if (surface.hasMirror()) {
        readCount += Util.importObjSurfaceMirror(in, surface, obj); 
      }     
    } else if (objType.equalsIgnoreCase("Tri Block")) {
      // As in the quad block, direction comes first, then distance, then the three vertex lines.
      Vector3d direction = new Vector3d(); 
      // direction (x,y,z)
      line = in.readLine().trim(); // direction
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strDir = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strDir, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();                            
      direction.x = Double.parseDouble(x);
      direction.y = Double.parseDouble(y);
      direction.z = Double.parseDouble(z);
      // read distance
      line = in.readLine().trim(); // distance
      equalIdx = line.indexOf("=");
      String strDistance = line.substring(equalIdx+1, line.length()).trim();
      // Any double is accepted here, with no range check.
      double distance = Double.parseDouble(strDistance);
      // read v0
      line = in.readLine().trim(); // vertex 0
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);            
      tok = new java.util.StringTokenizer(strV0, ",");          
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();            
      v0.x = Double.parseDouble(x);
      v0.y = Double.parseDouble(y);
      v0.z = Double.parseDouble(z);    
      // read v1
      line = in.readLine().trim(); // vertex 1
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV1, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v1.x = Double.parseDouble(x);
      v1.y = Double.parseDouble(y);
      v1.z = Double.parseDouble(z); 
          
      // read v2
      line = in.readLine().trim(); // vertex 2
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV2, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v2.x = Double.parseDouble(x);
      v2.y = Double.parseDouble(y);
      v2.z = Double.parseDouble(z);
      Polar p0 = new Polar();
      Polar p1 = new Polar();
      Polar p2 = new Polar();
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
        // read polar of v0
        line = in.readLine().trim(); // polar value of v0
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP0, ",");            
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();                              
        p0.d = Double.parseDouble(x);
        p0.h = Double.parseDouble(y);
        p0.v = Double.parseDouble(z);

        // read polar of v1
        line = in.readLine().trim(); // polar value of v1
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP1, ",");
               // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p1.d = Double.parseDouble(x);
        p1.h = Double.parseDouble(y);
        p1.v = Double.parseDouble(z);
        // read polar of v2
        line = in.readLine().trim(); // polar value of v2
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP2, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p2.d = Double.parseDouble(x);
        p2.h = Double.parseDouble(y);
        p2.v = Double.parseDouble(z);    
      }

      TriBlockObjSurface surface = new TriBlockObjSurface(surfaceID, surfaceName, activate, 
          objName, surfaceColor, v0, v1, v2, direction, distance);
      // Same order as the quad block: file polars first, then updateMicroSurfaces. With the option
      // off, no polar is set or recomputed here.
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
        surface.setP0(p0); 
        surface.setP1(p1);
        surface.setP2(p2);
      }
      surface.updateMicroSurfaces();
      surface.setHasMirror(hasMirrorX);
      surface.setHasSymmetry(hasMirrorY);
      surface.setIsMirror(isMirrorX);
      surface.setIsSymmetry(isMirrorY);      
      surface.setCenterX(isCenterX);     
      surface.setCenterY(isCenterY);  
      surface.setSymmetry(sf);
      sf.setSymmetry(surface);
      obj.addSurface(surface); 
      readCount++;
      if (surface.hasMirror()) {
        readCount += Util.importObjSurfaceMirror(in, surface, obj); 
      }     
    }

    // Stays 0 when no branch matched the shape type.
    return readCount;
  }

    /**
     * Drawing coordinates are in meters. Under ENGLISH this converts to feet at full precision;
     * otherwise val is returned unchanged.
     */
    public static double convertToFeetAsNeeded(double val)
    {
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            val = convertMetersToFeet(val, Precision.NO_PRECISION);
        }
        return val;
    }

    /**
     * Inverse of convertToFeetAsNeeded: under ENGLISH the input is taken as feet and converted to
     * meters.
     */
    public static double convertToDrawingUnit(double val)
    {
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            val = convertFeetToMeters(val, Precision.NO_PRECISION);
        }
        return val;
    }

    public static double convertFeetToMeters(double feet, int precision)
    {
        double val = (feet*Unit.metersForFoot);
        // Precision values not tested here, including NO_PRECISION, return the product unrounded.
        if (precision == Precision.ZERO_PRECISION)
            val = Math.round(val);
        else if (precision == Precision.ONE_PRECISION)
            val = getOnePrecision(val);
        else if (precision == Precision.TWO_PRECISION)
            val = getTwoPrecision(val);
        return val;
    }

    public static void convertInchToMeters(Point3d point, int precision)
    {
        if (point != null) {
            point.x = convertInchToMeters(point.x, precision);
            point.y = convertInchToMeters(point.y, precision);
            point.z = convertInchToMeters(point.z, precision);
        }
    }

    public static double convertInchToMeters(double inch, int precision)
    {
        double val = (inch*Unit.metersForInch);
        // Unlike the feet conversions, THREE_PRECISION is honoured here. Any other untested value
        // returns the product unrounded.
        if (precision == Precision.ZERO_PRECISION)
            val = Math.round(val);
        else if (precision == Precision.ONE_PRECISION)
            val = getOnePrecision(val);
        else if (precision == Precision.TWO_PRECISION)
            val = getTwoPrecision(val);
        else if (precision == Precision.THREE_PRECISION)
            val = getThreePrecision(val);
        return val;
    }

    /**
     * Converts in place; a null vector is ignored.
     */
    public static void convertFeetToMeters(Vector3d vec, int precision)
    {
        if (vec != null) {
            vec.x = convertFeetToMeters(vec.x, precision);
            vec.y = convertFeetToMeters(vec.y, precision);
            vec.z = convertFeetToMeters(vec.z, precision);
        }
    }

    /**
     * Only d is converted; the other fields of the Polar are left as they are.
     */
    public static void convertFeetToMeters(Polar point, int precision)
    {
        if (point != null) {
            point.d = convertFeetToMeters(point.d, precision);
        }
    }

    public static void convertFeetToMeters(Point3d point, int precision)
    {
        if (point != null) {
            point.x = convertFeetToMeters(point.x, precision);
            point.y = convertFeetToMeters(point.y, precision);
            point.z = convertFeetToMeters(point.z, precision);
        }
    }

    public static Point3d convertToDrawingUnit(Point3d point)
    {
        Point3d newPoint = new Point3d();
        // A null point makes the field reads throw. The catch swallows that, and line 117 then
        // returns null. Otherwise the result is always a fresh copy, never the input itself.
        try {
            if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                newPoint.x = convertFeetToMeters(point.x, Precision.NO_PRECISION);
                newPoint.y = convertFeetToMeters(point.y, Precision.NO_PRECISION);
                newPoint.z = convertFeetToMeters(point.z, Precision.NO_PRECISION);
            } else {
                newPoint.x = point.x;
                newPoint.y = point.y;
                newPoint.z = point.z;
            }
        } catch (Exception ex) { ; }
        if (point == null) newPoint = null;
        return newPoint;
    }

    public static double convertMetersToFeet(double meters, int precision)
    {
        double val = (meters*Unit.feetForMeter);
        if (precision == Precision.ZERO_PRECISION)
            val = Math.round(val);
        else if (precision == Precision.ONE_PRECISION)
            val = getOnePrecision(val);
        else if (precision == Precision.TWO_PRECISION)
            val = getTwoPrecision(val);
        return val;
    }

    public static void convertMetersToFeet(Vector3d vec, int precision)
    {
        if (vec != null) {
            vec.x = convertMetersToFeet(vec.x, precision);
            vec.y = convertMetersToFeet(vec.y, precision);
            vec.z = convertMetersToFeet(vec.z, precision);
        }
    }

    public static void convertMetersToFeet(Polar point, int precision)
    {
        if (point != null) {
            point.d = convertMetersToFeet(point.d, precision);
        }
    }

    public static void convertMetersToFeet(Point3d point, int precision)
    {
        if (point != null) {
            point.x = convertMetersToFeet(point.x, precision);
            point.y = convertMetersToFeet(point.y, precision);
            point.z = convertMetersToFeet(point.z, precision);
        }
    }

    /**
     * Returns a new point and leaves the input untouched, unlike convertMetersToFeet(Point3d),
     * which mutates in place. A null point throws.
     */
    public static Point3d convMetersToFeet(Point3d point, int precision)
    {
        Point3d newPoint = new Point3d();
        newPoint.x = convertMetersToFeet(point.x, precision);
        newPoint.y = convertMetersToFeet(point.y, precision);
        newPoint.z = convertMetersToFeet(point.z, precision);
        return newPoint;
    }

    /**
     * Case-insensitive exact match, spaces included. A null type throws.
     */
    public static boolean isSUB(String type)
    {
        if (type.equalsIgnoreCase("M SUB") ||
            type.equalsIgnoreCase("Y10 SUB") ||
            type.equalsIgnoreCase("SP SUB") ||
            type.equalsIgnoreCase("T21 SUB") ||
            type.equalsIgnoreCase("S 119") ||
            type.equalsIgnoreCase("IS 119") ||
            type.equalsIgnoreCase("S 118") ||
            type.equalsIgnoreCase("IS 118") ||
            type.equalsIgnoreCase("E 218") ||
            type.equalsIgnoreCase("E 219") ||
            type.equalsIgnoreCase("E 119") ||
            type.equalsIgnoreCase("A 218"))
            return true;
        return false;
    }

    public static double convertLbToKg(double lbVal) {
        return (lbVal*Unit.KgsforLb);
    }

    public static double convertKgToLb(double kgVal) {
        return (kgVal*Unit.poundsForKg);
    }

    /**
     * Sums only the box at belowZeroDegreeIdx and every box after it. Boxes before that index and
     * the frame are not counted. The index must lie inside the box list or list.get throws. Spec
     * weights are kilograms and are converted to pounds under ENGLISH, so the result is in the
     * current unit.
     */
    public static double getTotalWeight(YArray cabinet, int belowZeroDegreeIdx)
    {
        double totalWeight = 0;
        List<Box> list = cabinet.getBoxes();
        Box topBox = list.get(belowZeroDegreeIdx);
        String topBoxType = topBox.getType();
        String topBoxPreset = topBox.getPreset();
        double topBoxWeight = BoxSpecs.getBoxSpecs().getBoxSpec(topBoxType,topBoxPreset).getWeight();
        totalWeight = topBoxWeight;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
            totalWeight = convertKgToLb(totalWeight);
        String prevBoxType = topBoxType;
        for (int i = belowZeroDegreeIdx + 1; i < list.size(); i++) {
            Box box = list.get(i);
            String boxType = box.getType();
            String boxPreset = box.getPreset();
            double boxWeight = BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset).getWeight();
            if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                totalWeight += convertKgToLb(boxWeight);
            else
                totalWeight += boxWeight;
            // Adds a fixed extra weight for certain consecutive type pairs, checked against the
            // previous box only. "Y 18" then "Y 10"/"Y 10K" adds 5 kg. "Y 18" then "S 8N"/"S 8W"
            // adds 10 kg. "Y 10"/"Y 10K" then "S 8N"/"S 8W" adds 9 kg. For example, metric boxes
            // of 20 and 15 kg stacked as Y 18 over Y 10 total 40.
            if (prevBoxType.equalsIgnoreCase("Y 18")) {
                if (boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K")) {
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        totalWeight += convertKgToLb(5);
                    else
                        totalWeight += 5;
                } else if (boxType.equalsIgnoreCase("S 8N") || boxType.equalsIgnoreCase("S 8W")) {
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        totalWeight += convertKgToLb(10);
                    else
                        totalWeight += 10;
                }
            } else if (prevBoxType.equalsIgnoreCase("Y 10") || prevBoxType.equalsIgnoreCase("Y 10K")) {
                if (boxType.equalsIgnoreCase("S 8N") || boxType.equalsIgnoreCase("S 8W")) {
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        totalWeight += convertKgToLb(9);
                    else 
                        totalWeight += 9;
                }
            }
            // Must stay the last step of the loop, so the pair checks above see the box directly
            // before the current one.
            prevBoxType = boxType;
        }
        return totalWeight;
    }

    /**
     * Counts the frame plus every box from index 0, with the same pair extras as getTotalWeight.
     * An empty box list makes list.get(0) throw.
     */
    public static double getSubTotalWeight(Sub sub)
    {
        double totalWeight = 0;
        List<Box> list = sub.getBoxes();
        Box topBox = list.get(0);
        String topBoxType = topBox.getType();
        String topBoxPreset = topBox.getPreset();
        double frameWeight = sub.getFrame().getWeight();
        double topBoxWeight = BoxSpecs.getBoxSpecs().getBoxSpec(topBoxType,topBoxPreset).getWeight();
        totalWeight = (frameWeight+topBoxWeight);
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
            totalWeight = convertKgToLb(totalWeight);
        String prevBoxType = topBoxType;
        for (int i = 1; i < list.size(); i++) {
            Box box = list.get(i);
            String boxType = box.getType();
            String boxPreset = box.getPreset();
            double boxWeight = BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset).getWeight();
            if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                totalWeight += convertKgToLb(boxWeight);
            else
                totalWeight += boxWeight;
            if (prevBoxType.equalsIgnoreCase("Y 18")) {
                if (boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K")) {
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        totalWeight += convertKgToLb(5);
                    else 
                        totalWeight += 5;
                } else if (boxType.equalsIgnoreCase("S 8N") || boxType.equalsIgnoreCase("S 8W")) {
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        totalWeight += convertKgToLb(10);
                    else
                        totalWeight += 10;
                }
            } else if (prevBoxType.equalsIgnoreCase("Y 10") || prevBoxType.equalsIgnoreCase("Y 10K")) {
                if (boxType.equalsIgnoreCase("S 8N") || boxType.equalsIgnoreCase("S 8W")) {
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        totalWeight += convertKgToLb(9);
                    else 
                        totalWeight += 9;
                }
            }
            prevBoxType = boxType;
        }
        return totalWeight;
    }

    /**
     * Frame plus the single box, with kilograms converted to pounds under ENGLISH.
     */
    public static double getPointTotalWeight(Point cabinet)
    {
        double totalWeight = 0;
        Box box = cabinet.getBox();
        double frameWeight = cabinet.getFrame().getWeight();
        double boxWeight = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(),box.getPreset()).getWeight();
        totalWeight = (frameWeight+boxWeight);
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
            totalWeight = convertKgToLb(totalWeight);
        return totalWeight;
    }

    /**
     * Same as getSubTotalWeight but for a YArray: frame plus all boxes from index 0, with the same
     * pair extras.
     */
    public static double getYArrayTotalWeight(YArray cabinet)
    {
        double totalWeight = 0;
        List<Box> list = cabinet.getBoxes();
        Box topBox = list.get(0);
        String topBoxType = topBox.getType();
        String topBoxPreset = topBox.getPreset();
        double frameWeight = cabinet.getFrame().getWeight();
        double topBoxWeight = BoxSpecs.getBoxSpecs().getBoxSpec(topBoxType,topBoxPreset).getWeight();
        totalWeight = (frameWeight+topBoxWeight);
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
            totalWeight = convertKgToLb(totalWeight);
        String prevBoxType = topBoxType;
        for (int i = 1; i < list.size(); i++) {
            Box box = list.get(i);
            String boxType = box.getType();
            String boxPreset = box.getPreset();
            double boxWeight = BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset).getWeight();
            if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                totalWeight += convertKgToLb(boxWeight);
            else
                totalWeight += boxWeight;
            if (prevBoxType.equalsIgnoreCase("Y 18")) {
                if (boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K")) {
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        totalWeight += convertKgToLb(5);
                    else 
                        totalWeight += 5;
                } else if (boxType.equalsIgnoreCase("S 8N") || boxType.equalsIgnoreCase("S 8W")) {
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        totalWeight += convertKgToLb(10);
                    else
                        totalWeight += 10;
                }
            } else if (prevBoxType.equalsIgnoreCase("Y 10") || prevBoxType.equalsIgnoreCase("Y 10K")) {
                if (boxType.equalsIgnoreCase("S 8N") || boxType.equalsIgnoreCase("S 8W")) {
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        totalWeight += convertKgToLb(9);
                    else 
                        totalWeight += 9;
                }
            }
            prevBoxType = boxType;
        }
        return totalWeight;
    }

    /**
     * Applies vAngle with axis "Y" first, then hAngle with axis "Z" around rotationPoint.
     * Rotations about different axes do not commute, so swapping the calls gives a different
     * position.
     */
    public static Point3d calculateClusterPosition(Point3d point, double vAngle, double hAngle, Point3d rotationPoint)
    {
        Point3d result = new Point3d();
        result = Rotation(point,vAngle,"Y");
        result = RotationTranslation2( result, hAngle, rotationPoint, "Z" );
        return result;
    }

    /**
     * Ignores z. For (3,4,0) and the origin this gives 5, while getTwoDDistance gives 3.
     */
    public static double getXYDistance(Point3d P1, Point3d P2)
    {
        double result = 0;
        double a = 0;
        double b = 0;
        a = P1.x - P2.x;
        b = P1.y - P2.y;
        result = Math.sqrt( (a*a) + (b*b) );
        return result;
    }

    /**
     * Uses x and z and ignores y.
     */
    public static double getTwoDDistance(Point3d P1, Point3d P2)
    {
        double result = 0;
        double a = 0;
        double b = 0;
        a = P1.x - P2.x;
        b = P1.z - P2.z;
        result = Math.sqrt( (a*a) + (b*b) );
        return result;
    }

    /**
     * 212 gives 100, and -40 maps to itself.
     */
    public static double fahrenheitToCelsius(double fahrenheit)
    {
        return ( 5. * ( fahrenheit - 32.0 ) / 9.0 );
    }

    public static double celsiusToFahrenheit(double celsius)
    {
        return ( (9.0 * celsius) / 5.0 ) + 32.0;
    }

    /**
     * Math.round breaks ties toward positive infinity: 1.25 gives 1.3, while -1.25 gives -1.2.
     */
    public static double getOnePrecision(double val)
    {
        val = val * 10.;
        val = Math.round(val);
        val = val / 10.;
        return val;
    }

    public static double getTwoPrecision(double val)
    {
        val = val * 100.;
        val = Math.round(val);
        val = val / 100.;
        return val;
    }

    /**
     * Math.round(float) returns an int and saturates, so inputs beyond about ±21474836.47 come
     * back clamped.
     */
    public static float getTwoPrecision(float val)
    {
        val = val * (float) 100.;
        val = Math.round(val);
        val = val / 100.0f;
        return val;
    }

    public static double getThreePrecision(double val)
    {
        val = val * 1000.;
        val = Math.round(val);
        val = val / 1000.;
        return val;
    }

    /**
     * Rounds each coordinate in place; the point must not be null.
     */
    public static void twoPrecision(Point3d point)
    {
        point.x = getTwoPrecision(point.x);
        point.y = getTwoPrecision(point.y);
        point.z = getTwoPrecision(point.z);
    }

    public static void threePrecision(Point3d point)
    {
        point.x = getThreePrecision(point.x);
        point.y = getThreePrecision(point.y);
        point.z = getThreePrecision(point.z);
    }

    public static void twoPrecision(Vector3d vec)
    {
        vec.x = getTwoPrecision(vec.x);
        vec.y = getTwoPrecision(vec.y);
        vec.z = getTwoPrecision(vec.z);
    }

    public static void threePrecision(Vector3d vec)
    {
        vec.x = getThreePrecision(vec.x);
        vec.y = getThreePrecision(vec.y);
        vec.z = getThreePrecision(vec.z);
    }

    public static void onePrecision(Point3d point)
    {
        point.x = getOnePrecision(point.x);
        point.y = getOnePrecision(point.y);
        point.z = getOnePrecision(point.z);
    }

  /**
   * SRC_OVER draws the source over the existing pixels. Alpha must be within 0.0 to 1.0, or
   * getInstance throws IllegalArgumentException.
   */
  public static AlphaComposite makeComposite(float alpha) {
    int type = AlphaComposite.SRC_OVER;
    return(AlphaComposite.getInstance(type, alpha));
  }

  public static Matrix4d getRefAxisTransformMatrix(RefAxis refAxis) {
      // Only the axis x and y are used, and both are converted to drawing units. z stays 0, so the
      // rotation is purely about Z.
      Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
      translate = convertToDrawingUnit(translate);
      double angle = refAxis.getAngleInRadians();
      Transform3D tr = new Transform3D();
      tr.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
      Transform3D rotation = new Transform3D();
      rotation.rotZ(angle);
      // Transform3D.mul post-multiplies, so the matrix ends up as
      // translate·rotate·inverse-translate·translate. A point is transformed by the rightmost
      // factor first, so reordering these calls changes the result.
      tr.mul(rotation);
      Transform3D invTrans = new Transform3D();
      invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0.0));  
      tr.mul(invTrans); 
      Transform3D translatT = new Transform3D();
      translatT.setTranslation(new Vector3d(translate.x, translate.y, 0.0));  
      tr.mul(translatT); 

      Matrix4d matrix = new Matrix4d();
      tr.get(matrix);   
      return matrix;
  }

  /**
   * Keeps at most five entries by dropping the oldest before appending. Eviction fires only at a
   * size of exactly five, so the cap holds only while every add goes through here. The list must
   * be mutable.
   */
  public static void addActionObject(java.util.List<ActionObject> actionQueue, ActionObject obj) {
      if (actionQueue.size() == 5) {
          ActionObject objToDelete = actionQueue.get(0);
          actionQueue.remove(0);
          Object actionInfo = objToDelete.getActionInfo();
          actionInfo = null;
          objToDelete = null;
      }
      actionQueue.add(obj);
      // Every add refreshes the undo/redo menu and marks the design as modified.
      AppKeyListener.updateUndoRedoMenu();
      Main.designModified = true;
  }

    /**
     * @return Whether `obj` has any points above the X axis and some below.
     */
    public static boolean straddlesX(final ObjSurface obj) {
        // The instanceof branches are exclusive: an object matched by an earlier branch never
        // reaches a later one, so reordering them changes results if one of these types extends
        // another. A null `obj` matches no branch and returns false.
        if (obj instanceof TriObjSurface) {
            final TriObjSurface aObj = ((TriObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();

            // Only the pairs v0–v1 and v2–v0 are compared, each needing one strictly positive and
            // one strictly negative Y. For example, v0.y=2, v1.y=-1 gives true, but v0.y=0,
            // v1.y=3, v2.y=-3 gives false because every compared pair includes v0.
            if ((v0.y > 0 && v1.y < 0) || (v0.y < 0 && v1.y > 0)) return true;
            if ((v2.y > 0 && v0.y < 0) || (v2.y < 0 && v0.y > 0)) return true;
        } else if (obj instanceof TriBlockObjSurface) {
            final TriBlockObjSurface aObj = ((TriBlockObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();

            if ((v0.y > 0 && v1.y < 0) || (v0.y < 0 && v1.y > 0)) return true;
            if ((v2.y > 0 && v0.y < 0) || (v2.y < 0 && v0.y > 0)) return true;
        } else if (obj instanceof ArcTriObjSurface) {
            final ArcTriObjSurface aObj = ((ArcTriObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();

            if ((v0.y > 0 && v1.y < 0) || (v0.y < 0 && v1.y > 0)) return true;
            if ((v2.y > 0 && v0.y < 0) || (v2.y < 0 && v0.y > 0)) return true;

            // Arc points are compared only against v0, so when v0.y is 0 no arc point can make
            // this return true. An empty point list adds nothing.
            final List<Point3d> arcPoints = aObj.getPointList();
            for (final Point3d arcPoint : arcPoints) {
                if ((arcPoint.y > 0 && v0.y < 0) || (arcPoint.y < 0 && v0.y > 0)) return true;
            }
        } else if (obj instanceof QuadObjSurface) {
            final QuadObjSurface aObj = ((QuadObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();
            final Point3d v3 = aObj.getV3();

            if ((v0.y > 0 && v1.y < 0) || (v0.y < 0 && v1.y > 0)) return true;
            if ((v0.y > 0 && v3.y < 0) || (v0.y < 0 && v3.y > 0)) return true;
            if ((v1.y > 0 && v2.y < 0) || (v1.y < 0 && v2.y > 0)) return true;
            if ((v2.y > 0 && v3.y < 0) || (v2.y < 0 && v3.y > 0)) return true;
        } else if (obj instanceof PolygonObjSurface) {
            final PolygonObjSurface aObj = ((PolygonObjSurface) obj);
            final List<Point3d> vertices = aObj.getVertices();

            // Every ordered pair of distinct vertices is compared, so the cost grows with the
            // square of the vertex count. The flag plus the outer break stops both loops at the
            // first opposite-sign pair. With zero or one vertex there is no pair and the result is
            // false.
            boolean straddlesX = false;
            for (int i=0; i<vertices.size(); i++) {
                final Point3d vertex = vertices.get(i);
                for (int j=0; j<vertices.size(); j++) {
                    if (i == j) continue;
                    final Point3d compare = vertices.get(j);

                    if ((vertex.y > 0 && compare.y < 0) || (vertex.y < 0 && compare.y > 0)) {
                        straddlesX = true;
                        break;
                    }
                }
                if (straddlesX) break;
            }

            if (straddlesX) return true;
        } else if (obj instanceof QuadBlockObjSurface) {
            final QuadBlockObjSurface aObj = ((QuadBlockObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();
            final Point3d v3 = aObj.getV3();

            if ((v0.y > 0 && v1.y < 0) || (v0.y < 0 && v1.y > 0)) return true;
            if ((v0.y > 0 && v3.y < 0) || (v0.y < 0 && v3.y > 0)) return true;
            if ((v1.y > 0 && v2.y < 0) || (v1.y < 0 && v2.y > 0)) return true;
            if ((v2.y > 0 && v3.y < 0) || (v2.y < 0 && v3.y > 0)) return true;
        } else if (obj instanceof ArcQuadObjSurface) {
            final ArcQuadObjSurface aObj = ((ArcQuadObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();
            final Point3d v3 = aObj.getV3();

            if ((v0.y > 0 && v1.y < 0) || (v0.y < 0 && v1.y > 0)) return true;
            if ((v0.y > 0 && v3.y < 0) || (v0.y < 0 && v3.y > 0)) return true;
            if ((v1.y > 0 && v2.y < 0) || (v1.y < 0 && v2.y > 0)) return true;
            if ((v2.y > 0 && v3.y < 0) || (v2.y < 0 && v3.y > 0)) return true;

            final List<Point3d> arcPoints1 = aObj.getPointList1();
            for (final Point3d arcPoint : arcPoints1) {
                if ((arcPoint.y > 0 && v0.y < 0) || (arcPoint.y < 0 && v0.y > 0)) return true;
            }

            final List<Point3d> arcPoints2 = aObj.getPointList2();
            for (final Point3d arcPoint : arcPoints2) {
                if ((arcPoint.y > 0 && v0.y < 0) || (arcPoint.y < 0 && v0.y > 0)) return true;
            }
        }
        // Types with no branch here, or whose compared pairs never differ in sign, report false.
        return false;
    }

    /**
     * @return Whether `sf` has any points with negative Y and some with positive Y.
     */
    public static boolean straddlesX(final Surface sf) {
        if (sf instanceof CircleSurface) {
            final CircleSurface surface = ((CircleSurface) sf);
            // Only the centre is consulted, and it must be exactly 0 in Y. No radius enters the
            // test, so a circle whose centre is off the axis by any amount returns false.
            if (surface.getCenter().y == 0) return true;
        } else if (sf instanceof RevolveSurface) {
            // This stays true only if every control point has Y exactly 0. An empty control-point
            // list also leaves it true.
            boolean allPointsOnZero = true;

            final RevolveSurface surface = ((RevolveSurface) sf);

            for (int i = 0; i < surface.getControlPoints().size(); i++) {
                // Each control-point element is cast to Point3d, so an element of any other type
                // throws ClassCastException here.
                final Point3d pt1 = surface.getControlPoints().get(i);

                for (int j = 0; j < surface.getControlPoints().size(); j++) {
                    final Point3d pt2 = surface.getControlPoints().get(j);
                    if (i != j) {
                        if ((pt1.y > 0 && pt2.y < 0) || (pt1.y < 0  && pt2.y > 0)) return true;
                    }
                }

                if (pt1.y != 0) allPointsOnZero = false;
            }

            // When all control points lie on Y=0 (or there are none), the result depends only on
            // the revolve direction being 2. Any other direction falls through to false.
            if (allPointsOnZero && surface.getRevolveDirection() == SurfaceDirection.BOTH) return true;
        } else if (sf instanceof ExtrudeSurface) {
            final ExtrudeSurface surface = ((ExtrudeSurface) sf);

            for (int i = 0; i < surface.getControlPoints().size(); i++) {
                final Point3d pt1 = surface.getControlPoints().get(i);

                for (int j = 0; j < surface.getControlPoints().size(); j++) {
                    final Point3d pt2 = surface.getControlPoints().get(j);

                    // Same pairwise rule as the revolve case, but with no all-on-axis fallback, so
                    // an extrude whose points all have Y=0 returns false.
                    if (i != j) if ((pt1.y > 0 && pt2.y < 0) || (pt1.y < 0 && pt2.y > 0)) return true;
                }
            }
        } else if (sf instanceof QuadSurface) {
            final QuadSurface surface = ((QuadSurface) sf);
            final Point3d v0 = surface.getV0();
            final Point3d v1 = surface.getV1();
            final Point3d v2 = surface.getV2();
            final Point3d v3 = surface.getV3();

            // Only the four edge pairs are compared (v0–v1, v0–v3, v1–v2, v2–v3), never the
            // diagonals v0–v2 or v1–v3. With Y values v0=1, v1=0, v2=-1, v3=0, no compared pair
            // has opposite signs, so the result is false.
            if ((v0.y > 0 && v1.y < 0) || (v0.y < 0 && v1.y > 0)) return true;
            if ((v0.y > 0 && v3.y < 0) || (v0.y < 0 && v3.y > 0)) return true;
            if ((v1.y > 0 && v2.y < 0) || (v1.y < 0 && v2.y > 0)) return true;
            if ((v2.y > 0 && v3.y < 0) || (v2.y < 0 && v3.y > 0)) return true;
        } else if (sf instanceof ArcQuadSurface) {
            final ArcQuadSurface surface = ((ArcQuadSurface) sf);
            final Point3d v0 = surface.getV0();
            final Point3d v1 = surface.getV1();
            final Point3d v2 = surface.getV2();
            final Point3d v3 = surface.getV3();

            if ((v0.y > 0 && v1.y < 0) || (v0.y < 0 && v1.y > 0)) return true;
            if ((v0.y > 0 && v3.y < 0) || (v0.y < 0 && v3.y > 0)) return true;
            if ((v1.y > 0 && v2.y < 0) || (v1.y < 0 && v2.y > 0)) return true;
            if ((v2.y > 0 && v3.y < 0) || (v2.y < 0 && v3.y > 0)) return true;

            // As in the triangle arc case, both arc lists are compared only against v0, never
            // against v1 to v3 or against each other.
            final List<Point3d> arcPoints1 = surface.getPointList1();
            for (final Point3d arcPoint : arcPoints1) {
                if ((arcPoint.y > 0 && v0.y < 0) || (arcPoint.y < 0 && v0.y > 0)) return true;
            }

            final List<Point3d> arcPoints2 = surface.getPointList2();
            for (final Point3d arcPoint : arcPoints2) {
                if ((arcPoint.y > 0 && v0.y < 0) || (arcPoint.y < 0 && v0.y > 0)) return true;
            }
        } else if (sf instanceof TriSurface) {
            final TriSurface surface = ((TriSurface) sf);
            final Point3d v0 = surface.getV0();
            final Point3d v1 = surface.getV1();
            final Point3d v2 = surface.getV2();

            if ((v0.y > 0 && v1.y < 0) || (v0.y < 0 && v1.y > 0)) return true;
            if ((v2.y > 0 && v0.y < 0) || (v2.y < 0 && v0.y > 0)) return true;
        } else if (sf instanceof ArcTriSurface) {
            final ArcTriSurface surface = ((ArcTriSurface) sf);
            final Point3d v0 = surface.getV0();
            final Point3d v1 = surface.getV1();
            final Point3d v2 = surface.getV2();

            if ((v0.y > 0 && v1.y < 0) || (v0.y < 0 && v1.y > 0)) return true;
            if ((v2.y > 0 && v0.y < 0) || (v2.y < 0 && v0.y > 0)) return true;

            final List<Point3d> arcPoints = surface.getPointList();
            for (final Point3d arcPoint : arcPoints) {
                if ((arcPoint.y > 0 && v0.y < 0) || (arcPoint.y < 0 && v0.y > 0)) return true;
            }
        }

        return false;
    }

    /**
     * @return Whether `obj` has any points to the left of the Y axis and some
     *         to the right.
     */
    public static boolean straddlesY(final ObjSurface obj) {
        // ArcQuadObjSurface is tested before QuadObjSurface here but after it in straddlesX. If
        // one type extends the other, the two methods would take different branches for the same
        // object.
        if (obj instanceof ArcQuadObjSurface) {
            final ArcQuadObjSurface aObj = ((ArcQuadObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();
            final Point3d v3 = aObj.getV3();

            if ((v0.x > 0 && v3.x < 0) || (v0.x < 0 && v3.x > 0)) return true;
            if ((v0.x > 0 && v1.x < 0) || (v0.x < 0 && v1.x > 0)) return true;
            if ((v1.x > 0 && v2.x < 0) || (v1.x < 0 && v2.x > 0)) return true;
            if ((v3.x > 0 && v2.x < 0) || (v3.x < 0 && v2.x > 0)) return true;

            final List<Point3d> arcPoints1 = aObj.getPointList1();
            for (final Point3d arcPoint : arcPoints1) {
                if ((arcPoint.x > 0 && v0.x < 0) || (arcPoint.x < 0 && v0.x > 0)) return true;
            }

            final List<Point3d> arcPoints2 = aObj.getPointList2();
            for (final Point3d arcPoint : arcPoints2) {
                if ((arcPoint.x > 0 && v0.x < 0) || (arcPoint.x < 0 && v0.x > 0)) return true;
            }
        } else if (obj instanceof QuadObjSurface) {
            final QuadObjSurface aObj = ((QuadObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();
            final Point3d v3 = aObj.getV3();

            if ((v0.x > 0 && v3.x < 0) || (v0.x < 0 && v3.x > 0)) return true;
            if ((v0.x > 0 && v1.x < 0) || (v0.x < 0 && v1.x > 0)) return true;
            if ((v1.x > 0 && v2.x < 0) || (v1.x < 0 && v2.x > 0)) return true;
            if ((v3.x > 0 && v2.x < 0) || (v3.x < 0 && v2.x > 0)) return true;
        } else if (obj instanceof QuadBlockObjSurface) {
            final QuadBlockObjSurface aObj = ((QuadBlockObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();
            final Point3d v3 = aObj.getV3();

            if ((v0.x > 0 && v3.x < 0) || (v0.x < 0 && v3.x > 0)) return true;
            if ((v0.x > 0 && v1.x < 0) || (v0.x < 0 && v1.x > 0)) return true;
            if ((v1.x > 0 && v2.x < 0) || (v1.x < 0 && v2.x > 0)) return true;
            if ((v3.x > 0 && v2.x < 0) || (v3.x < 0 && v2.x > 0)) return true;
        } else if (obj instanceof TriObjSurface) {
            final TriObjSurface aObj = ((TriObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();

            // In the Y test the triangle pairs are v0–v2 and v1–v2, not the v0–v1 and v2–v0 used
            // in the X test. A vertex with x exactly 0 in the shared position (v2 here) blocks
            // both checks.
            if ((v0.x > 0 && v2.x < 0) || (v0.x < 0 && v2.x > 0)) return true;
            if ((v1.x > 0 && v2.x < 0) || (v1.x < 0 && v2.x > 0)) return true;
        } else if (obj instanceof TriBlockObjSurface) {
            final TriBlockObjSurface aObj = ((TriBlockObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();

            if ((v0.x > 0 && v2.x < 0) || (v0.x < 0 && v2.x > 0)) return true;
            if ((v1.x > 0 && v2.x < 0) || (v1.x < 0 && v2.x > 0)) return true;
        } else if (obj instanceof ArcTriObjSurface) {
            final ArcTriObjSurface aObj = ((ArcTriObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();

            if ((v0.x > 0 && v2.x < 0) || (v0.x < 0 && v2.x > 0)) return true;
            if ((v1.x > 0 && v2.x < 0) || (v1.x < 0 && v2.x > 0)) return true;

            final List<Point3d> arcPoints = aObj.getPointList();
            for (final Point3d arcPoint : arcPoints) {
                if ((arcPoint.x > 0 && v0.x < 0) || (arcPoint.x < 0 && v0.x > 0)) return true;
            }
        } else if (obj instanceof PolygonObjSurface) {
            final PolygonObjSurface aObj = ((PolygonObjSurface) obj);
            final List<Point3d> vertices = aObj.getVertices();

            // Same early-exit pairwise scan as in straddlesX, applied to X. It returns false for
            // fewer than two vertices.
            boolean straddlesY = false;
            for (int i=0; i<vertices.size(); i++) {
                final Point3d vertex = vertices.get(i);
                for (int j=0; j<vertices.size(); j++) {
                    if (i == j) continue;
                    final Point3d compare = vertices.get(j);

                    if ((vertex.x > 0 && compare.x < 0) || (vertex.x < 0 && compare.x > 0)) {
                        straddlesY = true;
                        break;
                    }
                }
                if (straddlesY) break;
            }

            if (straddlesY) return true;
        }

        return false;
    }

    /**
     * @return Whether `sf` has any points to the left of the Y axis and some to
     *         the right.
     */
    public static boolean straddlesY(final Surface sf) {
        if (sf instanceof CircleSurface) {
            final CircleSurface surface = ((CircleSurface) sf);
            // Exact equality on a double: a centre x of 1e-12 counts as off the axis.
            if (surface.getCenter().x == 0) return true;
        } else if (sf instanceof RevolveSurface) {
            boolean allPointsOnZero = true;

            final RevolveSurface surface = ((RevolveSurface) sf);

            for (int i = 0; i < surface.getControlPoints().size(); i++) {
                final Point3d pt1 = surface.getControlPoints().get(i);

                for (int j = 0; j < surface.getControlPoints().size(); j++) {
                    final Point3d pt2 = surface.getControlPoints().get(j);
                    if (i != j) {
                        if ((pt1.x > 0 && pt2.x < 0) || (pt1.x < 0  && pt2.x > 0)) return true;
                    }
                }

                if (pt1.x != 0) allPointsOnZero = false;
            }

            // Mirrors the Y case: with every control point at x=0, or no points at all, the result
            // is true only for revolve direction 2.
            if (allPointsOnZero && surface.getRevolveDirection() == SurfaceDirection.BOTH) return true;
        } else if (sf instanceof ExtrudeSurface) {
            final ExtrudeSurface surface = ((ExtrudeSurface) sf);

            for (int i = 0; i < surface.getControlPoints().size(); i++) {
                final Point3d pt1 = surface.getControlPoints().get(i);

                for (int j = 0; j < surface.getControlPoints().size(); j++) {
                    final Point3d pt2 = surface.getControlPoints().get(j);

                    if (i != j) if ((pt1.x > 0 && pt2.x < 0) || (pt1.x < 0 && pt2.x > 0)) return true;
                }
            }
        } else if (sf instanceof QuadSurface) {
            final QuadSurface surface = ((QuadSurface) sf);
            final Point3d v0 = surface.getV0();
            final Point3d v1 = surface.getV1();
            final Point3d v2 = surface.getV2();
            final Point3d v3 = surface.getV3();

            // Same four adjacent pairs as straddlesX, listed in a different order. Because the
            // checks are symmetric, the order does not change the result.
            if ((v0.x > 0 && v3.x < 0) || (v0.x < 0 && v3.x > 0)) return true;
            if ((v0.x > 0 && v1.x < 0) || (v0.x < 0 && v1.x > 0)) return true;
            if ((v1.x > 0 && v2.x < 0) || (v1.x < 0 && v2.x > 0)) return true;
            if ((v3.x > 0 && v2.x < 0) || (v3.x < 0 && v2.x > 0)) return true;
        } else if (sf instanceof ArcQuadSurface) {
            final ArcQuadSurface surface = ((ArcQuadSurface) sf);
            final Point3d v0 = surface.getV0();
            final Point3d v1 = surface.getV1();
            final Point3d v2 = surface.getV2();
            final Point3d v3 = surface.getV3();

            if ((v0.x > 0 && v3.x < 0) || (v0.x < 0 && v3.x > 0)) return true;
            if ((v0.x > 0 && v1.x < 0) || (v0.x < 0 && v1.x > 0)) return true;
            if ((v1.x > 0 && v2.x < 0) || (v1.x < 0 && v2.x > 0)) return true;
            if ((v3.x > 0 && v2.x < 0) || (v3.x < 0 && v2.x > 0)) return true;

            final List<Point3d> arcPoints1 = surface.getPointList1();
            for (final Point3d arcPoint : arcPoints1) {
                if ((arcPoint.x > 0 && v0.x < 0) || (arcPoint.x < 0 && v0.x > 0)) return true;
            }

            final List<Point3d> arcPoints2 = surface.getPointList2();
            // The second arc list is compared only against v0's X, so arc points that differ in
            // sign only from v1 to v3 are not detected.
            for (final Point3d arcPoint : arcPoints2) {
                if ((arcPoint.x > 0 && v0.x < 0) || (arcPoint.x < 0 && v0.x > 0)) return true;
            }
        } else if (sf instanceof TriSurface) {
            final TriSurface surface = ((TriSurface) sf);
            final Point3d v0 = surface.getV0();
            final Point3d v1 = surface.getV1();
            final Point3d v2 = surface.getV2();

            if ((v0.x > 0 && v2.x < 0) || (v0.x < 0 && v2.x > 0)) return true;
            if ((v1.x > 0 && v2.x < 0) || (v1.x < 0 && v2.x > 0)) return true;
        } else if (sf instanceof ArcTriSurface) {
            final ArcTriSurface surface = ((ArcTriSurface) sf);
            final Point3d v0 = surface.getV0();
            final Point3d v1 = surface.getV1();
            final Point3d v2 = surface.getV2();

            if ((v0.x > 0 && v2.x < 0) || (v0.x < 0 && v2.x > 0)) return true;
            if ((v1.x > 0 && v2.x < 0) || (v1.x < 0 && v2.x > 0)) return true;

            final List<Point3d> arcPoints = surface.getPointList();
            for (final Point3d arcPoint : arcPoints) {
                if ((arcPoint.x > 0 && v0.x < 0) || (arcPoint.x < 0 && v0.x > 0)) return true;
            }
        }

        return false;
    }

    /**
     * Returns true when the X axis (y = 0) passes through the stage. For a square stage, the front
     * edge centre sits at frontY and the edge is width wide, so width 10 and frontY 3 give |3| <
     * 5, which is true. Stage types other than square and circle always give false.
     */
    public static boolean straddlesX(Stage stage) {

        boolean doesStraddleX = false;
        if (stage.getType().equalsIgnoreCase(StageType.SQUARE)) {
            double y = stage.getFrontY();
            double w = stage.getWidth();
            if (Math.abs(y) < (w/2)) {
                doesStraddleX = true;
            }
        } else if (stage.getType().equalsIgnoreCase(StageType.CIRCLE)) {
            double y = stage.getFrontY();
            double r = stage.getRadius();
            if (Math.abs(y) < r) {
                doesStraddleX = true;
            }
        }
        return doesStraddleX;
    }

    /**
     * Returns true when the Y axis (x = 0) passes through the stage. The stage runs from frontX
     * back towards -x, so frontX must be positive and the far side must be negative. With frontX 4
     * and depth 6, the far side is at 4 - 6 = -2, which is true. Other stage types always give
     * false.
     */
    public static boolean straddlesY(Stage stage) {

        boolean doesStraddleY = false;
        if (stage.getType().equalsIgnoreCase(StageType.SQUARE)) {
            double x = stage.getFrontX();
            double d = stage.getDepth();
            if (x > 0 && (x-d) < 0) {
                doesStraddleY = true;
            }
        } else if (stage.getType().equalsIgnoreCase(StageType.CIRCLE)) {
            double x = stage.getFrontX();
            double r = stage.getRadius();
            if (x > 0 && (x-(2*r)) < 0) {
                doesStraddleY = true;
            }
        }
        return doesStraddleY;
    }

    /**
     * Makes the object symmetric about the Y axis by mirroring x. Only the first matching type
     * runs, so any type that is also an instance of a later-listed type must stay above it.
     */
    public static void initCenterY(ObjSurface aObjSurface) {

        if (aObjSurface instanceof ArcQuadObjSurface) {
            ArcQuadObjSurface objSurface = (ArcQuadObjSurface) aObjSurface;
            Point3d v3 = objSurface.getV3();
            Point3d v2 = objSurface.getV2();
            Point3d v0 = objSurface.getV0();
            Point3d v1 = objSurface.getV1();
            // v0 and v1 become mirror images of v3 and v2 in the plane x = 0. For example, v3 =
            // (2, 5, 1) gives v0 = (-2, 5, 1). The points are edited in place and then stored with
            // the setters.
            v0.x = -v3.x;
            v0.y = v3.y;
            v0.z = v3.z;
            v1.x = -v2.x;
            v1.y = v2.y;
            v1.z = v2.z;
            objSurface.setV0(v0);
            objSurface.setV1(v1);
            // The polar values are recomputed after the move so they match the new v0 and v1.
            Polar p0 = PolarUtil.getPolar(v0);
            objSurface.setP0(p0);
            Polar p1 = PolarUtil.getPolar(v1);
            objSurface.setP1(p1);

        } else if (aObjSurface instanceof QuadBlockObjSurface) {
            QuadBlockObjSurface objSurface = (QuadBlockObjSurface) aObjSurface;
            Point3d v3 = objSurface.getV3();
            Point3d v2 = objSurface.getV2();
            Point3d v0 = objSurface.getV0();
            Point3d v1 = objSurface.getV1();
            v0.x = -v3.x;
            v0.y = v3.y;
            v0.z = v3.z;
            v1.x = -v2.x;
            v1.y = v2.y;
            v1.z = v2.z;
            objSurface.setV0(v0);
            objSurface.setV1(v1);
            Polar p0 = PolarUtil.getPolar(v0);
            objSurface.setP0(p0);
            Polar p1 = PolarUtil.getPolar(v1);
            objSurface.setP1(p1);
            // Block objects rebuild their sub-surfaces from the corners that were just changed, so
            // this must come after the vertex edits.
            objSurface.updateMicroSurfaces();
        } else if (aObjSurface instanceof QuadObjSurface) {
            QuadObjSurface objSurface = (QuadObjSurface) aObjSurface;
            Point3d v3 = objSurface.getV3();
            Point3d v2 = objSurface.getV2();
            Point3d v0 = objSurface.getV0();
            Point3d v1 = objSurface.getV1();
            v0.x = -v3.x;
            v0.y = v3.y;
            v0.z = v3.z;
            v1.x = -v2.x;
            v1.y = v2.y;
            v1.z = v2.z;
            objSurface.setV0(v0);
            objSurface.setV1(v1);
            Polar p0 = PolarUtil.getPolar(v0);
            objSurface.setP0(p0);
            Polar p1 = PolarUtil.getPolar(v1);
            objSurface.setP1(p1);
        } else if (aObjSurface instanceof TriObjSurface) {
            TriObjSurface objSurface = (TriObjSurface) aObjSurface;
            // For triangles, the apex v0 is put on the axis and v1 mirrors v2 in x. The y and z
            // values are kept.
            objSurface.getV0().x = 0;
            objSurface.getV1().x = -objSurface.getV2().x;
            Polar p0 = PolarUtil.getPolar(objSurface.getV0());
            objSurface.setP0(p0);
            Polar p1 = PolarUtil.getPolar(objSurface.getV1());
            objSurface.setP1(p1);
        } else if (aObjSurface instanceof TriBlockObjSurface) {
            TriBlockObjSurface objSurface = (TriBlockObjSurface) aObjSurface;
            objSurface.getV0().x = 0;
            objSurface.getV1().x = -objSurface.getV2().x;
            Polar p0 = PolarUtil.getPolar(objSurface.getV0());
            objSurface.setP0(p0);
            Polar p1 = PolarUtil.getPolar(objSurface.getV1());
            objSurface.setP1(p1);
            objSurface.updateMicroSurfaces();
        } else if (aObjSurface instanceof ArcTriObjSurface) {
            ArcTriObjSurface objSurface = (ArcTriObjSurface) aObjSurface;
            objSurface.getV0().x = 0;
            objSurface.getV1().x = -objSurface.getV2().x;
            Polar p0 = PolarUtil.getPolar(objSurface.getV0());
            objSurface.setP0(p0);
            Polar p1 = PolarUtil.getPolar(objSurface.getV1());
            objSurface.setP1(p1);
        }
        // Runs even when no branch matched, and runs after the edits so that linked surfaces see
        // the final shape.
        ObjLinkUtil.updateLinkedSurfaces(aObjSurface);
    }

    /**
     * Same mirroring for floor-based surfaces. The v points are the raised points and the fv
     * points lie on the floor. The polar values come from the fv points, not from v.
     */
    public static void initCenterY(Surface sf) {

        // The offset is the seating height for seating surfaces and the standing height otherwise.
        double zOffset = 0;
        if (sf.isSeating()) {
            zOffset = Audience.seatingHeight;
        } else {
            zOffset = Audience.standingHeight;
        }

        if (sf instanceof ArcQuadSurface) {
            ArcQuadSurface surface = (ArcQuadSurface) sf;
            Point3d v3 = surface.getV3();
            Point3d v2 = surface.getV2();
            Point3d v0 = surface.getV0();
            Point3d v1 = surface.getV1();
            Point3d fv0 = surface.getFV0();
            Point3d fv1 = surface.getFV1();
            v0.x = -v3.x;
            v0.y = v3.y;
            v0.z = v3.z;
            v1.x = -v2.x;
            v1.y = v2.y;
            v1.z = v2.z;
            // For arc quads, the floor point sits the offset below the mirrored point. With v0.z =
            // 5 and an offset of 1.2, fv0.z is 3.8.
            fv0.x = v0.x;
            fv0.y = v0.y;
            fv0.z = v0.z - zOffset;
            fv1.x = v1.x;
            fv1.y = v1.y;
            fv1.z = v1.z - zOffset;
            surface.setV0(v0);
            surface.setV1(v1);
            surface.setFV0(fv0);
            surface.setFV1(fv1);
            Polar p0 = PolarUtil.getPolar(fv0);
            surface.setP0(p0);
            Polar p1 = PolarUtil.getPolar(fv1);
            surface.setP1(p1);
        } else if (sf instanceof QuadSurface) {
            QuadSurface surface = (QuadSurface) sf;
            Point3d v3 = surface.getV3();
            Point3d v2 = surface.getV2();
            Point3d v0 = surface.getV0();
            Point3d v1 = surface.getV1();
            Point3d fv0 = surface.getFV0();
            Point3d fv1 = surface.getFV1();
            v0.x = -v3.x;
            v0.y = v3.y;
            v0.z = v3.z;
            v1.x = -v2.x;
            v1.y = v2.y;
            v1.z = v2.z;
            fv0.x = v0.x;
            fv0.y = v0.y;
            // For plain quads, the floor height is copied from the opposite floor corner instead
            // of being derived from the offset.
            fv0.z = surface.getFV3().z;
            fv1.x = v1.x;
            fv1.y = v1.y;
            fv1.z = surface.getFV2().z;
            surface.setV0(v0);
            surface.setV1(v1);
            surface.setFV0(fv0);
            surface.setFV1(fv1);
            Polar p0 = PolarUtil.getPolar(fv0);
            surface.setP0(p0);
            Polar p1 = PolarUtil.getPolar(fv1);
            surface.setP1(p1);
        } else if (sf instanceof TriSurface) {
            TriSurface surface = (TriSurface) sf;
            // For triangles, only x changes, in both the floor and the raised points. The z values
            // are left untouched.
            surface.getFV0().x = 0;
            surface.getV0().x = 0;
            surface.getFV1().x = -surface.getFV2().x;
            surface.getV1().x = -surface.getV2().x;
            Polar p0 = PolarUtil.getPolar(surface.getFV0());
            surface.setP0(p0);
            Polar p1 = PolarUtil.getPolar(surface.getFV1());
            surface.setP1(p1);
        } else if (sf instanceof ArcTriSurface) {
            ArcTriSurface surface = (ArcTriSurface) sf;
            surface.getFV0().x = 0;
            surface.getV0().x = 0;
            surface.getFV1().x = -surface.getFV2().x;
            surface.getV1().x = -surface.getV2().x;
            Polar p0 = PolarUtil.getPolar(surface.getFV0());
            surface.setP0(p0);
            Polar p1 = PolarUtil.getPolar(surface.getFV1());
            surface.setP1(p1);
        }
        // Linked surfaces are updated last so they read the finished geometry.
        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(sf);
    }

    /**
     * Makes the object symmetric about the X axis: v1 and v2 become mirror images of v0 and v3 in
     * y. For example, v0 = (4, 3, 1) gives v1 = (4, -3, 1).
     */
    public static void initCenterX(ObjSurface aObjSurface) {

        if (aObjSurface instanceof ArcQuadObjSurface) {
            ArcQuadObjSurface objSurface = (ArcQuadObjSurface) aObjSurface;
            Point3d v0 = objSurface.getV0();
            Point3d v3 = objSurface.getV3();
            Point3d v1 = objSurface.getV1();
            Point3d v2 = objSurface.getV2();
            v1.x = v0.x;
            v1.y = -v0.y;
            v1.z = v0.z;
            v2.x = v3.x;
            v2.y = -v3.y;
            v2.z = v3.z;
            objSurface.setV1(v1);
            objSurface.setV2(v2);
            Polar p1 = PolarUtil.getPolar(v1);
            objSurface.setP1(p1);
            Polar p2 = PolarUtil.getPolar(v2);
            objSurface.setP2(p2);
        } else if (aObjSurface instanceof QuadBlockObjSurface) {
            QuadBlockObjSurface objSurface = (QuadBlockObjSurface) aObjSurface;
            Point3d v0 = objSurface.getV0();
            Point3d v3 = objSurface.getV3();
            Point3d v1 = objSurface.getV1();
            Point3d v2 = objSurface.getV2();
            v1.x = v0.x;
            v1.y = -v0.y;
            v1.z = v0.z;
            v2.x = v3.x;
            v2.y = -v3.y;
            v2.z = v3.z;
            objSurface.setV1(v1);
            objSurface.setV2(v2);
            Polar p1 = PolarUtil.getPolar(v1);
            objSurface.setP1(p1);
            Polar p2 = PolarUtil.getPolar(v2);
            objSurface.setP2(p2);
            // The sub-surfaces are rebuilt from the corners that were just changed.
            objSurface.updateMicroSurfaces();
        } else if (aObjSurface instanceof QuadObjSurface) {
            QuadObjSurface objSurface = (QuadObjSurface) aObjSurface;
            Point3d v0 = objSurface.getV0();
            Point3d v3 = objSurface.getV3();
            Point3d v1 = objSurface.getV1();
            Point3d v2 = objSurface.getV2();
            v1.x = v0.x;
            v1.y = -v0.y;
            v1.z = v0.z;
            v2.x = v3.x;
            v2.y = -v3.y;
            v2.z = v3.z;
            objSurface.setV1(v1);
            objSurface.setV2(v2);
            Polar p1 = PolarUtil.getPolar(v1);
            objSurface.setP1(p1);
            Polar p2 = PolarUtil.getPolar(v2);
            objSurface.setP2(p2);
        } else if (aObjSurface instanceof TriObjSurface) {
            TriObjSurface objSurface = (TriObjSurface) aObjSurface;
            Point3d v0 = objSurface.getV0();
            Point3d v1 = objSurface.getV1();
            Point3d v2 = objSurface.getV2();
            // For triangles, v1 mirrors v0 in y and the point v2 is put on the axis. Only y
            // changes.
            v1.y = -v0.y;
            v2.y = 0;
            Polar p1 = PolarUtil.getPolar(v1);
            objSurface.setP1(p1);
            Polar p2 = PolarUtil.getPolar(v2);
            objSurface.setP2(p2);
        } else if (aObjSurface instanceof TriBlockObjSurface) {
            TriBlockObjSurface objSurface = (TriBlockObjSurface) aObjSurface;
            Point3d v0 = objSurface.getV0();
            Point3d v1 = objSurface.getV1();
            Point3d v2 = objSurface.getV2();
            v1.y = -v0.y;
            v2.y = 0;
            Polar p1 = PolarUtil.getPolar(v1);
            objSurface.setP1(p1);
            Polar p2 = PolarUtil.getPolar(v2);
            objSurface.setP2(p2);
            objSurface.updateMicroSurfaces();
        } else if (aObjSurface instanceof ArcTriObjSurface) {
            ArcTriObjSurface objSurface = (ArcTriObjSurface) aObjSurface;
            Point3d v0 = objSurface.getV0();
            Point3d v1 = objSurface.getV1();
            Point3d v2 = objSurface.getV2();
            v1.y = -v0.y;
            v2.y = 0;
            Polar p1 = PolarUtil.getPolar(v1);
            objSurface.setP1(p1);
            Polar p2 = PolarUtil.getPolar(v2);
            objSurface.setP2(p2);
        }
        ObjLinkUtil.updateLinkedSurfaces(aObjSurface);
    }

    /**
     * Mirrors in y for floor-based surfaces. The polar values are computed from the floor points.
     */
    public static void initCenterX(Surface sf) {

        double zOffset = 0;
        if (sf.isSeating()) {
            zOffset = Audience.seatingHeight;
        } else {
            zOffset = Audience.standingHeight;
        }

        if (sf instanceof ArcQuadSurface) {
            ArcQuadSurface surface = (ArcQuadSurface) sf;
            Point3d v0 = surface.getV0();
            Point3d v3 = surface.getV3();
            Point3d v1 = surface.getV1();
            Point3d v2 = surface.getV2();
            Point3d fv1 = surface.getFV1();
            Point3d fv2 = surface.getFV2();
            v1.x = v0.x;
            v1.y = -v0.y;
            v1.z = v0.z;
            v2.x = v3.x;
            v2.y = -v3.y;
            v2.z = v3.z;
            // For arc quads, the floor point lies the offset below the mirrored point. With v1.z =
            // 5 and an offset of 1.2, fv1.z is 3.8.
            fv1.x = v1.x;
            fv1.y = v1.y;
            fv1.z = v1.z - zOffset;
            fv2.x = v2.x;
            fv2.y = v2.y;
            fv2.z = v2.z - zOffset;
            surface.setV1(v1);
            surface.setV2(v2);
            surface.setFV1(fv1);
            surface.setFV2(fv2);
            Polar p1 = PolarUtil.getPolar(fv1);
            surface.setP1(p1);
            Polar p2 = PolarUtil.getPolar(fv2);
            surface.setP2(p2);
        } else if (sf instanceof QuadSurface) {
            QuadSurface surface = (QuadSurface) sf;
            Point3d v0 = surface.getV0();
            Point3d v3 = surface.getV3();
            Point3d v1 = surface.getV1();
            Point3d v2 = surface.getV2();
            Point3d fv1 = surface.getFV1();
            Point3d fv2 = surface.getFV2();
            v1.x = v0.x;
            v1.y = -v0.y;
            v1.z = v0.z;
            v2.x = v3.x;
            v2.y = -v3.y;
            v2.z = v3.z;
            fv1.x = v1.x;
            fv1.y = v1.y;
            // For plain quads, the floor heights are copied from the corner on the same side, fv0
            // and fv3.
            fv1.z = surface.getFV0().z;
            fv2.x = v2.x;
            fv2.y = v2.y;
            fv2.z = surface.getFV3().z;
            surface.setV1(v1);
            surface.setV2(v2);
            surface.setFV1(fv1);
            surface.setFV2(fv2);
            Polar p1 = PolarUtil.getPolar(fv1);
            surface.setP1(p1);
            Polar p2 = PolarUtil.getPolar(fv2);
            surface.setP2(p2);
        } else if (sf instanceof TriSurface) {
            TriSurface surface = (TriSurface) sf;
            Point3d v0 = surface.getV0();
            Point3d v1 = surface.getV1();
            Point3d v2 = surface.getV2();
            Point3d fv1 = surface.getFV1();
            Point3d fv2 = surface.getFV2();
            v1.y = -v0.y;
            v2.y = 0;
            // The floor points take the same y as the raised points, so both sets stay aligned.
            fv1.y = v1.y;
            fv2.y = v2.y;
            Polar p1 = PolarUtil.getPolar(fv1);
            surface.setP1(p1);
            Polar p2 = PolarUtil.getPolar(fv2);
            surface.setP2(p2);
        } else if (sf instanceof ArcTriSurface) {
            ArcTriSurface surface = (ArcTriSurface) sf;
            Point3d v0 = surface.getV0();
            Point3d v1 = surface.getV1();
            Point3d v2 = surface.getV2();
            Point3d fv1 = surface.getFV1();
            Point3d fv2 = surface.getFV2();
            v1.y = -v0.y;
            v2.y = 0;
            fv1.y = v1.y;
            fv2.y = v2.y;
            Polar p1 = PolarUtil.getPolar(fv1);
            surface.setP1(p1);
            Polar p2 = PolarUtil.getPolar(fv2);
            surface.setP2(p2);
        }
        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(sf);
    }

    /**
     * Sends each surface type to its own seating update. Revolve and extrude surfaces are rebuilt,
     * while the others move their raised points. Any unmatched type is left unchanged.
     */
    public static void updateSurfaceSeating(Surface sf) {
        if (sf instanceof RevolveSurface) {
            RevolveSurface surface = (RevolveSurface) sf;
            updateRevolveSurfaceSeating(surface);
        } else if (sf instanceof ExtrudeSurface) {
            ExtrudeSurface surface = (ExtrudeSurface) sf;
            updateExtrudeSurfaceSeating(surface);
        } else if (sf instanceof QuadSurface) {
            QuadSurface surface = (QuadSurface) sf;
            updateQuadSurfaceSeating(surface);
        } else if (sf instanceof ArcQuadSurface) {
            ArcQuadSurface surface = (ArcQuadSurface) sf;
            updateArcQuadSurfaceSeating(surface);
        } else if (sf instanceof TriSurface) {
            TriSurface surface = (TriSurface) sf;
            updateTriSurfaceSeating(surface);
        } else if (sf instanceof ArcTriSurface) {
            ArcTriSurface surface = (ArcTriSurface) sf;
            updateArcTriSurfaceSeating(surface);
        }
    }

    /**
     * Raises each point the offset above its floor point. This is the reverse of fv.z = v.z -
     * offset. Only z changes, and the floor points are kept as the reference.
     */
    public static void updateArcQuadSurfaceSeating(ArcQuadSurface surface) {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();
        Point3d v3 = surface.getV3();
        Point3d fv0 = surface.getFV0();
        Point3d fv1 = surface.getFV1();
        Point3d fv2 = surface.getFV2();
        Point3d fv3 = surface.getFV3();
        double zOffset = 0;
        if (surface.isSeating()) {
            zOffset = Audience.seatingHeight;
        } else {
            zOffset = Audience.standingHeight;
        }
        v0.z = fv0.z + zOffset;
        v1.z = fv1.z + zOffset;
        v2.z = fv2.z + zOffset;
        v3.z = fv3.z + zOffset;
        surface.setV0(v0);
        surface.setV1(v1);
        surface.setV2(v2);
        surface.setV3(v3);
    }

    /**
     * Seating is applied by rebuilding the micro surfaces rather than by editing vertices. A
     * thrown exception does not reach the caller.
     */
    public static void updateRevolveSurfaceSeating(RevolveSurface surface) {
        try {
            surface.createMicroSurfaces(false, false, false);
        } catch (Exception ex) {
        }
    }

    public static void updateExtrudeSurfaceSeating(ExtrudeSurface surface) {
        surface.createMicroSurfaces();
    }

    /**
     * Each raised point is set to the floor height plus the seating or standing offset. With fv2.z
     * = 0 and an offset of 1.2, v2.z becomes 1.2.
     */
    public static void updateQuadSurfaceSeating(QuadSurface surface) {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();
        Point3d v3 = surface.getV3();
        Point3d fv0 = surface.getFV0();
        Point3d fv1 = surface.getFV1();
        Point3d fv2 = surface.getFV2();
        Point3d fv3 = surface.getFV3();
        double zOffset = 0;
        if (surface.isSeating()) {
            zOffset = Audience.seatingHeight;
        } else {
            zOffset = Audience.standingHeight;
        }
        v0.z = fv0.z + zOffset;
        v1.z = fv1.z + zOffset;
        v2.z = fv2.z + zOffset;
        v3.z = fv3.z + zOffset;
        surface.setV0(v0);
        surface.setV1(v1);
        surface.setV2(v2);
        surface.setV3(v3);
    }

    /**
     * Same rule for three corners: each v.z is its fv.z plus the offset.
     */
    public static void updateArcTriSurfaceSeating(ArcTriSurface surface) {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();
        Point3d fv0 = surface.getFV0();
        Point3d fv1 = surface.getFV1();
        Point3d fv2 = surface.getFV2();
        double zOffset = 0;
        if (surface.isSeating()) {
            zOffset = Audience.seatingHeight;
        } else {
            zOffset = Audience.standingHeight;
        }
        v0.z = fv0.z + zOffset;
        v1.z = fv1.z + zOffset;
        v2.z = fv2.z + zOffset;
        surface.setV0(v0);
        surface.setV1(v1);
        surface.setV2(v2);
    }

    public static void updateTriSurfaceSeating(TriSurface surface) {
        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();
        Point3d fv0 = surface.getFV0();
        Point3d fv1 = surface.getFV1();
        Point3d fv2 = surface.getFV2();
        double zOffset = 0;
        if (surface.isSeating()) {
            zOffset = Audience.seatingHeight;
        } else {
            zOffset = Audience.standingHeight;
        }
        v0.z = fv0.z + zOffset;
        v1.z = fv1.z + zOffset;
        v2.z = fv2.z + zOffset;
        surface.setV0(v0);
        surface.setV1(v1);
        surface.setV2(v2);
    }

    /**
     * Builds a new RefAxis from the name, link flag, linked name, centering, x, y and the angle in
     * degrees. The string values are shared with the original.
     */
    public static RefAxis getCopyRefAxis(RefAxis origin) {
        String name = origin.getName();
        boolean link = origin.isLinked();
        String with = origin.getLinkedWith();
        boolean isCenter = origin.isCentered();
        double x = origin.getX();
        double y = origin.getY();
        double angleVal = origin.getAngleInDegrees();
        RefAxis refAxis = new RefAxis(name, link, with, isCenter, x, y, angleVal);
        return refAxis;
    }

    /**
     * A null vector gives null. Otherwise the result is a new vector, so later edits to either
     * vector do not affect the other.
     */
    public static Vector3d getCopyVector(Vector3d vec) {
        Vector3d newVector = null;
        if (vec != null) {
            newVector = new Vector3d();
            newVector.x = vec.x;
            newVector.y = vec.y;
            newVector.z = vec.z;
        }
        return newVector;
    }

    /**
     * Each point is copied into a new Point3d, so changing the copy leaves the originals alone.
     * Null entries stay null, and a null list throws.
     */
    public static List<Point3d> getCopyPointList(List<Point3d> pointList) {
        List<Point3d> copyPointList = new ArrayList<Point3d>();

        for (int i = 0; i < pointList.size(); i++) {
            Point3d copyPoint = getCopyPoint(pointList.get(i));
            copyPointList.add(copyPoint);
        }
        return copyPointList;
    }

    /**
     * Returns null for a null point.
     */
    public static Point3d getCopyPoint(Point3d point) {
        Point3d newPoint = null;

        if (point != null) {
            newPoint = new Point3d();
            newPoint.x = point.x;
            newPoint.y = point.y;
            newPoint.z = point.z;
        }
        return newPoint;
    }

    public static void updateFrameData(Cabinet cabinet) {
        // Alarm flags are cleared before the recalculation so stale alarms do not survive it.
        // Cabinets that are neither YArray nor Sub only get their flags cleared.
        DesignMechWestPanel.clearAlarmFlags(cabinet);

        if (cabinet instanceof YArray) {
            updateYArrayFrameData((YArray) cabinet, ((YArray) cabinet).getHangingType());
        } else if (cabinet instanceof Sub) {
            updateSubFrameData((Sub) cabinet, ((Sub) cabinet).getHangingType());
        }
    }

    /**
     * Uses the given hanging type instead of the cabinet's stored one; the update methods store it
     * unless it is -1.
     */
    public static void updateFrameData(Cabinet cabinet, int hangingType) {
        DesignMechWestPanel.clearAlarmFlags(cabinet);

        if (cabinet instanceof YArray) {
            updateYArrayFrameData((YArray) cabinet, hangingType);
        } else if (cabinet instanceof Sub) {
            updateSubFrameData((Sub) cabinet, hangingType);
        }
    }

    public static void updateSubFrameData(Sub sub, int hangingType) {

        // With -1 the stored hanging type is left unchanged and only a "Stack" sub gets its
        // hanging point reset from reference 1. Flown subs keep their current layout.
        if (hangingType == -1) {
            if (sub != null) {
                if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                    Point3d hangingPoint = new Point3d();

                    hangingPoint.x = sub.getReference1().x;
                    hangingPoint.y = sub.getReference1().y;
                    hangingPoint.z = sub.getReference1().z;
                    sub.setHangingPoint(hangingPoint);

                    if ((sub.getTwoDConstraint1() <= 0) || (sub.getTwoDConstraint2() <= 0)) {
                        DesignMechWestPanel.processAlarm1(sub);
                        DesignMechWestPanel.processAlarm2(sub);
                    }
                }
            }
        } else {
            if (sub != null) {
                // Reset before the new type is stored and positions are recomputed, so an earlier
                // result does not carry over.
                sub.setHangingNotPossible(false);

                sub.setHangingType(hangingType);
                // Update Yoke References according to top box type

                Box topBox = sub.getBoxes().get(0);

                // These position lookups run before the setter chain further down. Where two
                // apply, an "SP SUB" or "M SUB" on "Installation Steel" with type 0, both run in
                // order, with the bracket lookup last.
                if ((topBox.getType().equalsIgnoreCase("S 119")) || (topBox.getType().equalsIgnoreCase("IS 119"))
                        || (topBox.getType().equalsIgnoreCase("S 118"))
                        || (topBox.getType().equalsIgnoreCase("IS 118"))
                        || (topBox.getType().equalsIgnoreCase("E 218"))
                        || (topBox.getType().equalsIgnoreCase("E 219"))
                        || (topBox.getType().equalsIgnoreCase("E 119"))) {
                    if ((sub.getHangingType() == 1) && (sub.getInstallationType().equalsIgnoreCase("Flown"))) {
                        findSub1BracketPosition(sub);
                    }
                }

                if ((topBox.getType().equalsIgnoreCase("SP SUB")) || (topBox.getType().equalsIgnoreCase("M SUB"))) {
                    if ((sub.getHangingType() == 0) && (sub.getInstallationType().equalsIgnoreCase("Flown"))) {
                        findSub1MotorS8NPosition(sub);
                    }
                }

                if (topBox.getType().equalsIgnoreCase("Y10 SUB")) {
                    if ((sub.getHangingType() == 3) && (sub.getInstallationType().equalsIgnoreCase("Flown"))) {
                        findSub1BracketPosition(sub);
                    }
                }

                // Assumes the sub has a frame; a null frame throws here.
                if (sub.getFrame().getName().startsWith("Installation Steel")) {
                    if ((sub.getHangingType() == 0) && (sub.getInstallationType().equalsIgnoreCase("Flown"))) {
                        findSub1BracketPosition(sub);
                    }
                }

                // In the Flown dispatch, S, IS and E box types map 0 to two motors and 1 to one
                // bracket. "SP SUB" and "M SUB" map 0 to one bracket on "Installation Steel"
                // frames or one motor otherwise, and 1 to two motors. Every other box type maps 0
                // to 3 in turn. Hanging types outside these get no setter.
                if (sub.getInstallationType().equalsIgnoreCase("Flown")) {
                    if ((topBox.getType().equalsIgnoreCase("S 119")) || (topBox.getType().equalsIgnoreCase("IS 119"))
                            || (topBox.getType().equalsIgnoreCase("S 118"))
                            || (topBox.getType().equalsIgnoreCase("IS 118"))
                            || (topBox.getType().equalsIgnoreCase("E 218"))
                            || (topBox.getType().equalsIgnoreCase("E 219"))
                            || (topBox.getType().equalsIgnoreCase("E 119"))) {
                        if (sub.getHangingType() == 0) {
                            setSub2Motors(sub);
                        } else if (sub.getHangingType() == 1) {
                            setSub1Bracket(sub);
                        }
                    } else if ((topBox.getType().equalsIgnoreCase("SP SUB"))
                            || (topBox.getType().equalsIgnoreCase("M SUB"))) {
                        if (sub.getHangingType() == 0) {
                            if (sub.getFrame().getName().startsWith("Installation Steel")) {
                                setSub1Bracket(sub);
                            } else {
                                setSub1Motor(sub);
                            }
                        } else if (sub.getHangingType() == 1) {
                            setSub2Motors(sub);
                        }
                    } else {
                        if (sub.getHangingType() == 0) {
                            setSub2Motors(sub);
                        } else if (sub.getHangingType() == 1) {
                            setSub2LegsChainBridle(sub);
                        } else if (sub.getHangingType() == 2) {
                            setSub1MotorCustom(sub);
                        } else if (sub.getHangingType() == 3) {
                            setSub1Bracket(sub);
                        }
                    }
                } else {
                    // Any non-Flown installation hangs from reference 1 and raises both alarms
                    // when either 2D constraint is zero or negative.
                    Point3d hangingPoint = new Point3d();

                    hangingPoint.x = sub.getReference1().x;
                    hangingPoint.y = sub.getReference1().y;
                    hangingPoint.z = sub.getReference1().z;
                    sub.setHangingPoint(hangingPoint);

                    if ((sub.getTwoDConstraint1() <= 0) || (sub.getTwoDConstraint2() <= 0)) {
                        DesignMechWestPanel.processAlarm1(sub);
                        DesignMechWestPanel.processAlarm2(sub);
                    }
                }
            }
        }

        // The overload check runs only when this sub is the currently selected cabinet, matched by
        // group name and then by name. With no selection nothing is checked; a null sub reaching
        // here with a selection throws.
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        boolean match = false;

        if (selectedCabinet != null) {
            match = sub.getGroupName().equals(selectedCabinet.getGroupName());
            if (match) {
                match = sub.getName().equals(selectedCabinet.getName());
            }
        }

        if (match) {
            checkHoistOverLoad(sub);
            if (DesignMechWestPanel.hoistOverLoaded) {
                DesignMechWestPanel.processAlarm1(sub);
            }
        }
    }

    public static void checkHoistOverLoad(Sub sub) {

        // The chain is read only by the chain bridle branch, which skips the check unless the
        // chain exists and is valid.
        Chain chain = initSubLinks(sub);

        if (sub != null) {
            // This is an exact-case match, unlike the ignore-case installation checks in
            // updateSubFrameData. Other installation types are never checked for overload.
            if (sub.getInstallationType().equals("Flown")) {
                if (sub.getHangingTypeDesc().equalsIgnoreCase("2 Motors")) {
                    double constraint1Value = sub.getTwoDConstraint1();
                    double constraint2Value = sub.getTwoDConstraint2();
                    double maxConstraint1 = sub.getMaxConstraint1();
                    // In English units the stored limits are in pounds, while the 2D constraint
                    // values are compared as kilograms. For example, a 2000 lb limit becomes about
                    // 907.2 kg after conversion and rounding to one decimal.
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        maxConstraint1 = getOnePrecision(convertLbToKg(maxConstraint1));
                    }
                    if (constraint1Value > maxConstraint1) {
                        DesignMechWestPanel.setHoistOverLoad(sub);
                    }
                    double maxConstraint2 = sub.getMaxConstraint2();
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        maxConstraint2 = getOnePrecision(convertLbToKg(maxConstraint2));
                    }
                    if (constraint2Value > maxConstraint2) {
                        DesignMechWestPanel.setHoistOverLoad(sub);
                    }
                } else if (sub.getHangingTypeDesc().equalsIgnoreCase("2 Legs Chain Bridle")) {
                    if ((chain != null) && (chain.getValidity())) {
                        if (!sub.isHangingNotPossible()) {
                            checkHoistOverLoadedComputed(sub);
                        }
                    }
                } else if (sub.getHangingTypeDesc().equalsIgnoreCase("1 Motor Custom")) {
                    if (!sub.isHangingNotPossible()) {
                        checkHoistOverLoadedComputed(sub);
                    }
                } else if (sub.getHangingTypeDesc().equalsIgnoreCase("1 Bracket")) {
                    Frame frame = sub.getFrame();
                    if (sub.getHangingType() == 3) {
                        if (frame.getName().equalsIgnoreCase("Standard Frame For Y-10")
                                || frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")
                                || frame.getName().equalsIgnoreCase("Standard Frame For Y-10K")) {
                            // Each of the two bracket points is taken to carry half the weight; a
                            // total of 600 gives 300, which must not exceed either limit. Only
                            // hanging type 3 on the three Y-10 frames is checked; other bracket
                            // setups raise nothing here.
                            double weightValue = getSubTotalWeight(sub) / 2;
                            double limit1 = sub.getMaxConstraint1();
                            double limit2 = sub.getMaxConstraint2();
                            if ((weightValue > limit1) || (weightValue > limit2)) {
                                DesignMechWestPanel.setHoistOverLoad(sub);
                            }
                        }
                    }
                }
            }
        }
    }

    public static void checkHoistOverLoadedComputed(Sub sub) {

        Point3d u1 = new Point3d();
        Point3d u2 = new Point3d();
        Point3d pointConstraint = new Point3d();

        // The hanging point must already be set before this runs.
        Point3d hangingPoint = sub.getHangingPoint();

        u1.x = sub.getReference1().x - hangingPoint.x;
        u1.y = sub.getReference1().y - hangingPoint.y;
        u1.z = sub.getReference1().z - hangingPoint.z;

        u2.x = sub.getReference2().x - hangingPoint.x;
        u2.y = sub.getReference2().y - hangingPoint.y;
        u2.z = sub.getReference2().z - hangingPoint.z;

        // Leg lengths use only x and z, so the force split below works in the x-z plane and y
        // offsets are ignored.
        double u1Norm = Math.sqrt(u1.x * u1.x + u1.z * u1.z);

        double u2Norm = Math.sqrt(u2.x * u2.x + u2.z * u2.z);

        // If a reference point sits on the hanging point in x-z, a leg is vertical (x of 0), or
        // the legs are parallel (equal slopes), the split is undefined. The method then returns
        // without raising an overload.
        if ((u1Norm != 0) && (u2Norm != 0)) {
            u1 = numberTimesVector(1 / u1Norm, u1);
            u2 = numberTimesVector(1 / u2Norm, u2);

            if ((u1.x != 0) && (u2.x != 0)) {

                double expressionA = (u1.z / u1.x) - (u2.z / u2.x);

                if (expressionA != 0) {

                    double totalWeight = getSubTotalWeight(sub);

                    // Splits the total weight W into two forces along the leg directions. Leg 1
                    // takes (x, z), whose slope z/x equals leg 1's. Leg 2 takes the rest, (-x, W -
                    // z), whose slope works out to leg 2's. Example: legs at 45° either side give
                    // slopes 1 and -1 and A = 2; W = 1000 then gives x = 500, z = 500 and about
                    // 707 on each leg.
                    pointConstraint.x = totalWeight / expressionA;

                    pointConstraint.z = pointConstraint.x * u1.z / u1.x;

                    double constraint1 = Math
                            .sqrt(pointConstraint.x * pointConstraint.x + pointConstraint.z * pointConstraint.z);

                    double constraint2 = Math.sqrt(pointConstraint.x * pointConstraint.x
                            + Math.pow(pointConstraint.z - totalWeight, 2.0));

                    // Limits are compared as stored, with no pound-to-kilogram conversion as in
                    // the "2 Motors" check.
                    double limit1 = sub.getMaxConstraint1();
                    double limit2 = sub.getMaxConstraint2();

                    if (constraint1 > limit1) {
                        DesignMechWestPanel.setHoistOverLoad(sub);

                    }

                    if (constraint2 > limit2) {
                        DesignMechWestPanel.setHoistOverLoad(sub);
                    }

                }
            }
        }
    }

    public static void updateYArrayFrameData(YArray yArray, int hangingType) {

        // The -1 handling is the same as in updateSubFrameData: only a "Stack" array is reset to
        // reference 1.
        if (hangingType == -1) {
            if (yArray != null) {
                if (yArray.getInstallationType().equalsIgnoreCase("Stack")) {
                    Point3d hangingPoint = new Point3d();

                    hangingPoint.x = yArray.getReference1().x;
                    hangingPoint.y = yArray.getReference1().y;
                    hangingPoint.z = yArray.getReference1().z;
                    yArray.setHangingPoint(hangingPoint);

                    if ((yArray.getTwoDConstraint1() <= 0) || (yArray.getTwoDConstraint2() <= 0)) {
                        DesignMechWestPanel.processAlarm1(yArray);
                        DesignMechWestPanel.processAlarm2(yArray);
                    }
                }
            }
        } else {
            if (yArray != null) {
                yArray.setHangingNotPossible(false);

                yArray.setHangingType(hangingType);
                // Update Yoke References according to top box type

                Box topBox = yArray.getBoxes().get(0);

                if ((topBox.getType().equalsIgnoreCase("S 8N")) || (topBox.getType().equalsIgnoreCase("S 8W"))
                        || (topBox.getType().equalsIgnoreCase("SP SUB")) || (topBox.getType().equalsIgnoreCase("M 8N"))
                        || (topBox.getType().equalsIgnoreCase("M 8W")) || (topBox.getType().equalsIgnoreCase("M SUB"))) {
                    if ((yArray.getHangingType() == 0) && (yArray.getInstallationType().equalsIgnoreCase("Flown"))) {
                        findYArray1MotorS8NPosition(yArray);
                    }
                }

                if ((topBox.getType().equalsIgnoreCase("Y 10")) || (topBox.getType().equalsIgnoreCase("Y 10K"))
                        || (topBox.getType().equalsIgnoreCase("Y10 SUB"))) {
                    if ((yArray.getHangingType() == 3) && (yArray.getInstallationType().equalsIgnoreCase("Flown"))) {
                        findYArray1BracketPosition(yArray);
                    }
                }

                // The frame may be null for the checks that follow, except the "Installation
                // Steel" name check, which assumes one.
                Frame frame = yArray.getFrame();
                if (frame != null) {
                    // Micro frames with hanging type 0 get the bracket lookup whatever the
                    // installation type.
                    if ((frame.getName().equalsIgnoreCase("Micro Frame For IS-7"))
                            || (frame.getName().equalsIgnoreCase("Micro Frame For IS-10"))) {
                        if (yArray.getHangingType() == 0) {
                            findYArray1BracketPosition(yArray);
                        }
                    }
                }

                if ((topBox.getType().equalsIgnoreCase("E 15")) || (topBox.getType().equalsIgnoreCase("E 12"))
                        || (topBox.getType().equalsIgnoreCase("E 218")) || (topBox.getType().equalsIgnoreCase("E 219"))
                        || (topBox.getType().equalsIgnoreCase("E 119")) || (topBox.getType().equalsIgnoreCase("S 10"))
                        || (topBox.getType().equalsIgnoreCase("S 7")) || (topBox.getType().equalsIgnoreCase("IS 10"))
                        || (topBox.getType().equalsIgnoreCase("IS 7")) || (topBox.getType().equalsIgnoreCase("S 119"))
                        || (topBox.getType().equalsIgnoreCase("IS 119")) || (topBox.getType().equalsIgnoreCase("S 118"))
                        || (topBox.getType().equalsIgnoreCase("IS 118"))) {
                    if ((yArray.getHangingType() == 1) && (yArray.getInstallationType().equalsIgnoreCase("Flown"))) {
                        // Adjustable frames use the motor position lookup for type 1, and further
                        // down a single motor instead of a bracket.
                        if (frame != null && ((frame.getName().equalsIgnoreCase("Adjustable Frame For S-10"))
                                || (frame.getName().equalsIgnoreCase("Adjustable Frame For IS-7"))
                                || (frame.getName().equalsIgnoreCase("Adjustable Frame For IS-10")))) {
                            findYArray1MotorS8NPosition(yArray);
                        } else {
                            findYArray1BracketPosition(yArray);
                        }
                    }
                }

                // When several lookups apply to the same array, they all run in this order, so
                // this bracket lookup comes last.
                if (yArray.getFrame().getName().startsWith("Installation Steel")) {
                    if ((yArray.getHangingType() == 0) && (yArray.getInstallationType().equalsIgnoreCase("Flown"))) {
                        findYArray1BracketPosition(yArray);
                    }
                }

                // In the Flown dispatch, S, IS and E types map 0 to a bracket on Micro frames or
                // two motors otherwise. They map 1 to one motor on Adjustable frames or a bracket
                // otherwise. The S 8N group maps 0 to a bracket on "Installation Steel" or one
                // motor otherwise, and 1 to two motors. Other box types, such as "Y 10", map 0 to
                // 3 in turn.
                if (yArray.getInstallationType().equalsIgnoreCase("Flown")) {
                    if ((topBox.getType().equalsIgnoreCase("E 15")) || (topBox.getType().equalsIgnoreCase("E 12"))
                            || (topBox.getType().equalsIgnoreCase("S 10"))
                            || (topBox.getType().equalsIgnoreCase("S 7"))
                            || (topBox.getType().equalsIgnoreCase("IS 10"))
                            || (topBox.getType().equalsIgnoreCase("IS 7"))
                            || (topBox.getType().equalsIgnoreCase("S 119"))
                            || (topBox.getType().equalsIgnoreCase("IS 119"))
                            || (topBox.getType().equalsIgnoreCase("S 118"))
                            || (topBox.getType().equalsIgnoreCase("IS 118"))
                            || (topBox.getType().equalsIgnoreCase("E 218"))
                            || (topBox.getType().equalsIgnoreCase("E 219"))
                            || (topBox.getType().equalsIgnoreCase("E 119"))) {
                        if (yArray.getHangingType() == 0) {
                            if (frame != null && ((frame.getName().equalsIgnoreCase("Micro Frame For IS-7"))
                                    || (frame.getName().equalsIgnoreCase("Micro Frame For IS-10")))) {
                                setYArray1Bracket(yArray);
                            } else {
                                setYArray2Motors(yArray);
                            }
                        } else if (yArray.getHangingType() == 1) {
                            if (frame != null && ((frame.getName().equalsIgnoreCase("Adjustable Frame For S-10"))
                                    || (frame.getName().equalsIgnoreCase("Adjustable Frame For IS-7"))
                                    || (frame.getName().equalsIgnoreCase("Adjustable Frame For IS-10")))) {
                                setYArray1Motor(yArray);
                            } else {
                                setYArray1Bracket(yArray);
                            }
                        }
                    } else if ((topBox.getType().equalsIgnoreCase("S 8N")) || (topBox.getType().equalsIgnoreCase("S 8W"))
                            || (topBox.getType().equalsIgnoreCase("SP SUB"))
                            || (topBox.getType().equalsIgnoreCase("M 8N"))
                            || (topBox.getType().equalsIgnoreCase("M 8W"))
                            || (topBox.getType().equalsIgnoreCase("M SUB"))) {
                        if (yArray.getHangingType() == 0) {
                            if (yArray.getFrame().getName().startsWith("Installation Steel")) {
                                setYArray1Bracket(yArray);
                            } else {
                                setYArray1Motor(yArray);
                            }
                        } else if (yArray.getHangingType() == 1) {
                            setYArray2Motors(yArray);
                        }
                    } else {
                        if (yArray.getHangingType() == 0) {
                            setYArray2Motors(yArray);

                        } else if (yArray.getHangingType() == 1) {
                            setYArray2LegsChainBridle(yArray);
                        } else if (yArray.getHangingType() == 2) {
                            setYArray1MotorCustom(yArray);
                        } else if (yArray.getHangingType() == 3) {
                            setYArray1Bracket(yArray);
                        }
                    }
                } else {
                    // Any non-Flown installation hangs from reference 1 and raises both alarms
                    // when either 2D constraint is zero or negative.
                    Point3d hangingPoint = new Point3d();

                    hangingPoint.x = yArray.getReference1().x;
                    hangingPoint.y = yArray.getReference1().y;
                    hangingPoint.z = yArray.getReference1().z;
                    yArray.setHangingPoint(hangingPoint);

                    if ((yArray.getTwoDConstraint1() <= 0) || (yArray.getTwoDConstraint2() <= 0)) {
                        DesignMechWestPanel.processAlarm1(yArray);
                        DesignMechWestPanel.processAlarm2(yArray);
                    }
                }
            }
        }

        // The overload check runs only for the selected cabinet, matched by group name and then by
        // name.
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        boolean match = false;

        if (selectedCabinet != null) {
            match = yArray.getGroupName().equals(selectedCabinet.getGroupName());
            if (match) {
                match = yArray.getName().equals(selectedCabinet.getName());
            }
        }

        if (match) {
            checkHoistOverLoad(yArray);
            if (DesignMechWestPanel.hoistOverLoaded) {
                DesignMechWestPanel.processAlarm1(yArray);
            }
        }
    }

    public static void checkHoistOverLoad(YArray yArray) {

        Chain chain = initYArrayLinks(yArray);
        if (yArray != null) {
            // This is an exact-case match, unlike the ignore-case checks in updateYArrayFrameData.
            if (yArray.getInstallationType().equals("Flown")) {
                if (yArray.getHangingTypeDesc().equalsIgnoreCase("2 Motors")) {
                    double constraint1Value = yArray.getTwoDConstraint1();
                    double constraint2Value = yArray.getTwoDConstraint2();
                    double maxConstraint1 = yArray.getMaxConstraint1();
                    // The limit is converted from pounds to kilograms, rounded to one decimal,
                    // before comparing.
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        maxConstraint1 = getOnePrecision(convertLbToKg(maxConstraint1));
                    }
                    if (constraint1Value > maxConstraint1) {
                        DesignMechWestPanel.setHoistOverLoad(yArray);
                    }
                    double maxConstraint2 = yArray.getMaxConstraint2();
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        maxConstraint2 = getOnePrecision(convertLbToKg(maxConstraint2));
                    }
                    if (constraint2Value > maxConstraint2) {
                        DesignMechWestPanel.setHoistOverLoad(yArray);
                    }
                } else if (yArray.getHangingTypeDesc().equalsIgnoreCase("2 Legs Chain Bridle")) {
                    if ((chain != null) && (chain.getValidity())) {
                        if (!yArray.isHangingNotPossible()) {
                            checkHoistOverLoadedComputed(yArray);
                        }
                    }
                } else if (yArray.getHangingTypeDesc().equalsIgnoreCase("1 Motor Custom")) {
                    if (!yArray.isHangingNotPossible()) {
                        checkHoistOverLoadedComputed(yArray);
                    }
                } else if (yArray.getHangingTypeDesc().equalsIgnoreCase("1 Bracket")) {
                    Frame frame = yArray.getFrame();
                    if (yArray.getHangingType() == 3) {
                        if (frame.getName().equalsIgnoreCase("Standard Frame For Y-10")
                                || frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")
                                || frame.getName().equalsIgnoreCase("Standard Frame For Y-10K")) {
                            // Half the total weight is checked against each bracket limit; only
                            // type 3 on the Y-10 frames is checked.
                            double weightValue = getYArrayTotalWeight(yArray) / 2;
                            double limit1 = yArray.getMaxConstraint1();
                            double limit2 = yArray.getMaxConstraint2();
                            if ((weightValue > limit1) || (weightValue > limit2)) {
                                DesignMechWestPanel.setHoistOverLoad(yArray);
                            }
                        }
                    }
                }
            }
        }
    }

    public static void checkHoistOverLoadedComputed(YArray yArray) {

        Point3d u1 = new Point3d();
        Point3d u2 = new Point3d();
        Point3d pointConstraint = new Point3d();

        Point3d hangingPoint = yArray.getHangingPoint();

        u1.x = yArray.getReference1().x - hangingPoint.x;
        u1.y = yArray.getReference1().y - hangingPoint.y;
        u1.z = yArray.getReference1().z - hangingPoint.z;

        u2.x = yArray.getReference2().x - hangingPoint.x;
        u2.y = yArray.getReference2().y - hangingPoint.y;
        u2.z = yArray.getReference2().z - hangingPoint.z;

        double u1Norm = Math.sqrt(u1.x * u1.x + u1.z * u1.z);

        double u2Norm = Math.sqrt(u2.x * u2.x + u2.z * u2.z);

        // A zero-length leg, a vertical leg or parallel legs skip the check, so no overload is
        // raised.
        if ((u1Norm != 0) && (u2Norm != 0)) {
            u1 = numberTimesVector(1 / u1Norm, u1);
            u2 = numberTimesVector(1 / u2Norm, u2);

            if ((u1.x != 0) && (u2.x != 0)) {

                double expressionA = (u1.z / u1.x) - (u2.z / u2.x);

                if (expressionA != 0) {

                    double totalWeight = getYArrayTotalWeight(yArray);

                    // Same force split as the Sub version: leg 1 takes (x, z) and leg 2 takes (-x,
                    // W - z), so symmetric 45° legs each carry about 0.707 of the weight.
                    pointConstraint.x = totalWeight / expressionA;

                    pointConstraint.z = pointConstraint.x * u1.z / u1.x;

                    double constraint1 = Math
                            .sqrt(pointConstraint.x * pointConstraint.x + pointConstraint.z * pointConstraint.z);

                    double constraint2 = Math.sqrt(pointConstraint.x * pointConstraint.x
                            + Math.pow(pointConstraint.z - totalWeight, 2.0));

                    // Compared without unit conversion, unlike the "2 Motors" check.
                    double limit1 = yArray.getMaxConstraint1();
                    double limit2 = yArray.getMaxConstraint2();

                    if (constraint1 > limit1) {
                        DesignMechWestPanel.setHoistOverLoad(yArray);
                    }

                    if (constraint2 > limit2) {
                        DesignMechWestPanel.setHoistOverLoad(yArray);
                    }

                }
            }
        }
    }

    public static void setYArray2Motors(YArray yArray) {
        yArray.setHangingTypeDesc("2 Motors");
        try {
            Frame frame = yArray.getFrame();
            List<DrawingObj> drawingObjs = frame.getDrawingObjList();
            for (DrawingObj drawingObj : drawingObjs) {
                // Every BEAM_PLATE_S10 object is reset to its default position. Any exception from
                // the frame or its list is swallowed, so the hanging point and limit checks below
                // still run.
                if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BEAM_PLATE_S10)) {
                    // set to default position
                    setToDefaultPos(drawingObj, frame);
                }
            }
        } catch (Exception exc) {
            // ignore it
        }
        // The hanging point is a new Point3d holding reference1's coordinates, so later changes to
        // it do not move reference1.
        Point3d hangingPoint = new Point3d();
        hangingPoint.x = yArray.getReference1().x;
        hangingPoint.y = yArray.getReference1().y;
        hangingPoint.z = yArray.getReference1().z;
        
        yArray.setHangingPoint(hangingPoint);
        
        // check constraints limits
        if (yArray.getTwoDConstraint1() <= 0 ||
                yArray.getTwoDConstraint2() <= 0) {
            // "Flown" is compared case-sensitively, and a null installation type throws here. The
            // no-tension flag is set only for flown rigs, but alarm 1 fires for any installation
            // type.
            if(yArray.getInstallationType().equals("Flown")) {
                DesignMechWestPanel.setNoTensionOnHoist(yArray);            
            }
            
            DesignMechWestPanel.processAlarm1(yArray);
        }
    }

    public static void setSub2Motors(Sub sub) {
        sub.setHangingTypeDesc("2 Motors");
        try {
            Frame frame = sub.getFrame();
            List<DrawingObj> drawingObjs = frame.getDrawingObjList();
            for (DrawingObj drawingObj : drawingObjs) {
                if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BEAM_PLATE_S10)) {
                    // set to default position
                    setToDefaultPos(drawingObj, frame);
                }
            }
        } catch (Exception exc) {
            // ignore it
        }
        Point3d hangingPoint = new Point3d();
        hangingPoint.x = sub.getReference1().x;
        hangingPoint.y = sub.getReference1().y;
        hangingPoint.z = sub.getReference1().z;
        
        sub.setHangingPoint(hangingPoint);
        
        // check constraints limits
        if (sub.getTwoDConstraint1() <= 0 ||
                sub.getTwoDConstraint2() <= 0) {
            if(sub.getInstallationType().equals("Flown")) {
                DesignMechWestPanel.setNoTensionOnHoist(sub);            
            }
            
            DesignMechWestPanel.processAlarm1(sub);
        }
    }

    public static void setYArray1Motor(YArray yArray) {
        yArray.setHangingTypeDesc("1 Motor");

        // Alarm 2 covers both a nonpositive constraint and an impossible hanging. The no-tension
        // flag is raised only for the constraint case, and only for flown rigs.
        if (yArray.getTwoDConstraint1() <= 0 ||
                yArray.getTwoDConstraint2() <= 0 || yArray.isHangingNotPossible()) {

            if(yArray.getInstallationType().equals("Flown")) {             
                if (yArray.getTwoDConstraint1() <= 0 ||
                        yArray.getTwoDConstraint2() <= 0) {
                    DesignMechWestPanel.setNoTensionOnHoist(yArray);
                }
            }

            DesignMechWestPanel.processAlarm2(yArray);
        }
    }

    public static void setSub1Motor(Sub sub) {
        sub.setHangingTypeDesc("1 Motor");

        if (sub.getTwoDConstraint1() <= 0 ||
                sub.getTwoDConstraint2() <= 0 || sub.isHangingNotPossible()) {

            if(sub.getInstallationType().equals("Flown")) {             
                if (sub.getTwoDConstraint1() <= 0 ||
                        sub.getTwoDConstraint2() <= 0) {
                    DesignMechWestPanel.setNoTensionOnHoist(sub);
                }
            }

            DesignMechWestPanel.processAlarm2(sub);
        }
    }

    public static void setYArray1Bracket(YArray yArray) {
        yArray.setHangingTypeDesc("1 Bracket");

        if (yArray.getTwoDConstraint1() <= 0 ||
                yArray.getTwoDConstraint2() <= 0 || yArray.isHangingNotPossible()) {

            if(yArray.getInstallationType().equals("Flown")) {             
                if (yArray.getTwoDConstraint1() <= 0 ||
                        yArray.getTwoDConstraint2() <= 0) {
                    DesignMechWestPanel.setNoTensionOnHoist(yArray);
                }            
            }
            
            DesignMechWestPanel.processAlarm2(yArray);
        }
    }

    public static void setSub1Bracket(Sub sub) {
        sub.setHangingTypeDesc("1 Bracket");

        if (sub.getTwoDConstraint1() <= 0 ||
                sub.getTwoDConstraint2() <= 0 || sub.isHangingNotPossible()) {

            if(sub.getInstallationType().equals("Flown")) {             
                if (sub.getTwoDConstraint1() <= 0 ||
                        sub.getTwoDConstraint2() <= 0) {
                    DesignMechWestPanel.setNoTensionOnHoist(sub);
                }            
            }
            
            DesignMechWestPanel.processAlarm2(sub);
        }
    }

    public static void setYArray1MotorCustom(YArray yArray) {
        yArray.setHangingTypeDesc("1 Motor Custom");
        double frontLength = yArray.getFrontLength();
        
        // A zero front length defaults to 1 in metric or 3 in English units, and the default is
        // stored back. For any other unit string it stays 0, and the check below then flags
        // hanging as not possible.
        if (frontLength == 0) {
            if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
                frontLength = 1;
            } else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                frontLength = 3;
            }
            yArray.setFrontLength(frontLength);
        }
        
        // The flag is only ever set here, never cleared, so a true value from an earlier call
        // persists.
        if (Math.abs(yArray.getTwoDCenterOfGravity().x - yArray.getReference1().x) >= 
                yArray.getFrontLength()) {
            yArray.setHangingNotPossible(true);
        }
        
        // The hanging point is directly above the centre of gravity, at distance frontLength from
        // reference1. For example, with frontLength 1 and a horizontal offset of 0.6, z =
        // reference1.z + sqrt(1 - 0.36) = reference1.z + 0.8. When the offset exceeds frontLength,
        // sqrt returns NaN. y stays 0.
        Point3d hangingPoint = new Point3d();
        hangingPoint.x = yArray.getTwoDCenterOfGravity().x;
        hangingPoint.z = Math.sqrt(frontLength * frontLength - 
                Math.pow(yArray.getTwoDCenterOfGravity().x - 
                    yArray.getReference1().x, 2)) + yArray.getReference1().z;

        yArray.setHangingPoint(hangingPoint);
        
        if (yArray.isHangingNotPossible()) {
            DesignMechWestPanel.processAlarm2(yArray);
        }
    }

    public static void setSub1MotorCustom(Sub sub) {
        sub.setHangingTypeDesc("1 Motor Custom");
        double frontLength = sub.getFrontLength();
        
        if (frontLength == 0) {
            if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
                frontLength = 1;
            } else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                frontLength = 3;
            }
            sub.setFrontLength(frontLength);
        }
        
        if (Math.abs(sub.getTwoDCenterOfGravity().x - sub.getReference1().x) >= 
                sub.getFrontLength()) {
            sub.setHangingNotPossible(true);
        }
        
        Point3d hangingPoint = new Point3d();
        hangingPoint.x = sub.getTwoDCenterOfGravity().x;
        hangingPoint.z = Math.sqrt(frontLength * frontLength - 
                Math.pow(sub.getTwoDCenterOfGravity().x  - 
                    sub.getReference1().x, 2)) + sub.getReference1().z;

        sub.setHangingPoint(hangingPoint);
        
        if (sub.isHangingNotPossible()) {
            DesignMechWestPanel.processAlarm2(sub);
        }
    }

    public static void setYArray2LegsChainBridle(YArray yArray) {

        yArray.setHangingTypeDesc("2 Legs Chain Bridle"); 
        
        Chain chain = initYArrayLinks(yArray);
        
        // The hanging point must be stored before checkYArrayConstraints, which reads it from
        // yArray.
        Point3d hangingPoint = new Point3d();
        hangingPoint.x = chain.getHangingPoint().x;
        hangingPoint.y = chain.getHangingPoint().y;
        hangingPoint.z = chain.getHangingPoint().z;
        yArray.setHangingPoint(hangingPoint);
        
        checkYArrayConstraints(yArray);
        // Alarm 2 fires once here, for either an impossible hanging or an invalid chain.
        if (yArray.isHangingNotPossible()) {
            DesignMechWestPanel.processAlarm2(yArray);  
        } else if (chain != null && !chain.getValidity()) {
            // trigger alarm 2
              DesignMechWestPanel.processAlarm2(yArray);
        }
        
        // The hanging is marked not possible after the alarm 2 check above, so this case does not
        // trigger alarm 2 within the same call.
        if (yArray.getTwoDConstraint1() <= 0 ||
                yArray.getTwoDConstraint2() <= 0) {            
            if(yArray.getInstallationType().equals("Flown")) {             
                DesignMechWestPanel.noTensionOnHoist = true;
                DesignMechWestPanel.processAlarm1(yArray);            
            }                        
            yArray.setHangingNotPossible(true);
        }
    }

    /**
     * This is a two-leg bridle force balance in the x-z plane. It raises alarm 2 when either leg's
     * tension exceeds chainCMU, or when the total weight reaches totalChainCMU.
     */
    public static void checkYArrayConstraints(YArray yArray) {
        Point3d u1 = new Point3d();
        Point3d u2 = new Point3d();
        Point3d pointConstraint = new Point3d();
       
        Point3d hangingPoint = yArray.getHangingPoint();
        u1.x = yArray.getReference1().x - hangingPoint.x;
        u1.y = yArray.getReference1().y - hangingPoint.y;
        u1.z = yArray.getReference1().z - hangingPoint.z;
        u2.x = yArray.getReference2().x - hangingPoint.x;
        u2.y = yArray.getReference2().y - hangingPoint.y;
        u2.z = yArray.getReference2().z - hangingPoint.z; 
        
        // Only x and z enter the norm. The y components are scaled as well, but they are not used
        // afterwards.
        double u1Norm = Math.sqrt(u1.x * u1.x + u1.z * u1.z);
        double u2Norm = Math.sqrt(u2.x * u2.x + u2.z * u2.z);
        
        // Degenerate geometry returns without any alarm: a zero-length leg, a vertical leg (x ==
        // 0), or parallel legs with equal slopes.
        if (u1Norm == 0 || u2Norm == 0) {
            return;
        }
       
        u1 = numberTimesVector(1 / u1Norm, u1);
        u2 = numberTimesVector(1 / u2Norm, u2);
        
        if (u1.x == 0 || u2.x == 0) {
            return;
        }
        
        double expressionA = u1.z / u1.x - u2.z / u2.x;
        
        if (expressionA == 0) {
            return;
        }
        
        double totalWeight = getYArrayTotalWeight(yArray);
     
        // The solution point lies on leg 1 (z = x * slope1), with x = W / (slope1 - slope2). For
        // symmetric 45 degree legs (slopes 1 and -1) and W = 1000, the point is (500, 500). Both
        // tensions are then sqrt(500^2 + 500^2), about 707.
        pointConstraint.x = totalWeight / expressionA;
        pointConstraint.z = pointConstraint.x * u1.z / u1.x;
        
        // constraint2 is the distance from the solution point to (0, W), which is the tension in
        // leg 2.
        double constraint1 = Math.sqrt(pointConstraint.x * pointConstraint.x 
                + pointConstraint.z * pointConstraint.z);
        double constraint2 = Math.sqrt(pointConstraint.x * pointConstraint.x + 
                Math.pow(pointConstraint.z -  totalWeight, 2));        
        // The capacities are stored in kg, so they are converted only for English units, to match
        // a weight in lb.
        double cmu = chainCMU;
        double totalCMU = totalChainCMU;

        
         if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            cmu = convertKgToLb(cmu);
            totalCMU = convertKgToLb(totalCMU);
        }
        
        // Each failed check calls processAlarm2 separately, so one call can raise it up to three
        // times. Leg limits trip on > and the total limit trips on >=.
        if (constraint1 > cmu) {
            DesignMechWestPanel.processAlarm2(yArray); 
        }
        
        if (constraint2 > cmu) {
            DesignMechWestPanel.processAlarm2(yArray); 
        }
        
        if (totalWeight >= totalCMU) {
            DesignMechWestPanel.processAlarm2(yArray);
        }
    }

    public static void setSub2LegsChainBridle(Sub sub) {

        sub.setHangingTypeDesc("2 Legs Chain Bridle"); 
        
        Chain chain = initSubLinks(sub);
        
        // Same sequence as setYArray2LegsChainBridle, applied to a Sub.
        Point3d hangingPoint = new Point3d();
        hangingPoint.x = chain.getHangingPoint().x;
        hangingPoint.y = chain.getHangingPoint().y;
        hangingPoint.z = chain.getHangingPoint().z;
        sub.setHangingPoint(hangingPoint);
        
        checkSubConstraints(sub);
        if (sub.isHangingNotPossible()) {
            DesignMechWestPanel.processAlarm2(sub);  
        } else if (chain != null && !chain.getValidity()) {
            // trigger alarm 2
              DesignMechWestPanel.processAlarm2(sub);
        }
        
        if (sub.getTwoDConstraint1() <= 0 ||
                sub.getTwoDConstraint2() <= 0) {            
            if(sub.getInstallationType().equals("Flown")) {             
                DesignMechWestPanel.noTensionOnHoist = true;
                DesignMechWestPanel.processAlarm1(sub);            
            }                        
            sub.setHangingNotPossible(true);
        }
    }

    /**
     * Same force balance as checkYArrayConstraints, using the Sub's weight.
     */
    public static void checkSubConstraints(Sub sub) {
        Point3d u1 = new Point3d();
        Point3d u2 = new Point3d();
        Point3d pointConstraint = new Point3d();
       
        Point3d hangingPoint = sub.getHangingPoint();
        u1.x = sub.getReference1().x - hangingPoint.x;
        u1.y = sub.getReference1().y - hangingPoint.y;
        u1.z = sub.getReference1().z - hangingPoint.z;
        u2.x = sub.getReference2().x - hangingPoint.x;
        u2.y = sub.getReference2().y - hangingPoint.y;
        u2.z = sub.getReference2().z - hangingPoint.z; 
        
        double u1Norm = Math.sqrt(u1.x * u1.x + u1.z * u1.z);
        double u2Norm = Math.sqrt(u2.x * u2.x + u2.z * u2.z);
        
        if (u1Norm == 0 || u2Norm == 0) {
            return;
        }
       
        u1 = numberTimesVector(1 / u1Norm, u1);
        u2 = numberTimesVector(1 / u2Norm, u2);
        
        if (u1.x == 0 || u2.x == 0) {
            return;
        }
        
        double expressionA = u1.z / u1.x - u2.z / u2.x;
        
        if (expressionA == 0) {
            return;
        }
        
        double totalWeight = getSubTotalWeight(sub);
     
        pointConstraint.x = totalWeight / expressionA;
        pointConstraint.z = pointConstraint.x * u1.z / u1.x;
        
        double constraint1 = Math.sqrt(pointConstraint.x * pointConstraint.x 
                + pointConstraint.z * pointConstraint.z);
        double constraint2 = Math.sqrt(pointConstraint.x * pointConstraint.x + 
                Math.pow(pointConstraint.z -  totalWeight, 2));        
        double cmu = chainCMU;
        double totalCMU = totalChainCMU;

        
         if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            cmu = convertKgToLb(cmu);
            totalCMU = convertKgToLb(totalCMU);
        }
        
        if (constraint1 > cmu) {
            DesignMechWestPanel.processAlarm2(sub); 
        }
        
        if (constraint2 > cmu) {
            DesignMechWestPanel.processAlarm2(sub); 
        }
        
        if (totalWeight >= totalCMU) {
            DesignMechWestPanel.processAlarm2(sub);
        }
    }

    /**
     * Link geometry in meters, used by getLength: top, bottom, dark (one link) and hook.
     */
    public static int maxLinks = 44;

    public static double top = 0.045;

    public static double bottom = 0.205;

    public static double dark = 0.018;

    public static double hook = 0.085;

    /**
     * chainCMU is the per-leg limit and totalChainCMU the combined limit.
     */
    public static double chainCMU = 1120;

    public static double totalChainCMU = 1600;  // in kg

    /**
     * Tries every front/back link count from 0 to maxLinks - 1 (44 x 44 pairs). It keeps the valid
     * chain whose angle is closest to the frame's vertical angle.
     */
    public static Chain initYArrayLinks(YArray yArray) {
        Chain initChain = new Chain();
        Chain tempChain;
        double gap = 0;
        double falseGap = 0;
        int nFrontLinks = 0;
        int nBackLinks = 0;
        double frameAngle;

        // Starting at 90 means any valid chain within 90 degrees can be picked. The strict < keeps
        // the first pair found on ties, which is the lowest front count, then the lowest back
        // count.
        gap = 90;
        for (nFrontLinks = 0; nFrontLinks < maxLinks; nFrontLinks++) {
            for (nBackLinks = 0; nBackLinks < maxLinks; nBackLinks++) {
                tempChain = getYArrayChain(yArray, nFrontLinks, nBackLinks);
                frameAngle = yArray.getReferenceLocation().getVAngle();
	
                if (tempChain.getValidity()) {
                    if ( Math.abs (tempChain.getAngle() - frameAngle) < gap) {
                        initChain.setValidity(true);
                        Point3d hangingPoint = new Point3d();
                        hangingPoint.x = tempChain.getHangingPoint().x;
                        hangingPoint.y = tempChain.getHangingPoint().y;
                        hangingPoint.z = tempChain.getHangingPoint().z;

                        initChain.setHangingPoint(hangingPoint);
                        initChain.setBackLinks(nBackLinks);
                        initChain.setFrontLinks(nFrontLinks);
                        initChain.setAngle(tempChain.getAngle());
                        gap = Math.abs(tempChain.getAngle() - frameAngle);
                        falseGap = gap;
                    }
                } else if (initChain.getValidity() == false) {		
                    if (Math.abs(tempChain.getAngle() - frameAngle) < falseGap) {
                        Point3d hangingPoint = new Point3d();
                        hangingPoint.x = tempChain.getHangingPoint().x;
                        hangingPoint.y = tempChain.getHangingPoint().y;
                        hangingPoint.z = tempChain.getHangingPoint().z;
                        initChain.setHangingPoint(hangingPoint);
                        initChain.setBackLinks(nBackLinks);
                        initChain.setFrontLinks(nFrontLinks);
                        initChain.setAngle(tempChain.getAngle());
                        falseGap = Math.abs(tempChain.getAngle() - frameAngle);
                    }
                }
            }
        }

        // A best match more than 1 degree off marks the result invalid, but its hanging point and
        // link counts are kept. When no chain is valid, the gap stays 90 and the result is also
        // invalid.
        if (gap > 1) {
            initChain.setValidity(false);
        }
	
        return (initChain);
    }

    /**
     * Same search as initYArrayLinks, using getSubChain.
     */
    public static Chain initSubLinks(Sub sub) {
        Chain initChain = new Chain();
        Chain tempChain;
        double gap = 0;
        double falseGap = 0;
        int nFrontLinks = 0;
        int nBackLinks = 0;
        double frameAngle;

        gap = 90;
        for (nFrontLinks = 0; nFrontLinks < maxLinks; nFrontLinks++) {
            for (nBackLinks = 0; nBackLinks < maxLinks; nBackLinks++) {
                tempChain = getSubChain(sub, nFrontLinks, nBackLinks);
                frameAngle = sub.getReferenceLocation().getVAngle();
	
                if (tempChain.getValidity()) {
                    if ( Math.abs (tempChain.getAngle() - frameAngle) < gap) {
                        initChain.setValidity(true);
                        Point3d hangingPoint = new Point3d();
                        hangingPoint.x = tempChain.getHangingPoint().x;
                        hangingPoint.y = tempChain.getHangingPoint().y;
                        hangingPoint.z = tempChain.getHangingPoint().z;

                        initChain.setHangingPoint(hangingPoint);
                        initChain.setBackLinks(nBackLinks);
                        initChain.setFrontLinks(nFrontLinks);
                        initChain.setAngle(tempChain.getAngle());
                        gap = Math.abs(tempChain.getAngle() - frameAngle);
                        falseGap = gap;
                    }
                } else if (initChain.getValidity() == false) {		
                    if (Math.abs(tempChain.getAngle() - frameAngle) < falseGap) {
                        Point3d hangingPoint = new Point3d();
                        hangingPoint.x = tempChain.getHangingPoint().x;
                        hangingPoint.y = tempChain.getHangingPoint().y;
                        hangingPoint.z = tempChain.getHangingPoint().z;
                        initChain.setHangingPoint(hangingPoint);
                        initChain.setBackLinks(nBackLinks);
                        initChain.setFrontLinks(nFrontLinks);
                        initChain.setAngle(tempChain.getAngle());
                        falseGap = Math.abs(tempChain.getAngle() - frameAngle);
                    }
                }
            }
        }

        if (gap > 1) {
            initChain.setValidity(false);
        }
	
        return (initChain);
    }

    public static Chain getSubChain(Sub sub, int nFrontLinks, int nBackLinks) {
        
        Chain newChain = new Chain();
        double L1;
        double L2;
        
        // A count of 1, 2 or 3 on either side gives an invalid chain without any geometry being
        // computed.
        if (nFrontLinks != 1 && nFrontLinks != 2 && nFrontLinks != 3 &&
                nBackLinks != 1 && nBackLinks != 2 && nBackLinks != 3) {
			L1 = getLength(nFrontLinks);
			L2 = getLength(nBackLinks);
			newChain = assignSubAngle(sub, L1, L2);
		} else {
            newChain.setValidity(false);
        }
	
        return newChain;
    }

    public static Chain getYArrayChain(YArray yArray, int nFrontLinks, int nBackLinks) {
        
        Chain newChain = new Chain();
        double L1;
        double L2;
        
        if (nFrontLinks != 1 && nFrontLinks != 2 && nFrontLinks != 3 &&
                nBackLinks != 1 && nBackLinks != 2 && nBackLinks != 3) {
			L1 = getLength(nFrontLinks);
			L2 = getLength(nBackLinks);
			newChain = assignYArrayAngle(yArray, L1, L2);
		} else {
            newChain.setValidity(false);
        }
	
        return newChain;
    }

    /**
     * Chain length for a given link count, converted to feet for English units. 0 links gives
     * 0.045 + 44*0.018 + 0.205 = 1.042. 4 links gives 0.085 + 39*0.018 + 0.205 = 0.992. 43 links
     * gives 0.085 + 0.205 = 0.29.
     */
    public static double getLength(int nLinks) {
        double length = 0;
        
        if (nLinks == 0) {
            length = top + maxLinks * dark + bottom;
        } else {
            length = hook + (maxLinks - nLinks - 1) * dark + bottom;
        }
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            length = convertMetersToFeet(length, Precision.NO_PRECISION);
        }
        return length;
    }

    public static Chain assignYArrayAngle(YArray yArray, double L1, double L2) {
        Chain newChain = new Chain();
        Point3d rearPoint = new Point3d(0, 0, 0);
        Point3d hangingPoint;
        Solution solution;
        double angle;
        double L;
        
        // Invalid when the centre of gravity is horizontally farther than L1 from reference1. The
        // test here is strict >, whereas the custom-motor check uses >=.
        if (Math.abs(yArray.getTwoDCenterOfGravity().x - yArray.getReference1().x) 
                > Math.abs(L1)) {
            newChain.setValidity(false);
            return newChain;
        }
        
        Point3d backPoint = yArray.getFrame().getBackPoint();
       
        // L is the back point's distance from the origin, not from the hanging point.
        L = rearPoint.distance(backPoint);
        
        hangingPoint = getYArrayHangingPoint(yArray, L1);

        newChain.setHangingPoint(new Point3d(hangingPoint.x, hangingPoint.y, hangingPoint.z));
        
        // A hanging point level with reference1 yields angle 0 and a valid chain, with no rear
        // point solved.
        if (yArray.getReference1().z == newChain.getHangingPoint().z) {
            newChain.setAngle(0);
            newChain.setValidity(true);
        } else {
            solution = getYArraySolution(yArray, L, L2, hangingPoint);
            if (!solution.getValidity()) {
                newChain.setValidity(false);
                return newChain;
            }
            rearPoint.x = solution.getResult().x;
            rearPoint.y = solution.getResult().y;
            rearPoint.z = solution.getResult().z;
            // Equal x values would divide by zero in the atan below, so the angle is fixed at
            // -89.9 instead.
            if (yArray.getReference1().x == rearPoint.x) {
                newChain.setAngle(-89.9);
                newChain.setValidity(true);
                return newChain;
            }
            // atan keeps the angle within (-90, 90) degrees, so the sign of the slope alone sets
            // its direction.
            angle = Math.toDegrees(Math.atan((yArray.getReference1().z - rearPoint.z) / 
                    (yArray.getReference1().x - rearPoint.x)));
            newChain.setAngle(angle);
            
            if (isYArrayTooMuchConstraint(yArray, newChain.getHangingPoint(), rearPoint)) {
                newChain.setValidity(false);                
            } else {
                newChain.setValidity(true);
            }
        }
        
        return newChain;
    }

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

	// To find Hanging point and bracket position and one bracket of Frame
	public static void findSub1BracketPosition(Sub sub) {
		// Any exception ends the method silently, and sub keeps whatever was set before it.
		try {

			Point3d front = new Point3d();
			Point3d back = new Point3d();
			Frame frame = sub.getFrame();
			// Front Position of Frame
			front.x = frame.getBracketPosition(0).getLiftingPoint().x;
			front.y = frame.getBracketPosition(0).getLiftingPoint().y;
			front.z = frame.getBracketPosition(0).getLiftingPoint().z;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				convertMetersToFeet(front, Precision.NO_PRECISION);
			}
			front = RotationTranslation(front, sub.getReferenceLocation().getVAngle(), sub.getReference1(), "Y");

			// Back Position of Frame
			back.x = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getLiftingPoint().x;
			back.y = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getLiftingPoint().y;
			back.z = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getLiftingPoint().z;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				convertMetersToFeet(back, Precision.NO_PRECISION);
			}
			back = RotationTranslation(back, sub.getReferenceLocation().getVAngle(), sub.getReference1(), "Y");

			// Hanging Point
			Point3d hangingPoint = new Point3d();
			hangingPoint.x = sub.getTwoDCenterOfGravity().x;
			// The hanging point is stored before the range check, so on failure sub holds a point
			// whose y and z are 0.
			sub.setHangingPoint(hangingPoint);

			// Front must lie at the larger x and back at the smaller. Equal x would divide by zero
			// in the interpolation below.
			if (hangingPoint.x > front.x || hangingPoint.x < back.x || back.x == front.x) {
				sub.setHangingNotPossible(true);
				return;
			}

			// Linear interpolation between front and back. Front x=2, z=1 and back x=0, z=3 with
			// hanging x=1 give z = 1 + (-1)(2)/(-2) = 2.
			hangingPoint.z = front.z + (hangingPoint.x - front.x) * (back.z - front.z) / (back.x - front.x);

			for (int i = 0; i < frame.getNumBracketPositions(); i++) {

				Point3d liftPoint = new Point3d();
				liftPoint.x = frame.getBracketPosition(i).getLiftingPoint().x;
				liftPoint.y = frame.getBracketPosition(i).getLiftingPoint().y;
				liftPoint.z = frame.getBracketPosition(i).getLiftingPoint().z;

				Point3d middlePoint = getCopyPoint(frame.getBracketPosition(i).getFrontHole());
				// For these frames the middle x is halfway between the lifting point and the front
				// hole, not the front hole itself.
				if (frame.getName().startsWith("Installation Steel")) {
					middlePoint.x = (frame.getBracketPosition(i).getLiftingPoint().x
							+ frame.getBracketPosition(i).getFrontHole().x) / 2;
				}

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					convertMetersToFeet(liftPoint, Precision.NO_PRECISION);
					convertMetersToFeet(middlePoint, Precision.NO_PRECISION);
				}

				liftPoint = RotationTranslation(liftPoint, sub.getReferenceLocation().getVAngle(),
						sub.getReference1(), "Y");
				middlePoint = RotationTranslation(middlePoint, sub.getReferenceLocation().getVAngle(),
						sub.getReference1(), "Y");

				double middlePointX = middlePoint.x;

				// Tolerance for the middle point to count as matching the hanging point
				double limitValue = 0.00635;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					limitValue = convertMetersToFeet(limitValue, Precision.NO_PRECISION);
				}

				// Takes the first bracket whose middle point is at or below the hanging x, or
				// whose lifting point is there with the middle point within tolerance.
				if (middlePointX <= getThreePrecision(hangingPoint.x)
						|| (liftPoint.x <= getThreePrecision(hangingPoint.x)
								&& Math.abs(middlePointX - hangingPoint.x) < limitValue)) {

					if (Math.abs(middlePointX - hangingPoint.x) < limitValue) {
						sub.setBracketPositionIdx(i);
					} else {
						// The middle point is past the hanging point, so the previous bracket is
						// used.
						sub.setBracketPositionIdx(i - 1);
					}

					// One Bracket
					Point3d oneBracket = new Point3d();
					BracketPosition bracketPosition = frame.getBracketPosition(sub.getBracketPositionIdx());
					oneBracket.x = bracketPosition.getLiftingPoint().x;
					oneBracket.y = bracketPosition.getLiftingPoint().y;
					oneBracket.z = bracketPosition.getLiftingPoint().z;
					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						convertMetersToFeet(oneBracket, Precision.NO_PRECISION);
					}

					oneBracket = RotationTranslation(oneBracket, sub.getReferenceLocation().getVAngle(),
							sub.getReference1(), "Y");

					sub.setOneBracket(oneBracket);

					List<DrawingObj> drawingObjs = frame.getDrawingObjList();
					Point3d frontHole = bracketPosition.getFrontHole();
					Point3d backHole = bracketPosition.getBackHole();

					for (DrawingObj drawingObj : drawingObjs) {
						if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BEAM_PLATE_S10)) {
							Point3d beamPlatePt = convertToDrawingUnit(drawingObj.getPosition());
							boolean isUsed = isBeamPlatePointUsed(beamPlatePt, frontHole, backHole);
							if (isUsed) {
								setToClosestToDefaultPos(drawingObj, frame, frontHole, backHole);
							} else {
								Point3d defaultPosition = drawingObj.getDefaultPosition();
								Point3d currPosition = convertToDrawingUnit(drawingObj.getPosition());
								double diffPos = currPosition.distance(defaultPosition);
								// Beam plates that moved more than 0.01 from their default
								// position are placed again.
								if (diffPos > 0.01) {
									setToClosestToDefaultPos(drawingObj, frame, frontHole, backHole);
								}
							}
						}
					}
					// Only the first matching bracket is handled.
					break;
				}
			}
		} catch (Exception exc) {
		}
	}

	public static Point3d intersection2DProjected(Line L1, Line L2) {
		// intersection of the two 2D lines' extensions; null when the segments cross strictly inside both
		double d = (L2.Y2 - L2.Y1) * (L1.X2 - L1.X1) - (L2.X2 - L2.X1) * (L1.Y2 - L1.Y1);

		double n_a = (L2.X2 - L2.X1) * (L1.Y1 - L2.Y1) - (L2.Y2 - L2.Y1) * (L1.X1 - L2.X1);
		double n_b = (L1.X2 - L1.X1) * (L1.Y1 - L2.Y1) - (L1.Y2 - L1.Y1) * (L1.X1 - L2.X1);

		if (d == 0) {// Parallel Lines
			return null; // No interception
		}

		// ua is 0 at L1's first point and 1 at its second. ub is the same along L2. d is also 0
		// for collinear lines.
		double ua = n_a / d;
		double ub = n_b / d;

		// Returns null when the segments cross strictly inside both. Crossings at an endpoint or
		// beyond a segment return the point.
		if (ua > 0 && ua < 1 && ub > 0 && ub < 1) {
			return null;
		} else {
			Point3d intersection = new Point3d();
			intersection.x = L1.X1 + ua * (L1.X2 - L1.X1);
			intersection.y = L1.Y1 + ua * (L1.Y2 - L1.Y1);
			return intersection;
		}
	}

	public static Point3d get2DIntersection(Line L1, Line L2) {
		// this function calculates the intersection between two 2D line
		double d = (L2.Y2 - L2.Y1) * (L1.X2 - L1.X1) - (L2.X2 - L2.X1) * (L1.Y2 - L1.Y1);

		double n_a = (L2.X2 - L2.X1) * (L1.Y1 - L2.Y1) - (L2.Y2 - L2.Y1) * (L1.X1 - L2.X1);
		double n_b = (L1.X2 - L1.X1) * (L1.Y1 - L2.Y1) - (L1.Y2 - L1.Y1) * (L1.X1 - L2.X1);

		if (d == 0) {// Parallel Lines
			return null; // No interception
		}

		double ua = n_a / d;
		double ub = n_b / d;

		// Endpoints count, so segments that only touch still intersect.
		if (ua >= 0 && ua <= 1 && ub >= 0 && ub <= 1) {
			Point3d intersection = new Point3d();
			intersection.x = L1.X1 + ua * (L1.X2 - L1.X1);
			intersection.y = L1.Y1 + ua * (L1.Y2 - L1.Y1);
			return intersection;
		}
		return null;
	}

	public static Point3d get2DIntersectionGeneral(Line L1, Line L2) {
		// this function calculates the intersection between two 2D line
		double d = (L2.Y2 - L2.Y1) * (L1.X2 - L1.X1) - (L2.X2 - L2.X1) * (L1.Y2 - L1.Y1);

		double n_a = (L2.X2 - L2.X1) * (L1.Y1 - L2.Y1) - (L2.Y2 - L2.Y1) * (L1.X1 - L2.X1);
		double n_b = (L1.X2 - L1.X1) * (L1.Y1 - L2.Y1) - (L1.Y2 - L1.Y1) * (L1.X1 - L2.X1);

		if (d == 0) {// Parallel Lines
			return null; // No intersection
		}

		// Without a range check this is the crossing of the infinite lines.
		double ua = n_a / d;

		Point3d intersection = new Point3d();
		intersection.x = L1.X1 + ua * (L1.X2 - L1.X1);
		intersection.y = L1.Y1 + ua * (L1.Y2 - L1.Y1);
		return intersection;
	}

	/**
	 * Replace comma and colon from text
	 * 
	 * @param str the text
	 * @return the text with a dot as decimal separator, evaluated if it is an expression
	 */
	public static String replaceCommaAndColon(String str) {
		String result = "";
		// Only one separator kind is replaced and colons win, so "1,5:2" becomes "1,5.2".
		if (str.contains(":")) {
			result = str.replace(":", ".");
		} else if (str.contains(",")) {
			result = str.replace(",", ".");
		} else {
			result = str;
		}
		result = parseDoubleExpression(result);

		return result;
	}

	/**
	 * Parses a string to resolve simple mathematical expressions.
	 * 
	 * @param str the text
	 * @return the evaluated value, or the text itself if it is no expression or cannot be evaluated
	 */
	public static String parseDoubleExpression(String str) {
		String strExpression = str;
		String strResult = str;
		try {
			// remove leading and trailing whitespace
			strExpression = strExpression.trim();

			// remove the equals sign if its the first character
			if (strExpression.startsWith("=")) {
				strExpression = strExpression.substring(1);
			}

			// check if the string contains any mathematical operators
			if (strExpression.contains("+") || strExpression.contains("-") || strExpression.contains("*")
					|| strExpression.contains("/") || strExpression.contains("(") || strExpression.contains(")")
					|| strExpression.contains("^")) {
				strResult = "" + getThreePrecision(eval(strExpression)); // evaluate the string and set the result
			}

		} catch (Exception exc) {
			// On failure the original argument is returned, untrimmed and with any leading "=".
			strResult = str;
		}
		return strResult;
	}

	public static PolyLine getCopyPolyLine(PolyLine polyLine) {
		PolyLine copyPolyLine = new PolyLine();
		copyPolyLine.tenVal = polyLine.tenVal;
		copyPolyLine.twentyVal = polyLine.twentyVal;
		copyPolyLine.thirtyVal = polyLine.thirtyVal;
		copyPolyLine.seventyVal = polyLine.seventyVal;
		copyPolyLine.seventyOneVal = polyLine.seventyOneVal;
		copyPolyLine.seventyTwoVal = polyLine.seventyTwoVal;

		// Vertices are copied one by one, so the copy's list can change without touching the
		// original's.
		for (int i = 0; i < polyLine.vertices.size(); i++) {
			PolyLineVertex vertex = polyLine.vertices.get(i);
			PolyLineVertex copyVertex = getCopyPolyLineVertex(vertex);
			copyPolyLine.vertices.add(copyVertex);
		}
		return copyPolyLine;
	}

	public static PolyLineVertex getCopyPolyLineVertex(PolyLineVertex vertex) {
		PolyLineVertex newVertex = new PolyLineVertex();
		newVertex.tenVal = vertex.tenVal;
		newVertex.twentyVal = vertex.twentyVal;
		newVertex.thirtyVal = vertex.thirtyVal;
		newVertex.seventyVal = vertex.seventyVal;
		newVertex.seventyOneVal = vertex.seventyOneVal;
		newVertex.seventyTwoVal = vertex.seventyTwoVal;
		newVertex.seventyThreeVal = vertex.seventyThreeVal;
		newVertex.seventyFourVal = vertex.seventyFourVal;
		return newVertex;
	}

	public static boolean isXYCollinear(Point3d p1, Point3d p2, Point3d p3) {
		boolean result = false;
		Vector3d vec1 = new Vector3d();
		Vector3d vec2 = new Vector3d();
		// Differences are rounded to two decimals before the angle test, and z is ignored.
		vec1.x = getTwoPrecision(p2.x - p1.x);
		vec1.y = getTwoPrecision(p2.y - p1.y);

		vec2.x = getTwoPrecision(p3.x - p1.x);
		vec2.y = getTwoPrecision(p3.y - p1.y);

		double angle = vec1.angle(vec2);
		if (angle == 0 || angle == Math.PI || angle == 2 * Math.PI) {
			result = true;
		}
		return result;
	}

	public static boolean isXYCollinearCheckSamePoint(Point3d p1, Point3d p2, Point3d p3) {
		boolean result = false;
		Vector3d vec1 = new Vector3d();
		Vector3d vec2 = new Vector3d();
		vec1.x = getTwoPrecision(p2.x - p1.x);
		vec1.y = getTwoPrecision(p2.y - p1.y);

		vec2.x = getTwoPrecision(p3.x - p1.x);
		vec2.y = getTwoPrecision(p3.y - p1.y);

		double angle = vec1.angle(vec2);
		if (angle == 0 || angle == Math.PI || angle == 2 * Math.PI) {
			result = true;
		}

		// A point that coincides with p1 after rounding counts as collinear.
		if ((vec1.x == 0 && vec1.y == 0) || (vec2.x == 0 && vec2.y == 0)) {
			result = true;
		}
		return result;
	}

	public static boolean isXYCollinear(Point3d p1, Point3d p2, Point3d p3, double tolerance) {
		boolean result = false;
		Vector3d vec1 = new Vector3d();
		Vector3d vec2 = new Vector3d();
		vec1.x = getTwoPrecision(p2.x - p1.x);
		vec1.y = getTwoPrecision(p2.y - p1.y);

		vec2.x = getTwoPrecision(p3.x - p1.x);
		vec2.y = getTwoPrecision(p3.y - p1.y);

		double angle = vec1.angle(vec2);
		// The tolerance is in radians and the bounds are exclusive.
		if ((angle < tolerance && angle > -tolerance) || (angle < Math.PI + tolerance && angle > Math.PI - tolerance)
				|| (angle < 2 * Math.PI + tolerance && angle > 2 * Math.PI - tolerance)) {
			result = true;
		}
		return result;
	}

	// Sets the vertical angle of the sub so that the box at maxIndex keeps its top orientation
	public static void transform_to_keep_top(int maxIndex, Sub sub) {

		double real_angle = 0;
		// Example: an angle sum of 10 with stacking steps 3 and 2 gives 5, and a frame index angle
		// of 1 then gives a vertical angle of 4.
		real_angle = sub.getBoxes().get(maxIndex).getAngle().getSum();
		// Each box's stacking angle depends on its own spec, the previous box's type and preset,
		// and its angle step. maxIndex 0 skips the loop.
		for (int idx = maxIndex; idx >= 1; idx--) {
			Box box = sub.getBoxes().get(idx);
			Box prevBox = sub.getBoxes().get(idx - 1);
			String prevBoxType = prevBox.getType();
			String prevBoxPreset = prevBox.getPreset();
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
			double val = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset).getAngle(box.getAngleStep())
					.getRealValue();
			real_angle -= val;
		}
		Frame frame = sub.getFrame();
		double frameAngle = real_angle - frame.getIndexAngle().getRealValue();
		sub.getReferenceLocation().setVAngle(frameAngle);
	}

	public static void transform_to_keep_top(int maxIndex, YArray cabinet) {
		double real_angle = 0;
		real_angle = cabinet.getBoxes().get(maxIndex).getAngle().getSum();
		for (int idx = maxIndex; idx >= 1; idx--) {
			Box box = cabinet.getBoxes().get(idx);
			Box prevBox = cabinet.getBoxes().get(idx - 1);
			String prevBoxType = prevBox.getType();
			String prevBoxPreset = prevBox.getPreset();
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
			double val = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset).getAngle(box.getAngleStep())
					.getRealValue();
			real_angle -= val;
		}
		Frame frame = cabinet.getFrame();
		double frameAngle = real_angle - frame.getIndexAngle().getRealValue();
		cabinet.getReferenceLocation().setVAngle(frameAngle);
	}

	/**
	 * Evaluates a simple arithmetic expression
	 *
	 * @param str the expression
	 * @return the double value
	 */
	public static double eval(String str) {
		return new Object() {
			int pos = -1;
			int c;

			void eatChar() {
				c = (++pos < str.length()) ? str.charAt(pos) : -1;
			}

			void eatSpace() {
				while (Character.isWhitespace(c)) {
					eatChar();
				}
			}

			double parse() {
				eatChar();
				double v = parseExpression();
				// Anything left over after a full expression is rejected instead of ignored.
				if (c != -1) {
					throw new RuntimeException("Unexpected: " + (char) c);
				}
				return v;
			}

			double parseExpression() {
				double v = parseTerm();
				for (;;) {
					eatSpace();
					if (c == '+') { // addition
						eatChar();
						v += parseTerm();
					} else if (c == '-') { // subtraction
						eatChar();
						v -= parseTerm();
					} else {
						return v;
					}
				}
			}

			double parseTerm() {
				double v = parseFactor();
				for (;;) {
					eatSpace();
					if (c == '/') { // division
						eatChar();
						v /= parseFactor();
					} else if (c == '*' || c == '(') { // multiplication
						if (c == '*') {
							eatChar();
						}
						v *= parseFactor();
					} else {
						return v;
					}
				}
			}

			double parseFactor() {
				double v;
				boolean negate = false;
				eatSpace();
				if (c == '(') { // brackets
					eatChar();
					v = parseExpression();
					// A missing closing bracket is accepted, so "(1+2" gives 3.
					if (c == ')') {
						eatChar();
					}
				} else { // numbers
					// A sign must be followed directly by digits, so "-(2)" and "--2" throw. The
					// sign is applied after any power, so "-2^2" gives -4.
					if (c == '+' || c == '-') { // unary plus & minus
						negate = c == '-';
						eatChar();
						eatSpace();
					}
					StringBuilder sb = new StringBuilder();
					// Only digits and dots form a number. "1e-3" throws at 'e', and "1.2.3" makes
					// Double.parseDouble throw.
					while ((c >= '0' && c <= '9') || c == '.') {
						sb.append((char) c);
						eatChar();
					}
					if (sb.length() == 0) {
						throw new RuntimeException("Unexpected: " + (char) c);
					}
					v = Double.parseDouble(sb.toString());
				}
				eatSpace();
				if (c == '^') { // exponentiation
					eatChar();
					// Recursing into parseFactor makes powers right-associative, so "2^3^2" gives
					// 2^9 = 512.
					v = Math.pow(v, parseFactor());
				}
				if (negate) {
					v = -v;
				}
				return v;
			}
		}.parse();
	}

	public static boolean containsNaN(List<Point3d> pointList) {
		boolean containsNaN = false;
		try {
			// A null list or null point ends the scan and returns what was found so far.
			for (Point3d point : pointList) {
				if (Double.isNaN(point.x) || Double.isNaN(point.y) || Double.isNaN(point.z)) {
					containsNaN = true;
					break;
				}
			}
		} catch (Exception exc) {
		}
		return containsNaN;
	}
}
