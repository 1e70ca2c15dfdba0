/*
 * Stand-in for the updater program of a tray update package (updater.jar): the
 * real one, which copies the unpacked files over the installation, cannot be had here. The core
 * stand-in packs this class as the updater.jar of the update package it serves.
 */
package stubs.update;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The updater of the stand-in's update package: it installs nothing, it only records that it
 * ran. The tray starts it as <code>java -jar tmp/updater.jar &lt;installation folder&gt; tmp</code>
 * and exits.
 */
public class Updater {

	/** The file it writes into the folder of the unpacked update. */
	public static final String DONE = "updater.done";

	/**
	 * Writes the installation folder into {@link #DONE} in the folder of the unpacked update.
	 * 
	 * @param args the installation folder, the folder of the unpacked update
	 * @throws IOException when the file cannot be written
	 */
	public static void main(String[] args) throws IOException {
		System.out.println("Update from " + args[1] + " to " + args[0]);
		Writer out = new FileWriter(new File(args[1], DONE));
		try {
			out.write(args[0] + "\n");
		} finally {
			out.close();
		}
	}
}
