/*
 * Runs one Bluetooth LE GATT client as a bindable Android service: it connects to a device by
 * address, discovers services, writes and reads characteristics, and turns incoming notifications
 * into listener events, local broadcasts or HoneyCallback calls. The GATT callback in
 * mGattCallback updates shared fields (intentAction, havefind, isreset, Honey_ReadData), and the
 * public methods poll those fields in sleep loops until a timeout. The expected order is OpenBth
 * or a constructor to get the adapter, then ConnectBth, then FindService, then
 * writeCharacteristic, SendData or readCharacteristic, and finally DisconnectBth or CloseBth. The
 * mExpandCMDState flag decides whether read-characteristic notifications go out as a system
 * broadcast or as a BLEDataEvent through eobject.
 */
package com.miderix.api.cls;

import text.TextHelpers;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.honeywell.HoneyCMDHelper;
import com.honeywell.HoneyCallback;
import com.honeywell.rfidservice.utils.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Instances come from the adapter constructors, and a binding client gets the same object back
 * through LocalBinder.
 */
public class BlueTooth4_C extends Service
{
	private final static String TAG = BlueTooth4_C.class.getSimpleName();

	/**
	 * These UUIDs are public and start null, and no code here assigns them. The null checks in
	 * writeCharacteristic and broadcastUpdate allow for that. In onCharacteristicChanged,
	 * equals(null) on the received UUID is false, so a null READ UUID never matches there.
	 */
	public static UUID UUID_BLH_COMMUNICATIONDATASEVICE;
	public static UUID UUID_BLH_COMMUNICATIONDATANOTITY_WRITE;
	public static UUID UUID_BLH_COMMUNICATIONDATANOTITY_READ;
	public static UUID UUID_BLH_COMMUNICATIONDATANOTITY_PASS;
	
	/**
	 * The GATT callback stores these exact String objects in intentAction. DisconnectBth,
	 * ReConnect and FindService test intentAction with == and !=, so reassigning these public
	 * fields would break those tests.
	 */
	public static String STATE_CONNECTED = "STATE_CONNECT";
	public static String STATE_DISCONNECTED = "STATE_DISCONNECT";
    public static String STATE_WRITESUS = "WRITESUS";

    public static UUID UUID_HEART_RATE_MEASUREMENT = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

	/**
	 * HONEY_CMD_TIMEOUT caps waitForDeviceFree, and HONEY_CMD_RESPONSE_TIMEOUT caps how long
	 * readCharacteristic polls for callback data, both in milliseconds.
	 */
	private static long HONEY_CMD_TIMEOUT = 2000;
	private static long HONEY_CMD_RESPONSE_TIMEOUT = 2000;

	/**
	 * onServicesDiscovered sets havefind, while FindService and a disconnect clear it. isreset
	 * turns true on any connection callback with a non-success status, and nothing here sets it
	 * back to false.
	 */
	public boolean havefind;
	public boolean isreset;
	public int needlength;

	/**
	 * Only RevdBth reads readtimeout. TIMEWAIT caps how long DisconnectBth waits for the
	 * disconnect callback.
	 */
	private int readtimeout = 3000;
	private int writetimeout = 3000;
	private final long TIMEWAIT = 1000;

	public BlueTooth4_C(BluetoothAdapter mBluetoothAdapter) {
		this.mBluetoothAdapter = mBluetoothAdapter;
		UUID_BLH_COMMUNICATIONDATANOTITY_READ_List = new ArrayList<UUID>();
	}

	/**
	 * Only this constructor sets mContext and mHandler. The GATT callback needs mContext for its
	 * local broadcasts and mHandler for button notifications.
	 */
	public BlueTooth4_C(BluetoothAdapter mBluetoothAdapter, Context mContext) {
		this.mBluetoothAdapter = mBluetoothAdapter;
		UUID_BLH_COMMUNICATIONDATANOTITY_READ_List = new ArrayList<UUID>();
		this.mContext = mContext;

		// forwards handler button events to the registered callback
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				// The codes come from onCharacteristicChanged: 0 and 1 are inventory begin and
				// stop, 2 and 3 are scan begin and stop, and 4 and 5 switch mode to 0 and 1.
				// setHoneyCallback must have been called before any button notification arrives,
				// because mHoneyCallback is dereferenced directly.
				switch (message.what) {
				case 0:
					mHoneyCallback.onInventoryBegin();
					break;
				case 1:
					mHoneyCallback.onInventoryStop();
					break;
				case 2:
					mHoneyCallback.onScanBegin();
					break;
				case 3:
					mHoneyCallback.onScanStop();
					break;
				case 4:
					mHoneyCallback.onModeSwitch(0);
					break;
				case 5:
					mHoneyCallback.onModeSwitch(1);
					break;
				}
			}
		};
	}

	/**
	 * Asks for a disconnect, waits for the callback to confirm it, then releases the client. It
	 * always returns 0, and when the adapter or GATT object is missing it returns without doing
	 * anything.
	 */
	public int DisconnectBth() {
		Log.d("honRfid", "DisconnectBth");
		// Clearing a leftover STATE_CONNECTED makes the loop wait for a fresh disconnect callback.
		// If the link is already down, the value is kept so the loop ends at once.
		if (intentAction!=STATE_DISCONNECTED)
			intentAction="";

		if ((mBluetoothAdapter != null) && (mBluetoothGatt != null)) {
			mBluetoothGatt.disconnect();
			long time=System.currentTimeMillis();
			Log.d("honRfid", "havefind:"+havefind);

			while (true)
			{
				// The loop polls every 10 ms on the calling thread for up to 1000 ms. intentAction
				// changes only when the GATT callback runs on another thread.
				if (System.currentTimeMillis()-time>=TIMEWAIT)
				{
					Log.d("MYINFO", "Bt4..dispose");
					break;
				}

				if (intentAction==STATE_DISCONNECTED)
				{
					Log.e("honRfid", TextHelpers.newBuilder("time:").append(System.currentTimeMillis()-time).toString());
					break;
				}

				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

			// The callback has already closed its own gatt object by this point, but
			// mBluetoothGatt still refers to it until CloseBth sets it to null.
			CloseBth();

		}
		
		return 0;
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.i("honRfid", "onConnectionStateChange()" + "    gatt=" + gatt + "    status=" + status + "    newState=" + newState);
			// Any failed status marks the session for reset, even when the new state is connected.
			if(status!=BluetoothGatt.GATT_SUCCESS){
				isreset=true;
			}

			// STATE_CONNECTED is stored before the event goes out, so FindService, which polls
			// intentAction, can move on to discovery.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				Intent intent=new Intent("HON_RFID_DEV_CONNECTED");
				intent.putExtra("mac",gatt.getDevice().getAddress());
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

				intentAction = STATE_CONNECTED;
				LOGD(TextHelpers.newBuilder(" Bt4 Connected state:").append(String.valueOf(status)).append(" nstate:").append(String.valueOf(newState)).toString());
				broadcastUpdate(intentAction);
				// Discovery also starts here, and FindService asks for it again once it sees
				// STATE_CONNECTED.
				Log.i("honRfid", "Attempting to start service discovery:" +
						mBluetoothGatt.discoverServices());

			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				Intent intent=new Intent("HON_RFID_DEV_DISCONNECTED");
				intent.putExtra("mac",gatt.getDevice().getAddress());
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				intentAction = STATE_DISCONNECTED;
				LOGD(TextHelpers.newBuilder(" Bt4 DisConnected state:").append(String.valueOf(status)).append(" nstate:").append(String.valueOf(newState)).toString());

				// Closing here leaves mBluetoothGatt pointing at the closed client. ReConnect
				// checks for exactly this state and builds a new client through ConnectBth.
				gatt.close();
				havefind=false;
				broadcastUpdate(intentAction);
				// An error disconnect sends a second event with its own action string after the
				// plain disconnect event.
				if (status != BluetoothGatt.GATT_SUCCESS) {

					broadcastUpdate("status not right");

				}
			} else {
				LOGD(TextHelpers.newBuilder(" Bt4 state:").append(String.valueOf(status)).append(" nstate:").append(String.valueOf(newState)).toString());
			}
		}
		
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			Log.e("honRfid", TextHelpers.newBuilder("onServicesDiscovered Service status:").append(String.valueOf(status)).toString());
			LOGD(TextHelpers.newBuilder("Service status ").append(String.valueOf(status)).toString());
			if (status == BluetoothGatt.GATT_SUCCESS) {
				havefind=true;
			}
			else
			{
				havefind=false;
			}
		}

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

			// ouput recive data log
			HoneyCMDHelper.byteToString(characteristic.getValue(), "onCharacteristicChanged:");
			
			// Notifications are routed by characteristic UUID. Response notifications are dropped,
			// handle-button notifications become handler messages, and read-characteristic data is
			// sent out according to mExpandCMDState.
			if(characteristic.getUuid().equals(HoneyCMDHelper.UUID_HONEY_RESPONSE)){

				return;
			}else if(characteristic.getUuid().equals(HoneyCMDHelper.UUID_HANDLER_BTN)){
				
				// get value 
				byte[] value = characteristic.getValue();
				HoneyCMDHelper.byteToString(value, "UUID_HANDLER_BTN:");
				
				// Only the first byte counts, so the value must be at least one byte long. Begin
				// and stop messages fire only when the byte differs from the last one stored. For
				// example, the sequence 0, 0, 1 in RFID mode gives one begin and one stop. Bytes 2
				// and 3 always fire, and any other byte sends nothing but is still stored.
				switch (value[0]) {
				case 0x00:
					
					// only check handler cmd to hander(trigger or back to host)  app 
					if(mLastHandlerCMD != 0) {
						if(mCurrentMode == HoneyCMDHelper.MODE_RFID) { // inventory mode
							mHandler.sendEmptyMessage(0);
						}else if(mCurrentMode == HoneyCMDHelper.MODE_SCANNER) { // vip mode
							mHandler.sendEmptyMessage(2);
						}	
					}
					
					break;
				case 0x01:
					if(mLastHandlerCMD != 1) { 			
						if(mCurrentMode == HoneyCMDHelper.MODE_RFID) { // inventory mode
							mHandler.sendEmptyMessage(1);
						}else if(mCurrentMode == HoneyCMDHelper.MODE_SCANNER) { // vip mode
							mHandler.sendEmptyMessage(3);
						}	
					}
					
					break;
					
				case 0x02:
					mHandler.sendEmptyMessage(4);
					break;
				case 0x03:
					mHandler.sendEmptyMessage(5);
				}
				
				mLastHandlerCMD = value[0];
				
			}else if(characteristic.getUuid().equals(UUID_BLH_COMMUNICATIONDATANOTITY_READ)){ // get fast cmd data
				
				// In fast mode, each chunk goes out as a system broadcast, and the byte and
				// notification counters grow. writeCharacteristic resets those counters when it
				// writes to the WRITE characteristic.
				if(mExpandCMDState == true){
					Intent intent = new Intent("com.honeywell.rfid.FASTMODEDATA");
					intent.putExtra("com.honeywell.rfid.FAST_DATA", characteristic.getValue());
					
					mCharacterChangedCount++; // log counter
					mTotalBytes += characteristic.getValue().length;
					
				
					Log.e("honRfid", "mTotalBytes:" + mTotalBytes + "\tsingle bytes count:" + characteristic.getValue().length + "\tmCharacterChangedCount:" + mCharacterChangedCount);
					if(mContext != null) {
						mContext.sendBroadcast(intent);
					}
					
				}else{
					broadcastUpdate("READDATA", characteristic);
				}
			}else{
				broadcastUpdate("READDATA", characteristic);
			}
		}


		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
				// ouput recive data log
			HoneyCMDHelper.byteToString(characteristic.getValue(), "onCharacteristicRead:");
			
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// Bytes from the characteristics in UUID_HONEY_READ_LIST are appended under the
				// list's own lock, the same lock readCharacteristic takes while it drains them.
				if(HoneyCMDHelper.UUID_HONEY_READ_LIST.contains(characteristic.getUuid())){
					synchronized (Honey_ReadData) {
						byte[] value = characteristic.getValue();
						for(int i = 0; i < value.length; i++){
							Honey_ReadData.add(value[i]);
						}
					}
				}
			}
			
			if(mExpandCMDState == true){
				return;
			}
			
			// The action string is ignored by the two-argument broadcastUpdate, so only the
			// characteristic value matters here.
			if (status == BluetoothGatt.GATT_SUCCESS&&characteristic.getUuid().equals(UUID_BLH_COMMUNICATIONDATANOTITY_READ)) {
				broadcastUpdate("", characteristic);

				return;
			}
		}
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// ouput  log
			HoneyCMDHelper.byteToString(characteristic.getValue(), "onCharacteristicWrite:");
			Log.d("honRfid", "status:"+status);
			
			if(mExpandCMDState == true){
				return;
			}
			
			// A successful write to the WRITE characteristic sends the event whose text matches
			// STATE_WRITESUS. Fast mode sends no such event.
			if(status == BluetoothGatt.GATT_SUCCESS&&characteristic.getUuid().equals(UUID_BLH_COMMUNICATIONDATANOTITY_WRITE)) {
				broadcastUpdate("WRITESUS");
				return;
			}
			
		}

		@Override
		@SuppressLint("NewApi")
		public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
			// This runs whenever a reliable write completes, whatever the status, and acts on the
			// current client.
			mBluetoothGatt.abortReliableWrite();
		}
	};

	
	@RequiresApi(api = 23)
	public int ConnectBth(String devaddr, boolean isconectbyServer) {
		// A value of -1 means no button byte has been seen yet, so the first button notification
		// on the new link always fires its message.
		mLastHandlerCMD = -1;
		if ((mBluetoothAdapter == null) || (devaddr == null) || !BluetoothAdapter.checkBluetoothAddress(devaddr))
			return -1;
				
		// Clearing the state keeps FindService and DisconnectBth from acting on the previous
		// link's last state.
		intentAction="";
		Log.d("MYINFO", "Bt4..1");
		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(devaddr); // 得到设备
		if (device == null) {

			return 2;
		}
		Log.d("MYINFO", "Bt4..2");
		// autoConnect is false, so this makes one direct LE attempt. The result arrives later in
		// mGattCallback. A return of 0 only means the request was issued. An earlier GATT client
		// is closed first.
		CloseBth();
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback,BluetoothDevice.TRANSPORT_LE);

		// The address is kept for ReConnect.
		mBluetoothDeviceAddress = devaddr;
		Log.d("MYINFO", "Bt4..3");
		return 0;
	}

	public int ReConnect() {
		// After a disconnect the callback has closed the GATT object, so a new one is made.
		if ((intentAction == STATE_DISCONNECTED) && (mBluetoothDeviceAddress != null) && (mBluetoothGatt != null))
			return ConnectBth(mBluetoothDeviceAddress, false);
		// Apart from the case above, this asks the existing client to reconnect. It returns 0 or 1
		// from connect(), or -1 when there is no address or no client, which includes any time
		// after CloseBth.
		intentAction="";
		if ((mBluetoothDeviceAddress != null) && (mBluetoothGatt != null)) {
			if (mBluetoothGatt.connect())
				return 0;
			else
				return 1;
		} else {
			return -1;
		}
	}

	/**
	 * CloseBth can be called more than once: a second call finds null and returns 0.
	 */
	public int CloseBth() {
		if (mBluetoothGatt == null) {

			return 0;
		}
		mBluetoothGatt.close();
		mBluetoothGatt = null;
		return 0;
	}

	/**
	 * Waits up to timeout ms for STATE_CONNECTED, asks for discovery, then waits up to another
	 * timeout ms for havefind, so the worst case is about twice the timeout. For example, with a
	 * timeout of 5000, a connection at 1.2 s and discovery 0.8 s later return the services after
	 * about 2 s.
	 */
	public List<BluetoothGattService> FindService(int timeout) {
		
		// Clearing havefind first means the loop below waits for the discovery it requests here,
		// not for an earlier one.
		havefind=false;
		if (mBluetoothGatt == null) {
			return null;
		}
		
		boolean writeresult = false;
		
		long time = System.currentTimeMillis();
		while((System.currentTimeMillis() - time) < timeout){
			if(intentAction == STATE_CONNECTED ){
				writeresult = mBluetoothGatt.discoverServices();
				LOGD(writeresult?"discoverService sucessful":"discoverService failed");	
				break;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
				
		}
		
		if (writeresult) {
			long timel=System.currentTimeMillis();
			while (System.currentTimeMillis()-timel<timeout)
			{
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (havefind==true)
					break;
			}
			if (havefind==false)
				return null;

			// A null or empty service list also tears the link down, so the caller must connect
			// again before retrying.
			if (mBluetoothGatt.getServices() == null) {
				Log.e("honRfid", "onServicesDiscovered mBluetoothGatt.getServices() == null");
				DisconnectBth();

				return null;
			}

			else if (mBluetoothGatt.getServices().size() == 0) {
				Log.e("honRfid", "onServicesDiscovered mBluetoothGatt.getServices().size() == 0");

				DisconnectBth();

				return null;
			}
			
			
			
			return mBluetoothGatt.getServices();
		}
		else {
			return null;
		}
	}
	
	public boolean HaveFind()
	{
		return havefind;
	}
	
	public boolean IsReset()
	{
		return isreset;
	}

	
	/**
	 * Holds the most recent service list, which getSupportedGattServices replaces on each call.
	 */
	public List<BluetoothGattService> Lbg = new ArrayList<BluetoothGattService>();
	
	public List<BluetoothGattService> getSupportedGattServices() {
		if (mBluetoothGatt == null)
			return null;

		Lbg = mBluetoothGatt.getServices();
		return Lbg;
	}

	
	/**
	 * The first manager passed in is kept, but the adapter is fetched again on every call. Returns
	 * 1 with no manager, 2 with no adapter, and 0 otherwise.
	 */
	public int OpenBth(BluetoothManager mBm){
		if (mBluetoothManager == null) {
			mBluetoothManager = mBm;
			if (mBluetoothManager == null) {
				
				return 1;
			}
		}

		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			
			return 2;
		}
		return 0;
	}
	/**
	 * mBluetoothAdapter must already be set, by a constructor or OpenBth, because it is
	 * dereferenced without a check.
	 */
	public boolean StartFindBth(BluetoothAdapter.LeScanCallback c) {

		return mBluetoothAdapter.startLeScan(c);
	}

	public boolean StopFindBth(BluetoothAdapter.LeScanCallback c) {
		
		mBluetoothAdapter.stopLeScan(c);

		return true;
	}

	public long btrevcount = 0;

	public void ResetRevdDatacount(){
		btrevcount = 0;
	}
	
	/**
	 * Always sleeps for the full readtimeout (3000 ms) and returns length. It never writes to
	 * sdata.
	 */
	public int RevdBth(byte[] sdata, int offset, int length) {
		
		long time=System.currentTimeMillis();
		while (System.currentTimeMillis()-time<readtimeout)
		{
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
		
		return length;
	}

	 /**
	  * The event keeps its own source field, so setSource can swap the payload and getSource
	  * returns the swapped value. broadcastUpdate puts either a String action or a byte array
	  * here.
	  */
	 public class BLEDataEvent extends EventObject {
	        private Object source;
	        private static final long serialVersionUID = 1L;
	        
	        public BLEDataEvent(Object source) {  
	               super(source);  
	               this.source = source;  
	        }
	        
	        public void setSource(Object source) {  
	               this.source = source;  
	        }
	        
	        @Override
	        public Object getSource() {  
		           return source;  
		    }  
	 }

	 public class BleDataEventListener implements EventListener {

		 public BleDataEventListener() {}  
		 public void fireCusEvent(BLEDataEvent event){  
			BLEEventSourceObject source = (BLEEventSourceObject) event.getSource();    
		}
	 }

	 /**
	  * Listeners are held in a HashSet, so adding the same listener twice registers it once and
	  * the notification order is not fixed. notifies runs listeners on the calling thread, which
	  * is the GATT callback thread.
	  */
	 public class BLEEventSourceObject {  
		   
	    private String name = "defaultname";  
	       
	    private Set<BleDataEventListener> listener = new HashSet<BleDataEventListener>();  
	       
	    public void addBleDataEventListener(BleDataEventListener listener) {  
		        this.listener.add(listener);  
		}

		public void delBleDataEventListener(BleDataEventListener listener) {
			this.listener.remove(listener);
		}
	       
		public void notifies(BLEDataEvent event){  
		        for(BleDataEventListener one:listener){  
			             one.fireCusEvent(event);  
			    }  
		}  
	 }

	 private void broadcastUpdate(final String action) {

				eobject.notifies(new BLEDataEvent(action));

	}

 	/**
 	 * UUIDs in this list are forwarded the same way as the READ characteristic. Both constructors
 	 * create it empty.
 	 */
 	public List<UUID> UUID_BLH_COMMUNICATIONDATANOTITY_READ_List;



	private void LOGD(String str)
	{
		Log.d("MYINFO", str); 
	}

	/**
	 * Forwards only the READ characteristic, any UUID in the list above, or the PASS
	 * characteristic. Null or empty values are dropped. Because && binds tighter than ||, the list
	 * check applies even when the READ UUID is null.
	 */
	private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {


				if ((UUID_BLH_COMMUNICATIONDATANOTITY_READ!=null)&&(UUID_BLH_COMMUNICATIONDATANOTITY_READ.equals(characteristic.getUuid())) || UUID_BLH_COMMUNICATIONDATANOTITY_READ_List.contains(characteristic.getUuid())) {
				}
				else if ((UUID_BLH_COMMUNICATIONDATANOTITY_PASS!=null)&&(UUID_BLH_COMMUNICATIONDATANOTITY_PASS.equals(characteristic.getUuid()))) {
				}
				else
					return;

				final byte[] data = characteristic.getValue();
				if (data != null && data.length > 0) {
					eobject.notifies(new BLEDataEvent(data));
				}

	}
	
	

  
	/**
	 * A client bound in the same process calls getService on this binder to get this instance
	 * directly.
	 */
	public class LocalBinder extends Binder {
		public BlueTooth4_C getService() {
			return BlueTooth4_C.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * This closes the client without waiting for a disconnect callback, unlike DisconnectBth.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		// After using a given device, you should make sure that
		// BluetoothGatt.close() is called
		// such that resources are cleaned up properly.
		CloseBth();
		
		return super.onUnbind(intent);
	}

	private final IBinder mBinder = new LocalBinder();


	/**
	 * Every element must be a non-null Byte, or the cast or unboxing throws. The array is sized
	 * before the loop, so the list must not change during the copy. For example, a list of 1 and 2
	 * becomes the array {1, 2}.
	 */
	public static byte[] CollectionTobyteArray(List clist)
	{
		Iterator itr=clist.iterator();

		byte[] byteArray=new byte[clist.size()];

		for (int i=0;itr.hasNext();i++)
		{
			byteArray[i]=(Byte) itr.next();
		}
		return byteArray;
	}

	/**
	 * This is the same copy for Integer elements, under the same rules.
	 */
	public static int[] CollectionTointArray(List clist)
	{
		Iterator itr=clist.iterator();

		int[] intArray=new int[clist.size()];

		for (int i=0;itr.hasNext();i++)
		{
			intArray[i]=(Integer) itr.next();
		}
		return intArray;
	}

	public class BLEServices
	{
		public String Uuid;
		public List<BLECharater> Lbles;

		public BLEServices(String uuid,List<BLECharater> lble)
		{
            Uuid=uuid;
            Lbles=lble;
		}

		public String UUID()
		{
			return Uuid;
		}

		public List<BLECharater> BLElist()
		{
			return Lbles;
		}

	}


	public class BLECharater
	{
		public String Uuid;

		public String Info;

		public BLECharater(String s_uuid,String str_info)
		{
			Uuid=s_uuid;
			Info=str_info;
		}

		public String UUID()
		{
			return Uuid;
		}


		public String INFO()
		{
			return Info;
		}
	}


	/**
	 * Enabling notifications takes two steps: the local setCharacteristicNotification call, and a
	 * write of the enable or disable value to the characteristic's configuration descriptor (UUID
	 * 0x2902) so the device itself sends or stops notifications.
	 */
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
			boolean enabled) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			return;
		}

		mBluetoothGatt.setCharacteristicNotification(characteristic,enabled);

		characteristic.getUuid();
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID
					.fromString(CLIENT_CHARACTERISTIC_CONFIG));
		if (descriptor!=null)
		{
				descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(descriptor);

		}
	}

	private String stadecri;

	public class NearBlueToothInfo
	{
		public String devname;
		public String devaddr;
	}

	/**
	 * getDeclaredField looks only at the runtime class itself, not its superclasses, and throws
	 * NoSuchFieldException when the name is missing there.
	 */
	public Object readField(Object obj, String fieldName) throws IllegalAccessException, NoSuchFieldException {
		Field field = obj.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(obj);
	}




	private Handler mHandler;
	private HoneyCallback mHoneyCallback;
	/**
	 * mExpandCMDState switches onCharacteristicChanged between broadcast output and event output,
	 * and makes the read and write callbacks return early.
	 */
	private boolean mExpandCMDState = false;
	private BluetoothGattCharacteristic mNotifyCharacteristic;
	private long mTotalBytes = 0;
	private long mCharacterChangedCount = 0;
	/**
	 * mCurrentMode is compared with HoneyCMDHelper.MODE_RFID and MODE_SCANNER to choose between
	 * inventory messages and scan messages.
	 */
	private int mCurrentMode = 0; // 0: inventroy; 1: vip;
	private int mLastHandlerCMD = -1;
	
	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	private String mBluetoothDeviceAddress;
	private Context mContext;
	public String intentAction = "";
	/**
	 * Honey_ReadData is filled by onCharacteristicRead and drained by readCharacteristic. Compound
	 * steps on it lock on the list itself.
	 */
	public List<Byte> Honey_ReadData = Collections.synchronizedList(new ArrayList<Byte>());
	public BLEEventSourceObject eobject = new BLEEventSourceObject();
	public boolean hasfoundff = false;
	
	public int getCurrentMode() {
		return mCurrentMode;
	}

	public void setCurrentMode(int mCurrentMode) {
		this.mCurrentMode = mCurrentMode;
	}
	
	public boolean getExpandCMDState(){
		return mExpandCMDState;
	}
	
	public void setExpandCMDState(boolean expand){
		this.mExpandCMDState = expand;
	}
	
	public void setHoneyCallback(HoneyCallback hc){
		this.mHoneyCallback = hc;
	}
	
	private void resetLogParams(){
		mTotalBytes = 0;
		mCharacterChangedCount = 0;
	}

	public boolean writeReliableCharacteristic(
			BluetoothGattCharacteristic characteristic) {
		// The write is queued inside a reliable transaction, and executeReliableWrite commits it
		// once the device is free of the write. The result of writeCharacteristic itself is not
		// checked.
		if (!mBluetoothGatt.beginReliableWrite()) {
			return false;
		}
		mBluetoothGatt.writeCharacteristic(characteristic);
		this.waitForDeviceFree(System.currentTimeMillis());

		if (!mBluetoothGatt.executeReliableWrite()) {
			return false;
		}
		return true;
	}

	/**
	 * Polls every 10 ms, starting from time t, until the client reports not busy (true) or 2000 ms
	 * have passed (false). writeCharacteristic and readCharacteristic continue whether it returns
	 * true or false. The method is synchronized on this, so it runs one at a time with the other
	 * synchronized methods.
	 */
	public synchronized boolean waitForDeviceFree(long t) {

		while(System.currentTimeMillis() - t < HONEY_CMD_TIMEOUT){
			
			if(isDeviceBusy()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}else{
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Reads BluetoothGatt's private mDeviceBusy flag by reflection. If the read fails, the result
	 * is false, so waitForDeviceFree returns at once.
	 */
	private boolean isDeviceBusy(){
		
		boolean isBusy = false;
		
		try {
			isBusy = (Boolean)this.readField(mBluetoothGatt, "mDeviceBusy");
			Log.d("honRfid", "isDeviceBusy:"+isBusy+"\t\tTID:"+android.os.Process.myTid());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isBusy;
	}
	
	/**
	 * Returns false with no client or no service. A missing characteristic throws inside the try
	 * and also ends as false. true only means the write was queued, and its result arrives in
	 * onCharacteristicWrite.
	 */
	public synchronized boolean writeCharacteristic(byte[] value, UUID Service, UUID Characteristic) {
		if (mBluetoothGatt == null) {
			return false;
		}

        if(UUID_BLH_COMMUNICATIONDATANOTITY_WRITE != null && Characteristic.toString().equals(UUID_BLH_COMMUNICATIONDATANOTITY_WRITE.toString())){
            resetLogParams();
        }

		this.waitForDeviceFree(System.currentTimeMillis());

		try {
			BluetoothGattService mBluetoothGattService = mBluetoothGatt.getService(Service);

			if (mBluetoothGattService == null) {
				return false;
			}

			BluetoothGattCharacteristic writeCharacteristic = mBluetoothGattService.getCharacteristic(Characteristic);
			writeCharacteristic.setValue(value);  // print log
			HoneyCMDHelper.byteToString(value, "Honey writeCharacteristic:");

			boolean status = mBluetoothGatt.writeCharacteristic(writeCharacteristic);
			Log.d("honRfid", "writeCharacteristic status:"+status);
			return status;


		}catch(Exception e) {
			e.printStackTrace();
		}

		return false;
	}



	/**
	 * Returns the first chunk of bytes the read callback appends within 2000 ms. For example, 5
	 * bytes arriving at 300 ms give a list of 5. With no client, no service, a rejected read or a
	 * timeout, the list comes back empty.
	 */
	public synchronized List<Byte> readCharacteristic(UUID Service,UUID UUID_Characteristic){
		ArrayList<Byte> iList = new ArrayList<Byte>();
		if(mBluetoothGatt == null){
			return iList;
		}

        this.waitForDeviceFree(System.currentTimeMillis());
		try{

			BluetoothGattService mBluetoothGattService = mBluetoothGatt.getService(Service);
			if(mBluetoothGattService == null){
				return iList;
			}
			BluetoothGattCharacteristic readCharacteristic = mBluetoothGattService
					.getCharacteristic(UUID_Characteristic);

			// Bytes of an earlier read that answered too late are dropped first.
			Honey_ReadData.clear();
			boolean status = mBluetoothGatt.readCharacteristic(readCharacteristic);
			Log.e("honRfid", "readCharacteristic status:"+status);

			if(status) {

				long time = System.currentTimeMillis();

				while((System.currentTimeMillis() - time) < HONEY_CMD_RESPONSE_TIMEOUT){

					synchronized (Honey_ReadData) {
						if(Honey_ReadData.size() > 0){
							iList.addAll(Honey_ReadData);
							Honey_ReadData.clear();
							break;
					}
				}

					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		}catch(Exception e){
			e.printStackTrace();
		}
		return iList;
	}




	/**
	 * This read only starts the request and returns nothing. The value arrives later through
	 * onCharacteristicRead.
	 */
	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		mBluetoothGatt.readCharacteristic(characteristic);
	}
	
	/**
	 * The data is sent only when the characteristic has the PROPERTY_WRITE bit, and it always goes
	 * to UUID_BLH_COMMUNICATIONDATASEVICE. For example, a 10-byte sdata with offset 2 and length 4
	 * sends bytes 2 to 5.
	 */
	public boolean SendData(BluetoothGattCharacteristic Bcaccess, byte[] sdata, int offset, int length) {
		if (Bcaccess == null) {
			return false;
		}

		if ((Bcaccess.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
			byte[] fsdata = new byte[length];
			// offset plus length must lie within sdata, or arraycopy throws.
			System.arraycopy(sdata, offset, fsdata, 0, length);
			Log.d("honRfid", "SendData----fsdata.toString():" + HoneyCMDHelper.getHexString(fsdata));

			long time = System.currentTimeMillis();

			boolean writestate =  writeCharacteristic(fsdata, UUID_BLH_COMMUNICATIONDATASEVICE,Bcaccess.getUuid());

			Log.d("honRfid", "SendDataResult:"+writestate);

			return writestate;
			}

		return false;
	}
	
	/**
	 * Unlike the characteristic version, this has no property check, and mBluetoothGatt must be
	 * non-null.
	 */
	public boolean SendData(BluetoothGattDescriptor Bcaccess, byte[] sdata, int offset, int length) {
		if (Bcaccess == null) {
			return false;
		}

		byte[] fsdata = new byte[length];
		System.arraycopy(sdata, offset, fsdata, 0, length);
		Bcaccess.setValue(fsdata);
		return mBluetoothGatt.writeDescriptor(Bcaccess);

	}
	
	/**
	 * Splits the int big-endian, highest byte first. For example, 0x01020304 gives {1, 2, 3, 4},
	 * and -1 gives four bytes of 0xff.
	 */
	private byte[] IntToByteArray(int n) {
		byte[] b = new byte[4];
		b[0] = (byte) (n >> 24 & 0xff);
		b[1] = (byte) (n >> 16 & 0xff);
		b[2] = (byte) (n >> 8 & 0xff);
		b[3] = (byte) (n & 0xff);
		return b;
	}

}
