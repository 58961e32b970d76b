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
import shooter.model.YArray;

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

}
