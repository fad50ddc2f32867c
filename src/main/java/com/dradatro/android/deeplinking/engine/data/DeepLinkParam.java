package com.dradatro.android.deeplinking.engine.data;

/**
 * <h1>{@link DeepLinkParam}</h1>
 * <p/>
 * Wrapper object for deep link parameters with deep link spefific parameters.
 */
public class DeepLinkParam implements Comparable<DeepLinkParam>
{
    /**
     * The type field should hold one of these two values; other values match neither getUrlParams
     * nor getQueryParams.
     */
    public static final int TYPE_URL_PARAM = 0;
    public static final int TYPE_QUERY_PARAM = 1;
    /**
     * Order of this parameter among the method's parameters; compareTo sorts by it alone.
     */
    public int position;
    public Class methodParameterClass;
    public String name;
    public int type;
    public Object value;

    public DeepLinkParam(int type, Class methodParameterClass, String name, int position)
    {
        this.type = type;
        this.methodParameterClass = methodParameterClass;
        this.name = name;
        this.position = position;
    }

    /**
     * Is param an URl param or not
     *
     * @return true if {@code type == TYPE_URL_PARAM}, false otherwise
     */
    public boolean isUrlParam()
    {
        return type == TYPE_URL_PARAM;
    }

    /**
     * Compare this param with another
     *
     * @param another another deeplink param
     * @return 1 if position of this param is greater than one of param 'another'
     * -1 if position of this param is lower
     * 0 if they are the same
     */
    @Override
    public int compareTo(DeepLinkParam another)
    {
        // Compares explicitly rather than subtracting, so large or negative positions cannot
        // overflow.
        if (this.position > another.position)
        {
            return 1;
        }
        else if (this.position < another.position)
        {
            return -1;
        }

        // Equal positions compare as 0 even if names or types differ.
        return 0;
    }
}
