/*
 * Steps the login success floating window through slide-in, hold and slide-out, one message per
 * tick, moving layoutParams.y through the window manager while offset tracks elapsed time.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * "登陆成功"浮动窗口动画Handler
 */
final class LoginSuccessAnimHandler extends Handler {

    final CGLoginSuccessView view;

    LoginSuccessAnimHandler(CGLoginSuccessView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (view.finished) {
            // On the way back, offset counts down and nothing moves until it falls to
            // animDuration, after which each tick moves the window up. A negative offset hides the
            // root view, which also stops LoginSuccessPollRunnable.
            view.offset = view.offset - view.delayMillis;
            if (view.offset <= view.animDuration) {
                if (view.offset < 0) {
                    view.rootView.setVisibility(View.INVISIBLE);
                } else {
                    view.layoutParams.y = view.layoutParams.y
                            - view.stepSize * view.delayMillis
                            / view.animDuration;
                    view.windowManager.updateViewLayout(view.rootView,
                            view.layoutParams);
                }
            }
        } else {
            view.offset = view.offset + view.delayMillis;
            if (view.offset >= view.animDuration + view.maxOffset) {
                CGLoginSuccessView.finishAnimation(view);
            } else if (view.offset <= view.animDuration) {
                // With stepSize 200, delayMillis 10 and animDuration 500, each tick moves
                // 200*10/500 = 4 pixels, which adds up to 200 pixels over 50 ticks.
                view.layoutParams.y = view.layoutParams.y + view.stepSize
                        * view.delayMillis / view.animDuration;
                view.windowManager.updateViewLayout(view.rootView,
                        view.layoutParams);
            }
        }
    }
}
