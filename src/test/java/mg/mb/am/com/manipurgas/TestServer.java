package mg.mb.am.com.manipurgas;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import stubserver.ApiStubServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stub server once per run, with the data file's distribution day moved to today. */
public final class TestServer {

    public static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private static ApiStubServer server;

    public static synchronized ApiStubServer start() {
        if (server == null) {
            try {
                String data = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/server/data.json"))), StandardCharsets.UTF_8);
                Path today = Files.createTempFile("stub-data", ".json");
                Files.write(today, data.replace("2026-08-01", TODAY).getBytes(StandardCharsets.UTF_8));
                server = new ApiStubServer(today);
                server.start(80);
                // the test JVM trusts the very key store that the stub serves TLS with
                server.startTls(443, Paths.get(System.getProperty("javax.net.ssl.trustStore")),
                        System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** The server's record of an agency, or null. */
    public static JsonObject agency(String code) {
        for (JsonElement each : start().data().getAsJsonArray("agencies")) {
            if (each.getAsJsonObject().get("agencyCode").getAsString().equals(code)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    /** Runs the main looper (and its clock) until the condition holds (network answers arrive there), for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a second, so an answer still under way lands (and any fault in its handling shows). */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Counts the data changes that the list's adapter is told of from now on. */
    public static AtomicInteger changesTold(RecyclerView list) {
        AtomicInteger told = new AtomicInteger();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told.incrementAndGet();
            }
        });
        return told;
    }

    /** MainActivity started as the launcher starts it, with its options menu made. */
    public static MainActivity startMain() {
        start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps a drawer item. */
    public static void drawer(MainActivity activity, int itemId) {
        activity.navigationView.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an options-menu item. */
    public static void menu(MainActivity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown button with that text under the view, or null. */
    public static Button button(View view, String text) {
        if (view instanceof Button && view.isShown() && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every text shown (visible) under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
