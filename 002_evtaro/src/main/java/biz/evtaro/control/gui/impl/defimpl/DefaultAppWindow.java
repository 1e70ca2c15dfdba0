package biz.evtaro.control.gui.impl.defimpl;

import biz.evtaro.control.plugin.GeneralGuiPlugin;
import biz.evtaro.control.plugin.GuiPluginManager;
import biz.evtaro.control.plugin.PopupGuiPlugin;
import biz.evtaro.control.plugin.WizardGuiPlugin;
import biz.evtaro.control.settings.Connection;
import biz.evtaro.control.settings.TimeZoneSettings;
import biz.evtaro.control.storage.StorageEvent;
import biz.evtaro.control.storage.StorageListener;
import biz.evtaro.control.storage.impl.StorageImpl;
import biz.evtaro.swing.JSideMenu;
import biz.evtaro.swing.JSideMenuGroup;
import biz.evtaro.swing.JSideMenuItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Timer;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Default implementation of main application window.
 */
public class DefaultAppWindow extends JFrame {
    /**
     * Logger of this class.
     */
    private static final Logger LOGGER = Logger
            .getLogger(DefaultAppWindow.class);
    /**
     * Localization resource. See properties file(s) for this class.
     */
    private static final ResourceBundle RESOURCE = ResourceBundle
            .getBundle(DefaultAppWindow.class.getName());
    /**
     * Application icon.
     */
    private static final ImageIcon applicationIcon = new ImageIcon(
            DefaultAppWindow.class.getResource("evtaro.png"));
    /**
     * Icon for opened connection.
     */
    private static final ImageIcon connectionOpenIcon = new ImageIcon(
            DefaultAppWindow.class.getResource("net-on.png"));
    /**
     * Icon for closed connection.
     */
    private static final ImageIcon connectionClosedIcon = new ImageIcon(
            DefaultAppWindow.class.getResource("net-off.png"));

    /**
     * Collection of regular plugins (See GeneralGuiPlugin) to be placed to
     * browser.
     */
    private Collection<GeneralGuiPlugin> regularPlugins;
    /**
     * Collection of wizard plugins (See WizardGuiPlugin) to be placed to
     * browser.
     */
    private Collection<WizardGuiPlugin> wizardPlugins;
    /**
     * Browser object with tabbed or other view for regular plugins.
     */
    public TabbedPluginBrowser browser;
    /**
     * Menu with vertical list of regular plugins.
     */
    private JSideMenu sideMenu;
    /**
     * Toolbar menu with horizontal list of wizard plugins.
     */
    private JToolBar toolBar;
    /**
     * Panel with plugin browser (panel with tabs or something).
     */
    private JPanel pluginPanel;
    /**
     * Status line on the bottom part of application window.
     */
    private JLabel statusLabel;
    /**
     * Progress bar on the bottom part of application window.
     */
    private JProgressBar statusProgress;
    /**
     * Icon that shows connection status.
     */
    private JLabel connectionStatusIcon;
    /**
     * Label with clock.
     */
    private JLabel clockLabel;
    /**
     * Timer for clock thread.
     */
    private Timer clockTimer;
    /**
     * Clock thread task.
     */
    private ClockTask clockTask;
    /**
     * Object of GUI plugin manager.
     */
    private GuiPluginManager guiPluginManager;
    /**
     * Connection window: the window that allow to open/close connection.
     */
    private JFrame connectWindow;
    /**
     * If connection is open, this var is true, if closed - false.
     */
    private boolean isConnected;
    /**
     * List of last five statuses for tooltip of status bar.
     */
    private LinkedList<String> lastFiveStatuses;
    /**
     * Current activity level. Positive while some activity is running, 0
     * otherwise (never kept below 0).
     */
    private int activity = 0;

    /**
     * Creates new main application window.
     */
    public DefaultAppWindow() {
        // The browser has to exist before initComponents(), which puts browser.getViewport() into
        // the plugin panel.
        browser = new TabbedPluginBrowser(this);
        clockTimer = new Timer();
        isConnected = false;
        lastFiveStatuses = new LinkedList<String>();
        initComponents();
        StorageImpl.getInstance().addListener(Connection.class,
                7, new StorageConnectionListener());
        // This replaces the JVM-wide default handler, so it covers every thread without its own
        // handler, not just the threads of this window.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            int out_of_memory_counter = 0;

            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (e instanceof OutOfMemoryError) {
                    OutOfMemoryError oome = (OutOfMemoryError) e;
                    // Only the first OutOfMemoryError shows a dialog; later ones are only logged,
                    // so repeated failures do not stack up message boxes.
                    out_of_memory_counter++;
                    // show the error message only once
                    if (1 == out_of_memory_counter) {
                        JOptionPane.showMessageDialog(DefaultAppWindow.this,
                                RESOURCE.getString("error_out_of_memory"),
                                RESOURCE.getString("wnd_Title"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                }
                // Every uncaught throwable is logged, including the OutOfMemoryError that may have
                // shown the dialog.
                Logger.getRootLogger().error("UncaughtException thrown by the thread " + t.getName(), e);
            }
        });
    }

    /**
     * Initializes main application window.
     * 
     * @param guiPluginManager
     *            GUI plugins manager.
     */
    public void init(final GuiPluginManager guiPluginManager) {
        // The plugin loops below require each plugin manager collection to be non-null; a plugin
        // may appear in the side menu, the toolbar or neither.
        this.guiPluginManager = guiPluginManager;
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                clockTimer.cancel();
            }
        });
        // set clock
        clockTask = new ClockTask(clockLabel);
        // Runs every 100 ms on the java.util.Timer thread, starting at once; it stops only when
        // the window-closed handler cancels the timer.
        clockTimer.schedule(clockTask, 0, 100);

        // create plugin menu
        regularPlugins = guiPluginManager.getGeneralPlugins();
        for (GeneralGuiPlugin plugin : regularPlugins) {
            plugin.setBrowser(browser);
            createSideMenuItem(plugin);
        }

        // create wizard menu
        wizardPlugins = guiPluginManager.getWizardPlugins();
        for (WizardGuiPlugin plugin : wizardPlugins) {
            plugin.setBrowser(browser);
            createToolbarButton(plugin);
        }
        // set browser in popup plugins
        for (PopupGuiPlugin plugin : guiPluginManager.getPopupPlugins()) {
            plugin.setBrowser(browser);
        }
        // pack and center
        if (!this.isVisible()) {
            this.pack();
        }
        Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension d = this.getSize();
        // Centers the window, e.g. screen 1920x1080 and window 800x600 give location (560, 240).
        this.setLocation((s.width - d.width) / 2, (s.height - d.height) / 2);

        // fix timezone
        Iterator it1 = StorageImpl.getInstance().select(
                TimeZoneSettings.class, "");
        // Only the first TimeZoneSettings returned is used; without one, the JVM default time zone
        // is left as it is.
        if (!it1.hasNext()) {
            LOGGER.info("TimeZoneSettings not found in storage, do nothing");
        } else {
            final TimeZoneSettings tzs = (TimeZoneSettings) it1.next();
            try {
                // The default time zone is set on the event thread so that components painted
                // there see it; invokeAndWait blocks until it is applied.
                if (EventQueue.isDispatchThread()) {
                    // TimeZone.getTimeZone returns GMT for an unknown ID, so a bad stored ID
                    // switches the application to GMT.
                    TimeZone.setDefault(TimeZone.getTimeZone(tzs.timeZoneId));
                } else {
                    EventQueue.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            TimeZone
                                    .setDefault(TimeZone.getTimeZone(tzs.timeZoneId));
                        }
                    });
                }
            } catch (Exception e) {
                LOGGER.error(
                        "Coundn't invoke set of TimeZone in AWT event thread",
                        e);
            }
            // This runs even if setting the zone failed. The zone is applied before the commit,
            // and the menu listener reads TimeZone.getDefault() when it reselects its item.
            tzs.modify();
            StorageImpl.getInstance().commit();
        }
    }

    /**
     * Sets title of window. An application name is added automatically.
     * 
     * @param titlePrefix
     *            Title prefix. The null or blank string is allowed to show
     *            the application name only.
     */
    public void setWindowTitlePrefix(String titlePrefix) {
        // Null, empty and whitespace-only prefixes all give just the application name; otherwise
        // it is "prefix - name".
        if (titlePrefix == null || titlePrefix.trim().length() == 0) {
            setTitle(RESOURCE.getString("wnd_Title"));
        } else {
            setTitle(titlePrefix + " - " + RESOURCE.getString("wnd_Title"));
        }
    }

    /**
     * Set status line and tooltip.
     * 
     * @param statusLine
     *            Text of status line.
     */
    public void setStatusLine(String statusLine) {
        // Keeps at most the five newest lines. After A..F, the tooltip lists B, C, D, E, F, oldest
        // first.
        lastFiveStatuses.addLast(statusLine);
        while (lastFiveStatuses.size() > 5) {
            lastFiveStatuses.removeFirst();
        }
        statusLabel.setText(statusLine);
        // Status text goes into the HTML tooltip as it is, so markup inside a status line is
        // rendered, and a null line shows as "null".
        String tooltip = "<HTML>";
        for (String s : lastFiveStatuses) {
            tooltip += s + "<BR>";
        }
        tooltip += "</HTML>";
        statusLabel.setToolTipText(tooltip);
    }

    /**
     * Changes current level of activity.
     * 
     * @param diff
     *            Difference of activity,
     */
    public void changeActivity(int diff) {
        // The raw sum is logged before clamping, so the log can show a negative value that is
        // never stored.
        activity += diff;
        
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Activity changed by " + diff + ", new value = "
                    + activity);
        }

        // Clamping keeps extra decrements from piling up. From 1, a diff of -3 logs -2 and stores
        // 0, so the next +1 shows the progress bar again.
        if (activity < 0) {
            activity = 0;
        }

        // While any activity is pending, an indeterminate progress bar is shown; at 0 it is
        // hidden.
        if (activity > 0) {
            statusProgress.setVisible(true);
            statusProgress.setIndeterminate(true);
        } else {
            statusProgress.setVisible(false);
            statusProgress.setIndeterminate(false);
        }
    }

    /**
     * Sets the status of connection and its tooltip.
     * 
     * @param connected
     *            true, if connection is opened, false - otherwise.
     * @param connectionTooltip
     *            The description of the connection for the status bar tooltip.
     */
    public void setConnectionStatus(boolean connected, String connectionTooltip) {
        // The tooltip is updated even when the state does not change; only a change of state
        // updates the flag and the icon.
        connectionStatusIcon.setToolTipText(connectionTooltip);
        if (isConnected == connected) {
            return;
        }
        isConnected = connected;
        // The dialog is modal, so on a disconnect the icon turns to closed only after the user
        // dismisses the message.
        if (isConnected == false) {
            JOptionPane
                    .showMessageDialog(this,
                            RESOURCE.getString("connection_lost"));
        }
        connectionStatusIcon
                .setIcon(connected ? connectionOpenIcon : connectionClosedIcon);
    }

    /**
     * Sets the status of connection.
     * 
     * @param connected
     *            true, if connection is opened, false - otherwise.
     */
    public void setConnectionStatus(boolean connected) {
        // Unlike the two-argument form, this never shows a dialog, and it replaces the tooltip
        // with the localized connected or disconnected text.
        if (isConnected == connected) {
            return;
        }
        isConnected = connected;

        connectionStatusIcon
                .setIcon(connected ? connectionOpenIcon : connectionClosedIcon);
        connectionStatusIcon
                .setToolTipText(connected ? RESOURCE.getString("connected")
                        : RESOURCE.getString("disconnected"));
    }

    /**
     * Gets GUI plugins manager object.
     * 
     * @return GUI plugins manager.
     */
    public GuiPluginManager getGuiPluginManager() {
        return guiPluginManager;
    }

    /**
     * Setup connection window in this application window
     * 
     * @param wnd
     *            Window that will be shown to connect.
     */
    public void setConnectWindow(JFrame wnd) {
        connectWindow = wnd;
    }

    /**
     * Runs from the constructor. Everything that init() and the status methods use is created
     * here, so they depend on it having run.
     */
    private void initComponents() {
        // PANELS:
        // - set all main panel of window
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(createTopMenu(), BorderLayout.NORTH);
        toolBar = new JToolBar();
        toolBar.setRollover(true);
        topPanel.add(toolBar, BorderLayout.SOUTH);

        // - set bottom status panel of application window
        JPanel bottomPanel = new JPanel(new GridBagLayout());
        bottomPanel.setBorder(new EmptyBorder(new Insets(0, 0, 3, 0)));
        GridBagConstraints bc = new GridBagConstraints();
        bc.fill = GridBagConstraints.HORIZONTAL;
        bc.gridx = 0;
        bc.gridy = 0;
        bc.weightx = 1l;
        // A gridwidth of 0 (REMAINDER) lets the separator span the whole row.
        bc.gridwidth = 0;
        bc.insets = new Insets(0, 0, 4, 0);
        bottomPanel.add(new JSeparator(), bc);
        // -- add status label
        bc.gridy = 1;
        bc.gridwidth = 1;
        bc.insets = new Insets(0, 10, 0, 10);
        statusLabel = new JLabel("");
        bottomPanel.add(statusLabel, bc);
        // -- status progress
        GridBagConstraints progressConstraints = new GridBagConstraints(0, 1, 1, 1, 1l, 1l,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 10), 0, 0);
        statusProgress = new JProgressBar();
        bottomPanel.add(statusProgress, progressConstraints);
        statusProgress.setVisible(false);
        // -- connection icon
        bc.fill = GridBagConstraints.NONE;
        bc.gridx = 1;
        bc.insets = new Insets(0, 0, 0, 10);
        // Weight 0 keeps the icon and clock at their preferred widths, so column 0 takes all the
        // extra width.
        bc.weightx = 0l;
        connectionStatusIcon = new JLabel(connectionClosedIcon);
        connectionStatusIcon.setToolTipText(RESOURCE.getString("disconnected"));
        connectionStatusIcon.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                showConnectWindow();
            }
        });
        bottomPanel.add(connectionStatusIcon, bc);
        // -- clock label
        bc.gridx = 2;
        clockLabel = new JLabel("");
        bottomPanel.add(clockLabel, bc);

        // CENTER PART (plugins menu and plugin area)
        // -- plugin menu
        sideMenu = new JSideMenu(0, 10);
        JScrollPane pluginScrollArea = new JScrollPane(sideMenu,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        pluginScrollArea.setBorder(null);
        pluginScrollArea
                .setViewportBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        // -- plugin area
        pluginPanel = new JPanel(new BorderLayout());
        pluginPanel.setBorder(new EmptyBorder(new Insets(10, 0, 10, 10)));
        // This preferred size largely sets the size pack() gives the window.
        pluginPanel.setPreferredSize(new Dimension(640, 400));
        pluginPanel.add(browser.getViewport(), BorderLayout.CENTER);

        // WINDOW:
        // - set parents elements of window
        getContentPane().add(topPanel, BorderLayout.NORTH);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        getContentPane().add(pluginScrollArea, BorderLayout.WEST);
        getContentPane().add(pluginPanel, BorderLayout.CENTER);
        // - ok, set all parameters of this window
        this.setIconImage(applicationIcon.getImage());
        setWindowTitlePrefix(null);
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.addComponentListener(new ComponentAdapter() {
            // The minimum size is enforced by resizing back; e.g. 700x500 becomes 780x500.
            int xmin = 780;
            int ymin = 400;

            @Override
            public void componentResized(ComponentEvent e) {
                // The cast holds because this listener is added only to this frame.
                JFrame frame = (JFrame) e.getSource();
                if (frame.getWidth() < xmin || frame.getHeight() < ymin) {
                    frame.setSize((frame.getWidth() < xmin) ? xmin : frame
                            .getWidth(), (frame.getHeight() < ymin) ? ymin
                            : frame.getHeight());
                }
            }
        });
        this.pack();
        Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension d = this.getSize();
        this.setLocation((s.width - d.width) / 2, (s.height - d.height) / 2);
    }

    // create top menu of application window.
    private JMenuBar createTopMenu() {
        JMenuBar menuBar = new JMenuBar();
        // System submenu
        JMenu mnuSystem = new JMenu(RESOURCE.getString("menu_System"));
        menuBar.add(mnuSystem);
        // - OpenConnection
        JMenuItem mnuOpenConnection = new JMenuItem(
                RESOURCE.getString("menu_System_OpenConnection"));
        mnuOpenConnection.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showConnectWindow();
            }
        });
        mnuSystem.add(mnuOpenConnection);
        // - CloseConnection
        JMenuItem mnuCloseConnection = new JMenuItem(
                RESOURCE.getString("menu_System_CloseConnection"));
        mnuCloseConnection.setEnabled(false);
        mnuSystem.add(mnuCloseConnection);
        mnuSystem.add(new JSeparator());
        // - Exit
        JMenuItem mnuExit = new JMenuItem(
                RESOURCE.getString("menu_System_Exit"));
        mnuExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The exit status comes from the system property ccse_exit_code, or 0 when it is
                // unset; the value must parse as an int.
                System.exit(Integer.parseInt(System.getProperty("ccse_exit_code", "0")));
            }
        });
        mnuSystem.add(mnuExit);
        // Plugins submenu
        JMenu mnuPlugins = new JMenu(RESOURCE.getString("menu_Plugins"));
        menuBar.add(mnuPlugins);
        // - Load plugins
        JMenuItem mnuLoadPlugins = new JMenuItem(
                RESOURCE.getString("menu_Plugins_LoadPlugins"));
        mnuLoadPlugins.setEnabled(false);
        mnuPlugins.add(mnuLoadPlugins);
        // - Plugins info
        JMenuItem mnuPluginInfo = new JMenuItem(
                RESOURCE.getString("menu_Plugins_ShowPluginInfo"));
        mnuPluginInfo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A new dialog is built on every click from the plugin lists that init() stored.
                PluginInfoDlg pid = new PluginInfoDlg(DefaultAppWindow.this);
                pid.setPluginInfo(regularPlugins, wizardPlugins);
                pid.setVisible(true);
            }
        });
        mnuPlugins.add(mnuPluginInfo);
        // Options submenu
        JMenu mnuOptions = new JMenu(RESOURCE.getString("menu_Options"));
        menuBar.add(mnuOptions);
        // - Timezone
        mnuOptions.add(initTimeZoneMenuItem());
        // Help submenu
        JMenu mnuHelp = new JMenu(RESOURCE.getString("menu_Help"));
        menuBar.add(mnuHelp);
        // - Help contents
        JMenuItem mnuHelpContents = new JMenuItem(
                RESOURCE.getString("menu_Help_HelpContents"));
        mnuHelpContents.setEnabled(false);
        mnuHelp.add(mnuHelpContents);
        // - Contact support
        JMenuItem mnuContactSupport = new JMenuItem(
                RESOURCE.getString("menu_Help_ContactUs"));
        mnuContactSupport.setEnabled(false);
        mnuHelp.add(mnuContactSupport);
        mnuHelp.add(new JSeparator());
        // - About
        JMenuItem mnuAbout = new JMenuItem(
                RESOURCE.getString("menu_Help_About"));
        mnuAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new AboutDlg(DefaultAppWindow.this).setVisible(true);
            }
        });
        mnuHelp.add(mnuAbout);
        // Ok, menuBar is ready
        return menuBar;
    }

    // create timezone menu item
    private JMenuItem initTimeZoneMenuItem() {
        JMenu mnuTimeZone = new JMenu(RESOURCE.getString("menu_Options_TimeZone"));
        // Sorting makes both the groups and the items inside each group appear in alphabetical
        // order.
        String[] IDs = TimeZone.getAvailableIDs();
        Arrays.sort(IDs);

        String defaultTZ = TimeZone.getDefault().getID();
        final ButtonGroup buttonGroup = new ButtonGroup();
        final Map<String, JMenu> groups = new HashMap<String, JMenu>();
        final Map<String, JMenuItem> items = new HashMap<String, JMenuItem>();

        int maxItems;
        try {
            // A missing or non-integer menu_MaxItemCount falls back to 30 items per submenu level.
            maxItems = new Integer(RESOURCE.getString("menu_MaxItemCount")).intValue();
        } catch (Exception e) {
            LOGGER.warn("Wrong value of 'menu_MaxItemCount' property, use default");
            maxItems = 30;
        }

        for (final String id : IDs) {
            // Limit 2 splits only at the first slash, e.g. "America/Argentina/Buenos_Aires" gives
            // group "America" and item "Argentina/Buenos_Aires".
            String[] parts = id.split("/", 2);

            // IDs such as "UTC" have no slash, so they get no menu item, and the storage listener
            // below finds no item to select for them.
            if (parts.length == 1) {
                // skip IDs without a region prefix
                continue;
            }

            JRadioButtonMenuItem rbMnuTimeZoneItem = new JRadioButtonMenuItem(parts[1]);
            JMenu curSubMenu = null;
            if (!groups.containsKey(parts[0])) {
                curSubMenu = new JMenu(parts[0]);
                groups.put(parts[0], curSubMenu);
                mnuTimeZone.add(curSubMenu);
            }
            curSubMenu = groups.get(parts[0]);
            // A JMenu's only sub-element is its popup, whose sub-elements are the items. Once a
            // level holds more than maxItems items (31 with the default), a "more" submenu is
            // appended and later items of that group go into it, chaining as often as needed.
            if (curSubMenu.getSubElements().length == 1
                    && curSubMenu.getSubElements()[0].getSubElements().length > maxItems) {
                JMenu newSubmenu = new JMenu(RESOURCE.getString("menu_MoreMenu"));
                curSubMenu.add(newSubmenu);
                groups.put(parts[0], newSubmenu);
            }
            curSubMenu = groups.get(parts[0]);
            curSubMenu.add(rbMnuTimeZoneItem);
            // All items share one ButtonGroup across every submenu, so only one zone is selected
            // at a time.
            buttonGroup.add(rbMnuTimeZoneItem);
            items.put(id, rbMnuTimeZoneItem);

            rbMnuTimeZoneItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Picking an item changes the JVM default at once and then persists it,
                    // updating the first stored settings object or adding one if none exists.
                    TimeZone.setDefault(TimeZone.getTimeZone(id));
                    LOGGER.info("New default TimeZone: " + TimeZone.getDefault().getID());
                    Iterator it1 = StorageImpl.getInstance().select(
                            TimeZoneSettings.class, "");
                    if (it1.hasNext()) {
                        TimeZoneSettings tzs = (TimeZoneSettings) it1.next();
                        tzs.timeZoneId = id;
                        tzs.modify();
                    } else {
                        TimeZoneSettings tzs = new TimeZoneSettings();
                        tzs.timeZoneId = id;
                        StorageImpl.getInstance().add(tzs);
                    }

                    StorageImpl.getInstance().commit();
                }
            });

            // The item is pre-selected only when its ID matches the default zone exactly.
            if (id.equals(defaultTZ)) {
                defaultTZ = id;
                rbMnuTimeZoneItem.setSelected(true);
            }
        }

        StorageImpl.getInstance().addListener(TimeZoneSettings.class, 7,
                new StorageListener() {
                    @Override
                    public void storageChanged(StorageEvent event) {
                        // The menu update is posted to the event thread whatever thread delivers
                        // the event.
                        EventQueue.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                // The selection follows TimeZone.getDefault() as it is when the
                                // runnable runs, not the data in the event.
                                TimeZone tz = TimeZone.getDefault();
                                JMenuItem rbMnuTimeZoneItem = items.get(tz.getID());
                                if (rbMnuTimeZoneItem == null) {
                                    LOGGER.info("Default TimeZone not found in setting buttons, do nothing");
                                    return;
                                }
                                buttonGroup.setSelected(rbMnuTimeZoneItem.getModel(), true);
                            }
                        });
                    }
                });

        return mnuTimeZone;
    }

    // Gets group of side menu with specified name. Creates new group if not set
    // in side menu.
    private JSideMenuGroup getOrCreateSideMenuGroup(String groupName) {
        // A plugin whose group is null makes this throw, which aborts init().
        if (groupName == null) {
            throw new IllegalArgumentException("groupName");
        }

        Component[] groups = sideMenu.getComponents();
        // Groups are matched by exact text. Groups appear in the order of the first plugin that
        // names them, and plugins keep their order within a group.
        for (int i = 0; i < groups.length; i++) {
            if (groups[i] instanceof JSideMenuGroup) {
                if (((JSideMenuGroup) groups[i]).getText().equals(groupName)) {
                    return (JSideMenuGroup) groups[i];
                }
            }
        }

        // need to create new group
        JSideMenuGroup group = new JSideMenuGroup(groupName);
        sideMenu.add(group);
        return group;
    }

    // creates side menu item for specified plugin.
    private void createSideMenuItem(GeneralGuiPlugin plugin) {
        String pluginName = plugin.getName();
        String pluginGroup = plugin.getGroup();
        Icon pluginIcon = plugin.getIcon();

        // it's ok, we have all info about plugin we need to add item
        JSideMenuGroup sideMenuGroup = getOrCreateSideMenuGroup(pluginGroup);
        JSideMenuItem jmi = new JSideMenuItem(pluginName, pluginIcon);
        jmi.addActionListener(new RegularPluginSelectionListener(plugin));
        sideMenuGroup.add(jmi);
    }

    // creates toolbar button for specified plugin.
    private void createToolbarButton(WizardGuiPlugin plugin) {
        // add separator before the first button
        if (toolBar.getComponentCount() == 0) {
            toolBar.add(new JToolBar.Separator());
        }

        String pluginTitle = plugin.getTitle();
        Icon pluginIcon = plugin.getIcon();
        // create button
        JButton btn = new JButton(pluginIcon);
        btn.setToolTipText(pluginTitle);
        btn.addActionListener(new WizardPluginSelectionListener(plugin));
        toolBar.add(btn);
    }

    // show connection window set by setConnectWindow
    private void showConnectWindow() {
        // setConnectWindow() must have been called before the icon or the Open Connection item is
        // used.
        connectWindow.setVisible(true);
    }

    // switch browser to the regular plugin
    private void invokeRegularPlugin(GeneralGuiPlugin plugin) {
        browser.switchTo(plugin);
    }

    // switch browser to the wizard plugin
    private void invokeWizardPlugin(WizardGuiPlugin plugin) {
        browser.switchTo(plugin);
    }

    // executes wizard plugins by action
    private class WizardPluginSelectionListener implements ActionListener {
        WizardGuiPlugin plugin;

        public WizardPluginSelectionListener(WizardGuiPlugin plugin) {
            this.plugin = plugin;
        }

        public void actionPerformed(ActionEvent e) {
            invokeWizardPlugin(plugin);
        }
    }

    // executes regular plugins by action
    private class RegularPluginSelectionListener implements ActionListener {
        GeneralGuiPlugin plugin;

        public RegularPluginSelectionListener(GeneralGuiPlugin plugin) {
            this.plugin = plugin;
        }

        public void actionPerformed(ActionEvent e) {
            invokeRegularPlugin(plugin);
        }
    }

    /**
     * Registered only for Connection, so the cast holds. State 1 counts as connected and every
     * other state as disconnected. A disconnection with a description (a lost connection) uses
     * the two-argument overload, which shows the connection-lost dialog if it was connected;
     * otherwise no dialog appears.
     */
    private class StorageConnectionListener implements StorageListener {
        @Override
        public void storageChanged(StorageEvent event) {
            Connection connection = (Connection) event.getObject();
            if (connection.state == 1) {
                setConnectionStatus(true);
            } else if (connection.error_description != null && connection.error_description.length() > 0) {
                setConnectionStatus(false, connection.error_description);
            } else {
                setConnectionStatus(false);
            }
        }
    }
}
