/*
 * Moves the owner's pager to pendingPage, then resets it to -1 so the request applies only once.
 */
package com.ralsadex.mhs.phone.ui.tab;

class SelectPageTask implements Runnable {
    final TabFragment owner;
    SelectPageTask(TabFragment owner) {
        this.owner =owner;
    }

    @Override
    public void run() {
        owner.pager.setCurrentItem(owner.pendingPage);
        owner.pendingPage = -1;
    }
}
