/*
 * Turns raw device packets into EcgData records, DeviceParameter settings, waveform sample arrays
 * and a 7-bit checksum, using static methods that share only the two diagnosis tables. Almost
 * every field is read through a 0x7f mask, so each byte carries seven payload bits. Wider numbers
 * are rebuilt from 7-bit groups, high group first in some layouts and low group first in others.
 * The waveform and sample decoders first restore each payload byte's eighth bit from a carrier
 * byte, writing into the caller's array. The record parsers map diagnosis codes through the tables
 * after a bounds check. No decoder reads index 0.
 */
package com.valberia.pm10.code.tools;

import com.valberia.pm10.code.bean.DeviceParameter;
import com.valberia.pm10.code.bean.EcgData;

import java.util.ArrayList;

public class EcgPacketDecoder {

    private static  String  logTag = "UnpackManager";


    //解析波形数据A
    public static int[] decodeWaveformA(byte[] data) {
        // Rebuilds 25 unsigned 16-bit samples from bytes 11 to 60, whose top bits travel
        // separately in carrier bytes 3 to 10. The restored bytes are written back into the
        // caller's array, so the caller sees them after the call. The packet must hold at least 61
        // bytes, or an ArrayIndexOutOfBoundsException is thrown.
        int index = 0;
        // 各个字节的最高位取出合并成新的字节
        data[11] = (byte) (data[11] | ((data[3] << (18 - 11)) & 0x80));
        // Each line moves bit k of a carrier byte to bit 7 of one payload byte. Shifting left by 7
        // minus k puts bit k at position 7, and 0x80 masks off everything else, including the
        // byte's sign extension. Bytes 11 to 17 take bits 0 to 6 of byte 3, so carrier 0x05 sets
        // the top bit of bytes 11 and 13 only.
        data[12] = (byte) (data[12] | ((data[3] << (18 - 12)) & 0x80));
        data[13] = (byte) (data[13] | ((data[3] << (18 - 13)) & 0x80));
        data[14] = (byte) (data[14] | ((data[3] << (18 - 14)) & 0x80));
        data[15] = (byte) (data[15] | ((data[3] << (18 - 15)) & 0x80));
        data[16] = (byte) (data[16] | ((data[3] << (18 - 16)) & 0x80));
        data[17] = (byte) (data[17] | ((data[3] << (18 - 17)) & 0x80));
        // Byte 4 carries the top bits of bytes 18 to 24. Each later carrier serves the next run of
        // seven, so carrier n covers bytes 11+7(n-3) onward.
        data[18] = (byte) (data[18] | ((data[4] << (25 - 18)) & 0x80));
        data[19] = (byte) (data[19] | ((data[4] << (25 - 19)) & 0x80));
        data[20] = (byte) (data[20] | ((data[4] << (25 - 20)) & 0x80));
        data[21] = (byte) (data[21] | ((data[4] << (25 - 21)) & 0x80));
        data[22] = (byte) (data[22] | ((data[4] << (25 - 22)) & 0x80));
        data[23] = (byte) (data[23] | ((data[4] << (25 - 23)) & 0x80));
        data[24] = (byte) (data[24] | ((data[4] << (25 - 24)) & 0x80));
        data[25] = (byte) (data[25] | ((data[5] << (32 - 25)) & 0x80));
        data[26] = (byte) (data[26] | ((data[5] << (32 - 26)) & 0x80));
        data[27] = (byte) (data[27] | ((data[5] << (32 - 27)) & 0x80));
        data[28] = (byte) (data[28] | ((data[5] << (32 - 28)) & 0x80));
        data[29] = (byte) (data[29] | ((data[5] << (32 - 29)) & 0x80));
        data[30] = (byte) (data[30] | ((data[5] << (32 - 30)) & 0x80));
        data[31] = (byte) (data[31] | ((data[5] << (32 - 31)) & 0x80));
        data[32] = (byte) (data[32] | ((data[6] << (39 - 32)) & 0x80));
        data[33] = (byte) (data[33] | ((data[6] << (39 - 33)) & 0x80));
        data[34] = (byte) (data[34] | ((data[6] << (39 - 34)) & 0x80));
        data[35] = (byte) (data[35] | ((data[6] << (39 - 35)) & 0x80));
        data[36] = (byte) (data[36] | ((data[6] << (39 - 36)) & 0x80));
        data[37] = (byte) (data[37] | ((data[6] << (39 - 37)) & 0x80));
        data[38] = (byte) (data[38] | ((data[6] << (39 - 38)) & 0x80));
        data[39] = (byte) (data[39] | ((data[7] << (46 - 39)) & 0x80));
        data[40] = (byte) (data[40] | ((data[7] << (46 - 40)) & 0x80));
        data[41] = (byte) (data[41] | ((data[7] << (46 - 41)) & 0x80));
        data[42] = (byte) (data[42] | ((data[7] << (46 - 42)) & 0x80));
        data[43] = (byte) (data[43] | ((data[7] << (46 - 43)) & 0x80));
        data[44] = (byte) (data[44] | ((data[7] << (46 - 44)) & 0x80));
        data[45] = (byte) (data[45] | ((data[7] << (46 - 45)) & 0x80));
        data[46] = (byte) (data[46] | ((data[8] << (53 - 46)) & 0x80));
        data[47] = (byte) (data[47] | ((data[8] << (53 - 47)) & 0x80));
        data[48] = (byte) (data[48] | ((data[8] << (53 - 48)) & 0x80));
        data[49] = (byte) (data[49] | ((data[8] << (53 - 49)) & 0x80));
        data[50] = (byte) (data[50] | ((data[8] << (53 - 50)) & 0x80));
        data[51] = (byte) (data[51] | ((data[8] << (53 - 51)) & 0x80));
        data[52] = (byte) (data[52] | ((data[8] << (53 - 52)) & 0x80));
        data[53] = (byte) (data[53] | ((data[9] << (60 - 53)) & 0x80));
        data[54] = (byte) (data[54] | ((data[9] << (60 - 54)) & 0x80));
        data[55] = (byte) (data[55] | ((data[9] << (60 - 55)) & 0x80));
        data[56] = (byte) (data[56] | ((data[9] << (60 - 56)) & 0x80));
        data[57] = (byte) (data[57] | ((data[9] << (60 - 57)) & 0x80));
        data[58] = (byte) (data[58] | ((data[9] << (60 - 58)) & 0x80));
        data[59] = (byte) (data[59] | ((data[9] << (60 - 59)) & 0x80));
        // Byte 60 is the last payload byte, so carrier 10 contributes only its bit 0; its other
        // six bits are not read.
        data[60] = (byte) (data[60] | ((data[10] << (67 - 60)) & 0x80));
        // One slot per byte pair, from 11/12 up to 59/60.
        int[] buffer = new int[25];
        // 取出所有数据点值
        for (int i = 11; i < 61;) {
            // Byte i is the high byte, so 0x81 followed by 0x23 gives 0x8123 = 33059. The 0xFF
            // masks stop sign extension, which keeps the value in 0..65535 and leaves the next
            // 0xFFFF mask with nothing to change.
            buffer[index] = ((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF);
            buffer[index] &= 0xFFFF;

            index += 1;
            i += 2;
        }
        return buffer;
    }

    //解析记录信息：序号、时间、数据长度、pr、诊断结果、上传标志位、导联号
    public static EcgData parseFullRecord(byte[] data){
        // Reads the record layout that has a 14-bit count, a full year, a four-group size and a
        // lead number, and copies each field into a new EcgData. The array is not modified, but it
        // must hold at least 24 bytes.
        EcgData per = new EcgData();
        byte[] rrCountArrary = new byte[2];
        rrCountArrary[0] = (byte) (data[1] & 0x7f);
        rrCountArrary[1] = (byte) (data[2] & 0x7f);
        // The count is stored low group first: byte 1 gives bits 0 to 6 and byte 2 gives bits 7 to
        // 13. For example, 0x05 then 0x02 gives 2*128+5 = 261. The count is at most 16383, so the
        // 0xFFFF mask changes nothing.
        int rrCount = ((rrCountArrary[1] << 7) | ((rrCountArrary[0] & 0xff))) & 0xFFFF;
        byte[] yearData = new byte[2];
        yearData[0] = (byte) (data[3] & 0x7f);//高7位
        yearData[1] = (byte) (data[4] & 0x7f);//低7位
        // The year is high group first, the opposite of the count. Because & binds tighter than |,
        // only the low byte is masked. For example, 2024 = 15*128+104 arrives as 0x0F then 0x68.
        int year = ((yearData[0] << 7) | yearData[1] & 0xFF);

        byte[] monthByte = new byte[1];
        // Month, day, hour, minute and second are single bytes with only the top bit stripped. No
        // range check is made, so a month of 13 passes through unchanged.
        monthByte[0] = (byte) (data[5] & 0x7f);
        int month = monthByte[0];
        byte[] dayByte = new byte[1];
        dayByte[0] = (byte) (data[6] & 0x7f);
        int day = dayByte[0];
        byte[] hrByte = new byte[1];
        hrByte[0] = (byte) (data[7] & 0x7f);
        int hr = hrByte[0];
        byte[] minByte = new byte[1];
        minByte[0] = (byte) (data[8] & 0x7f);
        int min = minByte[0];
        byte[] secondByte = new byte[1];
        secondByte[0] = (byte) (data[9] & 0x7f);
        int second = secondByte[0];
        byte[] sizeByte = new byte[4];
        sizeByte[0] = (byte) (data[10] & 0x7f);
        sizeByte[1] = (byte) (data[11] & 0x7f);
        sizeByte[2] = (byte) (data[12] & 0x7f);
        sizeByte[3] = (byte) (data[13] & 0x7f);
        // Four 7-bit groups, high first, are joined by shifts of 21, 14, 7 and 0, and the 0xFFFF
        // mask then keeps the low 16 bits. For example, groups 0, 0, 2, 1 give 2*128+1 = 257.
        int size = ((sizeByte[0] << 21)|(sizeByte[1] << 14)|(sizeByte[2] << 7)|(sizeByte[3])) & 0xFFFF;

        byte[] pr = new byte[2];
        pr[0] = (byte) (data[14] & 0x7f);//高字节
        pr[1] = (byte) (data[15] & 0x7f);//低字节
        // The PR value is high group first, so 0x01 then 0x10 gives 128+16 = 144.
        int intpr = ((pr[0] << 7)|(pr[1] & 0xff)) & 0xFFFF;

        // The three lists are kept in step: entry n of each one describes the same accepted
        // diagnosis code.
        ArrayList<String> chineseList = new ArrayList<String>();
        ArrayList<String> englishList = new ArrayList<String>();
        ArrayList<Integer> indexList = new ArrayList<Integer>();
        int result = data[16] & 0x7f;//第一个诊断结果在可识别时总是加入
        // A first code outside the tables adds nothing, but it still becomes the value that the
        // next codes are compared with.
        if (isKnownResult(result)) {
            chineseList.add(chineseResults[result]);
            englishList.add(englishResults[result]);
            indexList.add(result);
        }
        for (int i = 17; i < 21; i++) {//跳过为0或与上一结果相同的字节
            // A later code is added only if its raw byte is nonzero, it differs from the last code
            // kept and the tables cover it. result moves only when a code is accepted, so only
            // adjacent repeats are dropped: codes 3, 3, 5, 3, 0 yield 3, 5, 3.
            if ((data[i] & 0x7f) != result && data[i] != 0 && isKnownResult(data[i] & 0x7f)) {
                chineseList.add(chineseResults[data[i] & 0x7f]);
                englishList.add(englishResults[data[i] & 0x7f]);
                result = data[i] & 0x7f;
                indexList.add(result);
            }
        }

        // The upload flag and lead number are plain 7-bit values, copied without mapping.
        int uploadStatus = data[22] & 0x7f;
        int leadNumber = data[23] & 0x7f;
        // The same count fills both the current count and the order number.
        per.setCurrentCount(rrCount);
        per.setOrderNumber(rrCount);
        per.setYear(year);
        per.setMonth(month);
        per.setDay(day);
        per.setHour(hr);
        per.setMin(min);
        per.setSec(second);
        per.setPr(intpr);
        per.setChineseResult(chineseList);
        per.setEnglishResult(englishList);
        per.setIndexResult(indexList);
        per.setSize(size);
        per.setUploadStatus(uploadStatus);
        per.setLeadNumber(leadNumber);
        return per;
    }

    //解析波形数据B
    public static int[] decodeWaveformB(byte[] data) {
        // Uses the same scheme as decodeWaveformA, shifted one byte earlier. Carriers 3 to 9
        // restore the top bits of bytes 10 to 57, which then yield 24 big-endian unsigned samples.
        // The array must hold at least 58 bytes and is modified in place.
        int index = 0;
        // 各个字节的最高位取出合并成新的字节
        data[10] = (byte) (data[10] | ((data[3] << (17 - 10)) & 0x80));
        // Bit k of byte 3 goes to byte 10+k, so bytes 10 to 16 use its bits 0 to 6. Each later
        // carrier covers the next seven bytes.
        data[11] = (byte) (data[11] | ((data[3] << (17 - 11)) & 0x80));
        data[12] = (byte) (data[12] | ((data[3] << (17 - 12)) & 0x80));
        data[13] = (byte) (data[13] | ((data[3] << (17 - 13)) & 0x80));
        data[14] = (byte) (data[14] | ((data[3] << (17 - 14)) & 0x80));
        data[15] = (byte) (data[15] | ((data[3] << (17 - 15)) & 0x80));
        data[16] = (byte) (data[16] | ((data[3] << (17 - 16)) & 0x80));
        data[17] = (byte) (data[17] | ((data[4] << (24 - 17)) & 0x80));
        data[18] = (byte) (data[18] | ((data[4] << (24 - 18)) & 0x80));
        data[19] = (byte) (data[19] | ((data[4] << (24 - 19)) & 0x80));
        data[20] = (byte) (data[20] | ((data[4] << (24 - 20)) & 0x80));
        data[21] = (byte) (data[21] | ((data[4] << (24 - 21)) & 0x80));
        data[22] = (byte) (data[22] | ((data[4] << (24 - 22)) & 0x80));
        data[23] = (byte) (data[23] | ((data[4] << (24 - 23)) & 0x80));
        data[24] = (byte) (data[24] | ((data[5] << (31 - 24)) & 0x80));
        data[25] = (byte) (data[25] | ((data[5] << (31 - 25)) & 0x80));
        data[26] = (byte) (data[26] | ((data[5] << (31 - 26)) & 0x80));
        data[27] = (byte) (data[27] | ((data[5] << (31 - 27)) & 0x80));
        data[28] = (byte) (data[28] | ((data[5] << (31 - 28)) & 0x80));
        data[29] = (byte) (data[29] | ((data[5] << (31 - 29)) & 0x80));
        data[30] = (byte) (data[30] | ((data[5] << (31 - 30)) & 0x80));
        data[31] = (byte) (data[31] | ((data[6] << (38 - 31)) & 0x80));
        data[32] = (byte) (data[32] | ((data[6] << (38 - 32)) & 0x80));
        data[33] = (byte) (data[33] | ((data[6] << (38 - 33)) & 0x80));
        data[34] = (byte) (data[34] | ((data[6] << (38 - 34)) & 0x80));
        data[35] = (byte) (data[35] | ((data[6] << (38 - 35)) & 0x80));
        data[36] = (byte) (data[36] | ((data[6] << (38 - 36)) & 0x80));
        data[37] = (byte) (data[37] | ((data[6] << (38 - 37)) & 0x80));
        data[38] = (byte) (data[38] | ((data[7] << (45 - 38)) & 0x80));
        data[39] = (byte) (data[39] | ((data[7] << (45 - 39)) & 0x80));
        data[40] = (byte) (data[40] | ((data[7] << (45 - 40)) & 0x80));
        data[41] = (byte) (data[41] | ((data[7] << (45 - 41)) & 0x80));
        data[42] = (byte) (data[42] | ((data[7] << (45 - 42)) & 0x80));
        data[43] = (byte) (data[43] | ((data[7] << (45 - 43)) & 0x80));
        data[44] = (byte) (data[44] | ((data[7] << (45 - 44)) & 0x80));
        data[45] = (byte) (data[45] | ((data[8] << (52 - 45)) & 0x80));
        data[46] = (byte) (data[46] | ((data[8] << (52 - 46)) & 0x80));
        data[47] = (byte) (data[47] | ((data[8] << (52 - 47)) & 0x80));
        data[48] = (byte) (data[48] | ((data[8] << (52 - 48)) & 0x80));
        data[49] = (byte) (data[49] | ((data[8] << (52 - 49)) & 0x80));
        data[50] = (byte) (data[50] | ((data[8] << (52 - 50)) & 0x80));
        data[51] = (byte) (data[51] | ((data[8] << (52 - 51)) & 0x80));
        // The last carrier, byte 9, feeds only bytes 52 to 57 and so supplies just its bits 0 to
        // 5.
        data[52] = (byte) (data[52] | ((data[9] << (59 - 52)) & 0x80));
        data[53] = (byte) (data[53] | ((data[9] << (59 - 53)) & 0x80));
        data[54] = (byte) (data[54] | ((data[9] << (59 - 54)) & 0x80));
        data[55] = (byte) (data[55] | ((data[9] << (59 - 55)) & 0x80));
        data[56] = (byte) (data[56] | ((data[9] << (59 - 56)) & 0x80));
        data[57] = (byte) (data[57] | ((data[9] << (59 - 57)) & 0x80));
        // One slot per pair, from 10/11 through 56/57.
        int[] buffer = new int[24];
        // 取出所有数据点值
        for (int i = 10; i < 58;) {
            // The high byte comes first, as in the A layout, so 0x00 then 0xFF gives 255.
            buffer[index] = ((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF);
            buffer[index] &= 0xFFFF;

            index += 1;
            i += 2;
        }
        return buffer;
    }

    //解析6个低字节在前的采样值
    public static int[] decodeSampleWords(byte[] data) {
        // 各个字节的最高位取出合并成新的字节
        data[4] = (byte) (data[4] | ((data[2] << (11 - 4)) & 0x80));
        // Restores top bits for bytes 4 to 15. Bits 0 to 6 of byte 2 go to bytes 4 to 10, and bits
        // 0 to 4 of byte 3 go to bytes 11 to 15. The caller's array is written, and it must hold
        // at least 16 bytes.
        data[5] = (byte) (data[5] | ((data[2] << (11 - 5)) & 0x80));
        data[6] = (byte) (data[6] | ((data[2] << (11 - 6)) & 0x80));
        data[7] = (byte) (data[7] | ((data[2] << (11 - 7)) & 0x80));
        data[8] = (byte) (data[8] | ((data[2] << (11 - 8)) & 0x80));
        data[9] = (byte) (data[9] | ((data[2] << (11 - 9)) & 0x80));
        data[10] = (byte) (data[10] | ((data[2] << (11 - 10)) & 0x80));
        data[11] = (byte) (data[11] | ((data[3] << (18 - 11)) & 0x80));
        data[12] = (byte) (data[12] | ((data[3] << (18 - 12)) & 0x80));
        data[13] = (byte) (data[13] | ((data[3] << (18 - 13)) & 0x80));
        data[14] = (byte) (data[14] | ((data[3] << (18 - 14)) & 0x80));
        data[15] = (byte) (data[15] | ((data[3] << (18 - 15)) & 0x80));
        // Six words, from the pairs 4/5 through 14/15.
        int[] buffer = new int[6];
        int index = 0;
        for (int i = 4; i < 16;) {
            // The low byte comes first here, unlike the waveform decoders: 0x34 then 0x12 gives
            // 0x1234 = 4660. Shift binds tighter than OR, so only the second byte is moved up.
            buffer[index] = (data[i] & 0xff) | (data[i + 1] & 0xff) << 8;
            buffer[index] &= 0xFFFF;
            index++;
            i += 2;
        }
        return buffer;
    }


    //解析记录信息：时间、pr、诊断结果、数据长度
    public static EcgData parseCompactRecord(byte[] data){
        // Parses the short layout that carries no count, upload flag or lead number, so those
        // EcgData fields keep whatever a new object holds. The array must hold at least 17 bytes.
        EcgData per = new EcgData();
        byte[] yearByte = new byte[1];
        yearByte[0] = (byte) (data[1] & 0x7f);
        // Only an offset from 2000 is sent, so byte 0x18 gives 2024.
        int year = yearByte[0]+2000;
        byte[] monthByte = new byte[1];
        // The masks here are narrower than in parseFullRecord: 4 bits for the month (0 to 15), 5
        // for the day and hour (0 to 31), and 6 for the minute and second (0 to 63). Higher bits
        // in these bytes are ignored.
        monthByte[0] = (byte) (data[2] &0x0f);
        int month = monthByte[0];
        byte[] dayByte = new byte[1];
        dayByte[0] = (byte) (data[3] & 0x1f);
        int day = dayByte[0];
        byte[] hrByte = new byte[1];
        hrByte[0] = (byte) (data[4] & 0x1f);
        int hr = hrByte[0];
        byte[] minByte = new byte[1];
        minByte[0] = (byte) (data[5] & 0x3f);
        int min = minByte[0];
        byte[] secondByte = new byte[1];
        secondByte[0] = (byte) (data[6] & 0x3f);
        int second = secondByte[0];

        byte[] pr = new byte[2];
        pr[0] = (byte) (data[7] & 0x7f);
        pr[1] = (byte) (data[8] & 0x7f);
        // PR is low group first in this layout, the reverse of parseFullRecord, so 0x10 then 0x01
        // gives 144.
        int intpr = ((pr[1] << 7)|(pr[0] & 0xff));

        ArrayList<String> chineseList = new ArrayList<String>();
        ArrayList<String> englishList = new ArrayList<String>();
        ArrayList<Integer> indexList = new ArrayList<Integer>();
        int result = data[9] & 0x7f;//第一个诊断结果在可识别时总是加入
        if (isKnownResult(result)) {
            chineseList.add(chineseResults[result]);
            englishList.add(englishResults[result]);
            indexList.add(result);
        }
        for (int i = 10; i < 15; i++) {//跳过为0或与上一结果相同的字节
            // Applies the same acceptance rule as parseFullRecord, here over bytes 10 to 14.
            if ((data[i] & 0x7f) != result && data[i] != 0 && isKnownResult(data[i] & 0x7f)) {
                chineseList.add(chineseResults[data[i] & 0x7f]);
                englishList.add(englishResults[data[i] & 0x7f]);
                result = data[i] & 0x7f;
                indexList.add(result);
            }
        }

        byte[] sizeByte = new byte[2];
        sizeByte[0] = (byte) (data[15] & 0x7f);
        sizeByte[1] = (byte) (data[16] & 0x7f);
        // The size is two 7-bit groups, low first, so it lies in 0..16383.
        int size = ((sizeByte[1] << 7)|(sizeByte[0] & 0xFF));

        per.setYear(year);//1
        per.setMonth(month);//1
        per.setDay(day);//1
        per.setHour(hr);//1
        per.setMin(min);//1
        per.setSec(second);//1
        per.setPr(intpr);
        per.setChineseResult(chineseList);
        per.setEnglishResult(englishList);
        per.setIndexResult(indexList);
        per.setSize(size);

        return per;
    }


    //解析记录信息：序号、上传标志位、时间、pr、诊断结果、数据长度
    public static EcgData parseFlaggedRecord(byte[] data){
        // Keeps the field order of the compact layout but shifted two bytes later, with an order
        // number and upload flag in front. The array must hold at least 19 bytes.
        EcgData per = new EcgData();
        byte[] ordNumberArrary = new byte[2];
        ordNumberArrary[0] = (byte) (data[1] & 0x7f);
        // Byte 2 is split: its low six bits are the high part of the order number, and bit 6
        // (0x40) is read separately below.
        ordNumberArrary[1] = (byte) (data[2] & 0x3f);

        // For example, byte 1 = 0x05 and byte 2 = 0x43 give 3*128+5 = 389. The value fits in 13
        // bits, so the 0xFFFF mask changes nothing.
        int ordNumber = ((ordNumberArrary[1] << 7) | ((ordNumberArrary[0] & 0xff))) & 0xFFFF;

        // Upload status is 1 when bit 6 of byte 2 is set and 0 otherwise, so 0x43 gives 1.
        int uploadAlarm = 0;
        if (0x40 == (data[2] & 0x40)){
            uploadAlarm = 1;
        }

        byte[] yearByte = new byte[1];
        yearByte[0] = (byte) (data[3] & 0x7f);
        // The year is an offset plus 2000, and the later masks match the compact layout.
        int year = yearByte[0]+2000;
        byte[] monthByte = new byte[1];
        monthByte[0] = (byte) (data[4] &0x0f);
        int month = monthByte[0];
        byte[] dayByte = new byte[1];
        dayByte[0] = (byte) (data[5] & 0x1f);
        int day = dayByte[0];
        byte[] hrByte = new byte[1];
        hrByte[0] = (byte) (data[6] & 0x1f);
        int hr = hrByte[0];
        byte[] minByte = new byte[1];
        minByte[0] = (byte) (data[7] & 0x3f);
        int min = minByte[0];
        byte[] secondByte = new byte[1];
        secondByte[0] = (byte) (data[8] & 0x3f);
        int second = secondByte[0];

        byte[] pr = new byte[2];
        pr[0] = (byte) (data[9] & 0x7f);
        pr[1] = (byte) (data[10] & 0x7f);
        // PR is low group first, as in the compact layout.
        int intpr = ((pr[1] << 7)|(pr[0] & 0xff));

        // Diagnosis codes sit in bytes 11 to 16 and follow the same adjacent-duplicate rule as the
        // other record parsers.
        ArrayList<String> chineseList = new ArrayList<String>();
        ArrayList<String> englishList = new ArrayList<String>();
        ArrayList<Integer> indexList = new ArrayList<Integer>();
        int result = data[11] & 0x7f;//第一个诊断结果在可识别时总是加入
        if (isKnownResult(result)) {
            chineseList.add(chineseResults[result]);
            englishList.add(englishResults[result]);
            indexList.add(result);
        }
        for (int i = 12; i < 17; i++) {//跳过为0或与上一结果相同的字节
            if ((data[i] & 0x7f) != result && data[i] != 0 && isKnownResult(data[i] & 0x7f)) {
                chineseList.add(chineseResults[data[i] & 0x7f]);
                englishList.add(englishResults[data[i] & 0x7f]);
                result = data[i] & 0x7f;
                indexList.add(result);
            }
        }


        byte[] sizeByte = new byte[2];
        sizeByte[0] = (byte) (data[17] & 0x7f);
        sizeByte[1] = (byte) (data[18] & 0x7f);
        // The size is low group first, in 0..16383.
        int size = ((sizeByte[1] << 7)|(sizeByte[0] & 0xFF));

        // The order number also fills the current count, as parseFullRecord does with its count.
        per.setCurrentCount(ordNumber);//2
        per.setOrderNumber(ordNumber);//2
        per.setUploadStatus(uploadAlarm);


        per.setYear(year);//1
        per.setMonth(month);//1
        per.setDay(day);//1
        per.setHour(hr);//1
        per.setMin(min);//1
        per.setSec(second);//1
        per.setPr(intpr);
        per.setChineseResult(chineseList);
        per.setEnglishResult(englishList);
        per.setIndexResult(indexList);
        per.setSize(size);

        return per;
    }

    //解析仪器参数      V1
    public static String englishResults[] = {"No abnormalities","Missed beat","Accidental VPB",
            "VPB trigeminy","VPB bigeminy","VPB couple","VPB runs of 3","VPB runs of 4","VPB RonT","Bradycardia",
            "Tachycardia","Arrhythmia","ST elevation","ST depression","Atrial Fibrillation"};
    /**
     * Both label tables are indexed by diagnosis code, 0 to 14. They must keep the same length and
     * order, because isKnownResult checks both lengths and the record parsers index both with the
     * same code.
     */
    public static String chineseResults[] = {"未见异常","漏搏","偶发室早","室早三联律","室早二联律","成对室早","室早三连发","室早四连发","室早 RonT","心动过缓",
            "心动过速","心律不齐","ST 抬高","ST 压低","房颤"};
    /**
     * Reads settings from the V1 layout, which lists supported languages as 40 separate bytes, so
     * the array must hold at least 54 bytes. Each setting is masked to 7 bits before it is matched
     * against its codes.
     */
    public static DeviceParameter parseDeviceParameterV1(byte[] data){
        DeviceParameter per = new DeviceParameter();
//      language
        int language = (byte) (data[2]  & 0x7f);
        // Only codes 0, 1, 2, 4, 7, 13 and 14 are mapped. Any other value, including the gaps 3, 5
        // and 6, sets the language to null.
        if (0 == language){  //中文
            per.setDeviceDisplayLanguage(DeviceParameter.DeviceDisplayLanguage.CHINESE);
        }else if (1 == language){  //英文
            per.setDeviceDisplayLanguage(DeviceParameter.DeviceDisplayLanguage.ENGLISH);
        }else if (2 == language){  //意大利语
            per.setDeviceDisplayLanguage(DeviceParameter.DeviceDisplayLanguage.ITALIAN);
        }else if (4 == language){  //法语
            per.setDeviceDisplayLanguage(DeviceParameter.DeviceDisplayLanguage.FRENCH);
        }else if (7 == language){  //波兰语
            per.setDeviceDisplayLanguage(DeviceParameter.DeviceDisplayLanguage.POLISH);
        }else if (13 == language){  //德语
            per.setDeviceDisplayLanguage(DeviceParameter.DeviceDisplayLanguage.GERMAN);
        }else if (14 == language){  //日语
            per.setDeviceDisplayLanguage(DeviceParameter.DeviceDisplayLanguage.JAPANESE);
        }else {
            per.setDeviceDisplayLanguage(null);
        }
//      filderCoe
        int filderCoe = (byte) (data[3]  & 0x7f);
        // Only 0 and 1 are mapped. Any other value makes no setter call, so the filter keeps
        // whatever the new DeviceParameter holds, rather than null.
        if (0 == filderCoe){  //关闭
            per.setDeviceFilter(DeviceParameter.DeviceFilter.CLOSE);
        }else if (1 == filderCoe){  //打开
            per.setDeviceFilter(DeviceParameter.DeviceFilter.OPEN);
        }
//      mfilterCoe
        int mfilterCoe = (byte) (data[4]  & 0x7f);
        // Antialiasing and measure type are stored as raw codes, with no mapping.
        per.setDeviceAntialiasing(mfilterCoe);
//      measureCoe
        int measureCoe = (byte) (data[5]  & 0x7f);
        per.setDeviceMeatureType(measureCoe);
//      duration
        int duration = (byte) (data[6]  & 0x7f);
        // Codes 0, 1 and 2 select 10, 15 and 30 seconds; anything else stores null.
        if (0x0 == duration){
            per.setDeviceSaveDuration(DeviceParameter.DeviceSaveDuration.TENSECONDS);
        }else if (0x1 == duration){
            per.setDeviceSaveDuration(DeviceParameter.DeviceSaveDuration.FIFTEENSECONDS);
        }else if (0x2 == duration){
            per.setDeviceSaveDuration(DeviceParameter.DeviceSaveDuration.THIRTYSECONDS);
        }else {
            per.setDeviceSaveDuration(null);
        }
//      isBeep
        int isBeep = (byte) (data[7]  & 0x7f);
        // The sense is inverted compared with the filter: 0 means sound on and 1 means sound off.
        if (0 == isBeep){  //打开
            per.setDeviceHeartbeatSound(DeviceParameter.DeviceHeartbeatSound.OPEN);
        }else if (1 == isBeep){  //关闭
            per.setDeviceHeartbeatSound(DeviceParameter.DeviceHeartbeatSound.CLOSE);
        }else {
            per.setDeviceHeartbeatSound(null);
        }
//      alyemnt
        int alyemnt = (byte) (data[8]  & 0x7f);
        // 0 means off and 0x55 means on. Other values make no setter call, so the setting keeps
        // whatever the new object holds.
        if (0 == alyemnt){  //不启用屏蔽分析
            per.setDeviceShieldingAnalysis(DeviceParameter.DeviceShieldingAnalysis.NO);
        }else if (0x55 == alyemnt){  //启用屏蔽分析
            per.setDeviceShieldingAnalysis(DeviceParameter.DeviceShieldingAnalysis.YES);
        }

//      get supportlanguage
        int zeroCount = 0;
        ArrayList<Integer> supportLanguage = new ArrayList<Integer>();
        for (int i = 9; i < 49; i++){
            int support = data[i] & 0x7f;
            if (0 == support){
                zeroCount += 1;
            }
            if (9 == i || 0 != support){//第一个字节总是加入，其余只加入非0值
                supportLanguage.add(support);
            }
        }

        // 20*2 is the full 40 bytes. When every byte is zero, the list holds only the 0 from byte
        // 9, and 1 is appended to give [0, 1]. Otherwise the list is byte 9 followed by the
        // nonzero bytes in order, so 0, 1, 13 and then zeros give [0, 1, 13].
        if (zeroCount == 20 *2){
            supportLanguage.add(1);
        }

        per.setDeviceSupportLanguages(supportLanguage);
//      deviceOrentation
        int oreentation = (byte) (data[49]  & 0x7f);
        if (0 == oreentation){
            per.setDeviceOrientation(DeviceParameter.DeviceOrientation.PORTRAIT);//竖屏
        }else if (1 == oreentation){
            per.setDeviceOrientation(DeviceParameter.DeviceOrientation.LANDSCAPE_OFFSIDE);//横屏
        }else if (2 == oreentation){
            per.setDeviceOrientation(DeviceParameter.DeviceOrientation.LANDSCAPE_LEFT_SIDE);//横屏 另一侧
        }else {
            per.setDeviceOrientation(null);
        }
//      heartSlowThreshold低心率
        byte[] heartSlowData = new byte[2];
        heartSlowData[0] = (byte) (data[50] & 0x7f);//高字节
        heartSlowData[1] = (byte) (data[51] & 0x7f);//低字节
        // Thresholds are high group first: 0x00 then 0x32 gives 50, and 0x01 then 0x14 gives 148.
        int heartSlowThreshold = ((heartSlowData[0] << 7)|(heartSlowData[1] & 0xff));
        per.setDeviceheartSlowThreshold(heartSlowThreshold);
//      heartHurryThreshold高心率
        byte[] heartHurryData = new byte[2];
        heartHurryData[0] = (byte) (data[52] & 0x7f);//高字节
        heartHurryData[1] = (byte) (data[53] & 0x7f);//低字节
        int heartHurryThreshold = ((heartHurryData[0] << 7)|(heartHurryData[1] & 0xff));
        per.setDeviceheartHurryThreshold(heartHurryThreshold);

        return per;
    }
    //解析仪器参数      V2
    public static DeviceParameter parseDeviceParameterV2(byte[] data){
        // Reads the same settings from the V2 layout, which starts one byte earlier and replaces
        // the 40 language bytes with a bitmap in bytes 8 to 10. The array must hold at least 17
        // bytes. Each code maps the same way as in parseDeviceParameterV1.
        DeviceParameter per = new DeviceParameter();
//      language
        int language = (byte) (data[1]  & 0x7f);
        if (0 == language){  //中文
            per.setDeviceDisplayLanguage(DeviceParameter.DeviceDisplayLanguage.CHINESE);
        }else if (1 == language){  //英文
            per.setDeviceDisplayLanguage(DeviceParameter.DeviceDisplayLanguage.ENGLISH);
        }else if (2 == language){  //意大利语
            per.setDeviceDisplayLanguage(DeviceParameter.DeviceDisplayLanguage.ITALIAN);
        }else if (4 == language){  //法语
            per.setDeviceDisplayLanguage(DeviceParameter.DeviceDisplayLanguage.FRENCH);
        }else if (7 == language){  //波兰语
            per.setDeviceDisplayLanguage(DeviceParameter.DeviceDisplayLanguage.POLISH);
        }else if (13 == language){  //德语
            per.setDeviceDisplayLanguage(DeviceParameter.DeviceDisplayLanguage.GERMAN);
        }else if (14 == language){  //日语
            per.setDeviceDisplayLanguage(DeviceParameter.DeviceDisplayLanguage.JAPANESE);
        }else {
            per.setDeviceDisplayLanguage(null);
        }
//      filderCoe
        int filderCoe = (byte) (data[2]  & 0x7f);
        if (0 == filderCoe){  //关闭
            per.setDeviceFilter(DeviceParameter.DeviceFilter.CLOSE);
        }else if (1 == filderCoe){  //打开
            per.setDeviceFilter(DeviceParameter.DeviceFilter.OPEN);
        }
//      mfilterCoe
        int mfilterCoe = (byte) (data[3]  & 0x7f);
        per.setDeviceAntialiasing(mfilterCoe);
//      measureCoe
        int measureCoe = (byte) (data[4]  & 0x7f);
        per.setDeviceMeatureType(measureCoe);
//      duration
        int duration = (byte) (data[5]  & 0x7f);
        if (0x0 == duration){
            per.setDeviceSaveDuration(DeviceParameter.DeviceSaveDuration.TENSECONDS);
        }else if (0x1 == duration){
            per.setDeviceSaveDuration(DeviceParameter.DeviceSaveDuration.FIFTEENSECONDS);
        }else if (0x2 == duration){
            per.setDeviceSaveDuration(DeviceParameter.DeviceSaveDuration.THIRTYSECONDS);
        }else {
            per.setDeviceSaveDuration(null);
        }
//      isBeep
        int isBeep = (byte) (data[6]  & 0x7f);
        if (0 == isBeep){  //打开
            per.setDeviceHeartbeatSound(DeviceParameter.DeviceHeartbeatSound.OPEN);
        }else if (1 == isBeep){  //关闭
            per.setDeviceHeartbeatSound(DeviceParameter.DeviceHeartbeatSound.CLOSE);
        }else {
            per.setDeviceHeartbeatSound(null);
        }
//      alyemnt
        int alyemnt = (byte) (data[7]  & 0x7f);
        if (0 == alyemnt){  //不启用屏蔽分析
            per.setDeviceShieldingAnalysis(DeviceParameter.DeviceShieldingAnalysis.NO);
        }else if (0x55 == alyemnt){  //启用屏蔽分析
            per.setDeviceShieldingAnalysis(DeviceParameter.DeviceShieldingAnalysis.YES);
        }

//      get supportlanguage
        int i = 0;
        int j = 0;
        int k = 0;
        ArrayList<Integer> supportLanguage = new ArrayList<Integer>();


        // Bit i of byte 8 marks language i: shifting left by 7 minus i moves bit i to bit 7, and
        // 0x80 tests it. For example, 0x05 adds languages 0 and 2.
        for (i = 0; i < 7; i++){//第0-6种语言
            byte support = (byte) (data[8] & 0x7f);
            int language1 = (support & 0xff) << (7 - i ) & 0x80;
            if (language1 != 0){
                supportLanguage.add(i);
            }
        }
        // Bits 0 to 6 of byte 9 mark languages 7 to 13. The byte is already masked to 0..127, so
        // its sign cannot reach the tested bit.
        for (j = 0; j < 7; j++){//第7-13种语言
            byte support = (byte) (data[9] & 0x7f);
            int language2 = support << (7 - j ) & 0x80;
            if (language2 != 0){
                supportLanguage.add(j + 7);
            }
        }
        // Only bits 0 to 3 of byte 10 are read, for languages 14 to 17. The finished list is
        // ascending with no duplicates, and it is empty when all three bytes are zero, unlike the
        // V1 list, which always holds at least one entry.
        for (k = 0; k < 4; k++){//第14-17种语言
            byte support = (byte) (data[10] & 0x7f);
            int language3 = support << (7 - k ) & 0x80;
            if (language3 != 0){
                supportLanguage.add(k + 14);
            }
        }
        per.setDeviceSupportLanguages(supportLanguage);

//      deviceOrentation
        int oreentation = (byte) (data[12]  & 0x7f);
        if (0 == oreentation){
            per.setDeviceOrientation(DeviceParameter.DeviceOrientation.PORTRAIT);//竖屏
        }else if (1 == oreentation){
            per.setDeviceOrientation(DeviceParameter.DeviceOrientation.LANDSCAPE_OFFSIDE);//横屏
        }else if (2 == oreentation){
            per.setDeviceOrientation(DeviceParameter.DeviceOrientation.LANDSCAPE_LEFT_SIDE);//横屏 另一侧
        }else {
            per.setDeviceOrientation(null);
        }
//      heartSlowThreshold
        byte[] heartSlowData = new byte[2];
        heartSlowData[0] = (byte) (data[13] & 0x7f);//高字节
        heartSlowData[1] = (byte) (data[14] & 0x7f);//低字节
        // Thresholds are high group first, as in V1, read from bytes 13/14 and 15/16.
        int heartSlowThreshold = ((heartSlowData[0] << 7)|(heartSlowData[1] & 0xff));
        per.setDeviceheartSlowThreshold(heartSlowThreshold);
//      heartHurryThreshold
        byte[] heartHurryData = new byte[2];
        heartHurryData[0] = (byte) (data[15] & 0x7f);//高字节
        heartHurryData[1] = (byte) (data[16] & 0x7f);//低字节
        int heartHurryThreshold = ((heartHurryData[0] << 7)|(heartHurryData[1] & 0xff));
        per.setDeviceheartHurryThreshold(heartHurryThreshold);

        return per;

    }

    /**
     * Returns true when the code indexes both label tables. The parsers mask codes to 0..127
     * first, so this rejects codes 15 and above and keeps the array lookups in range.
     */
    private static boolean isKnownResult(int code) {
        return code >= 0 && code < chineseResults.length && code < englishResults.length;
    }

    /**
     * Adds every byte except the last as an unsigned value and keeps the low 7 bits of the total.
     * For example, 0x10 and 0x75 followed by any last byte sum to 133, which gives 5. An array of
     * length 0 or 1 gives 0. Int overflow changes only the high bits, so the result is still the
     * sum modulo 128.
     */
    public static byte computeChecksum(byte[] data) {
        int sum = 0;
        for (int i = 0; i < data.length - 1; i++) {
            sum += (data[i] & 0xFF);
        }
        return (byte) (sum & 0x7F);
    }
}
