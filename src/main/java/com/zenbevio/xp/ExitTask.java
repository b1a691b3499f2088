/*
 * Runnable that ends the whole process with exit status zero.
 */
package com.zenbevio.xp;

final class ExitTask implements Runnable {
  @Override
  public void run() {
    System.exit(0);
  }
}
