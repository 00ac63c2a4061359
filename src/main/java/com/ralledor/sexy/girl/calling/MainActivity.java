/*
 * Builds a shared caller list once from three parallel string-array resources and makes its first
 * entry current, in static fields that the other screens read and change. The edit button opens
 * the settings screen, and the call button schedules the incoming-call screen after the current
 * caller's delay. onResume repaints the picture, name and delay text from whichever model is
 * current when the screen returns.
 */
package com.ralledor.sexy.girl.calling;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralledor.sexy.girl.calling.model.Model;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so the list outlives this activity and is shared by the other screens; it is filled
     * only while empty, so a recreated activity reuses it instead of adding every caller again.
     */
    public static ArrayList<Model> mList = new ArrayList<>();
    /**
     * Set to an element of mList when the list is built; onResume dereferences it, so it must be
     * set by then.
     */
    public static Model currentModel;
    CircleImageView profileImage;
    TextView mTitle, mTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // names sets the count, and numbers and images are read at the same index, so each needs
        // at least as many entries; an empty names array leaves nothing for get(0).
        if (mList.isEmpty()) {
            String[] names = getResources().getStringArray(R.array.caller_names);
            String[] numbers = getResources().getStringArray(R.array.caller_numbers);
            String[] images = getResources().getStringArray(R.array.caller_images);
            for (int i = 0; i < names.length; i++) {
                Model model = new Model();
                model.setTitle(names[i]);
                model.setPhoneNumber(numbers[i]);
                model.setImageUrl(images[i]);
                mList.add(model);
            }
            currentModel = mList.get(0);
        }
        profileImage = findViewById(R.id.circle_img);
        mTitle = findViewById(R.id.tv_title);
        mTime = findViewById(R.id.tv_time);
        Button editButton = findViewById(R.id.btn_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, EditActivity.class));
            }
        });
        Button callButton = findViewById(R.id.btn_call);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delay is read at click time, so a delay chosen in settings applies to the
                // next tap; with the 30-minute option the call screen opens after 1800000 ms.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(MainActivity.this, BeginCallActivity.class));
                    }
                }, currentModel.getCallTimings());
            }
        });
    }

    @Override
    protected void onResume() {
        // Picasso center-crops the image to 350 by 350, and OFFLINE makes it skip the network and
        // load only from its cache.
        super.onResume();
        // Settings and the caller may have changed on the other screens.
        Picasso.get()
                .load(currentModel.getImageUrl())
                .resize(350, 350)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .centerCrop()
                .into(profileImage);
        mTitle.setText(currentModel.getTitle());
        mTime.setText(currentModel.getTimeString());
    }
}
