// Stand-in for the Meizu push SDK (not served): only the members this app calls. No push service runs here; the receiver is only called when a broadcast reaches it.
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus extends BasicPushStatus {
}
