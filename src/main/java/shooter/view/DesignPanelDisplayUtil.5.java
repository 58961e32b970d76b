package shooter.view;

import java.util.ArrayList;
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

public class DesignPanelDisplayUtil {

	// move the vertices of an object surface by a given (dx, dy, dz)
	public static void objMoveByImpl(String objName, String strSurfaceID,
									  String vertexName, ArrayList<ObjSurface> surfaceList,
									  List<String> surfaceAdded, List<ObjSurface> savedSurfaceList,
									  Point3d offset) {

		double xOffset = offset.x;
		double yOffset = offset.y;
		double zOffset = offset.z;

		// get the surface
		Map<String, Obj> objMap = DesignRoomObjPanel.objMap;
		Obj obj = objMap.get(objName);
		if (obj == null)
			return;
		// A non-numeric surface ID throws NumberFormatException here; nothing has been changed at
		// that point.
		Integer surfaceID = new Integer(strSurfaceID);
		ObjSurface sf = obj.getSurface(surfaceID);
		if (sf == null)
			return;

		// save the surface into the surfaceAdded list and the savedSurfaceList,
		// if it is not already in there
		String listKey = objName + ":" + surfaceID.toString();
		// The key is objName plus ":" plus surfaceID, so a surface is snapshotted only on its
		// first move. Repeated moves keep the copy taken before any of them.
		if (!surfaceAdded.contains(listKey)) {
			surfaceAdded.add(listKey);

			// save the surface before its vertex is changed
			DesignRoomObjUtil.clearSavedObjSurfaceList();
			// The copy must be taken before the vertex fields below are changed, or it would hold
			// the moved coordinates.
			ObjSurface savedSurface =
					DesignRoomObjUtil.getCopyObjSurface(sf);
			savedSurfaceList.add(savedSurface);
		}

		// Only the first branch whose type matches runs. A surface matching none of them is
		// snapshotted but neither moved nor added to surfaceList.
		if (sf instanceof PolygonObjSurface) {
			PolygonObjSurface surface = (PolygonObjSurface) sf;
			List<Point3d> vertices = surface.getVertices();
			// "All" is matched case-insensitively, and only polygon surfaces handle it. The polars
			// are rebuilt once after every vertex has moved.
			if (vertexName.equalsIgnoreCase("All")) {
				for (int i = 0; i < vertices.size(); i++) {
					Point3d v = vertices.get(i);
					v.x += xOffset;
					v.y += yOffset;
					v.z += zOffset;
				}
				surface.updatePolar();
			} else { // the vertex index follows the first character of vertexName
				// vertexName must be non-empty, or substring(1) throws. For example, "V3" gives
				// index 3, and any leading character is accepted.
				String strIdx = vertexName.substring(1);
				int idx = -1;
				try {
					idx = Integer.parseInt(strIdx);
				} catch (Exception exc) {
					// do nothing, idx == -1
				}
				// A suffix that does not parse leaves idx at -1, so nothing moves. An index
				// outside the vertex list throws from get.
				if (idx != -1) {
					Point3d v = surface.getVertices().get(idx);
					v.x += xOffset;
					v.y += yOffset;
					v.z += zOffset;

					// update polar
					Polar p = PolarUtil.getPolar(v);
					// The polar is replaced at the same index, so the polar list stays aligned
					// with the vertex list.
					surface.getPolars().set(idx, p);
				}
			}
		} else if (sf instanceof QuadObjSurface) {
			QuadObjSurface surface = (QuadObjSurface) sf;
			// A name that matches no corner moves nothing, but the surface is still added to
			// surfaceList below.
			if (vertexName.equalsIgnoreCase("V0")) {
				surface.getV0().x = surface.getV0().x + xOffset;
				surface.getV0().y = surface.getV0().y + yOffset;
				surface.getV0().z = surface.getV0().z + zOffset;

				// update the polar
				Polar p0 = PolarUtil.getPolar(surface.getV0());
				// The polar is recomputed from the moved vertex, so it matches the new position
				// rather than the old one.
				surface.setP0(p0);
			} else if (vertexName.equalsIgnoreCase("V1")) {
				surface.getV1().x = surface.getV1().x + xOffset;
				surface.getV1().y = surface.getV1().y + yOffset;
				surface.getV1().z = surface.getV1().z + zOffset;

				// update the polar
				Polar p1 = PolarUtil.getPolar(surface.getV1());
				surface.setP1(p1);
			} else if (vertexName.equalsIgnoreCase("V2")) {
				surface.getV2().x = surface.getV2().x + xOffset;
				surface.getV2().y = surface.getV2().y + yOffset;
				surface.getV2().z = surface.getV2().z + zOffset;

				// update the polar
				Polar p2 = PolarUtil.getPolar(surface.getV2());
				surface.setP2(p2);
			} else if (vertexName.equalsIgnoreCase("V3")) {
				surface.getV3().x = surface.getV3().x + xOffset;
				surface.getV3().y = surface.getV3().y + yOffset;
				surface.getV3().z = surface.getV3().z + zOffset;

				// update the polar
				Polar p3 = PolarUtil.getPolar(surface.getV3());
				surface.setP3(p3);
			}

			surfaceList.add(surface);
		} else if (sf instanceof QuadBlockObjSurface) {
			QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
			if (vertexName.equalsIgnoreCase("V0")) {
				surface.getV0().x = surface.getV0().x + xOffset;
				surface.getV0().y = surface.getV0().y + yOffset;
				surface.getV0().z = surface.getV0().z + zOffset;

				// update the polar
				Polar p0 = PolarUtil.getPolar(surface.getV0());
				surface.setP0(p0);
			} else if (vertexName.equalsIgnoreCase("V1")) {
				surface.getV1().x = surface.getV1().x + xOffset;
				surface.getV1().y = surface.getV1().y + yOffset;
				surface.getV1().z = surface.getV1().z + zOffset;

				// update the polar
				Polar p1 = PolarUtil.getPolar(surface.getV1());
				surface.setP1(p1);
			} else if (vertexName.equalsIgnoreCase("V2")) {
				surface.getV2().x = surface.getV2().x + xOffset;
				surface.getV2().y = surface.getV2().y + yOffset;
				surface.getV2().z = surface.getV2().z + zOffset;

				// update the polar
				Polar p2 = PolarUtil.getPolar(surface.getV2());
				surface.setP2(p2);
			} else if (vertexName.equalsIgnoreCase("V3")) {
				surface.getV3().x = surface.getV3().x + xOffset;
				surface.getV3().y = surface.getV3().y + yOffset;
				surface.getV3().z = surface.getV3().z + zOffset;

				// update the polar
				Polar p3 = PolarUtil.getPolar(surface.getV3());
				surface.setP3(p3);
			}

			// Block surfaces rebuild their micro surfaces after the corner has moved, so they
			// follow the new geometry.
			surface.updateMicroSurfaces();
			surfaceList.add(surface);
		} else if (sf instanceof ArcQuadObjSurface) {
			ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
			if (vertexName.equalsIgnoreCase("V0")) {
				surface.getV0().x = surface.getV0().x + xOffset;
				surface.getV0().y = surface.getV0().y + yOffset;
				surface.getV0().z = surface.getV0().z + zOffset;

				// update the polar
				Polar p0 = PolarUtil.getPolar(surface.getV0());
				surface.setP0(p0);
			} else if (vertexName.equalsIgnoreCase("V1")) {
				surface.getV1().x = surface.getV1().x + xOffset;
				surface.getV1().y = surface.getV1().y + yOffset;
				surface.getV1().z = surface.getV1().z + zOffset;

				// update the polar
				Polar p1 = PolarUtil.getPolar(surface.getV1());
				surface.setP1(p1);
			} else if (vertexName.equalsIgnoreCase("V2")) {
				surface.getV2().x = surface.getV2().x + xOffset;
				surface.getV2().y = surface.getV2().y + yOffset;
				surface.getV2().z = surface.getV2().z + zOffset;

				// update the polar
				Polar p2 = PolarUtil.getPolar(surface.getV2());
				surface.setP2(p2);
			} else if (vertexName.equalsIgnoreCase("V3")) {
				surface.getV3().x = surface.getV3().x + xOffset;
				surface.getV3().y = surface.getV3().y + yOffset;
				surface.getV3().z = surface.getV3().z + zOffset;

				// update the polar
				Polar p3 = PolarUtil.getPolar(surface.getV3());
				surface.setP3(p3);
			}

			surfaceList.add(surface);
		} else if (sf instanceof TriObjSurface) {
			TriObjSurface surface = (TriObjSurface) sf;
			// Triangle surfaces have only V0 to V2, so "V3" falls through without moving anything.
			if (vertexName.equalsIgnoreCase("V0")) {
				surface.getV0().x = surface.getV0().x + xOffset;
				surface.getV0().y = surface.getV0().y + yOffset;
				surface.getV0().z = surface.getV0().z + zOffset;

				// update the polar
				Polar p0 = PolarUtil.getPolar(surface.getV0());
				surface.setP0(p0);
			} else if (vertexName.equalsIgnoreCase("V1")) {
				surface.getV1().x = surface.getV1().x + xOffset;
				surface.getV1().y = surface.getV1().y + yOffset;
				surface.getV1().z = surface.getV1().z + zOffset;

				// update the polar
				Polar p1 = PolarUtil.getPolar(surface.getV1());
				surface.setP1(p1);
			} else if (vertexName.equalsIgnoreCase("V2")) {
				surface.getV2().x = surface.getV2().x + xOffset;
				surface.getV2().y = surface.getV2().y + yOffset;
				surface.getV2().z = surface.getV2().z + zOffset;

				// update the polar
				Polar p2 = PolarUtil.getPolar(surface.getV2());
				surface.setP2(p2);
			}

			surfaceList.add(surface);
		} else if (sf instanceof TriBlockObjSurface) {
			TriBlockObjSurface surface = (TriBlockObjSurface) sf;
			if (vertexName.equalsIgnoreCase("V0")) {
				surface.getV0().x = surface.getV0().x + xOffset;
				surface.getV0().y = surface.getV0().y + yOffset;
				surface.getV0().z = surface.getV0().z + zOffset;

				// update the polar
				Polar p0 = PolarUtil.getPolar(surface.getV0());
				surface.setP0(p0);
			} else if (vertexName.equalsIgnoreCase("V1")) {
				surface.getV1().x = surface.getV1().x + xOffset;
				surface.getV1().y = surface.getV1().y + yOffset;
				surface.getV1().z = surface.getV1().z + zOffset;

				// update the polar
				Polar p1 = PolarUtil.getPolar(surface.getV1());
				surface.setP1(p1);
			} else if (vertexName.equalsIgnoreCase("V2")) {
				surface.getV2().x = surface.getV2().x + xOffset;
				surface.getV2().y = surface.getV2().y + yOffset;
				surface.getV2().z = surface.getV2().z + zOffset;

				// update the polar
				Polar p2 = PolarUtil.getPolar(surface.getV2());
				surface.setP2(p2);
			}

			surface.updateMicroSurfaces();
			surfaceList.add(surface);
		} else if (sf instanceof ArcTriObjSurface) {
			ArcTriObjSurface surface = (ArcTriObjSurface) sf;
			if (vertexName.equalsIgnoreCase("V0")) {
				surface.getV0().x = surface.getV0().x + xOffset;
				surface.getV0().y = surface.getV0().y + yOffset;
				surface.getV0().z = surface.getV0().z + zOffset;

				// update the polar
				Polar p0 = PolarUtil.getPolar(surface.getV0());
				surface.setP0(p0);
			} else if (vertexName.equalsIgnoreCase("V1")) {
				surface.getV1().x = surface.getV1().x + xOffset;
				surface.getV1().y = surface.getV1().y + yOffset;
				surface.getV1().z = surface.getV1().z + zOffset;

				// update the polar
				Polar p1 = PolarUtil.getPolar(surface.getV1());
				surface.setP1(p1);
			} else if (vertexName.equalsIgnoreCase("V2")) {
				surface.getV2().x = surface.getV2().x + xOffset;
				surface.getV2().y = surface.getV2().y + yOffset;
				surface.getV2().z = surface.getV2().z + zOffset;

				// update the polar
				Polar p2 = PolarUtil.getPolar(surface.getV2());
				surface.setP2(p2);
			}

			surfaceList.add(surface);
		}
	}
}
