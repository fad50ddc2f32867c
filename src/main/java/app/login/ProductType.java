/*
 * toString gives the lowercase store name, for example "subs" for SUBS. name() and valueOf still
 * use the constant names.
 */
package app.login;

/**
 * Kind of store item: a subscription or a one-time in-app product; toString gives the store's name.
 */
public enum ProductType {
    SUBS("subs"),
    INAPP("inapp");

    private final String storeName;

    ProductType(String storeName) {
        this.storeName = storeName;
    }

    @Override
    public String toString() {
        return this.storeName;
    }
}
