/*
 * Checks CommandEncoder and ServiceCommand.parseFrom on exact byte frames. Each frame starts with
 * the two command-id bytes, big-endian. Each command shown except 0x0904 follows with
 * tag-length-value fields; 0x0904 carries a type byte and raw data. The command id picks the
 * parcel type that getParameter returns, so each test casts or assigns it to that type before
 * setting fields. Offsets, lengths, the OTA status and result codes take four big-endian bytes. A
 * 200-byte field takes a two-byte length. Parsing returns null for frames whose fields do not fit.
 */
package com.huawei.accessory.model.install.messageparcel.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import accessory.ota.protocol.BufferParcel;
import accessory.ota.protocol.ByteValueMessage;
import accessory.ota.protocol.ConfigParcel;
import accessory.ota.protocol.DeviceInfoParcel;
import accessory.ota.protocol.DeviceStatusMessage;
import accessory.ota.protocol.FileInfoParcel;
import accessory.ota.protocol.OtaStatusParcel;
import accessory.ota.protocol.PackageInfoParcel;
import accessory.ota.protocol.SilenceSetResultMessage;
import accessory.ota.protocol.TimeoutConfigParcel;
import accessory.ota.protocol.VoiceDataPackageMessage;
import app.install.message.ServiceCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The accessory frames: each command is encoded at its exact size, and the device's frames decode into
 * their parcels (ServiceCommand with the parcels of accessory.ota.protocol).
 */
@RunWith(RobolectricTestRunner.class)
public class CommandEncoderTest {
    /**
     * Each int is cut to its low eight bits, so values such as 0xFD and 0xC8 fit in a byte.
     */
    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    /**
     * Joins the parts into one array sized by the sum of their lengths.
     */
    private static byte[] concat(byte[]... parts) {
        ByteBuffer buffer = ByteBuffer.allocate(Arrays.stream(parts).mapToInt(p -> p.length).sum());
        Arrays.stream(parts).forEach(buffer::put);
        return buffer.array();
    }

    @Test
    public void encodesEachCommandAtItsSize() throws Exception {
        ServiceCommand query = new ServiceCommand((short) 0x0901);
        DeviceStatusMessage status = query.getParameter();
        status.setPayload("1.0.0.5".getBytes(StandardCharsets.US_ASCII));
        status.setByteValue((byte) 2);
        assertArrayEquals(concat(bytes(0x09, 0x01, 0x01, 0x07), "1.0.0.5".getBytes(StandardCharsets.US_ASCII),
            bytes(0x02, 0x02, 0, 0, 0x03, 0x01, 0x02)), CommandEncoder.encode(query));
        status.setDataBuffer(bytes('e', 'n'));
        status.setExtraBuffer(bytes('2'));
        // Setting the data and extra buffers appends tag 07 with "en", tag 08 with "2", and a tag
        // 06 field of one byte.
        assertArrayEquals(concat(bytes(0x09, 0x01, 0x01, 0x07), "1.0.0.5".getBytes(StandardCharsets.US_ASCII),
            bytes(0x02, 0x02, 0, 0, 0x03, 0x01, 0x02, 0x07, 0x02, 'e', 'n', 0x08, 0x01, '2', 0x06, 0x01, 0x03)),
            CommandEncoder.encode(query));

        // 0x0107 encodes 26 bytes after its id even with no field set.
        assertEquals(2 + 13 * 2, CommandEncoder.encode(new ServiceCommand((short) 0x0107)).length);
        // 0x0902 and 0x0906 encode as the bare id.
        assertArrayEquals(bytes(0x09, 0x02), CommandEncoder.encode(new ServiceCommand((short) 0x0902)));
        assertArrayEquals(bytes(0x09, 0x06), CommandEncoder.encode(new ServiceCommand((short) 0x0906)));

        ServiceCommand dataRequest = new ServiceCommand((short) 0x0903);
        FileInfoParcel fileInfo = dataRequest.getParameter();
        fileInfo.setOutputFileOffset(0x0100);
        fileInfo.setOutputFileLength(8);
        // Offset 0x0100 becomes 00 00 01 00 under tag 01 and length 8 becomes 00 00 00 08 under
        // tag 02. Without a bitmap, tag 03 has length 0, and tag 05 holds one zero byte, for 19
        // bytes in all.
        assertArrayEquals(bytes(0x09, 0x03, 0x01, 0x04, 0, 0, 1, 0, 0x02, 0x04, 0, 0, 0, 8, 0x03, 0x00, 0x05, 0x01, 0),
            CommandEncoder.encode(dataRequest));
        fileInfo.setOutputApplyBitMap(ByteBuffer.wrap(bytes(0x05)));
        // A one-byte bitmap fills tag 03 and adds exactly one byte.
        assertEquals(20, CommandEncoder.encode(dataRequest).length);

        ServiceCommand data = new ServiceCommand((short) 0x0904);
        BufferParcel buffer = data.getParameter();
        buffer.setBufferType((byte) 3);
        buffer.setBuffer(ByteBuffer.wrap(bytes(7, 8, 9)));
        // There are no tags here: the type byte 3 comes right after the id, then the three buffer
        // bytes as given.
        assertArrayEquals(bytes(0x09, 0x04, 3, 7, 8, 9), CommandEncoder.encode(data));

        ServiceCommand notification = new ServiceCommand((short) 0x0909);
        ((ByteValueMessage) notification.getParameter()).setValue((byte) 1);
        assertArrayEquals(bytes(0x09, 0x09, 0x01, 0x01, 0x01), CommandEncoder.encode(notification));

        ServiceCommand otaRequest = new ServiceCommand((short) 0x090A);
        ((OtaStatusParcel) otaRequest.getParameter()).setOtaStatus(100000);
        // 100000 is 0x000186A0, written as four bytes under tag 7F.
        assertArrayEquals(bytes(0x09, 0x0A, 0x7F, 0x04, 0x00, 0x01, 0x86, 0xA0), CommandEncoder.encode(otaRequest));

        // With nothing set, 0x2B51 still encodes tags 01, 02, 03 and 7F, each with length 0.
        assertArrayEquals(bytes(0x2B, 0x51, 1, 0, 2, 0, 3, 0, 0x7F, 0),
            CommandEncoder.encode(new ServiceCommand((short) 0x2B51)));
        assertArrayEquals(bytes(0x2B, 0x70, 1, 0), CommandEncoder.encode(new ServiceCommand((short) 0x2B70)));
        ServiceCommand setSwitch = new ServiceCommand((short) 0x2B6F);
        ((SilenceSetResultMessage) setSwitch.getParameter()).setSilenceSwitchValue(1);
        assertArrayEquals(bytes(0x2B, 0x6F, 1, 1, 1), CommandEncoder.encode(setSwitch));

        ServiceCommand result = new ServiceCommand((short) 0x0907);
        result.setResultCode(5);
        // The result code also goes under tag 7F as four bytes: 5 becomes 00 00 00 05.
        assertArrayEquals(bytes(0x09, 0x07, 0x7F, 0x04, 0, 0, 0, 5), CommandEncoder.encode(result));
    }

    @Test
    public void encodesLongFieldsWithTwoByteLengths() {
        String version = new String(new char[200]).replace('\0', '7');
        ServiceCommand query = new ServiceCommand((short) 0x0901);
        ((DeviceStatusMessage) query.getParameter()).setPayload(version.getBytes(StandardCharsets.US_ASCII));
        byte[] frame = CommandEncoder.encode(query);
        // 2 id bytes, tag 01, a two-byte length, the 200 bytes, then tag 02 (4 bytes) and tag 03
        // (3 bytes) as in the short frame above, for 212 in all.
        assertEquals(2 + 1 + 2 + 200 + 4 + 3, frame.length);
        // The length 200 is written 81 48: reading 0x81 as 1 once its high bit is dropped gives 1
        // × 128 + 0x48 (72) = 200.
        assertArrayEquals(bytes(0x01, 0x81, 0x48), Arrays.copyOfRange(frame, 2, 5));
    }

    @Test
    public void decodesTheDeviceFrames() {
        // Each two-byte value reads big-endian: 00 1E = 30, 00 0A = 10, 01 FD = 509 and 00 14 =
        // 20; tag 05 holds the one-byte 1.
        ServiceCommand negotiation = ServiceCommand.parseFrom(bytes(0x09, 0x02, 0x01, 0x02, 0x00, 0x1E, 0x02, 0x02,
            0x00, 0x0A, 0x03, 0x02, 0x01, 0xFD, 0x04, 0x02, 0x00, 0x14, 0x05, 0x01, 0x01));
        TimeoutConfigParcel timeouts = negotiation.getParameter();
        assertEquals(30, timeouts.getAppWaitTimeout());
        assertEquals(10, timeouts.getDeviceRestartTimeout());
        assertEquals(509, timeouts.getOtaUnitSize());
        assertEquals(20, timeouts.getInterval());
        assertEquals(1, timeouts.getAckEnable());

        byte[] name = "Buds \u00e9".getBytes(StandardCharsets.UTF_8);
        // Tag 05 has length 0x11 (17) for the MAC. The name's length is its UTF-8 byte count, 7,
        // since é takes two bytes. Tag 19 holds 0x07, which reads back as the two-digit string
        // "07".
        ServiceCommand info = ServiceCommand.parseFrom(concat(bytes(0x01, 0x07, 0x05, 0x11),
            "AA:BB:CC:DD:EE:01".getBytes(StandardCharsets.UTF_8), bytes(0x07, 0x03, '1', '.', '2'),
            bytes(0x0A, 0x07), "ACC-B01".getBytes(StandardCharsets.UTF_8), bytes(0x0C, name.length), name,
            bytes(0x19, 0x01, 0x07, 0x30, 0x01, 0x00)));
        DeviceInfoParcel device = info.getParameter();
        assertEquals(0x0107, info.getCommandId());
        assertEquals("AA:BB:CC:DD:EE:01", device.getDeviceBtMac());
        assertEquals("1.2", device.getDeviceSoftVersion());
        // Only "ACC" is kept from the model field "ACC-B01".
        assertEquals("ACC", device.getDeviceModelPrefix());
        assertEquals("Buds \u00e9", device.getDeviceName());
        assertEquals("07", device.getSubModelId());

        // Offset 00 00 00 08 = 8 and length 00 00 10 00 = 4096; the two-byte bitmap 01 80 comes
        // back as is, and tag 05 gives file type 1.
        ServiceCommand request = ServiceCommand.parseFrom(bytes(0x09, 0x03, 0x01, 0x04, 0, 0, 0, 8, 0x02, 0x04, 0,
            0, 0x10, 0, 0x03, 0x02, 0x01, 0x80, 0x05, 0x01, 0x01));
        FileInfoParcel fileInfo = request.getParameter();
        assertEquals(8, fileInfo.getFileOffset());
        assertEquals(4096, fileInfo.getFileLength());
        assertArrayEquals(bytes(0x01, 0x80), fileInfo.getApplyBitMap().get());
        assertEquals(1, fileInfo.getFileType());

        // 0x0BB8 = 3000, 0x05DC = 1500, and the one-byte 0x64 = 100.
        ConfigParcel progress = ServiceCommand.parseFrom(bytes(0x09, 0x05, 0x01, 0x04, 0, 0, 0x0B, 0xB8, 0x02,
            0x04, 0, 0, 0x05, 0xDC, 0x03, 0x01, 0x64)).getParameter();
        assertEquals(3000, progress.getConfigId());
        assertEquals(1500, progress.getConfigValue());
        assertEquals(100, progress.getConfigLimit());

        // Validity and package length are one byte each here: 01, and 0xC8 = 200.
        PackageInfoParcel validity = ServiceCommand.parseFrom(bytes(0x09, 0x06, 0x01, 0x01, 0x01, 0x02, 0x01,
            0xC8)).getParameter();
        assertEquals(1, validity.getPackageValidity());
        assertEquals(200, validity.getPackageLength());

        VoiceDataPackageMessage voice = ServiceCommand.parseFrom(bytes(0x2B, 0x51, 0x01, 0x02, 'e', 'n', 0x02,
            0x01, '3', 0x03, 0x01, 0x01)).getParameter();
        assertEquals("en", voice.getVoiceName());
        assertEquals("3", voice.getVoiceVersion());
        assertEquals(-1, voice.getErrorCode());
    }

    @Test
    public void refusesFramesThatDoNotFit() {
        // Tag 01 claims 5 bytes while only 1 remains, so parseFrom returns null instead of a
        // partly filled command.
        assertNull("field longer than the frame", ServiceCommand.parseFrom(bytes(0x09, 0x02, 0x01, 0x05, 0x00)));
        assertNull("int field of three bytes", ServiceCommand.parseFrom(bytes(0x09, 0x07, 0x7F, 0x03, 0, 0, 1)));
        assertNull("zero tag", ServiceCommand.parseFrom(bytes(0x09, 0x05, 0x00, 0x01, 0x01)));
        // An id with no known parcel still parses: the id is kept and the parameter is null.
        ServiceCommand unknown = ServiceCommand.parseFrom(bytes(0x09, 0x55, 0x01, 0x01, 0x01));
        assertEquals(0x0955, unknown.getCommandId());
        assertNull(unknown.getParameter());
        // A one-byte field under tag 7E parses, so it is not held to the four bytes that tag 7F
        // requires.
        assertTrue(ServiceCommand.parseFrom(bytes(0x09, 0x07, 0x7E, 0x01, 0x09)) != null);
    }
}
