/*
 * Draws one frame of a source image at a screen point. draw aligns the frame by anchor and narrows
 * the Graphics clip to its overlap with the given clip. It then draws the whole image shifted so
 * that only the frame shows.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite implements Theme {

    private final Image image;
    private final Rect screenRect = new Rect();
    private final Rect frame = new Rect();
    private final int flags;

    public Sprite(Image _image, int x, int y, int w, int h) {
        this(_image, x, y, w, h, 0);
    }

    public Sprite(Image _image, int x, int y, int w, int h, int _flags) {
        image = _image;
        frame.setRect(x, y, w, h);
        flags = _flags;
    }

    public final int width() {
        return frame.width();
    }

    public final int height() {
        return frame.height();
    }

    private final void computeScreenRect(
            int px, int py, int anchor, int flags, Rect result) {
        result.setRect(px + Util.alignOffset(anchor, frame.width()),
            py + Util.alignOffset(anchor >> 2, frame.height()),
            frame.width(), frame.height());
    }

    /**
     * Leaves g's clip set to the drawn area. Example: a frame at source (29, 0), 30 wide, drawn at
     * (10, 5) with anchor 0 draws the image at (-19, 5), clipped to x 10 to 40. The method is
     * synchronized because screenRect is shared.
     */
    public synchronized void draw(
            Graphics g, int px, int py, int anchor, int flags, Rect clip) {
        int drawX = px + Util.alignOffset(anchor, frame.width());
        int drawY = py + Util.alignOffset(anchor >> 2, frame.height());

        computeScreenRect(px, py, anchor, flags, screenRect);
        if (Rect.intersect(screenRect, clip, screenRect)) {
            g.setClip(screenRect.left, screenRect.top,
                    screenRect.width(), screenRect.height());

            int x = -frame.left;
            int y = -frame.top;

			g.drawImage(image, drawX + x, drawY + y, 0);
        }
    }

}
