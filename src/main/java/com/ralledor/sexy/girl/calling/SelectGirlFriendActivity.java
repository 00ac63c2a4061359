/*
 * Shows the shared callers' titles in list order, so a row's position is that caller's index in
 * the shared list. Tapping a row opens the details screen for that index with request code 0. When
 * that screen returns OK, its data is passed on unchanged as this screen's result and this screen
 * closes.
 */
package com.ralledor.sexy.girl.calling;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralledor.sexy.girl.calling.model.Model;

import java.util.ArrayList;

public class SelectGirlFriendActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_girl_friend);
        ArrayList<String> titles = new ArrayList<>();
        for (Model model : MainActivity.mList) {
            titles.add(model.getTitle());
        }
        ListView listView = findViewById(R.id.list_callers);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectGirlFriendActivity.this, GirlFriendDetailsActivity.class);
                intent.putExtra("position", position);
                // Started for a result so the caller chosen on the details screen comes back
                // through onActivityResult below.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or result code leaves the list open so another caller can be picked.
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen index goes on to EditActivity in the same "result" extra.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
