/*
 * Starts the desktop application: it creates a per-version user data directory, installs the look
 * and feel and UI defaults, and then checks the license through the shared QuickLicense channel
 * while an initialization dialog is shown, exiting on any failure. Once the license passes, it
 * loads settings and model tables, builds the main frame, sizes it from the screen or a remembered
 * size, and adds a listener that keeps the static scale factors in step with the frame. After the
 * frame is visible it reads the serial number, checks for updates, runs first-run steps and opens
 * a file passed as the first argument.
 */
package shooter;

import com.jtattoo.plaf.hifi.HiFiLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.io.File;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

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

@SuppressWarnings({"serial"})
public class Main {
    // Current unit system, starting as metric.
    public static String unit = Unit.METRIC;
    // Reference size for the scale factors: the frame size is divided by it, so a frame 1000
    // pixels wide gives wScale 0.5.
    public static double originalW = 2000.0;
    public static double originalH = 1080.0;
    // Updated by the resize listener and capped at 1.0, so these factors can only shrink the
    // layout, never enlarge it.
    public static double hScale =1.0, wScale = 1.0;

    public static JFrame frame;
    public static double rayDist = 75.0;// distnace (in meter) where ray will cross at
    public static double rayDistMin = 75.0;
    public static boolean designModified = false;
    // Single license channel shared by releaseLicense, restoreLicense and main.
    public static QuickLicense commandInterface = new QuickLicense();
    public static String appDataDir ="";

    // Sends a remote release request and returns the reply, or "Error" if the call throws;
    // sendMessage catches its own failures, so an unanswered request comes back as an empty
    // string.
    public static String releaseLicense() {

        String result = "";
        try {
            result = commandInterface.sendMessage("REQUEST:RemoteRelease" + ";" + "shared" + ";" + "BlueprintAVLicense" + ";" + "999");

        } catch (Exception exc) {
            result = "Error";
        }
        return result;

    }

    // Same request format as releaseLicense; main treats the reply "Restored", in any case, as
    // success.
    public static String restoreLicense() {
        String result = "";
        try {
            result = commandInterface.sendMessage("REQUEST:RemoteRestore" + ";" + "shared" +";"+"BlueprintAVLicense"+";"+"999");

        } catch (Exception exc) {
            result = "Error";

        }
        return result;

    }


    public static void main(String[] args)  {

        // Each version gets its own directory under APPDATA.
        appDataDir = System.getenv("APPDATA") + File.separatorChar +"BlueprintV" +Version.versonNumber;
        try {
            File appDir = new File(appDataDir);
            if(!appDir.exists()) {
                new File(appDataDir).mkdir();
            }else if(appDir.isDirectory() == false ) {
                JOptionPane.showMessageDialog(frame, "There is a file named " +appDataDir+".\n"
                										+"Please rename the file and restart Blueprint.\n"
                										+"A directory with the name is needed to save user data.");
                System.exit(0);
            }
        }catch(Exception exc) {}
        
        // These properties must be set before AWT and Java 3D first read them.
        System.setProperty("java.awt.headless", "false");
        System.setProperty("j3d.transparentOffScreen", "true");

        try {
            Properties props = new Properties();
            // Theme properties are set before the look and feel is installed so that it picks them
            // up.
            props.put( "logoString", "" );
            HiFiLookAndFeel.setCurrentTheme(props);
            UIManager.setLookAndFeel("com.jtattoo.plaf.hifi.HiFiLookAndFeel");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // These overrides come after setLookAndFeel, because installing a look and feel replaces
        // the UIManager defaults.
        UIManager.put("Panel.alterBackground",new Color(78,84,90));  // Table Holder
        UIManager.put("Panel.background",new Color(24,26,28));   // Table selected row background    ColorChooser label
        UIManager.put("Panel.darkBackground",new Color(4,5,6));  // FontChooser Label Panel
        UIManager.put("Panel.foreground",new Color(255,255,255));
        UIManager.put("Panel.lightBackground",new Color(24,26,28));  // ColorChooser  HSV Panel
        UIManager.put("TextArea.background",new Color(52,55,59));

        new AppFont().initAppFont();
        KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // A global dispatcher sees every key event before the focused component does.
        manager.addKeyEventDispatcher( new AppKeyListener());

        // Remove Pressed and Released Events
        InputMap im = (InputMap) UIManager.get("Button.focusInputMap");
        // Binding both space strokes to "none" stops the space bar from clicking whichever button
        // holds focus.
        im.put(KeyStroke.getKeyStroke("pressed SPACE"), "none");
        im.put(KeyStroke.getKeyStroke("released SPACE"), "none");
        try {
            UIManager.put("ScrollBar.width",new Integer(14));
        }catch(Exception ex) {}

        // Non-modal dialog shown while the license is checked and the models load; it is disposed
        // once the main frame is built.
        JDialog initDialog = new JDialog();
        initDialog.setTitle("Blueprint");
        initDialog.setLayout(new BorderLayout());
        JLabel msg = new JLabel("Initialization");
        JPanel msgPanel =new JPanel(new FlowLayout(FlowLayout.CENTER, 25, 10));
        msgPanel.add(msg);
        initDialog.add(msgPanel, BorderLayout.CENTER);
        initDialog.setAlwaysOnTop(false);
        initDialog.pack();
        initDialog.setLocationRelativeTo(null);
        initDialog.setVisible(true);

        String response = "";

        try{
            response = commandInterface.sendMessage("REQUEST:SharedTicketFolder");
        }catch(Exception exc) {}

        // A blank reply falls back to the platform default folder. A reply equal to the request
        // means no answer came back, so it falls back as well. Any other reply is taken as a
        // folder path.
        if(response != null && response.trim().length()==0) {
            commandInterface.setControlDataFolder();
        }else if(response != null && !response.equals("REQUEST:SharedTicketFolder")) {
            File temp = new File(response);
            // The path is kept only if it exists and is readable and writable; otherwise the
            // folder stays as it was.
            if(temp.exists() && temp.canRead() && temp.canWrite()) {
                commandInterface.sharedTicketFolder = response;
            }
        }else {
            commandInterface.setControlDataFolder();
        }

        response = "";

        try{
            response = commandInterface.sendMessage("REQUEST:shared"+";"+"BlueprintAVLicense"+";"+"1.0"+";"+"999"+";;");
        }catch(Exception exc) {}

        // An empty reply splits into one element, fails the length check and ends in the "Response
        // Empty" exit.
        String[] responseMsgs = response.split(";");
        // A valid reply has exactly 12 fields: index 1 holds the activation time, index 3 the
        // execution count and index 10 the return code.
        if(responseMsgs.length==12) {

            String activationTime = responseMsgs[1];
            String executionCount = responseMsgs[3];
            try {
                int iReturnCode = Integer.parseInt(responseMsgs[10].trim());
                boolean licenseRestored = false;
                // Every negative code ends the app after its message. For -25 the user may restore
                // the license, but even a successful restore exits and asks for a restart.
                if(iReturnCode < 0) {
                    if(iReturnCode == -1) JOptionPane.showMessageDialog(null, "License has expired.");
                    else if(iReturnCode == -8 || iReturnCode == -39) {
                        // No message is shown for these codes
                    }else if(iReturnCode == -19){
                        JOptionPane.showMessageDialog(null, "License is reset. Please restart Blueprint.");
                    }else if(iReturnCode == -11)
                        JOptionPane.showMessageDialog(null, "Resetting the license is required. Please contact Example Audio Co.");
                    else if(iReturnCode==-25) {
                        int n = JOptionPane.showConfirmDialog(null,
                                "This license has been blocked.\n" +
                                "Do you want to restore the license?",
                                "Restore License",
                                JOptionPane.YES_NO_OPTION);
                        if(n == JOptionPane.YES_OPTION){
                            if(restoreLicense().equalsIgnoreCase("Restored")) licenseRestored=true;
                        }
                    }else JOptionPane.showMessageDialog(null, "License Verification Error: Please contact Example Audio Co. with the error code: "+iReturnCode+".");
                    if(licenseRestored) {
                        JOptionPane.showMessageDialog(null, "License is restored. Please restart Blueprint");
                    }
                    System.exit(0);
                }
            }catch(Exception exc) {
                JOptionPane.showMessageDialog(null, "License Verification Error (Return Code Parse): Please contact Example Audio Co.: "+response);
                System.exit(0);
            }
            // Shown only on the first run after activation: the activation time is nonzero and the
            // execution count is "1". The init dialog is hidden meanwhile so it does not cover the
            // message.
            if(!activationTime.equals("0") && executionCount.equals("1")) {
                initDialog.setVisible(false);
                JOptionPane.showMessageDialog(null, "Congratulations. Blueprint is activated.", "Activated", JOptionPane.PLAIN_MESSAGE);
                initDialog.setVisible(true);
            }

        }else {
            JOptionPane.showMessageDialog(null, "License Verification Error (Response Empty): Please contact Example Audio Co.: "+response);
            System.exit(0);
        }

        initDialog.setAlwaysOnTop(true);
        // The three calls share one try, so an exception in readGeneralSetting skips AutoSave and
        // BoxType initialization.
        try {GeneralSetting.readGeneralSetting();AutoSave.init();BoxType.init();}catch(Exception ex) {}
        try {LastDirectory.init();}catch(Exception ex) {}

	WindowSize.readWindowSize();        
	P15Box.initP15BoxFaces();
	P12Box.initP12BoxFaces();
	P8Box.initP8BoxFaces();
	AcousticData.initAcousticData();
        BoxSpecs.set_H_Directivity();
        BoxSpecs.set_V_Directivity();

        // Fallback size, used if the screen query throws.
        int appWidth = 1167;
        int appHeight = 770;

        
        try{
        	Toolkit tk = Toolkit.getDefaultToolkit();
        	int xSize = (int) tk.getScreenSize().getWidth();
        	int ySize = (int) tk.getScreenSize().getHeight();
        	// Uses 80% of the screen, for example 1920x1080 becomes 1536x864.
        	xSize = (int) Math.round(xSize *0.8);
        	ySize = (int) Math.round(ySize *0.8);

        	appWidth = xSize;
        	appHeight = ySize;
        }catch(Exception ex) {};

        // Enforces a minimum size of 640x480.
        if(appWidth <= 640) appWidth = 640;
        if(appHeight <= 480) appHeight = 480;
        // A remembered size overrides the computed one only when remembering is on and both
        // dimensions are positive.
        if(WindowSize.Remember_Window_Size && WindowSize.Main_Window_Size.width > 0 && WindowSize.Main_Window_Size.height > 0) {
            appWidth = WindowSize.Main_Window_Size.width;
            appHeight = WindowSize.Main_Window_Size.height;
        }

        frame = new MainPanelDisplay(appWidth, appHeight);

        // The close button does not dispose of the frame or exit by itself.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        DesignPanelDisplay.initCommandLine();

        MsgHandler.getHandler().initDesignPanels();
         
        frame.getContentPane().addHierarchyBoundsListener(new HierarchyBoundsListener() {
			@Override
			public void ancestorMoved(HierarchyEvent e) {
				// Deferred to a later event so the graph dialog is placed after the move is
				// processed; failures are ignored.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						try {((MainPanelDisplay)frame).designPanelDisplay.updateGraphDialogLoc();
						}catch(Exception exc) {}
					}
				});
			}

			@Override
			public void ancestorResized(HierarchyEvent e) {
                // For example, a 1600x900 frame gives wScale 0.8 and hScale 0.833, while a
                // 2400-wide frame gives 1.2, which is capped to 1.0.
                hScale = ((double)frame.getHeight())/originalH;
                wScale = ((double)frame.getWidth())/originalW;
                if(hScale > 1.0) hScale = 1.0;
                if(wScale > 1.0) wScale = 1.0;
                ((MainPanelDisplay)frame).resize();
				// The frame is resized first, and the graph dialog height update is queued after
				// it.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						try {((MainPanelDisplay)frame).designPanelDisplay.updateGraphDialogHeight();
						}catch(Exception exc) {}
					}
				});
			}
		});


        // getResource resolves relative to the frame's runtime class, MainPanelDisplay in
        // shooter.view, so the image must sit in that package's img folder.
        frame.setIconImage(new ImageIcon(frame.getClass().getResource("img/Blueprint_Small_Logo.png")).getImage());
        frame.setTitle("Blueprint Version " + Version.versonNumber);
        // Refreshes components created before this point so they use the installed look and feel
        // and the overridden defaults.
        SwingUtilities.updateComponentTreeUI(frame);
        frame.setLocationRelativeTo(null);
        double x = 0.0;
        double y=0.0;
        double angleVal = 0.0;
        // A main reference axis at the origin with angle 0 is added before the frame is shown.
        RefAxis refAxis = new RefAxis("Main",false,"",true, x, y,angleVal);
        MsgHandler.getHandler().addRefAxis(refAxis,false,false);

        // Create a transparent glass pane
        JPanel glassPane = new JPanel() {
            // Only let mouse events go through to the glassPane if
            // they lie within one of the glassPane's children.
            @Override
			public boolean contains(int x, int y) {
                // Returning true only over a child lets clicks on empty glass fall through to the
                // components beneath.
                Component[] components = getComponents();
                for (int i=0; i<components.length; ++i) {
                    Component component = components[i];
                    Point containerPoint = SwingUtilities.convertPoint(this, x, y, component);
                    if (component.contains(containerPoint)) return true;
                }
                return false;
            }
        };
        glassPane.setOpaque(false);
        frame.setGlassPane(glassPane);
        initDialog.dispose();

        // The frame is maximized when there is no usable remembered size.
        if(!WindowSize.Remember_Window_Size ||  WindowSize.Main_Window_Size.width <=0 || WindowSize.Main_Window_Size.height <=0){
            frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        }

        // Compared against the usable screen bounds, which exclude the taskbar. Answering No keeps
        // the oversized remembered size.
        if(WindowSize.Remember_Window_Size &&  WindowSize.Main_Window_Size.width >0 && WindowSize.Main_Window_Size.height >0) {
        	Rectangle screenSize = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        	int width = (int)screenSize.width;
        	int height = (int)screenSize.height;
        	if(WindowSize.Main_Window_Size.width  > width || WindowSize.Main_Window_Size.height > height) {
                int n = JOptionPane.showConfirmDialog(
                        null,
                        "The saved window size is bigger than the current screen size. Do you wish to resize to the current screen?",
                        "Resize Confirm",
                        JOptionPane.YES_NO_OPTION);
                if(n == JOptionPane.YES_OPTION) {
                    frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
                }
        	}
        }

        frame.setVisible(true);

        response = "";

        try{
            response = commandInterface.sendMessage("REQUEST:SerialNumberRead"+";"+"shared"+";"+"BlueprintAVLicense"+";"+"999");
        }catch(Exception exc) {}
        // The serial number is accepted only if the reply is exactly 23 characters; otherwise
        // serialNo is left unchanged.
        if(response.length() == 23){
            commandInterface.serialNo = response;
        }

        AutoUpdate.checkForUpdate();
		
        // Box types are chosen only on the first run, while isInit is still true.
        if(GeneralSetting.isInit)
            BoxType.selectBoxTypes(false);
        GeneralSetting.displayReleaseNote();

        if(args.length >0) {
            try{
                final String fileName = args[0];
                if(fileName.length()>0) {
                    // The file is opened on the event thread, after the startup events already
                    // queued.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            ((MainPanelDisplay) frame).openFile(fileName);
                        }
                    });
                }
            }catch(Exception exc) {}
        }
        // Cleared after the first-run steps so they do not repeat.
        GeneralSetting.isInit = false;
        ((MainPanelDisplay) frame).selectDesignMenuAfter2Seconds();
    }
}
