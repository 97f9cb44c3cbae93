/*
 * Stores and reads app data in one private SharedPreferences file named by FILENAME. put and get
 * handle String, Integer, Boolean, Float and Long, choosing the typed accessor from the value's
 * runtime type. putBean and getBean store an object as a Java-serialized byte stream, hex-encoded
 * by bytesToHexString and decoded by StringToBytes. saveBeanByGson and getBeanByGson store objects
 * as Gson JSON. put and the Gson save commit synchronously, while putBean, remove and clear apply
 * asynchronously.
 */
package com.elvedex.dimentest.myUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.content.SharedPreferencesCompat;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Map;

public class SharedPreferencesUtil {
    /**
     * Changing this name points every method at a different preferences file, which leaves
     * previously stored values behind.
     */
    public static String FILENAME = "DATA";
    public static String USER_AVATAR = "../user_avatar.jpg";
    public static String USER_LOGIN_INFO = "user_login_info";
    public static String TENCENT_LOCATION = "tencent_location";
    public static String PHONENUM = "phone";
    public static String AREANAME = "areaname";
    public static String AREAID = "areaid";

    /**
     * 存储
     *
     * @param context 上下文环境
     * @param key     存储节点名称
     * @param object  存储的数据信息
     */
    public static void put(Context context, String key, Object object) {
        // Dispatch is by simple class name, so any other type, such as Double, writes nothing even
        // though the commit still runs. A null object throws NullPointerException here.
        String type = object.getClass().getSimpleName(); // /获取存入数据的类型
        SharedPreferences preferences = context.getSharedPreferences(FILENAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        // commit writes to disk before returning.
        editor.commit();
    }

    /**
     * 获取信息
     *
     * @param context 上下文环境
     * @param key     存储节点名称
     * @param object  需要获取数据的类型 例:String/Boolean/Interger/Long/Float
     * @return 返回信息
     */
    public static Object get(Context context, String key, Object object) {
        SharedPreferences preferences = context.getSharedPreferences(FILENAME, context.MODE_PRIVATE);
        // The default's type picks the accessor and is returned when the key is missing. Example:
        // get(ctx, "language", 0) returns the stored int or 0, and callers cast the Object result.
        // A default of any other type yields null. If the key holds a different type, the
        // SharedPreferences getter throws ClassCastException.
        if (object instanceof String) {
            return preferences.getString(key, (String) object);
        } else if (object instanceof Integer) {
            return preferences.getInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            return preferences.getFloat(key, (Float) object);
        } else if (object instanceof Long) {
            return preferences.getLong(key, (Long) object);
        }
        return null;
    }

    /**
     * 存储JavaBean
     *
     * @param context 上下文环境
     * @param key     存储节点名称
     * @param object  存储的对象
     */
    public static void putBean(Context context, String key, Object object) {
        SharedPreferences preferences = context.getSharedPreferences(FILENAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        //创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            //创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            //将对象写入字节流
            oos.writeObject(object);
            //将字节流编码成十六进制字符串
            String beanHex = bytesToHexString(baos.toByteArray());
            editor.putString(key, beanHex);
            // apply through the compat helper writes to disk asynchronously, while the in-memory
            // value is visible at once.
            SharedPreferencesCompat.EditorCompat.getInstance().apply(editor); // 通过兼容类提交数据
        } catch (IOException e) {
            // A non-Serializable object raises NotSerializableException, which is an IOException,
            // so it is only printed and nothing is stored.
            e.printStackTrace();
        }
    }

    /**
     * 获取JavaBean
     *
     * @param context 上下文环境
     * @param key     存储节点名称
     * @param object  需要获取数据的类型 例:String/Boolean/Interger/Long/Float
     */
    public static Object getBean(Context context, String key, Object object) {
        SharedPreferences preferences = context.getSharedPreferences(FILENAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Object member = null;
        try {
            // Returns null when the key is absent or holds an empty string, and also when reading
            // fails with an IOException or ClassNotFoundException.
            if (preferences.contains(key)) {
                //将十六进制字符串解码成字节数组
                String memberHex = preferences.getString(key, "");
                if (TextUtils.isEmpty(memberHex)) {
                    return null;
                }
                byte[] memberBytes = StringToBytes(memberHex);
                //创建字节输入流
                ByteArrayInputStream bais = new ByteArrayInputStream(memberBytes);
                //创建对象输入流
                ObjectInputStream ois = new ObjectInputStream(bais);
                //从ois中读取对象
                member = ois.readObject();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return member;
    }

    /**
     * 获取SharedPreferences里所有的键值对
     *
     * @param context 上下文环境
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILENAME, context.MODE_PRIVATE);
        // Values keep their stored types, so callers must check each one before casting.
        return sp.getAll();
    }

    /**
     * 清除指定的SharedPreferences数据
     *
     * @param context 上下文环境
     * @param key     存储节点名称
     */
    public static void remove(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(FILENAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor); // 通过兼容类提交数据
    }

    /**
     * 清除所有的SharedPreferences数据
     *
     * @param context 上下文环境
     */
    public static void clear(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(FILENAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor); // 通过兼容类提交数据
    }


    /**
     * byte 转 String
     *
     * @param src byte
     * @return String
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        }
        if (src.length == 0) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(src.length);
        String hv;
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending, and single digits get a
            // leading 0. Examples: 10 becomes "0A" and -1 becomes "FF".
            hv = (Integer.toHexString(src[i] & 0xFF));
            if (hv.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(hv.toUpperCase());
        }
        return stringBuffer.toString();
    }

    /**
     * String 转 byte
     *
     * @param hexString string
     * @return byte
     */
    public static byte[] StringToBytes(String hexString) {
        // Accepts either letter case and surrounding whitespace. An odd length or any non-hex
        // character returns null rather than throwing.
        hexString = hexString.toUpperCase().trim();
        //如果字符串长度不是偶数长返回null
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] retdata = new byte[hexString.length() / 2];
        int j = 0;
        for (int i = 0; i < hexString.length(); i++) {
            char c0 = hexString.charAt(i);
            if (c0 >= '0' && c0 <= '9') {
                j = (c0 - '0') * 16;
            } else if (c0 >= 'A' && c0 <= 'F') {
                j = (c0 - 'A' + 10) * 16;
            } else {
                return null;
            }
            // The second increment consumes the low nibble, so i is odd when the byte is stored
            // and i / 2 is the byte index: i = 1 writes byte 0, i = 3 writes byte 1.
            i++;
            c0 = hexString.charAt(i);
            if (c0 >= '0' && c0 <= '9') {
                j += c0 - '0';
            } else if (c0 >= 'A' && c0 <= 'F') {
                j += c0 - 'A' + 10;
            } else {
                return null;
            }
            // Example: "FF" gives 15 × 16 + 15 = 255, which is stored as byte -1.
            retdata[i / 2] = (byte) j;
        }
        return retdata;
    }


    public static void saveBeanByGson(Context context, String key, Object obj) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILENAME,
                context.MODE_PRIVATE);
        Gson gson = new Gson();
        // Gson serializes the object's fields to JSON, and commit writes it synchronously.
        sharedPreferences.edit().putString(key, gson.toJson(obj)).commit();
    }

    public static <T> T getBeanByGson(Context context, String key, Class<T> tClass) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILENAME, context
                .MODE_PRIVATE);
        String objStr = sharedPreferences.getString(key, "");
        Gson gson = new Gson();
        // A missing key yields "", which Gson turns into null. Malformed JSON throws
        // JsonSyntaxException.
        return gson.fromJson(objStr, tClass);
    }

}
