package com.dradatro.android.deeplinking.engine.data;

/**
 * A URL scheme under which a deep-link method is reachable.
 */
public class DeepLinkScheme
{
}
