/*
 * Writes the design room's objects and their surfaces to a PrintWriter as a line-based text format
 * of "#Header" lines and "key = value" lines. saveObjData walks every object in
 * DesignRoomObjPanel.objMap and hands each surface to saveSurface, which writes a common header, a
 * block chosen by the surface's concrete type, and then the surface's mirror and symmetry
 * partners. The partners go through saveSurfaceMirror and saveSurfaceSymmetry, which can call each
 * other. The static savedSurfaces list is shared by all four writers to record which surface IDs
 * have been written, so it must be a live list before any surface is saved.
 */
package shooter.view;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;

import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.Polar;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Holds only static members and static state, so two saves running at the same time would share
 * one savedSurfaces list and mix their records.
 */
public class DesignRoomObjWUtil {

	/**
	 * IDs of surfaces already written for the current object, held as decimal strings built from
	 * intValue(), so a surface with ID 12 is recorded as "12" and compared with String equality.
	 * It starts null and is only made a list by clearSavedObjSurfaceList.
	 */
	public static List<String> savedSurfaces;
	
	/**
	 * Replaces the list with a new empty one instead of clearing it in place. This is also how the
	 * list is first created, so it must run before saveSurface, saveSurfaceMirror or
	 * saveSurfaceSymmetry add to it.
	 */
	public static void clearSavedObjSurfaceList(){
		savedSurfaces = new ArrayList<String>();
	}
	
	/**
	 * Writes the "#Objects" header, the object count, and then one "#Object" block per object,
	 * each followed by that object's surface blocks. Nothing here flushes or closes out, so the
	 * caller owns the writer. If objMap is empty, only the header and "Number of Objects = 0" are
	 * written, and savedSurfaces is never reset.
	 */
	public static void saveObjData(PrintWriter out){
		
		// OBJECT DATA:
		// object name = Object
		out.println("#Objects"); 
		// Reads the panel's shared static map directly, so the output reflects whatever the panel
		// holds at the moment of the call.
		Map<String, Obj> objMap = DesignRoomObjPanel.objMap;
		// The count is taken from the map before iterating, so with two entries the line reads
		// "Number of Objects = 2" and exactly two "#Object" blocks follow, provided the map is not
		// changed during the write.
		out.println("Number of Objects = " + objMap.size());
		// Uses a raw Iterator over the entry set, so objects are written in whatever order
		// objMap's entry iterator yields and each value needs the cast below.
		Iterator it = objMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry =(Map.Entry) it.next();
			// Only the entry value is used, and the entry key is ignored. The name written comes
			// from the Obj itself.
			Obj obj = (Obj) entry.getValue();

			// save object's data:
			out.println("#Object");
			// These four lines form the fixed per-object header, and each value is the plain
			// string form of its getter's result, so booleans appear as "true" or "false".
			out.println("name = " + obj.getName());
			out.println("initActivate = " + obj.isInitActivate());
			out.println("refAxisName = " + obj.getRefAxisName());
			out.println("Color = " + obj.getColor());


			// This counts every entry in the surface list, including those that are later skipped
			// because they were already written as another surface's mirror or symmetry.
			out.println("Number of Surfaces = " + obj.getSurfaceList().size());
			// Resets the written-ID record per object, so duplicate suppression only works within
			// one object's surfaces and never across objects.
			clearSavedObjSurfaceList();
			List<ObjSurface> surfaceList = obj.getSurfaceList();
			
			// write Selected Object Surface:
			if(surfaceList.size() > 0){
				// The "#Object Surfaces" header and the selection line are written only when the
				// object has at least one surface. An empty object goes straight from "Number of
				// Surfaces = 0" to the next "#Object".
				out.println("#Object Surfaces");
				// The selection is looked up by object name, so two objects with the same name
				// share one selection entry.
				ObjSurface selectedSurface = DesignRoomObjPanel.selectedSurfaceMap.get(obj.getName());
				// With no selected surface the line is still written, with nothing after the
				// equals sign, so a reader can always expect this key.
				String selectedSurfaceID = "";
				if(selectedSurface != null){
					selectedSurfaceID = selectedSurface.getID().toString();
				}
				// For a selected surface with ID 7 this writes "Selected Object Surface = 7",
				// using the ID's toString form.
				out.println("Selected Object Surface = " + selectedSurfaceID);
			}

			// write Object Surfaces, skipping those already written as mirror or symmetry:
			for(int i = 0; i < surfaceList.size(); i++){
				ObjSurface surface = surfaceList.get(i);
				// A surface is skipped if a partner write already recorded it. For example, with
				// list [A id 1 with mirror id 2 and symmetry id 3, B id 2, C id 3, D id 4]: i=0
				// writes A, then B, then C, recording "1", "2" and "3". i=1 and i=2 find "2" and
				// "3" and skip. i=3 writes D. The output order is A, B, C, D.
				if(!savedSurfaces.contains(surface.getID().intValue() + "")){
					// The ID is recorded before saveSurface runs, because saveSurface itself never
					// adds its own surface to the list. Partner writers that look up this ID
					// therefore see it already present.
					savedSurfaces.add(surface.getID().intValue()+"");
					// 1. save surface itself
					saveSurface(out, surface);
				}
			}
			// Empties the list in place after the object's surfaces are done. The next object's
			// clearSavedObjSurfaceList call then replaces it with a fresh list anyway.
			savedSurfaces.clear();
		}
	
	}

	/**
	 * Writes one "#Object Surface" block: a common header, a type-specific body, and then the
	 * mirror and symmetry partners. It neither checks nor records savedSurfaces for the surface it
	 * is given, so callers must do that, as saveObjData does.
	 */
	public static void saveSurface(PrintWriter out, ObjSurface surface){
		
		// save surface:
		out.println("#Object Surface");
		// The header lines are the same in all three writers and come in a fixed order, so a
		// reader can take them line by line before reaching the "Type" line.
		out.println("ID = " + surface.getID());
		out.println("Name = " + surface.getName());
		out.println("activate = " + surface.isActivated());
		out.println("objName = " + surface.getObjName());
		out.println("Color = " + surface.getColor());
		// The file keys do not match the getter names. hasMirror() is written as "hasMirrorX" and
		// hasSymmetry() as "hasMirrorY", and likewise isMirror() becomes "isMirrorX" and
		// isSymmetry() becomes "isMirrorY". A reader must map them back the same way.
		out.println("hasMirrorX = " + surface.hasMirror());
		out.println("hasMirrorY = " + surface.hasSymmetry());
		out.println("isMirrorX = " + surface.isMirror());
		out.println("isMirrorY = " + surface.isSymmetry());
		out.println("isCenterX = " + surface.isCenterX());
		out.println("isCenterY = " + surface.isCenterY());


		
		// save surface data according to surface type:
		if(surface instanceof ArcQuadObjSurface){
			// Only the first instanceof test that matches writes a body. The order of these tests
			// therefore decides which layout a surface that is an instance of several listed types
			// receives. A surface matching none gets only the common header, with no "Type" line.
			ArcQuadObjSurface aqs = (ArcQuadObjSurface)surface;
			// 1. object surface type for building surface object
			out.println("Type = Arc Quad");
			// 2. object surface data
			out.println("v0 = " + aqs.getV0());
			out.println("v1 = " + aqs.getV1());
			out.println("v2 = " + aqs.getV2());
			out.println("v3 = " + aqs.getV3());
			
			// The arc values are written through doubleValue(), so they appear as plain double
			// text such as "arcZ1 = 2.5" rather than in the getter's own string form.
			out.println("arcZ1 = " + aqs.getArcZ1().doubleValue());
			out.println("arcZ2 = " + aqs.getArcZ2().doubleValue());
			out.println("arcR1 = " + aqs.getArcRadius1().doubleValue());
			out.println("arcR2 = " + aqs.getArcRadius2().doubleValue());
			
			
			// 3. polars:
			out.println("p0 = " + aqs.getP0());
			// Polars are written after the vertices and the arc values, one per vertex, in vertex
			// order p0 to p3.
			out.println("p1 = " + aqs.getP1());
			out.println("p2 = " + aqs.getP2());
			out.println("p3 = " + aqs.getP3());
			
			// 4. save surface linked object data:
			out.println("#Linked Objects");
			// Link data is looked up by the vertex keys "V0" to "V3", and each of the three link
			// sections below uses the same keys in the same order.
			String linkedObjV0 = (surface.getLinkedObjName("V0"));
			String linkedObjV1 = (surface.getLinkedObjName("V1"));
			String linkedObjV2 = (surface.getLinkedObjName("V2"));
			String linkedObjV3 = (surface.getLinkedObjName("V3"));
			// A missing link becomes an empty string, because string concatenation with null would
			// otherwise write "V0 = null". With the replacement the line reads "V0 = ".
			if(linkedObjV0 == null ){
				linkedObjV0 = "";
			}
			if(linkedObjV1 == null ){
				linkedObjV1 = "";
			}
			if(linkedObjV2 == null ){
				linkedObjV2 = "";
			}
			if(linkedObjV3 == null ){
				linkedObjV3 = "";
			}
			// The same "V0" to "V3" labels recur in all three link sections, so a reader must
			// track the preceding "#Linked ..." header to know which kind of value each line
			// carries.
			out.println("V0 = " + linkedObjV0);
			out.println("V1 = " + linkedObjV1);
			out.println("V2 = " + linkedObjV2);
			out.println("V3 = " + linkedObjV3);
			
			// 5. save surface linked object surface data:
			out.println("#Linked Object Surfaces");
			// Linked surface IDs arrive as Integer and may be null for an unlinked vertex.
			Integer linkedSurfaceV0 = surface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = surface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = surface.getLinkedSurfaceID("V2");
			Integer linkedSurfaceV3 = surface.getLinkedSurfaceID("V3");
			// set string data:
			String linkedSurfaceV0Str = "";
			String linkedSurfaceV1Str = "";
			String linkedSurfaceV2Str = "";
			String linkedSurfaceV3Str = "";
			// A null ID leaves the empty default in place, while ID 5 is written as "V0 = 5". This
			// avoids writing "null" into the file.
			if(linkedSurfaceV0 != null){
				linkedSurfaceV0Str = linkedSurfaceV0.toString();
			}
			if(linkedSurfaceV1 != null){
				linkedSurfaceV1Str = linkedSurfaceV1.toString();
			}
			if(linkedSurfaceV2 != null){
				linkedSurfaceV2Str = linkedSurfaceV2.toString();
			}
			if(linkedSurfaceV3 != null){
				linkedSurfaceV3Str = linkedSurfaceV3.toString();
			}
			out.println("V0 = " + linkedSurfaceV0Str);
			out.println("V1 = " + linkedSurfaceV1Str);
			out.println("V2 = " + linkedSurfaceV2Str);
			out.println("V3 = " + linkedSurfaceV3Str);
			
			// 6. save surface linked object vertex data:
			out.println("#Linked Vertices");
			// The linked vertex values are strings taken as returned, except that null is replaced
			// by an empty string.
			String linkedVertexV0 = (surface.getLinkedVertex("V0"));
			String linkedVertexV1 = (surface.getLinkedVertex("V1"));
			String linkedVertexV2 = (surface.getLinkedVertex("V2"));
			String linkedVertexV3 = (surface.getLinkedVertex("V3"));
			if(linkedVertexV0 == null ){
				linkedVertexV0 = "";
			}
			if(linkedVertexV1 == null ){
				linkedVertexV1 = "";
			}
			if(linkedVertexV2 == null ){
				linkedVertexV2 = "";
			}
			if(linkedVertexV3 == null ){
				linkedVertexV3 = "";
			}
			
			out.println("V0 = " + linkedVertexV0);
			out.println("V1 = " + linkedVertexV1);
			out.println("V2 = " + linkedVertexV2);
			out.println("V3 = " + linkedVertexV3);
			
			
			
		}else 	if(surface instanceof QuadBlockObjSurface){
			// The block types write "direction" and "distance" ahead of their vertices, so the
			// reader's key order for a "Quad Block" differs from a plain "Quad" only by those two
			// leading lines.
			QuadBlockObjSurface bqs = (QuadBlockObjSurface)surface;
			// 1. object surface type for building surface object
			out.println("Type = Quad Block");
			
			// 2. object surface data
			out.println("direction = " + bqs.getDirection());
			// direction and distance use their getters' default string form, unlike the arc
			// values, which go through doubleValue().
			out.println("distance = " + bqs.getDistance());
			out.println("v0 = " + bqs.getV0());
			out.println("v1 = " + bqs.getV1());
			out.println("v2 = " + bqs.getV2());
			out.println("v3 = " + bqs.getV3());
			
			// 3. polars:
			out.println("p0 = " + bqs.getP0());
			out.println("p1 = " + bqs.getP1());
			out.println("p2 = " + bqs.getP2());
			out.println("p3 = " + bqs.getP3());
			
			// 4. save surface linked object data:
			out.println("#Linked Objects");
			String linkedObjV0 = (surface.getLinkedObjName("V0"));
			String linkedObjV1 = (surface.getLinkedObjName("V1"));
			String linkedObjV2 = (surface.getLinkedObjName("V2"));
			String linkedObjV3 = (surface.getLinkedObjName("V3"));
			if(linkedObjV0 == null ){
				linkedObjV0 = "";
			}
			if(linkedObjV1 == null ){
				linkedObjV1 = "";
			}
			if(linkedObjV2 == null ){
				linkedObjV2 = "";
			}
			if(linkedObjV3 == null ){
				linkedObjV3 = "";
			}
			out.println("V0 = " + linkedObjV0);
			out.println("V1 = " + linkedObjV1);
			out.println("V2 = " + linkedObjV2);
			out.println("V3 = " + linkedObjV3);
			
			// 5. save surface linked object surface data:
			out.println("#Linked Object Surfaces");
			Integer linkedSurfaceV0 = surface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = surface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = surface.getLinkedSurfaceID("V2");
			Integer linkedSurfaceV3 = surface.getLinkedSurfaceID("V3");
			// set string data:
			String linkedSurfaceV0Str = "";
			String linkedSurfaceV1Str = "";
			String linkedSurfaceV2Str = "";
			String linkedSurfaceV3Str = "";
			if(linkedSurfaceV0 != null){
				linkedSurfaceV0Str = linkedSurfaceV0.toString();
			}
			if(linkedSurfaceV1 != null){
				linkedSurfaceV1Str = linkedSurfaceV1.toString();
			}
			if(linkedSurfaceV2 != null){
				linkedSurfaceV2Str = linkedSurfaceV2.toString();
			}
			if(linkedSurfaceV3 != null){
				linkedSurfaceV3Str = linkedSurfaceV3.toString();
			}
			out.println("V0 = " + linkedSurfaceV0Str);
			out.println("V1 = " + linkedSurfaceV1Str);
			out.println("V2 = " + linkedSurfaceV2Str);
			out.println("V3 = " + linkedSurfaceV3Str);
			
			// 6. save surface linked object vertex data:
			out.println("#Linked Vertices");
			String linkedVertexV0 = (surface.getLinkedVertex("V0"));
			String linkedVertexV1 = (surface.getLinkedVertex("V1"));
			String linkedVertexV2 = (surface.getLinkedVertex("V2"));
			String linkedVertexV3 = (surface.getLinkedVertex("V3"));
			if(linkedVertexV0 == null ){
				linkedVertexV0 = "";
			}
			if(linkedVertexV1 == null ){
				linkedVertexV1 = "";
			}
			if(linkedVertexV2 == null ){
				linkedVertexV2 = "";
			}
			if(linkedVertexV3 == null ){
				linkedVertexV3 = "";
			}
			
			out.println("V0 = " + linkedVertexV0);
			out.println("V1 = " + linkedVertexV1);
			out.println("V2 = " + linkedVertexV2);
			out.println("V3 = " + linkedVertexV3);
			
			
			
		}else if(surface instanceof QuadObjSurface){
			// A plain quad writes four vertices, four polars and the three four-entry link
			// sections, with nothing else type-specific.
			QuadObjSurface qs = (QuadObjSurface)surface;
			// 1. object surface type for building surface object
			out.println("Type = Quad");
			
			// 2. object surface data
			out.println("v0 = " + qs.getV0());
			out.println("v1 = " + qs.getV1());
			out.println("v2 = " + qs.getV2());
			out.println("v3 = " + qs.getV3());
			
			// 3. polars:
			out.println("p0 = " + qs.getP0());
			out.println("p1 = " + qs.getP1());
			out.println("p2 = " + qs.getP2());
			out.println("p3 = " + qs.getP3());
			
			// 4. save surface linked object data:
			out.println("#Linked Objects");
			String linkedObjV0 = (surface.getLinkedObjName("V0"));
			String linkedObjV1 = (surface.getLinkedObjName("V1"));
			String linkedObjV2 = (surface.getLinkedObjName("V2"));
			String linkedObjV3 = (surface.getLinkedObjName("V3"));
			if(linkedObjV0 == null ){
				linkedObjV0 = "";
			}
			if(linkedObjV1 == null ){
				linkedObjV1 = "";
			}
			if(linkedObjV2 == null ){
				linkedObjV2 = "";
			}
			if(linkedObjV3 == null ){
				linkedObjV3 = "";
			}
			out.println("V0 = " + linkedObjV0);
			out.println("V1 = " + linkedObjV1);
			out.println("V2 = " + linkedObjV2);
			out.println("V3 = " + linkedObjV3);
			
			// 5. save surface linked object surface data:
			out.println("#Linked Object Surfaces");
			Integer linkedSurfaceV0 = surface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = surface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = surface.getLinkedSurfaceID("V2");
			Integer linkedSurfaceV3 = surface.getLinkedSurfaceID("V3");
			// set string data:
			String linkedSurfaceV0Str = "";
			String linkedSurfaceV1Str = "";
			String linkedSurfaceV2Str = "";
			String linkedSurfaceV3Str = "";
			if(linkedSurfaceV0 != null){
				linkedSurfaceV0Str = linkedSurfaceV0.toString();
			}
			if(linkedSurfaceV1 != null){
				linkedSurfaceV1Str = linkedSurfaceV1.toString();
			}
			if(linkedSurfaceV2 != null){
				linkedSurfaceV2Str = linkedSurfaceV2.toString();
			}
			if(linkedSurfaceV3 != null){
				linkedSurfaceV3Str = linkedSurfaceV3.toString();
			}
			out.println("V0 = " + linkedSurfaceV0Str);
			out.println("V1 = " + linkedSurfaceV1Str);
			out.println("V2 = " + linkedSurfaceV2Str);
			out.println("V3 = " + linkedSurfaceV3Str);
			
			// 6. save surface linked object vertex data:
			out.println("#Linked Vertices");
			String linkedVertexV0 = (surface.getLinkedVertex("V0"));
			String linkedVertexV1 = (surface.getLinkedVertex("V1"));
			String linkedVertexV2 = (surface.getLinkedVertex("V2"));
			String linkedVertexV3 = (surface.getLinkedVertex("V3"));
			if(linkedVertexV0 == null ){
				linkedVertexV0 = "";
			}
			if(linkedVertexV1 == null ){
				linkedVertexV1 = "";
			}
			if(linkedVertexV2 == null ){
				linkedVertexV2 = "";
			}
			if(linkedVertexV3 == null ){
				linkedVertexV3 = "";
			}
			
			out.println("V0 = " + linkedVertexV0);
			out.println("V1 = " + linkedVertexV1);
			out.println("V2 = " + linkedVertexV2);
			out.println("V3 = " + linkedVertexV3);
			
			
			
		}else if(surface instanceof TriObjSurface){
			// Triangle types write three vertices and three polars, and their link sections stop
			// at "V2". A reader must use the "Type" line to know whether a "V3" line follows.
			TriObjSurface ts = (TriObjSurface)surface;
			// 1. object surface type for building surface object
			out.println("Type = Tri");
			
			// 2. object surface data
			out.println("v0 = " + ts.getV0());
			out.println("v1 = " + ts.getV1());
			out.println("v2 = " + ts.getV2());
			
			// 3. polars:
			out.println("p0 = " + ts.getP0());
			out.println("p1 = " + ts.getP1());
			out.println("p2 = " + ts.getP2());
			
			// 4. save surface linked object data:
			out.println("#Linked Objects");
			// Only V0 to V2 are queried for a triangle, so any link stored under "V3" on such a
			// surface is never written.
			String linkedObjV0 = (surface.getLinkedObjName("V0"));
			String linkedObjV1 = (surface.getLinkedObjName("V1"));
			String linkedObjV2 = (surface.getLinkedObjName("V2"));
			if(linkedObjV0 == null ){
				linkedObjV0 = "";
			}
			if(linkedObjV1 == null ){
				linkedObjV1 = "";
			}
			if(linkedObjV2 == null ){
				linkedObjV2 = "";
			}
			out.println("V0 = " + linkedObjV0);
			out.println("V1 = " + linkedObjV1);
			out.println("V2 = " + linkedObjV2);
			
			// 5. save surface linked object surface data:
			out.println("#Linked Object Surfaces");
			Integer linkedSurfaceV0 = surface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = surface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = surface.getLinkedSurfaceID("V2");
			// set string data:
			String linkedSurfaceV0Str = "";
			String linkedSurfaceV1Str = "";
			String linkedSurfaceV2Str = "";
			if(linkedSurfaceV0 != null){
				linkedSurfaceV0Str = linkedSurfaceV0.toString();
			}
			if(linkedSurfaceV1 != null){
				linkedSurfaceV1Str = linkedSurfaceV1.toString();
			}
			if(linkedSurfaceV2 != null){
				linkedSurfaceV2Str = linkedSurfaceV2.toString();
			}
			out.println("V0 = " + linkedSurfaceV0Str);
			out.println("V1 = " + linkedSurfaceV1Str);
			out.println("V2 = " + linkedSurfaceV2Str);
			
			// 6. save surface linked object vertex data:
			out.println("#Linked Vertices");
			String linkedVertexV0 = (surface.getLinkedVertex("V0"));
			String linkedVertexV1 = (surface.getLinkedVertex("V1"));
			String linkedVertexV2 = (surface.getLinkedVertex("V2"));
			if(linkedVertexV0 == null ){
				linkedVertexV0 = "";
			}
			if(linkedVertexV1 == null ){
				linkedVertexV1 = "";
			}
			if(linkedVertexV2 == null ){
				linkedVertexV2 = "";
			}
			
			out.println("V0 = " + linkedVertexV0);
			out.println("V1 = " + linkedVertexV1);
			out.println("V2 = " + linkedVertexV2);
			
			
			
		}else if(surface instanceof TriBlockObjSurface){
			// This is the same layout as "Tri" with "direction" and "distance" written ahead of
			// the vertices.
			TriBlockObjSurface tbs = (TriBlockObjSurface)surface;
			// 1. object surface type for building surface object
			out.println("Type = Tri Block");
			
			// 2. object surface data
			out.println("direction = " + tbs.getDirection());
			out.println("distance = " + tbs.getDistance());
			out.println("v0 = " + tbs.getV0());
			out.println("v1 = " + tbs.getV1());
			out.println("v2 = " + tbs.getV2());
			
			// 3. polars:
			out.println("p0 = " + tbs.getP0());
			out.println("p1 = " + tbs.getP1());
			out.println("p2 = " + tbs.getP2());
			
			// 4. save surface linked object data:
			out.println("#Linked Objects");
			String linkedObjV0 = (surface.getLinkedObjName("V0"));
			String linkedObjV1 = (surface.getLinkedObjName("V1"));
			String linkedObjV2 = (surface.getLinkedObjName("V2"));
			if(linkedObjV0 == null ){
				linkedObjV0 = "";
			}
			if(linkedObjV1 == null ){
				linkedObjV1 = "";
			}
			if(linkedObjV2 == null ){
				linkedObjV2 = "";
			}
			out.println("V0 = " + linkedObjV0);
			out.println("V1 = " + linkedObjV1);
			out.println("V2 = " + linkedObjV2);
			
			// 5. save surface linked object surface data:
			out.println("#Linked Object Surfaces");
			Integer linkedSurfaceV0 = surface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = surface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = surface.getLinkedSurfaceID("V2");
			// set string data:
			String linkedSurfaceV0Str = "";
			String linkedSurfaceV1Str = "";
			String linkedSurfaceV2Str = "";
			if(linkedSurfaceV0 != null){
				linkedSurfaceV0Str = linkedSurfaceV0.toString();
			}
			if(linkedSurfaceV1 != null){
				linkedSurfaceV1Str = linkedSurfaceV1.toString();
			}
			if(linkedSurfaceV2 != null){
				linkedSurfaceV2Str = linkedSurfaceV2.toString();
			}
			out.println("V0 = " + linkedSurfaceV0Str);
			out.println("V1 = " + linkedSurfaceV1Str);
			out.println("V2 = " + linkedSurfaceV2Str);
			
			// 6. save surface linked object vertex data:
			out.println("#Linked Vertices");
			String linkedVertexV0 = (surface.getLinkedVertex("V0"));
			String linkedVertexV1 = (surface.getLinkedVertex("V1"));
			String linkedVertexV2 = (surface.getLinkedVertex("V2"));
			if(linkedVertexV0 == null ){
				linkedVertexV0 = "";
			}
			if(linkedVertexV1 == null ){
				linkedVertexV1 = "";
			}
			if(linkedVertexV2 == null ){
				linkedVertexV2 = "";
			}
			
			out.println("V0 = " + linkedVertexV0);
			out.println("V1 = " + linkedVertexV1);
			out.println("V2 = " + linkedVertexV2);
			
			
			
		}else if(surface instanceof ArcTriObjSurface){
			// An arc triangle carries a single arc height and radius, written between the vertices
			// and the polars, in contrast to the two pairs of an arc quad.
			ArcTriObjSurface ts = (ArcTriObjSurface)surface;

			// 1. object surface type for building surface object
			out.println("Type = Arc Tri");
			
			// 2. object surface data
			out.println("v0 = " + ts.getV0());
			out.println("v1 = " + ts.getV1());
			out.println("v2 = " + ts.getV2());
			
			// Both arc values are written as doubleValue() text, so "arcZ = 1.0" rather than the
			// getter's own formatting.
			out.println("arcZ = " + ts.getArcZ().doubleValue());
			out.println("arcR = " + ts.getArcRadius().doubleValue());
			
			// 3. polars:
			out.println("p0 = " + ts.getP0());
			out.println("p1 = " + ts.getP1());
			out.println("p2 = " + ts.getP2());

			// 4. save surface linked object data:
			out.println("#Linked Objects");
			String linkedObjV0 = (surface.getLinkedObjName("V0"));
			String linkedObjV1 = (surface.getLinkedObjName("V1"));
			String linkedObjV2 = (surface.getLinkedObjName("V2"));
			if(linkedObjV0 == null ){
				linkedObjV0 = "";
			}
			if(linkedObjV1 == null ){
				linkedObjV1 = "";
			}
			if(linkedObjV2 == null ){
				linkedObjV2 = "";
			}
			out.println("V0 = " + linkedObjV0);
			out.println("V1 = " + linkedObjV1);
			out.println("V2 = " + linkedObjV2);
			
			// 5. save surface linked object surface data:
			out.println("#Linked Object Surfaces");
			Integer linkedSurfaceV0 = surface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = surface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = surface.getLinkedSurfaceID("V2");
			// set string data:
			String linkedSurfaceV0Str = "";
			String linkedSurfaceV1Str = "";
			String linkedSurfaceV2Str = "";
			if(linkedSurfaceV0 != null){
				linkedSurfaceV0Str = linkedSurfaceV0.toString();
			}
			if(linkedSurfaceV1 != null){
				linkedSurfaceV1Str = linkedSurfaceV1.toString();
			}
			if(linkedSurfaceV2 != null){
				linkedSurfaceV2Str = linkedSurfaceV2.toString();
			}
			out.println("V0 = " + linkedSurfaceV0Str);
			out.println("V1 = " + linkedSurfaceV1Str);
			out.println("V2 = " + linkedSurfaceV2Str);
			
			// 6. save surface linked object vertex data:
			out.println("#Linked Vertices");
			String linkedVertexV0 = (surface.getLinkedVertex("V0"));
			String linkedVertexV1 = (surface.getLinkedVertex("V1"));
			String linkedVertexV2 = (surface.getLinkedVertex("V2"));
			if(linkedVertexV0 == null ){
				linkedVertexV0 = "";
			}
			if(linkedVertexV1 == null ){
				linkedVertexV1 = "";
			}
			if(linkedVertexV2 == null ){
				linkedVertexV2 = "";
			}
			
			out.println("V0 = " + linkedVertexV0);
			out.println("V1 = " + linkedVertexV1);
			out.println("V2 = " + linkedVertexV2);
			
						
		}else if(surface instanceof PolygonObjSurface){
			// The polygon body has no fixed vertex count and, unlike every other type, writes no
			// "#Linked ..." sections.
			PolygonObjSurface ps = (PolygonObjSurface)surface;
			
			// 1. object surface type for building surface object
			out.println("Type = Polygon");
			
			// 2. object surface data
			out.println("Number of Vertices = " + ps.getNumVertices());
			// Vertices are numbered from 1 in the file, so a 4-vertex polygon writes "vertex 1" to
			// "vertex 4" for list indexes 0 to 3.
			for(int i = 0; i < ps.getNumVertices(); i++){
				// getVertices() is called again on each pass. The list must hold at least
				// getNumVertices() entries, or get(i) throws IndexOutOfBoundsException.
				Point3d v = ps.getVertices().get(i);
				out.println("vertex " + (i+1) + " = " + v);
			}
			// All vertices come first and all polars second, rather than pairs. For 3 vertices the
			// order is vertex 1, vertex 2, vertex 3, polar 1, polar 2, polar 3.
			for(int i = 0; i < ps.getNumVertices(); i++){
				// Polars are indexed by the vertex count, so getPolars() must also hold at least
				// getNumVertices() entries.
				Polar p = ps.getPolars().get(i);
				out.println("polar " + (i+1) + " = " + p);
			}

		}
		
		// save mirror and symmetry surfaces:
		if(surface.hasMirror()){
			// Partners are written right after this surface's own block, mirror first and symmetry
			// second, so in the file they always follow the surface that owns them.
			// saveSurfaceMirror records the mirror's ID so the main loop later skips it.
			saveSurfaceMirror(out, surface.getMirror());
		}
		if(surface.hasSymmetry()){
			// The symmetry partner is written here without consulting savedSurfaces, and
			// saveSurfaceSymmetry records its ID itself.
			saveSurfaceSymmetry(out, surface.getSymmetry());
		}
		
	}

	/**
	 * Writes a mirror partner with the same block layout as saveSurface. It records its own ID
	 * first and then follows only its symmetry link, never its mirror link, so a mirror's own
	 * mirror is not written from here.
	 */
	public static void saveSurfaceMirror(PrintWriter out, ObjSurface surface){
		
		// Recording comes before any writing. If the symmetry chain below leads back to this
		// surface as a mirror, saveSurfaceSymmetry's check finds the ID and does not call back
		// into this method.
		savedSurfaces.add(surface.getID().intValue() + "");
		
		// save surface:
		out.println("#Object Surface");
		// These are the same header keys as in saveSurface, including the X/Y naming for mirror
		// and symmetry. A change to the header must be made in all three writers to keep blocks
		// readable.
		out.println("ID = " + surface.getID());
		out.println("Name = " + surface.getName());
		out.println("activate = " + surface.isActivated());
		out.println("objName = " + surface.getObjName());
		out.println("Color = " + surface.getColor());
		out.println("hasMirrorX = " + surface.hasMirror());
		out.println("hasMirrorY = " + surface.hasSymmetry());
		out.println("isMirrorX = " + surface.isMirror());
		out.println("isMirrorY = " + surface.isSymmetry());
		out.println("isCenterX = " + surface.isCenterX());
		out.println("isCenterY = " + surface.isCenterY());

		// save surface data according to surface type:
		if(surface instanceof ArcQuadObjSurface){
			// The tests here run in the order Arc Quad, Quad, Quad Block, Tri, Tri Block, Arc Tri,
			// Polygon. Only the first match writes a body, and that order decides the layout for a
			// surface that is an instance of several listed types.
			ArcQuadObjSurface aqs = (ArcQuadObjSurface)surface;
			// 1. object surface type for building surface object
			out.println("Type = Arc Quad");
			// 2. object surface data
			out.println("v0 = " + aqs.getV0());
			out.println("v1 = " + aqs.getV1());
			out.println("v2 = " + aqs.getV2());
			out.println("v3 = " + aqs.getV3());
			
			// Arc quads carry two arc heights and two radii, each written through doubleValue(),
			// between the vertices and the polars.
			out.println("arcZ1 = " + aqs.getArcZ1().doubleValue());
			out.println("arcZ2 = " + aqs.getArcZ2().doubleValue());
			out.println("arcR1 = " + aqs.getArcRadius1().doubleValue());
			out.println("arcR2 = " + aqs.getArcRadius2().doubleValue());
			
			
			// 3. polars:
			out.println("p0 = " + aqs.getP0());
			out.println("p1 = " + aqs.getP1());
			out.println("p2 = " + aqs.getP2());
			out.println("p3 = " + aqs.getP3());

			// 4. save surface linked object data:
			out.println("#Linked Objects");
			// Null link names are blanked below in the same way as in saveSurface, so every vertex
			// key always gets a line even when unlinked.
			String linkedObjV0 = (surface.getLinkedObjName("V0"));
			String linkedObjV1 = (surface.getLinkedObjName("V1"));
			String linkedObjV2 = (surface.getLinkedObjName("V2"));
			String linkedObjV3 = (surface.getLinkedObjName("V3"));
			if(linkedObjV0 == null ){
				linkedObjV0 = "";
			}
			if(linkedObjV1 == null ){
				linkedObjV1 = "";
			}
			if(linkedObjV2 == null ){
				linkedObjV2 = "";
			}
			if(linkedObjV3 == null ){
				linkedObjV3 = "";
			}
			out.println("V0 = " + linkedObjV0);
			out.println("V1 = " + linkedObjV1);
			out.println("V2 = " + linkedObjV2);
			out.println("V3 = " + linkedObjV3);
			
			// 5. save surface linked object surface data:
			out.println("#Linked Object Surfaces");
			// Each Integer link is turned into text only when present. An unlinked vertex yields
			// "V2 = " in this section.
			Integer linkedSurfaceV0 = surface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = surface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = surface.getLinkedSurfaceID("V2");
			Integer linkedSurfaceV3 = surface.getLinkedSurfaceID("V3");
			// set string data:
			String linkedSurfaceV0Str = "";
			String linkedSurfaceV1Str = "";
			String linkedSurfaceV2Str = "";
			String linkedSurfaceV3Str = "";
			if(linkedSurfaceV0 != null){
				linkedSurfaceV0Str = linkedSurfaceV0.toString();
			}
			if(linkedSurfaceV1 != null){
				linkedSurfaceV1Str = linkedSurfaceV1.toString();
			}
			if(linkedSurfaceV2 != null){
				linkedSurfaceV2Str = linkedSurfaceV2.toString();
			}
			if(linkedSurfaceV3 != null){
				linkedSurfaceV3Str = linkedSurfaceV3.toString();
			}
			out.println("V0 = " + linkedSurfaceV0Str);
			out.println("V1 = " + linkedSurfaceV1Str);
			out.println("V2 = " + linkedSurfaceV2Str);
			out.println("V3 = " + linkedSurfaceV3Str);
			
			// 6. save surface linked object vertex data:
			out.println("#Linked Vertices");
			String linkedVertexV0 = (surface.getLinkedVertex("V0"));
			String linkedVertexV1 = (surface.getLinkedVertex("V1"));
			String linkedVertexV2 = (surface.getLinkedVertex("V2"));
			String linkedVertexV3 = (surface.getLinkedVertex("V3"));
			if(linkedVertexV0 == null ){
				linkedVertexV0 = "";
			}
			if(linkedVertexV1 == null ){
				linkedVertexV1 = "";
			}
			if(linkedVertexV2 == null ){
				linkedVertexV2 = "";
			}
			if(linkedVertexV3 == null ){
				linkedVertexV3 = "";
			}
			
			out.println("V0 = " + linkedVertexV0);
			out.println("V1 = " + linkedVertexV1);
			out.println("V2 = " + linkedVertexV2);
			out.println("V3 = " + linkedVertexV3);
			
			
			
		}else if(surface instanceof QuadObjSurface){
			// A quad block can be written by this branch only if it is not also a QuadObjSurface,
			// because this test runs before the Quad Block test in this method.
			QuadObjSurface qs = (QuadObjSurface)surface;
			// 1. object surface type for building surface object
			out.println("Type = Quad");
			
			// 2. object surface data
			out.println("v0 = " + qs.getV0());
			out.println("v1 = " + qs.getV1());
			out.println("v2 = " + qs.getV2());
			out.println("v3 = " + qs.getV3());
			
			// 3. polars:
			out.println("p0 = " + qs.getP0());
			out.println("p1 = " + qs.getP1());
			out.println("p2 = " + qs.getP2());
			out.println("p3 = " + qs.getP3());
			
			// 4. save surface linked object data:
			out.println("#Linked Objects");
			// This is the four-key link layout shared by every quad body, with the sections always
			// in the order objects, surfaces, vertices.
			String linkedObjV0 = (surface.getLinkedObjName("V0"));
			String linkedObjV1 = (surface.getLinkedObjName("V1"));
			String linkedObjV2 = (surface.getLinkedObjName("V2"));
			String linkedObjV3 = (surface.getLinkedObjName("V3"));
			if(linkedObjV0 == null ){
				linkedObjV0 = "";
			}
			if(linkedObjV1 == null ){
				linkedObjV1 = "";
			}
			if(linkedObjV2 == null ){
				linkedObjV2 = "";
			}
			if(linkedObjV3 == null ){
				linkedObjV3 = "";
			}
			out.println("V0 = " + linkedObjV0);
			out.println("V1 = " + linkedObjV1);
			out.println("V2 = " + linkedObjV2);
			out.println("V3 = " + linkedObjV3);
			
			// 5. save surface linked object surface data:
			out.println("#Linked Object Surfaces");
			Integer linkedSurfaceV0 = surface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = surface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = surface.getLinkedSurfaceID("V2");
			Integer linkedSurfaceV3 = surface.getLinkedSurfaceID("V3");
			// set string data:
			String linkedSurfaceV0Str = "";
			String linkedSurfaceV1Str = "";
			String linkedSurfaceV2Str = "";
			String linkedSurfaceV3Str = "";
			if(linkedSurfaceV0 != null){
				linkedSurfaceV0Str = linkedSurfaceV0.toString();
			}
			if(linkedSurfaceV1 != null){
				linkedSurfaceV1Str = linkedSurfaceV1.toString();
			}
			if(linkedSurfaceV2 != null){
				linkedSurfaceV2Str = linkedSurfaceV2.toString();
			}
			if(linkedSurfaceV3 != null){
				linkedSurfaceV3Str = linkedSurfaceV3.toString();
			}
			out.println("V0 = " + linkedSurfaceV0Str);
			out.println("V1 = " + linkedSurfaceV1Str);
			out.println("V2 = " + linkedSurfaceV2Str);
			out.println("V3 = " + linkedSurfaceV3Str);
			
			// 6. save surface linked object vertex data:
			out.println("#Linked Vertices");
			String linkedVertexV0 = (surface.getLinkedVertex("V0"));
			String linkedVertexV1 = (surface.getLinkedVertex("V1"));
			String linkedVertexV2 = (surface.getLinkedVertex("V2"));
			String linkedVertexV3 = (surface.getLinkedVertex("V3"));
			if(linkedVertexV0 == null ){
				linkedVertexV0 = "";
			}
			if(linkedVertexV1 == null ){
				linkedVertexV1 = "";
			}
			if(linkedVertexV2 == null ){
				linkedVertexV2 = "";
			}
			if(linkedVertexV3 == null ){
				linkedVertexV3 = "";
			}
			
			out.println("V0 = " + linkedVertexV0);
			out.println("V1 = " + linkedVertexV1);
			out.println("V2 = " + linkedVertexV2);
			out.println("V3 = " + linkedVertexV3);
			
			
			
		}else 	if(surface instanceof QuadBlockObjSurface){
			// This block writes "direction" and "distance" ahead of the four vertices, matching
			// the Quad Block layout in saveSurface.
			QuadBlockObjSurface bqs = (QuadBlockObjSurface)surface;
			// 1. object surface type for building surface object
			out.println("Type = Quad Block");
			
			// 2. object surface data
			out.println("direction = " + bqs.getDirection());
			out.println("distance = " + bqs.getDistance());
			out.println("v0 = " + bqs.getV0());
			out.println("v1 = " + bqs.getV1());
			out.println("v2 = " + bqs.getV2());
			out.println("v3 = " + bqs.getV3());
			
			// 3. polars:
			out.println("p0 = " + bqs.getP0());
			out.println("p1 = " + bqs.getP1());
			out.println("p2 = " + bqs.getP2());
			out.println("p3 = " + bqs.getP3());
			
			// 4. save surface linked object data:
			out.println("#Linked Objects");
			String linkedObjV0 = (surface.getLinkedObjName("V0"));
			String linkedObjV1 = (surface.getLinkedObjName("V1"));
			String linkedObjV2 = (surface.getLinkedObjName("V2"));
			String linkedObjV3 = (surface.getLinkedObjName("V3"));
			if(linkedObjV0 == null ){
				linkedObjV0 = "";
			}
			if(linkedObjV1 == null ){
				linkedObjV1 = "";
			}
			if(linkedObjV2 == null ){
				linkedObjV2 = "";
			}
			if(linkedObjV3 == null ){
				linkedObjV3 = "";
			}
			out.println("V0 = " + linkedObjV0);
			out.println("V1 = " + linkedObjV1);
			out.println("V2 = " + linkedObjV2);
			out.println("V3 = " + linkedObjV3);
			
			// 5. save surface linked object surface data:
			out.println("#Linked Object Surfaces");
			Integer linkedSurfaceV0 = surface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = surface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = surface.getLinkedSurfaceID("V2");
			Integer linkedSurfaceV3 = surface.getLinkedSurfaceID("V3");
			// set string data:
			String linkedSurfaceV0Str = "";
			String linkedSurfaceV1Str = "";
			String linkedSurfaceV2Str = "";
			String linkedSurfaceV3Str = "";
			if(linkedSurfaceV0 != null){
				linkedSurfaceV0Str = linkedSurfaceV0.toString();
			}
			if(linkedSurfaceV1 != null){
				linkedSurfaceV1Str = linkedSurfaceV1.toString();
			}
			if(linkedSurfaceV2 != null){
				linkedSurfaceV2Str = linkedSurfaceV2.toString();
			}
			if(linkedSurfaceV3 != null){
				linkedSurfaceV3Str = linkedSurfaceV3.toString();
			}
			out.println("V0 = " + linkedSurfaceV0Str);
			out.println("V1 = " + linkedSurfaceV1Str);
			out.println("V2 = " + linkedSurfaceV2Str);
			out.println("V3 = " + linkedSurfaceV3Str);
			
			// 6. save surface linked object vertex data:
			out.println("#Linked Vertices");
			String linkedVertexV0 = (surface.getLinkedVertex("V0"));
			String linkedVertexV1 = (surface.getLinkedVertex("V1"));
			String linkedVertexV2 = (surface.getLinkedVertex("V2"));
			String linkedVertexV3 = (surface.getLinkedVertex("V3"));
			if(linkedVertexV0 == null ){
				linkedVertexV0 = "";
			}
			if(linkedVertexV1 == null ){
				linkedVertexV1 = "";
			}
			if(linkedVertexV2 == null ){
				linkedVertexV2 = "";
			}
			if(linkedVertexV3 == null ){
				linkedVertexV3 = "";
			}
			
			out.println("V0 = " + linkedVertexV0);
			out.println("V1 = " + linkedVertexV1);
			out.println("V2 = " + linkedVertexV2);
			out.println("V3 = " + linkedVertexV3);
			
			
			
		}else if(surface instanceof TriObjSurface){
			// Triangle bodies here match saveSurface's triangle layout key for key, so a reader
			// can parse them with one routine whichever writer produced them.
			TriObjSurface ts = (TriObjSurface)surface;
			// 1. object surface type for building surface object
			out.println("Type = Tri");
			
			// 2. object surface data
			out.println("v0 = " + ts.getV0());
			out.println("v1 = " + ts.getV1());
			out.println("v2 = " + ts.getV2());
			
			// 3. polars:
			out.println("p0 = " + ts.getP0());
			out.println("p1 = " + ts.getP1());
			out.println("p2 = " + ts.getP2());
			
			// 4. save surface linked object data:
			out.println("#Linked Objects");
			// Only three vertex keys are queried and written for triangles.
			String linkedObjV0 = (surface.getLinkedObjName("V0"));
			String linkedObjV1 = (surface.getLinkedObjName("V1"));
			String linkedObjV2 = (surface.getLinkedObjName("V2"));
			if(linkedObjV0 == null ){
				linkedObjV0 = "";
			}
			if(linkedObjV1 == null ){
				linkedObjV1 = "";
			}
			if(linkedObjV2 == null ){
				linkedObjV2 = "";
			}
			out.println("V0 = " + linkedObjV0);
			out.println("V1 = " + linkedObjV1);
			out.println("V2 = " + linkedObjV2);
			
			// 5. save surface linked object surface data:
			out.println("#Linked Object Surfaces");
			Integer linkedSurfaceV0 = surface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = surface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = surface.getLinkedSurfaceID("V2");
			// set string data:
			String linkedSurfaceV0Str = "";
			String linkedSurfaceV1Str = "";
			String linkedSurfaceV2Str = "";
			if(linkedSurfaceV0 != null){
				linkedSurfaceV0Str = linkedSurfaceV0.toString();
			}
			if(linkedSurfaceV1 != null){
				linkedSurfaceV1Str = linkedSurfaceV1.toString();
			}
			if(linkedSurfaceV2 != null){
				linkedSurfaceV2Str = linkedSurfaceV2.toString();
			}
			out.println("V0 = " + linkedSurfaceV0Str);
			out.println("V1 = " + linkedSurfaceV1Str);
			out.println("V2 = " + linkedSurfaceV2Str);
			
			// 6. save surface linked object vertex data:
			out.println("#Linked Vertices");
			String linkedVertexV0 = (surface.getLinkedVertex("V0"));
			String linkedVertexV1 = (surface.getLinkedVertex("V1"));
			String linkedVertexV2 = (surface.getLinkedVertex("V2"));
			if(linkedVertexV0 == null ){
				linkedVertexV0 = "";
			}
			if(linkedVertexV1 == null ){
				linkedVertexV1 = "";
			}
			if(linkedVertexV2 == null ){
				linkedVertexV2 = "";
			}
			
			out.println("V0 = " + linkedVertexV0);
			out.println("V1 = " + linkedVertexV1);
			out.println("V2 = " + linkedVertexV2);
			
			
			
		}else if(surface instanceof TriBlockObjSurface){
			// The "Tri Block" layout is the "Tri" layout preceded by direction and distance.
			TriBlockObjSurface tbs = (TriBlockObjSurface)surface;
			// 1. object surface type for building surface object
			out.println("Type = Tri Block");
			
			// 2. object surface data
			out.println("direction = " + tbs.getDirection());
			out.println("distance = " + tbs.getDistance());
			out.println("v0 = " + tbs.getV0());
			out.println("v1 = " + tbs.getV1());
			out.println("v2 = " + tbs.getV2());
			
			// 3. polars:
			out.println("p0 = " + tbs.getP0());
			out.println("p1 = " + tbs.getP1());
			out.println("p2 = " + tbs.getP2());
			
			// 4. save surface linked object data:
			out.println("#Linked Objects");
			String linkedObjV0 = (surface.getLinkedObjName("V0"));
			String linkedObjV1 = (surface.getLinkedObjName("V1"));
			String linkedObjV2 = (surface.getLinkedObjName("V2"));
			if(linkedObjV0 == null ){
				linkedObjV0 = "";
			}
			if(linkedObjV1 == null ){
				linkedObjV1 = "";
			}
			if(linkedObjV2 == null ){
				linkedObjV2 = "";
			}
			out.println("V0 = " + linkedObjV0);
			out.println("V1 = " + linkedObjV1);
			out.println("V2 = " + linkedObjV2);
			
			// 5. save surface linked object surface data:
			out.println("#Linked Object Surfaces");
			Integer linkedSurfaceV0 = surface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = surface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = surface.getLinkedSurfaceID("V2");
			// set string data:
			String linkedSurfaceV0Str = "";
			String linkedSurfaceV1Str = "";
			String linkedSurfaceV2Str = "";
			if(linkedSurfaceV0 != null){
				linkedSurfaceV0Str = linkedSurfaceV0.toString();
			}
			if(linkedSurfaceV1 != null){
				linkedSurfaceV1Str = linkedSurfaceV1.toString();
			}
			if(linkedSurfaceV2 != null){
				linkedSurfaceV2Str = linkedSurfaceV2.toString();
			}
			out.println("V0 = " + linkedSurfaceV0Str);
			out.println("V1 = " + linkedSurfaceV1Str);
			out.println("V2 = " + linkedSurfaceV2Str);
			
			// 6. save surface linked object vertex data:
			out.println("#Linked Vertices");
			String linkedVertexV0 = (surface.getLinkedVertex("V0"));
			String linkedVertexV1 = (surface.getLinkedVertex("V1"));
			String linkedVertexV2 = (surface.getLinkedVertex("V2"));
			if(linkedVertexV0 == null ){
				linkedVertexV0 = "";
			}
			if(linkedVertexV1 == null ){
				linkedVertexV1 = "";
			}
			if(linkedVertexV2 == null ){
				linkedVertexV2 = "";
			}
			
			out.println("V0 = " + linkedVertexV0);
			out.println("V1 = " + linkedVertexV1);
			out.println("V2 = " + linkedVertexV2);
			
			
			
		}else if(surface instanceof ArcTriObjSurface){
			// The single arc height and radius follow the three vertices, as in saveSurface.
			ArcTriObjSurface ts = (ArcTriObjSurface)surface;
			
			// 1. object surface type for building surface object
			out.println("Type = Arc Tri");
			
			// 2. object surface data
			out.println("v0 = " + ts.getV0());
			out.println("v1 = " + ts.getV1());
			out.println("v2 = " + ts.getV2());
			
			out.println("arcZ = " + ts.getArcZ().doubleValue());
			out.println("arcR = " + ts.getArcRadius().doubleValue());
			
			// 3. polars:
			out.println("p0 = " + ts.getP0());
			out.println("p1 = " + ts.getP1());
			out.println("p2 = " + ts.getP2());

			
			// 4. save surface linked object data:
			out.println("#Linked Objects");
			String linkedObjV0 = (surface.getLinkedObjName("V0"));
			String linkedObjV1 = (surface.getLinkedObjName("V1"));
			String linkedObjV2 = (surface.getLinkedObjName("V2"));
			if(linkedObjV0 == null ){
				linkedObjV0 = "";
			}
			if(linkedObjV1 == null ){
				linkedObjV1 = "";
			}
			if(linkedObjV2 == null ){
				linkedObjV2 = "";
			}
			out.println("V0 = " + linkedObjV0);
			out.println("V1 = " + linkedObjV1);
			out.println("V2 = " + linkedObjV2);
			
			// 5. save surface linked object surface data:
			out.println("#Linked Object Surfaces");
			Integer linkedSurfaceV0 = surface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = surface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = surface.getLinkedSurfaceID("V2");
			// set string data:
			String linkedSurfaceV0Str = "";
			String linkedSurfaceV1Str = "";
			String linkedSurfaceV2Str = "";
			if(linkedSurfaceV0 != null){
				linkedSurfaceV0Str = linkedSurfaceV0.toString();
			}
			if(linkedSurfaceV1 != null){
				linkedSurfaceV1Str = linkedSurfaceV1.toString();
			}
			if(linkedSurfaceV2 != null){
				linkedSurfaceV2Str = linkedSurfaceV2.toString();
			}
			out.println("V0 = " + linkedSurfaceV0Str);
			out.println("V1 = " + linkedSurfaceV1Str);
			out.println("V2 = " + linkedSurfaceV2Str);
			
			// 6. save surface linked object vertex data:
			out.println("#Linked Vertices");
			String linkedVertexV0 = (surface.getLinkedVertex("V0"));
			String linkedVertexV1 = (surface.getLinkedVertex("V1"));
			String linkedVertexV2 = (surface.getLinkedVertex("V2"));
			if(linkedVertexV0 == null ){
				linkedVertexV0 = "";
			}
			if(linkedVertexV1 == null ){
				linkedVertexV1 = "";
			}
			if(linkedVertexV2 == null ){
				linkedVertexV2 = "";
			}
			
			out.println("V0 = " + linkedVertexV0);
			out.println("V1 = " + linkedVertexV1);
			out.println("V2 = " + linkedVertexV2);
			
			
			
		}else if(surface instanceof PolygonObjSurface){
			// The polygon body repeats the counted vertex list and then the polar list, with no
			// link sections.
			PolygonObjSurface ps = (PolygonObjSurface)surface;
			
			// 1. object surface type for building surface object
			out.println("Type = Polygon");
			
			// 2. object surface data
			out.println("Number of Vertices = " + ps.getNumVertices());
			// Numbering starts at 1, so index 0 becomes "vertex 1".
			for(int i = 0; i < ps.getNumVertices(); i++){
				Point3d v = ps.getVertices().get(i);
				out.println("vertex " + (i+1) + " = " + v);
			}
			// Polars use the same 1-based numbering and the same count as the vertices.
			for(int i = 0; i < ps.getNumVertices(); i++){
				Polar p = ps.getPolars().get(i);
				out.println("polar " + (i+1) + " = " + p);
			}

		}
		
		// save symmetry surface:
		if(surface.hasSymmetry()){
			// The symmetry is followed without checking savedSurfaces. saveSurfaceSymmetry records
			// it and only returns here through a mirror whose ID is not yet recorded, which stops
			// the two methods from calling each other forever.
			saveSurfaceSymmetry(out, surface.getSymmetry());
		}
		
	}

	/**
	 * Writes a symmetry partner in the common block layout and then, unlike saveSurfaceMirror,
	 * follows the mirror link, but only when that mirror's ID is not yet in savedSurfaces.
	 */
	public static void saveSurfaceSymmetry(PrintWriter out, ObjSurface surface){

		// Records the ID before writing, so the main loop in saveObjData skips this surface later
		// and any mirror chain that returns to it is cut off.
		savedSurfaces.add(surface.getID().intValue() + "");
		
		// save surface:
		out.println("#Object Surface");
		// These are the same header keys and order as the other two writers.
		out.println("ID = " + surface.getID());
		out.println("Name = " + surface.getName());
		out.println("activate = " + surface.isActivated());
		out.println("objName = " + surface.getObjName());
		out.println("Color = " + surface.getColor());
		out.println("hasMirrorX = " + surface.hasMirror());
		out.println("hasMirrorY = " + surface.hasSymmetry());
		out.println("isMirrorX = " + surface.isMirror());
		out.println("isMirrorY = " + surface.isSymmetry());
		out.println("isCenterX = " + surface.isCenterX());
		out.println("isCenterY = " + surface.isCenterY());

		// save surface data according to surface type:
		if(surface instanceof ArcQuadObjSurface){
			// The type tests here run in the same order as in saveSurfaceMirror, with Quad before
			// Quad Block.
			ArcQuadObjSurface aqs = (ArcQuadObjSurface)surface;
			// 1. object surface type for building surface object
			out.println("Type = Arc Quad");
			// 2. object surface data
			out.println("v0 = " + aqs.getV0());
			out.println("v1 = " + aqs.getV1());
			out.println("v2 = " + aqs.getV2());
			out.println("v3 = " + aqs.getV3());
			
			out.println("arcZ1 = " + aqs.getArcZ1().doubleValue());
			out.println("arcZ2 = " + aqs.getArcZ2().doubleValue());
			out.println("arcR1 = " + aqs.getArcRadius1().doubleValue());
			out.println("arcR2 = " + aqs.getArcRadius2().doubleValue());
			
			
			// 3. polars:
			out.println("p0 = " + aqs.getP0());
			out.println("p1 = " + aqs.getP1());
			out.println("p2 = " + aqs.getP2());
			out.println("p3 = " + aqs.getP3());

			// 4. save surface linked object data:
			out.println("#Linked Objects");
			// The "V0" to "V3" lookups and the blanking of nulls follow the same rules as in the
			// other writers.
			String linkedObjV0 = (surface.getLinkedObjName("V0"));
			String linkedObjV1 = (surface.getLinkedObjName("V1"));
			String linkedObjV2 = (surface.getLinkedObjName("V2"));
			String linkedObjV3 = (surface.getLinkedObjName("V3"));
			if(linkedObjV0 == null ){
				linkedObjV0 = "";
			}
			if(linkedObjV1 == null ){
				linkedObjV1 = "";
			}
			if(linkedObjV2 == null ){
				linkedObjV2 = "";
			}
			if(linkedObjV3 == null ){
				linkedObjV3 = "";
			}
			out.println("V0 = " + linkedObjV0);
			out.println("V1 = " + linkedObjV1);
			out.println("V2 = " + linkedObjV2);
			out.println("V3 = " + linkedObjV3);
			
			// 5. save surface linked object surface data:
			out.println("#Linked Object Surfaces");
			Integer linkedSurfaceV0 = surface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = surface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = surface.getLinkedSurfaceID("V2");
			Integer linkedSurfaceV3 = surface.getLinkedSurfaceID("V3");
			// set string data:
			String linkedSurfaceV0Str = "";
			String linkedSurfaceV1Str = "";
			String linkedSurfaceV2Str = "";
			String linkedSurfaceV3Str = "";
			if(linkedSurfaceV0 != null){
				linkedSurfaceV0Str = linkedSurfaceV0.toString();
			}
			if(linkedSurfaceV1 != null){
				linkedSurfaceV1Str = linkedSurfaceV1.toString();
			}
			if(linkedSurfaceV2 != null){
				linkedSurfaceV2Str = linkedSurfaceV2.toString();
			}
			if(linkedSurfaceV3 != null){
				linkedSurfaceV3Str = linkedSurfaceV3.toString();
			}
			out.println("V0 = " + linkedSurfaceV0Str);
			out.println("V1 = " + linkedSurfaceV1Str);
			out.println("V2 = " + linkedSurfaceV2Str);
			out.println("V3 = " + linkedSurfaceV3Str);
			
			// 6. save surface linked object vertex data:
			out.println("#Linked Vertices");
			String linkedVertexV0 = (surface.getLinkedVertex("V0"));
			String linkedVertexV1 = (surface.getLinkedVertex("V1"));
			String linkedVertexV2 = (surface.getLinkedVertex("V2"));
			String linkedVertexV3 = (surface.getLinkedVertex("V3"));
			if(linkedVertexV0 == null ){
				linkedVertexV0 = "";
			}
			if(linkedVertexV1 == null ){
				linkedVertexV1 = "";
			}
			if(linkedVertexV2 == null ){
				linkedVertexV2 = "";
			}
			if(linkedVertexV3 == null ){
				linkedVertexV3 = "";
			}
			
			out.println("V0 = " + linkedVertexV0);
			out.println("V1 = " + linkedVertexV1);
			out.println("V2 = " + linkedVertexV2);
			out.println("V3 = " + linkedVertexV3);
			
			
			
		}else if(surface instanceof QuadObjSurface){
			// Plain quads write four vertices, four polars and the three link sections.
			QuadObjSurface qs = (QuadObjSurface)surface;
			// 1. object surface type for building surface object
			out.println("Type = Quad");
			
			// 2. object surface data
			out.println("v0 = " + qs.getV0());
			out.println("v1 = " + qs.getV1());
			out.println("v2 = " + qs.getV2());
			out.println("v3 = " + qs.getV3());
			
			// 3. polars:
			out.println("p0 = " + qs.getP0());
			out.println("p1 = " + qs.getP1());
			out.println("p2 = " + qs.getP2());
			out.println("p3 = " + qs.getP3());
			
			// 4. save surface linked object data:
			out.println("#Linked Objects");
			String linkedObjV0 = (surface.getLinkedObjName("V0"));
			String linkedObjV1 = (surface.getLinkedObjName("V1"));
			String linkedObjV2 = (surface.getLinkedObjName("V2"));
			String linkedObjV3 = (surface.getLinkedObjName("V3"));
			if(linkedObjV0 == null ){
				linkedObjV0 = "";
			}
			if(linkedObjV1 == null ){
				linkedObjV1 = "";
			}
			if(linkedObjV2 == null ){
				linkedObjV2 = "";
			}
			if(linkedObjV3 == null ){
				linkedObjV3 = "";
			}
			out.println("V0 = " + linkedObjV0);
			out.println("V1 = " + linkedObjV1);
			out.println("V2 = " + linkedObjV2);
			out.println("V3 = " + linkedObjV3);
			
			// 5. save surface linked object surface data:
			out.println("#Linked Object Surfaces");
			Integer linkedSurfaceV0 = surface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = surface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = surface.getLinkedSurfaceID("V2");
			Integer linkedSurfaceV3 = surface.getLinkedSurfaceID("V3");
			// set string data:
			String linkedSurfaceV0Str = "";
			String linkedSurfaceV1Str = "";
			String linkedSurfaceV2Str = "";
			String linkedSurfaceV3Str = "";
			if(linkedSurfaceV0 != null){
				linkedSurfaceV0Str = linkedSurfaceV0.toString();
			}
			if(linkedSurfaceV1 != null){
				linkedSurfaceV1Str = linkedSurfaceV1.toString();
			}
			if(linkedSurfaceV2 != null){
				linkedSurfaceV2Str = linkedSurfaceV2.toString();
			}
			if(linkedSurfaceV3 != null){
				linkedSurfaceV3Str = linkedSurfaceV3.toString();
			}
			out.println("V0 = " + linkedSurfaceV0Str);
			out.println("V1 = " + linkedSurfaceV1Str);
			out.println("V2 = " + linkedSurfaceV2Str);
			out.println("V3 = " + linkedSurfaceV3Str);
			
			// 6. save surface linked object vertex data:
			out.println("#Linked Vertices");
			String linkedVertexV0 = (surface.getLinkedVertex("V0"));
			String linkedVertexV1 = (surface.getLinkedVertex("V1"));
			String linkedVertexV2 = (surface.getLinkedVertex("V2"));
			String linkedVertexV3 = (surface.getLinkedVertex("V3"));
			if(linkedVertexV0 == null ){
				linkedVertexV0 = "";
			}
			if(linkedVertexV1 == null ){
				linkedVertexV1 = "";
			}
			if(linkedVertexV2 == null ){
				linkedVertexV2 = "";
			}
			if(linkedVertexV3 == null ){
				linkedVertexV3 = "";
			}
			
			out.println("V0 = " + linkedVertexV0);
			out.println("V1 = " + linkedVertexV1);
			out.println("V2 = " + linkedVertexV2);
			out.println("V3 = " + linkedVertexV3);
			
			
			
		}else 	if(surface instanceof QuadBlockObjSurface){
			// The Quad Block body writes direction and distance before its vertices.
			QuadBlockObjSurface bqs = (QuadBlockObjSurface)surface;
			// 1. object surface type for building surface object
			out.println("Type = Quad Block");
			
			// 2. object surface data
			out.println("direction = " + bqs.getDirection());
			out.println("distance = " + bqs.getDistance());
			out.println("v0 = " + bqs.getV0());
			out.println("v1 = " + bqs.getV1());
			out.println("v2 = " + bqs.getV2());
			out.println("v3 = " + bqs.getV3());
			
			// 3. polars:
			out.println("p0 = " + bqs.getP0());
			out.println("p1 = " + bqs.getP1());
			out.println("p2 = " + bqs.getP2());
			out.println("p3 = " + bqs.getP3());
			
			// 4. save surface linked object data:
			out.println("#Linked Objects");
			String linkedObjV0 = (surface.getLinkedObjName("V0"));
			String linkedObjV1 = (surface.getLinkedObjName("V1"));
			String linkedObjV2 = (surface.getLinkedObjName("V2"));
			String linkedObjV3 = (surface.getLinkedObjName("V3"));
			if(linkedObjV0 == null ){
				linkedObjV0 = "";
			}
			if(linkedObjV1 == null ){
				linkedObjV1 = "";
			}
			if(linkedObjV2 == null ){
				linkedObjV2 = "";
			}
			if(linkedObjV3 == null ){
				linkedObjV3 = "";
			}
			out.println("V0 = " + linkedObjV0);
			out.println("V1 = " + linkedObjV1);
			out.println("V2 = " + linkedObjV2);
			out.println("V3 = " + linkedObjV3);
			
			// 5. save surface linked object surface data:
			out.println("#Linked Object Surfaces");
			Integer linkedSurfaceV0 = surface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = surface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = surface.getLinkedSurfaceID("V2");
			Integer linkedSurfaceV3 = surface.getLinkedSurfaceID("V3");
			// set string data:
			String linkedSurfaceV0Str = "";
			String linkedSurfaceV1Str = "";
			String linkedSurfaceV2Str = "";
			String linkedSurfaceV3Str = "";
			if(linkedSurfaceV0 != null){
				linkedSurfaceV0Str = linkedSurfaceV0.toString();
			}
			if(linkedSurfaceV1 != null){
				linkedSurfaceV1Str = linkedSurfaceV1.toString();
			}
			if(linkedSurfaceV2 != null){
				linkedSurfaceV2Str = linkedSurfaceV2.toString();
			}
			if(linkedSurfaceV3 != null){
				linkedSurfaceV3Str = linkedSurfaceV3.toString();
			}
			out.println("V0 = " + linkedSurfaceV0Str);
			out.println("V1 = " + linkedSurfaceV1Str);
			out.println("V2 = " + linkedSurfaceV2Str);
			out.println("V3 = " + linkedSurfaceV3Str);
			
			// 6. save surface linked object vertex data:
			out.println("#Linked Vertices");
			String linkedVertexV0 = (surface.getLinkedVertex("V0"));
			String linkedVertexV1 = (surface.getLinkedVertex("V1"));
			String linkedVertexV2 = (surface.getLinkedVertex("V2"));
			String linkedVertexV3 = (surface.getLinkedVertex("V3"));
			if(linkedVertexV0 == null ){
				linkedVertexV0 = "";
			}
			if(linkedVertexV1 == null ){
				linkedVertexV1 = "";
			}
			if(linkedVertexV2 == null ){
				linkedVertexV2 = "";
			}
			if(linkedVertexV3 == null ){
				linkedVertexV3 = "";
			}
			
			out.println("V0 = " + linkedVertexV0);
			out.println("V1 = " + linkedVertexV1);
			out.println("V2 = " + linkedVertexV2);
			out.println("V3 = " + linkedVertexV3);
			
			
			
		}else if(surface instanceof TriObjSurface){
			// Triangles write three vertices, three polars and three-key link sections.
			TriObjSurface ts = (TriObjSurface)surface;
			// 1. object surface type for building surface object
			out.println("Type = Tri");
			
			// 2. object surface data
			out.println("v0 = " + ts.getV0());
			out.println("v1 = " + ts.getV1());
			out.println("v2 = " + ts.getV2());
			
			// 3. polars:
			out.println("p0 = " + ts.getP0());
			out.println("p1 = " + ts.getP1());
			out.println("p2 = " + ts.getP2());
			
			// 4. save surface linked object data:
			out.println("#Linked Objects");
			String linkedObjV0 = (surface.getLinkedObjName("V0"));
			String linkedObjV1 = (surface.getLinkedObjName("V1"));
			String linkedObjV2 = (surface.getLinkedObjName("V2"));
			if(linkedObjV0 == null ){
				linkedObjV0 = "";
			}
			if(linkedObjV1 == null ){
				linkedObjV1 = "";
			}
			if(linkedObjV2 == null ){
				linkedObjV2 = "";
			}
			out.println("V0 = " + linkedObjV0);
			out.println("V1 = " + linkedObjV1);
			out.println("V2 = " + linkedObjV2);
			
			// 5. save surface linked object surface data:
			out.println("#Linked Object Surfaces");
			Integer linkedSurfaceV0 = surface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = surface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = surface.getLinkedSurfaceID("V2");
			// set string data:
			String linkedSurfaceV0Str = "";
			String linkedSurfaceV1Str = "";
			String linkedSurfaceV2Str = "";
			if(linkedSurfaceV0 != null){
				linkedSurfaceV0Str = linkedSurfaceV0.toString();
			}
			if(linkedSurfaceV1 != null){
				linkedSurfaceV1Str = linkedSurfaceV1.toString();
			}
			if(linkedSurfaceV2 != null){
				linkedSurfaceV2Str = linkedSurfaceV2.toString();
			}
			out.println("V0 = " + linkedSurfaceV0Str);
			out.println("V1 = " + linkedSurfaceV1Str);
			out.println("V2 = " + linkedSurfaceV2Str);
			
			// 6. save surface linked object vertex data:
			out.println("#Linked Vertices");
			String linkedVertexV0 = (surface.getLinkedVertex("V0"));
			String linkedVertexV1 = (surface.getLinkedVertex("V1"));
			String linkedVertexV2 = (surface.getLinkedVertex("V2"));
			if(linkedVertexV0 == null ){
				linkedVertexV0 = "";
			}
			if(linkedVertexV1 == null ){
				linkedVertexV1 = "";
			}
			if(linkedVertexV2 == null ){
				linkedVertexV2 = "";
			}
			
			out.println("V0 = " + linkedVertexV0);
			out.println("V1 = " + linkedVertexV1);
			out.println("V2 = " + linkedVertexV2);
			
			
			
		}else if(surface instanceof TriBlockObjSurface){
			// The Tri Block body writes direction and distance before its three vertices.
			TriBlockObjSurface tbs = (TriBlockObjSurface)surface;
			// 1. object surface type for building surface object
			out.println("Type = Tri Block");
			
			// 2. object surface data
			out.println("direction = " + tbs.getDirection());
			out.println("distance = " + tbs.getDistance());
			out.println("v0 = " + tbs.getV0());
			out.println("v1 = " + tbs.getV1());
			out.println("v2 = " + tbs.getV2());

			// 3. polars:
			out.println("p0 = " + tbs.getP0());
			out.println("p1 = " + tbs.getP1());
			out.println("p2 = " + tbs.getP2());
			
			// 4. save surface linked object data:
			out.println("#Linked Objects");
			String linkedObjV0 = (surface.getLinkedObjName("V0"));
			String linkedObjV1 = (surface.getLinkedObjName("V1"));
			String linkedObjV2 = (surface.getLinkedObjName("V2"));
			if(linkedObjV0 == null ){
				linkedObjV0 = "";
			}
			if(linkedObjV1 == null ){
				linkedObjV1 = "";
			}
			if(linkedObjV2 == null ){
				linkedObjV2 = "";
			}
			out.println("V0 = " + linkedObjV0);
			out.println("V1 = " + linkedObjV1);
			out.println("V2 = " + linkedObjV2);
			
			// 5. save surface linked object surface data:
			out.println("#Linked Object Surfaces");
			Integer linkedSurfaceV0 = surface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = surface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = surface.getLinkedSurfaceID("V2");
			// set string data:
			String linkedSurfaceV0Str = "";
			String linkedSurfaceV1Str = "";
			String linkedSurfaceV2Str = "";
			if(linkedSurfaceV0 != null){
				linkedSurfaceV0Str = linkedSurfaceV0.toString();
			}
			if(linkedSurfaceV1 != null){
				linkedSurfaceV1Str = linkedSurfaceV1.toString();
			}
			if(linkedSurfaceV2 != null){
				linkedSurfaceV2Str = linkedSurfaceV2.toString();
			}
			out.println("V0 = " + linkedSurfaceV0Str);
			out.println("V1 = " + linkedSurfaceV1Str);
			out.println("V2 = " + linkedSurfaceV2Str);
			
			// 6. save surface linked object vertex data:
			out.println("#Linked Vertices");
			String linkedVertexV0 = (surface.getLinkedVertex("V0"));
			String linkedVertexV1 = (surface.getLinkedVertex("V1"));
			String linkedVertexV2 = (surface.getLinkedVertex("V2"));
			if(linkedVertexV0 == null ){
				linkedVertexV0 = "";
			}
			if(linkedVertexV1 == null ){
				linkedVertexV1 = "";
			}
			if(linkedVertexV2 == null ){
				linkedVertexV2 = "";
			}
			
			out.println("V0 = " + linkedVertexV0);
			out.println("V1 = " + linkedVertexV1);
			out.println("V2 = " + linkedVertexV2);
			
			
			
		}else if(surface instanceof ArcTriObjSurface){
			// The Arc Tri body writes one arc height and one radius, as doubleValue() text, after
			// the vertices.
			ArcTriObjSurface ts = (ArcTriObjSurface)surface;

			// 1. object surface type for building surface object
			out.println("Type = Arc Tri");
			
			// 2. object surface data
			out.println("v0 = " + ts.getV0());
			out.println("v1 = " + ts.getV1());
			out.println("v2 = " + ts.getV2());
			
			out.println("arcZ = " + ts.getArcZ().doubleValue());
			out.println("arcR = " + ts.getArcRadius().doubleValue());
			
			// 3. polars:
			out.println("p0 = " + ts.getP0());
			out.println("p1 = " + ts.getP1());
			out.println("p2 = " + ts.getP2());

			// 4. save surface linked object data:
			out.println("#Linked Objects");
			String linkedObjV0 = (surface.getLinkedObjName("V0"));
			String linkedObjV1 = (surface.getLinkedObjName("V1"));
			String linkedObjV2 = (surface.getLinkedObjName("V2"));
			if(linkedObjV0 == null ){
				linkedObjV0 = "";
			}
			if(linkedObjV1 == null ){
				linkedObjV1 = "";
			}
			if(linkedObjV2 == null ){
				linkedObjV2 = "";
			}
			out.println("V0 = " + linkedObjV0);
			out.println("V1 = " + linkedObjV1);
			out.println("V2 = " + linkedObjV2);
			
			// 5. save surface linked object surface data:
			out.println("#Linked Object Surfaces");
			Integer linkedSurfaceV0 = surface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = surface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = surface.getLinkedSurfaceID("V2");
			// set string data:
			String linkedSurfaceV0Str = "";
			String linkedSurfaceV1Str = "";
			String linkedSurfaceV2Str = "";
			if(linkedSurfaceV0 != null){
				linkedSurfaceV0Str = linkedSurfaceV0.toString();
			}
			if(linkedSurfaceV1 != null){
				linkedSurfaceV1Str = linkedSurfaceV1.toString();
			}
			if(linkedSurfaceV2 != null){
				linkedSurfaceV2Str = linkedSurfaceV2.toString();
			}
			out.println("V0 = " + linkedSurfaceV0Str);
			out.println("V1 = " + linkedSurfaceV1Str);
			out.println("V2 = " + linkedSurfaceV2Str);
			
			// 6. save surface linked object vertex data:
			out.println("#Linked Vertices");
			String linkedVertexV0 = (surface.getLinkedVertex("V0"));
			String linkedVertexV1 = (surface.getLinkedVertex("V1"));
			String linkedVertexV2 = (surface.getLinkedVertex("V2"));
			if(linkedVertexV0 == null ){
				linkedVertexV0 = "";
			}
			if(linkedVertexV1 == null ){
				linkedVertexV1 = "";
			}
			if(linkedVertexV2 == null ){
				linkedVertexV2 = "";
			}
			
			out.println("V0 = " + linkedVertexV0);
			out.println("V1 = " + linkedVertexV1);
			out.println("V2 = " + linkedVertexV2);
			
						
		}else if(surface instanceof PolygonObjSurface){
			// The polygon body writes its counted vertices and polars and no link sections.
			PolygonObjSurface ps = (PolygonObjSurface)surface;
			
			// 1. object surface type for building surface object
			out.println("Type = Polygon");
			
			// 2. object surface data
			out.println("Number of Vertices = " + ps.getNumVertices());
			// Both lists are read up to getNumVertices(), so both must hold at least that many
			// entries.
			for(int i = 0; i < ps.getNumVertices(); i++){
				Point3d v = ps.getVertices().get(i);
				out.println("vertex " + (i+1) + " = " + v);
			}
			for(int i = 0; i < ps.getNumVertices(); i++){
				Polar p = ps.getPolars().get(i);
				out.println("polar " + (i+1) + " = " + p);
			}

		}
		
		// save mirror surface:
		if(surface.hasMirror() && !savedSurfaces.contains(surface.getMirror().getID().intValue() + "")){
			// This recorded-ID check is the only one in the partner writers. Every return into
			// saveSurfaceMirror from here needs an ID not yet written, and saveSurfaceMirror
			// records it at once, so the mutual calls stop after a finite number of surfaces.
			saveSurfaceMirror(out, surface.getMirror());
		}
		
	}



}
