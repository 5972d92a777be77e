/*
 * Covers three parts of the notify rules. ExpressionParser is checked over a map of numbered
 * condition results. NotifyLevelParser is checked reading levels from a device policy file or from
 * the bundled one. NotifyRuleApplier is checked choosing a rule from a parsed NotifyCustomXml,
 * setting the tip and cutting the rule list down to that rule. setUp sets the CustCVersion
 * property to C431 and the version key to 1001, and tearDown restores the default locale because
 * two tests change it.
 */
package com.huawei.android.torbenex.notify.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.android.torbenex.check.model.bl.RuleAttr;
import com.huawei.android.torbenex.notify.bean.ButtonGroup;
import com.huawei.android.torbenex.notify.bean.ButtonItem;
import com.huawei.android.torbenex.notify.bean.NotifyCustomXml;
import com.huawei.android.torbenex.notify.bean.NotifyRule;
import com.huawei.android.torbenex.notify.manager.TipManager;
import com.huawei.android.torbenex.notify.utils.NotifyRemindUtils;
import com.huawei.cust.HwCfgFilePolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import updateserver.UpdateServer;

/**
 * The notify rules: expressions over numbered conditions, the notify policy's levels, the choice of the rule
 * that applies and the tip that it keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyRulesTest {
    /**
     * A folder for the device policy, made new for each test and removed after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The default locale at construction time, restored after each test.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        ShadowSystemProperties.override("ro.product.CustCVersion", "C431");
        NotifyRemindUtils.setVersionKey("1001");
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /**
     * Collects the id of each button in a level group, in the group's order, so that levels can be
     * compared as lists.
     */
    private static List<Integer> levelIds(ButtonGroup group) {
        List<Integer> ids = new ArrayList<>();
        for (ButtonItem item : group.getButtons()) {
            ids.add(item.getId());
        }
        return ids;
    }

    /**
     * Parses check/files/1001/full/notify_custom.xml from the server data directory again on each
     * call. Applying rules changes the parsed object, so each call gives a test an unchanged copy.
     */
    private static NotifyCustomXml serverNotifyCustom() throws Exception {
        File file = new File(UpdateServer.getDataDir(), "check/files/1001/full/notify_custom.xml");
        return new NotifyCustomXmlParser().parse(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void expressionsCombineConditionsWithAndOrAndParentheses() {
        Map<Integer, Boolean> values = new HashMap<>();
        values.put(1, true);
        values.put(2, false);
        values.put(3, true);
        ExpressionParser parser = new ExpressionParser(values);

        // With 1=true, 2=false and 3=true, 1&(2|3) becomes true&(false|true), which holds.
        assertTrue(parser.evaluate("1&(2|3)"));
        assertFalse(parser.evaluate("(1&2)|(2&3)"));
        // This holds because & binds tighter than |, so it reads (false&true)|true, which is true.
        // Grouping it as 2&(3|1) would give false.
        assertTrue(parser.evaluate("2&3|1"));
        // Spaces around condition numbers and operators are ignored.
        assertTrue(parser.evaluate(" 1 & 3 "));
        // malformed expressions and unknown conditions never hold
        assertFalse(parser.evaluate("1&(3|1"));
        assertFalse(parser.evaluate("1&4"));
        assertFalse(parser.evaluate("1&x"));
        assertFalse(parser.evaluate("1&"));
    }

    @Test
    public void levelsComeFromTheDevicePolicyElseFromTheBundledOne() throws Exception {
        // With no device policy, levels 1, 2 and 3 come from the bundled policy.
        assertEquals(List.of(1, 2, 3), levelIds(new NotifyLevelParser().loadLevelConfig()));

        // The policy file must sit at <cfg dir>/xml/notify_policy.xml, so the property below is
        // set to the cfg folder, which is the parent of xml.
        File xml = new File(folder.newFolder("cfg"), "xml");
        assertTrue(xml.mkdirs());
        Files.write(new File(xml, "notify_policy.xml").toPath(), ("<policy><level><order>7</order>"
            + "<type>heads-up</type></level></policy>").getBytes(StandardCharsets.UTF_8));
        ShadowSystemProperties.override(HwCfgFilePolicy.CFG_DIRS_PROPERTY, xml.getParent());

        // The device policy's single level, order 7, replaces the bundled levels completely.
        assertEquals(List.of(7), levelIds(new NotifyLevelParser().loadLevelConfig()));
    }

    @Test
    public void theFirstRuleThatHoldsAppliesAndKeepsItsTip() throws Exception {
        Locale.setDefault(Locale.US);
        NotifyCustomXml notifyCustom = serverNotifyCustom();

        // Under Locale.US the rule with order 2 applies, and afterwards the parsed object holds
        // only that rule.
        NotifyRule rule = NotifyRuleApplier.applyNotifyRules(notifyCustom);

        assertEquals("2", rule.getOrder());
        assertEquals(List.of(rule), notifyCustom.getNotifyRules());
        // The applied rule's tip becomes the TipManager singleton's current tip, in English for
        // this locale.
        assertEquals("A new system version is ready to download",
            TipManager.getInstance().getCurrentLanguage().getDownloadTip());

        // Under Simplified Chinese a fresh parse gives the rule with order 1, and TipManager's
        // color afterwards is #FF0000.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("1", NotifyRuleApplier.applyNotifyRules(serverNotifyCustom()).getOrder());
        assertEquals("#FF0000", TipManager.getInstance().getColor());
    }

    @Test
    public void aRuleWhoseLevelIsNotInThePolicyIsSkippedAndNoRuleMayApply() {
        // Both rules depend on condition 1, which holds while CustCVersion is C431. The rule with
        // order 1 names level 9, which the policy's levels do not contain, so that rule is skipped
        // and the rule with order 2 applies.
        String xml = "<root><notify-condition><condition><id>1</id><type>prop</type>"
            + "<property>ro.product.CustCVersion</property><oper>=</oper><value>C431</value></condition>"
            + "</notify-condition><notify-rule>"
            + "<rule><order>2</order><expression>1</expression><level>3</level><tip-id>1</tip-id></rule>"
            + "<rule><order>1</order><expression>1</expression><level>9</level><tip-id>1</tip-id></rule>"
            + "</notify-rule></root>";
        NotifyCustomXml notifyCustom = new NotifyCustomXmlParser().parse(xml.getBytes(StandardCharsets.UTF_8));

        assertEquals("2", NotifyRuleApplier.applyNotifyRules(notifyCustom).getOrder());

        // Once the property changes, condition 1 fails, so no rule applies, null is returned and
        // the rule list is emptied.
        ShadowSystemProperties.override("ro.product.CustCVersion", "C00");
        assertNull(NotifyRuleApplier.applyNotifyRules(notifyCustom));
        assertTrue(notifyCustom.getNotifyRules().isEmpty());
    }

    @Test
    public void cotaNotifyLevelComesFromTheRuleAttributes() {
        RuleAttr ruleAttr = new RuleAttr();
        // Entries are split on semicolons and trimmed, so " level=2 " gives "2".
        ruleAttr.setUpdateNotifyCustom("file=notify_custom.xml; level=2 ;tip=1");

        assertEquals("2", NotifyRuleApplier.parseNotifyLevel(ruleAttr));
        // A null attribute object gives an empty string rather than null.
        assertEquals("", NotifyRuleApplier.parseNotifyLevel(null));
    }
}
