/*
 * A lossless round trip: decode(encode(x)) gives back x, e.g. encode(1f) is 1065353216.
 */
package app.utils;

/** Packs a float into an int (its IEEE bits) so it can ride in a Message arg, and back. */
public class NumberCodec {
    public static int encode(float value) {
        return Float.floatToIntBits(value);
    }

    public static float decode(int bits) {
        return Float.intBitsToFloat(bits);
    }
}
