package com.huawei.android.torbenex.notify.parse;

import android.text.TextUtils;

import com.huawei.android.torbenex.check.model.bl.BlVersionCheckResult;
import com.huawei.android.torbenex.check.model.bl.RuleAttr;
import com.huawei.android.torbenex.check.utils.CheckConstants;
import com.huawei.android.torbenex.notify.bean.ButtonGroup;
import com.huawei.android.torbenex.notify.bean.ButtonItem;
import com.huawei.android.torbenex.notify.bean.NotifyCondition;
import com.huawei.android.torbenex.notify.bean.NotifyCustomXml;
import com.huawei.android.torbenex.notify.bean.NotifyRule;
import com.huawei.android.torbenex.notify.manager.TipManager;
import com.huawei.android.torbenex.notify.utils.NotifyLogger;
import com.huawei.android.torbenex.notify.utils.NotifyRemindUtils;
import com.huawei.android.torbenex.protocol.XmlManager.NewVersionInfoXml.Component;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;
import com.huawei.hms.dupdateengine.device.SystemPropertiesHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Applies the notify rules of a new version. The server's rule attributes name the notify custom file, the notify
 * level and the tip ("file=notify_custom.xml;level=1;tip=2" in updateNotifyCustom), the welcome file and the
 * OpenHarmony switch. The notify custom file's rules are numbered conditions combined by expressions ("1&(2|3)");
 * the first rule (by order) whose expression holds and whose level is a level of the notify policy
 * (notify_policy.xml) applies: its tip is kept for the notifications.
 */
public final class NotifyRuleApplier {
    private static final String KEY_FILE = "file";

    private static final String KEY_LEVEL = "level";

    private static final String KEY_TIP = "tip";

    private static final String VERSION_KEY_SEPARATOR = "_";

    private NotifyRuleApplier() {
    }

    /**
     * The notify level that a COTA version's rules name.
     *
     * @param ruleAttr the rules, may be null
     * @return the level, "" when none
     */
    public static String parseNotifyLevel(RuleAttr ruleAttr) {
        String level = parseNotifyCustom(ruleAttr).get(KEY_LEVEL);
        return level == null ? "" : level;
    }

    /**
     * Hands a HOTA lane's rules to its components and records the version key of the new version.
     *
     * @param result the lane's result
     * @param components the lane's components
     */
    public static void applyRuleAttrToComponents(BlVersionCheckResult result, List<Component> components) {
        RuleAttr ruleAttr = result.getRuleAttr();
        Map<String, String> notifyCustom = parseNotifyCustom(ruleAttr);
        List<String> versionIds = new ArrayList<>();
        for (Component component : components) {
            String file = notifyCustom.get(KEY_FILE);
            component.setNotifyCustom(TextUtils.isEmpty(file) ? null
                : component.getUrl() + CheckConstants.FULL_DIR + file);
            component.setNotifyLevelOrder(notifyCustom.get(KEY_LEVEL));
            component.setNotifyTipOrder(notifyCustom.get(KEY_TIP));
            if (ruleAttr != null) {
                component.setWelcome(ruleAttr.getWelcome());
                component.setOpenHarmonySwitch(ruleAttr.getOpenHarmonySwitch());
            }
            versionIds.add(component.getVersionId());
        }
        NotifyRemindUtils.setVersionKey(TextUtils.join(VERSION_KEY_SEPARATOR, versionIds));
    }

    private static Map<String, String> parseNotifyCustom(RuleAttr ruleAttr) {
        Map<String, String> values = new HashMap<>();
        if (ruleAttr == null || TextUtils.isEmpty(ruleAttr.getUpdateNotifyCustom())) {
            return values;
        }
        for (String pair : ruleAttr.getUpdateNotifyCustom().split(CheckConstants.SEMICOLON)) {
            String[] keyValue = pair.split(CheckConstants.EQUALS, 2);
            if (keyValue.length == 2) {
                values.put(keyValue[0].trim(), keyValue[1].trim());
            }
        }
        return values;
    }

    /**
     * Applies the rules of a notify custom file: keeps only the rule that applies (none when no rule does) and
     * saves its tip.
     *
     * @param notifyCustomXml the file
     * @return the rule that applies, null when none does
     */
    public static NotifyRule applyNotifyRules(NotifyCustomXml notifyCustomXml) {
        Map<Integer, Boolean> values = new HashMap<>();
        if (notifyCustomXml.getNotifyConditions() != null) {
            for (NotifyCondition condition : notifyCustomXml.getNotifyConditions()) {
                if (condition != null) {
                    values.put(condition.getId(), isConditionMet(condition));
                }
            }
        }
        List<NotifyRule> rules = new ArrayList<>();
        if (notifyCustomXml.getNotifyRules() != null) {
            for (NotifyRule rule : notifyCustomXml.getNotifyRules()) {
                if (rule != null) {
                    rules.add(rule);
                }
            }
        }
        rules.sort((first, second) -> Integer.compare(toInt(first.getOrder()), toInt(second.getOrder())));
        ButtonGroup levels = new NotifyLevelParser().loadLevelConfig();
        for (NotifyRule rule : rules) {
            if (!TextUtils.isEmpty(rule.getExpression()) && new ExpressionParser(values).evaluate(rule.getExpression())
                && isLevel(levels, rule.getLevelOrder())) {
                NotifyLogger.logVerbose("notify rule " + rule.getOrder() + " applies");
                notifyCustomXml.setNotifyRules(Collections.singletonList(rule));
                TipManager.getInstance().saveTip(NotifyRemindUtils.getVersionKey(), rule.getTipId(),
                    notifyCustomXml.getNotifyTip());
                return rule;
            }
        }
        NotifyLogger.logVerbose("no notify rule applies");
        notifyCustomXml.setNotifyRules(new ArrayList<>());
        return null;
    }

    private static boolean isLevel(ButtonGroup levels, String levelOrder) {
        if (levels == null || levels.getButtons() == null) {
            return false;
        }
        for (ButtonItem level : levels.getButtons()) {
            if (level != null && level.getId() == toInt(levelOrder)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isConditionMet(NotifyCondition condition) {
        String actual;
        if ("prop".equalsIgnoreCase(condition.getType())) {
            actual = SystemPropertiesHelper.get(condition.getProperty(), "");
        } else if ("language".equalsIgnoreCase(condition.getType())) {
            actual = DeviceInfoUtils.chooseLanguage();
        } else {
            NotifyLogger.logVerbose("unknown condition type " + condition.getType());
            return false;
        }
        String expected = condition.getValue() == null ? "" : condition.getValue();
        int compared = compare(actual, expected);
        switch (condition.getOper() == null ? "" : condition.getOper()) {
            case "=":
                return compared == 0;
            case "!=":
                return compared != 0;
            case ">":
                return compared > 0;
            case ">=":
                return compared >= 0;
            case "<":
                return compared < 0;
            case "<=":
                return compared <= 0;
            default:
                NotifyLogger.logVerbose("unknown condition oper " + condition.getOper());
                return false;
        }
    }

    private static int compare(String actual, String expected) {
        try {
            return Long.compare(Long.parseLong(actual.trim()), Long.parseLong(expected.trim()));
        } catch (NumberFormatException e) {
            return actual.compareToIgnoreCase(expected);
        }
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
