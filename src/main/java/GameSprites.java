/*
 * Loads the images and cuts them into shared static sprites. backgroundSprite and the two label
 * arrays are built when the class is first initialized; the other sprites exist only after
 * loadSprites runs, which the constructor calls. The label arrays read Util.texts, so
 * Util.loadTexts must have filled it before this class is first touched.
 */
import javax.microedition.lcdui.Image;

public final class GameSprites {
    
    private static Image boomImage;
    public static Sprite[] boomSprites;
    /**
     * Built during class initialization, before loadSprites runs; a missing file hands
     * Util.loadImage's null result to this Sprite.
     */
    public static final Sprite backgroundSprite = new Sprite(
            Util.loadImage("/background.png"), 0, 0, 120, 160);
    private static Image flashImage;
    public static Sprite[] flashSprites;
    public static Image gasImage;
    public static Sprite[] signSprites;
    public static Sprite[] gasSprites;
    private static Image menuImage;
    public static Sprite menuSprite;
    public static Sprite[] menuIconSprites;
    public static Sprite[] barrierSprites;
    public static Sprite energySprite;
    public static Sprite lineSprite;
    public static Image sisterImage;
    public static Sprite[] sisterSprites;
    public static Sprite torpedoSprite;
    /**
     * Uses entries 39 to 45 of the text table, so a table with fewer than 46 entries makes class
     * initialization fail.
     */
    public static final String[] menuLabels = {
		Util.texts[39],	
		Util.texts[40],	
        Util.texts[41],
        Util.texts[42],
        Util.texts[43],
        Util.texts[44],
        Util.texts[45]
    };
    
    public static final String[] optionLabels = {
        Util.texts[46],
        Util.texts[47],
        Util.texts[48],
		Util.texts[49],
		Util.texts[50]
    };


    
    /**
     * Each new instance reloads every image and replaces the static fields, which all instances
     * share.
     */
    public GameSprites() {
    	loadSprites();
    }
    

    
    /**
     * A single try covers every load, so the first exception skips the rest and leaves those
     * fields unchanged, which means null on a first call.
     */
    public static void loadSprites() {
        try {
            // Image.createImage throws on a missing file and so aborts everything below. The
            // Util.loadImage calls instead return null and let loading continue.
            Image barrierImage = Image.createImage("/Znachok.png");
            barrierSprites = new Sprite[]{
                new Sprite(barrierImage, 0, 0, 28, 13),
                new Sprite(barrierImage, 0, 13, 44, 19),
                new Sprite(barrierImage, 0, 32, 60, 28)
            };
            
            boomImage = Util.loadImage("/bike_boom.png");
            boomSprites = new Sprite[]{
                new Sprite(boomImage, 0, 0, 29, 26),
                new Sprite(boomImage, 29, 0, 30, 26),
                new Sprite(boomImage, 59, 0, 27, 26),
            };
            flashImage = Util.loadImage("/flash.png");
            flashSprites = new Sprite[]{
                new Sprite(flashImage, 0, 0, 24, 33),
                new Sprite(flashImage, 28, 0, 22, 33),
                new Sprite(flashImage, 50, 0, 22, 33),
            };
            
            gasImage = Util.loadImage("/Gas.png");
            Image signImage = Util.loadImage("/Znak.png");
            gasSprites = new Sprite[] {
            	new Sprite(gasImage, 0, 0, 23, 16),
            	new Sprite(gasImage, 0, 16, 37, 31),
            };
            
            signSprites = new Sprite[] {
            		new Sprite(signImage, 2, 0, 17, 17),
            		new Sprite(signImage, 0, 17, 23, 35),
            };
            
            menuImage = Util.loadImage("/menu1.png");
            // menuSprite and both icon sprites are cut from the one menu image at different source
            // offsets.
            menuSprite = new Sprite(menuImage, 16, 0, 21, 9);
            
            menuIconSprites = new Sprite[]{
                new Sprite(menuImage, 8, 0, 8, 9),
                new Sprite(menuImage, 0, 0, 8, 9)
            };
            
            torpedoSprite = new Sprite(Util.loadImage("/torpeda.png"), 0, 0, 128, 33);
            
            energySprite = new Sprite(Util.loadImage("/energy.png"), 0, 0, 30, 16);
            lineSprite = new Sprite(Util.loadImage("/line_high.png"), 0, 0, 90, 2);
            
            sisterImage = Util.loadImage("/sister.png");
            sisterSprites = new Sprite[] {
            		new Sprite(sisterImage, 23, 9, 19, 28),
            		new Sprite(sisterImage, 0, 0, 23, 36),
            };
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
}
