/*
 * Holds static helpers shared across the client. It keeps code tables for block flags, service
 * types and service statuses, and turns those codes into localized names through the Language
 * bundle, with parse mapping service type names back. It also converts dotted IPv4 text to a
 * packed int and back, and reads or writes named UtmSetting records in the persistent storage. The
 * class also owns the shared resource wrappers, the Logger and the admin flag. These static fields
 * are set up in the order they are written, and the logger depends on that order.
 */
package biz.evtaro.utmutils.control;

import biz.evtaro.control.storage.Storage;
import biz.evtaro.control.storage.impl.StorageImpl;
import biz.evtaro.utmtray.gui.localization.ResourceBundleWrapper;
import biz.evtaro.utmutils.utils.UtmSetting;

import java.util.Iterator;
import java.util.ResourceBundle;

public class Utils
{
    static Storage storage = StorageImpl.getInstance();

    /**
     * Each block level uses its own group of bits: level 0 at bits 0 to 2 (1, 2, 4), level 1 four
     * bits higher (16, 32, 64) and level 2 eight bits higher (256, 512, 1024). not_change is bit
     * 13.
     */
    public static final int not_blocked=0;
    public static final int blocked_0=1;
    public static final int unabon_0=2;
    public static final int unprepay_0=4;
    public static final int blocked_1=16;
    public static final int unabon_1=32;
    public static final int unprepay_1=64;
    public static final int blocked_2=256;
    public static final int unabon_2=512;
    public static final int unprepay_2=1024;
    public static final int not_change=8192;

    public static final int wb_gluck=0;
    public static final int wb_user=1;
    public static final int wb_account=2;
    public static final int wb_slink=3;

    public static final int bt_gluk=-1;
    public static final int bt_user=0;
    public static final int bt_system=1;
    public static final int bt_admin=2;

    //service types
    public static final int st_once = 1;//one-time service
    public static final int st_periodic = 2;//periodic service
    public static final int st_iptraffic = 3;//Internet traffic service
    public static final int st_hotspot = 4;//HotSpot service
    public static final int st_dialup = 5;//Dial-UP service
    public static final int st_telephony = 6;//telephony service

    //control types
    public static final int ct_cancel_payment = 17;
    public static final int ct_balance_rollover = 20;

    //service type NAME
    public static final String sn_once 			= "One time";//onetime service
    public static final String sn_periodic 		= "Periodic";//periodic service
    public static final String sn_iptraffic 	= "IP-traffic";//Internet traffic service
    public static final String sn_hotspot 		= "Hotspot";//HotSpot service
    public static final String sn_dialup 		= "Dial-UP";
    public static final String sn_telephony 	= "Telephony";

    //control type NAME
    public static final String cn_cancel_payment = "Cancel payment";
    public static final String cn_balance_rollover = "Balance rollover";

    //services statuses
    public static final int ss_usual = 0;
    public static final int ss_tp = 2;
    public static final int ss_fictive = 1;

    //service statuses
    public static final String sn_usual = "Common service";
    public static final String sn_tp = "In tariff plan";
    public static final String sn_fictive = "Fictive service";

  /**
   * Any status other than 0, 2 or 1 gives the localized Unknown service status text.
   */
  public static String getStatus(int ss)
  {
    if(ss == ss_usual) return resource.getString(sn_usual);
    else if(ss == ss_tp) return resource.getString(sn_tp);
    else if(ss==ss_fictive) return resource.getString(sn_fictive);
    else return resource.getString("Unknown service status");
  }
   /**
    * Service types 1 to 6 and control types 17 and 20 share one code space here, so one int can
    * hold either kind.
    */
   public static String getName(int st)
  {
    if(st == st_once) return resource.getString(sn_once);
    else if(st == st_periodic) return resource.getString(sn_periodic);
    else if(st == st_iptraffic) return resource.getString(sn_iptraffic);
    else if(st == st_hotspot) return resource.getString(sn_hotspot);
    else if(st == st_dialup) return resource.getString(sn_dialup);
    else if(st == st_telephony) return resource.getString(sn_telephony);
    else if(st == ct_cancel_payment) return resource.getString(cn_cancel_payment);
    else if(st == ct_balance_rollover) return resource.getString(cn_balance_rollover);
    else return resource.getString("Unknown service type");
  }

//maps a localized service type name back to its type code, 0 if unknown
    public static int parse(String str)
    {
        // Compares the string against the localized names, not against the English keys, so it
        // must be given text produced by getName in the same locale. Anything unmatched gives 0,
        // and a null string throws.
        if(str.compareTo(resource.getString(sn_periodic))==0) return st_periodic;
        if(str.compareTo(resource.getString(sn_iptraffic))==0) return st_iptraffic;
        if(str.compareTo(resource.getString(sn_hotspot))==0) return st_hotspot;
        if(str.compareTo(resource.getString(sn_once))==0) return st_once;
        if(str.compareTo(resource.getString(sn_dialup))==0) return st_dialup;
        if(str.compareTo(resource.getString(sn_telephony))==0) return st_telephony;
        if(str.compareTo(resource.getString(sn_dialup))==0) return st_dialup;
        if(str.compareTo(resource.getString(sn_telephony))==0) return st_telephony;
        return 0;
    }

    /**
     * Used by getStatus, getName and parse.
     */
    static ResourceBundle resource = ResourceBundle.getBundle("biz/evtaro/utmtray/gui/localization/Language");
    public static biz.evtaro.utmutils.swing.localization.ResourceBundleWrapper getResource()
    {
        return resourceWrapper;
    }
    static biz.evtaro.utmutils.swing.localization.ResourceBundleWrapper resourceWrapper = new biz.evtaro.utmutils.swing.localization.ResourceBundleWrapper();
    
    public static Logger getLogger()
    {
        return logger;
    }
     /**
      * Must stay below resourceWrapper: the Logger constructor calls getResource, which would
      * return null if this field were set up first.
      */
     static Logger logger = new Logger(null);
     /**
      * 0 means not blocked. When bit 256 is set, the text depends on the level-2 flags:
      * 256|512|1024 = 1792 gives Yes (RRF and RPR), and 768 gives Yes (RRF). Any other non-zero
      * value, such as 1 or 16, gives Yes (non admin block).
      */
     public static String getBlockTypeName(int blockT)
    {
        if(blockT == 0) return getResource().getString("No");
        else if((blockT & blocked_2)!=0)
        {
            if((blockT & unabon_2)>0 && (blockT & unprepay_2)>0)
            {
                return getResource().getString("Yes (RRF and RPR)");
            }
            else if((blockT & unabon_2)>0)
            {
                return getResource().getString("Yes (RRF)");
            }
            else if((blockT & unprepay_2)>0)
            {
                return getResource().getString("Yes (RPR)");
            }
            else
            {
                return getResource().getString("Yes");
            }
        }
        else
        {
            return getResource().getString("Yes (non admin block)");
        }
    }
    
    /** parses a dotted IPv4 address (optionally followed by " (...)") into an int,
     * returns -1 for null or empty input */
    public static int parse_ip(String str) throws Exception
    {
      if (str==null || str.isEmpty()) return -1;
    	int b, ip=0, N;
    	// n must be above 0, so a leading dot (n = 0) and a string with no dot (n = -1) both
    	// throw. Integer.decode also accepts hex and leading-zero octal, so 010 reads as 8 and
    	// 0x1F as 31.
    	int n = str.indexOf(".",0);
     	if(n>0){
    		String s = str.substring(0,n);
     		if(s.length()==0)throw new Exception("Source addres format error");
       	try {
     			b=Integer.decode(s);
     		} catch (NumberFormatException ex)
			{
     	    throw new Exception("Source address format error: "+ex.getMessage());
     		}
    	  if(b<0||b>255)throw new Exception("Source addres format error");    	    	
        ip=ip+(b<<24);
    	}
      else throw new Exception("Source addres format error");
     	N = n;
     	n =  str.indexOf(".", N+1);
     	if(n>0){
    		String s = str.substring(N+1,n);
     		if(s.length()==0)throw new Exception("Source addres format error");
        	try {
     			b=Integer.decode(s);
     		} catch (NumberFormatException ex)
			{
     	    throw new Exception("Source address format error: "+ex.getMessage());
     		}
    	    if(b<0||b>255)throw new Exception("Source addres format error");    	    	
    	    ip+=(b<<16);
    	    N=n;
     	    n = str.indexOf(".", N+1);
     	}
     	else throw new Exception("Source addres format error");
     
    	if(n>0){
    		String s = str.substring(N+1,n);
     		if(s.length()==0)throw new Exception("Source addres format error");
        	try {
     			b=Integer.decode(s);
     		} catch (NumberFormatException ex)
			{
     	    throw new Exception("Source address format error: "+ex.getMessage());
     		}
      	    if(b<0||b>255)throw new Exception("Source addres format error");    	    	
    	    ip+=(b<<8);
    	    N=n;
    	}
    	else throw new Exception("Source addres format error");
    	
    	if(n>0)
    	{
    		String s = str.substring(N+1);
                int q=s.indexOf(" (", 1);
                if(q>0)
                {
                    s=s.substring(0,q);
                }
                
         		if(s.length()==0)throw new Exception("Source addres format error");
        		try {
        			b=Integer.decode(s);
           		} catch (NumberFormatException ex)
			{
     	    throw new Exception("Source address format error: "+ex.getMessage());
     		}
     		if(b<0||b>255)throw new Exception("Source addres format error"); 
    		ip+=(b);
      }
    	else throw new Exception("Source addres format error");
     	
      return ip;
    }
    /**
     * Masking with 255 after each shift undoes the sign extension of >>, so -1062731510 gives d =
     * 192 and the string 192.168.1.10.
     */
    public static String ip_toString(int ip)
    {
   	  int a,b,c,d;
   	  a=ip&255;
   	  b=(ip>>8)&255;
   	  c=(ip>>16)&255;
   	  d=(ip>>24)&255;
   	  return ""+d+"."+c+"."+b+"."+a;
    }
    
	/** method that write information to persistent storage
	 * 
	 * @param name
	 * @param value
	 */
	public static void writeValueToPerst(String name,String value)
	{
		// Removes at most the first stored record with this name, then adds a new one holding the
		// value.
		Iterator<? extends UtmSetting> iSet = StorageImpl.getInstance().select(UtmSetting.class,"name='"+name+"'");
		if(iSet.hasNext()){
			StorageImpl.getInstance().remove(iSet.next());
		}
		UtmSetting uopt = new UtmSetting(name,value);
		StorageImpl.getInstance().add(uopt);
	}
	
	/** method for getting saved information from persistent storage
	 * 
	 * @param name
	 * @return saved value or empty string
	 */
	public static String getValueFromPerst(String name)
	{
		// Gives the value of the first record with this name, or an empty string if none is
		// stored.
		Iterator<? extends UtmSetting> iSet = StorageImpl.getInstance().select(UtmSetting.class,"name='"+name+"'");
		if(iSet.hasNext()){
			return iSet.next().getValue();
		}
		else return "";
	}
        /**
         * This wrapper comes from the tray's localization package and is used by TabPanel, while
         * getResource returns the one from the utmutils swing package.
         */
        static ResourceBundleWrapper  rbw = new ResourceBundleWrapper();
        public static ResourceBundleWrapper getResourceWrapper()
        {
            return rbw;
        }
        
        /**
         * Static and false until setAdmin is called, so every reader in the process sees the same
         * mode.
         */
        static boolean admin = false;
        public static boolean isAdmin()
        {
            return admin;
        }
        /** Sets the administrator mode, on by the administrator tools' start before the login. */
        public static void setAdmin(boolean admin)
        {
            Utils.admin = admin;
        }

}
