package com.dradatro.android.deeplinking.engine.data;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * <h1>DeepLinkMethod</h1>
 * <p/>
 * Wrapper object for deep link methods with all required information for proper
 * execution
 */
public class DeepLinkMethod
{
    /**
     * The star quantifier means an empty segment also matches, so "users//badges" fits a numeric
     * placeholder.
     */
    private static final String REGEX_NUMBER = "([0-9]*)";
    /**
     * Allows commas, letters, digits, underscores and hyphens; a dot or other character makes the
     * segment fail to match.
     */
    private static final String REGEX_STRING = "([,a-zA-Z0-9_-]*)";
    public List<DeepLinkParam> params;
    public String url;
    public List<DeepLinkScheme> schemes;
    public Method method;
    public DeepLinkLoginType loginType;

    public DeepLinkMethod(Method method, String url, List<DeepLinkScheme> schemes, DeepLinkLoginType loginType)
    {
        this.method = method;
        this.url = url;
        this.schemes = schemes;
        this.loginType = loginType;
        // Starts empty; callers fill params after construction, so getters see no params until
        // then.
        this.params = new ArrayList<>(2);
    }

    /**
     * Returns all URL {@link com.dradatro.android.deeplinking.engine.data.DeepLinkParam}s for this deep link method
     *
     * @return a list of URL {@link com.dradatro.android.deeplinking.engine.data.DeepLinkParam}s
     */
    public List<DeepLinkParam> getUrlParams()
    {
        return getParams(DeepLinkParam.TYPE_URL_PARAM);
    }

    /**
     * Returns all query {@link com.dradatro.android.deeplinking.engine.data.DeepLinkParam}s for this deep link method
     *
     * @return a list of query {@link com.dradatro.android.deeplinking.engine.data.DeepLinkParam}s
     */
    public List<DeepLinkParam> getQueryParams()
    {
        return getParams(DeepLinkParam.TYPE_QUERY_PARAM);
    }

    /**
     * Return all parameters by {@code type}.
     *
     * @param type type of the {@link com.dradatro.android.deeplinking.engine.data.DeepLinkParam} to filter the entries
     * @return a list of {@link com.dradatro.android.deeplinking.engine.data.DeepLinkParam}s
     */
    public List<DeepLinkParam> getParams(int type)
    {
        // Returns a new list, so changes to it do not touch params; order follows params.
        List<DeepLinkParam> result = new ArrayList<>(params.size());
        for (DeepLinkParam param : params)
        {
            if (param.type == type)
            {
                result.add(param);
            }
        }
        return result;
    }

    /**
     * Returns a list of URL parts wtih objects of {@link com.dradatro.android.deeplinking.engine.data.DeepLinkParamPlaceHolder}.
     * This is required to fill the placeholder with real values before compare this list with
     * the input path of the deep link.
     *
     * @return a list of URL parts
     */
    public List<Object> getUrlParts()
    {
        // A leading "/" gives an empty first part, which is kept as an empty string.
        String[] urlParts = url.split("/");
        List<Object> result = new ArrayList<>(urlParts.length);
        for (String urlPart : urlParts)
        {
            // Only a whole segment in braces becomes a placeholder; "{id}x" stays a literal.
            if (urlPart.startsWith("{") && urlPart.endsWith("}"))
            {
                // Strips the braces, e.g. "{id}" gives the name "id".
                result.add(new DeepLinkParamPlaceHolder(urlPart.substring(1, urlPart.length() - 1)));
            }
            else
            {
                result.add(urlPart);
            }
        }
        return result;
    }

    /**
     * Generates a {@link java.util.regex.Pattern} to identify correct link.
     * <p/>
     * eg: the pattern for {@code /app/com.dradatro.android/users/{id}/badges} would be
     * {@code /app/com.dradatro.android/users/([0-9]*)/badges} to match
     * {@code /app/com.dradatro.android/users/12/badges}
     *
     * @return the url in 'perl compatible' regex {@link java.util.regex.Pattern}
     */
    public Pattern generateUrlMatchPattern()
    {
        StringBuilder regexBuilder = new StringBuilder();
        for (Object urlPart : getUrlParts())
        {
            if (urlPart instanceof String)
            {
                // Literal parts are appended unescaped, so a "." in the url matches any character.
                regexBuilder.append(urlPart).append("/");
            }
            else if (urlPart instanceof DeepLinkParamPlaceHolder)
            {
                DeepLinkParam param = findDeepLinkParam(((DeepLinkParamPlaceHolder) urlPart).name, DeepLinkParam.TYPE_URL_PARAM);
                if (param != null)
                {
                    // An unsupported parameter type throws instead of returning null.
                    if (param.methodParameterClass.equals(String.class))
                    {
                        regexBuilder.append(REGEX_STRING);
                    }
                    else if (param.methodParameterClass.equals(Integer.class) || param.methodParameterClass.equals(Long.class))
                    {
                        regexBuilder.append(REGEX_NUMBER);
                    }
                    else
                    {
                        throw new IllegalArgumentException("Only String, Integer and Long are supported for method parameters!");
                    }
                    // Every part adds a trailing "/", e.g. "/users/{id}" gives "/users/([0-9]*)/".
                    regexBuilder.append("/");
                }
                else
                {
                    // A placeholder with no matching URL param makes the whole pattern null;
                    // callers must check for null.
                    return null;
                }
            }
        }

        // No anchors are added; whether the whole path must match depends on using matches() or
        // find().
        return Pattern.compile(regexBuilder.toString());
    }

    /**
     * Tries to find a {@link com.dradatro.android.deeplinking.engine.data.DeepLinkParam} by name and type
     *
     * @param name of the (query)param in the url
     * @param type {@link com.dradatro.android.deeplinking.engine.data.DeepLinkParam#type}
     * @return a matching {@link com.dradatro.android.deeplinking.engine.data.DeepLinkParam} or null if not found
     */
    public DeepLinkParam findDeepLinkParam(String name, int type)
    {
        for (DeepLinkParam deepLinkParam : this.params)
        {
            // Names match case-insensitively; the first match in params wins on duplicates.
            if (deepLinkParam.type == type && deepLinkParam.name.equalsIgnoreCase(name))
            {
                return deepLinkParam;
            }
        }
        return null;
    }
}
