/*
 * Launches the app the way the system launcher would and prints what the home screen shows,
 * without asserting anything. It starts the StubServer through StubEnvironment.setUp and resolves
 * the launch intent from the package manager. It then builds that activity through its lifecycle
 * and waits until the radio list has rows. Finally it prints the application class, the action-bar
 * title, the tab texts and each attached radio row, and draws the window into target/home.png.
 */
package com.solvelia.classical;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.astuetz.PagerSlidingTabStrip;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the app as Android would, against the stub server: the manifest's launcher activity in
 * its application. Prints what the home screen shows and writes target/home.png. A launcher, not
 * a test: run it with mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test public void start() throws Exception {
    System.out.println("Stub server: " + StubEnvironment.setUp());
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // The launcher class is known only from the manifest at runtime. asSubclass throws straight
    // away if that class is not an Activity.
    Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    RecyclerView radios = (RecyclerView) activity.findViewById(R.id.radios);
    // Waits for at least one row. The 20 extra rounds (one second of looper time, half a second of
    // real sleep) let images and later updates arrive before anything is printed.
    StubEnvironment.idleUntil(() -> radios.getAdapter().getItemCount() > 0);
    StubEnvironment.idle(20);

    System.out.println("Application: " + activity.getApplication().getClass().getName());
    System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
    PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) activity.findViewById(R.id.tabs);
    StringBuilder titles = new StringBuilder();
    // Each tab may be a nested layout, so texts are collected recursively with a space before each
    // one. Two tabs whose texts are A and B print as "Tabs: A B".
    for (int i = 0; i < tabs.getChildCount(); i++) appendTexts(titles, tabs.getChildAt(i));
    System.out.println("Tabs:" + titles);
    // Only rows currently attached to the RecyclerView are printed. Rows laid out off screen do
    // not appear.
    for (int i = 0; i < radios.getChildCount(); i++) {
      View row = radios.getChildAt(i);
      System.out.println("Radio " + (i + 1) + ": " + ((TextView) row.findViewById(R.id.radioName)).getText()
          + " (" + ((TextView) row.findViewById(R.id.radioWeb)).getText() + ")");
    }

    // Pausing the Choreographer stops frame callbacks, so animations cannot change the views while
    // they are drawn.
    ShadowChoreographer.setPaused(true);
    View screen = activity.getWindow().getDecorView();
    // Uses the decor view's laid-out size. A width or height of zero would make createBitmap
    // throw.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    // The relative path resolves against the working directory, and FileOutputStream throws if the
    // target directory does not exist there.
    File png = new File("target/home.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      // PNG is lossless, so the quality value of 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + png.getAbsolutePath());
  }

  /**
   * Depth-first walk of the view tree that appends each TextView's text in tree order.
   */
  private static void appendTexts(StringBuilder out, View view) {
    if (view instanceof TextView) out.append(' ').append(((TextView) view).getText());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) appendTexts(out, ((ViewGroup) view).getChildAt(i));
    }
  }
}
