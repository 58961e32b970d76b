/*
 * Loads the line segments of another box drawing from a DXF file into a shared static list and
 * moves them into model coordinates. initE15BoxFaces reads the file with readLines and readLine.
 * adjustLines then applies, in order, a translation, a rotation about X, a uniform scale and a
 * second translation to every segment in place. Because lines is static and only appended to, each
 * further load adds segments and re-transforms all of them, including those already adjusted.
 */
package shooter.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.view.Util;

public class E15Box {
	
	public static List<PolyLine> polyLines = new ArrayList<PolyLine>();
	public static List<DXFLine> lines = new ArrayList<DXFLine>();
	
	/**
	 * Only trimmed lines equal to LINE start an entity; other entity types are skipped line by
	 * line.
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
	 * Same layout as E12Box.readLine: four skipped lines, then an optional 62 color code with its
	 * value before the start X code 10.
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
		
		// Mismatched group codes only print ERROR; the values in those positions are still parsed.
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
		// This first shift runs in raw drawing units, before scaling, so its offset is in the
		// file's own coordinates.
		for(int i=0;i<lines.size();i++){
			DXFLine line = lines.get(i);
			Matrix4d translationMatrix = new Matrix4d();
			Transform3D translation = new Transform3D();
			
			translation.setTranslation(new Vector3d(-1925.8073721174565,-1391.470027749047,-8.166217684656175));
			
			translation.get(translationMatrix);
			
			Util.multiply(line.startPoint,translationMatrix);
			Util.multiply(line.endPoint,translationMatrix);
		}
		
		Transform3D transform = new Transform3D();

		// rotX(90°) maps (0,1,0) to (0,0,1) and (0,0,1) to (0,-1,0), so the drawing's Y axis
		// becomes Z.
		transform.rotX(Math.toRadians(90));
		
		Matrix4d transformMatrix = new Matrix4d();
		
		transform.get(transformMatrix);
		
		for(int i=0;i<lines.size();i++){
			DXFLine line = lines.get(i);
			Util.multiply(line.startPoint,transformMatrix);
			Util.multiply(line.endPoint,transformMatrix);
		}
		
		// scale drawing units to model units
		for(int i=0;i<lines.size();i++){
			DXFLine line = lines.get(i);
			
			line.startPoint.x = 0.02527357373024227 * line.startPoint.x;
			line.startPoint.y = 0.02527357373024227 * line.startPoint.y;
			line.startPoint.z = 0.02527357373024227 * line.startPoint.z;

			line.endPoint.x = 0.02527357373024227 * line.endPoint.x;
			line.endPoint.y = 0.02527357373024227 * line.endPoint.y;
			line.endPoint.z = 0.02527357373024227 * line.endPoint.z;
		}
		
		// This second shift comes after scaling, so its offset is in model units; swapping the
		// loops would move the points by a different amount.
		for(int i=0;i<lines.size();i++){
			DXFLine line = lines.get(i);
			Matrix4d translationMatrix = new Matrix4d();
			Transform3D translation = new Transform3D();
			
			translation.setTranslation(new Vector3d(-0.25456277455197335,0,-0.19550000000000287));
			
			translation.get(translationMatrix);
			
			Util.multiply(line.startPoint,translationMatrix);
			Util.multiply(line.endPoint,translationMatrix);
		}
			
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
	}
	
	public static void initE15BoxFaces(){
		try{
					
			// Reads a fixed file path. Any failure, including a missing file, is reported here and
			// leaves lines holding whatever was read.
			File selectedFile = new File("C:\\Users\\user\\Documents\\My Drawings\\E15-Complex-3.dxf");
			BufferedReader reader = new BufferedReader(new FileReader(selectedFile));
			
			// Parsing must finish before adjustLines, because adjustLines transforms only segments
			// already in the list.
			readLines(reader);
			adjustLines();
			reader.close();
			
		}catch(Exception exc){
			System.out.println("ERROR reading E15 box drawing");
			exc.printStackTrace();
		}
	}
	
	
}
