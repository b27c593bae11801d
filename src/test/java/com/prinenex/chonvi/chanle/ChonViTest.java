/*
 * Drives ChonViActivity through three features: picking and confirming a dice set, the update
 * dialog built from the served config, and the exit question on back. shownDialog and press run
 * the main looper after each step, so that posted work, such as the dialog fragment being shown,
 * has already happened when the test checks it.
 */
package com.prinenex.chonvi.chanle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.prinenex.chonvi.chanle.activity.ChonViActivity;
import com.prinenex.chonvi.chanle.activity.MainActivity;
import com.prinenex.chonvi.chanle.utils.AppPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChonViTest extends AppTest {

    private static AlertDialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickingASetSavesItAndOpensMainWithIt() {
        // A stored index of 2 makes the third image start as the chosen one, which the vi3chon
        // check confirms.
        AppPrefs.instance.putInt(app(), AppPrefs.instance.selectedIndexKey(), 2);
        ChonViActivity chonVi = launch(new Intent());
        ImageView vi1 = chonVi.findViewById(ViewIds.imvVi1);
        ImageView vi2 = chonVi.findViewById(ViewIds.imvVi2);
        ImageView vi3 = chonVi.findViewById(ViewIds.imvVi3);
        assertShows("vi3chon", vi3);
        assertShows("vi1", vi1);

        // A tap only moves the highlight and plays the tap sound; the stored index stays 2 until
        // imvChonVi is pressed.
        vi2.performClick();
        assertShows("vi2chon", vi2);
        assertShows("vi3", vi3);
        assertTrue(chonVi.getSoundPlayer().isPlaying());
        assertEquals(2, AppPrefs.instance.getInt(app(), AppPrefs.instance.selectedIndexKey()));

        chonVi.findViewById(ViewIds.imvChonVi).performClick();
        // The confirm tap saves the picked set, 1 for the second image, then finishes and opens
        // MainActivity.
        assertEquals(1, AppPrefs.instance.getInt(app(), AppPrefs.instance.selectedIndexKey()));
        assertTrue(chonVi.isFinishing());
        MainActivity main = next(chonVi, MainActivity.class);
        assertEquals(1, main.getVariant());
        assertShows("vina_4trang", (ImageView) main.findViewById(ViewIds.imvChan1));
    }

    @Test
    public void configMessagePositiveOpensTheStoreAndCloses() throws Exception {
        // Serves stubs/config.json, whose message, button texts and pkg drive the dialog checked
        // below.
        serve(null);
        ChonViActivity chonVi = launch(new Intent());
        AlertDialog dialog = shownDialog();
        assertEquals("Có phiên bản mới, cập nhật ngay?", shadowOf(dialog).getMessage().toString());
        assertEquals("Để sau", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The dialog cannot be closed by back or by an outside tap, only by its buttons.
        assertFalse(shadowOf(dialog).isCancelable());

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(chonVi).getNextStartedActivity();
        // The positive button opens the store page for the config's pkg and closes ChonVi.
        assertEquals("market://details?id=com.example.chanle", store.getDataString());
        assertTrue(chonVi.isFinishing());
    }

    @Test
    public void withNoStoreAppPositiveOpensTheWebPage() throws Exception {
        serve(null);
        ChonViActivity chonVi = launch(new Intent());
        // With checkActivities on, starting an intent that no activity resolves fails. Only the
        // web intent is registered here, so the store intent fails and ChonVi falls back to the
        // web page.
        shadowOf(app()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.chanle"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);

        press(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(web.getData(), shadowOf(chonVi).getNextStartedActivity().getData());
        assertTrue(chonVi.isFinishing());
    }

    @Test
    public void negativeAnEmptyPackageNoMessageOrNoLabelKeepChonVi() throws Exception {
        serve(null);
        ChonViActivity chonVi = launch(new Intent());
        AlertDialog dialog = shownDialog();
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(chonVi.isFinishing());

        // With an empty pkg, the positive button only closes the dialog: nothing is started and
        // ChonVi stays open.
        serve("{\"msg\": {\"msg\": \"Hi\", \"btnPos\": \"Yes\", \"btnNega\": \"No\", \"pkg\": \"\"}}");
        chonVi = launch(new Intent());
        dialog = shownDialog();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(chonVi).getNextStartedActivity());
        assertFalse(chonVi.isFinishing());

        // An empty message shows no dialog, so the latest dialog is still the one from the
        // previous launch.
        serve("{\"msg\": {\"msg\": \"\"}}");
        launch(new Intent());
        assertSame(dialog, shownDialog());

        // A missing btnPos label also shows no dialog.
        serve("{\"msg\": {\"msg\": \"Hi\", \"btnNega\": \"No\"}}");
        launch(new Intent());
        assertSame(dialog, shownDialog());
    }

    @Test
    public void backAsksBeforeLeaving() {
        ChonViActivity chonVi = launch(new Intent());
        // Back does not leave at once; it first asks the message_exit_app question.
        chonVi.onBackPressed();
        AlertDialog dialog = shownDialog();
        assertEquals(chonVi.getString(R.string.message_exit_app), shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(chonVi.isFinishing());

        chonVi.onBackPressed();
        press(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(chonVi.isFinishing());
    }
}
