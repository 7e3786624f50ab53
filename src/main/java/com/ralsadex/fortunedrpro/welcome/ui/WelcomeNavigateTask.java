/*
 * Runnable that WelcomeActivity posts with its delay; running it calls navigateNext on that
 * activity.
 */
package com.ralsadex.fortunedrpro.welcome.ui;

class WelcomeNavigateTask implements Runnable {

  final WelcomeActivity welcomeActivity;
  
  WelcomeNavigateTask(WelcomeActivity wa) {
    this.welcomeActivity = wa;
  }
  
  @Override
  public void run() {
    welcomeActivity.navigateNext();
  }
}
