/*
 * Bound service that lets another process fetch this app's database file over a Messenger. Each
 * bind creates a handler and messenger; a message with code 1 and a reply messenger reads the file
 * and sends its bytes back in a Bundle under "dataBytes". If the file is absent, an empty reply is
 * sent. Other codes go to the default Handler behaviour. Read and send errors are logged, and in
 * that case no reply is sent.
 */
package com.dradatro.android.pushup.service.impl;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.dradatro.android.common.util.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class DatabaseShareService extends Service {
	
	private Messenger messenger;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Handler() attaches to the looper of the calling thread; onBind runs on the main thread,
		// so the file is read there.
		messenger = new Messenger(new IncomingHandler(getPackageName()));
		Logger.verbose("fitnessApps", "DatabaseShareService::onBind");
		return messenger.getBinder();
	}

	static class IncomingHandler extends Handler {
		
		private String packageName;
		
		public IncomingHandler(String packageName) {
			super();
			this.packageName = packageName;
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// request for the database file contents
			case 1:
				Logger.verbose("fitnessApps", "DatabaseShareService::IncomingHandler::handleMessage");
				// A request with no reply messenger is ignored.
				Messenger replyTo = msg.replyTo;
				if (replyTo != null) {
					Message reply = Message.obtain();
					Bundle data = new Bundle();
					List<Byte> bytes = new ArrayList<Byte>(); 
					InputStream in = null;
					try {
						File dbFile = new File("/data/data/"+packageName+"/databases/dradatroPushUp");
						if (!dbFile.exists()) {
							// The client gets a message with no data Bundle, so a missing
							// "dataBytes" key means no database file.
							replyTo.send(reply);
							return;
						}
						int i;
						in = new FileInputStream(dbFile);
				        // Bytes are gathered one at a time into a list and then copied into a
				        // primitive array of the same length. For example, a 3-byte file gives a
				        // list of 3 and an array of length 3.
				        while ((i = in.read()) != -1)
				        {
				            bytes.add((byte)i);
				        }
				        in.close();
				        byte[] fileBytes = new byte[bytes.size()];
				        for (i = 0; i < bytes.size(); i++) {
				        	fileBytes[i] = bytes.get(i);
				        }
				        data.putByteArray("dataBytes", fileBytes);
				        reply.setData(data);
						replyTo.send(reply);
					}
					catch (Exception e) {
						Logger.error("fitnessApps", "DatabaseShareService::IncomingHandler::handleMessage exception", e);
					}
					finally {
						// On success the stream has already been closed; closing it again here
						// covers the paths that threw before that point.
						if (in != null) {
							try {
								in.close();
							}
							catch (IOException e) {
								in = null;
							}
						}
					}
				}
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}
	
}
