/*
 * Builds a shared, static set of 3D line segments from text input and then reshapes them in place.
 * Segments reach the lines list in two ways: readLines scans a DXF text stream and hands each LINE
 * entity to readLine, and initS10BoxFaces reads the S10Lines resource, where each pair of text
 * lines gives a start and an end point. adjustLines then rotates, scales and translates every
 * stored segment and rewrites each polyline vertex's string coordinates. A second call to
 * adjustLines transforms the same objects again, and nothing here clears either list, so every
 * load appends.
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

public class S10Box 
{
	public static List<PolyLine> polyLines=new ArrayList<PolyLine>();
	/**
	 * Appended to by readLine and initS10BoxFaces and changed in place by adjustLines, so segments
	 * from both sources share this one list.
	 */
	public static List<DXFLine> lines=new ArrayList<DXFLine>();

	/**
	 * Works through the reader one line at a time; on a trimmed LINE, readLine consumes that
	 * entity's lines from the same reader, so the next read here resumes just after the entity.
	 */
	public static void readLines(BufferedReader reader) throws Exception
	{
		//Read dxf here!
		String line = reader.readLine();
		while(line!=null)
		{
			line=line.trim();
			if (line.equals("POLYLINE")) 
			{
			
			}
			if (line.equals("LINE")) 
			{
				readLine(reader);
			}

			line = reader.readLine();
		}
	}
	
	public static void readLine(BufferedReader reader) throws Exception
	{
		DXFLine line=new DXFLine();
		
		// skip the entity header lines
		reader.readLine();
		reader.readLine();
		reader.readLine();
		reader.readLine();
		
		// DXF group codes and values alternate line by line; this expects exactly 10, 20, 30
		// (start X, Y, Z) then 11, 21, 31 (end X, Y, Z), and a stream ending early makes trim
		// throw on a null line.
		String ten=reader.readLine().trim();
		String tenVal=reader.readLine().trim();
		String twenty=reader.readLine().trim();
		String twentyVal=reader.readLine().trim();
		String thirty=reader.readLine().trim();
		String thirtyVal=reader.readLine().trim();
		String eleven=reader.readLine().trim();
		String elevenVal=reader.readLine().trim();
		String twentyOne=reader.readLine().trim();
		String twentyOneVal=reader.readLine().trim();
		String thirtyOne=reader.readLine().trim();
		String thirtyOneVal=reader.readLine().trim();
		
		// A code mismatch only prints ERROR and parsing goes on with the value line read; a
		// non-numeric value makes parseDouble throw NumberFormatException to the caller.
		if(!ten.equals("10"))
		{
			System.out.println("ERROR");
		}
		if(!twenty.equals("20"))
		{
			System.out.println("ERROR");
		}
		if(!thirty.equals("30"))
		{
			System.out.println("ERROR");
		}
		if(!eleven.equals("11"))
		{
			System.out.println("ERROR");
		}
		if(!twentyOne.equals("21"))
		{
			System.out.println("ERROR");
		}
		if(!thirtyOne.equals("31"))
		{
			System.out.println("ERROR");
		}
		
		double startX=Double.parseDouble(tenVal);
		double startY=Double.parseDouble(twentyVal);
		double startZ=Double.parseDouble(thirtyVal);
		
		double endX=Double.parseDouble(elevenVal);
		double endY=Double.parseDouble(twentyOneVal);
		double endZ=Double.parseDouble(thirtyOneVal);
		
		Point3d startPoint=new Point3d(startX,startY,startZ);
		Point3d endPoint=new Point3d(endX,endY,endZ);
		
		line.startPoint=startPoint;
		line.endPoint=endPoint;
		
		
		lines.add(line);
		
		
		
	}
	
	public static void adjustLines() throws Exception
	{
		// rotZ sets a -90 degree Z rotation; multiplying by the X rotation on the right gives
		// Rz·Rx, so for a column vector the X rotation acts first.
		Transform3D transform=new Transform3D();
		
		transform.rotZ(Math.toRadians(-90));
		Transform3D xRotation=new Transform3D();
		xRotation.rotX(Math.toRadians(-90));
		
		transform.mul(xRotation);
		
		Matrix4d transformMatrix=new Matrix4d();
		transform.get(transformMatrix);
		
		// Each endpoint is rotated by the combined matrix, then every coordinate is multiplied by
		// one factor, then shifted in X and Z, all on the stored Point3d objects.
		for(int i=0;i<lines.size();i++)
		{
			DXFLine line=lines.get(i);
			Util.multiply(line.startPoint,transformMatrix);
			Util.multiply(line.endPoint, transformMatrix);
			
			//scale
			
			line.startPoint.x=0.025589456718431016*line.startPoint.x;
			line.startPoint.y=0.025589456718431016*line.startPoint.y;
			line.startPoint.z=0.025589456718431016*line.startPoint.z;
			
			line.endPoint.x=0.025589456718431016*line.endPoint.x;
			line.endPoint.y=0.025589456718431016*line.endPoint.y;
			line.endPoint.z=0.025589456718431016*line.endPoint.z;
			
			Matrix4d translationMatrix=new Matrix4d();
			Transform3D translation=new Transform3D();
			translation.setTranslation(new Vector3d(-0.4473309766238868,0,-0.13249999999999987));
			translation.get(translationMatrix);
			Util.multiply(line.startPoint,translationMatrix);
			Util.multiply(line.endPoint,translationMatrix);				
			
		}
		
		// Polyline vertices get the scale and translation but not the rotation; their coordinates
		// are parsed from strings, rounded by Util.threePrecision and stored back as strings by
		// concatenation.
		for(int i=0;i<polyLines.size();i++)
		{
			PolyLine line=polyLines.get(i);
			for(int l=0;l<line.vertices.size();l++)
			{
				PolyLineVertex vertex=line.vertices.get(l);
				
				Point3d pt=new Point3d();
				
				double xVal=Double.parseDouble(vertex.tenVal);
				double yVal=Double.parseDouble(vertex.twentyVal);
				double zVal=Double.parseDouble(vertex.thirtyVal);
				
				pt.x=xVal;
				pt.y=yVal;
				pt.z=zVal;
				
				//scale
				
				pt.x=0.025589456718431016*pt.x;
				pt.y=0.025589456718431016*pt.y;
				pt.z=0.025589456718431016*pt.z;
				
				Matrix4d translationMatrix=new Matrix4d();
				Transform3D translation=new Transform3D();
				translation.setTranslation(new Vector3d(-0.4473309766238868,0,-0.13249999999999987));
				translation.get(translationMatrix);
				Util.multiply(pt,translationMatrix);
				
				Util.threePrecision(pt);
				
				vertex.tenVal=""+pt.x;
				vertex.twentyVal=""+pt.y;
				vertex.thirtyVal=""+pt.z;
			}
		
		}
		
		// Casting the float infinities to int saturates, so each minimum starts at
		// Integer.MAX_VALUE and each maximum at Integer.MIN_VALUE; with no lines they keep those
		// values.
		double minY=(int)Float.POSITIVE_INFINITY;
		double maxY=(int)Float.NEGATIVE_INFINITY;
		
		double minX=(int)Float.POSITIVE_INFINITY;
		double maxX=(int)Float.NEGATIVE_INFINITY;
		
		double minZ=(int)Float.POSITIVE_INFINITY;
		double maxZ=(int)Float.NEGATIVE_INFINITY;
		
		for(int i=0;i<lines.size();i++)
		{
			DXFLine line=lines.get(i);
			
			Point3d pt=Util.getCopyPoint(line.startPoint);
			
			if(minX>pt.x)minX=pt.x;
			if(maxX<pt.x)maxX=pt.x;
			if(minY>pt.y)minY=pt.y;
			if(maxY<pt.y)maxY=pt.y;
			if(minZ>pt.z)minZ=pt.z;
			if(maxZ<pt.z)maxZ=pt.z;
			
			pt=Util.getCopyPoint(line.endPoint);
			
			if(minX>pt.x)minX=pt.x;
			if(maxX<pt.x)maxX=pt.x;
			if(minY>pt.y)minY=pt.y;
			if(maxY<pt.y)maxY=pt.y;
			if(minZ>pt.z)minZ=pt.z;
			if(maxZ<pt.z)maxZ=pt.z;
			
		}
	}	
	
	/**
	 * Reads the resource next to the Frames class as pairs of lines, each holding three
	 * comma-separated numbers inside parentheses; the first line of a pair is the start point, the
	 * second the end point.
	 */
	public static void initS10BoxFaces() 
	{
		//ONLY LINES, NO POLYLINES
		try
		{
			InputStream iStream=Frames.class.getResourceAsStream("S10Lines");
			BufferedReader in=new BufferedReader(new InputStreamReader(iStream));
			
			
			String line=in.readLine();
			while(line!=null)
			{
				line=line.trim();
				
				
				int parenOpenIdx=line.indexOf("(");
				int parenEndIdx=line.indexOf(")",parenOpenIdx+1);
				String strPoint=line.substring(parenOpenIdx+1,parenEndIdx);
				
				StringTokenizer tok=new StringTokenizer(strPoint,",");
				String x=tok.nextToken().trim();
				String y=tok.nextToken().trim();
				String z=tok.nextToken().trim();
				Point3d startPoint=new Point3d();
				startPoint.x=Double.parseDouble(x);
				startPoint.y=Double.parseDouble(y);
				startPoint.z=Double.parseDouble(z);
				
				// The end point must be on the very next line; if the file ends after a start
				// line, readLine returns null and trim throws, which the catch below reports.
				line=in.readLine().trim();
				
				
				parenOpenIdx=line.indexOf("(");
				parenEndIdx=line.indexOf(")",parenOpenIdx+1);
				strPoint=line.substring(parenOpenIdx+1,parenEndIdx);
				
				tok=new StringTokenizer(strPoint,",");
				x=tok.nextToken().trim();
				y=tok.nextToken().trim();
				z=tok.nextToken().trim();
				Point3d endPoint=new Point3d();
				endPoint.x=Double.parseDouble(x);
				endPoint.y=Double.parseDouble(y);
				endPoint.z=Double.parseDouble(z);				
				
				DXFLine dxfLine=new DXFLine();
				dxfLine.startPoint=startPoint;
				dxfLine.endPoint=endPoint;
				
				lines.add(dxfLine);
				
				line=in.readLine();
			}
			in.close();
		
		}
		catch(Exception e)
		{
			// Any failure, including a missing resource, is printed rather than rethrown, and
			// segments added before it stay in lines.
			System.out.println("Error Occurred: "+e.getMessage());
			e.printStackTrace();
		}
		
	}	
}
