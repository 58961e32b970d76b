/*
 * Holds the settings and data of one microphone capture: a name, a button color, a mic count, an
 * activation flag, spectrum and phase steps, lists of amplitude and phase lists, and a color list.
 * The getters return the live lists, so callers fill and read them in place.
 */
package shooter.model;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class MicCapture  {

  String name;
  Color buttonColor;
  int numMics;
  public int getNumMics() {
    return numMics;
  }
  public void setNumMics(int numMics) {
    this.numMics = numMics;
  }

  /**
   * Returns the stored list itself rather than a copy, so items a caller adds become part of this
   * capture.
   */
  public List<Object> getAmplListList() {
    return amplListList;
  }

  public List<Object> getPhaseListList() {
    return phaseListList;
  }

  double spectrumStep;

  List<Object> amplListList;
  double phaseStep;
  List<Object> phaseListList;

  List<Color> colorList;
  boolean activate;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public List<Color> getColorList() {
    return colorList;
  }

  public boolean isActivate() {
    return activate;
  }

  public void setActivate(boolean activate) {
    this.activate = activate;
  }

  public Color getButtonColor() {
    return buttonColor;
  }

  public void setButtonColor(Color buttonColor) {
    this.buttonColor = buttonColor;
  }

  /**
   * The name starts empty, the color starts null and every list starts empty, so the getters never
   * return a null list.
   */
  public MicCapture() {
    super();
    name = "";
    buttonColor = null;
    numMics = 0;
    spectrumStep = 0;
    amplListList = new ArrayList<Object>();
    phaseStep = 0;
    phaseListList = new ArrayList<Object>();
    colorList = new ArrayList<Color>();
    activate = false;
  }

}
