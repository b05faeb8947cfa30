// Stands in for the template animation engine (a customised Lottie, not served here): e.i.a.f_2 is
// one image asset of a template.
package e.i.a;

/**
 * An image asset of a template ("assets" entry with "p"): its size, id, file name and folder.
 */
public class f_2 {
    /** Width and height in pixels ("w", "h"). */
    public final int a;
    public final int b;
    /** The asset id ("id"), which image layers name as their "refId". */
    public final String c;
    /** The file name ("p"). */
    public final String d;
    /** The folder of the file inside the template package ("u", e.g. "images/"). */
    public final String e_3;

    public f_2(int width, int height, String id, String fileName, String dirName) {
        a = width;
        b = height;
        c = id;
        d = fileName;
        e_3 = dirName;
    }
}
