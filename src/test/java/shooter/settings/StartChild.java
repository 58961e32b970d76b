/*
 * Runs the program in a child JVM and talks to a parent test through a line protocol on stdin and
 * stdout; Run is the parent side, and delete and item are helpers shared with the settings tests.
 * The child writes a report for its start before it reads any command, so the parent's first call
 * must be send(null) to collect it; each later send writes one command and reads up to the next
 * "done". Run launches the child with this JVM's java, JVM arguments and class path, with APPDATA
 * pointing at a given folder.
 */
package shooter.settings;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import shooter.AppStart;
import shooter.AutoUpdate;
import shooter.view.MainPanelDisplay;

/**
 * Main class of a child JVM for the jobs that need a start of their own: one start behind the
 * licence check (AppStart.start), then commands read from stdin, each answered with the dialogs
 * answered since the last report, the frame size and "done". Commands: "check" runs the update
 * check again; "exit" sizes the window to 2400 x 1400 and chooses File > Exit. The first argument,
 * if any, is the only button text the dialogs are answered with.
 */
public class StartChild {
	public static void main(String[] args) throws Exception {
		// Without an argument the default answer of AppStart stays in place.
		if (args.length > 0)
			AppStart.answer = text -> text.equals(args[0]);
		MainPanelDisplay frame = AppStart.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// The loop begins with a pseudo command "start", so a report is written before stdin is
		// read; it ends when stdin closes, and the JVM then exits.
		for (String command = "start"; command != null; command = in.readLine()) {
			if (command.equals("check")) {
				AutoUpdate.checkForUpdate();
			} else if (command.equals("exit")) {
				// Taken out of any extended state before sizing, so the requested 2400 x 1400
				// applies to a normal window.
				AppStart.onEdt(() -> {
					frame.setExtendedState(JFrame.NORMAL);
					frame.setSize(2400, 1400);
				});
				// Queued rather than waited for, so this thread is not held while Exit runs on the
				// event thread; if Exit ends the JVM, no report follows and the parent's read
				// meets end of stream.
				SwingUtilities.invokeLater(() -> item(frame.getJMenuBar(), "Exit").doClick());
				Thread.sleep(20000);
			}
			AppStart.idle();
			// Read and cleared under the list's lock, so each recorded dialog is reported once.
			synchronized (AppStart.dialogs) {
				for (String dialog : AppStart.dialogs)
					System.out.println("dialog " + dialog);
				AppStart.dialogs.clear();
			}
			System.out.println("size " + frame.getWidth() + "x" + frame.getHeight());
			System.out.println("done");
		}
		System.exit(0);
	}

	/** The parent side: a child JVM with this test JVM's java, class path and flags. */
	static class Run implements AutoCloseable {
		final Process process;
		final BufferedReader out;

		/**
		 * The given environment entries are added to the inherited ones, and APPDATA is then set
		 * last, so the child's settings always go to appData.
		 */
		Run(File appData, Map<String, String> env, List<String> jvmOptions, String... args) throws Exception {
			List<String> command = new ArrayList<>();
			command.add(System.getProperty("java.home") + "/bin/java");
			// This JVM's own arguments come first, then jvmOptions, so the extra options follow
			// them on the command line.
			command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
			command.addAll(jvmOptions);
			command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), StartChild.class.getName()));
			command.addAll(Arrays.asList(args));
			// Standard error goes straight to the test's output, while standard output is piped
			// for the reports.
			ProcessBuilder pb = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT);
			pb.environment().putAll(env);
			pb.environment().put("APPDATA", appData.getAbsolutePath());
			process = pb.start();
			out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		}

		/** Sends a command (null: none, for the start's report) and returns the report lines. */
		List<String> send(String command) throws Exception {
			// With null nothing is written, and only the pending report is read.
			if (command != null) {
				process.getOutputStream().write((command + "\n").getBytes());
				process.getOutputStream().flush();
			}
			List<String> report = new ArrayList<>();
			// Lines other than dialog and size lines are dropped; reading stops at "done" or at
			// end of stream, so a child that exits returns what it wrote before.
			for (String line = out.readLine(); line != null && !line.equals("done"); line = out.readLine())
				if (line.startsWith("dialog ") || line.startsWith("size "))
					report.add(line);
			return report;
		}

		@Override
		public void close() throws Exception {
			// Destroys the child and waits up to 10 seconds; whether it ended in time is not
			// checked.
			process.destroy();
			process.waitFor(10, TimeUnit.SECONDS);
		}
	}

	/** Deletes a folder and all in it. */
	static void delete(File dir) throws Exception {
		try (java.util.stream.Stream<java.nio.file.Path> paths = java.nio.file.Files.walk(dir.toPath())) {
			// Reverse order puts every path before its parent folder, so each folder is empty when
			// it is deleted; failed deletes are ignored.
			paths.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	/**
	 * Depth-first search of a menu bar for the first leaf item with this text; a menu with the
	 * same text is skipped because it has sub elements, and null is returned when nothing matches.
	 */
	static JMenuItem item(MenuElement menu, String text) {
		for (MenuElement e : menu.getSubElements()) {
			Component c = e.getComponent();
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()) && e.getSubElements().length == 0)
				return (JMenuItem) c;
			JMenuItem found = item(e, text);
			if (found != null)
				return found;
		}
		return null;
	}
}
