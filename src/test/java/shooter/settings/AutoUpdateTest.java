/*
 * Runs the update check end to end: class setup makes keys with make-keys.sh, starts UpdateServer
 * in its own JVM serving a copy of AutoUpdate.txt from a temp root, gathers its log lines into
 * requests, and starts the program in a child JVM whose "check" command runs the check again.
 * Tests count logged 200 and 404 fetches, look for the "Update Software" dialog in the child's
 * report, and read AutoUpdateSetting.txt back. Server, child and served file are shared by all
 * tests, so each test sets the served file and setting through check, and the @After method
 * restores the shipped file.
 */
package shooter.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.Timeout;

import shooter.AppStart;
import shooter.Version;

/**
 * The update check against the stand-in update server (stubs/updateserver), started here on
 * port 443 of a 127.x.y.z address of its own, with keys made by its make-keys.sh. The program runs
 * in a child JVM pointed at it by the README's JVM options only; it starts with no
 * AutoUpdateSetting.txt while the stand-in serves its own AutoUpdate.txt (version 1.2.0), and
 * answers the prompt with "No".
 */
public class AutoUpdateTest {
	/**
	 * The limit covers the whole class, including setup that starts two JVMs and waits on both.
	 */
	@ClassRule
	public static Timeout limit = Timeout.seconds(240);
	static File dir, setting;
	static Path served;
	static Process server;
	/**
	 * The reader thread appends while tests read; streaming the list still needs the explicit lock
	 * taken in fetches and failedFetches.
	 */
	static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	static StartChild.Run program;
	/**
	 * Report and setting text of the first start are kept from setup, so the first-check test sees
	 * them whatever order tests run in.
	 */
	static List<String> atStart;
	static String settingAfterStart;

	@BeforeClass
	public static void startServerAndProgram() throws Exception {
		dir = Files.createTempDirectory("updateserver").toFile();
		File keys = new File(dir, "keys");
		// an address of this machine's own, so that another build's server on port 443 is not in the way
		String address = "127.1." + (ProcessHandle.current().pid() / 250 % 250 + 1) + "." + (ProcessHandle.current().pid() % 250 + 1);
		// The script must exit 0; it leaves server.p12, hosts and trust.p12 under keys, used by
		// the server and the child below.
		assertEquals(0, new ProcessBuilder("sh", "stubs/updateserver/make-keys.sh", keys.getPath(), address).inheritIO().start().waitFor());
		// The path under root matches the request path the server logs,
		// /Blueprint/download/AutoUpdate.txt.
		served = dir.toPath().resolve("root/Blueprint/download/AutoUpdate.txt");
		Files.createDirectories(served.getParent());
		Files.copy(Path.of("stubs/updateserver/Blueprint/download/AutoUpdate.txt"), served);
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"updateserver.UpdateServer", keys + "/server.p12", dir + "/root", "443", address).redirectErrorStream(true).start();
		BufferedReader log = new BufferedReader(new InputStreamReader(server.getInputStream()));
		// A daemon thread, so it cannot keep the test JVM alive; it reads until the server's
		// output closes.
		Thread reader = new Thread(() -> log.lines().forEach(requests::add));
		reader.setDaemon(true);
		reader.start();
		// The child starts only once the server has logged its "Serving" line.
		assertTrue(requests.toString(), AppStart.waitFor(() -> requests.stream().anyMatch(l -> l.startsWith("Serving")), 20000));
		File appData = new File(dir, "appdata");
		appData.mkdirs();
		setting = new File(appData, "BlueprintV" + Version.versonNumber + "/AutoUpdateSetting.txt");
		program = new StartChild.Run(appData, Map.of(), List.of("-Djdk.net.hosts.file=" + keys + "/hosts",
				"-Djavax.net.ssl.trustStore=" + keys + "/trust.p12", "-Djavax.net.ssl.trustStorePassword=changeit"), "No");
		atStart = program.send(null);
		// The setting file is read only after at least one successful fetch is logged.
		assertTrue(requests.toString(), AppStart.waitFor(() -> fetches() >= 1, 20000));
		settingAfterStart = Files.readString(setting.toPath());
	}

	@AfterClass
	public static void stop() throws Exception {
		if (program != null)
			program.close();
		server.destroy();
		server.waitFor();
		StartChild.delete(dir);
	}

	static long fetches() {
		synchronized (requests) {
			return requests.stream().filter(l -> l.equals("GET /Blueprint/download/AutoUpdate.txt 200")).count();
		}
	}

	static long failedFetches() {
		synchronized (requests) {
			return requests.stream().filter(l -> l.equals("GET /Blueprint/download/AutoUpdate.txt 404")).count();
		}
	}

	static boolean prompted(List<String> report) {
		return report.stream().anyMatch(l -> l.startsWith("dialog Update Software |"));
	}

	/**
	 * The setting text every check that reaches the server is expected to write: a period of 7
	 * days and today as last checked.
	 */
	static String checkedToday() {
		return "Auto Update Check Period (days) = 7\nLast Checked Date = " + Version.dateFormat.format(new Date()) + "\n";
	}

	@Test
	public void firstCheckFindsTheNewerVersionPromptsAndRecordsTheDate() {
		assertTrue(atStart.toString(), prompted(atStart));
		assertTrue(requests.toString(), fetches() >= 1);
		assertEquals(checkedToday(), settingAfterStart);
	}

	@Test
	public void checkAgainWithinThePeriodDoesNotAskTheServer() throws Exception {
		// The setting says today, inside the 7-day period, so this check must not fetch.
		long before = fetches();
		Files.writeString(setting.toPath(), checkedToday());
		List<String> report = program.send("check");
		assertFalse(report.toString(), prompted(report));
		assertEquals(checkedToday(), Files.readString(setting.toPath()));
		// the server logs requests in order: once a later failed fetch is logged, any fetch of this check is too
		long failed = failedFetches();
		// With the served file and setting deleted, this next check must fetch and get 404;
		// waiting for that line proves any fetch of the earlier check would already be counted.
		check(null, null, null);
		assertTrue(requests.toString(), AppStart.waitFor(() -> failedFetches() == failed + 1, 20000));
		assertEquals(before, fetches());
	}

	@After
	public void serveTheShippedFile() throws Exception {
		// check may delete or overwrite the served file, so each test leaves the shipped one in
		// place for the next.
		Files.copy(Path.of("stubs/updateserver/Blueprint/download/AutoUpdate.txt"), served, StandardCopyOption.REPLACE_EXISTING);
	}

	/** Serves this version and date (null: no file), sets the setting file (null: none) and checks. */
	static List<String> check(String version, Date date, String setting) throws Exception {
		// Deleting the served file makes the server answer 404.
		if (version == null)
			Files.delete(served);
		else
			Files.writeString(served, "Current Version = " + version + "\nUpdate Date = " + Version.dateFormat.format(date) + "\n");
		// Deleting the setting makes the child behave as at its first start, which had none and
		// fetched.
		if (setting == null)
			AutoUpdateTest.setting.delete();
		else
			Files.writeString(AutoUpdateTest.setting.toPath(), setting);
		return program.send("check");
	}

	@Test
	public void sameVersionAndDateServedGivesNoPrompt() throws Exception {
		long before = fetches();
		// The exact running version and date are served: a fetch happens, no prompt shows, and
		// today is recorded.
		List<String> report = check(Version.versonNumber, Version.updatedDate.getTime(), null);
		assertTrue(AppStart.waitFor(() -> fetches() == before + 1, 20000));
		assertFalse(report.toString(), prompted(report));
		assertEquals(checkedToday(), Files.readString(setting.toPath()));
	}

	@Test
	public void oncePeriodHasPassedALaterDateOfTheSameVersionPrompts() throws Exception {
		long before = fetches();
		// Eight days is past the 7-day period, so the check fetches; the same version with today's
		// date then counts as newer and prompts.
		Date eightDaysAgo = new Date(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
		List<String> report = check(Version.versonNumber, new Date(), "Auto Update Check Period (days) = 7\nLast Checked Date = "
				+ Version.dateFormat.format(eightDaysAgo) + "\n");
		assertTrue(AppStart.waitFor(() -> fetches() == before + 1, 20000));
		assertTrue(report.toString(), prompted(report));
		assertEquals(checkedToday(), Files.readString(setting.toPath()));
	}

	@Test
	public void aFailedFetchOffersNothing() throws Exception {
		long before = failedFetches();
		// A 404 fetch must lead to no prompt.
		List<String> report = check(null, null, null);
		assertTrue(requests.toString(), AppStart.waitFor(() -> failedFetches() == before + 1, 20000));
		assertFalse(report.toString(), prompted(report));
	}
}
