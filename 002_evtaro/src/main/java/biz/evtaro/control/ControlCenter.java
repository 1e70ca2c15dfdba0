package biz.evtaro.control;

import biz.evtaro.control.gui.impl.defimpl.DefaultAppWindow;
import biz.evtaro.control.handler.impl.EventDispatcher;
import biz.evtaro.control.plugin.GuiPluginManager;
import biz.evtaro.control.plugin.Plugin;
import biz.evtaro.control.plugin.StorageUrfaPluginManager;
import biz.evtaro.control.plugin.gui.customers_cashier.Customers;
import biz.evtaro.control.plugin.gui.payments_report.PaymentsReport;
import biz.evtaro.control.plugin.storage.business.AccountPlugin;
import biz.evtaro.control.plugin.storage.business.CurrencyTypePlugin;
import biz.evtaro.control.plugin.storage.business.PaymentMethodPlugin;
import biz.evtaro.control.plugin.storage.business.PaymentUtm5Plugin;
import biz.evtaro.control.plugin.storage.sys.ErrorPlugin;
import biz.evtaro.control.plugin.storage.sys.MarkPlugin;
import biz.evtaro.control.plugin.storage.sys.ModifiedConnectionPlugin;
import biz.evtaro.control.plugin.storage.sys.ProcessingPlugin;
import biz.evtaro.control.plugin.storage.user.CustomerPlugin;
import biz.evtaro.control.plugin.urfa.business.NewPaymentPlugin;
import biz.evtaro.control.plugin.urfa.business.RequiredAccountsPlugin;
import biz.evtaro.control.plugin.urfa.business.RequiredCurrencyTypesPlugin;
import biz.evtaro.control.plugin.urfa.business.RequiredPaymentMethodsPlugin;
import biz.evtaro.control.plugin.urfa.business.RequiredPaymentsPlugin;
import biz.evtaro.control.plugin.urfa.sys.ConnectionPlugin;
import biz.evtaro.control.plugin.urfa.user.RequiredCustomersPlugin;
import biz.evtaro.control.storage.Storage;
import biz.evtaro.control.storage.impl.StorageImpl;
import biz.evtaro.control.transport.urfa.UrfaManager;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.swing.connect.impl.ConnectWindowImpl;
import biz.evtaro.swing.plaf.looks.plastic.theme.ExperienceBlue;
import biz.evtaro.swing.plaf.utm.UtmLookAndFeel;

import java.awt.EventQueue;
import java.io.File;

import javax.swing.UIManager;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * The start of the control centre for cashiers: the main window with the plugins of
 * the cashier, connected to the server through the connect window.
 */
public class ControlCenter {

    /**
     * Starts the control centre.
     * @param args not used
     * @throws Exception if the look and feel cannot be set
     */
    public static void main(String[] args) throws Exception {
        if (new File("logger.cfg").exists()) {
            PropertyConfigurator.configure("logger.cfg");
        } else {
            BasicConfigurator.configure();
            Logger.getRootLogger().setLevel(Level.WARN);
        }
        UtmLookAndFeel.setMyCurrentTheme(new ExperienceBlue());
        UIManager.setLookAndFeel(new UtmLookAndFeel());
        StorageImpl.init();
        final Storage storage = StorageImpl.getInstance();
        final EventDispatcher dispatcher = new EventDispatcher(storage);
        final GuiPluginManager guiPluginManager =
            initPlugins(dispatcher, storage, UrfaManagerImpl.getInstance());
        // Settings (connections, time zone, table columns) are kept in settings.xml at exit.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                ((StorageImpl) storage).saveSettings();
            }
        });
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                DefaultAppWindow window = new DefaultAppWindow();
                window.init(guiPluginManager);
                window.setVisible(true);
                window.setConnectWindow(new ConnectWindowImpl(dispatcher));
            }
        });
    }

    /**
     * Registers the storage and URFA plugins and the GUI plugins of the cashier with their
     * managers, and the managers with the dispatcher.
     * @param dispatcher the event dispatcher
     * @param storage the storage
     * @param urfa the URFA manager, also the plugins' connector
     * @return the GUI plugin manager for the main window
     */
    public static GuiPluginManager initPlugins(EventDispatcher dispatcher, Storage storage, UrfaManager urfa) {
        StorageUrfaPluginManager manager = new StorageUrfaPluginManager();
        manager.init(dispatcher, storage, urfa);
        Plugin[] plugins = new Plugin[] {
            new AccountPlugin(), new CurrencyTypePlugin(), new PaymentMethodPlugin(),
            new PaymentUtm5Plugin(), new ErrorPlugin(), new MarkPlugin(),
            new ModifiedConnectionPlugin(), new ProcessingPlugin(), new CustomerPlugin(),
            new NewPaymentPlugin(), new RequiredAccountsPlugin(), new RequiredCurrencyTypesPlugin(),
            new RequiredPaymentMethodsPlugin(), new RequiredPaymentsPlugin(), new ConnectionPlugin(),
            new RequiredCustomersPlugin()
        };
        for (Plugin plugin : plugins) {
            manager.addPlugin(plugin);
        }
        GuiPluginManager guiPluginManager = new GuiPluginManager();
        guiPluginManager.init(dispatcher, storage);
        guiPluginManager.addPlugin(new Customers());
        guiPluginManager.addPlugin(new PaymentsReport());
        dispatcher.addPluginManager(manager);
        dispatcher.addPluginManager(guiPluginManager);
        return guiPluginManager;
    }
}
