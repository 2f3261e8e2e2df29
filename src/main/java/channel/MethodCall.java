/*
 * Immutable; arguments may be null, as in a listen call with no arguments.
 */
package channel;

/** A method call on a channel: the method's name and its arguments. */
public class MethodCall {

    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
