/*
 * Client for an external license runtime: each request is handed to a separately started
 * executable, and its reply is read back. sendMessage tries the file channel first when
 * sharedTicketFolder is set, and falls back to the clipboard channel when that throws or the reply
 * lacks the "RESPONSE:" prefix. The static fields are shared by all instances and are filled in by
 * Main.
 */
package shooter;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

public class QuickLicense {

    public static String sharedTicketFolder = "";
    public static String serialNo = "";

    public String sendMessageUsingFile(String message) throws Exception{
        String result = "";
        // The request overwrites Control.data, and the reply is read back from the same file after
        // the executable exits, so the helper must replace its contents.
        String fileName = sharedTicketFolder+"/Control.data";
        File writeFile = new File(fileName);
        PrintWriter writer = new PrintWriter(new FileWriter(writeFile));
        writer.println(message);
        writer.close();

        String os = System.getProperty("os.name").toLowerCase();

        Process process = null;
        if(os.startsWith("mac os x")) {
            String currDir = this.getClass().getProtectionDomain().getCodeSource().getLocation().getPath();
            // Appending "temp" and taking the parent gives the directory of the code source:
            // "/a/b/app.jar" becomes "/a/b", and "/a/b/classes/" becomes "/a/b/classes".
            File newFile = new File(currDir+"temp");
            currDir = newFile.getParentFile().getAbsolutePath();
            process =  Runtime.getRuntime().exec(currDir+"/QuickLicenseRT.app/Contents/MacOS/QuickLicenseRT");
        }else {
            // On other systems the executable is started by its bare name.
            process =  Runtime.getRuntime().exec("QuickLicenseRT.exe");
        }
        if(process != null) {
            // Blocks until the helper exits, so the reply is complete before it is read.
            process.waitFor();
            process.destroy();
        }
        File readFile = new File(fileName);
        BufferedReader reader = new BufferedReader(new FileReader(readFile));
        // Only the first line is read; an empty file yields null, and the caller's startsWith then
        // throws, which triggers the clipboard fallback.
        result = reader.readLine();
        reader.close();

        return result;
    }

    public String readFromClipboard() {
        String result = "";
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable contents = clipboard.getContents(null);

        // Skips command holder contents so that a request is not read back as its own reply.
        if(contents !=null && !(contents instanceof QuickLicenseCommandHolder)){
            try{
                result = (String)contents.getTransferData(DataFlavor.stringFlavor);
                result = result.trim();
            }catch(Exception exc) {}
        }
        return result;
    }

    /**
     * Only macOS gets a default folder; on other systems the value is left unchanged.
     */
    public void setControlDataFolder() {
        String os = System.getProperty("os.name").toLowerCase();

        if(os.startsWith("mac os x")) {
            sharedTicketFolder = "/Users/Shared/Ticket";
        }
    }

    public String sendMessage(String message){
        String result = "";
        boolean isProcessed=false;
        if(sharedTicketFolder != null && sharedTicketFolder.length() > 0) {
            try{
                result = sendMessageUsingFile(message);
                if(result.startsWith("RESPONSE:")) {
                    // Strips the 9-character "RESPONSE:" prefix.
                    result = result.substring(9);
                    isProcessed = true;
                }
            }catch(Exception exc) {}
        }
        // All errors are swallowed, so callers get an empty string or an unprefixed line instead
        // of an exception.
        if(!isProcessed) {
            try{
                result = sendMessageWOFile(message);
            }catch(Exception exc) {}
        }
        return result;
    }

    public String sendMessageWOFile(String message) throws Exception{
        String result = "";
        QuickLicenseCommandHolder.copyCommandToClipboard(message);
        String os = System.getProperty("os.name").toLowerCase();
        Process process = null;
        if(os.startsWith("mac os x")) {
            String currDir = this.getClass().getProtectionDomain().getCodeSource().getLocation().getPath();
            File newFile = new File(currDir+"temp");
            currDir = newFile.getParentFile().getAbsolutePath();
            process =  Runtime.getRuntime().exec(currDir+"/QuickLicenseRT.app/Contents/MacOS/QuickLicenseRT");
        }else {
            process =  Runtime.getRuntime().exec("QuickLicenseRT.exe");
        }
        if(process != null) {
            process.waitFor();
            process.destroy();
        }

        // Polls the clipboard 70 times at 100 ms intervals, about 7 seconds after the helper
        // exits. If no prefixed reply ever appears, the last clipboard text is returned.
        for(int i=0;i<70;i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            result = readFromClipboard();
            if(result.startsWith("RESPONSE:")){
                result = result.substring(9);
                break;
            }
        }
        return result;
    }

}
