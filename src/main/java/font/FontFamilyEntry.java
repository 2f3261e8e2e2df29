/*
 * Holds a font family as a list of Font values, each fixed at construction with its resource ID,
 * weight and italic flag.
 */
package font;

import java.util.ArrayList;
import java.util.List;

/** The fonts of a font-family resource. */
public class FontFamilyEntry {

    /**
     * The list starts empty and its reference is final, so callers fill it in place.
     */
    public final List<Font> fonts = new ArrayList<>();

    /** One font child: its font resource, weight and whether it is italic. */
    public static class Font {

        public final int resourceId;
        public final int weight;
        public final boolean italic;

        public Font(int resourceId, int weight, boolean italic) {
            this.resourceId = resourceId;
            this.weight = weight;
            this.italic = italic;
        }
    }
}
