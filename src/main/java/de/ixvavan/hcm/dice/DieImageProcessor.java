package de.ixvavan.hcm.dice;

import java.awt.image.BufferedImage;

public abstract class DieImageProcessor {
  /**
   * Returns a new array of the same length with each image processed in order; an empty input
   * gives an empty array.
   */
  public BufferedImage[] processImageBadge(BufferedImage[] iconBadge) {
    final BufferedImage[] returnBadge = new BufferedImage[iconBadge.length];
    for(int i = 0; i < returnBadge.length; i++) {
      returnBadge[i] = processImage(iconBadge[i]);
    }
    return returnBadge;
  }
  
  public BufferedImage processImage(BufferedImage img) {
    return alterImage(img);
  }
  
  protected abstract BufferedImage alterImage(BufferedImage img);
}
