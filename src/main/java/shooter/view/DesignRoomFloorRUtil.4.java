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
 * Reads surface records from a line-oriented text format and builds the matching model surfaces.
 * Every field sits on its own line in a fixed order, so each readLine here consumes exactly one
 * line, and the reader must stay in step with the writer line for line.
 */
public class DesignRoomFloorRUtil {

	// read the mirror surface
	public static int readSurfaceMirror(BufferedReader in, Surface sf, Floor floor, boolean importCapture) throws Exception
	{
		// Number of surfaces added to the floor: 1 for this mirror record plus whatever
		// readSurfaceSymmetry reports, so a symmetry read that reports 1 makes the result 2. It
		// stays 0 when the type matches none of the branches, and then nothing past the type line
		// is read. The stream must hold the whole record, because readLine returns null at end of
		// stream and the trim call that follows would then throw.
		int count = 0;
			
		// #mirror surface information
		String line = in.readLine().trim();
				
		// surface ID
		line = in.readLine().trim();
		// For "key = value" lines the value is everything after the first '=', so later '=' signs
		// stay in the value. With no '=', indexOf gives -1 and the whole trimmed line becomes the
		// value. The key itself is not checked here or in the lines below.
		int equalIdx = line.indexOf("=");
		String strID = line.substring(equalIdx+1, line.length()).trim();
        // Must be a whole number; a decimal or empty value throws NumberFormatException.
        Integer surfaceID = new Integer(strID);
        
        // surface name
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String surfaceName = line.substring(equalIdx+1, line.length()).trim();
            		
		// isActivated            		
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsActivated = line.substring(equalIdx+1, line.length()).trim();
		boolean activate = false;
		// Only "true", in any letter case, sets the flag. Any other text, including an empty
		// value, leaves it false. The same rule holds for the flags below.
		if ( strIsActivated.equalsIgnoreCase("true") )
			activate = true;
				                       		
		// floor name                      		
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String floorName = line.substring(equalIdx+1, line.length()).trim();
		                		
		// surface color               		
		line = in.readLine().trim();
		
		// Tuples are written as "(a, b, c)". The text between the first '(' and the next ')' is
		// split on commas, so "( 1.0, 2.5 , 0 )" gives "1.0", "2.5" and "0" after trimming. Only
		// the first three tokens are read. Fewer than three throws NoSuchElementException, and a
		// line with no ')' after the '(' makes substring throw.
		int parenOpenIdx = line.indexOf("(");
		int parenEndIdx = line.indexOf(")", parenOpenIdx+1);
		String strColor = line.substring(parenOpenIdx+1,parenEndIdx);

		StringTokenizer tok = new StringTokenizer(strColor, ",");
		String x = tok.nextToken().trim(); 
		String y = tok.nextToken().trim(); 
		String z = tok.nextToken().trim(); 
                		
		// Components are taken as parsed; nothing here clamps them.
		Color3f surfaceColor = new Color3f();
		surfaceColor.x = Float.parseFloat(x);
		surfaceColor.y = Float.parseFloat(y);
		surfaceColor.z = Float.parseFloat(z);
		                		
		// isSeating
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsSeating = line.substring(equalIdx+1, line.length()).trim();
		boolean isSeating = false;
		if ( strIsSeating.equalsIgnoreCase("true") )
			isSeating = true;
				               		
		// hasMirrorX
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHasMirrorX = line.substring(equalIdx+1, line.length()).trim();
		boolean hasMirrorX = false;
		if ( strHasMirrorX.equalsIgnoreCase("true") )
			hasMirrorX = true;
		               		
		// hasMirrorY
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHasMirrorY = line.substring(equalIdx+1, line.length()).trim();
		boolean hasMirrorY = false;
		if ( strHasMirrorY.equalsIgnoreCase("true") )
			hasMirrorY = true;
				
		// isMirrorX
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsMirrorX = line.substring(equalIdx+1, line.length()).trim();
		boolean isMirrorX = false;
		if ( strIsMirrorX.equalsIgnoreCase("true") )
			isMirrorX = true;
		               		
		// isMirrorY
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsMirrorY = line.substring(equalIdx+1, line.length()).trim();
		boolean isMirrorY = false;
		if ( strIsMirrorY.equalsIgnoreCase("true") )
			isMirrorY = true;
		
		// isCenterX
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsCenterX = line.substring(equalIdx+1, line.length()).trim();
		boolean isCenterX = false;
		if ( strIsCenterX.equalsIgnoreCase("true") )
			isCenterX = true;
				               		
		// isCenterY
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsCenterY = line.substring(equalIdx+1, line.length()).trim();
		boolean isCenterY = false;
		if ( strIsCenterY.equalsIgnoreCase("true") )
			isCenterY = true;
				                   		
		// get surface type            		
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		// Matched case-insensitively against the six names below. Any other value skips every
		// branch and the method returns 0.
		String surfaceType = line.substring(equalIdx+1, line.length()).trim();
				                      		
		// Allocated for every type, but only the Quad, Arc Quad, Arc Tri and Tri branches fill
		// them. The triangle branches leave v3 and fv3 untouched.
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		                    		
		Point3d fv0 = new Point3d();
		Point3d fv1 = new Point3d();
		Point3d fv2 = new Point3d();
		Point3d fv3 = new Point3d();
            	
		// Unlike the other types, this branch reads no link section. After the polar data, the
		// next line already belongs to the symmetry record or to whatever the caller reads next.
		if ( surfaceType.equalsIgnoreCase("Circle") )
		{
			// radius
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strRadius = line.substring(equalIdx+1, line.length()).trim();
			double radius = Double.parseDouble(strRadius);
							
			// number of sectors
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strNumSectors = line.substring(equalIdx+1, line.length()).trim();
			int numSectors = Integer.parseInt(strNumSectors);
	                				
			// center
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strCenter = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strCenter, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
	                				
			Point3d center = new Point3d();
			center.x = Double.parseDouble(x);
			center.y = Double.parseDouble(y);
			center.z = Double.parseDouble(z);

			// axis
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strAxis = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strAxis, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
	                				
			Vector3d axis = new Vector3d();
			axis.x = Double.parseDouble(x);
			axis.y = Double.parseDouble(y);
			axis.z = Double.parseDouble(z);
	                	                			
			List<Point3d> controlPoints = new ArrayList<Point3d>();
			// A circle always carries exactly three control points, one tuple per line.
			for(int i=0; i<3; i++)
			{
				Point3d point = new Point3d();
				line = in.readLine().trim();

				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strPoint = line.substring(parenOpenIdx+1,parenEndIdx);
			
				tok = new StringTokenizer(strPoint, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
				
				point.x = Double.parseDouble(x);
				point.y = Double.parseDouble(y);
				point.z = Double.parseDouble(z);
				
				controlPoints.add(point);
			}
			
			// create circle surface
			CircleSurface surface = new CircleSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);
			
			// The X flags go to the mirror setters and the Y flags to the symmetry setters.
			// hasMirrorY is passed to setHasSymmetry, and hasSymmetry() below decides whether a
			// symmetry record is read next. Every branch uses the same mapping.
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
			
			// link surface
			surface.setMirror(sf);
			// Links are set in both directions so each surface of the pair can reach the other.
			sf.setMirror(surface);			
			
			// && binds tighter than ||, so importCapture selects which of the two flags decides
			// whether polar tuples are present in the record. The flag must match the way the file
			// was written. Otherwise polar lines are parsed as the fields that follow, or later
			// fields are parsed as polar lines.
			if ( !importCapture && SurfaceEditOption.READ_POLAR_COORD || 
				 importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE	)	// spherical polar coordinates added
			{
				List<Polar> polarPoints = new ArrayList<Polar>();
				// One polar tuple per control point, so three here.
				for(int i=0; i<3; i++)
				{
					Polar point = new Polar();
					line = in.readLine().trim();

					parenOpenIdx = line.indexOf("(");
					parenEndIdx = line.indexOf(")", parenOpenIdx+1);
					String strPoint = line.substring(parenOpenIdx+1,parenEndIdx);
				
					tok = new StringTokenizer(strPoint, ",");
					x = tok.nextToken().trim(); 
					y = tok.nextToken().trim(); 
					z = tok.nextToken().trim(); 
					
					// In the file the tuple order is d, h, v. The x/y/z locals are only reused
					// string holders.
					point.d = Double.parseDouble(x);
					point.h = Double.parseDouble(y);
					point.v = Double.parseDouble(z);
					
					polarPoints.add(point);
				}	
				surface.setPolarPoints( polarPoints );
			}
			else					// need to compute spherical polar coordinates
				surface.updatePolar();

			// Runs only after radius, center, axis, control points and polar data are all set.
			surface.computePoints();	// compute points
			
			// add the surface to floor
			floor.addSurface(surface);
			// Counted only after the surface is added to the floor, and before any symmetry
			// surfaces are read.
			count++;			
			
            // read surface data for symmetry and continue
			if ( surface.hasSymmetry() )
				count += readSurfaceSymmetry(in, surface, floor, importCapture);
		}
		else if ( surfaceType.equalsIgnoreCase("Quad") )
		{
			// v0
			line = in.readLine().trim();
			
			// A quad record holds four vertex tuples v0 to v3 and then four tuples fv0 to fv3, one
			// per line in that order. The names in the file are not checked.
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV0 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV0, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v0.x = Double.parseDouble(x);
			v0.y = Double.parseDouble(y);
			v0.z = Double.parseDouble(z);
					               					
			// v1	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV1 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV1, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v1.x = Double.parseDouble(x);
			v1.y = Double.parseDouble(y);
			v1.z = Double.parseDouble(z);
					               					
			// v2	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV2 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV2, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v2.x = Double.parseDouble(x);
			v2.y = Double.parseDouble(y);
			v2.z = Double.parseDouble(z);
					               					
			// v3	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV3 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV3, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v3.x = Double.parseDouble(x);
			v3.y = Double.parseDouble(y);
			v3.z = Double.parseDouble(z);
					               					
			// fv0               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV0 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV0, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv0.x = Double.parseDouble(x);
			fv0.y = Double.parseDouble(y);
			fv0.z = Double.parseDouble(z);
					               					
			// fv1	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV1 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV1, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv1.x = Double.parseDouble(x);
			fv1.y = Double.parseDouble(y);
			fv1.z = Double.parseDouble(z);
					               					
			// fv2	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV2 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV2, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv2.x = Double.parseDouble(x);
			fv2.y = Double.parseDouble(y);
			fv2.z = Double.parseDouble(z);
			
			// fv3	               					
			line = in.readLine().trim();
						
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV3 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV3, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv3.x = Double.parseDouble(x);
			fv3.y = Double.parseDouble(y);
			fv3.z = Double.parseDouble(z);
					               					
			// create quad surface                    			
			QuadSurface surface = new QuadSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);

			// linking information
			surface.setHasMirror(hasMirrorX);
			surface.setHasSymmetry(hasMirrorY);
					               					
			surface.setIsMirror(isMirrorX);
			surface.setIsSymmetry(isMirrorY);
						           	
			surface.setCenterX(isCenterX);
			surface.setCenterY(isCenterY);
					
			// link surface             		
			surface.setMirror(sf);
			sf.setMirror(surface);
			
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			surface.setV3(v3);
							            	
			surface.setFV0(fv0);
			surface.setFV1(fv1);
			surface.setFV2(fv2);
			surface.setFV3(fv3);
			
			// When the flag is set, four polar tuples follow, one per vertex, in the order p0 to
			// p3.
			if ( !importCapture && SurfaceEditOption.READ_POLAR_COORD || 
				 importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE	)	// spherical polar coordinates added			  
			{
				Polar p0 = new Polar();
				Polar p1 = new Polar();
				Polar p2 = new Polar();
				Polar p3 = new Polar();
				
				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP0 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP0, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p0.d = Double.parseDouble(x);
				p0.h = Double.parseDouble(y);
				p0.v = Double.parseDouble(z);

				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP1 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP1, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p1.d = Double.parseDouble(x);
				p1.h = Double.parseDouble(y);
				p1.v = Double.parseDouble(z);

				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP2 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP2, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p2.d = Double.parseDouble(x);
				p2.h = Double.parseDouble(y);
				p2.v = Double.parseDouble(z);

				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP3 = line.substring(parenOpenIdx+1,parenEndIdx);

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
			else							// need to compute spherical polar coordinates
				surface.updatePolar();
			
			// links to floor surfaces
			line = in.readLine().trim();	
			// The line read here is consumed in both cases. A "#Linked Floors" marker sends the
			// stream to readLinkedFloors. Any other text sends it to readLink, which then starts
			// from the line after it.
			if ( line.equalsIgnoreCase("#Linked Floors") )
				readLinkedFloors(in, surface);
			else
				readLink(in, surface);
		
			// add the quad surface to floor
			floor.addSurface(surface);
			count++;			
						               					
            // read surface data for symmetry and continue
			if ( surface.hasSymmetry() )
				count += readSurfaceSymmetry(in, surface, floor, importCapture);
		}
		else if ( surfaceType.equalsIgnoreCase("Arc Quad") )
		{
			// v0
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV0 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV0, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v0.x = Double.parseDouble(x);
			v0.y = Double.parseDouble(y);
			v0.z = Double.parseDouble(z);
					               					
			// v1	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV1 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV1, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v1.x = Double.parseDouble(x);
			v1.y = Double.parseDouble(y);
			v1.z = Double.parseDouble(z);
					               					
			// v2	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV2 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV2, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v2.x = Double.parseDouble(x);
			v2.y = Double.parseDouble(y);
			v2.z = Double.parseDouble(z);
					               					
			// v3	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV3 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV3, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v3.x = Double.parseDouble(x);
			v3.y = Double.parseDouble(y);
			v3.z = Double.parseDouble(z);
					               					
			// fv0               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV0 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV0, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv0.x = Double.parseDouble(x);
			fv0.y = Double.parseDouble(y);
			fv0.z = Double.parseDouble(z);
					               					
			// fv1	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV1 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV1, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv1.x = Double.parseDouble(x);
			fv1.y = Double.parseDouble(y);
			fv1.z = Double.parseDouble(z);
					               					
			// fv2	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV2 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV2, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv2.x = Double.parseDouble(x);
			fv2.y = Double.parseDouble(y);
			fv2.z = Double.parseDouble(z);
			
			// fv3	               					
			line = in.readLine().trim();
									
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV3 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV3, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv3.x = Double.parseDouble(x);
			fv3.y = Double.parseDouble(y);
			fv3.z = Double.parseDouble(z);
			
			// Both arc heights default to 0 when the record has no arcZ1 line. In that case the
			// line already read is the arcRadius1 line, which is parsed below.
			double arcZ1 = 0;
			double arcZ2 = 0;
			
			line = in.readLine().trim();
			if ( line.startsWith("arcZ1") )
			{
				equalIdx = line.indexOf("=");
				String strArcZ1 = line.substring(equalIdx+1, line.length()).trim();
				// A value that fails to parse is swallowed and leaves the height at 0. The radius
				// values below throw instead.
				try {
					arcZ1 = Double.parseDouble(strArcZ1);	
	 			} catch (Exception exc) {
	 			}				
	                 				
				// The arcZ2 line is assumed to follow arcZ1 directly; its key is not checked.
				line = in.readLine().trim();
				equalIdx = line.indexOf("=");
				String strArcZ2 = line.substring(equalIdx+1, line.length()).trim();
				try {
					arcZ2 = Double.parseDouble(strArcZ2);	
	 			} catch (Exception exc) {
	 			}				
	                 				
				line = in.readLine().trim();
			}
			
			// arcRadius1		
			equalIdx = line.indexOf("=");
			// Uses the line left by the optional block: either the one read after arcZ2, or the
			// one read for the arcZ1 check.
			String strArcR1 = line.substring(equalIdx+1, line.length()).trim();
			double arcR1 = Double.parseDouble(strArcR1);
			
			// arcRadius2
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strArcR2 = line.substring(equalIdx+1, line.length()).trim();
			double arcR2 = Double.parseDouble(strArcR2);
				
			// create arc quad surface
			ArcQuadSurface surface = new ArcQuadSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);
			
			surface.setArcZ1( new Double(arcZ1) );
			surface.setArcZ2( new Double(arcZ2) );
			
			surface.setArcRadius1( new Double(arcR1) );
			surface.setArcRadius2( new Double(arcR2) );

			// linking information
			surface.setHasMirror(hasMirrorX);
			surface.setHasSymmetry(hasMirrorY);
					               					
			surface.setIsMirror(isMirrorX);
			surface.setIsSymmetry(isMirrorY);
						           	
			surface.setCenterX(isCenterX);
			surface.setCenterY(isCenterY);
			                    			
			// link surface                   			
			surface.setMirror(sf);
			sf.setMirror(surface);
										
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			surface.setV3(v3);
							            	
			surface.setFV0(fv0);
			surface.setFV1(fv1);
			surface.setFV2(fv2);
			surface.setFV3(fv3);
			
			if ( !importCapture && SurfaceEditOption.READ_POLAR_COORD || 
				 importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE	)	// spherical polar coordinates added			  
			{
				Polar p0 = new Polar();
				Polar p1 = new Polar();
				Polar p2 = new Polar();
				Polar p3 = new Polar();
				
				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP0 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP0, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p0.d = Double.parseDouble(x);
				p0.h = Double.parseDouble(y);
				p0.v = Double.parseDouble(z);

				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP1 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP1, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p1.d = Double.parseDouble(x);
				p1.h = Double.parseDouble(y);
				p1.v = Double.parseDouble(z);

				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP2 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP2, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p2.d = Double.parseDouble(x);
				p2.h = Double.parseDouble(y);
				p2.v = Double.parseDouble(z);

				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP3 = line.substring(parenOpenIdx+1,parenEndIdx);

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
			else							// need to compute spherical polar coordinates
				surface.updatePolar();
			
			// links to floor surfaces
			line = in.readLine().trim();	
			// Same marker rule as in the Quad branch: the marker line is consumed whichever reader
			// runs.
			if ( line.equalsIgnoreCase("#Linked Floors") )
				readLinkedFloors(in, surface);
			else
				readLink(in, surface);
		
			// add the arc quad surface to floor
			floor.addSurface(surface);
			count++;			
						               				                        
            // read surface data for symmetry and continue
			if ( surface.hasSymmetry() )
				count += readSurfaceSymmetry(in, surface, floor, importCapture);
		}
		else if ( surfaceType.equalsIgnoreCase("Arc Tri") )
		{
			// v0
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV0 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV0, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v0.x = Double.parseDouble(x);
			v0.y = Double.parseDouble(y);
			v0.z = Double.parseDouble(z);
					               					
			// v1	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV1 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV1, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v1.x = Double.parseDouble(x);
			v1.y = Double.parseDouble(y);
			v1.z = Double.parseDouble(z);
					               					
			// v2	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV2 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV2, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v2.x = Double.parseDouble(x);
			v2.y = Double.parseDouble(y);
			v2.z = Double.parseDouble(z);
					               					
			// fv0               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV0 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV0, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv0.x = Double.parseDouble(x);
			fv0.y = Double.parseDouble(y);
			fv0.z = Double.parseDouble(z);
					               					
			// fv1	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV1 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV1, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv1.x = Double.parseDouble(x);
			fv1.y = Double.parseDouble(y);
			fv1.z = Double.parseDouble(z);
					               					
			// fv2	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV2 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV2, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv2.x = Double.parseDouble(x);
			fv2.y = Double.parseDouble(y);
			fv2.z = Double.parseDouble(z);
			
			// Defaults to 0 when the record has no arcZ line.
			double arcZ = 0;
			
			line = in.readLine().trim();
			// The arcRadius line does not start with "arcZ", so a record without a height line
			// falls through to the radius parse with arcZ still 0.
			if ( line.startsWith("arcZ") )
			{
				equalIdx = line.indexOf("=");
				String strArcZ = line.substring(equalIdx+1, line.length()).trim();
				// A height that fails to parse is swallowed and leaves arcZ at 0. The radius below
				// throws on bad input.
				try {
					arcZ = Double.parseDouble(strArcZ);	
	 			} catch (Exception exc) {
	 			}				
	                 				
				line = in.readLine().trim();
			}
			
			// arcRadius
			equalIdx = line.indexOf("=");
			String strArcRadius = line.substring(equalIdx+1, line.length()).trim();
			double arcRadius = Double.parseDouble(strArcRadius);
			
			// create arc tri surface	         					
			ArcTriSurface surface = new ArcTriSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);
					         				
			// set arc radius
			surface.setArcRadius( new Double(arcRadius) );
			surface.setArcZ( new Double(arcZ) );

			// linking information
			surface.setHasMirror(hasMirrorX);
			surface.setHasSymmetry(hasMirrorY);
							               					
			surface.setIsMirror(isMirrorX);
			surface.setIsSymmetry(isMirrorY);
									           	
			surface.setCenterX(isCenterX);
			surface.setCenterY(isCenterY);
									                    			
			// link surface                   			
			surface.setMirror(sf);
			sf.setMirror(surface);
												
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			                                           
			surface.setFV0(fv0);
			surface.setFV1(fv1);
			surface.setFV2(fv2);
			            	

			// When the flag is set, three polar tuples follow, p0 to p2.
			if ( !importCapture && SurfaceEditOption.READ_POLAR_COORD || 
				 importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE	)	// spherical polar coordinates added			  
			{
				Polar p0 = new Polar();
				Polar p1 = new Polar();
				Polar p2 = new Polar();
				
				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP0 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP0, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p0.d = Double.parseDouble(x);
				p0.h = Double.parseDouble(y);
				p0.v = Double.parseDouble(z);

				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP1 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP1, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p1.d = Double.parseDouble(x);
				p1.h = Double.parseDouble(y);
				p1.v = Double.parseDouble(z);

				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP2 = line.substring(parenOpenIdx+1,parenEndIdx);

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
			else							// need to compute spherical polar coordinates
				surface.updatePolar();
			
			// links to floor surfaces
			line = in.readLine().trim();	
			// Same marker rule as in the Quad branch.
			if ( line.equalsIgnoreCase("#Linked Floors") )
				readLinkedFloors(in, surface);
			else
				readLink(in, surface);
		
			// add the arc tri surface to floor
			floor.addSurface(surface);
			count++;			
									               					                        
            // read surface data for symmetry and continue
			if ( surface.hasSymmetry() )
				count += readSurfaceSymmetry(in, surface, floor, importCapture);
		}
		else if ( surfaceType.equalsIgnoreCase("Tri") )
		{
			// v0
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV0 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV0, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v0.x = Double.parseDouble(x);
			v0.y = Double.parseDouble(y);
			v0.z = Double.parseDouble(z);
					               					
			// v1	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV1 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV1, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v1.x = Double.parseDouble(x);
			v1.y = Double.parseDouble(y);
			v1.z = Double.parseDouble(z);
					               					
			// v2	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV2 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV2, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v2.x = Double.parseDouble(x);
			v2.y = Double.parseDouble(y);
			v2.z = Double.parseDouble(z);
					               					
			// fv0               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV0 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV0, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv0.x = Double.parseDouble(x);
			fv0.y = Double.parseDouble(y);
			fv0.z = Double.parseDouble(z);
					               					
			// fv1	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV1 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV1, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv1.x = Double.parseDouble(x);
			fv1.y = Double.parseDouble(y);
			fv1.z = Double.parseDouble(z);
					               					
			// fv2	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV2 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV2, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv2.x = Double.parseDouble(x);
			fv2.y = Double.parseDouble(y);
			fv2.z = Double.parseDouble(z);
			
			// create tri surface	 
			TriSurface surface = new TriSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);

			// linking information
			surface.setHasMirror(hasMirrorX);
			surface.setHasSymmetry(hasMirrorY);
							               					
			surface.setIsMirror(isMirrorX);
			surface.setIsSymmetry(isMirrorY);
									           	
			surface.setCenterX(isCenterX);
			surface.setCenterY(isCenterY);
									                    			
			// link surface                   			
			surface.setMirror(sf);
			sf.setMirror(surface);
												
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			                                           
			surface.setFV0(fv0);
			surface.setFV1(fv1);
			surface.setFV2(fv2);
			            	

			// Three polar tuples, as in the Arc Tri branch.
			if ( !importCapture && SurfaceEditOption.READ_POLAR_COORD || 
				 importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE	)	// spherical polar coordinates added			  
			{
				Polar p0 = new Polar();
				Polar p1 = new Polar();
				Polar p2 = new Polar();
				
				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP0 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP0, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p0.d = Double.parseDouble(x);
				p0.h = Double.parseDouble(y);
				p0.v = Double.parseDouble(z);

				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP1 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP1, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p1.d = Double.parseDouble(x);
				p1.h = Double.parseDouble(y);
				p1.v = Double.parseDouble(z);

				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP2 = line.substring(parenOpenIdx+1,parenEndIdx);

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
			else							// need to compute spherical polar coordinates
				surface.updatePolar();
			
			// links to floor surfaces
			line = in.readLine().trim();	
			// Same marker rule as in the Quad branch.
			if ( line.equalsIgnoreCase("#Linked Floors") )
				readLinkedFloors(in, surface);
			else
				readLink(in, surface);
		
			// add the tri surface to floor
			floor.addSurface(surface);
			count++;			
									               					                        
            // read surface data for symmetry and continue
			if ( surface.hasSymmetry() )
				count += readSurfaceSymmetry(in, surface, floor, importCapture);
		}
		else if ( surfaceType.equalsIgnoreCase("Extrude") )
		{
			// topBottomLinked
			line = in.readLine().trim();
			// Defaults to true when the topBottomLinked line is absent. When the line is present,
			// only "false" in any case turns it off and any other text keeps it true. This is the
			// opposite of the other flags, which default to false.
			boolean isTopBottomLinked = true;
			if ( line.startsWith("topBottomLinked") )
			{
				equalIdx = line.indexOf("=");
				String strTopBottomLinked = line.substring(equalIdx+1, line.length()).trim();
				if ( strTopBottomLinked.equalsIgnoreCase("false") )
					isTopBottomLinked = false;

				line = in.readLine().trim();
			}	
			
			// extrude direction
			equalIdx = line.indexOf("=");
			String strDirection = line.substring(equalIdx+1, line.length()).trim();
			// The direction line has no key check and must hold a whole number.
			int direction = Integer.parseInt(strDirection);
			
			line = in.readLine().trim();
			
			// Used when no upVector line is present. The line already read then carries the
			// dimension.
			Vector3d upVec = new Vector3d(0,0,1);			// default
			if ( line.startsWith("upVector") )
			{
				// axis
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strAxis = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strAxis, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
		                				
				upVec.x = Double.parseDouble(x);
				upVec.y = Double.parseDouble(y);
				upVec.z = Double.parseDouble(z);
		                				
				line = in.readLine().trim();
			}
			
			// extrude top/bottom dimension
			equalIdx = line.indexOf("=");
			
			double topDimension = 0;
			double bottomDimension = 0;
			
			// A "Dimension" line sets top and bottom to the same value. Otherwise this line is
			// taken as the top dimension and the next line as the bottom one, whatever their keys.
			// For example, "Dimension = 2.5" sets both to 2.5.
			if ( line.startsWith("Dimension") )
				// line has one dimension
			{
				String strDimension = line.substring(equalIdx+1,line.length()).trim();
				double dimension = Double.parseDouble(strDimension);
				topDimension = dimension;
				bottomDimension = dimension;
			}
			else
				// line has more than one dimension
			{
				String strTopDimension = line.substring(equalIdx+1, line.length()).trim();
				topDimension = Double.parseDouble(strTopDimension);
				
				line = in.readLine().trim();
				equalIdx = line.indexOf("=");
				String strBottomDimension = line.substring(equalIdx+1,line.length()).trim();
				bottomDimension = Double.parseDouble(strBottomDimension);
			}
							
			// multiple link supported
			line = in.readLine().trim();
			// Picks the reader for the link section further down: readLink when the key is
			// present, readLinkedFloors otherwise. Unlike the Quad branch, no marker line is read
			// before the link section.
			boolean multiLinkSupported = false;
			// The key alone turns on multi-link reading; the value after '=' is never read.
			if ( line.startsWith("multiLinkSupported") )
			{
				multiLinkSupported = true;	
				line = in.readLine().trim();
			}
			
			// number of points
			equalIdx = line.indexOf("=");
			String strNumPoints = line.substring(equalIdx+1, line.length()).trim();
			// This count drives both the control-point loop and the polar loop below. Zero or a
			// negative value reads no point lines and leaves both lists empty.
			int numPoints = Integer.parseInt(strNumPoints);
			                	                			
			List<Point3d> controlPoints = new ArrayList<Point3d>();
			for(int i=0; i<numPoints; i++)
			{
				Point3d point = new Point3d();
				line = in.readLine().trim();

				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strPoint = line.substring(parenOpenIdx+1,parenEndIdx);
			
				tok = new StringTokenizer(strPoint, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
				
				point.x = Double.parseDouble(x);
				point.y = Double.parseDouble(y);
				point.z = Double.parseDouble(z);
				
				controlPoints.add(point);
			}	
					                			                			
			// Micro surfaces are created only after polar data and links are in place, and before
			// the surface is added to the floor.
			ExtrudeSurface surface = new ExtrudeSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);

			// linking information
			surface.setHasMirror(hasMirrorX);
			surface.setHasSymmetry(hasMirrorY);
							               					
			surface.setIsMirror(isMirrorX);
			surface.setIsSymmetry(isMirrorY);
									           	
			surface.setCenterX(isCenterX);
			surface.setCenterY(isCenterY);
					                    			
			// link surface                   			
			surface.setMirror(sf);
			sf.setMirror(surface);
			            
			surface.setExtrudeDirection(direction);
			surface.setUpVector(upVec);
			
			surface.setTopBottomLinked(isTopBottomLinked);
			surface.setTopDimension(topDimension);
			surface.setBottomDimension(bottomDimension);
			
			surface.setControlPoints(controlPoints);
			
			if ( !importCapture && SurfaceEditOption.READ_POLAR_COORD || 
				 importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE	)	// spherical polar coordinates added
			{
				List<Polar> polarPoints = new ArrayList<Polar>();
				// One polar tuple per control point, using the same numPoints.
				for(int i=0; i<numPoints; i++)
				{
					Polar point = new Polar();
					line = in.readLine().trim();

					parenOpenIdx = line.indexOf("(");
					parenEndIdx = line.indexOf(")", parenOpenIdx+1);
					String strPoint = line.substring(parenOpenIdx+1,parenEndIdx);
				
					tok = new StringTokenizer(strPoint, ",");
					x = tok.nextToken().trim(); 
					y = tok.nextToken().trim(); 
					z = tok.nextToken().trim(); 
					
					point.d = Double.parseDouble(x);
					point.h = Double.parseDouble(y);
					point.v = Double.parseDouble(z);
					
					polarPoints.add(point);
				}
				surface.setPolarPoints( polarPoints );
			}
			else							// need to compute spherical polar coordinates
				surface.updatePolar();
						
			// links to floor surfaces
			if ( multiLinkSupported )
				readLink(in, surface);
			else
				readLinkedFloors(in, surface);
							
			// create extrude surface
			surface.createMicroSurfaces();
			
			// add to floor
			floor.addSurface(surface);
			count++;			
						               					                        
            // read surface data for symmetry and continue
			if ( surface.hasSymmetry() )
				count += readSurfaceSymmetry(in, surface, floor, importCapture);
		}
		else if ( surfaceType.equalsIgnoreCase("Revolve") )
		{
			// revolve direction
			line = in.readLine().trim();
			
			equalIdx = line.indexOf("=");
			String strRevolveDirection = line.substring(equalIdx+1, line.length()).trim();
			// Direction, angle and sector count follow in that fixed order, and their keys are not
			// checked.
			int revolveDirection = Integer.parseInt(strRevolveDirection);

			// angle in degrees
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strAngleInDegrees = line.substring(equalIdx+1, line.length()).trim();
			double angleInDegrees = Double.parseDouble(strAngleInDegrees);
			
			// number of sectors
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strNumSectors = line.substring(equalIdx+1, line.length()).trim();
			int numSectors = Integer.parseInt(strNumSectors);
								
			// axis
			line = in.readLine().trim();
			
			// Used when no axis line is present. The line already read then holds the rotation
			// point.
			Vector3d axis = new Vector3d(0,0,1);			// default
			if ( line.startsWith("axis") )
			{
				// axis
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strAxis = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strAxis, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
		                				
				axis.x = Double.parseDouble(x);
				axis.y = Double.parseDouble(y);
				axis.z = Double.parseDouble(z);
		                				
				line = in.readLine().trim();
			}
			
			// rotation point
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			// The rotation point carries no key check; only its parenthesised tuple is read.
			String strRotationPt = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strRotationPt, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					                				
			Point3d rotationPoint = new Point3d();
			rotationPoint.x = Double.parseDouble(x);
			rotationPoint.y = Double.parseDouble(y);
			rotationPoint.z = Double.parseDouble(z);
			
			// is bezier curve used for the control points to defined each arc
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
            // This line is always consumed. Only the key bezierCurveUsed is honoured; with any
            // other key the line is dropped and the flag stays false. The line must contain '=',
            // since substring(0, -1) throws.
            String dataName = line.substring(0,equalIdx);
            dataName = dataName.trim();
			
            boolean bezierCurveUsed = false;
            if ( dataName.equalsIgnoreCase("bezierCurveUsed") )
            {
    			String strBezierCurveUsed = line.substring(equalIdx+1, line.length()).trim();
    			if ( strBezierCurveUsed.equalsIgnoreCase("true") )
    				bezierCurveUsed = true;
            }
            
            // chord length
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			// Front chord length first, then back. The keys are not checked.
			String strFrontChordLength = line.substring(equalIdx+1, line.length()).trim();
			double frontChordLength = Double.parseDouble(strFrontChordLength);
			
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strBackChordLength = line.substring(equalIdx+1, line.length()).trim();
			double backChordLength = Double.parseDouble(strBackChordLength);

			// isLocked
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strIsLocked = line.substring(equalIdx+1, line.length()).trim();
			boolean isLocked = false;
			if ( strIsLocked.equalsIgnoreCase("true") )
				isLocked = true;
			
			// multiple link supported
			line = in.readLine().trim();
			// Same rule as in the Extrude branch: the key alone enables readLink for the link
			// section, and its value is ignored.
			boolean multiLinkSupported = false;
			if ( line.startsWith("multiLinkSupported") )
			{
				multiLinkSupported = true;	
				line = in.readLine().trim();
			}
			
			// number of points
			equalIdx = line.indexOf("=");
			String strNumPoints = line.substring(equalIdx+1, line.length()).trim();
			// Drives the control-point loop, the three Bézier loops and the polar loop. Zero or a
			// negative value reads no point lines for any of them.
			int numPoints = Integer.parseInt(strNumPoints);
			                	                			
			List<Point3d> controlPoints = new ArrayList<Point3d>();
			for(int i=0; i<numPoints; i++)
			{
				Point3d point = new Point3d();
				line = in.readLine().trim();

				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strPoint = line.substring(parenOpenIdx+1,parenEndIdx);
			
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
            
            // With Bézier data, three blocks of numPoints lines each follow: curve control points,
            // then left points, then right points. All three come before the polar tuples in the
            // record.
            if ( bezierCurveUsed )
            {
            	// read bezier curve control points
    			for(int i=0; i<numPoints; i++)
    			{
    				Point3d point = new Point3d();
    				line = in.readLine().trim();

    				parenOpenIdx = line.indexOf("(");
    				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    				String strPoint = line.substring(parenOpenIdx+1,parenEndIdx);
    			
    				tok = new StringTokenizer(strPoint, ",");
    				x = tok.nextToken().trim(); 
    				y = tok.nextToken().trim(); 
    				z = tok.nextToken().trim(); 
    				
    				point.x = Double.parseDouble(x);
    				point.y = Double.parseDouble(y);
    				point.z = Double.parseDouble(z);
    				
	                curveControlPoints.add(point);
    			}
    			
    			// read left points for bezier curve
    			for(int i=0; i<numPoints; i++)
    			{
    				Point3d point = new Point3d();
    				line = in.readLine().trim();

    				parenOpenIdx = line.indexOf("(");
    				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    				String strPoint = line.substring(parenOpenIdx+1,parenEndIdx);
    			
    				tok = new StringTokenizer(strPoint, ",");
    				x = tok.nextToken().trim(); 
    				y = tok.nextToken().trim(); 
    				z = tok.nextToken().trim(); 
    				
    				point.x = Double.parseDouble(x);
    				point.y = Double.parseDouble(y);
    				point.z = Double.parseDouble(z);
    				
	                leftPoints.add(point);
    			}
    			
    			// read right points for bezier curve
    			for(int i=0; i<numPoints; i++)
    			{
    				Point3d point = new Point3d();
    				line = in.readLine().trim();

    				parenOpenIdx = line.indexOf("(");
    				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    				String strPoint = line.substring(parenOpenIdx+1,parenEndIdx);
    			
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

			// linking information
			surface.setHasMirror(hasMirrorX);
			surface.setHasSymmetry(hasMirrorY);
							               					
			surface.setIsMirror(isMirrorX);
			surface.setIsSymmetry(isMirrorY);
									           	
			surface.setCenterX(isCenterX);
			surface.setCenterY(isCenterY);
					                    			
			// link surface                   			
			surface.setMirror(sf);
			sf.setMirror(surface);
            
			surface.setRevolveDirection(revolveDirection);
			surface.setAngleInDegrees(angleInDegrees);
			surface.setControlPoints(controlPoints);
		    surface.setNumSectors(numSectors);
		    surface.setRotationPoint(rotationPoint);
		    surface.setAxis(axis);
		    
		    if ( !importCapture && SurfaceEditOption.READ_POLAR_COORD || 
				 importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE	)	// spherical polar coordinates added
		    {
		    	List<Polar> polarPoints = new ArrayList<Polar>();
				// One polar tuple per control point, using the same numPoints.
				for(int i=0; i<numPoints; i++)
				{
					Polar point = new Polar();
					line = in.readLine().trim();

					parenOpenIdx = line.indexOf("(");
					parenEndIdx = line.indexOf(")", parenOpenIdx+1);
					String strPoint = line.substring(parenOpenIdx+1,parenEndIdx);
				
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
			else				// need to compute spherical polar coordinates
		    	surface.updatePolar();
		    
		    // These are set after the polar data but before the links are read and the micro
		    // surfaces are created.
		    surface.setFrontChordLength(frontChordLength);
		    surface.setBackChordLength(backChordLength);
		    surface.setIsLocked(isLocked);

            // The Bézier setters run only when the flag is true, so a surface without Bézier data
            // keeps whatever its constructor set.
            if ( bezierCurveUsed )
            {
            	surface.setBezierCurveUsed(bezierCurveUsed);
            	surface.setCurveCtrlPoints(curveControlPoints);
            	surface.setLeftPoints(leftPoints);
            	surface.setRightPoints(rightPoints);
            }
            
			// links to floor surfaces
			if ( multiLinkSupported )
				readLink(in, surface);
			else
				readLinkedFloors(in, surface);
			
			// create revolve surface
            surface.createMicroSurfaces(false, false, false);
            
			// add to floor
            floor.addSurface(surface);
			// Counted after the surface is added to the floor, before any symmetry surfaces.
			count++;			
						               					                        
            // read surface data for symmetry and continue
			if ( surface.hasSymmetry() )
				count += readSurfaceSymmetry(in, surface, floor, importCapture);
		}
		
		// Includes surfaces added through the symmetry reads. It is 0 only when the type was not
		// recognised.
		return count;
	}	// end of readSurfaceMirror(...)
	
}
