package textsticker;

/**
 * What a text sticker shows and where: its box, text, font, colours, shadow, background and
 * rotation. Alphas are percentages (0..100).
 */
public class TextInfo {
    /**
     * The position in the parent, as setX and setY take it.
     */
    public int x;
    public int y;
    public int width;
    public int height;
    public String text;
    public String fontName;
    public int textColor;
    public int textAlpha;
    public int shadowColor;
    /**
     * Used as the shadow radius, with no offset.
     */
    public int shadowProgress;
    public int bgColor;
    public String bgDrawable;
    public int bgAlpha;
    public float rotation;
    public int fontPosition;
}
