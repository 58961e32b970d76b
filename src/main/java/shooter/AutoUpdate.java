/*
 * Decides at most once per configured number of days whether to look for a newer release. When a
 * check is due, it fetches a remote key-value text file, compares it with the local version and
 * offers to open a login page in the browser. checkForUpdate keeps its state in a settings file
 * under the app data directory: the period line and the date of the last check. checkForUpdateImpl
 * does the fetch and the dialog, and checkForUpdate rewrites the settings file only after that
 * call returns normally.
 */
package shooter;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URL;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;

public class AutoUpdate {
  public static void checkForUpdate() {
    try {
      // -1 means no period line was found, and in that case no check runs at all.
      int period = -1;
      Date lastCheckedDate = null;
      // Setting file
      File autoUpdateFile = new File(Main.appDataDir +
                                     "/AutoUpdateSetting.txt");

      // On a first run the file is seeded with a seven-day period and no date, so the check below
      // runs immediately.
      if (autoUpdateFile.exists() == false) {
        boolean fileCreated = autoUpdateFile.createNewFile();
        if (fileCreated) {
          PrintWriter out = new PrintWriter(new FileWriter(autoUpdateFile));
          out.println("Auto Update Check Period (days) = 7");
          out.close();
        }
      }

      BufferedReader in = new BufferedReader(new FileReader(new File(
          Main.appDataDir + "/AutoUpdateSetting.txt")));
      String line = in.readLine();

      while (line != null) {
        line = line.trim();
        if (line.startsWith("Auto Update Check Period (days)")) {
          int equalIdx = line.indexOf("=");
          // Everything after the first "=" is taken and trimmed; a value that is not a number
          // makes parseInt throw, and the outer catch abandons the whole check.
          String strPeriod = line.substring(equalIdx + 1, line.length()).trim();
          period = Integer.parseInt(strPeriod);
        }
        else if (line.startsWith("Last Checked Date = ")) {
          int equalIdx = line.indexOf("=");
          String strDate = line.substring(equalIdx + 1, line.length()).trim();
          lastCheckedDate = Version.dateFormat.parse(strDate);
        }
        line = in.readLine();
      }
      in.close();
      if (period != -1) {
        Date today = new Date();

        // Check whether update is needed or not
        boolean doProcessing = false;
        if (lastCheckedDate == null) {
          doProcessing = true;
        }
        else {
          long duration = today.getTime() - lastCheckedDate.getTime();
          long diffInHours = TimeUnit.MILLISECONDS.toHours(duration);
          // Whole hours are compared with the period in hours. With a period of 7 the check runs
          // once 168 or more hours have passed, so 167 hours skips it.
          if (diffInHours >= (period * 24)) {
            doProcessing = true;
          }
        }

        if (doProcessing) {
          File outputFile = new File(Main.appDataDir +
                                     "/AutoUpdateSetting.txt");
          // If this throws, the rewrite below is skipped and the old date stays, so the next call
          // tries again.
          checkForUpdateImpl();
          // The file is rewritten with only these two lines, and any other lines it held are
          // dropped.
          PrintWriter out = new PrintWriter(new FileWriter(outputFile));
          out.println("Auto Update Check Period (days) = " + period);
          out.println("Last Checked Date = " +
                      Version.dateFormat.format(today));
          out.close();
        }
      }
    }
    catch (Exception exc) {}
  }
  
  public static void checkForUpdateImpl() throws Exception {
    
    String uploadedVersion = null;
    Date uploadedVersionUpdateDate = null;
    URI uri = new URI("https://www.vendor.example/en/support/blueprint-av-login");
    String fileURL = "https://www.vendor.example/Blueprint/download/AutoUpdate.txt";
    try {
      URL url = new URL(fileURL);
      HttpsURLConnection urlConn = (HttpsURLConnection) url.openConnection();
      BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
      String line = in.readLine();
      while(line != null) {
        if(line.startsWith("Current Version")) {
        int equalIdx = line.indexOf("=");
        uploadedVersion = line.substring(equalIdx + 1, line.length()).trim();
        } else if(line.startsWith("Update Date")) {
         int equalIdx = line.indexOf("=");
         String strDate = line.substring(equalIdx + 1, line.length()).trim();
         uploadedVersionUpdateDate = Version.dateFormat.parse(strDate);
        }
        line = in.readLine();
      }
      in.close();
    } catch(Exception exc) {
      // Failures are only printed; a fetch that read no version offers nothing below.
      System.out.println("Error : " + exc.getMessage());
    }


    // The update is offered when the remote version string differs in any way from the local one,
    // or when the local update date is earlier than the remote one.
    if(uploadedVersion != null && (!Version.versonNumber.equals(uploadedVersion) || 
       Version.updatedDate.getTime().before(uploadedVersionUpdateDate))) {
          String msg = "There is an updated Blueprint available.\n"+
                        "Do you want to navigate to Blueprint Account login page?";
          int n = JOptionPane.showConfirmDialog(Main.frame, msg, "Update Software", 
                                                JOptionPane.YES_NO_OPTION);
          if(n == JOptionPane.YES_OPTION) {
          try {
            
            // Without desktop support, a Yes answer does nothing further.
            if (Desktop.isDesktopSupported()) {
              Desktop.getDesktop().browse(uri);
            }
          } catch (Exception ex) {
            System.out.println(ex.getMessage());
          }
      }
    }
  }
}
