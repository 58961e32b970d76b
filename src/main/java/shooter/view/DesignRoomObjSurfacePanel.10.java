package shooter.view;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import shooter.controller.ObjLinkListener;

/**************************************************************
 *																							                                            *
 *									V I E W																					*
 *																							                                            *
 *************************************************************/
public class DesignRoomObjSurfacePanel extends JPanel implements ActionListener,
                                                   FocusListener, ChangeListener, ObjLinkListener
{
  /**
   * All fields start null and are dereferenced by the assign methods, so they must be set before
   * those methods run.
   */
  public JTextField v0x=null, v0y=null, v0z=null, v0d=null, v0v=null, v0h=null;
  public JTextField v1d=null, v1v=null, v1h=null;
  public JTextField v2d=null, v2v=null, v2h=null;
  public JTextField v3d=null, v3v=null, v3h=null;



  /**************************************************************************
   *
   * ContextMenuListener shows the context menu of an enabled JTextField on
   * a popup trigger, provided the mouse has not moved since it was pressed.
   *
   *************************************************************************/

  class ContextMenuListener extends MouseAdapter
  {
    JPopupMenu cMenu;

    /**
     * Coordinates are relative to the field that received the press, the same frame as the release
     * event.
     */
    int mouseX=0,mouseY=0;

    ContextMenuListener(JPopupMenu popupMenu)
    {
      this.cMenu = popupMenu;
    }

    @Override public void mousePressed(MouseEvent e)
    {
      // Remembers the press position so the release can tell a click from a drag. One listener is
      // built per field, so a press on one field never pairs with a release on another.
      this.mouseX = e.getX();
      this.mouseY = e.getY();
    }

    @Override public void mouseReleased(MouseEvent e)
    {
      // The cast assumes this listener is only ever attached to a JTextField; on any other
      // component it throws ClassCastException.
      JTextField txtField = (JTextField)e.getSource();

      // Disabled fields never show a menu, so copy and paste are unreachable while a field is
      // read-only.
      if(txtField.isEnabled())
        displayPopupMenu(e);
    }

    private void displayPopupMenu(MouseEvent e)
    {
      // Only the release event is tested for the popup trigger; a press alone never opens the
      // menu.
      if(e.isPopupTrigger())
      {
        // The menu opens only if the pointer is at exactly the pressed coordinates, so any drag
        // between press and release, even by one pixel, suppresses it.
        if(e.getX()==mouseX && e.getY()==mouseY)
          this.cMenu.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  };


  // CARTESIAN===========================================
  public ActionListener copyPasteHandler = new CopyPasteHandler();

  /**
   * v0x, v0y and v0z must already be created, or this throws NullPointerException. Each call adds
   * another listener, so call it once per field set.
   */
  public void assignV0ContextMenu() //X, Y, Z
  {
    //X

    JMenuItem xMenuItem1 = new JMenuItem("Copy Vertex");
    // The name, not the label, tells the items apart. The three "Copy Vertex" items share the name
    // "CopyV0", while each "Copy Field" item carries the axis suffix X, Y or Z.
    xMenuItem1.setName("CopyV0");
    xMenuItem1.addActionListener(this.copyPasteHandler);

    JMenuItem xMenuItem2 = new JMenuItem("Paste Vertex");
    xMenuItem2.setName("PasteV0");
    xMenuItem2.addActionListener(this.copyPasteHandler);

    JMenuItem xMenuItem3 = new JMenuItem("Copy Field");
    xMenuItem3.setName("CopyV0X");
    xMenuItem3.addActionListener(this.copyPasteHandler);

    JMenuItem xMenuItem4 = new JMenuItem("Paste Field");
    xMenuItem4.setName("PasteV0X");
    xMenuItem4.addActionListener(this.copyPasteHandler);

    // Each field gets its own popup and its own items because a Swing component can have only one
    // parent. Adding one item to a second menu would remove it from the first.
    JPopupMenu xContextMenu = new JPopupMenu();
    xContextMenu.add(xMenuItem1);
    xContextMenu.add(xMenuItem2);
    xContextMenu.add(xMenuItem3);
    xContextMenu.add(xMenuItem4);

    //Y

    JMenuItem yMenuItem1 = new JMenuItem("Copy Vertex");
    yMenuItem1.setName("CopyV0");
    yMenuItem1.addActionListener(this.copyPasteHandler);

    JMenuItem yMenuItem2 = new JMenuItem("Paste Vertex");
    yMenuItem2.setName("PasteV0");
    yMenuItem2.addActionListener(this.copyPasteHandler);

    JMenuItem yMenuItem3 = new JMenuItem("Copy Field");
    yMenuItem3.setName("CopyV0Y");
    yMenuItem3.addActionListener(this.copyPasteHandler);

    JMenuItem yMenuItem4 = new JMenuItem("Paste Field");
    yMenuItem4.setName("PasteV0Y");
    yMenuItem4.addActionListener(this.copyPasteHandler);

    JPopupMenu yContextMenu = new JPopupMenu();
    yContextMenu.add(yMenuItem1);
    yContextMenu.add(yMenuItem2);
    yContextMenu.add(yMenuItem3);
    yContextMenu.add(yMenuItem4);

    //Z

    JMenuItem zMenuItem1 = new JMenuItem("Copy Vertex");
    zMenuItem1.setName("CopyV0");
    zMenuItem1.addActionListener(this.copyPasteHandler);

    JMenuItem zMenuItem2 = new JMenuItem("Paste Vertex");
    zMenuItem2.setName("PasteV0");
    zMenuItem2.addActionListener(this.copyPasteHandler);

    JMenuItem zMenuItem3 = new JMenuItem("Copy Field");
    zMenuItem3.setName("CopyV0Z");
    zMenuItem3.addActionListener(this.copyPasteHandler);

    JMenuItem zMenuItem4 = new JMenuItem("Paste Field");
    zMenuItem4.setName("PasteV0Z");
    zMenuItem4.addActionListener(this.copyPasteHandler);

    JPopupMenu zContextMenu = new JPopupMenu();
    zContextMenu.add(zMenuItem1);
    zContextMenu.add(zMenuItem2);
    zContextMenu.add(zMenuItem3);
    zContextMenu.add(zMenuItem4);

    //=====================================

    ContextMenuListener xListener = new ContextMenuListener(xContextMenu);
    // A new listener per field keeps each field's press position separate.
    this.v0x.addMouseListener(xListener);

    ContextMenuListener yListener = new ContextMenuListener(yContextMenu);
    this.v0y.addMouseListener(yListener);

    ContextMenuListener zListener = new ContextMenuListener(zContextMenu);
    this.v0z.addMouseListener(zListener);
  }

  // POLAR==============================================

  public ActionListener copyPasteHandlerPolar = new CopyPasteHandlerPolar();

  /**
   * v3d and v3v must be non-null. v3h is read only when the edit mode is not DISTANCE_V_ANGLE, so
   * it may stay null in that mode.
   */
  public void assignP3ContextMenu() //D, H, V
  {
    //D

    JMenuItem xMenuItem1 = new JMenuItem("Copy Vertex");
    // Polar items use copyPasteHandlerPolar and names of the form CopyP<n>/PasteP<n>, with the
    // suffix D, H or V for single-field items.
    xMenuItem1.setName("CopyP3");
    xMenuItem1.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem2 = new JMenuItem("Paste Vertex");
    xMenuItem2.setName("PasteP3");
    xMenuItem2.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem3 = new JMenuItem("Copy Field");
    xMenuItem3.setName("CopyP3D");
    xMenuItem3.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem4 = new JMenuItem("Paste Field");
    xMenuItem4.setName("PasteP3D");
    xMenuItem4.addActionListener(this.copyPasteHandlerPolar);

    JPopupMenu xContextMenu = new JPopupMenu();
    xContextMenu.add(xMenuItem1);
    xContextMenu.add(xMenuItem2);
    xContextMenu.add(xMenuItem3);
    xContextMenu.add(xMenuItem4);

    //V

    JMenuItem zMenuItem1 = new JMenuItem("Copy Vertex");
    zMenuItem1.setName("CopyP3");
    zMenuItem1.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem2 = new JMenuItem("Paste Vertex");
    zMenuItem2.setName("PasteP3");
    zMenuItem2.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem3 = new JMenuItem("Copy Field");
    zMenuItem3.setName("CopyP3V");
    zMenuItem3.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem4 = new JMenuItem("Paste Field");
    zMenuItem4.setName("PasteP3V");
    zMenuItem4.addActionListener(this.copyPasteHandlerPolar);

    JPopupMenu zContextMenu = new JPopupMenu();
    zContextMenu.add(zMenuItem1);
    zContextMenu.add(zMenuItem2);
    zContextMenu.add(zMenuItem3);
    zContextMenu.add(zMenuItem4);

    //=====================================

    ContextMenuListener xListener = new ContextMenuListener(xContextMenu);
    this.v3d.addMouseListener(xListener);

    //H
    if(SurfaceEditOption.EDIT_MODE!=SurfaceEditOption.DISTANCE_V_ANGLE) {
      JMenuItem yMenuItem1 = new JMenuItem("Copy Vertex");
      yMenuItem1.setName("CopyP3");
      yMenuItem1.addActionListener(this.copyPasteHandlerPolar);
      JMenuItem yMenuItem2 = new JMenuItem("Paste Vertex");
      yMenuItem2.setName("PasteP3");
      yMenuItem2.addActionListener(this.copyPasteHandlerPolar);
      JMenuItem yMenuItem3 = new JMenuItem("Copy Field");
      yMenuItem3.setName("CopyP3H");
      yMenuItem3.addActionListener(this.copyPasteHandlerPolar);
      JMenuItem yMenuItem4 = new JMenuItem("Paste Field");
      yMenuItem4.setName("PasteP3H");
      yMenuItem4.addActionListener(this.copyPasteHandlerPolar);
      JPopupMenu yContextMenu = new JPopupMenu();
      yContextMenu.add(yMenuItem1);
      yContextMenu.add(yMenuItem2);
      yContextMenu.add(yMenuItem3);
      yContextMenu.add(yMenuItem4);
      ContextMenuListener yListener = new ContextMenuListener(yContextMenu);
      this.v3h.addMouseListener(yListener);
    }

    ContextMenuListener zListener = new ContextMenuListener(zContextMenu);
    this.v3v.addMouseListener(zListener);
  }

  /**
   * Same layout as assignP3ContextMenu, applied to v2d, v2h and v2v with the P2 names.
   */
  public void assignP2ContextMenu() //D, H, V
  {
    //D

    JMenuItem xMenuItem1 = new JMenuItem("Copy Vertex");
    xMenuItem1.setName("CopyP2");
    xMenuItem1.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem2 = new JMenuItem("Paste Vertex");
    xMenuItem2.setName("PasteP2");
    xMenuItem2.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem3 = new JMenuItem("Copy Field");
    xMenuItem3.setName("CopyP2D");
    xMenuItem3.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem4 = new JMenuItem("Paste Field");
    xMenuItem4.setName("PasteP2D");
    xMenuItem4.addActionListener(this.copyPasteHandlerPolar);

    JPopupMenu xContextMenu = new JPopupMenu();
    xContextMenu.add(xMenuItem1);
    xContextMenu.add(xMenuItem2);
    xContextMenu.add(xMenuItem3);
    xContextMenu.add(xMenuItem4);

    //V

    JMenuItem zMenuItem1 = new JMenuItem("Copy Vertex");
    zMenuItem1.setName("CopyP2");
    zMenuItem1.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem2 = new JMenuItem("Paste Vertex");
    zMenuItem2.setName("PasteP2");
    zMenuItem2.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem3 = new JMenuItem("Copy Field");
    zMenuItem3.setName("CopyP2V");
    zMenuItem3.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem4 = new JMenuItem("Paste Field");
    zMenuItem4.setName("PasteP2V");
    zMenuItem4.addActionListener(this.copyPasteHandlerPolar);

    JPopupMenu zContextMenu = new JPopupMenu();
    zContextMenu.add(zMenuItem1);
    zContextMenu.add(zMenuItem2);
    zContextMenu.add(zMenuItem3);
    zContextMenu.add(zMenuItem4);

    //=====================================

    ContextMenuListener xListener = new ContextMenuListener(xContextMenu);
    this.v2d.addMouseListener(xListener);

    //H
    if(SurfaceEditOption.EDIT_MODE!=SurfaceEditOption.DISTANCE_V_ANGLE) {

      JMenuItem yMenuItem1 = new JMenuItem("Copy Vertex");
      yMenuItem1.setName("CopyP2");
      yMenuItem1.addActionListener(this.copyPasteHandlerPolar);

      JMenuItem yMenuItem2 = new JMenuItem("Paste Vertex");
      yMenuItem2.setName("PasteP2");
      yMenuItem2.addActionListener(this.copyPasteHandlerPolar);

      JMenuItem yMenuItem3 = new JMenuItem("Copy Field");
      yMenuItem3.setName("CopyP2H");
      yMenuItem3.addActionListener(this.copyPasteHandlerPolar);

      JMenuItem yMenuItem4 = new JMenuItem("Paste Field");
      yMenuItem4.setName("PasteP2H");
      yMenuItem4.addActionListener(this.copyPasteHandlerPolar);

      JPopupMenu yContextMenu = new JPopupMenu();
      yContextMenu.add(yMenuItem1);
      yContextMenu.add(yMenuItem2);
      yContextMenu.add(yMenuItem3);
      yContextMenu.add(yMenuItem4);

      ContextMenuListener yListener = new ContextMenuListener(yContextMenu);
      this.v2h.addMouseListener(yListener);
    }

    ContextMenuListener zListener = new ContextMenuListener(zContextMenu);
    this.v2v.addMouseListener(zListener);
  }

  /**
   * Same layout as assignP3ContextMenu, applied to v1d, v1h and v1v with the P1 names.
   */
  public void assignP1ContextMenu() //D, H, V
  {
    //D

    JMenuItem xMenuItem1 = new JMenuItem("Copy Vertex");
    xMenuItem1.setName("CopyP1");
    xMenuItem1.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem2 = new JMenuItem("Paste Vertex");
    xMenuItem2.setName("PasteP1");
    xMenuItem2.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem3 = new JMenuItem("Copy Field");
    xMenuItem3.setName("CopyP1D");
    xMenuItem3.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem4 = new JMenuItem("Paste Field");
    xMenuItem4.setName("PasteP1D");
    xMenuItem4.addActionListener(this.copyPasteHandlerPolar);

    JPopupMenu xContextMenu = new JPopupMenu();
    xContextMenu.add(xMenuItem1);
    xContextMenu.add(xMenuItem2);
    xContextMenu.add(xMenuItem3);
    xContextMenu.add(xMenuItem4);

    //V

    JMenuItem zMenuItem1 = new JMenuItem("Copy Vertex");
    zMenuItem1.setName("CopyP1");
    zMenuItem1.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem2 = new JMenuItem("Paste Vertex");
    zMenuItem2.setName("PasteP1");
    zMenuItem2.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem3 = new JMenuItem("Copy Field");
    zMenuItem3.setName("CopyP1V");
    zMenuItem3.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem4 = new JMenuItem("Paste Field");
    zMenuItem4.setName("PasteP1V");
    zMenuItem4.addActionListener(this.copyPasteHandlerPolar);

    JPopupMenu zContextMenu = new JPopupMenu();
    zContextMenu.add(zMenuItem1);
    zContextMenu.add(zMenuItem2);
    zContextMenu.add(zMenuItem3);
    zContextMenu.add(zMenuItem4);

    //=====================================

    ContextMenuListener xListener = new ContextMenuListener(xContextMenu);
    this.v1d.addMouseListener(xListener);

    //H
    if(SurfaceEditOption.EDIT_MODE!=SurfaceEditOption.DISTANCE_V_ANGLE) {

      JMenuItem yMenuItem1 = new JMenuItem("Copy Vertex");
      yMenuItem1.setName("CopyP1");
      yMenuItem1.addActionListener(this.copyPasteHandlerPolar);

      JMenuItem yMenuItem2 = new JMenuItem("Paste Vertex");
      yMenuItem2.setName("PasteP1");
      yMenuItem2.addActionListener(this.copyPasteHandlerPolar);

      JMenuItem yMenuItem3 = new JMenuItem("Copy Field");
      yMenuItem3.setName("CopyP1H");
      yMenuItem3.addActionListener(this.copyPasteHandlerPolar);

      JMenuItem yMenuItem4 = new JMenuItem("Paste Field");
      yMenuItem4.setName("PasteP1H");
      yMenuItem4.addActionListener(this.copyPasteHandlerPolar);

      JPopupMenu yContextMenu = new JPopupMenu();
      yContextMenu.add(yMenuItem1);
      yContextMenu.add(yMenuItem2);
      yContextMenu.add(yMenuItem3);
      yContextMenu.add(yMenuItem4);

      ContextMenuListener yListener = new ContextMenuListener(yContextMenu);
      this.v1h.addMouseListener(yListener);
    }

    ContextMenuListener zListener = new ContextMenuListener(zContextMenu);
    this.v1v.addMouseListener(zListener);
  }

  /**
   * Same layout as assignP3ContextMenu, applied to v0d, v0h and v0v with the P0 names. v0d, v0v
   * and v0h are separate fields from the Cartesian v0x, v0y and v0z.
   */
  public void assignP0ContextMenu() // D, H, V
  {

    //D

    JMenuItem xMenuItem1 = new JMenuItem("Copy Vertex");
    xMenuItem1.setName("CopyP0");
    xMenuItem1.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem2 = new JMenuItem("Paste Vertex");
    xMenuItem2.setName("PasteP0");
    xMenuItem2.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem3 = new JMenuItem("Copy Field");
    xMenuItem3.setName("CopyP0D");
    xMenuItem3.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem xMenuItem4 = new JMenuItem("Paste Field");
    xMenuItem4.setName("PasteP0D");
    xMenuItem4.addActionListener(this.copyPasteHandlerPolar);

    JPopupMenu xContextMenu = new JPopupMenu();
    xContextMenu.add(xMenuItem1);
    xContextMenu.add(xMenuItem2);
    xContextMenu.add(xMenuItem3);
    xContextMenu.add(xMenuItem4);

    //V

    JMenuItem zMenuItem1 = new JMenuItem("Copy Vertex");
    zMenuItem1.setName("CopyP0");
    zMenuItem1.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem2 = new JMenuItem("Paste Vertex");
    zMenuItem2.setName("PasteP0");
    zMenuItem2.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem3 = new JMenuItem("Copy Field");
    zMenuItem3.setName("CopyP0V");
    zMenuItem3.addActionListener(this.copyPasteHandlerPolar);

    JMenuItem zMenuItem4 = new JMenuItem("Paste Field");
    zMenuItem4.setName("PasteP0V");
    zMenuItem4.addActionListener(this.copyPasteHandlerPolar);

    JPopupMenu zContextMenu = new JPopupMenu();
    zContextMenu.add(zMenuItem1);
    zContextMenu.add(zMenuItem2);
    zContextMenu.add(zMenuItem3);
    zContextMenu.add(zMenuItem4);

    //=====================================

    ContextMenuListener xListener = new ContextMenuListener(xContextMenu);
    this.v0d.addMouseListener(xListener);

    //H
    if(SurfaceEditOption.EDIT_MODE!=SurfaceEditOption.DISTANCE_V_ANGLE) {

      JMenuItem yMenuItem1 = new JMenuItem("Copy Vertex");
      yMenuItem1.setName("CopyP0");
      yMenuItem1.addActionListener(this.copyPasteHandlerPolar);

      JMenuItem yMenuItem2 = new JMenuItem("Paste Vertex");
      yMenuItem2.setName("PasteP0");
      yMenuItem2.addActionListener(this.copyPasteHandlerPolar);

      JMenuItem yMenuItem3 = new JMenuItem("Copy Field");
      yMenuItem3.setName("CopyP0H");
      yMenuItem3.addActionListener(this.copyPasteHandlerPolar);

      JMenuItem yMenuItem4 = new JMenuItem("Paste Field");
      yMenuItem4.setName("PasteP0H");
      yMenuItem4.addActionListener(this.copyPasteHandlerPolar);

      JPopupMenu yContextMenu = new JPopupMenu();
      yContextMenu.add(yMenuItem1);
      yContextMenu.add(yMenuItem2);
      yContextMenu.add(yMenuItem3);
      yContextMenu.add(yMenuItem4);

      ContextMenuListener yListener = new ContextMenuListener(yContextMenu);
      this.v0h.addMouseListener(yListener);
    }

    ContextMenuListener zListener = new ContextMenuListener(zContextMenu);
    this.v0v.addMouseListener(zListener);
  }



  /**************************************************************************
   *
   * CustomFocusTraversalPolicy moves the focus through the JTextFields in
   * the order vector, wrapping around and skipping disabled fields.
   *
   *************************************************************************/
  class CustomFocusTraversalPolicy extends FocusTraversalPolicy {
    /**
     * Held by reference, not copied: changes to the vector after construction change the traversal
     * order.
     */
    Vector<JTextField> order;
    public CustomFocusTraversalPolicy(Vector<JTextField> order) {
      this.order = order;
    }
    @Override public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
      int originalIdx = order.indexOf(aComponent);
      // Steps forward with wrap-around. With four fields, leaving index 3 gives (3+1)%4 = 0. The
      // modulo assumes a non-empty order.
      int idx = (order.indexOf(aComponent) + 1) % order.size();
      JTextField next = order.get(idx);
      // Skips disabled fields. The scan ends when it comes back to the starting index, so if no
      // other field is enabled the current one keeps the focus.
      while(false==next.isEnabled() && idx!=originalIdx)
      {
        idx = (idx+1)%order.size();
        next = order.get(idx);
      }
      return next;
    }
    @Override public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
      int originalIdx = order.indexOf(aComponent);
      // Steps backward. Index 0 wraps to the last index, so with four fields 0 becomes 3.
      int idx =  order.indexOf(aComponent) - 1;
      if (idx<0) {
        idx = order.size() - 1;
      }
      JTextField prev = order.get(idx);
      // Mirrors getComponentAfter: disabled fields are skipped, and the scan stops on returning to
      // the starting field.
      while(false==prev.isEnabled() && idx!=originalIdx)
      {
        idx = idx-1;
        if (idx<0) {
          idx = order.size() - 1;
        }
        prev = order.get(idx);
      }
      return prev;
    }
    /**
     * Returns the first entry even if it is disabled; only the after and before methods skip
     * disabled fields.
     */
    @Override public Component getDefaultComponent(Container focusCycleRoot) {
      // A null or empty order gives no component instead of an exception.
      if(order==null || order.isEmpty()) return null;
      return order.get(0);
    }
    /**
     * Also returns the last entry whether or not it is enabled.
     */
    @Override public Component getLastComponent(Container focusCycleRoot) {
      if(order==null || order.isEmpty()) return null;
      return order.lastElement();
    }
    @Override public Component getFirstComponent(Container focusCycleRoot) {
      if(order==null || order.isEmpty()) return null;
      return order.get(0);
    }
  }

}
