/*
 * Builds command frames to send to a BLE device, and holds two helpers for control-byte bits. Each
 * frame method writes the header "AD", a length byte, a command byte and the payload as a hex
 * string. It then appends a checksum from CMD.getCheckSum, taken over all of those bytes, and
 * converts the whole string to bytes. Int2HexStr turns every header number and the checksum into
 * two hex digits.
 */
package com.elvedex.dimentest.ble;

import com.elvedex.dimentest.base.CMD;

public class DataCommand {

  /**
   * Fixed name payload size: shorter names are padded with zero bytes up to it, and it also sets
   * the rename frame's length byte.
   */
  private final static int nameMaxLength = 20;
  private static String pass_length_error = "pass length must be equaled 6";
  public static final String data_error = "Data error";
  private static final String headFix = "AD";

  /**
   * Payload is the 6 old password bytes followed by the 6 new ones. Frame length 0x10 = 16 = AD +
   * length + command + 12 payload bytes + checksum, so each password must encode to exactly 6
   * bytes.
   */
  public static byte[] resetPass(String old, String newP) throws DataException {

    if (old == null || newP == null) {
      throw new DataException(data_error);
    }
    // getBytes uses the platform default charset, so a six-character string with a non-ASCII
    // character can encode to more than 6 bytes and fail here.
    if (old.getBytes().length != 6 || newP.getBytes().length != 6) {
      throw new DataException(pass_length_error);
    }

    String oldPass = old + newP;
    byte[] bytes = oldPass.getBytes();

    String headhex = headFix + Int2HexStr(16) + Int2HexStr(4);//AD 10 04

    String data = CMD.bytes2HexString(bytes, bytes.length).replace(" ", "");
    String sumhex = headhex + data;


    String ret = headhex + data + Int2HexStr(CMD.getCheckSum(CMD.hexStringToByteArray(sumhex)));
    return CMD.hexStringToByteArray(ret);

  }

  public static byte[] renameDevice(String name) throws DataException {
    if (name == null || name.length() == 0) {
      throw new DataException("device name must be between 6 and 20");
    }

    byte[] bytes = name.getBytes();
    if (bytes.length > nameMaxLength) {
      throw new DataException("device name must be letters");
    }
    System.out.println(CMD.bytes2HexString(bytes, bytes.length));

    // Java zero-fills new arrays, so bytes after the name stay 0x00; "ab" becomes 61 62 followed
    // by eighteen zero bytes.
    byte[] newBytes = new byte[nameMaxLength];

    if (bytes.length <= nameMaxLength) {
      for (int i = 0; i < nameMaxLength; i++) {
        if (i < bytes.length) {
          newBytes[i] = bytes[i];
        } else {
          newBytes[i] = 0;
        }
      }
    }
    StringBuilder names = new StringBuilder(CMD.bytes2HexString(newBytes, newBytes.length).replace(" ", ""));
    System.out.println("新设备名称hex："+names);
    // Length byte 20 + 4 = 24 = 0x18 counts the header, length and command bytes, 20 name bytes
    // and the checksum; the command byte is 05.
    String heads = headFix + Int2HexStr(nameMaxLength + 4) + Int2HexStr(5);

    // The header is inserted before the checksum is taken, so the sum covers AD 18 05 as well as
    // the name.
    names.insert(0,heads);
    names.append(Int2HexStr(CMD.getCheckSum(CMD.hexStringToByteArray(names.toString()))));
    return CMD.hexStringToByteArray(names.toString());
  }
  private static void add(String str){
    while (str.length()<40){
      str+="00";
    }
    System.out.println(str);
  }

  public static byte[] deviceOff(String off) {
    // Length 0x0a = 10 fits the frame only when off encodes to 6 bytes (3 header bytes + 6 +
    // checksum); the length is not checked, and a null off throws NullPointerException.
    String headhex = headFix + Int2HexStr(10) + Int2HexStr(3);//AD 0a 03
    byte[] bytes1 = off.getBytes();
    String data = CMD.bytes2HexString(bytes1, bytes1.length).replace(" ", "");

    String sums = headhex + data;
    String ret = headhex + data + Int2HexStr(CMD.getCheckSum(CMD.hexStringToByteArray(sums)));
    return CMD.hexStringToByteArray(ret);
  }

  public static byte[] deviceOn(String on) {
    // Same layout as deviceOff with command byte 04, so on must also encode to 6 bytes.
    String headhex = headFix + Int2HexStr(10) + Int2HexStr(4);//AD 0a 04
    byte[] bytes1 = on.getBytes();
    String data = CMD.bytes2HexString(bytes1, bytes1.length).replace(" ", "");

    String sums = headhex + data;
    String ret = headhex + data + Int2HexStr(CMD.getCheckSum(CMD.hexStringToByteArray(sums)));
    return CMD.hexStringToByteArray(ret);
  }

  /**
   * Pads a single hex digit with a leading zero, so 4 gives "04" and 16 gives "10"; digits are
   * lowercase, and values above 255 or below 0 give more than two digits.
   */
  private static String Int2HexStr(int arc) {
    if ((Integer.toHexString(arc)).length() < 2) {
      return "0" + Integer.toHexString(arc);
    }
    return Integer.toHexString(arc);
  }

  public static void main(String... args) {
    byte[] bytes = ".23s*e".getBytes();
    for (byte b : bytes) {
      System.out.println(b);
    }
    System.out.println(CMD.bytes2HexString(bytes, bytes.length));


    try {
      byte[] resets = resetPass("1.4556", ",/,sds");

      System.out.println(CMD.bytes2HexString(resets, resets.length));

      byte[] offs = deviceOff("zzzzzz");

      System.out.println("关机"+CMD.bytes2HexString(offs, offs.length));

      byte[] names = renameDevice("123456");

      System.out.println("名称"+ CMD.bytes2HexString(names, names.length));

      System.out.println(CMD.byte2ToInt((byte) 2,(byte) 1));
    } catch (DataException e) {
      e.printStackTrace();
    }

  }
  /**
   * Returns the 8 low bits of a, least significant first, so 6 gives [0,1,1,0,0,0,0,0]; for
   * negative a, (a>>i)%2 can be -1, so Math.abs keeps each entry at 0 or 1.
   */
  public static int[] getBinaryBitFromByteLow2High(int a){
    int[] bits = new int[8];

    for (int i = 0; i < bits.length; i++) {
      System.out.println((a>>i)%2);
      bits[i]= Math.abs((a>>i)%2);
    }
    return bits;
  }

  /**
   * Treats bits[0] as the most significant bit, the opposite order to
   * getBinaryBitFromByteLow2High: (1,0,1) builds "10100000" = 160. Missing positions become 0 and
   * entries past the eighth are ignored; a 2 makes parseInt throw NumberFormatException.
   */
  public static int getControllerbyte(int... bits){
    StringBuilder builder = new StringBuilder();
    for (int i=0;i<8;i++){
      if (i<bits.length){
        builder.append(bits[i]);
      }else {
        builder.append(0);
      }
    }
    return Integer.parseInt(builder.toString(),2);
  }

}
