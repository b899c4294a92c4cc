/*
 * Bundles an Activity, a product id and a RoleBean so they travel as one value; each is fixed in
 * the constructor and only getters are exposed.
 */
package com.garlelio.sdk.bean;

import android.app.Activity;

public class GooglePlayParam {

    /**
     * Holds a strong reference, so while this object is reachable the Activity stays reachable
     * too.
     */
    private Activity activity;
    private String productId;
    private RoleBean roleBean;

    public GooglePlayParam(Activity mActivity, String productId, RoleBean roleBean){
        this.activity = mActivity;
        this.productId = productId;
        this.roleBean = roleBean;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getProductId() {
        return productId;
    }

    public RoleBean getRoleBean() {
        return roleBean;
    }
}
