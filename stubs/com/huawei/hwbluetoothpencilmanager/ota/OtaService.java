// Stand-in for the pen manager's OTA link service (com.huawei.hwbluetoothpencilmanager/.ota.OtaService).
package com.huawei.hwbluetoothpencilmanager.ota;

import com.huawei.iconnect.ConnectService;

/**
 * The pens' link service: it answers as the iConnect stand-in does, for the accessories paired there.
 */
public class OtaService extends ConnectService {
}
