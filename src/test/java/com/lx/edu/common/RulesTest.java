/*
 * Feeds Rules.setRules two child lists, then reads back the paid gate, the student ids and the
 * stored trial name. Before each test, userId is set to u1, the user the rules are kept for.
 */
package com.lx.edu.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.lx.edu.bean.ChildPayment;

/** The paid-service state that CommonUtils.getServiceData hands to Rules, as the paid gates read it. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private Context context;
	private SharedPreferencesUtil share;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		share = new SharedPreferencesUtil(context);
		share.putString("userId", "u1");
	}

	/**
	 * Only the name, status and id vary. The other two constructor arguments stay fixed at 0 and
	 * "".
	 */
	private static ChildPayment child(String name, String status, String id) {
		return new ChildPayment(name, 0, "", status, id);
	}

	private static List<ChildPayment> list(ChildPayment... children) {
		return new ArrayList<ChildPayment>(Arrays.asList(children));
	}

	@Test
	public void noServiceIsClosed() {
		Rules.setRules(context, list(), list());
		assertEquals(Constant.SP_PAID_CLOSE, Rules.getRules(context));
		assertEquals(Collections.emptyList(), Rules.getStudentIds(context));
	}

	@Test
	public void trialChildrenMayUseTheService() {
		Rules.setRules(context, list(), list(child("丙", "0", "s3")));
		assertEquals(Constant.SP_PAID_TRY, Rules.getRules(context));
		assertEquals(Arrays.asList("s3"), Rules.getStudentIds(context));
		// The trial name is kept under a key ending in the userId, here u1.
		assertEquals("丙", share.getString("rules_try_name_u1", ""));
	}

	@Test
	public void rulesBelongToTheUserWhoLoggedIn() {
		Rules.setRules(context, list(child("甲", "1", "s1")), list());
		// Switching the user after setRules shows that rules stored for u1 are not read for u2.
		share.putString("userId", "u2");
		assertEquals(Constant.SP_PAID_CLOSE, Rules.getRules(context));
		assertEquals(Collections.emptyList(), Rules.getPaidStudentIds(context));
	}
}
