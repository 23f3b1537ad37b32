package com.apptimize;

/**
 * Base64 for the WebSocket handshake key; the same as {@link Base64}.
 */
class Base64Util extends Base64 {
}
