package com.dallatix.UHF;

import cn.pda.serialport.SerialPort;
import com.alreno.uhfreaderlib.reader.NewSendCommendManager;
import com.alreno.uhfreaderlib.readerInterface.CommendManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * <b>功能描述：</b>UHF模块管理类 <br>
 */
public class UhfManager implements CommendManager {
	private static OutputStream os;
	private static InputStream is;
	private static UhfManager reader;
	private static NewSendCommendManager manager;
	private static SerialPort serialPort;
	/**
	 * Values outside 0 to 4 switch no rail on or off.
	 */
	public static int Power=4;//电源选择，0代表3.3v 1代表5v 2代表扫码 3代表psam 4代表rfid
	public static int Port=13;//模块串口选择
	public static int BaudRate=115200;//通信波特率
	public static final int SENSITIVE_VERY_LOW = 0;
	public static final int SENSITIVE_LOW      = 0x01;
	public static final int SENSITIVE_MIDDLE   = 0x02;
	public static final int SENSITIVE_HIHG     = 0x03;
	//标签存储区
	public static int RESERVE;
	public static int EPC = 1;
	public static int TID = 2;
	public static int USER = 3;
	//工作区
	public static int WorkArea_China2 = 1;
	public static int WorkArea_USA = 2;
	public static int WorkArea_Europe = 3;
	public static int WorkArea_China1 = 4;
	/**
	 * No constant is defined for 5.
	 */
	public static int WorkArea_Korea = 6;

	/**
	 * <b>功能描述：</b> 打开串口、给模块上电并返回 UhfManager 对象<br>
	 * <b>用法：</b> 直接使用 UhfManager.getInstance() <br>
	 * Returns null when the serial port cannot be opened.
	 */
	public static UhfManager getInstance() {
		// While a port is open, its reader is returned again; close() lets the next call reopen.
		if (reader != null)
			return reader;
		try {
			serialPort = new SerialPort(Port, BaudRate, 0);
		} catch (SecurityException | IOException e) {
			e.printStackTrace();
			return null;
		}
		// Power selects which rail is switched on; close() must switch off the same rail, so
		// changing Power between getInstance() and close() leaves the first rail powered.
		switch (Power) {
			case 0:
				serialPort.power_3v3on();
				break;
			case 1:
				serialPort.power_5Von();
				break;
			case 2:
				serialPort.scaner_poweron();
				break;
			case 3:
				serialPort.psam_poweron();
				break;
			case 4:
				serialPort.rfid_poweron();
				break;
			default:
				break;
		}
		is = serialPort.getInputStream();
		os=serialPort.getOutputStream();
		// All UhfManager objects share this static state.
		manager=new NewSendCommendManager(is, os);
		reader = new UhfManager();
		return reader;
	}
	
	/**
	 * <b>功能描述：</b>计算校验和 <br>
	 */
	@Override
	public byte checkSum(byte[] b) {
		// Delegates to the shared manager; every delegating method throws NullPointerException
		// after close() or before getInstance().
		return manager.checkSum(b);
	}

	/**
	 * <b>功能描述：</b> 关闭串口、给模块断电并释放资源<br>
	 */
	@Override
	public void close() {
		// Manager is closed before the port is powered off and closed, and each field is nulled so
		// a second close() does nothing.
		if(manager!=null){
			manager.close();
			manager=null;
		}
		if(serialPort!=null){
			switch (Power) {
				case 0:
					serialPort.power3v3off();
					break;
				case 1:
					serialPort.power_5Voff();
					break;
				case 2:
					serialPort.scaner_poweroff();
					break;
				case 3:
					serialPort.psam_poweroff();
					break;
				case 4:
					serialPort.rfid_poweroff();
					break;
				default:
					break;
			}
			// The port is closed by number, so Port must still hold the value used when it was
			// opened.
			serialPort.close(Port);
			serialPort=null;
		}
		if(reader!=null){
			reader=null;
		}
	}
	
	/**
	 * <b>功能描述：</b>获取模块固件版本号<br>
	 * <b>返回值：</b>byte数组，返回版本号。
	 */
	@Override
	public byte[] getFirmware() {
		return manager.getFirmware();
	}

	/**
	 * <b>功能描述：</b>设置工作频率<br>
	 * <b>参数说明：</b>区域，开始频率，结束频率 <br>
	 */
	@Override
	public int setFrequency(int workarea,int freStart,int freEnd) {
		return manager.setFrequency(workarea, freStart, freEnd);
	}
	/**
	 * <b>功能描述：</b>获取当前工作频率<br>
	 */
	public int getFrequency() {
		return manager.getFrequency();
	}
	/**
	 * <b>功能描述：</b>设置工作区<br>
	 * <b>参数说明：</b>WorkArea_China1、WorkArea_China2、WorkArea_Europe、
	 * WorkArea_USA、WorkArea_Korea 之一 <br>
	 */
	public int setWorkArea(int area) {
		return manager.setWorkArea(area);
	}

	/**
	 * <b>功能描述：</b>设置模块波特率 <br>
	 * <b>返回值：</b>boolean 设置成功返回true，否则返回false。 <br>
	 */
	@Override
	public boolean setBaudrate() {
		return manager.setBaudrate();
	}

	/**
	 * <b>功能描述：</b>设置模块输出功率 <br>
	 * <b>返回值：</b>boolean 设置是否成功，若返回true,则功率设置成功。 <br>
	 */
	@Override
	public boolean setOutputPower(int value) {
		return manager.setOutputPower(value);
	}

	/**
	 * <b>功能描述：</b>设置模块的灵敏度<br>
	 * <b>参数说明：</b>SENSITIVE_VERY_LOW、SENSITIVE_LOW、SENSITIVE_MIDDLE、SENSITIVE_HIHG 之一<br>
	 */
	@Override
	public void setSensitivity(int value) {
		manager.setSensitivity(value);
	}
	/**
	 * <b>功能描述：</b>设置模块的RF接收参数<br>
	 */
	@Override
	public boolean setRecvParam(int rfMixerGain,int rfIfAmpGain ,int threshold) {
		return manager.setRecvParam(rfMixerGain, rfIfAmpGain, threshold);
	}
	/**
	 * <b>功能描述：</b> 查询区域内标签 <br>
	 * <b>返回值：</b> List<byte[]> 标签集合，每个byte数组代表一个标签 <br>
	 */
	@Override
	public List<byte[]> inventoryRealTime() {
		return manager.inventoryRealTime();
	}

	/**
	 * <b>功能描述：</b>选择需要操作的标签，之后的读取、写入、锁定、销毁操作针对该标签；
	 * 调用 unSelect() 解除选择 <br>
	 */
	@Override
	public void selectEpc(byte[] bytes){
		// The selection persists for later read, write, lock and kill calls until unSelect().
		manager.selectEpc(bytes);
	}
	/**
	 * <b>功能描述：</b>解除对电子标签的选择 <br>
	 */
	public int unSelect() {
		return manager.unSelectEPC();
	}
	/**
	 * <b>功能描述：</b> 写数据 <br>
	 * <b>参数说明：</b> 访问密码、存储区（RESERVE、EPC、TID、USER）、起始地址、数据长度、数据 <br>
	 */
	@Override
	public boolean writeTo6C(byte[] password, int mem, int startAddr,
			int dataLength, byte[] data) {
		return manager.writeTo6C(password, mem, startAddr, dataLength, data);
	}

	/**
	 * <b>功能描述：</b> 锁定标签<br>
	 * <b>参数说明：</b>访问密码、锁定区域、锁定类型 <br>
	 */
	@Override
	public boolean lock6C(byte[] password, int target, int action) {
		 return manager.lock6C(password, target, action);
	}

	/**
	 * <b>功能描述：</b> 销毁标签<br>
	 * <b>参数说明：</b>销毁密码<br>
	 */
	public boolean kill6C(byte[] password) {
		return manager.kill6C(password);
	}

	/**
	 * <b>功能描述：</b> 获取标签数据<br>
	 * <b>参数说明：</b>存储区（RESERVE、EPC、TID、USER）、开始地址、长度、访问密码 <br>
	 */
	@Override
	public byte[] readFrom6C(int bank, int startaddr, int length,
			byte[] password) {
		return manager.readFrom6C(bank, startaddr, length, password);
	}
	/**
	 * <b>功能描述：</b> 多标签盘点 <br>
	 * <b>返回值：</b> List<byte[]> 标签集合 <br>
	 */
	public List<byte[]> inventoryMulti() {
		return manager.inventoryMulti();
	}
	/**
	 * <b>功能描述：</b> 停止多标签盘点 <br>
	 */
	public void stopInventoryMulti() {
		// Call after inventoryMulti() to end the multi-tag inventory.
		manager.stopInventoryMulti();	
	}

	@Override
	public byte[] readTidFrom6C(int bank, int startaddr, int length, byte[] password, byte[] tid) {
		return manager.readTidFrom6C(bank, startaddr, length, password, tid);
	}

	@Override
	public boolean getRecvParam(int[] rfMixerGain, int[] rfIfAmpGain, int[] threshold) {
		return manager.getRecvParam(rfMixerGain, rfIfAmpGain, threshold);
	}

	@Override
	public boolean getPower(int[] power) {
		return manager.getPower(power);
	}

	@Override
	public boolean setPower(int value) {
		return manager.setPower(value);
	}
}
