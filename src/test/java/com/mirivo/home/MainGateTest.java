/*
 * Checks the gates MainActivity puts in front of its screens. Without a saved user, the entries
 * start LoginActivity. A saved user with no verified house reaches the do-not-disturb screen but
 * is sent to HouseListActivity from the opening records, and "未认证房屋" is shown. After loginOwner,
 * the door entry opens OpenDoorActivity. started waits for the next started intent and returns its
 * class name.
 */
package com.mirivo.home;

import static org.junit.Assert.assertEquals;

import com.mirivo.home.activity.DisturbSetActivity;
import com.mirivo.home.activity.HouseListActivity;
import com.mirivo.home.activity.LoginActivity;
import com.mirivo.home.activity.MainActivity;
import com.mirivo.home.activity.OpenDoorActivity;
import com.mirivo.home.vo.UserGlobal;

import org.junit.Test;

public class MainGateTest extends AppTestBase {
    private static String started(MainActivity main) {
        return awaitStarted(main).getComponent().getClassName();
    }

    @Test
    public void loginThenHouseGatesBeforeTheScreens() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.llOpenDoor);
        assertEquals(LoginActivity.class.getName(), started(main));
        click(main, R.id.navMine);
        click(main, R.id.llDisturb);
        assertEquals(LoginActivity.class.getName(), started(main));

        // This user is saved with only uid, name and phone, with no house fields set.
        UserGlobal u = new UserGlobal(); // logged in, no verified house yet
        u.uid = "9";
        u.uname = "新用户";
        u.phone = "13900000009";
        UserGlobal.save(u);
        click(main, R.id.llDisturb);
        assertEquals(DisturbSetActivity.class.getName(), started(main));
        click(main, R.id.llOpenRecord);
        assertEquals(HouseListActivity.class.getName(), started(main));
        assertEquals("未认证房屋", text(main, R.id.tvHouseInfo));

        loginOwner();
        // The door tab is selected again, because the preceding clicks were on the mine tab.
        click(main, R.id.navDoor);
        click(main, R.id.llOpenDoor);
        assertEquals(OpenDoorActivity.class.getName(), started(main));
    }
}
