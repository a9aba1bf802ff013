package com.dormelio.alsrobot.ui.connect_dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.base.presenter.BasePresenter;

public class DialogPresenter extends BasePresenter<DialogView> {

    /**
     * Same value as the result code DialogActivity sets.
     */
    private static final int resultCode = 1;
    private Activity activity;

    public DialogPresenter(Context context) {
        super(context);
        activity = (Activity) context;
    }

    /**
     * activity is the dialog screen that created this presenter. Shows the "msg" extra through the
     * view. For the "connected" message, sets result 1 and finishes the view after 1000 ms, only
     * while activity is still non-null.
     */
    public void decideIntentExtra(){
        String msg = activity.getIntent().getStringExtra("msg");
        getView().setMsgLabel(msg);
        if (activity.getString(R.string.connected).equals(msg)) {
            activity.setResult(resultCode);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        getView().finishContent();
                        activity = null;
                    }
                }
            },1000);
        }
    }
}
