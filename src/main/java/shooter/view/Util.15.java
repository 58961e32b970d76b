package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Sphere;
import java.awt.Font;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * Static helpers that each build one shape and attach it under the given group. Most wrap the
 * shape in its own detachable BranchGroup so that one item can later be removed without rebuilding
 * its parent.
 */
public class Util {
	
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
}
