/*
 * Applies messages to a shared DeviceScanner while holding its lock: code 0 hands a result map to
 * discoveryDone, code 1 cancels any running task and finishes, and code 3 forwards an optional
 * string and then finishes.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class DiscoverHandler extends Handler {
    final DeviceScanner scanner;

    DiscoverHandler(DeviceScanner scanner) {
        super();
        this.scanner = scanner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Holding the scanner's lock stops other code that locks the same object from changing
        // status, task or callback partway through an update.
        synchronized (scanner.lock) {
            switch (msg.what) {
            case 0:
                scanner.discoveryDone((HashMap)msg.obj);
                break;

            case 1:
                scanner.status = 0;
                if(scanner.task != null)
                    scanner.task.cancel(true);
                scanner.onFinished();
                break;

            // Any other code, including 2, is ignored.
            default:
                break;

            case 3:
                // pass the optional string payload on before finishing
                if(msg.obj != null) {
                    if(scanner.callback != null)
                        scanner.callback.onMessage((String)msg.obj);
                }
                scanner.onFinished();
                break;
            }
        }
    }
}
