/*
 * Frames commands to a tag reader module and checks the replies, all over one Communication
 * stream. Every outgoing frame is the header byte 0xAA, a data-length byte, a command code, the
 * data and a two-byte CRC from calcCRC. Build_ToOp_Cmds builds the frame and SendAndRecvSlMsg
 * writes it; getResp_Max then reads the reply into the shared CmdBuf, checks its CRC with
 * calcReturnCRC and turns a non-OK status byte into an exception through getError. Init has to run
 * first because it picks the stream, and Open then sets timeouts and baud rate and opens it. The
 * nested enums turn byte codes into names through lookup maps filled on first use, and the inner
 * classes either encode a command's data (To_CmdData) or decode the data part of a reply.
 */
package com.norrilin;

import text.TextHelpers;

import com.drarilor.imp.NetPort;
import com.drarilor.inf.Communication;
import com.drarilor.inf.CommunicationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

public class r902Command {

    /**
     * The stream that every command writes to and reads from. Only Init assigns it, so it is null
     * until Init has run and every stream call before that fails.
     */
    private Communication bstream;
    /**
     * Receive buffer of 1000 bytes shared by getResp_Max and getResp_pos4. Each reply overwrites
     * it from index 0, and getResp_Max hands callers a copy rather than this array.
     */
    public byte[] CmdBuf;
    /**
     * Set by Init: true only when the address led to a new NetPort, false when the caller's stream
     * is kept.
     */
    public boolean netset;
    public String mac;
    public int port;
    /**
     * Always 0xAA once the constructor has run. It is the first byte of every frame the builders
     * and SetUrlAddr write, and the byte getResp_pos4 expects at the start of a reply.
     */
    private final byte HeaderCode;
    /**
     * The constructor sets this to 4000 and GetReadTimeout returns it. SetReadTimeout passes its
     * value straight to the stream and does not update this field, so the value that
     * Build_ToOp_Cmds saves and later restores is this field, not the stream's current setting.
     */
    public int curReadTimeout;


    /**
     * Requests the network settings and reads a fixed 25-byte reply. Bytes 4-7 hold the IP, 8-11
     * the subnet, 12-15 the gateway, 16-21 the MAC and 22-23 the port, high byte first. Each
     * address is rendered as dot-joined decimal values of the unsigned bytes.
     */
    public ReaderIpInfo GetUrlAddr() throws CommunicationException, OpFailedException {
        // A fixed five-byte request: the header, a zero data-length byte and three fixed bytes,
        // with no payload.
        byte[] data = new byte[]{(byte) 0xAA, 0, 24, 29, 23};
        bstream.Comm_Write(data, 0, data.length);
        // The reply is read as exactly 25 bytes in one call. Its length byte is not consulted,
        // unlike the general reply path in getResp_Max.
        byte[] rbyte = new byte[25];
        bstream.Comm_Read(rbyte, 0, rbyte.length);
        // Byte 3 is the status position in reply frames. Any non-zero value stops the parse before
        // any address is built.
        if (rbyte[3] != 0) throw new OpFailedException(ReaderException.ERROR.COMMUNICATION_DATA_EORROR, "index 3 not 0");
        String str = "";
        // Each pass appends one unsigned value and a dot. For bytes C0 A8 01 0A the string grows
        // to "192.168.1.10.", and the substring below drops the final dot.
        for (int i = 0; i < 4; i++) {
            str = TextHelpers.concatStrings(TextHelpers.newBuilder(str).append(rbyte[4 + i] & 0xFF).toString(), ".");
        }
        String ip = str.substring(0, str.length() - 1);
        str = "";
        for (int i = 0; i < 4; i++) {
            str = TextHelpers.concatStrings(TextHelpers.newBuilder(str).append(rbyte[8 + i] & 0xFF).toString(), ".");
        }
        String subnet = str.substring(0, str.length() - 1);
        str = "";
        for (int i = 0; i < 4; i++) {
            str = TextHelpers.concatStrings(TextHelpers.newBuilder(str).append(rbyte[12 + i] & 0xFF).toString(), ".");
        }
        String gateway = str.substring(0, str.length() - 1);
        str = "";
        // The MAC gets the same treatment: six decimal parts joined by dots, not hex. SetUrlAddr
        // parses ReaderIpInfo.Mac() in exactly this dotted decimal form, so a value read here can
        // be written back unchanged.
        for (int i = 0; i < 6; i++) {
            str = TextHelpers.concatStrings(TextHelpers.newBuilder(str).append(rbyte[16 + i] & 0xFF).toString(), ".");
        }
        String mac = str.substring(0, str.length() - 1);
        // Bytes 22 and 23 form the port, high byte first. For example, 0x1F 0x90 gives 31 * 256 +
        // 144 = 8080.
        int temp = (rbyte[22] & 0xFF) * 256;
        int port = rbyte[23] & 0xFF;
        port += temp;

        return new ReaderIpInfo
                (ip,
                mac,
                subnet,
                gateway,
                port);

    }

    /**
     * Unboxes a raw List, expected to hold Byte values, into a byte array in iteration order. A
     * non-Byte element raises ClassCastException, and a null element raises NullPointerException
     * on unboxing. The To_CmdData builders collect their bytes in a List<Byte> and finish with
     * this call.
     */
    public static byte[] CollectionTobyteArray(List bytecollection) {
        byte[] value = new byte[bytecollection.size()];
        int i = 0;
        for (Byte b : (Iterable<? extends Byte>) bytecollection) {
            value[i] = b;
            i++;
        }
        return value;
    }

    /**
     * The Integer counterpart of CollectionTobyteArray. R902AntsUse uses it to turn its list of
     * antenna numbers into an int array.
     */
    public static int[] CollectionTointArray(List bytecollection) {
        int[] value = new int[bytecollection.size()];
        int i = 0;
        for (Integer b : (Iterable<? extends Integer>) bytecollection) {
            value[i] = b;
            i++;
        }
        return value;
    }


    /**
     * Boxes each byte so an array can pass through Arrays.asList into the List<Byte> builders.
     * Arrays.asList on a primitive byte[] would yield a one-element List<byte[]>.
     */
    private Byte[] Get_ByteArrary(byte[] sb) {
        int len = sb.length;
        Byte[] b = new Byte[len];
        for (int i = 0; i < b.length; i++) {
            b[i] = sb[i];
        }
        return b;
    }

    /**
     * Splits an int high byte first: 0x01020304 becomes {01, 02, 03, 04}. The write-flash and
     * check-flash builders reverse the result to send the low byte first, while the read-flash
     * builder sends it as is.
     */
    private byte[] IntToByteArray(int values) {

        byte[] targets = new byte[4];
        targets[0] = (byte) ((values >> 24) & 0xff);// 最高位
        targets[1] = (byte) ((values >> 16) & 0xff);// 次高位
        targets[2] = (byte) ((values >> 8) & 0xff); // 略高位
        targets[3] = (byte) (values & 0xff); // 最低位
        return targets;
    }

    /**
     * Joins four bytes low byte first, the opposite of IntToByteArray: {04, 03, 02, 01} gives
     * 0x01020304. Any length other than four raises PARAMS_EORROR.
     */
    private int ReverseToInt(byte[] values)
            throws OpFailedException {
        int value = 0;
        if (values.length != 4)
            throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, "ReverseToInt");
        value = ((values[3] & 0xff) << 24) | ((values[2] & 0xff) << 16) | ((values[1] & 0xff) << 8) | (values[0] & 0xff);
        return value;
    }

    @SneakyThrows
    private short ReverseToShort(byte[] values) {
        short value = 0;
        if (values.length != 2)
            throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, "ReverseToShort");
        value = (short) (((values[0] & 0xff) << 8) | (values[1] & 0xff));
        return value;
    }



    /**
     * Writes the frame and reads its reply through getResp_Max, passing send[2], the command code
     * byte. A ReaderException whose info is "pos!=0xaa" leads to one more attempt: wait 1.5 s,
     * clear the stream, write the same frame again and read again. Errors from that second write
     * are only printed, and the reply is read anyway, so a second failure comes out of
     * getResp_Max. Any other ReaderException is rethrown unchanged.
     */
    private byte[] SendAndRecvSlMsg(byte[] send) throws CommunicationException, HardwareAlertException, OpFailedException {

        try {
            bstream.Comm_Write(send, 0, send.length);
            return getResp_Max(send[2]);
        } catch (ReaderException re) {
            // "pos!=0xaa" is the info text getResp_pos4 uses when a reply does not start with
            // HeaderCode.
            if (re.GetInfo() == "pos!=0xaa")
            {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    bstream.Comm_Clear();
                    bstream.Comm_Write(send, 0, send.length);

                } catch (ReaderException rc) {
                    rc.printStackTrace();
                }
                return getResp_Max(send[2]);
            } else {
                throw re;
            }
        }
    }


    /**
     * CRC for an outgoing frame whose last two slots are reserved for the result. It seeds 0xFFFF
     * and feeds the length byte and the command byte; the header at index 0 is never part of it.
     * For a five-byte frame with no payload only bytes 1 and 2 are fed. For a nine-byte frame with
     * four data bytes, the loop also feeds indices 3 to 6. The result is returned high byte first.
     */
    private byte[] calcCRC(byte[] vars) {
        short _crc = (short) 0xffff;
        _crc = calcCRC8(_crc, vars[1]);
        _crc = calcCRC8(_crc, vars[2]);
        byte[] bytecrc = new byte[2];
        // The payload loop runs only when the length byte is non-zero, so a frame with no data has
        // a CRC over bytes 1 and 2 alone.
        if (vars[1] != 0x00) {
            for (int i = 0; i < vars.length - 3 - 2; i++) {
                _crc = calcCRC8(_crc, vars[i + 3]);
            }
        }
        bytecrc[0] = (byte) ((_crc & 0xff00) >> 8);
        bytecrc[1] = (byte) (_crc & 0x00ff);
        return bytecrc;
    }

    /**
     * Feeds one byte, most significant bit first, into a 16-bit CRC with polynomial 0x1021. In
     * each of the eight rounds the CRC shifts left, the next message bit enters at bit 0, and the
     * CRC is XORed with 0x1021 when the bit shifted out was set.
     */
    private short calcCRC8(short _crc, byte b) {
        byte[] Calc = new byte[2];
        boolean[] CALC = new boolean[16];

        boolean tmp;
        byte msg_buf = (byte) 0x80;
        // The bit arrays built in each round only serve to find the top bit. After the first swap
        // loop, CALC[0] holds bit 15 of the CRC, the bit about to be shifted out.
        for (int i = 0; i < 8; i++) {
            Calc[0] = (byte) ((_crc & 0xff00) >> 8);
            Calc[1] = (byte) (_crc & 0x00ff);
            for (int j = 0; j < 8; j++) {
                if ((Calc[0] >> j & 0x01) == 1) {
                    CALC[j] = true;
                } else {
                    CALC[j] = false;
                }
            }
            for (int j = 8; j < 16; j++) {
                if ((Calc[1] >> (j - 8) & 0x01) == 1) {
                    CALC[j] = true;
                } else {
                    CALC[j] = false;
                }
            }
            for (int j = 0; j < 4; j++) {
                tmp = CALC[j];
                CALC[j] = CALC[7 - j];
                CALC[7 - j] = tmp;
            }
            for (int j = 8; j < 12; j++) {
                tmp = CALC[j];
                CALC[j] = CALC[23 - j];
                CALC[23 - j] = tmp;
            }
            // crc_h is taken before the shift because the shift drops bit 15 from the 16-bit
            // short.
            byte crc_h = (byte) (CALC[0] ? 1 : 0);
            _crc = (short) (_crc << 1);
            // msg_buf walks 0x80, 0x40 and so on down to 0x01, so message bits enter most
            // significant first. The increment sets bit 0, which the shift has just cleared.
            if ((byte) (b & msg_buf) != 0)
                _crc = (short) ++_crc;
            if (crc_h != 0)
                _crc = (short) (_crc ^ 0x1021);
            // The 0x7f mask removes the sign fill of the byte shift: (byte)0x80 shifted right
            // gives 0xC0, and the mask turns it into 0x40.
            msg_buf = (byte) ((msg_buf >> 1) & 0x7f);
        }
        return _crc;
    }
    /**
     * The same CRC for a received frame whose two CRC bytes are already cut off. It seeds 0xFFFF,
     * then feeds bytes 1 and 2 and every byte from index 3 to the end, whatever the length byte
     * says. The status byte and all data are therefore covered: a reply with no data feeds bytes
     * 1, 2 and 3.
     */
    private byte[] calcReturnCRC(byte[] vars) {
        short _crc = (short)0xffff;
        _crc = calcCRC8(_crc, vars[1]);
        _crc = calcCRC8(_crc, vars[2]);
        byte[] bytecrc = new byte[2];
        for (int i = 0; i < vars.length - 3; i++) {
            _crc = calcCRC8(_crc, vars[i+3]);
        }
        bytecrc[0] = (byte) ((_crc & 0xff00) >> 8);
        bytecrc[1] = (byte) (_crc & 0x00ff);
        return bytecrc;
    }
    /**
     * Maps the status at index 3 of a verified reply to an exception, and returns normally only
     * when that status is OK (0x00). Replies to the flash read and flash write commands go through
     * their own status tables first, and every case in those two branches throws. All other
     * commands reach the general switch, where a code with no matching item gives UNDEFINE_EORROR.
     */
    private void getError(byte[] msg)
            throws HardwareAlertException, OpFailedException {
        byte msgStatus = msg[3];
        byte msg_len = msg[1];
        byte msg_cmdcode = msg[2];
        // The byte is sign-extended on the way to getEnumItem, which is harmless here because OK
        // is 0x00.
        if (StatusE.getEnumItem(msgStatus) == StatusE.OK) {
            return;
        }
        // The command code is sign-extended as well, which still matches ReadFlash (0x02) and
        // WriteFlash (0x01) since both are small.
        if (R902CmdCodeE.getEnumItem(msg_cmdcode) == R902CmdCodeE.ReadFlash) {
            // All three flash-read branches raise PARAMS_EORROR, so the specific status reaches
            // the caller only as the value carried in the exception.
            switch (RFLASH_StatusE.getEnumItem(msgStatus)) {
                case ADDRESS_ERROR:
                    throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, msgStatus);
                case READLENGTH_ERROR:
                    throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, msgStatus);
                default:
                    throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, msgStatus);
            }
        } else if (R902CmdCodeE.getEnumItem(msg_cmdcode) == R902CmdCodeE.WriteFlash) {
            // For flash writes, a command error becomes a communication data error and a failed
            // write becomes a HardwareAlertException. Any other status becomes an
            // OpFailedException with UNDEFINE_EORROR.
            switch (WFLASH_StatusE.getEnumItem(msgStatus)) {
                case ADDRESS_ERROR:
                    throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, msgStatus);
                case COMMAND_ERROR:
                    throw new OpFailedException(ReaderException.ERROR.COMMUNICATION_DATA_EORROR, msgStatus);
                case WFLASH_ERROR:
                    throw new HardwareAlertException(ReaderException.ERROR.OPFAILED_EORROR, msgStatus);
                default:
                    throw new OpFailedException(ReaderException.ERROR.UNDEFINE_EORROR, msgStatus);
            }
        }
        // The 0xFF mask makes the status 0xFF look up as 255 and so match HIGH_RETURN. The plain
        // byte would arrive as -1 and match nothing.
        switch (StatusE.getEnumItem(msgStatus & 0xFF)) {
            case HIGH_RETURN:
                // HIGH_RETURN is the only general status that raises a HardwareAlertException
                // instead of an OpFailedException.
                throw new HardwareAlertException(ReaderException.ERROR.HARDWAREALERT_EORROR, msgStatus);
            case NO_TAG_FOUND:
                throw new OpFailedException(ReaderException.ERROR.OPFAILED_EORROR, msgStatus);
            case OPFAILED:
                throw new OpFailedException(ReaderException.ERROR.OPFAILED_EORROR, msgStatus);
            case ONLY_WRITED_PC:
                throw new OpFailedException(ReaderException.ERROR.OPFAILED_EORROR, msgStatus);
            case OPTION_ERROR:
                throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, msgStatus);
            case OVER_MEMORY_OR_PC_ERROR:
                throw new OpFailedException(ReaderException.ERROR.OPFAILED_EORROR, msgStatus);
            case PASSWORD_ERROR_OR_TAG_NO_RESPONE:
                throw new OpFailedException(ReaderException.ERROR.OPFAILED_EORROR, msgStatus);
            case TAG_LOCKED:
                throw new OpFailedException(ReaderException.ERROR.TAG_EORROR, msgStatus);
            case TAG_UNSPPORTED_OR_POWER_LOW:
                throw new OpFailedException(ReaderException.ERROR.OPFAILED_EORROR, msgStatus);
            default:
                throw new OpFailedException(ReaderException.ERROR.UNDEFINE_EORROR, msgStatus);
        }
    }

    /**
     * Reads the 4-byte reply head, then the rest that its length byte gives, and validates the
     * reply's CRC, then its status. The reply length is taken from CmdBuf[1] as 4 header bytes
     * plus data plus 2 CRC bytes. For example, a length byte of 3 gives a 9-byte reply.
     */
    private byte[] getResp_Max(byte msgCode) throws CommunicationException, HardwareAlertException,
            OpFailedException {
        // Only the four-byte head is read first, because its byte 1 tells how many data bytes
        // follow.
        bstream.Comm_Read(CmdBuf, 0, 4);
        // The data and the two CRC bytes land straight after the head in CmdBuf. Even the largest
        // length byte, 255, needs just 4 + 255 + 2 = 261 bytes of the 1000-byte buffer.
        bstream.Comm_Read(CmdBuf, 4, (CmdBuf[1] & 0xFF) + 2);
        // A copy of exactly the reply's length, so the array handed back is not overwritten by the
        // next reply into CmdBuf.
        byte[] bytestander = new byte[4 + (CmdBuf[1] & 0xFF) + 2];
        System.arraycopy(CmdBuf, 0, bytestander, 0, bytestander.length);
        // bpre drops the two received CRC bytes, and calcReturnCRC recomputes the CRC over what is
        // left.
        byte[] bpre = new byte[bytestander.length - 2];
        System.arraycopy(bytestander, 0, bpre, 0, bpre.length);
        byte[] crc = calcReturnCRC(bpre);
        int msg_crc = Functional.bytes_Short16(bytestander, bpre.length);
        int msg_crc_cal = Functional.bytes_Short16(crc, 0);
        // The status is checked only after the CRC matches, so a corrupted status byte cannot
        // raise a misleading tag or hardware error.
        if (msg_crc == msg_crc_cal) {
            getError(bytestander);
            return bytestander;
        }
            // On a CRC mismatch, the 1.5 s pause and the clear discard bytes still arriving from
            // the bad reply before the next command is sent.
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        bstream.Comm_Clear();
        throw new OpFailedException(ReaderException.ERROR.COMMUNICATION_DATA_EORROR, "msg_crc");

    }


    /**
     * A stricter reply reader. It requires the first byte to equal HeaderCode and byte 2 to echo
     * msgCode before it checks the CRC and then the status. Each failure waits 1.5 s, clears the
     * stream and throws COMMUNICATION_DATA_EORROR with info "pos!=0xaa", "opcode" or "msg_crc".
     * For ReadFlash replies the length byte counts four-byte units, so a length of 8 reads 32 data
     * bytes plus the CRC.
     */
    private byte[] getResp_pos4(byte msgCode) throws CommunicationException,
            HardwareAlertException, OpFailedException {
        bstream.Comm_Read(CmdBuf, 0, 4);
        // data2 is CmdBuf itself, not a copy; the reads below fill the shared buffer.
        byte[] data2 = CmdBuf;
        if (data2[0] != HeaderCode) {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            bstream.Comm_Clear();
            throw new OpFailedException(ReaderException.ERROR.COMMUNICATION_DATA_EORROR, "pos!=0xaa");
        }
        if (data2[2] == msgCode) {
            if (data2[2] == R902CmdCodeE.ReadFlash.value)
                bstream.Comm_Read(data2, 4, data2[1] * 4 + 2);
            else
                bstream.Comm_Read(data2, 4, data2[1] + 2);
            byte[] bytestander = new byte[CmdBuf[1] + 6];
            System.arraycopy(CmdBuf, 0, bytestander, 0, bytestander.length);
            byte[] bpre = new byte[bytestander.length - 2];
            System.arraycopy(bytestander, 0, bpre, 0, bpre.length);
            byte[] crc = calcReturnCRC(bpre);
            int msg_crc = Functional.bytes_Short16(bytestander, bpre.length);
            int msg_crc_cal = Functional.bytes_Short16(crc, 0);
            if (msg_crc == msg_crc_cal) {
                getError(bytestander);
                return bytestander;
            }
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
            bstream.Comm_Clear();
            throw new OpFailedException(ReaderException.ERROR.COMMUNICATION_DATA_EORROR, "msg_crc");
        } else {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            bstream.Comm_Clear();
            throw new OpFailedException(ReaderException.ERROR.COMMUNICATION_DATA_EORROR, "opcode");
        }
    }

    /**
     * Fixes the header byte, allocates the shared receive buffer and sets the default timeout and
     * port fields. The stream stays unset until Init.
     */
    public r902Command() {
        HeaderCode = (byte) 0xAA;
        CmdBuf = new byte[1000];
        curReadTimeout = 4000;
        port = 8080;
    }

    public Communication BsTream() {
        return bstream;
    }


    @SneakyThrows
    public byte[] Build_ToOp_Cmds(R902CmdCodeE Cmd_code) {
        // With a length byte of 0, calcCRC covers only the length and code bytes.
        byte[] bytesend = new byte[5];
        bytesend[0] = HeaderCode;
        bytesend[1] = 0;
        bytesend[2] = (byte) Cmd_code.value;
        byte[] crc = calcCRC(bytesend);
        System.arraycopy(crc, 0, bytesend, 3, crc.length);


        try {
            return SendAndRecvSlMsg(bytesend);
        }
        catch (CommunicationException ce)
        {
            // Only the "need_reset" failure starts the probes. Any other CommunicationException
            // goes straight to the rethrow at the end.
            if (ce.GetInfo() == "need_reset") {
                // The timeout reported by GetReadTimeout is kept so the shorter 1500 ms used for
                // the probe reads can be undone afterwards.
                int tempReadTimeout = GetReadTimeout();
                SetReadTimeout(1500);
                int time = 2;
                // With time starting at 2, the test succeeds for 2 and 1 and fails at 0, so the
                // body runs at most twice.
                while(time-->0)
                {
                    try{
                        // The probe is a fixed frame with no payload; its bytes are sent exactly
                        // as written.
                        byte[] bWrite5 = new byte[]{(byte) 0xAA, 0, 69, 29, 74};
                        bstream.Comm_Write(bWrite5, 0, bWrite5.length);
                        byte[] bRead7 = new byte[7];
                        // The seven-byte answer is read in one call. In the reply layout that
                        // getResp_Max reads, byte 4 is the first data byte after the status.
                        bstream.Comm_Read(bRead7, 0, bRead7.length);
                        SetReadTimeout(tempReadTimeout);
                        // throw ce sits inside the try, and ce is a CommunicationException, so it
                        // is handled by the catch just below. That catch clears the buffer and
                        // rethrows only when the info is not "need_reset".
                        if (bRead7[4] == 0) {
                            throw ce;
                        } else {
                            SetReadTimeout(tempReadTimeout);
                            throw new OpFailedException(ReaderException.ERROR.COMMUNICATION_DATA_EORROR, "LAST_CMD_COMUNICATION");                        }
                    }
                    catch (CommunicationException ce2)
                    {
                        // The stream is cleared before deciding, so leftovers of a failed probe do
                        // not reach the next probe or the next command.
                        CleaerBuffer();
                        if (ce2.GetInfo() != "need_reset") {
                            SetReadTimeout(tempReadTimeout);
                            throw ce2;
                        }
                    }

                }
            }
                // Reached when the failure was not "need_reset" or when both probe passes end
                // without leaving the method.
                throw ce;


        }

    }
    /**
     * Sends a command with data as [0xAA, len, code, data..., crcHi, crcLo]. A four-byte payload,
     * for example, gives a nine-byte frame with the CRC at indices 7 and 8. Op_Data must hold at
     * most 255 bytes to fit the single length byte. Recovery works as in the overload without
     * data, except that a non-zero probe answer raises an OpFailedException with info "pos!=0xaa".
     */
    @SneakyThrows
    public byte[] Build_ToOp_Cmds(R902CmdCodeE Cmd_code, byte[] Op_Data) {
        // Five bytes of framing (header, length, code, two CRC bytes) around the payload.
        byte[] bytesend = new byte[5 + Op_Data.length];
        bytesend[0] = HeaderCode;
        int datalen = Op_Data.length;
        bytesend[1] = (byte)datalen;
        bytesend[2] = (byte) Cmd_code.value;
        for (int i = 0; i < Op_Data.length; i++) {
            bytesend[i + 3] = Op_Data[i];
        }
        byte[] crc = calcCRC(bytesend);
        // The CRC fills the last two slots, which calcCRC leaves out of its own input.
        System.arraycopy(crc, 0, bytesend, bytesend.length-2, crc.length);
        try {
            return SendAndRecvSlMsg(bytesend);
        }
        catch (CommunicationException ce)
        {
            if (ce.GetInfo() == "need_reset") {
                int tempReadTimeout = GetReadTimeout();
                SetReadTimeout(1500);
                int time = 2;
                while(time-->0)
                {
                    try{
                        byte[] bWrite5 = new byte[]{(byte) 0xAA, 0, 69, 29, 74};
                        bstream.Comm_Write(bWrite5, 0, bWrite5.length);
                        byte[] bRead7 = new byte[7];
                        bstream.Comm_Read(bRead7, 0, bRead7.length);
                        SetReadTimeout(tempReadTimeout);
                        if (bRead7[4] == 0) {
                            throw ce;
                        } else {
                            SetReadTimeout(tempReadTimeout);
                            throw new OpFailedException(ReaderException.ERROR.COMMUNICATION_DATA_EORROR, "pos!=0xaa");                        }
                    }
                    catch (CommunicationException ce2)
                    {
                        CleaerBuffer();
                        if (ce2.GetInfo() != "need_reset") {
                            SetReadTimeout(tempReadTimeout);
                            throw ce2;
                        }
                    }

                }
            }
                throw ce;


        }
    }
    public void CleaerBuffer() {
        bstream.Comm_Clear();
    }


    public void Close() {
        bstream.Comm_Close();
    }


    public int GetReadTimeout() {
        return curReadTimeout;
    }


    /**
     * Chooses the stream from the address string. If the lowercased address contains "com", the
     * caller's Communication is kept as is. Otherwise a new NetPort is built from the same address
     * and the passed object itself is not kept. A failure while building the NetPort is rethrown
     * as a CommunicationException with PARAMS_EORROR and the cause's message. Must run before Open
     * and before any command.
     */
    @SneakyThrows
    public void Init(ReaderType.ReaderTypeE variant,Communication Btream) {

        boolean IS_NET = false;
        // The match is a substring test on the lowercased address, so "COM3" and "com3" are
        // treated the same.
        if (Btream.Comm_GetAddr().toLowerCase().contains("com"))//COM
        {
            IS_NET = false;
            bstream = Btream;
        } else //NET
        {
            try {
                // IS_NET is set only after the constructor returns, so a failed NetPort leaves
                // netset unchanged.
                bstream = new NetPort(Btream.Comm_GetAddr());
                IS_NET = true;
            } catch (Exception e) {
                throw new CommunicationException(ReaderException.ERROR.PARAMS_EORROR,e.getMessage());
            }

        }
        netset = IS_NET;

    }

    public String Mac() {
        return mac;
    }

    public boolean NetSet() {
        return netset;
    }

    /**
     * Sets 4500 ms write and read timeouts and a baud rate of 115200 on the stream chosen by Init,
     * then opens it. A ReaderException from opening is rethrown as PORT_OP_EORROR and keeps the
     * original info.
     */
    @SneakyThrows
    public void Open() {
        bstream.Comm_SetWriteTimeout(4500);
        bstream.Comm_SetReadTimeout(4500);
        bstream.Comm_SetBaudRate(115200);
        try
        {
            bstream.Comm_Open();
        }
        catch (ReaderException rOs)
        {
            throw new ReaderException(ReaderException.ERROR.PORT_OP_EORROR,rOs.GetInfo());
        }
    }


    /**
     * Goes straight to the stream; curReadTimeout and GetReadTimeout are not affected.
     */
    public void SetReadTimeout(int i) {
        bstream.Comm_SetReadTimeout(i);
    }


    /**
     * Writes the network settings as one 25-byte frame and does not read a reply. The layout is
     * header, length 20, code byte 23, IP at 3-6, subnet at 7-10, gateway at 11-14, MAC at 15-20,
     * port at 21-22 and CRC at 23-24. Each address must be dotted decimal, the MAC with six parts.
     * A non-number raises NumberFormatException and missing parts raise
     * ArrayIndexOutOfBoundsException. Parts above 255 keep only their low eight bits, so 256 is
     * sent as 0.
     */
    public void SetUrlAddr(ReaderIpInfo rb) throws CommunicationException {
        byte[] data = new byte[25];
        data[0] = HeaderCode;
        // 20 = 4 + 4 + 4 + 6 + 2 data bytes. Because the length byte is non-zero, calcCRC covers
        // indices 1 to 22.
        data[1] = 20;
        data[2] = 23;
        String[] ipdata = rb.IP().split("\\.");
        // Each part is parsed as an int and then cast to a byte, so "192" becomes 0xC0.
        byte[] bdata = new byte[]{(byte) Integer.parseInt(ipdata[0]), (byte) Integer.parseInt(ipdata[1]), (byte) Integer.parseInt(ipdata[2]), (byte) Integer.parseInt(ipdata[3])};
        System.arraycopy(bdata, 0, data, 3, 4);
        ipdata = rb.Subnet().split("\\.");
        bdata = new byte[]{(byte) Integer.parseInt(ipdata[0]), (byte) Integer.parseInt(ipdata[1]), (byte) Integer.parseInt(ipdata[2]), (byte) Integer.parseInt(ipdata[3])};
        System.arraycopy(bdata, 0, data, 7, 4);
        ipdata = rb.GateWay().split("\\.");
        bdata = new byte[]{(byte) Integer.parseInt(ipdata[0]), (byte) Integer.parseInt(ipdata[1]), (byte) Integer.parseInt(ipdata[2]), (byte) Integer.parseInt(ipdata[3])};
        System.arraycopy(bdata, 0, data, 11, 4);
        // The MAC is split on dots, the same dotted decimal form that GetUrlAddr produces.
        ipdata = rb.Mac().split("\\.");
        bdata = new byte[]{(byte) Integer.parseInt(ipdata[0]), (byte) Integer.parseInt(ipdata[1]), (byte) Integer.parseInt(ipdata[2]),
                (byte) Integer.parseInt(ipdata[3]), (byte) Integer.parseInt(ipdata[4]), (byte) Integer.parseInt(ipdata[5])};
        System.arraycopy(bdata, 0, data, 15, 6);
        // The port is the low two bytes produced by Int_To_bytes, high byte first.
        byte[] cbata = Functional.Int_To_bytes(rb.Port());
        // Offset 2 skips the two higher bytes, so port 8080 is written as 0x1F 0x90.
        System.arraycopy(cbata, 2, data, 21, 2);
        cbata = calcCRC(data);
        System.arraycopy(cbata, 0, data, 23, 2);
        bstream.Comm_Write(data, 0, data.length);
        // A fixed 4 s pause follows the write. An interruption is only printed, and the method
        // returns normally.
        try {
            Thread.sleep(4000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

    }


    /**
     * 执行操作类型
     */
    public enum OpType {
        /**
         * Chooses the layout that R902OpSendData.To_CmdData builds and records which constructor
         * made the object.
         */
        WriteEPC, WrtieBank, ReadBank, LockBank, KillTag
    }

    /**
     * 存储库
     */
    public enum FilterBankE {
        /**
         * 没有存储库过滤
         */
        NoFilterBank(0),
        /**
         * 标签ID码过滤
         */
        TagIDFilterBank(1),
        /**
         * 标记TID过滤
         */
        TIDFilterBank(2),
        /**
         * 标记USER区域过滤
         */
        USERFilterBank(3),
        /**
         * 标记EPC ID码过滤
         */
        EPCFilterBank(4);

        /**
         * The code that the send-data classes put into the option byte of inventory and
         * tag-operation frames.
         */
        public int value;

        FilterBankE(int value) {
            this.value = value;
        }
    }

    public enum SaveDiskWayE {
        LessTags(0),
        MoreTags(1);

        public int value;

        SaveDiskWayE(int value) {
            this.value = value;
        }
    }

    /**
     * 写入方式
     */
    public enum WriteWayE {
        /**
         * 按字写入
         */
        WordWrite(0x00),
        /**
         * 按照字块写入
         */
        BlockWrite(0x80);
        /**
         * 0x80 sets the top bit of the option byte. The send-data constructors OR it with a filter
         * bank code from 0 to 4, so the two never overlap.
         */
        public int value;

        WriteWayE(int value) {
            this.value = value;
        }
    }

    /**
     * 盘点方式
     */
    public enum InventoryWay {
        /**
         * 盘询一次
         */
        Single(0x10),
        /**
         * 连续盘询
         */
        Mulit(0x00);
        /**
         * OR-ed into the option byte next to the filter bank code; Single sets bit 0x10 and Mulit
         * sets no bit.
         */
        public int value;

        InventoryWay(int value) {
            this.value = value;
        }
    }

    /**
     * 元数据标志枚举
     */
    public enum MetadataFlagE {
        /**
         * 标签阅读次数
         */
        MetadataFlag_TagReadCount(0x01),
        /**
         * 标签信号强度
         */
        MetadataFlag_RSSI(0x02),
        /**
         * 工作天线
         */
        MetadataFlag_AntenaID(0x04),
        /**
         * 频率
         */
        MetadataFlag_Frequency(0x08);
        /**
         * One bit for each piece of metadata. Sign_MetaH reads the same bits from a flag word:
         * 0x0F selects all four and means 2 + 1 + 1 + 4 = 8 metadata bytes per tag.
         */
        public int value;

        MetadataFlagE(int value) {
            this.value = value;
        }
    }

    /**
     * *状态枚举
     */
    public enum StatusE {
        /**
         * *返回确定
         */
        OK(0x00),
        /**
         * 未找到标签
         */
        NO_TAG_FOUND(0x01),
        /**
         * *选项错误
         */
        OPTION_ERROR(0x02),
        /**
         * *硬件告警
         */
        HIGH_RETURN(0xFF),
        /**
         * 操作失败:标签不支持或功率较低
         */
        TAG_UNSPPORTED_OR_POWER_LOW(0x20),
        /**
         * 操作失败:超出存储区或PC错误
         */
        OVER_MEMORY_OR_PC_ERROR(0x21),
        /**
         * 操作失败:标签被锁定
         */
        TAG_LOCKED(0x22),
        /**
         * 操作失败
         */
        OPFAILED(0x30),
        /**
         * 只写PC
         */
        ONLY_WRITED_PC(0x31),
        /**
         * 错误密码或标签没有响应
         */
        PASSWORD_ERROR_OR_TAG_NO_RESPONE(0x50);


        public int value;
        /**
         * Filled on the first lookup, when the map is still empty; each later getEnumItem call
         * reads it without filling it again.
         */
        public static Map<Integer, StatusE> hash = new HashMap<Integer, StatusE>();

        StatusE(int value) {
            this.value = value;
        }

        /**
         * Returns null for codes that are not listed, such as 0x10. The lookup uses the int value,
         * so a byte argument is sign-extended first: 0xFF must be masked to 255 to find
         * HIGH_RETURN.
         */
        public static StatusE getEnumItem(int value) {
            if (hash.size() == 0)
                initEnumHash();
            return hash.get(value);
        }

        private static void initEnumHash() {
            for (StatusE t : StatusE.values())
                hash.put(t.value, t);
        }
    }

    /**
     * 指令码枚举
     */
    public enum R902CmdCodeE {
        /**
         * 写固件
         */
        WriteFlash(0x01),
        /**
         * 读取固件
         */
        ReadFlash(0x02),
        /**
         * 检查固件
         */
        CheckFlash(0x03),
        /**
         * 准备写固件
         */
        ReadyWriteFlash(0x04),

        /**
         * 关闭密码保护
         */
        ClosePwdElarger(0x06),
        /**
         * 打开带密码保护
         */
        OpenPwdElarger(0x07),
        /**
         * 设置射频功率
         */
        RFPwdSet(0x0F),
        /**
         * 根据预设常数设置RF频率
         */
        FrequencySelect(0x10),
        /**
         * 设置RF自定义频率
         */
        CustomFrequencySelect(0x11),
        /**
         * 设置会话
         */
        SetSession(0x13),
        /**
         * 设置天线
         */
        SetAnt(0x14),
        /**
         * 获取天线设置
         */
        GetAntSetVal(0x15),
        /**
         * 检查天线是否连接
         */
        GetConnetedAnt(0x16),

        /**
         * 单一盘点
         */
        SingleTagInventry(0x21),
        /**
         * 重复轮询
         */
        MuliteTagInventry(0x22),
        /**
         * 写入EPC
         */
        WriteEPC(0x23),
        /**
         * 写标签内存
         */
        WriteTagMem(0x24),
        /**
         * 锁定标签
         */
        LockTag(0x25),
        /**
         * 灭活标签
         */
        KillTag(0x26),
        /**
         * 读标签内存
         */
        ReadTagMem(0x28),
        /**
         * 从缓冲区抓取标签
         */
        FetchTag(0x29),
        /**
         * 模块重置
         */
        ModuleReset(0x0E),

        /**
         * 获取密码保护状态
         */
        GetModulePwdElarger(0x40),
        /**
         * 获取射频功率
         */
        GetRFPower(0x41),
        /**
         * 获取当前频率
         */
        GetCurrentFrequency(0x42),
        /**
         * 获取当前会话
         */
        GetCurrentSession(0x43),
        /**
         * 返回当前程序版本
         */
        GetVersion(0x44),
        CarrytoProgram(0x45),

        /**
         * 设置端口
         */
        SetIO(0x50),
        /**
         * 读取端口
         */
        GetIOStatus(0x51);


        public int value;
        /**
         * Built on first lookup, like the StatusE map, and keyed by each command's code.
         */
        public static Map<Integer, R902CmdCodeE> hash = new HashMap<Integer, R902CmdCodeE>();

        R902CmdCodeE(int value) {
            this.value = value;
        }

        /**
         * Returns null for a code with no constant, for example 0x05.
         */
        public static R902CmdCodeE getEnumItem(int value) {
            if (hash.size() == 0)
                initEnumHash();
            return hash.get(value);
        }

        private static void initEnumHash() {
            for (R902CmdCodeE t : R902CmdCodeE.values())
                hash.put(t.value, t);
        }
    }

    /**
     * 读固件状态枚举
     */
    public enum RFLASH_StatusE {
        /**
         * 地址错误
         */
        ADDRESS_ERROR(0x02),
        /**
         * 读取长度错误
         */
        READLENGTH_ERROR(0x03);


        public int value;
        public static Map<Integer, RFLASH_StatusE> hash = new HashMap<Integer, RFLASH_StatusE>();

        RFLASH_StatusE(int value) {
            this.value = value;
        }

        public static RFLASH_StatusE getEnumItem(int value) {
            if (hash.size() == 0)
                initEnumHash();
            return hash.get(value);
        }

        private static void initEnumHash() {
            for (RFLASH_StatusE t : RFLASH_StatusE.values())
                hash.put(t.value, t);
        }
    }

    /**
     * 写固件状态枚举
     */
    public enum WFLASH_StatusE {
        /**
         * *命令错误
         */
        COMMAND_ERROR(0x01),
        /**
         * 地址错误
         */
        ADDRESS_ERROR(0x02),
        /**
         * *写入错误
         */
        WFLASH_ERROR(0x03);


        public int value;
        public static Map<Integer, WFLASH_StatusE> hash = new HashMap<Integer, WFLASH_StatusE>();

        WFLASH_StatusE(int value) {
            this.value = value;
        }

        public static WFLASH_StatusE getEnumItem(int value) {
            if (hash.size() == 0)
                initEnumHash();
            return hash.get(value);
        }

        private static void initEnumHash() {
            for (WFLASH_StatusE t : WFLASH_StatusE.values())
                hash.put(t.value, t);
        }
    }

    /**
     * 地区枚举
     */
    public enum R902_RegionE {
        /**
         * *自定义地区
         */
        Custom(0x00),
        /**
         * *北美地区
         */
        NA(0x01),
        /**
         * 欧洲地区
         */
        Europe3(0x02),
        /**
         * *韩地区
         */
        Korea(0x03),
        /**
         * *中国区
         */
        China(0x04);

        public int value;
        public static Map<Integer, R902_RegionE> hash = new HashMap<Integer, R902_RegionE>();

        R902_RegionE(int value) {
            this.value = value;
        }

        public static R902_RegionE getEnumItem(int value) {
            if (hash.size() == 0)
                initEnumHash();
            return hash.get(value);
        }

        private static void initEnumHash() {
            for (R902_RegionE t : R902_RegionE.values())
                hash.put(t.value, t);
        }
    }

    /**
     * Splits a whole reply frame, as returned by getResp_Max, into head fields, the data from
     * index 4 and the last two bytes as CRC. It reads nothing from the stream and only takes its
     * input through GetData.
     */
    public class R902DataCmdReturn {
        private int headercode;
        private int datalength;
        private int command;
        /**
         * -1 until GetData runs, so Status() before that finds no item.
         */
        private int status = -1;
        private byte[] data;
        private byte sdata;
        private  boolean onebyte;
        private byte[] cmdcrc ;
        public void GetData(byte[] bu) {
            cmdcrc = new byte[2];
            this.headercode = bu[0];
            // The length is masked to 0-255, while the header, command and status bytes are stored
            // sign-extended.
            this.datalength = bu[1]&0xff;
            this.command = bu[2];
            this.status = bu[3];
            // A single data byte is kept both in sdata and as a one-byte data array. A length of
            // zero leaves data null and sdata 0.
            if(datalength == 1)
            {
                this.sdata = bu[4];
                this.data = new byte[1];
                this.data[0] = this.sdata;
                onebyte = true;
            }
            else if (datalength>1) {
                this.data = new byte[datalength];
                // bu must hold at least 4 + datalength bytes, or arraycopy raises
                // IndexOutOfBoundsException.
                System.arraycopy(bu, 4, this.data, 0, this.datalength);
                onebyte = false;
            } else {
                this.sdata = 0;
                this.data = null;
            }
            this.cmdcrc[0] = bu[bu.length-2];
            this.cmdcrc[1] = bu[bu.length - 1];
        }

        public byte[] Data(){
            return this.data;
        }
        public byte SData()
        {
            return this.sdata;
        }
        public StatusE Status()
        {
            return StatusE.getEnumItem(this.status);
        }
        public int DataLength(){
            return this.datalength;
        }
    }
    /**
     * Reads an inventory reply's data: option at byte 0, antenna flag at bytes 1-2 (high byte
     * first) and the tag count at byte 3, taken as a signed byte.
     */
    public class R902InventoryRevData {
        public byte option;
        public short antflag;
        public int tagcnt;

        public R902InventoryRevData(byte[] db) {
            this.option = db[0];
            byte[] temp2 = new byte[2];
            System.arraycopy(db, 1, temp2, 0, 2);
            this.antflag = ReverseToShort(temp2);
            // The count is kept as the signed byte value, so counts above 127 come out negative.
            this.tagcnt = db[3];

        }

        public int TagCount(){
            return this.tagcnt;
        }
    }

    /**
     * 频率列表
     */
    public class R902Frequency {
        public int[] frequency;

        public R902Frequency(int[] fre) {
            this.frequency = fre;
        }

        /**
         * Sorts the array of the frequency object passed in, in place and in ascending order, not
         * this object's own array. For {3, 1, 2}, the i = 1 pass swaps to {1, 3, 2} and the i = 2
         * pass to {1, 2, 3}.
         */
        public void Sort(R902Frequency r902Frequency) {
            int[] fe = r902Frequency.frequency;
            for (int i = 0; i < fe.length; i++) {
                for (int j = 0; j < fe.length; j++) {
                    if (fe[i] < fe[j]) {
                        int temp;
                        temp = fe[i];
                        fe[i] = fe[j];
                        fe[j] = temp;
                    }
                }
            }
            // fe is the same array that was just sorted, so this assignment changes nothing.
            r902Frequency.frequency =fe;

        }

        /**
         * 获取本地硬件命令字节数组
         */
        public byte[] To_CmdData() {
            byte[] btback;

            btback = new byte[1 + frequency.length * 4];
            btback[0]=(byte)frequency.length;
            for (int i = 0; i < frequency.length; i++) {
                // Masking and shifting picks each byte. For example, 920625 = 0x000E0C31 is sent
                // as 00 0E 0C 31, and the cast keeps only the low eight bits, so sign fill from
                // the shift does not matter.
                btback[1 + i * 4] = (byte) ((frequency[i] & 0xFF000000) >> 24);
                btback[2 + i * 4] = (byte) ((frequency[i] & 0x00FF0000) >> 16);
                btback[3 + i * 4] = (byte) ((frequency[i] & 0x0000FF00) >> 8);
                btback[4 + i * 4] = (byte) ((frequency[i] & 0x000000FF));
            }
            return btback;
        }

        ;

        /**
         * 获取本地硬件命令字节数组
         */
        public Byte[] To_CmdData_Byte() {
            byte[] btb = this.To_CmdData();
            Byte[] bigb = new Byte[btb.length];
            for (int i = 0; i < bigb.length; i++) {
                bigb[i] = btb[i];
            }
            return bigb;

        }
    }

    /**
     * 地区及其频率
     */
    public class R902Region {
        public R902_RegionE lastregion;

        /**
         * The built-in channel tables returned by Frequencys() for the four fixed regions; the
         * values are used exactly as listed.
         */
        private int[] China_Frequencys = new int[]{920625, 920875, 921125, 921375, 921625, 921875, 922125, 922375, 922625, 922875,
                923125, 923375, 923625, 923875, 924125, 924375};

        private int[] NA_Frequencys = new int[]{902750, 903250, 903750, 904250, 904750, 905250, 905750, 906250, 906750, 907250, 907750,
                908250, 908750, 909250, 909750, 910250, 910750, 911250, 911750, 912250, 912750, 913250, 913750, 914250, 914750, 915250,
                915750, 916250, 916750, 917250, 917750, 918250, 918750, 919250, 919750, 920250, 920750, 921250, 921750, 922250, 922750,
                923250, 923750, 924250, 924750, 925250, 925750, 926250, 926750, 927250};

        private int[] EU_Frequencys = new int[]{865700, 866300, 866900, 867500};

        private int[] Korea_Frequencys = new int[]{910700, 910850, 911000, 911150, 911300, 911450, 911600, 911750, 911900, 912050, 912200,
                912350, 912500, 912650, 912800, 912950, 913100, 913250};

        public int[] frequencys;

        public R902_RegionE region;

        /**
         * Returns the built-in table for China, Europe3, Korea or NA, and the frequencys parsed
         * from a reply for Custom. The array itself is returned, so changing it changes this
         * object's table.
         */
        public int[] Frequencys() {
            int[] bvalue = null;
            switch (this.region) {
                case China:
                    bvalue = this.China_Frequencys;
                    break;
                case Europe3:
                    bvalue = this.EU_Frequencys;
                    break;
                case Korea:
                    bvalue = this.Korea_Frequencys;
                    break;
                case NA:
                    bvalue = this.NA_Frequencys;
                    break;
                default:
                    bvalue = this.frequencys;
            }
            return bvalue;

        }


        /**
         * Parses a region reply: byte 0 is the region code, byte 1 the number n of custom entries,
         * then n two-byte values, each high byte first.
         */
        public R902Region(byte[] data) {
            this.region = R902_RegionE.getEnumItem(data[0]);
            // With a count of zero, frequencys stays null and Frequencys() returns null for a
            // Custom region.
            if (data[1] > 0) {
                this.frequencys = new int[data[1]];
                for (int i = 0; i < frequencys.length; i++) {
                    byte[] bl = new byte[2];
                    System.arraycopy(data, 2 + i * 2, bl, 0, 2);
                    // Each raw value is multiplied by 50: 0x4650 = 18000 gives 900000.
                    // ReverseToShort is signed, so raw values above 0x7FFF come out negative.
                    this.frequencys[i] = ReverseToShort(bl) * 50;
                }

            }
        }

        public R902Region(byte rE) {
            this.region = R902_RegionE.getEnumItem(rE);

        }

        /**
         * Only the four fixed regions map; any other Region.RegionE, including a custom one,
         * raises PARAMS_EORROR.
         */
        public R902Region(Region.RegionE rE) throws OpFailedException {
            switch (rE) {
                case China:
                    this.region = R902_RegionE.China;
                    break;
                case Europe3:
                    this.region = R902_RegionE.Europe3;
                    break;
                case Korea:
                    this.region = R902_RegionE.Korea;
                    break;
                case NA:
                    this.region = R902_RegionE.NA;
                    break;
                default:
                    throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, "R902Region Unsupported");
            }
        }


        public R902_RegionE Region() {
            return this.region;
        }

        ;

        /**
         * 获取本地硬件命令字节数组
         */
        public byte[] To_CmdData() {
            byte[] btback;

            // The command data is just the one region code byte.
            btback = new byte[1];
            btback[0] = (byte) this.region.value;
            return btback;
        }

        ;

        /**
         * 获取本地硬件命令字节数组
         */
        public Byte[] To_CmdData_Byte() {
            byte[] btb = this.To_CmdData();
            Byte[] bigb = new Byte[btb.length];
            for (int i = 0; i < bigb.length; i++) {
                bigb[i] = btb[i];
            }
            return bigb;

        }

        /**
         * 获取ModuleTech后台地区的数据类型
         */
        public Region.RegionE To_ModuleTech_Type() {
            // Custom and any unmatched region map back to Unknown.
            Region.RegionE msg = Region.RegionE.Unknown;
            switch (this.region) {
                case China:
                    msg = Region.RegionE.China;
                    break;
                case Europe3:
                    msg = Region.RegionE.Europe3;
                    break;
                case Korea:
                    msg = Region.RegionE.Korea;
                    break;
                case NA:
                    msg = Region.RegionE.NA;
                    break;
                default:
                    msg = Region.RegionE.Unknown;
                    break;
            }
            return msg;
        }

        ;

    }

    /**
     * 功率设置
     */
    public class R902Power {
        /**
         * Power is kept in steps of 100: the int constructor divides and Power() multiplies, so
         * 2750 is stored as 27 and read back as 2700.
         */
        public int power;

        public R902Power(byte data) {
            this.power = data;
        }

        public R902Power(int data) {
            // Integer division drops the last two digits; the byte constructor above takes the
            // device's value as it is.
            this.power = data / 100;
        }

        public int Power() {
            return this.power * 100;
        }

        ;

        /**
         * 获取本地硬件命令字节数组
         */
        public byte[] To_CmdData() {
            byte[] btback;

            btback = new byte[1];
            btback[0] = (byte) this.power;
            return btback;
        }

        ;

        /**
         * 获取本地硬件命令字节数组
         */
        public Byte[] To_CmdData_Byte() {
            byte[] btb = this.To_CmdData();
            Byte[] bigb = new Byte[btb.length];
            for (int i = 0; i < bigb.length; i++) {
                bigb[i] = btb[i];
            }
            return bigb;

        }

        ;
    }

    /**
     * 天线设置
     */
    public class R902AntsUse {
        /**
         * 天线使用
         */
        public int[] ants;

        public R902AntsUse(int[] data) {

            this.ants = data;

        }

        /**
         * Decodes an antenna reply: bits of data[1] give antennas 1-8 and bits of data[0] give
         * 9-16, in ascending order. For data {0x01, 0x05} the result is [1, 3, 9].
         */
        public R902AntsUse(byte[] data) {
            ArrayList<Integer> us = new ArrayList<Integer>();
            short btback = data[1];
            for (int i = 0; i < 8; i++) {
                if (1 == (btback & 1)) {
                    us.add(i + 1);
                }
                // Only eight shifts are tested, and after k shifts bit 0 holds the original bit k.
                // Any sign fill from the arithmetic shift stays in bits that are never tested.
                btback = (byte) (btback >> 1);
            }
            btback = data[0];
            for (int i = 0; i < 8; i++) {
                if (1 == (btback & 1)) {
                    us.add(i + 9);
                }
                btback = (byte) (btback >> 1);
            }
            this.ants = CollectionTointArray(us);
        }

        public int[] Ants() {
            // A copy, so callers cannot change this object's list.
            return this.ants.clone();
        }

        /**
         * Each antenna sets its own bit, whatever its place in the list: antennas 1-8 in the first
         * byte, 9-16 in the second. An antenna above 16 ends the list.
         */
        public byte[] To_CmdData() {
            byte[] btback;

            btback = new byte[2];

            for (int i = 0; i < this.ants.length; i++) {
                if (this.ants[i] < 9) {
                    btback[0] |= (1 << (this.ants[i] - 1));
                } else if (this.ants[i] < 17) {
                    btback[1] |= (1 << (this.ants[i] - 9));
                } else {
                    break;
                }
            }
            return btback;
        }
    }

    /**
     * 标签筛选器
     */
    public class R902Filter {
        /**
         * 过滤库
         */
        public FilterBankE fbank;

        public FilterBankE FBank() {
            return this.fbank;
        }

        /**
         * 开始地址
         */
        public int startaddr;

        /**
         * The flag argument becomes the start address; datalen is the match length that To_CmdData
         * encodes.
         */
        public R902Filter(FilterBankE filter, int flag, byte[] data, int datalen) {
            this.fbank = filter;
            this.startaddr = flag;
            this.selectdata = data;
            this.selectdatalength = datalen;
        }

        /**
         * A tag-ID filter that always starts at address 32.
         */
        public R902Filter(byte[] data, int datalength) {
            this.fbank = FilterBankE.TagIDFilterBank;
            this.startaddr = 32;
            this.selectdata = data;
            this.selectdatalength = datalength;
        }

        @SneakyThrows
        public R902Filter(Gen2.Gen2TagFilter filter) {
            if (filter == null) {
                this.fbank = FilterBankE.NoFilterBank;
            } else {
                if (filter.invert)
                    throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, "invert unsupported");
                else
                    switch ((Gen2.MemBankE) filter.GetAttribe()) {
                    case EPC:
                        this.fbank = FilterBankE.EPCFilterBank;
                        break;
                    case RESERVED:
                        throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, "RESERVED unsupported");
                    case TID:
                        this.fbank = FilterBankE.TIDFilterBank;
                        break;
                    case USER:
                        this.fbank = FilterBankE.USERFilterBank;
                        break;
                }
                this.startaddr = filter.Filteraddress();
                this.selectdatalength = filter.Filterlength();
                this.selectdata = filter.FilterData();
            }
        }

        /**
         * 选择数据:用于过滤数据
         */
        public byte[] selectdata;

        /**
         * 选择数据长度
         */
        public int selectdatalength;


        /**
         * With no filter bank the block is empty, so the send-data builders append nothing.
         * Otherwise it is the four-byte start address (high byte first), a length byte, and
         * ceil(length / 8) data bytes, with at least one. A length of 12 gives two data bytes and
         * seven bytes in all.
         */
        @SneakyThrows
        public byte[] To_CmdData() {
            if (this.fbank == FilterBankE.NoFilterBank) {
                return new byte[0];
            }
            int temp = 0;
            byte[] btback;
            // The length counts bits and is rounded up to whole bytes: 16 gives 2 and 17 gives 3.
            if (this.selectdatalength % 8 == 0) {
                temp = this.selectdatalength / 8;
            } else {
                temp = (this.selectdatalength / 8) + 1;
            }
            if (temp == 0) {
                temp = 1;
            }
            btback = new byte[5 + temp];

            // selectdata must hold at least the rounded byte count; extra bytes are not sent.
            if (this.selectdata.length < temp)
                throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, "filter data lengh error");
            btback[0] = (byte) ((this.startaddr & 0xFF000000) >> 24);
            btback[1] = (byte) ((this.startaddr & 0x00FF0000) >> 16);
            btback[2] = (byte) ((this.startaddr & 0x0000FF00) >> 8);
            btback[3] = (byte) (this.startaddr & 0x000000FF);
            // Only the low eight bits of the length are sent, so lengths must stay below 256.
            btback[4] = (byte) (this.selectdatalength);
            for (int i = 0; i < temp; i++) {
                btback[i + 5] = this.selectdata[i];
            }
            return btback;
        }

        ;

        /**
         * 获取ModuleTech过滤器类型
         */
        public Gen2.Gen2TagFilter To_ModuleTech_Type() {
            // Both TagIDFilterBank and EPCFilterBank fall to the default and come back as EPC.
            Gen2.MemBankE ms = Gen2.MemBankE.EPC;
            switch (this.fbank) {
                case TIDFilterBank:
                    ms = Gen2.MemBankE.TID;
                    break;
                case USERFilterBank:
                    ms = Gen2.MemBankE.USER;
                    break;
                case NoFilterBank:
                    return null;
                default:
                    break;
            }
            return new Gen2.Gen2TagFilter(ms, this.startaddr, this.selectdata, this.selectdatalength);
        }

        ;
    }

    /**
     * 从缓冲区抓取标签
     */
    public class R902FetTags {
        public int option;
        public R902MetadataFlag r902metaflag;


        /**
         * read is the metadata flag word that the fetch asks for.
         */
        public R902FetTags(int read) {
            this.r902metaflag = new R902MetadataFlag(read);
        }

        /**
         * The payload is the two-byte metadata flag followed by one zero byte: a flag of 0x0F
         * gives {00, 0F, 00}. The option field is not part of it.
         */
        public byte[] To_CmdData() {
            List<Byte> lby = new ArrayList<Byte>();
            ArrayList al = new ArrayList();
            lby.addAll(Arrays.asList(r902metaflag.To_CmdData_Byte()));
            byte bmi = 0;
            lby.add(bmi);
            return CollectionTobyteArray(lby);
        }

        public Byte[] To_CmdData_Byte() {
            byte[] btb = this.To_CmdData();
            Byte[] bigb = new Byte[btb.length];
            for (int i = 0; i < bigb.length; i++) {
                bigb[i] = btb[i];
            }
            return bigb;

        }
    }

    /**
     * 标签操作（读、写、锁定、灭活）
     */
    public class R902OpSendData {
        /**
         * 操作类型
         */
        public OpType ot;
        /**
         * 超时
         */
        public int timeout;
        /**
         * 选项
         */
        public int option;
        /**
         * 天线标志
         */
        public short antflag;
        /**
         * 存储库
         */
        public Gen2.MemBankE bank;
        /**
         * 起始地址
         */
        public int startblk;
        /**
         * 数据长度
         */
        public int blkcnt;
        /**
         * 过滤条件
         */
        public R902Filter r902filter;

        public R902MetadataFlag r902metaflag;
        /**
         * 访问密码
         */
        public byte[] password;
        /**
         * 掩码
         */
        public short mask;
        /**
         * 作用
         */
        public short action;
        /**
         * 数据
         */
        public byte[] data;
        /**
         * 数据长度
         */
        public int datalength;

        /**
         * 灭活接口
         */
        public R902OpSendData(int timeout, R902Filter filter, byte[] passw) {
            this.ot = OpType.KillTag;
            this.timeout = timeout;
            this.option = ((filter == null ? FilterBankE.NoFilterBank : filter.FBank())).value;
            this.r902filter = filter;
            this.password = passw;

        }

        /**
         * 锁定接口
         */
        public R902OpSendData(int timeout, R902Filter filter, byte[] passw, short mask, short action) {
            this.ot = OpType.LockBank;
            this.timeout = timeout;
            this.option = ((filter == null ? FilterBankE.NoFilterBank : filter.FBank())).value;
            this.r902filter = filter;
            this.password = passw;
            this.mask = mask;
            this.action = action;

        }

        /**
         * 写入接口
         */
        public R902OpSendData(int timeout, Gen2.MemBankE bnk, int saddr, byte[] dta, R902Filter filter,
                              R902MetadataFlag r902metaflag, byte[] passw, WriteWayE wre) {
            this.ot = OpType.WrtieBank;
            this.timeout = timeout;
            this.startblk = saddr;
            this.bank = bnk;
            this.option = ((filter == null ? FilterBankE.NoFilterBank : filter.FBank())).value;
            this.option |= (byte) wre.value;
            this.r902filter = filter;
            this.r902metaflag = r902metaflag;
            this.password = passw;
            this.data = dta;
            this.datalength = dta.length;
        }

        /**
         * 读取接口
         */
        public R902OpSendData(int timeout, Gen2.MemBankE bnk, int saddr, int cnt, R902Filter filter,
                              R902MetadataFlag r902metaflag, byte[] passw) {
            this.ot = OpType.ReadBank;
            this.bank = bnk;
            this.timeout = timeout;
            this.startblk = saddr;
            this.blkcnt = cnt;
            this.option = ((filter == null ? FilterBankE.NoFilterBank : filter.FBank())).value;
            this.r902filter = filter;
            this.r902metaflag = r902metaflag;
            this.password = passw;

        }

        /**
         * 写Epc编号接口
         */
        public R902OpSendData(int timeout, byte[] dta, R902Filter filter, R902MetadataFlag r902metaflag,
                              byte[] passw, WriteWayE wre) {
            this.ot = OpType.WriteEPC;
            this.timeout = timeout;
            this.startblk = 2;
            this.blkcnt =dta.length;
            this.option = ((filter == null ? FilterBankE.NoFilterBank : filter.FBank())).value;
            this.option |= (byte) wre.value;
            this.r902filter = filter;
            this.r902metaflag = r902metaflag;
            this.password = passw;
            this.data =dta;
        }

        /**
         * Builds the tag-operation data. The common head is the timeout (two bytes, high byte
         * first), the option byte and two zero bytes. The rest depends on the operation type. Kill
         * adds password, a zero byte and filter; Lock adds password, mask, action and filter. Read
         * adds metadata flag, bank, four-byte start, count byte, password and filter. Write adds
         * metadata flag, word count, data, bank, start, password and filter. Write EPC adds
         * metadata flag, word count, data, password and filter. Each filter block is empty when
         * the filter is null or has no bank.
         */
        public byte[] To_CmdData() {
            List<Byte> lby = new ArrayList<Byte>();
            ArrayList al = new ArrayList();
            Byte[] bt = new Byte[2];
            // Only the low 16 bits of the timeout are sent: 1000 becomes 03 E8.
            bt[0] = (byte) ((this.timeout & 0xff00) >> 8);
            bt[1] = (byte) ((this.timeout & 0x00ff));
            lby.addAll(Arrays.asList(bt));
            // The option combines the filter bank code with, for the write types, the WriteWayE
            // bit 0x80.
            lby.add((byte) this.option);
            int temp;
            Byte bmi = 0;
            lby.add(bmi);
            lby.add(bmi);
            // Each case appends the password bytes as given, so callers pass the four-byte array
            // from R902PassWord.
            switch (this.ot) {
                // The zero byte after the password sits between the password and the filter block.
                case KillTag:
                    lby.addAll(Arrays.asList(Get_ByteArrary(this.password)));
                    lby.add(bmi);
                    if (r902filter != null) {
                        lby.addAll(Arrays.asList(Get_ByteArrary(this.r902filter.To_CmdData())));
                    }
                    break;
                case LockBank:
                    lby.addAll(Arrays.asList(Get_ByteArrary(this.password)));
                    lby.addAll(Arrays.asList(new Byte[]{(byte) ((this.mask & 0xFF00) >> 8),
                            (byte) ((this.mask & 0x00FF))}));
                    lby.addAll(Arrays.asList(new Byte[]{(byte) ((this.action & 0xFF00) >> 8),
                            (byte) ((this.action & 0x00FF))}));
                    if (r902filter != null) {
                        lby.addAll(Arrays.asList(Get_ByteArrary(this.r902filter.To_CmdData())));
                    }
                    break;
                case ReadBank:
                    if (this.r902metaflag != null)
                        lby.addAll(Arrays.asList(Get_ByteArrary(r902metaflag.To_CmdData())));
                    // The bank byte is the position of the constant in Gen2.MemBankE, so
                    // reordering that enum changes what is sent.
                    lby.add((byte) this.bank.ordinal());
                    lby.addAll(Arrays.asList(new Byte[]{(byte) ((this.startblk & 0xFF000000) >> 24),
                            (byte) ((this.startblk & 0x00FF0000) >> 16), (byte) ((this.startblk & 0x0000FF00) >> 8),
                            (byte) ((this.startblk & 0x000000FF))}));
                    lby.add((byte) this.blkcnt);
                    lby.addAll(Arrays.asList(Get_ByteArrary(this.password)));
                    if (r902filter != null) {
                        lby.addAll(Arrays.asList(Get_ByteArrary(this.r902filter.To_CmdData())));
                    }
                    break;
                case WrtieBank:
                    if (this.r902metaflag != null)
                        lby.addAll(Arrays.asList((r902metaflag.To_CmdData_Byte())));
                    // The word count is bytes / 2: a 12-byte EPC is sent as 6 followed by all 12
                    // bytes.
                    temp = this.data.length / 2;
                    lby.add((byte) temp);
                    lby.addAll(Arrays.asList(Get_ByteArrary(this.data)));
                    lby.add((byte) this.bank.ordinal());
                    lby.addAll(Arrays.asList(new Byte[]{(byte) ((this.startblk & 0xFF000000) >> 24),
                            (byte) ((this.startblk & 0x00FF0000) >> 16), (byte) ((this.startblk & 0x0000FF00) >> 8),
                            (byte) ((this.startblk & 0x000000FF))}));
                    lby.addAll(Arrays.asList(Get_ByteArrary(this.password)));
                    if (r902filter != null) {
                        lby.addAll(Arrays.asList(Get_ByteArrary(this.r902filter.To_CmdData())));
                    }
                    break;
                case WriteEPC:
                    if (this.r902metaflag != null)
                        lby.addAll(Arrays.asList(r902metaflag.To_CmdData_Byte()));
                    temp = this.data.length / 2;
                    lby.add((byte) temp);
                    lby.addAll(Arrays.asList(Get_ByteArrary(this.data)));
                    lby.addAll(Arrays.asList(Get_ByteArrary(this.password)));
                    if (r902filter != null) {
                        lby.addAll(Arrays.asList(Get_ByteArrary(this.r902filter.To_CmdData())));
                    }
                    break;
                default:
                    break;
            }
            return CollectionTobyteArray(lby);
        }

        ;

        /**
         * 获取本地硬件命令字节数组
         */
        public Byte[] To_CmdData_Byte() {
            byte[] btb = this.To_CmdData();
            Byte[] bigb = new Byte[btb.length];
            for (int i = 0; i < bigb.length; i++) {
                bigb[i] = btb[i];
            }
            return bigb;
        }
    }

    /**
     * 元数据标志
     */
    public class R902MetadataFlag {
        public int metadataflag;
        public int metadatalength;
        public boolean tagreadcount;
        public boolean rssi;
        public boolean antenaid;
        public boolean frequency;

        /**
         * Reads the flag word high byte first from a two-byte reply field.
         */
        public R902MetadataFlag(byte[] data) {
            this.metadataflag = ReverseToShort(data);
            Sign_MetaH();
        }

        public R902MetadataFlag(int tn) {
            this.metadataflag = tn;
            Sign_MetaH();

        }

        /**
         * Tests bits 0x08, 0x04, 0x02 and 0x01 in turn, sets the matching booleans and adds up the
         * bytes each one adds: frequency 4, antenna 1, RSSI 1, read count 2. A flag of 0x06
         * selects antenna and RSSI, so the metadata is two bytes long.
         */
        private void Sign_MetaH() {
            this.metadatalength = 0;
            int temp = 0;
            for (int i = 0; i < 4; i++) {
                // 0x08 >> i steps through 0x08, 0x04, 0x02 and 0x01 for i from 0 to 3, the order
                // the switch cases expect.
                temp = metadataflag & (0x08 >> i);
                switch (i) {
                    case 0:
                        if (temp > 0) {
                            this.frequency = true;
                            this.metadatalength += 4;

                        } else {
                         this.frequency = false;      }
                        break;
                    case 1:
                        if (temp > 0) {
                            this.antenaid = true;
                            this.metadatalength += 1;

                        } else {
                            this.antenaid = false;

                        }
                        break;
                    case 2:
                        if (temp > 0) {
                            this.rssi = true;
                            this.metadatalength += 1;

                        } else {
                            this.rssi = false;
                           }
                        break;

                    case 3:
                        if (temp > 0) {
                            this.tagreadcount = true;
                            this.metadatalength += 2;

                        } else {
                            this.tagreadcount = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * 获取本地硬件命令字节数组
         */
        public byte[] To_CmdData() {
            // The flag word is sent high byte first, and bits above the low 16 are dropped.
            byte[] btback;
            btback = new byte[2];
            btback[1] = (byte) (this.metadataflag & 0x00FF);
            btback[0] = (byte) ((this.metadataflag & 0xFF00) >> 8);
            return btback;
        }

        ;

        /**
         * 获取本地硬件命令字节数组
         */
        public Byte[] To_CmdData_Byte() {
            byte[] btb = this.To_CmdData();
            Byte[] bigb = new Byte[btb.length];
            for (int i = 0; i < bigb.length; i++) {
                bigb[i] = btb[i];
            }
            return bigb;
        }

        /**
         * 元数据长度（总字节）
         */
        public int MetaDataLenth() {
            return this.metadatalength;
        }

        /**
         * 提供标签阅读次数
         */
        public boolean TagReadDataCount() {
            return this.tagreadcount;
        }

        /**
         * 提供标签信号强度
         */
        public boolean Rssi() {
            return this.rssi;
        }

        /**
         * 提供标签的频率
         */
        public boolean Frequency() {
            return this.frequency;
        }

        /**
         * 提供工作天线
         */
        public boolean AntennaID() {
            return this.antenaid;
        }
    }

    /**
     * 写固件数据
     */
    public class R902WriteFlashSendData {
        /**
         * 写标志
         */
        public byte writeflag;
        /**
         * 写入固件地址
         */
        public int writeaddress;
        /**
         * 写入固件数据
         */
        public byte[] data;
        /**
         * 写入固件长度
         */
        public int writelength;

        /**
         * @param flag 写标志
         * @param addr 写入固件地址
         * @param data 固件数据包
         */
        public R902WriteFlashSendData(int flag, int addr, byte[] data) throws ReaderException {
            // Addresses below 1089536 are refused with PARAMS_EORROR before anything is stored.
            if (addr < 1089536)
                throw new ReaderException(ReaderException.ERROR.PARAMS_EORROR, "WriteFlash address");
            this.writeaddress = addr;
            this.writeflag = (byte) flag;
            // The length counts four-byte words. It is sent as a single byte, so data must stay
            // under 256 words (1024 bytes).
            this.writelength = data.length / 4;
            this.data = data;
        }

        /**
         * The payload is the flag, the address low byte first, the word count and the data bytes:
         * address 0x00110000 is sent as 00 00 11 00.
         */
        public byte[] To_CmdData() {
            List<Byte> lby = new ArrayList<Byte>();
            ArrayList al = new ArrayList();

            byte[] bsw = null;
            lby.add(this.writeflag);
            bsw = IntToByteArray(this.writeaddress);
            List<Byte> aa = Arrays.asList(Get_ByteArrary(bsw));
            // Arrays.asList wraps the boxed array, so reversing the list reorders the big-endian
            // bytes into low-byte-first order.
            Collections.reverse(aa);
            lby.addAll(aa);
            lby.add((byte) this.writelength);
            lby.addAll(Arrays.asList(Get_ByteArrary(this.data)));
            return CollectionTobyteArray(lby);
        }

        ;

        /**
         * 获取本地硬件命令字节数组
         */
        public Byte[] To_CmdData_Byte() {
            byte[] btb = this.To_CmdData();
            Byte[] bigb = new Byte[btb.length];
            for (int i = 0; i < bigb.length; i++) {
                bigb[i] = btb[i];
            }
            return bigb;

        }

    }

    /**
     * 读固件数据
     */
    public class R902ReadFlashSendData {
        /**
         * 读取固件地址
         */
        public int paddress;
        /**
         * 读取数据长度
         */
        public byte plength;

        /**
         * @param addr
         *            读取固件地址
         * @param length
         *            读取数据长度
         */
        public R902ReadFlashSendData(int addr, int length) {
            this.paddress = addr;

            this.plength = (byte) length;
        }

        /**
         * The payload is the address high byte first, with no reversal unlike the write and check
         * builders, followed by the length byte.
         */
        public byte[] To_CmdData() {
            ArrayList al = new ArrayList();
            List<Byte> lby = new ArrayList<Byte>();
            byte[] bsw = null;
            bsw = IntToByteArray(this.paddress);

            lby.addAll(Arrays.asList(Get_ByteArrary(bsw)));
            lby.add(this.plength);

            return CollectionTobyteArray(lby);
        }

        ;

        /**
         * 获取本地硬件命令字节数组
         */
        public Byte[] To_CmdData_Byte() {
            byte[] btb = this.To_CmdData();
            Byte[] bigb = new Byte[btb.length];
            for (int i = 0; i < bigb.length; i++) {
                bigb[i] = btb[i];
            }
            return bigb;

        }

        ;
    }

    /**
     * 检查固件数据
     */
    public class R902CheckFlashSendData {
        /**
         * 固件地址
         */
        public int paddress;
        /**
         * 固件长度
         */
        public int plength;
        public int data1;
        public int data2;
        public int data3;
        public int data4;
        public byte[] crc;

        /**
         * @param addr 固件地址
         * @param data 固件数据
         */
        public R902CheckFlashSendData(int addr, byte[] data) throws ReaderException {
            if (data.length / 4 < 0 && data.length / 4 > 32)
                throw new ReaderException(ReaderException.ERROR.PARAMS_EORROR, "Flash address");
            // The length counts whole four-byte words; a remainder of one to three bytes is
            // dropped from the count.
            this.plength = data.length / 4;
            this.paddress = addr;

            // Each byte is added to one of four running sums by its index modulo 4, as a signed
            // value.
            for (int i = 0; i < data.length; i++) {
                switch (i % 4) {
                    case 0:
                        this.data1 += data[i];
                        break;
                    case 1:
                        this.data2 += data[i];
                        break;
                    case 2:
                        this.data3 += data[i];
                        break;
                    case 3:
                        this.data4 += data[i];
                        break;
                    default:
                        break;
                }
            }
            // Only the low byte of each sum is kept, and in two's complement that equals the low
            // byte of the unsigned sum. For data 01 02 03 04 FF 00 00 00, the first lane is 1 +
            // (-1) = 0, so crc is 00 02 03 04.
            this.crc = new byte[4];
            this.crc[0] = (byte) (this.data1 & 0x000000FF);
            this.crc[1] = (byte) (this.data2 & 0x000000FF);
            this.crc[2] = (byte) (this.data3 & 0x000000FF);
            this.crc[3] = (byte) (this.data4 & 0x000000FF);
        }

        /**
         * Twelve bytes: the address low byte first, the word count low byte first in four bytes,
         * then the four sum bytes.
         */
        public byte[] To_CmdData() {
            ArrayList al = new ArrayList();
            List<Byte> lby = new ArrayList<Byte>();
            byte[] bsw = null;
            bsw = IntToByteArray(this.paddress);
            List<Byte> aa = Arrays.asList(Get_ByteArrary(bsw));
            Collections.reverse(aa);
            lby.addAll(aa);
            bsw = IntToByteArray(this.plength);
            aa = Arrays.asList(Get_ByteArrary(bsw));
            Collections.reverse(aa);
            lby.addAll(aa);
            lby.addAll(Arrays.asList(Get_ByteArrary(this.crc)));

            return CollectionTobyteArray(lby);
        }

        ;

        /**
         * 获取本地硬件命令字节数组
         */
        public Byte[] To_CmdData_Byte() {
            byte[] btb = this.To_CmdData();
            Byte[] bigb = new Byte[btb.length];
            for (int i = 0; i < bigb.length; i++) {
                bigb[i] = btb[i];
            }
            return bigb;

        }

        ;
    }

    /**
     * 访问密码
     */
    public class R902PassWord {
        /**
         * 访问密码
         */
        public int upwd;
        /**
         * 访问密码（4个字节）
         */
        public byte[] password;

        /**
         * @param pwd 访问密码
         */
        public R902PassWord(int pwd) {
            // The password is split high byte first: 0x12345678 becomes 12 34 56 78.
            this.upwd = pwd;
            this.password = new byte[4];
            this.password[0] = (byte) ((this.upwd & 0xFF000000) >> 24);
            this.password[1] = (byte) ((this.upwd & 0x00FF0000) >> 16);
            this.password[2] = (byte) ((this.upwd & 0x0000FF00) >> 8);
            this.password[3] = (byte) (this.upwd & 0x000000FF);
        }

        /**
         * Returns the stored array itself, which the send-data builders copy byte by byte into
         * their frames.
         */
        public byte[] PassWord() {
            return this.password;
        }

        ;

    }

    /**
     * 多标签盘点数据
     */
    public class R902TagsInvenInfo {
        public boolean sendlast;

        public boolean SendLast() {
            return this.sendlast;
        }

        /**
         * 标签信息
         */
        public R902Taginfo[] stag;
        public R902MetadataFlag r902mf;

        /**
         * Parses a multi-tag reply: a two-byte metadata flag, a last-packet byte, a tag count,
         * then for each tag its metadata, a two-byte length (high byte first) and that many bytes
         * of PC, EPC and CRC. With flag 0x0002 (RSSI only) and a length of 16, each tag takes 1 +
         * 2 + 16 = 19 bytes starting at index 4. Any failure, such as data that ends too soon, is
         * rethrown as a ReaderException with UNDEFINE_EORROR and the original message.
         */
        @SneakyThrows
        public R902TagsInvenInfo(byte[] data) {
            try {
                byte[] btemp = new byte[2];
                System.arraycopy(data, 0, btemp, 0, 2);
                this.r902mf = new R902MetadataFlag(btemp);
                // Any non-zero byte marks the reply as the last one of the series.
                if (data[2] == 0x00) {
                    sendlast = false;
                } else {
                    sendlast = true;
                }
                // The count byte is used as a signed value, so at most 127 tags fit.
                this.stag = new R902Taginfo[data[3]];
                if (stag.length > 0) {
                    int pos = 4;
                    for (int si = 0; si < this.stag.length; si++) {
                        // Every tag carries the same amount of metadata, worked out once from the
                        // shared flag.
                        byte[] metab = new byte[this.r902mf.MetaDataLenth()];
                        System.arraycopy(data, pos, metab, 0, metab.length);
                        pos += metab.length;

                        byte[] templen = new byte[2];
                        System.arraycopy(data, pos, templen, 0, 2);
                        pos += 2;
                        // The length covers PC and CRC too; R902Taginfo subtracts 4 to get the EPC
                        // length, so 16 gives a 12-byte EPC.
                        short tagidlen = ReverseToShort(templen);
                        byte[] tagidb = new byte[tagidlen];
                        System.arraycopy(data, pos, tagidb, 0, tagidb.length);
                        pos += tagidb.length;
                        this.stag[si] = new R902Taginfo(tagidb, tagidlen, metab, this.r902mf);
                    }
                }

            } catch (Exception re) {

                // Any failure during the parse is reported the same way, with UNDEFINE_EORROR.
                throw new ReaderException(ReaderException.ERROR.UNDEFINE_EORROR, re.getMessage());
            }
        }

        public int Count() {
            return this.stag.length;
        }

        /**
         * Null when there are no tags. Each record is stamped with the current time at conversion,
         * not the time the tag was read.
         */
        public TagReadData[] ToTagReadData() {
            if (this.stag.length > 0) {
                TagReadData[] trb = new TagReadData[this.stag.length];
                for (int i = 0; i < this.stag.length; i++) {
                    trb[i] = new TagReadData(this.stag[i].EPC(), this.stag[i].tagcrcbyte, this.stag[i].pcbyte,
                            this.stag[i].AntennaId(), this.stag[i].TagReadCount(), this.stag[i].Rssi(),
                            this.stag[i].Frequency(), new Date(), 0);
                }
                return trb;
            }
            return null;
        }
    }

    public class R902SingleTagInvenInfo {
        public byte option;
        public short antflag;
        public R902Taginfo stag;
        public R902MetadataFlag r902mf;

        /**
         * Parses a single-tag reply: option at byte 0, antenna flag at bytes 1-2, then, only if
         * option bit 0x10 is set, a metadata flag at 3-4 and its metadata. Everything left is PC,
         * EPC and CRC. Without metadata, a 19-byte reply leaves 16 tag bytes and a 12-byte EPC.
         */
        public R902SingleTagInvenInfo(byte[] data) throws OpFailedException {
            this.option = data[0];
            byte[] antbyte = new byte[2];
            System.arraycopy(data, 1, antbyte, 0, 2);
            this.antflag = ReverseToShort(antbyte);
            byte[] metab = null;
            byte[] tagidbyte = null;
            int pos = 3;
            // pos moves past the flag and the metadata, so the tag bytes always start right after
            // whatever came before them.
            if ((this.option & 0x10) > 0) {
                antbyte = new byte[2];
                System.arraycopy(data, 3, antbyte, 0, 2);
                this.r902mf = new R902MetadataFlag(antbyte);
                pos += 2;
                metab = new byte[this.r902mf.MetaDataLenth()];
                System.arraycopy(data, pos, metab, 0, metab.length);
                pos += metab.length;
            }
            // The tag block runs to the end of the data; no length field is read for it.
            tagidbyte = new byte[data.length - pos];
            System.arraycopy(data, pos, tagidbyte, 0, tagidbyte.length);

            // With bit 0x10 clear there is no metadata, so the tag is read without it.
            this.stag = this.r902mf == null ? new R902Taginfo(tagidbyte, tagidbyte.length)
                    : new R902Taginfo(tagidbyte, tagidbyte.length, metab, this.r902mf);
        }

        /**
         * With no metadata, RSSI and antenna come back as 0 from the fresh R902TagMeta, and read
         * count and frequency as 0 as well.
         */
        public TagReadData ToTagReadData() {
            if (this.stag != null) {
                return new TagReadData(this.stag.EPC(), this.stag.tagcrcbyte, this.stag.pcbyte,
                        this.stag.AntennaId(), this.stag.TagReadCount(), this.stag.Rssi(),
                        this.stag.Frequency(), new Date(), 0);
            } else {
                return null;
            }
        }
    }

    public class R902WriteOpRevData {
        public byte option;
        public short antflag;
        public byte[] metadata;
        public int frequcency;
        public R902MetadataFlag r902mf;
        public R902TagMeta r902tm;

        /**
         * Reads the option byte and the antenna flag, high byte first, from a write-operation
         * reply.
         */
        public R902WriteOpRevData(byte[] data) {
            this.option = data[0];
            byte metao = 0;
            byte[] temp2 = new byte[2];
            System.arraycopy(data, 1, temp2, 0, 2);
            // The same high-byte-first join as ReverseToShort, done inline.
            this.antflag = (short) (((temp2[0] & 0xff) << 8) | (temp2[1] & 0xff));
            if ((this.option & 0x10) == 1) {
                System.arraycopy(data, 3, temp2, 0, 2);
                this.r902mf = new R902MetadataFlag(temp2);
                this.metadata = new byte[this.r902mf.MetaDataLenth()];
                if (this.r902mf.Frequency()) {
                    System.arraycopy(this.metadata, 0, this.r902tm.frequencybyte, 0, 4);
                    frequcency = ((this.r902tm.frequencybyte[0] & 0xff) << 24
                            | (this.r902tm.frequencybyte[1] & 0xff) << 16
                            | (this.r902tm.frequencybyte[2] & 0xff) << 8 | this.r902tm.frequencybyte[3]);
                    metao += 4;
                }
                if (this.r902mf.Rssi()) {
                    this.r902tm.rssi = this.metadata[metao];
                    metao += 1;
                }
                if (this.r902mf.AntennaID()) {
                    this.r902tm.antennaid = this.metadata[metao];
                    metao += 1;
                }
                if (this.r902mf.TagReadDataCount()) {
                    System.arraycopy(this.metadata, metao, this.r902tm.frequencybyte, 0, 4);
                    frequcency = ((this.r902tm.frequencybyte[0] & 0xff) << 24
                            | (this.r902tm.frequencybyte[1] & 0xff) << 16
                            | (this.r902tm.frequencybyte[2] & 0xff) << 8 | this.r902tm.frequencybyte[3]);
                }
            }
        }
    }

    public class R902ReadMemOpRevData {
        public byte[] bufstate;
        public int option;
        public short antflag;
        public R902MetadataFlag r902mf;
        public byte[] metadata;
        public int frequency;
        public byte[] readata;
        public R902TagMeta r902tm;
        public boolean sendend;

        ;

        public byte[] ReadData() {
            return this.readata;
        }

        public boolean SendEnd() {
            return this.sendend;
        }

        /**
         * Packs the read bytes into 16-bit words, high byte first. An odd count leaves the last
         * byte in the high half: {12, 34, 56} gives {0x1234, 0x5600}.
         */
        public short[] To_UReadData() {
            boolean odd = this.readata.length % 2 == 0 ? false : true;
            int temp = this.readata.length / 2;
            if (odd)
                temp += 1;
            short[] dataR = new short[temp];
            for (int i = 0; i < this.readata.length; i++) {
                if (i % 2 == 0) {
                    dataR[i / 2] = this.readata[i];
                    dataR[i / 2] = (short) (dataR[i / 2] & 0x00FF);
                    dataR[i / 2] <<= 8;
                    if (i < this.readata.length - 1) {
                        // 如果是最后一个，就没有两个字符了，所以要判断
                        dataR[i / 2] |= (this.readata[i + 1] & 0x00FF);
                    }
                }

            }
            return dataR;
        }

        /**
         * Parses a memory-read reply: two buffer-state bytes (0xFF in the first marks the end of
         * the series), option at byte 2, antenna flag at 3-4, then, when option bit 0x10 is set, a
         * metadata flag at 5-6 and its metadata. The rest is the read data. Both the whole reply
         * and the extracted data are printed as hex to standard output, and any failure is
         * rethrown as a ReaderException with UNDEFINE_EORROR.
         */
        public R902ReadMemOpRevData(byte[] revdata) throws ReaderException {

            try {
                String ret = "";
                System.out.println("Revd:");
                for (int i = 0; i < revdata.length; i++) {
                    ret += Functional.byte_HexString(revdata[i]) + " ";
                }
                System.out.println(ret);
                this.bufstate = new byte[2];
                System.arraycopy(revdata, 0, this.bufstate, 0, 2);
                // The mask compares the unsigned value; the signed byte 0xFF would be -1.
                if ((this.bufstate[0] & 0xff) == 0xff) {
                    this.sendend = true;
                } else {
                    this.sendend = false;
                }
                this.option = revdata[2];
                byte[] antb = new byte[2];
                System.arraycopy(revdata, 3, antb, 0, 2);
                this.antflag = ReverseToShort(antb);
                // Without metadata, the read data starts at index 5.
                int pos = 5;
                if ((this.option & 0x10) != 0) {
                    this.r902tm = new R902TagMeta();
                    antb = new byte[2];
                    System.arraycopy(revdata, 5, antb, 0, 2);
                    this.r902mf = new R902MetadataFlag(antb);
                    pos += 2;
                    this.metadata = new byte[this.r902mf.MetaDataLenth()];
                    System.arraycopy(revdata, pos, this.metadata, 0, this.metadata.length);
                    pos = 0;
                    if (this.r902mf.TagReadDataCount()) {
                        this.r902tm.tagreadcountbyte = new byte[2];
                        System.arraycopy(this.metadata, pos, this.r902tm.tagreadcountbyte, 0, 2);
                        this.frequency = ReverseToShort(this.r902tm.tagreadcountbyte);
                        pos += 2;
                    }
                    if (this.r902mf.Rssi()) {
                        this.r902tm.rssi = this.metadata[pos];
                        pos += 1;
                    }
                    if (this.r902mf.AntennaID()) {
                        this.r902tm.antennaid = this.metadata[pos];
                        pos += 1;
                    }
                    if (this.r902mf.Frequency()) {
                        this.r902tm.frequencybyte = new byte[4];
                        System.arraycopy(this.metadata, pos, this.r902tm.frequencybyte, 0, 4);
                        this.frequency = ReverseToInt(this.r902tm.frequencybyte);
                        pos += 4;
                    }
                    // pos walked the metadata itself; it starts again at the metadata, after its flag at 5-6.
                    pos = 7;
                }
                if (this.metadata != null)
                    pos += this.metadata.length;
                // The data is whatever follows: a nine-byte reply without metadata yields four
                // data bytes.
                this.readata = new byte[revdata.length - pos];
                System.arraycopy(revdata, pos, this.readata, 0, this.readata.length);
                ret = "";
                System.out.println("Revd:");
                for (int i = 0; i < this.readata.length; i++) {
                    ret += Functional.byte_HexString(this.readata[i]) + " ";
                }
                System.out.println(ret);
            } catch (Exception e) {
                System.out.println(e.getMessage());
                throw new ReaderException(ReaderException.ERROR.UNDEFINE_EORROR, e.getMessage());
            }
        }
    }

    /**
     * GPIO端口数据
     */
    public class R902GPIO {
        /**
         * 引脚输出高电平
         */
        public short gpos;
        /**
         * 选择/取消选择端口
         */
        public short psetflg;
        /**
         * 输入端口状态
         */
        public short gpis;

        public short GPIs() {
            return gpis;
        }

        /**
         * Tests one input bit of gpis. Pin numbers count from 1 here: pin 3 builds the mask 0x04.
         */
        public boolean Getthis(int i) throws ReaderException {
            if (i < 0 || i > 15)
                throw new ReaderException(ReaderException.ERROR.PARAMS_EORROR, "gpio:0-15");
            else {
                int btemp2 = 0x01;
                // The loop shifts i - 1 times, so the mask is 1 << (i - 1).
                for (int j = 1; j < i; j++) {
                    btemp2 = btemp2 << 1;
                }
                i = (gpis & btemp2);
                if (i == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        /**
         * Sets the output levels from diopin; psetflg stays at its default 0.
         */
        public R902GPIO(int diopin) {
            this.gpos = (short) diopin;
            this.psetflg &= 0xffff;

        }

        /**
         * Selects a single pin: pin 3 puts 0x0004 in psetflg and, when open, the same bit in gpos;
         * otherwise gpos is 0.
         */
        public R902GPIO(int gpiotnum, boolean isopen) {
            int btemp2 = 0x01;
            for (int j = 1; j < gpiotnum; j++) {
                btemp2 = btemp2 << 1;
            }
            this.psetflg = (short) btemp2;
            if (isopen) {
                this.gpos = this.psetflg;
            } else {
                this.gpos = 0;
            }
        }

        /**
         * Sets bit ID - 1 of gpos for each pin that is high; psetflg stays 0.
         */
        public R902GPIO(GPioPin[] modulePin) {
            short speci = 0;
            int fp;
            for (int i = 0; i < modulePin.length; i++) {
                fp = (1 << (modulePin[i].ID() - 1));
                if (modulePin[i].High()) {
                    speci |= fp;
                }
            }
            this.gpos = speci;
        }

        /**
         * Reads the input states from a two-byte reply, high byte first.
         */
        public R902GPIO(byte[] data) {
            this.gpis = ReverseToShort(data);
        }

        /**
         * The selection mask is sent first, then the output levels, each high byte first.
         */
        public byte[] To_CmdData() {
            byte[] data = new byte[4];
            data[0] = (byte) ((this.psetflg & 0xFF00) >> 8);
            data[1] = (byte) (this.psetflg & 0x00FF);
            data[2] = (byte) ((this.gpos & 0xFF00) >> 8);
            data[3] = (byte) (this.gpos & 0x00FF);
            return data;
        }

        ;

        /**
         * 获取本地硬件命令字节数组
         */
        public Byte[] To_CmdData_Byte() {
            byte[] btb = this.To_CmdData();
            Byte[] bigb = new Byte[btb.length];
            for (int i = 0; i < bigb.length; i++) {
                bigb[i] = btb[i];
            }
            return bigb;

        }

        ;

        /**
         * 获取ModuleTech类型端口数据类型
         */
        public GPioPin[] To_ModuleTech_Type() {
            // Builds 16 pins with IDs 1 to 16 from gpis bits 0 to 15, so it reflects inputs only
            // when the object came from a reply.
            GPioPin[] sd = new GPioPin[16];
            int fp = 0;
            for (int i = 0; i < 16; i++) {
                fp = (1 << i);
                sd[i] = new GPioPin(i + 1, (this.gpis & fp) != 0);
            }

            return sd;
        }
    }

    /**
     * 标签数据
     */
    public class R902Taginfo {
        /**
         * 标签EPC的长度
         */
        public int tagidlength;
        /**
         * 标签PC
         */
        public byte[] pcbyte;
        /**
         * 存储在标签EPC存储中的标签ID
         */
        public byte[] tagidbyte;
        /**
         * 标签EPC存储器的CRC校验码
         */
        public byte[] tagcrcbyte;

        public int tagreadcount;
        public int frequcency;
        public R902TagMeta r902tm;

        public int EPCLength() {
            return this.tagidlength;
        }

        public byte[] EPC() {
            return this.tagidbyte;
        }

        public int TagReadCount() {
            return this.tagreadcount;
        }

        public int Rssi() {
            return this.r902tm.rssi;
        }

        public int AntennaId() {
            return this.r902tm.antennaid;
        }

        public int Frequency() {
            return this.frequcency;
        }

        public short PC() {
            short sv = (short) (this.pcbyte[0] & 0xff);
            sv <<= 8;
            sv |= (this.pcbyte[1] & 0xff);
            return sv;
        }

        public short CRC() {
            short sv = (short) (this.tagcrcbyte[0] & 0xff);
            sv <<= 8;
            sv |= (this.tagcrcbyte[1] & 0xff);
            return sv;
        }

        /**
         * Splits a tag block into PC (2 bytes), EPC (blcnt - 4 bytes) and CRC (2 bytes): with
         * blcnt 16, the EPC is bytes 2-13 and the CRC bytes 14-15.
         */
        public R902Taginfo(byte[] data, int blcnt) {
            r902tm = new R902TagMeta();
            // blcnt counts the PC and CRC along with the EPC.
            this.tagidlength = blcnt - 4;
            this.pcbyte = new byte[2];
            System.arraycopy(data, 0, this.pcbyte, 0, 2);
            this.tagidbyte = new byte[this.tagidlength];

            System.arraycopy(data, 2, this.tagidbyte, 0, this.tagidbyte.length);
            this.tagcrcbyte = new byte[2];
            // The CRC sits right after the EPC, at offset tagidlength + 2.
            System.arraycopy(data, this.tagidlength + 2, this.tagcrcbyte, 0, 2);

        }

        /**
         * Splits the tag block as above, then reads metadata in a fixed order: read count (two
         * bytes, high byte first), RSSI, antenna and frequency. Each item is present only when its
         * flag bit is set. R902MetadataFlag only sums the sizes, so this order decides where each
         * item is found.
         */
        public R902Taginfo(byte[] tagdl, int tnt, byte[] metab, R902MetadataFlag r902mf) throws OpFailedException {
            r902tm = new R902TagMeta();
            this.tagidlength = tnt - 4;
            this.pcbyte = new byte[2];
            System.arraycopy(tagdl, 0, this.pcbyte, 0, 2);
            this.tagidbyte = new byte[this.tagidlength];
            System.arraycopy(tagdl, 2, this.tagidbyte, 0, this.tagidbyte.length);
            this.tagcrcbyte = new byte[2];
            System.arraycopy(tagdl, this.tagidlength + 2, this.tagcrcbyte, 0, 2);
            // btemp moves through metab by the size of each item present.
            int btemp = 0;
            if (r902mf.TagReadDataCount()) {
                this.r902tm.tagreadcountbyte = new byte[2];
                System.arraycopy(metab, btemp, this.r902tm.tagreadcountbyte, 0, this.r902tm.tagreadcountbyte.length);
                this.tagreadcount = ReverseToShort(this.r902tm.tagreadcountbyte);
                btemp += 2;
            }
            if (r902mf.Rssi()) {
                this.r902tm.rssi = metab[btemp];
                btemp++;
            }
            if (r902mf.AntennaID()) {
                this.r902tm.antennaid = metab[btemp];
                btemp++;
            }
            if (r902mf.Frequency()) {
                this.r902tm.frequencybyte = new byte[4];
                System.arraycopy(metab, btemp, this.r902tm.frequencybyte, 0, this.r902tm.frequencybyte.length);
                // The frequency is read low byte first through ReverseToInt: {0x31, 0x0C, 0x0E,
                // 0x00} gives 920625.
                this.frequcency = ReverseToInt(this.r902tm.frequencybyte);
            }

        }
    }

    /**
     * 标签元数据
     */
    public class R902TagMeta {

        public byte[] frequencybyte;
        public byte[] tagreadcountbyte;

        public byte rssi;

        public byte antennaid;

        /**
         * All fields start at default values: null arrays and 0 for RSSI and antenna.
         */
        public R902TagMeta() {
        }

        public R902TagMeta(byte[] frequencybyte, byte[] tagreadcountbyte, byte rssi, byte antennaid) {
            this.frequencybyte = frequencybyte;
            this.tagreadcountbyte = tagreadcountbyte;
            this.rssi = rssi;
            this.antennaid = antennaid;
        }
    }

    public class R902InventorySendData {
        /**
         * 超时
         */
        public int timeout;
        /**
         * 选项
         */
        public int option;
        /**
         * 天线标志
         */
        public short antflag;
        /**
         * 过滤条件
         */
        public R902Filter r902filter;

        public R902MetadataFlag r902metaflag;

        /**
         * No filter and no metadata, so To_CmdData sends only the five-byte head.
         */
        public R902InventorySendData(int timeout) {
            this.timeout = timeout;
            this.r902filter = null;
            this.r902metaflag = null;
            this.option = FilterBankE.NoFilterBank.value;
        }

        public R902InventorySendData(int timeout, R902Filter filter) {
            this.timeout = timeout;
            this.r902filter = filter;
            this.option = ((r902filter == null ? FilterBankE.NoFilterBank : r902filter.FBank())).value;
            this.r902metaflag = null;
        }

        /**
         * @param timeout
         * @param filter
         * @param metaflag
         */
        public R902InventorySendData(int timeout, R902Filter filter, R902MetadataFlag metaflag) {
            this.timeout = timeout;
            this.option = ((filter == null ? FilterBankE.NoFilterBank : filter.FBank())).value;
            this.r902filter = filter;
            this.r902metaflag = metaflag;
        }

        /**
         * @param timeout
         * @param filter
         * @param metaflag
         * @param antindex
         * @param aRWay
         */
        public R902InventorySendData(int timeout, R902Filter filter, R902MetadataFlag metaflag, int antindex,
                                     InventoryWay aRWay) {
            // The option byte combines the inventory way with the filter bank: Single with an EPC
            // filter gives 0x10 | 4 = 0x14.
            this.timeout = timeout;
            this.option = aRWay.value;
            this.option |= ((filter == null ? FilterBankE.NoFilterBank : filter.FBank())).value;
            this.r902filter = filter;
            this.antflag = (short) antindex;
            this.r902metaflag = metaflag;

        }

        /**
         * Builds the inventory data: the timeout (two bytes, high byte first), the option byte and
         * two zero bytes, then the optional metadata flag and filter block. A timeout of 1000 with
         * neither gives {03, E8, 00, 00, 00}.
         */
        public byte[] To_CmdData() {
            List<Byte> lby = new ArrayList<Byte>();
            ArrayList al = new ArrayList();
            Byte[] bt = new Byte[2];
            bt[0] = (byte) ((this.timeout & 0xff00) >> 8);
            bt[1] = (byte) ((this.timeout & 0x00ff));
            lby.addAll(Arrays.asList(bt));
            lby.add((byte) this.option);
            Byte bmi = 0;
            lby.add(bmi);
            lby.add(bmi);
            // The metadata flag precedes the filter block, and each is left out when it is null.
            if (this.r902metaflag != null)
                lby.addAll(Arrays.asList(Get_ByteArrary(this.r902metaflag.To_CmdData())));
            if (r902filter != null) {
                lby.addAll(Arrays.asList(Get_ByteArrary(this.r902filter.To_CmdData())));
            }
            return CollectionTobyteArray(lby);
        }

        ;

        /**
         * 获取本地硬件命令字节数组
         */
        public Byte[] To_CmdData_Byte() {
            byte[] btb = this.To_CmdData();
            Byte[] bigb = new Byte[btb.length];
            for (int i = 0; i < bigb.length; i++) {
                bigb[i] = btb[i];
            }
            return bigb;

        }

        ;
    }
}
