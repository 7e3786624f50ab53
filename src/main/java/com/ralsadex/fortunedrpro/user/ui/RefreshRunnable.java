/*
 * Deferred refresh posted by UserCenterReceiver after logout. It updates the login button text and
 * reloads the verification label.
 */
package com.ralsadex.fortunedrpro.user.ui;

class RefreshRunnable implements Runnable
{
	final UserCenterReceiver receiver;
	
	RefreshRunnable( UserCenterReceiver receiver )
	{
		this.receiver = receiver;
	}
	
	@Override
	public void run()
	{
		receiver.fragment.refreshLoginButton();
		receiver.fragment.loadAuthStatus();
	}
}
