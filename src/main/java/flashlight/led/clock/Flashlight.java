/*
 * Runs a one-activity flashlight with a clock face. It has an LED mode (21) driven by an Effect
 * that is either a torch or a camera preview, a screen mode (20) that lights the display in a
 * chosen color, text modes (4, 5) and other modes driven by strobeRunnable. setMode is the hub: it
 * calls stopAll, turns mode 0 into 21 or 20, restyles the views, starts or stops the effect and
 * refreshes the bottom banner through updateAdLayout. onCreate loads settings and camera
 * availability, onResume and onConfigurationChanged apply the mode again, and onStop saves the
 * settings. Delayed work is posted on one Handler as ActivityRunnable objects, and initViews must
 * bind the views before any styling method runs.
 */
package flashlight.led.clock;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.AdView;

import fl.a3.a;
import fl.config.FetchCompleteListener;
import fl.config.RemoteConfigHelper;
import fl.e4.m0;
import fl.light.ActivityRunnable;
import fl.light.BannerAdListener;
import fl.light.BatteryReceiver;
import fl.light.ButtonClickListener;
import fl.light.CameraPreviewEffect;
import fl.light.Effect;
import fl.light.GestureListener;
import fl.light.InterstitialLoadCallback;
import fl.light.TextViewFactory;
import fl.light.TorchEffect;
import fl.o2.f;
import fl.o2.g;
import fl.p4.i;
import fl.p4.n;
import fl.rating.RatingCancelListener;
import fl.rating.RatingClickListener;
import fl.rating.RatingDeclineListener;
import fl.stats.LaunchStats;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Most state is kept in public fields, and the helper objects built with this activity (runnables,
 * listeners, receiver, effects) receive a reference to it.
 */
public class Flashlight extends Activity {
    /**
     * Fifteen strobe periods in descending order, from 1200 down to 60.
     */
    public static final int[] STROBE_SPEEDS = {
            1200, 1000, 800, 700, 600, 500, 400, 300,
            200, 150, 100, 90, 80, 70, 60,
    };
    /**
     * Request code that onRequestPermissionsResult checks for; results with any other code are
     * ignored.
     */
    public static final int REQUEST_PERMISSION_CAMERA = 1000;
    /**
     * One main-thread handler carries every delayed task here. stopAll, scheduleAutoOff and
     * onStart remove callbacks from it, so a runnable must be posted through this same instance to
     * be cancellable.
     */
    public final Handler handler = new Handler();
    /**
     * Posted five minutes after onStop while the LED is left on, and removed in onStart, so
     * returning within that window cancels it.
     */
    public final ActivityRunnable hideRunnable = new ActivityRunnable(this, 7);
    /**
     * Registered in initViews for battery, time tick and time zone broadcasts, and unregistered in
     * onDestroy.
     */
    public final BatteryReceiver batteryReceiver = new BatteryReceiver(this, 5);
    /**
     * Four user texts, loaded from KEY_TEXT1 to KEY_TEXT4 in onCreate and written back under the
     * same keys in onStop.
     */
    public final String[] texts = new String[4];
    /**
     * Text views that setTextColors colors and setMode sizes; emptied in initViews before the
     * switcher gets a new TextViewFactory.
     */
    public final ArrayList<TextView> textViews = new ArrayList<>();
    public TextView errorMessage;
    public View backgroundScreen;
    public ImageButton turnOnButton;
    public ImageButton cameraButton;
    public ImageButton brightnessButton;
    public ImageButton colorButton;
    public ImageButton ledButton;
    public ImageButton screenButton;
    public View leftView;
    public View rightView;
    public FrameLayout previewFrame;
    public TextSwitcher textSwitcher;
    public ImageView batteryIcon;
    public ImageView infoButton;
    public TextView dateText;
    public TextView weekdayText;
    public TextView ampmText;
    public TextView hourText;
    public TextView separatorText;
    public TextView minuteText;
    /**
     * Filled in initViews. applyColor and setContentAlpha loop over all four slots, so each slot
     * must be bound before either of them runs.
     */
    public final TextView[] separatorViews = new TextView[4]; // sep1~sep4
    public MediaPlayer player;
    /**
     * Set to the current time whenever setMode or toggleLight switches the light on.
     */
    public long lastInteractionTime;

    /**
     * 20 is screen mode, 21 is LED mode, and 4 and 5 show helpText. stopAll resets it to 0, and
     * setMode runs strobeRunnable for any value other than 20, 21 and 4.
     */
    public int mode;
    /**
     * Decided in onCreate, from the stored KEY_CAMERA_AVAILABLE or from a fresh check. When it is
     * false, the LED button is disabled and the bottom bar is hidden, both in onCreate and again
     * in onConfigurationChanged.
     */
    public boolean cameraAvailable = false;
    /**
     * Flipped by toggleCamera. On API 23 and up, together with the camera permission, it decides
     * whether createEffect returns a camera preview or a torch.
     */
    public boolean cameraOn = false;
    /**
     * Starts true so the first pass through toggleCamera or scheduleAutoOff treats the light as
     * on.
     */
    public boolean lightOn = true;
    public boolean ledMode;
    /**
     * Set true in onCreate. setMode reads the launch preference again only while this is still
     * true, so once back from a text mode sets it false, it stays false until the next onCreate.
     */
    public boolean ledOnLaunch;
    public boolean soundOn;
    /**
     * When set, the next onResume clears it and returns before setMode, so the current mode is
     * kept.
     */
    public boolean skipNextResume;

    /**
     * The default of 5 matches the KEY_STROBESPEED default read in onCreate.
     */
    public int strobeSpeed = 5;
    public int strobeCounter;
    public int color;
    public int backlight;
    /**
     * Last alpha given to setContentAlpha. applyColor reuses it, so a color change keeps the
     * current fade of the clock text.
     */
    public int alpha = 255;
    /**
     * Number of steps added to the base sizes in getTextSizeFor, each step multiplied by a scale
     * that depends on the screen width.
     */
    public int textSize = 0;
    public int selectedIndex = -1;

    public Matrix matrix;
    /**
     * Smaller screen side in dp divided by 320. For example, 1080 px at density 3 gives 360 / 320
     * = 1.125. Recomputed in initViews and setMode.
     */
    public float scaleFactor;
    public int centerX;
    public int bitmapDensity;
    /**
     * Created only once, because initViews skips creation while it is non-null, so it survives
     * configuration changes.
     */
    public Bitmap effectBitmap;
    /**
     * stopAll recycles any non-null slot and sets it back to null.
     */
    public final Bitmap[] bitmapCache = new Bitmap[10];

    // layouts
    public boolean backPressed;
    public FrameLayout screenLayout;
    public RelativeLayout bottomAdPlace;
    public View bottomAdProgress;
    public View bottomAdBackground;

    // values
    public int[] textSizes;
    /**
     * Text shown by modes 4 and 5, stored under KEY_TEXT.
     */
    public String helpText;
    /**
     * When true, a granted camera permission result calls toggleCamera and then clears the flag.
     */
    public boolean pendingPermission = false;

    // ads
    public View activeAdView;
    /**
     * Created at most once by loadBannerAd; later calls reuse it. onPause, onResume and onDestroy
     * forward to it only when it exists.
     */
    public AdView bannerAdView;
    /**
     * Set to 5 when a hidden banner is shown again, and to -1000 in the other branches of
     * updateAdLayout.
     */
    public int adDelay;

    /**
     * Read from remote config once in onCreate; updateAdLayout reads the same key again on every
     * call instead of using this copy.
     */
    public int bottomAdsType;
    /**
     * Set true in the scheduled-hide branch of updateAdLayout. loadBannerAd clears it when it
     * reuses an existing banner.
     */
    public boolean adHidden;
    // interstitial ad for 'exit'
    public a interstitialAd;
    // last time an interstitial ad was requested
    public long lastInterstitialTime;
    /**
     * Set when the back key turns the light off in onKeyUp.
     */
    public boolean interstitialShown;

    /**
     * True between onStart and onStop.
     */
    public boolean started;

    public final GestureListener gestureListener = new GestureListener(this);
    /**
     * Built in onCreate; onTouchEvent calls it without a null check.
     */
    public GestureDetector gestureDetector;
    public final BannerAdListener adListener = new BannerAdListener(this);
    /**
     * Current LED effect. It is replaced only with the result of createEffect, which stops the old
     * one first.
     */
    public Effect effect;

    /**
     * Buttons are tinted with the full color, while the clock text gets the same RGB with the
     * stored alpha, so a faded clock stays faded after a color change. Needs initViews to have
     * run, since every view is used without a null check.
     */
    public final void applyColor(int newColor) {
        int colorWithAlpha = Color.argb(alpha, Color.red(newColor), Color.green(newColor), Color.blue(newColor));
        turnOnButton.setColorFilter(newColor, PorterDuff.Mode.MULTIPLY);
        ledButton.setColorFilter(newColor, PorterDuff.Mode.MULTIPLY);
        screenButton.setColorFilter(newColor, PorterDuff.Mode.MULTIPLY);
        batteryIcon.setColorFilter(newColor, PorterDuff.Mode.MULTIPLY);
        infoButton.setColorFilter(newColor, PorterDuff.Mode.MULTIPLY);

        dateText.setTextColor(colorWithAlpha);
        ampmText.setTextColor(colorWithAlpha);
        weekdayText.setTextColor(colorWithAlpha);
        for (TextView sepView : separatorViews) {
            sepView.setTextColor(colorWithAlpha);
        }
        hourText.setTextColor(colorWithAlpha);
        separatorText.setTextColor(colorWithAlpha);
        minuteText.setTextColor(colorWithAlpha);
        cameraButton.setColorFilter(newColor, PorterDuff.Mode.MULTIPLY);
        brightnessButton.setColorFilter(newColor, PorterDuff.Mode.MULTIPLY);
        colorButton.setColorFilter(newColor, PorterDuff.Mode.MULTIPLY);

        // Modes 4 and 5 color the text views. Modes 0, 1 and 11, and screen mode with the light
        // off, color the switcher background instead.
        switch (mode) {
            case 4:
            case 5:
                setTextColors(newColor);
                break;
            case 20: {
                // screen mode: the lit screen takes the color
                if (lightOn) {
                    screenLayout.setBackgroundColor(newColor);
                    // The battery and info icons were just tinted with the color; in the lit
                    // screen they are set to black so they still show against the colored
                    // background, and break skips the switcher.
                    batteryIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                    infoButton.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                    break;
                }
                textSwitcher.setBackgroundColor(newColor);
                break;
            }
            case 0:
            case 1:
            case 11:
                textSwitcher.setBackgroundColor(newColor);
                break;
        }
    }

    /**
     * The scale uses the smaller side in dp, so rotating the screen does not change the size.
     * Example: a 360 dp phone gives scale 12; with textSize 2 and a 10-character text, the length
     * falls in the under-15 band, so the size is textSizes[2] 135 + 12 × 2 = 159. textSizes must
     * already be set, which onCreate does.
     */
    public final int getTextSizeFor(int textLength) {
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        int dpwidth = (int) (outMetrics.widthPixels / outMetrics.density);
        int dpheight = (int) (outMetrics.heightPixels / outMetrics.density);
        dpwidth = Math.min(dpwidth, dpheight);

        int scale;
        if (dpwidth < 400) {
            scale = 12;
        } else if (dpwidth < 600) {
            scale = 20;
        } else if (dpwidth < 720) {
            scale = 30;
        } else {
            scale = 40;
        }
        int size = 0;
        // Length bands are 0–2, 3–4, 5–14 and 15 or more; shorter text gets a larger base size
        // from textSizes.
        if (textLength < 3) {
            size = textSizes[0] + scale * textSize;
        } else if (textLength < 5) {
            size = textSizes[1] + scale * textSize;
        } else if (textLength < 15) {
            size = textSizes[2] + scale * textSize;
        } else {
            size = textSizes[3] + scale * textSize;
        }

        return size;
    }

    /**
     * Stops the current effect but does not store the new one, so callers assign the result to
     * effect. On API 23 and up it returns a TorchEffect unless the camera is toggled on and CAMERA
     * permission is granted. Below API 23 it returns a CameraPreviewEffect every time.
     */
    public final Effect createEffect() {
        if (effect != null) {
            effect.stop();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!cameraOn ||
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
            ) {
                return new TorchEffect(this);
            } else {
                return new CameraPreviewEffect(this, previewFrame);
            }
        } else {
            return new CameraPreviewEffect(this, previewFrame);
        }
    }

    /**
     * Must run after setContentView, because it looks up every view in the current layout.
     * onCreate and onConfigurationChanged both call it right after inflating R.layout.main.
     */
    public final void initViews() {
        if (effectBitmap == null) {
            // On the first call only, the larger pixel side picks the bitmap: 1024 square at
            // density 240 when above 500 px, else 680 square at density 160.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int largerSide = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            largerSide = largerSide > heightPixels ? largerSide : heightPixels;
            DisplayMetrics outMetrics = getResources().getDisplayMetrics();
            int smallerSide = outMetrics.widthPixels;
            int screenHeight = outMetrics.heightPixels;
            smallerSide = smallerSide > screenHeight ? screenHeight : smallerSide;
            // The division is int by float, so the result keeps its fraction.
            scaleFactor = (smallerSide / outMetrics.density) / 320;
            if (largerSide > 500) {
                effectBitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.RGB_565);
                bitmapDensity = 240;
            } else {
                effectBitmap = Bitmap.createBitmap(680, 680, Bitmap.Config.RGB_565);
                bitmapDensity = 160;
            }
            effectBitmap.setDensity(bitmapDensity);
        }
        errorMessage = findViewById(R.id.error_message);
        backgroundScreen = findViewById(R.id.background_screen);
        colorButton = findViewById(R.id.btn_color);
        turnOnButton = findViewById(R.id.btn_turnon);
        previewFrame = findViewById(R.id.preview_frame);
        textSwitcher = findViewById(R.id.textswitch);
        ImageView backgroundView = findViewById(R.id.background);
        screenLayout = findViewById(R.id.layout_screen);
        LinearLayout buttonLayout = findViewById(R.id.layout_buttons);
        bottomAdPlace = findViewById(R.id.bottom_ad_place);
        bottomAdProgress = findViewById(R.id.bottom_ad_progress);
        bottomAdBackground = findViewById(R.id.bottom_ad_background);

        // The matrix centers the square bitmap on the display, then scales it by scaleFactor about
        // the center. getScaledHeight converts for screen density: 1024 at density 240 on a 480
        // dpi screen is 2048 px, so on a 1080 px wide display the x offset is (1080 − 2048) / 2 =
        // −484.
        matrix = new Matrix();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        matrix.postTranslate((wm.getDefaultDisplay().getWidth() - effectBitmap.getScaledHeight(getResources().getDisplayMetrics())) / 2, (wm.getDefaultDisplay().getHeight() - effectBitmap.getScaledHeight(getResources().getDisplayMetrics())) / 2);
        centerX = wm.getDefaultDisplay().getWidth() / 2;
        int centerY = wm.getDefaultDisplay().getHeight() / 2;
        matrix.postScale(scaleFactor, scaleFactor, centerX, centerY);

        leftView = findViewById(R.id.left);
        rightView = findViewById(R.id.right);
        turnOnButton.setOnClickListener(new ButtonClickListener(this, 1));
        // textswitcher
        textViews.clear();
        // The list is emptied on every initViews call, including after a configuration change
        // inflates the layout again.
        textSwitcher.setFactory(new TextViewFactory(this));

        colorButton.setOnClickListener(new ButtonClickListener(this, 2));
        cameraButton = findViewById(R.id.btn_camera);
        brightnessButton = findViewById(R.id.btn_brightness);
        ledButton = findViewById(R.id.btn_led);
        screenButton = findViewById(R.id.btn_screen);

        // The mode buttons follow ledMode: LED shows the camera button and hides brightness, and
        // screen mode does the reverse.
        ledButton.setSelected(ledMode);
        screenButton.setSelected(!ledMode);
        cameraButton.setVisibility(ledMode ? View.VISIBLE : View.GONE);
        brightnessButton.setVisibility(ledMode ? View.GONE : View.VISIBLE);

        cameraButton.setOnClickListener(new ButtonClickListener(this, 3));
        brightnessButton.setOnClickListener(new ButtonClickListener(this, 4));

        infoButton = findViewById(R.id.info);
        infoButton.setOnClickListener(new ButtonClickListener(this, 0));
        batteryIcon = findViewById(R.id.battery);


        separatorViews[0] = findViewById(R.id.sep1);
        separatorViews[1] = findViewById(R.id.sep2);
        separatorViews[2] = findViewById(R.id.sep3);
        separatorViews[3] = findViewById(R.id.sep4);

        dateText = findViewById(R.id.date);
        ampmText = findViewById(R.id.ampm);
        weekdayText = findViewById(R.id.weekday);
        hourText = findViewById(R.id.timehour);
        separatorText = findViewById(R.id.timesep);
        minuteText = findViewById(R.id.timemin);

        // register battery and clock event receiver
        IntentFilter filter = new IntentFilter();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once. updateClock then fills the clock without waiting for the next
        // minute tick.
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(batteryReceiver, filter);
        updateClock();
    }

    /**
     * When the personalized_ads preference is false (it defaults to true), a Bundle with "rdp" set
     * to 1 is added through the builder before it is wrapped.
     */
    public final f buildAdRequest() {
        fl.z1.k builder = new fl.z1.k(11);
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("personalized_ads", true)) {
            Bundle extras = new Bundle();
            extras.putInt("rdp", 1);
            builder.n(extras);
        }
        return new f(builder);
    }

    /**
     * Shows the overlay at full alpha and cancels any pending autoOffRunnable. It reposts it five
     * seconds later only while the light is on and either screen mode is active or the camera is
     * on, so LED mode with the camera off gets no timer. Each touch-down calls this, which
     * restarts the countdown.
     */
    public final void scheduleAutoOff() {
        setOverlayVisible(true);
        handler.removeCallbacks(autoOffRunnable);
        if (lightOn) {
            if (!ledMode || cameraOn) {
                handler.postDelayed(autoOffRunnable, 5 * 1000);
            }
        }
    }

    /**
     * Declared after the methods but still set up at construction with the other field
     * initializers, long before onCreate uses it.
     */
    public final ActivityRunnable autoOffRunnable = new ActivityRunnable(this, 1);

    /**
     * Marks only the tapped mode button as selected and sets ledMode; setMode(0) then resolves to
     * 21 or 20 from that flag. Any other view id changes only the selection.
     */
    public void onModeButtonClicked(View v) {
        ledButton.setSelected(false);
        screenButton.setSelected(false);
        v.setSelected(true);
        switch (v.getId()) {
            case R.id.btn_led:
                brightnessButton.setVisibility(View.GONE);
                cameraButton.setVisibility(View.VISIBLE);
                ledMode = true;
                setMode(0, false);
                scheduleAutoOff();
                break;
            case R.id.btn_screen:
                brightnessButton.setVisibility(View.VISIBLE);
                cameraButton.setVisibility(View.GONE);
                ledMode = false;
                setMode(0, false);
                scheduleAutoOff();
                break;
        }
    }

    public final void setButtonsSelected(boolean selected) {
        turnOnButton.setSelected(selected);
        cameraButton.setSelected(selected);
        brightnessButton.setSelected(selected);
        colorButton.setSelected(selected);
    }

    /**
     * Stores the raw 0–255 value in backlight and maps it to window brightness from 0 to 1, with a
     * lower clamp. Examples: 20 gives 0.078, raised to 0.1; 128 gives 0.502; 250 gives 0.98,
     * raised to 1.0.
     */
    public final void setScreenBrightness(int value) {
        backlight = value;
        float brightness = value / 255.0f;
        if (brightness < 0.1f) brightness = 0.1f;
        // values close to the maximum use full brightness
        if (brightness > 0.95f) brightness = 1.0f;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = brightness;
        getWindow().setAttributes(attributes);
    }

    /**
     * Posted with no delay by loadBannerAd when a banner marked hidden is reused.
     */
    public final ActivityRunnable showAdRunnable = new ActivityRunnable(this, 0);

    /**
     * Reuses the existing banner when there is one; otherwise creates it, sizes it, attaches the
     * request from buildAdRequest and calls updateAdLayout. That nested call may reach
     * loadBannerAd again, but bannerAdView is set by then, so it takes the early reuse path and
     * the recursion stops after one level.
     */
    public final void loadBannerAd() {
        if (this.bannerAdView != null) {
            activeAdView = bannerAdView;
            if (adHidden) {
                adHidden = false;
                adDelay = 5;
                handler.removeCallbacks(showAdRunnable);
                handler.postDelayed(showAdRunnable, 0);
            }
            return;
        }
        // Cleared so a short screen ends with no banner: at 520 dp tall or less the method returns
        // with activeAdView null, and updateAdLayout then hides the placeholder.
        activeAdView = null;
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        int dpheight = (int) (outMetrics.heightPixels / outMetrics.density);
        if (dpheight <= 520) {
            return;
        }
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // Landscape uses one fixed size. Portrait reads admob_banner_type, and type 2 computes a
        // size from the screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bannerAdView.setAdSize(g.i);
        } else {
            g adSize;
            int bannerType = RemoteConfigHelper.getInstance(this).getLong("admob_banner_type").intValue();
            if (bannerType == 2) {
                // adaptive banner sized from the screen width and height
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics2 = new DisplayMetrics();
                display.getMetrics(outMetrics2);

                int widthInDp = (int) (outMetrics2.widthPixels / outMetrics2.density);
                Resources resources = (getApplicationContext() != null ? getApplicationContext() : this)
                        .getResources();
                DisplayMetrics screenMetrics;
                int screenHeightDp;
                if (resources != null && (screenMetrics = resources.getDisplayMetrics()) != null
                        && resources.getConfiguration() != null) {
                    screenHeightDp = Math.round(screenMetrics.heightPixels / screenMetrics.density);
                } else {
                    screenHeightDp = -1;
                }
                if (screenHeightDp == -1) {
                    adSize = g.q;
                } else {
                    // Example: a screen 411 dp wide and 891 dp tall gives maxHeight = min(90,
                    // round(133.65)) = 90. The width is not above 432, so bannerHeight = round(411
                    // / 320 × 50) = 64. It is clamped to 64 and never goes below 50.
                    int maxHeight = Math.min(90, Math.round(screenHeightDp * 0.15F));
                    int bannerHeight = widthInDp > 655 ? Math.round(widthInDp / 728.0F * 90.0F)
                            : widthInDp > 632 ? 81
                            : widthInDp > 526 ? Math.round(widthInDp / 468.0F * 60.0F)
                            : widthInDp > 432 ? 68 : Math.round(widthInDp / 320.0F * 50.0F);
                    adSize = new g(widthInDp, Math.max(Math.min(bannerHeight, maxHeight), 50));
                }
                adSize.d_2 = true;
            } else {
                adSize = g.o;
            }
            // Turns the height of the size from dp into pixels for the placeholder's minimum
            // height; for example, 50 at density 3 gives 150 px. A height of zero or less is
            // skipped.
            int height = adSize.b;
            if (height > 0) {
                bottomAdPlace.setMinimumHeight((int) (height * getResources().getDisplayMetrics().density));
            }
            bannerAdView.setAdSize(adSize);
        }
        // The progress view is shown, and ActivityRunnable 4 is posted on it two seconds later.
        bannerAdView.setAdListener(adListener);
        try {
            bannerAdView.b(buildAdRequest());
            activeAdView = bannerAdView;
            if (activeAdView != null) {
                bottomAdProgress.setVisibility(View.VISIBLE);
                bottomAdProgress.postDelayed(new ActivityRunnable(this, 4), 2000);
            } else {
                bottomAdProgress.setVisibility(View.GONE);
            }
            updateAdLayout();
        } catch (Exception ex) {
            // If anything here throws, a new empty View becomes activeAdView instead of the
            // banner.
            activeAdView = new View(this);
        }
    }

    /**
     * Below 0x30 (48) the clock text becomes fully transparent. Otherwise the text uses the color
     * with the given alpha, quartered while the camera and light are both on (255 becomes 63).
     * Buttons and their backgrounds take the raw alpha in every case, so the value 5 from
     * setOverlayVisible(false) leaves them almost invisible. Each button needs a background
     * drawable, since getBackground is not null-checked.
     */
    public final void setContentAlpha(int alpha) {
        if (alpha < 0x30) {
            dateText.setTextColor(Color.TRANSPARENT);
            ampmText.setTextColor(Color.TRANSPARENT);
            weekdayText.setTextColor(Color.TRANSPARENT);
            hourText.setTextColor(Color.TRANSPARENT);
            minuteText.setTextColor(Color.TRANSPARENT);
            separatorText.setTextColor(Color.TRANSPARENT);
            for (TextView sepView : separatorViews) {
                sepView.setTextColor(Color.TRANSPARENT);
            }
        } else {
            int colorWithAlpha;
            if (cameraOn && lightOn) {
                // lower alpha for clock when camera led is on
                colorWithAlpha = Color.argb(alpha / 4, Color.red(color), Color.green(color), Color.blue(color));
            } else {
                colorWithAlpha = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
            }
            dateText.setTextColor(colorWithAlpha);
            ampmText.setTextColor(colorWithAlpha);
            weekdayText.setTextColor(colorWithAlpha);
            hourText.setTextColor(colorWithAlpha);
            minuteText.setTextColor(colorWithAlpha);
            separatorText.setTextColor(colorWithAlpha);
            for (TextView sepView : separatorViews) {
                sepView.setTextColor(colorWithAlpha);
            }
        }

        cameraButton.setAlpha(alpha);
        cameraButton.getBackground().setAlpha(alpha);
        brightnessButton.setAlpha(alpha);
        brightnessButton.getBackground().setAlpha(alpha);
        turnOnButton.setAlpha(alpha);
        turnOnButton.getBackground().setAlpha(alpha);
        colorButton.setAlpha(alpha);
        colorButton.getBackground().setAlpha(alpha);
        ledButton.setAlpha(alpha);
        ledButton.getBackground().setAlpha(alpha);
        screenButton.setAlpha(alpha);
        screenButton.getBackground().setAlpha(alpha);
        this.alpha = alpha;
    }

    /**
     * Colors only the views in textViews, not the clock; stopAll passes transparent to hide them.
     */
    public final void setTextColors(int color) {
        for (TextView view : textViews) {
            view.setTextColor(color);
        }
    }

    /**
     * Formats with the default locale and uppercases the result, so "MMM dd" gives text such as
     * "JAN 05", and "hh" and "mm" give two-digit 12-hour time. Called from initViews and onResume.
     */
    public final void updateClock() {
        Calendar calendar = Calendar.getInstance();
        String textDate = DateFormat.format("MMM dd", calendar).toString().toUpperCase();
        dateText.setText(textDate);
        dateText.invalidate();
        String weekdayStr = DateFormat.format("E", calendar).toString().toUpperCase();
        weekdayText.setText(weekdayStr);
        weekdayText.invalidate();
        String ampmStr = DateFormat.format("AA", calendar).toString().toUpperCase();
        ampmText.setText(ampmStr);
        ampmText.invalidate();
        CharSequence hourStr = DateFormat.format("hh", calendar);
        hourText.setText(hourStr);
        hourText.invalidate();
        CharSequence minStr = DateFormat.format("mm", calendar);
        minuteText.setText(minStr);
        minuteText.invalidate();
    }

    /**
     * The banner is removed from the placeholder first so it can be added again without an
     * already-has-parent error. bottom_ads_type 0 and 2 show no banner, 1 always loads one, 3
     * depends on the LED state, and 4 loads only with the light off. Any other value leaves
     * activeAdView as it was.
     */
    public final void updateAdLayout() {
        if (bannerAdView != null) {
            bottomAdPlace.removeView(bannerAdView);
        }
        int adsType = RemoteConfigHelper.getInstance(this).getLong("bottom_ads_type").intValue();

        if (adsType == 0) {
            activeAdView = null;
            bottomAdProgress.setVisibility(View.GONE);
        } else if (adsType == 3) { // LED mode with light on: ads only with scheduled hiding
            if (lightOn && mode == 21) {
                // In LED mode with the light on, the banner loads, marked hidden, only when
                // use_ads_schedule_hide is set and there have been more than three launches;
                // otherwise there is no banner in this state.
                if (RemoteConfigHelper.getInstance(this).getBoolean("use_ads_schedule_hide")
                        && LaunchStats.launchCount > 3L) {
                    adHidden = true;
                    loadBannerAd();
                } else {
                    adHidden = false;
                    adDelay = -1000;
                    activeAdView = null;
                    bottomAdProgress.setVisibility(View.GONE);
                }
            } else {
                adHidden = false;
                adDelay = -1000;
                loadBannerAd();
            }
        } else if (adsType == 1) {
            adHidden = false;
            adDelay = -1000;
            loadBannerAd();
        } else if (adsType == 2) {
            activeAdView = null;
            bottomAdProgress.setVisibility(View.GONE);
        } else if (adsType == 4) {
            if (!lightOn) {
                loadBannerAd();
            } else {
                activeAdView = null;
                bottomAdProgress.setVisibility(View.GONE);
            }
        }

        // The view is detached from any parent before it is added to bottomAdPlace. A failed add
        // is swallowed, which leaves the placeholder visible but empty.
        if (activeAdView != null) {
            ViewGroup parentView = (ViewGroup) activeAdView.getParent();
            if (parentView != null) {
                parentView.removeView(activeAdView);
            }
            bottomAdPlace.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            activeAdView.setBackgroundColor(Color.BLACK);
            try {
                bottomAdPlace.addView(activeAdView, layoutParams);
            } catch (Exception ex) {
            }
        } else {
            bottomAdPlace.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * true gives full alpha 0xFF and shows the ad area; false gives alpha 5 and hides it. The ad
     * views are null-checked, but setContentAlpha still needs the clock and button views bound.
     */
    public final void setOverlayVisible(boolean show) {
        if (show) {
            setContentAlpha(0xFF);
            if (bottomAdPlace != null) {
                bottomAdPlace.setVisibility(View.VISIBLE);
            }
            if (bottomAdBackground != null) {
                bottomAdBackground.setVisibility(View.VISIBLE);
            }
        } else {
            setContentAlpha(5);
            if (bottomAdPlace != null) {
                bottomAdPlace.setVisibility(View.INVISIBLE);
            }
            if (bottomAdBackground != null) {
                bottomAdBackground.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * setMode calls it directly for modes other than 20, 21 and 4, and stopAll removes its pending
     * posts.
     */
    public final ActivityRunnable strobeRunnable = new ActivityRunnable(this, 2);

    /**
     * keepStrobeCounter is true only from onConfigurationChanged, so the strobe sequence continues
     * across a rotation; every other caller restarts it at 0.
     */
    public final void setMode(int mode, boolean keepStrobeCounter) {
        // stopAll comes first so the old mode's effect, strobe and player end before the new mode
        // starts. It also sets this.mode to 0, which is why the argument is resolved after it.
        stopAll();
        // mode 0 picks LED (21) or screen (20) mode
        if (mode == 0) {
            if (ledMode) {
                this.mode = 21;
            } else {
                this.mode = 20;
            }
        } else {
            this.mode = mode;
        }

        // pref_led_on_when_launch (default true) is read again only while ledOnLaunch is still
        // true.
        if (this.mode == 21) {
            if (ledOnLaunch) {
                ledOnLaunch = PreferenceManager.getDefaultSharedPreferences(this)
                        .getBoolean("pref_led_on_when_launch", true);
            }
        }
        // Recomputed here because the orientation may have changed since initViews.
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        int smallerSide = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;
        smallerSide = smallerSide > heightPixels ? heightPixels : smallerSide;
        scaleFactor = (smallerSide / outMetrics.density) / 320;

        switch (this.mode) {
            // Screen mode restores the saved backlight, lights the screen with the stored color
            // and asks for portrait. The buttons show as selected only while ledOnLaunch is true.
            case 20:
                setScreenBrightness(backlight);
                ledMode = false;
                lightOn = true;
                lastInteractionTime = System.currentTimeMillis();
                applyColor(color);
                setScreenLit(true);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (ledOnLaunch) {
                    setButtonsSelected(true);
                } else {
                    setButtonsSelected(false);
                }
                break;
            case 21: {
                // leaving screen mode, reset its brightness
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                // With no override the system brightness applies again.
                attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                getWindow().setAttributes(attributes);
                ledMode = true;
                lightOn = true;
                lastInteractionTime = System.currentTimeMillis();
                applyColor(color);
                setScreenLit(false);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // The effect is handled only in portrait; in landscape this case only asks for
                    // portrait. A new effect is made when none exists, or when on API 23 and up a
                    // non-preview effect is active while the camera is on.
                    if (effect == null
                            ||
                            (
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                            && !(effect instanceof CameraPreviewEffect)
                                            && cameraOn)
                    ) {
                        effect = createEffect();
                    }
                    if (ledOnLaunch) {
                        lightOn = true;
                        lastInteractionTime = System.currentTimeMillis();
                        setButtonsSelected(true);
                        // If start reports failure, ActivityRunnable 3 is posted one second later.
                        if (!effect.start("starteffect")) {
                            handler.postDelayed(new ActivityRunnable(this, 3), 1000);
                        }
                        errorMessage.setVisibility(View.GONE);
                    } else {
                        // With ledOnLaunch false, LED mode is entered dark: the light is marked
                        // off and the effect is stopped.
                        lightOn = false;
                        setButtonsSelected(false);
                        effect.stop();
                        errorMessage.setVisibility(View.GONE);
                    }
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            }
            // Modes 4 and 5 show helpText, size the text views from its length (a 20-character
            // text falls in the textSizes[3] band), draw the text in the color on black, and ask
            // for landscape.
            case 4:
            case 5: {
                textSwitcher.setText(helpText);
                if (this.mode == 9) {
                    for (TextView textView : textViews) {
                        textView.setHorizontallyScrolling(true);
                    }
                    int textLength = 0;
                    int size = getTextSizeFor(textLength);
                    for (TextView textView : textViews) {
                        textView.setTextSize(size);
                    }
                } else {
                    for (TextView textView : textViews) {
                        textView.setHorizontallyScrolling(false);
                    }
                    int textLength = helpText.length();
                    int size = getTextSizeFor(textLength);
                    for (TextView textView : textViews) {
                        textView.setTextSize(size);
                    }
                }
                setTextColors(color);
                textSwitcher.setBackgroundColor(Color.BLACK);

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            }
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }

        // Only the two main modes refresh the banner.
        if (this.mode == 21) {
            updateAdLayout();
        } else if (this.mode == 20) {
            updateAdLayout();
        }
        // start the repeating effect for the remaining modes
        if (this.mode != 20
                && this.mode != 21
                && this.mode != 4) {
            // Mode 5 also reaches this point, since only 20, 21 and 4 are excluded.
            if (!keepStrobeCounter) {
                strobeCounter = 0;
            }
            strobeRunnable.run();
        }
    }

    /**
     * Inflates the main layout again and binds every view through initViews, so fields point at
     * the new views. The mode value is passed in before stopAll clears the field, so the current
     * mode comes back with its strobe counter kept. The effect is then attached to the new
     * previewFrame.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        setContentView(R.layout.main);
        View backgroundView = findViewById(R.id.background);
        ViewCompat.requestApplyInsets(backgroundView);
        initViews();
        if (!cameraAvailable) {
            ledButton.setEnabled(false);
            findViewById(R.id.layout_bottom).setVisibility(View.GONE);
        }
        setMode(mode, true);
        if (effect != null) {
            effect.attachPreview(previewFrame);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Counts launches, sets up remote config, loads saved settings, decides camera availability,
     * enters the first mode and places the banner.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // count app launches once per process
        Context applicationContext = getApplicationContext();
        // LaunchStats.appContext is null only on the first onCreate of the process. The stored
        // launch_count defaults to 1 and is stored one higher for the next launch, so the first
        // launch reads 1 and stores 2, and only then are first_launch_time and the install version
        // code saved. A missing package leaves the version code at 0.
        if (LaunchStats.appContext == null) {
            LaunchStats.appContext = applicationContext;
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            LaunchStats.launchCount = defaultPrefs.getLong("launch_count", 1L);
            SharedPreferences.Editor launchEditor = defaultPrefs.edit();
            launchEditor.putLong("launch_count", LaunchStats.launchCount + 1L);
            launchEditor.apply();
            if (LaunchStats.launchCount == 1L) {
                SharedPreferences.Editor firstLaunchEditor = defaultPrefs.edit();
                firstLaunchEditor.putLong("first_launch_time", System.currentTimeMillis());
                int versionCode = 0;
                try {
                    versionCode = applicationContext.getPackageManager()
                            .getPackageInfo(applicationContext.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException ex) {
                }
                firstLaunchEditor.putInt("install_version_code", versionCode);
                firstLaunchEditor.apply();
            }
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // Hide Status Bar

        // preventing power saving mode
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.main);

        // Set before the setMode calls reached through toggleCamera or onModeButtonClicked below,
        // so the first mode starts with the light on.
        ledOnLaunch = true;
        initViews();

        // set up remote config once
        RemoteConfigHelper configHelper = RemoteConfigHelper.getInstance(this);
        // Remote config is built only when none exists yet, a library check returns 0, and the
        // device model is not the one excluded by name. A RuntimeException or VerifyError during
        // setup is logged, and startup continues without it. The fetch result goes to
        // FetchCompleteListener.
        FetchCompleteListener fetchListener = new FetchCompleteListener(this, 13);
        Context configContext = configHelper.context;
        try {
            if (configHelper.remoteConfig == null
                    && fl.o3.b.d.c(configContext, fl.o3.c.a_2) == 0
                    && !"LG-E615f".equals(Build.MODEL)) {
                fl.r4.e.e(configContext);
                fl.r4.e firebaseApp = fl.r4.e.b();
                firebaseApp.a();
                fl.j5.d remoteConfig = firebaseApp.d_2.a(fl.j5.m.class).c();
                configHelper.remoteConfig = remoteConfig;
                m0 settingsBuilder = new m0();
                settingsBuilder.a = 172800L;
                m0 configSettings = new m0();
                configSettings.a = settingsBuilder.a;
                fl.j5.a settingsTask = new fl.j5.a(remoteConfig, 0, configSettings);
                fl.d4.h.e(remoteConfig.b, settingsTask);
                n fetchTask = configHelper.remoteConfig.a();
                fl.m2.b executor = i.a;
                fl.p4.l completeListener = new fl.p4.l(executor, fetchListener);
                fetchTask.b.f(completeListener);
                fetchTask.o();
                if (RemoteConfigHelper.isDebug()) {
                    Log.d("Flashlight", "ThreadGuard : GoogleApiHandler");
                }
            }
        } catch (RuntimeException | VerifyError ex) {
            ex.printStackTrace();
            fl.z1.k.s.s("FIREBASE INIT ERROR", ex);
        }

        bottomAdsType = RemoteConfigHelper.getInstance(this).getLong("bottom_ads_type").intValue();

        // Base sizes for the four length bands of getTextSizeFor, from 240 for 0–2 characters down
        // to 100 for 15 or more.
        textSizes = new int[]{240, 190, 135, 100};

        // initialize
        texts[0] = "";
        texts[1] = "";
        texts[2] = "";
        texts[3] = "";

        SharedPreferences settings = getPreferences(MODE_PRIVATE);

        // Cyan is the default color; it may be replaced below on devices without a camera.
        color = settings.getInt("KEY_COLOR", Color.CYAN);
        backlight = settings.getInt("KEY_BACKLIGHT", 255);

        strobeSpeed = settings.getInt("KEY_STROBESPEED", 5);
        helpText = settings.getString("KEY_TEXT", getResources().getText(R.string.help).toString());
        texts[0] = settings.getString("KEY_TEXT1", getResources().getText(R.string.text1).toString());
        texts[1] = settings.getString("KEY_TEXT2", getResources().getText(R.string.text2).toString());
        texts[2] = settings.getString("KEY_TEXT3", getResources().getText(R.string.text3).toString());
        texts[3] = settings.getString("KEY_TEXT4", getResources().getText(R.string.text4).toString());

        soundOn = settings.getBoolean("KEY_SOUND", false);
        textSize = settings.getInt("KEY_TEXT_SIZE", 0);

        // The camera is checked only when no result is stored yet.
        if (!settings.contains("KEY_CAMERA_AVAILABLE")) {
            effect = createEffect();
            try {
                int result = effect.checkAvailability();
                // result 3 is not stored, so the check runs again next launch
                if (result == 3) {
                    cameraAvailable = false;
                } else {
                    // 0 means no camera, and any other value except 3 means available; commit
                    // writes the result at once, before the method goes on.
                    cameraAvailable = result != 0;
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("KEY_CAMERA_AVAILABLE", cameraAvailable);
                    editor.commit();
                }
            } catch (Exception ex) {
                // An exception counts as no camera and is not stored, so the check runs again on
                // the next launch.
                cameraAvailable = false;

            }
            if (!cameraAvailable) {
                // not supported overwrite color
                color = settings.getInt("KEY_COLOR", Color.WHITE);
            }
        } else {
            cameraAvailable = settings.getBoolean("KEY_CAMERA_AVAILABLE", false);
        }

        if (!cameraAvailable) {
            // no camera: screen mode only, bottom bar hidden
            ledMode = false;
            ledButton.setEnabled(false);
            screenButton.setSelected(true);
            // onModeButtonClicked selects the screen button and calls setMode, which resolves to
            // screen mode 20.
            onModeButtonClicked(screenButton);
            View bottomView = findViewById(R.id.layout_bottom);
            bottomView.setVisibility(View.GONE);
        } else {
            // cameraOn is set true only so toggleCamera flips it to false, which means LED mode
            // starts with the camera preview off. If no effect exists yet, toggleCamera creates
            // one and, with lightOn true, calls setMode, which enters mode 21.
            ledMode = true;
            cameraOn = true;
            toggleCamera();
            if (ledMode) {
                cameraButton.setVisibility(View.VISIBLE);
                brightnessButton.setVisibility(View.GONE);
                ledButton.setSelected(true);
                screenButton.setSelected(false);
            } else {
                cameraButton.setVisibility(View.GONE);
                brightnessButton.setVisibility(View.VISIBLE);
                ledButton.setSelected(false);
                screenButton.setSelected(true);
            }
        }


        // The same listener receives both ordinary gestures and double taps.
        gestureDetector = new GestureDetector(this, gestureListener);
        gestureDetector.setOnDoubleTapListener(gestureListener);

        // The show_info_view remote flag controls whether the info button is visible.
        if (RemoteConfigHelper.getInstance(this).getBoolean("show_info_view")) {
            infoButton.setVisibility(View.VISIBLE);
        } else {
            infoButton.setVisibility(View.GONE);
        }

        // Places or hides the banner for the starting state.
        updateAdLayout();
    }

    /**
     * Releases the banner when there is one and unregisters the receiver that initViews
     * registered.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (bannerAdView != null) {
            bannerAdView.a();
        }
        unregisterReceiver(batteryReceiver);
    }

    /**
     * Back is consumed and only flagged here; the action happens on key-up, so a back release
     * without a matching press in this activity does nothing.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * In modes other than 20 and 21, back returns to the main mode dark by clearing ledOnLaunch.
     * In a main mode with the light on, it turns the light off and may show the interstitial. With
     * the light already off, it stops everything and either asks for a rating or shows the finish
     * view and posts ActivityRunnable 6. backPressed is cleared only in the first branch.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backPressed) {
            if (mode != 20 && mode != 21) {
                backPressed = false;
                ledOnLaunch = false;
                setMode(0, false);
            } else {
                // back key to turn off light/screen instead of exit
                if (lightOn) {
                    toggleLight();
                    // show interstitial ad after tapping back key
                    interstitialShown = true;
                    if (interstitialAd != null) {
                        interstitialAd.b(this);
                    }
                } else {
                    stopAll();
                    // The first back press with the light off only records INSTALL_TIME, without
                    // prompting.
                    SharedPreferences prefs = getSharedPreferences("RATING_PREF", MODE_PRIVATE);
                    if (!prefs.contains("INSTALL_TIME")) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putLong("INSTALL_TIME", System.currentTimeMillis());
                        editor.commit();
                    } else {
                        long now = System.currentTimeMillis();
                        long installTime = prefs.getLong("INSTALL_TIME", now);
                        // ask for a rating three days after install
                        if (now - installTime >= 259200000L) {
                            // The prompt waits 259200000 ms, which is three days, after
                            // INSTALL_TIME. RATING_TIME reads 0 when absent, which allows the
                            // prompt; a future time postpones it, and exactly 1 stops it.
                            long ratingTime = prefs.getLong("RATING_TIME", 0);
                            if (ratingTime <= now && ratingTime != 1) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle(R.string.rating_title);
                                builder.setMessage(R.string.rating_content);
                                builder.setPositiveButton(R.string.rating_yes,
                                        new RatingClickListener(this, 0, prefs));
                                builder.setNegativeButton(R.string.rating_no,
                                        new RatingDeclineListener(this, prefs));
                                builder.setOnCancelListener(new RatingCancelListener(
                                        this, prefs));
                                AlertDialog dialog = builder.create();
                                dialog.show();
                                // Returning here after the dialog skips the finish view and
                                // ActivityRunnable 6.
                                return super.onKeyUp(keyCode, event);
                            }
                        }
                    }
                    View finishView = findViewById(R.id.finish);
                    finishView.setVisibility(View.VISIBLE);

                    handler.post(new ActivityRunnable(this, 6));
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Returns false, so no menu item is handled here.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Forwards to the banner when there is one before the activity pauses.
     */
    @Override
    public final void onPause() {
        if (bannerAdView != null) {
            bannerAdView.c();
        }
        super.onPause();
    }

    /**
     * An empty result array means the request was interrupted, and any denial returns without a
     * change. pendingPermission is cleared only after a full grant has toggled the camera.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_CAMERA: {
                if (grantResults.length < 1) {
                    return;
                }
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) return;
                }
                // permission granted
                if (pendingPermission) {
                    toggleCamera();
                    pendingPermission = false;
                }
                break;
            }
        }
    }

    /**
     * Brightness, color and clock are refreshed on every resume, even when skipNextResume skips
     * the mode reset.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.d();
        }

        setScreenBrightness(backlight);
        applyColor(color);
        updateClock();
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        // Restarts the main mode chosen by ledMode, then starts the five-second auto-off timer.
        setMode(0, false);
        scheduleAutoOff();
    }

    /**
     * Requests an interstitial only after more than five launches, when the days since first
     * launch exceed show_interstitial_ads_after or are negative, at least 180000 ms (three
     * minutes) after the last request, and while none is loaded. Example: launch 7, first launch
     * 10 days ago, threshold 3 gives 10 > 3, so a request is made.
     */
    @Override
    public final void onStart() {
        super.onStart();
        started = true;

        // Cancels the hide task that onStop may have posted.
        handler.removeCallbacks(hideRunnable);

        long showAfter = RemoteConfigHelper.getInstance(this).getLong("show_interstitial_ads_after");
        long firstLaunchTime;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LaunchStats.appContext);
            // Any exception while reading the first launch time falls back to now, which makes
            // days 0.
            firstLaunchTime = prefs.getLong("first_launch_time", System.currentTimeMillis());
        } catch (Exception ex) {
            firstLaunchTime = System.currentTimeMillis();
        }

        long launchCount = LaunchStats.launchCount;
        long days =
                (System.currentTimeMillis() - firstLaunchTime) / DateUtils.DAY_IN_MILLIS;
        // do NOT show interstitial ads on first ~ 5th launch
        if (launchCount > 5 &&
                (days < 0 || days > showAfter)
                ) {
            // request an interstitial ad at most every 3 min
            if (System.currentTimeMillis() - lastInterstitialTime >= 180000L) {
                if (interstitialAd == null) {
                    f adRequest = buildAdRequest();
                    // The time is stored before the request is sent, so a failed load still waits
                    // three minutes before the next try.
                    lastInterstitialTime = System.currentTimeMillis();
                    a.a(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialLoadCallback(this));
                }
            }
        }
    }

    /**
     * The LED keeps running in mode 21 while the light is on, and hideRunnable is scheduled for
     * five minutes later; any other state stops everything at once. Settings are then saved with
     * apply, which writes in the background.
     */
    @Override
    public final void onStop() {
        started = false;
        if (mode == 21 && lightOn) {
            // keep the LED running for now and run the delayed task after 5 minutes
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 5 * 60 * 1000);
        } else {
            stopAll();
        }
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt("KEY_COLOR", color);
        editor.putInt("KEY_BACKLIGHT", backlight);
        editor.putString("KEY_TEXT", helpText);
        editor.putString("KEY_TEXT1", texts[0]);
        editor.putString("KEY_TEXT2", texts[1]);
        editor.putString("KEY_TEXT3", texts[2]);
        editor.putString("KEY_TEXT4", texts[3]);
        editor.putInt("KEY_STROBESPEED", strobeSpeed);
        editor.putBoolean("KEY_SOUND", soundOn);
        editor.putInt("KEY_TEXT_SIZE", textSize);
        // Under the SharedPreferences contract, putting a null string removes the key.
        editor.putString("KEY_AD_CONFIG", null);
        editor.apply();

        super.onStop();
    }

    /**
     * A gesture the detector consumes does not restart the timer; only an unconsumed ACTION_DOWN
     * does.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scheduleAutoOff();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sets mode to 0, so callers must set the mode afterwards, as setMode does. The effect is
     * stopped only when a camera is available. The player is stopped, released and set to null,
     * then brightness is restored from backlight, the side views are cleared and the text views
     * made transparent.
     */
    public final void stopAll() {
        mode = 0;
        if (cameraAvailable && effect != null) {
            effect.stop();
            errorMessage.setVisibility(View.GONE);
            setButtonsSelected(false);
        }

        for (int i = 0; i < bitmapCache.length; i++) {
            if (bitmapCache[i] != null) {
                bitmapCache[i].recycle();
                bitmapCache[i] = null;
            }
        }
        handler.removeCallbacks(strobeRunnable);
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        setScreenBrightness(backlight);
        leftView.setBackgroundColor(Color.TRANSPARENT);
        rightView.setBackgroundColor(Color.TRANSPARENT);
        setTextColors(Color.TRANSPARENT);
    }

    /**
     * Lit fills the screen layout with the color, hides the background and turns the icons black.
     * Unlit makes the layout transparent, shows the background and tints the icons with the color.
     */
    public final void setScreenLit(boolean lit) {
        if (lit) {
            screenLayout.setBackgroundColor(color);
            backgroundScreen.setVisibility(View.INVISIBLE);
            batteryIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
            infoButton.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        } else {
            screenLayout.setBackgroundColor(Color.TRANSPARENT);
            backgroundScreen.setVisibility(View.VISIBLE);
            batteryIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            infoButton.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * The preview frame stays visible, and the z-order decides what shows: the camera on brings
     * the preview to the front, the camera off brings backgroundScreen to the front.
     */
    public final void toggleCamera() {
        cameraOn = !cameraOn;
        previewFrame.setVisibility(View.VISIBLE);
        if (cameraOn) {
            cameraButton.setImageResource(R.drawable.btn_nocamera);
            previewFrame.bringToFront();
        } else {
            cameraButton.setImageResource(R.drawable.btn_camera);
            backgroundScreen.bringToFront();
        }
        previewFrame.invalidate();
        scheduleAutoOff();
        // The same swap rule as setMode applies, so turning the camera off keeps the current
        // effect. After a swap with the light on, setMode(0) restarts the mode with the new
        // effect.
        if (effect == null
                ||
                (
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && !(effect instanceof CameraPreviewEffect)
                                && cameraOn)
        ) {
            effect = createEffect();
            if (lightOn) {
                setMode(0, false);
            }
        }
    }

    /**
     * In LED mode nothing changes while effect is null. Starting passes "switch" and ignores the
     * result. Turning screen mode on applies the color again before lighting the screen.
     */
    public final void toggleLight() {
        if (lightOn) {
            if (ledMode) {
                if (effect != null) {
                    lightOn = false;
                    setButtonsSelected(false);
                    effect.stop();
                    errorMessage.setVisibility(View.GONE);
                }
            } else {
                lightOn = false;
                setButtonsSelected(false);
                setScreenLit(false);
            }
        } else {
            if (ledMode) {
                if (effect != null) {
                    lightOn = true;
                    lastInteractionTime = System.currentTimeMillis();
                    setButtonsSelected(true);
                    effect.start("switch");
                    errorMessage.setVisibility(View.GONE);
                }
            } else {
                lightOn = true;
                lastInteractionTime = System.currentTimeMillis();
                setButtonsSelected(true);
                applyColor(color);
                setScreenLit(true);
            }
        }
        // After turning on, this starts the five-second timer; after turning off, it only cancels
        // the pending one, because lightOn is now false.
        scheduleAutoOff();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // no options menu
        return false;
    }
}
