/*
 * Wraps a single Bluetooth LE client for the app: scanning, connecting to a chosen device,
 * subscribing to notifications, writing commands and parsing incoming frames. A connect clears
 * pending requests, registers connectStatusListener and opens the link. On success the service and
 * characteristic UUIDs are set and notifications are enabled. When the link reports connected, the
 * device is saved and a password is sent, taken either from storage or from a dialog. Notified
 * frames go through processData, which checks the length and an XOR checksum before filling
 * SendEvent or BleEvent and passing values to the ReceiveDataListener. The lazily created
 * singleton holds mutable connection state shared by all these callbacks.
 */
package com.elvedex.dimentest.ble;

import static com.inuker.bluetooth.library.Constants.REQUEST_SUCCESS;
import static com.inuker.bluetooth.library.Constants.STATUS_CONNECTED;
import static com.inuker.bluetooth.library.Constants.STATUS_DISCONNECTED;

import android.content.Context;
import android.os.Handler;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.elvedex.dimentest.R;
import com.elvedex.dimentest.base.AppManager;
import com.elvedex.dimentest.base.BaseApplication;
import com.elvedex.dimentest.base.CMD;
import com.elvedex.dimentest.ble.Event.BleEvent;
import com.elvedex.dimentest.ble.Event.ConnectEvent;
import com.elvedex.dimentest.ble.Event.SendEvent;
import com.elvedex.dimentest.ble.bean.DeviceBean;
import com.elvedex.dimentest.dialog.PasswordDialog;
import com.elvedex.dimentest.myUtils.CommandUtils;
import com.elvedex.dimentest.myUtils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 封装蓝牙连接、发送、读取
 */
public class BleClientUtils {
    //连接状态
    public static final int StartConnect = 0;
    /**
     * These codes identify phases in ConnectEvent. Within this class only StartConnect is posted;
     * the status listener forwards the library's own status values unchanged.
     */
    public static final int ConnectSuccess = 1;
    public static final int ConnectFailed = 2;
    public static final int StartSearch = 3;
    public static final int StopSearch = 4;
    public static final int SearchCancel = 5;
    /*搜索到设备*/
    public static final int DeviceFound = 6;

    /**
     * Counts the attempts left for reconnect(), which resets it to 3 before each run and
     * decrements it after each attempt.
     */
    private static int reconnectTimes = 3;//总共重连三次
    /*过程监听接口*/
    public DeviceFoundListener deviceFoundListener;
    /*数据处理监听*/
    private ReceiveDataListener receiveDataListener;
    /*蓝牙*/
    public BluetoothClient bleClient;
    /*连接配置*/
    private BleConnectOptions options;
    /*是否正在连接*/
    private boolean connecting = false;

    private static BleClientUtils ourInstance;
    private Context mContext;
    /**
     * Keeps the application context rather than the caller's, so the single instance can outlive
     * whichever Activity first asked for it.
     */
    public static BleClientUtils getInstance(Context context){
        if(ourInstance==null){
            ourInstance=new BleClientUtils(context.getApplicationContext());
        }
        return ourInstance;
    }

    /*服务uuid*/
    private UUID serviceUUID;
    /**
     * Both UUIDs stay null until a successful connectMac assigns them, so writes and notify calls
     * need a completed connection first.
     */
    private UUID writecharacterUUID;//写蓝牙uuid
    private UUID readcharacterUUID;//读uuid
    /*需要连接的设备*/
    private DeviceBean connectDeviceBean;
    private BleConnectResponse bleConnectResponse;

    /**
     * Runs reconnect attempts on a background thread. reconnect() creates it on demand, and the
     * status listener shuts it down once the link connects.
     */
    private ThreadPoolExecutor threadPoolExecutor;
    private boolean isScanning=false;
    /**
     * Holds the last password read from storage or typed into a dialog. It is persisted for the
     * device once processData sees the device accept it.
     */
    private String savePassword;
    public SendEvent sendEvent;
    public BleEvent bleEvent;
    /**
     * The library client is built before initBle, which needs it to query and open Bluetooth.
     */
    private BleClientUtils(Context context){
        bleClient=new BluetoothClient(context);
        mContext=context;
        initBle();
    }
    /*初始化*/
    private void initBle(){
        //当前连接的设备取自应用中保存的设备
        connectDeviceBean= BaseApplication.getInstance().getDeviceBean();
        if(bleClient==null){
            return;
        }
        // When Bluetooth LE is unsupported, initBle stops here and options stays null.
        if(!bleClient.isBleSupported()){
            return;
        }
        if (!bleClient.isBluetoothOpened()) {   //请求打开蓝牙
            bleClient.openBluetooth();
        }
        //连接配置
        options=new BleConnectOptions.Builder()
                .setConnectRetry(3)   // 连接如果失败重试3次
                .setConnectTimeout(30000)   // 连接超时30s
                .setServiceDiscoverRetry(3)  // 发现服务如果失败重试3次
                .setServiceDiscoverTimeout(30000)  // 发现服务超时30s
                .build();
    }

    /**
     * 开始搜索
     * @param searchResponse
     */
    public void startScan(SearchResponse searchResponse,int timeout){
        // Searches only for LE devices for the given timeout. Results arrive through
        // searchResponse, not through deviceFoundListener.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(timeout)
                .build();
        bleClient.search(request, searchResponse);//搜索结果回调
    }

    /**
     * 连接设备，如果已连接着，先断开再连接
     * @param deviceBean
     */
    public void connect(DeviceBean deviceBean){
        //防止连接多了
        if(BaseApplication.getInstance().isConnected){
            // disconnect acts on the device still held in connectDeviceBean, which is the previous
            // one, because the new bean is stored only after the request below.
            disconnect();
        }
        if(deviceBean==null||deviceBean.getMac()==null){
            return;
        }
        connect(deviceBean.getMac());
        // The field is replaced only after the connection request is issued. The earlier
        // disconnect therefore still targets the old device.
        connectDeviceBean=deviceBean;
        //搜索结束
        stopScan();
    }
//连接设备
    public void connect(String mac){
        if(mac==null){
            return;
        }
        // Drops any queued requests for this address before a new connection request is queued.
        bleClient.clearRequest(mac,2);//清除连接请求
        connectMac(mac);
    }

    public void connectMac(String mac){
        LogUtils.d("连接mac"+mac);
        // connecting stays true until the connect response arrives, whatever its result code;
        // isConnecting exposes this flag.
        connecting=true;
        EventBus.getDefault().post(new ConnectEvent(StartConnect,mac));
        // The status listener is registered before connecting so it sees the connected transition.
        // It unregisters itself on disconnect, so each attempt must register it again.
        setConnectStatusChangedListner(mac);
        bleClient.connect(mac, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                LogUtils.d("连接状态："+code);
                if(code==REQUEST_SUCCESS){
                    connectDeviceBean.setStatus(2);
                    //服务与特征值
                    serviceUUID=UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
                    // Read and write use the same characteristic under the fixed service, so
                    // commands and notifications share one UUID.
                    readcharacterUUID=UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
                    writecharacterUUID=UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
                    BaseApplication.isFromUser=false;
                    //开启通知
                    indicate(mac);
                }
                connecting=false;

            }

        });
    }

    /**
     * 主动断开连接
     */
    public void disconnect(){
        if(connectDeviceBean==null||connectDeviceBean.getMac()==null){
            return;
        }
        bleClient.disconnect(connectDeviceBean.getMac());
        // Notifications are unsubscribed after the disconnect request, using the UUIDs from the
        // last successful connect.
        unindicate(connectDeviceBean.getMac());

    }

    private final BleConnectStatusListener connectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // Every status change is first posted on EventBus; only after that are the app-wide
            // connected flag and the stored device updated.
            EventBus.getDefault().post(new ConnectEvent(status,mac));
            if (status == STATUS_CONNECTED) {
                BaseApplication.getInstance().setConnected(true);
                LogUtils.d("设备连接成功");
                BaseApplication.getInstance().setDeviceBean(connectDeviceBean);
                // Persists the connected device under the USERSETDATA key.
                SharedPreferencesUtil.putBean(mContext,"USERSETDATA",connectDeviceBean);
                //连接之后需要输入密码：优先使用本地存入的密码，本地没有则让用户输入密码
                showConnectPassword();
                // shutdownNow interrupts a running reconnect loop. The loop's sleep then throws
                // InterruptedException, which skips that loop's final disconnect.
                if(threadPoolExecutor!=null){
                    LogUtils.d("停止重连");
                    threadPoolExecutor.shutdownNow();
                }
            }else if(status==STATUS_DISCONNECTED){
                BaseApplication.getInstance().setConnected(false);
                unregisterConnectStatusListner(mac);//设备断开后取消订阅,连接上后，重新订阅
            }
            LogUtils.d("发送状态");

        }
    };


    /**
     *  写特性
     */
    public void writeCharactistic(byte[] bytes,BleWriteResponse writeResponse){
        // Writes to the device stored in connectDeviceBean. This requires that device and the
        // UUIDs set by a successful connectMac.
        bleClient.write(connectDeviceBean.getMac(),serviceUUID,writecharacterUUID,bytes,writeResponse);
    }

    /**
     * 停止搜索
     */
    public void stopScan(){
        bleClient.stopSearch();
    }
    public void setConnectStatusChangedListner(String mac){
        bleClient.registerConnectStatusListener(mac, connectStatusListener);
    }

    /**
     * Opens a re-prompt dialog with a title and message from the caller, used after the device
     * rejects a password. Confirming sends the typed password and stores it for this address once
     * the write callback fires, whatever its result code. Cancelling or pressing back disconnects.
     */
    private void showConnectPassword(String title,String ms){
        PasswordDialog connectPasswordDialog = new PasswordDialog(AppManager.currentActivity());
        connectPasswordDialog.setTitle_str(title);
        connectPasswordDialog.setMessage_str(ms);
        connectPasswordDialog.setOnConfirmListener(new PasswordDialog.OnConfirmListener() {
            @Override
            public void onClick(final String password) {
                savePassword = password;
                // The password is wrapped by CommandUtils.password into a hex command string,
                // which is then converted to bytes for the write.
                byte[] data = CMD.hexStringToByteArray(CommandUtils.password("10",password));
                LogUtils.d("发送数据"+CMD.bytes2HexString(data,data.length));
                writeCharactistic(data, new BleWriteResponse() {
                    @Override
                    public void onResponse(int code) {
                        // The storage key is the MAC with colons replaced by underscores, which
                        // matches the key read in showConnectPassword().
                        SharedPreferencesUtil.put(mContext,connectDeviceBean.getMac().replace(":","_"),password);
                    }
                });
            }
        });
        connectPasswordDialog.setOnCancelListener(new PasswordDialog.OnCancelListener() {
            @Override
            public void onClick() {
                disconnect();
                LogUtils.d("取消连接");
            }
        });
        connectPasswordDialog.setOnBackPressListener(new PasswordDialog.OnBackPressListener() {
            @Override
            public void onCancel() {
                disconnect();
            }
        });
        connectPasswordDialog.show();
    }
    /*输入密码*/
    private void showConnectPassword(){
        String mac = connectDeviceBean.getMac();
        mac = mac.replace(":","_");
        // An empty default means no password was saved for this MAC-derived key.
        savePassword = (String) SharedPreferencesUtil.get(mContext, mac,"");
        LogUtils.d("mac地址"+connectDeviceBean.getMac());
        // With no saved password the user is asked for one; cancelling or pressing back drops the
        // connection.
        if(savePassword.equals("")){
            PasswordDialog passwordDialog = new PasswordDialog(AppManager.currentActivity());
            passwordDialog.setTitle_str(StringUtils.getString(R.string.bluetooth_pairing_request));
            passwordDialog.setMessage_str(StringUtils.getString(R.string.enter_password));
            passwordDialog.setOnConfirmListener(new PasswordDialog.OnConfirmListener() {
                @Override
                public void onClick(final String password) {
                    savePassword = password;
                    byte[] data = CMD.hexStringToByteArray(CommandUtils.password("10",password));
                    LogUtils.d("发送数据"+CMD.bytes2HexString(data,data.length));
                    writeCharactistic(data, new BleWriteResponse(){
                        @Override
                        public void onResponse(int code) {
                            SharedPreferencesUtil.put(mContext,connectDeviceBean.getMac().replace(":","_"),password);
                        }
                    });
                }
            });
            passwordDialog.setOnCancelListener(new PasswordDialog.OnCancelListener() {
                @Override
                public void onClick() {
                    disconnect();
                }
            });
            passwordDialog.setOnBackPressListener(new PasswordDialog.OnBackPressListener() {
                @Override
                public void onCancel() {
                    disconnect();
                }
            });
            passwordDialog.show();
        }else {
            // A saved password is sent after one second. new Handler() binds to the current
            // thread's Looper, so this call needs a thread that has one.
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    byte[] data = CMD.hexStringToByteArray(CommandUtils.password("10",savePassword));
                    LogUtils.d("发送数据"+CMD.bytes2HexString(data,data.length));
                    writeCharactistic(data, new BleWriteResponse() {
                        @Override
                        public void onResponse(int code) {

                        }
                    });
                }
            }, 1000);
        }

    }
    //重连
    private void reconnect(final String mac){
        // A fresh executor is created when none exists or when the previous one was shut down
        // after a successful connect.
        if(threadPoolExecutor==null||threadPoolExecutor.isShutdown()){
            threadPoolExecutor=new ThreadPoolExecutor(1, 5, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

        }
        // Only one reconnect loop runs at a time; a call made while a task is active returns at
        // once.
        if(threadPoolExecutor.getActiveCount()!=0){
            return;
        }
        reconnectTimes=3;
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    while (reconnectTimes>0){
                        LogUtils.d(String.format("开始第%s次重连",""+(4-reconnectTimes)));
                        connectMac(mac);//连接设备
                        // Each sleep uses the counter before it is decremented: 3, 2, then 1 times
                        // 10000 ms, giving waits of 30 s, 20 s and 10 s. The log numbers these
                        // attempts 1, 2 and 3.
                        Thread.sleep(10000*reconnectTimes);
                        reconnectTimes--;
                    }
                    LogUtils.d("三次重连失败，删除设备");
                    // This is reached only after all three attempts finish without an interrupt;
                    // it disconnects the stored device.
                    disconnect();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 反注册连接状态监听器
     * @param mac
     */
    public void unregisterConnectStatusListner(String mac){
        bleClient.unregisterConnectStatusListener(mac,connectStatusListener);
    }

    public void indicate(String mac){
        LogUtils.d("indicate"+mac+"readcharacterUUID:"+serviceUUID+"readcharacterUUID:"+readcharacterUUID);
        // Every notified value from the read characteristic goes to processData; onResponse only
        // logs the result of the subscription.
        bleClient.notify(mac,serviceUUID,readcharacterUUID, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                // 处理接收来自蓝牙设备的数据
                processData(value);
            }

            @Override
            public void onResponse(int code) {
                LogUtils.d("通知监听"+code);
            }
        });
    }
    /**
     * 实时监听蓝牙数据并处理
     */
    private synchronized void processData(byte[] data){
        // A frame needs at least two bytes because the second byte holds its length.
        if(data==null||data.length<2){
            return;
        }
        LogUtils.d("返回数据"+CMD.bytesToHex(data));
        String loadVaule = CMD.bytesToHex(data);
        //第二个字节为数据长度
        int length =CMD.hexToDec(loadVaule.substring(2,4));
        LogUtils.d("字节长度"+length);
        // Frames that claim more bytes than were received are dropped. Any trailing bytes beyond
        // the stated length are ignored.
        if(length>data.length){
            return;
        }
        byte[] loadValueB = new byte[length];
        // length*2 counts hex characters, so only frames of 10 or more bytes are checked and
        // parsed. Shorter frames are dropped silently.
        if(length*2>=20){
            //截取后的数据
            String s = loadVaule.substring(0,length*2);
            LogUtils.d("截取后的数据"+s);
            System.arraycopy(data,0,loadValueB,0,length);
            LogUtils.d("截取后的数据2"+CMD.bytesToHex(loadValueB));
            //截取后的校验
            String crcC = CMD.checkXor(s.substring(0,s.length()-2)).toLowerCase();

            // The lower-cased checkXor result over every hex character except the last byte must
            // equal that last byte's hex text.
            if(crcC.equals(s.substring(s.length()-2))){//校验
                //判断密码
                if(length==10&&CMD.integerToHexString(loadValueB[1]).equals("0A")&&CMD.integerToHexString(loadValueB[2]).equals("0A")){
                    // A 10-byte frame with 0A in bytes 1 and 2 is the password reply. Unless bytes
                    // 3 and 4 read 3131 in hex, the re-prompt dialog opens and the frame is not
                    // processed further.
                    LogUtils.d("密码判断："+CMD.byteToHex(loadValueB[3])+CMD.byteToHex(loadValueB[4])+CMD.byteToHex(loadValueB[5]),16);
                    if(!(CMD.byteToHex(loadValueB[3])+CMD.byteToHex(loadValueB[4])).equals("3131")){
                        LogUtils.d("密码错误");
                        showConnectPassword(StringUtils.getString(R.string.incorrect_password),StringUtils.getString(R.string.please_enter_password));
                        return;
                    }
                    LogUtils.d("密码正确");
                    // Once the password is accepted, the last sent password is stored for this
                    // device.
                    SharedPreferencesUtil.put(mContext,connectDeviceBean.getMac().replace(":","_"),savePassword);
                }
                //参数返回
                if(sendEvent==null){
                    // A single SendEvent is reused across frames with its fields overwritten each
                    // time, so it always holds the latest parameter values.
                    sendEvent=new SendEvent();
                }
                // Frames with 13 and 00 in bytes 1 and 2 and more than 17 bytes carry the current
                // settings. Each field is stored as the hex text of its byte. Bytes 5 and 6 are
                // skipped, and bytes 13 and 14 are combined through byte2ToInt for the
                // under-voltage point.
                if(length>17&&CMD.integerToHexString(loadValueB[1]).equals("13")&&CMD.integerToHexString(loadValueB[2]).equals("00")){//参数返回
                    LogUtils.d("返回需要发送数据"+CMD.bytes2HexString(loadValueB,length));
                   sendEvent.setDriveMethod(CMD.integerToHexString(loadValueB[3]));
                   sendEvent.setSpeedFile(CMD.integerToHexString(loadValueB[4]));
                   sendEvent.setBoostSensitivity(CMD.integerToHexString(loadValueB[7]));
                   sendEvent.setBoostStartStrength(CMD.integerToHexString(loadValueB[8]));
                   sendEvent.setVoltage(CMD.integerToHexString(loadValueB[9]));
                   sendEvent.setAutomaticShutdownTime(CMD.integerToHexString(loadValueB[10]));
                   sendEvent.setSpeedLimit(CMD.integerToHexString(loadValueB[11]));
                   sendEvent.setControllerCurrentLimit(CMD.integerToHexString(loadValueB[12]));
                   sendEvent.setControllerUndervoltage(CMD.integerToHexString(CMD.byte2ToInt(loadValueB[13],loadValueB[14])));
                   sendEvent.setReverseGear(CMD.integerToHexString(loadValueB[15]));
                   sendEvent.setAbsStrengthSetting(CMD.integerToHexString(loadValueB[16]));
                   sendEvent.setStartSpeed(CMD.integerToHexString(loadValueB[17]));
                   LogUtils.d("发送数据保存："+new Gson().toJson(sendEvent));
                }

                // In a 20-byte frame, if index 0 of byte 2's bit array is set, index 0 of byte 13
                // decides. When that bit is 1 the listener gets setSuccess and parsing stops.
                // Otherwise a BleEvent is created if none exists, giving the data branch below an
                // object to fill.
                if(length==20&&DataCommand.getBinaryBitFromByteLow2High(loadValueB[2])[0]==1){
                    if(DataCommand.getBinaryBitFromByteLow2High(loadValueB[13])[0]==1){
                        receiveDataListener.setSuccess();
                        return;
                    }else{
                        if(bleEvent == null){
                            bleEvent = new BleEvent();
                            LogUtils.d("new bleEvent");
                        }
                    }

                }
                //数据解析
                if (length>16&&CMD.integerToHexString(loadValueB[1]).equals("14")&&CMD.integerToHexString(loadValueB[2]).equals("01")){
                    // Frames with 14 and 01 in bytes 1 and 2 and more than 16 bytes carry live
                    // data. Index 16 is read, so such a frame has at least 17 bytes.
                    int[] controller1 =DataCommand.getBinaryBitFromByteLow2High(loadValueB[3]);
                    bleEvent.setController1(controller1);

                    int[] controller2 = DataCommand.getBinaryBitFromByteLow2High(loadValueB[4]);
                    bleEvent.setController2(controller2);

                    // Two-byte values are combined by byte2ToInt and divided by 10, so a raw 123
                    // becomes 12.3 for current, speed and voltage.
                    double current = CMD.byte2ToInt(loadValueB[5],loadValueB[6])/10.0;
                    bleEvent.setCurrent(current);

                    double voltage = CMD.byte2ToInt(loadValueB[15],loadValueB[16])/10.0;
                    bleEvent.setVoltage(voltage);

                    double speed = CMD.byte2ToInt(loadValueB[7],loadValueB[8])/10.0;
                    bleEvent.setSpeed(speed);

                    // Battery is a single byte read as unsigned through its hex text, giving 0 to
                    // 255.
                    int battery = Integer.parseInt(CMD.byteToHex(loadValueB[9]),16);
                    bleEvent.setBattery(battery);

                    String mile = CMD.byteToHex(loadValueB[10]) + CMD.byteToHex(loadValueB[11])
                            + CMD.byteToHex(loadValueB[12]);
                    // Mileage joins bytes 10 to 12 into one 24-bit hex number in tenths. For
                    // example, bytes 00 01 F4 give 500, which becomes 50.0.
                    double mileage = Integer.parseInt(mile,16)/10.0;
                    bleEvent.setMileage(mileage);

                    int[] status3 = DataCommand.getBinaryBitFromByteLow2High(loadValueB[13]);
                    bleEvent.setStatus3(status3);

                    //取高四位
                    int speed_mode = (loadValueB[14] & 0xf0)/16;

                    // Speed mode is the high nibble of byte 14. For example, 0x35 masks to 0x30,
                    // and dividing by 16 gives 3.
                    bleEvent.setSpeedMode(speed_mode);
                    LogUtils.d("数据解析："+new Gson().toJson(bleEvent));

                    // Values go to the listener in a fixed order, with mileage delivered together
                    // with status3.
                    receiveDataListener.controller1(bleEvent.getController1());
                    receiveDataListener.controller2(bleEvent.getController2());
                    receiveDataListener.current(bleEvent.getCurrent());
                    receiveDataListener.speed(bleEvent.getSpeed());
                    receiveDataListener.battery(bleEvent.getBattery());
                    receiveDataListener.status3(bleEvent.getStatus3(),bleEvent.getMileage());
                    receiveDataListener.speedMode(bleEvent.getSpeedMode());
                    receiveDataListener.voltage(bleEvent.getVoltage());

                }
            }
        }
    }

    public void unindicate(String mac){
        // Unsubscribes from the same service and characteristic that indicate used; the result is
        // only logged.
        bleClient.unnotify(mac,serviceUUID, readcharacterUUID, new BleUnnotifyResponse() {
            @Override
            public void onResponse(int code) {
                LogUtils.d("注销通知监听"+code);
                if(code==REQUEST_SUCCESS){
                    LogUtils.d("注销通知监听");
                }
            }
        });
    }



    /*获取连接状态*/
    public int getConnectStatus(String mac){
        LogUtils.d("设备"+mac+"\n"+"状态"+bleClient.getConnectStatus(mac));
        return bleClient.getConnectStatus(mac);
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void setDeviceFoundListener(DeviceFoundListener deviceFoundListener) {
        this.deviceFoundListener = deviceFoundListener;
    }

    /*扫描到设备*/
    public interface DeviceFoundListener{
        /**
         * Within this class the listener is only stored; scan results reach the SearchResponse
         * passed to startScan.
         */
        void device(SearchResult device);
    }

    /**
     * These callbacks are invoked from processData for each parsed live-data frame; setSuccess is
     * called for the 20-byte success frame.
     */
    public interface ReceiveDataListener{
        void controller1(int[] data);
        void controller2(int[] data);
        void current(double current);
        void speed(double speed);
        void battery(int battery);
        void status3(int[] status,double mileage);
        void speedMode(int speedMode);
        void voltage(double voltage);
        void setSuccess();
    }

    public ReceiveDataListener getReceiveDataListener() {
        return receiveDataListener;
    }

    /**
     * processData calls this listener directly, so it should be set before any notifications
     * arrive.
     */
    public void setReceiveDataListener(ReceiveDataListener receiveDataListener) {
        this.receiveDataListener = receiveDataListener;
    }

    /**
     * Lets callers supply the BleEvent that processData fills; if none is supplied, the
     * success-check branch creates one.
     */
    public void setBleEvent(BleEvent bleEvent) {
        this.bleEvent = bleEvent;
    }
}
