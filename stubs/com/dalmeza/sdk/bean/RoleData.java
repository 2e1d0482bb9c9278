// Stand-in for the dalmeza channel SDK (not available here): held by AgentApp, no members used.
package com.dalmeza.sdk.bean;

public class RoleData {
}
