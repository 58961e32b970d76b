/*
 * Makes a deep copy of an Obj and its surfaces, rebuilding each of the listed surface types with
 * newly built vertex points and colors. getCopyObj resets the shared savedSurfaces list, then
 * walks the original's surface list and passes each surface not yet copied to getCopyObjSurface.
 * That method records the surface's ID first, then recursively copies its mirror and symmetry
 * partners and links each new pair in both directions. The recorded IDs stop the recursion from
 * bouncing between partners that point at each other. getCopyObj then adds the returned copy and
 * the partners reachable through its mirror and symmetry links, so a whole group enters the new
 * Obj in one pass.
 */
package shooter.view;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Color3f;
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
 * Has only static members, and its one piece of state is savedSurfaces, so every copy made through
 * this class shares that single list.
 */
public class DesignRoomObjUtil {
	
	/**
	 * Holds the IDs, as strings, of the original surfaces already copied during the current run.
	 * Matching uses String equality, so surface ID 12 is stored and found as "12". The list is
	 * null until clearSavedObjSurfaceList runs, so getCopyObjSurface needs that call first;
	 * getCopyObj makes it.
	 */
	public static List<String> savedSurfaces;
	
	public static void clearSavedObjSurfaceList() {
		
		// A new empty list is assigned rather than clearing the old one, so any holder of the old
		// reference keeps its contents.
		savedSurfaces = new ArrayList<String>();
	}
	
	// Obj 의 복사본을 생성한다.
	public static Obj getCopyObj(Obj origin) {
		
		// 이름, 기준축, 색상을 가진 Obj 본을 생성한다.
		String name = origin.getName();
		String refAxisName = origin.getRefAxisName();
		Color3f color = origin.getColor();
		// The color is rebuilt from its x, y and z parts, so changing the copy's color does not
		// change the original's Color3f.
		Obj obj = new Obj(name, refAxisName, new Color3f(color.x, color.y, color.z));
		
		// Reset before the loop so IDs left over from an earlier copy do not cause surfaces with
		// the same IDs to be skipped in this run.
		clearSavedObjSurfaceList();
		
		// 들어온 Obj 본 Surface 들을 재복사하여 갱신한다.
		List<ObjSurface> objList = origin.getSurfaceList();
		// Surfaces are visited in list order, and the first member of a mirror/symmetry group to
		// be reached drives the copy of the whole group.
		for(int i=0; i<objList.size(); i++) {
			
			ObjSurface objSurface = objList.get(i);
			// Skips any surface whose ID was recorded while an earlier surface's partners were
			// copied, so no partner is copied or added twice. Example: with A mirrored by B,
			// copying A also records B, so when the loop reaches B it is passed over.
			if(savedSurfaces.contains(objSurface.getID()+"") == false) {
				
				// 재복사한다.
				ObjSurface copyObjSurface = getCopyObjSurface(objSurface);
				
				// The copy is added first, followed by the partners reachable from it; those
				// partners were built inside getCopyObjSurface and are added to obj nowhere else.
				obj.addSurface(copyObjSurface);
				
				// 짝거울상도 리스트에 추가한다.
				if(copyObjSurface.hasMirror()) {
					ObjSurface mirror = copyObjSurface.getMirror();
					obj.addSurface(mirror);
					
					// 짝거울상의 대칭도 추가한다.
					if(mirror.hasSymmetry()) {
						// In a four-surface group, the mirror's symmetry was created while the
						// mirror was being copied, so it is added here through the mirror.
						ObjSurface symmetry = mirror.getSymmetry();
						obj.addSurface(symmetry);
					}
				}
					
				// 대칭도 리스트에 추가한다.
				if(copyObjSurface.hasSymmetry()) {
					ObjSurface symmetry = copyObjSurface.getSymmetry();
					// In a four-way group the symmetry was copied through the mirror's symmetry,
					// so the link is taken from there and tied both ways.
					if(symmetry == null && copyObjSurface.hasMirror() && copyObjSurface.getMirror().hasSymmetry()) {
						// Trace with A mirrored by B, B symmetric to D and D mirrored by C:
						// copying A recurses into B, B into D, and D into C. When A's own symmetry
						// step runs, C is already recorded, so A's copy is left without a symmetry
						// link. Here C's copy is reached as the mirror of the symmetry of A's
						// mirror.
						symmetry = copyObjSurface.getMirror().getSymmetry().getMirror();
						// Both sides are set so that the copied group links each way, like the
						// one-to-one links getCopyObjSurface sets.
						symmetry.setSymmetry(copyObjSurface);
						copyObjSurface.setSymmetry(symmetry);
					}
					// Added after the mirror side, so the list order is the copy, its mirror, the
					// mirror's symmetry, then this symmetry.
					obj.addSurface(symmetry);
					
					// 대칭 본의 짝거울상도 추가한다.
					if(symmetry.hasMirror() && !(copyObjSurface.hasMirror() && copyObjSurface.getMirror().getSymmetry() == symmetry.getMirror())) {
						ObjSurface mirror = symmetry.getMirror();
						obj.addSurface(mirror);
					}
				}
			}
		}
		
		return obj;
	}
	
	/**
	 * Builds a new surface of the same concrete type with the same ID, name, flags, color,
	 * vertices, polar points and vertex links. It then copies the mirror and symmetry partners
	 * recursively and links them to the new surface. Only the new surface is returned; its
	 * partners are reachable through its links.
	 */
	public static ObjSurface getCopyObjSurface(ObjSurface originSurface) {
		
		// The ID is recorded before any partner is copied. When a partner's copy reaches back to
		// this surface, the check finds the ID and stops, which ends the recursion between two
		// surfaces that name each other.
		savedSurfaces.add(originSurface.getID()+"");
		
		// Stays null if the surface matches none of the branches below, and that null is then
		// returned.
		ObjSurface copyObjSurface = null;
		
		// originSurface 의 모든 조건들을 매개변수로 추가하여 생성한다.
		String strObjSurfaceID = originSurface.getID()+"";
		// The ID is turned into a string and parsed back into a new Integer, so getID must give
		// text that parses as an int.
		Integer objSurfaceID = new Integer(strObjSurfaceID);
		String objSurfaceName = originSurface.getName();
		boolean activate = originSurface.isActivated();
		String objName = originSurface.getObjName();
		Color3f color = new Color3f(originSurface.getColor().x, originSurface.getColor().y, originSurface.getColor().z);
		// hasMirrorX holds the mirror flag and hasMirrorY the symmetry flag. Each is set on the
		// copy by itself, whether or not a partner copy gets linked.
		boolean hasMirrorX = originSurface.hasMirror();
		boolean hasMirrorY = originSurface.hasSymmetry();
		boolean isCenterX = originSurface.isCenterX();
		boolean isCenterY = originSurface.isCenterY();
		// Reads the same value as activate; that one goes to the constructor, and this one is set
		// again after construction.
		boolean activated = originSurface.isActivated();
		
		// 표면을 상세 타입별로 복사한다.
		if(originSurface instanceof ArcTriObjSurface) {
			
			// Branches are tried in order and the first instanceof match wins, so if one listed
			// type extends another, the more specific check has to come earlier.
			ArcTriObjSurface objSurface = (ArcTriObjSurface)originSurface;
			
			// Each vertex is rebuilt coordinate by coordinate into a new Point3d, so moving a
			// copied vertex does not move the original.
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d(); 
			Point3d v2 = new Point3d();
			v0.x = objSurface.getV0().x;
			v0.y = objSurface.getV0().y;
			v0.z = objSurface.getV0().z;
			v1.x = objSurface.getV1().x;
			v1.y = objSurface.getV1().y;
			v1.z = objSurface.getV1().z; 
			v2.x = objSurface.getV2().x;
			v2.y = objSurface.getV2().y;
			v2.z = objSurface.getV2().z;
			
			// Each vertex link is read as three parts, keyed by vertex name: the linked Obj name,
			// the linked surface ID and the linked vertex name.
			String linkedObjV0 = objSurface.getLinkedObjName("V0");
			String linkedObjV1 = objSurface.getLinkedObjName("V1");
			String linkedObjV2 = objSurface.getLinkedObjName("V2");
			
			Integer linkedSurfaceV0 = objSurface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = objSurface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = objSurface.getLinkedSurfaceID("V2");
			
			String linkedVertexV0 = objSurface.getLinkedVertex("V0");
			String linkedVertexV1 = objSurface.getLinkedVertex("V1");
			String linkedVertexV2 = objSurface.getLinkedVertex("V2");
			
			Polar p0 = PolarUtil.getCopyPoint(objSurface.getP0());
			Polar p1 = PolarUtil.getCopyPoint(objSurface.getP1());
			Polar p2 = PolarUtil.getCopyPoint(objSurface.getP2());
			
			// 모든 정보를 가진 ArcTriObjSurface 를 새로 생성한다.
			copyObjSurface = new ArcTriObjSurface(
					objSurfaceID, objSurfaceName, activate, objName, color, p0, p1, p2);
			
			// 나머지 값들을 설정한다.
			copyObjSurface.setHasMirror(hasMirrorX);
			// The flags are set after construction, so the copy holds the original's values
			// whatever defaults the constructor set.
			copyObjSurface.setHasSymmetry(hasMirrorY);
			copyObjSurface.setCenterX(isCenterX);
			copyObjSurface.setCenterY(isCenterY);
			// Right after these calls, the vertices are set, and the arc height and radius are
			// copied, each wrapped in a new Double.
			copyObjSurface.setActivated(activated);
			
			((ArcTriObjSurface)copyObjSurface).setV0(v0);
			((ArcTriObjSurface)copyObjSurface).setV1(v1);
			((ArcTriObjSurface)copyObjSurface).setV2(v2);
			((ArcTriObjSurface)copyObjSurface).setArcZ(new Double(objSurface.getArcZ()));
			((ArcTriObjSurface)copyObjSurface).setArcRadius(new Double(objSurface.getArcRadius()));
			
			// 링크는 설정한다.
			if(linkedVertexV0 != null && linkedVertexV0.length() > 0)
				copyObjSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
			// A vertex is linked only when its linked vertex name is non-null and non-empty, so a
			// vertex with no link stays unlinked on the copy. The linked surface ID is passed as a
			// new Integer.
			if(linkedVertexV1 != null && linkedVertexV1.length() > 0)
				copyObjSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
			if(linkedVertexV2 != null && linkedVertexV2.length() > 0)
				copyObjSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
			
			// 저장되지 않았다면, 짝거울상을 추가한다.
			if(objSurface.hasMirror()) {
				
				ObjSurface mirror = objSurface.getMirror();
				// The partner is copied only if its ID is not yet recorded. Otherwise it was
				// copied earlier in this run, and the surface that copied it set the link.
				if(savedSurfaces.contains(mirror.getID()+"") == false) {
				
					ObjSurface copyM = getCopyObjSurface(mirror);
					// The link is set on both sides here because the recursive call found this
					// surface already recorded and so left copyM's mirror link unset.
					copyM.setMirror(copyObjSurface);
					copyObjSurface.setMirror(copyM);
				}
			}
			
			// 저장되지 않았다면, 대칭도 추가한다.
			if(objSurface.hasSymmetry()) {
				
				ObjSurface symmetry = objSurface.getSymmetry();
				// If the symmetry was already copied through another path, as in a four-surface
				// group, no symmetry link is set here. getCopyObj handles that case afterwards.
				if(savedSurfaces.contains(symmetry.getID()+"") == false) {
					
					ObjSurface copyS = getCopyObjSurface(symmetry);
					// Set both ways for the same reason as the mirror: the recursive copy skipped
					// this surface and did not link back.
					copyS.setSymmetry(copyObjSurface);
					copyObjSurface.setSymmetry(copyS);
				}
			}
		}
		else if(originSurface instanceof TriObjSurface) {
			
			// Follows the same steps as the arc triangle branch, without the arc height and
			// radius.
			TriObjSurface objSurface = (TriObjSurface)originSurface;
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d(); 
			Point3d v2 = new Point3d();
			v0.x = objSurface.getV0().x;
			v0.y = objSurface.getV0().y;
			v0.z = objSurface.getV0().z;
			v1.x = objSurface.getV1().x;
			v1.y = objSurface.getV1().y;
			v1.z = objSurface.getV1().z; 
			v2.x = objSurface.getV2().x;
			v2.y = objSurface.getV2().y;
			v2.z = objSurface.getV2().z;
			
			// Link parts are read for all three vertices whether or not they are linked; only the
			// non-empty test below decides which are applied.
			String linkedObjV0 = objSurface.getLinkedObjName("V0");
			String linkedObjV1 = objSurface.getLinkedObjName("V1");
			String linkedObjV2 = objSurface.getLinkedObjName("V2");
			
			Integer linkedSurfaceV0 = objSurface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = objSurface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = objSurface.getLinkedSurfaceID("V2");
			
			String linkedVertexV0 = objSurface.getLinkedVertex("V0");
			String linkedVertexV1 = objSurface.getLinkedVertex("V1");
			String linkedVertexV2 = objSurface.getLinkedVertex("V2");
			
			Polar p0 = PolarUtil.getCopyPoint(objSurface.getP0());
			Polar p1 = PolarUtil.getCopyPoint(objSurface.getP1());
			Polar p2 = PolarUtil.getCopyPoint(objSurface.getP2());
			
			// 모든 정보를 가진 TriObjSurface 를 새로 생성한다.
			copyObjSurface = new TriObjSurface(
					objSurfaceID, objSurfaceName, activate, objName, color, p0, p1, p2);
			
			// 나머지 값들을 설정한다.
			copyObjSurface.setHasMirror(hasMirrorX);
			// As in every fixed-vertex branch, the symmetry flag comes from hasSymmetry on the
			// original.
			copyObjSurface.setHasSymmetry(hasMirrorY);
			copyObjSurface.setCenterX(isCenterX);
			copyObjSurface.setCenterY(isCenterY);
			copyObjSurface.setActivated(activated);
			
			((TriObjSurface)copyObjSurface).setV0(v0);
			((TriObjSurface)copyObjSurface).setV1(v1);
			((TriObjSurface)copyObjSurface).setV2(v2);
			
			// 링크는 설정한다.
			if(linkedVertexV0 != null && linkedVertexV0.length() > 0)
				copyObjSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
			// Same non-empty test as for V0; an empty linked vertex name counts as no link.
			if(linkedVertexV1 != null && linkedVertexV1.length() > 0)
				copyObjSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
			if(linkedVertexV2 != null && linkedVertexV2.length() > 0)
				copyObjSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
			
			// 저장되지 않았다면, 짝거울상을 추가한다.
			if(objSurface.hasMirror()) {
				
				ObjSurface mirror = objSurface.getMirror();
				// The recorded-ID check keeps a partner that names this surface back from being
				// copied a second time.
				if(savedSurfaces.contains(mirror.getID()+"") == false) {
				
					ObjSurface copyM = getCopyObjSurface(mirror);
					copyM.setMirror(copyObjSurface);
					copyObjSurface.setMirror(copyM);
				}
			}
			
			// 저장되지 않았다면, 대칭도 추가한다.
			if(objSurface.hasSymmetry()) {
				
				ObjSurface symmetry = objSurface.getSymmetry();
				// A symmetry recorded earlier in the run is left as it is here and is not linked
				// to this copy.
				if(savedSurfaces.contains(symmetry.getID()+"") == false) {
				
					ObjSurface copyS = getCopyObjSurface(symmetry);
					copyS.setSymmetry(copyObjSurface);
					copyObjSurface.setSymmetry(copyS);
				}
			}
		}
		else if(originSurface instanceof TriBlockObjSurface) {
			
			// Besides the triangle data, the copy gets the original's distance and a copied
			// direction vector, and updateMicroSurfaces is then run on the copy.
			TriBlockObjSurface objSurface = (TriBlockObjSurface)originSurface;
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d(); 
			Point3d v2 = new Point3d();
			v0.x = objSurface.getV0().x;
			v0.y = objSurface.getV0().y;
			v0.z = objSurface.getV0().z;
			v1.x = objSurface.getV1().x;
			v1.y = objSurface.getV1().y;
			v1.z = objSurface.getV1().z; 
			v2.x = objSurface.getV2().x;
			v2.y = objSurface.getV2().y;
			v2.z = objSurface.getV2().z;
			
			String linkedObjV0 = objSurface.getLinkedObjName("V0");
			String linkedObjV1 = objSurface.getLinkedObjName("V1");
			String linkedObjV2 = objSurface.getLinkedObjName("V2");
			
			Integer linkedSurfaceV0 = objSurface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = objSurface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = objSurface.getLinkedSurfaceID("V2");
			
			String linkedVertexV0 = objSurface.getLinkedVertex("V0");
			String linkedVertexV1 = objSurface.getLinkedVertex("V1");
			String linkedVertexV2 = objSurface.getLinkedVertex("V2");
			
			Polar p0 = PolarUtil.getCopyPoint(objSurface.getP0());
			Polar p1 = PolarUtil.getCopyPoint(objSurface.getP1());
			Polar p2 = PolarUtil.getCopyPoint(objSurface.getP2());
			
			// 모든 정보를 가진 TriBlockObjSurface 를 새로 생성한다.
			copyObjSurface = new TriBlockObjSurface(
					objSurfaceID, objSurfaceName, activate, objName, color, p0, p1, p2);
			
			// 나머지 값들을 설정한다.
			copyObjSurface.setHasMirror(hasMirrorX);
			// These flags are set before the vertices and block details, and updateMicroSurfaces
			// runs only after all of them are in place.
			copyObjSurface.setHasSymmetry(hasMirrorY);
			copyObjSurface.setCenterX(isCenterX);
			copyObjSurface.setCenterY(isCenterY);
			copyObjSurface.setActivated(activated);
			
			((TriBlockObjSurface)copyObjSurface).setV0(v0);
			((TriBlockObjSurface)copyObjSurface).setV1(v1);
			((TriBlockObjSurface)copyObjSurface).setV2(v2);
			
			// 블록 상세 정보를 설정한다.
			((TriBlockObjSurface)copyObjSurface).setDistance(objSurface.getDistance());
			((TriBlockObjSurface)copyObjSurface).setDirection(Util.getCopyVector(objSurface.getDirection()));
			
			// 마이크로 표면들을 다시 계산한다.
			((TriBlockObjSurface)copyObjSurface).updateMicroSurfaces();
			
			// 링크는 설정한다.
			if(linkedVertexV0 != null && linkedVertexV0.length() > 0)
				copyObjSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
			// Vertex links are attached only after updateMicroSurfaces has run on the copied
			// geometry, as in the other block branch.
			if(linkedVertexV1 != null && linkedVertexV1.length() > 0)
				copyObjSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
			if(linkedVertexV2 != null && linkedVertexV2.length() > 0)
				copyObjSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
			
			// 저장되지 않았다면, 짝거울상을 추가한다.
			if(objSurface.hasMirror()) {
				
				ObjSurface mirror = objSurface.getMirror();
				// The mirror check and two-way linking work the same as in the triangle branches.
				if(savedSurfaces.contains(mirror.getID()+"") == false) {
				
					ObjSurface copyM = getCopyObjSurface(mirror);
					copyM.setMirror(copyObjSurface);
					copyObjSurface.setMirror(copyM);
				}
			}
			
			// 저장되지 않았다면, 대칭도 추가한다.
			if(objSurface.hasSymmetry()) {
				
				ObjSurface symmetry = objSurface.getSymmetry();
				// The symmetry check and two-way linking work the same as in the triangle
				// branches.
				if(savedSurfaces.contains(symmetry.getID()+"") == false) {
				
					ObjSurface copyS = getCopyObjSurface(symmetry);
					copyS.setSymmetry(copyObjSurface);
					copyObjSurface.setSymmetry(copyS);
				}
			}
		}
		else if(originSurface instanceof QuadObjSurface) {
			
			// This four-vertex version of the triangle branch handles the V3 vertex, link and
			// polar point in the same way as the other three.
			QuadObjSurface objSurface = (QuadObjSurface)originSurface;
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d(); 
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			v0.x = objSurface.getV0().x;
			v0.y = objSurface.getV0().y;
			v0.z = objSurface.getV0().z;
			v1.x = objSurface.getV1().x;
			v1.y = objSurface.getV1().y;
			v1.z = objSurface.getV1().z; 
			v2.x = objSurface.getV2().x;
			v2.y = objSurface.getV2().y;
			v2.z = objSurface.getV2().z;
			// The fourth vertex is copied by value like the others, so all four copied points are
			// new objects.
			v3.x = objSurface.getV3().x;
			v3.y = objSurface.getV3().y;
			v3.z = objSurface.getV3().z;
			
			String linkedObjV0 = objSurface.getLinkedObjName("V0");
			String linkedObjV1 = objSurface.getLinkedObjName("V1");
			String linkedObjV2 = objSurface.getLinkedObjName("V2");
			String linkedObjV3 = objSurface.getLinkedObjName("V3");
			
			Integer linkedSurfaceV0 = objSurface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = objSurface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = objSurface.getLinkedSurfaceID("V2");
			Integer linkedSurfaceV3 = objSurface.getLinkedSurfaceID("V3");
			
			String linkedVertexV0 = objSurface.getLinkedVertex("V0");
			String linkedVertexV1 = objSurface.getLinkedVertex("V1");
			String linkedVertexV2 = objSurface.getLinkedVertex("V2");
			String linkedVertexV3 = objSurface.getLinkedVertex("V3");
			
			Polar p0 = PolarUtil.getCopyPoint(objSurface.getP0());
			Polar p1 = PolarUtil.getCopyPoint(objSurface.getP1());
			Polar p2 = PolarUtil.getCopyPoint(objSurface.getP2());
			// The fourth polar point is passed to the four-point constructor with the other three.
			Polar p3 = PolarUtil.getCopyPoint(objSurface.getP3());
			
			// 모든 정보를 가진 QuadObjSurface 를 새로 생성한다.
			copyObjSurface = new QuadObjSurface(
					objSurfaceID, objSurfaceName, activate, objName, color, p0, p1, p2, p3);
			
			// 나머지 값들을 설정한다.
			copyObjSurface.setHasMirror(hasMirrorX);
			copyObjSurface.setHasSymmetry(hasMirrorY);
			copyObjSurface.setCenterX(isCenterX);
			copyObjSurface.setCenterY(isCenterY);
			copyObjSurface.setActivated(activated);
			
			((QuadObjSurface)copyObjSurface).setV0(v0);
			((QuadObjSurface)copyObjSurface).setV1(v1);
			((QuadObjSurface)copyObjSurface).setV2(v2);
			((QuadObjSurface)copyObjSurface).setV3(v3);
			
			// 링크는 설정한다.
			if(linkedVertexV0 != null && linkedVertexV0.length() > 0)
				copyObjSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
			if(linkedVertexV1 != null && linkedVertexV1.length() > 0)
				copyObjSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
			if(linkedVertexV2 != null && linkedVertexV2.length() > 0)
				copyObjSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
			// The V3 link uses the same non-empty test as V0 to V2.
			if(linkedVertexV3 != null && linkedVertexV3.length() > 0)
				copyObjSurface.linkVertex("V3", linkedObjV3, new Integer(linkedSurfaceV3), linkedVertexV3);
			
			// 저장되지 않았다면, 짝거울상을 추가한다.
			if(objSurface.hasMirror()) {
				
				ObjSurface mirror = objSurface.getMirror();
				// The mirror is copied only once per run, however many surfaces name it.
				if(savedSurfaces.contains(mirror.getID()+"") == false) {
				
					ObjSurface copyM = getCopyObjSurface(mirror);
					copyM.setMirror(copyObjSurface);
					copyObjSurface.setMirror(copyM);
				}
			}
			
			// 저장되지 않았다면, 대칭도 추가한다.
			if(objSurface.hasSymmetry()) {
				
				ObjSurface symmetry = objSurface.getSymmetry();
				if(savedSurfaces.contains(symmetry.getID()+"") == false) {
				
					ObjSurface copyS = getCopyObjSurface(symmetry);
					copyS.setSymmetry(copyObjSurface);
					// Links the symmetry copy back to this copy, because the recursive call
					// skipped the link toward a surface already recorded.
					copyObjSurface.setSymmetry(copyS);
				}
			}
		}
		else if(originSurface instanceof QuadBlockObjSurface) {
			
			// Copies four vertices plus distance and a copied direction, then calls
			// updateMicroSurfaces before attaching links, like the triangle block branch.
			QuadBlockObjSurface objSurface = (QuadBlockObjSurface)originSurface;
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d(); 
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			v0.x = objSurface.getV0().x;
			v0.y = objSurface.getV0().y;
			v0.z = objSurface.getV0().z;
			v1.x = objSurface.getV1().x;
			v1.y = objSurface.getV1().y;
			v1.z = objSurface.getV1().z; 
			v2.x = objSurface.getV2().x;
			v2.y = objSurface.getV2().y;
			v2.z = objSurface.getV2().z;
			v3.x = objSurface.getV3().x;
			v3.y = objSurface.getV3().y;
			v3.z = objSurface.getV3().z;
			
			String linkedObjV0 = objSurface.getLinkedObjName("V0");
			String linkedObjV1 = objSurface.getLinkedObjName("V1");
			String linkedObjV2 = objSurface.getLinkedObjName("V2");
			String linkedObjV3 = objSurface.getLinkedObjName("V3");
			
			Integer linkedSurfaceV0 = objSurface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = objSurface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = objSurface.getLinkedSurfaceID("V2");
			Integer linkedSurfaceV3 = objSurface.getLinkedSurfaceID("V3");
			
			String linkedVertexV0 = objSurface.getLinkedVertex("V0");
			String linkedVertexV1 = objSurface.getLinkedVertex("V1");
			String linkedVertexV2 = objSurface.getLinkedVertex("V2");
			String linkedVertexV3 = objSurface.getLinkedVertex("V3");
			
			Polar p0 = PolarUtil.getCopyPoint(objSurface.getP0());
			Polar p1 = PolarUtil.getCopyPoint(objSurface.getP1());
			Polar p2 = PolarUtil.getCopyPoint(objSurface.getP2());
			Polar p3 = PolarUtil.getCopyPoint(objSurface.getP3());
			
			// 모든 정보를 가진 QuadBlockObjSurface 를 새로 생성한다.
			copyObjSurface = new QuadBlockObjSurface(
					objSurfaceID, objSurfaceName, activate, objName, color, p0, p1, p2, p3);
			
			// 나머지 값들을 설정한다.
			copyObjSurface.setHasMirror(hasMirrorX);
			// The flags are set first; the vertices, distance and direction follow, and
			// updateMicroSurfaces comes only after these.
			copyObjSurface.setHasSymmetry(hasMirrorY);
			copyObjSurface.setCenterX(isCenterX);
			copyObjSurface.setCenterY(isCenterY);
			copyObjSurface.setActivated(activated);
			
			((QuadBlockObjSurface)copyObjSurface).setV0(v0);
			((QuadBlockObjSurface)copyObjSurface).setV1(v1);
			((QuadBlockObjSurface)copyObjSurface).setV2(v2);
			((QuadBlockObjSurface)copyObjSurface).setV3(v3);
			
			// 블록 상세 정보를 설정한다.
			((QuadBlockObjSurface)copyObjSurface).setDistance(objSurface.getDistance());
			((QuadBlockObjSurface)copyObjSurface).setDirection(Util.getCopyVector(objSurface.getDirection()));
			
			// 마이크로 표면들을 다시 계산한다.
			((QuadBlockObjSurface)copyObjSurface).updateMicroSurfaces();
			
			// 링크는 설정한다.
			if(linkedVertexV0 != null && linkedVertexV0.length() > 0)
				copyObjSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
			if(linkedVertexV1 != null && linkedVertexV1.length() > 0)
				copyObjSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
			if(linkedVertexV2 != null && linkedVertexV2.length() > 0)
				copyObjSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
			// The links are set after the micro-surface update, in the same order as the triangle
			// block branch.
			if(linkedVertexV3 != null && linkedVertexV3.length() > 0)
				copyObjSurface.linkVertex("V3", linkedObjV3, new Integer(linkedSurfaceV3), linkedVertexV3);
			
			// 저장되지 않았다면, 짝거울상을 추가한다.
			if(objSurface.hasMirror()) {
				
				ObjSurface mirror = objSurface.getMirror();
				// A mirror already recorded in this run is neither copied nor relinked here.
				if(savedSurfaces.contains(mirror.getID()+"") == false) {
				
					ObjSurface copyM = getCopyObjSurface(mirror);
					copyM.setMirror(copyObjSurface);
					copyObjSurface.setMirror(copyM);
				}
			}
			
			// 저장되지 않았다면, 대칭도 추가한다.
			if(objSurface.hasSymmetry()) {
				
				ObjSurface symmetry = objSurface.getSymmetry();
				if(savedSurfaces.contains(symmetry.getID()+"") == false) {
				
					ObjSurface copyS = getCopyObjSurface(symmetry);
					copyS.setSymmetry(copyObjSurface);
					copyObjSurface.setSymmetry(copyS);
				}
			}
		}
		else if(originSurface instanceof ArcQuadObjSurface) {
			
			// Copies four vertices plus two arc heights and two arc radii, each wrapped in a new
			// Double; this branch has no micro-surface step.
			ArcQuadObjSurface objSurface = (ArcQuadObjSurface)originSurface;
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d(); 
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			v0.x = objSurface.getV0().x;
			v0.y = objSurface.getV0().y;
			v0.z = objSurface.getV0().z;
			v1.x = objSurface.getV1().x;
			v1.y = objSurface.getV1().y;
			v1.z = objSurface.getV1().z; 
			v2.x = objSurface.getV2().x;
			v2.y = objSurface.getV2().y;
			v2.z = objSurface.getV2().z;
			v3.x = objSurface.getV3().x;
			v3.y = objSurface.getV3().y;
			v3.z = objSurface.getV3().z;
			
			String linkedObjV0 = objSurface.getLinkedObjName("V0");
			String linkedObjV1 = objSurface.getLinkedObjName("V1");
			String linkedObjV2 = objSurface.getLinkedObjName("V2");
			String linkedObjV3 = objSurface.getLinkedObjName("V3");
			
			Integer linkedSurfaceV0 = objSurface.getLinkedSurfaceID("V0");
			Integer linkedSurfaceV1 = objSurface.getLinkedSurfaceID("V1");
			Integer linkedSurfaceV2 = objSurface.getLinkedSurfaceID("V2");
			Integer linkedSurfaceV3 = objSurface.getLinkedSurfaceID("V3");
			
			String linkedVertexV0 = objSurface.getLinkedVertex("V0");
			String linkedVertexV1 = objSurface.getLinkedVertex("V1");
			String linkedVertexV2 = objSurface.getLinkedVertex("V2");
			String linkedVertexV3 = objSurface.getLinkedVertex("V3");
			
			Polar p0 = PolarUtil.getCopyPoint(objSurface.getP0());
			Polar p1 = PolarUtil.getCopyPoint(objSurface.getP1());
			Polar p2 = PolarUtil.getCopyPoint(objSurface.getP2());
			Polar p3 = PolarUtil.getCopyPoint(objSurface.getP3());
			
			// 모든 정보를 가진 ArcQuadObjSurface 를 새로 생성한다.
			copyObjSurface = new ArcQuadObjSurface(
					objSurfaceID, objSurfaceName, activate, objName, color, p0, p1, p2, p3);
			
			// 나머지 값들을 설정한다.
			copyObjSurface.setHasMirror(hasMirrorX);
			copyObjSurface.setHasSymmetry(hasMirrorY);
			copyObjSurface.setCenterX(isCenterX);
			copyObjSurface.setCenterY(isCenterY);
			// The four vertices and the two pairs of arc values are set right after these flags.
			copyObjSurface.setActivated(activated);
			
			((ArcQuadObjSurface)copyObjSurface).setV0(v0);
			((ArcQuadObjSurface)copyObjSurface).setV1(v1);
			((ArcQuadObjSurface)copyObjSurface).setV2(v2);
			((ArcQuadObjSurface)copyObjSurface).setV3(v3);
			((ArcQuadObjSurface)copyObjSurface).setArcZ1(new Double(objSurface.getArcZ1()));
			((ArcQuadObjSurface)copyObjSurface).setArcZ2(new Double(objSurface.getArcZ2()));
			((ArcQuadObjSurface)copyObjSurface).setArcRadius1(new Double(objSurface.getArcRadius1()));
			((ArcQuadObjSurface)copyObjSurface).setArcRadius2(new Double(objSurface.getArcRadius2()));
			
			// 링크는 설정한다.
			if(linkedVertexV0 != null && linkedVertexV0.length() > 0)
				copyObjSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
			if(linkedVertexV1 != null && linkedVertexV1.length() > 0)
				copyObjSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
			if(linkedVertexV2 != null && linkedVertexV2.length() > 0)
				copyObjSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
			// The V3 link is applied under the same non-empty rule as the other vertices.
			if(linkedVertexV3 != null && linkedVertexV3.length() > 0)
				copyObjSurface.linkVertex("V3", linkedObjV3, new Integer(linkedSurfaceV3), linkedVertexV3);
			
			// 저장되지 않았다면, 짝거울상을 추가한다.
			if(objSurface.hasMirror()) {
				
				ObjSurface mirror = objSurface.getMirror();
				// The mirror is copied only if its ID is not yet recorded, and then linked both
				// ways.
				if(savedSurfaces.contains(mirror.getID()+"") == false) {
				
					ObjSurface copyM = getCopyObjSurface(mirror);
					copyM.setMirror(copyObjSurface);
					copyObjSurface.setMirror(copyM);
				}
			}
			
			// 저장되지 않았다면, 대칭도 추가한다.
			if(objSurface.hasSymmetry()) {
				
				ObjSurface symmetry = objSurface.getSymmetry();
				// The symmetry is copied only if its ID is not yet recorded, and then linked both
				// ways.
				if(savedSurfaces.contains(symmetry.getID()+"") == false) {
				
					ObjSurface copyS = getCopyObjSurface(symmetry);
					copyS.setSymmetry(copyObjSurface);
					copyObjSurface.setSymmetry(copyS);
				}
			}
		}
		else if(originSurface instanceof PolygonObjSurface) {
			
			// Works from parallel vertex and polar lists of any length instead of fixed V0 to V3
			// fields. The copy is built from the constructor arguments alone.
			PolygonObjSurface objSurface = (PolygonObjSurface)originSurface;
			
			List<Point3d> vertices = objSurface.getVertices();
			List<Polar> polars = objSurface.getPolars();
			
			List<Point3d> copyVertices = new ArrayList<Point3d>();
			List<Polar> copyPolars = new ArrayList<Polar>();
			
			// The loop runs over the vertex count and reads polars at the same index, so the polar
			// list needs at least as many entries. For 5 vertices, indexes 0 to 4 are read from
			// both lists.
			for(int i=0; i<vertices.size(); i++) {
				
				Point3d v = Util.getCopyPoint(vertices.get(i));
				Polar p = PolarUtil.getCopyPoint(polars.get(i));
				
				// Appending in loop order keeps each copied vertex at the same index as its polar
				// point, matching the original pairing.
				copyVertices.add(v);
				copyPolars.add(p);
			}
			
			// 모든 정보를 가진 PolygonObjSurface 를 새로 생성한다.
			copyObjSurface = new PolygonObjSurface(
					objSurfaceID, objSurfaceName, activate, objName, color, copyVertices, copyPolars);
		}
		
		// The partners built during recursion are not returned, only linked, so getCopyObj
		// collects them by following the copy's mirror and symmetry links.
		return copyObjSurface;
	}
}
