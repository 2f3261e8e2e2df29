/*
 * Tests KeyStoreCipher as a preferences store. Values set under one PrefsOptions are read back by
 * the matching getter, stored strings are sorted into ListEncoding forms, and an allow-list limits
 * getAll, getFilteredKeys and clearKeys. A third test drives its flow form: collect takes each
 * emitted map's entry for a StoreKey, maps it, and passes it downstream. Every instance uses the
 * Robolectric application context, so the test can also read and write the underlying
 * SharedPreferences files directly.
 */
package app.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import coroutines.ContinuationHandle;
import datastore.StoreKey;
import encoding.ListEncoder;
import flow.ValueCollector;
import intrinsics.CoroutineMarker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import prefs.ListEncoding;
import prefs.PrefsOptions;
import results.VoidResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A null name picks the default store, which the first test finds as the
     * app.secure_preferences file.
     */
    private final PrefsOptions defaults = new PrefsOptions(null);
    private final PrefsOptions named = new PrefsOptions("named");

    private KeyStoreCipher api() {
        // The argument 22 is passed as is. The test then fills the public fields: holder with the
        // context whose preferences are used, and extra with the ListEncoder that string lists go
        // through.
        KeyStoreCipher api = new KeyStoreCipher(22);
        api.holder = context;
        api.extra = new ListEncoder();
        return api;
    }

    @Test
    public void eachSetterIsReadBackByItsGetter() {
        KeyStoreCipher api = api();
        api.setBool("bool", true, defaults);
        api.setString("string", "text", defaults);
        // 1L << 40 is 1099511627776, beyond int range, so the full long must survive the round
        // trip.
        api.setLong("long", 1L << 40, named);
        api.setDouble("double", 2.5, named);
        api.setStringList("list", Arrays.asList("a", "b"), named);
        assertEquals(true, api.getBool("bool", defaults));
        // Reads the raw default file to show the string is kept there as plain text under its own
        // key.
        assertEquals("text", context.getSharedPreferences("app.secure_preferences", 0).getString("string", null));
        assertEquals(Long.valueOf(1L << 40), api.getLong("long", named));
        assertEquals(Double.valueOf(2.5), api.getDouble("double", named));
        assertEquals(Arrays.asList("a", "b"), api.getStringList("list", named));
        // The same key under the named options finds nothing, so the two option sets keep separate
        // stores.
        assertNull(api.getString("string", named));
        assertNull(api.getBool("missing", defaults));

        // An int written straight to the named file comes back from getLong widened to 7, so
        // getLong accepts int as well as long values.
        context.getSharedPreferences("named", 0).edit().putInt("int", 7).commit();
        assertEquals(Long.valueOf(7), api.getLong("int", named));
    }

    @Test
    public void tellsStoredFormsApartAndFiltersByAllowList() {
        KeyStoreCipher api = api();
        api.setStringList("platform", Collections.singletonList("x"), defaults);
        // A prefixed string with JSON after it, written raw through setStringDirect so no encoding
        // is applied.
        String json = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu![\"x\"]";
        api.setStringDirect("json", json, defaults);
        api.setString("plain", "text", defaults);
        // Three stored forms are told apart. A list from setStringList is PLATFORM_ENCODED, the
        // raw prefixed string keeps its exact value, and an ordinary string asked for as a typed
        // value is UNEXPECTED_STRING.
        assertEquals(ListEncoding.PLATFORM_ENCODED, api.getValueWithType("platform", defaults).type);
        assertEquals(json, api.getValueWithType("json", defaults).value);
        assertEquals(ListEncoding.UNEXPECTED_STRING, api.getValueWithType("plain", defaults).type);
        assertNull(api.getValueWithType("missing", defaults));
        // The prefixed JSON form is not decoded as a list here, even though it is kept.
        assertNull(api.getStringList("json", defaults));

        List<String> allow = Arrays.asList("platform", "plain");
        Map all = api.getAll(allow, defaults);
        // With the allow-list, json is left out: two of the three keys remain.
        assertEquals(2, all.size());
        assertEquals(Collections.singletonList("x"), all.get("platform"));
        // A null allow-list applies no filter, so all three keys come back.
        assertEquals(3, api.getAll(null, defaults).size());
        assertEquals(allow.size(), api.getFilteredKeys(allow, defaults).size());
        // Only the allowed keys are removed, leaving json as the single key.
        api.clearKeys(allow, defaults);
        assertEquals(Collections.singletonList("json"), api.getFilteredKeys(null, defaults));
    }

    @Test
    public void collectHandsTheMappedValueOfItsKeyDownstream() {
        List<Object> received = new ArrayList<>();
        ValueCollector downstream = (value, continuation) -> received.add(value);
        // The upstream emits two one-entry maps and returns the second emit's result. The count
        // entry of each map goes through the lambda, giving n=1 and then n=2.
        KeyStoreCipher flow = new KeyStoreCipher((collector, continuation) -> {
            collector.emit(Collections.singletonMap("count", 1), continuation);
            return collector.emit(Collections.singletonMap("count", 2), continuation);
        }, new StoreKey("count"), value -> "n=" + value);
        ContinuationHandle continuation = new ContinuationHandle() { };
        // A collect that runs to the end returns VoidResult.INSTANCE.
        assertSame(VoidResult.INSTANCE, flow.collect(downstream, continuation));
        assertEquals(Arrays.asList("n=1", "n=2"), received);

        // An upstream that returns COROUTINE_SUSPENDED without emitting: collect hands the marker
        // back unchanged.
        KeyStoreCipher suspending = new KeyStoreCipher((collector, c) -> CoroutineMarker.COROUTINE_SUSPENDED,
                new StoreKey("count"), value -> value);
        assertSame(CoroutineMarker.COROUTINE_SUSPENDED, suspending.collect(downstream, continuation));
    }
}
