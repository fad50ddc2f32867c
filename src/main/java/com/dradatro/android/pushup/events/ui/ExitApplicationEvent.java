package com.dradatro.android.pushup.events.ui;

/**
 * Used to exit the application via an event.
 */
public class ExitApplicationEvent {}
