package biz.evtaro.utmutils.control;

import biz.evtaro.utmutils.utils.dialogs.ErrorDialog;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JOptionPane;

public class Logger
{
  /**
   * levels below this one are shown as a dialog
   */
  private static final int level = 5;
  /**
   * big errors
   */
  public static final int CRITICAL = 0;
  /**
   * usual error
   */
  public static final int ERROR = 1;
  /**
   * info
   */
  public static final int INFO = 2;
  /**
   * most detailed info
   */
  public static final int DEBUG = 10;

  private  HashMap map;
  private  Component owner;

    /**
     * Holds a dialog title (x) and a JOptionPane message type (y).
     */
    private class pair
    {
        private String x;
        private int y;

        public pair( String x, int y )
        {
            this.x=x;
            this.y=y;
        }

        public String get_x()
        {
            return x;
        }
        public int get_y()
        {
            return y;
        }

    }

  /**
   * Creates a new logger
  * @param owner the parent component
   */
  public Logger( Component owner )
  {
      this.owner=owner;
      map=new HashMap();
      // Type 0 is JOptionPane.ERROR_MESSAGE and type 1 is INFORMATION_MESSAGE. The keys match
      // CRITICAL, ERROR, INFO and DEBUG.
      map.put( new Integer(0), new pair( Utils.getResource().getString("CRITICAL"), 0) );
      map.put( new Integer(1), new pair( Utils.getResource().getString("ERROR"), 0) );
      map.put( new Integer(2), new pair( Utils.getResource().getString("INFO"), 1) );
      map.put( new Integer(10), new pair( Utils.getResource().getString("DEBUG"), 1) );
  }

  /**
   * logs the error. It could be showed as a dialog to user
   * @param level Logger.INFO, Logger.CRITICAL, Logger.ERROR or Logger.DEBUG
   * @param msg message to write
   */
  public void log(int level, String msg)
  {
      // Only CRITICAL, ERROR and INFO are below 5, so they pop up a dialog. DEBUG (10) is never
      // shown. Any level below 5 must be a key in map, otherwise get() returns null.
      if(level<Logger.level)
      {
          String title = ( (pair) map.get(new Integer(level)) ).get_x();
          int t=( (pair) map.get(new Integer(level)) ).get_y();
          JOptionPane.showMessageDialog(owner,msg, title,t );
      }
  }


  /**
   * logs the message of an exception, see {@link #log(int, String)}
   * @param level Logger.INFO, Logger.CRITICAL, Logger.ERROR or Logger.DEBUG
   * @param e the exception whose message is written
   */
  public void log(int level, Exception e)
  {
      log(level, e.getMessage());
  }

    /**
   * shows an error giving the cause
     * @param msg the error message
   * @param e the cause
   */
  public void error(String msg, Exception e)
  {
    // Always shows a dialog, whatever the level threshold is.
    ErrorDialog ed = new ErrorDialog(msg, e);
    ed.setVisible(true);
  }
  /**
   * shows an error without a message
   * @param e the Exception to log
   */
   public void error(Exception e)
   {
        error("", e);
   }

  /**
   * logs a detailed error
   * @param e the Exception to log
   */
   public void debug(Exception e)
   {
        log(Logger.DEBUG, e.getMessage() );
   }

  /**
   * logs a detailed error
   * @param msg the message to log
   */
   public void debug(String msg)
   {
       log(Logger.DEBUG, msg);
  }
}
