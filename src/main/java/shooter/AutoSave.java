/*
 * Loads, applies and stores the options for two kinds of automatic save, recovery and progressive,
 * each with an enabled flag, a file name, an interval and a time unit, plus the next new file
 * number. All settings live in static fields. init reads them from AutoSaveOption.txt in
 * Main.appDataDir and starts a background thread for each enabled kind. saveOptions restarts or
 * stops those threads to match the fields and then rewrites the same file.
 */
package shooter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

import shooter.view.DesignPanelDisplayUtil;

public class AutoSave {
    /**
     * Defaults hold when the option file is missing, unreadable or lacks a key; readData replaces
     * each value it finds.
     */
    public static boolean progEnabled = false;
    public static String progBaseFileName = "ProgressiveSave";
    public static double progInterval = 5.0d;
    public static String progUnit = "Minutes";
    /**
     * Stored in and reloaded from the option file; within this class it changes only through
     * setNextNewFileNumber.
     */
    public static int nextNewFileNumber = 1;
    public static boolean recEnabled = false;
    public static String recFileName = "Recovery";
    public static double recInterval = 1.0d;
    public static String recUnit = "Minutes";
    /**
     * Created by init only because readData is an instance method.
     */
    private static AutoSave autoSave = null;
    /**
     * Current background threads, null until started; saveOptions replaces one when its setting
     * changes and stops it, keeping the reference, when disabled.
     */
    private static AutoSaveThread autoSaveThread = null;
    private static ProgressiveSaveThread progSaveThread = null;
    /**
     * Each line is trimmed and matched by key prefix, and the value is the trimmed text after the
     * first '='; a line without '=' yields the whole line as its value because indexOf returns -1.
     * Lines matching no key are skipped.
     */
    public void readData() {
        try {
            File inputFile = new File(Main.appDataDir + "/AutoSaveOption.txt");
            BufferedReader in = new BufferedReader(new FileReader(inputFile));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                line = line.trim();
                if (line.startsWith("Progressive Enabled")) {
                    int equalIdx = line.indexOf("=");
                    String strProgEnabled = line.substring(equalIdx + 1, line.length()).trim();
                    // Enabled flags are only ever set true here, so a file value of false leaves
                    // the field as it was, which is false unless set earlier.
                    if (strProgEnabled.equalsIgnoreCase("true")) {
                        progEnabled = true;
                    }
                } else if (line.startsWith("Progressive Base File Name")) {
                    int equalIdx = line.indexOf("=");
                    String fileName = line.substring(equalIdx + 1, line.length()).trim();
                    progBaseFileName = fileName;
                } else if (line.startsWith("Progressive Time Interval")) {
                    int equalIdx = line.indexOf("=");
                    String strInterval = line.substring(equalIdx + 1, line.length()).trim();
                    // A value that is not a number throws, and the catch ends the read: values
                    // from earlier lines are kept and later lines are skipped.
                    double interval = Double.parseDouble(strInterval);
                    progInterval = interval;
                } else if (line.startsWith("Progressive Time Unit")) {
                    int equalIdx = line.indexOf("=");
                    String timeUnit = line.substring(equalIdx + 1, line.length()).trim();
                    progUnit = timeUnit;
                } else if (line.startsWith("Next New File Number")) {
                    int equalIdx = line.indexOf("=");
                    String strFileNumber = line.substring(equalIdx + 1, line.length()).trim();
                    int fileNumber = Integer.parseInt(strFileNumber);
                    nextNewFileNumber = fileNumber;
                } else if (line.startsWith("Recovery File Enabled")) {
                    int equalIdx = line.indexOf("=");
                    String strRecEnabled = line.substring(equalIdx + 1, line.length()).trim();
                    if (strRecEnabled.equalsIgnoreCase("true")) {
                        recEnabled = true;
                    }
                } else if (line.startsWith("Recovery File Name")) {
                    int equalIdx = line.indexOf("=");
                    String fileName = line.substring(equalIdx + 1, line.length()).trim();
                    recFileName = fileName;
                } else if (line.startsWith("Recovery Time Interval")) {
                    int equalIdx = line.indexOf("=");
                    String strInterval = line.substring(equalIdx + 1, line.length()).trim();
                    double interval = Double.parseDouble(strInterval);
                    recInterval = interval;
                } else if (line.startsWith("Recovery Time Unit")) {
                    int equalIdx = line.indexOf("=");
                    String timeUnit = line.substring(equalIdx + 1, line.length()).trim();
                    recUnit = timeUnit;
                }
            }
            in.close();
        } catch (Exception ex) {
        }
    }
    /**
     * Reading comes first so the file's settings decide which threads start; an empty file name
     * keeps its thread from starting even when it is enabled.
     */
    public static void init() throws Exception {
        autoSave = new AutoSave();
        autoSave.readData();
        if (recEnabled && recFileName.length() > 0) {
            double duration = recInterval;
            // Seconds and Minutes are scaled to milliseconds, e.g. the default 1.0 Minutes gives
            // 1.0 × 1000 × 60 = 60000.0; any other unit string passes the number through unscaled.
            if (recUnit.equalsIgnoreCase("Seconds")) {
                duration *= 1000.0d;
            } else if (recUnit.equalsIgnoreCase("Minutes")) {
                duration = duration * 1000.0d * 60.0d;
            }
            autoSaveThread = new AutoSaveThread(duration);
            autoSaveThread.start();
        }
        // The default 5.0 Minutes gives 300000.0.
        if (progEnabled && progBaseFileName.length() > 0) {
            double duration = progInterval;
            if (progUnit.equalsIgnoreCase("Seconds")) {
                duration *= 1000.0d;
            } else if (progUnit.equalsIgnoreCase("Minutes")) {
                duration = duration * 1000.0d * 60.0d;
            }
            progSaveThread = new ProgressiveSaveThread(duration);
            progSaveThread.start();
        }
    }
    /**
     * Threads are brought in line with the fields before the file is written, so a failed write
     * still leaves them matching the settings in memory; any exception ends the method silently.
     */
    public static void saveOptions() {
        try {
            if (recEnabled) {
                double duration2 = recInterval;
                if (recUnit.equalsIgnoreCase("Seconds")) {
                    duration2 *= 1000.0d;
                } else if (recUnit.equalsIgnoreCase("Minutes")) {
                    duration2 = duration2 * 1000.0d * 60.0d;
                }
                // The thread is replaced only when absent, no longer alive, or running with a
                // different duration, compared as exact doubles; the old one gets stopRunning and
                // then interrupt before the new one starts.
                if (autoSaveThread == null || !autoSaveThread.isAlive() || duration2 != autoSaveThread.getDuration()) {
                    if (autoSaveThread != null) {
                        autoSaveThread.stopRunning();
                        autoSaveThread.interrupt();
                    }
                    autoSaveThread = new AutoSaveThread(duration2);
                    autoSaveThread.start();
                }
            } else if (autoSaveThread != null && autoSaveThread.isAlive()) {
                autoSaveThread.stopRunning();
                autoSaveThread.interrupt();
            }
            if (progEnabled) {
                double duration3 = progInterval;
                if (progUnit.equalsIgnoreCase("Seconds")) {
                    duration3 *= 1000.0d;
                } else if (progUnit.equalsIgnoreCase("Minutes")) {
                    duration3 = duration3 * 1000.0d * 60.0d;
                }
                if (progSaveThread == null || !progSaveThread.isAlive() || duration3 != progSaveThread.getDuration()) {
                    if (progSaveThread != null) {
                        progSaveThread.stopRunning();
                        progSaveThread.interrupt();
                    }
                    progSaveThread = new ProgressiveSaveThread(duration3);
                    progSaveThread.start();
                }
            } else if (progSaveThread != null && progSaveThread.isAlive()) {
                progSaveThread.stopRunning();
                progSaveThread.interrupt();
            }
            File outputFile = new File(Main.appDataDir + "/AutoSaveOption.txt");
            PrintWriter out = new PrintWriter(new FileWriter(outputFile));
            // Each line uses the key text readData matches and the 'Key = value' form it splits on
            // '='; doubles print like 5.0, which parseDouble reads back.
            out.println("Progressive Enabled = " + progEnabled);
            out.println("Progressive Base File Name = " + progBaseFileName);
            out.println("Progressive Time Interval = " + progInterval);
            out.println("Progressive Time Unit = " + progUnit);
            out.println("Next New File Number = " + nextNewFileNumber);
            out.println("Recovery File Enabled = " + recEnabled);
            out.println("Recovery File Name = " + recFileName);
            out.println("Recovery Time Interval = " + recInterval);
            out.println("Recovery Time Unit = " + recUnit);
            out.close();
            // Reached only after the file has been written and closed.
            DesignPanelDisplayUtil.addCLMsg("Auto-Save Options Save");
        } catch (Exception ex) {
        }
    }
    public static int getNextNewFileNumber() {
        return nextNewFileNumber;
    }
    /**
     * Setters change only the static field; the threads and the option file follow on the next
     * saveOptions call.
     */
    public static void setNextNewFileNumber(int nextNewFileNumber) {
        AutoSave.nextNewFileNumber = nextNewFileNumber;
    }
    public static String getProgBaseFileName() {
        return progBaseFileName;
    }
    public static void setProgBaseFileName(String progBaseFileName) {
        AutoSave.progBaseFileName = progBaseFileName;
    }
    public static boolean isProgEnabled() {
        return progEnabled;
    }
    public static void setProgEnabled(boolean progEnabled) {
        AutoSave.progEnabled = progEnabled;
    }
    public static double getProgInterval() {
        return progInterval;
    }
    public static void setProgInterval(double progInterval) {
        AutoSave.progInterval = progInterval;
    }
    public static String getProgUnit() {
        return progUnit;
    }
    public static void setProgUnit(String progUnit) {
        AutoSave.progUnit = progUnit;
    }
    public static boolean isRecEnabled() {
        return recEnabled;
    }
    public static void setRecEnabled(boolean recEnabled) {
        AutoSave.recEnabled = recEnabled;
    }
    public static String getRecFileName() {
        return recFileName;
    }
    public static void setRecFileName(String recFileName) {
        AutoSave.recFileName = recFileName;
    }
    public static double getRecInterval() {
        return recInterval;
    }
    public static void setRecInterval(double recInterval) {
        AutoSave.recInterval = recInterval;
    }
    public static String getRecUnit() {
        return recUnit;
    }
    public static void setRecUnit(String recUnit) {
        AutoSave.recUnit = recUnit;
    }
}
