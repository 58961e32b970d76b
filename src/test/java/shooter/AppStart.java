/*
 * Brings the whole application up inside the test JVM once and gives tests the helpers to drive
 * it. start starts the dialog-answering thread first. It then repeats the normal launch: data
 * folder, look and feel, UI defaults, settings and box data, then building and showing the main
 * window. Finally it waits until the design panel shows and the event queue has settled. The
 * static frame, dialogs list and answer predicate are shared by every test; a test that swaps
 * answer resets it afterwards. waitFor, idle, onEdt and find let a test act on the event thread
 * and then inspect the settled UI.
 */
package shooter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.Predicate;

import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import com.jtattoo.plaf.hifi.HiFiLookAndFeel;

import shooter.controller.MsgHandler;
import shooter.model.AcousticData;
import shooter.model.BoxSpecs;
import shooter.model.BoxType;
import shooter.model.P12Box;
import shooter.model.P15Box;
import shooter.model.P8Box;
import shooter.model.RefAxis;
import shooter.view.AppFont;
import shooter.view.DesignPanelDisplay;
import shooter.view.MainPanelDisplay;
import shooter.view.WindowSize;

/**
 * Starts the program behind the licence check: the calls Main.main makes once the licence helper
 * has answered, in the same order. No licence is asked for or granted here. Modal dialogs that
 * the start or a job opens are answered by {@link #answerDialogs}.
 */
public final class AppStart {
	/**
	 * Set only at the end of the first start and never cleared, so every later test works on the
	 * same window and its accumulated state.
	 */
	public static MainPanelDisplay frame;
	/** Titles and texts of the dialogs answered so far. */
	public static final List<String> dialogs = new ArrayList<>();
	/** The button a dialog is answered with: the first one whose text this accepts. */
	public static volatile Predicate<String> answer = AppStart::isDefaultAnswer;

	/** The buttons that accept or close a dialog; a dialog with none of them is disposed. */
	public static boolean isDefaultAnswer(String text) {
		return text.equals("OK") || text.equals("Yes") || text.equals("Close") || text.equals("Save Selections and Close");
	}

	private AppStart() {
	}

	/** The start, once per test JVM; later calls hand back the same window. */
	public static synchronized MainPanelDisplay start(String... args) throws Exception {
		// A second call returns at once without running any setup, so tests do not each get a
		// fresh application.
		if (frame != null)
			return frame;
		// Runs before any setup, because later steps can open modal dialogs, such as the resize
		// confirmation below, that would otherwise block this thread for good.
		answerDialogs();
		Main.appDataDir = System.getenv("APPDATA") + File.separatorChar + "BlueprintV" + Version.versonNumber;
		// mkdirs also creates any missing parent folders and does nothing if the folder already
		// exists.
		new File(Main.appDataDir).mkdirs();
		System.setProperty("java.awt.headless", "false");
		System.setProperty("j3d.transparentOffScreen", "true");
		Properties props = new Properties();
		props.put("logoString", "");
		// The theme properties are installed before the look and feel is selected by class name on
		// the next line.
		HiFiLookAndFeel.setCurrentTheme(props);
		UIManager.setLookAndFeel("com.jtattoo.plaf.hifi.HiFiLookAndFeel");
		UIManager.put("Panel.alterBackground", new Color(78, 84, 90));
		UIManager.put("Panel.background", new Color(24, 26, 28));
		UIManager.put("Panel.darkBackground", new Color(4, 5, 6));
		UIManager.put("Panel.foreground", new Color(255, 255, 255));
		UIManager.put("Panel.lightBackground", new Color(24, 26, 28));
		UIManager.put("TextArea.background", new Color(52, 55, 59));
		new AppFont().initAppFont();
		// The dispatcher sees key events for the whole application before the focused component
		// does.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new AppKeyListener());
		InputMap im = (InputMap) UIManager.get("Button.focusInputMap");
		// Mapping both space strokes to "none" means a focused button is no longer pressed by the
		// space bar.
		im.put(KeyStroke.getKeyStroke("pressed SPACE"), "none");
		im.put(KeyStroke.getKeyStroke("released SPACE"), "none");
		UIManager.put("ScrollBar.width", 14);

		// Failures here are swallowed so that start carries on. Because the three calls share one
		// try, an exception in GeneralSetting also skips AutoSave.init and BoxType.init.
		try {GeneralSetting.readGeneralSetting();AutoSave.init();BoxType.init();}catch(Exception ex) {}
		try {LastDirectory.init();}catch(Exception ex) {}
		WindowSize.readWindowSize();
		P15Box.initP15BoxFaces();
		P12Box.initP12BoxFaces();
		P8Box.initP8BoxFaces();
		AcousticData.initAcousticData();
		BoxSpecs.set_H_Directivity();
		BoxSpecs.set_V_Directivity();

		Toolkit tk = Toolkit.getDefaultToolkit();
		// Defaults to 80 percent of the screen, with a floor of 640 by 480. Example: a 1920 by
		// 1080 screen gives 1536 by 864.
		int appWidth = Math.max(640, (int) Math.round(tk.getScreenSize().getWidth() * 0.8));
		int appHeight = Math.max(480, (int) Math.round(tk.getScreenSize().getHeight() * 0.8));
		// A remembered size replaces the default only when both its width and height are positive.
		if (WindowSize.Remember_Window_Size && WindowSize.Main_Window_Size.width > 0 && WindowSize.Main_Window_Size.height > 0) {
			appWidth = WindowSize.Main_Window_Size.width;
			appHeight = WindowSize.Main_Window_Size.height;
		}
		MainPanelDisplay f = new MainPanelDisplay(appWidth, appHeight);
		Main.frame = f;
		// Closing the window does nothing by itself, so a stray close during tests cannot end the
		// application.
		f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		DesignPanelDisplay.initCommandLine();
		MsgHandler.getHandler().initDesignPanels();
		f.getContentPane().addHierarchyBoundsListener(new HierarchyBoundsListener() {
			@Override
			public void ancestorMoved(HierarchyEvent e) {
				// Deferred to the event queue, and any exception is swallowed, so moving the
				// window never fails the move.
				SwingUtilities.invokeLater(() -> {
					try {f.designPanelDisplay.updateGraphDialogLoc();}catch(Exception exc) {}
				});
			}

			@Override
			public void ancestorResized(HierarchyEvent e) {
				// Each scale is the current size over the original size, capped at 1. Example: a
				// height of 540 with originalH 1080 gives 0.5, while any window taller than the
				// original keeps 1.0.
				Main.hScale = ((double) f.getHeight()) / Main.originalH;
				Main.wScale = ((double) f.getWidth()) / Main.originalW;
				if (Main.hScale > 1.0) Main.hScale = 1.0;
				if (Main.wScale > 1.0) Main.wScale = 1.0;
				f.resize();
				SwingUtilities.invokeLater(() -> {
					try {f.designPanelDisplay.updateGraphDialogHeight();}catch(Exception exc) {}
				});
			}
		});
		f.setIconImage(new ImageIcon(f.getClass().getResource("img/Blueprint_Small_Logo.png")).getImage());
		f.setTitle("Blueprint Version " + Version.versonNumber);
		SwingUtilities.updateComponentTreeUI(f);
		f.setLocationRelativeTo(null);
		MsgHandler.getHandler().addRefAxis(new RefAxis("Main", false, "", true, 0.0, 0.0, 0.0), false, false);
		// contains is true only over the glass pane's child components. Clicks anywhere else pass
		// through to the window beneath, while the children still receive their own clicks.
		JPanel glassPane = new JPanel() {
			@Override
			public boolean contains(int x, int y) {
				for (Component c : getComponents())
					if (c.contains(SwingUtilities.convertPoint(this, x, y, c)))
						return true;
				return false;
			}
		};
		glassPane.setOpaque(false);
		f.setGlassPane(glassPane);
		// Maximised only when there is no usable remembered size, which is the same test as the
		// one that chose the size above.
		if (!WindowSize.Remember_Window_Size || WindowSize.Main_Window_Size.width <= 0 || WindowSize.Main_Window_Size.height <= 0)
			f.setExtendedState(JFrame.MAXIMIZED_BOTH);
		if (WindowSize.Remember_Window_Size && WindowSize.Main_Window_Size.width > 0 && WindowSize.Main_Window_Size.height > 0) {
			Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
			if (WindowSize.Main_Window_Size.width > screen.width || WindowSize.Main_Window_Size.height > screen.height) {
				// This modal dialog is answered by the dialog-answering thread. Its Yes button
				// passes isDefaultAnswer, so by default the window is maximised.
				int n = JOptionPane.showConfirmDialog(null,
						"The saved window size is bigger than the current screen size. Do you wish to resize to the current screen?",
						"Resize Confirm", JOptionPane.YES_NO_OPTION);
				if (n == JOptionPane.YES_OPTION)
					f.setExtendedState(JFrame.MAXIMIZED_BOTH);
			}
		}
		f.setVisible(true);
		AutoUpdate.checkForUpdate();
		if (GeneralSetting.isInit)
			BoxType.selectBoxTypes(false);
		GeneralSetting.displayReleaseNote();
		// A first argument that is not empty is opened as a file once the event queue reaches it.
		if (args.length > 0 && args[0].length() > 0) {
			final String fileName = args[0];
			SwingUtilities.invokeLater(() -> f.openFile(fileName));
		}
		GeneralSetting.isInit = false;
		f.selectDesignMenuAfter2Seconds();
		// frame is set before the wait, and the result of waitFor is not checked. If the design
		// panel never shows within 20 seconds, start still returns the window and the caller's own
		// checks must catch it.
		frame = f;
		waitFor(() -> f.designPanelDisplay != null && f.designPanelDisplay.isShowing(), 20000);
		idle();
		return f;
	}

	/** A daemon thread that answers every modal dialog that shows, recording its title and text. */
	static void answerDialogs() {
		// Polls every 150 ms and never stops. The loop's catch keeps it alive after any exception,
		// including an interrupt.
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(150);
					for (Window w : Window.getWindows()) {
						// Only showing, modal JDialogs are handled; non-modal dialogs are left for
						// tests to drive.
						if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
							JDialog d = (JDialog) w;
							StringBuilder text = new StringBuilder(d.getTitle() == null ? "" : d.getTitle());
							List<JButton> buttons = new ArrayList<>();
							collect(d.getContentPane(), text, buttons);
							JButton pick = null;
							// Picks the first button, in component order, whose text the current
							// predicate accepts. Buttons with null text are skipped.
							for (JButton b : buttons)
								if (pick == null && b.getText() != null && answer.test(b.getText()))
									pick = b;
							// The list is written on this thread and read by tests on another, so
							// access goes through its monitor.
							synchronized (dialogs) {
								dialogs.add(text.toString());
							}
							if (pick != null) {
								JButton p = pick;
								// The click or the dispose runs on the event thread, so the
								// dialog's own handlers run there as usual.
								SwingUtilities.invokeLater(p::doClick);
							} else {
								SwingUtilities.invokeLater(d::dispose);
							}
							// The pause gives the dialog time to close before the next scan.
							// Without it, the same dialog could be seen again and recorded twice.
							Thread.sleep(300);
						}
					}
				} catch (Exception e) {
					// keep answering
				}
			}
		}, "dialog-answerer");
		// A daemon thread, so its endless loop does not keep the JVM alive after the tests end.
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Depth-first walk. Label and text component contents are appended with " | ", so a dialog
	 * titled "Delete" with a label "Are you sure?" records "Delete | Are you sure?". Every Swing
	 * component is a Container, so the walk reaches nested panels and the children of buttons
	 * alike.
	 */
	private static void collect(Container c, StringBuilder text, List<JButton> buttons) {
		for (Component k : c.getComponents()) {
			if (k instanceof JButton)
				buttons.add((JButton) k);
			else if (k instanceof javax.swing.JLabel)
				text.append(" | ").append(((javax.swing.JLabel) k).getText());
			else if (k instanceof javax.swing.text.JTextComponent)
				text.append(" | ").append(((javax.swing.text.JTextComponent) k).getText());
			if (k instanceof Container)
				collect((Container) k, text, buttons);
		}
	}

	/** Waits until the condition holds, up to the given milliseconds. */
	public static boolean waitFor(java.util.function.BooleanSupplier cond, long millis) throws InterruptedException {
		// The condition is tested once more after the deadline, so a condition that turns true
		// during the last sleep still counts.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (cond.getAsBoolean())
				return true;
			Thread.sleep(100);
		}
		return cond.getAsBoolean();
	}

	/** Lets the event queue run empty. */
	public static void idle() throws Exception {
		// invokeAndWait returns only after the events queued before it have run. The second round
		// catches events that the first round posted.
		Thread.sleep(200);
		SwingUtilities.invokeAndWait(() -> { });
		Toolkit.getDefaultToolkit().sync();
		Thread.sleep(200);
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Runs code on the event thread and waits for it. */
	public static void onEdt(Runnable r) throws Exception {
		// Must be called from a thread other than the event thread, since invokeAndWait throws an
		// Error when called on it.
		SwingUtilities.invokeAndWait(r);
		idle();
	}

	/** Finds a component of the window by its name, or null. */
	public static Component find(Container root, String name) {
		// Depth-first, returning the first match in component order. A component with a null name
		// never matches, but a null name argument throws NullPointerException.
		for (Component c : root.getComponents()) {
			if (name.equals(c.getName()))
				return c;
			if (c instanceof Container) {
				Component k = find((Container) c, name);
				if (k != null)
					return k;
			}
		}
		return null;
	}
}
