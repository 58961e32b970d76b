/*
 * Starts the program in this JVM, drives its menus and modal dialogs, and checks the settings
 * files under Main.appDataDir together with the static state that the next start reads back.
 * Dialogs are answered through the AppStart.answer hook: answerNext installs a one-shot answer
 * that fills the open modal dialog on the event thread, and only then does choose click the menu
 * item, so every answer must be set before its item is chosen. Each test works in a fresh
 * temporary folder, and end puts the default answer back and deletes that folder.
 */
package shooter.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import shooter.AppStart;
import shooter.AutoSave;
import shooter.LastDirectory;
import shooter.Main;
import shooter.UserData;
import shooter.view.MainPanelDisplay;
import shooter.view.RememberLastDirAccessory;
import shooter.view.Util;

/** The last-directory and auto-save jobs, driven through the menus and dialogs of the started program. */
public class SettingsJobsTest {
	/**
	 * Bounds each test at two minutes, so a stuck dialog fails the test instead of hanging the
	 * run.
	 */
	@Rule
	public Timeout limit = Timeout.seconds(120);
	/**
	 * The main window, started anew before each test.
	 */
	MainPanelDisplay frame;
	/**
	 * Temporary folder for the designs and auto-save files of one test; removed in end.
	 */
	File dir;

	@Before
	public void start() throws Exception {
		frame = AppStart.start();
		dir = Files.createTempDirectory("settings").toFile();
	}

	@After
	public void end() throws Exception {
		// Puts back the default answer in case a test failed before its one-shot answer was used.
		AppStart.answer = AppStart::isDefaultAnswer;
		StartChild.delete(dir);
	}

	/** Answers the next dialog with the given button, after fill has run with it on the event thread. */
	static void answerNext(String button, Consumer<JDialog> fill) {
		// The hook is asked with each button text and declines every other button, so only the
		// named button is pressed.
		AppStart.answer = text -> {
			if (!text.equals(button))
				return false;
			// Every showing modal dialog is filled and waited for on the event thread before true
			// is returned, so the filled values are in place when the button acts.
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal())
					try {
						SwingUtilities.invokeAndWait(() -> fill.accept((JDialog) w));
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
			// The hook resets itself, so the answer serves one dialog only and any later dialog
			// gets the default answer.
			AppStart.answer = AppStart::isDefaultAnswer;
			return true;
		};
	}

	/** Chooses a menu item and waits until its dialogs are answered. */
	void choose(String item) throws Exception {
		AppStart.onEdt(() -> StartChild.item(frame.getJMenuBar(), item).doClick());
	}

	/** The field after the nth label of this text in the dialog (n from 0). */
	@SuppressWarnings("unchecked")
	static <T extends Component> T field(Container c, String label, int n) {
		// A label matches in this container's own children first, and the component right after it
		// is taken as its field; n is counted down on each match, so n = 1 skips the first match.
		Component[] kids = c.getComponents();
		for (int i = 0; i + 1 < kids.length; i++)
			if (kids[i] instanceof JLabel && label.equals(((JLabel) kids[i]).getText()) && n-- == 0)
				return (T) kids[i + 1];
		// Only when this container has no match does the search go depth first into child
		// containers; each call keeps its own copy of n, so n > 0 counts only labels that share a
		// parent.
		for (Component k : kids)
			if (k instanceof Container) {
				T found = field((Container) k, label, n);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Depth-first search for the first JFileChooser inside the dialog; null if there is none.
	 */
	static JFileChooser chooser(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JFileChooser)
				return (JFileChooser) k;
			if (k instanceof Container && chooser((Container) k) != null)
				return chooser((Container) k);
		}
		return null;
	}

	/** Answers the next file chooser with this file, the "Remember Directory" box set as given; returns its folder at opening. */
	static File[] chooseNext(String approve, File file, boolean remember) {
		// One-element array, so the lambda that runs later on the event thread can hand back the
		// chooser's opening folder; it stays empty until a chooser is answered.
		File[] shown = new File[1];
		answerNext(approve, d -> {
			JFileChooser fc = chooser(d);
			shown[0] = fc.getCurrentDirectory();
			// The remember box is a shared static accessory; it is clicked only when its state
			// differs, so it goes through the same action as a user's click.
			if (RememberLastDirAccessory.rememberLastDir.isSelected() != remember)
				RememberLastDirAccessory.rememberLastDir.doClick();
			fc.setSelectedFile(file);
		});
		return shown;
	}

	static String settingsFile(String name) throws Exception {
		// Reads a settings file from the program's data folder; it throws if the file does not
		// exist yet.
		return Files.readString(new File(Main.appDataDir, name).toPath());
	}

	@Test
	public void fileChoosersRememberTheLastDirectory() throws Exception {
		// The design is saved as a/room.bpt although the chooser is given a/room, so the program
		// adds the extension.
		File a = new File(dir, "a"), design = new File(a, "room.bpt");
		a.mkdirs();
		// Set up before choose, because the chooser opened by Save As is answered only through the
		// hook.
		chooseNext("Save", new File(a, "room"), true);
		choose("Save As");
		assertTrue(design.isFile());
		assertEquals(a, LastDirectory.lastWorkedOnDir);
		assertTrue(settingsFile("LastDirectoryRemembered.txt").contains("Last Worked On Directory = " + a.getAbsolutePath()));
		// The next start reads it back; the next chooser opens there.
		LastDirectory.lastWorkedOnDir = null;
		LastDirectory.init();
		// The box is cleared this time, so after Open the remembered folder is dropped:
		// lastWorkedOnDir becomes null and the file records false with an empty directory.
		File[] shown = chooseNext("Open", design, false);
		choose("Open");
		assertEquals(a, shown[0]);
		assertEquals(design, MainPanelDisplay.currentFile);
		assertNull(LastDirectory.lastWorkedOnDir);
		assertEquals("Remember Last Directory Worked On = false\nLast Worked On Directory = \n", settingsFile("LastDirectoryRemembered.txt"));
	}

	/**
	 * Fills the Auto-Save dialog: i = 0 sets the Progressive Save group (base name dir/Prog) and i
	 * = 1 the Recovery File group (dir/Recovery.bpt), each switched on or off and set to 1 second;
	 * the second Interval and Unit labels are found with n = 1.
	 */
	void autoSaveOptions(boolean on) throws Exception {
		answerNext("OK", d -> {
			for (int i = 0; i < 2; i++) {
				((JCheckBox) field(d, i == 0 ? "Progressive Save" : "Recovery File", 0)).setSelected(on);
				((JTextField) field(d, i == 0 ? "Base File Name" : "File Name", 0)).setText(dir + (i == 0 ? "/Prog" : "/Recovery.bpt"));
				((JSpinner) field(d, "Interval", i)).setValue(1.0);
				((JComboBox<?>) field(d, "Unit", i)).setSelectedItem("Seconds");
			}
		});
		choose("Auto-Save");
	}

	/**
	 * The current design as Util.saveData writes it, captured in memory for comparison with the
	 * files on disk.
	 */
	static String saved() {
		StringWriter text = new StringWriter();
		Util.saveData(new PrintWriter(text));
		return text.toString();
	}

	@Test
	public void autoSaveWritesRecoveryAndNumberedFilesThatReopen() throws Exception {
		// A known event name, so each reopened file can be recognised as this design.
		answerNext("OK", d -> ((JTextField) field(d, "Show/Event", 0)).setText("Auto-saved show"));
		choose("User Data");
		// Numbering starts at 1, so the presence of Prog2.bpt shows that at least two progressive
		// saves happened.
		AutoSave.nextNewFileNumber = 1;
		autoSaveOptions(true);
		File recovery = new File(dir, "Recovery.bpt"), prog2 = new File(dir, "Prog2.bpt");
		assertTrue(AppStart.waitFor(() -> recovery.isFile() && prog2.isFile(), 15000));
		long written = recovery.lastModified();
		// The recovery file must be written again after its first save, showing that it is saved
		// repeatedly and not once.
		assertTrue(AppStart.waitFor(() -> recovery.lastModified() > written, 5000));
		autoSaveOptions(false);
		// After switching off, the stored next number is one past the count of Prog files: Prog1
		// to Prog3 on disk gives 4.
		File[] files = dir.listFiles((d, name) -> name.startsWith("Prog"));
		int next = files.length + 1;
		// Polled for up to 5 seconds, because the option file may not exist or hold the number
		// yet; a read error counts as not yet.
		assertTrue(AppStart.waitFor(() -> {
			try {
				return settingsFile("AutoSaveOption.txt").contains("Next New File Number = " + next);
			} catch (Exception e) {
				return false;
			}
		}, 5000));
		// The next start reads the number on.
		AutoSave.nextNewFileNumber = 1;
		AutoSave.init();
		assertEquals(next, AutoSave.nextNewFileNumber);
		for (File file : new File[] {recovery, new File(dir, "Prog1.bpt"), prog2}) {
			// Cleared before each open, so the event name asserted next must come from the file
			// itself.
			UserData.Event_Name = "";
			AppStart.onEdt(() -> frame.openFile(file.getPath()));
			assertEquals(file.getName(), "Auto-saved show", UserData.Event_Name);
			// Saving the reopened design reproduces the file exactly.
			assertEquals(file.getName(), Files.readString(file.toPath()), saved());
		}
	}
}
