/*
 * Manages one Bluetooth RFCOMM link to a remote device, either as client through connect(), which
 * runs ConnectThread, or as server through listenRemoteDevice(), which runs ListenThread and
 * accepts one incoming socket. Both paths end by starting a ConnectedThread that owns the socket,
 * hands incoming 64-byte blocks to the ValberiaDevice and sends the bytes given to send(). The
 * inherited connected flag and isListening keep the two paths apart: connect() is refused while
 * listening, and listening is refused while connected. Link changes are pushed to the
 * ValberiaDevice and reported to the callbacks as integer status codes.
 */
package com.valberia.pm10.code.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.valberia.pm10.code.base.CommunicationManager;
import com.valberia.pm10.code.base.ValberiaDevice;
import com.valberia.pm10.code.callback.ConnectCallback;
import com.valberia.pm10.code.callback.ListenRemoteDeviceCallback;
import com.valberia.pm10.code.tools.Utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BluetoothConnectManager extends CommunicationManager {

	private String logTag = "ClassCommunicateManager";
	private boolean debug = false;
	private BluetoothDevice remoteDevice;
	/**
	 * Null when the phone has no Bluetooth adapter; connect() then returns without starting
	 * anything or calling the callback.
	 */
	private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	private ConnectThread connectThread;
	private ConnectedThread connectedThread;
	private ConnectCallback connectCallback;
	private ValberiaDevice valberiaDevice;
	private ListenThread listenThread;
	/**
	 * Set by listenRemoteDevice() and cleared by ListenThread when it stops; while true, connect()
	 * answers with status 8 instead of connecting.
	 */
	private boolean isListening = false;
	private ListenRemoteDeviceCallback listenCallback;
	
	// UUID的作用是如果你开启多个服务端会根据UUID的不同来配对到不同的客户端
	// 如果要客户端连接上来，两个UUID一定要一样
	public UUID serviceUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * Only the device and ValberiaDevice are kept; the context is not stored. The constructor is
	 * package-private, so outside callers go through Builder.
	 */
	BluetoothConnectManager(Context context, BluetoothDevice device, ValberiaDevice valberiaDevice){
		this.remoteDevice = device;
		this.valberiaDevice = valberiaDevice;
	}
	
	@Override
	public void disconnect() {
		// Acts only while a link is up or being set up, so a repeated call does nothing and
		// reports nothing. The data thread is closed before the connect thread, then the device is
		// marked offline and status 4 is reported. A server socket that is still listening stays
		// open; stopThreads() closes it.
		if(connected){
			Log.i(logTag,"主动断开连接");
			connected = false;
			if(connectedThread !=null){
				connectedThread.cancel();
				connectedThread = null;
			}
			if(connectThread !=null){
				connectThread.cancel();
				connectThread = null;
			}
			if(valberiaDevice!=null){
				valberiaDevice.setConnectStatus(false);
			}
			if(connectCallback != null){
				connectCallback.onConnectStatus(4);
			}
		}
	}

	@Override
	public void connect(ConnectCallback callback) {
		if(callback!=null){
			connectCallback = new WeakReference<ConnectCallback>(callback).get();
		}
		if(isListening){
			if(connectCallback!=null){
				connectCallback.onConnectStatus(8);
			}
			return;
		}
		// A second connect() while an attempt is running or a link is up is ignored without a
		// callback.
		if(connected||bluetoothAdapter == null){
			return;
		}
		// Set before the socket connects, so a repeated call during the attempt returns at the
		// check above; ConnectThread resets it to false if the attempt fails.
		connected = true;
		connectThread = new ConnectThread(remoteDevice);
		connectThread.start();
	}

	/**
	 * 监听是否被连接
	 * @param callback
	 */
	public void listenRemoteDevice(ListenRemoteDeviceCallback callback){
		if(callback!=null){
			listenCallback = new WeakReference<ListenRemoteDeviceCallback>(callback).get();
		}
		// Listening is refused with status 3 while a client link is up or being attempted, and a
		// repeat call while already listening is ignored silently.
		if(connected){
			if(listenCallback!=null){
				listenCallback.onListenRemoteStatus(3);
			}
			return;
		}
		if(isListening){
			return;
		}
		isListening = true;
		listenThread = new ListenThread();
		listenThread.start();
	}


	@Override
	public void send(byte[] data) {
		// Data is dropped without notice when it is empty or when no ConnectedThread exists, such
		// as before a link is up or after it failed.
		if(data!=null&&data.length>0&&connectedThread!=null){
			connectedThread.write(data);
		}
	}
	
	/**
	 * Closes the data link and the server socket without changing connected or the device status
	 * and without a connect callback; ListenThread.cancel() may still report listen status 2 when
	 * it closes its socket.
	 */
	public void stopThreads(){
		if(connectedThread!=null){
			connectedThread.cancel();
			connectedThread = null;
		}
		if(listenThread!=null){
			listenThread.cancel();
			listenThread = null;
		}
	}
	
	/**
	 * 同 ConnectThread类似，实现一个工作线程
	 */
	private class ConnectedThread extends Thread {
		private BluetoothSocket socket;
		private boolean running;
		private InputStream inputStream;
		private OutputStream outputStream;
		private FilterOutputStream filteredOutput;
		// At most one writer thread, taking the writes in turn; it ends after a second with none.
		private final ThreadPoolExecutor writer = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
		
		public ConnectedThread(BluetoothSocket socket) {
			this.socket = socket;
			this.running = true;
			
			InputStream tmpIn = null;
			OutputStream tmpOut = null;
			
			try {
				tmpIn = this.socket.getInputStream();
				tmpOut = this.socket.getOutputStream();
			} catch (IOException e) {
				e.printStackTrace();
			}
			this.inputStream = tmpIn;
			this.outputStream = tmpOut;
			// write() and flush() go through this wrapper to the socket's output stream.
			filteredOutput = new FilterOutputStream(this.outputStream);
		}
		
		/**
		 * Clears the flag and closes the socket; the read loop stops on its next pass.
		 */
		public void cancel() {
			running = false;
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		
		// 主动向远端发送数据
		public void write(final byte[] data) {
			// Writes run on the writer thread in the order they were made, so the caller never
			// blocks on the socket.
			writer.execute(new Runnable() {
				public void run() {
					try {
						if(filteredOutput != null){
							filteredOutput.write(data);
							filteredOutput.flush();
							if(BluetoothConnectManager.this.debug){
								Log.e(BluetoothConnectManager.this.logTag, "写入的数据 = " + Utils.bytesToHexString(data));
							}
						}
					} catch (IOException e) {
						// A failed write tears the link down like disconnect() but reports no
						// status 4, and also stops the ValberiaDevice's process thread and timer.
						// connectedThread here is the outer field, so this thread cancels itself
						// through it.
						connected = false;
						if(connectedThread!=null){
							connectedThread.cancel();
							connectedThread = null;
						}
						if(connectThread !=null){
							connectThread.cancel();
							connectThread = null;
						}
						if(valberiaDevice!=null){
							valberiaDevice.setConnectStatus(false);
							valberiaDevice.cancelProcessThread();
							valberiaDevice.cancelTimer();
						}
					}
				};
			});
		}
		
		@Override
		public void run() {
			while (running) {
				// A fresh buffer each pass means the array given to onDataReceived is never
				// overwritten by a later read. With 100 bytes waiting, one 64-byte block goes out
				// and the other 36 wait until at least 28 more arrive.
				byte[] buffer = new byte[64];
				try {
					// Reads only once at least 64 bytes are waiting, so data reaches valberiaDevice
					// in whole 64-byte blocks and a shorter tail stays buffered until more
					// arrives. The loop polls without blocking and only ends once running is
					// false.
					if(inputStream.available()>=64){
						inputStream.read(buffer);
						if(debug){
							Log.e(logTag,"收到的数据" + Utils.bytesToHexString(buffer));
						}
						valberiaDevice.onDataReceived(buffer);
					}
				} catch (IOException e) {
					// cancel() clears running, so the loop ends after this pass; the device is
					// marked offline, but no callback is told.
					connected = false;
					cancel();
					connectedThread = null;
					if(connectThread!=null){
						connectThread.cancel();
						connectThread = null;
					}
					if(valberiaDevice!=null){
						valberiaDevice.setConnectStatus(false);
					}
				}
			}
		}
	}


	/**
	 * 这是一个客户端线程，用于连接设备，连接成功之后会创建一个用于接受和发送数据的工作线程
	 */
	private class ConnectThread extends Thread {
		private BluetoothDevice device;
		private BluetoothSocket socket;
		public ConnectThread(BluetoothDevice device) {
			this.device = device;
			BluetoothSocket tmp = null;
			try {
				// If socket creation fails, socket stays null and run() reports status 7.
				tmp = device.createRfcommSocketToServiceRecord(serviceUuid);
			} catch (IOException e) {
			}
			this.socket = tmp;
		}

		// 取消连接
		public void cancel() {
			// Closing the socket also makes a connect() blocked in run() throw IOException, so a
			// cancel during an attempt ends there with status 7.
			try {

				if (this.socket != null) {
					this.socket.close();
				}
			} catch (IOException e) {
			}
		}

		@Override
		public void run() {
			if (this.socket != null) {

				try {
					Log.e(logTag,"开始连接");
					// Blocks until the remote device accepts or the attempt fails.
					this.socket.connect();
					Log.i(logTag,"连接成功");
					// The data thread starts before status 3 is reported, so send() already works
					// when the callback learns of the link.
					connectedThread = new ConnectedThread(this.socket);
					connectedThread.start();
					if(valberiaDevice!=null){
						valberiaDevice.cancelProcessThread();
						valberiaDevice.cancelTimer();
						valberiaDevice.setConnectStatus(true);
					}
					if(connectCallback!=null){
						connectCallback.onConnectStatus(3);
					}
				} catch (IOException e) {
					// Reset so a later connect() can try again.
					connected = false;
					cancel();
					if(connectCallback!=null){
						Log.i(logTag,"连接异常");
						connectCallback.onConnectStatus(7);
					}
				}
			} else {
				connected = false;
				if(connectCallback!=null){
					connectCallback.onConnectStatus(7);
				}
			}
		}

	}
	/**
	 * 用于监听是否被连接
	 *
	 */
	private class ListenThread extends Thread{

		private BluetoothServerSocket mServerSocket = null;
		private boolean listening = true;
		public ListenThread(){
			try{
				// Registers a service record under the name "Mui" with the same UUID that clients
				// use; on failure mServerSocket stays null and run() reports status 1.
				mServerSocket = bluetoothAdapter.listenUsingRfcommWithServiceRecord(
						"Mui",serviceUuid);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		public void cancel(){
			listening = false;
			// Clears the outer flag too, so connect() is allowed again once listening stops.
			isListening = false;
			if(mServerSocket!=null){
				try {
					Log.i(logTag,"关闭服务端监听");
					mServerSocket.close();
					// Status 2 is reported only when the close succeeds, and cancel() also runs
					// after an accepted connection, so a successful listen reports 2 and then 0.
					if(listenCallback!=null){
						listenCallback.onListenRemoteStatus(2);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void run() {

			while(listening){

				try {
					if(mServerSocket != null){

						Log.i(logTag,"开启监听");
						// Blocks until a client connects, or until the server socket is closed
						// from another thread, which throws IOException into the catch below.
						BluetoothSocket socket = mServerSocket.accept();

						// Closing the server socket right after the first accept means at most one
						// client is taken, and the loop ends because listening is now false.
						cancel();
						connectedThread = new ConnectedThread(socket);
						connectedThread.start();
						Log.i(logTag,"服务端连接成功");
						if(valberiaDevice!=null){
							valberiaDevice.setConnectStatus(true);
						}
						if(listenCallback!=null){
							listenCallback.onListenRemoteStatus(0);
						}
					} else {
						// No server socket could be made: listening ends with status 1.
						cancel();
						if(listenCallback!=null){
							listenCallback.onListenRemoteStatus(1);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					// The server socket does not accept again after a failure, so listening ends.
					listening = false;
					isListening = false;
					// A stopThreads() call during accept() also lands here, so the callback hears
					// 2 from cancel() and then 1.
					if(valberiaDevice!=null){
						valberiaDevice.cancelProcessThread();
						valberiaDevice.cancelTimer();
						valberiaDevice.setConnectStatus(false);
					}
					if(listenCallback!=null){
						listenCallback.onListenRemoteStatus(1);
					}
				}
			}
		}
	}



	/**
	 * Collects the device, context and ValberiaDevice for the package-private constructor; none is
	 * checked, so any value left unset reaches the manager as null.
	 */
	public static class Builder{
		private Context context;
		private BluetoothDevice device;
		private ValberiaDevice valberiaDevice;
		public Builder(){
	    }  
		public Builder setDevice(BluetoothDevice device){
			this.device = device;
			return this;
		}
		public Builder setContext(Context context){
			this.context = context;
			return this;
		}
		public Builder setValberiaDevice(ValberiaDevice valberiaDevice){
			this.valberiaDevice = valberiaDevice;
			return this;
		}
		public  BluetoothConnectManager build(){
			
			return new BluetoothConnectManager( context, device, valberiaDevice);
		}

	}
}
