package app.account;

import android.content.Context;
import android.os.Bundle;

import app.chat.ChatMessageHandler;

public class EmptyRequest {
    public EmptyRequest(Context context, ChatMessageHandler listener) {
        Boolean busy = false;
    }

    public Bundle getBundle() {
        return null;
    }
}
