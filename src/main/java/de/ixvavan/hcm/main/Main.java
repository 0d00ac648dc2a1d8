package de.ixvavan.hcm.main;

import de.ixvavan.hcm.gui.Frame;

import java.awt.EventQueue;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Main {
	private static final Logger log = Logger.getLogger(Main.class.getName());
	private static final Level LOG_LEVEL = Level.INFO;
	private static final boolean USE_CONSOLE = false;
	
	/**
	 * Debugging Mode Flag. Supposed to enable debugging of the application.
	 */
	public static final boolean DEBUGGING_MODE = true;

	public static void main(String[] args) {
		try {
			/* Create new Instance */
			new Main(LOG_LEVEL, USE_CONSOLE);
		} catch(Exception e) {
			// Any setup failure, including the IOException from logging, ends here, and then the
			// frame is never queued.
			log.log(Level.SEVERE, "", e);
		}
	}

	/**
	 * Setup the logging with the given level and console setting and load class variables. Finally show frame via event dispatch thread.
	 * @throws IOException when logging cannot be set up
	 */
	public Main(Level logLevel, boolean showConsole) throws IOException {

		/* Setup logging capability */
		new Logging(logLevel, showConsole);
		
		/* Show Headline  */
		log.info("Intransitive W\u00fcrfel. Ein Exponat des Hausdorff Center for Mathematics (HCM), Bonn");
		log.info("(C) Jane Doe, 2020");

		log.fine("Starting loading process");

		initVars();
		
	    /* Launch the frame */
	    EventQueue.invokeLater(new Runnable() {
	      @Override
	      public void run() {	
            // Swing components are created and shown on the event dispatch thread, and the main
            // thread returns right after queuing this task.
            Frame f = new Frame();
            // A null reference centers the frame on the screen.
            f.setLocationRelativeTo(null);
            f.setVisible(true);
            f.requestFocus();
	      }
	    });
	    
	}

	/**
	 * Unimplemented
	 */
	private void initVars() {
		
	}
}
