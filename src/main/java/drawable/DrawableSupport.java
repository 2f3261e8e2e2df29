package drawable;

public final class DrawableSupport {

    /** Read before drawables are loaded, so that this class is set up first. */
    public static int INIT;

    private DrawableSupport() {
    }
}
