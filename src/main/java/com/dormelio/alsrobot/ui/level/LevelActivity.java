/*
 * Shows the levels of one stage (guanqia) in a four-column grid, titled in the current language.
 * Stage data comes from SettingsManager.getCooCooNormalCreateList(), and each entry gives a title
 * and a level count. On each resume the adapter receives the stage size and the saved progress
 * from MyPreference, is attached to the grid, and a Bluetooth status receiver is registered;
 * onPause unregisters that receiver. Picking a level converts its index within the stage into a
 * global level number and opens BlocklyActivity in "pass" mode.
 */
package com.dormelio.alsrobot.ui.level;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTouch;

import com.dormelio.alsrobot.App;
import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.base.view.BaseBindServeMvpActivity;
import com.dormelio.alsrobot.engin.SettingsManager;
import com.dormelio.alsrobot.engin.bean.Create;
import com.dormelio.alsrobot.engin.bluetooth.BluetoothService;
import com.dormelio.alsrobot.ui.bluetooth_connect.BluetoothConnectActivity;
import com.dormelio.alsrobot.ui.level.adapter.LevelNumAdapter;
import com.dormelio.alsrobot.ui.programme.BlocklyActivity;
import com.dormelio.alsrobot.utils.IsPadUtil;
import com.dormelio.alsrobot.utils.LocaleManager;
import com.dormelio.alsrobot.utils.MyPreference;
import com.dormelio.alsrobot.utils.PopUtils;
import com.dormelio.alsrobot.utils.Utils;
import com.dormelio.alsrobot.web.BlocklyManager;
import com.dormelio.alsrobot.web.BlocklyPassManager;

import java.util.List;

public class LevelActivity extends BaseBindServeMvpActivity<LevelModel, LevelView, LevelPresenter> implements LevelView {

    @BindView(R.id.rv_level)
    RecyclerView rv_level;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.tv_level)
    TextView tv_level;
    private LevelNumAdapter levelNumAdapter;
    private List<Create> createList;
    /**
     * Index of the stage in createList, taken from the launching intent's "guanqia" extra.
     */
    private int guanqia;
    private BluetoothBroadcast bluetoothBroadcast;

    @Override
    public int getContentView() {
        return R.layout.activity_level;
    }

    @Override
    public void initView() {
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras, because getExtras() is dereferenced directly. A missing
        // key gives stage 0, and the value must be a valid index into createList.
        guanqia = extras.getInt("guanqia", 0);
        extras.getInt("total", 0);
        createList = SettingsManager.getCooCooNormalCreateList();
        // Picks the title field that matches the locale code. Any other code leaves tv_level
        // unchanged.
        if (LocaleManager.getLanguage(this).equals("zh")) {
            tv_level.setText(createList.get(guanqia).getTitle());
        } else if (LocaleManager.getLanguage(this).equals("en")) {
            tv_level.setText(createList.get(guanqia).getEntitle());
        } else if (LocaleManager.getLanguage(this).equals("tw")) {
            tv_level.setText(createList.get(guanqia).getTwtitle());
        }
        levelNumAdapter = new LevelNumAdapter(this, new LevelNumAdapter.CallBack() {
            @Override
            public void ChooseLevel(int position) {
                // Ignores the tap when Utils.isFastActivity() reports true, so a quick repeat tap
                // does not open a second BlocklyActivity.
                if (Utils.isFastActivity()) {
                    return;
                }
                // Adds the sizes of all earlier stages to the index within this stage. Example:
                // with guanqia 2, stage sizes 10 and 8, and position 3, the level sent is 3+10+8 =
                // 21.
                for (int i = 0; i < guanqia; i++) {
                    position += createList.get(i).getSize();
                }
                Bundle bundle = new Bundle();
                bundle.putString("type", "pass");
                bundle.putInt("level", position);
                startActivity(BlocklyActivity.class, bundle);
            }
        }, guanqia);
        // Four columns laid out vertically. The adapter itself is attached in onResume, not here.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        rv_level.setLayoutManager(layoutManager);

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public LevelPresenter createPresenter() {
        return new LevelPresenter(this);
    }

    @OnTouch(R.id.iv_close)
    public boolean onTouch(View view, MotionEvent event) {
        // Pressing shrinks the close icon to 95%, and lifting the finger restores its size and
        // closes the screen. Moves are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                iv_close.setScaleX(0.95f);
                iv_close.setScaleY(0.95f);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                iv_close.setScaleX(1f);
                iv_close.setScaleY(1f);
                finish();
                break;
        }
        // Returning true consumes the gesture, so ACTION_UP is delivered to this listener after
        // ACTION_DOWN.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On tablets the bottom UI is hidden now, and the listener below hides it again whenever
        // system UI visibility changes.
        if (IsPadUtil.isPad(App.getContext())) {
            hideBottomUIMenu();
        }
        if (IsPadUtil.isPad(App.getContext())) {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    hideBottomUIMenu();
                }
            });
        }
        // Saved level progress, passed to the adapter together with this stage's level count
        // before the adapter is attached.
        int now = MyPreference.getInstace(this).getInt(MyPreference.SP_COOCOO_NOW_LEVEL);
        levelNumAdapter.showSize(createList.get(guanqia).getSize());
        levelNumAdapter.setCurrentLevel(now);
        // Reattaching the adapter on each resume redraws the grid with the refreshed size and
        // progress values.
        rv_level.setAdapter(levelNumAdapter);
        // Registered on every resume and unregistered in onPause, so the two calls must stay
        // paired.
        bluetoothBroadcast = new BluetoothBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothService.ACTION_BLUETOOTH_STATUS);
        registerReceiver(bluetoothBroadcast, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the adapter reference once the activity is destroyed.
        levelNumAdapter = null;
    }

    /**
     * Treats every ACTION_BLUETOOTH_STATUS broadcast as a disconnect without reading the intent.
     * It notifies both Blockly managers and shows a popup: Cancel dismisses it, and OK opens
     * BluetoothConnectActivity and then dismisses it.
     */
    public class BluetoothBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            BlocklyManager.getInstance().deviceNotify("bledisconnect");
            BlocklyPassManager.getInstance().deviceNotify("bledisconnect");
            new PopUtils(LevelActivity.this, R.layout.popwindow_bluetooth_connection_fail, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, getWindow().getDecorView(), Gravity.CENTER, 0, 0, new PopUtils.ClickListener() {
                @Override
                public void setUplistener(final PopUtils.PopBuilder builder) {
                    //通过 builder 获取到子控件，然后设置点击事件并对该控件进行操作
                    builder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });
                    builder.getView(R.id.ib_OK).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(LevelActivity.this, BluetoothConnectActivity.class);
                            startActivity(intent);
                            builder.dismiss();
                        }
                    });
                }
            }).getBuilder();

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the receiver registered in onResume.
        unregisterReceiver(bluetoothBroadcast);
    }
}
