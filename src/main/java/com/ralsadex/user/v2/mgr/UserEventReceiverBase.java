/*
 * Lets a subclass react to user-service broadcasts by overriding six hooks instead of writing its
 * own receivers. The constructor builds one small receiver per event, and each of them holds this
 * object and calls back into the matching hook. registerReceivers then binds each receiver to an
 * IntentFilter for its UserServiceConstants action on a given Context, and unregisterReceivers
 * detaches them. The same instances are kept in fields so that unregistering passes exactly the
 * objects that were registered, on the same Context.
 */
package com.ralsadex.user.v2.mgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralsadex.user.v2.svc.UserServiceConstants;

public abstract class UserEventReceiverBase {
    private BroadcastReceiver loginBeginReceiver;
    private BroadcastReceiver loginEndReceiver;
    private BroadcastReceiver logoutBeginReceiver;
    private BroadcastReceiver logoutEndReceiver;
    private BroadcastReceiver tokenBeginReceiver;
    private BroadcastReceiver tokenEndReceiver;
    
    public UserEventReceiverBase() {
        createReceivers();
    }
    
    private void createReceivers() {
        this.loginBeginReceiver = new LoginBeginReceiver(this);
        this.loginEndReceiver = new LoginEndReceiver(this);
        this.logoutBeginReceiver = new LogoutBeginReceiver(this);
        this.logoutEndReceiver = new LogoutEndReceiver(this);
        this.tokenBeginReceiver = new TokenBeginReceiver(this);
        this.tokenEndReceiver = new TokenEndReceiver(this);
    }
    
    /**
     * All six registrations share one try block. An exception on any call skips the remaining ones
     * and is only printed, which leaves the registration partial.
     */
    public void registerReceivers(Context context) {
        try {
            context.registerReceiver(loginBeginReceiver, new IntentFilter(UserServiceConstants.loginBeginAction));
            context.registerReceiver(loginEndReceiver, new IntentFilter(UserServiceConstants.loginEndAction));
            context.registerReceiver(logoutBeginReceiver, new IntentFilter(UserServiceConstants.logoutBeginAction));
            context.registerReceiver(logoutEndReceiver, new IntentFilter(UserServiceConstants.logoutEndAction));
            context.registerReceiver(tokenBeginReceiver, new IntentFilter(UserServiceConstants.tokenBeginAction));
            context.registerReceiver(tokenEndReceiver, new IntentFilter(UserServiceConstants.tokenEndAction));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * As with registering, the first failing call ends the sequence. The receivers after it stay
     * registered, and the exception is only printed.
     */
    public void unregisterReceivers(Context context) {
        try {
            context.unregisterReceiver(loginBeginReceiver);
            context.unregisterReceiver(loginEndReceiver);
            context.unregisterReceiver(logoutBeginReceiver);
            context.unregisterReceiver(logoutEndReceiver);
            context.unregisterReceiver(tokenBeginReceiver);
            context.unregisterReceiver(tokenEndReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * The begin hooks default to empty bodies; only the three end hooks are abstract.
     */
    protected void onLoginBegin(Context context, Intent intent) {
        
    }
    
    protected abstract void onLoginEnd(Context context, Intent intent);

    protected void onLogoutBegin(Context context, Intent intent) {
        
    }

    protected abstract void onLogoutEnd(Context context, Intent intent);

    protected void onTokenBegin(Context context, Intent intent) {
        
    }

    protected abstract void onTokenEnd(Context context, Intent intent);

}
