/*
 * Image transformation template: processImage and the batch method both pass each image to the
 * subclass's alterImage. The batch method returns a new array of the same length in the same
 * order.
 */
package de.ixvavan.hcm.dice;

import java.awt.image.BufferedImage;

public abstract class DieImageProcessor {
  public BufferedImage[] processImageBatch(BufferedImage[] iconBatch) {
    final BufferedImage[] returnBatch = new BufferedImage[iconBatch.length];
    for(int i = 0; i < returnBatch.length; i++) {
      returnBatch[i] = processImage(iconBatch[i]);
    }
    return returnBatch;
  }
  
  public BufferedImage processImage(BufferedImage img) {
    return alterImage(img);
  }
  
  protected abstract BufferedImage alterImage(BufferedImage img);
}
