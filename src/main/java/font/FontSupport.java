package font;

public final class FontSupport {

    /** Read before fonts are loaded, so that this class is set up first. */
    public static int INIT;

    private FontSupport() {
    }
}
