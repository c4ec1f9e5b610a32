/*
 * Robolectric tests that launch Flashlight on a phone-sized screen and check its mode, torch
 * state, views and saved preferences after clicks, touches, keys, broadcasts, dialogs and ad
 * callbacks. Most tests prepare the fake device before launching, because the activity reads it as
 * it starts: a flash camera, Play services, a published config file or stored preferences. Timed
 * behaviour is driven by advancing the main looper's clock with waitFor rather than by sleeping.
 * The torch state is read from the shadow CameraManager's camera "0".
 */
package flashlight.led.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import fl.light.CameraPreviewEffect;
import fl.stats.LaunchStats;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp-xxhdpi")
public class FlashlightTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final CameraManager cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
    private final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Holds the controller of the latest launch, so lifecycle steps such as pause or
     * configurationChange act on the most recent activity.
     */
    private ActivityController<Flashlight> controller;

    /**
     * Clearing appContext before each test makes its first launch fill LaunchStats as a new
     * process would.
     */
    @Before
    public void newProcess() {
        LaunchStats.appContext = null;
    }

    /**
     * Camera id "0" with FLASH_INFO_AVAILABLE true is the one TorchEffect picks, and torch() reads
     * its state.
     */
    private void addFlashCamera() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameraManager).addCamera("0", characteristics);
    }

    private boolean torch() throws Exception {
        return shadowOf(cameraManager).getTorchMode("0");
    }

    /**
     * setup runs the activity through create, start and resume. idle then runs what is due on the
     * main looper, leaving delayed tasks such as auto-off or the retry to waitFor.
     */
    private Flashlight launch() {
        controller = Robolectric.buildActivity(Flashlight.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock by millis and runs each delayed task as its time comes,
     * including tasks posted while advancing, such as ActivityRunnable's one-second reposts.
     */
    private static void waitFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sends both key down and key up, so the activity sees a full press whichever of the two it
     * acts on, then runs what that posted.
     */
    private static void back(Flashlight activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * A single touch at (100, 100); callers pass their own downTime and eventTime so the
     * GestureDetector sees real gaps between taps.
     */
    private static void touch(Flashlight activity, long downTime, long eventTime, int action) {
        activity.onTouchEvent(MotionEvent.obtain(downTime, eventTime, action, 100, 100, 0));
    }

    /**
     * Installs Play services with versionCode fl.o3.c.a_2; the remote config and scheduled banner
     * tests call this before launching.
     */
    private void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.versionCode = fl.o3.c.a_2;
        shadowOf(app.getPackageManager()).installPackage(playServices);
    }

    /**
     * Writes remote-config.properties in the app's files directory. The remote config test shows
     * these values apply on the next launch only once Play services are installed.
     */
    private void publish(String config) throws Exception {
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), "remote-config.properties"))) {
            out.write(config);
        }
    }

    /**
     * Assumes a ColorDrawable background; any other drawable throws ClassCastException.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * With a flash camera, the launch chooses mode 21 and turns the torch on. It also records
     * KEY_CAMERA_AVAILABLE in the activity's own preferences and leaves launch_count at 2.
     */
    @Test
    public void startCountsTheLaunchProbesTheCameraAndTurnsTheTorchOn() throws Exception {
        addFlashCamera();
        Flashlight activity = launch();
        assertEquals(21, activity.mode);
        assertTrue(activity.lightOn && torch());
        assertTrue(activity.getPreferences(0).getBoolean("KEY_CAMERA_AVAILABLE", false));
        assertEquals(2, defaultPrefs.getLong("launch_count", 0));
    }

    /**
     * With no camera registered, mode 20 is chosen, the LED button is disabled and the bottom
     * layout is GONE. KEY_CAMERA_AVAILABLE must actually be stored false, since the default of
     * true is read back if it is missing.
     */
    @Test
    public void startWithoutAFlashUsesTheScreenOnly() {
        Flashlight activity = launch();
        assertEquals(20, activity.mode);
        assertFalse(activity.ledButton.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_bottom).getVisibility());
        assertFalse(activity.getPreferences(0).getBoolean("KEY_CAMERA_AVAILABLE", true));
    }

    @Test
    public void turnOnButtonAndDoubleTapToggleTheTorch() throws Exception {
        addFlashCamera();
        Flashlight activity = launch();
        activity.turnOnButton.performClick();
        assertFalse(activity.lightOn || torch());
        // A down, an up 50 ms later and a second down at 150 ms on the same spot make a double
        // tap, which GestureListener reports on the second down.
        long t = SystemClock.uptimeMillis();
        touch(activity, t, t, MotionEvent.ACTION_DOWN);
        touch(activity, t, t + 50, MotionEvent.ACTION_UP);
        touch(activity, t + 150, t + 150, MotionEvent.ACTION_DOWN);
        assertTrue(activity.lightOn && torch());
    }

    @Test
    public void modeButtonsSwitchBetweenTheLitScreenAndTheLed() throws Exception {
        addFlashCamera();
        Flashlight activity = launch();
        // Screen mode turns the torch off and lights screenLayout in CYAN; going back to LED mode
        // turns the torch on again.
        activity.screenButton.performClick();
        assertEquals(20, activity.mode);
        assertFalse(torch());
        assertEquals(Color.CYAN, background(activity.screenLayout));
        activity.ledButton.performClick();
        assertEquals(21, activity.mode);
        assertTrue(torch());
    }

    @Test
    public void colorButtonColorsTheLitScreen() {
        Flashlight activity = launch();
        // next steps from WHITE to RED in the colour list, so this launch, without a camera,
        // starts on WHITE.
        activity.colorButton.performClick();
        assertEquals(Color.RED, activity.color);
        assertEquals(Color.RED, background(activity.screenLayout));
    }

    @Test
    public void brightnessButtonDimsTheScreen() {
        Flashlight activity = launch();
        // 255 steps to 192 in the backlight list, applied as window brightness 192 / 255 ≈ 0.753.
        activity.brightnessButton.performClick();
        assertEquals(192, activity.backlight);
        assertEquals(192 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void cameraButtonAsksForThePermissionThenShowsThePreviewWithTheFlash() throws Exception {
        addFlashCamera();
        Flashlight activity = launch();
        // Without the permission, the click only requests it. A denied result leaves the camera
        // off; after granting, the result turns on a CameraPreviewEffect.
        activity.cameraButton.performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        String[] camera = {Manifest.permission.CAMERA};
        activity.onRequestPermissionsResult(1000, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(activity.cameraOn);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(1000, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(activity.cameraOn && activity.effect instanceof CameraPreviewEffect);
        assertTrue(activity.previewFrame.getChildAt(0) instanceof SurfaceView);
        // Reads the effect's private camera field by name, so renaming that field breaks this
        // test. The device must be in torch flash mode and previewing.
        Field field = CameraPreviewEffect.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera device = (Camera) field.get(activity.effect);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, device.getParameters().getFlashMode());
        assertTrue(shadowOf(device).isPreviewing());
    }

    @Test
    public void clockAndBatteryFollowTheirBroadcasts() {
        Flashlight activity = launch();
        // Cleared first, so the hour text can only come from the time tick's clock refresh.
        activity.hourText.setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle();
        assertEquals(DateFormat.format("hh", Calendar.getInstance()).toString(), activity.hourText.getText().toString());
        // Level 40 of scale 100 gives 40 × 10000 / 100 = 4000 on the icon.
        assertEquals(4000, activity.batteryIcon.getDrawable().getLevel());
    }

    @Test
    public void controlsDimAfterFiveSecondsAndComeBackOnTouch() {
        Flashlight activity = launch();
        // Five seconds without a touch bring alpha down to 5; a touch down restores 255.
        waitFor(5000);
        assertEquals(5, activity.alpha);
        long t = SystemClock.uptimeMillis();
        touch(activity, t, t, MotionEvent.ACTION_DOWN);
        assertEquals(255, activity.alpha);
    }

    @Test
    public void backTurnsTheLightOffThenExits() throws Exception {
        addFlashCamera();
        Flashlight activity = launch();
        // The first back turns the light and the torch off. The second shows the finish view,
        // finishes the activity and records INSTALL_TIME.
        back(activity);
        assertFalse(activity.lightOn || torch());
        back(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.finish).getVisibility());
        assertTrue(activity.isFinishing());
        assertTrue(app.getSharedPreferences("RATING_PREF", 0).contains("INSTALL_TIME"));
    }

    @Test
    public void ratingDialogIsPostponedByCancelAndStoppedByYes() {
        SharedPreferences rating = app.getSharedPreferences("RATING_PREF", 0);
        // An install four days old makes the exit show the rating dialog.
        rating.edit().putLong("INSTALL_TIME", System.currentTimeMillis() - 4 * DAY).commit();
        Flashlight activity = launch();
        back(activity);
        back(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.cancel();
        idle();
        // Cancel stores now plus three days. The check uses two days so the time spent running the
        // test cannot fail it.
        assertTrue(rating.getLong("RATING_TIME", 0) > System.currentTimeMillis() + 2 * DAY);
        assertTrue(activity.isFinishing());

        // Resetting RATING_TIME to 0 lets the dialog show again; the yes button then stores 1 and
        // opens the market page for the package.
        rating.edit().putLong("RATING_TIME", 0).commit();
        activity = launch();
        back(activity);
        back(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, rating.getLong("RATING_TIME", 0));
        assertEquals("market://details?id=flashlight.led.clock", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingKeepsTheLedFiveMinutesAndSavesTheSettings() throws Exception {
        addFlashCamera();
        Flashlight activity = launch();
        // One colour step in LED mode; the relaunch at the end shows that the result, WHITE, was
        // saved.
        activity.colorButton.performClick();
        controller.pause().stop();
        controller.restart().resume();
        // Resumed after a stop, the torch outlasts five minutes. Stopped again, it stays on and
        // then goes off after five more minutes.
        waitFor(5 * 60 * 1000);
        assertTrue(torch());
        controller.pause().stop();
        assertTrue(torch());
        waitFor(5 * 60 * 1000);
        assertFalse(torch());
        assertEquals(Color.WHITE, launch().color);
    }

    @Test
    public void configurationChangeRebindsTheViewsAndMovesThePreview() throws Exception {
        addFlashCamera();
        // Granting first makes the camera click start the preview at once instead of requesting
        // the permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Flashlight activity = launch();
        activity.cameraButton.performClick();
        FrameLayout oldFrame = activity.previewFrame;
        View preview = oldFrame.getChildAt(0);
        RuntimeEnvironment.setQualifiers("+land");
        // The landscape change keeps the same activity object but rebinds its fields to the new
        // layout and moves the preview SurfaceView into the new previewFrame.
        controller.configurationChange();
        assertSame(activity, controller.get());
        assertTrue(activity.previewFrame != oldFrame && preview.getParent() == activity.previewFrame);
        assertSame(activity.findViewById(R.id.btn_turnon), activity.turnOnButton);
        assertEquals(21, activity.mode);
    }

    @Test
    public void configurationChangeKeepsTheScreenModeControls() {
        Flashlight activity = launch();
        RuntimeEnvironment.setQualifiers("+land");
        // After rotating in screen mode, the screen button stays selected, brightness is shown,
        // camera is hidden and the LED controls stay disabled.
        controller.configurationChange();
        assertTrue(activity.screenButton.isSelected() && !activity.ledButton.isSelected());
        assertEquals(View.VISIBLE, activity.brightnessButton.getVisibility());
        assertEquals(View.GONE, activity.cameraButton.getVisibility());
        assertFalse(activity.ledButton.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_bottom).getVisibility());
    }

    @Test
    public void infoButtonOpensSettingsWhosePreferencesApply() throws Exception {
        addFlashCamera();
        Flashlight activity = launch();
        activity.infoButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        // Unchecking the two checkboxes writes the default preferences, which buildAdRequest and
        // the next launch read: rdp becomes 1, and LED mode starts with the light off.
        Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
        ((CheckBoxPreference) settings.findPreference("pref_led_on_when_launch")).setChecked(false);
        ((CheckBoxPreference) settings.findPreference("personalized_ads")).setChecked(false);
        assertEquals(1, activity.buildAdRequest().extras.getInt("rdp"));
        activity = launch();
        assertEquals(21, activity.mode);
        assertFalse(activity.lightOn || torch());
    }

    @Test
    public void publishedRemoteConfigAppliesOnlyWithPlayServices() throws Exception {
        // Without Play services the published values are ignored: the info button stays and the
        // banner sits in bottomAdPlace.
        publish("show_info_view=false\nbottom_ads_type=0\n");
        Flashlight activity = launch();
        assertEquals(View.VISIBLE, activity.infoButton.getVisibility());
        assertTrue(activity.bannerAdView.getParent() == activity.bottomAdPlace);

        // With Play services the next launch applies them. show_info_view false hides the info
        // button, and bottom_ads_type 0 leaves the banner unattached with its place INVISIBLE.
        installPlayServices();
        activity = launch();
        assertEquals(View.GONE, activity.infoButton.getVisibility());
        assertNull(activity.bannerAdView.getParent());
        assertEquals(View.INVISIBLE, activity.bottomAdPlace.getVisibility());
    }

    @Test
    public void bannerLoadsAndTheInterstitialWaitsForTheSixthLaunch() {
        // A first launch attaches and loads an AdView banner, which hides its progress, and loads
        // no interstitial.
        Flashlight activity = launch();
        assertTrue(activity.bannerAdView instanceof AdView && activity.bannerAdView.getParent() == activity.bottomAdPlace);
        assertEquals(View.GONE, activity.bottomAdProgress.getVisibility());
        assertNull(activity.interstitialAd);

        // A new process with launch_count 6 and a first launch ten days back gets an interstitial,
        // and back then shows a dialog.
        LaunchStats.appContext = null;
        defaultPrefs.edit().putLong("launch_count", 6).putLong("first_launch_time", System.currentTimeMillis() - 10 * DAY).commit();
        activity = launch();
        assertNotNull(activity.interstitialAd);
        back(activity);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void scheduledBannerHidesAfterFiveSeconds() throws Exception {
        addFlashCamera();
        installPlayServices();
        // bottom_ads_type 3 with use_ads_schedule_hide and launch_count 4 shows the banner at
        // launch; six seconds later it is INVISIBLE.
        publish("bottom_ads_type=3\nuse_ads_schedule_hide=true\n");
        defaultPrefs.edit().putLong("launch_count", 4).commit();
        Flashlight activity = launch();
        assertEquals(View.VISIBLE, activity.bottomAdPlace.getVisibility());
        waitFor(6000);
        assertEquals(View.INVISIBLE, activity.bottomAdPlace.getVisibility());
    }

    @Test
    public void failedStartRetriesOnceThenShowsTheError() {
        // KEY_CAMERA_AVAILABLE stored true with no camera registered makes the start fail. The
        // error stays hidden until the retry a second later fails as well.
        app.getSharedPreferences("Flashlight", 0).edit().putBoolean("KEY_CAMERA_AVAILABLE", true).commit();
        Flashlight activity = launch();
        assertEquals(View.GONE, activity.errorMessage.getVisibility());
        waitFor(1000);
        assertEquals(View.VISIBLE, activity.errorMessage.getVisibility());
    }

    @Test
    public void retryTurnsOnATorchThatAppearsWithinASecond() throws Exception {
        app.getSharedPreferences("Flashlight", 0).edit().putBoolean("KEY_CAMERA_AVAILABLE", true).commit();
        Flashlight activity = launch();
        // The camera is added after launch but before the retry, so the retry's start turns the
        // torch on and no error shows.
        addFlashCamera();
        waitFor(1000);
        assertTrue(torch());
        assertEquals(View.GONE, activity.errorMessage.getVisibility());
    }
}
