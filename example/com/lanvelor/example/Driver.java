package com.lanvelor.example;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanrenia.sdk.widget.FloatView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the app under Robolectric as a player would: keeps the stack of started activities, answers
 * permission requests, finds views by id name on the top dialog or activity. Used by the Launcher and by tests.
 */
public class Driver {
    /** Print "[screen]", "[permission]", "[toast]" lines as things happen. */
    public boolean verbose;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    private ActivityController<? extends Activity> resumed;
    private final Application app;
    private int toasts;

    public Driver(Application app) {
        this.app = app;
    }

    /** Builds and sets up an activity on top of the stack. */
    public <T extends Activity> T open(Class<T> cls) {
        if (resumed != null) {
            resumed.pause();
        }
        ActivityController<T> c = Robolectric.buildActivity(cls).setup();
        resumed = c;
        stack.add(c);
        return c.get();
    }

    private void say(String line) {
        if (verbose) {
            System.out.println(line);
        }
    }

    static void error(Exception e) {
        System.out.println("[error] " + e);
        if (!(e instanceof IllegalArgumentException || e instanceof IndexOutOfBoundsException)) {
            e.printStackTrace(System.out);
        }
    }

    /**
     * Runs the main looper, advancing its clock 100 ms a step: at least 1 s (a player's pace, so the
     * SDK's double-click guard lets the next tap through), then until no OkHttp call runs and nothing
     * is due, at most 3 s.
     */
    public void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int quiet = 0;
        for (int i = 0; i < 30 && (quiet < 3 || i < 10); i++) {
            try {
                looper.idleFor(Duration.ofMillis(100));
                track();
            } catch (RuntimeException e) {
                error(e);
            }
            quiet = httpBusy() || !looper.isIdle() ? 0 : quiet + 1;
            Thread.sleep(quiet == 0 ? 100 : 20);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            say("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** OkHttp names a dispatcher thread after the URL while it runs a call and its callback. */
    private static boolean httpBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    /** Builds the activities the app started and drops the finished ones; only the top one is resumed. */
    private void track() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName cn = intent.getComponent();
            Class<?> cls = cn == null ? null : load(cn.getClassName());
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()) && resumed != null) {
                allow(intent);
                continue;
            }
            if (cls == null || !Activity.class.isAssignableFrom(cls)) {
                say("[intent] " + intent);
                continue;
            }
            if (resumed != null) {
                resumed.pause();
            }
            resumed = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup();
            stack.add(resumed);
            say("[screen] " + cls.getSimpleName() + " opened");
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) {
                continue;
            }
            if (c == resumed) {
                c.pause();
                resumed = null;
            }
            c.stop().destroy();
            stack.remove(i);
            say("[screen] " + c.get().getClass().getSimpleName() + " closed");
        }
        if (resumed == null && !stack.isEmpty()) {
            resumed = stack.get(stack.size() - 1).resume();
        }
    }

    /** Answers a permission request (asked by the resumed activity) as a player who allows it. */
    private void allow(Intent request) {
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(app).grantPermissions(names);
        Intent result = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]);
        shadowOf(resumed.get()).receiveResult(request, Activity.RESULT_OK, result);
        say("[permission] allowed " + Arrays.toString(names));
    }

    private Class<?> load(String name) {
        try {
            return Class.forName(name, true, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    public boolean closed() {
        return stack.isEmpty();
    }

    /** Simple names of the open activities, bottom to top. */
    public List<String> screens() {
        List<String> names = new ArrayList<String>();
        for (ActivityController<? extends Activity> c : stack) {
            names.add(c.get().getClass().getSimpleName());
        }
        return names;
    }

    /** Simple name of the last visible fragment of the top activity, else of the activity. */
    @SuppressWarnings("deprecation")
    public String screen() {
        List<Fragment> fragments = top().getFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible()) {
                return fragments.get(i).getClass().getSimpleName();
            }
        }
        return top().getClass().getSimpleName();
    }

    public String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The newest dialog still showing whose activity is alive, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (d.isShowing() && !(c instanceof Activity && ((Activity) c).isDestroyed())) {
                return d;
            }
        }
        return null;
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The shown view with this id name, on the top dialog else on the top activity. */
    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id named " + idName);
        }
        Dialog d = dialog();
        View v = d == null ? null : last(d.getWindow().getDecorView(), id);
        v = v != null ? v : last(top().getWindow().getDecorView(), id);
        if (v == null) {
            throw new IllegalArgumentException(idName + " is not on the screen");
        }
        return v;
    }

    public boolean has(String idName) {
        try {
            find(idName);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public void tap(String idName) {
        find(idName).performClick();
    }

    /** Taps the SDK's floating ball on the topmost activity that shows one. */
    public void ball() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ViewGroup decor = (ViewGroup) stack.get(i).get().getWindow().getDecorView();
            for (int j = 0; j < decor.getChildCount(); j++) {
                if (decor.getChildAt(j) instanceof FloatView && decor.getChildAt(j).isShown()) {
                    decor.getChildAt(j).performClick();
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no floating ball is shown");
    }

    /** Presses the n-th row (counted from 1) of the list with this id name, as a tap on the row itself. */
    public void row(String idName, int n) {
        AdapterView<?> list = (AdapterView<?>) find(idName);
        View row = list.getChildAt(n - 1 - list.getFirstVisiblePosition());
        if (row == null) {
            throw new IndexOutOfBoundsException(idName + " shows no row " + n);
        }
        list.performItemClick(row, n - 1, list.getItemIdAtPosition(n - 1));
    }

    public void type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
    }

    public String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }

    /** The last shown view with this id (the one drawn on top). */
    private static View last(View v, int id) {
        View found = v.getId() == id && v.isShown() ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = last(((ViewGroup) v).getChildAt(i), id);
                found = child != null ? child : found;
            }
        }
        return found;
    }

    public void back() {
        Dialog d = dialog();
        if (d != null) {
            d.onBackPressed();
        } else {
            top().onBackPressed();
        }
    }

    /** Prints the shown views of the top dialog or activity that have an id name or a text. */
    public void dump() {
        dump(root(), "");
    }

    private void dump(View v, String indent) {
        if (!v.isShown()) {
            return;
        }
        String id = null;
        Resources res = app.getResources();
        try {
            id = v.getId() > 0 && app.getPackageName().equals(res.getResourcePackageName(v.getId())) ? res.getResourceEntryName(v.getId()) : null;
        } catch (Resources.NotFoundException e) {
            // an id made in code
        }
        String text = "";
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            text = tv.getText().length() > 0 ? " \"" + tv.getText() + "\"" : tv.getHint() != null ? " (hint: " + tv.getHint() + ")" : "";
            text += v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [x]" : " [ ]") : "";
        }
        boolean print = id != null || text.length() > 0;
        if (print) {
            System.out.println(indent + v.getClass().getSimpleName() + (id != null ? " #" + id : "") + text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), print ? indent + "  " : indent);
            }
        }
    }

    /** Draws the activities bottom to top, then the showing dialog; a window smaller than the screen is centred over a dim layer. */
    public void shot(String file) throws Exception {
        View base = stack.get(0).get().getWindow().getDecorView();
        int w = base.getWidth() > 0 ? base.getWidth() : app.getResources().getDisplayMetrics().widthPixels;
        int h = base.getHeight() > 0 ? base.getHeight() : app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (ActivityController<? extends Activity> c : stack) {
            paint(canvas, c.get().getWindow().getDecorView(), w, h);
        }
        Dialog d = dialog();
        if (d != null) {
            paint(canvas, d.getWindow().getDecorView(), w, h);
        }
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        say("[shot] " + file + " " + w + "x" + h);
    }

    private static void paint(Canvas canvas, View v, int w, int h) {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            return;
        }
        boolean full = v.getWidth() >= w && v.getHeight() >= h;
        if (!full) {
            canvas.drawColor(0x80000000);
        }
        canvas.save();
        canvas.translate(full ? 0 : (w - v.getWidth()) / 2f, full ? 0 : (h - v.getHeight()) / 2f);
        v.draw(canvas);
        canvas.restore();
    }
}
