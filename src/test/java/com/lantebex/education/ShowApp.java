/*
 * Walks the app's first screens under Robolectric as a user starting it would, printing each
 * screen's visible views and saving a PNG of it. start opens the package's launcher activity and
 * lets two seconds pass so its delayed start fires. It then opens the screen that was started, and
 * on the guide it jumps to the last page and clicks through to the next screen. Reading a started
 * intent takes it off the shadow's queue, so each show follows its own open.
 */
package com.lantebex.education;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test: surefire's default includes skip it):
 * mvn -q test -Dtest=ShowApp
 * Robolectric, the Android host here, builds the launcher activity from the manifest, lets its delay run and
 * shows each screen the user then sees, as the text of its views and a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowApp {

    @Test
    public void start() throws Exception {
        // Limiting the intent to the app's own package keeps other launcher activities out; get(0)
        // takes the first match and throws if the manifest declares none.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity screen = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        show(screen);
        // Runs the main-looper tasks due within the next two seconds, so a start that the launch
        // screen posts with a shorter delay happens here.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        screen = open(shadowOf(screen).getNextStartedActivity());
        show(screen);
        // findViewById gives null on a screen without this pager, which skips the guide steps.
        ViewPager pager = (ViewPager) screen.findViewById(R.id.load_viewpage);
        if (pager != null) {
            // the guide: its last page leads on to the login screen
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            ShadowLooper.idleMainLooper();
            // The search does not check visibility; it clicks the first view in tree order that
            // shows this text.
            click(pager, "立即体验");
            show(open(shadowOf(screen).getNextStartedActivity()));
        }
    }

    private Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Searches depth first and the first match wins. A match whose performClick finds no listener
     * returns false, and the parent's loop then goes on to later siblings.
     */
    private boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        print(root, "  ");
        // Measured and laid out at exactly 1080 by 1920 so the tree has sizes before it is drawn
        // into a bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Named by the activity's simple class name, so a later screen of the same class
        // overwrites the file.
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("   (picture: " + png.getPath() + ")");
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is the app package's 0x7f get a name: 0x7f0a0012 >>> 24 gives
        // 0x7f. NO_ID (-1) and ids made by View.generateViewId, which have a top byte of 0, stay
        // unnamed.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
