/*
 * Links an image resource name to a stage and a screen type, so a stage can have a different
 * picture for each kind of screen. The two-argument constructor makes an image that is not yet
 * tied to a stage; its imageId and stageIdFk stay 0 until set.
 */
package com.dradatro.android.pushup.data;

import app.login.TrainingEnums.ScreenType;

public class StageImage {

    private int         imageId;
    private int         stageIdFk;
    private ScreenType  type;
    private String      resourceName;

    public StageImage(int imageId, int stageIdFk, ScreenType type, String resourceName) {
        super();
        this.imageId = imageId;
        this.stageIdFk = stageIdFk;
        this.type = type;
        this.resourceName = resourceName;
    }

    /**
     * imageId and stageIdFk keep their default 0, so callers set them before the image refers to a
     * real stored stage.
     */
    public StageImage(ScreenType type, String resourceName) {
        super();
        this.type = type;
        this.resourceName = resourceName;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getStageIdFk() {
        return stageIdFk;
    }

    public void setStageIdFk(int stageIdFk) {
        this.stageIdFk = stageIdFk;
    }

    public ScreenType getType() {
        return type;
    }

    public void setType(ScreenType type) {
        this.type = type;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    /**
     * The label reads "Image" rather than the class name, which matters when searching logs.
     */
    @Override
    public String toString() {
        return "Image [imageId=" + imageId + ", stageIdFk=" + stageIdFk + ", type=" + type + ", resourceName="
                + resourceName + "]";
    }

}
