package app.editor.util;

/** Shared editor values: default texts in the chosen language (set by every BaseActivity when it is created) and the main editor's player size. */
public class MediaConstants {
    /** The text a new subtitle starts with. */
    public static String subtitleDefaultText;
    /** The texts of the quik (Lottie) templates. */
    public static String quikLottieText;
    public static String quikLottie1Text;
    public static String quikLottie2Text;
    /** The main editor's player container size, px (0 before its layout). */
    public static double videoWidth;
    public static double videoHeight;
}
