/*
 * Drives the drag of the sharing sheet for a ViewDragHelper, reading and writing fields of the
 * owning SharingSheetLayout. The sheet view can be moved only vertically, between the top offset
 * and the layout's bottom. Each position change updates the shared slideProgress, moves the action
 * button and the preview image along with the sheet, and starts dismissal once the sheet is nearly
 * at the bottom. On release the callback picks a resting top from the fling direction and the
 * current progress, and the layout's computeScroll carries the settle animation forward.
 */
package app.login;

import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

final class DragCallback extends ViewDragHelper.Callback {

    final SharingSheetLayout sheet;

    DragCallback(SharingSheetLayout sheet) {
        super();
        this.sheet = sheet;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only the sheet view can be dragged; touches on other children are never captured.
        return (child == this.sheet.sheetView);
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        final int topBound = this.sheet.getPaddingTop() + this.sheet.topOffset;
        final int bottomBound = this.sheet.getHeight();
        // Example: padding 0, topOffset 200 and height 1000 turn a requested top of 150 into 200
        // and 1200 into 1000.
        return Math.min(Math.max(top, topBound), bottomBound);
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // 0 means the sheet is at topOffset. Example: topOffset 200, sheetRange 800 and top 600
        // give 0.5.
        this.sheet.slideProgress = ((top - this.sheet.topOffset) / (float) this.sheet.sheetRange);

        // Keeps the button centred on the sheet's top edge, but the max stops it from rising above
        // the action bar height measured from the layout top.
        this.sheet.actionButton.setTranslationY(Math.max(top
                - this.sheet.actionButton.getTop()
                - (this.sheet.actionButton.getHeight() / 2),
                -this.sheet.actionButton.getTop() + DisplayUtils.getActionBarHeight(this.sheet.getContext())));

        // Passes true exactly when that limit is in effect; setActionButtonVisible shrinks the
        // button for true and restores it for false.
        this.sheet.setActionButtonVisible(top
                - this.sheet.actionButton.getTop()
                - (this.sheet.actionButton.getHeight() / 2) < (-this.sheet.actionButton.getTop()
                        + DisplayUtils.getActionBarHeight(this.sheet.getContext())));

        // The image moves faster than the sheet. Example: height 1000, image top 100 and image
        // height 300 give translation 0 at top 400, 500 at top 700 and 1000 at top 1000.
        this.sheet.previewImage.setTranslationY(
                (float) (top
                        - this.sheet.previewImage.getTop()
                        - this.sheet.previewImage.getHeight())
                        * this.sheet.getHeight()
                        / (this.sheet.getHeight()
                                - this.sheet.previewImage.getTop()
                                - this.sheet.previewImage.getHeight()));

        // From 0.99 on, settleOnRelease takes its branch that only fades the backdrop and hides.
        if (this.sheet.slideProgress >= 0.99f) {
            this.sheet.settleOnRelease();
        }
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        final int top = this.sheet.getPaddingTop() + this.sheet.topOffset;

        // When the image height is used, the thresholds shrink to 30 percent, so smaller drags
        // already reach the next stop.
        float imageWeight = this.sheet.useImageHeight ? 0.3f : 1f;

        float buttonHalfHeight = this.sheet.actionButton.getHeight() / 2;
        // With no threshold crossed, the sheet returns to fully open.
        int dragBound = top;
        // Downward fling. Example: without image weight, progress 0.3 settles at collapsedOffset,
        // and progress 0.6 moves the sheet off the bottom.
        if (yvel > 0) {
            if (this.sheet.slideProgress > 0.5f * imageWeight) {
                dragBound = top + this.sheet.getHeight();
            } else if (this.sheet.slideProgress > 0.1f * imageWeight) {
                dragBound = top + this.sheet.collapsedOffset;
            } else if (this.sheet.slideProgress > 0.05f * imageWeight) {
                dragBound = (int) (top + buttonHalfHeight);
            }
        } else if (yvel < 0) {
            if (this.sheet.slideProgress > 0.5f * imageWeight) {
                dragBound = top + this.sheet.collapsedOffset;
            } else if (this.sheet.slideProgress > 0.15f * imageWeight) {
                dragBound = (int) (top + buttonHalfHeight);
            }
        } else if (this.sheet.slideProgress > 0.75f * imageWeight) {
            dragBound = top + this.sheet.getHeight();
        } else if (this.sheet.slideProgress > 0.25f) {
            dragBound = top + this.sheet.collapsedOffset;
        } else if (this.sheet.slideProgress > 0.05f) {
            dragBound = (int) (top + buttonHalfHeight);
        }

        // A true result means motion remains, and the invalidation makes computeScroll keep
        // calling continueSettling.
        if (this.sheet.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), dragBound)) {
            ViewCompat.postInvalidateOnAnimation(this.sheet);
        }
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return this.sheet.sheetRange;
    }

}
