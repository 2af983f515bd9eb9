/*
 * Defines the abstract base of an RFID reader. A static factory detects the hardware through a
 * Communication object, maps board, module and requested antenna count to a ReaderTypeE, builds an
 * R902Reader or ThingMagicReader, initializes it and hooks the static DL and SL adapters onto its
 * event source. Those adapters pass tag data and status events on to static listener sets that
 * every Reader instance shares. Named settings live in a case-insensitive map of Setting entries,
 * whose optional SettingAction intercepts reads and writes. Most public operations are thin
 * wrappers over abstract methods ending in underscores that subclasses implement, and the
 * communication channel is a static field set only by the antenna-type Create.
 */
package com.norrilin;

import com.miderix.api.cls.Comm_Bluetooth;
import com.drarilor.inf.Communication;
import com.drarilor.inf.CommunicationException;
import com.drarilor.inf.CommunicationType;
import com.honeywell.HoneyCMDHelper;
import com.honeywell.rfidservice.RfidFirmwareUpdateListener;
import com.norrilin.board.Arm7Board;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

public abstract class Reader implements Arm7Board
{
    /**
     * Shared by every Reader instance and assigned only near the end of the antenna-type Create.
     * getCommunication, FirmwareLoad and resetRfTransceiver therefore all use the channel passed
     * to the most recent successful call of that Create.
     */
    private static Communication pcomm;
    /**
     * Keyed by lower-cased setting name. It stays null until the first addParam and becomes null
     * again after paramClear. paramGet__ and paramSet__ dereference it without a check, so at
     * least one addParam must run before any lookup.
     */
    public Map<String, Setting> params;
    
    /**
     * Static, synchronized sets. A listener added through any instance receives data from every
     * reader, the linked set keeps registration order, and adding the same listener twice has no
     * further effect.
     */
    public static  Set<DataListener> DataListeners = Collections.synchronizedSet(new LinkedHashSet<DataListener>());;
    public static Set<StatusEventListener> StatusListeners= Collections.synchronizedSet(new LinkedHashSet<StatusEventListener>());;
    /**
     * Recorded by the path-based Create only after InitMrdr succeeds, so they describe the most
     * recently initialized reader rather than one that failed.
     */
    public static String path_init;
    public static ReaderType.ReaderTypeE type_init;
    /**
     * Filled by the antenna-type Create with the detected board and module plus the logical type
     * it chose. It stays null for a reader built only through the path-based Create.
     */
    public HardWareDetector.HardwareDetails hwdtls_;
    /**
     * Set by the antenna-type Create to the antenna enum's ordinal plus one; for example, the
     * constant at position 0 gives 1.
     */
    public int SpecAntsCnt;
    /**
     * The first argument sizes the timestamp array and the second is the window in seconds. With
     * (2,3600), index reaches dts.length-1 = 1 after a single AddErr, so IsTrigger is already true
     * for any check within an hour of that first error. With (10,60), nine errors are needed
     * within 60 seconds.
     */
    public ErrCntJudge RSTErrJudge=new ErrCntJudge(2,3600);
    public ErrCntJudge IOErrJudge=new ErrCntJudge(10,60);
    public ErrCntJudge HRLErrJudge=new ErrCntJudge(3,60);
    
    /**
     * Counts errors inside a sliding start window. It is an inner class, so each instance belongs
     * to an enclosing Reader and keeps its own counts.
     */
    public class ErrCntJudge
    {
        /**
         * Timestamps in the order AddErr stored them; slot 0 marks the start of the current
         * window.
         */
        public Calendar[]  dts;
        /**
         * Next free slot, which is also the number of errors recorded since the last reset.
         */
        public int index;
        public int maxdursec;
        
        public ErrCntJudge(int detectcnt,int maxdursec)
        {
            this.dts=new Calendar[detectcnt];
            this.index=0;
            this.maxdursec=maxdursec;
        }
        /**
         * Stores the current time in the slot at index and advances it. After IsTrigger resets
         * index to 0, the next call overwrites dts[0], which starts a new window from that error.
         */
        public void AddErr()
        {
            dts[index++]=Calendar.getInstance();
        }
        /**
         * Replaces the array and resets index, so every error recorded so far is discarded along
         * with the old size and window.
         */
        public void ChangeParam(int detectcnt,int maxdursec)
        {
            dts=new Calendar[detectcnt];
            this.maxdursec=maxdursec;
            index=0;
        }
        /**
         * Returns true only when index has reached dts.length-1 and the first recorded error plus
         * maxdursec is still in the future. If the window has passed, index goes back to 0 so
         * counting starts over. Before the first error it returns false.
         */
        public boolean IsTrigger()
        {
            Calendar bnow=Calendar.getInstance();
            if(dts[0]==null)
                return false;
            // A copy is moved, so the stored first timestamp stays as it was recorded.
            Calendar dttmp=(Calendar)dts[0].clone();
            dttmp.add(Calendar.SECOND, maxdursec);
            if(index==dts.length-1)
            {
                if(bnow.before(dttmp))
                {
                    return true;
                }
                else
                {
                    // Only index is rewound. The older timestamps stay in the array until later
                    // AddErr calls overwrite them, and dts[0] keeps the old start until then.
                    index=0;
                }
            }
            return false;
        }
    }
    
    /**
     * Added to each new reader's event source by the path-based Create. The class check is an
     * exact comparison, so only events whose source is a TagReadData[] reach the data listeners;
     * any other source is ignored.
     */
    public static DataEventListener DL = new DataEventListener() {

        @Override
        public void fireCusEvent(DataEvent de) {
            if (de.getSource().getClass() == TagReadData[].class) {
                notifyReadListeners((TagReadData[])de.getSource());
            }
        }

    };
    
    /// <summary>
    /// The user status catch
    /// </summary>
    public static StatusEventListener SL = new StatusEventListener() {

        @Override
        public void StatusCatch(Object Sender) {
            // Passes the sender unchanged to every registered status listener, in registration
            // order.
            notifyStatusListeners(Sender);
        }

    };
    
    
    /**
     * One entry in params. value caches the last result, type is checked on every write, and
     * writable gates paramSet__.
     */
    public class Setting
    {
        public Setting(String settingname, Class type, Object value,  boolean writable, SettingAction action) {
            super();
            this.settingname = settingname;
            this.type = type;
            this.value = value;
            this.writable = writable;
            this.action = action;
        }
        public String settingname;
        public Class type;
        public Object value;
        public boolean writable;
        public SettingAction action;
    }

    /**
     * Set receives the requested value and returns what gets stored. Get receives the cached value
     * and returns the value that replaces the cache and is given back to the caller.
     */
    public interface SettingAction
    {
        
        public Object Set(Object value)  throws CommunicationException, OpFailedException;      
        public Object Get(Object value)  throws CommunicationException, OpFailedException;
    }
    
    /**
     * A null initial value skips the type check. The key is lower-cased, so adding "Power" and
     * then "power" leaves one entry, the second Setting. The map is created on first use.
     */
    public void addParam(String param_name, Class param_type,
            Object param_initval, boolean param_writable, SettingAction action)
    {
        if (param_initval != null && !param_type.isInstance(param_initval))
            throw new IllegalArgumentException("Wrong type for parameter initial value");
        Setting setting=new Setting(param_name, param_type, param_initval, param_writable, action);
        if (params == null)
            params = new HashMap<String, Setting>();
        params.put(param_name.toLowerCase(), setting);
    }

    
    /**
     * Get just echoes the cached value, and Set always fails, so a setting using this action
     * cannot change through paramSet__ even if it is marked writable. Subclasses can override Get
     * to fetch a live value.
     */
    public abstract class ReadOnlyAction implements SettingAction
    {
    	public Object Get(Object value) { return value; }
    	public Object Set(Object value)  throws OpFailedException { throw new OpFailedException(ReaderException.ERROR.OPFAILED_EORROR,"Unsupported");}
    }

    /**
     * Drops every setting at once; the next addParam starts a fresh map.
     */
    public void paramClear()
    {
        params = null;
    }
    
    /**
     * The name is lower-cased before lookup, matching how addParam stores keys. When an action
     * exists, its Get result overwrites the cached value before it is returned.
     */
    public Object paramGet__(String param_name)  throws ReaderException
    {  
        Setting setting = params.get(param_name.toLowerCase());
        if (setting == null)
            throw new ReaderException("No parameter named '"+param_name+"'.");
        SettingAction action = setting.action;
        if (action != null)
            setting.value=action.Get(setting.value);
        return setting.value; 
   
    }

    /**
     * The checks run in this order: the name exists, the setting is writable, then the value's
     * type, where null always passes. The action's return value, not param_value itself, is what
     * gets cached.
     */
    public  void paramSet__(String param_name, Object param_value)  throws ReaderException
    { 
        Setting setting = params.get(param_name.toLowerCase());
        if (setting == null)
            throw new ReaderException("No parameter named '"+param_name+"'.");
        if (!setting.writable)
            throw new ReaderException("Parameter '" +param_name+ "' is read-only.");
        if (param_value != null && !setting.type.isInstance(param_value))
            throw new ReaderException("Wrong type "+param_value.getClass().getName()+" for parameter '" +  param_name+ "'.");
        SettingAction action = setting.action;
        setting.value = (action != null) ? action.Set(param_value) : param_value;
    }
    
    /**
     * The counter moves both in the catch and in the loop header. The first failure makes i 1 and
     * allows another try; the second makes it 3, which is more than 2, so it throws. That gives
     * two attempts in all, and the exception from the second attempt is the one that escapes.
     */
    public Object paramGet(String param_name) throws ReaderException
    {
        for (int i = 0;;i++)
        {
            try
            {
                return paramGet__(param_name);
            }
            catch (ReaderException rex)
            {
                if (++i > 2) throw rex;
            }
        }
    }
    
    /**
     * Same two-attempt retry as paramGet. SneakyThrows lets the checked ReaderException escape
     * without a throws clause, so callers are not forced to catch it.
     */
    @SneakyThrows
    public void paramSet(String param_name, Object param_value)  
    {
        for (int i = 0;;i++)
        {
            try
            {
                paramSet__(param_name, param_value);
                return;
            }
            catch (ReaderException rex)
            {
                if (++i > 2) throw rex;
            }
        }
    }
    
    private  void ReOpenReader() throws ReaderException, InterruptedException
    {
        ResetModule_arm7b();
        this.DisConnect();
        Thread.sleep(4000);
        this.InitMrdr(type_init, pcomm);
        Map<String, Setting> tmp_params=new HashMap<String, Setting>();
        for(Map.Entry entry:params.entrySet()){
            tmp_params.put((String) entry.getKey(), (Setting) entry.getValue());
        }
        for(Map.Entry entry:tmp_params.entrySet())
        {
            // Each writable setting that holds a value is set again to that value; read-only and
            // never-set ones have nothing to restore.
            Setting setting=(Setting) entry.getValue();
            if(setting.writable && setting.value!=null)
                this.paramSet((String) entry.getKey(), setting.value);
        }
    }
    
    private void CheckExcepion(ReaderException refx) throws ReaderException
    {
        if(refx.GetInfo()=="need_reset")
        {
            if(RSTErrJudge.IsTrigger())
            {
                throw new SeriousException(ReaderException.ERROR.SERIOUS_EORROR,"Too_Many_Restart");
            }
            else
            {
                try
                {
                    ReOpenReader();
                }
                catch(Exception ex)
                {
                    throw new ReaderException(ReaderException.ERROR.UNDEFINE_EORROR,ex.getMessage());
                }
            }
            RSTErrJudge.AddErr();
            throw new OpFailedException(ReaderException.ERROR.OPFAILED_EORROR,"nr");
            
        }
        else if(refx.GetInternalErrorCode()==1285)
        {
            if(HRLErrJudge.IsTrigger())
            {
                throw refx;
            }
            else
            {
                HRLErrJudge.AddErr();
                throw new OpFailedException(ReaderException.ERROR.OPFAILED_EORROR,1285,"high loss return");
            }
            
        }
        else
        if(refx.GetERROR()==ReaderException.ERROR.PORT_OP_EORROR)
        {
            {
                if(IOErrJudge.IsTrigger())
                {
                    throw refx;
                }
                else
                {
                    IOErrJudge.AddErr();
                    throw new OpFailedException(ReaderException.ERROR.OPFAILED_EORROR,"port op");
                }
            }
            
        }
        else
            throw refx;
    }   
    
    
    
    /**
     * The loop body either returns or rethrows on its first pass, so StartTagEvent__ runs exactly
     * once. SneakyThrows carries its checked exception out undeclared; the same pattern repeats in
     * the wrappers below.
     */
    @SneakyThrows
    public  boolean StartTagEvent()
    {
        for (;;)
        {
            try
            {
                return StartTagEvent__();
            }
            catch (ReaderException refx)
            {
                throw refx;
            }
        }
    }
    
    
    public abstract boolean StartTagEvent__() throws ReaderException;
    
    /**
     * Returns the subclass's boolean unchanged and, like StartTagEvent, calls the delegate only
     * once.
     */
    @SneakyThrows
    public boolean EndTagEvent()
    {
        for (;;)
        {
            try
            {
                return EndTagEvent__();
            }
            catch (ReaderException refx)
            {
                throw refx;
            }
        }
    }
    
    public abstract boolean EndTagEvent__() throws ReaderException;
    
    /// <summary>
    /// Boot an application from a tag.
    /// </summary>
    @SneakyThrows
    public  void BootApp()
    {
        
        for (;;)
        {
            try
            {
                BootApp_();
                return;
            }
            catch (ReaderException refx)
            {
                throw refx;
            }
        }
        
        
    }
    
    public abstract void BootApp_() throws ReaderException;
    
    
    

    
    /**
     * Passes the pin array to GPOSet__ untouched; how each GPioPin is applied is left to the
     * subclass.
     */
    @SneakyThrows
    public  void GPOSet(GPioPin[] status)
    {
        for (;;)
        {
            try
            {
                GPOSet__(status);
                return;
            }
            catch (ReaderException refx)
            {
                throw refx;
            }
        }
        
    }
    
    public abstract void GPOSet__(GPioPin[] status) throws ReaderException;
    
    
    /// <summary>
    /// GPIO
    /// </summary>
    /// <returns></returns>
    @SneakyThrows
    public  GPioPin[] GPIGet()
    {
        for (;;)
        {
            try
            {
                return GPIGet__();
            }
            catch (ReaderException refx)
            {
                throw refx;
            }
        }
    }
    
    public abstract GPioPin[] GPIGet__() throws ReaderException;
    
    /// <summary>
    /// For module fw update
    /// </summary>
    /// <param name="path"> file path</param>
    @SneakyThrows
	public void FirmwareLoad(String path,RfidFirmwareUpdateListener listener) 
    {
        for (;;)
        {
            try
            {
                // Requires the static channel to report Update mode before delegating; any other
                // mode throws a ReaderException, which the catch just rethrows. The mode parameter
                // is cast to Integer, so the channel must store it as one.
                if (((Integer)pcomm.Comm_GetParam(ParamNames.Communication_mode)).intValue() != CommunicationType.EMode.Update.value())
                {
                    throw new ReaderException(ReaderException.ERROR.COMMUNICATION_DATA_EORROR,"Communication mode must be Update");
                }
                else
                {
                    FirmwareLoad__(path,listener);
                    return;
                }
            }
            catch (ReaderException refx)
            {
                    throw refx;
            }
        }
    }

    public abstract void FirmwareLoad__(String path,RfidFirmwareUpdateListener listener) throws ReaderException ;
    
    
    /**
     * Never throws a ReaderException. It returns 0 when the stop succeeds and otherwise the
     * exception's internal error code.
     */
    public  int AsyncStopReading()
    {
        try
        {
            AsyncStopReading__();
            return 0;
        }
        catch (ReaderException refx)
        {
             return refx.GetInternalErrorCode();
        }
    }
    
    public abstract void AsyncStopReading__() throws ReaderException ;
    
    /**
     * Passes the filter and kill password unchanged to the subclass in a single call.
     */
    @SneakyThrows
    public  void KillTag(TagFilter filter, int killPassword)
    {
        for (;;)
        {
            try
            {
                KillTag__(filter, killPassword);
                return;
            }
            catch (ReaderException refx)
            {
                throw refx;
            }
        }
    }
    
    public abstract void KillTag__(TagFilter filter, int killPassword) throws ReaderException;
    
    /// <summary>
    /// Lock tag
    /// </summary>
    /// <param name="filter"></param>
    /// <param name="action"></param>
    @SneakyThrows
    public void LockTag(TagFilter filter, TagLockAction action)
    {
        for (;;)
        {
            try
            {
                LockTag__(filter, action);
                return;
            }
            catch (ReaderException refx)
            {
                throw refx;
            }
        }
    }
    
   public  abstract void LockTag__(TagFilter filter, TagLockAction action) throws ReaderException;
   
   

  /// <summary>
   /// Read TagId and timestamp
   /// </summary>
   /// <returns></returns>
  @SneakyThrows
  public TagReadData[] Read(int repeat)
   {
       for (;;)
       {
           try
           {
               return read__(repeat);
           }
           catch (ReaderException refx)
           {
               throw refx;
           }
       }
       
   }
   
   public abstract TagReadData[] read__(long repeat) throws ReaderException;
   
   
   /// <summary>
   /// Initialize a tag.
   /// </summary>
   /// <param name="filter"> a object that have filter info</param>
   /// <param name="data">Data for the tag</param>
   @SneakyThrows
   public void InitTag(TagFilter filter, TagData data)
   {
       for (;;)
       {
           try
           {
               InitTag__(filter, data);
               return;
           }
           catch (ReaderException refx)
           {
               throw refx;
           }
       }
   }

  public  abstract void InitTag__(TagFilter filter, TagData data) throws ReaderException;
   
   
   /// <summary>
   /// The create method of Reader
   /// </summary>
   /// <returns>Reader</returns>
   public static Reader Create(ReaderType.AntTypeE anttype, Communication pcomm) throws ReaderException{
       
       Reader reader;
       // This default becomes logictype in the Init and Update branches before the switch runs. It
       // is overwritten whenever the switch maps a supported combination; unsupported ones throw.
       ReaderType.ReaderTypeE type =ReaderType.ReaderTypeE.M5E_NA7_ONEANTS;
       // This local shadows the static path_init, so the static field is updated only by the
       // path-based Create.
       String path_init;
       HardWareDetector.HardwareDetails HardWare=new HardWareDetector.HardwareDetails();
       path_init=pcomm.Comm_GetAddr();
       // The mode picks how hardware is detected. Init mode assumes a serial board and takes the
       // module type from the channel. Update mode queries GetHwVer2. Any other mode queries
       // GetHwVer.
       if(((Integer)pcomm.Comm_GetParam(ParamNames.Communication_mode)).intValue()==CommunicationType.EMode.Init.value())
       {
           HardWare.board=HardWareDetector.MaindBoard_Type.MAINBOARD_SERIAL;
           HardWare.logictype=type;
           HardWare.module=(HardWareDetector.Module_Type) pcomm.Comm_GetParam(ParamNames.Communication_module);
       }
       else
       if(((Integer)pcomm.Comm_GetParam(ParamNames.Communication_mode)).intValue()==CommunicationType.EMode.Update.value())
       {
           HardWare=HardWareDetector.GetHwVer2(pcomm);
           HardWare.logictype=type;
       }
       else
       {
           HardWare=HardWareDetector.GetHwVer(pcomm);
       }
       
       // The GPIO antenna flags default to false and 0 and change only if the channel supplies
       // values. The details are written back to the channel before validation, so the channel
       // holds them even when a check below throws.
       HardWare.isGpioCants=false;
       HardWare.GpioCants=0;
       if(pcomm.Comm_GetParam(ParamNames.Communication_isGpioCtrant)!=null)
       {
            HardWare.isGpioCants=(Boolean)pcomm.Comm_GetParam(ParamNames.Communication_isGpioCtrant);
       }
       if(pcomm.Comm_GetParam(ParamNames.Communication_Gpioctrants)!=null)
       {
            HardWare.GpioCants=(Integer)pcomm.Comm_GetParam(ParamNames.Communication_Gpioctrants);
       }
       pcomm.Comm_SetParam(ParamNames.Communication_Hardware, HardWare);
       
       
       // Checked here because switching on a null enum would throw a NullPointerException instead
       // of this error.
       if(HardWare.board==null)
           throw new OpFailedException(ReaderException.ERROR.UNDEFINE_EORROR,"NO the module");
       // Maps board, module and antenna request to a logical type. For example, a serial board
       // with an M5E module and ThirdAnts yields M5E_NA7_THREEANTS, while the same request on an
       // ARM7 or WIFI board throws a parameter error.
       switch(HardWare.board)
       {
           case MAINBOARD_ARM7:
           case MAINBOARD_WIFI:
               if(HardWare.module==null)
                   throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR,"Error params");
               switch(HardWare.module)
               {
               case MODOULE_M5E:
                   switch(anttype)
                   {
                   case FourthAnts:
                       type=ReaderType.ReaderTypeE.M5E_A7_FOURANTS;
                       break;
                   // On ARM7 or WIFI boards an M5E asked for one antenna still gets the
                   // two-antenna type.
                   case TwiceAnts:
                   case OnceAnt:
                       type=ReaderType.ReaderTypeE.M5E_A7_TWOANTS;
                       break;
                   default:
                       throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR,"Error params");
                   }
                   break;
               // OnceAnt and FourthAnts both map to the four-antenna M6E type; the serial-board
               // branch below maps M6E the same way.
               case MODOULE_M6E:
                   switch(anttype)
                   {
                   case FourthAnts:
                   case OnceAnt:
                       type=ReaderType.ReaderTypeE.M6E_A7_FOURANTS;
                       break;
                   default:
                       throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR,"Error params");
                   }
                   break;
               default:
                   throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR,"Error params");
               }
               break;
           case MAINBOARD_SERIAL:
               if(HardWare.module==null)
                   throw new OpFailedException(ReaderException.ERROR.UNDEFINE_EORROR,"NO the module");
               switch(HardWare.module)
               {
               case MODOULE_M5E:
                   switch(anttype)
                   {
                   case TwiceAnts:
                   case OnceAnt:
                       type=ReaderType.ReaderTypeE.M5E_NA7_TWOANTS;
                       break;
                   case ThirdAnts:
                       type=ReaderType.ReaderTypeE.M5E_NA7_THREEANTS;
                       break;
                   case FourthAnts:
                       type=ReaderType.ReaderTypeE.M5E_NA7_FOURANTS;
                       break;
                   default:
                       throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR,"Error params");
                   }
                   break;
               // This module accepts only a single-antenna request.
               case MODOULE_M5E_C:
                   switch(anttype)
                   {
                   case OnceAnt:
                       type=ReaderType.ReaderTypeE.M5E_NA7_ONEANTS;
                       break;
                   default:
                       throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR,"Error params");
                   }
                   break;
               case MODOULE_M6E:
                   switch(anttype)
                   {
                   case FourthAnts:
                   case OnceAnt:
                       type=ReaderType.ReaderTypeE.M6E_A7_FOURANTS;
                       break;
                   default:
                       throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR,"Error params");
                   }
                   break;
               // MT100_ONEANTS is the only type for which the path-based Create builds an
               // R902Reader.
               case MODOULE_R902_M1S:
            	   
                   switch(anttype)
                   {
                   case OnceAnt:
                       type=ReaderType.ReaderTypeE.MT100_ONEANTS;
                       break;
                   default:
                       throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR,"Error params");
                   }
                   break;
               case MODOULE_R902_M2S:
            	   
                   switch(anttype)
                   {
                   case OnceAnt:
                       type=ReaderType.ReaderTypeE.MT200_TWOANTS;
                       break;
                   default:
                       throw new OpFailedException(ReaderException.ERROR.UNDEFINE_EORROR,"NO the module");
                   }
                   break;
               // Every listed SLR module reuses the M5E serial-board types. Unlike the M5E branch,
               // ThirdAnts is rejected here.
               case MODOULE_SLR1100:
               case MODOULE_SLR1200:
               case MODOULE_SLR3000:
               case MODOULE_SLR5100:
               case MODOULE_SLR5200:
               case MODOULE_SLR5300:
               case MODOULE_SLR3200:
               case MODOULE_SLR3100:
                   switch(anttype)
                   {
                   case FourthAnts:
                       type=ReaderType.ReaderTypeE.M5E_NA7_FOURANTS;
                       break;
                   case TwiceAnts:
                       type=ReaderType.ReaderTypeE.M5E_NA7_TWOANTS;
                       break;
                   case OnceAnt:
                       type=ReaderType.ReaderTypeE.M5E_NA7_ONEANTS;
                       break;
                   default:
                       throw new OpFailedException(ReaderException.ERROR.UNDEFINE_EORROR,"NO the moduel");
                   }
                   break;
               default:
                   throw new OpFailedException(ReaderException.ERROR.UNDEFINE_EORROR,"NO the module");
               }
               break;
           default:
               throw new OpFailedException(ReaderException.ERROR.UNDEFINE_EORROR,"NO the module");
       }

       // The static channel is assigned only after creation succeeds, so a failed Create leaves
       // the previous channel in place. logictype is then set to the chosen type even where Init
       // or Update mode set it to the default.
       reader=Create(path_init, type, pcomm);
       Reader.pcomm=pcomm;
       HardWare.logictype=type;
       reader.hwdtls_=HardWare;
       reader.SpecAntsCnt =anttype.ordinal()+1;
       return reader;
   }
   
   /**
    * Builds an R902Reader for MT100_ONEANTS and a ThingMagicReader for every other type,
    * initializes the module, then attaches the shared listeners. Unlike the antenna-type Create,
    * it sets neither the static channel nor hwdtls_.
    */
   @SneakyThrows
   public static Reader Create(String Path, ReaderType.ReaderTypeE type,
           Communication pcomm) {
       Reader reader;
       if (type == ReaderType.ReaderTypeE.MT100_ONEANTS) {
           reader = new R902Reader();
       } else {
           reader = new ThingMagicReader();
       }
       try {
           /* Initialize the RFID module. */
           reader.InitMrdr(type, pcomm);
           // Recorded only after InitMrdr has returned, so a failed initialization leaves the
           // previous values untouched.
           path_init=Path;       //record path
           type_init=type;
           try
           {
               // Attaching DL and SL routes this reader's tag data and status events into the
               // static listener sets.
               reader.Eobject().addDataEventListener(DL);
               reader.Eobject().addStatusEventListener(SL);
               return reader;
           }
           catch(ReaderException refx)
           {
               throw refx;
           }
       } catch (ReaderException e) {
           // A CommunicationException is rethrown as is. Any other ReaderException, whether from
           // InitMrdr or Eobject, first makes the reader disconnect.
           if (e instanceof CommunicationException)
               throw  e;
           reader.DisConnect();    // disconnect when the configuration failed
           throw  e;
       }
   }
   
   
   /// <summary>
   /// Free all system resources for the current Reader: Used to disconnect a module.
   /// </summary>
   public abstract void DisConnect();

   
   /// <summary>
   /// Add new DataListener
   /// </summary>
   /// <param name="dataListener">New listener</param>
   public void addDataListener(DataListener dataListener) {
       // The set is static, so this listener hears data from every reader, not only this instance.
       DataListeners.add(dataListener);
   }

   /// <summary>
   /// Remove any previously added data listeners
   /// </summary>
   /// <param name="dataListener">The listener to be removed</param>
   public void removeDataListener(DataListener dataListener) {
       // Also removes it from the shared static set, affecting every reader.
       DataListeners.remove(dataListener);
   }
   


   /// <summary>
   /// Start asynchronous reading
   /// </summary>
   /// <returns>0 if success, error code if not</returns>
   public int AsyncStartReading(int op) {
       // op is passed unchanged to the subclass. The method returns 0 on success and the
       // exception's internal error code on failure instead of throwing.
       try {
           AsyncStartReading__(op);
           return 0;
       } catch (ReaderException e) {
           return e.GetInternalErrorCode()
  ;
       }
   }

   public abstract void AsyncStartReading__(int op) throws ReaderException
     ;
   
   /// <summary>
   /// Retrieve the hardware details of a reader
   /// </summary>
   /// <returns></returns>
   public HardWareDetector.HardwareDetails HardWare()
   {
       // Null unless this reader came from the antenna-type Create.
       return hwdtls_;
   }

   
   /// <summary>
   ///Retrieves an EventSourceObject from a Reader object which is configured for 
   ///extensible, non-blocking interaction with the Reader
   /// </summary>
   /// <returns></returns>
   public abstract EventSourceObject Eobject() throws ReaderException;
   
   /// <summary>
   /// Write bytes to the tag memory
   /// </summary>
   /// <param name="filter">a object that have filter info</param>
   /// <param name="bank"> Bank of RFID tag from which to write</param>
   /// <param name="address"> Address of RFID tag from which to write</param>
   /// <param name="data"> Data to write  </param>
   @SneakyThrows
   public <E extends Enum<E>> void WriteTagMemBytes(TagFilter filter, E bank,int address,
		   byte[] data) {
    for (;;) {
           try {
               WriteTagMemBytes__(filter, bank, address, data);
               return;
           } catch (ReaderException e) {
               throw e;
           }
       }
   }

   public abstract <E extends Enum<E>> void WriteTagMemBytes__(
           TagFilter filter, E bank,int address,  byte[] data) throws ReaderException;

   
   /// <summary>
   /// Reads bytes from the specified memory location.
   /// </summary>
   /// <param name="filter">a object that have filter info</param>
   /// <param name="bank"> Bank of RFID tag from which to read</param>
   /// <param name="address"> Address of RFID tag from which to read</param>
   /// <param name="len"> Length to read  </param>
   @SneakyThrows
   public <E extends Enum<E>> byte[] ReadTagMemBytes(TagFilter filter,E bank,int address,int len) {
       for (;;) {
           try {
               return ReadTagMemBytes__(filter, bank, address,len);
           } catch (ReaderException e) {
               throw e;
           }
       }
   }
   
   public abstract <E extends Enum<E>> byte[] ReadTagMemBytes__(
           TagFilter filter, E bank,int address,int len) throws ReaderException;

   /**
    * Works with Gen2 banks and 16-bit words, unlike the generic byte-based methods above.
    */
   @SneakyThrows
   public short[] ReadTagMemWords(TagFilter filter, Gen2.MemBankE bank,
           int address, int length) {
       for (;;) {
           try {
               return ReadTagMemWords__(filter, bank, address, length);
           } catch (ReaderException e) {
               throw e;
           }
       }
   }

   public abstract short[] ReadTagMemWords__(TagFilter filter, Gen2.MemBankE bank,
           int address, int length) throws ReaderException;
   
   /// <summary>
   /// Writes a block of words to the specified memory location.
   /// </summary>
   /// <param name="filter">a object that have filter info</param>
   /// <param name="bank"> Bank of RFID tag from which to write</param>
   /// <param name="address"> Address of RFID tag from which to write</param>
   /// <param name="data"> Data to write  </param>
   @SneakyThrows
   public void WriteTagMemWords(TagFilter filter, Gen2.MemBankE bank,
           int address, short[] data) {
       for (;;) {
           try {
               WriteTagMemWords__(filter, bank, address, data);
               return;
           } catch (ReaderException e) {
               throw e;
           }
       }
   }
   
   public abstract void WriteTagMemWords__(TagFilter filter,
           Gen2.MemBankE bank, int address, short data[]) throws ReaderException;

   /// <summary>
   /// Custom commands
   /// </summary>
   /// <param name="filter">Tags filter</param>
   /// <param name="opcode">Command type</param>
   /// <param name="para">Command parameter</param>
   /// <returns></returns>
   @SneakyThrows
   public Custom.CustomResult CustomCmd(TagFilter filter, Custom.CustomCmdType opcode,
           Custom.CustomPara para) {
       for (;;) {
           try {
               return CustomCmd__(filter, opcode, para);
           } catch (ReaderException e) {
               throw e;
           }
       }
   }

   public abstract Custom.CustomResult CustomCmd__(TagFilter filter,
           Custom.CustomCmdType opcode, Custom.CustomPara para) throws ReaderException;
   
   /**
    * No wrapping is needed because ResetSettings__ declares no checked exception.
    */
   public boolean ResetSettings(boolean rfidChipRest) {
		return ResetSettings__(rfidChipRest);
	}
   public abstract boolean ResetSettings__(boolean rfidChipRest);
   
   /// <summary>
   /// Returns the Communication Object 
   /// </summary>
   /// <returns></returns>
   public Communication getCommunication() {
       // Returns the static channel, which is the same for every instance.
       return pcomm;
   }

   public void addStatusListener(StatusEventListener statusListener) {
       StatusListeners.add(statusListener);
   }

   /// <summary>
   /// Remove any previously added status listeners
   /// </summary>
   /// <param name="statusListener"> The listener to be removed</param>
   public void removeStatusListener(StatusEventListener statusListener) {
       StatusListeners.remove(statusListener);
   }

   /**
    * Each listener is called in turn on the caller's thread with the same array. An exception from
    * one listener escapes the loop, so the remaining listeners are not called.
    */
   public static void notifyReadListeners(TagReadData[] trd) {
       for (DataListener dl : DataListeners) {
           dl.ReadData(trd);
       }
   }

   /**
    * Each status listener is called in turn on the caller's thread. A listener that throws stops
    * delivery to the rest.
    */
   public static void notifyStatusListeners(Object Sender) {
       for (StatusEventListener sl : StatusListeners) {
           sl.StatusCatch(Sender);
       }
   }

   /**
    * Called by the path-based Create before any listener is attached; subclasses open and
    * configure the module here.
    */
   public abstract void InitMrdr(ReaderType.ReaderTypeE type, Communication pcomm) throws ReaderException;
   
   /**
    * Casts the static channel to Comm_Bluetooth, so it throws a ClassCastException for any other
    * channel type. It writes a fixed command frame to the RFID write characteristic of the
    * HoneyCMDHelper service.
    */
   public void resetRfTransceiver() {
       // raw command frame sent over the Bluetooth RFID write characteristic
       byte[] cmd = {-1, 15, -86, 77, 111, 100, 117, 108, 101, 116, 101, 99, 104, -86, 75, 0, -11, -69, -8, 58};
       ((Comm_Bluetooth) pcomm).writeCharacteristic(cmd, HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_RFID_WRITE_CMD);
   }

}
