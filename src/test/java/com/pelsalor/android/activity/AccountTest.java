/*
 * Robolectric tests of the account screens against the test music server. They cover registration
 * and login input checks with the server's answers, the sync of a local favourite after login, the
 * password reset request, the agreement screen, and sign-in through web cookies. The server is
 * started once for the class and keeps its state across tests, and HttpUtils reads that state back
 * over HTTP to confirm what the screens sent. Every click goes through a helper that first asserts
 * the control is enabled, which also checks when each button becomes usable.
 */
package com.pelsalor.android.activity;

import static com.pelsalor.android.fragment.BrowseHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.database.CollectDao;
import com.pelsalor.android.fragment.MineFragment;
import com.pelsalor.android.fragment.SongListFragment;
import com.pelsalor.android.service.DownloadService;
import com.pelsalor.android.service.SynchronousService;
import com.pelsalor.android.util.HttpUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;


import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AccountTest {
	/**
	 * Base of the client service endpoints; login.json, song.json and me.json are appended to it.
	 */
	private static final String SERVICE = "http://my.music.example/service/client/";
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		server.MusicServer.start();
	}

	@Test
	public void registerRefusesBadInputThenCreatesTheUser() throws Exception {
		RegisterAcitity register = Robolectric.setupActivity(RegisterAcitity.class);
		EditText name = type(register, R.id.user_name_et, "a b");
		type(register, R.id.email_et, "new@music.example");
		EditText password = type(register, R.id.password_et, "12345");
		click(register, R.id.register_btn);
		assertEquals("请输入符合条件的用户名", ShadowToast.getTextOfLatestToast());
		// The refused user name is cleared from the field, so the test types a new one.
		assertEquals("", name.getText().toString());
		// A new name each run: the server may be shared with other test runs.
		String user = "reg" + System.currentTimeMillis() % 1000000000;
		// The modulo keeps the suffix to at most nine digits, for example 1700000123456 %
		// 1000000000 gives reg123456.
		name.setText(user);
		click(register, R.id.register_btn);
		assertEquals("请输入符合条件的密码", ShadowToast.getTextOfLatestToast());
		// The click helper asserts enabled, so setting the password below must re-enable the
		// button for the next click.
		assertFalse(register.findViewById(R.id.register_btn).isEnabled());
		password.setText("secret1");
		click(register, R.id.register_btn);
		assertEquals("你必须同意《示例网站注册协议》", ShadowToast.getTextOfLatestToast());
		click(register, R.id.register_agreement_checkbox);
		click(register, R.id.register_btn);
		waitFor(register::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> form = new HashMap<String, String>();
		form.put("user_login", user);
		form.put("user_passwd", "secret1");
		// Logging in with the new name and password confirms the account exists; an error of "0"
		// is the success reply.
		assertEquals("0", new JSONObject(HttpUtils.postForm(SERVICE + "login.json", form, "")).getString("error"));
	}

	@Test
	public void loginRefusesBadInputShowsServerErrorThenLogsInSyncsAndMineShowsTheUser() throws Exception {
		// Seeds a local favourite with song id 30002 before login, so the sync started afterwards
		// has something to send.
		new CollectDao(app).add("s", "a", "30002", "n", "p", "2001", "1001", "", "", "", "", "", "");
		// A bare FragmentActivity hosts MineFragment, whose sign button queues the login screen
		// that is built next.
		ActivityController<FragmentActivity> main = Robolectric.buildActivity(FragmentActivity.class).setup();
		MineFragment mine = new MineFragment();
		main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commit();
		ShadowLooper.idleMainLooper();
		click(main.get(), R.id.mine_head_sign_ibt);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// Login begins disabled, and typing into the fields must enable it because the click
		// helper asserts enabled.
		assertFalse(login.findViewById(R.id.login_btn).isEnabled());
		EditText account = type(login, R.id.login_ll, "t!");
		EditText password = type(login, R.id.password_ll, "wrong12");
		click(login, R.id.login_btn);
		assertEquals("请输入符合条件的用户名", ShadowToast.getTextOfLatestToast());
		account.setText("tester");
		click(login, R.id.login_btn);
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// a refused profile fetch and a reply that does not parse are told, and the next login completes
		login.loginSuccess = 1;
		login.requestUserInfo("expired");
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// A 128 message carries a reply body; an HTML page does not parse and produces the
		// network-failure toast.
		login.loginHandler.obtainMessage(128, "<html></html>").sendToTarget();
		ShadowLooper.idleMainLooper();
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
		password.setText("tester123");
		click(login, R.id.login_btn);
		waitFor(login::isFinishing);
		// Token saved by the successful login; the later HTTP checks query the server as this
		// user.
		String token = MyApplication.prefs.getAuthToken();
		assertEquals("测试用户", ((TextView) main.get().findViewById(R.id.mine_head_name)).getText().toString());
		Intent sync = shadowOf(app).getNextStartedService();
		// Built from the queued intent because Robolectric records startService calls without
		// running the service; the wait then holds until the service stops itself.
		SynchronousService service = Robolectric.buildService(SynchronousService.class, sync).create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertTrue(HttpUtils.getText(SERVICE + "song.json?page=1", token).contains("\"song_id\":\"30002\""));
		// The count is read from the server, then pausing and resuming the host lets the fragment
		// show it, which the wait below expects.
		String count = new JSONObject(HttpUtils.getText(SERVICE + "me.json", token)).getJSONObject("response").getString("song_count");
		main.pause().resume();
		waitFor(() -> texts(main.get().getWindow().getDecorView()).contains("我的收藏共" + count + "首歌曲"));

		// the synced song shows as a favourite in its album; a tap takes it off the server
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				Robolectric.buildService(DownloadService.class).create().get().onBind(null));
		Bundle args = new Bundle();
		args.putString("song_list_url", "http://www.music.example/api/client/album/2001.json");
		args.putInt("alum_type", 1);
		SongListFragment album = new SongListFragment();
		album.setArguments(args);
		main.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, album).commit();
		ShadowLooper.idleMainLooper();
		ListView songs = (ListView) album.getView().findViewById(R.id.fragment_song_list_listview);
		// Row 1 is the one checked, so at least two rows must be laid out first.
		waitFor(() -> songs.getChildCount() > 1);
		ImageView heart = (ImageView) songs.getChildAt(1).findViewById(R.id.mine_share_iv);
		assertEquals(R.drawable.ic_collect_true, shadowOf(heart.getDrawable()).getCreatedFromResId());
		heart.performClick();
		waitFor(() -> "清晨取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		// The tap removed song 30002 from the server's list, not only the icon.
		assertFalse(HttpUtils.getText(SERVICE + "song.json?page=1", token).contains("\"song_id\":\"30002\""));
	}

	@Test
	public void resetShowsTheServerAnswerAndTheAgreementOpens() throws Exception {
		SeekPasswordActivity seek = Robolectric.setupActivity(SeekPasswordActivity.class);
		// The code button stays disabled until an address is typed.
		assertFalse(seek.findViewById(R.id.seek_code_btn).isEnabled());
		EditText mail = type(seek, R.id.seek_password, "nobody");
		click(seek, R.id.seek_code_btn);
		assertEquals("请输入有效的邮箱地址", ShadowToast.getTextOfLatestToast());
		mail.setText("nobody@music.example");
		click(seek, R.id.seek_code_btn);
		// An unregistered address keeps the screen open; only an accepted request finishes it.
		waitFor(() -> "该邮箱未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(seek.isFinishing());
		mail.setText("tester@music.example");
		click(seek, R.id.seek_code_btn);
		waitFor(seek::isFinishing);
		assertEquals("重置密码的邮件已发送", ShadowToast.getTextOfLatestToast());

		RegisterAcitity register = Robolectric.setupActivity(RegisterAcitity.class);
		click(register, R.id.register_agreement);
		// The agreement link queued ProtocolActivity, and its intent is consumed to build that
		// screen.
		ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("示例网站注册协议", ((TextView) protocol.findViewById(R.id.mine_title_txt)).getText().toString());
		click(protocol, R.id.mine_return_btn);
		assertTrue(protocol.isFinishing());
	}

	@Test
	public void webSignInCookiesLogTheUserIn() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		click(login, R.id.sina_weibo);
		Intent intent = shadowOf(app).getNextStartedActivity();
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webview);
		String url = shadowOf(view).getLastLoadedUrl();
		assertEquals("http://my.musicsite.example/login/connect/sina", url);
		HttpURLConnection connection = null;
		// The WebView loads nothing here: the test follows the stand-in sign-in pages as it would,
		// keeping the cookies they set, and reports the last page finished.
		for (String next = url; next != null; next = connection.getHeaderField("Location")) {
			// Each Location is resolved against the current URL so relative redirects work, and
			// redirects are not followed automatically so every hop's cookies are stored under
			// that hop's URL.
			url = new URL(new URL(url), next).toString();
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setInstanceFollowRedirects(false);
			// Starts at 1 because HttpURLConnection reports the status line as field 0, whose key
			// is null and would end the loop at once.
			for (int i = 1; connection.getHeaderFieldKey(i) != null; i++)
				if (connection.getHeaderFieldKey(i).equalsIgnoreCase("Set-Cookie"))
					CookieManager.getInstance().setCookie(url, connection.getHeaderField(i));
		}
		assertEquals("http://my.music.example/profile", url);
		// Called by hand with the final URL since the WebView here loads nothing; the client's
		// handling then logs the user in from the stored cookies.
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		ShadowLooper.idleMainLooper();
		assertTrue(web.isFinishing());
		assertTrue(login.isFinishing());
		assertEquals("网友一", MyApplication.prefs.getUserName());
		String me = HttpUtils.getText(SERVICE + "me.json", MyApplication.prefs.getAuthToken());
		assertEquals("网友一", new JSONObject(me).getJSONObject("response").getString("user"));
	}

	/**
	 * Returns the field so the test can retype into it later.
	 */
	private static EditText type(android.app.Activity activity, int id, String text) {
		EditText edit = (EditText) activity.findViewById(id);
		edit.setText(text);
		return edit;
	}

	/**
	 * Asserting enabled first makes every click also check that the control is usable.
	 */
	private static void click(android.app.Activity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue(view.isEnabled());
		view.performClick();
	}

	/**
	 * Concatenates visible texts with no separator, EditText contents included; hidden subtrees
	 * contribute nothing.
	 */
	private static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts.append(texts(((ViewGroup) view).getChildAt(i)));
		return texts.toString();
	}

}
