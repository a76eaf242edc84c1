package com.nordevio;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordevio.constant.Account;
import com.nordevio.ui.activity.LoginActivity;

import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import xl.bride.helper.RetrofitCreateHelper;

import static org.junit.Assert.assertEquals;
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
    protected static final List<String> BACKEND_LOG = new ArrayList<>();
    private static final Random RND = new Random();

    static {
        server = (BackendServer) System.getProperties().computeIfAbsent("backend.server", k -> BackendServer.start(0));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        Logger.getLogger("backend").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                synchronized (BACKEND_LOG) {
                    BACKEND_LOG.add(record.getMessage());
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

    /** Runs the steps with the server out of reach (the app's proxy points at a closed port), then reconnects. */
    protected static void offline(Runnable steps) {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            Field client = RetrofitCreateHelper.class.getDeclaredField("sClient");
            client.setAccessible(true);
            if (client.get(null) != null) {
                ((OkHttpClient) client.get(null)).connectionPool().evictAll();   // no kept connection to the server
            }
            ShadowToast.reset();
            steps.run();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** The app's full-screen loader is up. */
    protected static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getClass() == Dialog.class && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** A request that could not reach the server ended: the loader is gone and the failure was shown. */
    protected static void waitForUnreachableShown() {
        waitUntil(() -> !loading() && ShadowToast.showedToast("Failed to connect to /127.0.0.1:1"));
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
        synchronized (BACKEND_LOG) {
            for (int i = BACKEND_LOG.size() - 1; i >= 0; i--) {
                String[] parts = BACKEND_LOG.get(i).split(" ");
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
            HttpURLConnection connection = (HttpURLConnection) new URL("http://api.example/" + path).openConnection();
            connection.setDoOutput(true);
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                return bytes.toString("UTF-8");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected static JsonObject json(String reply) {
        return JsonParser.parseString(reply).getAsJsonObject();
    }

    /** Logs in through the stand-in and keeps the token in Account, as LoginActivity does. */
    protected static void loginAs(String mobile, String password) {
        JsonObject data = json(post("user/login", "mobile", mobile, "password", password)).getAsJsonObject("data");
        Account.setToken(data.get("token").getAsString());
        Account.setUserId(data.get("id").getAsInt());
    }

    protected static String freshPhone() {
        return "17" + String.format("%09d", RND.nextInt(1000000000));
    }

    /** An account made on the stand-in the way the register screen makes it; returns its phone. */
    protected static String newAccount(String pwd) {
        String phone = freshPhone();
        String key = json(post("user/verify")).getAsJsonObject("data").get("captcha_code").getAsString();
        post("user/sms", "mobile", phone, "captcha", captchaCode(key), "captcha_code", key, "type", "1");
        assertEquals(1, json(post("user/regedit", "mobile", phone, "sms_code", smsCode(phone), "password", pwd,
                "repassword", pwd)).get("code").getAsInt());
        return phone;
    }

    /** The expired-login dialog shows, the account is cleared, and its confirm opens login. */
    protected static void assertReloginOffered(FragmentActivity activity) {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的登入认证已过期, 请重新登入!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("", Account.getToken());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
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

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown text view with exactly this text, or null. */
    protected static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The views of a type under a view, depth first. */
    protected static <T> List<T> viewsOf(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(viewsOf(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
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
