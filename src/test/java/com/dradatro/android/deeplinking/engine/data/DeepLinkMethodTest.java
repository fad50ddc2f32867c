/*
 * Builds bare DeepLinkMethod routes and checks the regex that generateUrlMatchPattern makes from
 * their placeholders. It covers which segments match, when no pattern results, and which parameter
 * type throws.
 */
package com.dradatro.android.deeplinking.engine.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collections;
import java.util.regex.Pattern;

/**
 * A deep-link route becomes a pattern with one group per URL param, typed by the method parameter.
 */
public class DeepLinkMethodTest {

    private static DeepLinkMethod route(String url, DeepLinkParam... params) {
        DeepLinkMethod method = new DeepLinkMethod(null, url, Collections.<DeepLinkScheme>emptyList(), null);
        // params is filled directly after construction, in the order given.
        Collections.addAll(method.params, params);
        return method;
    }

    @Test
    public void numericAndTextPlaceholdersMatchTheirKindOfSegment() {
        Pattern badges = route("/users/{id}/badges",
                new DeepLinkParam(DeepLinkParam.TYPE_URL_PARAM, Long.class, "ID", 0)).generateUrlMatchPattern();
        // The pattern also accepts a trailing slash; a Long placeholder rejects letters.
        assertTrue(badges.matcher("/users/12/badges/").matches());
        assertFalse(badges.matcher("/users/abc/badges/").matches());

        Pattern plan = route("/plans/{name}",
                new DeepLinkParam(DeepLinkParam.TYPE_URL_PARAM, String.class, "name", 0)).generateUrlMatchPattern();
        // A String placeholder accepts letters, digits, underscore and hyphen in one segment.
        assertTrue(plan.matcher("/plans/pushup_100-a/").matches());
    }

    @Test
    public void placeholderWithoutUrlParamGivesNoPattern() {
        // The only parameter is a query parameter, so {id} has no URL parameter and the result is
        // null.
        assertNull(route("/users/{id}",
                new DeepLinkParam(DeepLinkParam.TYPE_QUERY_PARAM, Long.class, "id", 0)).generateUrlMatchPattern());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unsupportedParameterTypeIsRejected() {
        // Double is not a placeholder type the pattern accepts, so an IllegalArgumentException is
        // expected.
        route("/users/{id}", new DeepLinkParam(DeepLinkParam.TYPE_URL_PARAM, Double.class, "id", 0)).generateUrlMatchPattern();
    }
}
