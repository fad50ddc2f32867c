package com.dradatro.android.deeplinking.engine.data;

/**
 * Whether a deep-link method needs a logged-in user.
 */
public class DeepLinkLoginType
{
}
