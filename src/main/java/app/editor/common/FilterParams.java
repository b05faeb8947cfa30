package app.editor.common;

/** Toning values of the clip being edited; NaN means the parameter is off. */
public class FilterParams {
    /** -1..1 */
    public float brightness = Float.NaN;
    /** 0..4 */
    public float contrast = Float.NaN;
    /** 0..2 */
    public float saturation = Float.NaN;
    /** 0..1 */
    public float sharpen = Float.NaN;
    /** White balance, 0..1 */
    public float temperature = Float.NaN;
    /** 0..1 */
    public float vignette = Float.NaN;
    /** -1 = no vignette, 0x00010011 = vignette on. */
    public int vignetteIndex = -1;
}
