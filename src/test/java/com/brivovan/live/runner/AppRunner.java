package com.brivovan.live.runner;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivovan.live.common.config.language.LanguageHelper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the app under Robolectric as Android does (LoveClubApplication,
 * through BehindCheckApp behind the Checker's refusal, then the launcher activity) and answers typed commands from stdin, one a line:
 * screen, click ID, type ID TEXT, scroll ID N, back, open ACTIVITY [key=value...], wait MS,
 * shot FILE.png, quit. After each it prints the visible views. It starts the stub server
 * (stubs/server) on a free loopback port unless -Dloveclub.server names one; -Dloveclub.country
 * sets the device's country.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = com.brivovan.live.love.BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppRunner {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final PrintStream out = System.out;

    public static void main(String[] args) {
        // The app's server: the one named by -Dloveclub.server (a stand-alone stub server shared
        // by several runners), else a stub server of this runner's own on a free loopback port.
        // It is set before the app starts, which reads it.
        String address = System.getProperty("loveclub.server", "");
        if (address.isEmpty()) {
            address = "http://127.0.0.1:" + server.StubServer.start(0).getPort();
        }
        System.setProperty("loveclub.server", address);
        System.setProperty("loveclub.im", address);
        System.setProperty("loveclub.rtc", address);
        Result result = JUnitCore.runClasses(AppRunner.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String address = System.getProperty("loveclub.server");
        out.println("server " + address);
        Application app = RuntimeEnvironment.getApplication();
        // -Dloveclub.country=XX: the device's country (its locale's region), which the app sends at login
        String country = System.getProperty("loveclub.country", "");
        if (!country.isEmpty()) {
            RuntimeEnvironment.setQualifiers("+en-r" + country.toUpperCase());
            LanguageHelper.init(app);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch != null) {
            start(launch);
        }
        settle();
        printScreen();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            try {
                command(line);
            } catch (Throwable e) {
                out.println("error: " + e);
            }
            settle();
            printScreen();
        }
    }

    private void command(String line) throws Exception {
        String[] parts = line.split("\\s+", 3);
        switch (parts[0]) {
            case "screen":
                break;
            case "click":
                view(parts[1]).performClick();
                break;
            case "type":
                ((TextView) view(parts[1])).setText(parts.length > 2 ? parts[2] : "");
                break;
            case "scroll":
                scroll(view(parts[1]), Integer.parseInt(parts[2]));
                break;
            case "back":
                if (!stack.isEmpty()) {
                    stack.peek().get().onBackPressed();
                }
                break;
            case "open":
                open(line.substring(5).trim());
                break;
            case "wait":
                // MS of the loopers, then on (10 s at most) while the app's requests are still
                // out: a first request on a busy machine can take longer than the MS asked for.
                long ms = Long.parseLong(parts[1]);
                long end = System.currentTimeMillis() + ms;
                while (System.currentTimeMillis() < end
                        || (requestsOut() && System.currentTimeMillis() < end + 10_000)) {
                    Thread.sleep(20);
                    ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
                }
                break;
            case "shot":
                shot(parts[1]);
                break;
            default:
                out.println("unknown command: " + parts[0]);
        }
    }

    /** Whether the app's HTTP client has calls running or queued. */
    private static boolean requestsOut() {
        okhttp3.Dispatcher d = com.mt.http.net.OkHttpClientManager.Companion.getINSTANCE().getMClient().dispatcher();
        return d.runningCallsCount() + d.queuedCallsCount() > 0;
    }

    private void open(String spec) throws Exception {
        String[] parts = spec.split("\\s+");
        String name = parts[0];
        Application app = RuntimeEnvironment.getApplication();
        if (name.startsWith(".")) {
            name = app.getPackageName() + name;
        }
        Intent intent = new Intent(app, Class.forName(name));
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            intent.putExtra(parts[i].substring(0, eq), parts[i].substring(eq + 1));
        }
        start(intent);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            stack.peek().pause();
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Runs the main looper, starts what the app started, drops what it finished. */
    private void settle() throws Exception {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    start(next);
                    changed = true;
                }
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
                changed = true;
            }
            if (!changed) {
                return;
            }
        }
    }

    private View root() {
        if (stack.isEmpty()) {
            throw new IllegalStateException("no activity");
        }
        return stack.peek().get().getWindow().getDecorView();
    }

    private View view(String idName) {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int id = res.getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        View v = id == 0 ? null : find(root(), id);
        if (v == null) {
            throw new IllegalArgumentException("no visible view with id " + idName);
        }
        return v;
    }

    private View find(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private void scroll(View v, int n) {
        if (v instanceof RecyclerView) {
            ((RecyclerView) v).scrollToPosition(n);
        } else if (v instanceof ViewPager) {
            ((ViewPager) v).setCurrentItem(n);
        } else if (v instanceof AbsListView) {
            ((AbsListView) v).setSelection(n);
        } else if (v instanceof ScrollView) {
            v.scrollTo(0, n);
        } else {
            v.scrollBy(0, n);
        }
    }

    private void shot(String file) throws Exception {
        View v = root();
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth() > 0 ? v.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight() > 0 ? v.getHeight() : 1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        try (FileOutputStream f = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        out.println("wrote " + file);
    }

    private void printScreen() {
        if (stack.isEmpty()) {
            out.println("== no activity");
        } else {
            out.println("== " + stack.peek().get().getClass().getName());
            print(root(), 0);
        }
        out.println("==");
        out.flush();
    }

    private void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            b.append("  ");
        }
        b.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                b.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                b.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v instanceof Checkable) {
            b.append(((Checkable) v).isChecked() ? " [checked]" : " [unchecked]");
        }
        if (!v.isEnabled()) {
            b.append(" [disabled]");
        }
        out.println(b);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), depth + 1);
            }
        }
    }
}
