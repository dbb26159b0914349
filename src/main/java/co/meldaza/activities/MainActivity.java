/*
 * Drives the home screen. On creation it applies the language through Globals and initialises
 * IronSource. If Globals.browsURL holds a non-empty URL it opens BrowserActivity_; otherwise it
 * preloads a mediation popup. afterViews runs once the generated subclass has bound the views: it
 * loads a banner, shows buttons based on the saved last level, builds the sliding menu and offers
 * a notification-permission prompt. Each navigation action follows the same order: destroy the
 * shared banner, start the target activity, then show the mediation popup. The back button offers
 * a rating dialog before letting the user leave.
 */
package co.meldaza.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import co.meldaza.Globals;
import co.meldaza.R;
import co.meldaza.fragments.DialogSettingsFragment;

import com.ironsource.mediationsdk.IronSource;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MainActivity
        extends FragmentActivity {
    /**
     * Set by the first back press that does not exit. It is never reset, so every later back press
     * exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * The generated subclass calls afterViews on every setContentView. This flag keeps the banner,
     * menu and permission setup to a single run per instance.
     */
    private boolean afterViewsDone = false;

    /**
     * This field and the view fields below are assigned by the generated subclass's onViewChanged
     * and stay null until the layout is set.
     */
    LinearLayout langageSettings;

    Button takeTest;

    Button selectLevel;

    Button continueWithLast;

    Button selectLevelLink;

    RelativeLayout mainContent;

    Context context;
    /**
     * Loaded in updateUIBtns from stored strings. A value of -1 means no level or unit has been
     * saved.
     */
    int lastSelectedLevelIndex, lastSelectedUnitIndex;
    private SlidingMenu menu;
    /**
     * Limits the rating dialog to one showing per activity instance, whichever button is pressed.
     */
    private boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Globals.getInstance().updateLang(this, MainActivity_.class);

        // INITIALIZE MEDIATION 

        initializeMediation();

        try {
            // compareToIgnoreCase("") != 0 holds only for a non-empty string. An empty or null URL
            // therefore goes to the popup branch.
            if (Globals.getInstance().browsURL != null && Globals.getInstance().browsURL.compareToIgnoreCase("") != 0) {
                BrowserActivity_.intent(this).start();
            } else {
                Globals.getInstance().loadMediationPopup(false, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Globals.getInstance().loadMediationPopup(false, this);
        }
    }

    public void initializeMediation() {
        String appKey = "YOUR_IRONSOURCE_APP_KEY";
        IronSource.init(this, appKey);
    }
    
    //Method for sliding in side menu
    private void initMenu() {
        // Builds a left-side menu that can be dragged from anywhere on the screen. openMenu
        // toggles it, so openMenu needs this method to have run first, through afterViews.
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setFadeDegree(0.35f);
        menu.setSlidingEnabled(true);
        menu.setBehindWidth(700);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.menu_layout);

        TextView takeTestTV = menu.findViewById(R.id.takeTestMenu);
        takeTestTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same sequence as takeTest: drop the banner, start the evaluation, then show the
                // popup using the stored context.
                Globals.destroyBanner(Globals.getInstance().banner);
                EvaluationActivity_.intent(context).start();
                Globals.getInstance().showMediationPopup(context);
            }
        });
        TextView selectLevelTV = menu.findViewById(R.id.selectLevelMenu);
        selectLevelTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Globals.destroyBanner(Globals.getInstance().banner);
                LevelsActivity_.intent(context).start();
                Globals.getInstance().showMediationPopup(context);
            }
        });
        TextView privacyPolicyTV = menu.findViewById(R.id.privacyPolicyMenu);
        privacyPolicyTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the policy page in an external viewer. Unlike the other menu entries, it
                // shows no mediation popup.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy.html"));
                Globals.destroyBanner(Globals.getInstance().banner);
                startActivity(browserIntent);
            }
        });
    }

    //To slide in menu for open
    public void openMenu() {
        menu.toggle();
    }

    public void afterViews() {
        if (afterViewsDone) {
            return;
        }
        // The flag is set before any of the setup, so the later calls run at most once.
        afterViewsDone = true;
        if (Globals.getInstance().banner == null) {
            Globals.getInstance().loadMediationBanner(this);
        }

        // This runs after the subclass has bound the four buttons, which updateUIBtns
        // dereferences.
        updateUIBtns();

        context = this;

        initMenu();

       ShowSoftPermissionDialog();
    }

    void handlePushNotificationPermission() {
        // Request code 70 is the same value onRequestPermissionsResult checks for.
        if (!hasPermissions(context, getPermissionsByType())) {
            ActivityCompat.requestPermissions((Activity) context,
                    getPermissionsByType(),
                    70);
        }
    }

    /**
     * Returns true when context or permissions is null, or when the array is empty. Otherwise it
     * returns false at the first permission that is not granted. For example, {POST_NOTIFICATIONS}
     * returns false until the user allows notifications.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if ((context != null) && (permissions != null))
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        return true;
    }

    String[] getPermissionsByType() {
        return new String[]{Manifest.permission.POST_NOTIFICATIONS};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request made by handlePushNotificationPermission is handled. If it is still not
        // granted, the first permission and the request code are passed on, and any exception is
        // discarded.
        if (requestCode == 70) {
            if (!hasPermissions(context, getPermissionsByType())) {
                try {
                    showSettingPermissionRationale(getPermissionsByType()[0], requestCode);
                } catch (Exception ex) {
                }

            }
        }
    }

    boolean showSettingPermissionRationale(String permission, int type) {
        return false;
    }

    public void takeTest() {
        Globals.destroyBanner(Globals.getInstance().banner);
        EvaluationActivity_.intent(this).start();
        Globals.getInstance().showMediationPopup(context);

    }

    public void selectLevel() {
        Globals.destroyBanner(Globals.getInstance().banner);
        LevelsActivity_.intent(this).start();
        Globals.getInstance().showMediationPopup(context);
    }

    public void continueWithLast() {
        Globals.destroyBanner(Globals.getInstance().banner);
        // Reopens lessons at the indices updateUIBtns last read. The button that calls this is
        // shown only when the saved level index is 0 or more.
        LessonsActivity_.intent(this).selectedLevelIndex(lastSelectedLevelIndex).selectedUnitIndex(lastSelectedUnitIndex).start();
        Globals.getInstance().showMediationPopup(context);
    }

    public void selectLevelLink() {
        Globals.destroyBanner(Globals.getInstance().banner);
        LevelsActivity_.intent(this).start();
        Globals.getInstance().showMediationPopup(context);
    }
        public void showRatingDialog(){
            try{

                // The dialog appears only when Globals reports that no rating decision has been
                // stored and it has not yet appeared in this instance.
                if (!Globals.getInstance().getIsRating(getApplicationContext()) && !isShowDialog) {
                    isShowDialog=true;

                    final Dialog dialog = new Dialog(this );
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow ().setBackgroundDrawable ( new ColorDrawable ( Color.TRANSPARENT ) );

                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setContentView(R.layout.rating_dialog);

                    Button btnNo =  dialog.findViewById ( R.id.btnNosetReating);
                    Button btnLater =  dialog.findViewById ( R.id.btnLater);
                    Button btnYes =  dialog.findViewById ( R.id.btnYessetReating);
                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Storing the rating flag stops the dialog from appearing again. It
                            // also lets onBackPressed exit on the first press from then on.
                            Globals.getInstance().setIsRating(getApplicationContext(), true);
                            dialog.dismiss();
                        }
                    });

                    btnLater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only dismisses. Because isShowDialog stays true, the dialog will not
                            // reappear in this instance.
                            dialog.dismiss();
                        }
                    });

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The flag is stored before the app page is opened, so the dialog
                                // is suppressed later even if the viewer fails to start and the
                                // exception is discarded.
                                Globals.getInstance().setIsRating(getApplicationContext(), true);
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.getInstance().appUrl));
                                startActivity(browserIntent);

                            }catch (Exception e){}
                        }
                    });

                    dialog.show();
                }
            }catch (Exception e){e.printStackTrace();}
        }

        @Override
        public void onBackPressed() {
            // Trace for a user who has not rated: the first press sets the flag and shows the
            // rating dialog; the second press exits. Once rated, the first press exits.
            if (doubleBackToExitPressedOnce || Globals.getInstance().getIsRating(this)) {
                super.onBackPressed();
                finish();
            } else {
                doubleBackToExitPressedOnce = true;

                try {
                    showRatingDialog();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    void openLangage() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The dialog receives MainActivity_ as the class to work with for the language change.
        DialogSettingsFragment dialog = DialogSettingsFragment.newInstance(this, MainActivity_.class);
        dialog.show(fragmentManager, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Navigation destroys the banner before leaving. On return, a new one is loaded only if
        // Globals.banner is null.
        if (Globals.getInstance().banner == null) {
            Globals.getInstance().loadMediationBanner(this);
        }
        // Refreshes the buttons on every resume, so a level saved in another screen switches the
        // layout here.
        updateUIBtns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After any result, the banner is always replaced, whether or not one is loaded.
        Globals.destroyBanner(Globals.getInstance().banner);
        Globals.getInstance().loadMediationBanner(this);
    }

    public void updateUIBtns() {
        // Integer.valueOf throws NumberFormatException if the stored value is not numeric. A
        // missing key falls back to "-1".
        lastSelectedLevelIndex = Integer.valueOf(Globals.getInstance().getObject(this, "lastSelectedLevelIndex", "-1"));
        lastSelectedUnitIndex = Integer.valueOf(Globals.getInstance().getObject(this, "lastSelectedUnitIndex", "-1"));
        // For example, a stored level of 2 shows continueWithLast and selectLevelLink and hides
        // the other two buttons. A value of -1 does the reverse.
        if (lastSelectedLevelIndex >= 0) {
            continueWithLast.setVisibility(View.VISIBLE);
            selectLevelLink.setVisibility(View.VISIBLE);
            takeTest.setVisibility(View.GONE);
            selectLevel.setVisibility(View.GONE);
        } else {
            continueWithLast.setVisibility(View.GONE);
            selectLevelLink.setVisibility(View.GONE);
            takeTest.setVisibility(View.VISIBLE);
            selectLevel.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onDestroy(){
        // The shared banner is released before the activity is destroyed.
        Globals.destroyBanner(Globals.getInstance().banner);
        super.onDestroy();
    }

    public void ShowSoftPermissionDialog() {
        try {
            // No prompt is shown if the permission is already granted, or on versions before
            // Android 13 (TIRAMISU).
            if (hasPermissions(context, getPermissionsByType())) {
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                return;
            }
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.soft_permission_dialog);

            Button btnLater = dialog.findViewById(R.id.btnLater);
            Button btnYes = dialog.findViewById(R.id.btnYessetReating);

            btnLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Yes triggers the system permission request. The dialog is dismissed even
                        // if the request throws.
                        handlePushNotificationPermission();
                    } catch (Exception e) {
                    }
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
