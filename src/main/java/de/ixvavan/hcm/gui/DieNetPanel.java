/*
 * Shows a die's faces unfolded as a cross-shaped net of small bordered labels, with the die's name
 * in bold underneath. Images load from "1.jpg" to "N.jpg"; a missing image becomes an empty label
 * so the layout keeps its slot. Faces 0 to 3 form the middle row, face 4 sits above column 2 and
 * face 5 below it.
 */
package de.ixvavan.hcm.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DieNetPanel extends JPanel {
  protected static final int DIE_WIDTH = 40;
  protected static final int DIE_HEIGHT = 40;

  private static final int INSET_LEFT = 5;
  private static final int INSET_RIGHT = 5;
  private static final int INSET_TOP = 5;
  private static final int INSET_BOTTOM = 5;

  private static final Insets INSETS = new Insets(INSET_TOP, INSET_LEFT, INSET_BOTTOM, INSET_RIGHT);

  private static final int DICE_INSET_LEFT = 0;
  private static final int DICE_INSET_RIGHT = 1;
  private static final int DICE_INSET_TOP = 1;
  private static final int DICE_INSET_BOTTOM = 0;

  private static final Insets DICE_INSETS = new Insets(DICE_INSET_TOP, DICE_INSET_LEFT,
      DICE_INSET_BOTTOM, DICE_INSET_RIGHT);

  private static final Font NAME_FONT = new Font("Sans", Font.BOLD, 20);

  private JLabel[] dieFaces;
  private JLabel lblName;

  /**
   * The layout reads indexes 0 to 5, so numberOfFaces must be at least 6; labels for faces beyond
   * index 5 are created but never added.
   */
  public DieNetPanel(String filepath, int numberOfFaces, String name) {
    dieFaces = new JLabel[numberOfFaces];
    for (int i = 0; i < numberOfFaces; i++) {
      initDiceImg(i, filepath, (i + 1) + ".jpg");
      dieFaces[i].setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
    }

    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    int yOfFirstLine = 1;

    // Row 4 puts the name under the net's rows 1 to 3; REMAINDER lets it span the full width.
    gbc.gridy = 4;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.insets = INSETS;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    lblName = new JLabel(name);
    lblName.setFont(NAME_FONT);
    this.add(lblName, gbc);

    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.insets = DICE_INSETS;
    // RELATIVE places each label right after the previous one, so faces 0 to 3 take columns 0 to 3
    // of row 2.
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = yOfFirstLine + 1;

    for (int i = 0; i < 4; i++) {
      this.add(dieFaces[i], gbc);
    }

    gbc.gridy = yOfFirstLine;
    // Column 2 is the third cell of the middle row, so face 4 sits directly above face 2.
    gbc.gridx = 2;
    this.add(dieFaces[4], gbc);
    gbc.gridy = yOfFirstLine + 2;
    // Face 5 goes in the same column, directly below face 2, completing the cross.
    gbc.gridx = 2;
    this.add(dieFaces[5], gbc);
  }

  private void initDiceImg(int face, String filepath, String imageName) {
    BufferedImage img = Frame.loadBufferedImage(filepath, imageName);
    if (img == null) {
      // Storing an empty label keeps the slot non-null, so the constructor's setBorder and add
      // calls still work.
      dieFaces[face] = new JLabel();
      return;
    }

    Image dimg = img.getScaledInstance(DIE_WIDTH, DIE_HEIGHT, Image.SCALE_SMOOTH);
    dieFaces[face] = new JLabel(new ImageIcon(dimg));
  }
}
