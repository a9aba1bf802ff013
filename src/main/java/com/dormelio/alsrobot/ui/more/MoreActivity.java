/*
 * A screen that offers links to two other apps, a coding-site notice and the app version, and
 * watches for Bluetooth status broadcasts. onCreate binds views and shows the version name. Clicks
 * on the app icons open a dialog that either launches the installed package or starts its download
 * through OpenAppUtil. From onResume to onPause the activity registers a BluetoothBroadcast
 * receiver and resumes background music. Each received status broadcast tells both Blockly
 * managers the device disconnected and shows a reconnect popup.
 */
package com.dormelio.alsrobot.ui.more;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.adorkable.iosdialog.AlertDialog;
import com.dormelio.alsrobot.App;
import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.engin.bluetooth.BluetoothService;
import com.dormelio.alsrobot.manager.BackgroundMusic;
import com.dormelio.alsrobot.ui.bluetooth_connect.BluetoothConnectActivity;
import com.dormelio.alsrobot.utils.IsPadUtil;
import com.dormelio.alsrobot.utils.LocaleManager;
import com.dormelio.alsrobot.utils.OpenAppUtil;
import com.dormelio.alsrobot.utils.PopUtils;
import com.dormelio.alsrobot.utils.ToastUtil;
import com.dormelio.alsrobot.web.BlocklyManager;
import com.dormelio.alsrobot.web.BlocklyPassManager;

public class MoreActivity extends FragmentActivity{
	/**
	 * Filled by ButterKnife.bind in onCreate and null before that call.
	 */
	@BindView(R.id.iv_version)
	TextView iv_version;
	private OpenAppUtil openAppUtil;
	private PackageManager packageManager;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the dialog listeners can build launch intents for other packages.
		packageManager = getPackageManager();
		setContentView(R.layout.activity_more);
		ButterKnife.bind(this);
		openAppUtil = new OpenAppUtil(this);
		// If the package lookup fails, getLocalVersionName returns an empty string and only the
		// prefix is shown.
		iv_version.setText("VERSION："+getLocalVersionName(this));

	}

	@OnClick(R.id.iv_bcb)
	public void checkBCB(){
		showBCBPop();
	}

	@OnClick(R.id.iv_ykt)
	public void checkYKT(){
		String title = getResources().getString(R.string.go_cloud);
		String msg = getResources().getString(R.string.tansuo);
		String positiveText = getResources().getString(R.string.open);
		// The dialog text is chosen by whether the package is installed at the moment of the
		// click.
		if (!openAppUtil.checkPackInfo(OpenAppUtil.yktPackage)){
			title = getResources().getString(R.string.go_shop_title);
			msg = getResources().getString(R.string.go_shop_cloud_msg);
			positiveText = getResources().getString(R.string.sure);
		}
		new AlertDialog(MoreActivity.this).init().setTitle(title).setMsg(msg).setPositiveButton(positiveText, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Install state is checked again when the button is pressed, because the app may
				// have been installed or removed while the dialog was open.
				if (openAppUtil.checkPackInfo(OpenAppUtil.yktPackage)){
					startActivity(packageManager.getLaunchIntentForPackage(OpenAppUtil.yktPackage));
				}else {
					openAppUtil.downloadYkt();
				}
			}
		}).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		}).show();
	}


	protected void hideBottomUIMenu() {
		// Above Honeycomb and below KitKat only the hide-navigation flag is applied; from KitKat
		// on, fullscreen and immersive-sticky keep the bars hidden after a swipe reveals them
		// briefly; at Honeycomb or lower nothing changes.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					|View.SYSTEM_UI_FLAG_FULLSCREEN
					|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	@OnClick(R.id.iv_alsrobot)
	public void checkALSRobot(){
		String title = getResources().getString(R.string.go_alsrobot);
		String message = getResources().getString(R.string.tansuo);
		String positiveText = getResources().getString(R.string.open);

		// Same flow as checkYKT: the dialog offers to open the app if it is installed and to
		// download it otherwise.
		if(!openAppUtil.checkPackInfo(OpenAppUtil.alsrobotPackage)){
			title = getResources().getString(R.string.go_shop_title);
			message = getResources().getString(R.string.go_shop_alsrobot_msg);
			positiveText = getResources().getString(R.string.sure);
		}


		new AlertDialog(MoreActivity.this).init().setTitle(title).setMsg(message).setPositiveButton(positiveText, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(openAppUtil.checkPackInfo(OpenAppUtil.alsrobotPackage)){
					startActivity(packageManager.getLaunchIntentForPackage(OpenAppUtil.alsrobotPackage));
				}else{
					openAppUtil.downloadAlsrobot();
				}
			}
		}).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		}).show();
	}

	@OnClick(R.id.iv_close)
	public void close(){
		finish();
	}

	public void showBCBPop(){
		// Shows the notice popup centered on the decor view with zero offsets; its buttons get
		// their listeners through the builder in setUplistener.
		new PopUtils(this,R.layout.popwindow_bcb_notice,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, getWindow().getDecorView(), Gravity.CENTER,0, 0, new PopUtils.ClickListener() {
			@Override
			public void setUplistener(final PopUtils.PopBuilder builder) {
				builder.getView(R.id.ib_copy).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						// Puts the address on the clipboard as plain text with no label, then
						// shows it in a toast and closes the popup.
						cm.setPrimaryClip(ClipData.newPlainText(null,"http://www.codingsite.example"));
						ToastUtil.showToast(MoreActivity.this,getResources().getString(R.string.copy_success)+"：http://www.codingsite.example");
						builder.dismiss();
					}
				});
				builder.getView(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});

			}
		}).getBuilder();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LocaleManager.setLocale(newBase));
	}

	@Override
	protected void onResume() {
		super.onResume();
		BackgroundMusic.getInstance(this).resumeBackgroundMusic();
		// Every resume creates a new receiver and onPause unregisters that same instance, so the
		// field always holds the one currently registered.
		bluetoothBroadcast = new BluetoothBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothService.ACTION_BLUETOOTH_STATUS);
		registerReceiver(bluetoothBroadcast,filter);
		// Navigation is hidden at resume only on tablets, but the visibility listener re-hides it
		// whenever system UI visibility changes, on any device.
		if(IsPadUtil.isPad(App.getContext())){
			hideBottomUIMenu();
		}
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				hideBottomUIMenu();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		BackgroundMusic.getInstance(this).pauseBackgroundMusic();
		// Must match the registration in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(bluetoothBroadcast);
	}

	/**
	 * Reads this app's versionName through the application context's PackageManager and returns an
	 * empty string if the package is not found.
	 */
	public static String getLocalVersionName(Context ctx) {
		String localVersion = "";
		try {
			PackageInfo packageInfo = ctx.getApplicationContext()
					.getPackageManager()
					.getPackageInfo(ctx.getPackageName(), 0);
			localVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localVersion;
	}

	/**
	 * Assigned only in onResume.
	 */
	private BluetoothBroadcast bluetoothBroadcast;

	/**
	 * Treats every intent the same way without reading extras; the filter in onResume limits it to
	 * ACTION_BLUETOOTH_STATUS.
	 */
	public class BluetoothBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			//通知给初始化中的蓝牙连接，断开
			BlocklyManager.getInstance().deviceNotify("bledisconnect");
			// Both Blockly managers get the same disconnect notice before the popup appears.
			BlocklyPassManager.getInstance().deviceNotify("bledisconnect");

			new PopUtils(MoreActivity.this,R.layout.popwindow_bluetooth_connection_fail,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, getWindow().getDecorView(), Gravity.CENTER,0, 0, new PopUtils.ClickListener() {
				@Override
				public void setUplistener(final PopUtils.PopBuilder builder) {
					builder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							builder.dismiss();
						}
					});
					builder.getView(R.id.ib_OK).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// OK opens BluetoothConnectActivity to reconnect and then closes the
							// popup; cancel only closes it.
							startActivity(new Intent(MoreActivity.this,BluetoothConnectActivity.class));
							builder.dismiss();
						}
					});
				}
			}).getBuilder();

		}
	}
}
