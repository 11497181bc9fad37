package com.dradezo.charsooworker.e2e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradezo.charsooworker.session.SessionManager;
import com.dradezo.charsooworker.util.Global;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Scratch end-to-end base: the real stand-in server on 127.0.0.1:8099 (never committed). */
public abstract class E2eBase {
    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    static final String LOG = "/work/team/e2e-server.log";
    static final String BASE = "http://127.0.0.1:8099/";

    @Before
    public void appContext() {
        Global.appContext = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the answers to requests made so far have been delivered. */
    public static void idle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 8000;
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            if (!main.isIdle()) {
                main.idle();
                quietSince = now;
            } else if (now - quietSince > 400) {
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static int logLines() throws Exception {
        return Files.readAllLines(Paths.get(LOG), StandardCharsets.UTF_8).size();
    }

    /** The last SMS code the server printed for mobile after line 'from'. */
    static String smsCode(String mobile, int from) throws Exception {
        Pattern p = Pattern.compile("\\[SMS\\] verification code for " + mobile + ": (\\d{4})");
        for (int i = 0; i < 100; i++) {
            List<String> lines = Files.readAllLines(Paths.get(LOG), StandardCharsets.UTF_8);
            String code = null;
            for (int j = from; j < lines.size(); j++) {
                Matcher m = p.matcher(lines.get(j));
                if (m.find()) code = m.group(1);
            }
            if (code != null) return code;
            Thread.sleep(50);
        }
        throw new AssertionError("no SMS code for " + mobile + " in " + LOG);
    }

    static String serverLogTail(int from) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(LOG), StandardCharsets.UTF_8);
        return String.join("\n", lines.subList(Math.min(from, lines.size()), lines.size()));
    }

    static final OkHttpClient HTTP = new OkHttpClient();

    static String post(String path, String token, String... kv) throws Exception {
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        Request.Builder r = new Request.Builder().url(BASE + path).post(b.build());
        if (token != null) r.header("Authorization", "Bearer " + token);
        try (Response res = HTTP.newCall(r.build()).execute()) {
            return res.code() + " " + res.body().string();
        }
    }

    static String get(String path, String token) throws Exception {
        Request.Builder r = new Request.Builder().url(BASE + path);
        if (token != null) r.header("Authorization", "Bearer " + token);
        try (Response res = HTTP.newCall(r.build()).execute()) {
            return res.code() + " " + res.body().string();
        }
    }

    /** Logs the seeded worker in straight against the server (the login UI is E2eLogin's job) and saves the session. */
    static String logInSeeded() throws Exception {
        int from = logLines();
        assertTrue(post("sendcode", null, "phone", "09121234567", "app", "worker").startsWith("200"));
        String code = smsCode("09121234567", from);
        String reply = post("personal/verify", null, "mobile", "09121234567", "code", code);
        Matcher m = Pattern.compile("\"code\":\"([0-9a-f]+)\"").matcher(reply);
        assertTrue(reply, m.find());
        String token = m.group(1);
        new SessionManager(RuntimeEnvironment.getApplication()).saveToken(token);
        Global.token = token;
        return token;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("no activity started by " + a.getClass().getSimpleName(), next);
        return next.getComponent().getClassName();
    }

    static void tapDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View button = find(dialog.getWindow().getDecorView(), label);
        if (button == null) throw new AssertionError("no dialog button " + label);
        button.performClick();
    }

    static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        return null;
    }

    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    static void assertStatus(String expectedPrefix, String reply) {
        assertEquals(reply, expectedPrefix, reply.substring(0, 3));
    }
}
