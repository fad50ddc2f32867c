package app.login;

/**
 * The type codes are 0 for root, 1 for array and 2 for object. Any other code reads as "?".
 */
public abstract class JsonValue
{
    protected int index;
    protected int type;

    protected JsonValue()
    {
    }

    /**
     * Returns true if this value is an array.
     */
    public final boolean isArray()
    {
        return type == 1;
    }

    /**
     * Returns true if this value is the root.
     */
    public final boolean isRoot()
    {
        return type == 0;
    }

    /**
     * Returns true if this value is an object.
     */
    public final boolean isObject()
    {
        return type == 2;
    }

    /**
     * Returns the JSON value type as a string.
     */
    public final String typeName()
    {
        switch (type)
        {
            case 0:
                return "ROOT";
            case 1:
                return "ARRAY";
            case 2:
                return "OBJECT";
            default:
                return "?";
        }
    }

    public final int nextIndex()
    {
        return index + 1;
    }

    public final int clampedIndex()
    {
        // A negative index reads as 0, so -1 gives 0 and 3 stays 3.
        return index < 0 ? 0 : index;
    }
}
