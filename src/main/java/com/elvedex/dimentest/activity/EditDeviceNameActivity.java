/*
 * Renames the connected device. The screen fills the field with the name stored in
 * BaseApplication. On confirm it rejects empty or over-long input, builds a rename command from
 * the hex-encoded name, writes it over BLE, then disconnects and closes once the write responds.
 */
package com.elvedex.dimentest.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.elvedex.dimentest.R;
import com.elvedex.dimentest.base.BaseActivity;
import com.elvedex.dimentest.base.BaseApplication;
import com.elvedex.dimentest.base.CMD;
import com.elvedex.dimentest.ble.BleClientUtils;
import com.elvedex.dimentest.myUtils.CommandUtils;
import com.elvedex.dimentest.myUtils.HexUtils;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

public class EditDeviceNameActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_deviceName)
    EditText etDeviceName;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * Obtained in getData; sendCommand uses it to write the command and then disconnect.
     */
    private BleClientUtils bleClientUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getData() {
        // Fills the field with the stored device name, so confirming without edits sends the
        // current name.
        bleClientUtils = BleClientUtils.getInstance(EditDeviceNameActivity.this);
        etDeviceName.setText(BaseApplication.getInstance().getDeviceBean().getDeviceName());
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initToolbar() {
        BarUtils.transparentStatusBar(this);
        setBackPressed(toolbar);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_device_name;
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                sendCommand();
                break;
        }
    }

    private void sendCommand() {
        if (TextUtils.isEmpty(etDeviceName.getText().toString())) {
            ToastUtils.showShort("名称不能为空");
        } else{
            // The string returned by CMD.convertStringToUTF8 is halved and must not exceed 16; a
            // 34-character result gives 17 and is rejected, while a 32-character result gives 16
            // and passes.
            if (CMD.convertStringToUTF8(etDeviceName.getText().toString()).length() / 2 > 16) {
                ToastUtils.showShort("名称过长");
            }else {
                LogUtils.d("设备名称转UTF-8：" +
                        HexUtils.encode(etDeviceName.getText().toString()).length() / 2);
                // The name is hex-encoded and passed with "5" to commandChangeName; the resulting
                // hex string is turned into the bytes that are written.
                byte[] sendCMD = CMD.hexStringToByteArray(CommandUtils.commandChangeName("5",
                        HexUtils.encode(etDeviceName.getText().toString())));
                LogUtils.d("发送设备修改命令：" + CMD.bytes2HexString(sendCMD, sendCMD.length));
                // onResponse ignores the status code i, so the device is disconnected and the
                // screen closes whatever the write result.
                bleClientUtils.writeCharactistic(sendCMD, new BleWriteResponse() {
                    @Override
                    public void onResponse(int i) {
                        bleClientUtils.disconnect();
                        finish();
                    }
                });
            }
        }
    }

}
