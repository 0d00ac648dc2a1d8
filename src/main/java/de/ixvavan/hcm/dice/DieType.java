/*
 * Lists three die kinds, as plain constants with no data.
 */
package de.ixvavan.hcm.dice;

public enum DieType {
  STANDARD_DIE, COLORED_STANDARD_DIE, COLOR_DIE
}
