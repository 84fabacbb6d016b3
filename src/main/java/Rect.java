/**
 * Axis-aligned rectangle with exclusive right and bottom edges, used for clip arithmetic.
 */
public final class Rect {

    public int left, top, right, bottom;

    public Rect() {
        left = top = right = bottom = 0;
    }

    public Rect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    private final void setBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Example: setRect(10, 5, 4, 3) gives right 14 and bottom 8, and width() returns 4.
     */
    public final void setRect(int x, int y, int width, int height) {
        left = x;
        top = y;
        right = x + width;
        bottom = y + height;
    }

    public final int width() {
        return right - left;
    }

    public final int height() {
        return bottom - top;
    }

    /**
     * A zero width or height counts as empty, so rectangles that only touch do not intersect.
     */
    private final boolean isEmpty() {
        return left >= right || top >= bottom;
    }

    /**
     * All four bounds are evaluated before setBounds writes them, so result may be first or second
     * itself, as Sprite.draw relies on.
     */
    public static boolean intersect(Rect first, Rect second, Rect result) {
        result.setBounds(
            Math.max(first.left, second.left),
            Math.max(first.top, second.top),
            Math.min(first.right, second.right),
            Math.min(first.bottom, second.bottom));
        return !result.isEmpty();
    }
}
