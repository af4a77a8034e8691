package com.xiaomi.metoknlp.devicediscover;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

/**
 * Lists the devices that this machine's ARP table knows, IP address to MAC address. It reads only
 * and sends nothing on the network. DiscoverHandler handles the messages of a scan: 0 the found
 * devices, 1 the time-out, 3 an error text.
 */
public class DeviceScanner {
    public interface Callback {
        void onMessage(String message);
    }

    final byte[] lock = new byte[0];
    // 0 idle, 1 scanning
    int status = 0;
    Future<?> task;
    Callback callback;
    private DiscoverHandler handler;

    /**
     * Starts a scan whose result reaches the callback on the calling thread's looper, as one JSON
     * object string; after timeoutMillis the scan is dropped.
     */
    public void start(Callback callback, long timeoutMillis) {
        synchronized (lock) {
            status = 1;
            this.callback = callback;
            handler = new DiscoverHandler(this);
            final DiscoverHandler target = handler;
            FutureTask<Void> scan = new FutureTask<Void>(new Runnable() {
                @Override
                public void run() {
                    try {
                        target.obtainMessage(0, readArpTable()).sendToTarget();
                    } catch (IOException e) {
                        target.obtainMessage(3, e.toString()).sendToTarget();
                    }
                }
            }, null);
            task = scan;
            handler.sendEmptyMessageDelayed(1, timeoutMillis);
            new Thread(scan).start();
        }
    }

    private static HashMap<String, String> readArpTable() throws IOException {
        HashMap<String, String> devices = new HashMap<String, String>();
        BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"));
        try {
            // Columns: IP address, HW type, Flags, HW address, Mask, Device; the first line names them.
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                String[] columns = line.trim().split("\\s+");
                // Flag 0x2 marks a complete entry.
                if (columns.length >= 4 && (Integer.decode(columns[2]) & 0x2) != 0) {
                    devices.put(columns[0], columns[3]);
                }
            }
        } finally {
            reader.close();
        }
        return devices;
    }

    void discoveryDone(HashMap devices) {
        if (callback != null) {
            callback.onMessage(new JSONObject(devices).toString());
        }
        onFinished();
    }

    void onFinished() {
        status = 0;
        if (handler != null) {
            handler.removeMessages(1);
        }
        task = null;
        callback = null;
    }
}
