/*
 * Lazily creates one shared StepController on the first getInstance() call; the constructor is
 * private, and the listener field can only be set through a private setter.
 */
package me.garsavio.pedometerservice.algorithms;

import me.garsavio.pedometerservice.algorithms.stepsensor.StepDataReceiverListener;

public class StepController {
  private static StepController instance;
  private StepDataReceiverListener listener;

  private void setListener(StepDataReceiverListener l) {
    this.listener = l;
  }

  private static void doNothing() {
  }


  public static StepController getInstance() {
    if (instance == null) {
      instance = new StepController();
    }
    return instance;
  }

  private StepController() {
  }
}
