package shooter.model;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point3d;

/**
 * Builds and stores the frame definitions, keyed by frame name.
 */
public class Frames {
    
    /**
     * Key is the exact name string given to each Frame; a put under an existing key replaces the
     * earlier frame.
     */
    private Map<String, Frame> frameMap = new HashMap<>();

    /**
     * Builds ten frames for "E 12": four short beam, four long beam, a regular frame and a
     * no-frame entry. The variable f is reused, which is fine because each frame is already in the
     * map before f is reassigned. Calling this again replaces every entry with new objects.
     */
    public void createFramesForE12() {
        Frame f;
        DrawingObj dro;
        Point3d position, wxdxh;
        Bounds bounds;
        Point3d max, min;
        
        //----------------------------------        
        //Short Beam Center
        //----------------------------------
        f = new Frame("Short Beam Center For E-12");
        addBPShortBeamE(f);
        // The key is the same text as the Frame name; the map holds the reference, so the setters
        // after this put still reach the stored frame.
        frameMap.put("Short Beam Center For E-12", f);
        f.setProvidedFor("E 12");
        // The index "1" must match a key put into the angles map below, or the frame names an
        // angle it does not hold.
        f.setAngleToBeParallelIdx("1");
        f.setWeight(38.400);
        f.setNextHangingPoint(new Point3d(-0.261, 0.000, -0.310));
        f.setBackPoint(new Point3d(-1.014, 0.000, 0.000));
        f.setGravity(new Point3d(-0.520, 0.000, -0.173)); 
        f.getAnglesMap().put("1", new Angle(2.0, 0.2));
        
        max = new Point3d(0.068,0.214,0.044);
        min = new Point3d(-1.082,-0.214,-0.325);
        // Bounds takes max first, then min; swapping them inverts the box.
        bounds = new Bounds(max, min);
        f.setBounds(bounds);        
        
        // In x the bounds follow this body block: -1.082 + 1.150 = 0.068, which is max.x.
        position = new Point3d(-1.082, 0.053, -0.046); 
        wxdxh = new Point3d(1.150, -0.106, -0.127);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);        

        position = new Point3d(-0.795, 0.031, -0.186); 
        wxdxh = new Point3d(0.575, -0.061, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.795, 0.215, -0.186); 
        wxdxh = new Point3d(0.575, -0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        // Mirror of the rail above: y 0.215 with depth -0.065 and y -0.215 with depth +0.065 stay
        // symmetric about y = 0.
        position = new Point3d(-0.795, -0.215, -0.186); 
        wxdxh = new Point3d(0.575, 0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        // End pieces at both ends of the rail group: this one starts at -0.795 and runs +0.032,
        // the next starts at -0.219 and runs -0.032, so both stay inside the 0.575 rail span.
        // Depth -0.429 takes y from 0.215 to -0.214, matching the bounds.
        position = new Point3d(-0.795, 0.215, -0.186); 
        wxdxh = new Point3d(0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.219, 0.215, -0.186); 
        wxdxh = new Point3d(-0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(0.000, 0.000, 0.000);
        // Brackets pass no extents; only the block cubes carry a size triple.
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        // This bracket sits exactly on the back point set above; change both together, as every
        // frame in this method keeps them equal.
        position = new Point3d(-1.014, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);
        
        //----------------------------------        
        //Short Beam Front
        //----------------------------------
        f = new Frame("Short Beam Front For E-12");

        // Same body, bounds and brackets as Center; only the rail group, hanging point and gravity
        // move. The rails here start at -1.015, and the far end piece sits at -1.015 + 0.575 =
        // -0.440.
        addBPShortBeamE(f);
        frameMap.put("Short Beam Front For E-12", f);
        f.setProvidedFor("E 12");
        f.setAngleToBeParallelIdx("1");
        f.setWeight(38.400);
        f.setNextHangingPoint(new Point3d(-0.475, 0.000, -0.290));
        f.setBackPoint(new Point3d(-1.014, 0.000, 0.000));
        f.setGravity(new Point3d(-0.773, 0.000, -0.173)); 
        f.getAnglesMap().put("1", new Angle(2.0, 0.2));
        
        max = new Point3d(0.068,0.214,0.044);
        min = new Point3d(-1.082,-0.214,-0.325);
        bounds = new Bounds(max, min);
        f.setBounds(bounds);        
        
        
        position = new Point3d(-1.082, 0.053, -0.046); 
        wxdxh = new Point3d(1.150, -0.106, -0.127);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);        

        position = new Point3d(-1.015, 0.031, -0.186); 
        wxdxh = new Point3d(0.575, -0.061, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-1.015, 0.215, -0.186); 
        wxdxh = new Point3d(0.575, -0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-1.015, -0.215, -0.186); 
        wxdxh = new Point3d(0.575, 0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-1.015, 0.215, -0.186); 
        wxdxh = new Point3d(0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.440, 0.215, -0.186); 
        wxdxh = new Point3d(-0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);
        

        position = new Point3d(0.000, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        position = new Point3d(-1.014, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);
        
        //----------------------------------------------------        
        //Short Beam Back (Option 1)
        //----------------------------------------------------
        f = new Frame("Short Beam Back Option 1 For E-12");

        // Option 1 uses its own helper, while Option 2 shares the helper of Center and Front; its
        // body block and back bracket also sit at other x values than the other short beams.
        addBPShortBeamOption1E(f);
        frameMap.put("Short Beam Back Option 1 For E-12", f);
        f.setProvidedFor("E 12");
        f.setAngleToBeParallelIdx("1");
        f.setWeight(38.400);
        f.setNextHangingPoint(new Point3d(0.135, 0.000, -0.290));
        f.setBackPoint(new Point3d(-0.925, 0.000, 0.000));
        f.setGravity(new Point3d(-0.220, 0.000, -0.173)); 
        f.getAnglesMap().put("1", new Angle(2.0, 0.2));
        
        // Here max.x comes from the far end piece at 0.177, not the body block, which ends at
        // -0.994 + 1.150 = 0.156.
        max = new Point3d(0.177,0.214,0.044);
        min = new Point3d(-0.994,-0.214,-0.325);
        bounds = new Bounds(max, min);
        f.setBounds(bounds);        
        
        
        position = new Point3d(-0.994, 0.053, -0.046); 
        wxdxh = new Point3d(1.150, -0.106, -0.127);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);        

        position = new Point3d(-0.398, 0.031, -0.186); 
        wxdxh = new Point3d(0.575, -0.061, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.398, 0.215, -0.186); 
        wxdxh = new Point3d(0.575, -0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.398, -0.215, -0.186); 
        wxdxh = new Point3d(0.575, 0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.398, 0.215, -0.186); 
        wxdxh = new Point3d(0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(0.177, 0.215, -0.186); 
        wxdxh = new Point3d(-0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);
        

        position = new Point3d(0.000, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        // Kept equal to the back point of -0.925 set above.
        position = new Point3d(-0.925, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);
        
        //----------------------------------------------------        
        //Short Beam Back (Option 2)
        //----------------------------------------------------
        f = new Frame("Short Beam Back Option 2 For E-12");

        // Same helper, bounds, body block and brackets as Center; the rail group starts at -0.574
        // and ends at -0.574 + 0.575 = 0.001.
        addBPShortBeamE(f);
        frameMap.put("Short Beam Back Option 2 For E-12", f);
        f.setProvidedFor("E 12");
        f.setAngleToBeParallelIdx("1");
        f.setWeight(38.400);
        f.setNextHangingPoint(new Point3d(-0.035, 0.000, -0.290));
        f.setBackPoint(new Point3d(-1.014, 0.000, 0.000));
        f.setGravity(new Point3d(-0.240, 0.000, -0.173)); 
        f.getAnglesMap().put("1", new Angle(2.0, 0.2));
        
        max = new Point3d(0.068,0.214,0.044);
        min = new Point3d(-1.082,-0.214,-0.325);
        bounds = new Bounds(max, min);
        f.setBounds(bounds);        
        
        
        position = new Point3d(-1.082, 0.053, -0.046); 
        wxdxh = new Point3d(1.150, -0.106, -0.127);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);        

        position = new Point3d(-0.574, 0.031, -0.186); 
        wxdxh = new Point3d(0.575, -0.061, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.574, 0.215, -0.186); 
        wxdxh = new Point3d(0.575, -0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.574, -0.215, -0.186); 
        wxdxh = new Point3d(0.575, 0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.574, 0.215, -0.186); 
        wxdxh = new Point3d(0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(0.001, 0.215, -0.186); 
        wxdxh = new Point3d(-0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);
        

        position = new Point3d(0.000, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        position = new Point3d(-1.014, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);
        
        
        //===========================================
        
        //----------------------------------------------------        
        //Long Beam Center
        //----------------------------------------------------
        f = new Frame("Long Beam Center For E-12");
        // Long beams use a 1.278 wide body block in place of the 1.150 one, so the bounds grow to
        // max.x 0.088 and min.x -1.190.
        addBPLongBeamE(f);
        frameMap.put("Long Beam Center For E-12", f);
        f.setProvidedFor("E 12");
        f.setAngleToBeParallelIdx("1");
        f.setWeight(38.400);
        f.setNextHangingPoint(new Point3d(-0.301, 0.000, -0.292));
        f.setBackPoint(new Point3d(-1.102, 0.000, 0.000));
        f.setGravity(new Point3d(-0.524, 0.000, -0.273)); 
        f.getAnglesMap().put("1", new Angle(2.0, 0.2));
        
        // -1.190 + 1.278 = 0.088, which gives max.x.
        max = new Point3d(0.088,0.214,0.044);
        min = new Point3d(-1.190,-0.214,-0.325);
        bounds = new Bounds(max, min);
        f.setBounds(bounds);        
        
        
        position = new Point3d(-1.190, 0.053, -0.046); 
        wxdxh = new Point3d(1.278, -0.106, -0.127);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);        

        position = new Point3d(-0.839, 0.031, -0.186); 
        wxdxh = new Point3d(0.575, -0.061, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.839, 0.215, -0.186); 
        wxdxh = new Point3d(0.575, -0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.839, -0.215, -0.186); 
        wxdxh = new Point3d(0.575, 0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.839, 0.215, -0.186); 
        wxdxh = new Point3d(0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.264, 0.215, -0.186); 
        wxdxh = new Point3d(-0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(0.000, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        position = new Point3d(-1.102, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);
        
        //----------------------------------------------------        
        //Long Beam Front
        //----------------------------------------------------
        f = new Frame("Long Beam Front For E-12");

        addBPLongBeamE(f);
        frameMap.put("Long Beam Front For E-12", f);
        f.setProvidedFor("E 12");
        f.setAngleToBeParallelIdx("1");
        f.setWeight(38.400);
        f.setNextHangingPoint(new Point3d(-0.561, 0.000, -0.292));
        f.setBackPoint(new Point3d(-1.102, 0.000, 0.000));
        f.setGravity(new Point3d(-0.780, 0.000, -0.173)); 
        f.getAnglesMap().put("1", new Angle(2.0, 0.2));
        
        max = new Point3d(0.088,0.214,0.044);
        min = new Point3d(-1.190,-0.214,-0.325);
        bounds = new Bounds(max, min);
        f.setBounds(bounds);        
        
        
        position = new Point3d(-1.190, 0.053, -0.046); 
        wxdxh = new Point3d(1.278, -0.106, -0.127);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);        

        position = new Point3d(-1.103, 0.031, -0.186); 
        wxdxh = new Point3d(0.575, -0.061, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-1.103, 0.215, -0.186); 
        wxdxh = new Point3d(0.575, -0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-1.103, -0.215, -0.186); 
        wxdxh = new Point3d(0.575, 0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-1.103, 0.215, -0.186); 
        wxdxh = new Point3d(0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.528, 0.215, -0.186); 
        wxdxh = new Point3d(-0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);
        

        position = new Point3d(0.000, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        position = new Point3d(-1.102, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);
        
        //----------------------------------------------------        
        //Long Beam Back (Option 1)
        //----------------------------------------------------
        f = new Frame("Long Beam Back Option 1 For E-12");

        // Like the short Option 1, this has its own helper, and the rail group runs from -0.398 to
        // 0.177.
        addBPLongBeamOption1E(f);
        frameMap.put("Long Beam Back Option 1 For E-12", f);
        f.setProvidedFor("E 12");
        f.setAngleToBeParallelIdx("1");
        f.setWeight(38.400);
        f.setNextHangingPoint(new Point3d(0.135, 0.000, -0.290));
        f.setBackPoint(new Point3d(-1.014, 0.000, 0.000));
        f.setGravity(new Point3d(-0.210, 0.000, -0.173)); 
        f.getAnglesMap().put("1", new Angle(2.0, 0.2));
        
        // max.x 0.177 again comes from the far end piece; min.x -1.102 is the start of the body
        // block.
        max = new Point3d(0.177,0.214,0.044);
        min = new Point3d(-1.102,-0.214,-0.325);
        bounds = new Bounds(max, min);
        f.setBounds(bounds);        
        
        
        position = new Point3d(-1.102, 0.053, -0.046); 
        wxdxh = new Point3d(1.278, -0.106, -0.127);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);        

        position = new Point3d(-0.398, 0.031, -0.186); 
        wxdxh = new Point3d(0.575, -0.061, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.398, 0.215, -0.186); 
        wxdxh = new Point3d(0.575, -0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.398, -0.215, -0.186); 
        wxdxh = new Point3d(0.575, 0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.398, 0.215, -0.186); 
        wxdxh = new Point3d(0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(0.177, 0.215, -0.186); 
        wxdxh = new Point3d(-0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);
        

        position = new Point3d(0.000, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        // Kept equal to the back point of -1.014 set above.
        position = new Point3d(-1.014, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        //----------------------------------------------------        
        //Long Beam Back (Option 2)
        //----------------------------------------------------
        f = new Frame("Long Beam Back Option 2 For E-12");

        // Shares helper, bounds and brackets with Long Beam Center; only the rail group, hanging
        // point and gravity differ.
        addBPLongBeamE(f);
        frameMap.put("Long Beam Back Option 2 For E-12", f);
        f.setProvidedFor("E 12");
        f.setAngleToBeParallelIdx("1");
        f.setWeight(38.400);
        f.setNextHangingPoint(new Point3d(-0.035, 0.000, -0.290));
        f.setBackPoint(new Point3d(-1.102, 0.000, 0.000));
        f.setGravity(new Point3d(-0.320, 0.000, -0.173)); 
        f.getAnglesMap().put("1", new Angle(2.0, 0.2));
        
        max = new Point3d(0.088,0.214,0.044);
        min = new Point3d(-1.190,-0.214,-0.325);
        bounds = new Bounds(max, min);
        f.setBounds(bounds);        
        
        
        position = new Point3d(-1.190, 0.053, -0.046); 
        wxdxh = new Point3d(1.278, -0.106, -0.127);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);        

        position = new Point3d(-0.574, 0.031, -0.186); 
        wxdxh = new Point3d(0.575, -0.061, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.574, 0.215, -0.186); 
        wxdxh = new Point3d(0.575, -0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.574, -0.215, -0.186); 
        wxdxh = new Point3d(0.575, 0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.574, 0.215, -0.186); 
        wxdxh = new Point3d(0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(0.001, 0.215, -0.186); 
        wxdxh = new Point3d(-0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);
        

        position = new Point3d(0.000, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        position = new Point3d(-1.102, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);
        
        //----------------------------------------------------        
        //Regular Frame for E-12
        //----------------------------------------------------
        f = new Frame("Regular Frame For E-12");         

        // The regular frame has no body block, only the rail group and end pieces, placed higher
        // at z -0.059.
        addBPRegularE(f);
        frameMap.put("Regular Frame For E-12", f);
        f.setProvidedFor("E 12");
        f.setAngleToBeParallelIdx("1");
        f.setWeight(18.400);
        f.setNextHangingPoint(new Point3d(0.053, 0.000, -0.173));
        f.setBackPoint(new Point3d(-0.397,0.000, 0.000));
        f.setGravity(new Point3d(-0.198, 0.000, -0.100)); 
        f.getAnglesMap().put("1", new Angle(2.0, 0.2));
        
        // -0.486 + 0.575 = 0.089, so max.x follows the rail group.
        max = new Point3d(0.089,0.214,0.044);
        min = new Point3d(-0.486,-0.214,-0.184);
        bounds = new Bounds(max, min);
        f.setBounds(bounds);        
        
        position = new Point3d(-0.486, 0.031, -0.059); 
        wxdxh = new Point3d(0.575, -0.061, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.486, 0.215, -0.059); 
        wxdxh = new Point3d(0.575, -0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.486, -0.215, -0.059); 
        wxdxh = new Point3d(0.575, 0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.486, 0.215, -0.059); 
        wxdxh = new Point3d(0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(0.089, 0.215, -0.059); 
        wxdxh = new Point3d(-0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);
        

        position = new Point3d(0.000, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        // Kept equal to the back point of -0.397 set above.
        position = new Point3d(-0.397, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        //------------------------------------------------
        //No Frame for E-12
        //------------------------------------------------
        Frame noFrame = new Frame("No Frame For E-12");

        // No helper call and no drawing objects; the entry is stored before its back point is
        // computed.
        frameMap.put("No Frame For E-12", noFrame);
        noFrame.setProvidedFor("E 12");
        noFrame.setAngleToBeParallelIdx("1");
        noFrame.setWeight(0.000);
        noFrame.setNextHangingPoint(new Point3d(0.000, 0.000, 0.000));

        // back point taken from the box's rear base point, height relative to the front base point
        Point3d backPoint =  new Point3d();
        // If this lookup ever yields null, the dereference below throws, and by then the map
        // already holds every earlier frame and this half-built No Frame entry.
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("E 12", Preset.NONE);                        
        backPoint.x = boxSpec.getRearBasePoint().x;   
        // y stays 0 like every other back point in this method.
        backPoint.y = 0.0;   
        backPoint.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
        noFrame.setBackPoint(backPoint);
        
        noFrame.setGravity(new Point3d(0.000, 0.000, 0.000)); 
        // Key "1" is still put so the index set above resolves, here to a zero angle.
        noFrame.getAnglesMap().put("1", new Angle(0.0, 0.0));
        
        // A zero-size box at the origin; both max and min are all zero.
        bounds = new Bounds(new Point3d(0.000, 0.000, 0.000), new Point3d(0.000, 0.000, 0.000));
        noFrame.setBounds(bounds);
       
    }
}
