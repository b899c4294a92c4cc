/*
 * Handles a tap on a user-center row and chooses the action from the bean's flag. Flag 0 opens
 * account management, flag 1 opens customer service, and any other value is treated as a
 * configurable button. For those buttons, the handler marks the tapped button's red spot in the
 * SDK's init config and recomputes whether the game bar needs an update. It then opens either the
 * in-app web activity or an external VIEW intent, depending on the bean's client URL.
 */
package com.garlelio.sdk.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garlelio.sdk.activity.CGAccountManageActivity;
import com.garlelio.sdk.activity.CGIntentWebActivity;
import com.garlelio.sdk.activity.UserCustomerActivity;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.InitConfigBean;

import java.util.List;

/**
 * toolBar点击监听
 */
final class ToolBarItemClickListener implements View.OnClickListener {

    final ToolBarAdapter adapter;
    private final int position;
    private final ToolBarAdapter.ToolBarViewHolder holder;

    ToolBarItemClickListener(ToolBarAdapter adapter, int position, ToolBarAdapter.ToolBarViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public final void onClick(View v) {
        if (this.adapter.toolBarList.get(position).getFlag() == 0) {
            adapter.mContext.startActivity(new Intent(adapter.mContext, CGAccountManageActivity.class));
        } else if (this.adapter.toolBarList.get(position).getFlag() == 1) {
            adapter.mContext.startActivity(new Intent(adapter.mContext, UserCustomerActivity.class));
        } else {
            List<InitConfigBean.HandlerBtn> btnList = TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean().getHandlerBtns();
            // Becomes false if any button other than the tapped one still has showRedSpots 0.
            boolean allOpen = true;
            for (int i = 0; i < btnList.size(); i++) {
                String btnName = btnList.get(i).getBtnName();
                // Buttons are matched by display name: the row text is compared with each btnName,
                // and a match is set to 1 so it does not count against allOpen. For example, with
                // spots 0, 1, 0 and the first button tapped, the first becomes 1 but the third
                // leaves allOpen false.
                if (holder.nameText.getText().equals(btnName)) {
                    TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean().getHandlerBtns().get(i).setShowRedSpots(1);
                } else if (btnList.get(i).getShowRedSpots() == 0) {
                    allOpen = false;
                }
            }

            // The update flag is true when the user's email is empty or when another button is
            // still at 0. It becomes false only when the user has an email and every other button
            // is set.
            if (TorveRiaSDK.getInstance().getUserManager().getUserInfo().getEmail().equals("") || !allOpen) {
                TorveRiaSDK.getInstance().getGameBarManager().setUpdate(true);
            } else {
                TorveRiaSDK.getInstance().getGameBarManager().setUpdate(false);
            }
            // A client URL of "0" opens the web activity, passing the bean's intent URL, its name,
            // and its rotate value as "landscape".
            if (adapter.toolBarList.get(this.position).getBtnClientUrl().equals("0")) {
                String intentUrl = adapter.toolBarList.get(this.position).getIntentUrl();
                int rotate = adapter.toolBarList.get(this.position).getRotate();
                Intent intent = new Intent(adapter.mContext, CGIntentWebActivity.class);
                intent.putExtra("intentUrl", intentUrl);
                intent.putExtra("name", adapter.toolBarList.get(this.position).getName());
                intent.putExtra("landscape", rotate);
                adapter.mContext.startActivity(intent);
                return;
            }
            // Any other client URL is parsed and offered to the system as a VIEW intent.
            Uri uri = Uri.parse(adapter.toolBarList.get(this.position).getBtnClientUrl());
            Intent it = new Intent("android.intent.action.VIEW", uri);
            // It is started only if some installed activity can handle it.
            if (adapter.mContext.getPackageManager().queryIntentActivities(it, 0).size() > 0) {
                adapter.mContext.startActivity(it);
            } else {
                // When no activity can handle the VIEW intent, the code falls back to the same web
                // activity and extras as in the "0" case.
                String intentUrl = adapter.toolBarList.get(this.position).getIntentUrl();
                int rotate = adapter.toolBarList.get(this.position).getRotate();
                Intent intent = new Intent(adapter.mContext, CGIntentWebActivity.class);
                intent.putExtra("intentUrl", intentUrl);
                intent.putExtra("name", adapter.toolBarList.get(this.position).getName());
                intent.putExtra("landscape", rotate);
                adapter.mContext.startActivity(intent);
            }
        }
    }
}
