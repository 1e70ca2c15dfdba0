/*
 * Exports the rows of a table panel's model to a CSV or XML file chosen in a Swing save dialog,
 * and imports rows from a CSV file chosen in an open dialog. Export walks the model's data list,
 * where each row is a map keyed by column id, and escapes each cell with fixXML or fixCSV. Import
 * maps the header's display names to column ids, then splits each line with getNextVal. getNextVal
 * works on the static currentLine and consumes one field per call, so it needs currentLine loaded
 * and must finish one line before the next readLine. Both export and import reset the static
 * separator to a semicolon first.
 */
package biz.evtaro.utmutils.control.export;

import biz.evtaro.swing.table.impl.TablePanelImpl;
import biz.evtaro.utmutils.control.Logger;
import biz.evtaro.utmutils.control.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

public class ExportClass {
    /**
     * The unparsed rest of the line being imported; getNextVal cuts each field and its separator
     * off the front.
     */
    static String currentLine;
    static Logger log = Utils.getLogger();
    /**
     * Field delimiter for both CSV writing and reading; outside quotes, getNextVal compares only
     * its first character.
     */
    static String separator = ";";

    /**
     * Passes an empty suggested file name.
     */
    public static void exportToCsv(TablePanelImpl tp) {
        exportToCsv(tp, "");
    }

    /**
     * Filled oval, 10 wide and 15 high, painted in the colour given at construction.
     */
    static class AnOvalIcon implements Icon {
        Color color;
        public AnOvalIcon(Color c) {
                color = c;
        }
        public void paintIcon(Component c, Graphics g, int x, int y) {
                g.setColor(color);
                g.fillOval(x, y, getIconWidth(), getIconHeight());
        }
        public int getIconWidth() {
                return 10;
        }
        public int getIconHeight() {
                return 15;
        }
}

    public static class IconView extends FileView {
      private HashMap hash = new HashMap();

      public IconView() {
        hash.put("csv" , new AnOvalIcon(Color.RED));
        hash.put("xml" , new AnOvalIcon(Color.GREEN));
      }

      /**
       * Falls back to the absolute path when the name is empty, as happens for a file system root.
       */
      public String getName(File f) {
        String s = f.getName();
        if (s.length()==0)
          s = f.getAbsolutePath();
        return s;
      }
      public String getDescription(File f) {
        return f.getName();
      }
      public String getTypeDescription(File f) {
        return f.getAbsolutePath();
      }
      /**
       * The extension is taken after the last dot of the whole path and lowercased, so "A.CSV"
       * gets the red icon. A path ending in a dot, or like "dir.v1/file" whose tail "v1/file" is
       * no key, gets null, and the chooser then uses its default icon.
       */
      public Icon getIcon(File f) {
        String path = f.getAbsolutePath();
        int pos = path.lastIndexOf('.');
        if (pos >= 0 && pos < path.length()-1) {
          String ext = path.substring(pos+1).toLowerCase();
          return (Icon) hash.get(ext);
        }
        return null;
      }

      /**
       * Only directories are reported as traversable.
       */
      public Boolean isTraversable(File file) {
        return new Boolean(file.isDirectory());
      }
    }

    /**
     * Shows directories, plus files whose path ends with one of the given extensions.
     */
    public static class ExtensionFilter extends FileFilter {
      private String[] extensions;
      private String description;

      public ExtensionFilter(String description, String extension) {
        this(description, new String[] { extension });
        }

      public ExtensionFilter(String description, String[] extensions) {
        this.description = description;
        // The array is cloned, so later changes to the caller's array don't alter the filter.
        this.extensions = extensions.clone();
      }

      /**
       * Determine if the given file should be displayed or not.
       */
      public boolean accept(File file) {
        if (file.isDirectory()) {
          return true;
        }
        // Each extension must start with a dot. The tested character is the first one of the
        // matched suffix, so ".csv" accepts "a.csv" (charAt(1) is '.') but "csv" would match
        // nothing. Matching is case-sensitive.
        int count = extensions.length;
        String path = file.getAbsolutePath();
        for (int i = 0; i < count; i++) {
          String ext = extensions[i];
          if (path.endsWith(ext)
            && (path.charAt(path.length() - ext.length()) == '.')) {
            return true;
          }
        }
        return false;
      }

      /**
       * Return the description of this filter.
       */
      public String getDescription() {
        // Without a description the first extension is shown. Export appends the description as
        // the file extension, so it passes "csv" and "xml".
        return (description == null ? extensions[0] : description);
      }
    }


    /**
     * Writes the model's data in UTF-8 to the file picked in a save dialog. A name not ending in
     * .csv or .xml gets the active filter's description appended, so "report" with the csv filter
     * becomes "report.csv". The ending then selects the format. Cancelling writes nothing, and an
     * IOException is only logged.
     */
    public static void exportToCsv(TablePanelImpl tp, String name) {    
        separator = ";"; 
        JFileChooser fc = new JFileChooser(".");
        fc.setSelectedFile(new File(name));

        FileFilter type1 = new ExtensionFilter("csv", ".csv");
        FileFilter type2 = new ExtensionFilter("xml", ".xml"); 

        // With the accept-all filter gone, the active filter is one of the two added here, whose
        // description is usable as an extension.
        fc.removeChoosableFileFilter(fc.getAcceptAllFileFilter());
        fc.addChoosableFileFilter(type2);   
        fc.addChoosableFileFilter(type1);    
     

        int returnVal = fc.showSaveDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
                 File file = null;
                 // The test is case-sensitive, so "a.CSV" with the csv filter becomes "a.CSV.csv".
                 if (fc.getSelectedFile().getAbsolutePath().endsWith(".csv") || fc.getSelectedFile().getAbsolutePath().endsWith(".xml"))
                     file = new File(fc.getSelectedFile().getAbsolutePath());
                 else file = new File(fc.getSelectedFile().getAbsolutePath()+"."+fc.getFileFilter().getDescription());
                 BufferedWriter out = null;
                 try {
                        out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
                        // After the naming step above, the path ends in exactly one of xml or csv,
                        // so exactly one of the two branches runs.
                        if (file.getAbsolutePath().endsWith("xml"))
                        {
                            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
                            out.write("<UTM_export>\n");

                            // Each row gets an element holding its index, plus one element per
                            // column named "col_" and the column id, with spaces made underscores
                            // and parentheses dropped. For example, id "Total (net)" becomes
                            // col_Total_net.
                            for (int i = 0; i < tp.getTableModel().data.size(); i++) {
                                out.write("<row>\n");
                                out.write("<row_id>" + i + "</row_id>\n");
                                for (int j = 0; j < tp.getTableModel().getColumnCount(); j++)
                                {
                                    out.write("<col_" + tp.getTableModel().getColumnId(j).replace(' ', '_').replace("(", "").replace(")", "") + ">");
                                    out.write(""  + fixXML(tp.getTableModel().data.get(i).get(tp.getTableModel().getColumnId(j))));
                                    out.write("</col_" + tp.getTableModel().getColumnId(j).replace(' ', '_').replace("(", "").replace(")", "") + ">\n");
                                }
                                out.write("</row>\n");
                            }
                            out.write("</UTM_export>\n");
                        }
                        if (file.getAbsolutePath().endsWith("csv"))
                        {
                            // The header holds display names while rows are read by column id;
                            // importFromCsv maps the names back through getColumnId(String). Every
                            // field, the last included, is followed by the separator, as in
                            // "a;b;c;". getNextVal returns a field only when a separator ends it,
                            // so that trailing separator lets import read the last value.
                            for (int i = 0; i < tp.getTableModel().getColumnCount(); i++) {
                                out.write(fixCSV(tp.getTableModel().getColumnName(i)) + separator);
                            }
                            out.write('\n');
                            for (Map<String, Object> row :  tp.getTableModel().data)
                            {
                                for (int i = 0; i < tp.getTableModel().getColumnCount(); i++) {
                                    out.write(fixCSV(row.get(tp.getTableModel().getColumnId(i))) + separator);
                                }
                                out.write('\n');
                            }
                        }
                        // The finally block closes again, and a second close of a BufferedWriter
                        // has no effect.
                        out.close();  
                 }
                 catch (IOException e)
                 {
                     log.error(e);
                 }
                 finally
                 {
                     if (out != null)
                         try { out.close(); } catch (IOException e) { log.error(e); }
                 }

        }

    }

    /**
     * Null becomes "". A Double is rounded to three decimals and formatted as "0.000", with a
     * locale comma turned into a dot, so 2.5 gives "2.500" and 1.23456 gives "1.235". Other values
     * have &, < and > escaped, with & replaced first so the inserted entities aren't escaped
     * twice.
     */
    private static String fixXML(Object name)
    {
        if (name == null)
            return "";
        if (name instanceof Double)
        {
            Object val;
            DecimalFormat df =  new DecimalFormat("0.000"); 
            val = df.format((double)Math.round(1000*(Double)name)/1000).replaceAll(",",".");
            return val.toString();
        }
        String strName = name.toString();
        return strName.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
    /**
     * Same as fixXML for null and Double. Other text that contains the separator, a quote or a line break is
     * wrapped in quotes, with inner quotes doubled: a"b becomes "a""b".
     */
    private static String fixCSV(Object name)
    {
        if (name == null)
            return "";
        if (name instanceof Double)
        {
            Object val;
            DecimalFormat df =  new DecimalFormat("0.000"); 
            val = df.format((double)Math.round(1000*(Double)name)/1000).replaceAll(",",".");
            return val.toString();
        }
        String strName = name.toString();
        // The test uses the current static separator, so with ";" a value such as "1,5" is written
        // unquoted.
        if (strName.contains(separator) || strName.contains("\"") || strName.contains("\n") || strName.contains("\r"))
            strName = "\"" + strName.replaceAll("\"", "\"\"") + "\"";
        return strName;
    }

    /**
     * Appends each data line of a chosen .csv file to the model as a map of string values. Returns
     * true only if the whole file parsed. It returns false on cancel, on an I/O error, or on a
     * format error, which is logged at level 1. Rows added before a failing line stay in the
     * model.
     */
    public static boolean importFromCsv(TablePanelImpl tp) {
        separator = ";";
        final JFileChooser fc;
        fc = new JFileChooser();
        final javax.swing.filechooser.FileFilter filefilter = new javax.swing.filechooser.FileFilter() {
            public boolean accept(File f) {
                if (f != null) {
                    if (f.isDirectory()) {
                        return true;
                    }
                    // Accepts directories and names whose extension is "csv" in any case. Because
                    // i > 0 is required, a bare ".csv" has no extension.
                    String extension = getExtension(f);
                    if (extension != null)
                        return extension.equalsIgnoreCase("csv");
                }
                return false;
            }

            public String getDescription() {
                return "*.CSV";
            }

            String getExtension(File f) {
                String ext = null;
                String s = f.getName();
                int i = s.lastIndexOf('.');

                if (i > 0 && i < s.length() - 1) {
                    ext = s.substring(i + 1).toLowerCase();
                }
                return ext;
            }
        };
        // The default accept-all filter is kept, so other files can still be picked.
        fc.addChoosableFileFilter(filefilter);
        // names holds the column id of each header field in order, and cnt their count. Every data
        // line must have exactly cnt fields.
        Vector<String> names = new Vector<String>();
        String nm;
        int cnt = 0;
        int cntRow;
        int row = 0;
        String val, val1;
        Map<String, Object> item = new HashMap<String, Object> ();
        int returnVal = fc.showOpenDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File file = fc.getSelectedFile();
            InputStreamReader fstream = null;
            try { 
                //Create  stream to read file
                fstream = new InputStreamReader(new FileInputStream(file.getPath()), Charset.forName("UTF-8"));
                // read in the input stream as a stream of characters
                BufferedReader in = new BufferedReader( fstream );
                // рассматриваем строку
                currentLine = in.readLine();
                // row counts physical lines including the header, so the first data line is
                // reported as row 2.
                row++;
                if (currentLine != null)
                {
                    // A header with no separator at all yields null here and is rejected.
                    val = getNextVal();
                    if (val == null)
                    {
                        log.log(1,"Error in .csv header. Header has incorrect format");
                        return false;
                    }
                    while (val != null)
                    {
                        cnt++;
                        // An empty id means the header name matches no column, and the import
                        // stops.
                        nm = tp.getTableModel().getColumnId(val);
                        if (nm.isEmpty())
                        {
                            log.log(1,"Error in .csv header. No such column: " + val);
                            return false;
                        }
                        names.add(tp.getTableModel().getColumnId(val));
                        val = getNextVal();
                    }
                    // A file with only a header line is rejected.
                    currentLine = in.readLine();
                    if (currentLine == null)
                    {
                        log.log(1,"Error in .csv. Import file has no data");
                        return false;
                    }
                    while (currentLine != null)
                    {
                        row++;
                        cntRow = 0;
                        // A fresh map per line keeps values from one line out of the next.
                        item = new HashMap<String, Object>();
                        val1 = getNextVal();
                        while (val1 != null)
                        {
                            // Checked before names.get, so surplus fields are reported instead of
                            // indexing past the end of names.
                            if (cntRow >= cnt)
                            {
                                log.log(1,"Error in .csv row " + row + ". Incorrect items count");
                                return false;
                            }
                            if (!names.get(cntRow).isEmpty())
                                item.put(names.get(cntRow), val1);
                            cntRow++;
                            val1 = getNextVal();
                        }
                        // Too few fields, such as "a;b;" against a three-column header, leaves
                        // cntRow at 2 and rejects the line.
                        if (cntRow != cnt)
                        {
                            log.log(1,"Error in .csv row " + row + ". Incorrect items count");
                            return false;
                        }
                        tp.getTableModel().addRow(item);
                        currentLine = in.readLine();
                    }
                    // cleanup
                    in.close();
                    fstream.close();
                       
                    return true;
                }
                else
                {
                    log.log(1,"Error in .csv. File is empty");
                    return false;
                }
            }
            catch (IOException e) 
            {
                log.error(e);
            }
       }
       return false;
    }

    /**
     * Takes one field from the front of currentLine, removes it with its separator, and returns
     * it. A quote turns on quoted mode, where a doubled quote yields one quote and the separator
     * is literal. The closing quote ends the field, and text up to the next separator is dropped.
     * On "x""y";z; the first call returns x"y and leaves "z;", the second returns z, and the third
     * returns null.
     */
    private static String getNextVal()
    {
        String result = "";
        boolean inQuotas = false;
        for (int i = 0; i < currentLine.length(); i++)
        {
            if (inQuotas)
            {
                if (currentLine.charAt(i) == '"')
                {
                    if ((currentLine.length() > (i+1)) && (currentLine.charAt(i+1) == '"'))
                    {    
                        result = result + '"';
                        i++;
                    }
                    else
                    {
                        currentLine = currentLine.substring(i+1);
                        if (currentLine.indexOf(separator) != -1)
                           currentLine = currentLine.substring(currentLine.indexOf(separator)+1);
                        return result;
                    }
                }
                else
                    result = result + currentLine.charAt(i);
            }
            else
            {
                // Outside quotes a quote character anywhere in the field also switches to quoted
                // mode.
                if (currentLine.charAt(i) == separator.charAt(0))
                {
                    currentLine = currentLine.substring(i+1);
                    return result;
                }
                else if (currentLine.charAt(i) == '"')
                    inQuotas = true;
                else
                    result = result + currentLine.charAt(i);
            }
        }
        // Null means the line ran out before a separator, as with "" or "c", which ends the
        // caller's field loop.
        return null;
    }

}
