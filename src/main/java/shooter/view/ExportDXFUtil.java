/*
 * Builds drawing output from the live design. One output is a DXF document of cabinet blocks and
 * their inserts, the stage, the room floors and the room objects. The other, from exportEaseImpl,
 * is a quoted text listing of floor faces. The top-level exporters read static maps held by the
 * design panels and the canvas: cabinet groups, floors, room objects and the TransformGroup of
 * each surface. So they write whatever the design holds at the moment of the call. Each surface or
 * box is converted to drawing units and multiplied by its TransformGroup matrix or by a cabinet
 * matrix. It is then handed to DXFExporter as lines, triangle faces or quad faces on a named
 * layer. Call order matters: cabinet blocks are defined in the blocks section before the entities
 * section inserts them under the same generated names.
 */
package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import shooter.DXFExporter;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CabinetType;
import shooter.model.CircleSurface;
import shooter.model.DXFLine;
import shooter.model.E12Box;
import shooter.model.E15Box;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.P12Box;
import shooter.model.P15Box;
import shooter.model.P8Box;
import shooter.model.Point;
import shooter.model.PolyLine;
import shooter.model.PolyLineVertex;
import shooter.model.PolygonObjSurface;
import shooter.model.Preset;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.ReferenceLocation;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.S10Box;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;
import shooter.model.YArray;

/**
 * Holds only static methods and no fields. All input comes from arguments or from the static maps
 * of DesignCabinetConfigPanel, DesignRoomFloorPanel, DesignRoomObjPanel and DesignCanvas.
 */
public class ExportDXFUtil {

	/**
	 * Writes one complete DXF document to out and then closes it. The steps run in a fixed order:
	 * the layer table; a blocks section with one block per distinct activated cabinet on layer
	 * "1"; an entities section with the cabinet inserts, the stage on "2", floors on "3" and room
	 * objects on "4"; then the end of the document. The caller must not use out after this
	 * returns.
	 */
	public static void exportToDXFImpl(PrintWriter out) {

		DXFExporter exporter = new DXFExporter(out);
		// The layer table is written first, before any section is opened, so the layer names "1"
		// to "4" used below have entries to refer to.
		exporter.Layers();

		// The blocks section is opened here because exportCabinets only brackets each cabinet with
		// BeginBlock and EndBlock and never opens or closes the section itself.
		exporter.BeignBlocksSection();
		// cabinet block definition (1)
		exportCabinets(exporter, "1");
		// The blocks section must be closed before BeginEnitities; exportCabinets writes every
		// block definition between these two calls.
		exporter.EndBlocksSection();

		// Everything written from here on is an entity of the drawing. Blocks are placed by name;
		// stage, floor and object geometry is written directly with its layer number.
		exporter.BeginEnitities();

		// One insert per block defined above. Both methods walk the same map with the same naming
		// and skipping rules, so the insert names match the definitions.
		insertCabinetBlocks(exporter);

		// stage : "2"
		FrameDXFExporterUtil.exportStage(exporter, "2");

		// floor : "3"
		exportFloors(exporter, "3");

		// obj : "4"
		exportObjs(exporter, "4");
		
		// EndDXF ends the entities section and the document; closing the PrintWriter afterwards
		// also flushes it, so the file is complete when the method returns.
		exporter.EndDXF();
		// The writer is closed here and not by the caller.
		out.close();
	}
	/**
	 * Writes one InsertBlock for each distinct activated cabinet name in each group, following the
	 * map's iteration order. The block name and the duplicate rule are the same as in
	 * exportCabinets. For cabinets of the four types that method draws, each insert therefore
	 * names a block it defined; changing one method without the other breaks that pairing. No
	 * layer is passed with the insert. An empty map writes nothing.
	 */
	public static void insertCabinetBlocks(DXFExporter exporter) {

		Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
		// Names already inserted for the current group; it is a List, so each contains check is
		// linear in the number of names kept.
		List<String> savedCabinets = new ArrayList<String>();
		if (!cabinetGroupMap.isEmpty()) {
			Iterator<Map.Entry<String, CabinetGroup>> git = cabinetGroupMap
					.entrySet().iterator();

			while (git.hasNext()) {
				Map.Entry<String, CabinetGroup> entry = git.next();
				CabinetGroup cabinetGroup = entry.getValue();

				// Reset per group: the same cabinet name in two groups gives two inserts, and the
				// group-name prefix keeps their block names apart.
				savedCabinets.clear();
				for (Cabinet cabinet : cabinetGroup.getCabinetList()) {

					// Only the first activated cabinet with a given name in a group is kept. A
					// cabinet that is not activated is never recorded, so it does not hide a later
					// activated cabinet with the same name.
					if (savedCabinets.contains(cabinet.getName())) {
						continue;
					}

					if (cabinet.isActivated()) {
						savedCabinets.add(cabinet.getName());
						
						// The prefix comes from the cabinet's own getGroupName, not from the map
						// key. Example: group "Main L" and cabinet "Top 1" give "Main L-Top 1",
						// which becomes "Main_L-Top_1" below. The pattern is a single space, so
						// tabs and other whitespace are kept.
						String blockName = cabinet.getGroupName()+"-"+cabinet.getName();
						blockName = blockName.replaceAll(" ", "_");
						exporter.InsertBlock(blockName);
					}
				}
			}
		}
	}
	/**
	 * This variant has no layer table. It defines the cabinet blocks, draws the "TopView" border
	 * first, then the same layers of geometry, and closes out at the end.
	 */
	public static void exportToDXFPDFImpl(PrintWriter out) {

		// Same writer flow as exportToDXFImpl, with the same block names and the same layer
		// numbers "1" to "4", so both outputs carry matching geometry.
		DXFExporter exporter = new DXFExporter(out);

		// Blocks are defined before any entity that inserts them, for the same reason as in
		// exportToDXFImpl.
		exporter.BeignBlocksSection();
		// cabinet block definition (1)
		exportCabinets(exporter, "1");
		exporter.EndBlocksSection();

		// The border is the first entity written, ahead of the cabinet inserts and all geometry
		// layers.
		exporter.BeginEnitities();
		
		// draw border
		ExportPDFUtil.drawBorder(exporter, "TopView");
		
		// cabinet : "1"
		insertCabinetBlocks(exporter);

		// stage : "2"
		FrameDXFExporterUtil.exportStage(exporter, "2");

		// floor : "3"
		exportFloors(exporter, "3");

		// obj : "4"
		exportObjs(exporter, "4");

		// Ends the document; the close that follows also flushes, and out must not be written to
		// afterwards.
		exporter.EndDXF();
		out.close();
	}

	/**
	 * Draws every activated surface of every room object on the given layer. For each object,
	 * DesignCanvas.objSurfaceTGMap yields a map from surface ID to TransformGroup. Each surface's
	 * points are converted to drawing units and multiplied by its group's current matrix, so the
	 * output sits where the canvas shows it. Surface kinds are tested in a fixed instanceof order
	 * and the first match wins. Inactive surfaces and kinds not listed write nothing.
	 */
	public static void exportObjs(DXFExporter exporter, String layer) {

		Map<String, Obj> objMap = DesignRoomObjPanel.objMap;

		// Objects are written in the map's iteration order; the order only affects the order of
		// entities in the file.
		Iterator<Map.Entry<String, Obj>> mit = objMap.entrySet().iterator();
		String objName = "";
		Obj obj = null;

		while (mit.hasNext()) {
			Map.Entry<String, Obj> entry = mit.next();
			objName = entry.getKey();
			obj = entry.getValue();

			// Inner map from surface ID to TransformGroup for this object. Each activated surface
			// of a listed kind needs an entry, because getTransform is called on the looked-up
			// group directly.
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap
					.get(objName);

			List<ObjSurface> surfaceList = obj.getSurfaceList();
			// matrix, transform and tG are shared across the loop. Every branch refills them from
			// its own TransformGroup before using them, so no matrix carries over from one surface
			// to the next.
			Matrix4d matrix = null;
			Transform3D transform = null;
			TransformGroup tG = null;

			for (ObjSurface sf : surfaceList) {
				if (sf.isActivated()) {
					// PolygonObjSurface
					if (sf instanceof PolygonObjSurface) {
						// The polygon is written as a closed outline of lines, not as a face.
						// drawLine is called without a layer here, unlike the face calls, which
						// pass layer.
						PolygonObjSurface surface = (PolygonObjSurface) sf;

						// assume SurfaceID is TransformGroupID
						tG = surfaceMap.get(surface.getID());
						// Only the group's own local transform is read; parent groups are not
						// combined in. It is copied into a Matrix4d because Util.multiply takes a
						// matrix.
						transform = new Transform3D();
						tG.getTransform(transform);
						matrix = new Matrix4d();
						transform.get(matrix);

						// Example with four vertices: edges 0-1, 1-2, 2-3 and 3-0. Each vertex is
						// converted and transformed twice, once as v and once as the next point of
						// the previous edge.
						for (int i = 0; i < surface.getNumVertices(); i++) {
							Point3d v = Util
									.convertToDrawingUnit(surface
											.getVertices().get(i));
							// The return value of Util.multiply is not used; v is read back
							// afterwards, so the transform is expected to change the point itself.
							Util.multiply(v, matrix);

							Point3d vNext = null;
							// Wrap-around: the last vertex pairs with vertex 0 to close the
							// outline. With a single vertex this draws a zero-length line from the
							// vertex to itself; with none the loop does not run.
							if (i == surface.getNumVertices() - 1) {
								vNext = Util
										.convertToDrawingUnit(surface
												.getVertices().get(0));
							} else {
								vNext = Util
										.convertToDrawingUnit(surface
												.getVertices().get(i + 1));
							}
							Util.multiply(vNext, matrix);

							exporter.drawLine(v, vNext);
						}
					}
					// QuadObjSurface
					else if (sf instanceof QuadObjSurface) {

						// A plain quad is written as one face with its corners in stored v0 to v3
						// order, so the stored winding reaches the file unchanged.
						QuadObjSurface surface = (QuadObjSurface) sf;

						Point3d v0 = Util.convertToDrawingUnit(surface
								.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface
								.getV1());
						Point3d v2 = Util.convertToDrawingUnit(surface
								.getV2());
						Point3d v3 = Util.convertToDrawingUnit(surface
								.getV3());

						// assume SurfaceID is TransformGroupID
						tG = surfaceMap.get(surface.getID());
						transform = new Transform3D();
						tG.getTransform(transform);
						matrix = new Matrix4d();
						transform.get(matrix);

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);

						exporter.drawQuadFace(v0, v1, v2, v3, layer);
					}
					// QuadBlockObjSurface
					else if (sf instanceof QuadBlockObjSurface) {

						// A block surface is a list of micro quads that share one TransformGroup.
						// The matrix is built once and applied to every micro quad, and each micro
						// quad becomes its own face.
						QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;

						// assume SurfaceID is TransformGroupID
						tG = surfaceMap.get(surface.getID());
						transform = new Transform3D();
						tG.getTransform(transform);
						matrix = new Matrix4d();
						transform.get(matrix);

						for (MicroQuadObjSurface ms : surface.getSurfaceList()) {

							Point3d v0 = Util.convertToDrawingUnit(ms
									.getV0());
							Point3d v1 = Util.convertToDrawingUnit(ms
									.getV1());
							Point3d v2 = Util.convertToDrawingUnit(ms
									.getV2());
							Point3d v3 = Util.convertToDrawingUnit(ms
									.getV3());

							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);
							Util.multiply(v3, matrix);

							exporter.drawQuadFace(v0, v1, v2, v3, layer);
						}
					}

					// ArcQuadObjSurface
					else if (sf instanceof ArcQuadObjSurface) {

						// Arc-edged quad. The sign of the two radii picks one of four drawings:
						// both negative; only radius 1 negative; only radius 2 negative; or
						// neither negative. In the last case pointList1 is fanned from the
						// midpoint of v0-v1 and pointList2 from the midpoint of v2-v3.
						ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;

						// assume SurfaceID is TransformGroupID
						tG = surfaceMap.get(surface.getID());
						transform = new Transform3D();
						tG.getTransform(transform);
						matrix = new Matrix4d();
						transform.get(matrix);

						// Any negative radius goes to the split cases below; when neither is
						// negative, the final else draws the full quad plus both arc fans.
						if (surface.getArcRadius1() < 0
								|| surface.getArcRadius2() < 0) {
							if (surface.getArcRadius1() < 0
									&& surface.getArcRadius2() < 0) {
								// straight line
								if (!Util.containsNaN(surface.getPointList1())
										&& !Util.containsNaN(surface
												.getPointList2())) {
									// Pairs pointList1 walked forward with pointList2 walked
									// backward, one quad per segment. Example with 12 points in
									// each: i = 0 uses list1[0], list1[1], list2[10], list2[11]; i
									// = 10 uses list1[10], list1[11], list2[0], list2[1].
									// pointList2 needs at least as many points as pointList1 so
									// that revIdx - 1 stays at 0 or above. Nothing is drawn when
									// Util.containsNaN reports either list.
									int revIdx = surface.getPointList2().size() - 1;
									for (int i = 0; i < surface.getPointList1()
											.size() - 1; i++) {

										Point3d v0 = Util
												.convertToDrawingUnit(surface
														.getPointList1().get(i));
										Point3d v1 = Util
												.convertToDrawingUnit(surface
														.getPointList1().get(i + 1));
										Point3d v2 = Util
												.convertToDrawingUnit(surface
														.getPointList2().get(
																revIdx - 1));
										Point3d v3 = Util
												.convertToDrawingUnit(surface
														.getPointList2().get(revIdx));

										Util.multiply(v0, matrix);
										Util.multiply(v1, matrix);
										Util.multiply(v2, matrix);
										Util.multiply(v3, matrix);

										exporter.drawQuadFace(v0, v1, v2, v3, layer);

										// Moves one point back along pointList2 per quad, so the
										// two lists are walked in opposite directions.
										revIdx--;
									}
								}

							} else if (surface.getArcRadius1() < 0) {

								// Only radius 1 is negative. pointList1 is fanned from the corners
								// v2 and v3 themselves, and pointList2 from the midpoint of v2-v3.
								// Both corners are transformed first because they serve as apexes
								// shared with the transformed arc points.
								Point3d v2 = Util
										.convertToDrawingUnit(surface.getV2());
								Point3d v3 = Util
										.convertToDrawingUnit(surface.getV3());

								Util.multiply(v2, matrix);
								Util.multiply(v3, matrix);

								Point3d firstPt = null;
								Point3d lastPt = null;

								// reference point
								Point3d referencePt1 = v3;
								// referencePt1 and referencePt2 refer to the same point objects as
								// v3 and v2; they are not copies.
								Point3d referencePt2 = v2;

								// Chooses which corner serves which half of pointList1. By default
								// the half starting at point 0 fans from v3. If point 11 lies
								// closer to v3 than point 0 does, the corners swap. Example: point
								// 0 at 0.8 from v3 and point 11 at 0.1 gives referencePt1 = v2. If
								// the list has fewer than 12 points, or any call here throws, the
								// empty catch keeps the default pairing. firstPt and lastPt are
								// not used after this test.
								try {
									firstPt = Util.convertToDrawingUnit((Point3d) surface
											.getPointList1().get(0));
									Util.multiply(firstPt, matrix);
									lastPt = Util.convertToDrawingUnit((Point3d) surface
											.getPointList1().get(11));
									Util.multiply(lastPt, matrix);

									if (lastPt.distance(v3) < firstPt
											.distance(v3)) {

										referencePt1 = v2;
										referencePt2 = v3;
									}
								} catch (Exception exc) {
								}

								// Fixed 12-point layout. Segments 0-1 to 4-5 fan from
								// referencePt1, segments 6-7 to 10-11 fan from referencePt2, and
								// the middle span 5-6 becomes a quad joining both corners. Points
								// past index 11 are not drawn. The list must hold at least 12
								// points here; the NaN check is the only test before indexing.
								List<Point3d> pointList1 = surface
										.getPointList1();
								if (!Util.containsNaN(pointList1)) {
									for (int i = 0; i < 5; i++) {

										// Each component is converted into a new point, so the
										// list entries themselves are never passed to
										// Util.multiply and the stored arc stays untouched.
										Point3d point1 = new Point3d();
										point1.x = Util
												.convertToDrawingUnit(pointList1
														.get(i).x);
										point1.y = Util
												.convertToDrawingUnit(pointList1
														.get(i).y);
										point1.z = Util
												.convertToDrawingUnit(pointList1
														.get(i).z);

										Point3d point2 = new Point3d();
										point2.x = Util
												.convertToDrawingUnit(pointList1
														.get(i + 1).x);
										point2.y = Util
												.convertToDrawingUnit(pointList1
														.get(i + 1).y);
										point2.z = Util
												.convertToDrawingUnit(pointList1
														.get(i + 1).z);

										// Both ends of the segment get the same surface matrix as
										// the corners, so the triangle's three points are in one
										// space.
										Util.multiply(point1, matrix);
										Util.multiply(point2, matrix);

										exporter.drawTriFace(referencePt1, point1,
												point2, layer);
									}
									// Starts at 6, not 5, because segment 5-6 is left for the
									// bridge quad below.
									for (int i = 6; i < 11; i++) {

										Point3d point1 = new Point3d();
										point1.x = Util
												.convertToDrawingUnit(pointList1
														.get(i).x);
										point1.y = Util
												.convertToDrawingUnit(pointList1
														.get(i).y);
										point1.z = Util
												.convertToDrawingUnit(pointList1
														.get(i).z);

										Point3d point2 = new Point3d();
										point2.x = Util
												.convertToDrawingUnit(pointList1
														.get(i + 1).x);
										point2.y = Util
												.convertToDrawingUnit(pointList1
														.get(i + 1).y);
										point2.z = Util
												.convertToDrawingUnit(pointList1
														.get(i + 1).z);

										Util.multiply(point1, matrix);
										Util.multiply(point2, matrix);

										exporter.drawTriFace(referencePt2, point1,
												point2, layer);
									}

									// Bridge quad referencePt1, point 5, point 6, referencePt2. It
									// closes the gap between the two triangle fans.
									Point3d qPoint1 = Util
											.convertToDrawingUnit(pointList1
													.get(5));
									Util.multiply(qPoint1, matrix);
									Point3d qPoint2 = Util
											.convertToDrawingUnit(pointList1
													.get(6));
									Util.multiply(qPoint2, matrix);
									exporter.drawQuadFace(referencePt1, qPoint1,
											qPoint2, referencePt2, layer);
								}

								List<Point3d> pointList2 = surface
										.getPointList2();
								if (!Util.containsNaN(pointList2)) {
									// Midpoint of the already transformed v2 and v3. Example: v2 =
									// (0,0,0) and v3 = (2,4,0) give (1,2,0). It is in the same
									// space as the transformed arc points.
									Point3d midPoint2 = new Point3d();
									midPoint2.x = (v2.x + v3.x) / 2;
									midPoint2.y = (v2.y + v3.y) / 2;
									midPoint2.z = (v2.z + v3.z) / 2;

									// Eleven segments over indices 0 to 11, so pointList2 also
									// needs at least 12 points. The else branch further down
									// instead loops up to the list's own size.
									for (int i = 0; i < 11; i++) {
										Point3d point1 = new Point3d();
										point1.x = Util
												.convertToDrawingUnit(pointList2
														.get(i).x);
										point1.y = Util
												.convertToDrawingUnit(pointList2
														.get(i).y);
										point1.z = Util
												.convertToDrawingUnit(pointList2
														.get(i).z);

										Point3d point2 = new Point3d();
										point2.x = Util
												.convertToDrawingUnit(pointList2
														.get(i + 1).x);
										point2.y = Util
												.convertToDrawingUnit(pointList2
														.get(i + 1).y);
										point2.z = Util
												.convertToDrawingUnit(pointList2
														.get(i + 1).z);

										Util.multiply(point1, matrix);
										Util.multiply(point2, matrix);

										exporter.drawTriFace(midPoint2, point1,
												point2, layer);
									}
								}
							} else if (surface.getArcRadius2() < 0) {

								// Mirror of the case above with the sides swapped. pointList2 is
								// fanned from the corners v0 and v1, and pointList1 from the
								// midpoint of v0-v1.
								Point3d v0 = Util
										.convertToDrawingUnit(surface.getV0());
								Point3d v1 = Util
										.convertToDrawingUnit(surface.getV1());

								Util.multiply(v0, matrix);
								Util.multiply(v1, matrix);

								Point3d firstPt = null;
								Point3d lastPt = null;

								// reference point
								Point3d referencePt1 = v0;
								Point3d referencePt2 = v1;

								// By default the half of pointList2 starting at point 0 fans from
								// v0. If point 11 is nearer to v0 than point 0 is, v1 takes that
								// half instead. A list shorter than 12 points or any exception
								// keeps the default.
								try {
									firstPt = Util.convertToDrawingUnit(surface
											.getPointList2().get(0));
									Util.multiply(firstPt, matrix);
									lastPt = Util.convertToDrawingUnit(surface
											.getPointList2().get(11));
									Util.multiply(lastPt, matrix);

									if (lastPt.distance(v0) < firstPt.distance(v0)) {

										referencePt1 = v1;
										referencePt2 = v0;
									}
								} catch (Exception exc) {
								}

								List<Point3d> pointList2 = surface
										.getPointList2();
								if (!Util.containsNaN(pointList2)) {
									// Same split as above on pointList2: segments 0-1 to 4-5 fan
									// from referencePt1 and 6-7 to 10-11 from referencePt2.
									for (int i = 0; i < 5; i++) {

										Point3d point1 = new Point3d();
										point1.x = Util
												.convertToDrawingUnit(pointList2
														.get(i).x);
										point1.y = Util
												.convertToDrawingUnit(pointList2
														.get(i).y);
										point1.z = Util
												.convertToDrawingUnit(pointList2
														.get(i).z);

										Point3d point2 = new Point3d();
										point2.x = Util
												.convertToDrawingUnit(pointList2
														.get(i + 1).x);
										point2.y = Util
												.convertToDrawingUnit(pointList2
														.get(i + 1).y);
										point2.z = Util
												.convertToDrawingUnit(pointList2
														.get(i + 1).z);

										Util.multiply(point1, matrix);
										Util.multiply(point2, matrix);

										exporter.drawTriFace(referencePt1, point1,
												point2, layer);
									}
									for (int i = 6; i < 11; i++) {

										Point3d point1 = new Point3d();
										point1.x = Util
												.convertToDrawingUnit(pointList2
														.get(i).x);
										point1.y = Util
												.convertToDrawingUnit(pointList2
														.get(i).y);
										point1.z = Util
												.convertToDrawingUnit(pointList2
														.get(i).z);

										Point3d point2 = new Point3d();
										point2.x = Util
												.convertToDrawingUnit(pointList2
														.get(i + 1).x);
										point2.y = Util
												.convertToDrawingUnit(pointList2
														.get(i + 1).y);
										point2.z = Util
												.convertToDrawingUnit(pointList2
														.get(i + 1).z);

										Util.multiply(point1, matrix);
										Util.multiply(point2, matrix);

										exporter.drawTriFace(referencePt2, point1,
												point2, layer);
									}

									// This bridge quad lists both corners first and then point 6
									// before point 5. That is a different vertex order from the
									// radius-1 case.
									Point3d qPoint1 = Util
											.convertToDrawingUnit(pointList2
													.get(6));
									Util.multiply(qPoint1, matrix);
									Point3d qPoint2 = Util
											.convertToDrawingUnit(pointList2
													.get(5));
									Util.multiply(qPoint2, matrix);
									exporter.drawQuadFace(referencePt1, referencePt2,
											qPoint1, qPoint2, layer);
								}

								List<Point3d> pointList1 = surface
										.getPointList1();
								if (!Util.containsNaN(pointList1)) {
									// Midpoint of the transformed v0 and v1; pointList1 is fanned
									// from it over eleven segments, so the list needs at least 12
									// points.
									Point3d midPoint1 = new Point3d();
									midPoint1.x = (v0.x + v1.x) / 2;
									midPoint1.y = (v0.y + v1.y) / 2;
									midPoint1.z = (v0.z + v1.z) / 2;

									for (int i = 0; i < 11; i++) {
										Point3d point1 = new Point3d();
										point1.x = Util
												.convertToDrawingUnit(pointList1
														.get(i).x);
										point1.y = Util
												.convertToDrawingUnit(pointList1
														.get(i).y);
										point1.z = Util
												.convertToDrawingUnit(pointList1
														.get(i).z);

										Point3d point2 = new Point3d();
										point2.x = Util
												.convertToDrawingUnit(pointList1
														.get(i + 1).x);
										point2.y = Util
												.convertToDrawingUnit(pointList1
														.get(i + 1).y);
										point2.z = Util
												.convertToDrawingUnit(pointList1
														.get(i + 1).z);

										Util.multiply(point1, matrix);
										Util.multiply(point2, matrix);

										exporter.drawTriFace(midPoint1, point1,
												point2, layer);
									}
								}
							}

						} else {
							// Neither radius is negative. The full quad v0 to v3 is drawn first,
							// then each arc list that passes the NaN check is fanned from the
							// midpoint of its own edge. Example: a 12-point pointList1 gives 11
							// triangles from the midpoint of v0-v1. An empty or one-point list
							// draws no triangles, because the loop bound is size - 1.
							List<Point3d> pointList1 = surface.getPointList1();
							List<Point3d> pointList2 = surface.getPointList2();

							Point3d v0 = Util
									.convertToDrawingUnit(surface.getV0());
							Point3d v1 = Util
									.convertToDrawingUnit(surface.getV1());
							Point3d v2 = Util
									.convertToDrawingUnit(surface.getV2());
							Point3d v3 = Util
									.convertToDrawingUnit(surface.getV3());

							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);
							Util.multiply(v3, matrix);

							// The quad is written before the fans, so in the file each arc surface
							// starts with its flat body.
							exporter.drawQuadFace(v0, v1, v2, v3, layer);

							if (!Util.containsNaN(pointList1)) {
								Point3d midPoint1 = new Point3d();
								midPoint1.x = (v0.x + v1.x) / 2;
								midPoint1.y = (v0.y + v1.y) / 2;
								midPoint1.z = (v0.z + v1.z) / 2;

								for (int i = 0; i < pointList1.size() - 1; i++) {
									Point3d point1 = new Point3d();
									point1.x = Util
											.convertToDrawingUnit(pointList1
													.get(i).x);
									point1.y = Util
											.convertToDrawingUnit(pointList1
													.get(i).y);
									point1.z = Util
											.convertToDrawingUnit(pointList1
													.get(i).z);

									Point3d point2 = new Point3d();
									point2.x = Util
											.convertToDrawingUnit(pointList1
													.get(i + 1).x);
									point2.y = Util
											.convertToDrawingUnit(pointList1
													.get(i + 1).y);
									point2.z = Util
											.convertToDrawingUnit(pointList1
													.get(i + 1).z);

									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);

									exporter.drawTriFace(midPoint1, point1, point2,
											layer);
								}
							}

							if (!Util.containsNaN(pointList2)) {
								Point3d midPoint2 = new Point3d();
								midPoint2.x = (v2.x + v3.x) / 2;
								midPoint2.y = (v2.y + v3.y) / 2;
								midPoint2.z = (v2.z + v3.z) / 2;

								// Same fan as for pointList1, but around the midpoint of v2-v3.
								for (int i = 0; i < pointList2.size() - 1; i++) {
									Point3d point1 = new Point3d();
									point1.x = Util
											.convertToDrawingUnit(pointList2
													.get(i).x);
									point1.y = Util
											.convertToDrawingUnit(pointList2
													.get(i).y);
									point1.z = Util
											.convertToDrawingUnit(pointList2
													.get(i).z);

									Point3d point2 = new Point3d();
									point2.x = Util
											.convertToDrawingUnit(pointList2
													.get(i + 1).x);
									point2.y = Util
											.convertToDrawingUnit(pointList2
													.get(i + 1).y);
									point2.z = Util
											.convertToDrawingUnit(pointList2
													.get(i + 1).z);

									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);

									exporter.drawTriFace(midPoint2, point1, point2,
											layer);
								}
							}
						}
					}
					// ArcTriObjSurface
					else if (sf instanceof ArcTriObjSurface) {

						// Triangle with an arc side. With a negative radius no base triangle is
						// drawn, and pointList is fanned from the corner v0. Otherwise the
						// triangle v0-v1-v2 is drawn and pointList is fanned from the midpoint of
						// v1-v2. Example with 5 points: 4 triangles in either case.
						ArcTriObjSurface surface = (ArcTriObjSurface) sf;

						// assume SurfaceID is TransformGroupID
						tG = surfaceMap.get(surface.getID());
						transform = new Transform3D();
						tG.getTransform(transform);
						matrix = new Matrix4d();
						transform.get(matrix);

						if (surface.getArcRadius() < 0) {

							List<Point3d> pointList = surface.getPointList();
							// A list flagged by Util.containsNaN draws nothing in this case, not
							// even a base triangle.
							if (!Util.containsNaN(pointList)) {
								// v0 is converted and transformed once, outside the loop, because
								// every triangle of the fan shares it.
								Point3d v0 = Util
										.convertToDrawingUnit(surface.getV0());
								Util.multiply(v0, matrix);

								for (int i = 0; i < pointList.size() - 1; i++) {
									Point3d point1 = new Point3d();
									point1.x = Util
											.convertToDrawingUnit(pointList
													.get(i).x);
									point1.y = Util
											.convertToDrawingUnit(pointList
													.get(i).y);
									point1.z = Util
											.convertToDrawingUnit(pointList
													.get(i).z);

									Point3d point2 = new Point3d();
									point2.x = Util
											.convertToDrawingUnit(pointList
													.get(i + 1).x);
									point2.y = Util
											.convertToDrawingUnit(pointList
													.get(i + 1).y);
									point2.z = Util
											.convertToDrawingUnit(pointList
													.get(i + 1).z);

									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);

									exporter.drawTriFace(v0, point1, point2, layer);
								}
							}

						} else {

							Point3d v0 = Util
									.convertToDrawingUnit(surface.getV0());
							Point3d v1 = Util
									.convertToDrawingUnit(surface.getV1());
							Point3d v2 = Util
									.convertToDrawingUnit(surface.getV2());

							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);

							exporter.drawTriFace(v0, v1, v2, layer);

							List<Point3d> pointList = surface.getPointList();
							if (!Util.containsNaN(pointList)) {
								// Midpoint of the transformed v1 and v2, for example (1,0,0) and
								// (3,2,0) give (2,1,0).
								Point3d midPoint = new Point3d();
								midPoint.x = (v1.x + v2.x) / 2;
								midPoint.y = (v1.y + v2.y) / 2;
								midPoint.z = (v1.z + v2.z) / 2;

								for (int i = 0; i < pointList.size() - 1; i++) {
									Point3d point1 = new Point3d();
									point1.x = Util
											.convertToDrawingUnit(pointList
													.get(i).x);
									point1.y = Util
											.convertToDrawingUnit(pointList
													.get(i).y);
									point1.z = Util
											.convertToDrawingUnit(pointList
													.get(i).z);

									Point3d point2 = new Point3d();
									point2.x = Util
											.convertToDrawingUnit(pointList
													.get(i + 1).x);
									point2.y = Util
											.convertToDrawingUnit(pointList
													.get(i + 1).y);
									point2.z = Util
											.convertToDrawingUnit(pointList
													.get(i + 1).z);

									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);

									exporter.drawTriFace(midPoint, point1, point2,
											layer);
								}
							}
						}

					}
					// TriObjSurface
					else if (sf instanceof TriObjSurface) {

						// A single triangle written in stored v0, v1, v2 order after the surface's
						// own transform.
						TriObjSurface surface = (TriObjSurface) sf;

						Point3d v0 = Util
								.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util
								.convertToDrawingUnit(surface.getV1());
						Point3d v2 = Util
								.convertToDrawingUnit(surface.getV2());

						// assume SurfaceID is TransformGroupID
						tG = surfaceMap.get(surface.getID());
						transform = new Transform3D();
						tG.getTransform(transform);
						matrix = new Matrix4d();
						transform.get(matrix);

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);

						exporter.drawTriFace(v0, v1, v2, layer);
					}
					// TriBlockObjSurface
					else if (sf instanceof TriBlockObjSurface) {

						// Mixed micro surfaces under one TransformGroup. Micro triangles and micro
						// quads are both drawn; any other micro type in the list is skipped.
						TriBlockObjSurface surface = (TriBlockObjSurface) sf;

						// assume SurfaceID is TransformGroupID
						tG = surfaceMap.get(surface.getID());
						transform = new Transform3D();
						tG.getTransform(transform);
						matrix = new Matrix4d();
						transform.get(matrix);

						// TriBlock micro surfaces
						for (MicroObjSurface ms : surface.getSurfaceList()) {

							// Checked in this order, so a micro surface matching both tests is
							// drawn as a triangle only.
							if (ms instanceof MicroTriObjSurface) {

								MicroTriObjSurface micro = (MicroTriObjSurface) ms;

								Point3d v0 = Util.convertToDrawingUnit(micro
										.getV0());
								Point3d v1 = Util.convertToDrawingUnit(micro
										.getV1());
								Point3d v2 = Util.convertToDrawingUnit(micro
										.getV2());

								Util.multiply(v0, matrix);
								Util.multiply(v1, matrix);
								Util.multiply(v2, matrix);

								exporter.drawTriFace(v0, v1, v2, layer);
							} else if (ms instanceof MicroQuadObjSurface) {

								// Micro quads keep their stored corner order, like the plain quad
								// branch.
								MicroQuadObjSurface micro = (MicroQuadObjSurface) ms;

								Point3d v0 = Util.convertToDrawingUnit(micro
										.getV0());
								Point3d v1 = Util.convertToDrawingUnit(micro
										.getV1());
								Point3d v2 = Util.convertToDrawingUnit(micro
										.getV2());
								Point3d v3 = Util.convertToDrawingUnit(micro
										.getV3());

								Util.multiply(v0, matrix);
								Util.multiply(v1, matrix);
								Util.multiply(v2, matrix);
								Util.multiply(v3, matrix);

								exporter.drawQuadFace(v0, v1, v2, v3, layer);
							}
						}

					}
				}
			}
		}
	}
	/**
	 * Writes floor faces as quoted, comma-separated text. The header is eight separator lines, a
	 * LengthUnit line with "m" and one more separator. Then each activated quad or tri floor
	 * surface gets a label line, its vertex lines and a separator. Points go through the surface's
	 * TransformGroup matrix, a 90 degree turn about z and Util.twoPrecision. Circle, arc, revolve
	 * and extrude floor surfaces are not written. Unlike the DXF exporters, this method does not
	 * close out.
	 */
	public static void exportEaseImpl(PrintWriter out) {

		Transform3D convert_transform = new Transform3D();
		convert_transform.setIdentity();
		// rotZ replaces the whole transform, so the setIdentity before it has no lasting effect. A
		// 90 degree turn about z maps (x, y, z) to (-y, x, z): (1,0,0) ends near (0,1,0), and
		// (0,1,0) ends near (-1,0,0).
		convert_transform.rotZ(Math.toRadians(90));

		// rotation of 90 degrees about the z-axis
		Matrix4d convertMatrix = new Matrix4d();
		convert_transform.get(convertMatrix);

		// Eight separator lines come before the unit line, so the unit line is the ninth line of
		// the output.
		for (int i = 0; i < 8; i++) {
			out.println("\";\"");
		}
		out.println("\"; LengthUnit\",\"m\"");
		out.println("\";\"");

		// floor
		Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
		Iterator<Map.Entry<String, Floor>> mit = floorMap.entrySet().iterator();
		String floorName = "";
		Floor floor = null;

		while (mit.hasNext()) {
			Map.Entry<String, Floor> entry = mit.next();
			floorName = entry.getKey();
			floor = entry.getValue();

			// Floors use DesignCanvas.surfaceTGMap, not the object map, keyed first by floor name
			// and then by surface ID.
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap
					.get(floorName);

			List<Surface> surfaceList = floor.getSurfaceList();
			Matrix4d matrix = null;
			Transform3D transform = null;
			TransformGroup tG = null;

			for (Surface sf : surfaceList) {
				// Only activated surfaces are written; an inactive floor surface leaves no label
				// or vertex lines.
				if (sf.isActivated()) {

					// Quad
					if (sf instanceof QuadSurface) {
						QuadSurface surface = (QuadSurface) sf;

						Point3d fv0 = Util.convertToDrawingUnit(surface
								.getFV0());
						Point3d fv1 = Util.convertToDrawingUnit(surface
								.getFV1());
						Point3d fv2 = Util.convertToDrawingUnit(surface
								.getFV2());
						Point3d fv3 = Util.convertToDrawingUnit(surface
								.getFV3());

						// assume SurfaceID is TransformGroupID
						tG = surfaceMap.get(surface.getID());
						// Each quad or tri surface needs an entry in the floor's map, since
						// getTransform is called on the lookup result directly.
						transform = new Transform3D();
						tG.getTransform(transform);
						matrix = new Matrix4d();
						transform.get(matrix);

						// Order matters: the surface matrix first, then the fixed 90 degree turn,
						// then twoPrecision. The twoPrecision step therefore sees the final output
						// coordinates.
						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);
						Util.multiply(fv3, matrix);

						// convert to Ease orientation
						Util.multiply(fv0, convertMatrix);
						Util.multiply(fv1, convertMatrix);
						Util.multiply(fv2, convertMatrix);
						Util.multiply(fv3, convertMatrix);
						
						// format (precision 2)
						Util.twoPrecision(fv0);
						Util.twoPrecision(fv1);
						Util.twoPrecision(fv2);						
						Util.twoPrecision(fv3);

						// The four processed points go into a GeometryInfo only to get a normal.
						// NormalGenerator derives normals from the vertex winding, pointing to the
						// side from which the corners run counterclockwise. The normal of vertex 0
						// decides the output order.
						GeometryInfo gi = new GeometryInfo(
								GeometryInfo.QUAD_ARRAY);

						// The array holds the same point objects as fv0 to fv3; the printed values
						// below are read from those objects.
						Point3d[] pntds = new Point3d[4]; // four points
						pntds[0] = fv0;
						pntds[1] = fv1;
						pntds[2] = fv2;
						pntds[3] = fv3;

						gi.setCoordinates(pntds);

						// find normal direction
						NormalGenerator ng = new NormalGenerator();
						ng.generateNormals(gi);
						GeometryArray front = gi.getGeometryArray();
						Vector3f normal0 = new Vector3f();
						front.getNormal(0, normal0);

												
						// Example: floor "Stage" and surface "Front" give the line "Label","Stage
						// (Front)".
						String label = "\"Label\",\"" + floorName + " ("
								+ surface.getName() + ")\"";

						// A normal with negative z means the corners run clockwise seen from +z.
						// Writing them as fv3, fv2, fv1, fv0 makes every non-vertical quad run
						// counterclockwise from above. A normal with z exactly 0, as on a vertical
						// face, keeps the stored order.
						if (normal0.z < 0) {
							out.println(label);
							// reverse
							out.println(fv3.x + "," + fv3.y + ","
									+ fv3.z);
							out.println(fv2.x + "," + fv2.y + ","
									+ fv2.z);
							out.println(fv1.x + "," + fv1.y + ","
									+ fv1.z);
							out.println(fv0.x + "," + fv0.y
									+ "," + fv0.z);
							// Each face ends with a separator line; a quad writes its four corners
							// without repeating the first.
							out.println("\";\"");
						} else {
							out.println(label);
							out.println(fv0.x + "," + fv0.y + ","
									+ fv0.z);
							out.println(fv1.x + "," + fv1.y + ","
									+ fv1.z);
							out.println(fv2.x + "," + fv2.y + ","
									+ fv2.z);
							out.println(fv3.x + "," + fv3.y
									+ "," + fv3.z);
							out.println("\";\"");
						}
					}
					// Tri
					else if (sf instanceof TriSurface) {
						TriSurface surface = (TriSurface) sf;

						Point3d fv0 = Util.convertToDrawingUnit(surface
								.getFV0());
						Point3d fv1 = Util.convertToDrawingUnit(surface
								.getFV1());
						Point3d fv2 = Util.convertToDrawingUnit(surface
								.getFV2());

						// assume SurfaceID is TransformGroupID
						tG = surfaceMap.get(surface.getID());
						transform = new Transform3D();
						tG.getTransform(transform);
						matrix = new Matrix4d();
						transform.get(matrix);

						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);

						// convert to Ease orientation
						Util.multiply(fv0, convertMatrix);
						Util.multiply(fv1, convertMatrix);
						Util.multiply(fv2, convertMatrix);
						
						// format (precision 2)
						Util.twoPrecision(fv0);
						Util.twoPrecision(fv1);
						Util.twoPrecision(fv2);						

						// A triangle uses a TRIANGLE_ARRAY with the same normal test as the quad
						// branch.
						GeometryInfo gi = new GeometryInfo(
								GeometryInfo.TRIANGLE_ARRAY);

						Point3d[] pntds = new Point3d[3]; // three points
						pntds[0] = fv0;
						pntds[1] = fv1;
						pntds[2] = fv2;

						gi.setCoordinates(pntds);

						// find normal direction
						NormalGenerator ng = new NormalGenerator();
						ng.generateNormals(gi);
						GeometryArray front = gi.getGeometryArray();
						Vector3f normal0 = new Vector3f();
						front.getNormal(0, normal0);

						String label = "\"Label\",\"" + floorName + " ("
								+ surface.getName() + ")\"";
										
						// Triangles always write four vertex lines with fv0 first and last. The
						// reversed order only swaps the middle two: fv0, fv2, fv1, fv0.
						if (normal0.z < 0) {
							out.println(label);
							// reverse
							out.println(fv0.x + "," + fv0.y + ","
									+ fv0.z);
							out.println(fv2.x + "," + fv2.y + ","
									+ fv2.z);
							out.println(fv1.x + "," + fv1.y + ","
									+ fv1.z);
							out.println(fv0.x + "," + fv0.y
									+ "," + fv0.z);
							out.println("\";\"");
						} else {
							// Stored order: fv0, fv1, fv2 and fv0 again to close the outline.
							out.println(label);
							out.println(fv0.x + "," + fv0.y + ","
									+ fv0.z);
							out.println(fv1.x + "," + fv1.y + ","
									+ fv1.z);
							out.println(fv2.x + "," + fv2.y + ","
									+ fv2.z);
							out.println(fv0.x + "," + fv0.y
									+ "," + fv0.z);
							out.println("\";\"");
						}
					}
				}
			}
		}

	}
	/**
	 * Draws every activated floor surface on the given layer, using DesignCanvas.surfaceTGMap by
	 * floor name and surface ID for the transform. Circle, revolve, extrude, quad, arc-quad,
	 * arc-tri and tri surfaces are tested in that instanceof order, and the first match wins. The
	 * seating or standing height is subtracted from the z of arc point-list points only. Corner
	 * points and the other surface kinds are drawn at their stored height.
	 */
	public static void exportFloors(DXFExporter exporter, String layer) {

		// floor
		Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
		Iterator<Map.Entry<String, Floor>> mit = floorMap.entrySet().iterator();
		String floorName = "";
		Floor floor = null;

		while (mit.hasNext()) {
			Map.Entry<String, Floor> entry = mit.next();
			floorName = entry.getKey();
			floor = entry.getValue();

			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap
					.get(floorName);

			List<Surface> surfaceList = floor.getSurfaceList();
			Matrix4d matrix = null;
			Transform3D transform = null;
			TransformGroup tG = null;

			for (Surface sf : surfaceList) {
				if (sf.isActivated()) {

					// Per-surface height: Audience.seatingHeight for seating surfaces,
					// standingHeight otherwise, converted to drawing units. Example: if the
					// converted height is h, an arc point stored at z = h is drawn at z = 0 before
					// the matrix is applied.
					double zOffset = 0.0;
					if (sf.isSeating()) {
						zOffset = Audience.seatingHeight;
					}
					else {
						zOffset = Audience.standingHeight;
					}
					zOffset = Util.convertToDrawingUnit(zOffset);					
					
					// Circle
					if (sf instanceof CircleSurface) {
						// Fan from the centre at point 0 over consecutive rim points 1 to n-1.
						// Example with 5 points: triangles (c,1,2), (c,2,3), (c,3,4). No triangle
						// joins the last point back to point 1. Rim points pass through
						// Util.twoPrecision after the matrix; the centre does not.
						CircleSurface surface = (CircleSurface) sf;

						// assume SurfaceID is TransformGroupID
						tG = surfaceMap.get(surface.getID());
						transform = new Transform3D();
						tG.getTransform(transform);
						matrix = new Matrix4d();
						transform.get(matrix);

						Point3d center = Util.convertToDrawingUnit(surface
								.getPointList().get(0));

						// originPoint
						Util.multiply(center, matrix);

						// Fewer than three points gives no triangles, since the loop starts at 1
						// and stops before size - 1.
						Point3d vertex1 = null;
						Point3d vertex2 = null;

						// center, vertex1, vertex2 triface
						for (int i = 1; i < surface.getPointList().size() - 1; i++) {

							vertex1 = Util.convertToDrawingUnit(surface
									.getPointList().get(i));
							vertex2 = Util.convertToDrawingUnit(surface
									.getPointList().get(i + 1));
							Util.multiply(vertex1, matrix);
							Util.multiply(vertex2, matrix);

							Util.twoPrecision(vertex1);
							Util.twoPrecision(vertex2);
							
							exporter.drawTriFace(center, vertex1, vertex2, layer);
						}
					}
					// Revolve FrustumSurface
					else if (sf instanceof RevolveSurface) {

						// A revolve surface holds revolve micro surfaces, each with its own quad
						// list. They are flattened into msList and every quad is drawn with the
						// surface's single matrix, in list order.
						RevolveSurface surface = (RevolveSurface) sf;

						tG = surfaceMap.get(surface.getID());
						transform = new Transform3D();
						tG.getTransform(transform);
						matrix = new Matrix4d();
						transform.get(matrix);

						List<MicroSurface> msList = new ArrayList<MicroSurface>();
						for (RevolveMicroSurface revMS : surface
								.getRevSurfaceList()) {
							msList.addAll(revMS.getSurfaceList());
						}
						for (int i = 0; i < msList.size(); i++) {
							MicroSurface ms = msList.get(i);

							Point3d fv0 = Util.convertToDrawingUnit(ms
									.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(ms
									.getFV1());
							Point3d fv2 = Util.convertToDrawingUnit(ms
									.getFV2());
							Point3d fv3 = Util.convertToDrawingUnit(ms
									.getFV3());

							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);
							Util.multiply(fv3, matrix);

							exporter.drawQuadFace(fv0, fv1, fv2, fv3, layer);
						}
					}
					// Extrude Surface
					else if (sf instanceof ExtrudeSurface) {
						// Each extrude micro surface is drawn as one quad with the surface's
						// matrix; no height offset is applied.
						ExtrudeSurface surface = (ExtrudeSurface) sf;

						tG = surfaceMap.get(surface.getID());
						transform = new Transform3D();
						tG.getTransform(transform);
						matrix = new Matrix4d();
						transform.get(matrix);

						for (int i = 0; i < surface.getSurfaceList().size(); i++) {
							MicroSurface ms = surface
									.getSurfaceList().get(i);

							Point3d fv0 = Util.convertToDrawingUnit(ms
									.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(ms
									.getFV1());
							Point3d fv2 = Util.convertToDrawingUnit(ms
									.getFV2());
							Point3d fv3 = Util.convertToDrawingUnit(ms
									.getFV3());

							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);
							Util.multiply(fv3, matrix);

							exporter.drawQuadFace(fv0, fv1, fv2, fv3, layer);
						}
					}
					// Quad
					else if (sf instanceof QuadSurface) {
						// Plain quad with its stored corner order, drawn at its stored height.
						QuadSurface surface = (QuadSurface) sf;

						Point3d fv0 = Util.convertToDrawingUnit(surface
								.getFV0());
						Point3d fv1 = Util.convertToDrawingUnit(surface
								.getFV1());
						Point3d fv2 = Util.convertToDrawingUnit(surface
								.getFV2());
						Point3d fv3 = Util.convertToDrawingUnit(surface
								.getFV3());

						// assume SurfaceID is TransformGroupID
						tG = surfaceMap.get(surface.getID());
						transform = new Transform3D();
						tG.getTransform(transform);
						matrix = new Matrix4d();
						transform.get(matrix);

						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);
						Util.multiply(fv3, matrix);

						exporter.drawQuadFace(fv0, fv1, fv2, fv3, layer);
					}
					// ArcQuad
					else if (sf instanceof ArcQuadSurface) {
						// Same four cases as the arc-quad branch of exportObjs, with two
						// differences. Arc-list points are lowered by zOffset before the matrix.
						// In the one-sided cases the lists are converted and transformed up front
						// into new lists, which are then indexed directly.
						ArcQuadSurface surface = (ArcQuadSurface) sf;

						// assume SurfaceID is TransformGroupID
						tG = surfaceMap.get(surface.getID());
						transform = new Transform3D();
						tG.getTransform(transform);
						matrix = new Matrix4d();
						transform.get(matrix);

						if (surface.getArcRadius1() < 0
								|| surface.getArcRadius2() < 0) {
							if (surface.getArcRadius1() < 0
									&& surface.getArcRadius2() < 0) {
								// straight line
								if (!Util.containsNaN(surface.getPointList1())
										&& !Util.containsNaN(surface
												.getPointList2())) {
									// Same forward and backward pairing as in exportObjs.
									// pointList2 must be at least as long as pointList1, and all
									// four points of each quad are lowered by zOffset.
									int revIdx = surface.getPointList2().size() - 1;
									for (int i = 0; i < surface.getPointList1()
											.size() - 1; i++) {

										Point3d fv0 = Util
												.convertToDrawingUnit(surface
														.getPointList1().get(i));
										Point3d fv1 = Util
												.convertToDrawingUnit(surface
														.getPointList1().get(i + 1));
										Point3d fv2 = Util
												.convertToDrawingUnit(surface
														.getPointList2().get(
																revIdx - 1));
										Point3d fv3 = Util
												.convertToDrawingUnit(surface
														.getPointList2().get(revIdx));

										// Lowered before the matrix, so the offset is along the
										// surface's local z, not the drawing's z.
										fv0.z -= zOffset;
										fv1.z -= zOffset;
										fv2.z -= zOffset;
										fv3.z -= zOffset;

										Util.multiply(fv0, matrix);
										Util.multiply(fv1, matrix);
										Util.multiply(fv2, matrix);
										Util.multiply(fv3, matrix);

										exporter.drawQuadFace(fv0, fv1, fv2, fv3,
												layer);

										revIdx--;
									}
								}

							} else if (surface.getArcRadius1() < 0) {

								// Only radius 1 is negative. The corners fv2 and fv3 are
								// transformed but not lowered; they act as apexes for the
								// pointList1 fans and give the midpoint for pointList2.
								Point3d fv2 = Util
										.convertToDrawingUnit(surface.getFV2());
								Point3d fv3 = Util
										.convertToDrawingUnit(surface.getFV3());

								Util.multiply(fv2, matrix);
								Util.multiply(fv3, matrix);

								Point3d firstPt = null;
								Point3d lastPt = null;

								// reference point
								Point3d referencePt1 = fv3;
								Point3d referencePt2 = fv2;

								// Each point is converted, lowered, transformed and collected into
								// a new list. If any step throws, the empty catch ends the loop,
								// and the list keeps only the points done so far.
								List<Point3d> pointList1 = new ArrayList<Point3d>();
								try {
									for (int i = 0; i < surface.getPointList1()
											.size(); i++) {
										Point3d point = Util
												.convertToDrawingUnit(surface
														.getPointList1().get(i));
										point.z -= zOffset;
										Util.multiply(point, matrix);
										pointList1.add(point);
									}
								} catch (Exception exc) {
								}
								List<Point3d> pointList2 = new ArrayList<Point3d>();
								try {
									for (int i = 0; i < surface.getPointList2()
											.size(); i++) {
										Point3d point = Util
												.convertToDrawingUnit(surface
														.getPointList2().get(i));
										point.z -= zOffset;
										Util.multiply(point, matrix);
										pointList2.add(point);
									}
								} catch (Exception exc) {
								}

								// Chooses corners from the already transformed and lowered
								// pointList1. If point 11 is nearer to fv3 than point 0, fv2 takes
								// the first half. A list shorter than 12 points throws inside the
								// try and keeps the default.
								try {
									firstPt = pointList1.get(0);
									lastPt = pointList1.get(11);

									if (lastPt.distance(fv3) < firstPt
											.distance(fv3)) {

										referencePt1 = fv2;
										referencePt2 = fv3;
									}
								} catch (Exception exc) {
								}

								// Same 12-point layout as in exportObjs, but each triangle lists
								// the arc point first and the corner second: (point i, corner,
								// point i+1). Swapping two vertices reverses the winding compared
								// with (corner, point i, point i+1).
								if (!Util.containsNaN(pointList1)) {
									for (int i = 0; i < 5; i++) {

										Point3d point1 = pointList1.get(i);

										Point3d point2 = pointList1.get(i + 1);

										exporter.drawTriFace(point1, referencePt1,
												point2, layer);
									}
									for (int i = 6; i < 11; i++) {

										Point3d point1 = pointList1.get(i);

										Point3d point2 = pointList1.get(i + 1);

										exporter.drawTriFace(point1, referencePt2,
												point2, layer);
									}

									// referencePt1, pointList1.get(5),
									// pointList1.get(6), referencePt2
									Point3d p1 = referencePt1;
									// Bridge quad across segment 5-6: referencePt1, point 5, point
									// 6, referencePt2.
									Point3d p2 = pointList1.get(5);
									Point3d p3 = pointList1.get(6);
									Point3d p4 = referencePt2;
									exporter.drawQuadFace(p1, p2, p3, p4, layer);
								}

								// Midpoint of the transformed fv2 and fv3, which were not lowered;
								// the pointList2 points were lowered before transforming.
								if (!Util.containsNaN(pointList2)) {
									Point3d midPoint2 = new Point3d();
									midPoint2.x = (fv2.x + fv3.x) / 2;
									midPoint2.y = (fv2.y + fv3.y) / 2;
									midPoint2.z = (fv2.z + fv3.z) / 2;

									for (int i = 0; i < 11; i++) {
										Point3d point1 = pointList2.get(i);

										Point3d point2 = pointList2.get(i + 1);

										exporter.drawTriFace(point1, midPoint2,
												point2, layer);
									}
								}
							} else if (surface.getArcRadius2() < 0) {
								// Mirror case for radius 2. fv0 and fv1 are the apexes for
								// pointList2, and their midpoint is the apex for pointList1.
								Point3d fv0 = Util
										.convertToDrawingUnit(surface.getFV0());
								Point3d fv1 = Util
										.convertToDrawingUnit(surface.getFV1());

								Util.multiply(fv0, matrix);
								Util.multiply(fv1, matrix);

								Point3d firstPt = null;
								Point3d lastPt = null;

								// reference point
								Point3d referencePt1 = fv0;
								Point3d referencePt2 = fv1;

								List<Point3d> pointList1 = new ArrayList<Point3d>();
								try {
									for (int i = 0; i < surface.getPointList1()
											.size(); i++) {
										Point3d point = Util
												.convertToDrawingUnit(surface
														.getPointList1().get(i));
										point.z -= zOffset;
										Util.multiply(point, matrix);
										pointList1.add(point);
									}
								} catch (Exception exc) {
								}
								List<Point3d> pointList2 = new ArrayList<Point3d>();
								try {
									for (int i = 0; i < surface.getPointList2()
											.size(); i++) {
										Point3d point = Util
												.convertToDrawingUnit(surface
														.getPointList2().get(i));
										point.z -= zOffset;
										Util.multiply(point, matrix);
										pointList2.add(point);
									}
								} catch (Exception exc) {
								}

								// If point 11 of the transformed pointList2 is nearer to fv0 than
								// point 0 is, fv1 takes the first half; otherwise fv0 does.
								try {
									firstPt = pointList2.get(0);
									lastPt = pointList2.get(11);

									if (lastPt.distance(fv0) < firstPt
											.distance(fv0)) {

										referencePt1 = fv1;
										referencePt2 = fv0;
									}
								} catch (Exception exc) {
								}

								if (!Util.containsNaN(pointList2)) {
									for (int i = 0; i < 5; i++) {

										Point3d point1 = pointList2.get(i);

										Point3d point2 = pointList2.get(i + 1);

										exporter.drawTriFace(point1, referencePt1,
												point2, layer);
									}
									for (int i = 6; i < 11; i++) {

										Point3d point1 = pointList2.get(i);

										Point3d point2 = pointList2.get(i + 1);

										exporter.drawTriFace(point1, referencePt2,
												point2, layer);
									}

									// Bridge quad with both corners first and then point 6 before
									// point 5, the same order as this case in exportObjs.
									Point3d p1 = referencePt1;
									Point3d p2 = referencePt2;
									Point3d p3 = pointList2.get(6);
									Point3d p4 = pointList2.get(5);
									exporter.drawQuadFace(p1, p2, p3, p4, layer);
								}

								if (!Util.containsNaN(pointList1)) {
									Point3d midPoint1 = new Point3d();
									midPoint1.x = (fv0.x + fv1.x) / 2;
									midPoint1.y = (fv0.y + fv1.y) / 2;
									midPoint1.z = (fv0.z + fv1.z) / 2;

									for (int i = 0; i < 11; i++) {
										Point3d point1 = pointList1.get(i);

										Point3d point2 = pointList1.get(i + 1);

										exporter.drawTriFace(point1, midPoint1,
												point2, layer);
									}
								}
							}

						} else {
							// Neither radius is negative. The corners fv0 to fv3 are drawn at
							// their stored height; only the arc-list points are lowered by zOffset
							// before each midpoint fan.
							List<Point3d> pointList1 = surface.getPointList1();
							List<Point3d> pointList2 = surface.getPointList2();

							Point3d fv0 = Util
									.convertToDrawingUnit(surface.getFV0());
							Point3d fv1 = Util
									.convertToDrawingUnit(surface.getFV1());
							Point3d fv2 = Util
									.convertToDrawingUnit(surface.getFV2());
							Point3d fv3 = Util
									.convertToDrawingUnit(surface.getFV3());

							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);
							Util.multiply(fv3, matrix);

							exporter.drawQuadFace(fv0, fv1, fv2, fv3, layer);

							if (!Util.containsNaN(pointList1)) {
								Point3d midPoint1 = new Point3d();
								midPoint1.x = (fv0.x + fv1.x) / 2;
								midPoint1.y = (fv0.y + fv1.y) / 2;
								midPoint1.z = (fv0.z + fv1.z) / 2;

								for (int i = 0; i < pointList1.size() - 1; i++) {
									Point3d point1 = new Point3d();
									point1.x = Util
											.convertToDrawingUnit(pointList1
													.get(i).x);
									point1.y = Util
											.convertToDrawingUnit(pointList1
													.get(i).y);
									point1.z = Util
											.convertToDrawingUnit(pointList1
													.get(i).z);
									// Each arc point is lowered by zOffset after conversion, so
									// both operands are in drawing units.
									point1.z -= zOffset;

									Point3d point2 = new Point3d();
									point2.x = Util
											.convertToDrawingUnit(pointList1
													.get(i + 1).x);
									point2.y = Util
											.convertToDrawingUnit(pointList1
													.get(i + 1).y);
									point2.z = Util
											.convertToDrawingUnit(pointList1
													.get(i + 1).z);
									point2.z -= zOffset;

									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);

									exporter.drawTriFace(midPoint1, point1, point2,
											layer);
								}
							}

							if (!Util.containsNaN(pointList2)) {
								Point3d midPoint2 = new Point3d();
								midPoint2.x = (fv2.x + fv3.x) / 2;
								midPoint2.y = (fv2.y + fv3.y) / 2;
								midPoint2.z = (fv2.z + fv3.z) / 2;

								for (int i = 0; i < pointList2.size() - 1; i++) {
									Point3d point1 = new Point3d();
									point1.x = Util
											.convertToDrawingUnit(pointList2
													.get(i).x);
									point1.y = Util
											.convertToDrawingUnit(pointList2
													.get(i).y);
									point1.z = Util
											.convertToDrawingUnit(pointList2
													.get(i).z);
									point1.z -= zOffset;

									Point3d point2 = new Point3d();
									point2.x = Util
											.convertToDrawingUnit(pointList2
													.get(i + 1).x);
									point2.y = Util
											.convertToDrawingUnit(pointList2
													.get(i + 1).y);
									point2.z = Util
											.convertToDrawingUnit(pointList2
													.get(i + 1).z);
									point2.z -= zOffset;

									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);

									exporter.drawTriFace(midPoint2, point1, point2,
											layer);
								}
							}
						}
					}
					// ArcTri
					else if (sf instanceof ArcTriSurface) {
						// Same rules as the arc-tri branch of exportObjs. The arc-list points are
						// lowered by zOffset before the matrix, while fv0, fv1 and fv2 keep their
						// stored height.
						ArcTriSurface surface = (ArcTriSurface) sf;

						// assume SurfaceID is TransformGroupID
						tG = surfaceMap.get(surface.getID());
						transform = new Transform3D();
						tG.getTransform(transform);
						matrix = new Matrix4d();
						transform.get(matrix);

						if (surface.getArcRadius() < 0) {

							List<Point3d> pointList = surface.getPointList();
							if (!Util.containsNaN(pointList)) {
								// fv0 is the shared apex of the fan. It is not lowered, unlike the
								// arc points it joins.
								Point3d fv0 = Util
										.convertToDrawingUnit(surface.getFV0());
								Util.multiply(fv0, matrix);

								for (int i = 0; i < pointList.size() - 1; i++) {
									Point3d point1 = new Point3d();
									point1.x = Util
											.convertToDrawingUnit(pointList
													.get(i).x);
									point1.y = Util
											.convertToDrawingUnit(pointList
													.get(i).y);
									point1.z = Util
											.convertToDrawingUnit(pointList
													.get(i).z);
									point1.z -= zOffset;

									Point3d point2 = new Point3d();
									point2.x = Util
											.convertToDrawingUnit(pointList
													.get(i + 1).x);
									point2.y = Util
											.convertToDrawingUnit(pointList
													.get(i + 1).y);
									point2.z = Util
											.convertToDrawingUnit(pointList
													.get(i + 1).z);
									point2.z -= zOffset;

									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);

									exporter.drawTriFace(fv0, point1, point2, layer);
								}
							}

						} else {
							List<Point3d> pointList = surface.getPointList();

							Point3d fv0 = Util
									.convertToDrawingUnit(surface.getFV0());
							Point3d fv1 = Util
									.convertToDrawingUnit(surface.getFV1());
							Point3d fv2 = Util
									.convertToDrawingUnit(surface.getFV2());

							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);

							// The base triangle is drawn before the fan, so the file lists the
							// flat part first.
							exporter.drawTriFace(fv0, fv1, fv2, layer);

							if (!Util.containsNaN(pointList)) {
								Point3d midPoint = new Point3d();
								midPoint.x = (fv1.x + fv2.x) / 2;
								midPoint.y = (fv1.y + fv2.y) / 2;
								midPoint.z = (fv1.z + fv2.z) / 2;

								for (int i = 0; i < pointList.size() - 1; i++) {
									Point3d point1 = new Point3d();
									point1.x = Util
											.convertToDrawingUnit(pointList
													.get(i).x);
									point1.y = Util
											.convertToDrawingUnit(pointList
													.get(i).y);
									point1.z = Util
											.convertToDrawingUnit(pointList
													.get(i).z);
									point1.z -= zOffset;

									Point3d point2 = new Point3d();
									point2.x = Util
											.convertToDrawingUnit(pointList
													.get(i + 1).x);
									point2.y = Util
											.convertToDrawingUnit(pointList
													.get(i + 1).y);
									point2.z = Util
											.convertToDrawingUnit(pointList
													.get(i + 1).z);
									point2.z -= zOffset;

									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);

									exporter.drawTriFace(midPoint, point1, point2,
											layer);
								}
							}
						}
					}
					// Tri
					else if (sf instanceof TriSurface) {
						// Plain triangle in stored fv0, fv1, fv2 order, drawn at its stored
						// height.
						TriSurface surface = (TriSurface) sf;

						Point3d fv0 = Util
								.convertToDrawingUnit(surface.getFV0());
						Point3d fv1 = Util
								.convertToDrawingUnit(surface.getFV1());
						Point3d fv2 = Util
								.convertToDrawingUnit(surface.getFV2());

						// assume SurfaceID is TransformGroupID
						tG = surfaceMap.get(surface.getID());
						transform = new Transform3D();
						tG.getTransform(transform);
						matrix = new Matrix4d();
						transform.get(matrix);

						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);

						exporter.drawTriFace(fv0, fv1, fv2, layer);
					}
				}
			}
		}

	}
	
	/**
	 * Writes one block definition per distinct activated cabinet name within each group. The block
	 * name is built and spaces replaced as in insertCabinetBlocks. The cabinet type string picks
	 * the drawer: it is compared case-insensitively with the CabinetType constants, and the
	 * cabinet is cast to the matching class. A cabinet whose type matches none of the four opens
	 * no block. This method must run inside the blocks section.
	 */
	public static void exportCabinets(DXFExporter exporter, String layer) {
		Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
		List<String> savedCabinets = new ArrayList<String>();
		if (!cabinetGroupMap.isEmpty()) {
			Iterator<Map.Entry<String, CabinetGroup>> git = cabinetGroupMap
					.entrySet().iterator();

			while (git.hasNext()) {
				Map.Entry<String, CabinetGroup> entry = git.next();
				CabinetGroup cabinetGroup = entry.getValue();

				// Same per-group reset and first-activated-name rule as insertCabinetBlocks, which
				// keeps the definitions and the inserts in step.
				savedCabinets.clear();
				for (Cabinet cabinet : cabinetGroup.getCabinetList()) {

					if (savedCabinets.contains(cabinet.getName())) {
						continue;
					}

					if (cabinet.isActivated()) {
						savedCabinets.add(cabinet.getName());
						
						String blockName = cabinet.getGroupName()+"-"+cabinet.getName();
						blockName = blockName.replaceAll(" ", "_");
						
						if (cabinet.getCabinetType().equalsIgnoreCase(CabinetType.LineSource)) {
							// The cast comes before BeginBlock, so a type string that disagrees
							// with the object's class throws ClassCastException before any block
							// is opened.
							YArray yArray = (YArray) cabinet;
							// Each drawer writes its geometry between BeginBlock and EndBlock, in
							// coordinates produced by that cabinet's transform matrix.
							exporter.BeginBlock(blockName);						
							
							// YArray
							exportYArray(yArray, exporter, layer);
							
							exporter.EndBlock();
						}
						else if (cabinet.getCabinetType().equalsIgnoreCase(CabinetType.Point)) {
							Point point = (Point) cabinet;
							exporter.BeginBlock(blockName);				
							
							// Point
							exportPoint(point, exporter, layer);

							exporter.EndBlock();
						}
						else if (cabinet.getCabinetType().equalsIgnoreCase(CabinetType.Sub)) {
							Sub sub = (Sub) cabinet;
							exporter.BeginBlock(blockName);							
														
							// Sub
							exportSub(sub, exporter, layer);

							exporter.EndBlock();
						}
						else if (cabinet.getCabinetType().equalsIgnoreCase(CabinetType.SubArray)) {
							SubArray subArray = (SubArray) cabinet;
							exporter.BeginBlock(blockName);						
							
							// SubArray
							exportSubArray(subArray, exporter, layer);
							
							exporter.EndBlock();
						}
					}
				}
			}
		}
	}
	
	public static void exportSubArray(SubArray cabinet, DXFExporter exporter, String layer) {
		for (int i = 0; i < cabinet.getNumColumns(); i++) {
			// Subs are taken by index up to getNumColumns. The list must hold at least that many
			// entries; extra entries are not drawn, and zero columns draws nothing. Each sub
			// builds its own transform in exportSub.
			Sub sub = cabinet.getSubList().get(i);
			
			exportSub(sub, exporter, layer);
		}		
	}
	/**
	 * Draws one sub cabinet into the current block. Each box becomes six quad faces or a special
	 * FBF, FB or EF shape; then three small circles mark the centre of gravity; then the sub frame
	 * is written. All geometry goes through one transformMatrix. That matrix is built from the
	 * reference-axis matrix and, when angles apply, a rotation about the cabinet's first reference
	 * point.
	 */
	public static void exportSub(Sub cabinet, DXFExporter exporter, String layer) {

		// refAxis
		Matrix4d refAxisMatrix = CabinetConfigUtil
				.getRefAxisMatrix(cabinet, false);
		// The matrix with the true flag is used only to place reference point 1 as the pivot; the
		// geometry itself uses refAxisMatrix.
		Matrix4d worldRefAxisMatrix = CabinetConfigUtil
				.getRefAxisMatrix(cabinet, true);

		// cabinet transform
		// translation + rotation
		Matrix4d transformMatrix = new Matrix4d();
		// Identity times refAxisMatrix, so transformMatrix starts equal to the reference-axis
		// matrix as its own object, and refAxisMatrix is not changed below.
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);

		// reference location
		ReferenceLocation referenceLocation = cabinet
				.getReferenceLocation();
		// sAngle counts only for the "Stack" installation type, compared case-sensitively. A sub
		// of another type with only an sAngle gets no extra rotation.
		double hAngle = referenceLocation.getHAngle();
		double sAngle = referenceLocation.getSAngle();

		// view-horizontal rotation (z-axis : vertical axis)
		if (hAngle != 0 || (sAngle != 0 && cabinet.getInstallationType().equals(
				"Stack"))) {

			// translation
			Transform3D viewTranslation = new Transform3D();

			// convert refAxis vector to view coordinate
			Point3d worldRef1 = new Point3d();
			// Reference point 1 is copied into a new point, so the multiply that follows does not
			// touch the cabinet's stored reference.
			worldRef1.x = cabinet.getReference1().x;
			worldRef1.y = cabinet.getReference1().y;
			worldRef1.z = cabinet.getReference1().z;
			// 1. convert
			Util.multiply(worldRef1, worldRefAxisMatrix);
			// 2. to drawingUnit
			Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);

			// translation for rotation
			viewTranslation
					.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

			// s-angle : stack only
			if (sAngle != 0
					&& cabinet.getInstallationType().equals(
							"Stack")) {
				// Each mul appends on the right, so the result is T(ref) * Rx(s) * Rz(h) *
				// T(-ref). Applied to a point, the h turn about z acts first and the s tilt about
				// x second, both around viewRef1.
				Transform3D transform = new Transform3D();
				transform.rotX(Math.toRadians(sAngle));
				viewTranslation.mul(transform);
			}
			// h-angle
			if (hAngle != 0) {
				Transform3D transform = new Transform3D();
				transform.rotZ(Math.toRadians(hAngle)); // z-axis : vertical axis
				viewTranslation.mul(transform);
			}

			// inverse-translation for rotation
			Transform3D viewInverseTranslation = new Transform3D();
			// Example: ref (2,0,0), h = 90, s = 0, point (3,0,0). T(-ref) gives (1,0,0), the turn
			// gives (0,1,0), and T(ref) gives (2,1,0).
			viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(),
					-viewRef1.getZ()));

			// translation-rotation-inverse_translation
			viewTranslation.mul(viewInverseTranslation);

			// convert to transform matrix
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);

			// vhMatrix * transformMatrix puts the pivot rotation on the left, so it applies after
			// the reference-axis transform.
			transformMatrix.mul(vhMatrix, transformMatrix);
		}

		// Boxes are drawn in list order, and each box picks its shape from its type and preset.
		// Types compare case-sensitively and presets case-insensitively. FBF is tested first, so a
		// type listed for both FBF and EF, when its preset is FBF, never reaches the EF branch.
		// "T21 SUB" appears only in the EF list.
		List<Box> list = cabinet.getBoxes();

		for (int i = 0; i < list.size(); i++) {
			Box box = list.get(i);

			// BoxSpec
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(
					box.getType(), box.getPreset());

			// BoxVisual : draw box
			if ((box.getType().equals("E 218") || box.getType().equals("E 219")
					|| box.getType().equals("E 119")
					|| box.getType().equals("S 119")
					|| box.getType().equals("IS 119")
					|| box.getType().equals("S 118")
					|| box.getType().equals("IS 118"))
					&& box.getPreset().equalsIgnoreCase(Preset.FBF)) {

				// special FBF box
				export_FBF(exporter, boxSpec, box, transformMatrix, layer);
			} else if ((box.getType().equals("E 218")
					|| box.getType().equals("E 219")
					|| box.getType().equals("E 119")
					|| box.getType().equals("S 119")
					|| box.getType().equals("IS 119")
					|| box.getType().equals("S 118")
					|| box.getType().equals("IS 118"))
					&& box.getPreset().equalsIgnoreCase(Preset.FB)) {

				// special FB box
				export_FB(exporter, boxSpec, box, transformMatrix, layer);
			}

			else if ((box.getType().equals("T21 SUB")
					|| box.getType().equals("E 218")
					|| box.getType().equals("E 219")
					|| box.getType().equals("E 119")
					|| box.getType().equals("S 119") || box.getType().equals(
					"IS 119"))
					&& box.getPreset().equalsIgnoreCase(Preset.EF)) {

				// special EF box
				export_EF(exporter, boxSpec, box, transformMatrix, layer);
			} else {
				// Generic box. Eight corners come from the box spec, in drawing units, moved by
				// transformMatrix. "start" names the rear corners and "end" the front ones, and A
				// and B are the two sides. Six faces are written: top, bottom, side A, side B,
				// rear (Left) and front (Right).
				Point3d v0 = new Point3d();
				Point3d v1 = new Point3d();
				Point3d v2 = new Point3d();
				Point3d v3 = new Point3d();

				Point3d frontTopPointA = Util
						.convertToDrawingUnit(Util.computeFrontTopPointA(
								boxSpec, box));
				Point3d rearTopPointA = Util
						.convertToDrawingUnit(Util.computeRearTopPointA(
								boxSpec, box));
				Point3d frontBasePointA = Util
						.convertToDrawingUnit(Util.computeFrontBasePointA(
								boxSpec, box));
				Point3d rearBasePointA = Util
						.convertToDrawingUnit(Util.computeRearBasePointA(
								boxSpec, box));

				Point3d frontTopPointB = Util
						.convertToDrawingUnit(Util.computeFrontTopPointB(
								boxSpec, box));
				Point3d rearTopPointB = Util
						.convertToDrawingUnit(Util.computeRearTopPointB(
								boxSpec, box));
				Point3d frontBasePointB = Util
						.convertToDrawingUnit(Util.computeFrontBasePointB(
								boxSpec, box));
				Point3d rearBasePointB = Util
						.convertToDrawingUnit(Util.computeRearBasePointB(
								boxSpec, box));

				Util.multiply(frontTopPointA, transformMatrix);
				Util.multiply(rearTopPointA, transformMatrix);
				Util.multiply(frontBasePointA, transformMatrix);
				Util.multiply(rearBasePointA, transformMatrix);
				Util.multiply(frontTopPointB, transformMatrix);
				Util.multiply(rearTopPointB, transformMatrix);
				Util.multiply(frontBasePointB, transformMatrix);
				Util.multiply(rearBasePointB, transformMatrix);

				// The coordinates are unpacked into doubles and each face gets new Point3d
				// objects. No face shares a point object with another face or with the corner
				// points.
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

				// Top
				// startB.top/startA.top/endA.top/endB.top
				v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				// Top face: rear B, rear A, front A, front B. Every face below keeps its own fixed
				// corner order.
				exporter.drawQuadFace(v0, v1, v2, v3, layer);

				// Bottom
				// startA.base/startB.base/endB.base/endA.base
				v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				exporter.drawQuadFace(v0, v1, v2, v3, layer);

				// A
				// startA.top/startA.base/endA.base/endA.top
				v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				exporter.drawQuadFace(v0, v1, v2, v3, layer);

				// B
				// endB.top/endB.base/startB.base/startB.top
				v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				exporter.drawQuadFace(v0, v1, v2, v3, layer);

				// Left
				// startB.top/startB.base/startA.base/startA.top
				v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				exporter.drawQuadFace(v0, v1, v2, v3, layer);

				// Right
				// endA.top/endA.base/endB.base/endB.top
				v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				exporter.drawQuadFace(v0, v1, v2, v3, layer);
			} // else
		} // for (int i=0; i<list.size(); ++i)

		// center of gravity : draw 3 circles
		Util.computeCenterOfGravity(cabinet);
		// The centre is read after Util.computeCenterOfGravity(cabinet) and moved by the same
		// transformMatrix as the boxes, so the marker lands inside the drawn cabinet.
		Point3d cOfGravity = Util.convertToDrawingUnit(cabinet
				.getCenterOfGravity());
		Util.multiply(cOfGravity, transformMatrix);

		// Marker circle of radius 0.05 drawing units, drawn as 20 segments. The start point sits
		// 0.05 along x from the centre and is turned 18 degrees about the y axis through the
		// centre, 20 times. The angles add up to 18, 36 and on to 360, giving 21 points, with the
		// last back at the start up to rounding.
		List<Point3d> circlePoints = new ArrayList<Point3d>();
		Point3d startPoint = Util.getCopyPoint(cOfGravity);
		startPoint.x += 0.05;
		circlePoints.add(startPoint);
		double angle = 18.0;

		// on y-flat plane
		Point3d refPoint = Util.getCopyPoint(startPoint);
		// The transform is rebuilt on every pass but is always the same 18 degree step, T(c) *
		// Ry(18) * T(-c), a turn about the centre c.
		for (int i = 0; i < 20; i++) {
			Transform3D c_transform = new Transform3D();
			c_transform.setIdentity();

			// translation to the center
			Transform3D offsetTranslation = new Transform3D();
			offsetTranslation.setTranslation(new Vector3d(cOfGravity.x,
					cOfGravity.y, cOfGravity.z));
			c_transform.mul(offsetTranslation);

			// rotate y-axis
			Transform3D rotation = new Transform3D();
			rotation.rotY(Math.toRadians(angle));
			c_transform.mul(rotation);

			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-cOfGravity.x,
					-cOfGravity.y, -cOfGravity.z));
			c_transform.mul(inverseTranslation);

			Matrix4d tMatrix = new Matrix4d();
			c_transform.get(tMatrix);

			// refPoint is updated each pass and a copy is stored, so later passes do not move
			// points already in the list.
			Util.multiply(refPoint, tMatrix);

			circlePoints.add(Util.getCopyPoint(refPoint));
		}

		// draw circle
		for (int i = 0; i < circlePoints.size() - 1; i++) {
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(i + 1);

			exporter.drawLine(start, end, layer);
		}
		// Cross lines through the centre. Points 0 and 10 are 180 degrees apart, and so are 5 and
		// 15. Turning about y from +x puts point 5 at (0, 0, -0.05) from the centre, so the two
		// lines run along x and along z.
		Point3d crossOne = circlePoints.get(0);
		Point3d crossTwo = circlePoints.get(10);
		exporter.drawLine(crossOne, crossTwo, layer);
		crossOne = circlePoints.get(5);
		crossTwo = circlePoints.get(15);
		exporter.drawLine(crossOne, crossTwo, layer);

		// on x-flat plane
		circlePoints.clear();

		// Second circle: it starts 0.05 below the centre in y and turns about x. No cross lines
		// are drawn on it.
		startPoint = Util.getCopyPoint(cOfGravity);
		startPoint.y -= 0.05;
		circlePoints.add(startPoint);
		angle = 18.0;

		refPoint = Util.getCopyPoint(startPoint);
		for (int i = 0; i < 20; i++) {
			Transform3D c_transform = new Transform3D();
			c_transform.setIdentity();

			// translation to the center
			Transform3D offsetTranslation = new Transform3D();
			offsetTranslation.setTranslation(new Vector3d(cOfGravity.x,
					cOfGravity.y, cOfGravity.z));
			c_transform.mul(offsetTranslation);

			// rotate x-axis
			Transform3D rotation = new Transform3D();
			rotation.rotX(Math.toRadians(angle));
			c_transform.mul(rotation);

			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-cOfGravity.x,
					-cOfGravity.y, -cOfGravity.z));
			c_transform.mul(inverseTranslation);

			Matrix4d tMatrix = new Matrix4d();
			c_transform.get(tMatrix);

			Util.multiply(refPoint, tMatrix);

			circlePoints.add(Util.getCopyPoint(refPoint));
		}

		// draw circle
		for (int i = 0; i < circlePoints.size() - 1; i++) {
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(i + 1);

			exporter.drawLine(start, end, layer);
		}

		// on z-flat plane
		circlePoints.clear();

		// Third circle: it starts at +x and turns about z. Only the 5-15 cross is drawn, a line
		// along y; the 0-10 pair would repeat the x line of the first circle.
		startPoint = Util.getCopyPoint(cOfGravity);
		startPoint.x += 0.05;
		circlePoints.add(startPoint);
		angle = 18.0;

		refPoint = Util.getCopyPoint(startPoint);
		for (int i = 0; i < 20; i++) {
			Transform3D c_transform = new Transform3D();
			c_transform.setIdentity();

			// translation to the center
			Transform3D offsetTranslation = new Transform3D();
			offsetTranslation.setTranslation(new Vector3d(cOfGravity.x,
					cOfGravity.y, cOfGravity.z));
			c_transform.mul(offsetTranslation);

			// rotate z-axis
			Transform3D rotation = new Transform3D();
			rotation.rotZ(Math.toRadians(angle));
			c_transform.mul(rotation);

			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-cOfGravity.x,
					-cOfGravity.y, -cOfGravity.z));
			c_transform.mul(inverseTranslation);

			Matrix4d tMatrix = new Matrix4d();
			c_transform.get(tMatrix);

			Util.multiply(refPoint, tMatrix);

			circlePoints.add(Util.getCopyPoint(refPoint));
		}

		// draw circle
		for (int i = 0; i < circlePoints.size() - 1; i++) {
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(i + 1);

			exporter.drawLine(start, end, layer);
		}

		crossOne = circlePoints.get(5);
		crossTwo = circlePoints.get(15);
		exporter.drawLine(crossOne, crossTwo, layer);

		// export sub-frame
		FrameDXFExporterUtil.exportSubFrame(cabinet, exporter, transformMatrix, layer);
	}	
	/**
	 * Draws one point-source cabinet into the current block. Its single box comes from the static
	 * face tables of the matching P-series class, followed by the same three centre-of-gravity
	 * circles as exportSub and no frame. Unlike exportSub, sAngle applies whatever the
	 * installation type. Type matching is case-insensitive. A type other than "P 8", "P 12" or "P
	 * 15" draws no box but still draws the circles.
	 */
	public static void exportPoint(Point cabinet, DXFExporter exporter, String layer) {

		// refAxis
		Matrix4d refAxisMatrix = CabinetConfigUtil
				.getRefAxisMatrix(cabinet, false);
		Matrix4d worldRefAxisMatrix = CabinetConfigUtil
				.getRefAxisMatrix(cabinet, true);

		// cabinet transform
		// translation + rotation
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);

		// reference location
		ReferenceLocation referenceLocation = cabinet
				.getReferenceLocation();
		// Here either angle alone triggers the pivot rotation, built as in exportSub: T(ref) *
		// Rx(s) * Rz(h) * T(-ref).
		double hAngle = referenceLocation.getHAngle();
		double sAngle = referenceLocation.getSAngle();

		// view-horizontal rotation (z-axis : vertical axis)
		if (hAngle != 0 || (sAngle != 0)) {

			// convert refAxis vector to view coordinate
			Point3d worldRef1 = new Point3d();
			worldRef1.x = cabinet.getReference1().x;
			worldRef1.y = cabinet.getReference1().y;
			worldRef1.z = cabinet.getReference1().z;
			// 1. convert
			Util.multiply(worldRef1, worldRefAxisMatrix);
			// 2. to drawingUnit
			Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
			// translation
			Transform3D viewTranslation = new Transform3D();
			viewTranslation
					.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

			// s-angle
			if (sAngle != 0) {
				Transform3D transform = new Transform3D();
				transform.rotX(Math.toRadians(sAngle));
				viewTranslation.mul(transform);
			}
			// h-angle
			if (hAngle != 0) {
				Transform3D transform = new Transform3D();
				transform.rotZ(Math.toRadians(hAngle)); // z-axis : vertical axis
				viewTranslation.mul(transform);
			}

			// inverse-translation for rotation
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(),
					-viewRef1.getZ()));

			// translation-rotation-inverse_translation
			viewTranslation.mul(inverseTranslation);

			// convert to transform matrix
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);

			// Pre-multiplied, so the rotation about reference point 1 applies after the
			// reference-axis transform.
			transformMatrix.mul(vhMatrix, transformMatrix);
		}

		// A point cabinet has one box, read with getBox, unlike the box lists of subs and arrays.
		Box box = cabinet.getBox();

		// Point3d
		Point3d v0 = null;
		Point3d v1 = null;
		Point3d v2 = null;
		Point3d v3 = null;
		Point3d v4 = null;
		Point3d v5 = null;
		Point3d v6 = null;
		Point3d v7 = null;

		// draw wireframe
		if (box.getType().equalsIgnoreCase("P 8")) {

			// Each polyFace entry is read at indices 0 to 6 and drawn as a closed loop of seven
			// lines. Each quadFace entry gives four points drawn as one face.
			// Util.computeCabinetPoint places each table point for this box before the cabinet
			// transform.
			for (int i = 0; i < P8Box.polyFaces.size(); i++) {
				Point3d[] polyFace = P8Box.polyFaces.get(i);

				v0 = Util.computeCabinetPoint(polyFace[0], box);
				v1 = Util.computeCabinetPoint(polyFace[1], box);
				v2 = Util.computeCabinetPoint(polyFace[2], box);
				v3 = Util.computeCabinetPoint(polyFace[3], box);
				v4 = Util.computeCabinetPoint(polyFace[4], box);
				v5 = Util.computeCabinetPoint(polyFace[5], box);
				v6 = Util.computeCabinetPoint(polyFace[6], box);

				Util.multiply(v0, transformMatrix);
				Util.multiply(v1, transformMatrix);
				Util.multiply(v2, transformMatrix);
				Util.multiply(v3, transformMatrix);
				Util.multiply(v4, transformMatrix);
				Util.multiply(v5, transformMatrix);
				Util.multiply(v6, transformMatrix);

				// line 0-1, 1-2, 2-3, 3-4, 4-5, 5-6, 6-0
				exporter.drawLine(v0, v1, layer);
				// The last line of the loop, v6 to v0, closes the outline.
				exporter.drawLine(v1, v2, layer);
				exporter.drawLine(v2, v3, layer);
				exporter.drawLine(v3, v4, layer);
				exporter.drawLine(v4, v5, layer);
				exporter.drawLine(v5, v6, layer);
				exporter.drawLine(v6, v0, layer);
			}

			for (int i = 0; i < P8Box.quadFaces.size(); i++) {
				Point3d[] quadFace = P8Box.quadFaces.get(i);

				v0 = Util.computeCabinetPoint(quadFace[0], box);
				v1 = Util.computeCabinetPoint(quadFace[1], box);
				v2 = Util.computeCabinetPoint(quadFace[2], box);
				v3 = Util.computeCabinetPoint(quadFace[3], box);

				Util.multiply(v0, transformMatrix);
				Util.multiply(v1, transformMatrix);
				Util.multiply(v2, transformMatrix);
				Util.multiply(v3, transformMatrix);

				// face v0-v1-v2-v3
				exporter.drawQuadFace(v0, v1, v2, v3, layer);
			}

		} else if (box.getType().equalsIgnoreCase("P 12")) {

			// Same drawing as "P 8", but from the P12Box tables.
			for (int i = 0; i < P12Box.polyFaces.size(); i++) {
				Point3d[] polyFace = P12Box.polyFaces.get(i);

				v0 = Util.computeCabinetPoint(polyFace[0], box);
				v1 = Util.computeCabinetPoint(polyFace[1], box);
				v2 = Util.computeCabinetPoint(polyFace[2], box);
				v3 = Util.computeCabinetPoint(polyFace[3], box);
				v4 = Util.computeCabinetPoint(polyFace[4], box);
				v5 = Util.computeCabinetPoint(polyFace[5], box);
				v6 = Util.computeCabinetPoint(polyFace[6], box);

				Util.multiply(v0, transformMatrix);
				Util.multiply(v1, transformMatrix);
				Util.multiply(v2, transformMatrix);
				Util.multiply(v3, transformMatrix);
				Util.multiply(v4, transformMatrix);
				Util.multiply(v5, transformMatrix);
				Util.multiply(v6, transformMatrix);

				// line 0-1, 1-2, 2-3, 3-4, 4-5, 5-6, 6-0
				exporter.drawLine(v0, v1, layer);
				exporter.drawLine(v1, v2, layer);
				exporter.drawLine(v2, v3, layer);
				exporter.drawLine(v3, v4, layer);
				exporter.drawLine(v4, v5, layer);
				exporter.drawLine(v5, v6, layer);
				exporter.drawLine(v6, v0, layer);
			}

			for (int i = 0; i < P12Box.quadFaces.size(); i++) {
				Point3d[] quadFace = P12Box.quadFaces.get(i);

				v0 = Util.computeCabinetPoint(quadFace[0], box);
				v1 = Util.computeCabinetPoint(quadFace[1], box);
				v2 = Util.computeCabinetPoint(quadFace[2], box);
				v3 = Util.computeCabinetPoint(quadFace[3], box);

				Util.multiply(v0, transformMatrix);
				Util.multiply(v1, transformMatrix);
				Util.multiply(v2, transformMatrix);
				Util.multiply(v3, transformMatrix);

				// face v0-v1-v2-v3
				exporter.drawQuadFace(v0, v1, v2, v3, layer);
			}

		} else if (box.getType().equalsIgnoreCase("P 15")) {

			// "P 15" outlines use eight points, 0 to 7, closed by the 7-0 line.
			for (int i = 0; i < P15Box.polyFaces.size(); i++) {
				Point3d[] polyFace = P15Box.polyFaces.get(i);

				v0 = Util.computeCabinetPoint(polyFace[0], box);
				v1 = Util.computeCabinetPoint(polyFace[1], box);
				v2 = Util.computeCabinetPoint(polyFace[2], box);
				v3 = Util.computeCabinetPoint(polyFace[3], box);
				v4 = Util.computeCabinetPoint(polyFace[4], box);
				v5 = Util.computeCabinetPoint(polyFace[5], box);
				v6 = Util.computeCabinetPoint(polyFace[6], box);
				v7 = Util.computeCabinetPoint(polyFace[7], box);

				Util.multiply(v0, transformMatrix);
				Util.multiply(v1, transformMatrix);
				Util.multiply(v2, transformMatrix);
				Util.multiply(v3, transformMatrix);
				Util.multiply(v4, transformMatrix);
				Util.multiply(v5, transformMatrix);
				Util.multiply(v6, transformMatrix);
				Util.multiply(v7, transformMatrix);

				// line 0-1, 1-2, 2-3, 3-4, 4-5, 5-6, 6-7, 7-0
				exporter.drawLine(v0, v1, layer);
				exporter.drawLine(v1, v2, layer);
				exporter.drawLine(v2, v3, layer);
				exporter.drawLine(v3, v4, layer);
				exporter.drawLine(v4, v5, layer);
				exporter.drawLine(v5, v6, layer);
				exporter.drawLine(v6, v7, layer);
				exporter.drawLine(v7, v0, layer);
			}

			for (int i = 0; i < P15Box.quadFaces.size(); i++) {
				Point3d[] quadFace = P15Box.quadFaces.get(i);

				v0 = Util.computeCabinetPoint(quadFace[0], box);
				v1 = Util.computeCabinetPoint(quadFace[1], box);
				v2 = Util.computeCabinetPoint(quadFace[2], box);
				v3 = Util.computeCabinetPoint(quadFace[3], box);

				Util.multiply(v0, transformMatrix);
				Util.multiply(v1, transformMatrix);
				Util.multiply(v2, transformMatrix);
				Util.multiply(v3, transformMatrix);

				// face v0-v1-v2-v3
				exporter.drawQuadFace(v0, v1, v2, v3, layer);
			}

		}

		// center of gravity : draw 3 circles
		Util.computeCenterOfGravity(cabinet);
		// Same three marker circles and crosses as exportSub, around this cabinet's transformed
		// centre of gravity.
		Point3d cOfGravity = Util.convertToDrawingUnit(cabinet
				.getCenterOfGravity());
		Util.multiply(cOfGravity, transformMatrix);

		List<Point3d> circlePoints = new ArrayList<Point3d>();
		Point3d startPoint = Util.getCopyPoint(cOfGravity);
		startPoint.x += 0.05;
		circlePoints.add(startPoint);
		double angle = 18.0;

		// on y-flat plane
		Point3d refPoint = Util.getCopyPoint(startPoint);
		for (int i = 0; i < 20; i++) {
			Transform3D c_transform = new Transform3D();
			c_transform.setIdentity();

			// translation to the center
			Transform3D offsetTranslation = new Transform3D();
			offsetTranslation.setTranslation(new Vector3d(cOfGravity.x,
					cOfGravity.y, cOfGravity.z));
			c_transform.mul(offsetTranslation);

			// rotate y-axis
			Transform3D rotation = new Transform3D();
			rotation.rotY(Math.toRadians(angle));
			c_transform.mul(rotation);

			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-cOfGravity.x,
					-cOfGravity.y, -cOfGravity.z));
			c_transform.mul(inverseTranslation);

			Matrix4d tMatrix = new Matrix4d();
			c_transform.get(tMatrix);

			Util.multiply(refPoint, tMatrix);

			circlePoints.add(Util.getCopyPoint(refPoint));
		}

		// draw circle
		for (int i = 0; i < circlePoints.size() - 1; i++) {
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(i + 1);

			exporter.drawLine(start, end, layer);
		}
		Point3d crossOne = circlePoints.get(0);
		Point3d crossTwo = circlePoints.get(10);
		exporter.drawLine(crossOne, crossTwo, layer);
		crossOne = circlePoints.get(5);
		crossTwo = circlePoints.get(15);
		exporter.drawLine(crossOne, crossTwo, layer);

		// on x-flat plane
		circlePoints.clear();

		startPoint = Util.getCopyPoint(cOfGravity);
		startPoint.y -= 0.05;
		circlePoints.add(startPoint);
		angle = 18.0;

		refPoint = Util.getCopyPoint(startPoint);
		for (int i = 0; i < 20; i++) {
			Transform3D c_transform = new Transform3D();
			c_transform.setIdentity();

			// translation to the center
			Transform3D offsetTranslation = new Transform3D();
			offsetTranslation.setTranslation(new Vector3d(cOfGravity.x,
					cOfGravity.y, cOfGravity.z));
			c_transform.mul(offsetTranslation);

			// rotate x-axis
			Transform3D rotation = new Transform3D();
			rotation.rotX(Math.toRadians(angle));
			c_transform.mul(rotation);

			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-cOfGravity.x,
					-cOfGravity.y, -cOfGravity.z));
			c_transform.mul(inverseTranslation);

			Matrix4d tMatrix = new Matrix4d();
			c_transform.get(tMatrix);

			Util.multiply(refPoint, tMatrix);

			circlePoints.add(Util.getCopyPoint(refPoint));
		}

		// draw circle
		for (int i = 0; i < circlePoints.size() - 1; i++) {
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(i + 1);

			exporter.drawLine(start, end, layer);
		}

		// on z-flat plane
		circlePoints.clear();

		startPoint = Util.getCopyPoint(cOfGravity);
		startPoint.x += 0.05;
		circlePoints.add(startPoint);
		angle = 18.0;

		refPoint = Util.getCopyPoint(startPoint);
		for (int i = 0; i < 20; i++) {
			Transform3D c_transform = new Transform3D();
			c_transform.setIdentity();

			// translation to the center
			Transform3D offsetTranslation = new Transform3D();
			offsetTranslation.setTranslation(new Vector3d(cOfGravity.x,
					cOfGravity.y, cOfGravity.z));
			c_transform.mul(offsetTranslation);

			// rotate z-axis
			Transform3D rotation = new Transform3D();
			rotation.rotZ(Math.toRadians(angle));
			c_transform.mul(rotation);

			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-cOfGravity.x,
					-cOfGravity.y, -cOfGravity.z));
			c_transform.mul(inverseTranslation);

			Matrix4d tMatrix = new Matrix4d();
			c_transform.get(tMatrix);

			Util.multiply(refPoint, tMatrix);

			circlePoints.add(Util.getCopyPoint(refPoint));
		}

		// draw circle
		for (int i = 0; i < circlePoints.size() - 1; i++) {
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(i + 1);

			exporter.drawLine(start, end, layer);
		}

		crossOne = circlePoints.get(5);
		crossTwo = circlePoints.get(15);
		exporter.drawLine(crossOne, crossTwo, layer);
	}
	/**
	 * Draws the box, then two copies of it shifted along the top-to-base direction of the front A
	 * edge by distance1 and distance2. Offsets by type: "S 119" 0.547, "IS 119" 0.544, "S 118" and
	 * "IS 118" 0.507, "E 119" 0.569, and any other type, such as "E 218" or "E 219", 0.596. The
	 * second offset is twice the first. They are added to coordinates after transformMatrix, so
	 * they act in the transformed drawing-unit space.
	 */
	public static void export_FBF(DXFExporter exporter, BoxSpec boxSpec, Box box, Matrix4d transformMatrix, String layer) {

		// 0.596m : d1
		// 1.192m : d2

		double distance1 = 0.596;
		double distance2 = 1.192;

		// Type names compare case-sensitively here, so a differently cased type keeps the
		// defaults.
		if (box.getType().equals("S 119")) {
			distance1 = 0.547;
			distance2 = 2 * distance1;
		} else if (box.getType().equals("IS 119")) {
			distance1 = 0.544;
			distance2 = 2 * distance1;
		} else if (box.getType().equals("S 118")) {
			distance1 = 0.507;
			distance2 = 2 * distance1;
		} else if (box.getType().equals("IS 118")) {
			distance1 = 0.507;
			distance2 = 2 * distance1;
		} else if (box.getType().equals("E 119")) {
			distance1 = 0.569;
			distance2 = 2 * distance1;
		}

		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();

		Point3d frontTopPointA = Util.convertToDrawingUnit(Util
				.computeFrontTopPointA(boxSpec, box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util
				.computeRearTopPointA(boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util
				.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util
				.computeRearBasePointA(boxSpec, box));

		Point3d frontTopPointB = Util.convertToDrawingUnit(Util
				.computeFrontTopPointB(boxSpec, box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util
				.computeRearTopPointB(boxSpec, box));
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util
				.computeFrontBasePointB(boxSpec, box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util
				.computeRearBasePointB(boxSpec, box));

		// All eight corners go through the same matrix as the generic box, so the first body drawn
		// matches it exactly.
		Util.multiply(frontTopPointA, transformMatrix);
		Util.multiply(rearTopPointA, transformMatrix);
		Util.multiply(frontBasePointA, transformMatrix);
		Util.multiply(rearBasePointA, transformMatrix);
		Util.multiply(frontTopPointB, transformMatrix);
		Util.multiply(rearTopPointB, transformMatrix);
		Util.multiply(frontBasePointB, transformMatrix);
		Util.multiply(rearBasePointB, transformMatrix);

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

		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// A
		// startA.top/startA.base/endA.base/endA.top
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// B
		// endB.top/endB.base/startB.base/startB.top
		v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// Left
		// startB.top/startB.base/startA.base/startA.top
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// Right
		// endA.top/endA.base/endB.base/endB.top
		v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// direction vector (top to base)
		Vector3d dir = new Vector3d();
		// dir runs from the transformed front top A corner to the front base A corner, so the
		// copies follow the box's tilt. Example: front top (0,0,1) and front base (0,0,0.4) give
		// dir (0,0,-1), and a 0.596 offset moves every corner down by 0.596.
		dir.x = frontBasePointA.x - frontTopPointA.x;
		dir.y = frontBasePointA.y - frontTopPointA.y;
		dir.z = frontBasePointA.z - frontTopPointA.z;

		// normalize
		dir.normalize();

		// add FH (Fill Hole Boxes)
		start_top_A_x = rearTopPointA.x + dir.x * distance1;
		// All eight corners move by the same vector, so the copy has the box's shape and is drawn
		// with the same six face orders.
		start_top_A_y = rearTopPointA.y + dir.y * distance1;
		start_top_A_z = rearTopPointA.z + dir.z * distance1;
		start_top_B_x = rearTopPointB.x + dir.x * distance1;
		start_top_B_y = rearTopPointB.y + dir.y * distance1;
		start_top_B_z = rearTopPointB.z + dir.z * distance1;

		start_base_A_x = rearBasePointA.x + dir.x * distance1;
		start_base_A_y = rearBasePointA.y + dir.y * distance1;
		start_base_A_z = rearBasePointA.z + dir.z * distance1;
		start_base_B_x = rearBasePointB.x + dir.x * distance1;
		start_base_B_y = rearBasePointB.y + dir.y * distance1;
		start_base_B_z = rearBasePointB.z + dir.z * distance1;

		end_top_A_x = frontTopPointA.x + dir.x * distance1;
		end_top_A_y = frontTopPointA.y + dir.y * distance1;
		end_top_A_z = frontTopPointA.z + dir.z * distance1;
		end_top_B_x = frontTopPointB.x + dir.x * distance1;
		end_top_B_y = frontTopPointB.y + dir.y * distance1;
		end_top_B_z = frontTopPointB.z + dir.z * distance1;

		end_base_A_x = frontBasePointA.x + dir.x * distance1;
		end_base_A_y = frontBasePointA.y + dir.y * distance1;
		end_base_A_z = frontBasePointA.z + dir.z * distance1;
		end_base_B_x = frontBasePointB.x + dir.x * distance1;
		end_base_B_y = frontBasePointB.y + dir.y * distance1;
		end_base_B_z = frontBasePointB.z + dir.z * distance1;
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// A
		// startA.top/startA.base/endA.base/endA.top
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// B
		// endB.top/endB.base/startB.base/startB.top
		v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// Left
		// startB.top/startB.base/startA.base/startA.top
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// Right
		// endA.top/endA.base/endB.base/endB.top
		v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// add FH (Fill Hole Boxes) 2
		start_top_A_x = rearTopPointA.x + dir.x * distance2;
		// The second copy is measured from the original corners, not from the first copy; with
		// 1.192 it sits one further step of 0.596 along dir.
		start_top_A_y = rearTopPointA.y + dir.y * distance2;
		start_top_A_z = rearTopPointA.z + dir.z * distance2;
		start_top_B_x = rearTopPointB.x + dir.x * distance2;
		start_top_B_y = rearTopPointB.y + dir.y * distance2;
		start_top_B_z = rearTopPointB.z + dir.z * distance2;

		start_base_A_x = rearBasePointA.x + dir.x * distance2;
		start_base_A_y = rearBasePointA.y + dir.y * distance2;
		start_base_A_z = rearBasePointA.z + dir.z * distance2;
		start_base_B_x = rearBasePointB.x + dir.x * distance2;
		start_base_B_y = rearBasePointB.y + dir.y * distance2;
		start_base_B_z = rearBasePointB.z + dir.z * distance2;

		end_top_A_x = frontTopPointA.x + dir.x * distance2;
		end_top_A_y = frontTopPointA.y + dir.y * distance2;
		end_top_A_z = frontTopPointA.z + dir.z * distance2;
		end_top_B_x = frontTopPointB.x + dir.x * distance2;
		end_top_B_y = frontTopPointB.y + dir.y * distance2;
		end_top_B_z = frontTopPointB.z + dir.z * distance2;

		end_base_A_x = frontBasePointA.x + dir.x * distance2;
		end_base_A_y = frontBasePointA.y + dir.y * distance2;
		end_base_A_z = frontBasePointA.z + dir.z * distance2;
		end_base_B_x = frontBasePointB.x + dir.x * distance2;
		end_base_B_y = frontBasePointB.y + dir.y * distance2;
		end_base_B_z = frontBasePointB.z + dir.z * distance2;
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// A
		// startA.top/startA.base/endA.base/endA.top
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// B
		// endB.top/endB.base/startB.base/startB.top
		v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// Left
		// startB.top/startB.base/startA.base/startA.top
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// Right
		// endA.top/endA.base/endB.base/endB.top
		v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

	}

	/**
	 * Like export_FBF but with a single copy, shifted by distance1 along the front A top-to-base
	 * direction. The offsets per type are the same first offsets as there.
	 */
	public static void export_FB(DXFExporter exporter, BoxSpec boxSpec, Box box, Matrix4d transformMatrix, String layer) {

		// depth : 0.596m : d1

		double distance1 = 0.596;

		// Case-sensitive type match; "E 218", "E 219" and any unmatched type keep 0.596.
		if (box.getType().equals("S 119")) {
			distance1 = 0.547;
		} else if (box.getType().equals("IS 119")) {
			distance1 = 0.544;
		} else if (box.getType().equals("S 118")) {
			distance1 = 0.507;
		} else if (box.getType().equals("IS 118")) {
			distance1 = 0.507;
		} else if (box.getType().equals("E 119")) {
			distance1 = 0.569;
		}

		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();

		Point3d frontTopPointA = Util.convertToDrawingUnit(Util
				.computeFrontTopPointA(boxSpec, box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util
				.computeRearTopPointA(boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util
				.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util
				.computeRearBasePointA(boxSpec, box));

		Point3d frontTopPointB = Util.convertToDrawingUnit(Util
				.computeFrontTopPointB(boxSpec, box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util
				.computeRearTopPointB(boxSpec, box));
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util
				.computeFrontBasePointB(boxSpec, box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util
				.computeRearBasePointB(boxSpec, box));

		Util.multiply(frontTopPointA, transformMatrix);
		Util.multiply(rearTopPointA, transformMatrix);
		Util.multiply(frontBasePointA, transformMatrix);
		Util.multiply(rearBasePointA, transformMatrix);
		Util.multiply(frontTopPointB, transformMatrix);
		Util.multiply(rearTopPointB, transformMatrix);
		Util.multiply(frontBasePointB, transformMatrix);
		Util.multiply(rearBasePointB, transformMatrix);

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

		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// A
		// startA.top/startA.base/endA.base/endA.top
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// B
		// endB.top/endB.base/startB.base/startB.top
		v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// Left
		// startB.top/startB.base/startA.base/startA.top
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// Right
		// endA.top/endA.base/endB.base/endB.top
		v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// direction vector (top to base)
		Vector3d dir = new Vector3d();
		// Taken from transformed corners, like in export_FBF, so the copy follows the box's
		// orientation.
		dir.x = frontBasePointA.x - frontTopPointA.x;
		dir.y = frontBasePointA.y - frontTopPointA.y;
		dir.z = frontBasePointA.z - frontTopPointA.z;

		// normalize
		dir.normalize();

		// add FH
		start_top_A_x = rearTopPointA.x + dir.x * distance1;
		start_top_A_y = rearTopPointA.y + dir.y * distance1;
		start_top_A_z = rearTopPointA.z + dir.z * distance1;
		start_top_B_x = rearTopPointB.x + dir.x * distance1;
		start_top_B_y = rearTopPointB.y + dir.y * distance1;
		start_top_B_z = rearTopPointB.z + dir.z * distance1;

		start_base_A_x = rearBasePointA.x + dir.x * distance1;
		start_base_A_y = rearBasePointA.y + dir.y * distance1;
		start_base_A_z = rearBasePointA.z + dir.z * distance1;
		start_base_B_x = rearBasePointB.x + dir.x * distance1;
		start_base_B_y = rearBasePointB.y + dir.y * distance1;
		start_base_B_z = rearBasePointB.z + dir.z * distance1;

		end_top_A_x = frontTopPointA.x + dir.x * distance1;
		end_top_A_y = frontTopPointA.y + dir.y * distance1;
		end_top_A_z = frontTopPointA.z + dir.z * distance1;
		end_top_B_x = frontTopPointB.x + dir.x * distance1;
		end_top_B_y = frontTopPointB.y + dir.y * distance1;
		end_top_B_z = frontTopPointB.z + dir.z * distance1;

		end_base_A_x = frontBasePointA.x + dir.x * distance1;
		end_base_A_y = frontBasePointA.y + dir.y * distance1;
		end_base_A_z = frontBasePointA.z + dir.z * distance1;
		end_base_B_x = frontBasePointB.x + dir.x * distance1;
		end_base_B_y = frontBasePointB.y + dir.y * distance1;
		end_base_B_z = frontBasePointB.z + dir.z * distance1;
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// A
		// startA.top/startA.base/endA.base/endA.top
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// B
		// endB.top/endB.base/startB.base/startB.top
		v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// Left
		// startB.top/startB.base/startA.base/startA.top
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// Right
		// endA.top/endA.base/endB.base/endB.top
		v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

	}
	/**
	 * Draws a copy of the box shifted 1.676 behind it along the front-to-rear direction of the top
	 * A edge, then the box itself. The copy is written first and uses the same six face orders.
	 * Example: front top A (0,0,0) and rear top A (0,-0.5,0) give dir (0,-1,0), so the copy's rear
	 * top A lands at (0,-2.176,0).
	 */
	public static void export_EF(DXFExporter exporter, BoxSpec boxSpec, Box box, Matrix4d transformMatrix, String layer) {

		// extension box offset : 1.676m behind the box

		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();

		Point3d frontTopPointA = Util.convertToDrawingUnit(Util
				.computeFrontTopPointA(boxSpec, box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util
				.computeRearTopPointA(boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util
				.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util
				.computeRearBasePointA(boxSpec, box));

		Point3d frontTopPointB = Util.convertToDrawingUnit(Util
				.computeFrontTopPointB(boxSpec, box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util
				.computeRearTopPointB(boxSpec, box));
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util
				.computeFrontBasePointB(boxSpec, box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util
				.computeRearBasePointB(boxSpec, box));

		Util.multiply(frontTopPointA, transformMatrix);
		Util.multiply(rearTopPointA, transformMatrix);
		Util.multiply(frontBasePointA, transformMatrix);
		Util.multiply(rearBasePointA, transformMatrix);
		Util.multiply(frontTopPointB, transformMatrix);
		Util.multiply(rearTopPointB, transformMatrix);
		Util.multiply(frontBasePointB, transformMatrix);
		Util.multiply(rearBasePointB, transformMatrix);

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

		// The _ef values are all set below before use; the zero starting values are never drawn.
		double start_top_A_x_ef = 0.0;
		double start_top_A_y_ef = 0.0;
		double start_top_A_z_ef = 0.0;
		double start_top_B_x_ef = 0.0;
		double start_top_B_y_ef = 0.0;
		double start_top_B_z_ef = 0.0;

		double start_base_A_x_ef = 0.0;
		double start_base_A_y_ef = 0.0;
		double start_base_A_z_ef = 0.0;
		double start_base_B_x_ef = 0.0;
		double start_base_B_y_ef = 0.0;
		double start_base_B_z_ef = 0.0;

		double end_top_A_x_ef = 0.0;
		double end_top_A_y_ef = 0.0;
		double end_top_A_z_ef = 0.0;
		double end_top_B_x_ef = 0.0;
		double end_top_B_y_ef = 0.0;
		double end_top_B_z_ef = 0.0;

		double end_base_A_x_ef = 0.0;
		double end_base_A_y_ef = 0.0;
		double end_base_A_z_ef = 0.0;
		double end_base_B_x_ef = 0.0;
		double end_base_B_y_ef = 0.0;
		double end_base_B_z_ef = 0.0;

		// direction vector (front to rear)
		Vector3d dir = new Vector3d();
		// Front to rear, the reverse sense of the top-to-base direction used by export_FBF and
		// export_FB. It is taken from transformed corners, so the shift follows the cabinet's
		// orientation.
		dir.x = rearTopPointA.x - frontTopPointA.x;
		dir.y = rearTopPointA.y - frontTopPointA.y;
		dir.z = rearTopPointA.z - frontTopPointA.z;

		// normalize
		dir.normalize();

		// add EF
		start_top_A_x_ef = rearTopPointA.x + dir.x * 1.676;
		start_top_A_y_ef = rearTopPointA.y + dir.y * 1.676;
		start_top_A_z_ef = rearTopPointA.z + dir.z * 1.676;
		start_top_B_x_ef = rearTopPointB.x + dir.x * 1.676;
		start_top_B_y_ef = rearTopPointB.y + dir.y * 1.676;
		start_top_B_z_ef = rearTopPointB.z + dir.z * 1.676;

		start_base_A_x_ef = rearBasePointA.x + dir.x * 1.676;
		start_base_A_y_ef = rearBasePointA.y + dir.y * 1.676;
		start_base_A_z_ef = rearBasePointA.z + dir.z * 1.676;
		start_base_B_x_ef = rearBasePointB.x + dir.x * 1.676;
		start_base_B_y_ef = rearBasePointB.y + dir.y * 1.676;
		start_base_B_z_ef = rearBasePointB.z + dir.z * 1.676;

		end_top_A_x_ef = frontTopPointA.x + dir.x * 1.676;
		end_top_A_y_ef = frontTopPointA.y + dir.y * 1.676;
		end_top_A_z_ef = frontTopPointA.z + dir.z * 1.676;
		end_top_B_x_ef = frontTopPointB.x + dir.x * 1.676;
		end_top_B_y_ef = frontTopPointB.y + dir.y * 1.676;
		end_top_B_z_ef = frontTopPointB.z + dir.z * 1.676;

		end_base_A_x_ef = frontBasePointA.x + dir.x * 1.676;
		end_base_A_y_ef = frontBasePointA.y + dir.y * 1.676;
		end_base_A_z_ef = frontBasePointA.z + dir.z * 1.676;
		end_base_B_x_ef = frontBasePointB.x + dir.x * 1.676;
		end_base_B_y_ef = frontBasePointB.y + dir.y * 1.676;
		end_base_B_z_ef = frontBasePointB.z + dir.z * 1.676;

		// The shifted body is written before the box itself, with the same top, bottom, side and
		// end face orders.
		v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
		v1 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		v2 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		v0 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v3 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		v1 = new Point3d(start_base_A_x_ef,
				start_base_A_y_ef, start_base_A_z_ef);
		v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		v0 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		v1 = new Point3d(end_base_B_x_ef,
				end_base_B_y_ef, end_base_B_z_ef);
		v2 = new Point3d(start_base_B_x_ef,
				start_base_B_y_ef, start_base_B_z_ef);
		v3 = new Point3d(start_top_B_x_ef,
				start_top_B_y_ef, start_top_B_z_ef);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
		v1 = new Point3d(start_base_B_x_ef,
				start_base_B_y_ef, start_base_B_z_ef);
		v2 = new Point3d(start_base_A_x_ef,
				start_base_A_y_ef, start_base_A_z_ef);
		v3 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		v0 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		v1 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v3= new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// box
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		// The original box follows, with the same six faces as the generic branch of exportSub.
		v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// A
		// startA.top/startA.base/endA.base/endA.top
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// B
		// endB.top/endB.base/startB.base/startB.top
		v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// Left
		// startB.top/startB.base/startA.base/startA.top
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// Right
		// endA.top/endA.base/endB.base/endB.top
		v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		exporter.drawQuadFace(v0, v1, v2, v3, layer);
	}
	/**
	 * Draws one line-source array into the current block. The boxes are drawn in list order, with
	 * stacking plates and, for flown arrays, type-specific frames between neighbouring boxes. The
	 * centre-of-gravity circles and the array frame follow. Only hAngle rotates the array here;
	 * sAngle is not read.
	 */
	public static void exportYArray(YArray cabinet, DXFExporter exporter, String layer) {

		// refAxis
		Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
		Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
		
		// cabinet transform
		// translation + rotation
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);
		
		// reference location
		ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
		// With hAngle at 0 the transform stays equal to the reference-axis matrix.
		double hAngle = referenceLocation.getHAngle();
		
		// view-horizontal rotation (z-axis : vertical axis)
		if (hAngle != 0) { 
			
			// convert refAxis vector to view coordinate
			Point3d worldRef1 = new Point3d();
			worldRef1.x = cabinet.getReference1().x;
			worldRef1.y = cabinet.getReference1().y;
			worldRef1.z = cabinet.getReference1().z;		
			
			// 1. convert
			Util.multiply(worldRef1, worldRefAxisMatrix);
			
			// 2. to drawingUnit					
			Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);						
		
			// translation
			Transform3D viewTranslation = new Transform3D();
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

			// h-angle
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(hAngle)); // z-axis : vertical axis
			viewTranslation.mul(transform);					
			
			// inverse-translation for rotation
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
			
			// translation-rotation-inverse_translation
			viewTranslation.mul(inverseTranslation);
			
			// convert to transform matrix
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);
			
			// Pre-multiplied as in exportSub, so the h turn about reference point 1 applies after
			// the reference-axis transform.
			transformMatrix.mul(vhMatrix, transformMatrix);
		}			
				
		List<Box> list = cabinet.getBoxes();
		
		for (int i=0; i<list.size(); ++i) {
			// When complex drawing is on, a box may be drawn as a detailed line set and skip the
			// rest of this loop body.
			Box box = list.get(i);
			
			// exportWireFrame
			if (ExportPDFUtil.useComplexDrawing) {
				
				// With complex drawing on, "E 15", "E 12" and "S 10" boxes are drawn as detailed
				// line sets. Their continue skips the rest of the loop body: no stacking plate, no
				// frame and no face box for that box. Other types fall through to the normal path.
				// Type matching is case-insensitive.
				if (box.getType().equalsIgnoreCase("E 15")) {
					// The shared line table is filled on first use; an empty table is the signal
					// to initialise it.
					if (E15Box.lines.size() == 0) {
						E15Box.initE15BoxFaces();
					}
					
					for (int l=0; l<E15Box.lines.size(); ++l) {
						DXFLine line = E15Box.lines.get(l);
						
						// Copies of the table endpoints are passed on, so the shared E15Box.lines
						// entries are not handed to the placement and transform calls.
						Point3d startPoint = Util.getCopyPoint(line.startPoint);
						Point3d endPoint = Util.getCopyPoint(line.endPoint);
						
						Point3d v_start = Util.computeCabinetPoint(startPoint, box);
						Point3d v_end= Util.computeCabinetPoint(endPoint, box);
						
						Util.multiply(v_start, transformMatrix);
						Util.multiply(v_end, transformMatrix);
												
						exporter.drawLine(v_start, v_end, layer);
					}	
					continue;
				}
				else if (box.getType().equalsIgnoreCase("E 12")) {
					// Same detailed drawing as "E 15", from the E12Box line table.
					if (E12Box.lines.size() == 0) {
						E12Box.initE12BoxFaces();
					}
					
					for (int l=0; l<E12Box.lines.size(); ++l) {
						DXFLine line = E12Box.lines.get(l);
						
						Point3d startPoint = Util.getCopyPoint(line.startPoint);
						Point3d endPoint = Util.getCopyPoint(line.endPoint);
						
						Point3d v_start = Util.computeCabinetPoint(startPoint, box);
						Point3d v_end= Util.computeCabinetPoint(endPoint, box);
						
						Util.multiply(v_start, transformMatrix);
						Util.multiply(v_end, transformMatrix);
												
						exporter.drawLine(v_start, v_end, layer);
					}
					continue;
				}
				else if (box.getType().equalsIgnoreCase("S 10")) {
					// "S 10" gets its line table and also the middle polylines below.
					if (S10Box.lines.size() == 0) {
						S10Box.initS10BoxFaces();
					}

					for (int l=0; l<S10Box.lines.size(); ++l) {
						DXFLine line = S10Box.lines.get(l);
						
						Point3d startPoint = Util.getCopyPoint(line.startPoint);
						Point3d endPoint = Util.getCopyPoint(line.endPoint);
						
						Point3d v_start = Util.computeCabinetPoint(startPoint, box);
						Point3d v_end= Util.computeCabinetPoint(endPoint, box);
						
						Util.multiply(v_start, transformMatrix);
						Util.multiply(v_end, transformMatrix);
												
						exporter.drawLine(v_start, v_end, layer);						
					}						

					
					// add S10 middle lines
					for (int l=0; l<S10Box.polyLines.size(); ++l) {
						// Each polyline vertex stores its coordinates as strings under DXF group
						// codes 10, 20 and 30 (x, y, z). They are parsed, placed, transformed and
						// written back as strings on the copy from Util.getCopyPolyLine, and that
						// copy is drawn. A vertex string that is not a number throws
						// NumberFormatException.
						PolyLine line = S10Box.polyLines.get(l);
						PolyLine copyPolyLine = Util.getCopyPolyLine(line);
																	
						for (int l_v=0;l_v<copyPolyLine.vertices.size(); ++l_v){
        					PolyLineVertex vertex = copyPolyLine.vertices.get(l_v);
        					
        					// 10,20,30
        					Point3d pt = new Point3d();
        					double xVal = Double.parseDouble(vertex.tenVal);
        					double yVal = Double.parseDouble(vertex.twentyVal);
        					double zVal = Double.parseDouble(vertex.thirtyVal);
        					
        					pt.x = xVal;
        					pt.y = yVal;
        					pt.z = zVal;
        					
        					Point3d v = Util.computeCabinetPoint(pt, box);
        					
    						Util.multiply(v, transformMatrix);        					
        					
        					// Java's default double text is used. For example 1.5 becomes "1.5",
        					// and a value such as 0.0001 becomes "1.0E-4".
        					vertex.tenVal = v.x+"";
        					vertex.twentyVal = v.y+"";
        					vertex.thirtyVal = v.z+"";
        				}
						exporter.drawPolyLine(copyPolyLine, layer);
					}
					continue;
				}
			}
			
			// export Plate
			if (i > 0) {
				
				// Plates and frames join each box to the one before it, so the first box gets
				// none. Flown frames are chosen case-insensitively by the pair of types: an "S 10"
				// after an "E 12" or "E 15", an "IS 7" after an "IS 118", or an "IS 10" after an
				// "IS 119".
				Box prevBox = list.get(i-1);	
				
				// plate
				FrameDXFExporterUtil.exportYArrayStackingPlate(cabinet, exporter, box, prevBox, transformMatrix, layer);
				
				// Flown ? frame
				if (cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
					
					// S10
					if (box.getType().equalsIgnoreCase("S 10")
							&& (prevBox.getType().equalsIgnoreCase("E 12") 
									|| prevBox.getType().equalsIgnoreCase("E 15"))) {
						
						// S10 Frame
						FrameDXFExporterUtil.exportS10Frame(cabinet, exporter, box, prevBox, transformMatrix, layer);
					}
					// IS7
					else if (box.getType().equalsIgnoreCase("IS 7")						
							&& prevBox.getType().equalsIgnoreCase("IS 118")) {
						
						 // IS 7 Frame
						FrameDXFExporterUtil.exportIS7Frame(cabinet, exporter, box, prevBox, transformMatrix, layer);
					}
					// IS10
					else if (box.getType().equalsIgnoreCase("IS 10") 
							&& prevBox.getType().equalsIgnoreCase("IS 119"))  {
						
						 // IS 10 Frame
						FrameDXFExporterUtil.exportIS10Frame(cabinet, exporter, box, prevBox, transformMatrix, layer);
					}
				}
			}

						
			// BoxSpec
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());				
			
			// BoxVisual : draw box
			if ((box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119") || box.getType().equals("S 119") || box.getType().equals("IS 119") || box.getType().equals("S 118") || box.getType().equals("IS 118")) && box.getPreset().equalsIgnoreCase(Preset.FBF)) {
						
				// special FBF box
				export_FBF(exporter, boxSpec, box, transformMatrix, layer);
			}
			else if ((box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119") || box.getType().equals("S 119") || box.getType().equals("IS 119") || box.getType().equals("S 118") || box.getType().equals("IS 118")) && box.getPreset().equalsIgnoreCase(Preset.FB)) {
				
				// special FB box
				export_FB(exporter, boxSpec, box, transformMatrix, layer);
			}
						
			else if ((box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119") || box.getType().equals("S 119") || box.getType().equals("IS 119") ) && box.getPreset().equalsIgnoreCase(Preset.EF)) {
						
				// special EF box
				export_EF(exporter, boxSpec, box, transformMatrix, layer);				
			} 
				
			
			else {		
				
				// Point3d
				Point3d v0 = new Point3d();
				// Same generic six-face box as in exportSub, rear corners as "start" and front
				// corners as "end".
				Point3d v1 = new Point3d();
				Point3d v2 = new Point3d();
				Point3d v3 = new Point3d();
	
				Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
				Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
				Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
				Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
	
				Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
				Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
				Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
				Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
		
				// All corners go through the array's transformMatrix, the same one used for the
				// plates, frames and line sets above.
				Util.multiply(frontTopPointA, transformMatrix);
				Util.multiply(rearTopPointA, transformMatrix);
				Util.multiply(frontBasePointA, transformMatrix);
				Util.multiply(rearBasePointA, transformMatrix);
				Util.multiply(frontTopPointB, transformMatrix);
				Util.multiply(rearTopPointB, transformMatrix);
				Util.multiply(frontBasePointB, transformMatrix);
				Util.multiply(rearBasePointB, transformMatrix);
	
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
				
				// Top
				// startB.top/startA.top/endA.top/endB.top
				v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				exporter.drawQuadFace(v0, v1, v2, v3, layer);
				
				// Bottom
				// startA.base/startB.base/endB.base/endA.base
				v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				exporter.drawQuadFace(v0, v1, v2, v3, layer);
							
				// A 
				// startA.top/startA.base/endA.base/endA.top
				v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				exporter.drawQuadFace(v0, v1, v2, v3, layer);
				
				// B 
				// endB.top/endB.base/startB.base/startB.top
				v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				exporter.drawQuadFace(v0, v1, v2, v3, layer);
				
				// Left
				// startB.top/startB.base/startA.base/startA.top
				v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				exporter.drawQuadFace(v0, v1, v2, v3, layer);
				
				// Right
				// endA.top/endA.base/endB.base/endB.top
				v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				exporter.drawQuadFace(v0, v1, v2, v3, layer);
			} // else
		} // for (int i=0; i<list.size(); ++i)
		
		// center of gravity : draw 3 circles
		Util.computeCenterOfGravity(cabinet);
		// Same three marker circles as exportSub, with 20 steps of 18 degrees and radius 0.05,
		// around this array's transformed centre of gravity.
		Point3d cOfGravity = Util.convertToDrawingUnit(cabinet.getCenterOfGravity());
		Util.multiply(cOfGravity, transformMatrix);		
		
		List<Point3d> circlePoints = new ArrayList<Point3d> ();
		Point3d startPoint = Util.getCopyPoint(cOfGravity);
		startPoint.x += 0.05;
		circlePoints.add(startPoint);
		double angle = 18.0;
		
		// on y-flat plane
		Point3d refPoint = Util.getCopyPoint(startPoint);
		for (int i=0; i<20; i++) {			
			Transform3D c_transform = new Transform3D();
			c_transform.setIdentity();
			
			// translation to the center
			Transform3D offsetTranslation = new Transform3D();
			offsetTranslation.setTranslation(new Vector3d(cOfGravity.x, cOfGravity.y, cOfGravity.z));
			c_transform.mul(offsetTranslation);
			
			// rotate y-axis
			Transform3D rotation = new Transform3D();
			rotation.rotY(Math.toRadians(angle));
			c_transform.mul(rotation);
			
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-cOfGravity.x, -cOfGravity.y, -cOfGravity.z));
			c_transform.mul(inverseTranslation);
			
			Matrix4d tMatrix = new Matrix4d();
			c_transform.get(tMatrix);
			
			Util.multiply(refPoint, tMatrix);
			
			circlePoints.add(Util.getCopyPoint(refPoint));
		}
					
		// draw circle
		for (int i=0; i<circlePoints.size()-1; ++i){
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(i+1);
		
			exporter.drawLine(start, end, layer);
		}
		// Points 0 and 10 are opposite each other, and so are 5 and 15, giving lines along x and z
		// through the centre.
		Point3d crossOne = circlePoints.get(0);
		Point3d crossTwo = circlePoints.get(10);
		exporter.drawLine(crossOne, crossTwo, layer);
		crossOne = circlePoints.get(5);
		crossTwo = circlePoints.get(15);
		exporter.drawLine(crossOne, crossTwo, layer);
		

		
		// on x-flat plane
		circlePoints.clear(); 
		
		// Second circle in the plane turned about x, starting 0.05 below the centre in y; it gets
		// no cross lines.
		startPoint = Util.getCopyPoint(cOfGravity);
		startPoint.y -= 0.05;
		circlePoints.add(startPoint);
		angle = 18.0;
				
		refPoint = Util.getCopyPoint(startPoint);
		for (int i=0; i<20; i++) {			
			Transform3D c_transform = new Transform3D();
			c_transform.setIdentity();
			
			// translation to the center
			Transform3D offsetTranslation = new Transform3D();
			offsetTranslation.setTranslation(new Vector3d(cOfGravity.x, cOfGravity.y, cOfGravity.z));
			c_transform.mul(offsetTranslation);
			
			// rotate x-axis
			Transform3D rotation = new Transform3D();
			rotation.rotX(Math.toRadians(angle));
			c_transform.mul(rotation);
			
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-cOfGravity.x, -cOfGravity.y, -cOfGravity.z));
			c_transform.mul(inverseTranslation);
			
			Matrix4d tMatrix = new Matrix4d();
			c_transform.get(tMatrix);
			
			Util.multiply(refPoint, tMatrix);
			
			circlePoints.add(Util.getCopyPoint(refPoint));
		}
					
		// draw circle
		for (int i=0; i<circlePoints.size()-1; ++i){
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(i+1);
		
			exporter.drawLine(start, end, layer);
		}

		// on z-flat plane
		circlePoints.clear(); 
		
		// Third circle turned about z from +x. Its 5-15 cross is a line along y.
		startPoint = Util.getCopyPoint(cOfGravity);
		startPoint.x += 0.05;
		circlePoints.add(startPoint);
		angle = 18.0;
		
		refPoint = Util.getCopyPoint(startPoint);
		for (int i=0; i<20; i++) {			
			Transform3D c_transform = new Transform3D();
			c_transform.setIdentity();
			
			// translation to the center
			Transform3D offsetTranslation = new Transform3D();
			offsetTranslation.setTranslation(new Vector3d(cOfGravity.x, cOfGravity.y, cOfGravity.z));
			c_transform.mul(offsetTranslation);
			
			// rotate z-axis
			Transform3D rotation = new Transform3D();
			rotation.rotZ(Math.toRadians(angle));
			c_transform.mul(rotation);
			
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-cOfGravity.x, -cOfGravity.y, -cOfGravity.z));
			c_transform.mul(inverseTranslation);
			
			Matrix4d tMatrix = new Matrix4d();
			c_transform.get(tMatrix);
			
			Util.multiply(refPoint, tMatrix);
			
			circlePoints.add(Util.getCopyPoint(refPoint));
		}
					
		// draw circle
		for (int i=0; i<circlePoints.size()-1; ++i){
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(i+1);
		
			exporter.drawLine(start, end, layer);
		}

		// Only the 5-15 pair is drawn here, because 0-10 would repeat the x line of the first
		// circle. The array frame is written after the markers.
		crossOne = circlePoints.get(5);
		crossTwo = circlePoints.get(15);
		exporter.drawLine(crossOne, crossTwo, layer);		
		
		// export yarray-frame
		FrameDXFExporterUtil.exportYArrayFrame(cabinet, exporter, transformMatrix, layer);
	}	
}
