/*
 * Builds a colour picker around one float[3] array of hue, saturation and brightness. The
 * constructor loads it from the starting colour, and both touch listeners write into it. update()
 * repaints the views and moves the marks from it, and OK converts it back to a colour. Touch
 * positions are divided by the square's dimensions and clamped to 0..1. This makes every drag,
 * even one past the edges, land on a valid colour. The hue bar is measured against the square's
 * height, so the two must be equally tall for the marks to line up.
 */
package bradezo.library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bradezo.coloring.pages.R;

/**
 * Colour picker dialog: a square of saturation (across) and brightness (down) for the current
 * hue, with a hue bar beside it (hue 0 at its top, 360 at its bottom). Touching or dragging on
 * either changes the new colour, shown beside the colour that the dialog opened with. OK hands
 * the new colour to the listener; Cancel and Back call onCancel.
 */
public class AmbilWarnaDialog {
	public interface OnAmbilWarnaListener {
		void onCancel(AmbilWarnaDialog dialog);
		void onOk(AmbilWarnaDialog dialog, int color);
	}

	private final AlertDialog dialog;
	private final float[] hsv = new float[3];
	/**
	 * hueLeft is the hue bar's left edge in the shared layout: the square's width plus the spacer.
	 */
	private final float hsvWidth, hsvHeight, hueLeft, hueWidth;
	private final ImageView viewCursor, viewTarget;
	private final View viewNewColor;
	private final GradientDrawable hueGradient;

	public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener) {
		// Fills hsv before any view exists, so the first update() can draw the starting colour.
		Color.colorToHSV(color, hsv);
		Resources res = context.getResources();
		hsvWidth = res.getDimension(R.dimen.ambilwarna_hsvWidth);
		hsvHeight = res.getDimension(R.dimen.ambilwarna_hsvHeight);
		hueWidth = res.getDimension(R.dimen.ambilwarna_hueWidth);
		hueLeft = hsvWidth + res.getDimension(R.dimen.ambilwarna_spacer);

		View view = LayoutInflater.from(context).inflate(R.layout.ambilwarna_dialog, null);
		viewCursor = (ImageView) view.findViewById(R.id.ambilwarna_cursor);
		viewTarget = (ImageView) view.findViewById(R.id.ambilwarna_target);
		viewNewColor = view.findViewById(R.id.ambilwarna_warnaBaru);
		// The box for the old colour is set once and never changes; only the box for the new
		// colour follows the touches.
		view.findViewById(R.id.ambilwarna_warnaLama).setBackgroundColor(color);

		// White to the pure hue across, under clear to black down.
		hueGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[] {Color.WHITE, Color.WHITE});
		GradientDrawable dark = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] {Color.TRANSPARENT, Color.BLACK});
		View viewSatBri = view.findViewById(R.id.ambilwarna_viewSatBri);
		// The order matters: the black-to-clear layer lies over the hue layer, so brightness
		// darkens the whole square.
		viewSatBri.setBackground(new LayerDrawable(new Drawable[] {hueGradient, dark}));

		view.findViewById(R.id.ambilwarna_viewHue).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch halfway down the bar, y = hsvHeight / 2, gives 360 × 0.5 = hue 180.
				hsv[0] = 360f * clamp(event.getY() / hsvHeight);
				update();
				// Returning true keeps the move events of the same drag coming to this listener.
				return true;
			}
		});
		viewSatBri.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching at x = 1000 on a narrower square clamps to saturation 1, and y = 0
				// gives brightness 1.
				hsv[1] = clamp(event.getX() / hsvWidth);
				hsv[2] = 1f - clamp(event.getY() / hsvHeight);
				update();
				return true;
			}
		});

		dialog = new AlertDialog.Builder(context)
				.setView(view)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onOk(AmbilWarnaDialog.this, Color.HSVToColor(hsv));
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onCancel(AmbilWarnaDialog.this);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface d) {
						listener.onCancel(AmbilWarnaDialog.this);
					}
				})
				.create();
		// Needed once here, since no touch has happened yet to place the marks or colour the
		// square.
		update();
	}

	public void show() {
		dialog.show();
	}

	private static float clamp(float f) {
		return Math.max(0f, Math.min(1f, f));
	}

	/** Repaints the square for the hue, the new-colour box, and moves both marks. */
	private void update() {
		hueGradient.setColors(new int[] {Color.WHITE, Color.HSVToColor(new float[] {hsv[0], 1f, 1f})});
		viewNewColor.setBackgroundColor(Color.HSVToColor(hsv));
		// The cursor stays at the hue bar's horizontal middle and slides down with the hue.
		centreOn(viewCursor, hueLeft + hueWidth / 2, hsv[0] / 360f * hsvHeight);
		centreOn(viewTarget, hsv[1] * hsvWidth, (1f - hsv[2]) * hsvHeight);
	}

	private static void centreOn(ImageView mark, float x, float y) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mark.getLayoutParams();
		// Subtracting half the drawable's intrinsic size puts the mark's centre, not its corner,
		// on the point; the cast requires the marks to sit in a RelativeLayout.
		params.leftMargin = (int) (x - mark.getDrawable().getIntrinsicWidth() / 2);
		params.topMargin = (int) (y - mark.getDrawable().getIntrinsicHeight() / 2);
		mark.setLayoutParams(params);
	}
}
