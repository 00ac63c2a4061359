/*
 * Simulates an incoming call for the entry held in MainActivity.currentModel, using its image,
 * title, number and its ring, vibrate, joke-audio and language settings. onCreate fills the
 * screen, starts the ringtone and a 500 ms vibration when they are enabled, and wires three
 * buttons. Answer swaps the ringing layout for the in-call layout and may play a bundled clip.
 * Cancel stops all sound and finishes, while end call stops the clip and shows an interstitial ad
 * whose closing finishes the activity. One MediaPlayer is shared by these handlers and released in
 * onDestroy.
 */
package com.ralledor.sexy.girl.calling;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class BeginCallActivity extends AppCompatActivity {

    /**
     * Created once in onCreate and shared by the answer, cancel, end-call and back handlers; it is
     * released only in onDestroy.
     */
    MediaPlayer mediaPlayer;
    private InterstitialAd mInterstitialAd;
    Button mAnswerButton, mCancelButton;
    CircleImageView profileImage;
    TextView mTitle, mPhoneNumber;
    Ringtone ringtone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_begin_call);
        mTitle = findViewById(R.id.tv_title);
        mPhoneNumber = findViewById(R.id.tv_number);
        profileImage = findViewById(R.id.circle_img);
        // NetworkPolicy.OFFLINE makes Picasso serve the image only from its cache, so the picture
        // shows only if it was cached earlier.
        Picasso.get()
                .load(MainActivity.currentModel.getImageUrl())
                .resize(350, 350)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .centerCrop()
                .into(profileImage);
        mTitle.setText(MainActivity.currentModel.getTitle());
        mPhoneNumber.setText(MainActivity.currentModel.getPhoneNumber());
        mAnswerButton = findViewById(R.id.button_answer);
        mCancelButton = findViewById(R.id.button_cancel);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
        LinearLayout callOptionsLayout = findViewById(R.id.call_options_layout);
        RelativeLayout callAnswerLayout = findViewById(R.id.call_ans_layout);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Finishing is left to this callback whenever an ad is shown, so the call screen stays
        // under the ad until the user dismisses it.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
        mediaPlayer = new MediaPlayer();
        Button mEndCallButton = findViewById(R.id.button_end_call);
        mEndCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // If no ad has loaded yet, the screen closes at once instead of waiting for one.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    finish();
                }
            }
        });
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ringtone is stopped here because nothing else in this class stops it when
                // the activity finishes.
                ringtone.stop();
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                finish();
            }
        });
        mAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ringtone.stop();
                callAnswerLayout.setVisibility(View.GONE);
                callOptionsLayout.setVisibility(View.VISIBLE);
                if (MainActivity.currentModel.isShouldPlayJokeAudio()) {
                    // Reduces the stored counter to a clip number from 1 to 10: the modulo gives
                    // 0..10 and 0 is bumped to 1. With playRandomAudio storing the next number,
                    // clips play in turn and wrap. For example, a counter of 10 plays clip 10 and
                    // stores 11, and the next answer computes 11 % 11 = 0, plays clip 1 and stores
                    // 2.
                    int currentPlayAudioNum = MainActivity.currentModel.getCurrentAudioPlayNum() % 11;
                    if (currentPlayAudioNum == 0) {
                        currentPlayAudioNum++;
                    }
                    playRandomAudio(currentPlayAudioNum);
                }
            }
        });
        // Ringing and vibration start as soon as the screen is created, before any button is
        // pressed.
        if (MainActivity.currentModel.isShouldRing()) {
            ringtone.play();
        }
        if (MainActivity.currentModel.isShouldVibrate()) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // VibrationEffect exists only from API 26, so older devices use the millisecond
            // overload with the same 500 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(500);
            }
        }
    }

    /**
     * Back stops both the clip and the ringtone before the default finish, like cancel, and shows
     * no ad.
     */
    @Override
    public void onBackPressed() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        ringtone.stop();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Frees the player's native resources; the player must not be used after this.
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Builds the asset path from the model's language and the clip number, plays the clip once and
     * advances the model's counter. Language 0 reads the Hindi folder and 1 the English one;
     * language 2 alternates by parity, so clip 4 gives "Audio/Hindi/Sound 4.mp3" and clip 5 gives
     * "Audio/English/Sound 5.mp3". Any exception, such as a missing asset, is printed, and the
     * counter is then left unchanged.
     */
    public void playRandomAudio(int currentPlayAudioNum) {
        try {
            String languages[] = {
                    "Hindi",
                    "English"
            };
            int language = MainActivity.currentModel.getLanguage();
            String fileName;
            if (language == 2) {
                if (currentPlayAudioNum % 2 == 0) {
                    fileName = "Audio/" + languages[0] + "/Sound " + currentPlayAudioNum + ".mp3";
                } else {
                    fileName = "Audio/" + languages[1] + "/Sound " + currentPlayAudioNum + ".mp3";
                }
            } else {
                fileName = "Audio/" + languages[language] + "/Sound " + currentPlayAudioNum + ".mp3";
            }
            AssetFileDescriptor afd = getAssets().openFd(fileName);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The player keeps its own reference to the file, so the asset descriptor can be
            // closed before prepare.
            afd.close();
            // prepare is synchronous, so the clip loads on the UI thread before start.
            mediaPlayer.prepare();
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
            // Pre-increment stores the number after the one just played; for example, 3 becomes 4.
            MainActivity.currentModel.setCurrentAudioPlayNum(++currentPlayAudioNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
