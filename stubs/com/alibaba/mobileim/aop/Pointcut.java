// Stand-in for the Alibaba OpenIM SDK (chat/sign-in service, not rebuilt; no network): a UI customisation point.
package com.alibaba.mobileim.aop;

public interface Pointcut {
}
