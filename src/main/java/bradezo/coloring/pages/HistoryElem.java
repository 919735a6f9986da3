package bradezo.coloring.pages;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One fill or stroke, as UnDo replays it. The path and the paint are copies, because PuzzleView
 * resets its path after each stroke and changes its paint later.
 */
public class HistoryElem {
	public enum ELEMENT_TYPE {LINE, FILL};

	private final int x, y, newColor;
	private final ELEMENT_TYPE type;
	private Path path;
	private Paint paint;

	public HistoryElem(int x, int y, Path path, ELEMENT_TYPE type, int newCol, Paint paint) {
		this.x = x;
		this.y = y;
		this.path = new Path(path);
		this.type = type;
		this.newColor = newCol;
		this.paint = new Paint(paint);
	}

	public ELEMENT_TYPE getType() { return type; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getNewColor() { return newColor; }
	public Path getPath() { return path; }
	public Paint getPaint() { return paint; }

	/** Drops the copies once the record is taken out of the history. */
	public void free() {
		path = null;
		paint = null;
	}
}
