package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import shooter.controller.ObjLinkListener;

/**
 * Form panel for one object surface with four vertices. For each vertex it holds an x, y, z text
 * field and a d, v, h text field, plus per-field right-click copy/paste menus.
 */
public class DesignRoomObjSurfacePanel extends JPanel implements ActionListener, FocusListener, ChangeListener, ObjLinkListener {

    /**
     * All vertex fields start null and are set from outside this class. updateFocus checks for
     * null, but the assignV*ContextMenu methods do not.
     */
    public JTextField v0x=null;
    public JTextField v0y=null;
    public JTextField v0z=null;
    public JTextField v1x=null;
    public JTextField v1y=null;
    public JTextField v1z=null;
    public JTextField v2x=null;
    public JTextField v2y=null;
    public JTextField v2z=null;
    public JTextField v3x=null;
    public JTextField v3y=null;
    public JTextField v3z=null;
    public JTextField v0d=null;
    public JTextField v0v=null;
    public JTextField v0h=null;
    public JTextField v1d=null;
    public JTextField v1v=null;
    public JTextField v1h=null;
    public JTextField v2d=null;
    public JTextField v2v=null;
    public JTextField v2h=null;
    public JTextField v3d=null;
    public JTextField v3v=null;
    public JTextField v3h=null;

    /**
     * A single handler instance is shared by every menu item built here. Items with the same label
     * in different menus differ only by their component name.
     */
    public ActionListener copyPasteHandler = new CopyPasteHandler();

    /**
     * Moves keyboard focus to the field named by nextFocus, such as "v2y" or "V2Y", since the
     * match ignores case. An unknown name does nothing. A null name throws NullPointerException
     * from equalsIgnoreCase.
     */
    public void updateFocus(String nextFocus){

        if (nextFocus.equalsIgnoreCase("V0X")){

            // The request is deferred with invokeLater so it runs after the event now being
            // handled. Focus changes made while that event is still being processed could
            // otherwise be overridden.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // The field is checked for null when the deferred task runs, not when it is
                    // queued. A field cleared in between is skipped instead of throwing.
                    if (v0x!=null){
                        v0x.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V0Y")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v0y!=null){
                        v0y.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V0Z")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v0z!=null){
                        v0z.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V1X")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v1x!=null){
                        v1x.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V1Y")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v1y!=null){
                        v1y.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V1Z")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v1z!=null){
                        v1z.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V2X")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v2x!=null){
                        v2x.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V2Y")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v2y!=null){
                        v2y.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V2Z")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v2z!=null){
                        v2z.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V3X")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v3x!=null){
                        v3x.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V3Y")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v3y!=null){
                        v3y.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V3Z")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v3z!=null){
                        v3z.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V0D")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v0d!=null){
                        v0d.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V0H")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v0h!=null){
                        v0h.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V0V")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v0v!=null){
                        v0v.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V1D")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v1d!=null){
                        v1d.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V1H")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v1h!=null){
                        v1h.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V1V")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v1v!=null){
                        v1v.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V2D")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v2d!=null){
                        v2d.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V2H")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v2h!=null){
                        v2h.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V2V")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v2v!=null){
                        v2v.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V3D")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v3d!=null){
                        v3d.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V3H")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v3h!=null){
                        v3h.requestFocus();
                    }
                }
            });
        }else if (nextFocus.equalsIgnoreCase("V3V")){

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (v3v!=null){
                        v3v.requestFocus();
                    }
                }
            });
        }
    }

    /**
     * Shows its popup on a text field on right-click. It must only be added to JTextField
     * components, because mouseReleased casts the event source to JTextField.
     */
    class ContextMenuListener extends MouseAdapter {
        JPopupMenu cMenu;
        /**
         * The press position is kept so the release can be compared against it. Both values start
         * at 0 until the first press.
         */
        int mouseX = 0, mouseY = 0;

        ContextMenuListener(JPopupMenu popupMenu) {
            cMenu = popupMenu;
        }

        @Override
        public void mousePressed(MouseEvent e) {

            mouseX = e.getX();
            mouseY = e.getY();
        }

        @Override
        public void mouseReleased(MouseEvent e) {

            // A listener on any other component type throws ClassCastException here.
            JTextField txtField = (JTextField) e.getSource();

            // Disabled fields never show the menu, so copy/paste cannot be reached through them.
            if (txtField.isEnabled()){

                displayPopupMenu(e);
            }
        }

        private void displayPopupMenu(MouseEvent e) {
            // The release event itself must be the popup trigger, and the mouse must not have
            // moved since the press. For example, a press at (10,5) and release at (11,5) shows
            // nothing. The menu is placed at the release point, in the field's own coordinates.
            if (e.isPopupTrigger() && e.getX()==mouseX && e.getY()==mouseY) {
                cMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    /**
     * Builds a separate four-item menu for each of v3x, v3y and v3z. v3x, v3y and v3z must already
     * be non-null, or this throws NullPointerException. Each call adds another listener per field,
     * so calling it twice makes each right-click handled twice.
     */
    public void assignV3ContextMenu(){

        // Item names follow the pattern Copy or Paste, then the vertex, then an optional axis.
        // "CopyV3" and "PasteV3" act on the whole vertex, while "CopyV3X" and "PasteV3X" act on
        // one field. The same rule applies to the y and z menus below.
        JMenuItem xMenuItem1 = new JMenuItem("Copy Vertex");
        xMenuItem1.setName("CopyV3");
        xMenuItem1.addActionListener(this.copyPasteHandler);
        JMenuItem xMenuItem2 = new JMenuItem("Paste Vertex");
        xMenuItem2.setName("PasteV3");
        xMenuItem2.addActionListener(this.copyPasteHandler);
        JMenuItem xMenuItem3 = new JMenuItem("Copy Field");
        xMenuItem3.setName("CopyV3X");
        xMenuItem3.addActionListener(this.copyPasteHandler);
        JMenuItem xMenuItem4 = new JMenuItem("Paste Field");
        xMenuItem4.setName("PasteV3X");
        xMenuItem4.addActionListener(this.copyPasteHandler);

        // Each field gets its own menu and item objects. A Swing component can have only one
        // parent, so adding the same item to a second menu would take it out of the first.
        JPopupMenu xContextMenu = new JPopupMenu();
        xContextMenu.add(xMenuItem1);
        xContextMenu.add(xMenuItem2);
        xContextMenu.add(xMenuItem3);
        xContextMenu.add(xMenuItem4);

        JMenuItem yMenuItem1 = new JMenuItem("Copy Vertex");
        yMenuItem1.setName("CopyV3");
        yMenuItem1.addActionListener(this.copyPasteHandler);
        JMenuItem yMenuItem2 = new JMenuItem("Paste Vertex");
        yMenuItem2.setName("PasteV3");
        yMenuItem2.addActionListener(this.copyPasteHandler);
        JMenuItem yMenuItem3 = new JMenuItem("Copy Field");
        yMenuItem3.setName("CopyV3Y");
        yMenuItem3.addActionListener(this.copyPasteHandler);
        JMenuItem yMenuItem4 = new JMenuItem("Paste Field");
        yMenuItem4.setName("PasteV3Y");
        yMenuItem4.addActionListener(this.copyPasteHandler);

        JPopupMenu yContextMenu = new JPopupMenu();
        yContextMenu.add(yMenuItem1);
        yContextMenu.add(yMenuItem2);
        yContextMenu.add(yMenuItem3);
        yContextMenu.add(yMenuItem4);

        JMenuItem zMenuItem1 = new JMenuItem("Copy Vertex");
        zMenuItem1.setName("CopyV3");
        zMenuItem1.addActionListener(this.copyPasteHandler);
        JMenuItem zMenuItem2 = new JMenuItem("Paste Vertex");
        zMenuItem2.setName("PasteV3");
        zMenuItem2.addActionListener(this.copyPasteHandler);
        JMenuItem zMenuItem3 = new JMenuItem("Copy Field");
        zMenuItem3.setName("CopyV3Z");
        zMenuItem3.addActionListener(this.copyPasteHandler);
        JMenuItem zMenuItem4 = new JMenuItem("Paste Field");
        zMenuItem4.setName("PasteV3Z");
        zMenuItem4.addActionListener(this.copyPasteHandler);

        JPopupMenu zContextMenu = new JPopupMenu();
        zContextMenu.add(zMenuItem1);
        zContextMenu.add(zMenuItem2);
        zContextMenu.add(zMenuItem3);
        zContextMenu.add(zMenuItem4);

        // Each field gets a separate listener instance because the listener stores the press
        // position. A shared listener would still work, but it would have to be built with one
        // menu.
        ContextMenuListener xListener = new ContextMenuListener(xContextMenu);
        this.v3x.addMouseListener(xListener);

        ContextMenuListener yListener = new ContextMenuListener(yContextMenu);
        this.v3y.addMouseListener(yListener);

        ContextMenuListener zListener = new ContextMenuListener(zContextMenu);
        this.v3z.addMouseListener(zListener);
    }

    /**
     * Same layout as assignV3ContextMenu for vertex 2. The items are named "CopyV2", "PasteV2",
     * and "CopyV2X" through "PasteV2Z". v2x, v2y and v2z must be non-null before the call.
     */
    public void assignV2ContextMenu(){

        JMenuItem xMenuItem1 = new JMenuItem("Copy Vertex");
        xMenuItem1.setName("CopyV2");
        xMenuItem1.addActionListener(this.copyPasteHandler);
        JMenuItem xMenuItem2 = new JMenuItem("Paste Vertex");
        xMenuItem2.setName("PasteV2");
        xMenuItem2.addActionListener(this.copyPasteHandler);
        JMenuItem xMenuItem3 = new JMenuItem("Copy Field");
        xMenuItem3.setName("CopyV2X");
        xMenuItem3.addActionListener(this.copyPasteHandler);
        JMenuItem xMenuItem4 = new JMenuItem("Paste Field");
        xMenuItem4.setName("PasteV2X");
        xMenuItem4.addActionListener(this.copyPasteHandler);

        JPopupMenu xContextMenu = new JPopupMenu();
        xContextMenu.add(xMenuItem1);
        xContextMenu.add(xMenuItem2);
        xContextMenu.add(xMenuItem3);
        xContextMenu.add(xMenuItem4);

        JMenuItem yMenuItem1 = new JMenuItem("Copy Vertex");
        yMenuItem1.setName("CopyV2");
        yMenuItem1.addActionListener(this.copyPasteHandler);
        JMenuItem yMenuItem2 = new JMenuItem("Paste Vertex");
        yMenuItem2.setName("PasteV2");
        yMenuItem2.addActionListener(this.copyPasteHandler);
        JMenuItem yMenuItem3 = new JMenuItem("Copy Field");
        yMenuItem3.setName("CopyV2Y");
        yMenuItem3.addActionListener(this.copyPasteHandler);
        JMenuItem yMenuItem4 = new JMenuItem("Paste Field");
        yMenuItem4.setName("PasteV2Y");
        yMenuItem4.addActionListener(this.copyPasteHandler);

        JPopupMenu yContextMenu = new JPopupMenu();
        yContextMenu.add(yMenuItem1);
        yContextMenu.add(yMenuItem2);
        yContextMenu.add(yMenuItem3);
        yContextMenu.add(yMenuItem4);

        JMenuItem zMenuItem1 = new JMenuItem("Copy Vertex");
        zMenuItem1.setName("CopyV2");
        zMenuItem1.addActionListener(this.copyPasteHandler);
        JMenuItem zMenuItem2 = new JMenuItem("Paste Vertex");
        zMenuItem2.setName("PasteV2");
        zMenuItem2.addActionListener(this.copyPasteHandler);
        JMenuItem zMenuItem3 = new JMenuItem("Copy Field");
        zMenuItem3.setName("CopyV2Z");
        zMenuItem3.addActionListener(this.copyPasteHandler);
        JMenuItem zMenuItem4 = new JMenuItem("Paste Field");
        zMenuItem4.setName("PasteV2Z");
        zMenuItem4.addActionListener(this.copyPasteHandler);

        JPopupMenu zContextMenu = new JPopupMenu();
        zContextMenu.add(zMenuItem1);
        zContextMenu.add(zMenuItem2);
        zContextMenu.add(zMenuItem3);
        zContextMenu.add(zMenuItem4);

        ContextMenuListener xListener = new ContextMenuListener(xContextMenu);
        this.v2x.addMouseListener(xListener);

        ContextMenuListener yListener = new ContextMenuListener(yContextMenu);
        this.v2y.addMouseListener(yListener);

        ContextMenuListener zListener = new ContextMenuListener(zContextMenu);
        this.v2z.addMouseListener(zListener);
    }

    /**
     * Same layout as assignV3ContextMenu for vertex 1. The items are named "CopyV1", "PasteV1",
     * and "CopyV1X" through "PasteV1Z". v1x, v1y and v1z must be non-null before the call.
     */
    public void assignV1ContextMenu(){

        JMenuItem xMenuItem1 = new JMenuItem("Copy Vertex");
        xMenuItem1.setName("CopyV1");
        xMenuItem1.addActionListener(this.copyPasteHandler);
        JMenuItem xMenuItem2 = new JMenuItem("Paste Vertex");
        xMenuItem2.setName("PasteV1");
        xMenuItem2.addActionListener(this.copyPasteHandler);
        JMenuItem xMenuItem3 = new JMenuItem("Copy Field");
        xMenuItem3.setName("CopyV1X");
        xMenuItem3.addActionListener(this.copyPasteHandler);
        JMenuItem xMenuItem4 = new JMenuItem("Paste Field");
        xMenuItem4.setName("PasteV1X");
        xMenuItem4.addActionListener(this.copyPasteHandler);

        JPopupMenu xContextMenu = new JPopupMenu();
        xContextMenu.add(xMenuItem1);
        xContextMenu.add(xMenuItem2);
        xContextMenu.add(xMenuItem3);
        xContextMenu.add(xMenuItem4);

        JMenuItem yMenuItem1 = new JMenuItem("Copy Vertex");
        yMenuItem1.setName("CopyV1");
        yMenuItem1.addActionListener(this.copyPasteHandler);
        JMenuItem yMenuItem2 = new JMenuItem("Paste Vertex");
        yMenuItem2.setName("PasteV1");
        yMenuItem2.addActionListener(this.copyPasteHandler);
        JMenuItem yMenuItem3 = new JMenuItem("Copy Field");
        yMenuItem3.setName("CopyV1Y");
        yMenuItem3.addActionListener(this.copyPasteHandler);
        JMenuItem yMenuItem4 = new JMenuItem("Paste Field");
        yMenuItem4.setName("PasteV1Y");
        yMenuItem4.addActionListener(this.copyPasteHandler);

        JPopupMenu yContextMenu = new JPopupMenu();
        yContextMenu.add(yMenuItem1);
        yContextMenu.add(yMenuItem2);
        yContextMenu.add(yMenuItem3);
        yContextMenu.add(yMenuItem4);

        JMenuItem zMenuItem1 = new JMenuItem("Copy Vertex");
        zMenuItem1.setName("CopyV1");
        zMenuItem1.addActionListener(this.copyPasteHandler);
        JMenuItem zMenuItem2 = new JMenuItem("Paste Vertex");
        zMenuItem2.setName("PasteV1");
        zMenuItem2.addActionListener(this.copyPasteHandler);
        JMenuItem zMenuItem3 = new JMenuItem("Copy Field");
        zMenuItem3.setName("CopyV1Z");
        zMenuItem3.addActionListener(this.copyPasteHandler);
        JMenuItem zMenuItem4 = new JMenuItem("Paste Field");
        zMenuItem4.setName("PasteV1Z");
        zMenuItem4.addActionListener(this.copyPasteHandler);

        JPopupMenu zContextMenu = new JPopupMenu();
        zContextMenu.add(zMenuItem1);
        zContextMenu.add(zMenuItem2);
        zContextMenu.add(zMenuItem3);
        zContextMenu.add(zMenuItem4);

        ContextMenuListener xListener = new ContextMenuListener(xContextMenu);
        this.v1x.addMouseListener(xListener);

        ContextMenuListener yListener = new ContextMenuListener(yContextMenu);
        this.v1y.addMouseListener(yListener);

        ContextMenuListener zListener = new ContextMenuListener(zContextMenu);
        this.v1z.addMouseListener(zListener);
    }

}
