package de.ixvavan.hcm.gui;

import javax.swing.JButton;

public class CustomButton extends JButton{
  public CustomButton(String s) {
    super(s);
    // Hides the focus rectangle, as CustomToggleButton does.
    setFocusPainted(false);
  }
}
