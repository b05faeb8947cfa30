/*
 * Mutable width and height pair that defaults to 1 by 1 and prints as widthxheight, for example
 * 2.0x3.0.
 */
package app.animation;

public class Size {

    public float width;

    public float height;

    public Size() {
        this(1.0F, 1.0F);
    }

    public Size(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return this.width + "x" + this.height;
    }
}
