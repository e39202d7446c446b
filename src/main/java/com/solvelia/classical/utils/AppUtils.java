/*
 * Static helpers used across the app. The image pipeline shrinks a bitmap by pixelating it, scales
 * and blurs it with RenderScript, then darkens it. The rest covers connectivity checks with a
 * no-network dialog built on them, analytics screen tracking, snackbars, and dp-to-pixel
 * conversion. Two methods gate update checks with timestamps kept in the default
 * SharedPreferences. Both write with commit, so the stored value is saved before they return.
 */
package com.solvelia.classical.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solvelia.classical.AppAnalytics;
import com.solvelia.classical.ClassicalApplication;
import com.solvelia.classical.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import java.util.Date;

public class AppUtils {
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        // Order matters: pixelating first cuts the bitmap to 1/10 size, and the blur step shrinks
        // it by another 0.4. For example, a 1000x600 input becomes 100x60, then 40x24 before
        // blurring, and darkenBitmap draws on that result.
        return darkenBitmap(context, applyBlur(context, pixelateBitmap(bitmap, 10)));
    }

    private static Bitmap applyBlur(Context context, Bitmap inBitmap) {
        // Math.round scales each side by 0.4, e.g. 100x60 to 40x24. outBitmap is made from the
        // scaled bitmap, so the input and output allocations have the same size.
        int width = Math.round(inBitmap.getWidth() * 0.4f);
        int height = Math.round(inBitmap.getHeight() * 0.4f);

        inBitmap = Bitmap.createScaledBitmap(inBitmap, width, height, false);
        Bitmap outBitmap = Bitmap.createBitmap(inBitmap);

        // renderScript is an api that applies gaussian blur on bitmaps
        RenderScript renderScript = RenderScript.create(context);
        // U8_4 is the four-bytes-per-pixel element that matches ARGB_8888 bitmaps, such as the one
        // pixelateBitmap creates.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, inBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outBitmap);
        // The radius 7.5 lies within the 0 to 25 range the intrinsic accepts. The input must be
        // set before forEach writes into tmpOut, and copyTo then moves the result into outBitmap.
        theIntrinsic.setRadius(7.5f);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outBitmap);
        // Destroying the context releases the script and allocations made in it.
        renderScript.destroy();

        return outBitmap;
    }

    private static Bitmap pixelateBitmap(Bitmap inputBitmap, float pixelSize) {
        // The int casts truncate: a 1005x603 input gives 100x60. An input under 10 px on a side
        // gives a zero dimension, which createBitmap rejects.
        Bitmap pixelatedBitmap = Bitmap.createBitmap(
                (int) (inputBitmap.getWidth() / pixelSize), (int) (inputBitmap.getHeight() / pixelSize),
                Bitmap.Config.ARGB_8888);
        Canvas canvasPixelated = new Canvas(pixelatedBitmap);
        // Scaling the canvas by 1/pixelSize shrinks the whole source to fit the small bitmap. The
        // filter flag blends neighbouring pixels instead of sampling single ones.
        canvasPixelated.scale(1 / pixelSize, 1 / pixelSize);

        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvasPixelated.drawBitmap(inputBitmap, 0, 0, paint);

        return pixelatedBitmap;
    }

    public static Bitmap darkenBitmap(Context context, Bitmap bitmap) {
        // 102 is 40% of 255 and is used as the alpha of the black filter colour.
        int darkenAlpha = 102;
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The bitmap is drawn onto itself through a DARKEN filter. The passed bitmap is therefore
        // changed in place and must be mutable, and the returned object is that same bitmap.
        drawable.setColorFilter(Color.argb(darkenAlpha, 0, 0, 0), PorterDuff.Mode.DARKEN);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Verifies if the device is connected to Internet
     */
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;

        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            // Any network in the CONNECTED state counts, not only the active one. A missing
            // manager or a missing array leaves the result false.
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i=0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                        break;
                    }
                }
            }
        }

        return connected;
    }

    /**
     * Shows a message dialog when the device is not connected to Internet
     * @param context Context that calls this method
     */
    public static void showNoNetworkDialog(Context context) {
        // Does nothing when a network is connected, so callers can call it unconditionally before
        // network work.
        if (!isNetworkConnected(context)) {
            new MaterialDialog.Builder(context)
                    .title(context.getString(R.string.no_network))
                    .content(context.getString(R.string.no_network_msg))
                    .positiveText(context.getString(R.string.close))
                    .show();
        }
    }

    public static void trackScreenView(Activity activity, String screen) {
        Tracker t = ((ClassicalApplication) activity.getApplication())
                .getTracker(AppAnalytics.APP_TRACKER);

        // The screen name stays set on the tracker, and send builds the screen view hit from it.
        // The name must be set before send, or the hit would carry the previous screen.
        t.enableAdvertisingIdCollection(true);
        // Set screen name.
        t.setScreenName(screen);

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void showSnackbar(Context ctx, String msg) {
        Snackbar bar = Snackbar.with(ctx)
                .text(msg)
                .textColor(ctx.getResources().getColor(R.color.white))
                .color(ctx.getResources().getColor(R.color.grey));
        SnackbarManager.show(bar);
    }

    public static boolean shouldCheckUpdates(Activity activity) {
        boolean result = false;
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(activity);
        long checkUpdatesAt = prefs.getLong("checkUpdatesAt", 0);
        // 1000*60*60*24 is one day (86,400,000 ms) and fits in an int. With no stored value the
        // start is 0, so the first call returns true. The current time is saved before returning,
        // so the next true comes only after another full day.
        if (checkUpdatesAt + 1000*60*60*24 < System.currentTimeMillis()) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putLong("checkUpdatesAt", System.currentTimeMillis());
            ed.commit();

            result = true;
        }
        return result;
    }

    public static boolean updateLastUpdateTime(Activity activity, Date lastUpdateTime) {
        boolean result = false;
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(activity);
        Date storedUpdateTime = new Date(prefs.getLong("lastUpdateTime", 0));
        // The stored time defaults to 0, the epoch. Only a strictly later time is saved and
        // reported as true; an equal time returns false.
        if (storedUpdateTime.before(lastUpdateTime)) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putLong("lastUpdateTime", lastUpdateTime.getTime());
            ed.commit();
            result = true;
        }
        return result;
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5 px.
        return (int) (dp * density + 0.5f);
    }
}
