// Stand-in for the Mobile Engage core SDK (not in the tree): the failure of turning a stored blob back into an object.
package com.zenvoto.core.util.serialization;

public class SerializationException extends RuntimeException {
    public SerializationException(Throwable cause) {
        super(cause);
    }
}
