// Stand-in for the system COTA service (com.android.server.cota.CotaService): "installs" the unpacked package's apps.
package com.android.server.cota;

import android.os.RemoteException;

import cota.remote.service.aidl.ICotaCallBack;
import cota.remote.service.aidl.IDCotaBinder;

import updateengine.UpdateEngine;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

/**
 * The system COTA service. {@link #startInstallApks()} takes the {@code .apk} files (in any sub-folder) of the
 * package that the update engine unpacked for a hot install ({@code <cota dir>/live_update}): when each is a readable archive the
 * install succeeds (status 1), else it fails (status 0); the registered callbacks learn the status on the
 * service's thread.
 */
public class CotaService extends IDCotaBinder.Stub {
    private final List<ICotaCallBack> callBacks = new ArrayList<>();

    private volatile int status = -1;

    @Override
    public int getApksInstallStatus() {
        return status;
    }

    @Override
    public synchronized boolean registerCallBack(ICotaCallBack callBack, String packageName) {
        return callBack != null && (callBacks.contains(callBack) || callBacks.add(callBack));
    }

    @Override
    public synchronized boolean unregisterCallBack(ICotaCallBack callBack, String packageName) {
        return callBacks.remove(callBack);
    }

    @Override
    public void startInstallApks() {
        new Thread(() -> {
            status = installApks(new File(UpdateEngine.getCotaDir(), "live_update")) ? 1 : 0;
            List<ICotaCallBack> targets;
            synchronized (this) {
                targets = new ArrayList<>(callBacks);
            }
            for (ICotaCallBack callBack : targets) {
                try {
                    callBack.onApksInstallStatus(status);
                } catch (RemoteException e) {
                    unregisterCallBack(callBack, null);
                }
            }
        }, "CotaService").start();
    }

    private static boolean installApks(File dir) {
        List<Path> apks;
        try (Stream<Path> files = Files.walk(dir.toPath())) {
            apks = files.filter(path -> path.toString().endsWith(".apk")).collect(Collectors.toList());
        } catch (IOException e) {
            return false;
        }
        for (Path apk : apks) {
            try (ZipFile archive = new ZipFile(apk.toFile())) {
                if (archive.size() == 0) {
                    return false;
                }
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }
}
