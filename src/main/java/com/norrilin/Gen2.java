package com.norrilin;

/**
 * Gen2 (ISO 18000-6C) settings, filters, passwords and tag operations. The nested kinds are kept
 * nested: ThingMagicReader tells them apart by their binary names (e.g. "com.norrilin.Gen2$Gen2TagFilter").
 */
public class Gen2 {

    /** Memory banks, in bank-number order: a bank is sent to a module as its ordinal. */
    public enum MemBankE {
        /**
         * The order is the bank number: RESERVED 0, EPC 1, TID 2, USER 3. SilionBleReader indexes
         * values() by bank number, so reordering changes which bank is addressed.
         */
        RESERVED,
        EPC,
        TID,
        USER
    }

    public enum SessionE {
        Session0,
        Session1,
        Session2,
        Session3
    }

    public enum TargetE {
        A,
        B,
        AB,
        BA
    }

    public enum TagEncodingE {
        FM0,
        M2,
        M4,
        M8
    }

    public enum TariE {
        TARI_25US,
        TARI_12_5US,
        TARI_6_25US
    }

    public enum DivideRatioE {
        DR8,
        DR64_3
    }

    public enum WriteModeE {
        WORD_ONLY,
        BLOCK_ONLY
    }

    /** Q algorithm of the inventory round. */
    public static abstract class Q {
    }

    /** The reader adapts Q by itself. */
    public static class DynamicQ extends Q {
    }

    /** A fixed initial Q. */
    public static class StaticQ extends Q {
        public int initialQ;

        public StaticQ(int initialQ) {
            this.initialQ = initialQ;
        }
    }

    /**
     * Selects tags whose bank holds data (length bits) from bit address on; invert selects the
     * other tags.
     */
    public static class Gen2TagFilter extends TagFilter {
        public MemBankE bank;
        /**
         * This is a bit address: SilionBleReader uses 32 to start past the CRC and PC words.
         */
        public int address;
        public byte[] data;
        /**
         * The length is in bits, not bytes: 12 data bytes give 96.
         */
        public int length;
        public boolean invert;

        public Gen2TagFilter(MemBankE bank, int address, byte[] data, int length) {
            this(bank, address, data, length, false);
        }

        public Gen2TagFilter(MemBankE bank, int address, byte[] data, int length, boolean invert) {
            this.bank = bank;
            this.address = address;
            this.data = data;
            this.length = length;
            this.invert = invert;
        }

        public boolean Invert() {
            return invert;
        }

        public Object GetAttribe() {
            return bank;
        }

        public int Filteraddress() {
            return address;
        }

        public int Filterlength() {
            return length;
        }

        public byte[] FilterData() {
            return data;
        }
    }

    /** A 32-bit access or kill password. */
    public static class Gen2Password extends Password {
        public int password;

        public Gen2Password(int password) {
            this.password = password;
        }

        /**
         * From up to 8 hex digits, e.g. "00000000".
         */
        public Gen2Password(String password) throws ReaderException {
            try {
                // null or empty text also fails here, as a NumberFormatException. The int cast
                // keeps the low 32 bits, so "FFFFFFFF" becomes -1.
                this.password = (int) Long.parseLong(password, 16);
            } catch (NumberFormatException e) {
                throw new ReaderException(ReaderException.ERROR.PARAMS_EORROR, "Invalid password: " + password);
            }
            // Characters are counted, not the value, so "000000001" is rejected even though it
            // fits.
            if (password.length() > 8)
                throw new ReaderException(ReaderException.ERROR.PARAMS_EORROR, "Invalid password: " + password);
        }
    }

    /** The Gen2 lock command's mask and action bits. */
    public static class Gen2LockAction extends TagLockAction {
        public int mask;
        /**
         * Only the bits set in mask take their value from action. For example, 0x30 with 0x20
         * locks EPC memory temporarily.
         */
        public int action;

        public Gen2LockAction(int mask, int action) {
            this.mask = mask;
            this.action = action;
        }
    }

    /** Reads Len bytes from WordAddress of Bank during inventory. */
    public static class ReadData extends TagOp {
        public MemBankE Bank;
        public int WordAddress;
        /**
         * Len is a byte count in a signed byte, so at most 127; SilionBleReader passes twice the
         * word count.
         */
        public byte Len;

        public ReadData(MemBankE bank, int wordAddress, byte len) {
            this.Bank = bank;
            this.WordAddress = wordAddress;
            this.Len = len;
        }
    }

    public static class WriteData extends TagOp {
        public MemBankE Bank;
        public int WordAddress;
        public short[] Data;

        public WriteData(MemBankE bank, int wordAddress, short[] data) {
            this.Bank = bank;
            this.WordAddress = wordAddress;
            this.Data = data;
        }
    }

    /** Writes a new EPC. */
    public static class WriteTag extends TagOp {
        public TagData Epc;

        public WriteTag(TagData epc) {
            this.Epc = epc;
        }
    }

    public static class Kill extends TagOp {
        public int KillPassword;

        public Kill(int killPassword) {
            this.KillPassword = killPassword;
        }
    }

    public static class Lock extends TagOp {
        public int AccessPassword;
        public TagLockAction Action;

        public Lock(int accessPassword, TagLockAction action) {
            this.AccessPassword = accessPassword;
            this.Action = action;
        }
    }

    public static class BlockWrite extends TagOp {
        public MemBankE Bank;
        public int WordPtr;
        /**
         * This is a signed byte, so at most 127 words.
         */
        public byte WordCount;
        public short[] Data;

        public BlockWrite(MemBankE bank, int wordPtr, byte wordCount, short[] data) {
            this.Bank = bank;
            this.WordPtr = wordPtr;
            this.WordCount = wordCount;
            this.Data = data;
        }
    }

    public static class BlockPermaLock extends TagOp {
        public MemBankE Bank;
        public byte ReadLock;
        public int BlockPtr;
        public byte BlockRange;
        public short[] Mask;

        public BlockPermaLock(MemBankE bank, byte readLock, int blockPtr, byte blockRange, short[] mask) {
            this.Bank = bank;
            this.ReadLock = readLock;
            this.BlockPtr = blockPtr;
            this.BlockRange = blockRange;
            this.Mask = mask;
        }
    }
}
