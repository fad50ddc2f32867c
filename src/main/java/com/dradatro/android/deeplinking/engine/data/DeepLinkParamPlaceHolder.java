/*
 * Holds the param name taken from inside the braces of a deep-link URL segment.
 */
package com.dradatro.android.deeplinking.engine.data;

/**
 * A "{name}" segment of a deep-link URL, standing for the value of the URL param of that name.
 */
public class DeepLinkParamPlaceHolder
{
    public final String name;

    public DeepLinkParamPlaceHolder(String name)
    {
        this.name = name;
    }
}
