/*
 * Immutable value object around one string that the constructor checks with
 * Preconditions.checkNotNull; toString, hashCode and equals are all derived from that string
 * alone.
 */
package app.login;

/**
 * Event that carries UTM parameters data.
 */
public final class UtmParametersEvent {
    public final
    String parametersData;

    public UtmParametersEvent(String parametersData) {
        Preconditions.checkNotNull(parametersData, "parametersData");
        this.parametersData = parametersData;
    }

    @Override
    public final String toString() {
        return "UtmParametersEvent(parametersData=" + this.parametersData + ")";
    }

    @Override
    public final int hashCode() {
        String data = this.parametersData;
        return data != null ? data.hashCode() : 0;
    }

    @Override
    public final boolean equals(Object other) {
        // Two events are equal when they are the same object or both hold parametersData that
        // Preconditions.areEqual accepts; any other type, including null, gives false.
        if (this != other) {
            if (other instanceof UtmParametersEvent) {
                UtmParametersEvent event = (UtmParametersEvent) other;
                if (Preconditions.areEqual((Object) this.parametersData, (Object) event.parametersData)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
