/*
 * Shows one full-screen guide image chosen by the type extra and closes on a tap. For the
 * first-login guide the tap also opens MainActivity, so the user lands on the main screen.
 */
package com.pridatra.app.ui.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseActivity;
import com.pridatra.app.ui.activity.MainActivity;

/**
 * A guide page over the app: 3 explains the live room's menu, 4 greets a first login. A tap closes it.
 */
public class GuideActivity extends BaseActivity {

    public static void start(Context context, int type) {
        start(context, type, 0);
    }

    public static void start(Context context, int type, int page) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("page", page);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_guide;
    }

    @Override
    public void initViewAndData() {
        // Without a type extra the login guide is assumed. Any type other than 3 shows the login
        // image, but only type 4 opens MainActivity on the tap; e.g. type 5 shows the login image
        // and its tap just closes the screen.
        int type = getIntent().getIntExtra("type", 4);
        ImageView ivGuide = findViewById(R.id.iv_guide);
        ivGuide.setImageResource(type == 3 ? R.drawable.ic_guide_menu : R.drawable.ic_guide_login);
        ivGuide.setOnClickListener(v -> {
            // The first-login guide stands where the main screen would have opened.
            if (type == 4) {
                MainActivity.start(this);
            }
            finish();
        });
    }
}
