package com.garlelio.sdk.api;

final class GameBarHideTask implements Runnable {
    final GameBarManager gameBarManager;

    GameBarHideTask(GameBarManager gameBarManager) {
        this.gameBarManager = gameBarManager;
    }

    @Override
    public final void run() {
        if (gameBarManager.floatMode == 1) {
            gameBarManager.contentView.setVisibility(4);
            gameBarManager.contentView.setTouchEnable(false);
        } else {
            gameBarManager.floatView.setVisibility(4);
            gameBarManager.floatView.setTouchEnable(false);
        }
        gameBarManager.mHandler.removeCallbacks(gameBarManager.mPost);
    }
}
