package shooter.view;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * Reads vertex link data for a surface from a line-based text stream. Each value line is taken as
 * the text after its first "=" and trimmed. If a line has no "=", indexOf gives -1 and the whole
 * line becomes the value. Calls must match the file's line order exactly, because every step
 * consumes a fixed number of lines.
 */
public class DesignRoomFloorRUtil {
    
    /**
     * Reads multi-link blocks per vertex, using readLinkImpl. The surface type picks the layout,
     * and surfaces of other types consume no lines. Running out of input makes readLine return
     * null, so trim throws a NullPointerException.
     */
    public static void readLink(BufferedReader in,Surface surface) throws Exception {
        if (surface instanceof RevolveSurface) {
            // This first line is read and discarded only to keep the reader aligned with the
            // blocks that follow.
            String line = in.readLine().trim();
            RevolveSurface rs = (RevolveSurface)surface;
            // Blocks must come in this order: L, R, then the CL blocks, then the CR blocks.
            // Swapping any two would attach links to the wrong vertex.
            readLinkImpl(in,surface,"L");
            readLinkImpl(in,surface,"R");
            
            // CL1 and CL2 are always read, even with fewer than two control points. Blocks 3 to 6
            // follow the control point count, and counts above 6 still stop at CL6. For example, 4
            // control points read CL1 to CL4, and later CR1 to CR4.
            readLinkImpl(in,surface,"CL1");
            readLinkImpl(in,surface,"CL2");
            if (rs.getControlPoints().size()>2) {
                readLinkImpl(in,surface,"CL3");
                if (rs.getControlPoints().size()>3) {
                    readLinkImpl(in,surface,"CL4");
                    if (rs.getControlPoints().size()>4) {
                        readLinkImpl(in,surface,"CL5");
                        if (rs.getControlPoints().size()>5) {
                            readLinkImpl(in,surface,"CL6");
                        }
                    }
                }
            }
            readLinkImpl(in,surface,"CR1");
            readLinkImpl(in,surface,"CR2");
            if (rs.getControlPoints().size()>2) {
                readLinkImpl(in,surface,"CR3");
                if (rs.getControlPoints().size()>3) {
                    readLinkImpl(in,surface,"CR4");
                    if (rs.getControlPoints().size()>4) {
                        readLinkImpl(in,surface,"CR5");
                        if (rs.getControlPoints().size()>5) {
                            readLinkImpl(in,surface,"CR6");
                        }
                    }
                }
            }
            String strLinkedFloorName;
            String strLinkedSurfaceID;
            String strLinkedVertexName;
            
            // Only the revolve layout has this trailing floor, surface and vertex triple, stored
            // as link "F". The extrude layout ends after the CR blocks.
            line = in.readLine().trim();
            int equalIdx = line.indexOf("=");
            strLinkedFloorName = line.substring(equalIdx+1,line.length()).trim();
            
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            strLinkedSurfaceID = line.substring(equalIdx+1,line.length()).trim();
            
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            strLinkedVertexName = line.substring(equalIdx+1,line.length()).trim();
            // All three lines are consumed before this check, so an empty vertex name skips the
            // link without desynchronising the reader. The surface ID is parsed only here, so it
            // may be blank when the vertex name is blank.
            if (strLinkedVertexName.length()>0) {
                surface.linkVertex("F",strLinkedFloorName,new Integer(strLinkedSurfaceID),strLinkedVertexName);
            }
        }
        else {
            if (surface instanceof ExtrudeSurface) {
                // Same discarded header line as the revolve layout, so both share the L, R, CL, CR
                // block sequence.
                String line = in.readLine().trim();
                ExtrudeSurface etd = (ExtrudeSurface)surface;
                readLinkImpl(in,surface,"L");
                readLinkImpl(in,surface,"R");
                
                readLinkImpl(in,surface,"CL1");
                readLinkImpl(in,surface,"CL2");
                if (etd.getControlPoints().size()>2) {
                    readLinkImpl(in,surface,"CL3");
                    if (etd.getControlPoints().size()>3) {
                        readLinkImpl(in,surface,"CL4");
                        if (etd.getControlPoints().size()>4) {
                            readLinkImpl(in,surface,"CL5");
                            if (etd.getControlPoints().size()>5) {
                                readLinkImpl(in,surface,"CL6");
                            }
                        }
                    }
                }
                readLinkImpl(in,surface,"CR1");
                readLinkImpl(in,surface,"CR2");
                if (etd.getControlPoints().size()>2) {
                    readLinkImpl(in,surface,"CR3");
                    if (etd.getControlPoints().size()>3) {
                        readLinkImpl(in,surface,"CR4");
                        if (etd.getControlPoints().size()>4) {
                            readLinkImpl(in,surface,"CR5");
                            if (etd.getControlPoints().size()>5) {
                                readLinkImpl(in,surface,"CR6");
                            }
                        }
                    }
                }
            }
            else {
                // Quad and arc quad surfaces read one block per corner, V0 to V3. Arc quads then
                // carry two extra single-link triples, A1 and A2.
                if (surface instanceof QuadSurface ||
                    surface instanceof ArcQuadSurface) {
                    readLinkImpl(in,surface,"V0");
                    readLinkImpl(in,surface,"V1");
                    readLinkImpl(in,surface,"V2");
                    readLinkImpl(in,surface,"V3");
                    if (surface instanceof ArcQuadSurface) {
                        
                        String strArc1LinkedFloorName;
                        String strArc1LinkedSurfaceID;
                        String strArc1LinkedVertexName;
                        
                        String strArc2LinkedFloorName;
                        String strArc2LinkedSurfaceID;
                        String strArc2LinkedVertexName;
                        
                        // arc 1 link
                        String line = in.readLine().trim();
                        int idx = line.indexOf("=");
                        strArc1LinkedFloorName = line.substring(idx+1,line.length()).trim();
                        
                        line = in.readLine().trim();
                        idx = line.indexOf("=");
                        strArc1LinkedSurfaceID = line.substring(idx+1,line.length()).trim();
                        
                        line = in.readLine().trim();
                        idx = line.indexOf("=");
                        strArc1LinkedVertexName = line.substring(idx+1,line.length()).trim();
                        
                        if (strArc1LinkedVertexName.length()>0) {
                            surface.linkVertex("A1",strArc1LinkedFloorName,new Integer(strArc1LinkedSurfaceID),strArc1LinkedVertexName);
                        }
                
                        // arc 2 link
                        line = in.readLine().trim();
                        idx = line.indexOf("=");
                        strArc2LinkedFloorName = line.substring(idx+1,line.length()).trim();
                        
                        line = in.readLine().trim();
                        idx = line.indexOf("=");
                        strArc2LinkedSurfaceID = line.substring(idx+1,line.length()).trim();
                        
                        line = in.readLine().trim();
                        idx = line.indexOf("=");
                        strArc2LinkedVertexName = line.substring(idx+1,line.length()).trim();
                        
                        if (strArc2LinkedVertexName.length()>0) {
                            surface.linkVertex("A2",strArc2LinkedFloorName,new Integer(strArc2LinkedSurfaceID),strArc2LinkedVertexName);
                        }
                    }
                }
                else {
                    // Tri and arc tri surfaces read blocks V0 to V2. Arc tris then carry one extra
                    // single-link triple, stored as "A".
                    if (surface instanceof TriSurface ||
                        surface instanceof ArcTriSurface) {
                        readLinkImpl(in,surface,"V0");
                        readLinkImpl(in,surface,"V1");
                        readLinkImpl(in,surface,"V2");
                        if (surface instanceof ArcTriSurface) {
                            String strArcLinkedFloorName;
                            String strArcLinkedSurfaceID;
                            String strArcLinkedVertexName;
                            
                            String line = in.readLine().trim();
                            int idx = line.indexOf("=");
                            strArcLinkedFloorName = line.substring(idx+1,line.length()).trim();
                            
                            line = in.readLine().trim();
                            idx = line.indexOf("=");
                            strArcLinkedSurfaceID = line.substring(idx+1,line.length()).trim();
                            
                            line = in.readLine().trim();
                            idx = line.indexOf("=");
                            strArcLinkedVertexName = line.substring(idx+1,line.length()).trim();
                            
                            if (strArcLinkedVertexName.length()>0) {
                                surface.linkVertex("A",strArcLinkedFloorName,new Integer(strArcLinkedSurfaceID),strArcLinkedVertexName);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads one link block for srcVertex. The layout is a count line, then all floor names, then
     * all surface IDs, then all vertex names. The lines are grouped by field, not by link. A count
     * of n consumes 1 + 3n lines, so a count of 2 reads 7 lines. A count of 0 or less reads only
     * the count line and adds no links.
     */
    public static void readLinkImpl(BufferedReader in,Surface surface,String srcVertex) throws Exception {
        int equalIdx;
        String line;
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strNumLinks = line.substring(equalIdx+1,line.length()).trim();
        // A non-numeric count throws NumberFormatException and leaves the reader partway through
        // the block.
        int nLinks = Integer.parseInt(strNumLinks);
        String strLinkedFloorName;
        String strLinkedSurfaceID;
        String strLinkedVertexName;
        List<String> linkedFloorNameList = new ArrayList<>();
        List<String> linkedSurfaceIDList = new ArrayList<>();
        List<String> linkedVertexNameList = new ArrayList<>();
        for (int i=0;i<nLinks;i++) {
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            strLinkedFloorName = line.substring(equalIdx+1,line.length()).trim();
            linkedFloorNameList.add(strLinkedFloorName);
        }
        for (int i=0;i<nLinks;i++) {
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            strLinkedSurfaceID = line.substring(equalIdx+1,line.length()).trim();
            linkedSurfaceIDList.add(strLinkedSurfaceID);
        }
        for (int i=0;i<nLinks;i++) {
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            strLinkedVertexName = line.substring(equalIdx+1,line.length()).trim();
            linkedVertexNameList.add(strLinkedVertexName);
        }
        // Unlike the single-link triples, there is no empty check here. Every entry is linked, and
        // each surface ID must parse as an integer or NumberFormatException is thrown.
        for (int i=0;i<linkedVertexNameList.size();i++) {
            String linkedFloorName = linkedFloorNameList.get(i);
            String linkedSurfaceID = linkedSurfaceIDList.get(i);
            String linkedVertexName = linkedVertexNameList.get(i);
            surface.linkVertex(srcVertex,linkedFloorName,new Integer(linkedSurfaceID),linkedVertexName);
        }
        
    }
    
    /**
     * Reads the single-link layout, with at most one link per vertex. Surface types not listed
     * here consume no lines.
     */
    public static void readLinkedFloors(BufferedReader in,Surface surface) throws Exception {
        if (surface instanceof ExtrudeSurface || surface instanceof RevolveSurface) {
            String line;
            // Extrude and revolve store the three lines for the left side (floor, surface,
            // vertex), then the three for the right side. Fields are grouped by side here, unlike
            // the quad and tri layouts below.
            line = in.readLine().trim();
            int idx = line.indexOf("=");
            String leftLinkedFloor = line.substring(idx+1,line.length()).trim();

            line = in.readLine().trim();
            idx = line.indexOf("=");
            String leftLinkedSurface = line.substring(idx+1,line.length()).trim();

            line = in.readLine().trim();
            idx = line.indexOf("=");
            String leftLinkedVertices = line.substring(idx+1,line.length()).trim();

            line = in.readLine().trim();
            idx = line.indexOf("=");
            String rightLinkedFloor = line.substring(idx+1,line.length()).trim();

            line = in.readLine().trim();
            idx = line.indexOf("=");
            String rightLinkedSurface = line.substring(idx+1,line.length()).trim();

            line = in.readLine().trim();
            idx = line.indexOf("=");
            String rightLinkedVertices = line.substring(idx+1,line.length()).trim();

            // All six lines are read before linking, so a blank side is skipped without shifting
            // the reader.
            if (leftLinkedVertices.length()>0) {
                surface.linkVertex("L",leftLinkedFloor,new Integer(leftLinkedSurface),leftLinkedVertices);
            }

            if (rightLinkedVertices.length()>0) {
                surface.linkVertex("R",rightLinkedFloor,new Integer(rightLinkedSurface),rightLinkedVertices);
            }
        }
        else {
            // The quad layout is four floor lines, a separator, four surface lines, a separator,
            // then four vertex lines. It is 14 lines in total and the same for quad and arc quad.
            if (surface instanceof QuadSurface ||
                surface instanceof ArcQuadSurface) {
                String line;
                String linkedFloorV0;
                String linkedFloorV1;
                String linkedFloorV2;
                String linkedFloorV3;

                String linkedSurfaceV0;
                String linkedSurfaceV1;
                String linkedSurfaceV2;
                String linkedSurfaceV3;

                String linkedVertexV0;
                String linkedVertexV1;
                String linkedVertexV2;
                String linkedVertexV3;
                
                line = in.readLine().trim();
                int idx = line.indexOf("=");
                linkedFloorV0 = line.substring(idx+1,line.length()).trim();

                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedFloorV1 = line.substring(idx+1,line.length()).trim();

                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedFloorV2 = line.substring(idx+1,line.length()).trim();

                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedFloorV3 = line.substring(idx+1,line.length()).trim();
                
                // The separator's content is never checked. Any line here is consumed, including
                // one that holds data.
                line = in.readLine().trim(); // skip separator line
                
                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedSurfaceV0 = line.substring(idx+1,line.length()).trim();

                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedSurfaceV1 = line.substring(idx+1,line.length()).trim();

                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedSurfaceV2 = line.substring(idx+1,line.length()).trim();

                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedSurfaceV3 = line.substring(idx+1,line.length()).trim();
                
                line = in.readLine().trim(); // skip separator line
                
                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedVertexV0 = line.substring(idx+1,line.length()).trim();

                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedVertexV1 = line.substring(idx+1,line.length()).trim();

                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedVertexV2 = line.substring(idx+1,line.length()).trim();

                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedVertexV3 = line.substring(idx+1,line.length()).trim();
                
                // Each corner is linked only when its vertex name is non-empty, so an unlinked
                // corner may have a blank surface ID.
                if (linkedVertexV0.length()>0) {
                    surface.linkVertex("V0",linkedFloorV0,new Integer(linkedSurfaceV0),linkedVertexV0);
                }
                if (linkedVertexV1.length()>0) {
                    surface.linkVertex("V1",linkedFloorV1,new Integer(linkedSurfaceV1),linkedVertexV1);
                }
                if (linkedVertexV2.length()>0) {
                    surface.linkVertex("V2",linkedFloorV2,new Integer(linkedSurfaceV2),linkedVertexV2);
                }
                if (linkedVertexV3.length()>0) {
                    surface.linkVertex("V3",linkedFloorV3,new Integer(linkedSurfaceV3),linkedVertexV3);
                }
            }
            else {
                // The tri layout is three floor lines, a separator, three surface lines, a
                // separator, then three vertex lines. It is 11 lines in total and the same for tri
                // and arc tri.
                if (surface instanceof TriSurface ||
                    surface instanceof ArcTriSurface) {  
                    String line;
                    String linkedFloorV0;
                    String linkedFloorV1;
                    String linkedFloorV2;

                    String linkedSurfaceV0;
                    String linkedSurfaceV1;
                    String linkedSurfaceV2;

                    String linkedVertexV0;
                    String linkedVertexV1;
                    String linkedVertexV2;

                    line = in.readLine().trim();
                    int idx = line.indexOf("=");
                    linkedFloorV0 = line.substring(idx+1,line.length()).trim();

                    line = in.readLine().trim();
                    idx = line.indexOf("=");
                    linkedFloorV1 = line.substring(idx+1,line.length()).trim();

                    line = in.readLine().trim();
                    idx = line.indexOf("=");
                    linkedFloorV2 = line.substring(idx+1,line.length()).trim();

                    line = in.readLine().trim(); // skip separator line
                    
                    line = in.readLine().trim();
                    idx = line.indexOf("=");
                    linkedSurfaceV0 = line.substring(idx+1,line.length()).trim();

                    line = in.readLine().trim();
                    idx = line.indexOf("=");
                    linkedSurfaceV1 = line.substring(idx+1,line.length()).trim();

                    line = in.readLine().trim();
                    idx = line.indexOf("=");
                    linkedSurfaceV2 = line.substring(idx+1,line.length()).trim();

                    line = in.readLine().trim(); // skip separator line
                    
                    line = in.readLine().trim();
                    idx = line.indexOf("=");
                    linkedVertexV0 = line.substring(idx+1,line.length()).trim();

                    line = in.readLine().trim();
                    idx = line.indexOf("=");
                    linkedVertexV1 = line.substring(idx+1,line.length()).trim();

                    line = in.readLine().trim();
                    idx = line.indexOf("=");
                    linkedVertexV2 = line.substring(idx+1,line.length()).trim();
                    
                    // Same rule as the quad corners: a blank vertex name skips that corner and
                    // leaves its surface ID unparsed.
                    if (linkedVertexV0.length()>0) {
                        surface.linkVertex("V0",linkedFloorV0,new Integer(linkedSurfaceV0),linkedVertexV0);
                    }
                    if (linkedVertexV1.length()>0) {
                        surface.linkVertex("V1",linkedFloorV1,new Integer(linkedSurfaceV1),linkedVertexV1);
                    }
                    if (linkedVertexV2.length()>0) {
                        surface.linkVertex("V2",linkedFloorV2,new Integer(linkedSurfaceV2),linkedVertexV2);
                    }
                }
            }
        }
    }
}
