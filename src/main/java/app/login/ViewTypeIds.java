/*
 * Integer constants named after their own values, from 0 to 15. The set matches the BindingIds
 * values except 1 and 14.
 */
package app.login;

public final class ViewTypeIds {
    public static final int VIEW_TYPE_0 = 0;
    public static final int VIEW_TYPE_10 = 10;
    public static final int VIEW_TYPE_11 = 11;
    public static final int VIEW_TYPE_13 = 13;
    public static final int VIEW_TYPE_15 = 15;
    public static final int VIEW_TYPE_2 = 2;
    public static final int VIEW_TYPE_3 = 3;
    public static final int VIEW_TYPE_4 = 4;
    public static final int VIEW_TYPE_6 = 6;
    public static final int VIEW_TYPE_7 = 7;
    public static final int VIEW_TYPE_8 = 8;
}
