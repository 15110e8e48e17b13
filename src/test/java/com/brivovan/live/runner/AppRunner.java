package com.brivovan.live.runner;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.WindowCallbackWrapper;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the app under Robolectric as Android does (LoveClubApplication,
 * through BehindCheckApp behind the Checker's refusal, then the launcher activity), with the
 * manifest's permissions granted, and answers typed commands from stdin, one a line (README).
 * After each it prints the latest toast and every visible window of the top activity, top-most
 * last. It starts the stub server (stubs/server) on a free loopback port unless
 * -Dloveclub.server names one; -Dloveclub.country sets the device's country.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a common phone's screen (the tests keep Robolectric's default)
@Config(application = com.brivovan.live.love.BehindCheckApp.class, shadows = AppRunner.AffinityShadow.class, qualifiers = "w360dp-h780dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class AppRunner {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** An activity started for a result: the activity that started it and its request code. */
    private final Map<Activity, Object[]> callers = new HashMap<>();
    private final PrintStream out = System.out;
    private int toasts;

    /** Marks the activity that called finishAffinity(), which Robolectric treats as finish(). */
    @Implements(Activity.class)
    public static class AffinityShadow extends ShadowActivity {
        static Activity called;
        @RealObject Activity self;

        @Implementation
        protected void finishAffinity() {
            called = self;
            super.finishAffinity();
        }
    }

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
        // The app's sounds (ringtones, the waiting screen's music) play silent: Robolectric's player
        // takes each as 10 minutes long, as a test's does.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(600_000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // frames come only as the loopers' clock moves: unpaused, each frame of a running animation
        // moved the clock on by itself, and the app's clock raced ahead of the server's
        ShadowChoreographer.setPaused(true);
        // -Dloveclub.country=XX: the device's country (its locale's region), which the app sends at login
        String country = System.getProperty("loveclub.country", "");
        if (!country.isEmpty()) {
            RuntimeEnvironment.setQualifiers("+en-r" + country.toUpperCase());
            LanguageHelper.init(app);
        }
        // a user who allowed each permission the manifest asks for once
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) {
            shadowOf(app).grantPermissions(asked);
        }
        // and drawing over other apps, a setting of its own (the live room's floating window)
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        DeviceGallery.install(app);
        DeviceCamera.install(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch != null) {
            start(launch);
        }
        settle();
        printScreen();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        java.util.concurrent.BlockingQueue<String> lines = new java.util.concurrent.LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                for (String l; (l = in.readLine()) != null; ) {
                    lines.add(l);
                }
            } catch (java.io.IOException e) {
                // the input ends here
            }
            lines.add("quit");
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        String line;
        long typed = System.currentTimeMillis();
        while (true) {
            // the time the user takes to type it passes for the app too, as on a phone: the app runs
            // on meanwhile, so what comes in that time (an IM tip and its timers) comes when it comes
            line = lines.poll(20, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper(System.currentTimeMillis() - typed, TimeUnit.MILLISECONDS);
            typed = System.currentTimeMillis();
            if (line == null || line.trim().isEmpty()) {
                continue;
            }
            line = line.trim();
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
            typed = System.currentTimeMillis();
        }
    }

    private void command(String line) throws Exception {
        String[] parts = line.split("\\s+", 3);
        switch (parts[0]) {
            case "screen":
                break;
            case "click":
                click(line.substring(5).trim());
                break;
            case "type":
                ((TextView) view(parts[1])).setText(parts.length > 2 ? parts[2] : "");
                break;
            case "ime":
                // the keyboard's action key: the one the input declares (done when it declares none)
                TextView input = (TextView) view(parts[1]);
                int action = input.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                input.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
                break;
            case "scroll":
                scroll(view(parts[1]), Integer.parseInt(parts[2]));
                break;
            case "drag":
                drag(view(parts[1]), parts[2].equals("up"));
                break;
            case "tap":
                // tap ID, or tap ID N: row or child N of that list or group
                touch(parts.length > 2 ? item(view(parts[1]), Integer.parseInt(parts[2])) : view(parts[1]), 10);
                break;
            case "hold":
                touch(view(parts[1]), Long.parseLong(parts[2]));
                break;
            case "back":
                back();
                break;
            case "open":
                open(line.substring(5).trim());
                break;
            case "wait":
                // MS of the loopers, then on (10 s at most) while the app's requests are still
                // out: a first request on a busy machine can take longer than the MS asked for.
                // Frames are drawn while a view settles (a banner's turn, a drawer's slide).
                long ms = Long.parseLong(parts[1]);
                long end = System.currentTimeMillis() + ms;
                while (System.currentTimeMillis() < end
                        || (requestsOut() && System.currentTimeMillis() < end + 10_000)) {
                    Thread.sleep(20);
                    if (windows().stream().anyMatch(AppRunner::settling)) {
                        frame(windows());
                    } else {
                        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                    }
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

    /** click ID, click ID N (row or child N of that list, grid or group, scrolled on screen first), click "TEXT". */
    private void click(String arg) {
        if (arg.startsWith("\"")) {
            View v = byText(arg.substring(1, arg.length() - (arg.endsWith("\"") && arg.length() > 1 ? 1 : 0)));
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            tap(v);
            return;
        }
        String[] p = arg.split("\\s+");
        View v = view(p[0]);
        if (p.length == 1) {
            tap(v);
            return;
        }
        int n = Integer.parseInt(p[1]);
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            list.performItemClick(item(v, n), n, list.getItemIdAtPosition(n));
        } else {
            tap(item(v, n));
        }
    }

    /** Row or child N (from 0) of that list, grid or group, brought on screen. */
    private static View item(View v, int n) {
        if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            if (list.findViewHolderForAdapterPosition(n) == null) {
                list.scrollToPosition(n);
                shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            }
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(n);
            if (row == null) {
                throw new IllegalArgumentException("no row " + n + " in " + describe(v));
            }
            row.itemView.requestRectangleOnScreen(new Rect(0, 0, row.itemView.getWidth(), row.itemView.getHeight()), true);
            return row.itemView;
        } else if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            if (list.getChildAt(n - list.getFirstVisiblePosition()) == null) {
                list.setSelection(n);
                shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            }
            return list.getChildAt(n - list.getFirstVisiblePosition());
        }
        View child = ((ViewGroup) v).getChildAt(n);
        child.requestRectangleOnScreen(new Rect(0, 0, child.getWidth(), child.getHeight()), true);
        return child;
    }

    /** A finger's tap: a disabled view takes none. */
    private void tap(View v) {
        if (!v.isEnabled()) {
            out.println("disabled: " + describe(v));
        } else {
            v.performClick();
        }
    }

    /** Back closes the top-most dialog or popup first, else goes back in the top activity. */
    private void back() {
        List<View> windows = windows();
        Object top = windows.isEmpty() ? null : owner(windows.get(windows.size() - 1));
        if (top instanceof Dialog) {
            ((Dialog) top).onBackPressed();
        } else if (top instanceof PopupWindow) {
            ((PopupWindow) top).dismiss();
        } else if (!stack.isEmpty()) {
            stack.peek().get().onBackPressed();
        }
    }

    /**
     * A finger's touch down at the middle of v, held for ms (of the app's time, kept with real
     * time), then up, handed to v itself as click hands it its click (what lies over it takes
     * none): for views that read touches, not clicks (the live room, hold-to-talk).
     */
    private void touch(View v, long ms) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        for (int act : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), act, x, y, 0);
            // a touch down that the view doesn't take goes on to its parent, as on a phone
            while (!v.dispatchTouchEvent(e) && act == MotionEvent.ACTION_DOWN && v.getParent() instanceof View) {
                x += v.getLeft() - ((View) v.getParent()).getScrollX();
                y += v.getTop() - ((View) v.getParent()).getScrollY();
                e.setLocation(x, y);
                v = (View) v.getParent();
            }
            e.recycle();
            long held = act == MotionEvent.ACTION_DOWN ? ms : 10;
            Thread.sleep(held);
            ShadowLooper.idleMainLooper(held, TimeUnit.MILLISECONDS);
        }
    }

    /** A finger drag on v, then frames drawn while the loopers run, so a fling or scroller settles. */
    private void drag(View v, boolean up) {
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() * 0.9f;
        float y = at[1] + v.getHeight() * 0.45f;
        float step = v.getHeight() / 20f * (up ? -1 : 1);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int act = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), act, x, y + step * Math.min(i, 10), 0);
            root.dispatchTouchEvent(e);
            e.recycle();
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        for (int i = 0; i < 40; i++) {
            frame(List.of(root));
        }
    }

    /**
     * Draws each of these windows once, then runs the loopers 20 ms: Robolectric draws nothing on
     * its own, so a scroller (a ViewPager's or a pager's smooth scroll) moves only on these.
     */
    private static void frame(List<View> roots) {
        for (View root : roots) {
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        }
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** Whether an animation still runs (a bottom sheet sliding in, a view fading), as on a phone's frames. */
    private static boolean animating() {
        List<?> running = ReflectionHelpers.getField(android.animation.AnimationHandler.getInstance(), "mAnimationCallbacks");
        return running.stream().anyMatch(java.util.Objects::nonNull);
    }

    /**
     * Whether a shown view is still settling: a ViewPager between pages, a list (a ViewPager2's
     * too) scrolling, a MotionLayout between its states (the live room's audience drawer sliding).
     */
    private static boolean settling(View v) {
        if (v instanceof ViewPager && (int) ReflectionHelpers.getField(v, "mScrollState") != ViewPager.SCROLL_STATE_IDLE
                || v instanceof RecyclerView && ((RecyclerView) v).getScrollState() != RecyclerView.SCROLL_STATE_IDLE
                || v instanceof MotionLayout && ((MotionLayout) v).getProgress() != ((MotionLayout) v).getTargetPosition()) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && i < ((ViewGroup) v).getChildCount(); i++) {
            if (settling(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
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
            // key=int:2, key=bool:true, else a String
            String key = parts[i].substring(0, parts[i].indexOf('='));
            String value = parts[i].substring(key.length() + 1);
            if (value.startsWith("int:")) {
                intent.putExtra(key, Integer.parseInt(value.substring(4)));
            } else if (value.startsWith("bool:")) {
                intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
            } else {
                intent.putExtra(key, value);
            }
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

    /**
     * Runs the main looper, starts what the app started (in the order it started them), ends what
     * it finished (each activity of the task below one that called finishAffinity() too) and hands
     * each finished activity's result to the activity that started it for one.
     */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int frames = 40;
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Activity caller = stack.isEmpty() ? null : stack.peek().get();
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                ShadowActivity.IntentForResult r = caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
                started.add(0, new ShadowActivity.IntentForResult(next, r == null ? -1 : r.requestCode));
            }
            for (ShadowActivity.IntentForResult r : started) {
                if (r.intent.getComponent() != null) {
                    start(r.intent);
                    if (r.requestCode >= 0) {
                        callers.put(stack.peek().get(), new Object[] {caller, r.requestCode});
                    }
                    changed = true;
                }
            }
            boolean below = false;
            for (ActivityController<? extends Activity> c : stack) {
                below |= c.get() == AffinityShadow.called;
                if (below) {
                    c.get().finish();
                }
            }
            AffinityShadow.called = null;
            ActivityController<? extends Activity> top = stack.peek();
            for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> c = it.next();
                if (c.get().isFinishing()) {
                    it.remove();
                    if (c == top) {
                        c.pause();
                    }
                    c.stop().destroy();
                    Object[] from = callers.remove(c.get());
                    if (from != null && !((Activity) from[0]).isFinishing()) {
                        shadowOf((Activity) from[0]).callOnActivityResult((Integer) from[1],
                                shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    }
                    changed = true;
                }
            }
            if (!stack.isEmpty() && stack.peek() != top) {
                stack.peek().restart().resume();
            } else if (stack.isEmpty() && top != null) {
                out.println("-- the task ended: the launcher starts again, as from the app's icon");
                start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            }
            while (frames > 0 && (windows().stream().anyMatch(AppRunner::settling) || animating())) {
                frames--;
                Thread.sleep(20); // the clock keeps to real time
                frame(windows());
                changed = true;
            }
            if (!changed) {
                return;
            }
        }
    }

    /** The visible windows of the top activity (its own, then its dialogs and popups), top-most last. */
    private List<View> windows() {
        Activity top = stack.isEmpty() ? null : stack.peek().get();
        List<View> windows = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            Object owner = owner(root);
            Activity of = activity(owner instanceof Dialog ? ((Dialog) owner).getContext()
                    : owner instanceof Activity ? (Activity) owner : root.getContext());
            if (root.getVisibility() != View.VISIBLE) {
                continue;
            } else if (owner == top) {
                windows.add(0, root);
            } else if (of == top || of == null) {
                windows.add(root);
            }
        }
        return windows;
    }

    /** What a window belongs to: its activity or dialog (a decor view), its PopupWindow, else itself. */
    private static Object owner(View root) {
        if (root instanceof com.android.internal.policy.DecorView) {
            Window.Callback cb = ((Window) ReflectionHelpers.getField(root, "mWindow")).getCallback();
            while (cb instanceof WindowCallbackWrapper) {
                cb = ((WindowCallbackWrapper) cb).getWrapped();
            }
            return cb;
        }
        return root.getClass().getName().equals("android.widget.PopupWindow$PopupDecorView")
                ? ReflectionHelpers.getField(root, "this$0") : root;
    }

    private static Activity activity(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The DialogFragment showing dialog d, if one does. */
    private static Fragment fragmentOf(FragmentManager fm, Dialog d) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() == d) {
                return f;
            }
            Fragment inner = f.isAdded() ? fragmentOf(f.getChildFragmentManager(), d) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The on-screen view with that id (NAME or android:NAME) in the top-most window that has one. */
    private View view(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        boolean system = idName.startsWith("android:");
        int id = app.getResources().getIdentifier(system ? idName.substring(8) : idName, "id",
                system ? "android" : app.getPackageName());
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0 && id != 0; i--) {
            View v = find(windows.get(i), id, null);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view on screen with id " + idName);
    }

    /** The on-screen view with that text in the top-most window that has one. */
    private View byText(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = find(windows.get(i), View.NO_ID, text);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view on screen with text \"" + text + "\"");
    }

    /** The first visible, on-screen view under v with that id, or (text not null) that text. */
    private View find(View v, int id, String text) {
        if (v.getVisibility() != View.VISIBLE || !onScreen(v)) {
            return null;
        }
        if (text == null ? v.getId() == id
                : v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), id, text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Whether some of v lies inside its window's visible area (a view of no size takes no room). */
    private static boolean onScreen(View v) {
        return v.getWidth() == 0 || v.getHeight() == 0 || v.getGlobalVisibleRect(new Rect());
    }

    private void scroll(View v, int n) {
        if (v instanceof RecyclerView) {
            ((RecyclerView) v).scrollToPosition(n);
        } else if (v instanceof ViewPager) {
            ((ViewPager) v).setCurrentItem(n, false);
        } else if (v instanceof ViewPager2) {
            ((ViewPager2) v).setCurrentItem(n, false);
        } else if (v instanceof AbsListView) {
            ((AbsListView) v).setSelection(n);
        } else if (v instanceof ScrollView) {
            v.scrollTo(0, n);
        } else {
            v.scrollBy(0, n);
        }
    }

    private void shot(String file) throws Exception {
        List<View> windows = windows();
        View v = windows.get(0);
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth() > 0 ? v.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight() > 0 ? v.getHeight() : 1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        // each dialog or popup above it, where its window's gravity and offsets place it
        Rect screen = new Rect(0, 0, v.getWidth(), v.getHeight());
        for (View w : windows.subList(1, windows.size())) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            Rect at = new Rect();
            Gravity.apply(lp.gravity == 0 ? Gravity.CENTER : lp.gravity, w.getWidth(), w.getHeight(), screen, lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            w.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream f = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        out.println("wrote " + file);
    }

    /** The latest toast once, then each visible window headed with its kind and class, top-most last. */
    private void printScreen() {
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            Toast t = ShadowToast.getLatestToast();
            String text = ShadowToast.getTextOfLatestToast();
            out.println("toast: " + (text != null && !text.isEmpty() || t.getView() == null ? text : texts(t.getView())));
        }
        if (stack.isEmpty()) {
            out.println("== no activity");
        }
        Activity top = stack.isEmpty() ? null : stack.peek().get();
        for (View root : windows()) {
            Object owner = owner(root);
            Fragment f = owner instanceof Dialog && top instanceof FragmentActivity
                    ? fragmentOf(((FragmentActivity) top).getSupportFragmentManager(), (Dialog) owner) : null;
            String kind = owner instanceof Activity ? "activity" : owner instanceof Dialog ? "dialog"
                    : owner instanceof PopupWindow ? "popup" : "window";
            out.println("== " + kind + " " + (f != null ? f : owner).getClass().getName());
            print(root, 0);
        }
        out.println("==");
        out.flush();
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(b.length() > 0 ? " " : "").append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString().trim();
    }

    private static String describe(View v) {
        StringBuilder b = new StringBuilder(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            String name;
            try {
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException ignored) {
                name = String.valueOf(v.getId()); // an id made at run time
            }
            b.append(" #").append(name);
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
        return b.toString();
    }

    /** The visible views under v; one off screen is printed with its mark, without what it holds. */
    private void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean shown = onScreen(v);
        out.println("  ".repeat(depth) + describe(v) + (shown ? "" : " [off-screen]"));
        if (shown && v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), depth + 1);
            }
        }
    }
}
