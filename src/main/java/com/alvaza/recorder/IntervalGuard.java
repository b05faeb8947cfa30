/*
 * A static rate gate: mark() records the time, and checkInterval() returns 1 if under 30000 ms
 * have passed, otherwise 0, notifying RecorderCoreManager either way.
 */
package com.alvaza.recorder;

public class IntervalGuard {

  private static long lastTime = 0;

  private static int interval = 30000;

  public static void mark() {
    lastTime = System.currentTimeMillis();
  }

  public static int checkInterval() {
    long Interval = System.currentTimeMillis() - lastTime;
    // Before any mark(), lastTime is 0, so the full epoch time counts as elapsed and the check
    // passes.
    if (Interval < interval) {
        RecorderCoreManager.getInstance().onIntervalTooShort();
      return 1;
    }
      RecorderCoreManager.getInstance().onIntervalPassed();
    return 0;
  }

  public static int getInterval() {
    return interval;
  }
}
