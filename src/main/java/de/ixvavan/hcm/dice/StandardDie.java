/*
 * A six-sided die whose face index 0..5 has value 1..6. All instances share one static icon array,
 * filled by the static initDiceImg(filepath) from "face1.jpg" to "face6.jpg". That loader must run
 * before any die is shown, because constructors pass the shared array straight to the superclass.
 * Faces whose image fails to load stay null and show no icon.
 */
package de.ixvavan.hcm.dice;

import de.ixvavan.hcm.main.Main;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class StandardDie extends Die {
  private static final Logger log = Logger.getLogger(Main.class.getName());
  private static final Random RAND = new Random();
  
  private static final int NUMBER_OF_FACES = 6;
  private static final String DEFAULT_NAME = "Standard-W\u00fcrfel";
  
  /**
   * Every StandardDie uses these same icon objects, so reloading changes the icons of all of them.
   */
  private static final ImageIcon[] DIE_FACES = new ImageIcon[NUMBER_OF_FACES];
  
  public static void initDiceImg(String filepath) {
    for (int face = 0; face < NUMBER_OF_FACES; face++) {
      String filename = "face" + (face + 1) + ".jpg";
      BufferedImage img = null;
      try {
        log.fine("loading: "+ filepath + "/" + filename);
        // On IOException the stack trace is printed and that face stays null; the loop still tries
        // the remaining faces.
        img = ImageIO.read(new File(filepath + "/" + filename));
      } catch (IOException e) {
        e.printStackTrace();
      }
      if (img != null) {
        Image dimg = img.getScaledInstance(DIE_WIDTH, DIE_HEIGHT, Image.SCALE_SMOOTH);
        DIE_FACES[face] = new ImageIcon(dimg);
      }
    }
  }

  public StandardDie() {
    this(RAND.nextInt(NUMBER_OF_FACES), DEFAULT_NAME);
  }
  
  public StandardDie(String name) {
    this(RAND.nextInt(NUMBER_OF_FACES), name);
  }
  
  public StandardDie(int startingFace, String name) {
    // This superclass constructor takes ready icons and has no processor, so initializeDieFaces is
    // not called on this path.
    super(startingFace, DIE_FACES, name);
  }

  @Override
  protected void initializeDieFaces(String filepath) {
    for (int face = 0; face < getNumberOfFaces(); face++) {
      initDiceImg(face, filepath, "face" + (face + 1) + ".jpg");
    }
  }
  
  @Override
  public int getFaceValue(int face) {
    // Index 0 gives 1, index 5 gives 6.
    return face + 1;
  }
}
