package com.lantebex.education.ble;

import java.util.Calendar;

/**
 * 手环协议（大端序），与 BaseHomeActivity 的解析一致：
 * 包 = 8 字节头 + 负载。头：[0] AB；[1] 00 数据包 / 10 应答 / 30 出错应答；[2-3] 负载长度 n；
 * [4-5] 负载的 CRC16（CRC16Utils.getCRC1021，高字节在前）；[6-7] 序号（手环发的不超过 7FFF）。
 * 负载：[8] 命令 [9] 版本 00 [10] 键 [11-12] 值长度 m [13..] 值，n = 5 + m。
 * 应答包只有头：AB 10 00 00 00 00 + 所应答数据包的序号（校验失败 AB 30 ...）。
 * 手机 → 手环（命令/键，写后 cmd/key 记为）：03/72 握手 "72"；02/51 同步时间 "51"，值 = 年-2000 月 日 时 分 秒；
 * 05/09 开启运动通知 "09"，值 01；05/03 读运动数据 "03"；07/03 读软件版本 key "03"；07/04 读 SN key "04"。
 * 手环每条命令先回应答包；数据：05/04 运动记录，值 = 日期(2) 时间(2) + 每 30 分钟一个 2 字节运动量；
 * 05/08 运动数据结束（m = 0）；07/41 版本字符串或 SN。
 * 日期 2 字节：bit15-9 年-2000，bit8-5 月，bit4-0 日；时间 2 字节：时、分。
 * 手环的数据包分多次通知发出，第一次至少 4 字节且不是整包；07/41 的值从最后一次通知的第 7 字节读起，
 * 所以该包分两次发：前 6 字节，然后其余（序号 + 负载，值不超过 13 字节）。
 */
public class BleManager {

    private static short seq = 0;

    public static String formatMacAddress(String mac) {
        String hex = mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
        if (hex.length() != 12) {
            return mac;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) sb.append(':');
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    private static byte[] packet(int cmd, int key, byte[] value) {
        int n = 5 + value.length;
        byte[] p = new byte[8 + n];
        p[0] = (byte) 0xAB;
        p[2] = (byte) (n >> 8);
        p[3] = (byte) n;
        seq++;
        p[6] = (byte) (seq >> 8);
        p[7] = (byte) seq;
        p[8] = (byte) cmd;
        p[10] = (byte) key;
        p[11] = (byte) (value.length >> 8);
        p[12] = (byte) value.length;
        System.arraycopy(value, 0, p, 13, value.length);
        byte[] payload = new byte[n];
        System.arraycopy(p, 8, payload, 0, n);
        int crc = CRC16Utils.getCRC1021(payload, n);
        p[4] = (byte) (crc >> 8);
        p[5] = (byte) crc;
        return p;
    }

    /** 握手 */
    public static byte[] shakeHands() {
        return packet(0x03, 0x72, new byte[0]);
    }

    /** 同步手机当前时间 */
    public static byte[] syncTime() {
        Calendar c = Calendar.getInstance();
        return packet(0x02, 0x51, new byte[]{(byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE),
                (byte) c.get(Calendar.SECOND)});
    }

    /** 开启运动通知 */
    public static byte[] startSleepSport() {
        return packet(0x05, 0x09, new byte[]{1});
    }

    /** 读运动数据 */
    public static byte[] readSport() {
        return packet(0x05, 0x03, new byte[0]);
    }

    public static byte[] readSoftVersion() {
        return packet(0x07, 0x03, new byte[0]);
    }

    public static byte[] readSN() {
        return packet(0x07, 0x04, new byte[0]);
    }

    /** 应答手环的数据包 */
    public static byte[] ack(boolean ok, short seq) {
        return new byte[]{(byte) 0xAB, (byte) (ok ? 0x10 : 0x30), 0, 0, 0, 0, (byte) (seq >> 8), (byte) seq};
    }

    /** "yyyy-MM-dd" */
    public static String parseDate(String hex4) {
        int v = Integer.parseInt(hex4, 16);
        return String.format("%d-%02d-%02d", 2000 + (v >> 9), (v >> 5) & 0x0f, v & 0x1f);
    }

    /** "HH:mm" */
    public static String parseTime(String hex4) {
        int v = Integer.parseInt(hex4, 16);
        return String.format("%02d:%02d", v >> 8, v & 0xff);
    }
}
