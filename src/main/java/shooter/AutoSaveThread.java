/*
 * Runs in the background, sleeping for the set interval and then writing the current data through
 * Util.saveData to the auto-save file, until stopRunning clears the flag.
 */
package shooter;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import shooter.view.Util;

public class AutoSaveThread extends Thread {
  /**
   * Milliseconds between saves; the default equals the int maximum, and run truncates the value to
   * int before sleeping.
   */
  double duration = 2147483647;
  boolean keepRunning = true;

  public AutoSaveThread(double duration) {
    this.duration = duration;
  }

  public void run() {
    while (keepRunning) {
      try {
        // An interrupt only ends the sleep early; the loop then saves if it is still meant to run.
        sleep((int) this.duration);
      } catch (InterruptedException ex) {}

      if (keepRunning) {
        saveData();
      }
    }
  }


  public void stopRunning() {
    this.keepRunning = false;
  }


  public double getDuration() {
    return this.duration;
  }


  public void setDuration(double duration) {
    this.duration = duration;
  }


  public void setKeepRunning(boolean keepRunning) {
    this.keepRunning = keepRunning;
  }


  public void saveData() {
    try {
      String fileName = AutoSave.recFileName;
      // Only an all-lowercase or all-uppercase ".bpt" counts, so "plan.Bpt" becomes
      // "plan.Bpt.bpt".
      if (fileName.endsWith(".bpt") == false &&
          fileName.endsWith(".BPT") == false) {
        fileName = fileName + ".bpt";
      }

      FileWriter fileWriter = new FileWriter(new File(fileName));
      PrintWriter printWriter = new PrintWriter(fileWriter);
      Util.saveData(printWriter);
      printWriter.close();
    }
    catch (Exception ex) {}
  }
}
