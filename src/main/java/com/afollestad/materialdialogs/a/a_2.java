/*
 * Static helpers that read typed values from the current theme's attributes, do simple color math,
 * and show or hide the keyboard for a MaterialDialog's input field. Each attribute reader asks the
 * theme for a one-entry TypedArray, reads index 0 with a fallback, and recycles the array in a
 * finally block, so it is released even when the read throws. The ColorStateList reader and g work
 * together: a plain color in the theme becomes a state list whose disabled state is the same color
 * at 40% of its alpha.
 */
package com.afollestad.materialdialogs.a;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

@SuppressWarnings({"unused", "WeakerAccess"})
public class a_2 {

	// Only the alpha channel is scaled, e.g. opaque 255 * 0.4f rounds to 102; red, green and blue
	// are copied unchanged.
	public static int a(int color, float alphaValue) {
		int alpha = Math.round(Color.alpha(color) * alphaValue);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		return Color.argb(alpha, red, green, blue);
	}

	/** Get the theme's color value based on the provided attribute ID */
	public static int a(Context currentContext, int attr) {
		// With a default of 0, an unresolved attribute yields fully transparent black.
		return a(currentContext, attr, 0);
	}
	
	/** Get the theme's color value based on the provided attribute ID, with a default value */
	public static int a(Context currentContext, int attr, int defaultColor) {
		TypedArray ta = currentContext.getTheme().obtainStyledAttributes(new int[] {attr});
		try {
			return ta.getColor(0, defaultColor);
		} finally {
			ta.recycle();
		}
	}

	// Returns defaultValue when the attribute is absent or yields no state list; a raw color is
	// wrapped by g instead of being read as a state list.
	public static ColorStateList a(Context currentContext, int attr,
														ColorStateList defaultValue) {
		TypedArray ta = currentContext.getTheme().obtainStyledAttributes(new int[] {attr});
		try {
			ColorStateList result = null;
			TypedValue value = ta.peekValue(0);
			if (value != null) {
				if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
					value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
					return a_2.g(currentContext, value.data);
				}
				result = ta.getColorStateList(0);
			}
			if (result == null) {
				result = defaultValue;
			}
			return result;
		} finally {
			ta.recycle();
		}
	}

	// Context.getColor only exists from API 23, so older versions fall back to Resources.getColor.
	public static int b(Context context, int resId) {
		if (Build.VERSION.SDK_INT <= 22) return context.getResources().getColor(resId);
		else return context.getColor(resId);
	}

	public static String c(Context currentContext, int attr) {
		TypedValue out = new TypedValue();
		Resources.Theme theme = currentContext.getTheme();
		// Passing true follows references to the final value; out.string stays null when the
		// attribute does not resolve to a string.
		theme.resolveAttribute(attr, out, true);
		return (String) out.string;
	}

	// Encodes START, and any other value, as 0, CENTER as 1 and END as 2, the same codes the
	// reader below decodes.
	private static int a(GravityEnum alignment) {
		int integer = 0;
		switch (alignment) {
			case CENTER:
				integer = 1;
				break;
			case END:
				integer = 2;
				break;
		}
		return integer;
	}

	public static GravityEnum a(Context currentContext, int attr, GravityEnum defaultAlignment) {
		TypedArray ta = currentContext.getTheme().obtainStyledAttributes(new int[] {attr});
		try {
			// The default is encoded first so it goes through the same switch; unknown stored
			// values fall to START through the default label.
			int alignment = ta.getInt(0, a(defaultAlignment));
			switch (alignment) {
				default:
				case 0:
					return GravityEnum.START;
				case 1:
					return GravityEnum.CENTER;
				case 2:
					return GravityEnum.END;
			}
		} finally {
			ta.recycle();
		}
	}

	public static Drawable d(Context currentContext, int attr) {
		return a(currentContext, attr, (Drawable) null);
	}
	
	// The fallback is used only when the theme gives no drawable; d passes null, so its result can
	// be null.
	private static Drawable a(Context currentContext, int attr, Drawable fallback) {
		TypedArray ta = currentContext.getTheme().obtainStyledAttributes(new int[] {attr});
		try {
			Drawable d = ta.getDrawable(0);
			if (d == null && fallback != null)
				return fallback;
			return d;
		} finally {
			ta.recycle();
		}
	}

	// The -1 default lets callers tell an unset attribute from a real size.
	public static int e(Context currentContext, int attr) {
		return b(currentContext, attr, -1);
	}

	private static int b(Context currentContext, int attr, int defaultVal) {
		TypedArray ta = currentContext.getTheme().obtainStyledAttributes(new int[] {attr});
		try {
			// The dimension is converted from its unit to whole pixels using the display metrics.
			return ta.getDimensionPixelSize(0, defaultVal);
		} finally {
			ta.recycle();
		}
	}

	public static boolean a(Context currentContext, int attr, boolean defaultVal) {
		TypedArray ta = currentContext.getTheme().obtainStyledAttributes(new int[] {attr});
		try {
			return ta.getBoolean(0, defaultVal);
		} finally {
			ta.recycle();
		}
	}

	public static boolean f(Context currentContext, int attr) {
		return a(currentContext, attr, false);
	}

	/**
	 * Determines whether the color passed in is dark or not.
	 *
	 * @param color the color to check for the value of luminance
	 * @return {@code true} if the color is dark
	 */
	public static boolean a(int color) {
		// Weighted luminance: pure red (255,0,0) gives 1 - 0.299 = 0.701, so it counts as dark,
		// while white gives 0; alpha is ignored.
		double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color)
			+ 0.114 * Color.blue(color)) / 255;
		return darkness >= 0.5;
	}

	public static void a(View v, Drawable d) {
		// View.setBackground exists only from Jelly Bean, so older versions use the deprecated
		// setter.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			//noinspection deprecation
			v.setBackgroundDrawable(d);
		else v.setBackground(d);
	}

	// Throws ClassCastException unless di is a MaterialDialog, and does nothing when the dialog
	// has no input field; posting defers focus and the keyboard request to the view's message
	// queue.
	@SuppressWarnings("deprecation")
	public static void a(final DialogInterface di, final MaterialDialog.Builder contextProvider) {
		final MaterialDialog dialog = (MaterialDialog) di;
		if (dialog.getInputEditText() != null) {
			dialog.getInputEditText().post(new Runnable() {
				@Override
				public void run() {
					dialog.getInputEditText().requestFocus();
					InputMethodManager imm = (InputMethodManager)
						contextProvider.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null)
						imm.showSoftInput(dialog.getInputEditText(), InputMethodManager.SHOW_IMPLICIT);
				}
			});
		}
	}

	// Mirrors the method above but hides the keyboard; it still requests focus on the input before
	// hiding.
	@SuppressWarnings("deprecation")
	public static void b(final DialogInterface di, final MaterialDialog.Builder contextProvider) {
		final MaterialDialog dialog = (MaterialDialog) di;
		if (dialog.getInputEditText() != null) {
			dialog.getInputEditText().post(new Runnable() {
				@Override
				public void run() {
					dialog.getInputEditText().requestFocus();
					InputMethodManager imm = (InputMethodManager)
						contextProvider.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						// The input's window token identifies which window's keyboard to close;
						// flag 0 requests no special behavior.
						imm.hideSoftInputFromWindow(dialog.getInputEditText().getWindowToken(), 0);
					}
				}
			});
		}
	}

	// A color of 0 is treated as unset and replaced with the theme's textColorPrimary. State lists
	// match the first spec that fits, so the disabled spec must come before the empty spec, which
	// matches every state.
	public static ColorStateList g(Context context, int color) {
		final int fallback = a_2.a(context, android.R.attr.textColorPrimary);
		if (color == 0) color = fallback;

		return new ColorStateList(
			new int[][]{
				new int[]{-android.R.attr.state_enabled},
				new int[]{}
			},
			new int[]{
				a_2.a(color, 0.4f), // disabled
				color
			}
		);
	}
}
