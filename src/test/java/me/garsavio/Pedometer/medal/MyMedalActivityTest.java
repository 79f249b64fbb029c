/*
 * Signs a fresh account in against a local server before each test and stops the server after it.
 * finishTask loads a CoinTaskModel for one task, waits until its status listener reports success
 * or error, and returns the parsed data. One test checks that sending the same task twice on one
 * day pays only once. The other finishes two step tasks, then checks the medal list's order, icons
 * and dates over two binding passes.
 */
package me.garsavio.Pedometer.medal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import me.garsavio.Pedometer.Account.User;
import me.garsavio.Pedometer.Base.model.CYModel;
import me.garsavio.Pedometer.models.cointasks.CoinTaskData;
import me.garsavio.Pedometer.models.cointasks.CoinTaskModel;
import me.garsavio.cypedometer.R;
import me.garsavio.standin.BackendStandIn;
import me.garsavio.testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class MyMedalActivityTest {
    private BackendStandIn server;

    @Before
    public void signIn() throws Exception {
        server = BackendStandIn.start();
        User.getInstance().setUnionId("union-m1");
        User.getInstance().activateAccount();
    }

    @After
    public void stopServer() {
        server.close();
    }

    private static CoinTaskData finishTask(String task) throws Exception {
        CoinTaskModel model = new CoinTaskModel(RuntimeEnvironment.getApplication(), task);
        // A one-element array, because the lambda can only capture effectively final variables.
        int[] status = {0};
        model.setStatusListener((source, state) -> status[0] = state);
        model.load();
        // Waits on either end state, so a failed load returns too.
        Wait.until(() -> status[0] == CYModel.STATE_SUCCESS || status[0] == CYModel.STATE_ERROR);
        return model.getData();
    }

    @Test
    public void aCoinTaskSentTwiceOnOneDayCountsOnce() throws Exception {
        assertEquals("10", finishTask(CoinTaskModel.REGIST_TASK).result.goldCoin);
        CoinTaskData again = finishTask(CoinTaskModel.REGIST_TASK);
        // The repeat reports succeed as false and leaves the coin total at 10 and the registration
        // days at 1.
        assertEquals("false", again.succeed);
        assertEquals("10", again.result.goldCoin);
        assertEquals("1", again.result.registDays);
    }

    @Test
    public void theEarnedMedalsComeFirstThenTheGreyRestAndARowRebindsToItsOwnMedal() throws Exception {
        // Finished in this order; the list below shows 20000 before 10000.
        finishTask(CoinTaskModel.STEP_20000_TASK);
        finishTask(CoinTaskModel.STEP_10000_TASK);
        MyMedalActivity activity = Robolectric.buildActivity(MyMedalActivity.class).setup().get();
        // The adapter is set only once the medal data has loaded, so the test waits for it.
        Wait.until(() -> activity.myList.getAdapter() != null);

        RecyclerView.Adapter adapter = activity.myList.getAdapter();
        String[] expected = {"单日步数超过20000步", "单日步数超过10000步", "连续3天签到", "连续5天签到", "连续10天签到",
                "连续20天签到", "连续5天步数超过5000步", "金币总量超过200"};
        int[] icons = {R.drawable.b20000, R.drawable.b10000, R.drawable.n_copper, R.drawable.n_silver, R.drawable.n_gold,
                R.drawable.ncrown, R.drawable.n5000, R.drawable.n_gold_coin};
        assertEquals(8, adapter.getItemCount());
        // The second pass binds each position again, and every row must still show its own medal.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < 8; i++) {
                // A new holder for each position, built with view type 0 inside a throwaway
                // FrameLayout parent.
                MyMedalActivity.MyViewHolder row = (MyMedalActivity.MyViewHolder) adapter.createViewHolder(new FrameLayout(activity), 0);
                adapter.bindViewHolder(row, i);
                assertEquals(expected[i], row.content.getText().toString());
                assertEquals(icons[i], shadowOf(row.medal.getDrawable()).getCreatedFromResId());
                // The two earned medals show today's date, and the rest show the not-earned text.
                assertEquals(i < 2 ? LocalDate.now().toString() : "暂未获得", row.date.getText().toString());
            }
        }
    }
}
