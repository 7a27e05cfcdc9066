package com.nortenia.matmsdk.ChooseCard;

import androidx.appcompat.app.AppCompatActivity;

/** The card-type chooser; the result screens only hold a reference to it. */
public class ChooseCardActivity extends AppCompatActivity {
}
