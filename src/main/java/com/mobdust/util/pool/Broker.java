package com.mobdust.util.pool;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands messages to handlers by address. Addresses start at 1, so 0 names no one.
 */
public class Broker {

    public static final Broker          instance    = new Broker();

    private final Map<Integer, Handler> handlers    = new HashMap<Integer, Handler>();
    /**
     * This only grows, so no address is handed out twice and 0 is never one.
     */
    private int                         nextAddress = 1;

    /**
     * Subscribing the same handler again gives it a second address. Both addresses stay mapped.
     */
    public synchronized int subscribe(Handler handler) {
        handlers.put(nextAddress, handler);
        return nextAddress++;
    }

    /**
     * Sends the message to the handler at that address; one that no handler holds drops it.
     */
    public synchronized void post(int address, Message message) {
        Handler handler = handlers.get(address);
        if (handler != null) {
            handler.sendMessage(message);
        }
    }
}
