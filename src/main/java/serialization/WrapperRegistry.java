/*
 * A plain HashMap from primitive class to WrapperAdapter, which MutableRegistry fills.
 */
package serialization;

import crypto.WrapperAdapter;

import java.util.HashMap;

/** The wrapper of each primitive class, by the class a caller asks for. */
public class WrapperRegistry {

    public final HashMap<Class, WrapperAdapter> wrappers = new HashMap<>();
}
