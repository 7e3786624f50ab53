/*
 * Bound service that creates and owns device connections and device models, each looked up by a
 * string id. Clients in the same process get the service object through LocalBinder. getConnection
 * opens each connection once and caches it in a map that onDestroy closes and then drops.
 */
package com.ralsadex.mhs.phone.device;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ralsadex.mhs.phone.device.adapter.ConnectionFactory;
import com.ralsadex.mhs.phone.device.connection.DeviceConnection;
import com.ralsadex.mhs.phone.device.model.DeviceFactory;
import com.ralsadex.mhs.phone.device.model.DeviceModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DeviceService extends Service {
    private final static String TAG = "DeviceService";

    /**
     * A single binder instance is returned to every bind.
     */
    private final IBinder binder = new LocalBinder();

    private Map<String, DeviceConnection> connections = new HashMap<String, DeviceConnection>();
    
    private Map<String, DeviceModel> devices = new HashMap<String, DeviceModel>();

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log("onBind ");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.log("onUnbind ");
        return super.onUnbind(intent);
    }    
    
    /**
     * getService returns the service object directly, which works only for clients in the same
     * process.
     */
    public class LocalBinder extends Binder {
        public DeviceService getService() {
            return DeviceService.this;
        }
    }

    /**
     * On a miss, the factory creates the connection, it is opened before caching, and later calls
     * reuse it. After onDestroy the map is null.
     */
    public DeviceConnection getConnection(String id) {
        DeviceConnection conn = connections.get(id);
        if (conn == null) {
        	conn = ConnectionFactory.getInstance(this).createAdapter(id);
        	conn.open();
        	connections.put(id, conn);
        }
        return conn;
    }
    
    public Map<String, DeviceConnection> getConnections() {
    	return this.connections;
    }
    
    /**
     * A model built on a miss is not put into devices, so each miss asks the factory again.
     */
    public DeviceModel findDevice(String id) {
    	DeviceModel device = devices.get(id);
        if (device == null) {
        	device = DeviceFactory.getInstance(this).createDevice(id);
        }
        return device;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("onCreate()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("onStartCommand()");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (connections != null) {
        	// Each cached connection is closed, and the map is then set to null, so getConnections
        	// returns null after destruction.
        	Iterator<String> iter = connections.keySet().iterator();
        	while (iter.hasNext()) {
        		String id = iter.next();
        		DeviceConnection conn = connections.get(id);
        		conn.close();
        	}
        	connections = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
