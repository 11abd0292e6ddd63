package com.pridatra.app.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pridatra.app.R;
import com.pridatra.app.TestBase;
import com.pridatra.app.tools.SPUtil;
import com.pridatra.app.ui.dialog.DanMuChooseDialog;
import com.pridatra.app.ui.dialog.QualityDialog;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The full-screen panels no given screen opens yet, shown as the given code builds them. */
public class RoomSettingsDialogTest extends TestBase {

    private AppCompatActivity activity;

    @Before
    public void host() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(R.style.AppTheme);
        activity = c.setup().get();
    }

    // J21: rows run in reverse order of the names, an empty name hides its row, a tap reports the index.
    @Test
    public void qualityTapReportsIndexAndCloses() {
        QualityDialog dialog = new QualityDialog(new String[]{"标清", "高清", ""}, 1);
        final int[] picked = {-1};
        dialog.setOnSelectItemListener((index, name) -> picked[0] = index);
        dialog.show(activity.getSupportFragmentManager());
        await(dialog::isShowing);

        View root = dialog.getRootView();
        assertEquals(View.GONE, root.findViewById(R.id.tv_quality_super).getVisibility());
        assertTrue(root.findViewById(R.id.tv_quality_high).isSelected());
        root.findViewById(R.id.tv_quality_blue).performClick();
        await(() -> !dialog.isAdded());
        assertEquals(0, picked[0]);
    }

    // J22: each choice is stored at once; the reset restores every default.
    @Test
    public void danmuChoicesStoredAndReset() {
        DanMuChooseDialog dialog = new DanMuChooseDialog();
        final float[] alpha = {-1};
        dialog.setOnDanmuTypeListener(new DanMuChooseDialog.OnDanmuTypeListener() {
            @Override
            public void onDanmuTypeChange(int type) {
            }

            @Override
            public void onAlphaChanged(float a) {
                alpha[0] = a;
            }
        });
        dialog.show(activity.getSupportFragmentManager());
        await(dialog::isShowing);
        View root = dialog.getRootView();

        ((SeekBar) root.findViewById(R.id.seekBar)).setProgress(40);
        root.findViewById(R.id.mTvClose).performClick();
        root.findViewById(R.id.mTvSmall).performClick();
        ((SwitchButton) root.findViewById(R.id.switch_button)).setChecked(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(40, SPUtil.getInstance().getInt("danmuAlpha", 85));
        assertEquals(0.4f, alpha[0], 0.001f);
        assertFalse(SPUtil.getInstance().getBoolean("danmu_switch", true));
        assertEquals(2, SPUtil.getInstance().getInt("danmuPos", 1));
        assertFalse(SPUtil.getInstance().getBoolean("sendGift", true));

        root.findViewById(R.id.mTvDefault).performClick();
        assertEquals("已恢复默认设置", ShadowToast.getTextOfLatestToast());
        assertEquals(85, SPUtil.getInstance().getInt("danmuAlpha", 0));
        assertEquals("85%", ((TextView) root.findViewById(R.id.mTvProgress)).getText().toString());
        assertTrue(SPUtil.getInstance().getBoolean("danmu_switch", false));
        assertEquals(2, SPUtil.getInstance().getInt("danmuType", 0));
        assertEquals(1, SPUtil.getInstance().getInt("danmuPos", 0));
        assertTrue(SPUtil.getInstance().getBoolean("sendGift", false));
    }
}
