package com.apptimize;

import java.util.List;

/**
 * A gesture event of a session: the rules that decide whether it is tracked and its flag.
 */
public class GestureEvent {
    private final List<TargetingRule> anyRules;
    private final List<TargetingRule> allRules;
    private final Flag flag;

    public GestureEvent(List<TargetingRule> anyRules, List<TargetingRule> allRules, Flag flag) {
        this.anyRules = anyRules;
        this.allRules = allRules;
        this.flag = flag;
    }

    public List<TargetingRule> getAnyRules() {
        return anyRules;
    }

    public List<TargetingRule> getAllRules() {
        return allRules;
    }

    public Flag getFlag() {
        return flag;
    }
}
