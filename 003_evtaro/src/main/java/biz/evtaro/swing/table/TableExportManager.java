/*
 * Writes the rows a table panel currently shows to a file, either as HTML filled into a template
 * or as semicolon-separated text. Both exporters walk columns in the table's on-screen order and
 * map each one back to its model index. Each cell value passes through the formatter registered
 * for that column's id, if one is registered. The HTML exporter splits a template at BEGIN/END
 * comment markers into header, per-column and per-row parts and repeats them. I/O and other
 * failures are rethrown as RuntimeException with a localized message naming the template or output
 * file.
 */
package biz.evtaro.swing.table;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.Format;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.table.TableColumnModel;

/**
 * Экспорт данных таблицы в html файл по шаблону и в csv файл.
 * 
 */
public class TableExportManager {
  /**
   * Localized error messages whose {template} and {file} placeholders are replaced with the path
   * involved.
   */
  private static final ResourceBundle RESOURCE = ResourceBundle.getBundle(TableExportManager.class.getName());
  
  /**
   * Загрузка файла в строку
   * 
   * @param pFileName
   *          Путь к загружаемому файлу
   * @return Строка с содержимым файла
   * @throws IOException
   */
  private static final String readFileAsString(String pFileName)
      throws IOException {
    // Reads in chunks of 0x20000 characters using the platform default charset that FileReader
    // applies.
    int buf_size = 0x20000;

    StringBuffer lFileData = new StringBuffer(1000);
    BufferedReader reader = new BufferedReader(new FileReader(pFileName));
    char[] buf = new char[buf_size];

    int numRead = 0;
    while ((numRead = reader.read(buf)) != -1) {
      String readData = String.valueOf(buf, 0, numRead);
      lFileData.append(readData);
      buf = new char[buf_size];
    }

    reader.close();

    return lFileData.toString();

  }

  /**
   * Разбивка шаблона на части по указанному блоку
   * 
   * @param pTemplate
   *          Текстовое содержимое шаблона.
   * @param pBlockName
   *          Имя разделяемого блока.
   * @return Части шаблона (до блока, блок, после блока), либо весь шаблон, если
   *         блок не найден
   */
  private static final String[] splitTemplate(String pTemplate,
      String pBlockName) {
    // Lazily captures the text before the BEGIN marker, the block between the markers and the
    // rest; spaces, tabs and line breaks next to the markers are dropped. For example
    // "a<!--BEGIN_X-->b<!--END_X-->c" gives a, b and c.
    Pattern regexp = Pattern.compile("^(.*?)[ \t]*<!--BEGIN_" + pBlockName
        + "-->[ \t]*[\r\n]*(.*?)[ \t]*<!--END_" + pBlockName
        + "-->[ \t]*[\r\n]*(.*)$", Pattern.DOTALL | Pattern.MULTILINE);

    Matcher mc = regexp.matcher(pTemplate);
    if (!mc.find()) {
      // A template without the block comes back as a one-element array, which callers detect by
      // length.
      return new String[] { pTemplate };
    }

    return new String[] {
        pTemplate.substring(mc.start(1), mc.end(1)),
        pTemplate.substring(mc.start(2), mc.end(2)),
        pTemplate.substring(mc.start(3), mc.end(3)) };
  }

  /**
   * Replaces HTML special characters with entities.
   */
  private static final String escapeHtml(String s) {
    // Ampersand is replaced first so the entities added afterwards are not escaped twice.
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;");
  }

  /**
   * Экспорт данных таблицы в HTML файл c использованием шаблона
   * 
   * @param mainTable
   *          Таблица для экспорта
   * @param fileName
   *          Полный путь к экспортируемому html файлу
   */
  public static final void exportToHtml(TablePanel mainTable, String fileName,
      Map<String, Format> formatters) {
    // The template path is relative, so it is resolved against the process working directory.
    String template_file = "export_template.html";
    MapTableModel table = mainTable.getTableModel();
    String template = "";

    try {
      template = readFileAsString(template_file);
    } catch (IOException ex) {
      throw new RuntimeException(
          RESOURCE.getString("error_template_loading").replace("{template}", template_file), ex);
    }

    // root[0] holds the header area, root[1] the per-row block and root[2] the tail after the
    // rows.
    String[] root = splitTemplate(template, "DETAILS");

    try {
      FileOutputStream file = new FileOutputStream(fileName);
      try {
        // The HEADER block is repeated once per view column with {COLUMN} replaced by the header
        // text, which is inserted without HTML escaping.
        String[] header = splitTemplate(root[0], "HEADER");
        file.write(header[0].getBytes("utf8"));

        TableColumnModel tcm = mainTable.getTable().getColumnModel();
        if (header.length > 1) {
          for (int j = 0; j < tcm.getColumnCount(); j++) {
            file.write(header[1].replace("{COLUMN}",
                tcm.getColumn(j).getHeaderValue().toString()).getBytes("utf8"));
          }
          file.write(header[2].getBytes("utf8"));
        }

        if (root.length > 1) {
          // Inside the row block, the COLUMNS part is repeated per cell and the text around it
          // once per row.
          String[] details = splitTemplate(root[1], "COLUMNS");
          // The count may include the model's extra trailing row, which has no row map; it is skipped.
          for (int i = 0; i < table.getRowCount() && null != table.getRow(i); i++) {
            file.write(details[0].getBytes("utf8"));

            if (details.length > 1) {
              for (int j = 0; j < tcm.getColumnCount(); j++) {
                // The view order may differ from the model order after the user drags columns, so
                // values are read by model index.
                int mj = tcm.getColumn(j).getModelIndex();
                String id = table.getColumnId(mj);
                Object value = table.getValueAt(i, mj);
                // formatters must not be null; columns without an entry are written through
                // toString.
                if (formatters.containsKey(id))
                  value = formatters.get(id).format(value);

                // A null value becomes a non-breaking space so the cell is not left empty; other
                // values are HTML-escaped.
                file.write(details[1]
                    .replace("{COLUMN}", null == value ? "&nbsp;" : escapeHtml(value.toString())).getBytes(
                        "utf8"));
              }
              file.write(details[2].getBytes("utf8"));
            }
          }
          file.write(root[2].getBytes("utf8"));
        }
      } finally {
        file.close();
      }
    } catch (Exception ex) {
      // Any failure while writing, including a missing charset or formatter error, is reported as
      // a save error for the target file.
      throw new RuntimeException(
          RESOURCE.getString("error_saving").replace("{file}", fileName), ex);
    }
  }

  /**
   * Null becomes an empty string, and an empty string is never quoted.
   */
  private static final String escapeCsv(Object o) {
    String s = null == o ? "" : o.toString();

    // Quotes the text when it has leading or trailing whitespace or contains a quote, comma,
    // semicolon, tab or line break, doubling inner quotes: a"b becomes "a""b".
    if (s.length() > 0
        && (Character.isWhitespace(s.charAt(0)) || Character.isWhitespace(s.charAt(s.length() - 1))
            || -1 != s.indexOf('"') || -1 != s.indexOf(',') || -1 != s.indexOf(';')
            || -1 != s.indexOf('\r') || -1 != s.indexOf('\n') || -1 != s.indexOf('\t')))
      s = '\"' + s.replace("\"", "\"\"") + '\"';

    return s;
  }

  /**
   * Экспорт данных таблицы в CSV файл, в кодировке windows-1251
   * 
   * @param mainTable
   *          Таблица для экспорта
   * @param fileName
   *          Полный путь к экспортируемому csv файлу
   */
  public static final void exportToCsv(TablePanel mainTable, String fileName,
      Map<String, Format> formatters) {
    // Text is written in windows-1251, so characters outside that charset cannot be kept as
    // written.
    String encoding = "windows-1251";
    MapTableModel table = mainTable.getTableModel();

    try {
      FileOutputStream file = new FileOutputStream(fileName);
      try {
        TableColumnModel tcm = mainTable.getTable().getColumnModel();

        // The first line holds the view column headers separated by semicolons; every line ends
        // with a bare LF.
        for (int j = 0; j < tcm.getColumnCount(); j++) {
          if (j > 0)
            file.write(";".getBytes(encoding));
          file.write(escapeCsv(tcm.getColumn(j).getHeaderValue().toString()).getBytes(encoding));
        }
        file.write("\n".getBytes(encoding));
        // Stops at the first index without a row map, which is the model's trailing empty row.
        for (int i = 0; i < table.getRowCount() && null != table.getRow(i); i++) {
          for (int j = 0; j < tcm.getColumnCount(); j++) {
            if (j > 0)
              file.write(";".getBytes(encoding));

            int mj = tcm.getColumn(j).getModelIndex();
            String id = table.getColumnId(mj);
            Object value = table.getValueAt(i, mj);
            if (formatters.containsKey(id))
              value = formatters.get(id).format(value);

            file.write(escapeCsv(value).getBytes(encoding));
          }
          file.write("\n".getBytes(encoding));
        }
      } finally {
        file.close();
      }
    } catch (Exception ex) {
      throw new RuntimeException(
          RESOURCE.getString("error_saving").replace("{file}", fileName), ex);
    }
  }
}
