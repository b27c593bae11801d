/*
 * Lets the user pick one of three items shown as images, keeps the pick in AppPrefs and hands it
 * to MainActivity. onCreate inflates the layout and then runs initUi, which restores the saved
 * index, highlights the matching image, wires the click listeners and may show a message dialog
 * built from the application's AdsModel. In auto mode initUi itself picks the second item and
 * leaves at once. Otherwise onClick moves the highlight as images are tapped, and the confirm
 * button saves the index and starts MainActivity. selectedIndex is the state shared by initUi and
 * onClick, and findCachedView memoizes every view lookup both of them make.
 */
package com.prinenex.chonvi.chanle.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.prinenex.chonvi.chanle.BaseActivity;
import com.prinenex.chonvi.chanle.MyAppication;
import com.prinenex.chonvi.chanle.R;
import com.prinenex.chonvi.chanle.ViewIds;
import com.prinenex.chonvi.chanle.utils.AppConstants;
import com.prinenex.chonvi.chanle.utils.AppPrefs;
import com.prinenex.chonvi.chanle.dialog.ConfirmDialog;
import com.prinenex.chonvi.chanle.model.AdsModel;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ChonViActivity extends BaseActivity {

    /**
     * Maps a view id (boxed Integer) to its View. It is created on first use by findCachedView.
     */
    private HashMap viewCache;
    /**
     * Holds 0, 1 or 2 for the first, second or third image. initUi and onClick write it, and it is
     * saved to AppPrefs and sent to MainActivity when the user confirms or auto mode runs.
     */
    private int selectedIndex;

    private final void initUi() {
        Glide.with(this).load(R.drawable.bgr_trang1).into((ImageView) findCachedView(ViewIds.imvBgr));
        // restore the previously chosen item
        this.selectedIndex = AppPrefs.instance.getInt(this, AppPrefs.instance.selectedIndexKey());
        int selectedIndex = this.selectedIndex;
        // Only 0 and 1 are tested; every other stored value falls through to the third image. For
        // example, a stored 5 highlights the third image while selectedIndex stays 5 until the
        // user taps an image.
        if (selectedIndex == 0) {
            ((ImageView) findCachedView(ViewIds.imvVi1)).setImageResource(R.drawable.vi1chon);
            ((ImageView) findCachedView(ViewIds.imvVi2)).setImageResource(R.drawable.vi2);
            ((ImageView) findCachedView(ViewIds.imvVi3)).setImageResource(R.drawable.vi3);
        } else if (selectedIndex != 1) {
            ((ImageView) findCachedView(ViewIds.imvVi1)).setImageResource(R.drawable.vi1);
            ((ImageView) findCachedView(ViewIds.imvVi2)).setImageResource(R.drawable.vi2);
            ((ImageView) findCachedView(ViewIds.imvVi3)).setImageResource(R.drawable.vi3chon);
        } else {
            ((ImageView) findCachedView(ViewIds.imvVi1)).setImageResource(R.drawable.vi1);
            ((ImageView) findCachedView(ViewIds.imvVi2)).setImageResource(R.drawable.vi2chon);
            ((ImageView) findCachedView(ViewIds.imvVi3)).setImageResource(R.drawable.vi3);
        }
        ((ImageView) findCachedView(ViewIds.imvVi1)).setOnClickListener(this);
        ((ImageView) findCachedView(ViewIds.imvVi2)).setOnClickListener(this);
        ((ImageView) findCachedView(ViewIds.imvVi3)).setOnClickListener(this);
        ((ImageView) findCachedView(ViewIds.imvChonVi)).setOnClickListener(this);
        // The message is read through the application, its AdsModel and its Msg, and stops at the
        // first null, so a missing application or config just leaves message null and skips the
        // dialog.
        MyAppication companion = MyAppication.Companion.getInstance();
        AdsModel model;
        AdsModel.Msg modelMsg;
        String message = null;
        if (companion != null && (model = companion.getAdsModel()) != null && (modelMsg = model.getMsg()) != null) {
            message = modelMsg.getMsg();
        }
        // a configured message is shown in a dialog that can send the user to the store
        if (!(message == null || message.length() == 0)) {
            // Each field is fetched again from the application singleton. If the message reads
            // back null this time, throwNpe raises a NullPointerException.
            companion = MyAppication.Companion.getInstance();
            String msgMessage = null;
            AdsModel.Msg msg;
            AdsModel.Msg msg2;
            AdsModel.Msg msg3;
            if (companion != null) {
                AdsModel adsModel = companion.getAdsModel();
                if (adsModel != null && (msg = adsModel.getMsg()) != null) {
                    msgMessage = msg.getMsg();
                }
            }
            if (msgMessage == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            companion = MyAppication.Companion.getInstance();
            // A message with either button text missing shows no dialog.
            String msgBtnPositive = null;
            if (companion != null) {
                AdsModel adsModel2 = companion.getAdsModel();
                if (adsModel2 != null && (msg2 = adsModel2.getMsg()) != null) {
                    msgBtnPositive = msg2.getBtnPos();
                }
            }

            companion = MyAppication.Companion.getInstance();
            String msgBtnNegative = null;
            if (companion != null) {
                AdsModel adsModel3 = companion.getAdsModel();
                if (adsModel3 != null && (msg3 = adsModel3.getMsg()) != null) {
                    msgBtnNegative = msg3.getBtnNega();
                }
            }

            // The dialog gets an empty title. When either button label is null, confirmDialog
            // stays null, and the null checks below skip the listener, the cancelable flag and
            // show().
            ConfirmDialog confirmDialog = msgBtnPositive == null || msgBtnNegative == null ? null
                    : ConfirmDialog.factory.create("", msgMessage, msgBtnPositive, msgBtnNegative);
            if (confirmDialog != null) {
                confirmDialog.setListener(new ConfirmDialog.DialogListener() {
                    @Override
                    public void onPositive() {
                        AdsModel.Msg msg = null;
                        MyAppication companion = MyAppication.Companion.getInstance();
                        if (companion != null) {
                            AdsModel adsModel = companion.getAdsModel();
                            if (adsModel != null) {
                                msg = adsModel.getMsg();
                            }
                        }
                        // The positive button does something only when the config names a
                        // non-empty package. Otherwise onPositive returns without opening
                        // anything.
                        String pkgName = msg != null ? msg.getPkg() : null;
                        if (!(pkgName == null || pkgName.length() == 0)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("market://details?id=");
                            MyAppication companion2 = MyAppication.Companion.getInstance();

                            AdsModel adsModel2;  AdsModel.Msg msgAds;  String pkg = null;
                            if (companion2 != null && (adsModel2 = companion2.getAdsModel()) != null) {
                                if ((msgAds = adsModel2.getMsg()) != null) {
                                    pkg = msgAds.getPkg();
                                }
                            }
                            sb.append(pkg);
                            Uri uri = Uri.parse(sb.toString());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // NO_HISTORY keeps the store activity out of the history stack.
                            // NEW_DOCUMENT together with MULTIPLE_TASK opens it in a task of its
                            // own.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                ChonViActivity.this.startActivity(intent);
                            } catch (ActivityNotFoundException unused) {
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append("http://play.google.com/store/apps/details?id=");

                                MyAppication companion3 = MyAppication.Companion.getInstance();
                                AdsModel adsModel3; AdsModel.Msg msgAds2;
                                String pkg2 = null;
                                if (companion3 != null && (adsModel3 = companion3.getAdsModel()) != null) {
                                    if ((msgAds2 = adsModel3.getMsg()) != null) {
                                        pkg2 = msgAds2.getPkg();
                                    }
                                }
                                sb2.append(pkg2);

                                ChonViActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sb2.toString())));
                            }

                            // Finishing here runs after either the store or the web launch, so the
                            // user does not come back to this chooser.
                            ChonViActivity.this.finish();
                        }
                    }

                    @Override
                    public void onNegative() {
                    }
                });
            }
            if (confirmDialog != null) {
                // The dialog cannot be dismissed with back or an outside touch, so the user has to
                // press one of its two buttons.
                confirmDialog.setCancelable(false);
            }
            if (confirmDialog != null) {
                confirmDialog.show(ChonViActivity.this.getSupportFragmentManager(), "dialog");
            }
        }
        loadAdConfig();
        companion = MyAppication.Companion.getInstance();
        // A null application gives a null flag, and throwNpe then raises a NullPointerException,
        // so this path needs MyAppication to be available.
        Boolean autoEnabled = (companion != null) ? companion.isAutoEnabled() : null;
        if (autoEnabled == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // in auto mode the second item is chosen without user input
        if (autoEnabled) {
            Intent intent2 = new Intent(this, MainActivity.class);
            this.selectedIndex = 1;
            AppPrefs.instance.putInt(this, AppPrefs.instance.selectedIndexKey(), this.selectedIndex);
            intent2.putExtra(AppConstants.extraKeys.selectedIndexKey(), this.selectedIndex);
            ChonViActivity.this.startActivity(intent2);
            ChonViActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            MediaPlayer soundPlayer2 = ChonViActivity.this.getSoundPlayer();
            if (soundPlayer2 != null) {
                soundPlayer2.start();
            }
            finish();
        }
    }

    /**
     * Returns the View for an id, calling findViewById only when the cache holds no non-null View
     * for that id. It has to run after setContentView, or the lookups find nothing.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Pressing back asks for confirmation first. Only the positive button reaches
     * super.onBackPressed; the negative button leaves the screen as it is.
     */
    @Override
    public void onBackPressed() {
        String message = getString(R.string.message_exit_app);
        Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.message_exit_app)");
        String ok = getString(R.string.title_ok);
        Intrinsics.checkExpressionValueIsNotNull(ok, "getString(R.string.title_ok)");
        String cancel = getString(R.string.title_cancel);
        Intrinsics.checkExpressionValueIsNotNull(cancel, "getString(R.string.title_cancel)");
        ConfirmDialog dialog = ConfirmDialog.factory.create("", message, ok, cancel);
        dialog.setListener(new ConfirmDialog.DialogListener() {
            @Override
            public void onNegative() {
            }

            @Override
            public void onPositive() {
                ChonViActivity.super.onBackPressed();
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onClick(view);
        int id = view.getId();
        MediaPlayer soundPlayer2;
        // Taps on the three images only move the highlight, set selectedIndex and play the sound;
        // nothing is saved. Ids not matched by the switch are ignored.
        if (id != R.id.imvChonVi) {
            switch (id) {
                case R.id.imvVi1 :
                    this.selectedIndex = 0;
                    ((ImageView) findCachedView(ViewIds.imvVi1)).setImageResource(R.drawable.vi1chon);
                    ((ImageView) findCachedView(ViewIds.imvVi2)).setImageResource(R.drawable.vi2);
                    ((ImageView) findCachedView(ViewIds.imvVi3)).setImageResource(R.drawable.vi3);
                    soundPlayer2 = ChonViActivity.this.getSoundPlayer();
                    if (soundPlayer2 != null) {
                        soundPlayer2.start();
                    }
                    return;
                case R.id.imvVi2 :
                    this.selectedIndex = 1;
                    ((ImageView) findCachedView(ViewIds.imvVi1)).setImageResource(R.drawable.vi1);
                    ((ImageView) findCachedView(ViewIds.imvVi2)).setImageResource(R.drawable.vi2chon);
                    ((ImageView) findCachedView(ViewIds.imvVi3)).setImageResource(R.drawable.vi3);
                    soundPlayer2 = ChonViActivity.this.getSoundPlayer();
                    if (soundPlayer2 != null) {
                        soundPlayer2.start();
                    }
                    return;
                case R.id.imvVi3 :
                    this.selectedIndex = 2;
                    ((ImageView) findCachedView(ViewIds.imvVi1)).setImageResource(R.drawable.vi1);
                    ((ImageView) findCachedView(ViewIds.imvVi2)).setImageResource(R.drawable.vi2);
                    ((ImageView) findCachedView(ViewIds.imvVi3)).setImageResource(R.drawable.vi3chon);
                    soundPlayer2 = ChonViActivity.this.getSoundPlayer();
                    if (soundPlayer2 != null) {
                        soundPlayer2.start();
                    }
                    return;
                default :
                    return;
            }
        } else {
            // The index is saved before leaving, so the next initUi restores this choice.
            AppPrefs.instance.putInt(this, AppPrefs.instance.selectedIndexKey(), this.selectedIndex);
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(AppConstants.extraKeys.selectedIndexKey(), this.selectedIndex);
            ChonViActivity.this.startActivity(intent);
            ChonViActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            soundPlayer2 = ChonViActivity.this.getSoundPlayer();
            if (soundPlayer2 != null) {
                soundPlayer2.start();
            }
            finish();
            return;
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_chonvi);
        // initUi needs the layout inflated by setContentView, because every findCachedView lookup
        // inside it relies on it.
        initUi();
    }
}
