/*
 * Fills a primitive set. Each added key becomes a PrimitiveEntry carrying its output prefix and
 * key ID, and goes both into a map keyed by that prefix and into an ordered list. Keys with the
 * same prefix, such as all RAW keys, share one list, and the primary is tracked on its own.
 */
package support;

import crypto.BytesKey;
import crypto.PrimitiveEntry;
import monitoring.Annotations;
import proto.KeyEntry;
import proto.PrefixType;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/** Collects the entries of a primitive set, grouped by output prefix; entries is null once built. */
public class KeysetBuilder {

    public ConcurrentHashMap<BytesKey, List<PrimitiveEntry>> entries;
    public List<PrimitiveEntry> entryList;
    public Class primitiveClass;
    public Annotations annotations;
    public PrimitiveEntry primary;

    public void addEntry(Object fullPrimitive, Object legacyPrimitive, KeyEntry key, boolean isPrimary)
            throws GeneralSecurityException {
        PrimitiveEntry entry = new PrimitiveEntry(fullPrimitive, legacyPrimitive, outputPrefix(key), key.keyId());
        // computeIfAbsent makes the list on the first key with this prefix, and later keys with
        // the same prefix are appended to it.
        entries.computeIfAbsent(new BytesKey(entry.outputPrefix), k -> new ArrayList<>()).add(entry);
        entryList.add(entry);
        if (isPrimary) {
            // A later primary replaces an earlier one.
            primary = entry;
        }
    }

    /** 0x01 and the key ID for TINK, 0x00 and the ID for LEGACY and CRUNCHY, nothing for RAW. */
    private static byte[] outputPrefix(KeyEntry key) throws GeneralSecurityException {
        PrefixType type = key.prefixType();
        if (type == PrefixType.RAW) {
            return new byte[0];
        }
        if (type == PrefixType.TINK || type == PrefixType.LEGACY || type == PrefixType.CRUNCHY) {
            // The key ID follows the type byte big-endian: TINK ID 0x01020304 gives 01 01 02 03
            // 04, and LEGACY ID 5 gives 00 00 00 00 05.
            return ByteBuffer.allocate(5).put((byte) (type == PrefixType.TINK ? 1 : 0)).putInt(key.keyId()).array();
        }
        throw new GeneralSecurityException("unknown output prefix type");
    }
}
