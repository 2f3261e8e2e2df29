/*
 * Checks two KeyStoreCipher uses. One tracks layout states per activity and notifies the matching
 * callbacks; the other is a shared loader whose executor runs work on pool threads.
 */
package app.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import extensions.LayoutCallback;
import extensions.LayoutComponent;
import layout.LayoutState;
import loader.EngineLoader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import plugin.ValueHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LayoutAndLoaderTest {

    @Test
    public void notifiesOnlyTheCallbacksOfTheActivityWhoseStateChanged() {
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();
        LayoutComponent component = new LayoutComponent();
        List<String> seen = new ArrayList<>();
        LayoutCallback firstCallback = new LayoutCallback(first, state -> seen.add("first " + state));
        LayoutCallback secondCallback = new LayoutCallback(second, state -> seen.add("second " + state));
        component.callbacks.add(firstCallback);
        component.callbacks.add(secondCallback);
        // The tracker reads its callbacks from the component wrapped in the ValueHolder.
        KeyStoreCipher tracker = new KeyStoreCipher(new ValueHolder(component));

        LayoutState folded = new LayoutState(List.of("fold"));
        tracker.setActivityState(first, folded);
        assertSame(folded, firstCallback.lastValue);
        // An equal state, though a new object, is not delivered again: seen gets one "first" entry
        // and lastValue keeps the first object.
        tracker.setActivityState(first, new LayoutState(List.of("fold")));
        // Only the callback registered for the second activity hears its change.
        tracker.setActivityState(second, new LayoutState(List.of()));
        assertEquals(List.of("first LayoutState[fold]", "second LayoutState[]"), seen);
        assertSame(folded, firstCallback.lastValue);
    }

    @Test
    public void sharesOneLoaderWhoseExecutorRunsOnPoolThreads() throws Exception {
        KeyStoreCipher shared = KeyStoreCipher.getInstance();
        // Repeated calls return the same instance.
        assertSame(shared, KeyStoreCipher.getInstance());
        EngineLoader loader = (EngineLoader) shared.payload;
        assertNotNull(loader.jni);
        // The five-second limit keeps a stuck executor from hanging the test, and the name shows
        // the thread came from PoolThreadFactory.
        String thread = loader.executor.submit(() -> Thread.currentThread().getName()).get(5, TimeUnit.SECONDS);
        assertTrue(thread, thread.startsWith("pool-worker-"));
    }
}
