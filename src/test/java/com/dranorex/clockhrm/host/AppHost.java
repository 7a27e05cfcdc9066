package com.dranorex.clockhrm.host;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.AutoCompleteTextView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command's host (README "Start the app"): starts the server stand-in, opens the
 * manifest's LAUNCHER activity (or -Dstart.activity=class) under Robolectric and takes typed
 * commands on standard input, as a person would use the phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    public static void main(String[] args) {
        stubserver.StubServer.start();
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** An open activity, the intent that opened it and its request code (-1: no result asked). */
    private record Screen(ActivityController<? extends Activity> c, Intent intent, int requestCode) {}

    private final Deque<Screen> stack = new ArrayDeque<>();
    private int toastsPrinted;

    @Test
    public void run() throws Exception {
        String name = System.getProperty("start.activity", "");
        Intent launch = name.isEmpty()
                ? app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())
                : new Intent().setClassName(app(), name);
        if (launch == null) throw new IllegalStateException("No LAUNCHER activity; give -Dstart.activity=<class>");
        open(launch, -1);
        settle();
        System.out.println("Commands: type <id> <text> | click <id> [row] | tap <id> | tap <x> <y> | draw <id> | back | print"
                + " | png <file> | quit  (<id>: an id name or \"text\", then #n for the n-th match)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (!stack.isEmpty()) {
            String line = in.readLine();
            if (line == null) return;
            System.out.println("> " + line);
            Matcher quoted = QUOTED.matcher(line.trim());
            String[] w = quoted.matches() ? new String[] {quoted.group(1), quoted.group(2), quoted.group(3)}
                    : line.trim().split("\\s+", 3);
            if (w.length > 2 && w[2].isEmpty()) w = new String[] {w[0], w[1]};
            try {
                switch (w[0]) {
                    case "type" -> ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : "");
                    case "click" -> click(w[1].startsWith("\"") ? clickable(find(w[1])) : find(w[1]),
                            w.length > 2 ? Integer.parseInt(w[2]) : -1);
                    case "tap" -> {
                        if (w[1].matches("\\d+")) touchScreen(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                        else touch(find(w[1]), 0.5f, 0.5f);
                    }
                    case "draw" -> touch(find(w[1]), 0.2f, 0.5f, 0.35f, 0.3f, 0.5f, 0.6f, 0.65f, 0.35f, 0.8f, 0.55f);
                    case "back" -> back();
                    case "print" -> print();
                    case "png" -> png(w[1]);
                    case "quit" -> { return; }
                    case "" -> { }
                    default -> System.out.println("Unknown command: " + w[0]);
                }
                settle();
            } catch (NoSuchElementException | ArrayIndexOutOfBoundsException | ClassCastException e) {
                System.out.println(e.getMessage());
            } catch (Throwable e) {
                e.printStackTrace(System.out);
            }
        }
        System.out.println("(the app closed)");
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private Activity top() {
        return stack.peek().c().get();
    }

    /** Opens an activity as the phone would: the one below pauses and stops. */
    private void open(Intent intent, int requestCode) {
        ComponentName cn = intent.getComponent() != null
                ? intent.getComponent() : intent.resolveActivity(app().getPackageManager());
        if (cn == null) {
            System.out.println("(nothing here opens " + intent + ")");
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("(" + cn.getClassName() + " is not in the build)");
            return;
        }
        Screen below = stack.peek();
        if (below != null) below.c().pause();
        Intent opening = new Intent(intent).setComponent(cn);
        stack.push(new Screen(Robolectric.buildActivity(type, opening).setup(), intent, requestCode));
        if (below != null) below.c().stop();
    }

    /** Opens the activities the app started and closes those that finished; true if any. */
    private boolean follow() {
        boolean changed = false;
        for (ShadowActivity.IntentForResult s; !stack.isEmpty()
                && (s = shadowOf(top()).getNextStartedActivityForResult()) != null; changed = true) {
            open(s.intent, s.requestCode);
        }
        for (Screen s : new ArrayList<>(stack)) {
            Activity a = s.c().get();
            if (!a.isFinishing()) continue;
            boolean wasTop = s == stack.peek();
            if (wasTop) s.c().pause().stop();
            s.c().destroy();
            stack.remove(s);
            if (wasTop && !stack.isEmpty()) {
                if (s.requestCode() >= 0) {
                    shadowOf(top()).receiveResult(
                            s.intent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                stack.peek().c().restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    /**
     * Lets the main looper run, in step with the clock, until 1.5 s pass with nothing arriving
     * on it and no other thread at work.
     */
    private void settle() {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(getMainLooper());
        long begin = System.currentTimeMillis();
        long quiet = begin;
        while (!stack.isEmpty() && System.currentTimeMillis() - quiet < 1500
                && System.currentTimeMillis() - begin < 15000) {
            looper.idleFor(Duration.ofMillis(50));
            long cpu = otherThreadsCpu();
            looper.poll(50);
            if (!looper.isIdle() | follow() | otherThreadsCpu() - cpu > 5_000_000) {
                quiet = System.currentTimeMillis();
            }
        }
    }

    /** CPU time of the threads besides this one (requests, the server stand-in), in ns. */
    private static long otherThreadsCpu() {
        ThreadMXBean threads = ManagementFactory.getThreadMXBean();
        long sum = 0;
        for (long id : threads.getAllThreadIds()) {
            if (id != Thread.currentThread().getId()) sum += Math.max(0, threads.getThreadCpuTime(id));
        }
        return sum;
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** A command's words when a view is named by its "text", which may hold spaces; and a name#n. */
    private static final Pattern QUOTED = Pattern.compile("(\\S+)\\s+(\"[^\"]*\"(?:#\\d+)?)\\s*(.*)");
    private static final Pattern NUMBERED = Pattern.compile("(.+?)(?:#(\\d+))?");

    /**
     * The shown view with this id name, or with this "text" or hint; name#n: the n-th such view,
     * from 0, in the dialog first. Views under a later sibling that covers them are not found.
     */
    private View find(String name) {
        Matcher m = NUMBERED.matcher(name);
        m.matches();
        List<View> found = new ArrayList<>();
        if (dialog() != null) find(dialog().getWindow().getDecorView(), m.group(1), found);
        find(top().getWindow().getDecorView(), m.group(1), found);
        int n = m.group(2) != null ? Integer.parseInt(m.group(2)) : 0;
        if (found.size() <= n) throw new NoSuchElementException("No shown view " + name);
        return found.get(n);
    }

    /** The view a tap on this one reaches: itself or its nearest clickable parent. */
    private static View clickable(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View up ? up : null) {
            if (p.isClickable()) return p;
        }
        return v;
    }

    private static void find(View v, String name, List<View> found) {
        if (!v.isShown()) return;
        String text = name.startsWith("\"") ? name.substring(1, name.length() - 1) : null;
        if (text == null ? name.equals(idName(v)) : v instanceof TextView t && (text.equalsIgnoreCase(words(t.getText()))
                || t.getHint() != null && text.equalsIgnoreCase(words(t.getHint())))) {
            found.add(v);
        }
        for (int i = 0; v instanceof ViewGroup g && i < g.getChildCount(); i++) {
            if (!covered(g, i)) find(g.getChildAt(i), name, found);
        }
    }

    private static String words(CharSequence text) {
        return text.toString().trim().replaceAll("\\s+", " ");
    }

    /** True if a later shown sibling covers the whole frame of child i, so a finger can't reach it. */
    private static boolean covered(ViewGroup g, int i) {
        View c = g.getChildAt(i);
        for (int j = i + 1; j < g.getChildCount() && c.getWidth() > 0 && c.getHeight() > 0; j++) {
            View s = g.getChildAt(j);
            if (s.isShown() && s.getLeft() <= c.getLeft() && s.getTop() <= c.getTop()
                    && s.getRight() >= c.getRight() && s.getBottom() >= c.getBottom()) return true;
        }
        return false;
    }

    private static String idName(View v) {
        try {
            // Ids set in code (no package byte) name no resource.
            return v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private void click(View v, int row) {
        if (row < 0) {
            v.performClick();
        } else if (v instanceof AbsSpinner s) {
            s.setSelection(row);
        } else if (v instanceof AdapterView<?> a) {
            View child = a.getChildAt(row - a.getFirstVisiblePosition());
            if (child == null) child = a.getAdapter().getView(row, null, a);
            // A row that handles its own taps (a grid cell's card) gets the tap itself.
            if (child.hasOnClickListeners()) child.performClick();
            else a.performItemClick(child, row, a.getItemIdAtPosition(row));
        } else if (v instanceof RecyclerView r) {
            r.scrollToPosition(row);
            ((ShadowPausedLooper) shadowOf(getMainLooper())).idleFor(Duration.ofMillis(100));
            RecyclerView.ViewHolder holder = r.findViewHolderForAdapterPosition(row);
            if (holder == null) throw new NoSuchElementException("No row " + row);
            holder.itemView.performClick();
        } else if (v instanceof AutoCompleteTextView t && t.getAdapter() != null) {
            // A drop-down field: the row's text goes in and the field's listener hears the pick.
            t.setText(t.getAdapter().getItem(row).toString(), false);
            if (t.getOnItemClickListener() != null) t.getOnItemClickListener().onItemClick(null, t, row, row);
        } else {
            throw new NoSuchElementException(idName(v) + " has no rows");
        }
    }

    /** A finger on the view through its window: down at the first point (x, y as fractions of the view), moves, up at the last. */
    private void touch(View v, float... points) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true); // scrolled to, as a person would
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float[] xy = new float[points.length];
        for (int i = 0; i < xy.length; i++) xy[i] = at[i % 2] + points[i] * (i % 2 == 0 ? v.getWidth() : v.getHeight());
        touch(dialog() != null && v.getRootView() == dialog().getWindow().getDecorView(), xy);
    }

    /** A finger at a point of the screen, in the pixels of png: on the dialog if one is shown. */
    private void touchScreen(float x, float y) {
        View root = top().getWindow().getDecorView();
        View d = dialog() != null ? dialog().getWindow().getDecorView() : root;
        touch(d != root, x - (root.getWidth() - d.getWidth()) / 2f, y - (root.getHeight() - d.getHeight()) / 2f);
    }

    private void touch(boolean onDialog, float... xy) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int p = Math.min(i, xy.length - 2);
            MotionEvent e = MotionEvent.obtain(down, down + 20L * i, action, xy[p], xy[p + 1], 0);
            if (onDialog) dialog().dispatchTouchEvent(e);
            else top().dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private void back() {
        if (dialog() != null) dialog().onBackPressed();
        else top().onBackPressed();
    }

    /** The activity's views, the dialog shown over it and the toasts shown since the last print. */
    private void print() {
        System.out.println("== " + top().getClass().getName() + " \"" + top().getTitle() + "\"");
        dump(top().getWindow().getDecorView(), "");
        if (dialog() != null) {
            System.out.println("== dialog " + dialog().getClass().getName());
            dump(dialog().getWindow().getDecorView(), "");
        }
        List<Toast> toasts = shadowOf(app()).getShownToasts();
        for (; toastsPrinted < toasts.size(); toastsPrinted++) {
            Object text = ReflectionHelpers.getField(shadowOf(toasts.get(toastsPrinted)), "text");
            System.out.println("== toast \"" + text + "\"");
        }
    }

    private static void dump(View v, String indent) {
        if (!v.isShown()) return;
        String id = idName(v);
        StringBuilder s = new StringBuilder();
        if (v instanceof TextView t) {
            if (t.length() > 0) s.append(" \"").append(t.getText().toString().replace("\n", "\\n")).append('"');
            if (t.getHint() != null) s.append(" hint=\"").append(t.getHint()).append('"');
        }
        if (v instanceof Checkable c) s.append(c.isChecked() ? " [x]" : " [ ]");
        if (v instanceof AdapterView<?> a) s.append(" rows=").append(a.getCount());
        if (v instanceof RecyclerView r && r.getAdapter() != null) {
            s.append(" rows=").append(r.getAdapter().getItemCount());
        }
        boolean shown = id != null || s.length() > 0;
        if (shown) {
            if (!v.isEnabled()) s.append(" (disabled)");
            System.out.println(indent + (id != null ? id : "-") + " " + v.getClass().getSimpleName() + s);
        }
        for (int i = 0; v instanceof ViewGroup g && i < g.getChildCount(); i++) {
            if (!covered(g, i)) dump(g.getChildAt(i), shown ? indent + "  " : indent);
        }
    }

    /** The screen as a PNG: the activity's window, and a shown dialog over it. */
    private void png(String path) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog() != null) {
            View d = dialog().getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
