/*
 * Runnable that picks the collapsed handle image for the floating game-bar button. The choice
 * depends on which half of the screen the button sits in and on the bar manager's visitor and
 * update flags. It reads position, screen width and the icon view straight from FloatView's
 * fields, so those must be set before it runs.
 */
package com.garlelio.sdk.api;

import com.garlelio.sdk.util.ResourceUtil;

final class FloatViewIconUpdater implements Runnable {
    final FloatView floatView;

    FloatViewIconUpdater(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public final void run() {
        // Visitors always get a hint image whatever the update flag says, so this check comes
        // first.
        if (floatView.gameBarManager.isVistor()) {
            // Right half means x is past the midpoint; e.g. screenWidth 1080 gives 540.0, so x 600
            // takes the right-side image and x 540 takes the left.
            if (floatView.x > floatView.screenWidth / 2.0F) {
                floatView.icon.setImageResource(ResourceUtil.getDrawableId(floatView.getContext(), "toolbar_handler_right_hide_hint"));
                return;
            } else {
                floatView.icon.setImageResource(ResourceUtil.getDrawableId(floatView.getContext(), "toolbar_handler_left_hide_hint"));
                return;
            }
        }
        // For non-visitors the image is the hint one when an update is flagged and the normal one
        // otherwise, on the matching side.
        if (floatView.x > floatView.screenWidth / 2.0F) {
            if (floatView.gameBarManager.isUpdate()) {
                floatView.icon.setImageResource(ResourceUtil.getDrawableId(floatView.getContext(), "toolbar_handler_right_hide_hint"));
                return;
            } else {
                floatView.icon.setImageResource(ResourceUtil.getDrawableId(floatView.getContext(), "toolbar_handler_right_hide_normal"));
                return;
            }
        }
        if (floatView.gameBarManager.isUpdate()) {
            floatView.icon.setImageResource(ResourceUtil.getDrawableId(floatView.getContext(), "toolbar_handler_left_hide_hint"));
            return;
        } else {
            floatView.icon.setImageResource(ResourceUtil.getDrawableId(floatView.getContext(), "toolbar_handler_left_hide_normal"));
            return;
        }
    }
}
