/*
 * Scrolls the login scroll view to 500 px above its own height, e.g. a 1500 px tall view scrolls
 * to y = 1000. The scroll view clamps the offset to its range.
 */
package com.ralsadex.fortunedrpro.user.ui;

class ScrollRunnable implements Runnable{
    final LoginFragment loginFragment;

    ScrollRunnable(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void run() {
        loginFragment.scrollView.scrollTo(0,
                loginFragment.scrollView.getHeight() - 500);
    }
}
