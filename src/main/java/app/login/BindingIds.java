/*
 * Integer ids for data-binding variables; LayoutBinderMapper maps each one to a variable name,
 * such as ERROR_TEXT to "errorText". The values skip 5, 9 and 12.
 */
package app.login;

public final class BindingIds {
    public static final int ALL = 0;
    public static final int CLICK_LISTENER = 1;
    public static final int CTA_CLICK_LISTENER = 2;
    public static final int DATA = 3;
    public static final int ERROR_TEXT = 4;
    public static final int ICON_DRAWABLE = 6;
    public static final int IS_ERROR_SHOWN = 7;
    public static final int LISTENER = 8;
    public static final int POSITION = 10;
    public static final int ROW_TEXT = 11;
    public static final int TITLE = 13;
    public static final int TOP_TEXT_VISIBLE = 14;
    public static final int VALUE = 15;
}
