/*
 * Checks the first-start flow. MainActivity sends a new install to the intro pages, and dragging
 * past the last intro page leads to the consent screen or to MainActivity, depending on the
 * "isFirst" preference. It also checks the consent dialog's buttons and links. The state that
 * carries between steps lives in SPUtil preferences, which the agree button writes and the drag
 * reads, and each step is checked by the intent the activity started next.
 */
package com.pridatra.app.start;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.pridatra.app.R;
import com.pridatra.app.TestBase;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.SPUtil;
import com.pridatra.app.ui.activity.MainActivity;
import com.pridatra.app.ui.activity.common.InnerWebActivity;
import com.pridatra.app.ui.activity.guide.WelcomActivity;
import com.pridatra.app.ui.activity.login.LoginActivity;
import com.pridatra.app.ui.activity.user.UserAgreeMentActivity;
import com.pridatra.app.ui.dialog.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: intro pages on a first start, the consent dialog, and a second start.
 */
public class StartTest extends TestBase {

    private static String next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one,
        // and null means nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstStartShowsIntroAndSecondStartStaysOnMain() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a first start MainActivity finishes itself and opens WelcomActivity.
        assertTrue(main.isFinishing());
        assertEquals(WelcomActivity.class.getName(), next(main));

        // Setting up WelcomActivity once is enough for the next MainActivity to stay open and
        // start nothing.
        Robolectric.buildActivity(WelcomActivity.class).setup();
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(again.get().isFinishing());
        assertNull(next(again.get()));
        // ends its room page's real-time polls, which later tests' rooms would hear
        again.pause().stop().destroy();
    }

    @Test
    public void draggingPastLastIntroPageOpensConsentThenMain() {
        assertEquals(UserAgreeMentActivity.class.getName(), next(dragPastLastPage()));
        // While "isFirst" is unset, the last page leads to consent; once it is false, the same
        // drag goes straight to MainActivity.
        SPUtil.getInstance().setBoolean("isFirst", false);
        assertEquals(MainActivity.class.getName(), next(dragPastLastPage()));
    }

    private Activity dragPastLastPage() {
        Activity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().visible().get();
        ViewPager pager = welcome.findViewById(R.id.mViewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps without animation to the third and last page. The fake drag of −50 pixels pulls
        // the content left, past the end, and that is what finishes the activity.
        pager.setCurrentItem(2, false);
        pager.beginFakeDrag();
        pager.fakeDragBy(-50f);
        pager.endFakeDrag();
        assertTrue(welcome.isFinishing());
        return welcome;
    }

    @Test
    public void consentAgreeOpensLoginAndLinksOpenTheAgreements() {
        FragmentActivity activity = Robolectric.buildActivity(UserAgreeMentActivity.class).setup().get();
        CommonDialog dialog = consentDialog(activity);
        assertFalse(dialog.isCancelable());
        TextView message = dialog.getDialog().findViewById(R.id.tv_message);
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        // links[1] is the second clickable span of the message, the privacy agreement; it opens
        // InnerWebActivity with that title and the URL from Constant.
        links[1].onClick(message);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(InnerWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("隐私协议", web.getStringExtra("title"));
        assertEquals(Constant.getASSERT_PRIVATE(), web.getStringExtra("url"));

        // Agreeing stores "isFirst" as false, starts LoginActivity and finishes the consent
        // screen.
        dialog.getDialog().findViewById(R.id.tv_confirm).performClick();
        assertFalse(SPUtil.getInstance().getBoolean("isFirst", true));
        assertEquals(LoginActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentDeclineLeavesTheApp() {
        FragmentActivity activity = Robolectric.buildActivity(UserAgreeMentActivity.class).setup().get();
        consentDialog(activity).getDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
        // Declining finishes without writing the preference, so it still reads its default of
        // true.
        assertTrue(SPUtil.getInstance().getBoolean("isFirst", true));
    }

    private CommonDialog consentDialog(FragmentActivity activity) {
        // The dialog is shown by posted work, so its tag lookup is awaited before the title check.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("CommonDialog") != null);
        CommonDialog dialog = (CommonDialog) activity.getSupportFragmentManager().findFragmentByTag("CommonDialog");
        assertEquals("服务协议和隐私协议", ((TextView) dialog.getDialog().findViewById(R.id.tv_title)).getText().toString());
        return dialog;
    }
}
