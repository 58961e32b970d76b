/*
 * Starts the program twice in child JVMs sharing one appdata folder, then checks what each run
 * left behind. XDG_DATA_HOME and XDG_CONFIG_HOME point the desktop lookup at a spy.desktop entry
 * set as the PDF handler, whose script appends each file it is given to opened.txt. The first run
 * exits through the "exit" command so its window size is saved; the second run's report is checked
 * for the dialogs it shows.
 */
package shooter.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.Timeout;

import shooter.AppStart;

/**
 * The first-run and window-size jobs, which need starts of their own: two child JVMs start in turn
 * with the same fresh APPDATA. The first is closed through File > Exit with its window at
 * 2400 x 1400, larger than the 1600 x 1000 screen; the second answers its dialogs with "No". The
 * desktop's PDF handler is a script that notes the file it is asked to open.
 */
public class FirstRunTest {
	@ClassRule
	public static Timeout limit = Timeout.seconds(240);
	static File dir, settings, opened;
	static List<String> first, second;
	static List<String> releaseNotesAfterFirst;

	@BeforeClass
	public static void twoRuns() throws Exception {
		dir = Files.createTempDirectory("firstrun").toFile();
		File appData = new File(dir, "appdata");
		appData.mkdirs();
		// The settings folder the first run is expected to create under appdata.
		settings = new File(appData, "BlueprintV1.1.0");
		opened = new File(dir, "opened.txt");
		// Every call appends one line, so the line count tells how many times a PDF was opened.
		File spy = write(new File(dir, "spy.sh"), "#!/bin/sh\necho \"$@\" >> " + opened + "\n");
		spy.setExecutable(true);
		write(new File(dir, "data/applications/spy.desktop"),
				"[Desktop Entry]\nType=Application\nName=Spy\nExec=" + spy + " %f\nMimeType=application/pdf;\n");
		write(new File(dir, "config/mimeapps.list"), "[Default Applications]\napplication/pdf=spy.desktop\n");
		Map<String, String> env = Map.of("XDG_DATA_HOME", dir + "/data", "XDG_CONFIG_HOME", dir + "/config");
		// An empty hosts file: no name resolves, so the update check finds nothing to offer.
		List<String> options = List.of("-Djdk.net.hosts.file=" + write(new File(dir, "hosts"), ""));
		try (StartChild.Run run = new StartChild.Run(appData, env, options)) {
			first = run.send(null);
			// The report of the exit is added to the first run's report.
			first.addAll(run.send("exit"));
			run.process.waitFor();
		}
		// The handler can run after the child has ended, so the test waits for its file.
		AppStart.waitFor(opened::exists, 10000);
		releaseNotesAfterFirst = Files.readAllLines(opened.toPath());
		try (StartChild.Run run = new StartChild.Run(appData, env, options, "No")) {
			second = run.send(null);
		}
	}

	@AfterClass
	public static void clean() throws Exception {
		StartChild.delete(dir);
	}

	static File write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		return file;
	}

	static boolean shows(List<String> report, String title) {
		return report.stream().anyMatch(line -> line.startsWith("dialog " + title + " |"));
	}

	@Test
	public void firstRunMakesTheFolderOffersBoxTypesAndReleaseNoteOnlyOnce() throws Exception {
		assertTrue(settings.isDirectory());
		assertTrue(first.toString(), shows(first, "Box Types Initial Setting"));
		assertEquals(List.of(new File("BlueprintReleaseNote.pdf").getAbsolutePath()), releaseNotesAfterFirst);
		assertTrue(Files.readString(new File(settings, "BlueprintGeneralSettings.txt").toPath()).contains("Initial Run = False"));
		assertFalse(second.toString(), shows(second, "Box Types Initial Setting"));
		// The second run opened nothing further: the spy file is unchanged.
		assertEquals(releaseNotesAfterFirst, Files.readAllLines(opened.toPath()));
	}

	@Test
	public void windowSizeIsRememberedAndASizeBiggerThanTheScreenAsksToResize() throws Exception {
		// WindowSize.txt is the size saved when the first run exited.
		String saved = Files.readString(new File(settings, "WindowSize.txt").toPath());
		assertTrue(saved, saved.contains("Main Window Width = 2400") && saved.contains("Main Window Height = 1400"));
		assertTrue(second.toString(), shows(second, "Resize Confirm"));
		// Answered "No": the window keeps the remembered size.
		assertTrue(second.toString(), second.contains("size 2400x1400"));
	}
}
