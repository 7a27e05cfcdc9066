/*
 * Shows a menu screen with three cards, each of which opens its own screen (MeetingVisitor,
 * MeetingMultiple_Invite or MeetingVisitorInfo) as a new activity on top of this one.
 */
package com.dranorex.clockhrm.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.dranorex.clockhrm.R;

public class MeetingVisitorTabs extends AppCompatActivity {
    CardView visitorCard, multipleInviteCard, visitorInfoCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitormanagenttabs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's navigation icon calls onBackPressed, so it behaves exactly like the system
        // back button.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // These lookups must come after setContentView, and the layout must contain c1, c2 and c3,
        // otherwise the listener calls below throw.
        visitorCard = findViewById(R.id.c1);
        multipleInviteCard = findViewById(R.id.c2);
        visitorInfoCard = findViewById(R.id.c3);

        // This activity is not finished when a card is tapped, so pressing back on the opened
        // screen returns here.
        visitorCard.setOnClickListener(v -> {
            Intent intent = new Intent(MeetingVisitorTabs.this, MeetingVisitor.class);
            startActivity(intent);

        });
        multipleInviteCard.setOnClickListener(v -> {
            Intent intent = new Intent(MeetingVisitorTabs.this, MeetingMultiple_Invite.class);
            startActivity(intent);

        });
        visitorInfoCard.setOnClickListener(v -> {
            Intent intent = new Intent(MeetingVisitorTabs.this, MeetingVisitorInfo.class);
            startActivity(intent);

        });
    }
}
