/*
 * Models a polygonal surface as an ordered list of 3D vertices plus a matching list of polar
 * forms, one per vertex. initVertices lays the vertices evenly around a circle in a plane parallel
 * to xy. updatePolar rebuilds the polar list from them, so any vertex change must be followed by
 * updatePolar to keep both lists matched index for index. changeNumVertices fits a new corner
 * count onto the circle around the current centroid, and the unit converters rescale both lists.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.view.PolarUtil;
import shooter.view.Util;

public class PolygonObjSurface extends ObjSurface {

	/**
	 * Ordered corners; initVertices appends to this list, so it must be empty before a fresh
	 * layout is built.
	 */
	List<Point3d> vertices = new ArrayList<Point3d>();
	List<Polar> polars = new ArrayList<Polar>();
	private PolygonObjSurface mirror, symmetry;

	public PolygonObjSurface(Integer id, String name, boolean activate, String objName, Color3f color) {
		this.setID(id);
		this.setName(name);
		this.setObjName(objName);
		this.setColor(color);
		this.setActivated(activate);
		// By default, all Polygon Surfaces have start location
		double defaultRadius = 15.0; 
		// With the default 15, center is (15,0,0) and the first vertex lands at (30,0,0), so the
		// circle of radius 15 passes through the origin.
		Point3d center = new Point3d(defaultRadius, 0, 0);
		double radius = defaultRadius; 
        // In English units the center x and the radius both take the converted value, so the
        // layout keeps the same shape in feet while y and z stay 0.
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            center.x = Util.convertMetersToFeet(defaultRadius, Precision.TWO_PRECISION);
            radius = Util.convertMetersToFeet(defaultRadius, Precision.TWO_PRECISION);
        }
		// Create 5 Polygon Vertices
		int nVertices = 5;
		this.initVertices(nVertices, center, radius);
		// Update Polar Coordinates
		this.updatePolar();
	}

	/**
	 * The given lists are stored as they are, so later clear() calls in updatePolar or
	 * changeNumVertices empty the caller's lists too; polars are not recomputed here and must
	 * already match vertices.
	 */
	public PolygonObjSurface(Integer id, String name, boolean activate, String objName, Color3f color, 
												List<Point3d> vertices, List<Polar> polars) {
		this.setID(id);
		this.setName(name);
		this.setObjName(objName);
		this.setColor(color);
		this.setActivated(activate);
		this.vertices = vertices;
		this.polars = polars;
	}

	/**
	 * Keeps the polygon's position and size while changing its corner count: it averages the
	 * corners into a centroid, takes the farthest corner's distance as radius, then lays out
	 * nVertices new corners. Example: a square at (±1,±1,0) gives centroid (0,0,0) and radius
	 * about 1.414, so asking for 3 starts at (1.414,0,0) with 120-degree steps.
	 */
	public void changeNumVertices(int nVertices) {
		Point3d center = new Point3d();
        double xTotal = 0, yTotal = 0, zTotal = 0;
        for (int i = 0; i < vertices.size(); i++){
            Point3d vertex = vertices.get(i);
            xTotal+= vertex.x;
            yTotal+= vertex.y;
            zTotal+= vertex.z;
        }
        center.x = xTotal/vertices.size();
        center.y = yTotal/vertices.size();
        center.z = zTotal/vertices.size();
        // In int arithmetic -Integer.MIN_VALUE wraps back to Integer.MIN_VALUE, so the search
        // starts at -2147483648.0 and the first distance replaces it.
        double maxRadius = -Integer.MIN_VALUE;
        for (int i = 0; i < vertices.size(); i++){
            Point3d vertex = vertices.get(i);
            if(vertex.distance(center) > maxRadius){
                maxRadius = vertex.distance(center);
            }
        }
		vertices.clear();
		this.initVertices(nVertices, center, maxRadius);
		this.updatePolar();
	}

	/**
	 * Appends nVertices points on a circle about center, starting at center plus radius along x;
	 * point i is the start rotated by i times 360/nVertices degrees about the z axis through
	 * center. Example: 4 vertices, center (0,0,0), radius 2 give (2,0,0), (0,2,0), (-2,0,0),
	 * (0,-2,0) before Util.twoPrecision runs.
	 */
	public void initVertices(int nVertices, Point3d center, double radius) {
		// Create the start point First
		Point3d startPoint = new Point3d(center.x + radius, center.y, center.z);
		Util.twoPrecision(startPoint);
		double angle = Math.toRadians(360.0 / nVertices);
		vertices.add(Util.getCopyPoint(startPoint));
		for (int i = 1; i < nVertices; i++) {
			Point3d point = new Point3d();
			point.x = startPoint.x;
			point.y = startPoint.y;
			point.z = startPoint.z;
			Transform3D transform = new Transform3D();
			transform.setIdentity();
			Transform3D offsetTranslation = new Transform3D(); 
			offsetTranslation.setTranslation(new Vector3d(center.x, center.y, center.z)); 
			// Transform3D.mul post-multiplies, so the combined matrix moves the point to the
			// origin, rotates it, then moves it back; another order would rotate about the world
			// origin instead.
			transform.mul(offsetTranslation);
			Transform3D rotation = new Transform3D();
			AxisAngle4d rotateAxisAngle = new AxisAngle4d(0, 0, 1, (angle * i));
			rotation.set(rotateAxisAngle);
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D(); 
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z)); 
			transform.mul(inverseTranslation);
			Matrix4d transformMatrix = new Matrix4d();
			transform.get(transformMatrix);
			Util.multiply(point, transformMatrix);
			Util.twoPrecision(point);
			vertices.add(point);
		}
	}

	/**
	 * Rebuilds the polar list index for index from vertices; call it after any vertex change,
	 * including setVertices.
	 */
	public void updatePolar() {
		polars.clear();
		for (int i = 0; i < vertices.size(); i++) {
			Point3d vertex = vertices.get(i);
			Polar polar = PolarUtil.getPolar(vertex);
			polars.add(polar);
		}
	}
	
    /**
     * Replaces the list reference without touching polars, so updatePolar must follow.
     */
    public void setVertices(List<Point3d> vertices) {
        this.vertices = vertices;
    }

	public int getNumVertices() {
		return vertices.size();
	}

	/**
	 * Returns the field itself, so caller edits change this surface directly.
	 */
	public List<Point3d> getVertices() {
		return vertices;
	}

	public List<Polar> getPolars() {
		return polars;
	}

	@Override
	public ObjSurface getMirror() {
		return mirror;
	}

	@Override
	public ObjSurface getSymmetry() {
		return symmetry;
	}

	/**
	 * The cast throws ClassCastException for any other ObjSurface subclass.
	 */
	@Override
	public void setMirror(ObjSurface mirror) {
		this.mirror = (PolygonObjSurface) mirror;
	}

	@Override
	public void setSymmetry(ObjSurface symmetry) {
		this.symmetry = (PolygonObjSurface) symmetry;
	}
	
	/**
	 * Each vertex and polar is handed to the Util converter and any return value is discarded, so
	 * the stored values change only through those calls acting on the objects passed.
	 */
	@Override
	public void convertMetersToFeet() {
		for (Point3d v : vertices) {
            Util.convertMetersToFeet(v, Precision.TWO_PRECISION);
		}
		for (Polar p : polars) {
            Util.convertMetersToFeet(p, Precision.TWO_PRECISION);
		}
	}
	
	@Override
	public void convertFeetToMeters() {
		for (Point3d v : vertices) {
            Util.convertFeetToMeters(v, Precision.TWO_PRECISION);
		}
		for (Polar p : polars) {
            Util.convertFeetToMeters(p, Precision.TWO_PRECISION);
		}
	}
}
