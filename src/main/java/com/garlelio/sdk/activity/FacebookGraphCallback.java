/*
 * Receives the Graph API reply that lists this Facebook user's ids across apps, builds a map from
 * game id strings to prefixed user ids, and then hands the login over to LoginProgressActivity.
 * Which app ids are kept depends on gameId, and the map is sent as JSON in the exInfo extra. A
 * JSONException anywhere in parsing stops the hand-off and posts message 1 to the login activity's
 * handler instead.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.google.common.collect.Maps;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 处理Facebook应用ID映射结果并进入登录
 */
final class FacebookGraphCallback implements Request.Callback {

    final CGLoginActivity.FacebookUserCallback userCallback;

    private final GraphUser user;

    private final int gameId;

    FacebookGraphCallback(CGLoginActivity.FacebookUserCallback userCallback, int gameId, GraphUser user) {
        this.userCallback = userCallback;
        this.gameId = gameId;
        this.user = user;
    }

    @Override
    public final void onCompleted(Response response) {
        try {
            System.out.println("response :::: " + response);
            // Expects a data array in which each entry has an id and a nested app object with its
            // own id.
            JSONArray businessIds = response.getGraphObject().getInnerJSONObject()
                    .getJSONArray("data");
            Map<String, String> map = Maps.newHashMap();

            for (int i = 0; i < businessIds.length(); i++) {
                String mapping_appId = businessIds.getJSONObject(i).getJSONObject("app")
                        .getString("id");
                String id = businessIds.getJSONObject(i).getString("id");
                System.out.println("mapping_appId ::::: " + mapping_appId);
                System.out.println("id :::::::" + id);
                // Each branch maps only two of the fixed app ids and ignores entries for other
                // apps; a repeated app id overwrites the earlier value under the same key.
                if (gameId == 10001) {
                    if (mapping_appId.equals("YOUR_FACEBOOK_APP_ID_1")) {
                        map.put("10001", "fb-" + id);
                    }

                    if (mapping_appId.equals("YOUR_FACEBOOK_APP_ID_2")) {
                        map.put("10002", "fb-" + id);
                    }
                } else {
                    if (mapping_appId.equals("YOUR_FACEBOOK_APP_ID_3")) {
                        map.put("1018", "fb-" + id);
                    }

                    if (mapping_appId.equals("YOUR_FACEBOOK_APP_ID_2")) {
                        map.put("10002", "fb-" + id);
                    }
                }
            }
            Gson gson = new Gson();
            // exInfo becomes a flat JSON object, for example {"10002":"fb-123"} when one matching
            // entry had id 123, or {} when nothing matched.
            Intent intent = new Intent(userCallback.loginActivity, LoginProgressActivity.class);
            intent.putExtra("userType", 1);
            intent.putExtra("accountType", 2);
            intent.putExtra("password", userCallback.loginActivity.mPassword);
            intent.putExtra("userName", "fb-" + user.getId());
            intent.putExtra("nickName", userCallback.loginActivity.nickName);
            intent.putExtra("email", (String) user.asMap().get("email"));
            intent.putExtra("exInfo", gson.toJson(map));
            intent.putExtra("isAutoLogin", "false");
            userCallback.loginActivity.startActivity(intent);
            // Finishing the login activity after starting the progress screen takes it off the
            // back stack.
            userCallback.loginActivity.finish();
        } catch (JSONException e) {
            userCallback.loginActivity.mHandler.sendEmptyMessage(1);// 登陆失败
        }
    }
}
