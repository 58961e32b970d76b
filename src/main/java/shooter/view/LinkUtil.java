/*
 * Static helpers for the links that join a surface's vertex to vertices of other surfaces, which
 * may sit on other floors, and for mirror and symmetry pairs inside a group of linked surfaces.
 * Each Link keeps three parallel lists (floor names, surface IDs as strings, vertex names) read at
 * the same index, and surfaces are resolved through the static maps on DesignRoomFloorPanel.
 * willMirrorBeInLink and saveMirrorSymmetryState clear three shared static collections, fill the
 * visited map by a recursive walk over links, then record mirror and symmetry partners found in
 * it; removeMirrorSymmetryInLink acts on what the last such call recorded. The remaining methods
 * turn a side or vertex name into points, one of them raised by an audience height.
 */
package shooter.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import shooter.controller.MsgHandler;
import shooter.model.Audience;
import shooter.model.Floor;
import shooter.model.Link;
import shooter.model.MirrorState;
import shooter.model.SymmetryState;

/**
 * All members are static, so the three collections declared further down are shared by every
 * caller, and each walk overwrites them.
 */
public class LinkUtil {
    /**
     * Returns true when the link stored at fromVertex has an entry whose floor and surface ID
     * match exactly and whose vertex name matches ignoring case, and false when no link exists.
     * The ID is compared as text, so toSurfaceID "7" matches a stored "7" but not "07".
     */
    public static boolean isLinked(shooter.model.Surface fromSurface, String fromVertex,
                                   String toFloorName, String toSurfaceID, String toVertex) {
        boolean isLinked = false;

        Link link = fromSurface.getLink(fromVertex);
        if (link == null) { // if there's no link for this vertex
            return isLinked;
        }

        // The floor and surface lists are read at the vertex list's index, so all three lists must
        // stay the same length; a shorter one would throw IndexOutOfBoundsException here.
        for (int j = 0; j < link.getVertexList().size(); j++) {
            String floorName = link.getFloorNameList().get(j);
            String surfaceName = link.getSurfaceList().get(j);
            String vertexName = link.getVertexList().get(j);
            if (floorName.equals(toFloorName) && surfaceName.equals(toSurfaceID) && vertexName.equalsIgnoreCase(toVertex)) {
                isLinked = true;
                break;
            }
        }

        return isLinked;
    }

    /**
     * True when toSurface holds any link at toVertex, whatever surface that link points to; unlike
     * isLinked it does not check the target.
     */
    public static boolean isSideAlreadyLinked(shooter.model.Surface toSurface, String toVertex) {
        boolean isAlreadyLinked = false;

        if (toSurface.hasLink(toVertex)) {
            isAlreadyLinked = true;
        }

        return isAlreadyLinked;
    }

    /**
     * Same test as isLinked, but the floor name and ID are taken from toSurface instead of being
     * passed in. Returns false when fromVertex has no link.
     */
    public static boolean hasLRLink(shooter.model.Surface fromSurface, shooter.model.Surface toSurface, String fromVertex, String toVertex) {
        boolean hasLRSideLink = false;

        Link link = fromSurface.getLink(fromVertex);
        if (link == null) { // if there's no link for this vertex
            return hasLRSideLink;
        }

        for (int j = 0; j < link.getVertexList().size(); j++) {
            String floorName = link.getFloorNameList().get(j);
            String surfaceName = link.getSurfaceList().get(j);
            String vertexName = link.getVertexList().get(j);
            // The ID is turned into its decimal text, e.g. ID 12 becomes "12", to match the string
            // form held in the link's surface list.
            if (floorName.equals(toSurface.getFloorName()) && surfaceName.equals("" + toSurface.getID().intValue())
                    && vertexName.equalsIgnoreCase(toVertex)) {
                hasLRSideLink = true;
                break;
            }
        }

        return hasLRSideLink;
    }

    /**
     * Removes, on both ends, only those entries of fromVertex's link that point at toSurface (same
     * floor name and same ID), and leaves entries to other surfaces in place. Does nothing when
     * fromVertex has no link.
     */
    public static void removeLink(shooter.model.Surface fromSurface, String fromVertex, shooter.model.Surface toSurface) {
        Link link = fromSurface.getLink(fromVertex);
        if (link == null) { // if there's no link for this vertex
            return;
        }
        for (int i = 0; i < link.getVertexList().size(); i++) {
            String linkedFloor = link.getFloorNameList().get(i);
            String linkedSurfaceID = link.getSurfaceList().get(i);
            String linkedVertex = link.getVertexList().get(i);
            // Surfaces are found by floor name, then by Integer ID in
            // DesignRoomFloorPanel.floorSurfacesMap. Entries whose floor or surface no longer
            // resolves are skipped and stay in the link.
            Map<Integer, shooter.model.Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(linkedFloor);
            if (surfaceMap == null)
                continue;
            shooter.model.Surface linkedSurface =
                    surfaceMap.get(new Integer(linkedSurfaceID));
            if (linkedSurface == null) {
                continue;
            }
            if (linkedSurface.getFloorName().equals(toSurface.getFloorName()) && linkedSurface.getID().intValue() == toSurface.getID().intValue()) {
                // Both sides are removed so the pair stays matched: first the target drops its
                // reverse entry back to fromSurface and fromVertex, then fromSurface drops its
                // forward entry.
                linkedSurface.removeLink(linkedVertex, fromSurface.getFloorName(), fromSurface.getID(), fromVertex);
                fromSurface.removeLink(fromVertex, linkedFloor, new Integer(linkedSurfaceID), linkedVertex);
            }
        }
    }

    /**
     * Removes every entry of fromVertex's link. For each entry whose floor is found, the reverse
     * entry on the target is removed if that surface still exists. Entries whose floor is not in
     * floorSurfacesMap are left as they are.
     */
    public static void removeLink(shooter.model.Surface fromSurface, String fromVertex) {
        Link link = fromSurface.getLink(fromVertex);
        if (link == null) { // if there's no link for this vertex
            return;
        }
        for (int i = 0; i < link.getVertexList().size(); i++) {
            String linkedFloor = link.getFloorNameList().get(i);
            String linkedSurfaceID = link.getSurfaceList().get(i);
            String linkedVertex = link.getVertexList().get(i);
            Map<Integer, shooter.model.Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(linkedFloor);
            if (surfaceMap != null) {
                shooter.model.Surface linkedSurface =
                        surfaceMap.get(new Integer(linkedSurfaceID));
                if (linkedSurface != null) {
                    linkedSurface.removeLink(linkedVertex, fromSurface.getFloorName(), fromSurface.getID(), fromVertex);
                }
                // This sits outside the target null check, so a forward entry that points to a
                // surface missing from its floor map is still cleared from fromSurface.
                fromSurface.removeLink(fromVertex, linkedFloor, new Integer(linkedSurfaceID), linkedVertex);
            }
        }
    }

    /**
     * Maps a floor name to the IDs, as decimal strings, of the surfaces the walk has reached on
     * that floor. The lists act as sets through contains checks.
     */
    private static Map<String, List<String>> visited_surface_map = new HashMap<String, List<String>>();
    /**
     * Mirror partners found inside the walked group, read later by removeMirrorSymmetryInLink.
     */
    private static List<MirrorState> mirrorList = new ArrayList<MirrorState>();
    /**
     * Symmetry partners found inside the walked group, read later by removeMirrorSymmetryInLink.
     */
    private static List<SymmetryState> symmetryList = new ArrayList<SymmetryState>();

    /**
     * Returns true when the walked group holds a surface together with its mirror or symmetry
     * partner. Walking both surfaces into one map checks their union: if A is linked to
     * fromSurface, B is linked to linkSurface, and A's mirror is B, neither group alone holds
     * both, but the union does, so the result is true. Leaves the partner lists filled for
     * removeMirrorSymmetryInLink.
     */
    public static boolean willMirrorBeInLink(shooter.model.Surface fromSurface, shooter.model.Surface linkSurface) {
        boolean inLink = false;

        //reset the state left over from any previous walk
        visited_surface_map.clear();
        // Clearing comes first because walkThroughLink does not re-enter a surface that is already
        // listed, and because stale entries would count as members of the group.
        mirrorList.clear();
        symmetryList.clear();

        // The order of the two walks does not change the final set of visited surfaces.
        walkThroughLink(fromSurface);
        walkThroughLink(linkSurface);
        findMirroredSurfacesInLink();

        if (mirrorList.size() > 0 || symmetryList.size() > 0) {
            inLink = true;
        }

        return inLink;
    }

    /**
     * Runs the same walk and search for the group of a single surface. The result is kept only in
     * the static partner lists for a later removeMirrorSymmetryInLink call.
     */
    public static void saveMirrorSymmetryState(shooter.model.Surface fromSurface) {
        //reset the state left over from any previous walk
        visited_surface_map.clear();
        mirrorList.clear();
        symmetryList.clear();

        walkThroughLink(fromSurface);
        findMirroredSurfacesInLink();
    }

    /**
     * Needs the visited map filled first. For each visited surface that still resolves through
     * DesignRoomFloorPanel.floorMap, its mirror is recorded when that mirror is also in the map,
     * and its symmetry partner likewise. Floors or surfaces that no longer resolve are skipped.
     */
    public static void findMirroredSurfacesInLink() {
        Iterator it = visited_surface_map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();

            String floorName = (String) entry.getKey();
            List<String> surfaceIDList = (List<String>) entry.getValue();

            for (String surfaceID : surfaceIDList) {
                Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                if (floor == null) {
                    continue;
                }
                shooter.model.Surface surface = floor.getSurface(new Integer(surfaceID));
                if (surface == null) {
                    continue;
                }
                //check if has mirror and mirror is in the link
                if (surface.hasMirror()) {
                    shooter.model.Surface mirror = surface.getMirror();
                    if (isMirrorInLink(mirror)) {
                        MirrorState mirrorState = new MirrorState();
                        mirrorState.setFloorName(mirror.getFloorName());
                        // The partner is stored by floor name and ID text rather than by
                        // reference, and it is looked up again when the state is used.
                        mirrorState.setSurfaceID("" + mirror.getID().intValue());
                        // The partner's own isMirror flag is stored as it is at this moment.
                        mirrorState.setIsMirror(mirror.isMirror());
                        mirrorList.add(mirrorState);
                    }
                }
                //check if has symmetry and symmetry target is in the link
                if (surface.hasSymmetry()) {
                    shooter.model.Surface symmetry = surface.getSymmetry();
                    if (isSymmetryInLink(symmetry)) {
                        SymmetryState symmetryState = new SymmetryState();
                        symmetryState.setFloorName(symmetry.getFloorName());
                        symmetryState.setSurfaceID("" + symmetry.getID().intValue());
                        // The partner's own isSymmetry flag is stored as it is at this moment.
                        symmetryState.setIsSymmetry(symmetry.isSymmetry());
                        symmetryList.add(symmetryState);
                    }
                }
            }
        }
    }

    /**
     * True when the visited list for the mirror's floor holds its ID text. Floor names are map
     * keys, so at most one entry can match, and the break then ends the scan.
     */
    public static boolean isMirrorInLink(shooter.model.Surface mirror) {
        boolean inLink = false;

        Iterator it = visited_surface_map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String floorName = (String) entry.getKey();
            List<String> surfaceIDList = (List<String>) entry.getValue();
            if (mirror.getFloorName().equals(floorName)) {
                for (String surfaceID : surfaceIDList) {
                    if (surfaceID.equals("" + mirror.getID().intValue())) {
                        inLink = true;
                        break;
                    }
                }
            }
            if (inLink) {
                break;
            }
        }
        return inLink;
    }

    /**
     * Same membership test as isMirrorInLink, applied to a symmetry partner.
     */
    public static boolean isSymmetryInLink(shooter.model.Surface symmetry) {
        boolean inLink = false;

        Iterator it = visited_surface_map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String floorName = (String) entry.getKey();
            List<String> surfaceIDList = (List<String>) entry.getValue();
            if (symmetry.getFloorName().equals(floorName)) {
                for (String surfaceID : surfaceIDList) {
                    if (surfaceID.equals("" + symmetry.getID().intValue())) {
                        inLink = true;
                        break;
                    }
                }
            }
            if (inLink) {
                break;
            }
        }
        return inLink;
    }

    /**
     * A depth-first walk that records currSurface under its floor, then recurses into each
     * surface, not yet listed, that any of its vertex links points to. Marking before recursing
     * stops cycles: when A links to B and B links back to A, walk(A) lists A and enters B, and B
     * finds A already listed. Recursion depth grows with the length of the link chain.
     */
    public static void walkThroughLink(shooter.model.Surface currSurface) {
        String currSurfaceFloorName = currSurface.getFloorName();

        List<String> currFloor_visited_surface_list = visited_surface_map.get(currSurfaceFloorName);
        if (currFloor_visited_surface_list == null) {
            currFloor_visited_surface_list = new ArrayList<String>();
            visited_surface_map.put(currSurfaceFloorName, currFloor_visited_surface_list);
        }

        // The guard avoids a duplicate when a second walk starts at a surface already reached,
        // such as a linkSurface that is already in fromSurface's group.
        if (!currFloor_visited_surface_list.contains("" + currSurface.getID().intValue())) {
            currFloor_visited_surface_list.add("" + currSurface.getID().intValue());
        }

        // Links on every vertex are followed. Vertex names play no part here, so a surface linked
        // at several vertices is entered only once.
        Iterator it = currSurface.getLinkMap().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Link link = (Link) entry.getValue();

            List<String> floorNameList = link.getFloorNameList();
            List<String> surfaceIDList = link.getSurfaceList();
            for (int i = 0; i < floorNameList.size(); i++) {
                String floorName = floorNameList.get(i);
                String surfaceID = surfaceIDList.get(i);
                // A list is created for the target floor before that floor is looked up, so a
                // floor name missing from floorMap still gets an empty entry. The later scans go
                // over empty lists harmlessly.
                List<String> visited_surface_list = visited_surface_map.get(floorName);
                if (visited_surface_list == null) {
                    visited_surface_list = new ArrayList<String>();
                    visited_surface_map.put(floorName, visited_surface_list);
                }
                // Only an unlisted target is entered. The target is added to the list inside the
                // recursive call, not here.
                if (!visited_surface_list.contains(surfaceID)) {
                    Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                    if (floor == null) {
                        // A target whose floor or surface cannot be resolved is not walked and is
                        // not added to the visited lists.
                        continue;
                    }
                    shooter.model.Surface linkedSurface = floor.getSurface(new Integer(surfaceID));
                    if (linkedSurface != null) {
                        walkThroughLink(linkedSurface);
                    }
                }
            }
        }
    }

    /**
     * Acts on the partners recorded by the last willMirrorBeInLink or saveMirrorSymmetryState
     * call, so one of them must run first. The lists are not cleared here, so a second call
     * repeats the same removals. Each surface is looked up again by floor and ID, and any that
     * vanished in the meantime is skipped.
     */
    public static void removeMirrorSymmetryInLink() {
        for (int i = 0; i < mirrorList.size(); i++) {
            MirrorState mirrorState = mirrorList.get(i);
            String floorName = mirrorState.getFloorName();
            String surfaceID = mirrorState.getSurfaceID();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            if (floor == null) {
                continue;
            }
            shooter.model.Surface surface = floor.getSurface(new Integer(surfaceID));
            if (surface != null) {
                // Hands the surface to the room data panel's floor panel, reached through the
                // MsgHandler singleton.
                MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeMirror(surface);
            }
        }

        for (int i = 0; i < symmetryList.size(); i++) {
            SymmetryState symmetryState = symmetryList.get(i);
            String floorName = symmetryState.getFloorName();
            String surfaceID = symmetryState.getSurfaceID();
            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            if (floor == null) {
                continue;
            }
            shooter.model.Surface surface = floor.getSurface(new Integer(surfaceID));
            if (surface != null) {
                // Symmetry entries are handed to the floor panel only after all the mirror
                // entries.
                MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeSymmetry(surface);
            }
        }
    }

    /**
     * Returns the two end points of the named side followed by their vertex names. For example,
     * "r1" on a QuadSurface gives [FV1 point, FV2 point, "V1", "V2"], and "r3" wraps to V3 and V0.
     * ArcQuadSurface accepts only r0 and r2. Any other side, surface type or name gives an empty
     * list. The list mixes Point3d and String, so callers cast by position.
     */
    public static List<Object> getLinkEdgeInfo(shooter.model.Surface toSurface, String sideName) {
        List<Object> linkedVertices = new ArrayList<Object>();

        javax.vecmath.Point3d v1 = null, v2 = null;
        String toV1 = null, toV2 = null;

        if (toSurface instanceof shooter.model.QuadSurface) {
            shooter.model.QuadSurface linkedSurface =
                    (shooter.model.QuadSurface) toSurface;
            // Side names match ignoring case, so "R0" and "r0" both work.
            if (sideName.equalsIgnoreCase("r0")) {
                v1 = Util.getCopyPoint(linkedSurface.getFV0());
                v2 = Util.getCopyPoint(linkedSurface.getFV1());
                toV1 = "V0";
                toV2 = "V1";
            } else if (sideName.equalsIgnoreCase("r1")) {
                v1 = Util.getCopyPoint(linkedSurface.getFV1());
                v2 = Util.getCopyPoint(linkedSurface.getFV2());
                toV1 = "V1";
                toV2 = "V2";
            } else if (sideName.equalsIgnoreCase("r2")) {
                v1 = Util.getCopyPoint(linkedSurface.getFV2());
                v2 = Util.getCopyPoint(linkedSurface.getFV3());
                toV1 = "V2";
                toV2 = "V3";
            } else if (sideName.equalsIgnoreCase("r3")) {
                v1 = Util.getCopyPoint(linkedSurface.getFV3());
                v2 = Util.getCopyPoint(linkedSurface.getFV0());
                toV1 = "V3";
                toV2 = "V0";
            }
        } else if (toSurface instanceof shooter.model.ArcQuadSurface) {
            shooter.model.ArcQuadSurface linkedSurface = (shooter.model.ArcQuadSurface) toSurface;
            if (sideName.equalsIgnoreCase("r0")) {
                v1 = Util.getCopyPoint(linkedSurface.getFV0());
                v2 = Util.getCopyPoint(linkedSurface.getFV1());
                toV1 = "V0";
                toV2 = "V1";
            } else if (sideName.equalsIgnoreCase("r2")) {
                v1 = Util.getCopyPoint(linkedSurface.getFV2());
                v2 = Util.getCopyPoint(linkedSurface.getFV3());
                toV1 = "V2";
                toV2 = "V3";
            }
        }
        // The four values are set together in every branch, so the list holds either four items or
        // none.
        if (v1 != null) {
            linkedVertices.add(v1);
        }
        if (v2 != null) {
            linkedVertices.add(v2);
        }
        if (toV1 != null) {
            linkedVertices.add(toV1);
        }
        if (toV2 != null) {
            linkedVertices.add(toV2);
        }

        return linkedVertices;
    }

    /**
     * Returns [base, raised] for the named vertex, where raised is the base point lifted in z by
     * the audience seating or standing height. For example, a base z of 2.0 with a height of 1.2
     * gives a raised z of 3.2. An unknown name or surface type gives an empty list.
     */
    public static List<javax.vecmath.Point3d> getToVertex(shooter.model.Surface toSurface, String toVertexName, boolean isSeating) {
        List<javax.vecmath.Point3d> result = new ArrayList<javax.vecmath.Point3d>();
        javax.vecmath.Point3d toVertex_base = null;
        javax.vecmath.Point3d toVertex_offset = null;

        double zOffset = 0.0;
        // The height is chosen once, before any shape branch, and is the same for every surface
        // type.
        if (isSeating) {
            zOffset = Audience.seatingHeight;
        } else {
            zOffset = Audience.standingHeight;
        }
        // Quad and arc quad surfaces accept V0 to V3. The tri surfaces below accept only V0 to V2,
        // so V3 on a triangle returns an empty list.
        if (toSurface instanceof shooter.model.QuadSurface) {
            shooter.model.QuadSurface toQuadSurface =
                    (shooter.model.QuadSurface) toSurface;
            if (toVertexName.equalsIgnoreCase("V0")) {
                toVertex_base = Util.getCopyPoint(toQuadSurface.getFV0());
                // The raised point is built from the base point, and only its z is changed.
                toVertex_offset = Util.getCopyPoint(toVertex_base);
                toVertex_offset.z += zOffset;
            } else if (toVertexName.equalsIgnoreCase("V1")) {
                toVertex_base = Util.getCopyPoint(toQuadSurface.getFV1());
                toVertex_offset = Util.getCopyPoint(toVertex_base);
                toVertex_offset.z += zOffset;
            } else if (toVertexName.equalsIgnoreCase("V2")) {
                toVertex_base = Util.getCopyPoint(toQuadSurface.getFV2());
                toVertex_offset = Util.getCopyPoint(toVertex_base);
                toVertex_offset.z += zOffset;
            } else if (toVertexName.equalsIgnoreCase("V3")) {
                toVertex_base = Util.getCopyPoint(toQuadSurface.getFV3());
                toVertex_offset = Util.getCopyPoint(toVertex_base);
                toVertex_offset.z += zOffset;
            }
        } else if (toSurface instanceof shooter.model.ArcQuadSurface) {
            shooter.model.ArcQuadSurface toArcQuadSurface = (shooter.model.ArcQuadSurface) toSurface;
            if (toVertexName.equalsIgnoreCase("V0")) {
                toVertex_base = Util.getCopyPoint(toArcQuadSurface.getFV0());
                toVertex_offset = Util.getCopyPoint(toVertex_base);
                toVertex_offset.z += zOffset;
            } else if (toVertexName.equalsIgnoreCase("V1")) {
                toVertex_base = Util.getCopyPoint(toArcQuadSurface.getFV1());
                toVertex_offset = Util.getCopyPoint(toVertex_base);
                toVertex_offset.z += zOffset;
            } else if (toVertexName.equalsIgnoreCase("V2")) {
                toVertex_base = Util.getCopyPoint(toArcQuadSurface.getFV2());
                toVertex_offset = Util.getCopyPoint(toVertex_base);
                toVertex_offset.z += zOffset;
            } else if (toVertexName.equalsIgnoreCase("V3")) {
                toVertex_base = Util.getCopyPoint(toArcQuadSurface.getFV3());
                toVertex_offset = Util.getCopyPoint(toVertex_base);
                toVertex_offset.z += zOffset;
            }
        } else if (toSurface instanceof shooter.model.TriSurface) {
            shooter.model.TriSurface toTriSurface = (shooter.model.TriSurface) toSurface;
            if (toVertexName.equalsIgnoreCase("V0")) {
                toVertex_base = Util.getCopyPoint(toTriSurface.getFV0());
                toVertex_offset = Util.getCopyPoint(toVertex_base);
                toVertex_offset.z += zOffset;
            } else if (toVertexName.equalsIgnoreCase("V1")) {
                toVertex_base = Util.getCopyPoint(toTriSurface.getFV1());
                toVertex_offset = Util.getCopyPoint(toVertex_base);
                toVertex_offset.z += zOffset;
            } else if (toVertexName.equalsIgnoreCase("V2")) {
                toVertex_base = Util.getCopyPoint(toTriSurface.getFV2());
                toVertex_offset = Util.getCopyPoint(toVertex_base);
                toVertex_offset.z += zOffset;
            }
        } else if (toSurface instanceof shooter.model.ArcTriSurface) {
            shooter.model.ArcTriSurface toArcTriSurface =
                    (shooter.model.ArcTriSurface) toSurface;
            if (toVertexName.equalsIgnoreCase("V0")) {
                toVertex_base = Util.getCopyPoint(toArcTriSurface.getFV0());
                toVertex_offset = Util.getCopyPoint(toVertex_base);
                toVertex_offset.z += zOffset;
            } else if (toVertexName.equalsIgnoreCase("V1")) {
                toVertex_base = Util.getCopyPoint(toArcTriSurface.getFV1());
                toVertex_offset = Util.getCopyPoint(toVertex_base);
                toVertex_offset.z += zOffset;
            } else if (toVertexName.equalsIgnoreCase("V2")) {
                toVertex_base = Util.getCopyPoint(toArcTriSurface.getFV2());
                toVertex_offset = Util.getCopyPoint(toVertex_base);
                toVertex_offset.z += zOffset;
            }
        } else if (toSurface instanceof shooter.model.ExtrudeSurface) {
            shooter.model.ExtrudeSurface toExtrudeSurface = (shooter.model.ExtrudeSurface) toSurface;
            if (toVertexName.equalsIgnoreCase("CL1")) {
                toVertex_base = Util.getCopyPoint(toExtrudeSurface.getLeftPoints().get(0));
            } else if (toVertexName.equalsIgnoreCase("CL2")) {
                toVertex_base = Util.getCopyPoint(toExtrudeSurface.getLeftPoints().get(1));
            } else if (toVertexName.equalsIgnoreCase("CL3")) {
                toVertex_base = Util.getCopyPoint(toExtrudeSurface.getLeftPoints().get(2));
            } else if (toVertexName.equalsIgnoreCase("CL4")) {
                toVertex_base = Util.getCopyPoint(toExtrudeSurface.getLeftPoints().get(3));
            } else if (toVertexName.equalsIgnoreCase("CL5")) {
                toVertex_base = Util.getCopyPoint(toExtrudeSurface.getLeftPoints().get(4));
            } else if (toVertexName.equalsIgnoreCase("CL6")) {
                toVertex_base = Util.getCopyPoint(toExtrudeSurface.getLeftPoints().get(5));
            } else if (toVertexName.equalsIgnoreCase("CR1")) {
                toVertex_base = Util.getCopyPoint(toExtrudeSurface.getRightPoints().get(0));
            } else if (toVertexName.equalsIgnoreCase("CR2")) {
                toVertex_base = Util.getCopyPoint(toExtrudeSurface.getRightPoints().get(1));
            } else if (toVertexName.equalsIgnoreCase("CR3")) {
                toVertex_base = Util.getCopyPoint(toExtrudeSurface.getRightPoints().get(2));
            } else if (toVertexName.equalsIgnoreCase("CR4")) {
                toVertex_base = Util.getCopyPoint(toExtrudeSurface.getRightPoints().get(3));
            } else if (toVertexName.equalsIgnoreCase("CR5")) {
                toVertex_base = Util.getCopyPoint(toExtrudeSurface.getRightPoints().get(4));
            } else if (toVertexName.equalsIgnoreCase("CR6")) {
                toVertex_base = Util.getCopyPoint(toExtrudeSurface.getRightPoints().get(5));
            }

            // The raised point is built once, after the name has matched, and z is set to base z
            // plus the offset. This gives the same result as the += used in the other branches.
            if (toVertex_base != null) {
                toVertex_offset = Util.getCopyPoint(toVertex_base);
                toVertex_offset.z = toVertex_base.z + zOffset;
            }
        } else if (toSurface instanceof shooter.model.RevolveSurface) {
            shooter.model.RevolveSurface toRevolveSurface = (shooter.model.RevolveSurface) toSurface;
            if (toVertexName.equalsIgnoreCase("CL1")) {
                toVertex_base = Util.getCopyPoint(toRevolveSurface.getLeftPoints().get(0));
            } else if (toVertexName.equalsIgnoreCase("CL2")) {
                toVertex_base = Util.getCopyPoint(toRevolveSurface.getLeftPoints().get(1));
            } else if (toVertexName.equalsIgnoreCase("CL3")) {
                toVertex_base = Util.getCopyPoint(toRevolveSurface.getLeftPoints().get(2));
            } else if (toVertexName.equalsIgnoreCase("CL4")) {
                toVertex_base = Util.getCopyPoint(toRevolveSurface.getLeftPoints().get(3));
            } else if (toVertexName.equalsIgnoreCase("CL5")) {
                toVertex_base = Util.getCopyPoint(toRevolveSurface.getLeftPoints().get(4));
            } else if (toVertexName.equalsIgnoreCase("CL6")) {
                toVertex_base = Util.getCopyPoint(toRevolveSurface.getLeftPoints().get(5));
            } else if (toVertexName.equalsIgnoreCase("CR1")) {
                toVertex_base = Util.getCopyPoint(toRevolveSurface.getRightPoints().get(0));
            } else if (toVertexName.equalsIgnoreCase("CR2")) {
                toVertex_base = Util.getCopyPoint(toRevolveSurface.getRightPoints().get(1));
            } else if (toVertexName.equalsIgnoreCase("CR3")) {
                toVertex_base = Util.getCopyPoint(toRevolveSurface.getRightPoints().get(2));
            } else if (toVertexName.equalsIgnoreCase("CR4")) {
                toVertex_base = Util.getCopyPoint(toRevolveSurface.getRightPoints().get(3));
            } else if (toVertexName.equalsIgnoreCase("CR5")) {
                toVertex_base = Util.getCopyPoint(toRevolveSurface.getRightPoints().get(4));
            } else if (toVertexName.equalsIgnoreCase("CR6")) {
                toVertex_base = Util.getCopyPoint(toRevolveSurface.getRightPoints().get(5));
            }

            if (toVertex_base != null) {
                toVertex_offset = Util.getCopyPoint(toVertex_base);
                toVertex_offset.z = toVertex_base.z + zOffset;
            }
        }

        // Either both points are set or neither, so the list holds two items or none.
        if (toVertex_base != null && toVertex_offset != null) {
            result.add(toVertex_base);
            result.add(toVertex_offset);
        }

        return result;
    }
}
