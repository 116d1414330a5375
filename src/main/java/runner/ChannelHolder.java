/*
 * Pairs a messenger with an identity map from objects to long ids. codec() builds a codec that
 * writes marker byte 128 and then the id for any object found in that map, and passes every other
 * value to the base encoding.
 */
package runner;

import messages.Messenger;
import messages.StandardCodec;

import java.io.ByteArrayOutputStream;
import java.util.IdentityHashMap;
import java.util.Map;

/** The pigeon registrar: the messenger, and a codec that sends a registered object as its identifier. */
public class ChannelHolder {
    public final Messenger binaryMessenger;
    /**
     * Lookup is by reference, so equal but distinct objects never share an id.
     */
    public final Map<Object, Long> instanceIds = new IdentityHashMap<>();

    public ChannelHolder(Messenger binaryMessenger) {
        this.binaryMessenger = binaryMessenger;
    }

    public StandardCodec codec() {
        return new StandardCodec() {
            @Override
            protected void writeValue(ByteArrayOutputStream out, Object value) {
                Long id = instanceIds.get(value);
                if (id == null) {
                    super.writeValue(out, value);
                } else {
                    out.write(128);
                    super.writeValue(out, id);
                }
            }
        };
    }
}
