package com.dranorex.clockhrm.host;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsSpinner;
import android.widget.AutoCompleteTextView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command's host (README "Start the app"): starts the server stand-in, opens the
 * manifest's LAUNCHER activity (or -Dstart.activity=class) under Robolectric and takes typed
 * commands on standard input, as a person would use the phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppHost.PhoneGeocoder.class, AppHost.PhoneMediaStore.class})
public class AppHost {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** An open activity, the intent that opened it and its request code (-1: no result asked). */
    private record Screen(ActivityController<? extends Activity> c, Intent intent, int requestCode) {}

    private final Deque<Screen> stack = new ArrayDeque<>();
    private int toastsPrinted;
    /** Results of screens that finished under another, kept for their caller until it is on top. */
    private final Map<Activity, List<Runnable>> heldResults = new HashMap<>();
    private double[] fix;
    private boolean mock;
    private NetworkInfo network;
    private Intent launch;
    private int shots;

    @Test
    public void run() throws Exception {
        stubserver.StubServer.start(); // in the sandbox, where `net` can take it off the network
        String name = System.getProperty("start.activity", "");
        launch = name.isEmpty()
                ? app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())
                : new Intent().setClassName(app(), name);
        if (launch == null) throw new IllegalStateException("No LAUNCHER activity; give -Dstart.activity=<class>");
        createProviders();
        // The phone's camera app, which answers ACTION_IMAGE_CAPTURE (photo()).
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, capture);
        open(launch, -1);
        settle();
        System.out.println("Commands: type <id> <text> | click <id> [row] | tap <id> | tap <x> <y> | draw <id> | back"
                + " | print | png <file> | gps <lat> <lng> [<address>] | mock on|off | net off|on|nodata | menu <item>"
                + " | pick <n> <value> | enter <id> | push <key> <value> | notification <n> | pair <address> <name>"
                + " | reopen | quit  (<id>: an id name or \"text\", then #n for the n-th match)");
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
                    case "gps" -> {
                        String[] g = line.trim().split("\\s+", 4);
                        double lat = Double.parseDouble(g[1]), lng = Double.parseDouble(g[2]);
                        PhoneGeocoder.place = g.length > 3 ? PhoneGeocoder.address(lat, lng, g[3]) : null;
                        gps(lat, lng);
                    }
                    case "mock" -> mock(w[1].equals("on"));
                    case "net" -> net(w[1]);
                    case "menu" -> menu(line.trim().split("\\s+", 2)[1]);
                    case "pick" -> pick(Integer.parseInt(w[1]), w[2]);
                    case "enter" -> enter((TextView) find(w[1]));
                    case "push" -> push(w[1], w.length > 2 ? w[2] : "");
                    case "notification" -> notification(Integer.parseInt(w[1]));
                    case "pair" -> pair(w[1], w.length > 2 ? w[2] : w[1]);
                    case "reopen" -> reopen();
                    case "quit" -> { return; }
                    case "" -> { }
                    default -> System.out.println("Unknown command: " + w[0]);
                }
                settle();
            } catch (NoSuchElementException | IndexOutOfBoundsException | ClassCastException
                     | NumberFormatException e) {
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
            Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT); // a share sheet shows what is shared
            System.out.println("(nothing here opens " + intent + (shared == null ? "" : ", sharing: " + shared.getStringExtra(Intent.EXTRA_TEXT)) + ")");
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
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(s.intent.getAction())) allow(s);
            else if (!photo(s.intent)) open(s.intent, s.requestCode);
        }
        for (Screen s : new ArrayList<>(stack)) {
            Activity a = s.c().get();
            if (!a.isFinishing()) continue;
            boolean wasTop = s == stack.peek();
            if (!wasTop && s.requestCode() >= 0) holdResult(s);
            if (wasTop) s.c().pause().stop();
            s.c().destroy();
            stack.remove(s);
            if (wasTop && !stack.isEmpty()) {
                if (s.requestCode() >= 0) {
                    shadowOf(top()).receiveResult(
                            s.intent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                List<Runnable> held = heldResults.remove(top());
                if (held != null) held.forEach(Runnable::run);
                stack.peek().c().restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    /** A permission request answered as a user tapping Allow: the dialog pauses the screen, which then hears the grant. */
    private void allow(ShadowActivity.IntentForResult s) {
        String[] names = s.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(app()).grantPermissions(names);
        stack.peek().c().pause();
        shadowOf(top()).receiveResult(s.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        stack.peek().c().resume();
    }

    /** The result of a screen finishing under another one goes to its caller (the screen below) when that is on top. */
    private void holdResult(Screen s) {
        List<Screen> screens = new ArrayList<>(stack);
        int below = screens.indexOf(s) + 1;
        if (below >= screens.size()) return;
        Activity caller = screens.get(below).c().get();
        int code = shadowOf(s.c().get()).getResultCode();
        Intent data = shadowOf(s.c().get()).getResultIntent();
        heldResults.computeIfAbsent(caller, k -> new ArrayList<>())
                .add(() -> shadowOf(caller).receiveResult(s.intent(), code, data));
    }

    /** The manifest's content providers, created as the phone does when the app starts. */
    private static void createProviders() throws Exception {
        ProviderInfo[] providers = app().getPackageManager().getPackageInfo(app().getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        for (ProviderInfo p : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
        }
    }

    /** The phone's GPS and network providers get a fix here (a live update, then the last known one). */
    private void gps(double lat, double lng) {
        fix = new double[] {lat, lng};
        LocationManager manager = app().getSystemService(LocationManager.class);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = new Location(provider);
            l.setLatitude(lat);
            l.setLongitude(lng);
            l.setAccuracy(5);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            l.setMock(mock);
            shadowOf(manager).simulateLocation(l);
        }
    }

    /**
     * The phone's geocoder: for the point of the last `gps` it answers the address given there,
     * "<line>, <area>, <city>, <state>, <PIN>"; elsewhere, or given none, it finds nothing.
     */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        static Address place;

        static Address address(double lat, double lng, String given) {
            String[] part = given.split("\\s*,\\s*");
            if (part.length < 5) throw new NoSuchElementException("gps <lat> <lng> <line>, <area>, <city>, <state>, <PIN>");
            Address a = new Address(Locale.getDefault());
            a.setLatitude(lat);
            a.setLongitude(lng);
            a.setAddressLine(0, String.join(", ", Arrays.copyOf(part, part.length - 4)));
            a.setSubLocality(part[part.length - 4]);
            a.setLocality(part[part.length - 3]);
            a.setAdminArea(part[part.length - 2]);
            a.setPostalCode(part[part.length - 1]);
            return a;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            boolean there = place != null && Math.abs(place.getLatitude() - lat) < 1e-4 && Math.abs(place.getLongitude() - lng) < 1e-4;
            return there ? List.of(place) : List.of();
        }
    }

    /** The phone's media store: a picked item's bitmap is decoded from what the content resolver reads for it. */
    @Implements(MediaStore.Images.Media.class)
    public static class PhoneMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** A mock location app picked in developer options (on) or none (off): the fix comes again so marked. */
    private void mock(boolean on) {
        mock = on;
        if (fix != null) gps(fix[0], fix[1]);
    }

    /**
     * Flight mode: off takes the network away (no active network, the server stand-in unreachable),
     * on gives it back; nodata keeps the mobile network shown but lets no data through (no signal).
     */
    private void net(String state) {
        if (!List.of("on", "off", "nodata").contains(state)) throw new NoSuchElementException("net on|off|nodata");
        ConnectivityManager manager = app().getSystemService(ConnectivityManager.class);
        if (network == null) network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(state.equals("off") ? null : network);
        if (state.equals("on")) stubserver.StubServer.start();
        else stubserver.StubServer.stop();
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

    /** The dialog shown last over the top activity (a dialog of another activity is not shown). */
    private Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            Activity owner = owner(d.getContext());
            if (d.isShowing() && (owner == null || owner == top())) return d;
        }
        return null;
    }

    /** The activity a context belongs to, or null. */
    private static Activity owner(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper w) c = w.getBaseContext();
        return c instanceof Activity a ? a : null;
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
            if (!v.isEnabled()) throw new NoSuchElementException(idName(v) + " is disabled: a tap does nothing");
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
        for (Menu menu : menus()) {
            System.out.println(popup() != null ? "== popup menu" : "== options menu");
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) System.out.println("  \"" + menu.getItem(i).getTitle() + '"');
            }
        }
        StatusBarNotification[] shade = app().getSystemService(NotificationManager.class).getActiveNotifications();
        for (int i = 0; i < shade.length; i++) {
            System.out.println("== notification " + i + " \"" + shade[i].getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + shade[i].getNotification().extras.getCharSequence(Notification.EXTRA_TEXT) + '"');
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
            if (t.getError() != null) s.append(" error=\"").append(t.getError()).append('"');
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

    /** The popup menu shown over the top activity, or null. */
    private PopupMenu popup() {
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        return p != null && shadowOf(p).isShowing()
                && owner(ReflectionHelpers.getField(p, "mContext")) == top() ? p : null;
    }

    /** The shown views of a class in the dialog, else in the top activity, in screen order. */
    private <T extends View> List<T> shown(Class<T> type) {
        List<T> found = new ArrayList<>();
        if (dialog() != null) shown(dialog().getWindow().getDecorView(), type, found);
        if (found.isEmpty()) shown(top().getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void shown(View v, Class<T> type, List<T> found) {
        if (!v.isShown()) return;
        if (type.isInstance(v)) found.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup g && i < g.getChildCount(); i++) shown(g.getChildAt(i), type, found);
    }

    /** The shown popup menu, else the options menus of the action bar (the toolbars' menus that hold items). */
    private List<Menu> menus() {
        if (popup() != null) return List.of(popup().getMenu());
        List<Menu> menus = new ArrayList<>();
        for (androidx.appcompat.widget.Toolbar bar : shown(androidx.appcompat.widget.Toolbar.class)) menus.add(bar.getMenu());
        for (android.widget.Toolbar bar : shown(android.widget.Toolbar.class)) menus.add(bar.getMenu());
        menus.removeIf(m -> !m.hasVisibleItems());
        return menus;
    }

    /** Picks the item (its title or id name) of the shown popup menu, else of the action bar's options menu. */
    private void menu(String name) {
        PopupMenu popup = popup();
        for (Menu menu : menus()) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                String id = item.getItemId() == 0 ? null : app().getResources().getResourceEntryName(item.getItemId());
                if (!item.isVisible() || !(name.equalsIgnoreCase(String.valueOf(item.getTitle())) || name.equals(id))) continue;
                if (popup == null) {
                    menu.performIdentifierAction(item.getItemId(), 0);
                } else {
                    popup.dismiss();
                    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                }
                return;
            }
        }
        throw new NoSuchElementException("No menu item " + name);
    }

    /** Turns the n-th shown number picker to a value (a number or its shown text); its listener hears it. */
    private void pick(int n, String value) {
        List<NumberPicker> pickers = shown(NumberPicker.class);
        if (n >= pickers.size()) throw new NoSuchElementException("No number picker " + n);
        NumberPicker picker = pickers.get(n);
        int index = picker.getDisplayedValues() == null ? -1 : Arrays.asList(picker.getDisplayedValues()).indexOf(value);
        int old = picker.getValue();
        picker.setValue(index >= 0 ? picker.getMinValue() + index : Integer.parseInt(value));
        NumberPicker.OnValueChangeListener listener = shadowOf(picker).getOnValueChangeListener();
        if (listener != null && picker.getValue() != old) listener.onValueChange(picker, old, picker.getValue());
    }

    /** The keyboard's action key on a field: its IME action, else Next or Done as the keyboard shows. */
    private static void enter(TextView field) {
        int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        if (action == EditorInfo.IME_ACTION_UNSPECIFIED) {
            action = field.focusSearch(View.FOCUS_FORWARD) != null ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE;
        }
        field.onEditorAction(action);
    }

    /**
     * The phone's camera and gallery apps: a photo request (ACTION_IMAGE_CAPTURE, or ACTION_GET_CONTENT
     * / ACTION_PICK of an image) is answered with a plain picture of a new colour each shot: the camera
     * writes it to EXTRA_OUTPUT (else hands a thumbnail in "data"), the gallery hands a media item.
     */
    private boolean photo(Intent intent) {
        String action = String.valueOf(intent.getAction());
        boolean capture = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        if (!capture && !((action.equals(Intent.ACTION_GET_CONTENT) || action.equals(Intent.ACTION_PICK))
                && (intent.getType() + " " + intent.getData()).contains("image"))) return false;
        Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.HSVToColor(new float[] {shots++ * 47 % 360, 0.4f, 0.8f}));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri out = capture ? intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
                : Uri.parse("content://media/external/images/media/" + shots);
        Intent result = new Intent();
        int code = Activity.RESULT_OK;
        if (out == null) {
            result.putExtra("data", Bitmap.createScaledBitmap(shot, 160, 120, true));
        } else if (capture) {
            try (OutputStream file = app().getContentResolver().openOutputStream(out)) {
                file.write(jpeg.toByteArray());
            } catch (Exception e) {
                System.out.println("(the camera cannot write " + out + ": " + e + ")");
                code = Activity.RESULT_CANCELED;
            }
        } else {
            shadowOf(app().getContentResolver()).registerInputStreamSupplier(out, () -> new ByteArrayInputStream(jpeg.toByteArray()));
            result.setData(out);
        }
        stack.peek().c().pause().stop();
        shadowOf(top()).receiveResult(intent, code, result);
        stack.peek().c().restart().resume();
        return true;
    }

    /** Play services hands a push message (one data field) to the app's messaging service. */
    private static void push(String key, String value) throws ClassNotFoundException {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName()).putExtra(key, value);
        ResolveInfo service = app().getPackageManager().resolveService(message, 0);
        if (service == null) throw new NoSuchElementException("No messaging service in the manifest");
        Class<? extends Service> type = Class.forName(service.serviceInfo.name).asSubclass(Service.class);
        Robolectric.buildService(type, message).create().startCommand(0, 1).destroy();
    }

    /** Taps the n-th notification in the shade: its content intent is sent, and an auto-cancel one goes. */
    private static void notification(int n) throws Exception {
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        StatusBarNotification shown = manager.getActiveNotifications()[n];
        if (shown.getNotification().contentIntent != null) shown.getNotification().contentIntent.send();
        if ((shown.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(shown.getTag(), shown.getId());
    }

    /** Pairs a Bluetooth device with the phone, as its Bluetooth settings would. */
    private static void pair(String address, String name) {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = bluetooth.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new LinkedHashSet<>(bluetooth.getBondedDevices());
        bonded.add(device);
        shadowOf(bluetooth).setBondedDevices(bonded);
    }

    /** Closes every screen and opens the app again from its launcher; what it stored stays. */
    private void reopen() {
        for (boolean first = true; !stack.isEmpty(); first = false) {
            ActivityController<? extends Activity> c = stack.pop().c();
            c.get().finish();
            if (first) c.pause().stop();
            c.destroy();
        }
        open(launch, -1);
    }
}
