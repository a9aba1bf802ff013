/*
 * Shows a text message taken from the "msg" intent extra and keeps at most one instance alive
 * through the static field shared, since each new one finishes the previous one. For the
 * "connected" message it sets result 1 and closes itself one second later. On tablets, as
 * IsPadUtil judges, it hides the bottom system bar on resume and hides it again whenever the
 * system UI visibility changes.
 */
package com.dormelio.alsrobot.ui.connect_dialog;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dormelio.alsrobot.App;
import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.base.view.BaseMvpActivity;
import com.dormelio.alsrobot.utils.IsPadUtil;

public class DialogActivity extends BaseMvpActivity<DialogView, DialogPresenter> implements DialogView {

    @BindView(R.id.dialogText)
    TextView mMsgLabel;

    /**
     * Static, so it spans instances; it points at the newest dialog, or is null after that dialog
     * is destroyed or auto-closed.
     */
    private static volatile DialogActivity shared;
    private static final int resultCode = 1;
    /**
     * Created with the activity, so its posted close runs on the thread that built the activity.
     */
    private  Handler handler=new Handler();
    @Override
    public void initView() {
        String msg = getIntent().getStringExtra("msg");
        mMsgLabel.setText(msg);
        // Finishes the earlier dialog before this one takes its place, so only one message is left
        // on screen.
        if (shared != null) {
            shared.finish();
        }
        shared = this;
        // For the "connected" message, reports result code 1 to the caller and closes itself after
        // 1000 ms. The check skips the close if a newer dialog has replaced this one.
        if (getString(R.string.connected).equals(msg)) {
            shared.setResult(resultCode);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (shared == DialogActivity.this) {
                        shared.finish();
                        shared = null;
                    }
                }
            },1000);
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public DialogPresenter createPresenter() {
        return new DialogPresenter(this);
    }


    @Override
    public int getContentView() {
        return  R.layout.activity_dialog;
    }

    @Override
    public void finishContent() {
        finish();
    }

    @Override
    public void setMsgLabel(String msg) {
        mMsgLabel.setText(msg);
    }


    @Override
    protected void onDestroy() {
        // Clears the field only when it still points here, so a replaced older dialog cannot wipe
        // out the newer one's reference.
        if (shared == this) {
            shared = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(IsPadUtil.isPad(App.getContext())){
            hideBottomUIMenu();
        }
        // Re-hides the bar each time the system shows it again, for example after a swipe from the
        // edge.
        if(IsPadUtil.isPad(App.getContext())){
            getWindow().getDecorView()
                    .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            hideBottomUIMenu();
                        }
                    });
        }
    }


}
