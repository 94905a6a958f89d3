package com.mobdust.util.pool;

/**
 * The Broker addresses of the parts that take messages; 0 while nobody has subscribed.
 */
public class AddressPool {

    /**
     * Broker.subscribe hands these out from 1 upward, so a post to 0 reaches no handler.
     */
    public static int DoodleDescribeActivity;
    public static int bgService;
}
