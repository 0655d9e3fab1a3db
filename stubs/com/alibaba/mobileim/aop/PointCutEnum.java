// Stand-in for the Alibaba OpenIM SDK (chat/sign-in service, not rebuilt; no network): the customisation points used.
package com.alibaba.mobileim.aop;

public enum PointCutEnum {
    CHATTING_FRAGMENT_UI_POINTCUT
}
