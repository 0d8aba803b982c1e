/*
 * Opens a card screen for the card_news layout. It hands that layout and three true flags to the
 * parent's setupCardActivity before the parent's onCreate runs.
 */
package com.solronor.CORE.Activities;

import android.os.Bundle;
import android.util.Log;

import com.solronor.SALABBK.R;

public class CardNewsActivity extends BaseCardActivity {

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("solronor", "R.layout.card_news");
        super.setupCardActivity(R.layout.card_news, true, true, true);
        super.onCreate(savedInstanceState);
    }
}
