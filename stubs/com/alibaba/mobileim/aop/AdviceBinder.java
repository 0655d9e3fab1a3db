// Stand-in for the Alibaba OpenIM SDK (chat/sign-in service, not rebuilt; no network): holds the customisation classes bound to each point.
package com.alibaba.mobileim.aop;

import java.util.HashMap;
import java.util.Map;

public class AdviceBinder {
    public static final Map<PointCutEnum, Class> advices = new HashMap<PointCutEnum, Class>();

    public static void bindAdvice(PointCutEnum pointcut, Class advice) {
        advices.put(pointcut, advice);
    }
}
