/*
 * Lists nearby Bluetooth LE devices whose advertising data carries a fixed hex marker, lets the
 * user connect to one, and offers a disconnect button while a connection exists. A 30-second scan
 * feeds searchResponse, which uses a map keyed by MAC address to skip repeats and appends new rows
 * to the adapter. A row click calls connectDevice and records selectPosition. ConnectEvent
 * messages from EventBus then mark that row connected, or clear the list and schedule a rescan
 * after a disconnect. The shared connection flag and connected device live in BaseApplication's
 * instance, which this screen both reads and writes.
 */
package com.elvedex.dimentest.activity;

import static com.inuker.bluetooth.library.Constants.STATUS_CONNECTED;
import static com.inuker.bluetooth.library.Constants.STATUS_DISCONNECTED;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elvedex.dimentest.R;
import com.elvedex.dimentest.adapter.DeviceAdapter;
import com.elvedex.dimentest.base.BaseActivity;
import com.elvedex.dimentest.base.BaseApplication;
import com.elvedex.dimentest.ble.BleClientUtils;
import com.elvedex.dimentest.ble.Event.ConnectEvent;
import com.elvedex.dimentest.ble.bean.DeviceBean;
import com.elvedex.dimentest.dialog.SureDialog;
import com.elvedex.dimentest.view.mDividerItemBottomDecoration;
import com.inuker.bluetooth.library.beacon.Beacon;
import com.inuker.bluetooth.library.beacon.BeaconItem;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceListActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.avaliable_devices)
    TextView avaliableDevices;
    @BindView(R.id.btn_disconnect)
    Button btnDisconnect;
    /**
     * Set in initView; the scan callbacks, the disconnect dialog and the delayed rescan all go
     * through it.
     */
    private BleClientUtils bleClientUtils;
    /**
     * Becomes true in onSearchStarted and false when a scan stops or is canceled.
     */
    private boolean isScanning = false;
    private DeviceAdapter deviceAdapter;
    private SureDialog sureDialog;
    /**
     * Index of the row last clicked for connecting; the STATUS_CONNECTED branch updates the row at
     * this index.
     */
    private int selectPosition;
    /**
     * Holds the adapter item passed to the most recent connect call.
     */
    private DeviceBean deviceBean;
    /**
     * MAC addresses already handled in the current scan; only its keys are checked, so a repeat
     * advertisement from the same device adds no second row.
     */
    private HashMap<String, DeviceBean> hashMap = new HashMap<>();
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    private final Handler handler = new Handler();

    private final SearchResponse searchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            // If a scan is still flagged as running, it is stopped before the state is reset for
            // the new one.
            if (isScanning) {
                bleClientUtils.stopScan();
            }
            // The seen set is emptied for every scan. While a device is connected, its MAC is
            // added first, because initView has already put that device in the list and the scan
            // must not add it again.
            hashMap.clear();
            if (BaseApplication.getInstance().isConnected) {
                hashMap.put(BaseApplication.getInstance().getDeviceBean().getMac(),
                        BaseApplication.getInstance().getDeviceBean());
            }

            isScanning = true;
            LogUtils.d("开始搜索");
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            // Devices already in the map are skipped, as are devices whose reported name is the
            // literal string "NULL".
            if (!hashMap.containsKey(device.getAddress()) && !device.getName().equals("NULL")) {
                //在广播数据中查找设备标识
                Beacon beacon = new Beacon(device.scanRecord);
                for (BeaconItem item : beacon.mItems) {
                    if (hashMap.containsKey(device.getAddress())) {
                        return;
                    }
                    String data = ConvertUtils.bytes2HexString(item.bytes);
                    if (data.contains("E5A587E6B6A6")) {
                        // The MAC is recorded before the row is built, so later results for this
                        // address fail the containsKey test. Status 0 marks the new row as not
                        // connected.
                        hashMap.put(device.getAddress(), deviceBean);
                        LogUtils.d("找到设备：" + device.getName() + device.getAddress());
                        DeviceBean deviceBean = new DeviceBean();
                        deviceBean.setStatus(0);
                        deviceBean.setMac(device.getAddress());
                        deviceBean.setDeviceName(device.getName());
                        deviceAdapter.addData(deviceBean);
                        // The count includes any connected device that initView added, so one
                        // connected device plus two found devices reads as 3.
                        avaliableDevices.setText(getString(R.string.nearby_available_equipment) +
                                deviceAdapter.getItemCount());
                        // One matching item is enough to add the device.
                        break;
                    }
                }
            }
        }

        @Override
        public void onSearchStopped() {
            isScanning = false;
            // unbind sets progressbar to null, so a stop callback that arrives after unbinding
            // skips the view.
            if (progressbar != null) {
                progressbar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSearchCanceled() {
            isScanning = false;
            if (progressbar != null) {
                progressbar.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initView() {
        title.setText(getString(R.string.nearby_available_equipment));
        setBackPressed(toolbar);
        bleClientUtils=BleClientUtils.getInstance(DeviceListActivity.this);
        initRecyclerView();
        avaliableDevices.setText(R.string.no_equipment_available_nearby);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        showDisconnect();
        // The connected device is shown at the top before the scan starts; onSearchStarted seeds
        // its MAC so the scan does not list it twice.
        if (BaseApplication.getInstance().isConnected){
            deviceAdapter.addData(BaseApplication.getInstance().getDeviceBean());
        }
        // Scans for 30000 ms; the rescan after a disconnect uses the same duration.
        bleClientUtils.startScan(searchResponse,30000);
    }

    @Override
    protected void initToolbar() {
        BarUtils.transparentStatusBar(this);
        setBackPressed(toolbar);
    }

    /**
     * 初始化RecyclerView
     */

    private void initRecyclerView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new DeviceAdapter(R.layout.item_device, DeviceListActivity.this);
        recyclerview.setAdapter(deviceAdapter);
        recyclerview.addItemDecoration(new mDividerItemBottomDecoration(this, 1,
                Color.parseColor("#333232")));
        deviceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Status 2 is the value onEvent sets after a successful connect. Clicking that row
                // only shows a toast. Any other row connects only while no device is connected;
                // otherwise the click does nothing.
                if (((DeviceBean) adapter.getData().get(position)).getStatus() == 2) {
                    ToastUtils.showShort(R.string.the_connected);
                } else {
                    LogUtils.d("连接状态：" + BaseApplication.getInstance().isConnected);
                    if (!BaseApplication.getInstance().isConnected) {
                        connectDevice(position);
                        selectPosition = position;
                    }
                }
            }
        });
    }

    /**
     * 连接远程设备
     *
     * @param position
     */
    private void connectDevice(int position) {
        // BaseQuickAdapter.getItem returns null for a position outside the data, and no connect is
        // attempted in that case.
        deviceBean = deviceAdapter.getItem(position);
        if (deviceBean != null) {
            if (bleClientUtils != null) {
                bleClientUtils.connect(deviceBean);
            }
        }
    }

    private void showDisconnect() {
        // The button appears only while BaseApplication reports a connection.
        if (BaseApplication.getInstance().isConnected()) {
            btnDisconnect.setVisibility(View.VISIBLE);
        } else {
            btnDisconnect.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_list;
    }

    /**
     * The dialog is built once and reused on later clicks. Its listener disconnects only when
     * which is 1.
     */
    private void showSureDialog() {
        if (sureDialog == null) {
            sureDialog = new SureDialog(DeviceListActivity.this);
            sureDialog.setMessage(getString(R.string.disconnect_or_not));
            sureDialog.setOnClickListener((dialog, which) -> {
                if (which == 1) {
                    bleClientUtils.disconnect();
                    // The button is hidden at once; the STATUS_DISCONNECTED event then also clears
                    // the list and schedules a rescan.
                    btnDisconnect.setVisibility(View.GONE);
                }
            });
        }
        sureDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan so no further search callbacks touch this screen.
        if (bleClientUtils!=null){
            bleClientUtils.stopScan();
        }
        // A rescan still waiting from a disconnect must not start on this destroyed screen.
        handler.removeCallbacksAndMessages(null);

        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectEvent event) {
            // Events run on the main thread, so the views and adapter can be changed directly.
            // Statuses other than these three are ignored.
            switch (event.getStatus()) {
                case BleClientUtils.StartConnect:
                    ToastUtils.showLong(getString(R.string.are_connected));
                    break;
                case STATUS_CONNECTED:
                    ToastUtils.showShort(getString(R.string.bluetooth_connected));
                    btnDisconnect.setVisibility(View.VISIBLE);
                    LogUtils.d("列表连接成功" + selectPosition);
                    // Setting status 2 makes a later click on this row show a toast instead of
                    // connecting again.
                    deviceAdapter.getData().get(selectPosition).setStatus(2);
                    deviceAdapter.notifyItemChanged(selectPosition);
                    break;
                case STATUS_DISCONNECTED:
                    LogUtils.d("蓝牙断开");
                    // Clearing the shared flag lets row clicks connect again and stops
                    // onSearchStarted from seeding the old MAC.
                    BaseApplication.getInstance().setConnected(false);
                    ToastUtils.showShort(getString(R.string.bluetooth_disconnected));
                    btnDisconnect.setVisibility(View.GONE);
                    // BaseQuickAdapter replaces null with an empty list, so this removes every
                    // row, including the formerly connected one.
                    deviceAdapter.setNewData(null);
                    avaliableDevices.setText(R.string.no_equipment_available_nearby);
                    // The Handler binds to the main looper. The new scan starts 500 ms after the
                    // list is cleared, unless the screen is destroyed first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bleClientUtils.startScan(searchResponse,30000);
                        }
                    }, 500);
                    break;
            }
    }


    @OnClick(R.id.btn_disconnect)
    public void onViewClicked(View view) {
        // btn_disconnect is the only id bound to this handler.
        switch (view.getId()) {
            case R.id.btn_disconnect:
                showSureDialog();
                break;
        }
    }
}
