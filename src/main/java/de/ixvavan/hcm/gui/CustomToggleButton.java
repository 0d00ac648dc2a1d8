/*
 * A toggle button that never paints a focus indicator; the text constructor chains to that setup.
 */
package de.ixvavan.hcm.gui;

import javax.swing.JToggleButton;

public class CustomToggleButton extends JToggleButton{
  public CustomToggleButton() {
    super();
    setFocusPainted(false);
  }
  
  public CustomToggleButton(String s) {
    this();
    setText(s);
  }
}
