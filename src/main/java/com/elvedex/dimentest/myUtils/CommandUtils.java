/*
 * Builds hex-string frames for the Bluetooth controller and sends the settings frame. Every
 * builder uses the same layout: header "ad", a length byte, a command byte from
 * CMD.integerToHexString, a payload, then CMD.checkXor computed over everything before it. command
 * encodes each decimal digit as its own byte, password encodes characters as their hex codes, and
 * commandChangeName pads a hex payload to 16 bytes. command3 assembles the full settings frame
 * from the live sendEvent and bleEvent state and writes it.
 */
package com.elvedex.dimentest.myUtils;

import com.blankj.utilcode.util.LogUtils;
import com.elvedex.dimentest.base.CMD;
import com.elvedex.dimentest.ble.BleClientUtils;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

public class CommandUtils {

    public static String command(String cmd, String command2) {
        StringBuilder stringBuilder = new StringBuilder();
        //字节头
        stringBuilder.append("ad");
        //数据（数据.长度+4）
        String data = Integer.toHexString(command2.length()+4);
        // The length is the payload character count plus four, written as two hex digits. Example:
        // "123" gives 7, which is sent as "07".
        if (data.length()==1){
            stringBuilder.append("0"+data);
        }else{
            stringBuilder.append(data);
        }
        //添加命令
        stringBuilder.append(CMD.integerToHexString(Integer.valueOf(cmd)));
        //逐位添加信息
        for (int i=0;i<command2.length();i++){
            // Each character is parsed as a decimal number, so a non-digit throws
            // NumberFormatException. Example: "123" becomes three bytes, 1, 2 and 3.
            stringBuilder.append(CMD.integerToHexString(Integer.valueOf(command2.substring(i,i+1))));
        }
        // The checksum appended next covers everything built so far, so it has to stay the last
        // field.
        LogUtils.d("下发命令：" + stringBuilder.toString());
        //校验位
        stringBuilder.append(CMD.checkXor(stringBuilder.toString()));
        LogUtils.d("下发命令：" + stringBuilder.toString());
        return stringBuilder.toString();
    }

    public static String password(String cmd, String command2) {
        StringBuilder stringBuilder = new StringBuilder();
        //字节头
        stringBuilder.append("ad");
        //数据（数据.长度+4）
        String data = Integer.toHexString(command2.length()+4);
        // Same length rule as command: one unit per character plus four.
        if (data.length()==1){
            stringBuilder.append("0"+data);
        }else{
            stringBuilder.append(data);
        }
        //添加命令
        stringBuilder.append(CMD.integerToHexString(Integer.valueOf(cmd)));
        //逐个字符添加信息
        for (int i=0;i<command2.length();i++){
            // strTo16 yields two hex digits for each printable ASCII character. Example: "A1"
            // becomes "4131".
            stringBuilder.append(strTo16(command2.substring(i,i+1)));
        }
        LogUtils.d("下发命令：" + stringBuilder.toString());
        //校验位
        stringBuilder.append(CMD.checkXor(stringBuilder.toString()));
        LogUtils.d("下发命令：" + stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * 字符串转换为16进制字符串
     *
     * @param s
     * @return
     */
    public static String strTo16(String s) {
        String str = "";
        for (int i = 0; i < s.length(); i++) {
            int ch = s.charAt(i);
            str = str + Integer.toHexString(ch);
        }
        return str;
    }

    /**
     * 字符串转换成十六进制字符串
     */
    public static String strTo16_2(String str) {
        String hexStr = "0123456789ABCDEF";
        StringBuilder sb = new StringBuilder("");
        // getBytes uses the platform default charset, so non-ASCII text can produce several bytes
        // per character.
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            // Masking with 0xF0 before shifting drops the sign of negative bytes, so byte -1 gives
            // the nibbles F and F. Example: "AB" yields "41 42".
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(hexStr.charAt(bit));
            bit = bs[i] & 0x0f;
            sb.append(hexStr.charAt(bit));
            sb.append(' ');
        }
        return sb.toString().trim();
    }

    public static String commandChangeName(String cmd, String command2) {
        StringBuilder stringBuilder = new StringBuilder();
        //字节头
        stringBuilder.append("ad");
        //数据（数据.长度+4）
        stringBuilder.append("14");
        //添加命令
        stringBuilder.append(CMD.integerToHexString(Integer.valueOf(cmd)));
        //字节不足16字节补零
        int length = (16-command2.length() / 2);
        if(length<16) {
            for (int i = 0; i < length; i++) {
                command2 += "00";
            }
            stringBuilder.append(command2);
        }else {
            stringBuilder.append(command2);
        }
        LogUtils.d("下发命令：" + stringBuilder.toString());
        //校验位
        stringBuilder.append(CMD.checkXor(stringBuilder.toString()));
        LogUtils.d("下发命令：" + stringBuilder.toString());
        return stringBuilder.toString();

    }

    /**
     * Concatenates decimal values into an 8-character bit pattern that command3 parses in base 2,
     * in the order drive method, shift, 0, 0, cruise, 0, 0, current limiting. Each argument must
     * be 0 or 1, otherwise parseInt throws. Example: (1,1,0,0) becomes "11000000", which is 192.
     */
    private static String controlWord1( int driveMethodCreate, int currentShift, int cruise, int currentLimiting) {
        StringBuilder sb = new StringBuilder();
        sb.append(driveMethodCreate).append(currentShift).append("00").append(cruise).append("00").append(currentLimiting);
        return sb.toString();
    }

    /**
     * Bit pattern for the second control byte: 0000, mileage setting, headlight, 00. Example:
     * (1,0) becomes "00001000", which is 8.
     */
    private static String controlWord2(int mileSetting, int headlightDash) {
        StringBuilder sb = new StringBuilder();
        sb.append("0000").append(mileSetting).append(headlightDash).append("00");
        return sb.toString();
    }

    /**
     * 设置下发
     *
     * @param bleClientUtils 蓝牙操作类
     * @param settingType    下发设置类型
     * @param command1       下发命令
     */
    public static void command3(final BleClientUtils bleClientUtils, int settingType, String command1) {
        // bleEvent supplies the control bits that are not being changed, so when it is null no
        // frame is built or sent.
        if (bleClientUtils.bleEvent == null) {
            return ;
        }
        StringBuilder stringBuilder = new StringBuilder();
        //字节头
        stringBuilder.append("ad");
        //数据长度
        stringBuilder.append(Integer.toHexString(19));
        //添加“命令”
        stringBuilder.append("01");
        // The length byte before this is the fixed value 0x13 (19). Drive method comes from
        // sendEvent, whereas the control bits below are read back from bleEvent.
        stringBuilder.append(bleClientUtils.sendEvent.getDriveMethod());

        // Setting type 0 takes the speed gear from command1 and records it in sendEvent. Every
        // other type reuses the current speed mode, and a mode outside 1..3 appends nothing here.
        if (settingType == 0) {
            //档位信息添加
            stringBuilder.append(command1);
            bleClientUtils.sendEvent.setSpeedFile(command1);
            LogUtils.d("速度档位:" + command1);
        } else {
            LogUtils.d("速度档位:" + bleClientUtils.bleEvent.getSpeedMode());
            switch (bleClientUtils.bleEvent.getSpeedMode()) {
                case 1://低速档
                    stringBuilder.append("1A");
                    break;
                case 2://中速档
                    stringBuilder.append("2A");
                    break;
                case 3://高速档
                    stringBuilder.append("3A");
                    break;
                default:
                    break;
            }
        }
        //控制字节1
        if (settingType == 2) {
            //档位信息添加
            stringBuilder.append(CMD.integerToHexString(Integer.parseInt(controlWord1(bleClientUtils.bleEvent.getStatus3()[7], Integer.valueOf(command1),
                    bleClientUtils.bleEvent.getController1()[2], 0), 2)));
        } else if (settingType == 1) {
            LogUtils.d("下发的巡航命令：" + command1);
            //档位信息添加
            stringBuilder.append(CMD.integerToHexString(Integer.parseInt(controlWord1(bleClientUtils.bleEvent.getStatus3()[7], bleClientUtils.bleEvent.getStatus3()[6],
                    Integer.valueOf(command1), 0), 2)));
        } else if (settingType == 6) {
            //档位信息添加
            stringBuilder.append(CMD.integerToHexString(Integer.parseInt(controlWord1(bleClientUtils.bleEvent.getStatus3()[7], bleClientUtils.bleEvent.getStatus3()[6],
                    bleClientUtils.bleEvent.getController1()[2], Integer.valueOf(command1)), 2)));

        } else if (settingType == 4) {
            //档位信息添加
            stringBuilder.append(CMD.integerToHexString(Integer.parseInt(controlWord1(Integer.valueOf(command1),
                    bleClientUtils.bleEvent.getStatus3()[6], bleClientUtils.bleEvent.getController1()[2], 0), 2)));
        } else {
            // This default branch covers types 0, 3, 5 and any other unhandled value. It copies
            // every control-byte-1 bit from status3[7], status3[6] and controller1[2], with
            // current limiting 0. In the other branches, type 2 takes the shift bit from command1,
            // type 1 the cruise bit, type 4 the drive-method bit and type 6 the current-limit bit.
            LogUtils.d("巡航：" + bleClientUtils.bleEvent.getController1()[2]);
            //档位信息添加
            stringBuilder.append(CMD.integerToHexString(Integer.parseInt(controlWord1(bleClientUtils.bleEvent.getStatus3()[7], bleClientUtils.bleEvent.getStatus3()[6],
                    bleClientUtils.bleEvent.getController1()[2], 0), 2)));
        }

        //控制字节2
        if (settingType == 3) {
            //档位信息添加
            stringBuilder.append(CMD.integerToHexString(Integer.parseInt(controlWord2(Integer.valueOf(command1), bleClientUtils.bleEvent.getController2()[7]), 2)));
        } else if (settingType == 5) {
            //档位信息添加
            stringBuilder.append(CMD.integerToHexString(Integer.parseInt(controlWord2(bleClientUtils.bleEvent.getStatus3()[1], Integer.valueOf(command1)), 2)));
        } else {
            //档位信息添加
            stringBuilder.append(CMD.integerToHexString(Integer.parseInt(controlWord2(bleClientUtils.bleEvent.getStatus3()[1], bleClientUtils.bleEvent.getController2()[7]), 2)));
        }

        //助力灵敏度
        stringBuilder.append(bleClientUtils.sendEvent.getBoostSensitivity());
        //助力起步力度
        stringBuilder.append(bleClientUtils.sendEvent.getBoostStartStrength());
        //助力工作电压
        stringBuilder.append(bleClientUtils.sendEvent.getVoltage());
        //自动关机时间
        stringBuilder.append(bleClientUtils.sendEvent.getAutomaticShutdownTime());
        //最高速度极限
        stringBuilder.append(bleClientUtils.sendEvent.getSpeedLimit());
        //控制器最大电流限制
        stringBuilder.append(bleClientUtils.sendEvent.getControllerCurrentLimit());
        //控制器欠压电压值
        stringBuilder.append(bleClientUtils.sendEvent.getControllerUndervoltage());
        //电机倒档识别
        stringBuilder.append(bleClientUtils.sendEvent.getReverseGear());
        //电机ABS强度设置
        stringBuilder.append(bleClientUtils.sendEvent.getAbsStrengthSetting());
        //起步设置
        stringBuilder.append(bleClientUtils.sendEvent.getStartSpeed());

        // Control byte 2 took its mileage bit from command1 for type 3 and its headlight bit for
        // type 5; every other type copies status3[1] and controller2[7]. The ten sendEvent fields
        // after it are appended as stored, in this fixed order.
        LogUtils.d("拼接：" + stringBuilder.toString());
        //添加校检位
        stringBuilder.append(CMD.checkXor(stringBuilder.toString()));
        LogUtils.d("下发命令：" + stringBuilder.toString());
        // Converts the checksummed hex text into the raw bytes that are actually written.
        byte[] data = CMD.hexStringToByteArray(stringBuilder.toString());
        //下发通道
        LogUtils.d("发送数据" + CMD.bytes2HexString(data, data.length));
        // The write result code is not acted on, so the caller never learns whether the write
        // succeeded.
        bleClientUtils.writeCharactistic(data, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
            }
        });
    }
}
