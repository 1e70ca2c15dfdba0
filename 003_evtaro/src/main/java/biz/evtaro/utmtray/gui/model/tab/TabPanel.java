package biz.evtaro.utmtray.gui.model.tab;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.swing.JSideMenuItem;
import biz.evtaro.utmtray.gui.localization.ResourceBundleWrapper;
import biz.evtaro.utmutils.control.Logger;
import biz.evtaro.utmutils.control.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public abstract class TabPanel {
  /** mainPanel is row panel with border layout. Add all components to border center.
   * Initialization of mainPanel is done in $$$setupUI$$$ method
   */
  protected JPanel mainPanel;
   /** class for logging */
  protected Logger log;
  /** class for localization */
  protected ResourceBundleWrapper resource;
  /** Array of permissions which is necessary for this tab to be refreshed */
  protected int []refreshPermission;
  protected boolean init;
 
  /** tab type is not defined */
  public static final int NOT_DEFINE = 0;
  /** main tab type */
  public static final int MAIN = 1;
  /** tab type for the Users group */
  public static final int USER = 2;
  /** tab type for the Dealers group */
  public static final int DEALER = 3;
  /** tab type for the Services group */
  public static final int SERVICE = 4;
  /** report tab type */
  public static final int REPORT = 5;
  
  /** small icon */
  protected Icon smallIcon = null;
  /** big icon */
  protected Icon bigIcon = null;
  
  /** here you have to specify which name you want to write in unit message */
  public abstract String getTabName();
  /** here you must specify MAIN, USER, DEALER, SERVICE or REPORT type */
  public abstract int getTabType();
  
  /** side menu item linked to this tab */
  private JSideMenuItem sideMenuItem;
  public void setSideMenuItem(JSideMenuItem sideMenuItem)  {
      this.sideMenuItem = sideMenuItem;
  }
  public JSideMenuItem getSideMenuItem()  {
      return sideMenuItem;
  }
  /** creates the tab and sets up the root panel, using the title from {@link #getTabName()}
   * for logging.
   */
  public TabPanel()
  {
    super();
    this.init = false;
    resource = Utils.getResourceWrapper();
    log = Utils.getLogger();
    $$$setupUI$$$();
    log.log(Logger.DEBUG, "Constructor for "+getTabName());
    log.log(Logger.DEBUG, "Registering shortcut for "+getTabName());
    log.log(Logger.DEBUG, "Registering shortcut for "+getTabName()+" complete");
  }
  /**
   * Tab refresh. Refreshes the data via {@link #refreshTab()} and shows an error on failure.
   */
  public void refresh()
  {
    log.log(Logger.DEBUG, "Refresh "+getTabName());
    try
    {
      refreshTab();
      // a tab that built its panels anew (accounts, tariffs) shows them only after a new layout
      mainPanel.validate();
      mainPanel.repaint();
    } 
    catch (UrfaException e) 
    {
      log.error(resource.getString(getTabName())+": "+resource.getString("Cannot get data"), e);
    }
    log.log(Logger.DEBUG, "Refresh "+getTabName()+" complete");
  }

  protected void applyPermissions() {};
   /** here you must specify a group which your tab uses like &quot;Services&quot;,&quot;Users&quot; or &quot;Dealers&quot;
    */
  public abstract String getGroupName();
   /** here you must specify char which you will use for shortcut
    * 
    * @return char which will be used for shortcut to this tab
    */
  public char getShortcut()
  {
    return ' ';
  }
  /*
   * Main method for refreshing this tab data.
   */
  protected abstract void refreshTab() throws UrfaException;
/** this method defines whether the tab may be refreshed
 * 
 * @return true if tab should be refresh otherwise false
 */
  public boolean isAllowedRefresh()
  {
    return true;
  }
/** general method to get access to tab GUI.
 * Initializes the tab on first call via {@link #init()}
 *
 * @return the root panel of the tab
 */
  public JComponent getPanel()
  {
    if( ! init )
    {
      log.log(Logger.DEBUG, "Initializing "+getTabName());

      init();
      log.log(Logger.DEBUG, "Initializing "+getTabName()+" complete");
    }

    return mainPanel;
  }
  /**
   * this method does refresh, sets permissions and initializes your tab.
   * 
   * <br>return type is void because we use mainpanel.</br>
   */
  protected void init()
  {
    mainPanel.add(getMainPanel(), BorderLayout.CENTER);
    refresh();
    this.init = true;
    applyPermissions();
    
  }
  /**
   * here you have to specify component for mainPanel which is obtained from design-view
   * use it in result of getMainPanel() method.
   */
  protected abstract Component getMainPanel();

  /**
   * get big icon
   * @return big icon
   */
  public Icon getBigIcon()
  {
    return bigIcon;
  }
  /**
   * set big icon
   * @param bigIcon big icon
   */
  public void setBigIcon(Icon bigIcon)
  {
    this.bigIcon = bigIcon;
  }
  /**
   * get small icon
   * @return small icon
   */
  public Icon getSmallIcon()
  {
    return smallIcon;
  }
  /**
   * set small icon
   * @param smallIcon
   */
  public void setSmallIcon(Icon smallIcon)
  {
    this.smallIcon = smallIcon;
  }
  
    public void setReadOnly()
    {
        setReadOnlyForComponent(getPanel());
    }
    
    private static void setReadOnlyForComponent(Component component) {
        if (component instanceof JTextComponent) {
            ((JTextComponent) component).setEditable(false);
        } else if (component instanceof JLabel) {
            // labels keep their state
        } else if (component instanceof Container) {
        
            for (Component comp : ((Container) component).getComponents()) {
                setReadOnlyForComponent(comp);
            }
            ((Container) component).setEnabled(false);
        }
    }
    
    public static void unsetReadOnlyForComponent(Component component) {
        if (component instanceof JTextComponent) {
            ((JTextComponent) component).setEditable(true);
        } else if (component instanceof JLabel) {
            // labels keep their state
        } else if (component instanceof Container) {
    
            for (Component comp : ((Container) component).getComponents()) {
                unsetReadOnlyForComponent(comp);
            }
            ((Container) component).setEnabled(true);
        }
    }
  
  public Integer [] convert(int []arr)
  {
    Integer [] newArr = new Integer[arr.length];
    for(int i=0;i<arr.length;i++)
    {
      newArr[i] = arr[i];
    }
    return newArr;
  }
  public String getHelpTarget()
  {
    return "";
  }
  
  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout(0, 0));
  }
  
  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return mainPanel;
  }
}
