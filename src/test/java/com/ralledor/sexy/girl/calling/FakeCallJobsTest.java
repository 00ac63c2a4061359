/*
 * Robolectric tests that start the main screen and follow each path a user can take: settings,
 * delay choice, caller list, details, selection and the incoming call. Each helper moves to the
 * next screen by following the intent the previous screen started, and the results are checked on
 * the static caller list and current model. Time moves only when a test idles the main looper, so
 * delayed posts and clip completion happen only at the moment a test chooses.
 */
package com.ralledor.sexy.girl.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/** Drives each job of the app from the launcher activity, as a user on a phone would. */
@RunWith(RobolectricTestRunner.class)
public class FakeCallJobsTest {

    /**
     * Kept so a test can take the launcher through pause, stop and resume again and see its
     * onResume refresh.
     */
    ActivityController<MainActivity> mainScreen;
    MainActivity main;

    /**
     * setUp first clears the static list, so MainActivity rebuilds it from resources because it
     * fills only an empty list; otherwise model changes from an earlier test in the same process
     * would carry over.
     */
    @Before
    public void setUp() {
        // What the phone gives the app: its manifest provider, a decoder for each clip (told
        // apart by its offset in the APK) and a ring volume above zero.
        MainActivity.mList.clear();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // assertPlaying builds the same "offset N" string from an asset's descriptor, so equal
        // data sources mean the same clip.
        DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
        // Each clip reports a 1000 ms length and no preparation delay, so prepare finishes at once
        // and one second of looper time plays a clip to its end.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        ((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    @Test
    public void mainScreenShowsCurrentCaller() throws Exception {
        // Expects the first resource entry and the default delay text; the null baseline accepts
        // any picture.
        assertEquals("Priya", text(main, R.id.tv_title));
        assertEquals("5 seconds", text(main, R.id.tv_time));
        assertLoaded(main.findViewById(R.id.circle_img), null);
    }

    @Test
    public void settingsShowAndWriteTheModel() {
        // Set to non-default values before opening, so the switches and the tab can match only by
        // reading the model.
        MainActivity.currentModel.setShouldVibrate(false);
        MainActivity.currentModel.setLanguage(2);
        EditActivity edit = openSettings();
        Switch ring = edit.findViewById(R.id.switch_ring);
        Switch vibrate = edit.findViewById(R.id.switch_vibrate);
        Switch audio = edit.findViewById(R.id.switch_audio);
        TabLayout tabs = edit.findViewById(R.id.tab_layout);
        assertTrue(ring.isChecked() && audio.isChecked());
        assertFalse(vibrate.isChecked());
        assertEquals(2, tabs.getSelectedTabPosition());

        // Each click flips one switch, ring and audio from on to off and vibrate from off to on,
        // and the model must change with them.
        ring.performClick();
        vibrate.performClick();
        audio.performClick();
        assertFalse(MainActivity.currentModel.isShouldRing());
        assertTrue(MainActivity.currentModel.isShouldVibrate());
        assertFalse(MainActivity.currentModel.isShouldPlayJokeAudio());
        String[] names = {"Hindi", "English", "Both"};
        // Tab i must write language i, so 0 is Hindi, 1 English and 2 Both.
        for (int i = 0; i < 3; i++) {
            tabs.getTabAt(i).view.performClick();
            assertEquals(names[i], tabs.getTabAt(i).getText());
            assertEquals(i, MainActivity.currentModel.getLanguage());
        }

        edit.findViewById(R.id.back_img).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void delayDialogStoresEachDelayAndTheNextCallWaitsIt() {
        EditActivity edit = openSettings();
        Button schedule = edit.findViewById(R.id.btn_schedule);
        String[] texts = {"5 seconds.", "10 seconds.", "20 seconds.", "30 seconds.", "1 minute.", "5 minutes.",
                "15 minutes.", "30 minutes.", "1 hour."};
        int[] millis = {5000, 10000, 20000, 30000, 60000, 300000, 900000, 1800000, 3600000};
        int previous = 0;
        // Picking row 8 first lets the first dialog check that row 0 is checked by default; each
        // later dialog must show the row picked the time before, so after 8 the next shows 8. The
        // run ends on row 7, 30 minutes.
        for (int i : new int[]{8, 0, 1, 2, 3, 4, 5, 6, 7}) {
            schedule.performClick();
            ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(9, items.getCount());
            assertEquals(previous, items.getCheckedItemPosition());
            shadowOf(items).performItemClick(i);
            assertEquals(i, MainActivity.currentModel.getTimePosition());
            assertEquals(texts[i], MainActivity.currentModel.getTimeString());
            assertEquals(millis[i], MainActivity.currentModel.getCallTimings());
            assertEquals(texts[i], schedule.getText().toString());
            previous = i;
        }

        // Finishing settings and cycling the launcher runs its onResume, which must show the new
        // delay text; the next call must then wait 1800000 ms.
        edit.finish();
        mainScreen.pause().stop().restart().start().resume();
        assertEquals("30 minutes.", text(main, R.id.tv_time));
        assertCallStartsAfter(1800000);
    }

    @Test
    public void callerListOpensDetailsThatBrowseWithinBoundsAndPlayClips() {
        // Opens the caller at index 1 through the settings screen and the list.
        ActivityController<GirlFriendDetailsActivity> detailsScreen = openDetails(openList(openSettings()), 1);
        GirlFriendDetailsActivity details = detailsScreen.get();
        assertEquals("Anna", text(details, R.id.tv_name));
        // The clip is prepared when the screen opens, but it does not play yet.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(details.mediaPlayer).getState());
        // From index 1, next reaches 2 and a second next stays at 2; previous then goes to 1 and
        // 0, and a third previous stays at 0, so browsing stops at both ends.
        String[] expected = {"Maya", "Maya", "Anna", "Priya", "Priya"};
        int[] buttons = {R.id.nextButton, R.id.nextButton, R.id.previousButton, R.id.previousButton, R.id.previousButton};
        for (int i = 0; i < buttons.length; i++) {
            details.findViewById(buttons[i]).performClick();
            assertEquals(expected[i], text(details, R.id.tv_name));
        }

        ImageView play = details.findViewById(R.id.img_play);
        // Play, pause and play again; after the third click, one second of looper time runs the
        // 1000 ms clip to completion, and the player must return to PREPARED with the play icon
        // shown.
        play.performClick();
        assertTrue(details.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_circle, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(details.mediaPlayer).getState());
        assertEquals(R.drawable.ic_play_circle, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(details.mediaPlayer).getState());
        assertEquals(R.drawable.ic_play_circle, shadowOf(play.getDrawable()).getCreatedFromResId());

        details.findViewById(R.id.ic_back).performClick();
        assertTrue(details.isFinishing());
        // Destroying the screen must release its player, which Robolectric reports as END.
        detailsScreen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(details.mediaPlayer).getState());
    }

    @Test
    public void selectedCallerBecomesCurrentOnTheSettingsScreen() throws Exception {
        // Set on the old current model; the caller selected later must keep this counter.
        MainActivity.currentModel.setCurrentAudioPlayNum(5);
        EditActivity edit = openSettings();
        ImageView picture = edit.findViewById(R.id.circle_img);
        assertLoaded(picture, null);
        Drawable before = picture.getDrawable();
        SelectGirlFriendActivity list = openList(edit);
        GirlFriendDetailsActivity details = openDetails(list, 2).get();
        // Select must finish with OK and put the chosen index in the "result" extra.
        details.findViewById(R.id.bt_select).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertEquals(2, shadowOf(details).getResultIntent().getIntExtra("result", -1));

        // Delivers the details screen's result to the list by hand; the list must pass it on and
        // finish.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK, shadowOf(details).getResultIntent());
        assertTrue(list.isFinishing());
        // Select already made it current; undo that so EditActivity's own step is checked.
        MainActivity.currentModel = MainActivity.mList.get(0);
        // Gives the list's result to the settings screen; openList only peeked, so its request is
        // still queued here.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertSame(MainActivity.mList.get(2), MainActivity.currentModel);
        assertEquals(5, MainActivity.currentModel.getCurrentAudioPlayNum());
        assertEquals("Maya", text(edit, R.id.tv_title));
        // The picture must change to a new drawable, not just be non-null.
        assertLoaded(picture, before);
    }

    @Test
    public void callOpensAfterTheDelayRingingAndVibratingAsSet() throws Exception {
        // With the default settings the call screen must both ring and vibrate.
        BeginCallActivity call = placeCall();
        assertEquals("Priya", text(call, R.id.tv_title));
        assertEquals("+91 98765 43210", text(call, R.id.tv_number));
        assertLoaded(call.findViewById(R.id.circle_img), null);
        assertTrue(call.ringtone.isPlaying());
        assertTrue(shadowOf(vibrator()).isVibrating());

        // The vibrator is still vibrating from the first call, so it is cancelled before the check
        // that a call with both options off starts neither.
        vibrator().cancel();
        MainActivity.currentModel.setShouldRing(false);
        MainActivity.currentModel.setShouldVibrate(false);
        call = Robolectric.setupActivity(BeginCallActivity.class);
        assertFalse(call.ringtone.isPlaying());
        assertFalse(shadowOf(vibrator()).isVibrating());
    }

    @Test
    public void answerStopsRingingAndPlaysTheClipForCounterAndLanguage() throws Exception {
        // With counter 13 and the default language, answering must play Hindi clip 2 and leave the
        // counter at 3.
        MainActivity.currentModel.setCurrentAudioPlayNum(13);
        BeginCallActivity call = placeCall();
        call.findViewById(R.id.button_answer).performClick();
        assertFalse(call.ringtone.isPlaying());
        assertEquals(View.GONE, call.findViewById(R.id.call_ans_layout).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_options_layout).getVisibility());
        assertPlaying(call, "Audio/Hindi/Sound 2.mp3");
        assertEquals(3, MainActivity.currentModel.getCurrentAudioPlayNum());
    }

    @Test
    public void clipNumberWrapsAndItsFolderFollowsTheLanguage() throws Exception {
        // counter, language, clip played, counter after
        Object[][] cases = {{22, 1, "English/Sound 1", 2}, {10, 0, "Hindi/Sound 10", 11},
                {4, 2, "Hindi/Sound 4", 5}, {7, 2, "English/Sound 7", 8}};
        // Each case opens a fresh call screen on the same model; with language 2, counter 4 plays
        // from Hindi and 7 from English, and the last case leaves the counter at 8.
        for (Object[] c : cases) {
            MainActivity.currentModel.setCurrentAudioPlayNum((int) c[0]);
            MainActivity.currentModel.setLanguage((int) c[1]);
            BeginCallActivity call = Robolectric.setupActivity(BeginCallActivity.class);
            call.findViewById(R.id.button_answer).performClick();
            assertPlaying(call, "Audio/" + c[2] + ".mp3");
            assertEquals(c[3], MainActivity.currentModel.getCurrentAudioPlayNum());
        }
        // With joke audio off, answering sets no data source and leaves the counter at the 8 from
        // the last case.
        MainActivity.currentModel.setShouldPlayJokeAudio(false);
        BeginCallActivity call = Robolectric.setupActivity(BeginCallActivity.class);
        call.findViewById(R.id.button_answer).performClick();
        assertNull(shadowOf(call.mediaPlayer).getDataSource());
        assertEquals(8, MainActivity.currentModel.getCurrentAudioPlayNum());
    }

    @Test
    public void declineEndCallAndBackStopSoundAndClose() {
        BeginCallActivity call = Robolectric.setupActivity(BeginCallActivity.class);
        call.findViewById(R.id.button_cancel).performClick();
        assertFalse(call.ringtone.isPlaying());
        assertTrue(call.isFinishing());

        call = Robolectric.setupActivity(BeginCallActivity.class);
        call.findViewById(R.id.button_answer).performClick();
        assertTrue(call.mediaPlayer.isPlaying());
        call.findViewById(R.id.button_end_call).performClick();
        assertFalse(call.mediaPlayer.isPlaying());
        assertTrue(call.isFinishing());

        // Back is pressed once while ringing and once after answering; both times sound must stop
        // and the screen close.
        for (boolean answered : new boolean[]{false, true}) {
            call = Robolectric.setupActivity(BeginCallActivity.class);
            if (answered) {
                call.findViewById(R.id.button_answer).performClick();
            }
            call.onBackPressed();
            assertFalse(call.ringtone.isPlaying());
            assertFalse(call.mediaPlayer.isPlaying());
            assertTrue(call.isFinishing());
        }
    }

    /**
     * Each helper clicks the control that opens the next screen, checks that the started intent
     * targets the expected class and builds that screen from the intent.
     */
    EditActivity openSettings() {
        main.findViewById(R.id.btn_edit).performClick();
        return Robolectric.buildActivity(EditActivity.class, started(shadowOf(main).getNextStartedActivity(), EditActivity.class)).setup().get();
    }

    SelectGirlFriendActivity openList(EditActivity edit) {
        // peek leaves the request queued for the result delivery in the selection test.
        edit.findViewById(R.id.btn_change_pic).performClick();
        return Robolectric.buildActivity(SelectGirlFriendActivity.class,
                started(shadowOf(edit).peekNextStartedActivityForResult().intent, SelectGirlFriendActivity.class)).setup().get();
    }

    ActivityController<GirlFriendDetailsActivity> openDetails(SelectGirlFriendActivity list, int position) {
        // Acts as a tap on that row; the started intent must carry the same position.
        shadowOf((ListView) list.findViewById(R.id.list_callers)).performItemClick(position);
        Intent intent = started(shadowOf(list).peekNextStartedActivityForResult().intent, GirlFriendDetailsActivity.class);
        assertEquals(position, intent.getIntExtra("position", -1));
        return Robolectric.buildActivity(GirlFriendDetailsActivity.class, intent).setup();
    }

    BeginCallActivity placeCall() {
        // Checks the delay from the launcher's call button before opening the call screen
        // directly.
        assertCallStartsAfter(MainActivity.currentModel.getCallTimings());
        return Robolectric.setupActivity(BeginCallActivity.class);
    }

    /**
     * Idling millis - 1 must start nothing, and one more millisecond must start the call screen,
     * so the delay is exact: for 5000, nothing at 4999 and the call at 5000.
     * getNextStartedActivity also takes the intent out of the queue.
     */
    void assertCallStartsAfter(int millis) {
        main.findViewById(R.id.btn_call).performClick();
        ShadowLooper.idleMainLooper(millis - 1, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        started(shadowOf(main).getNextStartedActivity(), BeginCallActivity.class);
    }

    /**
     * The data source must equal the offset string that setUp's transform makes for this asset.
     */
    void assertPlaying(BeginCallActivity call, String asset) throws Exception {
        assertTrue(call.mediaPlayer.isPlaying());
        try (AssetFileDescriptor clip = call.getAssets().openFd(asset)) {
            assertEquals(DataSource.toDataSource("offset " + clip.getStartOffset()), shadowOf(call.mediaPlayer).getDataSource());
        }
    }

    /**
     * Waits up to 250 rounds, each a 20 ms sleep plus 100 ms of looper time, for a drawable other
     * than before; a null before accepts any drawable.
     */
    static void assertLoaded(ImageView image, Drawable before) throws InterruptedException {
        // Picasso and Glide decode on their own threads and deliver on the main looper.
        for (int i = 0; i < 250 && (image.getDrawable() == null || image.getDrawable() == before); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(image.getDrawable());
        assertNotSame(before, image.getDrawable());
    }

    /**
     * Returns the intent unchanged so a helper can build the next screen from it.
     */
    static Intent started(Intent intent, Class<?> activity) {
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Read through the launcher's context, so every test checks the same vibrator service.
     */
    Vibrator vibrator() {
        return (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
