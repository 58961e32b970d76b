package shooter.view;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Polar;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * Parses one surface record from a positional text block and installs it as the symmetry partner
 * of an existing surface. Lines are consumed in a fixed order and key names are mostly ignored.
 * Optional lines are detected only by their prefix. Moving a field in the written file therefore
 * shifts every field read after it.
 */
public class DesignRoomFloorRUtil
{
    /**
     * Reads the partner of sf from in, links the two surfaces to each other and adds the new
     * surface to floor. Returns how many surfaces were added, including any mirror records read
     * right after it. An unrecognised surface type reads no further lines, returns 0 and leaves sf
     * unchanged. importCapture chooses which option decides whether polar lines are present. A
     * malformed or missing line throws out of the method and leaves the stream partway through the
     * record.
     */
    public static int readSurfaceSymmetry(BufferedReader in, Surface sf, Floor floor, boolean importCapture) throws Exception
    {
        String line = null;
        int equalIdx = -1;
        int readCount = 0;

        // first line is skipped
        line = in.readLine().trim();

        // ID
        line = in.readLine().trim();
        // When a line has no "=", indexOf returns -1 and the whole trimmed line becomes the value.
        equalIdx = line.indexOf("=");
        String strID = line.substring(equalIdx + 1, line.length()).trim();
        // Must be a decimal integer, otherwise NumberFormatException ends the read.
        Integer surfaceID = new Integer(strID);

        // Name
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String surfaceName = line.substring(equalIdx + 1, line.length()).trim();

        // Is Activated
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strIsActivated = line.substring(equalIdx + 1, line.length()).trim();
        boolean activate = false;
        // Only a case-insensitive "true" sets a flag; any other text, including an empty value,
        // leaves it false. The same rule holds for every boolean line here.
        if (strIsActivated.equalsIgnoreCase("true"))
            activate = true;

        // Floor Name
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String floorName = line.substring(equalIdx + 1, line.length()).trim();

        // Color
        line = in.readLine().trim();
        // Only the text between the first "(" and the next ")" is used; the key in front of it is
        // ignored. With no ")" after the "(", the end index is -1 and substring throws.
        int parenOpenIdx = line.indexOf("(");
        int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
        String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);
        // Only the first three comma-separated tokens are read. Extra tokens are ignored, and
        // fewer tokens throw NoSuchElementException.
        StringTokenizer tok = new StringTokenizer(strColor, ",");
        String x = tok.nextToken().trim();
        String y = tok.nextToken().trim();
        String z = tok.nextToken().trim();
        Color3f surfaceColor = new Color3f();
        // Parsed as float to fit Color3f, with no range check.
        surfaceColor.x = Float.parseFloat(x);
        surfaceColor.y = Float.parseFloat(y);
        surfaceColor.z = Float.parseFloat(z);

        // is Seating
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strIsSeating = line.substring(equalIdx + 1, line.length()).trim();
        boolean isSeating = false;
        if (strIsSeating.equalsIgnoreCase("true"))
            isSeating = true;

        //"Has Mirror X"
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strHasMirrorX = line.substring(equalIdx + 1, line.length()).trim();
        boolean hasMirrorX = false;
        if (strHasMirrorX.equalsIgnoreCase("true"))
            hasMirrorX = true;

        //"Has Mirror Y"
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strHasMirrorY = line.substring(equalIdx + 1, line.length()).trim();
        boolean hasMirrorY = false;
        if (strHasMirrorY.equalsIgnoreCase("true"))
            hasMirrorY = true;

        //"Is Mirror X"
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strIsMirrorX = line.substring(equalIdx + 1, line.length()).trim();
        boolean isMirrorX = false;
        if (strIsMirrorX.equalsIgnoreCase("true"))
            isMirrorX = true;

        //"Is Mirror Y"
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strIsMirrorY = line.substring(equalIdx + 1, line.length()).trim();
        boolean isMirrorY = false;
        if (strIsMirrorY.equalsIgnoreCase("true"))
            isMirrorY = true;

        //"Is Center X"
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strIsCenterX = line.substring(equalIdx + 1, line.length()).trim();
        boolean isCenterX = false;
        if (strIsCenterX.equalsIgnoreCase("true"))
            isCenterX = true;

        //"Is Center Y"
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strIsCenterY = line.substring(equalIdx + 1, line.length()).trim();
        boolean isCenterY = false;
        if (strIsCenterY.equalsIgnoreCase("true"))
            isCenterY = true;

        // surface type
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String surfaceType = line.substring(equalIdx + 1, line.length()).trim();

        // One set of vertex holders serves all branches. Only one branch runs per call, so each
        // surface gets its own objects.
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        Point3d v3 = new Point3d();
        Point3d fv0 = new Point3d();
        Point3d fv1 = new Point3d();
        Point3d fv2 = new Point3d();
        Point3d fv3 = new Point3d();

        // A circle record holds radius, sector count, center, axis and exactly three control
        // points, and has no link section.
        if (surfaceType.equalsIgnoreCase("Circle"))
        {
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strRadius = line.substring(equalIdx + 1, line.length()).trim();
            double radius = Double.parseDouble(strRadius);

            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strNumSectors = line.substring(equalIdx + 1, line.length()).trim();
            // Integer.parseInt rejects a decimal form such as "12.0"; no range check is made.
            int numSectors = Integer.parseInt(strNumSectors);

            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strCenter = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strCenter, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            Point3d center = new Point3d();
            center.x = Double.parseDouble(x);
            center.y = Double.parseDouble(y);
            center.z = Double.parseDouble(z);

            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strAxis = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strAxis, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            Vector3d axis = new Vector3d();
            axis.x = Double.parseDouble(x);
            axis.y = Double.parseDouble(y);
            axis.z = Double.parseDouble(z);

            List<Point3d> controlPoints = new ArrayList<Point3d>();
            // Circles always store three control points, whatever the radius or sector count.
            for (int i = 0; i < 3; i++)
            {
                Point3d point = new Point3d();
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strPoint = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strPoint, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                point.x = Double.parseDouble(x);
                point.y = Double.parseDouble(y);
                point.z = Double.parseDouble(z);
                controlPoints.add(point);
            }

            // The flag names in the file do not match the setters. "Has Mirror X" goes to
            // hasMirror, "Has Mirror Y" to hasSymmetry, "Is Mirror X" to isMirror and "Is Mirror
            // Y" to isSymmetry. Every branch below keeps this mapping.
            CircleSurface surface = new CircleSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);
            surface.setHasMirror(hasMirrorX);
            surface.setHasSymmetry(hasMirrorY);
            surface.setIsMirror(isMirrorX);
            surface.setIsSymmetry(isMirrorY);
            surface.setCenterX(isCenterX);
            surface.setCenterY(isCenterY);
            surface.setRadius(radius);
            surface.setNumSectors(numSectors);
            surface.setCenter(center);
            surface.setAxis(axis);
            surface.setControlPoints(controlPoints);
            // The link goes both ways, so sf now points at the surface built here.
            surface.setSymmetry(sf);
            sf.setSymmetry(surface);

            // Polar lines are present only when the option for the source is on. Ordinary reads
            // use READ_POLAR_COORD and imported captures use READ_POLAR_COORD_SPL_CAPTURE. When
            // the option is off, no polar lines are read and updatePolar derives the values from
            // the Cartesian data. The file must then hold no polar lines, or they would be read as
            // the fields that follow.
            boolean requirePolar = (!importCapture && SurfaceEditOption.READ_POLAR_COORD) || (importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE);
            if (requirePolar)
            {
                List<Polar> polarPoints = new ArrayList<Polar>();
                // One polar line per control point, three here, in the same order.
                for (int i = 0; i < 3; i++)
                {
                    Polar point = new Polar();
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                    String strPoint = line.substring(parenOpenIdx + 1, parenEndIdx);
                    tok = new StringTokenizer(strPoint, ",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();

                    // The three tokens map to d, h and v in that order.
                    point.d = Double.parseDouble(x);
                    point.h = Double.parseDouble(y);
                    point.v = Double.parseDouble(z);
                    polarPoints.add(point);
                }
                surface.setPolarPoints(polarPoints);
            }
            else
            {
                surface.updatePolar();
            }

            // Points are computed after the polar data is settled and before the surface joins
            // floor.
            surface.computePoints();
            floor.addSurface(surface);
            readCount++;

            // A mirror record, if any, follows this one directly in the stream, and its surfaces
            // are added to the count.
            if (surface.hasMirror())
            {
                readCount = readCount + readSurfaceMirror(in, surface, floor, importCapture);
            }
        }
        else if (surfaceType.equalsIgnoreCase("Quad"))
        {
            // V0
            line = in.readLine().trim();
            // Quad records list V0 to V3, then FV0 to FV3, one point per line in this fixed order.
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strV0 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v0.x = Double.parseDouble(x);
            v0.y = Double.parseDouble(y);
            v0.z = Double.parseDouble(z);

            // V1
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strV1 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v1.x = Double.parseDouble(x);
            v1.y = Double.parseDouble(y);
            v1.z = Double.parseDouble(z);

            // V2
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strV2 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v2.x = Double.parseDouble(x);
            v2.y = Double.parseDouble(y);
            v2.z = Double.parseDouble(z);

            // V3
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strV3 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strV3, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v3.x = Double.parseDouble(x);
            v3.y = Double.parseDouble(y);
            v3.z = Double.parseDouble(z);

            // FV0
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV0 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv0.x = Double.parseDouble(x);
            fv0.y = Double.parseDouble(y);
            fv0.z = Double.parseDouble(z);

            // FV1
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV1 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv1.x = Double.parseDouble(x);
            fv1.y = Double.parseDouble(y);
            fv1.z = Double.parseDouble(z);

            // FV2
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV2 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv2.x = Double.parseDouble(x);
            fv2.y = Double.parseDouble(y);
            fv2.z = Double.parseDouble(z);

            // FV3
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV3 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV3, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv3.x = Double.parseDouble(x);
            fv3.y = Double.parseDouble(y);
            fv3.z = Double.parseDouble(z);

            QuadSurface surface = new QuadSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);
            surface.setHasMirror(hasMirrorX);
            surface.setHasSymmetry(hasMirrorY);
            surface.setIsMirror(isMirrorX);
            surface.setIsSymmetry(isMirrorY);
            surface.setCenterX(isCenterX);
            surface.setCenterY(isCenterY);
            surface.setSymmetry(sf);
            sf.setSymmetry(surface);
            surface.setV0(v0);
            surface.setV1(v1);
            surface.setV2(v2);
            surface.setV3(v3);
            surface.setFV0(fv0);
            surface.setFV1(fv1);
            surface.setFV2(fv2);
            surface.setFV3(fv3);

            boolean requirePolar = (!importCapture && SurfaceEditOption.READ_POLAR_COORD) || (importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE);
            // Four polar lines, P0 to P3, follow only under the same option as for circles.
            if (requirePolar)
            {
                Polar p0 = new Polar();
                Polar p1 = new Polar();
                Polar p2 = new Polar();
                Polar p3 = new Polar();

                // P0
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP0 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP0, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p0.d = Double.parseDouble(x);
                p0.h = Double.parseDouble(y);
                p0.v = Double.parseDouble(z);

                // P1
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP1 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP1, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p1.d = Double.parseDouble(x);
                p1.h = Double.parseDouble(y);
                p1.v = Double.parseDouble(z);

                // P2
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP2 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP2, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p2.d = Double.parseDouble(x);
                p2.h = Double.parseDouble(y);
                p2.v = Double.parseDouble(z);

                // P3
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP3 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP3, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p3.d = Double.parseDouble(x);
                p3.h = Double.parseDouble(y);
                p3.v = Double.parseDouble(z);

                surface.setP0(p0);
                surface.setP1(p1);
                surface.setP2(p2);
                surface.setP3(p3);
            }
            else
            {
                surface.updatePolar();
            }

            // This line is always consumed. A case-insensitive "#Linked Floors" selects
            // readLinkedFloors, and any other text selects readLink. Either way the callee starts
            // at the line after this one.
            line = in.readLine().trim();
            if (line.equalsIgnoreCase("#Linked Floors"))
            {
                readLinkedFloors(in, surface);
            }
            else
            {
                readLink(in, surface);
            }

            // The surface joins floor only after its link data is read.
            floor.addSurface(surface);
            readCount++;

            if (surface.hasMirror())
            {
                readCount = readCount + readSurfaceMirror(in, surface, floor, importCapture);
            }
        }
        else if (surfaceType.equalsIgnoreCase("Arc Quad"))
        {
            // V0
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strV0 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v0.x = Double.parseDouble(x);
            v0.y = Double.parseDouble(y);
            v0.z = Double.parseDouble(z);

            // V1
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strV1 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v1.x = Double.parseDouble(x);
            v1.y = Double.parseDouble(y);
            v1.z = Double.parseDouble(z);

            // V2
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strV2 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v2.x = Double.parseDouble(x);
            v2.y = Double.parseDouble(y);
            v2.z = Double.parseDouble(z);

            // V3
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strV3 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strV3, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v3.x = Double.parseDouble(x);
            v3.y = Double.parseDouble(y);
            v3.z = Double.parseDouble(z);

            // FV0
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV0 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv0.x = Double.parseDouble(x);
            fv0.y = Double.parseDouble(y);
            fv0.z = Double.parseDouble(z);

            // FV1
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV1 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv1.x = Double.parseDouble(x);
            fv1.y = Double.parseDouble(y);
            fv1.z = Double.parseDouble(z);

            // FV2
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV2 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv2.x = Double.parseDouble(x);
            fv2.y = Double.parseDouble(y);
            fv2.z = Double.parseDouble(z);

            // FV3
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV3 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV3, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv3.x = Double.parseDouble(x);
            fv3.y = Double.parseDouble(y);
            fv3.z = Double.parseDouble(z);

            // This line is either the optional arcZ1 line or, when that is absent, already the
            // first radius line.
            line = in.readLine().trim();

            double arcZ1 = 0;
            double arcZ2 = 0;

            // arcZ1 and arcZ2 are expected as a pair. The prefix check is case-sensitive.
            if (line.startsWith("arcZ1"))
            {
                equalIdx = line.indexOf("=");
                String strArcZ1 = line.substring(equalIdx + 1, line.length()).trim();
                try
                {
                    // An unparsable arcZ1 or arcZ2 is ignored and stays 0, while the radius values
                    // below throw instead.
                    arcZ1 = Double.parseDouble(strArcZ1);
                }
                catch(Exception exc) {}

                line = in.readLine().trim();
                equalIdx = line.indexOf("=");
                String strArcZ2 = line.substring(equalIdx + 1, line.length()).trim();
                try
                {
                    arcZ2 = Double.parseDouble(strArcZ2);
                }
                catch(Exception exc) {}

                // Advances so that line holds the first radius line in both cases.
                line = in.readLine().trim();
            }

            // Radius keys are not checked. The first line is arcR1 and the next is arcR2, by
            // position only.
            equalIdx = line.indexOf("=");
            String strArcR1 = line.substring(equalIdx + 1, line.length()).trim();
            double arcR1 = Double.parseDouble(strArcR1);

            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strArcR2 = line.substring(equalIdx + 1, line.length()).trim();
            double arcR2 = Double.parseDouble(strArcR2);

            ArcQuadSurface surface = new ArcQuadSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);

            surface.setArcZ1(new Double(arcZ1));
            surface.setArcZ2(new Double(arcZ2));

            surface.setArcRadius1(new Double(arcR1));
            surface.setArcRadius2(new Double(arcR2));

            surface.setHasMirror(hasMirrorX);
            surface.setHasSymmetry(hasMirrorY);
            surface.setIsMirror(isMirrorX);
            surface.setIsSymmetry(isMirrorY);
            surface.setCenterX(isCenterX);
            surface.setCenterY(isCenterY);
            surface.setSymmetry(sf);
            sf.setSymmetry(surface);

            surface.setV0(v0);
            surface.setV1(v1);
            surface.setV2(v2);
            surface.setV3(v3);
            surface.setFV0(fv0);
            surface.setFV1(fv1);
            surface.setFV2(fv2);
            surface.setFV3(fv3);

            boolean requirePolar = (!importCapture && SurfaceEditOption.READ_POLAR_COORD) || (importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE);
            if (requirePolar)
            {
                Polar p0 = new Polar();
                Polar p1 = new Polar();
                Polar p2 = new Polar();
                Polar p3 = new Polar();

                // P0
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP0 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP0, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p0.d = Double.parseDouble(x);
                p0.h = Double.parseDouble(y);
                p0.v = Double.parseDouble(z);

                // P1
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP1 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP1, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p1.d = Double.parseDouble(x);
                p1.h = Double.parseDouble(y);
                p1.v = Double.parseDouble(z);

                // P2
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP2 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP2, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p2.d = Double.parseDouble(x);
                p2.h = Double.parseDouble(y);
                p2.v = Double.parseDouble(z);

                // P3
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP3 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP3, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p3.d = Double.parseDouble(x);
                p3.h = Double.parseDouble(y);
                p3.v = Double.parseDouble(z);

                surface.setP0(p0);
                surface.setP1(p1);
                surface.setP2(p2);
                surface.setP3(p3);
            }
            else
            {
                surface.updatePolar();
            }

            line = in.readLine().trim();
            if (line.equalsIgnoreCase("#Linked Floors"))
            {
                readLinkedFloors(in, surface);
            }
            else
            {
                readLink(in, surface);
            }

            floor.addSurface(surface);
            readCount++;

            if (surface.hasMirror())
            {
                readCount = readCount + readSurfaceMirror(in, surface, floor, importCapture);
            }
        }
        else if (surfaceType.equalsIgnoreCase("Arc Tri"))
        {
            // V0
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strV0 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v0.x = Double.parseDouble(x);
            v0.y = Double.parseDouble(y);
            v0.z = Double.parseDouble(z);

            // V1
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strV1 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v1.x = Double.parseDouble(x);
            v1.y = Double.parseDouble(y);
            v1.z = Double.parseDouble(z);

            // V2
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strV2 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v2.x = Double.parseDouble(x);
            v2.y = Double.parseDouble(y);
            v2.z = Double.parseDouble(z);


            // FV0
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV0 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv0.x = Double.parseDouble(x);
            fv0.y = Double.parseDouble(y);
            fv0.z = Double.parseDouble(z);

            // FV1
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV1 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv1.x = Double.parseDouble(x);
            fv1.y = Double.parseDouble(y);
            fv1.z = Double.parseDouble(z);

            // FV2
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV2 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv2.x = Double.parseDouble(x);
            fv2.y = Double.parseDouble(y);
            fv2.z = Double.parseDouble(z);

            // This line is either the optional arcZ line or, when that is absent, already the
            // radius line.
            line = in.readLine().trim();

            double arcZ = 0;
            // This is a case-sensitive prefix match, so any key beginning with "arcZ" is taken as
            // the arc height line.
            if (line.startsWith("arcZ"))
            {
                equalIdx = line.indexOf("=");
                String strArcZ = line.substring(equalIdx + 1, line.length()).trim();
                try
                {
                    // An unparsable value leaves arcZ at 0.
                    arcZ = Double.parseDouble(strArcZ);
                }
                catch(Exception exc) {}

                line = in.readLine().trim();
            }

            equalIdx = line.indexOf("=");
            String strArcRadius = line.substring(equalIdx + 1, line.length()).trim();
            // Unlike arcZ, the radius must parse or the read throws.
            double arcRadius = Double.parseDouble(strArcRadius);

            ArcTriSurface surface = new ArcTriSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);
            surface.setArcRadius(new Double(arcRadius));
            surface.setArcZ(new Double(arcZ));
            surface.setHasMirror(hasMirrorX);
            surface.setHasSymmetry(hasMirrorY);
            surface.setIsMirror(isMirrorX);
            surface.setIsSymmetry(isMirrorY);
            surface.setCenterX(isCenterX);
            surface.setCenterY(isCenterY);
            surface.setSymmetry(sf);
            sf.setSymmetry(surface);
            surface.setV0(v0);
            surface.setV1(v1);
            surface.setV2(v2);
            surface.setFV0(fv0);
            surface.setFV1(fv1);
            surface.setFV2(fv2);

            boolean requirePolar = (!importCapture && SurfaceEditOption.READ_POLAR_COORD) || (importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE);
            if (requirePolar)
            {
                Polar p0 = new Polar();
                Polar p1 = new Polar();
                Polar p2 = new Polar();

                // P0
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP0 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP0, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p0.d = Double.parseDouble(x);
                p0.h = Double.parseDouble(y);
                p0.v = Double.parseDouble(z);

                // P1
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP1 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP1, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p1.d = Double.parseDouble(x);
                p1.h = Double.parseDouble(y);
                p1.v = Double.parseDouble(z);

                // P2
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP2 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP2, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p2.d = Double.parseDouble(x);
                p2.h = Double.parseDouble(y);
                p2.v = Double.parseDouble(z);

                surface.setP0(p0);
                surface.setP1(p1);
                surface.setP2(p2);
            }
            else
            {
                surface.updatePolar();
            }

            line = in.readLine().trim();
            if (line.equalsIgnoreCase("#Linked Floors"))
            {
                readLinkedFloors(in, surface);
            }
            else
            {
                readLink(in, surface);
            }

            floor.addSurface(surface);
            readCount++;

            if (surface.hasMirror())
            {
                readCount = readCount + readSurfaceMirror(in, surface, floor, importCapture);
            }
        }
        else if (surfaceType.equalsIgnoreCase("Tri"))
        {
            // V0
            line = in.readLine().trim();
            // Tri records are laid out like Arc Tri without the arc fields: V0 to V2, then FV0 to
            // FV2.
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strV0 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v0.x = Double.parseDouble(x);
            v0.y = Double.parseDouble(y);
            v0.z = Double.parseDouble(z);

            // V1
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strV1 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v1.x = Double.parseDouble(x);
            v1.y = Double.parseDouble(y);
            v1.z = Double.parseDouble(z);

            // V2
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strV2 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v2.x = Double.parseDouble(x);
            v2.y = Double.parseDouble(y);
            v2.z = Double.parseDouble(z);


            // FV0
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV0 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv0.x = Double.parseDouble(x);
            fv0.y = Double.parseDouble(y);
            fv0.z = Double.parseDouble(z);

            // FV1
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV1 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv1.x = Double.parseDouble(x);
            fv1.y = Double.parseDouble(y);
            fv1.z = Double.parseDouble(z);

            // FV2
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV2 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv2.x = Double.parseDouble(x);
            fv2.y = Double.parseDouble(y);
            fv2.z = Double.parseDouble(z);

            TriSurface surface = new TriSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);
            surface.setHasMirror(hasMirrorX);
            surface.setHasSymmetry(hasMirrorY);
            surface.setIsMirror(isMirrorX);
            surface.setIsSymmetry(isMirrorY);
            surface.setCenterX(isCenterX);
            surface.setCenterY(isCenterY);
            surface.setSymmetry(sf);
            sf.setSymmetry(surface);
            surface.setV0(v0);
            surface.setV1(v1);
            surface.setV2(v2);
            surface.setFV0(fv0);
            surface.setFV1(fv1);
            surface.setFV2(fv2);

            boolean requirePolar = (!importCapture && SurfaceEditOption.READ_POLAR_COORD) || (importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE);
            // Three polar lines, P0 to P2, follow only under the polar option.
            if (requirePolar)
            {
                Polar p0 = new Polar();
                Polar p1 = new Polar();
                Polar p2 = new Polar();

                // P0
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP0 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP0, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p0.d = Double.parseDouble(x);
                p0.h = Double.parseDouble(y);
                p0.v = Double.parseDouble(z);

                // P1
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP1 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP1, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p1.d = Double.parseDouble(x);
                p1.h = Double.parseDouble(y);
                p1.v = Double.parseDouble(z);

                // P2
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP2 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP2, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p2.d = Double.parseDouble(x);
                p2.h = Double.parseDouble(y);
                p2.v = Double.parseDouble(z);

                surface.setP0(p0);
                surface.setP1(p1);
                surface.setP2(p2);
            }
            else
            {
                surface.updatePolar();
            }

            // Uses the same marker-line link selection as the Quad branch.
            line = in.readLine().trim();
            if (line.equalsIgnoreCase("#Linked Floors"))
            {
                readLinkedFloors(in, surface);
            }
            else
            {
                readLink(in, surface);
            }

            floor.addSurface(surface);
            readCount++;

            if (surface.hasMirror())
            {
                readCount = readCount + readSurfaceMirror(in, surface, floor, importCapture);
            }
        }
        else if (surfaceType.equalsIgnoreCase("Extrude"))
        {
            // Optional lines in this branch are found by prefix. When one is absent, the line
            // already read is used for the next field.
            line = in.readLine().trim();

            // Defaults to linked. Only an explicit case-insensitive "false" unlinks top and
            // bottom.
            boolean isTopBottomLinked = true;

            if (line.startsWith("topBottomLinked"))
            {
                equalIdx = line.indexOf("=");
                String strTopBottomLinked = line.substring(equalIdx + 1, line.length()).trim();
                if (strTopBottomLinked.equalsIgnoreCase("false"))
                                        isTopBottomLinked = false;
                // Advances to the direction line.
                line = in.readLine().trim();
            }

            // Extrude Direction
            equalIdx = line.indexOf("=");
            String strDirection = line.substring(equalIdx + 1, line.length()).trim();
            // Integer, with no range check.
            int direction = Integer.parseInt(strDirection);

            line = in.readLine().trim();

            // The default up vector, +Z, is used when the record has no upVector line.
            Vector3d upVec = new Vector3d(0, 0, 1);
            if (line.startsWith("upVector"))
            {
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strAxis = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strAxis, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                upVec.x = Double.parseDouble(x);
                upVec.y = Double.parseDouble(y);
                upVec.z = Double.parseDouble(z);

                // Advances to the dimension line.
                line = in.readLine().trim();
            }

            // This index serves both the single "Dimension" line and the top-dimension line.
            equalIdx = line.indexOf("=");

            // A single "Dimension" line sets top and bottom alike. Example: "Dimension = 2.5"
            // gives 2.5 for both. Without it, this line is the top value and the next line the
            // bottom value.
            double topDimension = 0;
            double bottomDimension = 0;

            // Dimension
            if (line.startsWith("Dimension"))
            {
                String strDimension = line.substring(equalIdx + 1, line.length()).trim();
                double dimension = Double.parseDouble(strDimension);
                topDimension = dimension;
                bottomDimension = dimension;
            }
            else
            {
                // Top Dimension
                String strTopDimension = line.substring(equalIdx + 1, line.length()).trim();
                topDimension = Double.parseDouble(strTopDimension);

                line = in.readLine().trim();
                equalIdx = line.indexOf("=");
                // Bottom Dimension
                String strBottomDimension = line.substring(equalIdx + 1, line.length()).trim();
                bottomDimension = Double.parseDouble(strBottomDimension);
            }

            line = in.readLine().trim();
            boolean multiLinkSupported = false;
            // Only the presence of this key matters; its value is never parsed.
            if (line.startsWith("multiLinkSupported"))
            {
                multiLinkSupported = true;
                // Advances so that line holds the point count.
                line = in.readLine().trim();
            }

            // Num Points
            equalIdx = line.indexOf("=");
            String strNumPoints = line.substring(equalIdx + 1, line.length()).trim();
            // Drives both the control-point and the polar loops. A zero or negative count reads no
            // points.
            int numPoints = Integer.parseInt(strNumPoints);

            List<Point3d> controlPoints = new ArrayList<Point3d>();
            for (int i = 0; i < numPoints; i++)
            {
                Point3d point = new Point3d();
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strPoint = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strPoint, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                point.x = Double.parseDouble(x);
                point.y = Double.parseDouble(y);
                point.z = Double.parseDouble(z);
                controlPoints.add(point);
            }

            ExtrudeSurface surface = new ExtrudeSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);
            surface.setHasMirror(hasMirrorX);
            surface.setHasSymmetry(hasMirrorY);
            surface.setIsMirror(isMirrorX);
            surface.setIsSymmetry(isMirrorY);
            surface.setCenterX(isCenterX);
            surface.setCenterY(isCenterY);
            surface.setSymmetry(sf);
            sf.setSymmetry(surface);
            surface.setExtrudeDirection(direction);
            surface.setUpVector(upVec);
            surface.setTopBottomLinked(isTopBottomLinked);
            surface.setTopDimension(topDimension);
            surface.setBottomDimension(bottomDimension);
            surface.setControlPoints(controlPoints);

            boolean requirePolar = (!importCapture && SurfaceEditOption.READ_POLAR_COORD) || (importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE);
            if (requirePolar)
            {
                List<Polar> polarPoints = new ArrayList<Polar>();
                // One polar line per control point, in the same order.
                for (int i = 0; i < numPoints; i++)
                {
                    Polar point = new Polar();
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                    String strPoint = line.substring(parenOpenIdx + 1, parenEndIdx);
                    tok = new StringTokenizer(strPoint, ",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();

                    point.d = Double.parseDouble(x);
                    point.h = Double.parseDouble(y);
                    point.v = Double.parseDouble(z);
                    polarPoints.add(point);
                }
                surface.setPolarPoints(polarPoints);
            }
            else
            {
                surface.updatePolar();
            }

            // Unlike the Quad and Tri branches, no marker line is read here. The presence of the
            // multiLinkSupported line picks readLink, and its absence picks readLinkedFloors.
            if (multiLinkSupported)
                readLink(in, surface);
            else
                readLinkedFloors(in, surface);

            // Micro surfaces are built after polar and link data are set, and before the surface
            // joins floor.
            surface.createMicroSurfaces();
            floor.addSurface(surface);
            readCount++;

            if (surface.hasMirror())
            {
                readCount = readCount + readSurfaceMirror(in, surface, floor, importCapture);
            }
        }
        else if (surfaceType.equalsIgnoreCase("Revolve"))
        {
            // Revolve Direction
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strRevolveDirection = line.substring(equalIdx + 1, line.length()).trim();
            // Revolve records give direction, angle, sector count, optional axis, rotation point,
            // a bezier flag line, chord lengths, lock flag, optional multiLinkSupported, point
            // count, control points, bezier blocks and polar lines, in that order.
            int revolveDirection = Integer.parseInt(strRevolveDirection);

            // Angle in Degrees
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strAngleInDegrees = line.substring(equalIdx + 1, line.length()).trim();
            // Kept in degrees as read; no conversion happens here.
            double angleInDegrees = Double.parseDouble(strAngleInDegrees);

            // Num Sectors
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strNumSectors = line.substring(equalIdx + 1, line.length()).trim();
            int numSectors = Integer.parseInt(strNumSectors);

            line = in.readLine().trim();

            // The default axis, +Z, is used when the record has no axis line.
            Vector3d axis = new Vector3d(0, 0, 1);
            if (line.startsWith("axis"))
            {
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strAxis = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strAxis, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                axis.x = Double.parseDouble(x);
                axis.y = Double.parseDouble(y);
                axis.z = Double.parseDouble(z);

                // Advances so that line holds the rotation point.
                line = in.readLine().trim();
            }

            // RotationPoint
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            // The key is not checked, so whichever line follows the axis step is read as the
            // rotation point.
            String strRotationPt = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strRotationPt, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            Point3d rotationPoint = new Point3d();
            rotationPoint.x = Double.parseDouble(x);
            rotationPoint.y = Double.parseDouble(y);
            rotationPoint.z = Double.parseDouble(z);

            // This line is always consumed and must contain "=", otherwise substring(0, -1)
            // throws. If its key is not bezierCurveUsed, the line is dropped and the bezier blocks
            // are not read.
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            // The key is the text before "=", trimmed and compared case-insensitively.
            String dataName = line.substring(0, equalIdx);
            dataName = dataName.trim();

            boolean bezierCurveUsed = false;

            if (dataName.equalsIgnoreCase("bezierCurveUsed"))
            {
                // Bezier Curve Used
                String strBezierCurveUsed = line.substring(equalIdx + 1, line.length()).trim();

                if (strBezierCurveUsed.equalsIgnoreCase("true"))
                    bezierCurveUsed = true;
            }

            // Front Chord Length
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strFrontChordLength = line.substring(equalIdx + 1, line.length()).trim();
            double frontChordLength = Double.parseDouble(strFrontChordLength);

            // Back Chord Length
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strBackChordLength = line.substring(equalIdx + 1, line.length()).trim();
            double backChordLength = Double.parseDouble(strBackChordLength);

            // is Locked
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strIsLocked = line.substring(equalIdx + 1, line.length()).trim();
            boolean isLocked = false;
            if (strIsLocked.equalsIgnoreCase("true"))
                isLocked = true;

            line = in.readLine().trim();
            boolean multiLinkSupported = false;
            if (line.startsWith("multiLinkSupported"))
            {
                multiLinkSupported = true;
                // Advances so that line holds the point count.
                line = in.readLine().trim();
            }

            // Num Points
            equalIdx = line.indexOf("=");
            String strNumPoints = line.substring(equalIdx + 1, line.length()).trim();
            // This count drives the control points, each of the three bezier blocks and the polar
            // lines. Example: numPoints 4 with bezier and polar both on consumes 4 + 3 × 4 + 4 =
            // 20 point lines.
            int numPoints = Integer.parseInt(strNumPoints);


            List<Point3d> controlPoints = new ArrayList<Point3d>();
            for (int i = 0; i < numPoints; i++)
            {
                Point3d point = new Point3d();
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strPoint = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strPoint, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                point.x = Double.parseDouble(x);
                point.y = Double.parseDouble(y);
                point.z = Double.parseDouble(z);
                controlPoints.add(point);
            }


            List<Point3d> curveControlPoints = new ArrayList<Point3d>();
            List<Point3d> leftPoints = new ArrayList<Point3d>();
            List<Point3d> rightPoints = new ArrayList<Point3d>();

            // Three blocks of numPoints lines follow, in order: curve control points, left points,
            // right points. They come before any polar lines.
            if (bezierCurveUsed)
            {
                for (int i = 0; i < numPoints; i++)
                {
                    Point3d point = new Point3d();
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                    String strPoint = line.substring(parenOpenIdx + 1, parenEndIdx);
                    tok = new StringTokenizer(strPoint, ",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();

                    point.x = Double.parseDouble(x);
                    point.y = Double.parseDouble(y);
                    point.z = Double.parseDouble(z);
                    curveControlPoints.add(point);
                }

                for (int i = 0; i < numPoints; i++)
                {
                    Point3d point = new Point3d();
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                    String strPoint = line.substring(parenOpenIdx + 1, parenEndIdx);
                    tok = new StringTokenizer(strPoint, ",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();

                    point.x = Double.parseDouble(x);
                    point.y = Double.parseDouble(y);
                    point.z = Double.parseDouble(z);
                    leftPoints.add(point);
                }

                for (int i = 0; i < numPoints; i++)
                {
                    Point3d point = new Point3d();
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                    String strPoint = line.substring(parenOpenIdx + 1, parenEndIdx);
                    tok = new StringTokenizer(strPoint, ",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();

                    point.x = Double.parseDouble(x);
                    point.y = Double.parseDouble(y);
                    point.z = Double.parseDouble(z);
                    rightPoints.add(point);
                }
            }

            RevolveSurface surface = new RevolveSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);
            surface.setHasMirror(hasMirrorX);
            surface.setHasSymmetry(hasMirrorY);
            surface.setIsMirror(isMirrorX);
            surface.setIsSymmetry(isMirrorY);
            surface.setCenterX(isCenterX);
            surface.setCenterY(isCenterY);
            surface.setSymmetry(sf);
            sf.setSymmetry(surface);
            surface.setRevolveDirection(revolveDirection);
            surface.setAngleInDegrees(angleInDegrees);
            surface.setControlPoints(controlPoints);
            surface.setNumSectors(numSectors);
            surface.setRotationPoint(rotationPoint);
            surface.setAxis(axis);

            boolean requirePolar = (!importCapture && SurfaceEditOption.READ_POLAR_COORD) || (importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE);
            if (requirePolar)
            {
                List<Polar> polarPoints = new ArrayList<Polar>();
                // One polar line per control point.
                for (int i = 0; i < numPoints; i++)
                {
                    Polar point = new Polar();
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                    String strPoint = line.substring(parenOpenIdx + 1, parenEndIdx);
                    tok = new StringTokenizer(strPoint, ",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();

                    point.d = Double.parseDouble(x);
                    point.h = Double.parseDouble(y);
                    point.v = Double.parseDouble(z);
                    polarPoints.add(point);
                }
                surface.setPolarPoints(polarPoints);
            }
            else
            {
                surface.updatePolar();
            }

            // Chord lengths and the lock flag are set after polar handling.
            surface.setFrontChordLength(frontChordLength);
            surface.setBackChordLength(backChordLength);
            surface.setIsLocked(isLocked);

            // Bezier setters run only when the flag is true. Otherwise the surface keeps its own
            // defaults for these fields.
            if (bezierCurveUsed)
            {
                surface.setBezierCurveUsed(bezierCurveUsed);
                surface.setCurveCtrlPoints(curveControlPoints);
                surface.setLeftPoints(leftPoints);
                surface.setRightPoints(rightPoints);
            }

            // Uses the same flag-based link selection as the Extrude branch.
            if (multiLinkSupported)
                readLink(in, surface);
            else
                readLinkedFloors(in, surface);

            // Micro surfaces are built after links are read and before the surface joins floor.
            surface.createMicroSurfaces(false, false, false);
            floor.addSurface(surface);
            readCount++;

            if (surface.hasMirror())
            {
                readCount = readCount + readSurfaceMirror(in, surface, floor, importCapture);
            }
        }
        // 1 plus the mirror count for any known type, 0 for an unknown type.
        return readCount;
    }



}
