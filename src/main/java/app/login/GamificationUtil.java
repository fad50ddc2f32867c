/*
 * Shared static helper for mapping server badge data.
 */
package app.login;

import com.dradatro.android.gamification.data.BadgeGroup;

/**
 * Helpers shared by the gamification builders.
 */
public class GamificationUtil {

    /**
     * Maps a server group type ("stack", "milestone", anything else) to the badge group type.
     */
    protected static BadgeGroup.BadgeGroupType toGroupType(String groupType) {
        // The match is case-sensitive and null-safe: null or "Stack" falls through to Normal.
        if ("stack".equals(groupType)) {
            return BadgeGroup.BadgeGroupType.Stack;
        }
        if ("milestone".equals(groupType)) {
            return BadgeGroup.BadgeGroupType.Milestone;
        }
        return BadgeGroup.BadgeGroupType.Normal;
    }
}
