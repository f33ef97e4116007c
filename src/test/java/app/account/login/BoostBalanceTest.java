package app.account.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import mobi.quarador.music.standard.application.SysApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The balance check before a boost: n stars need n x 10 of the stored credit. */
@RunWith(RobolectricTestRunner.class)
public class BoostBalanceTest {

    @Test
    public void enoughOnlyWhenCreditCoversTenPerStar() {
        SysApplication.instance.getAlbumManager().setHearts(50);
        assertTrue(BoostUtils.hasEnoughBalance(5));
        assertFalse(BoostUtils.hasEnoughBalance(6));
    }
}
