/*
 * Drives the main dashboard of a Bluetooth-connected vehicle: it reconnects to the saved device,
 * shows the readings that BleClientUtils reports and sends control commands when the user taps the
 * screen. getData scans for the device stored in BaseApplication and connects when its MAC address
 * turns up; connection changes then arrive as ConnectEvent objects on EventBus and are applied by
 * status. Readings come through one ReceiveDataListener whose callbacks update the views and the
 * fields cruiseStatus, currentSpeedMode, unit and isLocked, which the click handler reads to
 * choose the command to send. A lock press holds back fault dialogs for about three seconds
 * through isShow and an RxJava countdown. When the settings or device list screen closes,
 * onActivityResult reads the connection state again, because connection events are dropped while
 * another activity is in front.
 */
package com.elvedex.dimentest.activity;

import static com.inuker.bluetooth.library.Constants.STATUS_CONNECTED;
import static com.inuker.bluetooth.library.Constants.STATUS_DEVICE_CONNECTED;
import static com.inuker.bluetooth.library.Constants.STATUS_DEVICE_DISCONNECTED;
import static com.inuker.bluetooth.library.Constants.STATUS_DISCONNECTED;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elvedex.dimentest.R;
import com.elvedex.dimentest.base.AppManager;
import com.elvedex.dimentest.base.BaseActivity;
import com.elvedex.dimentest.base.BaseApplication;
import com.elvedex.dimentest.base.CMD;
import com.elvedex.dimentest.ble.BleClientUtils;
import com.elvedex.dimentest.ble.Event.ConnectEvent;
import com.elvedex.dimentest.ble.bean.DeviceBean;
import com.elvedex.dimentest.dialog.ErrorDialog;
import com.elvedex.dimentest.dialog.ReadPolicyDialog;
import com.elvedex.dimentest.myUtils.ChangeLanguageHelper;
import com.elvedex.dimentest.myUtils.CommandUtils;
import com.elvedex.dimentest.myUtils.LanguageUtils;
import com.elvedex.dimentest.myUtils.SharedPreferencesUtil;
import com.elvedex.dimentest.view.MyProgress;
import com.elvedex.dimentest.view.ProcessView2;
import com.elvedex.dimentest.view.SwitchText;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.ll_cruise)
    LinearLayout llCruise;

    @BindView(R.id.ll_mode)
    LinearLayout llMode;

    @BindView(R.id.ll_bluetooth)
    LinearLayout llBluetooth;
    @BindView(R.id.ll_voltage)
    LinearLayout llVoltage;
    @BindView(R.id.iv_bluetooth)
    ImageView ivBluetooth;
    @BindView(R.id.tv_bluetooth)
    TextView tvBluetooth;
    @BindView(R.id.tv_cruise)
    TextView tvCruise;
    @BindView(R.id.iv_cruise)
    ImageView ivCruise;
    @BindView(R.id.iv_light)
    ImageView ivLight;
    @BindView(R.id.tv_light)
    TextView tvLight;
    @BindView(R.id.iv_mode)
    ImageView ivMode;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindView(R.id.iv_voltage)
    ImageView ivVoltage;
    @BindView(R.id.tv_voltage)
    TextView tvVoltage;
    @BindView(R.id.iv_current)
    ImageView ivCurrent;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.iv_lock)
    ImageView ivLock;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.recyclerview_log)
    RecyclerView recyclerviewLog;
    @BindView(R.id.mps_battery)
    MyProgress mpsBattery;
    @BindView(R.id.tv_battery)
    TextView tvBattery;
    @BindView(R.id.switchText)
    SwitchText switchText;
    @BindView(R.id.processView_speed)
    ProcessView2 processViewSpeed;
    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    @BindView(R.id.tv_privacyPolicy)
    TextView tvPrivacyPolicy;
    @BindView(R.id.tv_userAgreement)
    TextView tvUserAgreement;
    //定义当前的速度模式
    public int currentSpeedMode = 1;
    //判断巡航的状态
    private int cruiseStatus = 0;
    private BleClientUtils bleClientUtils;
    /**
     * Device saved in BaseApplication, read again by autoConnect; searchResponse compares each
     * found address with its MAC, so a scan must only run while it is non-null.
     */
    private DeviceBean connectDeviceBean;
    @BindView(R.id.bottom_logo)
    ImageView bottomLogo;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    @BindView(R.id.iv_bottom_error)
    ImageView ivBottomError;
    private BaseQuickAdapter<String, BaseViewHolder> logAdapter;
    /**
     * Created once in dataListener and reused for every fault, so at most one fault message is
     * open at a time.
     */
    private ErrorDialog errorDialog;
    /**
     * 定时器展示
     */
    private Disposable disposable;
    /**
     * Set false by a lock press and back to true when countDounTimer completes; while false,
     * controller1 opens no fault dialog.
     */
    private boolean isShow = true;
    /**
     * Value 10 keeps the location settings request apart from the settings screen (0) and the
     * device list (1), so onActivityResult can skip it.
     */
    private int GPS_REQUEST_CODE = 10;
    /**
     * Set when a connect starts and cleared on disconnect or connect failure, so a device found
     * again during the same scan is not connected twice.
     */
    private boolean isConnecting = false;
    /**
     * Either "km" or "mp", set by each speed report; on disconnect it picks which zero label and
     * unit text to show.
     */
    private String unit = "km";
    private List<String> logList = new ArrayList<>();
    /**
     * Built with no looper argument, so it posts to the thread that created the activity, the main
     * thread; onDestroy clears it to drop a pending scan start.
     */
    private final Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getData() {
        // Loads the current language index before any setSuccess toast reads
        // ChangeLanguageHelper.currentLanguage.
        ChangeLanguageHelper.init(this);
        // The log adapter must exist before autoConnect, because that call and the search
        // callbacks add lines to it.
        initLogRecyclerView();
        bleClientUtils = BleClientUtils.getInstance(this);
        connectDeviceBean = BaseApplication.getInstance().getDeviceBean();
        // Starts scanning only when a device was saved before; on a first run nothing happens
        // until the user picks a device from the list.
        autoConnect();
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; the subscription is not sticky, so
        // connection events posted before this point are not delivered.
        EventBus.getDefault().register(this);
        // dataListener calls bleClientUtils, which getData assigns, so getData has to run before
        // initView.
        dataListener();
        switchListener();
        tvPrivacyPolicy.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvUserAgreement.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Asks for coarse location, which Android requires for Bluetooth scans on this API range.
        Request();
        if (!isOPen(this)) {
            // When GPS is off, opens the system location settings; the result comes back with
            // GPS_REQUEST_CODE and onActivityResult does nothing with it.
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST_CODE);
        }
        // The flag defaults to false, so the policy dialog shows on every start until the user
        // confirms it once.
        if (!(Boolean) SharedPreferencesUtil.get(this, "isAgreePolicy", false)) {
            showReadPolicyDialog();
        }
    }

    /**
     * First start: confirm stores the agreement and closes the prompt, cancel leaves the app.
     */
    private void showReadPolicyDialog() {
        final ReadPolicyDialog readPolicyDialog = new ReadPolicyDialog(this);
        readPolicyDialog.setConfirmClickListener(new ReadPolicyDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                SharedPreferencesUtil.put(MainActivity.this, "isAgreePolicy", true);
                readPolicyDialog.dismiss();
            }
        });
        readPolicyDialog.setCancelClickListener(new ReadPolicyDialog.CancelClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        readPolicyDialog.show();
    }

    /**
     * 判断GPS是否打开
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network location being on still counts as off here.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            return true;
        }
        return false;
    }

    @Override
    protected void initToolbar() {
        BarUtils.transparentStatusBar(this);
        //判断系统语言是否为中文
        if (LanguageUtils.getSetLocale(this).equals(Locale.CHINA)) {
            // The toolbar shows only when the chosen locale equals Locale.CHINA; any other locale
            // makes it INVISIBLE, which keeps its space in the layout, unlike GONE.
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.INVISIBLE);
        }
    }

    private void initLogRecyclerView() {
        // The scan log is always hidden; lines are still added to the adapter as scanning and
        // connecting progress.
        recyclerviewLog.setVisibility(View.GONE);
        recyclerviewLog.setLayoutManager(new LinearLayoutManager(this));
        logAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text) {
            @Override
            protected void convert(BaseViewHolder holder, String s) {
                holder.setText(R.id.tv_text, s);
            }
        };
        recyclerviewLog.setAdapter(logAdapter);
    }

    /**
     * 数据监听
     */
    private void dataListener() {
        // Reuses an existing dialog if this method runs again, so a dialog already on screen is
        // not replaced by a new one.
        if (errorDialog == null) {
            errorDialog = new ErrorDialog(this);
        }
        bleClientUtils.setReceiveDataListener(new BleClientUtils.ReceiveDataListener() {
            // Written by status3 from the lock flag and read by controller1; it lives in this
            // listener, starts false and shares its lifetime with the listener.
            private boolean isLocked = false;

            @Override
            public void setSuccess() {
                LogUtils.d("当前语言：" + ChangeLanguageHelper.currentLanguage);
                // Toasts use fixed strings chosen by language index 0 to 5 rather than string
                // resources; any other index shows no toast at all.
                switch (ChangeLanguageHelper.currentLanguage) {
                    case 0:
                        ToastUtils.showShort("设置成功");
                        break;
                    case 1:
                        ToastUtils.showShort("Set up the success");
                        break;
                    case 2:
                        ToastUtils.showShort("Получилось.");
                        break;
                    case 3:
                        ToastUtils.showShort("Die erfolg");
                        break;
                    case 4:
                        ToastUtils.showShort("Mise en place réussie");
                        break;
                    case 5:
                        ToastUtils.showShort("설정을 성공하였습니다.");
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void speed(double speed) {
                // Unit flag at index 7 of the second controller report: 0 keeps km/h, anything
                // else converts, e.g. 30 km/h times 0.6214 gives 18.642 shown in miles per hour.
                if (bleClientUtils.bleEvent.getController2()[7] == 0) {
                    // Stores the unit so the disconnect handlers can show a matching zero label
                    // after the readings stop.
                    unit = "km";
                    processViewSpeed.setProgress((float) speed);
                    processViewSpeed.setUnit(getString(R.string.speed_text));
                } else {
                    unit = "mp";
                    processViewSpeed.setProgress((float) (speed * 0.6214));
                    processViewSpeed.setUnit(getString(R.string.speed_text2));
                }

            }

            @Override
            public void voltage(double voltage) {
                // Value is printed as Java formats a double, so 36 shows as "36.0V".
                tvVoltage.setText(voltage + "V");
            }

            @Override
            public void current(double current) {
                tvCurrent.setText(current + "A");
            }

            @Override
            public void battery(int battery) {
                // Bar and label both take the raw percentage; no clamping to 0 to 100 is done
                // here.
                mpsBattery.setProgress(battery);
                tvBattery.setText(battery + "%");
            }


            // Faults are reported one at a time by priority: index 6, then 5, 4, 3, 1 and 0. Only
            // the first set flag is shown. Nothing is shown while a lock toggle is pending (isShow
            // false), while the vehicle is locked (isLocked) or while the dialog is already open.
            // The error icon is hidden only when a report arrives with no flag set.
            @Override
            public void controller1(int[] controller) {
                if (isShow) {
                    if (!isLocked) {
                        if (!errorDialog.isShowing()) {
                            LogUtils.d("显示故障" + isShow);
                            if (controller[6] == 1) {
                                errorDialog.getTv_errorMsg().setText(getString(R.string.motor_hall_fault));
                                errorDialog.show();
                                ivBottomError.setVisibility(View.VISIBLE);
                            } else if (controller[5] == 1) {
                                LogUtils.d("转把故障");
                                errorDialog.getTv_errorMsg().setText(getString(R.string.turn_the_fault));
                                errorDialog.show();
                                ivBottomError.setVisibility(View.VISIBLE);
                            } else if (controller[4] == 1) {
                                errorDialog.getTv_errorMsg().setText(getString(R.string.controller_failure));
                                errorDialog.show();
                                ivBottomError.setVisibility(View.VISIBLE);
                            } else if (controller[3] == 1) {
                                errorDialog.getTv_errorMsg().setText(getString(R.string.under_voltage));
                                errorDialog.show();
                                ivBottomError.setVisibility(View.VISIBLE);
                            } else if (controller[1] == 1) {
                                errorDialog.getTv_errorMsg().setText(getString(R.string.the_brake_failure));
                                errorDialog.show();
                                ivBottomError.setVisibility(View.VISIBLE);
                            } else if (controller[0] == 1) {
                                errorDialog.getTv_errorMsg().setText(getString(R.string.motor_hall_fault));
                                errorDialog.show();
                                ivBottomError.setVisibility(View.VISIBLE);
                            } else {
                                ivBottomError.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // Cruise state is updated on every report, even while fault display is blocked, so
                // cruiseStatus always follows the latest controller report.
                if (controller[2] == 0) {
                    cruiseStatus = 0;
                    ivCruise.setBackgroundResource(R.drawable.icon_cruise_close);
                    tvCruise.setText(getString(R.string.cruise_close));
                } else {
                    cruiseStatus = 1;
                    ivCruise.setBackgroundResource(R.drawable.icon_cruise_open);
                    tvCruise.setText(getString(R.string.cruise_open));
                }

            }

            @Override
            public void controller2(int[] controller) {
                // Faults at indexes 4 and 5 of this report are only logged, and only while no
                // fault dialog is open; nothing here changes the screen.
                if (!errorDialog.isShowing()) {
                    if (controller[4] == 1) {
                        LogUtils.d("通讯故障");
                    } else if (controller[5] == 1) {
                        LogUtils.d("刹把故障");
                    }
                }

            }

            @Override
            public void status3(int[] controller, double v) {
                // Same unit flag as in speed; miles are rounded half-up to one decimal through
                // BigDecimal, e.g. 12.3 km times 0.6214 is 7.64322, shown as "7.6mile".
                if (bleClientUtils.bleEvent.getController2()[7] == 0) {
                    switchText.setValue1(v + "km");
                } else {
                    BigDecimal data = new BigDecimal(v * 0.6214);
                    float z = data.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    switchText.setValue1(z + "mile");
                }
                //大灯判断
                if (controller[6] == 0) {
                    ivLight.setBackgroundResource(R.drawable.icon_light_close);
                    tvLight.setText(getString(R.string.close_headlight));
                } else {
                    ivLight.setBackgroundResource(R.drawable.icon_light_open);
                    tvLight.setText(getString(R.string.open_headlight));
                }
                //里程显示切换
                LogUtils.d("里程显示：" + controller[1]);
                // 0 shows trip mileage, anything else total mileage; the mileage value from this
                // report goes to the same SwitchText either way.
                if (controller[1] == 0) {
                    switchText.changeMode(SwitchText.SelectMode.SINGLEMILEAGE);
                } else {
                    switchText.changeMode(SwitchText.SelectMode.TOTALMILEAGE);
                }
                //锁车状态
                if (controller[2] == 1) {
                    //解锁
                    ivLock.setBackgroundResource(R.drawable.icon_lock_open);
                    // A value of 1 means unlocked; clearing isLocked lets controller1 show faults
                    // again on its next report.
                    isLocked = false;
                } else {
                    //上锁
                    isLocked = true;
                    ivLock.setBackgroundResource(R.drawable.icon_lock);
                }

            }

            @Override
            public void speedMode(int speedMode) {
                // Stored before the switch, so even a mode outside 1 to 3 is kept and later makes
                // the mode button send nothing.
                currentSpeedMode = speedMode;
                switch (speedMode) {
                    case 1:
                        ivMode.setBackgroundResource(R.drawable.icon_energy_saving);
                        tvMode.setText(getString(R.string.energy_saving_mode));
                        break;
                    case 2:
                        ivMode.setBackgroundResource(R.drawable.icon_comfortable_mode);
                        tvMode.setText(getString(R.string.comfortable_mode));
                        break;
                    case 3:
                        ivMode.setBackgroundResource(R.drawable.icon_sport_mode);
                        tvMode.setText(getString(R.string.sport_mode));
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 切换英里公里切换
     */
    private void switchListener() {
        switchText.setOnMileClickListener(new SwitchText.OnMileClickListener() {
            @Override
            public void onClick(Boolean isUnit) {
                // Nothing is sent while disconnected; the toast is the only response.
                if (!BaseApplication.getInstance().isConnected) {
                    ToastUtils.showShort(getString(R.string.please_connect_bluetooth));
                } else {
                    // The tapped unit is sent as command index 3 with "0" or "1"; the display
                    // changes only when the device reports the new unit flag back.
                    if (isUnit) {
                        CommandUtils.command3(bleClientUtils, 3, "0");
                    } else {
                        CommandUtils.command3(bleClientUtils, 3, "1");
                    }
                }

            }
        });
    }


    /**
     * Callbacks add each step to the scan log; connecting happens only in onDeviceFounded and only
     * for the saved device.
     */
    private final SearchResponse searchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            logAdapter.addData("开始搜索");
        }

        @Override
        public void onDeviceFounded(SearchResult searchResult) {
            logAdapter.addData(searchResult.getName());
            // Match is on the MAC address, not the name; isConnecting blocks a second connect when
            // the scan reports the same device again.
            if (connectDeviceBean.getMac().equals(searchResult.getAddress()) && !isConnecting) {
                logAdapter.addData("正在连接：" + searchResult.getName());
                DeviceBean deviceBean = new DeviceBean();
                // A new bean is built from the scan result rather than passing the saved one, so
                // the name used is the one seen in this scan.
                deviceBean.setStatus(1);
                deviceBean.setMac(searchResult.getAddress());
                deviceBean.setDeviceName(searchResult.getName());
                isConnecting = true;
                bleClientUtils.connect(deviceBean);
            }
        }

        @Override
        public void onSearchStopped() {
            logAdapter.addData("搜索停止");
        }

        @Override
        public void onSearchCanceled() {
            logAdapter.addData("搜索取消");
        }
    };

    /**
     * 自动重连
     */
    private void autoConnect() {
        // Re-reads the saved device each time, so a device chosen in the device list is the one
        // scanned for after a disconnect.
        connectDeviceBean = BaseApplication.getInstance().getDeviceBean();
        if (connectDeviceBean != null) {
            LogUtils.d("上次连接的设备" + connectDeviceBean.getMac());
            // Any running scan is stopped first, so only one scan with this callback runs at a
            // time.
            bleClientUtils.stopScan();
            logAdapter.addData("准备开始扫描");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Scan runs for 600,000 ms, ten minutes, after a 200 ms delay; onDestroy
                    // removes the pending start if the activity closes in between.
                    bleClientUtils.startScan(searchResponse, 600_000);
                }
            }, 200);
        }
    }

    public void Request() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The permission result is not checked here, so a denial is not reported to the user
            // from this method.
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION
                }, 1);
            }
        }
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectEvent event) {
        LogUtils.d("接收数据蓝牙：");
        // Events that arrive while another activity is in front are dropped; onActivityResult
        // reads the connection state again when this screen comes back.
        if (AppManager.currentActivity() == this) {
            status(event);
        }
    }


    private void status(ConnectEvent event) {
        switch (event.getStatus()) {
            case BleClientUtils.StartConnect:
                // Only false is written in this class; the true value that the click handlers
                // check is set elsewhere.
                BaseApplication.getInstance().setConnected(false);
                break;
            // Disconnected: restart scanning and clear isConnecting, then zero every reading. The
            // scan starts 200 ms later on the main looper, so isConnecting is already false when
            // results come in.
            case STATUS_DISCONNECTED:
                autoConnect();
                isConnecting = false;
                logAdapter.addData("连接失败");
                BaseApplication.getInstance().setConnected(false);
                tvBluetooth.setText(getString(R.string.bluetooth_disconnected));
                ivBluetooth.setBackgroundResource(R.drawable.icon_bluetooth_close);
                processViewSpeed.setBluetoothName(getString(R.string.please_connect_bluetooth));
                //将数据设置为0
                processViewSpeed.setProgress(0);
                mpsBattery.setProgress(0);
                tvCurrent.setText("0A");
                tvVoltage.setText("0V");
                tvBattery.setText("0%");
                if (unit.equals("km")) {
                    switchText.setValue1("0km");
                    processViewSpeed.setUnit(getString(R.string.speed_text));
                } else {
                    switchText.setValue1("0mile");
                    processViewSpeed.setUnit(getString(R.string.speed_text2));
                }
                bleClientUtils.setBleEvent(null);
                break;
            case STATUS_CONNECTED:
                // Connected: stop scanning and show the saved device's name as connected.
                bleClientUtils.stopScan();
                // Shows the name from the saved device, so it needs getDeviceBean to be non-null
                // once a connection is reported.
                LogUtils.d("连接上" + BaseApplication.getInstance().getDeviceBean().getDeviceName());
                ivBluetooth.setBackgroundResource(R.drawable.icon_bluetooth_open);
                tvBluetooth.setText(getString(R.string.bluetooth_connected));
                processViewSpeed.setBluetoothName(BaseApplication.getInstance().getDeviceBean().getDeviceName());
                break;
            // ConnectFailed also restarts scanning, but leaves the on-screen readings as they were.
            case BleClientUtils.ConnectFailed:
                autoConnect();
                isConnecting = false;
                logAdapter.addData("连接失败");
                BaseApplication.getInstance().setConnected(false);
                break;
        }
    }

    private void lockDevice(String s) {
        // The command string from CommandUtils.command, built from the code and the fixed second
        // argument, is turned into bytes before the write.
        byte[] value = CMD.hexStringToByteArray(CommandUtils.command(s, "123456"));
        LogUtils.d("发送数据" + CMD.bytes2HexString(value, value.length));
        // The write result code is ignored, so a failed write gives no message; the lock icon
        // changes only when a later status3 report arrives.
        bleClientUtils.writeCharactistic(value, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {

            }
        });
    }


    @OnClick({R.id.iv_lock, R.id.ll_bluetooth, R.id.iv_setting, R.id.ll_cruise, R.id.ll_light, R.id.ll_mode, R.id.tv_userAgreement, R.id.tv_privacyPolicy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_lock:
                // Every device command below first checks isConnected and only shows a toast when
                // the link is down.
                if (!BaseApplication.getInstance().isConnected) {
                    ToastUtils.showShort(getString(R.string.please_connect_bluetooth));
                } else {
                    // A press during a running countdown cancels it and starts a new one, so fault
                    // dialogs stay blocked for three seconds after the last press.
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    isShow = false;
                    // Reads the last status report; index 2 is 1 when unlocked, as status3 shows,
                    // so an unlocked vehicle gets "03" and a locked one "02".
                    int lockStatus = bleClientUtils.bleEvent.getStatus3()[2];
                    if (lockStatus == 1) {
                        //表示解锁状态
                        lockDevice("03");
                    } else {
                        lockDevice("02");
                    }
                    countDounTimer(3);
                }
                break;
            case R.id.iv_setting:
                // Request code 0 makes onActivityResult reload the toolbar and language when
                // settings close.
                startActivityForResult(new Intent(this, SettingActivity.class), 0);
                break;
            case R.id.ll_bluetooth:
                // Stops the reconnect scan so the device list screen can scan on its own;
                // returning with code 1 triggers the state check in onActivityResult.
                bleClientUtils.stopScan();
                startActivityForResult(new Intent(this, DeviceListActivity.class), 1);
                break;
            case R.id.ll_cruise: //巡航
                if (!BaseApplication.getInstance().isConnected) {
                    ToastUtils.showShort(getString(R.string.please_connect_bluetooth));
                } else {
                    // Sends the opposite of the last reported cruise state as command index 1.
                    if (cruiseStatus == 0) {
                        CommandUtils.command3(bleClientUtils, 1, "1");
                    } else if (cruiseStatus == 1) {
                        CommandUtils.command3(bleClientUtils, 1, "0");
                    }
                }
                break;
            case R.id.ll_light:
                if (!BaseApplication.getInstance().isConnected) {
                    ToastUtils.showShort(getString(R.string.please_connect_bluetooth));
                } else {
                    // Headlight state is taken from the label that status3 last set: if it reads
                    // as closed, "1" is sent, otherwise "0".
                    if (tvLight.getText().toString().equals(getString(R.string.close_headlight))) {
                        CommandUtils.command3(bleClientUtils, 2, "1");
                    } else {
                        CommandUtils.command3(bleClientUtils, 2, "0");
                    }
                }
                break;
            case R.id.ll_mode:
                if (!BaseApplication.getInstance().isConnected) {
                    ToastUtils.showShort(getString(R.string.please_connect_bluetooth));
                } else {
                    // Mode 1 sends "2A", mode 2 sends "3A", mode 3 sends "1A"; the icon and label
                    // change only when speedMode reports the device's new mode.
                    switch (currentSpeedMode) {
                        case 1:
                            CommandUtils.command3(bleClientUtils, 0, "2A");
                            break;
                        case 2:
                            CommandUtils.command3(bleClientUtils, 0, "3A");
                            break;
                        case 3:
                            CommandUtils.command3(bleClientUtils, 0, "1A");
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.tv_privacyPolicy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
            case R.id.tv_userAgreement:
                startActivity(new Intent(this, UserAgreementActivity.class));
                break;
            default:
                break;
        }
    }

    private void countDounTimer(int time) {
        // Emits 0 to time at one-second steps starting at once, so for time 3 the values 0, 1, 2,
        // 3 come at 0, 1, 2 and 3 seconds, and completion after the last one sets isShow back to
        // true.
        disposable = Flowable.intervalRange(0, time + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        isShow = true;
                    }
                })
                .subscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnect, stop the auto-connect scan and its pending start, unregister from EventBus
        // and dispose the countdown, so no callback reaches this destroyed activity.
        bleClientUtils.disconnect();
        handler.removeCallbacksAndMessages(null);
        bleClientUtils.stopScan();
        EventBus.getDefault().unregister(this);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the settings screen, which is where the language can change.
        if (requestCode == 0) {
            // Back from settings: the policy links and the success toast follow the language.
            initToolbar();
            ChangeLanguageHelper.init(this);
        }
        // Results come from the settings screen (request 0) or the device list (request 1). Neither
        // sets a result, so both give RESULT_CANCELED, the only code handled, and only when a
        // device has been saved.
        if (requestCode != GPS_REQUEST_CODE) {
            switch (resultCode) {
                case RESULT_CANCELED:
                    if (BaseApplication.getInstance().getDeviceBean() != null) {
                        LogUtils.d("连接状态：" + bleClientUtils.getConnectStatus(BaseApplication.getInstance().getDeviceBean().getMac()));
                        // A connected device is shown as connected. A disconnected one resets the
                        // screen the same way as STATUS_DISCONNECTED. Other values leave it
                        // unchanged.
                        switch (bleClientUtils.getConnectStatus(BaseApplication.getInstance().getDeviceBean().getMac())) {
                            case STATUS_DEVICE_CONNECTED:
                                LogUtils.d("连接上" + BaseApplication.getInstance().getDeviceBean().getDeviceName());
                                ivBluetooth.setBackgroundResource(R.drawable.icon_bluetooth_open);
                                tvBluetooth.setText(getString(R.string.bluetooth_connected));
                                processViewSpeed.setBluetoothName(BaseApplication.getInstance().getDeviceBean().getDeviceName());
                                break;
                            case STATUS_DEVICE_DISCONNECTED:
                                // Unlike STATUS_DISCONNECTED this branch does not restart scanning
                                // or clear isConnecting; it only resets the display and the
                                // connected flag.
                                BaseApplication.getInstance().setConnected(false);
                                tvBluetooth.setText(getString(R.string.bluetooth_disconnected));
                                ivBluetooth.setBackgroundResource(R.drawable.icon_bluetooth_close);
                                processViewSpeed.setBluetoothName(getString(R.string.please_connect_bluetooth));
                                //将数据设置为0
                                processViewSpeed.setProgress(0);
                                mpsBattery.setProgress(0);
                                tvCurrent.setText("0A");
                                tvVoltage.setText("0V");
                                tvBattery.setText("0%");
                                if (unit.equals("km")) {
                                    switchText.setValue1("0km");
                                    processViewSpeed.setUnit(getString(R.string.speed_text));
                                } else {
                                    switchText.setValue1("0mile");
                                    processViewSpeed.setUnit(getString(R.string.speed_text2));
                                }
                                bleClientUtils.setBleEvent(null);
                                break;
                        }
                    }
                    break;
            }
        }
    }


}
