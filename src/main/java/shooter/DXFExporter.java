/*
 * Writes a DXF drawing straight to the given PrintWriter as pairs of lines, a group code followed
 * by its value. Callers build the file by calling the section methods in order. First comes Layers
 * for the TABLES section, then BeignBlocksSection with BeginBlock/EndBlock pairs and
 * EndBlocksSection. After that come BeginEnitities and any number of draw calls, and EndDXF closes
 * the entities section and ends the file. Each draw method has an overload without a layer, which
 * passes layer "0". Nothing here checks that order, and this class never flushes or closes the
 * writer.
 */
package shooter;

import java.io.PrintWriter;

import javax.vecmath.Point3d;

import shooter.model.LWPolyLine;
import shooter.model.PolyLine;
import shooter.model.PolyLineVertex;

public class DXFExporter {


  /**
   * Every method writes to this writer in call order, so the sequence of calls is the layout of
   * the file.
   */
  PrintWriter out;


  public DXFExporter(PrintWriter out) {
    this.out = out;
  }


  /**
   * Inserts the named block on layer "1" at the origin; the 100 subclass markers come before the
   * block-reference codes.
   */
  public void InsertBlock(String blockName) {
    out.println("0");
    out.println("INSERT");
    out.println("100");
    out.println("AcDbEntity");
    out.println("8");
    out.println("1");
    out.println("100");
    out.println("AcDbBlockReference");
    out.println("2");
    out.println(blockName);
    out.println("10");
    out.println("0");
    out.println("20");
    out.println("0");
    out.println("30");
    out.println("0");
  }


  /**
   * The base point is written as x and y only, both zero, and flag 70 is 0.
   */
  public void BeginBlock(String blockName) {
    out.println("0");
    out.println("BLOCK");
    out.println("2");
    out.println(blockName);
    out.println("70");
    out.println("0");
    out.println("10");
    out.println("0");
    out.println("20");
    out.println("0");
  }


  public void EndBlock() {
    out.println("0");
    out.println("ENDBLK");
  }


  public void BeignBlocksSection() {
    out.println("0");
    out.println("SECTION");
    out.println("2");
    out.println("BLOCKS");
  }


  public void EndBlocksSection() {
    out.println("0");
    out.println("ENDSEC");
  }


  /**
   * Writes the whole TABLES section with one LAYER table holding four layers named "1" to "4",
   * each with color 7 and the CONTINUOUS linetype; the 70 value of 6 is the table's declared entry
   * count.
   */
  public void Layers() {
    out.println("0");
    out.println("SECTION");
    out.println("2");
    out.println("TABLES");
    out.println("0");
    out.println("TABLE");
    out.println("2");
    out.println("LAYER");
    out.println("70");
    out.println("6");
    out.println("0");
    out.println("LAYER");
    out.println("2");
    out.println("1");
    out.println("70");
    out.println("0");
    out.println("62");
    out.println("7");
    out.println("6");
    out.println("CONTINUOUS");
    out.println("0");
    out.println("LAYER");
    out.println("2");
    out.println("2");
    out.println("70");
    out.println("0");
    out.println("62");
    out.println("7");
    out.println("6");
    out.println("CONTINUOUS");
    out.println("0");
    out.println("LAYER");
    out.println("2");
    out.println("3");
    out.println("70");
    out.println("0");
    out.println("62");
    out.println("7");
    out.println("6");
    out.println("CONTINUOUS");
    out.println("0");
    out.println("LAYER");
    out.println("2");
    out.println("4");
    out.println("70");
    out.println("0");
    out.println("62");
    out.println("7");
    out.println("6");
    out.println("CONTINUOUS");
    out.println("0");
    out.println("ENDTAB");
    out.println("0");
    out.println("ENDSEC");
  }


  public void BeginEnitities() {
    out.println("0");
    out.println("SECTION");
    out.println("2");
    out.println("ENTITIES");
  }


  /**
   * The ENDSEC here closes the ENTITIES section opened by BeginEnitities, so the two calls must
   * pair.
   */
  public void EndDXF() {
    out.println("0");
    out.println("ENDSEC");
    out.println("0");
    out.println("EOF");
  }


  public void drawTriFace(Point3d v0, Point3d v1, Point3d v2) {
    drawTriFace(v0, v1, v2, "0");
  }


  public void drawQuadFace(Point3d v0, Point3d v1, Point3d v2, Point3d v3) {
    drawQuadFace(v0, v1, v2, v3, "0");
  }


  public void drawLWPolyLine(LWPolyLine lwPLine) {
    drawLWPolyLine(lwPLine, "0");
  }


  public void drawPolyLine(PolyLine polyLine) {
    drawPolyLine(polyLine, "0");
  }


  public void drawText(Point3d position, String text, boolean grayColor,
                       double textSize, boolean rotate, double rotateValue) {
    drawText(position, text, grayColor, textSize, rotate, rotateValue, "0");
  }


  public void drawDashedLine(Point3d start, Point3d end) {
    drawDashedLine(start, end, "0");
  }


  public void drawLine(Point3d start, Point3d end) {
    drawLine(start, end, "0");
  }


  public void drawCircle(double radius, Point3d center, double height) {
    drawCircle(radius, center, height, "0");
  }


  /**
   * A 3DFACE always carries four corners; the fourth repeats v0, so the face collapses to a
   * triangle.
   */
  public void drawTriFace(Point3d v0, Point3d v1, Point3d v2, String layer) {
    out.println("0");
    out.println("3DFACE");
    out.println("8");
    out.println(layer);
    out.println("10");
    out.println(v0.x);
    out.println("20");
    out.println(v0.y);
    out.println("30");
    out.println(v0.z);
    out.println("11");
    out.println(v1.x);
    out.println("21");
    out.println(v1.y);
    out.println("31");
    out.println(v1.z);
    out.println("12");
    out.println(v2.x);
    out.println("22");
    out.println(v2.y);
    out.println("32");
    out.println(v2.z);
    out.println("13");
    out.println(v0.x);
    out.println("23");
    out.println(v0.y);
    out.println("33");
    out.println(v0.z);
  }


  /**
   * Corners go out as codes 10 to 13 in argument order.
   */
  public void drawQuadFace(Point3d v0, Point3d v1, Point3d v2, Point3d v3,
                           String layer) {
    out.println("0");
    out.println("3DFACE");
    out.println("8");
    out.println(layer);
    out.println("10");
    out.println(v0.x);
    out.println("20");
    out.println(v0.y);
    out.println("30");
    out.println(v0.z);
    out.println("11");
    out.println(v1.x);
    out.println("21");
    out.println(v1.y);
    out.println("31");
    out.println(v1.z);
    out.println("12");
    out.println(v2.x);
    out.println("22");
    out.println(v2.y);
    out.println("32");
    out.println(v2.z);
    out.println("13");
    out.println(v3.x);
    out.println("23");
    out.println(v3.y);
    out.println("33");
    out.println(v3.z);
  }


  /**
   * Only x and y of each vertex are written, and any vertex z is ignored; the height comes from
   * elevation code 38. Code 90 gives the vertex count, so a square of four points writes 90, then
   * 4, then four 10/20 pairs.
   */
  public void drawLWPolyLine(LWPolyLine lwPLine, String layer) {
    out.println("0");
    out.println("LWPOLYLINE");
    out.println("8");
    out.println(layer);
    out.println("100");
    out.println("AcDbPolyline");
    out.println("90");
    out.println("" + lwPLine.vertices.size());
    out.println("70");
    out.println("" + lwPLine.polyLineFlag);
    out.println("43");
    out.println("" + lwPLine.constantWidth);
    out.println("38");
    out.println("" + lwPLine.elevation);
    for (int i = 0; i < lwPLine.vertices.size(); i++) {
      Point3d vertex = lwPLine.vertices.get(i);
      out.println("10");
      out.println("" + vertex.x);
      out.println("20");
      out.println("" + vertex.y);
    }
    out.println("210");
    out.println("" + lwPLine.extrusionX);
    out.println("220");
    out.println("" + lwPLine.extrusionY);
    out.println("230");
    out.println("" + lwPLine.extrusionZ);
  }


  /**
   * Writes a POLYLINE header, then one VERTEX entity per vertex, then a closing SEQEND; header and
   * vertex values are copied as their stored strings.
   */
  public void drawPolyLine(PolyLine polyLine, String layer) {
    out.println("0");
    out.println("POLYLINE");
    out.println("8");
    out.println(layer);
    out.println("66");
    // Code 66 tells readers that vertex entities follow; an empty stored value falls back to "1".
    if (polyLine.sixtySixVal.equalsIgnoreCase("")) {
      out.println("1");
    }
    else {
      out.println(polyLine.sixtySixVal);
    }
    out.println("10");
    out.println(polyLine.tenVal);
    out.println("20");
    out.println(polyLine.twentyVal);
    out.println("30");
    out.println(polyLine.thirtyVal);
    out.println("70");
    out.println(polyLine.seventyVal);
    for (int j = 0; j < polyLine.vertices.size(); j++) {
      PolyLineVertex vertex = polyLine.vertices.get(j);
      out.println("0");
      out.println("VERTEX");
      // Vertices always go on layer "0", whatever layer the polyline itself uses.
      out.println("8");
      out.println("0");
      out.println("10");
      out.println(vertex.tenVal);
      out.println("20");
      out.println(vertex.twentyVal);
      out.println("30");
      out.println(vertex.thirtyVal);
      out.println("70");
      out.println(vertex.seventyVal);
      // Codes 71 to 74 are written only when their stored strings are non-empty, so missing values
      // leave the code out instead of writing a blank.
      if (vertex.seventyOneVal.length() > 0) {
        out.println("71");
        out.println(vertex.seventyOneVal);
      }
      if (vertex.seventyTwoVal.length() > 0) {
        out.println("72");
        out.println(vertex.seventyTwoVal);
      }
      if (vertex.seventyThreeVal.length() > 0) {
        out.println("73");
        out.println(vertex.seventyThreeVal);
      }
      if (vertex.seventyFourVal.length() > 0) {
        out.println("74");
        out.println(vertex.seventyFourVal);
      }
    }
    out.println("0");
    out.println("SEQEND");
  }


  /**
   * Color 251 under code 62 is written only when grayColor is true, and rotation code 50 only when
   * rotate is true; textSize goes out as height code 40.
   */
  public void drawText(Point3d position, String text, boolean grayColor,
                       double textSize, boolean rotate, double rotateValue,
                       String layer) {
    out.println("0");
    out.println("TEXT");
    out.println("8");
    out.println(layer);
    if (grayColor == true) {
      out.println("62");
      out.println("251");
    }
    out.println("1");
    out.println(text);
    out.println("10");
    out.println(position.x);
    out.println("20");
    out.println(position.y);
    out.println("30");
    out.println(position.z);
    out.println("40");
    out.println(textSize);
    if (rotate == true) {
      out.println("50");
      out.println(rotateValue);
    }
  }


  /**
   * Same as drawLine except that it sets color number 251 with code 62; it writes no linetype
   * code.
   */
  public void drawDashedLine(Point3d start, Point3d end, String layer) {
    out.println("0");
    out.println("LINE");
    out.println("8");
    out.println(layer);
    out.println("62");
    out.println("251");
    out.println("10");
    out.println(start.x);
    out.println("20");
    out.println(start.y);
    out.println("30");
    out.println(start.z);
    out.println("11");
    out.println(end.x);
    out.println("21");
    out.println(end.y);
    out.println("31");
    out.println(end.z);
  }


  public void drawLine(Point3d start, Point3d end, String layer) {
    out.println("0");
    out.println("LINE");
    out.println("8");
    out.println(layer);
    out.println("10");
    out.println(start.x);
    out.println("20");
    out.println(start.y);
    out.println("30");
    out.println(start.z);
    out.println("11");
    out.println(end.x);
    out.println("21");
    out.println(end.y);
    out.println("31");
    out.println(end.z);
  }


  /**
   * Code 40 is the radius. A non-zero height is written as thickness code 39, so a height of 0
   * gives a flat circle with no 39 pair.
   */
  public void drawCircle(double radius, Point3d center, double height,
                         String layer) {
    out.println("0");
    out.println("CIRCLE");
    out.println("8");
    out.println(layer);
    out.println("10");
    out.println(center.x);
    out.println("20");
    out.println(center.y);
    out.println("30");
    out.println(center.z);
    out.println("40");
    out.println(radius);
    if (height != 0) {
      out.println("39");
      out.println(height);
    }
  }
}
