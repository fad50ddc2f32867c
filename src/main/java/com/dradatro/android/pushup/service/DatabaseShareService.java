/*
 * Bound service that gives other processes a copy of the app's "dradatroPushUp" database file over
 * Messenger IPC. onBind builds a new Messenger around an IncomingHandler that holds the resolved
 * database path, and returns its binder. A client sends a message with what set to 1 and a replyTo
 * Messenger. The handler reads the whole file byte by byte and replies with the bytes under the
 * key "dataBytes". If the file is missing, it replies with a message that carries no data.
 */
package com.dradatro.android.pushup.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.Logger;

@SuppressLint("Registered")
public class DatabaseShareService extends Service {
    private Messenger messenger;

    @Override
    public IBinder onBind(Intent intent) {

        // The path is resolved on every bind and fixed in the new handler, so each binding gets
        // its own handler instance.
        messenger = new Messenger(new IncomingHandler(getDatabasePath("dradatroPushUp").getPath()));
        Logger.getLogger("dradatroFitnessApps").info("DatabaseShareService::onBind");

        return messenger.getBinder();
    }

    /**
     * Handler of incoming messages from clients.
     */
    static final class IncomingHandler extends Handler {
        private String databasePath;

        public IncomingHandler(String databasePath) {
            this.databasePath = databasePath;
        }

        @Override
        public final void handleMessage(Message msg) {

            // Only code 1 is served; any other code falls through to the base Handler.
            switch (msg.what) {
                case 1:
                    Logger.getLogger("dradatroFitnessApps").info("DatabaseShareService::IncomingHandler::handleMessage");
                    Messenger messageHandler = msg.replyTo;
                    // Without replyTo there is nowhere to send the bytes, so the request is
                    // dropped without a reply or a log entry.
                    if (messageHandler != null) {


                        InputStream in = null;
                        Message message = Message.obtain();
                        Bundle bundle = new Bundle();
                        // The bytes are collected in a growing list because the file length is
                        // never read first; they are copied into a byte array after reading.
                        List<Byte> byteList = new ArrayList<Byte>();

                        try {

                            File file = new File(databasePath);
                            if (file.exists()) {
                                in = new FileInputStream(file);

                                // read() returns 0 to 255 for each byte and -1 at end of file. The
                                // cast to byte keeps the low eight bits, so 200 is stored as -56
                                // with the same bit pattern.
                                int b = in.read();
                                while (b != -1) {
                                    byteList.add((byte) b);
                                    b = in.read();
                                }
                                // The stream is closed here after a normal read. The finally block
                                // closes it again in case an exception cut reading short, and the
                                // second close has no effect.
                                in.close();

                                byte[] data = new byte[byteList.size()];
                                for (int i = 0; i < byteList.size(); i++) {
                                    data[i] = byteList.get(i);
                                }

                                bundle.putByteArray("dataBytes", data);
                                message.setData(bundle);

                                messageHandler.send(message);
                            } else {
                                // The client still gets a reply when the file does not exist, but
                                // with no Bundle data.
                                messageHandler.send(message);
                            }

                        } catch (Exception e) {
                            // If reading or sending fails, the exception is logged and no reply is
                            // sent.
                            Logger.getLogger("dradatroFitnessApps").error(e, "DatabaseShareService::IncomingHandler::handleMessage exception");
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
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
