/*
 * WebSocket client over RFC 6455 whose callbacks only log; opening, sending and closing are left
 * to the code that creates it with a server URI.
 */
package com.jallatec.largetransportapp.service;

import com.jallatec.largetransportapp.common.Logger;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

//录音上传服务器
public class RecordWebSocketConnection extends WebSocketClient {


    public RecordWebSocketConnection(URI serverUri) {
        super(serverUri, new Draft_6455());
    }


    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Logger.e("onOpen()");
    }

    @Override
    public void onMessage(String message) {
        // Incoming text frames are logged without their content and otherwise dropped.
        Logger.e("onMessage()");
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger.e("onClose()" + code + reason);
    }

    @Override
    public void onError(Exception ex) {
        Logger.e("onError()" + ex.getMessage());
    }

}
