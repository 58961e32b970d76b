/*
 * Background thread that, every duration milliseconds, writes the current design to a new numbered
 * file. The loop sleeps and then saves only if keepRunning is still true, so stopRunning takes
 * effect after the current sleep without a final save.
 */
package shooter;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import shooter.view.Util;

public class ProgressiveSaveThread extends Thread {
	double duration= Integer.MAX_VALUE;
	boolean keepRunning = true;
	
	public ProgressiveSaveThread(double duration) {
		this.duration = duration;
	}
	
	public void run() {
		while(keepRunning) {
			// The duration is truncated to an int number of milliseconds; the default,
			// Integer.MAX_VALUE, means the thread almost never wakes.
			try {sleep((int)duration);} catch (InterruptedException e) {}
			if(keepRunning)
				saveData();
		}
	}

	public void stopRunning() {
		keepRunning = false;
	}
	public double getDuration() {
		return duration;
	}
	public void setDuration(double duration) {
		this.duration = duration;
	}
	
	public void setKeepRunning(boolean keepRunning) {
		this.keepRunning = keepRunning;
	}
	public void saveData() {
	    try {	        
	        String fileName = AutoSave.progBaseFileName;
	        // The name is the base name, then the counter, then ".bpt"; for example, base "auto_"
	        // with counter 3 gives "auto_3.bpt". The counter is incremented before writing, so a
	        // failed write still uses up its number.
	        fileName = fileName + AutoSave.nextNewFileNumber +".bpt";
	        AutoSave.nextNewFileNumber++;
	        FileWriter fileWriter = new FileWriter(new File(fileName));
	        PrintWriter printWriter = new PrintWriter(fileWriter);
	        Util.saveData(printWriter);
	        printWriter.close();
	        AutoSave.saveOptions();
	    }catch(Exception ex) {}
	}
}
