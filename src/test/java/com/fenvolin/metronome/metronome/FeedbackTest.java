/*
 * Robolectric tests of the feedback page, which is reached through DrawerBackTest.toggleDrawer and
 * the drawer's backBackTv entry. The commit button is enabled only for text that is not blank. An
 * ordinary commit shows a waiting dialog, toasts at 1500 ms and returns to MetronomeFragment. An
 * empty commit only toasts, and one particular phrase turns on UserUtil's manager flag and keeps
 * the page open. A separate test checks that WeightToolbar resolves a colour resource given
 * through its viewBackground attribute.
 */
package com.fenvolin.metronome.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.TestHost;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.view.MainActivity;
import com.fenvolin.metronome.view.fragment.FeedbackFragment;
import com.fenvolin.metronome.view.fragment.MetronomeFragment;
import com.fenvolin.metronome.weight.WeightToolbar;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The feedback page, opened from the metronome's drawer. */
public class FeedbackTest extends TestHost {
    static {
        env();
    }

    /**
     * Every feedback test starts here; the instanceof check makes a broken drawer path fail at
     * setup rather than later in the test.
     */
    private static MainActivity feedback() {
        MainActivity a = launch().get();
        DrawerBackTest.toggleDrawer(a);
        click(a, R.id.backBackTv);
        assertTrue(a.getTopFragment() instanceof FeedbackFragment);
        return a;
    }

    @Test
    public void commitEnabledWithTextWaitsThenToastsAndReturns() {
        MainActivity a = feedback();
        EditText edit = a.findViewById(R.id.editText);
        assertFalse(a.findViewById(R.id.commitBtn).isEnabled());
        // Whitespace alone keeps the button disabled, so the check is on non-blank text rather
        // than on length.
        edit.setText("  ");
        assertFalse(a.findViewById(R.id.commitBtn).isEnabled());
        edit.setText("节拍很准");
        assertTrue(a.findViewById(R.id.commitBtn).isEnabled());
        click(a, R.id.commitBtn);
        Dialog wait = dialog();
        assertTrue(wait.isShowing());
        assertEquals(a.getString(R.string.waiting), text(wait, R.id.loadingTv));
        // The split 1499 + 1 pins the success toast to exactly 1500 ms after the commit.
        idle(1499);
        assertNull(toast());
        idle(1);
        assertEquals("提交成功，我们会认真对待", toast());
        // The return to MetronomeFragment and the dismissal of the waiting dialog only show after
        // this extra idle(0).
        idle(0);
        assertTrue(a.getTopFragment() instanceof MetronomeFragment);
        assertFalse(wait.isShowing());
        // Ordinary feedback never sets the manager flag.
        assertFalse(UserUtil.getManager());
    }

    @Test
    public void toolbarTakesABackgroundColorResource() {
        MainActivity a = launch().get();
        // The attribute carries a colour resource reference, not a literal colour, so the toolbar
        // has to resolve it through the resources.
        WeightToolbar bar = new WeightToolbar(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.viewBackground, "@color/main_color").build());
        // The toolbar paints the resolved colour as a ColorDrawable on its first child.
        assertEquals(a.getResources().getColor(R.color.main_color), ((ColorDrawable) bar.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void emptyCommitToastsAndAdminPhraseUnlocksManagerMode() {
        MainActivity a = feedback();
        // An empty commit stops at a toast and shows no waiting dialog.
        click(a, R.id.commitBtn);
        assertEquals("请输入意见反馈", toast());
        assertNull(dialog());

        // the phrase as the code holds it (a placeholder), nothing decoded
        ((EditText) a.findViewById(R.id.editText)).setText("<ADMIN_PASSPHRASE>");
        click(a, R.id.commitBtn);
        assertEquals("已解锁管理员模式", toast());
        // The phrase sets the manager flag and skips the waiting dialog.
        assertTrue(UserUtil.getManager());
        assertNull(dialog());
        // Even after 2000 ms the page is still FeedbackFragment, so this path never takes the
        // return that ordinary commits take.
        idle(2000);
        assertTrue(a.getTopFragment() instanceof FeedbackFragment);
    }
}
