// Stand-in for the WeChat SDK's IWXAPI (no SDK here): NewsInfoContentFragment only declares a field
// of this type and never makes or calls one.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
