/*
 * Adapts a ThingMagic-library reader to this package's Reader API. Each operation converts its
 * arguments from package types into library types, calls tmReader, and converts results back
 * through the Convert_Type overloads and the paired enum maps. Every library ReaderException goes
 * to a single Convert_Type overload, which rethrows it as one of this package's exceptions with a
 * category chosen from the module code. The constructor fills the maps and then registers a named
 * parameter table whose actions read and write the module through paramGet and paramSet. InitMrdr
 * must run before any other hardware call: it creates tmReader, attaches the listener that
 * republishes inventory data on eso, and connects.
 */
package com.norrilin;

import com.drarilor.inf.Communication;
import com.drarilor.inf.CommunicationException;
import com.drarilor.inf.CommunicationType;
import com.honeywell.rfidservice.RfidFirmwareUpdateListener;
import com.thingmagic.Iso180006b;
import com.thingmagic.ReaderCodeException;
import com.thingmagic.SLBthReader;
import com.thingmagic.SerialReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * All hardware access goes through tmReader. The base class supplies the parameter table
 * (paramClear, addParam, paramGet, paramSet), DataListeners and hwdtls_, which this class fills
 * and consults.
 */
public class ThingMagicReader extends Reader {
    /**
     * Stays null until InitMrdr assigns it. Nearly every method dereferences it without a check,
     * so calling one before InitMrdr fails with a NullPointerException; DisConnect is the only one
     * that checks for null first.
     */
    public com.thingmagic.Reader tmReader = null;
    /**
     * Returned by Eobject. The listener installed in InitMrdr republishes converted tag arrays,
     * error-message events and status values on this object, so callers subscribe here rather than
     * to the library reader.
     */
    public EventSourceObject eso = new EventSourceObject();
    /**
     * The ToThingmagic maps translate this package's enums into the library's equivalents whenever
     * a value is sent to the module. HashMap.get returns null for a key that was never put, so any
     * unmapped value reaches the library as null.
     */
    public Map<Gen2.DivideRatioE, com.thingmagic.Gen2.DivideRatio> DivideRatioToThingmagicMap;
    public Map<Gen2.MemBankE, com.thingmagic.Gen2.Bank> BankToThingmagicMap;
    public Map<Gen2.SessionE, com.thingmagic.Gen2.Session> SessionToThingmagicMap;
    public Map<Gen2.TagEncodingE, com.thingmagic.Gen2.TagEncoding> TagEncodingToThingmagicMap;
    public Map<Gen2.TargetE, com.thingmagic.Gen2.Target> TargetToThingmagicMap;
    public Map<Gen2.WriteModeE, com.thingmagic.Gen2.WriteMode> WriteModeToThingmagicMap;
    public Map<Region.RegionE, com.thingmagic.Reader.Region> RegionToThingmagicMap;
    public Map<TagProtocol.TagProtocolE, com.thingmagic.TagProtocol> TagProtocolToThingmagicMap;
    public Map<Gen2.TariE, com.thingmagic.Gen2.Tari> TariToThingmagicMap;

    /**
     * The ToModule maps are the inverses, used when a value read back from the module is returned
     * to callers. The constructor puts into each exactly the reversed pairs of its ToThingmagic
     * counterpart; for example, library Region.PRC maps back to RegionE.China.
     */
    public Map<com.thingmagic.Gen2.DivideRatio, Gen2.DivideRatioE> DivideRatioToModuleMap;
    public Map<com.thingmagic.Gen2.Bank, Gen2.MemBankE> BankToModuleMap;
    public Map<com.thingmagic.Gen2.Session, Gen2.SessionE> SessionToModuleMap;
    public Map<com.thingmagic.Gen2.TagEncoding, Gen2.TagEncodingE> TagEncodingToModuleMap;
    public Map<com.thingmagic.Gen2.Target, Gen2.TargetE> TargetToModuleMap;
    public Map<com.thingmagic.Gen2.WriteMode, Gen2.WriteModeE> WriteModeToModuleMap;
    public Map<com.thingmagic.Reader.Region, Region.RegionE> RegionToModuleMap;
    public Map<com.thingmagic.TagProtocol, TagProtocol.TagProtocolE> TagProtocolToModuleMap;
    public Map<com.thingmagic.Gen2.Tari, Gen2.TariE> TariToModuleMap;

    /**
     * Builds a package TagReadData from one library read, passing the EPC as raw bytes, then
     * antenna, read count, RSSI, frequency, time and embedded data, in that constructor order.
     * read__ applies it element by element.
     */
    private TagReadData Convert_Type(com.thingmagic.TagReadData tagReadData) {
        return new TagReadData(tagReadData.getTag().epcBytes(), tagReadData.getAntenna(), tagReadData.getReadCount(),
                tagReadData.getRssi(), tagReadData.getFrequency(), tagReadData.getTime(), tagReadData.getData());
    }

    /**
     * Copies a library GPIO pin's id and level into the package pin type; GPIGet__ uses it for
     * every pin the module reports.
     */
    private GPioPin Convert_Type(com.thingmagic.Reader.GpioPin gpioPin) {
        return new GPioPin(gpioPin.id, gpioPin.high);
    }

    /**
     * Reverse of the pin conversion above. GPOSet__ uses it, and so, through GPOSet__, does the
     * antenna selection in the Tagop_Antenna parameter.
     */
    private com.thingmagic.Reader.GpioPin Convert_Type(GPioPin gPioPin) {
        return new com.thingmagic.Reader.GpioPin(gPioPin.ID(), gPioPin.High());
    }

    /**
     * Only the EPC is carried into the library TagData, which is the whole payload InitTag__
     * writes to the tag.
     */
    private com.thingmagic.TagData Convert_Type(TagData tagData) {
        return new com.thingmagic.TagData(tagData.Epc());
    }

    /**
     * Selects the branch by comparing exact runtime class names, so a subclass of either filter
     * type matches neither branch and the method returns null. A Gen2 filter becomes a library
     * Select and an ISO 18000-6B filter becomes an Iso180006b.TagData over the filter's data
     * bytes.
     */
    private com.thingmagic.TagFilter Convert_Type(TagFilter tagFilter) {
        com.thingmagic.TagFilter tagfilter = null;
        if (tagFilter.getClass().getName().equals("com.norrilin.Gen2$Gen2TagFilter")) {
            Gen2.Gen2TagFilter filter = (Gen2.Gen2TagFilter) tagFilter;

            // GetAttribe returns the bank as a plain object, so it is cast to MemBankE before the
            // lookup. The Select takes the invert flag, the mapped bank, address, length and data,
            // in that order.
            tagfilter = new com.thingmagic.Gen2.Select(filter.Invert(), BankToThingmagicMap.get((Gen2.MemBankE) filter.GetAttribe()),
                    filter.Filteraddress(), filter.Filterlength(), filter.FilterData());
        } else if (tagFilter.getClass().getName().equals("com.norrilin.ISO180006B$ISO6BTagFilter")) {
            ISO180006B.ISO6BTagFilter filter = (ISO180006B.ISO6BTagFilter) tagFilter;

            tagfilter = new Iso180006b.TagData(filter.data);
        }
        return tagfilter;
    }

    private com.thingmagic.TagLockAction Convert_Type(TagLockAction tagLockAction) {
        com.thingmagic.TagLockAction action = null;
        // Gen2 lock actions are recognised by exact class name. Every other action takes the else
        // branch and is cast to ISO180006B.LockAction, so an object of any third type throws
        // ClassCastException there.
        if (tagLockAction.getClass().getName().equals("com.norrilin.Gen2$Gen2LockAction")) {
            Gen2.Gen2LockAction lock = (Gen2.Gen2LockAction) tagLockAction;
            // The Gen2 library action receives the mask and action values unchanged; this code
            // does not interpret their bits.
            action = new com.thingmagic.Gen2.LockAction(lock.mask,lock.action);
        } else {
            ISO180006B.LockAction lock = (ISO180006B.LockAction) tagLockAction;
            action = new Iso180006b.LockAction(lock.address);
        }
        return action;
    }

    /**
     * Unlike the filter conversion, this dispatch uses instanceof, so subclasses of these
     * operation types also match. An operation that matches none of the seven branches converts to
     * null. The read-plan parameter feeds a plan's TOP() value through here.
     */
    private com.thingmagic.TagOp Convert_Type(TagOp tagop) {
        com.thingmagic.TagOp action = null;
        if (tagop instanceof Gen2.BlockPermaLock) {
            Gen2.BlockPermaLock blocplock = (Gen2.BlockPermaLock) tagop;
            // Bank is translated through BankToThingmagicMap. The read-lock flag, block pointer,
            // block range and mask are passed through unchanged.
            action = new com.thingmagic.Gen2.BlockPermaLock(BankToThingmagicMap.get(blocplock.Bank),blocplock.ReadLock,blocplock.BlockPtr,blocplock.BlockRange,blocplock.Mask);
        } else if (tagop instanceof Gen2.BlockWrite) {
            Gen2.BlockWrite blocpwrite = (Gen2.BlockWrite) tagop;
            action = new com.thingmagic.Gen2.BlockWrite(BankToThingmagicMap.get(blocpwrite.Bank),blocpwrite.WordPtr,blocpwrite.WordCount,blocpwrite.Data);
        } else if (tagop instanceof Gen2.Kill) {
            Gen2.Kill kill= (Gen2.Kill) tagop;
            action = new com.thingmagic.Gen2.Kill(kill.KillPassword);
        } else if (tagop instanceof Gen2.Lock) {
            Gen2.Lock lockop= (Gen2.Lock) tagop;
            // The inner lock action goes through the TagLockAction overload and is then cast to
            // the Gen2 library type that Gen2.Lock takes, so a Gen2.Lock carrying an ISO action
            // fails at this cast.
            action = new com.thingmagic.Gen2.Lock(lockop.AccessPassword,(com.thingmagic.Gen2.LockAction) Convert_Type(lockop.Action));
        } else if (tagop instanceof Gen2.ReadData) {
            Gen2.ReadData rdata = (Gen2.ReadData) tagop;
            // Len is narrowed to byte, so values above 127 wrap: a length of 200 reaches the
            // library as -56.
            action = new com.thingmagic.Gen2.ReadData(BankToThingmagicMap.get(rdata.Bank),rdata.WordAddress,(byte) rdata.Len);
        } else if (tagop instanceof Gen2.WriteData) {
            Gen2.WriteData wdata = (Gen2.WriteData) tagop;
            action = new com.thingmagic.Gen2.WriteData(BankToThingmagicMap.get(wdata.Bank),wdata.WordAddress,wdata.Data);
        } else if (tagop instanceof Gen2.WriteTag) {
            Gen2.WriteTag wtag = (Gen2.WriteTag) tagop;
            // WriteTag needs a Gen2-specific TagData, so one is built from the EPC of the wrapped
            // package tag data.
            action = new com.thingmagic.Gen2.WriteTag(new com.thingmagic.Gen2.TagData(wtag.Epc.Epc()));
        }
        return action;
    }

    @SneakyThrows
    private void Convert_Type(com.thingmagic.ReaderException ex) {
        if (ex.getClass().getName().contains("ReaderCodeException")) {
            ReaderCodeException exx = (ReaderCodeException) ex;
            // The library code is kept twice: once mapped to a category by Get_ERROR and once raw
            // as the second argument. read__ later compares that raw code to decide whether to
            // reboot the module application.
            throw new OpFailedException(Get_ERROR(exx.getCode()),exx.getCode(),exx.getMessage());
        } else if (ex.getClass().getName().contains("ReaderCommException")) {
            // Library communication failures become CommunicationException with the port-operation
            // category, keeping the library message.
            throw new CommunicationException(ReaderException.ERROR.PORT_OP_EORROR, ex.getMessage());
        } else if (ex.getClass().getName().contains("ReaderParseException")) {
            // Parse failures discard the library message and carry the fixed text need_reset with
            // the communication-data category.
            throw new CommunicationException(ReaderException.ERROR.COMMUNICATION_DATA_EORROR, "need_reset");
        } else if (ex.getClass().getName().contains("ReaderFatalException")) {
            throw new SeriousException(ReaderException.ERROR.SERIOUS_EORROR, ex.getMessage());
        } else if (ex.getClass().getName().contains("ReaderException")) {
            // Reached for any remaining class whose name still contains ReaderException, such as
            // the base library type itself, and mapped to the undefined category.
            throw new ReaderException(ReaderException.ERROR.UNDEFINE_EORROR, ex.getMessage());
        }
    }

    // Maps a module status code to its error category.
    private ReaderException.ERROR Get_ERROR(int code) {
        // Codes not listed fall to the default. For example, 0x303 gives HARDWAREALERT, 0x301
        // gives COMMUNICATION_DATA, 0x40d (absent between 0x40c and 0x40e) gives UNDEFINE, and
        // 0x7f01 gives SERIOUS. Within the 0x3xx group, 0x300 and 0x301 count as communication
        // errors while 0x302 to 0x306 count as hardware alerts.
        switch (code) {
            case 0x100:
            case 0x101:
            case 0x102:
            case 0x103:
            case 0x104:
            case 0x105:
            case 0x106:
            case 0x109:
            case 0x10a:
            case 0x200:
            case 0x201:
            case 0x300:
            case 0x301:
                return ReaderException.ERROR.COMMUNICATION_DATA_EORROR;
            case 0x302:
            case 0x303:
            case 0x304:
            case 0x305:
            case 0x306:
                return ReaderException.ERROR.HARDWAREALERT_EORROR;
            case 0x400:
            case 0x401:
            case 0x402:
            case 0x403:
            case 0x404:
            case 0x405:
            case 0x406:
            case 0x407:
            case 0x408:
            case 0x409:
            case 0x40a:
            case 0x40b:
            case 0x40c:
            case 0x40e:
            case 0x40f:
            case 0x420:
            case 0x423:
            case 0x424:
            case 0x42b:
            case 0x42f:
            case 0x430:
                return ReaderException.ERROR.OPFAILED_EORROR;
            case 0x500:
            case 0x501:
            case 0x502:
            case 0x503:
            case 0x504:
            case 0x505:
                return ReaderException.ERROR.HARDWAREALERT_EORROR;
            case 0x600:
            case 0x601:
            case 0x602:
            case 0x603:
                return ReaderException.ERROR.TAG_EORROR;
            case 0x7f00:
            case 0x7f01:
                return ReaderException.ERROR.SERIOUS_EORROR;
            default:
                return ReaderException.ERROR.UNDEFINE_EORROR;
        }
    }

    @SneakyThrows
    @Override
    public TagReadData[] read__(long timeout) {
        // Stays null and is returned as null only when the conversion below finds no matching
        // exception name and therefore does not throw.
        TagReadData[] tagdata = null;
        try {
            // Blocks in the library for up to timeout, then copies each result into a same-sized
            // package array, so an empty read yields an empty array rather than null.
            com.thingmagic.TagReadData[] atagdata = tmReader.read(timeout);
            tagdata = new TagReadData[atagdata.length];
            for (int i = 0; i < atagdata.length; i++) {
                tagdata[i] = Convert_Type(atagdata[i]);
            }
        } catch (com.thingmagic.ReaderException ex) {
            // The converted exception is caught here, not allowed to propagate, so that it can be
            // inspected before it is rethrown unchanged.
            try {
                Convert_Type(ex);
            } catch (Exception ee) {
                // Only a package ReaderException whose internal code equals 0x505 or 0x101
                // triggers BootApp_ before the rethrow. If BootApp_ itself throws, that exception
                // replaces the original one.
                if (ee instanceof ReaderException && (((ReaderException) ee).GetInternalErrorCode() == 0x505 || ((ReaderException) ee).GetInternalErrorCode() == 0x101)) {
                    BootApp_();
                }
                throw ee;

            }
        }
        return tagdata;
    }

    @Override
    public void InitTag__(TagFilter filter, TagData tagData) {
        // A null filter is passed on as null. The tag data is converted unconditionally, so it
        // must not be null.
        com.thingmagic.TagFilter f = filter != null ? Convert_Type(filter) : null;
        com.thingmagic.TagData t = Convert_Type(tagData);
        try {
            // Any library failure is rethrown through Convert_Type. The method has no return
            // value, so a non-matching exception is silently dropped.
            tmReader.writeTag(f, t);
        } catch (com.thingmagic.ReaderException ex) {
            Convert_Type(ex);
        }
    }

    @Override
    public void LockTag__(TagFilter filter, TagLockAction lockAction) {
        // Same filter handling as InitTag__. The lock action goes through the exact-class-name
        // dispatch described at its converter.
        com.thingmagic.TagFilter f = filter != null ? Convert_Type(filter) : null;
        com.thingmagic.TagLockAction l = Convert_Type(lockAction);
        try {
            tmReader.lockTag(f, l);
        } catch (com.thingmagic.ReaderException ex) {
            Convert_Type(ex);
        }
    }

    @Override
    public short[] ReadTagMemWords__(TagFilter filter, Gen2.MemBankE bank, int wordAddress, int words) {
        com.thingmagic.TagFilter f = filter != null ? Convert_Type(filter) : null;
        // The bank must be one of the four mapped values. The module receives the ordinal of the
        // mapped library enum, which is its position in the library's declaration order, not a
        // value defined here.
        com.thingmagic.Gen2.Bank bank1 = BankToThingmagicMap.get(bank);
        try {
            return tmReader.readTagMemWords(f, bank1.ordinal(), wordAddress, words);
        } catch (com.thingmagic.ReaderException ex) {
            Convert_Type(ex);
            // Empty result returned only when Convert_Type recognised no exception name and
            // returned normally.
            return new short[0];
        }
    }

    @Override
    public <E extends Enum<E>> byte[] ReadTagMemBytes__(TagFilter filter, E bank, int byteAddress, int bytes) {
        com.thingmagic.TagFilter f = filter != null ? Convert_Type(filter) : null;
        // Defaults to the EPC bank. The default is replaced only when the generic bank argument is
        // a Gen2 MemBankE, so any other enum, ISO banks included, reads from the EPC bank's
        // ordinal.
        com.thingmagic.Gen2.Bank bank1 = com.thingmagic.Gen2.Bank.EPC;
        if (bank instanceof Gen2.MemBankE)
            bank1 = BankToThingmagicMap.get(bank);
        try {
            return tmReader.readTagMemBytes(f, bank1.ordinal(), byteAddress, bytes);
        } catch (com.thingmagic.ReaderException ex) {
            Convert_Type(ex);
            // Same fallback rule as the word read: the empty array appears only if no conversion
            // branch threw.
            return new byte[0];
        }
    }

    @Override
    public void WriteTagMemWords__(TagFilter filter, Gen2.MemBankE bank, int wordAddress, short[] data) {
        com.thingmagic.TagFilter f = filter != null ? Convert_Type(filter) : null;
        // As with word reads, the bank travels to the library as the ordinal of the mapped library
        // enum.
        com.thingmagic.Gen2.Bank bank1 = BankToThingmagicMap.get(bank);
        try {
            tmReader.writeTagMemWords(f, bank1.ordinal(), wordAddress, data);
        } catch (com.thingmagic.ReaderException ex) {
            Convert_Type(ex);
        }
    }

    @Override
    public <E extends Enum<E>> void WriteTagMemBytes__(TagFilter filter, E bank, int byteAddress, byte[] data) {
        com.thingmagic.TagFilter f = filter != null ? Convert_Type(filter) : null;
        // Same EPC-bank default as ReadTagMemBytes__ whenever the enum is not a Gen2 MemBankE.
        com.thingmagic.Gen2.Bank bank1 = com.thingmagic.Gen2.Bank.EPC;
        if (bank instanceof Gen2.MemBankE)
            bank1 = BankToThingmagicMap.get(bank);
        try {
            tmReader.writeTagMemBytes(f, bank1.ordinal(), byteAddress, data);
        } catch (com.thingmagic.ReaderException ex) {
            Convert_Type(ex);
        }
    }

    @Override
    public void addDataListener(DataListener listener) {
        // Adds to the base class's DataListeners collection. Nothing in this class calls those
        // listeners; tag data is published on eso instead.
        DataListeners.add(listener);
    }

    @Override
    public void removeDataListener(DataListener listener) {
        DataListeners.remove(listener);
    }

    private void InitParams() {
        // The table is emptied first, then rebuilt in this order. Each addParam receives a name, a
        // value class, an initial value, a flag and an action. The flag is true for every entry
        // with a SettingAction, and for WriteMode, and false for every ReadOnlyAction entry. Each
        // Get receives an object and returns it as the fallback when the module call fails without
        // a rethrow.
        paramClear();
        // Starts from Boolean.FALSE. Both directions pass the Boolean straight to the library path
        // of the same name.
        addParam(ParamNames.Reader_Antenna_CheckPort, Boolean.class, Boolean.FALSE, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return (Boolean) tmReader.paramGet(ParamNames.Reader_Antenna_CheckPort);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    // Returns the value Get was handed, so a failed read leaves the caller with
                    // the existing value rather than null, in the cases where Convert_Type does
                    // not rethrow.
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_Antenna_CheckPort, (Boolean) value);
                    return value;
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return value;
                }
            }
        });
        // Read-only: ReadOnlyAction supplies only Get, and the flag is false. Unlike most Gets,
        // this one returns null rather than its argument when the read fails without a rethrow.
        addParam(ParamNames.Reader_Antenna_ConnectedPortList, int[].class, null, false, new ReadOnlyAction() {
            @Override
            public Object Get(Object obj) {
                int[] v = null;
                try {
                    v = (int[]) tmReader.paramGet(ParamNames.Reader_Antenna_ConnectedPortList);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return v;
            }
        });
        // Same shape as the connected-port list: the library's int array is returned as-is, or
        // null after an unrethrown failure.
        addParam(ParamNames.Reader_Antenna_PortList, int[].class, null, false, new ReadOnlyAction() {
            @Override
            public Object Get(Object obj) {
                int[] v = null;
                try {
                    v = (int[]) tmReader.paramGet(ParamNames.Reader_Antenna_PortList);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return v;
            }
        });
        // Passwords cross the boundary by numeric value only: the library Password's value becomes
        // a Gen2Password, and on Set the Gen2Password's field is wrapped in a new library
        // Password.
        addParam(ParamNames.Reader_Gen2_AccessPassword, Password.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                Gen2.Gen2Password g = null;
                com.thingmagic.Gen2.Password v = null;
                try {
                    v = (com.thingmagic.Gen2.Password) tmReader.paramGet(ParamNames.Reader_Gen2_AccessPassword);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                // After a failed read that did not rethrow, v stays null and the method returns
                // null instead of a password object.
                if (v != null)
                    g = new Gen2.Gen2Password(v.value);
                return g;
            }

            @Override
            public Object Set(Object value) {
                try {
                    Gen2.Gen2Password gen2Password = (Gen2.Gen2Password) value;
                    com.thingmagic.Gen2.Password v = new com.thingmagic.Gen2.Password(gen2Password.password);
                    tmReader.paramSet(ParamNames.Reader_Gen2_AccessPassword, v);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // Stored as a primitive int, so an unrethrown failure yields 0 rather than the argument or
        // null.
        addParam(ParamNames.Reader_Gen2_BLF, Integer.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                int v = 0;
                try {
                    v = (int) tmReader.paramGet(ParamNames.Reader_Gen2_BLF);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return v;
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_Gen2_BLF, (Integer) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // Dynamic and static Q are told apart by library subtype. Dynamic carries no number;
        // static carries its initialQ across in both directions.
        addParam(ParamNames.Reader_Gen2_Q, Gen2.Q.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                com.thingmagic.Gen2.Q v = null;
                try {
                    v = (com.thingmagic.Gen2.Q) tmReader.paramGet(ParamNames.Reader_Gen2_Q);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                Gen2.Q q;
                // Any result that is not DynamicQ is cast to StaticQ, so this branch relies on the
                // library returning one of those two subtypes.
                if (v instanceof com.thingmagic.Gen2.DynamicQ) {
                    q = new Gen2.DynamicQ();
                } else {//静态Q值
                    com.thingmagic.Gen2.StaticQ staticQ = (com.thingmagic.Gen2.StaticQ) v;
                    q = new Gen2.StaticQ(staticQ.initialQ);
                }
                return q;
            }

            @Override
            public Object Set(Object value) {
                try {
                    com.thingmagic.Gen2.Q q;
                    // Every value that is not Gen2.DynamicQ is cast to Gen2.StaticQ, so the Set
                    // side relies on the same two-subtype rule as Get.
                    if (value instanceof Gen2.DynamicQ) {
                        q = new com.thingmagic.Gen2.DynamicQ();
                        tmReader.paramSet(ParamNames.Reader_Gen2_Q, q);
                    } else {
                        q = new com.thingmagic.Gen2.StaticQ(((Gen2.StaticQ) value).initialQ);
                        tmReader.paramSet(ParamNames.Reader_Gen2_Q, q);
                    }
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // Translated through the Tari map pair. A library Tari missing from TariToModuleMap comes
        // back as null.
        addParam(ParamNames.Reader_Gen2_Tari, Gen2.TariE.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                com.thingmagic.Gen2.Tari v = null;
                try {
                    v = (com.thingmagic.Gen2.Tari) tmReader.paramGet(ParamNames.Reader_Gen2_Tari);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                // A null v after an unrethrown failure looks up a null key, which returns null
                // from the HashMap.
                return TariToModuleMap.get(v);
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_Gen2_Tari, TariToThingmagicMap.get(((Gen2.TariE) value)));
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // Session values go through SessionToModuleMap and SessionToThingmagicMap, so S0 to S3
        // correspond to Session0 to Session3.
        addParam(ParamNames.Reader_Gen2_Session, Gen2.SessionE.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                com.thingmagic.Gen2.Session v = null;
                try {
                    v = (com.thingmagic.Gen2.Session) tmReader.paramGet(ParamNames.Reader_Gen2_Session);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return SessionToModuleMap.get(v);
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_Gen2_Session, SessionToThingmagicMap.get((Gen2.SessionE) value));
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // Encoding uses the same map-pair pattern: FM0, M2, M4 and M8 correspond one to one.
        addParam(ParamNames.Reader_Gen2_TagEncoding, Gen2.TagEncodingE.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                com.thingmagic.Gen2.TagEncoding v = null;
                try {
                    v = (com.thingmagic.Gen2.TagEncoding) tmReader.paramGet(ParamNames.Reader_Gen2_TagEncoding);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return TagEncodingToModuleMap.get(v);
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_Gen2_TagEncoding, TagEncodingToThingmagicMap.get((Gen2.TagEncodingE) value));
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // Target values A, AB, B and BA correspond one to one through the map pair.
        addParam(ParamNames.Reader_Gen2_Target, Gen2.TargetE.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                com.thingmagic.Gen2.Target v = null;
                try {
                    v = (com.thingmagic.Gen2.Target) tmReader.paramGet(ParamNames.Reader_Gen2_Target);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return TargetToModuleMap.get(v);
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_Gen2_Target, TargetToThingmagicMap.get((Gen2.TargetE) value));
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // Initial value WORD_ONLY, and no action is attached, so this entry has no module call
        // behind it in this class.
        addParam(ParamNames.Reader_Gen2_WriteMode, Gen2.WriteModeE.class, Gen2.WriteModeE.WORD_ONLY, true, null);
        // Power-save passes the Boolean straight through. The initial value is null rather than
        // FALSE, unlike the antenna check-port entry.
        addParam(ParamNames.Reader_Radio_EnablePowerSave, Boolean.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return (Boolean) tmReader.paramGet(ParamNames.Reader_Radio_EnablePowerSave);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_Radio_EnablePowerSave, (Boolean) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // The two-dimensional per-port read-power table is passed to and from the library without
        // conversion; its inner layout is defined by the library.
        addParam(ParamNames.Reader_Radio_PortReadPowerList, int[][].class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return (int[][]) tmReader.paramGet(ParamNames.Reader_Radio_PortReadPowerList);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_Radio_PortReadPowerList, (int[][]) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // Write-power table handled like the read-power table, except that Get returns null rather
        // than its argument after an unrethrown failure.
        addParam(ParamNames.Reader_Radio_PortWritePowerList, int[][].class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                int[][] v = null;
                try {
                    v = (int[][]) tmReader.paramGet(ParamNames.Reader_Radio_PortWritePowerList);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return v;
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_Radio_PortWritePowerList, (int[][]) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // Per-antenna read and write powers as AntPower objects. The GPIO-switched handling below
        // adjusts both directions for modules that expose fewer ports than the device has
        // antennas.
        addParam(ParamNames.Reader_Radio_PortPowerList, AntPower[].class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                AntPower[] v = null;
                try {
                    v = (AntPower[]) tmReader.paramGet(ParamNames.Reader_Radio_PortPowerList);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                // With two GPIO-switched antennas the module reports a single port. Slot 1 is
                // filled with a copy of slot 0's powers labelled as antenna 2, so v[0] stays
                // antenna 1.
                if (hwdtls_.isGpioCants && hwdtls_.GpioCants == 2) {
                    v[1] = new AntPower(2, v[0].readpower, v[0].writepower);
                }
                return v;
            }

            @Override
            public Object Set(Object value) {
                try {

                    // With GPIO-switched antennas only the first entry is sent, since the module
                    // drives a single port; any further entries the caller supplied are ignored.
                    if (hwdtls_.isGpioCants) {
                        AntPower[] antPowers = new AntPower[1];
                        antPowers[0] = ((AntPower[]) value)[0];
                        tmReader.paramSet(ParamNames.Reader_Radio_PortPowerList, antPowers);
                    } else
                        tmReader.paramSet(ParamNames.Reader_Radio_PortPowerList, (AntPower[]) (value));
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // Maximum and minimum radio power are read-only Integers fetched on each Get.
        addParam(ParamNames.Reader_Radio_PowerMax, Integer.class, null, false, new ReadOnlyAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return (Integer) tmReader.paramGet(ParamNames.Reader_Radio_PowerMax);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }
        });
        addParam(ParamNames.Reader_Radio_PowerMin, Integer.class, null, false, new ReadOnlyAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return (Integer) tmReader.paramGet(ParamNames.Reader_Radio_PowerMin);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }
        });
        // Temperature is returned uncast, so whatever object type the library produces reaches the
        // caller.
        addParam(ParamNames.Reader_Radio_Temperature, Integer.class, null, false, new ReadOnlyAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.Reader_Radio_Temperature);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }
        });
        // Read power and write power are single Integers passed straight through in both
        // directions.
        addParam(ParamNames.Reader_Radio_ReadPower, Integer.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return (Integer) tmReader.paramGet(ParamNames.Reader_Radio_ReadPower);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_Radio_ReadPower, (Integer) (value));
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        addParam(ParamNames.Reader_Radio_WritePower, Integer.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return (Integer) tmReader.paramGet(ParamNames.Reader_Radio_WritePower);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_Radio_WritePower, (Integer) (value));
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // Get returns its argument and never queries the module, so the read plan is only as
        // current as the stored value. The initial value is an empty SimpleReadPlan.
        addParam(ParamNames.Reader_Read_Plan, ReadPlan.class, new SimpleReadPlan(), true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                return obj;
            }

            @Override
            public Object Set(Object value) {
                try {
                    // Four library constructor forms cover the combinations of filter TF() and
                    // operation TOP() being null. For example, a plan with a filter but no
                    // operation uses the ants, protocol, filter and weight form, while a plan with
                    // neither drops the weight entirely.
                    if (value instanceof SimpleReadPlan) {
                        SimpleReadPlan v = (SimpleReadPlan) value;

                        com.thingmagic.SimpleReadPlan u = null;
                        if (v.TF() == null) {
                            if (v.TOP() == null) {
                                u = new com.thingmagic.SimpleReadPlan(v.Ants(), TagProtocolToThingmagicMap.get(v.TagProtocol()));
                            } else {
                                // The filter slot is passed as an explicit null when only a tag
                                // operation is present.
                                u = new com.thingmagic.SimpleReadPlan(v.Ants(), TagProtocolToThingmagicMap.get(v.TagProtocol()), null, Convert_Type(v.TOP()), v.weight);
                            }
                        } else {
                            if (v.TOP() == null) {
                                u = new com.thingmagic.SimpleReadPlan(v.Ants(), TagProtocolToThingmagicMap.get(v.TagProtocol()), Convert_Type(v.TF()), v.weight);
                            } else {
                                u = new com.thingmagic.SimpleReadPlan(v.Ants(), TagProtocolToThingmagicMap.get(v.TagProtocol()), Convert_Type(v.TF()), Convert_Type(v.TOP()), v.weight);
                            }
                        }
                        tmReader.paramSet(ParamNames.Reader_Read_Plan, u);
                    } else {
                        // Any plan that is not a SimpleReadPlan is cast to MultiReadPlan, so other
                        // ReadPlan types throw ClassCastException here.
                        MultiReadPlan multiReadPlan = ((MultiReadPlan) value);
                        int len = multiReadPlan.Length();
                        com.thingmagic.SimpleReadPlan[] rlp = new com.thingmagic.SimpleReadPlan[len];

                        // Each sub-plan is converted with the same four-way rule as a simple plan.
                        // The converted plans are collected in order and wrapped in one library
                        // MultiReadPlan; a zero-length plan yields an empty array.
                        for (int i = 0; i < len; i++) {
                            if (multiReadPlan.getSRPlan(i).TF() == null) {
                                if (multiReadPlan.getSRPlan(i).TOP() == null) {
                                    rlp[i] = new com.thingmagic.SimpleReadPlan(multiReadPlan.getSRPlan(i).Ants(), TagProtocolToThingmagicMap.get(multiReadPlan.getSRPlan(i).TagProtocol()));
                                } else {
                                    rlp[i] = new com.thingmagic.SimpleReadPlan(multiReadPlan.getSRPlan(i).Ants(), TagProtocolToThingmagicMap.get(multiReadPlan.getSRPlan(i).TagProtocol()), null, Convert_Type(multiReadPlan.getSRPlan(i).TOP()), multiReadPlan.getSRPlan(i).weight);
                                }
                            } else {
                                if (multiReadPlan.getSRPlan(i).TOP() == null) {
                                    rlp[i] = new com.thingmagic.SimpleReadPlan(multiReadPlan.getSRPlan(i).Ants(), TagProtocolToThingmagicMap.get(multiReadPlan.getSRPlan(i).TagProtocol()),
                                            Convert_Type(multiReadPlan.getSRPlan(i).TF()), multiReadPlan.getSRPlan(i).weight);
                                } else {
                                    rlp[i] = new com.thingmagic.SimpleReadPlan(multiReadPlan.getSRPlan(i).Ants(), TagProtocolToThingmagicMap.get(multiReadPlan.getSRPlan(i).TagProtocol()),
                                            Convert_Type(multiReadPlan.getSRPlan(i).TF()), Convert_Type(multiReadPlan.getSRPlan(i).TOP()),
                                            multiReadPlan.getSRPlan(i).weight);
                                }
                            }
                        }
                        tmReader.paramSet(ParamNames.Reader_Read_Plan, new com.thingmagic.MultiReadPlan(rlp));
                    }
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;

            }
        });
        // Hop table frequencies as an int array, passed through unchanged. Their units are defined
        // by the library.
        addParam(ParamNames.Reader_Region_HopTable, int[].class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return (int[]) tmReader.paramGet(ParamNames.Reader_Region_HopTable);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_Region_HopTable, (int[]) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // Region is read as a library Region and mapped back. EU, EU2 and EU3 become Europe1 to
        // Europe3, and PRC and PRC2 become China and China2.
        addParam(ParamNames.Reader_Region_Id, Region.RegionE.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    com.thingmagic.Reader.Region da = (com.thingmagic.Reader.Region) tmReader.paramGet(ParamNames.Reader_Region_Id);
                    return RegionToModuleMap.get(da);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    // The package region is translated before sending. A region absent from
                    // RegionToThingmagicMap is sent as null.
                    Region.RegionE region = (Region.RegionE) value;
                    tmReader.paramSet(ParamNames.Reader_Region_Id, RegionToThingmagicMap.get(region));
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        addParam(ParamNames.Reader_Tagop_Antenna, Integer.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return (Integer) tmReader.paramGet(ParamNames.Reader_Tagop_Antenna);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    // On GPIO-switched devices the antenna is chosen by driving pins 1 and 2
                    // instead of changing module ports. Value 1 gives pin 1 low and pin 2 high, 2
                    // gives high and low, 3 gives both high, and 4 gives both low.
                    if (hwdtls_.isGpioCants) {
                        GPioPin[] gPioPins = new GPioPin[2];
                        if ((Integer) value == 1) {
                            gPioPins[0] = new GPioPin(1, false);
                            gPioPins[1] = new GPioPin(2, true);
                        } else if ((Integer) value == 2) {
                            gPioPins[0] = new GPioPin(1, true);
                            gPioPins[1] = new GPioPin(2, false);
                        } else if ((Integer) value == 3) {
                            gPioPins[0] = new GPioPin(1, true);
                            gPioPins[1] = new GPioPin(2, true);
                        } else if ((Integer) value == 4) {
                            gPioPins[0] = new GPioPin(1, false);
                            gPioPins[1] = new GPioPin(2, false);
                        }
                        // Pins are driven before the module antenna is set, and the module is then
                        // always told antenna 1 because it has only one physical port in this
                        // mode.
                        GPOSet__(gPioPins);
                        tmReader.paramSet(ParamNames.Reader_Tagop_Antenna, 1);
                    } else
                        tmReader.paramSet(ParamNames.Reader_Tagop_Antenna, (Integer) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // Protocol is translated with the TagProtocol map pair. Only Gen2 and ISO18000_6B are
        // mapped, so any other protocol becomes null.
        addParam(ParamNames.Reader_Tagop_Protocol, TagProtocol.TagProtocolE.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    com.thingmagic.TagProtocol tagProtocol = (com.thingmagic.TagProtocol) tmReader.paramGet(ParamNames.Reader_Tagop_Protocol);
                    return TagProtocolToModuleMap.get(tagProtocol);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_Tagop_Protocol, TagProtocolToThingmagicMap.get((TagProtocol.TagProtocolE) value));
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // Software and hardware versions are read-only strings fetched from the module on each
        // Get.
        addParam(ParamNames.Reader_Version_Software, String.class, null, false, new ReadOnlyAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return (String) tmReader.paramGet(ParamNames.Reader_Version_Software);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }
        });
        addParam(ParamNames.Reader_Version_Hardware, String.class, null, false, new ReadOnlyAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return (String) tmReader.paramGet(ParamNames.Reader_Version_Hardware);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }
        });
        // Returns the library's TagProtocol array without translating it to package enums, unlike
        // the single tag-op protocol entry.
        addParam(ParamNames.Reader_Version_SupportedProtocols, com.thingmagic.TagProtocol[].class, null, false, new ReadOnlyAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return (com.thingmagic.TagProtocol[]) tmReader.paramGet(ParamNames.Reader_Version_SupportedProtocols);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }
        });
        // Initial value 1000. Set passes the Object through without a cast, so its type is
        // whatever the caller supplied.
        addParam(ParamNames.Reader_CommandTimeout, Integer.class, 1000, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.Reader_CommandTimeout);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_CommandTimeout, value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // Transport timeout starts at 100 and is handled exactly like the command timeout.
        addParam(ParamNames.Reader_TransportTimeout, Integer.class, 100, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.Reader_TransportTimeout);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_TransportTimeout, value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });

        // This and every following InitMode entry are String-typed. Get returns the library's raw
        // result and Set casts to String before sending, so a non-String value throws
        // ClassCastException before any module call.
        addParam(ParamNames.InitMode_APP_SIGN, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_APP_SIGN);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_APP_SIGN, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        addParam(ParamNames.InitMode_WORK_MODE, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_WORK_MODE);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_WORK_MODE, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        addParam(ParamNames.InitMode_TIMEOUT, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_TIMEOUT);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_TIMEOUT, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        addParam(ParamNames.InitMode_SELECT_OPTION, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_SELECT_OPTION);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_SELECT_OPTION, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        addParam(ParamNames.InitMode_SELECT_ADDRESS, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_SELECT_ADDRESS);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_SELECT_ADDRESS, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        addParam(ParamNames.InitMode_SELECT_LENGTH, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_SELECT_LENGTH);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_SELECT_LENGTH, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        addParam(ParamNames.InitMode_SELECT_FILTER_DATA, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_SELECT_FILTER_DATA);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_SELECT_FILTER_DATA, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        addParam(ParamNames.InitMode_RFU, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_RFU);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_RFU, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        addParam(ParamNames.InitMode_POWER, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_POWER);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_POWER, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });

        // Region in this InitMode group is a plain string, unlike the Reader_Region_Id entry,
        // which converts through RegionE.
        addParam(ParamNames.InitMode_REGION, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_REGION);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_REGION, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });

        addParam(ParamNames.InitMode_RFU2, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_RFU2);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_RFU2, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });

        addParam(ParamNames.InitMode_FREQUENCY, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_FREQUENCY);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_FREQUENCY, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });

        addParam(ParamNames.InitMode_HIGH_RSSI, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_HIGH_RSSI);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_HIGH_RSSI, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });

        // Session and target in the InitMode group are strings passed through, distinct from the
        // runtime Gen2 session and target entries, which use the enum maps.
        addParam(ParamNames.InitMode_SESSION, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_SESSION);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_SESSION, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });

        addParam(ParamNames.InitMode_TARGET, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_TARGET);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_TARGET, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });

        addParam(ParamNames.InitMode_SENDTIME, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_SENDTIME);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_SENDTIME, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });

        // The Q value here is a string, so none of the DynamicQ or StaticQ conversion used by the
        // Gen2 Q entries applies.
        addParam(ParamNames.InitMode_Q_VALUE, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_Q_VALUE);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_Q_VALUE, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        addParam(ParamNames.InitMode_READ_BANK, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_READ_BANK);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_READ_BANK, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        addParam(ParamNames.InitMode_READ_ADDRESS, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_READ_ADDRESS);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_READ_ADDRESS, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        addParam(ParamNames.InitMode_READ_LENGTH, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_READ_LENGTH);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_READ_LENGTH, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // The read password is sent as a string, unlike the Gen2 access password entry, which
        // wraps a numeric value.
        addParam(ParamNames.InitMode_READ_PASSWORD, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_READ_PASSWORD);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_READ_PASSWORD, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        addParam(ParamNames.InitMode_READ_MODE, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_READ_MODE);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_READ_MODE, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        addParam(ParamNames.InitMode_BLUE_NAME, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_BLUE_NAME);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_BLUE_NAME, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // Last of the String-typed InitMode group; the persistent Perma entries that follow
        // convert some values.
        addParam(ParamNames.InitMode_XBCUSTOM, String.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.InitMode_XBCUSTOM);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.InitMode_XBCUSTOM, (String) value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        addParam(ParamNames.Reader_Perma_Radio_PortPowerList, AntPower[].class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                // Read side of the persistent power list; the GPIO copy below mirrors the runtime
                // Get.
                AntPower[] v = null;
                try {
                    v = (AntPower[]) tmReader.paramGet(ParamNames.Reader_Perma_Radio_PortPowerList);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                // This applies the same antenna-2 copy as the runtime power list.
                if (hwdtls_.isGpioCants && hwdtls_.GpioCants == 2) {
                    v[1] = new AntPower(2, v[0].readpower, v[0].writepower);
                }
                return v;
            }

            @Override
            public Object Set(Object value) {
                try {
                    // A null value is forwarded as null. Otherwise each antenna becomes three
                    // shorts: read power, write power and a trailing zero. Two antennas with
                    // powers 3000/2500 and 2800/2600 become [3000, 2500, 0, 2800, 2600, 0], of
                    // length 6.
                    if (value == null) {
                        tmReader.paramSet(ParamNames.Reader_Perma_Radio_PortPowerList, value);
                    } else {
                        AntPower[] antPower = (AntPower[]) value;
                        short[] sht = new short[antPower.length * 3];
                        for (int i = 0, j = 0; i < antPower.length; i++) {
                            // Narrowing to short keeps only the low 16 bits, so powers outside the
                            // short range wrap.
                            sht[j++] = ((short) antPower[i].readpower);
                            sht[j++] = ((short) antPower[i].writepower);
                            sht[j++] = 0;
                        }
                        tmReader.paramSet(ParamNames.Reader_Perma_Radio_PortPowerList, sht);
                    }
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // After a read failure that Convert_Type does not rethrow, Get returns -1 rather than its
        // argument.
        addParam(ParamNames.Reader_Perma_WorkProfile, Integer.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.Reader_Perma_WorkProfile);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return -1;
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_Perma_WorkProfile, value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // Persistent hop table and hop time are passed through without conversion in both
        // directions.
        addParam(ParamNames.Reader_Perma_Region_HopTable, int[].class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.Reader_Perma_Region_HopTable);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_Perma_Region_HopTable, value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        addParam(ParamNames.Reader_Perma_Region_HopTime, Integer.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.Reader_Perma_Region_HopTime);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_Perma_Region_HopTime, value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        addParam(ParamNames.Reader_Perma_Antenna_CheckPort, Boolean.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                boolean b = false;
                try {
                    // The stored integer is read as a flag: 0x5a or 0 gives false and anything
                    // else gives true, so a stored 1 reads back as true.
                    int i = (int) tmReader.paramGet(ParamNames.Reader_Perma_Antenna_CheckPort);
                    if (i == 0x5a || i == 0) b = false;
                    else
                        b = true;
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
                return b;
            }

            @Override
            public Object Set(Object value) {
                try {
                    int i = 0;
                    // Only an explicit true writes 1. Both false and null write 0.
                    if (value != null && (boolean) value) i = 1;
                    tmReader.paramSet(ParamNames.Reader_Perma_Antenna_CheckPort, i);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        addParam(ParamNames.Reader_Perma_Gen2_Millerm, Integer.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.Reader_Perma_Gen2_Millerm);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_Perma_Gen2_Millerm, value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        addParam(ParamNames.Reader_Perma_Gen2_Q, Gen2.Q.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    // 0x5a or -1 reads back as dynamic Q; any other integer becomes a static Q
                    // with that initial value, so a stored 4 returns StaticQ(4).
                    int i = (int) tmReader.paramGet(ParamNames.Reader_Perma_Gen2_Q);
                    if (i == 0x5a || i == -1) {
                        return new Gen2.DynamicQ();    //动态Q
                    } else {
                        return new Gen2.StaticQ(i);       //设置Q
                    }
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return obj;
            }

            @Override
            public Object Set(Object value) {
                try {
                    if (value == null) {
                        tmReader.paramSet(ParamNames.Reader_Perma_Gen2_Q, value);
                    } else {
                        int a;
                        // Dynamic Q is stored as -1 and static Q as its initialQ. Setting
                        // StaticQ(4) therefore writes 4, which the Get above turns back into
                        // StaticQ(4).
                        if (value instanceof Gen2.DynamicQ) a = -1;
                        else
                            a = ((Gen2.StaticQ) value).initialQ;
                        tmReader.paramSet(ParamNames.Reader_Perma_Gen2_Q, a);
                    }
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // Unlike the runtime session entry, both directions pass values through unconverted, so
        // Get returns whatever object the library produces for this path.
        addParam(ParamNames.Reader_Perma_Gen2_Session, Gen2.SessionE.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.Reader_Perma_Gen2_Session);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_Perma_Gen2_Session, value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // Persistent target uses the same unconverted pass-through as the persistent session.
        addParam(ParamNames.Reader_Perma_Gen2_Target, Gen2.TargetE.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.Reader_Perma_Gen2_Target);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_Perma_Gen2_Target, value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // Persistent region is also passed through unconverted, without RegionToThingmagicMap or
        // RegionToModuleMap.
        addParam(ParamNames.Reader_Perma_Region_Id, Region.RegionE.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                try {
                    return tmReader.paramGet(ParamNames.Reader_Perma_Region_Id);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                    return obj;
                }
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_Perma_Region_Id, value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
        // Get returns its argument without a module call; only Set sends the value to the reset
        // path.
        addParam(ParamNames.Reader_Perma_reset, Boolean.class, null, true, new SettingAction() {
            @Override
            public Object Get(Object obj) {
                return obj;
            }

            @Override
            public Object Set(Object value) {
                try {
                    tmReader.paramSet(ParamNames.Reader_Perma_reset, value);
                } catch (com.thingmagic.ReaderException e) {
                    Convert_Type(e);
                }
                return value;
            }
        });
    }

    /**
     * Fills every forward map and then its reverse, then builds the parameter table last. The
     * parameter actions look these maps up whenever they run, and they need tmReader, which stays
     * null until InitMrdr.
     */
    public ThingMagicReader() {
        super();

        DivideRatioToThingmagicMap = new HashMap<>();
        DivideRatioToThingmagicMap.put(Gen2.DivideRatioE.DR64_3, com.thingmagic.Gen2.DivideRatio.DR64_3);
        DivideRatioToThingmagicMap.put(Gen2.DivideRatioE.DR8, com.thingmagic.Gen2.DivideRatio.DR8);

        BankToThingmagicMap = new HashMap<>();
        BankToThingmagicMap.put(Gen2.MemBankE.EPC, com.thingmagic.Gen2.Bank.EPC);
        BankToThingmagicMap.put(Gen2.MemBankE.RESERVED, com.thingmagic.Gen2.Bank.RESERVED);
        BankToThingmagicMap.put(Gen2.MemBankE.TID, com.thingmagic.Gen2.Bank.TID);
        BankToThingmagicMap.put(Gen2.MemBankE.USER, com.thingmagic.Gen2.Bank.USER);

        SessionToThingmagicMap = new HashMap<>();
        SessionToThingmagicMap.put(Gen2.SessionE.Session0, com.thingmagic.Gen2.Session.S0);
        SessionToThingmagicMap.put(Gen2.SessionE.Session1, com.thingmagic.Gen2.Session.S1);
        SessionToThingmagicMap.put(Gen2.SessionE.Session2, com.thingmagic.Gen2.Session.S2);
        SessionToThingmagicMap.put(Gen2.SessionE.Session3, com.thingmagic.Gen2.Session.S3);

        TagEncodingToThingmagicMap = new HashMap<>();
        TagEncodingToThingmagicMap.put(Gen2.TagEncodingE.FM0, com.thingmagic.Gen2.TagEncoding.FM0);
        TagEncodingToThingmagicMap.put(Gen2.TagEncodingE.M2, com.thingmagic.Gen2.TagEncoding.M2);
        TagEncodingToThingmagicMap.put(Gen2.TagEncodingE.M4, com.thingmagic.Gen2.TagEncoding.M4);
        TagEncodingToThingmagicMap.put(Gen2.TagEncodingE.M8, com.thingmagic.Gen2.TagEncoding.M8);

        TargetToThingmagicMap = new HashMap<>();
        TargetToThingmagicMap.put(Gen2.TargetE.A, com.thingmagic.Gen2.Target.A);
        TargetToThingmagicMap.put(Gen2.TargetE.AB, com.thingmagic.Gen2.Target.AB);
        TargetToThingmagicMap.put(Gen2.TargetE.B, com.thingmagic.Gen2.Target.B);
        TargetToThingmagicMap.put(Gen2.TargetE.BA, com.thingmagic.Gen2.Target.BA);

        WriteModeToThingmagicMap = new HashMap<>();
        WriteModeToThingmagicMap.put(Gen2.WriteModeE.BLOCK_ONLY, com.thingmagic.Gen2.WriteMode.BLOCK_ONLY);
        WriteModeToThingmagicMap.put(Gen2.WriteModeE.WORD_ONLY, com.thingmagic.Gen2.WriteMode.WORD_ONLY);

        RegionToThingmagicMap = new HashMap<>();
        // Nine regions are mapped. A package RegionE outside these nine has no library counterpart
        // here.
        RegionToThingmagicMap.put(Region.RegionE.China, com.thingmagic.Reader.Region.PRC);
        RegionToThingmagicMap.put(Region.RegionE.Europe1, com.thingmagic.Reader.Region.EU);
        RegionToThingmagicMap.put(Region.RegionE.Europe2, com.thingmagic.Reader.Region.EU2);
        RegionToThingmagicMap.put(Region.RegionE.Europe3, com.thingmagic.Reader.Region.EU3);
        RegionToThingmagicMap.put(Region.RegionE.Korea, com.thingmagic.Reader.Region.KR);
        RegionToThingmagicMap.put(Region.RegionE.NA, com.thingmagic.Reader.Region.NA);
        RegionToThingmagicMap.put(Region.RegionE.IN, com.thingmagic.Reader.Region.IN);
        RegionToThingmagicMap.put(Region.RegionE.China2, com.thingmagic.Reader.Region.PRC2);
        RegionToThingmagicMap.put(Region.RegionE.OPEN, com.thingmagic.Reader.Region.OPEN);

        TagProtocolToThingmagicMap = new HashMap<>();
        TagProtocolToThingmagicMap.put(TagProtocol.TagProtocolE.Gen2, com.thingmagic.TagProtocol.GEN2);
        TagProtocolToThingmagicMap.put(TagProtocol.TagProtocolE.ISO18000_6B, com.thingmagic.TagProtocol.ISO180006B);

        TariToThingmagicMap = new HashMap<>();
        TariToThingmagicMap.put(Gen2.TariE.TARI_12_5US, com.thingmagic.Gen2.Tari.TARI_12_5US);
        TariToThingmagicMap.put(Gen2.TariE.TARI_25US, com.thingmagic.Gen2.Tari.TARI_25US);
        TariToThingmagicMap.put(Gen2.TariE.TARI_6_25US, com.thingmagic.Gen2.Tari.TARI_6_25US);

        // The reverse maps are created together and filled below with the swapped pairs of the
        // forward maps.
        DivideRatioToModuleMap = new HashMap<>();
        BankToModuleMap = new HashMap<>();
        SessionToModuleMap = new HashMap<>();
        TagEncodingToModuleMap = new HashMap<>();
        TargetToModuleMap = new HashMap<>();
        WriteModeToModuleMap = new HashMap<>();
        RegionToModuleMap = new HashMap<>();
        TagProtocolToModuleMap = new HashMap<>();
        TariToModuleMap = new HashMap<>();

        DivideRatioToModuleMap.put(com.thingmagic.Gen2.DivideRatio.DR64_3, Gen2.DivideRatioE.DR64_3);
        DivideRatioToModuleMap.put(com.thingmagic.Gen2.DivideRatio.DR8, Gen2.DivideRatioE.DR8);

        BankToModuleMap.put(com.thingmagic.Gen2.Bank.EPC, Gen2.MemBankE.EPC);
        BankToModuleMap.put(com.thingmagic.Gen2.Bank.RESERVED, Gen2.MemBankE.RESERVED);
        BankToModuleMap.put(com.thingmagic.Gen2.Bank.TID, Gen2.MemBankE.TID);
        BankToModuleMap.put(com.thingmagic.Gen2.Bank.USER, Gen2.MemBankE.USER);

        SessionToModuleMap.put(com.thingmagic.Gen2.Session.S0, Gen2.SessionE.Session0);
        SessionToModuleMap.put(com.thingmagic.Gen2.Session.S1, Gen2.SessionE.Session1);
        SessionToModuleMap.put(com.thingmagic.Gen2.Session.S2, Gen2.SessionE.Session2);
        SessionToModuleMap.put(com.thingmagic.Gen2.Session.S3, Gen2.SessionE.Session3);

        TagEncodingToModuleMap.put(com.thingmagic.Gen2.TagEncoding.FM0, Gen2.TagEncodingE.FM0);
        TagEncodingToModuleMap.put(com.thingmagic.Gen2.TagEncoding.M2, Gen2.TagEncodingE.M2);
        TagEncodingToModuleMap.put(com.thingmagic.Gen2.TagEncoding.M4, Gen2.TagEncodingE.M4);
        TagEncodingToModuleMap.put(com.thingmagic.Gen2.TagEncoding.M8, Gen2.TagEncodingE.M8);

        TargetToModuleMap.put(com.thingmagic.Gen2.Target.A, Gen2.TargetE.A);
        TargetToModuleMap.put(com.thingmagic.Gen2.Target.AB, Gen2.TargetE.AB);
        TargetToModuleMap.put(com.thingmagic.Gen2.Target.B, Gen2.TargetE.B);
        TargetToModuleMap.put(com.thingmagic.Gen2.Target.BA, Gen2.TargetE.BA);

        WriteModeToModuleMap.put(com.thingmagic.Gen2.WriteMode.BLOCK_ONLY, Gen2.WriteModeE.BLOCK_ONLY);
        WriteModeToModuleMap.put(com.thingmagic.Gen2.WriteMode.WORD_ONLY, Gen2.WriteModeE.WORD_ONLY);

        RegionToModuleMap.put(com.thingmagic.Reader.Region.EU, Region.RegionE.Europe1);
        RegionToModuleMap.put(com.thingmagic.Reader.Region.EU2, Region.RegionE.Europe2);
        RegionToModuleMap.put(com.thingmagic.Reader.Region.EU3, Region.RegionE.Europe3);
        RegionToModuleMap.put(com.thingmagic.Reader.Region.KR, Region.RegionE.Korea);
        RegionToModuleMap.put(com.thingmagic.Reader.Region.NA, Region.RegionE.NA);
        RegionToModuleMap.put(com.thingmagic.Reader.Region.PRC, Region.RegionE.China);
        RegionToModuleMap.put(com.thingmagic.Reader.Region.IN, Region.RegionE.IN);
        RegionToModuleMap.put(com.thingmagic.Reader.Region.OPEN, Region.RegionE.OPEN);
        RegionToModuleMap.put(com.thingmagic.Reader.Region.PRC2, Region.RegionE.China2);

        TagProtocolToModuleMap.put(com.thingmagic.TagProtocol.GEN2, TagProtocol.TagProtocolE.Gen2);
        TagProtocolToModuleMap.put(com.thingmagic.TagProtocol.ISO180006B, TagProtocol.TagProtocolE.ISO18000_6B);

        TariToModuleMap.put(com.thingmagic.Gen2.Tari.TARI_12_5US, Gen2.TariE.TARI_12_5US);
        TariToModuleMap.put(com.thingmagic.Gen2.Tari.TARI_25US, Gen2.TariE.TARI_25US);
        TariToModuleMap.put(com.thingmagic.Gen2.Tari.TARI_6_25US, Gen2.TariE.TARI_6_25US);

        // Rebuilds the parameter table for this instance. No action touches tmReader until a
        // caller actually reads or writes a parameter.
        InitParams();
    }

    @Override
    public void InitMrdr(ReaderType.ReaderTypeE readerType, com.drarilor.inf.Communication communication) {
        try {
            String adr = communication.Comm_GetAddr();
            int i = adr.toLowerCase().indexOf("com");
            int baudRate = 115200;
            if (i >= 0) {
                communication.Comm_SetParam("URI", "eapi:///" + adr);
                // The library reader is created from the communication object whose URI parameter
                // was just set, so the URI must be in place before this call.
                tmReader = com.thingmagic.Reader.create(communication, readerType);
                if (readerType == ReaderType.ReaderTypeE.M5E_NA7_ONEANTS) baudRate = 9600;
                tmReader.paramSet("/reader/baudRate", baudRate);
            } else if (readerType == ReaderType.ReaderTypeE.M45_FOURANTS) {
                communication.Comm_SetParam("URI", "tmr://" + adr + "/");
                tmReader = com.thingmagic.Reader.create(communication, readerType);
            } else {
                communication.Comm_SetParam("URI", "eapi:///" + adr);
                tmReader = com.thingmagic.Reader.create(communication, readerType);
            }
            // The listener is attached before connect, so events raised while connecting are also
            // translated. It handles three source types and ignores all others.
            tmReader.Eobject().addDataEventListener(new DataEventListener() {
                @Override
                public void fireCusEvent(DataEvent dataEvent) {
                    if (dataEvent.getSource().getClass() == SLBthReader.SLBTagsInvenInfo.class) {
                        SLBthReader.SLBTagsInvenInfo invenInfo = (SLBthReader.SLBTagsInvenInfo) dataEvent.getSource();
                        // Plain inventory is forwarded only when it holds at least one tag. Each
                        // entry gets antenna 1, read count 1 and time 0.
                        if (invenInfo.Count() > 0) {
                            TagReadData[] tagReadDatas = new TagReadData[invenInfo.Count()];
                            for (int j = 0; j < invenInfo.Count(); j++) {
                                SLBthReader.SLBTaginfo tagInfo = invenInfo.getTag(j);
                                try {
                                    // ReadOption 0 fills each slot from that tag's own EPC, RSSI,
                                    // frequency and embedded data. Otherwise every slot gets the
                                    // same inventory-level EPC and data, with RSSI and frequency
                                    // set to 0.
                                    if (invenInfo.ReadOption() == 0)
                                        tagReadDatas[j] = new TagReadData(tagInfo.EPC(), 1, 1, tagInfo.Rssi(), tagInfo.Frequency(), 0, tagInfo.EMD());
                                    else
                                        tagReadDatas[j] = new TagReadData(invenInfo.ReadEpc(), 1, 1, 0, 0, 0, invenInfo.ReadData());
                                } catch (ReaderException e) {
                                    // A failure while building any entry sends only its message as
                                    // an event and abandons the whole batch, so tags already
                                    // converted are not delivered.
                                    eso.notifies(new DataEvent(e.GetMessage()));
                                    return;
                                } catch (Exception ex) {
                                    eso.notifies(new DataEvent(ex.getMessage()));
                                    return;
                                }
                            }
                            eso.notifies(new DataEvent(tagReadDatas));
                        }
                    } else if (dataEvent.getSource().getClass() == SLBthReader.RevdQuicklyInfo.class) {
                        SLBthReader.RevdQuicklyInfo invenInfo = (SLBthReader.RevdQuicklyInfo) dataEvent.getSource();
                        // Fast-inventory batches are forwarded even when the count is zero, as an
                        // empty array, unlike the plain inventory branch.
                        TagReadData[] tagReadData = new TagReadData[(invenInfo.Count())];
                        for (int j = 0; j < invenInfo.Count(); j++) {
                            SLBthReader.SLBTaginfo tagInfo = invenInfo.getTag(j);
                            try {
                                // Each tag's timestamp is offset by baseTime_tm, the wall-clock
                                // milliseconds recorded when asynchronous reading started. With a
                                // base of 1000000 and a tag timestamp of 250, the delivered time
                                // is 1000250.
                                tagReadData[j] = new TagReadData(tagInfo.EPC(), tagInfo.AntennaId(), tagInfo.TagReadCount(), tagInfo.Rssi(),
                                        tagInfo.Frequency(), tagInfo.Timestamp() + baseTime_tm, tagInfo.EMD(), tagInfo.PCb(), tagInfo.CRCb());
                            } catch (ReaderException e) {
                                eso.notifies(new DataEvent(e.GetMessage()));
                                return;
                            } catch (Exception ex) {
                                eso.notifies(new DataEvent(ex.getMessage()));
                                return;
                            }
                        }
                        eso.notifies(new DataEvent(tagReadData));
                    } else if (dataEvent.getSource().getClass() == String.class || dataEvent.getSource().getClass() == Float.class) {
                        // String and Float sources are treated as status updates and go through
                        // notifies_status unchanged.
                        eso.notifies_status(dataEvent);
                    }
                }
            });
            tmReader.connect();
            // Antenna routing is configured only in passive communication mode and only for the
            // four-, three- and two-antenna M5E variants; every other type and mode skips it.
            if ((Integer) communication.Comm_GetParam(ParamNames.Communication_mode) == CommunicationType.EMode.Passivity.value()) {//被动模式
                if (readerType == ReaderType.ReaderTypeE.M5E_A7_FOURANTS || readerType == ReaderType.ReaderTypeE.M5E_NA7_FOURANTS) {
                    // Each row pairs a logical antenna with transmit and receive ports, as the
                    // library's txRxMap expects. Logical antennas 3 and 4 reuse ports 1 and 2,
                    // with GPO 2 doing the port switching.
                    int[][] txRxMap = new int[][]{{1, 1, 1}, {2, 2, 2}, {3, 1, 1}, {4, 2, 2}};
                    try {
                        this.tmReader.paramSet("/reader/antenna/txRxMap", txRxMap);
                        this.tmReader.paramSet("/reader/antenna/portSwitchGpos", new int[]{2});
                    } catch (com.thingmagic.ReaderException e) {
                        // On failure the partly configured reader is destroyed before the library
                        // exception is rethrown. The outer catch then converts it, so the caller
                        // never gets a half-initialised connection.
                        this.tmReader.destroy();
                        throw e;
                    }
                } else if (readerType == ReaderType.ReaderTypeE.M5E_NA7_THREEANTS) {
                    // Three-antenna variant: logical 1 uses port 2, logical 2 and 3 share port 1,
                    // and GPO 1 switches between them.
                    int[][] txRxMap = new int[][]{{1, 2, 2}, {2, 1, 1}, {3, 1, 1}};
                    try {
                        this.tmReader.paramSet("/reader/antenna/txRxMap", txRxMap);
                        this.tmReader.paramSet("/reader/antenna/portSwitchGpos", new int[]{1});
                    } catch (com.thingmagic.ReaderException e) {
                        this.tmReader.destroy();
                        throw e;
                    }
                } else if (readerType == ReaderType.ReaderTypeE.M5E_NA7_TWOANTS) {
                    // Two-antenna variant maps both logical antennas to port 1 and sets no
                    // switching GPO.
                    int[][] txRxMap = new int[][]{{1, 1, 1}, {2, 1, 1}};
                    try {
                        this.tmReader.paramSet("/reader/antenna/txRxMap", txRxMap);
                    } catch (com.thingmagic.ReaderException e) {
                        this.tmReader.destroy();
                        throw e;
                    }
                }
            }
        } catch (com.thingmagic.ReaderException e) {
            Convert_Type(e);
        }
    }


    @Override
    public void DisConnect() {
        // Safe to call before InitMrdr because of the null check. It does not reset tmReader, so a
        // later call reaches destroy again on the same object.
        if (tmReader != null)
            tmReader.destroy();
    }

    @Override
    public EventSourceObject Eobject() {
        return eso;
    }

    @Override
    public boolean StartTagEvent__() {
        // Returns true whenever Convert_Type does not throw. A recognised failure surfaces as an
        // exception, never as false.
        try {
            tmReader.StartTagEvent__();
        } catch (com.thingmagic.ReaderException e) {
            Convert_Type(e);
        }
        return true;
    }

    @Override
    public boolean EndTagEvent__() {
        // Same result rule as StartTagEvent__: true unless a converted exception is thrown.
        try {
            tmReader.EndTagEvent__();
        } catch (com.thingmagic.ReaderException e) {
            Convert_Type(e);
        }
        return true;
    }

    @Override
    public boolean ResetSettings__(boolean eraseCustomParameters) {
        // Delegated without a try, so any unchecked failure from the library reaches the caller
        // untranslated.
        return tmReader.ResetSettings__(eraseCustomParameters);
    }

    @Override
    public GPioPin[] GPIGet__() {
        try {
            // Each library pin is converted in order. Null is returned only when a failure is not
            // rethrown by Convert_Type.
            com.thingmagic.Reader.GpioPin[] gpioPin = tmReader.gpiGet();
            GPioPin[] gpiopin = new GPioPin[gpioPin.length];
            for (int i = 0; i < gpioPin.length; i++) {
                gpiopin[i] = Convert_Type(gpioPin[i]);
            }
            return gpiopin;
        } catch (com.thingmagic.ReaderException e) {
            Convert_Type(e);
        }
        return null;
    }

    @Override
    public void GPOSet__(GPioPin[] pins) {
        // Pins are converted before the try, so a null array or entry fails here with an unchecked
        // exception, not a converted one.
        com.thingmagic.Reader.GpioPin[] gpoPin = new com.thingmagic.Reader.GpioPin[pins.length];
        for (int i = 0; i < gpoPin.length; i++) {
            gpoPin[i] = Convert_Type(pins[i]);
        }
        try {
            tmReader.gpoSet(gpoPin);
        } catch (com.thingmagic.ReaderException e) {
            Convert_Type(e);
        }
    }

    @Override
    public Custom.CustomResult CustomCmd__(TagFilter tagFilter, Custom.CustomCmdType customCmdType, Custom.CustomPara customPara) {
        Custom.CustomResult customResult = null;
        try {
            // Filter conversion happens inside the try. Null is returned only if the library
            // failure was not rethrown.
            com.thingmagic.TagFilter f = tagFilter != null ? Convert_Type(tagFilter) : null;
            customResult = tmReader.CustomCmd__(f, customCmdType, customPara);
        } catch (com.thingmagic.ReaderException e) {
            Convert_Type(e);
        }
        return customResult;
    }

    @Override
    public void FirmwareLoad__(String file, RfidFirmwareUpdateListener listener) throws ReaderException {
        try {
            // I/O failures while loading the firmware file are rewrapped in a package
            // ReaderException carrying only the message. Library failures go through the usual
            // conversion.
            tmReader.FirmwareLoad__(file, listener);
        } catch (IOException ex) {
            throw new ReaderException(ex.getMessage());
        } catch (com.thingmagic.ReaderException ex) {
            Convert_Type(ex);
        }
    }


    @Override
    public void AsyncStartReading__(int antennaCount) throws ReaderException {
        try {
            // The cached read plan, simple or multi, is set again, so it is pushed to the module
            // before asynchronous reading starts.
            ReadPlan readPlan = (ReadPlan) paramGet(ParamNames.Reader_Read_Plan);
            paramSet(ParamNames.Reader_Read_Plan, readPlan);
            // Asynchronous reading starts only after the plan push succeeds. baseTime_tm is taken
            // immediately after the start, so listener timestamps are offsets from that moment.
            tmReader.AsyncStartReading__(antennaCount);
            baseTime_tm = System.currentTimeMillis();
        } catch (com.thingmagic.ReaderException e) {
            Convert_Type(e);
        }
    }

    @Override
    public void AsyncStopReading__() {
        try {
            // Stops the library's asynchronous reading. baseTime_tm is left unchanged, so it keeps
            // its value until the next start.
            tmReader.AsyncStopReading__();
        } catch (com.thingmagic.ReaderException e) {
            Convert_Type(e);
        }
    }

    @Override
    public void BootApp_() {
        try {
            // Also called from read__ when a read fails with internal code 0x505 or 0x101. A
            // failure here is converted and thrown in place of the read's own exception.
            tmReader.BootApp();
        } catch (com.thingmagic.ReaderException e) {
            Convert_Type(e);
        }
    }

    @Override
    public void KillTag__(TagFilter filter, int password) {
        com.thingmagic.TagFilter f = filter != null ? Convert_Type(filter) : null;
        try {
            // The integer password is wrapped in a library Gen2 Password for the kill command. A
            // null filter is passed on as null.
            tmReader.killTag(f, new com.thingmagic.Gen2.Password(password));
        } catch (com.thingmagic.ReaderException e) {
            Convert_Type(e);
        }
    }

    /**
     * Wall-clock milliseconds captured by AsyncStartReading__, 0 until then. The fast-inventory
     * listener adds it to each tag's reported timestamp.
     */
    public long baseTime_tm = 0;

    @Override
    public GPioPin[] GpioGet_arm7b() {
        try {
            // This and the other arm7b methods cast tmReader to SerialReader, so they throw
            // ClassCastException if InitMrdr created any other library reader type.
            return ((SerialReader) tmReader).IOGET_Arm();
        } catch (com.thingmagic.ReaderException e) {
            Convert_Type(e);
        }
        // Empty array only when a library failure was not rethrown by Convert_Type.
        return new GPioPin[0];
    }

    @Override
    public boolean GpioSet_arm7b(GPioPin[] gPioPins) {
        try {
            // Returns the library's own success flag; false here means a failure was caught and
            // not rethrown.
            return ((SerialReader) tmReader).IOSET_Arm(gPioPins);
        } catch (com.thingmagic.ReaderException e) {
            Convert_Type(e);
        }
        return false;
    }

    @Override
    public void ResetModule_arm7b() {
        try {
            ((SerialReader) tmReader).ResetModule_arm7b();
        } catch (com.thingmagic.ReaderException e) {
            Convert_Type(e);
        }
    }

    @Override
    public void SetIP_arm7b(String ip, String msk, String gate) {
        // Passes the address, mask and gateway strings to the serial reader as given, with no
        // validation in this class.
        try {
            ((SerialReader) tmReader).SetIP(ip, msk, gate);
        } catch (com.thingmagic.ReaderException e) {
            Convert_Type(e);
        }
    }

    @Override
    public String[] GetIP_arm7b() {
        try {
            // Returns the library's string array. The empty-array fallback applies only when the
            // failure is not rethrown.
            return ((SerialReader) tmReader).GetIP();
        } catch (com.thingmagic.ReaderException e) {
            Convert_Type(e);
        }
        return new String[0];
    }


}
