/*
 * A Swing label that displays one of its face icons and can be rolled. Subclasses decide how face
 * images load and what value each face index has. Dice are built either from ready-made icons,
 * with no processor, or by loading each face through initializeDieFaces and a processor. Rolling
 * hands off to a DieTimer that flips faces at random and then reports to a DiceLatch.
 */
package de.ixvavan.hcm.dice;

import de.ixvavan.hcm.gui.Frame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public abstract class Die extends JLabel {
  protected static final int DIE_WIDTH = 80;
  protected static final int DIE_HEIGHT = 80;
  
  private static final int DELAY = 50;
  
  private final ImageIcon[] dieFaces;
  private final DieTimer timer;
  private final DieImageProcessor processor;
  private final String name;
  
  private int face;
  
  /**
   * With this constructor, the custom die faces are not read from the file system.
   * 
   * @param startingFace
   * @param faces
   * @param name
   */
  public Die(int startingFace, ImageIcon[] faces, String name) {
    // The timer picks random faces from 0 to faces.length - 1, matching the icon array.
    this.timer = new DieTimer(this, DELAY, faces.length);
    this.name = name;
    this.processor = null;
    this.dieFaces = faces;
    
    setFace(startingFace);
    setPreferredSize(new Dimension(DIE_WIDTH, DIE_HEIGHT));
    setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
  }
  
  public Die(int startingFace, int numOfDieFaces, String filepath, String name, DieImageProcessor processor) {
    this.processor = processor;
    this.timer = new DieTimer(this, DELAY, numOfDieFaces);
    this.name = name;
    this.dieFaces = new ImageIcon[numOfDieFaces];
    // Runs from the constructor, before subclass fields are assigned; dieFaces and processor are
    // set first because initDiceImg writes into the one and uses the other.
    initializeDieFaces(filepath);
    
    setFace(startingFace);
    setPreferredSize(new Dimension(DIE_WIDTH, DIE_HEIGHT));
    setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
  }
  
  protected abstract void initializeDieFaces(String filepath);
  
  public abstract int getFaceValue(int face);
  
  protected void initDiceImg(int face, String filepath, String imageName) {
    BufferedImage img = Frame.loadBufferedImage(filepath, imageName);
    // A missing image leaves this slot null, so showing that face later shows no icon.
    if (img == null) {
      return;
    }
    // Processor is only non-null through the constructor that calls initializeDieFaces.
    img = processor.processImage(img);
    
    Image dimg = img.getScaledInstance(DIE_WIDTH, DIE_HEIGHT, Image.SCALE_SMOOTH);
    dieFaces[face] = new ImageIcon(dimg);
  }
  
  public int getFace() {
    return face;
  }
  
  public int getNumberOfFaces() {
    return dieFaces.length;
  }
  
  /**
   * The face must lie in 0..length-1, or indexing the icon array throws.
   */
  public void setFace(int face) {
    this.face = face;
    setIcon(dieFaces[face]);
  }
  
  public void rollDice(DiceLatch lock) {
    timer.start(lock);
  }
  
  /**
   * The new delay stays on the timer for later rolls too.
   */
  public void rollDice(DiceLatch lock, int delay) {
    timer.start(lock, delay);
  }
  
  @Override
  public String toString() {
    return name;
  }
}
