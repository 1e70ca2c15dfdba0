/*
 * Holds report rows and parameters and turns them into JasperReports inputs. Maps are stored as
 * nested Object arrays of key–value pairs: mapToArray turns a map into pairs on set, and
 * arrayToMap rebuilds a HashMap on get. getDataSource wraps the rebuilt rows in a list-backed data
 * source that moves forward one row per next call.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class ReportData extends Entity {
     /**
      * Indexed by row, then pair, then 0 for the key or 1 for the value. For example, two rows of
      * {a=1} become {{{"a",1}},{{"a",1}}}.
      */
     private Object[][][] data;
     /**
      * One entry per parameter, each a two-element key and value pair.
      */
     private Object[][] parameters;
     
     /**
      * Starts with zero rows and zero parameters, so getDataSource returns an empty source before
      * setData is called.
      */
     public ReportData() {
          data = new Object[0][][];
          parameters = new Object[0][];
     }
     
     /**
      * Zero rows gives a JREmptyDataSource. Otherwise each row is rebuilt into a map and added in
      * stored order. Every call builds a new source, so each report run gets its own cursor
      * starting before the first row.
      */
     public JRDataSource getDataSource() {
          if (null == data) {
               throw new IllegalStateException("data");
          } else if (0 == data.length) {
               return new JREmptyDataSource();
          } else {
               final ReportDataSource dataSource = new ReportDataSource();
               for (int i = 0; i < data.length; ++i) {
                    dataSource.addRow(arrayToMap(data[i]));
               }
               return dataSource;
          }
     }

     /**
      * Replaces all rows. The target array is sized from size() and filled in the collection's
      * iteration order. A null collection throws before any change is made.
      */
     public void setData(final Collection<Map<String, Object>> dataCollection) {
          if (null == dataCollection) {
               throw new IllegalArgumentException("dataCollection");
          }
          final Object[][][] array = new Object[dataCollection.size()][][];
          int i = 0;
          for (final Map<String, Object> map : dataCollection) {
               array[i] = mapToArray(map);
               ++i;
          }
          data = array;
     }
     
     /**
      * Returns a newly built HashMap, so changes to it are not written back to the stored pairs.
      */
     public Map<String, Object> getParameters() {
          if (null == parameters) {
               throw new IllegalStateException("parameters");
          }
          return arrayToMap(parameters);
     }

     /**
      * A null map throws IllegalArgumentException("map") from mapToArray and leaves the old
      * parameters in place.
      */
     public void setParameters(final Map<String, Object> parameters) {
          this.parameters = mapToArray(parameters);
     }
     
     /**
      * Each entry must be a two-element pair whose first item is a String, or the error names the
      * bad index. When keys repeat, the later pair overwrites the earlier one.
      */
     private Map<String, Object> arrayToMap(final Object[][] array) {
          if (null == array) {
               throw new IllegalArgumentException("array");
          }
          final Map<String, Object> parameters = new HashMap<String, Object>();
          for (int i = 0; i < array.length; ++i) {
               if (null == array[i] || array[i].length != 2) {
                    throw new IllegalArgumentException("array[" + i + "]");
               } else if (!(array[i][0] instanceof String)) {
                    throw new IllegalArgumentException("array[" + i + "][0]");
               }
               parameters.put((String) array[i][0], array[i][1]);
          }
          return parameters;
     }
     
     /**
      * Pairs follow the map's keySet order. For example, {x=5} becomes {{"x",5}}, and an empty map
      * gives an empty array.
      */
     private Object[][] mapToArray(final Map<String, Object> parameters) {
          if (null == parameters) {
               throw new IllegalArgumentException("map");
          }
          final Vector<Object[]> realParameters = new Vector<Object[]>();
          for (final String key : parameters.keySet()) {
               realParameters.add(new Object[] {key, parameters.get(key)});
          }
          return realParameters.toArray(new Object[realParameters.size()][]);
     }
     
     /**
      * Forward-only cursor over row maps; currentIndex starts at -1, before the first row.
      */
     private static class ReportDataSource implements JRDataSource {
          private List<Map<String, Object>> data;
          private int currentIndex;
          
          private ReportDataSource() {
               data = new Vector<Map<String, Object>>();
               currentIndex = -1;
          }
          
          private void addRow(final Map<String, Object> row) {
               data.add(row);
          }

          /**
           * Moves the cursor forward and then checks it. With two rows, calls return true, true,
           * then false.
           */
          @Override
          public boolean next() throws JRException {
               ++currentIndex;
               return currentIndex < data.size();
          }

          /**
           * Returns null when the cursor is past the end, and also when the row has no entry for
           * the field's name. next must be called first, since index -1 is out of range for the
           * list.
           */
          @Override
          public Object getFieldValue(JRField jrField) throws JRException {
               if (currentIndex >= data.size()) {
                    return null;
               } else {
                    return data.get(currentIndex).get(jrField.getName());
               }
          }
     }
}
