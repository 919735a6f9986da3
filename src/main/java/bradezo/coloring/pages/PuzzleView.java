/*
 * A coloring-page view that scales a picture resource to the area above the control row, turns it
 * into a black outline, and lets the user either draw smooth strokes or flood-fill regions bounded
 * by that outline. Width, Height, the pixel arrays, the paints and the history list are static and
 * set up by PuzzleViewInit, which must run before SetPicture or any touch. Every stroke or fill is
 * appended to HistoryAction; UnDo drops the last entry and replays the rest onto a white canvas.
 * onDraw composites the offscreen bitmap, the stroke in progress, optional accessory icons and the
 * three color buttons.
 */
package bradezo.coloring.pages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class PuzzleView extends View {

    /**
     * Offscreen image holding everything the user has colored; mCanvas draws into it and onDraw
     * copies it to the screen.
     */
    static Bitmap mBitmap;
    /**
     * The scaled picture after its non-transparent pixels are made black; it is redrawn over the
     * colors after each change so outlines stay on top.
     */
    public static Bitmap orig;
    static Matrix orig_matrix;
    private Canvas mCanvas;
    private static Path mPath;
    private Paint mBitmapPaint;

    public static Paint mPaint;
    private static Paint mControlPaint;
    static Paint ControlPaint;

    public static Context MyContext;

    public static ArrayList<HistoryElem> HistoryAction;
    /**
     * Size of the drawing area: the full screen width, and the screen height minus the button row
     * and the ad height. pixels_len is Width * Height, e.g. 480 x 700 gives 336000.
     */
    static int Width, Height, pixels_len;
    /**
     * pixels is a working copy of mBitmap used by the fill; transparent_pixels is the outline
     * mask, where any pixel with non-zero alpha is a wall the fill cannot cross.
     */
    static int[] pixels, transparent_pixels;


    /**
     * Strip from the bottom of the drawing area to the bottom of the screen, painted black behind
     * the color buttons.
     */
    static RectF ControlRect = new RectF();

    RectF rect = new RectF();
    RectF rect_out = new RectF();

    Paint paint = new Paint();

    /**
     * Queue of row spans already filled whose neighbours above and below still need scanning;
     * pixelsChecked marks pixels visited in the current fill. Prepare rebuilds both for each fill.
     */
    protected Queue<FloodFillRange> ranges;
    protected boolean[] pixelsChecked;
    protected int[] startColour = new int[3];

    public PuzzleView(Context c, AttributeSet attrs) {
        super(c, attrs);
        MyContext = c;
        setFocusable(true);
        setFocusableInTouchMode(true);
        
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

    }

    /**
     * Sizes the pixel arrays and creates mPath, mPaint and HistoryAction, all of which SetPicture
     * and the touch handlers use, so it must be called first; it reads the layout of the first
     * color button and the ad height from Main.
     */
    public static void PuzzleViewInit() {
        ViewGroup.LayoutParams bparams = Main.c1Button.getLayoutParams();
        Height = Main.dm.heightPixels - bparams.height - Main.adparams_height;
        Width = Main.dm.widthPixels;
        pixels_len = Width * Height;

        // Requests collection before allocating two int arrays the size of the whole drawing area.
        System.gc();
        pixels = new int[pixels_len];
        transparent_pixels = new int[pixels_len];

        ControlRect.top = Height;
        ControlRect.left = 0;
        ControlRect.bottom = Main.dm.heightPixels;
        ControlRect.right = Width;

        ControlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ControlPaint.setColor(Color.BLACK);

        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(12);

        mControlPaint = new Paint();
        mControlPaint.setAntiAlias(true);

        HistoryAction = new ArrayList<HistoryElem>();

    }

    public static Context GetContext() {
        return MyContext;
    }

    /**
     * Any entry that is not exactly Color.TRANSPARENT (0) becomes opaque black, so even a
     * zero-alpha pixel with non-zero RGB turns into a wall; only the first pixels_len entries are
     * touched.
     */
    public static void ConvertAllNonTransparent2Black(int[] transparent_pixels) {
        for (int x = 0; x < pixels_len; x++) {
            if (transparent_pixels[x] != Color.TRANSPARENT)
                transparent_pixels[x] = Color.BLACK;
        }

    }

    /**
     * Clears the history, creates a blank offscreen bitmap and loads the active picture. Because
     * orig and FillBitmap are the same object, the later getPixels into pixels reads the already
     * blackened image.
     */
    public void SetPicture() {
        Context context = getContext();

        if (orig_matrix == null)
            orig_matrix = new Matrix();

        mBitmap = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        HistoryAction.clear();

        Bitmap FillBitmap = null;

        try {
            FillBitmap = BitmapFactory.decodeResource(context.getResources(), Main.Imgid[Main.ActiveInd]);
            FillBitmap = Bitmap.createScaledBitmap(FillBitmap, Width, Height, true);
            orig = FillBitmap;

            FillBitmap.getPixels(transparent_pixels, 0, Width, 0, 0, Width, Height);

            ConvertAllNonTransparent2Black(transparent_pixels);
            orig.setPixels(transparent_pixels, 0, Width, 0, 0, Width, Height);

            FillBitmap.getPixels(pixels, 0, Width, 0, 0, Width, Height);


            // White background first, then the outline; the SRC_IN black filter draws every
            // visible pixel of orig as black while keeping its alpha.
            mCanvas.drawColor(Color.WHITE);
            paint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
            mCanvas.drawBitmap(orig, orig_matrix, paint);

            invalidate();
        } catch (OutOfMemoryError e) {
            // On running out of memory the same steps are retried once after recycling; a second
            // failure is not caught here.
            if (FillBitmap != null) FillBitmap.recycle();
            System.gc();

            FillBitmap = BitmapFactory.decodeResource(context.getResources(), Main.Imgid[Main.ActiveInd]);
            FillBitmap = Bitmap.createScaledBitmap(FillBitmap, Width, Height, true);
            orig = FillBitmap;

            FillBitmap.getPixels(transparent_pixels, 0, Width, 0, 0, Width, Height);

            ConvertAllNonTransparent2Black(transparent_pixels);
            orig.setPixels(transparent_pixels, 0, Width, 0, 0, Width, Height);

            FillBitmap.getPixels(pixels, 0, Width, 0, 0, Width, Height);


            mCanvas.drawColor(Color.WHITE);
            paint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
            mCanvas.drawBitmap(orig, orig_matrix, paint);

            invalidate();
        }
    }


    /**
     * Draws a color swatch as a filled circle inside a white ring. For a button with top 100 and
     * height 60, active gives the circle 102..158 inside a ring 100..160; inactive gives 107..146
     * inside 105..148, so inactive swatches look smaller.
     */
    void SetRectDimention(Button b, Canvas canvas, boolean isActive, int DrawColor) {

        if (isActive) {
            rect.top = b.getTop() + 2;
            rect.left = b.getLeft() + 2;
            rect.bottom = b.getTop() + b.getHeight() - 2;
            rect.right = b.getLeft() + b.getWidth() - 2;

            rect_out.top = b.getTop();
            rect_out.left = b.getLeft();
            rect_out.bottom = b.getTop() + b.getHeight();
            rect_out.right = b.getLeft() + b.getWidth();
        } else {
            rect.top = b.getTop() + 7;
            rect.left = b.getLeft() + 7;
            rect.bottom = b.getTop() + b.getHeight() - 14;
            rect.right = b.getLeft() + b.getWidth() - 14;

            rect_out.top = b.getTop() + 5;
            rect_out.left = b.getLeft() + 5;
            rect_out.bottom = b.getTop() + b.getHeight() - 12;
            rect_out.right = b.getLeft() + b.getWidth() - 12;
        }

        mControlPaint.setColor(Color.WHITE);
        canvas.drawArc(rect_out, 0, 360, true, mControlPaint);
        mControlPaint.setColor(DrawColor);
        canvas.drawArc(rect, 0, 360, true, mControlPaint);
    }


    /**
     * The swatch whose index equals Main.ActiveColorInd is drawn in the active (larger) style; the
     * other two use the inactive style.
     */
    private void DrawControlButtons(Canvas canvas) {
        canvas.drawRect(ControlRect, ControlPaint);

        if (Main.ActiveColorInd == 0)
            SetRectDimention(Main.c1Button, canvas, true, Main.DrawColor[0]);
        else
            SetRectDimention(Main.c1Button, canvas, false, Main.DrawColor[0]);

        if (Main.ActiveColorInd == 1)
            SetRectDimention(Main.c2Button, canvas, true, Main.DrawColor[1]);
        else
            SetRectDimention(Main.c2Button, canvas, false, Main.DrawColor[1]);

        if (Main.ActiveColorInd == 2)
            SetRectDimention(Main.c3Button, canvas, true, Main.DrawColor[2]);
        else
            SetRectDimention(Main.c3Button, canvas, false, Main.DrawColor[2]);

    }


    private void DrawAccsesories(Canvas canvas) {
        // Icons are stacked above the settings button, each one button height plus 6 px higher;
        // DoAccsesoriesPress uses the same step to map a tap back to an icon.
        float ButtonHeightWithPadding = Main.settingButton.getHeight() + 6;

        canvas.drawBitmap(Main.bShare, Main.settingButton.getLeft(),
                Main.settingButton.getTop() - ButtonHeightWithPadding, null);

        canvas.drawBitmap(Main.bSave, Main.settingButton.getLeft(),
                Main.settingButton.getTop() - 2 * ButtonHeightWithPadding, null);

        canvas.drawBitmap(Main.bMore, Main.settingButton.getLeft(),
                Main.settingButton.getTop() - 3 * ButtonHeightWithPadding, null);

        canvas.drawBitmap(Main.bBuy, Main.settingButton.getLeft(),
                Main.settingButton.getTop() - 4 * ButtonHeightWithPadding, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (mBitmap != null) {
                canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
                canvas.drawPath(mPath, mPaint);
            }


            if (Main.isDrawAccsesories)
                DrawAccsesories(canvas);

            DrawControlButtons(canvas);

            mControlPaint.setColor(Main.DrawColor[Main.ActiveColorInd]);
        } catch (NullPointerException e) {
            Log.d("ERRORRRRRRRRRRRR", "Null PointerException");
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {

            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);

            mCanvas.drawColor(Color.WHITE);
            paint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
            mCanvas.drawBitmap(orig, orig_matrix, paint);
        } catch (OutOfMemoryError e) {
            Log.d("onSizeChanged:", "OutOfMemoryError, width = " + Integer.toString(w)
                    + " height = " + Integer.toString(h));
            mBitmap.recycle();
            System.gc();

            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);

            mCanvas.drawColor(Color.WHITE);
            paint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
            mCanvas.drawBitmap(orig, orig_matrix, paint);

        }
    }

    /**
     * Last accepted touch point; movements smaller than TOUCH_TOLERANCE pixels on both axes are
     * ignored.
     */
    private float mX, mY;
    private static final float TOUCH_TOLERANCE = 4;

    private void touch_start(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
        // The stroke color is taken once, at touch down, from the active color index.
        mPaint.setColor(Main.DrawColor[Main.ActiveColorInd]);

    }

    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // Each accepted move adds a curve ending at the midpoint of the previous and new points,
        // with the previous point as control. From (10,10) to (16,12): dx is 6, so the curve ends
        // at (13,11).
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    private void touch_up() {
        // Ends the path at the last accepted point before committing it to the offscreen bitmap.
        mPath.lineTo(mX, mY);
        // commit the path to our offscreen
        mCanvas.drawPath(mPath, mPaint);

        Add2History(0, 0, mPath, HistoryElem.ELEMENT_TYPE.LINE, mPaint.getColor(), mPaint);

        // kill this so we don't double draw
        mPath.reset();
    }

    /**
     * Removes the last history entry, repaints white plus outline, then replays the remaining
     * entries in their original order. Fills only respect the outline mask, not earlier colors, so
     * order decides which color wins where strokes and fills overlap.
     */
    public void UnDo() {
        if (!HistoryAction.isEmpty()) {

            HistoryElem el1 = HistoryAction.remove(HistoryAction.size() - 1);
            el1.free();
            mCanvas.drawColor(Color.WHITE);
            paint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
            mCanvas.drawBitmap(orig, orig_matrix, paint);

            for (int i = 0; i < HistoryAction.size(); ++i) {
                HistoryElem el = HistoryAction.get(i);

                if (el.getType() == HistoryElem.ELEMENT_TYPE.FILL) {

                    // A fill is replayed by loading the current bitmap into pixels, filling at the
                    // stored point with the stored color, and writing the result back.
                    mBitmap.getPixels(pixels, 0, Width, 0, 0, Width, Height);
                    FloodFill(el.getX(), el.getY(), el.getNewColor(), Color.BLACK);
                    mBitmap.setPixels(pixels, 0, Width, 0, 0, Width, Height);
                    mCanvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);


                } else {
                    Path path = el.getPath();
                    Paint paint = el.getPaint();
                    mCanvas.drawPath(path, paint);

                }
            }
            // Outline is drawn once more so replayed strokes do not cover it.
            paint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
            mCanvas.drawBitmap(orig, orig_matrix, paint);

        }
        invalidate();
    }

    private void Add2History(int x, int y, Path path, HistoryElem.ELEMENT_TYPE type,
                             int newCol, Paint paint) {
        HistoryElem el = new HistoryElem(x, y, path, type, newCol, paint);
        HistoryAction.add(el);
    }

    // Interface to handle user actions

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventaction = event.getAction();
        // Touch coordinates are truncated to whole pixels for indexing.
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (eventaction) {
            case MotionEvent.ACTION_DOWN:
                // Fill mode fills only on ACTION_UP; other modes draw on down, move and up.
                if (Main.Mode != Main.COLORING_FILL && !Main.isDrawAccsesories)
                    touch_start(x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                if (Main.Mode != Main.COLORING_FILL && !Main.isDrawAccsesories)
                    touch_move(x, y);

                break;

            case MotionEvent.ACTION_UP:
                if (Main.isDrawAccsesories)
                    DoAccsesoriesPress(x, y);
                else {
                    // fill mode is flood fill, anything else draws lines
                    if (Main.Mode == Main.COLORING_FILL) {
                        // Fills only when the tap lies inside the drawing area, so taps on the
                        // control strip are ignored.
                        if ((y < Height) && (y >= 0) && (x < Width) && (x >= 0)) {
                            try {
                                mBitmap.getPixels(pixels, 0, Width, 0, 0, Width, Height);

                                // The history entry is added before filling, recording the tap
                                // point and color so UnDo can replay it.
                                Add2History(x, y, mPath, HistoryElem.ELEMENT_TYPE.FILL,
                                        Main.DrawColor[Main.ActiveColorInd], mBitmapPaint);
                                FloodFill(x, y, Main.DrawColor[Main.ActiveColorInd], Color.BLACK);

                                mBitmap.setPixels(pixels, 0, Width, 0, 0, Width, Height);
                                mCanvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);

                            } catch (IllegalArgumentException e) {

                                // Bitmap.getPixels and setPixels throw this when the requested
                                // area exceeds the bitmap; Height is then recomputed from the
                                // current layout.
                                ViewGroup.LayoutParams bparams = Main.c1Button.getLayoutParams();
                                Height = Main.dm.heightPixels - bparams.height - Main.adparams_height;
                            }
                        }
                    } else {
                        touch_up();
                        // Outline is redrawn over the new stroke so black lines stay visible.
                        paint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
                        mCanvas.drawBitmap(orig, orig_matrix, paint);


                    }
                }
                break;
        }
        invalidate();
        // Returning true keeps the view receiving the move and up events of the gesture.
        return true;
    }

    void DoAccsesoriesPress(int x, int y) {
        final int StartX = Main.settingButton.getLeft();

        if (x > StartX && x < Main.settingButton.getWidth() + StartX) {
            // Maps a tap to an icon index by the same spacing as DrawAccsesories. With the button
            // top at 800 and height 60 the step is 66; y = 700 gives (800 - 700) / 66 = 1, so type
            // 2, and y = 790 gives type 1.
            Main.AccsesoriesType = 1 + (Main.settingButton.getTop() - y) /
                    (Main.settingButton.getHeight() + 6);

            // Accessory mode ends only when the computed type is a known one.
            if (Main.AccsesoriesType <= Main.LAST_ACCSESORIES) {
                Main.isDrawAccsesories = false;
            }
        }
    }


    /**
     * Fills the area around the point (x, y) with fill_color, bounded by the
     * non-transparent pixels of the picture.
     */
    public void FloodFill(int x, int y, int fill_color, int border_color) {

        // A point on the outline is a wall, not an area: nothing is filled.
        if (((transparent_pixels[x + (Width * y)] >> 24) & 0xff) != 0)
            return;

        // Scanline fill: LinearFill paints a whole run of the row and queues it, then each queued
        // run tries the rows above and below. The caller must load pixels from mBitmap before and
        // write them back after; x and y must be inside the area.
        Prepare();

        int startPixel = pixels[x + (Width * y)];

        startColour[0] = (startPixel >> 16) & 0xff;
        startColour[1] = (startPixel >> 8) & 0xff;
        startColour[2] = startPixel & 0xff;

        LinearFill(x, y, fill_color);

        while (ranges.size() > 0) {
            FloodFillRange range = ranges.remove();
            int upY = range.Y - 1;

            int downY = range.Y + 1;

            // Indexes of the pixels directly below and above range.startX, advanced together with
            // i. When Y is 0 the upper index is negative, but range.Y > 0 is tested first so it is
            // never read.
            int downPxIdxSt = Width * (range.Y + 1) + range.startX;


            int upPxIdxSt = Width * (range.Y - 1) + range.startX;

            for (int i = range.startX; i <= range.endX; i++) {
                // A neighbour starts a new run only if it is unvisited and transparent in the
                // mask; that run marks all its pixels, so other pixels of the same run are
                // skipped.
                if (range.Y > 0 && (!pixelsChecked[upPxIdxSt])
                        && (((transparent_pixels[upPxIdxSt] >> 24) & 0xff) == 0))
                    LinearFill(i, upY, fill_color);
                if ((range.Y < (Height - 1))
                        && (!pixelsChecked[downPxIdxSt])
                        && (((transparent_pixels[downPxIdxSt] >> 24) & 0xff) == 0))
                    LinearFill(i, downY, fill_color);
                downPxIdxSt++;
                upPxIdxSt++;
            }
        }
    }


    /**
     * Finds the furthermost left and right boundaries of the fill area on a
     * given y coordinate, starting from a given x coordinate, filling as it
     * moves, and queues the filled range.
     */
    public void LinearFill(int x, int y, int fillColour) {
        // do left
        int lFillLoc = x;
        // Walks left from the start, painting and marking each pixel until the row edge, a visited
        // pixel or a wall, then steps back one. With walls at x = 3 and x = 9 and a start at 5,
        // the left pass stops with lFillLoc = 4, the right pass with rFillLoc = 8, and the range
        // 4..8 is queued.
        int pxIdx = (Width * y) + x;

        while (true) {

            pixels[pxIdx] = fillColour;
            pixelsChecked[pxIdx] = true;
            lFillLoc--;
            pxIdx--;

            // lFillLoc < 0 is tested first so the index, which then points at the previous row's
            // last pixel, is never read.
            if (lFillLoc < 0 || pixelsChecked[pxIdx]
                    || (((transparent_pixels[pxIdx] >> 24) & 0xff) != 0)) {
                break;
            }
        }
        lFillLoc++;


        // do right
        int rFillLoc = x;
        pxIdx = (Width * y) + x;

        while (true) {

            pixels[pxIdx] = fillColour;
            pixelsChecked[pxIdx] = true;
            ++rFillLoc;
            ++pxIdx;

            // rFillLoc >= Width is tested first for the same reason: pxIdx then points at the next
            // row's first pixel.
            if (rFillLoc >= Width
                    || pixelsChecked[pxIdx]
                    || (((transparent_pixels[pxIdx] >> 24) & 0xff) != 0))

                break;
        }
        rFillLoc--;

        FloodFillRange r = new FloodFillRange(lFillLoc, rFillLoc, y);
        ranges.offer(r);
    }


    protected void Prepare() {
        // Fresh arrays for every fill, so each starts with nothing visited; this allocates
        // pixels_len booleans per fill.
        pixelsChecked = new boolean[pixels_len];

        ranges = new LinkedList<FloodFillRange>();
    }

    /**
     * An inclusive span startX..endX on row Y that has already been painted.
     */
    protected class FloodFillRange {
        public int startX;

        public int endX;

        public int Y;

        public FloodFillRange(int startX, int endX, int y) {
            this.startX = startX;
            this.endX = endX;
            this.Y = y;
        }
    }

}
