// Stand-in for the iConnect accessory link service (com.huawei.iconnect/.ConnectService) and the accessories behind it.
package com.huawei.iconnect;

import accessory.ipc.IAccessoryDevice;
import accessory.ipc.IAccessoryDeviceListener;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The link service that the app binds to reach Bluetooth accessories. Its binder implements the app's
 * IAccessoryDevice; behind it each paired {@link Accessory} answers the OTA frames that it is sent as a device
 * would: it answers the update query from its battery, negotiates the transfer, asks for the package window
 * by window (first its 8-byte header "ACCP" + total length; the voice image first when a voice version is offered,
 * which becomes its voice package), reports the progress, checks the package, and after the app's last 0x0906
 * restarts on the offered version.
 */
public class ConnectService extends Service {
    private static final Map<String, Accessory> ACCESSORIES = new ConcurrentHashMap<>();

    private static final int SUCCESS = 100000;

    private static final int LOW_BATTERY = 109002;

    private static final int NO_VOICE_PACKAGE = 2;

    private static final int HEADER_SIZE = 8;

    private static final int WINDOW_SIZE = 4096;

    private final LinkBinder binder = new LinkBinder();

    /**
     * Pairs an accessory with the link service (replacing one of the same address).
     *
     * @param address its Bluetooth address
     * @return the accessory, to be set up
     */
    public static Accessory pair(String address) {
        Accessory accessory = new Accessory(address);
        ACCESSORIES.put(address, accessory);
        return accessory;
    }

    /**
     * A paired accessory.
     *
     * @param address its Bluetooth address
     * @return the accessory, or null
     */
    public static Accessory getAccessory(String address) {
        return ACCESSORIES.get(address);
    }

    /**
     * The intent with which the link service tells the app that an accessory connected: it starts the app's
     * AccessoryUpdateService with the device's 0x0107 info.
     *
     * @param accessory the accessory
     * @param service this link service's component
     * @return the intent
     */
    public static Intent buildConnectIntent(Accessory accessory, ComponentName service) {
        return new Intent().setClassName("com.huawei.android.torbenex", "com.huawei.accessory.aidl.AccessoryUpdateService")
            .putExtra("address", accessory.address)
            .putExtra("package_name", service.getPackageName())
            .putExtra("class_name", service.getClassName())
            .putExtra("device_type", accessory.category)
            .putExtra("data", accessory.deviceInfoFrame());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * A frame: the command id (two bytes), then the fields as tag, length (7-bit groups, most significant first)
     * and value.
     *
     * @param command the command id
     * @param fields the fields, each from {@link #field}
     * @return the frame
     */
    static byte[] frame(int command, byte[]... fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(command >> 8);
        out.write(command);
        for (byte[] field : fields) {
            out.write(field, 0, field.length);
        }
        return out.toByteArray();
    }

    static byte[] field(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = value.length;
        for (int shift = 28; shift > 0; shift -= 7) {
            if ((length >> shift) != 0) {
                out.write(((length >> shift) & 0x7F) | 0x80);
            }
        }
        out.write(length & 0x7F);
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    static byte[] text(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    static byte[] int32(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    static byte[] int16(int value) {
        return ByteBuffer.allocate(2).putShort((short) value).array();
    }

    static byte[] int8(int value) {
        return new byte[] {(byte) value};
    }

    /**
     * The fields of an app frame, by tag.
     *
     * @param frame the frame
     * @return its fields
     */
    static Map<Integer, byte[]> fields(byte[] frame) {
        Map<Integer, byte[]> fields = new HashMap<>();
        int position = 2;
        while (position < frame.length) {
            int tag = frame[position++] & 0xFF;
            int length = 0;
            int part;
            do {
                part = frame[position++] & 0xFF;
                length = (length << 7) | (part & 0x7F);
            } while ((part & 0x80) != 0);
            byte[] value = new byte[length];
            System.arraycopy(frame, position, value, 0, length);
            fields.put(tag, value);
            position += length;
        }
        return fields;
    }

    /**
     * A paired accessory, as its link service sees it.
     */
    public static class Accessory {
        public final String address;

        public String name = "Accessory";

        public String serial = "SN0000000001";

        public String softVersion = "1.0.0.1";

        public String otaPackage = "com.example.accessory";

        public String model = "ACC-BT01";

        public String category = "TWS";

        public int battery = 80;

        public int batteryThreshold = 30;

        public short appWaitSeconds = 30;

        public short restartSeconds = 10;

        public short unitSize = 509;

        public short interval = 20;

        public String voiceName;

        public String voiceVersion;

        public int voiceType;

        public int silenceSwitch = 0;

        public final List<String> filters = new ArrayList<>();

        public int btLockState = -1;

        public String offeredVersion;

        private String offeredVoiceVersion;

        private int fileType;

        public final ByteArrayOutputStream image = new ByteArrayOutputStream();

        private int imageSize = -1;

        private int windowEnd;

        private int restarts;

        Accessory(String address) {
            this.address = address;
        }

        /**
         * How often the accessory restarted on a new version.
         *
         * @return the count
         */
        public int getRestarts() {
            return restarts;
        }

        /**
         * The accessory's 0x0107 frame: address, version, serial, model, name, OTA package.
         *
         * @return the frame
         */
        public byte[] deviceInfoFrame() {
            return frame(0x0107, field(5, text(address)), field(7, text(softVersion)), field(9, text(serial)),
                field(10, text(model)), field(12, text(name)), field(15, text(otaPackage)));
        }

        private Bundle deviceInfo() {
            Bundle info = new Bundle();
            info.putBoolean("result", true);
            info.putString("sn", serial);
            info.putString("software_version", softVersion);
            info.putString("device_ota_packagename", otaPackage);
            info.putString("device_type", category);
            return info;
        }

        private List<byte[]> answer(byte[] frame) {
            List<byte[]> answers = new ArrayList<>();
            int command = ((frame[0] & 0xFF) << 8) | (frame[1] & 0xFF);
            Map<Integer, byte[]> fields = command == 0x0904 ? new HashMap<>() : fields(frame);
            switch (command) {
                case 0x0901:
                    offeredVersion = new String(fields.getOrDefault(1, new byte[0]), StandardCharsets.US_ASCII);
                    offeredVoiceVersion = fields.containsKey(8)
                        ? new String(fields.get(8), StandardCharsets.UTF_8) : null;
                    boolean isCharged = battery >= batteryThreshold;
                    answers.add(frame(0x0901, field(4, int8(batteryThreshold)),
                        field(0x7F, int32(isCharged ? SUCCESS : LOW_BATTERY))));
                    if (isCharged) {
                        answers.add(frame(0x090A));
                    }
                    break;
                case 0x0902:
                    answers.add(frame(0x0902, field(1, int16(appWaitSeconds)), field(2, int16(restartSeconds)),
                        field(3, int16(unitSize)), field(4, int16(interval)), field(5, int8(0))));
                    break;
                case 0x0909:
                    if (fields.containsKey(1) && fields.get(1)[0] == 1) {
                        image.reset();
                        imageSize = -1;
                        fileType = offeredVoiceVersion == null ? 0 : 1;
                        answers.add(requestWindow(0, HEADER_SIZE));
                    }
                    break;
                case 0x0904:
                    image.write(frame, 3, frame.length - 3);
                    receiveData(answers);
                    break;
                case 0x0906:
                    if (imageSize > 0 && image.size() == imageSize && offeredVersion != null) {
                        softVersion = offeredVersion;
                        restarts++;
                        answers.add(null);
                        answers.add(deviceInfoFrame());
                    }
                    break;
                case 0x0908:
                    image.reset();
                    imageSize = -1;
                    break;
                case 0x2B51:
                    answers.add(voiceName == null ? frame(0x2B51, field(0x7F, int32(NO_VOICE_PACKAGE)))
                        : frame(0x2B51, field(1, text(voiceName)), field(2, text(voiceVersion)),
                            field(3, int8(voiceType)), field(0x7F, int32(-1))));
                    break;
                case 0x2B70:
                    answers.add(frame(0x2B70, field(1, int8(silenceSwitch)), field(0x7F, int32(0))));
                    break;
                case 0x2B6F:
                    silenceSwitch = fields.get(1)[0];
                    answers.add(frame(0x2B6F, field(1, int8(silenceSwitch)), field(2, int8(1)),
                        field(0x7F, int32(0))));
                    break;
                default:
                    break;
            }
            return answers;
        }

        private byte[] requestWindow(int offset, int length) {
            windowEnd = offset + length;
            return frame(0x0903, field(1, int32(offset)), field(2, int32(length)), field(5, int8(fileType)));
        }

        private void receiveData(List<byte[]> answers) {
            if (image.size() < windowEnd) {
                return;
            }
            byte[] received = image.toByteArray();
            if (imageSize < 0) {
                ByteBuffer header = ByteBuffer.wrap(received, 0, HEADER_SIZE);
                byte[] magic = new byte[4];
                header.get(magic);
                imageSize = header.getInt();
                if (!"ACCP".equals(new String(magic, StandardCharsets.US_ASCII)) || imageSize <= HEADER_SIZE) {
                    answers.add(frame(0x0906, field(1, int8(0)), field(2, int8(restartSeconds)),
                        field(3, int8(fileType))));
                    return;
                }
            }
            answers.add(frame(0x0905, field(1, int32(imageSize)), field(2, int32(received.length)),
                field(3, int8(100)), field(4, int8(fileType))));
            if (received.length < imageSize) {
                answers.add(requestWindow(received.length, Math.min(WINDOW_SIZE, imageSize - received.length)));
                return;
            }
            answers.add(frame(0x0906, field(1, int8(1)), field(2, int8(restartSeconds)), field(3, int8(fileType))));
            if (fileType == 1) {
                voiceVersion = offeredVoiceVersion;
                image.reset();
                imageSize = -1;
                fileType = 0;
                answers.add(requestWindow(0, HEADER_SIZE));
            }
        }
    }

    private static class LinkBinder extends IAccessoryDevice.AccessoryDeviceStub {
        private final Map<String, IAccessoryDeviceListener> listeners = new ConcurrentHashMap<>();

        private IAccessoryDeviceListener listenerFor(String address) {
            IAccessoryDeviceListener listener = listeners.get(address);
            if (listener != null) {
                return listener;
            }
            for (Map.Entry<String, IAccessoryDeviceListener> entry : listeners.entrySet()) {
                if (!ACCESSORIES.containsKey(entry.getKey())) {
                    return entry.getValue();
                }
            }
            return null;
        }

        @Override
        public Bundle call(String address, Bundle bundle) {
            Accessory accessory = ACCESSORIES.get(address);
            Bundle result = new Bundle();
            if (accessory == null || bundle == null) {
                result.putBoolean("result", false);
                return result;
            }
            if ("getDeviceInfo".equals(bundle.getString("operation"))) {
                return accessory.deviceInfo();
            }
            if ("setFilter".equals(bundle.getString("operation"))) {
                List<String> filters = bundle.getStringArrayList("filter");
                if (!bundle.getBoolean("enable") || filters == null) {
                    accessory.filters.clear();
                } else {
                    accessory.filters.addAll(filters);
                }
                result.putBoolean("result", true);
                return result;
            }
            result.putBoolean("result", false);
            return result;
        }

        @Override
        public boolean registerListener(String id, int endpoint, IAccessoryDeviceListener listener) {
            if (listener == null) {
                listeners.remove(id);
            } else {
                listeners.put(id, listener);
            }
            return true;
        }

        @Override
        public boolean sendData(String address, byte[] bytes, int endpoint) throws RemoteException {
            Accessory accessory = ACCESSORIES.get(address);
            if (accessory == null || bytes == null || bytes.length < 2) {
                return false;
            }
            // The frame never goes over Bluetooth: the paired Accessory in this process answers
            // it, and each answer reaches the listener before sendData returns, whereas the real
            // link service sends the frame to the device and its answers arrive later.
            for (byte[] answer : accessory.answer(bytes)) {
                IAccessoryDeviceListener listener = listenerFor(address);
                if (listener == null) {
                    continue;
                }
                if (answer == null) {
                    listener.onDeviceDisconnected(address);
                } else {
                    listener.onDataReceived(address, answer);
                }
            }
            return true;
        }

        @Override
        public boolean setDeviceState(String address, int state) {
            Accessory accessory = ACCESSORIES.get(address);
            if (accessory == null) {
                return false;
            }
            accessory.btLockState = state;
            return true;
        }
    }
}
