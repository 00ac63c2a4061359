/*
 * Edits the call settings on the shared MainActivity.currentModel: each switch, language tab and
 * delay choice writes to the model as soon as it changes, with no separate save step. The profile
 * is swapped by launching SelectGirlFriendActivity for a result and replacing currentModel with
 * the MainActivity.mList entry at the returned index. The delay dialog keeps three model fields in
 * step using the parallel timings and timeStrings arrays. onCreate registers the listeners first
 * and then restores the switches, tab and button label from the model.
 */
package com.ralledor.sexy.girl.calling;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditActivity extends AppCompatActivity {

    CircleImageView profileImage;
    Button scheduleCall;
    TextView mTitle;
    Switch mRingSwitch, mVibrateSwitch, mAudioSwitch;
    /**
     * timings and timeStrings are parallel arrays indexed by the stored time position. Their nine
     * entries must stay aligned. Values are in milliseconds; for example, 5 * 60000 = 300000 ms is
     * the "5 minutes." entry.
     */
    int[] timings = {5000, 10000, 20000, 30000, 60000, 5 * 60000, 15 * 60000, 30 * 60000, 60 * 60000};
    final String[] timeStrings = new String[]{"5 seconds.", "10 seconds.", "20 seconds.", "30 seconds.", "1 minute.", "5 minutes.", "15 minutes.", "30 minutes.", "1 hour."};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        profileImage = findViewById(R.id.circle_img);
        scheduleCall = findViewById(R.id.btn_schedule);
        mTitle = findViewById(R.id.tv_title);
        ImageView backImage = findViewById(R.id.back_img);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageButton changePicture = findViewById(R.id.btn_change_pic);
        changePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is the value onActivityResult checks to recognise this result.
                Intent intent = new Intent(EditActivity.this.getBaseContext(), SelectGirlFriendActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        scheduleCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert();
            }
        });
        mRingSwitch = findViewById(R.id.switch_ring);
        mVibrateSwitch = findViewById(R.id.switch_vibrate);
        mAudioSwitch = findViewById(R.id.switch_audio);
        // These listeners are attached before the switches are set from the model at the end of
        // onCreate, so restoring the checked state may call them and write back the same value
        // they read.
        mAudioSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainActivity.currentModel.setShouldPlayJokeAudio(isChecked);
            }
        });
        mRingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainActivity.currentModel.setShouldRing(isChecked);
            }
        });
        mVibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainActivity.currentModel.setShouldVibrate(isChecked);
            }
        });
        // The stored time position must be 0..8 to index timeStrings.
        scheduleCall.setText(timeStrings[MainActivity.currentModel.getTimePosition()]);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Tab positions 0, 1 and 2 become the model's language value; BeginCallActivity treats 0
        // as Hindi, 1 as English and 2 as alternating between both by clip parity.
        String[] languages = {"Hindi", "English", "Both"};
        for (int i = 0; i < languages.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(languages[i]));
        }
        // Only a change of tab writes to the model; picking the tab that is already selected
        // writes nothing, and the model already holds that value.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MainActivity.currentModel.setLanguage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The offline policy means the image comes only from Picasso's cache.
        Picasso.get()
                .load(MainActivity.currentModel.getImageUrl())
                .resize(350, 350)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .centerCrop()
                .into(profileImage);
        mTitle.setText(MainActivity.currentModel.getTitle());
        mRingSwitch.setChecked(MainActivity.currentModel.isShouldRing());
        mVibrateSwitch.setChecked(MainActivity.currentModel.isShouldVibrate());
        mAudioSwitch.setChecked(MainActivity.currentModel.isShouldPlayJokeAudio());
        // getTabAt returns null for a position outside 0..2, so the stored language must stay
        // within the three tabs added above.
        tabLayout.getTabAt(MainActivity.currentModel.getLanguage()).select();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with another request code, or a pick that was not confirmed, leaves the current
        // model unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // A missing extra falls back to index 0, the first entry in the list.
            int position = data.getIntExtra("result", 0);
            // Assigns the list entry itself, so later edits on this screen change that entry
            // inside MainActivity.mList.
            MainActivity.currentModel = MainActivity.mList.get(position);
            // Unlike onCreate, this load goes through Glide with no offline policy and is scaled
            // to 200 by 200 pixels.
            Glide.with(this).load(MainActivity.currentModel.getImageUrl()).override(200, 200).into(profileImage);
            mTitle.setText(MainActivity.currentModel.getTitle());
        }
    }

    /**
     * Shows the delay choices with the stored position preselected. Each tap applies at once, so
     * OK only closes the dialog, and closing it any other way keeps the latest tap. For example,
     * tapping the fifth item (which = 4) stores position 4, the label "1 minute." and a delay of
     * 60000 ms.
     */
    public void showAlert() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select from below");
        builder.setSingleChoiceItems(timeStrings, MainActivity.currentModel.getTimePosition(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.currentModel.setTimePosition(which);
                MainActivity.currentModel.setTimeString(timeStrings[which]);
                // Updating the label here lets the button show the choice while the dialog is
                // still open.
                scheduleCall.setText(timeStrings[which]);
                MainActivity.currentModel.setCallTimings(timings[which]);
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
