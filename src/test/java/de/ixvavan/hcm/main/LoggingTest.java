/*
 * Checks that Logging sets Main's logger to the given level and sends its records to the log file
 * and, when asked, to the console. System.err is swapped before Logging runs because a
 * ConsoleHandler writes to the stream System.err held when it was made.
 */
package de.ixvavan.hcm.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Test;

public class LoggingTest {
	@Test
	public void recordsOfTheLevelGoToFileAndToConsoleWhenAsked() throws IOException {
		Logger log = Logger.getLogger(Main.class.getName());
		PrintStream err = System.err;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		System.setErr(new PrintStream(console, true));
		try {
			new Logging(Level.WARNING, true);
			// Below WARNING, so the logger drops it before any handler sees it.
			log.info("below the level");
			log.warning("at the level");
		} finally {
			System.setErr(err);
			// Closing the handlers flushes the file before it is read and frees it for later
			// tests.
			for (Handler h : log.getHandlers()) {
				log.removeHandler(h);
				h.close();
			}
		}
		assertEquals(Level.WARNING, log.getLevel());
		String logged = new String(Files.readAllBytes(Paths.get(Logging.LOG_FILE)), StandardCharsets.UTF_8);
		for (String out : new String[] { logged, console.toString() }) {
			assertTrue(out, out.contains("at the level"));
			assertFalse(out, out.contains("below the level"));
		}
	}
}
