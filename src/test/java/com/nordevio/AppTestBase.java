package com.nordevio;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nordevio.constant.Account;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once and points the app's HTTP traffic at it; helpers for the screens. */
@RunWith(AppTestBase.Runner.class)
public abstract class AppTestBase {
    /** Keeps the stand-in out of Robolectric's sandboxes, so tests in every sandbox share one server. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("backend").build();
        }
    }

    protected static BackendServer server;
    protected static final List<String> SMS = new ArrayList<>();

    static {
        server = (BackendServer) System.getProperties().computeIfAbsent("backend.server", k -> BackendServer.start(0));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        Logger.getLogger("backend").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                synchronized (SMS) {
                    SMS.add(record.getMessage());
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The SMS code the stand-in "sent" last to this phone. */
    protected static String smsCode(String mobile) {
        return logged("SMS", mobile);
    }

    /** The code the stand-in drew on the captcha image of this key. */
    protected static String captchaCode(String key) {
        return logged("CAPTCHA", key);
    }

    private static String logged(String kind, String id) {
        synchronized (SMS) {
            for (int i = SMS.size() - 1; i >= 0; i--) {
                String[] parts = SMS.get(i).split(" ");
                if (parts.length == 3 && parts[0].equals(kind) && parts[1].equals(id)) {
                    return parts[2];
                }
            }
        }
        return null;
    }

    /** POSTs a form to the stand-in as the app would and returns the JSON reply. */
    protected static String post(String path, String... keyValues) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/" + path).openConnection();
            c.setDoOutput(true);
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                return bytes.toString("UTF-8");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in through the stand-in and keeps the token in Account, as LoginActivity does. */
    protected static void loginAs(String mobile, String password) {
        String reply = post("user/login", "mobile", mobile, "password", password);
        com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(reply)
                .getAsJsonObject().getAsJsonObject("data");
        Account.setToken(data.get("token").getAsString());
        Account.setUserId(data.get("id").getAsInt());
    }

    /** Opens the main screen (what the splash leads to) and lets its first replies arrive. */
    protected static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The screen on top of the activity's fragment stack, leaving out the view-less fragment Glide adds. */
    protected static Fragment top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (!fragments.get(i).isHidden() && fragments.get(i).getView() != null) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /** The tab of the main screen of the given class. */
    protected static <T extends Fragment> T tab(FragmentActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    /** Waits until a screen of the given class is on top, and returns it. */
    protected static <T extends Fragment> T waitForTop(FragmentActivity activity, Class<T> type) {
        waitUntil(() -> type.isInstance(top(activity)));
        return type.cast(top(activity));
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** All texts shown under a view, depth first. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
