/*
 * Tracks whether this is the program's first run and the 3D view zoom factor, both kept in a
 * settings file in the app data directory. readGeneralSetting loads them and flags a first run
 * when the file is new or says "Initial Run = True". displayReleaseNote then opens the release
 * note PDF from the working directory and calls updateGeneralSetting, which rewrites the file with
 * the run flag set to False.
 */
package shooter;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class GeneralSetting
{  
  public static boolean isInit = false;
  /**
   * This default is used when the settings file has no zoom line that parses.
   */
  public static double threeDVZoomFactor = 20;
  
  public GeneralSetting()
  {
    
  }
  
  public static void displayReleaseNote()
  {
    if(isInit==true&&Desktop.isDesktopSupported())
    {
      try
      {
        File myFile = new File("BlueprintReleaseNote.pdf");
        Desktop.getDesktop().open(myFile);
      }
      catch (IOException ex)
      {
        
      }
    }
    // This runs even without desktop support, so the first-run flag is cleared in the file either
    // way.
    if(isInit) updateGeneralSetting();
  }
  
  
  public static void updateGeneralSetting() {
    try {
      // Setting file
      File file = new File(Main.appDataDir + "/BlueprintGeneralSettings.txt");

      PrintWriter out = new PrintWriter(new FileWriter(file));
      out.println("Initial Run = False");
      out.println("3D View Zoom Factor = " + threeDVZoomFactor);
      out.close();
    }
    catch (Exception exc) {}
  }
  
  
  public static void readGeneralSetting() {
    try {
      String strIsInit = null;
      File file = new File(Main.appDataDir + "/BlueprintGeneralSettings.txt");

      if (file.exists() == false) {
        boolean fileCreated = file.createNewFile();
        if (fileCreated) {
          isInit = true;
        }
      }


      BufferedReader in = new BufferedReader(new FileReader(file));
      String line = in.readLine();
      while (line != null) {
        line = line.trim();
        if (line.startsWith("Initial Run = ")) {
          int equalIdx = line.indexOf("=");
          strIsInit = line.substring(equalIdx + 1, line.length()).trim();
          // Any other value leaves isInit as it was; nothing here resets it to false.
          if(strIsInit!=null&&strIsInit.equalsIgnoreCase("True"))
          {
            isInit = true;
          }
        }
        else if (line.startsWith("3D View Zoom Factor = ")) {
          int equalIdx = line.indexOf("=");
          String strZF = line.substring(equalIdx + 1, line.length()).trim();
          try
          {
            double val = Double.parseDouble(strZF);
            // A bad number throws before this assignment and leaves the previous factor in place.
            threeDVZoomFactor = val;
          }
          catch (Exception exc) {}
        }
        line = in.readLine();
      }
      in.close();
    }
    catch (Exception exc) {}
  }
}
