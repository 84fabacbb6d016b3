/*
 * Static helpers for loading images and sprites, drawing aligned text, checking record stores,
 * drawing random numbers and loading the text table. Every drawing helper resets the clip to the
 * 101 by 80 screen. The text helpers measure with the font already set on the Graphics, so the
 * wrappers set a font first. Load and query errors are logged and become null or false returns,
 * except in loadTexts.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class Util implements Theme {

    public static final ByteArrayOutputStream logBuffer =
        new ByteArrayOutputStream(1000);

    public static final DataOutputStream logStream =
        new DataOutputStream(logBuffer);

    private static Random random = new Random(System.currentTimeMillis());

    public static String[] texts;

    public static void log(String msg) {
        System.out.println(msg);
    }

    /**
     * Returns null when the resource cannot be read; imageCount counts only successful loads.
     */
    public static Image loadImage(String name) {
        Image image = null;
        try {
			log("loading image: "+name);
			image = Image.createImage(name);
			Midlet.imageCount++;
		} catch (IOException ioex) {
			log( ioex.toString() );
			ioex.printStackTrace();
		}
        return image;
    }

    public static Sprite createSprite(
            Image _image, int hcells, int vcells, int index) {
        return createSpriteFlagged(_image, hcells, vcells, index, 0);
    }

    /**
     * Cuts cell number index from an hcells by vcells grid, counting cells row by row. Example: a
     * 60 by 40 image with 3 by 2 cells and index 4 gives x 20, y 20 and size 20 by 20. A null
     * image or a zero cell count throws inside the try and yields null. anchor becomes the
     * Sprite's flags.
     */
    public static Sprite createSpriteFlagged(
            Image _image, int hcells, int vcells, int index, int anchor) {
        Sprite lastSprite = null;
        try {
            int aW = _image.getWidth();
            int aH = _image.getHeight();

            // The column is multiplied before dividing, so x can pass column times w by a pixel.
            // Example: 62 wide in 3 cells, column 2, gives x 41 while w is 20.
            int x = (index % hcells) * aW / hcells;
            int y = (index / hcells) * aH / vcells;
            int w = aW / hcells;
            int h = aH / vcells;

            lastSprite = new Sprite(_image, x, y, w, h, anchor);
        } catch (Exception ex) {
            log(ex.toString());
            ex.printStackTrace();
        }
        return lastSprite;
    }

    public static void clipToScreen(Graphics g) {
        g.setClip(0, 0, 101, 80);
    }

    public static void clipToRect(Graphics g, Rect r) {
        g.setClip(r.left, r.top, r.width(), r.height());
    }

    // bit 1 centres, bit 2 aligns to the far edge
    public static int alignOffset(int anchor, int size) {
        int result = 0;
        // Graphics.HCENTER is 1, and centring wins when both bits are set. Callers shift anchor
        // right by two for the vertical offset, so 5 centres both ways and 2 right-aligns with no
        // vertical shift. Halving truncates, so size 7 gives -3.
        if ((anchor & Graphics.HCENTER) != 0) {
            result = -size / 2;
        } else if ((anchor & 2) != 0) {
            result = -size;
        }
        return result;
    }

    public static void drawTextSmall(
            String text, Graphics g, int x, int y, int anchor, int color) {
        final Font f = g.getFont();
        // The text is measured with g's previous font, before smallFont is set, so the alignment
        // fits smallFont only if it was already current.
        final int w = f.stringWidth(text);
        final int h = f.getHeight();

        x += alignOffset(anchor, w);
        y += alignOffset(anchor >> 2, h);

        g.setFont(smallFont);
        clipToScreen(g);
        g.setColor(color);
        g.drawString(text, x, y, 0);
    }

    public static void drawTextBold(
            String text, Graphics g, int x, int y, int anchor, int color)
    {
        final Font f = g.getFont();
        final int w = f.stringWidth(text);
        final int h = f.getHeight();

        x += alignOffset(anchor, w);
        y += alignOffset(anchor >> 2, h);
        
        g.setFont(smallBoldFont);
        clipToScreen(g);
        g.setColor(color);
        g.drawString(text, x, y, 0);
    }

    public static void drawTextShadow(
            String text, Graphics g, int x, int y, int anchor, int color) {
        final Font f = g.getFont();
        final int w = f.stringWidth(text);
        final int h = f.getHeight();

        x += alignOffset(anchor, w);
        y += alignOffset(anchor >> 2, h);

        clipToScreen(g);
        g.setColor(0);
        // A black copy is drawn one pixel down and right, then the coloured text over it.
        g.drawString(text, x + 1, y + 1, 0);
        g.setColor(color);
        g.drawString(text, x, y, 0);
    }

    public static void drawTitle(String text, Graphics g) {
        g.setFont(boldFont);
        drawTextShadow(text, g, 50, 13, Graphics.HCENTER, 0xffffff);
    }

    public static void drawHint(String text, Graphics g) {
        g.setFont(smallBoldFont);
        g.setColor(-1);
        clipToScreen(g);
        g.drawString(text, 5, 80, 0);
    }

    public static void drawStatus(String text, Graphics g) {
        g.setFont(smallBoldFont);
        clipToScreen(g);
        // Anchor 2 puts the text's right edge at x 96.
        drawTextBold(text, g, 96, 80, 2, -1);
    }

    public static void drawMessageLow(String text, Graphics g) {
        g.setFont(boldFont);
        drawTextShadow(text, g, 50, 55, 5,
                Game.textColor);
    }

    public static void drawMessageHigh(String text, Graphics g) {
        g.setFont(boldFont);
        drawTextShadow(text, g, 50, 35, 5,
                Game.textColor);
    }

    public static void deleteRecord(String name) {
        log("deleteRS(" + name + ")");
        try {
            // Checking for the store first makes deleting an absent store do nothing instead of
            // throwing.
            if (hasRecord(name)) {
                RecordStore.deleteRecordStore(name);
            }
        } catch (RecordStoreException e) {
            log(e.toString());
            e.printStackTrace();
        }
    }

    public static boolean hasRecord(String name) {
        log("hasRS(" + name + ")");
 
        boolean result = false;
        try {
            String[] s = RecordStore.listRecordStores();
            // listRecordStores returns null when the suite owns no stores.
            if (s != null) {
                for (int i = 0; i < s.length; i++) {
                    if (s[i].equals(name)) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            log(ex.toString());
            ex.printStackTrace();
        }
        
        log("hasRS() return " + result);
	return result;
    }

    public static int randomInt(int max) {
        // The result lies in 0 to max inclusive: the mask clears the sign bit, so max 5 yields 0
        // to 5, and max of zero or less gives 0.
        return max > 0 ? (random.nextInt() & 0x7fffffff) % (max + 1) : 0;
    }
    
    public static void loadTexts( Object owner ) throws IOException {
		InputStream istream = owner.getClass().getResourceAsStream("/text.txt");
		DataInputStream dis = new DataInputStream( istream );
		try {
			// The text resource starts with an unsigned 16-bit count and then holds that many
			// readUTF strings. texts is assigned before the loop, so a short file leaves null
			// entries and throws EOFException. The finally block still closes the stream.
			int count = dis.readUnsignedShort();
			texts = new String[count];
			for (int i = 0; i < count; ++i) {
				texts[ i ] = dis.readUTF();
			}
		} finally {
			dis.close();
		}
	}


}
