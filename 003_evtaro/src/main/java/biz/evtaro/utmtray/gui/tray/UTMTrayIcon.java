/*
 * Runs the client's single system-tray icon, built once when the class loads and put on screen
 * only after show is called. The constructor builds a popup with Open, Internet, About and Exit
 * items and registers their listeners. setInet and changeMode swap the icon image and the Internet
 * item's label for the current status, setBalance puts balance and Internet state into the
 * tooltip, and warning pops a balloon. checkNewMessages polls the server and shares the
 * newMessages and oldMessages counters with the icon's click listener, which opens the message
 * view in MainFrame only when the count has grown since the last click.
 */
package biz.evtaro.utmtray.gui.tray;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5ChangeIntStatus;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetNewMessagesList;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmtray.gui.main.MainFrame;
import biz.evtaro.utmtray.gui.main.about.AboutDialog;
import biz.evtaro.utmutils.control.Utils;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.Timer;

public class UTMTrayIcon 
{
	
	public static final int OFF_MODE = 0; //Выключено
	public static final int INET_ON = 1;
	public static final int INET_OFF = 2;
        
	/**
	 * OFF_MODE puts the icon back as it is before the first connect: the disabled logo, no
	 * tooltip and the Internet item greyed out.
	 */
	public void changeMode(int mode)
	{
		// Only OFF_MODE is tested here, so INET_ON, INET_OFF or any other value leaves the icon as
		// it is.
		if (mode == OFF_MODE)
		{
			// -1 is also the field's starting value, so after this reset the state matches the
			// state before the first setInet call.
			internetStatus = -1;
			inetItem.setLabel(resource.getString("Internet"));
			inetItem.setEnabled(false);
			trayIcon.setImage(createImage("/biz/evtaro/utmtray/gui/resources/logoDisable.png"));
			trayIcon.setToolTip(null);
		}
	}
	 
	/**
	 * The instance is created as soon as the class loads, so the first use of UTMTrayIcon builds
	 * the menu, loads the disabled logo and wires the listeners.
	 */
	static UTMTrayIcon INSTANCE;
	static
	{
		INSTANCE = new UTMTrayIcon();
	}
	public static UTMTrayIcon getInstance()
	{
		return INSTANCE;
	}
    private TrayIcon trayIcon;
    private boolean visible=false;
    private MenuItem inetItem;
    private int internetStatus=-1;
    public static final int BALANCE_WARNING = 1;
    private  ResourceBundle resource;
    private Timer timer;
    private int newMessages=0, oldMessages=0;
 
    public void show()
    {
    	// Adds the icon to the tray only once; if the tray refuses it, visible stays false and a
    	// later call tries again.
    	if(!visible)
    	{
    		SystemTray tray = SystemTray.getSystemTray();
    		
    		try {
        		tray.add(trayIcon);
        		visible=true;
            } catch (AWTException e) {
    			System.out.println("TrayIcon could not be added.");
    			return;
    		}  
           
    	}
    }
    private UTMTrayIcon()
    {
    	resource = Utils.getResource();
 
            PopupMenu popup = new PopupMenu();
          trayIcon = new TrayIcon(createImage("/biz/evtaro/utmtray/gui/resources/logoDisable.png"));
            
            MenuItem openItem = new MenuItem(resource.getString("Open"));
            MenuItem about = new MenuItem(resource.getString("About"));
            inetItem = new MenuItem(resource.getString("Internet"));
            inetItem.setEnabled(false);
            MenuItem exitItem = new MenuItem(resource.getString("Exit"));
            popup.add(openItem);
            popup.add(inetItem);
            popup.add(about);
            popup.addSeparator();
            popup.add(exitItem);
            trayIcon.setPopupMenu(popup);
            trayIcon.setImageAutoSize(true);
            
            // Fires on the tray icon's own action. With oldMessages 1 and newMessages 3 it opens
            // the messages and sets oldMessages to 3, so later clicks only bring the frame forward
            // until checkNewMessages finds more.
            trayIcon.addActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent e)
                {
                	MainFrame.getInstance().toFront();
                	if(newMessages>oldMessages)
                	{
                		oldMessages=newMessages;
                		MainFrame.getInstance().openMessages();
                	}
                	else
                	{
                		oldMessages=newMessages;
                	}
                }
            });
            // This is a second listener on the same icon, so one icon action runs both: the one
            // above first, then this one, which makes the frame visible.
            trayIcon.addActionListener(new ActionListener() 
	        {
	            public void actionPerformed(ActionEvent e)
	            {
                        MainFrame.getInstance().setVisible(true);
	            }
	        });
	          
	          exitItem.addActionListener(new ActionListener() {
	  			public void actionPerformed(ActionEvent e) {
	                exit();
	            }
	          });
	          openItem.addActionListener(new ActionListener() {
		  			public void actionPerformed(ActionEvent e) {
		  				MainFrame.getInstance().setVisible(true);
		            }
		          });
	          inetItem.addActionListener(new ActionListener() {
		  			public void actionPerformed(ActionEvent e) {
                                    // Turns the current status into the requested one: 1 gives 0
                                    // and 0 gives 1. The starting or reset value -1 gives 2.
                                    MainFrame.getInstance().changeInternet(Math.abs(internetStatus-1));
                                }
		        });
	          about.addActionListener(new ActionListener() {
	  			public void actionPerformed(ActionEvent e) {
                                    AboutDialog aboutDialog = new AboutDialog(null);
                                    aboutDialog.run(null);
	            }
	          });      
    }
    
    public void exit()
    {
        SystemTray.getSystemTray().remove(trayIcon);
        // getValueFromPerst returns an empty string when the setting is missing, so only a stored
        // value equal to TRUE, in any letter case, makes the client ask the server to turn
        // Internet off. If that call fails, the message is printed and the program still exits.
        if("TRUE".compareToIgnoreCase(Utils.getValueFromPerst("DisableOnExit"))==0)
        {
            UrfaUser5ChangeIntStatus changeIntStatus = new UrfaUser5ChangeIntStatus(UrfaManagerImpl.getInstance());
            changeIntStatus.setIntStatusRecv(0);
            try
            {
                changeIntStatus.call();
            }
            catch(UrfaException e)
            {
                System.out.println(e.getMessage());
            }
        }
        System.exit(0);
    }
   
    /**
     * Looks the path up on the classpath next to this class. It returns null and prints the path
     * when the resource is missing.
     */
    protected static Image createImage(String path) 
    {
        URL imageURL = UTMTrayIcon.class.getResource(path);
         
        if (imageURL == null) 
        {
            System.err.println("Resource not found: " + path);
            return null;
        } else 
        {
            return new ImageIcon(imageURL).getImage();
        }
    }
	public void setBalance(double bal, int intStatus)
	{
		// Rounds to two decimals: 7.129 becomes 712.9, then 713, then 7.13. Any intStatus other
		// than 1 is shown as Off.
		trayIcon.setToolTip(Utils.getResource().getString("Balance")+": "+(Math.round(bal*100.0)/100.0)+", "+Utils.getResource().getString("Internet")+": "+(intStatus==1 ? "On":"Off"));
	}
	public void setInet(int st)
	{
		internetStatus=st;
		switch (st)
		{
		// -1 gets its own image but the same enabled Disable Internet label as status 1.
		case -1:
			inetItem.setLabel(resource.getString("Disable Internet"));
			trayIcon.setImage(createImage("/biz/evtaro/utmtray/gui/resources/logoHz.png"));
			inetItem.setEnabled(true);
			break;
		case 0://off
			inetItem.setEnabled(true);
			trayIcon.setImage(createImage("/biz/evtaro/utmtray/gui/resources/logoOff.png"));
			inetItem.setLabel(resource.getString("Enable Internet"));
			break;
		case 1://on
			inetItem.setLabel(resource.getString("Disable Internet"));
			trayIcon.setImage(createImage("/biz/evtaro/utmtray/gui/resources/logoOn.png"));
			inetItem.setEnabled(true);
			break;
			default : break;
		}
	}

	public void warning(int i, double balance) 
	{
		switch(i)
		{
		case BALANCE_WARNING:
			
			// Unlike setBalance, this cuts the value off instead of rounding it: 7.129 becomes
			// 712, then 7.12, and -3.456 becomes -3.45.
			trayIcon.displayMessage(Utils.getResource().getString("Warning")
					,Utils.getResource().getString("Balance")+" = "+(int)(balance*100)/100.0
					,TrayIcon.MessageType.WARNING
					);
			break;
			default: break;
		}
		
	}
	
	/**
	 * When the server reports more messages than the last click saw, a balloon is shown and
	 * oldMessages is left alone. The balloon therefore comes back on every poll until the icon is
	 * clicked. With oldMessages 2 and 4 on the server, newMessages becomes 4 and the balloon
	 * appears. An empty list resets both counters to 0.
	 */
	public void checkNewMessages() throws UrfaException
    {
    	UrfaUser5GetNewMessagesList messagesList = new UrfaUser5GetNewMessagesList(UrfaManagerImpl.getInstance());
    	messagesList.call();
    	int size = messagesList.getMessagesSize();
    	if(size>0)
    	{
    		newMessages=size;
    		if(newMessages>oldMessages)
    		{
    			trayIcon.displayMessage(
                                resource.getString("Mail"),
                                resource.getString("You have new messages"),
                                TrayIcon.MessageType.INFO
                                );
        	}
        	else
        	{
            	oldMessages=newMessages;
        	}
        }
    	else
    	{
    		newMessages=0;
    		oldMessages=0;
    	}
    }
}
