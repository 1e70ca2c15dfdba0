/*
 * Stand-in for the Perst object database (org.garret.perst), which no package registry serves.
 * It holds only the members that this project calls and keeps every object in memory.
 */
package org.garret.perst;

/**
 * A database file that keeps nothing: a storage opened on it lives only in memory.
 */
public class NullFile {
}
