package com.dradezo.charsooworker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dradezo.charsooworker.session.SessionManager;
import com.dradezo.charsooworker.util.Global;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The backend for tests: a MockWebServer at the address of the app's base_url setting
 * (127.0.0.1:8099). Use as a JUnit @Rule.
 */
public class TestBackend extends ExternalResource {

    static {
        // Retrofit delivers callbacks on the main looper only on Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    public final MockWebServer server = new MockWebServer();
    private final BlockingQueue<RecordedRequest> requests = new LinkedBlockingQueue<>();
    private final AtomicInteger requestCount = new AtomicInteger();

    @Override
    protected void before() throws Throwable {
        server.setDispatcher(new QueueDispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Pictures load from the uploads_url setting, on this same address: none is served
                // here, and they are not the app's requests that tests answer and count.
                if (request.getPath().startsWith("/uploads/")) return new MockResponse().setResponseCode(404);
                requestCount.incrementAndGet();
                requests.add(request);
                return super.dispatch(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 8099);
        Global.appContext = RuntimeEnvironment.getApplication();
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    /** Saves a logged-in session, as the SMS login does. */
    public void logIn(String token) {
        new SessionManager(RuntimeEnvironment.getApplication()).saveToken(token);
    }

    public TestBackend reply(String json) {
        return reply(200, json);
    }

    public TestBackend reply(int code, String body) {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body)
                .setHeader("Content-Type", "application/json; charset=utf-8"));
        return this;
    }

    /** The next request the server received (waits up to 5 s), or null. */
    public RecordedRequest take() throws InterruptedException {
        return take(5000);
    }

    public RecordedRequest take(long millis) throws InterruptedException {
        return requests.poll(millis, TimeUnit.MILLISECONDS);
    }

    /** How many requests the app made, picture loads aside. */
    public int requestCount() {
        return requestCount.get();
    }

    /** Runs the main looper until the answers to the requests made so far have been delivered. */
    public static void idle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 5000;
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            if (!main.isIdle()) {
                main.idle();
                quietSince = now;
            } else if (now - quietSince > 200) {
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Taps the button labelled so in the dialog on screen. */
    public static void tapDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), label);
        if (button == null) throw new AssertionError("no dialog button " + label);
        button.performClick();
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        return null;
    }
}
