package com.dradatro.android.interfaces;

/**
 * The user's Facebook friends (Graph answer).
 */
public class FacebookFriends {
}
