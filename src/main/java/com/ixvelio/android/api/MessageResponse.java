package com.ixvelio.android.api;

/**
 * The name the forgotten-password reply is parsed by; same model as SimpleResponse.
 */
public class MessageResponse extends SimpleResponse {
}
