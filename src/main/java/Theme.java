/*
 * Shared constants for implementing classes: the 101 by 80 screen rectangle and six system fonts,
 * plain and bold, in small, medium and large sizes.
 */
import javax.microedition.lcdui.Font;

public interface Theme {

    /**
     * Matches the hard-coded clip in Util.clipToScreen, so change both together.
     */
    public static final Rect screenBounds = new Rect(0, 0, 101, 80);

    public static final Font smallFont =
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public static final Font smallBoldFont =
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    public static final Font plainFont =
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    public static final Font boldFont =
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    public static final Font largeFont =
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);

    public static final Font largeBoldFont =
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

}
