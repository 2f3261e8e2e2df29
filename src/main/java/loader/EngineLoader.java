/*
 * A plain mutable holder: both flags start false, and jni and executor stay null until loading
 * code fills them.
 */
package loader;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.concurrent.ExecutorService;

/** Loads the engine once: its JNI bridge and the executor that start-up work runs on. */
public class EngineLoader {

    public boolean initialized;
    public boolean initStarted;
    public FlutterJNI jni;
    public ExecutorService executor;
}
