/*
 * A real scan on the test machine must report once with a JSON object and leave the scanner idle.
 * DiscoverHandler's messages are also fed in by hand to check the time-out and how error text
 * reaches the callback.
 */
package com.xiaomi.metoknlp.devicediscover;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceScannerTest {
    private final List<String> messages = new ArrayList<String>();
    private final DeviceScanner.Callback callback = new DeviceScanner.Callback() {
        @Override
        public void onMessage(String message) {
            messages.add(message);
        }
    };

    @Test
    public void scanDeliversOneJsonObject() throws Exception {
        DeviceScanner scanner = new DeviceScanner();
        scanner.start(callback, 10000);
        // Up to 200 rounds of 20 ms: the scan thread posts its result to the main looper, which
        // Robolectric runs only when idled.
        for (int i = 0; i < 200 && messages.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, messages.size());
        // Throws unless the message is a JSON object, so an error text would fail here.
        new JSONObject(messages.get(0));
        assertEquals(0, scanner.status);
    }

    @Test
    public void timeoutCancelsAndErrorTextReachesCallback() {
        DeviceScanner scanner = new DeviceScanner();
        // The handler's messages are passed straight to handleMessage, so no thread or looper is
        // involved.
        DiscoverHandler handler = new DiscoverHandler(scanner);
        FutureTask<Void> task = new FutureTask<Void>(new Runnable() {
            public void run() {
            }
        }, null);
        // The state start would leave, with a task that does nothing so its cancellation can be
        // seen.
        scanner.status = 1;
        scanner.task = task;
        scanner.callback = callback;
        handler.handleMessage(handler.obtainMessage(1));
        assertTrue(task.isCancelled());
        assertEquals(0, scanner.status);
        // The callback is set again before each message because finishing clears it; the list
        // check shows that message 3 without text delivers nothing and that "no table" is passed
        // through as it is.
        scanner.callback = callback;
        handler.handleMessage(handler.obtainMessage(3));
        scanner.callback = callback;
        handler.handleMessage(handler.obtainMessage(3, "no table"));
        assertEquals("[no table]", messages.toString());
        // Handling the error leaves the callback cleared.
        assertNull(scanner.callback);
    }
}
