package biz.evtaro.control.plugin;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.storage.DictionaryWord;
import biz.evtaro.control.storage.Entity;
import biz.evtaro.control.storage.Storage;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * The base class for all plugins which uses Storage
 * for their data.<br>
 * The manager class for StoragePlugins is {@link StoragePluginManager}
 */
public abstract class StoragePlugin extends AbstractPlugin {
    private static final Logger LOGGER = Logger.getLogger (StoragePlugin.class);

    /** The storage instance */
    protected Storage storage;

    /**
     * Sets the storage for the plugin.
     * @param storage the storage instance
     */
    public void setStorage(final Storage storage) {
        this.storage = storage;
    }

    /**
     * Sets the field of specified entity using value from BPL event parameter
     * with the same name.<br>
     * Method performs type conversion in most acceptable amounts for 
     * numbers, dates and {@link Entity} instances<br>
     * For {@link Entity} instance search they will be search by id, with id 
     * builded from bpl-parameter value if {@link Entity}.class 
     * is {@link Class#isAssignableFrom(Class)} of field type.
     * @param event the incoming event for the plugin
     * @param entity the entity to set field value
     * @param fieldName the name of field to set param value
     */
    protected boolean setEntityField (Event event, Entity entity, String fieldName) {
        return setEntityField (event, entity, fieldName, fieldName);
    }

    /**
     * Same as {@link #setEntityField(Event, Entity, String)}, but parameter name
     * can differ from field name
     * Method performs type conversion in most acceptable amounts for 
     * numbers, dates and {@link Entity} instances<br>
     * For {@link Entity} instance search they will be search by id, with id 
     * builded from bpl-parameter value if {@link Entity}.class 
     * is {@link Class#isAssignableFrom(Class)} of field type
     * @param event the incoming event for the plugin
     * @param entity the entity to set field value
     * @param fieldName  the name of field to set param value
     * @param parameterName the name of the event parameter
     */
    protected boolean setEntityField (Event event, Entity entity, String fieldName, String parameterName) {
        return setEntityField (event, entity, fieldName, parameterName, "id", false);
    }

    /**
     * Same as {@link #setEntityField(Event, Entity, String)}, but parameter name
     * can differ from field name
     * @param event the incoming event for the plugin
     * @param entity the entity to set field value
     * @param fieldName the name of field to set param value
     * @param parameterName the name of the event parameter
     * @param idField if field type is {@link Entity}, then build a search query
     * using specified field, opposed to "id"
     * @param keepZero if false, a zero value sets an {@link Entity} field to null
     * instead of searching for it
     */
		@SuppressWarnings("rawtypes")
    protected boolean setEntityField (Event event, Entity entity, String fieldName, String parameterName, String idField, boolean keepZero) {
			// A missing or null parameter leaves the entity untouched and returns false. Every
			// other path that reaches the end returns true, including the cases that only log an
			// error.
			Object param = event.getParameter (parameterName);
			if (param != null) {
				try {
					// getField finds only public fields, inherited ones included. A non-public or
					// unknown name ends in NoSuchFieldException and false.
					Field field = entity.getClass ().getField (fieldName);
					if (param instanceof DictionaryWord[]) {
						DictionaryWord[] dws = (DictionaryWord[]) param;
						for (int j=0; j < dws.length; j++) {
							// Words with id 0 are kept as passed. Any other word is replaced in
							// place by the stored one when found, so the array held by the event
							// changes too.
							if (0 != dws[j].id) {
								Iterator i = (Iterator) 
											this.storage.select (DictionaryWord.class, "id="+dws[j].id);
								if (i.hasNext ())
									dws[j] = (DictionaryWord) i.next ();
							}
						}
						// The field type must match exactly. A supertype such as Object is refused
						// and only logged.
						if (field.getType () == DictionaryWord[].class) {
							field.set (entity, dws);
						} else {
							LOGGER.error ("Can't store dictionary word[] in " + entity.getClass ().getName () + "." + fieldName + 
								" (" + field.getType ().getName () + ")");
						}
					} else if (param instanceof DictionaryWord) {
						DictionaryWord dw = (DictionaryWord) param;
						if (0 != dw.id) {
							Iterator i = (Iterator) 
										this.storage.select (DictionaryWord.class, "id="+dw.id);
							if (i.hasNext ())
								dw = (DictionaryWord) i.next ();
						}
						if (field.getType () == DictionaryWord.class) {
							field.set (entity, dw);
						} else if (field.getType () == int.class) {
							field.set (entity, dw.id);
						} else if (field.getType () == String.class) {
							field.set (entity, dw.toString ());
						} else {
							LOGGER.error ("Can't store dictionary word in " + entity.getClass ().getName () + "." + fieldName + 
								" (" + field.getType ().getName () + ")");
						}
					} else if (Entity.class.isAssignableFrom (field.getType ())) {
						// Only Integer and Long parameters are handled here. Any other type throws
						// ClassCastException, which none of the catch blocks below handle.
						long paramId = (param instanceof Integer) 
							? ((Integer)param).longValue () 
							: ((Long)param).longValue ();
						if (paramId == 0 && !keepZero) {
						  field.set (entity, null);
						} else {
  						// The query is idField, '=', then the number. For example, idField "code"
  						// with 42 gives "code=42".
  						Iterator i = (Iterator) this.storage.select 
                (field.getType (), idField+"="+paramId);
		  				if (i.hasNext ()) {
			  				field.set (entity, i.next ());
						  } else {
							  //FIXME Потенциальная опасность затереть записи
							  //в основной таблице и не успеть их закомитить
                //пример: новые абоненты хоспота
							  try {
								  // With no match, the field type must have a public constructor
								  // taking a long. The new entity is set on the field before it is
								  // added and committed. Any failure here is only logged, and the
								  // method still returns true.
								  param = field.getType ().getConstructor (long.class).newInstance (paramId);
								  field.set (entity, param);
								  this.storage.add ((Entity) param);
								  this.storage.commit ();
							  } catch (Exception e) {
								  LOGGER.error (e);
							  }
						  }
						}
	  			} else if (field.getType ().getName ().equals ("java.util.Date") && 
	  			  param.getClass ().getName ().equals ("java.lang.Long")) {
 	  		    // if param is long (interpreted as timestamp)
		  		  LOGGER.debug ("long value used as timestamp");
					  // The long counts seconds, not milliseconds. For example, 1500 becomes new
					  // Date(1500000).
					  field.set (entity, new Date (((Long) param).longValue ()*1000));
			    } else if (field.getType ().getName ().equals ("boolean") && param.getClass ().getName ().equals ("java.lang.Integer")) {
						// Only a positive value gives true. Zero and negative values give false.
						field.set (entity, new Boolean (((Integer)param).intValue ()>0));
					} else {
						// Other values are assigned as they are. A type mismatch raises
						// IllegalArgumentException and returns false.
						field.set (entity, param);
					}
				} catch (SecurityException e) {
					LOGGER.error ("Unknown security exception in setIntEntityField method");
					return false;
				} catch (NoSuchFieldException e) {
					LOGGER.error ("Field " + fieldName + " not found in the entity " + entity.getClass ().getName ());
					return false;
				} catch (IllegalArgumentException e) {
					LOGGER.error ("Incorrect entity " + entity.getClass ().getName () + " for the field " + fieldName);
					return false;
				} catch (IllegalAccessException e) {
					LOGGER.error ("Field " + fieldName + " is inacessible in the entity " + entity.getClass ().getName ());
					return false;
				}
				// After a lookup or creation, this logs the entity that was set rather than the
				// raw id.
				LOGGER.debug (fieldName + " = " + param);
				return true;
			}
    	return false;
    }
}
