/*
 * Loads a TrueType font from a file and installs three sizes of it as Swing UIManager defaults for
 * menus, buttons, and labels and input controls. The defaults apply to components created after
 * initAppFont runs, so it has to run before the user interface is built to take effect there.
 */
package shooter.view;

import java.awt.Font;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.UIManager;

/**
 * The AppFont class is responsible for initializing the core fonts for the
 * user interface from the Roboto font file.
 */
public class AppFont {
    
    public AppFont() {
        
    }
     
  /**
   * Initializes the user interface's font set.
   * 
   */
  public void initAppFont() {
        
        try {
            
            Font baseFont = null;
            // A relative path, which FileInputStream resolves against the process working
            // directory.
            String robotoFilePath = "./font/RobotoRegular.ttf";
            InputStream myStream;
            myStream = new BufferedInputStream(new FileInputStream(robotoFilePath));
            // Any failure here comes before every UIManager.put, so no defaults change at all.
            baseFont = Font.createFont(Font.TRUETYPE_FONT, myStream);
            
            // Sizes in points: 14 for menu entries, 13 for buttons and 12.5 for labels, check
            // boxes, combo boxes, text fields and spinners.
            Font menuFont = baseFont.deriveFont(Font.PLAIN, 14.0F); 
            Font buttonFont = baseFont.deriveFont(Font.PLAIN, 13.0F);     
            Font labelFont = baseFont.deriveFont(Font.PLAIN, 12.5F);
            
            // menu
            UIManager.put("MenuBar.font", menuFont);
            UIManager.put("Menu.font", menuFont);
            UIManager.put("MenuItem.font", menuFont);
            UIManager.put("MenuItemAccelerator.font", menuFont);
            UIManager.put("CheckBoxMenuItem.font", menuFont);
            UIManager.put("CheckBoxMenuItemAccelerator.font", menuFont);
            
            // buttons
            UIManager.put("Button.font", buttonFont);
            UIManager.put("ToggleButton.font", buttonFont);
            
            // other
            UIManager.put("Label.font", labelFont);
            UIManager.put("CheckBox.font", labelFont);
            UIManager.put("ComboBox.font", labelFont);
            UIManager.put("TextField.font", labelFont);
            UIManager.put("Spinner.font", labelFont);
            
          
        } catch (Exception ex) {
            
             // On a missing or unreadable font file only the message is printed and the look and
             // feel's own fonts stay in use.
             System.out.println(ex.getMessage()); 
        }
   }
}
