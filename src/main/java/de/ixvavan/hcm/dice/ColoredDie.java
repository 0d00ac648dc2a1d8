/*
 * Shows a die whose face images are loaded per face index from "1.jpg" to "N.jpg" and tinted with
 * one color, and whose face values come from a caller-supplied array. The number of faces always
 * equals the length of that array. Tinting is done by an anonymous image processor handed to the
 * superclass constructor. That constructor loads and tints every face before this class assigns
 * its own field, so face loading must not touch faceValues.
 */
package de.ixvavan.hcm.dice;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Random;

public class ColoredDie extends Die {
  private static final Random RAND = new Random();
  
  private final int[] faceValues;
  
  public ColoredDie(int[] faceValues, String filepath, Color color, String name) {
    // The starting face is random in 0..length-1; an empty array makes nextInt(0) throw
    // IllegalArgumentException.
    this(RAND.nextInt(faceValues.length), faceValues, filepath, color, name);
    
  }
  
  public ColoredDie(int startingFace, int[] faceValues, String filepath, final Color color, String name) {
    super(startingFace, faceValues.length, filepath, name, new DieImageProcessor() {
      @Override
      protected BufferedImage alterImage(BufferedImage img) {
        return dyeImage(img, color);
      }
      
      /**
       * Tints the image with the given color, keeping its transparency.
       * Returns the image unchanged if no color is given.
       * 
       * @param image
       * @param color
       */
      private BufferedImage dyeImage(BufferedImage image, Color color)
      {
        if (color != null) {
          int w = image.getWidth();
          int h = image.getHeight();
          
          // Drawing into a new ARGB copy gives the result an alpha channel; a source without
          // alpha, such as a JPEG, becomes fully opaque, so the whole rectangle gets filled.
          BufferedImage dyed = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
          Graphics2D g = dyed.createGraphics();
          
          g.drawImage(image, 0, 0, null);
          // With SrcAtop, the fill only lands where the drawn image is non-transparent and keeps
          // that alpha; an opaque color replaces the pixels' RGB outright, a translucent one
          // blends over them.
          g.setComposite(AlphaComposite.SrcAtop);
          g.setColor(color);
          g.fillRect(0, 0, w, h);
          g.dispose();
          
          return dyed;
        }
        
        return image;
      }
    });
    this.faceValues = faceValues;
  }
  
  @Override
  protected void initializeDieFaces(String filepath) {
    for (int face = 0; face < getNumberOfFaces(); face++) {
      // Face index 0 loads "1.jpg", index 5 loads "6.jpg".
      initDiceImg(face, filepath, (face + 1) + ".jpg");
    }
  }
  
  @Override
  public int getFaceValue(int face) {
    // Index must lie in 0..length-1; with values {0,0,1,1,2,2}, face 3 yields 1.
    return faceValues[face];
  }
  
}
