/*
 * Checks CotaXmlParser on two kinds of input: a file list read from the update server's data
 * directory, and short XML strings written inline. parseFileList takes raw bytes and returns a
 * FileList with a valid flag, the install facts and the file entries. parseComponents takes a
 * stream and returns component objects that are read back through getters.
 */
package com.huawei.android.torbenex.newUtils.cota2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class CotaXmlParserTest {
    @Test
    public void theFileListGivesTheInstallFactsAndThePackage() throws Exception {
        // The bytes come from cota/41001/full/filelist.xml under UpdateServer.getDataDir(), so the
        // expected values below are that file's contents.
        CotaXmlParser.FileList list = CotaXmlParser.parseFileList(Files.readAllBytes(
                new File(UpdateServer.getDataDir(), "cota/41001/full/filelist.xml").toPath()));

        assertTrue(list.valid);
        assertEquals("1", list.installType);
        assertEquals("Test Operator", list.operatorName);
        assertEquals("30", list.pmsResultTimeout);
        assertEquals(1, list.files.size());
        assertEquals("ATL_C00E10R1P1.zip", list.files.get(0).spath);
        assertEquals(465L, list.files.get(0).size);
        // Only the hash length is checked, and 64 characters is the hex length of a 256-bit
        // digest.
        assertEquals(64, list.files.get(0).hash.length());
    }

    @Test
    public void aFileListWithCrossedTagsOrABadSizeIsNotValid() {
        // The spath element is opened but then closed by </files>, so the tags cross.
        // parseFileList reports this through valid and does not throw.
        String cut = "<root><cotaInstallType>2</cotaInstallType><files><file><spath>a.zip</files></root>";
        assertFalse(CotaXmlParser.parseFileList(cut.getBytes(StandardCharsets.UTF_8)).valid);
        // The text "big" cannot be read as the long number that size holds, so this list is also
        // not valid.
        String badSize = "<root><files><file><size>big</size></file></files></root>";
        assertFalse(CotaXmlParser.parseFileList(badSize.getBytes(StandardCharsets.UTF_8)).valid);
    }

    @Test
    public void theKeptComponentsAreReadBack() {
        String xml = "<root><components><component><name>ATL</name><version>C00E10R1P1</version>"
                + "<versionID>41001</versionID><bytesize>465</bytesize><sha256>ab12</sha256>"
                + "<downloadurl>http://127.0.0.1/a.zip</downloadurl></component></components></root>";
        List<CotaXmlParser.ComponentList.CotaComponent> components = CotaXmlParser.parseComponents(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        assertEquals(1, components.size());
        assertEquals("41001", components.get(0).getVersionId());
        assertEquals(465L, components.get(0).getByteSize());
        // The sha256 element is read back through getMd5, so that getter returns whatever the
        // sha256 tag carried.
        assertEquals("ab12", components.get(0).getMd5());
        assertEquals("http://127.0.0.1/a.zip", components.get(0).getDownloadUrl());
    }
}
