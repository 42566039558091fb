/*
 * Drives the app's activities on Robolectric's paused main looper as a user would, from scripts or
 * from other tests. A stack of activity controllers tracks the screens, with the top one current.
 * After each step, pass advances simulated time and calls follow. follow launches in-app activity
 * starts, records outside starts, runs started services and drops finished activities. Views are
 * found by resource id name among the shown views, the open dialog before the activity. Outside
 * requests such as scans, photos and contacts are answered with receiveResult. screen renders the
 * visible tree as text for the script log and for texts.
 */
package com.swing.icaddie;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: starts the replacement server, launches FirstActivity_ under Robolectric and
 * plays a script of user actions (README, "Start the app"). Tests drive the app through it too.
 * Run: mvn test -Dtest=AppHost -Dscript=FILE
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /**
     * Set by start. Callers must stop it, as run does in its finally block.
     */
    public StubServer server;
    /**
     * push and peek work on the head, so the current activity is first and the launcher activity
     * last.
     */
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * outside keeps, in start order, intents for activities outside the app package; result, photo
     * and choose answer from it. services keeps every started service intent.
     */
    public final List<Intent> outside = new ArrayList<>(), services = new ArrayList<>();
    /**
     * How many toasts screen has already printed, so each toast is printed once.
     */
    private int toasts;
    /** One port for every start in a JVM: APIConfig's domains take the server setting once. */
    private static int port;
    /** One external storage for every start in a JVM: FileProvider keeps the first root that it reads. */
    private static java.nio.file.Path storage;
    /**
     * Every contact added, in order. A row's position plus one becomes its id in choose.
     */
    private final List<Object[]> contacts = new ArrayList<>();

    @Test
    public void run() throws Exception {
        start();
        try {
            // The script file comes from the "script" system property. Blank lines and lines
            // starting with # are skipped.
            for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
                if (line.isBlank() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                step(line.trim());
                // The screen is printed after every step, so the log shows each step's effect.
                System.out.println(screen());
            }
        } finally {
            // Stops the server even when a step throws.
            server.stop();
        }
    }

    /** Starts the replacement server on a free loopback port, points the app at it and launches FirstActivity_. */
    public void start() {
        com.galrifen.libs.DBHelper.sda = null; // a fresh install: not the database of an earlier start
        try {
            // Created once per JVM and kept, as the field's comment requires.
            if (storage == null) storage = Files.createTempDirectory("storage");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(storage);
        // The first start passes 0; later starts pass the port the first start got.
        server = StubServer.start(port);
        port = server.port();
        // Set before the launch, so the app reads the stub address when it starts.
        System.setProperty("icaddie.server", server.baseUrl());
        launch(new Intent(RuntimeEnvironment.getApplication(), FirstActivity_.class));
    }

    /** Logs in with the seeded account 0912345678 from the first launch and lets the start-up sync finish. */
    public void login() throws Exception {
        // button1 resolves through find's fallback to the platform id namespace when the app has
        // no id of that name.
        for (String s : new String[]{"wait 10", "tap button1", "type edt_phone 0912345678", "type edt_password 123456", "tap btn_login", "wait 8"}) step(s);
    }

    /** The text of the shown view with that id. */
    public String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }

    public Activity activity() {
        return stack.peek().get();
    }

    public void step(String line) throws Exception {
        // Splits into at most three words, so the last argument keeps its inner spaces. arg is
        // everything after the verb, trimmed.
        String[] w = line.split("\\s+", 3);
        String arg = w.length > 1 ? line.substring(w[0].length()).trim() : "";
        switch (w[0]) {
            case "tap": click(find(arg)); break;
            // A SearchView gets the text as a submitted query. "focus" types into the focused view
            // of the top root, $SMS becomes the server's last SMS code, and a missing text clears
            // the field.
            case "type": if (!w[1].equals("focus") && find(w[1]) instanceof android.widget.SearchView) { ((android.widget.SearchView) find(w[1])).setQuery(w[2], true); break; }
                ((EditText) (w[1].equals("focus") ? roots().get(0).findFocus() : find(w[1]))).setText(w.length > 2 ? (w[2].contains("$SMS") ? w[2].replace("$SMS", String.valueOf(server.lastSmsCode())) : w[2]) : ""); break;
            case "pick": pick(arg); break;
            case "back": activity().onBackPressed(); break;
            // Returns without the extra second the other steps get: "wait 1.5" passes exactly 1500
            // ms.
            case "wait": pass((long) (Double.parseDouble(arg) * 1000)); return;
            case "grant": grant(arg); break;
            case "fix": String[] ll = arg.split("\\s+"); fix(Double.parseDouble(ll[0]), Double.parseDouble(ll[1])); break;
            case "push": push(arg); break;
            case "pull": pull(find(arg)); break;
            case "photo": photo(); break;
            case "contact": contact(w[1], w[2]); break;
            case "choose": choose(arg); break;
            case "drag": String[] dy = arg.split("\\s+"); drag(find(dy[0]), Float.parseFloat(dy[1])); break;
            case "scan": result("com.journeyapps.barcodescanner.CaptureActivity", new Intent().putExtra("SCAN_RESULT", arg)); break;
            // The argument is a day offset from today. Months are reduced by one because
            // DatePicker counts them from 0.
            case "date": java.time.LocalDate d = java.time.LocalDate.now().plusDays(Long.parseLong(arg));
                ((android.widget.DatePicker) find("datePicker")).updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth()); break;
            case "swipe": swipe(w[1], w[2]); break;
            // shot and screen change nothing, so they return without passing time.
            case "shot": shot(arg); return;
            case "screen": return;
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
        // Every acting step is followed by one simulated second, so posted work and animations
        // run.
        pass(1000);
    }

    /** Lets time pass on the main looper; it stands still while background work of the app runs. */
    public void pass(long millis) throws InterruptedException {
        // Busy waiting may run at most 20 s of real time past the requested span. After that the
        // clock advances even while background work runs.
        long deadline = System.currentTimeMillis() + millis + 20000;
        // t counts only simulated time. While background work runs, the looper drains without
        // advancing the clock, so app timeouts do not fire before results arrive. For example,
        // pass(1000) advances 50 slices of 20 ms.
        for (long t = 0; t < millis; ) {
            Thread.sleep(5);
            if (busy() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                t += 20;
            }
            // Runs after every slice, so a started activity is on the stack before the next slice.
            follow();
        }
    }

    private static boolean busy() {
        // Counts threads of both executors the app uses that are running a task right now.
        return ((ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR).getActiveCount() > 0
                || ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
    }

    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ComponentName c = next.getComponent();
            // In-app components are built and pushed. Anything else is only recorded, for result,
            // photo or choose to answer.
            if (c != null && c.getClassName().startsWith("com.swing.icaddie")) launch(next);
            else { outside.add(next); System.out.println("started outside: " + next); }
        }
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            services.add(service);
            try {
                // Each started service is created and given one start command, with flags 0 and
                // start id 1.
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class), service)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        while (stack.size() > 1 && activity().isFinishing()) stack.pop().pause().stop().destroy();
    }

    public void launch(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // FLAG_ACTIVITY_CLEAR_TASK destroys every activity on the stack before the new one is
            // pushed.
            if (!stack.isEmpty() && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
            }
            // setup takes the new activity through create, start and resume to a visible state.
            stack.push(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Keeps only the newest dialog still showing. The result is at most two roots, dialog
        // first, then the activity's decor view.
        for (int i = shown.size() - 1; i >= 0 && roots.isEmpty(); i--)
            if (shown.get(i).isShowing()) roots.add(shown.get(i).getWindow().getDecorView());
        roots.add(activity().getWindow().getDecorView());
        return roots;
    }

    /** The shown view whose id has this name, the open dialog first; NAME#N: the N-th such view. */
    public View find(String idName) {
        String[] k = idName.split("#");
        int id0 = activity().getResources().getIdentifier(k[0], "id", activity().getPackageName());
        // Falls back to the platform's id namespace, for ids such as dialog buttons.
        int id = id0 != 0 ? id0 : activity().getResources().getIdentifier(k[0], "id", "android");
        List<View> found = new ArrayList<>();
        for (View root : roots()) findShown(root, id, found);
        // The #N suffix counts from 1 in tree order, dialog first. For example, "txt_name#2" is
        // the second shown match.
        int n = k.length > 1 ? Integer.parseInt(k[1]) : 1;
        if (found.size() < n) throw new IllegalArgumentException("no shown view with id " + idName);
        return found.get(n - 1);
    }

    /** Shown, and not a pager's page other than the selected one (a smooth scroll to it moves only when drawn). */
    private static boolean shown(View v) {
        // Pager pages off screen still report isShown, so a page counts only when its layout
        // position is the current item.
        if (!(v.getParent() instanceof ViewPager)) return v.isShown();
        int position = org.robolectric.util.ReflectionHelpers.getField(v.getLayoutParams(), "position");
        return v.isShown() && position == ((ViewPager) v.getParent()).getCurrentItem();
    }

    private static void findShown(View v, int id, List<View> found) {
        // A hidden view's whole subtree is skipped.
        if (!shown(v)) return;
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findShown(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    private static View withText(View v, String text) {
        if (!shown(v)) return null;
        // Matches the trimmed text exactly. The first match depth-first wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Picks the row of a list, menu, drawer or dialog that shows this text. */
    public void pick(String text) {
        for (View root : roots()) {
            View v = withText(root, text);
            if (v == null) continue;
            // Walks up from the text. An ancestor held by an AdapterView gets an item click at its
            // position; otherwise the first clickable view on the way, the text view included, is
            // clicked.
            for (View c = v; c != null && c.getParent() instanceof View; c = (View) c.getParent()) {
                if (c.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) c.getParent();
                    int pos = list.getPositionForView(c);
                    list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                    return;
                }
                if (c.isClickable()) { click(c); return; }
            }
            // Nothing on the path qualified, so the text view itself is clicked.
            click(v);
            // Only the first root containing the text is used, so a dialog shadows the screen
            // behind it.
            return;
        }
        throw new IllegalArgumentException("nothing shown reads " + text);
    }

    private static void click(View v) {
        // A compound button with no click listener is toggled directly. Any other view gets
        // performClick.
        if (v instanceof CompoundButton && !v.hasOnClickListeners()) ((CompoundButton) v).toggle();
        else v.performClick();
    }

    /** Presses the view (e.g. a sort handle), moves the finger DY dp down (up if negative) and lifts it. */
    public void drag(View v, float dy) throws InterruptedException {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Scales dp by the display density. For example, 100 dp at density 2 is 200 px, moved in
        // ten 20 px steps with 100 ms passed after each.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f, d = dy * v.getResources().getDisplayMetrics().density;
        View root = v.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 50, android.view.MotionEvent.ACTION_MOVE, x, y + d * i / 10, 0));
            pass(100);
        }
        // The finger lifts at the full offset, 600 ms after the press.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 600, android.view.MotionEvent.ACTION_UP, x, y + d, 0));
    }

    /** Pulls the list down to refresh: the spinner shows and the screen's refresh listener runs, as a drag would do. */
    public void pull(View v) throws ReflectiveOperationException {
        // The refresh listener sits in a private field, so it is read by reflection and called
        // directly.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout) v).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(v)).onRefresh();
    }

    public void grant(String permission) {
        // Short names get the platform prefix: "CAMERA" becomes android.permission.CAMERA.
        String p = permission.contains(".") ? permission : "android.permission." + permission;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p);
        ShadowActivity.PermissionsRequest req = shadowOf(activity()).getLastRequestedPermission();
        if (req != null) {
            int[] results = new int[req.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                // Each requested permission is answered from the current grant state, so ungranted
                // ones in the same request come back denied.
                results[i] = activity().checkSelfPermission(req.requestedPermissions[i]) == PackageManager.PERMISSION_GRANTED
                        ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            // Clearing the flag keeps a later permission request from the activity from being
            // taken as overlapping this one.
            org.robolectric.util.ReflectionHelpers.setField(activity(), "mHasCurrentPermissionsRequest", false); // answered
            activity().onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        }
    }

    /** Swipes the list row that shows this text left or right, as ItemTouchHelper hands a finished swipe to its callback. */
    public void swipe(String dir, String text) throws Exception {
        View v = null;
        for (View root : roots()) if ((v = withText(root, text)) != null) break;
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        RecyclerView rv = (RecyclerView) v.getParent();
        RecyclerView.ViewHolder vh = rv.getChildViewHolder(v);
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ItemTouchHelper.Callback cb = null;
        for (int i = 0; i < rv.getItemDecorationCount(); i++)
            if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) cb = (ItemTouchHelper.Callback) f.get(rv.getItemDecorationAt(i));
        // Shifting right by 8 brings the swipe directions down to the bits where LEFT and RIGHT
        // sit.
        int d = dir.equals("left") ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT, flags = cb.getMovementFlags(rv, vh) >> 8;
        // Converting to absolute directions makes START and END count as LEFT or RIGHT for the
        // current layout direction.
        if ((cb.convertToAbsoluteDirection(flags, rv.getLayoutDirection()) & d) == 0) throw new IllegalStateException(text + " can't be swiped " + dir);
        // Hands over the direction in the form the callback declared, either absolute or relative
        // START/END.
        cb.onSwiped(vh, (flags & d) != 0 ? d : ItemTouchHelper.Callback.convertToRelativeDirection(d, rv.getLayoutDirection()));
    }

    public void fix(double lat, double lng) {
        android.location.Location l = new android.location.Location("fused");
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Accuracy is 5 m, and the time is stamped now so the fix reads as fresh.
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        com.google.android.gms.location.FusedLocationProviderClient.deliver(l);
    }

    public void push(String arg) {
        java.util.Map<String, String> data = new java.util.HashMap<>();
        // Parses "key=value|key=value". Pieces without '=' or with an empty key are dropped, and
        // keys and values are trimmed.
        for (String kv : arg.split("\\|")) {
            int i = kv.indexOf('=');
            if (i > 0) data.put(kv.substring(0, i).trim(), kv.substring(i + 1).trim());
        }
        // With a title, title and body are taken out of data to build the notification part.
        // Without one, the message carries data only.
        Robolectric.buildService(com.swing.icaddie.Service.SwingFirebaseMessagingService.class).create().get()
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage("host", data, data.containsKey("title")
                        ? new com.google.firebase.messaging.RemoteMessage.Notification(data.remove("title"), data.remove("body")) : null));
        // Prints every notification posted so far, title and text.
        for (android.app.Notification n : shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications())
            System.out.println("notification: " + n.extras.get(android.app.Notification.EXTRA_TITLE) + " / " + n.extras.get(android.app.Notification.EXTRA_TEXT));
    }

    /** Answers the last request that the app started for a result in an outside activity of this class. */
    public void result(String activityClass, Intent data) {
        // Searches newest first, so the latest request of that class is answered.
        for (int i = outside.size() - 1; i >= 0; i--) {
            Intent sent = outside.get(i);
            if (sent.getComponent() != null && sent.getComponent().getClassName().equals(activityClass)) {
                shadowOf(activity()).receiveResult(sent, Activity.RESULT_OK, data);
                return;
            }
        }
        throw new IllegalStateException("no " + activityClass + " was started");
    }

    /** Answers the last outside request (camera, gallery, crop: devices here) with a small image, written where the request asks. */
    public void photo() throws Exception {
        Intent sent = outside.get(outside.size() - 1);
        // Writes to the camera output extra if present, else the crop output extra, else a file in
        // the cache directory.
        android.net.Uri out = sent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (out == null) out = sent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        if (out == null) out = android.net.Uri.fromFile(new java.io.File(activity().getCacheDir(), "photo.png"));
        // A 60 by 60 image of one solid colour.
        Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3a7d44);
        try (java.io.OutputStream o = activity().getContentResolver().openOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // Sets both the data URI and the crop output extra, so a reader of either one finds the
        // image.
        shadowOf(activity()).receiveResult(sent, Activity.RESULT_OK, new Intent().setData(out).putExtra("com.yalantis.ucrop.OutputUri", out));
    }

    /** Adds a row to the phone's contacts (a device), which the app reads through ContactsContract. */
    public void contact(String name, String phone) {
        contacts.add(new Object[]{name, phone});
        // Replaces the contacts cursor with all rows added so far on each call.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, rows(contacts.toArray(new Object[0][])));
    }

    private static RoboCursor rows(Object[][] rows) {
        RoboCursor c = new RoboCursor() { // each query reads from the start
            @Override
            public void setQuery(android.net.Uri u, String[] p, String s, String[] a, String o) {
                super.setQuery(u, p, s, a, o);
                // Rewinds to before the first row, so every query reads all rows, not from where
                // the last read stopped.
                moveToPosition(-1);
            }
        };
        c.setColumnNames(List.of(Phone.DISPLAY_NAME, Phone.NUMBER));
        c.setResults(rows);
        return c;
    }

    /** Answers the last outside request (the contact picker) with the contact of this name. */
    public void choose(String name) {
        for (Object[] row : contacts) {
            if (!row[0].equals(name)) continue;
            // The contact id is the row's position plus one, under the phone content URI.
            android.net.Uri uri = android.content.ContentUris.withAppendedId(Phone.CONTENT_URI, contacts.indexOf(row) + 1);
            // The single-row cursor at that URI is what the app reads after the pick.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, rows(new Object[][]{row}));
            shadowOf(activity()).receiveResult(outside.get(outside.size() - 1), Activity.RESULT_OK, new Intent().setData(uri));
            return;
        }
        throw new IllegalArgumentException("no contact " + name);
    }

    public void shot(String file) throws Exception {
        // Draws only the first root: the dialog if one shows, else the activity.
        for (View root : roots()) {
            // Clamped to 1 because a bitmap cannot have zero width or height.
            Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            try (FileOutputStream out = new FileOutputStream(file)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return;
        }
    }

    /** The texts of the shown views with this id name, in screen order. */
    public List<String> texts(String idName) {
        List<String> l = new ArrayList<>();
        // Matches screen lines of the form `name Class "text"`, so views without text are left
        // out. For example, `  txt_name TextView "Bob"` adds Bob.
        for (java.util.regex.Matcher m = java.util.regex.Pattern.compile(" " + idName + " \\w+ \"(.*)\"").matcher(screen()); m.find(); ) l.add(m.group(1));
        return l;
    }

    /** The screen as text: the visible views with their id names, classes and texts; the dialog; new toasts. */
    public String screen() {
        StringBuilder sb = new StringBuilder("[" + activity().getClass().getSimpleName() + "]\n");
        List<View> roots = roots();
        // Two roots mean a dialog is open, and it is printed above the screen.
        if (roots.size() > 1) {
            sb.append("dialog:\n");
            dump(roots.get(0), sb, "  ");
            sb.append("screen:\n");
        }
        dump(roots.get(roots.size() - 1), sb, "  ");
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Prints each toast shown since the last call once, using the toast counter.
        for (; toasts < shown.size(); toasts++) sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        return sb.toString();
    }

    private void dump(View v, StringBuilder sb, String indent) {
        if (!shown(v)) return;
        // Views without a positive id, or whose id has no resource name, are printed as "-".
        String id = v.getId() > 0 ? name(v.getId()) : null;
        // A WebView shows its URL in place of text.
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : v instanceof android.webkit.WebView ? ((android.webkit.WebView) v).getUrl() : null;
        // An empty EditText shows its hint in parentheses.
        if (v instanceof EditText && text.length() == 0 && ((EditText) v).getHint() != null) text = "(" + ((EditText) v).getHint() + ")";
        // Views with neither id nor text are skipped, but their children are still dumped.
        if (id != null || (text != null && text.length() > 0)) {
            sb.append(indent).append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (text != null && text.length() > 0) sb.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            if (v instanceof CompoundButton) sb.append(((CompoundButton) v).isChecked() ? " [on]" : " [off]");
            if (!v.isEnabled()) sb.append(" [disabled]");
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            // Each level of depth adds one space of indent.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), sb, indent + " ");
        }
    }

    private String name(int id) {
        try {
            // Ids with no resource entry throw here, and the view is then treated as unnamed.
            return activity().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
