// Stand-in for the installer module's downloader interface, which no registry serves here. The module's
// implementation (com.chuanqu.installer.api.ApkDownloader) is left out on purpose, so the SDK finds no
// update module and login goes straight to the login screen.
package com.chuanqu.installer.subject;

import android.content.Context;

public interface DownloaderApi {
    void download(Context context, String downloadUrl, String fileSavePath);

    void install();
}
