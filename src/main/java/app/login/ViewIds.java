/*
 * Numeric ids 0 to 15 for bindable properties, listed alphabetically after allId.
 * DataBinderMapper2.BrIdNames maps each of them back to its name string.
 */
package app.login;

public final class ViewIds {
    /**
     * Zero is reserved for "_all" in BrIdNames.
     */
    public static final int allId = 0;
    public static final int clickListenerId = 1;
    public static final int ctaClickListenerId = 2;
    public static final int dataId = 3;
    public static final int errorTextId = 4;
    public static final int firstNameId = 5;
    public static final int iconDrawableId = 6;
    public static final int isErrorShownId = 7;
    public static final int listenerId = 8;
    public static final int modelId = 9;
    public static final int positionId = 10;
    public static final int rowTextId = 11;
    public static final int showMandatoryLoginDescriptionId = 12;
    public static final int titleId = 13;
    public static final int topTextVisibleId = 14;
    public static final int valueId = 15;
}
