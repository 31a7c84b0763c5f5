/*
 * Makes sure SocialManager has an agent of type 1, loading social.standin.PlainSocialAgent through
 * its private loadAgent when none is present. It also empties hxshpu.results before every test.
 * The tests then call through CallbackHub and SocialManager and check the callback answers, the
 * login result kept per agent type, and the names recorded in hxshpu.results.
 */
package com.torletor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvador.hxshpu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cdkey.redeem.CallbackHub;
import app.lifecycle2.ResultCallback;
import app.lifecycle2.ResultData;

/** Unity's social calls go through SocialManager to the agent of their type (the stand-in agent, type 1). */
@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {

    @Before
    public void loadStandInAgent() throws Exception {
        SocialManager manager = SocialManager.getInstance();
        // The manager is a singleton for the whole JVM, so the agent is loaded only when no type 1
        // agent exists yet.
        if (manager.getAgent(1) == null) {
            Method load = SocialManager.class.getDeclaredMethod("loadAgent", String.class);
            load.setAccessible(true);
            load.invoke(manager, "social.standin.PlainSocialAgent");
        }
        // results is cleared while holding its own monitor, as the test below also holds it while
        // reading.
        synchronized (hxshpu.results) {
            hxshpu.results.clear();
        }
    }

    @Test
    public void wxCustomerAnswerComesBackFromTheAgent() {
        final List<String> answers = new ArrayList<>();
        CallbackHub.getInstance().openWxCustomer("wx", "kefu", new CallbackHub.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                answers.add(isSuccess + " " + result);
            }
        });
        ShadowLooper.idleMainLooper();
        // The answer is expected exactly once, with isSuccess false and the result "{}".
        assertEquals("[false {}]", answers.toString());
        assertTrue(CallbackHub.getInstance().isSupportSocialAgent(1));
    }

    @Test
    public void callForTypeWithoutAgentIsRefused() {
        final List<ResultData> answers = new ArrayList<>();
        // Type 9 has no agent; the callback is still expected to run exactly once, with null data.
        SocialManager.getInstance().login(9, new ResultCallback() {
            @Override
            public void onResult(ResultData data) {
                answers.add(data);
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        assertFalse(CallbackHub.getInstance().isSupportSocialAgent(9));
        // No login result is stored for a type that has no agent.
        assertNull(SocialManager.getInstance().getLoginResult(9));
    }

    @Test
    public void shareAndPermissionResultsGoToTheNativeSide() {
        HashMap<String, String> share = new HashMap<>();
        share.put("", "1");
        CallbackHub.getInstance().share(share);
        SocialManager.getInstance().askPeopleForSomething(1, new String[]{"p"}, "", "", 42);
        // Along with share and askPeopleForSomething this call is expected to leave three entries
        // in results, each with its name as the first element.
        hxshpu.KlRqHEnXbufZhtbtJO(1);
        ShadowLooper.idleMainLooper();
        List<String> names = new ArrayList<>();
        synchronized (hxshpu.results) {
            for (Object[] r : hxshpu.results) {
                names.add((String) r[0]);
            }
        }
        // The three entries may be recorded in any order, so the names are sorted to make the
        // check independent of order.
        java.util.Collections.sort(names);
        assertEquals("[ask, login, share]", names.toString());
        // After these calls, the login result kept for type 1 is an empty map.
        assertEquals(new HashMap<String, String>(), SocialManager.getInstance().getLoginResult(1));
    }
}
