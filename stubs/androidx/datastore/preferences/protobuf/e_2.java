// Stand-in for an androidx internal class of the app: its FIPS compatibility check, handed on to
// Tink's own FIPS setting.
package androidx.datastore.preferences.protobuf;

import com.google.crypto.tink.config.internal.TinkFipsUtil;

public final class e_2 {

    private e_2() {
    }

    /**
     * Whether an algorithm of the given compatibility may run. 1 marks an algorithm that is not
     * FIPS-approved: it may run as long as FIPS-only mode is off.
     */
    public static boolean d(int compatibility) {
        return compatibility != 1 || TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS.isCompatible();
    }
}
