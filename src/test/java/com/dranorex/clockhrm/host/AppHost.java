package com.dranorex.clockhrm.host;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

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
        System.out.println("Commands: type <id> <text> | click <id> [row] | back | print | png <file> | quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (!stack.isEmpty()) {
            String line = in.readLine();
            if (line == null) return;
            System.out.println("> " + line);
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "type" -> ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : "");
                    case "click" -> click(find(w[1]), w.length > 2 ? Integer.parseInt(w[2]) : -1);
                    case "back" -> back();
                    case "print" -> print();
                    case "png" -> png(w[1]);
                    case "pair" -> pair(w[1], w[2]);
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

    /** The newest dialog still shown (a loading box shown over it and hidden again leaves it on top). */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The shown view with this id name, in the dialog first. */
    private View find(String name) {
        View v = dialog() != null ? find(dialog().getWindow().getDecorView(), name) : null;
        if (v == null) v = find(top().getWindow().getDecorView(), name);
        if (v == null) throw new NoSuchElementException("No shown view " + name);
        return v;
    }

    private static View find(View v, String name) {
        if (!v.isShown()) return null;
        if (name.equals(idName(v))) return v;
        for (int i = 0; v instanceof ViewGroup g && i < g.getChildCount(); i++) {
            View found = find(g.getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }

    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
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
            dump(g.getChildAt(i), shown ? indent + "  " : indent);
        }
    }

    /** Pairs a Bluetooth device, as the phone's Bluetooth settings do: it joins the bonded devices. */
    private void pair(String name, String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        Set<BluetoothDevice> bonded = new HashSet<>();
        if (adapter.getBondedDevices() != null) bonded.addAll(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        System.out.println("Paired " + name + " " + address);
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
