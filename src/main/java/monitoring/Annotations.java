/*
 * The private constructor makes EMPTY the only instance.
 */
package monitoring;

/** Annotations that a primitive set carries for monitoring; none here. */
public final class Annotations {

    public static final Annotations EMPTY = new Annotations();

    private Annotations() {
    }
}
