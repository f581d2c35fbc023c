/*
 * Checks the version-update flow that runs at game init. The server's update offer for APPID is
 * registered first, then the game starts and the resulting dialog is driven. An offer of type 1
 * uses an AlertDialog whose positive button starts TfzVersionUpdateService, which the test then
 * builds and runs itself. An offer of type 3 uses TfzUpdateDialogFragment, with its own download
 * button, progress bar and message. Each download is checked through the install intent's content
 * URI and the bytes written under external storage.
 */
package com.pelrovio.mobile.dyh5sdk.mobile;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrovio.mobile.dyh5sdk.example.ExampleGameActivity;
import com.pelrovio.mobile.dyh5sdk.example.GameTest;
import com.pelrovio.mobile.dyh5sdk.mobile.dialogfragment.TfzUpdateDialogFragment;
import com.pelrovio.mobile.dyh5sdk.mobile.service.TfzVersionUpdateService;
import com.pelrovio.mobile.h5sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The update check at init, the update dialogs and the downloads. */
public class UpdateTest extends GameTest {

    /**
     * The forced-update test denies this permission and later grants it, so that the fragment's
     * own storage request can be observed.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** The support FileProvider keeps its roots statically, but each test has its own storage folder. */
    @Before
    public void forgetFileProviderRoots() {
        // Without this, a content URI built in one test could map to a folder from an earlier
        // test.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Presses a button of the dialog; the dialog hands the press on through the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs the posted click handler, so callers can assert on started
        // services or on dismissal as soon as press returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the game with the server offering version 4.2.0 as an update of type 1; its dialog. */
    private AlertDialog offerUpdate(byte[] apk) {
        server.update.offer(APPID, "1", "4.2.0", apk);
        startGame();
        // The offer is read during init, so it must be registered before startGame. The dialog
        // only appears after the update check answers, hence the poll.
        waitUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void updateNowDownloadsThePackageInTheBackgroundAndInstallsIt() throws Exception {
        byte[] apk = "the game, version 4.2.0".getBytes("UTF-8");
        AlertDialog dialog = offerUpdate(apk);
        assertEquals("立即更新", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // The positive button only queues the service start. The test takes that intent and runs
        // the service itself, because Robolectric does not start services on its own.
        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(TfzVersionUpdateService.class.getName(), download.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1, which runs the download with the
        // intent's extras.
        Robolectric.buildService(TfzVersionUpdateService.class, download).create().startCommand(0, 1);
        waitUntil("the install", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app()).getNextStartedActivity();
        // The file name carries the offered version 4.2.0 and is shared through the fileProvider
        // authority under the tfz_downapp root, which maps to tfzcommplatform/downapp in external
        // storage.
        assertEquals("content://com.pelrovio.mobile.h5sdk.fileProvider/tfz_downapp/1001_4.2.0.apk", install.getData().toString());
        File file = new File(Environment.getExternalStorageDirectory(), "tfzcommplatform/downapp/1001_4.2.0.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void cancelClosesTheUpdateDialogAndTheGameGoesOn() {
        AlertDialog dialog = offerUpdate(new byte[1000]);
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // Null means the negative button started no download service.
        assertNull(shadowOf(app()).getNextStartedService());
        assertFalse(game.isFinishing());
    }

    @Test
    public void forcedUpdateAsksStorageThenDownloadsAndInstalls() throws Exception {
        server.update.offer(APPID, "3", "2.0", new byte[100000]);
        // as on a device, the public folders (Download) lie in external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ActivityController<ExampleGameActivity> started = Robolectric.buildActivity(ExampleGameActivity.class).create();
        shadowOf(app()).denyPermissions(WRITE); // taken back after init, before the dialog shows
        game = started.start().resume().visible().get();
        // Matching requestCode to TfzUpdateDialogFragment.PERMISSION_CODE ties the request to the
        // update fragment rather than to any other permission request.
        waitUntil("storage asked", () -> shadowOf(game).getLastRequestedPermission() != null
                && shadowOf(game).getLastRequestedPermission().requestCode == TfzUpdateDialogFragment.PERMISSION_CODE);
        shadowOf(app()).grantPermissions(WRITE);
        // The result is fed back by hand with request code 101 and a granted result. Granting in
        // the shadow first keeps any later permission check consistent with it.
        game.onRequestPermissionsResult(101, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Button button = view(R.id.tfz_download_sure);
        assertEquals("更新下载", button.getText().toString());
        button.performClick();
        // The message changes on the click itself, before the background download finishes.
        assertEquals("正在下载，请勿退出...", this.<TextView>view(R.id.tfz_download_msg).getText().toString());
        waitUntil("安装", () -> button.getText().toString().equals("安装"));
        // The 100000-byte package must fill the progress bar by the time the button reads 安装.
        assertEquals(100, this.<ProgressBar>view(R.id.tfz_download_pro).getProgress());
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("content://com.pelrovio.mobile.h5sdk.fileProvider/tfz_download/game.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A second press on 安装 repeats the install with the same content URI.
        button.performClick();
        assertEquals(install.getData(), shadowOf(app()).getNextStartedActivity().getData());
        Thread.sleep(500); // the permissions are set by a process that the download starts
        assertFalse(Files.getPosixFilePermissions(new File(Environment.getExternalStorageDirectory(), "Download/game.apk")
                .toPath()).contains(PosixFilePermission.OTHERS_WRITE));
    }

    @Test
    public void missingPackageShowsItsText() {
        // With null package bytes, the test expects the download to fail with the missing-package
        // message.
        server.update.offer(APPID, "3", "2.1", null);
        startGame();
        waitUntil("update dialog", () -> TfzUpdateDialogFragment.getInstance().getView() != null);
        Button button = view(R.id.tfz_download_sure);
        button.performClick();
        waitUntil("404 text", () -> this.<TextView>view(R.id.tfz_download_msg).getText().toString()
                .equals("更新失败，更新包不存在，请联系客服人员~"));
        // After that failure the download button is hidden, so the player cannot retry from this
        // dialog.
        assertEquals(View.GONE, button.getVisibility());
    }

    /**
     * Looks views up inside the fragment singleton's view. It throws a NullPointerException if
     * that view has not been created yet, which is why callers wait first.
     */
    private <T extends View> T view(int id) {
        return TfzUpdateDialogFragment.getInstance().getView().findViewById(id);
    }
}
