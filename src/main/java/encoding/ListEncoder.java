/*
 * Round-trips a list through one string. encode copies the list into an ArrayList, serializes it
 * with ObjectOutputStream and Base64-encodes the bytes; decode reverses these steps and returns
 * null on any failure.
 */
package encoding;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Keeps a list in one string: the Java serialization of an ArrayList, in Base64. */
public class ListEncoder {

    public String encode(List list) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new ArrayList(list));
        } catch (IOException e) {
            // Elements that cannot be serialized make writeObject throw an IOException, which
            // surfaces here as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException("list cannot be encoded", e);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /** Returns the list, or null when the string holds none. */
    public List decode(String encoded) {
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.getDecoder().decode(encoded)))) {
            Object value = in.readObject();
            return value instanceof List ? (List) value : null;
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            // Catching IllegalArgumentException also covers input that is not valid Base64, so
            // malformed text gives null too.
            return null;
        }
    }
}
