/*
 * Browses the profiles in MainActivity.mList one at a time, starting at the index passed in the
 * "position" extra, and previews a randomly chosen bundled clip. playRandomAudio only prepares the
 * shared MediaPlayer; the play button starts or pauses it. When a clip ends, the player is reset
 * and a new random clip is prepared but not started. Select makes the shown entry
 * MainActivity.currentModel, carries the audio counter over to it and returns its index in the
 * "result" extra.
 */
package com.ralledor.sexy.girl.calling;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class GirlFriendDetailsActivity extends AppCompatActivity {
    AdView mAdView;
    /**
     * Index into MainActivity.mList of the profile on screen; the previous and next buttons keep
     * it between 0 and size - 1.
     */
    int position;
    TextView tvName;
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girl_friend_details);
        tvName = findViewById(R.id.tv_name);
        mediaPlayer = new MediaPlayer();
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        final ImageView sourceImage = findViewById(R.id.img_source);
        // A missing extra starts the browser at the first entry.
        position = getIntent().getIntExtra("position", 0);
        ImageView icBack = findViewById(R.id.ic_back);
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                finish();
            }
        });
        ImageView mPreviousButton = findViewById(R.id.previousButton);
        ImageView mNextButton = findViewById(R.id.nextButton);
        mPreviousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the ends instead of wrapping, so previous does nothing at index 0. Only
                // the image and name change; the prepared clip stays the same.
                if (position > 0) {
                    position--;
                    Picasso.get()
                            .load(MainActivity.mList.get(position).getImageUrl())
                            .into(sourceImage);
                    tvName.setText(MainActivity.mList.get(position).getTitle());
                }
            }
        });
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < MainActivity.mList.size() - 1) {
                    position++;
                    Picasso.get()
                            .load(MainActivity.mList.get(position).getImageUrl())
                            .into(sourceImage);
                    tvName.setText(MainActivity.mList.get(position).getTitle());
                }
            }
        });
        final ImageView imgPlay = findViewById(R.id.img_play);
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows what the next tap will do: a pause icon while playing and a play
                // icon while paused.
                if (mediaPlayer.isPlaying()) {
                    imgPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_circle));
                    mediaPlayer.pause();
                } else {
                    imgPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_circle));
                    mediaPlayer.start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.stop();
                // reset puts the player back in the idle state, which setDataSource needs before
                // the next clip can be loaded.
                mp.reset();
                imgPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_circle));
                Random random = new Random();
                // nextInt(10) gives 0..9, so the clip number is 1..10.
                int randomNum = random.nextInt(10) + 1;
                playRandomAudio(randomNum);
            }
        });
        int randomAudioNum = new Random().nextInt(10) + 1;
        playRandomAudio(randomAudioNum);
        Picasso.get()
                .load(MainActivity.mList.get(position).getImageUrl())
                .into(sourceImage);
        tvName.setText(MainActivity.mList.get(position).getTitle());
        Button selectButton = findViewById(R.id.bt_select);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the counter from the outgoing model to the chosen entry, so the call
                // screen continues the same clip sequence instead of using that entry's own count.
                MainActivity.mList.get(position).setCurrentAudioPlayNum(MainActivity.currentModel.getCurrentAudioPlayNum());
                MainActivity.currentModel = MainActivity.mList.get(position);
                mediaPlayer.stop();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", position);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    /**
     * Builds the asset path from the clip number alone: even numbers use the Hindi folder and odd
     * numbers the English one, so 6 gives "Audio/Hindi/Sound 6.mp3". It only prepares the player
     * and leaves starting to the play button. Errors such as a missing asset are printed and
     * ignored.
     */
    public void playRandomAudio(int currentPlayAudioNum) {
        try {
            String languages[] = {
                    "Hindi",
                    "English"
            };
            int language = currentPlayAudioNum % 2 == 0 ? 0 : 1;
            String fileName = "Audio/" + languages[language] + "/Sound " + currentPlayAudioNum + ".mp3";
            AssetFileDescriptor afd = getAssets().openFd(fileName);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.prepare();
            mediaPlayer.setLooping(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Frees the player's native resources when the screen is destroyed, after any stop done by
        // back, the back icon or select.
        mediaPlayer.release();
        super.onDestroy();
    }
}
