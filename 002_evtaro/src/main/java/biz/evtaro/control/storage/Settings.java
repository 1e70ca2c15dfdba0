package biz.evtaro.control.storage;

/**
 * Base class of the entities that outlive the program: the storage writes the tables of its
 * subclasses to the settings file and reads them back at start.
 */
public abstract class Settings extends Entity {
}
