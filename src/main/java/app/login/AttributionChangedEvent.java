/*
 * Immutable event carrying a single attribution data string. Equality, hash code and string form
 * all come from that one field, so two events holding equal data compare equal and hash alike.
 */
package app.login;

public final class AttributionChangedEvent {
    public final String attributionData;

    public AttributionChangedEvent(String attributionData) {
        Checks.checkNotNull(attributionData, "attributionData");
        this.attributionData = attributionData;
    }

    @Override
    public final boolean equals(Object other) {
        // The same instance is always equal. Otherwise only another AttributionChangedEvent whose
        // data Checks.areEqual accepts matches.
        if (this != other) {
            if (other instanceof AttributionChangedEvent) {
                AttributionChangedEvent that = (AttributionChangedEvent) other;
                if (Checks.areEqual(attributionData, that.attributionData))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String data = attributionData;
        return (data != null ? data.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "AttributionChangedEvent(attributionData=" + attributionData + ")";
    }
}
