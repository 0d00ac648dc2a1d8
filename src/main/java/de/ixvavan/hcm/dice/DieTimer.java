/*
 * A Swing timer that animates one die's roll. Each tick sets a random face until the listener's
 * counter passes maxDieRolls; then it stops and counts the latch. The counter resets on finishing,
 * so the same timer can roll again.
 */
package de.ixvavan.hcm.dice;

import de.ixvavan.hcm.main.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;
import java.util.logging.Logger;

import javax.swing.Timer;

public class DieTimer extends Timer {
  @SuppressWarnings("unused")
  private static final Logger log = Logger.getLogger(Main.class.getName());
  
  private static final Random RAND = new Random();
  private static final int DEFAULT_MAX_DIE_ROLLS = 25;
  
  private DiceLatch lock;
  
  public DieTimer(final Die d, int delay, final int numOfFaces) {
    this(d, delay, numOfFaces, DEFAULT_MAX_DIE_ROLLS);
  }
  
  public DieTimer(final Die d, int delay, final int numOfFaces, final int maxDieRolls) {
    super(delay, new ActionListener() {
      private int counter = 0;
      
      @Override
      public void actionPerformed(ActionEvent e) {
        // With the default 25, ticks 1 to 26 change the face (counter 0→26). Tick 27 finishes,
        // about 1.35 s at a 50 ms delay.
        if(counter > maxDieRolls) {
          counter = 0;
          ((DieTimer) e.getSource()).done();
        } else {
          counter++;
          
          int newFace = RAND.nextInt(numOfFaces);
          
          d.setFace(newFace);
          d.repaint();
        }
      }
    });
  }
  
  public void start(DiceLatch lock, int delay) {
    setDelay(delay);
    start(lock);
  }
  
  public void start(DiceLatch lock) {
    // Each start replaces the stored latch; only the latch current when the roll ends is counted.
    this.lock = lock;
    this.start();
  }
  
  private void done() {
    stop();
    // A null latch just stops the roll without reporting.
    if(lock != null) {
      lock.count();
    }
  }
  
}
