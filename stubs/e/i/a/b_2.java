// Stands in for the template animation engine (a customised Lottie, not served here): e.i.a.b_2 is
// its image delegate, which the SDK implements to hand the engine the content of image assets.
package e.i.a;

/**
 * Supplies the content of a template's image assets.
 */
public interface b_2 {

    /** Forgets what failed to load, so it is asked for again. */
    void This();

    /** The content of an asset whose layer takes the user's media (null when there is none). */
    a_2 This(f_2 asset);

    /** The content of an asset of the template's own fixed layers (null when there is none). */
    a_2 thing(f_2 asset);

    /** Content for an image asset: a picture or a render group, with the layer it is for. */
    class a_2 {
        private final Object content;
        public final com.alvaza.models.AEFragmentInfo.LayerInfo layer;

        protected a_2(Object content, com.alvaza.models.AEFragmentInfo.LayerInfo layer) {
            this.content = content;
            this.layer = layer;
        }

        /** The content; null when it could not be made. */
        public Object a() {
            return content;
        }
    }
}
