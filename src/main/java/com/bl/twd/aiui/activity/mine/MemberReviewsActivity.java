/*
 * Lists the member review texts from the ReviewRepository singleton in a vertical RecyclerView,
 * with one ReviewAdapter row per review.
 */
package com.bl.twd.aiui.activity.mine;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bl.twd.R;
import com.bl.twd.aiui.adapter.rv.ReviewAdapter;
import com.bl.twd.manager.ReviewRepository;

public class MemberReviewsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_activity_reviews);
        RecyclerView list = findViewById(R.id.vip_review_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        ReviewAdapter adapter = new ReviewAdapter();
        // The list is set before the adapter is attached, so the first layout already has every
        // row.
        adapter.setList(ReviewRepository.getInstance().getReviews());
        list.setAdapter(adapter);
    }
}
