/*
 * Runs every Robolectric test against one server process per JVM, or the URL in api.base.url,
 * while a daemon thread fills smsCodes from its output. Helpers act as office and user with raw
 * POSTs and pump the main looper while polling a condition for up to ten seconds; view helpers
 * search visible groups by text and route a click to the nearest ancestor with a listener.
 */
package com.nordatec.zhxf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the server stand-in (stubs/server) once on a free port of 127.0.0.1, points the app at it
 * and reads the SMS codes that it prints; with api.base.url set, uses that server instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public abstract class AppTestBase {
    /**
     * Static and null until the first startServer, so every test class in the JVM shares one
     * server.
     */
    static String baseUrl;
    static final byte[] APK = "apk bytes".getBytes(StandardCharsets.UTF_8);
    /**
     * Phone number to its latest code; concurrent because the reader thread writes while tests
     * read.
     */
    static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    @BeforeClass
    public static synchronized void startServer() throws Exception {
        // With the method synchronized on the class, this check makes the start happen once
        // however many test classes run.
        if (baseUrl != null) return;
        if (System.getProperty("api.base.url") != null) {
            // a stand-in started by hand (README): its SMS codes are on its own console
            baseUrl = System.getProperty("api.base.url");
            return;
        }
        java.io.File apk = java.io.File.createTempFile("app", ".apk");
        java.nio.file.Files.write(apk.toPath(), APK);
        // Launches the single-file source with the tests' own JDK; stderr is merged so one reader
        // sees all output.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/StubServer.java", "0", "2", apk.getPath()).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        baseUrl = line.substring(line.indexOf("http://"));
        System.setProperty("api.base.url", baseUrl);
        Thread reader = new Thread(() -> {
            Pattern sms = Pattern.compile("SMS code for (\\d+): (\\d+)");
            try {
                // Drains output for the life of the process; a later code for the same phone
                // replaces the earlier one.
                for (String l; (l = out.readLine()) != null; ) {
                    Matcher m = sms.matcher(l);
                    if (m.find()) smsCodes.put(m.group(1), m.group(2));
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    static String newPhone() {
        // Always 11 digits: "13" and a number from 100000000 to 999999999, e.g. nextInt giving 0
        // yields 13100000000, so each call is almost surely a new user.
        return "13" + (100000000 + random.nextInt(900000000));
    }

    /** POSTs to the stand-in as the office or another client would. */
    static String call(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        // A non-2xx status makes getInputStream throw IOException, failing the test; the body is
        // decoded as UTF-8.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static String find(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(text, m.find());
        return m.group(1);
    }

    /** Logs a new user in at the stand-in and hands the token to the app. */
    static String login() throws Exception {
        String phone = newPhone();
        call("auth/sms/send?phone=" + phone);
        // The code only arrives through the reader thread, so this polls instead of reading
        // smsCodes once.
        waitFor(() -> smsCodes.containsKey(phone));
        String token = find("\"token\":\"(\\w+)\"", call("app/feedback/login?phone=" + phone + "&code=" + smsCodes.get(phone)));
        App.setToken(token);
        return token;
    }

    /** Files a complaint of subType 4 (or 3) and gives its id. */
    static int complaint(String token, String title, int subType) throws Exception {
        call("app/feedback/newAdd?token=" + token + "&title=" + title + "&content=" + title + "-content&type=1&contentType=111&publicStatus=1&subType=" + subType);
        // The id is read back as the first id in lastFeedbackInfo, so it is this token's most
        // recent complaint at that moment.
        return Integer.parseInt(find("\"id\":(\\d+)", call("app/feedback/lastFeedbackInfo?token=" + token)));
    }

    static void process(int id, int status) throws Exception {
        call("office/process/" + id + "?status=" + status);
    }

    /** Runs the main looper until the condition holds, while the app's requests come back. */
    static void waitFor(BooleanSupplier condition) {
        // Each round idles the main looper so results the app posted get delivered, then tests the
        // condition, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The deadline is checked after the condition, so a condition that is already true
            // passes even after ten seconds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for a while, for answers that show nothing. */
    static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Relies on waitFor, so even idleFor(0) idles the looper at least once before the clock
        // moves past end.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String texts(View v) {
        // A TextView adds its text and a "|" even when hidden itself; only groups need to be
        // VISIBLE, so a row reads like title|status|content|.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** The visible view with that text in the tree. */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown row of the list that holds that text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    static void click(View root, String text) {
        View view = withText(root, text);
        assertTrue(text + " not in " + texts(root), view != null);
        // a label inside a clickable row or tab passes the click to it
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        // If no ancestor had a listener the climb stopped at the root, and the click lands there.
        view.performClick();
    }

    static View decor(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
