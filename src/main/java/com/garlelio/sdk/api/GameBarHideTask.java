/*
 * Runnable that hides the game bar: floatMode 1 hides the content view and disables its touch, any
 * other mode does the same to the floating button.
 */
package com.garlelio.sdk.api;

import android.view.View;

final class GameBarHideTask implements Runnable {
    final GameBarManager gameBarManager;

    GameBarHideTask(GameBarManager gameBarManager) {
        this.gameBarManager = gameBarManager;
    }

    @Override
    public final void run() {
        if (gameBarManager.floatMode == 1) {
            gameBarManager.contentView.setVisibility(View.INVISIBLE);
            gameBarManager.contentView.setTouchEnable(false);
        } else {
            gameBarManager.floatView.setVisibility(View.INVISIBLE);
            gameBarManager.floatView.setTouchEnable(false);
        }
        // Removes any still-queued posts of the manager's hideTask.
        gameBarManager.mHandler.removeCallbacks(gameBarManager.hideTask);
    }
}
