package com.vivo.mobilead.net;

/** Base of the SDK's request objects. */
public class BaseRequest {
}
