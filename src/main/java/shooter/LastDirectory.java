/*
 * Stores whether the user wants the last-used directory remembered, and which directory that was,
 * in a small key-value file under the app data directory. init must run before the fields are
 * relied on: it creates the instance and calls readData. readData either seeds a new file with the
 * feature on or parses the existing one. updateLastDirectory writes the current field values back,
 * overwriting the file.
 */
package shooter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

public class LastDirectory {

  public static boolean rememberLastDirWorkedOn = false;
  public static File lastWorkedOnDir = null;
  private static LastDirectory lastDir;
  
  
  public static void init() throws Exception{
    lastDir = new LastDirectory();
    lastDir.readData();
  }
  
  
  public void readData() throws Exception {
    File inputFile = new File(Main.appDataDir +
                                  "/LastDirectoryRemembered.txt");

      // A brand-new file turns the feature on and is written at once, so it holds both keys before
      // any later read.
      if (inputFile.exists() == false) {
        boolean isCreated = inputFile.createNewFile();
        if (isCreated == true) {
          // By default the remember-last-directory feature is on.
          rememberLastDirWorkedOn = true;
          updateLastDirectory();
        }
      }else {
      
      BufferedReader in = new BufferedReader(new FileReader(inputFile));
      String line = in.readLine();
      while (line != null) {
        line = line.trim();
        if (line.startsWith("Remember Last Directory Worked On")) {
          int equalIdx = line.indexOf("=");
          String strLastDirWorkedOn = line.substring(equalIdx + 1,
              line.length()).trim();
          // Any value other than "true" leaves the flag unchanged rather than forcing it false.
          if (strLastDirWorkedOn.equalsIgnoreCase("true")) {
            rememberLastDirWorkedOn = true;
          }
        }
        else if (line.startsWith("Last Worked On Directory")) {
          int equalIdx = line.indexOf("=");
          String lastDirWorkedOnStr = line.substring(equalIdx + 1, line.length()).trim();
          // An empty value, which is what gets written when no directory was set, keeps
          // lastWorkedOnDir null.
          if(lastDirWorkedOnStr != null && lastDirWorkedOnStr.length() > 0) {
            lastWorkedOnDir = new File(lastDirWorkedOnStr);
          }
        }

        line = in.readLine();
      }
    }
  }
  
  public static void updateLastDirectory() {
    try {
        File outputFile = new File(Main.appDataDir +
                                   "/LastDirectoryRemembered.txt");

        PrintWriter out = new PrintWriter(new FileWriter(outputFile));

        out.println("Remember Last Directory Worked On = " +
                    rememberLastDirWorkedOn);
        // A null directory is written as an empty value, which readData reads back as no
        // directory.
        String lastDirWorkedOnStr = "";
        if(lastWorkedOnDir != null) {
          lastDirWorkedOnStr = lastWorkedOnDir.getAbsolutePath();
        }
        out.println("Last Worked On Directory = " + lastDirWorkedOnStr);
        
        out.close();
      }
      catch (Exception ex) {}
  }
  
  
}
