package com.dradatro.android.gamification.events;

/**
 * Posted when a training finishes a stage (or the whole plan): the voice coach plays the award.
 */
public class AwardEvent {
}
