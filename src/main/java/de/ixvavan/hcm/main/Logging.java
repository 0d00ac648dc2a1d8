package de.ixvavan.hcm.main;

import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Sets up the logger that every class of this program logs to (Main's).
 */
public class Logging {
	/**
	 * Plain text log file in the working folder.
	 */
	static final String LOG_FILE = "hcm.log";

	/**
	 * Sets Main's logger to the given level and writes its records to LOG_FILE, and to the console
	 * only when showConsole is true.
	 * @throws IOException when the log file cannot be opened
	 */
	public Logging(Level logLevel, boolean showConsole) throws IOException {
		Logger log = Logger.getLogger(Main.class.getName());
		log.setLevel(logLevel);
		// The root logger's console handler would print every record as well.
		log.setUseParentHandlers(false);

		Handler file = new FileHandler(LOG_FILE);
		file.setFormatter(new SimpleFormatter());
		log.addHandler(file);
		if (showConsole) {
			Handler console = new ConsoleHandler();
			console.setLevel(logLevel);
			log.addHandler(console);
		}
	}
}
