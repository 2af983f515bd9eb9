/*
 * Defines the parameter keys as public string constants. Each key is a slash-separated path whose
 * first segment sorts it into a group: communication, initMode or reader. Under reader the keys
 * branch further into antenna, gen2, perma, radio, region, read, tagop and version. Callers pass
 * these constants as the name argument instead of typing the path.
 */
package com.norrilin;

/**
 * Names of the reader parameters (Reader.paramGet/paramSet) and of the transport parameters
 * (Communication.Comm_GetParam/Comm_SetParam). Reader parameter names are matched without regard
 * to case.
 */
public class ParamNames {
    /**
     * The communication keys keep their own mixed capitals in the path (Gpioctrants, Hardware,
     * isGpioCtrant). So the text of a key cannot be guessed from its constant's name, and passing
     * the constant avoids a mismatch.
     */
    public static final String Communication_Gpioctrants = "/communication/Gpioctrants";
    public static final String Communication_Hardware = "/communication/Hardware";
    public static final String Communication_isGpioCtrant = "/communication/isGpioCtrant";
    public static final String Communication_mode = "/communication/mode";
    public static final String Communication_module = "/communication/module";
    /**
     * Every initMode path segment is the lower-case form of the constant's suffix:
     * InitMode_READ_BANK is /initMode/read_bank. RFU and RFU2 are two separate keys, not one key
     * with an index.
     */
    public static final String InitMode_APP_SIGN = "/initMode/app_sign";
    public static final String InitMode_BLUE_NAME = "/initMode/blue_name";
    public static final String InitMode_FREQUENCY = "/initMode/frequency";
    public static final String InitMode_HIGH_RSSI = "/initMode/high_rssi";
    public static final String InitMode_POWER = "/initMode/power";
    public static final String InitMode_Q_VALUE = "/initMode/q_value";
    public static final String InitMode_READ_ADDRESS = "/initMode/read_address";
    public static final String InitMode_READ_BANK = "/initMode/read_bank";
    public static final String InitMode_READ_LENGTH = "/initMode/read_length";
    public static final String InitMode_READ_MODE = "/initMode/read_mode";
    public static final String InitMode_READ_PASSWORD = "/initMode/read_password";
    public static final String InitMode_REGION = "/initMode/region";
    public static final String InitMode_RFU = "/initMode/rfu";
    public static final String InitMode_RFU2 = "/initMode/rfu2";
    public static final String InitMode_SELECT_ADDRESS = "/initMode/select_address";
    public static final String InitMode_SELECT_FILTER_DATA = "/initMode/select_filter_data";
    public static final String InitMode_SELECT_LENGTH = "/initMode/select_length";
    public static final String InitMode_SELECT_OPTION = "/initMode/select_option";
    public static final String InitMode_SENDTIME = "/initMode/sendtime";
    public static final String InitMode_SESSION = "/initMode/session";
    public static final String InitMode_TARGET = "/initMode/target";
    public static final String InitMode_TIMEOUT = "/initMode/timeout";
    public static final String InitMode_WORK_MODE = "/initMode/work_mode";
    public static final String InitMode_XBCUSTOM = "/initMode/xbcustom";
    /**
     * The reader constants map to their paths by turning underscores into slashes and lowering the
     * first letter of each segment: Reader_Radio_PortPowerList becomes
     * /reader/radio/portPowerList. Reader_Gen2_BLF (bLF) and Reader_Perma_reset break this
     * pattern, so copy such a path from here rather than deriving it.
     */
    public static final String Reader_Antenna_CheckPort = "/reader/antenna/checkPort";
    public static final String Reader_Antenna_ConnectedPortList = "/reader/antenna/connectedPortList";
    public static final String Reader_Antenna_PortList = "/reader/antenna/portList";
    public static final String Reader_CommandTimeout = "/reader/commandTimeout";
    public static final String Reader_Gen2_AccessPassword = "/reader/gen2/accessPassword";
    public static final String Reader_Gen2_BLF = "/reader/gen2/bLF";
    public static final String Reader_Gen2_Q = "/reader/gen2/q";
    public static final String Reader_Gen2_Session = "/reader/gen2/session";
    public static final String Reader_Gen2_TagEncoding = "/reader/gen2/tagEncoding";
    public static final String Reader_Gen2_Target = "/reader/gen2/target";
    public static final String Reader_Gen2_Tari = "/reader/gen2/tari";
    public static final String Reader_Gen2_WriteMode = "/reader/gen2/writeMode";
    /**
     * The perma keys repeat several unprefixed reader keys under a separate path: gen2 q, session
     * and target, antenna checkPort, radio portPowerList, and region hopTable and id. The strings
     * differ, so a lookup on one key of such a pair never matches the other.
     */
    public static final String Reader_Perma_Antenna_CheckPort = "/reader/perma/antenna/checkPort";
    public static final String Reader_Perma_Gen2_Millerm = "/reader/perma/gen2/millerm";
    public static final String Reader_Perma_Gen2_Q = "/reader/perma/gen2/q";
    public static final String Reader_Perma_Gen2_Session = "/reader/perma/gen2/session";
    public static final String Reader_Perma_Gen2_Target = "/reader/perma/gen2/target";
    public static final String Reader_Perma_Radio_PortPowerList = "/reader/perma/radio/portPowerList";
    public static final String Reader_Perma_Region_HopTable = "/reader/perma/region/hopTable";
    public static final String Reader_Perma_Region_HopTime = "/reader/perma/region/hopTime";
    public static final String Reader_Perma_Region_Id = "/reader/perma/region/id";
    public static final String Reader_Perma_WorkProfile = "/reader/perma/workProfile";
    public static final String Reader_Perma_reset = "/reader/perma/reset";
    /**
     * The radio branch holds a general port power list alongside separate read and write lists. It
     * also holds single readPower and writePower values and the powerMax and powerMin bounds, each
     * a distinct key.
     */
    public static final String Reader_Radio_EnablePowerSave = "/reader/radio/enablePowerSave";
    public static final String Reader_Radio_PortPowerList = "/reader/radio/portPowerList";
    public static final String Reader_Radio_PortReadPowerList = "/reader/radio/portReadPowerList";
    public static final String Reader_Radio_PortWritePowerList = "/reader/radio/portWritePowerList";
    public static final String Reader_Radio_PowerMax = "/reader/radio/powerMax";
    public static final String Reader_Radio_PowerMin = "/reader/radio/powerMin";
    public static final String Reader_Radio_ReadPower = "/reader/radio/readPower";
    public static final String Reader_Radio_Temperature = "/reader/radio/temperature";
    public static final String Reader_Radio_WritePower = "/reader/radio/writePower";
    public static final String Reader_Read_Plan = "/reader/read/plan";
    public static final String Reader_Region_HopTable = "/reader/region/hopTable";
    public static final String Reader_Region_Id = "/reader/region/id";
    public static final String Reader_Tagop_Antenna = "/reader/tagop/antenna";
    public static final String Reader_Tagop_Protocol = "/reader/tagop/protocol";
    public static final String Reader_TransportTimeout = "/reader/transportTimeout";
    /**
     * The version keys are only read in the code shown; no setter for them appears here.
     */
    public static final String Reader_Version_Hardware = "/reader/version/hardware";
    public static final String Reader_Version_Software = "/reader/version/software";
    public static final String Reader_Version_SupportedProtocols = "/reader/version/supportedProtocols";
}
