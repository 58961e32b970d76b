/*
 * Shows a list of MIC objects in a SwingX tree table, with one plain Object as root and each mic
 * as a leaf row of eight columns. Cell values come straight from MIC getters, except the Floor and
 * Aud columns, which always read false. Changes are applied by the mic...Process methods. Each one
 * forwards the change to the simulation panel's mic panel, then fires a structure change between
 * storePaths and restorePaths, so the expanded rows and column widths survive the rebuild. Those
 * two only act after setTable has supplied the table.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.view.DesignPanelDisplayUtil;

public class MicTreeTableModel extends AbstractTreeTableModel{

  /**
   * A snapshot is taken by storePaths and read back by restorePaths. It stays valid only between
   * those two calls.
   */
  List<TreePath> expandedPaths = new ArrayList<TreePath>();
  List<Integer> columnWidths = new ArrayList<Integer>();

  /**
   * The order here must match the column indexes used by getColumnClass and getValueAt.
   */
  private static final String[] COLUMN_NAMES =
      new String[] {"Name","Act","x","y","z","Dly", "Floor", "Aud"};
  private JXTreeTable micTable;
  /**
   * Until this is called, micTable is null: storePaths then only empties its snapshot, and
   * restorePaths does nothing.
   */
  public void setTable(JXTreeTable micTable) {
    this.micTable = micTable;

  }

  /**
   * Empties the list in place, so any other holder of the same list object sees it empty too.
   * Firing from the root makes the table rebuild every row.
   */
  public void clearMICList() {
    micList.clear();
    modelSupport.fireTreeStructureChanged(new TreePath(root));
  }

  public List<MIC> getMICList() {
    return micList;
  }

  /**
   * Replaces the list reference rather than copying its contents, so later changes to the caller's
   * list show up in the table.
   */
  public void setMICList(List<MIC> micList) {
    this.micList = micList;
    modelSupport.fireTreeStructureChanged(new TreePath(root));
  }

  private List<MIC> micList = new ArrayList<MIC>();

  /**
   * The root is a fresh Object that can never be a MIC, which is how isLeaf tells the root apart
   * from the rows.
   */
  public MicTreeTableModel(List<MIC> micList)
  {
    super(new Object());
    this.micList = micList;


  }

  public int getColumnCount()
  {
    return COLUMN_NAMES.length;
  }

  public String getColumnName(int column)
  {
    return COLUMN_NAMES[column];
  }

  /**
   * Boolean columns (Act, Floor, Aud) are drawn by Swing's default Boolean renderer as check
   * boxes, and the four Double columns hold coordinates and delay.
   */
  public Class<?> getColumnClass(int column)
  {
    switch (column)
    {
      case 0:
        return String.class;
      case 1:
        return Boolean.class;

      case 2:
     return Double.class;
      case 3:
        return Double.class;
      case 4:
        return Double.class;
      case 5:
        return Double.class;
      case 6:
        return Boolean.class;
      case 7:
        return Boolean.class;
      default:

        return String.class;
    }
  }

  /**
   * Returns null for any node that is not a MIC, such as the root, and for column indexes above 7.
   */
  public Object getValueAt(Object node, int column)
  {
    if(node instanceof MIC) {
      MIC mic = (MIC) node;
      switch (column) {
        case 0:
          String identifier = mic.getName();
          return identifier;
        case 1:
          return mic.isActivated();
        case 2:
          return mic.getX();
        case 3:
          return mic.getY();
        case 4:
          return mic.getZ();
        case 5:
          return mic.getDelay();
        case 6: {

          return false;
        }
        case 7: {

          return false;

        }

      }

    }
    return null;
  }

  @Override
  public void setValueAt(Object o, Object node, int column) {

  }

  /**
   * Every column except Name (0) counts as editable, including Floor and Aud.
   */
  public boolean isCellEditable(Object node, int column) {
    if(column==0) {
      return false;
    }

    return true;
  }

  public boolean isLeaf(Object node)
  {
    return node instanceof MIC;
  }

  /**
   * The parent is ignored: every node reports micList.size() children. This works only because the
   * root is the sole node that is not a leaf.
   */
  public int getChildCount(Object parent)
  {
      return micList.size();
  }

  public Object getChild(Object parent, int index)
  {
    return micList.get(index);

  }

  /**
   * For a MIC child this returns its position in micList, or -1 if it is absent. It returns 0 for
   * a null argument or a child that is not a MIC. The instanceof Object test passes for any
   * non-null parent.
   */
  public int getIndexOfChild(Object parent, Object child)
  {
    if(parent!=null&& child!=null) {

      if(parent instanceof Object) {
        if(child instanceof MIC) {

          MIC mic = (MIC)child;
          int idx = micList.indexOf(mic);
          return idx;

        }
      }
    }
    return 0;


  }

  /**
   * Saves every expanded path except the root's own, plus the current width of each column in
   * order. Any exception is swallowed, which can leave the snapshot partly filled.
   */
  public void storePaths() {

    try {
      expandedPaths.clear();
      columnWidths.clear();
      if (micTable!=null) {
        Enumeration enumeration =
          micTable.getExpandedDescendants(new TreePath(root));
        if (enumeration != null) {

          while (enumeration.hasMoreElements()) {
            final Object nex = enumeration.nextElement();

            TreePath np = (TreePath) nex;
            if(np.getLastPathComponent()!=root) {
              expandedPaths.add(np);
            }
          }
        }

        TableColumnModel tcm = micTable.getColumnModel();
        for (int i = 0; i < tcm.getColumnCount();
             i++) {

          TableColumn column = tcm.getColumn(i);

          int columnWidth = column.getWidth();

          columnWidths.add(new Integer(columnWidth));

        }

      }
    }
    catch(Exception ex) {

    }
  }

  /**
   * Collapses everything, then re-expands each saved path. Widths are put back only when the
   * column count still equals the number saved (for example 8 and 8); otherwise the widths are
   * left as they are.
   */
  public void restorePaths() {

    try {
      if (micTable!=null) {
        micTable.collapseAll();
        for(TreePath path:this.expandedPaths) {
          micTable.expandPath(path);
        }

        TableColumnModel tcm = micTable.getColumnModel();
        if(tcm.getColumnCount()==this.columnWidths.size()) {
          for(int i= 0;i<tcm.getColumnCount();i++) {
            Integer columnWidth = this.columnWidths.get(i);
            tcm.getColumn(i).setWidth(columnWidth);
          }
        }

      }
    }
    catch(Exception ex) {

    }

  }

  /**
   * Acts only when the new value differs from the current X by exact double comparison. Steps:
   * update the mic panel, save the view, fire the rebuild, restore the view, mark the design
   * modified, then log the message. The Y, Z and delay methods below follow the same pattern.
   */
  public void micXProcess(MIC mic,double val){
    if(mic.getX()!=val) {
      MsgHandler.getHandler().getSimulationPanel().micPanel.updateMicX(mic, val);
      this.storePaths();
      modelSupport.fireTreeStructureChanged(new TreePath(root));
      this.restorePaths();
      Main.designModified = true;
      DesignPanelDisplayUtil.addCLMsg("Edit MIC X Coord");
    }
  }

  public void micYProcess(MIC mic,double val){
    if(mic.getY()!=val) {
      MsgHandler.getHandler().getSimulationPanel().micPanel.updateMicY(mic, val);
      this.storePaths();
      modelSupport.fireTreeStructureChanged(new TreePath(root));
      this.restorePaths();
      Main.designModified = true;
      DesignPanelDisplayUtil.addCLMsg("Edit MIC Y Coord");
    }
  }

  public void micZProcess(MIC mic,double val){
    if(mic.getZ()!=val) {
      MsgHandler.getHandler().getSimulationPanel().micPanel.updateMicZ(mic, val);
      this.storePaths();
      modelSupport.fireTreeStructureChanged(new TreePath(root));
      this.restorePaths();
      Main.designModified = true;
      DesignPanelDisplayUtil.addCLMsg("Edit MIC Z Coord");
    }
  }

  public void micDelayProcess(MIC mic,double val){
    if(mic.getDelay()!=val) {
      MsgHandler.getHandler().getSimulationPanel().micPanel.updateMicDelay(mic, val);
      this.storePaths();
      modelSupport.fireTreeStructureChanged(new TreePath(root));
      this.restorePaths();
      Main.designModified = true;
      DesignPanelDisplayUtil.addCLMsg("Change MIC Delay");
    }
  }

  /**
   * Unlike the coordinate methods, this has no equality check, so it refreshes and marks the
   * design modified even when the value is unchanged.
   */
  public void micActivationProcess(MIC mic,boolean val){

  MsgHandler.getHandler().getSimulationPanel().micPanel.updateMicActivation(mic, val);
    this.storePaths();
    modelSupport.fireTreeStructureChanged(new TreePath(root));
    this.restorePaths();
    Main.designModified = true;
    DesignPanelDisplayUtil.addCLMsg("Change MIC Activation Setting");
  }

  /**
   * This method and the audience one below log before refreshing and never set
   * Main.designModified. Both log the same text as a Z edit.
   */
  public void micOnFloorProcess(MIC mic) {

    MsgHandler.getHandler().getSimulationPanel().micPanel.updateMicOnFloor(mic);
    DesignPanelDisplayUtil.addCLMsg("Edit MIC Z Coord");
    this.storePaths();
    modelSupport.fireTreeStructureChanged(new TreePath(root));
    this.restorePaths();
  }

  public void micOnAudienceProcess(MIC mic) {

    MsgHandler.getHandler().getSimulationPanel().micPanel.updateMicOnAudience(mic);
    DesignPanelDisplayUtil.addCLMsg("Edit MIC Z Coord");
    this.storePaths();
    modelSupport.fireTreeStructureChanged(new TreePath(root));
    this.restorePaths();
  }

}
