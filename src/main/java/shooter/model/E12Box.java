/*
 * Builds a shared static list of line segments for one box drawing, either from DXF text through
 * readLines and readLine or from the bundled E12Lines resource through initE12BoxFaces.
 * adjustLines then rotates, scales and shifts every stored segment in place and prints the
 * bounding box of the result. Every method appends to or edits the same static lines list, so
 * repeated reads add duplicates and each adjustLines call transforms every segment again.
 */
package shooter.model;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.view.Util;

public class E12Box {

	public static List<PolyLine> polyLines = new ArrayList<PolyLine>();
	public static List<DXFLine> lines = new ArrayList<DXFLine>();

	/**
	 * Scans line by line, and only a trimmed line equal to LINE starts an entity. readLine
	 * consumes that entity's lines from the same reader before scanning resumes.
	 */
	public static void readLines(BufferedReader reader) throws Exception{
		String line = reader.readLine();
		while(line != null){
			line = line.trim();
			if(line.equals("LINE")){
				readLine(reader);
			}
			line = reader.readLine();
		}
	}

	/**
	 * Expects DXF group-code and value lines in a fixed order: four lines are skipped, then comes
	 * either the color code 62 with its value or the start X code directly. Example: a fifth line
	 * of 62 skips one value line and reads the next line as the 10 code; any other fifth line is
	 * taken as the 10 code itself.
	 */
	public static void readLine(BufferedReader reader) throws Exception{
		DXFLine line = new DXFLine();
		String in = reader.readLine();
		in = reader.readLine();
		in = reader.readLine();
		in = reader.readLine();
		in = reader.readLine().trim(); //COLOR_INDEX

		String ten = "";
		if(in.equals("62")){
			in = reader.readLine();
			ten = reader.readLine().trim();
		}else{
			ten = in;
		}

		String tenVal = reader.readLine().trim();
		String twenty = reader.readLine().trim();
		String twentyVal = reader.readLine().trim();
		String thirty = reader.readLine().trim();
		String thirtyVal = reader.readLine().trim();
		String eleven = reader.readLine().trim();
		String elevenVal = reader.readLine().trim();
		String twentyOne = reader.readLine().trim();
		String twentyOneVal = reader.readLine().trim();
		String thirtyOne = reader.readLine().trim();
		String thirtyOneVal = reader.readLine().trim();

		// Group codes 10, 20 and 30 carry the start point, and 11, 21 and 31 carry the end point.
		// A mismatch only prints ERROR, and parsing goes on with whatever values sit in those
		// positions.
		if(!ten.equals("10")){
			System.out.println("ERROR");
		}
		if(!twenty.equals("20")){
			System.out.println("ERROR");
		}
		if(!thirty.equals("30")){
			System.out.println("ERROR");
		}
		if(!eleven.equals("11")){
			System.out.println("ERROR");
		}
		if(!twentyOne.equals("21")){
			System.out.println("ERROR");
		}
		if(!thirtyOne.equals("31")){
			System.out.println("ERROR");
		}

		// Non-numeric text throws NumberFormatException out to the caller. A stream that ends
		// mid-entity makes trim on a null line throw.
		double startX = Double.parseDouble(tenVal);
		double startY = Double.parseDouble(twentyVal);
		double startZ = Double.parseDouble(thirtyVal);

		double endX = Double.parseDouble(elevenVal);
		double endY = Double.parseDouble(twentyOneVal);
		double endZ = Double.parseDouble(thirtyOneVal);

		Point3d startPoint = new Point3d(startX, startY, startZ);
		Point3d endPoint = new Point3d(endX, endY, endZ);
		
		line.startPoint = startPoint;
		line.endPoint = endPoint;

		lines.add(line);
	}

	public static void adjustLines() throws Exception{
		Transform3D transform = new Transform3D();

		// After mul the matrix is Rz(-90°)·Rx(-90°). As a column-vector product it maps (1,0,0) to
		// (0,-1,0) and (0,1,0) to (0,0,-1).
		transform.rotZ(Math.toRadians(-90));

		Transform3D xRotation = new Transform3D();

		xRotation.rotX(Math.toRadians(-90));

		transform.mul(xRotation);

		Matrix4d transformMatrix = new Matrix4d();

		transform.get(transformMatrix);

		for(int i=0;i<lines.size();i++){
			DXFLine line = lines.get(i);
			// Rotation is applied before scaling, and the shift is applied after it, so the
			// translation vector is in scaled units.
			Util.multiply(line.startPoint,transformMatrix);
			Util.multiply(line.endPoint,transformMatrix);

			// scale drawing units to model units
			line.startPoint.x = 0.0010091699250124129 * line.startPoint.x;
			line.startPoint.y = 0.0010091699250124129 * line.startPoint.y;
			line.startPoint.z = 0.0010091699250124129 * line.startPoint.z;

			line.endPoint.x = 0.0010091699250124129 * line.endPoint.x;
			line.endPoint.y = 0.0010091699250124129 * line.endPoint.y;
			line.endPoint.z = 0.0010091699250124129 * line.endPoint.z;

			Matrix4d translationMatrix = new Matrix4d();
			Transform3D translation = new Transform3D();

			// The vector is the same on every pass, so every point is moved by an identical
			// offset.
			translation.setTranslation(new Vector3d(-0.45982695043773403,0.5762682636706274,0.029879926937803808));

			translation.get(translationMatrix);

			Util.multiply(line.startPoint,translationMatrix);
			Util.multiply(line.endPoint,translationMatrix);

		}
		
		// The sentinels are Integer limits stored as doubles. With an empty list, the printed
		// bounds stay at 2147483647 and -2147483648.
		double minY = Integer.MAX_VALUE;
		double maxY = Integer.MIN_VALUE;
		
		double minX = Integer.MAX_VALUE;
		double maxX = Integer.MIN_VALUE;
		
		double minZ = Integer.MAX_VALUE;
		double maxZ = Integer.MIN_VALUE;
		
		for(int i=0;i<lines.size();i++){
			DXFLine line = lines.get(i);
			
			Point3d pt = Util.getCopyPoint(line.startPoint);
			if(minX > pt.x){
				minX = pt.x;
			}
			if(maxX < pt.x){
				maxX = pt.x;
			}
			if(minY > pt.y){
				minY = pt.y;
			}
			if(maxY < pt.y){
				maxY = pt.y;
			}
			if(minZ > pt.z){
				minZ = pt.z;
			}
			if(maxZ < pt.z){
				maxZ = pt.z;
			}
			
			pt = Util.getCopyPoint(line.endPoint);
			if(minX > pt.x){
				minX = pt.x;
			}
			if(maxX < pt.x){
				maxX = pt.x;
			}
			if(minY > pt.y){
				minY = pt.y;
			}
			if(maxY < pt.y){
				maxY = pt.y;
			}
			if(minZ > pt.z){
				minZ = pt.z;
			}
			if(maxZ < pt.z){
				maxZ = pt.z;
			}
		}
		
		// The bounds are only printed; they are not stored or returned.
		System.out.println("minX = " + minX);
		System.out.println("maxX = " + maxX);
		System.out.println("minY = " + minY);
		System.out.println("maxY = " + maxY);
		System.out.println("minZ = " + minZ);
		System.out.println("maxZ = " + maxZ);
	}

	public static void initE12BoxFaces(){
		try{

			// The resource is looked up relative to the Frames class. If it is absent, the null
			// stream makes the reader construction throw, and the catch below reports it.
			InputStream iStream = Frames.class.getResourceAsStream( "E12Lines" );
			BufferedReader in = new BufferedReader(new InputStreamReader(iStream));

			String line = in.readLine();
			while(line != null){
				line = line.trim();
				
				// Each segment takes two text lines. From each line, the text between the first (
				// and the next ) is split on commas, and the first three tokens become x, y and z,
				// so a line ending (1.5, 2, 0.25) yields the point (1.5, 2.0, 0.25).
				int parenOpenIdx = line.indexOf("(");
				int parenEndIdx = line.indexOf(")",parenOpenIdx + 1);
				
				String strPoint = line.substring(parenOpenIdx + 1, parenEndIdx);
				
				StringTokenizer tok = new StringTokenizer(strPoint,",");
				
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim();
				
				Point3d startPoint = new Point3d(); 
				startPoint.x = Double.parseDouble(x);
				startPoint.y = Double.parseDouble(y);
				startPoint.z = Double.parseDouble(z);
				
				// If the file ends after an odd line, readLine returns null here and trim throws.
				// The catch then ends loading, and the earlier segments are kept.
				line = in.readLine().trim();
				
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")",parenOpenIdx + 1);
				
				strPoint = line.substring(parenOpenIdx + 1, parenEndIdx);
				
				tok = new StringTokenizer(strPoint,",");
				
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				
				Point3d endPoint = new Point3d(); 
				endPoint.x = Double.parseDouble(x);
				endPoint.y = Double.parseDouble(y);
				endPoint.z = Double.parseDouble(z);
				
				DXFLine dxfLine = new DXFLine();
				dxfLine.startPoint = startPoint;
				dxfLine.endPoint = endPoint;
				// Points from this resource are stored as read, since adjustLines is not called
				// here.
				lines.add(dxfLine);
				
				line = in.readLine();
				
			}
			
			in.close();

		}catch(Exception exc){
			System.out.println("Error Occurred: " + exc.getMessage());
			exc.printStackTrace();
		}
	}
}
