// Stand-in for the engine's JNI bridge. It keeps each semantics action it is given as the engine
// would get it: node ID, action value and the arguments in the standard codec.
package io.flutter.embedding.engine;

import channel.StandardCodec;

import io.flutter.view.AccessibilityBridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlutterJNI {

    /** Each entry: Integer node ID, Integer action value, ByteBuffer encoded arguments or null. */
    public final List<Object[]> semanticsActions = new CopyOnWriteArrayList<>();

    public void dispatchSemanticsAction(int nodeId, AccessibilityBridge.Action action) {
        dispatchSemanticsAction(nodeId, action, null);
    }

    public void dispatchSemanticsAction(int nodeId, AccessibilityBridge.Action action, Object args) {
        // Only records the action; the real bridge hands it to the native engine.
        semanticsActions.add(new Object[] {nodeId, action.value, StandardCodec.INSTANCE.encodeMessage(args)});
    }
}
