/*
 * Stand-in for the ThingMagic reader library (com.thingmagic) as the maker modified it, which
 * com.norrilin.ThingMagicReader adapts; no registry serves it. Only the members the app calls.
 */
package com.thingmagic;

import java.util.Arrays;

public class Gen2 {
    /** In bank-number order: a bank travels as its ordinal. */
    public enum Bank { RESERVED, EPC, TID, USER }

    public enum Session { S0, S1, S2, S3 }

    public enum Target { A, B, AB, BA }

    public enum TagEncoding { FM0, M2, M4, M8 }

    public enum Tari { TARI_25US, TARI_12_5US, TARI_6_25US }

    public enum DivideRatio { DR8, DR64_3 }

    public enum WriteMode { WORD_ONLY, BLOCK_ONLY }

    public static class Password {
        public final int value;

        public Password(int value) {
            this.value = value;
        }
    }

    public static abstract class Q {
    }

    public static class DynamicQ extends Q {
    }

    public static class StaticQ extends Q {
        public final int initialQ;

        public StaticQ(int initialQ) {
            this.initialQ = initialQ;
        }
    }

    /** Selects tags whose bank holds the first length bits of mask from bit address on. */
    public static class Select implements TagFilter {
        public final boolean invert;
        public final Bank bank;
        public final int bitPointer;
        public final int bitLength;
        public final byte[] mask;

        public Select(boolean invert, Bank bank, int bitPointer, int bitLength, byte[] mask) {
            this.invert = invert;
            this.bank = bank;
            this.bitPointer = bitPointer;
            this.bitLength = bitLength;
            this.mask = mask;
        }

        /** Only EPC-bank selects from bit 32 on (past CRC and PC) can be judged from the EPC. */
        public boolean matches(com.thingmagic.TagData tag) {
            // A select on another bank, or one starting before bit 32, passes every tag here,
            // while on a real reader the select goes over the air and only tags whose memory
            // matches it answer.
            if (bank != Bank.EPC || bitPointer < 32)
                return true;
            byte[] epc = tag.epcBytes();
            // Both bit values are cut down to whole bytes, so a select of 12 bits from bit 36
            // compares only one byte from byte 0 of the EPC, whereas a real Gen2 select compares
            // the exact bits.
            int from = (bitPointer - 32) / 8;
            int len = bitLength / 8;
            boolean hit = from + len <= epc.length
                    && Arrays.equals(Arrays.copyOfRange(epc, from, from + len), Arrays.copyOf(mask, len));
            return hit != invert;
        }
    }

    public static class TagData extends com.thingmagic.TagData {
        public TagData(byte[] epc) {
            super(epc);
        }
    }

    public static class LockAction extends TagLockAction {
        public final int mask;
        public final int action;

        public LockAction(int mask, int action) {
            this.mask = mask;
            this.action = action;
        }
    }

    public static class ReadData extends TagOp {
        public final Bank bank;
        public final int wordAddress;
        public final byte len;

        public ReadData(Bank bank, int wordAddress, byte len) {
            this.bank = bank;
            this.wordAddress = wordAddress;
            this.len = len;
        }
    }

    public static class WriteData extends TagOp {
        public final Bank bank;
        public final int wordAddress;
        public final short[] data;

        public WriteData(Bank bank, int wordAddress, short[] data) {
            this.bank = bank;
            this.wordAddress = wordAddress;
            this.data = data;
        }
    }

    public static class WriteTag extends TagOp {
        public final TagData epc;

        public WriteTag(TagData epc) {
            this.epc = epc;
        }
    }

    public static class Kill extends TagOp {
        public final int password;

        public Kill(int password) {
            this.password = password;
        }
    }

    public static class Lock extends TagOp {
        public final int accessPassword;
        public final LockAction action;

        public Lock(int accessPassword, LockAction action) {
            this.accessPassword = accessPassword;
            this.action = action;
        }
    }

    public static class BlockWrite extends TagOp {
        public final Bank bank;
        public final int wordPtr;
        public final byte wordCount;
        public final short[] data;

        public BlockWrite(Bank bank, int wordPtr, byte wordCount, short[] data) {
            this.bank = bank;
            this.wordPtr = wordPtr;
            this.wordCount = wordCount;
            this.data = data;
        }
    }

    public static class BlockPermaLock extends TagOp {
        public final Bank bank;
        public final byte readLock;
        public final int blockPtr;
        public final byte blockRange;
        public final short[] mask;

        public BlockPermaLock(Bank bank, byte readLock, int blockPtr, byte blockRange, short[] mask) {
            this.bank = bank;
            this.readLock = readLock;
            this.blockPtr = blockPtr;
            this.blockRange = blockRange;
            this.mask = mask;
        }
    }
}
