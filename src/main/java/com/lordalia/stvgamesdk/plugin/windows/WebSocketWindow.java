/*
 * A full-screen debug dialog built in code. The connect button opens an OkHttp WebSocket to the
 * typed address, using the client from SSLSocketFactoryManager. The send button writes the message
 * field to that socket, and a text view logs each event. One socket is held at a time: connecting
 * again closes the previous one, and dismissing the dialog closes the current one.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.net.SSLSocketFactoryManager;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** The WebSocket debug window: connect to an address, send text and see what comes back. */
public class WebSocketWindow extends Dialog {
    private final TextView log;
    private WebSocket socket;

    public WebSocketWindow(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText address = new EditText(context);
        address.setHint("ws://");
        final EditText message = new EditText(context);
        Button connect = new Button(context);
        connect.setText("连接");
        Button send = new Button(context);
        send.setText("发送");
        log = new TextView(context);
        log.setTextColor(Color.WHITE);
        root.addView(address);
        root.addView(connect);
        root.addView(message);
        root.addView(send);
        root.addView(log);
        setContentView(root);
        connect.setOnClickListener(v -> connect(address.getText().toString().trim()));
        send.setOnClickListener(v -> {
            // OkHttp's send returns false once the socket is closing or closed, so only text it
            // accepted is echoed with "> ".
            if (socket != null && socket.send(message.getText().toString())) append("> " + message.getText());
        });
        setOnDismissListener(d -> {
            if (socket != null) socket.close(1000, null);
        });
    }

    private void connect(String url) {
        // Code 1000 is the WebSocket normal-closure code.
        if (socket != null) socket.close(1000, null);
        try {
            socket = SSLSocketFactoryManager.getClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    append("已连接");
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    append("< " + text);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    append("失败: " + t.getMessage());
                }
            });
        } catch (IllegalArgumentException e) {
            append("地址无效: " + url);
        }
    }

    /**
     * Listener callbacks run on OkHttp's threads, so each line is posted to the log view's UI
     * thread.
     */
    private void append(final String line) {
        log.post(() -> log.append(line + "\n"));
    }
}
