package com.dalvanix.redpack.timelimit.http;

import java.io.Serializable;

/**
 * The Danka game API's reply envelope.
 */
public class BaseDanKaBean<T> implements Serializable {
}
