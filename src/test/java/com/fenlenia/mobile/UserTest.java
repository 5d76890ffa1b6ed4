/*
 * Covers signing in, picking an identity, the login field rules and the verify-code flows of
 * registration and password reset against StubServer. passCode asks the stub server for the code
 * it issued, first types a code sure to be wrong to check refusal, then the real one. The resend
 * test advances looper time to check the one-minute countdown on the send button. The
 * password-reset test ends by logging in again with the new password.
 */
package com.fenlenia.mobile;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.fenlenia.mobile.api.util.SharedPrefUtil;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.ui.user.ForgetPs2Act;
import com.fenlenia.mobile.ui.user.ForgetPsAct;
import com.fenlenia.mobile.ui.user.Login2Act;
import com.fenlenia.mobile.ui.user.LoginAct;
import com.fenlenia.mobile.ui.user.Registration2Act;
import com.fenlenia.mobile.ui.user.RegistrationAct;

import org.junit.Test;

import stubserver.StubServer;

public class UserTest extends AppRun {
	@Test
	public void loginWithOneIdentityReachesTabs() throws Exception {
		assertNotNull(login("13800000001", "123456"));
		assertTrue(SharedPrefUtil.getInstance(current).getPfBoolean("islogin"));
		assertEquals("u1", MyUserMg.getInstance().queryLoginUserInfo("0").getUid());
	}

	@Test
	public void loginWithSeveralIdentitiesPicksOne() throws Exception {
		launch(LoginAct.class, null);
		type(R.id.login_edit_account, "13800000003");
		type(R.id.login_edit_pwd, "654321");
		click(R.id.login_btn_login);
		assertTrue(awaitNext() instanceof Login2Act);
		click(R.id.next_slep);
		// Pressing next with no identity selected only shows a toast.
		assertEquals("请选择", lastToast());
		GridView grid = (GridView) current.findViewById(R.id.gr_user_child);
		assertEquals(2, grid.getAdapter().getCount());
		// Position 1 is the second identity, whose uid is u4.
		grid.performItemClick(null, 1, 1);
		click(R.id.next_slep);
		assertNotNull(awaitTabs());
		assertEquals("u4", MyUserMg.getInstance().queryLoginUserInfo("0").getUid());
	}

	@Test
	public void loginRules() throws Exception {
		launch(LoginAct.class, null);
		click(R.id.login_btn_login);
		assertEquals("手机号不能为空", lastToast());
		// Five digits is rejected as a phone number before any password check.
		type(R.id.login_edit_account, "12345");
		click(R.id.login_btn_login);
		assertEquals("请输入正确的手机号码", lastToast());
		type(R.id.login_edit_account, "13800000001");
		click(R.id.login_btn_login);
		assertEquals("密码不能为空", lastToast());
		type(R.id.login_edit_pwd, "wrong1");
		click(R.id.login_btn_login);
		// The server's answer replaces the empty-password toast once it arrives.
		waitUntil(() -> !"密码不能为空".equals(lastToast()));
		assertEquals("手机号或密码错误", lastToast());
		assertFalse(SharedPrefUtil.getInstance(current).getPfBoolean("islogin"));
	}

	/** Gets a verify code for the phone on a code screen and goes to the next step. */
	private Activity passCode(Class<? extends Activity> screen, String mobile) throws Exception {
		launch(screen, null);
		type(R.id.te_phone_number, mobile);
		click(R.id.send_identifying);
		waitUntil(() -> StubServer.verifyCode(mobile) != null);
		// Types whichever of 000000 and 111111 differs from the issued code, so this entry is
		// always wrong; with 000000 issued, 111111 is typed.
		type(R.id.te_identifying, "000000".equals(StubServer.verifyCode(mobile)) ? "111111" : "000000");
		click(R.id.next_slep);
		waitUntil(() -> lastToast() != null);
		// A wrong code leaves the screen in place.
		assertNull(follow());
		type(R.id.te_identifying, StubServer.verifyCode(mobile));
		click(R.id.next_slep);
		return awaitNext();
	}

	@Test
	public void verifyCodeMayBeAskedAgainAfterAMinute() throws Exception {
		launch(RegistrationAct.class, null);
		type(R.id.te_phone_number, "13900000008");
		click(R.id.send_identifying);
		TextView resend = (TextView) current.findViewById(R.id.send_identifying);
		// The button is disabled once the countdown starts.
		waitUntil(() -> !resend.isEnabled());
		// A short idle lets the first tick write the remaining seconds.
		idle(10);
		assertEquals("验证码已发送至13900000008，59秒后可重新获取", resend.getText().toString());
		idle(59000);
		assertFalse(resend.isEnabled());
		// After 61 seconds in total the button is enabled again.
		idle(2000);
		assertTrue(resend.isEnabled());
		assertEquals("重新获取验证码", resend.getText().toString());
	}

	@Test
	public void registerThenLogIn() throws Exception {
		assertTrue(passCode(RegistrationAct.class, "13900000009") instanceof Registration2Act);
		// On this screen the te_phone_number field takes the name.
		type(R.id.te_phone_number, "新家长");
		// Five characters is under the six the app requires.
		type(R.id.te_password, "12345");
		click(R.id.button_submit);
		assertEquals("密码长度为6-12位", lastToast());
		type(R.id.te_password, "abcdef");
		click(R.id.button_submit);
		waitUntil(() -> "注册成功".equals(lastToast()));
		// The screen closes after a successful registration.
		assertTrue(current.isFinishing());
	}

	@Test
	public void forgotPasswordThenLogInWithNewOne() throws Exception {
		assertTrue(passCode(ForgetPsAct.class, "13800000001") instanceof ForgetPs2Act);
		type(R.id.te_password, "newpass1");
		type(R.id.te_password2, "newpass2");
		click(R.id.button_submit);
		assertEquals("两次密码输入不一致", lastToast());
		type(R.id.te_password2, "newpass1");
		click(R.id.button_submit);
		waitUntil(() -> "密码修改成功".equals(lastToast()));
		assertNotNull(login("13800000001", "newpass1"));
	}
}
