/*
 * Computes the checksum that BleManager stores in packet bytes 4 and 5, over the first len bytes
 * of data.
 */
package com.lantebex.education.ble;

/**
 * 手环数据包校验：CRC-16/CCITT，多项式 0x1021，初值 0x0000（XMODEM），不反转，不异或输出。
 */
public class CRC16Utils {

    public static int getCRC1021(byte[] data, int len) {
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        // Drops the bits that were shifted above bit 15.
        return crc & 0xffff;
    }
}
