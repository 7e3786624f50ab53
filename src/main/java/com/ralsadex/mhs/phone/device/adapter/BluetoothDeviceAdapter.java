/*
 * Connects to a classic Bluetooth device over an RFCOMM socket, handles bonding, and passes link
 * events and received text as messages to one handler. pair and unpair act on the platform bond
 * state through BondUtils. connect2 posts a connecting message and starts a ClientThread. That
 * thread opens the socket, connects, and calls readStream in a loop until an exception ends it,
 * then posts a disconnected message. The socket field is the only shared state: ClientThread and
 * disconnect swap it under the adapter's lock, and write reads it without the lock.
 */
package com.ralsadex.mhs.phone.device.adapter;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralsadex.mhs.phone.device.BondUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Base for classic Bluetooth devices reached over an RFCOMM socket. Subclasses read frames in
 * readStream and pass text on through notifyData. The receivers are registered in start and
 * removed in stop.
 */
public abstract class BluetoothDeviceAdapter extends DeviceAdapter 
{
  private static final String TAG = "BluetoothDeviceAdapter";
  
  private static final int MSG_DATA = 0x66;
  
  private static final int MSG_CONNECTED = 0x68;
  private static final int MSG_CONNECTING = 0x69;
  private static final int MSG_DISCONNECTED = 0x6b;

  com.ralsadex.mhs.phone.device.BluetoothDevice device = null;
  
  private Handler handler = new BluetoothHandler(this);

  /**
   * Created once per adapter and never reassigned, so the null checks before unregistering always
   * pass.
   */
  private final BroadcastReceiver bondReceiver = new BondStateReceiver(this);
  private final BroadcastReceiver nameReceiver = new NameChangeReceiver(this);
  
  /**
   * Volatile so write sees the latest socket without locking; swaps that must not race happen
   * inside blocks synchronized on this adapter.
   */
  private volatile BluetoothSocket socket = null;
  
  public BluetoothDeviceAdapter(Context context) 
  {
    super(context);
  }
  
  @Override
  public void start() 
  {
    super.start();
    
    registerBondReceiver();
    registerNameReceiver();
    
  }
  
  @Override
  public void stop() 
  {
    super.stop();
    
    unregisterBondReceiver();
    unregisterNameReceiver();
    
  }
  
  /////////////////////////////////////////////////////////////////
  // pair
  
  @Override
  public boolean pair(com.ralsadex.mhs.phone.device.BluetoothDevice btDevice) 
  {
    // With no bond it starts bonding and returns what createBond returns. With a bond already
    // present it calls onConnected at once and returns true only if a listener is set. While
    // bonding is in progress, or on any exception, it returns false.
    boolean result = false;
    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(btDevice.getAddress());
    
    int bondStateValue = device.getBondState();
    try 
    {
      if (bondStateValue == BluetoothDevice.BOND_NONE) 
      {
        result = BondUtils.createBond(device.getClass(), device);  // pair
      } 
      else if (bondStateValue == BluetoothDevice.BOND_BONDED) 
      {
        if (listener != null) 
        {
          listener.onConnected(com.ralsadex.mhs.phone.device.BluetoothDevice.fromDevice(device));
          result = true;
        }
      }
    } 
    catch (Exception e) 
    {
      Log.e(TAG, "" + e);
    }
    return result;
  }

  @Override
  public boolean unpair(com.ralsadex.mhs.phone.device.BluetoothDevice btDevice) 
  {
    // Only a bonded device has its bond removed; any other state, or an exception from BondUtils,
    // returns false.
    boolean result = false;
    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(btDevice.getAddress());
    
    if(device.getBondState() == BluetoothDevice.BOND_BONDED) 
    {
      try 
      {
        result = BondUtils.removeBond(device.getClass(), device);
      } 
      catch (Exception e) 
      {
        Log.e(TAG, "" + e);
      }
    }
    return result;
  }
  
  /////////////////////////////////////////////////////////////////
  // BONDED
  
  private void registerBondReceiver() 
  {
    IntentFilter bondFilter = new IntentFilter();
    bondFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
    bondFilter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
    // Priority 1000 puts this receiver ahead of lower-priority receivers of ordered broadcasts
    // such as the pairing request.
    bondFilter.setPriority(1000);
    context.registerReceiver(bondReceiver, bondFilter);
  }
  
  private void unregisterBondReceiver() 
  {
    // stop() must only follow start(): unregisterReceiver throws IllegalArgumentException for a
    // receiver that is not registered.
    if(bondReceiver != null) 
    {
      context.unregisterReceiver(bondReceiver);
    }
  }
  private void registerNameReceiver() 
  {
    IntentFilter nameFilter = new IntentFilter();
    nameFilter.addAction(BluetoothDevice.ACTION_CLASS_CHANGED);
    nameFilter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
    context.registerReceiver(nameReceiver, nameFilter);
  }
  
  private void unregisterNameReceiver() 
  {
    if(nameReceiver != null) 
    {
      context.unregisterReceiver(nameReceiver);
    }
  }

  ///////////////////////////////////////////////////////////////////////////////
  // connect

  @Override
  public com.ralsadex.mhs.phone.device.BluetoothDevice getDevice() 
  {
    return device;
  }
  
  @Override
  public boolean connect2(com.ralsadex.mhs.phone.device.BluetoothDevice btDevice) 
  {
    Log.i("0106", "connect() device.getConnectState()=" + btDevice.getConnectState());
    // Only connect states 0 and 3 start a connection, and any existing bond is removed first; for
    // any other state nothing happens. True is returned in every case, so the result says nothing
    // about the link.
    if(btDevice.getConnectState() == 0 || 
      btDevice.getConnectState() == 3) 
    {
        
      unpair(btDevice);
      
      BluetoothDevice device = bluetoothAdapter.getRemoteDevice(btDevice.getAddress());
        
      handler.sendMessage(Message.obtain(handler, 
        MSG_CONNECTING, 
        com.ralsadex.mhs.phone.device.BluetoothDevice.fromDevice(device)));	
        
      new ClientThread(device).start();
    }
    return true;
  }

  @Override
  public boolean disconnect(com.ralsadex.mhs.phone.device.BluetoothDevice btDevice) 
  {
    // The socket is taken and cleared under the lock, then closed outside it. A read blocked on
    // its stream then fails with IOException, which ends ClientThread's loop and posts the
    // disconnected message.
    BluetoothSocket current;
    synchronized (this)
    {
      current = socket;
      socket = null;
    }
    if(null != current) 
    {
      Log.i("0106", "disConnect()");
      try 
      {
        current.close();
      } 
      catch (IOException e) 
      {
        e.printStackTrace();
      }
    }
    return true;
    }

  /**
   * Called again and again on the connection thread with the same stream; only an exception thrown
   * from here ends that loop.
   */
  protected abstract void readStream(InputStream stream) throws IOException;

  @Override
  public boolean write(String message) 
  {
    // Reading the field once keeps a concurrent disconnect from nulling it between the check and
    // the write. Bytes use the platform default charset, and true is returned even with no socket
    // or a failed write.
    BluetoothSocket current = socket;
    if(null != current) 
    { 
      try 
      {
        current.getOutputStream().write(message.getBytes());
      } 
      catch (IOException e1) 
      {
        e1.printStackTrace();
      }
    }
    return true;
  }

  protected void notifyData(String data) 
  {
    Message.obtain(handler, MSG_DATA, data).sendToTarget(); 
  }
  
  /////////////////////////////////////////////////////////////////
  // ClientThread

  private class ClientThread extends Thread 
  {
    private BluetoothDevice device;

    public ClientThread(BluetoothDevice _device) 
    {
      device = _device;
    }

    @Override
    public void run() 
    {
      if (bluetoothAdapter.isDiscovering()) 
      {
        // Discovery is cancelled first because an ongoing scan slows down connection attempts.
        bluetoothAdapter.cancelDiscovery();
      }
      BluetoothSocket own = null;
      try 
      {
        own = device.createRfcommSocketToServiceRecord(
          UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        BluetoothSocket old;
        // Publishing the socket before connect lets disconnect close it while connect is still
        // blocking. A socket left by an earlier thread is closed, so that thread fails out of its
        // read.
        synchronized (BluetoothDeviceAdapter.this)
        {
          old = socket;
          socket = own;
        }
        if (null != old && old != own)
        {
          try
          {
            old.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
        Log.i("0106", "ClientThread run() 111");
        own.connect();
        Message	msg	=Message.obtain(handler, MSG_CONNECTED, 
          com.ralsadex.mhs.phone.device.BluetoothDevice.fromDevice(device));
        handler.sendMessage(msg);
  	  Log.i("0106", "ClientThread run() 222");
        InputStream instream = own.getInputStream();
        while(true) 
        {
          readStream(instream);
        }
  
      } 
      catch (IOException e) 
      {
        e.printStackTrace();
        Log.i("0106", "ClientThread run() e=" + e.toString());
      }
      finally
      {
        Log.i("0106", "ClientThread run() finally");
        synchronized (BluetoothDeviceAdapter.this)
        {
          // Cleared only if the field still holds this thread's socket, so a newer thread's socket
          // survives this one ending.
          if (socket == own)
          {
            socket = null;
          }
        }
  	  if (null != own) 
  	  {
  	    try 
  	    {
  		own.close();
  	    } 
  	    catch (IOException e) 
  	    {
  	      e.printStackTrace();
  	    }
  	  own = null;
  	  }
          // Posted on every exit, including a failed connect, so MSG_CONNECTING can be followed by
          // MSG_DISCONNECTED with no MSG_CONNECTED in between.
          Message	msg	=Message.obtain(handler,	MSG_DISCONNECTED, 
            com.ralsadex.mhs.phone.device.BluetoothDevice.fromDevice(device));
          handler.sendMessage(msg);
      }
    }
  }
}
