/*
 * Counts finished dice and calls done() exactly once, when the count first equals the given
 * number; later counts never trigger it again.
 */
package de.ixvavan.hcm.dice;

public abstract class DiceLatch {
  private int numOfDice;
  private int counter;
  
  public DiceLatch(int numOfDice) {
    this.numOfDice = numOfDice;
    this.counter = 0;
  }
  
  public void count() {
    counter++;
    if(counter == numOfDice) {
      done();
    }
  }
  
  public abstract void done();
  
  public int getNumOfDice() {
    return numOfDice;
  }
}
