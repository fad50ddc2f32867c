/*
 * Immutable width and height pair based on BaseModel.
 */
package app.login;

public class Size extends BaseModel {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
