/*
 * Checks the dice classes against images: a standard die built from a folder of face images, a
 * colored die painted in its color, and the latch that rolling dice count down. CountingLatch
 * wraps DiceLatch with two semaphores, so the tests can see how often count was called and whether
 * done fired without sleeping. Faces are indexed from 0 while their values run from 1.
 */
package de.ixvavan.hcm.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiceTest {
  private static final String YELLOW_FACES = "/resources/yellow/face_yellow";
  
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  
  @Test
  public void standardDieShowsFacesFromFolder() throws Exception {
    for (int face = 1; face <= 6; face++) {
      BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
      // The images are only 10 pixels wide, so the icon width of 80 checked below comes from the
      // die, not from the files.
      ImageIO.write(img, "jpg", folder.newFile("face" + face + ".jpg"));
    }
    // Must run before the die is built, since the die takes its faces from this folder.
    StandardDie.initDiceImg(folder.getRoot().getPath());
    StandardDie die = new StandardDie("Test");
    assertEquals(6, die.getNumberOfFaces());
    for (int face = 0; face < die.getNumberOfFaces(); face++) {
      die.setFace(face);
      assertEquals(80, die.getIcon().getIconWidth());
      assertEquals(face + 1, die.getFaceValue(face));
    }
  }
  
  @Test
  public void coloredDieShowsFacesInItsColor() {
    ColoredDie die = new ColoredDie(0, new int[]{ 1, 2, 3, 4, 5, 6 }, YELLOW_FACES, Color.BLUE, "Blau");
    for (int face = 0; face < die.getNumberOfFaces(); face++) {
      die.setFace(face);
      BufferedImage shown = new BufferedImage(80, 80, BufferedImage.TYPE_INT_ARGB);
      Graphics g = shown.getGraphics();
      die.getIcon().paintIcon(null, g, 0, 0);
      g.dispose();
      // The center pixel, 40 by 40 in the 80-pixel icon, must be the die's color.
      assertEquals(Color.BLUE.getRGB(), shown.getRGB(40, 40));
      assertEquals(face + 1, die.getFaceValue(face));
    }
  }
  
  @Test
  public void latchFiresOnlyOnItsNthCount() {
    CountingLatch latch = new CountingLatch(2);
    latch.count();
    // One of two counts leaves done unfired; the second fires it once, and a third does not fire
    // it again.
    assertEquals(0, latch.done.availablePermits());
    latch.count();
    assertEquals(1, latch.done.availablePermits());
    latch.count();
    assertEquals(1, latch.done.availablePermits());
  }
  
  @Test
  public void rollEndsAndCountsItsLatchOnce() throws Exception {
    int[] faceValues = { 0, 0, 4, 4, 4, 4 };
    CountingLatch first = new CountingLatch(1);
    new ColoredDie(faceValues, YELLOW_FACES, null, "Gelb").rollDice(first, 5);
    assertTrue(first.counted.tryAcquire(10, TimeUnit.SECONDS));
    // A roll twice as slow ends after the first die would have ended a second roll.
    CountingLatch slower = new CountingLatch(1);
    new ColoredDie(faceValues, YELLOW_FACES, null, "Gelb").rollDice(slower, 10);
    assertTrue(slower.done.tryAcquire(10, TimeUnit.SECONDS));
    // The first die's one permit was taken above, so none left means the first roll counted only
    // once, even by the time the slower roll ended.
    assertEquals(0, first.counted.availablePermits());
  }
  
  /**
   * Releases a permit of counted on each count, and of done each time it fires.
   */
  private static class CountingLatch extends DiceLatch {
    final Semaphore counted = new Semaphore(0);
    final Semaphore done = new Semaphore(0);
    
    CountingLatch(int numOfDice) {
      super(numOfDice);
    }
    
    @Override
    public void count() {
      counted.release();
      // Released first, so the permit exists before super.count can fire done.
      super.count();
    }
    
    @Override
    public void done() {
      done.release();
    }
  }
}
