/*
 * Feeds hand-written baseline answers to BlVersionInfoParser.parseNewVersionInfo and checks the
 * components it builds. Each lane's update packages are matched by versionId to the versionInfos
 * entries, which give the URL. The descriptPackageId gives the changelog entry. Text that is not
 * JSON, a status that is not a number, and an empty answer all produce status -1.
 */
package com.huawei.android.torbenex.check.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.android.torbenex.check.model.bl.BlNewVersionInfoXml;
import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The baseline check's answer: its lanes become HOTA components and the COTA component; an unreadable answer
 * has status -1.
 */
@RunWith(RobolectricTestRunner.class)
public class BlVersionInfoParserTest {
    /**
     * One check info, built in NORMAL mode, is shared by every parse.
     */
    private final DependCheckInfo checkInfo =
        DependCheckInfo.create(new DependCheckInfo.CheckMode(CheckConstants.Mode.NORMAL, false));

    @Test
    public void lanesBecomeComponentsWithTheirAddressesAndChangelog() {
        // Lane 1 has packages 1, 2 and 404 plus changelog 9. Lane 2 has package 3 of type 5. Only
        // 404 is missing from versionInfos.
        String answer = "{\"status\":\"0\",\"checkResults\":["
            + "{\"blLaneType\":1,\"status\":0,\"descriptPackageId\":\"9\",\"updatePackages\":["
            + "{\"versionId\":\"1\",\"versionPackageType\":2},{\"versionId\":\"2\",\"versionPackageType\":3},"
            + "{\"versionId\":\"404\",\"versionPackageType\":4}]},"
            + "{\"blLaneType\":2,\"status\":0,\"updatePackages\":[{\"versionId\":\"3\",\"versionPackageType\":5}]}],"
            + "\"versionInfos\":[{\"versionId\":\"1\",\"url\":\"http://h/1/\",\"versionNumber\":\"V1\"},"
            + "{\"versionId\":\"2\",\"url\":\"http://h/2/\"},{\"versionId\":\"3\",\"url\":\"http://h/3/\"},"
            + "{\"versionId\":\"9\",\"url\":\"http://h/9/\"}]}";

        BlNewVersionInfoXml info = BlVersionInfoParser.parseNewVersionInfo(answer, checkInfo);

        assertEquals(0, info.getStatus());
        // a package that the version infos don't name is left out
        assertEquals(2, info.getHotaComponentList().size());
        // Package types 2 and 3 come out as component types 13 and 14, in the same order.
        assertEquals(13, info.getHotaComponentList().get(0).getPackageType());
        assertEquals(14, info.getHotaComponentList().get(1).getPackageType());
        assertEquals("http://h/1/", info.getHotaComponentList().get(0).getUrl());
        assertEquals("http://h/9/", info.getBlVersionCheckResults().get(0).getChangeLogVersionInfo().getUrl());
        // The type-5 package in lane 2 becomes the COTA component rather than a HOTA one.
        assertEquals("http://h/3/", info.getCotaComponent().getUrl());
        assertTrue(info.getPatchComponentList().isEmpty());
    }

    @Test
    public void unreadableAnswerHasStatusMinusOne() {
        // An HTML body cannot be parsed as JSON, and the status "x" cannot be read as a number.
        // Both give -1.
        assertEquals(-1, BlVersionInfoParser.parseNewVersionInfo("<html>busy</html>", checkInfo).getStatus());
        assertEquals(-1, BlVersionInfoParser.parseNewVersionInfo("{\"status\":\"x\"}", checkInfo).getStatus());
        // For an empty answer the HOTA list stays null rather than empty.
        assertNull(BlVersionInfoParser.parseNewVersionInfo("", checkInfo).getHotaComponentList());
    }
}
